/*
 * Robolectric tests that run the prescription pad end to end against a stub HTTP server seeded
 * from a JSON file, which each test starts and stops. openPadController connects the app's API
 * client, signs in, and starts the pad activity with a view-model input that can carry a patient
 * weight; openPad returns just the activity. addParacetamol then waits for the medications
 * database and picks PARACETAMOL for a misspelled query, returning the view model whose
 * prescription lines the tests check. The main looper is idled after each UI action so that posted
 * work runs before the assertions. Two tests need no pad: one checks the order of the saved
 * prescription history and one checks a scroll arrow view.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.DosageCalculatorFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoriteNamingDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity;
import com.cyrenix.app.ui.android.views.practitioner.SteppableNumberFieldView;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.evtatec.atk.text.common.view.ScrollArrowView;
import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.stubserver.StubServer;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.math.BigDecimal;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionPadFragmentTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        // The port comes from the app's client endpoint, so the API client's requests reach this
        // stub rather than a real server.
        server = new StubServer(URI.create(app.getEnvironment().cyrenixClientEndpointURI).getPort(), Paths.get("stubs/server/seed.json"));
        server.start();
    }

    @After
    public void tearDown() {
        // Stopping after each test frees the port for the next setUp.
        server.stop();
    }

    /* A fresh install: the handwriting engine's libraries don't load and its licence can't be registered, so the pad opens in keyboard
     * mode; a knowledge-base line and a written one are added by keyboard once the medicine list is ready (its waiting line gone), the help explains line 1's dosage, then the favorites and the
     * prescription history open. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void addsMedicationLineByKeyboardAndOpensHelpFavoritesAndHistory() throws Exception {
        // The first test opens the pad with no patient weight, so the dosage calculator has no
        // weight to start from.
        PrescriptionPadActivity activity = openPad();
        // An invisible handwriting widget is how keyboard mode shows once the handwriting engine
        // cannot start.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.singleLineWidget).getVisibility());
        // The unavailable-licence flag is saved in the pad preferences.
        assertTrue(PadPreferencesHelper.isMyscriptLicenseUnavailable());
        PrescriptionPadFragmentViewModel viewModel = addParacetamol(activity);
        // idleFor moves the paused looper's clock on by one second, so work posted with a delay,
        // such as hiding the waiting line, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the medicine list's waiting line goes", activity.findViewById(R.id.textview_database_installation).isShown());

        // Index 0 is the line that addParacetamol picked from the knowledge base.
        PrescriptionLine line = viewModel.getPrescription().getLines_().get(0);
        assertEquals("PARACETAMOL", line.getDBMedication().displayName);
        // The add button starts a new, empty line, and the keyboard text that follows goes into
        // it.
        activity.findViewById(R.id.button_add_prescription_line).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edittext_ime)).setText("Cough syrup");
        AppGraph.await(() -> viewModel.getPrescription().getLines_().size() == 2
                && "Cough syrup".equals(viewModel.getPrescription().getLines_().get(1).getMedication()));
        assertNull(viewModel.getPrescription().getLines_().get(1).getDBMedication());

        activity.findViewById(R.id.button_help_overlay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_help_overlay).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // help over line 1's dosage explains the dosage
        View overlay = activity.findViewById(R.id.layout_help_overlay);
        View dosage = ((ViewGroup) activity.findViewById(R.id.layout_prescription_lines_container)).getChildAt(0).findViewById(R.id.textview_dosage);
        // Scrolling the dosage field into view makes sure the touch sent to the overlay lands
        // inside the overlay's bounds.
        dosage.requestRectangleOnScreen(new Rect(0, 0, dosage.getWidth(), dosage.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // Both positions are in window coordinates, so their difference gives the dosage field's
        // offset inside the overlay.
        int[] at = new int[2], from = new int[2];
        dosage.getLocationInWindow(at);
        overlay.getLocationInWindow(from);
        // The touch is aimed at the field's centre in the overlay's coordinates. For example, a
        // dosage field at (40, 300), 100×48 in size, over an overlay at (0, 80) gives x = 40 + 50
        // = 90 and y = 220 + 24 = 244. Only an ACTION_UP is sent.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                at[0] - from[0] + dosage.getWidth() / 2f, at[1] - from[1] + dosage.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The help opens as a plain dialog, so it is found through ShadowDialog rather than the
        // fragment manager.
        String help = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_fieldinfo)).getText().toString();
        assertTrue(help, help.contains(activity.getString(R.string.help_textview_dosage_text)));
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.button_add_from_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The favorites dialog fragment is looked up by its TAG; isShown on its list checks that
        // the dialog's view is attached and visible.
        FavoritesDialogFragment favorites = (FavoritesDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FavoritesDialogFragment.TAG);
        assertTrue(favorites.requireView().findViewById(R.id.listview).isShown());

        activity.findViewById(R.id.button_add_from_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The history dialog is found by its literal tag string.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.DIALOGTAG_PRESCRIPTION_HISTORY").requireView().isShown());
    }

    /* The knowledge-base line saved as a favorite is reused from the favorites as a second line; the dosage field's "?" candidate opens the dosage calculator. */
    @Test
    public void reusesASavedFavoriteAndOpensTheDosageCalculator() throws Exception {
        PrescriptionPadActivity activity = openPad();
        PrescriptionPadFragmentViewModel viewModel = addParacetamol(activity);
        // Saving a favorite first opens the naming dialog, and pressing done there accepts it as
        // it stands.
        activity.findViewById(R.id.button_add_to_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FavoriteNamingDialogFragment.TAG))
                .requireDialog().findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button_add_from_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView favorites = activity.getSupportFragmentManager().findFragmentByTag(FavoritesDialogFragment.TAG).requireView().findViewById(R.id.listview);
        // The favorites load asynchronously; the one favorite saved above is the only entry.
        AppGraph.await(() -> favorites.getAdapter().getCount() == 1);
        // performItemClick needs a row view, so one is built from the adapter for position 0 and
        // passed in with id 0.
        View row = favorites.getAdapter().getView(0, null, favorites);
        favorites.performItemClick(row, 0, 0);
        activity.getSupportFragmentManager().findFragmentByTag(FavoritesDialogFragment.TAG).requireView().findViewById(R.id.button_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the favorite adds a second line next to the original, which gives two lines.
        assertEquals(2, viewModel.getPrescription().getLines_().size());
        assertEquals("PARACETAMOL", viewModel.getPrescription().getLines_().get(1).getDBMedication().displayName);

        // Tapping the dosage field makes it the edited field, so the candidate bar fills with
        // dosage candidates.
        activity.findViewById(R.id.textview_dosage).performClick();
        ViewGroup candidates = activity.findViewById(R.id.candidate_bar_items);
        // An ImageButton as the first candidate is the "?" entry; polling allows for candidates
        // that arrive late.
        AppGraph.await(() -> candidates.getChildCount() > 0 && candidates.getChildAt(0) instanceof ImageButton);
        candidates.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(DosageCalculatorFragment.TAG).requireView().isShown());
    }

    /* The patient's weight comes in pounds: the calculator shows it in kilograms and works the dose out from those kilograms. */
    @Test
    public void calculatesTheDoseFromAPatientWeightInPounds() throws Exception {
        // The weight is given as 44 in pound units, so the calculator has to convert it.
        PrescriptionPadActivity activity = openPad(new BigDecimal("44"), UnitCode.LBR);
        addParacetamol(activity);
        activity.findViewById(R.id.textview_dosage).performClick();
        ViewGroup candidates = activity.findViewById(R.id.candidate_bar_items);
        AppGraph.await(() -> candidates.getChildCount() > 0 && candidates.getChildAt(0) instanceof ImageButton);
        candidates.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View calculator = activity.getSupportFragmentManager().findFragmentByTag(DosageCalculatorFragment.TAG).requireView();
        ((SteppableNumberFieldView) calculator.findViewById(R.id.widget_strength)).setValue(new BigDecimal("500"), false);
        shadowOf(Looper.getMainLooper()).idle();
        // The kilograms are read from what the weight field shows, so the test holds whatever
        // rounding the field applies.
        BigDecimal kilograms = ((SteppableNumberFieldView) calculator.findViewById(R.id.widget_weight)).getValue();
        String explanation = ((TextView) calculator.findViewById(R.id.textview_explanation_dailydosage2)).getText().toString();
        // stripTrailingZeros plus toPlainString turns a field value such as 19.960 into "19.96",
        // so the explanation must begin "19.96 kg ×".
        assertTrue(explanation, explanation.startsWith(kilograms.stripTrailingZeros().toPlainString() + " kg ×"));
    }

    /* The calculator's weight is typed, then cut to a lone minus sign and left so for a second: the field shows the typed weight again. */
    @Test
    public void leavesALoneMinusSignInTheCalculatorsWeight() throws Exception {
        PrescriptionPadActivity activity = openPad();
        addParacetamol(activity);
        activity.findViewById(R.id.textview_dosage).performClick();
        ViewGroup candidates = activity.findViewById(R.id.candidate_bar_items);
        AppGraph.await(() -> candidates.getChildCount() > 0 && candidates.getChildAt(0) instanceof ImageButton);
        candidates.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View calculator = activity.getSupportFragmentManager().findFragmentByTag(DosageCalculatorFragment.TAG).requireView();
        EditText weight = calculator.findViewById(R.id.widget_weight).findViewById(R.id.edittext);
        // The weight field must take focus for the typed text to count as user input.
        assertTrue(weight.requestFocus());
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // While this handler is installed, Rx errors that no subscriber consumed are collected in
        // this list for the check below.
        RxJavaPlugins.setErrorHandler(unhandled::add);  // where an error no one consumes would end the app
        try {
            // Typing 30 and then a lone "-" leaves the field without a number.
            weight.setText("30");
            weight.setText("-");
            shadowOf(Looper.getMainLooper()).idle();
            // A real sleep, not a looper idle, lets time-based work on other threads pass its
            // delay; the idle after it then runs whatever that work posted to the main thread.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Resetting in finally restores the default Rx error handling for later tests, even if
            // a step above throws.
            RxJavaPlugins.reset();
        }
        // No Rx error may have gone unconsumed along the way.
        assertEquals(Collections.emptyList(), unhandled);
        String text = weight.getText().toString();
        // Comparing with compareTo accepts "30" and "30.0" alike; if the text is not a number, new
        // BigDecimal throws and the test fails.
        assertTrue(text, !text.equals("-") && new BigDecimal(text).compareTo(new BigDecimal("30")) == 0);
    }

    /* A tag added while naming a favorite is still listed, and checked, after the screen is turned. */
    @Test
    public void keepsANewFavoriteTagWhenTheScreenTurns() throws Exception {
        // The controller is kept rather than just the activity, so that the activity can be
        // recreated later.
        ActivityController<PrescriptionPadActivity> pad = openPadController(null, null);
        addParacetamol(pad.get());
        pad.get().findViewById(R.id.button_add_to_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog naming = ((DialogFragment) pad.get().getSupportFragmentManager().findFragmentByTag(FavoriteNamingDialogFragment.TAG)).requireDialog();
        ((EditText) naming.findViewById(R.id.edittext_add_tag)).setText("fever");
        // The tag is added while the naming dialog is still open and has not been accepted.
        naming.findViewById(R.id.button_add_tag).performClick();

        // recreate destroys and rebuilds the activity, as a configuration change does, so the
        // dialog fragment has to restore its own state.
        pad.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt dialog fragment is found again under the same tag.
        ViewGroup tags = ((DialogFragment) pad.get().getSupportFragmentManager().findFragmentByTag(FavoriteNamingDialogFragment.TAG))
                .requireDialog().findViewById(R.id.layout_tags);
        CheckBox fever = null;
        // Every child of the tags layout is cast to CheckBox; if several match "fever", the last
        // one wins.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("fever".equals(((CheckBox) tags.getChildAt(i)).getText().toString())) {
                fever = (CheckBox) tags.getChildAt(i);
            }
        }
        assertNotNull("the tag \"fever\" is gone", fever);
        assertTrue(fever.isChecked());
    }

    /* The dosage calculator works out a dose for a strength of a quarter microgram. */
    @Test
    public void calculatesADoseForAQuarterMicrogramStrength() throws Exception {
        PrescriptionPadActivity activity = openPad();
        addParacetamol(activity);
        activity.findViewById(R.id.textview_dosage).performClick();
        ViewGroup candidates = activity.findViewById(R.id.candidate_bar_items);
        AppGraph.await(() -> candidates.getChildCount() > 0 && candidates.getChildAt(0) instanceof ImageButton);
        candidates.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View calculator = activity.getSupportFragmentManager().findFragmentByTag(DosageCalculatorFragment.TAG).requireView();

        ((Spinner) calculator.findViewById(R.id.spinner_strength_uom)).setSelection(1); // mcg
        ((SteppableNumberFieldView) calculator.findViewById(R.id.widget_weight)).setValue(new BigDecimal("20"), false);
        ((SteppableNumberFieldView) calculator.findViewById(R.id.widget_strength)).setValue(new BigDecimal("0.25"), false);
        // Idling lets the calculator react to the three changes before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The calculated-dosage layout is only checked for being shown.
        assertTrue(calculator.findViewById(R.id.layout_calculated_dosage).isShown());
    }

    /* Saving a line already in the prescription history moves it to the front; the lines ahead of it keep their order. */
    @Test
    public void keepsThePrescriptionHistoryMostRecentFirst() {
        // The same Uri is used for saving and reading, so both address one history.
        Uri builder = Uri.parse("http://127.0.0.1:8089/user/3");
        for (String medication : new String[] {"Aspirin", "Baclofen", "Cetirizine", "Aspirin"}) {
            // Saving Aspirin, Baclofen, Cetirizine and Aspirin one at a time goes [A], then [B,
            // A], then [C, B, A]; the repeated Aspirin then moves to the front, giving [A, C, B]
            // with no duplicate.
            PadPreferencesHelper.saveLinesToHistory(Collections.singletonList(new IPrescriptionLine.Default().setMedication(medication)), builder).blockingAwait();
        }
        // blockingAwait and blockingGet make the Rx calls synchronous, so no looper idling is
        // needed here.
        List<PrescriptionLine> history = PadPreferencesHelper.getPrescriptionLineHistory(builder, null).blockingGet();
        assertEquals(3, history.size());
        assertEquals("Aspirin", history.get(0).getMedication());
        assertEquals("Cetirizine", history.get(1).getMedication());
        assertEquals("Baclofen", history.get(2).getMedication());
    }

    /* A scroll arrow of the handwriting line whose touch is cancelled, as when a parent takes the gesture, lets go as on an up. */
    @Test
    public void scrollArrowLetsGoWhenItsTouchIsCancelled() {
        // Records the order in which the listener is called.
        List<String> calls = new CopyOnWriteArrayList<>();
        ScrollArrowView arrow = new ScrollArrowView(RuntimeEnvironment.getApplication());
        arrow.setOnScrollArrowTouchListener(new ScrollArrowView.OnScrollArrowTouchListener() {
            @Override
            public boolean onScrollArrowTouchDown(ScrollArrowView sender) { return calls.add("down"); }

            @Override
            public boolean onScrollArrowTouchUp(ScrollArrowView sender) { return calls.add("up"); }
        });
        arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A cancel following a down must call the up callback and clear the pressed state.
        arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals("[down, up]", calls.toString());
        assertFalse(arrow.isPressed());
    }

    private static PrescriptionPadActivity openPad() throws Exception {
        return openPad(null, null);
    }

    private static PrescriptionPadActivity openPad(BigDecimal patientWeight, UnitCode patientWeightUnitCode) throws Exception {
        return openPadController(patientWeight, patientWeightUnitCode).get();
    }

    /**
     * Signing in must happen before the activity starts, because the pad's setup works with the
     * signed-in user.
     */
    private static ActivityController<PrescriptionPadActivity> openPadController(BigDecimal patientWeight, UnitCode patientWeightUnitCode) throws Exception {
        CyreNixApplication app = (CyreNixApplication) RuntimeEnvironment.getApplication();
        app.getAPIClient().connect();
        // These credentials sign in a user held by the seeded stub server.
        AuthenticationHelper.authenticateUserWithCyreNix(app.getAPIClient(), "ada.lind", "clinic-pass-1");

        // All four request fields are null, so the pad opens with no preset prescription.
        PrescriptionPadActivityRequest.Request request = new PrescriptionPadActivityRequest.Request(null, null, null, null);
        Intent intent = new Intent(app, PrescriptionPadActivity.class)
                .putExtra("com.valvovex.extra.input", new PrescriptionPadFragmentViewModel.Input.Builder(request)
                        .setPatientWeight(patientWeight).setPatientWeightUOM(patientWeightUnitCode).build(app));
        // setup() runs the activity through create, start, resume and becoming visible, so its
        // fragments and views exist when this returns.
        return Robolectric.buildActivity(PrescriptionPadActivity.class, intent).setup();
    }

    /**
     * Returns the view model so that callers can inspect the prescription lines.
     */
    private static PrescriptionPadFragmentViewModel addParacetamol(PrescriptionPadActivity activity) throws Exception {
        PrescriptionPadFragment fragment = (PrescriptionPadFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_prescription_pad);
        PrescriptionPadFragmentViewModel viewModel = (PrescriptionPadFragmentViewModel) fragment.getViewModel();

        // Subscribes to the same database the fragment's provider gives for the user's country, so
        // the wait below ends once that database has been emitted.
        TestObserver<MedicationsDatabase> database = fragment.medicationsDatabaseProvider
                .provideDatabase(viewModel.getInput().userCountry).database().test();
        // Polls every 50 ms for up to 30 s, idling the looper on each pass; if the database never
        // arrives, the candidate search below fails instead.
        for (long end = System.currentTimeMillis() + 30000; database.valueCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edittext_ime)).setText("paracetmol");
        ViewGroup candidates = activity.findViewById(R.id.candidate_bar_items);
        Button paracetamol = null;
        // Each pass rescans the candidate bar and keeps the last Button whose text starts with
        // PARACETAMOL; ImageButton candidates are skipped because ImageButton is not a Button.
        for (long end = System.currentTimeMillis() + 30000; paracetamol == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < candidates.getChildCount(); i++) {
                View candidate = candidates.getChildAt(i);
                if (candidate instanceof Button && ((Button) candidate).getText().toString().startsWith("PARACETAMOL")) {
                    paracetamol = (Button) candidate;
                }
            }
        }
        // No candidate within 30 s fails the test with this message.
        assertNotNull("no PARACETAMOL candidate for \"paracetmol\"", paracetamol);
        paracetamol.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel;
    }
}
