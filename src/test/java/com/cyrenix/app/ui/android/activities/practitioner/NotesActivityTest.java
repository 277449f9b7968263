package com.cyrenix.app.ui.android.activities.practitioner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.ScreenJobsTest;
import com.valvovex.apps.android.cyrenix.StartTest;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.common.models.DiagnosticClassificationScheme;
import com.valvovex.client.rest.Resource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;

/**
 * The notes screen (NotesActivity), opened through its request (EditNotesActivityRequest) for the practitioner and
 * the seeded patient's visit, after the patient list has synchronized the clinic's EHR metadata asset from the
 * server stand-in: its Complaints category offers SNOMED concepts.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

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
    }

    @Test
    public void snomedSearchShowsAMatchingConcept() throws Exception {
        assertEquals(1, search(signInToMyPatients(), "SNOMED", "myocardial", "Myocardial infarction"));
    }

    @Test
    public void icd10SearchShowsTheDiabetesCodes() throws Exception {
        assertEquals(4, search(signInToMyPatients(), "ICD10", "diabetes", "Type 2 diabetes mellitus"));
    }

    /* The clinic's EHR settings choose DSM-5 as the diagnostic classification, as its synchronized metadata asset would. */
    @Test
    public void dsm5SearchShowsAMatchingLabel() throws Exception {
        MyPatientsActivity patients = signInToMyPatients();
        PadPreferencesHelper.saveDiagnosticClassificationScheme(DiagnosticClassificationScheme.DSM_5, false,
                CyreNixApplication.instance().getAuthenticatedUserMedicalBusinessUri());
        assertEquals(1, search(patients, "DSM5", "anxiety", "Generalized anxiety disorder"));
    }

    /** Opens the notes of the seeded patient's visit in its Complaints category, searches the note source for the text and returns the number of results, the first holding the expected text. */
    private static int search(MyPatientsActivity patients, String source, String text, String expected) throws Exception {
        CyreNixApplication app = CyreNixApplication.instance();
        Resource account = app.getAPIClient().newResource(URI.create("http://127.0.0.1:8089/patientAccount/200"));
        account.suppressOperationChecks();
        EntityBackedPatientAccount patient = new EntityBackedPatientAccount(account.get());
        EditNotesActivityRequest request = (EditNotesActivityRequest) field(patients, "editNotesActivityRequest");
        request.startRequest(new EditNotesActivityRequest.Request(app.getAuthenticatedUserMedicalBusinessUri(), app.getAuthenticatedUserUri())
                .setPatientAccount(patient).setEncounter(patient.getActiveEncounter()).addNoteCategoryKeyOrUri("COMPLAINTS"), patients)
                .subscribe((result, error) -> { });
        Intent[] started = new Intent[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivity()) != null, "the notes screen started");
        assertEquals(NotesActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<NotesActivity> screen = Robolectric.buildActivity(NotesActivity.class, started[0]).setup();
        NotesActivity notes = screen.get();

        View root = notes.getWindow().getDecorView();
        StartTest.waitUntil(() -> ScreenJobsTest.find(root, source) != null && ((View) ScreenJobsTest.find(root, source).getParent()).isEnabled(),
                "the " + source + " note source of the clinic's Complaints");
        ((View) ScreenJobsTest.find(root, source).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) notes.findViewById(R.id.edittext_search)).setText(text);

        ListView results = notes.findViewById(R.id.layout_navigator).findViewById(R.id.listview);
        StartTest.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
                && texts(results.getAdapter().getView(0, null, results)).contains(expected), "the matching entry listed");
        int count = results.getAdapter().getCount();
        screen.pause().stop().destroy();
        return count;
    }

    /** Signs in on the home screen and opens the patient list, which synchronizes the clinic's databases from its assets. */
    static MyPatientsActivity signInToMyPatients() throws Exception {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        StartTest.waitUntil(() -> PadPreferencesHelper.getMedicalBusinessAssetETag(CyreNixApplication.instance().getAuthenticatedUserMedicalBusinessUri(),
                MedicalBusinessAsset.Type.EHRMetadata) != null, "the clinic's EHR metadata synchronized");
        StartTest.waitUntil(() -> MeasurableParametersDataSource.Helpers.instance != null
                && MeasurableParametersDataSource.Helpers.instance.getDefaultCategorySpace() != null, "the standard categories loaded");
        return patients;
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The texts of a list row's visible text views, as its list would show them. */
    private static String texts(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
