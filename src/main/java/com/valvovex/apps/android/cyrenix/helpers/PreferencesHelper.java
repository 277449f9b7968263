/*
 * Stores the app's settings and per-user state in Android SharedPreferences, plus a few files
 * under the app's files directory. Public methods are static and mostly come in get/save or
 * add/remove pairs over one key; app-wide keys go through getAppPreferences, per-user keys through
 * getUserPreferences, which opens one file per user URI or falls back to the app preferences when
 * the URI is null. Lists and maps are kept as JSON strings, and updates such as adding a favorite,
 * a drawing or a queued attachment read the whole value, change it in memory and write it back.
 * Drawings and embedded content files are first kept under temporary keys and later migrated to
 * the saved document's URI.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app's settings. App-wide values (environment, locale, connection, session tokens) live in the
 * default shared preferences; everything kept for one user lives in that user's own preferences
 * file, named after the user URI. Signatures, page drawings and embedded content are files in app
 * storage, indexed from the user's preferences.
 */
public class PreferencesHelper {

    /**
     * Log tag used when saving a signature fails.
     */
    private static final String TAG_LOGGING = "cyrenix.log.settings";

    /**
     * App-wide keys, read and written through getAppPreferences, so the device holds one value
     * each whichever user is signed in.
     */
    private static final String PREFSKEY_ENVIRONMENT = "com.valvovex.prefs.environment";
    private static final String PREFSKEY_PREFERREDLOCALE = "com.valvovex.prefs.preferredLocale";
    /**
     * A qualifier is a prefix with a suffix appended; here the setting's name, so ConnectTimeout
     * is stored under this prefix followed by ConnectTimeout.
     */
    private static final String PREFSKEY_QUALIFIER_CONNECTIONSETTING = "com.valvovex.prefs.connectionSetting.";
    private static final String PREFSKEY_LATESTACKNOWLEDGEDSERVERVERSION = "com.valvovex.prefs.latestAcknowledgedServerVersion";
    private static final String PREFSKEY_EULAVERSIONACCEPTED = "com.valvovex.prefs.eulaVersionAccepted";
    private static final String PREFSKEY_DEVELOPERSETTINGSENABLED = "com.valvovex.prefs.developerSettingsEnabled";
    private static final String PREFSKEY_LOGGINGENABLED = "com.valvovex.prefs.loggingEnabled";
    private static final String PREFSKEY_GCMREGISTRATIONTOKEN = "com.valvovex.prefs.gcmRegistrationToken";
    private static final String PREFSKEY_KEEPMESIGNEDINACCESSTOKEN = "com.valvovex.prefs.keepMeSignedIn.accessToken";
    private static final String PREFSKEY_KEEPMESIGNEDINREFRESHTOKEN = "com.valvovex.prefs.keepMeSignedIn.refreshToken";
    private static final String PREFSKEY_CAMERAFLASHSETTING = "com.valvovex.prefs.cameraFlashSetting";
    private static final String PREFSKEY_PDFDIR = "com.valvovex.prefs.pdfDir";
    private static final String PREFSKEY_PRESCRIPTIONSNAPSHOTNEWTOCYRENIXSEEN = "com.valvovex.prefs.prescriptionSnapshotNewToCyreNixSeen";
    private static final String PREFSKEY_DOCUMENTPREVIEWSIDEBAREXPANDED = "com.valvovex.prefs.documentPreviewSidebarExpanded";
    private static final String PREFSKEY_QUEUEDCSREQUESTATTACHMENTS = "com.valvovex.prefs.queuedCSRequestAttachments";
    /**
     * These two caches append the medical business URI to the prefix, so each business has its own
     * entry in the app preferences.
     */
    private static final String PREFSKEY_QUALIFIER_CACHEDNOTECATEGORIES = "com.valvovex.prefs.cachedNoteCategories.";
    private static final String PREFSKEY_QUALIFIER_CACHEDMEASURABLEPARAMETERGROUPS = "com.valvovex.prefs.cachedMeasurableParameterGroups.";

    // per user
    private static final String PREFSKEY_ACCOUNTNAME = "com.valvovex.prefs.accountName";
    /**
     * Per-user keys: the same key name lives in each user's own preferences file, so each user's
     * value is kept apart.
     */
    private static final String PREFSKEY_ACCOUNTPROVIDER = "com.valvovex.prefs.accountProvider";
    private static final String PREFSKEY_IGNOREREGISTERFORNOTIFICATIONS = "com.valvovex.prefs.ignoreRegisterForNotifications";
    private static final String PREFSKEY_FAVORITEPHARMACIES = "com.valvovex.prefs.favoritePharmacies";
    private static final String PREFSKEY_PHARMACIESHISTORY = "com.valvovex.prefs.pharmaciesHistory";
    private static final String PREFSKEY_RECENTORDERDATALIST = "com.valvovex.prefs.recentOrderDataList";
    private static final String PREFSKEY_RECENTPHARMACYDATALIST = "com.valvovex.prefs.recentPharmacyDataList";
    private static final String PREFSKEY_RECENTORDERDATALASTCHECKED = "com.valvovex.prefs.recentOrderDataLastChecked";
    private static final String PREFSKEY_PRESCRIPTIONALLOWGENERICSONLY = "com.valvovex.prefs.prescriptionAllowGenericsOnly";
    private static final String PREFSKEY_USEPRESCRIPTIONSHORTHANDNOTATION = "com.valvovex.prefs.usePrescriptionShorthandNotation";
    private static final String PREFSKEY_PRESCRIPTIONOMITDEFAULTSTANDARDINSTRUCTIONSINSHORTHAND = "com.valvovex.prefs.prescriptionOmitDefaultStandardInstructionsInShorthand";
    private static final String PREFSKEY_ENDVISITAFTERPRESCRIPTIONSSENTORPRINTED = "com.valvovex.prefs.endVisitAfterPrescriptionsSentOrPrinted";
    private static final String PREFSKEY_ACTIVEPRESCRIPTIONTEMPLATE = "com.valvovex.prefs.activePrescriptionTemplate";
    /**
     * Qualified per-user keys: the document type URI, standard type name, medical business URI or
     * relationship type is appended to the prefix.
     */
    private static final String PREFSKEY_QUALIFIER_ACTIVEDOCUMENTTEMPLATEURI = "com.valvovex.prefs.activeDocumentTemplateUri.";
    private static final String PREFSKEY_QUALIFIER_ACTIVESTANDARDDOCUMENTTEMPLATEURI = "com.valvovex.prefs.activeStandardDocumentTemplateUri.";
    private static final String PREFSKEY_QUALIFIER_DOCUMENTTYPELANGUAGE = "com.valvovex.prefs.documentTypeLanguage.";
    private static final String PREFSKEY_QUALIFIER_PREFERREDPRESCRIBER = "com.valvovex.prefs.preferredPrescriber.";
    private static final String PREFSKEY_QUALIFIER_RELATEDPERSON = "com.valvovex.prefs.relatedPerson.";
    private static final String PREFSKEY_ADDPATIENTFORMEDICALBUSINESSURI = "com.valvovex.prefs.addPatientForMedicalBusinessUri";
    private static final String PREFSKEY_MPREPORTPARAMETERKEYS = "com.valvovex.prefs.mpReportParameterKeys";
    private static final String PREFSKEY_DOCUMENTPAGEDRAWINGS = "com.valvovex.prefs.documentPageDrawings";
    private static final String PREFSKEY_TEMPORARYDOCUMENTPAGEDRAWINGS = "com.valvovex.prefs.temporaryDocumentPageDrawings";
    private static final String PREFSKEY_DOCUMENTEMBEDDEDCONTENTFILES = "com.valvovex.prefs.documentEmbeddedContentFiles";
    private static final String PREFSKEY_TEMPORARYDOCUMENTEMBEDDEDCONTENTFILES = "com.valvovex.prefs.temporaryDocumentEmbeddedContentFiles";
    private static final String PREFSKEY_MYPATIENTSAPPOINTMENTSSHOWALLPATIENTS = "com.valvovex.prefs.myPatients.appointmentsShowAllPatients";
    private static final String PREFSKEY_MYPATIENTSPATIENTPROFILEADDPATIENTSTARTNEWENCOUNTER = "com.valvovex.prefs.myPatients.patientProfileAddPatientStartNewEncounter";
    private static final String PREFSKEY_MYPATIENTSPATIENTSEARCHFILTERSHOWMYPATIENTSONLY = "com.valvovex.prefs.myPatients.patientSearchFilterShowMyPatientsOnly";
    private static final String PREFSKEY_MYPATIENTSVISITINPROGRESSPATIENTHIGHLIGHTSPINNED = "com.valvovex.prefs.myPatients.visitInProgressPatientHighlightsPinned";
    private static final String PREFSKEY_VIDEOCONSULTATIONRECORDSESSION = "com.valvovex.prefs.videoConsultationRecordSession";

