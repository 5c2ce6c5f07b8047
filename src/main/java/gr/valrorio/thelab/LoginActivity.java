/*
 * Checks that email and password are filled, sends them as a LoginObject through
 * APIService.loginUser, and on a 200 response writes the member's identity, credentials, token and
 * server-given reminder and payment settings to default SharedPreferences. It then replaces itself
 * with MainActivity. The email and password fields are set by the log-in click and read again in
 * the callback, so the stored values are the ones typed for that request. The register and
 * reminder buttons only open their screens. A touch on the background hides the soft keyboard.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import gr.valrorio.thelab.Models.Customer;
import gr.valrorio.thelab.Models.LoginObject;
import gr.valrorio.thelab.Models.Token;
import gr.valrorio.thelab.Rest.APIService;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import org.json.JSONObject;

/**
 * Log-in screen. A successful log-in stores the member and the settings that the other screens
 * read, then opens MainActivity. It also leads to registration and to the password reminder.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Captured from the fields on each log-in click and read again when the response arrives, to
     * be stored.
     */
    String email;
    String password;
    SharedPreferences pref;
    EditText mUsernameEditText, mPasswordEditText;
    Activity activity;
    RelativeLayout rview;
    Button btn_login, btn_register, btn_reminder;
    private View mProgressView;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        activity = this;
        mContext = getApplicationContext();

        rview = (RelativeLayout) findViewById(R.id.rview);
        // Only ACTION_DOWN hides the keyboard, and returning false leaves the touch unconsumed for
        // the layout's other handling.
        rview.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainActivity.hideSoftKeyboard(activity);
                }
                return false;
            }
        });

        mProgressView = findViewById(R.id.login_progress);
        mUsernameEditText = (EditText) findViewById(R.id.mUsernameEditText);
        mPasswordEditText = (EditText) findViewById(R.id.mPasswordEditText);
        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);
        // The reminder button is the view with id button2 in this layout.
        btn_reminder = findViewById(R.id.button2);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = mUsernameEditText.getText().toString();
                password = mPasswordEditText.getText().toString();
                // Nothing is sent until both fields are filled.
                if (email.isEmpty() || password.isEmpty()) {
                    UtilitiesWorx.snackEm("Εισάγετε email και κωδικό για να συνεχίσετε", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                } else {
                    loginuser();
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, RegisterActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, ReminderActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Shows progress and hides the keyboard before sending; the callback handles both the
     * transport result and the server's StatusCode.
     */
    public void loginuser() {
        showProgress(true);
        MainActivity.hideSoftKeyboard(activity);

        // Filled as APIService.refreshToken fills it, so a later refresh logs in the same way.
        LoginObject loginobject = new LoginObject();
        loginobject.setUsername(email);
        loginobject.setPassword(password);
        loginobject.setFbId("");
        loginobject.setFbEmail("");
        loginobject.setLoginmodule("spotable");
        // Device token read from KEY_DEVICE_TOKEN; empty when none is stored.
        loginobject.setDeviceid(pref.getString("KEY_DEVICE_TOKEN", ""));
        loginobject.setPlatform("Android");
        loginobject.setApitoken("YOUR_API_TOKEN");
        // MainActivity.lang is a static field, read at the moment the request is built.
        loginobject.setLang(MainActivity.lang);

        APIService.loginUser(new UtilitiesWorx.VolleyCallback() {
            @Override
            public void onSuccess(int result, String message) {
                showProgress(false);
                // Transport failure: the prefixed message is shown and nothing is stored.
                if (result != 1) {
                    UtilitiesWorx.snackEm("Σφάλμα: " + message, "Error", Snackbar.LENGTH_LONG, rview, activity);
                    return;
                }
                try {
                    JSONObject response = new JSONObject(message);
                    // A non-200 StatusCode shows the server's msg and stores nothing, so a failed
                    // attempt leaves any earlier log-in data as it was.
                    if (response.getInt("StatusCode") != 200) {
                        UtilitiesWorx.snackEm(response.getString("msg"), "Error", Snackbar.LENGTH_LONG, rview, activity);
                        return;
                    }
                    Gson gson = new Gson();
                    // A missing customer or jwt_token key, or a mismatched shape, throws here and
                    // lands in the catch, which shows a generic alert rather than a snackbar.
                    Customer customer = gson.fromJson(String.valueOf(response.getJSONObject("customer")), Customer.class);
                    Token token = gson.fromJson(String.valueOf(response.get("jwt_token")), Token.class);

                    SharedPreferences.Editor editor = pref.edit();
                    // isLogged and appUserUID are written together; the other screens send
                    // appUserUID to the server.
                    editor.putInt("isLogged", 1);
                    editor.putString("appUserUID", customer.getCUSTOMERUID());
                    editor.putString("appUserFName", customer.getFname());
                    editor.putString("appUserLName", customer.getLname());
                    // The typed email is stored, not one taken from the customer object.
                    editor.putString("appUserEmail", email);
                    editor.putString("appUserPassword", password);
                    // A null avatar is stored as an empty string.
                    editor.putString("avatar", customer.getAvatar() != null ? customer.getAvatar() : "");
                    editor.putString("token", token.getAccessToken());
                    // opt* keeps each setting optional: a missing key gives membershipRemind 0,
                    // bookingReminderMin 60, payOnline 0, and empty hints and URL.
                    editor.putInt("membershipRemind", response.optInt("membershipRemind", 0));
                    editor.putString("membershipReminderHint", response.optString("membershipReminderHint", ""));
                    editor.putInt("bookingReminderMin", response.optInt("bookingReminderMin", 60));
                    editor.putString("bookingReminderHint", response.optString("bookingReminderHint", ""));
                    editor.putInt("payOnline", response.optInt("payOnline", 0));
                    editor.putString("payOnlineUrl", response.optString("payOnlineUrl", ""));
                    // commit writes synchronously, so MainActivity can read these values as soon
                    // as it starts.
                    editor.commit();

                    // finish before startActivity takes the log-in screen off the back stack, so
                    // back from MainActivity does not return here.
                    finish();
                    startActivity(new Intent(activity, MainActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    // Any exception while reading the response or saving gives this alert; stores
                    // already applied before the exception may remain unsaved because commit has
                    // not run.
                    UtilitiesWorx.Alerting("Σφάλμα", "Υπήρξε πρόβλημα κατα την σύνδεση. Ελέγξτε τα στοιχεία σας.", activity);
                }
            }
        }, loginobject, activity, mContext, rview);
    }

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
}
