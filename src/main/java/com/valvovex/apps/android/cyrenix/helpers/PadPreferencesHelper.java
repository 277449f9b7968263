/*
 * Stores a prescribing user's settings in Android SharedPreferences files, and keeps a per-builder
 * history of prescription lines in a private JSON file. Most values sit in separate preference
 * files named from an encoded user URI plus a qualifier; a null user URI falls back to shared
 * files. Medication entries use "medicineId:tradePackId:routeId" keys, and favorite entries use
 * the favorite URI string. Dosage-related saves mark the PrescriptionsMetadata asset as changed,
 * and the extract and update methods copy these stores to and from metadata assets during sync.
 * Last-updated and last-sent timestamps travel in SettingsBundle and drive the SettingsUpdateEvent
 * stream, and setApp must run before any other call.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.DiagnosticClassificationScheme;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.PrescriptionFavorite;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.db.sync.DatabasesSynchronizer.Event;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Every member is static. State lives only in preference files, in the history files, in the
 * shared app reference and in the event subject.
 */
public class PadPreferencesHelper {

    private static final String TAG_LOGGING = "cyrenix.log.settings";
    private static final String FILEEXT_JSON = ".json";
    private static final String FILENAME_HISTORY = "com.valvovex.prescriptionpad.history";
    /**
     * Used as a qualifier that names a separate per-user preferences file, not as a key. The
     * dosage bases, ETag, update flag, strength override and solution volume constants, and the
     * QUALIFIER constants below, are used the same way.
     */
    private static final String PREFSKEY_AUTOCALCULATEDOSAGEFLAGS =
            "com.valvovex.prefs.autoCalculateDosageFlags";
    /**
     * This key, and the DSM-5, shorthand mode, comparison report and two settings timestamp keys,
     * are keys inside the single file returned by getUserPreferences.
     */
    private static final String PREFSKEY_DIAGNOSTICCLASSIFICATIONSCHEME =
            "com.valvovex.prescriptionpad.settings.diagnosticClassificationScheme";
    private static final String PREFSKEY_DOSAGEBASES =
            "com.valvovex.prefs.dosageBases";
    private static final String PREFSKEY_DSM5INCLUDECODESONLY =
            "com.valvovex.prescriptionpad.settings.dsm5IncludeCodesOnly";
    private static final String PREFSKEY_DSM5USEWHICHCODES =
            "com.valvovex.prescriptionpad.settings.dsm5UseWhichCodes";
    private static final String PREFSKEY_MEDICALBUSINESSASSETETAGS =
            "com.valvovex.prefs.medicalBusinessAssetETags";
    private static final String PREFSKEY_MEDICALBUSINESSASSETUPDATEFLAGS =
            "com.valvovex.prefs.medicalBusinessAssetUpdateFlags";
    private static final String PREFSKEY_MEDICATIONSTRENGTHOVERRIDES =
            "com.valvovex.prefs.medicationStrengthOverrides";
    private static final String PREFSKEY_MPCOMPARISONREPORTDEFINITIONIDS =
            "com.valvovex.prescriptionpad.settings.mpComparisonReportDefinitionIds";
    /**
     * Read and written only in the app's default preferences, so this flag is shared by all users.
     */
    private static final String PREFSKEY_MYSCRIPTLICENSEUNAVAILABLE =
            "com.valvovex.prescriptionpad.settings.myscriptLicenseUnavailable";
    private static final String PREFSKEY_PRESCRIPTIONLINESSHORTHANDMODE =
            "com.valvovex.prescriptionpad.settings.prescriptionLinesShorthandMode";
    private static final String PREFSKEY_SETTINGSLASTSENT =
            "com.valvovex.prescriptionpad.settings.settingsLastSent";
    private static final String PREFSKEY_SETTINGSLASTUPDATED =
            "com.valvovex.prescriptionpad.settings.settingsLastUpdated";
    private static final String PREFSKEY_SOLUTIONVOLUMES =
            "com.valvovex.prefs.solutionVolumes";
    private static final String PREFSKEY_QUALIFIER_ENABLESNOMEDFORNOTECATEGORIES =
            "com.valvovex.prefs.enableSNOMEDForNoteCategories";
    private static final String PREFSKEY_QUALIFIER_MPTAGSFORPATIENTACCOUNTURIS =
            "com.valvovex.prefs.mpTagsForPatientAccountURIs";
    /**
     * Only ever opened through getQualifiedPreferences, so the recorded versions are global rather
     * than per user; the keys are database names.
     */
    private static final String PREFSKEY_QUALIFIER_MOSTRECENTMEDICATIONSDATABASEVERSIONS
            = "com.valvovex.prefs.mostRecentMedicationsDatabaseVersions";
    /**
     * writeSettings compares flags to this value with ==, so only this exact value writes the
     * other settings; any other value writes nothing.
     */
    public static final int SETTINGS_ALL = Integer.MAX_VALUE;
    /**
     * Every method that opens preferences, resources or files dereferences this field, so setApp
     * must run before anything else.
     */
    private static CyreNixApplication app;
    /**
     * Used by encode, decode and toString; because GSON registers SettingsBundle.TypeAdapter for
     * this type, only the two fields that adapter handles are serialized.
     */
    private static final Type TYPE_SETTINGSBUNDLE = new TypeToken<SettingsBundle>() {}.getType();
    /**
     * Shared Gson instance with custom adapters for prescription lines, dosage regimens,
     * favorites, parameter definitions and SettingsBundle; in this class it serializes
     * SettingsBundle.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(new TypeToken<PrescriptionLine>() {}.getType(), new
                    IPrescriptionLine.TypeAdapter())
            .registerTypeAdapter(IDosageRegimen.TYPE, new IDosageRegimen.TypeAdapter())
            .registerTypeAdapter(new TypeToken<FavoritesDataSource.Favorite>() {}.getType(), new
                    PrescriptionFavorite.TypeAdapter())
            .registerTypeAdapter(new TypeToken<MeasurableParametersDataSource.Definition>() {}.getType(),
                    new ParameterDefinition.TypeAdapter())
            .registerTypeAdapter(new TypeToken<SettingsBundle>() {}.getType(), new
                    SettingsBundle.TypeAdapter())
            .registerTypeAdapter(PrescriptionFavorite.TYPE, new
                    PrescriptionFavorite.TypeAdapter())
            .registerTypeAdapter(PrescriptionFavorite.class, PrescriptionFavorite.INSTANCE_CREATOR)
            .create();
    /**
     * writeSettings emits the START event of this task first and its END event last, and nests the
     * other-settings task between them.
     */
    private static final DatabasesSynchronizer.Task TASK_SYNC_WRITE_SETTINGS =
            new DatabasesSynchronizer.Task("syncWriteSettings", DatabasesSynchronizer.Task.Type
                    .SYNC);
    private static final DatabasesSynchronizer.Event EVENT_SYNC_WRITE_SETTINGS_START =
            new DatabasesSynchronizer.Event(TASK_SYNC_WRITE_SETTINGS, Event.Phase.START);
    private static final DatabasesSynchronizer.Event EVENT_SYNC_WRITE_SETTINGS_END =
            new DatabasesSynchronizer.Event(TASK_SYNC_WRITE_SETTINGS, Event.Phase.END);
    private static final DatabasesSynchronizer.Task TASK_SYNC_OTHER_SETTINGS =
            new DatabasesSynchronizer.Task("syncOtherSettings", DatabasesSynchronizer.Task.Type
                    .SYNC);
    /**
     * toSerialized lets onNext be called from several threads without breaking Rx ordering rules.
     * Being a PublishSubject, it replays nothing, so subscribers see only events emitted after
     * they subscribe.
     */
    private static final Subject<SettingsUpdateEvent> settingsUpdateEventSubject =
            PublishSubject.<SettingsUpdateEvent>create().toSerialized();

