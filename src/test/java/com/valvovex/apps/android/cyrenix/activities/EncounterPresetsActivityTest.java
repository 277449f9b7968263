/*
 * Drives the encounter presets screen end to end under Robolectric. The test signs in, opens the
 * screen from the drawer, and waits for the clinic's EHR metadata and its one existing preset. It
 * then names a new preset and takes its form entry from the notes editor. Robolectric only records
 * started activities, so each screen is built by hand from the intent the previous one recorded.
 * The notes editor's result is fed back with receiveResult. The server runs once for the class,
 * install permissions are granted before each test, and waitUntil guards every step that depends
 * on asynchronous loading.
 */
package com.valvovex.apps.android.cyrenix.activities;

import static android.os.Looper.getMainLooper;
import static com.valvovex.apps.android.cyrenix.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrenix.app.ui.android.activities.practitioner.NotesActivity;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.ScreenJobsTest;
import com.valvovex.apps.android.cyrenix.StartTest;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The encounter presets screen, opened from the practitioner's drawer right after sign-in: the clinic's preset is listed,
 * and a new preset gets a name and an entry of the clinic's "Weight check" form in the notes editor, and is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EncounterPresetsActivityTest {

    @BeforeClass
    public static void startServer() throws IOException {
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
    public void aPresetWithAFormEntryIsSaved() {
        MainActivity home = ScreenJobsTest.signIn("ada.lind", "clinic-pass-1");
        ClinicDocumentJobsTest.clickDrawerAction(home, R.string.text_nav_edit_encounter_presets);
        // The drawer click only records an intent; the presets screen is built from that intent
        // and brought up to the resumed state.
        EncounterPresetsActivity presets = Robolectric.buildActivity(EncounterPresetsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The presets screen relies on the clinic's EHR metadata, and a stored ETag for that asset
        // is taken as the sign that it has synchronized.
        waitUntil(() -> PadPreferencesHelper.getMedicalBusinessAssetETag(CyreNixApplication.instance().getAuthenticatedUserMedicalBusinessUri(),
                MedicalBusinessAsset.Type.EHRMetadata) != null, "the clinic's EHR metadata synchronized");
        View add = presets.findViewById(R.id.button_add_preset);
        waitUntil(add::isShown, "adding offered once the clinic's presets are loaded");
        ListView list = presets.findViewById(R.id.paginglistview);
        waitUntil(() -> list.getAdapter().getCount() == 1, "the seed's preset listed");
        // getView inflates a fresh row for position 0, and the main looper is idled so text posted
        // to the main thread is bound before it is read.
        TextView seed = list.getAdapter().getView(0, null, list).findViewById(R.id.maintext);
        shadowOf(getMainLooper()).idle();
        assertEquals("Weigh-in", seed.getText().toString());
        add.performClick();
        EditText name = presets.findViewById(R.id.edittext_preset_name);
        waitUntil(name::isShown, "the preset editor");
        name.setText("Weight follow-up");

        presets.findViewById(R.id.textview_ehr_entries_heading).performClick();
        // A one-element array lets the lambda keep the entry it finds;
        // getNextStartedActivityForResult consumes each entry, so the first non-null one must be
        // saved.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (started[0] = shadowOf(presets).getNextStartedActivityForResult()) != null, "the notes editor started");
        assertEquals(NotesActivity.class.getName(), started[0].intent.getComponent().getClassName());
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, started[0].intent).setup().get();
        View root = notes.getWindow().getDecorView();
        waitUntil(() -> ScreenJobsTest.find(root, "Weight check") != null, "the clinic's form offered");
        View rows = notes.findViewById(R.id.layout_parameter_entry_container);
        waitUntil(() -> ScreenJobsTest.find(rows, "Weight") != null, "the form's weight field");
        EditText weight = rows.findViewById(R.id.widget_number_field).findViewById(R.id.edittext);
        // Focus is given before the edit and taken after it, with idling each time, so that
        // handlers tied to focus changes run as they would for a user's edit.
        weight.requestFocus();
        shadowOf(getMainLooper()).idle();
        weight.setText("72.5");
        weight.clearFocus();
        shadowOf(getMainLooper()).idle();
        notes.findViewById(R.id.button_done).performClick();
        waitUntil(notes::isFinishing, "the notes editor done");
        // The editor's result code and intent are delivered to the presets screen against the same
        // request intent, as if the editor had returned.
        shadowOf(presets).receiveResult(started[0].intent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());

        View save = presets.findViewById(R.id.button_update);
        waitUntil(save::isEnabled, "the preset valid");
        save.performClick();
        String saved = presets.getString(R.string.text_preset_edit_save_successful, "Weight follow-up");
        waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()), "the preset saved");
        // The new preset is listed after the seed's, so the count goes from 1 to 2 and it is read
        // at position 1.
        waitUntil(() -> list.getAdapter().getCount() == 2, "the preset listed after the seed's");
        TextView listed = list.getAdapter().getView(1, null, list).findViewById(R.id.maintext);
        shadowOf(getMainLooper()).idle();
        assertEquals("Weight follow-up", listed.getText().toString());
    }
}
