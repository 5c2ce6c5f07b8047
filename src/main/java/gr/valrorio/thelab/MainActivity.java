/*
 * Home screen for a logged-in customer. It either sends the user to LoginActivity or loads a
 * main-info JSON payload from the backend and renders it. fetchData parses the reply into the
 * shared lists and the static flags, then calls getdetails. getdetails fills the labels, QR code,
 * news card, company list, message bar and server images, and finally calls pushit to follow a
 * stored push path. The refresh icon tracks each request through spinAction, whose calls must pair
 * up. Child screens are opened with startActivityForResult, so onActivityResult reloads everything
 * when they return. A local "PushNavigation" broadcast reruns pushit while the activity lives.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Picasso;

import gr.valrorio.thelab.Adapters.CompanyRecycleViewAdapter;
import gr.valrorio.thelab.Models.Booking;
import gr.valrorio.thelab.Models.Company;
import gr.valrorio.thelab.Models.Customer;
import gr.valrorio.thelab.Models.Membership;
import gr.valrorio.thelab.Models.Nea;
import gr.valrorio.thelab.Models.Notify;
import gr.valrorio.thelab.Rest.APIService;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.CircleTransform;
import gr.valrorio.thelab.Utils.RecyclerTouchListener;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aviran.cookiebar2.CookieBar;
import org.aviran.cookiebar2.OnActionClickListener;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lifecycle observer registered in onCreate is a separate WorxLifecycleApp instance, not this
 * activity.
 */
public class MainActivity extends AppCompatActivity implements LifecycleObserver {

    RecyclerView recyclerView;
    CompanyRecycleViewAdapter adapter;

    Activity activity;
    protected Context mContext;

    Button button_bookings;
    Button button_new_book;
    Button button_renew;
    /**
     * Customer id read from the appUserUID preference in onCreate. fetchDatav2 and seen send this
     * field, while fetchData reads the preference again itself.
     */
    String customeruid = "";
    ArrayList<Booking> bookings;
    Booking booking;
    ArrayList<Nea> news;
    Nea neo;
    ArrayList<Membership> memberships;
    ArrayList<Company> companies;
    Company company;
    Customer customer;

    ImageButton btn_account;
    ImageButton btn_refresh;

    ImageView img_qrcode;
    TextView lbl_name;
    TextView lbl_news_date;
    TextView lbl_news_small_descr;
    TextView lbl_news;
    ImageView lbl_news_small_img;

    TextView lbl_syndomi_title;
    /**
     * Static server flag: 1 makes getdetails show the renew label with usermessage.
     */
    static Integer renew = 0;
    /**
     * Set to 1 by getdetails once it opens the renew panel. Being static, it stays 1 for the rest
     * of the process, so the panel opens at most once per process, even across new instances of
     * this activity.
     */
    static Integer renewSeen = 0;
    TextView lbl_syndomi_renew;
    TextView lbl_syndromi_isxis;
    TextView lbl_next_booking;
    TextView lbl_next_booking_date;
    TextView lbl_symvainei;
    Integer isLogged;
    SharedPreferences pref;
    private View mProgressView;
    /**
     * True while the refresh icon should be spinning. Only spinAction flips it.
     */
    Boolean isRotating = false;
    FrameLayout tView;
    ImageView timageView;
    TextView tmessageView;
    TextView ttitleView;
    String title;
    RelativeLayout rview;
    String mainimgurl = "";
    Integer renewshow = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    ImageView avatar_img;
    String usermessage = "";
    String usermessage2 = "";
    FrameLayout mView;
    ArrayList<Nea> appimages;

    ImageView img_logo;
    ImageView img_main;
    ImageView img_row_1;
    ImageView img_row_2;
    ImageView img_row_3;

    /**
     * Static and public, reset to "el" in every onCreate.
     */
    public static String lang = null;
    ArrayList<Notify> notifications;

    static boolean appactive = false;
    /**
     * Last push path read by pushit, which resets it to "" when it starts navigating.
     */
    public static String pushurl = "";
    String pushtitle = "";
    String pushbody = "";
    /**
     * Direction for openclosesView: true makes the next call slide the company panel away, false
     * slides it in.
     */
    static Boolean expanded = false;

    /**
     * Set from every parsed response. A value of 1 makes getdetails rebind the company list, and
     * makes goNewBooking open the company panel instead of going straight to
     * AvailableDatesActivity.
     */
    static int multicompanybookings = 0;
    /**
     * Image URLs picked from the appimages entries by their name and kept static. getdetails loads
     * only logo, row_main and row_1 to row_3 into views; the others are just stored.
     */
    static String row_logo = "";
    static String row_main = "";
    static String row_1 = "";
    static String row_2 = "";
    static String row_3 = "";
    static String row_calendar = "";
    static String row_booking = "";
    static String row_news = "";
    static String row_login = "";
    static String row_account = "";
    /**
     * Static copy of the haswaitinglist value from each 200 response.
     */
    static Integer haswaitinglist=0;

