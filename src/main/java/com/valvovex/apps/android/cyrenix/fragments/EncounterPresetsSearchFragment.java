/*
 * Connects the preset search screen to its view model in both directions. View model streams drive
 * the search text, tag checkboxes, sort radio buttons, loading overlay, add button visibility and
 * result list. User edits, tag toggles, sort choices, swipe refreshes, row clicks and add clicks
 * go back to view model consumers. The inner adapter reads presetDataList, which the debounced
 * presets stream replaces, and leaves paging state to the view model. All wiring happens in
 * onViewStateRestored, so viewModel and the bound view fields must be set by then.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel.PresetData;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel.SortBy;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel.TagAndSelectedState;
import com.valvovex.apps.android.cyrenix.views.ListItem2View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EncounterPresetsSearchFragment extends FragmentBase<EncounterPresetsSearchFragmentViewModel> {


    @Inject
    CyreNixApplication app;
    /**
     * Handed to the base class through getViewModelFactory, so it must be injected before the view
     * model is first requested.
     */
    @Inject
    EncounterPresetsSearchFragmentViewModel.Factory viewModelFactory;
    @BindView(R.id.edittext_preset_search)
    EditText presetSearchEditText;
    @BindView(R.id.scrollview_tag_container)
    View tagContainerScrollView;
    @BindView(R.id.layout_tag_container)
    ViewGroup tagContainer;
    @BindView(R.id.radiogroup_sortby)
    RadioGroup sortByRadioGroup;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.paginglistview)
    PagingListView listView;
    @BindView(R.id.textview_no_presets)
    TextView noResultsTextView;
    @BindView(R.id.button_add_preset)
    ImageButton addPresetButton;
    @BindView(R.id.loadingoverlay)
    View loadingOverlay;

    /**
     * Rebuilt on every onViewStateRestored, so each new view hierarchy gets an adapter of its own.
     */
    private PresetResultsAdapter presetResultsAdapter;

    /**
     * Starts as an empty list, so the adapter reports zero rows and the empty view shows until the
     * first presets emission. It is only ever replaced with a fresh copy, never changed in place.
     */
    private List<EncounterPresetsSearchFragmentViewModel.PresetData> presetDataList = Collections.emptyList();

    public EncounterPresetsSearchFragment() {
        super(EncounterPresetsSearchFragmentViewModel.class);
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_encounter_preset_search;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * Serves rows straight from the fragment's presetDataList and forwards every paging question
     * to the view model, holding no result state of its own apart from per-row subscriptions.
     */
    private class PresetResultsAdapter extends BaseAdapter implements PagingListView.PagingListAdapter {

        /**
         * Keyed by row view with weak keys, so a row's entry can be dropped once nothing else
         * holds that view.
         */
        private final Map<View, CompositeDisposable> rowDisposables = new WeakHashMap<>();

        @Override
        public int getCount() { return presetDataList.size(); }

        @Override
        public Object getItem(final int i) { return presetDataList.get(i); }

        /**
         * Ids are just positions, so they are not stable once the list is replaced.
         */
        @Override
        public long getItemId(final int i) { return i; }

        @Override
        public View getView(final int i, @Nullable View convertView, final ViewGroup viewGroup) {
            // The cast holds because every row this adapter creates is inflated from the same
            // ListItem2View layout.
            ListItem2View listItemView = (ListItem2View)convertView;

            if(listItemView == null) {
                listItemView = (ListItem2View)LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem2, viewGroup, false);
            }

            PresetData presetData = (PresetData)getItem(i);
            // The row click mapping reads this tag to recover the preset, so the tag must be reset
            // on every bind, including recycled rows.
            listItemView.setTag(presetData);
            // Each bind opens new name and highlight subscriptions and ends the row's previous
            // ones. They are also handed to RxUtils together with the row view so they end with
            // that view.
            CompositeDisposable previous = rowDisposables.get(listItemView);
            if(previous != null) {
                previous.dispose();
            }
            CompositeDisposable disposable = new CompositeDisposable();
            rowDisposables.put(listItemView, disposable);
            disposable.addAll(
                    presetData.name().observeOn(AndroidSchedulers.mainThread()).subscribe(listItemView.mainText),
                    presetData.highlighted().observeOn(AndroidSchedulers.mainThread()).subscribe(listItemView.highlighted));
            // Unlike the name and highlight, the description is read once per bind and is not
            // observed for later changes.
            listItemView.setSubText1(presetData.getDescription());
            RxUtils.disposeDisposableOnViewDetach(disposable, listItemView);

            return listItemView;
        }

        /**
         * Paging state lives only in the view model: more pages, fetching the next one and whether
         * a fetch is running are all answered there.
         */
        @Override
        public boolean hasMorePages() { return viewModel.searchHasMorePages(); }

        @Override
        public void requestNextPage() {
            viewModel.fetchNextPage();
        }

        @Override
        public boolean isPageRequestActive() { return viewModel.isSearching(); }
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        presetResultsAdapter = new PresetResultsAdapter();

        listView.setAdapter(presetResultsAdapter);
        // Shown in place of the list whenever getCount returns 0, including before the first
        // results arrive.
        listView.setEmptyView(noResultsTextView);

        // Each swipe refresh gesture is sent to the view model as a request to refresh the
        // results.
        subscribeHelper(RxUtils.refreshes(swipeRefreshLayout), viewModel.consumers.consumeRefreshResultsRequest);
        subscribeHelperMainThread(viewModel.observables.loading(), RxView.visibility(loadingOverlay));

        subscribeHelperMainThread(viewModel.observables.tags(), new Consumer<List<TagAndSelectedState>>() {
            // Holds the checked-state subscriptions of the checkboxes built by the last tag
            // emission. This consumer owns it.
            CompositeDisposable disposables = new CompositeDisposable();
            @Override
            public void accept(final List<TagAndSelectedState> tagAndSelectedStates) {
                // clear ends the old checkboxes' subscriptions but leaves the container usable for
                // the ones about to be added. It runs before the views are removed, so removed
                // checkboxes stop reporting.
                disposables.clear();
                tagContainer.removeAllViews();

                // With no tags the whole scroll area is hidden rather than left as an empty strip.
                if(tagAndSelectedStates.isEmpty()) {
                    tagContainerScrollView.setVisibility(View.GONE);
                }
                else {
                    LayoutInflater  inflater = LayoutInflater.from(getContext());
                    for(final TagAndSelectedState tagAndSelectedState : tagAndSelectedStates) {
                        // Inflated without attaching so the layout params come from tagContainer,
                        // then added explicitly.
                        CheckBox tagView = (CheckBox)inflater.inflate(R.layout.checkbox_tag, tagContainer, false);
                        tagContainer.addView(tagView);
                        tagView.setText(tagAndSelectedState.getTag());
                        tagView.setChecked(tagAndSelectedState.isSelected());

                        // No initial value is skipped here, so subscribing at once sends each
                        // tag's current checked state back to the view model on every rebuild.
                        disposables.add(RxCompoundButton.checkedChanges(tagView).map(new Function<Boolean, TagAndSelectedState>() {
                            @Override
                            public TagAndSelectedState apply(final Boolean aBoolean) {
                                // Pairs the unchanged tag with the new checked state, e.g.
                                // unticking "urgent" sends ("urgent", false).
                                return new TagAndSelectedState(tagAndSelectedState.getTag(), aBoolean);
                            }
                        }).subscribe(viewModel.consumers.consumeTagAndSelectedState));
                    }

                    tagContainerScrollView.setVisibility(View.VISIBLE);
                }
            }
        });

        subscribeHelperMainThread(viewModel.observables.currentSearchText(), RxTextView.text(presetSearchEditText));
        // skipInitialValue stops the text present at subscription time from being reported as a
        // user edit.
        subscribeHelper(RxTextView.textChanges(presetSearchEditText).skipInitialValue(), viewModel.consumers.consumeSearchTextChange);

        subscribeHelperMainThreadDistinct(viewModel.observables.sortBy(), new Consumer<SortBy>() {
            @Override
            public void accept(final SortBy sortBy) {
                // There is no default branch, so any other SortBy value leaves the radio selection
                // unchanged.
                switch (sortBy) {
                    case Alpha:
                        sortByRadioGroup.check(R.id.radiobutton_sortby_alpha);
                        break;
                    case MRU:
                        sortByRadioGroup.check(R.id.radiobutton_sortby_mru);
                        break;
                    case MFU:
                        sortByRadioGroup.check(R.id.radiobutton_sortby_mfu);
                        break;
                }
            }
        });

        // skipInitialValue ignores the selection present at subscription time, and
        // distinctUntilChanged drops repeats of the same id.
        subscribeHelper(RxRadioGroup.checkedChanges(sortByRadioGroup).skipInitialValue().distinctUntilChanged().map(new Function<Integer, SortBy>() {
            @Override
            public SortBy apply(final Integer integer) {
                if(integer == R.id.radiobutton_sortby_alpha) {
                    return SortBy.Alpha;
                }
                else if(integer == R.id.radiobutton_sortby_mru) {
                    return SortBy.MRU;
                }
                else if(integer == R.id.radiobutton_sortby_mfu) {
                    return SortBy.MFU;
                }
                else {
                    return SortBy.Alpha;
                }
            }
        }), viewModel.consumers.consumeSortByChange);

        // Debouncing keeps only the last list of a burst. Emissions at 0, 200 and 400 ms produce
        // one list update about 900 ms after the first.
        subscribeHelperMainThread(viewModel.observables.presets().debounce(500, TimeUnit.MILLISECONDS), new Consumer<List<PresetData>>() {
            @Override
            public void accept(final List<PresetData> presetDatas) {
                // Copied so the adapter keeps a snapshot of its own, separate from the list object
                // the view model emitted.
                EncounterPresetsSearchFragment.this.presetDataList = new ArrayList<>(presetDatas);
                presetResultsAdapter.notifyDataSetChanged();
            }
        });

        // Distinct, so the add button's visibility is set only when the allowed state actually
        // changes.
        subscribeHelperMainThreadDistinct(viewModel.observables.allowAddNew(), RxView.visibility(addPresetButton));

        subscribeHelper(
                RxAdapterView.itemClickEvents(listView).map(new Function<AdapterViewItemClickEvent, PresetData>() {
                    @Override
                    public PresetData apply(final AdapterViewItemClickEvent adapterViewItemClickEvent) {
                        // The clicked row's tag was set to its PresetData during binding, so the
                        // click maps back to the exact preset shown in that row.
                        return (PresetData)adapterViewItemClickEvent.clickedView().getTag();
                    }
                }),
                viewModel.consumers.consumePresetSelection);

        subscribeClicksHelper(RxView.clicks(addPresetButton), viewModel.consumers.consumeAddPresetRequest);
    }
}
