/*
 * Drives the account screens in Robolectric as a user would, by typing into fields, tapping
 * buttons and following each started activity's intent into the next screen, with the server from
 * AppTest issuing the verification codes. register is the shared path for the tests that need a
 * signed-up user. It fills the register form, picks France in the country list, waits for the code
 * button to show +33, then types the code the server last issued and lands on the home page. Each
 * test then checks the next screen by its intent, the values kept in CloudPrefs, and the dialogs
 * or toasts shown.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import mobi.ixtevan.nu.util.CloudPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A new user's jobs, each from the screen it starts at, against the replacement server.
 */
public class AccountScreensTest extends AppTest {

    static void type(Object host, int id, String text) {
        // The host must be an Activity or a Dialog, since anything else fails the cast to Dialog;
        // the id must name an EditText, or the cast fails.
        EditText field = (EditText) (host instanceof Activity ? ((Activity) host).findViewById(id)
                : ((Dialog) host).findViewById(id));
        field.setText(text);
    }

    /** Registers through the register screen, verifies the code the server issued, and lands home. */
    void register(String email) throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.nameInput, "Ann");
        type(register, R.id.emailInput, email);
        type(register, R.id.passwordInput, "secret");
        type(register, R.id.phoneNumber, "3123456");
        register.findViewById(R.id.buttonphonecode).performClick();
        // The click opens the country list; idling the main looper runs the posted work before the
        // list is read.
        ShadowLooper.idleMainLooper();
        ListView countries = (ListView) register.findViewById(R.id.countrieslist);
        // The list fills asynchronously, so the search below waits until the adapter holds at
        // least one entry.
        waitFor(() -> countries.getAdapter().getCount() > 0);
        // Scans the entries in order and stops at the first whose text starts with "France"; that
        // index is passed as both the position and the id of the click.
        int france = 0;
        while (!((String) countries.getAdapter().getItem(france)).startsWith("France"))
            france++;
        countries.performItemClick(null, france, france);
        // The pick counts as applied only once the button's hint reads "+33", and only then is OK
        // pressed, so the saved country code is checked below.
        waitFor(() -> "+33".equals(((Button) register.findViewById(R.id.buttonphonecode)).getHint()));
        register.findViewById(R.id.buttonok).performClick();

        // next blocks until the register screen has started another activity, that is, until the
        // server round trip has ended.
        Intent verify = next(register);
        assertEquals(VerificationCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("+33", CloudPrefs.getCountryCode(app));
        VerificationCodeActivity code = open(VerificationCodeActivity.class, verify);
        // lastCode is the code the server issued for this registration, so this verification
        // matches it.
        type(code, R.id.codeInput, server.lastCode);
        code.findViewById(R.id.buttonok).performClick();
        assertEquals(HomePageActivity.class.getName(), next(code).getComponent().getClassName());
    }

    @Test
    public void firstRunShowsPrivacyThenTheHelpPages() throws Exception {
        // On a fresh install the splash screen leads to the privacy screen first.
        SplashActivity splash = open(SplashActivity.class);
        Intent privacy = next(splash);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        PrivacyActivity terms = open(PrivacyActivity.class, privacy);
        terms.findViewById(R.id.continuebutton).performClick();
        // Unlike next, this reads the started intent once without waiting, so the continue button
        // must start MainActivity synchronously.
        Intent help = shadowOf(terms).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), help.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, help);
        // The page indicator is updated from posted work, so the looper is idled before its first
        // child is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.pageIndicator.getChildAt(0).isSelected());
        assertNotNull(main.findViewById(R.id.image));
    }

    @Test
    public void registerWithAPickedCountryCodeThenVerifyLeadsHome() throws Exception {
        register("ann@example.com");
        // A finished registration leaves CloudPrefs' random value set, so it is no longer -1.
        assertNotEquals(-1L, CloudPrefs.getRandom(app));
    }

    @Test
    public void loginRefusesAWrongPasswordAndLetsTheRightOneIn() throws Exception {
        register("bea@example.com");
        // Reset to -1 so the assertions below can tell whether a login stored a new value.
        CloudPrefs.setRandom(app, -1L);

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.emailInput, "bea@example.com");
        type(login, R.id.passwordInput, "wrong");
        // The dialog showing now is remembered so the wait below notices the new one that the
        // refused login opens.
        Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.buttonok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // After a refused password no activity starts and the random value stays -1.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1L, CloudPrefs.getRandom(app));

        type(login, R.id.passwordInput, "secret");
        login.findViewById(R.id.buttonok).performClick();
        assertEquals(HomePageActivity.class.getName(), next(login).getComponent().getClassName());
        assertNotEquals(-1L, CloudPrefs.getRandom(app));
    }

    @Test
    public void forgotPasswordRefusesAnEmptyFieldAndSendsAnEmail() throws Exception {
        register("cal@example.com");
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.buttonforgot).performClick();
        Intent forgotIntent = shadowOf(login).getNextStartedActivity();
        ForgotActivity forgot = open(ForgotActivity.class, forgotIntent);

        // With the email field empty, a dialog shows and the screen stays open.
        forgot.findViewById(R.id.buttonok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.emailInput, "cal@example.com");
        Dialog before = ShadowDialog.getLatestDialog();
        forgot.findViewById(R.id.buttonok).performClick();
        // Waits for a dialog other than the empty-field one, that is, the server's answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We sent you an email to set a new password", shadowOf(sent).getMessage().toString());
        assertFalse(forgot.isFinishing());
        // The screen finishes only after the neutral button of the sent dialog is tapped, not when
        // the dialog first shows.
        sent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void setAPinThenAWrongPinIsRefused() throws Exception {
        // Runs without registering: setting a PIN takes two dialogs, and the same 1234 typed in
        // both is stored as the int 1234.
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.buttonpin).performClick();
        Dialog newPin = ShadowDialog.getLatestDialog();
        type(newPin, R.id.pininput, "1234");
        newPin.findViewById(R.id.pinok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        type(confirm, R.id.pininput, "1234");
        confirm.findViewById(R.id.pinok).performClick();
        assertEquals(1234, CloudPrefs.getPin(app));
        assertEquals(settings.getString(R.string.pin_success), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.buttonpin).performClick();
        // A PIN now exists, so the button shows a list; item 1 opens a dialog for the old PIN, and
        // 4321 differs from the stored 1234.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog oldPin = ShadowDialog.getLatestDialog();
        type(oldPin, R.id.pininput, "4321");
        oldPin.findViewById(R.id.pinok).performClick();
        assertEquals(settings.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        // A wrong PIN is answered with a toast while the dialog stays open.
        assertTrue(oldPin.isShowing());
    }

    @Test
    public void resetDataReturnsToTheFirstRunPath() throws Exception {
        register("dan@example.com");
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.buttonreset).performClick();
        // The positive button confirms the reset, and the screen finishes with result code 5786.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertEquals(5786, shadowOf(settings).getResultCode());

        // After the reset the splash screen again leads to the privacy screen, as on a first run.
        Intent after = next(open(SplashActivity.class));
        assertEquals(PrivacyActivity.class.getName(), after.getComponent().getClassName());
    }
}
