/*
 * Lists the logged-in member's bookings, fetched with APIService.bookingsGet and shown through
 * LazyBookingsAdapter, with a progress view during each request. fetchData runs at creation, after
 * BookingActivity returns, and on every local "ReserveNotification" broadcast. Each run replaces
 * items and the list adapter together. A tap passes that booking's reservation UID to
 * BookingActivity. The receiver is registered in onCreate and removed in onDestroy, both through
 * the application context.
 */
package gr.valrorio.thelab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import gr.valrorio.thelab.Adapters.LazyBookingsAdapter;
import gr.valrorio.thelab.Models.Booking;
import gr.valrorio.thelab.Rest.APIService;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's bookings. A tap opens BookingActivity; the list loads again when that screen
 * returns and on the "ReserveNotification" broadcast.
 */
public class BookingsActivity extends AppCompatActivity {

    /**
     * activity is passed where a screen-bound context is needed (intents, snackbars); mContext is
     * the application context used for LocalBroadcastManager and handed to bookingsGet.
     */
    Activity activity;
    protected Context mContext;
    SharedPreferences pref;
    RelativeLayout rview;
    ListView clist;
    TextView noresults;
    /**
     * Replaced, not cleared, on each successful load; click positions index into it.
     */
    ArrayList<Booking> items;
    /**
     * Progress indicator shown and hidden by showProgress around each request.
     */
    private View mProgressView;

    private final BroadcastReceiver reserveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookings);
        activity = this;
        mContext = getApplicationContext();
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        rview = findViewById(R.id.rview);
        mProgressView = findViewById(R.id.login_progress);
        clist = findViewById(R.id.clist);
        noresults = findViewById(R.id.noresults);
        noresults.setVisibility(View.GONE);
        items = new ArrayList<>();

        clist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(activity, BookingActivity.class);
                i.putExtra("reservationuid", items.get(position).getRESERVATIONUID());
                // Request code 1 is not checked later; onActivityResult reloads for any return.
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The same application context is used for register and unregister, so both calls reach
        // the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(reserveReceiver, new IntentFilter("ReserveNotification"));
        fetchData();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(reserveReceiver);
        super.onDestroy();
    }

    public void fetchData() {
        // Shown before the call and hidden first thing in the callback, whatever the outcome.
        showProgress(true);
        // bookingsGet receives the stored appUserUID, an empty string and the stored
        // KEY_DEVICE_TOKEN, each empty if never saved.
        APIService.bookingsGet(new UtilitiesWorx.VolleyCallback() {
            @Override
            public void onSuccess(int result, String message) {
                showProgress(false);
                // Any result other than 1 shows message as an error snackbar; the previous list
                // stays.
                if (result != 1) {
                    UtilitiesWorx.snackEm("Σφάλμα: " + message, "Error", Snackbar.LENGTH_LONG, rview, activity);
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(message);
                    items = new ArrayList<>();
                    // A non-200 status leaves items empty, which shows the no-results text instead
                    // of an error.
                    if (obj.getString("StatusCode").equals("200")) {
                        JSONArray list = obj.getJSONArray("spotablebookings");
                        for (int i = 0; i < list.length(); i++) {
                            items.add(new Gson().fromJson(String.valueOf(list.get(i)), Booking.class));
                        }
                    }
                    // Passes null as the last argument, where DayFragment passes itself.
                    clist.setAdapter(new LazyBookingsAdapter(activity, items, "list", null));
                    noresults.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    // Parse failures are only logged; the progress view is already hidden.
                    e.printStackTrace();
                }
            }
        }, activity, mContext, rview, pref.getString("appUserUID", ""), "", pref.getString("KEY_DEVICE_TOKEN", ""), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever requestCode and resultCode hold.
        fetchData();
    }

    /**
     * Visibility is set at once and again when the alpha animation ends; with show false the view
     * is GONE before the fade starts, so the fade is not seen.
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

    @Override
    public void onBackPressed() {
        // RESULT_OK with an empty intent tells a caller that started this screen for a result that
        // it closed.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
