/*
 * Shows the logged-in customer's first membership card. onCreate binds the views and attaches an
 * adapter with an empty services list, then calls fetchData only when the stored isLogged value is
 * non-zero. fetchData's response callback parses memberships, companies and web-account info with
 * Gson into fields. getdetails then fills the labels, draws a QR code from the membership UID,
 * lists the available services and builds company contact HTML. The fields memberships, companies
 * and webaccountinfos are written by the callback and read by getdetails and goWebAccount, so
 * getdetails must run after parsing.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Picasso;

import gr.valrorio.thelab.Adapters.AvailableServicesRecycleViewAdapter;
import gr.valrorio.thelab.Models.AvailableService;
import gr.valrorio.thelab.Models.Company;
import gr.valrorio.thelab.Models.Membership;
import gr.valrorio.thelab.Models.Webaccountinfos;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are filled in onCreate and in the network callback; membership and company hold the first
 * parsed membership and the loop variable state used when rendering.
 */
public class MemberShipActivity extends AppCompatActivity {
    Membership membership;
    Company company;
    SharedPreferences pref;
    /**
     * Set only when the stored preference is non-zero; otherwise it stays null and no fetch
     * happens.
     */
    Integer isLogged;
    Activity activity;
    protected Context mContext;
    private View mProgressView;
    ImageView img_qrcode;
    TextView lbl_syndomi_title,lbl_syndromi_isxis,lbl_name,lbl_syndromi_duration,lbl_syndomi_notes,tv_gym_infos;
    ArrayList<Membership> memberships;
    ArrayList<Company> companies;
    ArrayList<AvailableService> services;
    RecyclerView recyclerView;
    AvailableServicesRecycleViewAdapter adapter;
    LinearLayout linear_visits;
    RelativeLayout rview;
    /**
     * customeruid is read from preferences with a default of "0"; the other strings keep their
     * empty initial values in the code here.
     */
    String customeruid="",booking_code="",reservationuid="",bookingdate="",title_action="";
    Integer payOnline=0;
    RelativeLayout webaccount_view;
    TextView webaccount_title,webaccount_subtitle;
    Button webaccount_button;
    /**
     * Passed to the adapter at construction, so the adapter built in onCreate always receives 0;
     * getdetails rebuilds the adapter once the membership's real value is known.
     */
    Integer MaxMembershipVisits=0;
    /**
     * Created here but may be replaced by the Gson result in the callback, which can be null,
     * hence the null checks in getdetails and goWebAccount.
     */
    Webaccountinfos webaccountinfos;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship);
        webaccountinfos=new Webaccountinfos();
        mProgressView = findViewById(R.id.login_progress);
        rview = findViewById(R.id.rview);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        activity=this;
        mContext=getApplicationContext();
        assignbackground();
        lbl_syndomi_title=findViewById(R.id.lbl_syndomi_title);
        lbl_syndromi_isxis=findViewById(R.id.lbl_syndromi_isxis);
        lbl_name=findViewById(R.id.lbl_name);
        lbl_syndromi_duration=findViewById(R.id.lbl_syndromi_duration);
        tv_gym_infos=findViewById(R.id.tv_gym_infos);
        lbl_syndomi_notes=findViewById(R.id.lbl_syndomi_notes);
        img_qrcode=findViewById(R.id.img_qrcode);

        webaccount_view=findViewById(R.id.webaccount_view);
        // Kept hidden until getdetails decides whether the renewal banner applies.
        webaccount_view.setVisibility(View.GONE);
        webaccount_title=findViewById(R.id.webaccount_title);
        webaccount_subtitle=findViewById(R.id.webaccount_subtitle);
        webaccount_button=findViewById(R.id.webaccount_button);

        memberships=new ArrayList<Membership>();
        companies=new ArrayList<Company>();
        services=new ArrayList<AvailableService>();
        linear_visits=findViewById(R.id.linear_visits);
        // Hidden until a membership with at least one available service is rendered.
        linear_visits.setVisibility(View.GONE);
        recyclerView=findViewById(R.id.recyclerView);
        // An adapter over the empty list is attached up front so the RecyclerView has one before
        // any data arrives.
        adapter = new AvailableServicesRecycleViewAdapter(activity,services,mContext,"list",MaxMembershipVisits);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Without a stored non-zero isLogged value the screen stays with its layout defaults and
        // no request is sent.
        if(pref.getInt("isLogged",0)!=0){
            isLogged=pref.getInt("isLogged",0);
            customeruid=pref.getString("appUserUID","0");
            System.out.println("isLogged:------"+isLogged);
            fetchData();
        }
    }

    public void assignbackground(){
        ImageView img_bg=findViewById(R.id.img_bg);
        try {
            // Any exception, including equals on a null row_account or a Picasso failure, is
            // swallowed, leaving the layout's default background.
            if(!MainActivity.row_account.equals("")){
                Picasso.with(activity).load(MainActivity.row_account).into(img_bg);
            }
        } catch (Exception e){}
    }

    public void fetchData() {
        // With no connection an alert is shown and no request is queued.
        if(!UtilitiesWorx.haveNetworkConnection(this,mContext)){
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Internet not found. Please connect and try again.",activity);
        } else {
            // Fresh lists on each fetch so a repeated call does not append duplicates to earlier
            // results.
            companies = new ArrayList<Company>();
            memberships = new ArrayList<Membership>();

            showProgress(true);
            Map<String, String> params = new HashMap<>();
            // Sends an empty string when no UID is stored, unlike the "0" default used for the
            // customeruid field.
            params.put("customeruid", pref.getString("appUserUID",""));
            params.put("loginmodule", "spotable");
            params.put("deviceID", pref.getString("KEY_DEVICE_TOKEN",""));
            params.put("platform", "Android");
            params.put("apitoken", "YOUR_API_TOKEN");

            CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,"https://api.example/api/api/SpotableGetMainInfos", params,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        showProgress(false);
                        // getString throws JSONException when the key is missing, which lands in
                        // the outer catch that hides the progress view.
                        String StatusCode = response.getString("StatusCode");
                        // The value is discarded, but a response without "msg" still throws here
                        // and aborts parsing.
                        response.getString("msg");

                        Log.d("page", "showing length: " +  response.length());
                        Log.d("page", "showing results: " + response);

                        // Separate try so a missing or malformed webaccountinfos entry does not
                        // stop membership and company parsing.
                        try {
                            webaccountinfos=new Gson().fromJson(String.valueOf(response.get("webaccountinfos")),Webaccountinfos.class);
                        } catch (Exception e){
                            Log.d("page", "exception ");
                            e.printStackTrace();
                        }

                        // Only the string "200" proceeds; any other status leaves the screen
                        // unchanged and shows no message.
                        if (StatusCode.equals("200")) {
                            pref.edit();
                            // getJSONArray throws instead of returning null, so a missing key goes
                            // to the outer catch rather than past the null check.
                            JSONArray lspotablememberships = response.getJSONArray("spotablememberships");
                            if (lspotablememberships != null) {
                                for (int i = 0; i < lspotablememberships.length(); i++) {
                                    // A non-object element raises ClassCastException, caught by
                                    // the outer handler.
                                    JSONObject objects = (JSONObject) lspotablememberships.get(i);
                                    Membership membership=new Gson().fromJson(String.valueOf(objects),Membership.class);
                                    memberships.add(membership);
                                }
                            }

                            JSONArray lcompanies = response.getJSONArray("companies");
                            if (lcompanies != null) {
                                for (int i = 0; i < lcompanies.length(); i++) {
                                    JSONObject objects = (JSONObject) lcompanies.get(i);
                                    Company company=new Gson().fromJson(String.valueOf(objects),Company.class);
                                    companies.add(company);
                                }
                            }

                            // getdetails runs only with at least one membership; its declared
                            // WriterException is caught by the surrounding catch.
                            if(memberships.size()>0){
                                getdetails();
                            } else {
                                UtilitiesWorx.Alerting("Σφάλμα", "Δεν βρέθηκαν δεδομένα.",activity);
                            }

                        }
                    } catch (Exception e) {
                        showProgress(false);
                        e.printStackTrace();
                        Log.d("page", "exception ");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only hide the progress view and log; the user sees no alert.
                    showProgress(false);
                    VolleyLog.d("Error: " + error.getMessage());
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.statusCode != 401) {
                        int StatusCode = networkResponse.statusCode;
                    }
                }
            }) {
                // The body parameters supplied by this override are always empty.
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }
            };

            // 10 000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,  DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
        }
    }

    public void getdetails() throws WriterException {
        // Renders the first membership in the list; any further memberships are ignored.
        if(memberships.size()>0) {
            membership = memberships.get(0);
            // A null visit limit becomes 0 before it is handed to the adapter.
            MaxMembershipVisits=membership.getMaxMembershipVisits()!=null?membership.getMaxMembershipVisits():0;
            lbl_name.setText(pref.getString("appUserFName", "") + " " + pref.getString("appUserLName", ""));
            lbl_syndomi_title.setText(memberships.get(0).getMembershipTitle());

            String endsdate="";
            String isxysdate="";
            String durationdate="";
            String QRCodePin="";

            // Reformats the end timestamp from year-month-day with a time part into day-month-year
            // for display.
            endsdate= UtilitiesWorx.getStringDatetoDateString(memberships.get(0).getEnds(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy");
            isxysdate="Ισχύς έως "+endsdate;
            lbl_syndromi_isxis.setText(isxysdate);
            // Chooses the singular word only for exactly one month, e.g. 1 gives "1 Μήνας" while 6
            // gives "6 Μήνες".
            durationdate=memberships.get(0).getDurationMonths()==1?memberships.get(0).getDurationMonths()+" Μήνας":memberships.get(0).getDurationMonths()+" Μήνες";
            lbl_syndromi_duration.setText(durationdate);

            QRCodePin=memberships.get(0).getMembershipUID();

//            generate QR code
            if(encodeAsBitmap(QRCodePin,120,120)!=null){
                Bitmap bitmap = null;
                try {
                    bitmap = encodeAsBitmap(QRCodePin,150,150);
                    img_qrcode.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            String notes="";
            // Notes HTML is added only when comments are present; otherwise the label is set from
            // an empty string.
            if(membership.getComments()!=null){
                notes +="<br><br><b>Σας ενδιαφέρει:</b><br>"+membership.getComments();
            }

            lbl_syndomi_notes.setText(Html.fromHtml(notes));


            // A new adapter is built here because MaxMembershipVisits is only passed at
            // construction and now holds the membership's value.
            if(membership.getAvailableServices()!=null && membership.getAvailableServices().size()>0){
                services=membership.getAvailableServices();
                linear_visits.setVisibility(View.VISIBLE);
                adapter = new AvailableServicesRecycleViewAdapter(activity, services, mContext,"list",MaxMembershipVisits);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                linear_visits.setVisibility(View.GONE);
            }
        } else {
            // fetchData calls getdetails only when memberships is non-empty, so this text shows
            // only if another caller reaches it with an empty list.
            lbl_syndomi_title.setText("Δεν υπάρχει ενεργή συνδρομή");
        }

        if(companies.size()>0){
            String intro="",info="";
            for (Company company : companies) {
                // Each null contact field contributes an empty string, so only present address,
                // city, phone, e-mail and web parts appear.
                info=" "+(company.getAddress()!=null?company.getAddress().toString():"")+" "+(company.getCity()!=null?company.getCity().toString():"")+"<br>"+(company.getTel()!=null?"Tηλ.: "+company.getTel().toString():"")+(company.getEmail()!=null?" E-mail: "+company.getEmail().toString():"")+(company.getWeb()!=null?" Web: "+company.getWeb().toString():"");
                // Puts a line break before each company except the first, e.g. companies A and B
                // yield "<b>A</b>…<br/><b>B</b>…".
                if(!intro.equals("")){
                    intro +="<br/><b>"+company.getName()+"</b>"+info;
                } else {
                    intro +="<b>"+company.getName()+"</b>"+info;
                }
            }
            tv_gym_infos.setText(Html.fromHtml(intro));
        }


        // The banner needs both MainActivity.renew equal to 1 and the stored payOnline preference
        // equal to 1; otherwise it stays hidden.
        if(MainActivity.renew==1 && pref.getInt("payOnline",0)==1) {

            webaccount_view.setVisibility(View.VISIBLE);
            // Each banner text falls back to an empty string when the info object or the field is
            // null.
            webaccount_title.setText(webaccountinfos!=null && webaccountinfos.getWebAppMessageTitle()!=null?webaccountinfos.getWebAppMessageTitle():"");
            webaccount_subtitle.setText(webaccountinfos!=null && webaccountinfos.getWebAppMessageSubTitle()!=null?webaccountinfos.getWebAppMessageSubTitle():"");
            webaccount_button.setText(webaccountinfos!=null && webaccountinfos.getWebAppMessageButton()!=null?webaccountinfos.getWebAppMessageButton():"");
            webaccount_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goWebAccount(view);
                    }
                });
        }

    }

    public void goWebAccount(View view){
        // Opens the browser only for a non-null, non-empty URL; otherwise the tap does nothing.
        if(webaccountinfos!=null && webaccountinfos.getWebAppAccountUrl()!=null && !webaccountinfos.getWebAppAccountUrl().equals("")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webaccountinfos.getWebAppAccountUrl()));
            startActivity(browserIntent);
        }
    }

    private void showProgress(final boolean show) {
        // Visibility is set at once and again when the fade ends, so the view is correct even if
        // the animation is cut short.
        int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(mShortAnimTime).alpha( show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    Bitmap encodeAsBitmap(String contents,Integer sizeWidth,Integer sizeHeight) throws WriterException {
        try {
            // ZXing encodes the contents as a QR matrix of the requested size with no extra hints.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, sizeWidth, sizeHeight, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // One ARGB pixel per matrix cell in row-major order: index y*width+x, e.g. width 150,
            // row 2, column 3 gives 303.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Set cells take the black colour resource and clear cells take itw_white.
                    pixels[offset + x] = bitMatrix.get(x, y) ? activity.getResources().getColor(R.color.black) : activity.getResources().getColor(R.color.itw_white);
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, sizeWidth, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        // Back presses go through closeactivity so a result and the custom slide transition are
        // always applied.
        closeactivity();
    }

    public void closeactivity(){
        Intent resultIntent = new Intent();
        // Reports RESULT_OK with an empty intent; the transition is overridden after finish so it
        // applies to this exit.
        setResult(RESULT_OK, resultIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
