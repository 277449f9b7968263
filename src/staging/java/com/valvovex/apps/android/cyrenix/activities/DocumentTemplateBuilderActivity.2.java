package com.valvovex.apps.android.cyrenix.activities;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import butterknife.BindView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SignatureDialogFragment;
import com.valvovex.apps.android.cyrenix.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen for building document templates. Template objects live as views inside the template
 * container, and the view model owns the loading, saving and dialog flow.
 */
public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {
    /**
     * Single-text dialog for editing the template's macros. The result comes back to
     * onDialogPositiveAction under the dialog code given to newInstance.
     */
    public static class EditMacrosDialogFragment extends SingleEditTextDialogFragment {

        /**
         * The fully qualified nested class name, with the '$' separator, so the tag cannot clash
         * with another fragment's tag.
         */
        public static final String TAG = "com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity$EditMacrosDialogFragment";

        /**
         * macros is the initial text shown for editing. The positive action is delivered with
         * dialogCode, which must be R.id.dialogCode_templateBuilder_editMacros for the result to
         * be applied.
         */
        public static EditMacrosDialogFragment newInstance(int dialogCode, String macros) {
            EditMacrosDialogFragment f = new EditMacrosDialogFragment();

            f.setArguments(createArgumentsBundle(dialogCode, 
                                                 R.string.template_builder_template_macros,
                                                 null, 
                                                 true, 
                                                 null, 
                                                 macros));

            return f;
        }

        /**
         * Reads the edited text from the extras passed to onDialogPositiveAction.
         */
        public static String getMacros(Bundle args) {
            return getText(args);
        }

        @Override
        protected boolean shouldEnableButton() {
            return true;
        }

        @Override
        protected int getDialogLayoutResId() {
            return R.layout.dialogcontent_prescription_template_edit_macros;
        }

    }

    @BindView(R.id.layout_action_panel) View actionPanelView;
    @BindView(R.id.button_new) ImageButton actionPanelNewButton;
    @BindView(R.id.button_open) ImageButton actionPanelOpenButton;
    @BindView(R.id.button_save) ImageButton actionPanelSaveButton;
    @BindView(R.id.button_clone) ImageButton actionPanelCloneButton;
    @BindView(R.id.button_settings) ImageButton actionPanelSettingsButton;
    @BindView(R.id.button_delete) ImageButton actionPanelDeleteButton;
    @BindView(R.id.button_exit) ImageButton actionPanelExitButton;

    @BindView(R.id.button_headermenu) ImageButton headerMenuButton;
    @BindView(R.id.textview_template_modified) TextView templateModifiedTextView;
    @BindView(R.id.textview_templatename) TextView templateNameTextView;

    @BindView(R.id.spinner_field) Spinner selectedFieldSpinner;

    @BindView(R.id.layout_selection_overlay) View selectionOverlayLayoutView;
    @BindView(R.id.layout_loading_overlay) View loadingOverlayView;

    @InstanceState private int zoomLevel;
    @InstanceState private int nextObjectId;
    @InstanceState(elementType = TemplateParameter.class) private List<TemplateParameter> templateParameters;
    @InstanceState private String templateMacros;

    private View selectedView;
    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;

    private boolean isLandscapeOrientation;
    private DisplayMetrics displayMetrics;

    private SelectedFieldAdapter selectedFieldAdapter;
    /**
     * Ignores the emitted item and snapshots the template from the current views when it runs.
     * Each request therefore carries the layout as it was at the moment of the click, not at
     * subscription time.
     */
    private final Function<Object, DocumentTemplate> extractDocumentTemplateFunction = new Function<Object, DocumentTemplate>() { @Override public DocumentTemplate apply(Object ignored) throws Exception { return extractDocumentTemplate(); } };

    private SelectionOverlayViewTouchListener selectionOverlayViewTouchListener = new SelectionOverlayViewTouchListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While a recreate is pending, no views are wired and no subscriptions are made. The
        // instance that replaces this one does that work.
        if (isRecreateRequested()) {
            return;
        }

        isLandscapeOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Only a fresh start resets the zoom. After a restore, the saved zoomLevel is kept.
        if (savedInstanceState == null) {
            zoomLevel = 1;
        }

        selectionOverlayLayoutView.setOnTouchListener(selectionOverlayViewTouchListener);

        selectedFieldAdapter = new SelectedFieldAdapter();
        selectedFieldSpinner.setAdapter(selectedFieldAdapter);
        selectedFieldSpinner.setTag(R.id.listview_item_index_tag, 0);

        // Set on every create, including after a restore, unlike zoomLevel.
        nextObjectId = 1;

        // Distinct, so the overlay fades only when the loading state actually changes and not on
        // each repeated value.
        subscribeHelperMainThreadDistinct(viewModel.observables.showLoadingOverlay(), RxUtils.fadeInOrOutView(loadingOverlayView));
        subscribeClicksHelper(RxView.clicks(headerMenuButton),
                              viewModel.consumers.receiveActionPanelVisibilityToggleRequest);

        // The view model requests the name dialog. Its input travels in the fragment's arguments,
        // hence the Parcelable cast, and the dialog's result goes to the view model's observer.
        subscribeHelperMainThread(viewModel.observables.showTemplateNameDialogRequests(), observer -> {
            final TemplateNameDialogFragment fragment =
                (TemplateNameDialogFragment) new TemplateNameDialogFragment.Builder()
                                              .setInput((Parcelable) observer.input)
                                              .build();

            fragment.setObserver(observer.observer).show(DocumentTemplateBuilderActivity.this);
        });

        subscribeHelperMainThread(viewModel.observables.showOpenTemplateDialogRequests(), observer -> {
            final OpenTemplateDialogFragment fragment =
                (OpenTemplateDialogFragment) new OpenTemplateDialogFragment.Builder()
                                              .setInput((Parcelable) observer.input)
                                              .build();

            fragment.setObserver(observer.observer).show(DocumentTemplateBuilderActivity.this);
        });

        subscribeHelperMainThread(viewModel.observables.activeTemplateName(), RxTextView.text(templateNameTextView));
        subscribeHelperMainThread(viewModel.observables.activeTemplateDirty(), RxView.visibility(templateModifiedTextView));
        
        // Every new template value first clears the views of the previous one. The NODATA sentinel
        // is compared by identity, so it leaves the screen empty and skips the rebuild.
        subscribeHelperMainThread(viewModel.observables.activeTemplateData(), new Consumer<DocumentTemplateBuilderActivityViewModel.ActiveTemplateData>() {
            @Override
            public void accept(DocumentTemplateBuilderActivityViewModel.ActiveTemplateData templateData) throws Exception {
                clearTemplate();

                activeTemplateData = templateData;

                if (activeTemplateData == viewModel.NODATA) {
                    return;
                }

                // The order matters. The container is sized before the content is laid into it,
                // and ids are assigned last, once all object views exist.
                openTemplate();

                updateFieldToolbarSelectedObjectUI();
                updateTemplateContainerSizeUI();
                updateTemplateContentUI(templateData.content, true);
                updateFieldToolbarPageUI();

                ensureTemplateObjectsHaveIds();
            }
        });

        subscribeHelperMainThread(viewModel.observables.actionPanelSettings(), settings -> {
            if (settings.panelShown) {
                actionPanelView.setVisibility(View.VISIBLE);
            }
            else {
                actionPanelView.setVisibility(View.GONE);
            }

            Utils.setImageButtonEnabled(actionPanelCloneButton, settings.cloneEnabled);
            Utils.setImageButtonEnabled(actionPanelNewButton, settings.newEnabled);
            Utils.setImageButtonEnabled(actionPanelOpenButton, settings.openEnabled);
            Utils.setImageButtonEnabled(actionPanelSaveButton, settings.saveEnabled);
            Utils.setImageButtonEnabled(actionPanelSettingsButton, settings.settingsEnabled);
            Utils.setImageButtonEnabled(actionPanelDeleteButton, settings.deleteEnabled);
            Utils.setImageButtonEnabled(actionPanelExitButton, settings.exitEnabled);
        });

        // throttleFirst drops repeat taps within one second, so a double tap sends one request.
        // The template is captured only for the tap that passes.
        subscribeHelper(RxView.clicks(actionPanelCloneButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveCloneTemplateRequest);

        subscribeHelper(RxView.clicks(actionPanelNewButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveNewTemplateRequest);

        subscribeHelper(RxView.clicks(actionPanelOpenButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveOpenTemplateRequest);

        subscribeHelper(RxView.clicks(actionPanelSaveButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveSaveTemplateRequest);

        subscribeHelper(RxView.clicks(actionPanelExitButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveExitRequest);

        // Delete sends no template content, only the click.
        subscribeClicksHelper(RxView.clicks(actionPanelDeleteButton),
                              viewModel.consumers.receiveDeleteTemplateRequest);

        // Hidden on every create, whatever deleteEnabled says. The settings only enable or disable
        // the button, never show it.
        actionPanelDeleteButton.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (isRecreateRequested()) {
            return;
        }

        // Stores the content currently shown in the view model, so edits made only in views are
        // not lost on recreation. activeTemplateData then rebuilds the views.
        final DocumentTemplate content = extractDocumentTemplate();

        viewModel.storeActiveTemplateContent(content);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press does not finish the activity here. It becomes an
        // exit request carrying the current template, and the view model decides what happens
        // next. just() emits at once, so the disposable is already done when it is stored.
        addOnPauseDisposable(Observable.just(RxUtils.SIGNAL)
                                       .map(extractDocumentTemplateFunction)
                                       .subscribe(viewModel.consumers.receiveExitRequest));
    }

    @Override
    public void onDialogPositiveAction(int dialogCode, Bundle extras) {
        // Each dialog code maps to exactly one edit. Codes not listed go to the base class.
        switch (dialogCode) {
            case R.id.dialogCode_templateBuilder_editScript: doUpdateSelectedScript(EditScriptObjectDialogFragment.getText(extras),
                                                                                    EditScriptObjectDialogFragment.getScriptContent(extras),
                                                                                    EditScriptObjectDialogFragment.isRendersPrescriptions(extras),
                                                                                    EditScriptObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                    EditScriptObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                    EditScriptObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                             break;
            case R.id.dialogCode_templateBuilder_editEmbeddedObject: doUpdateSelectedEmbeddedObject(EditEmbeddedObjectDialogFragment.getText(extras),
                                                                                                    EditChartObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                                    EditChartObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                                    EditChartObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                                     break;
            case R.id.dialogCode_templateBuilder_editChart: doUpdateSelectedChart(EditChartObjectDialogFragment.getText(extras),
                                                                                  EditChartObjectDialogFragment.getChartConfiguration(extras),
                                                                                  EditChartObjectDialogFragment.isChartConfigurationInterpretAsScript(extras),
                                                                                  EditChartObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                  EditChartObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                  EditChartObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                            break;
            case R.id.dialogCode_templateBuilder_newScript: doAddScript(EditScriptObjectDialogFragment.getText(extras), 
                                                                        EditScriptObjectDialogFragment.getScriptContent(extras),
                                                                        EditScriptObjectDialogFragment.isRendersPrescriptions(extras),
                                                                        EditScriptObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                        EditScriptObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                        EditScriptObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                          break;
            case R.id.dialogCode_templateBuilder_newEmbeddedObject: doAddEmbeddedObject(EditEmbeddedObjectDialogFragment.getText(extras), 
                                                                                        EditChartObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                        EditChartObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                        EditChartObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                                    break;
            case R.id.dialogCode_templateBuilder_newChart: doAddChart(EditChartObjectDialogFragment.getText(extras),
                                                                      EditChartObjectDialogFragment.getChartConfiguration(extras),
                                                                      EditChartObjectDialogFragment.isChartConfigurationInterpretAsScript(extras),
                                                                      EditChartObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                      EditChartObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                      EditChartObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                           break;
            case R.id.dialogCode_templateBuilder_editPredefinedField: doUpdateSelectedPredefinedField(EditTemplateObjectDialogFragment.getText(extras),
                                                                                                      EditTemplateObjectDialogFragment.getLabel(extras),
                                                                                                      EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                                      EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                                      EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                                                      EditTemplateObjectDialogFragment.isShowLineNumbers(extras),
                                                                                                      EditTemplateObjectDialogFragment.isInvertDoseFormAndMedication(extras));
                                                                      break;
            case R.id.dialogCode_templateBuilder_editMacros: String tempMacros = EditMacrosDialogFragment.getMacros(extras);

                                                             // Marks dirty only when the text differs under the
                                                             // comparison flags given. Confirming an unchanged
                                                             // dialog leaves the template clean.
                                                             if (!Utils.areStringsEqual(tempMacros, templateMacros, false, false, true)) {
                                                                 setDirty();

                                                                 templateMacros = tempMacros;
                                                             }

                                                             break;
            case R.id.dialogCode_templateBuilder_editTemplateParameters: List<TemplateParameter> tempParameters = EditTemplateParametersDialogFragment.getTemplateParameters(extras);

                                                                         // The same rule as for macros: an unchanged
                                                                         // parameter list does not mark the template dirty.
                                                                         if (!Utils.areListsEqual(tempParameters, templateParameters, true, false)) {
                                                                             setDirty();

                                                                             templateParameters = tempParameters;
                                                                         }

                                                                         break;
            case R.id.dialogCode_templateBuilder_editCustomText: doUpdateSelectedCustomText(EditTemplateObjectDialogFragment.getText(extras),
                                                                                            EditTemplateObjectDialogFragment.getLabel(extras),
                                                                                            EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                            EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                            EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                                            EditTemplateObjectDialogFragment.isLabelFor(extras));
                                                                 break;
            case R.id.dialogCode_templateBuilder_newCustomText: doAddCustomText(EditTemplateObjectDialogFragment.getText(extras),
                                                                                EditTemplateObjectDialogFragment.getLabel(extras),
                                                                                EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                                EditTemplateObjectDialogFragment.isLabelFor(extras));
                                                               break;
            case R.id.dialogCode_templateBuilder_editNotes: doUpdateSelectedNotes(EditTemplateObjectDialogFragment.getText(extras),
                                                                                  EditTemplateObjectDialogFragment.isIncludeLabels(extras),
                                                                                  EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                  EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                  EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                                  EditTemplateObjectDialogFragment.getIncludeNoteCategories(extras));
                                                            break;
            case R.id.dialogCode_templateBuilder_newNotes: doAddNotes(EditTemplateObjectDialogFragment.getText(extras),
                                                                      EditTemplateObjectDialogFragment.isIncludeLabels(extras),
                                                                      EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                      EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                      EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                      EditTemplateObjectDialogFragment.getIncludeNoteCategories(extras));
                                                           break;
            // selectedView must be the signature's ImageView here, because the cast below fails
            // for any other view. The placement tags are written before the image changes.
            case R.id.dialogCode_templateBuilder_editSignatureForEdit:  selectedView.setTag(R.id.templateobject_incentercontent_tag, SignatureDialogFragment.isIncludeInCenterContent(extras));
                                                                        selectedView.setTag(R.id.templateobject_showonfirstpageonly_tag, SignatureDialogFragment.isShowOnFirstPageOnly(extras));
                                                                        selectedView.setTag(R.id.templateobject_showonlastpageonly_tag, SignatureDialogFragment.isShowOnLastPageOnly(extras));

                                                                        // The listener is null, so this path does not wait
                                                                        // for the bitmap to be stored. The view shows the
                                                                        // new bitmap and dirty is set at once.
                                                                        final Bitmap bitmap = SignatureDialogFragment.getSignatureBitmap(extras);

                                                                        doUpdateSignatureBitmap(bitmap, null);

                                                                        ((ImageView)selectedView).setImageDrawable(new BitmapDrawable(getResources(), bitmap));

                                                                        setDirty();

                                                                        break;
            case R.id.dialogCode_templateBuilder_editSignatureForNew:  
                                                                    // The flags are read into final locals now, because
                                                                    // the callback below runs later and an anonymous
                                                                    // class can capture only final values.
                                                                    Bitmap bitmap_ = SignatureDialogFragment.getSignatureBitmap(extras);
                                                                    final boolean includeInCenterContent = SignatureDialogFragment.isIncludeInCenterContent(extras);
                                                                    final boolean showOnFirstPageOnly = SignatureDialogFragment.isShowOnFirstPageOnly(extras);
                                                                    final boolean showOnLastPageOnly = SignatureDialogFragment.isShowOnLastPageOnly(extras);

                                                                    // The signature view is created only once the bitmap
                                                                    // has been stored. A failed save adds no view, does
                                                                    // not mark the template dirty, and shows the error
                                                                    // message instead.
                                                                    doUpdateSignatureBitmap(bitmap_, new PreferencesHelper.OnSignatureBitmapSavedListener() {
                                                                        @Override
                                                                        public void onSignatureBitmapSaved(Bitmap bitmap) {
                                                                            // Placed at the predefined signature field's index
                                                                            // in the active template. activeTemplateData is read
                                                                            // when the callback runs, not when the dialog
                                                                            // closed.
                                                                            View signatureView = createAndAddSignatureView(activeTemplateData.getIndexOfPredefinedFieldSignature(),
                                                                                                                           true,
                                                                                                                           true,
                                                                                                                           null);

                                                                            signatureView.setTag(R.id.templateobject_incentercontent_tag, includeInCenterContent);
                                                                            signatureView.setTag(R.id.templateobject_showonfirstpageonly_tag, showOnFirstPageOnly);
                                                                            signatureView.setTag(R.id.templateobject_showonlastpageonly_tag, showOnLastPageOnly);

                                                                            setDirty();
                                                                        }

                                                                        @Override
                                                                        public void onSignatureBitmapSaveFailed(Bitmap bitmap,IOException ex) {
                                                                            openErrorDialog(getString(R.string.template_builder_error_store_signature, ex.getMessage()));
                                                                        }
                                                                    });
                                                                         
                                                                    break;

            case R.id.dialogCode_templateBuilder_templateSettings: doUpdateTemplateSettings(TemplateSettingsDialogFragment.getTemplateName(extras),
                                                                                            TemplateSettingsDialogFragment.getTemplate(extras),
                                                                                            TemplateSettingsDialogFragment.isBackgroundImageUpdated(extras));


                                                                  break;
            case R.id.dialogCode_templateBuilder_editPageBackground: doUpdatePageBackground(PageBackgroundDialogFragment.getBackgroundImageUri(extras),
                                                                                            PageBackgroundDialogFragment.isShowBackgroundWithinMargins(extras));

                                                                    break;
            // Object and page deletion happen only here, after the user has confirmed the matching
            // dialog.
            case R.id.dialogCode_templateBuilder_confirmDeleteObject:
                    doDeleteSelectedTemplateObject();
                    break;
            case R.id.dialogCode_templateBuilder_confirmDeletePage:
                    deleteCurrentPage();
                    break;
            default: super.onDialogPositiveAction(dialogCode, extras);
        }        
    }
}
