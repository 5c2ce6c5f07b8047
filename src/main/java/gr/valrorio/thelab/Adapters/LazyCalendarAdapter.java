/*
 * Shows Calendars slots in a list view through BaseAdapter. Each row has the slot title, its
 * start-end times followed by the staff name, and a status button whose colour and text depend on
 * capacity, the waiting list, the user's own booking and closed days. Rows are recycled through a
 * ViewHolder stored in the view tag. For that reason every bind sets the button background, its
 * text and the row's enabled state again instead of relying on what the recycled row held.
 */
package gr.valrorio.thelab.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.valrorio.thelab.Models.Calendars;
import gr.valrorio.thelab.R;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.ArrayList;

public class LazyCalendarAdapter extends BaseAdapter {



    private Activity activity;
    private ArrayList<Calendars> data;
    private static LayoutInflater inflater=null;
    private Fragment fragment;
    String type;

    public LazyCalendarAdapter(Activity a, ArrayList<Calendars> d, String type, Fragment fragment)
    {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type=type;
        this.fragment=fragment;


    }

    public int getCount()
    {
        return data.size();
    }

    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        ViewHolder holder;
        if(convertView==null){
            vi = inflater.inflate(R.layout.cell_calendar, parent, false);
            holder = new LazyCalendarAdapter.ViewHolder();
            holder.thumb_image = (ImageView) vi.findViewById(R.id.imageView);
            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.date = (TextView) vi.findViewById(R.id.date);
            holder.button_status = (Button) vi.findViewById(R.id.button_status);
            vi.setTag(holder);
        }else
            holder = (LazyCalendarAdapter.ViewHolder)vi.getTag();


        Calendars item=data.get(position);
        // A null staff name becomes empty, so the line ends with a space instead of the text
        // "null".
        String staffName=(item.getStaffName()!=null)?item.getStaffName():"";
        // Cutting to 16 characters keeps yyyy-MM-ddTHH:mm and drops the seconds and anything after
        // them, to match the pattern used below. A string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String starts=item.getStarts().substring(0,16);
        String ends=item.getEnds().substring(0,16);

        String d=UtilitiesWorx.getStringDatetoDateString(starts,"yyyy-MM-dd'T'HH:mm","dd/MM");
        String dw=UtilitiesWorx.getStringDatetoDateString(starts,"yyyy-MM-dd'T'HH:mm","EEEE");
        String s = UtilitiesWorx.getStringDatetoDateString(starts,"yyyy-MM-dd'T'HH:mm", "HH:mm");
        String e = UtilitiesWorx.getStringDatetoDateString(ends,"yyyy-MM-dd'T'HH:mm", "HH:mm");

        holder.title.setText(item.getTitle());
        holder.date.setText(s+ "-" + e +" "+staffName);
        // Green is the starting colour for an available slot. It is set on every bind because a
        // recycled row may carry another colour.
        holder.button_status.setBackgroundResource(R.drawable.shape_radius_green2);

        // Closed days and full classes start out disabled, and the waiting-list branch below can
        // enable a full row again.
        if(item.getIsClosedDay()==1 || item.getClassHasPositions()==0){
            vi.setEnabled(false);
        }else{
            vi.setEnabled(true);
        }



        // The checks run from weakest to strongest, and each one overrides the text and colour set
        // before it: capacity first, then the user's own booking, then a closed day. Example: a
        // full class with a waiting list the user hasn't joined gets orange and the
        // join-waiting-list text. If getIsUserBooked is also 1 it switches to shape_radius_thalasi
        // with the active-booking text, and a closed day replaces both with the disabled style.
        String btnTxt=" ΠΛΗΡΕΣ ";
        if(item.getClassHasPositions()==0){

            holder.button_status.setBackgroundResource(R.drawable.shape_radius_red);
            btnTxt=" ΠΛΗΡΕΣ ";

            if(item.getHasAvailableWaitingList()==1){

                // A non-empty waiting-list UID means the user is already on that list.
                if(item.getUserWaitingListUID()!=null && !item.getUserWaitingListUID().equals("")){
                    holder.button_status.setBackgroundResource(R.drawable.shape_radius_thalasi);
                    btnTxt=" ΠΛΗΡΕΣ - ΕΙΣΤΕ ΣΤΗΝ ΛΙΣΤΑ ΑΝΑΜΟΝΗΣ ";
                }else{
                    holder.button_status.setBackgroundResource(R.drawable.shape_radius_orange);
                    btnTxt=" ΠΛΗΡΕΣ - ΕΓΓΡΑΦΗ ΣΤΗΝ ΛΙΣΤΑ ΑΝΑΜΟΝΗΣ ";
                }

                vi.setEnabled(true);
            }
        }else{
            btnTxt="ΔΙΑΘΕΣΙΜΟ";

        }

        if(item.getIsUserBooked()==1){
            holder.button_status.setBackgroundResource(R.drawable.shape_radius_thalasi);
            btnTxt=" ΕΝΕΡΓΗ ΚΡΑΤΗΣΗ ";
        }

        if(item.getIsClosedDay()==1){
            holder.button_status.setBackgroundResource(R.drawable.shape_radius_disabled);
            btnTxt=" MH ΔΙΑΘΕΣΙΜΟ ";
        }

        holder.button_status.setText(btnTxt);


        return vi;
    }


    class ViewHolder {
        TextView id, name, date, link, title;
        ImageView thumb_image;
        ProgressBar progressBar;
        int loader;
        Button button_status;

    }
}
