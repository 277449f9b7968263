/*
 * Holds one editable dosage regimen (dosage, frequency, duration, doses, aux info and nested
 * subregimens) and tells registered delegates about each change. Every mutator first compares the
 * incoming value with the current field, then updates the field through the base class, then
 * notifies. Notification goes to each delegate either inline or through the Handler that delegate
 * returns, so callbacks can be moved onto another thread's looper. Subregimens are kept as
 * DosageRegimen instances whose count gives their 1-based position among siblings. The parcel
 * constructor and writeToParcel must read and write fields in the same order.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.javatuples.Pair;

import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.areArraysEquals;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.areListsEqual;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.areObjectsEqual;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.areStringsEqual;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.emptyListIfNull;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isEmptyList;

/**
 * The base class stores the fields; this subclass adds change detection, delegate notification and
 * sibling numbering on top of the base setters.
 */
public class DosageRegimen extends IDosageRegimen.Default implements DosageRegimenSettable
{
    /**
     * Listener for changes to a regimen. postDosageRegimenChangesToHandler is asked again on every
     * notification, so a delegate can switch between inline and posted delivery at any time.
     */
    public interface Delegate
    {
        /**
         * Returning null means callbacks run synchronously inside the mutating call; a non-null
         * Handler means each callback is posted to it as its own Runnable, in the order shown in
         * the notify helpers.
         */
        @Nullable Handler postDosageRegimenChangesToHandler();
        /**
         * Sent before the specific callback and, in most paths, only when the semantic content
         * changed; subregimen updates always send it.
         */
        void onDosageRegimenChanged(@NonNull DosageRegimen sender);
        /**
         * fieldInStorageFormatChanged reports a change of the standard frequency code alone, which
         * a delegate may get even when the display frequency text stayed the same.
         */
        void onDosageRegimenFrequencySet(@NonNull DosageRegimen sender, String newFrequency, String newFrequencyStandard, boolean fieldSemanticContentChanged, boolean fieldInStorageFormatChanged);
        void onDosageRegimenDosageSet(@NonNull DosageRegimen sender, String newDosage, BigDecimal newDosageValue, UnitCode newDosageUnitCode, boolean fieldSemanticContentChanged);
        void onDosageRegimenDurationSet(@NonNull DosageRegimen sender, String newDuration, boolean fieldSemanticContentChanged);
        void onDosageRegimenDosesUpdated(@NonNull DosageRegimen sender, @NonNull Dose[] newDoses, boolean fieldSemanticContentChanged);
        /**
         * The last flag is filled from the "subregimen count changed" value, not from a content
         * comparison; content equality is checked by the callers before this is sent.
         */
        void onDosageRegimenSubregimensUpdated(@NonNull DosageRegimen sender, @Nullable List<DosageRegimen> newAdditionalSubregimens, boolean fieldSemanticContentChanged);

        void onDosageRegimenAuxInfoSet(@NonNull DosageRegimen sender, String newAuxInfo, Uri newAuxInfoStandardUri, boolean fieldSemanticContentChanged);
        void onDosageRegimenAdditionalAuxInfoSet(@NonNull DosageRegimen sender, @Nullable List<AdditionalAuxInfo.Default> newAdditionalAuxInfo, boolean fieldSemanticContentChanged);
    }

    /**
     * No-op implementation so a listener overrides only the callbacks it needs; its null handler
     * gives inline delivery.
     */
    @SuppressWarnings("unused")
    public static class DelegateAdapter implements Delegate
    {
        @Nullable
        @Override
        public Handler postDosageRegimenChangesToHandler() {
            return null;
        }

        @Override
        public void onDosageRegimenChanged(@NonNull DosageRegimen sender) {

        }

        @Override
        public void onDosageRegimenFrequencySet(@NonNull DosageRegimen sender, String newFrequency, String newFrequencyStandard, boolean fieldSemanticContentChanged, boolean fieldInStorageFormatChanged) {

        }

        @Override
        public void onDosageRegimenDosageSet(@NonNull DosageRegimen sender, String newDosage, BigDecimal newDosageValue, UnitCode newDosageUnitCode, boolean fieldSemanticContentChanged) {

        }

        @Override
        public void onDosageRegimenDurationSet(@NonNull DosageRegimen sender, String newDuration, boolean fieldSemanticContentChanged) {

        }

        @Override
        public void onDosageRegimenDosesUpdated(@NonNull DosageRegimen sender, @NonNull Dose[] newDoses, boolean fieldSemanticContentChanged) {

        }

        @Override
        public void onDosageRegimenSubregimensUpdated(@NonNull DosageRegimen sender, @Nullable List<DosageRegimen> newAdditionalSubregimens, boolean fieldSemanticContentChanged) {

        }

        @Override
        public void onDosageRegimenAuxInfoSet(@NonNull DosageRegimen sender, String newAuxInfo, Uri newAuxInfoStandardUri, boolean fieldSemanticContentChanged) {

        }

