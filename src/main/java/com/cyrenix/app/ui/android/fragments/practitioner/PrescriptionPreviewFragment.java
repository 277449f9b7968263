package com.cyrenix.app.ui.android.fragments.practitioner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.ErrorDialogFragment;
import com.valvovex.apps.android.cyrenix.PharmacyChooserActivity;
import com.valvovex.apps.android.cyrenix.ProgressDialogFragment;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SendToPharmacyFragment;
import com.valvovex.apps.android.cyrenix.SignatureDialogFragment;
import com.valvovex.apps.android.cyrenix.SimpleListViewDialogFragment;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentWithInputOutputBase;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.views.HelpItemDialog;
import com.valvovex.apps.android.cyrenix.common.views.HelpOverlayView;
import com.valvovex.apps.android.cyrenix.common.views.SignaturePadExt;
import com.valvovex.apps.android.cyrenix.helpers.DeliveryMethod;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;
import com.valvovex.apps.android.cyrenix.operations.GeneratePrescriptionPDFOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.DefaultDocumentModel;
import com.valvovex.apps.android.cyrenix.template.EmbeddedObject;
import com.valvovex.apps.android.cyrenix.template.OnPrintFinishedListener;
import com.valvovex.apps.android.cyrenix.template.PageInfo;
import com.valvovex.apps.android.cyrenix.template.PrescriptionDocumentModel;
import com.valvovex.apps.android.cyrenix.views.DocumentPageView;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Implements the pharmacy sheet, print-completion and dialog listener interfaces so that every
 * step of the print and send flows calls back into this fragment. Dialogs get the fragment as
 * listener in openDialog, and reattachDialogEventListeners sets it again on dialogs the fragment
 * manager restored.
 */
