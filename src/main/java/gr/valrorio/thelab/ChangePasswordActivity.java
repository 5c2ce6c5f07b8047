/*
 * Collects a new password twice, checks it on the device, then sends it to the AppChangePassword
 * endpoint as a Volley CustomRequest queued on AppController. The click handler runs its checks in
 * order: both fields filled, characters accepted by UtilitiesWorx.validatePass, then the two
 * fields equal. Only then does it call changepassword, which also stops early when there is no
 * network connection. The progress view covers the request and is hidden on both response and
 * error. A StatusCode of 200 ends the screen; any other code shows the server's msg in an alert.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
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

/**
 * Sets a new password for the logged-in member. On success the new password is stored, since the
 * token refresh and the profile screen log in with it, and the screen closes with RESULT_OK.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    SharedPreferences pref;
    EditText et_pass, et_pass2;
    Button btn_changepass;
    Activity activity;
    RelativeLayout rview;
    private View mProgressView;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        activity = this;
        mContext = getApplicationContext();

        rview = (RelativeLayout) findViewById(R.id.rview);
        mProgressView = findViewById(R.id.login_progress);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_pass2 = (EditText) findViewById(R.id.et_pass2);
        btn_changepass = (Button) findViewById(R.id.btn_changepass);

        btn_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is used exactly as typed, with no trimming, so spaces count and must match
                // in both fields.
                String password = et_pass.getText().toString();
                String password2 = et_pass2.getText().toString();
                // Checks run in this order: a mismatch is reported only once both fields are
                // filled and the first passes validatePass. The second field needs no separate
                // check because it must then equal the first.
                if (password.isEmpty() || password2.isEmpty()) {
                    UtilitiesWorx.snackEm("Εισάγετε τον νέο κωδικό δύο φορές", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                } else if (!UtilitiesWorx.validatePass(password)) {
                    UtilitiesWorx.snackEm("O κωδικός δεν μπορεί να περιέχει χαρακτήρες όπως ~#^|$%&*!", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                } else if (!password.equals(password2)) {
                    UtilitiesWorx.snackEm("Οι κωδικοί δεν ταιριάζουν.", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                } else {
                    changepassword(password);
                }
            }
        });
    }

    public void changepassword(final String password) {
        // Checked before showProgress, so without a connection the progress view never appears and
        // an alert opens instead.
        if (!UtilitiesWorx.haveNetworkConnection(activity, mContext)) {
            UtilitiesWorx.Alerting("Σφάλμα Internet :(", "Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.", activity);
            return;
        }
        showProgress(true);
        // Passed as the request's params with a GET method; how they reach the server is up to
        // CustomRequest.
        Map<String, String> params = new HashMap<String, String>();
        // AccessKey is the member UID saved at log-in, or empty if none is stored.
        params.put("AccessKey", pref.getString("appUserUID", ""));
        params.put("password", password);
        params.put("platform", "Android");
        params.put("apitoken", "YOUR_API_TOKEN");

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, UtilitiesWorx.remoteURL + "AppChangePassword", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showProgress(false);
                        try {
                            // StatusCode is read as an int here, while the list screens compare it
                            // as a string.
                            if (response.getInt("StatusCode") == 200) {
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("appUserPassword", password);
                                // commit writes synchronously, so the new value is on disk before
                                // the screen finishes.
                                editor.commit();
                                // setResult has to come before finish for the caller to receive
                                // RESULT_OK.
                                setResult(RESULT_OK, new Intent());
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            } else {
                                UtilitiesWorx.Alerting("Σφάλμα", response.getString("msg"), activity);
                            }
                        } catch (Exception e) {
                            // A response without StatusCode or msg is only logged; the progress
                            // view is already hidden and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection failures hide the progress view and show a fixed alert; the
                        // stored password is untouched.
                        showProgress(false);
                        VolleyLog.d("Error: " + error.getMessage());
                        UtilitiesWorx.Alerting("Σφάλμα", "Υπήρξε πρόβλημα κατα την σύνδεση.", activity);
                    }
                });
        // 10000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued with the tag "json_req" on the shared AppController queue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_req");
    }

    /**
     * Visibility is set immediately and again when the fade ends, so hiding makes the view GONE
     * before any fade can show.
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
}