    /**
     * Subdirectory of the app's files directory holding one PNG per user.
     */
    private static final String DIRNAME_SIGNATURES = "signatures";
    private static final String FILEEXT_PNG = ".png";
    /**
     * The pharmacies history keeps the most recently chosen pharmacies, newest first.
     */
    private static final int MAX_PHARMACIESHISTORY = 10;

    /**
     * Gson needs the full generic type to rebuild a List or Map with the right element types,
     * which erasure removes from a plain Class; these TypeTokens carry it.
     */
    private static final Type TYPE_PHARMACYLIST = new TypeToken<List<IPharmacy.Default>>() {}.getType();
    private static final Type TYPE_STRINGMAP = new TypeToken<Map<String, String>>() {}.getType();
    private static final Type TYPE_MAPOFSTRINGMAPS = new TypeToken<Map<String, Map<String, String>>>() {}.getType();
    /**
     * Plain Gson for the drawings and embedded content maps; note categories use the instance with
     * the registered adapter instead.
     */
    private static final Gson GSON = new Gson();
    private static final Gson GSON_NOTECATEGORIES = new GsonBuilder()
            .registerTypeAdapter(NoteCategory.TYPE, NoteCategory.TYPE_ADAPTER)
            .create();

    /**
     * What the settings screen lets the user tune for the server connection. Timeouts are in
     * milliseconds.
     */
    public enum ConnectionSetting {
        /**
         * The constant's name is part of the stored key, so renaming one leaves its saved value
         * behind under the old key.
         */
        ConnectTimeout,
        ReadTimeout,
        ReconnectTimeout,
        RetryCount
    }

    /**
     * Told on the main thread when saveSignatureBitmapFile has written the file, or failed to.
     */
    public interface OnSignatureBitmapSavedListener {
        /**
         * Both callbacks receive the bitmap that was passed in to be saved.
         */
        void onSignatureBitmapSaved(Bitmap bitmap);

        void onSignatureBitmapSaveFailed(Bitmap bitmap, IOException e);
    }

    /**
     * A customer support request's data file waiting to be attached to the request on the server.
     * The request URI identifies the entry; retryCount counts the failed sends so far.
     */
    public static class QueuedCSRequestAttachment {
        /**
         * May be null; toJson stores it as JSON null and fromJson reads that back as null.
         * requestUri and attachmentFile must not be null, since toJson calls methods on them.
         */
        public final Uri medicalBusinessUri;
        public final Uri requestUri;
        public final File attachmentFile;
        public final int retryCount;

        public QueuedCSRequestAttachment(Uri medicalBusinessUri, Uri requestUri, File attachmentFile, int retryCount) {
            this.medicalBusinessUri = medicalBusinessUri;
            this.requestUri = requestUri;
            this.attachmentFile = attachmentFile;
            this.retryCount = retryCount;
        }

        private JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.addProperty("medicalBusinessUri", medicalBusinessUri != null ? medicalBusinessUri.toString() : null);
            object.addProperty("requestUri", requestUri.toString());
            object.addProperty("attachmentFile", attachmentFile.getAbsolutePath());
            object.addProperty("retryCount", retryCount);
            return object;
        }

