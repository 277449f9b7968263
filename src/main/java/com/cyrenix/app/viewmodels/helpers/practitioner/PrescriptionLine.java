/*
 * Keeps one editable prescription line and tells registered Delegate listeners about each edit.
 * Every overriding setter first works out whether the new value differs from the stored one, then
 * stores it through the base setter, then calls the matching callback on each delegate. Delivery
 * is direct, or posted to the Handler the delegate returns. resolveDatabaseObjects and the
 * ensureDBMedicationLoaded pair fill database ids and a cached medication record from a
 * MedicationsDatabase. Additional regimens and subregimens are kept as DosageRegimen objects with
 * sequential counts. A saved digest and favorite URI track whether the line still matches a stored
 * favorite, and all four extra fields travel through the Parcel after the base state.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;

import io.reactivex.Completable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Beyond the base fields, instances hold a delegate list that is never copied or parcelled, plus
 * four extra fields that are parcelled and copied only between PrescriptionLine objects.
 */
public class PrescriptionLine
        extends IPrescriptionLine.Default
        implements DosageRegimenSettable
{
    /**
     * Starts with an empty delegate list and every extra field at its default. CopyHelpers and the
     * clearing path of setMedication build lines through this before copying into them.
     */
    PrescriptionLine() { }

    /**
     * Reached only through CREATOR. The base state is read first, then the four extra fields in
     * exactly the order writeToParcel writes them. Reordering either side alone would shift every
     * later read onto the wrong value.
     */
    private PrescriptionLine(Parcel src)
    {
        super(src);

        // readParcelable needs a class loader that can find the concrete Parcelable class, so each
        // read names the loader of the type it expects.
        this.dbMedication = src.readParcelable(MedicationsDatabase.Medication.class.getClassLoader());
        this.favoriteUri = src.readParcelable(Uri.class.getClassLoader());
        this.savedSHA1 = src.readString();
        // Must stay paired with the writeParcelBoolean call at the end of writeToParcel, since
        // both sides have to agree on how the flag is encoded.
        this.advancedMode = Utils.readParcelBoolean(src);
    }

    /**
     * No delegate can be registered yet, so the copy notifies nobody. Database objects are not
     * resolved here, and regimens keep whatever runtime type the source gave them.
     */
    public PrescriptionLine(IPrescriptionLine.Default lineToCopyFrom)
    {
        copyFrom(lineToCopyFrom);
    }

    ///region Copy

    public void copyFrom(IPrescriptionLine prescriptionLine, final MedicationsDatabase db)
    {
        // The plain copy runs first, so the resolution below works on the copied ids and
        // standards. With a database, resolveDatabaseObjects also converts the regimens. Without
        // one, regimens are still converted to DosageRegimen copies, but nothing is looked up.
        copyFrom(prescriptionLine);
        if (db != null)
            resolveDatabaseObjects(db);
        else
            ensureAdditionalRegimensAndSubregimensAreDosageRegimenInstances(null);
    }

    ///endregion

    @Override
    public void copyFrom(IPrescriptionLine prescriptionLine)
    {
        // Every change flag is computed before super.copyFrom. Afterwards the fields already hold
        // the source values, and each comparison would find them equal.
        boolean medicationChanged = !Utils.areObjectsEqual(prescriptionLine.getMedication(), this.medication, true);
        boolean doseFormChanged = !Utils.areObjectsEqual(prescriptionLine.getDoseForm(), this.doseForm, true);
        boolean strengthChanged = !Utils.areObjectsEqual(prescriptionLine.getStrength(), this.strength, true);
        boolean medicationGenericChanged = !Utils.areObjectsEqual(prescriptionLine.getMedicationGeneric(), this.medicationGeneric, true);
        boolean dosageChanged = !Utils.areStringsEqual(this.dosage, prescriptionLine.getDosage(), false, false, true);
        boolean routeChanged = !Utils.areObjectsEqual(this.route, prescriptionLine.getRoute(), true);
        boolean frequencyStandardChanged = !Utils.areObjectsEqual(this.frequencyStandard, prescriptionLine.getFrequencyStandard(), true);
        // A change to only the frequency standard also counts as a frequency change, so the
        // frequency callback reports both flags as true in that case.
        boolean frequencyChanged = !Utils.areObjectsEqual(this.frequency, prescriptionLine.getFrequency(), true) || frequencyStandardChanged;
        boolean durationChanged = !Utils.areObjectsEqual(this.duration, prescriptionLine.getDuration(), true);
        boolean auxInfoChanged = !Utils.areObjectsEqual(this.auxInfo, prescriptionLine.getAuxInfo(), true) || !Utils.areObjectsEqual(this.auxInfoStandardUri, prescriptionLine.getAuxInfoStandardUri(), true);
        boolean additionalAuxInfoChanged = !Utils.areListsEqual(this.additionalAuxInfo, prescriptionLine.getAdditionalAuxInfo(), true, false);
        // The stored doses list is turned into an array, with EMPTY_ARRAY as the typed template
        // for toArray, so it can be compared against the array the source returns. A null list
        // compares as null.
        boolean dosesUpdated = !Utils.areArraysEquals(this.doses != null ? this.doses.toArray(IDosageRegimen.Dose.EMPTY_ARRAY) : null, prescriptionLine.getDoses(), true, false);
        boolean quantityChanged = !Utils.areObjectsEqual(this.quantity, prescriptionLine.getQuantity(), true);
        boolean addlInstructionsChanged = !Utils.areObjectsEqual(this.addlInstr, prescriptionLine.getAdditionalInstructions(), true);
        boolean refillsChanged = !Utils.areObjectsEqual(this.refills, prescriptionLine.getRefills(), true);
        boolean noGenericsChanged = !Utils.areObjectsEqual(this.noGenerics, prescriptionLine.getNoGenerics(), true);
        boolean regimensUpdated = !Utils.areListsEqual(this.additionalRegimens, prescriptionLine.getAdditionalRegimens(), true, false);
        // Content and count are tracked apart. Replacing two regimens with two different ones
        // gives regimensUpdated true and regimenCountChanged false, and only the count flag
        // reaches the regimens callback.
        boolean regimenCountChanged = Utils.emptyListIfNull(this.additionalRegimens).size() != Utils.emptyListIfNull(prescriptionLine.getAdditionalRegimens()).size();
        boolean subregimensUpdated = !Utils.areListsEqual(this.additionalSubregimens, prescriptionLine.getAdditionalSubregimens(), true, false);
        boolean subregimenCountChanged = Utils.emptyListIfNull(this.additionalSubregimens).size() != Utils.emptyListIfNull(prescriptionLine.getAdditionalSubregimens()).size();
        // The listeners are taken aside while the base copy runs. Any overridden setter it reaches
        // then finds no delegates, so each delegate gets only the ordered batch of callbacks
        // below.
        List<Delegate> existingDelegates = new ArrayList<>(delegates);
        delegates.clear();

        super.copyFrom(prescriptionLine);
        // The line's own listeners come back. The source's delegates are never carried over,
        // because the private list is not part of the base copy.
        delegates.addAll(existingDelegates);
        // The four extra fields are only taken from another PrescriptionLine. Any other
        // IPrescriptionLine source leaves the old cached medication, favorite URI, saved digest
        // and advanced mode in place.
        if (prescriptionLine instanceof PrescriptionLine)
        {
            final PrescriptionLine  pxLine = (PrescriptionLine)prescriptionLine;
            dbMedication = pxLine.dbMedication;
            favoriteUri = pxLine.favoriteUri;
            savedSHA1 = pxLine.savedSHA1;
            // Advanced mode is derived, not copied. It becomes true when the source has at least
            // one additional regimen or subregimen, whatever the source's own flag was.
            advancedMode = (!Utils.isEmptyList(prescriptionLine.getAdditionalRegimens()) ||
                            !Utils.isEmptyList(prescriptionLine.getAdditionalSubregimens()));
       }

        ///region Notify Delegates
        for (final Delegate delegate : delegatesCopy())
        {
            // Asked once per delegate per copy. A non-null Handler makes the whole batch run later
            // as one posted runnable.
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                // The runnable captures the change flags as they were computed now, but reads the
                // fields when it runs. If the line is edited again before the handler runs, the
                // delegate sees the newer values paired with these older flags.
                postHandler.post(() -> {
                    delegate.onPrescriptionLineChanged(this);
                    delegate.onPrescriptionLineMedicationSet(this, medication, medicationChanged);
                    delegate.onPrescriptionLineDoseFormSet(this, doseForm, doseFormChanged);
                    delegate.onPrescriptionLineStrengthSet(this, strength, strengthChanged);
                    delegate.onPrescriptionLineMedicationGenericSet(this, medicationGeneric, medicationGenericChanged);
                    // The helper is given this one delegate and asks for its Handler again, so the
                    // dosage callbacks are posted once more and arrive after the rest of this
                    // runnable. When dosageChanged is true, the helper also sends another
                    // onPrescriptionLineChanged.
                    notifyDelegatesOnDosageChanged(dosageChanged, delegate);
                    delegate.onPrescriptionLineRouteSet(this, route, routeChanged);
                    delegate.onPrescriptionLineFrequencySet(this, frequency, frequencyStandard, frequencyChanged, frequencyStandardChanged);
                    notifyDelegatesOnDurationChanged(durationChanged, delegate);
                    delegate.onPrescriptionLineAuxInfoSet(this, auxInfo, auxInfoStandardUri, auxInfoChanged);
                    delegate.onPrescriptionLineAdditionalAuxInfoSet(this, additionalAuxInfo, additionalAuxInfoChanged);
                    // Like the dosage and duration helpers, this one can send an extra
                    // onPrescriptionLineChanged when its flag is true. One copy can therefore
                    // produce several change callbacks for the same delegate.
                    notifyDelegatesOnDosesUpdated(dosesUpdated, delegate);
                    delegate.onPrescriptionLineQuantitySet(this, quantity, quantityValue, quantityUnit, quantityUnitCode, quantityChanged);
                    delegate.onPrescriptionLineAdditionalInstructionsSet(this, addlInstr, addlInstructionsChanged);
                    delegate.onPrescriptionLineRefillsSet(this, refills, refillsChanged);
                    delegate.onPrescriptionLineNoGenericsSet(this, noGenerics, noGenericsChanged);
                    // Passing false for the changed argument stops the regimens helper from
                    // sending another onPrescriptionLineChanged. The callback at the start of the
                    // batch already covers it.
                    if (regimensUpdated)
                        notifyDelegatesOnRegimensUpdated(regimenCountChanged, false, delegate);
                    if (subregimensUpdated)
                        notifyDelegatesOnSubregimensUpdated(subregimenCountChanged, false, delegate);
                });
            }
            else
            {
                // Same sequence as the posted branch, run at once on the calling thread. The
                // helper calls for dosage, duration and doses still check this delegate's Handler
                // themselves.
                delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineMedicationSet(this, medication, medicationChanged);
                delegate.onPrescriptionLineDoseFormSet(this, doseForm, doseFormChanged);
                delegate.onPrescriptionLineStrengthSet(this, strength, strengthChanged);
                delegate.onPrescriptionLineMedicationGenericSet(this, medicationGeneric, medicationGenericChanged);
                notifyDelegatesOnDosageChanged(dosageChanged, delegate);
                delegate.onPrescriptionLineRouteSet(this, route, routeChanged);
                delegate.onPrescriptionLineFrequencySet(this, frequency, frequencyStandard, frequencyChanged, frequencyStandardChanged);
                notifyDelegatesOnDurationChanged(durationChanged, delegate);
                delegate.onPrescriptionLineAuxInfoSet(this, auxInfo, auxInfoStandardUri, auxInfoChanged);
                delegate.onPrescriptionLineAdditionalAuxInfoSet(this, additionalAuxInfo, additionalAuxInfoChanged);
                notifyDelegatesOnDosesUpdated(dosesUpdated, delegate);
                delegate.onPrescriptionLineQuantitySet(this, quantity, quantityValue, quantityUnit, quantityUnitCode, quantityChanged);
                delegate.onPrescriptionLineAdditionalInstructionsSet(this, addlInstr, addlInstructionsChanged);
                delegate.onPrescriptionLineRefillsSet(this, refills, refillsChanged);
                delegate.onPrescriptionLineNoGenericsSet(this, noGenerics, noGenericsChanged);
                if (regimensUpdated)
                    notifyDelegatesOnRegimensUpdated(regimenCountChanged, false, delegate);
                if (subregimensUpdated)
                    notifyDelegatesOnSubregimensUpdated(subregimenCountChanged, false, delegate);
            }
        }
        ///endregion
    }   //end copyFrom(IPrescriptionLine)

    /**
     * Delegates stay registered across a clear. Only the line's data and the four extra fields are
     * reset.
     */
    @Override
    public void clear()
    {
        // The base state is reset before the extra fields, so every callback below sees a fully
        // emptied line.
        super.clear();

        this.dbMedication = null;
        this.favoriteUri = null;
        this.savedSHA1 = null;
        this.advancedMode = false;

        ///region Notify Delegates
        for (final Delegate delegate : delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                // Two separate posts queue Cleared ahead of Changed on the delegate's handler,
                // matching the order of the direct branch.
                postHandler.post(() -> delegate.onPrescriptionLineCleared(this));
                postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
            }
            else
            {
                delegate.onPrescriptionLineCleared(this);
                delegate.onPrescriptionLineChanged(this);
            }
        }
        ///endregion
    }

    /**
     * Loads the cached medication for many lines with a single database query. Ids are collected
     * from lines that have one, fetched together, mapped by id, and assigned back. Lines whose id
     * the query did not return keep their previous cached record. Unlike the single-line version,
     * a record that already matches is reloaded anyway.
     */
    public static void ensureDBMedicationsLoaded(List<PrescriptionLine>    lines, MedicationsDatabase db)
    {
        List<Integer>   medicationIds = new ArrayList<>();
        for (PrescriptionLine   line: lines)
        {
            if (line.dbMedicationId != null)
                medicationIds.add(line.dbMedicationId);
        }
        // When no line has an id, the method returns before querying, so an empty list or all-null
        // ids costs no database call.
        if (medicationIds.isEmpty())
            return;

        List<MedicationsDatabase.Medication> medications = db.fetchMedicationsForIds(
                medicationIds, true, true
        );
        if (medications == null || medications.isEmpty())
            return;

        // If two lines share an id, the list holds it twice. A repeated record in the result
        // overwrites the earlier map entry, and both lines get the same instance.
        Map<Integer, MedicationsDatabase.Medication>    medicationsById = new HashMap<>();
        for (MedicationsDatabase.Medication medication: medications)
            medicationsById.put(medication.id, medication);
        for (PrescriptionLine line: lines)
        {
            if (line.dbMedicationId == null)
                continue;
            if (medicationsById.containsKey(line.dbMedicationId))
                line.dbMedication = medicationsById.get(line.dbMedicationId);
        }
    }

    /**
     * Skips the query when there is no id, or when the cached record already has the same id. For
     * example, id 7 with a cached record whose id is 7 returns at once, while id 7 with a record
     * of id 3 fetches again.
     */
    public void ensureDBMedicationLoaded(MedicationsDatabase db)
    {
        if (this.dbMedicationId == null ||
            (this.dbMedication != null && this.dbMedicationId.equals(this.dbMedication.id)))
        {
            return;
        }

        List<MedicationsDatabase.Medication> medications = db.fetchMedicationsForIds(
                Collections.singleton(this.dbMedicationId), true, true
        );
        if (medications == null || medications.isEmpty())
            return;

        // Only the first result is used. An empty or null result leaves the earlier cached record,
        // even a mismatched one, in place.
        this.dbMedication = medications.get(0);
    }

    public boolean isDelegateRegistered(Delegate objectToCheck)
    {
        // A null argument is answered without touching the list, so the check never asks the list
        // about null.
        if (objectToCheck == null)
            return false;

        return delegates.contains(objectToCheck);
    }

    /**
     * Checks only the text and numeric fields a user fills in. Refills, the no-generics flag,
     * doses, regimens, the standard codes and the extra fields are not looked at, so a line with
     * only refills set still counts as empty.
     */
    public boolean isEmpty()
    {
        return this.medication == null &&
               this.doseForm == null &&
               this.strength == null && this.strengthValue == null &&
               this.medicationGeneric == null &&
               this.dosage == null && this.dosageValue == null &&
               this.route == null &&
               this.frequency == null &&
               this.duration == null && this.durationValue == null &&
               this.auxInfo == null && this.auxInfoStandardUri == null &&
               Utils.isEmptyList(this.additionalAuxInfo) &&
               this.quantity == null && this.quantityValue == null &&
               this.addlInstr == null;
    }

    public MedicationsDatabase.Medication getDBMedication()
    {
        return this.dbMedication;
    }

    /**
     * Lazily loads the cached records of both lines through ensureDBMedicationLoaded, which can
     * change both objects. It returns an empty list when the other line is null or either record
     * cannot be found.
     */
    public List<MedicationsDatabase.MedicationComponent> getMedicationComponentsSharedWith(
            final PrescriptionLine otherLine, final MedicationsDatabase db
    ) {
        if (otherLine == null)
            return Collections.emptyList();

        otherLine.ensureDBMedicationLoaded(db);
        ensureDBMedicationLoaded(db);
        if (this.dbMedication == null || otherLine.dbMedication == null)
            return Collections.emptyList();

        return this.dbMedication.getCommonComponentsWith(otherLine.dbMedication);
    }

    /**
     * Registration is idempotent, and the delegate's place in the list sets its place in every
     * notification loop.
     */
    public void registerDelegate(Delegate objectToRegister)
    {
        if (delegates.contains(objectToRegister))
            return;

        delegates.add(objectToRegister);
    }

    /**
     * Reports a change to the doses every time, without comparing, because a dose has just been
     * appended.
     */
    @Override
    public PrescriptionLine addDose(IDosageRegimen.Dose.Default dose)
    {
        super.addDose(dose);
        notifyDelegatesOnDosesUpdated(true, null);
        return this;
    }

    /**
     * Creates the list on first use. The new regimen's count is one past the current size: with
     * two regimens present, the new one gets 3. The raw cast is needed because the field is a
     * wildcard-typed list that cannot accept an add.
     */
    public DosageRegimen addRegimen()
    {
        if (this.additionalRegimens == null)
            this.additionalRegimens = new ArrayList<>();

        DosageRegimen newRegimen = new DosageRegimen(additionalRegimens.size() + 1);  //the count is just sequential
        ((List) additionalRegimens).add(newRegimen);
        // Both flags are true: the count grew by one and the content differs, so delegates also
        // get onPrescriptionLineChanged.
        notifyDelegatesOnRegimensUpdated(true, true, null);
        return newRegimen;
    }

    @Override
    public DosageRegimen addSubregimen()
    {
        if (this.additionalSubregimens == null)
            this.additionalSubregimens = new ArrayList<>();

        // Numbered the same way as addRegimen, but within the subregimen list, which has its own
        // counts starting at 1.
        DosageRegimen newSubregimen = new DosageRegimen(additionalSubregimens.size() + 1);   //the count is just sequential
        ((List) additionalSubregimens).add(newSubregimen);
        notifyDelegatesOnSubregimensUpdated(true, true, null);
        return newSubregimen;
    }

    public Uri getFavoriteUri()
    {
        return this.favoriteUri;
    }

    public boolean isSHA1Changed()
    {
        // Recomputes the digest each call and compares it with the one stored by saveSHA1,
        // resolveFavorite's caller or a copy. Any edit that changes the digest shows as changed
        // until saveSHA1 runs again.
        return !Utils.areStringsEqual(this.savedSHA1, toSHA1(), false, false, false);
    }

    public boolean isAdvancedMode()
    {

        // Not kept in sync by the regimen setters. It changes only in copyFrom, clear, the Parcel
        // constructor or setAdvancedMode.
        return advancedMode;
    }

    public void removeRegimen(DosageRegimen regimenToRemove)
    {
        if (this.additionalRegimens == null)
            return;
        // A regimen that is not in the list gives -1, which the index overload drops without
        // notifying anyone.
        int index = this.additionalRegimens.indexOf(regimenToRemove);
        removeRegimen(index);
    }

    public void removeRegimen(int index)
    {
        if (this.additionalRegimens == null)
            return;
        // Out-of-range indexes are ignored, and no callback fires.
        if (index < 0 || index >= this.additionalRegimens.size())
            return;

        this.additionalRegimens.remove(index);
        // Removing the last regimen sets the field back to null instead of leaving an empty list,
        // which matches the state before addRegimen first created it.
        if (this.additionalRegimens.isEmpty())
            additionalRegimens = null;
        else
        {   //update the counts
            // Renumbers the survivors from 1. With counts 1, 2 and 3, removing index 0 leaves
            // counts 1 and 2. The cast requires every element to be a DosageRegimen, as addRegimen
            // and the conversion helper ensure.
            int substitutionNumber = 0;
            for (IDosageRegimen regimen: this.additionalRegimens)
                ((DosageRegimen)regimen).count = ++substitutionNumber;
        }
        notifyDelegatesOnRegimensUpdated(true, true, null);
    }

    @Override
    public void removeSubregimen(DosageRegimen regimenToRemove)
    {
        if (this.additionalSubregimens == null)
            return;
        int index = this.additionalSubregimens.indexOf(regimenToRemove);
        removeSubregimen(index);
    }

    @Override
    public void removeSubregimen(int index)
    {
        // Mirrors removeRegimen on the subregimen list, with the same null and out-of-range
        // checks.
        if (this.additionalSubregimens == null)
            return;

        if (index < 0 || index >= this.additionalSubregimens.size())
            return;

        this.additionalSubregimens.remove(index);
        if (this.additionalSubregimens.isEmpty())
            additionalSubregimens = null;
        else
        {   //update the counts
            // Subregimen counts are renumbered from 1 independently of the regimen counts.
            int substitutionNumber = 0;
            for (IDosageRegimen regimen: this.additionalSubregimens)
                ((DosageRegimen)regimen).count = ++substitutionNumber;
        }
        notifyDelegatesOnSubregimensUpdated(true, true, null);
    }

    public void resolveDatabaseObjects(MedicationsDatabase  db)
    {
        // Regimens are converted and resolved first, then the cached medication is loaded by id.
        // Text-based matching below only runs when no id exists yet.
        ensureAdditionalRegimensAndSubregimensAreDosageRegimenInstances(db);
        ensureDBMedicationLoaded(db);

        // Only when no id is known yet is the medication looked up by its display text. A
        // successful lookup also sets the id, so later calls take the id path.
        if (this.dbMedicationId == null && this.medication != null)
        {
            this.dbMedication = db.getMedication(this.medication, true);
            if (this.dbMedication != null)
            {
                this.dbMedicationId = this.dbMedication.id;
                // Dose form and strength matching against the new medication only happens when a
                // dose form standard is present.
                if (this.doseFormStandard != null)
                {
                    List<Integer>   doseFormIds = this.dbMedication.getDoseFormIds();
                    if (doseFormIds != null && !doseFormIds.isEmpty())
                    {
                        // The first dose form whose vocabulary term equals the line's standard
                        // wins. Later matching ids are ignored.
                        for (Integer doseFormId: doseFormIds)
                        {
                            MedicationsDatabase.DoseForm    doseFormInstance = db.getDoseForm(doseFormId);
                            if (doseFormInstance != null &&
                                Utils.areStringsEqual(doseFormInstance.vocabularyTerm, this.doseFormStandard, false, false, false))
                            {
                                this.dbDoseFormId = doseFormId;
                                break;
                            }
                        }
                    }
                    //match the strength against those of the resolved dose form
                    if (this.dbDoseFormId != null && (this.strength != null || this.strengthValue != null))
                    {
                        List<Integer>    strengthIds = this.dbMedication.getStrengthIds(this.dbDoseFormId);
                        if (strengthIds != null && !strengthIds.isEmpty())
                        {
                            for (Integer strengthId: strengthIds)
                            {
                                // This local strength hides the field of the same name. The field
                                // is read below through this.strength.
                                MedicationsDatabase.Strength    strength = this.dbMedication.getStrength(this.dbDoseFormId, strengthId);
                                if (null == strength)
                                    continue;
                                // A database strength matches when both the numeric value and unit
                                // code are equal, or when its string form equals the line's
                                // strength text.
                                if ((Utils.areObjectsEqual(this.strengthValue, strength.decimalValue, true) && Utils.areObjectsEqual(this.strengthUnitCode, strength.unitCode, true)) ||
                                    Utils.areObjectsEqual(this.strength, strength.stringValue, true))
                                {
                                    this.dbStrengthId = strength.id;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Also reached when a medication was resolved but none of its dose forms matched. The dose
        // form is then looked up by the standard alone.
        if (this.dbDoseFormId == null && this.doseFormStandard != null)
        {
            final MedicationsDatabase.DoseForm  doseForm = db.getDoseFormStandard(this.doseFormStandard);
            if (doseForm != null)
                this.dbDoseFormId = doseForm.id;
        }
        if (this.dbRouteId == null && this.routeStandard != null)
        {
            final MedicationsDatabase.Route route = db.getRoute(this.routeStandard);
            if (route != null)
                this.dbRouteId = route.id;
        }
        // The frequency is kept as its abbreviation, not as a numeric id like the route and dose
        // form.
        if (this.dbFrequencyAbbr == null && this.frequencyStandard != null)
        {
            final MedicationsDatabase.Frequency frequency = db.getFrequencyStandard(this.frequencyStandard);
            if (frequency != null)
                this.dbFrequencyAbbr = frequency.abbreviation;
        }
        // Route text is only replaced when the line already has some. The database display name is
        // taken by id if known, otherwise by standard. If neither lookup finds a route, the text
        // stays as it was.
        if (this.route != null)
        {
            if (this.dbRouteId != null)
            {
                final MedicationsDatabase.Route route = db.getRoute(this.dbRouteId);
                if (route != null)
                    this.route = route.displayName;
            }
            else if (this.routeStandard != null)
            {
                final MedicationsDatabase.Route     route = db.getRoute(this.routeStandard);
                if (route != null)
                    this.route = route.displayName;
            }
        }
    }

    @Override
    public Pair<UnitCode, CountableNoun> resolveDosageUnitCode(MedicationsDatabase db)
    {
        // Resolution order: the helper's answer for the line itself, then the first regimen with a
        // unit code, then the medication's dose form override, then the dose form's own kind, then
        // the strength's unit code, and finally null.
        Pair<UnitCode, CountableNoun>  pair = PrescriptionLineHelper.resolveDosageUnitCode(this);
        if (pair != null)
            return pair;

        List regimens = getAdditionalRegimens();
        if (!Utils.isEmptyList(regimens))
        {
            for (IDosageRegimen regimen: (List<IDosageRegimen>) regimens)
            {
                // Regimens are scanned in list order. The first non-null unit code is returned,
                // together with a noun built from that regimen's unit text.
                if (regimen.getDosageUnitCode() != null)
                    return Pair.with(regimen.getDosageUnitCode(), CountableNoun.fromString(regimen.getDosageUnit()));
            }
        }

        Pair<MedicationsDatabase.DoseForm, MedicationsDatabase.Medication.DoseFormOverrideData> tuple = PrescriptionLineHelper.resolveDoseFormAndMedicationDoseFormOverride(db, this);
        MedicationsDatabase.Medication.DoseFormOverrideData overrideData =
                tuple != null ? tuple.getValue1() : null;
        // Override data wins over the dose form itself, but only when it carries a unit code.
        if (overrideData != null && overrideData.unitCode != null)
            return Pair.with(overrideData.unitCode, overrideData.countableNoun);
        else
        {
            MedicationsDatabase.DoseForm    doseForm = tuple != null ? tuple.getValue0() : null;
            if (doseForm != null)
            {
                // A countable form returns C62 with its noun and is checked before the solution
                // case. A solution falls back to MLT when it has no unit code of its own, and
                // returns no noun.
                if (doseForm.isCountable)
                    return Pair.with(UnitCode.C62, doseForm.countableNoun);
                else if (doseForm.isSolution)
                    return Pair.with(
                            Utils.defaultValue(doseForm.unitCode, UnitCode.MLT), null
                    );
            }
        }

        // The last fallback uses the strength's unit with no noun. Null means no source gave a
        // unit.
        if (getStrengthUnitCode() != null)
            return Pair.with(getStrengthUnitCode(), null);
        return null;
     }

    public MedicationsDatabase.DoseForm resolveDoseForm(MedicationsDatabase db)
    {
        // The database id is preferred over the standard. Null is returned when neither is set,
        // without calling the database.
        if (getDBDoseFormId() != null)
            return db.getDoseForm(getDBDoseFormId());
        else if (getDoseFormStandard() != null)
            return db.getDoseFormStandard(getDoseFormStandard());
        return null;
    }

    public Completable resolveFavorite(final FavoritesDataSource dataSource, final Uri scriptUri)
    {
        // The digest is computed when this method is called, not on subscription, and nothing is
        // fetched until the Completable is subscribed. On success an empty optional clears
        // favoriteUri to null, and errors flow out through the Completable.
        return dataSource.fetchFavoriteUriForSHA1(toSHA1(), scriptUri)
                .doOnSuccess(optionalUri -> favoriteUri = optionalUri.orNull())
                .ignoreElement();
    }

    public PrescriptionLine saveSHA1()
    {
        // Stores the current digest as the baseline for isSHA1Changed, and returns this for
        // chaining.
        savedSHA1 = toSHA1();
        return this;
    }

    @Override
    public PrescriptionLine setAdditionalInstructions(final String additionalInstructions)
    {
        // The pattern used by every scalar setter here: compute the flag against the old value,
        // store through the base setter, then per delegate send onPrescriptionLineChanged only if
        // something changed, and always send the field's own callback.
        boolean addlInstructionsChanged = !Utils.areObjectsEqual(additionalInstructions, this.addlInstr, true);
        super.setAdditionalInstructions(additionalInstructions);
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (addlInstructionsChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                // Posted callbacks hand over the argument captured now, not the field as it is
                // when the runnable runs.
                postHandler.post(() -> delegate.onPrescriptionLineAdditionalInstructionsSet(this, additionalInstructions, addlInstructionsChanged));
            }
            else
            {
                if (addlInstructionsChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineAdditionalInstructionsSet(this, additionalInstructions, addlInstructionsChanged);
            }
        }
        return this;
    }

    @Override
    public PrescriptionLine setAdditionalRegimens(List<? extends IDosageRegimen.Default> value)
    {
        // Both flags are computed before storing. Delegates are only told when the contents
        // differ, and then with changed set so onPrescriptionLineChanged fires.
        boolean regimensChanged = !Utils.areListsEqual(this.additionalRegimens, value, true, false);
        boolean regimenCountChanged = Utils.emptyListIfNull(this.additionalRegimens).size() != Utils.emptyListIfNull(value).size();
        // The new list is stored as given. Elements are not turned into DosageRegimen objects and
        // counts are not renumbered here.
        super.setAdditionalRegimens(value);
        if (regimensChanged)
            notifyDelegatesOnRegimensUpdated(regimenCountChanged, true, null);
        return this;
    }

    @Override
    public PrescriptionLine setAdditionalSubregimens(List<? extends IDosageRegimen.Default> value)
    {
        boolean subregimensChanged = !Utils.areListsEqual(this.additionalSubregimens, value, true, false);
        boolean subregimenCountChanged = Utils.emptyListIfNull(this.additionalSubregimens).size() != Utils.emptyListIfNull(value).size();
        super.setAdditionalSubregimens(value);
        if (subregimensChanged)
            notifyDelegatesOnSubregimensUpdated(subregimenCountChanged, true, null);
        return this;
    }

    public void setAdvancedMode(boolean advancedMode)
    {
        // A plain assignment that no delegate hears about.
        this.advancedMode = advancedMode;
    }

    @Override
    public IPrescriptionLine.Default setAuxInfo(String auxInfo)
    {
        // The one-argument form clears the standard URI. Calling it on a line that has a URI drops
        // the URI and reports auxInfoChanged even if the text is the same.
        setAuxInfo(auxInfo, null);
        return this;
    }

    @Override
    public void setAuxInfo(final String auxInfo, final Uri auxInfoStandardUri)
    {
        // A change to either the text or the standard URI counts as an aux info change.
        boolean auxInfoChanged = !Utils.areObjectsEqual(auxInfo, this.auxInfo, true) || !Utils.areObjectsEqual(auxInfoStandardUri, this.auxInfoStandardUri, true);
        // The base setter is called directly. The one-argument override would call back into this
        // method and recurse forever.
        super.setAuxInfo(auxInfo);
        setAuxInfoStandardUri(auxInfoStandardUri);
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (auxInfoChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineAuxInfoSet(this, auxInfo, auxInfoStandardUri, auxInfoChanged));
            }
            else
            {
                if (auxInfoChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineAuxInfoSet(this, auxInfo, auxInfoStandardUri, auxInfoChanged);
            }
        }
    }

    @Override
    public void setAuxInfo(final String auxInfo,
                           final Uri auxInfoStandardUri,
                           final List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfo)
    {
        boolean auxInfoChanged = !Utils.areObjectsEqual(auxInfo, this.auxInfo, true) ||
                                 !Utils.areObjectsEqual(auxInfoStandardUri, this.auxInfoStandardUri, true);
        // The extra aux info list is compared separately. onPrescriptionLineChanged still fires
        // only once when either part differs.
        boolean additionalAuxInfoChanged = !Utils.areListsEqual(additionalAuxInfo, this.additionalAuxInfo, true, false);
        super.setAuxInfo(auxInfo);
        setAuxInfoStandardUri(auxInfoStandardUri);
        // Stored through the base setter so the overriding setAdditionalAuxInfo below does not
        // send a second round of callbacks.
        super.setAdditionalAuxInfo(additionalAuxInfo);
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (auxInfoChanged || additionalAuxInfoChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineAuxInfoSet(this, auxInfo, auxInfoStandardUri, auxInfoChanged));
                postHandler.post(() -> delegate.onPrescriptionLineAdditionalAuxInfoSet(this, additionalAuxInfo, additionalAuxInfoChanged));
            }
            else
            {
                if (auxInfoChanged || additionalAuxInfoChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineAuxInfoSet(this, auxInfo, auxInfoStandardUri, auxInfoChanged);
                delegate.onPrescriptionLineAdditionalAuxInfoSet(this, additionalAuxInfo, additionalAuxInfoChanged);
            }
        }
    }

    @Override
    public IPrescriptionLine.Default setAdditionalAuxInfo(List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfo)
    {
        // Compares the list with the same arguments used by the three-argument setAuxInfo.
        boolean additionalAuxInfoChanged = !Utils.areListsEqual(additionalAuxInfo, this.additionalAuxInfo, true, false);
        super.setAdditionalAuxInfo(additionalAuxInfo);
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (additionalAuxInfoChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineAdditionalAuxInfoSet(this, additionalAuxInfo, additionalAuxInfoChanged));
            }
            else
            {
                if (additionalAuxInfoChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineAdditionalAuxInfoSet(this, additionalAuxInfo, additionalAuxInfoChanged);
            }
        }
        return this;
    }

    @Override
    public void setDosage(String inputText,
                          MedicationsDatabase.DoseForm doseForm,
                          MedicationsDatabase.Medication.DoseFormOverrideData overrideData,
                          DisplayStringsKnowledgeBase knowledgeBase,
                          Locale displayLocale
    ) {
        // DosageRegimenHelper does the parsing and storing, and reports whether anything changed.
        // The result then goes to every delegate.
        boolean dosageChanged = DosageRegimenHelper.setDosage(this, inputText, doseForm, overrideData, knowledgeBase, displayLocale);
        notifyDelegatesOnDosageChanged(dosageChanged, null);
    }

    @Override
    public void setDosage(BigDecimal dosageValue,
                          UnitCode dosageUnitCode,
                          CountableNoun dosageUnit,
                          MedicationsDatabase.DoseForm doseForm,
                          MedicationsDatabase.Medication.DoseFormOverrideData overrideData,
                          DisplayStringsKnowledgeBase knowledgeBase,
                          Locale displayLocale
    ) {
        boolean dosageChanged = DosageRegimenHelper.setDosage(
                this, dosageValue, dosageUnitCode, dosageUnit, doseForm, overrideData, knowledgeBase, displayLocale
        );
        // Same flow as the text form, but it starts from a numeric value and unit code instead of
        // parsing input.
        notifyDelegatesOnDosageChanged(dosageChanged, null);
    }

    /**
     * Writes the four dosage fields through the base setters with no comparison and no callbacks.
     * A caller that needs delegates told must notify them itself.
     */
    @Override
    public void setDosageData(String displayText,
                              BigDecimal numericValue,
                              String unitText,
                              UnitCode unitCode
    ) {
        super.setDosage(displayText);
        super.setDosageValue(numericValue);
        super.setDosageUnit(unitText);
        super.setDosageUnitCode(unitCode);
    }

    @Override
    public PrescriptionLine setDose(IDosageRegimen.Dose.Default dose, int doseIndex)
    {
        // Compares with the dose already at that index. An index at or past the end compares with
        // null, so with 2 doses, index 2 counts as changed unless the new dose is also null.
        boolean dosesChanged = !Utils.areObjectsEqual(
                dose,
                (this.doses != null && this.doses.size() > doseIndex) ?
                         (IDosageRegimen.Dose) this.doses.get(doseIndex) : null,
                true
        );
        super.setDose(dose, doseIndex);
        notifyDelegatesOnDosesUpdated(dosesChanged, null);
        return this;
    }

    @Override
    public PrescriptionLine setDoses(List<IDosageRegimen.Dose.Default> doses)
    {
        // The whole list is compared with the same arguments used in copyFrom, but in the other
        // order.
        boolean dosesChanged = !Utils.areListsEqual(doses, this.doses, true, false);
        super.setDoses(doses);
        notifyDelegatesOnDosesUpdated(dosesChanged, null);
        return this;
    }

    public void setDoseForm(String value,
                            String standard,
                            Integer doseFormId
    ) {
        // Only the display text decides the change flag. A new standard or database id with the
        // same text updates the fields silently, apart from the dose form callback reporting
        // false.
        boolean doseFormChanged = !Utils.areObjectsEqual(value, this.doseForm, true);
        setDoseForm(value);
        setDoseFormStandard(standard);
        this.dbDoseFormId = doseFormId;
        // The qualifier is recomputed from the cached medication for the new id, or cleared when
        // either is missing. That means it depends on dbMedication being loaded first.
        if (this.dbMedication == null || this.dbDoseFormId == null)
            setDoseFormQualifier(null);
        else
            setDoseFormQualifier(this.dbMedication.getDoseFormQualifier(this.dbDoseFormId));
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (doseFormChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineDoseFormSet(this, value, doseFormChanged));
            }
            else
            {
                if (doseFormChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineDoseFormSet(this, value, doseFormChanged);
            }
        }
    }

    @Override
    public void setDuration(String inputText,
                            MedicationsDatabase.Duration duration,
                            DisplayStringsKnowledgeBase knowledgeBase
    ) {
        // The helper stores the duration and returns whether it changed, and the result is sent to
        // all delegates.
        boolean durationChanged = DosageRegimenHelper.setDuration(this, inputText, duration, knowledgeBase);
        notifyDelegatesOnDurationChanged(durationChanged, null);
    }

    @Override
    public void setDuration(String format, BigDecimal value, UnitCode unitCode, DisplayStringsKnowledgeBase knowledgeBase
    ) {
        boolean durationChanged = DosageRegimenHelper.setDuration(this, format, value, unitCode, knowledgeBase);
        notifyDelegatesOnDurationChanged(durationChanged, null);
    }

    public PrescriptionLine setFavoriteUri(final Uri favoriteUri)
    {
        // No delegate is told, and the saved digest is untouched.
        this.favoriteUri = favoriteUri;
        return this;
    }

    @Override
    public void setFrequency(String value,
                             String frequencyAbbr,
                             String frequencyStandard
    ) {
        // A change to the standard alone does not send onPrescriptionLineChanged. It only shows in
        // the standard flag of the frequency callback.
        boolean frequencyChanged = !Utils.areObjectsEqual(value, this.frequency, true);
        boolean frequencyStandardChanged = !Utils.areObjectsEqual(frequencyStandard, this.frequencyStandard, true);
        setFrequency(value);
        setFrequencyStandard(frequencyStandard);
        // The abbreviation is stored without comparison or notification, whatever it was before.
        this.dbFrequencyAbbr = frequencyAbbr;
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (frequencyChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineFrequencySet(this, value, frequencyStandard, frequencyChanged, frequencyStandardChanged));
            }
            else
            {
                if (frequencyChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineFrequencySet(this, value, frequencyStandard, frequencyChanged, frequencyStandardChanged);
            }
        }
    }

    public PrescriptionLine setMedication(String medicationText, MedicationsDatabase.Medication medication, boolean clearAllOtherFields)
    {
        // The line is rebuilt from a fresh line holding only the medication. copyFrom then resets
        // every other field, sends its full batch of callbacks, clears advanced mode, and takes
        // the fresh line's cached record and null favorite and digest.
        if (clearAllOtherFields)
        {   //copy the fields of a new, otherwise empty prescription line into this object
            PrescriptionLine emptyLine = new PrescriptionLine();
            emptyLine.setMedication(medicationText, medication, false);
            copyFrom(emptyLine);
        }
        else
        {
            // A change to either the typed text or the cached record counts as a medication
            // change.
            boolean medicationChanged = !Utils.areObjectsEqual(medicationText, this.medication, true) ||
                                        !Utils.areObjectsEqual(medication, this.dbMedication, true);
            super.setMedication(medicationText);
            this.dbMedication = medication;
            // The id follows the record, and it is cleared together with it.
            this.dbMedicationId = medication != null ? Integer.valueOf(medication.id) : null;
            for (Delegate delegate: delegatesCopy())
            {
                Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
                if (postHandler != null)
                {
                    if (clearAllOtherFields)
                        postHandler.post(() -> delegate.onPrescriptionLineFieldsReset(this));
                    if (medicationChanged)
                        postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                    postHandler.post(() -> delegate.onPrescriptionLineMedicationSet(this, medicationText, medicationChanged));
                }
                else
                {
                    if (clearAllOtherFields)
                        delegate.onPrescriptionLineFieldsReset(this);
                    if (medicationChanged)
                        delegate.onPrescriptionLineChanged(this);
                    delegate.onPrescriptionLineMedicationSet(this, medicationText, medicationChanged);
                }
            }
        }
        return this;
    }

    @Override
    public PrescriptionLine setMedicationGeneric(String medicationGeneric)
    {
        boolean medicationGenericChanged = !Utils.areObjectsEqual(medicationGeneric, this.medicationGeneric, true);
        super.setMedicationGeneric(medicationGeneric);
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (medicationGenericChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineMedicationGenericSet(this, medicationGeneric, medicationGenericChanged));
            }
            else
            {
                if (medicationGenericChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineMedicationGenericSet(this, medicationGeneric, medicationGenericChanged);
            }
        }
        return this;
    }

    @Override
    public PrescriptionLine setNoGenerics(Boolean noGenerics)
    {
        boolean noGenericsChanged = !Utils.areObjectsEqual(noGenerics, this.noGenerics, true);
        super.setNoGenerics(noGenerics);
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (noGenericsChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineNoGenericsSet(this, noGenerics, noGenericsChanged));
            }
            else
            {
                if (noGenericsChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineNoGenericsSet(this, noGenerics, noGenericsChanged);
            }
        }
        return this;
    }

    @Override
    public PrescriptionLine setQuantity(String value)
    {
        // Without a Context, no package type term is recovered from the text.
        return setQuantity(value, null);
    }

    public PrescriptionLine setQuantity(String value, Context ctx)
    {
        // Blank text becomes null, which skips parsing and clears all four quantity fields.
        value = Utils.nullIfBlank(value);
        BigDecimal quantityValue = null;
        UnitCode quantityUnitCode = null;
        String quantityUnit = null;
        if (value != null)
        {   //try to extract the numeric value and the quantity unit code from the text
            // When the text parses, a missing unit falls back to the dosage unit code. If the
            // result is still null or C62 and a Context is given, the package type term is taken
            // from the text. For example, parsed value 30 with no unit on a line whose dosage unit
            // is C62 ends as value 30, unit C62, with a recovered term.
            Triplet<BigDecimal, UnitCode, CountableNoun> triplet = UnitCode.parseValueAndUnitCode(value, false);
            if (triplet != null)
            {
                quantityValue = triplet.getValue0();
                quantityUnitCode = Utils.defaultValue(triplet.getValue1(), dosageUnitCode);
                if ((quantityUnitCode == null || quantityUnitCode == UnitCode.C62) && ctx != null)
                     quantityUnit = PrescriptionLineHelper.recoverPackageTypeTerm(value, ctx);
            }
        }
        return setQuantity(value, quantityValue, quantityUnit, quantityUnitCode);
    }

    public PrescriptionLine setQuantity(String value, BigDecimal quantityValue, String quantityUnit, UnitCode quantityUnitCode)
    {
        // A difference in any one of the text, value, unit or unit code makes the whole quantity
        // count as changed.
        boolean quantityChanged = !Utils.areObjectsEqual(this.quantity, value, true) ||
                !Utils.areObjectsEqual(this.quantityValue, quantityValue, true) ||
                !Utils.areObjectsEqual(this.quantityUnit, quantityUnit, true) ||
                !Utils.areObjectsEqual(this.quantityUnitCode, quantityUnitCode, true);
        super.setQuantity(value);
        setQuantityValue(quantityValue);
        setQuantityUnit(quantityUnit);
        setQuantityUnitCode(quantityUnitCode);
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (quantityChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                // The posted callback reads the four fields when it runs, so it reports the newest
                // quantity even if another edit follows first.
                postHandler.post(() -> delegate.onPrescriptionLineQuantitySet(this, this.quantity, this.quantityValue, this.quantityUnit, this.quantityUnitCode, quantityChanged));
            }
            else
            {
                if (quantityChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineQuantitySet(this, this.quantity, this.quantityValue, this.quantityUnit, this.quantityUnitCode, quantityChanged);
            }
        }
        return this;
    }

    @Override
    public PrescriptionLine setRefills(Integer numRefills)
    {
        boolean refillsChanged = !Utils.areObjectsEqual(numRefills, this.refills, true);
        super.setRefills(numRefills);
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (refillsChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineRefillsSet(this, numRefills, refillsChanged));
            }
            else
            {
                if (refillsChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineRefillsSet(this, numRefills, refillsChanged);
            }
        }
        return this;
    }

    public PrescriptionLine setRoute(String value, Integer dbRouteId, String routeStandard)
    {
        // As with the dose form, only the text decides the change flag. The id and standard are
        // stored without comparison.
        boolean routeChanged = !Utils.areObjectsEqual(value, this.route, true);
        setRoute(value);
        setRouteStandard(routeStandard);
        this.dbRouteId = dbRouteId;
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (routeChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineRouteSet(this, value, routeChanged));
            }
            else
            {
                if (routeChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineRouteSet(this, value, routeChanged);
            }
        }
        return this;
    }

    public PrescriptionLine setStrength(String value, Integer dbStrengthId, DisplayStringsKnowledgeBase knowledgeBase, Locale locale)
    {
        String strengthText = this.strength;
        BigDecimal strengthValue = null;
        UnitCode strengthUnitCode = null;
        value = Utils.nullIfBlank(value);
        // The database record is used only when the strength id, dose form id and cached
        // medication are all known. Typed text is not parsed in that case, even if the record is
        // not found.
        if (dbStrengthId != null && this.dbDoseFormId != null && this.dbMedication != null)
        {
            MedicationsDatabase.Strength strength = this.dbMedication.getStrength(this.dbDoseFormId, dbStrengthId);
            if (strength != null)
            {
                strengthValue = strength.decimalValue;
                strengthUnitCode = strength.unitCode;
            }
        }
        else if (value != null)
        {
            Triplet<BigDecimal, UnitCode, CountableNoun>    triplet = UnitCode.parseValueAndUnitCode(value, true);
            if (triplet != null)
            {
                strengthValue = triplet.getValue0();
                strengthUnitCode = triplet.getValue1();
           }
        }
        strengthText = value;
        // When both a value and a unit are known, the displayed text is rebuilt through
        // formatValue. Two inputs that format the same are therefore treated as no change.
        if (strengthValue != null && strengthUnitCode != null)
            strengthText = strengthUnitCode.formatValue(strengthValue, null, null, false, knowledgeBase, locale);
        boolean strengthChanged = !Utils.areObjectsEqual(strengthText, this.strength, true);
        setStrength(strengthText);
        setStrengthValue(strengthValue);
        setStrengthUnitCode(strengthUnitCode);
        // The id is stored even when the record lookup found nothing, which leaves the value and
        // unit code null.
        this.dbStrengthId = dbStrengthId;
        for (Delegate delegate: delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (strengthChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineStrengthSet(this, this.strength, strengthChanged));
            }
            else
            {
                if (strengthChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineStrengthSet(this, this.strength, strengthChanged);
            }
        }
        return this;
    }

    public String toSHA1()
    {
        // Every call recomputes the digest from the line's current state. Both saveSHA1 and
        // isSHA1Changed depend on this.
        return PrescriptionLineHelper.calculateSHA1(this);
    }

    @Override
    public String toString()
    {
        return toJson();
    }

    public void unregisterDelegate(Delegate objectToUnregister)
    {
        delegates.remove(objectToUnregister);
    }

    @Override
    public void writeToParcel(Parcel dst, int flags)
    {
        // The base state goes first and the extra fields follow, in the order the Parcel
        // constructor reads them. Delegates are not written, so an unparcelled line starts with
        // none.
        super.writeToParcel(dst, flags);

        dst.writeParcelable(dbMedication, flags);
        dst.writeParcelable(favoriteUri, flags);
        dst.writeString(savedSHA1);
        Utils.writeParcelBoolean(advancedMode, dst);
    }

    private List<Delegate>  delegatesCopy()
    {
        // Loops walk a snapshot, so a delegate can register or unregister others inside a callback
        // without disturbing the loop in progress. The snapshot cannot be modified.
        return Collections.unmodifiableList(new ArrayList<>(delegates));
    }

    //Replaces regimens and subregimens that aren't DosageRegimen instances with DosageRegimen copies
    private void ensureAdditionalRegimensAndSubregimensAreDosageRegimenInstances(MedicationsDatabase db)
    {
        // Existing DosageRegimen elements are kept as the same objects and resolved only when a
        // database is given. Their counts are not renumbered. Other elements are replaced by
        // copies numbered by position from 1, so the element at index 0 gets count 1.
        if (!Utils.isEmptyList(additionalRegimens))
        {
            int count = additionalRegimens.size();
            List<DosageRegimen> updatedRegimens = new ArrayList<>(count);

            for (int idx = 0; idx < count; ++idx)
            {
                IDosageRegimen  regimen = additionalRegimens.get(idx);
                if (regimen instanceof DosageRegimen)
                {
                    if (db != null)
                        ((DosageRegimen)regimen).resolveDatabaseObjects(db);
                    updatedRegimens.add((DosageRegimen)regimen);
                }
                else
                    updatedRegimens.add(DosageRegimen.CopyHelpers.copyOf(regimen, idx + 1, db));
            }
            // The field is replaced by a new list even when every element was already a
            // DosageRegimen.
            additionalRegimens = updatedRegimens;
        }
        if (!Utils.isEmptyList(additionalSubregimens))
        {
            int count = additionalSubregimens.size();
            List<DosageRegimen> updatedSubregimens = new ArrayList<>(count);

            for (int idx = 0; idx < count; ++idx)
            {
                IDosageRegimen  regimen = additionalSubregimens.get(idx);
                if (regimen instanceof DosageRegimen)
                {
                    if (db != null)
                        ((DosageRegimen)regimen).resolveDatabaseObjects(db);
                    updatedSubregimens.add((DosageRegimen)regimen);
                }
                else
                    updatedSubregimens.add(DosageRegimen.CopyHelpers.copyOf(regimen, idx + 1, db));
            }
            additionalSubregimens = updatedSubregimens;
        }
    }

    private void notifyDelegatesOnDosageChanged(boolean dosageChanged, Delegate onlyToDelegate)
    {
        // A non-null onlyToDelegate restricts delivery to that one delegate, as copyFrom needs.
        // Null means every registered delegate.
        for (final Delegate delegate: onlyToDelegate != null ?
                                      Collections.singletonList(onlyToDelegate) :
                                      delegatesCopy())
        {   //notify the delegate(s) that the Dosage has changed
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (dosageChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                // The dosage values are read when the runnable runs, not when it was posted.
                postHandler.post(() -> delegate.onPrescriptionLineDosageSet(this, this.dosage, this.dosageValue, this.dosageUnitCode, dosageChanged));
            }
            else
            {
                if (dosageChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineDosageSet(this, this.dosage, this.dosageValue, this.dosageUnitCode, dosageChanged);
            }
        }
    }

    private void notifyDelegatesOnDosesUpdated(boolean dosesChanged, Delegate onlyToDelegate)
    {
        for (final Delegate delegate: onlyToDelegate != null ?
                                      Collections.singletonList(onlyToDelegate) :
                                      delegatesCopy())
        {   //notify the delegate(s) that the Dose has changed
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (dosesChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                // getDoses is called when the callback runs, so a posted callback gets the doses
                // as they are at that moment.
                postHandler.post(() -> delegate.onPrescriptionLineDosesUpdated(this, this.getDoses(), dosesChanged));
            }
            else
            {
                if (dosesChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineDosesUpdated(this, this.getDoses(), dosesChanged);
            }
        }
    }

    private void notifyDelegatesOnDurationChanged(boolean durationChanged, Delegate onlyToDelegate)
    {
        for (final Delegate delegate: onlyToDelegate != null ?
                                      Collections.singletonList(onlyToDelegate) :
                                      delegatesCopy())
        {   //notify the delegate(s) that the Duration has changed
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (durationChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineDurationSet(this, this.duration, durationChanged));
            }
            else
            {
                if (durationChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineDurationSet(this, this.duration, durationChanged);
            }
        }
    }

    /**
     * regimenCountChanged is only passed on to the callback. regimensChanged decides whether
     * onPrescriptionLineChanged fires too, and copyFrom passes false for it.
     */
    private void notifyDelegatesOnRegimensUpdated(boolean regimenCountChanged, boolean regimensChanged, Delegate onlyToDelegate)
    {
        for (final Delegate delegate: onlyToDelegate != null ?
                                      Collections.singletonList(onlyToDelegate) :
                                      delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (regimensChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                // The raw cast lets the wildcard-typed regimen list be passed as the List of
                // DosageRegimen the callback declares.
                postHandler.post(() -> delegate.onPrescriptionLineRegimensUpdated(this, (List) this.getAdditionalRegimens(), regimenCountChanged));
            }
            else
            {
                if (regimensChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineRegimensUpdated(this, (List) this.getAdditionalRegimens(), regimenCountChanged);
            }
        }
    }

    /**
     * Same contract as the regimens helper, applied to the subregimen list.
     */
    private void notifyDelegatesOnSubregimensUpdated(boolean subregimenCountChanged, boolean regimensChanged, Delegate onlyToDelegate)
    {
        for (final Delegate delegate: onlyToDelegate != null ?
                                      Collections.singletonList(onlyToDelegate) :
                                      delegatesCopy())
        {
            Handler postHandler = delegate.postPrescriptionLineChangesToHandler();
            if (postHandler != null)
            {
                if (regimensChanged)
                    postHandler.post(() -> delegate.onPrescriptionLineChanged(this));
                postHandler.post(() -> delegate.onPrescriptionLineSubregimensUpdated(this, (List) this.getAdditionalSubregimens(), subregimenCountChanged));
            }
            else
            {
                if (regimensChanged)
                    delegate.onPrescriptionLineChanged(this);
                delegate.onPrescriptionLineSubregimensUpdated(this, (List) this.getAdditionalSubregimens(), subregimenCountChanged);
            }
        }
    }

    ///region Nested Type: Delegate

    public interface Delegate
    {
        Handler postPrescriptionLineChangesToHandler();     //if non-null, notifications are posted to this handler instead of delivered synchronously

        /**
         * Sent after any setter whose value actually differs, and once at the start of every
         * copyFrom batch and clear, whether or not anything changed.
         */
        void onPrescriptionLineChanged(PrescriptionLine line);
        /**
         * Sent only by clear, queued ahead of its onPrescriptionLineChanged.
         */
        void onPrescriptionLineCleared(PrescriptionLine line);
        void onPrescriptionLineFieldsReset(PrescriptionLine line);
        void onPrescriptionLineMedicationSet(PrescriptionLine line, String medicationText, boolean medicationChanged);
        void onPrescriptionLineDoseFormSet(PrescriptionLine line, String doseFromText, boolean doseFormChanged);
        void onPrescriptionLineStrengthSet(PrescriptionLine line, String strengthText, boolean strengthChanged);
        void onPrescriptionLineMedicationGenericSet(PrescriptionLine line, String medicationGenericText, boolean medicationGenericChanged);
        void onPrescriptionLineRouteSet(PrescriptionLine line, String routeText, boolean routeChanged);
        void onPrescriptionLineFrequencySet(PrescriptionLine line, String frequenecyText, String frequencyStandard, boolean frequencyTextChanged, boolean frequencyStandardChanged);
        void onPrescriptionLineDosageSet(PrescriptionLine line, String dosage, BigDecimal dosageValue, UnitCode dosageUnitCode, boolean dosageChanged);
        /**
         * Gets the doses array returned by getDoses when the callback runs.
         */
        void onPrescriptionLineDosesUpdated(PrescriptionLine line, IDosageRegimen.Dose[] doses, boolean dosesChanged);
        void onPrescriptionLineDurationSet(PrescriptionLine line, String durationText, boolean durationChanged);
        void onPrescriptionLineAuxInfoSet(PrescriptionLine line, String auxInfo, Uri auxInfoStandardUri, boolean auxInfoChanged);
        void onPrescriptionLineAdditionalAuxInfoSet(PrescriptionLine line, List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfoList, boolean additionalAuxInfoChanged);
        void onPrescriptionLineQuantitySet(PrescriptionLine line, String quantityText, BigDecimal quantityValue, String quantityUnit, UnitCode quantityUnitCode, boolean quantityChanged);
        void onPrescriptionLineAdditionalInstructionsSet(PrescriptionLine line, String additionalInstructionsText, boolean additionalInstructionsChanged);
        void onPrescriptionLineRefillsSet(PrescriptionLine line, Integer numRefills, boolean refillsChanged);
        void onPrescriptionLineNoGenericsSet(PrescriptionLine line, Boolean noGenericsStatus, boolean noGenericsChanged);
        /**
         * The list may be null when the line has no regimens, for example after the last one is
         * removed.
         */
        void onPrescriptionLineRegimensUpdated(PrescriptionLine line, List<DosageRegimen> regimens, boolean regimenCountChanged);
        void onPrescriptionLineSubregimensUpdated(PrescriptionLine line, List<DosageRegimen> subregimens, boolean subregimenCountChanged);
    }

    ///endregion

    ///region Nested Type: DelegateAdapter

    public static class DelegateAdapter implements Delegate
    {
        /**
         * A null Handler makes the adapter receive every callback on the calling thread.
         * Subclasses override only the callbacks they need, and every other callback does nothing.
         */
        @Override
        public Handler postPrescriptionLineChangesToHandler()
        { return null; }

        @Override
        public void onPrescriptionLineChanged(PrescriptionLine line) { }

        @Override
        public void onPrescriptionLineCleared(PrescriptionLine line) { }

        @Override
        public void onPrescriptionLineFieldsReset(PrescriptionLine line) { }

        @Override
        public void onPrescriptionLineMedicationSet(PrescriptionLine line, String medicationText, boolean medicationChanged) { }

        @Override
        public void onPrescriptionLineDoseFormSet(PrescriptionLine line, String doseFromText, boolean doseFormChanged) { }

        @Override
        public void onPrescriptionLineStrengthSet(PrescriptionLine line, String strengthText, boolean strengthChanged) { }

        @Override
        public void onPrescriptionLineMedicationGenericSet(PrescriptionLine line, String medicationGenericText, boolean medicationGenericChanged) { }

        @Override
        public void onPrescriptionLineRouteSet(PrescriptionLine line, String routeText, boolean routeChanged) { }

        @Override
        public void onPrescriptionLineFrequencySet(PrescriptionLine line, String frequenecyText, String frequencyStandard, boolean frequencyTextChanged, boolean frequencyStandardChanged) { }

        @Override
        public void onPrescriptionLineDosageSet(PrescriptionLine line, String dosage, BigDecimal dosageValue, UnitCode dosageUnitCode, boolean dosageChanged) { }

        @Override
        public void onPrescriptionLineDosesUpdated(PrescriptionLine line, IDosageRegimen.Dose[] doses, boolean dosesChanged) { }

        @Override
        public void onPrescriptionLineDurationSet(PrescriptionLine line, String durationText, boolean durationChanged) { }

        @Override
        public void onPrescriptionLineAuxInfoSet(PrescriptionLine line, String auxInfo, Uri auxInfoStandardUri, boolean auxInfoChanged) { }

        @Override
        public void onPrescriptionLineAdditionalAuxInfoSet(PrescriptionLine line, List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfoList, boolean additionalAuxInfoChanged) { }

        @Override
        public void onPrescriptionLineQuantitySet(PrescriptionLine line, String quantityText, BigDecimal quantityValue, String quantityUnit, UnitCode quantityUnitCode, boolean quantityChanged) { }

        @Override
        public void onPrescriptionLineAdditionalInstructionsSet(PrescriptionLine line, String additionalInstructionsText, boolean additionalInstructionsChanged) { }

        @Override
        public void onPrescriptionLineRefillsSet(PrescriptionLine line, Integer numRefills, boolean refillsChanged) { }

        @Override
        public void onPrescriptionLineNoGenericsSet(PrescriptionLine line, Boolean noGenericsStatus, boolean noGenericsChanged) { }

        @Override
        public void onPrescriptionLineRegimensUpdated(PrescriptionLine line, List<DosageRegimen> regimens, boolean regimenCountChanged) { }

        @Override
        public void onPrescriptionLineSubregimensUpdated(PrescriptionLine line, List<DosageRegimen> subregimens, boolean subregimenCountChanged) { }
    }

    ///endregion

    ///region Nested Type: CopyHelpers

    public static class CopyHelpers
    {
        /**
         * A null source gives null. The copy starts with no delegates, and the database may be
         * null, in which case regimens are converted but nothing is resolved.
         */
        public static PrescriptionLine copyOf(IPrescriptionLine src, MedicationsDatabase db)
        {
            if (src == null)
                return null;

            PrescriptionLine dst = new PrescriptionLine();
            dst.copyFrom(src, db);
            return dst;
        }

        /**
         * A null list gives null. A null element becomes a null entry, because copyOf returns null
         * for it.
         */
        public static List<PrescriptionLine> copiesOf(List<? extends IPrescriptionLine> src, MedicationsDatabase db)
        {
            if (src == null)
                return null;

            List<PrescriptionLine>  dest = new ArrayList<>(src.size());
            for (IPrescriptionLine  srcLine: src)
                dest.add(copyOf(srcLine, db));

            return dest;
        }
    }

    ///endregion

    public static final Parcelable.Creator<PrescriptionLine> CREATOR =
            new Parcelable.Creator<PrescriptionLine>()
            {
                @Override
                public PrescriptionLine createFromParcel(Parcel parcelSource)
                {
                    // Delegates start empty, because they are never written to the Parcel.
                    return new PrescriptionLine(parcelSource);
                }

                @Override
                public PrescriptionLine[] newArray(int size)
                {
                    return new PrescriptionLine[size];
                }
            };

    /**
     * Registration order is the order in which delegates are notified, since every loop walks a
     * copy of this list.
     */
    private final List<Delegate>    delegates = new ArrayList<>();
    /**
     * May disagree with the id until ensureDBMedicationLoaded or resolveDatabaseObjects runs. The
     * dose form qualifier and database strength matching read it as it is.
     */
    private MedicationsDatabase.Medication  dbMedication;
    /**
     * Set by resolveFavorite or setFavoriteUri, and reset to null by clear.
     */
    private Uri                         favoriteUri;
    /**
     * The digest recorded by saveSHA1. It stays null until the first save, copy or unparcel
     * supplies one.
     */
    private String                      savedSHA1;
    /**
     * Derived in copyFrom from whether there are any regimens, and otherwise set only by
     * setAdvancedMode.
     */
    private boolean                     advancedMode;
}   //end class PrescriptionLine
