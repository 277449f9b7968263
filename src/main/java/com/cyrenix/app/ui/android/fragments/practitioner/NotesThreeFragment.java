/*
 * Shows a bar of note-source buttons for one note category and, under it, the view for the
 * selected source: a hierarchical navigator for SNOMED concepts, ICD-10 codes or DSM-5 labels,
 * medication search and recent notes, a favorites list, or a free-text editor. The host supplies
 * the category, sources, URIs, favorites and medications database through public setters, and it
 * receives every chosen note, favorite action and source tap through Delegate. A button tap only
 * reports its source to the delegate; the shown source changes only when setSelectedNoteSource is
 * called. Tree roots are built on demand and cached per category. A DSM-5 label that has options
 * opens an options view, and the answers become the note text plus ICD codes.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindBool;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.models.DiagnosticClassificationScheme;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.SemanticSpecifier;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase.DSM5Label;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase.DSM5LabelOption;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase.ICD10Code;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource.NoteFavorite;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;
import com.cyrenix.app.ui.android.views.practitioner.CustomNoteView;
import com.cyrenix.app.ui.android.views.practitioner.DSM5OptionsView;
import com.cyrenix.app.ui.android.views.practitioner.FavoriteNotesView;
import com.cyrenix.app.ui.android.views.practitioner.HierarchicalNavigatorView;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * Lets the user add notes of a category from several note sources: SNOMED concepts, ICD-10 codes or
 * DSM-5 labels, medications, favorites, recent notes and custom text.
 */
