/*
 * Shows a post-booking confirmation screen whose web-account prompt appears only for a logged-in
 * user who is not paying online. onCreate loads the background, wires the login button, reads the
 * "webaccountinfos" and "payOnline" extras, and hides the web-account section; getdetails then
 * reveals and fills it when the stored login flag is set. Tapping its button opens the account URL
 * in a browser, and leaving by back or closeactivity returns RESULT_OK to the caller with a slide
 * animation.
 */
package gr.valrorio.thelab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import gr.valrorio.thelab.Models.Company;
import gr.valrorio.thelab.Models.Membership;
import gr.valrorio.thelab.Models.Webaccountinfos;

public class ConfirmationActivity extends AppCompatActivity {

    Activity activity;
    Membership membership;
    Company company;
    String customeruid = "",booking_code = "",reservationuid = "",bookingdate = "";
    SharedPreferences pref;
    Integer isLogged;
    private View mProgressView;

    Button webaccount_button,btn_login;
    RelativeLayout rview;
    TextView lbl_title,lbl_subtitle;

    TextView webaccount_title,webaccount_subtitle;
    RelativeLayout webaccount_view;
    Webaccountinfos webaccountinfos;


    protected Context mContext;
    String title_action = "";

    Integer payOnline = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        rview=(RelativeLayout) findViewById(R.id.rview);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        activity = this;
        mContext = getApplicationContext();

        assignbackground();

        btn_login = (Button) findViewById(R.id.btn_login);
        // Hands the login intent back as this screen's result, closes the screen and launches
        // LoginActivity with request code 1.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,LoginActivity.class);
                setResult(Activity.RESULT_OK, intent);
                finish();
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }
        });

        Intent myIntent = getIntent();
        webaccountinfos = (Webaccountinfos)myIntent.getSerializableExtra("webaccountinfos");


        // A missing extra reads as 0, which getdetails treats as not paying online, so the
        // web-account section is shown.
        payOnline = myIntent.getIntExtra("payOnline",0);

        //web account
        webaccount_view = (RelativeLayout) findViewById(R.id.webaccount_view);
        // Hidden by default, so a user who is not logged in never sees the web-account prompt,
        // because getdetails runs only in the branch below.
        webaccount_view.setVisibility(View.GONE);

        webaccount_title = (TextView) findViewById(R.id.webaccount_title);
        webaccount_subtitle = (TextView)findViewById(R.id.webaccount_subtitle);
        webaccount_button = (Button)findViewById(R.id.webaccount_button);
        //==== end web account

        if(pref.getInt("isLogged", 0) != 0){
            isLogged = pref.getInt("isLogged", 0);
            customeruid = pref.getString("appUserUID", "0");
            System.out.println("isLogged:------"+isLogged);
            getdetails();
        }

    }


    /**
     * Loads the shared background image URL from MainActivity into img_bg with Picasso. Any
     * exception is ignored, so a failed load leaves the screen without that background.
     */
    public void assignbackground(){
        ImageView img_bg = (ImageView)findViewById(R.id.img_bg);
        try{
            if(MainActivity.row_account != ""){
                Picasso.with(activity).load(MainActivity.row_account).into(img_bg);
            }
        }catch (Exception ex){}
    }

    public void getdetails(){
        //====== show the web account section unless paying online
        if (payOnline == 0) {
            webaccount_view.setVisibility(View.VISIBLE);
            // Each text falls back to an empty string when the extra was absent or that field is
            // null, so these calls never pass null to the views.
            webaccount_title.setText((webaccountinfos != null && webaccountinfos.getWebAppMessageTitle() != null ) ? webaccountinfos.getWebAppMessageTitle() : "");
            webaccount_subtitle.setText((webaccountinfos != null && webaccountinfos.getWebAppMessageSubTitle() != null ) ? webaccountinfos.getWebAppMessageSubTitle() : "");
            webaccount_button.setText((webaccountinfos != null && webaccountinfos.getWebAppMessageButton() != null) ? webaccountinfos.getWebAppMessageButton() : "");
            webaccount_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goWebAccount(v);
                }
            });
        }else{
            webaccount_view.setVisibility(View.GONE);
        }


    }


    public void goWebAccount(View view){
        // The browser is opened only for a non-null, non-empty URL. Otherwise the tap does
        // nothing.
        if (webaccountinfos != null && webaccountinfos.getWebAppAccountUrl() != null && !webaccountinfos.getWebAppAccountUrl().equals("")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(webaccountinfos.getWebAppAccountUrl()));
            startActivity(browserIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeactivity, so it also returns RESULT_OK with the slide-out
        // animation instead of the default transition.
        closeactivity();
    }
    public void closeactivity(){
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


}
