/*
 * Static helpers for the app: they pack databases and logcat output into zip streams, with
 * optional encryption, and fade and disable views together. They also check network reachability
 * and installed apps, re-encode bitmaps, draw QR codes, reach the application object's API client
 * and environments, and size or clear storage through RxJava. exportDatabases opens a zip file and
 * hands it to addDatabasesToZipStream, which runs one task per database and counts successes and
 * failures instead of failing as a whole. The enable and disable helpers are reached through the
 * setXEnabled methods and the Rx consumers, so alpha and the enabled flag always change together.
 * GSON and fileDateFormat are static and shared by every caller.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixActivity;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.javatuples.Pair;

/**
 * Calls such as defaultString, isNotBlank, copyStream, dumpLogcatToStream, getCacheDir and
 * cleanDirectory are not declared here, so they come from the inherited common Utils class.
 */
@SuppressWarnings("WeakerAccess")
public class Utils extends com.valvovex.apps.android.cyrenix.common.helpers.Utils {

    /**
     * Protected, so the class is used through its static members while still allowing subclasses.
     */
    protected Utils() {
        // intentionally empty protected default constructor
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so GSON.fromJson(json,
     * TYPE_RECENTORDERDATALIST) yields RecentOrderData elements rather than the generic maps Gson
     * builds for a raw List.
     */
    public static final Type TYPE_RECENTORDERDATALIST = new TypeToken <List <RecentOrderData>>() {}.getType();

    /**
     * Same pattern as above, for lists of RecentPharmacyData.
     */
    public static final Type TYPE_RECENTPHARMACYDATALIST = new TypeToken <List <RecentPharmacyData>>() {}.getType();

    /**
     * Registers the custom adapters for the three model types; any (de)serialization of those
     * types must go through this instance, not a plain new Gson(), for the adapters to apply.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(new TypeToken <RecentOrderData>() {}.getType(), new RecentOrderData.TypeAdapter())
            .registerTypeAdapter(new TypeToken <RecentPharmacyData>() {}.getType(), new RecentPharmacyData.TypeAdapter())
            .registerTypeAdapter(new TypeToken <IPharmacy.Default>() {}.getType(), new IPharmacy.Default.TypeAdapter())
            .create();

    /**
     * Pattern gives a four-digit year, a two-digit month and a two-digit day, joined by dashes.
     */
    public static final DateFormat fileDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds three independent tasks: the mb database is first zipped into a temporary file and
     * then copied as one entry, encrypted when cryptoHelper is non-null. The mp and favorites
     * databases are added directly. Emits Pair(successes, failures), so three tasks with one
     * failure yield (2, 1).
     */
    @SuppressWarnings("SameParameterValue")
    public static
    Single <Pair <Integer, Integer>> addDatabasesToZipStream(
            final ZipOutputStream zipOutputStream,
            final EncryptionHelper cryptoHelper,
            final Context context) {

        Collection <Completable> tasks = new ArrayList <>();

        // The outer using owns the temporary zip file; its disposer deletes it whether the copy
        // completes or fails.
        tasks.add(Completable.using(
                ()
                -> new File(getTemporaryContentCacheDir(context), context.getString(R.string.mb_db_name) + ".zip"),
                (dbFileToCopy)
                -> Completable
                .using(()
                               -> {
                            // The inner using disposes eagerly by default, so this temporary
                            // stream is closed, and the file fully written, before doOnComplete
                            // opens the outer entry and the file is copied.
                            ZipOutputStream innerZipOutputStream =
                                    new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dbFileToCopy)));

                            // Maximum deflate level trades CPU time for a smaller temporary
                            // archive.
                            innerZipOutputStream.setLevel(Deflater.BEST_COMPRESSION);

                            return innerZipOutputStream;
                        },
                        (innerZipOutputStream)
                                -> addDatabaseToZipFile(
                                context.getString(R.string.mb_db_name),
                                null,
                                innerZipOutputStream,
                                "cyrenix.log.database",
                                null,
                                context),
                        ZipOutputStream::close)
                .doOnComplete(() -> {
                    // The entry suffix mirrors the branch taken below, so a reader of the archive
                    // can tell an encrypted payload from a plain zip.
                    ZipEntry entry = new ZipEntry(
                            context.getString(R.string.mb_db_name) + (cryptoHelper != null ? ".zip.encrypted" : ".zip"));

                    // The entry must be open before any bytes are copied; closeEntry runs only
                    // after the copy completes.
                    zipOutputStream.putNextEntry(entry);
                })
                .andThen(Completable.defer(
                        () ->
                        {
                            // Inside defer, this choice is made at subscription time, after the
                            // temporary file exists.
                            if (cryptoHelper != null) {

                                return cryptoHelper.copyFileEncryptedToStream(
                                        dbFileToCopy,
                                        zipOutputStream,
                                        false);

                            } else {
                                // fromAction delays the copy until subscription;
                                // try-with-resources closes only the file input, leaving the
                                // shared zip stream open for the next entry.
                                return Completable.fromAction(() -> {
                                    try (FileInputStream inputStream = new FileInputStream(dbFileToCopy)) {
                                        copyStream(inputStream, zipOutputStream);
                                    }
                                });
                            }
                        }))
                .doOnComplete(zipOutputStream::closeEntry),
                dbFileToCopy -> dbFileToCopy.delete()));

        // Adds the mp database straight into the shared stream through DatabaseHelper, without a
        // temporary archive.
        tasks.add(Completable
                .fromAction(() -> DatabaseHelper.addDatabaseFileToZip(
                        zipOutputStream,
                        null,
                        context.getString(R.string.mp_db_name),
                        context)));

        tasks.add(Completable
                .fromAction(() -> DatabaseHelper.addDatabaseFileToZip(
                        zipOutputStream,
                        null,
                        context.getString(R.string.favorites_db_name),
                        context)));

        // Each task becomes true on completion or false on error; onErrorResumeNext keeps one
        // failure from cancelling the remaining tasks, and reduce folds the flags into the counts,
        // starting from (0, 0).
        return Observable
                .fromIterable(tasks)
                .observeOn(Schedulers.io())
                .flatMap(completable ->
                        completable
                                .andThen(Observable.just(true))
                                .onErrorResumeNext(Observable.just(false)))
                .reduce(Pair.with(0, 0), (integers, wasSuccess) -> {
                    // A success bumps the first value and a failure the second, e.g. (1, 0) then a
                    // failure gives (1, 1).
                    if (wasSuccess) {
                        return Pair.with(integers.getValue0() + 1, integers.getValue1());
                    } else {
                        return Pair.with(integers.getValue0(), integers.getValue1() + 1);
                    }
                });
    }

    /**
     * Nothing is written until subscription; the entry gets the name "logcat.txt" when
     * defaultString does not accept zipEntryName, and the caller still owns and closes the zip
     * stream.
     */
    public static
    Completable addLogcatToZipStream(
            final ZipOutputStream zipOutputStream,
            final String zipEntryName) {
        return Completable.fromAction(() -> {

            String entryName = Utils.defaultString(zipEntryName, "logcat.txt");

            zipOutputStream.putNextEntry(new ZipEntry(entryName));

            dumpLogcatToStream(zipOutputStream);

            zipOutputStream.closeEntry();
        });
    }

    /**
     * Lets a Boolean stream drive a text button directly, e.g.
     * observable.subscribe(buttonEnabled(button)).
     */
    public static
    @NonNull
    Consumer <? super Boolean> buttonEnabled(
            final TextView button) {
        return enable -> setButtonEnabled(button, enable);
    }

    /**
     * Cancels by tag and id, using the resource URI string as the tag and 0 as the id, so only
     * notifications posted with that same tag and id are removed.
     */
    public static void clearNotifications(
            final List <Resource> resources,
            final Context context) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        for (Resource resource : resources) {

            notificationManager.cancel(resource.getURI().toString(), 0);

            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.notification", "cleared notification for URI " + resource.getURI().toString());
            }
        }
    }


    /**
     * Performs blocking network I/O, so it must run off the main thread. Returns true only for an
     * HTTP 204 with an empty body; a captive portal answering with a 200 page gives false, while
     * connection failures throw IOException rather than returning false.
     */
    public static
    boolean checkForInternetAccess(
            final Context context) throws IOException {

        URL url = new URL("https://clients3.google.com/generate_204");

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestProperty("Connection", "close");

        // The same ReconnectTimeout preference, defaulting to 2000 ms, bounds both the connect
        // phase and the read phase.
        connection.setConnectTimeout(PreferencesHelper.getConnectionSetting(
                PreferencesHelper.ConnectionSetting.ReconnectTimeout,
                2000,
                context));

        connection.setReadTimeout(PreferencesHelper.getConnectionSetting(
                PreferencesHelper.ConnectionSetting.ReconnectTimeout,
                2000,
                context));

        connection.connect();

        return (connection.getResponseCode() == 204 && connection.getContentLength() == 0);
    }

    /**
     * True when at least one activity handles the prescription action for the JSON-LD MIME type
     * with the default category.
     */
    public static
    boolean checkPrescriptionPadInstalled(
            final Context context) {

        Intent jsonIntent = new Intent("com.valvovex.prescriptionpad.action.WRITE_PRESCRIPTION")
                .setType("application/ld+json");

        return (!context.getPackageManager()
                .queryIntentActivities(jsonIntent, PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty());
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package cannot be found, which is
     * mapped to false.
     */
    public static boolean checkWhatsAppInstalled(Context context) {

        boolean installed;

        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Round-trips through encoded bytes, so the returned bitmap carries the artifacts of a lossy
     * format and quality; the input bitmap is not changed, and decodeByteArray returns null if the
     * bytes cannot be decoded.
     */
    public static
    Bitmap compressBitmap(
            final Bitmap bitmap,
            final CompressFormat format,
            final int quality) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        bitmap.compress(format, quality, outputStream);

        byte[] byteArray = outputStream.toByteArray();

        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    public static
    void compressBitmapToFile(
            final Bitmap bitmap,
            final CompressFormat format,
            final int quality,
            final File file) throws IOException {

        // The finally block closes the file even if compress throws; compress's boolean result is
        // not checked.
        FileOutputStream out = new FileOutputStream(file);

        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }

    /**
     * Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray after close
     * still returns the encoded bytes.
     */
    public static
    byte[] compressBitmapToByteArray(
            final Bitmap bitmap,
            final CompressFormat format,
            final int quality) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }

        return out.toByteArray();
    }

    public static
    void disableButton(
            final TextView button) {
        // The resource holds a percentage: a value of 40 gives alpha 40 / 100 = 0.4.
        button.setAlpha((float) button.getContext().getResources().getInteger(R.integer.disabled_alpha_pc) / 100.0f);
        button.setEnabled(false);
    }

    public static
    void disableImageButton(
            final ImageButton button) {
        button.setAlpha((float) button.getContext().getResources().getInteger(R.integer.disabled_alpha_pc) / 100.0f);
        button.setEnabled(false);
    }

    public static
    void disableView(View view) {
        view.setAlpha((float) view.getContext().getResources().getInteger(R.integer.disabled_alpha_pc) / 100.0f);
        view.setEnabled(false);
    }

    public static
    void enableButton(
            final TextView button) {
        // Full opacity undoes the faded look applied by disableButton.
        button.setAlpha(1.0f);
        button.setEnabled(true);
    }

    public static
    void enableImageButton(
            final ImageButton button) {
        button.setAlpha(1.0f);
        button.setEnabled(true);
    }

    public static
    void enableView(View view) {
        view.setAlpha(1.0f);
        view.setEnabled(true);
    }

    /**
     * Writes to a file named by a string resource in the database directory; Single.using closes
     * the zip stream when the Single ends, which finishes the archive, and passes through the
     * success and failure counts.
     */
    public static
    Single <Pair <Integer, Integer>> exportDatabases(
            @Nullable final EncryptionHelper cryptoHelper,
            final Context context) {

        File targetFile = new File(
                DatabaseHelper.getDatabaseDir(),
                context.getString(R.string.dbs_zipfilename));

        return Single.using(
                () -> {
                    ZipOutputStream zipOutputStream =
                            new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFile)));

                    zipOutputStream.setLevel(Deflater.BEST_COMPRESSION);

                    return zipOutputStream;
                },
                (zipOutputStream) ->
                        addDatabasesToZipStream(zipOutputStream, cryptoHelper, context),
                ZipOutputStream::close);
    }

    /**
     * Returns null when ZXing rejects the input with IllegalArgumentException (for example empty
     * text), while WriterException still propagates. The bitmap takes the matrix size, which can
     * exceed the requested size when that is smaller than the code needs.
     */
    public static Bitmap generateQRCodeBitmap(String text,
                                              int width,
                                              int height,
                                              int colorWhite,
                                              int colorBlack,
                                              boolean excludeMargin) throws WriterException {
        Map <EncodeHintType, Object> hintMap = new EnumMap <>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        // A margin of 0 drops the quiet zone ZXing adds around the code by default.
        if (excludeMargin) {
            hintMap.put(EncodeHintType.MARGIN, 0);
        }

        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hintMap);
        } catch (IllegalArgumentException iae) {
            return null;
        }

        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];

        // Pixels are row-major: with width 200, point (5, 2) lands at index 2 * 200 + 5 = 405.
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        // The colour arguments are packed ARGB ints, matching the ARGB_8888 config.
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    /**
     * This assumes the manifest's application class is CyreNixApplication; otherwise the cast
     * throws.
     */
    public static @NonNull
    CyreNixApplication getApplication(final Activity context) {
        // noinspection ConstantConditions
        return (CyreNixApplication) context.getApplication();
    }

    /**
     * Service counterpart of the Activity overload, with the same cast requirement.
     */
    public static @NonNull
    CyreNixApplication getApplication(final Service service) {
        // noinspection ConstantConditions
        return (CyreNixApplication) service.getApplication();
    }

    /**
     * This getter and the following ones read from the application object returned by
     * getApplication, so they share its cast requirement.
     */
    public static
    APIClient getAPIClient(final Activity context) {
        return getApplication(context).getAPIClient();
    }

    public static
    APIClient getAPIClient(final Service service) {
        return getApplication(service).getAPIClient();
    }

    public static
    Resource getAuthenticatedUser(final Activity context) {
        return getAPIClient(context).getAuthenticatedUser();
    }

    public static
    Resource getAuthenticatedUser(final Service service) {
        return getAPIClient(service).getAuthenticatedUser();
    }

    public static
    Environments getEnvironments(final Activity context) {
        return getApplication(context).getEnvironments();
    }

    public static
    Environments getEnvironments(final Service service) {
        return getApplication(service).getEnvironments();
    }

    /**
     * Uses the default locale's separators and keeps one to two fraction digits: 3 formats as
     * "3.0" and 2.456 as "2.46".
     */
    public static
    NumberFormat getDecimalNumberFormat() {
        NumberFormat numberFormat = DecimalFormat.getNumberInstance();

        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(1);

        return numberFormat;
    }

    /**
     * Formats with no fraction digits and half-even rounding, so 2.5 becomes "2" and 3.5 becomes
     * "4".
     */
    public static
    NumberFormat getIntegerNumberFormat() {

        return DecimalFormat.getIntegerInstance();
    }

    public static
    @NonNull Consumer <? super Boolean> imageButtonEnabled(
            final ImageButton button) {
        // Image-button counterpart of buttonEnabled, written as an anonymous class.
        return new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enable) {
                Utils.setImageButtonEnabled(button, enable);
            }
        };
    }

    /**
     * Any result other than SUCCESS, including one that only needs an update, counts as
     * unavailable.
     */
    public static
    boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        return (result == ConnectionResult.SUCCESS);
    }

    /**
     * Offline simply means the application object reports no internet access.
     */
    public static
    boolean isOfflineMode(final Activity context) {
        return !getApplication(context).isInternetAccessAvailable();
    }

    public static
    boolean isRecreateRequested(final Activity context) {
        // Always false for activities that are not CyreNixActivity.
        return
                (context instanceof CyreNixActivity) &&
                        (((CyreNixActivity) context).isRecreateRequested());
    }

    /**
     * Returns false without a lookup when there is no active network, then resolves the configured
     * server host name. The DNS lookup blocks, and any exception, such as an unknown host, maps to
     * false.
     */
    public static boolean isCyreNixServiceAvailable(
            final Environments environments,
            final Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork == null) {
            return false;
        }

        String hostname = PreferencesHelper.getEnvironment(environments, context).cyrenixServerName;

        try {
            // InetAddress.toString is never blank for a resolved address, so this is true whenever
            // resolution succeeds.
            return isNotBlank(InetAddress.getByName(hostname).toString());
        } catch (Exception e) {
            return false;
        }
    }

    public static
    void logErrorAndEmitToast(
            final Throwable throwable,
            final Observer <String> displayEvents,
            final Context context) {

        // Identity comparison: only that exact shared exception instance is skipped, neither
        // displayed nor logged.
        if (throwable == com.valvovex.apps.android.cyrenix.services.Service.EXCEPTION_AUTHENTICATION_REQUIRED) {

            // ignore
            return;
        }

        // The throwable's message is formatted into the error string; a null message is rendered
        // as "null" by the string formatter.
        String displayMessage =
                context.getString(
                        R.string.error_operation_failed,
                        throwable.getMessage());

        displayEvents.onNext(displayMessage);

        Log.e(
                "cyrenix.log.app",
                "throwable consumed",
                throwable);
    }

    /**
     * Throwing and catching a new exception captures the caller's current stack, which is logged
     * at verbose level under the given label.
     */
    public static
    void logStackTrace(final String context) {
        try {
            throw new Exception();
        } catch (Exception e) {
            Log.v("cyrenix.log.general", context, e);
        }
    }

    /**
     * Relies on Snapshot.equals to find the old element; only the first match is replaced, and the
     * call does nothing when no element matches.
     */
    public static
    void replaceSnapshot(
            final Snapshot snapshot,
            final List <Snapshot> snapshots) {
        int snapshotIndex = snapshots.indexOf(snapshot);

        if (snapshotIndex != -1) {
            snapshots.set(snapshotIndex, snapshot);
        }
    }

    /**
     * Counts directories (passed through by the filter) and files whose names start with any of
     * four database names, which includes companion files that share a prefix. The snomed database
     * is counted here even though the export does not include it.
     */
    public static
    Single <Long> queryTotalDatabaseFilesUsageSize(
            final Context context) {

        return
                Single.fromCallable(
                        () -> UtilsKotlinKt.getDirectorySize(
                                DatabaseHelper.getStandardDBDir(context),
                                (sourceFile)
                                        -> (
                                        sourceFile.isDirectory() ||
                                                sourceFile.getName().startsWith(
                                                        context.getString(R.string.mb_db_name)) ||
                                                sourceFile.getName().startsWith(
                                                        context.getString(R.string.mp_db_name)) ||
                                                sourceFile.getName().startsWith(
                                                        context.getString(R.string.favorites_db_name)) ||
                                                sourceFile.getName().startsWith(
                                                        context.getString(R.string.snomed_db_name)))))
                        .subscribeOn(Schedulers.io());
    }

    /**
     * subscribeOn moves the directory walk onto the I/O scheduler, off the subscriber's thread.
     */
    public static
    Single <Long> queryTotalFilesUsageSize(
            final Context context) {

        return
                Single.fromCallable(
                        () -> UtilsKotlinKt.getDirectorySize(context.getFilesDir()))
                        .subscribeOn(Schedulers.io());
    }

    /**
     * Same as above for the app cache directory.
     */
    public static
    Single <Long> queryTotalCacheUsageSize(
            final Context context) {

        return
                Single.fromCallable(
                        () -> UtilsKotlinKt.getDirectorySize(getCacheDir(null, context)))
                        .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes the cache directory contents on the I/O scheduler, passing the log tag to
     * cleanDirectory.
     */
    public static
    Completable clearCacheFiles(
            final Context context) {

        return
                Completable.fromAction(
                        () -> cleanDirectory(getCacheDir(null, context), "cyrenix.log.app"))
                        .subscribeOn(Schedulers.io());
    }

    /**
     * Works in two steps: the first jump makes the last item laid out, then the posted step runs
     * after layout and aligns that item's bottom with the list's bottom. An empty adapter gives
     * position -1, no view is found, and the second step is skipped.
     */
    public static
    void scrollRecyclerViewToEnd(
            final RecyclerView recyclerView) {

        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("scrollRecyclerViewToEnd() requires the recycler view to use a LinearLayoutManager");
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        RecyclerView.Adapter listAdapter = recyclerView.getAdapter();

        if (listAdapter == null) {
            throw new IllegalStateException("scrollRecyclerViewToEnd() requires the recycler view to have an adapter");
        }

        final int lastItemPosition = listAdapter.getItemCount() - 1;

        linearLayoutManager.scrollToPositionWithOffset(lastItemPosition, 0);

        recyclerView.post(() ->
        {

            View lastItemView =
                    linearLayoutManager.findViewByPosition(lastItemPosition);

            if (lastItemView != null) {
                // The offset is the list height minus the item height: 1000 and 120 give 880,
                // leaving the item flush with the bottom edge.
                linearLayoutManager.scrollToPositionWithOffset(
                        lastItemPosition,
                        recyclerView.getMeasuredHeight() - lastItemView.getMeasuredHeight());
            }
        });
    }

    /**
     * Single entry point used by the Rx consumer, so the alpha and enabled state always change as
     * a pair.
     */
    public static
    void setButtonEnabled(
            final TextView button,
            boolean enable) {
        if (enable) {
            enableButton(button);
        } else {
            disableButton(button);
        }
    }

    /**
     * Same dispatch for image buttons.
     */
    public static
    void setImageButtonEnabled(
            final ImageButton button,
            boolean enable) {
        if (enable) {
            enableImageButton(button);
        } else {
            disableImageButton(button);
        }
    }

    /**
     * Same dispatch for any view.
     */
    public static
    void setViewEnabled(
            final View view,
            boolean enable) {
        if (enable) {
            enableView(view);
        } else {
            disableView(view);
        }
    }

    /**
     * Renumbers ids as 0 to n-1 in list order, so three snapshots get 0, 1 and 2; call it after
     * reordering so ids match positions.
     */
    public static
    void updateSnapshotIds(
            final List <Snapshot> snapshots) {
        int snapshotId = 0;
        for (Snapshot snapshot : snapshots) {
            snapshot.setId(snapshotId++);
        }
    }
}
