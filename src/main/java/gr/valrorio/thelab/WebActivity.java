/*
 * Shows a web page inside a WebView, taking the address from the "currentURL" extra of the
 * launching intent. onCreate sets up the view only when that extra exists, sends every navigation
 * back into the same WebView, and exposes JSInterface to page scripts as "jsinterface".
 * MyWebViewClient shows a spinner dialog when a page starts and dismisses it when the page
 * finishes or fails. When the page calls specialClick, a success snackbar appears, and three
 * seconds later the activity closes and MainActivity starts as a fresh task. The back key, the
 * home button and that path all leave through closeactivity.
 */
package gr.valrorio.thelab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import gr.valrorio.thelab.Utils.UtilitiesWorx;

public class WebActivity extends AppCompatActivity {

    private WebView webView;
    private String currentURL;
    private ProgressDialog pDialog;
    Activity activity;
    protected Context mContext;
    RelativeLayout rview;
    SharedPreferences pref;

    /**
     * onCreate overwrites this field with the intent extra, so a value set here is replaced.
     */
    public void init(String currentURL) {

        this.currentURL = currentURL;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        rview=(RelativeLayout)findViewById(R.id.rview);
        pref = PreferenceManager.getDefaultSharedPreferences(this);


        activity = this;
        mContext = getApplicationContext();

        // Cancelable, so the user can dismiss the spinner while a page is still loading.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setCancelable(true);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        currentURL = getIntent().getStringExtra("currentURL");
        System.out.println(currentURL);
        // Without the extra no page loads and webView stays null.
        if(currentURL!=null) {


            webView = (WebView) findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);

            webView.setWebViewClient(new MyWebViewClient());
            webView.loadUrl(currentURL);

            // Pages call it as jsinterface.specialClick(...).
            webView.addJavascriptInterface(new JSInterface(), "jsinterface");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeactivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        closeactivity();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog from outliving its window when the activity goes away
        // during a load.
        pDialog.dismiss();
        super.onDestroy();
    }

    public void closeactivity(){
        // Callers get RESULT_OK with an empty intent whether the user backed out or the success
        // path closed the screen.
        setResult(RESULT_OK, new Intent());
        finish();
        // Runs after finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView rather
            // than passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Any exception from the dialog is swallowed, so a callback that arrives while the
            // activity is finishing does not crash it.
            try {
                pDialog.dismiss();
            } catch (Exception e) {
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            try {
                pDialog.show();
            } catch (Exception e) {
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            try {
                pDialog.dismiss();
            } catch (Exception e) {
            }
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    public class JSInterface {
        @JavascriptInterface
        public void specialClick(String aString) {

            Log.d("ee",aString.toString());
            // The fixed message says the payment succeeded. aString is only logged and does not
            // change the message.
            UtilitiesWorx.snackEm("Η πληρωμή σας έγινε με επιτυχία!","Success",Snackbar.LENGTH_LONG,rview, activity);

            Handler handler = new Handler();
            // The 3000 ms delay leaves the snackbar on screen before the activity closes.
            handler.postDelayed(new Runnable() {
                public void run() {
                    closeactivity();
                    Intent intent = new Intent(activity, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops the existing back stack, so
                    // MainActivity becomes the only screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }, 3000);


        }
    }


}
