/*
 * Runs a start-up test against a stub server whose seed demands a newer client than this build.
 * The class setup copies the shared seed, raises its minimumRequestServerVersion to "2", writes it
 * to a temporary file and starts the server on port 8089 before any test runs. This order matters
 * because the app connects as soon as it launches. Each test then grants install permissions
 * through StartTest and launches MainActivity. It waits for the notice fragment by its tag, checks
 * the notice's text, and checks that the API client did not connect.
 */
package com.valvovex.apps.android.cyrenix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The start against a server that serves only newer client builds: its seed's minimumRequestServerVersion is above the
 * version the app's build requests (res/raw/environments.json).
 */
@RunWith(RobolectricTestRunner.class)
public class NewVersionRequiredTest {

    private static StubServer server;

    /* Before the application is created, which connects as it starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.addProperty("minimumRequestServerVersion", "2");
        // A temporary copy keeps the shared seed file unchanged for the other test classes that
        // read it; deleteOnExit removes the copy when the JVM ends.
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

    @Before
    public void grantInstallPermissions() {
        new StartTest().grantInstallPermissions();
    }

    @Test
    public void connectingShowsThatANewVersionIsRequired() {
        MainActivity activity = StartTest.launch();
        StartTest.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.NEWVERSIONREQUIRED") != null, "the new version required notice");

        DialogFragment notice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.NEWVERSIONREQUIRED");
        assertTrue(ScreenJobsTest.holds(notice.requireDialog().getWindow().getDecorView(), activity.getString(R.string.text_new_version_required)));
        // A version refusal must leave the client disconnected, not just show the notice over a
        // live connection.
        assertFalse(activity.apiClientService.isConnected());
    }
}
