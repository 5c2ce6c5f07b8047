/*
 * Exercises login from a cold start: a good login fills the home screen and stores session
 * preferences, while a wrong password or empty fields store nothing. It also checks that logging
 * off from the profile screen sends every later start to the login screen.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void seededMemberLogsInAndSeesHomeScreen() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        assertEquals("Μαρία Παπαδοπούλου", main.lbl_name.getText().toString());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(main);
        // A successful login stores the logged-in flag, a 60-minute booking reminder and a
        // non-empty token.
        assertEquals(1, pref.getInt("isLogged", 0));
        assertEquals(60, pref.getInt("bookingReminderMin", 0));
        assertTrue(pref.getString("token", "").length() > 0);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() {
        // Without a stored login, the start screen moves straight on to the login screen.
        LoginActivity login = next(launch(MainActivity.class), LoginActivity.class);
        submitLogin(login, EMAIL, "wrong");
        waitFor(() -> screen(login).contains("Λάθος email ή κωδικός."));
        // A refused login opens no further screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(login);
        assertEquals(0, pref.getInt("isLogged", 0));
        assertEquals("", pref.getString("appUserUID", ""));
    }

    @Test
    public void emptyFieldsSendNothing() {
        LoginActivity login = next(launch(MainActivity.class), LoginActivity.class);
        // An empty password stops the form before any request, so the progress view never appears.
        submitLogin(login, EMAIL, "");
        waitFor(() -> screen(login).contains("Εισάγετε email και κωδικό"));
        assertTrue(login.findViewById(R.id.login_progress).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void logOutFromProfileThenRestartOpensLogin() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.goCustomer(null);
        DetailsActivity details = next(main, DetailsActivity.class);
        details.logoffAction(null);
        confirm();
        next(details, LoginActivity.class);
        // The default of -1 proves that log-off wrote 0 rather than leaving the flag unset.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("isLogged", -1));
        // A fresh start now opens the login screen instead of home.
        next(launch(MainActivity.class), LoginActivity.class);
        // Once more, after the start screen's own logout wrote the flag.
        next(launch(MainActivity.class), LoginActivity.class);
    }
}
