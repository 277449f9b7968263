/*
 * Runs the app's medical business data synchronizer against a StubServer on port 8089 seeded from
 * stubs/server/seed.json. Each test signs the seeded user on and waits for the first inbound sync,
 * which signOnAndSync detects when the user appears among the stored employees of her business.
 * One test checks what inbound sync wrote to the Room store. The other creates a patient account
 * while explicitly offline, goes back online and follows the object-synchronized event to the
 * server. Services and the repository come from the app graph, and each wait runs through
 * AppGraph.await on a condition.
 */
package com.valvovex.apps.android.cyrenix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.entity.LastSynchronizationDateEntity;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseNetworkPatientDialogFragment;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.client.rest.Resource;
import com.valvovex.stubserver.StubServer;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.List;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sync with the API server stand-in once a practitioner has signed on: the business data (allData)
 * comes into the Room store, and what was created offline goes out through the outbound synchronizers.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalBusinessDataSynchronizerTest {

    private static StubServer server;
    private CyreNixApplication app;
    private APIClientService api;
    private LocalMedicalBusinessRepository repository;
    private MedicalBusinessDataSynchronizer synchronizer;
    private UserService users;
    private PatientService patients;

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
        MainActivity activity = new MainActivity();
        api = AppGraph.injected(activity, "apiClientService");
        repository = AppGraph.injected(activity, "medicalBusinessRepository");
        synchronizer = AppGraph.injected(activity, "medicalBusinessDataSynchronizer");
        // The user and patient services come from one dialog's view-model factory, while the
        // repository and synchronizer come from one activity.
        ChooseNetworkPatientDialogFragment dialog = new ChooseNetworkPatientDialogFragment();
        users = AppGraph.injected(dialog, "viewModelFactory", "userService");
        patients = AppGraph.injected(dialog, "viewModelFactory", "patientService");
        AppGraph.await(api::isConnected);
    }

    /**
     * Signs the practitioner on, keeping her signed in (for offline work: also kept on the device),
     * and waits until the first sync has brought her in as an employee of her business.
     */
    private Uri signOnAndSync(boolean forOfflineWork) throws Exception {
        // forOfflineWork goes in as the fifth argument, and the fourth is always true.
        IPerson ada = AppGraph.await(users.signon("http://cyrenix.com", "ada.lind", "clinic-pass-1", true, forOfflineWork));
        Uri clinic = app.getAuthenticatedUserMedicalBusinessUri();
        assertNotNull(clinic);
        // Waits until the stored employees of the business include the signed-on user, the sign
        // that the first sync has written them.
        AppGraph.await(() -> repository.fetchEmployees(clinic, false).blockingGet().stream()
                .anyMatch(employee -> ada.getURI().equals(employee.getURI())));
        return clinic;
    }

    @Test
    public void inboundSyncImportsTheBusinessDataIntoTheRoomStore() throws Exception {
        Uri clinic = signOnAndSync(false);

        // The first employee returned is checked for the seeded family name and the Prescriber
        // role; the role list serves as the failure message.
        IPerson employee = repository.fetchEmployees(clinic, false).blockingGet().get(0);
        assertEquals("Lind", employee.getFamilyName());
        assertTrue(employee.getRoles().toString(), employee.getRoles().contains(IPerson.Role.Prescriber));
        // the next sync asks only for what changed since this one
        AppGraph.await(() -> repository.getLatestSynchronizationDate(clinic, LastSynchronizationDateEntity.ObjectType.AllData)
                .blockingGet().getTime() > 0);
        // the seed's two patients with their visits in progress (the export lists accounts before their encounters)
        AppGraph.await(() -> repository.countPatientAccountsWithActiveEncounters(clinic, null, false, false).blockingGet() == 2);
        // Because of the wait on the count above, the list is fetched only once both accounts with
        // active encounters are stored, and a seeded family name must be among them.
        List<IPatientAccount> seen = repository.fetchPatientAccountsWithActiveEncounters(clinic, null, false, false, false, 0, 10).blockingGet();
        assertTrue(seen.stream().anyMatch(account -> "Haldane".equals(account.getPatient().getFamilyName())));
    }

    @Test
    public void patientAccountCreatedOfflineReachesTheServerThroughTheOutboundSynchronizer() throws Exception {
        // Signed on for offline work, so offline creation below has a kept user.
        Uri clinic = signOnAndSync(true);
        // Waits for Idle so the initial sync has finished before the app goes offline.
        AppGraph.await(() -> synchronizer.latestEvent().blockingGet() == MedicalBusinessDataSynchronizer.Event.Idle);
        app.setExplicitWorkOffline(true);
        // Offline mode is switched on explicitly, and the wait holds until the API service no
        // longer reports a connection.
        AppGraph.await(() -> !api.isConnected());

        IPatient.Default patient = new IPatient.Default();
        patient.setGivenName("Imogen");
        patient.setFamilyName("Quist");
        IPatientAccount.Default account = new IPatientAccount.Default();
        account.setPatient(patient);
        // Created while offline, the account gets a URI that isPersistentURI rejects, and one
        // outbound task is queued for it.
        IPatientAccount created = AppGraph.await(patients.createPatientAccount(null, account));
        assertFalse(IModel.Helpers.isPersistentURI(created.getURI()));
        assertEquals(1, repository.fetchOutboundSynchronizationTasks(clinic).blockingGet().size());

        // Subscribed before going back online, so the observer is already listening when the
        // queued task can be sent.
        TestObserver<MedicalBusinessDataSynchronizer.ObjectSynchronizedEvent> synced =
                synchronizer.objectSynchronizedEvents().test();
        app.setExplicitWorkOffline(false);
        // Leaving explicit offline mode lets the queued account go out, and the wait ends at the
        // first event.
        AppGraph.await(() -> synced.valueCount() > 0);

        // The event links the local URI to the object the server returned, whose URI lies under
        // the server's base.
        assertEquals(created.getURI(), synced.values().get(0).originalUri);
        Uri onServer = synced.values().get(0).synchronizedObject.getURI();
        assertTrue(onServer.toString(), onServer.toString().startsWith("http://127.0.0.1:8089/"));
        // The queue empties once the account has been sent.
        AppGraph.await(() -> repository.fetchOutboundSynchronizationTasks(clinic).blockingGet().isEmpty());
        // The account is fetched from the server by its new URI on Schedulers.io and wrapped as
        // EntityBackedPatientAccount to read the patient's family name, which must match the one
        // set offline.
        String familyName = Single.fromCallable(() -> new EntityBackedPatientAccount(
                        app.getAPIClient().<Resource>getResourceForURI(URI.create(onServer.toString()))).getPatient().getFamilyName())
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("Quist", familyName);
    }
}
