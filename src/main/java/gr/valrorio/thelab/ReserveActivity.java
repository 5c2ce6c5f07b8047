/*
 * Shows one bookable class slot and lets the logged-in user reserve it, join its waiting list or
 * leave that list. onCreate reads the slot ids from the launching intent and preferences,
 * fetchData loads the calendar, and getdetails renders the first entry and stores the schedule id,
 * booking date, open-gym flag, reminder text and time, and waiting-list id that the later requests
 * send. The buttons confirm through dialogs and then call createBooking, createWaiting or
 * cancelWaiting, each signed with a SHA-1 transaction token. A booking schedules an exact-alarm
 * reminder and opens BookingActivity, while waiting-list changes refetch the slot. Open-gym slots
 * need an arrival hour picked through hour_select first.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gr.valrorio.thelab.Models.Calendars;
import gr.valrorio.thelab.Models.Company;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Services.NotificationService;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are shared state: onCreate and getdetails fill them, and the request methods
 * and their Volley callbacks read and update them. Volley delivers those callbacks on the main
 * thread, so they never run concurrently with the click handlers.
 */
public class ReserveActivity extends AppCompatActivity {

    protected Context mContext;
    private View mProgressView;
    /**
     * Refilled from the appUserUID preference on every generate_trans_token call, so the token
     * uses the current stored user even if this field was set earlier.
     */
    String customeruid = "";
    String booking_code = "";
    String reservationuid = "";
    String serviceUID = "";
    /**
     * The date extra from the launching intent, used only as the date parameter of fetchData; the
     * booking requests send bookingdate, which getdetails copies from the server's entry.
     */
    String dayInfos2 = "";
    String bookingdate = "";
    TextView lbl_next_booking_code, lbl_next_booking, lbl_next_booking_date, lbl_next_booking_trainer, lbl_next_booking_description, lbl_next_booking_date_confirmed, noresults;
    LinearLayout linear_2,linear_location;
    TextView lbl_location;
    CardView cardview_2, cardview_3;
    RelativeLayout rview;
    SharedPreferences pref;
    Activity activity;
    Button closebtn, bookbtn, waitingbtn, hourbtn;
    View hour_view;
    ImageView topImageView, img_qrcode;
    String title, title_action = "";
    /**
     * Epoch time for the reminder alarm. Scheduled classes compute it in getdetails, open-gym
     * slots only after a successful booking, once the chosen hour is known.
     */
    long notification_millis;
    Date class_starting;
    String scheduleUID = "";
    String notification_title = "";
    String notification_txt = "";
    /**
     * Arrival hour picked in the hour dialog. While it is empty, createBooking, createWaiting and
     * cancelWaiting refuse to send anything for an open-gym slot.
     */
    String starts_time_peaked = "";
    /**
     * Holds the slot's day plus the T separator after getdetails; createBooking appends the chosen
     * hour to build the full start time it parses.
     */
    String peaked_date_string = "";
    /**
     * Calendar entries from the last fetchData call; getdetails displays only index 0.
     */
    ArrayList<Calendars> items;
    List<String> hours;
    /**
     * isOpenGym is true only when the entry's booking type is 2; a null type counts as a regular
     * class.
     */
    Boolean isOpenGym = false, fromaction;
    /**
     * Checked row of the hour dialog, starting at 0, so the first opening marks the first hour as
     * chosen.
     */
    Integer selectedIndex = 0,isLogged;
    /**
     * Offset handed with the class start to UtilitiesWorx.getDateInMillis to get the reminder
     * time; it comes from the bookingReminderMin preference, default 60.
     */
    Integer bookingReminderMin = 60;
    String bookingReminderHint = "";
    /**
     * -99 marks that no comid extra was passed; in that case fetchData sends no comid parameter
     * and getdetails keeps the location row hidden.
     */
    int comid=-99;
    String cominfos="";
    Company company=null;
    /**
     * The user's waiting-list entry for this slot, empty when they are not on the list;
     * cancelWaiting sends it to identify the entry to remove.
     */
    String waitinglistuid="";

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it starts, which the result API requires. hasPermission uses it to open
     * the exact-alarm settings screen.
     */
    ActivityResultLauncher<Intent> startActivityForResult =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                int resultCode = result.getResultCode();
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up and preferences read before any request can start, because every
        // callback below writes into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        mProgressView = findViewById(R.id.login_progress);
        rview =  findViewById(R.id.rview);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        activity = this;
        mContext = getApplicationContext();
        bookbtn =  findViewById(R.id.bookbtn);
        waitingbtn =  findViewById(R.id.waitingbtn);
        cardview_2 = (CardView) findViewById(R.id.cardview_2);
        cardview_3 = (CardView) findViewById(R.id.cardview_3);
        // The waiting-list card and the optional rows start hidden; getdetails decides which of
        // them to show for the fetched entry.
        cardview_3.setVisibility(View.GONE);
        lbl_next_booking = (TextView) findViewById(R.id.lbl_syndomi_title);
        lbl_next_booking_code = (TextView) findViewById(R.id.lbl_gym);
        lbl_next_booking_date = (TextView) findViewById(R.id.lbl_syndromi_isxis);
        lbl_next_booking_trainer = (TextView) findViewById(R.id.lbl_syndromi_duration);
        lbl_next_booking_date_confirmed = (TextView) findViewById(R.id.lbl_next_booking_date_confirmed);
        lbl_next_booking_description = (TextView) findViewById(R.id.lbl_next_booking_description);
        lbl_next_booking_description.setVisibility(View.GONE);
        linear_2 = (LinearLayout) findViewById(R.id.linear_2);
        linear_location = (LinearLayout) findViewById(R.id.linear_location);
        linear_location.setVisibility(View.GONE);
        lbl_location = (TextView) findViewById(R.id.lbl_location);
        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
        hourbtn = (Button) findViewById(R.id.hourbtn);
        hourbtn.setVisibility(View.GONE);
        hour_view = findViewById(R.id.hour_view);
        hour_view.setVisibility(View.GONE);
        // The lists and class_starting are created here so fetchData can clear items and the
        // open-gym code can read hours before any response has arrived.
        items = new ArrayList<Calendars>();
        hours = new ArrayList<String>();
        class_starting = new Date();

