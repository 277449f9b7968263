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
import com.valvovex.client.rest.Resource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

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
     * parameter in it; both are stored for the clinic, where the EHR forms read their parameters, and
     * once she leaves the editor they are in the clinic's EHR metadata asset on its server.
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

        // backing out of the parameter's and the category's settings and then of the editor sends them to the clinic's server
        while (!activity.isFinishing()) {
            activity.onBackPressed();
        }
        StartTest.waitUntil(() -> clinicEHRMetadataAsset().contains("\"Eye exam\"")
                && clinicEHRMetadataAsset().contains("\"Visual acuity\""), "the category and parameter in the clinic's EHR metadata asset");
    }

    /** The clinic's EHR metadata asset on the server stand-in. */
    private static String clinicEHRMetadataAsset() {
        Resource asset = CyreNixApplication.instance().getAPIClient()
                .newResource(URI.create("http://127.0.0.1:8089/appObjectMedicalBusiness/1/assetEHRMetadata"));
        asset.suppressOperationChecks();
        String[] content = new String[1];
        try {
            asset.getStream("application/json", (in, length, type, disposition) -> content[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return content[0];
    }
}
