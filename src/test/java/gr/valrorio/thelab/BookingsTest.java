/*
 * Covers the bookings list and a single booking's screen, with the login and navigation helpers of
 * AppTest. Bookings are made either by a direct backend call before login, or through the app's
 * own slot and booking screens. The tests check in and out, cancel while tracking the reminder
 * alarm, and force a refused token to exercise the refresh path.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookingsTest extends AppTest {

    /**
     * The adapter is set only once the bookings fetch has answered, so waiting for it means the
     * list is filled.
     */
    static BookingsActivity openBookings(MainActivity main) {
        main.goBookings(null);
        BookingsActivity bookings = next(main, BookingsActivity.class);
        waitFor(() -> bookings.clist.getAdapter() != null);
        return bookings;
    }

    /**
     * Row 0 is clicked with a freshly built row view. The booking code is filled only when the
     * booking's details have loaded.
     */
    static BookingActivity openFirst(BookingsActivity bookings) {
        ListView list = bookings.clist;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BookingActivity booking = next(bookings, BookingActivity.class);
        waitFor(() -> booking.booking_code.length() > 0);
        return booking;
    }

    @Test
    public void bookingIsListedCheckedInAndCheckedOut() throws Exception {
        // The reservation is created for customer 1001 before login, so the bookings fetch already
        // returns it.
        ok(call("SpotableCreateReservation", "customeruid=1001&membershipuid=M1001&scheduleuid=SC1&date=" + day));
        MainActivity main = logIn(EMAIL, PASSWORD);
        BookingsActivity bookings = openBookings(main);
        assertTrue(screen(bookings).contains("Yoga"));
        BookingActivity booking = openFirst(bookings);
        assertEquals("CHECK IN", booking.inbtn.getText().toString());

        // Check-in asks for confirmation first, and the button text changes only after the backend
        // has answered.
        booking.checkAction(booking.inbtn);
        confirm();
        waitFor(() -> booking.inbtn.getText().toString().equals("✔ CHECKED IN"));
        assertEquals("CHECK OUT", booking.outbtn.getText().toString());

        booking.checkAction(booking.outbtn);
        confirm();
        waitFor(() -> booking.outbtn.getText().toString().equals("✔ CHECKED OUT"));
    }

    @Test
    public void cancelledBookingLeavesListAndAlarmManager() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        book(openSlot(main, "SC1"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Booking through the app schedules exactly one reminder alarm, and the cancel below must
        // remove it.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        BookingsActivity bookings = openBookings(main);
        assertEquals(1, bookings.items.size());
        BookingActivity booking = openFirst(bookings);
        booking.cancelbtn.performClick();
        confirm();
        // The list screen still lives under the booking screen and must drop the cancelled booking
        // by itself.
        waitFor(() -> bookings.items.isEmpty());
        assertEquals(View.VISIBLE, bookings.noresults.getVisibility());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // Moves the looper clock 3.6 seconds on, past the booking screen's delayed close.
        later(3600);
        assertTrue(booking.isFinishing());
    }

    @Test
    public void staleTokenIsRefreshedOnceAndAStillRefusedCallEnds() throws Exception {
        ok(call("SpotableCreateReservation", "customeruid=1001&membershipuid=M1001&scheduleuid=SC1&date=" + day));
        MainActivity main = logIn(EMAIL, PASSWORD);
        // A bad token makes the next backend call refused, so the bookings screen has to log in
        // again to get a new one.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("token", "stale").commit();
        BookingsActivity bookings = openBookings(main);
        assertEquals(1, bookings.items.size());
        // A changed token with the one booking listed shows that a refresh happened and the
        // retried call succeeded.
        assertNotEquals("stale", PreferenceManager.getDefaultSharedPreferences(main).getString("token", ""));

        // Logging in again gives a token of customer 1001, which the backend still refuses for 1002.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("appUserUID", "1002").commit();
        // The fresh token still belongs to 1001, so this call is refused again. The expected
        // outcome is the log-out message rather than another refresh.
        main.goBookings(null);
        BookingsActivity refused = next(main, BookingsActivity.class);
        waitFor(() -> screen(refused).contains("Please log out and try again"));
    }
}
