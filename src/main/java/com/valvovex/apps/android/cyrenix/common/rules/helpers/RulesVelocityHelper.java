/*
 * Gives callers blocking, one-call access to EHR entries, measurable parameters, notes,
 * prescription favorites and encounter checks. Each method fetches a model or an asset from the
 * shared EventProcessingContext as an RxJava Maybe and passes it to EHRHelper, EncounterHelper or
 * PrescriptionHelper. It then blocks the calling thread until the result arrives. The boolean
 * checks first resolve a key or URI to a configured location, reason or department, and fall back
 * to false when a source is empty or the lookup finds nothing. Models are turned into entity
 * strings through the one APIClient held for the helper's lifetime.
 */
package com.valvovex.apps.android.cyrenix.common.rules.helpers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocationsAware;
import com.valvovex.apps.android.cyrenix.common.models.IDepartment;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IEncounterReason;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.PrescriptionFavorite;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.impl.APIClientImpl;

import io.reactivex.Maybe;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * The class is not final and its asset accessors are protected, so a subclass can change where
 * every public method gets its assets without overriding those methods.
 */
public class RulesVelocityHelper {



    /**
     * Supplies both modelSource (patient account, active encounter) and assetSource (metadata and
     * configuration). Every call subscribes to these sources again, and this class keeps no copy
     * of what they return.
     */
    protected final EventProcessingContext context;
    /**
     * Used only to serialize models into entity strings. After construction it is never null.
     */
    protected final APIClient client;


    /**
     * A null client is replaced with a new APIClientImpl, so the serializing methods call client
     * without checking it. The context is not checked, so a null context fails only when a method
     * first reads it.
     */
    public RulesVelocityHelper(EventProcessingContext context, APIClient client) {
        this.context = context;
        this.client = client != null ? client : new APIClientImpl();
    }


    /**
     * Parses the string with Uri.parse and defers to the Uri overload. An unmatched favorite gives
     * null, because toEntityString returns null for a null model.
     */
    @Deprecated
    public String createEHREntryEntityStringFromFavorite(final String favoriteUriString, final Integer quantity) {
        return createEHREntryEntityStringFromFavorite(Uri.parse(favoriteUriString), quantity);
    }

    /**
     * String form of the Uri overload. The string goes through Uri.parse before the favorite
     * lookup.
     */
    public IEHRCompositionEntry.Default createEHREntryFromFavorite(final String favoriteUriString, final Integer quantity) {
        return createEHREntryFromFavorite(Uri.parse(favoriteUriString), quantity);
    }


    @Deprecated
    public String createEHREntryEntityStringFromFavorite(final Uri favoriteUri, final Integer quantity) {
        // The entry comes from the non-deprecated builder, so both paths share the same lookup and
        // null handling.
        return toEntityString(createEHREntryFromFavorite(favoriteUri, quantity));
    }

    /**
     * Maybe.zip waits for both the EHR metadata and the EHR favorites. If either source completes
     * empty, zip completes empty, EHRHelper is never called, and blockingGet returns null. An
     * error from either source is rethrown on the calling thread.
     */
    public IEHRCompositionEntry.Default createEHREntryFromFavorite(final Uri favoriteUri, final Integer quantity) {
        return Maybe.zip(
                ehrMetadata(),
                ehrFavorites(),
                RxUtils.biFunctionAsPair()
        )
                .<IEHRCompositionEntry.Default>flatMap(metadataAndFavorites -> {
                    final IEHRCompositionEntry.Default result = EHRHelper.createEHREntryFromFavorite(
                            favoriteUri,
                            quantity,
                            metadataAndFavorites.getValue0(),
                            metadataAndFavorites.getValue1()
                    );

                    // A Maybe cannot carry null, so a favorite that EHRHelper cannot turn into an
                    // entry becomes an empty Maybe, which blockingGet turns into null.
                    return result != null ? Maybe.just(result) : Maybe.empty();
                })
                .blockingGet();

    }

