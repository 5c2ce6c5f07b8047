package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import gr.valrorio.thelab.Models.Calendars;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import backend.Backend;

/**
 * What the tests share: the backend stand-in reset to its seed, a bounded wait for Volley's
 * answers on the main looper, and the way a member moves from screen to screen.
 */
public abstract class AppTest {

    static final String EMAIL = "maria@thelab.test";
    static final String PASSWORD = "Gym2024";

    Backend backend;
    LocalDate day;
    AvailableDatesActivity dates;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.reset();
        // Each test is a new process for the app's statics, material's snackbar queue among them
        // (a snackbar left from another test would hold back the next one).
        MainActivity.renewSeen = 0;
        Object snackbars = ReflectionHelpers.callStaticMethod(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "getInstance");
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
        // The member has granted the exact-alarm access that ReserveActivity asks for.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        day = openDay();
        // UtilitiesWorx.haveNetworkConnection reads the networks' type names, as a phone
        // reports them; Robolectric's default networks have none.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Home screen, company picker, the day's tab of the dates screen, then a tap on the slot. */
    ReserveActivity openSlot(MainActivity main, String scheduleUid) {
        main.goNewBooking(null);
        assertEquals(View.VISIBLE, main.mView.getVisibility());
        tap(main.recyclerView, 0);
        assertTrue(main.rview.findViewById(R.id.mView) == null);
        dates = next(main, AvailableDatesActivity.class);
        assertEquals(1, dates.comid);
        int index = (int) ChronoUnit.DAYS.between(LocalDate.now(), day);
        ((ViewPager) dates.findViewById(R.id.viewpager)).setCurrentItem(index);
        AvailableDatesActivity.DayFragment fragment = dayFragment();
        int position = position(fragment, scheduleUid);
        ListView list = fragment.clist;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ReserveActivity reserve = next(dates, ReserveActivity.class);
        waitFor(() -> scheduleUid.equals(reserve.scheduleUID) && reserve.bookingdate.equals(day.toString()));
        return reserve;
    }

    AvailableDatesActivity.DayFragment dayFragment() {
        AvailableDatesActivity.DayFragment[] found = new AvailableDatesActivity.DayFragment[1];
        waitFor(() -> {
            for (Fragment f : dates.getSupportFragmentManager().getFragments()) {
                if (f instanceof AvailableDatesActivity.DayFragment && day.toString().equals(((AvailableDatesActivity.DayFragment) f).date)
                        && ((AvailableDatesActivity.DayFragment) f).clist.getAdapter() != null) {
                    found[0] = (AvailableDatesActivity.DayFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static int position(AvailableDatesActivity.DayFragment fragment, String scheduleUid) {
        for (int i = 0; i < fragment.items.size(); i++) {
            if (fragment.items.get(i).getScheduleUID().equals(scheduleUid)) {
                return i;
            }
        }
        throw new AssertionError("no slot " + scheduleUid);
    }

    static Calendars slot(AvailableDatesActivity.DayFragment fragment, String scheduleUid) {
        return fragment.items.get(position(fragment, scheduleUid));
    }

    static BookingActivity book(ReserveActivity reserve) {
        reserve.bookbtn.performClick();
        confirm();
        waitFor(() -> {
            later(20);
            return shadowOf(reserve).peekNextStartedActivity() != null;
        });
        return next(reserve, BookingActivity.class);
    }

    /** The first day from tomorrow on that the gym is open. */
    LocalDate openDay() {
        LocalDate day = LocalDate.now().plusDays(1);
        while (backend.isClosed(day)) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** Calls the backend stand-in as another client of it would, for state a test starts from. */
    static JSONObject call(String name, String query) throws Exception {
        return call("https://www.backend.example/api/api/" + name + "?" + query, (JSONObject) null);
    }

    /** With a body, a POST of that JSON. */
    static JSONObject call(String url, JSONObject body) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Eleni registers and confirms her mobile, as the app's register and SMS screens do; her uid. */
    String registerEleni() throws Exception {
        JSONObject registration = new JSONObject().put("email", "eleni@thelab.test").put("password", "Eleni12")
                .put("fname", "Ελένη").put("lname", "Δήμου").put("mobile", "6971112223").put("dob", "1988-02-03").put("gender", 2);
        String uid = ok(call("https://www.app-backend.example/api/apiv2/SpotableRegisterCustomer", registration)).getJSONObject("user").getString("CUSTOMERUID");
        ok(call("AppValidateCustomerSMS", "AccessKey=" + uid + "&mobile=6971112223&code=" + backend.lastMessageTo("6971112223")));
        return uid;
    }

    static JSONObject ok(JSONObject answer) throws Exception {
        assertEquals(answer.toString(), 200, answer.getInt("StatusCode"));
        return answer;
    }

    /** Taps the row at this position of a laid-out RecyclerView. */
    static void tap(RecyclerView list, int position) {
        later(100);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The view under root whose text is this, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 seconds: its clock moves on
     * in small steps, so animations (a snackbar waits for the previous one to leave) finish too.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lets the main looper's clock run on, for the screens' delayed steps. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets a snackbar on screen time out. Material holds a snackbar that waits behind another only
     * weakly, so the next one is caused after this, as a member reading the first would.
     */
    static void readSnackbar() {
        later(3000);
    }

    /** Starts the activity that this one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return next(from, type, shadowOf(from).getNextStartedActivity());
    }

    static <T extends Activity> T next(Activity from, Class<T> type, Intent intent) {
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** From the app's start through the login screen to the filled home screen. */
    static MainActivity logIn(String email, String password) {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = next(start.get(), LoginActivity.class);
        // The start screen finished itself on the way to the login screen, and the system destroys it.
        start.pause().stop().destroy();
        submitLogin(login, email, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> main.lbl_name.getText().toString().trim().length() > 0);
        return main;
    }

    static void submitLogin(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.mUsernameEditText)).setText(email);
        ((EditText) login.findViewById(R.id.mPasswordEditText)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Every text under the view that is not hidden (an empty field by its hint), joined by new lines. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            out.append(text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : text.getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
