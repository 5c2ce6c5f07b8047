/*
 * Binds a list of AvailableService records into RecyclerView rows that show a service title and a
 * visit counter. The adapter keeps the caller's list by reference, so getItemCount and
 * onBindViewHolder read whatever that list holds when they run. onCreateViewHolder inflates one
 * row layout and caches its title and date views in the holder, and onBindViewHolder fills them
 * for a position. The maxvisits constructor argument decides whether the counter shows used visits
 * alone or used over total.
 */
package gr.valrorio.thelab.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.valrorio.thelab.Models.AvailableService;
import gr.valrorio.thelab.R;

import java.util.ArrayList;

public class AvailableServicesRecycleViewAdapter extends RecyclerView.Adapter<AvailableServicesRecycleViewAdapter.ViewHolder> {
    private Activity activity;
    public ArrayList<AvailableService> data;
    private static LayoutInflater inflater=null;
    float screenheight;
    protected Context mContext;
    String type;
    /**
     * Read by onBindViewHolder: above zero shows only the used count, zero or below shows
     * used/total.
     */
    Integer maxvisits=0;

    public AvailableServicesRecycleViewAdapter(Activity a, ArrayList<AvailableService> d, Context context, String type,Integer maxvisits)
    {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext= context;
        this.type=type;
        this.maxvisits=maxvisits;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_avail, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The views are looked up once per holder, so later binds reuse these references.
        vh.title=(TextView)view.findViewById(R.id.title);
        vh.date=(TextView)view.findViewById(R.id.date);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AvailableService o =  data.get(position);

        String title=(o.getServiceTitle()!=null && !o.getServiceTitle().equals(""))?o.getServiceTitle():"";
        Integer maxvisits=(o.getNumberOfVisits()!=null)?o.getNumberOfVisits():0;
        String maxvisitsStr=(o.getNumberOfVisits()!=null)?o.getNumberOfVisits().toString():"0";
        String avavisitsStr=(o.getNumberOfVisitsUsed_available()!=null)?o.getNumberOfVisitsUsed_available().toString():"0";
        // A null used count falls back to 0, and the check below also turns a negative count into
        // "0".
        Integer usedvisits=(o.getNumberOfVisitsUsed()!=null)?o.getNumberOfVisitsUsed():0;
        String usedvisitsStr="0";
        if(usedvisits>=0){
            usedvisitsStr=usedvisits.toString();
        }

        holder.title.setText(title);
        // The counter appears only when the service has a positive visit total, and a null or 0
        // total clears the text left by a recycled row. Example: total 10 and used 3 gives "3/10"
        // when the adapter's maxvisits is 0, and "3" when it is 5.
        if(o.getNumberOfVisits()!=null && o.getNumberOfVisits()>0){
            if(this.maxvisits >0){
                // This reads the field, not the local of the same name declared above.
                holder.date.setText(usedvisitsStr);
            }else {
                holder.date.setText(usedvisitsStr + "/" + maxvisitsStr);
            }
        }else{
            holder.date.setText("");
        }
    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        FrameLayout flayout;
        TextView date,catid,title;
        ImageView thumb_image;
        ProgressBar progressBar;
        public View mView;
        int loader;

        public ViewHolder(View v) {
            super(v);
            mView = v;

        }
    }

}
