/*
 * Wraps one patient image as a parcelable IImage whose pixels live in local files, and moves those
 * files between a temp area, an evictable cache folder and a permanent folder under the app's
 * files dir. Instances come either from raw camera bytes (forImageData, unprocessed) or from an
 * image URI (fromURI and the forImage family, already processed). A raw capture then goes through
 * process, which downsamples, scales, rotates when portrait, recompresses and writes a thumbnail,
 * after which cache or makePermanent moves both files to names derived from the URI. Remote
 * content is fetched on demand by load through an APIClient stream handler. Cache cleanup is
 * serialized on a static mutex, and a static concurrent map tracks the snapshot lists being sent
 * for each prescription URI.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IImageSet;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.client.rest.APIClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Identity for equals is the prescription URI, the order URI and the id; the image URI, media type
 * and files play no part in it.
 */
public class Snapshot extends IImage.Default implements Cloneable {

    /**
     * Rebuilds a Snapshot through the private Parcel constructor, which must read fields in the
     * same order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<Snapshot> CREATOR =
        new Parcelable.Creator<Snapshot>() {

            public Snapshot createFromParcel(Parcel in) {
                return new Snapshot(in);
            }

            public Snapshot[] newArray(int size) {
                return new Snapshot[size];
            }
        };
    
    /**
     * Gson TypeTokens capture generic types that erasure would otherwise lose, so JSON can be read
     * back as a Snapshot, a List of them, or a Map from strings to such lists.
     */
    public static final Type TYPE = new TypeToken<Snapshot>() {}.getType();
    public static final Type LISTTYPE = new TypeToken<List<Snapshot>>() {}.getType();
    public static final Type MAPOFSTRINGTOLISTTYPE = new TypeToken<Map<String, List<Snapshot>>>() {}.getType();
    
    /**
     * Id given by the three-argument forImage when no id is supplied;
     * extractPrescriptionNumberFromSnapshotId(-1) returns -1 because >> keeps the sign.
     */
    public static final int NO_ID = -1;
    
    /**
     * Either a plain position (0, 1, 2 from fromPatientPhotos or forImageSet) or a packed value
     * from createId; getPrescriptionNumber reads its upper bits.
     */
    private int id;
    private Uri prescriptionURI;
    private Uri orderURI;
    /**
     * True once the pixels no longer need process(): set by the URI constructor, cleared by the
     * raw-data constructor and set again at the end of a successful process().
     */
    private boolean processed = false;
    /**
     * Compared with Configuration.ORIENTATION_PORTRAIT to decide whether process and the thumbnail
     * step rotate the image.
     */
    private int orientation;
    /**
     * Degrees used as 180 - cameraRotation when rotating; for example 90 gives a 90 degree turn
     * and 0 gives a 180 degree turn.
     */
    private int cameraRotation;
    /**
     * True when content lives under the files-dir snapshots folder, false when it is in the cache
     * or temp area; set by fromURI, cache and makePermanent.
     */
    private boolean permanent;
    
    /**
     * Static, so cache cleanup started from any instance on any thread runs one at a time.
     */
    private static final Object cacheMutex = new Object();
    
    /*
     * Snapshots that are currently being sent, keyed by the URI of their prescription.
     */
    private static Map<URI, List<Snapshot>> snapshotsBeingSentForPrescriptionURIsMap = new ConcurrentHashMap<URI, List<Snapshot>>(4, 0.75f, 1);
    
    /**
     * Used for raw camera captures: no URI yet, JPEG media type assumed, processed false so
     * process() will run, and the orientation data kept for the rotation step.
     */
    private Snapshot(int id, Date dateCreated, File content, File thumbnail, int orientation, int cameraRotation, boolean permanent) {
        
        this.id = id;
        this.dateCreated = dateCreated;
        this.content = content;
        this.thumbnail = thumbnail;
        this.orientation = orientation;
        this.cameraRotation = cameraRotation;
        this.mediaType = "image/jpeg";
        this.processed = false;
        this.permanent = permanent;
        
    }
    
    /**
     * Used for images addressed by URI: processed is true, so process() skips them, and
     * orientation and cameraRotation stay 0.
     */
    private Snapshot(int id, Uri uri, String mediaType, File content, File thumbnail, boolean permanent) {
        
        this.id = id;
        this.uri = uri;
        this.mediaType = mediaType;
        this.content = content;
        this.thumbnail = thumbnail;
        this.processed = true;
        this.permanent = permanent;
        
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them after the superclass part;
     * changing either side alone shifts every field that follows.
     */
    private Snapshot(Parcel in) {
        
        super(in);
        id = in.readInt();
        prescriptionURI = in.readParcelable(Uri.class.getClassLoader());
        orderURI = in.readParcelable(Uri.class.getClassLoader());
        processed = Utils.readParcelBoolean(in);
        permanent = Utils.readParcelBoolean(in);
        orientation = in.readInt();
        cameraRotation = in.readInt();
        
    }
    
    public static Snapshot fromPatientPhoto(IPatientPhoto patientPhoto, Context context) {
        
        return Snapshot.forImage(patientPhoto, context);
        
    }

    /**
     * A null list gives null, not an empty list. forImage sets every id to NO_ID, so ids are
     * reassigned afterwards by position; three photos get 0, 1 and 2.
     */
    public static List<Snapshot> fromPatientPhotos(List<? extends IPatientPhoto> patientPhotos, Context context) {
            
        if (patientPhotos == null) {
            return null;
        }
        
        List<Snapshot> snapshots = new ArrayList<Snapshot>(patientPhotos.size());
    
        for (IPatientPhoto photo : patientPhotos) {
            snapshots.add(fromPatientPhoto(photo, context));
        }
        
        // Assign snapshot ids.
        int i = 0;
        for (Snapshot snapshot : snapshots) {
            snapshot.setId(i++);
        }
        
        return snapshots;
        
    }
    
    /**
     * Only computes file locations; neither file needs to exist yet. A file already present in the
     * permanent folder wins over the cache path, while the thumbnail always points into the cache
     * thumbs folder, named from the URI string.
     */
    public static Snapshot fromURI(int snapshotId, Uri uri, String mediaType, Context context) {

        // Check for permanent file first and then check cache.
        File permanentFile = getPermanentFileForUri(uri, mediaType, context);
        File file;
        boolean permanent;
        if (permanentFile.exists()) {
            file = permanentFile;
            permanent = true;
        }
        else {
            file = getCachedFileForUri(uri, mediaType, context);
            permanent = false;
        }
        
        File thumbnail = getCachedThumbnailFileForUri(uri, context);
        
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.snapshot", "creating new snapshot instance; id: " + snapshotId + "; uri: " + uri.toString() + "; mediaType: " + mediaType + "; filename: " + file.getAbsolutePath() + "; thumbnail filename: " + thumbnail.getAbsolutePath());
        }
        
        return new Snapshot(snapshotId, uri, mediaType, file, thumbnail, permanent);
        
    }
    