        @Override
        public void onDosageRegimenAdditionalAuxInfoSet(@NonNull DosageRegimen sender, @Nullable List<AdditionalAuxInfo.Default> newAdditionalAuxInfo, boolean fieldSemanticContentChanged) {

        }
    }

    public static class CopyHelpers
    {
        /**
         * Returns null for null input; otherwise a fresh regimen with no delegates and the given
         * count, filled through copyFrom so subregimens become DosageRegimen instances.
         */
        @CheckResult
        @Nullable
        public static DosageRegimen copyOf(@Nullable IDosageRegimen dosageRegimen, int ownCount, @Nullable MedicationsDatabase resolveFromDatabase)
        {
            if (dosageRegimen == null) {
                return null;
            }

            DosageRegimen ret = new DosageRegimen(ownCount);
            ret.copyFrom(dosageRegimen, resolveFromDatabase);
            return ret;
        }

        /**
         * Numbers the copies 1, 2, 3… in list order, e.g. a three-element list gives counts 1, 2
         * and 3; a null element becomes a null entry but still uses up its number.
         */
        @Nullable
        public static List<DosageRegimen> copiesOf(@Nullable List<? extends IDosageRegimen> dosageRegimen, @Nullable MedicationsDatabase resolveFromDatabase)
        {
            if (dosageRegimen == null) {
                return null;
            }

            List<DosageRegimen> ret = new ArrayList<>(dosageRegimen.size());
            int counting = 0;
            for (IDosageRegimen regimen : dosageRegimen) {
                ++counting;
                ret.add(copyOf(regimen, counting, resolveFromDatabase));
            }

            return ret;
        }
    }

    /**
     * 1-based position of this regimen among its parent's subregimens; kept in step by
     * addSubregimen, removeSubregimen and ensureAdditionalSubregimensAreDosageRegimenInstances,
     * and written to parcels.
     */
    int count;
    /**
     * Registered listeners; registerDelegate keeps each one at most once, so each change reaches a
     * delegate only once.
     */
    private final List<Delegate> delegates = new ArrayList<>();

    DosageRegimen(int ownCount) {
        this.count = ownCount;
    }

    /**
     * The base fields are read first and count last, mirroring writeToParcel; changing either
     * order breaks unparcelling.
     */
    DosageRegimen(Parcel in) {
        super(in);

        this.count = in.readInt();
    }

    /**
     * Lets a parcel hold DosageRegimen rather than the base type, which
     * readDosageRegimensFromParcel relies on for subregimens.
     */
    public static final Parcelable.Creator<DosageRegimen> CREATOR = new Parcelable.Creator<DosageRegimen>() {
        public DosageRegimen createFromParcel(Parcel in) {
            return new DosageRegimen(in);
        }

        public DosageRegimen[] newArray(int size) {
            return new DosageRegimen[size];
        }
    };

