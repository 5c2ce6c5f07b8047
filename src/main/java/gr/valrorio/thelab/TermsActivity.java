/*
 * Shows the app's terms page in a WebView with JavaScript enabled. onCreate builds a spinner
 * dialog and a terms URL that carries the app name, then loads it. MyWebViewClient keeps every
 * navigation inside the WebView and ties the dialog to page loading: shown when a page starts,
 * dismissed when it finishes or fails. onDestroy dismisses the dialog as well.
 */
package gr.valrorio.thelab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class TermsActivity extends AppCompatActivity {
    ImageButton btn_back;
    String title;
    private String currentURL;
    private WebView webView;

    private ProgressDialog pDialog;

    public void init(String url) {

        currentURL = url;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);


        pDialog = new ProgressDialog(this,R.style.MyTheme );
        // Cancelable, so the user can dismiss the spinner with back while a page is still loading.
        pDialog.setCancelable(true);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        Intent in = getIntent();

        // The app_name string resource is appended as the appname query parameter.
        currentURL = "https://www.terms-host.example/App/Apptermspage?appid=YOUR_API_TOKEN"+"&appname="+getString(R.string.app_name);


        // Uses the name extra when present, otherwise Terms.
        title = in.getStringExtra("name") != null ? in.getStringExtra("name") : "Terms";

        System.out.println( currentURL);
        // currentURL was just assigned a concatenated string, so this branch always runs and the
        // WebView is always set up.
        if (currentURL != null) {
            webView = (WebView) this.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new MyWebViewClient());
            webView.loadUrl(currentURL);

        }

    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            pDialog.dismiss();
            super.onPageFinished(view, url);

        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner appears for every page start, including links followed inside the view.
            pDialog.show();
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error dismisses the spinner so it does not stay on screen after a failed
            // page.
            pDialog.dismiss();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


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
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from staying attached to the destroyed
        // activity.
        pDialog.dismiss();
        super.onDestroy();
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

}
