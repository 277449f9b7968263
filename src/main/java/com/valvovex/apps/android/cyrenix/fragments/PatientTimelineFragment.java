/*
 * Shows a patient's encounters as a scrolling list of cards, driven by streams from a view model
 * that the base class obtains through the injected factory. Each time the view state is restored,
 * the fragment empties its URI-to-card map and subscribes to the empty-list message, the show-more
 * link, the encounter list and scroll-to-top requests. It also forwards show-more and refresh
 * clicks to the view model. The encounter subscriber matches cards to the list by encounter URI:
 * new URIs get a freshly built TimelineEntryViewHolder, known ones only rebind their
 * subscriptions, and vanished ones are removed.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientTimelineFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.IconAndLabelGridAdapter;
import com.valvovex.apps.android.cyrenix.helpers.SourceSystemIcon;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PatientTimelineFragment extends FragmentBase<PatientTimelineFragmentViewModel> {

	@BindView(R.id.imagebutton_refresh)
	ImageButton refreshButton;
	@BindView(R.id.scrollview)
	ScrollView scrollView;
	@BindView(R.id.textview_timeline_no_entries)
	TextView noEntriesTextView;
	@BindView(R.id.layout_timeline_entry_container)
	ViewGroup entryContainer;
	@BindView(R.id.textview_timeline_entry_more)
	TextView moreTextView;

	/**
	 * Returned from getViewModelFactory so the base class can build the view model with it.
	 */
	@Inject
	PatientTimelineFragmentViewModel.Factory viewModelFactory;

	@Inject
	CyreNixApplication app;

	/**
	 * Shown as the source indicator on cards whose encounter carries the NDHM source icon.
	 */
	@BindDrawable(R.drawable.ndhm_health_id_sm)
	Drawable ndhmSourceDrawable;

	/**
	 * This icon and the next are set on a card's linkage button for the Linked and Unlinked
	 * states; the Hidden state shows neither.
	 */
	@BindDrawable(R.drawable.ndhm_health_id_verified)
	Drawable ndhmLinkedDrawable;

	@BindDrawable(R.drawable.ndhm_health_id_link)
	Drawable ndhmUnlinkedDrawable;

	/**
	 * The key is the encounter URI, and each value's view is a child of entryContainer. The map is
	 * emptied when the view is recreated; otherwise only the encounterData subscriber adds or
	 * removes entries, and it keeps this map and the container in step.
	 */
	private final Map<Uri, TimelineEntryViewHolder> viewHoldersForEncounterUriMap = new HashMap<>();


	public PatientTimelineFragment() {
		// Tells the base class which view model type to obtain.
		super(PatientTimelineFragmentViewModel.class);
	}

	@Override
	protected ViewModelProvider.Factory getViewModelFactory() {
		return viewModelFactory;
	}

	@Override
	protected boolean isUseActivityAsViewModelStoreOwner() {
		// true selects the hosting activity, not this fragment, as the ViewModelStore owner used
		// by the base class.
		return true;
	}

	@Override
	protected int getFragmentLayoutResId() {
		return R.layout.fragment_patient_timeline;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Cards from an earlier view belong to a container that is gone, so they are rebuilt.
		viewHoldersForEncounterUriMap.clear();

		// The text arrives as an Optional: a present value shows the message, an empty one hides
		// the view.
		subscribeHelperMainThread(viewModel.observables.noTimelineEntriesMessageText(), o -> {
			if (o.isPresent()) {
				noEntriesTextView.setText(o.get());
				noEntriesTextView.setVisibility(View.VISIBLE);
			}
			else {
				noEntriesTextView.setVisibility(View.GONE);
			}
		});

		// Distinct, so only a changed show-more value reaches the visibility setter.
		subscribeHelperMainThreadDistinct(viewModel.observables.showMore(), RxView.visibility(moreTextView));

		// Matches cards to the emitted list. Each URI in the list is struck from a copy of the
		// shown keys. Existing cards keep their place and content, new ones are inserted, and any
		// key still left afterwards is removed. Example: with A and B shown and the list [B], B is
		// rebound, A stays in the set and is then removed from both the container and the map.
		subscribeHelperMainThread(viewModel.observables.encounterData(), encounters -> {

			// A copy, so striking keys leaves the map untouched; whatever remains after the loop
			// is exactly the set of cards to drop.
			final Set<Uri> encounterIdsLeft = new HashSet<>(viewHoldersForEncounterUriMap.keySet());

			final LayoutInflater layoutInflater = LayoutInflater.from(getContext());

			for (int i = 0; i < encounters.size(); i++) {
				final PatientTimelineFragmentViewModel.EncounterData encounterData = encounters.get(i);

				encounterIdsLeft.remove(encounterData.encounterUri);

				TimelineEntryViewHolder timelineEntryViewHolder = viewHoldersForEncounterUriMap.get(encounterData.encounterUri);
				// A URI listed twice finds the card made for its first occurrence, so the repeat
				// only rebinds.
				if (timelineEntryViewHolder != null) {
					// Only subscriptions are renewed; type, date, participant and section tiles
					// stay as the constructor built them.
					timelineEntryViewHolder.bindEvents(encounterData);
				}
				else {
					// The index is i, capped at the child count, since a repeated URI adds no
					// child. For example, with [A] shown and the list [A, B], B is inserted at 1,
					// right after A.
					final View entryLayout =
							layoutInflater.inflate(R.layout.layout_patient_timeline_entry, entryContainer, false);

					timelineEntryViewHolder = new TimelineEntryViewHolder(
							entryLayout, encounterData, layoutInflater);

					// Also add at the same index in the main container
					entryContainer.addView(entryLayout, Math.min(i, entryContainer.getChildCount()));

					viewHoldersForEncounterUriMap.put(encounterData.encounterUri, timelineEntryViewHolder);
				}
			}

			// Remove leftover encounter holders
			for (Uri encounterIdLeft : encounterIdsLeft) {
				final TimelineEntryViewHolder timelineEntryViewHolder = viewHoldersForEncounterUriMap.get(encounterIdLeft);
				// Skipped when no card is stored under the URI.
				if (timelineEntryViewHolder == null) {
					continue;
				}

				entryContainer.removeView(timelineEntryViewHolder.view);
				// The holder's encounterUri is the key it was stored under, so the map and the
				// container stay in step.
				viewHoldersForEncounterUriMap.remove(timelineEntryViewHolder.encounterUri);
			}
		});

		// inputs
		subscribeHelper(RxView.clicks(moreTextView), viewModel.consumers.receiveLoadMoreEncountersRequest);
		subscribeClicksHelper(RxView.clicks(refreshButton), viewModel.consumers.receiveFullRefreshRequest);

		// The emitted value is ignored; each emission scrolls smoothly to the top.
		subscribeHelperMainThread(viewModel.observables.scrollToTop(), o -> scrollView.smoothScrollTo(0,0));
	}

	/**
	 * One encounter card. The constructor fills the static content once, and bindEvents owns the
	 * live subscriptions, which this wrapper collects so they can be cleared on rebind or disposed
	 * together.
	 */
	class TimelineEntryViewHolder extends SimpleCompositeDisposableWrapper {

		final View view;

		@BindView(R.id.layout_observations_container)
		View observationsContainer;

		@BindView(R.id.layout_ehrentry_container_observations)
		ViewGroup observationsEHRContainer;

		@BindView(R.id.layout_evaluations_container)
		View evaluationsContainer;

		@BindView(R.id.layout_ehrentry_container_evaluations)
		ViewGroup evaluationsEHRContainer;

		@BindView(R.id.layout_treatments_container)
		View treatmentsContainer;

		@BindView(R.id.layout_ehrentry_container_treatments)
		ViewGroup treatmentsEHRContainer;

		@BindView(R.id.layout_events_container)
		View eventsContainer;

		@BindView(R.id.layout_ehrentry_container_events)
		ViewGroup eventsEHRContainer;

		@BindView(R.id.layout_documents_container)
		View documentsAreaContainer;

		@BindView(R.id.layout_ehrentry_container_documents)
		RecyclerView documentsContainer;

		@BindView(R.id.imageview_sourceindicator)
		ImageView sourceIndicatorImageView;

		@BindView(R.id.textview_heading_encounter_type)
		TextView encounterTypeTextView;

		@BindView(R.id.textview_heading_encounter_date)
		TextView encounterDateTextView;

		@BindView(R.id.imageview_heading_ndhm_linked)
		ImageView ndhmLinkedImageView;

		@BindView(R.id.textview_principal_participant)
		TextView principalParticipantTextView;

		/**
		 * Key under which the fragment's map stores this card; read when the card is removed.
		 */
		Uri encounterUri;

		void bindEvents(PatientTimelineFragmentViewModel.EncounterData encounter) {
			// Drops the previous subscriptions first, so rebinding an existing card doesn't leave
			// two listeners on the same stream or button.
			clear();

			// Hidden clears the icon and fades the view out; Linked and Unlinked set their own
			// icon and fade it in. Updates move to the main thread because they touch views.
			addDisposable(encounter.ndhmLinkageStateStream().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
				switch (state) {
					case Hidden:
						ndhmLinkedImageView.setImageDrawable(null);
						Utils.fadeOutView(ndhmLinkedImageView);
						break;
					case Linked:
						ndhmLinkedImageView.setImageDrawable(ndhmLinkedDrawable);
						Utils.fadeInView(ndhmLinkedImageView);
						break;
					case Unlinked:
						ndhmLinkedImageView.setImageDrawable(ndhmUnlinkedDrawable);
						Utils.fadeInView(ndhmLinkedImageView);
						break;
				}
			}));

			// input
			addDisposable(RxView.clicks(ndhmLinkedImageView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(encounter.consumeLinkNDHMCareContextRequest));
		}

		TimelineEntryViewHolder(
				final View view,
				final PatientTimelineFragmentViewModel.EncounterData encounter,
				final LayoutInflater layoutInflater) {

			this.view = view;

			// The annotated fields are null until this bind, so it must come before every use
			// below.
			ButterKnife.bind(this, view);

			encounterUri = encounter.encounterUri;

			if (encounter.sourceSystemIcon == SourceSystemIcon.NDHM) {
				sourceIndicatorImageView.setImageDrawable(ndhmSourceDrawable);
				sourceIndicatorImageView.setVisibility(View.VISIBLE);
			}
			else {
				sourceIndicatorImageView.setImageDrawable(null);
				sourceIndicatorImageView.setVisibility(View.GONE);
			}

			encounterTypeTextView.setText(encounter.encounterType);
			encounterDateTextView.setText(encounter.encounterDateText);
			principalParticipantTextView.setText(encounter.principalParticipantText);

			// Every section starts hidden; below, each one is shown only when its data is present.
			observationsContainer.setVisibility(View.GONE);
			evaluationsContainer.setVisibility(View.GONE);
			treatmentsContainer.setVisibility(View.GONE);
			eventsContainer.setVisibility(View.GONE);
			documentsAreaContainer.setVisibility(View.GONE);

			// The adapter is set even for an empty list; only the documents area's visibility
			// depends on the list.
			documentsContainer.setAdapter(
				new IconAndLabelGridAdapter(encounter.documentDataList, false, getContext())
			);

			// Observations

			if (encounter.observationsData != null) {
				// Shown for any non-null list, even an empty one, which gives a section with no
				// tiles; evaluations and events follow the same rule.
				observationsContainer.setVisibility(View.VISIBLE);

				for (PatientTimelineFragmentViewModel.EntryData nextEntry : encounter.observationsData) {
					final View entryContainerView =
							layoutInflater.inflate(R.layout.layout_patient_ehr_notes_tile, observationsEHRContainer, false);

					// The holder isn't kept: its subscriptions are tied to the tile view and end
					// when that view detaches.
					new EntryCategoryViewHolder(entryContainerView, nextEntry);

					observationsEHRContainer.addView(entryContainerView);
				}
			}

			if (encounter.evaluationsData != null) {
				evaluationsContainer.setVisibility(View.VISIBLE);

				for (PatientTimelineFragmentViewModel.EntryData nextEntry : encounter.evaluationsData) {
					final View entryContainerView =
							layoutInflater.inflate(R.layout.layout_patient_ehr_notes_tile, evaluationsEHRContainer, false);

					new EntryCategoryViewHolder(entryContainerView, nextEntry);

					evaluationsEHRContainer.addView(entryContainerView);
				}
			}

			// Treatments

			if (encounter.prescriptionsDataList != null && !encounter.prescriptionsDataList.isEmpty()) {
				// Prescriptions need a non-empty list, unlike the other sections. Either this list
				// or a non-null treatmentsData shows the treatments section, and prescription
				// blocks are placed before treatment tiles.
				treatmentsContainer.setVisibility(View.VISIBLE);

				for (PatientTimelineFragmentViewModel.PrescriptionsData nextPrescription : encounter.prescriptionsDataList) {

					final View entryContainerView =
						layoutInflater.inflate(R.layout.layout_patient_timeline_prescriptions, treatmentsEHRContainer, false);

					new PrescriptionsViewHolder(entryContainerView, nextPrescription, layoutInflater);

					treatmentsEHRContainer.addView(entryContainerView);
				}
			}

			if (encounter.treatmentsData != null) {
				treatmentsContainer.setVisibility(View.VISIBLE);

				for (PatientTimelineFragmentViewModel.EntryData nextEntry : encounter.treatmentsData) {

					final View entryContainerView =
							layoutInflater.inflate(R.layout.layout_patient_ehr_notes_tile, treatmentsEHRContainer, false);

					new EntryCategoryViewHolder(entryContainerView, nextEntry);

					treatmentsEHRContainer.addView(entryContainerView);
				}
			}

			// Events

			if (encounter.eventsData != null) {
				eventsContainer.setVisibility(View.VISIBLE);

				for (PatientTimelineFragmentViewModel.EntryData nextEntry : encounter.eventsData) {

					final View entryContainerView =
							layoutInflater.inflate(R.layout.layout_patient_ehr_notes_tile, eventsEHRContainer, false);

					new EntryCategoryViewHolder(entryContainerView, nextEntry);

					eventsEHRContainer.addView(entryContainerView);
				}
			}

			// Documents

			if (!Utils.isEmptyList(encounter.documentDataList)) {
				documentsAreaContainer.setVisibility(View.VISIBLE);
			}

			// Called last, once every view it touches is bound and filled.
			bindEvents(encounter);

			// Bind to the view's detach event to dispose all added subscriptions at once
			RxUtils.disposeDisposableOnViewDetach(this, this.view);
		}
	}

	/**
	 * One note tile. Delete and edit are always hidden here, while the clone button's visibility
	 * follows canCloneToActiveEncounter and its clicks go to the entry's clone consumer.
	 */
	static class EntryCategoryViewHolder {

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

		EntryCategoryViewHolder(final View view, final PatientTimelineFragmentViewModel.EntryData entry) {

			ButterKnife.bind(this, view);

			headingTextView.setText(entry.getHeading());
			contentTextView.setText(entry.getText());

			deleteButton.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
			cloneButton.setVisibility(View.GONE);

			CompositeDisposable compositeDisposable = new CompositeDisposable();

			compositeDisposable.add(RxView.clicks(cloneButton).subscribe(entry.consumeCloneRequest));
			// Once the stream emits, its value overrides the GONE set above, applied on the main
			// thread.
			compositeDisposable.add(entry.canCloneToActiveEncounter().observeOn(AndroidSchedulers.mainThread()).subscribe(RxView.visibility(cloneButton)));

			// The detach subscription sits in the same composite it disposes, so the first detach
			// ends every subscription here, itself included, and nothing is resubscribed if the
			// tile is attached again.
			compositeDisposable.add(RxView.detaches(view).subscribe(RxUtils.disposeOf(compositeDisposable)));
		}
	}

	/**
	 * One prescriptions block: a text line for each prescription, plus PDF and clone buttons whose
	 * visibility and clicks are wired to the prescriptions data.
	 */
	static class PrescriptionsViewHolder {

		@BindView(R.id.layout_prescriptions_content)
		ViewGroup prescriptionsContainer;

		@BindView(R.id.button_prescriptions_pdf)
		ImageButton pdfButton;

		@BindView(R.id.button_prescriptions_clone)
		ImageButton cloneButton;

		PrescriptionsViewHolder(final View view, final PatientTimelineFragmentViewModel.PrescriptionsData prescriptions, final LayoutInflater layoutInflater) {

			ButterKnife.bind(this, view);

			for (CharSequence nextPrescriptionText : prescriptions.getPrescriptionsText()) {
				final View entryContainerView =
						layoutInflater.inflate(R.layout.layout_patient_ehr_prescription_line, prescriptionsContainer, false);

				// Lines here never expand or collapse, so the layout's toggle is hidden.
				entryContainerView.findViewById(R.id.button_expandcollapse).setVisibility(View.GONE);

				TextView textView = ((TextView)entryContainerView.findViewById(R.id.textview_content));
				textView.setText(nextPrescriptionText);

				prescriptionsContainer.addView(entryContainerView);
			}

			CompositeDisposable compositeDisposable = new CompositeDisposable();

			compositeDisposable.add(RxView.clicks(pdfButton).subscribe(prescriptions.consumeViewPDFRequest));
			// Visibility follows canViewPDF on the main thread; until the first emission, the
			// button keeps the visibility its layout gives it.
			compositeDisposable.add(prescriptions.canViewPDF().observeOn(AndroidSchedulers.mainThread()).subscribe(RxView.visibility(pdfButton)));

			compositeDisposable.add(RxView.clicks(cloneButton).subscribe(prescriptions.consumeCloneRequest));
			compositeDisposable.add(prescriptions.canCloneToActiveEncounter().observeOn(AndroidSchedulers.mainThread()).subscribe(RxView.visibility(cloneButton)));

			// As in the note tile, the first detach disposes all five subscriptions, this one
			// included.
			compositeDisposable.add(RxView.detaches(view).subscribe(RxUtils.disposeOf(compositeDisposable)));
		}
	}
}