public class NotesThreeFragment extends Fragment
    implements HierarchicalNavigatorView.Delegate, DSM5OptionsView.Delegate, CustomNoteView.Delegate {

    /**
     * Bundle key for the DSM-5 options view's answers, stored only while a label is open;
     * onCreateView reads it back because that view's own state saving is switched off.
     */
    private static final String BUNDLEKEY_DSM5SELECTEDOPTIONS = "com.valvovex.data.dsm5SelectedOptions";

    /**
     * Host callbacks. Added notes carry the text plus optional categories, semantic specifiers
     * (codes) and tags; custom is true for text from the custom editor, and moved is passed
     * through from that editor.
     */
    public interface Delegate {
        void onNotesThreeFragmentNoteSourceSelected(@NonNull String noteSource);

        void onNotesThreeFragmentNoteAddedFromFavorite(@NonNull NoteFavorite favorite);

        /**
         * Called for every new note: SNOMED, ICD-10 and DSM-5 picks pass their codes as semantic
         * specifiers, medications pass the Action entry category, and history entries pass their
         * stored specifiers and tags.
         */
        void onNotesThreeFragmentNoteAdded(@NonNull String fsn,
                                           @Nullable IEHRCompositionType.Category typeCategory, @Nullable IEHRCompositionEntry.Category entryCategory,
                                           @Nullable List<SemanticSpecifier> semanticSpecifiers, @Nullable List<String> tags,
                                           boolean custom, boolean moved);

        /**
         * Called instead of the add callback when the custom editor accepts text while editingNote
         * is set.
         */
        void onNotesThreeFragmentNoteUpdated(@NonNull Note note, @NonNull String fsn,
                                             boolean custom, boolean moved);

        void onNotesThreeFragmentRemoveFromFavorites(@NonNull NoteFavorite favorite);

        void onNotesThreeFragmentRequestEditFavoriteBillingSettings(@NonNull NoteFavorite favorite);

        void onNotesThreeFragmentRequestEditFavorite(@NonNull NoteFavorite favorite);
    }

    @Inject
    MeasurableParametersDataSource measurableParametersDataSource;
    @Inject
    SNOMEDDatabase snomedDatabase;

    @InstanceState
    private MeasurableParametersDataSource.NoteCategory category;
    @InstanceState
    private Uri userUri, medicalBusinessUri;
    @InstanceState
    private String[] sources;
    @InstanceState
    private String selectedSource;
    /**
     * Options of the open DSM-5 label; set and cleared together with selectedDSM5Label.
     */
    @InstanceState(elementType = MedicationsDatabase.DSM5LabelOption.class)
    private List<MedicationsDatabase.DSM5LabelOption> selectedDSM5LabelOptions;
    @InstanceState
    private MedicationsDatabase.DSM5Label selectedDSM5Label;
    /**
     * Note whose text the custom editor is changing; setSelectedNoteSource clears it whenever the
     * source changes.
     */
    @InstanceState
    private Note editingNote;

    /**
     * Receiver of note and favorite events; when null, selections only reset the navigator and
     * nothing is reported.
     */
    public Delegate delegate;

    /**
     * Last list given to setFavorites; null before that and after a category change.
     */
    private List<NoteFavorite> favorites;
    /**
     * Button holders keyed by source string, rebuilt from scratch by refreshNoteSourcesUI so that
     * selection updates and the SNOMED check can reach them.
     */
    private final Map<String, NotesThreeFragment.NotesThreeButtonViewHolder> buttonViewHoldersByNoteSourceMap = new HashMap<>();
    /**
     * Fragment-wide subscriptions (medications database, SNOMED index checks), cleared in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Subscription to favorites view actions, alive only between onResume and onPause.
     */
    private Disposable favoritesActionRequestsDisposable;
    private boolean shown = false;
    /**
     * Recent notes per source string, read from preferences once by getHistory; cleared when the
     * category changes.
     */
    private final Map<String, Notes> historyCache = new HashMap<>();
    private MedicationsDatabase medicationsDatabase;
    /**
     * Set when the medications database Maybe completes empty; sources that need the database then
     * show as disabled instead of loading.
     */
    private boolean medicationsDatabaseUnavailable;
    /**
     * Cached root nodes of the three navigator trees for the current category; dropped on a
     * category change and recreated on demand by refreshNotesUI.
     */
    private ICD10CodeDataSource icd10CodeDataSource;
    private DSM5LabelDataSource dsm5LabelDataSource;
    private SNOMEDConceptDataSource snomedConceptDataSource;
    /**
     * Inflater cloned with the dialog theme; source buttons and dividers are inflated with it so
     * they take that theme's styling.
     */
    private LayoutInflater inflater;

    @BindView(R.id.buttonbar)
    ViewGroup buttonBarViewGroup;
    @BindView(R.id.divider)
    View dividerView;
    @BindView(R.id.textview_instructions)
    TextView instructionsTextView;
    @BindView(R.id.layout_favorites)
    FavoriteNotesView favoritesView;
    @BindView(R.id.layout_navigator)
    HierarchicalNavigatorView navigatorView;
    @BindView(R.id.layout_dsm5_options)
    DSM5OptionsView dsm5OptionsView;
    @BindView(R.id.layout_custom)
    CustomNoteView customNoteView;

    /**
     * Source strings are compared with entries of sources and with selectedSource to choose
     * behaviour; they also form the suffixes of the label and icon resource names looked up in
     * refreshNoteSourcesUI.
     */
    @BindString(R.string.note_source_recent)
    String historyNoteSource;
    @BindString(R.string.note_source_snomed)
    String snomedNoteSource;
    @BindString(R.string.note_source_icd10)
    String icd10NoteSource;
    @BindString(R.string.note_source_medications)
    String medicationsNoteSource;
    @BindString(R.string.note_source_custom)
    String customNoteSource;
    @BindString(R.string.note_source_favorites)
    String favoritesNoteSource;
    @BindInt(R.integer.medications_search_page_size)
    int medicationsSearchPageSize;
    @BindInt(R.integer.hierarchical_navigator_max_search_results)
    int maxSearchResults;
    /**
     * Compared with the DSM-5 code preference: an equal value means ICD-9 codes, any other value
     * means ICD-10.
     */
    @BindString(R.string.text_icd_9)
    String icd9;
    /**
     * Button styling flags: textOnly suppresses icons, iconsOnly hides the text when an icon
     * exists, and iconPositionTop puts the icon above the text rather than before it.
     */
    @BindBool(R.bool.notes_three_button_text_only)
    boolean textOnly;
    @BindBool(R.bool.notes_three_button_icon_only)
    boolean iconsOnly;
    @BindBool(R.bool.notes_three_button_icon_position_top)
    boolean iconPositionTop;
    @BindDimen(R.dimen.notes_three_button_icon_padding)
    int iconPadding;

    @Override
    public void onAttach(@NonNull Context context) {
        // Dependencies are injected before super.onAttach, so the injected fields are ready for
        // every later lifecycle callback.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the @InstanceState fields; on first creation the bundle is null and the fields
        // keep their defaults.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notes_three, container, false);
        // Buttons use a copy of the inflater that carries the dialog theme, while the root layout
        // uses the inflater passed in.
        this.inflater = LayoutInflater.from(getContext())
            .cloneInContext(new ContextThemeWrapper(getContext(), R.style.Theme_CyreNix_Dialog));

        // Views must be bound before anything below touches them.
        ButterKnife.bind(this, rootView);
        if (savedInstanceState != null) {
            // The favorites view restores its own state under its class name, the same key
            // onSaveInstanceState uses.
            this.favoritesView.restoreInstanceState(savedInstanceState, FavoriteNotesView.class.getName());
        }
        navigatorView.delegate = this;

        dsm5OptionsView.delegate = this;
        // This fragment saves and restores the view's state through BUNDLEKEY_DSM5SELECTEDOPTIONS,
        // so the view hierarchy does not.
        dsm5OptionsView.setSaveFromParentEnabled(false);

        this.customNoteView.delegate = this;

        // Rebuilds the buttons and the source view from the restored fields. refreshNotesUI hides
        // the DSM-5 options view, so reopening it for a restored label has to come after.
        refreshNoteSourcesUI();
        refreshNotesUI();
        // A DSM-5 label was open before recreation: its options are rebuilt, then the answers
        // saved in the bundle are reapplied.
        if (selectedDSM5Label != null) {
            dsm5OptionsView.setLabelAndOptions(selectedDSM5Label.label, this.selectedDSM5LabelOptions);
            if (savedInstanceState != null) {
                DSM5OptionsView.SelectedOptions selectedOptions = savedInstanceState
                    .getParcelable(BUNDLEKEY_DSM5SELECTEDOPTIONS);
                dsm5OptionsView.refreshFromSelectedOptions(selectedOptions);
            }
            dsm5OptionsView.setVisibility(View.VISIBLE);
        } else {
            dsm5OptionsView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        shown = true;

        // The favorites view is resumed with the data source before its action stream is
        // subscribed to.
        favoritesView.resume(measurableParametersDataSource);

        // FavoritesViewActionRequestConsumer forwards each favorites action to the delegate until
        // onPause disposes this subscription.
        favoritesActionRequestsDisposable = favoritesView.actionRequests().subscribe(new FavoritesViewActionRequestConsumer());
    }

    public void onBackPressed() {

    }

    @Override
    public void onPause() {
        super.onPause();

        shown = false;
        // The null check allows onPause without a matching subscription; clearing the field lets
        // the next onResume subscribe afresh.
        if (favoritesActionRequestsDisposable != null) {
            favoritesActionRequestsDisposable.dispose();
            favoritesActionRequestsDisposable = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // DSM-5 answers are stored only while a label is open, the same condition onCreateView
        // uses to restore them.
        InstanceStateHelper.saveInstanceState(outState, this);
        favoritesView.saveInstanceState(outState, FavoriteNotesView.class.getName());
        if (selectedDSM5Label != null) {
            outState.putParcelable(BUNDLEKEY_DSM5SELECTEDOPTIONS, dsm5OptionsView.extractSelectedOptions());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes the medications database subscription and any SNOMED index checks still
        // running.
        disposables.clear();
        favoritesView.destroy();
    }


    /**
     * Builds the DSM-5 note text from the open label and its answered option groups, then resets
     * the navigator and reports the note. With the codes-only preference and at least one code,
     * the text is just the codes joined with ", ". Otherwise the text is the label, then each
     * answered group's option text (plus its free text) after "; ", then the codes in brackets.
     * For example, label L with groups answered A and B, and free text t on B, gives "L; A; B t
     * [codes]".
     */
    @Override
    public void onDSM5OptionsViewOptionsAccepted(@NonNull DSM5OptionsView.SelectedOptions selectedOptions,
                                                 @NonNull DSM5OptionsView view) {
        if (delegate == null) {
            resetNavigator();
            return;
        }

        List<Integer> sortedSelectedGroupOptions = selectedOptions.getAnsweredGroupNos();
        StringBuilder noteBuilder = new StringBuilder();

        // Codes come from the label first and then from each answered option, in the standard
        // chosen by preference.
        List<SemanticSpecifier> icdCodes = enumerateICDCodes(selectedDSM5Label, selectedOptions);
        // Check preferences — codes only?
        if (PadPreferencesHelper.isDSM5IncludeCodesOnly(medicalBusinessUri)
            && !icdCodes.isEmpty()) {
            noteBuilder.append(Utils.join(icdCodes, ", ", SemanticSpecifier.TOENTITYFUNCTION));
        } else {
            noteBuilder.append(selectedDSM5Label.label);
            if (sortedSelectedGroupOptions != null && !sortedSelectedGroupOptions.isEmpty()) {
                // There are multiple levels; we want to see them all in the note
                for (int i : sortedSelectedGroupOptions) {
                    MedicationsDatabase.DSM5LabelOption selectedOption = selectedOptions
                        .getSelectedOptionForGroupNo(i);
                    String freeTextOption = selectedOptions.getFreeTextForGroupNo(i);

                    noteBuilder.append("; ").append(selectedOption.text);
                    if (freeTextOption != null) {
                        noteBuilder.append(" ").append(freeTextOption);
                    }
                }
            }
            if (!icdCodes.isEmpty()) {
                noteBuilder
                    .append(" [")
                    .append(Utils.join(icdCodes, ", ", SemanticSpecifier.TOENTITYFUNCTION))
                    .append("]");
            }
        }
        String note = noteBuilder.toString();
        // Resetting clears selectedDSM5Label, so the text and codes must be built before this
        // call.
        resetNavigator();
        delegate.onNotesThreeFragmentNoteAdded(note, null, null, icdCodes, null, false, false);
    }

    /**
     * Closes the options view and forgets the label without moving the navigator back to its root.
     */
    @Override
    public void onDSM5OptionsViewRequestCloseView(@NonNull DSM5OptionsView view) {
        dsm5OptionsView.setVisibility(View.GONE);
        this.selectedDSM5Label = null;
        this.selectedDSM5LabelOptions = null;
    }

    @Override
    public void onHierarchicalNavigatorViewDataDeleted(@NonNull HierarchicalNavigatorView.HierarchyDataSource dataSource) {
        if (delegate != null) {
            MeasurableParametersDataSource.NoteFavorite noteFavorite = (MeasurableParametersDataSource.NoteFavorite) dataSource.getIdentifier();
            delegate.onNotesThreeFragmentRemoveFromFavorites(noteFavorite);
        }
    }

    @Override
    public void onHierarchicalNavigatorViewDataMoveDown(@NonNull HierarchicalNavigatorView.HierarchyDataSource dataSource) {

    }

    @Override
    public void onHierarchicalNavigatorViewDataMoveUp(@NonNull HierarchicalNavigatorView.HierarchyDataSource dataSource) {

    }

    /**
     * Turns a picked search result into a note. ICD-10 and SNOMED results add their label with one
     * code. A DSM-5 label with options opens the options view and waits for
     * onDSM5OptionsViewOptionsAccepted, while one without options is added at once with its ICD
     * codes. Medications add the Action entry category and a medication specifier, and any other
     * result adds just its label.
     */
    @Override
    public void onHierarchicalNavigatorViewSearchResultSelected(@NonNull HierarchicalNavigatorView.SearchResult searchResult) {
        if (delegate == null) {
            resetNavigator();
            return;
        }
        if (searchResult instanceof NotesThreeFragment.ICD10CodeSearchResult) {
            resetNavigator();
            ICD10Code code = ((ICD10CodeSearchResult) searchResult).code;
            String label;
            // The text uses text_label_and_code when the code has an id, else the bare label.
            if (code.id != null) {
                label = getString(R.string.text_label_and_code, code.label, code.id);
            } else {
                label = code.label;
            }
            delegate.onNotesThreeFragmentNoteAdded(
                label, null, null,
                Collections.singletonList(new SemanticSpecifier(URIs.URI_ICD10_TERM_URI, code.id)),
                null, false, false);
        } else if (searchResult instanceof NotesThreeFragment.DSM5LabelSearchResult) {
            DSM5Label label = ((DSM5LabelSearchResult) searchResult).label;
            // The options decide the path: with options the note waits for the user's answers,
            // without them it is added now.
            List<DSM5LabelOption> labelOptions = medicationsDatabase.findDSM5LabelOptions(label.id);
            if (labelOptions != null && !labelOptions.isEmpty()) {
                this.selectedDSM5Label = label;
                this.selectedDSM5LabelOptions = labelOptions;

                dsm5OptionsView.setLabelAndOptions(this.selectedDSM5Label.label, labelOptions);
                dsm5OptionsView.setVisibility(View.VISIBLE);
            } else {
                resetNavigator();
                List<SemanticSpecifier> icdCodes = enumerateICDCodes(label, null);
                // With the codes-only preference and codes present, the note text is the joined
                // codes; otherwise it is the label, and the codes are attached either way.
                if (PadPreferencesHelper.isDSM5IncludeCodesOnly(medicalBusinessUri)
                    && !icdCodes.isEmpty()) {
                    delegate.onNotesThreeFragmentNoteAdded(
                        Utils.join(icdCodes, ", ", SemanticSpecifier.TOENTITYFUNCTION), null, null,
                        icdCodes, null, false, false);
                } else {
                    delegate.onNotesThreeFragmentNoteAdded(
                        label.label,
                        null, null, icdCodes,
                        null, false, false);
                }
            }
        } else if (searchResult instanceof NotesThreeFragment.SNOMEDConceptSearchResult) {
            resetNavigator();
            SNOMEDDatabase.Concept concept = ((SNOMEDConceptSearchResult) searchResult).concept;
            delegate.onNotesThreeFragmentNoteAdded(
                concept.fsn, null, null,
                Collections.singletonList(
                    new SemanticSpecifier(URIs.URI_SNOMED_COMPONENT_URI, concept.id.toString())),
                null, false, false);
        } else if (searchResult instanceof NotesThreeFragment.MedicationsSearchResult) {
            // The specifier is built from the medication, dose form and strength ids of the
            // result.
            MedicationsSearchResult medicationSearchResult = (MedicationsSearchResult) searchResult;
            delegate.onNotesThreeFragmentNoteAdded(
                medicationSearchResult.getLabel(),
                null,
                IEHRCompositionEntry.Category.Action,
                Collections.singletonList(medicationSearchResult.createSemanticSpecifier()),
                null,
                false, false
            );
        } else {
            resetNavigator();
            delegate.onNotesThreeFragmentNoteAdded(searchResult.getLabel(), null, null, null,
                null, false, false);
        }
    }

    /**
     * Handles nodes picked while browsing a tree in the same way as search results. A leaf of no
     * known type is either a history entry, whose Note keeps its text, specifiers and tags, or a
     * node whose identifier's toString becomes the note text.
     */
    @Override
    public void onHierarchicalNavigatorViewDataSelected(@NonNull HierarchicalNavigatorView.HierarchyDataSource dataSource) {
        if (delegate == null) {
            resetNavigator();
            return;
        }
        if (dataSource instanceof NotesThreeFragment.SNOMEDConceptDataSource) {
            resetNavigator();
            SNOMEDDatabase.Concept concept = ((SNOMEDConceptDataSource) dataSource).concept;
            delegate.onNotesThreeFragmentNoteAdded(
                concept.fsn, null, null,
                Collections.singletonList(
                    new SemanticSpecifier(URIs.URI_SNOMED_COMPONENT_URI, concept.id.toString())),
                null, false, false);
        } else if (dataSource instanceof NotesThreeFragment.ICD10CodeDataSource) {
            resetNavigator();
            ICD10Code code = ((ICD10CodeDataSource) dataSource).icd10Code;
            String label;
            if (code.id != null) {
                label = getString(R.string.text_label_and_code, code.label, code.id);
            } else {
                label = code.label;
            }
            delegate.onNotesThreeFragmentNoteAdded(
                label, null, null,
                Collections.singletonList(new SemanticSpecifier(URIs.URI_ICD10_TERM_URI, code.id)),
                null, false, false);
        } else if (dataSource instanceof NotesThreeFragment.DSM5LabelDataSource) {
            DSM5Label label = ((DSM5LabelDataSource) dataSource).dsm5label;
            List<DSM5LabelOption> labelOptions = medicationsDatabase.findDSM5LabelOptions(label.id);
            if (labelOptions != null && !labelOptions.isEmpty()) {
                this.selectedDSM5Label = label;
                this.selectedDSM5LabelOptions = labelOptions;

                dsm5OptionsView.setLabelAndOptions(this.selectedDSM5Label.label, labelOptions);
                dsm5OptionsView.setVisibility(View.VISIBLE);
            } else {
                resetNavigator();
                List<SemanticSpecifier> icdCodes = enumerateICDCodes(label, null);
                // Check preferences — codes only?
                if (PadPreferencesHelper.isDSM5IncludeCodesOnly(medicalBusinessUri)
                    && !icdCodes.isEmpty()) {
                    delegate.onNotesThreeFragmentNoteAdded(
                        Utils.join(icdCodes, ", ", SemanticSpecifier.TOENTITYFUNCTION),
                        null, null,
                        icdCodes, null, false, false);
                } else {
                    delegate.onNotesThreeFragmentNoteAdded(
                        label.label,
                        null, null, icdCodes,
                        null, false, false);
                }
            }
        } else if (dataSource instanceof MedicationsSearchResult) {
            MedicationsSearchResult medicationSearchResult = (MedicationsSearchResult) dataSource;
            delegate.onNotesThreeFragmentNoteAdded(
                    medicationSearchResult.getLabel(),
                    null,
                    IEHRCompositionEntry.Category.Action,
                    Collections.singletonList(medicationSearchResult.createSemanticSpecifier()),
                    null,
                    false, false
            );
        } else {
            resetNavigator();
            if (dataSource.getIdentifier() instanceof Note) {
                // A history entry selected
                Note note = (Note) dataSource.getIdentifier();
                delegate.onNotesThreeFragmentNoteAdded(note.getText(), null, null,
                    note.getSemanticSpecifiers(), note.getTags(),
                    false, false);
            } else {
                delegate.onNotesThreeFragmentNoteAdded(
                    dataSource.getIdentifier().toString(),
                    null, null, null,
                    null, false, false);
            }
        }
    }

    /**
     * Accepted text from the custom editor updates editingNote if one is set; otherwise it becomes
     * a new custom note.
     */
    @Override
    public void onCustomNoteViewNoteAccepted(@NonNull String note, boolean moved) {
        if (this.delegate == null) {
            return;
        }
        if (this.editingNote != null) {
            this.delegate.onNotesThreeFragmentNoteUpdated(editingNote, note, true, moved);
        } else {
            this.delegate.onNotesThreeFragmentNoteAdded(note, null, null, null, null, true, moved);
        }
    }

    public void onNoteFavoriteBillingSettingsUpdated(@NonNull NoteFavorite updatedNoteFavorite) {
        this.favoritesView.onBillingSettingsUpdated(updatedNoteFavorite);
    }

    public void searchFavorites() {
        this.favoritesView.searchFavorites();
    }

    public void searchFavoriteTags() {
        this.favoritesView.searchTags();
    }

    /**
     * Switches to a new category and source list. It clears favorites, the history cache and the
     * cached tree roots, deselects the source and closes any DSM-5 label, then rebuilds the
     * buttons and the source view. Favorites stay null until setFavorites is called again.
     */
    public void setCategoryAndNoteSources(@NonNull MeasurableParametersDataSource.NoteCategory category, @NonNull String[] sources) {
        this.category = category;

        // clear() empties the very list passed earlier to setFavorites, so any other holder of
        // that list sees it empty too.
        if (this.favorites != null) {
            this.favorites.clear();
            this.favorites = null;
        }
        this.favoritesView.setCategory(category);
        this.historyCache.clear();

        this.icd10CodeDataSource = null;
        this.dsm5LabelDataSource = null;
        this.snomedConceptDataSource = null;
        this.sources = sources;

        // Deselecting also clears editingNote and refreshes the source view.
        if (selectedSource != null) { // Could be null during initialization
            setSelectedNoteSource(null);
        }
        this.selectedDSM5Label = null;
        this.selectedDSM5LabelOptions = null;
        refreshNoteSourcesUI();
        refreshNotesUI();
    }

    /**
     * Starts editing the text of an existing note in the custom note source; {@code null} ends
     * editing and clears the custom note text.
     */
    public void setEditingNote(@Nullable Note editingNote) {
        // setSelectedNoteSource runs first because it clears editingNote and, through
        // refreshNotesUI, empties the custom editor; setting the note and its text afterwards
        // keeps them.
        if (editingNote != null) {
            setSelectedNoteSource(customNoteSource);
            this.editingNote = editingNote;
            this.customNoteView.setNoteText(editingNote.getText());
        } else {
            this.editingNote = null;
            this.customNoteView.clear();
        }
    }

    /**
     * Stores the list and shows it at once only when favorites is the selected source; otherwise
     * refreshNotesUI shows it when that source is next selected.
     */
    public void setFavorites(@NonNull List<NoteFavorite> favorites) {
        this.favorites = favorites;
        if (favoritesNoteSource.equals(selectedSource)) {
            favoritesView.setFavorites(Pair.with(this.favorites, Collections.<String>emptyList()));
        }
    }

    /**
     * Note sources that need the medications database stay loading until it arrives, and are
     * disabled if it turns out to be unavailable.
     */
    public void setMedicationsDatabase(@NonNull Maybe<MedicationsDatabase> medicationsDatabaseMaybe) {
        // Wraps the database in an Optional so that an empty Maybe turns into one absent value
        // instead of no emission, then moves to the main thread before fields and buttons change.
        // A present database enables the dependent buttons and stops their loading state; an
        // absent one marks the database unavailable.
        disposables.add(
            medicationsDatabaseMaybe
                .map(RxUtils.<MedicationsDatabase>functionWrapWithOptional())
                .switchIfEmpty(Maybe.<Optional<MedicationsDatabase>>just(Optional.<MedicationsDatabase>absent()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Optional<MedicationsDatabase>>() {
                    @Override
                    public void accept(Optional<MedicationsDatabase> optional) {
                        if (optional.isPresent()) {
                            medicationsDatabase = optional.get();
                        } else {
                            medicationsDatabaseUnavailable = true;
                        }
                        refreshNoteSourcesUI();
                    }
                }));
    }

    /**
     * Makes a source the visible one. It ends any note edit, updates the button selection and the
     * source view, then handles focus: the medications and custom sources get input focus after
     * the view updates, the others hide the soft keyboard, and favorites also starts both
     * favorites searches.
     */
    public void setSelectedNoteSource(@Nullable String selectedSource) {
        // Returns early when areStringsEqual reports the source unchanged, so edit state and the
        // navigator position stay as they are.
        if (Utils.areStringsEqual(selectedSource, this.selectedSource, false, false, true)) {
            return;
        }
        this.selectedSource = selectedSource;
        this.editingNote = null;

        refreshNoteSourcesSelectionUI();
        refreshNotesUI();

        if (medicationsNoteSource.equals(this.selectedSource)) {
            // The user is going to type into the search box -- aka navigator view's "filter"
            navigatorView.post(new Runnable() {
                @Override
                public void run() {
                    navigatorView.requestSearchTextFocus();
                }
            });
        } else if (favoritesNoteSource.equals(this.selectedSource)) {
            Utils.hideSoftKeyboard(requireView(), getContext());
            searchFavorites();
            searchFavoriteTags();
        } else if (customNoteSource.equals(this.selectedSource)) {
            // The user is going to type in the EditText
            customNoteView.post(new Runnable() {
                @Override
                public void run() {
                    customNoteView.focusOnEditText();
                }
            });
        } else {
            Utils.hideSoftKeyboard(requireView(), getContext());
        }
    }

    /**
     * Both child views get the same URIs, which also choose the preferences and the database scope
     * used throughout this fragment.
     */
    public void setMedicalBusinessUriAndUserUri(@NonNull Uri medicalBusinessUri, @NonNull Uri userUri) {
        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;
        dsm5OptionsView.setMedicalBusinessUriAndUserUri(medicalBusinessUri, userUri);
        favoritesView.setMedicalBusinessUriAndUserUri(medicalBusinessUri, userUri);
    }

    /**
     * Builds the ICD codes for a DSM-5 label and its answered options. The code preference picks
     * ICD-9 when it equals icd9 and ICD-10 otherwise, and blank codes are skipped. For example,
     * label code C0 with groups 1 and 2 answered by options whose codes are C1 and blank gives
     * [C0, C1] in the chosen standard. Null options, as for labels without options, yield at most
     * the label's code.
     */
    @NonNull
    private List<SemanticSpecifier> enumerateICDCodes(@NonNull MedicationsDatabase.DSM5Label dsm5Label,
                                                      @Nullable DSM5OptionsView.SelectedOptions dsm5selectedOptions) {
        String icdCodeStandard = PadPreferencesHelper.getDSM5UseWhichCodes(this.medicalBusinessUri);
        boolean icd9 = this.icd9.equals(icdCodeStandard);
        List<SemanticSpecifier> icdCodes = new ArrayList<>();
        if (icd9 && Utils.isNotBlank(dsm5Label.icd9Code)) {
            icdCodes.add(new SemanticSpecifier(URIs.URI_ICD9_TERM_URI, dsm5Label.icd9Code));
        } else if (!icd9 && Utils.isNotBlank(dsm5Label.icd10Code)) {
            icdCodes.add(new SemanticSpecifier(URIs.URI_ICD10_TERM_URI, dsm5Label.icd10Code));
        }

        List<Integer> sortedSelectedGroupOptions =
            (dsm5selectedOptions != null) ? dsm5selectedOptions.getAnsweredGroupNos() : null;

        if (sortedSelectedGroupOptions != null && !sortedSelectedGroupOptions.isEmpty()) {
            // There are multiple levels; we want to see them all in the note
            for (int i : sortedSelectedGroupOptions) {
                MedicationsDatabase.DSM5LabelOption selectedOption = dsm5selectedOptions
                    .getSelectedOptionForGroupNo(i);
                if (icd9 && Utils.isNotBlank(selectedOption.icd9Code)) {
                    icdCodes.add(new SemanticSpecifier(URIs.URI_ICD9_TERM_URI, selectedOption.icd9Code));
                } else if (!icd9 && Utils.isNotBlank(selectedOption.icd10Code)) {
                    icdCodes.add(new SemanticSpecifier(URIs.URI_ICD10_TERM_URI, selectedOption.icd10Code));
                }
            }
        }
        return icdCodes;
    }

    /**
     * Recent notes for the current category and user, read from preferences once per source and
     * then served from historyCache. The category's fields are copied into a common NoteCategory,
     * the type the preferences helper takes. category and userUri must be set.
     */
    @NonNull
    private Notes getHistory() {
        Notes _history = historyCache.get(this.selectedSource);
        if (_history == null) {
            NoteCategory medicalBusinessNoteCategory = new NoteCategory(category.getUri(), category.getKey(),
                category.getLabel(), category.isInactive(), category.getTypeUri(),
                category.getDefaultTypeUri(), category.getEHRTypeCategory(),
                category.getEHREntryCategory());
            _history = new Notes(
                PadPreferencesHelper.getNotesHistory(medicalBusinessNoteCategory, userUri));
            historyCache.put(selectedSource, _history);
        }
        return _history;
    }

    private void onDeleteNoteFavoriteRequested(@NonNull NoteFavorite noteFavorite) {
        if (delegate != null) {
            delegate.onNotesThreeFragmentRemoveFromFavorites(noteFavorite);
        }
    }

    private void onEditNoteFavoriteBillingSettingsRequested(@NonNull NoteFavorite noteFavorite) {
        if (delegate != null) {
            delegate.onNotesThreeFragmentRequestEditFavoriteBillingSettings(noteFavorite);
        }
    }

    private void onEditNoteFavoriteRequested(@NonNull NoteFavorite noteFavorite) {
        if (delegate != null) {
            delegate.onNotesThreeFragmentRequestEditFavorite(noteFavorite);
        }
    }

    private void onNoteFavoriteSelected(@NonNull NoteFavorite noteFavorite) {
        if (delegate != null) {
            delegate.onNotesThreeFragmentNoteAddedFromFavorite(noteFavorite);
        }
    }

    /**
     * Shows and configures the view for selectedSource. Custom shows the editor, cleared. SNOMED,
     * ICD-10/DSM-5 and medications show a searchable navigator, favorites shows the favorites
     * view, and recent notes show a list without search. With no source everything is hidden, and
     * the instructions appear only if a category is set. The DSM-5 options view is hidden in every
     * case.
     */
    private void refreshNotesUI() {
        if (this.selectedSource != null) {
            if (customNoteSource.equals(this.selectedSource)) {
                navigatorView.setRootDataSource(null);
                navigatorView.setVisibility(View.GONE);
                favoritesView.setVisibility(View.GONE);

                customNoteView.setVisibility(View.VISIBLE);
                customNoteView.clear(); // for the possible addition of a new note
            } else {
                customNoteView.setVisibility(View.GONE);
                if (snomedNoteSource.equals(this.selectedSource)) { // SNOMED source
                    favoritesView.setVisibility(View.GONE);
                    favoritesView.clear();

                    navigatorView.setAllowDelete(false);
                    navigatorView.setAllowReorder(false);
                    navigatorView.setAllowSearch(true);

                    // The root has no concept, so its children are loaded here, blocking the
                    // current thread; getSubItemCount depends on this list because it has no
                    // concept count to fall back on.
                    if (snomedConceptDataSource == null) {
                        snomedConceptDataSource = new SNOMEDConceptDataSource(null,
                            getString(R.string.note_source_label_snomed), null);
                        snomedConceptDataSource.subConcepts =
                            this.snomedDatabase.getSubconcepts(null,
                                category.getUri().toString(), medicalBusinessUri).blockingGet();
                    }
                    navigatorView.setSearchResultsDataSource(new SNOMEDConceptSearchResultsDataSource());
                    navigatorView.setRootDataSource(snomedConceptDataSource);
                    navigatorView.setVisibility(View.VISIBLE);
                } else if (icd10NoteSource.equals(this.selectedSource)) { // ICD-10 / DSM-5 source
                    favoritesView.setVisibility(View.GONE);
                    favoritesView.clear();

                    navigatorView.setAllowDelete(false);
                    navigatorView.setAllowReorder(false);
                    navigatorView.setAllowSearch(true);

                    // The preference picks the tree behind this source; a scheme other than
                    // ICD-10-CM or DSM-5 leaves the navigator's data sources as they were.
                    DiagnosticClassificationScheme classificationScheme =
                        PadPreferencesHelper.getDiagnosticClassificationScheme(medicalBusinessUri);
                    switch (classificationScheme) {
                        case ICD_10_CM:
                            if (this.icd10CodeDataSource == null) {
                                this.icd10CodeDataSource = new ICD10CodeDataSource(null,
                                    getString(R.string.note_source_label_icd10), null);
                                // Needs medicationsDatabase; refreshNoteSourcesUI keeps this
                                // button in its loading state until the database arrives.
                                this.icd10CodeDataSource.subCodes =
                                    medicationsDatabase.findICD10SubCodes(category.getKey(), null);
                            }
                            navigatorView.setSearchResultsDataSource(new ICD10CodeSearchResultsDataSource());
                            navigatorView.setRootDataSource(this.icd10CodeDataSource);
                            break;
                        case DSM_5:
                            if (this.dsm5LabelDataSource == null) {
                                this.dsm5LabelDataSource = new DSM5LabelDataSource(null,
                                    getString(R.string.note_source_label_dsm5), null);
                                this.dsm5LabelDataSource.subLabels =
                                    medicationsDatabase.findDSM5SubLabels(null);
                            }
                            navigatorView.setSearchResultsDataSource(new DSM5LabelSearchResultsDataSource());
                            navigatorView.setRootDataSource(dsm5LabelDataSource);
                            break;
                        default:
                            break;
                    }
                    navigatorView.setVisibility(View.VISIBLE);
                } else if (medicationsNoteSource.equals(this.selectedSource)) { // Medications source
                    favoritesView.setVisibility(View.GONE);
                    favoritesView.clear();

                    navigatorView.setAllowDelete(false);
                    navigatorView.setAllowReorder(false);
                    navigatorView.setAllowSearch(true);

                    navigatorView.setSearchResultsDataSource(new MedicationsSearchResultsDataSource());
                    // Medications have no tree to browse; content appears only through search
                    // results.
                    navigatorView.setRootDataSource(HierarchicalNavigatorView.EMPTY_DATA_SOURCE);
                    navigatorView.setVisibility(View.VISIBLE);
                } else if (favoritesNoteSource.equals(this.selectedSource)) { // Favorites source
                    navigatorView.setRootDataSource(null);
                    navigatorView.setVisibility(View.GONE);

                    favoritesView.setFavorites(Pair.with(this.favorites, Collections.<String>emptyList()));
                    favoritesView.setVisibility(View.VISIBLE);
                } else if (historyNoteSource.equals(this.selectedSource)) { // History source
                    favoritesView.setVisibility(View.GONE);
                    favoritesView.clear();

                    // Each Note becomes a leaf labelled with the note's text.
                    Notes _history = getHistory();
                    HierarchicalNavigatorView.HierarchyDataSource historyAsDataSource =
                        new HierarchicalNavigatorView.ListWrapperHierarchyDataSource<Note>(null, _history.getNotes(), null) {
                            @Override
                            protected HierarchicalNavigatorView.HierarchyDataSource
                            createSubItem(@NonNull Note note) {
                                return new HierarchicalNavigatorView.ObjectWrapperHierarchyDataSource<Note>(note, this) {
                                    @NonNull
                                    @Override
                                    public String getLabel() {
                                        return object.getText();
                                    }
                                };
                            }
                        };
                    navigatorView.setAllowDelete(false);
                    navigatorView.setAllowReorder(false);
                    navigatorView.setAllowSearch(false);
                    navigatorView.setSearchResultsDataSource(null);
                    navigatorView.setRootDataSource(historyAsDataSource);
                    navigatorView.setVisibility(View.VISIBLE);
                } // end of history source
            }
            instructionsTextView.setVisibility(View.GONE);
        } else {
            navigatorView.setRootDataSource(null);
            navigatorView.setVisibility(View.GONE);
            favoritesView.setVisibility(View.GONE);
            customNoteView.setVisibility(View.GONE);
            if (category != null) {
                instructionsTextView.setVisibility(View.VISIBLE);
            } else {
                instructionsTextView.setVisibility(View.GONE);
            }
        }
        dsm5OptionsView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the source buttons from sources. It removes the old views, stops the previous
     * SNOMED button's index check, then adds one button per source with dividers between them. A
     * source that needs the medications database is enabled and loading while the database is
     * pending, disabled if it is unavailable, and simply enabled once it is loaded. Other sources
     * are always enabled.
     */
    private void refreshNoteSourcesUI() {
        this.buttonBarViewGroup.removeAllViews();

        // The old SNOMED holder can only be reached through the map, so its check is stopped
        // before the map is cleared.
        if (this.buttonViewHoldersByNoteSourceMap.containsKey(snomedNoteSource)) {
            NotesThreeFragment.NotesThreeButtonViewHolder viewHolder = this.buttonViewHoldersByNoteSourceMap.get(snomedNoteSource);
            if (viewHolder != null) {
                viewHolder.ensureCheckingIfSNOMEDIndexIsBuildingIsStopped();
            }
        }
        this.buttonViewHoldersByNoteSourceMap.clear();

        // No sources: the bar and divider are hidden and no buttons are added.
        if (sources == null || sources.length == 0) {
            buttonBarViewGroup.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            return;
        }
        buttonBarViewGroup.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);

        int i = 0;
        for (String source : sources) {
            boolean enabled, loading;
            // Only the ICD-10 and medications sources depend on the medications database.
            if (medicationsDatabase != null || !(icd10NoteSource.equals(source) || medicationsNoteSource.equals(source))) {
                // The medications database is loaded or not needed for this source
                enabled = true;
                loading = false;
            } else {
                if (medicationsDatabaseUnavailable) {
                    // The medications database could not be loaded
                    enabled = loading = false;
                } else {
                    enabled = true;
                    loading = true;
                }
            }
            // Dividers go only between buttons, so n sources give n-1 dividers.
            if (i > 0) { // inflate a divider between buttons
                this.inflater.inflate(R.layout.layout_notes_three_button_divider, this.buttonBarViewGroup, true);
            }
            // The holder inflates its view and adds it to the bar itself; i is the source's
            // position in sources, which a click uses.
            NotesThreeFragment.NotesThreeButtonViewHolder vh =
                new NotesThreeFragment.NotesThreeButtonViewHolder(this.inflater, i, snomedNoteSource.equals(source));
            // Set specific label for this source
            String codeSet = icd10NoteSource.equals(source)
                ? PadPreferencesHelper.getDiagnosticClassificationScheme(medicalBusinessUri).shortCode
                : source;
            int r = getResources().getIdentifier("note_source_label_" + codeSet, "string",
                requireContext().getPackageName());
            String label = getString(r);
            // The icon resource is a string naming a drawable; r is 0 when there is none, and
            // then, or with textOnly, the button gets no icon.
            r = getResources().getIdentifier("note_source_icon_" + source, "string",
                requireContext().getPackageName());
            int drawableId;
            if (!textOnly && r > 0) {
                drawableId = getResources().getIdentifier(getString(r), "drawable",
                    requireContext().getPackageName());
            } else {
                drawableId = 0;
            }

            // The icon is set before the label because setLabel checks for an existing icon to
            // decide on the text and padding.
            vh.setIcon(drawableId);
            vh.setLabel(label);
            vh.setSelected(source.equals(this.selectedSource));
            vh.setEnabled(enabled);
            vh.setLoading(loading);
            if (snomedNoteSource.equals(source)) {
                vh.checkIsSNOMEDIndexBuilding();
            }
            this.buttonViewHoldersByNoteSourceMap.put(source, vh);
            ++i;
        }
    }

    /**
     * Updates only the selected state of the existing buttons, without rebuilding them.
     */
    private void refreshNoteSourcesSelectionUI() {
        if (this.sources == null) { // Could be null before initialization
            return;
        }
        for (String source : this.sources) {
            NotesThreeFragment.NotesThreeButtonViewHolder vh = this.buttonViewHoldersByNoteSourceMap.get(source);
            if (vh != null) {
                vh.setSelected(source.equals(selectedSource));
            }
        }
    }

    /**
     * Returns the navigator to its root and closes any DSM-5 options view and label.
     */
    private void resetNavigator() {
        navigatorView.returnToRoot();
        dsm5OptionsView.setVisibility(View.GONE);
        this.selectedDSM5Label = null;
        this.selectedDSM5LabelOptions = null;
    }

    /**
     * Forwards each favorites view action to the matching delegate call; any action not listed is
     * ignored.
     */
    private class FavoritesViewActionRequestConsumer implements Consumer<FavoriteNotesView.ActionRequest> {
        @Override
        public void accept(FavoriteNotesView.ActionRequest request) {
            switch (request.action) {
                case SELECT:
                    onNoteFavoriteSelected(request.favorite);
                    break;
                case EDIT:
                    onEditNoteFavoriteRequested(request.favorite);
                    break;
                case EDITBILLING:
                    onEditNoteFavoriteBillingSettingsRequested(request.favorite);
                    break;
                case DELETE:
                    onDeleteNoteFavoriteRequested(request.favorite);
                    break;
            }
        }
    }

    /**
     * Leaf node for one medication result in the search tree: selectable, not expandable, and
     * exposing its MedicationsSearchResult through getSearchResult.
     */
    private static class HierarchyDataSourceMedicationsSearchResultWrapper extends
        HierarchicalNavigatorView.UnpageableHierarchyDataSource
        implements HierarchicalNavigatorView.SearchResultAware {
        private final MedicationsSearchResultsDataSource parent;
        private final NotesThreeFragment.MedicationsSearchResult medicationsSearchResult;

        public HierarchyDataSourceMedicationsSearchResultWrapper(@Nullable final MedicationsSearchResultsDataSource parent,
                                                                 @NonNull NotesThreeFragment.MedicationsSearchResult medicationsSearchResult) {
            this.parent = parent;
            this.medicationsSearchResult = medicationsSearchResult;
        }

        @NonNull
        @Override
        public Object getIdentifier() {
            return this.medicationsSearchResult.getIdentifier();
        }

        @NonNull
        @Override
        public String getLabel() {
            return this.medicationsSearchResult.getLabel();
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean canAdvance() {
            return false;
        }

        @Override
        public int getSubItemCount() {
            return 0;
        }

        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getSubItem(int index) {
            return null;
        }

        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getParent() {
            return this.parent;
        }

        @Override
        public HierarchicalNavigatorView.SearchResult getSearchResult() {
            return this.medicationsSearchResult;
        }
    }

    /**
     * One selectable medication, optionally narrowed to a dose form and a strength, with a display
     * label built by PrescriptionLineHelper.
     */
    private static class MedicationsSearchResult
        implements HierarchicalNavigatorView.SearchResult {

        private final MedicationsDatabase.Medication medication;
        private final MedicationsDatabase.Strength strength;
        private final MedicationsDatabase.DoseForm doseForm;
        private final long identifier;
        private final String label;

        public MedicationsSearchResult(@NonNull MedicationsDatabase.Medication medication,
                                       @Nullable MedicationsDatabase.DoseForm doseForm,
                                       @Nullable MedicationsDatabase.Strength strength,
                                       @NonNull Context context) {
            this.medication = medication;
            this.doseForm = doseForm;
            this.strength = strength;
            // Packs the ids into one number: the dose form id shifted left 16 bits and the
            // strength id shifted left 24 bits are added to the medication id. Medication 5, dose
            // form 3 and strength 2 give 5 + 196608 + 33554432 = 33751045. A null part adds
            // nothing.
            long identifier = medication.id;
            if (doseForm != null) {
                identifier += ((long) doseForm.id) << 16;
            }
            if (strength != null) {
                identifier += ((long) strength.id) << 24;
            }
            this.identifier = identifier;
            // The label is built once from the display forms of the name, the dose form (with the
            // medication's qualifier for it) and the strength; absent parts pass null.
            this.label = PrescriptionLineHelper.getInscription(
                PrescriptionLineHelper.getMedicationForDisplay(medication.displayName, context),
                (doseForm == null) ? null : PrescriptionLineHelper.getDoseFormForDisplay(
                    doseForm.vocabularyTerm,
                    medication.getDoseFormQualifier(doseForm.id),
                    null, context),
                (strength == null) ? null : PrescriptionLineHelper.getStrengthForDisplay(
                    strength.stringValue, strength.decimalValue, strength.unitCode, context),
                null, false, false, context);
        }

        @NonNull
        @Override
        public Object getIdentifier() {
            return this.identifier;
        }

        @NonNull
        @Override
        public String getLabel() {
            return this.label;
        }

        /**
         * The specifier value is the medication id, plus "#d=" and the dose form id and ",s=" and
         * the strength id when present: medication 5, dose form 3, strength 2 gives "5#d=3,s=2". A
         * strength without a dose form is left out. The ids are turned into strings first so that
         * MessageFormat applies no locale number grouping.
         */
        @NonNull
        public SemanticSpecifier createSemanticSpecifier() {
            String valueSuffix;
            if (doseForm != null) {
                if (strength != null) {
                    valueSuffix = MessageFormat.format("{0}#d={1},s={2}",
                        String.valueOf(medication.id),
                        String.valueOf(doseForm.id),
                        String.valueOf(strength.id));
                } else {
                    valueSuffix = MessageFormat.format("{0}#d={1}",
                        String.valueOf(medication.id),
                        String.valueOf(doseForm.id));
                }
            } else {
                valueSuffix = String.valueOf(medication.id);
            }
            return new SemanticSpecifier(URIs.URI_CYRENIX_MEDICATIONS_BASE_URI, valueSuffix);
        }
    }

    /**
     * Search-only data source for medications: each search starts a paged database search and
     * turns each emitted page of medications into navigator nodes, which are appended to results
     * before completion is signalled.
     */
    private class MedicationsSearchResultsDataSource
        implements HierarchicalNavigatorView.HierarchicalSearchResultsDataSource {

        /**
         * Current paged search; requestNextPage asks it for more.
         */
        private MedicationsDatabase.MedicationsSearch search;
        private final List<HierarchicalNavigatorView.HierarchyDataSource> results = new ArrayList<>();
        /**
         * This class's own subscriptions, cleared at the start of each search so that the previous
         * search stops.
         */
        private final CompositeDisposable disposables = new CompositeDisposable();
        private final PublishSubject<Object> searchCompleteSignals = PublishSubject.create();

        @Nullable
        @Override
        public MedicationsSearchResult getResultAt(int i) {
            // Group nodes return null; only leaf wrappers carry a result.
            HierarchicalNavigatorView.HierarchyDataSource dataSource = this.results.get(i);
            if (dataSource instanceof NotesThreeFragment.HierarchyDataSourceMedicationsSearchResultWrapper) {
                return ((HierarchyDataSourceMedicationsSearchResultWrapper) dataSource).medicationsSearchResult;
            }
            return null;
        }

        @Override
        public int getCount() {
            return this.results.size();
        }


        @Nullable
        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getSubItem(int i) {
            return this.results.get(i);
        }

        @Override
        public int getSubItemCount() {
            return getCount();
        }


        @Override
        public boolean canAdvance() {
            return false;
        }

        @Nullable
        @Override
        public Object getIdentifier() {
            return null;
        }

        @Nullable
        @Override
        public String getLabel() {
            return null;
        }

        @Nullable
        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getParent() {
            return null;
        }

        @Override
        public boolean isSelectable() {
            return false;
        }

        /**
         * Always reports more pages; requestNextPage forwards to the current search.
         */
        @Override
        public boolean hasMorePages() {
            return true;
        }

        @Override
        public boolean isPageRequestActive() {
            return false;
        }

        @NonNull
        @Override
        public Observable<Object> searchCompleteSignals() {
            // hide() exposes the subject only as an Observable, so callers cannot push signals
            // into it.
            return this.searchCompleteSignals.hide();
        }

        @Override
        public void requestNextPage() {
            if (this.search != null) {
                this.search.fetchNextPage();
            }
        }

        @Override
        public void search(@NonNull String[] searchTexts) {
            disposables.clear();
            this.results.clear();
            // Empty search text clears the results and signals completion at once without a query.
            if (Utils.isEmptyArray((Object[]) searchTexts)) {
                searchCompleteSignals.onNext(RxUtils.SIGNAL);
                return;
            }
            this.search = medicationsDatabase.createMedicationsSearch(Arrays.asList(searchTexts),
                medicationsSearchPageSize);
            // Adding the search to disposables means the next search's clear() disposes it.
            disposables.add(this.search);
            disposables.add(this.search.results(true).map(new Function<List<MedicationsDatabase.Medication>,
                List<HierarchicalNavigatorView.HierarchyDataSource>>() {
                @Override
                public List<HierarchicalNavigatorView.HierarchyDataSource> apply(List<MedicationsDatabase.Medication> medications) {
                    List<HierarchicalNavigatorView.HierarchyDataSource> searchResults = new ArrayList<>(medications.size());
                    for (MedicationsDatabase.Medication medication : medications) {
                        List<Integer> doseFormIds = medication.getDoseFormIds();
                        if (Utils.isEmptyList(doseFormIds)) {
                            // Medication without dose forms
                            searchResults.add(new HierarchyDataSourceMedicationsSearchResultWrapper(
                                MedicationsSearchResultsDataSource.this,
                                new MedicationsSearchResult(medication, null,
                                    null, requireContext())));

                        } else {
                            String label = PrescriptionLineHelper.getMedicationForDisplay(
                                medication.displayName, requireContext());
                            if (doseFormIds.size() == 1) {
                                MedicationsDatabase.DoseForm doseForm = medicationsDatabase.
                                    getDoseForm(doseFormIds.get(0));
                                List<Integer> strengthIds = medication.getStrengthIds(doseFormIds.get(0));
                                // Single dose form without strengths
                                if (Utils.isEmptyList(strengthIds)) {
                                    searchResults.add(new HierarchyDataSourceMedicationsSearchResultWrapper(
                                        MedicationsSearchResultsDataSource.this,
                                        new MedicationsSearchResult(medication, doseForm,
                                            null, requireContext())));

                                } else if (strengthIds.size() == 1) {
                                    MedicationsDatabase.Strength strength = medication.getStrength(doseFormIds.get(0),
                                        strengthIds.get(0));
                                    // A placeholder strength counts as no strength, so the label
                                    // and the specifier omit it.
                                    if (strength.isPlaceholder) {
                                        strength = null;
                                    }
                                    searchResults.add(new HierarchyDataSourceMedicationsSearchResultWrapper(
                                        MedicationsSearchResultsDataSource.this,
                                        new MedicationsSearchResult(medication, doseForm,
                                            strength, requireContext())));
                                } else {
                                    HierarchicalNavigatorView.SingleLevelHierarchyDataSource dataSource =
                                        new HierarchicalNavigatorView.SingleLevelHierarchyDataSource(
                                            label, medication.id,
                                            MedicationsSearchResultsDataSource.this);
                                    List<HierarchicalNavigatorView.HierarchyDataSource> subItems =
                                        new ArrayList<>(strengthIds.size());
                                    for (int strengthId : strengthIds) {
                                        MedicationsDatabase.Strength strength = medication.getStrength(doseFormIds.get(0),
                                            strengthId);
                                        MedicationsSearchResult searchResult =
                                            new MedicationsSearchResult(medication, doseForm,
                                                strength, requireContext());
                                        subItems.add(new HierarchyDataSourceMedicationsSearchResultWrapper(
                                            MedicationsSearchResultsDataSource.this,
                                            searchResult));
                                    }
                                    dataSource.setSubLevelItems(subItems);
                                    searchResults.add(dataSource);
                                }
                            } else {
                                // More than 1 dose forms
                                HierarchicalNavigatorView.SingleLevelHierarchyDataSource dataSource =
                                    new HierarchicalNavigatorView.SingleLevelHierarchyDataSource(
                                        label, medication.id,
                                        MedicationsSearchResultsDataSource.this);
                                List<HierarchicalNavigatorView.HierarchyDataSource> dataSourcesBySubTitle = new ArrayList<>();
                                for (int doseFormId : doseFormIds) {
                                    MedicationsDatabase.DoseForm doseForm =
                                        medicationsDatabase.getDoseForm(doseFormId);
                                    List<Integer> strengthIds = medication.getStrengthIds(doseFormId);

                                    if (Utils.isEmptyList(strengthIds)) {
                                        MedicationsSearchResult searchResult =
                                            new MedicationsSearchResult(medication,
                                                doseForm, null, requireContext());
                                        dataSourcesBySubTitle.add(new HierarchyDataSourceMedicationsSearchResultWrapper(
                                            MedicationsSearchResultsDataSource.this,
                                            searchResult));
                                    } else {
                                        for (int strengthId : strengthIds) {
                                            MedicationsDatabase.Strength strength = medication.getStrength(
                                                doseFormId, strengthId);
                                            if (strength.isPlaceholder) {
                                                strength = null;
                                            }

                                            MedicationsSearchResult searchResult =
                                                new MedicationsSearchResult(medication,
                                                    doseForm, strength, requireContext());

                                            dataSourcesBySubTitle.add(new HierarchyDataSourceMedicationsSearchResultWrapper(
                                                MedicationsSearchResultsDataSource.this,
                                                searchResult));
                                        }
                                    }
                                }
                                dataSource.setSubLevelItems(dataSourcesBySubTitle);
                                searchResults.add(dataSource);
                            }
                        }
                    }
                    return searchResults;
                }
            }).subscribe(new Consumer<List<HierarchicalNavigatorView.HierarchyDataSource>>() {
                @Override
                public void accept(List<HierarchicalNavigatorView.HierarchyDataSource> hierarchyDataSources) {
                    // Appends rather than replaces, so each later page extends the list, then
                    // signals subscribers of searchCompleteSignals.
                    results.addAll(hierarchyDataSources);
                    searchCompleteSignals.onNext(RxUtils.SIGNAL);
                }
            }));
        }
    }

    /**
     * Search result wrapping a SNOMED concept; its label is the concept's fsn.
     */
    private static class SNOMEDConceptSearchResult
        implements HierarchicalNavigatorView.SearchResult {

        private final SNOMEDDatabase.Concept concept;

        private SNOMEDConceptSearchResult(SNOMEDDatabase.Concept concept) {
            this.concept = concept;
        }

        @NonNull
        @Override
        public Object getIdentifier() {
            return this.concept;
        }

        @NonNull
        @Override
        public String getLabel() {
            return this.concept.fsn;
        }
    }

    /**
     * Searches the SNOMED concepts of the current category, blocking until the query returns, with
     * at most maxSearchResults results.
     */
    private class SNOMEDConceptSearchResultsDataSource
        extends HierarchicalNavigatorView.UnpageableSearchResultsDataSource {

        private List<SNOMEDDatabase.Concept> concepts;
        private final PublishSubject<Object> searchCompleteSignals = PublishSubject.create();

        @Override
        public void search(@NonNull String[] searchTexts) {
            // Without a category the results are empty and no completion signal is published.
            if (category == null) {
                concepts = Collections.emptyList();
                return;
            }
            this.concepts = snomedDatabase.searchConcepts(category.getUri().toString(),
                medicalBusinessUri, searchTexts,
                null, false, maxSearchResults).blockingGet();
            searchCompleteSignals.onNext(RxUtils.SIGNAL);
        }

        @Override
        public int getCount() {
            return (concepts != null) ? concepts.size() : 0;
        }

        @Nullable
        @Override
        public HierarchicalNavigatorView.SearchResult getResultAt(int index) {
            // A new result object is created on each call.
            return new SNOMEDConceptSearchResult(
                concepts.get(index));
        }

        @NonNull
        @Override
        public Observable<Object> searchCompleteSignals() {
            return this.searchCompleteSignals.hide();
        }
    }

    /**
     * Node of the SNOMED tree. The root has a fixed label and no concept, while other nodes wrap a
     * concept. Children load on the first getSubItem, blocking, and until then the count comes
     * from the concept. Leaves are selectable, and inner nodes can be advanced into.
     */
    private class SNOMEDConceptDataSource
        extends HierarchicalNavigatorView.UnpageableHierarchyDataSource {

        private final SNOMEDDatabase.Concept concept;
        private final String label;
        private List<SNOMEDDatabase.Concept> subConcepts;
        private final SNOMEDConceptDataSource parent;

        private SNOMEDConceptDataSource(@Nullable SNOMEDDatabase.Concept concept, @Nullable String label, @Nullable SNOMEDConceptDataSource parent) {
            this.concept = concept;
            this.label = label;
            this.parent = parent;
        }

        @Override
        public boolean canAdvance() {
            return getSubItemCount() > 0;
        }

        @NonNull
        @Override
        public Object getIdentifier() {
            // The root is identified by its label, other nodes by concept id.
            return (this.label != null) ? this.label : this.concept.id;
        }

        @NonNull
        @Override
        public String getLabel() {
            return (this.label != null) ? this.label : this.concept.fsn;
        }

        @Override
        public int getSubItemCount() {
            if (this.subConcepts != null) {
                return this.subConcepts.size();
            }
            return this.concept.getSubConceptCount();
        }

        @Nullable
        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getSubItem(int index) {
            // Loads all children at once on first access; later calls reuse the list.
            if (this.subConcepts == null) {
                this.subConcepts = snomedDatabase.getSubconcepts(concept != null ? concept.id : null,
                    category.getUri().toString(), medicalBusinessUri).blockingGet();
            }
            return new SNOMEDConceptDataSource(this.subConcepts.get(index), null, this);
        }

        @Nullable
        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getParent() {
            return this.parent;
        }

        @Override
        public boolean isSelectable() {
            /*
             * A SNOMED CT concept is selectable if it is a leaf node.
             */
            return getSubItemCount() == 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "SNOMEDConceptDataSource{" +
                "concept=" + concept +
                ", label='" + label + '\'' +
                '}';
        }
    }

    /**
     * ICD-10 search result whose label is formatted once at construction, as text_label_and_code
     * when the code has an id.
     */
    private class ICD10CodeSearchResult implements HierarchicalNavigatorView.SearchResult {

        private final MedicationsDatabase.ICD10Code code;
        private final String label;

        private ICD10CodeSearchResult(MedicationsDatabase.ICD10Code code) {
            this.code = code;
            if (code.id != null) {
                this.label = getString(R.string.text_label_and_code, code.label, code.id);
            } else {
                this.label = code.label;
            }
        }

        @NonNull
        @Override
        public Object getIdentifier() {
            return this.code;
        }

        @NonNull
        @Override
        public String getLabel() {
            return this.label;
        }
    }

    /**
     * Searches ICD-10 codes under the category's key through the medications database; without a
     * category it gives zero results but still signals completion.
     */
    private class ICD10CodeSearchResultsDataSource
        extends HierarchicalNavigatorView.UnpageableSearchResultsDataSource {

        private List<MedicationsDatabase.ICD10Code> codes;
        private final PublishSubject<Object> searchCompleteSignals = PublishSubject.create();

        @Override
        public int getCount() {
            return (this.codes != null) ? this.codes.size() : 0;
        }

        @Override
        public void search(@NonNull String[] searchTexts) {
            if (category != null) {
                codes = medicationsDatabase.searchICD10Codes(category.getKey(), searchTexts,
                    maxSearchResults);
            } else {
                codes = null;
            }
            searchCompleteSignals.onNext(RxUtils.SIGNAL);
        }

        @Override
        public NotesThreeFragment.ICD10CodeSearchResult getResultAt(int index) {
            return new NotesThreeFragment.ICD10CodeSearchResult(this.codes.get(index));
        }

        @NonNull
        @Override
        public Observable<Object> searchCompleteSignals() {
            return this.searchCompleteSignals.hide();
        }
    }

    /**
     * Node of the ICD-10 tree. A null label requires a code, from which the label is formatted.
     * The root passes a label and no code and has its children preloaded, because getSubItemCount
     * would otherwise read the null code.
     */
    private class ICD10CodeDataSource
        extends HierarchicalNavigatorView.UnpageableHierarchyDataSource {

        private final MedicationsDatabase.ICD10Code icd10Code; // Could be null
        private final String label; // Could be null if icd10Code is not null
        private final HierarchicalNavigatorView.HierarchyDataSource parent;
        private List<MedicationsDatabase.ICD10Code> subCodes; // Null until loaded

        private ICD10CodeDataSource(@Nullable MedicationsDatabase.ICD10Code icd10Code, @Nullable String label,
                                    @Nullable HierarchicalNavigatorView.HierarchyDataSource parent) {
            this.icd10Code = icd10Code;
            this.parent = parent;
            if (label == null) {
                if (icd10Code.id != null) {
                    this.label = getString(R.string.text_label_and_code, icd10Code.label, icd10Code.id);
                } else {
                    this.label = icd10Code.label;
                }
            } else {
                this.label = label;
            }
        }

        @NonNull
        @Override
        public Object getIdentifier() {
            // The identifier is the display label, not the code.
            return this.label;
        }

        @NonNull
        @Override
        public String getLabel() {
            return this.label;
        }

        @Override
        public boolean canAdvance() {
            return getSubItemCount() > 0;
        }

        @Override
        public int getSubItemCount() {
            return (this.subCodes != null) ? this.subCodes.size() : this.icd10Code.subLabelCount;
        }

        @Nullable
        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getSubItem(int index) {
            // Children are looked up under the category's key, with this code's id or, for the
            // root, with null.
            if (this.subCodes == null) {
                // Not loaded
                this.subCodes = medicationsDatabase.findICD10SubCodes(category.getKey(),
                    (this.icd10Code != null) ? this.icd10Code.id : null);
            }
            return new ICD10CodeDataSource(this.subCodes.get(index), null, this);
        }

        @Nullable
        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getParent() {
            return this.parent;
        }

        @Override
        public boolean isSelectable() {
            return getSubItemCount() == 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "ICD10CodeDataSource{" +
                "icd10Code=" + icd10Code +
                ", label='" + label + '\'' +
                ", parent=" + parent +
                '}';
        }
    }

    /**
     * DSM-5 search result. Its label adds the code of the preferred standard in brackets when that
     * code is not blank: label L with ICD-10 code C gives "L [C]".
     */
    private class DSM5LabelSearchResult implements HierarchicalNavigatorView.SearchResult {

        private final MedicationsDatabase.DSM5Label label;

        private DSM5LabelSearchResult(MedicationsDatabase.DSM5Label label) {
            this.label = label;
        }

        @NonNull
        @Override
        public Object getIdentifier() {
            return this.label.id;
        }

        @NonNull
        @Override
        public String getLabel() {
            String icdCodeStandard = PadPreferencesHelper.getDSM5UseWhichCodes(medicalBusinessUri);
            // The preference is read on every call, so a changed setting shows on the next call.
            boolean icd9 = NotesThreeFragment.this.icd9.equals(icdCodeStandard);
            return (icd9)
                ? this.label.label + ((Utils.isNotBlank(this.label.icd9Code))
                ? (" [" + this.label.icd9Code + "]")
                : "")
                : this.label.label + ((Utils.isNotBlank(this.label.icd10Code))
                ? (" [" + this.label.icd10Code + "]")
                : "");
        }
    }

    /**
     * Searches DSM-5 labels, telling the database which code standard the preference selects.
     */
    private class DSM5LabelSearchResultsDataSource
        extends HierarchicalNavigatorView.UnpageableSearchResultsDataSource {

        private List<MedicationsDatabase.DSM5Label> labels;
        private final PublishSubject<Object> searchCompleteSignals = PublishSubject.create();

        @Override
        public int getCount() {
            return (this.labels != null) ? this.labels.size() : 0;
        }

        @Override
        public void search(@NonNull String[] searchTexts) {
            String icdCodeStandard = PadPreferencesHelper.getDSM5UseWhichCodes(medicalBusinessUri);
            this.labels = medicationsDatabase.searchDSM5Labels(searchTexts,
                icd9.equals(icdCodeStandard), maxSearchResults);
            searchCompleteSignals.onNext(RxUtils.SIGNAL);
        }

        @Override
        public HierarchicalNavigatorView.SearchResult getResultAt(int index) {
            return new DSM5LabelSearchResult(this.labels.get(index));
        }

        @NonNull
        @Override
        public Observable<Object> searchCompleteSignals() {
            return this.searchCompleteSignals.hide();
        }
    }

    /**
     * Node of the DSM-5 tree: the root has a fixed label and preloaded children, and other nodes
     * wrap a label. Labels flagged organizational can be opened but not selected.
     */
    private class DSM5LabelDataSource
        extends HierarchicalNavigatorView.UnpageableHierarchyDataSource {

        private final MedicationsDatabase.DSM5Label dsm5label; // Could be null
        private final String label; // Could be null if dsm5label is not null
        private final HierarchicalNavigatorView.HierarchyDataSource parent;
        private List<MedicationsDatabase.DSM5Label> subLabels; // Null until loaded

        private DSM5LabelDataSource(@Nullable MedicationsDatabase.DSM5Label dsm5label, @Nullable String label,
                                    @Nullable HierarchicalNavigatorView.HierarchyDataSource parent) {
            this.dsm5label = dsm5label;
            this.label = label;
            this.parent = parent;
        }

        @Override
        public boolean canAdvance() {
            return this.dsm5label.subLabelCount > 0;
        }

        @NonNull
        @Override
        public Object getIdentifier() {
            return (this.label != null) ? this.label : this.dsm5label.id;
        }

        @NonNull
        @Override
        public String getLabel() {
            if (this.label != null) {
                return this.label;
            }
            String label = this.dsm5label.label;
            String icdCodeStandard = PadPreferencesHelper.getDSM5UseWhichCodes(medicalBusinessUri);

            // Display the appropriate code if it is not null
            String code = (icd9.equals(icdCodeStandard)) ? this.dsm5label.icd9Code : this.dsm5label.icd10Code;
            // The code is appended in brackets whenever it is non-null.
            return (code != null) ? label + " [" + code + "]" : label;

        }

        @Override
        public int getSubItemCount() {
            // Before children load, the count comes from the label's subLabelCount.
            return (this.subLabels != null) ? this.subLabels.size() : this.dsm5label.subLabelCount;
        }

        @Nullable
        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getSubItem(int index) {
            if (this.subLabels == null) {
                // Not loaded
                this.subLabels = medicationsDatabase.findDSM5SubLabels(
                    (this.dsm5label != null) ? this.dsm5label.id : null);
            }
            return new DSM5LabelDataSource(this.subLabels.get(index), null, this);
        }

        @Nullable
        @Override
        public HierarchicalNavigatorView.HierarchyDataSource getParent() {
            return this.parent;
        }

        @Override
        public boolean isSelectable() {
            return !dsm5label.isOrganizational;
        }
    }

    /**
     * One source button. It inflates itself into the bar and tracks enabled and loading so that
     * clicks are ignored while either blocks. For the SNOMED source it shows a loading overlay
     * while the SNOMED index is being built.
     */
    class NotesThreeButtonViewHolder {

        private final int index;
        private final View view;
        private boolean enabled;
        private boolean loading;
        private Disposable snomedKeyedSubhierarchyUpdaterDisposable;

        @BindView(R.id.textview)
        TextView textView;
        @BindView(R.id.layout_loading_overlay)
        View loadingOverlay;

        private NotesThreeButtonViewHolder(@NonNull final LayoutInflater inflater, int index,
                                           final boolean inSNOMEDTree) {
            view = inflater.inflate(R.layout.layout_notes_three_button,
                buttonBarViewGroup, false);
            // Adding here places the button after whatever the bar already holds, dividers
            // included.
            buttonBarViewGroup.addView(view);

            this.index = index;

            ButterKnife.bind(this, view);
            if (this.loadingOverlay != null) {
                this.loadingOverlay.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.layout_top)
        void onViewClick() {
            // A click only reports the source; the selection changes when setSelectedNoteSource is
            // called.
            if (loading || !enabled) {
                return;
            }
            if (delegate != null) {
                // index is the source's position when the bar was built; refreshNoteSourcesUI
                // rebuilds the holders each time the sources are set, which keeps it valid.
                delegate.onNotesThreeFragmentNoteSourceSelected(sources[this.index]);
            }
        }

        /**
         * Mirrors the database's build-in-progress flag into the loading state on the main thread.
         * The subscription sits in the fragment's disposables so onDestroy stops it, and it is
         * disposed earlier when the buttons are rebuilt. A button without an overlay is skipped.
         */
        void checkIsSNOMEDIndexBuilding() {
            if (loadingOverlay == null) {
                return;
            }
            this.snomedKeyedSubhierarchyUpdaterDisposable = snomedDatabase
                .keyedSubhierarchyUpdateInProgess()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isBuilding) {
                        setLoading(isBuilding);
                    }
                });
            disposables.add(snomedKeyedSubhierarchyUpdaterDisposable);
        }

        void ensureCheckingIfSNOMEDIndexIsBuildingIsStopped() {
            if (this.snomedKeyedSubhierarchyUpdaterDisposable != null) {
                snomedKeyedSubhierarchyUpdaterDisposable.dispose();
                this.snomedKeyedSubhierarchyUpdaterDisposable = null;
            }
        }

        /**
         * The flag is also kept in a field because onViewClick checks it.
         */
        void setEnabled(boolean enabled) {
            Utils.setButtonEnabled(this.textView, enabled);
            this.enabled = enabled;
        }

        /**
         * Reads back the icon placed by setIcon (top slot or start slot), so setIcon must run
         * first. With iconsOnly and an icon the text is removed, and icon-to-text padding is used
         * only when both show and textOnly is off.
         */
        void setLabel(String label) {
            boolean hasIcon = iconPositionTop ? (textView.getCompoundDrawables()[1] != null)
                : (textView.getCompoundDrawables()[0] != null);
            if (iconsOnly && hasIcon) {
                label = null;
            }
            textView.setText(label);
            if (label != null && hasIcon && (!textOnly)) {
                textView.setCompoundDrawablePadding(iconPadding);
            } else {
                textView.setCompoundDrawablePadding(0);
            }
        }

        /**
         * Shows or hides the overlay and blocks clicks while loading.
         */
        void setLoading(boolean loading) {
            loadingOverlay.setVisibility((loading) ? View.VISIBLE : View.GONE);
            this.loading = loading;
        }

        /**
         * drawableId 0 means no icon. Padding is applied only when neither iconsOnly nor textOnly
         * is set, an icon exists and Utils.getFieldValue(textView) returns non-null.
         */
        void setIcon(int drawableId) {
            final Drawable drawable = (drawableId > 0)
                ? ResourcesCompat.getDrawable(getResources(), drawableId,
                    requireContext().getTheme()) : null;

            if (iconPositionTop) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            if ((!iconsOnly) && (!textOnly)
                && (drawable != null) && (Utils.getFieldValue(textView) != null)) {
                textView.setCompoundDrawablePadding(iconPadding);
            } else {
                textView.setCompoundDrawablePadding(0);
            }
        }

        /**
         * Both the button root and its text get the selected state, so either can be styled by it.
         */
        void setSelected(boolean selected) {
            view.setSelected(selected);
            textView.setSelected(selected);
        }
    }
}
