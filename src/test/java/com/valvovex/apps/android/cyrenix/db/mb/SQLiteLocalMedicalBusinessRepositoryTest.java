/*
 * Exercises the Room-backed LocalMedicalBusinessRepository taken from the app's injection graph,
 * against a store filled within each test. Each test first stores the medical business its records
 * belong to. It then writes through the repository and reads back through its queries, its
 * outbound synchronization queue, the authorization helper, or the DAOs of the MedicalBusinessDB
 * the repository holds. Direct DAO calls and authorization checks are wrapped in Rx sources
 * subscribed on Schedulers.io and then blocked on. The cases cover patient account search and its
 * queue entry, invoice listing, document template access for an assistant, role filtering and
 * order, and stored password hashes.
 */
package com.valvovex.apps.android.cyrenix.db.mb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeRoleEntity;
import com.valvovex.apps.android.cyrenix.helpers.AuthorizationHelper;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountSynchronizer;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Room store behind the practitioner's patient list, opened by the app's own graph. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteLocalMedicalBusinessRepositoryTest {

    /**
     * Business URI that owns every record these tests store.
     */
    private static final Uri CLINIC = Uri.parse("http://127.0.0.1:8089/appObjectMedicalBusiness/1");

    @Test
    public void patientAccountCreatedIsFoundBySearchInItsBusinessAndQueuedForTheServer() throws Exception {
        LocalMedicalBusinessRepository repository = AppGraph.injected(new MainActivity(), "medicalBusinessRepository");
        // the signed-in user's business is stored at sign-on, before any of its patients
        repository.storeMedicalBusiness(new IMedicalBusiness.Default().setName("Lakeside Family Clinic")
                .setType(IMedicalBusiness.Type.MedicalClinic).setURI(CLINIC)).blockingAwait();
        IPatient.Default patient = new IPatient.Default();
        patient.setGivenName("Imogen");
        patient.setFamilyName("Quist");
        IPatientAccount.Default account = new IPatientAccount.Default();
        account.setPatient(patient);

        // The returned account carries the URI assigned at creation, which the later checks
        // compare against.
        IPatientAccount created = repository.createPatientAccount(CLINIC, account).blockingGet();

        // An upper-case partial term still finds the account, and the count with the lower-case
        // full family name also gives 1, so search ignores case and matches part of the name.
        List<IPatientAccount> found = repository.fetchPatientAccounts(CLINIC, "QUIS", true, 0, 20).blockingGet();
        assertEquals(1, found.size());
        assertEquals(created.getURI(), found.get(0).getURI());
        assertEquals("Imogen", found.get(0).getPatient().getGivenName());
        assertEquals(Integer.valueOf(1), repository.countPatientAccounts(CLINIC, "quist").blockingGet());
        // the search stays inside the business
        assertTrue(repository.fetchPatientAccounts(Uri.parse("urn:uuid:other-clinic"), "quist", true, 0, 20).blockingGet().isEmpty());
        // and the outbound synchronizer will send the new account to the server
        List<LocalMedicalBusinessRepository.OutboundSynchronizationTask> tasks =
                repository.fetchOutboundSynchronizationTasks(CLINIC).blockingGet();
        // Creation queues exactly one outbound task, pointing at the new account and naming the
        // patient account synchronizer.
        assertEquals(1, tasks.size());
        assertEquals(created.getURI(), tasks.get(0).getObjectUri());
        assertEquals(CreatePatientAccountSynchronizer.NAME, tasks.get(0).getSynchronizerName());
    }

    @Test
    public void invoiceOfTheDayWithNoPaymentYetIsListedAndCounted() throws Exception {
        LocalMedicalBusinessRepository repository = AppGraph.injected(new MainActivity(), "medicalBusinessRepository");
        repository.storeMedicalBusiness(new IMedicalBusiness.Default().setName("Lakeside Family Clinic")
                .setType(IMedicalBusiness.Type.MedicalClinic).setURI(CLINIC)).blockingAwait();
        IPatient.Default patient = new IPatient.Default();
        patient.setGivenName("Imogen");
        patient.setFamilyName("Quist");
        IPatientAccount.Default account = new IPatientAccount.Default();
        account.setPatient(patient);
        // The account's URI is replaced by the stored one so that the invoice refers to an account
        // that exists in the store.
        account.setURI(repository.createPatientAccount(CLINIC, account).blockingGet().getURI());
        IInvoice.Default invoice = new IInvoice.Default();
        invoice.setPatientAccount(account);

        IInvoice created = repository.createInvoice(invoice).blockingGet();

        // Given the same business and filter arguments, the list and the count both report the
        // single new invoice.
        List<IInvoice> listed = repository.findAllInvoices(CLINIC, null, 1, 0, 20).blockingGet();
        assertEquals(1, listed.size());
        assertEquals(created.getURI(), listed.get(0).getURI());
        assertEquals(Integer.valueOf(1), repository.countAllInvoices(CLINIC, null, 1).blockingGet());
    }

    @Test
    public void assistantReadsDocumentTemplatesOnlyOfABusinessWhosePrescriberTheyAssist() throws Exception {
        LocalMedicalBusinessRepository repository = AppGraph.injected(new MainActivity(), "medicalBusinessRepository");
        Uri otherClinic = Uri.parse("urn:uuid:other-clinic");
        // Both businesses exist in the store, so the two checks below differ only in how each
        // business's prescriber is related to the user.
        for (Uri business : new Uri[] {CLINIC, otherClinic}) {
            repository.storeMedicalBusiness(new IMedicalBusiness.Default().setName("Clinic")
                    .setType(IMedicalBusiness.Type.MedicalClinic).setURI(business)).blockingAwait();
        }
        // the assistant works for a prescriber of CLINIC; a prescriber of the other business is only known as a specialist
        repository.storeRelatedEmployees(null, Collections.singletonList(prescriberOf(CLINIC, "urn:uuid:ada")),
                IPerson.RelationshipType.PrescriberAssistant).blockingAwait();
        // The other business's prescriber is stored under the Specialist relationship, not
        // PrescriberAssistant.
        repository.storeRelatedEmployees(null, Collections.singletonList(prescriberOf(otherClinic, "urn:uuid:kai")),
                IPerson.RelationshipType.Specialist).blockingAwait();
        // The assistant has only the PrescriberAssistant role and no business roles, and the same
        // person is checked against both businesses.
        IPerson assistant = new IPerson.Default().setRoles(Collections.singletonList(IPerson.Role.PrescriberAssistant))
                .setBusinessRoles(Collections.emptyList());
        // Both checks are joined into one string so a single await covers them. The expected
        // result is true for the business of the assisted prescriber and false for the business
        // whose prescriber is only a specialist.
        AuthorizationHelper authorization = new AuthorizationHelper(AppGraph.injected(new MainActivity(), "medicalBusinessRepository", "db"));

        // the checks query the store, which is off the main thread in the app
        assertEquals("true false", AppGraph.await(Single.fromCallable(() -> authorization.canReadDocumentTemplates(CLINIC, assistant)
                + " " + authorization.canReadDocumentTemplates(otherClinic, assistant)).subscribeOn(Schedulers.io())));
    }

    /**
     * Builds a person with the Prescriber role who belongs to the given business and has the given
     * URI.
     */
    private static IPerson prescriberOf(Uri medicalBusinessUri, String uri) {
        IPerson.Default prescriber = new IPerson.Default().setRoles(Collections.singletonList(IPerson.Role.Prescriber));
        prescriber.setMedicalBusiness(new IMedicalBusiness.Default().setURI(medicalBusinessUri));
        return prescriber.setURI(Uri.parse(uri));
    }

    @Test
    public void employeeKeepsOnlyHisRolesNotBoundToABusinessInRoleOrder() throws Exception {
        LocalMedicalBusinessRepository repository = AppGraph.injected(new MainActivity(), "medicalBusinessRepository");
        // The extra "db" name reaches the MedicalBusinessDB the repository holds, used below for a
        // direct DAO write.
        MedicalBusinessDB db = AppGraph.injected(new MainActivity(), "medicalBusinessRepository", "db");
        IMedicalBusiness.Default clinic = new IMedicalBusiness.Default().setName("Lakeside Family Clinic")
                .setType(IMedicalBusiness.Type.MedicalClinic).setURI(CLINIC);
        repository.storeMedicalBusiness(clinic).blockingAwait();
        IPerson.Default assistant = new IPerson.Default().setMedicalBusiness(clinic);
        assistant.setURI(Uri.parse("http://127.0.0.1:8089/user/9"));
        assistant.setRoles(Arrays.asList(IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEHRAuthor));
        repository.storeRelatedEmployees(CLINIC, Collections.singletonList(assistant), IPerson.RelationshipType.PrescriberAssistant).blockingAwait();
        // A role row bound to the clinic, written straight through the DAO alongside the two roles
        // stored with the relationship.
        EmployeeRoleEntity bound = new EmployeeRoleEntity();
        bound.key = "bound";
        bound.employee_uri = assistant.getURI();
        bound.medicalbusiness_uri = CLINIC;
        // The role column holds the role's compact URI.
        bound.role = IPerson.Role.Administrator.compactUri;
        Completable.fromAction(() -> db.employeeRoleDAO().upsert(bound)).subscribeOn(Schedulers.io()).blockingAwait();

        List<IPerson> related = repository.fetchRelatedPersons(IPerson.RelationshipType.PrescriberAssistant).blockingGet();
        // The bound Administrator row is left out. The two remaining roles come back in a
        // different order from the one in which they were stored.
        assertEquals(Arrays.asList(IPerson.Role.PatientEHRAuthor, IPerson.Role.PrescriberAssistant), related.get(0).getRoles());
    }

    @Test
    public void passwordKeptForOfflineSignOnIsSaltedPerUserAndStillSignsOn() throws Exception {
        LocalMedicalBusinessRepository repository = AppGraph.injected(new MainActivity(), "medicalBusinessRepository");
        MedicalBusinessDB db = AppGraph.injected(new MainActivity(), "medicalBusinessRepository", "db");
        APIClient client = CyreNixApplication.instance().getAPIClient();
        // One stored hash per user, read back straight from the user table.
        String[] stored = new String[2];
        String[] names = {"ada.lind", "kai.berg"};
        for (int i = 0; i < names.length; i++) {
            Resource user = client.parseEntity("{\"@id\": \"http://127.0.0.1:8089/user/" + i + "\", \"@type\": \"Person\", "
                    + "\"foaf:account\": {\"@id\": \"http://127.0.0.1:8089/account/" + i + "\", \"foaf:accountName\": \"" + names[i] + "\"}}");
            // Both users get the same password and realm, each with its own token.
            repository.saveUserAccount(user, "local", "clinic-pass-1", "token-" + i).blockingAwait();
            // The DAO is keyed by the user URI converted to an android Uri.
            Uri uri = Uri.parse(user.getURI().toString());
            stored[i] = Single.fromCallable(() -> db.userDAO().fetchForUri(uri).hashedpassword).subscribeOn(Schedulers.io()).blockingGet();
        }

        // The stored value is not the bare SHA-1 hex of the password. The two users' values also
        // differ although their passwords match, so each hash depends on the user as well.
        assertNotEquals(Utils.sha1AsHexString("clinic-pass-1"), stored[0]);
        assertNotEquals(stored[0], stored[1]);
        // The kept hash still lets the right password sign on, and a wrong password yields null.
        assertNotNull(repository.authenticateAndFetchUserAccount("ada.lind", "clinic-pass-1", "local", client).blockingGet());
        assertNull(repository.authenticateAndFetchUserAccount("ada.lind", "not-her-password", "local", client).blockingGet());
    }
}
