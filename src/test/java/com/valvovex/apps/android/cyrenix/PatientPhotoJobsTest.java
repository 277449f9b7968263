package com.valvovex.apps.android.cyrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The patient photo screens as the practitioner reaches them: My patients → the seeded patient's dashboard shows the
 * photo of her active visit (server stand-in); tapping it opens the photo history, which fetches the photo's image
 * from the server and shows it with the date it was taken.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientPhotoJobsTest {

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
    public void photoHistoryShowsTheVisitPhoto() throws Exception {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        View root = patients.getWindow().getDecorView();
        StartTest.waitUntil(() -> ScreenJobsTest.shows(root, "Haldane"), "the seeded patient listed");
        View row = ScreenJobsTest.find(root, "Haldane");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        RecyclerView photos = patients.findViewById(R.id.layout_photos_container);
        StartTest.waitUntil(() -> photos.isShown() && photos.getChildCount() == 1, "the visit's photo on the dashboard");
        photos.getChildAt(0).findViewById(R.id.image).performClick();

        Intent[] started = new Intent[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivity()) != null, "the photo history started");
        assertEquals(PatientPhotoHistoryActivity.class.getName(), started[0].getComponent().getClassName());
        PatientPhotoHistoryActivity history = Robolectric.buildActivity(PatientPhotoHistoryActivity.class, started[0]).setup().get();
        // the history asks the snapshot service for the photo's image, which it fetches from the server stand-in
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SnapshotIntentService.class.getName(), fetch.getComponent().getClassName());
        Robolectric.buildService(SnapshotIntentService.class, fetch).create().get().onHandleIntent(fetch);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(history.findViewById(R.id.button_sharephoto).isShown());
        assertTrue(ScreenJobsTest.shows(history.findViewById(R.id.textview_snapshotstatus), "Taken on "));
    }
}
