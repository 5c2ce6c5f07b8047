/*
 * Collects a new member's sign-up details from form fields, checks them in the activity, and sends
 * them to the server to create the account. onCreate binds the views and listeners. The register
 * button copies every field into shared String fields and runs a chain of checks that stops at the
 * first failure. Only when all checks pass does it call registeraccount. registeraccount builds a
 * RegisterObject with a UTC timestamp and a hashed transaction token and hands it to
 * APIService.registerUser; on StatusCode 200 with UserCanLogin 0 it opens SmsConfirmActivity with
 * the parsed Customer. The gender dialog and the date picker write gender, genderid and
 * selected_dob, which both the checks and the request read later.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import gr.valrorio.thelab.Models.Customer;
import gr.valrorio.thelab.Models.RegisterObject;
import gr.valrorio.thelab.Rest.APIService;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen for account creation; the form state lives in the fields below and is read again
 * at send time, not passed between methods.
 */
public class RegisterActivity extends AppCompatActivity {
    /**
     * Holds this activity so that the anonymous listeners can use it as the Context for dialogs,
     * intents, snackbars and hideSoftKeyboard.
     */
    Activity activity;
    /**
     * Application context, passed to the network check and to APIService alongside the activity.
     */
    protected Context mContext;
    SharedPreferences pref;
    Customer customer;
    private View mProgressView;
    EditText mUsernameEditText, mMobileEditText, mPasswordEditText, mPasswordEditText2, mFnameEditText, mLnameEditText, mAddressEditText, mCityEditText, mTKEditText;
    Switch mswitch,mswitch2;
    /**
     * Shared between the click handler, checkAndValidate, registeraccount and
     * generate_trans_token; the token method reads Mobile and email, so those must be assigned
     * before it runs, which registeraccount does.
     */
    String email, password, password2, FName, LName, Address, TK, City, dob, selected_dob, Mobile;
    Date start_date;
    String fb_id;
    String gender;
    /**
     * Set to 1 in onCreate; while it is 1 the button runs every check before sending, otherwise it
     * sends directly.
     */
    Integer isRegister = 1;
    String hint;
    TextView head_title;
    /**
     * genders and genderids are parallel lists, so dialog index i maps label genders[i] to id
     * genderids[i]; index 1 gives the second label and id 2.
     */
    ArrayList<String> genders;
    ArrayList<Integer> genderids;
    Button gender_btn , date_btn , btn_terms , btn_register;
    Integer genderid;
    /**
     * Starts at 1, so the gender dialog first opens with the second entry checked, but gender and
     * genderid stay null until the user actually taps an item.
     */
    Integer selectedIndex = 1;
    Integer newsleeterok;
    RelativeLayout rview;
    /**
     * Characters rejected by the input filter below; the password error snackbar quotes the same
     * set.
     */
    private String blockCharacterSet = "~#^|$%&*!";
    /**
     * Drops an insertion only when the whole inserted text is a substring of blockCharacterSet:
     * typing "$" alone returns "" and is discarded, while pasting "a$" is not a substring and
     * passes through.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            // Per the InputFilter contract, returning null keeps the source text unchanged.
            return null;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Default preferences, read later for the device token sent with the registration.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        this.activity = this;
        this.mContext = getApplicationContext();
        getIntent();
        isRegister = 1;
        rview =  findViewById(R.id.rview);
        // Tapping the background hides the soft keyboard; returning false leaves the touch
        // unconsumed so other handlers still receive it.
        rview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideSoftKeyboard(activity);
                }
                return false;
            }
        });
        btn_register = (Button) findViewById(R.id.btn_register);
        head_title = (TextView) findViewById(R.id.head_title);
        // Title joins a fixed Greek label with the app name from resources.
        head_title.setText("Εγγραφή Μέλους "+getString(R.string.app_name));
        // Labels shown in the gender dialog, in the same order as the ids added below.
        genders = new ArrayList<>();
        genders.add("Άνδρας");
        genders.add("Γυναίκα");
        genderids = new ArrayList<>();
        genderids.add(1);
        genderids.add(2);
        mProgressView = findViewById(R.id.login_progress);
        mUsernameEditText = (EditText) findViewById(R.id.mUsernameEditText);
        mPasswordEditText = (EditText) findViewById(R.id.mPasswordEditText);
        mPasswordEditText2 = (EditText) findViewById(R.id.mPasswordEditText2);
        mFnameEditText = (EditText) findViewById(R.id.mFnameEditText);
        mLnameEditText = (EditText) findViewById(R.id.mLnameEditText);
        mAddressEditText = (EditText) findViewById(R.id.mAddressEditText);
        mCityEditText = (EditText) findViewById(R.id.mCityEditText);
        mTKEditText = (EditText) findViewById(R.id.mTKEditText);
        mMobileEditText = (EditText) findViewById(R.id.mMobileEditText);
        mswitch = (Switch) findViewById(R.id.mswitch);
        mswitch2= (Switch) findViewById(R.id.mswitch2);
        gender_btn = (Button) findViewById(R.id.gender_btn);
        date_btn = (Button) findViewById(R.id.date_btn);
        btn_terms = (Button) findViewById(R.id.btn_terms);
        if(isRegister==1){
            btn_register.setText("Εγγραφή");
        }

        // Each keystroke in the email field refreshes the shared email and password strings
        // through checkAndValidate.
        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkAndValidate();
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p) {
                if (!UtilitiesWorx.validatePass(p.toString())) {
                    mPasswordEditText.setError("Μη επιτρεπόμενοι χαρακτήρες");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkAndValidate();
            }
        });
        mPasswordEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p) {
                if (!UtilitiesWorx.validatePass(p.toString())) {
                    mPasswordEditText2.setError("Μη επιτρεπόμενοι χαρακτήρες");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkAndValidate();
            }
        });
        // Reads every field fresh at click time so the checks see the current text rather than
        // values cached by the watchers.
        btn_register.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = mUsernameEditText.getText().toString();
                password = mPasswordEditText.getText().toString();
                password2 = mPasswordEditText2.getText().toString();
                FName = mFnameEditText.getText().toString();
                LName = mLnameEditText.getText().toString();
                Address = mAddressEditText.getText().toString();
                TK = mTKEditText.getText().toString();
                City = mCityEditText.getText().toString();
                Mobile = mMobileEditText.getText().toString();
                // Checks run in a fixed order and the first failure shows one snackbar and stops,
                // so the user sees one problem at a time; with a valid email and empty names, the
                // name message appears even if the address is empty too.
                if(isRegister==1){
                    if (!UtilitiesWorx.validatePass(password)) {
                        mPasswordEditText.setError("Μη επιτρεπόμενοι χαρακτήρες");
                        UtilitiesWorx.snackEm("O κωδικός δεν μπορεί να περιέχει χαρακτήρες όπως ~#^|$%&*!","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    }else if(email.isEmpty() || email.equals("") || password.isEmpty() || password.equals("") || password2.isEmpty() || password2.equals("")) {
                        UtilitiesWorx.snackEm("Εισάγετε email και κωδικό για να συνεχίσετε","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    } else if (!UtilitiesWorx.validateEmail(email)) {
                        UtilitiesWorx.snackEm("Εισάγετε μια έγκυρη διεύθυνση email","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    } else if(FName.isEmpty() || FName.equals("") || LName.isEmpty() || LName.equals("")) {
                        UtilitiesWorx.snackEm("Εισάγετε όνομα και επώνυμο για να συνεχίσετε","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    }else if (!password.equals(password2)) {
                        UtilitiesWorx.snackEm("Οι κωδικοί δεν ταιριάζουν.","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    }else if (!password.equals(password2)) {
                        UtilitiesWorx.snackEm("Οι κωδικοί δεν ταιριάζουν.","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    }else if(Address.isEmpty() || Address.equals("")){
                        UtilitiesWorx.snackEm("Εισάγετε διεύθυνση κατοικίας","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    }else if(City.isEmpty() || City.equals("")|| TK.isEmpty() || TK.equals("")){
                        UtilitiesWorx.snackEm("Εισάγετε Πόλη και Τ.Κ.","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    }
                    else if(Mobile.isEmpty() || Mobile.equals("") || !UtilitiesWorx.validateMobileGreek(Mobile)){
                        UtilitiesWorx.snackEm("Εισάγετε ένα έγκυρο αριθμό κινητού τηλεφώνου","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    } else if(!mswitch2.isChecked()){
                        UtilitiesWorx.snackEm("Παρακαλώ αποδεχτείτε τους όρους χρήσης","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    } else if(selected_dob == null || selected_dob.isEmpty() || selected_dob.equals("")){
                        UtilitiesWorx.snackEm("Εισάγετε ημερομηνία γέννησης","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    } else if(gender == null || gender.isEmpty() || gender.equals("")){
                        UtilitiesWorx.snackEm("Επιλέξτε φύλο","Warning",Snackbar.LENGTH_SHORT,rview,activity);
                    } else {
                        registeraccount();
                    }
                }else{
                    registeraccount();
                }
            }
        });
    }
    /**
     * Opens the terms screen with a right-to-left slide; its View parameter gives it the signature
     * required by an XML onClick handler.
     */
    public void goterms(View v) {
        Intent registration = new Intent(activity, TermsActivity.class);
        startActivity(registration);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception is caught and
     * printed, so the call is harmless when the keyboard is not shown.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }catch(Exception e){
            System.out.println(e);
        }
    }
    /**
     * Copies the three text fields into the shared strings and runs no checks itself; the actual
     * checks happen in the button handler.
     */
    public void checkAndValidate() {
        email = mUsernameEditText.getText().toString();
        password = mPasswordEditText.getText().toString();
        password2 = mPasswordEditText2.getText().toString();
    }
    /**
     * Sends the registration through APIService; the network check runs first and returns early
     * with an alert, before any progress indicator is shown.
     */
    public void registeraccount(){
        if(!UtilitiesWorx.haveNetworkConnection(activity,mContext)){
            UtilitiesWorx.Alerting("Σφάλμα Internet :(","Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.",activity);
            return;
        }
        try {
            // Shows the progress view before the request starts; every path in the callback hides
            // it again.
            showProgress(true);
            hideSoftKeyboard(activity);
            mUsernameEditText.setError(null);
            mPasswordEditText.setError(null);
            email = mUsernameEditText.getText().toString();
            password = mPasswordEditText.getText().toString();
            FName = mFnameEditText.getText().toString();
            LName = mLnameEditText.getText().toString();
            Address = mAddressEditText.getText().toString();
            TK = mTKEditText.getText().toString();
            City = mCityEditText.getText().toString();
            Mobile = mMobileEditText.getText().toString();
            // Reset on every call so a date from an earlier attempt is not reused; selected_dob is
            // in dd-MM-yyyy form as written by the date picker and is converted by
            // getDateFromString2.
            dob ="";
            if (!TextUtils.isEmpty(selected_dob)) {
                dob = UtilitiesWorx.getDateFromString2(selected_dob);
            }
            // An empty string is sent when no device token has been stored.
            String deviceId = pref.getString("KEY_DEVICE_TOKEN","");
            RegisterObject LG = new RegisterObject();
            LG.setMobile(Mobile);
            LG.setEmail(email);
            LG.setPassword(password);
            LG.setFname(FName);
            LG.setLname(LName);
            LG.setDob(dob);
            // genderid is the id from genderids that matches the label chosen in the dialog.
            LG.setGender(genderid);
            // The newsletter switch is sent as the string "1" or "0".
            LG.setIsnewsletter((mswitch.isChecked() ? "1": "0"));
            LG.setAddress(Address);
            LG.setCity(City);
            LG.setTk(TK);
            // Country and telephone prefix are fixed values, and the fields that follow are sent
            // empty.
            LG.setCountry("ΕΛΛΑΔΑ");
            LG.setCountrytelprefix("30");
            LG.setAfm("");
            LG.setNotes("");
            LG.setOldcode("");
            LG.setDeviceid(deviceId);
            LG.setPlatform("Android");
            LG.setApitoken("YOUR_API_TOKEN");
            LG.setLang(MainActivity.lang);
            // The token and the time each format their own new Date, so they are taken at two
            // separate instants.
            LG.setTransactionTkn(generate_trans_token());
            LG.setTransactionTm(generate_trans_time());

            // The callback runs after the request completes; status 1 marks a usable result, and
            // any other status shows the result text as an error.
            APIService.registerUser(new UtilitiesWorx.VolleyCallback() {
                @Override
                public void onSuccess(int status,String result){
                    // Hidden first, so the indicator goes away for every status and every parse
                    // outcome below.
                    showProgress(false);
                    if(status == 1 ){ // ok result
                        JSONObject response;
                        try {
                            response = new JSONObject(result);
                            VolleyLog.d("onResponse: " + response.toString());
                            // getInt and getString throw JSONException when StatusCode or msg is
                            // missing, which lands in the catch below.
                            Integer StatusCode = response.getInt("StatusCode");
                            String msg = response.getString("msg");
                            String hint;
                            hint = "";
                            if(response.has("hint")){
                                hint = response.getString("hint");
                            }
                            // Only StatusCode 200 is treated as success; any other code shows the
                            // server's msg.
                            if(StatusCode.equals(200)) {
                                // A missing "user" key makes getJSONObject throw JSONException
                                // rather than return null.
                                JSONObject userobj = response.getJSONObject("user");
                                if (userobj != null) {
                                    Gson gson = new Gson();
                                    // Gson maps the user JSON onto Customer by its field names.
                                    customer = gson.fromJson(String.valueOf(userobj), Customer.class);
                                    Integer UserCanLogin = response.getInt("UserCanLogin");
                                    // UserCanLogin 0 means the account still needs SMS
                                    // confirmation, so the SmsConfirmActivity screen opens; any
                                    // other value shows msg.
                                    if (UserCanLogin == 0) {
                                        String what_mobile = "";
                                        if ( customer.getMobile() != null && customer.getMobile().length() > 3) {
                                            // Keeps only the last three digits of the mobile
                                            // number behind a fixed mask.
                                            what_mobile =  " στο *******"+StringUtils.right( customer.getMobile(), 3);
                                        }
                                        // Stores the server hint on the activity as well as
                                        // passing it in the intent.
                                        RegisterActivity.this.hint = hint;
                                        Intent registration = new Intent(activity, SmsConfirmActivity.class);
                                        registration.putExtra("hint", hint);
                                        // The cast requires Customer to implement Parcelable; a
                                        // class that does not would fail at runtime here.
                                        registration.putExtra("customer", (Parcelable) customer);
                                        startActivity(registration);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }else{
                                        UtilitiesWorx.snackEm(msg,"Error",Snackbar.LENGTH_LONG,rview,activity);
                                    }
                                }
                            }else{
                                UtilitiesWorx.snackEm(msg,"Error",Snackbar.LENGTH_LONG,rview,activity);
                            }
                        } catch (JSONException e) {
                            showProgress(false);
                            UtilitiesWorx.Alerting("Σφάλμα","Υπήρξε πρόβλημα κατα την σύνδεση. Ελέγξτε τα στοιχεία σας.",activity);
                        }
                    }else{ // error
                        UtilitiesWorx.snackEm("Σφάλμα: "+result,"Error",Snackbar.LENGTH_LONG,rview,activity);
                    }
                }
            },LG,activity,mContext,rview);


        } catch (Exception e) {
            UtilitiesWorx.Alerting("Σφάλμα","Υπήρξε πρόβλημα κατα την σύνδεση. Ελέγξτε τα στοιχεία σας.",activity);
        }
    }



    /**
     * Registers through a direct Volley request instead of APIService, sending the form as string
     * parameters with the language fixed to "el" and no transaction token or time.
     */
    public void _registeraccount(){
        if(!UtilitiesWorx.haveNetworkConnection(activity,mContext)){
            UtilitiesWorx.Alerting("Σφάλμα Internet :(","Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.",activity);
            return;
        }
        try {
            showProgress(true);
            hideSoftKeyboard(activity);
            mUsernameEditText.setError(null);
            mPasswordEditText.setError(null);
            email = mUsernameEditText.getText().toString();
            password = mPasswordEditText.getText().toString();
            FName = mFnameEditText.getText().toString();
            LName = mLnameEditText.getText().toString();
            Address = mAddressEditText.getText().toString();
            TK = mTKEditText.getText().toString();
            City = mCityEditText.getText().toString();
            Mobile = mMobileEditText.getText().toString();
            dob ="";
            if (!TextUtils.isEmpty(selected_dob)) {
                dob = UtilitiesWorx.getDateFromString2(selected_dob);
            }

            String deviceId = pref.getString("KEY_DEVICE_TOKEN","");

            Map<String, String> LG = new HashMap<String, String>();
            LG.put("mobile",Mobile);
            LG.put("email",email);
            LG.put("password",password);
            LG.put("fname",FName);
            LG.put("lname",LName);
            LG.put("dob",dob);
            // genderid is null until a gender is chosen, so toString throws here; the outer catch
            // then shows the exception message.
            LG.put("gender",genderid.toString());
            LG.put("isnewsletter",(mswitch.isChecked() ? "1": "0"));
            LG.put("address",Address);
            LG.put("city",City);
            LG.put("tk",TK);
            LG.put("lang","el");
            LG.put("country","ΕΛΛΑΔΑ");
            LG.put("countrytelprefix","30");
            LG.put("afm","");
            LG.put("notes","");
            LG.put("oldcode","");
            LG.put("deviceid",deviceId);
            LG.put("platform","Android");
            LG.put("apitoken","YOUR_API_TOKEN");

            // Endpoint used only by this direct request path.
            String loginurl = "https://www.backend.example/api/api/RegisterCustomer";
            // CustomRequest receives the parameter map, a success listener that parses the JSON,
            // and an error listener.
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,loginurl, LG,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    showProgress(false);
                    VolleyLog.d("onResponse: " + response.toString());
                    try {
                        Integer StatusCode = response.getInt("StatusCode");
                        String msg = response.getString("msg");
                        String hint;
                        hint = "";
                        if(response.has("hint")){
                            hint = response.getString("hint");
                        }
                        // Same success rule as registeraccount: StatusCode 200 plus a user object.
                        if(StatusCode.equals(200)) {
                            JSONObject userobj = response.getJSONObject("user");
                            if (userobj != null) {
                                Gson gson = new Gson();
                                customer = gson.fromJson(String.valueOf(userobj), Customer.class);

                                Integer UserCanLogin = response.getInt("UserCanLogin");
                                // This path inverts the check used above: UserCanLogin 1 shows
                                // success and moves on to login, and any other value goes to SMS
                                // confirmation.
                                if (UserCanLogin == 1) {

                                    UtilitiesWorx.snackEm(msg,"Success",Snackbar.LENGTH_LONG,rview,activity);
                                    // The Handler is bound to the main looper, so the Runnable
                                    // runs on the UI thread 5000 ms later, leaving the success
                                    // snackbar readable first.
                                    Handler db = new Handler();
                                    db.postDelayed(new Runnable(){
                                        public void run(){
                                            // finish only schedules the close, so the result and
                                            // the LoginActivity launch below still run.
                                            finish();
                                            Intent intent = new Intent(activity, LoginActivity.class);
                                            setResult(RESULT_OK, intent);
                                            startActivityForResult(intent, 1);
                                            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                        }
                                    }, 5000);
                                }else{
                                    String what_mobile = "";
                                    if ( customer.getMobile() != null && customer.getMobile().length() > 3) {
                                        what_mobile =  " στο *******"+StringUtils.right( customer.getMobile(), 3);
                                    }
                                    RegisterActivity.this.hint = hint;
                                    Intent registration = new Intent(activity, SmsConfirmActivity.class);
                                    registration.putExtra("hint", hint);
                                    registration.putExtra("customer", (Parcelable) customer);
                                    startActivity(registration);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }
                        }else{
                            UtilitiesWorx.snackEm(msg,"Error",Snackbar.LENGTH_LONG,rview,activity);
                        }
                    } catch (JSONException e) {
                        showProgress(false);
                        UtilitiesWorx.Alerting("Σφάλμα","Υπήρξε πρόβλημα κατα την σύνδεση. Ελέγξτε τα στοιχεία σας.",activity);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Logs the Volley error, hides progress, and always shows the same alert
                    // whatever the HTTP status.
                    VolleyLog.d("Error: " + error.getMessage());
                    showProgress(false);
                    int statusCode = 0;
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.statusCode != 401) {
                        statusCode = response.statusCode;
                    }
                    UtilitiesWorx.Alerting("Σφάλμα","Υπήρξε πρόβλημα κατα την σύνδεση.",activity);
                }
            }){};
            // Initial timeout 30000 ms with one retry; Volley grows the timeout by the multiplier,
            // so the retry waits 30000 + 30000 × 1.0 = 60000 ms.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
            // Queued with the tag "json_req" on the shared AppController queue.
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_req");

        } catch (Exception e) {
            // Shows the raw exception message, for example from the null genderid above.
            UtilitiesWorx.Alerting("Σφάλμα",e.getMessage(),activity);
        }
    }

    /**
     * Sets visibility at once, then animates alpha over the platform short animation time; the end
     * listener applies the same visibility again after the fade.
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
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The action bar home button closes the screen the same way as the back button.
        if (id == android.R.id.home) {
            closeactivity();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
    /**
     * Back is routed through closeactivity so the result and the slide-out animation always apply.
     */
    @Override
    public void onBackPressed() {
        closeactivity();
    }
    /**
     * Always returns RESULT_OK with an empty intent, whether or not an account was created.
     */
    public void closeactivity(){
        Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Passes the remembered index so the dialog reopens with the last chosen gender checked.
     */
    public void gender_select(View v){
        DialogSetup(selectedIndex,rview,selectedIndex,"category",this.genders);
    }
    /**
     * The tap handler reads genders and genderids rather than list, so any list given must have
     * the same order and length as genders.
     */
    public void DialogSetup(final Integer pos , final View view , final Integer selectedIndex, final String tab, final List<String> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Html.fromHtml("<b>Επιλέξτε Φύλο : </b>"))
                .setSingleChoiceItems(list.toArray(new CharSequence[list.size()]), selectedIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // Stores the label, the matching id and the index together, keeping the
                        // button text, the request value and the next preselection in step.
                        gender = genders.get(position);
                        genderid = genderids.get(position);
                        gender_btn.setText(gender);
                        RegisterActivity.this.selectedIndex = position;
                        System.out.println("listener - Spinner selected position: " + position);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * Defaults the picker to today; when a date was already chosen, it is parsed back from
     * dd-MM-yyyy so the picker reopens on it.
     */
    public void date_select(View v){
        Calendar cal = Calendar.getInstance();
        Integer mYear = cal.get(Calendar.YEAR);
        Integer mMonth = cal.get(Calendar.MONTH);
        Integer mDay = cal.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(this.selected_dob)) {
            try {
                Date date = new SimpleDateFormat("dd-MM-yyyy").parse(this.selected_dob);
                // DateFormat "M" yields 1 to 12, while DatePickerDialog expects 0 to 11, hence the
                // minus one.
                mDay = Integer.parseInt((String) android.text.format.DateFormat.format("d", date));
                mMonth = Integer.parseInt((String) android.text.format.DateFormat.format("M", date))-1;
                mYear = Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date));
            } catch(Exception ex) {
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day      = Integer.toString(dayOfMonth);
                        String month    = Integer.toString(monthOfYear+1);
                        if(dayOfMonth < 10){
                            day = "0".concat(Integer.toString(dayOfMonth));
                        }
                        if((monthOfYear+1) < 10){
                            month = "0".concat(Integer.toString(monthOfYear+1));
                        }
                        selected_dob = day+"-"+month+"-"+year;
                        date_btn.setText(selected_dob);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * UTC time with unpadded fields, so a seven-second value is written as "7", not "07".
     */
    public String generate_trans_time(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d-H-m-s");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = sdf.format(new Date());
        return date;
    }
    /**
     * SHA-1 of Mobile, email, the current UTC time and a fixed salt, lowercased; a null Mobile or
     * email is concatenated as the text "null".
     */
    public String generate_trans_token(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d-H-m-s");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = sdf.format(new Date());
        String transaction_token =  UtilitiesWorx.sha1Hash(Mobile+email+date+"YOUR_TOKEN_SALT");
        return transaction_token.toLowerCase();
    }
}
