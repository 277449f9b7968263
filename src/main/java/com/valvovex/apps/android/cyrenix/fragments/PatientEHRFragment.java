/*
 * Shows a patient record in stacked sections: four expandable group sets (observations,
 * evaluations, treatments, events), a documents list and a consents area. onViewStateRestored
 * subscribes each section to a view model stream on the main thread and forwards header and button
 * clicks to view model consumers, which answer by emitting new state. updateGroupSet lays out a
 * group set and reuses child views through the GroupViewHolder stored in each view's tag.
 * GroupViewHolder.populate then renders one group's table. Click subscriptions made inside holders
 * are also collected in buttonDisposables, which onDestroyView clears.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.databinding.LayoutPatientEhrNdhmPatientRecordsConsentBinding;
import com.valvovex.apps.android.cyrenix.databinding.LayoutPatientEhrNdhmPatientRecordsSourceBinding;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientEHRFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.SourceSystemIcon;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class PatientEHRFragment extends FragmentBase<PatientEHRFragmentViewModel> {
	@Inject
	CyreNixApplication app;
	@Inject
	PatientEHRFragmentViewModel.Factory viewModelFactory;
	@BindDrawable(R.drawable.ic_chevron_right_white_18dp)
	Drawable collapsedGroupDrawable;
	@BindDrawable(R.drawable.ic_expand_more_white_18dp)
	Drawable expandedGroupDrawable;
	@BindDrawable(R.drawable.ic_timeline_white_18dp)
	Drawable toTimelineListModeDrawable;
	@BindDrawable(R.drawable.ic_sort_by_alpha_white_18dp)
	Drawable toAlphabeticListModeDrawable;
	@BindView(R.id.layout_ehr_entry_container)
	View mainContainer;
	@BindView(R.id.imagebutton_refresh)
	ImageButton refreshButton;
	@BindView(R.id.textview_ehr_heading_observations)
	TextView observationsHeadingTextView;
	@BindView(R.id.progressbar_ehr_observations)
	ProgressBar observationsLoadingProgressBar;
	@BindView(R.id.textview_ehr_observations_empty)
	TextView emptyObservationsTextView;
	@BindView(R.id.layout_ehr_observations_container)
	ViewGroup observationsContainer;
	@BindView(R.id.space_ehr_observations)
	Space observationsSpace;
	@BindView(R.id.textview_ehr_heading_evaluations)
	TextView evaluationsHeadingTextView;
	@BindView(R.id.progressbar_ehr_evaluations)
	ProgressBar evaluationsLoadingProgressBar;
	@BindView(R.id.textview_ehr_evaluations_empty)
	TextView emptyEvaluationsTextView;
	@BindView(R.id.layout_ehr_evaluations_container)
	ViewGroup evaluationsContainer;
	@BindView(R.id.space_ehr_evaluations)
	Space evaluationsSpace;
	@BindView(R.id.textview_ehr_heading_treatments)
	TextView treatmentsHeadingTextView;
	@BindView(R.id.progressbar_ehr_treatments)
	ProgressBar treatmentsLoadingProgressBar;
	@BindView(R.id.textview_ehr_treatments_empty)
	TextView emptyTreatmentsTextView;
	@BindView(R.id.layout_ehr_treatments_container)
	ViewGroup treatmentsContainer;
	@BindView(R.id.space_ehr_treatments)
	Space treatmentsSpace;
	@BindView(R.id.textview_ehr_heading_events)
	TextView eventsHeadingTextView;
	@BindView(R.id.progressbar_ehr_events)
	ProgressBar eventsLoadingProgressBar;
	@BindView(R.id.textview_ehr_events_empty)
	TextView emptyEventsTextView;
	@BindView(R.id.layout_ehr_events_container)
	ViewGroup eventsContainer;
	@BindView(R.id.space_ehr_events)
	Space eventsSpace;
	@BindView(R.id.textview_ehr_heading_documents)
	TextView documentsHeadingTextView;
	@BindView(R.id.progressbar_ehr_documents)
	ProgressBar documentsLoadingProgressBar;
	@BindView(R.id.textview_ehr_documents_empty)
	TextView emptyDocumentsTextView;
	@BindView(R.id.layout_ehr_documents_container)
	ViewGroup documentsContainer;
	@BindView(R.id.space_ehr_documents)
	Space documentsSpace;
	@BindView(R.id.textview_ehr_heading_ndhm_patient_records_consents_container)
	ViewGroup ndhmPatientRecordsConsentsHeadingContainer;
	@BindView(R.id.textview_ehr_heading_ndhm_patient_records_consents)
	TextView ndhmPatientRecordsConsentsHeadingTextView;
	@BindView(R.id.imagebutton_ndhm_patient_records_consents_refresh)
	ImageButton ndhmPatientRecordsConsentsRefreshButton;
	@BindView(R.id.progressbar_ehr_ndhm_patient_records_consents)
	ProgressBar ndhmPatientRecordsConsentsProgressBar;
	@BindView(R.id.space_ehr_ndhm_patient_records_consents)
	Space ndhmPatientRecordsConsentsSpace;
	@BindView(R.id.textview_ehr_ndhm_patient_records_consents_no_active)
	TextView ndhmPatientRecordsConsentsNoActiveOrPendingTextView;
	@BindView(R.id.layout_ehr_ndhm_patient_records_container)
	ViewGroup ndhmPatientRecordsConsentsContainer;
	@BindView(R.id.layout_ehr_ndhm_patient_records_buttons)
	ViewGroup ndhmPatientRecordsConsentsButtonsContainer;
	@BindView(R.id.button_ehr_ndhm_patient_records_show_more)
	Button ndhmPatientRecordsConsentsShowMoreButton;
	@BindView(R.id.button_ehr_ndhm_patient_records_add)
	ImageButton ndhmPatientRecordsConsentsAddButton;
	@BindDrawable(R.drawable.icon_patientrecordsconsentstatus_active)
	Drawable patientRecordsConsentStatusActiveIcon;
	@BindDrawable(R.drawable.icon_patientrecordsconsentstatus_pending)
	Drawable patientRecordsConsentStatusPendingIcon;
	@BindDrawable(R.drawable.icon_patientrecordsconsentstatus_historical)
	Drawable patientRecordsConsentStatusHistoricalIcon;
	@BindDrawable(R.drawable.icon_patientrecordsconsentstatus_error)
	Drawable patientRecordsConsentStatusErrorIcon;
	@BindView(R.id.textview_ehr_no_entries)
	TextView noEntriesTextView;
	/**
	 * Gets each heading and toggle-button click subscription made by any GroupViewHolder.populate,
	 * in addition to that holder's own set. It is cleared only in onDestroyView.
	 */
	private final CompositeDisposable buttonDisposables = new CompositeDisposable();

	public PatientEHRFragment() {
		super(PatientEHRFragmentViewModel.class);
	}

	@Override
	protected ViewModelProvider.Factory getViewModelFactory() {
		return viewModelFactory;
	}

	@Override
	protected int getFragmentLayoutResId() {
		return R.layout.fragment_patient_ehr;
	}

	/**
	 * Wiring happens here, on every view restore. Each section pairs a state subscription that
	 * redraws its views with click subscriptions that only report intent. Visibility therefore
	 * changes only when the view model re-emits.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Observations
		subscribeHelperMainThread(
			viewModel.observables.observationsGroupSet(),
			groupSet -> updateGroupSet(groupSet, observationsHeadingTextView, observationsSpace, observationsLoadingProgressBar, emptyObservationsTextView, observationsContainer)
		);
		// A heading click only sends a toggle request. The chevron and content change when the
		// view model emits the next group set for that section.
		subscribeClicksHelper(
			RxView.clicks(observationsHeadingTextView),
			viewModel.consumers.receiveObservationsGroupSetExpansionToggleRequest
		);
		// Evaluations
		subscribeHelperMainThread(
			viewModel.observables.evaluationsGroupSet(),
			groupSet -> updateGroupSet(groupSet, evaluationsHeadingTextView, evaluationsSpace, evaluationsLoadingProgressBar, emptyEvaluationsTextView, evaluationsContainer)
		);
		subscribeClicksHelper(
			RxView.clicks(evaluationsHeadingTextView),
			viewModel.consumers.receiveEvaluationsGroupSetExpansionToggleRequest
		);
		// Treatments
		subscribeHelperMainThread(
			viewModel.observables.treatmentsGroupSet(),
			groupSet -> updateGroupSet(groupSet, treatmentsHeadingTextView, treatmentsSpace, treatmentsLoadingProgressBar, emptyTreatmentsTextView, treatmentsContainer)
		);
		subscribeClicksHelper(
			RxView.clicks(treatmentsHeadingTextView),
			viewModel.consumers.receiveTreatmentsGroupSetExpansionToggleRequest
		);
		// Events
		subscribeHelperMainThread(
			viewModel.observables.eventsGroupSet(),
			groupSet -> updateGroupSet(groupSet, eventsHeadingTextView, eventsSpace, eventsLoadingProgressBar, emptyEventsTextView, eventsContainer)
		);
		subscribeClicksHelper(
			RxView.clicks(eventsHeadingTextView),
			viewModel.consumers.receiveEventsGroupSetExpansionToggleRequest
		);
		// Documents
		subscribeHelperMainThreadDistinct(
			viewModel.observables.documentAreaState(),
			state -> {
				// A hidden documents area collapses all five of its views, including the spacer,
				// so it takes no room.
				if (state.hidden) {
					documentsHeadingTextView.setVisibility(View.GONE);
					documentsLoadingProgressBar.setVisibility(View.GONE);
					emptyDocumentsTextView.setVisibility(View.GONE);
					documentsSpace.setVisibility(View.GONE);
					documentsContainer.setVisibility(View.GONE);
				} else {
					// Index 0 of getCompoundDrawables is the left drawable. It is read back and
					// passed again so the heading keeps its own icon while only the right chevron
					// is swapped.
					final Drawable drawable = documentsHeadingTextView.getCompoundDrawables()[0];
					if (state.expanded) {
						documentsHeadingTextView.setCompoundDrawablesWithIntrinsicBounds(
							drawable, null, expandedGroupDrawable, null
						);
					} else {
						documentsHeadingTextView.setCompoundDrawablesWithIntrinsicBounds(
							drawable, null, collapsedGroupDrawable, null
						);
					}
					documentsHeadingTextView.setVisibility(View.VISIBLE);
					// The three content views are mutually exclusive and need expanded. If
					// loading, only the progress bar shows. If not loading and empty, only the
					// empty text shows. Otherwise the list shows. Example: expanded=true,
					// loading=false, empty=true leaves only emptyDocumentsTextView visible.
					documentsLoadingProgressBar.setVisibility(
						state.expanded && state.loading ? View.VISIBLE : View.GONE
					);
					emptyDocumentsTextView.setVisibility(
						state.expanded && !state.loading && state.empty ? View.VISIBLE : View.GONE
					);
					documentsContainer.setVisibility(
						state.expanded && !state.loading && !state.empty ? View.VISIBLE : View.GONE
					);
					// The spacer fills the gap only while the area is collapsed. Once it expands,
					// the content views take its place.
					if (state.expanded) {
						documentsSpace.setVisibility(View.GONE);
					} else {
						documentsSpace.setVisibility(View.VISIBLE);
					}
				}
			}
		);
		// One set holds all row click subscriptions for the current document list. It is
		// registered through addDisposable so it is released along with the fragment's other
		// subscriptions.
		final CompositeDisposable documentsDisposable = new CompositeDisposable();
		addDisposable(documentsDisposable);
		subscribeHelperMainThread(
			viewModel.observables.documentData(),
			documentData -> {
				// Old row subscriptions are dropped before their rows are removed, so each
				// emission fully replaces both rows and clicks.
				documentsDisposable.clear();
				documentsContainer.removeAllViews();
				final LayoutInflater inflater = LayoutInflater.from(getContext());
				// Backgrounds alternate starting with the darker shade. Rows 1, 3, 5 get
				// dark_teal_50pc and rows 2, 4 get dark_teal_25pc.
				boolean evenRow = true;
				for (final PatientEHRFragmentViewModel.DocumentData rowData : documentData) {
					// Build row
					final View rowView = inflater.inflate(R.layout.layout_patient_ehr_document, documentsContainer, false);
					documentsDisposable.add(
						RxView.clicks(rowView)
							.subscribe(rowData.receiveClickRequest)
					);
					if (evenRow) {
						rowView.setBackgroundColor(app.getResources().getColor(R.color.dark_teal_50pc));
					} else {
						rowView.setBackgroundColor(app.getResources().getColor(R.color.dark_teal_25pc));
					}
					documentsContainer.addView(rowView);
					// A row carries either a ready drawable or a resource id. The drawable wins
					// when non-null; otherwise drawableResId is used.
					if (rowData.initialDrawableOrDrawableResId.drawable != null) {
						((ImageView) rowView.findViewById(R.id.imageview_icon)).setImageDrawable(rowData.initialDrawableOrDrawableResId.drawable);
					} else {
						((ImageView) rowView.findViewById(R.id.imageview_icon)).setImageResource(rowData.initialDrawableOrDrawableResId.drawableResId);
					}
					((TextView) rowView.findViewById(R.id.textview_label)).setText(rowData.label);
					((TextView) rowView.findViewById(R.id.textview_date)).setText(rowData.dateLabel);
					TextView authorTextView = ((TextView) rowView.findViewById(R.id.textview_author));
					authorTextView.setText(rowData.authorText);
					// Only rows from the NDHM source get the small source icon left of the author.
					// Every other value gets no left drawable.
					authorTextView.setCompoundDrawablesWithIntrinsicBounds(
						rowData.sourceSystemIcon == SourceSystemIcon.NDHM
							? ResourcesCompat.getDrawable(getResources(), R.drawable.ndhm_health_id_sm, authorTextView.getContext().getTheme())
							: null,
						null, null, null
					);
					// Flip "even" bit
					evenRow = !evenRow;
				}
			}
		);
		subscribeClicksHelper(
			RxView.clicks(documentsHeadingTextView),
			viewModel.consumers.receiveDocumentsExpansionToggleRequest
		);
		// NDHM Patient Records
		subscribeHelperMainThread(
			viewModel.observables.ndhmPatientRecordConsentsAreaState(),
			state -> {
				// By default, hide everything
				ndhmPatientRecordsConsentsHeadingContainer.setVisibility(View.GONE);
				// Every view is reset to GONE first, then the steps below turn views back on. Each
				// branch only has to say what to show, and nothing from a previous emission
				// lingers.
				ndhmPatientRecordsConsentsRefreshButton.setVisibility(View.GONE);
				ndhmPatientRecordsConsentsSpace.setVisibility(View.GONE);
				ndhmPatientRecordsConsentsProgressBar.setVisibility(View.GONE);
				ndhmPatientRecordsConsentsNoActiveOrPendingTextView.setVisibility(View.GONE);
				ndhmPatientRecordsConsentsContainer.setVisibility(View.GONE);
				ndhmPatientRecordsConsentsButtonsContainer.setVisibility(View.GONE);
				ndhmPatientRecordsConsentsShowMoreButton.setVisibility(View.GONE);
				ndhmPatientRecordsConsentsAddButton.setVisibility(View.GONE);
				// Toggle on policy specified in state... make sure to retain order here!
				if (state.hidden) return;
				// From here the area is not hidden, so the heading row is always visible whatever
				// the other flags are.
				ndhmPatientRecordsConsentsHeadingContainer.setVisibility(View.VISIBLE);
				// Group heading
				final Drawable drawable = ndhmPatientRecordsConsentsHeadingTextView.getCompoundDrawables()[0];
				if (state.expanded) {
					ndhmPatientRecordsConsentsHeadingTextView.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, expandedGroupDrawable, null
					);
				} else {
					ndhmPatientRecordsConsentsHeadingTextView.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, collapsedGroupDrawable, null
					);
				}
				// Loading beats every other flag: only the progress bar shows. When not loading, a
				// collapsed area shows just the spacer. An expanded one shows each piece whose
				// flag is set, independently.
				if (state.loading) {
					ndhmPatientRecordsConsentsProgressBar.setVisibility(View.VISIBLE);
				} else {
					if (!state.expanded) {
						ndhmPatientRecordsConsentsSpace.setVisibility(View.VISIBLE);
					} else {
						// Refresh button
						if (state.refreshButtonShown) {
							ndhmPatientRecordsConsentsRefreshButton.setVisibility(View.VISIBLE);
						}
						// No active or pending consents text
						if (state.noActiveOrPendingConsentsMessageShown) {
							ndhmPatientRecordsConsentsNoActiveOrPendingTextView.setVisibility(View.VISIBLE);
						}
						// Consents container
						if (state.consentsShown) {
							ndhmPatientRecordsConsentsContainer.setVisibility(View.VISIBLE);
						}
						// Buttons container - "Show more" and "Add"
						// Show more button
						if (state.showMoreButtonShown) {
							// The shared buttons container is turned on by either button. For
							// example, with only addButtonShown set, the container and Add button
							// show while Show more stays hidden.
							ndhmPatientRecordsConsentsButtonsContainer.setVisibility(View.VISIBLE);
							ndhmPatientRecordsConsentsShowMoreButton.setVisibility(View.VISIBLE);
						}
						// Add button
						if (state.addButtonShown) {
							ndhmPatientRecordsConsentsButtonsContainer.setVisibility(View.VISIBLE);
							ndhmPatientRecordsConsentsAddButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		);
		// Same pattern as the documents list: one set for row-level click subscriptions, cleared
		// at the start of each emission and registered with the fragment.
		final CompositeDisposable ndhmPatientRecordsConsentDisposables = new CompositeDisposable();
		addDisposable(ndhmPatientRecordsConsentDisposables);
		subscribeHelperMainThread(
			viewModel.observables.ndhmPatientRecordConsentsData(),
			consents -> {
				ndhmPatientRecordsConsentDisposables.clear();
				ndhmPatientRecordsConsentsContainer.removeAllViews();
				final LayoutInflater inflater = LayoutInflater.from(getContext());
				boolean evenRow = true;
				for (final PatientEHRFragmentViewModel.NDHMPatientRecordConsentData rowData : consents) {
					// Inflating with attachToRoot true appends each consent row directly to the
					// container in list order. Its source rows are then attached under that row's
					// layoutSources.
					final LayoutPatientEhrNdhmPatientRecordsConsentBinding consentViewBinding = LayoutPatientEhrNdhmPatientRecordsConsentBinding.inflate(
						inflater, ndhmPatientRecordsConsentsContainer, true
					);
					if (evenRow) {
						consentViewBinding.getRoot().setBackgroundColor(app.getResources().getColor(R.color.dark_teal_50pc));
					} else {
						consentViewBinding.getRoot().setBackgroundColor(app.getResources().getColor(R.color.dark_teal_25pc));
					}
					consentViewBinding.textviewDaterequested.setText(rowData.dateDisplay);
					consentViewBinding.textviewDescription.setText(rowData.description);
					// Status text, tooltip and icon
					consentViewBinding.textviewStatus.setText(rowData.statusDisplay);
					// The tooltip icon shows the status description as a long toast.
					// requireContext throws if the fragment is detached when the click arrives.
					ndhmPatientRecordsConsentDisposables.add(
						RxView.clicks(consentViewBinding.imageviewStatusTooltip)
							.subscribe(avoid -> Toast.makeText(requireContext(), rowData.statusDescription, Toast.LENGTH_LONG).show())
					);
					// Picks the left status icon from the consent's icon value, and clears it for
					// any unlisted value. icon must not be null, since switching on a null enum
					// throws NullPointerException.
					switch (rowData.icon) {
						case ACTIVE:
							consentViewBinding.textviewStatus.setCompoundDrawablesWithIntrinsicBounds(
								patientRecordsConsentStatusActiveIcon, null, null, null
							);
							break;
						case PENDING:
							consentViewBinding.textviewStatus.setCompoundDrawablesWithIntrinsicBounds(
								patientRecordsConsentStatusPendingIcon, null, null, null
							);
							break;
						case HISTORICAL:
							consentViewBinding.textviewStatus.setCompoundDrawablesWithIntrinsicBounds(
								patientRecordsConsentStatusHistoricalIcon, null, null, null
							);
							break;
						case ERROR:
							consentViewBinding.textviewStatus.setCompoundDrawablesWithIntrinsicBounds(
								patientRecordsConsentStatusErrorIcon, null, null, null
							);
							break;
						default:
							consentViewBinding.textviewStatus.setCompoundDrawablesWithIntrinsicBounds(
								null, null, null, null
							);
					}
					// Add sources
					Utils.forEach(
						rowData.sourceDataList,
						sourceData -> {
							// Source rows reuse the consent status icons. AVAILABLE uses the
							// active icon, REQUESTED the pending one, UNAVAILABLE the historical
							// one and ERROR the error one.
							final LayoutPatientEhrNdhmPatientRecordsSourceBinding sourceViewBinding = LayoutPatientEhrNdhmPatientRecordsSourceBinding.inflate(
								inflater, consentViewBinding.layoutSources, true
							);
							sourceViewBinding.textviewSource.setText(sourceData.description);
							switch (sourceData.icon) {
								case AVAILABLE:
									sourceViewBinding.textviewSource.setCompoundDrawablesWithIntrinsicBounds(
										patientRecordsConsentStatusActiveIcon, null, null, null
									);
									break;
								case REQUESTED:
									sourceViewBinding.textviewSource.setCompoundDrawablesWithIntrinsicBounds(
										patientRecordsConsentStatusPendingIcon, null, null, null
									);
									break;
								case UNAVAILABLE:
									sourceViewBinding.textviewSource.setCompoundDrawablesWithIntrinsicBounds(
										patientRecordsConsentStatusHistoricalIcon, null, null, null
									);
									break;
								case ERROR:
									sourceViewBinding.textviewSource.setCompoundDrawablesWithIntrinsicBounds(
										patientRecordsConsentStatusErrorIcon, null, null, null
									);
									break;
								default:
									sourceViewBinding.textviewSource.setCompoundDrawablesWithIntrinsicBounds(
										null, null, null, null
									);
							}
							// Re-request?
							if (sourceData.allowReRequest) {
								// The re-request button is subscribed only when allowed. Its
								// subscription goes into the same set as the row clicks, so the
								// next emission drops it.
								sourceViewBinding.imagebuttonRerequest.setVisibility(View.VISIBLE);
								ndhmPatientRecordsConsentDisposables.add(
									RxView.clicks(sourceViewBinding.imagebuttonRerequest)
										.subscribe(sourceData.consumeReRequestRequest)
								);
							} else {
								sourceViewBinding.imagebuttonRerequest.setVisibility(View.GONE);
							}
						}
					);
					// Flip "even" bit
					evenRow = !evenRow;
				}
			}
		);
		// The remaining consent controls, and the full refresh button below, only forward clicks.
		// Their visibility comes from the area state subscription above.
		subscribeClicksHelper(
			RxView.clicks(ndhmPatientRecordsConsentsRefreshButton),
			viewModel.consumers.receiveNDHMPatientRecordsConsentsAreaRefreshRequest
		);
		subscribeClicksHelper(
			RxView.clicks(ndhmPatientRecordsConsentsHeadingTextView),
			viewModel.consumers.receiveNDHMPatientRecordsConsentsAreaExpansionToggleRequest
		);
		subscribeClicksHelper(
			RxView.clicks(ndhmPatientRecordsConsentsShowMoreButton),
			viewModel.consumers.receiveShowMoreNDHMPatientRecordsConsentRequests
		);
		subscribeClicksHelper(
			RxView.clicks(ndhmPatientRecordsConsentsAddButton),
			viewModel.consumers.receiveAddNDHMPatientRecordsConsentRequest
		);
		// Full refresh button
		subscribeClicksHelper(
			RxView.clicks(refreshButton),
			viewModel.consumers.receiveFullRefreshRequest
		);
	}

	/**
	 * Lays out one group set, reusing the container's child views. All five views start GONE.
	 * Hidden leaves them so. Collapsed shows the heading with a right chevron and the spacer.
	 * Expanded and loading shows the progress bar. Expanded with zero groups shows the empty text.
	 * Otherwise the container shows, with one child per group.
	 */
	private void updateGroupSet(final PatientEHRFragmentViewModel.GroupSet groupSet, final TextView headingTextView, final Space space, final ProgressBar loadingProgressBar, final TextView emptyTextView, final ViewGroup container) {
		// By default, hide everything
		headingTextView.setVisibility(View.GONE);
		space.setVisibility(View.GONE);
		loadingProgressBar.setVisibility(View.GONE);
		emptyTextView.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		// Set visibility
		if (groupSet.isHidden()) {
			return;
		}
		headingTextView.setVisibility(View.VISIBLE);
		final Drawable drawable = headingTextView.getCompoundDrawables()[0];
		if (!groupSet.isExpanded()) {
			headingTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, collapsedGroupDrawable, null);
			space.setVisibility(View.VISIBLE);
			return;
		}
		headingTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, expandedGroupDrawable, null);
		if (groupSet.isLoading()) {
			loadingProgressBar.setVisibility(View.VISIBLE);
			return;
		}
		final List<PatientEHRFragmentViewModel.Group> groups = groupSet.getGroups();
		// The child count is read before any inflation so it counts only views from earlier calls.
		// That value drives both reuse and the trimming loop.
		int existingGroupCount = container.getChildCount();
		final int newGroupCount = groups.size();
		if (newGroupCount == 0) {
			// No groups: show "No entries"
			emptyTextView.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.VISIBLE);
			final LayoutInflater inflater =  LayoutInflater.from(getContext());
			for (int i = 0; i < newGroupCount; i++) {
				final PatientEHRFragment.GroupViewHolder groupViewHolder;
				// Children below the old count are reused. Their holder is read from the tag set
				// when they were created, and they are made visible again in case an earlier trim
				// hid them. Example: 3 existing children and 5 groups reuse children 0 to 2 and
				// inflate 2 new ones.
				if (i < existingGroupCount) {
					final View view = container.getChildAt(i);
					view.setVisibility(View.VISIBLE);
					groupViewHolder = (PatientEHRFragment.GroupViewHolder) view.getTag(R.id.view_holder_tag);
				} else {
					final View view = inflater.inflate(R.layout.layout_patient_ehr_group, container, false);
					container.addView(view);
					groupViewHolder = new PatientEHRFragment.GroupViewHolder(view);
					view.setTag(R.id.view_holder_tag, groupViewHolder);
				}
				groupViewHolder.populate(inflater, groups.get(i));
			}
		}
		// Reset unused rows
		while (existingGroupCount > newGroupCount) {
			final View view = container.getChildAt(existingGroupCount-1);
			((PatientEHRFragment.GroupViewHolder) view.getTag(R.id.view_holder_tag)).clear();
			view.setVisibility(View.GONE);
			existingGroupCount--;
		}
	}

	/**
	 * Releases the holder click subscriptions gathered in buttonDisposables once the views are
	 * gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		buttonDisposables.clear();
	}

	@Override
	protected boolean isUseActivityAsViewModelStoreOwner() { return true; }
	// Embedded classes
	class GroupViewHolder {
		@BindView(R.id.textview_ehr_group_heading)
		TextView headingTextView;
		@BindView(R.id.imageview_sourceindicator)
		ImageView sourceIndicatorImageView;
		@BindView(R.id.button_toggle_display)
		ImageButton toggleDisplayButton;
		@BindView(R.id.progressbar)
		ProgressBar progressBar;
		@BindView(R.id.textview_no_entries)
		TextView noEntriesTextView;
		@BindView(R.id.textview_ehr_table)
		ViewGroup tableView;
		/**
		 * The group last rendered, compared by reference in populate to decide whether the clicks
		 * and heading must be bound again. clear sets it to null so the next populate rebinds
		 * whatever group it gets.
		 */
		PatientEHRFragmentViewModel.Group group;
		/**
		 * Holds only this holder's heading and toggle-button click subscriptions. It is cleared
		 * when a different group arrives or on clear.
		 */
		final CompositeDisposable disposables = new CompositeDisposable();

		/**
		 * Fills the annotated fields from the given row view through the generated binding class.
		 */
		GroupViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		/**
		 * Runs in two phases. The first, only for a different group instance, swaps click
		 * subscriptions, label and source indicator. The second always resets and redraws from the
		 * group's state. Example: the same Group object re-emitted after loading finishes skips
		 * the first phase and only rebuilds the table.
		 */
		void populate(final LayoutInflater layoutInflater, final PatientEHRFragmentViewModel.Group group) {
			if (this.group != group) {
				disposables.clear();
				this.group = group;
				tableView.removeAllViews();
				tableView.setVisibility(View.GONE);
				// A non-null source icon makes the indicator visible, but only NDHM assigns an
				// image here. Any other non-null value keeps whatever image the view already had.
				if (this.group.getSourceSystemIcon() != null) {
					if (this.group.getSourceSystemIcon() == SourceSystemIcon.NDHM) {
						sourceIndicatorImageView.setImageDrawable(
							ResourcesCompat.getDrawable(getResources(), R.drawable.ndhm_health_id_sm, sourceIndicatorImageView.getContext().getTheme())
						);
					}
					sourceIndicatorImageView.setVisibility(View.VISIBLE);
				} else {
					sourceIndicatorImageView.setVisibility(View.GONE);
				}
				headingTextView.setText(this.group.getLabel());
				// Each click subscription goes into both the holder's set and the fragment-wide
				// buttonDisposables.
				final Disposable toggleExpansionRequestDisposable = RxView.clicks(headingTextView).subscribe(group.receiveToggleExpansionRequest);
				disposables.add(toggleExpansionRequestDisposable);
				buttonDisposables.add(toggleExpansionRequestDisposable);
				final Disposable cycleListModeRequestDisposable = RxView.clicks(toggleDisplayButton).subscribe(group.receiveCycleListModeRequest);
				disposables.add(cycleListModeRequestDisposable);
				buttonDisposables.add(cycleListModeRequestDisposable);
			}
			// Everything is reset before the early returns below, so a call never leaves views
			// from the previous state visible.
			progressBar.setVisibility(View.GONE);
			noEntriesTextView.setVisibility(View.GONE);
			toggleDisplayButton.setVisibility(View.GONE);
			tableView.removeAllViews();
			tableView.setVisibility(View.GONE);
			// The checks run in a fixed order: collapsed, then loading, then error, then no
			// entries, then the table. The first match wins and returns, so an error on a
			// collapsed group is not shown.
			if (!this.group.isExpanded()) {
				headingTextView.setCompoundDrawablesWithIntrinsicBounds(group.getIconDrawable(), null, collapsedGroupDrawable, null);
				return; //exit non-expanded state here
			}
			headingTextView.setCompoundDrawablesWithIntrinsicBounds(group.getIconDrawable(), null, expandedGroupDrawable, null);
			if (this.group.isLoading()) {
				progressBar.setVisibility(View.VISIBLE);
				return; //exit - this group is still loading
			}
			// Error text reuses the no-entries view, which is why the empty case sets its own
			// string rather than relying on layout text.
			if (this.group.getErrorText() != null) {
				noEntriesTextView.setText(this.group.getErrorText());
				noEntriesTextView.setVisibility(View.VISIBLE);
				return; //exit - we're under an error condition
			}
			final List<PatientEHRFragmentViewModel.GroupEntry> entries = this.group.getEntries();
			if (entries.isEmpty()) {
				noEntriesTextView.setText(R.string.text_ehr_group_no_entries);
				noEntriesTextView.setVisibility(View.VISIBLE);
				return; //exit - we're all good but have no data
			}
			// The mode toggle appears only for an expanded, loaded group with entries that allows
			// switching. Otherwise it stays GONE from the reset above.
			if (this.group.isCanSwitchListMode()) { // Show toggle button only if group can switch list mode
				toggleDisplayButton.setVisibility(View.VISIBLE);
			}
			switch (this.group.getListMode()) {
				case ByEntryDate:
					// Backgrounds alternate per entry, not per row. All rows of one entry share a
					// shade. Example: entry A with two rows gets 50pc on both, and entry B then
					// gets 25pc.
					boolean alternateBackground = true;
					for (final PatientEHRFragmentViewModel.GroupEntry entry : entries) {
						// The NDHM icon is resolved once per entry and shared by every row of that
						// entry. For other sources the rows get no left icon.
						final Drawable sourceSystemDrawable;
						if (entry.sourceSystemIcon == SourceSystemIcon.NDHM) {
							sourceSystemDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ndhm_health_id_sm, tableView.getContext().getTheme());
						} else {
							sourceSystemDrawable = null;
						}
						// Display data
						for (final PatientEHRFragmentViewModel.GroupEntry.Row row : entry.getRows()) {
							final View rowView = layoutInflater.inflate(R.layout.layout_patient_ehr_entry, tableView, false);
							if (alternateBackground) {
								rowView.setBackgroundColor(app.getResources().getColor(R.color.dark_teal_50pc));
							} else {
								rowView.setBackgroundColor(app.getResources().getColor(R.color.dark_teal_25pc));
							}
							tableView.addView(rowView);
							((TextView) rowView.findViewById(R.id.textview_label)).setText(entry.label);
							((TextView) rowView.findViewById(R.id.textview_data)).setText(row.data);
							final TextView authorTextView = ((TextView) rowView.findViewById(R.id.textview_author));
							authorTextView.setText(row.author);
							authorTextView.setCompoundDrawablesWithIntrinsicBounds(sourceSystemDrawable, null, null, null);
						}
						// Flip
						alternateBackground = !alternateBackground;
					}
					tableView.setVisibility(View.VISIBLE);
					// The button shows the mode a click switches to. Date mode shows the
					// alphabetic icon, and the Alphabetical branch shows the timeline icon.
					toggleDisplayButton.setImageDrawable(toAlphabeticListModeDrawable);
					break;
				// Alphabetical mode uses a different row layout. It sets no entry label and no
				// alternating backgrounds, only data and author with the source icon.
				case Alphabetical:
					for (final PatientEHRFragmentViewModel.GroupEntry entry : entries) {
						final Drawable sourceSystemDrawable;
						if (entry.sourceSystemIcon == SourceSystemIcon.NDHM) {
							sourceSystemDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ndhm_health_id_sm, tableView.getContext().getTheme());
						} else {
							sourceSystemDrawable = null;
						}
						// Display data
						for (final PatientEHRFragmentViewModel.GroupEntry.Row row : entry.getRows()) {
							final View rowView = layoutInflater.inflate(R.layout.layout_patient_ehr_entry_alphabetical, tableView, false);
							tableView.addView(rowView);
							((TextView) rowView.findViewById(R.id.textview_data)).setText(row.data);
							final TextView authorTextView = ((TextView) rowView.findViewById(R.id.textview_author));
							authorTextView.setText(row.author);
							authorTextView.setCompoundDrawablesWithIntrinsicBounds(sourceSystemDrawable, null, null, null);
						}
					}
					tableView.setVisibility(View.VISIBLE);
					toggleDisplayButton.setImageDrawable(toTimelineListModeDrawable);
					break;
			}
		}

		/**
		 * Detaches the holder from its group and drops its click subscriptions. It leaves the
		 * views as they are, and the caller hides the row.
		 */
		void clear() {
			group = null;
			disposables.clear();
		}
	}
}
