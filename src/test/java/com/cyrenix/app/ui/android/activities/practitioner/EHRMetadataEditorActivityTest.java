package com.cyrenix.app.ui.android.activities.practitioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.StartTest;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EHRMetadataEditorActivityTest {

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

    /**
     * The practitioner who manages the clinic's EHR metadata adds a parameter category and a
     * parameter in it; both are stored for the clinic, where the EHR forms read their parameters.
     */
    @Test
    public void managerAddsParameterCategoryWithParameter() throws Exception {
        // opened from the navigation drawer of My patients once it has synchronized the clinic's databases;
        // the drawer's action goes through EditEHRMetadataActivityRequest, which first loads the EHR metadata asset
        MyPatientsActivity patients = NotesActivityTest.signInToMyPatients();
        CyreNixApplication app = CyreNixApplication.instance();
        patients.onNavigationDrawerActionClicked(R.id.navDrawerAction_editEHRMetadata);
        Intent[] started = new Intent[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivity()) != null, "the EHR metadata editor started");
        assertEquals(EHRMetadataEditorActivity.class.getName(), started[0].getComponent().getClassName());
        EHRMetadataEditorActivity activity = Robolectric.buildActivity(EHRMetadataEditorActivity.class, started[0]).setup().get();
        StartTest.waitUntil(() -> activity.loadingOverlay.getVisibility() == View.GONE, "the category space");

        // the settings pages live in the pager; the activity holds their bound views
        activity.addCustomCategoryTypeRadioGroup.findViewById(R.id.radiobutton_add_category_parameters).performClick();
        activity.customCategoryEditText.setText("Eye exam");
        activity.addCustomCategoryButton.performClick();
        ViewGroup active = activity.activeCategoriesContainerViewGroup;
        View[] row = new View[1];
        StartTest.waitUntil(() -> {
            for (int i = 0; i < active.getChildCount(); i++) {
                TextView label = active.getChildAt(i).findViewById(R.id.textview_categorylabel);
                if ("Eye exam".contentEquals(label.getText())) {
                    row[0] = active.getChildAt(i);
                }
            }
            return row[0] != null;
        }, "the new category among the active ones");
        row[0].findViewById(R.id.button_category_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.parameterSearchTermEditText.setText("Visual acuity");
        activity.parameterSearchTermEditText.getRootView().findViewById(R.id.button_parameter_library_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Uri clinic = app.getAuthenticatedUserMedicalBusinessUri();
        MeasurableParametersDataSource.Definition stored = null;
        for (MeasurableParametersDataSource.Definition definition
                : activity.measurableParametersDataSource.getAllDefinitionsForMedicalBusiness(clinic, false, true)) {
            if ("Visual acuity".equals(definition.getLabel())) {
                stored = definition;
            }
        }
        assertNotNull("the parameter stored for the clinic", stored);
        assertEquals("Eye exam", stored.getGroup().getDisplayName());
    }
}
