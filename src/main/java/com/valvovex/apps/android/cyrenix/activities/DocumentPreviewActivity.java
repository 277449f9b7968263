/*
 * Runs a document preview screen. On a fresh launch it copies the intent extras into a view model
 * Input, then wires the view model and its DocumentPreviewViewController to the views in both
 * directions. Button clicks are pushed as signals into consumers, while observables drive the
 * loading overlay, print requests, the template chooser, panel fading in free-draw mode, button
 * texts, and which action buttons are shown and enabled. A side panel slides left to hide its
 * buttons, and its expanded state is kept in preferences and restored after the first layout pass.
 * The nested dialog fragment lists template names and reports the tapped index to its own view
 * model.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentPreviewActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.PrintRequest;
import com.valvovex.apps.android.cyrenix.views.DocumentPreviewView;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class DocumentPreviewActivity extends CyreNixActivityWithVMSupport<DocumentPreviewActivityViewModel.Input, DocumentPreviewActivityViewModel>
{
    @SuppressWarnings("unused")
    @BindView(R.id.layout_document_preview) DocumentPreviewView documentPreviewView;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_bottom_action_panel) View bottomActionPanel;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_loading_overlay) View loadingOverlayView;
    /**
     * sideActionPanelView is the part that slides; the measured width of
     * sideActionPanelButtonsView is how far it slides left when collapsed, so only the width of
     * the buttons area is moved off its place.
     */
    @SuppressWarnings("unused")
    @BindView(R.id.layout_side_action_panel) View sideActionPanelView;
    @SuppressWarnings("unused")
    @BindView(R.id.layout_side_action_panel_buttons) View sideActionPanelButtonsView;
    /**
     * Its arrow icon is swapped only in the end callback of an animated expand or collapse, so it
     * can lag behind the panel while the animation runs.
     */
    @SuppressWarnings("unused")
    @BindView(R.id.button_sidebar_collapser) ImageButton sidebarCollapserImageButton;

    @SuppressWarnings("unused")
    @BindView(R.id.button_template) ImageButton switchTemplateButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_edit_template_parameters) ImageButton editTemplateParametersButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_sign) ImageButton updateSignatureButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_language) ImageButton changeLanguageButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_toggle_shorthand) Button toggleShorthandButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_return) ImageButton returnButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_attach_file) ImageButton attachFileButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_save) ImageButton saveButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_freedraw) ImageButton freeDrawButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_print) ImageButton printButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_send) ImageButton sendButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_share) ImageButton shareButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_send_to_pharmacy) ImageButton sendToPharmacyButton;
    @SuppressWarnings("unused")
    @BindView(R.id.button_toggle_allow_brands) Button allowBrandsButton;

    /**
     * Injected factory that getViewModelFactory returns, so the view model receives its
     * dependencies through it rather than through a no-argument constructor.
     */
    @SuppressWarnings("WeakerAccess") @Inject DocumentPreviewActivityViewModel.Factory viewModelFactory;

    /**
     * One interpolator is shared by the expand and the collapse animations, so both ease in and
     * out the same way over their 200 ms.
     */
    private final TimeInterpolator easing = new AccelerateDecelerateInterpolator();

    public DocumentPreviewActivity()
    {
        super(DocumentPreviewActivityViewModel.class);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_document_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The intent is read only when there is no saved state; after a restore the view model
        // gets no new Input from here and keeps whatever it already holds.
        if ((savedInstanceState == null) && (getIntent() != null))
        {
            final DocumentPreviewActivityViewModel.Input input = new DocumentPreviewActivityViewModel.Input();
            Intent intent = getIntent();
            input.action = IntentsAndBundles.DocumentPreviewAction.fromIntent(intent);
            Utils.logVerbose("cyrenix.log.template", "action: " + input.action);
            input.model = Utils.getModelForKey(intent, "com.valvovex.extra.RESOURCE", getAPIClient());
            Utils.logVerbose("cyrenix.log.template", "preview model: " + input.model);
            input.patientAccount = (IPatientAccount) Utils.getModelForKey(intent, "com.valvovex.extra.RESOURCE_PATIENTACCOUNT", getAPIClient());
            Utils.logVerbose("cyrenix.log.template", "preview patient account: " + input.patientAccount);
            input.activeEncounterUri = intent.getParcelableExtra("com.valvovex.extra.encounterURI");
            Utils.logVerbose("cyrenix.log.template", "preview encounter URI: " + input.activeEncounterUri);
            input.activeEncounterDocuments = Utils.getModelsForKey(intent, "com.valvovex.extra.RESOURCES_DOCUMENTS", getAPIClient());
            Utils.logVerbose("cyrenix.log.template", "active encounter documents: " + input.activeEncounterDocuments);
            input.notes = (INotes) intent.getParcelableExtra("com.valvovex.extra.notes");
            Utils.logVerbose("cyrenix.log.template", "preview supplemental notes: " + input.notes);
            input.measurableParameters = (IMeasurableParameters) intent.getParcelableExtra("com.valvovex.extra.measurableParameters");
            Utils.logVerbose("cyrenix.log.template", "preview supplemental measurable parameters: " + input.measurableParameters);
            input.documentType = (IDocumentType) Utils.getModelForKey(intent, "com.valvovex.extra.DOCUMENTTYPE", getAPIClient());
            Utils.logVerbose("cyrenix.log.template", "document type: " + input.documentType);
            input.documentTemplate = (IDocumentTemplate) Utils.getModelForKey(intent, "com.valvovex.extra.DOCUMENTTEMPLATE", getAPIClient());
            Utils.logVerbose("cyrenix.log.template", "document template: " + input.documentTemplate);
            input.documentTemplateUri = intent.getParcelableExtra("com.valvovex.extra.DOCUMENTTEMPLATE_URI");
            Utils.logVerbose("cyrenix.log.template", "document template URI: " + input.documentTemplateUri);
            input.documentTemplateName = intent.getStringExtra("com.valvovex.extra.DOCUMENTTEMPLATE_NAME");
            Utils.logVerbose("cyrenix.log.template", "document template name: " + input.documentTemplateName);
            // The flags default differently when the extra is absent: printing, saving and
            // template switching are allowed by default, while submission, sharing and the
            // remaining options are off.
            input.allowPrint = intent.getBooleanExtra("com.valvovex.extra.allowPrinting", true);
            input.allowSave = intent.getBooleanExtra("com.valvovex.extra.allowSaving", true);
            input.allowSubmit = intent.getBooleanExtra("com.valvovex.extra.allowSubmission", false);
            input.allowShare = intent.getBooleanExtra("com.valvovex.extra.allowSharing", false);
            input.allowTemplateSwitch = intent.getBooleanExtra("com.valvovex.extra.allowTemplateSwitch", true);
            input.printRequiresSubmit = intent.getBooleanExtra("com.valvovex.extra.printRequiresSend", false);
            input.submitBeforePrint = intent.getBooleanExtra("com.valvovex.extra.sendBeforePrint", false);
            input.requestGenerateDocumentAfterPrint = intent.getBooleanExtra("com.valvovex.extra.requestGenerateDocumentAfterPrint", false);
            input.exitAfterShare = intent.getBooleanExtra("com.valvovex.extra.exitAfterShare", false);
            input.confirmNoSave = intent.getBooleanExtra("com.valvovex.extra.confirmNoSave", false);
            input.confirmNoSaveMessage = intent.getStringExtra("com.valvovex.extra.confirmNoSaveMessage");
            // The Input is handed over in one call, only after every field has been filled in.
            viewModel.setInput(input);
        }

        // When recreation is requested, none of the controller wiring or subscriptions below are
        // set up for this instance.
        if (isRecreateRequested())
        {
            return;
        }

        // The view gets the controller that the view model owns, so the preview view and the
        // subscriptions below all talk to the same controller object.
        documentPreviewView.setController(viewModel.documentPreviewViewController);

        // The overlay shows while either the view model or the controller reports loading; for
        // example view model false and controller true still combine to true, and
        // distinctUntilChanged stops repeated equal values from reaching the visibility consumer.
        subscribeHelperMainThread(
                Observable.combineLatest(
                        viewModel.observables.loading(),
                        viewModel.documentPreviewViewController.observables.loading(),
                        RxUtils.BIFUNCTION_EITHER_TRUE).distinctUntilChanged(),
                RxView.visibility(loadingOverlayView));

        // Each print request is fulfilled with this activity as its context, on the main thread.
        subscribeHelperMainThread(
                viewModel.observables.printRequests(),
                new Consumer<PrintRequest>()
                {
                    @Override
                    public void accept(PrintRequest printRequest) throws Exception
                    {
                        printRequest.fulfill(DocumentPreviewActivity.this);
                    }
                });

        // Each request builds a fresh chooser dialog from the request's input and attaches the
        // request's observer before showing it, so the answer goes back to whoever asked.
        subscribeHelperMainThread(
                viewModel.observables.showChooseTemplateDialogRequests(),
                new Consumer<DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.InputAndObserver>()
                {
                    @Override
                    public void accept(DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.InputAndObserver inputAndObserver) throws Exception
                    {
                        new ChooseTemplateDialogFragment.Builder().
                                setInput(inputAndObserver.input).
                                build().
                                setObserver(inputAndObserver.observer).
                                show(DocumentPreviewActivity.this);
                    }
                });

        // Free-draw mode fades both action panels out and fades them back in when it ends;
        // distinctUntilChanged keeps a repeated value from starting the same fade again.
        subscribeHelperMainThread(
                viewModel.documentPreviewViewController.observables.freeDrawingMode().distinctUntilChanged(),
                new Consumer<Boolean>()
                {
                    @Override
                    public void accept(Boolean enabled) throws Exception
                    {
                        if (enabled)
                        {
                            Utils.fadeOutView(sideActionPanelView);
                            Utils.fadeOutView(bottomActionPanel);
                        }
                        else
                        {
                            Utils.fadeInView(sideActionPanelView);
                            Utils.fadeInView(bottomActionPanel);
                        }
                    }
                });

        // Click wiring: switching templates and all document-level actions (return, attach, save,
        // print, pharmacy, send, share) go to the view model, while the editing actions go to the
        // controller.
        subscribeClicksHelper(RxView.clicks(switchTemplateButton), viewModel.consumers.receiveSwitchTemplateRequests);
        subscribeClicksHelper(
                RxView.clicks(editTemplateParametersButton),
                viewModel.documentPreviewViewController.consumers.receiveEditTemplateParametersRequests);
        subscribeClicksHelper(RxView.clicks(updateSignatureButton), viewModel.documentPreviewViewController.consumers.receiveUpdateSignatureRequests);
        subscribeClicksHelper(RxView.clicks(freeDrawButton), viewModel.documentPreviewViewController.consumers.receiveAddDrawingsRequests);
        subscribeClicksHelper(RxView.clicks(changeLanguageButton), viewModel.documentPreviewViewController.consumers.receiveSwitchLanguageRequests);
        // The shorthand and brands toggle buttons take their labels from the controller, so each
        // click is answered by a new label once the controller changes state.
        subscribeHelperMainThread(viewModel.documentPreviewViewController.observables.shorthandNotationButtonText(), RxTextView.text(toggleShorthandButton));
        subscribeClicksHelper(RxView.clicks(toggleShorthandButton), viewModel.documentPreviewViewController.consumers.receiveToggleShorthandNotationRequests);
        subscribeHelperMainThread(viewModel.documentPreviewViewController.observables.allowGenericsOnlyButtonText(), RxTextView.text(allowBrandsButton));
        subscribeClicksHelper(
                RxView.clicks(allowBrandsButton),
                viewModel.documentPreviewViewController.consumers.receiveToggleUseGenericsWhenAvailableRequests);

        subscribeClicksHelper(RxView.clicks(returnButton), viewModel.consumers.receiveExitPreviewRequests);
        subscribeClicksHelper(RxView.clicks(attachFileButton), viewModel.consumers.receiveAttachFileRequests);
        subscribeClicksHelper(RxView.clicks(saveButton), viewModel.consumers.receiveSaveDocumentRequests);
        subscribeClicksHelper(RxView.clicks(printButton), viewModel.consumers.receivePrintDocumentRequests);
        subscribeClicksHelper(RxView.clicks(sendToPharmacyButton), viewModel.consumers.receiveSendDocumentToPharmacyRequests);
        subscribeClicksHelper(RxView.clicks(sendButton), viewModel.consumers.receiveSubmitModelRequests);
        subscribeClicksHelper(RxView.clicks(shareButton), viewModel.consumers.receiveShareDocumentRequests);

        // Each emission walks every Action value and updates the button it maps to.
        subscribeHelperMainThread(
                viewModel.observables.allowableActions(),
                new Consumer<DocumentPreviewActivityViewModel.AllowableAndSupportedActions>()
                {
                    @Override
                    public void accept(DocumentPreviewActivityViewModel.AllowableAndSupportedActions allowableActions)
                    {
                        for (DocumentPreviewActivityViewModel.AllowableAndSupportedActions.Action action :
                                DocumentPreviewActivityViewModel.AllowableAndSupportedActions.Action.values())
                        {
                            // An Action with no case here leaves button null and is skipped, so it
                            // changes no view.
                            ImageButton button = null;
                            switch (action)
                            {
                                case Attach:
                                    button = attachFileButton;
                                    break;
                                case Save:
                                    button = saveButton;
                                    break;
                                case Print:
                                    button = printButton;
                                    break;
                                case Share:
                                    button = shareButton;
                                    break;
                                case SendToPharmacy:
                                    button = sendToPharmacyButton;
                                    break;
                                case Send:
                                    button = sendButton;
                                    break;
                            }

                            if (button != null)
                            {
                                setActionButtonEnablementAndVisibility(allowableActions, action, button);
                            }
                        }
                    }
                });

        // Same walk for the controller's own Action values; these buttons include plain Buttons,
        // hence the View type.
        subscribeHelperMainThread(
                viewModel.documentPreviewViewController.observables.allowableActions(),
                new Consumer<DocumentPreviewViewController.AllowableAndSupportedActions>()
                {
                    @Override
                    public void accept(DocumentPreviewViewController.AllowableAndSupportedActions allowableActions)
                    {
                        for (DocumentPreviewViewController.AllowableAndSupportedActions.Action action :
                                DocumentPreviewViewController.AllowableAndSupportedActions.Action.values())
                        {
                            View button = null;
                            switch (action)
                            {
                                case SwitchTemplate:
                                    button = switchTemplateButton;
                                    break;
                                case EditTemplateParameters:
                                    button = editTemplateParametersButton;
                                    break;
                                case AddSignature:
                                    button = updateSignatureButton;
                                    break;
                                case AddDrawings:
                                    button = freeDrawButton;
                                    break;
                                case SwitchLanguage:
                                    button = changeLanguageButton;
                                    break;
                                case AllowShorthandNotation:
                                    button = toggleShorthandButton;
                                    break;
                                case AllowMedicationBrands:
                                    button = allowBrandsButton;
                                    break;
                            }

                            if (button != null)
                            {
                                setActionButtonEnablementAndVisibility(allowableActions, action, button);
                            }
                        }
                    }
                });

        // Setup the expanded/collapsed state of the sidebar:
        if (!PreferencesHelper.getDocumentPreviewSidebarExpansionState(this))
        {
            // The sidebar panel is initially expanded.
            // If the user has collapsed the panel in the past, collapse it,
            // but we have to wait until the view is *measured* first!
            sideActionPanelView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        sideActionPanelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Collapse the sidebar panel with animation
                        collapseOrExpandSidebarPanel(false, true);
                    }
                });
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back does not finish the activity directly: it sends one signal into the same exit
        // consumer as the return button, and the subscription is registered through
        // addOnPauseDisposable.
        addOnPauseDisposable(Observable.just(RxUtils.SIGNAL).subscribe(viewModel.consumers.receiveExitPreviewRequests));
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory()
    {
        return viewModelFactory;
    }

    /**
     * Dialog fragment that lets the user pick a template; it gives the base class its view model
     * class and factory and builds the inner Dialog as its content.
     */
    public static class ChooseTemplateDialogFragment
            extends ExtendedDialogFragmentBase<DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Input,
                                                  Uri,
                                                  Void,
                                                  DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel>
    {
        /**
         * Injected factory, returned from getViewModelFactory for the dialog's own view model.
         */
        @Inject DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory viewModelFactory;

        @Override
        protected Class<DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel> getViewModelClass()
        {
            return DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.class;
        }

        @Override
        protected ViewModelProvider.Factory getViewModelFactory()
        {
            return viewModelFactory;
        }

        @Override
        protected Dialog createDialog(Context activityContext)
        {
            return new Dialog(activityContext);
        }

        protected class Dialog extends ExtendedDialogFragmentBase.Dialog
        {
            /**
             * Starts as an empty list so the adapter reports zero items until the content view is
             * inflated.
             */
            private ContentViewHolder viewHolder;
            private List<String> templateNames = Collections.emptyList();

            protected Dialog(Context context)
            {
                super(context);
            }

            @Override
            protected boolean useNoScrollViewLayout()
            {
                return true;
            }

            @Override
            protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState)
            {
                // Inflated with a null parent because the base dialog decides where the returned
                // view goes.
                View contentView = inflater.inflate(R.layout.dialogcontent_choose_template, null);
                viewHolder = new ContentViewHolder(contentView);
                // The names are read once here; later changes in the view model do not reach the
                // list unless the content is inflated again.
                templateNames = viewModel.getTemplateNames();

                ListViewAdapter adapter = new ListViewAdapter();
                viewHolder.templatesListView.setAdapter(adapter);
                // Taps on the list are marked selected and then turned into their position, which
                // goes into receiveTemplateNameUpdate; position 2, for example, is the third entry
                // of templateNames.
                subscribeHelper(
                        RxAdapterView.itemClickEvents(viewHolder.templatesListView).
                                doOnNext(new Consumer<AdapterViewItemClickEvent>()
                                {
                                    @Override
                                    public void accept(AdapterViewItemClickEvent event) throws Exception
                                    {
                                        // Marking the tapped row selected gives visual feedback
                                        // before the position is passed on.
                                        event.clickedView().setSelected(true);
                                    }
                                }).
                                map(new Function<AdapterViewItemClickEvent, Integer>()
                                {
                                    @Override
                                    public Integer apply(AdapterViewItemClickEvent event) throws Exception
                                    {
                                        return event.position();
                                    }
                                }),
                        viewModel.receiveTemplateNameUpdate);
                return contentView;
            }

            /**
             * Adapter backed directly by templateNames; positions and item ids are indexes into
             * that list.
             */
            class ListViewAdapter extends BaseAdapter
            {
                @Override
                public int getCount()
                {
                    return templateNames.size();
                }

                @Override
                public Object getItem(int position)
                {
                    return templateNames.get(position);
                }

                @Override
                public long getItemId(int position)
                {
                    // The row position doubles as its id, because the names carry no id of their
                    // own.
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    // A recycled row is reused when given; the cast expects the list item layout's
                    // root to be a TextView.
                    TextView view = (TextView) convertView;
                    if (view == null)
                    {
                        view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_dialog_simple, parent, false);
                    }
                    view.setText(templateNames.get(position));
                    return view;
                }
            }

            /**
             * Holds the inflated content; ButterKnife.bind fills templatesListView through the
             * matching generated binding class.
             */
            class ContentViewHolder
            {
                @BindView(R.id.listview) ListView templatesListView;

                final View view;

                ContentViewHolder(View view)
                {
                    this.view = view;
                    ButterKnife.bind(this, view);
                }
            }
        }

        /**
         * Sets up the chooser with a title, Cancel as the neutral button, OK as the positive
         * button, and makes it cancelable.
         */
        public static class Builder extends DialogFragmentBase.Builder<DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Input, ChooseTemplateDialogFragment>
        {
            public Builder()
            {
                setDialogTitleResId(R.string.text_choose_template);
                setNeutralButtonResId(R.string.text_cancel);
                setPositiveButtonResId(R.string.text_ok);
                setCancelable(true);
            }

            @Override
            protected ChooseTemplateDialogFragment createDialogFragment()
            {
                return new ChooseTemplateDialogFragment();
            }
        }
    }

    /**
     * Both the collapser button and the hide-panel button toggle the same sidebar.
     */
    @OnClick({R.id.button_sidebar_collapser, R.id.button_hide_sidebar_panel})
    void onSidebarCollapserClicked()
    {
        toggleSidebarPanelExpansion();
    }

    /**
     * An unsupported action hides its button with GONE so it takes no space; a supported one is
     * shown and enabled or disabled by whether it is allowed. This overload serves the activity
     * view model's actions.
     */
    private void setActionButtonEnablementAndVisibility(
            DocumentPreviewActivityViewModel.AllowableAndSupportedActions allowableActions,
            DocumentPreviewActivityViewModel.AllowableAndSupportedActions.Action action,
            View button)
    {
        if (allowableActions.isActionSupported(action))
        {
            button.setVisibility(View.VISIBLE);
            boolean allowed = allowableActions.isActionAllowed(action);
            // Views that are neither ImageButton nor Button are made visible, but their enabled
            // state is left as it is.
            if (button instanceof ImageButton)
            {
                Utils.setImageButtonEnabled((ImageButton) button, allowed);
            }
            else if (button instanceof Button)
            {
                Utils.setButtonEnabled((Button) button, allowed);
            }
        }
        else
        {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules for the controller's own action type; the two enum types need separate overloads.
     */
    private void setActionButtonEnablementAndVisibility(
            DocumentPreviewViewController.AllowableAndSupportedActions allowableActions,
            DocumentPreviewViewController.AllowableAndSupportedActions.Action action,
            View button)
    {
        if (allowableActions.isActionSupported(action))
        {
            button.setVisibility(View.VISIBLE);
            boolean allowed = allowableActions.isActionAllowed(action);
            if (button instanceof ImageButton)
            {
                Utils.setImageButtonEnabled((ImageButton) button, allowed);
            }
            else if (button instanceof Button)
            {
                Utils.setButtonEnabled((Button) button, allowed);
            }
        }
        else
        {
            button.setVisibility(View.GONE);
        }
    }

    private void toggleSidebarPanelExpansion()
    {
        // A negative translation means the panel is collapsed, so the toggle expands it; for a
        // button area 240 px wide, -240 gives expand true and 0 gives false.
        boolean expandOrCollapse = sideActionPanelView.getTranslationX() < 0;
        collapseOrExpandSidebarPanel(expandOrCollapse, true);
    }

    /**
     * Expands or collapses the sidebar panel and persists the new state
     * in the preferences. When animated, the arrow icon in the sidebar
     * collapser button is changed once the animation ends.
     * @param expand If {@code true}, expands the sidebar panel; otherwise collapses it.
     * @param createAnimation If {@code true}, animates the change.
     */
    private void collapseOrExpandSidebarPanel(boolean expand, boolean createAnimation)
    {
        // Acts only when the panel's state differs from the one asked for; asking to expand an
        // already expanded panel changes nothing and writes no preference.
        if (expand && (sideActionPanelView.getTranslationX() < 0))
        {
            // Expand the panel:
            if (createAnimation)
            {
                // Any running animation is cancelled first so it cannot finish after this one and
                // move the panel to a stale position.
                sideActionPanelView.animate().cancel();
                sideActionPanelView.
                        animate().
                        translationX(0).
                        setDuration(200).
                        setInterpolator(easing).
                        setListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                // The end callback sets the icon for the new state, so a cancelled
                                // earlier animation's listener does not decide the final icon.
                                sidebarCollapserImageButton.setImageResource(R.drawable.baseline_arrow_left_white_18);
                            }
                        });
            }
            else
            {
                sideActionPanelView.setTranslationX(0);
            }

            // The state is saved as soon as the change starts, not when the animation ends.
            PreferencesHelper.saveDocumentPreviewSidebarExpansionState(true, this);
        }
        else if ((!expand) && !(sideActionPanelView.getTranslationX() < 0))
        {
            // Collapse the panel:
            if (createAnimation)
            {
                sideActionPanelView.animate().cancel();
                sideActionPanelView.
                        animate().
                        translationX(sideActionPanelButtonsView.getMeasuredWidth() * -1).
                        setDuration(200).
                        setInterpolator(easing).
                        setListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                sidebarCollapserImageButton.setImageResource(R.drawable.baseline_arrow_right_white_18);
                            }
                        });
            }
            else
            {
                sideActionPanelView.setTranslationX(sideActionPanelButtonsView.getMeasuredWidth());
            }

            // Saving false here is what makes onCreate collapse the panel again on the next
            // launch.
            PreferencesHelper.saveDocumentPreviewSidebarExpansionState(false, this);
        }
    }
}
