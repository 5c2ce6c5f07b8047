/*
 * Checks the membership screen for the seeded member after one extra booking made by a direct
 * backend call. It checks the name, title, end date and duration, the per-service visit counts and
 * the gym details. It also checks the web-account row, whose button hands an account link to the
 * system browser.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends AppTest {

    @Test
    public void membershipScreenShowsNameTitleDatesVisitsAndWebAccount() throws Exception {
        // The booking for slot SC2 is placed before login so the membership fetch already counts
        // it.
        ok(call("SpotableCreateReservation", "customeruid=1001&membershipuid=M1001&scheduleuid=SC2&date=" + day));
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.goMembership(null);
        MemberShipActivity membership = next(main, MemberShipActivity.class);
        // The membership object is set when the fetch answers. The 100 ms run then lets the views
        // be filled from it.
        waitFor(() -> membership.membership != null);
        later(100);

        assertEquals("Μαρία Παπαδοπούλου", membership.lbl_name.getText().toString());
        assertEquals("Ετήσια Συνδρομή", ((android.widget.TextView) membership.findViewById(R.id.lbl_syndomi_title)).getText().toString());
        // The end date is three days from today, formatted as on the home screen.
        String ends = LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals("Ισχύς έως " + ends, membership.lbl_syndromi_isxis.getText().toString());
        assertEquals("12 Μήνες", membership.lbl_syndromi_duration.getText().toString());
        String shown = screen(membership);
        // The booking made above counts as a visit of the Crossfit service.
        assertTrue(shown, shown.contains("Crossfit\n6/20"));
        // Visit counts read as the service name, a new line, then used over allowed visits.
        assertTrue(shown, shown.contains("Pilates\n1/10"));
        assertTrue(membership.tv_gym_infos.getText().toString().contains("TheLab Βόρεια"));

        assertEquals(View.VISIBLE, membership.webaccount_view.getVisibility());
        assertEquals("Άνοιγμα", membership.webaccount_button.getText().toString());
        membership.webaccount_button.performClick();
        Intent browser = shadowOf(membership).getNextStartedActivity();
        // The button starts a plain ACTION_VIEW intent carrying the account page URL, not the
        // app's own web screen.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.backend.example/App/Account", browser.getDataString());
    }
}
