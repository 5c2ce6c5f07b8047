/*
 * Walks sign-up from the login screen: fill the form, read the SMS code the backend keeps in its
 * outbox, confirm it and log in. It also covers the refusal of a number that is not a mobile, the
 * refusal of a wrong code, and the terms page. fill sets every field, the newsletter, gender and
 * birth date through their dialogs and presses register, so each test differs only in the mobile
 * it passes.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.chaos.view.PinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    /**
     * The last three digits of MOBILE, 432, are what the backend puts at the end of the
     * confirmation hint.
     */
    static final String NEW_EMAIL = "nikos@thelab.test";
    static final String MOBILE = "6998765432";

    RegisterActivity openRegister() {
        LoginActivity login = next(launch(MainActivity.class), LoginActivity.class);
        login.findViewById(R.id.btn_register).performClick();
        return next(login, RegisterActivity.class);
    }

    void fill(RegisterActivity register, String mobile) {
        set(register, R.id.mUsernameEditText, NEW_EMAIL);
        set(register, R.id.mPasswordEditText, "Strong1");
        set(register, R.id.mPasswordEditText2, "Strong1");
        set(register, R.id.mFnameEditText, "Νίκος");
        set(register, R.id.mLnameEditText, "Αλεξίου");
        set(register, R.id.mAddressEditText, "Οδός 1");
        set(register, R.id.mCityEditText, "Πρέβεζα");
        set(register, R.id.mTKEditText, "48100");
        set(register, R.id.mMobileEditText, mobile);
        register.mswitch2.setChecked(true);
        register.gender_select(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        register.date_select(null);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May and the date set is 20 May 1995.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Register is pressed only once the picked date has reached selected_dob.
        waitFor(() -> register.selected_dob != null);
        register.findViewById(R.id.btn_register).performClick();
    }

    /**
     * Replaces an EditText's text by view id; the other test classes reuse it for their forms.
     */
    static void set(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    SmsConfirmActivity registerNewMember() {
        RegisterActivity register = openRegister();
        fill(register, MOBILE);
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        SmsConfirmActivity sms = next(register, SmsConfirmActivity.class);
        // The backend builds the hint from the last three digits of the submitted mobile, so
        // 6998765432 gives a hint ending in 432.
        assertTrue(sms.hint.getText().toString().endsWith("432"));
        return sms;
    }

    @Test
    public void newMemberRegistersConfirmsCodeAndLogsIn() {
        SmsConfirmActivity sms = registerNewMember();
        // The backend's code is random.nextInt(10000) padded to four digits. substring(0, 3) is
        // therefore one digit short and must keep save disabled, while all four digits enable it.
        String code = backend.lastMessageTo(MOBILE);
        PinView pin = sms.findViewById(R.id.pinView);
        pin.setText(code.substring(0, 3));
        assertFalse(sms.save_btn.isEnabled());
        pin.setText(code);
        assertTrue(sms.save_btn.isEnabled());
        sms.GoConfirm(null);
        // Each round of the poll first advances by later(700), because the confirmation screen is
        // expected only after a delay.
        waitFor(() -> {
            later(700);
            return shadowOf(sms).peekNextStartedActivity() != null;
        });
        ConfirmationActivity confirmation = next(sms, ConfirmationActivity.class);
        confirmation.btn_login.performClick();
        LoginActivity login = next(confirmation, LoginActivity.class);
        // The member is confirmed now, so login succeeds; the backend answers an unconfirmed
        // member with a separate not-confirmed error.
        submitLogin(login, NEW_EMAIL, "Strong1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> main.lbl_name.getText().toString().equals("Νίκος Αλεξίου"));
    }

    @Test
    public void badMobileIsRefusedBeforeSending() {
        RegisterActivity register = openRegister();
        // The app must refuse this number on screen and start nothing. The backend writes a code
        // to the outbox only when registering, so a null last message shows no registration with
        // this number reached it.
        fill(register, "2682012345");
        waitFor(() -> screen(register).contains("Εισάγετε ένα έγκυρο αριθμό κινητού τηλεφώνου"));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(backend.lastMessageTo("2682012345"));
    }

    @Test
    public void wrongCodeIsRefused() {
        SmsConfirmActivity sms = registerNewMember();
        String code = backend.lastMessageTo(MOBILE);
        ((PinView) sms.findViewById(R.id.pinView)).setText(code.equals("0000") ? "1111" : "0000");
        sms.GoConfirm(null);
        waitFor(() -> screen(sms).contains("Ο κωδικός δεν είναι σωστός."));
        // Waiting 700 ms gives a late navigation time to show up before checking that none
        // happened.
        later(700);
        assertNull(shadowOf(sms).getNextStartedActivity());
    }

    @Test
    public void termsPageLoadsWithAppName() {
        RegisterActivity register = openRegister();
        register.goterms(null);
        TermsActivity terms = next(register, TermsActivity.class);
        WebView web = terms.findViewById(R.id.webView);
        // The terms page must load a URL whose last query parameter is the app name.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, url.startsWith("https://www.terms-host.example/App/Apptermspage?") && url.endsWith("&appname=TheLab"));
    }
}