public class PrescriptionPreviewFragment extends FragmentWithInputOutputBase<PrescriptionPreviewFragmentViewModel.Input, PrescriptionPreviewFragmentViewModel.Output, PrescriptionPreviewFragmentViewModel>
        implements SendToPharmacyFragment.EventListener, OnPrintFinishedListener, ExtendedDialogFragment.EventListener {
    /**
     * Returned from getViewModelFactory, so the base class builds the view model with this
     * injected factory.
     */
    @Inject
     PrescriptionPreviewFragmentViewModel.Factory viewModelFactory;

    /**
     * Fragment-manager tags under which the confirmation dialogs are added; each dialog kind has
     * its own tag.
     */
    private static final String DIALOGTAG_CONFIRMCLEARDRAWINGS = "com.valvovex.tag.CONFIRMCLEARDRAWINGS";
    private static final String DIALOGTAG_CONFIRMPRESCRIPTIONPRINTED = "com.valvovex.tag.CONFIRMPRESCRIPTIONPRINTED";
    private static final String DIALOGTAG_CONFIRMPRESCRIPTIONSENT = "com.valvovex.tag.CONFIRMPRESCRIPTIONSENT";
    private static final String DIALOGTAG_CONFIRMCONNECTIVITYLOST = "com.valvovex.tag.CONFIRMCONNECTIVITYLOST";
    private static final String DIALOGTAG_SHOWPRINTAFTERSEND = "com.valvovex.tag.SHOWPRINTAFTERSEND";

    /**
     * Request codes given to startActivityForResult and switched on in processActivityResult; they
     * must stay distinct so each result reaches the right branch.
     */
    private static final int REQUESTCODE_SENDPRESCRIPTION = 2;
    private static final int REQUESTCODE_SAVEPDF = 30;
    private static final int REQUESTCODE_CHOOSEPHARMACY = 40;

    /**
     * Views bound by ButterKnife from fragment_prescription_preview; onCreateView uses them right
     * after super.onCreateView returns, so they are bound by then.
     */
    @BindView(R.id.layout_top)
    ViewGroup topView;
    @BindView(R.id.layout_loading_overlay)
    View loadingOverlay;

    @BindView(R.id.button_toggle_shorthand)
    Button toggleShorthandButton;
    @BindView(R.id.button_toggle_allow_brands)
    Button allowBrandsButton;
    @BindView(R.id.button_template)
    ImageButton switchTemplateButton;
    @BindView(R.id.button_sign)
    ImageButton updateSignatureButton;
    @BindView(R.id.button_freedraw)
    ImageButton freeDrawButton;
    @BindView (R.id.button_language)
    ImageButton changeLanguageButton;

    /**
     * Shown by the help button and hidden by back; while it is visible, touches on it arrive as
     * EventBus events in onHelpOverlayTouched.
     */
    @BindView(R.id.layout_help_overlay)
    HelpOverlayView helpOverlayView;

    @BindView(R.id.layout_freedraw_action_panel)
    View freedrawActionPanelView;

    /**
     * Drawing surface laid over the current page in free-draw mode; on accept its strokes become a
     * DocumentPageDrawing for the selected page.
     */
    @BindView(R.id.freedraw_overlay)
    SignaturePadExt freedrawOverlayPad;
    @BindView(R.id.button_freedraw_accept)
    ImageButton freedrawAcceptButton;

    /**
     * Collapsed by shifting it left by the width of the buttons view, so a negative translationX
     * is how the code tells that the sidebar is collapsed.
     */
    @BindView(R.id.layout_side_action_panel)
    View sideActionPanelView;

    @BindView(R.id.layout_side_action_panel_buttons)
    View sideActionPanelButtonsView;

    @BindView(R.id.button_sidebar_collapser)
    ImageButton sidebarCollapserImageButton;

    @BindView(R.id.layout_bottom_action_panel)
    View actionPanelView;

    @BindView(R.id.button_print)
    ImageButton printButton;

    @BindView(R.id.button_send_to_pharmacy)
    ImageButton sendToPharmacyButton;

    @BindView(R.id.button_send)
    ImageButton sendButton;

    @BindView(R.id.button_share)
    ImageButton shareButton;

    /**
     * Serves two purposes: for inpatient encounters it sets the prescription's usage, and
     * otherwise it stores the per-user end-visit preference.
     */
    @BindView(R.id.checkbox_end_visit_after_send_print)
    CheckBox endVisitAfterSendOrPrintCheckBox;

    @BindView(R.id.pager)
    ViewPager pager;

    @Inject
    CyreNixApplication app;

    @Inject
    APIClientService clientService;

    @Inject
    PatientService patientService;

    @Inject
    Environments environments;

    /**
     * Set once initialization finishes; connectivity changes that arrive before then are ignored,
     * so updateBottomActionButtonsUI never runs before the prescription is loaded.
     */
    private boolean initialized;

    /**
     * Reads pageInfo for its page count; refreshPrescriptionView clears its views so the pager
     * rebuilds every page.
     */
    private PrescriptionPagerAdapter pagerAdapter = new PrescriptionPagerAdapter();

    /**
     * Cached resource instance for the authenticated user (and their associated medical business, e.g. the practice
     * were they work).
     */
    private Resource authenticatedUserResource;

    /**
     * Cached business object for the authenticated user (and their associated medical business, e.g. the practice
     * were they work).
     */
    private IPerson authenticatedUser;

    /**
     * The uri of the authenticated user instance.
     */
    private Uri authenticatedUserUri;

    /**
     * The uri of the authenticated user's medical business instance (including its address and other
     * details).
     */
    private Uri authenticatedUserMedicalBusinessUri;

    /**
     * The list of pages prepared for the current prescription document.
     */
    private List<PageInfo> pageInfo;

    /**
     * Resolved in onCreateView and replaced by the language dialog; used for page layout,
     * printing, PDF generation and the persist request.
     */
    private Locale preferredLanguage;

    /**
     * Display-string source passed to layout, print and page views; created once per view in
     * onCreateView.
     */
    private DisplayStringsKnowledgeBase kb;

    /**
     * Rectangle of the page as reported by a DocumentPageView through the adapter's delegate
     * callback; enterFreeDrawingMode sizes the overlay pad from it, so it stays null until a page
     * view has reported.
     */
    private Rect documentPageRect;

    /**
     * Shared easing for the 200 ms sidebar slide animations.
     */
    private final TimeInterpolator easing = new AccelerateDecelerateInterpolator();

    /**
     * Passes the view model class and the Input class to the base class, which uses them with the
     * factory and the input argument.
     */
    public PrescriptionPreviewFragment () {
        super (PrescriptionPreviewFragmentViewModel.class, PrescriptionPreviewFragmentViewModel.Input.class);
    }

    /**
     * The input is stored as a fragment argument and read back later through viewModel.getInput(),
     * for example by isSendPrescriptionToServer.
     */
    public static PrescriptionPreviewFragment newInstance(PrescriptionPreviewFragmentViewModel.Input input) {
        PrescriptionPreviewFragment fragment = new PrescriptionPreviewFragment();
        addInputArgument(input, fragment);
        return fragment;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_prescription_preview;
    }

    /**
     * Builds the view, caches user data, hides the panels until setup is done and subscribes to
     * initialization, action requests and loading state.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Lets this view's state be saved and restored together with its parent hierarchy.
        v.setSaveFromParentEnabled(true);

        // The authenticated user, resource and URIs are cached once per view creation; later
        // methods read these fields instead of asking the application again.
        authenticatedUserResource = app.getAuthenticatedUserResource();
        authenticatedUser = app.getAuthenticatedUser();
        authenticatedUserUri = app.getAuthenticatedUserUri();
        authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
        kb = new ContextBasedPrescriptionsKnowledgeBase(getActivity());

        // Only a fresh start selects page 1; on restore the view model keeps the page that was
        // selected before.
        if (savedInstanceState == null) {
            viewModel.setSelectedPage(1);   // IMPORTANT: page numbers are 1-based!!!
        }

        // The action, checkbox and free-draw views start hidden, and the initialized subscription
        // below decides which of them appear.
        actionPanelView.setVisibility(View.GONE);
        endVisitAfterSendOrPrintCheckBox.setVisibility(View.GONE);
        freedrawActionPanelView.setVisibility(View.GONE);
        freedrawOverlayPad.setVisibility(View.GONE);

        // The listener enables the accept button on the first stroke and disables it when the pad
        // is cleared.
        freedrawOverlayPad.setOnSignedListener(new PrescriptionPageDrawingPadListener());

        // Everything that needs the prescription, patient, encounter or template runs inside this
        // callback, after the view model reports it is initialized.
        addDisposable(viewModel.observables.initialized()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The language falls through three sources: the patient's BCP 47 tag, then the
                    // saved language for this document type and user, then the activity's locale.
                    // A patient with no usable tag gives null, so the next source is tried.
                    preferredLanguage = (viewModel.getPatient() != null)
                            ? LocalesHelper.getLocaleForBCP47LanguageTag(viewModel.getPatient().getPreferredLanguage(), app)
                            : null;

                    if (preferredLanguage == null) {
                        preferredLanguage = PreferencesHelper.getDocumentTypeLanguage(viewModel.getPrescriptionDocumentTypeUri(), authenticatedUserUri, getContext());
                    }

                    if (preferredLanguage == null) {
                        preferredLanguage = LocalesHelper.getContextLocale(getActivity());
                    }

                    // In exit-after-action mode the bottom panel and the checkbox stay hidden.
                    if (isFinishActivityOnActionPerformed()) {
                        actionPanelView.setVisibility(View.GONE);
                        endVisitAfterSendOrPrintCheckBox.setVisibility(View.GONE);
                    } else {
                        // These are defaults only; updateBottomActionButtonsUI at the end of this
                        // callback recomputes the visibility of print, send, pharmacy and share
                        // for prescribers and hides them for everyone else.
                        shareButton.setVisibility(View.GONE);

                        if (isSendPrescriptionToServer()) {
                            sendButton.setVisibility(View.VISIBLE);
                            sendToPharmacyButton.setVisibility(canSendPrescriptionToPharmacy() ? View.VISIBLE : View.GONE);
                        }
                        else {
                            sendButton.setVisibility(View.GONE);
                            sendToPharmacyButton.setVisibility(View.GONE);
                        }

                        // Print is offered only when PDF and print are supported and the user is
                        // the prescriber.
                        int printButtonVisibility = (viewModel.isPdfAndPrintSupported() && viewModel.isUserIsPrescriber()) ? View.VISIBLE : View.GONE;
                        printButton.setVisibility(printButtonVisibility);

                        actionPanelView.setVisibility(View.VISIBLE);
                        endVisitAfterSendOrPrintCheckBox.setVisibility((viewModel.isUserIsPrescriber())?View.VISIBLE:View.GONE);
                    }

                    // For inpatient encounters the checkbox is relabeled and mapped onto usage:
                    // checked means InpatientAdministration and unchecked means
                    // PatientInstruction. The change is made only on the in-memory prescription,
                    // and it is saved with the next persist.
                    if ((viewModel.getEncounter() != null) && (viewModel.getEncounter().getType() == IPatientEncounter.Type.Inpatient)) {
                        endVisitAfterSendOrPrintCheckBox.setText(R.string.text_patient_dashboard_vip_prescriptions_inpatient_use);
                        endVisitAfterSendOrPrintCheckBox.setChecked(viewModel.getPrescription().getUsage() == IPrescription.Usage.InpatientAdministration);
                        endVisitAfterSendOrPrintCheckBox.setOnCheckedChangeListener((compoundButton, value) -> {
                            viewModel.getPrescription().setUsage(
                                    value ? IPrescription.Usage.InpatientAdministration : IPrescription.Usage.PatientInstruction);
                        });
                    }
                    else {
                        // Otherwise the checkbox reflects and writes the per-user preference for
                        // ending the visit after a send or print.
                        endVisitAfterSendOrPrintCheckBox.setText(R.string.text_end_visit_after_send_print);
                        endVisitAfterSendOrPrintCheckBox.setChecked(PreferencesHelper.isEndVisitAfterPrescriptionsSentOrPrinted(authenticatedUserUri, app));
                        endVisitAfterSendOrPrintCheckBox.setOnCheckedChangeListener((compoundButton, value) -> PreferencesHelper.saveEndVisitAfterPrescriptionsSentOrPrinted(value, authenticatedUserUri, app));
                    }

                    // Runs after the defaults above so that the enabled and visible state follows
                    // the prescription status and connectivity.
                    updateBottomActionButtonsUI();

                    // The collapse waits for the first global layout because
                    // collapseOrExpandSidebarPanel translates by the measured width of the buttons
                    // view, which is still 0 before layout.
                    if (!PreferencesHelper.getDocumentPreviewSidebarExpansionState(app)) {
                        sideActionPanelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                sideActionPanelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);   // Ensure we only collapse the panel with all components initialized and with their measured sizes set.
                                collapseOrExpandSidebarPanel(false, true);
                            }
                        });
                    }

                    // The page listener is added before the adapter is set, so the page selected
                    // when the adapter is attached is reported to the view model.
                    pager.addOnPageChangeListener(new PrescriptionPagerOnPageChangeListener());
                    pager.setAdapter(pagerAdapter);

                    // From here on, connectivity changes in onResume may refresh the bottom
                    // buttons.
                    initialized = true;

                    // Each time a template is made active, the pages are laid out again and the
                    // side buttons refreshed; the subscription is made here so that the fields
                    // above are already set.
                    subscribeHelperMainThread(viewModel.observables.activeDocumentTemplate(), p -> {
                        refreshPrescriptionView(true);
                        updateSideActionButtonsUI();
                    });
                }));

        // Action requests are handled only once the fragment is resumed. explicitSendToServer is
        // reset first, so each action sets only the flags it needs.
        addDisposable(viewModel.observables.processActionRequests()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> doWhenResumed(() -> {
                    viewModel.setExplicitSendToServer(false);

                    switch (action) {
                        case Print:
                            Log.v("cyrenix.log.prescription", "handleIntentAction: INTENT_ACTION_PRINT_PRESCRIPTION");
                            // Printing is posted to a later turn of the main loop and checks
                            // isResumed_ again, because the fragment may have paused in between.
                            new Handler().post(() -> {
                                if (isResumed_()) {
                                    viewModel.setOperationInProgress(true);
                                    printPrescription();
                                }
                            });
                            break;

                        // With the explicit-save flag set, onSaveToServerSuccess shows the saved
                        // toast and may finish, instead of printing or finishing silently.
                        case Save:
                            Log.v("cyrenix.log.prescription", "handleIntentAction: INTENT_ACTION_SAVE_PRESCRIPTION");
                            viewModel.setOperationInProgress(true);
                            viewModel.setExplicitSaveToServerAction(true);
                            savePrescriptionToServer();
                            break;

                        // Only opens the file picker; the PDF is generated when the picker returns
                        // REQUESTCODE_SAVEPDF.
                        case SaveToPDF:
                            Log.v("cyrenix.log.prescription", "handleIntentAction: INTENT_ACTION_SAVE_PRESCRIPTION_TO_PDF");
                            viewModel.setOperationInProgress(true);
                            savePrescriptionToPDF();
                            break;

                        case Send:
                            Log.v("cyrenix.log.prescription", "handleIntentAction: INTENT_ACTION_SEND_PRESCRIPTION");

                            // Without a network, the connectivity dialog opens and the operation
                            // is never marked in progress, so the buttons stay usable.
                            if (!Utils.isNetworkConnectivityAvailable(getContext())) {
                                openNetworkConnectivityLostDialog();
                                break;
                            }

                            viewModel.setOperationInProgress(true);
                            viewModel.setExplicitSendToServer(true);
                            sendPrescription(false);
                            break;

                        // If a signature is needed, the signature dialog's positive callback sets
                        // explicitSendToServer and opens the pharmacy sheet after the signature is
                        // saved.
                        case SendToPharmacy:
                            Log.v("cyrenix.log.prescription", "handleIntentAction: INTENT_ACTION_SEND_PRESCRIPTION_TO_PHARMACY");

                            if (!Utils.isNetworkConnectivityAvailable(getContext())) {
                                openNetworkConnectivityLostDialog();
                                break;
                            }

                            viewModel.setOperationInProgress(true);
                            if (signatureRequired()) {
                                openSignatureDialog(R.id.dialogCode_signPrescriptionForSendToPharmacy, R.string.text_write_signature_to_send);
                            }
                            else {
                                viewModel.setExplicitSendToServer(true);
                                choosePharmacy();
                            }
                            break;

                        // Same as Send except that forceShare is true, which skips the server
                        // workflow in sendPrescription and goes straight to PDF generation and the
                        // share chooser.
                        case Share:
                            Log.v("cyrenix.log.prescription", "handleIntentAction: INTENT_ACTION_SHARE_PRESCRIPTION");

                            if (!Utils.isNetworkConnectivityAvailable(getContext())) {
                                openNetworkConnectivityLostDialog();
                                break;
                            }

                            viewModel.setOperationInProgress(true);
                            viewModel.setExplicitSendToServer(true);
                            sendPrescription(true);
                            break;
                    }
                })));

        // The loading overlay fades in or out with the initializing state; the distinct variant
        // skips repeated equal values, so a fade is not restarted.
        subscribeHelperMainThreadDistinct(viewModel.observables.initializing(), RxUtils.fadeInOrOutView(loadingOverlay));

        // Dialogs and the pharmacy sheet restored by the fragment manager lose their listener, so
        // it is set again here.
        reattachDialogEventListeners();

        return v;
    }

    /**
     * Replays any stored activity result first, then drains queued operation results, then resumes
     * deferred print steps and listens for connectivity and EventBus events.
     */
    @Override
    public void onResume () {
        super.onResume();

        if (viewModel.isHasPendingActivityResult()) {
            processActivityResult(viewModel.getPendingActivityResultRequestCode(), viewModel.getPendingActivityResultResultCode(), viewModel.getPendingActivityData());
            // Cleared right after processing so that the same result is not replayed on the next
            // resume.
            viewModel.clearPendingActivityResult();
        }

        // startWith(SIGNAL) drains at once any operation results queued while the fragment was
        // paused; each later emission drains the queue again.
        addDisposable(viewModel.observables.operationResultAvailable()
                .startWith(RxUtils.SIGNAL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> consumeAPIClientOperationResults()));

        // A print that finished while the fragment was paused set this flag, so the
        // printed-confirmation dialog is shown now that the fragment can show dialogs.
        if (viewModel.isSubmitPrescriptionOnResumeFragments()) {
            viewModel.setSubmitPrescriptionOnResumeFragments(false);
            showConfirmPrescriptionPrintedDialog();
        }
        else if (viewModel.isFinishAfterPrint()) {
            setPrescriptionAndFinish(false, true);
        }

        // Send, pharmacy and share are enabled only while online, so the bottom buttons are
        // recomputed on each connectivity change after setup.
        addDisposable(clientService.observables.serviceConnectedDistinct()
                .skip(1)    // When subscribing to behavior subjects, we don't care what the current status is, only what it changed to in the future.
                .subscribe(connected -> {
                    if (initialized) {
                        updateBottomActionButtonsUI();
                    }
                }));

        // Registered only while resumed and unregistered in onPause, so help overlay events are
        // delivered only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause () {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * With pageInfo null, getCount returns 0, and clearing the adapter's views without a new
     * layout makes the pager drop every page before the view goes away.
     */
    @Override
    public void onDestroyView() {
        pageInfo = null;
        refreshPrescriptionView(false);
        super.onDestroyView();
    }

    /**
     * A result that arrives while the fragment is not resumed is stored in the view model and
     * processed in onResume, so its dialogs and fragment transactions run in the resumed state.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (isResumed_()) {
            processActivityResult(requestCode, resultCode, data);
        }
        else {
            viewModel.setPendingActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back is handled in priority order: close the help overlay, then close the pharmacy sheet,
     * then return saving changes if the prescription was updated, and otherwise exit.
     */
    public void onBackPressed () {
        if (helpOverlayView.getVisibility() == View.VISIBLE) {
            helpOverlayView.setVisibility(View.GONE);
        }
        else {
            if (viewModel.isSendToPharmacyFragmentShown()) {
                viewModel.setOperationInProgress(false);
                hideSendToPharmacyFragment();
            } else {
                if (viewModel.isPrescriptionUpdated()) {
                    viewModel.setOperationInProgress(false);
                    setPrescriptionAndFinish(true, false);
                } else {
                    finish(true);
                }
            }
        }
    }

    /**
     * Canceling the print-after-send dialog works like answering No: the screen finishes with
     * askToPrint true.
     */
    @Override
    public void onDialogCanceled (int dialogCode) {
        switch (dialogCode) {
            case R.id.dialogCode_printAfterSend:
                viewModel.setOperationInProgress(false);
                setPrescriptionAndFinish(false, true);
                break;

            // A canceled signature clears the busy state; in exit-after-action mode the screen
            // leaves, since the requested action cannot go on.
            case R.id.dialogCode_signPrescriptionForPrint:
            case R.id.dialogCode_signPrescriptionForSend:
            case R.id.dialogCode_signPrescriptionForShare:
            case R.id.dialogCode_signPrescriptionForSendToPharmacy:
                viewModel.setOperationInProgress(false);
                if (isFinishActivityOnActionPerformed()) {
                    finish(true);
                }
                break;

            // An unknown patient record ends the screen whether the dialog is canceled or
            // confirmed.
            case R.id.errorDialogCode_unknownPatientRecord:
                finish(true);
                break;
        }
    }

    /**
     * A No answer mostly just clears the busy state; only print-after-send also finishes, with
     * askToPrint true.
     */
    @Override
    public void onDialogNegativeAction (int dialogCode, Bundle extras) {
        switch (dialogCode) {
            case R.id.dialogCode_confirmCannotSendPrescriptionSaveInstead:
            case R.id.dialogCode_confirmPrescriptionPrinted:
            case R.id.dialogCode_confirmPrescriptionSent:
            case R.id.dialogCode_signPrescriptionForPrint:
            case R.id.dialogCode_signPrescriptionForSend:
            case R.id.dialogCode_signPrescriptionForSendToPharmacy:
            case R.id.dialogCode_signPrescriptionForShare:
                viewModel.setOperationInProgress(false);
                break;

            case R.id.dialogCode_printAfterSend:
                viewModel.setOperationInProgress(false);
                setPrescriptionAndFinish(false, true);
                break;
        }
    }

    /**
     * Continues the flow picked by each dialog code, using the dialog's extras for the chosen
     * template, signature or language.
     */
    @Override
    public void onDialogPositiveAction (int dialogCode, Bundle extras) {
        switch (dialogCode) {
            case R.id.dialogCode_chooseDocumentTemplate:
                // The chosen template name goes to the view model; the activeDocumentTemplate
                // subscription in onCreateView lays out the pages again whenever a template is
                // made active.
                Single.just(SimpleListViewDialogFragment.getSelection(extras))
                        .doOnSuccess(viewModel.consumers.consumeSelectedDocumentTemplateName)
                        .subscribe();
                break;

            case R.id.dialogCode_confirmCannotSendPrescriptionSaveInstead:
                // The flag is cleared so that onSaveToServerSuccess takes a later branch rather
                // than the explicit-save toast branch.
                viewModel.setExplicitSaveToServerAction(false);
                savePrescriptionToServer();
                break;

            case R.id.dialogCode_confirmClearPrescriptionPageDrawings:
                // Only the drawings of the selected page are removed, both from the view model
                // list and from storage. The removed items are the same instances the list holds,
                // as getDrawingsForCurrentPage collects them from it.
                List<DocumentPageDrawing> pageDrawings = getDrawingsForCurrentPage();
                viewModel.getDrawings().removeAll(pageDrawings);

                // Clear persisted (if any) drawings from the prescription page.
                PreferencesHelper.removeDocumentPageDrawings(pageDrawings, authenticatedUserUri, getContext());

                freedrawOverlayPad.clear();
                // No new layout is needed; the page views are rebuilt from the updated drawings
                // list.
                refreshPrescriptionView(false);
                break;

            // Confirms the print by marking the prescription Unfilled and persisting it. With no
            // other flag set, success then finishes with askToPrint true, because the status is
            // Unfilled.
            case R.id.dialogCode_confirmPrescriptionPrinted:
                viewModel.getPrescription().setStatus(IPrescription.Status.Unfilled);
                persistPrescription();
                break;

            case R.id.dialogCode_confirmPrescriptionSent:
                // When the server workflow is allowed, the prescription becomes Unfilled and, for
                // prescribers, askToPrintAfterSend makes the save success show the
                // print-after-send dialog. Otherwise, in exit-after-action mode, the screen
                // finishes directly.
                if (isSendPrescriptionToServer() && canSendPrescriptionToCyreNix()) {
                    viewModel.getPrescription().setStatus(IPrescription.Status.Unfilled);
                    if (viewModel.isUserIsPrescriber()) {
                        viewModel.setAskToPrintAfterSend(true);
                    }
                    persistPrescription();
                }
                else if (isFinishActivityOnActionPerformed()) {
                    viewModel.setOperationInProgress(false);
                    setPrescriptionAndFinish(false, true);
                }
                break;

            case R.id.dialogCode_printAfterSend:
                // finishAfterPrint makes onPrintFinished, and onResume after returning from the
                // print UI, finish the screen.
                viewModel.setFinishAfterPrint(true);
                printPrescription();
                break;

            case R.id.dialogCode_signPrescription:
            case R.id.dialogCode_signPrescriptionForPrint:
            case R.id.dialogCode_signPrescriptionForSend:
            case R.id.dialogCode_signPrescriptionForSendToPharmacy:
            case R.id.dialogCode_signPrescriptionForShare:
                // The follow-up is taken from the dialog code: for example,
                // dialogCode_signPrescriptionForShare gives sendAfterSave and forceShare true, so
                // sendPrescription(true) runs once the bitmap is stored. The plain sign button's
                // code matches no flag and only clears the busy state.
                Bitmap signatureBitmap = SignatureDialogFragment.getSignatureBitmap(extras);

                final boolean printAfterSave = (R.id.dialogCode_signPrescriptionForPrint == dialogCode);
                final boolean sendAfterSave = (R.id.dialogCode_signPrescriptionForSend == dialogCode || R.id.dialogCode_signPrescriptionForShare == dialogCode);
                final boolean forceShare = (R.id.dialogCode_signPrescriptionForShare == dialogCode);
                final boolean sendToPharmacyAfterSave = (R.id.dialogCode_signPrescriptionForSendToPharmacy == dialogCode);

                // The bitmap is saved through a callback; after it is saved, signatureRequired
                // returns false, so the continued action does not ask again.
                PreferencesHelper.saveSignatureBitmapFile(signatureBitmap, authenticatedUserUri, getContext(), new PreferencesHelper.OnSignatureBitmapSavedListener() {
                    @Override
                    public void onSignatureBitmapSaved(Bitmap bitmap) {
                        // Page views are rebuilt without a new layout after the signature changes.
                        refreshPrescriptionView(false);
                        if (printAfterSave) {
                            printPrescription();
                        }
                        else if (sendAfterSave) {
                            sendPrescription(forceShare);
                        }
                        else if (sendToPharmacyAfterSave) {
                            viewModel.setExplicitSendToServer(true);
                            choosePharmacy();
                        }
                        else {
                            viewModel.setOperationInProgress(false);
                        }
                    }

                    @Override
                    public void onSignatureBitmapSaveFailed(Bitmap bitmap, IOException ex) {
                        // A storage failure is reported in an error dialog and the requested
                        // action does not continue.
                        openErrorDialog(getString(R.string.text_error_store_signature, ex.getMessage()), ex, -99);
                    }
                });
                break;

            case R.id.dialogCode_switchLanguage:
                // The selection is the supported locale string from the dialog's first list,
                // parsed back into a Locale.
                Locale selectedLanguage = LocalesHelper.getLocaleForSupportedLocaleString(SimpleListViewDialogFragment.getSelection(extras));

                // Saved per document type and user, so the next open picks it up in the second
                // step of the language fallback in onCreateView.
                PreferencesHelper.saveDocumentTypeLanguage(viewModel.getPrescriptionDocumentTypeUri(), selectedLanguage, authenticatedUserUri, getContext());

                preferredLanguage = selectedLanguage;

                refreshPrescriptionView(true);
                break;


            case R.id.errorDialogCode_unknownPatientRecord:
                finish(true);
                break;
        }
    }

    /**
     * Called by EventBus while resumed; shows the help text for the element hit under the touch,
     * resolving view ids through R.id.
     */
    @Subscribe
    public void onHelpOverlayTouched(HelpOverlayView.OnHelpOverlayTouchedEvent touchEvent) {
        HelpItemDialog.showHelpDialogForHitEvent(touchEvent, topView, R.id.class, getActivity());
    }

    /**
     * With finishAfterPrint set, the screen finishes whatever the print job's outcome. Otherwise a
     * canceled or failed job counts as canceled. Non-assistants whose prescription can go to the
     * server are asked to confirm the print, right away if resumed or else deferred to onResume.
     * Everyone else just clears the busy state and, in exit-after-action mode, exits, passing
     * printCanceled as the exit flag.
     */
    @Override
    public void onPrintFinished (PrintJob printJob) {
        if (viewModel.isFinishAfterPrint()) {
            viewModel.setOperationInProgress(false);
            setPrescriptionAndFinish(false, true);
        }
        else {
            int printJobState = printJob.getInfo().getState();
            boolean printCanceled = ((PrintJobInfo.STATE_CANCELED == printJobState) || (PrintJobInfo.STATE_FAILED == printJobState));

            Log.d("cyrenix.log.prescription", "onPrintFinished called; printJobState=" + printJobState + ", printCanceled=" + printCanceled);

            if (!viewModel.isUserIsPrescriberAssistant() && isSendPrescriptionToServer() && canSendPrescriptionToCyreNix()) {
                if (isResumed_()) {
                    showConfirmPrescriptionPrintedDialog();
                }
                else {
                    viewModel.setSubmitPrescriptionOnResumeFragments(true);
                }
            }
            else {
                viewModel.setOperationInProgress(false);
                if (isFinishActivityOnActionPerformed()) {
                    finish(printCanceled);
                }
            }
        }
    }

    @Override
    public void onSendToPharmacyDialogRequestCancel() {
        viewModel.setOperationInProgress(false);
        hideSendToPharmacyFragment();
    }

    /**
     * Opens the pharmacy chooser for in-store pickup, centered on the medical business's location
     * and without map directions; the result comes back as REQUESTCODE_CHOOSEPHARMACY and is
     * passed on to the sheet.
     */
    @Override
    public void onSendToPharmacyDialogRequestChoosePharmacy() {
        Intent chooserIntent = new Intent(requireContext(), PharmacyChooserActivity.class);
        chooserIntent.putExtra("com.valvovex.extra.deliveryMethod", DeliveryMethod.PickUpInStore.toString());
        chooserIntent.putExtra("com.valvovex.extra.USER_LOCATION", UserHelper.getGeoLocation((Resource) UserHelper.getMedicalBusiness(authenticatedUserResource)));
        chooserIntent.putExtra("com.valvovex.extra.allowMapDirections", false);
        startActivityForResult(chooserIntent, REQUESTCODE_CHOOSEPHARMACY);
    }

    /**
     * An assistant's prescription stays New and a prescriber's becomes Unfilled. If a signature is
     * still needed, the signature callback for this code opens the pharmacy sheet again, so the
     * pharmacy is chosen once more after signing.
     */
    @Override
    public void onSendToPharmacyDialogPharmacySelected(IPharmacy.Default pharmacy) {
        hideSendToPharmacyFragment();
        viewModel.getPrescription().setDefaultFulfilledBy(pharmacy);

        if (viewModel.isUserIsPrescriberAssistant()) {
            viewModel.getPrescription().setStatus(IPrescription.Status.New);
        }
        else {
            viewModel.getPrescription().setStatus(IPrescription.Status.Unfilled);
        }

        if (signatureRequired()) {
            openSignatureDialog(R.id.dialogCode_signPrescriptionForSendToPharmacy, R.string.text_write_signature_to_send);
        }
        else {
            // Only prescribers are asked to print after the save succeeds.
            if (viewModel.isUserIsPrescriber()) {
                viewModel.setAskToPrintAfterSend(true);
            }

            persistPrescription();
        }
    }

    /**
     * These accessors read the fixed input given to newInstance; they do not change while the
     * fragment lives.
     */
    private boolean isSendPrescriptionToServer() {
        return viewModel.getInput().sendPrescriptionToServer;
    }

    private boolean isAllowSaving () {
        return viewModel.getInput().allowSaving;
    }

    private boolean isFinishActivityOnActionPerformed() {
        return viewModel.getInput().exitAfterActionPerformed;
    }

    /**
     * True when the prescription itself is workflow-managed or when the user is a prescriber's
     * assistant.
     */
    private boolean isCyreNixWorkflowManaged() {
        return (viewModel.getPrescription().isCyreNixWorkflowManaged() || viewModel.isUserIsPrescriberAssistant());
    }

    /**
     * Pharmacy sending has exactly the same permission as sending to the server.
     */
    private boolean canSendPrescriptionToPharmacy() {
        return canSendPrescriptionToCyreNix();
    }

    /**
     * Asks PrescriptionHelper whether this user may create a prescription for the current
     * encounter.
     */
    private boolean canSendPrescriptionToCyreNix() {
        return PrescriptionHelper.canCreate(authenticatedUser, viewModel.getEncounter(), true);
    }

    /**
     * The shown flag lives in the view model so that back presses close the sheet instead of
     * leaving the screen, also after recreation.
     */
    private void choosePharmacy() {
        showSendToPharmacyFragment();
        viewModel.setSendToPharmacyFragmentShown(true);
    }

    /**
     * Does nothing if no fragment has the tag or it has no dialog yet.
     */
    private void closeDialog(String tag) {
        DialogFragment fragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if ((fragment != null) && (fragment.getDialog() != null)) {
            fragment.getDialog().dismiss();
        }
    }

    private void closeProgressDialog() {
        closeDialog(ProgressDialogFragment.TAG);
    }

    /**
     * The sidebar state is held only in translationX: 0 is expanded and negative is collapsed.
     * Expanding acts only when collapsed, and collapsing only when not, so repeated calls do
     * nothing. Collapsing with a 120 px wide buttons view translates to -120. Any running
     * animation is canceled before a new one starts, and each effective change saves the state so
     * the next open restores it.
     */
    final void collapseOrExpandSidebarPanel(boolean expand, boolean animated) {
        if (expand) {
            if (sideActionPanelView.getTranslationX() < 0) {
                if (animated) {
                    sideActionPanelView.animate().cancel();
                    sideActionPanelView.animate().translationX(0).setDuration(200).setInterpolator(easing)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    sidebarCollapserImageButton.setImageResource(R.drawable.baseline_arrow_left_white_18);
                                }
                            });
                }
                else {
                    sideActionPanelView.setTranslationX(0);
                }

                PreferencesHelper.saveDocumentPreviewSidebarExpansionState(true, getContext());
            }
        }
        else if (!(sideActionPanelView.getTranslationX() < 0)) {
            if (animated) {
                sideActionPanelView.animate().cancel();
                sideActionPanelView.animate().translationX(sideActionPanelButtonsView.getMeasuredWidth() * -1).setDuration(200).setInterpolator(easing)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                sidebarCollapserImageButton.setImageResource(R.drawable.baseline_arrow_right_white_18);
                            }
                        });
            }
            else {
                sideActionPanelView.setTranslationX(sideActionPanelButtonsView.getMeasuredWidth() * -1);
            }

            PreferencesHelper.saveDocumentPreviewSidebarExpansionState(false, getContext());
        }
    }

    /**
     * Drains the view model's result queue until it returns null; each result goes to the failure
     * handler if it carries an error and to the success handler otherwise.
     */
    private void consumeAPIClientOperationResults () {
        PrescriptionPreviewFragmentViewModel.APIClientOperationResult result;

        while ((result = viewModel.getOneOperationResult()) != null) {
            if (result.error != null) {
                onAPIClientOperationFailure(result.operation, result.error);
            }
            else {
                onAPIClientOperationSuccess(result.operation, result.output);
            }
        }
    }

    /**
     * The pad is sized to the page rectangle and moved to its top-left corner so that strokes line
     * up with the page. All other panels are hidden, and accept stays disabled until the first
     * stroke.
     */
    private void enterFreeDrawingMode () {
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(documentPageRect.width(), documentPageRect.height());
        freedrawOverlayPad.setLayoutParams(layoutParams);
        freedrawOverlayPad.setTranslationX(documentPageRect.left);
        freedrawOverlayPad.setTranslationY(documentPageRect.top);

        sideActionPanelView.setVisibility(View.GONE);
        actionPanelView.setVisibility(View.GONE);
        endVisitAfterSendOrPrintCheckBox.setVisibility(View.GONE);
        freedrawActionPanelView.setVisibility(View.VISIBLE);
        Utils.disableImageButton(freedrawAcceptButton);

        freedrawOverlayPad.setVisibility(View.VISIBLE);
    }

    /**
     * The exit flag goes to the view model's back consumer, which runs synchronously when the
     * Single is subscribed.
     */
    private void finish (boolean exit) {
        Single.just(exit)
                .doOnSuccess(viewModel.consumers.consumeBackRequest)
                .ignoreElement()
                .subscribe();
    }

    /**
     * Like finish, but it also passes the error message and the IOException to the view model's
     * error consumer.
     */
    private void finishWithError (boolean exit, String errorMessage, IOException errorDetail) {
        Single.just(Triplet.with(exit, errorMessage, errorDetail))
                .doOnSuccess(viewModel.consumers.consumeBackWithErrorRequest)
                .ignoreElement()
                .subscribe();
    }

    /**
     * Filters the drawings by the 1-based selected page; with page 2 selected and drawings on
     * pages 1, 2 and 2, two are returned. A null list gives an empty immutable list.
     */
    private List<DocumentPageDrawing> getDrawingsForCurrentPage () {
        if (viewModel.getDrawings() == null) {
            return Collections.emptyList();
        }
        else {
            List<DocumentPageDrawing> pageDrawings = new ArrayList<>();
            for (DocumentPageDrawing drawing : viewModel.getDrawings()) {
                if (drawing.getPageNo() == viewModel.getSelectedPage()) {
                    pageDrawings.add(drawing);
                }
            }

            return pageDrawings;
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; it returns null when no fragment has
     * the tag.
     */
    private <T extends Fragment> T getFragment(String tag) {
        return (T) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void hideSendToPharmacyFragment() {
        // The flag is cleared even when the sheet is already gone, so back handling falls through
        // to the next case.
        viewModel.setSendToPharmacyFragmentShown(false);

        SendToPharmacyFragment fragment = getFragment(SendToPharmacyFragment.TAG);
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * While pages are laid out, the configuration locale is switched to the document language so
     * that resources resolve in that language, and the previous locale is restored afterwards. The
     * offline flag is !clientService.isConnected().
     */
    private void layoutPages () {
        Locale prevLocale = null;

        if (    (preferredLanguage != null) &&
                (preferredLanguage != LocalesHelper.getContextLocale(getActivity()))) {
            prevLocale = LocalesHelper.updateConfigurationLocale(preferredLanguage, getContext());
        }

        pageInfo = viewModel.getTemplate().layoutPages(
                        new PrescriptionDocumentModel (viewModel.getPrescription())
                                .setPatientAccount(viewModel.getAccount())
                                .setPatient(viewModel.getPatient())
                                .setPatientEncounter(viewModel.getEncounter())
                                .setDrawings(viewModel.getDrawings())
                                .setLocale(preferredLanguage)
                                .setUseShorthandNotation(PreferencesHelper.isUsePrescriptionShorthandNotation(authenticatedUserUri, getContext()))
                                .setOmitDefaultStandardInstructionsInShorthand(PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(authenticatedUserUri, getContext()))
                                .setUseGenericsWhenAvailable(PreferencesHelper.isPrescriptionAllowGenericsOnly(authenticatedUserUri, getContext()))
                                .setEmbeddedContentFilesMap(viewModel.getEmbeddedContentFilesMap()),
                        !clientService.isConnected(),
                        null,
                        authenticatedUserMedicalBusinessUri,
                        authenticatedUserUri,
                        viewModel.getVelocityServiceHelperProvider(),
                        kb,
                        getContext()
                );

        if (prevLocale != null) {
            LocalesHelper.updateConfigurationLocale(prevLocale, getContext());
        }
    }

    /**
     * Restores the panels; the checkbox reappears only for prescribers and never for inpatient
     * encounters. Unsaved strokes are dropped by clearing the pad.
     */
    private void leaveFreeDrawingMode () {
        sideActionPanelView.setVisibility(View.VISIBLE);
        actionPanelView.setVisibility(View.VISIBLE);
        endVisitAfterSendOrPrintCheckBox.setVisibility((viewModel.isUserIsPrescriber() && ((viewModel.getEncounter() == null) || (viewModel.getEncounter().getType() != IPatientEncounter.Type.Inpatient)))?View.VISIBLE:View.GONE);
        freedrawActionPanelView.setVisibility(View.GONE);

        freedrawOverlayPad.clear();
        freedrawOverlayPad.setVisibility(View.GONE);
    }

    /**
     * Returns whether the failure was handled here. It returns false only for an explicit send
     * without an explicit save; the caller then opens an error dialog. Explicit saves show a toast
     * and may exit with the error, and any other save ends the screen with the error without
     * exiting.
     */
    private boolean onSaveToServerFailure(IOException e, Entity error) {
        viewModel.setOperationInProgress(false);
        viewModel.setSaveToServerForPrint(false);

        String errorMessage = Utils.getErrorMessage(e, error, getContext());

        if (viewModel.isExplicitSaveToServerAction()) {
            viewModel.setExplicitSaveToServerAction(false);
            Toast.makeText(getContext(), getString(R.string.error_prescription_save_failure_toast, errorMessage), Toast.LENGTH_LONG).show();

            if (isFinishActivityOnActionPerformed()) {
                finishWithError(true, errorMessage, e);
            }

            return true;
        }
        else if (viewModel.isExplicitSendToServer()) {
            return false;
        }
        else {
            finishWithError(false, errorMessage, e);
            return true;
        }
    }

    /**
     * The returned prescription replaces the in-memory one, so later steps see its server URI;
     * printPrescription therefore prints instead of saving again. The branches are checked in this
     * order: save for print, explicit save, ask to print, then finish, where askToPrint is true
     * only if the status is Unfilled.
     */
    private void onSaveToServerSuccess(IPrescription prescription) {
        viewModel.setPrescriptionSaved(true);

        viewModel.setPrescription(IPrescription.Default.CopyHelpers.asDefault(prescription));
        viewModel.setPrescriptionUpdated(true);

        updateSideActionButtonsUI();
        updateBottomActionButtonsUI();

        if (viewModel.isSaveToServerForPrint()) {
            viewModel.setSaveToServerForPrint(false);
            printPrescription();
        }
        else if (viewModel.isExplicitSaveToServerAction()) {
            viewModel.setOperationInProgress(false);
            viewModel.setExplicitSaveToServerAction(false);
            Toast.makeText(getContext(), getString(R.string.text_prescription_saved_toast), Toast.LENGTH_LONG).show();

            if (isFinishActivityOnActionPerformed()) {
                setPrescriptionAndFinish(false, false);
            }
        }
        else if (viewModel.isAskToPrintAfterSend()) {
            viewModel.setAskToPrintAfterSend(false);
            showPrintAfterSendDialog();
        }
        else {
            viewModel.setOperationInProgress(false);
            setPrescriptionAndFinish(false, viewModel.getPrescription().getStatus() == IPrescription.Status.Unfilled);
        }
    }

    /**
     * The user-save PDF only reports success and may exit; the send PDF is turned into a share
     * intent.
     */
    private void onAPIClientOperationSuccess (int operationId, Bundle operationResult) {
        switch (operationId) {
            case R.id.apiClientOperation_generatePDFForPrescriptionUserSave:
                closeProgressDialog();
                viewModel.setOperationInProgress(false);
                Toast.makeText(getContext(), getString(R.string.text_save_PDF_successful), Toast.LENGTH_LONG).show();

                if (isFinishActivityOnActionPerformed()) {
                    finish(false);
                }
                break;

            case R.id.apiClientOperation_generatePDFForPrescriptionSend:
                closeProgressDialog();

                // The generated file is exposed through a content URI so other apps can read it.
                File localFile = GeneratePrescriptionPDFOperation.getPDFFile(operationResult);
                Uri contentUri = Utils.getUriForFile(localFile, getContext());

                String messageText = getString(R.string.send_prescription_text,
                        viewModel.getPrescriberName(),
                        DateFormat.getDateFormat(getContext()).format(viewModel.getPrescription().getDateWritten()));

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, messageText);
                // The recipient is filled in only when the prescription, its patient and the email
                // address are all present.
                if (    (viewModel.getPrescription().getPrescribedFor() != null) &&
                        (viewModel.getPrescription().getPrescribedFor().getPatient() != null) &&
                        (viewModel.getPrescription().getPrescribedFor().getPatient().getEmailAddress() != null)) {
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{viewModel.getPrescription().getPrescribedFor().getPatient().getEmailAddress()});
                }
                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                sendIntent.setType("application/pdf");

                // Grant every app able to handle the share intent access to the generated PDF.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(sendIntent, 0);
                    if (!resInfoList.isEmpty()) {
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            getActivity().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                }

                // Whatever the chooser returns, processActivityResult asks the user to confirm
                // that the prescription was sent.
                startActivityForResult(
                        Intent.createChooser(sendIntent, getString(R.string.send_prescription_title)),
                        REQUESTCODE_SENDPRESCRIPTION);
                break;
        }
    }

    /**
     * Both PDF operations fail the same way: the progress dialog closes, the busy state clears and
     * a toast shows the error message.
     */
    private void onAPIClientOperationFailure(int operationId, Throwable error) {
        switch (operationId) {
            case R.id.apiClientOperation_generatePDFForPrescriptionSend:
            case R.id.apiClientOperation_generatePDFForPrescriptionUserSave:
                closeProgressDialog();
                viewModel.setOperationInProgress(false);
                Toast.makeText(getContext(), getString(R.string.error_failed_to_save_PDF, error.getMessage()), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Template names are shown with the active template preselected; the chosen name comes back in
     * onDialogPositiveAction.
     */
    private void openChooseTemplateDialog () {
        addDisposable(viewModel.observables.prescriptionDocumentTemplates()
                .map(new Function<List<? extends IDocumentTemplate>, List<String>>() {
                    @Override
                    public List<String> apply(List<? extends IDocumentTemplate> documentTemplates) throws Exception {
                        List<String> strings = new ArrayList<>(documentTemplates.size());
                        for (IDocumentTemplate t : documentTemplates) {
                            strings.add(t.getName());
                        }

                        return strings;
                    }
                })
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        openDialog(SimpleListViewDialogFragment.newInstance(R.id.dialogCode_chooseDocumentTemplate, R.string.text_choose_template, null, 0, null, strings, null, viewModel.getActiveDocumentTemplate().getName()), SimpleListViewDialogFragment.TAG);
                    }
                }));
    }

    /**
     * The listener is set before the dialog is added, so dialog results always reach this
     * fragment.
     */
    private void openDialog (ExtendedDialogFragment dialog, String tag) {
        dialog.setEventListener(this);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(dialog, tag)
                .commit();
    }

    /**
     * The extraInfo value becomes the error dialog's code in the dialog callbacks.
     */
    private void openErrorDialog (String message, Exception ex, int extraInfo) {
        openDialog(ErrorDialogFragment.newInstance(extraInfo, message, ex), ErrorDialogFragment.TAG);
    }

    private void openNetworkConnectivityLostDialog () {
        openDialog(ExtendedDialogFragment.newInstance(
                R.id.dialogCode_errorNetworkConnectivityLost,
                0, null,
                R.string.text_dialog_network_connectivity_lost, null,
                R.string.text_ok, 0, 0, true),
                DIALOGTAG_CONFIRMCONNECTIVITYLOST);
    }

    private void openProgressDialog(int messageResId, boolean isCancelable) {
        openDialog(ProgressDialogFragment.newInstance(messageResId, null, isCancelable), ProgressDialogFragment.TAG);
    }

    /**
     * The request id becomes the dialog code in the callbacks, and that code decides which action
     * continues after signing.
     */
    private void openSignatureDialog(int requestId, int messageResId) {
        openDialog(SignatureDialogFragment.newInstance(requestId, messageResId, false, false, false, false), SignatureDialogFragment.TAG);
    }

    /**
     * Builds two parallel lists for the user's country, locale tags and their display names, and
     * preselects the current language's tag.
     */
    private void openSwitchLanguageDialog () {
        Pair<List<String>, List<String>> countryLanguages
                = LocalesHelper.getLocaleTagAndLanguageDisplayStringsAsSeparateLists(PreferencesHelper.getCountry(environments, getContext()), getContext());

        openDialog(SimpleListViewDialogFragment.newInstance(
                R.id.dialogCode_switchLanguage,
                R.string.text_choose_language,
                null, 0, null,
                countryLanguages.getValue0(), countryLanguages.getValue1(),
                LocalesHelper.getSupportedLocaleStringForLocale(preferredLanguage.toString(), getContext())),
                SimpleListViewDialogFragment.TAG);
    }

    /**
     * Creates or updates the prescription on the server, showing a progress dialog while the request runs.
     */
    private void persistPrescription () {
        Log.v("cyrenix.log.prescription", "entered persistPrescription()");

        addDisposable(patientService.createOrUpdatePrescription(new PatientService.CreateOrUpdatePrescriptionInput(
                viewModel.getAccount(),
                viewModel.getEncounter(),
                viewModel.getPrescription(),
                viewModel.getActiveDocumentTemplate(),
                preferredLanguage,
                false
        ))
                .doOnSubscribe(subscription -> openProgressDialog(
                        viewModel.isExplicitSendToServer()
                                ? R.string.text_sending_prescription
                                : R.string.text_processing,
                        true))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(prescription -> {
                    closeProgressDialog();
                    onSaveToServerSuccess(prescription);
                })
                .doOnError(error -> {
                    closeProgressDialog();
                    IOException ioError = (error instanceof IOException) ? (IOException) error : null;
                    if (!onSaveToServerFailure(ioError, null)) {
                        openErrorDialog(getString(R.string.error_prescription_save_failure_toast, Utils.getErrorMessage(ioError, null, getContext())), ioError, -99);
                    }
                })
                .ignoreElement()
                .onErrorComplete()
                .subscribe());
    }

    /**
     * Three cases: a missing signature opens the signature dialog, whose callback calls this
     * method again; a prescription without a URI is saved first with saveToServerForPrint, and the
     * save success calls this method again; otherwise the template prints.
     */
    private void printPrescription () {
        Log.v("cyrenix.log.prescription", "entered printPrescription()");

        if (signatureRequired()) {
            openSignatureDialog(R.id.dialogCode_signPrescriptionForPrint, R.string.text_write_signature_to_print);
        }
        else if (viewModel.getPrescription().getURI() == null) {
            viewModel.setSaveToServerForPrint(true);
            savePrescriptionToServer();
        }
        else {
            // Printing reads the embedded content files stored for this prescription's URI, not
            // the view model map used by the preview.
            Map<String, File> embeddedContentFilesMap = PreferencesHelper.getDocumentEmbeddedContentFilesMap(viewModel.getPrescription().getURI(), authenticatedUserUri, getContext());

            DefaultDocumentModel model =
                    new PrescriptionDocumentModel(viewModel.getPrescription())
                            .setDrawings(viewModel.getDrawings())
                            .setPatientAccount(viewModel.getAccount())
                            .setPatient(viewModel.getPatient())
                            .setPatientEncounter(viewModel.getEncounter())
                            .setLocale(preferredLanguage)
                            .setOmitDefaultStandardInstructionsInShorthand(PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(authenticatedUserUri, getContext()))
                            .setUseShorthandNotation(PreferencesHelper.isUsePrescriptionShorthandNotation(authenticatedUserUri, getContext()))
                            .setUseGenericsWhenAvailable(PreferencesHelper.isPrescriptionAllowGenericsOnly(authenticatedUserUri, getContext()))
                            .setEmbeddedContentFilesMap(embeddedContentFilesMap);

            // The fragment is passed as the print listener, so onPrintFinished continues the flow
            // when the job ends.
            viewModel.getTemplate().print(viewModel.getActiveDocumentTemplate(), model, !clientService.isConnected(), this, authenticatedUserMedicalBusinessUri, authenticatedUserUri, null, kb, getContext());
        }
    }

    private void processActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_CHOOSEPHARMACY:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // The chosen pharmacy is read from the result extras and copied; if the sheet has
                // already been removed, the choice is dropped.
                IPharmacy.Default pharmacy = IPharmacy.Default.CopyHelpers.copyOf((Resource) Utils.getEntityForKey(data, "com.valvovex.extra.RESOURCE_PRESCRIPTION", clientService.getClient()));
                SendToPharmacyFragment fragment = getFragment(SendToPharmacyFragment.TAG);
                if (fragment != null) {
                    fragment.onPharmacyChosen(pharmacy);
                }
                break;

            case REQUESTCODE_SENDPRESCRIPTION:
                showConfirmPrescriptionSentDialog();
                break;

            // In exit-after-action mode, canceling the picker exits. Any result other than OK
            // stops here; OK remembers the chosen folder and generates the PDF at that path.
            case REQUESTCODE_SAVEPDF:
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (isFinishActivityOnActionPerformed()) {
                        finish(true);
                    }
                }

                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                else {
                    Uri uri = data.getData();
                    File file = new File(uri.getPath());
                    PreferencesHelper.savePDFDir(file, getContext());
                    savePrescriptionToPDF(R.id.apiClientOperation_generatePDFForPrescriptionUserSave, file);
                }
                break;
        }
    }

    /**
     * Only pharmacy sheets and extended dialogs get this fragment back as their listener; other
     * restored fragments are left as they are.
     */
    private void reattachDialogEventListeners() {
        // Re-attach this fragment as listener of fragments restored by the fragment manager, e.g. after a configuration change.
        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            if (f instanceof SendToPharmacyFragment) {
                ((SendToPharmacyFragment) f).setDelegate(this);
            }
            else if (f instanceof ExtendedDialogFragment) {
                ((ExtendedDialogFragment) f).setEventListener(this);
            }
        }
    }

    /**
     * Refreshes that view displaying the prescription document, optionally updating document page data.
     * @param updateModel True to ensure that view receives updated data (e.g. as updated prescription status,
     *                    patient signature, etc), false if keeping preparing the view with existing data is OK.
     */
    private void refreshPrescriptionView(boolean updateModel) {
        if (updateModel) {
            layoutPages();
        }

        pagerAdapter.clearPages();
    }

    /**
     * A signature is asked for only when the template requires one, the user is the prescriber and
     * no signature bitmap has been stored yet.
     */
    private boolean signatureRequired() {
        return viewModel.getTemplate().requiresSignature() && viewModel.isUserIsPrescriber() && !PreferencesHelper.isSignatureBitmapFileExists(authenticatedUserUri, getContext());
    }

    @OnClick(R.id.button_help)
    void onHelpButtonClicked () {
        helpOverlayView.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.button_sidebar_collapser, R.id.button_sidebar_collapser_collapsed})
    void onSidebarCollapserClicked () {
        toggleSidebarPanelExpansion();
    }

    @OnClick(R.id.button_template)
    void onSwitchTemplateButtonClicked () {
        openChooseTemplateDialog();
    }

    @OnClick(R.id.button_sign)
    void onUpdateSignatureButtonClicked () {
        openSignatureDialog(R.id.dialogCode_signPrescription, R.string.text_write_signature);
    }

    @OnClick(R.id.button_freedraw)
    void onFreeDrawButtonClicked () {
        enterFreeDrawingMode();
    }

    @OnClick(R.id.button_language)
    void onChangeLanguageButtonClicked () {
        openSwitchLanguageDialog();
    }

    /**
     * Cycles through three states: off, to on with default instructions omitted, to on with them
     * included, then back to off, where omit is saved as true again. From off with omit false, for
     * example, one click gives shorthand on with omit true.
     */
    @OnClick(R.id.button_toggle_shorthand)
    void onToggleShorthandButtonClicked () {

        if (PreferencesHelper.isUsePrescriptionShorthandNotation(authenticatedUserUri, getContext())) {
            if (PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(authenticatedUserUri, getContext())) {
                PreferencesHelper.savePrescriptionOmitDefaultStandardInstructionsInShorthand(false, authenticatedUserUri, getContext());
            }
            else {
                PreferencesHelper.saveUsePrescriptionShorthandNotation(false, authenticatedUserUri, getContext());
                PreferencesHelper.savePrescriptionOmitDefaultStandardInstructionsInShorthand(true, authenticatedUserUri, getContext());
            }
        }
        else {
            // Enabling shorthand notation also omits the default standard instructions.
            PreferencesHelper.saveUsePrescriptionShorthandNotation(true, authenticatedUserUri, getContext());
            PreferencesHelper.savePrescriptionOmitDefaultStandardInstructionsInShorthand(true, authenticatedUserUri, getContext());
        }

        updateSideActionButtonsUI();
        refreshPrescriptionView(true);
    }

    @OnClick(R.id.button_toggle_allow_brands)
    void onToggleAllowBrandsButtonClicked () {

        // Flips the generics-only preference; the button label and the page layout follow from it.
        PreferencesHelper.savePrescriptionAllowGenericsOnly(!PreferencesHelper.isPrescriptionAllowGenericsOnly(authenticatedUserUri, getContext()), authenticatedUserUri, getContext());

        updateSideActionButtonsUI();
        refreshPrescriptionView(true);
    }

    @OnClick(R.id.button_freedraw_clear)
    void onFreedrawClearButtonClicked () {
        openDialog(ExtendedDialogFragment.newInstance(
                R.id.dialogCode_confirmClearPrescriptionPageDrawings,
                R.string.text_dialog_confirm_clear_page_drawings_title, null,
                R.string.text_dialog_confirm_clear_page_drawings, null,
                R.string.text_yes, R.string.text_no, 0, true), DIALOGTAG_CONFIRMCLEARDRAWINGS);
    }

    @OnClick(R.id.button_freedraw_undo)
    void onFreedrawUndoButtonClicked () {
        // Only strokes not yet accepted are dropped; saved drawings stay.
        freedrawOverlayPad.clear();
    }

    @OnClick(R.id.button_freedraw_cancel)
    void onFreedrawCancelButtonClicked () {
        leaveFreeDrawingMode();
    }

    /**
     * The pad's bitmap and bounds become a drawing for the selected page, which is added to the
     * view model list. It is saved under the prescription's URI if there is one, and as a
     * temporary drawing otherwise. Success and failure both close the progress dialog, rebuild the
     * pages and leave free-draw mode.
     */
    @OnClick(R.id.button_freedraw_accept)
    void onFreedrawAcceptButtonClicked () {
        addDisposable(Single.fromCallable(
                new Callable<Triplet<Bitmap, Rect, Rect>>() {
                    @Override
                    public Triplet<Bitmap, Rect, Rect> call() throws Exception {
                        Bitmap bitmap = freedrawOverlayPad.getTransparentSignatureBitmap(false);
                        Rect drawingRect = new Rect();
                        freedrawOverlayPad.getDrawingRect(drawingRect);

                        return Triplet.with(bitmap, drawingRect, drawingRect);
                    }
                })
                .flatMap(new Function<Triplet<Bitmap, Rect, Rect>, SingleSource<DocumentPageDrawing>>() {
                    @Override
                    public SingleSource<DocumentPageDrawing> apply (Triplet<Bitmap, Rect, Rect> input) throws Exception {
                        // persist freedraw overlay to document page
                        DocumentPageDrawing pageDrawing = new DocumentPageDrawing(
                                input.getValue0(),
                                viewModel.getSelectedPage(),
                                input.getValue1(),
                                input.getValue2(),
                                app
                        );

                        viewModel.getDrawings().add(pageDrawing);

                        if (viewModel.getPrescription().getURI() != null) {
                            PreferencesHelper.saveDocumentPageDrawing(pageDrawing, Utils.uriFromUri(viewModel.getPrescription().getURI()), authenticatedUserUri, app);
                        }
                        else {
                            PreferencesHelper.saveTemporaryDocumentPageDrawing(pageDrawing, authenticatedUserUri, app);
                        }

                        return Single.just(pageDrawing);
                    }
                })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                openProgressDialog(R.string.text_saving_drawings, false);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept (Throwable throwable) throws Exception {
                                closeProgressDialog();
                                openErrorDialog(getString(R.string.error_store_drawing_failed, throwable.getMessage()), null, -99);
                            }
                        })
                        .doAfterTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                closeProgressDialog();
                                refreshPrescriptionView(false);
                                leaveFreeDrawingMode();
                            }
                        })
                        .subscribe(RxUtils.biConsumerNoOp()));
    }

    @OnClick(R.id.button_print)
    void onPrintButtonClicked () {
        Log.v("cyrenix.log.prescription", "onPrintButtonClicked()");

        // Clicks are ignored while another operation is in progress.
        if (viewModel.isOperationInProgress()) {
            return;
        }

        // Resetting the flag makes a save triggered by print show "processing" and be handled by
        // onSaveToServerFailure.
        viewModel.setExplicitSendToServer(false);
        printPrescription();
    }

    @OnClick(R.id.button_return)
    void onReturnButtonClicked () {
        Log.v("cyrenix.log.prescription", "onReturnButtonClicked()");

        // An updated prescription returns with saveChanges true; otherwise the screen simply
        // exits.
        if (viewModel.isPrescriptionUpdated()) {
            setPrescriptionAndFinish(true, false);
        }
        else {
            finish(true);
        }
    }

    @OnClick(R.id.button_send_to_pharmacy)
    void onSendToPharmacyButtonClicked() {
        Log.v("cyrenix.log.prescription", "onSendToPharmacyButtonClicked()");

        if (viewModel.isOperationInProgress()) {
            return;
        }

        // Signing first; the signature callback for this code sets the send flag and opens the
        // pharmacy sheet.
        if (signatureRequired()) {
            openSignatureDialog(R.id.dialogCode_signPrescriptionForSendToPharmacy, R.string.text_write_signature_to_send);
        }
        else {
            viewModel.setExplicitSendToServer(true);
            choosePharmacy();
        }
    }

    @OnClick(R.id.button_share)
    void onShareButtonClicked() {
        Log.v("cyrenix.log.prescription", "onShareButtonClicked()");

        if (viewModel.isOperationInProgress()) {
            return;
        }

        // Share skips the workflow branch of sendPrescription.
        viewModel.setExplicitSendToServer(true);
        sendPrescription(true);
    }

    @OnClick(R.id.button_send)
    void onSendButtonClicked() {
        Log.v("cyrenix.log.prescription", "onSendButtonClicked()");

        if (viewModel.isOperationInProgress()) {
            return;
        }

        viewModel.setExplicitSendToServer(true);
        sendPrescription(false);
    }

    /**
     * The picker starts in the last folder used for PDFs, or the public Documents folder if none
     * was saved, and allows creating folders but not picking several items.
     */
    private void savePrescriptionToPDF () {
        File startFile = PreferencesHelper.getPDFDir(getContext(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));

        Intent intent = new Intent(getActivity(), FilePickerActivity.class);
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", true);
        intent.putExtra("nononsense.intent.MODE", 1);
        intent.putExtra("nononsense.intent.START_PATH", startFile.toString());

        startActivityForResult(intent, REQUESTCODE_SAVEPDF);
    }

    /**
     * Queues PDF generation in the view model under the given operation id; the result is drained
     * by consumeAPIClientOperationResults, which also closes this progress dialog.
     */
    private void savePrescriptionToPDF(int operationId, File file) {
        Entity prescriptionEntity = viewModel.getPrescription().toEntity(clientService.getClient());

        viewModel.performAPIClientServiceHelper(
                operationId,
                GeneratePrescriptionPDFOperation.class,
                GeneratePrescriptionPDFOperation.prepareInput(
                        file,
                        viewModel.getActiveDocumentTemplate(),
                        viewModel.getAccount(),
                        viewModel.getPatient(),
                        viewModel.getEncounter(),
                        prescriptionEntity,
                        viewModel.getDrawings(),
                        preferredLanguage,
                        !clientService.isConnected()));

        openProgressDialog(R.string.text_generating_prescription_document, true);
    }

    /**
     * The status is set to New before every save, so a plain save never stores a sent status.
     */
    private void savePrescriptionToServer () {
        viewModel.getPrescription().setStatus(IPrescription.Status.New);
        persistPrescription();
    }

    /**
     * A missing signature opens the signature dialog for send or share. Otherwise, a non-share
     * send that the workflow manages and that may go to the server is persisted, with prescribers
     * setting Unfilled and the ask-to-print flag. Everything else generates a PDF into the
     * prescriptions cache folder for the share chooser, but only on KitKat and later.
     */
    private void sendPrescription (boolean forceShare) {
        Log.v("cyrenix.log.prescription", "entered sendPrescription()");

        if (signatureRequired()) {
            openSignatureDialog(forceShare ? R.id.dialogCode_signPrescriptionForShare : R.id.dialogCode_signPrescriptionForSend, forceShare ? R.string.text_write_signature_to_share : R.string.text_write_signature_to_send);
        }
        else if (!forceShare && isCyreNixWorkflowManaged() && canSendPrescriptionToCyreNix()) {
            // Prescribers mark the prescription as Unfilled and are asked to print it once it has been sent.
            if (viewModel.isUserIsPrescriber()) {
                viewModel.getPrescription().setStatus(IPrescription.Status.Unfilled);
                viewModel.setAskToPrintAfterSend(true);
            }

            persistPrescription();
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                viewModel.setExplicitSendToServer(false);
                savePrescriptionToPDF(
                        R.id.apiClientOperation_generatePDFForPrescriptionSend,
                        PrescriptionHelper.getPrescriptionsCacheDir(getContext()));
            }
        }
    }

    /**
     * Passes both flags to the view model's done consumer, which runs synchronously when the
     * Single is subscribed.
     */
    private void setPrescriptionAndFinish(boolean saveChanges, boolean askToPrint) {
        Single.just(Pair.with(saveChanges, askToPrint))
                .doOnSuccess(viewModel.consumers.consumeDoneRequest)
                .ignoreElement()
                .subscribe();
    }

    private void showConfirmPrescriptionPrintedDialog () {
        openDialog(ExtendedDialogFragment.newInstance(
                R.id.dialogCode_confirmPrescriptionPrinted,
                R.string.text_confirm_prescription_printed_title, null,
                R.string.text_confirm_prescription_printed, null,
                R.string.text_yes, R.string.text_no, 0, false), DIALOGTAG_CONFIRMPRESCRIPTIONPRINTED);
    }

    private void showConfirmPrescriptionSentDialog () {
        openDialog(ExtendedDialogFragment.newInstance(
                R.id.dialogCode_confirmPrescriptionSent,
                R.string.text_confirm_prescription_sent_title, null,
                R.string.text_confirm_prescription_sent, null,
                R.string.text_yes, R.string.text_no, 0, false), DIALOGTAG_CONFIRMPRESCRIPTIONSENT);
    }

    private void showPrintAfterSendDialog() {
        openDialog(ExtendedDialogFragment.newInstance(
                R.id.dialogCode_printAfterSend,
                0, null,
                R.string.text_print_after_send, null,
                R.string.text_yes, R.string.text_no, 0, true), DIALOGTAG_SHOWPRINTAFTERSEND);
    }

    /**
     * The sheet is added over the activity's content view under its tag, which getFragment and
     * hideSendToPharmacyFragment use to find it again.
     */
    private void showSendToPharmacyFragment() {
        SendToPharmacyFragment fragment = new SendToPharmacyFragment();
        fragment.setDelegate(this);

        getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, SendToPharmacyFragment.TAG)
                .commit();
    }

    /**
     * A negative translation means collapsed, so the call expands it, and the other way round.
     */
    private void toggleSidebarPanelExpansion() {
        boolean collapsed = (sideActionPanelView.getTranslationX() < 0);
        collapseOrExpandSidebarPanel(collapsed, true);
    }

    /**
     * For prescribers, actions are enabled only while the prescription is New and complete. When
     * offline, print stays enabled but send, pharmacy and share are disabled, and share is shown
     * only for patients who are registered users. Other users see none of these buttons.
     */
    private void updateBottomActionButtonsUI () {
        if (viewModel.isUserIsPrescriber()) {
            boolean enabled = (viewModel.getPrescription().getStatus() == IPrescription.Status.New) && viewModel.getPrescription().isComplete(true);
            boolean online = clientService.isConnected();

            if (enabled) {
                Utils.enableImageButton(printButton);

                // When offline, disable actions that send prescriptions to the server first, but do allow printing.
                Utils.setImageButtonEnabled(sendToPharmacyButton, online);
                Utils.setImageButtonEnabled(sendButton, online);

                // Sharing is only offered for patients who are registered users.
                shareButton.setVisibility((viewModel.isPatientRegisteredUser()) ? View.VISIBLE : View.GONE);
                Utils.setImageButtonEnabled(shareButton, online);
            }
            else {
                Utils.disableImageButton(printButton);
                Utils.disableImageButton(sendToPharmacyButton);
                Utils.disableImageButton(sendButton);

                shareButton.setVisibility(View.GONE);
            }

            printButton.setVisibility(View.VISIBLE);
            sendToPharmacyButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        }
        else {
            printButton.setVisibility(View.GONE);
            sendToPharmacyButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * The shorthand label shows three states: full text, shorthand that omits default
     * instructions, and shorthand that includes them; the allow-brands label follows the
     * generics-only preference.
     */
    private void updateSideActionButtonsUI() {
        // Signature and free draw buttons only enabled to prescribers
        if (viewModel.isUserIsPrescriber()) {
            Utils.setImageButtonEnabled(updateSignatureButton, viewModel.getTemplate().requiresSignature());
            updateSignatureButton.setVisibility(View.VISIBLE);

            // Drawing on the prescription is only allowed while its status is New.
            Utils.setImageButtonEnabled(freeDrawButton, viewModel.getPrescription().getStatus() == IPrescription.Status.New);
            freeDrawButton.setVisibility(View.VISIBLE);
        }
        else {
            updateSignatureButton.setVisibility(View.GONE);
            freeDrawButton.setVisibility(View.GONE);
        }

        // Shorthand button is available for both prescribers and prescriber's assistants
        boolean usePrescriptionShorthand = PreferencesHelper.isUsePrescriptionShorthandNotation(authenticatedUserUri, getContext());

        if (usePrescriptionShorthand) {
            boolean omitDefaultStandardInstructionsInShorthand = PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(authenticatedUserUri, app);
            toggleShorthandButton.setText(omitDefaultStandardInstructionsInShorthand
                    ? R.string.button_use_shorthand
                    : R.string.button_use_shorthand_with_include_default_instructions);
        } else {
            toggleShorthandButton.setText(R.string.button_use_fulltext);
        }

        // Allow brands button is available for both prescribers and prescriber's assistants
        boolean allowGenericsOnly = PreferencesHelper.isPrescriptionAllowGenericsOnly(authenticatedUserUri, getContext());
        allowBrandsButton.setText(allowGenericsOnly ? R.string.button_no_brands : R.string.button_allow_brands);
    }

    /**
     * Converts the pager's 0-based position to the 1-based page number the view model expects;
     * position 0 becomes page 1.
     */
    private class PrescriptionPagerOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            viewModel.setSelectedPage(position + 1);    // page numbers are 1-based!
        }
    }

    /**
     * Enables accept only while the pad holds strokes, so an empty drawing cannot be saved.
     */
    private class PrescriptionPageDrawingPadListener implements SignaturePad.OnSignedListener {
        @Override
        public void onStartSigning () {
            Utils.enableImageButton(freedrawAcceptButton);
        }

        @Override
        public void onSigned () {
            // Intentionally left empty...
        }

        @Override
        public void onClear () {
            Utils.disableImageButton(freedrawAcceptButton);
        }
    }

    /**
     * views holds the page views currently attached; clearPages empties it so that every page
     * counts as changed.
     */
    private class PrescriptionPagerAdapter extends PagerAdapter implements DocumentPageView.Delegate {
        private List<View> views = new ArrayList<>();

        @Override
        public int getCount () {
            // Returns 0 while there is no layout, for example before the first one or after
            // onDestroyView.
            return (pageInfo != null) ? pageInfo.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
            views.remove(view);
        }

        /**
         * Pages still tracked keep the position stored in their tag.
         */
        @Override
        public int getItemPosition(Object object) {
            // Views dropped by clearPages() are reported as gone so the pager recreates them.
            View view = (View) object;
            if (views.contains(view)) {
                return (Integer) view.getTag(R.id.list_adapter_position_tag);
            }
            else {
                return POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem (ViewGroup container, int position) {
            // Each page gets its own document model built from the current preferences and is
            // tagged with its position for getItemPosition.
            DocumentPageView view = (DocumentPageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_document_page_view, container, false);
            container.addView(view);

            view.setDelegate(this);

            PrescriptionDocumentModel model = ((PrescriptionDocumentModel) new PrescriptionDocumentModel(viewModel.getPrescription())
                    .setPatientAccount(viewModel.getAccount())
                    .setPatient(viewModel.getPatient())
                    .setPatientEncounter(viewModel.getEncounter())
                    .setDrawings(viewModel.getDrawings())
                    .setLocale(preferredLanguage)
                    .setUseShorthandNotation(PreferencesHelper.isUsePrescriptionShorthandNotation(authenticatedUserUri, getContext()))
                    .setOmitDefaultStandardInstructionsInShorthand(PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(authenticatedUserUri, getContext()))
                    .setUseGenericsWhenAvailable(PreferencesHelper.isPrescriptionAllowGenericsOnly(authenticatedUserUri, getContext()))
                    .setEmbeddedContentFilesMap(viewModel.getEmbeddedContentFilesMap()));

            view.setObjects(pageInfo.get(position),
                    viewModel.getTemplate(),
                    model,
                    !clientService.isConnected(),
                    viewModel.getVelocityServiceHelperProvider(),
                    kb,
                    authenticatedUserMedicalBusinessUri,
                    authenticatedUserUri);

            view.setTag(R.id.list_adapter_position_tag, position);

            // Clicks on embedded objects let the view model pick content and return the updated
            // files map, which is then applied to this page's model; other clicks produce nothing,
            // and the subscription is disposed when the view detaches.
            RxUtils.disposeDisposableOnViewDetach(
                    view.templateObjectClicks()
                    .flatMapMaybe(object -> {
                        if (object instanceof EmbeddedObject) {
                            return viewModel.selectAndAddedEmbeddedContent((EmbeddedObject) object);
                        }
                        else {
                            return Maybe.empty();
                       }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Map<String, File> map) -> {
                        model.setEmbeddedContentFilesMap(map);
                        view.updateDocumentModel(model);
                    }),
                    view);

            views.add(view);

            return view;
        }

        @Override
        public boolean isViewFromObject (View view, Object o) {
            return o == view;
        }

        private void clearPages () {
            views.clear();
            notifyDataSetChanged();
        }

        /**
         * Called by a page view with its page rectangle; the latest call wins, and
         * enterFreeDrawingMode uses it.
         */
        @Override
        public void onDocumentPageViewRectSet (Rect rect) {
            documentPageRect = rect;
        }
    }

    /**
     * Narrows the base input provider to this fragment's Input type.
     */
    public interface InputProvider extends  FragmentWithInputOutputBase.InputProvider<PrescriptionPreviewFragmentViewModel.Input> {
        PrescriptionPreviewFragmentViewModel.Input provideInput ();
    }
}
