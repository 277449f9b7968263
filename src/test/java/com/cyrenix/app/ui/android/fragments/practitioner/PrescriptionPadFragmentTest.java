package com.cyrenix.app.ui.android.fragments.practitioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.stubserver.StubServer;

import io.reactivex.observers.TestObserver;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionPadFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        server = new StubServer(URI.create(app.getEnvironment().cyrenixClientEndpointURI).getPort(), Paths.get("stubs/server/seed.json"));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /* A fresh install: the handwriting engine's libraries don't load and its licence can't be registered, so the pad opens in keyboard
     * mode; a line is added by keyboard, then the help, the favorites and the prescription history open. */
    @Test
    public void addsMedicationLineByKeyboardAndOpensHelpFavoritesAndHistory() throws Exception {
        PrescriptionPadActivity activity = openPad();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.singleLineWidget).getVisibility());
        assertTrue(PadPreferencesHelper.isMyscriptLicenseUnavailable());
        PrescriptionPadFragmentViewModel viewModel = addParacetamol(activity);

        PrescriptionLine line = viewModel.getPrescription().getLines_().get(0);
        assertEquals("PARACETAMOL", line.getDBMedication().displayName);

        activity.findViewById(R.id.button_help_overlay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_help_overlay).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button_add_from_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FavoritesDialogFragment favorites = (FavoritesDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FavoritesDialogFragment.TAG);
        assertTrue(favorites.requireView().findViewById(R.id.listview).isShown());

        activity.findViewById(R.id.button_add_from_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.DIALOGTAG_PRESCRIPTION_HISTORY").requireView().isShown());
    }

    private static PrescriptionPadActivity openPad() throws Exception {
        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        app.getAPIClient().connect();
        AuthenticationHelper.authenticateUserWithCyreNix(app.getAPIClient(), "ada.lind", "clinic-pass-1");

        PrescriptionPadActivityRequest.Request request = new PrescriptionPadActivityRequest.Request(null, null, null, null);
        Intent intent = new Intent(app, PrescriptionPadActivity.class)
                .putExtra("com.valvovex.extra.input", new PrescriptionPadFragmentViewModel.Input.Builder(request).build(app));
        return Robolectric.buildActivity(PrescriptionPadActivity.class, intent).setup().get();
    }

    private static PrescriptionPadFragmentViewModel addParacetamol(PrescriptionPadActivity activity) throws Exception {
        PrescriptionPadFragment fragment = (PrescriptionPadFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_prescription_pad);
        PrescriptionPadFragmentViewModel viewModel = (PrescriptionPadFragmentViewModel) fragment.getViewModel();

        TestObserver<MedicationsDatabase> database = fragment.medicationsDatabaseProvider
                .provideDatabase(viewModel.getInput().userCountry).database().test();
        for (long end = System.currentTimeMillis() + 30000; database.valueCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edittext_ime)).setText("paracetmol");
        ViewGroup candidates = activity.findViewById(R.id.candidate_bar_items);
        Button paracetamol = null;
        for (long end = System.currentTimeMillis() + 30000; paracetamol == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < candidates.getChildCount(); i++) {
                Button candidate = (Button) candidates.getChildAt(i);
                if (candidate.getText().toString().startsWith("PARACETAMOL")) {
                    paracetamol = candidate;
                }
            }
        }
        assertNotNull("no PARACETAMOL candidate for \"paracetmol\"", paracetamol);
        paracetamol.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel;
    }
}
