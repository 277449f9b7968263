package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.DosageRegimenShorthandForm;
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {
    public final PrescriptionLine line;

    private MedicationsDatabase medicationsDatabase;
    private final DisplayStringsKnowledgeBase kb;
    private final FavoritesDataSource favoritesDataSource;
    private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;

    private final Uri userUri;
    private final Uri medicalBusinessUri;

    private final Locale locale;

    /**
     * Records which Change values an edit touched, plus the regimen and worksheet that edit
     * produced. Each Change is stored at bit ordinal() + 1, so bit 0 is never set.
     */
    private static class ChangeSet {
        private DosageRegimen changedRegimen;
        private DosageRegimenShorthandFormWorksheet changedWorksheet;
        private final BitSet bitSet = new BitSet();

        void set(Change change) {
            // set and is must use the same +1 offset, or a flag written under one Change would be
            // read back under its neighbour.
            bitSet.set(change.ordinal() + 1);
        }

        boolean is(Change change) {
            return bitSet.get(change.ordinal() + 1);
        }

        boolean isAtLeastOne(Change... changes) {
            for (Change change : changes) {
                if (is(change)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (Change change : Change.values()) {
                if (is(change)) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append(",");
                    }
                    builder.append(change.toString());
                }
            }
            return builder.toString();
        }
    }

    /**
     * Each editable field supplies its resource suffix and whether it has info, and implements the
     * abstract text, emptiness and input hooks. The other hooks default to doing nothing or to
     * absent, so a field overrides only what it supports.
     */
    public enum EditingField {
        ;

        public final String resourceSuffix;

        public final boolean hasInfo;

        EditingField(String resourceSuffix, boolean hasInfo) {
            this.resourceSuffix = resourceSuffix;
            this.hasInfo = hasInfo;
        }

        /**
         * Returns null when no field has this suffix, so callers must handle null.
         */
        public static EditingField forResourceSuffix(String resourceSuffix) {
            for (EditingField field : EditingField.values()) {
                if (field.resourceSuffix.equals(resourceSuffix)) {
                    return field;
                }
            }
            return null;
        }

        abstract String getFieldText(
                PrescriptionLine line,
                DosageRegimen regimen,
                DosageRegimenShorthandFormWorksheet worksheet,
                PrescriptionLineEditorController lec);

        abstract boolean isEmptyValueForField(
                PrescriptionLine line,
                DosageRegimen regimen,
                DosageRegimenShorthandFormWorksheet worksheet);

        abstract void applyInput(String input, Edit edit);

        /**
         * Action candidates arrive here instead of going through an Edit, so nothing here is
         * recorded in a ChangeSet unless the override does so itself.
         */
        void doCandidateAction(
                CandidateList.Candidate candidate,
                DosageRegimen regimen,
                DosageRegimenShorthandFormWorksheet worksheet,
                PrescriptionLineEditorController lec) {
        }

        void applyCandidate(CandidateList.Candidate candidate, Edit edit, PrescriptionLineEditorController lec) {
        }

        boolean isSetFromCandidate(ChangeSet changeSet) {
            return false;
        }

        void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit, PrescriptionLineEditorController lec) {
        }

        /**
         * The default emits absent rather than an empty list, so the field offers no candidate
         * panel at all.
         */
        Single<Optional<CandidateList>> createCandidateList(
                final List<String> text,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec) {
            return Single.just(Optional.<CandidateList>absent());
        }

        Single<Optional<QuickSelectData>> createQuickSelectData(
                final List<String> text,
                boolean forInput,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec) {
            return Single.just(Optional.<QuickSelectData>absent());
        }

        /**
         * Worksheet must be non-null. Returns null when the shorthand form has no slot for this
         * page.
         */
        private static String getFieldTextForShorthandDoseSlot(
                final int page,
                final PrescriptionLine line,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec) {
            
            // The regimen's unit takes precedence; the line's unit is used only when no regimen is
            // being edited.
            final UnitCode unitCode = (regimen != null ? regimen.getDosageUnitCode() : line.getDosageUnitCode());
            final DosageRegimenShorthandForm.Slot slot = worksheet.getShorthandForm().getSlot(page);
            return (slot == null ? null : slot.getDisplayString(unitCode,
                    false,
                    false,
                    false,
                    false,
                    page,
                    lec.kb, lec.locale));
        }

        /**
         * The candidate id is the position that createCandidateListForShorthandDoseSlot gave the
         * dosage in defaultDosages. Only text candidates reach here; the action candidate's id is
         * a drawable resource id and is sent to doCandidateAction instead.
         */
        private static void applyCandidateForShorthandDoseSlot(
                final int page,
                final CandidateList.Candidate candidate,
                final Edit edit,
                final PrescriptionLineEditorController lec) {

            final Integer dbDoseFormId = lec.line.getDBDoseFormId();
            // With no dose form on the line there is nothing to index, so the edit is left
            // untouched.
            if (dbDoseFormId == null)
                return;

            final MedicationsDatabase.DoseForm doseForm = lec.medicationsDatabase.getDoseForm(dbDoseFormId);
            final int index = Integer.parseInt(candidate.id);
            final MedicationsDatabase.DoseForm.DefaultDosage defaultDosage = doseForm.defaultDosages.get(index);

            edit.updateShorthandDoseSlotDosage(page, defaultDosage);
        }

        /**
         * Builds the consumer that runs when the user picks a candidate from the list.
         */
        private static Consumer<CandidateList.Candidate> createCandidateSelectionConsumer(
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {
            return new Consumer<CandidateList.Candidate>() {
                @Override
                public void accept(CandidateList.Candidate candidate) throws Exception {
                    // Actions bypass applyRegimenOrLineEdit and processChangeSet entirely; the
                    // field's doCandidateAction must apply any change itself.
                    if (candidate.isAction) {
                        editingField.doCandidateAction(candidate, regimen, worksheet, lec);
                    } else {
                        // A value candidate is applied inside an Edit, and the resulting ChangeSet
                        // is processed right away.
                        lec.processChangeSet(
                                lec.applyRegimenOrLineEdit(regimen, worksheet, new Function<Edit, Null>() {
                                    @Override
                                    public Null apply(Edit edit) {
                                        editingField.applyCandidate(candidate, edit, lec);
                                        return Null.INSTANCE;
                                    }
                                }),
                                false
                        );
                    }
                }
            };
        }

        /**
         * Always yields a present list. When the dose form or database is missing, the list holds
         * only the action candidate.
         */
        private static Single<Optional<CandidateList>> createCandidateListForShorthandDoseSlot(
                final int page,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {

            // fromCallable defers the dose-form lookup until subscription, so the database is read
            // then, not when the Single is built.
            return Single.fromCallable(new Callable<Optional<CandidateList>>() {
                @Override
                public Optional<CandidateList> call() throws Exception {
                    final Integer dbDoseFormId = lec.line.getDBDoseFormId();

                    List<CandidateList.Candidate> candidates = new ArrayList<>();

                    // The action candidate is always first, so dosage candidates begin at list
                    // position 1 while their ids still start at "0".
                    candidates.add(CandidateList.Candidate.forAction(
                            String.valueOf(R.drawable.ic_iso_white_24dp),
                            R.drawable.ic_iso_white_24dp,
                            editingField));

                    if (dbDoseFormId != null && lec.medicationsDatabase != null) {
                        final MedicationsDatabase.DoseForm doseForm = lec.medicationsDatabase.getDoseForm(dbDoseFormId);
                        if (doseForm.defaultDosages != null) {
                            int index = 0;
                            for (MedicationsDatabase.DoseForm.DefaultDosage defaultDosage : doseForm.defaultDosages) {
                                // The id is the dosage's index within defaultDosages, which
                                // applyCandidateForShorthandDoseSlot parses back with
                                // Integer.parseInt.
                                candidates.add(CandidateList.Candidate.forText(
                                        String.valueOf(index),
                                        doseForm.getDefaultDosageDisplayString(defaultDosage, lec.kb, lec.locale),
                                        editingField));
                                index++;
                            }
                        }
                    }

                    return Optional.of(new CandidateList(
                            candidates,
                            createCandidateSelectionConsumer(regimen, worksheet, lec, editingField)));
                }
            });
        }

        /**
         * Searches favourite signa instructions for this dose slot's instruction text.
         */
        private static Single<Optional<QuickSelectData>> createQuickSelectDataForShorthandDoseSlotInstruction(
                final int page,
                final List<String> words,
                final boolean showOnEmptyWords,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {
            
            final boolean allWordsAreEmpty = Utils.areAllElementsBlank(words);
            // This equals showOnEmptyWords == allWordsAreEmpty. With showOnEmptyWords the search
            // runs only for blank input; otherwise it runs only when some word is non-blank.
            if ((showOnEmptyWords && allWordsAreEmpty) || (!showOnEmptyWords && !allWordsAreEmpty)) {
                return lec.favoritesDataSource
                        .searchSignaInstructions(
                                words,
                                true,
                                lec.prescriptionPadMetadataHelper.getCustomAdditionalInstructionsSelectPageSize(),
                                lec.medicalBusinessUri,
                                lec.userUri)
                        .map(PrescriptionLineEditorController.convertSignaInstructionsToQuickSelectDataItemsFunction)
                        .map(new Function<List<QuickSelectData.Item>, Optional<QuickSelectData>>() {
                            @Override
                            public Optional<QuickSelectData> apply(List<QuickSelectData.Item> items) {
                                // An empty search result gives absent, so no empty quick-select
                                // panel is shown.
                                if (items.isEmpty()) {
                                    return Optional.absent();
                                }
                                return Optional.of(new QuickSelectData(
                                        QuickSelectData.Type.MedicationFavorite,
                                        null,
                                        items,
                                        false,
                                        words,
                                        createQuickSelectDataItemSelectionConsumer(regimen, worksheet, lec, editingField),
                                        null));
                            }
                        });
            }

            return Single.just(Optional.<QuickSelectData>absent());
        }

        private static Consumer<QuickSelectData.Item> createQuickSelectDataItemSelectionConsumer(
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {
            return new Consumer<QuickSelectData.Item>() {
                @Override
                public void accept(QuickSelectData.Item item) throws Exception {
                    lec.processChangeSet(
                            lec.applyRegimenOrLineEdit(regimen, worksheet, new Function<Edit, Null>() {
                                @Override
                                public Null apply(Edit edit) {
                                    editingField.applyQuickSelectDataItem(item, edit, lec);
                                    return Null.INSTANCE;
                                }
                            }),
                            false);
                }
            };
        }

        /**
         * Applies a picked favourite as free text. It passes no standard-instruction uri, unlike
         * the candidate path below.
         */
        private static void applyQuickSelectDataItemForShorthandDoseSlotInstruction(
                final int page,
                final QuickSelectData.Item item,
                final Edit edit,
                final PrescriptionLineEditorController lec) {
            // The cast throws if the item was not built from a SignaInstruction.
            final SignaInstruction signaInstruction = (SignaInstruction)item.object;
            final String instructionText = signaInstruction.content.getDefaultTranslation();
            edit.updateShorthandDoseSlotInstruction(page, instructionText, null, instructionText);
        }

        /**
         * Yields absent when there is no medications database. Otherwise the list may be present
         * but empty once filtering is done.
         */
        private static Single<Optional<CandidateList>> createCandidateListForShorthandDoseSlotInstruction(
                final int page,
                final List<String> words,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {
            if (lec.medicationsDatabase == null) {
                return Single.just(Optional.<CandidateList>absent());
            }
            return lec.medicationsDatabase.searchStandardAdditionalInstructions(
                    words,
                    true,
                    false,
                    null)
                    .map(new Function<List<MedicationsDatabase.AdditionalInstructions>, List<MedicationsDatabase.AdditionalInstructions>>() {
                        @Override
                        public List<MedicationsDatabase.AdditionalInstructions> apply(List<MedicationsDatabase.AdditionalInstructions> additionalInstructions) throws Exception {
                            List<Uri> alreadyPresentAdditionalInstructionsUris = new ArrayList<>();

                            // Slot pages run from 1 to 4. For example, editing page 2 excludes the
                            // uris already used on pages 1, 3 and 4.
                            for (int i = 1; i <= 4; ++i) {
                                if (i != page) { // Instructions already used on the other slots are not offered again
                                    alreadyPresentAdditionalInstructionsUris.addAll(worksheet.getStandardAdditionalInstructions(i));
                                }
                            }

                            // Keeps the search order and compares entries by uri through
                            // Uri.equals.
                            final List<MedicationsDatabase.AdditionalInstructions> filteredAdditionalInstructions = new ArrayList<>(additionalInstructions.size());
                            for (MedicationsDatabase.AdditionalInstructions ai : additionalInstructions) {
                                if (!alreadyPresentAdditionalInstructionsUris.contains(ai.uri)) {
                                    filteredAdditionalInstructions.add(ai);
                                }
                            }

                            return filteredAdditionalInstructions;
                        }
                    })
                    .map(convertAdditionalInstructionsToCandidatesFunction)
                    .map(new Function<List<CandidateList.Candidate>, Optional<CandidateList>>() {
                        @Override
                        public Optional<CandidateList> apply(List<CandidateList.Candidate> candidates) {
                            return Optional.<CandidateList>of(new CandidateList(
                                    candidates,
                                    createCandidateSelectionConsumer(regimen, worksheet, lec, editingField)));
                        }
                    });
        }

        /**
         * Applies a standard instruction by display name and uri, leaving the last argument null.
         * The quick-select path fills the last argument and leaves the uri null instead.
         */
        private static void applyCandidateForShorthandDoseSlotInstruction(
                final int page,
                final CandidateList.Candidate candidate,
                final Edit edit,
                final PrescriptionLineEditorController lec) {
            // The cast throws if the candidate's userData is not an AdditionalInstructions.
            final MedicationsDatabase.AdditionalInstructions ai = (MedicationsDatabase.AdditionalInstructions)candidate.userData;
            edit.updateShorthandDoseSlotInstruction(page, ai.displayName, ai.uri, null);
        }

        private static String getFieldTextForShorthandDoseSlotInstruction(
                final int page,
                final PrescriptionLine line,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec) {

            // Returns null when the shorthand form has no slot for this page.
            final DosageRegimenShorthandForm.Slot slot = worksheet.getShorthandForm().getSlot(page);
            return (slot == null ? null : slot.getDisplayStringForInstructions(
                    false,
                    false,
                    false,
                    page,
                    lec.kb));
        }
    }
}
