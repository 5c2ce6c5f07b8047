/*
 * Wraps each backend call the app makes in a static method that checks or prepares its inputs,
 * builds a Volley request, and adds it to the shared queue from AppController. Every outcome goes
 * to the caller's VolleyCallback as a code and a string: 1 with the response JSON text on success,
 * 0 with an error message otherwise. The login calls post a Gson-serialized object as the JSON
 * body, while the other calls hand a parameter map to CustomRequest. Five of the GET calls send an
 * Authorization header and, on HTTP 403, call refreshToken to log in again from stored
 * preferences, then repeat themselves once with retried set to true.
 */
package gr.valrorio.thelab.Rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import gr.valrorio.thelab.MainActivity;
import gr.valrorio.thelab.Models.LoginObject;
import gr.valrorio.thelab.Models.RegisterObject;
import gr.valrorio.thelab.Models.Token;
import gr.valrorio.thelab.R;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request methods; all shared state lives in AppController's queue and
 * the default SharedPreferences that refreshToken writes.
 */
public class APIService {

    /**
     * Marks notifications as seen; notificationuid must not be null because equals is called on
     * it, and an empty string leaves the key out so the request names no single notification. No
     * Authorization header or 403 handling is attached here.
     */
    public static void notificationSeen(final UtilitiesWorx.VolleyCallback callback, Activity act, Context mContext, final RelativeLayout rview, final String apitoken, final String customeruid, final String notificationuid) {

        // Without a connection the callback fires at once, on the caller's thread, with code 0 and
        // a fixed message, and no request is built.
        if (!UtilitiesWorx.haveNetworkConnection(act, mContext)) {
            callback.onSuccess(0, "\u03a0\u03b1\u03c1\u03b1\u03ba\u03b1\u03bb\u03ce \u03c3\u03c5\u03bd\u03b4\u03b5\u03b8\u03b5\u03af\u03c4\u03b5 \u03c3\u03c4\u03bf internet.");
            return;
        }

        final String URL = "https://www.app-backend.example/api/api/MarkNotificationsSeen";

        // Params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        params.put("apitoken", apitoken);
        params.put("customeruid", customeruid);
        if(!notificationuid.equals(""))
            params.put("notificationuid", notificationuid);

        // The anonymous subclass body is empty, so CustomRequest's own headers and parsing apply
        // unchanged.
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(1, response.toString());

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                // error.getMessage() can be null, for example on a timeout, so callers must accept
                // a null output string together with code 0.
                callback.onSuccess(0, error.getMessage());
            }
        }) {


        };
        // A 30000 ms socket timeout, zero retries and backoff multiplier 1 mean Volley itself
        // never resends; any repeat comes only from the 403 path in the authenticated methods.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "req_ScenariosGet");
    }

    /**
     * Posts the caller's LoginObject to LoginCustomer and returns the raw response text; unlike
     * refreshToken it stores nothing, so saving any token is left to the caller.
     */
    public static void loginUser(final UtilitiesWorx.VolleyCallback callback, LoginObject loginobject, Activity act, Context mContext, final RelativeLayout rview){
        if (!UtilitiesWorx.haveNetworkConnection(act, mContext)) {
            callback.onSuccess(0, "\u03a0\u03b1\u03c1\u03b1\u03ba\u03b1\u03bb\u03ce \u03c3\u03c5\u03bd\u03b4\u03b5\u03b8\u03b5\u03af\u03c4\u03b5 \u03c3\u03c4\u03bf internet.");
            return;
        }

        try {


            // Gson turns the model into a JSON string, and JSONObject reparses it because
            // JsonObjectRequest needs a JSONObject body; by Gson's default, null fields are left
            // out of the body.
            Gson gson = new Gson();

            String postData = gson.toJson(loginobject);

            JSONObject newPostData = new JSONObject(postData);

            final String URL = "https://www.app-backend.example/api/apiv2/LoginCustomer";


            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    URL, newPostData,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            VolleyLog.d("onResponse received");
                            callback.onSuccess(1, response.toString());
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    callback.onSuccess(0, error.getMessage());
                }
            }) {


            };

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "req_Login");

        }catch(Exception err){
            // Reached when the body cannot be built or enqueuing throws; the failure goes through
            // the same callback with code 0 rather than propagating.
            callback.onSuccess(0, err.getMessage());
        }



    }

    /**
     * Logs in again from the credentials saved in preferences and stores the new access token
     * under the "token" key; the authenticated GET methods use it as their recovery step after a
     * 403 and read only its result code.
     */
    public static void refreshToken(final UtilitiesWorx.VolleyCallback callback, Activity act, Context mContext, final RelativeLayout rview){
        if (!UtilitiesWorx.haveNetworkConnection(act, mContext)) {
            callback.onSuccess(0, "\u03a0\u03b1\u03c1\u03b1\u03ba\u03b1\u03bb\u03ce \u03c3\u03c5\u03bd\u03b4\u03b5\u03b8\u03b5\u03af\u03c4\u03b5 \u03c3\u03c4\u03bf internet.");
            return;
        }

        // The same preferences object is captured by the response listener below, which writes the
        // new token into it.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(act);

        // Missing keys come back as empty strings, so the request is still sent with blank fields
        // and the server's reply decides the outcome.
        String storedEmail = pref.getString("appUserEmail", "");
        String storedPassword = pref.getString("appUserPassword", "");
        String deviceToken = pref.getString("KEY_DEVICE_TOKEN", "");

        // Fills the same LoginObject fields a caller of loginUser would, with empty Facebook
        // fields and a fixed login module and platform, so both methods hit LoginCustomer with the
        // same body layout.
        LoginObject loginobject  = new LoginObject();
        loginobject.setUsername(storedEmail);
        loginobject.setPassword(storedPassword);
        loginobject.setFbId("");
        loginobject.setFbEmail("");
        loginobject.setLoginmodule("spotable");
        loginobject.setDeviceid(deviceToken);
        loginobject.setPlatform("Android");
        loginobject.setApitoken("YOUR_API_TOKEN");
        // The language comes from a static field on MainActivity, so it reflects whatever that
        // field holds when this line runs.
        loginobject.setLang(MainActivity.lang);

        try {


            Gson gson = new Gson();

            String postData = gson.toJson(loginobject);

            JSONObject newPostData = new JSONObject(postData);

            final String URL = "https://www.app-backend.example/api/apiv2/LoginCustomer";


            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    URL, newPostData,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            VolleyLog.d("onResponse received");

                            Gson gson = new Gson();
                            try {
                                // The jwt_token value is turned into a string and parsed again by
                                // Gson into Token; response.get throws JSONException when the key
                                // is absent, which lands in the catch below.
                                Token tz = gson.fromJson(String.valueOf(response.get("jwt_token")), Token.class);

                                // apply() updates the in-memory preferences right away and writes
                                // to disk in the background, so the retry that follows this
                                // callback can already read the new value.
                                pref.edit().putString("token", tz.getAccessToken()).apply();

                                // The success callback is called only after the token is stored,
                                // which is the order the 403 retry depends on.
                                callback.onSuccess(1, response.toString());
                            } catch (JSONException e) {
                                // A missing jwt_token reports code 0, so a caller retrying after a
                                // 403 gives up instead of repeating the request.
                                callback.onSuccess(0, e.toString());
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    callback.onSuccess(0, error.getMessage());
                }
            }) {


            };

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "req_Login");

        }catch(Exception err){
            callback.onSuccess(0, err.getMessage());
        }
    }

    /**
     * Posts a RegisterObject to the registration endpoint while a blocking spinner dialog is on
     * screen; act must be an Activity able to show a dialog, since it is the dialog's context.
     */
    public static void registerUser(final UtilitiesWorx.VolleyCallback callback, RegisterObject registerobject, Activity act, Context mContext, final RelativeLayout rview){
        if (!UtilitiesWorx.haveNetworkConnection(act, mContext)) {
            callback.onSuccess(0, "\u03a0\u03b1\u03c1\u03b1\u03ba\u03b1\u03bb\u03ce \u03c3\u03c5\u03bd\u03b4\u03b5\u03b8\u03b5\u03af\u03c4\u03b5 \u03c3\u03c4\u03bf internet.");
            return;
        }

        try {

            // setCancelable(false) keeps the user from dismissing the spinner, so it stays until
            // one of the two listeners closes it.
            final ProgressDialog pDialog = new ProgressDialog(act, R.style.MyTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            Gson gson = new Gson();

            String postData = gson.toJson(registerobject);

            JSONObject newPostData = new JSONObject(postData);

            final String URL = "https://www.app-backend.example/api/apiv2/SpotableRegisterCustomer";

            // Shown only after the body is built, so a serialization failure jumps to the catch
            // without ever putting a dialog on screen.
            pDialog.show();

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    URL, newPostData,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            VolleyLog.d("onResponse: " + response.toString());
                            // Dismissed before the callback runs in both listeners, so the caller
                            // may start new UI work from the callback without the spinner still
                            // covering it.
                            pDialog.dismiss();
                            callback.onSuccess(1, response.toString());
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    pDialog.dismiss();
                    callback.onSuccess(0, error.getMessage());
                }
            }) {


            };

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "req_Register");

        }catch(Exception err){
            callback.onSuccess(0, err.getMessage());
        }
    }

    /**
     * Loads the main screen data for a customer. Callers pass retried as false; the method calls
     * itself with true after a successful token refresh, which limits it to one repeat per
     * original call.
     */
    public static void mainGet(final UtilitiesWorx.VolleyCallback callback, final Activity act, final Context mContext, final RelativeLayout rview, final String customeruid, final String deviceToken, final boolean retried){
        // The header value is fetched once when the request is built; a repeat after refresh calls
        // this method again, so it fetches the value anew instead of reusing the rejected one.
        final String authstr = UtilitiesWorx.GetAuth(act);

        final String URL = "https://www.app-backend.example/api/apiv2/SpotableGetMainInfos";

        // Params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        params.put("customeruid", customeruid);
        params.put("deviceToken", deviceToken);
        params.put("platform", "Android");
        params.put("loginmodule", "spotable");
        params.put("apitoken", "YOUR_API_TOKEN");
        params.put("lang", MainActivity.lang);

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                URL,  params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(1, response.toString());

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

                // On 403 log in again and retry once, after the new token is stored
                if(error.networkResponse != null && error.networkResponse.statusCode == 403){
                    // Trace: first call gets 403, refreshToken returns 1, the method runs again
                    // with retried true. If that also gets 403, refreshToken runs once more, but
                    // retried is now true, so the caller receives code 0 and the log-out message.
                    refreshToken(new UtilitiesWorx.VolleyCallback() {
                        @Override
                        public void onSuccess(int result, String output) {
                            // A failed refresh and a second 403 both end here in the same message;
                            // the refresh's own error text in output is not passed on.
                            if(result == 1 && !retried){
                                mainGet(callback, act, mContext, rview, customeruid, deviceToken, true);
                            }else{
                                callback.onSuccess(0, "Please log out and try again");
                            }
                        }
                    }, act, mContext, rview);
                }else{
                    // Errors with no network response, such as timeouts or connection failures,
                    // and any status other than 403 are reported once, with no refresh.
                    callback.onSuccess(0, error.getMessage());
                }
            }
        }) {


            // Overriding getHeaders puts the Authorization value on this request alone; the
            // unauthenticated notificationSeen call has no such override.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", authstr);
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "req_MainGet");
    }

    /**
     * Fetches the calendar for one membership, service and schedule on a date, following the same
     * 403 refresh-and-repeat-once flow as mainGet.
     */
    public static void calendarGet(final UtilitiesWorx.VolleyCallback callback, final Activity act, final Context mContext, final RelativeLayout rview, final String customeruid, final String membershipuid, final String serviceuid, final String scheduleuid, final Integer comid, final String date, final boolean retried) {
        final String authstr = UtilitiesWorx.GetAuth(act);

        final String URL = "https://www.app-backend.example/api/apiv2/SpotableGetCalendar";

        // Params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        params.put("customeruid", customeruid);
        params.put("membershipuid", membershipuid);
        params.put("serviceuid", serviceuid);
        params.put("scheduleuid", scheduleuid);
        params.put("date", date);
        params.put("apitoken", "YOUR_API_TOKEN");
        params.put("lang", MainActivity.lang);
        // -99 is the marker for no comid, in which case the key is left out; comid must not be
        // null, since this comparison unboxes it.
        if(comid != -99)
            params.put("comid", String.valueOf(comid));

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(1, response.toString());

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

                if(error.networkResponse != null && error.networkResponse.statusCode == 403){
                    refreshToken(new UtilitiesWorx.VolleyCallback() {
                        @Override
                        public void onSuccess(int result, String output) {
                            if(result == 1 && !retried){
                                // Every argument is passed back unchanged except retried, so the
                                // repeat asks for exactly the same calendar.
                                calendarGet(callback, act, mContext, rview, customeruid, membershipuid, serviceuid, scheduleuid, comid, date, true);
                            }else{
                                callback.onSuccess(0, "Please log out and try again");
                            }
                        }
                    }, act, mContext, rview);
                }else{
                    callback.onSuccess(0, error.getMessage());
                }
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", authstr);
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "req_CalendarGet");

    }

    /**
     * Fetches the customer's bookings, optionally narrowed by reservationuid, with the same single
     * refresh-and-repeat on 403.
     */
    public static void bookingsGet(final UtilitiesWorx.VolleyCallback callback, final Activity act, final Context mContext, final RelativeLayout rview, final String customeruid, final String reservationuid, final String deviceToken, final boolean retried) {
        final String authstr = UtilitiesWorx.GetAuth(act);

        final String URL = "https://www.app-backend.example/api/apiv2/SpotableGetBookings";

        // Params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        params.put("customeruid", customeruid);
        params.put("reservationuid", reservationuid);
        // The device token is sent here under the key deviceID, while mainGet sends it as
        // deviceToken; the key names are what the server receives.
        params.put("deviceID", deviceToken);
        params.put("loginmodule", "spotable");
        params.put("platform", "Android");
        params.put("apitoken", "YOUR_API_TOKEN");
        params.put("lang", MainActivity.lang);

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(1, response.toString());

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

                if(error.networkResponse != null && error.networkResponse.statusCode == 403){
                    refreshToken(new UtilitiesWorx.VolleyCallback() {
                        @Override
                        public void onSuccess(int result, String output) {
                            if(result == 1 && !retried){
                                bookingsGet(callback, act, mContext, rview, customeruid, reservationuid, deviceToken, true);
                            }else{
                                callback.onSuccess(0, "Please log out and try again");
                            }
                        }
                    }, act, mContext, rview);
                }else{
                    callback.onSuccess(0, error.getMessage());
                }
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", authstr);
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "req_BookingsGet");

    }

    /**
     * Fetches news items with the shared 403 refresh-and-repeat flow; it sends no customer id,
     * only device, platform and language.
     */
    public static void newsGet(final UtilitiesWorx.VolleyCallback callback, final Activity act, final Context mContext, final RelativeLayout rview, final Integer newsID, final String deviceToken, final boolean retried) {
        final String authstr = UtilitiesWorx.GetAuth(act);

        final String URL = "https://www.app-backend.example/api/apiv2/SpotableGetNews";

        // Params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        // With newsID equal to -99 the key is left out, so the request carries no item id; a null
        // newsID fails on unboxing here.
        if(newsID != -99)
            params.put("newsID", String.valueOf(newsID));
        params.put("deviceID", deviceToken);
        params.put("platform", "Android");
        params.put("apitoken", "YOUR_API_TOKEN");
        params.put("lang", MainActivity.lang);

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(1, response.toString());

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

                if(error.networkResponse != null && error.networkResponse.statusCode == 403){
                    refreshToken(new UtilitiesWorx.VolleyCallback() {
                        @Override
                        public void onSuccess(int result, String output) {
                            if(result == 1 && !retried){
                                // newsID is passed back as is, so a -99 marker again leaves the
                                // key out on the repeated call.
                                newsGet(callback, act, mContext, rview, newsID, deviceToken, true);
                            }else{
                                callback.onSuccess(0, "Please log out and try again");
                            }
                        }
                    }, act, mContext, rview);
                }else{
                    callback.onSuccess(0, error.getMessage());
                }
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", authstr);
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "req_NewsGet");

    }

    /**
     * Fetches the customer's memberships with the same header, parameter and 403 handling as the
     * other authenticated GETs.
     */
    public static void membershipsGet(final UtilitiesWorx.VolleyCallback callback, final Activity act, final Context mContext, final RelativeLayout rview, final String customeruid, final String deviceToken, final boolean retried) {
        final String authstr = UtilitiesWorx.GetAuth(act);

        final String URL = "https://www.app-backend.example/api/apiv2/SpotableGetMemberships";

        // Params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        params.put("customeruid", customeruid);
        params.put("deviceID", deviceToken);
        params.put("platform", "Android");
        params.put("apitoken", "YOUR_API_TOKEN");
        params.put("lang", MainActivity.lang);

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(1, response.toString());

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

                if(error.networkResponse != null && error.networkResponse.statusCode == 403){
                    refreshToken(new UtilitiesWorx.VolleyCallback() {
                        @Override
                        public void onSuccess(int result, String output) {
                            if(result == 1 && !retried){
                                membershipsGet(callback, act, mContext, rview, customeruid, deviceToken, true);
                            }else{
                                callback.onSuccess(0, "Please log out and try again");
                            }
                        }
                    }, act, mContext, rview);
                }else{
                    callback.onSuccess(0, error.getMessage());
                }
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", authstr);
                return headers;
            }
        };
        // Same policy as the other calls: one attempt of up to 30 seconds, with recovery limited
        // to the single 403 repeat above.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "req_NewsGet");

    }
}
