package com.valvovex.apps.android.cyrenix.fragments.viewmodels;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;
import java.util.ArrayList;
import java.util.List;

import org.javatuples.Pair;

/**
 * Holds the allowed languages and builds the value types the patient profile screen renders. Only
 * getValue1() of allowedLanguages is read here.
 */
public class PatientProfileFragmentViewModel extends FragmentViewModelBase {
    private final Pair<List<String>, List<String>> allowedLanguages;

    /**
     * Carries an account and an encounter together. Neither value is checked for null.
     */
    public static class InitiateCreatePatientAccountData {

        private final IPatientAccount.Default account;
        private final IPatientEncounter.Default encounter;

        public InitiateCreatePatientAccountData(IPatientAccount.Default account, IPatientEncounter.Default encounter) {
            this.account = account;
            this.encounter = encounter;
        }

        public IPatientAccount.Default getAccount() {
            return account;
        }

        public IPatientEncounter.Default getEncounter() {
            return encounter;
        }
    }

    public enum AcquisitionSource {
        MANUALENTRY,
        HANDSHAKE,
        NDHM,
        NDHM_MANUAL,
        NETWORK;
    }

    /**
     * Visibility and enablement flags for the action buttons. The fields are package-private and
     * the constructors are private, so instances are created only from this enclosing class and
     * edited from within the package.
     */
    public static class ActionsControlState {
        boolean showAddPatientButton;
        boolean enableAddPatientButton;
        boolean showAddAndNewPatientButton;
        boolean enableAddAndNewPatientButton;
        boolean showStartNewVisitCheckbox;
        boolean showRevertButton;
        boolean enableRevertButton;
        boolean showUpdateButton;
        boolean enableUpdateButton;
        boolean showAcquirePatientButton;
        boolean showAcquireFromNetworkButton;
        boolean allowAcquireFromNetwork;
        boolean showAcquireFromNDHMButton;
        boolean acquireFromNetworkAvailabilityChecked;
        boolean acquireFromNetworkAvailabilityCheckInProgress;

        /**
         * Every flag starts false.
         */
        private ActionsControlState() { }

        /**
         * Copies every field, including the availability flags and allowAcquireFromNetwork, so a
         * derived state starts identical to its source and differs only where the caller changes
         * it.
         */
        private ActionsControlState(ActionsControlState src) {
            this.showAddPatientButton = src.showAddPatientButton;
            this.enableAddPatientButton = src.enableAddPatientButton;
            this.showAddAndNewPatientButton = src.showAddAndNewPatientButton;
            this.enableAddAndNewPatientButton = src.enableAddAndNewPatientButton;
            this.showStartNewVisitCheckbox = src.showStartNewVisitCheckbox;
            this.showRevertButton = src.showRevertButton;
            this.enableRevertButton = src.enableRevertButton;
            this.showUpdateButton = src.showUpdateButton;
            this.enableUpdateButton = src.enableUpdateButton;
            this.showAcquirePatientButton = src.showAcquirePatientButton;
            this.showAcquireFromNetworkButton = src.showAcquireFromNetworkButton;
            this.allowAcquireFromNetwork = src.allowAcquireFromNetwork;
            this.showAcquireFromNDHMButton = src.showAcquireFromNDHMButton;
            this.acquireFromNetworkAvailabilityChecked = src.acquireFromNetworkAvailabilityChecked;
            this.acquireFromNetworkAvailabilityCheckInProgress = src.acquireFromNetworkAvailabilityCheckInProgress;
        }

        public boolean isShowAcquirePatientButton() {
            return showAcquirePatientButton;
        }

        public boolean isShowAcquireFromNetworkButton() {
            return showAcquireFromNetworkButton;
        }

        public boolean isShowAcquireFromNDHMButton() {
            return showAcquireFromNDHMButton;
        }

        public boolean isShowAddPatientButton() {
            return showAddPatientButton;
        }

