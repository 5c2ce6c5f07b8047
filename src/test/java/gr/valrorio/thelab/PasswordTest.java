/*
 * Covers both password paths and their refusals: a reset from the login screen's reminder page,
 * where the backend mails a new password, and a change from the profile. openReminder starts
 * logged out and goes from login to reminder, while openChangePassword logs in and goes from home
 * to details to the change screen. Both successful tests clear the default shared preferences,
 * which hold the saved password, before logging in again with the new one.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {

    ReminderActivity openReminder() {
        LoginActivity login = next(launch(MainActivity.class), LoginActivity.class);
        login.findViewById(R.id.button2).performClick();
        return next(login, ReminderActivity.class);
    }

    static ChangePasswordActivity openChangePassword() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.goCustomer(null);
        DetailsActivity details = next(main, DetailsActivity.class);
        details.goChange(null);
        return next(details, ChangePasswordActivity.class);
    }

    @Test
    public void memberResetsPasswordAndLogsInWithTheNewOne() {
        ReminderActivity reminder = openReminder();
        RegisterTest.set(reminder, R.id.mUsernameEditText, EMAIL);
        reminder.btn_register.performClick();
        waitFor(() -> screen(reminder).contains("Σας στείλαμε νέο κωδικό"));
        // The backend's reset builds an eight-character password from its 32-symbol alphabet and
        // records it in the outbox under the member's e-mail, so the last message to EMAIL is the
        // password itself.
        String password = backend.lastMessageTo(EMAIL);
        assertNotNull(password);
        PreferenceManager.getDefaultSharedPreferences(reminder).edit().clear().commit();
        assertEquals("Μαρία Παπαδοπούλου", logIn(EMAIL, password).lbl_name.getText().toString());
    }

    @Test
    public void invalidOrUnknownEmailIsRefused() {
        ReminderActivity reminder = openReminder();
        // A malformed address gets the app's own prompt. An unknown but well-formed one reaches
        // the backend, whose not-found message comes back in a dialog.
        RegisterTest.set(reminder, R.id.mUsernameEditText, "not-an-email");
        reminder.btn_register.performClick();
        waitFor(() -> screen(reminder).contains("Εισάγετε email"));
        RegisterTest.set(reminder, R.id.mUsernameEditText, "nobody@thelab.test");
        reminder.btn_register.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Δεν βρέθηκε λογαριασμός με αυτό το email.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void memberChangesPasswordFromProfileAndLogsInWithIt() {
        ChangePasswordActivity change = openChangePassword();
        RegisterTest.set(change, R.id.et_pass, "Fresh2025");
        RegisterTest.set(change, R.id.et_pass2, "Fresh2025");
        change.btn_changepass.performClick();
        // Success must finish the screen with RESULT_OK and store the new password under
        // appUserPassword. The backend has replaced the member's Password, so logIn with it
        // succeeds.
        waitFor(change::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("Fresh2025", PreferenceManager.getDefaultSharedPreferences(change).getString("appUserPassword", ""));
        PreferenceManager.getDefaultSharedPreferences(change).edit().clear().commit();
        logIn(EMAIL, "Fresh2025");
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeSending() {
        ChangePasswordActivity change = openChangePassword();
        RegisterTest.set(change, R.id.et_pass, "Fresh2025");
        RegisterTest.set(change, R.id.et_pass2, "Fresh2026");
        change.btn_changepass.performClick();
        // Different entries are caught on screen: the screen stays open and the progress spinner
        // is not left showing.
        waitFor(() -> screen(change).contains("Οι κωδικοί δεν ταιριάζουν."));
        assertFalse(change.isFinishing());
        assertTrue(change.findViewById(R.id.login_progress).getVisibility() != android.view.View.VISIBLE);
    }
}
