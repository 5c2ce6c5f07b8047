/*
 * Routes a tapped push notification and closes itself without showing any content of its own. It
 * reads the pushurl, pushtitle and pushbody extras, using the app name when the title or body is
 * missing. When the stored isLogged value is 1 and the url splits on "/" into at least three
 * parts, it either sends a local PushNavigation broadcast, when MainActivity.appactive is true, or
 * saves the url under pushurl in preferences and starts MainActivity. When isLogged is anything
 * other than 1, it clears the stored pushurl and starts MainActivity.
 */
package gr.valrorio.thelab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PushActivity extends AppCompatActivity {

    private WebView webView;
    private String currentURL;
    protected Context mContext;
    Integer isLogged;
    Runnable runnable;
    SharedPreferences pref;

    String body,title,url,isnotificationclick;
    private View mProgressView;
    Activity activity;
    WebView wv;
    Locale locale;
    String push_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        mContext=getApplicationContext();
        activity=this;

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0, which takes the not-logged-in branch below.
        isLogged=pref.getInt("isLogged", 0);

        Intent intent = getIntent();
        isnotificationclick = intent.getStringExtra("isnotificationclick");

        // An absent url becomes "", which makes the routing check below skip all routing.
        if(intent.getStringExtra("pushurl")!=null) {
            url = intent.getStringExtra("pushurl");
        }else{
            url="";
        }

        if(intent.getStringExtra("pushtitle")!=null) {
            title = intent.getStringExtra("pushtitle");
        }else{
            title=getResources().getString(R.string.app_name);
        }

        if(intent.getStringExtra("pushbody")!=null) {
            body = intent.getStringExtra("pushbody");
        }else{
            body=getResources().getString(R.string.app_name);
        }

        System.out.println("isnotificationclick >>>>>"+isnotificationclick);
        System.out.println("title >>>>>"+body);
        System.out.println("url >>>>>"+url);

        try {
            // The Integer is unboxed for this comparison; only the value 1 counts as logged in.
            if(isLogged==1) {

                if(!url.equals("")) {
                    // For example, "News/x/42" splits into three parts, giving action "News" and
                    // pushid "42"; the middle part is never read.
                    List<String> PosAndClaimCode = Arrays.asList(url.split("/"));
                    if(PosAndClaimCode.size()>2) {

                        // When MainActivity is active, the url is delivered by broadcast without
                        // starting a new activity.
                        if(MainActivity.appactive){
                            String action = PosAndClaimCode.get(0);
                            String pushid = PosAndClaimCode.get(2);

                            try {
                                // Other actions are dropped, and the activity simply finishes.
                                if (action.equals("News") || action.equals("WaitingList")){

                                    if(pushid!=null && !pushid.equals("")) {
                                        Intent intent_ = new Intent("PushNavigation");
                                        Log.d("sender", "PushNavigation >> Broadcasting message >>" + action);
                                        // You can also include some extra data.
                                        intent_.putExtra("action", action);
                                        intent_.putExtra("pushid", pushid);
                                        intent_.putExtra("pushurl", url);
                                        // The url is also saved on this path; commit writes it
                                        // synchronously before the broadcast goes out.
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putString("pushurl", url);
                                        editor.commit();

                                        // Reaches only receivers registered in this process for
                                        // the "PushNavigation" action.
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_);
                                    }
                                }

                            }catch (Exception ex){
                                // On any failure while broadcasting, it falls back to saving the
                                // url and starting MainActivity.
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("pushurl", url);
                                editor.commit();

                                startActivity(new Intent(this, MainActivity.class));
                            }
                        }else{
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("pushurl", url);
                            editor.commit();
                            startActivity(new Intent(this, MainActivity.class));
                        }
                    }
                }

                // Runs whether or not routing happened, so a url with fewer than three parts is
                // dropped without being saved.
                finish();
            }else{
                // Clears any earlier stored url so that MainActivity finds nothing to act on.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("pushurl", "");
                editor.commit();

                startActivity(new Intent(PushActivity.this, MainActivity.class));
                finish();
            }
        }catch (Exception ex){
            // Prints the exception to standard output.
            System.out.println(ex.toString());
        }
    }
}
