/*
 * Shows a dialog in which the user picks a doctor relationship and then a patient found by a
 * search term, kept in step with ChooseNetworkPatientDialogViewModel through Rx streams.
 * getViewModelClass and getViewModelFactory give the base class the view model type and the
 * injected factory, and createDialog supplies the inner Dialog. Dialog inflates the content,
 * pushes view model output into the views and sends spinner selections, row clicks and search text
 * back to the view model's consumers. ContentViewHolder holds the bound views and rebuilds the
 * doctor and patient rows from the lists Dialog last received. Builder and Factory create the
 * fragment and attach an observer.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Type arguments match those used by Builder and Factory: ParcelableNull input, the view model's
 * Result, Void, and the view model type.
 */
public class ChooseNetworkPatientDialogFragment extends ExtendedDialogFragmentBase<
        ParcelableNull,
        ChooseNetworkPatientDialogViewModel.Result,
        Void,
        ChooseNetworkPatientDialogViewModel> {
    /**
     * Builder creates instances through this no-argument constructor, which the platform also
     * needs to re-create a fragment.
     */
    public ChooseNetworkPatientDialogFragment() {
    }

    @Override
    protected Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    @Override
    protected Class<ChooseNetworkPatientDialogViewModel> getViewModelClass() {
        return ChooseNetworkPatientDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * Set by ChooseNetworkPatientDialogFragment_MembersInjector; getViewModelFactory returns null
     * until injection has run.
     */
    @Inject
    ChooseNetworkPatientDialogViewModel.Factory viewModelFactory;

    @Override
    protected int getTitleResourceId() {
        return R.string.text_choose_network_patient;
    }

    @Override
    protected int getNeutralButtonResourceId() {
        return R.string.text_cancel;
    }

    @Override
    protected int getPositiveButtonResourceId() {
        return R.string.text_accept;
    }

    /**
     * Keeps the last doctor and patient lists from the view model in fields that ContentViewHolder
     * reads when it rebuilds its rows.
     */
    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {
        protected Dialog(final Context context) {
            super(context);
        }

        private ContentViewHolder viewHolder;
        /**
         * Both lists start empty rather than null, so a refresh before the first emission builds
         * no rows instead of failing.
         */
        private List<CharSequence> doctorsList = Collections.emptyList();
        private List<CharSequence> patientsList = Collections.emptyList();

        @Override
        protected boolean useNoScrollViewLayout() {
            return true;
        }

        @Override
        protected View inflateDialogContentView(final LayoutInflater inflater, final Bundle savedInstanceState) {
            final View content = inflater.inflate(R.layout.dialogcontent_choose_network_patient, null);

            // Turns off the framework's saved view state for this content, so the view model's
            // streams alone refill the fields and lists after re-creation.
            content.setSaveFromParentEnabled(false);
            // The holder must exist before the subscriptions below, because every consumer
            // dereferences viewHolder.
            viewHolder = new ContentViewHolder(content);

            subscribeHelperMainThread(viewModel.observables.patientAcquisitionRelationships(), new Consumer<List<CharSequence>>() {
                @Override
                public void accept(final List<CharSequence> list) {
                    doctorsList = list;
                    viewHolder.refreshDoctorsList();
                }
            });

            // With neither doctor view in the layout the index is ignored; with a list container
            // it only highlights the matching row.
            subscribeHelperMainThread(viewModel.observables.selectedRelationshipIndex(), new Consumer<Integer>() {
                @Override
                public void accept(final Integer index) {
                    if (viewHolder.doctorsSpinner != null) {
                        viewHolder.doctorsSpinner.setSelection(index);
                    } else if (viewHolder.doctorsListContainer != null) {
                        viewHolder.setListSelection(viewHolder.doctorsListContainer, index);
                    }
                }
            });

            // Only the spinner layout reports selections here; the list layout reports them
            // through the row click streams built in refreshDoctorsList. skipInitialValue drops
            // the selection emitted on subscribe, so the spinner's default position is not sent as
            // a user choice.
            if (viewHolder.doctorsSpinner != null) {
                subscribeHelper(RxAdapterView.itemSelections(viewHolder.doctorsSpinner).skipInitialValue(), viewModel.consumers.setSelectedRelationshipIndex);
            }

            if (viewHolder.doctorsListLoadingOverlay != null) {
                // RxView.visibility maps true to VISIBLE and false to GONE.
                subscribeHelperMainThreadDistinct(viewModel.observables.showRelationshipsLoadingOverlay(),
                                                  RxView.visibility(viewHolder.doctorsListLoadingOverlay));
            }

            // Search text from the view model is written into the EditText.
            subscribeHelperMainThread(viewModel.observables.patientSearchTerm(), RxTextView.text(viewHolder.patientSearchEditText));
            // skipInitialValue stops the current text being sent back on subscribe. throttleLast
            // forwards only the newest text in each one-second window: typing "s", "sm", "smi"
            // inside one window sends just "smi". It runs on the computation scheduler, so the
            // consumer is called off the main thread.
            subscribeHelper(RxTextView.textChanges(viewHolder.patientSearchEditText)
                                     .skipInitialValue()
                                     .throttleLast(1, TimeUnit.SECONDS),
                            viewModel.consumers.setPatientSearchTerm);

            subscribeHelperMainThread(viewModel.observables.patientSearchResults(), new Consumer<List<CharSequence>>() {
                @Override
                public void accept(final List<CharSequence> list) {
                    patientsList = list;
                    viewHolder.refreshPatientsList();
                }
            });

            // Re-applied on every emission; rows rebuilt by refreshPatientsList start unselected
            // until this index arrives again.
            subscribeHelperMainThread(viewModel.observables.selectedPatientAccountIndex(), new Consumer<Integer>() {
                @Override
                public void accept(final Integer index) {
                    viewHolder.setListSelection(viewHolder.patientsListContainer, index);
                }
            });

            subscribeHelperMainThreadDistinct(viewModel.observables.showPatientsLoadingOverlay(),
                                              RxView.visibility(viewHolder.patientsListLoadingOverlay));

            return content;
        }

        /**
         * Holds the bound views. The doctor side may be a Spinner, a row container, or neither,
         * depending on the inflated layout.
         */
        class ContentViewHolder {
            final View view;
            @Nullable
            @BindView(R.id.spinner_doctors)
            Spinner doctorsSpinner;
            @Nullable
            @BindView(R.id.listview_doctors)
            ViewGroup doctorsListContainer;
            @Nullable
            @BindView(R.id.layout_doctors_loading_overlay)
            View doctorsListLoadingOverlay;
            @BindView(R.id.edittext_patient_search)
            EditText patientSearchEditText;
            @BindView(R.id.textview_no_patients)
            TextView noPatientsTextView;
            @BindView(R.id.layout_patients_loading_overlay)
            View patientsListLoadingOverlay;
            @BindView(R.id.listview_patients)
            ViewGroup patientsListContainer;
            private ArrayAdapter<CharSequence> doctorSpinnerAdapter;

            ContentViewHolder(final View contentView) {
                view = contentView;
                ButterKnife.bind(this, contentView);

                if (doctorsSpinner != null) {
                    // The adapter is given a mutable ArrayList because refreshDoctorsList calls
                    // clear and addAll on it, which fail on a fixed-size list.
                    doctorSpinnerAdapter = new ArrayAdapter<CharSequence>(doctorsSpinner.getContext(),
                                                                          R.layout.layout_listitem_dialog_simple,
                                                                          new ArrayList<CharSequence>());
                    doctorsSpinner.setAdapter(doctorSpinnerAdapter);
                }
            }

            void refreshDoctorsList() {
                if (doctorsSpinner != null) {
                    // Stops clear and addAll from each notifying, so observers see one change.
                    // ArrayAdapter.notifyDataSetChanged turns notify-on-change back on, so this
                    // call is needed on every refresh.
                    doctorSpinnerAdapter.setNotifyOnChange(false);
                    doctorSpinnerAdapter.clear();
                    doctorSpinnerAdapter.addAll(doctorsList);
                    doctorSpinnerAdapter.notifyDataSetChanged();
                } else if (doctorsListContainer != null) {
                    // The list variant drops all rows and inflates one TextView per doctor, each
                    // with its own click stream.
                    doctorsListContainer.removeAllViews();
                    int position = 0;
                    for (final CharSequence doctor : doctorsList) {
                        final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.layout_listitem_dialog_simple,
                                                                                         doctorsListContainer,
                                                                                         false);
                        doctorsListContainer.addView(textView);
                        textView.setText(doctor);

                        // A per-iteration final copy is needed for the anonymous Function; the
                        // post-increment gives the first row 0, the second 1, and so on.
                        final int innerLoopPosition = position++;
                        // Each click emits that row's position to setSelectedRelationshipIndex;
                        // the subscription is handed to RxUtils together with the row view it
                        // belongs to.
                        RxUtils.disposeDisposableOnViewDetach(RxView.clicks(textView)
                                                                    .map(new Function<Object, Integer>() {
                                                                        @Override
                                                                        public Integer apply(final Object ignored) {
                                                                            return innerLoopPosition;
                                                                        }
                                                                    })
                                                                    .subscribe(viewModel.consumers.setSelectedRelationshipIndex),
                                                              textView);
                    }
                }
            }

            /**
             * Rebuilds the patient rows from patientsList. An empty list leaves the container
             * empty and shows the no-patients text; otherwise one clickable row is added per
             * patient and that text is hidden.
             */
            void refreshPatientsList() {
                patientsListContainer.removeAllViews();

                if (patientsList.isEmpty()) {
                    noPatientsTextView.setVisibility(View.VISIBLE);
                    return;
                }
                int position = 0;
                for (final CharSequence patientText : patientsList) {
                    final TextView patientView = (TextView) getLayoutInflater().inflate(R.layout.layout_listitem_dialog_simple,
                                                                                        patientsListContainer,
                                                                                        false);
                    patientView.setText(patientText);
                    patientsListContainer.addView(patientView);

                    final int innerLoopPosition = position++;
                    // Clicking a row sends its zero-based position to
                    // setSelectedPatientAccountIndex.
                    RxUtils.disposeDisposableOnViewDetach(RxView.clicks(patientView)
                                                                .map(new Function<Object, Integer>() {
                                                                    @Override
                                                                    public Integer apply(final Object ignored) {
                                                                        return innerLoopPosition;
                                                                    }
                                                                })
                                                                .subscribe(viewModel.consumers.setSelectedPatientAccountIndex),
                                                          patientView);
                }
                noPatientsTextView.setVisibility(View.GONE);
            }

            /**
             * Clears the selected state of every child, then selects only an in-range position.
             * With 3 rows, index 1 selects the second row, while -1 or 5 leave no row selected.
             */
            void setListSelection(final ViewGroup listContainer, final int selectedPosition) {
                final int numItems = listContainer.getChildCount();
                for (int i = numItems - 1; i >= 0; --i) {
                    listContainer.getChildAt(i).setSelected(false);
                }
                if (selectedPosition > -1 && selectedPosition < numItems) {
                    listContainer.getChildAt(selectedPosition).setSelected(true);
                }
            }
        }
    }

    /**
     * Creates the fragment through its no-argument constructor; the ParcelableNull type argument
     * means it carries no meaningful input.
     */
    public static class Builder extends DialogFragmentBase.Builder<ParcelableNull, ChooseNetworkPatientDialogFragment> {
        @Override
        protected ChooseNetworkPatientDialogFragment createDialogFragment() {
            return new ChooseNetworkPatientDialogFragment();
        }
    }

    /**
     * Builds the dialog and attaches the observer from DialogInputAndViewModelObserver; the input
     * half of that object is not read here.
     */
    public static class Factory implements DialogFactory<
            ParcelableNull,
            ChooseNetworkPatientDialogViewModel.Result,
            Void,
            ChooseNetworkPatientDialogViewModel> {
        @Override
        public DialogFragmentBase<ParcelableNull, ChooseNetworkPatientDialogViewModel.Result, Void, ChooseNetworkPatientDialogViewModel> buildAndObserveDialog(
                final DialogInputAndViewModelObserver<ParcelableNull, ChooseNetworkPatientDialogViewModel> dialogInputAndViewModelObserver) {
            return new Builder()
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }
}
