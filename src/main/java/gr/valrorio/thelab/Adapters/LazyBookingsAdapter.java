/*
 * Supplies Booking records to a list view through BaseAdapter, and each row shows the service name
 * and a line with weekday, day/month and start-end times. getView recycles rows: a new row is
 * inflated and its views are stored in a ViewHolder set as the row's tag. A recycled convertView
 * gets its holder back from that tag, so every newly inflated row must have the tag set. The
 * adapter reads the caller's list by reference on each count and bind.
 */
package gr.valrorio.thelab.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.valrorio.thelab.Models.Booking;
import gr.valrorio.thelab.R;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.ArrayList;

public class LazyBookingsAdapter extends BaseAdapter {



    private Activity activity;
    private ArrayList<Booking> data;
    private static LayoutInflater inflater=null;
    private Fragment fragment;
    String type;

    public LazyBookingsAdapter(Activity a, ArrayList<Booking> d, String type, Fragment fragment)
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

    /**
     * Returns the position itself rather than the Booking, so callers index the list on their own.
     */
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
        // A null convertView means there is no row to recycle. Otherwise the holder was attached
        // when that row was first inflated.
        if(convertView==null){
            vi = inflater.inflate(R.layout.cell_booking, parent, false);
            holder = new LazyBookingsAdapter.ViewHolder();
            holder.thumb_image = (ImageView) vi.findViewById(R.id.imageView);
            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.date = (TextView) vi.findViewById(R.id.date);
            vi.setTag(holder);
        }else
            holder = (LazyBookingsAdapter.ViewHolder)vi.getTag();


        Booking item=data.get(position);

        // All four calls read the stored timestamp with the pattern yyyy-MM-dd'T'HH:mm:ss and ask
        // for a different output pattern: day/month, the full weekday name, and HH:mm for the
        // start and the end.
        String d=UtilitiesWorx.getStringDatetoDateString(item.getReservationStarts(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM");
        String dw=UtilitiesWorx.getStringDatetoDateString(item.getReservationStarts(),"yyyy-MM-dd'T'HH:mm:ss","EEEE");
        String s = UtilitiesWorx.getStringDatetoDateString(item.getReservationStarts(),"yyyy-MM-dd'T'HH:mm:ss", "HH:mm");
        String e = UtilitiesWorx.getStringDatetoDateString(item.getReservationEnds(),"yyyy-MM-dd'T'HH:mm:ss", "HH:mm");

        holder.title.setText(item.getServiceName());
        // Produces "<weekday> dd/MM HH:mm-HH:mm", with the end time taken from getReservationEnds.
        holder.date.setText(dw+" "+d+" "+ s + "-" + e);


        return vi;
    }


    class ViewHolder {
        TextView id, name, date, link, title;
        ImageView thumb_image;
        ProgressBar progressBar;
        int loader;
        ImageButton mDelImageButton;

    }
}