    @NonNull
    @Override
    protected List<? extends IDosageRegimen.Default> readDosageRegimensFromParcel(Parcel in) {
        // Rebuilds nested subregimens with this class's CREATOR so they come back as DosageRegimen
        // instances, each with its own parcelled count.
        return in.createTypedArrayList(DosageRegimen.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // count goes after the base fields to match the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
    }

    @Override
    public void copyFrom(@NonNull IDosageRegimen dosageRegimen) {
        // All change flags are worked out before super.copyFrom, because afterwards the fields
        // already equal the source and every comparison would report no change.
        final boolean fieldSemanticContentChangedDosage = !areStringsEqual(
                this.dosage,
                dosageRegimen.getDosage(),
                false,
                false,
                true
        );

        final boolean fieldInStorageFormatChangedFrequencyStandard = !areObjectsEqual(this.frequencyStandard, dosageRegimen.getFrequencyStandard(), true);
        // A change in the standard frequency alone also counts as a frequency change here, so a
        // delegate gets fieldSemanticContentChanged true even if the display text matched.
        final boolean fieldSemanticContentChangedFrequency = !areObjectsEqual(this.frequency, dosageRegimen.getFrequency(), true) || fieldInStorageFormatChangedFrequencyStandard;

        final boolean fieldSemanticContentChangedDuration = !areObjectsEqual(this.duration, dosageRegimen.getDuration(), true);

        final boolean fieldSemanticContentChangedAuxInfo =
                !areObjectsEqual(this.auxInfo, dosageRegimen.getAuxInfo(), true)
                || !areObjectsEqual(this.auxInfoStandardUri, dosageRegimen.getAuxInfoStandardUri(), true);

        final boolean fieldSemanticContentChangedAdditionalAuxInfo = !areListsEqual(this.additionalAuxInfo, dosageRegimen.getAdditionalAuxInfo(), true, false);

        // The local doses list is turned into an array so it can be compared with the array from
        // getDoses on the source; a null list stays null.
        final boolean fieldSemanticContentChangedDoses =
                !areArraysEquals(
                        doses != null ? doses.toArray(Dose.EMPTY_ARRAY) : null,
                        dosageRegimen.getDoses(),
                        true,
                        false
                );

        final boolean fieldSemanticContentChangedAdditionalSubregimens =
                !areListsEqual(
                        this.additionalSubregimens,
                        dosageRegimen.getAdditionalSubregimens(),
                        true,
                        false
                );

        // Null and empty subregimen lists both count as size 0, so replacing null with an empty
        // list is not a count change.
        final boolean fieldCountChangedSubregimens = emptyListIfNull(this.additionalSubregimens).size() != emptyListIfNull(dosageRegimen.getAdditionalSubregimens()).size();

        // Delegates are detached while the base class copies the fields so that no intermediate notifications are sent
        List<Delegate> delegatesToAdd = new ArrayList<>(this.delegates);
        // The saved copy is added back right after the base copy, so delegate membership and order
        // are unchanged by the call.
        delegates.clear();
        super.copyFrom(dosageRegimen);
        delegates.addAll(delegatesToAdd);

        // Each delegate gets one full set of callbacks for the whole copy, either as one posted
        // Runnable or inline, instead of one per field.
        for (final Delegate delegate : delegatesCopy()) {
            final Handler postHandler = delegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                postHandler.post(new DosageRegimenCopyFromRunnable(this, delegate, fieldSemanticContentChangedDosage,
                        fieldSemanticContentChangedFrequency, fieldInStorageFormatChangedFrequencyStandard,
                        fieldSemanticContentChangedDuration, fieldSemanticContentChangedAuxInfo,
                        fieldSemanticContentChangedAdditionalAuxInfo, fieldSemanticContentChangedDoses,
                        fieldSemanticContentChangedAdditionalSubregimens, fieldCountChangedSubregimens));
            }
            else {
                delegate.onDosageRegimenChanged(this);
                // Passing the delegate limits the helper to that single listener, so the others
                // are not notified twice inside this loop.
                notifyDelegatesOnDosageChanged(fieldSemanticContentChangedDosage, delegate);

                delegate.onDosageRegimenFrequencySet(DosageRegimen.this, frequency, frequencyStandard, fieldSemanticContentChangedFrequency, fieldInStorageFormatChangedFrequencyStandard);

                notifyDelegatesOnDurationChanged(fieldSemanticContentChangedDuration, delegate);

                delegate.onDosageRegimenAuxInfoSet(DosageRegimen.this, auxInfo, auxInfoStandardUri, fieldSemanticContentChangedAuxInfo);

                delegate.onDosageRegimenAdditionalAuxInfoSet(DosageRegimen.this, additionalAuxInfo, fieldSemanticContentChangedAdditionalAuxInfo);

                notifyDelegatesOnDosesUpdated(fieldSemanticContentChangedDoses, delegate);

                // Subregimen callbacks are skipped when the lists compared equal, because
                // notifyDelegatesOnSubregimensUpdated always sends onDosageRegimenChanged.
                if (fieldSemanticContentChangedAdditionalSubregimens) {
                    notifyDelegatesOnSubregimensUpdated(fieldCountChangedSubregimens, delegate);
                }
            }
        }
    }

    /**
     * The notifications copyFrom posts to a delegate's handler; DosageRegimenCopyFromRunnable
     * passes the change flags in this order.
     */
    void notifyDelegateOfCopy(final Delegate delegate, final boolean fieldSemanticContentChangedDosage,
            final boolean fieldSemanticContentChangedFrequency, final boolean fieldInStorageFormatChangedFrequencyStandard,
            final boolean fieldSemanticContentChangedDuration, final boolean fieldSemanticContentChangedAuxInfo,
            final boolean fieldSemanticContentChangedAdditionalAuxInfo, final boolean fieldSemanticContentChangedDoses,
            final boolean fieldSemanticContentChangedAdditionalSubregimens, final boolean fieldCountChangedSubregimens) {
        // Here onDosageRegimenChanged is sent unconditionally, before the per-field callbacks that
        // carry the individual flags.
        delegate.onDosageRegimenChanged(DosageRegimen.this);
        // When posted, the helper asks the delegate for its
        // handler again and posts once more. If a handler is still
        // returned, the dosage, duration, doses and subregimen callbacks
        // arrive after the frequency and aux info callbacks delivered
        // inline here.
        notifyDelegatesOnDosageChanged(fieldSemanticContentChangedDosage, delegate);

        // Frequency, aux info and additional aux info callbacks are sent directly, reading the
        // fields as they are when this runs rather than when copyFrom ran.
        delegate.onDosageRegimenFrequencySet(DosageRegimen.this, frequency, frequencyStandard, fieldSemanticContentChangedFrequency, fieldInStorageFormatChangedFrequencyStandard);

        notifyDelegatesOnDurationChanged(fieldSemanticContentChangedDuration, delegate);

        delegate.onDosageRegimenAuxInfoSet(DosageRegimen.this, auxInfo, auxInfoStandardUri, fieldSemanticContentChangedAuxInfo);

        delegate.onDosageRegimenAdditionalAuxInfoSet(DosageRegimen.this, additionalAuxInfo, fieldSemanticContentChangedAdditionalAuxInfo);

        notifyDelegatesOnDosesUpdated(fieldSemanticContentChangedDoses, delegate);

        if (fieldSemanticContentChangedAdditionalSubregimens) {
            notifyDelegatesOnSubregimensUpdated(fieldCountChangedSubregimens, delegate);
        }
    }

