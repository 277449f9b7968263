/*
 * Shows a business's active note categories as tappable entries laid out in rows, each with a
 * badge counting the notes in that category, and reports the tapped category to a delegate. Two
 * inputs drive it. setMedicalBusinessUri starts a data-source subscription that stores the
 * category space and redraws whenever the space signals a change. setNotes registers the fragment
 * as the Notes delegate, so note changes redraw the counts. refreshUI rebuilds every entry from
 * categorySpace, notes and selectedCategoryUri, and it does nothing while there is no binding. The
 * two @InstanceState fields go through InstanceStateHelper on save and restore.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.databinding.FragmentNotesOneBinding;
import com.valvovex.apps.android.cyrenix.databinding.LayoutNotesOneEntryBinding;
import com.valvovex.apps.android.cyrenix.databinding.LayoutNotesOneRowBinding;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * The first notes pane: the business's active note categories, each with the number of notes it
 * holds. Picking a category selects it and tells the delegate.
 */
public class NotesOneFragment extends Fragment implements Notes.Delegate {

    /**
     * Called after the selection has been stored and the entries redrawn, so the chosen entry is
     * already activated when the delegate runs.
     */
    public interface Delegate {
        void onNotesOneFragmentCategorySelected(MeasurableParametersDataSource.NoteCategory category);
    }

    @Inject
    MeasurableParametersDataSource measurableParametersDataSource;

    @InstanceState
    private Uri medicalBusinessUri;
    @InstanceState
    private Uri selectedCategoryUri;

    /**
     * May be null. A click still selects and highlights the category without it.
     */
    public Delegate delegate;

    private FragmentNotesOneBinding binding;
    private MeasurableParametersDataSource.CategorySpace categorySpace;
    private Notes notes;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach so the data source is set before any later
        // lifecycle step can call loadCategories.
        AndroidSupportInjection.inject(this);

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring here, before onCreateView, means a saved business URI is already present when
        // onCreateView calls loadCategories.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNotesOneBinding.inflate(inflater, container, false);
        if (getResources().getBoolean(R.bool.notes_one_use_dividers)) {
            binding.layoutContainer.setDividerDrawable(getResources().getDrawable(android.R.drawable.divider_horizontal_bright, null));
            binding.layoutContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        // setMedicalBusinessUri returns early while binding is null, so a URI set before the view
        // exists is loaded here instead.
        loadCategories();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // clear() stops both the category-space fetch and its change subscription but leaves the
        // CompositeDisposable usable, so a recreated view can add new subscriptions. Nulling
        // binding makes any later refreshUI or loadCategories return at once.
        disposables.clear();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the current Notes so it stops calling back. The refreshUI inside
        // setNotes returns early because the view is already gone.
        setNotes(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onNotesChanged(Notes notes, List<Note> changedNotes) {
        // The changed notes are not inspected; every entry is rebuilt so all badge counts are read
        // again.
        refreshUI();
    }

    public void setMedicalBusinessUri(Uri medicalBusinessUri) {
        this.medicalBusinessUri = medicalBusinessUri;
        loadCategories();
    }

    /**
     * The previous Notes is unregistered first so it stops calling onNotesChanged on this
     * fragment.
     */
    public void setNotes(Notes notes) {
        if (this.notes != null) {
            this.notes.unregisterDelegate(this);
        }
        this.notes = notes;
        if (notes != null) {
            notes.registerDelegate(this);
        }
        refreshUI();
    }

    /**
     * The category space follows the data source, so a category added or removed elsewhere shows
     * up here.
     */
    private void loadCategories() {
        // Clearing before the checks drops the previous business's subscriptions even when this
        // call then returns early. categorySpace itself keeps its old value until the new one
        // arrives.
        disposables.clear();
        if (binding == null || medicalBusinessUri == null) {
            return;
        }
        disposables.add(measurableParametersDataSource.getCategorySpaceForMedicalBusiness(medicalBusinessUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categorySpace -> {
                    this.categorySpace = categorySpace;
                    // The change stream goes into the same disposables, so the next loadCategories
                    // or onDestroyView stops it along with the fetch.
                    disposables.add(categorySpace.categoriesChanged()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(signal -> refreshUI()));
                    refreshUI();
                }));
    }

    /**
     * Lays the active note categories out in rows of notes_one_max_per_row, or one per row when
     * categories are not shown horizontally. Groups are not note categories and are left out.
     */
    private void refreshUI() {
        if (binding == null) {
            return;
        }
        final ViewGroup container = binding.layoutContainer;
        // Everything is removed first. With no category space yet, the container simply stays
        // empty.
        container.removeAllViews();
        if (categorySpace == null) {
            return;
        }

        final Resources resources = getResources();
        // Example: with horizontal categories and notes_one_max_per_row set to 3, perRow is 3; a
        // value of 0 or less becomes 1 through Math.max, as does a non-horizontal layout.
        final int perRow = resources.getBoolean(R.bool.notes_one_horizontal_categories) ?
                Math.max(1, resources.getInteger(R.integer.notes_one_max_per_row)) : 1;
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (final MeasurableParametersDataSource.CategorySpace.CategoryWrapper wrappedCategory : categorySpace.getActiveCategories()) {
            if (!wrappedCategory.isNoteCategory()) {
                continue;
            }
            // A new row starts when none exists or the current one is full. With perRow 3 and 7
            // note categories, the rows hold 3, 3 and 1 entries.
            if (row == null || row.getChildCount() >= perRow) {
                row = LayoutNotesOneRowBinding.inflate(inflater, container, true).getRoot();
            }
            final MeasurableParametersDataSource.NoteCategory category = wrappedCategory.asNoteCategory();
            final LayoutNotesOneEntryBinding entry = LayoutNotesOneEntryBinding.inflate(inflater, row, false);
            // Zero width with weight 1 splits the row's width among the entries it holds.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            row.addView(entry.getRoot(), params);

            entry.textviewLabel.setText(category.getLabel());
            // Counts are 0 when no Notes is set. INVISIBLE rather than GONE keeps the badge's
            // space, so entries with and without notes line up.
            final int noteCount = notes != null ? notes.getNotesForCategory(category.getUri()).size() : 0;
            entry.badge.setText(String.valueOf(noteCount));
            entry.badge.setVisibility(noteCount > 0 ? View.VISIBLE : View.INVISIBLE);
            // Matched by URI, so the highlight survives the full rebuild. A null
            // selectedCategoryUri activates no entry.
            entry.layoutTop.setActivated(category.getUri().equals(selectedCategoryUri));
            entry.layoutTop.setOnClickListener(v -> {
                // Storing the URI before refreshUI is what makes the new entry activated in the
                // rebuilt rows.
                selectedCategoryUri = category.getUri();
                refreshUI();
                if (delegate != null) {
                    delegate.onNotesOneFragmentCategorySelected(category);
                }
            });
        }
    }
}
