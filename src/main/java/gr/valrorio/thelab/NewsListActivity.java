/*
 * Shows a scrollable list of news entries loaded from a remote service and opens a tapped entry in
 * NewsViewActivity. onCreate sets up the RecyclerView, the background image and pull-to-refresh,
 * then calls fetchData only when the stored isLogged preference is non-zero. fetchData checks
 * connectivity, empties the shared items list and queues a Volley request through AppController.
 * The response listener parses each element of the news array with Gson into items, and getdetails
 * then builds a new adapter over that same list and reattaches the touch listener. Because the
 * adapter and the click handlers read this one list, an adapter position indexes items directly.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gr.valrorio.thelab.Adapters.NewsRecycleViewAdapter;
import gr.valrorio.thelab.Models.Nea;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.RecyclerTouchListener;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListActivity extends AppCompatActivity {

    Activity activity;
    /**
     * Backing list shared with the adapter and the click handlers; only fetchData clears it and
     * only the response listener fills it.
     */
    ArrayList<Nea> items;
    ListView clist;
    NewsRecycleViewAdapter adapter;
    /**
     * Kept so getdetails can remove the previous listener before adding a new one; it is null
     * until the first successful load.
     */
    RecyclerTouchListener touchListener;
    protected Context mContext;
    TextView noresults,head_title;
    RecyclerView recyclerView;
    RelativeLayout rview;

    Integer isLogged;
    SharedPreferences pref;
    /**
     * Read from preferences with "0" as the default when no value is stored.
     */
    String customeruid="";
    SwipeRefreshLayout mySwipeRefreshLayout;
    private View mProgressView;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);


        mProgressView = findViewById(R.id.login_progress);
        rview=(RelativeLayout)findViewById(R.id.rview);

        head_title=(TextView)findViewById(R.id.head_title);
        // The header joins a fixed prefix with the app name resource.
        head_title.setText("Τα νέα του "+getString(R.string.app_name));

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        activity = this;
        mContext=getApplicationContext();
        items= new ArrayList<Nea>();
        clist=(ListView) findViewById(R.id.clist);
        noresults=(TextView)findViewById(R.id.noresults);
        // Hidden until a successful response turns out to hold no entries.
        noresults.setVisibility(View.INVISIBLE);

        // Runs before the list is loaded, so the background does not wait on the network request.
        assignbackground();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));


        // A vertical layout that is not reversed, so the first parsed entry is at the top.
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(dividerItemDecoration);


        mySwipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // The spinner this starts is stopped by fetchData's early return or by the response or
        // error listener.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        System.out.println("onRefresh called from SwipeRefreshLayout");

                        // This method performs the actual data-refresh operation.
                        fetchData();
                    }
                }
        );

        // A zero or missing isLogged value skips the first load, so the list stays empty until the
        // user pulls to refresh, and pulling calls fetchData whatever the flag holds.
        if(pref.getInt("isLogged", 0)!=0){
            isLogged=pref.getInt("isLogged", 0);
            customeruid=pref.getString("appUserUID","0");
            System.out.println("isLogged:------"+isLogged);
            fetchData();
        }
    }

    /**
     * Loads the image whose address MainActivity.row_news holds into the background ImageView with
     * Picasso; any exception is swallowed, so the list still opens without a background.
     */
    public void assignbackground() {
        ImageView my_image = (ImageView) findViewById(R.id.img_bg);
        try {
            if (MainActivity.row_news != "") {
                Picasso.with(activity)
                        .load(MainActivity.row_news)
                        .into(my_image);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Each call starts one request, and its result replaces the list contents rather than adding
     * to them.
     */
    public void fetchData() {
        customeruid=pref.getString("appUserUID","0");
        noresults.setVisibility(View.INVISIBLE);
        // With no connection it shows an alert and stops the refresh spinner, leaving the current
        // items and adapter untouched.
        if(UtilitiesWorx.haveNetworkConnection(activity,mContext)==false){
            final String title="Σφάλμα Internet :(";
            String message="Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.";
            UtilitiesWorx.Alerting(title,message,activity);
            mySwipeRefreshLayout.setRefreshing(false);
            return;
        }

        System.out.println("onStart");
        showProgress(true);
        // Cleared before the request because the response listener only appends. Without this,
        // every refresh would add a second copy of each entry. The list on screen empties with it.
        items.clear();
        // The adapter is null before the first successful response, so the notify is skipped on
        // the first load.
        if (adapter != null) adapter.notifyDataSetChanged();
        String tag_json_obj = "json_req";
        String url = "https://www.news-portal.example/api/api/SpotableGetNews";

        Map<String,String> params = new HashMap<String, String>();
        // Sends the stored KEY_DEVICE_TOKEN, or an empty string when none has been saved.
        params.put("deviceID", pref.getString("KEY_DEVICE_TOKEN",""));
        params.put("platform", "Android");
        params.put("apitoken", "YOUR_API_TOKEN");

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // The pull spinner is stopped before parsing, so it ends even when the
                        // parsing below throws.
                        mySwipeRefreshLayout.setRefreshing(false);
                        try {
                            showProgress(false);

                            // getString throws when StatusCode or msg is absent, which lands in
                            // the catch and leaves the list empty.
                            String StatusCode = response.getString("StatusCode");
                            String msg = response.getString("msg");
                            Log.d("page","showing length: "+response.length());
                            Log.d("page","showing results: "+ response);

                            // Any status other than "200" ends quietly: the list stays cleared and
                            // noresults stays hidden.
                            if(StatusCode.equals("200")) { // SUCCESS

                                // A missing news key makes getJSONArray throw into the catch
                                // below.
                                JSONArray array = response.getJSONArray("news");
                                if(array != null){
                                    for(int i=0; i < array.length(); i++){
                                        JSONObject objectInArray = (JSONObject) array.get(i);
                                        Gson gson = new Gson();
                                        // Each element is turned back into JSON text and Gson maps
                                        // its fields onto a new Nea.
                                        Nea nea = gson.fromJson(String.valueOf(objectInArray), Nea.class);
                                        items.add(nea);
                                    }
                                }

                                // For example, a "200" reply with an empty news array shows
                                // noresults and keeps the earlier adapter, which now shows nothing
                                // because items was cleared.
                                if(items.size()>0) {
                                    noresults.setVisibility(View.INVISIBLE);
                                    getdetails();

                                }else{
                                    noresults.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception ex) {
                            mySwipeRefreshLayout.setRefreshing(false);
                            showProgress(false);
                            ex.printStackTrace();
                            Log.d("page","exception ");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops both indicators; the list stays empty because it was cleared before the
                // request was queued.
                mySwipeRefreshLayout.setRefreshing(false);
                showProgress(false);
                VolleyLog.d("Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode != 401) {
                    int responseCode = networkResponse.statusCode;
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // A 10000 ms timeout with Volley's default retry count and a backoff multiplier of 1.0;
        // Volley adds timeout times multiplier on each retry, so with its default single retry the
        // second attempt waits 10000 + 10000 * 1.0 = 20000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }

    /**
     * Runs after each successful non-empty load and builds a new adapter over items. Removing the
     * old touch listener first means only one listener handles taps; without that removal, each
     * refresh would stack another listener and a tap would open the entry once per refresh.
     */
    public void getdetails(){
        adapter = new NewsRecycleViewAdapter(activity, items,mContext,"" );
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        recyclerView.removeOnItemTouchListener(touchListener);
        recyclerView.addOnItemTouchListener(touchListener = new RecyclerTouchListener(activity, recyclerView, new  MainActivity.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The position indexes items directly because the adapter was built over this
                // list.
                Nea nea = items.get(position);
                Intent intent = new Intent(activity, NewsViewActivity.class);
                intent.putExtra("item", (Parcelable) nea);
                // Request code 1; onActivityResult only calls super, so the result is not used.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            // A long press does the same as a tap.
            @Override
            public void onLongClick(View view, int position) {
                Nea nea = items.get(position);
                Intent intent = new Intent(activity, NewsViewActivity.class);
                intent.putExtra("item", (Parcelable) nea);
                startActivityForResult(intent,1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }));
    }

    /**
     * On show, the view is VISIBLE before its alpha rises to 1. On hide, it becomes GONE at once,
     * and the end listener sets GONE again when the fade to 0 finishes.
     */
    private void showProgress(final boolean show) {
        // Fade the progress spinner in or out.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeactivity so that it gets the same result and exit animation.
        closeactivity();
    }

    /**
     * Always returns RESULT_OK with an empty intent; the slide animations mirror the ones used to
     * open screens.
     */
    public void closeactivity() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
