/*
 * Drives a notes screen made of a form selector, a notes list (the Two fragment), a note entry
 * panel (the Three fragment) and an EHR entry form, with the selector's stream of form selections
 * as its main input. A selection sets activeCategory and activeForm and rebuilds the note sources
 * offered by Three. refreshUI then decides what is visible: with usePager it shows one fragment at
 * a time and emits a title on titleSubject; otherwise it shows the list and entry panel side by
 * side unless only a form is chosen. Callbacks from Two and Three edit the Notes model held by the
 * view model, and favorite operations run through the database asynchronously, delivering results
 * on the main thread. Fields marked @InstanceState survive recreation through saveInstanceState
 * and restoreInstanceState, while onPause and onResume detach and reattach the delegates of any
 * open favorite dialogs.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.SemanticSpecifier;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource.CategorySpace;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource.NoteFavorite;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoriteNamingDialogFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormSelectorFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesTwoFragment;
import com.cyrenix.app.ui.android.views.practitioner.FavoriteNotesView.BillingSettingsDialogFragment;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormSelectorFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormSelectorFragmentViewModel.FormSelection;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel.VisibleFragment;
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters;
import com.cyrenix.common.models.EHRForm;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as delegate for both the list and the entry fragment. Disposables added through
 * addDisposable live as long as the controller, while the separate disposables field holds
 * short-lived database work that onPause cancels.
 */
@SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
@HasInstanceState
public class NotesController extends SimpleCompositeDisposableWrapper implements NotesTwoFragment.Delegate, NotesThreeFragment.Delegate {

    private final NotesFragment notesFragment;
    /**
     * Owner of the Notes model and of the set of visible fragments; getNotes, handleBackPressed
     * and refreshUI all read or write through it.
     */
    private final NotesFragmentViewModel notesFragmentViewModel;
    private final Context context;
    private final View rootView;
    private final MeasurableParametersDataSource db;
    private final Uri medicalBusinessUri, userUri;
    private final Locale localeOverride;
    private final EHREntryFormSelectorFragment ehrEntryFormSelectorFragment;
    private final NotesTwoFragment notesTwoFragment;
    private final NotesThreeFragment notesThreeFragment;
    private final EHREntryFormFragment ehrEntryFormFragment;

    // Controller
    @BindBool(R.bool.notes_use_pager) boolean usePager;
    /**
     * Container of the Two and Three fragments, hidden in the non-pager layout when only an EHR
     * form is selected.
     */
    @BindView(R.id.layout_notes_two_three) View layoutTwoThree;
    /**
     * Note source that onNotesTwoFragmentNoteSelected forces on Three when an existing note is
     * picked from the list.
     */
    @BindString(R.string.note_source_custom) String customNoteSource;
    @BindString(R.string.note_source_icd10) String icd10NoteSource;
    /**
     * Compared against each entry of a category's note source list in setSelectedForm; SNOMED and
     * medications entries are filtered, and the others pass through.
     */
    @BindString(R.string.note_source_snomed) String snomedNoteSource;
    @BindString(R.string.note_source_medications) String medicationsNoteSource;
    /**
     * Loaded once, synchronously, in the constructor; used to map a note's category URI back to a
     * database category when adding favorites.
     */
    private final CategorySpace categorySpace;
    /**
     * Title stream behind title(); a BehaviorSubject, so a late subscriber still gets the latest
     * title. Only the pager branch of refreshUI emits into it.
     */
    private final BehaviorSubject<CharSequence> titleSubject = BehaviorSubject.create();


    // Note favorite
    @InstanceState
    private NoteFavorite editingNoteFavorite;

