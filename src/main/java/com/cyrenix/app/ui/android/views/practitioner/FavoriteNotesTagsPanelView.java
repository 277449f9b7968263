/*
 * A tag picker that shows favourite-note tags from a query controller as checkboxes, filtered by a
 * search field, and publishes the user's current selection. resume must run before clear, destroy
 * or selectedTags(). It creates the selection list, builds and runs the query from the stored URIs
 * and search text, subscribes to its results, and creates the subject that selectedTags() returns.
 * Each batch of results replaces tags, prunes the selection and rebuilds the checkbox list with
 * selected tags first. The fields marked @InstanceState are saved and restored through
 * InstanceStateHelper.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@HasInstanceState
public class FavoriteNotesTagsPanelView extends LinearLayout {

    /**
     * Holds the results subscription so that destroy can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @InstanceState
    private Uri medicalBusinessUri;

    @InstanceState
    private Uri userUri;

    /**
     * Insertion order is kept and decides the order in which selected checkboxes are drawn.
     */
    @InstanceState(elementType = String.class)
    private List<String> selectedTags;

    @InstanceState
    private Uri categoryUri;

    /**
     * The latest query results. This is null before the first result and after clear.
     */
    @InstanceState(elementType = String.class)
    private List<String> tags;

    private MeasurableParametersDataSource.NoteFavoritesTagsQuery tagsQueryController;

    /**
     * A new subject is created on each resume call, so an Observable obtained before that stays
     * tied to the previous subject.
     */
    private PublishSubject<List<String>> selectedTagsPublishSubject;

    @BindView(R.id.textview_no_tags_found_label)
    TextView noTagsFoundLabelTextView;

    @BindView(R.id.layout_tags)
    ViewGroup tagsContainer;

    @BindView(R.id.edittext_tagsearch)
    EditText tagSearchEditText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.isInEditMode()) {
            return;
        }

        ButterKnife.bind(this, this);
        // Removes any children the layout file placed in the tag container, so only query results
        // are shown.
        this.tagsContainer.removeAllViews();
    }

    private final CompoundButton.OnCheckedChangeListener tagOnCheckedChangedListener =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each checkbox carries its tag string under R.id.data_tag, which is set in
                    // addTagCheckBox.
                    String tag = (String) buttonView.getTag(R.id.data_tag);
                    if (isChecked) {
                        selectedTags.add(tag);
                    } else {
                        selectedTags.remove(tag);
                    }

                    // A copy is emitted, so later toggles do not change lists that subscribers
                    // already received.
                    selectedTagsPublishSubject.onNext(new ArrayList<String>(selectedTags));
                }
            };

    public FavoriteNotesTagsPanelView(Context context) {
        super(context);
    }

    public FavoriteNotesTagsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteNotesTagsPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clear() {
        if (this.tags != null) {
            this.tags.clear();
            this.tags = null;
        }

        // The checkbox views are not rebuilt here and stay on screen until the next refresh.
        this.selectedTags.clear();
        this.selectedTagsPublishSubject.onNext(Collections.<String>emptyList());
    }

    public void destroy() {
        this.disposables.clear();
        this.tagsQueryController.complete();
        this.selectedTagsPublishSubject.onComplete();
    }

    public void restoreInstanceState(final Bundle state, final String name) {
        // Reads the sub-bundle that saveInstanceState wrote under the same name.
        InstanceStateHelper.restoreInstanceState(state.getBundle(name), this, null);
    }

    public void resume(MeasurableParametersDataSource dataSource) {
        // A selection restored from instance state is kept; an empty list is created only when
        // none exists.
        if (this.selectedTags == null) {
            this.selectedTags = new ArrayList<String>();
        }

        // The query starts from the stored URIs and the current search text, with the sort keys
        // MRU then ALPHA.
        this.tagsQueryController =
                dataSource.createNoteFavoritesTagsQuery(
                        this.medicalBusinessUri,
                        this.userUri,
                        this.categoryUri,
                        Utils.getFieldValue(this.tagSearchEditText),
                        MeasurableParametersDataSource.SortBy.MRU,
                        MeasurableParametersDataSource.SortBy.ALPHA);
        this.tagsQueryController.executeQuery();

        this.disposables.add(
                this
                        .tagsQueryController
                        .results()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<List<String>>() {
                                    @Override
                                    public void accept(List<String> tags) {
                                        setTags(tags);
                                    }
                                },
                                RxUtils.consumerNoOp()));

        this.selectedTagsPublishSubject = PublishSubject.<List<String>>create();

        // Draws any tags restored from saved state right away, before the first query result
        // arrives.
        this.refreshTagResultsUI();
    }

    public void saveInstanceState(final Bundle state, final String name) {
        Bundle bundle = new Bundle();
        // Saves into a fresh sub-bundle under name, so several panels can share one state Bundle.
        InstanceStateHelper.saveInstanceState(bundle, this);
        state.putBundle(name, bundle);
    }

    public void searchTags() {
        // Reruns the query with whatever category, URIs and search term the controller currently
        // holds.
        this.tagsQueryController.executeQuery();
    }

    public void setCategoryUri(Uri categoryUri) {
        this.categoryUri = categoryUri;

        // Before resume the value is only stored, and resume uses it when it builds the query.
        if (this.tagsQueryController != null) {
            this.tagsQueryController.setCategoryUri(categoryUri);
        }
    }

    public void setMedicalBusinessUriAndUserUri(Uri medicalBusinessUri, Uri userUri) {
        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;

        if (this.tagsQueryController != null) {
            this.tagsQueryController.setMedicalBusinessUriAndUserUri(medicalBusinessUri, userUri);
        }
    }

    public Observable<List<String>> selectedTags() {
        return this.selectedTagsPublishSubject;
    }

    private void addTagCheckBox(final String tag, final LayoutInflater inflater) {
        CheckBox tagCheckBox =
                (CheckBox) inflater.inflate(R.layout.checkbox_favorites_dialog_tag, this.tagsContainer, false);
        this.tagsContainer.addView(tagCheckBox);
        tagCheckBox.setTag(R.id.data_tag, tag);

        String textToEmbolden = Utils.getFieldValue(this.tagSearchEditText);
        // Parts of the tag that match the current search text are shown in bold.
        if (Utils.isNotBlank(textToEmbolden)) {
            CharSequence boldTagText = Utils.emboldenSubstrings(tag, textToEmbolden, true);
            tagCheckBox.setText(boldTagText);
        } else {
            tagCheckBox.setText(tag);
        }

        // The checked state is set before the listener is attached, so rebuilding the list does
        // not re-add tags or emit a selection.
        tagCheckBox.setChecked(selectedTags.contains(tag));
        tagCheckBox.setOnCheckedChangeListener(tagOnCheckedChangedListener);
    }

    private void refreshTagResultsUI() {
        this.tagsContainer.removeAllViews();
        if (this.tags == null || this.tags.isEmpty()) {
            this.noTagsFoundLabelTextView.setVisibility(View.VISIBLE);
            return;
        }

        this.noTagsFoundLabelTextView.setVisibility(View.GONE);
        final LayoutInflater inflater = LayoutInflater.from(this.tagsContainer.getContext());

        // first add selected tags
        for (String selectedTag : selectedTags) {
            addTagCheckBox(selectedTag, inflater);
        }

        // then show the rest of tags skipping selected tags
        if (this.tags != null) {
            for (String tag : tags) {
                // Tags already drawn in the selected section are skipped.
                if (selectedTags.contains(tag)) {
                    continue;
                }

                addTagCheckBox(tag, inflater);
            }
        }
    }

    private void setTags(List<String> tags) {
        this.tags = tags;

        // we need to update selected tags (remove those that could not be found anymore)
        if (this.selectedTags != null && !this.selectedTags.isEmpty()) {
            if (this.selectedTags.retainAll(Utils.emptyListIfNull(tags))) {
                // if any of the tags were removed, we need to request consumers not to consider
                // selected tags anymore
                this.selectedTagsPublishSubject.onNext(Collections.<String>emptyList());
            }
        }

        this.refreshTagResultsUI();
    }

    @OnTextChanged(
            value = R.id.edittext_tagsearch,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTagSearchEditTextChanged() {
        // Before resume there is no controller, so typing only changes the field; resume reads the
        // text when it builds the query.
        if (this.tagsQueryController != null) {
            this.tagsQueryController.setSearchTerm(Utils.getFieldValue(this.tagSearchEditText));
        }
    }
}
