/*
 * Collects a four-digit SMS code for the customer passed in the launching intent and validates it
 * with the server. onCreate sets up a four-cell PinView whose watcher stores code and enables
 * save_btn once the pin is full. GoConfirm checks connectivity and the code, then queues a Volley
 * GET carrying the customer's key, mobile number, code and device token. On StatusCode 200 it
 * parses webaccountinfos with Gson and stores payOnline and payOnlineUrl in shared preferences.
 * After 600 ms it returns RESULT_OK, finishes and opens ConfirmationActivity with those values.
 * Back finishes with RESULT_OK and a slide animation.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.chaos.view.PinView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import gr.valrorio.thelab.Models.Calendars;
import gr.valrorio.thelab.Models.Customer;
import gr.valrorio.thelab.Models.Webaccountinfos;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmsConfirmActivity extends AppCompatActivity {
    Activity activity;
    RelativeLayout rview;
    TextView hint,message;
    SharedPreferences pref;
    Calendars item;
    /**
     * Read from the customer extra in onCreate. GoConfirm dereferences it for the access key and
     * mobile, so callers must supply it.
     */
    Customer customer;
    /**
     * Starts as an empty instance, so if Gson parsing fails the previous object is still what gets
     * passed to ConfirmationActivity.
     */
    Webaccountinfos webaccountinfos;
    protected Context mContext;
    private View mProgressView;
    PinView pinView;
    Button save_btn;
    /**
     * Holds either its initial empty value or pin text of four or more characters. It is not
     * cleared when the pin is shortened; only the button is disabled then.
     */
    String code="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_confirm);
        webaccountinfos = new Webaccountinfos();
        mProgressView = findViewById(R.id.login_progress);
        rview=(RelativeLayout)findViewById(R.id.rview);
        pref= PreferenceManager.getDefaultSharedPreferences(this);
        activity = this;
        mContext=getApplicationContext();
        hint= (TextView) findViewById(R.id.hint);
        message= (TextView) findViewById(R.id.message);
        pinView = findViewById(R.id.pinView);

        save_btn = (Button) findViewById(R.id.save_btn);
        // Stays disabled until the pin watcher sees a full code.
        save_btn.setEnabled(false);
        // Pan mode shifts the window so the focused pin stays visible above the keyboard instead
        // of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rview=(RelativeLayout)findViewById(R.id.rview);
        rview.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        hideSoftKeyboard( activity);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // With four cells, length above 3 means a full pin. Typing "12" keeps the button
                // disabled; "1234" stores the code, enables the button and hides the keyboard.
                if(!TextUtils.isEmpty(s) && s.length()>3){
                    code = s.toString();
                    save_btn.setEnabled(true);
                    hideSoftKeyboard( activity);
                }else{
                    save_btn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Four cells match the length of 4 that GoConfirm requires.
        pinView.setItemCount(4);
        pinView.setItemHeight(170);
        pinView.setItemWidth(170);
        pinView.setAnimationEnable(true);// start animation when adding text
        pinView.setCursorVisible(false);
        pinView.setHideLineWhenFilled(false);

        Intent in = getIntent();
        this.customer = (Customer) in.getSerializableExtra("customer");
        // The hint text is whatever the caller passed under hint.
        hint.setText(in.getStringExtra("hint"));

    }


    /**
     * Takes a View, so it can serve as a layout click handler. It performs every check before
     * showing the progress view, so an early return never leaves the spinner visible.
     */
    public void GoConfirm(View view) {
        if(!UtilitiesWorx.haveNetworkConnection(activity,mContext)){
            UtilitiesWorx.Alerting("Σφάλμα Internet :(","Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.",activity);
            return;
        }
        // An empty code shows one alert and a code whose length is not 4 shows another. Both
        // return without sending anything.
        if (code!=null && code!="") {
            if (code.length() != 4) {
                UtilitiesWorx.Alerting("Σφάλμα", "Ο κωδικός πρέπει να περιέχει 4 χαρακτήρες", this);
                return;
            }
        }else{
            UtilitiesWorx.Alerting("Σφάλμα", "Ο κωδικός είναι απαραίτητος.", this);
            return;
        }

        System.out.println("onStart");

        showProgress(true);

        Map<String,String> params = new HashMap();

        // The customer's UID is sent as AccessKey alongside the stored mobile number and the
        // entered code.
        params.put("AccessKey", customer.getCUSTOMERUID());
        params.put("mobile", customer.getMobile());
        params.put("code", code);
        // The device token defaults to an empty string when none is stored. Platform, client key
        // and language El are fixed values.
        params.put("deviceid", pref.getString("KEY_DEVICE_TOKEN",""));
        params.put("platform", "Android");
        params.put("ClientKey", "YOUR_API_TOKEN");
        params.put("lang", "El");


        CustomRequest req = new CustomRequest(Request.Method.GET, "https://www.api-host.example/api/api/AppValidateCustomerSMS", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            showProgress(false);

                            // A missing StatusCode or msg throws into the outer catch, which hides
                            // the progress view and logs.
                            Integer status = response.getInt("StatusCode");
                            String msg = response.getString("msg");

                            Log.d("page", "showing length: " + response.length());
                            Log.d("page", "showing results: " + response);


                            if(status.equals(200)) {
                                try {
                                    Gson gson = new Gson();
                                    // The webaccountinfos value is turned into text with
                                    // String.valueOf and mapped by Gson. A parse failure is logged
                                    // and keeps the earlier object.
                                    webaccountinfos = gson.fromJson(String.valueOf(response.get("webaccountinfos")), Webaccountinfos.class);
                                }catch (Exception e){Log.d("page", "exception ");e.printStackTrace();}



                                SharedPreferences.Editor editor = pref.edit();
                                // Defaults to 0. isNull is true both for a missing key and for
                                // JSON null, so either case keeps the default.
                                Integer payOnline = 0;
                                if(!response.isNull("payOnline")){
                                    payOnline  = response.getInt("payOnline");
                                }

                                if(!response.isNull("payOnline")){
                                    // Written only when the server sends a value, so an earlier
                                    // stored payOnline survives otherwise. payOnlineUrl is always
                                    // written, as an empty string when absent, and commit saves
                                    // synchronously.
                                    editor.putInt("payOnline", response.getInt("payOnline"));
                                }
                                editor.putString("payOnlineUrl",(!response.isNull("payOnlineUrl") ? response.getString("payOnlineUrl") : ""));
                                editor.commit(); // commit changes

                                // Copied into a final local so the delayed Runnable can read it.
                                final Integer finalPayOnline = payOnline;
                                // Navigation waits 600 ms after the success response. The Handler
                                // posts to the looper of the thread this listener runs on.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(activity, ConfirmationActivity.class);
                                        // The cast requires Webaccountinfos to implement
                                        // Parcelable, otherwise it throws ClassCastException when
                                        // the Runnable runs.
                                        intent.putExtra("webaccountinfos", (Parcelable) webaccountinfos);
                                        intent.putExtra("payOnline", finalPayOnline);
                                        // The caller receives RESULT_OK with this same intent,
                                        // including webaccountinfos and payOnline, before the
                                        // activity finishes and ConfirmationActivity is started.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        startActivityForResult(intent, 1);
                                        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                    }
                                }, 600L);

                            }else{
                                // Any non-200 StatusCode shows the server's msg as a snackbar and
                                // leaves the user on the pin screen to retry.
                                UtilitiesWorx.snackEm(msg,"Attention",Snackbar.LENGTH_LONG,rview,activity);
                            }

                        } catch (Exception e) {
                            showProgress(false);
                            e.printStackTrace();
                            Log.d("page", "exception ");

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the progress view and logs, with no message shown to the user for
                        // network or HTTP failures.
                        showProgress(false);

                        VolleyLog.d("Error: " +  error.getMessage());
                        NetworkResponse response = error.networkResponse;



                        if (response != null && response.statusCode != 401) {
                            switch (response.statusCode) {
                                default:
                                    break;
                            }
                        }
                    }
                }

        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;


            }


        };

        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
       // The request is queued under tag json_req after being given a 10000 ms timeout and
       // Volley's default retries and backoff.
       AppController.getInstance().addToRequestQueue(req, "json_req");
    }

    /**
     * Same fade as in the reset screen: visibility is set immediately and again at animation end,
     * so when hiding, GONE applies before the fade.
     */
    private void showProgress(final boolean show) {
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
     * Returns RESULT_OK with an empty intent and slides the screen out to the right.
     */
    public void closeactivity(){

        Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);


    }


    /**
     * getCurrentFocus is null when nothing has focus. The resulting exception is caught and
     * printed, so the call then does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try{
            InputMethodManager  inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);

        }catch (Exception e){System.out.println(e);}
    }

}
