package com.cyrenix.app.ui.android.activities.practitioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment;
import com.cyrenix.app.ui.android.views.practitioner.DSM5OptionsView;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters;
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
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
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
import java.math.BigDecimal;
import java.util.Collections;
import java.util.EnumSet;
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
        // the measurable-parameters database of this test's app, not one a previous test's app left behind
        MeasurableParametersDataSource.Helpers.instance = null;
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

    /* The clinic's EHR settings choose ICD-9 codes for DSM-5: a label's options show their ICD-9 code. */
    @Test
    public void dsm5OptionsShowTheClinicsChosenCodes() throws Exception {
        MyPatientsActivity patients = signInToMyPatients();
        Uri clinic = CyreNixApplication.instance().getAuthenticatedUserMedicalBusinessUri();
        PadPreferencesHelper.saveDiagnosticClassificationScheme(DiagnosticClassificationScheme.DSM_5, false, clinic);
        PadPreferencesHelper.saveDSM5UseWhichCodes(patients.getString(R.string.text_icd_9), false, clinic);
        ActivityController<NotesActivity> screen = openSource(patients, "DSM5");
        Parcel option = Parcel.obtain();
        option.writeString("gad");
        option.writeString("With panic attacks");
        option.writeInt(1);
        option.writeInt(1);
        option.writeString(null);
        option.writeString("300.01");
        option.writeString("F41.0");
        option.setDataPosition(0);
        DSM5OptionsView options = screen.get().findViewById(R.id.layout_dsm5_options);
        options.setLabelAndOptions("Generalized anxiety disorder",
                Collections.singletonList(MedicationsDatabase.DSM5LabelOption.CREATOR.createFromParcel(option)));
        assertTrue(texts(options), texts(options).contains("With panic attacks [300.01]"));
        screen.pause().stop().destroy();
    }

    /* The clinic's note favorite, synchronized from its favorites asset, is offered under Favorites. */
    @Test
    public void favoritesShowTheClinicsNoteFavorite() throws Exception {
        ActivityController<NotesActivity> screen = openSource(signInToMyPatients(), "Favorites");
        ListView favorites = screen.get().findViewById(R.id.layout_favorites).findViewById(R.id.listview);
        StartTest.waitUntil(() -> favorites.getAdapter().getCount() == 1
                && texts(favorites.getAdapter().getView(0, null, favorites)).contains("Follow-up consultation"), "the clinic's favorite listed");
        screen.pause().stop().destroy();
    }

    /* Notes opened for observations, as the dashboard's add-observation does, offer the clinic's "Vital signs" group as a simple form whose weight field takes a value. */
    @Test
    public void vitalSignsFormTakesAValue() throws Exception {
        ActivityController<NotesActivity> screen = open(signInToMyPatients(), null);
        View root = screen.get().getWindow().getDecorView();
        StartTest.waitUntil(() -> ScreenJobsTest.find(root, "Vital signs") != null, "the Vital signs form offered");
        View form = ScreenJobsTest.find(root, "Vital signs");
        while (!form.isClickable()) {
            form = (View) form.getParent();
        }
        form.performClick();
        View rows = root.findViewById(R.id.layout_parameter_entry_container);
        StartTest.waitUntil(() -> ScreenJobsTest.find(rows, "Weight") != null, "the form's weight field");
        EditText weight = rows.findViewById(R.id.widget_number_field).findViewById(R.id.edittext);
        weight.requestFocus();
        weight.setText("72.5");
        weight.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
        NotesFragment notes = (NotesFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_notes);
        MeasurableParameters.Parameter entered = ((NotesFragmentViewModel) notes.getViewModel()).getMeasurableParameters().getDefinedParameters().get(0);
        assertEquals(0, new BigDecimal("72.5").compareTo(entered.getValue().getNumericValue()));
        screen.pause().stop().destroy();
    }

    /** Opens the notes of the seeded patient's visit in its Complaints category, searches the note source for the text and returns the number of results, the first holding the expected text. */
    private static int search(MyPatientsActivity patients, String source, String text, String expected) throws Exception {
        ActivityController<NotesActivity> screen = openSource(patients, source);
        NotesActivity notes = screen.get();
        ((EditText) notes.findViewById(R.id.edittext_search)).setText(text);

        ListView results = notes.findViewById(R.id.layout_navigator).findViewById(R.id.listview);
        StartTest.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
                && texts(results.getAdapter().getView(0, null, results)).contains(expected), "the matching entry listed");
        int count = results.getAdapter().getCount();
        screen.pause().stop().destroy();
        return count;
    }

    /** Opens the notes of the seeded patient's visit in its Complaints category and picks the note source once it has loaded. */
    private static ActivityController<NotesActivity> openSource(MyPatientsActivity patients, String source) throws Exception {
        ActivityController<NotesActivity> screen = open(patients, "COMPLAINTS");
        View root = screen.get().getWindow().getDecorView();
        StartTest.waitUntil(() -> ScreenJobsTest.find(root, source) != null && ((View) ScreenJobsTest.find(root, source).getParent())
                .findViewById(R.id.layout_loading_overlay).getVisibility() == View.GONE, "the " + source + " note source of the clinic's Complaints loaded");
        ((View) ScreenJobsTest.find(root, source).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Opens the notes of the seeded patient's visit in the category, or for observations when it is null. */
    private static ActivityController<NotesActivity> open(MyPatientsActivity patients, String category) throws Exception {
        CyreNixApplication app = CyreNixApplication.instance();
        Resource account = app.getAPIClient().newResource(URI.create("http://127.0.0.1:8089/patientAccount/200"));
        account.suppressOperationChecks();
        EntityBackedPatientAccount patient = new EntityBackedPatientAccount(account.get());
        EditNotesActivityRequest request = (EditNotesActivityRequest) field(patients, "editNotesActivityRequest");
        EditNotesActivityRequest.Request notes = new EditNotesActivityRequest.Request(app.getAuthenticatedUserMedicalBusinessUri(), app.getAuthenticatedUserUri())
                .setPatientAccount(patient).setEncounter(patient.getActiveEncounter());
        request.startRequest(category == null ? notes.setEHREntryCategories(EnumSet.of(IEHRCompositionEntry.Category.Observation)) : notes.addNoteCategoryKeyOrUri(category), patients)
                .subscribe((result, error) -> { });
        Intent[] started = new Intent[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivity()) != null, "the notes screen started");
        assertEquals(NotesActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(NotesActivity.class, started[0]).setup();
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
