/*
 * Shows seven days in a row, starting with the device's current date, as tabbed pages of a
 * ViewPager. Each page is a DayFragment that asks the server for that day's calendar slots and
 * lists them through LazyCalendarAdapter. The activity builds the yyyy-MM-dd date list once in
 * onCreate, and the pager adapter reads it by position for both pages and tab titles. Fragments
 * reach back into the hosting activity for comid, cominfos and rview, so DayFragment needs this
 * activity as its host. While its view exists, each fragment reloads when a local
 * "ReserveNotification" broadcast arrives.
 */
package gr.valrorio.thelab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import gr.valrorio.thelab.Adapters.LazyCalendarAdapter;
import gr.valrorio.thelab.Models.Calendars;
import gr.valrorio.thelab.Rest.APIService;
import gr.valrorio.thelab.Utils.UtilitiesWorx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The coming week as one tab a day. Each day lists its calendar slots, and a tap on an open slot
 * opens ReserveActivity. comid and cominfos come from the company picker, or are absent.
 */
public class AvailableDatesActivity extends AppCompatActivity {

    /**
     * Number of tabs; the loop in onCreate adds one formatted day per tab, so 7 gives today plus
     * the next six days.
     */
    static final int DAYS = 7;
    /**
     * Stays -99 when the launching intent carries no comid; the value goes unchanged to
     * calendarGet and to ReserveActivity.
     */
    int comid = -99;
    String cominfos = "";
    RelativeLayout rview;
    /**
     * Filled once in onCreate before setAdapter; getItem, getCount and getPageTitle all index into
     * it by page position.
     */
    ArrayList<String> dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_dates);
        rview = findViewById(R.id.rview);

        Intent intent = getIntent();
        comid = intent.getIntExtra("comid", -99);
        // getStringExtra returns null when the extra is absent, so cominfos can be null here
        // despite its empty-string initialiser; it is passed on as is.
        cominfos = intent.getStringExtra("cominfos");

        // Dates go to the server as yyyy-MM-dd, starting today.
        dates = new ArrayList<>();
        // Starts at the current local date and time; formatting keeps only the date part. Adding
        // to DAY_OF_MONTH carries over month and year ends, so the last day of a month is followed
        // by day 1 of the next.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < DAYS; i++) {
            dates.add(format.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        ViewPager viewPager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. Pages away
        // from the current one may be destroyed and rebuilt from their saved arguments, which is
        // why DayFragment takes its date from arguments.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return DayFragment.newInstance(dates.get(position));
            }

            @Override
            public int getCount() {
                return dates.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Two-line tab title: the weekday from UtilitiesWorx.getDayOfWeek, then the same
                // date reformatted from yyyy-MM-dd to dd/MM.
                return UtilitiesWorx.getDayOfWeek(dates.get(position)) + "\n" + UtilitiesWorx.getStringDatetoDateString(dates.get(position), "yyyy-MM-dd", "dd/MM");
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // Creates one tab per pager page, with text from getPageTitle.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent to a caller that started this screen for a
        // result, then slides out the opposite way to how slots open.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * One day's slots. It loads again on the "ReserveNotification" broadcast that a booking or
     * waiting-list change sends.
     */
    public static class DayFragment extends Fragment {

        /**
         * Read from the arguments in onCreateView and sent to calendarGet as the day to load.
         */
        String date;
        /**
         * Replaced by a new list on each successful response; item clicks index into it by row
         * position.
         */
        ArrayList<Calendars> items = new ArrayList<>();
        ListView clist;
        TextView noresults;

        /**
         * Any "ReserveNotification" reloads this day's slots, so booking and seat state follow
         * changes made elsewhere in the app.
         */
        private final BroadcastReceiver reserveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchData();
            }
        };

        /**
         * The date goes into the arguments bundle rather than a field because the framework
         * restores arguments when it re-creates the fragment.
         */
        static DayFragment newInstance(String date) {
            DayFragment fragment = new DayFragment();
            Bundle args = new Bundle();
            args.putString("date", date);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_available_dates, container, false);
            // getArguments holds "date" only for fragments built through newInstance.
            date = getArguments().getString("date");
            clist = view.findViewById(R.id.clist);
            noresults = view.findViewById(R.id.noresults);
            noresults.setVisibility(View.GONE);
            clist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    // LazyCalendarAdapter disables the rows of closed days and of full classes
                    // without a waiting list.
                    if (!row.isEnabled()) {
                        return;
                    }
                    // The cast holds because this pager is the only place shown that creates
                    // DayFragment.
                    AvailableDatesActivity host = (AvailableDatesActivity) getActivity();
                    Calendars item = items.get(position);
                    Intent i = new Intent(host, ReserveActivity.class);
                    i.putExtra("scheduleUID", item.getScheduleUID());
                    i.putExtra("serviceUID", item.getServiceUID());
                    // ReserveActivity gets only the slot's schedule and service UIDs, its
                    // date_infos2 text and the activity's company values, not the Calendars
                    // object.
                    i.putExtra("dayInfos2", item.getDayInfos2());
                    i.putExtra("comid", host.comid);
                    i.putExtra("cominfos", host.cominfos);
                    startActivity(i);
                    host.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            // Registered here and unregistered in onDestroyView, so the receiver lives as long as
            // this view and never reloads into views that are gone.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(reserveReceiver, new IntentFilter("ReserveNotification"));
            // The first load runs on every view creation, including when the pager rebuilds a
            // page.
            fetchData();
            return view;
        }

        @Override
        public void onDestroyView() {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reserveReceiver);
            super.onDestroyView();
        }

        public void fetchData() {
            // getActivity is null once the fragment is detached, for example when a broadcast
            // arrives late; nothing is requested then.
            final AvailableDatesActivity host = (AvailableDatesActivity) getActivity();
            if (host == null) {
                return;
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(host);
            // calendarGet receives the callback, the activity, its application context, rview, the
            // stored appUserUID and membershipUID (empty if never saved), two empty strings,
            // comid, this day's date and false.
            APIService.calendarGet(new UtilitiesWorx.VolleyCallback() {
                @Override
                public void onSuccess(int result, String message) {
                    // A response can arrive after the fragment has been removed; isAdded stops it
                    // from touching views or the host.
                    if (!isAdded()) {
                        return;
                    }
                    // Any result other than 1 shows message as an error snackbar and leaves the
                    // current list in place.
                    if (result != 1) {
                        UtilitiesWorx.snackEm("Σφάλμα: " + message, "Error", Snackbar.LENGTH_LONG, host.rview, host);
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(message);
                        items = new ArrayList<>();
                        // A StatusCode other than "200" is not treated as an error: items stays
                        // empty and the no-results text appears.
                        if (obj.getString("StatusCode").equals("200")) {
                            JSONArray list = obj.getJSONArray("list_calendar");
                            for (int i = 0; i < list.length(); i++) {
                                // Each element is turned back into JSON text and mapped by Gson
                                // through the @SerializedName keys of Calendars.
                                items.add(new Gson().fromJson(String.valueOf(list.get(i)), Calendars.class));
                            }
                        }
                        // A fresh adapter is set on every load, and the fragment itself is handed
                        // to it.
                        clist.setAdapter(new LazyCalendarAdapter(host, items, "list", DayFragment.this));
                        noresults.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
                    } catch (Exception e) {
                        // Malformed JSON or a missing key is only logged; no message reaches the
                        // user.
                        e.printStackTrace();
                    }
                }
            }, host, host.getApplicationContext(), host.rview, pref.getString("appUserUID", ""),
                    pref.getString("membershipUID", ""), "", "", host.comid, date, false);
        }
    }
}
