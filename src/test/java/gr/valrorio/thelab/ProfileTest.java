/*
 * Edits the logged-in member's profile through the details screen and checks the effect on screen
 * and in the backend's state. The cases are city, mobile and newsletter changes with an empty-city
 * refusal, an avatar taken by camera then removed, and deletion of a freshly registered account.
 * openProfile waits for the customer to load before any field is read, and save clicks register,
 * confirms and waits for the backend's success message.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    static DetailsActivity openProfile(MainActivity main) {
        main.goCustomer(null);
        DetailsActivity details = next(main, DetailsActivity.class);
        waitFor(() -> details.customer != null);
        return details;
    }

    static void save(DetailsActivity details) {
        readSnackbar();
        details.btn_register.performClick();
        confirm();
        waitFor(() -> screen(details).contains("Τα στοιχεία σας ενημερώθηκαν."));
    }

    @Test
    public void cityMobileAndNewsletterChangesAreStoredAndEmptyCityIsRefused() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        DetailsActivity details = openProfile(main);
        assertEquals("Πρέβεζα", details.mCityEditText.getText().toString());
        // An empty city gets the app's own prompt, which the backend never sends, and the progress
        // spinner must not stay visible.
        details.mCityEditText.setText("");
        details.btn_register.performClick();
        confirm();
        waitFor(() -> screen(details).contains("Εισάγετε Πόλη"));
        assertTrue(details.findViewById(R.id.login_progress).getVisibility() != View.VISIBLE);

        details.mCityEditText.setText("Άρτα");
        details.mMobileEditText.setText("6998765432");
        assertTrue(details.mswitch.isChecked());
        // The member starts subscribed. The backend stores Newsletter as 0 or 1 from the request,
        // so the unchecked switch must survive reopening.
        details.mswitch.setChecked(false);
        save(details);
        // A second details screen loads the customer afresh, so the asserted values are what the
        // backend kept.
        DetailsActivity reopened = openProfile(main);
        assertEquals("Άρτα", reopened.mCityEditText.getText().toString());
        assertEquals("6998765432", reopened.mMobileEditText.getText().toString());
        assertFalse(reopened.mswitch.isChecked());
    }

    @Test
    public void pickedAvatarIsStoredServedAndRemoved() throws Exception {
        MainActivity main = logIn(EMAIL, PASSWORD);
        DetailsActivity details = openProfile(main);
        details.avatar_img.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The chosen item must start an activity for a result. The test answers it as a camera
        // does, with a bitmap in the data extra; an 80×60 solid blue image is enough.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.VISIBLE, details.trash_btn.getVisibility());
        save(details);

        // The backend names a stored avatar as the customer uid, an underscore, a running number
        // and .jpg, and keeps its bytes after MIME Base64 decoding. The app keeps that name under
        // the avatar preference.
        String avatar = PreferenceManager.getDefaultSharedPreferences(details).getString("avatar", "");
        assertTrue(avatar.length() > 0);
        assertNotNull(backend.customerImage(avatar));
        // The same bytes must be served under the customers image path, which the backend answers
        // from the same map, with 404 when the name is missing.
        try (InputStream in = new URL("https://www.service-host.example/Images/customers/" + avatar).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // The backend drops an avatar only when imgdata is delete: it removes the bytes and blanks
        // Avatar, so both the preference and the lookup must come back empty.
        details.trash_btn.performClick();
        save(details);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(details).getString("avatar", ""));
        assertEquals(null, backend.customerImage(avatar));
    }

    @Test
    public void freshMemberDeletesAccountAndCannotLogInAgain() throws Exception {
        registerEleni();
        MainActivity main = logIn("eleni@thelab.test", "Eleni12");
        DetailsActivity details = openProfile(main);
        details.btn_delete.performClick();
        confirm();
        // After deletion the app goes to the login screen. The backend has removed the member and
        // that member's tokens, so the same credentials now get the wrong-login message.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        LoginActivity login = next(details, LoginActivity.class);
        readSnackbar();
        submitLogin(login, "eleni@thelab.test", "Eleni12");
        waitFor(() -> screen(login).contains("Λάθος email ή κωδικός."));
    }
}
