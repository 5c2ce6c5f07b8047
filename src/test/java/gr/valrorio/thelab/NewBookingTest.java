/*
 * Drives member booking flows through the app's screens against the backend, which answers on its
 * own threads, so results are awaited with waitFor. The flows are booking the last seat of a class
 * and following it to the reminder alarm and notification, tapping a company while the home
 * refresh is still pending, joining and leaving a full class's waiting list, and an open-gym
 * booking that needs an hour. Each test logs in, reaches the reserve screen through openSlot, and
 * re-reads the day fragment after each change.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import gr.valrorio.thelab.Services.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class NewBookingTest extends AppTest {

    @Test
    public void memberBooksClassFromHomeScreenAndGetsReminder() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        ReserveActivity reserve = openSlot(main, "SC2");
        assertEquals("1 διαθέσιμες θέσεις!", reserve.lbl_next_booking_code.getText().toString());
        AvailableDatesActivity.DayFragment fragment = dayFragment();
        // SC2 starts with one seat left and 9 reserved. After this booking it holds 10, and the
        // backend then reports it full, because full means reserved is not below capacity.
        assertEquals(9, (int) slot(fragment, "SC2").getTotalReserved());

        BookingActivity booking = book(reserve);
        // book() must open the booking screen with the fromaction extra true; the default of false
        // makes a missing extra fail.
        assertTrue(booking.getIntent().getBooleanExtra("fromaction", false));
        waitFor(() -> "Crossfit".equals(booking.lbl_next_booking.getText().toString()));

        // The dates screen reloads on the broadcast: the class is now full and booked.
        waitFor(() -> slot(dayFragment(), "SC2").getTotalReserved() == 10);
        // IsUserBooked is 1 because the backend finds this member's uncancelled reservation for
        // SC2 on that date. ClassHasPositions drops to 0 because 10 reserved reached capacity.
        assertEquals(1, (int) slot(dayFragment(), "SC2").getIsUserBooked());
        assertEquals(0, (int) slot(dayFragment(), "SC2").getClassHasPositions());

        // The home answer lists the member's bookings from today on, soonest first, so after a
        // refresh the new class is the next booking shown.
        main.goRefresh(null);
        waitFor(() -> "Crossfit".equals(main.lbl_next_booking.getText().toString()));

        // The reminder is expected one hour before the class start. The slot starts at 18:00 on
        // day, so the alarm must trigger at 17:00 local time, turned into epoch millis with the
        // system default zone.
        long start = day.atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(start - 60 * 60 * 1000, alarm.triggerAtTime);

        // Robolectric records alarms without firing them, so the saved PendingIntent's intent is
        // handed to NotificationService by hand.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new NotificationService().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the trigger time cast to int, which keeps only the low 32 bits of
        // the millisecond value, so the lookup uses the same cast.
        Notification posted = shadowOf(notifications).getNotification((int) (start - 60 * 60 * 1000));
        assertTrue(posted.extras.getString(Notification.EXTRA_TITLE).contains("Crossfit"));
        // Tapping the reminder must lead to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void companyTappedWhileHomeRefreshesOpensItsDates() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.goNewBooking(null);
        // The backend answers the refresh only after the tap.
        synchronized (backend) {
            // Holding the backend's monitor stalls every API answer, since the backend runs each
            // call inside synchronized(this). The refresh is sent and the tap lands before its
            // reply, which comes only after the block ends.
            main.goRefresh(null);
            tap(main.recyclerView, 1);
        }
        // Row 1 must still open the dates screen for company ID 2, although the refresh answer
        // arrives after the tap.
        assertEquals(2, next(main, AvailableDatesActivity.class).comid);
    }

    @Test
    public void memberJoinsAndLeavesWaitingListOfFullClass() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        ReserveActivity reserve = openSlot(main, "SC3");
        // SC3 is full, so the waiting-list card is shown in place of the booking card, and the
        // button's tag starts at 1.
        assertEquals(View.VISIBLE, reserve.cardview_3.getVisibility());
        assertEquals(View.GONE, reserve.cardview_2.getVisibility());
        assertEquals(1, reserve.waitingbtn.getTag());

        reserve.waitingbtn.performClick();
        confirm();
        // Once the backend accepts the join, the tag flips to -1, and the second click below then
        // leaves the list instead.
        waitFor(() -> Integer.valueOf(-1).equals(reserve.waitingbtn.getTag()));
        assertEquals("Eίστε στην λίστα αναμονής", reserve.lbl_next_booking_code.getText().toString());
        // The dates screen sees the entry through the calendar answer, whose UserWaitingListUID is
        // filled from this member's waiting entry for that slot and date.
        waitFor(() -> !slot(dayFragment(), "SC3").getUserWaitingListUID().isEmpty());

        // The backend removes an entry only when both its waiting-list id and the customer uid
        // match.
        reserve.waitingbtn.performClick();
        confirm();
        waitFor(() -> Integer.valueOf(1).equals(reserve.waitingbtn.getTag()));
        waitFor(() -> slot(dayFragment(), "SC3").getUserWaitingListUID().isEmpty());
    }

    @Test
    public void openGymIsBookedOnlyAfterPickingAnHour() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        ReserveActivity reserve = openSlot(main, "SC4");
        // SC4 is booked by hour, so the hour picker is shown.
        assertEquals(View.VISIBLE, reserve.hourbtn.getVisibility());

        // Booking with no hour must fail: the backend refuses a BookingType 2 slot unless
        // hours_start is one of its AvailableHours. The screen shows that refusal, starts nothing
        // and does not leave the spinner visible.
        reserve.bookbtn.performClick();
        confirm();
        waitFor(() -> screen(reserve).contains("Επιλέξτε ώρα προσέλευσης."));
        assertNull(shadowOf(reserve).getNextStartedActivity());
        assertTrue(reserve.findViewById(R.id.login_progress).getVisibility() != View.VISIBLE);

        reserve.hour_select(null);
        // Item 1 of the hour list is expected to be 09:00.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("09:00", reserve.starts_time_peaked);
        BookingActivity booking = book(reserve);
        // For hourly slots the backend sets the end one hour after the chosen start, so the
        // booking reads 09:00-10:00.
        waitFor(() -> booking.lbl_next_booking_date.getText().toString().endsWith("09:00-10:00"));
    }
}