    /**
     * Builds entries from scratch by passing null as the current entries and false as the last
     * flag. The update methods below pass true instead. Without EHR metadata the result is null,
     * not an empty list.
     */
    public List<IEHRCompositionEntry.Default> createEHREntriesFromNotes(final INotes notes) {
        return ehrMetadata()
                .flatMap(asset -> Maybe.just(
                        EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
                                null,
                                notes,
                                null,
                                false,
                                false,
                                asset)
                ))
                .blockingGet();
    }

    /**
     * Same as the notes-only builder, but the measurable parameters are passed as well. Either
     * argument may be null, as the single-input variants show.
     */
    public List<IEHRCompositionEntry.Default> createEHREntriesFromNotesAndParameters(final INotes notes, final IMeasurableParameters params) {
        return ehrMetadata()
                .flatMap(asset -> Maybe.just(
                        EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
                                null,
                                notes,
                                params,
                                false,
                                false,
                                asset)
                ))
                .blockingGet();
    }

    /**
     * Parameters-only builder: notes are passed as null, and the flags match the other create
     * methods.
     */
    public List<IEHRCompositionEntry.Default> createEHREntriesFromParameters(final IMeasurableParameters params) {
        return ehrMetadata()
                .flatMap(asset -> Maybe.just(
                        EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
                                null,
                                null,
                                params,
                                false,
                                false,
                                asset)
                ))
                .blockingGet();
    }

    /**
     * Needs no asset, so it delegates at once without blocking.
     */
    public IMeasurableParameters.Parameter createMeasurableParameter(final IMeasurableParameters.Parameter parameter) {
        return EHRHelper.createMeasurableParameter(parameter);
    }

    /**
     * Resolves the key against the EHR metadata. Returns null when the metadata source completes
     * empty.
     */
    public MeasurableParameters.DefaultParameter.Builder createMeasurableParameterBuilder(final String key) {
        return ehrMetadata()
                .map(asset -> EHRHelper.createMeasurableParameterBuilder(key, asset))
                .blockingGet();
    }

    /**
     * Same as the key overload, but the definition is found by its URI.
     */
    public MeasurableParameters.DefaultParameter.Builder createMeasurableParameterBuilder(final Uri parameterDefinitionUri) {
        return ehrMetadata()
                .map(asset -> EHRHelper.createMeasurableParameterBuilder(parameterDefinitionUri, asset))
                .blockingGet();
    }

    /**
     * The definition is already at hand, so no metadata is fetched and nothing blocks.
     */
    public MeasurableParameters.DefaultParameter.Builder createMeasurableParameterBuilder(final ParameterDefinition parameterDefinition) {
        return EHRHelper.createMeasurableParameterBuilder(parameterDefinition);
    }

    /**
     * Returns a new, empty container. The overloads below build one from existing parameters
     * through EHRHelper.
     */
    public MeasurableParameters createMeasurableParameters() {
        return new MeasurableParameters();
    }

    public MeasurableParameters createMeasurableParameters(final IMeasurableParameters measurableParameters) {
        return EHRHelper.createMeasurableParameters(measurableParameters);
    }

    public MeasurableParameters createMeasurableParameters(final Iterable<? extends IMeasurableParameters.Parameter> measurableParameters) {
        return EHRHelper.createMeasurableParameters(measurableParameters);
    }

    /**
     * Delegates straight to EHRHelper. Like the other note and parameter factories, it reads no
     * asset.
     */
    public INote createNote(final INote note) {
        return EHRHelper.createNote(note);
    }

    /**
     * Returns a new, empty Notes. The overload below builds one from existing notes through
     * EHRHelper.
     */
    public Notes createNotes() {
        return new Notes();
    }

    public Notes createNotes(final INotes notes) {
        return EHRHelper.createNotes(notes);
    }

    /**
     * Parses with Uri.parse and defers to the Uri overload, so it also returns an empty string
     * when no favorite matches.
     */
    public String createPrescriptionEntityStringFromFavorite(final String favoriteUriString) {
        return createPrescriptionEntityStringFromFavorite(Uri.parse(favoriteUriString));
    }

    /**
     * Looks the favorite up in the prescriptions metadata. Both a missing favorite and empty
     * metadata give "" through blockingGet(""), not the null the EHR favorite methods return.
     */
    public String createPrescriptionEntityStringFromFavorite(final Uri favoriteUri) {
        return prescriptionsMetadata()
                .<String>flatMap(asset -> {
                    final PrescriptionFavorite favorite = PrescriptionHelper.lookupPrescriptionFavorite(favoriteUri, asset);
                    if (favorite == null) {
                        return Maybe.empty();
                    }
                    else {
                        // Only the favorite's line is serialized, using the shared client.
                        return Maybe.just(favorite.getLine().toEntity(client).toString());
                    }
                })
                .blockingGet("");
    }

    /**
     * Blocks until the model source answers. Returns null when there is no active encounter.
     */
    public IPatientEncounter getActiveEncounter() {
        return context.modelSource.activeEncounter().blockingGet();
    }

    /**
     * Null when there is no active encounter, because map is then skipped and the empty Maybe
     * blocks to null.
     */
    public EHRHelper.EncounterEHREntryList getActiveEncounterEHREntryList() {
        return context.modelSource.activeEncounter()
                .map(EHRHelper::getEncounterEHREntryList)
                .blockingGet();
    }

    /**
     * Maybe.fromCallable turns a null lookup result into an empty Maybe, so an unknown key gives
     * null instead of failing inside the stream.
     */
    public IDepartment getDepartmentForKey(final String key) {
        return medicalBusinessConfiguration()
                .flatMap(asset -> Maybe.fromCallable(() -> EncounterHelper.lookupDepartmentForScriptKey(key, asset)))
                .blockingGet();
    }

    /**
     * The string goes through Uri.parse inside the callable, so parsing runs only once the
     * configuration has arrived.
     */
    public IDepartment getDepartmentForUri(final String departmentUriString) {
        return medicalBusinessConfiguration()
                .flatMap(asset -> Maybe.fromCallable(() -> EncounterHelper.lookupDepartmentForUri(Uri.parse(departmentUriString), asset)))
                .blockingGet();
    }

    /**
     * Same fromCallable pattern: an unknown location key or missing configuration gives null.
     */
    public IEncounterLocation getLocationForKey(final String key) {
        return medicalBusinessConfiguration()
                .flatMap(asset -> Maybe.fromCallable(() -> EncounterHelper.lookupLocationForScriptKey(key, asset)))
                .blockingGet();
    }

    /**
     * Same as the key variant, but the location is found by its parsed URI.
     */
    public IEncounterLocation getLocationForUri(final String locationUriString) {
        return medicalBusinessConfiguration()
                .flatMap(asset -> Maybe.fromCallable(() -> EncounterHelper.lookupLocationForUri(Uri.parse(locationUriString), asset)))
                .blockingGet();
    }

    /**
     * Looks up the definition by URI in the EHR metadata, and gives null when the metadata is
     * empty.
     */
    public ParameterDefinition getParameterDefinition(final Uri uri) {
        return ehrMetadata()
                .map(asset -> EHRHelper.getParameterDefinition(uri, asset))
                .blockingGet();
    }

    /**
     * Key-based lookup in the same EHR metadata.
     */
    public ParameterDefinition getParameterDefinition(final String key) {
        return ehrMetadata()
                .map(asset -> EHRHelper.getParameterDefinition(key, asset))
                .blockingGet();
    }

    /**
     * Maps the account to its patient. Returns null when the model source has no patient account.
     */
    public IPatient getPatient() {
        return context.modelSource.patientAccount()
                .<IPatient>map(IPatientAccount::getPatient)
                .blockingGet();
    }

    /**
     * Returns the account itself, or null when none is available.
     */
    public IPatientAccount getPatientAccount() {
        return context.modelSource.patientAccount().blockingGet();
    }

    /**
     * Both the active encounter and the configuration must emit. For example, with no active
     * encounter the zip completes empty and blockingGet(false) yields false, and an unknown key
     * returns false from the zipper.
     */
    public boolean isActiveEncounterAtLocationKey(final String locationKey) {
        return Maybe.zip(
                context.modelSource.activeEncounter(),
                medicalBusinessConfiguration(),
                (encounter, mbcAsset) -> {
                    final IEncounterLocation location = EncounterHelper.lookupLocationForScriptKey(locationKey, mbcAsset);
                    if (location == null) {
                        return false;
                    }
                    return isEncounterAtLocation(encounter, location);
                }
        )
                .blockingGet(false);
    }

    /**
     * Same as the key variant, but the URI is parsed inside the zipper, after both sources have
     * emitted.
     */
    public boolean isActiveEncounterAtLocationUri(final String locationUriString) {
        return Maybe.zip(
                context.modelSource.activeEncounter(),
                medicalBusinessConfiguration(),
                (encounter, mbcAsset) -> {
                    final IEncounterLocation location = EncounterHelper.lookupLocationForUri(Uri.parse(locationUriString), mbcAsset);
                    if (location == null) {
                        return false;
                    }
                    return isEncounterAtLocation(encounter, location);
                }
        )
                .blockingGet(false);
    }

    /**
     * Reason keys are resolved with lookupEncounterReasonForScriptKey, and the match is decided by
     * EncounterHelper.isEncounterReasonEqualTo.
     */
    public boolean isActiveEncounterHavingReasonKey(final String reasonKey) {
        return Maybe.zip(
                context.modelSource.activeEncounter(),
                medicalBusinessConfiguration(),
                (encounter, mbcAsset) -> {
                    final IEncounterReason reason = EncounterHelper.lookupEncounterReasonForScriptKey(reasonKey, mbcAsset);
                    if (reason == null) {
                        return false;
                    }
                    return EncounterHelper.isEncounterReasonEqualTo(encounter, reason);
                }
        )
                .blockingGet(false);
    }

    /**
     * Reason URIs use lookupReasonForUri, which is a different lookup from the key path, but the
     * same equality check.
     */
    public boolean isActiveEncounterHavingReasonUri(final String reasonUriString) {
        return Maybe.zip(
                context.modelSource.activeEncounter(),
                medicalBusinessConfiguration(),
                (encounter, mbcAsset) -> {
                    final IEncounterReason reason = EncounterHelper.lookupReasonForUri(Uri.parse(reasonUriString), mbcAsset);
                    if (reason == null) {
                        return false;
                    }
                    return EncounterHelper.isEncounterReasonEqualTo(encounter, reason);
                }
        )
                .blockingGet(false);
    }

    /**
     * Department match is done by isEncounterInDepartment, which compares names.
     */
    public boolean isActiveEncounterInDepartmentKey(final String departmentKey) {
        return Maybe.zip(
                context.modelSource.activeEncounter(),
                medicalBusinessConfiguration(),
                (encounter, mbcAsset) -> {
                    final IDepartment department = EncounterHelper.lookupDepartmentForScriptKey(departmentKey, mbcAsset);
                    if (department == null) {
                        return false;
                    }
                    return isEncounterInDepartment(encounter, department);
                }
        )
                .blockingGet(false);
    }

    /**
     * The URI variant parses the string once both sources have emitted, then applies the same name
     * comparison.
     */
    public boolean isActiveEncounterInDepartmentUri(final String departmentUriString) {
        return Maybe.zip(
                context.modelSource.activeEncounter(),
                medicalBusinessConfiguration(),
                (encounter, mbcAsset) -> {
                    final IDepartment department = EncounterHelper.lookupDepartmentForUri(Uri.parse(departmentUriString), mbcAsset);
                    if (department == null) {
                        return false;
                    }
                    return isEncounterInDepartment(encounter, department);
                }
        )
                .blockingGet(false);
    }

    /**
     * Wraps the encounter in the IPatientEncounterEncounterLocationsAware adapter, so the generic
     * location check can read it. It needs no asset and does not block.
     */
    public boolean isEncounterAtLocation(final IPatientEncounter encounter, final IEncounterLocation location) {
        return EncounterLocationsAware.Helpers.isEncounterLocationsAwareInLocation(
                new EncounterLocationsAware.IPatientEncounterEncounterLocationsAware(encounter),
                location
        );
    }

    /**
     * Takes the encounter from the caller instead of the model source, so only the configuration
     * has to emit. If it is empty, the result is false.
     */
    public boolean isEncounterAtLocationKey(final IPatientEncounter encounter, final String locationKey) {
        return medicalBusinessConfiguration()
                .map(mbcAsset -> {
                    final IEncounterLocation location = EncounterHelper.lookupLocationForScriptKey(locationKey, mbcAsset);
                    if (location == null) {
                        return false;
                    }
                    return isEncounterAtLocation(encounter, location);
                })
                .blockingGet(false);
    }

    /**
     * Parses the URI against the configuration, and returns false when no location matches.
     */
    public boolean isEncounterAtLocationUri(final IPatientEncounter encounter, final String locationUriString) {
        return medicalBusinessConfiguration()
                .map(mbcAsset -> {
                    final IEncounterLocation location = EncounterHelper.lookupLocationForUri(Uri.parse(locationUriString), mbcAsset);
                    if (location == null) {
                        return false;
                    }
                    return isEncounterAtLocation(encounter, location);
                })
                .blockingGet(false);
    }

    /**
     * Reason check for a given encounter, found by key. It returns false on an unknown key or
     * missing configuration.
     */
    public boolean isEncounterHavingReasonKey(final IPatientEncounter encounter, final String reasonKey) {
        return medicalBusinessConfiguration()
                .map(mbcAsset -> {
                    final IEncounterReason reason = EncounterHelper.lookupEncounterReasonForScriptKey(reasonKey, mbcAsset);
                    if (reason == null) {
                        return false;
                    }
                    return EncounterHelper.isEncounterReasonEqualTo(encounter, reason);
                })
                .blockingGet(false);
    }

    /**
     * URI form of the reason check for a given encounter, with the same false fallbacks.
     */
    public boolean isEncounterInHavingReasonUri(final IPatientEncounter encounter, final String reasonUriString) {
        return medicalBusinessConfiguration()
                .map(mbcAsset -> {
                    final IEncounterReason reason = EncounterHelper.lookupReasonForUri(Uri.parse(reasonUriString), mbcAsset);
                    if (reason == null) {
                        return false;
                    }
                    return EncounterHelper.isEncounterReasonEqualTo(encounter, reason);
                })
                .blockingGet(false);
    }

    /**
     * Compares only the encounter's department string with the department's name, not a key or
     * URI. The three false flags are passed to Utils.areStringsEqual unchanged.
     */
    public boolean isEncounterInDepartment(final IPatientEncounter encounter, final IDepartment department) {
        return Utils.areStringsEqual(encounter.getDepartment(), department.getName(), false, false, false);
    }

    /**
     * Department check for a given encounter, found by key. It returns false when the key or
     * configuration is missing.
     */
    public boolean isEncounterInDepartmentKey(final IPatientEncounter encounter, final String departmentKey) {
        return medicalBusinessConfiguration()
                .map(mbcAsset -> {
                    final IDepartment department = EncounterHelper.lookupDepartmentForScriptKey(departmentKey, mbcAsset);
                    if (department == null) {
                        return false;
                    }
                    return isEncounterInDepartment(encounter, department);
                })
                .blockingGet(false);
    }

    /**
     * URI form of the department check, which parses inside map after the configuration arrives.
     */
    public boolean isEncounterInDepartmentUri(final IPatientEncounter encounter, final String departmentUriString) {
        return medicalBusinessConfiguration()
                .map(mbcAsset -> {
                    final IDepartment department = EncounterHelper.lookupDepartmentForUri(Uri.parse(departmentUriString), mbcAsset);
                    if (department == null) {
                        return false;
                    }
                    return isEncounterInDepartment(encounter, department);
                })
                .blockingGet(false);
    }

    /**
     * Null maps to null. Otherwise the model serializes itself through the shared client.
     */
    public String toEntityString(final IModel model) {
        if (model == null) {
            return null;
        }
        return model.toEntity(client).toString();
    }

    /**
     * Zero models give null. Exactly one model gives that model's own entity string, not a
     * one-element collection string. Two or more are combined by client.createEntitiesString.
     */
    public String toEntityString(final Collection<? extends IModel> models) {
        if (Utils.isEmptyCollection(models)) {
            return null;
        }
        else if (models.size() == 1) {
            return toEntityString(models.iterator().next());
        }
        else {
            try {
                return client.createEntitiesString(IModel.Helpers.asEntities(models, client));
            }
            catch (IOException e) {
                // A serialization failure also gives null, so callers cannot tell a failure from
                // empty input.
                return null;
            }
        }
    }

    /**
     * Alias of toEntityString for a single entry. Despite its name, it changes nothing.
     */
    @Deprecated
    public String updateEHREntryEntityString(final IEHRCompositionEntry entry) {
        return toEntityString(entry);
    }

    /**
     * Passes the caller's current entries and true as the last flag, unlike the create variants,
     * which pass null and false. It returns null without EHR metadata.
     */
    public List<IEHRCompositionEntry.Default> updateEHREntriesFromNotes(final Collection<? extends IEHRCompositionEntry> currentEntries, final INotes notes) {
        return ehrMetadata()
                .flatMap(asset -> Maybe.just(
                        EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
                                currentEntries,
                                notes,
                                null,
                                false,
                                true,
                                asset)
                ))
                .blockingGet();
    }

    /**
     * Update with both notes and parameters. The flags match the notes-only update.
     */
    public List<IEHRCompositionEntry.Default> updateEHREntriesFromNotesAndParameters(final Collection<? extends IEHRCompositionEntry> currentEntries,
                                                                                    final INotes notes, final IMeasurableParameters params) {
        return ehrMetadata()
                .flatMap(asset -> Maybe.just(
                        EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
                                currentEntries,
                                notes,
                                params,
                                false,
                                true,
                                asset)
                ))
                .blockingGet();
    }

    /**
     * Parameters-only update: notes are passed as null.
     */
    public List<IEHRCompositionEntry.Default> updateEHREntriesFromParameters(final Collection<? extends IEHRCompositionEntry> currentEntries,
                                                                             final IMeasurableParameters params) {
        return ehrMetadata()
                .flatMap(asset -> Maybe.just(
                        EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
                                currentEntries,
                                null,
                                params,
                                false,
                                true,
                                asset)
                ))
                .blockingGet();
    }

    /**
     * Alias of toEntityString for one prescription.
     */
    @Deprecated
    public String updatePrescriptionEntityString(final IPrescription prescription) {
        return toEntityString(prescription);
    }


    /**
     * Reads context.assetSource on every call. Overriding these accessors changes the source for
     * every public method that uses that asset.
     */
    protected Maybe<EHRMetadataAsset> ehrMetadata() {
        return context.assetSource.ehrMetadata();
    }

    protected Maybe<EHRFavoritesAsset> ehrFavorites() {
        return context.assetSource.ehrFavorites();
    }

    /**
     * The same pattern of reading from the context's asset source on each call.
     */
    protected Maybe<EncounterPresetsAsset> encounterPresets() {
        return context.assetSource.encounterPresets();
    }

    /**
     * Source of every location, reason and department lookup in this class.
     */
    protected Maybe<MedicalBusinessConfigurationAsset> medicalBusinessConfiguration() {
        return context.assetSource.medicalBusinessConfiguration();
    }

    /**
     * Source of the prescription favorite lookup.
     */
    protected Maybe<PrescriptionsMetadataAsset> prescriptionsMetadata() {
        return context.assetSource.prescriptionsMetadata();
    }
}
