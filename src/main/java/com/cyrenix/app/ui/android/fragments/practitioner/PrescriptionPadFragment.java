/*
 * Runs the prescription pad screen. It shows a list of prescription-line editors, a tab strip
 * naming the field being edited, and one input field. That field takes handwriting from a
 * SingleLineWidget or typed text from padEditText, depending on keyboard mode. Text from either
 * input goes through onActiveInputFieldTextChanged into the view model's line editor coordinator.
 * The coordinator's streams, subscribed in onCreateView, send back field text, active fields,
 * candidates, quick-select data and dialog requests, and this class turns them into the candidate
 * bar, quick-select panel, component search panel and confirmation dialogs. Choices and dialog
 * answers go back to the objects captured from those streams, and the action buttons pass the
 * resolved prescription to view-model consumers. onCreateView must run first because it fixes the
 * input mode, builds the widgets and sets up all the subscriptions; onResume and onPause track
 * visibility and EventBus registration.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;
import butterknife.BindBool;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentWithInputOutputBase;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.views.HelpItemDialog;
import com.valvovex.apps.android.cyrenix.common.views.HelpOverlayView;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.evtatec.atk.core.ui.IStroker;
import com.evtatec.atk.sltw.SingleLineWidget;
import com.evtatec.atk.sltw.SingleLineWidgetApi;
import com.evtatec.atk.text.common.view.WritingView;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.AlertDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.DosageCalculatorFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoriteNamingDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.PrescriptionLineHistoryDialogFragment;
import com.cyrenix.app.ui.android.helpers.practitioner.MyScriptCertificate;
import com.cyrenix.app.ui.android.views.helpers.practitioner.CandidateBarController;
import com.cyrenix.app.ui.android.views.helpers.practitioner.PrescriptionLineEditorViewHelper;
import com.cyrenix.app.ui.android.views.practitioner.CandidateBar;
import com.cyrenix.app.ui.android.views.practitioner.CandidatePanel;
import com.cyrenix.app.ui.android.views.practitioner.ComponentSearchPanel;
import com.cyrenix.app.ui.android.views.practitioner.CustomPagerTabStrip;
import com.cyrenix.app.ui.android.views.practitioner.PadEditText;
import com.cyrenix.app.ui.android.views.practitioner.QuickSelectPanel;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.helpers.practitioner.Prescription;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.javatuples.Triplet;

public class PrescriptionPadFragment extends FragmentWithInputOutputBase<PrescriptionPadFragmentViewModel.Input, PrescriptionPadFragmentViewModel.Output, PrescriptionPadFragmentViewModel> implements
        ViewTreeObserver.OnGlobalLayoutListener, CandidateBarController.CandidateBarControllerDelegate, PrescriptionLineHistoryDialogFragment.Delegate, FavoritesDialogFragment.Delegate, FavoriteNamingDialogFragment.Delegate, CustomPagerTabStrip.Delegate, PadEditText.Delegate, DosageCalculatorFragment.Delegate, AlertDialogFragment.Delegate
{
    /**
     * Tag under which onAddFromHistoryButtonClicked shows the line history dialog and
     * getPrescriptionLineHistoryDialogFragment later finds it to forward favourite names.
     */
    private static final String DIALOGTAG_PRESCRIPTION_HISTORY = "com.valvovex.tag.DIALOGTAG_PRESCRIPTION_HISTORY";
    /**
     * Shared-preferences key for the chosen pen, stored as a Stroking constant's string;
     * getPreferredPen reads it back with valueOf and falls back to FELT_PEN when nothing is
     * stored.
     */
    private static final String PREFKEY_PREFERREDPEN = "com.valvovex.prefskey.preferredPen";

    private static final String TAG_LOGGING = "cyrenix.log.prescription";
    private static final Pattern PATTERN_WORDS = Pattern.compile("([^ ]+)");

    @Inject
    CyreNixApplication app;
    @Inject
    PrescriptionPadFragmentViewModel.Factory viewModelFactory;
    @Inject
    DisplayStringsKnowledgeBase kb;
    @Inject
    PrescriptionPadMetadataHelper metadataHelper;
    @Inject
    APIClientService clientService;
    @Inject
    MedicationsDatabaseProvider medicationsDatabaseProvider;

    @BindBool(R.bool.use_fuzzy_medications_search)
    boolean useFuzzyMedicationsSearch;
    @BindBool(R.bool.quantity_autopopulate_enabled)
    boolean quantityAutoPopulateEnabled;
    @BindDimen(R.dimen.edit_text_left_margin)
    int padEditTextLeftMargin;
    @BindDimen(R.dimen.pad_contentspot_height)
    float contentSpotHeight;
    @BindInt(R.integer.max_medication_results)
    int maxMedicationResults;
    @BindInt(R.integer.component_search_max_results)
    int componentSearchMaxResults;
    @BindInt(R.integer.refills_max)
    int maxRefills;
    @BindInt(R.integer.dosecalc_basedon_mgkg_default)
    int dosageBasisDefault;
    @BindString(R.string.dosecalc_solvol_default)
    String solvolDefault;
    @BindView(R.id.maincontent)
    ViewGroup mainContentView;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.field_advancer_bar)
    View fieldAdvancerBar;
    @BindView(R.id.field_advancer_bisector)
    View fieldAdvancerBisector;
    @BindView(R.id.button_field_prev)
    Button fieldAdvancerPreviousButton;
    @BindView(R.id.button_field_next)
    Button fieldAdvancerNextButton;
    @BindView(R.id.pager_title_strip)
    CustomPagerTabStrip activeFieldTabStrip;
    @BindView(R.id.pager_active_field)
    ViewPager activeFieldPager;
    @BindView(R.id.checkbox_inpatient_use)
    CheckBox inpatientUseCheckBox;
    @BindView(R.id.singleLineWidget)
    View singleLineWidgetView;
    @BindView(R.id.button_bar)
    View buttonBar;
    @BindView(R.id.candidatebar)
    CandidateBar candidateBar;
    @BindView(R.id.candidatepanel)
    CandidatePanel candidatePanel;
    @BindView(R.id.button_ww_keyboard)
    ImageButton showHideKeyboardButton;
    @BindView(R.id.button_ww_pencil)
    ImageButton writingWidgetPencilButton;
    @BindView(R.id.edittext_ime)
    PadEditText padEditText;
    @BindView(R.id.layout_action_panel)
    View actionPanelView;
    @BindView(R.id.button_send_to_pharmacy)
    ImageButton sendToPharmacyButton;
    @BindView(R.id.button_send)
    ImageButton sendButton;
    @BindView(R.id.button_preview)
    ImageButton previewButton;
    @BindView(R.id.button_save)
    ImageButton saveButton;
    @BindView(R.id.button_print)
    ImageButton printButton;
    @BindView(R.id.button_accept)
    ImageButton acceptButton;
    @BindView(R.id.button_open_notes_editor)
    ImageButton openNotesEditorButton;
    @BindView(R.id.button_add_from_favorites)
    ImageButton addFromFavoritesButton;
    @BindView(R.id.button_add_from_history)
    ImageButton addFromHistoryButton;
    @BindView(R.id.layout_component_search_panel)
    ComponentSearchPanel componentSearchPanel;
    @BindView(R.id.layout_quick_select_panel)
    QuickSelectPanel quickSelectPanel;
    @BindView(R.id.layout_prescription_lines_container)
    ViewGroup prescriptionLinesContainer;
    @BindView(R.id.layout_help_overlay)
    HelpOverlayView helpOverlayView;
    @BindView(R.id.layout_database_installation_overlay) View databaseInstallationOverlay;
    @BindView(R.id.textview_database_installation) TextView databaseInstallationTextView;

    @BindColor(android.R.color.black)
    int blackTextColor;
    @BindColor(R.color.dark_teal)
    int backgroundDarkColor;
    @BindColor(R.color.medium_teal)
    int backgroundLightColor;
    @BindColor(R.color.hilite_dark)
    int highlightDarkColor;
    @BindColor(R.color.hilite_light)
    int highlightLiteColor;
    @BindColor(R.color.text_primary)
    int primaryTextColor;
    @BindArray(R.array.countable_dosages)
    String[] countableDosagesArray;
    @BindArray(R.array.countable_dosages_with_partial)
    String[] countableDosagesWithPartialArray;

    @BindArray(R.array.array_fields_shorthand)
    String[] shorthandFieldKeys;

    @BindArray(R.array.array_fields_prescription)
    String[] prescriptionFieldKeys;

    /**
     * True while typed input in padEditText is the active input rather than handwriting. Kept in
     * instance state, and read near the end of onCreateView's widget setup to choose between
     * updateUIForKeyboardModeEntered and updateUIForKeyboardModeLeft.
     */
    @InstanceState
    private boolean isKeyboardMode;
    /**
     * Set in onCreateView when handwriting cannot be used. While it is true, enterKeyboardMode and
     * leaveKeyboardMode return at once, the keyboard button can only raise the soft keyboard, and
     * both UI update methods leave padEditText and the widget colours alone.
     */
    @InstanceState
    private boolean forceKeyboardMode;
    /**
     * Whether the pad, rather than an overlaid dialog, owns input focus. onGlobalLayout does
     * nothing while it is false, and onPadFocusRegained and onPadFocusLost set it as dialogs close
     * and open.
     */
    @InstanceState
    private boolean padHasFocus;
    /**
     * True between onResume and onPause. updateFieldAdvancerPositionUI returns early while it is
     * false, and the value is passed along whenever candidates are pushed to the bar.
     */
    private boolean shown = false;
    SingleLineWidget singleLineWidget;
    /**
     * Handwriting is in use only when the layout slot is a real SingleLineWidget, handwriting is
     * not disabled, and certificate registration succeeded. Widget calls elsewhere are guarded by
     * this flag or by keyboard mode.
     */
    private boolean useMyScriptWidget;
    /**
     * Fields shown as pager tabs, matched by index with activeFieldNames. They are replaced only
     * when the coordinator emits a different array.
     */
    private PrescriptionLineEditorController.EditingField[] activeFields;
    private PrescriptionLineEditorController.CandidateList candidateList;
    /**
     * Bar candidates built from candidateList and kept in instance state, so onCreateView can put
     * them back on the bar before any new candidate list arrives.
     */
    @InstanceState(elementType = CandidateBar.Candidate.class)
    private List<CandidateBar.Candidate> activeCandidates;
    /**
     * Tracked from the candidate bar controller callbacks. onBackPressed collapses an expanded
     * panel before it considers leaving the pad.
     */
    @InstanceState
    private boolean candidatePanelShown;
    private PrescriptionLineEditorController.QuickSelectData quickSelectData;
    /**
     * The component search that owns the component panel's current results.
     * onMedicationsComponentSearchResultsReceived drops results while it is null, and
     * onComponentMedicationSelected reports choices to it.
     */
    private PrescriptionLineEditorController.ComponentSearchResultsQuickSelectData componentSearchResultsQuickSelectData;
    /**
     * Pending answers for the three delete confirmations. Each is stored when its dialog is shown.
     * The positive button completes it with true; the negative button or a cancel completes it
     * with false. It is then set to null so a second callback for the same dialog is ignored.
     */
    private MaybeObserver<? super Boolean> deleteLineConfirmationObserver;
    private MaybeObserver<? super Boolean> deleteRegimenConfirmationObserver;
    private MaybeObserver<? super Boolean> deleteSubregimenConfirmationObserver;
    /**
     * Last weight reported by the dosage calculator. resolvePatientWeight prefers it over the
     * input's and the prescription's weights.
     */
    @InstanceState
    private BigDecimal dosageCalculatorPatientWeight;
    /**
     * The calculator's weight unit, kept as the UnitCode constant's string and turned back with
     * UnitCode.valueOf in resolvePatientWeightUnitCode. Null means no unit has been reported.
     */
    @InstanceState
    private String dosageCalculatorPatientWeightUnitCode;
    @InstanceState
    private boolean continueWithNoMedicationsDatabaseDialogShown;
    /**
     * This flag and dosageCalculatorShown record which overlay dialog is open so onBackPressed can
     * hide it first; onFauxDialogCanceled clears them.
     */
    @InstanceState
    private boolean favoritesDialogShown;
    @InstanceState
    private boolean dosageCalculatorShown;

    private String[] activeFieldNames;
    private PagerAdapter activeFieldPagerAdapter;
    private Locale locale;
    /**
     * Favourite-naming request waiting on its dialog. It is completed by
     * onFavoriteNamingDialogNameAccepted or cancelled in onDialogCanceled, and cleared in both
     * cases.
     */
    private PrescriptionLineEditorController.AddToFavoritesRequest addToFavoritesRequest;
    /**
     * Dosage request handed to the calculator. Its result goes back through deliverResult. It is
     * cancelled when the calculator is cancelled or when the fragment's disposables are disposed.
     */
    private PrescriptionLineEditorController.DosageCalculationRequest dosageCalculationRequest;
    private CandidateBarController candidateBarController;
    private boolean candidateBarPositionIsTop;
    private boolean hasHardwareKeyboard;
    /**
     * Handler on the looper of the thread that creates the fragment; it runs the 100 ms delayed
     * focus and soft-keyboard calls.
     */
    private final Handler handler = new Handler();
    /**
     * Set once footer content has loaded, so later onResume calls skip the download.
     */
    private boolean contentSpotWebViewContentLoaded;
    @BindView(R.id.webview_contentspot)
    WebView contentSpotWebView;
    /**
     * Line view that a PrescriptionLineEditorViewHelper last asked to have scrolled into view.
     */
    private View scrollToView;
    /**
     * Set when coordinator text is pushed into the widget. The next settled text change then
     * scrolls the writing area back to its start and clears the flag.
     */
    private boolean scrollWritingWidgetToZero;
    /**
     * Null until the provider emits. The web interface's addMedication returns early until then.
     */
    private MedicationsDatabase medicationsDatabase;

    public PrescriptionPadFragment()
    {
        super(PrescriptionPadFragmentViewModel.class, PrescriptionPadFragmentViewModel.Input.class);
    }

    /**
     * Stores input as the fragment's argument through the base-class helper; onCreateView reads it
     * back with getInput.
     */
    public static PrescriptionPadFragment newInstance(final PrescriptionPadFragmentViewModel.Input input)
    {
        final PrescriptionPadFragment fragment = new PrescriptionPadFragment();
        addInputArgument(input, fragment);
        return fragment;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory()
    {
        return viewModelFactory;
    }

    @Override
    protected int getFragmentLayoutResId()
    {
        return R.layout.fragment_prescription_pad;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps this view included when its parent saves and restores view state.
        view.setSaveFromParentEnabled(true);
        final PrescriptionPadFragmentViewModel.Input input = getInput();

        // The initial tab set comes from the metadata helper. The
        // activeFieldsAndNamesAndEditingField subscription below replaces it when a different
        // array is emitted.
        activeFields = metadataHelper.getPrescriptionFields();
        activeFieldNames = metadataHelper.getPrescriptionFieldNames();
        // A locale given in the input wins over the context's locale. The result is used when
        // web-added strengths are formatted and when the prescription is resolved.
        if (input.localeOverride != null) {
            locale = input.localeOverride;
        } else {
            locale = LocalesHelper.getContextLocale(getContext());
        }

        PadPreferencesHelper.triggerSettingsLastSentObservable(input.userUri);
        // onGlobalLayout recalculates the candidate bar's maximum height whenever the main content
        // is laid out.
        mainContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        candidateBarPositionIsTop = getResources().getBoolean(R.bool.candidate_position_top);
        // Any keyboard type other than none counts as a hardware keyboard. In that case
        // hideSoftKeyboard and showSoftKeyboard do nothing.
        hasHardwareKeyboard = getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;

        // The controller drives both the bar and its expanded panel. It calls back here on
        // selections and when the panel is shown or hidden.
        candidateBarController = new CandidateBarController(candidateBar, candidatePanel);
        candidateBarController.setCandidateBarControllerDelegate(this);
        activeFieldTabStrip.setTabIndicatorColor(backgroundDarkColor);
        activeFieldTabStrip.setTextColor(primaryTextColor);
        activeFieldPagerAdapter = new ActiveFieldPagerAdapter();
        activeFieldPager.setAdapter(activeFieldPagerAdapter);
        activeFieldPager.addOnPageChangeListener(activeFieldPagerOnPageChangeListener);
        activeFieldTabStrip.delegate = this;
        padEditText.delegate = this;

        // Handwriting is turned off when a stored flag says registration failed before, or when
        // the input asks for it.
        final boolean disableMyScript = PadPreferencesHelper.isMyscriptLicenseUnavailable() || input.disableMyScript;
        if (disableMyScript) {
            Log.v(TAG_LOGGING, "disabling MyScript");
        }
        // The layout may supply a plain view in this slot; only a real SingleLineWidget can be
        // used for handwriting.
        singleLineWidget =  (singleLineWidgetView instanceof SingleLineWidget) ? (SingleLineWidget)singleLineWidgetView : null;
        boolean certificateRegistered = false;
        useMyScriptWidget = (singleLineWidget != null && !disableMyScript);
        if (useMyScriptWidget) {
            certificateRegistered = singleLineWidget.registerCertificate(MyScriptCertificate.getBytes());
            if (!certificateRegistered) {
                useMyScriptWidget = false;
            }
        }
        // Without handwriting the pad is locked in keyboard mode and the pencil button is hidden.
        // certificateRegistered stays false whenever registration was never attempted, so the
        // unavailable flag is saved in those cases as well.
        if (!useMyScriptWidget) {
            singleLineWidgetView.setVisibility(View.INVISIBLE);
            isKeyboardMode = true;
            forceKeyboardMode = true;
            writingWidgetPencilButton.setVisibility(View.GONE);
            if (!certificateRegistered) {
                PadPreferencesHelper.saveMyscriptLicenseUnavailable();
            }
        } else {
            // Reaches the widget's private writing view by reflection and makes its glyph, ink and
            // capture layers transparent, so the writing area colour set below shows through. If
            // the field is missing or the cast fails, the error is logged and setup continues.
            try {
                final Field writingWidgetField = singleLineWidget.getClass().getDeclaredField("mWritingView");
                writingWidgetField.setAccessible(true);
                final WritingView writingWidget = (WritingView)writingWidgetField.get(singleLineWidget);
                writingWidget.getGlyphView().setBackgroundResource(android.R.color.transparent);
                writingWidget.getInkView().setBackgroundResource(android.R.color.transparent);
                writingWidget.getInkCaptureView().setBackgroundResource(android.R.color.transparent);
            } catch (final Exception e) {
                Log.e(TAG_LOGGING, "unable to set writing view GlyphView background color to transparent", e);
            }
            singleLineWidget.setBackgroundResource(android.R.color.transparent);
            singleLineWidget.setWritingAreaBackgroundColor(backgroundLightColor);
            singleLineWidget.setScrollbarResource(R.drawable.scrollbar);
            singleLineWidget.setScrollbarMaskResource(R.drawable.scrollbar_mask);
            singleLineWidget.setScrollbarBackgroundResource(R.drawable.scrollbar_background);
            singleLineWidget.setLeftScrollArrowResource(R.drawable.scrollbar_left_arrow);
            singleLineWidget.setRightScrollArrowResource(R.drawable.scrollbar_right_arrow);
            singleLineWidget.setCursorResource(R.drawable.cursor);
            // Two typesetting delays come from resources: one for a nearly empty writing area and
            // one for a nearly full one.
            final int writingAreaTypesetDelayWhenNearlyEmpty = getResources().getInteger(R.integer.writing_area_typeset_delay_when_nearly_empty);
            final int writingAreaTypesetDelayWhenNearlyFull = getResources().getInteger(R.integer.writing_area_typeset_delay_when_nearly_full);
            singleLineWidget.setAutoTypesetDelays(writingAreaTypesetDelayWhenNearlyEmpty, writingAreaTypesetDelayWhenNearlyFull);
            singleLineWidget.setAutoScrollEnabled(false);
            singleLineWidget.enableGesture(-1);
            singleLineWidget.setTextSize(getResources().getDimension(R.dimen.writing_area_text_size));
            singleLineWidget.setBaselinePosition(getResources().getDimension(R.dimen.writing_area_baseline_position));
            singleLineWidget.setInkEffect(getPreferredPen());
            // One listener receives text changes. The other handles configuration results,
            // gestures and scroll end. Both act on this fragment's state.
            final SingleLineWidgetTextChangedListener textListener = new SingleLineWidgetTextChangedListener();
            singleLineWidget.setOnTextChangedListener(textListener);
            final SingleLineWidgetApiListener apiListener = new SingleLineWidgetApiListener();
            singleLineWidget.setOnConfiguredListener(apiListener);

            singleLineWidget.setOnEraseGestureListener(apiListener);
            singleLineWidget.setOnInsertGestureListener(apiListener);
            singleLineWidget.setOnJoinGestureListener(apiListener);
            singleLineWidget.setOnReturnGestureListener(apiListener);
            singleLineWidget.setOnSingleTapGestureListener(apiListener);
            singleLineWidget.setOnOverwriteGestureListener(apiListener);
            singleLineWidget.setOnUserScrollEndListener(apiListener);

            // Recognition resources are read from the assets/conf folder inside the installed
            // package file, through a zip: path built from the package code path, and this is
            // added before configure is called.
            singleLineWidget.addSearchDir("zip://" + app.getPackageCodePath() + "!/assets/conf");
            singleLineWidget.configure("en_US", "cur_text");

            writingWidgetPencilButton.setVisibility(View.VISIBLE);
        }

        // Applies the saved or forced mode to the UI only. Unlike enterKeyboardMode, it does not
        // raise the soft keyboard or change focus.
        if (isKeyboardMode) {
            updateUIForKeyboardModeEntered();
        } else {
            updateUIForKeyboardModeLeft();
        }

        updateInpatientUseUI();
        updateActionBarUI();
        // Restores candidates kept in instance state. False is passed here, while later updates
        // pass the shown flag.
        candidateBarController.setCandidates(activeCandidates, false);
        initializeContentSpotWebView();

        // configure notes editor button
        if (openNotesEditorButton != null) {
            // The notes editor button is optional in the layout and is visible only when the input
            // allows switching to the notes editor.
            if (!viewModel.getInput().allowSwitchToNotesEditor) {
                openNotesEditorButton.setVisibility(View.GONE);
            } else {
                openNotesEditorButton.setVisibility(View.VISIBLE);
            }
        }

        // UI setup for input-related output
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.lineControllers(), new Consumer<List<PrescriptionLineEditorController>>()
        {
            // Holds the view helpers bound at the previous emission. It is added to the fragment's
            // disposables once, in the initializer, and cleared at each emission so old helpers
            // stop before new ones are bound.
            final CompositeDisposable disposables = new CompositeDisposable();
            {
                addDisposable(disposables);
            }
            @Override
            public void accept(final List<PrescriptionLineEditorController> lineControllers) throws Exception {
                disposables.clear();
                final int numberOfDesiredLines = lineControllers.size();
                final int numberOfCurrentLines = prescriptionLinesContainer.getChildCount();
                // Reuses existing child views and only inflates or removes the difference. With 3
                // children and 5 controllers, two rows are inflated; with 5 children and 3
                // controllers, the children at indexes 3 and 4 are removed.
                if (numberOfCurrentLines < numberOfDesiredLines) {
                    for (int i = numberOfCurrentLines; i < numberOfDesiredLines; i++) {
                        LayoutInflater.from(prescriptionLinesContainer.getContext()).inflate(R.layout.layout_listitem_prescription_line, prescriptionLinesContainer, true);
                    }
                } else if (numberOfCurrentLines > numberOfDesiredLines) {
                    prescriptionLinesContainer.removeViews(numberOfDesiredLines, numberOfCurrentLines - numberOfDesiredLines);
                }

                // Binds each controller to the child at the same index with a fresh view helper.
                // Any view a helper asks to show is stored and scrolled to with animation.
                int index = 0;
                for (final PrescriptionLineEditorController controller : lineControllers) {
                    final View itemView = prescriptionLinesContainer.getChildAt(index++);
                    final PrescriptionLineEditorViewHelper viewHelper = new PrescriptionLineEditorViewHelper(itemView, controller);
                    disposables.add(viewHelper);
                    disposables.add(viewHelper.scrollToView().subscribe((view) -> {
                        scrollToView = view;
                        updatePrescriptionLinesScrollPositionUI(true);
                    }));
                }
            }
        });

        // Text for the active field, written into whichever input is active.
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.inputFieldText(), (Consumer<String>) PrescriptionPadFragment.this::updateActiveInputField);
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.activeFieldsAndNamesAndEditingField(), (Triplet<PrescriptionLineEditorController.EditingField[], String[], PrescriptionLineEditorController.EditingField> triplet) -> {
            // The adapter is notified only when the field array really changes, so repeated
            // emissions of the same fields do not rebuild the tabs. The current tab and the
            // advancer labels are refreshed on every emission.
            if (!Utils.areArraysEquals(activeFields, triplet.getValue0(), true, false)) {
                activeFields = triplet.getValue0();
                activeFieldNames = triplet.getValue1();
                activeFieldPagerAdapter.notifyDataSetChanged();
            }
            updateActiveFieldPagerAdapter(triplet.getValue2());
            updateFieldAdvancerUI(triplet.getValue2());
        });
        // An absent candidate list clears the bar through setActiveCandidates(null).
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.candidateLists(), (Optional<PrescriptionLineEditorController.CandidateList> candidateList) -> setActiveCandidates(candidateList.orNull()));
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.quickSelectData(), (Optional<PrescriptionLineEditorController.QuickSelectData> quickSelectData) -> {
            // Both panels are emptied first, so at most one of them shows after each emission.
            // Component search data goes to the component panel and any other data to the
            // quick-select panel.
            clearQuickSelectPanel();
            clearComponentSearchPanel();
            if (!quickSelectData.isPresent()) {
                return;
            }
            final PrescriptionLineEditorController.QuickSelectData data = quickSelectData.get();
            if (data instanceof PrescriptionLineEditorController.ComponentSearchResultsQuickSelectData) {
                componentSearchResultsQuickSelectData = (PrescriptionLineEditorController.ComponentSearchResultsQuickSelectData)data;
                onMedicationsComponentSearchResultsReceived(componentSearchResultsQuickSelectData.search, componentSearchResultsQuickSelectData.results);
            } else {
                showQuickSelectPanel(data);
            }
        });
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.dosageCalculationRequests(), (PrescriptionLineEditorController.DosageCalculationRequest request) -> showDosageCalculator(request));
        // Each delete request stores the observer waiting for the answer and shows a confirmation
        // with its own dialog code. The alert callbacks below match on that code to complete the
        // right observer.
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.deleteLineConfirmationRequests(), (MaybeObserver<? super Boolean> observer) -> {
            deleteLineConfirmationObserver = observer;
            new AlertDialogFragment.Builder(R.id.dialogCode_confirmDeleteLine)
                    .setDialogMessageResId(R.string.text_delete_line_confirm)
                    .setPositiveButtonResId(R.string.text_ok)
                    .setNeutralButtonResId(R.string.text_cancel)
                    .build()
                    .setDelegate(this)
                    .show(getActivity(), AlertDialogFragment.TAG);
        });
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.deleteRegimenConfirmationRequests(), (MaybeObserver<? super Boolean> observer) -> {
            deleteRegimenConfirmationObserver = observer;
            new AlertDialogFragment.Builder(R.id.dialogCode_confirmDeleteRegimen)
                    .setDialogMessageResId(R.string.text_delete_regimen_confirm)
                    .setPositiveButtonResId(R.string.text_ok)
                    .setNeutralButtonResId(R.string.text_cancel)
                    .build()
                    .setDelegate(this)
                    .show(getActivity(), AlertDialogFragment.TAG);
        });
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.deleteSubregimenConfirmationRequests(), (MaybeObserver<? super Boolean> observer) -> {
            deleteSubregimenConfirmationObserver = observer;
            new AlertDialogFragment.Builder(R.id.dialogCode_confirmDeleteSubregimen)
                    .setDialogMessageResId(R.string.text_delete_subregimen_confirm)
                    .setPositiveButtonResId(R.string.text_ok)
                    .setNeutralButtonResId(R.string.text_cancel)
                    .build()
                    .setDelegate(this)
                    .show(getActivity(), AlertDialogFragment.TAG);
        });
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.addToFavoritesRequests(), (PrescriptionLineEditorController.AddToFavoritesRequest request) -> showFavoriteNamingDialog(request));
        // A blank list of component names is ignored. Otherwise a cancelable plain dialog names
        // the shared components.
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.componentConflictReports(), (String componentNames) -> {
            if (Utils.isBlank(componentNames)) {
                return;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.text_title_shared_medication_components_dialog)
                    .setMessage(getString(R.string.text_shared_medication_components_dialog_body, componentNames))
                    .setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
        });
        subscribeHelperMainThread(viewModel.lineEditorCoordinator.showAllowGenericsInfoRequests(), (Object ignored) -> showInfoDialog(R.string.help_checkbox_daw_title, R.string.help_checkbox_daw_text));
        // Success and error messages from the favourites streams all show as the same long toast.
        subscribeHelperMainThread(Observable.merge(viewModel.lineEditorCoordinator.addToFavoritesSuccessMessages(), viewModel.lineEditorCoordinator.updateFavoriteSuccessMessages(), viewModel.lineEditorCoordinator.updateFavoriteErrorMessages()), message -> Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show());
        // When the fragment's disposables are disposed, a dosage request still waiting on the
        // calculator is cancelled.
        addDisposable(Disposables.fromRunnable(() -> {
            if (dosageCalculationRequest != null) {
                dosageCalculationRequest.cancel();
            }
        }));

        // UI setup for non-input-related output
        subscribeHelperMainThread(viewModel.observables.updateActionBarUISignals(), (Object ignored) -> updateActionBarUI());
        // The distinct variant means that repeated equal values do not restart the 500 ms fade of
        // the installation overlay.
        subscribeHelperMainThreadDistinct(viewModel.observables.showDatabaseInstallationOverlay(), (Boolean it) -> {
            Utils.fadeInOrOutView(databaseInstallationOverlay, it, 500, View.GONE);
        });
        subscribeHelperMainThread(viewModel.observables.databaseInstallationText(), RxTextView.text(databaseInstallationTextView));
        // The no-database dialog is deferred until the fragment is resumed. Continuing only clears
        // a flag; exiting or cancelling leaves the pad.
        subscribeHelperMainThread(viewModel.observables.databaseUnavailableSignals(), (Object ignored) -> {
            doWhenResumed(() -> {
                new AlertDialogFragment.Builder(R.id.dialogCode_confirmNoMedicationsDatabaseAvailable)
                        .setDialogMessageResId(R.string.text_confirm_no_database_available)
                        .setPositiveButtonResId(R.string.text_continue)
                        .setNegativeButtonResId(R.string.text_exit)
                        .build()
                        .setDelegate(this)
                        .show(getActivity(), AlertDialogFragment.TAG);
            });
        });

        // configure medications database
        addDisposable(medicationsDatabaseProvider.provideDatabase(viewModel.getInput().userCountry)
            .database()
            .subscribe((MedicationsDatabase database) -> {
                // The database arrives asynchronously. Its component search results are subscribed
                // only when the layout has a component search panel, and the raw result list is
                // passed on unchecked.
                medicationsDatabase = database;
                if (componentSearchPanel != null) {
                    componentSearchPanel.setMedicationsDatabase(database);
                    subscribeHelperMainThread(database.componentsSearchResults(), result -> onMedicationsComponentSearchResultsReceived(result.search, (List) result.result));
                }
        }));

        // set up overall service-related state subscriptions
        subscribeHelperMainThread(clientService.observables.serviceConnectedDistinct().skip(1), (Object ignored) -> updateActionBarUI());

        // Set up delegates for fragments
        final DosageCalculatorFragment dosageCalculatorFragment = (DosageCalculatorFragment)getActivity().getSupportFragmentManager().findFragmentByTag(DosageCalculatorFragment.TAG);
        // Dialog fragments that survived a recreation are found by tag and pointed at this
        // instance, so their callbacks reach the current fragment.
        if (dosageCalculatorFragment != null) {
            dosageCalculatorFragment.setDelegate(this);
        }
        final FavoritesDialogFragment favoritesDialogFragment = (FavoritesDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(FavoritesDialogFragment.TAG);
        if (favoritesDialogFragment != null) {
            favoritesDialogFragment.setDelegate(this);
        }
        final FavoriteNamingDialogFragment favoriteNamingDialogFragment = (FavoriteNamingDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(FavoriteNamingDialogFragment.TAG);
        if (favoriteNamingDialogFragment != null) {
            favoriteNamingDialogFragment.setDelegate(this);
        }
        final PrescriptionLineHistoryDialogFragment prescriptionLineHistoryDialogFragment = (PrescriptionLineHistoryDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(PrescriptionLineHistoryDialogFragment.TAG);
        if (prescriptionLineHistoryDialogFragment != null) {
            prescriptionLineHistoryDialogFragment.setDelegate(this);
        }
        final AlertDialogFragment alertDialogFragment = (AlertDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
        if (alertDialogFragment != null) {
            alertDialogFragment.setDelegate(this);
        }

        return view;
    }

    private void showSettingsUpdatedToast(final PadPreferencesHelper.SettingsUpdateEvent event) throws Exception {
        if (!event.lastSentDate.equals(event.lastUpdatedDate)) {
            Toast.makeText(getActivity(), R.string.text_settings_updated_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Marks the pad as visible and gives it input focus. It then registers the @Subscribe
        // handlers with the default EventBus and starts the footer download if the footer has not
        // loaded yet.
        shown = true;
        onPadFocusRegained();
        EventBus.getDefault().register(this);
        loadPadFooterAdvertisingContent();
    }

    @Override
    public void onPause()
    {
        // Undoes onResume in reverse: the pad is marked hidden and loses focus, and the EventBus
        // registration is removed because onResume registers again on every resume.
        shown = false;
        hideSoftKeyboard();
        onPadFocusLost();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onHelpOverlayTouched(final HelpOverlayView.OnHelpOverlayTouchedEvent event)
    {
        // Shows the help dialog for a touch on the help overlay, passing the overlay's parent and
        // the generated id class so the touched item can be looked up.
        HelpItemDialog.showHelpDialogForHitEvent(event, (ViewGroup) helpOverlayView.getParent(), R.id.class, getActivity());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onComponentMedicationSelected(final ComponentSearchPanel.OnMedicationSelectedEvent event)
    {
        // The field is read before clearing because clearAllCandidatesAndQuickSelectItems sets it
        // to null. A choice that arrives with no active component search is dropped.
        final PrescriptionLineEditorController.ComponentSearchResultsQuickSelectData componentSearchResultsQuickSelectData = this.componentSearchResultsQuickSelectData;
        clearAllCandidatesAndQuickSelectItems();
        if (componentSearchResultsQuickSelectData == null) {
            return;
        }
        componentSearchResultsQuickSelectData.select(event.result.medicationId, event.result.medicationDisplayName);
    }

    public void onBackPressed()
    {
        // Back closes one layer at a time in this order: help overlay, dosage calculator,
        // favourites dialog, expanded candidate panel. Only after those does it ask about unsaved
        // changes or leave the pad.
        if (helpOverlayView.getVisibility() == View.VISIBLE) {
            helpOverlayView.setVisibility(View.GONE);
        } else if (dosageCalculatorShown) {
            hideDosageCalculator(true);
        } else if (favoritesDialogShown) {
            hideFavoritesDialog(true);
        } else if (candidatePanelShown) {
            candidateBarController.collapse();
        } else if (viewModel.isChangedSinceLastSave()) {
            showConfirmPadExitDialog();
        } else {
            exitWithCancellation();
        }
    }

    @Override
    public void onAlertDialogPositiveButtonClicked(final int dialogCode, final Bundle arguments)
    {
        // Confirming exit leaves without saving, confirming a delete answers true, and continuing
        // without a database only clears the shown flag.
        switch (dialogCode) {
            case R.id.dialogCode_confirmPadExit:
                exitWithCancellation();
                break;
            case R.id.dialogCode_confirmDeleteLine:
                if (deleteLineConfirmationObserver != null) {
                    deleteLineConfirmationObserver.onSuccess(true);
                    deleteLineConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmDeleteRegimen:
                if (deleteRegimenConfirmationObserver != null) {
                    deleteRegimenConfirmationObserver.onSuccess(true);
                    deleteRegimenConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmDeleteSubregimen:
                if (deleteSubregimenConfirmationObserver != null) {
                    deleteSubregimenConfirmationObserver.onSuccess(true);
                    deleteSubregimenConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmNoMedicationsDatabaseAvailable:
                continueWithNoMedicationsDatabaseDialogShown = false;
                break;
        }
    }

    @Override
    public void onAlertDialogNegativeButtonClicked(final int dialogCode, final Bundle arguments)
    {
        // A negative answer completes any pending delete with false. On the no-database dialog the
        // negative button is Exit, so it leaves the pad.
        switch (dialogCode) {
            case R.id.dialogCode_confirmDeleteLine:
                if (deleteLineConfirmationObserver != null) {
                    deleteLineConfirmationObserver.onSuccess(false);
                    deleteLineConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmDeleteRegimen:
                if (deleteRegimenConfirmationObserver != null) {
                    deleteRegimenConfirmationObserver.onSuccess(false);
                    deleteRegimenConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmDeleteSubregimen:
                if (deleteSubregimenConfirmationObserver != null) {
                    deleteSubregimenConfirmationObserver.onSuccess(false);
                    deleteSubregimenConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmNoMedicationsDatabaseAvailable:
                exitWithCancellation();
                break;
        }
    }

    @Override
    public void onDialogCanceled(final int dialogCode)
    {
        // A cancel is handled like the negative button. The favourite-naming case also cancels the
        // pending request; an unknown code does nothing.
        switch (dialogCode) {
            case R.id.dialogCode_confirmDeleteLine:
                if (deleteLineConfirmationObserver != null) {
                    deleteLineConfirmationObserver.onSuccess(false);
                    deleteLineConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmDeleteRegimen:
                if (deleteRegimenConfirmationObserver != null) {
                    deleteRegimenConfirmationObserver.onSuccess(false);
                    deleteRegimenConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmDeleteSubregimen:
                if (deleteSubregimenConfirmationObserver != null) {
                    deleteSubregimenConfirmationObserver.onSuccess(false);
                    deleteSubregimenConfirmationObserver = null;
                }
                break;
            case R.id.dialogCode_confirmNoMedicationsDatabaseAvailable:
                exitWithCancellation();
                break;
            // The naming dialog was cancelled, so the waiting favourite request is cancelled and
            // forgotten; if none is pending, nothing happens.
            case R.id.dialogCode_nameLineFavorite:
                if (addToFavoritesRequest == null) {
                    return;
                }
                addToFavoritesRequest.cancel();
                addToFavoritesRequest = null;
        }
    }

    @Override
    public void onDialogDismissed(final int dialogCode)
    {
        // After any dialog is dismissed, the soft keyboard is hidden and the pad takes input focus
        // back.
        hideSoftKeyboard();
        onPadFocusRegained();
    }

    @Override
    public void onSavedPrescriptionLineSelected(final PrescriptionLine line)
    {
        viewModel.addLine(line);
    }

    @Override
    public void onFavoritesDialogFragmentFavoritesSelected(final FavoritesDialogFragment fragment, final List<FavoritesDataSource.Favorite> favorites)
    {
        // Closes the dialog without animation, then adds each chosen favourite's line in one
        // addLines call, in the order given.
        hideFavoritesDialog(false);

        final List<PrescriptionLine> fulfillment = new ArrayList<>();
        for (final FavoritesDataSource.Favorite favorite : favorites) {
            fulfillment.add(favorite.getLine());
        }
        viewModel.addLines(fulfillment);
    }

    @Override
    public void onFavoriteNamingDialogNameAccepted(final String name, final int specifiedTotalDays, final boolean discontinueOnCompletion, final List<String> specifiedTags)
    {
        // While the history dialog is open, the name belongs to that dialog's favourite flow and
        // is forwarded to it. Otherwise it completes this fragment's pending request with the name
        // and tags, and the request is cleared. specifiedTotalDays and discontinueOnCompletion
        // only reach the history dialog.
        final PrescriptionLineHistoryDialogFragment prescriptionLineHistoryDialogFragment = getPrescriptionLineHistoryDialogFragment();
        if (prescriptionLineHistoryDialogFragment != null) {
            prescriptionLineHistoryDialogFragment.onFavoriteNamingDialogNameAccepted(name, specifiedTotalDays, discontinueOnCompletion, specifiedTags);
        } else {
            final PrescriptionLineEditorController.AddToFavoritesRequest addToFavoritesRequest = this.addToFavoritesRequest;
            if (addToFavoritesRequest == null) {
                return;
            }
            addToFavoritesRequest.add(name, specifiedTags);
            this.addToFavoritesRequest = null;
        }
    }

    @Override
    public void onFauxDialogCanceled(final int dialogCode)
    {
        // Faux dialogs here are the favourites and dosage calculator overlays. Cancelling one
        // restores pad focus and clears its shown flag; the calculator also cancels its pending
        // request.
        onPadFocusRegained();
        hideSoftKeyboard();
        switch (dialogCode) {
            case R.id.dialogCode_favoritesDialog:
                favoritesDialogShown = false;
                break;
            case R.id.dialogCode_dosageCalculator:
                if (dosageCalculationRequest != null) {
                    dosageCalculationRequest.cancel();
                }
                dosageCalculatorShown = false;
                break;
        }
    }

    @Override
    public void onCandidateBarControllerCandidateSelected(final CandidateBarController controller, final CandidateBar.Candidate candidate)
    {
        // Read before clearing because clearAllCandidatesAndQuickSelectItems sets the field to
        // null. The candidate id is reported to the list that offered it.
        final PrescriptionLineEditorController.CandidateList candidateList = this.candidateList;
        clearAllCandidatesAndQuickSelectItems();
        if (candidateList == null) {
            return;
        }
        candidateList.select(candidate.getId());
    }

    @Override
    public void onCandidateBarControllerActionClicked(final CandidateBarController controller, final CandidateBar.ActionCandidate actionCandidate)
    {
        // Action candidates are reported by id to the same list as text candidates, after the same
        // clearing.
        final PrescriptionLineEditorController.CandidateList candidateList = this.candidateList;
        clearAllCandidatesAndQuickSelectItems();
        if (candidateList == null) {
            return;
        }
        candidateList.select(actionCandidate.getId());
    }

    @Override
    public void onCandidateBarControllerPanelShown(final CandidateBarController controller)
    {
        candidatePanelShown = true;
    }

    @Override
    public void onCandidateBarControllerPanelHidden(final CandidateBarController controller)
    {
        candidatePanelShown = false;
    }

    @Override
    public boolean onPadEditTextTabKeyPressed(final PadEditText editText, final boolean shift)
    {
        // Tab moves to the next field and Shift+Tab to the previous one; the flag the view model
        // returns is passed back to the edit text.
        return viewModel.advanceEditingField(shift);
    }

    @Override
    public void onPadEditTextTextChanged(final PadEditText editText, final String text)
    {
        // Typing counts only in keyboard mode. padEditText also receives text mirrored from
        // handwriting, and that text must not be fed back to the coordinator.
        if (!isKeyboardMode) {
            return;
        }
        onActiveInputFieldTextChanged(Utils.nullIfBlank(text));
    }

    @Override
    public void onDosageCalculatorDosageValueAccepted(final BigDecimal calculatedDosage, final UnitCode unitCode, final BigDecimal patientWeight, final int timesPerDay)
    {
        // Read first, then the calculator is closed without animation. With no pending request the
        // result is dropped.
        final PrescriptionLineEditorController.DosageCalculationRequest dosageCalculationRequest = this.dosageCalculationRequest;
        hideSoftKeyboard();
        hideDosageCalculator(false);
        if (dosageCalculationRequest == null) {
            return;
        }
        dosageCalculationRequest.deliverResult(calculatedDosage, unitCode, patientWeight, timesPerDay);
    }

    @Override
    public void onDosageCalculatorUpdatePatientWeight(final BigDecimal patientWeight, final UnitCode unitCode)
    {
        // Keeps the weight for the next calculator, with the unit as a string or null, and passes
        // both to the view model.
        dosageCalculatorPatientWeight = patientWeight;
        dosageCalculatorPatientWeightUnitCode = (unitCode != null) ? unitCode.toString() : null;
        viewModel.setPatientWeight(patientWeight, unitCode);
    }

    @OnClick(R.id.checkbox_inpatient_use)
    void onInpatientUseCheckBoxClicked()
    {
        // Checked means inpatient administration and unchecked means patient instructions. Either
        // change marks the prescription as unsaved.
        viewModel.getPrescription().setUsage(inpatientUseCheckBox.isChecked() ? IPrescription.Usage.InpatientAdministration : IPrescription.Usage.PatientInstruction);
        viewModel.setChangedSinceLastSave();
    }

    @OnClick(R.id.button_help_overlay)
    void onHelpButtonClicked()
    {
        helpOverlayView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_add_prescription_line)
    void onAddPrescriptionLineButtonClicked()
    {
        viewModel.newPrescriptionLine();
    }

    @OnClick(R.id.button_add_from_favorites)
    void onAddFromFavoritesButtonClicked()
    {
        // The dialog works offline when the service is disconnected. Pad focus is given up while
        // it is open, and the shown flag lets Back close it.
        new FavoritesDialogFragment.Builder(R.id.dialogCode_favoritesDialog)
                .setMedicalBusinessUri(getInput().medicalBusinessUri)
                .setUserUri(getInput().userUri)
                .setOfflineMode(!clientService.isConnected())
                .build()
                .setDelegate(this)
                .show(getActivity(), FavoritesDialogFragment.TAG);
        onPadFocusLost();
        favoritesDialogShown = true;
    }

    @OnClick(R.id.button_add_from_history)
    void onAddFromHistoryButtonClicked()
    {
        new PrescriptionLineHistoryDialogFragment.Builder(R.id.dialogCode_addLineFromHistory, getInput().userCountry)
                .setMedicalBusinessUri(getInput().medicalBusinessUri)
                .setUserUri(getInput().userUri)
                .build()
                .setDelegate(this)
                .show(getActivity(), DIALOGTAG_PRESCRIPTION_HISTORY);
    }

    @OnClick(R.id.button_delete)
    void onDeleteButtonClicked()
    {
        // In keyboard mode a selection is removed and the caret is placed at its start; with no
        // selection, the character before the caret is removed. For "abcd" with 1..3 selected the
        // result is "ad" with caret 1; with caret 2 it is "acd" with caret 1. A caret at 0 or a
        // negative selection changes nothing.
        if (isKeyboardMode) {
            final String text = padEditText.getText().toString();
            final int selectionStart = Math.min(padEditText.getSelectionStart(), padEditText.getSelectionEnd());
            final int selectionEnd = Math.max(padEditText.getSelectionStart(), padEditText.getSelectionEnd());
            if (selectionStart >= 0 && selectionStart != selectionEnd) {
                updatePadEditText(text.substring(0, selectionStart) + text.substring(selectionEnd), selectionStart);
            } else if (selectionStart > 0) {
                updatePadEditText(text.substring(0, selectionStart - 1) + text.substring(selectionStart), selectionStart - 1);
            }
        } else if (useMyScriptWidget) {
            applyBackspaceToWritingWidget(singleLineWidget.getCursorIndex());
        }
    }

    @OnClick(R.id.button_clear)
    void onClearButtonClicked()
    {
        // Clears the active input. In keyboard mode, updatePadEditText empties padEditText and
        // puts the caret at 0.
        if (isKeyboardMode) {
            updatePadEditText(null, 0);
        } else if (useMyScriptWidget) {
            singleLineWidget.clear();
        }
    }

    @OnClick(R.id.button_ww_keyboard)
    void onKeyboardButtonClicked()
    {
        // The keyboard button toggles between modes. When keyboard mode is forced it can only
        // raise the soft keyboard, and with a hardware keyboard it does nothing.
        if (isKeyboardMode) {
            if (forceKeyboardMode) {
                if (!hasHardwareKeyboard) {
                    showSoftKeyboard();
                }
            } else {
                leaveKeyboardMode();
            }
        } else {
            enterKeyboardMode();
        }
    }

    @OnClick(R.id.button_ww_pencil)
    void onPencilButtonClicked(final View v)
    {
        showPenChooserPopup(v);
    }

    @OnClick(R.id.button_field_next)
    void onFieldAdvancerNextButtonClicked()
    {
        viewModel.advanceEditingField(false);
    }

    @OnClick(R.id.button_field_prev)
    void onFieldAdvancerPreviousButtonClicked()
    {
        viewModel.advanceEditingField(true);
    }

    @OnClick(R.id.button_open_notes_editor)
    void onNotesEditorButtonClicked()
    {
        // The prescription is resolved as soon as the Single is built, then handed to the view
        // model's consumer; the subscription is not kept.
        Single.just(preparePrescriptionForReturn())
                .doOnSuccess(viewModel.consumers.consumeSwitchToNotesEditorRequest)
                .ignoreElement()
                .subscribe();
    }

    @OnClick(R.id.button_preview)
    void onPreviewButtonClicked()
    {
        // Each action button below first hides the soft keyboard and then hands over the resolved
        // prescription.
        hideSoftKeyboard();
        showPreview();
    }

    @OnClick(R.id.button_print)
    void onPrintButtonClicked()
    {
        hideSoftKeyboard();
        printPrescription();
    }

    @OnClick(R.id.button_save)
    void onSaveButtonClicked()
    {
        hideSoftKeyboard();
        savePrescription();
    }

    @OnClick(R.id.button_send_to_pharmacy)
    void onSendToPharmacyButtonClicked()
    {
        hideSoftKeyboard();
        sendPrescriptionToPharmacy();
    }

    @OnClick(R.id.button_send)
    void onSendButtonClicked()
    {
        hideSoftKeyboard();
        sendPrescription();
    }

    @OnClick(R.id.button_accept)
    void onAcceptButtonClicked()
    {
        hideSoftKeyboard();
        acceptChangesAndReturn();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onQuickSelectableSelected(final QuickSelectPanel.OnSelectableSelectedEvent event)
    {
        // Panels are cleared before the item is selected. The cast recovers the item because
        // showQuickSelectPanel fills the panel only with QuickSelectDataItemSelectable wrappers.
        clearAllCandidatesAndQuickSelectItems();
        ((QuickSelectDataItemSelectable)event.selectable).wrapped.select();
    }

    /**
     * Lets a host supply the view model input; it narrows the base interface to this fragment's
     * input type.
     */
    public interface InputProvider extends FragmentWithInputOutputBase.InputProvider<PrescriptionPadFragmentViewModel.Input>
    {
        PrescriptionPadFragmentViewModel.Input provideInput();
    }

    /**
     * The pager only drives the tab strip. Each page is an empty full-width view of zero height,
     * and the titles come from activeFieldNames.
     */
    private class ActiveFieldPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            // The page count follows activeFieldNames and is 0 before the names are set.
            return (activeFieldNames != null) ? activeFieldNames.length : 0;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position)
        {
            final View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            container.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(final int position)
        {
            // Positions past the end map to the last name, so a stale position after the field
            // list shrinks still gets a title. With 4 names, position 6 uses index 3.
            final int mappedPosition = position < activeFieldNames.length ? position : activeFieldNames.length - 1;
            if (activeFields[mappedPosition].hasInfo) {
                // A field with info gets two trailing spaces, and the info icon replaces the last
                // of them, leaving one space between the name and the icon.
                final String baseTitle = activeFieldNames[mappedPosition] + "  ";
                final SpannableStringBuilder title = new SpannableStringBuilder(baseTitle);
                final ImageSpan image = new ImageSpan(getContext(), R.drawable.ic_info, ImageSpan.ALIGN_BASELINE);
                title.setSpan(image, baseTitle.length() - 1, baseTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return title;
            }
            return activeFieldNames[mappedPosition];
        }
    }

    /**
     * Wraps a quick-select item for the panel: the label comes from the item, and delete clicks
     * become the item's delete request.
     */
    private static class QuickSelectDataItemSelectable extends QuickSelectPanel.SelectableWrapper<PrescriptionLineEditorController.QuickSelectData.Item>
    {
        private QuickSelectDataItemSelectable(final PrescriptionLineEditorController.QuickSelectData.Item item, final boolean deletable)
        {
            super(item, deletable);
        }

        @Override
        public CharSequence getLabel()
        {
            return wrapped.label;
        }

        @Override
        public void onDeleteClicked()
        {
            wrapped.onDeleteRequested();
        }

        /**
         * Maps each list emitted by the item stream to a fresh list of wrappers, all with the same
         * deletable flag.
         */
        private static Observable<List<QuickSelectPanel.Selectable>> forQuickSelectItems(final Observable<List<PrescriptionLineEditorController.QuickSelectData.Item>> items, final boolean deletable)
        {
            return items.map((List<PrescriptionLineEditorController.QuickSelectData.Item> list) -> {
                final List<QuickSelectPanel.Selectable> selectables = new ArrayList<>(list.size());
                for (final PrescriptionLineEditorController.QuickSelectData.Item item : list) {
                    selectables.add(new QuickSelectDataItemSelectable(item, deletable));
                }
                return selectables;
            });
        }
    }

    private IStroker.Stroking getPreferredPen()
    {
        // With nothing stored, FELT_PEN is used. A stored string must name a Stroking constant, or
        // valueOf throws.
        return IStroker.Stroking.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(PREFKEY_PREFERREDPEN, IStroker.Stroking.FELT_PEN.toString()));
    }

    private class SingleLineWidgetTextChangedListener implements SingleLineWidgetApi.OnTextChangedListener
    {
        @Override
        public void onTextChanged(final SingleLineWidgetApi api, final String text, final boolean willIssueAnotherUpdate)
        {
            // Intermediate updates, and any change made in keyboard mode, are skipped, so only
            // settled handwriting reaches the coordinator.
            if (willIssueAnotherUpdate || isKeyboardMode) {
                return;
            }
            onActiveInputFieldTextChanged(Utils.nullIfBlank(text));
            // After coordinator text has been set into the widget, the first settled change
            // scrolls the writing area back to position 0 without animation, once.
            if (useMyScriptWidget && scrollWritingWidgetToZero) {
                scrollWritingWidgetToZero = false;
                writingWidgetScrollToZero(100, false);
            }
        }
    }

    /**
     * Handles widget configuration and editing gestures by changing the text and cursor through
     * the api argument.
     */
    private class SingleLineWidgetApiListener implements SingleLineWidgetApi.OnConfiguredListener,
            SingleLineWidgetApi.OnEraseGestureListener,
            SingleLineWidgetApi.OnInsertGestureListener,
            SingleLineWidgetApi.OnJoinGestureListener,
            SingleLineWidgetApi.OnOverwriteGestureListener,
            SingleLineWidgetApi.OnReturnGestureListener,
            SingleLineWidgetApi.OnSingleTapGestureListener,
            SingleLineWidgetApi.OnUserScrollEndListener
    {
        @Override
        public void onConfigured(final SingleLineWidgetApi api, final boolean success)
        {
            // A configuration failure is only logged, with the widget's error string and code;
            // handwriting stays enabled.
            if (!success) {
                Log.e(TAG_LOGGING, "myscript single line widget configuration failure: " + api.getErrorString() + " (" + api.getErrorCode() + ")");
            } else {
                Log.v(TAG_LOGGING, "myscript single line widget configured successfully");
            }
        }

        @Override
        public void onEraseGesture(final SingleLineWidgetApi api, final int rangeBegin, final int rangeEnd)
        {
            Log.v(TAG_LOGGING, "erase gesture detected for range [" + rangeBegin + "-" + rangeEnd + "]");
            // Erase removes the characters in the range by replacing them with null, then puts the
            // cursor at the start of the range.
            api.replaceCharacters(rangeBegin, rangeEnd, null);
            Log.v(TAG_LOGGING, "onEraseGesture: replaceCharacters [" + rangeBegin + "-" + rangeEnd + "] with text null");
            api.setCursorIndex(rangeBegin);
        }

        @Override
        public void onInsertGesture(final SingleLineWidgetApi api, final int insertionIndex)
        {
            Log.v(TAG_LOGGING, "insert gesture detected at index " + insertionIndex);
            // Insert puts one space at the index and the cursor just after it, so inserting at 4
            // leaves the cursor at 5.
            api.replaceCharacters(insertionIndex, insertionIndex, " ");
            Log.v(TAG_LOGGING, "onInsertGesture: replaceCharacters [" + insertionIndex + "-" + insertionIndex + "] with text [ ]");
            api.setCursorIndex(insertionIndex + 1);

        }

        @Override
        public void onJoinGesture(final SingleLineWidgetApi api, final int rangeBegin, final int rangeEnd)
        {
            Log.v(TAG_LOGGING, "join gesture detected for range [" + rangeBegin + "-" + rangeEnd + "]");
            // Join removes the range the same way as erase but sets the cursor to rangeEnd, the
            // end as it was reported before the removal.
            api.replaceCharacters(rangeBegin, rangeEnd, null);
            Log.v(TAG_LOGGING, "onJoinGesture: replaceCharacters [" + rangeBegin + "-" + rangeEnd + "] with text null");
            api.setCursorIndex(rangeEnd);
        }

        @Override
        public void onOverwriteGesture(final SingleLineWidgetApi api, final int rangeBegin, final int rangeEnd)
        {
            Log.v(TAG_LOGGING, "overwrite gesture detected for range [" + rangeBegin + "-" + rangeEnd + "]");
            // Overwrite changes no text here; it only moves the cursor to the end of the range.
            api.setCursorIndex(rangeEnd);
        }

        @Override
        public void onReturnGesture(final SingleLineWidgetApi api, final int index)
        {
            // The return gesture is only logged.
            Log.v(TAG_LOGGING, "return gesture detected at index " + index);
        }

        @Override
        public void onSingleTapGesture(final SingleLineWidgetApi api, final int index)
        {
            Log.v(TAG_LOGGING, "single tap gesture detected at index " + index);
            // A tap moves the cursor to the tapped index.
            updateWritingWidgetCursorPosition(index);
        }

        @Override
        public void onUserScrollEnd(final SingleLineWidgetApi api)
        {
            // After the user scrolls the writing area, the field advancer bisector is repositioned
            // for the new scroll offset.
            updateFieldAdvancerPositionUI();
        }
    }

    private void showPenChooserPopup(final View v)
    {
        final IStroker.Stroking currentPen = getPreferredPen();
        final PopupMenu popup = new PopupMenu(getContext(), v);
        final Menu menu = popup.getMenu();
        // Item ids are the constants' ordinals, so the click handler can map them back with
        // values(). The current pen is shown checked.
        menu.add(Menu.NONE, IStroker.Stroking.FELT_PEN.ordinal(), Menu.NONE, R.string.effect_felt_pen).setChecked(currentPen == IStroker.Stroking.FELT_PEN);
        menu.add(Menu.NONE, IStroker.Stroking.FOUNTAIN_PEN.ordinal(), Menu.NONE, R.string.effect_fountain_pen).setChecked(currentPen == IStroker.Stroking.FOUNTAIN_PEN);
        menu.add(Menu.NONE, IStroker.Stroking.CALLIGRAPHIC_BRUSH.ordinal(), Menu.NONE, R.string.effect_calligraphic_brush).setChecked(currentPen == IStroker.Stroking.CALLIGRAPHIC_BRUSH);
        menu.add(Menu.NONE, IStroker.Stroking.CALLIGRAPHIC_QUILL.ordinal(), Menu.NONE, R.string.effect_calligraphic_quill).setChecked(currentPen == IStroker.Stroking.CALLIGRAPHIC_QUILL);
        menu.add(Menu.NONE, IStroker.Stroking.QALAM.ordinal(), Menu.NONE, R.string.effect_qalam).setChecked(currentPen == IStroker.Stroking.QALAM);
        popup.setOnMenuItemClickListener((item) -> {
            // The choice is stored for later getPreferredPen calls and applied to the widget at
            // once. The application context opens the same default preferences file that
            // getPreferredPen reads.
            final IStroker.Stroking pen = IStroker.Stroking.values()[item.getItemId()];
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PREFKEY_PREFERREDPEN, pen.toString()).apply();
            singleLineWidget.setInkEffect(pen);
            return true;
        });
        popup.show();
    }

    private void writingWidgetScrollToZero(final int delay, final boolean animate)
    {
        // animate chooses a smooth scroll over an immediate jump to position 0.
        if (animate) {
            singleLineWidget.smoothScrollTo(0);
        } else {
            singleLineWidget.scrollTo(0);
        }
    }

    private void updateWritingWidgetText(final String text, final int cursorIndex)
    {
        // Replaces the whole widget text, then sets the cursor.
        singleLineWidget.setText(text);
        updateWritingWidgetCursorPosition(cursorIndex);
    }

    private void applyBackspaceToWritingWidget(final int cursorIndex)
    {
        // Deletes the character before the cursor and moves the cursor back one place; at index 0
        // nothing changes. With the cursor at 3, characters 2..3 are replaced by an empty string
        // and the cursor goes to 2.
        if (cursorIndex == 0) {
            return;
        }
        singleLineWidget.replaceCharacters(cursorIndex - 1, cursorIndex, "");
        Log.v(TAG_LOGGING, "applyBackspaceToWritingWidget: delete character at index " + cursorIndex);
        singleLineWidget.setCursorIndex(cursorIndex - 1);
    }

    private void updateWritingWidgetCursorPosition(final int cursorIndex)
    {
        singleLineWidget.setCursorIndex(cursorIndex);
    }

    private void updatePadEditText(final String text, final int selectionIndex)
    {
        // Blank text is stored as null. Callers pass the caret position that matches the text they
        // built.
        padEditText.setText(Utils.nullIfBlank(text));
        padEditText.setSelection(selectionIndex);
    }

    private void enterKeyboardMode()
    {
        Log.v(TAG_LOGGING, "ENTERING enterKeyboardMode()");
        // Returns when keyboard mode is already on or is forced, so the mode switch runs only from
        // handwriting mode.
        if (isKeyboardMode || forceKeyboardMode) {
            return;
        }
        onKeyboardModeEntered();
    }

    private void onKeyboardModeEntered()
    {
        // The UI switches before the flag is set. Focus moves to padEditText 100 ms later,
        // alongside the delayed soft-keyboard request.
        updateUIForKeyboardModeEntered();
        isKeyboardMode = true;
        showSoftKeyboard();
        handler.postDelayed(() -> padEditText.requestFocus(), 100);
    }

    private void leaveKeyboardMode()
    {
        Log.v(TAG_LOGGING, "ENTERING leaveKeyboardMode()");
        // Returns when not in keyboard mode or when keyboard mode is forced.
        if (!isKeyboardMode || forceKeyboardMode) {
            return;
        }
        // With a soft keyboard it is hidden here; onKeyboardModeLeft calls hideSoftKeyboard again
        // anyway, and that call returns at once when there is a hardware keyboard.
        if (!hasHardwareKeyboard) {
            hideSoftKeyboard();
        }
        onKeyboardModeLeft();
    }

    private void onKeyboardModeLeft()
    {
        hideSoftKeyboard();
        updateUIForKeyboardModeLeft();
        // isKeyboardMode falls back to forceKeyboardMode, which is false on this path because
        // leaveKeyboardMode returns early when keyboard mode is forced.
        isKeyboardMode = forceKeyboardMode;
    }

    private void onPadFocusRegained()
    {
        Log.v(TAG_LOGGING, "ENTERING onPadFocusRegained()");
        // Focus returns on resume and after dialogs. padEditText is focused only in keyboard mode
        // and once the view is bound.
        padHasFocus = true;
        if (isKeyboardMode && padEditText != null) {
            padEditText.requestFocus();
        }
    }

    private void onPadFocusLost()
    {
        Log.v(TAG_LOGGING, "ENTERING onPadFocusLost()");
        // Pad focus is given up on pause and when dialogs open; padEditText is cleared only in
        // keyboard mode.
        padHasFocus = false;
        if (isKeyboardMode && padEditText != null) {
            padEditText.clearFocus();
        }
    }

    private void updateUIForKeyboardModeEntered()
    {
        showHideKeyboardButton.setImageResource(R.drawable.round_gesture_white_24);
        // Brings padEditText back on screen. It paints the widget's ink, baseline and text in the
        // writing area's background colour, so the handwriting disappears behind the typed input,
        // and removes the cursor drawable. Forced mode skips this because
        // updateUIForKeyboardModeLeft never moves padEditText off screen in that mode.
        if (!forceKeyboardMode) {
            padEditText.setTranslationX(0);
            if (useMyScriptWidget) {
                singleLineWidget.setInkColor(backgroundLightColor);
                singleLineWidget.setBaselineColor(backgroundLightColor);
                singleLineWidget.setTextColor(backgroundLightColor);
                singleLineWidget.setCursorResource(0);
            }
        }
    }

    private void updateUIForKeyboardModeLeft()
    {
        showHideKeyboardButton.setImageResource(R.drawable.ic_keyboard_white_24dp);
        // Moves padEditText 9999 pixels to the left, off screen, and restores the widget's visible
        // colours and cursor.
        if (!forceKeyboardMode) {
            padEditText.setTranslationX(-9999);
            if (useMyScriptWidget) {
                singleLineWidget.setInkColor(primaryTextColor);
                singleLineWidget.setBaselineColor(primaryTextColor);
                singleLineWidget.setTextColor(primaryTextColor);
                singleLineWidget.setCursorResource(R.drawable.cursor);
            }
        }
    }

    private void onActiveInputFieldTextChanged(final String text)
    {
        // Mirrors the text into the inactive input so that a mode switch shows the same text. The
        // text is then sent to the coordinator, with null turned into an empty string.
        if (isKeyboardMode) {
            if (useMyScriptWidget) {
                singleLineWidget.setText(text);
            }
        } else {
            padEditText.setText(text);
        }
        Single.just(Utils.defaultString(text, ""))
                .doOnSuccess(viewModel.lineEditorCoordinator.consumeInput)
                .subscribe();
    }

    private void updateActiveInputField(final String activeInputFieldText)
    {
        // The caret goes to the end of the new text, or to 0 for null. In handwriting mode the
        // scroll flag is set first, so the text change this causes scrolls the writing area back
        // to the start.
        if (isKeyboardMode) {
            final int cursorIndex = (activeInputFieldText != null) ? activeInputFieldText.length() : 0;
            updatePadEditText(activeInputFieldText, cursorIndex);
        } else if (useMyScriptWidget) {
            setScrollWritingWidgetToZeroFlag();
            final int cursorIndex = (activeInputFieldText != null) ? activeInputFieldText.length() : 0;
            updateWritingWidgetText(activeInputFieldText, cursorIndex);
        }
    }

    private void setScrollWritingWidgetToZeroFlag()
    {
        scrollWritingWidgetToZero = true;
    }

    private void updateActiveFieldPagerAdapter(final PrescriptionLineEditorController.EditingField field)
    {
        // Moves the pager to the field's tab. A field missing from the active fields makes the
        // view model switch to the first active field; a null field changes nothing.
        if (field != null) {
            final int activeFieldIndex = Utils.indexOf(field, activeFields);
            if (activeFieldIndex != -1) {
                activeFieldPager.setCurrentItem(activeFieldIndex, true);
            } else {
                viewModel.requestSetEditingField(activeFields[0]);
            }
        }
    }

    private void updateFieldAdvancerUI(final PrescriptionLineEditorController.EditingField activeField)
    {
        // Labels the buttons with the neighbouring field names. With five fields and the active
        // one at index 0, the previous button is hidden and the next button shows name 1; at index
        // 4 the next button is hidden. A null field counts as index 0, and an index of -1 also
        // hides the previous button and shows name 0 on the next button.
        final int activeFieldIndex = (activeField != null) ? Utils.indexOf(activeField, activeFields) : 0;
        final String prevFieldName = (activeFieldIndex > 0) ? activeFieldNames[activeFieldIndex - 1] : null;
        final String nextFieldName = (activeFieldIndex < activeFields.length - 1) ? activeFieldNames[activeFieldIndex + 1] : null;
        if (prevFieldName == null) {
            fieldAdvancerPreviousButton.setText(null);
            fieldAdvancerPreviousButton.setVisibility(View.INVISIBLE);
        } else {
            fieldAdvancerPreviousButton.setText(getString(R.string.field_advancer_prev, prevFieldName));
            fieldAdvancerPreviousButton.setVisibility(View.VISIBLE);
        }
        if (nextFieldName == null) {
            fieldAdvancerNextButton.setText(null);
            fieldAdvancerNextButton.setVisibility(View.INVISIBLE);
        } else {
            fieldAdvancerNextButton.setText(getString(R.string.field_advancer_next, nextFieldName));
            fieldAdvancerNextButton.setVisibility(View.VISIBLE);
        }
        updateFieldAdvancerPositionUI();
    }

    private void updateFieldAdvancerPositionUI()
    {
        // Places the bisector just past the written text while keeping room for both button
        // labels. It does nothing while the pad is not shown.
        if (!shown) {
            return;
        }
        final int writingAreaTextWidth;
        final int writingAreaTextMargin;
        if (isKeyboardMode) {
            writingAreaTextWidth = Utils.calculateTextWidth(padEditText);
            writingAreaTextMargin = padEditTextLeftMargin;
        } else if (useMyScriptWidget) {
            writingAreaTextWidth = calculateWritingAreaTextWidth();
            writingAreaTextMargin = (int)singleLineWidget.getTextMargin();
        } else {
            writingAreaTextWidth = 0;
            writingAreaTextMargin = 0;
        }
        final int windowWidth = getResources().getDisplayMetrics().widthPixels;
        // Without the widget, scrollX is taken as half the window width.
        final int scrollX = useMyScriptWidget ? singleLineWidget.getWritingAreaScrollX() : windowWidth / 2;

        // With window 1080, scrollX 0, text width 300, margin 20, previous label 200 and next
        // label 250: max(200, 320) is 320 and min(320, 1080 - 250 - 20 = 810) is 320. The offset
        // from the centre is then 540 - 320 = 220, applied as a left margin of 220 and a right
        // margin of -220.
        final int minimumBisectorX = Math.min(Math.max(calculateAdvancerButtonTextWidth(fieldAdvancerPreviousButton), writingAreaTextWidth + writingAreaTextMargin - scrollX),
                windowWidth - calculateAdvancerButtonTextWidth(fieldAdvancerNextButton) - writingAreaTextMargin);
        final int minimumBisectorXOffset = windowWidth / 2 - minimumBisectorX;
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)fieldAdvancerBisector.getLayoutParams();
        lp.setMargins(minimumBisectorXOffset, 0, -minimumBisectorXOffset, 0);
        fieldAdvancerBisector.setLayoutParams(lp);
    }

    private int calculateAdvancerButtonTextWidth(final Button button)
    {
        // Measures the button text with a paint that matches its typeface and size, then adds four
        // times the left padding and four times the right compound padding. Text width 120 with
        // paddings of 8 and 8 gives 120 + 32 + 32 = 184.
        final String buttonText = button.getText().toString();
        final Rect bounds = new Rect();
        final Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(button.getTypeface());
        paint.setTextSize(button.getTextSize());
        paint.getTextBounds(buttonText, 0, buttonText.length(), bounds);
        return bounds.width() + button.getPaddingLeft() * 4 + button.getCompoundPaddingRight() * 4;
    }

    private int calculateWritingAreaTextWidth()
    {
        // Measures the widget text at the writing area's text size resource, not at a size read
        // from the widget.
        final String writingAreaText = singleLineWidget.getText();
        final Rect bounds = new Rect();
        final Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(singleLineWidget.getTypeface());
        paint.setTextSize(getResources().getDimension(R.dimen.writing_area_text_size));
        paint.getTextBounds(writingAreaText, 0, writingAreaText.length(), bounds);
        return bounds.width();
    }

    private void setActiveCandidates(final PrescriptionLineEditorController.CandidateList candidateList)
    {
        // A null list clears the candidates. Otherwise action candidates keep their drawable and
        // text candidates keep their display name, in list order.
        this.candidateList = candidateList;
        if (candidateList == null) {
            activeCandidates = null;
            updateCandidateUI();
            return;
        }
        final List<CandidateBar.Candidate> candidates = new ArrayList<>(candidateList.candidates.size());
        for (PrescriptionLineEditorController.CandidateList.Candidate candidate : candidateList.candidates) {
            if (candidate.isAction) {
                candidates.add(new CandidateBar.ActionCandidate(candidate.id, candidate.drawableResId));
            } else {
                candidates.add(new CandidateBar.TextCandidate(candidate.id, candidate.displayName));
            }
        }

        activeCandidates = candidates;
        updateCandidateUI();
    }

    private void updateCandidateUI()
    {
        // Passes the current shown flag along with the candidates.
        candidateBarController.setCandidates(activeCandidates, shown);
    }

    private void initializeContentSpotWebView()
    {
        // Enables JavaScript and exposes one method, addMedication, to pages in the content spot
        // under the name PrescriptionPadInterface.
        contentSpotWebView.getSettings().setJavaScriptEnabled(true);
        contentSpotWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void addMedication(final String medicationId, final String doseFormId, final String strengthId)
            {
                // Ids that are not integers become null, and a missing medication id ends the
                // call.
                Integer intMedicationId = null;
                try {
                    intMedicationId = Integer.valueOf(medicationId);
                } catch (NumberFormatException e) {
                    // noop
                }
                Integer intDoseFormId = null;
                try {
                    intDoseFormId = Integer.valueOf(doseFormId);
                } catch (NumberFormatException e) {
                    // noop
                }
                Integer intStrengthId = null;
                try {
                    intStrengthId = Integer.valueOf(strengthId);
                } catch (NumberFormatException e) {
                    // noop
                }

                if (intMedicationId == null) {
                    return;
                }
                // Nothing is added before the database has loaded, or when the id matches no
                // medication.
                if (medicationsDatabase == null) {
                    return;
                }
                final MedicationsDatabase.Medication medication = medicationsDatabase.getMedication(intMedicationId, false);
                if (medication == null) {
                    return;
                }

                // A dose form the medication does not offer is dropped. A strength is kept only
                // when the dose form survives and the medication has that strength for it. So a
                // valid medication with an unknown dose form adds a line with only the medication
                // and its generic name.
                if (intDoseFormId != null && Utils.indexOf(intDoseFormId, medication.getDoseFormIds()) == -1) {
                    intDoseFormId = null;
                }
                final MedicationsDatabase.DoseForm doseForm = (intDoseFormId != null) ? medicationsDatabase.getDoseForm(intDoseFormId) : null;
                if (intStrengthId != null && (intDoseFormId == null || medication.getStrength(intDoseFormId, intStrengthId) == null)) {
                    intStrengthId = null;
                }
                final MedicationsDatabase.Strength strength = (intStrengthId != null) ? medication.getStrength(intDoseFormId, intStrengthId) : null;

                // Builds a new line from a default line and adds it through the view model, the
                // same way a history selection is added.
                final PrescriptionLine line = new PrescriptionLine(new IPrescriptionLine.Default());
                line.setMedication(medication.displayName, medication, false);
                line.setMedicationGeneric(medication.genericName);
                if (doseForm != null) {
                    line.setDoseForm(doseForm.displayName, doseForm.vocabularyTerm, intDoseFormId);
                }
                if (intStrengthId != null) {
                    line.setStrength(strength.toDisplayString(app), intStrengthId, kb, locale);
                }

                viewModel.addLine(line);
            }
        }, "PrescriptionPadInterface");
    }

    private void onMedicationsComponentSearchResultsReceived(final MedicationsDatabase.MedicationComponentsSearch search, final List<MedicationsDatabase.ComponentSearchResult> results)
    {
        // Applies only while a component search is active. An empty first page (beginIndex 0 or
        // below) hides the panel; an empty later page still shows the panel with its paging data.
        if (componentSearchPanel == null) {
            return;
        }
        if (componentSearchResultsQuickSelectData == null) {
            return;
        }
        if (results.isEmpty() && search.beginIndex <= 0) {
            componentSearchPanel.clearComponentSearchResults();
            componentSearchPanel.setVisibility(View.GONE);
        } else {
            componentSearchPanel.setComponentSearchResults(results, search.terms, search.pageSize, search.beginIndex);
            componentSearchPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showQuickSelectPanel(final PrescriptionLineEditorController.QuickSelectData data)
    {
        // Replaces the panel's selectables with wrappers over the data's item stream and
        // highlights the data's terms; the title may be null.
        if (quickSelectPanel == null) {
            return;
        }
        quickSelectData = data;
        if (data == null) {
            return;
        }
        quickSelectPanel.setSelectables(QuickSelectDataItemSelectable.forQuickSelectItems(data.itemsStream(), data.itemsDeletable), data.highlightTerms);
        quickSelectPanel.setTitle((data.title != null) ? data.title.toString() : null);
        quickSelectPanel.setVisibility(View.VISIBLE);
    }

    private void updatePrescriptionLinesScrollPositionUI(final boolean animate)
    {
        // Scrolls only when the target line lies wholly outside the viewport, either starting
        // below its bottom edge or ending above its top edge, and then centres it. For height 800,
        // scrollY 500, line top 2000 and line height 200: 2000 - 800 = 1200 > 500, so it scrolls
        // to 2000 + 100 - 400 = 1700.
        final int scrollViewHeight = scrollView.getMeasuredHeight();
        final View scrollViewContainer = scrollView.getChildAt(0);

        if (scrollToView == null) {
            return;
        }

        final int prescriptionLineTop = Utils.getTopOfViewInParent(scrollToView, scrollViewContainer);
        final int prescriptionLinesContainerHeight = scrollToView.getMeasuredHeight();
        final int scrollViewTop = scrollView.getScrollY();

        if (prescriptionLineTop - scrollViewHeight > scrollViewTop || prescriptionLineTop + prescriptionLinesContainerHeight < scrollViewTop) {
            final int scrollToY = prescriptionLineTop + prescriptionLinesContainerHeight / 2 - scrollViewHeight / 2;
            if (animate) {
                scrollView.smoothScrollTo(0, scrollToY);
            } else {
                scrollView.scrollTo(0, scrollToY);
            }
        }
    }

    private Prescription preparePrescriptionForReturn()
    {
        // Resolves the view model's prescription in place, using the knowledge base, locale and
        // application; every outgoing action passes this same object on.
        final Prescription prescription = viewModel.getPrescription();
        prescription.resolveFields(kb, locale, app);
        return prescription;
    }

    private void sendPrescription()
    {
        // Send, pharmacy, save, print, done and preview each pass the resolved prescription to one
        // view-model consumer; only the consumer differs between them.
        Single.just(preparePrescriptionForReturn())
                .doOnSuccess(viewModel.consumers.consumeSendPrescriptionRequest)
                .ignoreElement()
                .subscribe();
    }

    private void sendPrescriptionToPharmacy()
    {
        Single.just(preparePrescriptionForReturn())
                .doOnSuccess(viewModel.consumers.consumeSendPrescriptionToPharmacyRequest)
                .ignoreElement()
                .subscribe();
    }

    private void savePrescription()
    {
        Single.just(preparePrescriptionForReturn())
                .doOnSuccess(viewModel.consumers.consumeSavePrescriptionRequest)
                .ignoreElement()
                .subscribe();
    }

    private void printPrescription()
    {
        Single.just(preparePrescriptionForReturn())
                .doOnSuccess(viewModel.consumers.consumePrintPrescriptionRequest)
                .ignoreElement()
                .subscribe();
    }

    private void acceptChangesAndReturn()
    {
        Single.just(preparePrescriptionForReturn())
                .doOnSuccess(viewModel.consumers.consumeDoneRequest)
                .ignoreElement()
                .subscribe();
    }

    private void exitWithCancellation()
    {
        // Back passes a bare signal instead of the prescription, so nothing is resolved.
        Single.just(RxUtils.SIGNAL)
                .doOnSuccess(viewModel.consumers.consumeBackRequest)
                .ignoreElement()
                .subscribe();
    }

    private void showPreview()
    {
        Single.just(preparePrescriptionForReturn())
                .doOnSuccess(viewModel.consumers.consumeShowPreviewRequest)
                .ignoreElement()
                .subscribe();
    }

    private void updateInpatientUseUI()
    {
        // The checkbox appears only for inpatient encounters and shows whether the prescription's
        // usage is inpatient administration.
        final IPatientEncounter encounter = viewModel.getInput().encounter;
        if (encounter != null && encounter.getType() == IPatientEncounter.Type.Inpatient) {
            inpatientUseCheckBox.setVisibility(View.VISIBLE);
            inpatientUseCheckBox.setChecked(viewModel.getPrescription().getUsage() == IPrescription.Usage.InpatientAdministration);
        } else {
            inpatientUseCheckBox.setVisibility(View.GONE);
        }
    }

    private void updateActionBarUI()
    {
        // Workflow buttons are visible only when the input enables the workflow. Print needs a
        // complete prescription, submission allowed and printing allowed; both send buttons need
        // the same plus a service connection. Preview needs all lines complete, and save also
        // needs unsaved changes. Accept depends only on line completeness, with or without the
        // workflow.
        final boolean prescriptionLineComplete = PrescriptionHelper.isAllLinesComplete(viewModel.getPrescription());
        if (viewModel.getInput().isWorkflowEnabled) {
            if (viewModel.getPrescription().isComplete(true) && viewModel.getInput().allowSubmission) {
                Utils.setImageButtonEnabled(printButton, viewModel.getInput().allowPrinting);
                Utils.setImageButtonEnabled(sendToPharmacyButton, clientService.isConnected());
                Utils.setImageButtonEnabled(sendButton, clientService.isConnected());
            } else {
                Utils.disableImageButton(printButton);
                Utils.disableImageButton(sendToPharmacyButton);
                Utils.disableImageButton(sendButton);
            }
            if (prescriptionLineComplete) {
                Utils.enableImageButton(previewButton);
                if (viewModel.isChangedSinceLastSave()) {
                    Utils.enableImageButton(saveButton);
                } else {
                    Utils.disableImageButton(saveButton);
                }
            } else {
                Utils.disableImageButton(previewButton);
                Utils.disableImageButton(saveButton);
            }
            previewButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            printButton.setVisibility(View.VISIBLE);
            sendToPharmacyButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            previewButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            printButton.setVisibility(View.GONE);
            sendToPharmacyButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
        Utils.setImageButtonEnabled(acceptButton, prescriptionLineComplete);
    }

    private void clearQuickSelectPanel()
    {
        // Forgets the quick-select data, then empties and hides the panel if the layout has one.
        quickSelectData = null;
        if (quickSelectPanel != null) {
            quickSelectPanel.setSelectables(null, null);
            quickSelectPanel.setVisibility(View.GONE);
        }
    }

    private void clearComponentSearchPanel()
    {
        // Forgets the component search so that late results are dropped, then empties and hides
        // the panel.
        componentSearchResultsQuickSelectData = null;
        if (componentSearchPanel != null) {
            componentSearchPanel.clearComponentSearchResults();
            componentSearchPanel.setVisibility(View.GONE);
        }
    }

    private void clearAllCandidatesAndQuickSelectItems()
    {
        // Collapses the bar first, then clears the candidates and both panels. Callers read the
        // field they need before calling this.
        candidateBarController.collapse();
        setActiveCandidates(null);
        clearQuickSelectPanel();
        clearComponentSearchPanel();
    }

    @Override
    public void onGlobalLayout()
    {
        // Runs on each global layout while the pad has focus. With the bar at the top, its limit
        // is the button bar's top. Otherwise the limit is the space from the bottom of the widget
        // slot to the bottom of the main content, for example 1600 - 400 = 1200.
        if (!padHasFocus) {
            return;
        }

        if (candidateBarPositionIsTop) {
            final int actionPanelTop = buttonBar.getTop();
            candidateBar.setMaxBarHeight(actionPanelTop, shown);
            Log.v(TAG_LOGGING, "maxCandidateBarHeight: " + actionPanelTop);
        } else {
            final int candidateBarRegionTop = singleLineWidgetView.getBottom();
            final int candidateBarRegionHeight = mainContentView.getBottom() - candidateBarRegionTop;
            candidateBar.setMaxBarHeight(candidateBarRegionHeight, shown);
            Log.v(TAG_LOGGING, "maxCandidateBarHeight: " + candidateBarRegionHeight);
        }
    }

    private void loadPadFooterAdvertisingContent()
    {
        // Loads the footer HTML only once per fragment, and only when the input has a content URI.
        if (contentSpotWebViewContentLoaded || viewModel.getInput().adContentUri == null) {
            return;
        }

        // The download runs on the io scheduler with a 1 MiB (1024 * 1024 byte) disk cache. An
        // unsuccessful response or an IOException yields null, which completes the Maybe empty and
        // leaves the WebView alone; other errors are logged and swallowed.
        addDisposable(Maybe.fromCallable(() -> {
            String content = null;
            final OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.cache(new Cache(Utils.getCacheDir("adContent", requireContext()), 1024 * 1024));
            final OkHttpClient client = clientBuilder.build();
            final Request request = new Request.Builder()
                    .url(viewModel.getInput().adContentUri.toString())
                    .build();

            try {
                final Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    content = Utils.readStringFromStream(response.body().byteStream());
                }
                response.close();
            } catch (final IOException ignored) {
                // noop
            }

            return content;
        })
        .subscribeOn(Schedulers.io())
        .doOnError((Throwable throwable) -> Log.e(TAG_LOGGING, "failed to load advertising content", throwable))
        .onErrorComplete()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((String content) -> {
            // On the main thread, the WebView gets the content height converted from dp, loads the
            // HTML as base64 UTF-8 data and becomes visible. The loaded flag then stops later
            // downloads.
            final ViewGroup.LayoutParams layoutParams = contentSpotWebView.getLayoutParams();
            layoutParams.height = (int)Utils.convertDpToPixels(contentSpotHeight, app);
            contentSpotWebView.setLayoutParams(layoutParams);
            contentSpotWebView.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
            contentSpotWebView.setVisibility(View.VISIBLE);
            contentSpotWebViewContentLoaded = true;
        }));
    }

    private void showDosageCalculator(final PrescriptionLineEditorController.DosageCalculationRequest dosageCalculationRequest)
    {
        // Stores the request for the calculator callbacks. The calculator opens with the request's
        // weight, unit and business URI, or with the fallbacks below where those are null, and
        // then the pad is marked as covered and gives up focus.
        this.dosageCalculationRequest = dosageCalculationRequest;

        new DosageCalculatorFragment.Builder(R.id.dialogCode_dosageCalculator)
                .setPrescriptionLine(dosageCalculationRequest.line)
                .setDoseForm(dosageCalculationRequest.doseForm)
                .setPatientWeight(Utils.defaultValue(dosageCalculationRequest.patientWeight, resolvePatientWeight()), Utils.defaultValue(dosageCalculationRequest.patientWeightUnitCode, resolvePatientWeightUnitCode()))
                .setMedicalBusinessUri(Utils.defaultValue(dosageCalculationRequest.medicalBusinessUri, getInput().medicalBusinessUri))
                .setTimesPerDay(dosageCalculationRequest.timesPerDay)
                .build()
                .setDelegate(this)
                .show(getActivity(), DosageCalculatorFragment.TAG);

        dosageCalculatorShown = true;
        onPadFocusLost();
    }

    private BigDecimal resolvePatientWeight()
    {
        // The weight comes from the last calculator value, then the input, then the prescription;
        // it can still be null.
        BigDecimal patientWeight = (dosageCalculatorPatientWeight != null) ? dosageCalculatorPatientWeight : viewModel.getInput().patientWeight;
        patientWeight = (patientWeight != null) ? patientWeight : viewModel.getPrescription().getPatientWeightValue();
        return patientWeight;
    }

    private UnitCode resolvePatientWeightUnitCode()
    {
        // The unit comes from the last calculator unit, then the input, then the prescription, and
        // finally kilograms, so the result is never null.
        UnitCode unitCode = (dosageCalculatorPatientWeightUnitCode != null) ? UnitCode.valueOf(dosageCalculatorPatientWeightUnitCode) : null;
        unitCode = (unitCode != null) ? unitCode : viewModel.getInput().patientWeightUOM;
        unitCode = (unitCode != null) ? unitCode : viewModel.getPrescription().getPatientWeightUnitCode();
        unitCode = (unitCode != null) ? unitCode : UnitCode.KGM;
        return unitCode;
    }

    private void hideDosageCalculator(final boolean animate)
    {
        // Hides the calculator found by tag; if it is not found, nothing happens.
        final DosageCalculatorFragment dosageCalculatorFragment = (DosageCalculatorFragment)getActivity().getSupportFragmentManager().findFragmentByTag(DosageCalculatorFragment.TAG);
        if (dosageCalculatorFragment != null) {
            dosageCalculatorFragment.hide(animate);
        }
    }

    private PrescriptionLineHistoryDialogFragment getPrescriptionLineHistoryDialogFragment()
    {
        // Looks up the history dialog by the tag used when it was shown; returns null when it is
        // not open.
        return (PrescriptionLineHistoryDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(DIALOGTAG_PRESCRIPTION_HISTORY);
    }

    private void showFavoriteNamingDialog(final PrescriptionLineEditorController.AddToFavoritesRequest addToFavoritesRequest)
    {
        // Keeps the request for the naming callbacks and opens the dialog in adding mode, with the
        // suggested name, the available tags, and the request's business URI or else the input's.
        this.addToFavoritesRequest = addToFavoritesRequest;

        new FavoriteNamingDialogFragment.Builder(R.id.dialogCode_nameLineFavorite)
                .setMedicalBusinessUri(Utils.defaultValue(addToFavoritesRequest.medicalBusinessUri, getInput().medicalBusinessUri))
                .setInitialName(addToFavoritesRequest.suggestedName)
                .setForAdding(true)
                .setAllTags(addToFavoritesRequest.availableTags)
                .build()
                .setDelegate(this)
                .show(getActivity(), FavoriteNamingDialogFragment.TAG);

        onPadFocusLost();
    }

    private void showInfoDialog(final int titleResId, final int textResId)
    {
        // Shows a help dialog with the given title and text resources, rendered through the help
        // HTML templates.
        final HelpItemDialog dialog = new HelpItemDialog(getContext());
        dialog.setHelpTextResourceIds(titleResId, textResId, R.string.help_html_template, R.string.help_html_template_webview);
        dialog.show();
    }

    private void hideSoftKeyboard()
    {
        // Does nothing with a hardware keyboard or once the fragment has no context. Otherwise it
        // hides the soft keyboard for padEditText's window and clears its focus.
        if (hasHardwareKeyboard) {
            return;
        }
        final Context context = getContext();
        if (context == null) {
            return;
        }
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(padEditText.getWindowToken(), 0);
        padEditText.clearFocus();
    }

    private void showSoftKeyboard()
    {
        // With no hardware keyboard, it focuses padEditText 100 ms later and forces the soft
        // keyboard up.
        if (hasHardwareKeyboard) {
            return;
        }
        handler.postDelayed(() -> {
            padEditText.requestFocus();
            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(padEditText, InputMethodManager.SHOW_FORCED);
        }, 100);
    }

    private void hideFavoritesDialog(final boolean animate)
    {
        // Hides the favourites dialog found by tag; if it is not found, nothing happens.
        final FavoritesDialogFragment favoritesDialogFragment = (FavoritesDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(FavoritesDialogFragment.TAG);
        if (favoritesDialogFragment != null) {
            favoritesDialogFragment.hide(animate);
        }
    }

    private void showConfirmPadExitDialog()
    {
        // Editing an existing prescription uses a different message. The positive answer leads to
        // exitWithCancellation.
        final int messageResId = (viewModel.getInput().isEditing) ? R.string.text_confirm_exit_message_editing : R.string.text_confirm_exit_message;
        new AlertDialogFragment.Builder(R.id.dialogCode_confirmPadExit)
                .setDialogMessageResId(messageResId)
                .setPositiveButtonResId(R.string.text_ok)
                .setNeutralButtonResId(R.string.text_cancel)
                .setDialogTitleResId(R.string.text_confirm_exit)
                .build()
                .setDelegate(this)
                .show(getActivity(), AlertDialogFragment.TAG);
    }

    /**
     * Selecting another tab, by swipe or tap, tells the view model which field index to edit.
     */
    private final ViewPager.SimpleOnPageChangeListener activeFieldPagerOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int activeFieldIndex)
        {
            viewModel.requestSetEditingFieldPosition(activeFieldIndex);
        }
    };

    @Override
    public void onCustomPagerTabStripActiveTabClicked(final PagerTabStrip tabStrip)
    {
        // Reads the field from the view model's current fields at the pager position. Fields
        // without info are ignored, and each other field opens its own help title and text.
        final PrescriptionLineEditorController.EditingField field = viewModel.getActiveFields()[activeFieldPager.getCurrentItem()];
        if (!field.hasInfo) {
            return;
        }
        switch (field) {
            case Medication:
                showInfoDialog(R.string.help_textview_medication_title, R.string.help_textview_medication_text);
                break;
            case DoseForm:
                showInfoDialog(R.string.help_textview_dose_form_title, R.string.help_textview_dose_form_text);
                break;
            case Strength:
                showInfoDialog(R.string.help_textview_strength_title, R.string.help_textview_strength_text);
                break;
            case MedicationGeneric:
                showInfoDialog(R.string.help_textview_medication_generic_title, R.string.help_textview_medication_generic_text);
                break;
            case Dosage:
                showInfoDialog(R.string.help_textview_dosage_title, R.string.help_textview_dosage_text);
                break;
            case Route:
                showInfoDialog(R.string.help_textview_route_title, R.string.help_textview_route_text);
                break;
            case Frequency:
                showInfoDialog(R.string.help_textview_frequency_title, R.string.help_textview_frequency_text);
                break;
            case Duration:
                showInfoDialog(R.string.help_textview_duration_title, R.string.help_textview_duration_text);
                break;
            case AuxInfo:
                showInfoDialog(R.string.help_textview_aux_info_title, R.string.help_textview_aux_info_text);
                break;
            case Quantity:
                showInfoDialog(R.string.help_textview_quantity_title, R.string.help_textview_quantity_text);
                break;
            case AdditionalInstructions:
                showInfoDialog(R.string.help_textview_addl_instr_title, R.string.help_textview_addl_instr_text);
                break;
            case Refills:
                showInfoDialog(R.string.help_textview_refills_title, R.string.help_textview_refills_text);
                break;
            case ShorthandDoseSlot1:
                showInfoDialog(R.string.help_textview_shorthand_dose_slot1_title, R.string.help_textview_shorthand_dose_slot1_text);
                break;
            case ShorthandDoseSlot1Instructions:
                showInfoDialog(R.string.help_textview_shorthand_dose_slot1_instructions_title, R.string.help_textview_shorthand_dose_slot1_instructions_text);
                break;
            case ShorthandDoseSlot2:
                showInfoDialog(R.string.help_textview_shorthand_dose_slot2_title, R.string.help_textview_shorthand_dose_slot2_text);
                break;
            case ShorthandDoseSlot2Instructions:
                showInfoDialog(R.string.help_textview_shorthand_dose_slot2_instructions_title, R.string.help_textview_shorthand_dose_slot2_instructions_text);
                break;
            case ShorthandDoseSlot3:
                showInfoDialog(R.string.help_textview_shorthand_dose_slot3_title, R.string.help_textview_shorthand_dose_slot3_text);
                break;
            case ShorthandDoseSlot3Instructions:
                showInfoDialog(R.string.help_textview_shorthand_dose_slot3_instructions_title, R.string.help_textview_shorthand_dose_slot3_instructions_text);
                break;
            case ShorthandDoseSlot4:
                showInfoDialog(R.string.help_textview_shorthand_dose_slot4_title, R.string.help_textview_shorthand_dose_slot4_text);
                break;
            case ShorthandDoseSlot4Instructions:
                showInfoDialog(R.string.help_textview_shorthand_dose_slot4_instructions_title, R.string.help_textview_shorthand_dose_slot4_instructions_text);
                break;
        }
    }

}
