/*
 * Opens ScheduleAppointmentActivity as a signed-in patient against a stub server seeded with the
 * patient's clinic account, patient record and active encounter. The test loads the account,
 * starts the activity with it, taps a free slot in the week view until the scheduling dialog is
 * showing, then presses the dialog's schedule button. Success means the activity finishes and a
 * toast has been shown. dialogOf locates the dialog among the activity's fragments, and waitFor
 * polls while idling the main looper.
 */
package com.cyrenix.app.ui.android.activities.patient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alamkanak.weekview.WeekView;
import com.cyrenix.app.ui.android.dialogs.patient.PatientScheduleAppointmentDialogFragment;
import com.cyrenix.app.viewmodels.activities.patient.ScheduleAppointmentActivityViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.client.rest.Resource;
import com.valvovex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAppointmentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The seed plus the patient's account at the clinic, which takes his appointments.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Account 92 ties clinic 1 to user 5; the test later loads it by that URI.
        seed.getAsJsonArray("entities").add(JsonParser.parseString("{\"kind\": \"patientAccount\", \"json\": {"
                + "\"@id\": \"/patientAccount/92\", \"@type\": \"cyrenix:PatientAccount\","
                + "\"cyrenix:medicalBusiness\": {\"@id\": \"/appObjectMedicalBusiness/1\"},"
                + "\"cyrenix:user\": {\"@id\": \"/user/5\"}}}"));
        // The patient record sits at the account's /patient subpath.
        seed.getAsJsonArray("entities").add(JsonParser.parseString("{\"kind\": \"patient\", \"json\": {"
                + "\"@id\": \"/patientAccount/92/patient\", \"@type\": \"Patient\", \"givenName\": \"Ben\","
                + "\"familyName\": \"Okafor\", \"gender\": \"Male\", \"birthDate\": \"1990-04-12\"}}"));
        // The active encounter's principal participant is user 3, the same user URI passed in the
        // activity input below.
        seed.getAsJsonArray("entities").add(JsonParser.parseString("{\"kind\": \"encounter\", \"json\": {"
                + "\"@id\": \"/patientAccount/92/activeEncounter\", \"@type\": \"cyrenix:PatientEncounter\","
                + "\"cyrenix:principalParticipant\": {\"@id\": \"/user/3\"}}}"));
        // The extended seed is written to a temp file, so the shared seed file on disk stays as it
        // was.
        Path seedFile = Files.createTempFile("seed", ".json");
        seedFile.toFile().deleteOnExit();
        Files.write(seedFile, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(8089, seedFile);
        server.start();

        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        app.getAPIClient().connect();
        AuthenticationHelper.authenticateUserWithCyreNix(app.getAPIClient(), "ben.okafor", "patient-pass-1");
        app.setAuthenticatedUserResource(app.getAPIClient().getAuthenticatedUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void patientPicksAFreeSlotAndSchedulesTheAppointment() throws Exception {
        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        // A resource is built for the account, its operation checks are suppressed, and it is
        // fetched. get() returns the loaded resource, which is assigned back so
        // EntityBackedPatientAccount wraps fetched data.
        Resource account = app.getAPIClient().newResource(URI.create("http://127.0.0.1:8089/patientAccount/92"));
        account.suppressOperationChecks();
        account = account.get();
        // The input carries the account, the user 3 URI and null for its third value.
        Intent intent = new Intent(app, ScheduleAppointmentActivity.class).putExtra("com.valvovex.extra.input",
                new ScheduleAppointmentActivityViewModel.Input(new EntityBackedPatientAccount(account),
                        Uri.parse("http://127.0.0.1:8089/user/3"), null));
        ScheduleAppointmentActivity activity = Robolectric.buildActivity(ScheduleAppointmentActivity.class, intent)
                .setup().get();
        // One idle pass lets the work posted during activity setup run before the calendar is
        // used.
        shadowOf(Looper.getMainLooper()).idle();

        // Tap a free slot tomorrow at 10:00.
        Calendar slot = Calendar.getInstance();
        // Only day, hour and minute change; seconds and milliseconds stay as at run time, so a run
        // at 15:42:17 taps 10:00:17 the next day. add() rolls over into the next month when
        // needed.
        slot.add(Calendar.DAY_OF_MONTH, 1);
        slot.set(Calendar.HOUR_OF_DAY, 10);
        slot.set(Calendar.MINUTE, 0);
        WeekView calendar = activity.findViewById(R.id.calendar);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Taps that come before the clinic's appointment settings have loaded go unheard: tap
        // until the dialog opens.
        waitFor(() -> {
            if (dialogOf(fragments) == null) {
                calendar.getEmptyViewClickListener().onEmptyViewClicked(slot);
                return false;
            }
            return dialogOf(fragments).getDialog() != null;
        });
        // The button is looked up in the dialog's own view tree, not in the activity's layout.
        dialogOf(fragments).getDialog().findViewById(R.id.button_schedule_appointment).performClick();

        // The activity finishing is the sign that the appointment went through; the toast's text
        // is only required to be non-null.
        waitFor(activity::isFinishing);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first PatientScheduleAppointmentDialogFragment among the manager's fragments, or
     * null when none is attached; child fragments are not searched.
     */
    private static PatientScheduleAppointmentDialogFragment dialogOf(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof PatientScheduleAppointmentDialogFragment) {
                return (PatientScheduleAppointmentDialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Same polling as elsewhere: up to 30000 ms in 50 ms steps, idling the main looper before each
     * check and checking one last time before failing.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }
}
