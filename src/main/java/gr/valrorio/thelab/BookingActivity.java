/*
 * Shows one reservation fetched from the booking API, with its QR code, times, trainer and
 * location, and lets the user check in, check out or cancel it. onCreate reads the reservation id
 * and the fromaction flag from the launching Intent, sets up either a confirmation layout or a
 * details layout, and calls fetchData when the user is logged in. fetchData fills items from the
 * response and passes the first entry to getdetails, which fills the labels and stores
 * booking_code, reservationuid and the reminder fields that later requests reuse. Check and cancel
 * actions are confirmed through a dialog and then sent to one update endpoint with a SHA-1
 * transaction token and a UTC time string. A successful update broadcasts a local
 * ReserveNotification; a check action then refetches, while a cancel closes the screen.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Picasso;

import gr.valrorio.thelab.Models.Booking;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingActivity extends AppCompatActivity {
    /**
     * Default shared preferences, read throughout for the login flag, the user id, the device
     * token and the reminder offset in minutes.
     */
    SharedPreferences pref;
    Activity activity;
    protected Context mContext;
    RelativeLayout rview;
    Integer isLogged;
    /**
     * Shared between callbacks. reservationuid starts as the Intent extra and is replaced by the
     * server's value in getdetails. booking_code and the notification strings stay empty until
     * getdetails runs, so a dialog or a cancel sent before the first response sees empty values.
     * customeruid is overwritten each time generate_trans_token runs.
     */
    String customeruid="",booking_code="",reservationuid="",bookingdate="",title_action="",notification_title="",notification_txt="";
    private View mProgressView;
    TextView noresults,lbl_location,lbl_next_booking,lbl_next_booking_code,lbl_next_booking_date,lbl_next_booking_trainer,lbl_next_booking_msg,head_title;
    TextView lbl_next_booking_description,lbl_next_booking_date_confirmed;
    LinearLayout layout_actions,linear_location,linear_2;
    Button closebtn,cancelbtn,inbtn,outbtn;
    ImageView img_qrcode;
    /**
     * True when the activity is opened with the fromaction extra. It selects the confirmation
     * layout in onCreate and stops getdetails from showing the description and the service image.
     */
    Boolean fromaction;
    ImageView topImageView;
    String title;
    /**
     * Bookings parsed from the latest fetch. The list is cleared before each request, and only
     * index 0 is shown.
     */
    ArrayList<gr.valrorio.thelab.Models.Booking> items;
    /**
     * Reminder time computed in getdetails from the start time and the reminder offset.
     * cancelBooking passes it to ReserveActivity.cancelNotification. It stays 0 if getdetails has
     * not run or the parse throws.
     */
    long notification_millis;
    /**
     * Reservation start to the minute, set in getdetails. It starts as the current time so it is
     * never null before the first fetch.
     */
    Date class_starting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        mProgressView = findViewById(R.id.login_progress);
        rview = findViewById(R.id.rview);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        activity=this;
        // Application context, used for the connectivity checks and for LocalBroadcastManager in
        // the update callbacks.
        mContext = this.getApplicationContext();
        assignbackground();
        // Reset here and then overwritten from the Intent below; the extra defaults to false when
        // it is absent.
        fromaction=false;
        layout_actions=findViewById(R.id.layout_actions);
        lbl_next_booking_msg=findViewById(R.id.lbl_name);
        lbl_next_booking=findViewById(R.id.lbl_syndomi_title);
        lbl_next_booking_code=findViewById(R.id.lbl_gym);
        lbl_next_booking_date=findViewById(R.id.lbl_syndromi_isxis);
        lbl_next_booking_trainer=findViewById(R.id.lbl_syndromi_duration);
        lbl_next_booking_date_confirmed=findViewById(R.id.lbl_next_booking_date_confirmed);
        lbl_next_booking_description=findViewById(R.id.lbl_next_booking_description);
        // The description and location rows stay hidden until getdetails finds non-empty values
        // for them.
        lbl_next_booking_description.setVisibility(View.GONE);
        head_title=findViewById(R.id.head_title);
        linear_2=findViewById(R.id.linear_2);
        linear_location= (LinearLayout) findViewById(R.id.linear_location);
        linear_location.setVisibility(View.GONE);
        lbl_location=findViewById(R.id.lbl_location);
        cancelbtn=findViewById(R.id.cancelbtn);
        inbtn=findViewById(R.id.inbtn);
        outbtn=findViewById(R.id.outbtn);
        img_qrcode=findViewById(R.id.img_qrcode);
        topImageView= (ImageView) findViewById(R.id.topImageView);
        items = new ArrayList<>();
        class_starting = new Date();

        Intent ini=getIntent();
        // May be null if the extra is missing. It is sent as-is in the first fetch.
        reservationuid=ini.getStringExtra("reservationuid");
        fromaction=ini.getBooleanExtra("fromaction",false);
        // The confirmation layout hides the header, the booking-date line and every action button,
        // so the user can only view the booking and its QR code. The details layout shows them all
        // and hides the confirmation message instead.
        if (fromaction) {
            head_title.setVisibility(View.GONE);
            lbl_next_booking_date_confirmed.setVisibility(View.GONE);
            layout_actions.setVisibility(View.GONE);
            cancelbtn.setVisibility(View.GONE);
            lbl_next_booking_msg.setText("Επιβεβαίωση Κράτησης");
            topImageView.setImageResource(R.drawable.confirm);
            // Moves the top image from 460 pixels above its place down to its place over 500 ms.
            // Because of setFillAfter, the view stays at the end position once the animation is
            // done.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -460.0f, 0.0f);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setRepeatMode(Animation.REVERSE);
            animation.getStartOffset();
            animation.setStartTime(100);
            animation.setFillAfter(true);
            topImageView.startAnimation(animation);

            // Bounces the QR view once, starting 300 ms after the call, so it plays while the top
            // image is still sliding in.
            YoYo.with(Techniques.Bounce)
                    .delay(300)
                    .duration(500)
                    .repeat(0)
                    .playOn(findViewById(R.id.img_qrcode));
        }else{
            head_title.setVisibility(View.VISIBLE);
            head_title.setText("Λεπτομέρειες Κράτησης");
            lbl_next_booking_date_confirmed.setVisibility(View.VISIBLE);
            layout_actions.setVisibility(View.VISIBLE);
            cancelbtn.setVisibility(View.VISIBLE);
            lbl_next_booking_msg.setVisibility(View.GONE);
            topImageView.setImageResource(R.drawable.exercise_1);
        }

        // booking_code is read when the button is clicked, so the dialog shows the code from the
        // latest fetch. Only the positive button starts a request; the negative button just
        // dismisses the dialog.
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                builder2.setTitle("Ακύρωση Κράτησης")
                        .setMessage("Είστε σίγουροι για την ακύρωση της κράτησης με κωδικό "+booking_code+";")
                        .setCancelable(true)
                        .setPositiveButton("ΕΠΙΒΕΒΑΙΩΣΗ",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        cancelBooking();
                                    }
                                });
                builder2.setNegativeButton("Άκυρο",  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert2 = builder2.create();
                alert2.show();
            }
        });

        // The booking is fetched only when the stored login flag is non-zero. Otherwise the screen
        // stays with its layout defaults and makes no request.
        if (pref.getInt("isLogged", 0)!=0) {
            // Kept only for the log line below; later code never reads it.
            isLogged=pref.getInt("isLogged", 0);
            customeruid=pref.getString("appUserUID","0");
            System.out.println("isLogged:------" + isLogged);
            fetchData();
        }

    }

    /**
     * Loads the image at MainActivity.row_booking into img_bg. Any exception, including a failed
     * load call, is swallowed so the screen still opens without a background.
     */
    public void assignbackground() {
        ImageView imageView=findViewById(R.id.img_bg);
        try{
            if(MainActivity.row_booking != ""){
                Picasso.with(activity)
                        .load(MainActivity.row_booking)
                        .into(imageView);
            }
        }catch (Exception e){

        }
    }

    /**
     * Asks for confirmation before a check-in or check-out. The mode comes from the clicked view's
     * tag, so that tag must be set, or toString throws.
     */
    public void checkAction(View v) {
        // "2" means check out, and any other tag value keeps the default Check In title. The title
        // is also stored in title_action for the success message in checkBooking.
        final String mode = v.getTag().toString();
        title_action="Check In";
        if(mode.equals("2"))
            title_action="Check Out";

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        builder.setTitle(title_action)
                .setMessage("Πρόκειται να κάνετε "+title_action+" για την κράτηση με κωδικό "+booking_code+".Είστε σίγουροι;")
                .setCancelable(true)
                .setPositiveButton("ΕΠΙΒΕΒΑΙΩΣΗ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The tag value is forwarded unchanged as the request's mode
                                // parameter.
                                checkBooking(mode);
                            }
                        });
        builder.setNegativeButton("Άκυρο",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Requests the reservation by reservationuid and hands the first result to getdetails. It also
     * runs again after each successful check action, to refresh the button states.
     */
    public void fetchData() {
        // When offline, only an alert is shown. No spinner appears and no request is queued.
        if(!UtilitiesWorx.haveNetworkConnection(activity,mContext)){
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.", activity);
        }else {
            System.out.println("onStart");
            showProgress(true);
            // Cleared before sending, so a refetch replaces the earlier booking instead of
            // appending after it.
            items.clear();
            Map<String, String> params = new HashMap<String, String>();
            params.put("reservationuid", reservationuid);
            // The user id is read fresh from preferences, not from customeruid, and falls back to
            // an empty string.
            params.put("customeruid", pref.getString("appUserUID", ""));
            params.put("loginmodule", "spotable");
            params.put("deviceID", pref.getString("KEY_DEVICE_TOKEN", ""));
            params.put("platform", "Android");
            params.put("apitoken", "YOUR_API_TOKEN");

            CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                    "https://www.booking-api.example/api/api/SpotableGetBookings", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                showProgress(false);
                                // The status is compared as a string, and only "200" counts as
                                // success. Any other value leaves the screen unchanged without a
                                // message.
                                String msg=response.getString("StatusCode");
                                // The value is discarded, but a missing "msg" key still throws
                                // JSONException. That lands in the catch below, and no data is
                                // shown.
                                response.getString("msg");
                                Log.d("page", "showing length: " + response.length());
                                Log.d("page", "showing results: " + response);
                                if (msg.equals("200")) {
                                    // getJSONArray throws JSONException when the key is missing.
                                    // That is handled by the catch like any other parse error.
                                    JSONArray jArray=response.getJSONArray("spotablebookings");
                                    if (jArray!=null) {
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject bookingJson = (JSONObject) jArray.get(i);
                                            // Each element is turned back into a JSON string so
                                            // Gson can map its fields onto a Booking.
                                            Booking bookings = new Gson().fromJson(String.valueOf(bookingJson), Booking.class);
                                            items.add(bookings);
                                        }
                                    }
                                    // A success status with an empty array gives a "no data" alert
                                    // instead of empty labels.
                                    if (items.size() > 0) {
                                        getdetails();
                                    } else {
                                        UtilitiesWorx.Alerting("Σφάλμα", "Δεν βρέθηκαν δεδομένα.",activity);
                                    }
                                }
                            } catch (Exception ex) {
                                showProgress(false);
                                ex.printStackTrace();
                                Log.d("page", "exception ");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures only hide the spinner and log the message; the
                    // user sees no dialog.
                    showProgress(false);
                    VolleyLog.d("Error: " + error.getMessage());
                    NetworkResponse nrs=error.networkResponse;
                    if (nrs != null) {
                        if(nrs.statusCode != 401){
                            int statusCode = nrs.statusCode;
                        }
                    }
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }

            };


            // Each attempt waits up to 10000 ms. The retry count and backoff multiplier are
            // Volley's defaults.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    "json_req");

        }
    }

    /**
     * Fills the screen from items.get(0), so items must not be empty; fetchData checks this before
     * calling. It also stores the code, id, reminder text and reminder time that cancelBooking and
     * checkBooking read later.
     */
    public void getdetails() throws WriterException {
        Booking nexts=items.get(0);

        // Keeps the first 16 characters, the date, the 'T' and hours:minutes, so a value of the
        // form YYYY-MM-DDThh:mm:ss becomes YYYY-MM-DDThh:mm. A shorter string throws
        // StringIndexOutOfBoundsException here.
        String dateString = nexts.getReservationStarts().substring(0,16);
        // The same start string is parsed four times, once for each output pattern: day/month,
        // weekday name, start hour, and end hour from the end field.
        String mydate=UtilitiesWorx.getStringDatetoDateString(nexts.getReservationStarts(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM");
        String myday=UtilitiesWorx.getStringDatetoDateString(nexts.getReservationStarts(), "yyyy-MM-dd'T'HH:mm:ss", "EEEE");
        String myhour=UtilitiesWorx.getStringDatetoDateString(nexts.getReservationStarts(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm");
        String myhour_end=UtilitiesWorx.getStringDatetoDateString(nexts.getReservationEnds(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm");

        lbl_next_booking.setText(nexts.getServiceName());
        lbl_next_booking_date.setText(myday+" " + mydate+" "+myhour + "-"+myhour_end);
        lbl_next_booking_trainer.setText(nexts.getStaffName());
        // The booking-creation time carries milliseconds, so it is parsed with a pattern that
        // includes .SSS, unlike the start and end fields.
        String confirmed_date=UtilitiesWorx.getStringDatetoDateString(nexts.getDateIn(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm");
        lbl_next_booking_date_confirmed.setText("Ημ/νια που κάνατε την κράτηση: "+confirmed_date);
        // The trainer row is shown only when a staff name is present and non-empty.
        if(nexts.getStaffName()!=null && !nexts.getStaffName().equals("")) {
            linear_2.setVisibility(View.VISIBLE);
        }else{
            linear_2.setVisibility(View.GONE);
        }
        // The server's reservation id replaces the Intent value, so later update requests use the
        // id from the response.
        reservationuid=nexts.getRESERVATIONUID();
        booking_code=nexts.getReservationCode();
        // Stored for cancelBooking, which passes this title and text with notification_millis to
        // ReserveActivity.cancelNotification.
        notification_title=mydate+" "+nexts.getServiceName();
        notification_txt="Υπενθύμιση κράτησης σήμερα "+myday+" "+mydate+" και ώρα "+myhour;
        Date ndate=UtilitiesWorx.getDateStringToDate(dateString, "yyyy-MM-dd'T'HH:mm");
        class_starting=ndate;
        try {
            // The reminder offset comes from the "bookingReminderMin" preference, 60 when unset. A
            // ParseException leaves the earlier notification_millis unchanged.
            notification_millis=UtilitiesWorx.getDateInMillis(ndate,pref.getInt("bookingReminderMin", 60));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A 200x200 encoding is tried first. Only when it returns a bitmap is the 400x400 version
        // encoded and shown; otherwise the QR view keeps its current content.
        Bitmap example = encodeAsBitmap(booking_code, 200, 200);
        if(example!=null) {
            Bitmap bitmap= encodeAsBitmap(booking_code, 400, 400);
            img_qrcode.setImageBitmap(bitmap);
        }
        lbl_next_booking_code.setText(booking_code);


        // A null flag is treated as not checked in. Both branches reset the background resource
        // before recoloring, so a refetch after a check action replaces the earlier color.
        if (nexts.getIsCheckIn()!=null && nexts.getIsCheckIn() == 1) {
            inbtn.setText("✔ CHECKED IN");
            inbtn.setBackgroundResource(R.drawable.shape_radius);
            GradientDrawable drawable = (GradientDrawable) inbtn.getBackground();
            drawable.setColor(activity.getResources().getColor(R.color.itw_red));
        }else{
            inbtn.setText("CHECK IN");
            inbtn.setBackgroundResource(R.drawable.shape_radius);
            GradientDrawable drawable = (GradientDrawable) inbtn.getBackground();
            drawable.setColor(activity.getResources().getColor(R.color.button_gray));
        }

        // Check-out uses the right-rounded shape and turns green when done. Like check-in, a null
        // flag counts as not done.
        if (nexts.getIsCheckOut()!=null && nexts.getIsCheckOut() == 1) {
            outbtn.setText("✔ CHECKED OUT");
            outbtn.setBackgroundResource(R.drawable.shape_radius_rights);
            GradientDrawable drawable2 = (GradientDrawable) outbtn.getBackground();
            drawable2.setColor(activity.getResources().getColor(R.color.itw_green2));
        }else{
            outbtn.setText("CHECK OUT");
            outbtn.setBackgroundResource(R.drawable.shape_radius_rights);
            GradientDrawable drawable2 = (GradientDrawable) outbtn.getBackground();
            drawable2.setColor(activity.getResources().getColor(R.color.button_gray));
        }

        // The location row appears only when a company name exists. The name is bold, and the
        // location is added in parentheses when it is also non-empty.
        if(nexts.getCompany_Name()!=null && !nexts.getCompany_Name().equals("")) {
            String textlocation="<b>"+nexts.getCompany_Name()+"</b>";
            linear_location.setVisibility(View.VISIBLE);
            if(nexts.getCompany_Location()!=null && !nexts.getCompany_Location().equals("")) {
                //Location
                textlocation="<b>"+nexts.getCompany_Name()+"</b>"+" ("+nexts.getCompany_Location()+")";
            }
            lbl_location.setText(Html.fromHtml(textlocation));
        }

        // The description and the service image are shown only in the details layout. The
        // confirmation layout keeps the confirm drawable set in onCreate.
        if(!fromaction) {
            if (nexts.getServiceDescr() != null && !nexts.getServiceDescr().equals("")) {
                lbl_next_booking_description.setVisibility(View.VISIBLE);
                lbl_next_booking_description.setText(Html.fromHtml(nexts.getServiceDescr()));
            }

            if(nexts.getServiceImg()!=null && !nexts.getServiceImg().equals("")) {
                // The image file name from the booking is appended to a fixed images path. Picasso
                // shows the placeholder while loading and if the load fails.
                String imgurl="https://www.booking-api.example/Images/Spotable/"+nexts.getServiceImg();
                // ------- For Loading image with Picasso ------..
                Picasso.with(activity)
                        .load(imgurl)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(topImageView);
                // The scale type is set on the view as well as in the Picasso request, so any
                // image later placed in the view is also cropped to fill it.
                topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Cancels the shown reservation and, on success, removes its reminder and closes the screen.
     * It relies on getdetails having set reservationuid, booking_code and the notification fields.
     */
    public void cancelBooking() {
        if(!UtilitiesWorx.haveNetworkConnection(activity,mContext)){
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.", activity);
        }else {
            System.out.println("onStart");
            showProgress(true);
            Map<String, String> params = new HashMap<String, String>();
            // the request parameters:
            params.put("apitoken", "YOUR_API_TOKEN");
            params.put("customeruid", pref.getString("appUserUID", ""));
            params.put("reservationuid", reservationuid);
            // The token and the time are produced by two separate clock reads, each in UTC with
            // the same pattern.
            params.put("transaction_tkn", generate_trans_token());
            params.put("transaction_tm", generate_trans_time());
            // Mode "3" is the cancel mode. checkBooking sends the view tag value on the same
            // endpoint instead.
            params.put("mode", "3");


            CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                    "https://www.booking-api.example/api/api/SpotableUpdateReservation", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                showProgress(false);
                                String msg = response.getString("StatusCode");
                                String strtxt = response.getString("msg");
                                Log.d("page", "showing length: " + response.length());
                                Log.d("page", "showing results: " + response);
                                if (msg.equals("200")) {
                                    Log.d("sender", "ReserveNotification >> Broadcasting message");
                                    // Other screens registered with LocalBroadcastManager for
                                    // "ReserveNotification" receive the reservation id under the
                                    // "index" extra.
                                    Intent intent = new Intent("ReserveNotification");
                                    String path = reservationuid;
                                    intent.putExtra("index", path);
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                                    // notification_millis is passed both as the time and, cast to
                                    // int, as the last argument, together with the title and text
                                    // built in getdetails.
                                    ReserveActivity.cancelNotification(mContext, notification_millis, notification_title, notification_txt, "", (int) notification_millis);
                                    UtilitiesWorx.snackEm("H κράτηση σας " + booking_code + " εχει ακυρωθεί.", "Info", Snackbar.LENGTH_LONG, rview, activity);
                                    // The 3500 ms delay lets the long snackbar show before
                                    // closeactivity finishes the screen with RESULT_OK.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            closeactivity();
                                        }
                                    }, 3500);
                                } else {
                                    // On a non-200 status, the server's own "msg" text is shown,
                                    // and the screen stays open.
                                    UtilitiesWorx.snackEm(strtxt, "Attention", Snackbar.LENGTH_LONG, rview, activity);
                                }
                            } catch (Exception ex) {
                                showProgress(false);
                                ex.printStackTrace();
                                Log.d("page", "exception ");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showProgress(false);
                    VolleyLog.d("Error: " + error.getMessage());
                    NetworkResponse nrs = error.networkResponse;
                    if (nrs != null) {
                        if (nrs.statusCode != 401) {
                            int statusCode = nrs.statusCode;
                        }
                    }
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }

            };


            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    "json_req");

        }
    }

    /**
     * Sends a check-in or check-out for the shown reservation. mode is the view tag from
     * checkAction, and title_action must already hold the matching title for the success message.
     */
    public void checkBooking(String mode) {
        if(!UtilitiesWorx.haveNetworkConnection(activity,mContext)){
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.", activity);
        }else {
            System.out.println("onStart");
            showProgress(true);
            Map<String, String> params = new HashMap<String, String>();
            // the request parameters:
            params.put("apitoken", "YOUR_API_TOKEN");
            params.put("customeruid", pref.getString("appUserUID", ""));
            params.put("reservationuid", reservationuid);
            params.put("transaction_tkn", generate_trans_token());
            params.put("transaction_tm", generate_trans_time());
            params.put("mode", mode);


            CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                    "https://www.booking-api.example/api/api/SpotableUpdateReservation", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                showProgress(false);
                                String msg = response.getString("StatusCode");
                                String strtxt = response.getString("msg");
                                Log.d("page", "showing length: " + response.length());
                                Log.d("page", "showing results: " + response);
                                if (msg.equals("200")) {
                                    Log.d("sender", "ReserveNotification >> Broadcasting message");
                                    Intent intent = new Intent("ReserveNotification");
                                    String path = reservationuid;
                                    intent.putExtra("index", path);
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                    UtilitiesWorx.snackEm("To " + title_action + " σας " + booking_code + " έγινε με επιτυχία!", "Success", Snackbar.LENGTH_LONG, rview, activity);
                                    // Refetches the reservation so the check-in and check-out
                                    // buttons redraw with the server's new flags. fetchData shows
                                    // the spinner again.
                                    fetchData();
                                } else {
                                    UtilitiesWorx.snackEm(strtxt, "Attention", Snackbar.LENGTH_LONG, rview, activity);
                                }
                            } catch (Exception ex) {
                                showProgress(false);
                                ex.printStackTrace();
                                Log.d("page", "exception ");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showProgress(false);
                    VolleyLog.d("Error: " + error.getMessage());
                    NetworkResponse nrs = error.networkResponse;
                    if (nrs != null) {
                        if (nrs.statusCode != 401) {
                            int statusCode = nrs.statusCode;
                        }
                    }
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }

            };


            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    "json_req");

        }
    }

    /**
     * Shows or hides the progress UI.
     */
    private void showProgress(final boolean show) {
        // Visibility is set right away, and again when the alpha animation ends. A hidden view is
        // therefore gone from the start, and a shown view ends fully opaque, using the platform's
        // short animation time.
        int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(mShortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Encodes str as a QR code of the given size and returns it as a bitmap. Any exception,
     * including a null or empty input, is logged and gives null, which the caller checks.
     */
    Bitmap encodeAsBitmap(String str, Integer qr_width, Integer qr_height) throws WriterException {
        try {
            BitMatrix result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, qr_width, qr_height, null);
            int w = result.getWidth();
            int h = result.getHeight();
            // Row-major layout: module (x, y) goes to index y*w + x. For example, with w = 400,
            // module (5, 2) lands at index 805.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Each module is colored black when set and white when not, with both colors
                    // resolved from resources for every pixel.
                    pixels[offset + x] = result.get(x, y) ? activity.getResources().getColor(R.color.black):activity.getResources().getColor(R.color.itw_white);
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qr_width, 0, 0, w, h);
            return bitmap;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the current UTC time as year-month-day-hour-minute-second, joined by dashes. Fields
     * are not zero-padded, so month 3 appears as "3", not "03".
     */
    public String generate_trans_time(){
        String dateInString=null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d-H-m-s");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        dateInString = formatter.format(date);

        return dateInString;

    }

    /**
     * Builds the transaction token: the SHA-1 of the user id, the current UTC time and a salt, as
     * lowercase hex. The time uses the same unpadded pattern as generate_trans_time.
     */
    public String generate_trans_token() {
        // Also overwrites the customeruid field. An empty string is used when no id is stored.
        customeruid=pref.getString("appUserUID","");
        String sha1 =null;
        String dateInString =null;
        // SHA-1 of user id, current UTC time and salt
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d-H-m-s");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        dateInString = formatter.format(date);
        // The order is user id, then time string, then salt, with no separators between them.
        sha1 = sha1Hash(customeruid+dateInString+"YOUR_TOKEN_SALT");
        // bytesToHex gives uppercase digits, and they are lowered here.
        return sha1.toLowerCase();
    }

    /**
     * Hashes the UTF-8 bytes of toHash with SHA-1 and returns 40 uppercase hex characters, since
     * the digest is 20 bytes. It returns null when either checked exception is caught.
     */
    String sha1Hash( String toHash )
    {
        String hash = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance( "SHA-1" );
            byte[] bytes = digest.digest( toHash.getBytes("UTF-8"));
            hash = bytesToHex( bytes );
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
     * Hex digits indexed by nibble value: index 10 gives 'A', and index 15 gives 'F'.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Writes two hex characters per byte, high nibble first. For example, the byte -81 masks to
     * 175; 175 >>> 4 = 10 gives 'A', and 175 & 0x0F = 15 gives 'F', so the result is "AF".
     */
    public static String bytesToHex( byte[] bytes )
    {
        char[] hexChars = new char[ bytes.length * 2 ];
        for( int j = 0; j < bytes.length; j++ )
        {
            // The mask turns a signed byte into 0..255, so a negative byte cannot produce a
            // negative array index.
            int v = bytes[ j ] & 0xFF;
            hexChars[ j * 2 ] = hexArray[ v >>> 4 ];
            hexChars[ j * 2 + 1 ] = hexArray[ v & 0x0F ];
        }
        return new String( hexChars );
    }

    @Override
    public void onBackPressed () {
        // The back button goes through closeactivity, so the caller receives a result and the same
        // slide transition as after a cancel.
        closeactivity();
    }

    public void closeactivity(){
        // RESULT_OK is returned with an empty Intent whether or not anything changed on this
        // screen.
        setResult(Activity.RESULT_OK, new Intent());
        BookingActivity.this.finish();
        // Replaces the default exit animation with a left-to-right slide, applied right after
        // finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
