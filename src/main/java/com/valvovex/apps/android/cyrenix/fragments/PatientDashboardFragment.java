/*
 * Shows one patient's dashboard: status and start buttons, open appointments, requests and
 * referrals, highlights, and, while a visit is active, its details, quick tools, EHR entry
 * sections, photos, prescriptions, requests, documents and invoices. onViewCreated sets up the
 * grid adapters and subscribes to the view model's allData stream. Each data set clears a shared
 * per-set CompositeDisposable and calls the two subscribe*AreaData methods, which bind view-model
 * streams to views and route throttled clicks to view-model consumers. updateNotesTilesUI keeps
 * the EHR sections in step by reusing, inserting and removing tagged divider/container pairs
 * inside vipContentSection. Nested holders bind one inflated row each and release their
 * subscriptions when that row detaches; ReferrerDialogFragment edits the referred-by text.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableString;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePrescriberDialogFragment;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientDashboardFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.IconAndLabelGridAdapter;
import com.valvovex.apps.android.cyrenix.helpers.PatientPhotoThumbnailViewGridAdapter;
import com.valvovex.apps.android.cyrenix.helpers.TextViewGridAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;
import com.valvovex.apps.android.cyrenix.views.InvoiceView;
import com.valvovex.apps.android.cyrenix.views.PatientRequestViewHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Patient dashboard displays patient important information.
 */
public class PatientDashboardFragment extends FragmentBase<PatientDashboardFragmentViewModel> {

    /**
     * Dialog with a single text field backed by ReferrerDialogFragmentViewModel; onViewCreated
     * opens it whenever showReferredByDialogRequests emits, passing that request's input and
     * observer. Its type arguments give a ParcelableString input and a String result.
     */
    public static class ReferrerDialogFragment extends ExtendedDialogFragmentBase<ParcelableString, String, Null, PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel>
    {
        public static class Builder extends DialogFragmentBase.Builder<ParcelableString, ReferrerDialogFragment>
        {
            /**
             * Fixes the dialog's text before build(): referred-by title and instructions, Cancel
             * as the neutral button, OK as the positive one, and cancelable set to true;
             * onViewCreated then only adds the input through setInput.
             */
            public Builder() {
                setDialogTitleResId(R.string.text_dialog_title_referred_by);
                setMessageResId(R.string.text_dialog_referred_by_instructions);
                setNeutralButtonResId(R.string.text_cancel);
                setPositiveButtonResId(R.string.text_ok);

                setCancelable(true);
            }

            @Override
            protected ReferrerDialogFragment createDialogFragment() {
                return new ReferrerDialogFragment();
            }
        }

        @Override
        protected Class<PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel> getViewModelClass() { return PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.class; }

        /**
         * Hands the base class the factory filled in by injection; the field is null until the
         * injector has run, so the view model cannot be built before then.
         */
        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            return viewModelFactory;
        }

        /**
         * Injected factory for the dialog's view model, read only through getViewModelFactory.
         */
        @Inject
        PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory viewModelFactory;

        /**
         * Dialog body returned by createDialog; it is an inner class because it reads the
         * enclosing fragment's viewModel and subscription helpers.
         */
        protected class Dialog extends ExtendedDialogFragmentBase<ParcelableString, String, Null, PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel>.Dialog
        {
            protected Dialog(Context context) {
                super(context);
            }

            @Override
            protected boolean useNoScrollViewLayout() {
                return true;
            }

            @Override
            protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
                // Inflated with a null parent, so nothing is attached here; the view is returned
                // and the dialog base places it.
                View contentView = layoutInflater.inflate(R.layout.dialogcontent_referrer, null);

                EditText editText = contentView.findViewById(R.id.edittext);
                // Two-way binding: typed text goes to setReferredBy, and referredBy() writes its
                // values into the field through the main-thread helper. skipInitialValue drops the
                // text that textChanges emits right on subscription, so the freshly inflated
                // field's starting content is not pushed into the view model.
                ReferrerDialogFragment.this.subscribeHelper(RxTextView.textChanges(editText).skipInitialValue(), viewModel.setReferredBy);
                ReferrerDialogFragment.this.subscribeHelperMainThread(viewModel.referredBy(), RxTextView.text(editText));

