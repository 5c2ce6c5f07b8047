/*
 * Binds a list of Company records into RecyclerView rows whose single title line is built as HTML:
 * the name in bold, followed by the address and city in parentheses. The caller's list is held by
 * reference and read on each count and bind. Each holder caches the title and date views of one
 * inflated row layout, and only the title is filled when binding.
 */
package gr.valrorio.thelab.Adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.valrorio.thelab.Models.Company;
import gr.valrorio.thelab.R;

import java.util.ArrayList;

public class CompanyRecycleViewAdapter extends RecyclerView.Adapter<CompanyRecycleViewAdapter.ViewHolder> {
    private Activity activity;
    public ArrayList<Company> data;
    private static LayoutInflater inflater=null;
    float screenheight;
    protected Context mContext;
    String type;

    public CompanyRecycleViewAdapter(Activity a, ArrayList<Company> d, Context context, String type)
    {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext= context;
        this.type=type;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_company, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.title=(TextView)view.findViewById(R.id.title);
        vh.date=(TextView)view.findViewById(R.id.date);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Company o =  data.get(position);

        // A null or empty address or city becomes an empty string, so the parentheses still
        // render. Example: name "Gym", address "Main 1" and city null give a bold "Gym" followed
        // by "(Main 1 )".
        String address=(o.getAddress()!=null && !o.getAddress().equals(""))?o.getAddress():"";
        String city=(o.getCity()!=null && !o.getCity().equals(""))?o.getCity():"";
        String title="<b>"+o.getName()+"</b> ("+address+" "+city+")";
        // Html.fromHtml turns the b tags into a bold span, so the TextView shows styled text
        // rather than the raw markup.
        holder.title.setText(Html.fromHtml(title));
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
