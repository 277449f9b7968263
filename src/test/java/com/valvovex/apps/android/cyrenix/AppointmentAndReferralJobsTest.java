/*
 * Robolectric tests that drive the clinic app's appointment calendar, referral and discharge
 * dashboard, patient messaging, push notification and blog screens through their own views and
 * listeners, then check the result either on screen or by reading the resource back from the
 * StubServer through the app's API client. One server is shared by every test in the class: it
 * starts once from two seed files plus two appointments generated relative to the current day, and
 * each test signs in afresh. The screens do their work in the background and hand results to the
 * main looper, so almost every step polls with StartTest.waitUntil instead of asserting at once.
 * The private helpers book, event, dialog, tapRow, rowWithText and openFromList hold the shared
 * steps of finding a row, a dialog or a calendar event.
 */
package com.valvovex.apps.android.cyrenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.alamkanak.weekview.WeekViewLoader;
import com.cyrenix.app.ui.android.activities.patient.MyPractitionersActivity;
import com.cyrenix.app.ui.android.fragments.patient.MyPractitionersMessagesFragment;
import com.cyrenix.common.models.scripthelpers.Appointment;
import com.cyrenix.common.models.scripthelpers.Appointments;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvovex.apps.android.cyrenix.activities.AppointmentsActivity;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.dialogs.CancelAppointmentDialogFragment;
import com.valvovex.apps.android.cyrenix.fcm.CyreNixFirebaseMessagingService;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;
import com.valvovex.stubserver.StubServer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Jobs of the appointments, referral, practitioner and blog screens against the server stand-in, each screen
 * opened as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentAndReferralJobsTest {

    /**
     * Shared by all tests; started in startServer and stopped in stopServer, so data changed by
     * one test is still there for the next.
     */
    private static StubServer server;
    /**
     * Tomorrow at exactly 10:00:00.000 local time; the seeded appointment 603 starts here, and the
     * other tests' booking times are whole hours after it.
     */
    private static Calendar appointmentStart;

    /**
     * The seed plus the clinic data of seed-clinic-jobs.json, and an appointment tomorrow at 10:00 of the clinic's
     * patient with the practitioner ada.lind, and one two days later of that patient with another practitioner.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Seconds and milliseconds are zeroed because event() matches start times to the
        // millisecond; for example, a run at 15:42:17.350 gives tomorrow 10:00:00.000, which the
        // calendar's event then matches exactly.
        appointmentStart = Calendar.getInstance();
        appointmentStart.add(Calendar.DAY_OF_MONTH, 1);
        appointmentStart.set(Calendar.HOUR_OF_DAY, 10);
        appointmentStart.set(Calendar.MINUTE, 0);
        appointmentStart.set(Calendar.SECOND, 0);
        appointmentStart.set(Calendar.MILLISECOND, 0);
        // The Z pattern writes the local offset, so the server reads the same instant as
        // appointmentStart; Locale.US keeps the digits ASCII.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        // Paths are relative to the working directory of the test run.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The clinic file's entities are appended to the seed's own "entities" array, so both
        // files must have that array at the top level.
        seed.getAsJsonArray("entities").addAll(JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/seed-clinic-jobs.json")), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("entities"));
        // Appointment 603 ends 30 * 60000 = 1,800,000 ms after it starts, matching its PT30M
        // duration; its principal participant is /user/3, and it is the event the first test taps
        // and cancels.
        seed.getAsJsonArray("entities").add(JsonParser.parseString("{\"kind\": \"appointment\", \"json\": {"
                + "\"@id\": \"/patientAccount/600/appointment/603\", \"@type\": \"cyrenix:ScheduledPatientEncounter\","
                + "\"startDate\": \"" + iso.format(appointmentStart.getTime()) + "\","
                + "\"endDate\": \"" + iso.format(appointmentStart.getTimeInMillis() + 30 * 60000L) + "\", \"duration\": \"PT30M\","
                + "\"eventStatus\": \"http://schema.org/EventScheduled\","
                + "\"cyrenix:encounterType\": \"http://cyrenix.com/vocab#AmbulatoryVisit\","
                + "\"cyrenix:scheduledReason\": \"http://cyrenix.com/vocab#EncounterReasonOfficeVisit\","
                + "\"cyrenix:appointmentMethod\": \"http://cyrenix.com/vocab#AppointmentMethodReception\","
                + "\"cyrenix:appointmentSource\": \"http://cyrenix.com/vocab#AppointmentSourceReceptionist\","
                + "\"cyrenix:patientAccount\": {\"@id\": \"/patientAccount/600\"},"
                + "\"cyrenix:medicalBusiness\": {\"@id\": \"/appObjectMedicalBusiness/1\"},"
                + "\"cyrenix:principalParticipant\": {\"@id\": \"/user/3\"}}}"));
        // Appointment 604 of the same patient account starts 48 * 3600000 = 172,800,000 ms after
        // 603, with principal /user/701; templateFetchesOnlyMyAppointments requires it to be left
        // out of a "my appointments only" fetch.
        seed.getAsJsonArray("entities").add(JsonParser.parseString("{\"kind\": \"appointment\", \"json\": {"
                + "\"@id\": \"/patientAccount/600/appointment/604\", \"@type\": \"cyrenix:ScheduledPatientEncounter\","
                + "\"startDate\": \"" + iso.format(appointmentStart.getTimeInMillis() + 48 * 3600000L) + "\","
                + "\"endDate\": \"" + iso.format(appointmentStart.getTimeInMillis() + 48 * 3600000L + 30 * 60000L) + "\", \"duration\": \"PT30M\","
                + "\"eventStatus\": \"http://schema.org/EventScheduled\","
                + "\"cyrenix:patientAccount\": {\"@id\": \"/patientAccount/600\"},"
                + "\"cyrenix:medicalBusiness\": {\"@id\": \"/appObjectMedicalBusiness/1\"},"
                + "\"cyrenix:principalParticipant\": {\"@id\": \"/user/701\"}}}"));
        // The merged seed goes to a temporary file removed when the JVM exits, so the files in
        // stubs/server are never changed.
        Path seedFile = Files.createTempFile("seed", ".json");
        seedFile.toFile().deleteOnExit();
        Files.write(seedFile, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(8089, seedFile);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before each test, so every test starts with the install permissions granted.
     */
    @Before
    public void grantInstallPermissions() {
        new StartTest().grantInstallPermissions();
    }

    /**
     * Two appointments booked from the calendar for patients found by name (the new appointment's dialog offers only
     * Schedule and Close) are shown with the patients' names; the seeded one, tapped, is cancelled on the server.
     */
    @Test
    public void practitionerBooksTwoAppointmentsAndCancelsOne() throws Exception {
        // Signs in as the practitioner and opens the appointments screen from its quick link on
        // the home screen.
        AppointmentsActivity appointments = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_appointments, AppointmentsActivity.class);
        WeekView calendar = appointments.findViewById(R.id.calendar);
        // The week view reports its first visible day as it draws, and asks its loader for each week's events.
        calendar.getScrollListener().onFirstVisibleDayChanged(Calendar.getInstance(), null);
        // Noon is 12:00 and afternoon 14:00 tomorrow, both after the 30-minute seeded appointment
        // at 10:00 ends.
        Calendar noon = (Calendar) appointmentStart.clone();
        noon.add(Calendar.HOUR_OF_DAY, 2);
        Calendar afternoon = (Calendar) appointmentStart.clone();
        afternoon.add(Calendar.HOUR_OF_DAY, 4);
        book(appointments, calendar, noon, "Haldane");
        book(appointments, calendar, afternoon, "Reyes");
        // The last names typed in book() must find patients whose full names are these.
        assertTrue(event(calendar, noon).getName().contains("Noor Haldane"));
        assertTrue(event(calendar, afternoon).getName().contains("Tomas Reyes"));

        // Passes the seeded event at appointmentStart; event() returns null if the week does not
        // hold it.
        calendar.getEventClickListener().onEventClick(event(calendar, appointmentStart), new RectF());
        // dialog(appointments, null) returns the first dialog fragment of any type.
        StartTest.waitUntil(() -> dialog(appointments, null) != null, "the appointment's dialog");
        dialog(appointments, null).getDialog().findViewById(R.id.button_cancel_appointment).performClick();
        StartTest.waitUntil(() -> dialog(appointments, CancelAppointmentDialogFragment.class) != null
                && dialog(appointments, CancelAppointmentDialogFragment.class).getDialog() != null, "the cancellation dialog");
        // The cancellation dialog is looked up by its own class, because the appointment's dialog
        // may still be held by the fragment manager.
        Dialog cancel = dialog(appointments, CancelAppointmentDialogFragment.class).getDialog();
        cancel.findViewById(R.id.button_positive).performClick();

        // The appointment is read straight from the server rather than from the screen, so the
        // check proves the cancel reached the server.
        Resource appointment = CyreNixApplication.instance().getAPIClient().newResource(URI.create("http://127.0.0.1:8089/patientAccount/600/appointment/603"));
        appointment.suppressOperationChecks();
        // Each poll fetches again; the IOException is rethrown as an AssertionError because the
        // condition lambda cannot throw checked exceptions.
        StartTest.waitUntil(() -> {
            try {
                return "http://schema.org/EventCancelled".equals(appointment.get().getDataForProperty("eventStatus"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }, "the cancellation on the server");
        StartTest.waitUntil(() -> appointments.getString(R.string.text_appointment_canceled_success).equals(ShadowToast.getTextOfLatestToast()),
                "the cancellation reported");
    }

    /** Taps the calendar's free time, finds the patient by name in the choose-patient dialog and schedules the appointment. */
    private static void book(AppointmentsActivity appointments, WeekView calendar, Calendar at, String lastName) {
        // Simulates a tap on the calendar's empty area at that time, which opens the
        // choose-patient dialog.
        calendar.getEmptyViewClickListener().onEmptyViewClicked(at);
        StartTest.waitUntil(() -> dialog(appointments, null) != null && dialog(appointments, null).getDialog() != null, "the choose-patient dialog");
        Dialog choose = dialog(appointments, null).getDialog();
        ((EditText) choose.findViewById(R.id.edittext_patient_search)).setText(lastName);
        tapRow(choose.findViewById(R.id.layout_patients_list).findViewById(R.id.paginglistview), lastName);
        View chosen = choose.findViewById(R.id.button_positive);
        // The positive button is only clicked once it reports enabled after the patient row is
        // tapped.
        StartTest.waitUntil(chosen::isEnabled, "the patient chosen");
        chosen.performClick();
        // The schedule dialog is told apart from the choose-patient dialog by its schedule button,
        // since dialog(appointments, null) returns whichever dialog fragment comes first.
        StartTest.waitUntil(() -> dialog(appointments, null) != null && dialog(appointments, null).getDialog() != null
                && dialog(appointments, null).getDialog().findViewById(R.id.button_schedule_appointment) != null, "the schedule dialog");
        Dialog schedule = dialog(appointments, null).getDialog();
        // Waits until the cancel button is hidden before checking the other buttons, so their
        // visibility is read after the dialog has set it up for a new appointment.
        StartTest.waitUntil(() -> schedule.findViewById(R.id.button_cancel_appointment).getVisibility() == View.GONE, "the new appointment's buttons");
        for (int id : new int[] {R.id.button_reschedule_appointment, R.id.button_update_appointment, R.id.button_start_encounter}) {
            assertEquals(View.GONE, schedule.findViewById(id).getVisibility());
        }
        schedule.findViewById(R.id.button_schedule_appointment).performClick();
        // The booking is done once the calendar's loader returns an event starting at exactly that
        // time.
        StartTest.waitUntil(() -> event(calendar, at) != null, "the appointment in the calendar");
    }

    /**
     * A new patient entered in the choose-patient dialog by her full name in the first-name field, confirmed at once,
     * is booked and kept on the server with that name split into given and family name.
     */
    @Test
    public void practitionerBooksANewPatientEnteredByFullName() throws Exception {
        AppointmentsActivity appointments = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_appointments, AppointmentsActivity.class);
        WeekView calendar = appointments.findViewById(R.id.calendar);
        calendar.getScrollListener().onFirstVisibleDayChanged(Calendar.getInstance(), null);
        // Evening is 16:00 tomorrow, six hours after appointmentStart.
        Calendar evening = (Calendar) appointmentStart.clone();
        evening.add(Calendar.HOUR_OF_DAY, 6);
        calendar.getEmptyViewClickListener().onEmptyViewClicked(evening);
        StartTest.waitUntil(() -> dialog(appointments, null) != null && dialog(appointments, null).getDialog() != null, "the choose-patient dialog");
        Dialog choose = dialog(appointments, null).getDialog();
        choose.findViewById(R.id.button_addnew).performClick();
        // The name is typed into the focused first-name field, which keeps the focus until the dialog is confirmed.
        EditText firstName = choose.findViewById(R.id.edittext_patient_firstname);
        StartTest.waitUntil(firstName::isShown, "the new patient's form");
        // Runs the main looper's pending work so the new patient form is laid out before the field
        // takes the focus.
        shadowOf(getMainLooper()).idle();
        firstName.requestFocus();
        firstName.setText("Elena Ostrova");
        View chosen = choose.findViewById(R.id.button_positive);
        StartTest.waitUntil(chosen::isEnabled, "the new patient accepted");
        chosen.performClick();
        StartTest.waitUntil(() -> dialog(appointments, null) != null && dialog(appointments, null).getDialog() != null
                && dialog(appointments, null).getDialog().findViewById(R.id.button_schedule_appointment) != null, "the schedule dialog");
        dialog(appointments, null).getDialog().findViewById(R.id.button_schedule_appointment).performClick();
        StartTest.waitUntil(() -> event(calendar, evening) != null, "the appointment in the calendar");

        // PatientProfileJobsTest.serverPatient looks the patient up on the server by family name,
        // so "Elena Ostrova" must have been stored as given name Elena and family name Ostrova.
        assertEquals("Elena", PatientProfileJobsTest.serverPatient("Ostrova").getDataForProperty("givenName"));
    }

    /** A template's fetch of the signed-in practitioner's own appointments leaves out another practitioner's. */
    @Test
    public void templateFetchesOnlyMyAppointments() throws Exception {
        // Only the signed-in session is needed here; the returned screen is not used.
        ScreenJobsTest.signIn("ada.lind", "clinic-pass-1");
        // A fresh, never-started AppointmentsActivity is injected only to reach its graph:
        // viewModelFactory, then injectables, then velocityServiceHelperProvider yields the
        // Provider.
        Provider<VelocityServiceHelper> helpers = AppGraph.injected(new AppointmentsActivity(), "viewModelFactory", "injectables", "velocityServiceHelperProvider");
        VelocityServiceHelper services = helpers.get();
        // The fetch runs on the io scheduler and AppGraph.await idles the main looper until the
        // Single ends, failing on any error; the query starts at appointmentStart.
        Appointments mine = AppGraph.await(Single.fromCallable(() -> services.fetchAppointments(
                services.createFetchPatientAppointmentsInput(appointmentStart.getTime(), 3).setIncludeMyAppointmentsOnly(true))).subscribeOn(Schedulers.io()));
        // Requiring at least one result keeps the loop below from passing on an empty list.
        assertTrue(mine.getCount() > 0);
        for (Appointment appointment : mine) {
            assertFalse(appointment.getModel().getURI().toString().endsWith("/appointment/604"));
        }
    }

    /** The calendar's event that starts at that time, or null. */
    private static WeekViewEvent event(WeekView calendar, Calendar at) {
        // Returns the first event of the loader's period containing that time whose start equals
        // it to the millisecond; several events at the same start give the first one.
        WeekViewLoader loader = calendar.getWeekViewLoader();
        // The period index comes back as a double and is cast to the int the loader's onLoad
        // takes.
        for (WeekViewEvent event : loader.onLoad((int) loader.toWeekViewPeriodIndex(at))) {
            if (event.getStartTime().getTimeInMillis() == at.getTimeInMillis()) {
                return event;
            }
        }
        return null;
    }

    /** The patient's dashboard offers the open referral; declining it with notes stores both on the server. */
    @Test
    public void practitionerDeclinesAReferralWithNotes() throws Exception {
        MyPatientsActivity patients = openPatient("Reyes");
        // The decline button must both exist and be shown, because the dashboard fills in after
        // the row is tapped.
        StartTest.waitUntil(() -> {
            View decline = patients.findViewById(R.id.button_decline_referral);
            return decline != null && decline.isShown();
        }, "the open referral on the dashboard");
        patients.findViewById(R.id.button_decline_referral).performClick();
        // The decline dialog is recognised by its instructions text view, since
        // ShadowDialog.getLatestDialog returns whatever dialog opened last.
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textview_instructions) != null,
                "the decline dialog");
        Dialog decline = ShadowDialog.getLatestDialog();
        ((EditText) decline.findViewById(R.id.edittext)).setText("No cardiology slots this month.");
        decline.findViewById(R.id.button_positive).performClick();

        // Referral 622 of patient account 620 is read back from the server to check the stored
        // status and notes.
        Resource referral = CyreNixApplication.instance().getAPIClient().newResource(URI.create("http://127.0.0.1:8089/patientAccount/620/referral/622"));
        referral.suppressOperationChecks();
        StartTest.waitUntil(() -> {
            try {
                Resource stored = referral.get();
                // Both values are read under the "cyrenix" prefix; the check passes only when
                // status and notes are stored together.
                return "http://cyrenix.com/vocab#ReferralStatusDeclined".equals(stored.getDataForProperty("cyrenix", "referralStatus"))
                        && "No cardiology slots this month.".equals(stored.getDataForProperty("cyrenix", "refereeNotes"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }, "the declined referral on the server");
    }

    /** Ending the inpatient's visit on the dashboard asks for the discharge; confirming it ends the encounter on the server. */
    @Test
    public void practitionerDischargesAnInpatient() throws Exception {
        MyPatientsActivity patients = openPatient("Park");
        StartTest.waitUntil(() -> {
            View endVisit = patients.findViewById(R.id.button_vip_end_visit);
            return endVisit != null && endVisit.isShown();
        }, "the end visit button on the dashboard");
        // A tap that comes before the dashboard holds the encounter with its updates ends with nothing to end: tap
        // again whenever no dialog is up, until the discharge dialog opens.
        StartTest.waitUntil(() -> {
            // A showing dialog without the discharge notes field makes this poll return false
            // without tapping again.
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest == null || !latest.isShowing()) {
                patients.findViewById(R.id.button_vip_end_visit).performClick();
                return false;
            }
            return latest.findViewById(R.id.edittext_discharge_notes) != null;
        }, "the discharge dialog");
        Dialog discharge = ShadowDialog.getLatestDialog();
        ((EditText) discharge.findViewById(R.id.edittext_discharge_notes)).setText("Recovered well; review in two weeks.");
        discharge.findViewById(R.id.button_positive).performClick();

        // The encounter counts as ended once the server holds an endDate and the typed notes under
        // endNotes.
        Resource encounter = CyreNixApplication.instance().getAPIClient().newResource(URI.create("http://127.0.0.1:8089/patientAccount/640/encounter/641"));
        encounter.suppressOperationChecks();
        StartTest.waitUntil(() -> {
            try {
                Resource stored = encounter.get();
                return stored.getDataForProperty("endDate") != null
                        && "Recovered well; review in two weeks.".equals(stored.getDataForProperty("cyrenix", "endNotes"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }, "the ended encounter on the server");
    }

    /**
     * The patient's "My practitioners" lists the practitioner of his clinic account, found as the principal of his
     * encounter there, by name with the clinic and that last encounter; two messages he sends there are kept on the
     * server as his, and the thread, closed and opened again, shows them.
     */
    @Test
    public void patientSeesHisPractitionerAndMessagesHim() throws Exception {
        // Signs in as the patient and opens My practitioners from its quick link.
        MyPractitionersActivity practitioners = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ben.okafor", "patient-pass-1"),
                R.string.text_my_practitioners, MyPractitionersActivity.class);
        View list = practitioners.findViewById(R.id.recyclerview);
        StartTest.waitUntil(() -> ScreenJobsTest.shows(list, "Lakeside Family Clinic"), "the practitioner's entry");
        assertTrue(ScreenJobsTest.shows(list, "Ada Lind"));
        // Formatting the label with an empty value and trimming leaves the label's fixed text, so
        // shows() matches it whatever the date is.
        assertTrue(ScreenJobsTest.shows(list, practitioners.getString(R.string.text_patient_last_encounter, "").trim()));

        View thread = openMessages(practitioners);
        // Each message is sent only after the previous one is shown in the thread, so the two
        // sends never overlap.
        for (String text : new String[] {"Can I come on Friday instead?", "Mornings suit me best."}) {
            ((EditText) thread.findViewById(R.id.edittext_newmessage)).setText(text);
            StartTest.waitUntil(() -> thread.findViewById(R.id.button_send).isEnabled(), "the send button enabled");
            thread.findViewById(R.id.button_send).performClick();
            StartTest.waitUntil(() -> ScreenJobsTest.shows(thread, text), "the sent message in the thread");
        }
        Resource account = CyreNixApplication.instance().getAPIClient().newResource(URI.create("http://127.0.0.1:8089/patientAccount/650"));
        account.suppressOperationChecks();
        // The collection is refreshed before its members are read, so it includes the messages
        // just sent.
        CollectionResource messages = (CollectionResource) account.get().getObjectForProperty("cyrenix", "message");
        messages.refresh();
        int his = 0;
        List<Resource> held = messages.getMembers();
        for (Resource message : held) {
            // Counts messages whose author is /user/5; the exact count of 2 holds only if the
            // collection had no messages by /user/5 before this test.
            his += "http://127.0.0.1:8089/user/5".equals(((Resource) message.getObjectForProperty("author")).getURI().toString()) ? 1 : 0;
        }
        assertEquals(2, his);

        thread.findViewById(R.id.button_close).performClick();
        // Waiting for the fragment to leave the manager lets openMessages open a new thread rather
        // than find the closed one.
        StartTest.waitUntil(() -> practitioners.getSupportFragmentManager().findFragmentByTag(MyPractitionersMessagesFragment.Companion.getTAG()) == null, "the thread closed");
        View reopened = openMessages(practitioners);
        StartTest.waitUntil(() -> ScreenJobsTest.shows(reopened, "Can I come on Friday instead?") && ScreenJobsTest.shows(reopened, "Mornings suit me best."),
                "the messages in the reopened thread");
    }

    /** Taps the practitioner's messages button and waits for the thread to show. */
    private static View openMessages(MyPractitionersActivity practitioners) {
        // Taps only while no messages fragment is present, and taps again on a later poll if the
        // first tap did not open it; the button searched for is the first one in the list's views.
        StartTest.waitUntil(() -> {
            Fragment shown = practitioners.getSupportFragmentManager().findFragmentByTag(MyPractitionersMessagesFragment.Companion.getTAG());
            if (shown == null) {
                practitioners.findViewById(R.id.recyclerview).findViewById(R.id.button_messages).performClick();
            }
            return shown != null && shown.getView() != null && shown.getView().isShown();
        }, "the messages thread");
        return practitioners.getSupportFragmentManager().findFragmentByTag(MyPractitionersMessagesFragment.Companion.getTAG()).requireView();
    }

    /**
     * A push about the practitioner's message reaches the signed-out patient; tapping its notification starts the app,
     * which asks him to sign in and then opens My practitioners with that message's conversation.
     */
    @Test
    public void messagePushTappedWhileSignedOutOpensTheMessage() {
        // This local string hides the static server field inside this method.
        String server = "http://127.0.0.1:8089";
        // The notification JSON goes into the "content" data entry, naming message 660 of patient
        // account 650 as what it is about.
        String push = "{\"@type\": \"cyrenix:Notification\", \"description\": \"Dr. Ada Lind\", \"text\": \"New message\","
                + " \"about\": {\"@id\": \"" + server + "/patientAccount/650/message/660\", \"@type\": \"cyrenix:PatientAccountMessage\"},"
                + " \"audience\": {\"@id\": \"" + server + "/user/5\"}, \"author\": {\"@id\": \"" + server + "/user/3\"}}";
        // A created service receives the RemoteMessage directly, without any messaging backend.
        Robolectric.buildService(CyreNixFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("cyrenix", Collections.singletonMap("content", push)));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the message's URI as its tag and 0 as its id.
        Notification notification = shadowOf(notifications).getNotification(server + "/patientAccount/650/message/660", 0);

        // The app starts from the intent saved in the notification's content PendingIntent, as a
        // tap would start it.
        MainActivity home = StartTest.launchAndAcceptEULA(shadowOf(notification.contentIntent).getSavedIntent());
        StartTest.waitUntil(() -> home.findViewById(R.id.layout_signon).isShown(), "the sign-on form");
        StartTest.signIn(home, "ben.okafor", "patient-pass-1");
        // A one-element array lets the lambda keep the intent it reads; each
        // getNextStartedActivity call takes the next intent off the queue, so other started
        // screens are skipped until My practitioners appears.
        Intent[] started = new Intent[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null
                && MyPractitionersActivity.class.getName().equals(started[0].getComponent().getClassName()), "My practitioners started");
        // Building the screen from the started intent keeps its extras, which point it to the
        // message.
        MyPractitionersActivity practitioners = Robolectric.buildActivity(MyPractitionersActivity.class, started[0]).setup().get();

        StartTest.waitUntil(() -> ScreenJobsTest.shows(practitioners.findViewById(R.id.container_fragment_messages), "Please bring your last lab report."),
                "the message's conversation");
    }

    /** Signs in the practitioner, opens her patients and taps the patient's row, which opens the dashboard. */
    private static MyPatientsActivity openPatient(String lastName) {
        // Signs in as the practitioner and opens her patient list from its quick link.
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        tapRow(patients.findViewById(R.id.paginglistview), lastName);
        return patients;
    }

    /** Waits for the list's row that holds the text and taps it. */
    static void tapRow(ListView list, String text) {
        // The position is looked up again after the wait, because the wait only returns whether
        // the row exists.
        StartTest.waitUntil(() -> rowWithText(list, text) >= 0, text + " in the list");
        int position = rowWithText(list, text);
        // A new row view is built for the click, with the adapter's item id for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The drawer's blog item opens the blog, which lists the seeded posting; tapping it opens the posting's text. */
    @Test
    public void blogListsAPostingAndOpensIt() {
        // The blog is reached from the drawer without signing in.
        MainActivity home = StartTest.launchAndAcceptEULA();
        BlogActivity blog = openFromList(home, home.findViewById(R.id.drawerlistview), home.getString(R.string.text_nav_blog), BlogActivity.class);
        ListView postings = blog.findViewById(R.id.listview);
        StartTest.waitUntil(() -> rowWithText(postings, "Flu shots are here") >= 0, "the seeded posting in the list");

        BlogPostingActivity posting = openFromList(blog, postings, "Flu shots are here", BlogPostingActivity.class);
        StartTest.waitUntil(() -> ScreenJobsTest.shows(posting.findViewById(R.id.textview_content), "Seasonal flu vaccines"), "the posting's text");
        assertEquals("Flu shots are here", ((TextView) posting.findViewById(R.id.textview_headline)).getText().toString());
    }

    /** Taps the list's row that shows the text and opens the activity that the tap starts. */
    private static <A extends AppCompatActivity> A openFromList(AppCompatActivity from, ListView list, String text, Class<A> activityClass) {
        // No wait happens here: callers need the row present already, since a -1 position would
        // fail in getView.
        int position = rowWithText(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // The main looper is idled so the tap's startActivity has run before the started intent is
        // read.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), started.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(activityClass, started).setup().get();
    }

    /**
     * Returns the first position whose freshly built row holds the text, or -1 when the adapter is
     * null or no row matches.
     */
    static int rowWithText(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (ScreenJobsTest.holds(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first dialog fragment in the fragment manager's order that is of the given type,
     * or of any type when type is null; null if none is found.
     */
    private static DialogFragment dialog(AppointmentsActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && (type == null || type.isInstance(f))) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