        public boolean isEnableAddPatientButton() {
            return enableAddPatientButton;
        }

        public boolean isShowAddAndNewPatientButton() {
            return showAddAndNewPatientButton;
        }

        public boolean isEnableAddAndNewPatientButton() {
            return enableAddAndNewPatientButton;
        }

        public boolean isShowStartNewVisitCheckbox() {
            return showStartNewVisitCheckbox;
        }

        public boolean isShowRevertButton() {
            return showRevertButton;
        }

        public boolean isEnableRevertButton() {
            return enableRevertButton;
        }

        public boolean isShowUpdateButton() {
            return showUpdateButton;
        }

        public boolean isEnableUpdateButton() {
            return enableUpdateButton;
        }

        /**
         * Compares only the show* flags. A change to enable*, allowAcquireFromNetwork or the
         * availability-check flags alone returns false. prev must be non-null.
         */
        public boolean isLayoutChangedFrom(ActionsControlState prev) {
            return showAddPatientButton != prev.showAddPatientButton
                    || showAddAndNewPatientButton != prev.showAddAndNewPatientButton
                    || showStartNewVisitCheckbox != prev.showStartNewVisitCheckbox
                    || showRevertButton != prev.showRevertButton
                    || showUpdateButton != prev.showUpdateButton
                    || showAcquirePatientButton != prev.showAcquirePatientButton
                    || showAcquireFromNetworkButton != prev.showAcquireFromNetworkButton
                    || showAcquireFromNDHMButton != prev.showAcquireFromNDHMButton;
        }

        /**
         * Covers every field except allowAcquireFromNetwork, so two states that differ only there
         * are equal. Keep this field list in step with hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ActionsControlState that = (ActionsControlState) o;

            if (showAddPatientButton != that.showAddPatientButton) return false;
            if (enableAddPatientButton != that.enableAddPatientButton) return false;
            if (showAddAndNewPatientButton != that.showAddAndNewPatientButton) return false;
            if (enableAddAndNewPatientButton != that.enableAddAndNewPatientButton) return false;
            if (showStartNewVisitCheckbox != that.showStartNewVisitCheckbox) return false;
            if (showRevertButton != that.showRevertButton) return false;
            if (enableRevertButton != that.enableRevertButton) return false;
            if (showUpdateButton != that.showUpdateButton) return false;
            if (enableUpdateButton != that.enableUpdateButton) return false;
            if (showAcquirePatientButton != that.showAcquirePatientButton) return false;
            if (showAcquireFromNetworkButton != that.showAcquireFromNetworkButton) return false;
            if (showAcquireFromNDHMButton != that.showAcquireFromNDHMButton) return false;
            if (acquireFromNetworkAvailabilityChecked != that.acquireFromNetworkAvailabilityChecked) return false;
            return acquireFromNetworkAvailabilityCheckInProgress == that.acquireFromNetworkAvailabilityCheckInProgress;
        }

        /**
         * Each boolean contributes 1 or 0 and the running value is multiplied by 31. For example,
         * with only the first two flags true, the value is 31 * 1 + 1 = 32 after two steps. Later
         * steps may overflow and wrap, which is harmless for hashing.
         */
        @Override
        public int hashCode() {
            int result = (showAddPatientButton ? 1 : 0);
            result = 31 * result + (enableAddPatientButton ? 1 : 0);
            result = 31 * result + (showAddAndNewPatientButton ? 1 : 0);
            result = 31 * result + (enableAddAndNewPatientButton ? 1 : 0);
            result = 31 * result + (showStartNewVisitCheckbox ? 1 : 0);
            result = 31 * result + (showRevertButton ? 1 : 0);
            result = 31 * result + (enableRevertButton ? 1 : 0);
            result = 31 * result + (showUpdateButton ? 1 : 0);
            result = 31 * result + (enableUpdateButton ? 1 : 0);
            result = 31 * result + (showAcquirePatientButton ? 1 : 0);
            result = 31 * result + (showAcquireFromNetworkButton ? 1 : 0);
            result = 31 * result + (showAcquireFromNDHMButton ? 1 : 0);
            result = 31 * result + (acquireFromNetworkAvailabilityChecked ? 1 : 0);
            result = 31 * result + (acquireFromNetworkAvailabilityCheckInProgress ? 1 : 0);
            return result;
        }

