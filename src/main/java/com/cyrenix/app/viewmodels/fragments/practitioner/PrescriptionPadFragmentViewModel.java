/*
 * Runs the prescription pad screen, taking an Input parcel with the prescription, patient and
 * permissions to open with, and returning an Output parcel with the user's closing action: cancel,
 * done, save, print, preview, send or switch to notes. Each Input yields a working Prescription,
 * either copied from the incoming one or newly created. That prescription is published through a
 * BehaviorSubject for the line-editor coordinator, and the coordinator's edits, active fields and
 * dialog requests are fed back in. A delegate on the prescription keeps the changed-since-save
 * flag current, and every flag change emits an action bar refresh signal. For done, save, print
 * and send requests, free-text signa and dose instructions not present in the incoming
 * prescription are stored as favourites and the lines are saved to pad history before the output
 * is set, while the country's medications database loads in the background with overlay text
 * reporting its progress.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelWithInputOutputBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.MapUtils;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseInstallation;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.viewmodels.controllers.helpers.practitioner.PrescriptionLineEditorControllerCoordinator;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SelectAdditionalInstructionsDialogViewModel;
import com.cyrenix.app.viewmodels.helpers.practitioner.Prescription;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * Work is wired up in the constructor as subscriptions handed to addDisposable, and the screen's
 * result always leaves through setOutput, using one of the Output shapes built below.
 */