    /**
     * After copying, subregimens are made DosageRegimen instances; with a database they are also
     * resolved, together with this regimen's frequency abbreviation.
     */
    @SuppressWarnings("unused")
    public void copyFrom(@NonNull IDosageRegimen dosageRegimen, @Nullable MedicationsDatabase resolveFromDatabase) {
        copyFrom(dosageRegimen);

        if (resolveFromDatabase != null) {
            resolveDatabaseObjects(resolveFromDatabase);
        } else {
            ensureAdditionalSubregimensAreDosageRegimenInstances(null);
        }
    }

    /**
     * Convenience method allowing the addition of doses in chain.
     */
    @NonNull
    @Override
    public DosageRegimen addDose(@NonNull IDosageRegimen.Dose.Default dose) {
        // Appending always counts as a change, so all delegates get onDosageRegimenChanged
        // followed by the doses callback.
        super.addDose(dose);

        notifyDelegatesOnDosesUpdated(true, null);

        return this;
    }

    @Override
    public DosageRegimen addSubregimen() {
        // The list is created lazily; removeSubregimen sets it back to null once the last entry
        // goes.
        if (this.additionalSubregimens == null) {
            this.additionalSubregimens = new ArrayList<>();
        }
        // The new entry's count is size + 1, e.g. with two subregimens present it gets 3, keeping
        // counts equal to 1-based positions.
        DosageRegimen additionalSubregimen = new DosageRegimen(this.additionalSubregimens.size() + 1);
        ((List) this.additionalSubregimens).add(additionalSubregimen);

        // true is passed as the count-changed flag, since the list has just grown by one.
        notifyDelegatesOnSubregimensUpdated(true, null);

        // The new subregimen is returned with no delegates of its own, so callers must register on
        // it to hear about its changes.
        return additionalSubregimen;
    }

    public int getCount() {
        return count;
    }

    public boolean isDelegateRegistered(Delegate delegate) {
        // A null delegate is reported as not registered without searching the list.
        if (delegate == null) {
            return false;
        }

        return delegates.contains(delegate);
    }

    public boolean isEmpty() {
        // True only when dosage, frequency, duration, aux info and additional aux info are all
        // unset; doses, subregimens and the standard frequency code are not checked.
        return
                (this.dosage == null
                &&
                this.dosageValue == null)
                &&
                this.frequency == null
                &&
                (this.duration == null
                &&
                this.durationValue == null)
                &&
                this.auxInfo == null
                &&
                this.auxInfoStandardUri == null
                &&
                isEmptyList(this.additionalAuxInfo);
    }

    public void registerDelegate(@NonNull Delegate delegate) {
        // Duplicates are found through contains, i.e. by equals; a repeat registration is ignored.
        if (delegates.contains(delegate)) {
            return;
        }
        delegates.add(delegate);
    }

    @Override
    public void removeSubregimen(@Nullable DosageRegimen dosageRegimen) {
        if (this.additionalSubregimens == null) {
            return;
        }

        // indexOf gives -1 when the regimen is not present, which the index overload rejects, so
        // an unknown regimen is a silent no-op.
        int index = this.additionalSubregimens.indexOf(dosageRegimen);
        removeSubregimen(index);
    }

    @Override
    public void removeSubregimen(int dosageRegimenIndex) {
        if (this.additionalSubregimens == null) {
            return;
        }

        // Out-of-range indexes return quietly without notifying delegates.
        if (dosageRegimenIndex < 0 || dosageRegimenIndex >= this.additionalSubregimens.size()) {
            return;
        }

        this.additionalSubregimens.remove(dosageRegimenIndex);

        // The list becomes null rather than empty after its last entry is removed.
        if (this.additionalSubregimens.isEmpty()) {
            this.additionalSubregimens = null;
        } else {
            // Survivors are renumbered from 1, e.g. removing index 0 from counts 1, 2, 3 leaves
            // counts 1, 2. Each element must be a DosageRegimen here, or the cast throws.
            int counting = 0;
            for (IDosageRegimen subregimen : this.additionalSubregimens) {
                ++counting;
                ((DosageRegimen) subregimen).count = counting;
            }
        }

        // true tells delegates the number of subregimens changed.
        notifyDelegatesOnSubregimensUpdated(true, null);
    }

