/*
 * Builds the state for a patient's health-record screen: four category sections of record entries
 * (observations, evaluations, treatments, events), a document list fetched on first expansion, and
 * a list of record-consent requests, all exposed to the fragment as observables.
 * setControlObservables wires the fragment's inputs. Account changes and full-refresh requests
 * rebuild the sections and the document area, while toggles arriving through RxConsumers and each
 * Group's consumers start fetches through PatientService. Mutable state lives in plain fields and
 * in GroupSet and Group objects. Each change to it is followed by a signal on a PublishSubject, so
 * the matching BehaviorSubject or derived observable re-emits the current state. Until
 * setControlObservables is called, the sections stay at their empty defaults and nothing is
 * fetched.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.SourceSystemIcon;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.cyrenix.app.viewmodels.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogViewModel;

import io.reactivex.Completable;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * Members used here but not declared here (app, locale, authenticatedUser, authenticatedUserUri,
 * authenticatedUserMedicalBusinessUri, clientService, addDisposable, registerSubject,
 * consumeThrowableAndShowToast, openDialogMaybeWithPositiveResult, viewPatientAccountDocument)
 * come from FragmentViewModelBase.
 */
public class PatientEHRFragmentViewModel extends FragmentViewModelBase {
    /**
     * Controls how a Group turns its fetched entries into GroupEntry blocks. ByEntryDate makes one
     * dated block per composition entry. Alphabetical merges the notes of all entries into a
     * single unlabeled block whose rows are sorted by text.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public enum ListMode {
        // Default for non-persistent composition types; buildInitialGroupSet gives persistent
        // types Alphabetical instead and lets only them cycle modes.
        ByEntryDate,
        Alphabetical
    }
    /**
     * One displayed block within a Group: an optional label and source icon above one or more
     * rows. In ByEntryDate mode the label is the entry date and there is one row. In Alphabetical
     * mode both label and icon are null and a single block holds every note row.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class GroupEntry {
        // Only the enclosing view model adds to or sorts this list;
        // refreshEntriesForAlphabeticListMode sorts it in place after all rows are added.
        private final List<Row> rows;
        public final CharSequence label;
        public final SourceSystemIcon sourceSystemIcon;
        // A single line of rendered record text. author is an empty string when the entry has no
        // author or was written by the authenticated user, so the view can show it
        // unconditionally.
        @SuppressWarnings({"WeakerAccess", "unused"})
        public static class Row {
            public final CharSequence data;
            public final CharSequence author;

            private Row(CharSequence data, CharSequence author) {
                this.data = data;
                this.author = author;
            }
        }
        // label and sourceSystemIcon may both be null, which is how Alphabetical mode builds its
        // single merged block.
        private GroupEntry(CharSequence label, SourceSystemIcon sourceSystemIcon) {
            this.rows = new ArrayList<>();
            this.label = label;
            this.sourceSystemIcon = sourceSystemIcon;
        }
        // Returns this so a block can be built and filled in one expression, as ByEntryDate mode
        // does with its single row.
        private GroupEntry addRow(CharSequence data, CharSequence author) {
            this.rows.add(new Row(data, author));
            return this;
        }
        // The returned view is read-only but backed by the live list, so it reflects later
        // additions and the in-place sort.
        public List<Row> getRows() {
            return Collections.unmodifiableList(this.rows);
        }
    }
    /**
     * One composition type inside a section. Its entries are fetched only when the user first
     * expands it. loading, loaded, expanded and errorText track that fetch, and every change is
     * announced on groupSetRefreshSignalsSubject so observeGroupSetChanges re-emits the owning
     * GroupSet. It is an inner class because the fetch and rendering read the view model's
     * patient, service, app and locale.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public class Group {
        // The owning set; the fetch subscription is added to its CompositeDisposable so
        // GroupSet.reset cancels a load still in flight.
        private final GroupSet set;
        private final List<GroupEntry> entries;
        private final SourceSystemIcon sourceSystemIcon;
        private final CharSequence label;
        private boolean expanded;
        private boolean loading;
        private boolean loaded;
        private String errorText;
        // Raw entries as fetched. They are kept so that switching list mode re-renders without
        // another request. The field is null before the first successful fetch and again after
        // reset.
        private List<? extends IEHRCompositionEntry> originalEntries;
        private ListMode listMode;
        // Remembered so reset can return the group to the mode buildInitialGroupSet chose for its
        // composition type.
        private final ListMode initialListMode;
        private final Drawable iconDrawable;
        // True only for persistent composition types; the view reads it to decide whether to offer
        // the mode switch.
        private final boolean canSwitchListMode;
        // The refresh subject of the owning section, shared by all groups of that section;
        // observeGroupSetChanges listens to it.
        private final PublishSubject<Object> groupSetRefreshSignalsSubject;
        // Flips between the two list modes, rebuilds entries from originalEntries, then signals
        // the section so the view redraws. It has no third case, so each call alternates
        // ByEntryDate, Alphabetical, ByEntryDate, and so on.
        public Consumer<Object> receiveCycleListModeRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                switch (Group.this.listMode) {
                    case ByEntryDate:
                        Group.this.listMode = ListMode.Alphabetical;
                        break;
                    case Alphabetical:
                        Group.this.listMode = ListMode.ByEntryDate;
                        break;
                }
                Group.this.refreshEntries();
                Group.this.groupSetRefreshSignalsSubject.onNext(RxUtils.SIGNAL);
            }
        };
        // On the first request the group is expanded and a fetch starts. loaded turns true only
        // after that fetch terminates, with or without error. After that, each request just
        // toggles expanded. A failed fetch therefore leaves the group loaded with errorText set,
        // and later toggles only show or hide that text.
        public Consumer<Object> receiveToggleExpansionRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                if (!Group.this.loaded) {
                    Group.this.expanded = true;
                    // A non-null standardType selects the standard-type endpoint; otherwise the
                    // custom type URI identifies the type. Both calls use the authenticated user's
                    // business URI and the patient stored by the composition-types pipeline.
                    final Disposable disposable = (Group.this.standardType != null
                            ? PatientEHRFragmentViewModel.this.patientService.fetchPatientEHRCompositionEntriesForStandardType(
                                PatientEHRFragmentViewModel.this.authenticatedUserMedicalBusinessUri,
                                PatientEHRFragmentViewModel.this.patient,
                                Group.this.standardType,
                                true
                            )
                            : PatientEHRFragmentViewModel.this.patientService.fetchPatientEHRCompositionEntriesForCustomType(
                                PatientEHRFragmentViewModel.this.authenticatedUserMedicalBusinessUri,
                                PatientEHRFragmentViewModel.this.patient,
                                Group.this.customTypeURI,
                                true
                            )
                    )
                    .doOnSubscribe(new Consumer<Disposable>() {
                        // Marks the group as loading and signals before the request runs, so the
                        // view can show progress while the fetch is pending.
                        @Override public void accept(Disposable disposable) {
                            Group.this.loading = true;
                            Group.this.groupSetRefreshSignalsSubject.onNext(RxUtils.SIGNAL);
                        }
                    })
                    .doAfterTerminate(new Action() {
                        // Runs after the subscriber below has handled the result. By the time
                        // loading is cleared and the final signal goes out, errorText or the
                        // rendered entries are already in place.
                        @Override public void run() {
                            Group.this.loading = false;
                            Group.this.loaded = true;
                            Group.this.groupSetRefreshSignalsSubject.onNext(RxUtils.SIGNAL);
                        }
                    })
                    .subscribe(new BiConsumer<List<? extends IEHRCompositionEntry>, Throwable>() {
                        // Exactly one of entries and error is non-null: a success stores and
                        // renders the list, while a failure formats the error message into the
                        // group's error text.
                        @Override public void accept(List<? extends IEHRCompositionEntry> entries, Throwable error) {
                            if (error != null) {
                                Group.this.errorText = PatientEHRFragmentViewModel.this.app.getString(R.string.text_ehr_entry_error, error.getMessage());
                            } else {
                                Group.this.originalEntries = entries;
                                Group.this.refreshEntries();
                            }
                            Group.this.groupSetRefreshSignalsSubject.onNext(RxUtils.SIGNAL);
                        }
                    });
                    // The same subscription is held twice. The set's container lets a section
                    // reset cancel it, and the view model's container disposes it when the view
                    // model is cleared.
                    Group.this.set.disposables.add(disposable);
                    PatientEHRFragmentViewModel.this.addDisposable(disposable);
                } else {
                    // Once loaded, expansion is a pure view toggle that needs no further request.
                    Group.this.expanded = !Group.this.expanded;
                    Group.this.groupSetRefreshSignalsSubject.onNext(RxUtils.SIGNAL);
                }
            }
        };
        // Exactly which endpoint is queried depends on this being null or not; customTypeURI is
        // only read when it is null.
        private final IEHRCompositionType.StandardType standardType;
        private final Uri customTypeURI;

        // New groups start collapsed and not loaded; listMode is also copied into initialListMode
        // for reset.
        private Group(
            GroupSet set,
            SourceSystemIcon sourceSystemIcon,
            CharSequence label,
            ListMode listMode,
            boolean canSwitchListMode,
            Drawable iconDrawable,
            IEHRCompositionType.StandardType standardType,
            Uri customTypeURI,
            PublishSubject<Object> groupSetRefreshSignalsSubject
        ) {
            this.entries = new ArrayList<>();
            this.set = set;
            this.sourceSystemIcon = sourceSystemIcon;
            this.label = label;
            this.expanded = false;
            this.listMode = listMode;
            this.iconDrawable = iconDrawable;
            this.canSwitchListMode = canSwitchListMode;
            this.standardType = standardType;
            this.customTypeURI = customTypeURI;
            this.groupSetRefreshSignalsSubject = groupSetRefreshSignalsSubject;
            this.initialListMode = listMode;
        }
        public List<GroupEntry> getEntries() {
            return Collections.unmodifiableList(this.entries);
        }
        public Drawable getIconDrawable() { return this.iconDrawable; }
        public CharSequence getLabel() { return this.label; }
        public boolean isCanSwitchListMode() { return this.canSwitchListMode; }
        public boolean isLoading() { return this.loading; }
        public boolean isExpanded() { return this.expanded; }
        public String getErrorText() { return this.errorText; }
        public ListMode getListMode() { return this.listMode; }
        public SourceSystemIcon getSourceSystemIcon() { return this.sourceSystemIcon; }
        // Returns the group to its pre-fetch state, including the original list mode. It does not
        // cancel anything itself: GroupSet.reset clears the set's disposables before calling this.
        private void reset() {
            this.entries.clear();
            this.originalEntries = null;

            this.loaded = false;
            this.loading = false;
            this.errorText = null;
            this.expanded = false;
            this.listMode = this.initialListMode;
        }
        // Both renderers iterate originalEntries, so this is only reached after a successful fetch
        // has stored them.
        private void refreshEntries() {
            switch (this.listMode) {
                case ByEntryDate: this.refreshEntriesForByEntryDateListMode(); break;
                case Alphabetical: this.refreshEntriesForAlphabeticListMode(); break;
            }
        }
        // Entries without notes, or with a note count of 0, are skipped. The merged block is
        // created lazily, so a group whose entries carry no notes ends up with an empty entries
        // list rather than an empty block. Every note becomes one row through
        // renderNotesAsBulletedStrings, and each row repeats the author of its entry.
        private void refreshEntriesForAlphabeticListMode() {
            this.entries.clear();
            GroupEntry entry = null;
            for (IEHRCompositionEntry compositionEntry: this.originalEntries) {
                final INotes notes = compositionEntry.getNotes();
                if (notes == null || notes.getNoteCount() == 0) continue;
                if (entry == null) entry = new GroupEntry(null, null);
                // An entry counts as foreign when it names a medical business whose URI is missing
                // or differs from the user's. A null business is treated as local, but a business
                // with a null URI is treated as foreign. Foreign rows and authors are italicized.
                final boolean itemBelongsToForeignMedicalBusiness = compositionEntry.getMedicalBusiness() != null
                    && (compositionEntry.getMedicalBusiness().getURI() == null || !compositionEntry.getMedicalBusiness().getURI().equals(PatientEHRFragmentViewModel.this.authenticatedUserMedicalBusinessUri));
                CharSequence author = "";
                // The author is shown only when it is someone else. An author with a null URI is
                // treated as someone else, while the user's own entries get an empty author.
                if (compositionEntry.getAuthor() != null && (compositionEntry.getAuthor().getURI() == null || !compositionEntry.getAuthor().getURI().equals(PatientEHRFragmentViewModel.this.authenticatedUserUri))) {
                    author = compositionEntry.getAuthor().getOrConstructFullName();
                    if (itemBelongsToForeignMedicalBusiness) author = Utils.italicize(author);
                }
                for (CharSequence s: PatientAccountHelper.renderNotesAsBulletedStrings(notes.getNotes(), compositionEntry, PatientEHRFragmentViewModel.this.app)) {
                    if (itemBelongsToForeignMedicalBusiness) s = Utils.italicize(s);
                    entry.addRow(s, author);
                }
            }
            // Rows are sorted by their text only, after all entries are collected. The author
            // plays no part in ordering, and Collections.sort keeps equal texts in insertion
            // order.
            if (entry != null) {
                Collections.sort(entry.rows, new Comparator<GroupEntry.Row>() {
                    @Override public int compare(GroupEntry.Row o1, GroupEntry.Row o2) {
                        return Utils.COMPARATOR_CHARSEQUENCE.compare(o1.data, o2.data);
                    }
                });
                this.entries.add(entry);
            }
        }
        // Makes one block per entry, in the order the service returned them, with no sorting here.
        // Entries whose rendered text is blank are dropped. Each block is labeled with the entry
        // date and the entry's source icon.
        private void refreshEntriesForByEntryDateListMode() {
            this.entries.clear();
            for (IEHRCompositionEntry compositionEntry: this.originalEntries) {
                CharSequence s = renderEntryText(compositionEntry);
                if (Utils.isBlank(s)) continue;
                final boolean itemBelongsToForeignMedicalBusiness = compositionEntry.getMedicalBusiness() != null
                    && (compositionEntry.getMedicalBusiness().getURI() == null || !compositionEntry.getMedicalBusiness().getURI().equals(PatientEHRFragmentViewModel.this.authenticatedUserMedicalBusinessUri));
                // The entry date is rendered with a relative time suffix, using the view model's
                // locale and app resources.
                CharSequence dateDisplay = Utils.buildDateStringWithTimeAgo(compositionEntry.getEntryDate(), true, true, PatientEHRFragmentViewModel.this.locale, PatientEHRFragmentViewModel.this.app);
                CharSequence author = "";
                if (compositionEntry.getAuthor() != null && (compositionEntry.getAuthor().getURI() == null || !compositionEntry.getAuthor().getURI().equals(PatientEHRFragmentViewModel.this.authenticatedUserUri))) {
                    author = compositionEntry.getAuthor().getOrConstructFullName();
                    if (itemBelongsToForeignMedicalBusiness) author = Utils.italicize(author);
                }
                // For foreign entries the date label and the text are italicized, in addition to
                // the author above.
                if (itemBelongsToForeignMedicalBusiness) {
                    dateDisplay = Utils.italicize(dateDisplay);
                    s = Utils.italicize(s);
                }
                this.entries.add(new GroupEntry(dateDisplay, SourceSystemIcon.forModel(compositionEntry)).addRow(s, author));
            }
        }
        // Prescription lines are formatted through a string resource from inscription and
        // transcription, with null values replaced by empty strings, and bulleted in the
        // instruction color. Every other entry type is rendered by PatientAccountHelper.
        private CharSequence renderEntryText(IEHRCompositionEntry compositionEntry) {
            final CharSequence s;
            if (compositionEntry instanceof IPrescriptionLine) {
                final IPrescriptionLine prescriptionLine = (IPrescriptionLine)compositionEntry;
                s = Utils.createBulletedText(
                    PatientEHRFragmentViewModel.this.app.getString(
                        R.string.text_timeline_prescriptionline,
                        Utils.defaultValue(prescriptionLine.getInscription(), ""),
                        Utils.defaultValue(prescriptionLine.getTranscription(), "")
                    ),
                    R.color.ehr_instruction,
                    PatientEHRFragmentViewModel.this.app
                );
            } else {
                s = PatientAccountHelper.buildBulletedEHREntryText(compositionEntry, PatientEHRFragmentViewModel.this.app);
            }
            return s;
        }
    }
    /**
     * One section: its groups plus section-level flags. The hidden instance is published when the
     * user is not entitled to the section's categories. queueReset lets a patient or account
     * change mark the section for reset without touching it directly. The reset then happens in
     * observeGroupSetChanges on the next emission.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public class GroupSet {
        private final List<Group> groups;
        // Holds the fetch subscriptions of this set's groups so a reset cancels them all at once.
        private final CompositeDisposable disposables;
        private final boolean hidden;
        private boolean expanded;
        private boolean loading;
        // Set by the composition-types pipeline when a new patient arrives; consumed and cleared
        // by reset.
        private boolean queueReset;
        private GroupSet(boolean hidden) {
            this.groups = new ArrayList<>();
            this.disposables = new CompositeDisposable();
            this.hidden = hidden;
        }
        public boolean isExpanded() { return this.expanded; }
        public boolean isHidden() { return this.hidden; }
        public boolean isLoading() { return this.loading; }
        public List<Group> getGroups() { return Collections.unmodifiableList(this.groups); }
        // Disposables are cleared before the groups are reset, so a pending fetch cannot write its
        // result into a group that has just been returned to its initial state.
        private void reset() {
            this.loading = false;
            this.expanded = false;
            this.disposables.clear();
            for (Group group: this.groups) group.reset();
            this.queueReset = false;
        }
    }
    /**
     * Immutable snapshot for the document area. Only the five constants declared further down are
     * ever published.
     */
    public static class DocumentAreaState {
        public final boolean hidden;
        public final boolean expanded;
        public final boolean loading;
        public final boolean empty;
        private DocumentAreaState(boolean hidden, boolean expanded, boolean loading, boolean empty) {
            this.hidden = hidden;
            this.expanded = expanded;
            this.loading = loading;
            this.empty = empty;
        }
    }
    /**
     * Adds the date label, author and source icon to the shared helper type. It is an inner class
     * so a click can reach the view model's service and its detail-loading subject.
     */
    public class DocumentData extends com.valvovex.apps.android.cyrenix.helpers.DocumentData {
        public final CharSequence dateLabel;
        public final CharSequence authorText;
        public final SourceSystemIcon sourceSystemIcon;
        private DocumentData(IPatientAccountDocument document, int iconDrawableResId, CharSequence label, CharSequence dateLabel, CharSequence authorText, SourceSystemIcon sourceSystemIcon) {
            super(document, iconDrawableResId, label);
            this.dateLabel = dateLabel;
            this.authorText = authorText;
            this.sourceSystemIcon = sourceSystemIcon;
        }
        /**
         * Opening a document goes through the base class, which receives
         * detailLoadingRequestSignals to report progress.
         */
        @Override protected Completable onClicked(IPatientAccountDocument document) {
            return PatientEHRFragmentViewModel.this.viewPatientAccountDocument(document, PatientEHRFragmentViewModel.this.patientService, PatientEHRFragmentViewModel.this.observables.detailLoadingRequestSignals);
        }
        /**
         * The helper base class keeps the model in a field named object; this cast is what lets
         * the document list drop entries by URI.
         */
        private IPatientAccountDocument getDocument() { return (IPatientAccountDocument)this.object; }
    }
    /**
     * Consent-level icon. Active maps to ACTIVE, Requested and Processing map to PENDING, Failed
     * maps to ERROR, and every other status maps to HISTORICAL; see ndhmPatientRecordConsentsData.
     */
    public enum NDHMPatientRecordConsentDataIcon { ACTIVE, PENDING, HISTORICAL, ERROR }
    /**
     * One data source within a consent. When allowReRequest is false the consumer is a no-op, so
     * the view can bind it without checking the flag.
     */
    public class NDHMPatientRecordsSourceData {
        public final NDHMPatientRecordsSourceDataIcon icon;
        public final CharSequence description;
        public final boolean allowReRequest;
        public final Consumer<Object> consumeReRequestRequest;
        private NDHMPatientRecordsSourceData(IPatientRecordsConsent patientRecordsConsent, Uri medicalBusinessUri, NDHMPatientRecordsSourceDataIcon icon, CharSequence description, boolean allowReRequest) {
            this.icon = icon;
            this.description = description;
            this.allowReRequest = allowReRequest;
            // A re-request shows the area as loading, triggers a full reload of the consents on
            // completion, and reports errors as a toast. onErrorComplete swallows the error, so
            // doAfterTerminate always clears the loading flag and refreshes the area.
            if (allowReRequest) {
                this.consumeReRequestRequest = new Consumer<Object>() {
                    @Override public void accept(Object o) {
                        PatientEHRFragmentViewModel.this.addDisposable(
                            PatientEHRFragmentViewModel.this.patientService.reRequestPatientRecords(patientRecordsConsent, medicalBusinessUri)
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override public void accept(Disposable disposable) {
                                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = true;
                                        PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                                    }
                                })
                                .doOnComplete(new Action() {
                                    @Override public void run() {
                                        PatientEHRFragmentViewModel.this.observables.loadNDHMPatientRecordsConsentsSignals.onNext(RxUtils.SIGNAL);
                                    }
                                })
                                .doOnError(PatientEHRFragmentViewModel.this.consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .doAfterTerminate(new Action() {
                                    @Override public void run() {
                                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = false;
                                        PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                                    }
                                })
                                .subscribe()
                        );
                    }
                };
            } else {
                this.consumeReRequestRequest = RxUtils.consumerNoOp();
            }
        }
    }
    /**
     * Immutable row for one consent, built from the shown consent list each time the consents are
     * re-rendered.
     */
    public static class NDHMPatientRecordConsentData {
        public final NDHMPatientRecordConsentDataIcon icon;
        public final CharSequence dateDisplay;
        public final CharSequence statusDisplay;
        public final CharSequence statusDescription;
        public final CharSequence description;
        public final List<NDHMPatientRecordsSourceData> sourceDataList;
        private NDHMPatientRecordConsentData(NDHMPatientRecordConsentDataIcon icon, CharSequence dateDisplay, CharSequence statusDisplay, CharSequence statusDescription, CharSequence description, List<NDHMPatientRecordsSourceData> sourceDataList) {
            this.icon = icon;
            this.dateDisplay = dateDisplay;
            this.statusDisplay = statusDisplay;
            this.statusDescription = statusDescription;
            this.description = description;
            this.sourceDataList = sourceDataList;
        }
    }
    /**
     * Source-level icon. ReadyToRequest shares REQUESTED with Requested; statuses not listed fall
     * back to UNAVAILABLE.
     */
    public enum NDHMPatientRecordsSourceDataIcon { AVAILABLE, REQUESTED, ERROR, UNAVAILABLE }
    /**
     * Immutable description of which parts of the consent area are visible; every combination that
     * can be published is one of the constants further down.
     */
    public static class NDHMPatientRecordConsentsAreaState {
        public final boolean hidden;
        public final boolean expanded;
        public final boolean loading;
        public final boolean refreshButtonShown;
        public final boolean noActiveOrPendingConsentsMessageShown;
        public final boolean consentsShown;
        public final boolean addButtonShown;
        public final boolean showMoreButtonShown;
        private NDHMPatientRecordConsentsAreaState(
            boolean hidden,
            boolean expanded,
            boolean loading,
            boolean refreshButtonShown,
            boolean noActiveOrPendingConsentsMessageShown,
            boolean consentsShown,
            boolean addButtonShown,
            boolean showMoreButtonShown
        ) {
            this.hidden = hidden;
            this.expanded = expanded;
            this.loading = loading;
            this.refreshButtonShown = refreshButtonShown;
            this.noActiveOrPendingConsentsMessageShown = noActiveOrPendingConsentsMessageShown;
            this.consentsShown = consentsShown;
            this.addButtonShown = addButtonShown;
            this.showMoreButtonShown = showMoreButtonShown;
        }
    }
    /**
     * Holds every subject of the view model. BehaviorSubjects keep the latest state for a view
     * that subscribes late. PublishSubjects carry signals that tell a pipeline to recompute. The
     * fragment only sees them through hide(), so it cannot push values.
     */
    public class Observables {
        /**
         * True while composition types are being fetched; the same subject is handed to document
         * opening in DocumentData.onClicked.
         */
        private final BehaviorSubject<Boolean> detailLoadingRequestSignals = BehaviorSubject.createDefault(false);
        /**
         * Each emission restarts the composition-types and documents pipelines, since both
         * switchMap onto it with a startWith.
         */
        private final PublishSubject<Object> fullRefreshRequestSignals = PublishSubject.create();
        /**
         * The document pipeline reads these with take(1).singleOrError, so document loading waits
         * until each has received at least one list.
         */
        private final BehaviorSubject<List<? extends IDocumentType>> cachedDocumentTypes = BehaviorSubject.create();
        private final BehaviorSubject<List<? extends IDocumentTemplate>> cachedDocumentTemplates = BehaviorSubject.create();
        /**
         * Starts absent; pipeline one in setControlObservables feeds it, and pipeline two drops
         * absent values.
         */
        private final BehaviorSubject<Optional<IPatientAccount>> patientAccountObservable = BehaviorSubject.createDefault(Optional.<IPatientAccount>absent());
        /**
         * Each section starts with the shared GROUPSET_EMPTY, which has no groups and is not
         * hidden.
         */
        private final BehaviorSubject<GroupSet> observationsGroupSet = BehaviorSubject.createDefault(GROUPSET_EMPTY);
        /**
         * Section expansion flags. observeGroupSetChanges copies later changes into the GroupSet,
         * skipping the initial replay.
         */
        private final BehaviorSubject<Boolean> observationsGroupSetExpanded = BehaviorSubject.createDefault(false);
        private final PublishSubject<Object> observationsGroupSetRefreshSignals = PublishSubject.create();
        private final BehaviorSubject<GroupSet> evaluationsGroupSet = BehaviorSubject.createDefault(GROUPSET_EMPTY);
        private final BehaviorSubject<Boolean> evaluationsGroupSetExpanded = BehaviorSubject.createDefault(false);
        private final PublishSubject<Object> evaluationsGroupSetRefreshSignals = PublishSubject.create();
        private final BehaviorSubject<GroupSet> treatmentsGroupSet = BehaviorSubject.createDefault(GROUPSET_EMPTY);
        private final BehaviorSubject<Boolean> treatmentsGroupSetExpanded = BehaviorSubject.createDefault(false);
        private final PublishSubject<Object> treatmentsGroupSetRefreshSignals = PublishSubject.create();
        private final BehaviorSubject<GroupSet> eventsGroupSet = BehaviorSubject.createDefault(GROUPSET_EMPTY);
        private final BehaviorSubject<Boolean> eventsGroupSetExpanded = BehaviorSubject.createDefault(false);
        private final PublishSubject<Object> eventsGroupSetRefreshSignals = PublishSubject.create();
        /**
         * Starts collapsed; the documents pipeline publishes HIDDEN, COLLAPSED, LOADING or one of
         * the two expanded states.
         */
        private final BehaviorSubject<DocumentAreaState> documentAreaState = BehaviorSubject.createDefault(DOCUMENTAREASTATE_COLLAPSED);
        /**
         * Toggled by the fragment and forced to false on account change or load failure; the
         * documents pipeline reacts to distinct changes of it.
         */
        private final BehaviorSubject<Boolean> documentAreaExpanded = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<List<DocumentData>> documentData = BehaviorSubject.createDefault(Collections.<DocumentData>emptyList());
        /**
         * Three separate consent signals: recompute the area state only, recompute the consent
         * rows only, or fetch the consents again.
         */
        private final PublishSubject<Object> refreshNDHMPatientRecordsConsentsAreaSignals = PublishSubject.create();
        private final PublishSubject<Object> refreshNDHMPatientRecordsConsentsSignals = PublishSubject.create();
        private final PublishSubject<Object> loadNDHMPatientRecordsConsentsSignals = PublishSubject.create();

        /**
         * Each subject declared above is passed to the base class's registerSubject; a subject
         * added later needs the same call here.
         */
        private Observables() {
            PatientEHRFragmentViewModel.this.registerSubject(this.detailLoadingRequestSignals);
            PatientEHRFragmentViewModel.this.registerSubject(this.fullRefreshRequestSignals);
            PatientEHRFragmentViewModel.this.registerSubject(this.cachedDocumentTypes);
            PatientEHRFragmentViewModel.this.registerSubject(this.cachedDocumentTemplates);
            PatientEHRFragmentViewModel.this.registerSubject(this.patientAccountObservable);
            PatientEHRFragmentViewModel.this.registerSubject(this.observationsGroupSet);
            PatientEHRFragmentViewModel.this.registerSubject(this.observationsGroupSetExpanded);
            PatientEHRFragmentViewModel.this.registerSubject(this.observationsGroupSetRefreshSignals);
            PatientEHRFragmentViewModel.this.registerSubject(this.evaluationsGroupSet);
            PatientEHRFragmentViewModel.this.registerSubject(this.evaluationsGroupSetExpanded);
            PatientEHRFragmentViewModel.this.registerSubject(this.evaluationsGroupSetRefreshSignals);
            PatientEHRFragmentViewModel.this.registerSubject(this.treatmentsGroupSet);
            PatientEHRFragmentViewModel.this.registerSubject(this.treatmentsGroupSetExpanded);
            PatientEHRFragmentViewModel.this.registerSubject(this.treatmentsGroupSetRefreshSignals);
            PatientEHRFragmentViewModel.this.registerSubject(this.eventsGroupSet);
            PatientEHRFragmentViewModel.this.registerSubject(this.eventsGroupSetExpanded);
            PatientEHRFragmentViewModel.this.registerSubject(this.eventsGroupSetRefreshSignals);
            PatientEHRFragmentViewModel.this.registerSubject(this.documentAreaState);
            PatientEHRFragmentViewModel.this.registerSubject(this.documentAreaExpanded);
            PatientEHRFragmentViewModel.this.registerSubject(this.documentData);
            PatientEHRFragmentViewModel.this.registerSubject(this.refreshNDHMPatientRecordsConsentsAreaSignals);
            PatientEHRFragmentViewModel.this.registerSubject(this.refreshNDHMPatientRecordsConsentsSignals);
            PatientEHRFragmentViewModel.this.registerSubject(this.loadNDHMPatientRecordsConsentsSignals);
        }

        /**
         * The accessors return hide() so callers can subscribe but cannot emit or read the
         * subject's value.
         */
        public Observable<Boolean> detailLoadingRequestSignals() { return this.detailLoadingRequestSignals.hide(); }
        public Observable<DocumentAreaState> documentAreaState() { return this.documentAreaState.hide(); }
        public Observable<List<DocumentData>> documentData() { return this.documentData.hide(); }
        public Observable<GroupSet> evaluationsGroupSet() { return this.evaluationsGroupSet.hide(); }
        public Observable<GroupSet> eventsGroupSet() { return this.eventsGroupSet.hide(); }
        public Observable<GroupSet> observationsGroupSet() { return this.observationsGroupSet.hide(); }
        public Observable<GroupSet> treatmentsGroupSet() { return this.treatmentsGroupSet.hide(); }
        /**
         * Emits once at subscription, then again on each refresh signal. Each time it rebuilds the
         * whole row list from the shown consents. A null shown list, before the first load or
         * after a patient change, becomes an empty list through emptyListIfNull.
         */
        public Observable<List<NDHMPatientRecordConsentData>> ndhmPatientRecordConsentsData() {
            return this.refreshNDHMPatientRecordsConsentsSignals.startWith(RxUtils.SIGNAL)
                .map(new Function<Object, List<NDHMPatientRecordConsentData>>() {
                    @Override public List<NDHMPatientRecordConsentData> apply(Object o) {
                        return Utils.emptyListIfNull(Utils.map(PatientEHRFragmentViewModel.this.ndhmShownPatientRecordsConsents, ndhmPatientRecordsConsent -> {
                                // The requested-on date is formatted without a relative suffix,
                                // unlike record entries and documents.
                                final CharSequence requestedOnDisplay = Utils.buildDateString(ndhmPatientRecordsConsent.getRequestedOn(), PatientEHRFragmentViewModel.this.locale);
                                final NDHMPatientRecordConsentDataIcon icon;
                                switch (ndhmPatientRecordsConsent.getStatus()) {
                                    case Active: icon = NDHMPatientRecordConsentDataIcon.ACTIVE; break;
                                    case Requested:
                                    case Processing: icon = NDHMPatientRecordConsentDataIcon.PENDING; break;
                                    case Failed: icon = NDHMPatientRecordConsentDataIcon.ERROR; break;
                                    default: icon = NDHMPatientRecordConsentDataIcon.HISTORICAL;
                                }
                                return new NDHMPatientRecordConsentData(
                                    icon,
                                    requestedOnDisplay,
                                    PatientEHRFragmentViewModel.this.app.getString(ndhmPatientRecordsConsent.getStatus().displayStringResId),
                                    ndhmPatientRecordsConsent.getConsentStatusDescription(),
                                    PatientAccountHelper.buildPatientRecordsConsentDescription(ndhmPatientRecordsConsent, PatientEHRFragmentViewModel.this.locale, PatientEHRFragmentViewModel.this.app),
                                    Utils.map(ndhmPatientRecordsConsent.getSources(), source -> {
                                            final NDHMPatientRecordsSourceDataIcon sourceIcon;
                                            switch (source.getRetrievalStatus()) {
                                                case Available: sourceIcon = NDHMPatientRecordsSourceDataIcon.AVAILABLE; break;
                                                case ReadyToRequest:
                                                case Requested: sourceIcon = NDHMPatientRecordsSourceDataIcon.REQUESTED; break;
                                                case Failed: sourceIcon = NDHMPatientRecordsSourceDataIcon.ERROR; break;
                                                default: sourceIcon = NDHMPatientRecordsSourceDataIcon.UNAVAILABLE;
                                            }
                                            // A retrieval status description is appended in
                                            // parentheses. For example, a source named "Lab A"
                                            // with description "pending" shows "Lab A (pending)",
                                            // and a null description leaves just the name.
                                            final String sourceDescription = source.getRetrievalStatusDescription() != null
                                                ? source.getName() + " (" + source.getRetrievalStatusDescription() + ")"
                                                : source.getName();
                                            // The source URI is passed as the medical business URI
                                            // for a re-request; canBeRequested decides whether the
                                            // re-request consumer is live.
                                            return new NDHMPatientRecordsSourceData(
                                                ndhmPatientRecordsConsent,
                                                source.getUri(),
                                                sourceIcon,
                                                sourceDescription,
                                                source.canBeRequested()
                                            );
                                    })
                                );
                        }));
                    }
                });
        }
        /**
         * Recomputed on each area signal, and also whenever service connection changes, because
         * each signal is flat-mapped onto serviceConnectedDistinct. The checks run in a fixed
         * order: hidden without an account or without permission, then collapsed, then loading.
         * Only after these does it look at the consent lists.
         */
        public Observable<NDHMPatientRecordConsentsAreaState> ndhmPatientRecordConsentsAreaState() {
            return this.refreshNDHMPatientRecordsConsentsAreaSignals.startWith(RxUtils.SIGNAL)
                .flatMap(new Function<Object, Observable<Boolean>>() {
                    @Override public Observable<Boolean> apply(Object o) {
                        return PatientEHRFragmentViewModel.this.clientService.observables.serviceConnectedDistinct();
                    }
                })
                .map(new Function<Boolean, NDHMPatientRecordConsentsAreaState>() {
                    @Override public NDHMPatientRecordConsentsAreaState apply(Boolean serviceConnected) {
                        if (PatientEHRFragmentViewModel.this.patientAccount == null || !PatientEHRFragmentViewModel.this.patientAccount.isCanCreateNDHMPatientRecordsConsents()) {
                            return NDHMPATIENTRECORDCONSENTSAREASTATE_HIDDEN;
                        }
                        if (!PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsExpanded) return NDHMPATIENTRECORDCONSENTSAREASTATE_COLLAPSED;
                        if (PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading) return NDHMPATIENTRECORDCONSENTSAREASTATE_LOADING;
                        // The account checks repeat the hidden test above, so in practice the add
                        // button depends on the service being connected.
                        final boolean addButtonShown = serviceConnected
                            && PatientEHRFragmentViewModel.this.patientAccount != null
                            && PatientEHRFragmentViewModel.this.patientAccount.isCanCreateNDHMPatientRecordsConsents();
                        // Offered only while the filtered view is in effect and it hides
                        // something. For example, with 5 consents of which 2 are active or
                        // pending, 2 differs from 5 and the button shows. Once
                        // receiveShowMoreNDHMPatientRecordsConsentRequests runs, the flag hides it
                        // for good.
                        final boolean showMoreButtonShown = !PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsMoreShown
                            && Utils.collectionSize(PatientEHRFragmentViewModel.this.ndhmShownPatientRecordsConsents) != Utils.collectionSize(PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsents);
                        // An empty shown list selects the "no active or pending" states, which
                        // show the message instead of rows. Show-more and add buttons are chosen
                        // by the two flags above.
                        if (Utils.isEmptyList(PatientEHRFragmentViewModel.this.ndhmShownPatientRecordsConsents)) {
                            if (showMoreButtonShown) return addButtonShown
                                ? NDHMPATIENTRECORDCONSENTSAREASTATE_NOACTIVEORPENDING_ALLOW_SHOW_MORE_AND_ADD_NEW
                                : NDHMPATIENTRECORDCONSENTSAREASTATE_NOACTIVEORPENDING_ALLOW_SHOW_MORE;
                            return addButtonShown
                                ? NDHMPATIENTRECORDCONSENTSAREASTATE_NOACTIVEORPENDING_ALLOW_ADD_NEW
                                : NDHMPATIENTRECORDCONSENTSAREASTATE_NOACTIVEORPENDING;
                        }
                        // A non-empty list with more to show maps to the WITHACTIVEORPENDING
                        // states, whose show-more flag is true. When everything is shown, the
                        // ALLSHOWN states clear that flag.
                        if (showMoreButtonShown) return addButtonShown
                            ? NDHMPATIENTRECORDCONSENTSAREASTATE_WITHACTIVEORPENDING_ALLOW_ADD_NEW
                            : NDHMPATIENTRECORDCONSENTSAREASTATE_WITHACTIVEORPENDING;
                        return addButtonShown
                            ? NDHMPATIENTRECORDCONSENTSAREASTATE_ALLSHOWN_ALLOW_ADD_NEW
                            : NDHMPATIENTRECORDCONSENTSAREASTATE_ALLSHOWN;
                    }
                });
        }
    }
    /**
     * Entry points for fragment UI events. The section and document toggles flip their
     * BehaviorSubject, treating a missing value as false. The downstream pipelines react to those
     * subjects.
     */
    public class RxConsumers {
        public final Consumer<Object> receiveDocumentsExpansionToggleRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                // The documents pipeline fetches on the first expansion per account and only
                // restores the area state on later ones.
                PatientEHRFragmentViewModel.this.observables.documentAreaExpanded.onNext(!Utils.defaultValue(PatientEHRFragmentViewModel.this.observables.documentAreaExpanded.getValue(), false));
            }
        };
        public final Consumer<Object> receiveEvaluationsGroupSetExpansionToggleRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.observables.evaluationsGroupSetExpanded.onNext(!Utils.defaultValue(PatientEHRFragmentViewModel.this.observables.evaluationsGroupSetExpanded.getValue(), false));
            }
        };
        public final Consumer<Object> receiveEventsGroupSetExpansionToggleRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.observables.eventsGroupSetExpanded.onNext(!Utils.defaultValue(PatientEHRFragmentViewModel.this.observables.eventsGroupSetExpanded.getValue(), false));
            }
        };
        public final Consumer<Object> receiveObservationsGroupSetExpansionToggleRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.observables.observationsGroupSetExpanded.onNext(!Utils.defaultValue(PatientEHRFragmentViewModel.this.observables.observationsGroupSetExpanded.getValue(), false));
            }
        };
        public final Consumer<Object> receiveTreatmentsGroupSetExpansionToggleRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.observables.treatmentsGroupSetExpanded.onNext(!Utils.defaultValue(PatientEHRFragmentViewModel.this.observables.treatmentsGroupSetExpanded.getValue(), false));
            }
        };
        /**
         * Flips the consent area open or closed. If consents are loaded or loading, only the area
         * is recomputed. Otherwise a load is triggered, including when the flip closes the area
         * before anything was loaded.
         */
        public final Consumer<Object> receiveNDHMPatientRecordsConsentsAreaExpansionToggleRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsExpanded = !PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsExpanded;
                if (PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoaded || PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading) {
                    PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                } else {
                    PatientEHRFragmentViewModel.this.observables.loadNDHMPatientRecordsConsentsSignals.onNext(RxUtils.SIGNAL);
                }
            }
        };
        /**
         * Always refetches, regardless of the loaded flag.
         */
        public final Consumer<Object> receiveNDHMPatientRecordsConsentsAreaRefreshRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.observables.loadNDHMPatientRecordsConsentsSignals.onNext(RxUtils.SIGNAL);
            }
        };
        /**
         * Switches to the unfiltered list. Setting ndhmPatientRecordsConsentsMoreShown makes later
         * loads skip the filter too, until a patient change clears it. Both row and area signals
         * are sent because both the list and the show-more button change.
         */
        public final Consumer<Object> receiveShowMoreNDHMPatientRecordsConsentRequests = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.ndhmShownPatientRecordsConsents = PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsents;
                PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsMoreShown = true;
                PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsSignals.onNext(RxUtils.SIGNAL);
                PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
            }
        };
        /**
         * Runs the dialog, create and reload flow in initiateNDHMPatientRecordsConsentRequest.
         */
        public final Consumer<Object> receiveAddNDHMPatientRecordsConsentRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.initiateNDHMPatientRecordsConsentRequest();
            }
        };
        /**
         * Forwards to fullRefreshRequestSignals, which restarts the record sections and the
         * document area for the current account.
         */
        public final Consumer<Object> receiveFullRefreshRequest = new Consumer<Object>() {
            @Override public void accept(Object o) {
                PatientEHRFragmentViewModel.this.observables.fullRefreshRequestSignals.onNext(RxUtils.SIGNAL);
            }
        };
    }

    /**
     * Creates the view model from the common injectables. Any class not assignable from
     * PatientEHRFragmentViewModel is rejected, which is what makes the unchecked cast below hold.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable", "Convert2Diamond"})
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;
        @Inject public Factory(ViewModelCommonInjectables injectables) { this.injectables = injectables; }
        @Override public <TViewModel extends ViewModel> TViewModel create(Class<TViewModel> modelClass) {
            if (!modelClass.isAssignableFrom(PatientEHRFragmentViewModel.class)) throw new IllegalArgumentException("modelClass must be " + PatientEHRFragmentViewModel.class.getName());
            final ViewModel viewModel = new PatientEHRFragmentViewModel(this.injectables);
            return (TViewModel)viewModel;
        }
    }

    /**
     * Argument order is hidden, expanded, loading, empty. The collapsed and loading states report
     * empty as true, so the view should not show a list until an expanded non-empty state arrives.
     */
    private static final DocumentAreaState DOCUMENTAREASTATE_HIDDEN = new DocumentAreaState(true, false, false, false);
    private static final DocumentAreaState DOCUMENTAREASTATE_COLLAPSED = new DocumentAreaState(false, false, false, true);
    private static final DocumentAreaState DOCUMENTAREASTATE_LOADING = new DocumentAreaState(false,true, true, true);
    private static final DocumentAreaState DOCUMENTAREASTATE_EXPANDEDANDEMPTY = new DocumentAreaState(false,true, false, true);
    private static final DocumentAreaState DOCUMENTAREASTATE_EXPANDEDANDNONEMPTY = new DocumentAreaState(false,true, false, false);
    /**
     * Argument order is hidden, expanded, loading, refreshButtonShown,
     * noActiveOrPendingConsentsMessageShown, consentsShown, addButtonShown, showMoreButtonShown;
     * the ndhmPatientRecordConsentsAreaState mapping picks among these.
     */
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_HIDDEN = new NDHMPatientRecordConsentsAreaState(true,false, false, false, false, false, false, false);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_COLLAPSED = new NDHMPatientRecordConsentsAreaState(false,false, false, false, false, false, false, false);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_LOADING = new NDHMPatientRecordConsentsAreaState(false,true, true, false, false, false, false, false);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_NOACTIVEORPENDING = new NDHMPatientRecordConsentsAreaState(false,true, false, true, true, false, false, false);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_NOACTIVEORPENDING_ALLOW_SHOW_MORE = new NDHMPatientRecordConsentsAreaState(false,true, false, true, true, false, false, true);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_NOACTIVEORPENDING_ALLOW_SHOW_MORE_AND_ADD_NEW = new NDHMPatientRecordConsentsAreaState(false,true, false, true, true, false, true, true);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_NOACTIVEORPENDING_ALLOW_ADD_NEW = new NDHMPatientRecordConsentsAreaState(false,true, false, true, true, false, true, false);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_WITHACTIVEORPENDING = new NDHMPatientRecordConsentsAreaState(false,true, false, true, false, true, false, true);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_WITHACTIVEORPENDING_ALLOW_ADD_NEW = new NDHMPatientRecordConsentsAreaState(false,true, false, true, false, true, true, true);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_ALLSHOWN = new NDHMPatientRecordConsentsAreaState(false,true, false, true, false, true, false, false);
    private static final NDHMPatientRecordConsentsAreaState NDHMPATIENTRECORDCONSENTSAREASTATE_ALLSHOWN_ALLOW_ADD_NEW = new NDHMPatientRecordConsentsAreaState(false,true, false, true, false, true, true, false);

    private final PatientService patientService;
    /**
     * Set together with patientAccount when the composition-types pipeline receives a patient;
     * Group fetches read it, so groups built before that point have no patient to query.
     */
    private IPatient patient;
    private IPatientAccount patientAccount;
    /**
     * Latest wrapped account, null when the account Optional is absent; the consent fetch, consent
     * creation and permission check use it.
     */
    private ServicePatientAccountWrapper wrappedPatientAccount;
    /**
     * Full consent list from the last load; ndhmShownPatientRecordsConsents is either the same
     * list or its active, requested and processing subset.
     */
    private List<? extends IPatientRecordsConsent> ndhmPatientRecordsConsents;
    private List<? extends IPatientRecordsConsent> ndhmShownPatientRecordsConsents;
    /**
     * These flags are plain fields read by the area-state mapping, so each write is followed by an
     * area signal for the view to update.
     */
    private boolean ndhmPatientRecordsConsentsLoading;
    private boolean ndhmPatientRecordsConsentsLoaded;
    private boolean ndhmPatientRecordsConsentsExpanded;
    private boolean ndhmPatientRecordsConsentsMoreShown;

    public final RxConsumers consumers = new RxConsumers();
    public final Observables observables;
    /**
     * Subscriptions made by observeGroupSetChanges. They are cleared whenever new composition
     * types arrive, so old sets stop re-emitting, and when the view model is cleared.
     */
    private final CompositeDisposable groupSetDisposables = new CompositeDisposable();
    /**
     * Instance fields because GroupSet is an inner class. Both are shared: GROUPSET_HIDDEN stands
     * for every section the user may not see, and GROUPSET_EMPTY is every section's initial value.
     */
    private final GroupSet GROUPSET_HIDDEN = new GroupSet(true);
    private final GroupSet GROUPSET_EMPTY = new GroupSet(false);
    @Override protected void onCleared() {
        super.onCleared();
        // groupSetDisposables is not passed to addDisposable, so it is cleared here explicitly.
        this.groupSetDisposables.clear();
    }

    /**
     * Private; only Factory creates instances.
     */
    private PatientEHRFragmentViewModel(ViewModelCommonInjectables injectables) {
        super(injectables);
        this.patientService = injectables.patientService;
        // Observables is built in the constructor body rather than as a field initializer. Its
        // subjects default to GROUPSET_EMPTY, which is initialized before the constructor body
        // runs, so the sections start non-null.
        this.observables = new Observables();
    }

    /**
     * Starts six subscriptions. One records the account. One rebuilds record sections. Two cache
     * document types and templates. One drives the document area, and one loads consents.
     * accountObservable is subscribed twice, once for the account and once for the documents.
     */
    @SuppressWarnings("unused")
    public void setControlObservables(
        Observable<Optional<ServicePatientAccountWrapper>> accountObservable,
        Single<Optional<IPatient>> patientSingle,
        Observable<List<? extends IDocumentType>> documentTypesObservable,
        Observable<List<? extends IDocumentTemplate>> documentTemplatesObservable,
        final Observable<IPatientAccountDocument> accountDocumentObservable,
        Observable<Boolean> emitWhenObservable
    ) {
        // Keeps the wrapped account for consent calls and publishes its unwrapped Optional, which
        // the composition-types pipeline below consumes.
        this.addDisposable(
            accountObservable
                .doOnNext(new Consumer<Optional<ServicePatientAccountWrapper>>() {
                    @Override public void accept(Optional<ServicePatientAccountWrapper> account) {
                        PatientEHRFragmentViewModel.this.wrappedPatientAccount = account.orNull();
                    }
                })
                .flatMap(ServicePatientAccountWrapper.<IPatientAccount>functionUnwrapOptional())
                .subscribe(new Consumer<Optional<IPatientAccount>>() {
                    @Override public void accept(Optional<IPatientAccount> account) {
                        PatientEHRFragmentViewModel.this.observables.patientAccountObservable.onNext(account);
                    }
                })
        );
        // Absent accounts are dropped, and emission is gated by RxUtils.emitMostRecentWhen on true
        // values of emitWhenObservable. switchMap then yields the account once, plus once for each
        // full refresh. Every such emission re-reads the patient and fetches composition types.
        this.addDisposable(
            this.observables.patientAccountObservable
                .flatMap(RxUtils.<IPatientAccount>functionUnwrapOptionalOrEmptyIfAbsentObservable())
                .compose(RxUtils.<IPatientAccount>emitMostRecentWhen(emitWhenObservable.filter(RxUtils.PREDICATE_TRUE)))
                .switchMap(new Function<IPatientAccount, ObservableSource<IPatientAccount>>() {
                    @Override public ObservableSource<IPatientAccount> apply(final IPatientAccount patientAccount) {
                        return PatientEHRFragmentViewModel.this.observables.fullRefreshRequestSignals
                            .startWith(RxUtils.SIGNAL)
                            .map(RxUtils.functionJust(patientAccount));
                    }
                })
                .flatMap(new Function<IPatientAccount, ObservableSource<List<? extends IEHRCompositionType>>>() {
                    @Override public ObservableSource<List<? extends IEHRCompositionType>> apply(final IPatientAccount account) {
                        return patientSingle
                            .flatMapObservable(RxUtils.<IPatient>functionUnwrapOptionalOrEmptyIfAbsentObservable())
                            .doOnNext(new Consumer<IPatient>() {
                                @Override
                                public void accept(IPatient patient) {
                                    // The patient and account are stored before the fetch so that
                                    // Group fetches started later use them. Record sections are
                                    // then marked for reset, and the consent state is cleared, so
                                    // the previous patient's data is not shown.
                                    PatientEHRFragmentViewModel.this.patientAccount = account;
                                    PatientEHRFragmentViewModel.this.patient = patient;
                                    PatientEHRFragmentViewModel.this.observables.evaluationsGroupSet.getValue().queueReset = true;
                                    PatientEHRFragmentViewModel.this.observables.evaluationsGroupSet.getValue().expanded = false;
                                    PatientEHRFragmentViewModel.this.observables.observationsGroupSet.getValue().queueReset = true;
                                    PatientEHRFragmentViewModel.this.observables.observationsGroupSet.getValue().expanded = false;
                                    PatientEHRFragmentViewModel.this.observables.treatmentsGroupSet.getValue().queueReset = true;
                                    PatientEHRFragmentViewModel.this.observables.treatmentsGroupSet.getValue().expanded = false;
                                    PatientEHRFragmentViewModel.this.observables.evaluationsGroupSetRefreshSignals.onNext(false);
                                    PatientEHRFragmentViewModel.this.observables.evaluationsGroupSetRefreshSignals.onNext(RxUtils.SIGNAL);
                                    PatientEHRFragmentViewModel.this.observables.observationsGroupSetRefreshSignals.onNext(false);
                                    PatientEHRFragmentViewModel.this.observables.observationsGroupSetRefreshSignals.onNext(RxUtils.SIGNAL);
                                    PatientEHRFragmentViewModel.this.observables.treatmentsGroupSetExpanded.onNext(false);
                                    PatientEHRFragmentViewModel.this.observables.treatmentsGroupSetRefreshSignals.onNext(RxUtils.SIGNAL);
                                    // Clearing all consent state returns the consent area to
                                    // collapsed and unloaded; the two signals afterwards redraw
                                    // the rows (now empty) and the area.
                                    PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsExpanded = false;
                                    PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoaded = false;
                                    PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = false;
                                    PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsents = null;
                                    PatientEHRFragmentViewModel.this.ndhmShownPatientRecordsConsents = null;
                                    PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsMoreShown = false;
                                    PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsSignals.onNext(RxUtils.SIGNAL);
                                    PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                                }
                            })
                            .flatMapSingle(new Function<IPatient, SingleSource<? extends List<? extends IEHRCompositionType>>>() {
                                @Override public SingleSource<? extends List<? extends IEHRCompositionType>> apply(IPatient patient) {
                                    // A null set means every category is allowed. An empty set
                                    // means none, so no request is made and an empty type list is
                                    // emitted. Every section then becomes hidden, because a
                                    // non-null set lacking a category hides that section below.
                                    final Set<IEHRCompositionEntry.Category> entitledCategories = UserHelper.getEntitledEHREntryCategoriesIfNotAll(PatientEHRFragmentViewModel.this.authenticatedUser, true);
                                    if (entitledCategories != null && entitledCategories.isEmpty()) return Single.just(Collections.<IEHRCompositionType>emptyList());
                                    return PatientEHRFragmentViewModel.this.patientService
                                        .fetchPatientEHRCompositionTypes(Utils.defaultValue(account.getMedicalBusinessUri(), PatientEHRFragmentViewModel.this.authenticatedUserMedicalBusinessUri), patient, true)
                                        .doOnSubscribe(new Consumer<Disposable>() {
                                            @Override public void accept(Disposable disposable) throws Exception {
                                                // detailLoadingRequestSignals brackets only this
                                                // fetch; doAfterTerminate resets it on success and
                                                // on error alike.
                                                PatientEHRFragmentViewModel.this.observables.detailLoadingRequestSignals.onNext(true);
                                            }
                                        })
                                        .doOnError(PatientEHRFragmentViewModel.this.consumeThrowableAndShowToast)
                                        .doAfterTerminate(new Action() {
                                            @Override public void run() {
                                                PatientEHRFragmentViewModel.this.observables.detailLoadingRequestSignals.onNext(false);
                                            }
                                        });
                                }
                            })
                            .onErrorResumeNext(Observable.<List<? extends IEHRCompositionType>>empty());
                    }
                })
                .subscribe(new Consumer<List<? extends IEHRCompositionType>>() {
                    // Old section subscriptions are cleared first, so stale GroupSets stop
                    // reacting, and all sections are collapsed. Each section is then either
                    // published as hidden or built, published and wired to its toggles. The
                    // treatments section stays visible when either Instruction or Action is
                    // entitled.
                    @Override public void accept(List<? extends IEHRCompositionType> ehrCompositionTypes) {
                        PatientEHRFragmentViewModel.this.groupSetDisposables.clear();
                        PatientEHRFragmentViewModel.this.observables.observationsGroupSetExpanded.onNext(false);
                        PatientEHRFragmentViewModel.this.observables.evaluationsGroupSetExpanded.onNext(false);
                        PatientEHRFragmentViewModel.this.observables.treatmentsGroupSetExpanded.onNext(false);
                        PatientEHRFragmentViewModel.this.observables.eventsGroupSetExpanded.onNext(false);
                        final Set<IEHRCompositionEntry.Category> entitledCategories = UserHelper.getEntitledEHREntryCategoriesIfNotAll(PatientEHRFragmentViewModel.this.authenticatedUser, true);
                        final GroupSet observationsGroupSet;
                        if (entitledCategories != null && !entitledCategories.contains(IEHRCompositionEntry.Category.Observation)) {
                            observationsGroupSet = PatientEHRFragmentViewModel.this.GROUPSET_HIDDEN;
                            PatientEHRFragmentViewModel.this.observables.observationsGroupSet.onNext(observationsGroupSet);
                        } else {
                            observationsGroupSet = PatientEHRFragmentViewModel.this.buildInitialGroupSet(ehrCompositionTypes, Collections.singleton(IEHRCompositionEntry.Category.Observation), PatientEHRFragmentViewModel.this.observables.observationsGroupSetRefreshSignals);
                            PatientEHRFragmentViewModel.this.observables.observationsGroupSet.onNext(observationsGroupSet);
                            // The new set is published before it is wired, and
                            // observeGroupSetChanges skips the expansion subject's current value.
                            // As a result, wiring alone causes no extra emission.
                            PatientEHRFragmentViewModel.this.observeGroupSetChanges(observationsGroupSet, PatientEHRFragmentViewModel.this.observables.observationsGroupSetExpanded, PatientEHRFragmentViewModel.this.observables.observationsGroupSetRefreshSignals, PatientEHRFragmentViewModel.this.observables.observationsGroupSet);
                        }
                        final GroupSet evaluationsGroupSet;
                        if (entitledCategories != null && !entitledCategories.contains(IEHRCompositionEntry.Category.Evaluation)) {
                            evaluationsGroupSet = PatientEHRFragmentViewModel.this.GROUPSET_HIDDEN;
                            PatientEHRFragmentViewModel.this.observables.evaluationsGroupSet.onNext(evaluationsGroupSet);
                        } else {
                            evaluationsGroupSet = PatientEHRFragmentViewModel.this.buildInitialGroupSet(ehrCompositionTypes, Collections.singleton(IEHRCompositionEntry.Category.Evaluation), PatientEHRFragmentViewModel.this.observables.evaluationsGroupSetRefreshSignals);
                            PatientEHRFragmentViewModel.this.observables.evaluationsGroupSet.onNext(evaluationsGroupSet);
                            PatientEHRFragmentViewModel.this.observeGroupSetChanges(evaluationsGroupSet, PatientEHRFragmentViewModel.this.observables.evaluationsGroupSetExpanded, PatientEHRFragmentViewModel.this.observables.evaluationsGroupSetRefreshSignals, PatientEHRFragmentViewModel.this.observables.evaluationsGroupSet);
                        }
                        final GroupSet treatmentsGroupSet;
                        if (entitledCategories != null && !entitledCategories.contains(IEHRCompositionEntry.Category.Instruction) && !entitledCategories.contains(IEHRCompositionEntry.Category.Action)) {
                            treatmentsGroupSet = PatientEHRFragmentViewModel.this.GROUPSET_HIDDEN;
                            PatientEHRFragmentViewModel.this.observables.treatmentsGroupSet.onNext(treatmentsGroupSet);
                        } else {
                            treatmentsGroupSet = PatientEHRFragmentViewModel.this.buildInitialGroupSet(ehrCompositionTypes, Utils.newSet(IEHRCompositionEntry.Category.Instruction, IEHRCompositionEntry.Category.Action), PatientEHRFragmentViewModel.this.observables.treatmentsGroupSetRefreshSignals);
                            PatientEHRFragmentViewModel.this.observables.treatmentsGroupSet.onNext(treatmentsGroupSet);
                            PatientEHRFragmentViewModel.this.observeGroupSetChanges(treatmentsGroupSet, PatientEHRFragmentViewModel.this.observables.treatmentsGroupSetExpanded, PatientEHRFragmentViewModel.this.observables.treatmentsGroupSetRefreshSignals, PatientEHRFragmentViewModel.this.observables.treatmentsGroupSet);
                        }
                        final GroupSet eventsGroupSet;
                        if (entitledCategories != null && !entitledCategories.contains(IEHRCompositionEntry.Category.AdministrativeEvent)) {
                            eventsGroupSet = PatientEHRFragmentViewModel.this.GROUPSET_HIDDEN;
                            PatientEHRFragmentViewModel.this.observables.eventsGroupSet.onNext(eventsGroupSet);
                        } else {
                            eventsGroupSet = PatientEHRFragmentViewModel.this.buildInitialGroupSet(ehrCompositionTypes, Collections.singleton(IEHRCompositionEntry.Category.AdministrativeEvent), PatientEHRFragmentViewModel.this.observables.eventsGroupSetRefreshSignals);
                            PatientEHRFragmentViewModel.this.observables.eventsGroupSet.onNext(eventsGroupSet);
                            PatientEHRFragmentViewModel.this.observeGroupSetChanges(eventsGroupSet, PatientEHRFragmentViewModel.this.observables.eventsGroupSetExpanded, PatientEHRFragmentViewModel.this.observables.eventsGroupSetRefreshSignals, PatientEHRFragmentViewModel.this.observables.eventsGroupSet);
                        }
                    }
                })
        );
        // The latest lists are cached so the document load can zip them with the fetched
        // documents.
        this.addDisposable(
            documentTypesObservable
                .subscribe(new Consumer<List<? extends IDocumentType>>() {
                    @Override public void accept(List<? extends IDocumentType> value) {
                        PatientEHRFragmentViewModel.this.observables.cachedDocumentTypes.onNext(value);
                    }
                })
        );
        this.addDisposable(
            documentTemplatesObservable
                .subscribe(new Consumer<List<? extends IDocumentTemplate>>() {
                    @Override public void accept(List<? extends IDocumentTemplate> value) {
                        PatientEHRFragmentViewModel.this.observables.cachedDocumentTemplates.onNext(value);
                    }
                })
        );
        // Accounts are compared by URI, so a re-emission of the same account does not restart the
        // area, but a full refresh does. Each restart clears the list and collapses the area. An
        // absent account, or one without document read permission, completes at once and publishes
        // the hidden state.
        this.addDisposable(
            accountObservable
                .flatMap(ServicePatientAccountWrapper.<IPatientAccount>functionUnwrapOptional())
                .distinctUntilChanged(IModel.RxFunctions.bipredicateEqualModelOptionalUris)
                .switchMap(new Function<Optional<IPatientAccount>, Observable<Optional<IPatientAccount>>>() {
                    @Override public Observable<Optional<IPatientAccount>> apply(final Optional<IPatientAccount> account) {
                        return PatientEHRFragmentViewModel.this.observables.fullRefreshRequestSignals
                            .startWith(RxUtils.SIGNAL)
                            .map(RxUtils.<Object, Optional<IPatientAccount>>functionJust(account));
                    }
                })
                .doOnNext(new Consumer<Optional<IPatientAccount>>() {
                    @Override public void accept(Optional<IPatientAccount> account) {
                        PatientEHRFragmentViewModel.this.observables.documentData.onNext(Collections.<DocumentData>emptyList());
                        PatientEHRFragmentViewModel.this.observables.documentAreaExpanded.onNext(false);
                    }
                })
                .switchMap(new Function<Optional<IPatientAccount>, ObservableSource<List<DocumentData>>>() {
                    @Override public ObservableSource<List<DocumentData>> apply(final Optional<IPatientAccount> account2) {
                        if (!account2.isPresent() || !account2.get().isCanReadDocuments()) {
                            return Observable.<List<DocumentData>>empty().doOnTerminate(new Action() {
                                @Override public void run() {
                                    PatientEHRFragmentViewModel.this.observables.documentAreaState.onNext(DOCUMENTAREASTATE_HIDDEN);
                                }
                            });
                        }
                        final IPatientAccount patientAccount = account2.get();
                        // Documents are fetched once per account; later expansions only restore the area state
                        final boolean[] documentsOnceLoaded = new boolean[1];
                        final boolean[] documentsEmpty = new boolean[1];
                        // Collapsing publishes the collapsed state and stops there; only true
                        // values pass on to load or restore the list.
                        return PatientEHRFragmentViewModel.this.observables.documentAreaExpanded.distinctUntilChanged()
                            .doOnNext(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean expanded) {
                                    if (!expanded) PatientEHRFragmentViewModel.this.observables.documentAreaState.onNext(DOCUMENTAREASTATE_COLLAPSED);
                                }
                            })
                            .filter(RxUtils.PREDICATE_TRUE)
                            .switchMap(new Function<Boolean, ObservableSource<List<DocumentData>>>() {
                                @Override public ObservableSource<List<DocumentData>> apply(Boolean value) {
                                    // Emits nothing here, so documentData keeps the list from the
                                    // earlier load while the state is restored from the recorded
                                    // emptiness.
                                    if (documentsOnceLoaded[0]) {
                                        PatientEHRFragmentViewModel.this.observables.documentAreaState.onNext(documentsEmpty[0] ? DOCUMENTAREASTATE_EXPANDEDANDEMPTY : DOCUMENTAREASTATE_EXPANDEDANDNONEMPTY);
                                        return Observable.empty();
                                    }
                                    return Observable.just(patientAccount)
                                        .flatMapSingle(new Function<IPatientAccount, SingleSource<List<DocumentData>>>() {
                                            @Override public SingleSource<List<DocumentData>> apply(final IPatientAccount patientAccount) {
                                                // zip emits only once types, templates and documents
                                                // are all present. The loading state is published
                                                // when the document fetch is subscribed.
                                                return Single
                                                    .zip(
                                                        PatientEHRFragmentViewModel.this.observables.cachedDocumentTypes.take(1).singleOrError(),
                                                        PatientEHRFragmentViewModel.this.observables.cachedDocumentTemplates.take(1).singleOrError(),
                                                        PatientEHRFragmentViewModel.this.patientService.fetchPatientAccountDocuments(patientAccount)
                                                            .doOnSubscribe(new Consumer<Disposable>() {
                                                                @Override public void accept(Disposable disposable) {
                                                                    PatientEHRFragmentViewModel.this.observables.documentAreaState.onNext(DOCUMENTAREASTATE_LOADING);
                                                                }
                                                            }),
                                                            new Function3<List<? extends IDocumentType>, List<? extends IDocumentTemplate>, List<? extends IPatientAccountDocument>, List<DocumentData>>() {
                                                                @Override
                                                                public List<DocumentData> apply(List<? extends IDocumentType> documentTypes, List<? extends IDocumentTemplate> documentTemplates, List<? extends IPatientAccountDocument> documents) {
                                                                    final List<DocumentData> list = new ArrayList<>();
                                                                    // Each document gets its filename and label from
                                                                    // PatientAccountHelper, an icon for its file format
                                                                    // and a relative date. Author text comes from the
                                                                    // encounter's principal participant. It is empty
                                                                    // when there is no encounter, no participant, or the
                                                                    // participant is the user, and italicized when the
                                                                    // encounter's business is foreign.
                                                                    for (IPatientAccountDocument document : documents) {
                                                                        final Pair<? extends IPatientAccountDocument, ? extends CharSequence> pair = PatientAccountHelper.resolvePatientAccountDocumentFilenameAndLabel(
                                                                            documentTypes,
                                                                            documentTemplates,
                                                                            document,
                                                                            patientAccount,
                                                                            PatientEHRFragmentViewModel.this.authenticatedUserMedicalBusinessUri,
                                                                            false,
                                                                            false,
                                                                            PatientEHRFragmentViewModel.this.app
                                                                        );
                                                                        int iconResourceId = PatientAccountHelper.resolveIconDrawableForDocumentMediaType(document.getFileFormat(), PatientEHRFragmentViewModel.this.app);
                                                                        final CharSequence dateLabel = Utils.buildDateStringWithTimeAgo(document.getDocumentDate(), true, true, PatientEHRFragmentViewModel.this.locale, PatientEHRFragmentViewModel.this.app);
                                                                        final boolean itemBelongsToForeignMedicalBusiness;
                                                                        final CharSequence authorText;
                                                                        if (document.getEncounter() != null) {
                                                                            final IPatientEncounter encounter = document.getEncounter();
                                                                            final IMedicalBusiness medicalBusiness = encounter.getMedicalBusiness();
                                                                            final IPerson authoringPerson = encounter.getPrincipalParticipant();
                                                                            itemBelongsToForeignMedicalBusiness = medicalBusiness != null && (medicalBusiness.getURI() == null || !medicalBusiness.getURI().equals(PatientEHRFragmentViewModel.this.authenticatedUserMedicalBusinessUri));
                                                                            if (authoringPerson != null && (authoringPerson.getURI() == null || !authoringPerson.getURI().equals(PatientEHRFragmentViewModel.this.authenticatedUserUri))) {
                                                                                CharSequence authorLabel = authoringPerson.getOrConstructFullName();
                                                                                if (itemBelongsToForeignMedicalBusiness) authorLabel = Utils.italicize(authorLabel);
                                                                                authorText = authorLabel;
                                                                            } else {
                                                                                authorText = "";
                                                                            }
                                                                        } else {
                                                                            authorText = "";
                                                                        }
                                                                        // The first value of the resolved pair is the
                                                                        // document stored in DocumentData and later compared
                                                                        // by URI.
                                                                        list.add(new DocumentData(pair.getValue0(), iconResourceId, pair.getValue1(), dateLabel, authorText, SourceSystemIcon.forModel(document)));
                                                                    }
                                                                    return list;
                                                                }
                                                            }
                                                    )
                                                    .doOnError(PatientEHRFragmentViewModel.this.consumeThrowableAndShowToast)
                                                    .doAfterSuccess(new Consumer<List<DocumentData>>() {
                                                        @Override public void accept(List<DocumentData> list) {
                                                            documentsOnceLoaded[0] =  true;
                                                            documentsEmpty[0] = list.isEmpty();
                                                            PatientEHRFragmentViewModel.this.observables.documentAreaState.onNext(list.isEmpty() ? DOCUMENTAREASTATE_EXPANDEDANDEMPTY : DOCUMENTAREASTATE_EXPANDEDANDNONEMPTY);
                                                        }
                                                    });
                                            }
                                        })
                                        .flatMap(new Function<List<DocumentData>, ObservableSource<List<DocumentData>>>() {
                                            // Emits the loaded list first, then emits again for
                                            // each document reported by accountDocumentObservable.
                                            // Documents with the same URI are removed from that
                                            // same list instance, so every emission carries the
                                            // same, shrinking list object.
                                            @Override public ObservableSource<List<DocumentData>> apply(final List<DocumentData> dataList) {
                                                return accountDocumentObservable
                                                    .map(new Function<IPatientAccountDocument, List<DocumentData>>() {
                                                        @Override public List<DocumentData> apply(IPatientAccountDocument document) {
                                                            for (final Iterator<DocumentData> iterator = dataList.iterator(); iterator.hasNext(); ) {
                                                                if (IModel.Helpers.areModelURIsEqual(iterator.next().getDocument(), document)) iterator.remove();
                                                            }
                                                            return dataList;
                                                        }
                                                    })
                                                    .startWith(Observable.just(dataList));
                                            }
                                        })
                                        .onErrorResumeNext(new Function<Throwable, ObservableSource<List<DocumentData>>>() {
                                            @Override public ObservableSource<List<DocumentData>> apply(Throwable throwable) {
                                                PatientEHRFragmentViewModel.this.observables.documentAreaExpanded.onNext(false);
                                                return Observable.empty();
                                            }
                                        });
                                }
                            });
                        }
                })
                .doOnNext(new Consumer<List<DocumentData>>() {
                    @Override public void accept(List<DocumentData> list) {
                        PatientEHRFragmentViewModel.this.observables.documentData.onNext(list);
                    }
                })
                .ignoreElements()
                .onErrorComplete()
                .subscribe()
        );
        // Each load signal starts a fetch with flatMapMaybe, so overlapping signals each run to
        // the end rather than replacing one another. Without a readable account, an empty list is
        // treated as a successful load. A failed fetch shows a toast, clears the loading flag, and
        // completes empty, so the pipeline keeps serving later signals.
        this.addDisposable(
            this.observables.loadNDHMPatientRecordsConsentsSignals
                .flatMapMaybe(new Function<Object, MaybeSource<? extends List<? extends IPatientRecordsConsent>>>() {
                    @Override public MaybeSource<? extends List<? extends IPatientRecordsConsent>> apply(Object o) {
                        if (PatientEHRFragmentViewModel.this.wrappedPatientAccount == null || !PatientEHRFragmentViewModel.this.wrappedPatientAccount.unwrap().isCanReadNDHMPatientRecordsConsents()) {
                            return Single.just(Collections.<IPatientRecordsConsent>emptyList()).toMaybe();
                        }
                        return PatientEHRFragmentViewModel.this.patientService.fetchNDHMPatientRecordsConsents(PatientEHRFragmentViewModel.this.wrappedPatientAccount)
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override public void accept(Disposable disposable) {
                                    PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = true;
                                    PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                                }
                            })
                            .doOnError(PatientEHRFragmentViewModel.this.consumeThrowableAndShowToast)
                            .doOnError(new Consumer<Throwable>() {
                                @Override public void accept(Throwable throwable) {
                                    PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = false;
                                    PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                                }
                            })
                            .toMaybe()
                            .onErrorComplete();
                    }
                })
                .doOnNext(new Consumer<List<? extends IPatientRecordsConsent>>() {
                    // Keeps the full list and, unless all consents are being shown, a subset
                    // holding only Active, Requested and Processing consents. For example,
                    // statuses Active, Revoked, Requested yield two shown rows and enable the
                    // show-more button. Loading then ends, and both rows and area are redrawn.
                    @Override public void accept(List<? extends IPatientRecordsConsent> list) {
                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsents = list;
                        if (PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsMoreShown) {
                            PatientEHRFragmentViewModel.this.ndhmShownPatientRecordsConsents = list;
                        } else {
                            PatientEHRFragmentViewModel.this.ndhmShownPatientRecordsConsents = Utils.filter(
                                list,
                                consent -> consent.getStatus() == IPatientRecordsConsent.Status.Active || consent.getStatus() == IPatientRecordsConsent.Status.Requested || consent.getStatus() == IPatientRecordsConsent.Status.Processing
                            );
                        }
                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = false;
                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoaded = true;
                        PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsSignals.onNext(RxUtils.SIGNAL);
                        PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                    }
                })
                .ignoreElements()
                .onErrorComplete()
                .subscribe()
        );
    }

    /**
     * Creates one Group for each composition type whose entry category is in entryCategories and
     * whose type category is not Subject, keeping the order of compositionTypes. Types from
     * another medical business, or with a null business URI, get italic labels. Persistent types
     * start in Alphabetical mode and may switch modes; all others use ByEntryDate only.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private GroupSet buildInitialGroupSet(List<? extends IEHRCompositionType> compositionTypes, Set<IEHRCompositionEntry.Category> entryCategories, PublishSubject<Object> groupSetRefreshSignalsSubject) {
        final Uri authenticatedUserMedicalBusinessUri = this.authenticatedUserMedicalBusinessUri;
        final GroupSet set = new GroupSet(false);
        for (IEHRCompositionType type: compositionTypes) {
            if (entryCategories.contains(type.getEntryCategory()) && type.getCategory() != IEHRCompositionType.Category.Subject) {
                CharSequence label = type.getName();
                if (type.getMedicalBusiness() != null && (type.getMedicalBusiness().getURI() == null || !type.getMedicalBusiness().getURI().equals(authenticatedUserMedicalBusinessUri))) label = Utils.italicize(label);
                ListMode defaultListMode = type.getCategory() == IEHRCompositionType.Category.Persistent
                    ? ListMode.Alphabetical
                    : ListMode.ByEntryDate;
                set.groups.add(
                    new Group(
                        set,
                        SourceSystemIcon.forModel(type),
                        label,
                        defaultListMode,
                        type.getCategory() == IEHRCompositionType.Category.Persistent,
                        ResourcesCompat.getDrawable(this.app.getResources(), type.getEntryCategory().iconDrawable18ResId, this.app.getTheme()),
                        type.getStandardType(),
                        type.getCustomTypeUri(),
                        groupSetRefreshSignalsSubject
                    )
                );
            }
        }
        return set;
    }

    /**
     * Opens the consent request dialog and turns a positive result into a create request using the
     * three dates chosen there. Loading is set at subscription, that is while the dialog is open.
     * Success then triggers a reload, and an empty result or an error clears the flag; errors show
     * a toast and are swallowed.
     */
    private void initiateNDHMPatientRecordsConsentRequest() {
        this.addDisposable(
            this.openDialogMaybeWithPositiveResult(ParcelableNull.INSTANCE, CreateNDHMPatientRecordsConsentRequestDialogViewModel.InputAndObserver.FACTORY)
                .flatMap(new Function<CreateNDHMPatientRecordsConsentRequestDialogViewModel.Result, MaybeSource<? extends IPatientRecordsConsent>>() {
                    @Override public MaybeSource<? extends IPatientRecordsConsent> apply(CreateNDHMPatientRecordsConsentRequestDialogViewModel.Result result) {
                        return PatientEHRFragmentViewModel.this.patientService
                            .createNDHMPatientRecordConsentRequest(
                                PatientEHRFragmentViewModel.this.wrappedPatientAccount,
                                new IPatientRecordsConsent.Default()
                                    .setStartDate(result.requestFromDate)
                                    .setEndDate(result.requestToDate)
                                    .setEffectiveUntilDate(result.retainUntilDate)
                            )
                            .toMaybe();
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override public void accept(Disposable disposable) throws Exception {
                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = true;
                        PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                    }
                })
                .doOnSuccess(new Consumer<IPatientRecordsConsent>() {
                    // The reload signal starts a fresh fetch, whose own subscription sets the
                    // loading flag again.
                    @Override public void accept(IPatientRecordsConsent ndhmPatientRecordsConsent) {
                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = false;
                        PatientEHRFragmentViewModel.this.observables.loadNDHMPatientRecordsConsentsSignals.onNext(RxUtils.SIGNAL);
                    }
                })
                .doOnComplete(new Action() {
                    // Reached when the chain completes without a consent, which clears loading
                    // without reloading.
                    @Override public void run() {
                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = false;
                        PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                    }
                })
                .doOnError(PatientEHRFragmentViewModel.this.consumeThrowableAndShowToast)
                .doOnError(new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) {
                        PatientEHRFragmentViewModel.this.ndhmPatientRecordsConsentsLoading = false;
                        PatientEHRFragmentViewModel.this.observables.refreshNDHMPatientRecordsConsentsAreaSignals.onNext(RxUtils.SIGNAL);
                    }
                })
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        );
    }

    /**
     * Re-emits the same GroupSet into outputSubject on each group or section refresh signal and
     * each change of the section's expansion flag. Because the object identity never changes,
     * subscribers must read its state again on every emission. Any reset queued by a patient
     * change is applied just before the emission.
     */
    private void observeGroupSetChanges(
        final GroupSet set,
        BehaviorSubject<Boolean> expanded,
        PublishSubject<Object> refreshSignals,
        final BehaviorSubject<GroupSet> outputSubject
    ) {
        this.groupSetDisposables.add(
            Observable
                .merge(
                    refreshSignals,
                    expanded
                        .skip(1)
                        .distinctUntilChanged()
                        .doOnNext(new Consumer<Boolean>() {
                            @Override public void accept(Boolean expanded) {
                                set.expanded = expanded;
                            }
                        })
                        .map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL)
                )
                .map(new Function<Object, GroupSet>() {
                    @Override public GroupSet apply(Object o) {
                        // Applying the queued reset here means it happens on the next signal for
                        // this set, before the view sees it. That signal is usually the refresh
                        // sent by the composition-types pipeline.
                        if (set.queueReset) set.reset();
                        return set;
                    }
                })
                .subscribe(new Consumer<GroupSet>() {
                    @Override public void accept(GroupSet s) {
                        outputSubject.onNext(s);
                    }
                })
        );
    }
}
