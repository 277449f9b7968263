package com.valvovex.apps.android.cyrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.app.ui.android.dialogs.practitioner.TakePatientProfilePhotoDialogFragment;
import com.cyrenix.app.viewmodels.dialogs.practitioner.TakePatientProfilePhotoDialogViewModel;

import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.activities.PatientPhotoHistoryV2Activity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The patient photo screens as the practitioner reaches them (the Photos and Profile tabs below): My patients → the seeded patient's dashboard shows the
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
        MyPatientsActivity patients = openDashboard();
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

    /** The Photos tab lists the patient's photos; one selected and "View photos" opens them in the V2 history. */
    @Test
    public void photosTabOpensTheSelectedPhotos() throws Exception {
        MyPatientsActivity patients = openDashboard();
        View thumbnail = photosTabThumbnail(patients);
        thumbnail.findViewById(R.id.image).performLongClick();
        StartTest.waitUntil(() -> ((CheckBox) thumbnail.findViewById(R.id.checkbox_select)).isChecked()
                && patients.findViewById(R.id.button_view_photos).isShown(), "the photo selected");
        patients.findViewById(R.id.button_view_photos).performClick();

        Intent[] started = new Intent[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivity()) != null, "the photo history started");
        assertEquals(PatientPhotoHistoryV2Activity.class.getName(), started[0].getComponent().getClassName());
        PatientPhotoHistoryV2Activity history = Robolectric.buildActivity(PatientPhotoHistoryV2Activity.class, started[0]).setup().get();
        StartTest.waitUntil(() -> ScreenJobsTest.shows(history.getWindow().getDecorView(), "Left forearm rash")
                && ((ImageView) ((ViewGroup) history.findViewById(R.id.layout_photo_1)).getChildAt(0)).getDrawable() != null, "the photo shown");
    }

    /** The Photos tab opened on the dashboard; the visit's one photo thumbnail. */
    private static View photosTabThumbnail(MyPatientsActivity patients) {
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_patient_detail_tab_photos).isShown(), "the Photos tab");
        patients.findViewById(R.id.button_patient_detail_tab_photos).performClick();
        ViewGroup entries = patients.findViewById(R.id.layout_photos_entry_container);
        StartTest.waitUntil(() -> entries.getChildCount() == 1
                && ((RecyclerView) entries.getChildAt(0).findViewById(R.id.layout_photos_container)).getChildCount() == 1, "the visit's photo listed");
        return ((RecyclerView) entries.getChildAt(0).findViewById(R.id.layout_photos_container)).getChildAt(0);
    }

    /** A label edit cancelled and begun again on the Photos tab starts from the photo's label, not from the text typed before. */
    @Test
    public void labelEditBegunAgainStartsFromTheLabel() throws Exception {
        View thumbnail = photosTabThumbnail(openDashboard());
        EditText label = thumbnail.findViewById(R.id.edittext_label);
        StartTest.waitUntil(() -> thumbnail.findViewById(R.id.button_edit_label).isShown(), "the label editable");
        thumbnail.findViewById(R.id.button_edit_label).performClick();
        StartTest.waitUntil(label::isEnabled, "the label edit begun");
        label.setText("Left arm");
        thumbnail.findViewById(R.id.button_reject).performClick();
        StartTest.waitUntil(() -> !label.isEnabled(), "the label edit cancelled");

        // The edit button takes one tap a second: tap it again until the edit begins.
        StartTest.waitUntil(() -> {
            if (!label.isEnabled()) {
                thumbnail.findViewById(R.id.button_edit_label).performClick();
            }
            return label.isEnabled();
        }, "the label edit begun again");
        assertEquals("Left forearm rash", label.getText().toString());
    }

    /**
     * The profile photo is tapped on the Profile tab and taken in the camera dialog; Robolectric's camera gives no frames,
     * so the dialog's view model gets the picture as the camera listener hands it on. Accepted, it is uploaded and shown.
     */
    @Test
    public void profilePhotoTakenIsShown() throws Exception {
        MyPatientsActivity patients = openDashboard();
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_patient_detail_tab_profile).isShown(), "the Profile tab");
        patients.findViewById(R.id.button_patient_detail_tab_profile).performClick();
        ImageView photo = patients.findViewById(R.id.imageview_patient_profile_photo);
        StartTest.waitUntil(() -> photo.isShown() && photo.isEnabled(), "the profile photo editable");
        photo.performClick();
        TakePatientProfilePhotoDialogFragment[] dialog = new TakePatientProfilePhotoDialogFragment[1];
        StartTest.waitUntil(() -> (dialog[0] = (TakePatientProfilePhotoDialogFragment) patients.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TakePatientProfilePhotoDialogFragment).findFirst().orElse(null)) != null, "the camera dialog");
        View dialogView = dialog[0].getDialog().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 90));
        new ViewModelProvider(dialog[0]).get(TakePatientProfilePhotoDialogViewModel.class).getConsumeCapturedPhoto().accept(picture);
        StartTest.waitUntil(() -> dialogView.findViewById(R.id.button_accept_photo).isShown(), "the picture previewed");
        dialogView.findViewById(R.id.button_accept_photo).performClick();

        StartTest.waitUntil(() -> !dialog[0].isAdded() && photo.getDrawable() instanceof BitmapDrawable, "the new photo on the profile");
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); // the picture taken, through JPEG
        assertEquals(200, Color.red(centre), 8);
        assertEquals(120, Color.green(centre), 8);
    }

    static MyPatientsActivity openDashboard() {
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
        return patients;
    }
}