    /**
     * Wires views and listeners, then routes by the stored login flag. pref and all views must be
     * assigned before fetchData or logout run, since both use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Adds a WorxLifecycleApp to this activity's lifecycle, so it receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(new WorxLifecycleApp());

        lang = "el";

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rview = findViewById(R.id.rview);
        pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        activity = this;
        mContext = getApplicationContext();

        // Registered for the life of the activity; onDestroy unregisters the same receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter("PushNavigation"));

        lbl_symvainei = findViewById(R.id.lbl_symvainei);
        lbl_symvainei.setText("Συμβαίνει στo " + getString(R.string.app_name));

        lbl_name = findViewById(R.id.lbl_name);
        lbl_syndomi_title = findViewById(R.id.lbl_syndomi_title);
        lbl_syndromi_isxis = findViewById(R.id.lbl_syndromi_isxis);
        lbl_next_booking = findViewById(R.id.lbl_next_booking);
        lbl_next_booking_date = findViewById(R.id.lbl_next_booking_date);

        lbl_news = findViewById(R.id.lbl_news);
        lbl_news_date = findViewById(R.id.lbl_news_date);
        lbl_news_small_img = findViewById(R.id.lbl_news_small_img);

        btn_refresh = findViewById(R.id.btn_refresh);
        img_qrcode = findViewById(R.id.img_qrcode);
        button_new_book = findViewById(R.id.outbtn);
        button_bookings = findViewById(R.id.inbtn);

        avatar_img = (ImageView) findViewById(R.id.avatar_img);
        avatar_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.hello));

        tView = findViewById(R.id.tView);
        // The renew panel, the pay button and the renew label all start hidden. getdetails reveals
        // them only when the server flags and preferences allow it.
        tView.setVisibility(View.GONE);
        timageView = findViewById(R.id.timageView);
        ttitleView = findViewById(R.id.ttitleView);
        button_renew = findViewById(R.id.btn_renew);
        button_renew.setVisibility(View.GONE);
        button_renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payOnlineUrl preference in WebActivity. When it returns,
                // onActivityResult reloads the data.
                Intent i = new Intent(activity, WebActivity.class);
                i.putExtra("currentURL", pref.getString("payOnlineUrl", ""));
                startActivityForResult(i, 1);
            }
        });
        tmessageView = findViewById(R.id.tmessageView);
        lbl_syndomi_renew = findViewById(R.id.lbl_syndromi_renew);
        lbl_syndomi_renew.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);

        mView = findViewById(R.id.mView);
        mView.setVisibility(View.GONE);

        appimages = new ArrayList<>();

        img_logo = findViewById(R.id.img_logo);
        img_main = findViewById(R.id.img_main);
        img_row_1 = findViewById(R.id.img_row_1);
        img_row_2 = findViewById(R.id.img_row_2);
        img_row_3 = findViewById(R.id.img_row_3);

        notifications = new ArrayList<>();

        companies = new ArrayList<>();
        // The adapter starts over the still-empty list. getdetails installs a new adapter when the
        // server reports multi-company bookings.
        adapter = new CompanyRecycleViewAdapter(activity, companies, mContext,"list");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A tap on a company row closes the company panel and opens AvailableDatesActivity for
        // that company.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // true selects the slide-out branch, so the panel is removed before the next
                // screen opens.
                expanded = true;
                openclosesView();
                // Reads adapter.data, the list actually bound, so the position matches the tapped
                // row even after companies has been replaced by a newer list.
                final Company cominfos = adapter.data.get(position);
                Intent i = new Intent(activity, AvailableDatesActivity.class);

                String cominfos_address = "";
                if (cominfos.getAddress() != null && !cominfos.getAddress().equals("")) {
                    cominfos_address = cominfos.getAddress();
                }

                String cominfos_city = "";
                if (cominfos.getCity() != null && !cominfos.getCity().equals("")) {
                    cominfos_city = cominfos.getCity();
                }
                // A null or empty address or city becomes "". Example: a company X with no address
                // in city Y gives "<b>X</b> ( Y)".
                i.putExtra("cominfos", "<b>" + cominfos.getName() + "</b> (" + cominfos_address + " " + cominfos_city + ")");
                i.putExtra("comid", cominfos.getID());
                // The receiving screen gets both the numeric id and the whole Company object.
                i.putExtra("company", (Parcelable) cominfos);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // The two leading spaces matter. The ImageSpan on index 0 replaces the first space with
        // the icon, and the second space separates the icon from the label. The second button uses
        // the same layout.
        Spannable span = new SpannableString("  Νέα Κράτηση");
        span.setSpan(new ImageSpan(getApplicationContext(), R.drawable.new_booking), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        button_new_book.setText(span);


        Spannable span2 = new SpannableString("  Οι Κρατήσεις μου");
        span2.setSpan(new ImageSpan(getApplicationContext(), R.drawable.my_bookings), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        button_bookings.setText(span2);


        isRotating = false;

        // Any non-zero isLogged counts as logged in; a missing key reads as 0.
        if (pref.getInt("isLogged", 0) != 0) {
            isLogged = pref.getInt("isLogged", 0);
            customeruid = pref.getString("appUserUID", "0");

            System.out.println("isLogged:------" + isLogged);
            fetchData();

        } else {
            // logout clears the session keys, finishes this activity and opens LoginActivity.
            logout();
        }

    }


    /**
     * Same load as fetchData, but through APIService.mainGet, which hands back a result flag and
     * the raw body. A result other than 1 shows the body in an error snackbar. The parsing and the
     * final getdetails call mirror fetchData step for step, so a change to the payload format must
     * be made in both.
     */
    public void fetchDatav2() {

        // Without a network it shows an alert and returns before the lists or the spinner are
        // touched.
        if (!UtilitiesWorx.haveNetworkConnection(this, mContext)) {

            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Internet not found. Please connect and try again.", activity);
            return;
        }

        // New lists on each call, so getdetails sees only this response's data.
        bookings = new ArrayList<>();
        companies = new ArrayList<>();
        news = new ArrayList<>();
        memberships = new ArrayList<>();

        spinAction();

        // Device push token, or "" when none was stored, sent along with the request.
        String DEVICE_TOKEN = pref.getString("KEY_DEVICE_TOKEN", "");

        APIService.mainGet(new UtilitiesWorx.VolleyCallback() {
            @Override
            public void onSuccess(int result, String message) {

                // Each spinAction call flips the spinner, so the later calls here and in the catch
                // flip it only while it still turns.
                spinAction();
                if (result == 1) {

                    try {
                        if (isRotating) spinAction();
                        JSONObject obj = null;
                        obj = new JSONObject(message);

                        VolleyLog.d("onResponse: " + obj.toString());
                        String status = obj.getString("StatusCode");
                        String msg = obj.getString("msg");

                        // Read before the status check; a missing key throws into the catch below.
                        multicompanybookings = obj.getInt("multicompanybookings");

                        Log.d("page", "showing length: " + obj.length());
                        Log.d("page", "showing results: " + obj);

                        // Only StatusCode "200" fills the lists and calls getdetails. Any other
                        // code leaves the lists empty and the screen as it was.
                        if (status.equals("200")) {
                            SharedPreferences.Editor editor = pref.edit();

                            JSONArray spotableMemberships = null;
                            // org.json's getJSONArray throws when the key is absent. Each of these
                            // arrays is therefore required; a missing one aborts the rest of the
                            // parse and skips getdetails.
                            spotableMemberships = obj.getJSONArray("spotablememberships");
                            if (spotableMemberships != null) {

                                JSONObject tempObj;
                                for (int i = 0, len = spotableMemberships.length(); i < len; i++) {
                                    tempObj = (JSONObject) spotableMemberships.get(i);
                                    Gson gson = new Gson();
                                    Membership membership = gson.fromJson(String.valueOf(tempObj), Membership.class);
                                    memberships.add(membership);
                                }

                                // Only the first membership is persisted, as its UID and its
                                // toString form. commit writes synchronously, so the values are
                                // stored before getdetails runs.
                                if (memberships.size() > 0) {

                                    editor.putString("membershipUID", memberships.get(0).getMembershipUID());
                                    editor.putString("spotablemembership", memberships.get(0).toString());
                                    editor.commit();
                                }
                            }

                            JSONArray spotableNews = null;
                            spotableNews = obj.getJSONArray("news");
                            if (spotableNews != null) {

                                JSONObject tempObj;
                                for (int i = 0, len = spotableNews.length(); i < len; i++) {
                                    tempObj = (JSONObject) spotableNews.get(i);
                                    Gson gson = new Gson();
                                    Nea neo = gson.fromJson(String.valueOf(tempObj), Nea.class);
                                    news.add(neo);
                                }
                            }

                            JSONArray spotableCompanies = null;
                            spotableCompanies = obj.getJSONArray("companies");
                            if (spotableCompanies != null) {

                                JSONObject tempObj;
                                for (int i = 0, len = spotableCompanies.length(); i < len; i++) {
                                    tempObj = (JSONObject) spotableCompanies.get(i);
                                    Gson gson = new Gson();
                                    Company company = gson.fromJson(String.valueOf(tempObj), Company.class);
                                    companies.add(company);
                                }
                            }

                            JSONArray spotableBookings = null;
                            spotableBookings = obj.getJSONArray("spotablebookings");
                            if (spotableBookings != null) {

                                JSONObject tempObj;
                                for (int i = 0, len = spotableBookings.length(); i < len; i++) {
                                    tempObj = (JSONObject) spotableBookings.get(i);
                                    Gson gson = new Gson();
                                    Booking booking = gson.fromJson(String.valueOf(tempObj), Booking.class);
                                    bookings.add(booking);
                                }
                            }

                            // notifications and appimages are cleared in place, while the four
                            // lists above get new instances.
                            notifications.clear();
                            JSONArray notifs = null;
                            notifs = obj.getJSONArray("unreadmessages");
                            if (notifs != null) {

                                JSONObject tempObj;
                                for (int i = 0, len = notifs.length(); i < len; i++) {
                                    tempObj = (JSONObject) notifs.get(i);
                                    Gson gson = new Gson();
                                    Notify notif = gson.fromJson(String.valueOf(tempObj), Notify.class);
                                    notifications.add(notif);
                                }
                            }

                            appimages.clear();
                            JSONArray imgs = null;
                            imgs = obj.getJSONArray("appimages");
                            if (notifs != null) {

                                JSONObject tempObj;
                                for (int i = 0, len = imgs.length(); i < len; i++) {
                                    tempObj = (JSONObject) imgs.get(i);
                                    Gson gson = new Gson();
                                    Nea img = gson.fromJson(String.valueOf(tempObj), Nea.class);
                                    appimages.add(img);
                                }
                            }
                            // getString and getInt throw on an absent key, so all these keys must
                            // be present for getdetails to run.
                            usermessage = obj.getString("usermessage");
                            usermessage2 = obj.getString("usermessage2");

                            renew = obj.getInt("renew");
                            renewshow = obj.getInt("renewshow");
                            haswaitinglist = obj.getInt("haswaitinglist");

                            // Falls back to "" when the key is absent or holds an empty string.
                            if (obj.has("mainimgurl") && !obj.getString("mainimgurl").equals("")) {
                                mainimgurl = obj.getString("mainimgurl");
                            } else {
                                mainimgurl = "";
                            }

                            // getdetails draws everything parsed above. Its WriterException lands
                            // in the catch below.
                            getdetails();
                        }
                    } catch (Exception e) {
                        if (isRotating) spinAction();
                        e.printStackTrace();
                        Log.d("page", "exception ");
                    }

                } else {

                    // The spinner was already stopped by the flip at the top of onSuccess.
                    UtilitiesWorx.snackEm("Σφάλμα: " + message, "Error", Snackbar.LENGTH_LONG, rview, activity);
                }

            }
        }, activity, mContext, rview, customeruid, DEVICE_TOKEN, false);


    }

