/*
 * Drives a practitioner's work on a patient's Profile tab, and on the health ID card reached from
 * it, against a stub server started on port 8089 from the plain seed. The tests sign in through
 * ScreenJobsTest, open My patients from a quick link and open the patient through openProfile or
 * AppointmentAndReferralJobsTest. They then read the result back from the server through
 * serverPatient, or from toasts and dialogs. The class keeps the server instance in a static field
 * so the OTP test can read the code the server issued. The failure test stops that server and
 * starts a new one before it ends.
 */
package com.valvovex.apps.android.cyrenix;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.views.AddressFormView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;
import com.valvovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The practitioner's jobs on a patient's profile tab (My patients, a patient, Profile) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientProfileJobsTest {

    /* Started here rather than through StartTest, to read the one-time password the server "sends". */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The seed is used unmodified, and the same port is the one the app under test connects
        // to.
        server = new StubServer(8089, Paths.get("stubs/server/seed.json"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantInstallPermissions() {
        new StartTest().grantInstallPermissions();
    }

    /** The seed's patient has her profile edited on the Profile tab; the server keeps the change. */
    @Test
    public void practitionerEditsAPatientsProfile() throws Exception {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        // The patient is picked by family name; the header check that follows makes sure the
        // Profile tab opened afterwards belongs to Noor Haldane and not to an earlier selection.
        AppointmentAndReferralJobsTest.tapRow(patients.findViewById(R.id.paginglistview), "Haldane");
        StartTest.waitUntil(() -> ScreenJobsTest.shows(patients.findViewById(R.id.header), "Noor Haldane"), "the patient opened");
        patients.findViewById(R.id.button_patient_detail_tab_profile).performClick();
        View root = patients.getWindow().getDecorView();
        // shown() is used in place of findViewById because the add form and the profile tab share
        // view ids, so a plain lookup could return a hidden field.
        StartTest.waitUntil(() -> shown(root, R.id.edittext_occupation) != null
                && ScreenJobsTest.holds(patients.findViewById(R.id.fragment_patient_profile), "Haldane"), "the patient's profile");

        ((EditText) shown(root, R.id.edittext_occupation)).setText("Carpenter");
        View update = shown(root, R.id.button_update);
        // The update button is expected to stay off until a field changes, so the wait both syncs
        // and checks that rule.
        StartTest.waitUntil(update::isEnabled, "the update button enabled by the change");
        update.performClick();
        // The expected toast is the formatted success string with the patient's full name, so a
        // different patient or a failure message does not match.
        StartTest.waitUntil(() -> patients.getString(R.string.text_patient_update_success, "Noor Haldane").equals(ShadowToast.getTextOfLatestToast()),
                "the update reported");

        // The value is read back from the server after a refresh, not from the screen, so it
        // proves the change was sent.
        assertEquals("Carpenter", serverPatient("Haldane").getDataForProperty("hasOccupation"));
    }

    /** An address set on the address form in a country other than the form's own keeps its state. */
    @Test
    public void addressInAnotherCountryKeepsItsState() {
        // The form is inflated without an activity or server, using the application context
        // wrapped in the app theme so its styled attributes resolve.
        AddressFormView form = (AddressFormView) LayoutInflater.from(new ContextThemeWrapper(CyreNixApplication.instance(), R.style.Theme_CyreNix))
                .inflate(R.layout.layout_address_form, null);
        form.setAddress("22 Church Street", "Bengaluru", "KA", "IN", "560001");
        assertEquals("KA", form.getAddressStateCode());
    }

    @Test
    public void practitionerViewsAPatientsNDHMHealthIDCard() {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        openProfile(patients, "Haldane");
        View verified = patients.findViewById(R.id.imageview_ndhm_verified);
        StartTest.waitUntil(verified::isShown, "the health ID's verified mark");
        verified.performClick();

        // The first prompt asks for the OTP before the card is fetched; the code itself is read
        // straight from the stub server by phone number.
        Dialog prompt = otpPrompt(patients, R.string.text_ndhm_health_id_card_requires_otp);
        String otp = server.getOtp("+1 2025550170");
        // A wrong code is sent first and must differ from the real one. If the server issued
        // "000000", "111111" is sent; otherwise "000000" is sent.
        answer(prompt, "000000".equals(otp) ? "111111" : "000000");
        // The wrong code must bring back the prompt with the invalid-code message; the real code
        // is then sent through that second prompt.
        answer(otpPrompt(patients, R.string.text_ndhm_health_id_card_otp_invalid), otp);
        ImageView[] card = new ImageView[1];
        // The one-element array lets the lambda hand back the image view it found, and the wait
        // ends only once the dialog's card has a drawable.
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && (card[0] = ShadowDialog.getLatestDialog().findViewById(R.id.imageview_id_card)) != null && card[0].getDrawable() != null, "the card");
        assertEquals(480, ((BitmapDrawable) card[0].getDrawable()).getBitmap().getWidth());
    }

    /** The health ID card can't be fetched (the server can't be reached): the screen says so and the app goes on. */
    @Test
    public void healthIDCardThatCantBeFetchedIsReported() throws IOException {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        openProfile(patients, "Haldane");
        View verified = patients.findViewById(R.id.imageview_ndhm_verified);
        StartTest.waitUntil(verified::isShown, "the health ID's verified mark");
        // Errors may reach the handler from a thread other than the test's, and this list can be
        // added to while the test thread reads it.
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);  // where an error no one consumes would end the app
        // Clearing earlier toasts means the count checked below can only come from this failed
        // fetch.
        ShadowToast.reset();
        // With the server stopped, tapping the verified mark makes the card fetch fail.
        server.stop();
        try {
            verified.performClick();
            StartTest.waitUntil(() -> ShadowToast.shownToastCount() > 0
                    && patients.findViewById(R.id.layout_loading_overlay).getVisibility() == View.GONE, "the failure reported");
        } finally {
            RxJavaPlugins.reset();
            startServer();
        }
        // Comparing with an empty list makes the failure message print any error that reached the
        // global handler.
        assertEquals(Collections.emptyList(), unhandled);
    }

    /** The OTP prompt with that message, once shown. */
    private static Dialog otpPrompt(MyPatientsActivity patients, int messageResId) {
        // The prompt must be the latest dialog, showing, and carrying that message, so a stale
        // prompt from the previous answer does not match.
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ScreenJobsTest.holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), patients.getString(messageResId)), "the OTP prompt");
        return ShadowDialog.getLatestDialog();
    }

    private static void answer(Dialog prompt, String otp) {
        ((EditText) prompt.findViewById(R.id.edittext)).setText(otp);
        // The positive button is expected to enable only once the typed code is accepted for
        // sending, so the click waits for it.
        StartTest.waitUntil(prompt.findViewById(R.id.button_positive)::isEnabled, "the OTP accepted for sending");
        prompt.findViewById(R.id.button_positive).performClick();
    }

    /** Taps the patient's row in My patients, then the Profile tab. */
    private static void openProfile(MyPatientsActivity patients, String lastName) {
        ListView list = patients.findViewById(R.id.paginglistview);
        // rowWithText gives a negative value until a row holds the name, so the wait ends once the
        // patient is loaded into the list.
        StartTest.waitUntil(() -> AppointmentAndReferralJobsTest.rowWithText(list, lastName) >= 0, "the patient in the list");
        int position = AppointmentAndReferralJobsTest.rowWithText(list, lastName);
        // A fresh row view is built from the adapter and passed to performItemClick, so the row
        // need not be laid out on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_patient_detail_tab_profile).isShown(), "the patient's tabs");
        patients.findViewById(R.id.button_patient_detail_tab_profile).performClick();
        StartTest.waitUntil(() -> patients.findViewById(R.id.edittext_occupation).isShown()
                && ScreenJobsTest.holds(patients.findViewById(R.id.fragment_patient_profile), lastName), "the patient's profile");
    }

    /** The patient of that family name among the clinic's accounts, as the server now holds him. */
    static Resource serverPatient(String familyName) throws IOException {
        // The lookup goes from the signed-in user to the clinic they work for, then to the
        // clinic's medicalBusiness collection of accounts.
        Resource clinic = (Resource) CyreNixApplication.instance().getAPIClient().getAuthenticatedUser().getObjectForProperty("worksFor");
        CollectionResource accounts = (CollectionResource) clinic.getSubjectForProperty("cyrenix", "medicalBusiness");
        // refresh() pulls the collection again, so the members reflect what the server holds after
        // the edit.
        accounts.refresh();
        for (Object account : accounts.getMembers()) {
            Resource patient = (Resource) ((Resource) account).getObjectForProperty("cyrenix", "patient");
            // The first account whose patient has that familyName is returned; an AssertionError
            // names the family name if no account matches.
            if (familyName.equals(patient.getDataForProperty("familyName"))) {
                return patient;
            }
        }
        throw new AssertionError("no patient " + familyName);
    }

    /** The shown view of that id under the view (the add form and the profile tab hold the same ids), or null. */
    private static View shown(View view, int id) {
        // This is a depth-first search that checks the view itself before its children, so the
        // first shown match in child order wins.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