    public void resolveDatabaseObjects(@NonNull MedicationsDatabase resolveFromDatabase) {
        // Subregimens are converted and resolved first, which recurses through nested regimens.
        ensureAdditionalSubregimensAreDosageRegimenInstances(resolveFromDatabase);

        // The abbreviation is only filled when missing and a standard code exists; a code unknown
        // to the database leaves it null, and no delegate is notified.
        if (this.dbFrequencyAbbr == null && this.frequencyStandard != null) {
            MedicationsDatabase.Frequency dbFrequency = resolveFromDatabase.getFrequencyStandard(this.frequencyStandard);
            if (dbFrequency != null) {
                this.dbFrequencyAbbr = dbFrequency.abbreviation;
            }
        }
    }

    /**
     * The database argument is not used; resolution comes only from this regimen's own fields
     * through PrescriptionLineHelper.
     */
    @Nullable
    @Override
    public Pair<UnitCode, CountableNoun> resolveDosageUnitCode(@Nullable MedicationsDatabase resolveFromDatabase) {
        // TODO: Should we add resolution of units from database
        return PrescriptionLineHelper.resolveDosageUnitCode(this);
    }

    @NonNull
    @Override
    public DosageRegimen setAdditionalSubregimens(@Nullable List<? extends IDosageRegimen.Default> additionalSubregimens) {
        // Both flags are taken before the base setter replaces the list. Example: [a, b] replaced
        // by [a, c] gives content changed true and count changed false.
        final boolean fieldSemanticContentChanged = !areListsEqual(this.additionalSubregimens, additionalSubregimens, true, false);

        final boolean fieldCountChangedSubregimens = emptyListIfNull(this.additionalSubregimens).size() != emptyListIfNull(additionalSubregimens).size();

        super.setAdditionalSubregimens(additionalSubregimens);

        // Delegates hear nothing when the new list equals the old one.
        if (fieldSemanticContentChanged) {
            notifyDelegatesOnSubregimensUpdated(fieldCountChangedSubregimens, null);
        }

        return this;
    }

    @NonNull
    @Override
    public DosageRegimen setAuxInfo(@Nullable String auxInfo) {
        // Passing a null URI also clears any stored standard URI.
        setAuxInfo(auxInfo, null);
        return this;
    }

