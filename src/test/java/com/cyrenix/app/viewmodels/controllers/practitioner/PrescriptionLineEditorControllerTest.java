package com.cyrenix.app.viewmodels.controllers.practitioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPadFragment;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController.CandidateList;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController.EditingField;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController.FieldData;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.StartTest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The line editor's rules, driven through the controller the pad's coordinator gives line 1, as the
 * pad drives it: field switches, typed input and candidate picks.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionLineEditorControllerTest {

    private PrescriptionPadActivity activity;
    private PrescriptionPadFragmentViewModel viewModel;

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Before
    public void openPad() throws Exception {
        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        app.getAPIClient().connect();
        // The user signs in once the app's own connection to the server is made, which would otherwise drop the token.
        AppGraph.await(AppGraph.<APIClientService>injected(new MainActivity(), "apiClientService")::isConnected);
        AuthenticationHelper.authenticateUserWithCyreNix(app.getAPIClient(), "ada.lind", "clinic-pass-1");
        PadPreferencesHelper.saveMyscriptLicenseUnavailable();
        await(() -> app.getAuthenticatedUser() != null, "the signed-in practitioner");
        PrescriptionPadActivityRequest.Request request = new PrescriptionPadActivityRequest.Request(null, null, null, null);
        Intent intent = new Intent(app, PrescriptionPadActivity.class)
                .putExtra("com.valvovex.extra.input", new PrescriptionPadFragmentViewModel.Input.Builder(request).build(app));
        activity = Robolectric.buildActivity(PrescriptionPadActivity.class, intent).setup().get();
        PrescriptionPadFragment fragment = (PrescriptionPadFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_prescription_pad);
        viewModel = (PrescriptionPadFragmentViewModel) fragment.getViewModel();
        // the knowledge base the pad opens, as the pad's own provider gives it
        Field provider = PrescriptionPadFragment.class.getDeclaredField("medicationsDatabaseProvider");
        provider.setAccessible(true);
        TestObserver<MedicationsDatabase> database = ((MedicationsDatabaseProvider) provider.get(fragment))
                .provideDatabase(viewModel.getInput().userCountry).database().test();
        await(() -> database.valueCount() == 1 && controller() != null, "the knowledge base and line 1's controller");
    }

    /**
     * A picked medication fills the fields it has one value for (its one dose form, the dose form's
     * one route, its generic name); each pick moves on to the next empty field; the quantity
     * offered first is dosage x times a day x days, and the line is complete with its medication.
     */
    @Test
    public void picksFillTheLineAndOfferTheComputedQuantity() throws Exception {
        pick("ibuprofen", "IBUPROFEN");
        PrescriptionLine line = controller().line;
        assertEquals("Tablet", line.getDoseForm());
        assertEquals("Oral", line.getRoute());
        assertEquals("ibuprofen", line.getMedicationGeneric());
        assertTrue(controller().lineComplete().blockingFirst());
        assertEquals(EditingField.Strength, editing());
        pick(null, "400 mg");
        assertEquals(EditingField.Dosage, editing());
        pick(null, "1 tablet");
        assertEquals("1 tablet", line.getDosage());
        assertEquals(EditingField.Frequency, editing());
        pick(null, "TID");
        assertEquals(EditingField.Duration, editing());
        pick(null, "3 days");
        assertEquals(EditingField.AuxInfo, editing());

        controller().consumeSwitchToFieldRequest.accept(EditingField.Quantity);
        CandidateList.Candidate computed = pick(null, "0");
        assertEquals("9 tablets", computed.displayName);
        assertEquals(0, new BigDecimal("9").compareTo(line.getQuantityValue()));
        FieldData data = controller().fieldData().blockingFirst();
        assertEquals("9 tablets", data.getQuantityText().toString());
        assertFalse(data.isQuantityTextIsPlaceholder());
    }

    /**
     * A frequency taken when needed has no interval: the dosage field still offers its candidates,
     * and the dosage calculation can still be asked for.
     */
    @Test
    public void aWhenNeededFrequencyStillOffersTheDosageCalculation() throws Exception {
        pick("ibuprofen", "IBUPROFEN");
        pick(null, "400 mg");
        controller().consumeSwitchToFieldRequest.accept(EditingField.Frequency);
        pick("SOS", "SOS");
        assertEquals("SOS", controller().line.getDBFrequencyAbbr());
        controller().consumeSwitchToFieldRequest.accept(EditingField.Dosage);
        TestObserver<?> requests = controller().dosageCalculationRequests().test();
        pick(null, String.valueOf(R.drawable.ic_iso_white_24dp));
        requests.assertValueCount(1);
    }

    /** A medication typed over a picked one starts the line afresh: what the pick filled is cleared. */
    @Test
    public void typingAnotherMedicationClearsWhatThePickFilled() throws Exception {
        pick("ibuprofen", "IBUPROFEN");
        pick(null, "400 mg");
        PrescriptionLine line = controller().line;
        controller().consumeSwitchToFieldRequest.accept(EditingField.Medication);
        type("aspirin");
        await(() -> controller().fieldData().blockingFirst().isDoseFormTextIsPlaceholder(), "the dose form placeholder");
        FieldData data = controller().fieldData().blockingFirst();
        assertEquals("aspirin", data.getMedicationText().toString());
        assertTrue(data.isStrengthTextIsPlaceholder());
        assertTrue(data.isMedicationGenericTextIsPlaceholder());
        assertNull(line.getRoute());
        assertNull(line.getDBMedicationId());
    }

    /** Typed refills keep only their digits; zero is a value, text without digits clears the field. */
    @Test
    public void typedRefillsKeepTheirDigits() throws Exception {
        controller().consumeSwitchToFieldRequest.accept(EditingField.Refills);
        PrescriptionLine line = controller().line;
        type("x2");
        await(() -> Integer.valueOf(2).equals(line.getRefills()), "2 refills");
        type("0");
        await(() -> "0".contentEquals(controller().fieldData().blockingFirst().getRefillsText()), "0 refills shown");
        assertEquals(Integer.valueOf(0), line.getRefills());
        type("none");
        await(() -> controller().fieldData().blockingFirst().isRefillsTextIsPlaceholder(), "the refills placeholder");
        assertNull(line.getRefills());
    }

    private PrescriptionLineEditorController controller() {
        return viewModel.lineEditorCoordinator.getActiveController();
    }

    private EditingField editing() {
        return controller().currentEditingField().blockingFirst().orNull();
    }

    /**
     * Types into the pad's keyboard input, unless typed is null, and taps the candidate whose text
     * starts with, or whose id is, the given text among those the edited field then offers.
     */
    private CandidateList.Candidate pick(String typed, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        EditingField field = editing();
        TestObserver<Optional<CandidateList>> lists = controller().candidateLists().test();
        if (typed != null) {
            type(typed);
        }
        CandidateList.Candidate[] found = new CandidateList.Candidate[1];
        await(() -> {
            for (Optional<CandidateList> list : lists.values()) {
                for (CandidateList.Candidate candidate : list.isPresent() ? list.get().candidates : Collections.<CandidateList.Candidate>emptyList()) {
                    if (candidate.displayName != null && candidate.displayName.startsWith(text) || text.equals(candidate.id)) {
                        found[0] = candidate;
                    }
                }
            }
            return found[0] != null;
        }, "the candidate " + text + " for " + field);
        lists.dispose();
        found[0].select();
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    /** Types into the pad's keyboard input once the pad has shown what it had to show. */
    private void type(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edittext_ime)).setText(text);
    }

    private static void await(Callable<Boolean> condition, String what) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
