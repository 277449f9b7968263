/*
 * Drives the app's registration, password-recovery, handshake-QR and settings screens under
 * Robolectric against a StubServer that is started once for the whole class. Each test then checks
 * the outcome either on screen or by reading the server's collections back through the app's own
 * API client. Most tests begin with signIn, which launches the home screen through StartTest and
 * waits for the sign-on to finish. openFromDrawer then taps a labelled drawer row and builds the
 * activity that row started. The helpers idle the main looper after every typed value so that
 * listeners and button states settle before the next step. Registration forms also need
 * fillLicense to answer the file picker and register to supply a geocoded location.
 */
package com.valvovex.apps.android.cyrenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Installation;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.stubserver.StubServer;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The registration and account screens against the server stand-in, each opened as the app opens it:
 * from the drawer of the home screen, or from its sign-on form.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /* Started here rather than through StartTest, to read the one-time password the server "sends". */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Seeded from the JSON file, which is where the accounts, pharmacies and pending requests
        // that the tests sign in with or look up are expected to come from.
        server = new StubServer(8089, Paths.get("stubs/server/seed.json"));
        server.start();
    }

    /**
     * Runs once after every test has finished. Because one server serves the whole class, records
     * a test creates (a clinic, an approval, a changed password) stay visible to the tests that
     * run after it.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before each test and reuses StartTest's own grant step, so every screen built here gets
     * the same install-time permissions as the screens StartTest builds.
     */
    @Before
    public void grantInstallPermissions() {
        new StartTest().grantInstallPermissions();
    }

    @Test
    public void clinicRegistersWithItsFirstPhysician() throws IOException {
        // The registration screen is reached the way a signed-in user reaches it: by tapping its
        // drawer label on the home screen.
        MedicalBusinessRegistrationActivity registration = openFromDrawer(signIn("max.rowe", "admin-pass-1"),
                R.string.text_nav_register_medical_business, MedicalBusinessRegistrationActivity.class);
        type(registration, R.id.edittext_medical_business_name, "Northgate Clinic");
        // The number field sits inside the composite phone widget, so it is looked up under
        // R.id.phone. type(View, ...) searches only below the view it is given.
        type(registration.findViewById(R.id.phone), R.id.edittext_number, "98450 20202");
        fillAddress(registration);
        // The clinic screen's representative form has the id layout_rep_form_2, while the pharmacy
        // screen uses layout_rep_form. fillRepForm fills whichever view it is handed.
        fillRepForm(registration.findViewById(R.id.layout_rep_form_2), "Iris", "Moreno", "iris.moreno");
        fillLicense(registration);

        // Must come after every field is filled, because register asserts that the button is
        // already enabled.
        register(registration);
        // Both conditions are needed: the operation ending alone does not show success, and the OK
        // dialog's tag appearing confirms that the registration succeeded.
        StartTest.waitUntil(() -> !registration.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS)
                && registration.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.OK") != null, "the registered notice");

        // Looked up through the entry point's collection, which memberNamed refreshes, so the
        // check reads what the server now holds rather than what the app cached.
        Resource clinic = memberNamed(entryPointCollection("appObjectMedicalBusiness"), "name", "Northgate Clinic");
        assertNotNull("the server holds the new clinic", clinic);
        // A clinic's physicians are listed under its employee property.
        assertNotNull("with its physician", memberNamed((CollectionResource) clinic.getObjectForProperty("employee"), "familyName", "Moreno"));
    }

    @Test
    public void pharmacyRegistersWithItsRepresentative() throws IOException {
        PharmacyRegistrationActivity registration = openFromDrawer(signIn("max.rowe", "admin-pass-1"),
                R.string.text_nav_register_pharmacy, PharmacyRegistrationActivity.class);
        type(registration, R.id.edittext_pharmacy_name, "Riverside Pharmacy");
        type(registration.findViewById(R.id.phone), R.id.edittext_number, "98450 30303");
        fillAddress(registration);
        fillRepForm(registration.findViewById(R.id.layout_rep_form), "Omar", "Haddad", "omar.haddad");
        fillLicense(registration);

        register(registration);
        StartTest.waitUntil(() -> !registration.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_REGISTER_PHARMACY)
                && registration.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.OK") != null, "the registered notice");

        Resource pharmacy = memberNamed(entryPointCollection("pharmacy"), "name", "Riverside Pharmacy");
        assertNotNull("the server holds the new pharmacy", pharmacy);
        // getSubjectForProperty follows the link in reverse: it yields the people whose memberOf
        // points at this pharmacy, and the representative is searched among them.
        Resource representative = memberNamed((CollectionResource) pharmacy.getSubjectForProperty("memberOf"), "familyName", "Haddad");
        assertNotNull("with its representative", representative);
        // the drawer and the user service know a password account by this provider
        assertEquals("http://cyrenix.com", ((Resource) representative.getObjectForProperty("foaf", "account")).getDataForProperty("cyrenix", "provider"));
    }

    @Test
    public void pharmacyRepresentativeAddsAColleague() {
        PharmacyRepRegistrationActivity registration = openFromDrawer(signIn("cora.vance", "pharmacy-pass-1"),
                R.string.text_nav_register_pharmacy_rep, PharmacyRepRegistrationActivity.class);
        fillRepForm(registration.findViewById(R.id.layout_rep_form), "Tess", "Gray", "tess.gray");
        View register = registration.findViewById(R.id.button_register);
        // The filled representative form alone must enable the button. This screen needs no
        // address, license or geocoding step.
        assertTrue(register.isEnabled());
        register.performClick();
        // On success this screen finishes itself instead of showing a dialog, so finishing is the
        // signal to wait for.
        StartTest.waitUntil(registration::isFinishing, "the screen closed on success");

        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        // The colleague is checked on the pharmacy that the signed-in representative belongs to,
        // read from their memberOf property.
        Resource pharmacy = (Resource) CyreNixApplication.instance().getAPIClient().getAuthenticatedUser().getObjectForProperty("memberOf");
        assertNotNull(memberNamed((CollectionResource) pharmacy.getSubjectForProperty("memberOf"), "familyName", "Gray"));
    }

    @Test
    public void managerRegistersAnEmployee() {
        MedicalBusinessEmployeeRegistrationActivity registration = openFromDrawer(signIn("ada.lind", "clinic-pass-1"),
                R.string.text_nav_register_medical_business_employee, MedicalBusinessEmployeeRegistrationActivity.class);
        fillRepForm(registration.findViewById(R.id.layout_employee_form), "Noor", "Sethi", "noor.sethi");
        // A single click toggles the box from its default state.
        registration.findViewById(R.id.checkbox_can_manage_patient_accounts).performClick();

        register(registration);
        StartTest.waitUntil(() -> !registration.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_REGISTER_MEDICAL_BUSINESS_EMPLOYEE)
                && registration.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.OK") != null, "the registered notice");

        // A manager's clinic is found through the signed-in user's worksFor property, and the new
        // employee should appear among its employees.
        Resource clinic = (Resource) CyreNixApplication.instance().getAPIClient().getAuthenticatedUser().getObjectForProperty("worksFor");
        assertNotNull(memberNamed((CollectionResource) clinic.getObjectForProperty("employee"), "familyName", "Sethi"));
    }

    /** The sign-on form's register link: the OTP sent to the phone creates the account, which signs in with the username and password given. */
    @Test
    public void patientRegistersWithAnOTPAndSignsIn() {
        MainActivity home = StartTest.launchAndAcceptEULA();
        View link = home.findViewById(R.id.layout_register_2);
        assertTrue(ScreenJobsTest.holds(link, home.getString(R.string.text_register_link)));
        link.performClick();
        // Idling lets the click's handler show the registration form before its fields are looked
        // up.
        shadowOf(getMainLooper()).idle();
        View form = home.findViewById(R.id.layout_register);
        type(form, R.id.edittext_firstname, "Lena");
        type(form, R.id.edittext_lastname, "Park");
        type(form, R.id.edittext_username, "lena.park");
        type(form, R.id.edittext_password, "Heron-4821");
        ((Spinner) form.findViewById(R.id.phone).findViewById(R.id.spinner)).setSelection(0);  // +91
        type(form.findViewById(R.id.phone), R.id.edittext_number, "98450 67890");
        // Submitting the form makes the app request a one-time password, which the server records
        // against the phone number.
        form.findViewById(R.id.button_register).performClick();
        StartTest.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(OTPDialogFragment.TAG) != null, "the OTP prompt");
        // The dialog fragment is found by tag before its dialog is built; idling lets it be
        // created, so requireDialog does not throw.
        shadowOf(getMainLooper()).idle();

        Dialog prompt = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(OTPDialogFragment.TAG)).requireDialog();
        ((EditText) prompt.findViewById(R.id.edittext_otp)).setText(server.getOtp("+91 9845067890"));
        prompt.findViewById(R.id.button_positive).performClick();
        // Waits until the register operation has ended and the home screen has started another
        // activity, the one that follows a successful registration.
        StartTest.waitUntil(() -> !home.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_REGISTER) && shadowOf(home).peekNextStartedActivity() != null, "the registration");

        // getNextStartedActivity consumes the recorded intent, so it is read only once, here.
        assertEquals(SubmitPrescriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Resource user = CyreNixApplication.instance().getAuthenticatedUserResource();
        assertNotNull("signed in with the username and password given", user);
        assertEquals("Park", user.getDataForProperty("familyName"));
    }

    /** The administrator's drawer lists the pharmacies awaiting approval (the working Corner Pharmacy is none); the first opens with its offered discount and is approved. */
    @Test
    public void administratorApprovesARegistrationRequest() {
        // The registration-requests drawer entry opens PharmacyRegistrationActivity as well; here
        // it shows a list of pending pharmacies instead of a blank form.
        PharmacyRegistrationActivity requests = openFromDrawer(signIn("max.rowe", "admin-pass-1"),
                R.string.text_nav_registration_requests, PharmacyRegistrationActivity.class);
        ListView list = requests.findViewById(R.id.drawerlistview);
        // The list's adapter is filled only after the fetch returns, so an empty adapter still
        // counts as not ready.
        StartTest.waitUntil(() -> !requests.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES_TO_APPROVE) && list.getAdapter().getCount() > 0, "the requests fetched");
        assertTrue(ScreenJobsTest.holds(list.getAdapter().getView(0, null, list), "Hillside Pharmacy"));
        // A null view is enough for performItemClick here; the click is dispatched by position 0.
        list.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        // The picker is expected to show 5, the discount offered in the pending request's data.
        assertEquals(5, ((NumberPicker) requests.findViewById(R.id.numberpicker_offered_discount)).getValue());
        View approve = requests.findViewById(R.id.button_register);
        // In this mode the register button is relabelled as the approve action, which confirms the
        // screen switched from a blank form to a request.
        assertEquals(requests.getString(R.string.text_approve_this_pharmacy), ((TextView) approve).getText().toString());
        approve.performClick();
        // A successful approval removes the request's fragment, so its tag no longer being found
        // marks completion.
        StartTest.waitUntil(() -> !requests.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_APPROVE_PHARMACY) && requests.getSupportFragmentManager().findFragmentByTag(PharmacyRegistrationFragment.TAG) == null, "the approval");

        // The server holds active as the string "true", not as a boolean.
        assertEquals("true", memberNamed(entryPointCollection("pharmacy"), "name", "Hillside Pharmacy").getDataForProperty("active"));
    }

    /** The sign-on form's link: the account is found, the OTP sent to its phone sets a new password, which then signs in. */
    @Test
    public void forgottenPasswordIsReplacedAndSignsIn() {
        MainActivity home = StartTest.launchAndAcceptEULA();
        assertTrue(ScreenJobsTest.holds(home.findViewById(R.id.textview_forgot_password_link), home.getString(R.string.text_forgot_password_link)));
        home.findViewById(R.id.textview_forgot_password_link).performClick();
        shadowOf(getMainLooper()).idle();
        // Robolectric records started activities without running them, so the intent is read here
        // and the screen is built from it by hand on the next line.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), started.getComponent().getClassName());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, started).setup().get();
        shadowOf(getMainLooper()).idle();

        type(forgot, R.id.edittext_username, "meera.iyer");
        type(forgot, R.id.edittext_lastname, "Iyer");
        ((Spinner) forgot.findViewById(R.id.phone).findViewById(R.id.spinner)).setSelection(0);  // +91
        type(forgot.findViewById(R.id.phone), R.id.edittext_number, "98450 12345");
        forgot.findViewById(R.id.button_next).performClick();
        // Step 2 appears only after the server has matched the details and sent a one-time
        // password.
        StartTest.waitUntil(() -> forgot.getSupportFragmentManager().findFragmentByTag(ForgotPasswordStep2Fragment.TAG) != null, "step 2");
        shadowOf(getMainLooper()).idle();

        String otp = server.getOtp("+91 9845012345");
        assertNotNull("a one-time password sent to the account holder's phone", otp);
        // The real code, read from the server, is typed together with a matching new password and
        // confirmation.
        type(forgot, R.id.edittext_otp, otp);
        type(forgot, R.id.edittext_password, "Kingfisher-77");
        type(forgot, R.id.edittext_password_confirm, "Kingfisher-77");
        forgot.findViewById(R.id.button_set_password).performClick();
        // The activity finishing with RESULT_OK, checked below, is what signals that the password
        // was changed.
        StartTest.waitUntil(forgot::isFinishing, "the password changed");

        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
        // The home screen stays alive behind the recovery screen, so its sign-on form is used
        // directly with the new password.
        StartTest.signIn(home, "meera.iyer", "Kingfisher-77");
        StartTest.waitUntil(() -> StartTest.homeScreenShown(home), "the home screen with the new password");
    }

    /** After the screen turns, a phone number typed into the forgotten-password form still counts towards Next. */
    @Test
    public void forgottenPasswordFormCountsThePhoneAfterTurning() {
        MainActivity home = StartTest.launchAndAcceptEULA();
        // recreate() rebuilds the activity as a configuration change does. Everything typed
        // afterwards must still be counted by the rebuilt form's enabling logic.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, new Intent(home, ForgotPasswordActivity.class)).setup().recreate().get();
        shadowOf(getMainLooper()).idle();
        type(forgot, R.id.edittext_username, "meera.iyer");
        type(forgot, R.id.edittext_lastname, "Iyer");
        ((Spinner) forgot.findViewById(R.id.phone).findViewById(R.id.spinner)).setSelection(0);  // +91
        type(forgot.findViewById(R.id.phone), R.id.edittext_number, "98450 12345");

        // Username, last name and phone together are expected to enable Next.
        assertTrue(forgot.findViewById(R.id.button_next).isEnabled());
    }

    /** Details that don't match the account are refused at step 1; a wrong OTP at step 2 says so. */
    @Test
    public void forgottenPasswordRefusesWrongDetailsAndWrongOTP() {
        MainActivity home = StartTest.launchAndAcceptEULA();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, new Intent(home, ForgotPasswordActivity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        type(forgot, R.id.edittext_username, "meera.iyer");
        // A last name that does not match the account; this time a postal code is typed and no
        // phone number.
        type(forgot, R.id.edittext_lastname, "Iyengar");
        type(forgot, R.id.edittext_address_postalcode, "560025");
        forgot.findViewById(R.id.button_next).performClick();
        StartTest.waitUntil(() -> !forgot.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FIND_ACCOUNT), "the account lookup");
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.textview_error).getVisibility());
        assertEquals(forgot.getString(R.string.error_password_reset_details_not_matched), ((TextView) forgot.findViewById(R.id.textview_error)).getText().toString());
        // After a refusal, Next stays disabled until a field changes.
        assertFalse(forgot.findViewById(R.id.button_next).isEnabled());

        // Correcting the last name re-enables Next, and the same click now reaches step 2.
        type(forgot, R.id.edittext_lastname, "Iyer");
        forgot.findViewById(R.id.button_next).performClick();
        StartTest.waitUntil(() -> forgot.getSupportFragmentManager().findFragmentByTag(ForgotPasswordStep2Fragment.TAG) != null, "step 2");
        shadowOf(getMainLooper()).idle();
        // Picks a code that is certain to differ from the real one: "111111" if the server's code
        // is "000000", otherwise "000000".
        type(forgot, R.id.edittext_otp, "000000".equals(server.getOtp("+91 9845012345")) ? "111111" : "000000");
        type(forgot, R.id.edittext_password, "Kingfisher-77");
        type(forgot, R.id.edittext_password_confirm, "Kingfisher-77");
        forgot.findViewById(R.id.button_set_password).performClick();
        TextView error = forgot.findViewById(R.id.textview_error);
        // Waits for the set-password operation to end with the error shown, rather than for the
        // activity to finish.
        StartTest.waitUntil(() -> !forgot.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_SET_PASSWORD) && error.getVisibility() == View.VISIBLE, "the OTP error");

        assertEquals(forgot.getString(R.string.error_password_reset_otp_invalid), error.getText().toString());
        // A rejected code leaves the screen open, so the user can try again.
        assertFalse(forgot.isFinishing());
    }

    /** The patient's drawer shows a QR code that holds the handshake token the server issued; close answers RESULT_OK. */
    @Test
    public void patientPresentsHandshakeTokenAsQRCode() throws Exception {
        HandshakeTokenPresenterActivity presenter = openFromDrawer(signIn("ben.okafor", "patient-pass-1"),
                R.string.text_nav_present_handshake_token, HandshakeTokenPresenterActivity.class);
        ImageView qrCode = presenter.findViewById(R.id.imageview_qrcode);
        // The image is set only after the operation with code 44 completes, so both conditions are
        // awaited.
        StartTest.waitUntil(() -> !presenter.isAPIClientOperationActive(44) && qrCode.getDrawable() != null, "the QR code");

        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        // Copies the bitmap into one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The PURE_BARCODE hint tells ZXing the image holds only the code with nothing around it,
        // so it decodes without searching for finder patterns.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded text is passed as the failure message, so a mismatch shows what the code
        // actually held.
        assertTrue(text, text.contains("tokenValue"));
        presenter.findViewById(R.id.button_close).performClick();
        // Close answers RESULT_OK and finishes at once, without a server round trip, so no wait is
        // needed.
        assertEquals(Activity.RESULT_OK, shadowOf(presenter).getResultCode());
        assertTrue(presenter.isFinishing());
    }

    /** A language chosen in the settings is the preferred locale that the screens read (on a device set to English, India). */
    @Test
    @Config(qualifiers = "en-rIN")
    public void settingsKeepThePreferredLanguage() {
        SettingsActivity settings = openFromDrawer(StartTest.launchAndAcceptEULA(), R.string.text_nav_settings, SettingsActivity.class);
        Spinner languages = settings.findViewById(R.id.spinner_preferred_language);
        String hindi = settings.getString(R.string.supported_language_hi_IN);
        // Selects the row whose label equals the Hindi entry. If no row matches, nothing is
        // selected and the assertion below fails.
        for (int i = 0; i < languages.getCount(); i++) {
            if (hindi.equals(languages.getItemAtPosition(i))) {
                languages.setSelection(i);
            }
        }
        // Idling lets the spinner's selection listener run and save the choice.
        shadowOf(getMainLooper()).idle();

        // Locale.toString joins language and country with an underscore, giving "hi_IN".
        assertEquals("hi_IN", PreferencesHelper.getPreferredLocale(settings).toString());
    }

    /** Connection settings show when asked, developer settings not at all; a picker saves the value it shows. */
    @Test
    @Config(qualifiers = "en-rIN")
    public void settingsShowConnectionGroupWhenAskedAndSaveWhatTheyShow() {
        SettingsActivity settings = openFromDrawer(StartTest.launchAndAcceptEULA(), R.string.text_nav_settings, SettingsActivity.class);
        View connection = settings.findViewById(R.id.layout_connection_settings);
        // Both groups start hidden, and developer settings stay hidden because they have not been
        // unlocked in this run.
        assertEquals(View.GONE, connection.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.layout_developer_settings).getVisibility());
        settings.findViewById(R.id.button_show_connection_settings).performClick();
        assertEquals(View.VISIBLE, connection.getVisibility());
        assertTrue(ScreenJobsTest.holds(connection, settings.getString(R.string.text_reconnect_timeout_s)));

        View reconnect = settings.findViewById(R.id.numberpicker_reconnect_timeout);
        // The picker starts at 2.
        assertTrue(ScreenJobsTest.holds(reconnect, "2"));
        // find locates the picker's "+" control by its text.
        ScreenJobsTest.find(reconnect, "+").performClick();
        assertTrue(ScreenJobsTest.holds(reconnect, "3"));
        // The picker shows seconds, while the saved value is in milliseconds: 3 shown is stored as
        // 3 × 1000 = 3000. The 0 is the fallback for a missing setting.
        assertEquals(3000, PreferencesHelper.getConnectionSetting(PreferencesHelper.ConnectionSetting.ReconnectTimeout, 0, settings));
    }

    /** With developer settings unlocked, the logging box turns logging on. */
    @Test
    @Config(qualifiers = "en-rIN")
    public void developerSettingsTurnLoggingOn() {
        MainActivity home = StartTest.launchAndAcceptEULA();
        // Developer settings are unlocked through the saved preference before the settings screen
        // is built, so the group is shown when the screen starts.
        PreferencesHelper.saveEnableDeveloperSettings(home);
        // loggingEnabled is a static field that outlives a single test. Clearing it first means
        // only the click below can make the assertion pass.
        CyreNixApplication.loggingEnabled = false;
        SettingsActivity settings = openFromDrawer(home, R.string.text_nav_settings, SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_developer_settings).getVisibility());
        settings.findViewById(R.id.checkbox_enable_logging).performClick();

        assertTrue(CyreNixApplication.loggingEnabled);
    }

    /** Signed in, the app finds this installation among the account's user agents with its push token (the settings' box ticked); unticking it drops the agent at the server. */
    @Test
    @Config(qualifiers = "en-rIN")
    public void signInRegistersThisInstallationAndSettingsUnregisterIt() {
        SettingsActivity settings = openFromDrawer(signIn("ben.okafor", "patient-pass-1"), R.string.text_nav_settings, SettingsActivity.class);
        CheckBox receive = settings.findViewById(R.id.checkbox_receive_notifications);
        // The sign-in itself registered this installation, so the box starts ticked.
        assertTrue("this installation registered", receive.isChecked());
        // The account's URI path is what tokenOfThisInstallation fetches from the server.
        String account = ((Resource) UserHelper.getAccount(CyreNixApplication.instance().getAuthenticatedUserResource())).getURI().getPath();
        // The token the app saved locally must equal the one the server stored for this
        // installation's user agent.
        assertEquals(PreferencesHelper.getGCMRegistrationToken(settings), tokenOfThisInstallation(account, settings));
        receive.performClick();
        // Unticking must both clear the box and make the server drop the agent, which
        // tokenOfThisInstallation reports as null.
        StartTest.waitUntil(() -> !receive.isChecked() && tokenOfThisInstallation(account, settings) == null, "the installation unregistered at the server");
    }

    /** The push token of this installation's user agent on the account at the server, "null" for an agent without one, null for no agent. */
    private static String tokenOfThisInstallation(String accountPath, Activity screen) {
        // Fetches the account afresh through another test class's helper and walks its userAgent
        // entries.
        for (Entity agent : PrescriptionAndOrderJobsTest.serverResource(accountPath).<Entity>getObjectsForProperty("cyrenix", "userAgent")) {
            // An agent is this installation when its name equals Installation.id for this context.
            if (Installation.id(screen).equals(agent.getDataForProperty("name"))) {
                return String.valueOf(agent.getDataForProperty("gcmRegistrationToken"));
            }
        }
        return null;
    }

    /** A clinic's user exports the three databases, the clinic's one encrypted with the app's public key. */
    @Test
    @Config(qualifiers = "en-rIN")
    public void settingsExportAllThreeDatabases() throws IOException {
        // Export writes to storage, so the permission is granted before the screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = openFromDrawer(signIn("ada.lind", "clinic-pass-1"), R.string.text_nav_settings, SettingsActivity.class);
        // the measurable-parameters database is made from its asset after the sign-in, in the background
        StartTest.waitUntil(() -> settings.getDatabasePath(settings.getString(R.string.mp_db_name)).exists(), "the measurable-parameters database");
        settings.findViewById(R.id.button_export_databases).performClick();
        // The export has finished once the dialog acknowledging a successful export is shown,
        // found by its tag.
        StartTest.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.ACKNOWLEDGE_SUCCESSFUL_MBDB_EXPORT") != null, "the export");

        List<String> entries = new ArrayList<>();
        // The archive is read from the database directory under the name held in the
        // dbs_zipfilename resource.
        try (ZipFile zip = new ZipFile(new File(DatabaseHelper.getDatabaseDir(), settings.getString(R.string.dbs_zipfilename)))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Every entry must report a positive size, so an empty database file fails here.
                assertTrue(entry.getName(), entry.getSize() > 0);
                entries.add(entry.getName());
            }
        }
        // The clinic's database is stored zipped and encrypted, while the other two are stored as
        // plain .db files.
        assertTrue(entries.toString(), entries.contains("medicalbusiness.db.zip.encrypted"));
        assertTrue(entries.toString(), entries.contains("measurableparameters.db"));
        assertTrue(entries.toString(), entries.contains("favorites.db"));
    }

    /**
     * Shared with other test classes, since it is package-visible. It returns the home screen once
     * the sign-on operation has ended and an authenticated user exists.
     */
    static MainActivity signIn(String username, String password) {
        MainActivity home = StartTest.launchAndAcceptEULA();
        StartTest.signIn(home, username, password);
        // Both checks are needed: the operation ending does not by itself mean the sign-on
        // succeeded.
        StartTest.waitUntil(() -> !home.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_SIGNON) && CyreNixApplication.instance().getAuthenticatedUserResource() != null, "the sign-on of " + username);
        return home;
    }

    /** Taps the drawer action with that label and opens the activity it started. */
    static <A extends AppCompatActivity> A openFromDrawer(CyreNixActivity from, int labelResId, Class<A> activityClass) {
        ListView actions = from.findViewById(R.id.drawerlistview);
        String label = from.getString(labelResId);
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position only to read its label; it is not the
            // row shown on screen.
            View item = actions.getAdapter().getView(i, null, actions);
            if (ScreenJobsTest.holds(item, label)) {
                // The position is passed as the id as well.
                actions.performItemClick(item, i, i);
                // Idling runs the item click, which starts the activity.
                shadowOf(getMainLooper()).idle();
                Intent started = shadowOf(from).getNextStartedActivity();
                // Fails early if the label opened a different screen than the caller expected.
                assertEquals(activityClass.getName(), started.getComponent().getClassName());
                // Built and set up by hand from the recorded intent, so the new screen receives
                // the same extras the app sent.
                A screen = Robolectric.buildActivity(activityClass, started).setup().get();
                shadowOf(getMainLooper()).idle();
                return screen;
            }
        }
        // Reached only when no row carries the label, as when the signed-in role does not offer
        // that action.
        throw new AssertionError("the drawer offers " + label);
    }

    private static void type(Activity screen, int id, String text) {
        // Starts from the activity's content root, so any field anywhere on the screen can be
        // found.
        type(screen.findViewById(android.R.id.content), id, text);
    }

    private static void type(View under, int id, String text) {
        ((EditText) under.findViewById(id)).setText(text);
        // Idling after each value lets text watchers update validation and button states before
        // the next field.
        shadowOf(getMainLooper()).idle();
    }

    private static void fillAddress(Activity screen) {
        type(screen, R.id.edittext_address_street, "40 Residency Road");
        type(screen, R.id.edittext_address_city, "Bengaluru");
        type(screen, R.id.edittext_address_postalcode, "560025");
        ((Spinner) screen.findViewById(R.id.spinner_address_stateprov)).setSelection(1);
        shadowOf(getMainLooper()).idle();
    }

    private static void fillRepForm(View form, String firstName, String lastName, String username) {
        type(form, R.id.edittext_rep_firstname, firstName);
        type(form, R.id.edittext_rep_lastname, lastName);
        type(form, R.id.edittext_rep_username, username);
        // Every representative or employee gets the same password.
        type(form, R.id.edittext_rep_password, "Riverside-2026");
    }

    /** The license number and expiry typed; "choose file" answered by the file picker with a small PNG. */
    private static void fillLicense(Activity screen) throws IOException {
        type(screen, R.id.edittext_license_no, "KA-036-118");
        // The expiry is a fixed instant written in the device's default date format.
        type(screen, R.id.edittext_license_expiration, DateFormat.getDateInstance().format(new Date(1893456000000L)));
        File image = new File(screen.getCacheDir(), "license.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // An 8×8 ARGB bitmap compressed to PNG gives a small, valid image file to attach.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.button_license_image_choose_file).performClick();
        // The choose-file click starts an activity for result. Robolectric records it so that a
        // result can be replayed against it.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // receiveResult matches the recorded intent to its request code and delivers a result
        // whose data is the file's Uri, as a real picker would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(getMainLooper()).idle();
    }

    /** Taps register; the address is geocoded by an outside service, answered here with a location. */
    private static void register(Activity screen) {
        View register = screen.findViewById(R.id.button_register);
        assertTrue("the register button enabled by a complete form", register.isEnabled());
        register.performClick();
        // Idling lets the click start its work before the location broadcast is sent.
        shadowOf(getMainLooper()).idle();
        Location location = new Location("");
        // The location sent has latitude 12.97 and longitude 77.60.
        location.setLatitude(12.97);
        location.setLongitude(77.60);
        // Sent through LocalBroadcastManager with this action and extra, so only receivers in this
        // process registered for the action get it.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_OK")
                .putExtra("com.valvovex.extra.USER_LOCATION", location));
    }

    private static CollectionResource entryPointCollection(String term) {
        // Resolves the entry point's property in the cyrenix namespace, as with "pharmacy" or
        // "appObjectMedicalBusiness", and treats it as a collection.
        return (CollectionResource) CyreNixApplication.instance().getAPIClient().getEntryPoint().getObjectForProperty("cyrenix", term);
    }

    /** The member of the collection, as the server now holds it, whose property has that value; null if none. */
    private static Resource memberNamed(CollectionResource collection, String property, String value) {
        try {
            // Refreshing first makes members created since the collection was loaded visible.
            collection.refresh();
        } catch (IOException e) {
            // A failed refresh fails the test with its cause, so callers need not declare
            // IOException.
            throw new AssertionError(e);
        }
        for (Object member : collection.getMembers()) {
            // value.equals is used rather than the property's equals, so members lacking the
            // property are skipped without a NullPointerException; value itself must not be null.
            if (value.equals(((Resource) member).getDataForProperty(property))) {
                return (Resource) member;
            }
        }
        return null;
    }
}
