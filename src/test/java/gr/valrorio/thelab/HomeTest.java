/*
 * Checks what the home screen shows for the seeded member, then changes backend state and calls
 * goRefresh to see the screen follow. The tests cover the next booking, membership title and QR
 * code for a new member, dismissal of a notice, and the renewal overlay. That overlay leads
 * through the payment web page and back home. Waits poll the main looper, since every fetch
 * answers there.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void homeShowsMemberMembershipNextBookingAndNews() throws Exception {
        MainActivity main = logIn(EMAIL, PASSWORD);
        assertEquals("Μαρία Παπαδοπούλου", main.lbl_name.getText().toString());
        assertEquals("Ετήσια Συνδρομή", main.lbl_syndomi_title.getText().toString());
        // The seeded membership ends three days from today, shown in dd-MM-yyyy form.
        String ends = LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals("Ισχύς έως " + ends, main.lbl_syndromi_isxis.getText().toString());
        assertEquals(View.VISIBLE, main.img_qrcode.getVisibility());
        assertNotNull(main.img_qrcode.getDrawable());
        // With no booking ahead, the next-booking label shows its start prompt instead of a class
        // name.
        assertEquals("Ξεκίνα τώρα", main.lbl_next_booking.getText().toString());
        assertEquals("Νέο τμήμα Pilates", main.lbl_news.getText().toString());
        assertEquals("Ημ/νία: 10/12/2026", main.lbl_news_date.getText().toString());

        LocalDate day = openDay();
        // A booking made outside the app shows on home only after the explicit refresh below.
        ok(call("SpotableCreateReservation", "customeruid=1001&membershipuid=M1001&scheduleuid=SC1&date=" + day));
        main.goRefresh(null);
        waitFor(() -> main.lbl_next_booking.getText().toString().equals("Yoga"));
        // The date label ends with the booking's day/month and the slot's hours.
        assertTrue(main.lbl_next_booking_date.getText().toString().endsWith(day.format(DateTimeFormatter.ofPattern("dd/MM")) + " 09:00-10:00"));
    }

    @Test
    public void qrCodeShowsOnceANewMemberHasAMembership() throws Exception {
        // The newly registered member has no membership, so no title is shown and the QR code
        // stays invisible.
        String uid = registerEleni();
        MainActivity main = logIn("eleni@thelab.test", "Eleni12");
        assertEquals("Δεν υπάρχει ενεργή συνδρομή", main.lbl_syndomi_title.getText().toString());
        assertEquals(View.INVISIBLE, main.img_qrcode.getVisibility());

        // She takes Maria's kind of membership at the desk.
        synchronized (backend) {
            // The list is read by reflection, and its first entry is the seeded member whose
            // membership is copied.
            List<JsonObject> members = ReflectionHelpers.getField(backend, "members");
            for (JsonObject m : members) {
                if (m.get("CUSTOMERUID").getAsString().equals(uid)) {
                    // deepCopy gives the new member a separate JSON tree, so later changes to one
                    // membership leave the other alone.
                    m.add("Memberships", members.get(0).get("Memberships").deepCopy());
                }
            }
        }
        main.goRefresh(null);
        waitFor(() -> main.lbl_syndomi_title.getText().toString().equals("Ετήσια Συνδρομή"));
        assertEquals(View.VISIBLE, main.img_qrcode.getVisibility());
    }

    @Test
    public void seenNoticeIsGoneOnNextFetch() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        // The notice arrives with the home fetch after login.
        waitFor(() -> screen(main).contains("Αλλαγή ωραρίου"));
        View seen = withText(main.getWindow().getDecorView(), main.getString(R.string.seen));
        // Tapping "seen" hides the notice locally at once. The refresh then checks that the server
        // no longer returns it.
        seen.performClick();
        waitFor(() -> !screen(main).contains("Αλλαγή ωραρίου"));
        main.goRefresh(null);
        waitFor(() -> main.notifications.isEmpty());
        // Idles the looper so any pending redraw has run before the final check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(screen(main).contains("Αλλαγή ωραρίου"));
    }

    @Test
    public void renewalOverlayOpensPaymentPageThatReturnsHome() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        assertEquals(View.VISIBLE, main.tView.getVisibility());
        // Three days left on the seeded membership is what brings up the renewal overlay.
        assertTrue(main.ttitleView.getText().toString().startsWith("Η συνδρομή σας λήγει σε 3 ημέρες"));
        assertEquals("Ανανεώστε online σε ένα λεπτό.", main.tmessageView.getText().toString());
        assertEquals(View.VISIBLE, main.button_renew.getVisibility());

        main.button_renew.performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The payment page is opened with the logged-in customer's uid, 1001, in its query.
        assertEquals("https://www.backend.example/App/Payment?customeruid=1001", intent.getStringExtra("currentURL"));
        WebActivity web = next(main, WebActivity.class);
        assertEquals("https://www.backend.example/App/Payment?customeruid=1001", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Stands in for the page's JavaScript calling the bridge with "paid".
        web.new JSInterface().specialClick("paid");
        waitFor(() -> screen(web).contains("Η πληρωμή σας έγινε με επιτυχία!"));
        // 3.1 seconds lets the success message's delayed close run.
        later(3100);
        assertTrue(web.isFinishing());
        next(web, MainActivity.class);

        // Closing the overlay removes its view from rview entirely.
        main.closestView(null);
        assertNull(main.rview.findViewById(R.id.tView));
    }
}