        /**
         * Lists only the show and enable flags. allowAcquireFromNetwork and the two
         * availability-check flags are not printed.
         */
        @Override
        public String toString() {
            return "ActionsControlState{" +
                    "showAddPatientButton=" + showAddPatientButton +
                    ", enableAddPatientButton=" + enableAddPatientButton +
                    ", showAddAndNewPatientButton=" + showAddAndNewPatientButton +
                    ", enableAddAndNewPatientButton=" + enableAddAndNewPatientButton +
                    ", showStartNewVisitCheckbox=" + showStartNewVisitCheckbox +
                    ", showRevertButton=" + showRevertButton +
                    ", enableRevertButton=" + enableRevertButton +
                    ", showUpdateButton=" + showUpdateButton +
                    ", enableUpdateButton=" + enableUpdateButton +
                    ", showAcquirePatientButton=" + showAcquirePatientButton +
                    ", showAcquireFromNetworkButton=" + showAcquireFromNetworkButton +
                    ", showAcquireFromNDHMButton=" + showAcquireFromNDHMButton +
                    '}';
        }
    }

    public enum BeginEncounterFormDepartmentsDisplayType {
        HIDDEN,
        EDITTEXT,
        SPINNER;
    }

    public enum BeginEncounterFormDisplayProfile {
        BASIC_OPD,
        BASIC_IPD,
        ADVANCED_OPD,
        ADVANCED_IPD
    }

    public enum PatientProfileDisplayProfile {
        BASIC,
        BASIC_ALLOW_RECORD_NO_ONLY,
        ADVANCED,
        ADVANCED_SPOUSE,
        ADVANCED_CAREGIVERS,
        ADVANCED_SPOUSE_AND_CAREGIVERS
    }

    /**
     * Non-static because it reads allowedLanguages and app from the enclosing instance. It can
     * only be created from an instance of the enclosing class.
     */
    public class GlobalFormSpinnerData {
        public final String[] languages;
        public final String[] honorificPrefixes;
        public final String[] bloodGroups;
        public final String[] maritalStatuses;
        public final String[] caregiverRelationships;
        public final String[] emergencyContactRelationships;

        private GlobalFormSpinnerData() {
            // Capacity is sized for the language list plus one blank entry.
            final List<String> languagesForSpinner = new ArrayList<>(allowedLanguages.getValue1().size() + 1);
            // The blank first entry shifts every language one position right. With getValue1() =
            // [a, b], languages is ["", a, b], so spinner index 1 maps to getValue1() index 0. An
            // empty allowed list still yields one entry.
            languagesForSpinner.add("");
            languagesForSpinner.addAll(allowedLanguages.getValue1());
            languages = languagesForSpinner.toArray(Constants.EMPTY_STRING_ARRAY);
            honorificPrefixes = app.getResources().getStringArray(R.array.array_honorific_prefixes_patient);
            bloodGroups = app.getResources().getStringArray(R.array.array_bloodgroupshort_display);
            maritalStatuses = app.getResources().getStringArray(R.array.array_maritalstatus_display);
            // Caregiver and emergency-contact relationships load the same resource array, so both
            // spinners offer identical choices.
            caregiverRelationships = app.getResources().getStringArray(R.array.array_personrelationship_display);
            emergencyContactRelationships = app.getResources().getStringArray(R.array.array_personrelationship_display);
        }
    }

    /**
     * A full snapshot of the screen's layout. equals is defined over every field, so an unchanged
     * snapshot can be detected and skipped.
     */
    public static class LayoutState {