    /**
     * Store the application used to open every preference file, resource and history file.
     */
    public static void setApp(CyreNixApplication app) {
        PadPreferencesHelper.app = app;
    }

    public static void clearSelectedParameterTagsForPrescriptionUri(final Uri builderUri, final
    Uri patientUri) {
        // patientUri selects the per-user file here, so the tags are cleared from that URI's
        // qualified store.
        SharedPreferences prefs = getUserQualifiedPreferences(patientUri,
                PREFSKEY_QUALIFIER_MPTAGSFORPATIENTACCOUNTURIS);
        // Keys written by saveSelectedParameterTagsForPatientAccountUriAndGroup start with this
        // builder part followed by ":" and a group part. Matching on the prefix therefore removes
        // the entries for every group of this builder, and a null builder matches the "NEW"
        // entries.
        String builderUriBase64 = builderUri != null ? Utils.base64Encode(builderUri.toString())
                : "NEW";
        Map<String, ?> prefsMap = prefs.getAll();
        // All removals go into one editor and are applied once after the loop.
        SharedPreferences.Editor editor = prefs.edit();
        for (String prefsUri : prefsMap.keySet()) {
            if (!prefsUri.startsWith(builderUriBase64)) {
                continue;
            }
            editor.remove(prefsUri);
        }
        editor.apply();
    }

