package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import org.json.JSONObject;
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
    public void cityChangeIsStoredAndEmptyCityIsRefused() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        DetailsActivity details = openProfile(main);
        assertEquals("Πρέβεζα", details.mCityEditText.getText().toString());
        details.mCityEditText.setText("");
        details.btn_register.performClick();
        confirm();
        waitFor(() -> screen(details).contains("Εισάγετε Πόλη"));
        assertTrue(details.findViewById(R.id.login_progress).getVisibility() != View.VISIBLE);

        details.mCityEditText.setText("Άρτα");
        save(details);
        assertEquals("Άρτα", openProfile(main).mCityEditText.getText().toString());
    }

    @Test
    public void pickedAvatarIsStoredServedAndRemoved() throws Exception {
        MainActivity main = logIn(EMAIL, PASSWORD);
        DetailsActivity details = openProfile(main);
        details.avatar_img.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.VISIBLE, details.trash_btn.getVisibility());
        save(details);

        String avatar = PreferenceManager.getDefaultSharedPreferences(details).getString("avatar", "");
        assertTrue(avatar.length() > 0);
        assertNotNull(backend.customerImage(avatar));
        try (InputStream in = new URL("https://www.service-host.example/Images/customers/" + avatar).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        details.trash_btn.performClick();
        save(details);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(details).getString("avatar", ""));
        assertEquals(null, backend.customerImage(avatar));
    }

    @Test
    public void freshMemberDeletesAccountAndCannotLogInAgain() throws Exception {
        JSONObject registration = new JSONObject().put("email", "eleni@thelab.test").put("password", "Eleni12")
                .put("fname", "Ελένη").put("lname", "Δήμου").put("mobile", "6971112223").put("dob", "1988-02-03").put("gender", 2);
        String uid = ok(call("https://www.app-backend.example/api/apiv2/SpotableRegisterCustomer", registration)).getJSONObject("user").getString("CUSTOMERUID");
        ok(call("AppValidateCustomerSMS", "AccessKey=" + uid + "&mobile=6971112223&code=" + backend.lastMessageTo("6971112223")));

        MainActivity main = logIn("eleni@thelab.test", "Eleni12");
        DetailsActivity details = openProfile(main);
        details.btn_delete.performClick();
        confirm();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        LoginActivity login = next(details, LoginActivity.class);
        readSnackbar();
        submitLogin(login, "eleni@thelab.test", "Eleni12");
        waitFor(() -> screen(login).contains("Λάθος email ή κωδικός."));
    }
}
