/*
 * Signs a user on and off against a StubServer on port 8089 seeded from stubs/server/seed.json,
 * through the app's UserService and APIClientService. The server starts once for the class, before
 * the application instance is fetched. Each test then waits until the API client service reports
 * it is connected. Sign-out is checked both in the app's state and by calling the server with the
 * access token kept for keep-me-signed-in.
 */
package com.valvovex.apps.android.cyrenix.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseNetworkPatientDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.operations.SignOutOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.AuthorizationFailedException;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.stubserver.StubServer;

import io.reactivex.observers.TestObserver;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password sign-on and sign-out against the API server stand-in (environments.json: 127.0.0.1:8089). */
@RunWith(RobolectricTestRunner.class)
public class UserServiceImplTest {

    /**
     * Shared by all tests in the class, started and stopped once.
     */
    private static StubServer server;
    private CyreNixApplication app;
    private APIClientService api;
    private UserService users;

    @BeforeClass
    public static void startServer() throws Exception {
        // up before the application starts, so its API client service connects at once
        server = new StubServer(8089, Paths.get("stubs/server/seed.json"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void connect() throws Exception {
        app = CyreNixApplication.instance();
        api = AppGraph.injected(new MainActivity(), "apiClientService");
        // The user service comes from the view-model factory of a
        // ChooseNetworkPatientDialogFragment.
        users = AppGraph.injected(new ChooseNetworkPatientDialogFragment(), "viewModelFactory", "userService");
        // Blocks until isConnected is true, so sign-on does not start before the server is
        // reachable.
        AppGraph.await(api::isConnected);
    }

    @Test
    public void signOnAndSignOutEndTheSessionOnTheServer() throws Exception {
        // The fourth argument is true, and the keep-me-signed-in access token read below is the
        // one the server accepts.
        IPerson ada = AppGraph.await(users.signon("http://cyrenix.com", "ada.lind", "clinic-pass-1", true, false));

        assertEquals("Lind", ada.getFamilyName());
        assertEquals(ada.getURI(), app.getAuthenticatedUserUri());
        assertNotNull(app.getAuthenticatedUserMedicalBusinessUri());
        String accessToken = PreferencesHelper.getKeepMeSignedInAccessToken(app);
        // The server accepts the token while the session lasts.
        assertEquals(200, statusWithBearer(accessToken));

        AppGraph.await(api.performOperationSingle(SignOutOperation.class, null));

        assertNull(app.getAuthenticatedUser());
        assertNull(app.getAPIClient().getAuthenticatedUser());
        // After sign-out the app holds no user and the server answers 401 for the same token, so
        // the session ended on the server too.
        assertEquals(401, statusWithBearer(accessToken));
    }

    @Test
    public void wrongPasswordIsRefusedAsBadCredentialsAndSignsNobodyOn() throws Exception {
        TestObserver<? extends IPerson> signon = users.signon("http://cyrenix.com", "ada.lind", "not-her-password", true, false).test();
        // test() subscribes at once, and the wait ends on either error or completion.
        AppGraph.await(signon::isTerminated);

        signon.assertError(AuthorizationFailedException.class);
        assertNull(app.getAuthenticatedUser());
        // No keep-me-signed-in token is kept after a refused password.
        assertNull(PreferencesHelper.getKeepMeSignedInAccessToken(app));
    }

    /**
     * Sends a GET for the server root with a bearer header and returns only the status code. The
     * connection is closed whether or not reading the code throws.
     */
    private static int statusWithBearer(String accessToken) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/").openConnection();
        connection.setRequestProperty("Accept", "application/ld+json");
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