    /**
     * Main load. It builds query parameters from preferences, sends a GET through Volley's queue
     * and, on a 200 status, parses the payload into the shared lists and fields before calling
     * getdetails. The spinner starts here and stops once on each path: at the top of onResponse,
     * in the catch if it still turns, or in onErrorResponse.
     */
    public void fetchData() {

        if (!UtilitiesWorx.haveNetworkConnection(this, mContext)) {

            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Internet not found. Please connect and try again.", activity);
            return;
        }

        // The lists are replaced with new instances, not cleared. The adapter built in onCreate
        // keeps its own list until getdetails installs a new adapter. The click handler reads the
        // adapter's list, the one on screen.
        bookings = new ArrayList<>();
        companies = new ArrayList<>();
        news = new ArrayList<>();
        memberships = new ArrayList<>();

        spinAction();

        String DEVICE_TOKEN = pref.getString("KEY_DEVICE_TOKEN", "");

        // Values come from preferences at call time, so a changed appUserUID or push token is used
        // on the next refresh.
        Map<String, String> params = new HashMap<>();
        params.put("customeruid", pref.getString("appUserUID", ""));
        params.put("loginmodule", "spotable");
        params.put("deviceID", DEVICE_TOKEN);
        params.put("platform", "Android");
        params.put("apitoken", "YOUR_API_TOKEN");

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                "https://www.service-host.example/api/api/SpotableGetMainInfos", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject obj) {
                        try {
                            // Stopped first, so a later exception in the parse still leaves the
                            // icon stopped.
                            spinAction();

                            String status = obj.getString("StatusCode");
                            String msg = obj.getString("msg");

                            // This is read before the status check, so it updates even when
                            // StatusCode is not "200". A missing key throws into the catch, after
                            // the spin has stopped.
                            multicompanybookings = obj.getInt("multicompanybookings");

                            Log.d("page", "showing length: " + obj.length());
                            Log.d("page", "showing results: " + obj);

                            // A non-200 status skips all parsing; the lists stay empty and the
                            // screen keeps its previous content.
                            if (status.equals("200")) {
                                SharedPreferences.Editor editor = pref.edit();

                                JSONArray spotableMemberships = null;
                                // getJSONArray throws on an absent key, so every array below is
                                // required for getdetails to run.
                                spotableMemberships = obj.getJSONArray("spotablememberships");
                                if (spotableMemberships != null) {

                                    JSONObject tempObj;
                                    for (int i = 0, len = spotableMemberships.length(); i < len; i++) {
                                        tempObj = (JSONObject) spotableMemberships.get(i);
                                        Gson gson = new Gson();
                                        Membership membership = gson.fromJson(String.valueOf(tempObj), Membership.class);
                                        memberships.add(membership);
                                    }

                                    // The first membership's UID and text form are committed
                                    // synchronously before getdetails reads them.
                                    if (memberships.size() > 0) {

                                        editor.putString("membershipUID", memberships.get(0).getMembershipUID());
                                        editor.putString("spotablemembership", memberships.get(0).toString());
                                        editor.commit();
                                    }
                                }

                                JSONArray spotableNews = null;
                                spotableNews = obj.getJSONArray("news");
                                if (spotableNews != null) {

                                    JSONObject tempObj;
                                    for (int i = 0, len = spotableNews.length(); i < len; i++) {
                                        tempObj = (JSONObject) spotableNews.get(i);
                                        Gson gson = new Gson();
                                        Nea neo = gson.fromJson(String.valueOf(tempObj), Nea.class);
                                        news.add(neo);
                                    }
                                }

                                JSONArray spotableCompanies = null;
                                spotableCompanies = obj.getJSONArray("companies");
                                if (spotableCompanies != null) {

                                    JSONObject tempObj;
                                    for (int i = 0, len = spotableCompanies.length(); i < len; i++) {
                                        tempObj = (JSONObject) spotableCompanies.get(i);
                                        Gson gson = new Gson();
                                        Company company = gson.fromJson(String.valueOf(tempObj), Company.class);
                                        companies.add(company);
                                    }
                                }


                                JSONArray spotableBookings = null;
                                spotableBookings = obj.getJSONArray("spotablebookings");
                                if (spotableBookings != null) {

                                    JSONObject tempObj;
                                    for (int i = 0, len = spotableBookings.length(); i < len; i++) {
                                        tempObj = (JSONObject) spotableBookings.get(i);
                                        Gson gson = new Gson();
                                        Booking booking = gson.fromJson(String.valueOf(tempObj), Booking.class);
                                        bookings.add(booking);
                                    }
                                }


                                // Cleared in place, so a parse that fails partway leaves only the
                                // items added so far.
                                notifications.clear();
                                JSONArray notifs = null;
                                notifs = obj.getJSONArray("unreadmessages");
                                if (notifs != null) {

                                    JSONObject tempObj;
                                    for (int i = 0, len = notifs.length(); i < len; i++) {
                                        tempObj = (JSONObject) notifs.get(i);
                                        Gson gson = new Gson();
                                        Notify notif = gson.fromJson(String.valueOf(tempObj), Notify.class);
                                        notifications.add(notif);
                                    }
                                }


                                // Each appimages entry is parsed as a Nea; getdetails later picks
                                // them out by getNameEl.
                                appimages.clear();
                                JSONArray imgs = null;
                                imgs = obj.getJSONArray("appimages");
                                if (notifs != null) {

                                    JSONObject tempObj;
                                    for (int i = 0, len = imgs.length(); i < len; i++) {
                                        tempObj = (JSONObject) imgs.get(i);
                                        Gson gson = new Gson();
                                        Nea img = gson.fromJson(String.valueOf(tempObj), Nea.class);
                                        appimages.add(img);
                                    }
                                }

                                usermessage = obj.getString("usermessage");
                                usermessage2 = obj.getString("usermessage2");

                                // These flags, read with getInt, decide in getdetails whether the
                                // renew label, panel and button appear.
                                renew = obj.getInt("renew");
                                renewshow = obj.getInt("renewshow");
                                haswaitinglist = obj.getInt("haswaitinglist");

                                if (obj.has("mainimgurl") && !obj.getString("mainimgurl").equals("")) {
                                    mainimgurl = obj.getString("mainimgurl");
                                } else {
                                    mainimgurl = "";
                                }

                                // Runs only after every key above has been read without an
                                // exception.
                                getdetails();
                            }
                        } catch (Exception e) {
                            // This stops the spin if the top of onResponse has not stopped it.
                            if (isRotating) spinAction();
                            e.printStackTrace();
                            Log.d("page", "exception ");
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any Volley error, such as a timeout or an HTTP error, the spinner
                        // stops and the error is logged. Nothing is shown to the user and the
                        // screen keeps its previous content.
                        spinAction();
                        VolleyLog.d("Error: " + error.getMessage());

                        if ((error != null) && (error.networkResponse != null)
                                && (error.networkResponse.statusCode != 401)) {
                            int statusCode = error.networkResponse.statusCode;
                        }

                    }
                }) {

            // Volley uses getParams only for the body of POST or PUT requests; this request is a
            // GET.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }

        };


        // Each attempt times out after 10 s. With Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry waits 20 s, so onErrorResponse can take about 30 s to fire.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }


    /**
     * Shows the renew panel. It makes tView visible, adds it back to rview if closestView removed
     * it, and slides it in from 1700 px above over 300 ms. The image bounces for 500 ms after a
     * 300 ms delay, so the bounce starts as the slide ends.
     */
    public void renewit() {

        tView.setVisibility(View.VISIBLE);
        try {
            // rview.findViewById returns null once the panel has been removed, which signals that
            // it must be added back. Exceptions here are ignored.
            if (rview.findViewById(R.id.tView) == null) {
                rview.addView(tView);
            }
        } catch (Exception e) {
        }

        TranslateAnimation animate = new TranslateAnimation(0, 0, -1700, 0);
        animate.setDuration(300);
        animate.setRepeatCount(0);
        animate.setRepeatMode(0);
        animate.setStartOffset(0);
        animate.setFillAfter(true);
        tView.startAnimation(animate);


        YoYo.with(Techniques.BounceInDown)
                .delay(300)
                .duration(500)
                .repeat(0)
                .playOn(timageView);


    }

    /**
     * Hides the renew panel. It starts a 300 ms slide down by 3700 px after a 100 ms offset and
     * removes tView from rview at once, so renewit has to add it back before the next show.
     */
    public void closestView(View view) {

        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 3700);
        animate.setDuration(300);
        animate.setRepeatCount(0);
        animate.setRepeatMode(Animation.REVERSE);
        animate.setStartOffset(100);
        animate.setFillAfter(true);
        tView.startAnimation(animate);

        try {
            rview.removeView(tView);
        } catch (Exception e) {
        }

    }


    /**
     * Renders the state left by the last parse: avatar, QR code, renew prompt, name, membership,
     * next booking, first news item, company list, unread messages and server images, then pushit.
     * It reads the lists without null checks, so it must only run after a parse has assigned them.
     */
    public void getdetails() throws WriterException {

        // A stored avatar file name is appended to the customer image path and drawn round by
        // CircleTransform. Without one, the default drawable is set.
        String avatar = pref.getString("avatar", "");
        if (!avatar.equals("")) {
            String posterPath = "https://www.service-host.example/Images/customers/" + avatar;
            Picasso.with(activity).load(posterPath)
                    .transform(new CircleTransform()).placeholder(R.drawable.avatar).error(R.drawable.avatar)
                    .into(avatar_img);
        } else {
            avatar_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.hello));
        }

        String appUserUID = pref.getString("appUserUID", "");
        // The 120×120 encode only tests that the UID can be encoded, since encodeAsBitmap returns
        // null on any failure. The bitmap shown comes from a separate 150×150 encode.
        if (encodeAsBitmap(appUserUID, 120, 120) != null) {

            Bitmap bitmap = encodeAsBitmap(appUserUID, 150, 150);
            img_qrcode.setImageBitmap(bitmap);
        }

        // renew == 1 always shows the label. The panel also needs renewshow == 1, the
        // membershipRemind preference at 1, and renewSeen still at 0.
        if (renew == 1) {
            lbl_syndomi_renew.setText(" " + usermessage + " ");
            lbl_syndomi_renew.setVisibility(View.VISIBLE);
            if (renewshow == 1 && renewSeen == 0 && pref.getInt("membershipRemind", 0) == 1) {

                renewSeen = 1;
                ttitleView.setText(usermessage);
                tmessageView.setText("");
                // The hint replaces the empty message only when the preference holds non-empty
                // text.
                if (!pref.getString("membershipReminderHint", "").equals("")) {
                    tmessageView.setText(pref.getString("membershipReminderHint", ""));
                }
                renewit();
                // The pay button appears only when payOnline is 1. Nothing here hides it again, so
                // once shown it stays for this instance.
                if (pref.getInt("payOnline", 0) == 1) {
                    button_renew.setVisibility(View.VISIBLE);
                }

            }
        }

        // Both names missing gives a single space.
        lbl_name.setText(pref.getString("appUserFName", "") + " " + pref.getString("appUserLName", ""));


        ////////////// ΣΥΝΔΡΟΜΗ //////////////
        if (memberships.size() > 0) {
            // Only the first membership is shown. Its end date goes from yyyy-MM-dd'T'HH:mm:ss to
            // dd-MM-yyyy. Without a membership the QR code is made INVISIBLE, which keeps its
            // space in the layout.
            lbl_syndomi_title.setText(memberships.get(0).getMembershipTitle());
            img_qrcode.setVisibility(View.VISIBLE);

            String isxyei = "Ισχύς έως ";
            isxyei = isxyei + UtilitiesWorx.getStringDatetoDateString(memberships.get(0).getEnds(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
            lbl_syndromi_isxis.setText(isxyei);

        } else {
            lbl_syndomi_title.setText("Δεν υπάρχει ενεργή συνδρομή");
            lbl_syndromi_isxis.setText("");
            img_qrcode.setVisibility(View.INVISIBLE);
        }

        ////////////// ΕΠΟΜΕΝΟ ΡΑΝΤΕΒΟΥ //////////////
        if (bookings.size() > 0) {
            // Stored in the field that goBooking opens. The else branch nulls it, so goBooking
            // then falls back to a new booking.
            booking = bookings.get(0);

            // The same timestamps are formatted four ways to build the line "weekday dd/MM
            // HH:mm-HH:mm": full weekday name, day and month, start time, and end time.
            String ddMM = UtilitiesWorx.getStringDatetoDateString(booking.getReservationStarts(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM");
            String dayOfTheWeek = UtilitiesWorx.getStringDatetoDateString(booking.getReservationStarts(), "yyyy-MM-dd'T'HH:mm:ss", "EEEE");
            String hmstart = UtilitiesWorx.getStringDatetoDateString(booking.getReservationStarts(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm");
            String hmend = UtilitiesWorx.getStringDatetoDateString(booking.getReservationEnds(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm");

            lbl_next_booking.setText(booking.getServiceName());
            lbl_next_booking_date.setText(dayOfTheWeek + " " + ddMM + " " + hmstart + "-" + hmend);
        } else {
            booking = null;
            lbl_next_booking.setText("Ξεκίνα τώρα");
            lbl_next_booking_date.setText("");
        }

        ////////////// ΝΕΑ //////////////
        if (news.size() > 0) {
            String newsurl = "";
            neo = news.get(0);

            lbl_news.setText(neo.getNameEl());

            ////////////// ΗΜ/ΝΙΑ: //////////////
            String ddmmyyyy = UtilitiesWorx.getStringDatetoDateString(neo.getDatein(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd/MM/yyyy");
            // News dates carry milliseconds, hence .SSS in the input pattern, unlike the other
            // dates.
            lbl_news_date.setText("Ημ/νία: " +ddmmyyyy);

            if(neo.getImg1() != null && !neo.getImg1().equals("")) {
                newsurl = "https://www.service-host.example/Images/News/" + neo.getImg1();
            }
            // With no img1, the news image keeps whatever it showed before.
            if (!newsurl.equals("")) {
                Picasso.with(activity).load(newsurl)
                        .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                        .into(lbl_news_small_img);
            }

        } else {
            // An empty news list clears both texts but leaves the image view as it was.
            lbl_news.setText("");
            lbl_news_date.setText("");
        }

        // The list is rebound only in multi-company mode with at least one company. Otherwise the
        // previous adapter and its data stay on screen.
        if(multicompanybookings == 1 && companies.size() > 0) {
            adapter = new CompanyRecycleViewAdapter(activity, companies, mContext,"list");
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


        ////////////// ΕΝΗΜΕΡΩΣΗ noseen //////////////
        if (notifications.size() > 0) {
            // Builds one text from all unread messages. Example: {title A, message B} then {no
            // title, message C} gives "A\nB\n", then "A\nB\n" + "\n\n" + "C\n".
            String textmsg = "";
            String title = "";
            String message = "";
            for (Notify notif : notifications) {
                title = "";
                message = "";
                if (notif.getTitle() != null && !notif.getTitle().equals("")) {
                    title = notif.getTitle() + "\n";
                }
                if (notif.getMessage() != null && !notif.getMessage().equals("")) {
                    message = notif.getMessage() + "\n";
                }

                // The separator goes before every item except while the text is still empty, so a
                // first item with neither title nor message adds no gap.
                if (!textmsg.equals("")) {
                    textmsg = textmsg + "\n\n" + title + message;
                } else {
                    textmsg = textmsg + title + message;
                }
            }


            // The bar appears only if at least one message had text. Its action calls seen to
            // report the messages read, and it stays up for 50 s or until swiped away.
            if (!textmsg.equals("")) {

                CookieBar.build(this)
                        .setTitleColor(R.color.itw_black)
                        .setMessageColor(R.color.itw_black)
                        .setIcon(R.drawable.snack_info)
                        .setBackgroundColor(R.color.itw_gray_disabled)
                        .setTitle("Ενημέρωση:")
                        .setMessage(textmsg)
                        .setAction(R.string.seen, new OnActionClickListener() {
                            public void onClick() {
                                seen();
                            }
                        })
                        .setDuration(50000)
                        .setCookiePosition(Gravity.TOP) // CookieBar will be displayed on the top of the screen
                        .setAnimationIn(android.R.anim.slide_in_left, android.R.anim.slide_in_left)
                        .setAnimationOut(android.R.anim.slide_out_right, android.R.anim.slide_out_right)
                        .setSwipeToDismiss(true)
                        .show();

            }

        }

        ////////////// ΕΙΚΟΝΕΣ //////////////
        if (appimages.size() > 0) {
            // Entries are matched by getNameEl, and when a name repeats the last entry wins. Null
            // names match nothing.
            for (Nea img : appimages) {
                if (img.getNameEl() != null && img.getNameEl().equals("logo")) {
                    row_logo = img.getImg1();
                    if (!row_logo.equals("")) {
                        Picasso.with(activity).load(row_logo)
                                .into(img_logo);
                    }
                }

                if (img.getNameEl() != null && img.getNameEl().equals("row_main")) {
                    row_main = img.getImg1();
                    if (!row_main.equals("")) {
                        Picasso.with(activity).load(row_main).into(img_main);
                    }
                }

                if (img.getNameEl() != null && img.getNameEl().equals("row_1")) {
                    row_1 = img.getImg1();
                    if (!row_1.equals("")) {
                        Picasso.with(activity).load(row_1).into(img_row_1);
                    }
                }

                if (img.getNameEl() != null && img.getNameEl().equals("row_2")) {
                    row_2 = img.getImg1();
                    if (!row_2.equals("")) {
                        Picasso.with(activity)
                                .load(row_2).into(img_row_2);
                    }
                }


                if (img.getNameEl() != null && img.getNameEl().equals("row_3")) {
                    row_3 = img.getImg1();
                    if (!row_3.equals("")) {
                        Picasso.with(activity)
                                .load(row_3).into(img_row_3);
                    }
                }


                if (img.getNameEl() != null && img.getNameEl().equals("row_calendar")) {
                    row_calendar = img.getImg1();
                }

                if (img.getNameEl() != null && img.getNameEl().equals("row_booking")) {
                    row_booking = img.getImg1();
                }

                if (img.getNameEl() != null && img.getNameEl().equals("row_news")) {
                    row_news = img.getImg1();
                }

                if (img.getNameEl() != null && img.getNameEl().equals("row_login")) {
                    row_login = img.getImg1();
                }

                if (img.getNameEl() != null && img.getNameEl().equals("row_account")) {
                    row_account = img.getImg1();
                }


            }
        }

        // Runs after the screen is drawn, on every successful load.
        pushit();

    }

    ////NOTIFY SEEN
    public void seen() {

        // Reports the unread messages as seen for customeruid. The reply's StatusCode and msg are
        // read but change nothing, and parse errors are swallowed.
        APIService.notificationSeen(new UtilitiesWorx.VolleyCallback() {
            @Override
            public void onSuccess(int result, String postrequest) {

                if (result == 1) {

                    JSONObject obj = null;

                    try {
                        obj = new JSONObject(postrequest);

                        String status = obj.getString("StatusCode");
                        String msg = obj.getString("msg");

                    } catch (Exception ex) {

                    }

                }

            }
        }, activity, mContext, rview,"YOUR_API_TOKEN", customeruid,"");


    }


    /**
     * Follows a push path stored in the pushurl preference. The path is split on "/" and the first
     * segment picks the screen: News opens NewsViewActivity, WaitingList opens ReserveActivity.
     * The preference is removed on navigation, so each push is followed once. Any exception is
     * swallowed.
     */
    public void pushit() {

        try {
            pushurl = pref.getString("pushurl", "");
            if (pushurl != null && !pushurl.equals("")) {

                List<String> itemsList = Arrays.asList(pushurl.split("/"));
                // split drops trailing empty segments, so "News/a/" gives two parts and is
                // ignored. At least three parts are needed.
                if (itemsList.size() > 2) {


                    String pushtype = itemsList.get(0);
                    // For "News/x/42", pushid is "42", and the extra below is the Integer 42.
                    String pushid = itemsList.get(2);

                    if (pushtype.equals("News")) {
                        if (pushid != null && !pushid.equals("")) {
                            // The key is removed before Integer.valueOf runs. A non-numeric id
                            // therefore uses up the push without opening anything.
                            pushurl = "";
                            SharedPreferences.Editor editorx = pref.edit();
                            editorx.remove("pushurl");
                            editorx.commit();
                            Intent i = new Intent(activity, NewsViewActivity.class);
                            i.putExtra("pushid", Integer.valueOf(pushid));
                            setResult(Activity.RESULT_OK, i);
                            startActivityForResult(i, 1);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }

                    ////WAITING LIST PUSH
                    // WaitingList/scheduleUID/dayInfos2/comid/serviceUID
                    if (pushtype.equals("WaitingList")) {

                        // Five segments are needed. comid is parsed before the preference is
                        // removed, so a non-numeric comid throws and leaves the push stored for
                        // the next call.
                        if (itemsList.size() > 4) {
                            String scheduleUID = itemsList.get(1);
                            String dayInfos2 = itemsList.get(2);
                            Integer comid = Integer.valueOf(itemsList.get(3));
                            String serviceUID = itemsList.get(4);



                            pushurl = "";
                            SharedPreferences.Editor editorx = pref.edit();
                            editorx.remove("pushurl");
                            editorx.commit();
                            Intent i = new Intent(activity, ReserveActivity.class);

                            i.putExtra("scheduleUID", scheduleUID);
                            i.putExtra("serviceUID", serviceUID);
                            i.putExtra("dayInfos2", dayInfos2);
                            i.putExtra("comid", comid);
                            // setResult sets this activity's own result for its caller, not the
                            // child's. The child's return arrives in onActivityResult.
                            setResult(Activity.RESULT_OK, i);
                            startActivityForResult(i, 1);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }

                }

            }
        } catch (Exception e) {
        }

    }


    /**
     * Toggles the refresh icon. When idle, it starts the rotate animation, held at its end state
     * by setFillAfter. When spinning, it posts clearAnimation 2 s later on the calling thread's
     * Looper. Calls must pair up: one start, then exactly one stop.
     */
    public void spinAction() {

        try {
            if (!isRotating) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                animation.setFillAfter(true);
                btn_refresh.startAnimation(animation);
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        btn_refresh.clearAnimation();
                    }
                }, 2000);
            }
        } catch (Exception e) {
        }

        // Flipped even when the animation code throws, so the start/stop pairing holds.
        isRotating = !isRotating;

    }

    /**
     * Reloads all data; fetchData checks the network first.
     */
    public void goRefresh(View view) {

        fetchData();
    }

    public void goCustomer(View view) {
        Intent i = new Intent(this, DetailsActivity.class);

        // Only this activity's result for its own caller is set here. Every child uses request
        // code 1, and its return reloads the data through onActivityResult.
        setResult(Activity.RESULT_OK, i);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


    }

    public void goNews(View view){
        Intent i = new Intent(this, NewsListActivity.class);
        setResult(Activity.RESULT_OK, i);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Does nothing while there is no membership.
     */
    public void goMembership(View view) {
        if (memberships.size() > 0) {
            Intent i = new Intent(this, MemberShipActivity.class);

            setResult(Activity.RESULT_OK, i);
            startActivityForResult(i, 1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    }

    /**
     * Opens the next booking by its reservation UID, or falls through to goNewBooking when
     * getdetails found none.
     */
    public void goBooking(View view) {
        if(booking != null) {

            Intent i = new Intent(this, BookingActivity.class);
            i.putExtra("reservationuid", booking.getRESERVATIONUID());
            setResult(Activity.RESULT_OK, i);
            startActivityForResult(i, 1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else{
            // Passes the same View on, so the membership check in goNewBooking still applies.
            goNewBooking(view);
        }
    }


    public void goBookings(View view) {
        Intent i = new Intent(this, BookingsActivity.class);
        setResult(Activity.RESULT_OK, i);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * A new booking needs a membership; without one, the tap does nothing. In multi-company mode
     * the company panel slides in, and its row taps open AvailableDatesActivity with a company.
     * Otherwise AvailableDatesActivity opens without company extras.
     */
    public void goNewBooking(View view) {
        if (memberships.size() > 0) {
            if(multicompanybookings == 1){
                expanded = false;
               openclosesView();



            }else{
                Intent i = new Intent(this, AvailableDatesActivity.class);
                setResult(Activity.RESULT_OK, i);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }

    }

    /**
     * Clears the session preferences and sets isLogged to 0, so the next onCreate comes here
     * again. commit is synchronous, so the cleared state is written before the login screen
     * starts.
     */
    public void logout() {

        SharedPreferences.Editor editor = pref.edit();

        editor.remove("appUserUID");
        editor.remove("appUserName");
        editor.remove("appUserToken");
        editor.remove("appUserEmployeeId");
        editor.remove("appUserUsername");
        editor.remove("appUserPassword");
        editor.remove("appUserName");
        editor.remove("appUserPassword");
        editor.remove("appUserToken");
        editor.remove("COMUID");
        editor.remove("scenario");
        editor.remove("company");
        editor.remove("scenarios");
        editor.remove("companies");
        editor.remove("ScenarioisMoney");
        editor.remove("loyaldigits");
        editor.putInt("isLogged", 0);
        editor.commit();

        // Calling finish first keeps the home screen off the back stack; the transition animates
        // the login screen's entrance.
        finish();
        startActivity(new Intent(activity, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Sets the visibility at once, then fades alpha to 1 or 0 over the system's short animation
     * time. The end listener sets the same visibility again, so the final state holds once the
     * fade finishes.
     */
    private void showProgress(final boolean show) {

        // The platform's short animation duration, in milliseconds.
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

    /**
     * Hides the keyboard for the focused view. With nothing focused, getCurrentFocus returns null,
     * and the resulting exception is printed and ignored.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Renders str as a QR code bitmap of the size ZXing returns for the requested width and
     * height. It returns null on any failure.
     */
    Bitmap encodeAsBitmap(String str, Integer WIDTH, Integer HEIGHT) throws WriterException {
        try {
            // The matrix is walked row by row, with pixel (x, y) at index y*w + x. Example: in a
            // 150×150 matrix, (3, 2) lands at 2*150+3 = 303, out of 22500 entries.
            BitMatrix result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, WIDTH, HEIGHT, null);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Dark modules take the black colour resource and light ones itw_white, looked
                    // up again for each pixel.
                    pixels[offset + x] = result.get(x, y) ? activity.getResources().getColor(R.color.black):activity.getResources().getColor(R.color.itw_white);
                }
            }
            // ARGB_8888 holds the full colour values written into pixels.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, WIDTH, 0, 0, w, h);
            return bitmap;
        } catch (Exception iae) {
            iae.printStackTrace();
            return null;
        }
    }

    /**
     * Unregisters the receiver added in onCreate, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Every child is started with request code 1, and requestCode is not checked here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK and RESULT_CANCELED (for example, leaving with back) both reload. Custom
        // result codes do not.
        if ((resultCode == Activity.RESULT_OK) || (resultCode == Activity.RESULT_CANCELED)) {
            fetchData();
        }
    }

    /**
     * Closes the company panel; expanded = true selects the slide-out branch.
     */
    public void closesView(View view) {
        expanded = true;
        openclosesView();
    }


    /**
     * Slides the company panel in or out depending on expanded. The in branch adds mView back to
     * rview if a previous close removed it, slides it up from 1700 px over 300 ms, then bounces it
     * for 500 ms after a 300 ms delay. The out branch starts a 1700 px slide down, hides the panel
     * and removes it from rview.
     */
    public void openclosesView() {
        // Made visible first, so either branch starts from a visible view.
        mView.setVisibility(View.VISIBLE);

        if (expanded) {
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, 1700);
            animate.setDuration(300);
            animate.setRepeatCount(0);
            animate.setRepeatMode(0);
            animate.setStartOffset(0);
            animate.setFillAfter(true);
            mView.clearFocus();
            mView.startAnimation(animate);
            mView.setVisibility(View.GONE);
            rview.removeView(mView);

        } else {

            // After a close, rview no longer finds mView; it must be added back before it can
            // animate.
            if(rview.findViewById(R.id.mView) == null) {
                rview.addView(mView);
            }
            mView.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(0, 0, 1700, 0);
            animate.setDuration(300);
            animate.setRepeatCount(0);
            animate.setRepeatMode(0);
            animate.setStartOffset(0);
            animate.setFillAfter(true);
            mView.startAnimation(animate);


            YoYo.with(Techniques.Bounce)
                    .delay(300)
                    .duration(500)
                    .repeat(0)
                    .playOn(mView);
        }

    }

    /**
     * Callback used by RecyclerTouchListener for row gestures. The listener in onCreate acts only
     * on single taps.
     */
    public interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Reads the action and pushid extras, then calls pushit. pushit takes its path only from the
     * pushurl preference, so the broadcast navigates only if that preference is set.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getStringExtra("action");
            String pushid = intent.getStringExtra("pushid");

            // Runs on each "PushNavigation" broadcast, even between loads.
            pushit();
        }
    };


}