    // State
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Category of the current form selection. When non-null it wins over activeForm in refreshUI,
     * and addNote dereferences it, so it must be set before a note is added.
     */
    @InstanceState
    private MeasurableParametersDataSource.NoteCategory activeCategory;
    @InstanceState
    private EHRForm activeForm;
    /**
     * Source last picked in Three; reset to null on every form selection, so the next pick always
     * registers.
     */
    @InstanceState
    private String selectedNoteSource;
    @InstanceState
    private Note selectedNote;
    /**
     * Matters only in pager mode: with a category active, true shows Three instead of Two. It is
     * saved in instance state, so the same panel returns after recreation.
     */
    @InstanceState
    private boolean noteThreeFragmentShown;

    /**
     * Order matters here. Fields read by fetchCategorySpace and by the bound views must be set
     * before use, and every fragment field is assigned before the form selection subscription,
     * whose handler touches all of them.
     */
    public NotesController(
            NotesFragment notesFragment,
            Context context, Maybe<MedicationsDatabase> medicationsDatabaseMaybe,
            MeasurableParametersDataSource db,
            View rootView, Uri medicalBusinessUri, Uri userUri, Locale localeOverride,
            List<? extends IInvoice> invoiceList,
            EHREntryFormSelectorFragment ehrEntryFormSelectorFragment,
            NotesTwoFragment notesTwoFragment, NotesThreeFragment notesThreeFragment,
            EHREntryFormFragment ehrEntryFormFragment
    ) {
        this.notesFragment = notesFragment;
        this.notesFragmentViewModel = notesFragment.getViewModel();
        this.context = context;
        this.db = db;
        this.rootView = rootView;
        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;
        this.localeOverride = localeOverride;

        // Injects the bound view, bool and strings; refreshUI and setSelectedForm read usePager,
        // layoutTwoThree and the note source strings, so binding must come before them.
        ButterKnife.bind(this, rootView);

        // Blocks the calling thread until the database returns the category space; db and
        // medicalBusinessUri are assigned above because this reads both.
        categorySpace = fetchCategorySpace();


        // Form selector fragment
        this.ehrEntryFormSelectorFragment = ehrEntryFormSelectorFragment;
        EHREntryFormSelectorFragmentViewModel ehrEntryFormSelectorFragmentViewModel = ehrEntryFormSelectorFragment.getViewModel();

        // Two
        this.notesTwoFragment = notesTwoFragment;
        // Two works on the same Notes instance the view model owns, so edits made through getNotes
        // show up in the list.
        notesTwoFragment.setNotes(getNotes());
        notesTwoFragment.setInvoiceList(invoiceList);
        notesTwoFragment.delegate = this;

        // Three
        this.notesThreeFragment = notesThreeFragment;
        notesThreeFragment.setMedicationsDatabase(medicationsDatabaseMaybe);
        notesThreeFragment.setMedicalBusinessUriAndUserUri(medicalBusinessUri, userUri);
        notesThreeFragment.delegate = this;

        // Entry form
        this.ehrEntryFormFragment = ehrEntryFormFragment;

        // Every selection change is applied on the main thread; an empty selection becomes null,
        // which setSelectedForm treats as no category and no form.
        addDisposable(ehrEntryFormSelectorFragmentViewModel.getFormSelectionsStream()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(selection -> setSelectedForm(selection.orNull())));

        // = Refresh UI =
        refreshUI(false);
        // Disposing this controller disposes this runnable and completes title().
        // From then on the subject ignores onNext, so later refreshUI calls no longer change the
        // title.
        addDisposable(Disposables.fromRunnable(() -> {
            titleSubject.onComplete();
        }));
    }

    /**
     * Returns true when the press was consumed. The keyboard is hidden and each panel runs its own
     * back handling first. Then, in pager mode only, Three steps back to Two by clearing the
     * selected note, while Two or the entry form asks the view model to clear the form. Without
     * the pager the result is always false.
     */
    public boolean handleBackPressed() {
        Utils.hideSoftKeyboard(rootView, context);
        notesTwoFragment.onBackPressed();
        notesThreeFragment.onBackPressed();
        ehrEntryFormFragment.onBackPressed();

        if (usePager) {
            Set<NotesFragmentViewModel.VisibleFragment> visibleFragments = notesFragmentViewModel.getVisibleFragments();
            if (visibleFragments.contains(VisibleFragment.Three)) {
                setSelectedNote(null);
                noteThreeFragmentShown = false;
                // With activeCategory still set, refreshUI now shows Two and its title.
                refreshUI(true);
                return true;
            } else if (visibleFragments.contains(VisibleFragment.EHREntryForm) || visibleFragments.contains(VisibleFragment.Two)) {
                notesFragmentViewModel.clearForm();
                return true;
            }
        }

        return false;
    }

