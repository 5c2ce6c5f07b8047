/*
 * Binds a list of Nea news items into RecyclerView rows that show a name, a formatted date and a
 * remote thumbnail. onCreateViewHolder inflates the row and caches its three views.
 * onBindViewHolder reads the item at the position, reformats its date and passes the image URL to
 * Picasso, which loads the image asynchronously into the cached ImageView.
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

import com.squareup.picasso.Picasso;

import gr.valrorio.thelab.Models.Nea;
import gr.valrorio.thelab.R;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.ArrayList;

public class NewsRecycleViewAdapter extends RecyclerView.Adapter<NewsRecycleViewAdapter.ViewHolder> {
    private Activity activity;
    public ArrayList<Nea> data;
    private static LayoutInflater inflater=null;
    float screenheight;
    protected Context mContext;
    String type;

    public NewsRecycleViewAdapter(Activity a, ArrayList<Nea> d, Context context, String type)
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
                .inflate(R.layout.cell_nea, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.name=(TextView)view.findViewById(R.id.name);
        vh.datename=(TextView)view.findViewById(R.id.datename);
        vh.thumb_image=(ImageView)view.findViewById(R.id.mimageView2);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Nea o =  data.get(position);

        String nea=o.getNameEl();
        holder.name.setText(nea);

        // getDatein is cut to its first 16 characters (yyyy-MM-ddTHH:mm) to match the input
        // pattern, then formatted as dd/MM/yyyy. A string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String d=UtilitiesWorx.getStringDatetoDateString(o.getDatein().substring(0,16),"yyyy-MM-dd'T'HH:mm","dd/MM/yyyy");
        holder.datename.setText(d);

        // The value from getImg1 is appended to a fixed base path, so the stored value works as a
        // file path under that base.
        String newUrl = "https://www.newsimages.example/Images/News/"+o.getImg1();
        // The placeholder shows while the image loads and stays if loading fails. Loading into the
        // holder's ImageView lets Picasso replace a pending request when the row is recycled.
        Picasso.with(activity).load(newUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.thumb_image);
    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        FrameLayout flayout;
        TextView name,datename,catid;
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