    /**
     * Despite its name, this method DOES NOT set 'Lists' of auxiliary information of type key-value pair.
     */
    @Override
    public void setAuxInfo(@Nullable String auxInfo, @Nullable Uri auxInfoUri) {
        // A change to either the text or the URI counts as one semantic change.
        final boolean fieldSemanticContentChanged =
                !areObjectsEqual(auxInfo, this.auxInfo, true)
                        ||
                        !areObjectsEqual(auxInfoUri, this.auxInfoStandardUri, true);

        super.setAuxInfo(auxInfo);
        setAuxInfoStandardUri(auxInfoUri);

        for (final Delegate delegate : delegatesCopy()) {
            final Handler postHandler = delegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                if (fieldSemanticContentChanged) {
                    postHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    delegate.onDosageRegimenChanged(DosageRegimen.this);
                                }
                            }
                    );
                }
                // The Runnables capture the method parameters, which shadow the fields of the same
                // names, so they report the values set by this call even if the fields change
                // again before they run.
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                delegate.onDosageRegimenAuxInfoSet(DosageRegimen.this, auxInfo, auxInfoUri, fieldSemanticContentChanged);
                            }
                        }
                );
            }
            else {
                if (fieldSemanticContentChanged) {
                    delegate.onDosageRegimenChanged(this);
                }
                delegate.onDosageRegimenAuxInfoSet(this, auxInfo, auxInfoUri, fieldSemanticContentChanged);
            }
        }
    }

    /**
     * Despite its name, this method sets 'Lists' of auxiliary information of type key-value pair.
     */
    @Override
    public void setAuxInfo(@Nullable String auxInfo, @Nullable Uri auxInfoUri, @Nullable List<AdditionalAuxInfo.Default> newAdditionalAuxInfo) {
        // Aux text or URI changes and additional aux info changes are tracked apart, so each
        // callback gets its own flag.
        final boolean fieldSemanticContentChanged =
                !areObjectsEqual(auxInfo, this.auxInfo, true)
                        ||
                        !areObjectsEqual(auxInfoUri, this.auxInfoStandardUri, true);

        final boolean fieldSemanticContentChangedAdditionalAuxInfo = !areListsEqual(newAdditionalAuxInfo, this.additionalAuxInfo, true, false);

        super.setAuxInfo(auxInfo);
        setAuxInfoStandardUri(auxInfoUri);
        super.setAdditionalAuxInfo(newAdditionalAuxInfo);

        for (final Delegate delegate : delegatesCopy()) {
            final Handler postHandler = delegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                // onDosageRegimenChanged is sent once when either part changed, not once per part.
                if (fieldSemanticContentChanged || fieldSemanticContentChangedAdditionalAuxInfo) {
                    postHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    delegate.onDosageRegimenChanged(DosageRegimen.this);
                                }
                            }
                    );
                }
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                delegate.onDosageRegimenAuxInfoSet(DosageRegimen.this, auxInfo, auxInfoUri, fieldSemanticContentChanged);
                            }
                        }
                );
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                delegate.onDosageRegimenAdditionalAuxInfoSet(DosageRegimen.this, newAdditionalAuxInfo, fieldSemanticContentChangedAdditionalAuxInfo);
                            }
                        }
                );
            }
            else {
                if (fieldSemanticContentChanged || fieldSemanticContentChangedAdditionalAuxInfo) {
                    delegate.onDosageRegimenChanged(this);
                }
                delegate.onDosageRegimenAuxInfoSet(this, auxInfo, auxInfoUri, fieldSemanticContentChanged);
                delegate.onDosageRegimenAdditionalAuxInfoSet(this, newAdditionalAuxInfo, fieldSemanticContentChangedAdditionalAuxInfo);
            }
        }
    }

    /**
     * Despite its name, this method sets 'Lists' of auxiliary information of type key-value pair.
     */
    @NonNull
    @SuppressWarnings("UnusedReturnValue")
    @Override
    public IDosageRegimen.Default setAdditionalAuxInfo(@Nullable List<AdditionalAuxInfo.Default> newAdditionalAuxInfo) {
        // Computed before the base setter so it compares against the previous list.
        final boolean fieldSemanticContentChanged = !areListsEqual(newAdditionalAuxInfo, this.additionalAuxInfo, true, false);

        super.setAdditionalAuxInfo(newAdditionalAuxInfo);

        for (final Delegate delegate : delegatesCopy()) {
            final Handler postHandler = delegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                if (fieldSemanticContentChanged) {
                    postHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    delegate.onDosageRegimenChanged(DosageRegimen.this);
                                }
                            }
                    );
                }
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                delegate.onDosageRegimenAdditionalAuxInfoSet(DosageRegimen.this, newAdditionalAuxInfo, fieldSemanticContentChanged);
                            }
                        }
                );
            }
            else {
                if (fieldSemanticContentChanged) {
                    delegate.onDosageRegimenChanged(this);
                }
                delegate.onDosageRegimenAdditionalAuxInfoSet(this, newAdditionalAuxInfo, fieldSemanticContentChanged);
            }

        }

        // The return type is the base class, so calls chained on the result see only base methods.
        return this;
    }

    @Override
    public void setDosage(String newDosage, MedicationsDatabase.DoseForm medicationDoseForm, MedicationsDatabase.Medication.DoseFormOverrideData medicationDoseFormOverrideData, DisplayStringsKnowledgeBase displayStringsProvider, Locale appLocale) {
        // DosageRegimenHelper does the parsing and field updates and returns whether the dosage
        // content changed, which is passed on to every delegate.
        final boolean fieldSemanticContentChanged = DosageRegimenHelper.setDosage(
                this,
                newDosage,
                medicationDoseForm,
                medicationDoseFormOverrideData,
                displayStringsProvider,
                appLocale);

        notifyDelegatesOnDosageChanged(fieldSemanticContentChanged, null);
    }

    @Override
    public void setDosage(BigDecimal newDosageValue, UnitCode newDosageUnitCode, CountableNoun newDosageUnit, MedicationsDatabase.DoseForm medicationDoseForm, MedicationsDatabase.Medication.DoseFormOverrideData medicationDoseFormOverrideData, DisplayStringsKnowledgeBase displayStringsProvider, Locale appLocale) {
        final boolean fieldSemanticContentChanged = DosageRegimenHelper.setDosage(
                this,
                newDosageValue,
                newDosageUnitCode,
                newDosageUnit,
                medicationDoseForm,
                medicationDoseFormOverrideData,
                displayStringsProvider,
                appLocale);

        notifyDelegatesOnDosageChanged(fieldSemanticContentChanged, null);
    }

    /**
     * Writes the four dosage fields straight through the base setters and sends no delegate
     * notifications.
     */
    @Override
    public void setDosageData(@Nullable String dosageData, @Nullable BigDecimal dosageValue, @Nullable String dosageUnit, @Nullable UnitCode dosageUnitCode) {
        super.setDosage(dosageData);
        super.setDosageValue(dosageValue);
        super.setDosageUnit(dosageUnit);
        super.setDosageUnitCode(dosageUnitCode);
    }

    @NonNull
    @Override
    public DosageRegimen setDose(@NonNull IDosageRegimen.Dose.Default dose, int doseIndex) {
        // An index past the end is compared with null, so it counts as changed, e.g. with two
        // doses index 2 is always a change. doseIndex must not be negative, since doses.get would
        // then throw.
        final boolean fieldSemanticContentChanged = !areObjectsEqual(dose, doses != null && doses.size() > doseIndex ? doses.get(doseIndex) : null, true);

        super.setDose(dose, doseIndex);

        notifyDelegatesOnDosesUpdated(fieldSemanticContentChanged, null);

        return this;
    }

    @NonNull
    @Override
    public DosageRegimen setDoses(@Nullable List<IDosageRegimen.Dose.Default> doses) {
        // Compared before the base setter replaces the list.
        final boolean fieldSemanticContentChanged = !areListsEqual(doses, this.doses, true, false);

        super.setDoses(doses);

        notifyDelegatesOnDosesUpdated(fieldSemanticContentChanged, null);

        return this;
    }

    @Override
    public void setDuration(String newDuration, MedicationsDatabase.Duration medicationDurationUnit, DisplayStringsKnowledgeBase displayStringsProvider) {
        // The helper returns whether the duration content changed; delegates get that flag with
        // the duration value current when they are called.
        final boolean fieldSemanticContentChanged = DosageRegimenHelper.setDuration(
                this, newDuration, medicationDurationUnit,
                displayStringsProvider);

        notifyDelegatesOnDurationChanged(fieldSemanticContentChanged, null);
    }

    @Override
    public void setDuration(String newDurationValue, BigDecimal newDuration, UnitCode newDurationUnitCode, DisplayStringsKnowledgeBase displayStringsProvider) {
        final boolean fieldSemanticContentChanged = DosageRegimenHelper.setDuration(
                this, newDurationValue, newDuration, newDurationUnitCode,
                displayStringsProvider);

        notifyDelegatesOnDurationChanged(fieldSemanticContentChanged, null);
    }

    @Override
    public void setFrequency(String newFrequency, String newFrequencyDbAbbreviation, String newFrequencyStandard) {
        // Text and standard code are compared separately; only a text change triggers
        // onDosageRegimenChanged, while a change of the standard code alone is reported only
        // through the second flag.
        final boolean fieldSemanticContentChangedFrequency = !areObjectsEqual(newFrequency, this.frequency, true);
        final boolean fieldSemanticContentChangedFrequencyStandard = !areObjectsEqual(newFrequencyStandard, this.frequencyStandard, true);

        super.setFrequency(newFrequency);
        super.setFrequencyStandard(newFrequencyStandard);
        // The database abbreviation is replaced directly and without comparison, so changing only
        // it sends no change flag.
        this.dbFrequencyAbbr = newFrequencyDbAbbreviation;

        for (final Delegate delegate : delegatesCopy()) {
            final Handler postHandler = delegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                if (fieldSemanticContentChangedFrequency) {
                    postHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    delegate.onDosageRegimenChanged(DosageRegimen.this);
                                }
                            }
                    );
                }
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Reports the parameters passed to this call, not the fields read
                                // when the Runnable runs.
                                delegate.onDosageRegimenFrequencySet(DosageRegimen.this, newFrequency, newFrequencyStandard, fieldSemanticContentChangedFrequency, fieldSemanticContentChangedFrequencyStandard);
                            }
                        }
                );
            }
            else {
                if (fieldSemanticContentChangedFrequency) {
                    delegate.onDosageRegimenChanged(this);
                }
                delegate.onDosageRegimenFrequencySet(this, newFrequency, newFrequencyStandard, fieldSemanticContentChangedFrequency, fieldSemanticContentChangedFrequencyStandard);
            }
        }
    }

    /**
     * Removing a delegate that is not registered has no effect.
     */
    public void unregisterDelegate(Delegate delegate) {
        delegates.remove(delegate);
    }

    @NonNull
    private List<Delegate> delegatesCopy() {
        // Snapshot of the delegate list, so registrations and removals made during a notify loop
        // do not disturb that loop.
        return new ArrayList<>(this.delegates);
    }

    /**
     * Null or empty lists are left exactly as they are.
     */
    private void ensureAdditionalSubregimensAreDosageRegimenInstances(@Nullable MedicationsDatabase resolveFromDatabase) {
        if (isEmptyList(additionalSubregimens)) {
            return;
        }

        final int length = additionalSubregimens.size();
        List<DosageRegimen> newAdditionalSubregimens = new ArrayList<>(length);
        for (int i = 0; i < length; ++i) {
            IDosageRegimen dr = additionalSubregimens.get(i);
            // Entries of another IDosageRegimen type are replaced by copies numbered by position
            // (index 0 gets count 1); existing DosageRegimen entries keep their count and are only
            // resolved when a database is given.
            if (!(dr instanceof DosageRegimen)) {
                dr = DosageRegimen.CopyHelpers.copyOf(dr, i + 1, resolveFromDatabase);
            }
            else if (resolveFromDatabase != null) {
                ((DosageRegimen) dr).resolveDatabaseObjects(resolveFromDatabase);
            }
            newAdditionalSubregimens.add((DosageRegimen) dr);
        }
        // The field is replaced by a new list, so references to the old list no longer reflect
        // this regimen.
        this.additionalSubregimens = newAdditionalSubregimens;
    }

    /**
     * A null delegate means every registered delegate; a non-null one means only that delegate,
     * which is how copyFrom targets a single listener.
     */
    private void notifyDelegatesOnDosageChanged(boolean fieldSemanticContentChanged, final Delegate delegate) {
        final List<Delegate> notifyThese = delegate != null ? Collections.singletonList(delegate) : delegatesCopy();
        for (final Delegate notifiedDelegate : notifyThese) {
            final Handler postHandler = notifiedDelegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                if (fieldSemanticContentChanged) {
                    postHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    notifiedDelegate.onDosageRegimenChanged(DosageRegimen.this);
                                }
                            }
                    );
                }
                // The posted Runnable reads dosage, dosageValue and dosageUnitCode when it runs,
                // so it reports the latest values at delivery time rather than those at the moment
                // of the change.
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                notifiedDelegate.onDosageRegimenDosageSet(DosageRegimen.this, dosage, dosageValue, dosageUnitCode, fieldSemanticContentChanged);
                            }
                        }
                );
            }
            else {
                if (fieldSemanticContentChanged) {
                    notifiedDelegate.onDosageRegimenChanged(this);
                }
                notifiedDelegate.onDosageRegimenDosageSet(this, dosage, dosageValue, dosageUnitCode, fieldSemanticContentChanged);
            }
        }
    }

    /**
     * Same delegate selection as the dosage helper; the doses array is fetched with getDoses at
     * delivery time.
     */
    private void notifyDelegatesOnDosesUpdated(boolean fieldSemanticContentChanged, final Delegate delegate) {
        final List<Delegate> notifyThese = delegate != null ? Collections.singletonList(delegate) : delegatesCopy();
        for (final Delegate notifiedDelegate : notifyThese) {
            final Handler postHandler = notifiedDelegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                if (fieldSemanticContentChanged) {
                    postHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    notifiedDelegate.onDosageRegimenChanged(DosageRegimen.this);
                                }
                            }
                    );
                }
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                notifiedDelegate.onDosageRegimenDosesUpdated(DosageRegimen.this, getDoses(), fieldSemanticContentChanged);
                            }
                        }
                );
            }
            else {
                if (fieldSemanticContentChanged) {
                    notifiedDelegate.onDosageRegimenChanged(this);
                }
                notifiedDelegate.onDosageRegimenDosesUpdated(this, getDoses(), fieldSemanticContentChanged);
            }
        }
    }

    /**
     * Same delegate selection as the other helpers; the duration field is read when the callback
     * runs.
     */
    private void notifyDelegatesOnDurationChanged(boolean fieldSemanticContentChanged, final Delegate delegate) {
        final List<Delegate> notifyThese = delegate != null ? Collections.singletonList(delegate) : delegatesCopy();
        for (final Delegate notifiedDelegate : notifyThese) {
            final Handler postHandler = notifiedDelegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                if (fieldSemanticContentChanged) {
                    postHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    notifiedDelegate.onDosageRegimenChanged(DosageRegimen.this);
                                }
                            }
                    );
                }
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                notifiedDelegate.onDosageRegimenDurationSet(DosageRegimen.this, duration, fieldSemanticContentChanged);
                            }
                        }
                );
            }
            else {
                if (fieldSemanticContentChanged) {
                    notifiedDelegate.onDosageRegimenChanged(this);
                }
                notifiedDelegate.onDosageRegimenDurationSet(this, duration, fieldSemanticContentChanged);
            }
        }
    }

    /**
     * The flag given here is the subregimen count change, not a content change, and
     * onDosageRegimenChanged is always sent, so callers decide beforehand whether anything
     * changed.
     */
    private void notifyDelegatesOnSubregimensUpdated(boolean fieldCountChangedSubregimens, final Delegate delegate) {
        final List<Delegate> notifyThese = delegate != null ? Collections.singletonList(delegate) : delegatesCopy();
        for (final Delegate notifiedDelegate : notifyThese) {
            final Handler postHandler = notifiedDelegate.postDosageRegimenChangesToHandler();
            if (postHandler != null) {
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                notifiedDelegate.onDosageRegimenChanged(DosageRegimen.this);
                            }
                        }
                );
                postHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The raw cast lets the base getter's list be handed to a callback
                                // that expects a list of DosageRegimen; it relies on the entries
                                // actually being DosageRegimen instances.
                                notifiedDelegate.onDosageRegimenSubregimensUpdated(DosageRegimen.this, (List) getAdditionalSubregimens(), fieldCountChangedSubregimens);
                            }
                        }
                );
            }
            else {
                notifiedDelegate.onDosageRegimenChanged(this);
                notifiedDelegate.onDosageRegimenSubregimensUpdated(this, (List) getAdditionalSubregimens(), fieldCountChangedSubregimens);
            }
        }
    }
}