@SuppressWarnings("deprecation")
public class PrescriptionPadFragmentViewModel
    extends FragmentViewModelWithInputOutputBase<PrescriptionPadFragmentViewModel.Input, PrescriptionPadFragmentViewModel.Output>
{
    /**
     * Tag for the verbose logs written about incoming data and about the medications database
     * installation status.
     */
    private static final String TAG_LOGGING = "cyrenix.log.prescription";

    /**
     * Read only by storeSignaInstructions, which adds or updates each free-text instruction it
     * keeps.
     */
    private final FavoritesDataSource favoritesDataSource;

    /**
     * Holds every subject of this view model; the UI reads them only through the hidden Observable
     * accessors, so it cannot push values into them.
     */
    public final Observables observables;

    /**
     * Ordered editable fields of the current line. The metadata helper seeds it in the
     * constructor, and the coordinator's triplet stream replaces it afterwards, each time together
     * with activeFieldNames.
     */
    private PrescriptionLineEditorController.EditingField[] activeFields;
    private String[] activeFieldNames;
    @Deprecated
    public PrescriptionLineEditorController.EditingField[] getActiveFields()
    {
        return activeFields;
    }
    @Deprecated
    public String[] getActiveFieldNames()
    {
        return activeFieldNames;
    }

    /**
     * Field the coordinator last reported as being edited; null until the first triplet arrives,
     * and while it is null advanceEditingField returns false.
     */
    private PrescriptionLineEditorController.EditingField editingField;
    /**
     * Example with fields [A, B, C] and B being edited: forward requests C and returns true;
     * forward from C gives index 3, which is not below the length, so it returns false; backward
     * from A gives -1 and also returns false.
     */
    @Deprecated
    public boolean advanceEditingField(boolean backward)
    {
        if (activeFields != null && editingField != null)
        {
            // A result of -1 means the current field is not among the active fields, for example
            // right after the coordinator swapped the field set, and then nothing is requested.
            final int curEditingFieldIndex = Utils.indexOf(editingField, activeFields);
            if (curEditingFieldIndex != -1)
            {
                final int nextEditingFieldIndex = backward ? curEditingFieldIndex - 1 : curEditingFieldIndex + 1;
                // The backward test guards the lower bound and the length test guards the upper
                // bound, so only an index inside activeFields is ever emitted.
                if (!((backward && nextEditingFieldIndex < 0) || nextEditingFieldIndex >= activeFields.length))
                {
                    // Only a request goes out here; editingField itself changes when the
                    // coordinator answers through the triplet subscription in the constructor.
                    observables.editingFieldSwitchRequests.onNext(activeFields[nextEditingFieldIndex]);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Owns the line editors. It gets its prescription, database, user, locale, weight and
     * field-switch streams from this view model and reports edits, fields and dialog requests
     * back.
     */
    public final PrescriptionLineEditorControllerCoordinator lineEditorCoordinator;

    /**
     * Latest value of the prescription subject; null before the first Input has been handled and
     * nothing has been pushed.
     */
    private Prescription prescription()
    {
        return observables.prescription.getValue();
    }

    @Deprecated
    public Prescription getPrescription() { return prescription(); }
    @Deprecated
    public void addLine(final PrescriptionLine line)
    {
        lineEditorCoordinator.addLine(line);
    }
    @Deprecated
    public void addLines(List<PrescriptionLine> lines)
    {
        lineEditorCoordinator.addLines(lines);
    }

    @Deprecated
    public void newPrescriptionLine()
    {
        lineEditorCoordinator.newLine();
    }

    /**
     * Set again on every Input, from localeOverride or else the context locale. Its language tags
     * every signa instruction stored by storeSignaInstructions.
     */
    private Locale locale;

    @Deprecated
    public void requestSetEditingField(PrescriptionLineEditorController.EditingField field)
    {
        observables.editingFieldSwitchRequests.onNext(field);
    }

    /**
     * position indexes activeFields directly, so it must be a valid index once the fields are set;
     * a request is sent only when it names a field other than the one being edited.
     */
    @Deprecated
    public void requestSetEditingFieldPosition(final int position)
    {
        if (activeFields == null)
        {
            return;
        }

        final PrescriptionLineEditorController.EditingField field = activeFields[position];
        if (field != editingField)
            requestSetEditingField(field);
    }

    /**
     * True for a new prescription, for any Input that is not for editing, and after any change the
     * prescription delegate reports. Outputs copy it into saveRequired.
     */
    private boolean isChangedSinceLastSave;
    @Deprecated
    public boolean isChangedSinceLastSave() { return isChangedSinceLastSave; }
    @Deprecated
    public void clearChangedSinceLastSave()
    {
        isChangedSinceLastSave = false;
        // Each flag change emits a refresh signal so the action bar can redraw its save state.
        signalUpdateActionBarUI();
    }
    @Deprecated
    public void setChangedSinceLastSave()
    {
        isChangedSinceLastSave = true;
        signalUpdateActionBarUI();
    }

    /**
     * Set only through setEdited; nothing in this class clears it again.
     */
    private boolean isEdited;
    @Deprecated
    public boolean isEdited()
    {
        return isEdited;
    }
    @Deprecated
    public void setEdited()
    {
        isEdited = true;
    }

    /**
     * Assigned when loadMedicationsDatabase receives a database from the installation request; it
     * is also passed to Prescription.CopyHelpers.copyOf when an incoming prescription is copied.
     */
    private MedicationsDatabase medicationsDatabase;

    @Override
    public Input getInput()
    {
        return super.getInput();
    }

    /**
     * Launch parameters of the pad. Instances come from Builder.build or from CREATOR, and
     * writeToParcel and the parcel constructor must keep the same field order.
     */
    public static class Input implements Parcelable
    {
        public final Uri medicalBusinessUri;
        public final Uri userUri;
        public final String userCountry;
        public final Locale localeOverride;
        public final IPrescription.Default incomingPrescription;
        public final IPatientAccount patientAccount;
        public final Uri patientAccountUri;
        public final IPatientEncounter encounter;
        public final BigDecimal patientWeight;
        public final UnitCode patientWeightUOM;
        public final boolean isEditing;
        public final boolean isWorkflowEnabled;
        public final boolean allowPrinting;
        public final boolean allowSubmission;
        public final boolean allowSwitchToNotesEditor;
        public final Uri adContentUri;
        public final boolean disableMyScript;


        /**
         * Private, so an Input is made only through Builder.build or rebuilt from a Parcel.
         */
        private Input(final Uri medicalBusinessUri,
                      final Uri userUri,
                      final String userCountry,
                      final Locale localeOverride,
                      final IPrescription.Default incomingPrescription,
                      final IPatientAccount patientAccount,
                      final Uri patientAccountUri,
                      final IPatientEncounter encounter,
                      final BigDecimal patientWeight,
                      final UnitCode patientWeightUOM,
                      final boolean isEditing,
                      final boolean isWorkflowEnabled,
                      final boolean allowPrinting,
                      final boolean allowSubmission,
                      final boolean allowSwitchToNotesEditor,
                      final Uri adContentUri,
                      final boolean disableMyScript)
        {
            this.medicalBusinessUri = medicalBusinessUri;
            this.userUri = userUri;
            this.userCountry = userCountry;
            this.localeOverride = localeOverride;
            this.incomingPrescription = incomingPrescription;
            this.patientAccount = patientAccount;
            this.patientAccountUri = patientAccountUri;
            this.encounter = encounter;
            this.patientWeight = patientWeight;
            this.patientWeightUOM = patientWeightUOM;
            this.isEditing = isEditing;
            this.isWorkflowEnabled = isWorkflowEnabled;
            this.allowPrinting = allowPrinting;
            this.allowSubmission = allowSubmission;
            this.allowSwitchToNotesEditor = allowSwitchToNotesEditor;
            this.adContentUri = adContentUri;
            this.disableMyScript = disableMyScript;
        }

        /**
         * Reads must follow the exact order of writeToParcel, since a Parcel has no field names.
         * Booleans come back from single bytes, where any non-zero value means true.
         */
        private Input(final Parcel source)
        {
            medicalBusinessUri = source.readParcelable(Uri.class.getClassLoader());
            userUri = source.readParcelable(Uri.class.getClassLoader());
            userCountry = source.readString();
            localeOverride = (Locale) source.readSerializable();
            incomingPrescription = source.readParcelable(IPrescription.Default.class.getClassLoader());
            // Patient account and encounter go through readParcelModel, which is given both a
            // default class and an entity-backed class to choose between.
            patientAccount = (IPatientAccount) IModel.Helpers.readParcelModel(source, IPatientAccount.Default.class, EntityBackedPatientAccount.class);
            patientAccountUri = source.readParcelable(Uri.class.getClassLoader());
            encounter = (IPatientEncounter) IModel.Helpers.readParcelModel(source, IPatientEncounter.Default.class, EntityBackedPatientEncounter.class);
            patientWeight = Utils.readParcelBigDecimal(source);
            patientWeightUOM = Utils.readParcelEnum(source, UnitCode.class);
            isEditing = source.readByte() != 0;
            isWorkflowEnabled = source.readByte() != 0;
            allowPrinting = source.readByte() != 0;
            allowSubmission = source.readByte() != 0;
            allowSwitchToNotesEditor = source.readByte() != 0;
            adContentUri = source.readParcelable(Uri.class.getClassLoader());
            disableMyScript = source.readByte() != 0;
        }

        /**
         * Keep this order in step with the parcel constructor; adding a field means adding it at
         * the same position in both.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeParcelable(medicalBusinessUri, flags);
            dest.writeParcelable(userUri, flags);
            dest.writeString(userCountry);
            dest.writeSerializable(localeOverride);
            dest.writeParcelable(incomingPrescription, flags);
            IModel.Helpers.writeParcelModel(patientAccount, dest, flags);
            dest.writeParcelable(patientAccountUri, flags);
            IModel.Helpers.writeParcelModel(encounter, dest, flags);
            Utils.writeParcelBigDecimal(patientWeight, dest);
            Utils.writeParcelEnum(patientWeightUOM, dest);
            // Each boolean takes one byte, 1 or 0, matching the non-zero test on read.
            dest.writeByte((byte) (isEditing ? 1 : 0));
            dest.writeByte((byte) (isWorkflowEnabled ? 1 : 0));
            dest.writeByte((byte) (allowPrinting ? 1 : 0));
            dest.writeByte((byte) (allowSubmission ? 1 : 0));
            dest.writeByte((byte) (allowSwitchToNotesEditor ? 1 : 0));
            dest.writeParcelable(adContentUri, flags);
            dest.writeByte((byte) (disableMyScript ? 1 : 0));
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Framework hook that recreates Input from a Parcel by calling the private parcel
         * constructor.
         */
        public static final Creator<Input> CREATOR = new Creator<Input>()
        {
            @Override
            public Input createFromParcel(final Parcel source)
            {
                return new Input(source);
            }

            @Override
            public Input[] newArray(final int size)
            {
                return new Input[size];
            }
        };

        /**
         * Collects optional settings and fills the blanks in build from the authenticated
         * application state. workflowEnabled starts as true, and the other flags start as false or
         * null.
         */
        public static class Builder
        {
            private Uri medicalBusinessUri;
            private Uri userUri;
            private Locale localeOverride;
            private IPrescription prescription;
            private IPatientAccount patientAccount;
            private Uri patientAccountUri;
            private IPatientEncounter encounter;
            private BigDecimal patientWeight;
            private UnitCode patientWeightUOM;
            private boolean forEditing;
            private boolean workflowEnabled = true;
            /**
             * Boxed so that "not set" (null) differs from an explicit false; build replaces null
             * with whether the user has the Prescriber role.
             */
            private Boolean allowSubmission;
            private Boolean allowPrinting;
            private boolean allowSwitchToNotesEditor;
            private Uri adContentUri;
            private boolean disableMyScript;

            public Builder() {}
            /**
             * Copies only the listed request fields. userUri, localeOverride, patientAccountUri,
             * allowSubmission, allowPrinting, adContentUri and disableMyScript keep their defaults
             * unless set afterwards.
             */
            public Builder(final PrescriptionPadActivityRequest.Request request)
            {
                medicalBusinessUri = request.medicalBusinessUri;
                prescription = request.prescription;
                patientAccount = request.patientAccount;
                encounter = request.encounter;
                patientWeight = request.patientWeight;
                patientWeightUOM = request.patientWeightUOM;
                forEditing = request.forEditing;
                workflowEnabled = request.workflowEnabled;
                allowSwitchToNotesEditor = request.allowSwitchToNotesEditor;
            }
            /**
             * Needs an authenticated user and medical business from the application, since their
             * role and advertising URI are read directly.
             */
            public Input build(final CyreNixApplication application)
            {
                final IPerson authenticatedUser = application.getAuthenticatedUser();
                final IMedicalBusiness medicalBusiness = application.getAuthenticatedUserMedicalBusiness();
                IPatientAccount patientAccount = this.patientAccount;
                Uri patientAccountUri = this.patientAccountUri;
                // A given account is swapped for its lite version, and that version's URI replaces
                // any URI set through setPatientAccountUri.
                if (patientAccount != null)
                {
                    patientAccount = PatientAccountHelper.getPatientAccountLiteVersion(patientAccount);
                    patientAccountUri = patientAccount.getURI();
                }
                // Null URIs fall back to the authenticated user's business and user, the country
                // always comes from the environment, and the ad URI is always looked up as the
                // business's "padfooter" content. Example: if allowPrinting was never set and the
                // user is a Prescriber, printing is allowed, while an explicit false keeps it off.
                return new Input(Utils.defaultValue(medicalBusinessUri, application.getAuthenticatedUserMedicalBusinessUri()),
                                 Utils.defaultValue(userUri, application.getAuthenticatedUserUri()),
                                 application.getEnvironment().country,
                                 localeOverride,
                                 IPrescription.Default.CopyHelpers.asDefault(prescription),
                                 patientAccount,
                                 patientAccountUri,
                                 encounter,
                                 patientWeight,
                                 patientWeightUOM,
                                 forEditing,
                                 workflowEnabled,
                                 Utils.defaultValue(allowPrinting, Boolean.valueOf(authenticatedUser.hasRole(IPerson.Role.Prescriber))).booleanValue(),
                                 Utils.defaultValue(allowSubmission, Boolean.valueOf(authenticatedUser.hasRole(IPerson.Role.Prescriber))).booleanValue(),
                                 allowSwitchToNotesEditor,
                                 medicalBusiness.getAdvertisingContentUri("padfooter"),
                                 disableMyScript);
            }
            public Builder setMedicalBusinessUri(final Uri medicalBusinessUri)
            {
                this.medicalBusinessUri = medicalBusinessUri;
                return this;
            }
            public Builder setUserUri(final Uri userUri)
            {
                this.userUri = userUri;
                return this;
            }
            public Builder setLocaleOverride(final Locale localeOverride)
            {
                this.localeOverride = localeOverride;
                return this;
            }
            public Builder setPrescription(final IPrescription prescription)
            {
                this.prescription = prescription;
                return this;
            }
            public Builder setPatientAccount(final IPatientAccount patientAccount)
            {
                this.patientAccount = patientAccount;
                return this;
            }
            public Builder setPatientAccountUri(final Uri patientAccountUri)
            {
                this.patientAccountUri = patientAccountUri;
                return this;
            }
            public Builder setEncounter(final IPatientEncounter encounter)
            {
                this.encounter = encounter;
                return this;
            }
            public Builder setPatientWeight(final BigDecimal patientWeight)
            {
                this.patientWeight = patientWeight;
                return this;
            }
            public Builder setPatientWeightUOM(final UnitCode patientWeightUOM)
            {
                this.patientWeightUOM = patientWeightUOM;
                return this;
            }
            public Builder setForEditing(final boolean forEditing)
            {
                this.forEditing = forEditing;
                return this;
            }
            public Builder setWorkflowEnabled(final boolean workflowEnabled)
            {
                this.workflowEnabled = workflowEnabled;
                return this;
            }
            public Builder setAllowSubmission(final boolean allowSubmission)
            {
                this.allowSubmission = allowSubmission;
                return this;
            }
            public Builder setAllowPrinting(final boolean allowPrinting)
            {
                this.allowPrinting = allowPrinting;
                return this;
            }
            public Builder setAllowSwitchToNotesEditor(final boolean allowSwitchToNotesEditor)
            {
                this.allowSwitchToNotesEditor = allowSwitchToNotesEditor;
                return this;
            }
            public Builder setAdContentUri(final Uri adContentUri)
            {
                this.adContentUri = adContentUri;
                return this;
            }
            public Builder setDisableMyScript(final boolean disableMyScript) {
                this.disableMyScript = disableMyScript;
                return this;
            }
        }
    }

    /**
     * The coordinator reads patientWeight as a stream, so this new pair reaches the line editors
     * without a prescription push.
     */
    @Deprecated
    public void setPatientWeight(BigDecimal weight, UnitCode uom)
    {
        observables.patientWeight.onNext(Pair.with(weight, uom));
    }

    /**
     * Replaces the working prescription from outside the coordinator's own edits.
     */
    @Deprecated
    public void updatePrescription(final Prescription prescription)
    {
        // The subject must be updated before the signal below, because the push stream maps each
        // signal to prescription(), which reads this value.
        observables.prescription.onNext(prescription);

        // make the line editor coordinator pick up the updated prescription
        observables.pushPrescriptionToControllerCoordinatorSignals.onNext(RxUtils.SIGNAL);
    }

    /**
     * Result of the pad. The factory methods below give each action its own set of flags, and the
     * parcel code keeps one fixed field order.
     */
    public static class Output implements Parcelable
    {
        public IPrescription.Default prescription;
        public boolean saveRequired;
        public boolean endEncounterRequested;
        public boolean previewRequested;
        public boolean saveRequested;
        public boolean printRequested;
        public boolean sendRequested;
        public boolean sendToPharmacyRequested;
        public boolean switchToNotesEditorRequested;
        public boolean clearTempObjectsOnPreview;
        public boolean allowSendPrescriptionToServerInPreview;
        public boolean shouldReturnToPadAfterAction;
        public boolean canceled;
        public IOException error;
        public String errorMessage;

        private Output() {}

        /**
         * Marks the result as canceled only; no prescription is attached.
         */
        private static Output forCancellation()
        {
            final Output output = new Output();
            output.canceled = true;
            return output;
        }
        /**
         * Sets exactly one of sendToPharmacyRequested or sendRequested, and allows sending from
         * the preview.
         */
        private static Output forSendRequested(final IPrescription.Default prescription,
                                               final boolean toPharmacy,
                                               final boolean clearTempObjects,
                                               final boolean saveRequired)
        {
            final Output output = new Output();
            output.prescription = prescription;
            if (toPharmacy)
                output.sendToPharmacyRequested = true;
            else
                output.sendRequested = true;
            output.clearTempObjectsOnPreview = clearTempObjects;
            output.saveRequired = saveRequired;
            output.allowSendPrescriptionToServerInPreview = true;
            return output;
        }
        /**
         * Preview returns to the pad afterwards and allows sending from the preview.
         */
        private static Output forPreviewRequested(final IPrescription.Default prescription,
                                                  final boolean clearTempObjects,
                                                  final boolean saveRequired)
        {
            final Output output = new Output();
            output.prescription = prescription;
            output.previewRequested = true;
            output.clearTempObjectsOnPreview = clearTempObjects;
            output.saveRequired = saveRequired;
            output.allowSendPrescriptionToServerInPreview = true;
            output.shouldReturnToPadAfterAction = true;
            return output;
        }
        /**
         * Print allows sending from the preview but does not set shouldReturnToPadAfterAction.
         */
        private static Output forPrintRequested(final IPrescription.Default prescription,
                                                  final boolean clearTempObjects,
                                                  final boolean saveRequired)
        {
            final Output output = new Output();
            output.prescription = prescription;
            output.printRequested = true;
            output.clearTempObjectsOnPreview = clearTempObjects;
            output.saveRequired = saveRequired;
            output.allowSendPrescriptionToServerInPreview = true;
            return output;
        }
        /**
         * Save is the request itself, so saveRequired stays false; the pad is reopened afterwards.
         */
        private static Output forSaveRequested(final IPrescription.Default prescription,
                                                  final boolean clearTempObjects)
        {
            final Output output = new Output();
            output.prescription = prescription;
            output.saveRequested = true;
            output.clearTempObjectsOnPreview = clearTempObjects;
            output.shouldReturnToPadAfterAction = true;
            return output;
        }
        /**
         * Carries saveRequired so the notes editor knows about unsaved changes, and returns to the
         * pad afterwards.
         */
        private static Output forSwitchToNotesEditor(final IPrescription.Default prescription,
                                                     final boolean saveRequired) {
            final Output output = new Output();
            output.prescription = prescription;
            output.switchToNotesEditorRequested = true;
            output.saveRequired = saveRequired;
            output.shouldReturnToPadAfterAction = true;
            return output;
        }

        /**
         * Mirror of writeToParcel; reorder both together or flags will land in the wrong fields.
         */
        private Output(Parcel source)
        {
            prescription = source.readParcelable(IPrescription.Default.class.getClassLoader());
            saveRequired = source.readByte() != 0;
            endEncounterRequested = source.readByte() != 0;
            previewRequested = source.readByte() != 0;
            saveRequested = source.readByte() != 0;
            printRequested = source.readByte() != 0;
            sendRequested = source.readByte() != 0;
            sendToPharmacyRequested = source.readByte() != 0;
            switchToNotesEditorRequested = source.readByte() != 0;
            clearTempObjectsOnPreview = source.readByte() != 0;
            allowSendPrescriptionToServerInPreview = source.readByte() != 0;
            shouldReturnToPadAfterAction = source.readByte() != 0;
            canceled = source.readByte() != 0;
            // The error travels as a Serializable and is cast back; null is written and read as
            // null.
            error = (IOException)source.readSerializable();
            errorMessage = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(prescription, flags);
            dest.writeByte((byte) (saveRequired ? 1 : 0));
            dest.writeByte((byte) (endEncounterRequested ? 1 : 0));
            dest.writeByte((byte) (previewRequested ? 1 : 0));
            dest.writeByte((byte) (saveRequested ? 1 : 0));
            dest.writeByte((byte) (printRequested ? 1 : 0));
            dest.writeByte((byte) (sendRequested ? 1 : 0));
            dest.writeByte((byte) (sendToPharmacyRequested ? 1 : 0));
            dest.writeByte((byte) (switchToNotesEditorRequested ? 1 : 0));
            dest.writeByte((byte) (clearTempObjectsOnPreview ? 1 : 0));
            dest.writeByte((byte) (allowSendPrescriptionToServerInPreview ? 1 : 0));
            dest.writeByte((byte) (shouldReturnToPadAfterAction ? 1 : 0));
            dest.writeByte((byte) (canceled ? 1 : 0));
            dest.writeSerializable(error);
            dest.writeString(errorMessage);

        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public static final Creator<Output> CREATOR = new Creator<Output>()
        {
            @Override
            public Output createFromParcel(final Parcel source)
            {
                return new Output(source);
            }

            @Override
            public Output[] newArray(final int size)
            {
                return new Output[size];
            }
        };
    }

    /**
     * Prescription, saveRequired and endEncounterRequested are set only with a non-null
     * prescription. Example: the done consumer with incomplete lines passes canceled=true and a
     * null prescription, which gives a canceled output carrying no prescription.
     */
    private Output createOutput(final boolean canceled,
                                final IPrescription.Default prescription,
                                final boolean saveRequired,
                                final boolean endEncounterRequested,
                                final IOException error,
                                final String errorMessage)
    {
        final Output output = new Output();
        if (prescription != null)
        {
            output.prescription = prescription;
            output.saveRequired = saveRequired;
            output.endEncounterRequested = endEncounterRequested;
        }
        output.canceled = canceled;
        output.error = error;
        output.errorMessage = errorMessage;
        return output;
    }

    /**
     * Builds the view model from injected dependencies, because its constructor is private and
     * takes arguments.
     */
    public static class Factory implements ViewModelProvider.Factory
    {
        private final ViewModelCommonInjectables injectables;
        private final MedicationsDatabaseProvider medicationsDatabaseProvider;
        private final FavoritesDataSource favoritesDataSource;
        private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
        private final PrescriptionLineEditorControllerCoordinator.Factory lineControllerCoordinatorFactory;

        @Inject
        public Factory(final ViewModelCommonInjectables injectables,
                       final MedicationsDatabaseProvider medicationsDatabaseProvider,
                       final FavoritesDataSource favoritesDataSource,
                       final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper,
                       final PrescriptionLineEditorControllerCoordinator.Factory lineControllerCoordinatorFactory)
        {
            this.injectables = injectables;
            this.medicationsDatabaseProvider = medicationsDatabaseProvider;
            this.favoritesDataSource = favoritesDataSource;
            this.prescriptionPadMetadataHelper = prescriptionPadMetadataHelper;
            this.lineControllerCoordinatorFactory = lineControllerCoordinatorFactory;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            // Accepts the view model's own class or any supertype of it; any other class throws
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(PrescriptionPadFragmentViewModel.class))
                //noinspection unchecked
                return (T) new PrescriptionPadFragmentViewModel(injectables, medicationsDatabaseProvider, favoritesDataSource, prescriptionPadMetadataHelper, lineControllerCoordinatorFactory);
            throw new IllegalArgumentException("modelClass must be " + PrescriptionPadFragmentViewModel.class.getName());
        }
    }

    /**
     * observables must exist before the coordinator is created, because the coordinator is built
     * from streams over its subjects.
     */
    private PrescriptionPadFragmentViewModel(final ViewModelCommonInjectables injectables,
                                            final MedicationsDatabaseProvider medicationsDatabaseProvider,
                                            final FavoritesDataSource favoritesDataSource,
                                            final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper,
                                            final PrescriptionLineEditorControllerCoordinator.Factory lineControllerCoordinatorFactory)
    {
        super(injectables);

        this.favoritesDataSource = favoritesDataSource;

        observables = new Observables();

        // Each argument is a stream derived from the Input or the subjects, so the coordinator
        // reacts to new Inputs without being called directly.
        lineEditorCoordinator =
            lineControllerCoordinatorFactory.newInstance(observables.prescription.take(1)
                                                             .concatWith(observables.pushPrescriptionToControllerCoordinatorSignals.map(__ -> prescription())),
                                                         input().flatMapMaybe(input -> medicationsDatabaseProvider.provideDatabase(input.userCountry).database()),
                                                         input().map(input -> Pair.with(input.medicalBusinessUri, input.userUri)),
                                                         input().map(input -> input.localeOverride != null ? input.localeOverride : LocalesHelper.getContextLocale(app)),
                                                         observables.patientWeight.hide(),
                                                         observables.editingFieldSwitchRequests.hide());

        // Initial fields until the coordinator emits its first triplet.
        activeFields = prescriptionPadMetadataHelper.getPrescriptionFields();
        activeFieldNames = prescriptionPadMetadataHelper.getPrescriptionFieldNames();

        // Edits made in the coordinator become the current prescription that the consumers and
        // deprecated getters read.
        addDisposable(lineEditorCoordinator.prescription()
                                          .subscribe(observables.prescription::onNext));

        // The trampoline scheduler runs each Input's handling on the emitting thread, queued so
        // that handling is not re-entered.
        addDisposable(input().observeOn(Schedulers.trampoline())
                             .subscribe(input ->
                             {
                                 locale = input.localeOverride != null ? input.localeOverride : LocalesHelper.getContextLocale(app);

                                 if (input.patientAccountUri != null)
                                    Log.v(TAG_LOGGING, "incoming patient account: " + input.patientAccountUri.toString());
                                 if (input.encounter != null)
                                    Log.v(TAG_LOGGING, "incoming encounter: " + input.encounter.toString());

                                 // Opening a prescription for anything but editing starts without
                                 // remembered parameter tags.
                                 if (!input.isEditing)
                                     PadPreferencesHelper.clearSelectedParameterTagsForPrescriptionUri(null, input.userUri);
                                // Weight is published even when null, so the coordinator always
                                // has a current pair once an Input arrives.
                                observables.patientWeight.onNext(Pair.with(input.patientWeight, input.patientWeightUOM));
                                 Prescription prescription;
                                 if (input.incomingPrescription != null) {
                                     Log.v(TAG_LOGGING, "incoming prescription: " + input.incomingPrescription.toString());

                                     // The incoming prescription is copied rather than used
                                     // directly, with the user URI and medications database passed
                                     // in.
                                     prescription =
                                             Prescription.CopyHelpers.copyOf(input.incomingPrescription, input.userUri, medicationsDatabase);
                        }
                        else
                        {
                                     Log.v(TAG_LOGGING, "incoming prescription is null");

                                     // new prescription
                                     prescription = new Prescription(null, new Date());
                                     prescription.setUserUri(input.userUri);
                                     prescription.setUsage(IPrescription.Usage.PatientInstruction);
                                     isChangedSinceLastSave = true;
                                     PadPreferencesHelper.clearSelectedParameterTagsForPrescriptionUri(null, input.userUri);
                        }

                                 // Guarantees at least one line, so the editor always has a line
                                 // to show.
                                 if (prescription.getLines_().isEmpty())
                                     prescription.newLine();

                                 // Example: editing an existing prescription keeps the flag false,
                                 // while copying one with isEditing false sets it true, because
                                 // the result would be a new record.
                                 isChangedSinceLastSave = isChangedSinceLastSave || !input.isEditing;

                                 // The coordinator gets this value only if it has not yet taken
                                 // its first value; otherwise it arrives only after a push signal.
                                 observables.prescription.onNext(prescription);

                                 // Any change the Prescription reports marks it as unsaved and
                                 // refreshes the action bar.
                                 final Prescription.Delegate delegate = new Prescription.DelegateAdapter() {
                                     @Override
                                     public void onPrescriptionChanged(final Prescription prescription)
                                     {
                                         setChangedSinceLastSave();
                                     }
                                 };

                                 prescription.registerDelegate(delegate);
                                 // The delegate is removed when the view model's disposables are
                                 // cleared, so the prescription does not keep calling it after
                                 // that.
                                 addDisposable(Disposables.fromRunnable(() -> prescription.unregisterDelegate(delegate)));

                                 // start loading database
                                 loadMedicationsDatabase(medicationsDatabaseProvider, input.userCountry);
                             }));

        // Keeps activeFields, activeFieldNames and editingField in step with the coordinator's
        // current line.
        addDisposable(lineEditorCoordinator.activeFieldsAndNamesAndEditingField()
                                          .subscribe(triplet ->
                                          {
                                              activeFields = triplet.getValue0();
                                              activeFieldNames = triplet.getValue1();
                                              editingField = triplet.getValue2();
                                          }));

        // Opens the additional-instructions dialog with the request's business and current
        // instructions; the dialog's subscription is added to the disposables as well.
        addDisposable(lineEditorCoordinator.editSignaInstructionsRequests()
                                          .subscribe(request -> addDisposable(
                                                  openDialogMaybeWithPositiveResult(new SelectAdditionalInstructionsDialogViewModel.Input(request.medicalBusinessUri, request.currentInstructions), SelectAdditionalInstructionsDialogViewModel.InputAndObserver.FACTORY)
                                                      .doOnSuccess(request::accept).ignoreElement().onErrorComplete()
                                                      .subscribe()
                                          )));

        // Asks the user to confirm deleting a custom signa instruction and sends the answer to the
        // coordinator's observer.
        addDisposable(lineEditorCoordinator.confirmRemoveSignaInstructionRequests()
                                          .subscribe(observer -> confirm(R.string.text_delete_custom_signa_instruction_confirm,
                                                                                  R.string.text_yes,
                                                                                  R.string.text_no)
                                              .switchIfEmpty(Single.just(false))
                                              .subscribe(observer)));
    }

    /**
     * Inner, not static, so output() can reach the enclosing view model.
     */
    public class Observables
    {
        /**
         * Current working prescription. BehaviorSubject lets prescription() read it synchronously
         * and lets late subscribers get it.
         */
        private final BehaviorSubject<Prescription> prescription = BehaviorSubject.create();
        /**
         * Each signal makes the coordinator reread prescription(); the payload is ignored.
         */
        private final PublishSubject<Object> pushPrescriptionToControllerCoordinatorSignals = PublishSubject.create();
        /**
         * Latest weight and unit as a pair; the coordinator receives the current one on
         * subscribing.
         */
        private final BehaviorSubject<Pair<BigDecimal, UnitCode>> patientWeight = BehaviorSubject.create();
        /**
         * PublishSubject, so requests made before the coordinator subscribes are lost.
         */
        private final PublishSubject<PrescriptionLineEditorController.EditingField> editingFieldSwitchRequests = PublishSubject.create();
        /**
         * Starts false, so the overlay stays hidden until loadMedicationsDatabase's delayed show
         * fires.
         */
        private final BehaviorSubject<Boolean> showDatabaseInstallationOverlay = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<String> databaseInstallationText = BehaviorSubject.create();
        /**
         * Emitted when installation finishes without a usable database.
         */
        private final PublishSubject<Object> databaseUnavailableSignals = PublishSubject.create();

        private final PublishSubject<Object> updateActionBarUISignals = PublishSubject.create();

        private Observables()
        {
            registerSubject(prescription);
            registerSubject(pushPrescriptionToControllerCoordinatorSignals);
            registerSubject(patientWeight);
            registerSubject(editingFieldSwitchRequests);
            registerSubject(updateActionBarUISignals);
            registerSubject(showDatabaseInstallationOverlay);
            registerSubject(databaseInstallationText);
            registerSubject(databaseUnavailableSignals);
        }

        /**
         * Exposed with hide so that callers can only observe.
         */
        public Observable<String> databaseInstallationText() { return databaseInstallationText.hide(); }
        public Observable<Boolean> showDatabaseInstallationOverlay()
        {
            return showDatabaseInstallationOverlay.hide();
        }
        public Observable<Object> databaseUnavailableSignals() { return databaseUnavailableSignals.hide(); }
        /**
         * Delegates to the base class's output, which emits once setOutput has been called.
         */
        public Single<Output> output()
        {
            return PrescriptionPadFragmentViewModel.this.output();
        }
        @Deprecated
        public Observable<Object> updateActionBarUISignals()
        {
            return updateActionBarUISignals.hide();
        }
    }

    /**
     * Payload-free signal that tells the UI to refresh the action bar.
     */
    private void signalUpdateActionBarUI()
    {
        observables.updateActionBarUISignals.onNext(RxUtils.SIGNAL);
    }

    /**
     * UI event sinks. Each one turns an action into an Output, some after storing instructions and
     * history.
     */
    public final RxConsumers consumers = new RxConsumers();
    public class RxConsumers
    {
        /**
         * Back always cancels, whatever has been edited.
         */
        public final Consumer<Object> consumeBackRequest = (__) -> setOutput(Output.forCancellation());
        public final Consumer<Prescription> consumeDoneRequest = new Consumer<Prescription>()
        {
            @Override
            public void accept(final Prescription prescription)
            {
                // Finishing is allowed only when every line is complete; otherwise the pad closes
                // as canceled without a prescription.
                if (PrescriptionHelper.isAllLinesComplete(prescription))
                {
                    // The output gets a copy made by CopyHelpers.copyOf, not the live working
                    // prescription.
                    final IPrescription.Default copiedPrescription = IPrescription.Default.CopyHelpers.copyOf(prescription);
                    storeHistoryAndSetOutput(createOutput(false,
                                                          copiedPrescription,
                                    isChangedSinceLastSave,
                                                          false,
                                                          null,
                                                          null));
                }
                else
                    setOutput(createOutput(true,
                                           null,
                                           false,
                                           false,
                                           null,
                                           null));
            }
        };
        /**
         * A prescription without a URI has never been stored, so temporary objects are cleared on
         * preview. The save itself goes through instruction and history storage first.
         */
        public final Consumer<Prescription> consumeSavePrescriptionRequest = (prescription) -> storeHistoryAndSetOutput(Output.forSaveRequested(prescription, prescription.getURI() == null));
        public final Consumer<Prescription> consumePrintPrescriptionRequest = new Consumer<Prescription>()
        {
            @Override
            public void accept(final Prescription prescription)
            {
                // Print records instructions and history, and reports unsaved changes through
                // saveRequired.
                storeHistoryAndSetOutput(Output.forPrintRequested(prescription, prescription.getURI() == null, isChangedSinceLastSave));
            }
        };
        public final Consumer<Prescription> consumeShowPreviewRequest = new Consumer<Prescription>()
        {
            @Override
            public void accept(final Prescription prescription)
            {
                // Preview sets the output directly, without storing instructions or history.
                setOutput(Output.forPreviewRequested(prescription, prescription.getURI() == null, isChangedSinceLastSave));
            }
        };
        public final Consumer<Prescription> consumeSendPrescriptionToPharmacyRequest = new Consumer<Prescription>()
        {
            @Override
            public void accept(final Prescription prescription)
            {
                // Pharmacy send follows the same path as a plain send, with toPharmacy set to
                // true.
                storeHistoryAndSetOutput(Output.forSendRequested(prescription, true, prescription.getURI() == null, isChangedSinceLastSave));
            }
        };
        public final Consumer<Prescription> consumeSendPrescriptionRequest = new Consumer<Prescription>()
        {
            @Override
            public void accept(final Prescription prescription)
            {
                storeHistoryAndSetOutput(Output.forSendRequested(prescription, false, prescription.getURI() == null, isChangedSinceLastSave));
            }
        };
        public final Consumer<Prescription> consumeSwitchToNotesEditorRequest = new Consumer<Prescription>() {
            @Override
            public void accept(final Prescription prescription) {
                // Switching to notes sets the output directly and reports unsaved changes.
                setOutput(Output.forSwitchToNotesEditor(prescription, isChangedSinceLastSave));
            }
        };

        private RxConsumers() {}
    }

    /**
     * The first error is shown as a toast and completed, so history is still saved. The second
     * handler covers history-save errors, and the output is set in every case.
     */
    private void storeHistoryAndSetOutput(final Output output)
    {
        // store custom signa instructions and the lines in pad history, then set the output;
        // errors are shown as a toast and do not prevent setting the output
        storeSignaInstructions(output.prescription)
            .doOnError(consumeThrowableAndShowToast)
            .onErrorComplete()
        .concatWith(
            PadPreferencesHelper.saveLinesToHistory(output.prescription.getLines(), authenticatedUserUri)
        )
        .doOnError(consumeThrowableAndShowToast)
        .onErrorComplete()
        .doOnComplete(() -> setOutput(output))
        .subscribe();
    }

    /**
     * Stores free-text signa and dose instructions that are new compared with the incoming
     * prescription, one store after another.
     */
    private Completable storeSignaInstructions(IPrescription.Default prescription)
    {
        // A null prescription or one without lines stores nothing and completes at once.
        if (prescription == null || Utils.isEmptyList(prescription.getLines()))
            return Completable.complete();

        return
            Single.fromCallable(new Callable<List<Completable>>()
            {
                // Records the free-text instructions of one regimen under lineKey. Entries with a
                // standard URI or blank text are skipped, because only custom text is compared.
                void addSignaAndDoseInstructionsForSubregimen(final IDosageRegimen regimen, String lineKey, Map<String, Set<String>> signaInstructions, Map<String, Set<String>> doseInstructions)
                {
                    if (regimen.getAuxInfoStandardUri() == null && Utils.isNotBlank(regimen.getAuxInfo()))
                    {
                        MapUtils.putToMapOfHashSets(signaInstructions, lineKey, regimen.getAuxInfo());
                    }

                    if (!Utils.isEmptyList(regimen.getAdditionalAuxInfo()))
                    {
                        for (final IDosageRegimen.AdditionalAuxInfo aux : regimen.getAdditionalAuxInfo())
                        {
                            if (aux.getAuxInfoStandardUri() == null && Utils.isNotBlank(aux.getAuxInfo()))
                            {
                                MapUtils.putToMapOfHashSets(signaInstructions, lineKey, aux.getAuxInfo());
                            }
                        }
                    }

                    if (!Utils.isEmptyArray(regimen.getDoses()))
                        for (final IDosageRegimen.Dose dose : regimen.getDoses())
                        {
                            if (dose != null && dose.getInstructionsStandardUri() == null && Utils.isNotBlank(dose.getInstructions()))
                            {
                                MapUtils.putToMapOfHashSets(doseInstructions, lineKey, dose.getInstructions());
                            }
                        }
                }

                // The regimen itself uses lineKey, and its additional subregimens use
                // lineKey:regimenIndex:i with i counted from 1. Example: the third subregimen of
                // additional regimen 2 on line K becomes "K:2:3".
                void addSignaAndDoseInstructionsForRegimen(final IDosageRegimen regimen, int regimenIndex, String lineKey, Map<String, Set<String>> signaInstructions, Map<String, Set<String>> doseInstructions)
                {
                    addSignaAndDoseInstructionsForSubregimen(regimen, lineKey, signaInstructions, doseInstructions);
                    final List<? extends IDosageRegimen> additionalSubregimens = regimen.getAdditionalSubregimens();
                    if (!Utils.isEmptyList(additionalSubregimens))
                    {
                        int i = 0;
                        for (final IDosageRegimen additionalSubregimensDosageRegimen : additionalSubregimens)
                        {
                            i = i + 1;
                            // The same key scheme is used in processSignaInstructionsForRegimen,
                            // so subregimens compare against the matching subregimen of the
                            // incoming line.
                            final String key = lineKey + ":" + regimenIndex + ":" + i;
                            addSignaAndDoseInstructionsForSubregimen(additionalSubregimensDosageRegimen, key, signaInstructions, doseInstructions);
                        }
                    }
                }

                // Adds one store Completable for each custom, non-blank instruction that is not
                // already recorded under the same key from the incoming prescription.
                void processSignaInstructionsForSubregimen(final IDosageRegimen regimen, String lineKey, Map<String, Set<String>> signaInstructions, Map<String, Set<String>> doseInstructions, List<Completable> result)
                {
                    final Uri medicalBusinessUri = getInput().medicalBusinessUri;
                    final Uri userUri = getInput().userUri;
                    final String mainAuxInfo = regimen.getAuxInfo();

                    if (regimen.getAuxInfoStandardUri() == null && Utils.isNotBlank(mainAuxInfo) &&
                        (!signaInstructions.containsKey(lineKey) || !signaInstructions.get(lineKey).contains(mainAuxInfo)))
                    {
                        // The false flag marks a signa instruction, where the dose branch below
                        // passes true. The text is tagged with the locale's language.
                        SignaInstruction signaInstruction = new SignaInstruction(userUri, false, mainAuxInfo, locale.getLanguage());
                        result.add(favoritesDataSource.addOrUpdateSignaInstruction(signaInstruction, medicalBusinessUri, userUri));
                    }

                    if (!Utils.isEmptyList(regimen.getAdditionalAuxInfo()))
                    {
                        for (final IDosageRegimen.AdditionalAuxInfo aux : regimen.getAdditionalAuxInfo())
                        {
                            final String currentAuxInfo = aux.getAuxInfo();
                            if (aux.getAuxInfoStandardUri() == null && Utils.isNotBlank(currentAuxInfo) &&
                                (!signaInstructions.containsKey(lineKey) || !signaInstructions.get(lineKey).contains(currentAuxInfo)))
                            {
                                SignaInstruction signaInstruction = new SignaInstruction(userUri, false, currentAuxInfo, locale.getLanguage());
                                result.add(favoritesDataSource.addOrUpdateSignaInstruction(signaInstruction, medicalBusinessUri, userUri));
                            }
                        }
                    }

                    if (!Utils.isEmptyArray(regimen.getDoses()))
                    {
                        // Missing keys act as an empty set, so every custom dose instruction on a
                        // line that is new under that key is stored.
                        Set<String> doseInstructionsSet = doseInstructions.get(lineKey);
                        if (doseInstructionsSet == null)
                            doseInstructionsSet = Collections.emptySet();

                        for (final IDosageRegimen.Dose dose : regimen.getDoses())
                        {
                            final String instructions;
                            // instructions is assigned inside the condition, so it is read only
                            // after the dose is known to be non-null and free text.
                            if (dose != null && dose.getInstructionsStandardUri() == null && !Utils.isBlank(instructions = dose.getInstructions()) &&
                                !doseInstructionsSet.contains(instructions))
                            {
                                SignaInstruction signaInstruction = new SignaInstruction(userUri, true, dose.getInstructions(), locale.getLanguage());
                                result.add(favoritesDataSource.addOrUpdateSignaInstruction(signaInstruction, medicalBusinessUri, userUri));
                            }
                        }
                    }
                }

                // Same key walk as addSignaAndDoseInstructionsForRegimen, but it collects store
                // Completables instead of recording entries.
                void processSignaInstructionsForRegimen(final IDosageRegimen regimen, int regimenIndex, String lineKey, Map<String, Set<String>> signaInstructions, Map<String, Set<String>> doseInstructions, List<Completable> result)
                {
                    processSignaInstructionsForSubregimen(regimen, lineKey, signaInstructions, doseInstructions, result);
                    final List<? extends IDosageRegimen> additionalSubregimens = regimen.getAdditionalSubregimens();
                    if (!Utils.isEmptyList(additionalSubregimens))
                    {
                        int i = 0;
                        for (final IDosageRegimen additionalSubregimensDosageRegimen : additionalSubregimens)
                        {
                            i = i + 1;
                            final String key = lineKey + ":" + regimenIndex + ":" + i;
                            processSignaInstructionsForSubregimen(additionalSubregimensDosageRegimen, key, signaInstructions, doseInstructions, result);
                        }
                    }
                }

                @Override
                public List<Completable> call()
                {
                    // Key to texts already in the incoming prescription; separate maps keep a dose
                    // text from hiding a signa text, and the reverse.
                    Map<String, Set<String>> signaInstructions = new HashMap<>();
                    Map<String, Set<String>> doseInstructions = new HashMap<>();

                    // prepare entries from signa sentences in incoming prescription in order
                    // to exclude them from storing in favorites
                    IPrescription initialPrescription = getInput().incomingPrescription;
                    // With no incoming prescription both maps stay empty and every custom
                    // instruction is stored.
                    if (initialPrescription != null && !Utils.isEmptyList(initialPrescription.getLines()))
                    {
                        for (final IPrescriptionLine line : initialPrescription.getLines())
                        {
                            final String lineKey;
                            // The line URI is the key when there is one. Otherwise a SHA-1 of the
                            // line is used, so an unsaved line matches only an identical line.
                            if (line.getURI() != null)
                                lineKey = line.getURI().toString();
                            else {
                                lineKey = PrescriptionLineHelper.calculateSHA1(line);

                            }

                            // The main regimen gets index 0 and additional regimens 1, 2 and so
                            // on, which feed the subregimen keys.
                            addSignaAndDoseInstructionsForRegimen(line, 0, lineKey, signaInstructions, doseInstructions);
                            final List<? extends IDosageRegimen> additionalRegimens = line.getAdditionalRegimens();
                            if (!Utils.isEmptyList(additionalRegimens))
                            {
                                int i = 0;
                                for (final IDosageRegimen additionalRegimen : additionalRegimens)
                                {
                                    addSignaAndDoseInstructionsForRegimen(additionalRegimen, ++i, lineKey, signaInstructions, doseInstructions);
                                }
                            }
                        }
                    }

                    List<Completable> result = new ArrayList<>();
                    // process signa and dose instructions from output prescription and check if we need to store them

                    for (final IPrescriptionLine line : prescription)
                    {
                        final String lineKey;
                        if (line.getURI() != null)
                            lineKey = line.getURI().toString();
                        else {
                            lineKey = PrescriptionLineHelper.calculateSHA1(line);

                        }

                        processSignaInstructionsForRegimen(line, 0, lineKey, signaInstructions, doseInstructions, result);
                        final List<? extends IDosageRegimen> additionalRegimens = line.getAdditionalRegimens();
                        if (!Utils.isEmptyList(additionalRegimens))
                        {
                            int i = 0;
                            for (final IDosageRegimen additionalRegimen : additionalRegimens)
                            {
                                processSignaInstructionsForRegimen(additionalRegimen, ++i, lineKey, signaInstructions, doseInstructions, result);
                            }
                        }
                    }

                    return result;
                }
            }).flatMapCompletable(Completable::concat);
    }

    /**
     * Gets the country's database, or starts its installation, and drives the overlay and the
     * unavailable signal from the installer's monitor.
     */
    private void loadMedicationsDatabase(final MedicationsDatabaseProvider medicationsDatabaseProvider, final String country)
    {
        final MedicationsDatabaseInstallation.InstallationRequest installationRequest = medicationsDatabaseProvider.provideDatabase(country).getDatabaseOrRequestInstallation();
        final ModuleInstaller.Monitor monitor = installationRequest.getMonitor();
        // Holds the delayed overlay show, so finishing within a second cancels it before the
        // overlay ever appears.
        final CompositeDisposable monitorDisposables = new CompositeDisposable();

        addDisposable(
            monitor.downloadProgress()
                .subscribe(progress -> {
                    // Example: 450 of 1000 units downloaded gives 450 * 100 / 1000 = 45 percent in
                    // the overlay text.
                    final int progressPercent = Math.round(progress.getValue0() * 100L / progress.getValue1());
                    observables.databaseInstallationText.onNext(app.getString(R.string.text_updating_database_please_wait, app.getString(R.string.text_updating_database_downloading_progress, progressPercent)));
                }));
        addDisposable(
            monitor.status()
                .doOnSubscribe(__ -> monitorDisposables.add(Completable.complete()
                                                                .delay(1L, TimeUnit.SECONDS)
                                                                .subscribe(() -> observables.showDatabaseInstallationOverlay.onNext(true))))
                .subscribe(state -> {
                    Log.v(TAG_LOGGING, "ModuleInstaller.Status received: " + state);
                    switch (state)
                    {
                        case Unknown:
                        case Pending:
                        case Downloading:
                            observables.databaseInstallationText.onNext(app.getString(R.string.text_updating_database_please_wait, app.getString(R.string.text_updating_database_downloading)));
                        case Installing:
                            observables.databaseInstallationText.onNext(app.getString(R.string.text_updating_database_please_wait, app.getString(R.string.text_updating_database_installing)));
                        default:
                    }
                })
        );
        // After the monitor reports done, the text switches to initializing and the database is
        // requested.
        addDisposable(monitor.done()
                          .doOnComplete(() -> observables.databaseInstallationText.onNext(app.getString(R.string.text_initializing_database_please_wait)))
                          .andThen(installationRequest.database()
                               .switchIfEmpty(Maybe.<MedicationsDatabase>empty().doOnComplete(() -> {
                                   Log.v(TAG_LOGGING, "database unavailable");
                                   observables.databaseUnavailableSignals.onNext(RxUtils.SIGNAL);
                               }))
                               .doAfterTerminate(() -> {
                                   monitorDisposables.dispose();
                                   observables.showDatabaseInstallationOverlay.onNext(false);
                               }))
                          .subscribe(database -> medicationsDatabase = database));
    }
}
