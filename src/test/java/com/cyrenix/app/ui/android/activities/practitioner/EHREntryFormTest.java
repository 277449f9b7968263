/*
 * Follows a patient list entry through to a stored EHR entry, using the server started through
 * StartTest and ScreenJobsTest's text search. After sign-in, the test finds the seeded patient's
 * row and clicks it, then opens the EHR editor from the visit's quick tools. It waits for the
 * "Weight check" form and its weight field, enters a value and presses done. It then polls the
 * visit's ehrEntry collection on the server until the value appears.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valvovex.apps.android.cyrenix.ScreenJobsTest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/**
 * The EHR entry form as the app reaches it: the patient dashboard's "edit EHR" opens the notes editor in the patient
 * list, whose form selector offers the form of the clinic's EHR metadata asset (server stand-in); the entry made in
 * the form is stored on the visit when the editor is done. (EHREntryFormActivity is started by nothing.)
 */
@RunWith(RobolectricTestRunner.class)
public class EHREntryFormTest {

    /**
     * The server is started once for the whole class and stopped after its last test; permissions
     * are granted again before each test.
     */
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
    public void formEntryIsStoredOnTheVisit() throws Exception {
        MyPatientsActivity patients = NotesActivityTest.signInToMyPatients();
        View root = patients.getWindow().getDecorView();
        StartTest.waitUntil(() -> ScreenJobsTest.find(root, "Haldane") != null, "the seeded patient listed");
        View row = ScreenJobsTest.find(root, "Haldane");
        // find returns the view showing the text, which may sit deep inside the row; climbing to
        // the ListView's direct child gives the row view that performItemClick and
        // getPositionForView need.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        StartTest.waitUntil(() -> patients.findViewById(R.id.textview_quickentry_edit_ehr).isShown(), "the visit's quick tools");
        patients.findViewById(R.id.textview_quickentry_edit_ehr).performClick();

        View notes = patients.findViewById(R.id.dynamic_fragment_container);
        StartTest.waitUntil(() -> notes.findViewById(R.id.fragment_form_selector) != null
                && ScreenJobsTest.find(notes.findViewById(R.id.fragment_form_selector), "Weight check") != null, "the clinic's form offered");
        View rows = notes.findViewById(R.id.layout_parameter_entry_container);
        StartTest.waitUntil(() -> ScreenJobsTest.find(rows, "Weight") != null, "the form's weight field");
        EditText weight = rows.findViewById(R.id.widget_number_field).findViewById(R.id.edittext);
        // Focus is given before the edit and taken away after it, with the main looper idled after
        // each change, so any handlers tied to focus changes have run before done is pressed.
        weight.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        weight.setText("72.5");
        weight.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
        notes.findViewById(R.id.button_done).performClick();

        // The response embeds the entry as JSON inside a string, so its quotes come escaped: the
        // Java literal matches the text \"val\":72.5.
        StartTest.waitUntil(() -> visitEntries().contains("\\\"val\\\":72.5"), "the entry stored on the visit");
        // Exactly one entry is expected, so pressing done stored the entry once.
        assertTrue(visitEntries().contains("\"hydra:totalItems\":1"));
    }

    /** The visit's EHR entries on the server stand-in. */
    private static String visitEntries() {
        // Account 200 and encounter 201 are the visit of the seeded patient. Any failure to fetch
        // is rethrown as AssertionError, which fails the test at once rather than returning text.
        Resource entries = CyreNixApplication.instance().getAPIClient()
                .newResource(URI.create("http://127.0.0.1:8089/patientAccount/200/encounter/201/ehrEntry"));
        entries.suppressOperationChecks();
        try {
            return entries.get().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
