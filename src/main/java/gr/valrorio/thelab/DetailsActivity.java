/*
 * Shows and edits the signed-in customer's profile. On creation it wires the form, and when the
 * stored login flag is non-zero it sends a login request with the stored credentials; the returned
 * customer record then fills the fields through getdetails. The update button validates the fields
 * and posts them as JSON together with the avatar state. The delete button calls the delete
 * endpoint and then logout. Avatar picks, the trash button, the gender dialog and the date picker
 * only change fields that registeraccount reads later, so none of those choices reaches the server
 * until the next confirmed update.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickCancel;
import com.vansuita.pickimage.listeners.IPickResult;

import gr.valrorio.thelab.Models.Customer;
import gr.valrorio.thelab.Models.Customer2;
import gr.valrorio.thelab.Rest.AppController;
import gr.valrorio.thelab.Rest.CustomRequest;
import gr.valrorio.thelab.Utils.CircleTransform;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in package-private fields that the click listeners, the network callbacks and
 * the dialogs all read and write on the main thread.
 */
public class DetailsActivity extends AppCompatActivity {
    protected Context mContext;
    RelativeLayout rview;
    Bitmap avatar_bitmap;
    ImageButton avatar_img,trash_btn;
    EditText mUsernameEditText,mFnameEditText,mLnameEditText,mAddressEditText,mCityEditText,mTKEditText,mMobileEditText;
    EditText mPasswordEditText,mPasswordEditText2,mNickNameEditText;
    /**
     * Text copies of the form; getdetails fills them from the server record, and registeraccount
     * refreshes them from the edit texts before validating.
     */
    String email,FName,LName,Address,TK,City,Mobile;
    Switch mswitch;
    TextView mVersionTextView;
    Activity activity;
    Customer customer;
    /**
     * selected_dob holds the date as shown on the date button (dd-MM-yyyy); dob holds the
     * converted value that is sent; gender holds the visible label, and genderid below holds its
     * numeric id.
     */
    String gender,dob,selected_dob,password,password2,fb_id;
    /**
     * Base64 of the last picked avatar JPEG; empty means no new image, and registeraccount
     * overwrites it with "delete" when a removal is pending.
     */
    String bitmap_encoded = "";
    /**
     * Set to "delete" by the trash button; cleared by a new pick or by a successful update.
     */
    String deleteimg = "";

    private View mProgressView;
    /**
     * isRegister is set to 1 here and in onCreate and nowhere else in this class, so the
     * validation block in registeraccount runs on every update; genderid stays null until a gender
     * is loaded or picked.
     */
    Integer isLogged,genderid,newsleeterok,isRegister=1;
    Button btn_register,btn_delete,gender_btn,date_btn;
    SharedPreferences pref;
    ArrayList<String> genders;
    ArrayList<Integer> genderids;
    Date start_date;
    /**
     * Index into genders that the gender dialog shows as checked; it starts at 1, the second
     * label, until the server record or a pick changes it.
     */
    Integer selectedIndex = 1;

    String hint;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        //get SharedPreferences (for user)
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        activity = this;
        mContext = getApplicationContext();


        getIntent();

        isRegister = 1;

