package com.valvovex.apps.android.cyrenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.db.MedicalBusinessDatabase;
import com.valvovex.apps.android.cyrenix.dialogs.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.fcm.CyreNixFirebaseMessagingService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens' own jobs against the server stand-in, each screen opened as the app opens it (signing in through
 * StartTest's path where the job needs a user).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Before
    public void grantInstallPermissions() throws ReflectiveOperationException {
        new StartTest().grantInstallPermissions();
        // the local prescription store of this test's app (its database file), not one a previous test's app left behind
        Field store = MedicalBusinessDatabase.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        MedicalBusinessDatabase.initialize(RuntimeEnvironment.getApplication());
    }

    /** Two patients added in one session are listed, and each opens from the list afterwards (on a phone, back from a dashboard to the list). */
    @Test
    public void myPatientsListsPatientsAddedThereAndOpensThem() {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        addPatient(patients, "Nia", "Okoye");
        patients.onBackPressed();
        // a person taps add again later than the second in which the app drops a tap that repeats one (subscribeClicksHelper)
        long added = System.currentTimeMillis();
        StartTest.waitUntil(() -> System.currentTimeMillis() - added > 1_000, "a second past the first add");
        addPatient(patients, "Tomas", "Berg");
        patients.onBackPressed();
        ListView list = patients.findViewById(R.id.paginglistview);
        StartTest.waitUntil(() -> AppointmentAndReferralJobsTest.rowWithText(list, "Okoye") >= 0
                && AppointmentAndReferralJobsTest.rowWithText(list, "Berg") >= 0, "both new patients in the list");
        AppointmentAndReferralJobsTest.tapRow(list, "Okoye");
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.header), "Nia Okoye"), "the first new patient opened from the list");
        AppointmentAndReferralJobsTest.tapRow(list, "Berg");
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.header), "Tomas Berg"), "the second new patient opened from the list");
    }

    /** A new patient's records list the clinic's vital signs; a visit begun for him offers request labs, takes the clinic's preset, is transferred with a detail and a reason, and ends; the preset's weight shows in the chart tab. */
    @Test
    public void visitOfANewPatientTakesAPresetIsTransferredAndEnds() {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        addPatient(patients, "Lena", "Hart");
        recordsShowTheClinicsVitalSigns(patients);
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_start_a_visit).isShown(), "start a visit offered");
        patients.findViewById(R.id.button_start_a_visit).performClick();
        positiveInDialogWith(R.id.spinner_encounter_type);
        StartTest.waitUntil(() -> patients.findViewById(R.id.textview_quickentry_request_labs).isShown(), "the visit begun, request labs offered");

        applyThePreset(patients);

        patients.findViewById(R.id.imagebutton_location_transfer).performClick();
        Dialog transfer = dialogWith(R.id.edittext_transfer_reason);
        ((EditText) transfer.findViewById(R.id.edittext_to_location_detail_1)).setText("Room 4");
        ((EditText) transfer.findViewById(R.id.edittext_transfer_reason)).setText("Needs quiet");
        positiveInDialogWith(R.id.edittext_transfer_reason);
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.textview_vip_location), "Room 4"), "the transfer shown");

        patients.findViewById(R.id.button_vip_end_visit).performClick();
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_start_a_visit).isShown(), "the visit ended");

        patients.findViewById(R.id.button_patient_detail_tab_chart).performClick();
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.fragment_patient_mp_report), "64.5"), "the preset's weight in the chart tab");
    }

    /** At the clinic, which takes inpatients, an office visit offers Admit patient: the patient's visit becomes an inpatient one, at the server too. */
    @Test
    public void officeVisitAdmitsThePatient() throws IOException {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        addPatient(patients, "Ivo", "Marsh");
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_start_a_visit).isShown(), "start a visit offered");
        patients.findViewById(R.id.button_start_a_visit).performClick();
        positiveInDialogWith(R.id.spinner_encounter_type);
        StartTest.waitUntil(() -> patients.findViewById(R.id.textview_quickentry_request_labs).isShown(), "the visit begun");
        View admit = patients.findViewById(R.id.button_vip_admit_patient);
        assertTrue("admit patient offered on the office visit", admit.isShown());
        admit.performClick();
        positiveInDialogWith(R.id.spinner_encounter_type);
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.button_vip_end_visit), patients.getString(R.string.button_discharge_patient)),
                "the patient admitted");
        String visits = PrescriptionAndOrderJobsTest.serverResource(PatientProfileJobsTest.serverPatient("Marsh").getURI().getPath()
                .replace("/patient", "/encounter")).toString();
        assertTrue(visits, visits.contains("http://cyrenix.com/vocab#Inpatient"));
    }

    /** A past visit the server holds without a principal participant is listed in the patient's timeline tab. */
    @Test
    public void timelineListsAVisitWithoutAPrincipalParticipant() throws IOException {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        addPatient(patients, "Rui", "Abreu");
        String account = PatientProfileJobsTest.serverPatient("Abreu").getURI().getPath().replace("/patient", "");
        CollectionResource visits = PrescriptionAndOrderJobsTest.serverResource(account).getObjectForProperty("cyrenix", "encounter");
        // the server makes the signed-in prescriber a new visit's principal participant; a visit put again without one has none
        Resource posted = visits.post(newPastVisit(account));
        posted.suppressOperationChecks();
        posted.put(newPastVisit(account));

        patients.findViewById(R.id.button_patient_detail_tab_timeline).performClick();
        ViewGroup cards = patients.findViewById(R.id.layout_timeline_entry_container);
        StartTest.waitUntil(() -> cards.isShown(), "the timeline tab");
        patients.findViewById(R.id.imagebutton_refresh).performClick();
        StartTest.waitUntil(() -> cards.getChildCount() == 1, "the visit listed");
    }

    private static Entity newPastVisit(String account) {
        Entity visit = CyreNixApplication.instance().getAPIClient().newEntity().setType("cyrenix:PatientEncounter")
                .setDataForProperty("cyrenix", "encounterType", "http://cyrenix.com/vocab#AmbulatoryVisit")
                .setDataForProperty("startDate", "1700000000000").setDataForProperty("endDate", "1700003600000");
        visit.newObjectForProperty("cyrenix", "medicalBusiness").setDataForProperty("@id", "http://127.0.0.1:8089/appObjectMedicalBusiness/1");
        visit.newObjectForProperty("cyrenix", "patientAccount").setDataForProperty("@id", "http://127.0.0.1:8089" + account);
        return visit;
    }

    /** Noor Haldane's visit opened from My patients: Prescribe, tapped once as soon as it shows, opens the pad. */
    @Test
    public void firstTapOnPrescribeAsItShowsOpensThePad() {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        AppointmentAndReferralJobsTest.tapRow(patients.findViewById(R.id.paginglistview), "Haldane");
        StartTest.tapAsSoonAsShown(patients.findViewById(R.id.textview_quickentry_add_prescrptions));
        StartTest.waitUntil(() -> patients.findViewById(R.id.edittext_ime) != null && patients.findViewById(R.id.edittext_ime).isShown(), "the pad");
    }

    /** The readings of a visit are kept: once the record's types have loaded, the weight a preset took online shows in the chart tab offline. */
    @Test
    public void chartShowsAVisitsWeightOffline() {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        ListView list = patients.findViewById(R.id.paginglistview);
        StartTest.waitUntil(() -> AppointmentAndReferralJobsTest.rowWithText(list, "Haldane") >= 0, "the clinic's patient listed");
        AppointmentAndReferralJobsTest.tapRow(list, "Haldane");
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.header), "Noor Haldane"), "her record opened");
        recordsShowTheClinicsVitalSigns(patients);
        applyThePreset(patients);

        CyreNixApplication.instance().setExplicitWorkOffline(true);
        StartTest.waitUntil(() -> !patients.apiClientService.isConnected(), "working offline");
        patients.findViewById(R.id.button_patient_detail_tab_chart).performClick();
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.fragment_patient_mp_report), "64.5"), "the weight in the chart tab offline");
    }

    /** The clinic's own record type is not marked as another business's: its heading in the Records tab is upright. */
    @Test
    public void recordsShowTheClinicsOwnTypeUpright() {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        ListView list = patients.findViewById(R.id.paginglistview);
        StartTest.waitUntil(() -> AppointmentAndReferralJobsTest.rowWithText(list, "Haldane") >= 0, "the clinic's patient listed");
        AppointmentAndReferralJobsTest.tapRow(list, "Haldane");
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.header), "Noor Haldane"), "her record opened");
        View observations = recordsObservations(patients);
        Spanned heading = new SpannedString(((TextView) find(observations, "Vital signs")).getText());
        for (StyleSpan span : heading.getSpans(0, heading.length(), StyleSpan.class)) {
            assertNotEquals("the clinic's own type in italics", Typeface.ITALIC, span.getStyle());
        }
    }

    /** The open patient's Records tab lists the clinic's vital signs among its observations; back to the dashboard. */
    private static void recordsShowTheClinicsVitalSigns(MyPatientsActivity patients) {
        recordsObservations(patients);
        patients.findViewById(R.id.button_patient_detail_tab_dashboard).performClick();
    }

    /** The open patient's Records tab, its observations shown and listing the clinic's vital signs. */
    private static View recordsObservations(MyPatientsActivity patients) {
        patients.findViewById(R.id.button_patient_detail_tab_records).performClick();
        View observations = patients.findViewById(R.id.layout_ehr_observations_container);
        StartTest.waitUntil(() -> {
            if (!observations.isShown()) {
                patients.findViewById(R.id.textview_ehr_heading_observations).performClick();
            }
            return shows(observations, "Vital signs");
        }, "the clinic's vital signs among the record's observations");
        return observations;
    }

    /** Applies the clinic's preset to the open visit; its weight then shows. */
    private static void applyThePreset(MyPatientsActivity patients) {
        patients.findViewById(R.id.textview_quickentry_apply_preset).performClick();
        ListView presets = dialogWith(R.id.layout_encounter_preset_search_holder).findViewById(R.id.paginglistview);
        StartTest.waitUntil(() -> holds(presets, "Weigh-in"), "the clinic's preset offered");
        presets.performItemClick(presets.getChildAt(0), 0, presets.getAdapter().getItemId(0));
        positiveInDialogWith(R.id.layout_encounter_preset_search_holder);
        String applied = patients.getString(R.string.text_patient_dashboard_vip_preset_applied, "Weigh-in");
        StartTest.waitUntil(() -> applied.equals(ShadowToast.getTextOfLatestToast()), "the preset applied");
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.header).getRootView(), "64.5"), "the preset's weight in the visit");
    }

    /** The shown dialog that holds the view, once it is up. */
    static Dialog dialogWith(int id) {
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null, "the dialog");
        return ShadowDialog.getLatestDialog();
    }

    private static void positiveInDialogWith(int id) {
        View positive = dialogWith(id).findViewById(R.id.button_positive);
        StartTest.waitUntil(positive::isEnabled, "the dialog's positive button enabled");
        positive.performClick();
    }

    /** A patient added while the app works offline is reported by name. */
    @Test
    public void myPatientsAddsAPatientOffline() {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        CyreNixApplication.instance().setExplicitWorkOffline(true);
        StartTest.waitUntil(() -> !patients.apiClientService.isConnected(), "working offline");
        addPatient(patients, "Ines", "Voss");
        assertEquals(patients.getString(R.string.text_patient_create_success, "Ines Voss"), ShadowToast.getTextOfLatestToast());
    }

    static void addPatient(MyPatientsActivity patients, String firstName, String lastName) {
        addPatient(patients, firstName, lastName, "");
    }

    /**
     * Adds the patient with that phone (typed without its country code, empty for none) and opens it. Every new form,
     * not only the first since sign-in, keeps Add disabled until both names are typed.
     */
    static void addPatient(MyPatientsActivity patients, String firstName, String lastName, String phone) {
        patients.findViewById(R.id.button_add_patient).performClick();
        View add = patients.findViewById(R.id.button_update);
        staysDisabled(add, "the new form, its names empty");
        ((EditText) patients.findViewById(R.id.edittext_patient_lastname)).setText(lastName);
        staysDisabled(add, "the new form with no first name");
        ((EditText) patients.findViewById(R.id.edittext_patient_firstname)).setText(firstName);
        if (!phone.isEmpty()) {
            ((EditText) patients.findViewById(R.id.edittext_patient_phone)).setText(phone);
        }
        StartTest.waitUntil(add::isEnabled, "the add button enabled by a valid form");
        add.performClick();
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.header), firstName + " " + lastName), "the new patient opened");
    }

    /** The button stays disabled for half a second (longer than the form's layout takes to follow a change). */
    private static void staysDisabled(View button, String what) {
        long from = System.currentTimeMillis();
        StartTest.waitUntil(() -> {
            assertFalse("Add enabled on " + what, button.isEnabled());
            return System.currentTimeMillis() - from > 500;
        }, what);
    }

    /** My patients → add → from the network: a patient of the practitioner she can take patients from, found by name, is added and opens. */
    @Test
    public void myPatientsAddsAPatientFromTheNetwork() {
        // a spinner that reports a selection only when it changes, as on a device (Robolectric's reports every setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        patients.findViewById(R.id.button_add_patient).performClick();
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_acquire_from_network).isShown(), "adding from the network offered");
        patients.findViewById(R.id.button_acquire_from_network).performClick();
        Dialog choose = dialogWith(R.id.edittext_patient_search);
        ((EditText) choose.findViewById(R.id.edittext_patient_search)).setText("Quint");
        StartTest.waitUntil(() -> shows(choose.findViewById(R.id.listview_patients), "Rosa Quint"), "his patient found");
        find(choose.findViewById(R.id.listview_patients), "Rosa Quint").performClick();
        positiveInDialogWith(R.id.edittext_patient_search);
        View add = patients.findViewById(R.id.button_update);
        StartTest.waitUntil(add::isEnabled, "the add button enabled by the taken patient");
        add.performClick();
        StartTest.waitUntil(() -> shows(patients.findViewById(R.id.header), "Rosa Quint"), "the taken patient opened");
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** My patients → add → scan: a token the server never issued is refused in a toast, and the form stays for another try. */
    @Test
    public void wrongHandshakeTokenIsRefused() {
        MyPatientsActivity patients = openFromQuickLink(signIn("ada.lind", "clinic-pass-1"), R.string.text_my_patients, MyPatientsActivity.class);
        patients.findViewById(R.id.button_add_patient).performClick();
        shadowOf(getMainLooper()).idle();
        patients.findViewById(R.id.button_acquire_patient).performClick();
        shadowOf(getMainLooper()).idle();
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);  // where an error no one consumes would end the app
        ShadowActivity.IntentForResult scan = shadowOf(patients).getNextStartedActivityForResult();
        String token = "{\"@type\": \"cyrenix:HandshakeToken\", \"cyrenix:tokenValue\": \"never-issued\","
                + " \"cyrenix:requester\": {\"@id\": \"http://127.0.0.1:8089/user/5\"}}";
        shadowOf(patients).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", token));

        // the server's refusal, in the words of its answer
        String refused = patients.getString(R.string.error_operation_failed, "unknown handshake token");
        StartTest.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast())
                && patients.findViewById(R.id.layout_loading_overlay).getVisibility() == View.GONE, "the refusal");
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), unhandled);
        assertFalse(patients.isFinishing());
        assertTrue(patients.findViewById(R.id.button_acquire_patient).isShown());
    }

    /**
     * The patient cancels his prescription from its details, confirming it: the screen says so and the server holds it
     * cancelled (here, apart from PrescriptionAndOrderJobsTest, whose jobs need the prescription open).
     */
    @Test
    public void patientCancelsHisPrescription() {
        MyPrescriptionsActivity prescriptions = openFromQuickLink(signIn("ben.okafor", "patient-pass-1"),
                R.string.text_my_prescriptions, MyPrescriptionsActivity.class);
        ListView list = prescriptions.findViewById(R.id.paginglistview);
        StartTest.waitUntil(() -> list.getAdapter().getCount() == 1, "the seeded prescription listed");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TextView cancel = prescriptions.findViewById(R.id.button_action_secondary);
        StartTest.waitUntil(() -> cancel.isShown() && prescriptions.getString(R.string.text_cancel_prescription).contentEquals(cancel.getText()),
                "the prescription's details");
        cancel.performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();

        StartTest.waitUntil(() -> prescriptions.getString(R.string.text_prescription_canceled_toast).equals(ShadowToast.getTextOfLatestToast()),
                "the cancel confirmed");
        assertEquals("http://cyrenix.com/vocab#PrescriptionCanceled", PrescriptionAndOrderJobsTest.serverResource("/prescription/401").getDataForProperty("cyrenix", "fillStatus"));
    }

    /**
     * Signed in, the patient loses his connection and opens My prescriptions: the local store keeps only a clinic's
     * prescriptions, none of his, so the screen asks the server and says it can't be reached.
     */
    @Test
    public void patientsPrescriptionsOfflineSayTheServerCantBeReached() {
        MainActivity home = signIn("ben.okafor", "patient-pass-1");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartTest.waitUntil(() -> !CyreNixApplication.instance().isInternetAccessAvailable(), "the connection lost");

        MyPrescriptionsActivity prescriptions = openFromQuickLink(home, R.string.text_my_prescriptions, MyPrescriptionsActivity.class);
        String unreachable = prescriptions.getString(R.string.error_snapx_unable_to_connect);
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), unreachable),
                "the server said unreachable");
        assertFalse(prescriptions.isFinishing());
    }

    /**
     * The pharmacy's comment on a clinic's prescription reaches the practitioner once her clinic's data is synced; its
     * notification opens the prescription in My prescriptions, which keeps it. Her connection lost, the list (refreshed)
     * shows it from the local store, and she cancels it there.
     */
    @Test
    public void clinicsPrescriptionKeptFromItsNotificationIsListedAndCanceledOffline() {
        String server = "http://127.0.0.1:8089";
        MainActivity home = StartTest.launchAndAcceptEULA();
        TestObserver<MedicalBusinessDataSynchronizer.Event> sync = home.medicalBusinessDataSynchronizer.events().test();
        StartTest.signIn(home, "ada.lind", "clinic-pass-1");
        StartTest.waitUntil(() -> sync.values().contains(MedicalBusinessDataSynchronizer.Event.IncomingEnded), "the clinic's data synced");
        String push = "{\"@type\": \"cyrenix:Notification\", \"description\": \"Corner Pharmacy\", \"text\": \"New comment\","
                + " \"about\": {\"@id\": \"" + server + "/prescription/407/comment/408\", \"@type\": \"Comment\"},"
                + " \"audience\": {\"@id\": \"" + server + "/user/3\"}, \"author\": {\"@id\": \"" + server + "/user/7\"}}";
        Robolectric.buildService(CyreNixFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("cyrenix", Collections.singletonMap("content", push)));
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(server + "/prescription/407/comment/408", 0);
        MainActivity tapped = Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        Intent[] started = new Intent[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(tapped).getNextStartedActivity()) != null
                && MyPrescriptionsActivity.class.getName().equals(started[0].getComponent().getClassName()), "My prescriptions started");
        MyPrescriptionsActivity prescriptions = Robolectric.buildActivity(MyPrescriptionsActivity.class, started[0]).setup().get();
        StartTest.waitUntil(() -> shows(prescriptions.findViewById(R.id.fragment_prescription_display), "Cetirizine"), "the prescription");
        prescriptions.onBackPressed();
        ListView list = prescriptions.findViewById(R.id.paginglistview);
        StartTest.waitUntil(() -> shows(list, "Haldane"), "the clinic's prescriptions");

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartTest.waitUntil(() -> !CyreNixApplication.instance().isInternetAccessAvailable(), "the connection lost");
        ((MyPrescriptionsFragment) prescriptions.getSupportFragmentManager().findFragmentById(R.id.fragment_my_prescriptions)).onRefresh();
        StartTest.waitUntil(() -> list.getAdapter().getCount() == 1 && shows(list, "Haldane"), "the kept prescription listed");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TextView cancel = prescriptions.findViewById(R.id.button_action_secondary);
        StartTest.waitUntil(() -> cancel.isShown() && prescriptions.getString(R.string.text_cancel_prescription).contentEquals(cancel.getText()),
                "the prescription's details");
        cancel.performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        String canceled = prescriptions.getString(R.string.text_prescription_canceled_with_name_toast, "Noor Haldane");
        StartTest.waitUntil(() -> canceled.equals(ShadowToast.getTextOfLatestToast()), "the cancel confirmed");
    }

    /** A push about a prescription reaching the practitioner while her home screen is open shows its text there. */
    @Test
    public void prescriptionPushWhileTheAppIsOpenShowsItsText() {
        String server = "http://127.0.0.1:8089";
        signIn("ada.lind", "clinic-pass-1");
        String push = "{\"@id\": \"" + server + "/prescription/407/notification/409\", \"@type\": \"cyrenix:Notification\","
                + " \"description\": \"Corner Pharmacy\", \"text\": \"Your prescription is ready\","
                + " \"about\": {\"@id\": \"" + server + "/prescription/407\", \"@type\": \"cyrenix:Prescription\"},"
                + " \"audience\": {\"@id\": \"" + server + "/user/3\"}, \"author\": {\"@id\": \"" + server + "/user/7\"}}";
        Robolectric.buildService(CyreNixFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("cyrenix", Collections.singletonMap("content", push)));
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (IncomingNotificationReceiverIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(IncomingNotificationReceiverIntentService.class, started).create().get().onHandleIntent(started);
            }
        }
        shadowOf(getMainLooper()).idle();
        assertEquals("Your prescription is ready", ShadowToast.getTextOfLatestToast());
    }

    /** The drawer of a screen open while signed out (the blog) offers sign-in in the sign-on dialog. */
    @Test
    public void signonDialogFromTheDrawerSignsIn() {
        StartTest.launchAndAcceptEULA();
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlogActivity.class)).setup().get();
        TextView signInOut = blog.findViewById(R.id.textview_signinout);
        assertEquals(blog.getString(R.string.text_nav_sign_in), signInOut.getText().toString());
        signInOut.performClick();
        shadowOf(getMainLooper()).idle();
        SignonDialogFragment signonDialog = (SignonDialogFragment) blog.getSupportFragmentManager().findFragmentByTag(SignonDialogFragment.TAG);
        assertNotNull("the drawer's sign-in opens the sign-on dialog", signonDialog);

        View form = signonDialog.getDialog().findViewById(R.id.layout_signon);
        ((EditText) form.findViewById(R.id.edittext_username)).setText("ben.okafor");
        ((EditText) form.findViewById(R.id.edittext_password)).setText("patient-pass-1");
        form.findViewById(R.id.button_signon).performClick();
        StartTest.waitUntil(() -> blog.getSupportFragmentManager().findFragmentByTag(SignonDialogFragment.TAG) == null, "the dialog closed on success");

        assertEquals("/user/5", CyreNixApplication.instance().getAuthenticatedUserUri().getPath());
    }

    /** Signed out and working offline, the drawer's offline sign-in opens the sign-on dialog too. */
    @Test
    public void offlineSignInFromTheDrawerOpensTheSignonDialog() {
        StartTest.launchAndAcceptEULA();
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlogActivity.class)).setup().get();
        CyreNixApplication.instance().setExplicitWorkOffline(true);
        TextView signInOut = blog.findViewById(R.id.textview_signinout);
        StartTest.waitUntil(() -> blog.getString(R.string.text_nav_sign_in_offline).equals(signInOut.getText().toString()), "the drawer's offline sign-in");
        signInOut.performClick();
        shadowOf(getMainLooper()).idle();

        assertNotNull("the drawer's offline sign-in opens the sign-on dialog", blog.getSupportFragmentManager().findFragmentByTag(SignonDialogFragment.TAG));
    }

    /** The pharmacy's list loads its filter counts and its first filter's page from the server: the seeded order, for pickup by the patient. */
    @Test
    public void pharmacyOrderListLoadsFromTheServer() {
        MyOrdersActivity orders = openFromQuickLink(signIn("cora.vance", "pharmacy-pass-1"), R.string.text_my_requests, MyOrdersActivity.class);
        StartTest.waitUntil(() -> !orders.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_FILTER_COUNTS) && !orders.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS)
                && orders.findViewById(R.id.loadingoverlay).getVisibility() == View.GONE, "the orders fetched");

        assertTrue(shows(orders.findViewById(R.id.drawerlistview), "Ben Okafor"));
        assertEquals(View.GONE, orders.findViewById(R.id.textview_no_orders).getVisibility());
    }

    /** The OTP prompt of NDHM linking (PatientTimelineFragmentViewModel): an empty value can't be confirmed. */
    @Test
    public void singleEditTextDialogRefusesAnEmptyValue() {
        MainActivity home = StartTest.launchAndAcceptEULA();
        new SingleEditTextDialogFragment.Factory().buildAndObserveDialog(new SingleEditTextDialogViewModel.InputAndObserver(
                new SingleEditTextDialogViewModel.Input().setMessageResId(R.string.text_timeline_ndhm_linking_requires_otp).setAllowEmptyValue(false),
                viewModel -> { })).show(home);
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = dialog.findViewById(R.id.edittext);
        View ok = dialog.findViewById(R.id.button_positive);

        assertFalse(ok.isEnabled());
        value.setText("4821");
        shadowOf(getMainLooper()).idle();
        assertTrue(ok.isEnabled());
        value.setText("  ");
        shadowOf(getMainLooper()).idle();
        assertFalse(ok.isEnabled());
    }

    public static MainActivity signIn(String username, String password) {
        MainActivity home = StartTest.launchAndAcceptEULA();
        StartTest.signIn(home, username, password);
        StartTest.waitUntil(() -> StartTest.homeScreenShown(home), "the home screen");
        return home;
    }

    /** Taps the home screen's quick link with that label and opens the activity it starts. */
    public static <A extends AppCompatActivity> A openFromQuickLink(MainActivity home, int labelResId, Class<A> activityClass) {
        String label = home.getString(labelResId);
        int[] links = {R.id.textview_quicklink1, R.id.textview_quicklink2, R.id.textview_quicklink3, R.id.textview_quicklink4};
        for (int id : links) {
            TextView link = home.findViewById(id);
            if (link.getVisibility() == View.VISIBLE && label.contentEquals(link.getText())) {
                link.performClick();
                break;
            }
        }
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the quick link starts a screen", started);
        assertEquals(activityClass.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, started).setup().get();
    }

    /** Whether a shown text view under the view holds that text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first shown text view under the view whose text holds that text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a text view under the view, shown or not, has exactly that text. */
    public static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