                return contentView;
            }
        }

        @Override
        protected ReferrerDialogFragment.Dialog createDialog(Context context) {
            // A new inner Dialog is made on each call, tied to the context the base passes in.
            return new ReferrerDialogFragment.Dialog(context);
        }
    }

    @Override
    protected int getFragmentLayoutResId() {
        // The layout must contain every id bound by the @BindView fields below, since none of them
        // is marked optional.
        return R.layout.fragment_patient_dashboard;
    }

    @Override
    protected boolean isUseActivityAsViewModelStoreOwner() {
        return true;
    }

    /**
     * Subscribes to the subjects of a views.
     *
     * @param allData     Observables for the views
     * @param disposables Container for the subscriptions that last until the next data set arrives.
     */
    private void subscribeActiveEncounterAreaData(PatientDashboardFragmentViewModel.AllData allData, CompositeDisposable disposables) {
        // One inflater serves the rows inflated inside this method's lambdas, which capture it.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        {
            // With no active encounter the three visit sections are hidden and the method returns
            // at once, so none of the later subscriptions in this method exist for this data set:
            // no quick-tools clicks, EHR sections, photos, prescriptions, requests, documents or
            // invoices. Only a later data set with showActiveEncounter() true brings them back.
            if (!allData.showActiveEncounter()) {
                vipHeadingContainer.setVisibility(View.GONE);
                vipSection.setVisibility(View.GONE);
                vipContentSection.setVisibility(View.GONE);
                return;
            } else {
                vipHeadingContainer.setVisibility(View.VISIBLE);
                vipSection.setVisibility(View.VISIBLE);
                vipContentSection.setVisibility(View.VISIBLE);
            }

            // Subscriptions made with addDisposable go to the fragment's own container rather than
            // the per-data-set disposables, so allDataDisposables.clear() in onViewCreated does
            // not end them; those made with disposables.add end when the next data set arrives.
            // Each callback wraps its view changes in runOnMainThread.
            addDisposable(allData.activeEncounterStatusArea().subscribe(data -> {
                runOnMainThread(() -> {
                    vipHeadingVisitInProgressTextView.setText(data.getVisitInProgress());

                    // Optional lines go through Utils.setTextAndVisibility; lines set with plain
                    // setText, such as the heading and the end-visit label, keep whatever
                    // visibility other code gives them.
                    Utils.setTextAndVisibility(data.getPatientFullNameWithRecordNumber(), vipHeadingPatientNameTextView);
                    vipHeadingNewPatientIndicatorImageView.setVisibility(data.isShowNewPatientIndicator() ? View.VISIBLE : View.GONE);

                    Utils.setTextAndVisibility(data.getStartTime(), vipStartTimeTextView);
                    Utils.setTextAndVisibility(data.getDepartment(), vipDepartmentTextView);
                    Utils.setTextAndVisibility(data.getLocation(), vipLocationTextView);
                    vipLocationHistoryImageButton.setVisibility(data.isShowLocationHistoryButton() ? View.VISIBLE : View.GONE);
                    vipLocationTransferImageButton.setVisibility(data.isShowLocationTransferButton() ? View.VISIBLE : View.GONE);
                    // The transfer history text is refreshed but hidden on each status update;
                    // only activeEncounterLocationHistoryShown below makes it visible.
                    vipLocationTransferHistoryTextView.setText(data.getLocationTransferHistory());
                    vipLocationTransferHistoryTextView.setVisibility(View.GONE);
                    Utils.setTextAndVisibility(data.getPhysician(), vipPhysicianTextView);
                    Utils.setTextAndVisibility(data.getReferralType(), vipReferralTypeTextView);
                    // One text view carries either referred-by or brought-by text, as
                    // Utils.defaultValue picks between the two, and the chosen value drives both
                    // its text and its visibility.
                    Utils.setTextAndVisibility(Utils.defaultValue(data.getReferredBy(), data.getBroughtBy()), vipReferredByTextView);
                    // The edit icon occupies the end drawable slot, and resource id 0 clears it.
                    // Clickability follows the same flag, and clicks on this view reach
                    // consumeEditReferredByRequest, subscribed in onViewCreated.
                    vipReferredByTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isShowReferredByEditButton() ? R.drawable.icon_edit : 0, 0);
                    vipReferredByTextView.setClickable(data.isShowReferredByEditButton());
                    Utils.setTextAndVisibility(data.getReason(), vipReasonTextView);
                    Utils.setTextAndVisibility(data.getStartNotes(), vipStartNotesTextView);

                    vipEndVisitButton.setVisibility(data.isAllowEndVisit() ? View.VISIBLE : View.GONE);
                    vipEndVisitButton.setText(data.getEndVisitButtonLabel());

                    // Hide the space between the two buttons if need to
                    if(vipScheduleFollowupSpace != null) {
                        // The spacer stays only if at least one of admit, end visit or begin
                        // consultation is allowed; when all three are off it collapses. The
                        // schedule follow-up flag does not enter this test.
                        if(!data.isAllowAdmitPatient() && !data.isAllowEndVisit() && !data.isAllowEnterConsultation()) {
                            vipScheduleFollowupSpace.setVisibility(View.GONE);
                        } else {
                            vipScheduleFollowupSpace.setVisibility(View.VISIBLE);
                        }
                    }

                    vipAdmitPatientButton.setVisibility(data.isAllowAdmitPatient() ? View.VISIBLE : View.GONE);
                    vipScheduleFollowupButton.setVisibility(data.isAllowScheduleFollowUp() ? View.VISIBLE : View.GONE);
                    vipBeginConsultationButton.setVisibility(data.isAllowEnterConsultation() ? View.VISIBLE : View.GONE);
                });
            }));

            // Expanded start notes show every line; collapsed ones are capped at two. The view
            // changes only when this stream emits; clicks on the notes text below merely send
            // toggle requests.
            addDisposable(allData.activeEncounterStartNotesExpanded().subscribe(expanded -> {
                runOnMainThread(() -> {
                    if (expanded) {
                        vipStartNotesTextView.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        vipStartNotesTextView.setMaxLines(2);
                    }
                });
            }));

            // throttleFirst(1, SECONDS) passes a click and drops any others within the next
            // second: taps at 0 ms, 400 ms and 1200 ms give two events, at 0 ms and 1200 ms. Many
            // other click streams in this fragment use the same throttle.
            addDisposable(RxView.clicks(vipStartNotesTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(allData.consumeActiveEncounterStartNotesExpansionToggleRequest));

            addDisposable(RxView.clicks(vipLocationHistoryImageButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(allData.consumeShowLocationHistoryRequest));

            // Three cases: an absent value hides both the history text and its button; true shows
            // the text and hides the button; false shows the button and hides the text. After true
            // the button is gone until the stream sends false.
            addDisposable(allData.activeEncounterLocationHistoryShown().subscribe(locationHistoryShown -> {
                runOnMainThread(() -> {
                    if(!locationHistoryShown.isPresent()) {
                        vipLocationTransferHistoryTextView.setVisibility(View.GONE);
                        vipLocationHistoryImageButton.setVisibility(View.GONE);
                    } else if (locationHistoryShown.get()) {
                        vipLocationTransferHistoryTextView.setVisibility(View.VISIBLE);
                        vipLocationHistoryImageButton.setVisibility(View.GONE);
                    } else {
                        vipLocationTransferHistoryTextView.setVisibility(View.GONE);
                        vipLocationHistoryImageButton.setVisibility(View.VISIBLE);
                    }
                });
            }));

            // The two indicator lines are bound with disposables.add, so they are replaced along
            // with the other per-data-set subscriptions.
            disposables.add(allData.openAppointmentsIndicator().subscribe(openAppointmentsIndicator -> runOnMainThread(() -> {
                Utils.setTextAndVisibility(openAppointmentsIndicator, vipOpenAppointmentsIndicatorTextView);
            })));

            disposables.add(allData.outstandingInvoicesIndicator().subscribe(outstandingInvoicesIndicator -> runOnMainThread(() -> {
                Utils.setTextAndVisibility(outstandingInvoicesIndicator, vipOutstandingInvoicesIndicatorTextView);
            })));

            // The begin-consultation button doubles as a leave button: true sets the leave label
            // and red background, false the begin label and green one. onViewCreated compares the
            // button's current text with these same two strings to decide which consumer a click
            // reaches, so the label set here is what routes the click.
            addDisposable(allData.showEnterOrExitConsultationRoom().subscribe(showExitOption -> runOnMainThread(() -> {
                if (showExitOption) {
                    vipBeginConsultationButton.setText(R.string.button_leave_consultation);
                    vipBeginConsultationButton.setBackgroundResource(R.drawable.button_new_red);
                } else {
                    vipBeginConsultationButton.setText(R.string.button_begin_consultation);
                    vipBeginConsultationButton.setBackgroundResource(R.drawable.button_new_green);
                }
            })));

            disposables.add(allData.activeEncounterVisibilityAndControlState()
                .subscribe(viewState -> runOnMainThread(() -> {
                    // The quick-tools block is hidden as a whole when edit EHR, add prescription,
                    // request labs, add photos and apply preset are all disallowed.
                    // allowQuickEntryBrowseGallery is not part of that test, so the gallery entry
                    // alone never reveals the block; once the block is shown, each entry follows
                    // its own flag.
                    if (!viewState.allowQuickEntryEditEHR && !viewState.allowQuickEntryAddPrescription && !viewState.allowQuickEntryRequestLabs && !viewState.allowQuickEntryAddPhotos && !viewState.allowQuickEntryApplyPreset) {
                        quickToolsHeadingTextView.setVisibility(View.GONE);
                        quickToolsContainer.setVisibility(View.GONE);
                        quickToolsEditEHRTextView.setVisibility(View.GONE);
                        quickToolsAddPrescriptionsTextView.setVisibility(View.GONE);
                        quickToolsAddPhotosButton.setVisibility(View.GONE);
                        quickToolsRequestLabsButton.setVisibility(View.GONE);
                        quickToolsBrowseGalleryTextView.setVisibility(View.GONE);
                        quickToolsApplyPresetTextView.setVisibility(View.GONE);
                    } else {
                        quickToolsHeadingTextView.setVisibility(View.VISIBLE);
                        quickToolsContainer.setVisibility(View.VISIBLE);

                        if (viewState.allowQuickEntryEditEHR) {
                            quickToolsEditEHRTextView.setVisibility(View.VISIBLE);
                        } else {
                            quickToolsEditEHRTextView.setVisibility(View.GONE);
                        }

                        if (viewState.allowQuickEntryAddPrescription) {
                            quickToolsAddPrescriptionsTextView.setVisibility(View.VISIBLE);
                        } else {
                            quickToolsAddPrescriptionsTextView.setVisibility(View.GONE);
                        }

                        if (viewState.allowQuickEntryAddPhotos) {
                            quickToolsAddPhotosButton.setVisibility(View.VISIBLE);
                        } else {
                            quickToolsAddPhotosButton.setVisibility(View.GONE);
                        }

                        if (viewState.allowQuickEntryRequestLabs) {
                            quickToolsRequestLabsButton.setVisibility(View.VISIBLE);
                        } else {
                            quickToolsRequestLabsButton.setVisibility(View.GONE);
                        }

                        if (viewState.allowQuickEntryBrowseGallery) {
                            quickToolsBrowseGalleryTextView.setVisibility(View.VISIBLE);
                        } else {
                            quickToolsBrowseGalleryTextView.setVisibility(View.GONE);
                        }

                        if (viewState.allowQuickEntryApplyPreset) {
                            quickToolsApplyPresetTextView.setVisibility(View.VISIBLE);
                        } else {
                            quickToolsApplyPresetTextView.setVisibility(View.GONE);
                        }
                    }

                    // Observations and photos share observationsHeading, so the heading is hidden
                    // only when both are off. The show* branches here only hide; those views
                    // become visible again only when one of the data streams below sets them.
                    if (!viewState.showObservations) {
                        if (!viewState.showPhotos) {
                            observationsHeading.setVisibility(View.GONE);
                        }
                        observationsContainer.setVisibility(View.GONE);
                        observationsContainerDivider.setVisibility(View.GONE);
                    }

                    if (!viewState.showPhotos) {
                        photosContainer.setVisibility(View.GONE);
                    }

                    if (viewState.allowAddObservations) {
                        addObservationsButton.setVisibility(View.VISIBLE);
                    } else {
                        addObservationsButton.setVisibility(View.GONE);
                    }

                    if (!viewState.showEvaluations) {
                        evaluationsHeading.setVisibility(View.GONE);
                        evaluationsContainer.setVisibility(View.GONE);
                        evaluationsContainerDivider.setVisibility(View.GONE);
                    }

                    if (viewState.allowAddEvaluations) {
                        addEvaluationsButton.setVisibility(View.VISIBLE);
                    } else {
                        addEvaluationsButton.setVisibility(View.GONE);
                    }

                    if (!viewState.showPrescriptions) {
                        prescriptionsContainer.setVisibility(View.GONE);
                    }

                    // addTreatmentsButton is hidden here when treatments are off, but the
                    // allowAddTreatments check right after sets it again, so that flag alone
                    // decides the button: showTreatments false with allowAddTreatments true leaves
                    // it visible.
                    if (!viewState.showTreatments) {
                        treatmentsContainer.setVisibility(View.GONE);
                        treatmentsContainerDivider.setVisibility(View.GONE);
                        addTreatmentsButton.setVisibility(View.GONE);
                    }

                    if (viewState.allowAddTreatments) {
                        addTreatmentsButton.setVisibility(View.VISIBLE);
                    } else {
                        addTreatmentsButton.setVisibility(View.GONE);
                    }

                    if (!viewState.showAdministrativeEvents) {
                        administrativeHeading.setVisibility(View.GONE);
                        eventsContainer.setVisibility(View.GONE);
                        eventsContainerDivider.setVisibility(View.GONE);
                    }

                    if (viewState.allowAddAdministrativeEvents) {
                        addEventsButton.setVisibility(View.VISIBLE);
                    } else {
                        addEventsButton.setVisibility(View.GONE);
                    }

                    if (!viewState.showRequests) {
                        requestsHeadingView.setVisibility(View.GONE);
                    }

                    if (viewState.allowAddRequest) {
                        addRequestButton.setVisibility(View.VISIBLE);
                    } else {
                        addRequestButton.setVisibility(View.GONE);
                    }

                    // Heading and list follow showInvoices, while the controls and create button
                    // appear only when showInvoices and allowAddInvoice are both true.
                    // invoicesContainer is also shown or hidden by activeInvoiceData below,
                    // depending on whether any invoice exists.
                    if (viewState.showInvoices) {
                        invoicesHeadingView.setVisibility(View.VISIBLE);
                        invoicesContainer.setVisibility(View.VISIBLE);

                        if (viewState.allowAddInvoice) {
                            invoicesControlsContainer.setVisibility(View.VISIBLE);
                            createInvoiceButton.setVisibility(View.VISIBLE);
                        } else {
                            invoicesControlsContainer.setVisibility(View.GONE);
                            createInvoiceButton.setVisibility(View.GONE);
                        }
                    } else {
                        invoicesHeadingView.setVisibility(View.GONE);
                        invoicesContainer.setVisibility(View.GONE);
                        invoicesControlsContainer.setVisibility(View.GONE);
                        createInvoiceButton.setVisibility(View.GONE);
                    }
                }))
            );
        }

        // Quick-tool taps go straight to the view model's shared consumers. They are added to
        // disposables, so a new data set replaces them, and the early return above skips them
        // while showActiveEncounter() is false.
        disposables.add(RxView.clicks(quickToolsEditEHRTextView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(viewModel.consumers.consumeEditAllEHREntriesRequest));

        disposables.add(RxView.clicks(quickToolsAddPrescriptionsTextView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(viewModel.consumers.consumeAddPrescriptionsRequest));

        disposables.add(RxView.clicks(quickToolsAddPhotosButton)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(viewModel.consumers.consumeAddPhotosRequest));

        disposables.add(RxView.clicks(quickToolsRequestLabsButton)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(viewModel.consumers.consumeRequestLabsRequest));

        disposables.add(RxView.clicks(quickToolsBrowseGalleryTextView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(viewModel.consumers.consumeBrowseGalleryRequest));

        disposables.add(RxView.clicks(quickToolsApplyPresetTextView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(viewModel.consumers.consumeApplyPresetRequest));

        // Observations
        {
            // updateNotesTilesUI below is called with hideHeadingView false for observations, so
            // an empty list leaves the heading to this stream, while a non-empty list shows it.
            disposables.add(allData.showObservationsArea().subscribe(show -> runOnMainThread(() -> {
                observationsHeading.setVisibility(show ? View.VISIBLE : View.GONE);
            })));

            disposables.add(allData.activeEncounterObservations().subscribe(observationsDataList -> runOnMainThread(() -> {
                updateNotesTilesUI(observationsDataList, observationsHeading, false, observationsContainer, observationsContainerDivider);
            })));

            disposables.add(RxView.clicks(addObservationsButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(viewModel.consumers.consumeAddObservationsRequest));
        }

        // Photos
        {
            disposables.add(allData.activePhotoData().subscribe(data -> runOnMainThread(() -> {
                if (data.isEmpty()) {
                    photosContainerGridAdapter.updateControllers(Collections.emptyList());
                    photosContainer.setVisibility(View.GONE);
                } else {
                    photosContainerGridAdapter.updateControllers(data);
                    photosContainer.setVisibility(View.VISIBLE);
                }
            })));
        }

        // Evaluations
        {
            // Evaluations and administrative events pass hideHeadingView true, so their headings
            // vanish with an empty list; observations and treatments pass false and leave the
            // heading to their show*Area streams.
            disposables.add(allData.activeEncounterEvaluations().subscribe(evaluationDataList -> runOnMainThread(() -> {
                updateNotesTilesUI(evaluationDataList, evaluationsHeading, true, evaluationsContainer, evaluationsContainerDivider);
            })));

            disposables.add(RxView.clicks(addEvaluationsButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(viewModel.consumers.consumeAddEvaluationsRequest));
        }

        // Treatments
        {
            disposables.add(allData.showTreatmentsArea().subscribe(show -> runOnMainThread(() -> {
                treatmentsHeading.setVisibility(show ? View.VISIBLE : View.GONE);
            })));

            disposables.add(allData.activeEncounterTreatments().subscribe(treatmentDataList -> runOnMainThread(() -> {
                updateNotesTilesUI(treatmentDataList, treatmentsHeading, false, treatmentsContainer, treatmentsContainerDivider);
            })));

            disposables.add(RxView.clicks(addTreatmentsButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(viewModel.consumers.consumeAddTreatmentsRequest));
        }

        // Prescriptions (dispensed Prescriptions)
        {
            // Reconciles child views with the new list by Uri, the tag that
            // PrescriptionsViewHolder sets. Children are indexed by tag; a Uri also in the new
            // list keeps its view, an unknown Uri gets a new view appended at the end, and views
            // left in the map are removed. Example: children A and B, new list B and C: A is
            // removed, B stays, C is appended, giving B then C.
            disposables.add(allData.activePrescriptionsData().subscribe(prescriptionsDataList -> runOnMainThread(() -> {
                // Map for matching new and old data
                Map<Uri, EHRPrescriptionsView> viewMap = new HashMap<>();
                for (int i = prescriptionsContainer.getChildCount() - 1; i >= 0; i--) {
                    EHRPrescriptionsView prescriptionsView = (EHRPrescriptionsView) prescriptionsContainer.getChildAt(i);
                    viewMap.put((Uri) prescriptionsView.getTag(), prescriptionsView);
                }

                // Loop through all new values to and update values.
                for (PatientDashboardFragmentViewModel.PrescriptionsData prescriptionsData : prescriptionsDataList) {
                    Uri tag = prescriptionsData.getUri();
                    // A matched view is not rebound; it keeps the PrescriptionsData and
                    // subscriptions it was created with.
                    if (viewMap.containsKey(tag)) {
                        // Remove it from the Map to indicate we no longer have anything that needs to be removed.
                        viewMap.remove(tag);
                    } else {
                        // Represents a new prescription, so we'll add a prescription view for it.
                        EHRPrescriptionsView prescriptionsView = (EHRPrescriptionsView) inflater.inflate(R.layout.layout_patient_ehr_prescription, prescriptionsContainer, false);
                        prescriptionsContainer.addView(prescriptionsView);
                        // Handle actions of viewing the prescription.
                        new PrescriptionsViewHolder(prescriptionsView, prescriptionsData);
                    }
                }

                // Everything that remains in the map is a data that was no longer in the new list, so it needs to be removed.
                for (EHRPrescriptionsView prescriptionsView : viewMap.values()) {
                    // Removing an attached view detaches it, which fires its holder's detach
                    // subscription and disposes that row's click bindings.
                    prescriptionsContainer.removeView(prescriptionsView);
                }

                // Visibility follows the child count after reconciliation, so an empty list hides
                // the container.
                if (prescriptionsContainer.getChildCount() > 0) {
                    prescriptionsContainer.setVisibility(View.VISIBLE);
                } else {
                    prescriptionsContainer.setVisibility(View.GONE);
                }
            })));
        }

        // Administrative
        {
            disposables.add(allData.activeEncounterAdministrativeEvents().subscribe(administrativeEventsDataList -> runOnMainThread(() -> {
                updateNotesTilesUI(administrativeEventsDataList, administrativeHeading, true, eventsContainer, eventsContainerDivider);
            })));

            disposables.add(RxView.clicks(addEventsButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(viewModel.consumers.consumeAddAdministrativeEventsRequest));
        }

        // Requests.
        {
            // Requests are rebuilt from scratch on each emission; removeAllViews detaches the old
            // rows, and disposeDisposableOnViewDetach ties each new PatientRequestViewHelper to
            // its row so each helper is released through that row's detach.
            disposables.add(allData.activeRequestViewControllers().subscribe(data -> runOnMainThread(() -> {
                requestsContainer.removeAllViews();

                if (data.isEmpty()) {
                    requestsHeadingView.setVisibility(View.GONE);
                    requestsContainer.setVisibility(View.GONE);
                    return;
                }

                for (PatientRequestViewController patientRequestViewController : data) {
                    ConstraintLayout requestViewItem = (ConstraintLayout) inflater.inflate(R.layout.layout_patient_request, requestsContainer, false);
                    requestsContainer.addView(requestViewItem);
                    RxUtils.disposeDisposableOnViewDetach(new PatientRequestViewHelper(requestViewItem, patientRequestViewController), requestViewItem);
                }

                requestsHeadingView.setVisibility(View.VISIBLE);
                requestsContainer.setVisibility(View.VISIBLE);
            })));

            // The add-request button feeds consumeRequestLabsRequest, the same consumer as the
            // quick-tools request-labs entry.
            disposables.add(RxView.clicks(addRequestButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(viewModel.consumers.consumeRequestLabsRequest));
        }

        // Documents (Attachments)
        // Document types
        {
            // The documents heading is shared by the add-document tiles and the document grid, so
            // each stream, when its own list is empty, copies the other container's visibility
            // onto the heading. With no document types but some documents the heading stays
            // visible; once both streams have emitted empty lists it ends hidden, whichever emits
            // last.
            disposables.add(allData.documentTypeData().subscribe(dataList -> runOnMainThread(() -> {
                addDocumentsContainer.removeAllViews();

                if (dataList.isEmpty()) {
                    documentsHeadingTextView.setVisibility(documentsContainer.getVisibility());
                    addDocumentsContainer.setVisibility(View.GONE);
                    return;
                }

                for (PatientDashboardFragmentViewModel.DocumentTypeData data : dataList) {
                    // Tile layout by usage, checked in order: preview usage wins, then attachment
                    // usage, otherwise the plain add tile. Each tile's click subscription is
                    // released when the tile detaches, which removeAllViews at the next emission
                    // causes.
                    TextView textView = (TextView) inflater.inflate(data.isPreviewUsage() ? R.layout.textview_tile_preview : data.isAttachmentUsage() ? R.layout.textview_tile_attach : R.layout.textview_tile_add, addDocumentsContainer, false);
                    addDocumentsContainer.addView(textView);

                    textView.setText(data.getDisplayName());

                    RxUtils.disposeDisposableOnViewDetach(RxView.clicks(textView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(data.receiveAddDocumentRequest), textView);
                }

                documentsHeadingTextView.setVisibility(View.VISIBLE);
                addDocumentsContainer.setVisibility(View.VISIBLE);
            })));

            disposables.add(allData.activeDocumentData().subscribe(data -> runOnMainThread(() -> {
                documentsGridAdapter.setIconAndLabelDataList(data);

                if (!data.isEmpty()) {
                    documentsHeadingTextView.setVisibility(View.VISIBLE);
                    documentsContainer.setVisibility(View.VISIBLE);
                } else {
                    documentsHeadingTextView.setVisibility(addDocumentsContainer.getVisibility());
                    documentsContainer.setVisibility(View.GONE);
                }
            })));
        }

        // Invoices
        {
            // invoicesDisposables holds the current InvoiceView rows' subscriptions and is cleared
            // before rows are rebuilt, so callbacks of removed rows stop. It is itself in
            // disposables, so clearing the per-data-set container disposes it; the next data set
            // creates a fresh one here, since a disposed CompositeDisposable also disposes
            // anything added later.
            CompositeDisposable invoicesDisposables = new CompositeDisposable();
            disposables.add(invoicesDisposables);
            disposables.add(allData.activeInvoiceData().subscribe(data -> runOnMainThread(() -> {
                invoicesDisposables.clear();
                invoicesContainer.removeAllViews();

                if (data.isEmpty()) {
                    invoicesContainer.setVisibility(View.GONE);
                    return;
                }

                for (PatientDashboardFragmentViewModel.InvoiceData invoiceData : data) {
                    InvoiceView invoiceView = (InvoiceView) inflater.inflate(R.layout.layout_patient_invoice, invoicesContainer, false);
                    invoicesContainer.addView(invoiceView);

                    // Each row gets its control observables first, then its eight request streams
                    // are forwarded one-to-one to the matching consumers of that row's
                    // InvoiceData.
                    invoiceView.setControlObservables(invoiceData.controlObservables);
                    invoicesDisposables.add(invoiceView.requestsDeleteInvoice().subscribe(invoiceData.receiveDeleteInvoiceRequest));
                    invoicesDisposables.add(invoiceView.requestsEditInvoice().subscribe(invoiceData.receiveEditInvoiceRequest));
                    invoicesDisposables.add(invoiceView.requestsPreviewInvoice().subscribe(invoiceData.receivePreviewInvoiceRequest));
                    invoicesDisposables.add(invoiceView.requestsPrintInvoice().subscribe(invoiceData.receivePrintInvoiceRequest));
                    invoicesDisposables.add(invoiceView.requestsReceivePayment().subscribe(invoiceData.receiveReceiveInvoicePaymentRequest));
                    invoicesDisposables.add(invoiceView.requestsSendInvoice().subscribe(invoiceData.receiveSendInvoiceRequest));
                    invoicesDisposables.add(invoiceView.requestsShareInvoice().subscribe(invoiceData.receiveShareInvoiceRequest));
                    invoicesDisposables.add(invoiceView.requestsViewInvoiceDocument().subscribe(invoiceData.receiveViewInvoiceDocumentRequest));
                }

                invoicesContainer.setVisibility(View.VISIBLE);
            })));

            disposables.add(RxView.clicks(createInvoiceButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(viewModel.consumers.consumeCreateInvoiceRequest));
        }
    }

    /**
     * Subscribes to the subjects of a views. For both active encounter and patient not in current encounter.
     *
     * @param allData     Observables for all the views in the parent.
     * @param disposables Container for the subscriptions that last until the next data set arrives.
     */
    private void subscribeOpenAppointmentsAndReferralsAreaData(PatientDashboardFragmentViewModel.AllData allData, CompositeDisposable disposables) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Update layout view for patientStatusDisplayMode
        switch (allData.patientStatusDisplayMode()) {
            case None:
                headingPatientStatusTextView.setVisibility(View.GONE);
                patientStatusNoActivitySection.setVisibility(View.GONE);
                break;
            case NoActivity:
                headingPatientStatusTextView.setVisibility(View.VISIBLE);
                patientStatusNoActivitySection.setVisibility(View.VISIBLE);
                break;
            case OpenReferral:
                headingPatientStatusTextView.setVisibility(View.VISIBLE);
                patientStatusNoActivitySection.setVisibility(View.GONE);
                break;
        }

        disposables.add(allData.patientStatusAreaData()
            .subscribe(patientStatusAreaData -> {
                runOnMainThread(() -> {
                    // The status text and outstanding-invoices line hide themselves through
                    // setTextAndVisibility; the three buttons below each follow their own flag
                    // from the same emission.
                    Utils.setTextAndVisibility(patientStatusAreaData.statusText, patientStatusNoActivityTextView);
                    Utils.setTextAndVisibility(patientStatusAreaData.outstandingInvoicesIndicator, patientStatusOutstandingInvoicesIndicator);

                    if (patientStatusAreaData.showStartEncounterButton) {
                        patientStatusStartAVisitButton.setVisibility(View.VISIBLE);
                    } else {
                        patientStatusStartAVisitButton.setVisibility(View.GONE);
                    }

                    if (patientStatusAreaData.showStartVideoConsultationEncounterButton) {
                        patientStatusStartAVideoConsultationButton.setVisibility(View.VISIBLE);
                    } else {
                        patientStatusStartAVideoConsultationButton.setVisibility(View.GONE);
                    }

                    if (patientStatusAreaData.showScheduleAppointmentButton) {
                        patientStatusScheduleAppointmentButton.setVisibility(View.VISIBLE);
                    } else {
                        patientStatusScheduleAppointmentButton.setVisibility(View.GONE);
                    }
                });
            }));

        // Appointment data
        {
            // Same pattern as invoices: innerDisposable is cleared before rows are rebuilt and
            // belongs to disposables so it ends with the data set. Each OpenAppointmentViewHolder
            // also disposes itself when its row detaches; an empty list empties the container but
            // does not hide it.
            CompositeDisposable innerDisposable = new CompositeDisposable();
            disposables.add(innerDisposable);

            disposables.add(allData.openAppointmentData()
                    .subscribe(openAppointmentDataList -> {
                        runOnMainThread(() -> {
                            innerDisposable.clear();
                            appointmentsContainer.removeAllViews();

                            for (PatientDashboardFragmentViewModel.OpenAppointmentData openAppointmentData : openAppointmentDataList) {
                                View openAppointmentView = inflater.inflate(R.layout.layout_patient_dashboard_open_appointment, appointmentsContainer, false);
                                appointmentsContainer.addView(openAppointmentView);
                                innerDisposable.add(new OpenAppointmentViewHolder(openAppointmentData, openAppointmentView));
                            }
                        });
                    }));
        }

        // Open Request (Referral) data
        {
            // Open requests repeat the appointment pattern, except that an empty list also hides
            // the heading and container and returns before any row is inflated.
            CompositeDisposable innerDisposable = new CompositeDisposable();
            disposables.add(innerDisposable);

            disposables.add(allData.openReferralViewControllers()
                    .subscribe(rvcs -> {
                        runOnMainThread(() -> {
                            innerDisposable.clear();
                            openRequestsContainerView.removeAllViews();

                            if (rvcs.isEmpty()) {
                                headingOpenRequestsTextView.setVisibility(View.GONE);
                                openRequestsContainerView.setVisibility(View.GONE);
                                return;
                            }

                            for (PatientRequestViewController rvc : rvcs) {
                                ConstraintLayout requestViewItem = (ConstraintLayout) inflater.inflate(R.layout.layout_patient_request, openRequestsContainerView, false);
                                openRequestsContainerView.addView(requestViewItem);
                                innerDisposable.add(new PatientRequestViewHelper(requestViewItem, rvc));
                            }

                            headingOpenRequestsTextView.setVisibility(View.VISIBLE);
                            openRequestsContainerView.setVisibility(View.VISIBLE);
                        });
                    }));
        }

        // Open Referrals data

        openReferralsContainer.removeAllViews();
        // openReferralData() is a plain list read twice here, so this area is rebuilt once per
        // data set rather than per stream emission. Its holders are registered with addDisposable,
        // the fragment-level container, so allDataDisposables.clear() does not release them.
        if (allData.openReferralData().isEmpty()) {
            openReferralsContainer.setVisibility(View.GONE);
        } else {
            for (PatientDashboardFragmentViewModel.OpenReferralData openReferralData : allData.openReferralData()) {
                View openReferralView = inflater.inflate(R.layout.layout_patient_dashboard_open_referral, openReferralsContainer, false);
                openReferralsContainer.addView(openReferralView);
                addDisposable(new OpenReferralViewHolder(openReferralData, openReferralView));
            }
            openReferralsContainer.setVisibility(View.VISIBLE);
        }

        // The highlights heading, spacer, progress bar, no-data text and list are reset to hidden
        // on each data set; the heading returns only when showPatientHighlights() is true, and the
        // rest only through the highlights stream.
        patientHighlightsHeadingContainer.setVisibility(View.GONE);
        patientHighlightsSpace.setVisibility(View.GONE);
        patientHighlightsProgressBar.setVisibility(View.GONE);
        patientHighlightsNoDataTextView.setVisibility(View.GONE);
        patientHighlightsRecyclerView.setVisibility(View.GONE);

        if (allData.showPatientHighlights()) {
            patientHighlightsHeadingContainer.setVisibility(View.VISIBLE);

            // Each emission hides the spacer, progress bar, no-data text and list, then shows
            // exactly one of them: collapsed shows the spacer; expanded and loading shows the
            // progress bar; expanded with an empty list shows the no-data text; otherwise the
            // adapter gets the list and the list is shown. The pin icon and the heading's end
            // chevron are set on every emission.
            addDisposable(allData.patientHighlights().subscribe(highlights -> runOnMainThread(() -> {
                // Cleanup
                patientHighlightsSpace.setVisibility(View.GONE);
                patientHighlightsProgressBar.setVisibility(View.GONE);
                patientHighlightsNoDataTextView.setVisibility(View.GONE);
                patientHighlightsRecyclerView.setVisibility(View.GONE);

                // Update pinned icon
                if (highlights.pinned) {
                    patientHighlightsPinningButton.setImageResource(R.drawable.round_lock_white_18);
                } else {
                    patientHighlightsPinningButton.setImageResource(R.drawable.round_lock_open_white_18);
                }

                if (highlights.expanded) {
                    // Show expanded image
                    patientHighlightsHeadingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_18dp, 0);

                    if (highlights.loading) {
                        patientHighlightsProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        if (highlights.textList.isEmpty()) {
                            patientHighlightsNoDataTextView.setVisibility(View.VISIBLE);
                        } else {
                            patientHighlightsAdapter.setTextEntryList(highlights.textList);
                            patientHighlightsRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Show collapsed image
                    patientHighlightsHeadingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_white_18dp, 0);
                    patientHighlightsSpace.setVisibility(View.VISIBLE);
                }
            })));

            // Heading clicks toggle expansion with no throttle, so each tap sends a request.
            addDisposable(RxView.clicks(patientHighlightsHeadingTextView)
                    .subscribe(allData.consumeTogglePatientHighlightsExpansionStatusRequest));
        }
    }

    /**
     * To update the data in the input container.
     *
     * @param dataList        List of {@link PatientDashboardFragmentViewModel.EHREntryDataGroup} holding data for one set of views.
     * @param headingView     View that holds the current heading.
     * @param hideHeadingView {@code true} if the heading view should be hidden when the list is empty.
     * @param container       Container that hold group of views for EHR objects.
     * @param divider         Divider that sits at the head of the container.
     */
    private void updateNotesTilesUI(List<PatientDashboardFragmentViewModel.EHREntryDataGroup> dataList, View headingView, boolean hideHeadingView, ViewGroup container, ViewGroup divider) {
        // Visibility is set from emptiness first. An empty list hides the first container and
        // divider, plus the heading only if hideHeadingView, but removes no tiles from that
        // container; the trailing loop still strips every dynamic pair after it.
        if (dataList.isEmpty()) {
            container.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            if (hideHeadingView) {
                headingView.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            headingView.setVisibility(View.VISIBLE);
        }

        boolean isFirstGroup = true;
        // The first group uses the container and divider passed in, which sit in
        // vipContentSection; each later group uses a divider/container pair placed right after
        // them and tagged TAG_DYNAMIC_CONTAINER. childIndex points just past the last pair in use:
        // with the static container at index 4 it starts at 5, the second group uses 5 and 6, the
        // third 7 and 8.
        int childIndex = Utils.getIndexOfChildInViewGroup(vipContentSection, container) + 1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Outer loop to handle UI for each date group
        for (PatientDashboardFragmentViewModel.EHREntryDataGroup ehrEntryDataGroup : dataList) {
            if (isFirstGroup) {
                isFirstGroup = false;
            } else {
                // Adds container and divider if needed
                if (vipContentSection.getChildAt(childIndex).getTag() == TAG_DYNAMIC_CONTAINER) {
                    divider = (ViewGroup) vipContentSection.getChildAt(childIndex);
                    container = (ViewGroup) vipContentSection.getChildAt(childIndex + 1);
                } else {
                    divider = (ViewGroup) inflater.inflate(R.layout.layout_ehr_entries_container_divider, vipContentSection, false);
                    divider.setTag(TAG_DYNAMIC_CONTAINER);
                    vipContentSection.addView(divider, childIndex);
                    container = (ViewGroup) inflater.inflate(R.layout.layout_ehr_entries_container, vipContentSection, false);
                    container.setTag(TAG_DYNAMIC_CONTAINER);
                    vipContentSection.addView(container, childIndex + 1);
                }
                childIndex += 2;
            }
            // Handles date header.
            if (Utils.isNotBlank(ehrEntryDataGroup.dateForDisplay)) {
                // The date header is the divider's first child, cast to TextView; a blank date
                // hides the divider, which for the first group overrides the VISIBLE set above.
                divider.setVisibility(View.VISIBLE);
                ((TextView) divider.getChildAt(0)).setText(ehrEntryDataGroup.dateForDisplay);
            } else {
                divider.setVisibility(View.GONE);
            }
            // Tiles are reused by position: the first childViewNumber entries update the holders
            // stored under R.id.view_holder_tag, and extra entries get new tiles. Every child of
            // these containers must carry that holder tag, which only
            // EHRCompositionEntryViewHolder's constructor sets.
            int childViewNumber = container.getChildCount();
            int entryDataIndex = 0;
            for (PatientDashboardFragmentViewModel.EHREntryData data : ehrEntryDataGroup.dataList()) {
                if (entryDataIndex >= childViewNumber) {
                    // Create a new item and add it to the container.
                    View ehrEntryView = inflater.inflate(R.layout.layout_patient_ehr_notes_tile, container, false);
                    container.addView(ehrEntryView);
                    new EHRCompositionEntryViewHolder(ehrEntryView, data);
                } else {
                    // Updates the view that is already there
                    EHRCompositionEntryViewHolder ehrCompositionEntryViewHolder = (EHRCompositionEntryViewHolder) container.getChildAt(entryDataIndex).getTag(R.id.view_holder_tag);
                    ehrCompositionEntryViewHolder.update(data);
                }
                entryDataIndex++;
            }

            // Removes surplus tiles from the end. Example: with 5 tiles and 3 entries,
            // childViewNumber drops to 4 and then 3, both at least 3, removing indices 4 and 3; at
            // 2 the loop stops, leaving tiles 0 to 2.
            while (--childViewNumber >= entryDataIndex) {
                // removes any view that is not needed anymore.
                container.removeViewAt(childViewNumber);
            }
        }

        // Loops through the rest of the children and removes them.
        while (vipContentSection.getChildAt(childIndex).getTag() == TAG_DYNAMIC_CONTAINER) {
            // Each removal shifts the next view down to childIndex, so the same index is tested
            // again until an untagged view is reached; this clears pairs left over from a longer
            // earlier list.
            vipContentSection.removeViewAt(childIndex);
        }
    }

    /**
     * Tags are compared by identity, so only views tagged with this private object count as
     * dynamic pairs; no other tag value can match.
     */
    private static final Object TAG_DYNAMIC_CONTAINER = new Object();

    /**
     * Factory for the view model
     */
    @Inject
    PatientDashboardFragmentViewModel.Factory viewModelFactory;

    public PatientDashboardFragment() {
        super(PatientDashboardFragmentViewModel.class);
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        // Returns the injected factory, which is null before injection.
        return viewModelFactory;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three adapters are created before the allData subscription below, because the area
        // methods it triggers push data into them.
        patientHighlightsAdapter = new TextViewGridAdapter(getContext());
        patientHighlightsRecyclerView.setAdapter(patientHighlightsAdapter);
        documentsGridAdapter = new IconAndLabelGridAdapter(getContext(), false);
        documentsContainer.setAdapter(documentsGridAdapter);
        photosContainerGridAdapter = new PatientPhotoThumbnailViewGridAdapter(getContext());
        photosContainer.setAdapter(photosContainerGridAdapter);

        // Each request builds a fresh ChoosePrescriberDialogFragment with the request's input and
        // observer and shows it on the hosting activity; requireActivity throws if the fragment is
        // not attached at that moment.
        subscribeHelperMainThread(viewModel.observables.showChoosePrescriberDialogRequests(),
            request -> new ChoosePrescriberDialogFragment.Builder()
                .setInput(request.input)
                .build()
                .setObserver(request.observer)
                .show(requireActivity()));

        // Subscriptions for the current data set; cleared whenever a new data set arrives.
        CompositeDisposable allDataDisposables = new CompositeDisposable();
        addDisposable(allDataDisposables);
        // allDataDisposables is owned by the fragment and reused: each allData emission clears it
        // before the two area methods refill it, so only the latest data set's per-set
        // subscriptions stay live. The patient-status area is subscribed before the
        // active-encounter area; whatever the area methods register with addDisposable is not in
        // this container and outlives the clear.
        subscribeHelperMainThread(viewModel.observables.allData(), allData -> {
            allDataDisposables.clear();
            subscribeOpenAppointmentsAndReferralsAreaData(allData, allDataDisposables);
            subscribeActiveEncounterAreaData(allData, allDataDisposables);
        });

        // These click bindings are set once here and do not depend on the data set.
        subscribeHelper(RxView.clicks(patientHighlightsPinningButton), viewModel.consumers.consumeTogglePatientHighlightsPinnedStatusRequest);
        subscribeClicksHelper(RxView.clicks(patientStatusStartAVisitButton), viewModel.consumers.consumeStartNewEncounterRequest);
        subscribeClicksHelper(RxView.clicks(patientStatusStartAVideoConsultationButton), viewModel.consumers.consumeStartNewVideoConsultationEncounterRequest);
        subscribeClicksHelper(RxView.clicks(patientStatusScheduleAppointmentButton), viewModel.consumers.consumeScheduleNewAppointmentRequest);
        subscribeClicksHelper(RxView.clicks(vipLocationTransferImageButton), viewModel.consumers.consumeLocationTransferRequest);
        subscribeClicksHelper(RxView.clicks(vipReferredByTextView), viewModel.consumers.consumeEditReferredByRequest);

        // Same pattern as the prescriber dialog: a new ReferrerDialogFragment per request,
        // carrying that request's input and observer.
        subscribeHelperMainThread(viewModel.observables.showReferredByDialogRequests(),
            request -> new ReferrerDialogFragment.Builder()
                .setInput(request.input)
                .build()
                .setObserver(request.observer)
                .show(requireActivity()));

        subscribeClicksHelper(RxView.clicks(vipEndVisitButton), viewModel.consumers.consumeEndEncounterRequest);
        subscribeClicksHelper(RxView.clicks(vipAdmitPatientButton), viewModel.consumers.consumeAdmitPatientRequest);
        subscribeClicksHelper(RxView.clicks(vipScheduleFollowupButton), viewModel.consumers.consumeScheduleFollowUpAppointmentRequest);

        // The same button enters or leaves the consultation, depending on its current label.
        Observable<Object> beginConsultationClicks = RxView.clicks(vipBeginConsultationButton).share();
        // share() lets both filters below use one underlying click listener; RxView.clicks sets
        // the view's OnClickListener, so two separate subscriptions would leave only the later one
        // receiving clicks. The current label routes each click: the begin label goes to
        // consumeStartVideoConsultationRequest, the leave label to
        // consumeLeaveVideoConsultationRequest, and any other text reaches neither.
        subscribeClicksHelper(beginConsultationClicks.flatMapMaybe(o -> {
            if (vipBeginConsultationButton.getText().equals(getString(R.string.button_begin_consultation))) {
                return Maybe.just(o);
            }
            return Maybe.empty();
        }), viewModel.consumers.consumeStartVideoConsultationRequest);
        subscribeClicksHelper(beginConsultationClicks.flatMapMaybe(o -> {
            if (vipBeginConsultationButton.getText().equals(getString(R.string.button_leave_consultation))) {
                return Maybe.just(o);
            }
            return Maybe.empty();
        }), viewModel.consumers.consumeLeaveVideoConsultationRequest);

        // The invoices heading icon text comes from a fragment-level stream, outside the
        // per-data-set subscriptions.
        subscribeHelperMainThread(viewModel.observables.invoicesHeadingIcon(), RxTextView.text(invoicesHeadingIconTextView));
    }

    /**
     * Binds one open-appointment row. It is an inner class because the description and button
     * visibilities go through the fragment's subscribeHelperMainThreadDistinct; only the three
     * click subscriptions are held in this wrapper, which disposes itself when the row detaches
     * and also sits in the caller's innerDisposable.
     */
    class OpenAppointmentViewHolder extends SimpleCompositeDisposableWrapper {
        @BindView(R.id.textview_appointment_description)
        TextView descriptionTextView;
        @BindView(R.id.textview_overdue_indicator)
        TextView overdueIndicatorTextView;
        @BindView(R.id.button_start_visit)
        Button startVisitButton;
        @BindView(R.id.button_dashboard_edit_appointment)
        Button editAppointmentButton;
        @BindView(R.id.button_dashboard_cancel_appointment)
        Button cancelAppointmentButton;

        OpenAppointmentViewHolder(PatientDashboardFragmentViewModel.OpenAppointmentData openAppointmentData, View v) {
            ButterKnife.bind(this, v);

            PatientDashboardFragment.this.subscribeHelperMainThreadDistinct(openAppointmentData.description(), RxUtils.textAndVisibility(descriptionTextView));
            // The overdue flag is read once at construction, while the description and buttons
            // follow streams.
            if (openAppointmentData.showOverdueIndicator()) {
                overdueIndicatorTextView.setVisibility(View.VISIBLE);
            } else {
                overdueIndicatorTextView.setVisibility(View.GONE);
            }

            PatientDashboardFragment.this.subscribeHelperMainThreadDistinct(openAppointmentData.showBeginEncounterButton(), RxView.visibility(startVisitButton));
            PatientDashboardFragment.this.subscribeHelperMainThreadDistinct(openAppointmentData.showCancelAppointmentButton(), RxView.visibility(cancelAppointmentButton));
            PatientDashboardFragment.this.subscribeHelperMainThreadDistinct(openAppointmentData.showEditOrRescheduleAppointmentButton(), RxView.visibility(editAppointmentButton));

            addDisposable(RxView.clicks(startVisitButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(openAppointmentData.consumeStartEncounterRequest));

            addDisposable(RxView.clicks(editAppointmentButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(openAppointmentData.consumeEditAppointmentRequest));

            addDisposable(RxView.clicks(cancelAppointmentButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(openAppointmentData.consumeCancelAppointmentRequest));

            // Disposable self when the view becomes detached:
            RxUtils.disposeDisposableOnViewDetach(this, v);
        }
    }

    /**
     * Static, so it relies only on its own wrapper: every subscription goes through addDisposable.
     * Status, type, purpose and notes are read once, while the patient line follows a stream
     * observed on the main thread.
     */
    static class OpenReferralViewHolder extends SimpleCompositeDisposableWrapper {
        @BindView(R.id.textview_patient_status_open_referral)
        TextView patientStatusOpenReferralTextView;
        @BindView(R.id.textview_patient_status_referral_patient)
        TextView patientStatusOpenReferralPatientTextView;
        @BindView(R.id.textview_patient_status_referral_type)
        TextView patientStatusOpenReferralTypeTextView;
        @BindView(R.id.textview_patient_status_referral_purpose)
        TextView patientStatusOpenReferralPurposeTextView;
        @BindView(R.id.textview_patient_status_referral_notes)
        TextView patientStatusOpenReferralNotesTextView;
        @BindView(R.id.button_accept_referral)
        Button patientStatusAcceptReferralButton;
        @BindView(R.id.button_decline_referral)
        Button patientStatusDeclineReferralButton;

        OpenReferralViewHolder(PatientDashboardFragmentViewModel.OpenReferralData openReferralData, View view) {
            ButterKnife.bind(this, view);

            Utils.setTextAndVisibility(openReferralData.status(), patientStatusOpenReferralTextView);

            addDisposable(
                openReferralData.patient()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RxUtils.textAndVisibility(patientStatusOpenReferralPatientTextView)));

            Utils.setTextAndVisibility(openReferralData.type(), patientStatusOpenReferralTypeTextView);
            Utils.setTextAndVisibility(openReferralData.purpose(), patientStatusOpenReferralPurposeTextView);
            Utils.setTextAndVisibility(openReferralData.notes(), patientStatusOpenReferralNotesTextView);

            // The accept button has two labels: accept when enableAccept(), otherwise the
            // begin-request label when enableBeginRequest(); both send clicks to
            // consumeAcceptReferralRequest. enableAccept wins when both are true, and with neither
            // the button is hidden.
            if (openReferralData.enableAccept()) {
                patientStatusAcceptReferralButton.setText(R.string.button_accept);
                patientStatusAcceptReferralButton.setVisibility(View.VISIBLE);
            } else if (openReferralData.enableBeginRequest()) {
                patientStatusAcceptReferralButton.setText(R.string.text_encounter_begin_request);
                patientStatusAcceptReferralButton.setVisibility(View.VISIBLE);
            } else {
                patientStatusAcceptReferralButton.setVisibility(View.GONE);
            }

            if (openReferralData.enableDecline()) {
                patientStatusDeclineReferralButton.setVisibility(View.VISIBLE);
            } else {
                patientStatusDeclineReferralButton.setVisibility(View.GONE);
            }

            // flatMapCompletable turns each throttled click into the Completable returned by the
            // consumer function and merges them; subscribe() here passes no callbacks.
            addDisposable(
                RxView.clicks(patientStatusAcceptReferralButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .flatMapCompletable(openReferralData.consumeAcceptReferralRequest)
                    .subscribe());

            addDisposable(
                RxView.clicks(patientStatusDeclineReferralButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .flatMapCompletable(openReferralData.consumeDeclineReferralRequest)
                    .subscribe());
        }
    }

    /**
     * Binds a prescriptions view to its data; the subscriptions are disposed when the view is detached.
     */
    static class PrescriptionsViewHolder {
        PrescriptionsViewHolder(EHRPrescriptionsView view, PatientDashboardFragmentViewModel.PrescriptionsData data) {
            // Sets the Uri tag that the prescriptions reconciliation loop reads on the next
            // emission to match this view with its data.
            view.setTag(data.getUri());
            view.setControlObservables(data.ehrPrescriptionsViewControlObservables);

            CompositeDisposable disposables = new CompositeDisposable(
                view.clicksPrescriptionLine().subscribe(data.togglePrescriptionLineExpansionStatus),
                view.clicksEditPrescription().subscribe(data.consumeEditRequest),
                view.clicksSharePrescriptions().subscribe(data.consumeShareRequest),
                view.clicksCancelPrescription().subscribe(data.consumeCancelRequest),
                view.clicksPreviewPrescriptions().subscribe(data.consumePreviewRequest),
                view.clicksPrintPrescriptions().subscribe(data.consumePrintRequest),
                view.clicksSendPrescriptions().subscribe(data.consumeSendRequest),
                view.clicksSelectPharmacy().subscribe(data.consumeSendToPharmacyRequest),
                view.clicksViewPDF().subscribe(data.consumeViewPDFRequest),
                view.inpatientUseCheckBoxChanges().subscribe(data.consumeInpatientUseChange));

            // The detach subscription is added to the same composite it disposes, so the first
            // detach ends every click subscription and itself; nothing keeps a reference to the
            // holder, so this composite alone owns the bindings.
            disposables.add(RxView.detaches(view).subscribe(RxUtils.disposeOf(disposables)));
        }
    }

    /**
     * Holds view data for a EHR Composition entry
     */
    static class EHRCompositionEntryViewHolder extends SimpleCompositeDisposableWrapper {
        @BindView(R.id.textview_heading)
        TextView headingTextView;
        @BindView(R.id.button_delete)
        ImageButton deleteButton;
        @BindView(R.id.button_edit)
        ImageButton editButton;
        @BindView(R.id.button_clone)
        ImageButton cloneButton;
        @BindView(R.id.textview_content)
        TextView contentTextView;
        /**
         * Holds input data that is needed in order to update the view.
         */
        PatientDashboardFragmentViewModel.EHREntryData entry;

        /**
         * Storing the holder in the view tag lets updateNotesTilesUI fetch it from a reused tile.
         * Binding must come before update, because update writes to the bound views; the wrapper
         * disposes itself when the tile detaches, for example when the container removes it.
         */
        EHRCompositionEntryViewHolder(View v, PatientDashboardFragmentViewModel.EHREntryData entry) {
            // Set tag for the view so that it can be same view holder can be reused.
            v.setTag(R.id.view_holder_tag, this);
            ButterKnife.bind(this, v);
            // Disposable self when the view becomes detached:
            RxUtils.disposeDisposableOnViewDetach(this, v);
            update(entry);
        }

        /**
         * Updates the views with the new parameter
         * @param newEntry entry to display
         */
        void update(PatientDashboardFragmentViewModel.EHREntryData newEntry) {
            // clear() runs before any new subscription is added, so whatever it releases belongs
            // to the earlier entry; update can therefore be called repeatedly on one holder. The
            // clone button is hidden on every update.
            clear();

            entry = newEntry;

            headingTextView.setText(entry.heading);
            contentTextView.setText(entry.content);

            cloneButton.setVisibility(View.GONE);

            // Delete and edit buttons start hidden through startWith(false), and
            // distinctUntilChanged lets them change only on a new value; RxView.visibility maps
            // false to GONE. Click lambdas read the entry field at click time, so they reach the
            // current entry's consumers.
            addDisposable(entry.allowDeleting().startWith(false).distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxView.visibility(deleteButton)));

            addDisposable(RxView.clicks(deleteButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> entry.consumeDeleteRequest.accept(o)));

            addDisposable(entry.allowEditing().startWith(false).distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxView.visibility(editButton)));

            addDisposable(RxView.clicks(editButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> entry.consumeEditRequest.accept(o)));
        }
    }

    // Fields

    @BindInt(R.integer.global_animation_duration)
    int animationDuration;

    // Views

    @BindView(R.id.imagebutton_location_history)
    ImageButton vipLocationHistoryImageButton;
    @BindView(R.id.textview_vip_location_transfer_history)
    TextView vipLocationTransferHistoryTextView;
    @BindView(R.id.container_heading_patient_highlights)
    View patientHighlightsHeadingContainer;
    @BindView(R.id.progressbar_patient_highlights)
    ProgressBar patientHighlightsProgressBar;
    @BindView(R.id.textview_patient_highlights_no_data)
    TextView patientHighlightsNoDataTextView;
    @BindView(R.id.recyclerview_patient_highlights)
    RecyclerView patientHighlightsRecyclerView;
    @BindView(R.id.space_patient_highlights)
    Space patientHighlightsSpace;
    @BindView(R.id.textview_heading_patient_highlights)
    TextView patientHighlightsHeadingTextView;
    @BindView(R.id.button_pin_patient_highlights)
    ImageButton patientHighlightsPinningButton;
    @BindView(R.id.space_vip_schedule_followup_button)
    Space vipScheduleFollowupSpace;
    @BindView(R.id.button_vip_schedule_followup)
    Button vipScheduleFollowupButton;
    @BindView(R.id.button_vip_admit_patient)
    Button vipAdmitPatientButton;
    @BindView(R.id.button_vip_end_visit)
    Button vipEndVisitButton;
    @BindView(R.id.textview_vip_start_notes)
    TextView vipStartNotesTextView;
    @BindView(R.id.textview_vip_reason)
    TextView vipReasonTextView;
    @BindView(R.id.textview_vip_referred_or_brought_by)
    TextView vipReferredByTextView;
    @BindView(R.id.textview_vip_referral_type)
    TextView vipReferralTypeTextView;
    @BindView(R.id.textview_vip_physician)
    TextView vipPhysicianTextView;
    @BindView(R.id.imagebutton_location_transfer)
    ImageButton vipLocationTransferImageButton;
    @BindView(R.id.textview_vip_location)
    TextView vipLocationTextView;
    @BindView(R.id.textview_vip_department)
    TextView vipDepartmentTextView;
    @BindView(R.id.textview_vip_starttime)
    TextView vipStartTimeTextView;
    @BindView(R.id.layout_visit_in_progress)
    View vipSection;
    @BindView(R.id.layout_visit_in_progress_content)
    ViewGroup vipContentSection;
    @BindView(R.id.textview_heading_visit_in_progress_container)
    View vipHeadingContainer;
    @BindView(R.id.textview_heading_visit_in_progress)
    TextView vipHeadingVisitInProgressTextView;
    @BindView(R.id.textview_heading_patient_status_patient_name)
    TextView vipHeadingPatientNameTextView;
    @BindView(R.id.imageview_new_patient_indicator)
    ImageView vipHeadingNewPatientIndicatorImageView;
    @BindView(R.id.textview_vip_openappointmentsindicator)
    TextView vipOpenAppointmentsIndicatorTextView;
    @BindView(R.id.textview_vip_outstandinginvoicesindicator)
    TextView vipOutstandingInvoicesIndicatorTextView;
    @BindView(R.id.button_vip_begin_consultation)
    Button vipBeginConsultationButton;
    @BindView(R.id.layout_quickentry_container)
    View quickToolsContainer;
    @BindView(R.id.textview_vip_quickentry)
    TextView quickToolsHeadingTextView;
    @BindView(R.id.textview_quickentry_edit_ehr)
    TextView quickToolsEditEHRTextView;
    @BindView(R.id.textview_quickentry_add_prescrptions)
    TextView quickToolsAddPrescriptionsTextView;
    @BindView(R.id.textview_quickentry_add_photos)
    View quickToolsAddPhotosButton;
    @BindView(R.id.textview_quickentry_request_labs)
    View quickToolsRequestLabsButton;
    @BindView(R.id.textview_quickentry_browse_gallery)
    TextView quickToolsBrowseGalleryTextView;
    @BindView(R.id.textview_quickentry_apply_preset)
    TextView quickToolsApplyPresetTextView;
    @BindView(R.id.layout_vip_observations_heading)
    View observationsHeading;
    @BindView(R.id.layout_observations_container)
    ViewGroup observationsContainer;
    @BindView(R.id.layout_observations_container_divider)
    ViewGroup observationsContainerDivider;
    @BindView(R.id.button_add_observations)
    View addObservationsButton;
    @BindView(R.id.layout_photos_container)
    RecyclerView photosContainer;
    @BindView(R.id.layout_vip_evaluations_heading)
    View evaluationsHeading;
    @BindView(R.id.layout_evaluations_container)
    ViewGroup evaluationsContainer;
    @BindView(R.id.layout_evaluations_container_divider)
    ViewGroup evaluationsContainerDivider;
    @BindView(R.id.button_add_evaluations)
    View addEvaluationsButton;
    @BindView(R.id.layout_vip_prescriptions_container)
    ViewGroup prescriptionsContainer;
    @BindView(R.id.layout_vip_treatments_heading)
    View treatmentsHeading;
    @BindView(R.id.layout_treatments_container)
    ViewGroup treatmentsContainer;
    @BindView(R.id.layout_treatments_container_divider)
    ViewGroup treatmentsContainerDivider;
    @BindView(R.id.button_add_treatments)
    View addTreatmentsButton;
    @BindView(R.id.layout_vip_administrative_heading)
    View administrativeHeading;
    @BindView(R.id.layout_administrative_container)
    ViewGroup eventsContainer;
    @BindView(R.id.layout_administrative_container_divider)
    ViewGroup eventsContainerDivider;
    @BindView(R.id.textview_add_administrative)
    View addEventsButton;
    @BindView(R.id.layout_vip_requests_heading)
    View requestsHeadingView;
    @BindView(R.id.layout_vip_requests_container)
    ViewGroup requestsContainer;
    @BindView(R.id.textview_heading_open_requests)
    View headingOpenRequestsTextView;
    @BindView(R.id.layout_open_requests_container)
    ViewGroup openRequestsContainerView;
    @BindView(R.id.button_add_request)
    ImageButton addRequestButton;
    @BindView(R.id.layout_add_documents_container)
    ViewGroup addDocumentsContainer;
    @BindView(R.id.textview_vip_documents_heading)
    TextView documentsHeadingTextView;
    @BindView(R.id.layout_vip_documents_container)
    RecyclerView documentsContainer;
    @BindView(R.id.layout_vip_invoices_heading)
    View invoicesHeadingView;
    @BindView(R.id.layout_vip_invoices_container)
    ViewGroup invoicesContainer;
    @BindView(R.id.layout_vip_invoices_controls)
    View invoicesControlsContainer;
    @BindView(R.id.textview_create_invoice)
    View createInvoiceButton;
    @BindView(R.id.textview_heading_patient_status)
    TextView headingPatientStatusTextView;
    @BindView(R.id.textview_patient_status)
    TextView patientStatusNoActivityTextView;
    @BindView(R.id.layout_patient_status_no_active_encounter)
    View patientStatusNoActivitySection;
    @BindView(R.id.button_start_a_visit)
    Button patientStatusStartAVisitButton;
    @BindView(R.id.button_start_a_televisit)
    Button patientStatusStartAVideoConsultationButton;
    @BindView(R.id.button_dashboard_schedule_appointment)
    Button patientStatusScheduleAppointmentButton;
    @BindView(R.id.textview_patient_status_outstandinginvoicesindicator)
    TextView patientStatusOutstandingInvoicesIndicator;
    @BindView(R.id.layout_dashboard_appointments_container)
    ViewGroup appointmentsContainer;
    @BindView(R.id.layout_open_referrals_container)
    ViewGroup openReferralsContainer;
    @BindView(R.id.textview_vip_invoices_heading_icon)
    TextView invoicesHeadingIconTextView;
    /**
     * Adapters created in onViewCreated; they are null until then and are fed by the allData
     * callbacks.
     */
    private TextViewGridAdapter patientHighlightsAdapter;
    private IconAndLabelGridAdapter documentsGridAdapter;
    private PatientPhotoThumbnailViewGridAdapter photosContainerGridAdapter;

}