        rview = (RelativeLayout)findViewById(R.id.rview);
        // Touching the background hides the keyboard; returning false leaves the event unconsumed
        // so other handlers still receive it.
        rview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftKeyboard(activity);
                }
                return false;
            }
        });
        btn_register = (Button) findViewById(R.id.btn_register);
        trash_btn = (ImageButton) findViewById(R.id.trash_btn);
        trash_btn.setVisibility(View.GONE);
        avatar_img = (ImageButton)findViewById(R.id.avatar_img);
        // The default drawable is set first so the button has an image even when no avatar is
        // stored or a load fails.
        avatar_img.setImageDrawable( activity.getResources().getDrawable(R.drawable.avatar) );

        // The cached avatar file name, written after a successful update, is shown before the
        // server record arrives; the trash button is visible only when there is an avatar to
        // remove.
        String avatar = pref.getString("avatar", "");
        if (!avatar.equals("")) {
            String avatarurl = "https://www.backend.example/Images/customers/" + avatar;
            // Picasso loads asynchronously and crops to a circle; the placeholder and error
            // drawables keep the default image while loading or on failure.
            Picasso.with(activity).load(avatarurl).transform(new CircleTransform()).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(avatar_img);
            trash_btn.setVisibility(View.VISIBLE);
        }else{
            trash_btn.setVisibility(View.GONE);
        }

        // Parallel lists: the label at index i belongs to the id at the same index (first label is
        // id 1, second is id 2). DialogSetup relies on this order, and getdetails hard-codes the
        // same pairing.
        genders = new ArrayList<String>();
        genders.add("Άνδρας");
        genders.add("Γυναίκα");
        genderids = new ArrayList<Integer>();
        genderids.add(1);
        genderids.add(2);

        mProgressView = findViewById(R.id.login_progress);
        mUsernameEditText = (EditText) findViewById(R.id.mUsernameEditText);
        mPasswordEditText = (EditText) findViewById(R.id.mPasswordEditText);
        mPasswordEditText2 = (EditText) findViewById(R.id.mPasswordEditText2);
        mFnameEditText= (EditText) findViewById(R.id.mFnameEditText);
        mLnameEditText= (EditText) findViewById(R.id.mLnameEditText);
        mAddressEditText= (EditText) findViewById(R.id.mAddressEditText);
        mCityEditText= (EditText) findViewById(R.id.mCityEditText);
        mTKEditText= (EditText) findViewById(R.id.mTKEditText);
        mMobileEditText= (EditText) findViewById(R.id.mMobileEditText);


        mswitch = (Switch) findViewById(R.id.mswitch);
        gender_btn = (Button) findViewById(R.id.gender_btn);
        date_btn = (Button) findViewById(R.id.date_btn);
        btn_delete = (Button) findViewById(R.id.btn_delete);

        mVersionTextView = (TextView) findViewById(R.id.mVersionTextView);

        try {
            // Shows versionName and versionCode, e.g. name "1.2" with code 5 renders as "v.
            // 1.2(5)"; on NameNotFoundException the text view keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionnumber = pInfo.versionCode;
            String versionname = pInfo.versionName;
            String testtitle = "Έκδοση Eφαρμογής <b>v.</b> " + versionname + "("+versionnumber+")";
            mVersionTextView.setText(Html.fromHtml(testtitle));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // isRegister is always 1 at this point, so the button label is always replaced with the
        // update label.
        if (isRegister==1){
            btn_register.setText("Ενημέρωση");
        }

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(activity);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,R.style.MyDialogTheme);
                // set title and message
                dialogBuilder.setTitle("Eνημέρωση Λογαριασμού");
                dialogBuilder.setMessage("Είστε σίγουροι για την ενημέρωση του λογαριασμού σας;");
                dialogBuilder.setCancelable(true);
                // registeraccount runs only after the positive button; the negative button and an
                // outside tap just close the dialog.
                dialogBuilder.setPositiveButton("ΕΠΙΒΕΒΑΙΩΣΗ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        registeraccount();

                    }
                });
                dialogBuilder.setNegativeButton("Άκυρο", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialogObject = dialogBuilder.create();
                alertDialogObject.show();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(activity);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,R.style.MyDialogTheme);
                // set title and message
                dialogBuilder.setTitle("Διαγραφή Λογαριασμού");
                dialogBuilder.setMessage("Πρόκειται να διαγράψετε τον λογαριασμό σας. Η επιλογή δεν ειναι αναστρέψιμη. Θέλετε να προχωρήσετε;");
                dialogBuilder.setCancelable(true);
                // deleteaccount runs only after this second confirmation, so one tap on the delete
                // button cannot remove the account.
                dialogBuilder.setPositiveButton("ΕΠΙΒΕΒΑΙΩΣΗ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteaccount();
                    }
                });
                dialogBuilder.setNegativeButton("Άκυρο", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialogObject = dialogBuilder.create();
                alertDialogObject.show();
            }
        });

        avatar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickSetup setup = new PickSetup();
                PickImageDialog.build(setup).setOnPickResult(new IPickResult() {
                    @Override
                    public void onPickResult(PickResult r) {
                        // A pick can yield no bitmap; in that case nothing changes, and any
                        // pending delete stays pending.
                        avatar_bitmap = r.getBitmap();
                        if (avatar_bitmap != null) {
                            // transformCircular may recycle the picked bitmap, so only the
                            // returned circular copy is kept and used from here on.
                            avatar_bitmap = transformCircular(avatar_bitmap);
                            avatar_img.setImageBitmap(avatar_bitmap);

                            // convert bitmap to byte array
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // JPEG at quality 50 keeps the Base64 payload small; the string is
                            // only stored here and is sent with the next confirmed update.
                            avatar_bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            byte[] imageBytes = baos.toByteArray();
                            bitmap_encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            // A new pick replaces a pending removal, so the update uploads the
                            // image instead of deleting it.
                            deleteimg = "";
                            trash_btn.setVisibility(View.VISIBLE);
                        }
                    }
                }).setOnPickCancel(new IPickCancel() {
                    @Override
                    public void onCancelClick() {
                    }
                }).show(getSupportFragmentManager());
            }
        });

        trash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(activity);
                // Only marks the avatar for removal and resets the preview; registeraccount turns
                // the mark into an imgdata value of "delete" and drops the cached file name.
                deleteimg = "delete";
                avatar_bitmap = null;
                bitmap_encoded = "";
                avatar_img.setImageDrawable( activity.getResources().getDrawable(R.drawable.avatar) );
                trash_btn.setVisibility(View.GONE);
            }
        });
        // Reload the stored user's details if already logged in
        if (pref.getInt("isLogged",0)!=0){
            isLogged = pref.getInt("isLogged",0);
            System.out.println("isLogged:------" + isLogged);
            loginuser("1");
        }
    }

    /**
     * LoginType "1" sends the stored credentials; "2" sends the email and fb_id fields with an
     * empty password; any other value sends an empty parameter map. On status 200 the parsed
     * customer fills the form.
     */
    public void loginuser(final String LoginType) {
        if (!UtilitiesWorx.haveNetworkConnection(this,mContext)) {
            UtilitiesWorx.snackEm("Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής","Error",Snackbar.LENGTH_SHORT,rview,activity);
            return;
        }
        else {
            showProgress(true);
            hideSoftKeyboard(activity);

            String user_email = pref.getString("appUserEmail", "");
            String user_password = pref.getString("appUserPassword", "");
            String deviceID = pref.getString("KEY_DEVICE_TOKEN","");
            Map<String, String> params = new HashMap<String, String>();

            if (LoginType.equals("1")){
                params.put("username", user_email);
                params.put("password", user_password);
                params.put("fb_id", "");
                params.put("fb_email", "");
                params.put("loginmodule", "spotable");
                params.put("deviceID", pref.getString("KEY_DEVICE_TOKEN",""));
                params.put("platform", "Android");
                params.put("apitoken", "YOUR_API_TOKEN");
            }else if (LoginType.equals("2")){
                params.put("username", email);
                params.put("password", "");
                params.put("fb_id", fb_id);
                params.put("fb_email", email);
                params.put("loginmodule", "spotable");
                params.put("deviceID", pref.getString("KEY_DEVICE_TOKEN",""));
                params.put("platform", "Android");
                params.put("apitoken", "YOUR_API_TOKEN");
            }
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                    "https://www.backend.example/api/api/LoginCustomer", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            showProgress(false);
                            try {
                                // StatusCode is read as a string and compared with "200" here,
                                // while the update and delete handlers read it as an int.
                                String status_Code = response.getString("StatusCode");
                                String msg = response.getString("msg");
                                if (status_Code.equals("200")) {
                                    // getJSONObject throws JSONException when "customer" is absent
                                    // or not an object, so that case ends in the catch block and
                                    // its alert.
                                    JSONObject obj = response.getJSONObject("customer");
                                    if (obj != null) {
                                        Gson gson = new Gson();
                                        // Gson maps the JSON keys onto Customer fields; getdetails
                                        // needs a non-null customer, which the check below
                                        // guarantees.
                                        customer = gson.fromJson(String.valueOf(obj), Customer.class);
                                        if (customer != null) {
                                            getdetails();
                                        }
                                    }
                                }else if (status_Code.equals("301")){
                                    UtilitiesWorx.snackEm(msg, "Error", Snackbar.LENGTH_LONG, rview, activity);
                                } else {
                                    UtilitiesWorx.snackEm(msg, "Error", Snackbar.LENGTH_LONG, rview, activity);
                                }
                            } catch (JSONException e) {
                                showProgress(false);
                                UtilitiesWorx.Alerting("Σφάλμα","Υπήρξε πρόβλημα κατα την σύνδεση. Ελέγξτε τα στοιχεία σας.",activity);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only HTTP 401 and 400 produce a snackbar; timeouts and other failures just
                    // log and hide the spinner.
                    VolleyLog.d("Error: " + error.getMessage());

                    NetworkResponse response = error.networkResponse;

                    if (response != null && response.statusCode == 401) {
                        UtilitiesWorx.snackEm("Check your login credentials and try again" , "Error", Snackbar.LENGTH_LONG, rview, activity);
                    } else if (response != null && response.statusCode == 400) {
                        UtilitiesWorx.snackEm("Check your login credentials and try again" , "Error", Snackbar.LENGTH_LONG, rview, activity);
                    }
                    showProgress(false);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Basic authentication from the email and password fields joined by a colon,
                    // e.g. email "a" and password "b" gives "Basic YTpi"; NO_WRAP keeps the header
                    // on one line.
                    String auth = "Basic " + Base64.encodeToString(String.format("%s:%s",email,password).getBytes(), Base64.NO_WRAP);
                    params.put("Content-Type", "application/json");
                    params.put("Authorization", auth);
                    return params;
                }
            };
            // The request goes into the app-wide queue; Volley delivers the response or error
            // callback on the main thread, so the callbacks can touch views directly.
            AppController.getInstance().addToRequestQueue(jsonObjReq,"json_obj_req");
        }
    }
    /**
     * Has the public void (View) signature that android:onClick requires; logout runs only after
     * the user confirms.
     */
    public void logoffAction(View view){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,R.style.MyDialogTheme);
        // set title and message
        dialogBuilder.setTitle( "Αποσύνδεση");
        dialogBuilder.setMessage("Πρόκειται να κάνετε αποσύνδεση.Είστε σίγουροι;");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(  "ΕΠΙΒΕΒΑΙΩΣΗ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
        dialogBuilder.setNegativeButton("Άκυρο", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialogObject = dialogBuilder.create();
        alertDialogObject.show();



    }
    /**
     * Copies the customer record into the string fields and views; it requires customer to be
     * non-null, and only the load path calls it.
     */
    public void getdetails() {
        email = customer.getEmail();
        mUsernameEditText.setText(email);
        FName = customer.getFname();
        mFnameEditText.setText(FName);
        LName = customer.getLname();
        mLnameEditText.setText(LName);
        Address = customer.getAddress();
        mAddressEditText.setText(Address);
        TK = customer.getTk();
        mTKEditText.setText(TK);
        City = customer.getTown();
        mCityEditText.setText(City);
        Mobile = customer.getMobile();
        mMobileEditText.setText(Mobile);
        if (customer.getDob()!=null){
            // Expects a value of at least 16 characters. The first 16 keep everything up to the
            // minutes, e.g. "1990-05-17T00:00:00" becomes "1990-05-17T00:00" and is reformatted to
            // "17-05-1990", the same form the date picker writes.
            selected_dob = UtilitiesWorx.getStringDatetoDateString(customer.getDob().substring(0, 16),"yyyy-MM-dd'T'HH:mm", "dd-MM-yyyy");
            date_btn.setText(selected_dob);
        }
        if (customer.getGender()!=null){
            genderid = customer.getGender();
            // Gender id 1 maps to the first label and index 0; any other non-null id maps to the
            // second label and index 1, keeping the dialog's checked item consistent.
            gender = (customer.getGender() == 1)?"Άνδρας":"Γυναίκα";
            selectedIndex = (customer.getGender() == 1)?0:1;
            gender_btn.setText(gender);
        }
        // The switch is on only for a newsletter value of exactly 1; null or any other value turns
        // it off.
        newsleeterok = customer.getNewsletter();
        if (newsleeterok!=null && newsleeterok==1){
            mswitch.setChecked(true);
        }else{
            mswitch.setChecked(false);
        }
        // The server's avatar replaces the cached one shown in onCreate; an empty or null value
        // resets to the default image but leaves the trash button's visibility as it was.
        String avatar = customer.getAvatar();
        if (avatar!=null && !avatar.equals("")) {
            String avatarurl = "https://www.backend.example/Images/customers/"+avatar;
            Picasso.with(activity).load(avatarurl).transform(new CircleTransform()).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(avatar_img);
        }else{
            avatar_img.setImageDrawable( activity.getResources().getDrawable(R.drawable.avatar) );
        }

    }

    /**
     * Reads the form, checks the fields in a fixed order, and posts the whole profile plus the
     * avatar state as JSON. Validation stops at the first failing field, so only one warning
     * appears per attempt.
     */
    public void registeraccount() {
        // Store values at the time of the update attempt.
        email = mUsernameEditText.getText().toString();
        FName = mFnameEditText.getText().toString();
        LName = mLnameEditText.getText().toString();
        Address = mAddressEditText.getText().toString();
        TK = mTKEditText.getText().toString();
        City = mCityEditText.getText().toString();
        Mobile = mMobileEditText.getText().toString();

        if (isRegister==1){
            // check mandatory text fields formatted properly
            if (FName.isEmpty() || FName.equals("")|| LName.isEmpty() || LName.equals("")){
                UtilitiesWorx.snackEm("Εισάγετε όνομα και επώνυμο για να συνεχίσετε", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                return;
            }else if (Address.isEmpty() || Address.equals("")){
                UtilitiesWorx.snackEm("Εισάγετε διεύθυνση κατοικίας", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                return;
            }else if (City.isEmpty()|| City.equals("")){
                UtilitiesWorx.snackEm("Εισάγετε Πόλη", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                return;
            }else if (TK.isEmpty() || TK.equals("")){
                UtilitiesWorx.snackEm("Εισάγετε Τ.Κ.", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                return;
            }else if (Mobile.isEmpty() || Mobile.equals("")|| !UtilitiesWorx.validateMobileGreek(Mobile)){
                UtilitiesWorx.snackEm("Εισάγετε ένα έγκυρο αριθμό κινητού τηλεφώνου", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                return;
            }else if (email.isEmpty() || email.equals("")){
                UtilitiesWorx.snackEm("Εισάγετε email", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                return;
            }else if (TextUtils.isEmpty(selected_dob) || selected_dob.equals("")){
                UtilitiesWorx.snackEm("Εισάγετε ημερομηνία γέννησης", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                return;
            }else if (gender == null || gender.isEmpty() || gender.equals("")){
                UtilitiesWorx.snackEm("Επιλέξτε φύλο", "Warning", Snackbar.LENGTH_SHORT, rview, activity);
                return;
            }
        }
        // check network connection
        if (!UtilitiesWorx.haveNetworkConnection(activity,mContext)) {
            UtilitiesWorx.Alerting("Σφάλμα Internet :(","Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.",activity);
            return;
        }

        try {
            hideSoftKeyboard(activity);
            mUsernameEditText.setError(null);

            // Store values at the time of the update attempt.
            email = mUsernameEditText.getText().toString();
            FName = mFnameEditText.getText().toString();
            LName = mLnameEditText.getText().toString();
            Address = mAddressEditText.getText().toString();
            TK = mTKEditText.getText().toString();
            City = mCityEditText.getText().toString();
            Mobile = mMobileEditText.getText().toString();
            // The switch state becomes 1 or 0 and is always set here, so the null fallback in the
            // body never applies on this path.
            newsleeterok = mswitch.isChecked() ? 1 : 0;

            // dob stays empty unless a date was picked or loaded; getDateFromString2 converts the
            // dd-MM-yyyy text into the form that is sent.
            dob = "";
            if (!TextUtils.isEmpty(selected_dob)){
                dob = UtilitiesWorx.getDateFromString2(selected_dob);
            }

            // A pending removal is sent as imgdata "delete". The cached avatar name is removed
            // before the request is queued, so it stays removed even if the request fails.
            if (deleteimg == "delete"){
                bitmap_encoded = "delete";

                SharedPreferences.Editor editor = pref.edit();
                editor.remove("avatar");
                editor.commit();
            }
            // The JSON text is built and then parsed. Values passed through quote() are escaped,
            // but AccessKey is inserted raw and so must already be a valid JSON value such as a
            // number, while dob, the gender id, the image data and the device token go between
            // quotes without escaping.
            JSONObject jsonBody = new JSONObject();
            try {
                // user-entered values are quoted so they cannot alter the JSON structure
                jsonBody = new JSONObject("{" +
                        "\"AccessKey\":"+pref.getString("appUserUID","")+"," +
                        "\"apitoken\""+":"+"\""+ "YOUR_API_TOKEN"+"\""+","+
                        "\"email\":" + JSONObject.quote(email) + "," +
                        "\"fname\":" + JSONObject.quote(FName) + "," +
                        "\"lname\":" + JSONObject.quote(LName) + "," +
                        "\"mobile\":" + JSONObject.quote(Mobile) + "," +
                        "\"dob\":\"" + dob + "\"," +
                        "\"gender\":\"" + genderid.toString() + "\"," +
                        "\"newsletter\":"+((newsleeterok!=null)?newsleeterok.toString():"1")+"," +
                        "\"address\":" + JSONObject.quote(Address) + "," +
                        "\"city\":" + JSONObject.quote(City) + "," +
                        "\"tk\":" + JSONObject.quote(TK) + "," +
                        "\"notes\":\"" + "" + "\"," +
                        "\"imgdata\":\"" + bitmap_encoded + "\"" + "," +
                        "\"deviceid\":\"" + pref.getString("KEY_DEVICE_TOKEN","") + "\"" + "," +
                        "\"platform\":Android"+"}");
            } catch (JSONException e) {
                // A parse failure shows the parser's message and returns before the spinner
                // appears, so no request is sent.
                e.printStackTrace();
                UtilitiesWorx.Alerting("Σφάλμα",e.getMessage(),activity);
                return;
            }
            showProgress(true);
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://www.backend.example/api/api/SpotableUpdateCustomerv2",jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            showProgress(false);
                            VolleyLog.d("onResponse: " + response.toString());
                            try {
                                // StatusCode is read as an int; a missing or non-numeric value
                                // throws JSONException and ends in the alert below.
                                Integer status_Code = response.getInt("StatusCode");
                                String msg = response.getString("msg");
                                if (status_Code.equals(200)) {
                                    // Clearing the mark stops the next update from deleting again;
                                    // bitmap_encoded keeps the last image, so a later update sends
                                    // it once more.
                                    deleteimg = "";
                                    JSONObject obj = response.getJSONObject("user");
                                    if (obj != null) {
                                        Gson gson = new Gson();
                                        Customer2 tmpCustomer = gson.fromJson(String.valueOf(obj),Customer2.class);
                                        UtilitiesWorx.snackEm(msg,"Success",Snackbar.LENGTH_LONG,rview,activity);

                                        // Stores the server's file name as the cached avatar,
                                        // which onCreate shows the next time this screen opens.
                                        if (tmpCustomer.getLogo()!=null) {
                                            SharedPreferences.Editor editor = pref.edit();
                                            editor.putString("avatar", tmpCustomer.getLogo());
                                            editor.commit();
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
                    showProgress(false);
                    Log.d("page", "exception ");
                    VolleyLog.d("Error: " + error.getMessage());
                    UtilitiesWorx.Alerting("Σφάλμα","Υπήρξε πρόβλημα κατα την σύνδεση.",activity);
                }
            }
            ) {

                // No form parameters are added; everything travels in the JSON body given to the
                // constructor.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

            };
            // A 10000 ms timeout with Volley's default retry count and backoff multiplier; a
            // timed-out POST can be sent again by the retry policy.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest,"json_req");
        } catch (Exception e) {
            UtilitiesWorx.Alerting("Σφάλμα",e.getMessage(),activity);
        }
    }

    /**
     * Sends the stored AccessKey to the delete endpoint. On status 200 it shows the server message
     * and calls logout, which clears the login data and opens the login screen; any other status
     * only shows the message.
     */
    public void deleteaccount() {
        // check network connection
        if (!UtilitiesWorx.haveNetworkConnection(activity,mContext)) {
            UtilitiesWorx.Alerting("Σφάλμα Internet :(","Δεν βρέθηκε ενεργή σύνδεση στο Internet, που είναι απαραίτητη για την λειτουργία της εφαρμογής.",activity);
            return;
        }
        try {
            hideSoftKeyboard(activity);
            Map<String, String> params = new HashMap<String, String>();
            params.put("AccessKey", pref.getString("appUserUID",""));
            params.put("platform", "Android");
            params.put("apitoken", "YOUR_API_TOKEN");

            showProgress(true);
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                    "https://www.backend.example/api/api/SpotableDeleteCustomer", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            showProgress(false);
                            VolleyLog.d("onResponse: " + response.toString());
                            try {
                                Integer status_Code = response.getInt("StatusCode");
                                String msg = response.getString("msg");
                                if (status_Code.equals(200)) {
                                    UtilitiesWorx.snackEm(msg, "Info", Snackbar.LENGTH_LONG, rview, activity);
                                    logout();
                                } else {
                                    UtilitiesWorx.snackEm(msg, "Error", Snackbar.LENGTH_LONG, rview, activity);
                                }
                            } catch (JSONException e) {
                                showProgress(false);
                                UtilitiesWorx.Alerting("Σφάλμα","Υπήρξε πρόβλημα κατα την σύνδεση. Ελέγξτε τα στοιχεία σας.",activity);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showProgress(false);
                    Log.d("page", "exception ");
                    VolleyLog.d("Error: " + error.getMessage());
                    UtilitiesWorx.Alerting("Σφάλμα","Υπήρξε πρόβλημα κατα την σύνδεση.",activity);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // Same 10000 ms timeout and default retries as the update request.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_req");

        } catch (Exception e) {
            UtilitiesWorx.Alerting("Σφάλμα",e.getMessage(),activity);
        }
    }

    /**
     * getCurrentFocus returns null when no view has focus; the NullPointerException that follows
     * is caught and printed, so callers can invoke this at any time without checking focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Shows or hides the progress UI.
     */
    private void showProgress(final boolean show) {
        // fade the progress spinner in or out
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set both at once and when the fade ends. Show and hide can overlap when
        // calls come quickly, so the end listener applies whichever state its own call asked for.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button leaves through the same path as the back key.
        if (id == android.R.id.home) {
            closeactivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour so the result and the slide animation match the
        // toolbar exit.
        closeactivity();
        return;
    }

    /**
     * Returns RESULT_OK with an empty intent to the caller; overridePendingTransition right after
     * finish sets the exit slide animation.
     */
    public void closeactivity(){
        Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void gender_select(View v) {
        // The current selectedIndex becomes the checked item, so the dialog opens on the loaded or
        // last picked gender.
        DialogSetup(selectedIndex,rview,selectedIndex,"category",genders);
    }

    /**
     * Shows holdingList as single-choice items with selected checked. A click reads from genders
     * and genderids rather than holdingList, so the list passed in must match the genders order.
     */
    public void DialogSetup(final Integer index,final View view,final Integer selected,final String type,final List<String> holdingList )
    {
        AlertDialog.Builder dateDialog   = new AlertDialog.Builder(this);
        dateDialog.setTitle(Html.fromHtml("<b>Επιλέξτε Φύλο : </b>"));
        dateDialog.setSingleChoiceItems(holdingList.toArray(new CharSequence[holdingList.size()]),selected,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The clicked position indexes both parallel lists, e.g. which = 1 gives the
                // second label, id 2 and selectedIndex 1; the dialog closes right after.
                gender = genders.get(which);
                genderid = genderids.get(which);

                gender_btn.setText(gender);
                selectedIndex = which;
                System.out.println("listener - Spinner selected position: "+which);
                dialog.dismiss();
            }
        });

        dateDialog.show();
    }
    public void date_select(View view) {
        Integer year;
        Integer month;
        Integer day;

        // The picker defaults to today when no date is set.
        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        // start from the previously selected date, if any
        if (!TextUtils.isEmpty(selected_dob)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date d = formatter.parse(selected_dob);
                day = Integer.parseInt( (String) DateFormat.format("d", d));
                // DateFormat's "M" gives 1 to 12 while DatePickerDialog wants 0 to 11, so one is
                // subtracted, e.g. "17-05-1990" gives day 17, month 4, year 1990.
                month = ( Integer.parseInt( (String)  DateFormat.format("M", d)) -1);
                year = Integer.parseInt( (String) DateFormat.format("yyyy",   d));
            } catch (Exception e) {
            }
        }

        DatePickerDialog pickerDialog = new DatePickerDialog(this , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // Day and month are zero-padded to two digits, and the month is shifted back to 1
                // to 12, e.g. day 3 with month index 0 in 1990 gives "03-01-1990", the format
                // date_select and registeraccount parse.
                String tempdatestring1 = Integer.toString(day);
                if (day < 10) {
                    tempdatestring1 = "0" + Integer.toString(day);
                }
                String tempdatestring2 = Integer.toString(month+1);
                if ((month+1) < 10) {
                    tempdatestring2 = "0" + Integer.toString(month+1);
                }
                // set selected date into textview
                selected_dob = tempdatestring1 + "-"+ tempdatestring2 + "-" + year;
                date_btn.setText(selected_dob);
            }
        },year, month , day);
        pickerDialog.show();
    }

    /**
     * Center-crops to a square and draws it through a clamped shader as an anti-aliased circle,
     * e.g. 400x300 gives size 300, x 50, y 0, and radius 150. The source is recycled when the crop
     * made a new bitmap, so callers must use only the returned bitmap.
     */
    public  Bitmap transformCircular(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        if (squaredBitmap != source) {
            source.recycle();
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The shader has already painted the circle into the new bitmap, so the square copy is no
        // longer needed and is recycled.
        squaredBitmap.recycle();
        return bitmap;
    }

    /**
     * Removes the stored login keys and sets isLogged to 0 so onCreate will not reload the
     * profile; commit writes synchronously before this screen finishes and the login screen
     * starts. The cached avatar and the device token are left in place.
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
        editor.putInt("isLogged", 0);
        editor.commit();
        this.finish();
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the password screen with request code 1; setResult only sets this activity's own
     * pending result, which is delivered when it finishes.
     */
    public void goChange(View view) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        setResult(RESULT_OK, intent);
        startActivityForResult(intent,1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