        private PatientProfileDisplayProfile patientProfileDisplayProfile;
        private boolean enableFormFields;
        private boolean forceShowStateProv;
        private boolean showNDHMHealthIDVerifiedIndicator;
        private boolean showNDHMHealthID;
        private boolean showNDHMHealthIDEntryForm;

        private boolean showIPDRecordNumber;

        private boolean showBeginEncounterForm;
        private BeginEncounterFormDisplayProfile encounterFormDisplayProfile;
        private BeginEncounterFormDepartmentsDisplayType departmentsDisplayType;

        private ActionsControlState actionsControlState;
        private boolean showAcquisitionSourceText;

        private boolean showAddPatientFor;

        private EncounterLocationsViewController.EncounterLocationsState encounterLocationsState;
        private boolean showEncounterLocationList;

        /**
         * The copy is shallow. actionsControlState and encounterLocationsState are shared with the
         * original, and ActionsControlState fields are mutable within the package. To change the
         * actions in a copy, assign a new ActionsControlState(src) rather than editing the shared
         * one.
         */
        private LayoutState copy() {
            final LayoutState result = new LayoutState();
            result.patientProfileDisplayProfile = this.patientProfileDisplayProfile;
            result.enableFormFields = this.enableFormFields;
            result.forceShowStateProv = this.forceShowStateProv;
            result.showNDHMHealthIDVerifiedIndicator = this.showNDHMHealthIDVerifiedIndicator;
            result.showNDHMHealthID = this.showNDHMHealthID;
            result.showNDHMHealthIDEntryForm = this.showNDHMHealthIDEntryForm;
            result.showIPDRecordNumber = this.showIPDRecordNumber;
            result.showBeginEncounterForm = this.showBeginEncounterForm;
            result.encounterFormDisplayProfile = this.encounterFormDisplayProfile;
            result.departmentsDisplayType = this.departmentsDisplayType;
            // Shares the reference rather than copying through the ActionsControlState copy
            // constructor.
            result.actionsControlState = this.actionsControlState;
            result.showAcquisitionSourceText = this.showAcquisitionSourceText;
            result.showAddPatientFor = this.showAddPatientFor;
            result.encounterLocationsState = this.encounterLocationsState;
            result.showEncounterLocationList = this.showEncounterLocationList;
            return result;
        }

        public PatientProfileDisplayProfile getPatientProfileDisplayProfile() {
            return patientProfileDisplayProfile;
        }

        public boolean isEnableFormFields() {
            return enableFormFields;
        }

        public boolean isForceShowStateProv() {
            return forceShowStateProv;
        }

        public boolean isShowNDHMHealthIDVerifiedIndicator() {
            return showNDHMHealthIDVerifiedIndicator;
        }

        public boolean isShowNDHMHealthID() {
            return showNDHMHealthID;
        }

        public boolean isShowNDHMHealthIDEntryForm() {
            return showNDHMHealthIDEntryForm;
        }

        public boolean isShowIPDRecordNumber() {
            return showIPDRecordNumber;
        }

        public boolean isShowBeginEncounterForm() {
            return showBeginEncounterForm;
        }

        public BeginEncounterFormDisplayProfile getEncounterFormDisplayProfile() {
            return encounterFormDisplayProfile;
        }

        public BeginEncounterFormDepartmentsDisplayType getDepartmentsDisplayType() {
            return departmentsDisplayType;
        }

        public ActionsControlState getActionsControlState() {
            return actionsControlState;
        }

        public boolean isShowAcquisitionSourceText() {
            return showAcquisitionSourceText;
        }

        public boolean isShowAddPatientFor() {
            return showAddPatientFor;
        }

        public EncounterLocationsViewController.EncounterLocationsState getEncounterLocationsState() {
            return encounterLocationsState;
        }

