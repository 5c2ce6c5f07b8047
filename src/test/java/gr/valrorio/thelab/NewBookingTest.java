package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import gr.valrorio.thelab.Models.Calendars;
import gr.valrorio.thelab.Services.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class NewBookingTest extends AppTest {

    LocalDate day;
    AvailableDatesActivity dates;

    @Before
    public void exactAlarmsAllowed() {
        // The member has granted the exact-alarm access that ReserveActivity asks for.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        day = openDay();
    }

    /** Home screen, company picker, the day's tab of the dates screen, then a tap on the slot. */
    ReserveActivity openSlot(MainActivity main, String scheduleUid) {
        main.goNewBooking(null);
        assertEquals(View.VISIBLE, main.mView.getVisibility());
        tap(main.recyclerView, 0);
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

    @Test
    public void memberBooksClassFromHomeScreenAndGetsReminder() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        ReserveActivity reserve = openSlot(main, "SC2");
        assertEquals("1 διαθέσιμες θέσεις!", reserve.lbl_next_booking_code.getText().toString());
        AvailableDatesActivity.DayFragment fragment = dayFragment();
        assertEquals(9, (int) slot(fragment, "SC2").getTotalReserved());

        BookingActivity booking = book(reserve);
        assertTrue(booking.getIntent().getBooleanExtra("fromaction", false));
        waitFor(() -> "Crossfit".equals(booking.lbl_next_booking.getText().toString()));

        // The dates screen reloads on the broadcast: the class is now full and booked.
        waitFor(() -> slot(dayFragment(), "SC2").getTotalReserved() == 10);
        assertEquals(1, (int) slot(dayFragment(), "SC2").getIsUserBooked());
        assertEquals(0, (int) slot(dayFragment(), "SC2").getClassHasPositions());

        main.goRefresh(null);
        waitFor(() -> "Crossfit".equals(main.lbl_next_booking.getText().toString()));

        long start = day.atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(start - 60 * 60 * 1000, alarm.triggerAtTime);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new NotificationService().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification((int) (start - 60 * 60 * 1000));
        assertTrue(posted.extras.getString(Notification.EXTRA_TITLE).contains("Crossfit"));
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void memberJoinsAndLeavesWaitingListOfFullClass() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        ReserveActivity reserve = openSlot(main, "SC3");
        assertEquals(View.VISIBLE, reserve.cardview_3.getVisibility());
        assertEquals(View.GONE, reserve.cardview_2.getVisibility());
        assertEquals(1, reserve.waitingbtn.getTag());

        reserve.waitingbtn.performClick();
        confirm();
        waitFor(() -> Integer.valueOf(-1).equals(reserve.waitingbtn.getTag()));
        assertEquals("Eίστε στην λίστα αναμονής", reserve.lbl_next_booking_code.getText().toString());
        waitFor(() -> !slot(dayFragment(), "SC3").getUserWaitingListUID().isEmpty());

        reserve.waitingbtn.performClick();
        confirm();
        waitFor(() -> Integer.valueOf(1).equals(reserve.waitingbtn.getTag()));
        waitFor(() -> slot(dayFragment(), "SC3").getUserWaitingListUID().isEmpty());
    }

    @Test
    public void openGymIsBookedOnlyAfterPickingAnHour() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        ReserveActivity reserve = openSlot(main, "SC4");
        assertEquals(View.VISIBLE, reserve.hourbtn.getVisibility());

        reserve.bookbtn.performClick();
        confirm();
        waitFor(() -> screen(reserve).contains("Επιλέξτε ώρα προσέλευσης."));
        assertNull(shadowOf(reserve).getNextStartedActivity());

        reserve.hour_select(null);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("09:00", reserve.starts_time_peaked);
        BookingActivity booking = book(reserve);
        waitFor(() -> booking.lbl_next_booking_date.getText().toString().endsWith("09:00-10:00"));
    }
}