    /**
     * Writes the bytes unchanged to a temp file with a random UUID name; the thumbnail path in
     * temp/thumbs reuses that name but is not written until process() creates it. The stream is
     * closed even if the write throws, and the exception is passed on.
     */
    public static Snapshot forImageData(int id, Date dateCreated, byte[] imageData, int orientation, int cameraRotation, Context context) throws IOException {
        
        String filename = createLocalSnapshotFilename();
        
        File imageFile = getTempFile(context, filename);
        OutputStream out = new BufferedOutputStream(new FileOutputStream(imageFile));
        try {
            out.write(imageData);
        }
        finally {
            out.close();
        }
            
        File thumbnailFile = getTempThumbnailFile(context, filename);
        
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.snapshot", "raw image data dumped to file: " + imageFile.getAbsolutePath());
        }
        
        return new Snapshot(id, dateCreated, imageFile, thumbnailFile, orientation, cameraRotation, false);
        
    }
    
    public static Snapshot forImage(IImage image, Context context) {
        
        return forImage(image, NO_ID, context);
        
    }

    /**
     * Paths derived from the image's URI are used unless the image already carries content or
     * thumbnail files, which then replace them. Date and description are copied as given.
     */
    public static Snapshot forImage(IImage image, int id, Context context) {
        
        Snapshot snapshot = fromURI(id, image.getURI(), image.getMediaType(), context);
        snapshot.setDateCreated(image.getDateCreated());
        snapshot.setDescription(image.getDescription());
        if (image.getContent() != null) {
            snapshot.setContent(image.getContent());
        }
        if (image.getThumbnail() != null) {
            snapshot.setThumbnail(image.getThumbnail());
        }
        
        return snapshot;
        
    }
    
    /**
     * Unlike fromPatientPhotos, a null set or a null or empty image list yields an empty list. Ids
     * are positions in the set, starting at 0.
     */
    public static List<Snapshot> forImageSet(IImageSet imageSet, Context context) {
        
        List<Snapshot> snapshots = new ArrayList<Snapshot>();
        
        if (imageSet == null) {
            return snapshots;
        }
        
        if (imageSet.getImages() == null || imageSet.getImages().isEmpty()) {
            return snapshots; 
        }
        
        int id = 0;
        for (IImage image : imageSet.getImages()) {
            snapshots.add(forImage(image, id++, context));
        }
        
        return snapshots;
        
    }
    
    /**
     * The snapshot-only fields are copied only when the source is a Snapshot; for any other IImage
     * they keep their current values.
     */
    @Override
    public void copyFrom(IImage source) {
        
        super.copyFrom(source);
        
        if (source instanceof Snapshot) {
            Snapshot sourceSnapshot = (Snapshot) source;
            this.id = sourceSnapshot.id;
            this.prescriptionURI = sourceSnapshot.prescriptionURI;
            this.orderURI = sourceSnapshot.orderURI;
            this.processed = sourceSnapshot.processed;
            this.orientation = sourceSnapshot.orientation;
            this.cameraRotation = sourceSnapshot.cameraRotation;
            this.permanent = sourceSnapshot.permanent;
        }
        
    }
    
    /**
     * The URI must be set first because cache() derives both target file names from it.
     */
    public void cacheForURI(Uri uri, Context context) throws IOException {
        
        setURI(uri);
        cache(true, true, context);
        
    }
    
    /**
     * Moves content and/or thumbnail to cache files named from uri, which must be set. A file is
     * rewritten when the current file is elsewhere or the cache file is missing; for example a
     * temp content file with media type image/png ends up in the snapshots cache folder as the
     * encoded URI name plus .png. Content copies run cache cleanup first; thumbnail copies do not.
     * permanent becomes false even when only the thumbnail was moved.
     */
    public void cache(boolean cacheSnapshot, boolean cacheThumbnail, Context context) throws IOException {
        
        if (cacheSnapshot) {
            File snapshotFile = getCachedFileForUri(uri, mediaType, context);
            boolean cached = snapshotFile.exists();
            if (!snapshotFile.equals(content) || !cached) {
                if (cached) {
                    // Remove the file.
                    snapshotFile.delete();
                }
                writeToCache(new FileInputStream(content), content, snapshotFile, true, context);
                content.delete();
                // The field must point at the new file, since later moves, remove(), load and
                // getContentBitmap all read content.
                content = snapshotFile;
            }
        }
        
        if (cacheThumbnail) {
            File thumbnailFile = getCachedThumbnailFileForUri(uri, context);
            boolean cached = thumbnailFile.exists();
            if (!thumbnailFile.equals(thumbnail) || !cached) {
                if (cached) {
                    // Remove the file.
                    thumbnailFile.delete();
                }
                // Thumbnails sit in the thumbs subfolder and are removed by cleanup only together
                // with their snapshot file, so no cleanup is requested here.
                writeToCache(new FileInputStream(thumbnail), thumbnail, thumbnailFile, false, context);
                thumbnail.delete();
                thumbnail = thumbnailFile;
            }
        }
        
        permanent = false;
        
    }
    
    public boolean exists() {
        return content.exists();
    }
    
    /**
     * Sets the URI before the move because makePermanent names the target file from it.
     */
    public void makePermanentForURI(Uri uri, Context context) throws IOException {
        
        setURI(uri);
        makePermanent(true, context);
        
    }
        
    /**
     * Copies content into the files-dir snapshots folder under the same URI-derived name the cache
     * uses, deletes the source and repoints content there. The thumbnail, when included, goes to
     * the cache thumbs folder rather than the permanent one, so fromURI still finds it at its
     * usual path.
     */
    public void makePermanent(boolean includeThumbnail, Context context) throws IOException {
        
        File snapshotFile = getPermanentFileForUri(uri, mediaType, context);
        // Here cached means the permanent file exists; an existing file at that path that is not
        // the current content is deleted and rewritten.
        boolean cached = snapshotFile.exists();
        if (!snapshotFile.equals(content) || !cached) {
            if (cached) {
                // Remove the file.
                snapshotFile.delete();
            }
            writeToPermanentLocation(content, snapshotFile);
            content.delete();
            content = snapshotFile;
        }
        
        if (includeThumbnail) {
        
            File thumbnailFile = getCachedThumbnailFileForUri(uri, context);
            cached = thumbnailFile.exists();
            if (!thumbnailFile.equals(thumbnail) || !cached) {
                if (cached) {
                    // Remove the file.
                    thumbnailFile.delete();
                }
                writeToCache(new FileInputStream(thumbnail), thumbnail, thumbnailFile, false, context);
                thumbnail.delete();
                thumbnail = thumbnailFile;
            }
            
        }
        
        permanent = true;
        
    }
    
    @Override
    public Snapshot clone() {
        
        try {
            return (Snapshot) super.clone();
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
        
    }
    
    /**
     * Two snapshots are equal when both URIs match, with null matching only null, and the ids are
     * equal; id 2 under prescription A differs from id 2 under prescription B.
     */
    @Override
    public boolean equals(Object o) {
        
        if (!(o instanceof Snapshot)) {
            return false;
        }
        
        Snapshot s = (Snapshot) o;
        
        if (prescriptionURI != null) {
            if (s.prescriptionURI == null) {
                return false;
            }
            else if (!prescriptionURI.equals(s.prescriptionURI)) {
                return false;
            }
        }
        else if (s.prescriptionURI != null) {
            return false;
        }
        
        if (orderURI != null) {
            if (s.orderURI == null) {
                return false;
            }
            else if (!orderURI.equals(s.orderURI)) {
                return false;
            }
        }
        else if (s.orderURI != null) {
            return false;
        }
        
        return (s.id == this.id);
        
    }

    @Override
    public File getContent() {
        return content;
    }

    @Override
    public File getThumbnail() {
        return thumbnail;
    }
    
    /**
     * Decodes the full content at ARGB_8888; returns null when content is null or missing.
     */
    public Bitmap getContentBitmap() {
        return Snapshot.contentToBitmap(content);
    }
    
    /**
     * Returns null when content is null, missing or cannot be opened; otherwise an open stream
     * that the caller must close.
     */
    public InputStream getContentDataStream() {

        InputStream stream = null;
        
        if (content != null && content.exists()) {
            try {
                stream = new FileInputStream(content);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        
        return stream;
        
    }
    
    public Bitmap getThumbnailBitmap() {
        return Snapshot.thumbnailToBitmap(thumbnail);
    }
    
    public int getId() {
        return id;
    }
    
    public Uri getOrderURI() {
        return orderURI;
    }
    
    /**
     * Meaningful only when id was built by createId; for a plain position id such as 5 it returns
     * 0.
     */
    public int getPrescriptionNumber() {
        return extractPrescriptionNumberFromSnapshotId(id);
    }
    
    public Uri getPrescriptionURI() {
        return prescriptionURI;
    }
    
    /**
     * Loaded means the content file is present on disk, not that a bitmap is held in memory.
     */
    public boolean isLoaded() {
        
        if (content != null) {
            return content.exists();
        }
        
        return false; 
    }
    
    public boolean isThumbnailImageAvailable() {
        
        if (thumbnail != null) {
            return thumbnail.exists();
        }
        
        return false;
    }
    
    /**
     * Fetches the image only when the content file is missing and a URI is set; otherwise nothing
     * happens and no listener is called. The handler writes the stream straight to the content
     * path, running cache cleanup first, then notifies the loaded listener and builds a thumbnail
     * by decoding the new file, since no bitmap is passed.
     */
    public void load(final OnSnapshotLoadedListener snapshotLoadedListener, final OnThumbnailReadyListener thumbnailReadyListener, APIClient apiClient, final Context context) throws IOException {
        
        if (!content.exists() && uri != null) {
            apiClient.getStreamForURI(URI.create(uri.toString()), mediaType, new APIClient.StreamHandler() {

                public void handleStream(InputStream inputStream, int statusCode, String reasonPhrase, String encoding) throws IOException {
                    
                    // temp is null because the data comes from the network stream, so there is no
                    // temporary file to delete.
                    writeToCache(inputStream, null, content, true, context);
                    if (snapshotLoadedListener != null) {
                        snapshotLoadedListener.onSnapshotLoaded(Snapshot.this);
                    }
                    createThumbnailFile(null, null, false, thumbnailReadyListener, context);
                    
                }
            
            });
        }
        
    }

    /**
     * Deletes the files but leaves the fields pointing at them, so afterwards isLoaded and
     * isThumbnailImageAvailable return false and load() can fetch the content again.
     */
    public void remove() {
        
        if (content != null && content.exists()) {
            content.delete();
        }
        
        if (thumbnail != null && thumbnail.exists()) {
            thumbnail.delete();
        }
        
    }
    
    /**
     * Runs at most once per snapshot: does nothing when already processed or when the content file
     * is null or missing. It reads the image size, decodes a subsampled bitmap, writes the
     * thumbnail from it, then scales, rotates when portrait and recompresses into a fresh temp
     * file that replaces content. A null quality falls back to the resource value, and the result
     * is clamped to 50..100.
     */
    public void process(Context context, Integer quality, OnThumbnailReadyListener thumbnailReadyListener) throws IOException {
        
        if (!processed && content != null && content.exists()) {
            
            Resources resources = context.getResources();
            int targetWidth = resources.getDimensionPixelSize(R.dimen.snapshot_max_width);
            int targetHeight = resources.getDimensionPixelSize(R.dimen.snapshot_max_height);
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so a
            // large photo can be measured cheaply.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(content.getAbsolutePath(), options);
            
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.snapshot", "(" + id + ") original image dimensions: " + options.outWidth + " x " + options.outHeight);
            }
            
            // sourceRect starts as the full original size and is shrunk below to match the
            // subsampled bitmap.
            Rect sourceRect = new Rect(0, 0, options.outWidth, options.outHeight);
            Rect targetRect = Snapshot.calculateTargetRect(options.outWidth, options.outHeight, targetWidth, targetHeight);
            
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.snapshot", "(" + id + ") target image dimensions: " + targetRect.width() + " x " + targetRect.height());
            }
            
            options.inJustDecodeBounds = false;
            options.inSampleSize = Snapshot.calculateSampleSize(content, targetRect.width(), targetRect.height());
            // Dividing by the sample size keeps sourceRect in the coordinates of the decoded
            // bitmap; for example 4000 x 3000 with inSampleSize 2 becomes 2000 x 1500.
            sourceRect.set(0, 0, sourceRect.width() / options.inSampleSize, sourceRect.height() / options.inSampleSize);
            
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.snapshot", "(" + id + ") sample size: " + options.inSampleSize);
            }
            
            // This bitmap is used twice: first for the thumbnail, which must be made before the
            // original file is deleted because createThumbnailFile writes nothing when content is
            // missing, and which must also run before cameraRotation is reset; then for the scaled
            // output.
            Bitmap bitmap = BitmapFactory.decodeFile(content.getAbsolutePath(), options);

            // Create a thumbnail file using the in-memory bitmap.
            createThumbnailFile(bitmap, sourceRect, orientation == Configuration.ORIENTATION_PORTRAIT, thumbnailReadyListener, context);
            
            // Remove the original file and create file to hold compressed image.
            content.delete();
            // The compressed output goes to a new temp file with a random UUID name; the thumbnail
            // keeps its original path.
            content = getTempFile(context, createLocalSnapshotFilename());
            
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.snapshot", "(" + id + ") compressing image to snapshot file: " + content.getAbsolutePath());
            }
            
            // Scaling happens only when both the width and the height of the sampled bitmap differ
            // from the target; the copy is drawn with bitmap filtering and the sampled bitmap is
            // recycled at once to free its memory.
            if (sourceRect.width() != targetRect.width() && sourceRect.height() != targetRect.height()) {
                
                Bitmap scaledBitmap = Bitmap.createBitmap(targetRect.width(), targetRect.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.drawBitmap(bitmap, sourceRect, targetRect, new Paint(Paint.FILTER_BITMAP_FLAG));
                bitmap.recycle();
                
                bitmap = scaledBitmap;
                
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.snapshot", "(" + id + ") image scaled");
                }
                
            }
            else if (CyreNixApplication.loggingEnabled) {
                
                Log.d("cyrenix.log.snapshot", "(" + id + ") image scaling not necessary");
                
            }
            
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                
                Matrix matrix = new Matrix();
                // postRotate takes degrees; for cameraRotation 90 this is 90, and the filter flag
                // in createBitmap smooths the rotated result.
                matrix.postRotate(180 - cameraRotation);
                Bitmap orientedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                
                bitmap = orientedBitmap;
                
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.snapshot", "(" + id + ") image rotated");
                }
                
            }
            
            FileOutputStream fOut = new FileOutputStream(content);
            boolean compressed = false;
            
            // Example: quality 30 becomes 50, 120 becomes 100, and null takes
            // snapshot_image_quality, which is then clamped the same way.
            quality = quality != null ? quality : Integer.valueOf(resources.getInteger(R.integer.snapshot_image_quality));
            quality = Math.max(quality, 50);
            quality = Math.min(quality, 100);
            
            try {
                // compress reports failure by returning false; the finally block recycles the
                // bitmap and closes the stream whether it returns or throws.
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            }
            finally {
                
                bitmap.recycle();
                fOut.close();
                
            }
                    
            if (compressed == false) {
                
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.snapshot", "(" + id + ") compression failed");
                }
                
                throw new IOException("failed to compress image data");
            }
            
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.snapshot", "(" + id + ") compression complete");
            }
            
            // The stored pixels are now upright and processed is set, so these values no longer
            // describe a pending rotation.
            orientation = 0;
            cameraRotation = 0;
                
            processed = true;
            
        }
        
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setPrescriptionURI(Uri prescriptionURI) {
        this.prescriptionURI = prescriptionURI;
    }
    
    public void setOrderURI(Uri orderURI) {
        this.orderURI = orderURI;
    }

    /**
     * Order must match the Parcel constructor; the booleans are written as single bytes, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeParcelable(prescriptionURI, 0);
        dest.writeParcelable(orderURI, 0);
        dest.writeByte((byte) (processed ? 1 : 0));
        dest.writeByte((byte) (permanent ? 1 : 0));
        dest.writeInt(orientation);
        dest.writeInt(cameraRotation);
        
    }
    
    /**
     * Evicts cached snapshot files, keeping the newest: files are sorted by last modified time
     * descending, and once one file is evicted every later, older file is evicted too. Each
     * evicted file's thumbnail is found by stripping the extension, which works because snapshot
     * names are the encoded URI plus an extension and thumbnails are that encoded URI plus .jpg.
     */
    private void doCacheCleanup(Context context) {
        
        synchronized (cacheMutex) {
            
            // Cache cleanup will also occur when cache is updating.
            File cachePath = getCachePath(context);
            // listFiles returns null if the folder cannot be read, which the check below handles.
            File[] files = cachePath.listFiles(Utils.FILE_FILTER_FILES_ONLY);
            
            if (files != null && files.length > 0) {
             
                int maxFiles = context.getResources().getInteger(R.integer.snapshot_cache_max_files);
                // Decremented so that i == maxFiles starts eviction at the Nth newest file; with a
                // limit of 20, indices 0 to 18 survive if recent enough and index 19 onward is
                // removed.
                maxFiles--;
                
                // Compute the eviction time threshold, any files last modified before this time will be evicted.
                Calendar cal = Calendar.getInstance();
                int ageInDaysMax = context.getResources().getInteger(R.integer.snapshot_cache_ttl_days);
                cal.add(Calendar.DAY_OF_YEAR, -ageInDaysMax);
                // Example: a TTL of 7 days gives the time exactly 7 days before now in
                // milliseconds; any file modified earlier is evicted whatever its rank.
                long evictionThreshold = cal.getTime().getTime();
                
                // Sort in descending order by last modified. Most recent first.
                Arrays.sort(files, Utils.FILE_COMPARATOR_BY_LAST_MODIFIED_DESC);
                
                // Iterate files, skip first X files and then remove the rest.
                // Also remove any files from cache that exceed the eviction threshold.
                boolean evict = false;
                for (int i = 0; i < files.length; i++) {
                    if (evict || i == maxFiles || files[i].lastModified() < evictionThreshold) {
                        if (files[i].delete() && CyreNixApplication.loggingEnabled) {
                            Log.d("cyrenix.log.snapshot", "snapshot evicted from cache: " + files[i].getAbsolutePath());
                        }
                        
                        // Also need to delete the thumbnail.
                        String filename = files[i].getName();
                        File thumb = getCachedThumbnailFile(filename.substring(0, filename.lastIndexOf(".")), context);
                        if (thumb.delete() && CyreNixApplication.loggingEnabled) {
                            Log.d("cyrenix.log.snapshot", "thumbnail evicted from cache: " + thumb.getAbsolutePath());
                        }
                            
                        // Sorting means every remaining file is no newer than this one, so the
                        // flag evicts them all without rechecking.
                        evict = true;
                    }
                }
                
            }
            
        }
        
    }
    
    /**
     * With a bitmap from process(), sourceRect must already be in that bitmap's coordinates; with
     * a null bitmap the content file is measured and decoded with subsampling here. The thumbnail
     * is drawn into a target-sized ARGB_8888 canvas, optionally rotated by 180 - cameraRotation,
     * written as JPEG at quality 100 to the thumbnail path, and only then is the listener called.
     * Nothing is written when content is null or missing.
     */
    private void createThumbnailFile(Bitmap bitmap, Rect sourceRect, boolean rotate, OnThumbnailReadyListener thumbnailReadyListener, Context context) throws IOException {
        
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.snapshot", "(" + id + ") creating thumbnail image file: " + thumbnail.getAbsolutePath());
        }
        
        if (content != null && content.exists()) {
            
            Resources resources = context.getResources();
            int targetWidth = resources.getDimensionPixelSize(R.dimen.snapshot_thumbnail_width);
            int targetHeight = resources.getDimensionPixelSize(R.dimen.snapshot_thumbnail_height);
            
            Rect targetRect;
            
            if (bitmap == null) {
            
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(content.getAbsolutePath(), options);

                int originalWidth = options.outWidth;
                int originalHeight = options.outHeight;
                
                sourceRect = new Rect(0, 0, originalWidth, originalHeight);
                targetRect = Snapshot.calculateTargetRect(sourceRect.width(), sourceRect.height(), targetWidth, targetHeight);
                
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.snapshot", "(" + id + ") target thumbnail dimensions: " + targetRect.width() + " x " + targetRect.height());
                }
            
                options.inJustDecodeBounds = false;
                options.inSampleSize = Snapshot.calculateSampleSize(content, targetRect.width(), targetRect.height());
                sourceRect.set(0, 0, sourceRect.width() / options.inSampleSize, sourceRect.height() / options.inSampleSize);
                
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.snapshot", "(" + id + ") sample size: " + options.inSampleSize);
                }
                
                bitmap = BitmapFactory.decodeFile(content.getAbsolutePath(), options);
                
            }   
            else {
                // The passed bitmap is not recycled here because process() keeps using it after
                // this call.
                targetRect = Snapshot.calculateTargetRect(sourceRect.width(), sourceRect.height(), targetWidth, targetHeight);
            }
            
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.snapshot", "(" + id + ") target thumbnail dimensions: " + targetRect.width() + " x " + targetRect.height());
            }
            
            Bitmap thumbnailImage = Bitmap.createBitmap(targetRect.width(), targetRect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumbnailImage);
            canvas.drawBitmap(bitmap, sourceRect, targetRect, new Paint(Paint.FILTER_BITMAP_FLAG));
                
            if (rotate) {
                
                Matrix matrix = new Matrix();
                matrix.postRotate(180 - cameraRotation);
                // The unrotated image is recycled as soon as the rotated copy exists.
                Bitmap rotatedImage = Bitmap.createBitmap(thumbnailImage, 0, 0, thumbnailImage.getWidth(), thumbnailImage.getHeight(), matrix, true);
                thumbnailImage.recycle();
                thumbnailImage = rotatedImage;
                
            }
            
            FileOutputStream thumbnailOutStream = new FileOutputStream(thumbnail);
            boolean compressed = false;
            try {
                compressed = thumbnailImage.compress(Bitmap.CompressFormat.JPEG, 100, thumbnailOutStream);
            }
            finally {
                
                thumbnailImage.recycle();
                thumbnailOutStream.close();
                
            }
            
            // A false return from compress becomes an IOException, and the listener is not
            // notified.
            if (compressed == false) {
                
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.snapshot", "(" + id + ") thumbnail creation failed");
                }
                
                throw new IOException("failed to create thumbnail");
            }
            
            if (thumbnailReadyListener != null) {
                thumbnailReadyListener.onThumbnailReady(this);
            }
            
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.snapshot", "(" + id + ") thumbnail created");
            }
            
        }
        else {
            // Logged whatever the logging flag says.
            Log.d("cyrenix.log.snapshot", "(" + id + ") unable to create thumbnail image file: snapshot file " + content + " does not exist");
        }
        
    }
    
    /**
     * Copies inputStream to finalLocation. This method always closes inputStream and deletes temp
     * when it is non-null, unless the output cannot be opened, so callers hand over both. A
     * FileNotFoundException on opening the output propagates and leaves temp in place. Other
     * IOExceptions propagate.
     */
    private void writeToCache(InputStream inputStream, File temp, File finalLocation, boolean doCacheCleanup, Context context) throws IOException {
        
        // Remove any cached files that will either be obsolete or evicted.
        if (doCacheCleanup) {
            // Cleanup runs before the new file is written, so the file being added is not among
            // those counted or aged.
            doCacheCleanup(context);
        }
        
        try {
            
            FileOutputStream fOut = new FileOutputStream(finalLocation);
            try {
                Utils.copyStream(inputStream, fOut);
            }
            finally {
                
                try {
                    // Close failures on the output are ignored, so a copy that completed counts as
                    // success.
                    fOut.close();
                }
                catch (IOException e) {
                    // Ignore.
                }
                
            }
            
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.snapshot", "(" + id + ") snapshot/thumbnail added to cache: " + finalLocation.getAbsolutePath());
            }
            
        }
        catch (FileNotFoundException e) {
            // The output could not be opened; the temporary file is kept and the error passed on.
            temp = null;
            throw e;
        }
        finally {

            // temp is nulled in the FileNotFoundException handler, which is how that path skips
            // the deletion here.
            if (temp != null) {
                
                // Cleanup the temporary file.
                temp.delete();
                
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.snapshot", "(" + id + ") temporary snapshot/thumbnail file removed: " + temp.getAbsolutePath());
                }
                
            }
            
            try {
                inputStream.close();
            }
            catch (IOException e) {
                // Ignore.
            }
            
        }
        
    }
    
    /**
     * Copies temp to destinationFile and then deletes temp. A missing source or an unopenable
     * destination throws FileNotFoundException and leaves temp in place.
     */
    private void writeToPermanentLocation(File temp, File destinationFile) throws IOException {
        
        try {
            
            FileInputStream fIn = new FileInputStream(temp);
            try {
                
                FileOutputStream fOut = new FileOutputStream(destinationFile);
                try {
                
                    Utils.copyStream(fIn, fOut);
                    
                    if (CyreNixApplication.loggingEnabled) {
                        Log.d("cyrenix.log.snapshot", "(" + id + ") snapshot written to permanent location: " + destinationFile.getAbsolutePath());
                    }
                    
                } finally {
                    
                    try {
                        fOut.close();
                    }
                    catch (IOException e) {
                    
                        // Ignore.
                        
                    }
                    
                }
                
            }
            finally {
                
                // Close the input stream, we don't need it any longer.
                fIn.close();
                
            }
            
        }
        catch (FileNotFoundException e) {
            // The source or destination could not be opened; the temporary file is kept and the
            // error passed on.
            temp = null;
            throw e;
        }
        finally {
            
            // A failure while closing the input is not caught above, so it reaches this block and
            // temp is deleted before the exception continues.
            if (temp != null) {
                
                // Remove temporary file.
                temp.delete();

                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.snapshot", "(" + id + ") temporary snapshot/thumbnail file removed: " + temp.getAbsolutePath());
                }
            
            }
            
        }
        
    }
    
    /**
     * Stores the caller's list itself under the URI, replacing any earlier entry; the getter hands
     * out copies of it.
     */
    public static void addSnapshotsBeingSentForPrescriptionURI(URI prescriptionURI, List<Snapshot> snapshots) {
        snapshotsBeingSentForPrescriptionURIsMap.put(prescriptionURI, snapshots);
    }
    
    public static IImageSet.Default asImageSet(List<Snapshot> snapshots) {
        return new IImageSet.Default(IImage.Default.CopyHelpers.copiesOf(snapshots));
    }
    
    /**
     * Writes JPEG at the snapshot_image_quality resource value, not clamped as in process(); the
     * stream is closed even if compress throws, and the bitmap is recycled only when recycle is
     * true, so callers that keep using it pass false.
     */
    public static void bitmapToFile(Bitmap bitmap, File file, boolean recycle, Context context) throws IOException {
        
        FileOutputStream out = new FileOutputStream(file);
        try {
            
            bitmap.compress(Bitmap.CompressFormat.JPEG, context.getResources().getInteger(R.integer.snapshot_image_quality), out);
            
        } finally {
         
            if (recycle) {
                bitmap.recycle();
            }
            
            out.close();
            
        }
        
    }
    
    /**
     * Same as the File overload but writes through an already open descriptor.
     */
    public static void bitmapToFile(Bitmap bitmap, FileDescriptor fileDescriptor, boolean recycle, Context context) throws IOException {
        
        FileOutputStream out = new FileOutputStream(fileDescriptor);
        try {
            
            bitmap.compress(Bitmap.CompressFormat.JPEG, context.getResources().getInteger(R.integer.snapshot_image_quality), out);
            
        } finally {
         
            if (recycle) {
                bitmap.recycle();
            }
            
            out.close();
            
        }
        
    }
    
    public static int calculateSampleSize(File file, int targetWidth, int targetHeight) {
        return Utils.calculateSampleSize(file, targetWidth, targetHeight);
    }
    
    public static int calculateSampleSize(FileDescriptor fileDescriptor, int targetWidth, int targetHeight) {
        return Utils.calculateSampleSize(fileDescriptor, targetWidth, targetHeight);
    }
   
    public static Rect calculateTargetRect(int originalWidth, int originalHeight, int targetWidth, int targetHeight) {
        return Utils.calculateTargetRect(originalWidth, originalHeight, targetWidth, targetHeight);
    }
    
    /**
     * Decodes the whole file at ARGB_8888 with no subsampling; null for a null or missing file,
     * and BitmapFactory also returns null when the data cannot be decoded.
     */
    public static Bitmap contentToBitmap(File file) {
        
        Bitmap bitmap = null;
        
        if (file != null && file.exists()) {
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            
        }
        
        return bitmap;
        
    }
    
    /**
     * Deletes temp files and temp thumbnails last modified more than an hour ago; 3600 * 1000 is
     * one hour in milliseconds. Newer files are kept because an unprocessed or uncached snapshot
     * may still point at them.
     */
    public static void clearTemp(Context context) {
        
        // Get any file that is over one hour old.
        final long threshold = new Date().getTime() - (3600 * 1000);
        FileFilter filter = new FileFilter() {

            public boolean accept(File file) {
                return file.lastModified() < threshold;
            }
            
        };
        
        // listFiles returns null when the folder cannot be listed, hence the checks.
        File[] files = Snapshot.getTempPath(context).listFiles(filter);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        
        files = Snapshot.getTempThumbnailPath(context).listFiles(filter);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        
    }
    
    public static Bitmap createScaledBitmap(FileDescriptor fileDescriptor, int maxWidth, int maxHeight) {
        return Utils.createScaledBitmap(fileDescriptor, maxWidth, maxHeight);
    }
    
    public static Bitmap createScaledBitmap(File file, int maxWidth, int maxHeight) {
        return Utils.createScaledBitmap(file, maxWidth, maxHeight);
    }
    
    /**
     * Random UUID names keep temp files from colliding; the suffix is .jpg whatever the data is.
     */
    private static String createLocalSnapshotFilename() {
        return UUID.randomUUID().toString() + ".jpg";
    }
    
    /**
     * The cache name depends only on the URI and media type, so the same image maps to the same
     * file each time; a PNG URI gets the encoded URI string plus .png.
     */
    public static File getCachedFileForUri(Uri uri, String mediaType, Context context) {
        
        String filename = getSnapshotFilename(uri, mediaType);
        return new File(getCachePath(context), filename);
        
    }
    
    private static File getCachePath(Context context) {
        
        return Utils.getCacheDir("snapshots", context);
       
    }
    
    /**
     * Thumbnails always use .jpg and ignore the media type, which lets doCacheCleanup find them
     * from a snapshot file name by dropping its extension.
     */
    private static File getCachedThumbnailFileForUri(Uri uri, Context context) {
        
        String filename = Utils.base64Encode(uri.toString());
        return getCachedThumbnailFile(filename, context);
        
    }
    
    private static File getCachedThumbnailFile(String filename, Context context) {
        
        return new File(getCacheThumbsPath(context), filename + ".jpg");
        
    }
    
    /**
     * mkdir creates only this last folder, so the cache root must already exist.
     */
    private static File getCacheThumbsPath(Context context) {
        
        File thumbsPath = new File(getCachePath(context), "thumbs");
        
        if (!thumbsPath.exists()) {
            thumbsPath.mkdir();
        }
        
        return thumbsPath;
        
    }
    
    /**
     * Any type other than image/jpeg, image/jpg or image/png, including null, maps to .bmp.
     */
    private static String getExtension(String mediaType) {
        
        String extension = ".bmp";
        
        if ("image/jpeg".equals(mediaType) || "image/jpg".equals(mediaType)) {
            extension = ".jpg";
        }
        else if ("image/png".equals(mediaType)) {
            extension = ".png";
        }
        
        return extension;
        
    }
    
    private static File getPermanentFile(Context context, String filename) {
        
        return new File(getPermanentPath(context), filename);
        
    }
    
    private static File getPermanentFileForUri(Uri uri, String mediaType, Context context) {
        
        String filename = getSnapshotFilename(uri, mediaType);
        return getPermanentFile(context, filename);
        
    }
    
    /**
     * Lives under getFilesDir(), outside the cache folder, so these files are untouched by
     * doCacheCleanup and clearTemp.
     */
    private static File getPermanentPath(Context context) {
        
        File permanentPath = new File(context.getFilesDir(), "snapshots");
        
        if (!permanentPath.exists()) {
            permanentPath.mkdir();
        }
        
        return permanentPath;
    }
    
    /**
     * Shared by the cache and permanent paths, so both folders hold the same file name for a given
     * URI.
     */
    private static String getSnapshotFilename(Uri uri, String mediaType) {
        
        String extension = getExtension(mediaType);
        
        return Utils.base64Encode(uri.toString()) + extension;
        
    }
    
    /**
     * Each call yields a new random name in the temp folder.
     */
    public static File getTempFile(Context context) {
        
        return getTempFile(context, createLocalSnapshotFilename());
        
    }
    
    private static File getTempFile(Context context, String filename) {
        
        return new File(getTempPath(context), filename);
        
    }
    
    /**
     * temp lives inside the cache folder, and temp/thumbs inside that.
     */
    private static File getTempPath(Context context) {
        
        File cachePath = getCachePath(context);
        File tempPath = new File(cachePath, "temp");
        
        if (!tempPath.exists()) {
            tempPath.mkdir();
        }
        
        return tempPath;
        
    }
    
    public static File getTempThumbnailFile(Context context) {
        
        return getTempThumbnailFile(context, createLocalSnapshotFilename());
        
    }
    
    private static File getTempThumbnailFile(Context context, String filename) {
        
        return new File(getTempThumbnailPath(context), filename);
        
    }
    
    private static File getTempThumbnailPath(Context context) {
        
        File tempPath = getTempPath(context);
        File thumbnailsPath = new File(tempPath, "thumbs");
        
        if (!thumbnailsPath.exists()) {
            thumbnailsPath.mkdir();
        }
        
        return thumbnailsPath;
    }
    
    public static boolean isImageFile(File file) {
        return Utils.isImageFile(file);
    }
    
    public static boolean isImageFile(FileDescriptor fileDescriptor) {
        return Utils.isImageFile(fileDescriptor);
    }
    
    /**
     * Only the bounds fields such as outWidth and outHeight are filled; BitmapFactory sets the
     * dimensions to -1 when the file cannot be decoded.
     */
    public static BitmapFactory.Options queryImageDimensions(File file) {
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        
        return options;
        
    }
    
    public static BitmapFactory.Options queryImageDimensions(FileDescriptor fileDescriptor) {
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        
        return options;
        
    }
    
    /**
     * Removing a URI that has no entry does nothing.
     */
    public static void removeSnapshotsBeingSentForPrescriptionURI(URI prescriptionURI) {
        snapshotsBeingSentForPrescriptionURIsMap.remove(prescriptionURI);
    }
    
    /**
     * Returns a new list so callers can change it without affecting the stored entry; null when
     * nothing is registered for the URI.
     */
    public static List<Snapshot> getSnapshotsBeingSentForPrescriptionURI(URI prescriptionURI) {
        
        List<Snapshot> snapshots = snapshotsBeingSentForPrescriptionURIsMap.get(prescriptionURI);
        
        if (snapshots != null) {
            return new ArrayList<Snapshot>(snapshots);
        }
    
        return null;
        
    }
    
    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which suits small JPEG
     * thumbnails.
     */
    public static Bitmap thumbnailToBitmap(File file) {
        
        Bitmap bitmap = null;
        
        if (file != null && file.exists()) {
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            
        }
        
        return bitmap;
        
    }
    
    private static int calculateSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        
        if (height > targetHeight || width > targetWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > targetHeight && (halfWidth / inSampleSize) > targetWidth) {
                inSampleSize *= 2;
            }
        }
        
        return inSampleSize;
        
    }
    
    /**
     * 0 means the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Packs the prescription number above the low 8 bits: createId(3, 5) = 3 * 256 + 5 = 773, and
     * extractPrescriptionNumberFromSnapshotId(773) = 3. orderId must stay within 0..255, since
     * createId(3, 256) = 1024 would read back as prescription 4.
     */
    public static int createId(int prescriptionNumber, int orderId) {
        return (prescriptionNumber << 8) + orderId;
    }
            
    /**
     * The arithmetic shift drops the low 8 bits and keeps the sign, so -1 stays -1.
     */
    public static int extractPrescriptionNumberFromSnapshotId(int snapshotId) {
        return snapshotId >> 8;
    }
    
    /**
     * Called from load after the downloaded content has been written, before the thumbnail is
     * built.
     */
    public interface OnSnapshotLoadedListener {
        public void onSnapshotLoaded(Snapshot snapshot);
    }
    
    /**
     * Called only after the thumbnail file has been written successfully, from process or load.
     */
    public interface OnThumbnailReadyListener {
        public void onThumbnailReady(Snapshot snapshot);
    }

}
