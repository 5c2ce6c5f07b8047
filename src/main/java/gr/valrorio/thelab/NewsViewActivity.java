/*
 * Shows one news entry: its title, date, HTML-formatted text and an image that opens
 * GalleryActivity when tapped. The entry either arrives ready-made in the item extra or is
 * requested from the news service when a pushid extra other than -99 is present, in which case the
 * first entry returned is shown. Both paths end in getdetails, which reads the item field, so item
 * must be set before it runs. When both extras are present, the passed item is shown first and is
 * replaced if the request succeeds.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gr.valrorio.thelab.Models.Nea;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsViewActivity extends AppCompatActivity{

    Activity activity;
    /**
     * Holds the parsed response; only its first element is shown.
     */
    ArrayList<Nea> items;
    /**
     * The entry getdetails renders; the intent extra sets it, and fetchData replaces it.
     */
    Nea item;
    protected Context mContext;
    TextView titleTextView,descrTextView;
    ImageView imageView;
    RelativeLayout rview;
    private WebView webView;
    Integer isLogged;
    SharedPreferences pref;
    private View mProgressView;
    String title;
    /**
     * Holds -99 when no push id was passed.
     */
    Integer pushID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_view);


        mProgressView = findViewById(R.id.login_progress);
        rview=(RelativeLayout)findViewById(R.id.rview);

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        activity = this;
        mContext=getApplicationContext();

        titleTextView=(TextView)findViewById(R.id.titleTextView);
        descrTextView=(TextView)findViewById(R.id.descrTextView);
        imageView = (ImageView) findViewById(R.id.imageView);

        items= new ArrayList<Nea>();


        //Prepare item
        Intent intent=getIntent();
        // item stays null when the extra is absent, and the screen then stays empty unless a push
        // id load succeeds.
        item = (Nea) intent.getSerializableExtra("item");
        pushID = intent.getIntExtra("pushid", -99);

        if(item!=null){
            getdetails();
        }

        // pushID is autoboxed from an int here, so only the -99 check decides whether to fetch.
        if(pushID!=null){
            if(pushID != -99){
                fetchData();
            }
        }


    }


    /**
     * Fills the title, text and image from item and sets a new image click listener on each call,
     * so a second call after fetchData replaces the first call's listener.
     */
    public void getdetails(){

        String title=item.getNameEl();
        titleTextView.setText(title);
        // Keeps the first 16 characters of the stored date, year through minutes, drops seconds
        // and anything after them, and reformats that to day/month/year; a value shorter than 16
        // characters throws.
        String date = UtilitiesWorx.getStringDatetoDateString(item.getDatein().substring(0, 16),"yyyy-MM-dd'T'HH:mm","dd/MM/yyyy");
        String redirectUrl = "";
        // The redirect address is appended as plain text and is left empty when it is null.
        if(item.getRedirectUrl()!=null){
            redirectUrl=item.getRedirectUrl().toString();
        }
        String descr= "";
        // The description paragraph is added only when a description exists.
        if(item.getDescrEl()!=null){
            descr = "<br/><p>"+item.getDescrEl()+"</p>";
        }

        String sourcetext="<small>"+date+"</small>"+descr+"<br/><p>"+item.getTxtEl()+"</p><br/>"+redirectUrl;
        // Html.fromHtml renders the small, br and p tags as styled text in the TextView.
        descrTextView.setText(Html.fromHtml(sourcetext));

        // The image address is built from a fixed base path plus the entry's img1 file name.
        final String imgurl = "https://www.news-portal.example/Images/News/"+item.getImg1();

        // The placeholder shows while the image loads and again if loading fails.
        Picasso.with(activity)
                .load(imgurl)
                .placeholder(R.drawable.placeholder)   // optional
                .error(R.drawable.placeholder)      // optional
                .into(imageView);

        String html_new = "<html><body><small>"+date+"</small><br/>" +item.getTxtEl()+"<br/>"+redirectUrl+
                "</body></html>";

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery receives a one-element list holding this entry's image address.
                ArrayList<String> galleryarray = new ArrayList<String>();
                galleryarray.add(imgurl);
                Intent i = new Intent(getApplicationContext(), GalleryActivity.class);
                i.putExtra("imagesarray", galleryarray);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Requests a single entry by pushID and shows the first entry of the reply.
     */
    public void fetchData() {

        // With no connection it shows an alert and changes nothing else on screen.
        if(UtilitiesWorx.haveNetworkConnection(activity,mContext)==false){
            final String title="Σφάλμα Internet :(";
            String message="Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.";
            UtilitiesWorx.Alerting(title,message,activity);
            return;
        }

        System.out.println("onStart");
        showProgress(true);
        // Cleared so that items.get(0) below comes from this response.
        items.clear();
        String tag_json_obj = "json_req";
        String url = "https://www.news-portal.example/api/api/SpotableGetNews";

        Map<String,String> params = new HashMap<String, String>();
        // Sends the device's ANDROID_ID, whereas NewsListActivity sends the stored
        // KEY_DEVICE_TOKEN.
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("deviceID", android_id);
        params.put("platform", "Android");
        params.put("apitoken", "YOUR_API_TOKEN");
        // The push id selects which entry the service returns.
        params.put("newsID", pushID.toString());

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            showProgress(false);

                            String StatusCode = response.getString("StatusCode");
                            String msg = response.getString("msg");
                            Log.d("page","showing length: "+response.length());
                            Log.d("page","showing results: "+ response);

                            // Any other status leaves whatever is already displayed.
                            if(StatusCode.equals("200")) { // SUCCESS

                                JSONArray array = response.getJSONArray("news");
                                if(array != null){
                                    for(int i=0; i < array.length(); i++){
                                        JSONObject objectInArray = (JSONObject) array.get(i);
                                        Gson gson = new Gson();
                                        Nea nea = gson.fromJson(String.valueOf(objectInArray), Nea.class);
                                        items.add(nea);
                                    }
                                }

                                // An empty news array leaves the screen as it was.
                                if(items.size()>0) {
                                    item = items.get(0);
                                    getdetails();
                                }
                            }
                        } catch (Exception ex) {
                            showProgress(false);
                            ex.printStackTrace();
                            Log.d("page","exception ");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner; the screen keeps any item passed in the intent.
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

        // Uses the same timeout and retry settings as the list screen: 10000 ms, then 20000 ms on
        // Volley's single default retry.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }


    /**
     * Works the same as in NewsListActivity: VISIBLE before fading in, and GONE at once and again
     * after fading out.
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
        closeactivity();
    }

    /**
     * Always returns RESULT_OK with an empty intent and plays the reverse slide animation.
     */
    public void closeactivity() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

}
