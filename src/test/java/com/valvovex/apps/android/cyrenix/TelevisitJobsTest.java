/*
 * Drives a televisit through the app under Robolectric, against a local test server that StartTest
 * starts once for the class and stops after it. Each test grants the install permissions plus
 * audio, camera and storage, reaches a Begin consultation button, clicks it, and passes through
 * waitForThePatient, which starts the call and checks the pane's waiting text. The first test
 * reads the consultation sessions back through the app's API client to learn the room. It joins a
 * second participant by that room name, then checks photo capture and ending the call. The second
 * test begins a visit for a newly added patient.
 */
package com.valvovex.apps.android.cyrenix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.twilio.video.ConnectOptions;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.client.rest.Resource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The televisit as the practitioner runs it: My patients → the seeded patient's dashboard → "Begin consultation" on her
 * visit posts a consultation session, whose room and token the server stand-in gives; the video pane connects and
 * waits, the patient joins the same room (Video.connect with the session's room) and is shown, and the practitioner
 * ends the call.
 */
@RunWith(RobolectricTestRunner.class)
public class TelevisitJobsTest {

    /**
     * The server is shared by every test here, so it starts once before any of them and stops once
     * after the last.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Before
    public void grantInstallPermissions() {
        new StartTest().grantInstallPermissions();
        // Granting on the application's shadow makes permission checks for these three come back
        // granted, so no permission request breaks into the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aTelevisitConnectsThePatientAndEnds() throws Exception {
        // The returned patient list activity hosts the visit, the video pane and the capture
        // controls, so every later view lookup goes through it.
        MyPatientsActivity patients = PatientPhotoJobsTest.openDashboard();
        View begin = patients.findViewById(R.id.button_vip_begin_consultation);
        // findViewById must already return the button here, since the lambda calls isShown on it;
        // only its visibility is waited for.
        StartTest.waitUntil(() -> begin.isShown(), "Begin consultation on the visit");
        begin.performClick();
        // The status view is kept so the wait after the second participant joins can watch its
        // text clear.
        TextView status = waitForThePatient(patients);

        // Takes the first sessionId value out of the sessions' text with a regex instead of
        // parsing it; group 1 holds the characters between the quotes that follow the key.
        Matcher room = Pattern.compile("\"cyrenix:sessionId\":\"([^\"]+)\"").matcher(sessions());
        // find must succeed before group(1) is read, or group throws IllegalStateException; the
        // assert turns a missing session into a plain test failure.
        assertTrue(room.find());
        // Joins the session's room as a second identity through the video SDK, so both sides share
        // the room the pane opened; the listener ignores every callback, and the Room is kept only
        // to disconnect it at the end.
        Room patientRoom = Video.connect(patients, new ConnectOptions.Builder("noor.haldane").roomName(room.group(1)).build(), new NoOpListener());
        // The pane's centre status text empties once the other party is shown, so a length of zero
        // is the sign the join reached the practitioner's side.
        StartTest.waitUntil(() -> status.getText().length() == 0, "the patient shown");

        // A photo taken and accepted stays drawable in the preview while it uploads off the main thread, which stays
        // still here.
        ImageView preview = patients.findViewById(R.id.imageview_capture_preview);
        patients.findViewById(R.id.button_capture_image).performClick();
        StartTest.waitUntil(() -> previewed(preview) != null, "the photo in the preview");
        Bitmap photo = previewed(preview);
        patients.findViewById(R.id.button_accept_photo).performClick();
        // Polls up to 100 times, 30 ms apart, about 3 seconds in all, and leaves early only if the
        // bitmap gets recycled; the assert that follows fails if that happened while the preview
        // still showed it.
        for (int i = 0; i < 100 && !photo.isRecycled(); i++) {
            Thread.sleep(30);
        }
        assertFalse("the previewed photo recycled while shown", photo.isRecycled());
        // Both conditions together require that the preview drops the bitmap and that the bitmap
        // is then recycled.
        StartTest.waitUntil(() -> previewed(preview) == null && photo.isRecycled(), "the preview cleared and its photo let go");

        assertTrue(patients.findViewById(R.id.button_consultation_end).isShown());
        patients.findViewById(R.id.button_consultation_end).performClick();
        // Checking that the end button hides and the start button returns shows the pane went back
        // to its starting state.
        StartTest.waitUntil(() -> !patients.findViewById(R.id.button_consultation_end).isShown()
                && patients.findViewById(R.id.button_consultation_start).isShown(), "the call ended");
        // The patient's room is left only after the end is seen, so the end comes from the
        // practitioner's button and not from the other party leaving.
        patientRoom.disconnect();
    }

    /** A video consultation begun from the dashboard of a patient with no visit: the visit begins and the pane connects. */
    @Test
    public void aNewVideoVisitBeginsAndConnects() {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        // The new patient has no visit yet, which is why the dashboard offers to start a televisit
        // for them.
        ScreenJobsTest.addPatient(patients, "Mara", "Quinn", "2025550177");
        View televisit = patients.findViewById(R.id.button_start_a_televisit);
        StartTest.waitUntil(televisit::isShown, "start a televisit offered");
        televisit.performClick();
        // The begin button may not be in the layout yet, so each poll checks for null before
        // isShown.
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_vip_begin_consultation) != null
                && patients.findViewById(R.id.button_vip_begin_consultation).isShown(), "the video visit begun");
        TextView physician = patients.findViewById(R.id.textview_vip_physician);
        // The visit's physician field must name the signed-in user before the consultation is
        // begun.
        StartTest.waitUntil(() -> ScreenJobsTest.shows(physician, "Ada Lind"), "the signed-in prescriber leading the visit");
        patients.findViewById(R.id.button_vip_begin_consultation).performClick();
        waitForThePatient(patients);
    }

    /** Starts the call in the video pane and waits till it connects and waits for the patient. */
    private static TextView waitForThePatient(MyPatientsActivity patients) {
        // Null is checked before isShown because the pane's start button may not exist until the
        // pane is inflated.
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_consultation_start) != null
                && patients.findViewById(R.id.button_consultation_start).isShown(), "the video pane");
        patients.findViewById(R.id.button_consultation_start).performClick();
        TextView status = patients.findViewById(R.id.textview_session_status_center);
        // Formats the waiting text with "|" as its argument and keeps what precedes the first "|",
        // the fixed prefix before the other party. For a format like "Waiting for %s" the prefix
        // is "Waiting for ". The pipe is escaped because split takes a regex. If the placeholder
        // opened the string, the prefix would be empty and startsWith would always hold.
        String waiting = patients.getString(R.string.text_consultation_waiting_for_other_party, "|").split("\\|")[0];
        StartTest.waitUntil(() -> status.isShown() && status.getText().toString().startsWith(waiting), "the pane waiting for the patient");
        return status;
    }

    /**
     * Anything but a BitmapDrawable, including no drawable at all, reads as null, meaning nothing
     * previewed.
     */
    private static Bitmap previewed(ImageView preview) {
        return preview.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) preview.getDrawable()).getBitmap() : null;
    }

    /**
     * Reads the consultation sessions of the account and encounter fixed in the path straight from
     * the server through the app's API client, without going through any screen.
     */
    private static String sessions() {
        Resource sessions = CyreNixApplication.instance().getAPIClient()
                .newResource(URI.create("http://127.0.0.1:8089/patientAccount/200/encounter/201/consultationSession"));
        sessions.suppressOperationChecks();
        try {
            return sessions.get().toString();
        } catch (Exception e) {
            // Any failure of the get becomes an AssertionError, so the test fails without
            // sessions() declaring a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Listener for the joining participant's room, with every callback left empty, since the test
     * watches only the practitioner's screen.
     */
    private static class NoOpListener implements Room.Listener {
        public void onConnected(Room room) { }
        public void onConnectFailure(Room room, TwilioException e) { }
        public void onReconnecting(Room room, TwilioException e) { }
        public void onReconnected(Room room) { }
        public void onDisconnected(Room room, TwilioException e) { }
        public void onParticipantConnected(Room room, RemoteParticipant p) { }
        public void onParticipantDisconnected(Room room, RemoteParticipant p) { }
        public void onRecordingStarted(Room room) { }
        public void onRecordingStopped(Room room) { }
    }
}