    public Notes getNotes() {
        return notesFragmentViewModel.getNotes();
    }

    public MeasurableParameters getMeasurableParameters() {
        return notesFragmentViewModel.getMeasurableParameters();
    }


    @Override
    public void onNotesTwoFragmentAddButtonClicked() {
        // Opens Three in pager mode; without the pager refreshUI does not read this flag, and both
        // panels stay visible.
        noteThreeFragmentShown = true;
        refreshUI(true);

    }

    @Override
    public void onNotesTwoFragmentAddToFavorites(Note note) {
        // Maps the note's category URI to the database category of this space; a null result means
        // the note's category is not in the space loaded at construction.
        MeasurableParametersDataSource.NoteCategory favoritesCategory = categorySpace.getCategory(note.getCategory().getUri())
                .asNoteCategory();
        if (favoritesCategory == null) {
            throw new IllegalArgumentException("note belongs to a category that is not in the current category space");
        }


        // addNoteFavorite yields an optional favorite. When it is present, the favorite's usage
        // count is bumped before it is passed on; when it is empty, the user sees the
        // favorite-exists message.
        disposables.add(db.addNoteFavorite(
                favoritesCategory, note,
                MeasurableParametersDataSource.Helpers.convertSemanticSpecifiersListToNotesFavoriteSemanticsList(
                        note.getSemanticSpecifiers()
                ))
                .flatMap(noteFavorite -> {
                    if (!noteFavorite.isPresent()) {
                        return Single.just(noteFavorite);
                    } else {
                        return noteFavorite.get().edit().incrementUsageCount(userUri).andThen(Single.just(noteFavorite));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((optNoteFavorite, throwable) -> {

                    if (throwable != null) {
                        // Errors from the insert or from the usage count update are rethrown on
                        // the main thread, wrapped in a RuntimeException.
                        throw new RuntimeException(throwable);
                    }

                    if (optNoteFavorite.isPresent()) {
                        // Links the note to its favorite URI and reruns Three's favorite search so
                        // the entry appears.
                        getNotes().attachFavoriteToNote(note, optNoteFavorite.get().getUri());
                        Toast.makeText(context, R.string.text_note_added_to_favorites, Toast.LENGTH_SHORT).show();
                        notesThreeFragment.searchFavorites();

                    } else {
                        Toast.makeText(context, R.string.text_note_favorite_exists, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onNotesTwoFragmentNoteEHRTypeCategoryUpdated(Note note, IEHRCompositionType.Category category) {
        // Category and quantity edits go straight to the Notes model; no UI refresh follows here.
        getNotes().updateNoteEHRTypeCategory(note, category);
    }

    @Override
    public void onNotesTwoFragmentNoteEHREntryCategoryUpdated(Note note, IEHRCompositionEntry.Category category) {
        getNotes().updateNoteEHREntryCategory(note, category);
    }

    @Override
    public void onNotesTwoFragmentNoteQuantityUpdate(Note note, int newQuantity) {
        getNotes().updateNoteQuantity(note, newQuantity);
    }

    @Override
    public void onNotesTwoFragmentNoteRemoved(Note note) {
        // The selection is cleared before removal, so Two and Three never keep pointing at a note
        // that is no longer in the model. equals is called on the argument, so a null selectedNote
        // simply never matches.
        if (note.equals(selectedNote)) {
            setSelectedNote(null);
        }

        getNotes().removeNote(note);
    }

    @Override
    public void onNotesTwoFragmentNoteSelected(Note note) {
        // Existing notes are edited as custom text, so Three is switched to the custom source and
        // then, through setSelectedNote, given the note to edit.
        selectedNoteSource = customNoteSource;
        notesThreeFragment.setSelectedNoteSource(customNoteSource);
        setSelectedNote(note);

        if (usePager) {
            noteThreeFragmentShown = true;
            refreshUI(true);
        }
    }

    @Override
    public void onNotesThreeFragmentNoteSourceSelected(String noteSource) {
        // Repeated picks of the same source are ignored to avoid a needless refresh; noteSource
        // must not be null here.
        if (noteSource.equals(selectedNoteSource)) {
            return;
        }

        selectedNoteSource = noteSource;
        notesThreeFragment.setSelectedNoteSource(noteSource);
        refreshUI(true);
    }

    @Override
    public void onNotesThreeFragmentNoteAdded(
            String noteText,
            IEHRCompositionType.Category ehrTypeCategory,
            IEHRCompositionEntry.Category ehrEntryCategory,
            List<SemanticSpecifier> semanticSpecifiers,
            List<String> tags,
            boolean editing, boolean finished) {
        // Notes typed in Three carry no favorite link.
        addNote(noteText, null, ehrTypeCategory, ehrEntryCategory, semanticSpecifiers, tags, editing, finished);
    }

    @Override
    public void onNotesThreeFragmentNoteAddedFromFavorite(NoteFavorite noteFavorite) {
        // Runs strictly in sequence. Semantics and tags are loaded first, so getSemantics and
        // getTags are filled; then the note is added on the main thread with no EHR categories;
        // then the favorite's usage count is bumped. Only after all four complete is Three's
        // favorite search rerun.
        disposables.add(Completable.concatArray(
                noteFavorite.loadSemantics().ignoreElement(),
                noteFavorite.loadTags().ignoreElement(),
                Completable.fromAction(() -> addNote(
                        noteFavorite.getNote(), noteFavorite,
                        null, null,
                        MeasurableParametersDataSource.Helpers.convertNotesFavoriteSemanticsListToSemanticSpecifiersList(
                                noteFavorite.getSemantics()
                        ), noteFavorite.getTags(),
                        false, false)
                ).subscribeOn(AndroidSchedulers.mainThread()),
                noteFavorite.edit().incrementUsageCount(userUri)
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notesThreeFragment::searchFavorites));
    }

    @Override
    public void onNotesThreeFragmentNoteUpdated(Note oldNote, String newNoteText, boolean editing, boolean finished) {
        // updateNoteText returns the note that replaces the old one in the model, so the selection
        // is moved to it.
        Note updatedNote = getNotes().updateNoteText(oldNote, newNoteText, true);
        setSelectedNote(updatedNote);
        // In pager mode an edit returns to Two unless both editing and finished are true. For
        // example, editing=true with finished=true clears the editing note and stays on Three,
        // while editing=false returns to Two. Without the pager, only finished clears the editing
        // note, overriding the one setSelectedNote just set.
        if (usePager) {
            if (editing) {
                notesThreeFragment.setEditingNote(null);
            }
            if (!editing || !finished) {
                noteThreeFragmentShown = false;
                refreshUI(true);
            }
        } else if (finished) {
            notesThreeFragment.setEditingNote(null);
        }
    }

    @Override
    public void onNotesThreeFragmentRemoveFromFavorites(NoteFavorite noteFavorite) {
        // Disables the favorite; when the database reports a change, both the favorite search and
        // the tag search in Three are rerun.
        disposables.add(noteFavorite.edit().disable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> {
                    if (updated) {
                        Toast.makeText(context, R.string.text_note_favorite_deleted, Toast.LENGTH_LONG).show();
                        notesThreeFragment.searchFavorites();
                        notesThreeFragment.searchFavoriteTags();
                    }
                }));
    }

    @Override
    public void onNotesThreeFragmentRequestEditFavorite(NoteFavorite noteFavorite) {
        // Fetches every favorite tag for this business and user together with the favorite's own
        // tags, then prepares an edit dialog prefilled with the favorite's name and both tag
        // lists.
        disposables.add(Single.zip(
                db.queryNoteFavoritesTags(medicalBusinessUri, userUri, null, null, null),
                noteFavorite.loadTags(),
                (availableTags, favoriteTags) -> new FavoriteNamingDialogFragment.Builder(R.id.dialogCode_editNoteFavorite)
                        .setMedicalBusinessUri(medicalBusinessUri)
                        .setForAdding(false)
                        .setInitialName(noteFavorite.getNote())
                        .setAllTags(availableTags)
                        .setTags(favoriteTags)
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(builder -> {
                    // Stored only when the dialog is about to show. The naming delegate reads this
                    // field on accept, and because it is instance state it outlives recreation
                    // while the dialog stays open.
                    editingNoteFavorite = noteFavorite;
                    builder.build().setDelegate(favoriteNamingDialogFragmentDelegate)
                            .show(notesFragment, FavoriteNamingDialogFragment.TAG);
                }));
    }

    @Override
    public void onNotesThreeFragmentRequestEditFavoriteBillingSettings(NoteFavorite noteFavorite) {
        // Set before showing, for the billing delegate to read; a null billable flag is shown as
        // not billable.
        editingNoteFavorite = noteFavorite;
        new BillingSettingsDialogFragment.Builder()
                .setFavoriteName(noteFavorite.getNote())
                .setBillable(Utils.defaultValue(noteFavorite.isBillable(), false))
                .setBaseCost(noteFavorite.getBasePrice())
                .setLocaleOverride(localeOverride)
                .build()
                .setDelegate(favoriteBillingSettingsDialogFragmentDelegate)
                .show(notesFragment, BillingSettingsDialogFragment.TAG);
    }

    /**
     * Kept in a field so onResume can reattach the same delegate to a dialog restored by the
     * fragment manager.
     */
    final private FavoriteNamingDialogFragment.Delegate favoriteNamingDialogFragmentDelegate = new FavoriteNamingDialogFragment.Delegate() {

        @Override
        public void onFavoriteNamingDialogNameAccepted(String name, int dialogCode, boolean dontAskAgain, List<String> tags) {
            // Taken and cleared at once, so cancel or dismiss callbacks arriving later do not
            // affect this update.
            NoteFavorite noteFavorite = editingNoteFavorite;
            editingNoteFavorite = null;

            // Trigger editing here...
            disposables.add(Single.zip(
                    noteFavorite.edit().updateNote(name),
                    noteFavorite.edit().updateTags(userUri, tags),
                    (nameUpdated, tagsUpdated) -> nameUpdated && tagsUpdated
                    ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(updated -> {
                        if (updated) {
                            Toast.makeText(context, R.string.text_favorite_updated_successfully, Toast.LENGTH_LONG).show();
                            notesThreeFragment.searchFavorites();
                            notesThreeFragment.searchFavoriteTags();
                        }
                    }));
        }

        @Override
        public void onDialogCanceled(int dialogCode) {
            // Cancel and dismiss only forget the favorite being edited.
            editingNoteFavorite = null;
        }

        @Override
        public void onDialogDismissed(int dialogCode) {
            editingNoteFavorite = null;
        }
    };

    final private BillingSettingsDialogFragment.Delegate favoriteBillingSettingsDialogFragmentDelegate = new BillingSettingsDialogFragment.Delegate() {
        @Override
        public void onBillingSettingsAccepted(boolean billable, BigDecimal basePrice) {
            NoteFavorite noteFavorite = editingNoteFavorite;
            editingNoteFavorite = null;

            boolean needsUpdate = false;
            // A null billable flag counts as not billable.
            boolean wasBillable = noteFavorite.isBillable() != null && noteFavorite.isBillable();
            // Nothing is written unless the flag or the base price changed. For example, a
            // favorite that was billable at one price and is accepted as billable at that same
            // price returns early.
            if (billable != wasBillable
                    || !Utils.areObjectsEqual(noteFavorite.getBasePrice(), basePrice)) {
                needsUpdate = true;
            }

            if (!needsUpdate) {
                return;
            }

            // Trigger editing here...
            Single<Boolean> operation = null;
            // Billable writes the flag and the price together, and turning billing off is sent
            // only if billing was on. A price change with billable false on a favorite that was
            // not billable passes the check above but leaves operation null, so nothing is
            // written.
            if (billable) {
                operation = noteFavorite.edit().setBillable(basePrice);
            } else if (wasBillable) {
                operation = noteFavorite.edit().unsetBillable();
            }
            if (operation == null) {
                return;
            }

            disposables.add(operation
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(updated -> {
                        if (updated) {
                            Toast.makeText(
                                    context, R.string.text_favorite_updated_successfully, Toast.LENGTH_LONG).show();
                            // Three is handed the edited favorite after a successful update.
                            notesThreeFragment.onNoteFavoriteBillingSettingsUpdated(noteFavorite);
                        }
                    }));

        }

        @Override
        public void onDialogCanceled(int dialogCode) {
            editingNoteFavorite = null;
        }

        @Override
        public void onDialogDismissed(int dialogCode) {
            editingNoteFavorite = null;
        }
    };


    /**
     * Detaches the controller from any open favorite dialog, found by tag among notesFragment's
     * child fragments where they were shown. It then disposes the pending database work held in
     * disposables; clear keeps that container usable for later additions. Pair with onResume,
     * which reattaches the delegates.
     */
    public void onPause() {
        FavoriteNamingDialogFragment fragment = (FavoriteNamingDialogFragment) notesFragment.getChildFragmentManager()
                .findFragmentByTag(FavoriteNamingDialogFragment.TAG);
        if (fragment != null) {
            fragment.setDelegate(null);
        }
        BillingSettingsDialogFragment fragment2 = (BillingSettingsDialogFragment) notesFragment.getChildFragmentManager()
                .findFragmentByTag(BillingSettingsDialogFragment.TAG);
        if (fragment2 != null) {
            fragment2.setDelegate(null);
        }

        disposables.clear();
    }

    /**
     * Reattaches the delegate fields to dialogs still present, including ones the fragment manager
     * recreated after recreation of the screen.
     */
    public void onResume() {
        FavoriteNamingDialogFragment fragment = (FavoriteNamingDialogFragment) notesFragment.getChildFragmentManager()
                .findFragmentByTag(FavoriteNamingDialogFragment.TAG);
        if (fragment != null) {
            fragment.setDelegate(favoriteNamingDialogFragmentDelegate);
        }
        BillingSettingsDialogFragment fragment2 = (BillingSettingsDialogFragment) notesFragment.getChildFragmentManager()
                .findFragmentByTag(BillingSettingsDialogFragment.TAG);
        if (fragment2 != null) {
            fragment2.setDelegate(favoriteBillingSettingsDialogFragmentDelegate);
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, null);

        notesTwoFragment.setNotes(getNotes());
        refreshUI(false);
    }

    public void saveInstanceState(Bundle outState) {
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    /**
     * hide() exposes the titles as a plain Observable, so callers cannot push titles themselves;
     * the stream completes when this controller is disposed.
     */
    public Observable<CharSequence> title() {
        return titleSubject.hide();
    }

    private void addNote(
            String noteText, NoteFavorite noteFavorite,
            IEHRCompositionType.Category ehrTypeCategory,
            IEHRCompositionEntry.Category ehrEntryCategory,
            @Nullable List<SemanticSpecifier> semanticSpecifiers,
            @Nullable List<String> tags,
            boolean editing, boolean finished) {
        // The new note gets a model NoteCategory copied from activeCategory, which must be
        // non-null here.
        MeasurableParametersDataSource.NoteCategory category = activeCategory;
        Note newNote = EHRHelper.createNote(
                noteText,
                new NoteCategory(
                        category.getUri(), category.getKey(), category.getLabel(), false,
                        category.getTypeUri(), category.getDefaultTypeUri(),
                        category.getEHRTypeCategory(), category.getEHREntryCategory()
                ), noteFavorite, ehrTypeCategory, ehrEntryCategory, semanticSpecifiers, tags,
                null);
        getNotes().addNote(newNote);

        // Pager handling mirrors onNotesThreeFragmentNoteUpdated. Without the pager, an editing
        // add that is not finished keeps the new note open in Three, and a finished one closes
        // editing; either way Two scrolls to its last note. A non-editing add changes nothing on
        // screen here.
        if (usePager) {
            if (editing) {
                notesThreeFragment.setEditingNote(null);
            }
            if (!editing || !finished) {
                noteThreeFragmentShown = false;
                refreshUI(true);
            }
        } else if (editing) {
            if (finished) {
                notesThreeFragment.setEditingNote(null);
            } else {
                notesThreeFragment.setEditingNote(newNote);
            }
            notesTwoFragment.scrollToLastNote();
        }
    }

    private CategorySpace fetchCategorySpace() {
        // blockingGet waits on the calling thread, so construction does not finish until the query
        // does.
        return db.getCategorySpaceForMedicalBusiness(medicalBusinessUri).blockingGet();
    }

    /**
     * Hides the keyboard on every refresh. In pager mode the order of choice is category, then
     * form, then selector, each with its own title; without the pager only the panel layout
     * changes and no title is emitted.
     */
    private void refreshUI(boolean animate) {
        Utils.hideSoftKeyboard(rootView, context);

        if (usePager) {
            if (activeCategory != null) {
                if (noteThreeFragmentShown) {
                    setVisibleFragment(notesThreeFragment, animate);

                    // Looks up an optional per-category string by name, built from
                    // activeCategory's string form. getIdentifier returns 0 when it is absent, and
                    // then a generic format string filled with the category label is used.
                    int nameResId = context.getResources().getIdentifier("title_activity_notes_add_note_" + activeCategory, "string", context.getPackageName());
                    String categoryName = nameResId == 0
                            ? context.getString(R.string.title_activity_notes_add_note_custom, activeCategory.getLabel())
                            : context.getString(nameResId);
                    titleSubject.onNext(categoryName);
                } else {
                    setVisibleFragment(notesTwoFragment, animate);

                    // Same lookup for the list title, without the add_note part of the name.
                    int nameResId = context.getResources().getIdentifier("title_activity_notes_" + activeCategory, "string", context.getPackageName());
                    String categoryName = nameResId == 0
                            ? context.getString(R.string.title_activity_notes_custom, activeCategory.getLabel())
                            : context.getString(nameResId);
                    titleSubject.onNext(categoryName);
                }
            } else if (activeForm != null) {
                setVisibleFragment(ehrEntryFormFragment, animate);
                titleSubject.onNext(activeForm.getName());
            } else {
                setVisibleFragment(ehrEntryFormSelectorFragment, animate);
                titleSubject.onNext(context.getString(R.string.title_activity_notes));
            }
        } else {
            // Two and Three stay visible whenever a category is chosen or nothing is chosen; only
            // a form without a category swaps them for the EHR entry form.
            if (activeCategory != null || activeForm == null) {
                notesFragmentViewModel.setVisibleFragments(VisibleFragment.FormSelector, VisibleFragment.Two, VisibleFragment.Three);
                layoutTwoThree.setVisibility(View.VISIBLE);
            } else {  // form is selected... but category is not...
                notesFragmentViewModel.setVisibleFragments(VisibleFragment.FormSelector, VisibleFragment.EHREntryForm);
                layoutTwoThree.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fragments are compared by reference. Two and Three are shown or hidden through their views,
     * so those views must exist; the selector and the entry form only change the visible set in
     * the view model. Passing the selector, the entry form or null hides both Two and Three.
     */
    private void setVisibleFragment(@Nullable Fragment fragment, boolean animate) {
        // Form...
        if (fragment == ehrEntryFormSelectorFragment) {
            notesFragmentViewModel.setVisibleFragments(VisibleFragment.FormSelector);
        }
        // Two...
        if (fragment == notesTwoFragment) {
            notesTwoFragment.getView().setVisibility(View.VISIBLE);
            notesFragmentViewModel.setVisibleFragments(VisibleFragment.Two);

        } else {
            notesTwoFragment.getView().setVisibility(View.GONE);
        }


        // Three...
        if (fragment == notesThreeFragment) {
            notesThreeFragment.getView().setVisibility(View.VISIBLE);

            notesFragmentViewModel.setVisibleFragments(VisibleFragment.Three);
        } else {
            notesThreeFragment.getView().setVisibility(View.GONE);
        }

        // Form...
        if (fragment == ehrEntryFormFragment) {
            notesFragmentViewModel.setVisibleFragments(VisibleFragment.EHREntryForm);
        }
    }

    private void setSelectedForm(@Nullable FormSelection formSelection) {
        // A null selection clears both the category and the form.
        this.activeCategory = formSelection != null ? formSelection.getNoteCategory() : null;
        this.activeForm = formSelection != null ? formSelection.getForm() : null;

        notesTwoFragment.setCategory(activeCategory);

        // Refresh note types...
        String[] noteSources;
        if (activeCategory != null) {

            boolean useDefaultNoteSources = false;
            String[] sources;
            // A category-specific array named note_sources_ plus the category key is preferred;
            // without one, the default array is used and flagged as such.
            int noteSourcesResourceId = context.getResources().getIdentifier("note_sources_" + activeCategory.getKey(), "array", context.getPackageName());
            if (noteSourcesResourceId != 0) {
                sources = context.getResources().getStringArray(noteSourcesResourceId);
            } else {
                sources = context.getResources().getStringArray(R.array.note_sources_default);
                useDefaultNoteSources = true;
            }

            List<String> filteredSources = new ArrayList<>(sources.length);
            for (String source : sources) {
                boolean append = true;

                // SNOMED is offered only when the preference for this category and business is on
                // and the category has SNOMED concept ids.
                if (snomedNoteSource.equals(source)) {
                    append = PadPreferencesHelper.getSNOMEDConceptsForCategoryEnabled(activeCategory.getUri().toString(), medicalBusinessUri)
                            && !activeCategory.getSNOMEDConceptIds().isEmpty();
                }

                // Medications is dropped from the default list unless the category's entry
                // category is Action, while a category-specific list keeps it. For example, a
                // default list holding SNOMED, medications and one other source, for a non-Action
                // category with SNOMED off, ends up with just the other source.
                if (append && useDefaultNoteSources && medicationsNoteSource.equals(source)) {
                    append = activeCategory.getEHREntryCategory() == IEHRCompositionEntry.Category.Action;
                }

                if (append) {
                    filteredSources.add(source);
                }
            }
            sources = filteredSources.toArray(new String[0]);

            noteSources = sources;

        } else {
            // No category means Three receives null sources.
            noteSources = null;
        }
        // The previous source and note belong to the old category, so both are dropped before
        // Three gets the new category.
        this.selectedNoteSource = null;
        this.selectedNote = null;
        notesThreeFragment.setCategoryAndNoteSources(activeCategory, noteSources);

        // In pager mode an empty category opens straight into Three; otherwise the flag keeps its
        // previous value.
        if (usePager && activeCategory != null) {
            if (getNotes().getNoteCountForCategory(activeCategory.uri) == 0) {
                noteThreeFragmentShown = true;
            }
        }

        refreshUI(true);
    }

    /**
     * Keeps the field, Two's selection and Three's editing note in step; passing null clears all
     * three.
     */
    private void setSelectedNote(Note selectedNote) {
        this.selectedNote = selectedNote;
        notesTwoFragment.setSelectedNote(selectedNote);
        notesThreeFragment.setEditingNote(selectedNote);
    }

}
