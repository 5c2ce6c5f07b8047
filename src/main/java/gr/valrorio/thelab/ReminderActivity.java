/*
 * Sends a password-reset request for an email address typed by the user. onCreate wires the views:
 * a touch on the root layout hides the keyboard, each edit of the email field copies its text into
 * email, and the register button validates the address before calling registeraccount.
 * registeraccount checks connectivity, shows the progress view and queues a Volley GET through
 * AppController. Its success listener hides the progress view and shows the server's msg as a
 * snackbar or an alert, depending on StatusCode. Back and the toolbar home button both finish with
 * RESULT_OK.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.material.snackbar.Snackbar;

import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReminderActivity extends AppCompatActivity {
    /**
     * Last text read from the email field; the text watcher, the click handler and registeraccount
     * each overwrite it before it is used.
     */
    String email;
    String password;
    String password2;
    String FName ;
    String LName ;
    String NickName ;
    String fb_id;
    String google_id;
    Integer isRegister=1;
    SharedPreferences pref;
    EditText    mUsernameEditText, mPasswordEditText,mPasswordEditText2,mNickNameEditText,mLnameEditText,mFnameEditText;
    Activity activity;
    RelativeLayout rview;
    Button btn_register;
    private View mProgressView;
    protected Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        // Default preferences are kept so registeraccount can read the stored KEY_DEVICE_TOKEN.
        pref= PreferenceManager.getDefaultSharedPreferences(this);
        activity = this;
        // The application context is passed to the connectivity check in registeraccount.
        mContext=getApplicationContext();


        rview=(RelativeLayout)findViewById(R.id.rview);
        // Returning false leaves the touch unconsumed, so the layout's normal handling still runs.
        // Only ACTION_DOWN does anything here, and it hides the keyboard.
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



        btn_register=findViewById(R.id.btn_register);
        mProgressView = findViewById(R.id.login_progress);
        mUsernameEditText = (EditText) findViewById(R.id.mUsernameEditText);
        // Keeps email in step with the field on every keystroke through checkAndValidate.
        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                checkAndValidate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read again at click time, so the check below uses exactly what is on screen.
                email=mUsernameEditText.getText().toString();



                // Only a non-empty address that UtilitiesWorx.validateEmail accepts sends a
                // request. Anything else shows a warning snackbar on rview and sends nothing.
                if (!email.isEmpty() && !email.equals("") && UtilitiesWorx.validateEmail(email)) {
                    registeraccount();
                } else {
                    UtilitiesWorx.snackEm("Εισάγετε email","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                }


            }
        });


    }



    /**
     * getCurrentFocus returns null when no view has focus. The resulting exception is caught and
     * printed, so in that case the call does nothing.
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


    /**
     * Only refreshes email from the field and performs no validation itself.
     */
    public void checkAndValidate() {
        email = mUsernameEditText.getText().toString();
    }

    /**
     * Requires onCreate to have bound the views and pref. The progress view shown here is hidden
     * again by the success listener, its exception branch and the error listener.
     */
    public void registeraccount() {
        // Without a connection, an alert is shown and the method returns before the progress view
        // appears.
        if(!UtilitiesWorx.haveNetworkConnection(activity,mContext)){
            UtilitiesWorx.Alerting("Σφάλμα Internet :(","Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.",activity);
            return;
        }

        try {
            showProgress(true);
            hideSoftKeyboard(activity);
            // Clears any error indicator left on the field by an earlier attempt.
            mUsernameEditText.setError(null);
            email = mUsernameEditText.getText().toString();
            Map<String, String> params = new HashMap<String, String>();
            params.put("email", email);
            // The device token comes from preferences and defaults to an empty string if none has
            // been stored.
            params.put("deviceID", pref.getString("KEY_DEVICE_TOKEN",""));
            params.put("platform", "Android");
            params.put("apitoken", "YOUR_API_TOKEN");



            // Volley calls one of the two listeners later, after the request has been queued at
            // the end of this method.
            CustomRequest jsonOblogin = new CustomRequest(Request.Method.GET, "https://www.api-host.example/api/api/AppResetPassword", params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {


                            try {

                                showProgress(false);

                                // getInt and getString throw if StatusCode or msg is missing. The
                                // catch below then hides the progress view and only logs.
                                Integer status = response.getInt("StatusCode");
                                String msg = response.getString("msg");

                                Log.d("page", "showing length: " + response.length());
                                Log.d("page", "showing results: " + response);


                                // A StatusCode of 200 shows the server's msg as a success
                                // snackbar. Any other code shows the same msg in an alert dialog.
                                if(status.equals(200)) {

                                    UtilitiesWorx.snackEm(msg,"Success",Snackbar.LENGTH_LONG,rview,activity);

                                }else{

                                    UtilitiesWorx.Alerting("Σφάλμα",msg,activity);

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

                            showProgress(false);


                            // Hides the progress view and logs the Volley message, but shows
                            // nothing to the user for network or HTTP failures.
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
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

            };

            // Adding request to request queue
            jsonOblogin.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued under the tag json_req. Just before this, it was given a 10000
            // ms timeout with Volley's default retry count and backoff multiplier.
            AppController.getInstance().addToRequestQueue(jsonOblogin, "json_req");

        }catch (Exception e){
            // Any exception while building or queuing the request is reported in an alert with its
            // message.
            UtilitiesWorx.Alerting("Σφάλμα", e.getMessage(), activity);
        }
    }



    /**
     * Fades the progress view's alpha over the platform's short animation time. Visibility is set
     * at once and again when the animation ends. When hiding, GONE is applied immediately, so the
     * view disappears before the fade runs.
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

    /**
     * The toolbar home button takes the same path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                closeactivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        closeactivity();
    }
    /**
     * Returns RESULT_OK with an empty intent whether or not a reset request was sent.
     */
    public void closeactivity(){

        Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);
        finish();


    }

}
