package com.valvovex.apps.android.cyrenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The start: the launcher activity, the EULA, password sign-in against the server stand-in, the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StubServer server;

    /* Runs the started APIClientIntentService requests one at a time, as the service's own worker thread does. */
    private static final ExecutorService intentServiceWorker = Executors.newSingleThreadExecutor();

    /* An error thrown by an operation run on that thread; reported by waitUntil. */
    private static volatile Throwable workerError;

    /* Before the application is created: it connects to res/raw/environments.json's server as it starts. */
    @BeforeClass
    public static void startServer() throws IOException {
        server = new StubServer(8089, Paths.get("stubs/server/seed.json"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /* The normal permissions a device grants on installation. */
    @Before
    public void grantInstallPermissions() {
        workerError = null;
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Test
    public void practitionerSignsInToTheHomeScreen() {
        MainActivity activity = launchAndAcceptEULA();

        signIn(activity, "ada.lind", "clinic-pass-1");
        waitUntil(() -> homeScreenShown(activity), "the home screen's quick links");

        assertNotNull(CyreNixApplication.instance().getAuthenticatedUserResource());
        assertEquals(activity.getString(R.string.text_my_patients), shownText(activity, R.id.textview_quicklink1));
        assertEquals(activity.getString(R.string.text_appointments), shownText(activity, R.id.textview_quicklink2));
        assertEquals(View.GONE, activity.findViewById(R.id.textview_quicklink3).getVisibility());
    }

    @Test
    public void wrongPasswordShowsItsError() {
        MainActivity activity = launchAndAcceptEULA();

        signIn(activity, "ada.lind", "not-the-password");
        TextView error = activity.findViewById(R.id.layout_signon).findViewById(R.id.textview_signon_error);
        waitUntil(() -> !activity.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_SIGNON) && error.getVisibility() == View.VISIBLE, "the sign-on error");

        assertTrue(error.getText().toString().trim().length() > 0);
        assertNull(CyreNixApplication.instance().getAuthenticatedUserResource());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_quicklinks).getVisibility());
    }

    /** Starts the activity the manifest's launcher starts, accepts the EULA and waits for the server connection. */
    public static MainActivity launchAndAcceptEULA() {
        MainActivity activity = launch();
        // Sign-on goes to the server only once the client holds its entry point; before, it checks local accounts.
        waitUntil(() -> CyreNixApplication.instance().isInternetAccessAvailable()
                && activity.apiClientService.isConnected()
                && CyreNixApplication.instance().getAPIClient().getEntryPoint() != null, "the connection to the server");
        return activity;
    }

    /** Starts the activity the manifest's launcher starts and accepts the EULA. */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcherIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcherIntent.getComponent().getClassName());
        return launchAndAcceptEULA(launcherIntent);
    }

    /** Starts MainActivity with that intent (the launcher's, a notification's), accepts the EULA and waits for the server connection. */
    public static MainActivity launchAndAcceptEULA(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        Fragment eula = activity.getSupportFragmentManager().findFragmentByTag(EULAFragment.TAG);
        assertNotNull("the EULA is shown on the first start", eula);
        eula.requireView().findViewById(R.id.button_accept).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(EULAFragment.TAG));
        return activity;
    }

    /** Fills the home screen's sign-on form and taps its button. */
    public static void signIn(MainActivity activity, String username, String password) {
        View form = activity.findViewById(R.id.layout_signon);
        ((EditText) form.findViewById(R.id.edittext_username)).setText(username);
        ((EditText) form.findViewById(R.id.edittext_password)).setText(password);
        form.findViewById(R.id.button_signon).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Sign-on (operation 3) answered and the quick links shown. */
    public static boolean homeScreenShown(MainActivity activity) {
        return !activity.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_SIGNON) && activity.findViewById(R.id.layout_quicklinks).getVisibility() == View.VISIBLE;
    }

    /**
     * Runs posted main-thread work and the API client operations the activity started, until the condition holds.
     * The operations run on a worker thread, as APIClientIntentService runs them on its own; the API client
     * service's schedulers are its own thread pools (AppProvisions), so the main looper is idled while they work.
     */
    public static void waitUntil(BooleanSupplier condition, String what) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            runStartedAPIClientOperations();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (workerError != null) {
                throw new AssertionError("an API client operation failed while waiting for " + what, workerError);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view at the first main-thread step after which it is shown, as a person taps what just appeared. */
    public static void tapAsSoonAsShown(View view) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!view.isShown()) {
            runStartedAPIClientOperations();
            if (shadowOf(getMainLooper()).isIdle()) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
                LockSupport.parkNanos(1_000_000);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the view shown");
            }
        }
        view.performClick();
    }

    private static void runStartedAPIClientOperations() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && APIClientIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                final Intent request = intent;
                final APIClientIntentService service = Robolectric.buildService(APIClientIntentService.class, request).create().get();
                intentServiceWorker.execute(() -> {
                    try {
                        service.onHandleIntent(request);
                    } catch (Throwable t) {
                        workerError = t;
                    }
                });
            }
        }
    }

    private static String shownText(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
