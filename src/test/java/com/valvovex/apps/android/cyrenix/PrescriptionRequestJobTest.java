/*
 * Drives a patient's prescription request end to end in Robolectric, from signing in and using the
 * home screen's quick link to reading the resulting order back from the test server. Camera
 * pictures go straight into the camera view as JPEG bytes. The services the app started are then
 * drained and run by hand, because Robolectric only records them. The request then passes through
 * the chooser, snapshot, delivery and submit fragments in turn, and each one is waited for before
 * use. Finally the server's data is walked from the pharmacy to the order, its items and their
 * images, to check that both photos arrived.
 */
package com.valvovex.apps.android.cyrenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.valvovex.apps.android.cyrenix.views.CameraSurfaceView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A patient's request with photographed prescription pages, against a server stand-in of its own (the recent-order
 * list that the request offers counts the patient's orders, which PrescriptionAndOrderJobsTest's request adds to).
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionRequestJobTest {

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
        // Runs before each test, so every test starts with the install permissions granted.
        new StartTest().grantInstallPermissions();
    }

    /**
     * The patient photographs a paper prescription twice, the second kept before the first is processed, and sends it
     * to the pharmacy of his last request; the server holds the new order's prescription item with both photos.
     * Robolectric's camera gives no frames, so each picture reaches the camera view where the camera's JPEG callback
     * would; the snapshot service then processes both as the app started it.
     */
    @Test
    public void patientSendsTwoPhotographedPrescriptionPages() {
        SubmitPrescriptionActivity submit = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ben.okafor", "patient-pass-1"),
                R.string.text_send_a_request, SubmitPrescriptionActivity.class);
        View addPrescription = PrescriptionAndOrderJobsTest.fragment(submit, CreateRequestFragment.class).requireView().findViewById(R.id.button_add_a_prescription);
        // The click is repeated on each poll until the chooser fragment exists, so an early click
        // that opens nothing is retried.
        StartTest.waitUntil(() -> {
            addPrescription.performClick();
            return PrescriptionAndOrderJobsTest.fragment(submit, PrescriptionChooserFragment.class) != null;
        }, "the open prescriptions offered");
        View chooser = PrescriptionAndOrderJobsTest.fragment(submit, PrescriptionChooserFragment.class).requireView();
        StartTest.waitUntil(() -> ((ListView) chooser.findViewById(R.id.listview)).getAdapter().getCount() == 1, "his prescription offered");
        chooser.findViewById(R.id.button_take_snapshots).performClick();
        // Runs pending main-thread work, so the snapshot fragment's transaction has committed
        // before the next line looks it up.
        shadowOf(getMainLooper()).idle();
        View camera = PrescriptionAndOrderJobsTest.fragment(submit, PrescriptionSnapshotFragment.class).requireView();
        CameraSurfaceView surface = camera.findViewById(R.id.surfaceview_camera);
        surface.onPictureTaken(jpeg(Color.WHITE), null);
        // Comes between the two pictures, so the first is kept and the second becomes a separate
        // page.
        camera.findViewById(R.id.button_new_photo).performClick();
        surface.onPictureTaken(jpeg(Color.LTGRAY), null);
        camera.findViewById(R.id.button_done_with_photos).performClick();
        List<Intent> started = new ArrayList<>();
        // Drains Robolectric's queue of started services into a list first, because restarting an
        // intent inside this loop would requeue it and the loop would never end.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i);
        }
        for (Intent i : started) {
            if (SnapshotIntentService.class.getName().equals(i.getComponent().getClassName())) {
                // Runs the service's work on the test thread with the intent the app started it
                // with. Idling afterwards lets results posted to the main thread reach the
                // fragments before the next intent.
                Robolectric.buildService(SnapshotIntentService.class, i).create().get().onHandleIntent(i);
                shadowOf(getMainLooper()).idle();
            } else {
                RuntimeEnvironment.getApplication().startService(i);  // the API client's, run by waitUntil
            }
        }
        // With both pictures processed, the snapshot fragment has been removed and the request
        // form is back.
        assertNull(PrescriptionAndOrderJobsTest.fragment(submit, PrescriptionSnapshotFragment.class));
        PrescriptionAndOrderJobsTest.fragment(submit, CreateRequestFragment.class).requireView().findViewById(R.id.button_done).performClick();
        shadowOf(getMainLooper()).idle();

        ListView recent = PrescriptionAndOrderJobsTest.fragment(submit, DeliveryMethodChooserFragment.class).requireView().findViewById(R.id.drawerlistview);
        StartTest.waitUntil(() -> recent.getAdapter().getCount() == 1, "the pharmacy of the last request offered");
        // Picks the first and only row, the pharmacy of the previous request.
        recent.performItemClick(null, 0, 0);
        StartTest.waitUntil(() -> PrescriptionAndOrderJobsTest.fragment(submit, PrescriptionSubmitFragment.class) != null
                && PrescriptionAndOrderJobsTest.fragment(submit, PrescriptionSubmitFragment.class).isResumed(), "the submit page");
        PrescriptionAndOrderJobsTest.fragment(submit, PrescriptionSubmitFragment.class).requireView().findViewById(R.id.button_send_prescription).performClick();
        StartTest.waitUntil(submit::isFinishing, "the request sent");

        CollectionResource pharmacyOrders = (CollectionResource) PrescriptionAndOrderJobsTest.serverResource("/pharmacy/2/seller");
        // The pharmacy's newest order is taken as the member at index getTotalItems() - 1, so with
        // three orders on file that is index 2.
        Resource order = PrescriptionAndOrderJobsTest.serverResource(((Resource) pharmacyOrders.getMemberAt(pharmacyOrders.getTotalItems() - 1)).getURI().getPath());
        // The order's cyrenix ordersItemsOn property links to its items collection, which is
        // fetched by path.
        CollectionResource items = (CollectionResource) PrescriptionAndOrderJobsTest.serverResource(((Resource) order.getObjectForProperty("cyrenix", "ordersItemsOn")).getURI().getPath());
        assertEquals(1, items.getTotalItems());
        Resource images = (Resource) ((Resource) items.getMemberAt(0)).getObjectForProperty("image");
        // The image property links to a collection that should hold two members, one for each
        // onPictureTaken call.
        assertEquals(2, ((CollectionResource) PrescriptionAndOrderJobsTest.serverResource(images.getURI().getPath())).getTotalItems());
    }

    /** A picture as the camera hands it on: JPEG bytes. */
    private static byte[] jpeg(int color) {
        // Fills a 640×480 bitmap with one colour and compresses it at JPEG quality 90. Callers
        // pass different colours, so the two pages are different images.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
