/*
 * Drives the prescription preview screen under Robolectric against the locally started test
 * server. Each test builds a prescription from plain lines and puts its preview request in the
 * launch intent. The practitioner is signed in before the activity's lifecycle runs. The shown
 * page's text is captured by redrawing the page view onto a canvas that records every text draw
 * call, so the assertions check rendered strings rather than view state. The sign helper draws one
 * stroke on the signature pad and waits for the stored bitmap, and one test goes on to send and
 * print and then polls the server's prescription collection.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.fragment.app.DialogFragment;
import com.valvovex.apps.android.cyrenix.ProgressDialogFragment;
import com.valvovex.apps.android.cyrenix.SignatureDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import java.net.URI;
import com.valvovex.client.rest.Resource;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;
import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.StartTest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.views.DocumentPageView;

import java.util.Collections;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionPreviewActivityTest {

    /**
     * Runs once for the class so that every open and sign-in call in the tests can reach the
     * server; the matching stop runs after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /**
     * Repeated before each test because Robolectric gives every test a fresh application, so a
     * grant made in an earlier test does not carry over.
     */
    @Before
    public void grantInstallPermissions() {
        new StartTest().grantInstallPermissions();
    }

    /* A patient dashboard's preview request, made into the intent as PrescriptionPreviewActivityRequest makes it; the clinic's prescription template renders it. */
    @Test
    public void rendersThePrescriptionThroughTheClinicTemplate() throws Exception {
        // A single written line with a free-text dose form; the check expects medication, strength
        // and form drawn together as one run, for example "Amoxicillin 500 mg capsule".
        String drawn = drawn(open(new IPrescriptionLine.Default().setMedication("Amoxicillin").setStrength("500 mg").setDoseForm("capsule")));
        assertTrue(drawn, drawn.contains("Ben Okafor"));
        assertTrue(drawn, drawn.contains("Amoxicillin 500 mg capsule"));
    }

    /* A knowledge-base tablet line beside a written one: both shown, and the template's signature can be written. */
    @Test
    public void showsAKnowledgeBaseTabletLineAndOffersSigning() throws Exception {
        // The first line names its form only by the standard code TAB, with the quantity given
        // both as text and as the value ten with a unit code; the check below expects the code
        // drawn as the word tablet.
        PrescriptionPreviewActivity activity = open(
                new IPrescriptionLine.Default().setMedication("PARACETAMOL").setStrength("500 mg").setDoseFormStandard("TAB")
                        .setQuantity("10").setQuantityValue(java.math.BigDecimal.TEN).setQuantityUnitCode(com.valvovex.apps.android.cyrenix.common.helpers.UnitCode.C62),
                new IPrescriptionLine.Default().setMedication("Amoxicillin").setStrength("500 mg").setDoseForm("capsule"));
        String drawn = drawn(activity);
        assertTrue(drawn, drawn.contains("PARACETAMOL 500 mg tablet"));
        assertTrue(drawn, drawn.contains("Amoxicillin 500 mg capsule"));
        // Only the button's enabled state is checked here; the dialog itself is driven by sign and
        // by the back-key test.
        assertTrue(activity.findViewById(R.id.button_sign).isEnabled());
    }

    /* The practitioner writes a signature in the sign dialog, sends (its PDF shared), then prints: the unsaved prescription is saved to the server first. */
    @Test
    public void signsAndPrintsSavingThePrescriptionToTheServer() throws Exception {
        CyreNixApplication app = CyreNixApplication.instance();
        // The client connects before the wait below, which polls the injected service until it
        // reports a connection.
        app.getAPIClient().connect();
        // The user signs in once the app's own connection to the server is made, which would otherwise drop the token.
        AppGraph.await(AppGraph.<APIClientService>injected(new MainActivity(), "apiClientService")::isConnected);
        AuthenticationHelper.authenticateUserWithCyreNix(app.getAPIClient(), "ada.lind", "clinic-pass-1");
        // Fetches the seeded patient account with operation checks turned off, so this test
        // prescribes for a server account with an active encounter rather than the name-only
        // patient the short open uses.
        Resource account = app.getAPIClient().newResource(URI.create("http://127.0.0.1:8089/patientAccount/200"));
        account.suppressOperationChecks();
        EntityBackedPatientAccount patient = new EntityBackedPatientAccount(account.get());
        // The account is copied into a plain Default so that open can attach it to the
        // prescription, and the encounter ties the prescription to the patient's active visit.
        PrescriptionPreviewActivity activity = open(IPatientAccount.Default.CopyHelpers.asDefault(patient), patient.getActiveEncounter(),
                new IPrescriptionLine.Default().setMedication("Amoxicillin").setStrength("500 mg").setDoseForm("capsule"));
        // Waits until a page is rendered before signing; the drawn text is not checked in this
        // test.
        drawn(activity);
        sign(activity);

        // Send for a patient without an app account shares the prescription's PDF through a chooser, and its dialog goes
        activity.findViewById(R.id.button_send).performClick();
        // A one-slot array lets the polling lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] chooser = new Intent[1];
        StartTest.waitUntil(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null, "the PDF shared");
        // The started intent is a chooser, so the real share intent sits inside it under
        // EXTRA_INTENT; its type and stream extra are what show that a PDF was shared.
        Intent shared = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getType() + " " + shared.getExtras(), "application/pdf".equals(shared.getType()) && shared.hasExtra(Intent.EXTRA_STREAM));
        // Drains the main looper so that a dismissal posted after the share has run before the
        // fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the send's dialog closed", activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));

        activity.findViewById(R.id.button_print).performClick();
        // Looked up after the print click; the poll below passes once a fetch of the collection
        // mentions the medication.
        Resource prescriptions = UserHelper.getPrescriptionCollection(app.getAPIClient().getAuthenticatedUser(), null);
        StartTest.waitUntil(() -> {
            try {
                // Checked exceptions cannot leave the lambda, so a failed fetch is rethrown as an
                // AssertionError instead of being treated as not yet.
                return prescriptions.get().toString().contains("Amoxicillin");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the prescription held by the server");
    }

    /* The sign dialog ends only through its buttons: the back key leaves it open. */
    @Test
    public void theSignDialogStaysOpenOnTheBackKey() throws Exception {
        PrescriptionPreviewActivity activity = open(new IPrescriptionLine.Default().setMedication("Amoxicillin").setStrength("500 mg").setDoseForm("capsule"));
        drawn(activity);
        activity.findViewById(R.id.button_sign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SignatureDialogFragment.TAG)).requireDialog();
        // Calls the dialog's own back handling directly rather than the activity's, so only the
        // dialog's reaction is tested.
        dialog.onBackPressed();
        // Lets any dismissal that the back press posted run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    /** Writes a signature in the preview's sign dialog; it is stored. */
    public static void sign(androidx.fragment.app.FragmentActivity activity) {
        // Public and static so that other screens' tests holding a FragmentActivity with the same
        // sign button can reuse it.
        activity.findViewById(R.id.button_sign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SignatureDialogFragment.TAG)).requireDialog();
        View pad = dialog.findViewById(R.id.signature_pad);
        // The three events share the down time t and are spaced 20 ms apart, so the pad sees one
        // stroke from (10,10) through (60,40) to (120,20).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 20, 0));
        // Done closes the dialog, and the wait then polls until a signature bitmap file exists for
        // the authenticated user.
        dialog.findViewById(R.id.button_done).performClick();
        StartTest.waitUntil(() -> PreferencesHelper.isSignatureBitmapFileExists(CyreNixApplication.instance().getAuthenticatedUserUri(), activity), "the signature stored");
    }

    /**
     * The patient carries only a name and there is no encounter, so these previews are not tied to
     * a server account.
     */
    private static PrescriptionPreviewActivity open(IPrescriptionLine.Default... lines) throws Exception {
        return open(new IPatientAccount.Default().setPatient((IPatient.Default) new IPatient.Default().setName("Ben Okafor").setGivenName("Ben").setFamilyName("Okafor")),
                null, lines);
    }

    /**
     * The request pairs the prescription with an empty attachment list and the Preview action. It
     * travels in the intent under the input extra, wrapped by the view model's Input builder.
     */
    private static PrescriptionPreviewActivity open(IPatientAccount.Default account, IPatientEncounter encounter, IPrescriptionLine.Default... lines) throws Exception {
        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        IPrescription.Default prescription = new IPrescription.Default().setDateWritten(new Date()).setPrescribedFor(account).setLines(java.util.Arrays.asList(lines));
        PrescriptionPreviewActivityRequest.Request request = new PrescriptionPreviewActivityRequest.Request(
                account, encounter, prescription, Collections.emptyList(), PrescriptionPreviewActivityRequest.Action.Preview);
        Intent intent = new Intent(app, PrescriptionPreviewActivity.class)
                .putExtra("com.valvovex.extra.input", new PrescriptionPreviewFragmentViewModel.Input.Builder(request).build());
        // Building the controller creates the activity object without running its lifecycle. That
        // allows its injected client service to be fetched and awaited, and the user signed in,
        // before onCreate runs in setup.
        ActivityController<PrescriptionPreviewActivity> controller = Robolectric.buildActivity(PrescriptionPreviewActivity.class, intent);

        // The practitioner signs in once the app has reached the server.
        APIClientService clientService = AppGraph.injected(controller.get(), "apiClientService");
        AppGraph.await(clientService::isConnected);
        AuthenticationHelper.authenticateUserWithCyreNix(app.getAPIClient(), "ada.lind", "clinic-pass-1");
        // Stores the signed-in user on the application so that the activity's setup sees the
        // authenticated practitioner.
        app.setAuthenticatedUserResource(app.getAPIClient().getAuthenticatedUser());
        return controller.setup().get();
    }

    /** The text the shown page draws. */
    private static String drawn(PrescriptionPreviewActivity activity) throws Exception {
        DocumentPageView[] page = new DocumentPageView[1];
        // Stops waiting when a page view appears anywhere under the decor view or when the
        // activity is finishing; the assertion then tells the two outcomes apart.
        AppGraph.await(() -> (page[0] = pageOf(activity.getWindow().getDecorView())) != null || activity.isFinishing());
        assertNotNull("no page shown", page[0]);

        View rendering = page[0].getChildAt(0);
        // The bitmap takes the rendering's laid-out size; a zero width or height would make
        // createBitmap throw before anything is drawn.
        TextCanvas canvas = new TextCanvas(Bitmap.createBitmap(rendering.getWidth(), rendering.getHeight(), Bitmap.Config.ARGB_8888));
        rendering.draw(canvas);
        return canvas.text.toString();
    }

    /**
     * Depth-first search that returns the first page view in child order, or null when there is
     * none.
     */
    private static DocumentPageView pageOf(View view) {
        if (view instanceof DocumentPageView) {
            return (DocumentPageView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DocumentPageView page = pageOf(((ViewGroup) view).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /* Keeps the text drawn on it, one run a line. */
    private static class TextCanvas extends Canvas {
        /**
         * Receives each recorded run; drawn text is not passed to the superclass, so nothing is
         * rasterized into the bitmap.
         */
        final StringBuilder text = new StringBuilder();

        TextCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        /**
         * Every text-drawing variant is overridden so that no path is missed, and each appends
         * only its drawn range followed by a newline. The contains checks therefore need the whole
         * phrase drawn in one call.
         */
        @Override
        public void drawText(CharSequence t, int start, int end, float x, float y, Paint paint) {
            text.append(t, start, end).append('\n');
        }

        @Override
        public void drawText(String t, float x, float y, Paint paint) {
            text.append(t).append('\n');
        }

        @Override
        public void drawText(char[] t, int index, int count, float x, float y, Paint paint) {
            text.append(t, index, count).append('\n');
        }

        @Override
        public void drawTextRun(CharSequence t, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
            text.append(t, start, end).append('\n');
        }

        @Override
        public void drawTextRun(char[] t, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
            text.append(t, index, count).append('\n');
        }
    }
}