        /**
         * A missing or JSON-null medicalBusinessUri gives null; the other three properties must be
         * present, as they are read without a check.
         */
        private static QueuedCSRequestAttachment fromJson(JsonObject object) {
            JsonElement medicalBusinessUri = object.get("medicalBusinessUri");
            return new QueuedCSRequestAttachment(
                    medicalBusinessUri == null || medicalBusinessUri.isJsonNull() ? null : Uri.parse(medicalBusinessUri.getAsString()),
                    Uri.parse(object.get("requestUri").getAsString()),
                    new File(object.get("attachmentFile").getAsString()),
                    object.get("retryCount").getAsInt());
        }
    }

    private PreferencesHelper() {
    }

    //region Environment, locale, connection

    /**
     * The saved environment, found by name among all environments (debug-only ones included). With
     * none saved, or a name no longer known, the first environment of the first country.
     */
    public static Environment getEnvironment(Environments environments, Context context) {
        // Null when no environment was ever saved.
        String name = getAppPreferences(context).getString(PREFSKEY_ENVIRONMENT, null);
        if (name != null) {
            // The regular environments are searched first; a debug-only environment with the same
            // name is checked only when none of them matches.
            Environment environment = environments.getEnvironmentForName(name);
            if (environment != null) {
                return environment;
            }
            for (Environment debugOnlyEnvironment : environments.getDebugOnlyEnvironments()) {
                if (name.equals(debugOnlyEnvironment.name)) {
                    return debugOnlyEnvironment;
                }
            }
        }
        // Countries come in the order getCountries returns them, and a country with an empty list
        // is skipped; the result is null only if every list is empty. E.g. a country X with no
        // environments followed by Y with [E1, E2] gives E1.
        for (String country : environments.getCountries()) {
            List<Environment> environmentsForCountry = environments.getEnvironmentsForCountry(country);
            if (!environmentsForCountry.isEmpty()) {
                return environmentsForCountry.get(0);
            }
        }
        return null;
    }

    /**
     * Returns true if the environment was written.
     */
    public static boolean saveEnvironment(Environment environment, Context context) {
        // commit() writes synchronously and returns whether the write succeeded, which is passed
        // to the caller; most other savers here use apply(), which writes in the background and
        // returns nothing.
        return getAppPreferences(context).edit().putString(PREFSKEY_ENVIRONMENT, environment.name).commit();
    }

    /**
     * The country of the current environment.
     */
    public static String getCountry(Environments environments, Context context) {
        Environment environment = getEnvironment(environments, context);
        // Null when getEnvironment finds none.
        return environment != null ? environment.country : null;
    }

    /**
     * The locale the user chose in the settings; without a choice, the locale of the context.
     */
    public static Locale getPreferredLocale(Context context) {
        String languageTag = getAppPreferences(context).getString(PREFSKEY_PREFERREDLOCALE, null);
        if (languageTag == null) {
            return LocalesHelper.getContextLocale(context);
        }
        // Parses the BCP 47 tag written by savePreferredLocale.
        return Locale.forLanguageTag(languageTag);
    }

    public static void savePreferredLocale(Locale locale, Context context) {
        // Stored as a language tag, e.g. a US English locale as en-US.
        getAppPreferences(context).edit().putString(PREFSKEY_PREFERREDLOCALE, locale.toLanguageTag()).apply();
    }

    public static int getConnectionSetting(ConnectionSetting setting, int defaultValue, Context context) {
        // defaultValue is returned when the setting was never saved.
        return getAppPreferences(context).getInt(PREFSKEY_QUALIFIER_CONNECTIONSETTING + setting.name(), defaultValue);
    }

    public static void saveConnectionSetting(ConnectionSetting setting, int value, Context context) {
        getAppPreferences(context).edit().putInt(PREFSKEY_QUALIFIER_CONNECTIONSETTING + setting.name(), value).apply();
    }

    /**
     * Null until a server version has been acknowledged.
     */
    public static String getLatestAcknowledgedServerVersion(Context context) {
        return getAppPreferences(context).getString(PREFSKEY_LATESTACKNOWLEDGEDSERVERVERSION, null);
    }

    public static void saveLatestAcknowledgedServerVersion(String serverVersion, Context context) {
        getAppPreferences(context).edit().putString(PREFSKEY_LATESTACKNOWLEDGEDSERVERVERSION, serverVersion).apply();
    }

    public static String getEULAVersionAccepted(Context context) {
        return getAppPreferences(context).getString(PREFSKEY_EULAVERSIONACCEPTED, null);
    }

    public static void saveEULAVersionAccepted(String eulaVersion, Context context) {
        getAppPreferences(context).edit().putString(PREFSKEY_EULAVERSIONACCEPTED, eulaVersion).apply();
    }

    //endregion

    //region Developer settings and logging

    public static boolean isDeveloperSettingsEnabled(Context context) {
        return getAppPreferences(context).getBoolean(PREFSKEY_DEVELOPERSETTINGSENABLED, false);
    }

    /**
     * Returns true if the developer settings were off and are now on.
     */
    public static boolean saveEnableDeveloperSettings(Context context) {
        // Returns false both when the settings were already on and when commit() fails to write.
        if (isDeveloperSettingsEnabled(context)) {
            return false;
        }
        return getAppPreferences(context).edit().putBoolean(PREFSKEY_DEVELOPERSETTINGSENABLED, true).commit();
    }

    /**
     * Returns true if the developer settings were on and are now off.
     */
    public static boolean clearEnableDeveloperSettings(Context context) {
        if (!isDeveloperSettingsEnabled(context)) {
            return false;
        }
        // Removing the key rather than writing false makes the getter fall back to its default of
        // false.
        return getAppPreferences(context).edit().remove(PREFSKEY_DEVELOPERSETTINGSENABLED).commit();
    }

    public static void saveLoggingEnabled(Context context) {
        // Turned on by writing true and off by removing the key.
        getAppPreferences(context).edit().putBoolean(PREFSKEY_LOGGINGENABLED, true).apply();
    }

    public static void clearLoggingEnabled(Context context) {
        getAppPreferences(context).edit().remove(PREFSKEY_LOGGINGENABLED).apply();
    }

    //endregion

    //region Notifications, session and account

    public static String getGCMRegistrationToken(Context context) {
        return getAppPreferences(context).getString(PREFSKEY_GCMREGISTRATIONTOKEN, null);
    }

    public static void saveGCMRegistrationToken(String token, Context context) {
        getAppPreferences(context).edit().putString(PREFSKEY_GCMREGISTRATIONTOKEN, token).apply();
    }

    public static void clearGCMRegistrationToken(Context context) {
        getAppPreferences(context).edit().remove(PREFSKEY_GCMREGISTRATIONTOKEN).apply();
    }

    public static boolean isIgnoreRegisterForNotificationsForUser(Resource user, Context context) {
        // user.getURI() picks the user's own preferences file; the flag reads false until
        // saveIgnoreRegisterForNotificationsForUser is called, and nothing here resets it.
        return getUserPreferences(user.getURI(), context).getBoolean(PREFSKEY_IGNOREREGISTERFORNOTIFICATIONS, false);
    }

    public static void saveIgnoreRegisterForNotificationsForUser(Resource user, Context context) {
        getUserPreferences(user.getURI(), context).edit().putBoolean(PREFSKEY_IGNOREREGISTERFORNOTIFICATIONS, true).apply();
    }

    /**
     * The tokens are written together, so a stored access token always has its refresh token.
     */
    public static void saveKeepMeSignedInCredentials(String accessToken, String refreshToken, Context context) {
        // One editor and one commit() write both tokens together, and commit() returns only after
        // the write, so both are stored before this method returns.
        getAppPreferences(context).edit()
                .putString(PREFSKEY_KEEPMESIGNEDINACCESSTOKEN, accessToken)
                .putString(PREFSKEY_KEEPMESIGNEDINREFRESHTOKEN, refreshToken)
                .commit();
    }

    public static String getKeepMeSignedInAccessToken(Context context) {
        return getAppPreferences(context).getString(PREFSKEY_KEEPMESIGNEDINACCESSTOKEN, null);
    }

    public static String getKeepMeSignedInRefreshToken(Context context) {
        return getAppPreferences(context).getString(PREFSKEY_KEEPMESIGNEDINREFRESHTOKEN, null);
    }

    public static void clearKeepMeSignedInCredentials(Context context) {
        // Both tokens are removed in the same commit.
        getAppPreferences(context).edit()
                .remove(PREFSKEY_KEEPMESIGNEDINACCESSTOKEN)
                .remove(PREFSKEY_KEEPMESIGNEDINREFRESHTOKEN)
                .commit();
    }

    /**
     * Keeps the user's account name and sign-in provider under the user URI, so a notification for
     * that user can prepare the right sign-in later.
     */
    public static void saveAccountDetailsForUser(Resource user, Context context) {
        // Both values go into the user's file in one apply(); getAccountNameForUserURI and
        // getProviderForUserURI read them back by URI.
        getUserPreferences(user.getURI(), context).edit()
                .putString(PREFSKEY_ACCOUNTNAME, UserHelper.getUsername(user))
                .putString(PREFSKEY_ACCOUNTPROVIDER, UserHelper.getAccountAuthenticationProvider(user))
                .apply();
    }

    public static String getAccountNameForUserURI(URI userUri, Context context) {
        // The file name is built from toString(), so a java.net.URI and an android Uri with the
        // same text open the same user file.
        return getUserPreferences(userUri, context).getString(PREFSKEY_ACCOUNTNAME, null);
    }

    public static String getProviderForUserURI(URI userUri, Context context) {
        return getUserPreferences(userUri, context).getString(PREFSKEY_ACCOUNTPROVIDER, null);
    }

    //endregion

    //region Device and screen settings

    public static String getCameraFlashSetting(Context context) {
        return getAppPreferences(context).getString(PREFSKEY_CAMERAFLASHSETTING, null);
    }

    public static void saveCameraFlashSetting(String flashMode, Context context) {
        getAppPreferences(context).edit().putString(PREFSKEY_CAMERAFLASHSETTING, flashMode).apply();
    }

    /**
     * The folder a PDF was last saved to, or defaultDir if none was.
     */
    public static File getPDFDir(Context context, File defaultDir) {
        String path = getAppPreferences(context).getString(PREFSKEY_PDFDIR, null);
        // The saved absolute path is returned as is; whether the folder still exists is not
        // checked.
        return path != null ? new File(path) : defaultDir;
    }

    /**
     * Remembers the folder the user picked to save a PDF in.
     */
    public static void savePDFDir(File dir, Context context) {
        getAppPreferences(context).edit().putString(PREFSKEY_PDFDIR, dir.getAbsolutePath()).apply();
    }

    public static boolean getPrescriptionSnapshotNewToCyreNixSeen(Context context) {
        return getAppPreferences(context).getBoolean(PREFSKEY_PRESCRIPTIONSNAPSHOTNEWTOCYRENIXSEEN, false);
    }

    public static void savePrescriptionSnapshotNewToCyreNixSeen(Context context) {
        getAppPreferences(context).edit().putBoolean(PREFSKEY_PRESCRIPTIONSNAPSHOTNEWTOCYRENIXSEEN, true).apply();
    }

    /**
     * True (expanded) until the user collapses the sidebar.
     */
    public static boolean getDocumentPreviewSidebarExpansionState(Context context) {
        // Defaults to true, unlike the other flags here.
        return getAppPreferences(context).getBoolean(PREFSKEY_DOCUMENTPREVIEWSIDEBAREXPANDED, true);
    }

    public static void saveDocumentPreviewSidebarExpansionState(boolean expanded, Context context) {
        getAppPreferences(context).edit().putBoolean(PREFSKEY_DOCUMENTPREVIEWSIDEBAREXPANDED, expanded).apply();
    }

    public static boolean isMyPatientsAppointmentsShowAllPatients(Uri userUri, Context context) {
        // These per-user flags go through getUserBoolean and saveUserBoolean, so each reads false
        // until saved otherwise.
        return getUserBoolean(PREFSKEY_MYPATIENTSAPPOINTMENTSSHOWALLPATIENTS, userUri, context);
    }

    public static void saveMyPatientsAppointmentsShowAllPatients(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_MYPATIENTSAPPOINTMENTSSHOWALLPATIENTS, value, userUri, context);
    }

    public static boolean isMyPatientsPatientProfileAddPatientStartNewEncounter(Uri userUri, Context context) {
        return getUserBoolean(PREFSKEY_MYPATIENTSPATIENTPROFILEADDPATIENTSTARTNEWENCOUNTER, userUri, context);
    }

    public static void saveMyPatientsPatientProfileAddPatientStartNewEncounter(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_MYPATIENTSPATIENTPROFILEADDPATIENTSTARTNEWENCOUNTER, value, userUri, context);
    }

    public static boolean isMyPatientsPatientSearchFilterShowMyPatientsOnly(Uri userUri, Context context) {
        return getUserBoolean(PREFSKEY_MYPATIENTSPATIENTSEARCHFILTERSHOWMYPATIENTSONLY, userUri, context);
    }

    public static void saveMyPatientsPatientSearchFilterShowMyPatientsOnly(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_MYPATIENTSPATIENTSEARCHFILTERSHOWMYPATIENTSONLY, value, userUri, context);
    }

    public static boolean isMyPatientsVisitInProgressPatientHighlightsPinned(Uri userUri, Context context) {
        return getUserBoolean(PREFSKEY_MYPATIENTSVISITINPROGRESSPATIENTHIGHLIGHTSPINNED, userUri, context);
    }

    public static void saveMyPatientsVisitInProgressPatientHighlightsPinned(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_MYPATIENTSVISITINPROGRESSPATIENTHIGHLIGHTSPINNED, value, userUri, context);
    }

    public static boolean isVideoConsultationRecordSession(Uri userUri, Context context) {
        return getUserBoolean(PREFSKEY_VIDEOCONSULTATIONRECORDSESSION, userUri, context);
    }

    public static void saveVideoConsultationRecordSession(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_VIDEOCONSULTATIONRECORDSESSION, value, userUri, context);
    }

    //endregion

    //region Pharmacies and orders (patient side)

    public static List<IPharmacy.Default> getFavoritePharmacies(Resource user, Context context) {
        return getPharmacyList(PREFSKEY_FAVORITEPHARMACIES, user, context);
    }

    /**
     * Appends the pharmacy unless it is a favorite already. Returns the new list.
     */
    public static List<IPharmacy.Default> addFavoritePharmacy(IPharmacy.Default pharmacy, Resource user, Context context) {
        List<IPharmacy.Default> favorites = getFavoritePharmacies(user, context);
        // contains and remove rely on IPharmacy.Default's equals. The list is written only when it
        // changes but is returned either way.
        if (!favorites.contains(pharmacy)) {
            favorites.add(pharmacy);
            savePharmacyList(PREFSKEY_FAVORITEPHARMACIES, favorites, user, context);
        }
        return favorites;
    }

    public static List<IPharmacy.Default> removeFavoritePharmacy(IPharmacy.Default pharmacy, Resource user, Context context) {
        List<IPharmacy.Default> favorites = getFavoritePharmacies(user, context);
        // remove returns true only when the pharmacy was present, so an unknown pharmacy leaves
        // the stored list untouched.
        if (favorites.remove(pharmacy)) {
            savePharmacyList(PREFSKEY_FAVORITEPHARMACIES, favorites, user, context);
        }
        return favorites;
    }

    public static List<IPharmacy.Default> moveFavoritePharmacyUp(IPharmacy.Default pharmacy, Resource user, Context context) {
        // An offset of -1 moves the pharmacy one place toward the start of the list; +1 moves it
        // toward the end.
        return moveFavoritePharmacy(pharmacy, -1, user, context);
    }

    public static List<IPharmacy.Default> moveFavoritePharmacyDown(IPharmacy.Default pharmacy, Resource user, Context context) {
        return moveFavoritePharmacy(pharmacy, 1, user, context);
    }

    public static List<IPharmacy.Default> getPharmaciesHistory(Resource user, Context context) {
        return getPharmacyList(PREFSKEY_PHARMACIESHISTORY, user, context);
    }

    /**
     * Puts the pharmacy first in the history (moving it there if it was already in) and keeps the
     * newest MAX_PHARMACIESHISTORY entries. Returns the new history.
     */
    public static List<IPharmacy.Default> addPharmacyHistory(IPharmacy.Default pharmacy, Resource user, Context context) {
        List<IPharmacy.Default> history = getPharmaciesHistory(user, context);
        // Removing first keeps each pharmacy in the history once. E.g. a full history [A..J] plus
        // K becomes [K, A..I] after the trim, while adding C gives [C, A, B, D..J] at the same
        // size of 10.
        history.remove(pharmacy);
        history.add(0, pharmacy);
        while (history.size() > MAX_PHARMACIESHISTORY) {
            history.remove(history.size() - 1);
        }
        savePharmacyList(PREFSKEY_PHARMACIESHISTORY, history, user, context);
        return history;
    }

    public static List<RecentOrderData> getRecentOrderDataList(Resource user, Context context) {
        String json = getUserPreferences(user.getURI(), context).getString(PREFSKEY_RECENTORDERDATALIST, null);
        // Read with Utils.GSON and its list type; a missing key gives a new empty list the caller
        // may change.
        List<RecentOrderData> list = json != null ? Utils.GSON.<List<RecentOrderData>>fromJson(json, Utils.TYPE_RECENTORDERDATALIST) : null;
        return list != null ? list : new ArrayList<RecentOrderData>();
    }

    public static List<RecentPharmacyData> getRecentPharmacyDataList(Resource user, Context context) {
        String json = getUserPreferences(user.getURI(), context).getString(PREFSKEY_RECENTPHARMACYDATALIST, null);
        List<RecentPharmacyData> list = json != null ? Utils.GSON.<List<RecentPharmacyData>>fromJson(json, Utils.TYPE_RECENTPHARMACYDATALIST) : null;
        return list != null ? list : new ArrayList<RecentPharmacyData>();
    }

    /**
     * The time the recent order data was last brought up to date; the epoch if never.
     */
    public static Date getRecentOrderDataLastCheckedDate(Resource user, Context context) {
        // Stored as milliseconds; 0, the default, is the epoch.
        return new Date(getUserPreferences(user.getURI(), context).getLong(PREFSKEY_RECENTORDERDATALASTCHECKED, 0));
    }

    public static void saveRecentOrderDataList(List<RecentOrderData> recentOrderDataList, List<RecentPharmacyData> recentPharmacyDataList,
                                               Date lastCheckedDate, Resource user, Context context) {
        // All three values go into one apply(), so the two lists and the checked time are stored
        // together; a null date is stored as 0 and reads back as the epoch.
        getUserPreferences(user.getURI(), context).edit()
                .putString(PREFSKEY_RECENTORDERDATALIST, Utils.GSON.toJson(recentOrderDataList, Utils.TYPE_RECENTORDERDATALIST))
                .putString(PREFSKEY_RECENTPHARMACYDATALIST, Utils.GSON.toJson(recentPharmacyDataList, Utils.TYPE_RECENTPHARMACYDATALIST))
                .putLong(PREFSKEY_RECENTORDERDATALASTCHECKED, lastCheckedDate != null ? lastCheckedDate.getTime() : 0)
                .apply();
    }

    //endregion

    //region Prescription and document preferences (per user)

    public static boolean isPrescriptionAllowGenericsOnly(Uri userUri, Context context) {
        return getUserBoolean(PREFSKEY_PRESCRIPTIONALLOWGENERICSONLY, userUri, context);
    }

    public static void savePrescriptionAllowGenericsOnly(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_PRESCRIPTIONALLOWGENERICSONLY, value, userUri, context);
    }

    public static boolean isUsePrescriptionShorthandNotation(Uri userUri, Context context) {
        return getUserBoolean(PREFSKEY_USEPRESCRIPTIONSHORTHANDNOTATION, userUri, context);
    }

    public static void saveUsePrescriptionShorthandNotation(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_USEPRESCRIPTIONSHORTHANDNOTATION, value, userUri, context);
    }

    public static boolean isPrescriptionOmitDefaultStandardInstructionsInShorthand(Uri userUri, Context context) {
        return getUserBoolean(PREFSKEY_PRESCRIPTIONOMITDEFAULTSTANDARDINSTRUCTIONSINSHORTHAND, userUri, context);
    }

    public static void savePrescriptionOmitDefaultStandardInstructionsInShorthand(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_PRESCRIPTIONOMITDEFAULTSTANDARDINSTRUCTIONSINSHORTHAND, value, userUri, context);
    }

    public static boolean isEndVisitAfterPrescriptionsSentOrPrinted(Uri userUri, Context context) {
        return getUserBoolean(PREFSKEY_ENDVISITAFTERPRESCRIPTIONSSENTORPRINTED, userUri, context);
    }

    public static void saveEndVisitAfterPrescriptionsSentOrPrinted(boolean value, Uri userUri, Context context) {
        saveUserBoolean(PREFSKEY_ENDVISITAFTERPRESCRIPTIONSSENTORPRINTED, value, userUri, context);
    }

    /**
     * The template is kept as its entity, so it is available offline; the client reads it back.
     * Null if none was saved.
     */
    public static IDocumentTemplate getActivePrescriptionTemplate(Uri userUri, APIClient client, Context context) {
        // The stored text is parsed back into an entity by the client; readEntity returns null
        // when nothing was saved.
        Entity entity = readEntity(PREFSKEY_ACTIVEPRESCRIPTIONTEMPLATE, userUri, client, context);
        return entity != null ? new EntityBackedDocumentTemplate(entity) : null;
    }

    public static void saveActivePrescriptionTemplate(IDocumentTemplate template, Uri userUri, APIClient client, Context context) {
        // template must not be null, as toEntity is called on it; the prescriber and related
        // person savers accept null instead.
        saveEntity(PREFSKEY_ACTIVEPRESCRIPTIONTEMPLATE, template.toEntity(client), userUri, context);
    }

    /**
     * The template last used for the document type; a null document type has its own entry.
     */
    public static Uri getActiveDocumentTemplateUri(Uri documentTypeUri, Uri userUri, Context context) {
        // The key is the prefix plus the document type URI's text; with a null URI, string
        // concatenation appends the text null.
        return getUserUri(PREFSKEY_QUALIFIER_ACTIVEDOCUMENTTEMPLATEURI + documentTypeUri, userUri, context);
    }

    public static void saveActiveDocumentTemplateUri(Uri documentTypeUri, Uri templateUri, Uri userUri, Context context) {
        saveUserUri(PREFSKEY_QUALIFIER_ACTIVEDOCUMENTTEMPLATEURI + documentTypeUri, templateUri, userUri, context);
    }

    public static Uri getActiveStandardDocumentTemplateUri(IDocumentType.StandardType standardType, Uri userUri, Context context) {
        return getUserUri(PREFSKEY_QUALIFIER_ACTIVESTANDARDDOCUMENTTEMPLATEURI + standardType.name(), userUri, context);
    }

    public static void saveActiveStandardDocumentTemplateUri(IDocumentType.StandardType standardType, Uri templateUri, Uri userUri, Context context) {
        saveUserUri(PREFSKEY_QUALIFIER_ACTIVESTANDARDDOCUMENTTEMPLATEURI + standardType.name(), templateUri, userUri, context);
    }

    /**
     * The language documents of the type are written in; the preferred locale if none was chosen.
     */
    public static Locale getDocumentTypeLanguage(Uri documentTypeUri, Uri userUri, Context context) {
        String languageTag = getUserPreferences(userUri, context).getString(PREFSKEY_QUALIFIER_DOCUMENTTYPELANGUAGE + documentTypeUri, null);
        // With no language saved for the type this falls back to the app-wide preferred locale,
        // not to a per-user value.
        return languageTag != null ? Locale.forLanguageTag(languageTag) : getPreferredLocale(context);
    }

    public static void saveDocumentTypeLanguage(Uri documentTypeUri, Locale locale, Uri userUri, Context context) {
        getUserPreferences(userUri, context).edit()
                .putString(PREFSKEY_QUALIFIER_DOCUMENTTYPELANGUAGE + documentTypeUri, locale.toLanguageTag())
                .apply();
    }

    public static IPrescriber getPreferredPrescriber(Uri medicalBusinessUri, Uri userUri, APIClient client, Context context) {
        Entity entity = readEntity(PREFSKEY_QUALIFIER_PREFERREDPRESCRIBER + medicalBusinessUri, userUri, client, context);
        return entity != null ? new EntityBackedPrescriber(entity) : null;
    }

    public static void savePreferredPrescriber(IPrescriber prescriber, Uri medicalBusinessUri, Uri userUri, APIClient client, Context context) {
        // A null prescriber stores null, which SharedPreferences treats as removing the key, so
        // the getter then returns null.
        saveEntity(PREFSKEY_QUALIFIER_PREFERREDPRESCRIBER + medicalBusinessUri, prescriber != null ? prescriber.toEntity(client) : null, userUri, context);
    }

    /**
     * The person last chosen for the relationship type in the target medical business. A null type
     * (not fetched yet) has its own entry.
     */
    public static IPerson getRelatedPerson(IPerson.RelationshipType relationshipType, Uri medicalBusinessUri, Uri userUri, APIClient client, Context context) {
        // The key joins the prefix, the relationship type's text, a dot and the business URI, so
        // each type and business pair has its own entry.
        Entity entity = readEntity(PREFSKEY_QUALIFIER_RELATEDPERSON + relationshipType + "." + medicalBusinessUri, userUri, client, context);
        return entity != null ? new EntityBackedPerson(entity) : null;
    }

    public static void saveRelatedPerson(IPerson person, IPerson.RelationshipType relationshipType, Uri medicalBusinessUri, Uri userUri, APIClient client, Context context) {
        saveEntity(PREFSKEY_QUALIFIER_RELATEDPERSON + relationshipType + "." + medicalBusinessUri, person != null ? person.toEntity(client) : null, userUri, context);
    }

    public static Uri getAddPatientForMedicalBusinessUri(Uri userUri, Context context) {
        return getUserUri(PREFSKEY_ADDPATIENTFORMEDICALBUSINESSURI, userUri, context);
    }

    public static void saveAddPatientForMedicalBusinessUri(Uri medicalBusinessUri, Uri userUri, Context context) {
        saveUserUri(PREFSKEY_ADDPATIENTFORMEDICALBUSINESSURI, medicalBusinessUri, userUri, context);
    }

    /**
     * The measurable parameter keys chosen for the report; an empty set if none were chosen.
     */
    public static Set<String> getMPReportParameterKeysSet(URI userUri, Context context) {
        Set<String> keys = getUserPreferences(userUri, context).getStringSet(PREFSKEY_MPREPORTPARAMETERKEYS, null);
        // The set returned by getStringSet must not be changed, so a copy is returned that callers
        // may edit.
        return keys != null ? new HashSet<>(keys) : new HashSet<String>();
    }

    public static void saveMPReportParameterKeysSet(Set<String> keys, URI userUri, Context context) {
        // Saved as a copy, detached from the caller's set; a null set removes the key.
        getUserPreferences(userUri, context).edit()
                .putStringSet(PREFSKEY_MPREPORTPARAMETERKEYS, keys != null ? new HashSet<>(keys) : null)
                .apply();
    }

    //endregion

    //region Signature

    /**
     * The user's signature image; null if the user has none.
     */
    public static Bitmap getSignatureBitmap(Uri userUri, Context context) {
        File file = getSignatureBitmapFile(userUri, context);
        // decodeFile returns null when the file cannot be decoded, so null also covers an
        // unreadable image.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Where the user's signature image is kept, whether or not it exists yet.
     */
    public static File getSignatureBitmapFile(Uri userUri, Context context) {
        // Creates the signatures directory as a side effect, even when only checking for a file.
        File directory = new File(context.getFilesDir(), DIRNAME_SIGNATURES);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The file name is the Base64 user key from makeUserKey plus .png, the same key used for
        // the user's preferences file.
        return new File(directory, makeUserKey(userUri.toString()) + FILEEXT_PNG);
    }

    public static boolean isSignatureBitmapFileExists(Uri userUri, Context context) {
        return getSignatureBitmapFile(userUri, context).exists();
    }

    /**
     * Writes the signature as PNG, off the main thread.
     */
    public static Completable saveSignatureBitmapFile(final Bitmap bitmap, final Uri userUri, final Context context) {
        // Nothing is written until the Completable is subscribed; the work then runs on the io
        // scheduler.
        return Completable.fromAction(() -> {
            File file = getSignatureBitmapFile(userUri, context);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // compress returning false is turned into an IOException, so the Completable fails
                // instead of completing; the finally block closes the stream either way. PNG is
                // lossless, so the quality value of 100 has no effect on it.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("signature could not be written to " + file);
                }
            } finally {
                out.close();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes the signature off the main thread and tells the listener on the main thread.
     */
    public static void saveSignatureBitmapFile(final Bitmap bitmap, Uri userUri, Context context, final OnSignatureBitmapSavedListener listener) {
        // Subscribes right away and keeps no Disposable, so the save cannot be cancelled from
        // here; results are delivered on the main thread.
        saveSignatureBitmapFile(bitmap, userUri, context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> listener.onSignatureBitmapSaved(bitmap),
                        throwable -> {
                            Log.e(TAG_LOGGING, "failed to save the signature", throwable);
                            // An error that is not an IOException is wrapped in one, so the
                            // listener always gets an IOException.
                            listener.onSignatureBitmapSaveFailed(bitmap, throwable instanceof IOException ? (IOException) throwable : new IOException(throwable));
                        });
    }

    //endregion

    //region Document page drawings

    /**
     * The drawings kept for the document; an empty list if none.
     */
    public static List<DocumentPageDrawing> getDocumentPageDrawings(URI documentUri, Uri userUri, Context context) {
        // The map is keyed by the document URI's text; a document without drawings gets a new
        // empty list.
        List<DocumentPageDrawing> drawings = readDocumentPageDrawingsMap(userUri, context).get(documentUri.toString());
        return drawings != null ? drawings : new ArrayList<DocumentPageDrawing>();
    }

    public static void saveDocumentPageDrawing(DocumentPageDrawing drawing, URI documentUri, Uri userUri, Context context) {
        // Read, change, write: the whole drawings map for the user is rewritten with commit() for
        // each drawing added.
        Map<String, List<DocumentPageDrawing>> map = readDocumentPageDrawingsMap(userUri, context);
        List<DocumentPageDrawing> drawings = map.get(documentUri.toString());
        if (drawings == null) {
            drawings = new ArrayList<>();
            map.put(documentUri.toString(), drawings);
        }
        drawings.add(drawing);
        writeDocumentPageDrawingsMap(map, userUri, context);
    }

    /**
     * Removes the drawings of the document and deletes their files.
     */
    public static void removeDocumentPageDrawings(Uri documentUri, Uri userUri, Context context) {
        Map<String, List<DocumentPageDrawing>> map = readDocumentPageDrawingsMap(userUri, context);
        // Nothing is written when the document had no entry.
        List<DocumentPageDrawing> drawings = map.remove(documentUri.toString());
        if (drawings != null) {
            removeDrawingFiles(drawings, context);
            writeDocumentPageDrawingsMap(map, userUri, context);
        }
    }

    /**
     * Removes the given drawings wherever the user keeps them (a document's or the temporary ones)
     * and deletes their files.
     */
    public static void removeDocumentPageDrawings(List<DocumentPageDrawing> drawingsToRemove, Uri userUri, Context context) {
        Map<String, List<DocumentPageDrawing>> map = readDocumentPageDrawingsMap(userUri, context);
        for (List<DocumentPageDrawing> drawings : map.values()) {
            // removeAll compares by DocumentPageDrawing's equals across every document's list; the
            // map is written back even when nothing matched, and a list emptied here stays in it
            // as an empty list.
            drawings.removeAll(drawingsToRemove);
        }
        writeDocumentPageDrawingsMap(map, userUri, context);
        List<DocumentPageDrawing> temporaryDrawings = getTemporaryDocumentPageDrawings(userUri, context);
        // The temporary list is written only when something was removed from it.
        if (temporaryDrawings.removeAll(drawingsToRemove)) {
            writeTemporaryDocumentPageDrawings(temporaryDrawings, userUri, context);
        }
        // Files are deleted for every drawing given, whether or not it was found in either place.
        removeDrawingFiles(drawingsToRemove, context);
    }

    /**
     * Drawings made on a document not saved yet.
     */
    public static List<DocumentPageDrawing> getTemporaryDocumentPageDrawings(Uri userUri, Context context) {
        String json = getUserPreferences(userUri, context).getString(PREFSKEY_TEMPORARYDOCUMENTPAGEDRAWINGS, null);
        // A missing key gives a new empty list the caller may change.
        List<DocumentPageDrawing> drawings = json != null ? GSON.<List<DocumentPageDrawing>>fromJson(json, DocumentPageDrawing.LISTTYPE) : null;
        return drawings != null ? drawings : new ArrayList<DocumentPageDrawing>();
    }

    public static void saveTemporaryDocumentPageDrawing(DocumentPageDrawing drawing, Uri userUri, Context context) {
        List<DocumentPageDrawing> drawings = getTemporaryDocumentPageDrawings(userUri, context);
        drawings.add(drawing);
        writeTemporaryDocumentPageDrawings(drawings, userUri, context);
    }

    public static void removeTemporaryDocumentPageDrawings(Uri userUri, Context context) {
        // The files are deleted before the key is removed; the key goes with commit(), so it is
        // gone when this returns.
        removeDrawingFiles(getTemporaryDocumentPageDrawings(userUri, context), context);
        getUserPreferences(userUri, context).edit().remove(PREFSKEY_TEMPORARYDOCUMENTPAGEDRAWINGS).commit();
    }

    /**
     * Moves the temporary drawings to the document once it has been saved; their files stay.
     */
    public static void migrateTemporaryDocumentPageDrawingsToDocument(URI documentUri, Uri userUri, Context context) {
        List<DocumentPageDrawing> temporaryDrawings = getTemporaryDocumentPageDrawings(userUri, context);
        // With no temporary drawings nothing is read or written.
        if (temporaryDrawings.isEmpty()) {
            return;
        }
        Map<String, List<DocumentPageDrawing>> map = readDocumentPageDrawingsMap(userUri, context);
        List<DocumentPageDrawing> drawings = map.get(documentUri.toString());
        if (drawings == null) {
            drawings = new ArrayList<>();
            map.put(documentUri.toString(), drawings);
        }
        // Appended after the document's existing drawings; the temporary key is removed only after
        // the map has been written.
        drawings.addAll(temporaryDrawings);
        writeDocumentPageDrawingsMap(map, userUri, context);
        getUserPreferences(userUri, context).edit().remove(PREFSKEY_TEMPORARYDOCUMENTPAGEDRAWINGS).commit();
    }

    //endregion

    //region Document embedded content files

    /**
     * The content files embedded in the object (a prescription, a document), by embedded object
     * uuid.
     */
    public static Map<String, File> getDocumentEmbeddedContentFilesMap(Uri objectUri, Uri userUri, Context context) {
        // A URI with no entry gives an empty map, since toFileMap turns null into one.
        return toFileMap(readEmbeddedContentFilesMap(userUri, context).get(objectUri.toString()));
    }

    public static void saveDocumentEmbeddedContentFile(Uri objectUri, File file, String uuid, Uri userUri, Context context) {
        Map<String, Map<String, String>> map = readEmbeddedContentFilesMap(userUri, context);
        Map<String, String> files = map.get(objectUri.toString());
        if (files == null) {
            files = new LinkedHashMap<>();
            map.put(objectUri.toString(), files);
        }
        // put returns the path previously stored for that uuid. E.g. replacing a.png with b.png
        // for the same uuid deletes a.png, while saving a.png again keeps it.
        String previousPath = files.put(uuid, file.getAbsolutePath());
        deleteReplacedFile(previousPath, file);
        writeEmbeddedContentFilesMap(map, userUri, context);
    }

    /**
     * Forgets the object's content files and deletes them.
     */
    public static void removeDocumentEmbeddedContentFiles(Uri objectUri, Uri userUri, Context context) {
        Map<String, Map<String, String>> map = readEmbeddedContentFilesMap(userUri, context);
        Map<String, String> files = map.remove(objectUri.toString());
        if (files != null) {
            // Deletes every recorded file; nothing is written when the object had no entry.
            deleteFiles(files.values());
            writeEmbeddedContentFilesMap(map, userUri, context);
        }
    }

    public static Map<String, File> getTemporaryDocumentEmbeddedContentFilesMap(Uri userUri, Context context) {
        return toFileMap(readTemporaryEmbeddedContentFilesMap(userUri, context));
    }

    public static void saveTemporaryDocumentEmbeddedContentFile(File file, String uuid, Uri userUri, Context context) {
        Map<String, String> files = readTemporaryEmbeddedContentFilesMap(userUri, context);
        // Same replace rule as for an object: an earlier file for the uuid is deleted when its
        // path differs.
        String previousPath = files.put(uuid, file.getAbsolutePath());
        deleteReplacedFile(previousPath, file);
        getUserPreferences(userUri, context).edit()
                .putString(PREFSKEY_TEMPORARYDOCUMENTEMBEDDEDCONTENTFILES, GSON.toJson(files, TYPE_STRINGMAP))
                .commit();
    }

    public static void clearTemporaryDocumentEmbeddedContentFiles(Uri userUri, Context context) {
        // Deletes the files first, then removes the key with commit().
        deleteFiles(readTemporaryEmbeddedContentFilesMap(userUri, context).values());
        getUserPreferences(userUri, context).edit().remove(PREFSKEY_TEMPORARYDOCUMENTEMBEDDEDCONTENTFILES).commit();
    }

    /**
     * Moves the temporary content files to the object once it has been saved; the files stay.
     */
    public static void migrateTemporaryDocumentEmbeddedContentFilesToObject(Uri objectUri, Uri userUri, Context context) {
        Map<String, String> temporaryFiles = readTemporaryEmbeddedContentFilesMap(userUri, context);
        // With no temporary files nothing is read or written.
        if (temporaryFiles.isEmpty()) {
            return;
        }
        Map<String, Map<String, String>> map = readEmbeddedContentFilesMap(userUri, context);
        Map<String, String> files = map.get(objectUri.toString());
        if (files == null) {
            files = new LinkedHashMap<>();
            map.put(objectUri.toString(), files);
        }
        // A uuid present in both maps takes the temporary file's path.
        files.putAll(temporaryFiles);
        writeEmbeddedContentFilesMap(map, userUri, context);
        getUserPreferences(userUri, context).edit().remove(PREFSKEY_TEMPORARYDOCUMENTEMBEDDEDCONTENTFILES).commit();
    }

    //endregion

    //region Caches of a medical business' EHR metadata

    public static void cacheNoteCategories(List<NoteCategory> noteCategories, Uri medicalBusinessUri, Context context) {
        // Kept in the app preferences, not per user, so one cache per business serves whichever
        // user is signed in. The registered adapter handles NoteCategory.TYPE.
        getAppPreferences(context).edit()
                .putString(PREFSKEY_QUALIFIER_CACHEDNOTECATEGORIES + medicalBusinessUri, GSON_NOTECATEGORIES.toJson(noteCategories, NoteCategory.TYPE_LIST))
                .apply();
    }

    /**
     * An empty list until the business' EHR metadata has been cached.
     */
    public static List<NoteCategory> getCachedNoteCategories(Uri medicalBusinessUri, Context context) {
        String json = getAppPreferences(context).getString(PREFSKEY_QUALIFIER_CACHEDNOTECATEGORIES + medicalBusinessUri, null);
        // A missing key gives a new empty list.
        List<NoteCategory> noteCategories = json != null ? GSON_NOTECATEGORIES.<List<NoteCategory>>fromJson(json, NoteCategory.TYPE_LIST) : null;
        return noteCategories != null ? noteCategories : new ArrayList<NoteCategory>();
    }

    public static void cacheMeasurableParameterGroups(List<MeasurableParameters.DefaultGroup> groups, Uri medicalBusinessUri, Context context) {
        getAppPreferences(context).edit()
                .putString(PREFSKEY_QUALIFIER_CACHEDMEASURABLEPARAMETERGROUPS + medicalBusinessUri,
                        MeasurableParameters.GSON.toJson(groups, MeasurableParameters.DefaultGroup.TYPE_LIST))
                .apply();
    }

    /**
     * An empty list until the business' EHR metadata has been cached.
     */
    public static List<MeasurableParameters.DefaultGroup> getCachedMeasurableParameterGroups(Uri medicalBusinessUri, Context context) {
        String json = getAppPreferences(context).getString(PREFSKEY_QUALIFIER_CACHEDMEASURABLEPARAMETERGROUPS + medicalBusinessUri, null);
        List<MeasurableParameters.DefaultGroup> groups = new ArrayList<>();
        if (json != null) {
            // Read as a list of unknown type and cast element by element into a new ArrayList the
            // caller may change.
            List<?> read = MeasurableParameters.GSON.fromJson(json, MeasurableParameters.DefaultGroup.TYPE_LIST);
            for (Object group : read) {
                groups.add((MeasurableParameters.DefaultGroup) group);
            }
        }
        return groups;
    }

    //endregion

    //region Customer support request attachments

    /**
     * Queues the file for attaching to the request; a request has one queued file at most.
     */
    public static void queueCSRequestAttachment(Uri medicalBusinessUri, Uri requestUri, File attachmentFile, Context context) {
        // The three queue changes lock on PreferencesHelper.class, so their read, change and write
        // steps do not interleave within this process.
        synchronized (PreferencesHelper.class) {
            List<QueuedCSRequestAttachment> attachments = readQueuedCSRequestAttachments(context);
            // Any entry for the request is dropped first; the new one goes to the end with
            // retryCount 0.
            removeQueuedCSRequestAttachment(attachments, requestUri);
            attachments.add(new QueuedCSRequestAttachment(medicalBusinessUri, requestUri, attachmentFile, 0));
            writeQueuedCSRequestAttachments(attachments, context);
        }
    }

    /**
     * Counts one more failed send for the request's attachment.
     */
    public static void queueCSRequestAttachmentForRetry(Uri requestUri, Context context) {
        synchronized (PreferencesHelper.class) {
            List<QueuedCSRequestAttachment> attachments = readQueuedCSRequestAttachments(context);
            QueuedCSRequestAttachment attachment = removeQueuedCSRequestAttachment(attachments, requestUri);
            if (attachment != null) {
                // The entry is replaced by one with the count raised by one and moves to the end
                // of the queue, e.g. a retryCount of 2 becomes 3. Without an entry nothing is
                // written.
                attachments.add(new QueuedCSRequestAttachment(attachment.medicalBusinessUri, attachment.requestUri,
                        attachment.attachmentFile, attachment.retryCount + 1));
                writeQueuedCSRequestAttachments(attachments, context);
            }
        }
    }

    public static void removeQueuedCSRequestAttachment(Uri requestUri, Context context) {
        synchronized (PreferencesHelper.class) {
            List<QueuedCSRequestAttachment> attachments = readQueuedCSRequestAttachments(context);
            // Writes only when an entry was found.
            if (removeQueuedCSRequestAttachment(attachments, requestUri) != null) {
                writeQueuedCSRequestAttachments(attachments, context);
            }
        }
    }

    public static QueuedCSRequestAttachment getQueuedCSRequestAttachmentForRequestUri(Uri requestUri, Context context) {
        // Reads without the lock and returns the first entry for the request, or null.
        for (QueuedCSRequestAttachment attachment : readQueuedCSRequestAttachments(context)) {
            if (attachment.requestUri.equals(requestUri)) {
                return attachment;
            }
        }
        return null;
    }

    public static Collection<QueuedCSRequestAttachment> getQueuedCSRequestAttachmentsForMedicalBusinessUri(Uri medicalBusinessUri, Context context) {
        List<QueuedCSRequestAttachment> attachments = new ArrayList<>();
        for (QueuedCSRequestAttachment attachment : readQueuedCSRequestAttachments(context)) {
            // equals is called on the argument, so it must not be null; entries stored with a null
            // business never match.
            if (medicalBusinessUri.equals(attachment.medicalBusinessUri)) {
                attachments.add(attachment);
            }
        }
        return attachments;
    }

    //endregion

    //region Private helpers

    private static SharedPreferences getAppPreferences(Context context) {
        // Android's default shared preferences for the context.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each user has a preferences file of their own, named after the user URI (a Uri or a URI) in
     * Base64. Without a user, the app's default preferences are used, as in PadPreferencesHelper.
     */
    private static SharedPreferences getUserPreferences(Object userUri, Context context) {
        // A null user URI falls back to the app preferences, so per-user keys then share the
        // app-wide file. Otherwise the file name is a fixed prefix plus makeUserKey of the URI
        // text, opened with MODE_PRIVATE.
        return userUri == null ? getAppPreferences(context) :
                context.getSharedPreferences("com.valvovex.prefs.user." + makeUserKey(userUri.toString()), Context.MODE_PRIVATE);
    }

    /**
     * URL_SAFE and NO_WRAP keep the key usable in file names.
     */
    private static String makeUserKey(String userUri) {
        // NO_PADDING drops trailing = signs; the bytes come from the platform default charset,
        // which is UTF-8 on Android.
        return Base64.encodeToString(userUri.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static boolean getUserBoolean(String key, Uri userUri, Context context) {
        // Per-user flags read false until saved.
        return getUserPreferences(userUri, context).getBoolean(key, false);
    }

    private static void saveUserBoolean(String key, boolean value, Uri userUri, Context context) {
        getUserPreferences(userUri, context).edit().putBoolean(key, value).apply();
    }

    private static Uri getUserUri(String key, Uri userUri, Context context) {
        String value = getUserPreferences(userUri, context).getString(key, null);
        // Null when nothing was saved; otherwise Uri.parse of the stored text.
        return value != null ? Uri.parse(value) : null;
    }

    private static void saveUserUri(String key, Uri value, Uri userUri, Context context) {
        // A null value is stored as null, which removes the key.
        getUserPreferences(userUri, context).edit().putString(key, value != null ? value.toString() : null).apply();
    }

    private static Entity readEntity(String key, Uri userUri, APIClient client, Context context) {
        String json = getUserPreferences(userUri, context).getString(key, null);
        // The client parses the stored text back into an Entity; null when nothing was saved.
        return json != null ? client.getEntityForString(json) : null;
    }

    private static void saveEntity(String key, Entity entity, Uri userUri, Context context) {
        // Stored as the entity's toString() text, which readEntity later hands to
        // client.getEntityForString; a null entity removes the key.
        getUserPreferences(userUri, context).edit().putString(key, entity != null ? entity.toString() : null).apply();
    }

    private static List<IPharmacy.Default> getPharmacyList(String key, Resource user, Context context) {
        String json = getUserPreferences(user.getURI(), context).getString(key, null);
        List<IPharmacy.Default> pharmacies = json != null ? Utils.GSON.<List<IPharmacy.Default>>fromJson(json, TYPE_PHARMACYLIST) : null;
        // A missing key gives a new empty list the caller may change and save back.
        return pharmacies != null ? pharmacies : new ArrayList<IPharmacy.Default>();
    }

    private static void savePharmacyList(String key, List<IPharmacy.Default> pharmacies, Resource user, Context context) {
        getUserPreferences(user.getURI(), context).edit().putString(key, Utils.GSON.toJson(pharmacies, TYPE_PHARMACYLIST)).apply();
    }

    private static List<IPharmacy.Default> moveFavoritePharmacy(IPharmacy.Default pharmacy, int offset, Resource user, Context context) {
        List<IPharmacy.Default> favorites = getFavoritePharmacies(user, context);
        int index = favorites.indexOf(pharmacy);
        int newIndex = index + offset;
        // Out-of-range moves and unknown pharmacies leave the list unchanged and unsaved. E.g. in
        // [A, B, C] moving C up swaps index 2 with 1 to give [A, C, B]; moving A up gives newIndex
        // -1 and nothing changes.
        if (index >= 0 && newIndex >= 0 && newIndex < favorites.size()) {
            Collections.swap(favorites, index, newIndex);
            savePharmacyList(PREFSKEY_FAVORITEPHARMACIES, favorites, user, context);
        }
        return favorites;
    }

    private static Map<String, List<DocumentPageDrawing>> readDocumentPageDrawingsMap(Uri userUri, Context context) {
        String json = getUserPreferences(userUri, context).getString(PREFSKEY_DOCUMENTPAGEDRAWINGS, null);
        Map<String, List<DocumentPageDrawing>> map = json != null ? GSON.<Map<String, List<DocumentPageDrawing>>>fromJson(json, DocumentPageDrawing.MAPOFSTRINGTOLISTTYPE) : null;
        // A missing key gives a new empty HashMap, which keeps no key order.
        return map != null ? map : new HashMap<String, List<DocumentPageDrawing>>();
    }

    private static void writeDocumentPageDrawingsMap(Map<String, List<DocumentPageDrawing>> map, Uri userUri, Context context) {
        // commit() writes synchronously, so the map is stored before the caller goes on.
        getUserPreferences(userUri, context).edit()
                .putString(PREFSKEY_DOCUMENTPAGEDRAWINGS, GSON.toJson(map, DocumentPageDrawing.MAPOFSTRINGTOLISTTYPE))
                .commit();
    }

    private static void writeTemporaryDocumentPageDrawings(List<DocumentPageDrawing> drawings, Uri userUri, Context context) {
        getUserPreferences(userUri, context).edit()
                .putString(PREFSKEY_TEMPORARYDOCUMENTPAGEDRAWINGS, GSON.toJson(drawings, DocumentPageDrawing.LISTTYPE))
                .commit();
    }

    private static void removeDrawingFiles(List<DocumentPageDrawing> drawings, Context context) {
        for (DocumentPageDrawing drawing : drawings) {
            // Each drawing deletes its own file through removeFile.
            drawing.removeFile(context);
        }
    }

    private static Map<String, Map<String, String>> readEmbeddedContentFilesMap(Uri userUri, Context context) {
        String json = getUserPreferences(userUri, context).getString(PREFSKEY_DOCUMENTEMBEDDEDCONTENTFILES, null);
        Map<String, Map<String, String>> map = json != null ? GSON.<Map<String, Map<String, String>>>fromJson(json, TYPE_MAPOFSTRINGMAPS) : null;
        return map != null ? map : new HashMap<String, Map<String, String>>();
    }

    private static void writeEmbeddedContentFilesMap(Map<String, Map<String, String>> map, Uri userUri, Context context) {
        getUserPreferences(userUri, context).edit()
                .putString(PREFSKEY_DOCUMENTEMBEDDEDCONTENTFILES, GSON.toJson(map, TYPE_MAPOFSTRINGMAPS))
                .commit();
    }

    private static Map<String, String> readTemporaryEmbeddedContentFilesMap(Uri userUri, Context context) {
        String json = getUserPreferences(userUri, context).getString(PREFSKEY_TEMPORARYDOCUMENTEMBEDDEDCONTENTFILES, null);
        Map<String, String> map = json != null ? GSON.<Map<String, String>>fromJson(json, TYPE_STRINGMAP) : null;
        // A missing key gives an empty LinkedHashMap, which keeps entries in insertion order.
        return map != null ? map : new LinkedHashMap<String, String>();
    }

    private static Map<String, File> toFileMap(Map<String, String> paths) {
        // Keeps the order of the given map; null gives an empty map.
        Map<String, File> files = new LinkedHashMap<>();
        if (paths != null) {
            for (Map.Entry<String, String> entry : paths.entrySet()) {
                files.put(entry.getKey(), new File(entry.getValue()));
            }
        }
        return files;
    }

    /**
     * A content file replaced by another for the same embedded object is deleted.
     */
    private static void deleteReplacedFile(String previousPath, File newFile) {
        // A path equal to the new file's is the same file and is kept.
        if (previousPath != null && !previousPath.equals(newFile.getAbsolutePath())) {
            new File(previousPath).delete();
        }
    }

    private static void deleteFiles(Collection<String> paths) {
        for (String path : paths) {
            // The result of delete is ignored, so a missing file is simply skipped.
            new File(path).delete();
        }
    }

    private static List<QueuedCSRequestAttachment> readQueuedCSRequestAttachments(Context context) {
        List<QueuedCSRequestAttachment> attachments = new ArrayList<>();
        String json = getAppPreferences(context).getString(PREFSKEY_QUEUEDCSREQUESTATTACHMENTS, null);
        if (json != null) {
            // The stored value is a JSON array of objects written by
            // writeQueuedCSRequestAttachments; each is rebuilt by fromJson.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                attachments.add(QueuedCSRequestAttachment.fromJson(element.getAsJsonObject()));
            }
        }
        return attachments;
    }

    private static void writeQueuedCSRequestAttachments(List<QueuedCSRequestAttachment> attachments, Context context) {
        JsonArray array = new JsonArray();
        for (QueuedCSRequestAttachment attachment : attachments) {
            array.add(attachment.toJson());
        }
        // The whole queue is rewritten as one JSON array with commit().
        getAppPreferences(context).edit().putString(PREFSKEY_QUEUEDCSREQUESTATTACHMENTS, array.toString()).commit();
    }

    private static QueuedCSRequestAttachment removeQueuedCSRequestAttachment(List<QueuedCSRequestAttachment> attachments, Uri requestUri) {
        // Removes and returns the first entry for the request, or null if there is none;
        // queueCSRequestAttachment keeps at most one entry per request.
        for (Iterator<QueuedCSRequestAttachment> iterator = attachments.iterator(); iterator.hasNext(); ) {
            QueuedCSRequestAttachment attachment = iterator.next();
            if (attachment.requestUri.equals(requestUri)) {
                iterator.remove();
                return attachment;
            }
        }
        return null;
    }

    //endregion
}
