/*
 * Opens VideoConsultationActivity as the invited party of a consultation on a local stub server
 * and watches its centre status text. setUp seeds the server with one session, signs the patient
 * in and grants media permissions. The test waits for the "waiting for other party" message, then
 * connects a second participant to the same room through the video SDK and waits for the status to
 * clear. tearDown disconnects that participant before it stops the server, and waitFor polls
 * conditions while running the main looper.
 */
package com.cyrenix.app.ui.android.activities.common.videoconsultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.twilio.video.ConnectOptions;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoConsultationActivityTest {

    private StubServer server;
    /**
     * Null until the test connects the second participant; tearDown checks for null because setUp
     * or the test may fail before that point.
     */
    private Room practitionerRoom;

    @Before
    public void setUp() throws Exception {
        // The seed plus a session the practitioner opened for the patient: the invitee joins it.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The session's sessionId "room-90" is the room name the second participant uses below;
        // the entity's @id matches the URI given to the activity.
        seed.getAsJsonArray("entities").add(JsonParser.parseString("{\"kind\": \"consultationSession\", \"json\": {"
                + "\"@id\": \"/consultationSession/90\", \"@type\": \"cyrenix:ConsultationSession\","
                + "\"cyrenix:sessionId\": \"room-90\", \"cyrenix:accessToken\": \"ben.okafor\","
                + "\"cyrenix:initiator\": {\"@id\": \"/user/3\"}}}"));
        // The extended seed goes to a temp file deleted on JVM exit, so the shared seed.json stays
        // untouched.
        Path seedFile = Files.createTempFile("seed", ".json");
        seedFile.toFile().deleteOnExit();
        Files.write(seedFile, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(8089, seedFile);
        server.start();

        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        // The client connects, then signs in; the authenticated user is read only after sign-in,
        // so the app holds the signed-in patient.
        app.getAPIClient().connect();
        AuthenticationHelper.authenticateUserWithCyreNix(app.getAPIClient(), "ben.okafor", "patient-pass-1");
        app.setAuthenticatedUserResource(app.getAPIClient().getAuthenticatedUser());
        // Granting the permissions beforehand means the activity's checks for microphone, camera
        // and storage succeed without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (practitionerRoom != null) {
            practitionerRoom.disconnect();
        }
        server.stop();
    }

    @Test
    public void inviteeJoinsTheSessionRoomAndSeesThePractitionerJoin() {
        // forInitiator false opens the activity as the invitee rather than as the one who started
        // the session.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoConsultationActivity.class)
                .putExtra("com.valvovex.extra.forInitiator", false)
                .putExtra("com.valvovex.extra.CONSULTATIONSESSION_URI", Uri.parse("http://127.0.0.1:8089/consultationSession/90"));
        VideoConsultationActivity activity = Robolectric.buildActivity(VideoConsultationActivity.class, intent).setup().get();
        TextView centerStatus = activity.findViewById(R.id.textview_session_status_center);

        // Formatting the message with "|" as its argument and splitting on "|" keeps only the
        // fixed text before the placeholder: for a message "Waiting for %1$s…" that is "Waiting
        // for ", whatever name the activity fills in.
        String waiting = activity.getString(R.string.text_consultation_waiting_for_other_party, "|").split("\\|")[0];
        waitFor(() -> centerStatus.getText().toString().startsWith(waiting));

        // The practitioner joins the same room from the other end.
        practitionerRoom = Video.connect(activity, new ConnectOptions.Builder("ada.lind").roomName("room-90").build(),
                new NoOpListener());
        // An empty status is taken to mean the activity noticed the other participant join.
        waitFor(() -> centerStatus.getText().length() == 0);
        assertEquals("", centerStatus.getText().toString());
    }

    /**
     * Polls for up to 30000 ms. Each round idles the main looper so posted UI work runs, checks
     * the condition, then sleeps 50 ms. An interrupt restores the thread's flag instead of being
     * swallowed, and the condition is checked once more at the end so a timeout fails with a
     * message.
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

    /**
     * Video.connect requires a room listener; every callback is empty because the test watches the
     * activity's view, not the second participant's room events.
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