        public boolean isShowEncounterLocationList() {
            return showEncounterLocationList;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LayoutState that = (LayoutState) o;

            if (enableFormFields != that.enableFormFields) return false;
            if (forceShowStateProv != that.forceShowStateProv) return false;
            if (showNDHMHealthIDVerifiedIndicator != that.showNDHMHealthIDVerifiedIndicator) return false;
            if (showNDHMHealthID != that.showNDHMHealthID) return false;
            if (showNDHMHealthIDEntryForm != that.showNDHMHealthIDEntryForm) return false;
            if (showIPDRecordNumber != that.showIPDRecordNumber) return false;
            if (showBeginEncounterForm != that.showBeginEncounterForm) return false;
            if (showAcquisitionSourceText != that.showAcquisitionSourceText) return false;
            if (showAddPatientFor != that.showAddPatientFor) return false;
            if (showEncounterLocationList != that.showEncounterLocationList) return false;
            if (patientProfileDisplayProfile != that.patientProfileDisplayProfile) return false;
            if (encounterFormDisplayProfile != that.encounterFormDisplayProfile) return false;
            if (departmentsDisplayType != that.departmentsDisplayType) return false;
            // actionsControlState and encounterLocationsState are dereferenced without a null
            // check. Both must be set before LayoutState instances are compared or hashed.
            if (!actionsControlState.equals(that.actionsControlState)) return false;
            return encounterLocationsState.equals(that.encounterLocationsState);
        }

        /**
         * Includes the same fields as equals, in declaration-independent order. Keep the two lists
         * matching when fields are added.
         */
        @Override
        public int hashCode() {
            // patientProfileDisplayProfile, encounterFormDisplayProfile, departmentsDisplayType,
            // actionsControlState and encounterLocationsState must all be non-null here. Enum hash
            // codes come from object identity, so this value can differ between runs and should
            // not be stored.
            int result = patientProfileDisplayProfile.hashCode();
            result = 31 * result + (enableFormFields ? 1 : 0);
            result = 31 * result + (forceShowStateProv ? 1 : 0);
            result = 31 * result + (showNDHMHealthIDVerifiedIndicator ? 1 : 0);
            result = 31 * result + (showNDHMHealthID ? 1 : 0);
            result = 31 * result + (showNDHMHealthIDEntryForm ? 1 : 0);
            result = 31 * result + (showIPDRecordNumber ? 1 : 0);
            result = 31 * result + (showBeginEncounterForm ? 1 : 0);
            result = 31 * result + encounterFormDisplayProfile.hashCode();
            result = 31 * result + departmentsDisplayType.hashCode();
            result = 31 * result + actionsControlState.hashCode();
            result = 31 * result + (showAcquisitionSourceText ? 1 : 0);
            result = 31 * result + (showAddPatientFor ? 1 : 0);
            result = 31 * result + encounterLocationsState.hashCode();
            result = 31 * result + (showEncounterLocationList ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "LayoutState{" +
                    "patientProfileDisplayProfile=" + patientProfileDisplayProfile +
                    ", enableFormFields=" + enableFormFields +
                    ", forceShowStateProv=" + forceShowStateProv +
                    ", showNDHMHealthIDVerifiedIndicator=" + showNDHMHealthIDVerifiedIndicator +
                    ", showNDHMHealthID=" + showNDHMHealthID +
                    ", showNDHMHealthIDEntryForm=" + showNDHMHealthIDEntryForm +
                    ", showIPDRecordNumber=" + showIPDRecordNumber +
                    ", showBeginEncounterForm=" + showBeginEncounterForm +
                    ", encounterFormDisplayProfile=" + encounterFormDisplayProfile +
                    ", departmentsDisplayType=" + departmentsDisplayType +
                    ", actionsControlState=" + actionsControlState +
                    ", showAcquisitionSourceText=" + showAcquisitionSourceText +
                    ", showAddPatientFor=" + showAddPatientFor +
                    ", encounterLocationsState=" + encounterLocationsState +
                    ", showEncounterLocationList=" + showEncounterLocationList +
                    '}';
        }
    }
}
