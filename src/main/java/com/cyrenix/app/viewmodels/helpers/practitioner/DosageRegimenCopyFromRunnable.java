/*
 * Defers a DosageRegimen copy notification. The constructor captures the target regimen, its
 * delegate and nine booleans that record which parts of the copy changed. run then hands all of
 * them, unchanged, to regimen.notifyDelegateOfCopy on whatever thread executes the runnable. Every
 * field is final, so the captured references and flags cannot be reassigned between creation and
 * execution.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

/**
 * Holds a regimen, a delegate and the nine change flags of copyFrom, so the copy's notifications
 * can run later, for example when posted to another thread.
 */
public final class DosageRegimenCopyFromRunnable implements Runnable {
    /**
     * The same regimen reference the caller passed in, not a copy; run calls notifyDelegateOfCopy
     * on it.
     */
    public final DosageRegimen regimen;
    /**
     * Stored as given and not checked for null here; it is forwarded untouched to
     * notifyDelegateOfCopy.
     */
    public final DosageRegimen.Delegate delegate;
    public final boolean fieldSemanticContentChangedDosage;
    public final boolean fieldSemanticContentChangedFrequency;
    /**
     * The only flag about storage format rather than semantic content; it sits between the
     * frequency and duration flags in both the constructor and the call in run.
     */
    public final boolean fieldInStorageFormatChangedFrequencyStandard;
    public final boolean fieldSemanticContentChangedDuration;
    public final boolean fieldSemanticContentChangedAuxInfo;
    public final boolean fieldSemanticContentChangedAdditionalAuxInfo;
    public final boolean fieldSemanticContentChangedDoses;
    public final boolean fieldSemanticContentChangedAdditionalSubregimens;
    /**
     * Unlike the other flags, this one records that the number of subregimens changed, not their
     * content.
     */
    public final boolean fieldCountChangedSubregimens;

    /**
     * Assigns each argument to the field of the same name with no validation, so construction
     * itself cannot fail.
     */
    public DosageRegimenCopyFromRunnable(DosageRegimen regimen, DosageRegimen.Delegate delegate, boolean fieldSemanticContentChangedDosage, boolean fieldSemanticContentChangedFrequency, boolean fieldInStorageFormatChangedFrequencyStandard, boolean fieldSemanticContentChangedDuration, boolean fieldSemanticContentChangedAuxInfo, boolean fieldSemanticContentChangedAdditionalAuxInfo, boolean fieldSemanticContentChangedDoses, boolean fieldSemanticContentChangedAdditionalSubregimens, boolean fieldCountChangedSubregimens) {
        this.regimen = regimen;
        this.delegate = delegate;
        this.fieldSemanticContentChangedDosage = fieldSemanticContentChangedDosage;
        this.fieldSemanticContentChangedFrequency = fieldSemanticContentChangedFrequency;
        this.fieldInStorageFormatChangedFrequencyStandard = fieldInStorageFormatChangedFrequencyStandard;
        this.fieldSemanticContentChangedDuration = fieldSemanticContentChangedDuration;
        this.fieldSemanticContentChangedAuxInfo = fieldSemanticContentChangedAuxInfo;
        this.fieldSemanticContentChangedAdditionalAuxInfo = fieldSemanticContentChangedAdditionalAuxInfo;
        this.fieldSemanticContentChangedDoses = fieldSemanticContentChangedDoses;
        this.fieldSemanticContentChangedAdditionalSubregimens = fieldSemanticContentChangedAdditionalSubregimens;
        this.fieldCountChangedSubregimens = fieldCountChangedSubregimens;
    }

    /**
     * Nothing stops run from being invoked more than once; each invocation repeats the same
     * notification with the same flags.
     */
    @Override
    public final void run() {
        // The change flags are passed in constructor order. Swapping two still compiles, so the
        // order must match the parameters of DosageRegimen.notifyDelegateOfCopy.
        this.regimen.notifyDelegateOfCopy(this.delegate, this.fieldSemanticContentChangedDosage, this.fieldSemanticContentChangedFrequency, this.fieldInStorageFormatChangedFrequencyStandard, this.fieldSemanticContentChangedDuration, this.fieldSemanticContentChangedAuxInfo, this.fieldSemanticContentChangedAdditionalAuxInfo, this.fieldSemanticContentChangedDoses, this.fieldSemanticContentChangedAdditionalSubregimens, this.fieldCountChangedSubregimens);
    }
}