    public static void extractEHRMetadataAssetData(final Uri userUri, final EHRMetadataAsset
            .Builder assetBuilder) {
        SharedPreferences prefs = getUserPreferences(userUri);
        // The scheme is set only when a value is stored. valueOf throws IllegalArgumentException
        // if the stored name matches no constant.
        if (prefs.contains(PREFSKEY_DIAGNOSTICCLASSIFICATIONSCHEME)) {
            assetBuilder.setDiagnosticClassificationScheme(
                    DiagnosticClassificationScheme.valueOf(
                            prefs.getString(PREFSKEY_DIAGNOSTICCLASSIFICATIONSCHEME, null)));
        }
        // Always set, and it may be null when nothing is stored.
        assetBuilder.setDsm5UseWhichCodes(prefs.getString(PREFSKEY_DSM5USEWHICHCODES, null));
        // Checked with contains so the builder keeps its own value when the user never saved this
        // flag; otherwise getBoolean's false default would overwrite it.
        if (prefs.contains(PREFSKEY_DSM5INCLUDECODESONLY)) {
            assetBuilder.setDsm5IncludeCodesOnly(prefs.getBoolean(PREFSKEY_DSM5INCLUDECODESONLY, false));
        }
        // The SNOMED flags live in their own qualified file. saveSNOMEDConceptsForCategoryEnabled
        // only ever stores true, so an absent key means disabled.
        prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_QUALIFIER_ENABLESNOMEDFORNOTECATEGORIES);
        List<EHRMetadataAsset.Category> categories = assetBuilder.getCategories();
        if (categories != null) {
            // Each element of the list returned by getCategories is replaced in place by a copy
            // carrying the stored flag, which is true only when the category URI string maps to
            // true.
            for (int i = categories.size() - 1; i >= 0; i--) {
                EHRMetadataAsset.Category category = categories.get(i);
                categories.set(i, category.withSNOMEDConceptsEnabledFlag(prefs != null
                        && prefs.getBoolean(category.uri.toString(), false)));
            }
        }
    }

    public static void extractPrescriptionsMetadataAssetData(final Uri userUri, final
    PrescriptionsMetadataAsset.Builder assetBuilder) {
        // Each store is copied whole. Keys are favorite URI strings or
        // "medicineId:tradePackId:routeId", and values are kept in their stored form:
        // "amount|unit" strings, true flags, and BigDecimal strings for bases and volumes.
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_MEDICATIONSTRENGTHOVERRIDES);
        assetBuilder.setMedicationStrengthOverrides(prefs.getAll());
        prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_AUTOCALCULATEDOSAGEFLAGS);
        assetBuilder.setAutoCalculateDosagesFlags(prefs.getAll());
        prefs = getDosageBasisPreferences(userUri);
        assetBuilder.setDosageBases(prefs.getAll());
        prefs = getSolutionVolumePreferences(userUri);
        assetBuilder.setSolutionVolumes(prefs.getAll());
    }

    public static boolean getAutoCalculateDosageFlagForFavorite(Uri favoriteUri, Uri userUri) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_AUTOCALCULATEDOSAGEFLAGS);
        // Missing keys read as false, which matches the save methods removing the key instead of
        // storing false.
        return prefs.getBoolean(favoriteUri.toString(), false);
    }

    public static boolean getAutoCalculateDosageFlagForMedication(int medicineId, int tradePackId, int routeId, Uri userUri) {
        // For example, medicine 12, trade pack 0 and route 3 give the key "12:0:3". The save and
        // update methods for the same store build the same key.
        String key = medicineId + ":" + tradePackId + ":" + routeId;
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_AUTOCALCULATEDOSAGEFLAGS);
        return prefs.getBoolean(key, false);
    }

    public static List<String> getCategoriesWithSNOMEDConceptsEnabled(Uri userUri) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_QUALIFIER_ENABLESNOMEDFORNOTECATEGORIES);
        // Only enabled categories are ever stored, so the key set is exactly the enabled category
        // URI strings; the list order follows the map and is not defined.
        return new ArrayList<>(prefs.getAll().keySet());
    }

    public static String getDSM5UseWhichCodes(Uri userUri) {
        // Falls back to the icd_10 string resource when the user has stored no choice; the saver
        // removes the key on null, which brings this default back.
        return getUserPreferences(userUri).getString(PREFSKEY_DSM5USEWHICHCODES,
                app.getString(R.string.text_icd_10));
    }

    public static BigDecimal getDosageBasisForFavorite(Uri favoriteUri, Uri userUri) {
        // Values are stored with BigDecimal.toString, so they parse back exactly. A stored value
        // that is not numeric makes the constructor throw NumberFormatException.
        String value = getDosageBasisPreferences(userUri).getString(favoriteUri.toString(), null);
        return value == null ? null : new BigDecimal(value);
    }

    public static BigDecimal getDosageBasisForMedication(int medicineId, int tradePackId, int routeId,
                                                         Uri userUri) {
        String key = medicineId + ":" + tradePackId + ":" + routeId;
        String value = getDosageBasisPreferences(userUri).getString(key, null);
        return value == null ? null : new BigDecimal(value);
    }

    public static DiagnosticClassificationScheme getDiagnosticClassificationScheme(Uri
                                                                                           userUri) {
        String schemeName = getUserPreferences(userUri).getString(
                PREFSKEY_DIAGNOSTICCLASSIFICATIONSCHEME, null);
        // getString returns null for a missing key, and whatever Utils.isBlank accepts gives
        // ICD_10_CM; any other value goes through valueOf, which throws on an unknown name.
        if (Utils.isBlank(schemeName)) {
            return DiagnosticClassificationScheme.ICD_10_CM;
        } else {
            return DiagnosticClassificationScheme.valueOf(schemeName);
        }
    }

    public static Pair<BigDecimal, UnitCode> getMedicationStrengthOverrideForMedication(int
                                                                                                medicineId, int tradePackId, int routeId, Uri userUri) {
        String key = medicineId + ":" + tradePackId + ":" + routeId;
        // The saver writes strengthOverride.toString() + "|" + strengthUnit.toString(), and
        // updateSettingsFromPrescriptionsMetadataAsset writes each asset value's toString as-is.
        String value = getUserQualifiedPreferences(userUri,
                PREFSKEY_MEDICATIONSTRENGTHOVERRIDES).getString(key, null);
        if (value == null) {
            return null;
        }
        // The pipe is escaped because String.split takes a regular expression. parts[0] is the
        // amount and parts[1] the unit constant name, and a value with no "|" makes parts[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] parts = value.split("\\|");
        return Pair.with(new BigDecimal(parts[0]), UnitCode.valueOf(parts[1]));
    }

    /**
     * Returns the version shipped with the app (medications_db_version) when no version has been
     * recorded for dbName.
     */
    public static int getMostRecentMedicationsDatabaseVersion(String dbName) {
        // Global rather than per user: the key is the database name inside one qualified file.
        return getQualifiedPreferences(PREFSKEY_QUALIFIER_MOSTRECENTMEDICATIONSDATABASEVERSIONS)
                .getInt(dbName, app.getResources().getInteger(R.integer.medications_db_version));
    }

    public static List<Note> getNotesHistory(final NoteCategory category, final Uri builderUri) {
        // builderUri selects the qualified notes history file, and within it each category is
        // stored under its encoded category URI, the same key updateNoteHistory writes.
        SharedPreferences prefs = getNotesHistoryPreferences(builderUri);
        String encodedHistory = prefs.getString(Utils.base64Encode(category.getUri().toString()), null);
        return parseNotesHistory(encodedHistory, category);
    }

    public static Single<List<PrescriptionLine>> getPrescriptionLineHistory(final Uri builderUri,
                                                                            final MedicationsDatabase
                                                                                    medicationsDatabase) {
        // Deferred: the history file is read only on subscription, and on the trampoline scheduler
        // that happens on the subscribing thread. An IOException from readFromHistory reaches the
        // subscriber as onError, and each line is copied against the medications database.
        return Single.fromCallable(() -> PrescriptionLine.CopyHelpers.copiesOf(readFromHistory(builderUri),
                medicationsDatabase)).subscribeOn(Schedulers.trampoline());
    }

    public static List<String> getSelectedParameterTagsForPatientAccountUriAndGroup(final Uri
                                                                                           builderUri, final Uri groupId, final Uri userUri) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_QUALIFIER_MPTAGSFORPATIENTACCOUNTURIS);
        // The key is "<encoded builder or NEW>:<encoded group>", the same form the saver builds.
        Set<String> tagsSet = prefs.getStringSet((builderUri != null ? Utils.base64Encode
                (builderUri.toString()) : "NEW") + ":" + Utils.base64Encode(groupId.toString()), null);
        // A missing key gives an empty list. The stored set has no order, so the returned order is
        // not defined.
        return tagsSet == null ? Collections.emptyList() : new ArrayList<>(tagsSet);
    }

    public static Single<String> getSettingsBundleJSON(final Uri userUri) {
        // The emitted string is the bundle's encoded form from encode, which passes the JSON
        // through Utils.compressAndBase64Encode.
        return SettingsBundle.readSettings(userUri).map(SettingsBundle.FUNCTION_ENCODE);
    }

    public static Single<String> getSettingsBundleJSONSHA1(final Uri userUri) {
        // Maps the encoded bundle string from getSettingsBundleJSON through RxUtils.FUNCTION_SHA1,
        // so equal stored settings give equal results.
        return getSettingsBundleJSON(userUri).map(RxUtils.FUNCTION_SHA1);
    }

    public static boolean getSNOMEDConceptsForCategoryEnabled(String categoryKey, Uri userUri) {
        return getUserQualifiedPreferences(userUri,
                PREFSKEY_QUALIFIER_ENABLESNOMEDFORNOTECATEGORIES).getBoolean(categoryKey, false);
    }

    public static BigDecimal getSolutionVolumeForFavorite(Uri favoriteUri, Uri userUri) {
        String value = getSolutionVolumePreferences(userUri).getString(favoriteUri.toString(), null);
        return value == null ? null : new BigDecimal(value);
    }

    public static BigDecimal getSolutionVolumeForMedication(int medicineId, int tradePackId, int routeId,
                                                            Uri userUri) {
        String key = medicineId + ":" + tradePackId + ":" + routeId;
        String value = getSolutionVolumePreferences(userUri).getString(key, null);
        return value == null ? null : new BigDecimal(value);
    }

    public static Observable<Event> importSettingsFromBundle(final String bundleJSON, final int
            settingsFlags, final boolean copyPatches, final Uri userUri) {
        // Decoding runs on the computation scheduler, and a malformed bundle ends the stream with
        // an error before anything is written. The write events are passed through to the caller.
        return Single.fromCallable(() -> SettingsBundle.decode(bundleJSON)).subscribeOn(
                Schedulers.computation()).flatMapObservable(settingsBundle ->
                settingsBundle.writeSettings(userUri, settingsFlags,
                        copyPatches, true).doOnComplete(() -> updateSettingsLastUpdated(userUri)));
    }

    public static boolean isDSM5IncludeCodesOnly(Uri userUri) {
        return getUserPreferences(userUri).getBoolean(PREFSKEY_DSM5INCLUDECODESONLY, false);
    }

    public static boolean isMyscriptLicenseUnavailable() {
        // Read from the default preferences, not a per-user file.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(
                PREFSKEY_MYSCRIPTLICENSEUNAVAILABLE, false);
    }

    public static String getMedicalBusinessAssetETag(Uri userUri,
                                                     MedicalBusinessAsset.Type assetType) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_MEDICALBUSINESSASSETETAGS);
        // One ETag per asset type, keyed by the type's toString; null when none was saved.
        return prefs.getString(assetType.toString(), null);
    }

    public static boolean isMedicalBusinessAssetUpdatedSinceLastSync(Uri userUri,
                                                                     MedicalBusinessAsset.Type eventType) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_MEDICALBUSINESSASSETUPDATEFLAGS);
        // True from the time any save marks this asset type until
        // resetMedicalBusinessAssetUpdatedSinceLastSync removes the key.
        return prefs.getBoolean(eventType.toString(), false);
    }

    public static boolean isPrescriptionLinesShorthandMode(Uri userUri) {
        return getUserPreferences(userUri).getBoolean(PREFSKEY_PRESCRIPTIONLINESSHORTHANDMODE,
                false);
    }

    public static boolean isSettingsUpdatedSinceLastSend(Uri userUri) {
        SharedPreferences prefs = getUserPreferences(userUri);
        // Both timestamps default to 0, so a user with neither stored reads false. For example,
        // updated 2000 and sent 1500 give true, while equal values give false.
        long lastUpdatedTimestamp = prefs.getLong(PREFSKEY_SETTINGSLASTUPDATED, 0);
        long lastSentTimestamp = prefs.getLong(PREFSKEY_SETTINGSLASTSENT, 0);
        return lastUpdatedTimestamp > lastSentTimestamp;
    }

    public static void resetMedicalBusinessAssetUpdatedSinceLastSync(Uri userUri,
                                                                     MedicalBusinessAsset.Type eventType) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_MEDICALBUSINESSASSETUPDATEFLAGS);
        String key = eventType.toString();
        // The key is removed rather than set to false, and the contains check skips the write when
        // no flag exists. The log line runs either way.
        if (prefs.contains(key)) {
            prefs.edit().remove(key).apply();
        }
        Log.v(TAG_LOGGING, "cleared medicalBusinessAssetUpdateFlag for asset " + userUri + "#" + eventType.toString());
    }

    public static void saveMedicalBusinessAssetETag(Uri userUri,
                                                    MedicalBusinessAsset.Type assetType, String etag) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_MEDICALBUSINESSASSETETAGS);
        String key = assetType.toString();
        // Overwrites any earlier ETag for this asset type; a null etag is passed to putString
        // as-is.
        prefs.edit().putString(key, etag).apply();
        Log.v(TAG_LOGGING, "set medicalBusinessAssetETag for asset " + userUri + "#" + key + ": " + etag);
    }

    public static void saveMedicalBusinessAssetUpdatedSinceLastSync(Uri userUri,
                                                                    MedicalBusinessAsset.Type eventType) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_MEDICALBUSINESSASSETUPDATEFLAGS);
        String key = eventType.toString();
        // Called by every dosage, strength and auto-calculate saver, and by EHR savers when they
        // are asked to update the sync timestamp.
        prefs.edit().putBoolean(key, true).apply();
        Log.v(TAG_LOGGING, "set medicalBusinessAssetUpdateFlag for asset " + userUri + "#" + key);
    }

    public static void saveAutoCalculateDosageFlagForFavorite(Uri favoriteUri,
                                                              boolean autoCalculateDosage, Uri userUri) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_AUTOCALCULATEDOSAGEFLAGS);
        String favoriteUriString = favoriteUri.toString();
        // Only true values are stored and false removes the key. As a result the map copied by
        // extractPrescriptionsMetadataAssetData holds enabled entries only, which matches the
        // update method writing true for every key.
        if (autoCalculateDosage) {
            prefs.edit().putBoolean(favoriteUriString, true).apply();
        } else {
            prefs.edit().remove(favoriteUriString).apply();
        }
        // Marks the prescriptions metadata asset as changed for the next sync, whatever the flag
        // value.
        saveMedicalBusinessAssetUpdatedSinceLastSync(userUri, MedicalBusinessAsset.Type
                .PrescriptionsMetadata);
    }

    public static void saveAutoCalculateDosageFlagForMedication(int medicineId, int tradePackId, int
            routeId, boolean autoCalculateDosage, Uri userUri) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_AUTOCALCULATEDOSAGEFLAGS);
        String key = medicineId + ":" + tradePackId + ":" + routeId;
        if (autoCalculateDosage) {
            prefs.edit().putBoolean(key, true).apply();
        } else {
            prefs.edit().remove(key).apply();
        }
        saveMedicalBusinessAssetUpdatedSinceLastSync(userUri, MedicalBusinessAsset.Type
                .PrescriptionsMetadata);
    }

    public static void saveDiagnosticClassificationScheme(
            DiagnosticClassificationScheme diagnosticClassificationScheme, boolean updateLastSyncTimestamp,
            Uri userUri) {
        SharedPreferences prefs = getUserPreferences(userUri);
        // A null scheme removes the key, so getDiagnosticClassificationScheme falls back to
        // ICD_10_CM.
        if (diagnosticClassificationScheme != null) {
            prefs.edit().putString(PREFSKEY_DIAGNOSTICCLASSIFICATIONSCHEME,
                    diagnosticClassificationScheme.toString()).apply();
        } else {
            prefs.edit().remove(PREFSKEY_DIAGNOSTICCLASSIFICATIONSCHEME).apply();
        }
        // updateSettingsFromEHRMetadataAsset passes false, so applying received data does not mark
        // the asset as locally changed.
        if (updateLastSyncTimestamp) {
            saveMedicalBusinessAssetUpdatedSinceLastSync(userUri,
                    MedicalBusinessAsset.Type.EHRMetadata);
        }
    }

    public static void saveDosageBasisForFavorite(Uri favoriteUri, BigDecimal dosageBasis, Uri userUri
    ) {
        SharedPreferences prefs = getDosageBasisPreferences(userUri);
        // dosageBasis must not be null, because toString is called on it; the stored string is
        // parsed back with new BigDecimal.
        prefs.edit().putString(favoriteUri.toString(), dosageBasis.toString()).apply();
        saveMedicalBusinessAssetUpdatedSinceLastSync(userUri, MedicalBusinessAsset.Type
                .PrescriptionsMetadata);
    }

    public static void saveDosageBasisForMedication(int medicineId, int tradePackId, int routeId,
                                                    BigDecimal dosageBasis, Uri userUri) {
        SharedPreferences prefs = getDosageBasisPreferences(userUri);
        String key = medicineId + ":" + tradePackId + ":" + routeId;
        prefs.edit().putString(key, dosageBasis.toString()).apply();
        saveMedicalBusinessAssetUpdatedSinceLastSync(userUri, MedicalBusinessAsset.Type
                .PrescriptionsMetadata);
    }

    public static void saveDSM5IncludeCodesOnly(boolean dsm5IncludeCodesOnly,
                                                boolean updateLastSyncTimestamp, Uri userUri) {
        // Stored even when false, unlike the SNOMED and auto-calculate flags. As a result contains
        // sees it and extractEHRMetadataAssetData copies the value.
        getUserPreferences(userUri).edit().putBoolean(PREFSKEY_DSM5INCLUDECODESONLY,
                dsm5IncludeCodesOnly).apply();
        if (updateLastSyncTimestamp) {
            saveMedicalBusinessAssetUpdatedSinceLastSync(userUri,
                    MedicalBusinessAsset.Type.EHRMetadata);
        }
    }

    public static void saveDSM5UseWhichCodes(String dsm5UseWhichCodes,
                                             boolean updateLastSyncTimestamp, Uri userUri) {
        SharedPreferences prefs = getUserPreferences(userUri);
        // A null value removes the key, so getDSM5UseWhichCodes returns the resource default and
        // extractEHRMetadataAssetData sets null.
        if (dsm5UseWhichCodes != null) {
            prefs.edit().putString(PREFSKEY_DSM5USEWHICHCODES, dsm5UseWhichCodes).apply();
        } else {
            prefs.edit().remove(PREFSKEY_DSM5USEWHICHCODES).apply();
        }
        if (updateLastSyncTimestamp) {
            saveMedicalBusinessAssetUpdatedSinceLastSync(userUri,
                    MedicalBusinessAsset.Type.EHRMetadata);
        }
    }

    public static void saveMedicationStrengthOverrideForMedication(int medicineId, int tradePackId,
                                                                   int routeId, BigDecimal strengthOverride, UnitCode strengthUnit, Uri userUri) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_MEDICATIONSTRENGTHOVERRIDES);
        String key = medicineId + ":" + tradePackId + ":" + routeId;
        // A missing amount or unit clears the override, so the getter never meets a half-stored
        // value.
        if (strengthOverride == null || strengthUnit == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, strengthOverride.toString() + "|" + strengthUnit.toString())
                    .apply();
        }
        saveMedicalBusinessAssetUpdatedSinceLastSync(userUri, MedicalBusinessAsset.Type
                .PrescriptionsMetadata);
    }

    public static void saveMostRecentMedicationsDatabaseVersion(String dbName, int dbVersion) {
        // Replaces the recorded version for this database name; the getter falls back to the
        // resource version only while no entry exists.
        getQualifiedPreferences(PREFSKEY_QUALIFIER_MOSTRECENTMEDICATIONSDATABASEVERSIONS).edit()
                .putInt(dbName, dbVersion).apply();
    }

    public static void savePrescriptionLinesShorthandMode(boolean shorthandMode, Uri userUri) {
        getUserPreferences(userUri).edit().putBoolean(PREFSKEY_PRESCRIPTIONLINESSHORTHANDMODE,
                shorthandMode).apply();
    }

    public static void saveSNOMEDConceptsForCategoryEnabled(String categoryKey, boolean enabled,
                                                            Uri userUri) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_QUALIFIER_ENABLESNOMEDFORNOTECATEGORIES);
        // Only true is stored, so getAll on this file lists exactly the enabled categories.
        if (enabled) {
            prefs.edit().putBoolean(categoryKey, true).apply();
        } else {
            prefs.edit().remove(categoryKey).apply();
        }
    }

    public static Completable saveLinesToHistory(final List<? extends IPrescriptionLine>
                                                         incomingLines, final Uri builderUri) {
        // Deferred: nothing is read or written until subscription, and with the trampoline
        // scheduler the work runs on the subscribing thread.
        return Completable.fromAction(() -> {
            List<IPrescriptionLine> updatedHistory;
            try {
                List<IPrescriptionLine> oldHistory = readFromHistory(builderUri);
                // Copied into an ArrayList because readFromHistory can return the immutable
                // Collections.emptyList, and the loop below inserts and removes.
                updatedHistory = new ArrayList<>(oldHistory);
            } catch (IOException e) {
                Log.e(TAG_LOGGING, "failed to read prescription line history", e);
                // An unreadable history is treated as empty, so the write below replaces the file
                // with only the incoming lines.
                updatedHistory = new ArrayList<>();
            }
            // Matching uses IPrescriptionLine.equals. A line not yet in the history is inserted at
            // index 0, so later incoming lines end up ahead of earlier ones. For example, incoming
            // [X, Y] with both new gives a history starting [Y, X, ...]. A line already present is
            // moved to the front, and the lines that were ahead of it shift down one place.
            for (IPrescriptionLine incomingLine : incomingLines) {
                int indexOfPrevious = updatedHistory.indexOf(incomingLine);
                if (indexOfPrevious == -1) {
                    updatedHistory.add(0, incomingLine);
                } else {
                    updatedHistory.add(0, updatedHistory.remove(indexOfPrevious));
                }
            }
            // Passed to Utils.trim with the history_count resource before writing, after the most
            // recent lines have been moved to the front.
            Utils.trim(updatedHistory, app.getResources().getInteger(R.integer.history_count));
            try {
                saveToHistory(updatedHistory, builderUri);
            } catch (IOException e) {
                // A write failure is only logged, so the Completable still completes normally.
                Log.e(TAG_LOGGING, "failed to write prescription line history", e);
            }
        }).subscribeOn(Schedulers.trampoline());
    }

    public static void saveMyscriptLicenseUnavailable() {
        // Once set, nothing in this class clears the flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean
                (PREFSKEY_MYSCRIPTLICENSEUNAVAILABLE, true).apply();
    }

    public static void saveSelectedParameterTagsForPatientAccountUriAndGroup(List<String> tags,
                                                                             final Uri builderUri, final Uri groupId, final Uri userUri) {
        SharedPreferences prefs = getUserQualifiedPreferences(userUri,
                PREFSKEY_QUALIFIER_MPTAGSFORPATIENTACCOUNTURIS);
        // A null builder URI uses "NEW" in place of the encoded builder, and
        // clearSelectedParameterTagsForPrescriptionUri matches keys on this prefix.
        String key = (builderUri != null ? Utils.base64Encode(builderUri.toString()) : "NEW")
                + ":" + Utils.base64Encode(groupId.toString());
        // A null or empty list removes the key, so the getter returns an empty list rather than an
        // empty stored set.
        if (tags == null || tags.isEmpty()) {
            prefs.edit().remove(key).apply();
        } else {
            // The HashSet drops duplicate tags and their order.
            HashSet<String> tagsSet = new HashSet<>(tags);
            prefs.edit().putStringSet(key, tagsSet).apply();
        }
    }

    public static void saveSolutionVolumeForFavorite(Uri favoriteUri, BigDecimal solutionVolume, Uri
            userUri) {
        SharedPreferences prefs = getSolutionVolumePreferences(userUri);
        // solutionVolume must not be null, because toString is called on it.
        prefs.edit().putString(favoriteUri.toString(), solutionVolume.toString()).apply();
        saveMedicalBusinessAssetUpdatedSinceLastSync(userUri, MedicalBusinessAsset.Type
                .PrescriptionsMetadata);
    }

    public static void saveSolutionVolumeForMedication(int medicineId, int tradePackId, int routeId,
                                                       BigDecimal solutionVolume, Uri userUri) {
        SharedPreferences prefs = getSolutionVolumePreferences(userUri);
        String key = medicineId + ":" + tradePackId + ":" + routeId;
        prefs.edit().putString(key, solutionVolume.toString()).apply();
        saveMedicalBusinessAssetUpdatedSinceLastSync(userUri, MedicalBusinessAsset.Type
                .PrescriptionsMetadata);
    }

    public static Observable<SettingsUpdateEvent> settingsUpdateEvents() {
        // hide stops callers from casting back to the Subject and pushing their own events.
        return settingsUpdateEventSubject.hide();
    }

    public static void triggerSettingsLastSentObservable(Uri userUri) {
        SharedPreferences preferences = getUserPreferences(userUri);
        // Copies last-updated into last-sent, which makes the stored settings count as sent.
        long lastSyncTimestamp = preferences.getLong(PREFSKEY_SETTINGSLASTUPDATED, 0);
        preferences.edit().putLong(PREFSKEY_SETTINGSLASTSENT, lastSyncTimestamp).apply();
        // Both dates are read back from preferences. apply updates the in-memory values at once,
        // so the first date already holds the new last-sent value, both dates are equal, and
        // isSettingsUpdatedSinceLastSend on the event is false.
        settingsUpdateEventSubject.onNext(new SettingsUpdateEvent(new Date(preferences.getLong
                (PREFSKEY_SETTINGSLASTSENT, 0)), new Date(preferences.getLong
                (PREFSKEY_SETTINGSLASTUPDATED, 0))));
    }

    public static void updateNoteHistory(Notes notes, Uri patientAccountUri) {
        SharedPreferences notesHistoryPreferences = getNotesHistoryPreferences(patientAccountUri);
        // One editor collects every category's history and is applied once at the end.
        SharedPreferences.Editor editor = notesHistoryPreferences.edit();
        for (NoteCategory category : notes.getCategories()) {
            List<Note> newNotes = notes.getNotesForCategory(category);
            String categoryKey = Utils.base64Encode(category.getUri().toString());
            List<Note> oldHistory = parseNotesHistory(
                    notesHistoryPreferences.getString(categoryKey, null), category);
            // New notes are walked from last to first and each is inserted at index 0, so they end
            // up at the front in their original order. For example, new [A, B] with old [B, C]
            // gives [B, C] after B, then [A, B, C] after A.
            for (int i = newNotes.size() - 1; i >= 0; i--) {
                Note newNote = newNotes.get(i);
                int oldNoteIndex = -1;
                // Matching is by note text only. The search runs from the end, so the last
                // matching old note is removed, and only that one.
                for (int j = oldHistory.size() - 1; j >= 0; j--) {
                    Note oldNote = oldHistory.get(j);
                    if (oldNote.getText().equals(newNote.getText())) {
                        oldNoteIndex = j;
                        break;
                    }
                }
                if (oldNoteIndex > -1) {
                    oldHistory.remove(oldNoteIndex);
                }
                oldHistory.add(0, newNote);
            }
            // Passed to Utils.trim with the history_count resource, with the newest notes at the
            // front.
            Utils.trim(oldHistory, app.getResources().getInteger(R.integer.history_count));
            // An empty result is not written, so any stored value for the category stays as it
            // was.
            if (!oldHistory.isEmpty()) {
                List<Note> updatedHistory = new ArrayList<>(oldHistory.size());
                for (Note note : oldHistory) {
                    // Notes are stored without their category because the category is already the
                    // key. Old-format entries get the category back when parseNotesHistory
                    // rebuilds them.
                    updatedHistory.add(note.withNoCategory());
                }
                editor.putString(categoryKey, Notes.GSON.toJson(updatedHistory, Note
                        .LISTTYPE));
            }
        }
        editor.apply();
    }

    public static Completable updateSettingsFromEHRMetadataAsset(final EHRMetadataAsset metadataAsset, final
                                                                 Uri userUri) {
        // Deferred until subscription. Null asset fields leave the stored values alone, and each
        // save passes false so the update flags are not set.
        return Completable.fromRunnable(() -> {
            if (metadataAsset.diagnosticClassificationScheme != null) {
                saveDiagnosticClassificationScheme(
                        metadataAsset.diagnosticClassificationScheme, false, userUri);
            }
            if (metadataAsset.dsm5UseWhichCodes != null) {
                saveDSM5UseWhichCodes(metadataAsset.dsm5UseWhichCodes, false,
                        userUri);
            }
            if (metadataAsset.dsm5IncludeCodesOnly != null) {
                saveDSM5IncludeCodesOnly(
                        metadataAsset.dsm5IncludeCodesOnly, false, userUri);
            }
            if (metadataAsset.categories != null) {
                // A category with the flag false has its key removed. Categories missing from the
                // asset keep whatever was stored.
                for (EHRMetadataAsset.Category category : metadataAsset.categories) {
                    saveSNOMEDConceptsForCategoryEnabled(
                            category.uri.toString(), category.snomedConceptsEnabled, userUri);
                }
            }
        });
    }

    public static Completable updateSettingsFromPrescriptionsMetadataAsset(final
                                                                           PrescriptionsMetadataAsset metadataAsset, final Uri userUri) {
        return Completable.fromRunnable(() -> {
            SharedPreferences preferences = getUserQualifiedPreferences(userUri,
                    PREFSKEY_MEDICATIONSTRENGTHOVERRIDES);
            // Each of the four stores is cleared and refilled, so the asset fully replaces local
            // values. SharedPreferences.Editor applies clear before the puts in the same edit, and
            // a null map leaves the store empty.
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            if (metadataAsset.medicationStrengthOverrides != null) {
                for (String uriKey : metadataAsset.medicationStrengthOverrides.keySet()) {
                    // Stored via the value's toString, which
                    // getMedicationStrengthOverrideForMedication later splits on "|".
                    editor.putString(uriKey, metadataAsset.medicationStrengthOverrides.get
                            (uriKey).toString());
                }
            }
            editor.apply();
            preferences = getUserQualifiedPreferences(userUri,
                    PREFSKEY_AUTOCALCULATEDOSAGEFLAGS);
            editor = preferences.edit();
            editor.clear();
            if (metadataAsset.autoCalculateDosagesFlags != null) {
                for (String uriKey : metadataAsset.autoCalculateDosagesFlags.keySet()) {
                    // The asset values are ignored and each key present is written as true,
                    // matching the savers, which only ever store true.
                    editor.putBoolean(uriKey, true);
                }
            }
            editor.apply();
            preferences = getDosageBasisPreferences(userUri);
            editor = preferences.edit();
            editor.clear();
            if (metadataAsset.dosageBases != null) {
                for (String uriKey : metadataAsset.dosageBases.keySet()) {
                    // Stored as the value's toString; the getters parse it with new BigDecimal.
                    editor.putString(uriKey, metadataAsset.dosageBases.get(uriKey).toString());
                }
            }
            editor.apply();
            preferences = getSolutionVolumePreferences(userUri);
            editor = preferences.edit();
            editor.clear();
            if (metadataAsset.solutionVolumes != null) {
                for (String uriKey : metadataAsset.solutionVolumes.keySet()) {
                    editor.putString(uriKey, metadataAsset.solutionVolumes.get(uriKey).toString());
                }
            }
            editor.apply();
        });
    }

    public static void updateSettingsLastSent(Uri userUri) {
        SharedPreferences preferences = getUserPreferences(userUri);
        // Sets last-sent equal to last-updated and emits an event whose two dates are both that
        // timestamp, so it reports no pending changes.
        long timestamp = preferences.getLong(PREFSKEY_SETTINGSLASTUPDATED, 0);
        preferences.edit().putLong(PREFSKEY_SETTINGSLASTSENT, timestamp).apply();
        settingsUpdateEventSubject.onNext(new SettingsUpdateEvent(new Date(timestamp),
                new Date(timestamp)));
    }

    public static void updateSettingsLastUpdated(Uri userUri) {
        // Uses the current wall-clock time in milliseconds.
        updateSettingsLastUpdated(new Date().getTime(), userUri);
    }

    static Single<SettingsBundle> decodeSettingsBundle(final String settingsBundleEncodedString) {
        // Deferred: a decode failure is raised on subscription as onError, not when this method is
        // called.
        return Single.fromCallable(() -> SettingsBundle.decode(settingsBundleEncodedString));
    }

    /**
     * Carries the settings that sync between devices: the last-updated timestamp and the
     * comparison report definition ids. It moves as JSON that is compressed and encoded by encode,
     * and is turned back into an object by decode.
     */
    static class SettingsBundle {

        public static class TypeAdapter extends com.google.gson.TypeAdapter<SettingsBundle> {

            @Override
            public void write(final JsonWriter writer, final SettingsBundle value) throws IOException {
                writer.beginObject();
                // A null id string is left out rather than written as JSON null, so read, which
                // uses nextString, never meets a null value.
                if (value.mpComparisonReportDefinitionIds != null) {
                    writer.name("mpComparisonReportDefinitionIds").value(value
                            .mpComparisonReportDefinitionIds);
                }
                writer.name("timestamp").value(value.timestamp);
                writer.endObject();
            }

            @Override
            public SettingsBundle read(final JsonReader reader) throws IOException {
                // Unknown names are skipped, so a missing field keeps its default: null ids and
                // timestamp 0.
                SettingsBundle value = new SettingsBundle();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "mpComparisonReportDefinitionIds":
                            value.mpComparisonReportDefinitionIds = reader.nextString();
                            break;
                        case "timestamp":
                            value.timestamp = reader.nextLong();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                return value;
            }
        }

        @Override
        public String toString() {
            // Gives the plain JSON, without the compression and encoding that encode adds.
            return GSON.toJson(this, TYPE_SETTINGSBUNDLE);
        }

        Date getTimestamp() {
            return new Date(timestamp);
        }

        /**
         * Used by getSettingsBundleJSON through Single.map; encode's IOException is allowed
         * because Rx Function.apply declares throws Exception.
         */
        private static final Function<SettingsBundle, String> FUNCTION_ENCODE =
                SettingsBundle::encode;
        /**
         * Milliseconds since the epoch, copied from the user's last-updated value; 0 when nothing
         * was recorded.
         */
        private long timestamp;
        private String mpComparisonReportDefinitionIds;

        private static SettingsBundle decode(final String encodedString) throws IOException {
            // Reverses encode: Utils.base64DecodeAndDecompress turns the string back into JSON,
            // which Gson parses with the registered TypeAdapter.
            String json = Utils.base64DecodeAndDecompress(encodedString);
            return GSON.fromJson(json, TYPE_SETTINGSBUNDLE);
        }

        private String encode() throws IOException {
            String json = GSON.toJson(this, TYPE_SETTINGSBUNDLE);
            return Utils.compressAndBase64Encode(json);
        }

        private static Single<SettingsBundle> readSettings(final Uri userUri) {
            // Deferred: preferences are read on subscription, so the bundle reflects the values at
            // that time.
            return Single.fromCallable(() -> {
                SharedPreferences preferences = getUserPreferences(userUri);
                SettingsBundle bundle = new SettingsBundle();
                bundle.timestamp = getSettingsLastUpdated(userUri).getTime();
                bundle.mpComparisonReportDefinitionIds = preferences.getString
                        (PREFSKEY_MPCOMPARISONREPORTDEFINITIONIDS, null);
                return bundle;
            });
        }

        private Observable<Event> writeSettings(final Uri userUri, final int settingsFlags,
                                                final boolean copyPatches, final boolean updateTimestamps) {
            // Events are collected in order and joined with concat, so the preference write inside
            // fromCallable runs only when subscribed, and only after the START events before it.
            List<Observable<Event>> items = new ArrayList<>();
            items.add(Observable.just(EVENT_SYNC_WRITE_SETTINGS_START));
            // For a single write the stream is START, startTask, endTask, END. Any flag value
            // other than SETTINGS_ALL writes nothing and emits only START and END.
            if (settingsFlags == SETTINGS_ALL) {
                items.add(Observable.just(Event.startTask(TASK_SYNC_OTHER_SETTINGS))
                        .concatWith(Observable.fromCallable(() -> {
                            SharedPreferences.Editor editor = getUserPreferences(userUri).edit();
                            // A null id string removes the key instead of storing null, so
                            // readSettings then reads null again.
                            if (mpComparisonReportDefinitionIds == null) {
                                editor.remove(PREFSKEY_MPCOMPARISONREPORTDEFINITIONIDS);
                            } else {
                                editor.putString(PREFSKEY_MPCOMPARISONREPORTDEFINITIONIDS,
                                        mpComparisonReportDefinitionIds);
                            }
                            editor.apply();
                            return Event.endTask(TASK_SYNC_OTHER_SETTINGS);
                        })));
            }
            items.add(Observable.just(EVENT_SYNC_WRITE_SETTINGS_END));
            return Observable.concat(items);
        }
    }

    /**
     * Holds the injected favorites and measurable parameters data sources as one singleton.
     */
    @Singleton
    public static class InjectionHelper {

        @Inject
        InjectionHelper(
                FavoritesDataSource favoritesDataSource,
                MeasurableParametersDataSource measurableParametersDataSource) {
            this.favoritesDataSource = favoritesDataSource;
            this.measurableParametersDataSource = measurableParametersDataSource;
        }

        final FavoritesDataSource favoritesDataSource;
        final MeasurableParametersDataSource measurableParametersDataSource;
    }

    public static class Favorite {

        public PrescriptionLine line;
        public String name;

        public Favorite(String name, PrescriptionLine line) {
            this.name = name;
            this.line = line;
        }

        @Override
        public boolean equals(Object object) {
            // Equality looks only at the line and ignores the name, and this.line must not be
            // null.
            return object instanceof Favorite && this.line.equals(((Favorite) object).line);
        }
    }

    /**
     * Snapshot of the two timestamps, sent whenever last-updated or last-sent changes.
     */
    public static class SettingsUpdateEvent {

        private SettingsUpdateEvent(Date dateSent, Date dateUpdated) {
            this.lastSentDate = dateSent;
            this.lastUpdatedDate = dateUpdated;
        }

        public boolean isSettingsUpdatedSinceLastSend() {
            // A strict comparison: equal dates, as after a send, give false.
            return lastUpdatedDate.after(lastSentDate);
        }

        public final Date lastSentDate;

        public final Date lastUpdatedDate;
    }

    private static SharedPreferences getAppliedPatchesPreferences() {
        // Shared by all users; entries are keyed by "userUri|patchName", or by patchName alone
        // when no user is given.
        return app.getSharedPreferences("com.valvovex.prefs.appliedPatches", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getDosageBasisPreferences(Uri userId) {
        return getUserQualifiedPreferences(userId, PREFSKEY_DOSAGEBASES);
    }

    /**
     * A null builder URI gives "com.valvovex.prescriptionpad.history.json". The builder URI "a"
     * gives "com.valvovex.prescriptionpad.history.YQ==.json".
     */
    private static String getHistoryFilename(final Uri builderUri) {
        String filename = FILENAME_HISTORY;
        if (builderUri != null) {
            filename += "." + Base64.encodeToString(builderUri.toString().getBytes(), Base64
                    .NO_WRAP);
        }
        filename += FILEEXT_JSON;
        return filename;
    }

    private static SharedPreferences getNotesHistoryPreferences(Uri userUri) {
        return getUserQualifiedPreferences(userUri, "com.valvovex.prefs.notes.history");
    }

    private static SharedPreferences getQualifiedPreferences(String qualifier) {
        return app.getSharedPreferences(qualifier, Context.MODE_PRIVATE);
    }

    private static Date getSettingsLastSent(Uri userId) {
        return new Date(getUserPreferences(userId).getLong(PREFSKEY_SETTINGSLASTSENT, 0));
    }

    static Date getSettingsLastUpdated(Uri userId) {
        return new Date(getUserPreferences(userId).getLong(PREFSKEY_SETTINGSLASTUPDATED, 0));
    }

    private static SharedPreferences getSolutionVolumePreferences(Uri userId) {
        return getUserQualifiedPreferences(userId, PREFSKEY_SOLUTIONVOLUMES);
    }

    private static SharedPreferences getUserPreferences(Uri userId) {
        // A null user falls back to the default preferences file. Otherwise each user gets a
        // private file named by makeUserPreferenceKey.
        return userId == null ? PreferenceManager.getDefaultSharedPreferences(app) : app
                .getSharedPreferences(makeUserPreferenceKey(userId), Context.MODE_PRIVATE);
    }

    private static SharedPreferences getUserQualifiedPreferences(Uri userId, String qualifier) {
        // A null user opens a shared file named by the qualifier alone. Otherwise the name is
        // "<user key>.<qualifier>"; for example, user "a" with PREFSKEY_DOSAGEBASES gives
        // "com.valvovex.prefs.user.YQ==.com.valvovex.prefs.dosageBases".
        return userId == null ? getQualifiedPreferences(qualifier) :
                app.getSharedPreferences(makeUserPreferenceKey(userId) + "." + qualifier,
                        Context.MODE_PRIVATE);
    }

    private static boolean isPatchApplied(String patchName, Uri userId) {
        return getAppliedPatchesPreferences().contains(userId != null ? userId.toString() + "|" +
                patchName : patchName);
    }

    static boolean isBundleSettingsNewerThanStoredSettings(final SettingsBundle bundle, final Uri userId) {
        // A strict comparison: a bundle with the same timestamp as the stored settings is not
        // newer. For example, 1500 against a stored 1500 gives false.
        return bundle.timestamp > getSettingsLastUpdated(userId).getTime();
    }

    static boolean isSettingsLastUpdatedEmpty(Uri userId) {
        // 0 is the getLong default, so true means no last-updated time has ever been stored for
        // this user.
        return getSettingsLastUpdated(userId).getTime() == 0;
    }

    private static String makeUserPreferenceKey(Uri userId) {
        // NO_WRAP keeps line breaks out of the encoded URI, so the result can be part of a single
        // file name.
        String userKey = Base64.encodeToString(userId.toString().getBytes(), Base64.NO_WRAP);
        return "com.valvovex.prefs.user." + userKey;
    }

    private static List<Note> parseNotesHistory(String encodedHistory, NoteCategory category) {
        List<Note> history;
        if (Utils.isBlank(encodedHistory)) {
            history = new ArrayList<>();
        } else {
            try {
                // The current format is a JSON list of notes. Gson signals malformed input with
                // JsonParseException or a subclass of it, which sends this path to the older
                // format.
                history = Notes.GSON.fromJson(encodedHistory, Note.LISTTYPE);
            } catch (JsonParseException e) {
                // older history format: note texts separated by '|'
                history = new ArrayList<>();
                List<String> oldNotes = new ArrayList<>(Arrays.asList(encodedHistory.split("\\|")));
                // One builder is reused: each pass overwrites the text and category before build,
                // and the category comes from the caller because old entries stored none.
                Note.Builder noteBuilder = new Note.Builder();
                for (String oldNoteText : oldNotes) {
                    Note note = noteBuilder
                            .setText(oldNoteText)
                            .setCategory(category)
                            .build();
                    history.add(note);
                }
            }
        }
        return history;
    }

    private static List<IPrescriptionLine> readFromHistory(final Uri builderUri) throws
            IOException {
        String json = readFromHistoryRaw(builderUri);
        // A missing file gives the immutable empty list, so callers that need to change the result
        // must copy it first.
        if (json == null) {
            return Collections.emptyList();
        }
        List<IPrescriptionLine> lines = IPrescriptionLine.Default.CopyHelpers.fromJsonArray(json);
        return lines == null ? Collections.emptyList() : lines;
    }

    private static String readFromHistoryRaw(final Uri builderUri) throws IOException {
        String filename = getHistoryFilename(builderUri);
        FileInputStream fis;
        try {
            // A missing file is normal before the first save and is reported as null, not as an
            // exception.
            fis = app.openFileInput(filename);
        } catch (FileNotFoundException ex) {
            return null;
        }
        return Utils.readStringFromStream(fis);
    }

    private static void savePatchApplied(final String patchName, Uri userId) {
        SharedPreferences prefs = getAppliedPatchesPreferences();
        prefs.edit().putBoolean(userId != null ? userId.toString() + "|" + patchName : patchName,
                Boolean.TRUE).apply();
    }

    private static void saveToHistory(final List<? extends IPrescriptionLine> lines, final Uri
            builderUri) throws IOException {
        String filename = getHistoryFilename(builderUri);
        // MODE_PRIVATE replaces the whole file on each save, and try-with-resources closes the
        // stream even if the write throws.
        try (FileOutputStream fos = app.openFileOutput(filename, Context.MODE_PRIVATE)) {
            String json = IPrescriptionLine.Default.CopyHelpers.toJson(lines);
            // Written as UTF-8 bytes no matter what the device's default charset is.
            fos.write(json.getBytes(Charset.forName("UTF-8")));
        }
    }

    static Observable<Event> writeAllSettingsFromIncomingBundle(SettingsBundle bundle, Uri
            userId) {
        // Writes every setting. On completion, last-updated takes the bundle's own timestamp
        // rather than the current time, and last-sent is then set equal to it, so incoming
        // settings are not flagged as needing to be sent back.
        return bundle.writeSettings(userId, SETTINGS_ALL, true, false).doOnComplete(() -> {
            updateSettingsLastUpdated(bundle.timestamp, userId);
            updateSettingsLastSent(userId);
        });
    }

    private static void updateSettingsLastUpdated(long timeStamp, Uri userId) {
        getUserPreferences(userId).edit().putLong(PREFSKEY_SETTINGSLASTUPDATED, timeStamp).apply();
        // The event pairs the stored last-sent date with the new last-updated date, so subscribers
        // can compare the two at once.
        settingsUpdateEventSubject.onNext(new SettingsUpdateEvent(PadPreferencesHelper
                .getSettingsLastSent(userId), new Date(timeStamp)));
        Log.i(TAG_LOGGING, "settings updated for user " + userId + "; " + new Date(timeStamp)
                .toString());
    }
}