        Intent intent = getIntent();
        // Missing extras come back as null from getStringExtra and are passed on unchanged as
        // request parameters.
        scheduleUID = intent.getStringExtra("scheduleUID");
        serviceUID = intent.getStringExtra("serviceUID");
        dayInfos2 = intent.getStringExtra("dayInfos2");
        reservationuid = intent.getStringExtra("reservationuid");
        fromaction = intent.getBooleanExtra("fromaction", false);
        comid = intent.getIntExtra("comid", -99);
        cominfos = intent.getStringExtra("cominfos");
        bookingReminderMin = pref.getInt("bookingReminderMin", 60);
        bookingReminderHint = pref.getString("bookingReminderHint", "");
        // Data is fetched only for a stored non-zero isLogged flag; without it, no request is made
        // and the labels keep the text from the layout.
        if (pref.getInt("isLogged", 0) != 0) {
            customeruid = pref.getString("appUserUID", "");
            isLogged = pref.getInt("isLogged", 0);
            System.out.println("isLogged:------" + isLogged);
            fetchData();
        }
        // The confirmation text is built from the current label texts, so it names the slot and
        // time that getdetails last rendered; only the positive button sends the booking.
        bookbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                builder.setTitle("Kαταχώριση Κράτησης")
                        .setMessage("Είστε σίγουροι για την καταχώριση της κράτησης για " + lbl_next_booking.getText() + " την " + lbl_next_booking_date.getText() + ";")
                        .setCancelable(true)
                        .setPositiveButton("ΕΠΙΒΕΒΑΙΩΣΗ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                createBooking();
                            }
                        });
                builder.setNegativeButton("Άκυρο", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
        // The button tag, set by getdetails, picks the dialog: -1 means the user is already on the
        // list, so it offers removal, and any other tag offers joining. Before getdetails has set
        // a tag, the dialog gets only the negative button.
        waitingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.MyDialogTheme);
                if (waitingbtn.getTag() != null) {
                    // The tag is stored as an Integer, so its string form is parsed back to
                    // compare with -1.
                    if (Integer.valueOf(waitingbtn.getTag().toString()) == -1) {
                        builder.setTitle("Διαγραφή απο την λίστα αναμονής")
                                .setMessage("Είστε σίγουροι οτι θέλετε να ακυρώσετε την εγγραφή σας απο την λίστα αναμονής για " + lbl_next_booking.getText() + " την " + lbl_next_booking_date.getText() + ";")
                                .setCancelable(true)
                                .setPositiveButton("ΕΠΙΒΕΒΑΙΩΣΗ", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        cancelWaiting();
                                    }
                                });
                    }else{
                        builder.setTitle("Εγγραφή στην λίστα αναμονής")
                                .setMessage("Είστε σίγουροι για την εγγραφή σας στην λίστα αναμονής για " + lbl_next_booking.getText() + " την " + lbl_next_booking_date.getText() + ";")
                                .setCancelable(true)
                                .setPositiveButton("ΕΠΙΒΕΒΑΙΩΣΗ", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        createWaiting();
                                    }
                                });
                    }
                }
                builder.setNegativeButton("Άκυρο", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
        // Runs on every creation, so the settings screen reopens each time the activity is created
        // while exact alarms are still not allowed.
        hasPermission(mContext);
    }

    /**
     * Loads the calendar entries for this slot and hands the first one to getdetails. It returns
     * early, without showing the spinner, when there is no network connection.
     */
    public void fetchData(){
        if (!UtilitiesWorx.haveNetworkConnection(activity,mContext)) {
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.", activity);
            return;
        }
        System.out.println("onStart");
        showProgress(true);
        // Clearing first matters because createWaiting and cancelWaiting call this again;
        // otherwise the new entries would pile up behind the old ones and index 0 would keep
        // showing stale data.
        items.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("customeruid",pref.getString("appUserUID",""));
        params.put("apitoken","YOUR_API_TOKEN");
        params.put("membershipuid",pref.getString("membershipUID",""));
        params.put("serviceuid",serviceUID);
        params.put("scheduleuid",scheduleUID);
        params.put("date",dayInfos2);
        // comid is sent only when the intent supplied one, which keeps the -99 sentinel out of the
        // request.
        if(comid!=-99){
            params.put("comid",String.valueOf(comid));
        }
        CustomRequest postreq = new CustomRequest(Request.Method.GET, "https://api.booking-service.example/api/api/SpotableGetCalendar", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // Success is judged by the StatusCode string in the JSON body, not by
                            // the HTTP status; any other value shows the server's msg in a
                            // snackbar and leaves the screen unchanged.
                            showProgress(false);
                            String StatusCode =  response.getString("StatusCode");
                            String msg =  response.getString("msg");
                            Log.d("page", "showing length: "+response.length());
                            Log.d("page", "showing results: "+response);
                            if(StatusCode.equals("200")){
                                // getJSONArray throws instead of returning null when list_calendar
                                // is missing, so that case ends in the catch below with the
                                // spinner hidden.
                                JSONArray entries = response.getJSONArray("list_calendar");
                                if (entries != null) {
                                    for (int k = 0; k < entries.length(); k++) {
                                        JSONObject entry = (JSONObject) entries.get(k);
                                        // Each entry is turned back into JSON text and parsed by
                                        // Gson into a Calendars object.
                                        Calendars item = new Gson().fromJson(String.valueOf(entry), Calendars.class);
                                        items.add(item);
                                    }
                                }
                                // An empty list leaves the screen as it is, because getdetails
                                // reads index 0 without checking.
                                if(items.size()>0) {
                                    getdetails();
                                }
                            }else{
                                UtilitiesWorx.snackEm(msg, "Attention", Snackbar.LENGTH_LONG, rview, ReserveActivity.this.activity);
                            }
                        }catch (final Exception e) {
                            showProgress(false);
                            e.printStackTrace();
                            Log.d("page", "exception ");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only hide the spinner and log; the user sees no message.
                showProgress(false);
                VolleyLog.d("Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    // HTTP Status Code: 401 Unauthorized
                }else if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // 10 second timeout, one retry and backoff multiplier 1: Volley adds timeout times
        // multiplier on each retry, so the retry waits 20 seconds and a dead server costs about 30
        // seconds in all.
        postreq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postreq, "json_req");
    }

    /**
     * Renders calendar entry 0 and derives every value the later requests and the reminder need.
     * The caller must ensure items is not empty.
     */
    public void getdetails() {
        Calendars items1 = items.get(0);
        // Cuts a start such as yyyy-MM-ddTHH:mm:ss to its first 16 characters so it matches the
        // parse pattern below; a start shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String start = items1.getStarts().substring(0,16);
        String end = items1.getEnds().substring(0,16);
        String date = UtilitiesWorx.getStringDatetoDateString(start,"yyyy-MM-dd'T'HH:mm","dd/MM");
        String dayofweek = UtilitiesWorx.getStringDatetoDateString(start,"yyyy-MM-dd'T'HH:mm","EEEE");
        String starHourMinute = UtilitiesWorx.getStringDatetoDateString(start,"yyyy-MM-dd'T'HH:mm","HH:mm");
        String endHourMinute = UtilitiesWorx.getStringDatetoDateString(end,"yyyy-MM-dd'T'HH:mm","HH:mm");
        isOpenGym = items1.getBookingType() != null && items1.getBookingType().intValue() == 2;
        lbl_next_booking.setText(items1.getTitle());
        lbl_next_booking_date.setText(dayofweek + " " + date + " " + starHourMinute + "-" + endHourMinute);
        lbl_next_booking_trainer.setText(items1.getStaffName());
        // Free places are total capacity minus reserved; for example 20 and 17 make the label read
        // 3 free places.
        Integer cap = items1.getTotalCapacity() - items1.getTotalReserved();
        lbl_next_booking_code.setText(cap + " διαθέσιμες θέσεις!");
        lbl_next_booking_code.setBackgroundResource(R.drawable.shape_radius_red);
        // The trainer row shows only for a non-empty staff name.
        if (items1.getStaffName() != null && !items1.getStaffName().equals("")) {
            linear_2.setVisibility(View.VISIBLE);
        }else{
            linear_2.setVisibility(View.GONE);
        }
        // The schedule id and date from the server replace the intent values, so the booking and
        // waiting-list requests send exactly what was displayed.
        scheduleUID = items1.getScheduleUID();
        bookingdate = items1.getDayInfos2();
        // The location row needs both a real comid and non-null cominfos; the text is rendered as
        // HTML.
        if(comid!=-99 && cominfos!=null){
            linear_location.setVisibility(View.VISIBLE);
            lbl_location.setText(Html.fromHtml(cominfos));
        }
        // For open gym the arrival hour is not known yet, so the reminder title has no time and
        // the reminder time is computed only after booking. Only the date part of the start, the
        // first 10 characters, is kept, plus the T separator.
        if (isOpenGym == true) {
            hours = items1.getAvailableHours();
            hourbtn.setVisibility(View.VISIBLE);
            hour_view.setVisibility(View.VISIBLE);
            notification_title = items1.getTitle() + " " + date;
            notification_txt = "Υπενθύμιση κράτησης " + items1.getTitle() + " για σήμερα " + dayofweek + " " + date + ". Σε περιμένουμε!";
            peaked_date_string = items1.getStarts().substring(0,10) + "T";
            lbl_next_booking_date_confirmed.setVisibility(View.VISIBLE);
            lbl_next_booking_date_confirmed.setText(items1.getBookingTypeMsg());
        } else {
            hourbtn.setVisibility(View.GONE);
            hour_view.setVisibility(View.GONE);
            lbl_next_booking_date_confirmed.setVisibility(View.GONE);
            // For a scheduled class the start time is fixed, so the reminder time is computed now.
            // If parsing fails, notification_millis keeps its previous value.
            notification_title = starHourMinute + " " + items1.getTitle() + " " + date;
            notification_txt = "Υπενθύμιση κράτησης " + items1.getTitle() + " για σήμερα " + dayofweek + " " + date + " και ώρα " + starHourMinute + ". Σε περιμένουμε!";
            class_starting = UtilitiesWorx.getDateStringToDate(start,"yyyy-MM-dd'T'HH:mm");
            try {
                notification_millis = UtilitiesWorx.getDateInMillis(class_starting, bookingReminderMin);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A non-empty hint from preferences replaces the reminder body for both slot types.
        if (!bookingReminderHint.equals("")) {
            notification_txt = bookingReminderHint;
        }
        // Refreshed on each render, so after a waiting-list change and refetch it matches what the
        // server reports.
        if (items1.getUserWaitingListUID() != null && !items1.getUserWaitingListUID().equals("")) {
            waitinglistuid = items1.getUserWaitingListUID();
        }
        else{
            waitinglistuid = "";
        }
        // The waiting-list card replaces the booking card only when the class has 0 positions and
        // a waiting list is available (1). Otherwise, a null value in either field too, the booking
        // card shows.
        if(items1.getClassHasPositions() != null && items1.getClassHasPositions().intValue() == 0 && items1.getHasAvailableWaitingList()!=null && items1.getHasAvailableWaitingList().intValue() == 1){
            String waitingbtn_txt = "";
            // Already on the list: gray button, tag -1 so the click offers removal, and the
            // free-places label becomes an on-the-list badge. Otherwise: green button, tag 1,
            // offering to join.
            if (items1.getUserWaitingListUID() != null && !items1.getUserWaitingListUID().equals("")) {
                waitingbtn.setBackgroundColor(activity.getResources().getColor(R.color.itw_gray_disabled));
                waitingbtn.setTag(-1);
                lbl_next_booking_code.setText("Eίστε στην λίστα αναμονής");
                lbl_next_booking_code.setBackgroundResource(R.drawable.shape_radius_thalasi);
                waitingbtn_txt = " Ακύρωση αναμονής ";
            }else{
                waitingbtn.setBackgroundColor(activity.getResources().getColor(R.color.itw_green2));
                waitingbtn.setTag(1);
                waitingbtn_txt = " Εγγραφή στην λίστα αναμονής ";
            }
            waitingbtn.setText(waitingbtn_txt);
            cardview_2.setVisibility(View.GONE);
            cardview_3.setVisibility(View.VISIBLE);
        }else{
            cardview_2.setVisibility(View.VISIBLE);
            cardview_3.setVisibility(View.GONE);
        }
        // The description appears only when non-empty and is rendered as HTML.
        if (items1.getServiceDescr() != null && !items1.getServiceDescr().equals("")) {
            lbl_next_booking_description.setVisibility(View.VISIBLE);
            lbl_next_booking_description.setText(Html.fromHtml(items1.getServiceDescr()));
        }
        // Picasso loads the service image from the server's image path into img_qrcode, scaling to
        // fit with a centre crop, and shows the placeholder drawable if loading fails.
        if (items1.getServiceImg() != null && !items1.getServiceImg().equals("")) {
            String urltoLoad = "https://api.booking-service.example/Images/Spotable/" + items1.getServiceImg();
            Picasso.with(activity)
                    .load(urltoLoad) //url
                    .fit().centerCrop()
                    .error(R.drawable.placeholder) //error image
                    .into(img_qrcode);
            img_qrcode.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Sends the reservation for the slot that getdetails stored. On success it broadcasts the new
     * reservation id, schedules the reminder and replaces this screen with BookingActivity.
     */
    public void createBooking(){
        if (!UtilitiesWorx.haveNetworkConnection(activity,mContext)) {
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.", activity);
            return;
        }
        System.out.println("onStart");
        // The spinner is shown before the open-gym hour check, which is why that early return
        // hides it again.
        showProgress(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("apitoken","YOUR_API_TOKEN");
        params.put("customeruid",pref.getString("appUserUID",""));
        params.put("date",bookingdate);
        params.put("scheduleuid",scheduleUID);
        params.put("membershipuid",pref.getString("membershipUID",""));
        // The token and the time string are each formatted from their own reading of the UTC clock
        // in the same yyyy-M-d-H-m-s layout.
        params.put("transaction_tkn",generate_trans_token());
        params.put("transaction_tm",generate_trans_time());
        if(isOpenGym){
            if (starts_time_peaked.equals("")) {
                UtilitiesWorx.snackEm("Επιλέξτε ώρα προσέλευσης.", "Attention", Snackbar.LENGTH_SHORT, rview, activity);
                showProgress(false);
                return;
            }
            params.put("hours_start",starts_time_peaked);
        }
        CustomRequest postreq = new CustomRequest(Request.Method.GET, "https://api.booking-service.example/api/api/SpotableCreateReservation", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            showProgress(false);
                            String StatusCode =  response.getString("StatusCode");
                            String msg =  response.getString("msg");
                            Log.d("page", "showing length: "+response.length());
                            Log.d("page", "showing results: "+response);
                            if(StatusCode.equals("200")){
                                // The new reservation id is broadcast locally under the action
                                // ReserveNotification with the extra index, so other components of
                                // the app that listen for it can refresh.
                                reservationuid = response.getString("Reservation");
                                Log.d("sender", "ReserveNotification >> Broadcasting message");
                                Intent intent = new Intent("ReserveNotification");
                                intent.putExtra("index", reservationuid);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                // Only now is the open-gym start time complete. For example, an
                                // hour of 18:00 is prefixed to the title and turns
                                // peaked_date_string into the day followed by T18:00, which the
                                // pattern parses for the reminder.
                                if(isOpenGym){
                                    notification_title = starts_time_peaked + " " + notification_title;
                                    // peaked_date_string already ends with the "T" separator
                                    peaked_date_string += starts_time_peaked;
                                    class_starting = UtilitiesWorx.getDateStringToDate(peaked_date_string,"yyyy-MM-dd'T'HH:mm");
                                    try {
                                        notification_millis = UtilitiesWorx.getDateInMillis(class_starting, bookingReminderMin);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The reminder id is notification_millis cast to int, so it keeps
                                // only the low 32 bits of the time. The same value is the
                                // PendingIntent request code in scheduleNotification, so two
                                // reminders for the same start time and offset share one alarm,
                                // and the later call replaces the earlier one. If getDateInMillis
                                // threw, notification_millis still holds its previous value, which
                                // is 0 on the first booking.
                                // Without the exact-alarm access this throws; the booking stands, without its reminder.
                                try {
                                    scheduleNotification(mContext, notification_millis, notification_title, notification_txt,"",(int)notification_millis);
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                                // The Handler is created on the main thread, so the posted task
                                // runs there 10 ms later. It closes this screen and opens
                                // BookingActivity with fromaction true and the new reservation id.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        Intent intent = new Intent(activity, BookingActivity.class);
                                        intent.putExtra("fromaction",true);
                                        intent.putExtra("reservationuid",reservationuid);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_right,
                                                R.anim.slide_out_left);
                                    }
                                }, 10);
                            }else{
                                // A non-200 StatusCode leaves the user on this screen with the
                                // server's msg; no reminder is scheduled.
                                UtilitiesWorx.snackEm(msg, "Attention", Snackbar.LENGTH_LONG, rview, ReserveActivity.this.activity);
                            }
                        }catch (final Exception e) {
                            showProgress(false);
                            e.printStackTrace();
                            Log.d("page", "exception ");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showProgress(false);
                VolleyLog.d("Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    // HTTP Status Code: 401 Unauthorized
                }else if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        postreq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postreq, "json_req");
    }

    /**
     * Adds the user to the waiting list for the stored slot, with the same parameters and open-gym
     * hour rule as createBooking. On success it refetches so the card switches to the cancel
     * state.
     */
    public void createWaiting(){
        if (!UtilitiesWorx.haveNetworkConnection(activity,mContext)) {
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.", activity);
            return;
        }
        System.out.println("onStart");
        showProgress(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("apitoken","YOUR_API_TOKEN");
        params.put("customeruid",pref.getString("appUserUID",""));
        params.put("date",bookingdate);
        params.put("scheduleuid",scheduleUID);
        params.put("membershipuid",pref.getString("membershipUID",""));
        params.put("transaction_tkn",generate_trans_token());
        params.put("transaction_tm",generate_trans_time());
        if(isOpenGym){
            if (starts_time_peaked.equals("")) {
                UtilitiesWorx.snackEm("Επιλέξτε ώρα προσέλευσης.", "Attention", Snackbar.LENGTH_SHORT, rview, activity);
                showProgress(false);
                return;
            }
            params.put("hours_start",starts_time_peaked);
        }
        CustomRequest postreq = new CustomRequest(Request.Method.GET, "https://api.booking-service.example/api/api/SpotableCreateWaitingListRequest", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            showProgress(false);
                            String StatusCode =  response.getString("StatusCode");
                            String msg =  response.getString("msg");
                            Log.d("page", "showing length: "+response.length());
                            Log.d("page", "showing results: "+response);
                            if(StatusCode.equals("200")){
                                // The returned id is kept so cancelWaiting can send it even before
                                // the refetch answers; the broadcast carries reservationuid, which
                                // holds the launching intent's value here.
                                waitinglistuid = response.getString("WaitingListUID");
                                Log.d("sender", "ReserveNotification >> Broadcasting message");
                                Intent intent = new Intent("ReserveNotification");
                                intent.putExtra("index", reservationuid);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                // Refetching renders the server's new state: getdetails sets the
                                // gray button, tag -1 and on-the-list badge.
                                fetchData();
                                UtilitiesWorx.snackEm(msg, "Success", Snackbar.LENGTH_LONG, rview, ReserveActivity.this.activity);
                            }else{
                                UtilitiesWorx.snackEm(msg, "Attention", Snackbar.LENGTH_LONG, rview, ReserveActivity.this.activity);
                            }
                        }catch (final Exception e) {
                            showProgress(false);
                            e.printStackTrace();
                            Log.d("page", "exception ");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showProgress(false);
                VolleyLog.d("Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    // HTTP Status Code: 401 Unauthorized
                }else if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        postreq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postreq, "json_req");
    }

    /**
     * Removes the user's waiting-list entry identified by waitinglistuid; unlike the other two
     * requests it sends no date or schedule id. The open-gym hour check still applies.
     */
    public void cancelWaiting(){
        if (!UtilitiesWorx.haveNetworkConnection(activity,mContext)) {
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.", activity);
            return;
        }
        System.out.println("onStart");
        showProgress(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("apitoken","YOUR_API_TOKEN");
        params.put("customeruid",pref.getString("appUserUID",""));
        params.put("waitinglistuid",waitinglistuid);
        params.put("transaction_tkn",generate_trans_token());
        params.put("transaction_tm",generate_trans_time());
        if(isOpenGym){
            if (starts_time_peaked.equals("")) {
                UtilitiesWorx.snackEm("Επιλέξτε ώρα προσέλευσης.", "Attention", Snackbar.LENGTH_SHORT, rview, activity);
                showProgress(false);
                return;
            }
            params.put("hours_start",starts_time_peaked);
        }
        CustomRequest postreq = new CustomRequest(Request.Method.GET, "https://api.booking-service.example/api/api/SpotableCancelWaitingList", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            showProgress(false);
                            String StatusCode =  response.getString("StatusCode");
                            String msg =  response.getString("msg");
                            Log.d("page", "showing length: "+response.length());
                            Log.d("page", "showing results: "+response);
                            if(StatusCode.equals("200")){
                                // Cleared at once so no stale id is sent before the refetch below
                                // restores the server's state.
                                waitinglistuid = "";
                                Log.d("sender", "ReserveNotification >> Broadcasting message");
                                Intent intent = new Intent("ReserveNotification");
                                intent.putExtra("index", reservationuid);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                fetchData();
                                UtilitiesWorx.snackEm(msg, "Info", Snackbar.LENGTH_LONG, rview, ReserveActivity.this.activity);
                            }else{
                                UtilitiesWorx.snackEm(msg, "Attention", Snackbar.LENGTH_LONG, rview, ReserveActivity.this.activity);
                            }
                        }catch (final Exception e) {
                            showProgress(false);
                            e.printStackTrace();
                            Log.d("page", "exception ");
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showProgress(false);
                VolleyLog.d("Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    // HTTP Status Code: 401 Unauthorized
                }else if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        postreq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postreq, "json_req");
    }

    /**
     * Shows or hides the spinner overlay with a fade over the platform's short animation time.
     * Visibility is set before the fade and set again when it ends.
     */
    private void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Current UTC time with unpadded fields, for example 09:05:07 appears as 9-5-7 at the end; it
     * uses the same layout as the time folded into the token.
     */
    public String generate_trans_time() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-M-d-H-m-s");
        sdfDate.setTimeZone( TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        String strDate = sdfDate.format(now);
        return strDate;
    }

    /**
     * SHA-1 of the stored user id, the current UTC time in the same layout as generate_trans_time,
     * and a fixed suffix, returned lower-cased.
     */
    public String generate_trans_token() {
        customeruid = pref.getString("appUserUID","");
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-M-d-H-m-s");
        sdfDate.setTimeZone( TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        String strDate = sdfDate.format(now);
        String concat = customeruid + strDate+"YOUR_TOKEN_SALT";
        // Java platforms must support SHA-1 and UTF-8, so sha1Hash does not return null here in
        // practice, and toLowerCase always has a string to work on.
        String hashtoken = sha1Hash(concat).toLowerCase();
        return hashtoken;
    }

    /**
     * Digests the UTF-8 bytes of the input into the 20-byte SHA-1 value and turns it into text
     * with BookingActivity.bytesToHex. It returns null only if one of the caught exceptions
     * occurs.
     */
    String sha1Hash( String toHash )
    {
        String hash = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance( "SHA-1" );
            byte[] bytes = toHash.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            hash = BookingActivity.bytesToHex( bytes );
        }
        catch( NoSuchAlgorithmException e )
        {
            e.printStackTrace();
        }
        catch( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Opens the hour chooser only when getdetails supplied at least one hour, with the last chosen
     * row pre-checked.
     */
    public void hour_select(View v){
        if(hours.size()>0) {
            DialogSetup(selectedIndex, rview, selectedIndex, "category", hours);
        }
    }

    /**
     * Shows the hours as a single-choice list with selectedValue checked. A pick stores the hour,
     * shows it on the hour button, remembers its row for the next opening and closes the dialog.
     */
    public void DialogSetup(Integer selectedposition, View v, Integer selectedValue, String Category, List<String> hours) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(Html.fromHtml("<b>Επιλέξτε Ώρα : </b>"))
                .setSingleChoiceItems(hours.toArray(new CharSequence[hours.size()]), selectedValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field list; after getdetails it is the same list the dialog
                        // shows, so which indexes the same hour.
                        starts_time_peaked = ReserveActivity.this.hours.get(which);
                        hourbtn.setText("Ωρα Προσέλευσης: " + starts_time_peaked);
                        selectedIndex = which;
                        System.out.println("listener - Spinner selected position: " + which);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Routes Back through closeactivity so the caller gets a result and the slide-out animation
     * plays.
     */
    @Override
    public void onBackPressed() {
        closeactivity();
    }

    /**
     * Returns RESULT_OK with an empty intent whether or not anything was booked; the slide
     * animation runs in the direction opposite to the one used when opening BookingActivity.
     */
    public void closeactivity(){
        Intent retintent = new Intent();
        setResult(Activity.RESULT_OK, retintent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sets an exact wall-clock alarm that wakes the device, even in idle mode, and broadcasts to
     * NotificationService with the title, body, url and id as extras. The id is also the request
     * code, and FLAG_UPDATE_CURRENT makes a matching pending intent take the new extras. A time
     * already in the past fires at once.
     */
    public static void scheduleNotification(Context context, long timeInMillis, String title, String messageBody, String url,Integer notificationId) {
        Intent notificationIntent = new Intent(context, NotificationService.class);
        notificationIntent.putExtra("title",title);
        notificationIntent.putExtra("messageBody",messageBody);
        notificationIntent.putExtra("url",url);
        notificationIntent.putExtra("NOTIFICATION_ID", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    /**
     * Rebuilds the same broadcast intent and request code as scheduleNotification so the matching
     * alarm is cancelled. Pending-intent matching ignores extras, so only notificationId has to
     * agree with the scheduled alarm.
     */
    public static void cancelNotification(Context context, long timeInMillis, String title, String messageBody, String url,Integer notificationId) {
        Intent notificationIntent = new Intent(context, NotificationService.class);
        notificationIntent.putExtra("title",title);
        notificationIntent.putExtra("messageBody",messageBody);
        notificationIntent.putExtra("url",url);
        notificationIntent.putExtra("NOTIFICATION_ID", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,notificationId , notificationIntent, PendingIntent.FLAG_MUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Posts an immediate notification whose tap opens MainActivity with the body, url and a click
     * marker. The fixed id 2 makes each call replace the previous one.
     */
    private void sendNotification(String title,String messageBody,String url) {
        Integer random = 2;
        int notificationId = random;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("name", messageBody);
        intent.putExtra("url", url);
        intent.putExtra("isnotificationclick", "1");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        System.out.println("preurl12 >>>>>"+url);
        // From Android 8 a channel is required. Creating an existing channel again leaves it
        // unchanged, and the grouped post gets a summary notification under id 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_notification_channel";
            String channelName = "My Notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Create the notification channel (required for Android 8.0 and above)
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // Build the notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                    .setLights(Color.WHITE, 3000, 3000)
                    .setChannelId(channelId)
                    .setGroup("gr.valrorio.thelab.TOPIC_POST")
                    .setContentIntent(pendingIntent);
            NotificationCompat.Builder summaryNotification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle("Results ")
                    .setContentText(messageBody)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setGroup("gr.valrorio.thelab.TOPIC_POST")
                    .setGroupSummary(true);

            notificationManager.notify(random, notificationBuilder.build());
            notificationManager.notify(0, summaryNotification.build());
        }else{
            // Older versions have no channels and post under id 0 without a summary.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                    .setLights(Color.WHITE, 3000, 3000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setGroup("gr.valrorio.thelab.TOPIC_POST")
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * From API level S_V2, when exact alarms are not allowed, it opens the system screen where the
     * user can grant them for this package; without that grant the reminder in createBooking
     * throws.
     */
    void hasPermission(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2){
            if (!alarmManager.canScheduleExactAlarms()){
                Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + getPackageName()));
                startActivityForResult.launch(intent);
            }
        }
    }

}
