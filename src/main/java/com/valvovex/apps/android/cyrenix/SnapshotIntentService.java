/*
 * Runs snapshot work on a background worker. Each incoming intent names one of three actions
 * (fetch, process or send) and carries a Snapshot and a caller-chosen operation code.
 * onHandleIntent reads the extras and hands off to the matching private method. That method
 * reports only through local broadcasts: a thumbnail-ready broadcast whenever the Snapshot's
 * listener fires, then a success or an I/O-failure broadcast. Every outgoing broadcast carries
 * back the same Snapshot and operation code, so receivers can match results to requests.
 * IntentService handles queued intents one at a time on a single worker thread, so queued snapshot
 * jobs never overlap.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

/**
 * An {@link IntentService} subclass that fetches, processes and sends snapshots in the background
 * and reports the results through local broadcasts.
 */
public class SnapshotIntentService extends IntentService {

    /**
     * The name given to the superclass labels the worker thread, and the public no-argument
     * constructor lets the platform create the service.
     */
    public SnapshotIntentService() {
        super(SnapshotIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            // An intent without an action is ignored, and an action matching no case below falls
            // out of the switch with no broadcast at all.
            if (action != null) {
                final Snapshot snapshot = intent.getParcelableExtra("com.valvovex.extra.SNAPSHOT");
                // When the extra is missing the code defaults to 0. The service never interprets
                // it and only copies it into each broadcast.
                final int operationCode = intent.getIntExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", 0);
                // The quality comes from the extra when present and otherwise from the
                // snapshot_image_quality integer resource. Only the process action uses it.
                final int imageQuality = intent.getIntExtra("com.valvovex.extra.SNAPSHOT_COMPRESSION", getResources().getInteger(R.integer.snapshot_image_quality));
                if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "received intent; snapshot ID: " + String.valueOf(snapshot.getId()) + "; operation code: " + operationCode);
                switch (action) {
                    case "com.valvovex.intent.action.ACTION_SNAPSHOT_FETCH":
                        fetchSnapshot(snapshot, Utils.getAPIClient(this), operationCode);
                        break;
                    case "com.valvovex.intent.action.ACTION_SNAPSHOT_PROCESS":
                        processSnapshot(snapshot, imageQuality, operationCode);
                        break;
                    case "com.valvovex.intent.action.ACTION_SNAPSHOT_SEND":
                        final APIClient apiClient = Utils.getAPIClient(this);
                        // The Resource arrives in serialized form and is given the API client
                        // here, before sendSnapshot reads its properties.
                        final Resource message = (Resource)intent.getSerializableExtra("com.valvovex.extra.RESOURCE_PRESCRIPTION");
                        message.setAPIClient(apiClient);
                        // This defaults to false, so the per-prescription cleanup in sendSnapshot
                        // runs only when the caller sets the extra.
                        final boolean isLastSnapshot = intent.getBooleanExtra("com.valvovex.extra.ISLAST", false);
                        sendSnapshot(snapshot, message, operationCode, isLastSnapshot);
                        break;
                }
            }
        }
    }

    /**
     * Loads the snapshot's content through the API client and turns any thumbnail callback into a
     * broadcast. A normal return sends a success broadcast with no resource. An IOException sends
     * a failure broadcast in its place.
     */
    private void fetchSnapshot(Snapshot snapshot, APIClient apiClient, int operationCode) {
        try {
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "loading snapshot; uri: " + snapshot.getURI().toString());
            snapshot.load(null, new Snapshot.OnThumbnailReadyListener() {
                @Override
                public void onThumbnailReady(Snapshot snapshot) {
                    broadcastThumbnailReady(snapshot, operationCode);
                }
            }, apiClient, this);
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "snapshot loaded");
            broadcastSuccess(snapshot, null, operationCode);
        } catch (IOException e) {
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "fetchSnapshot exception: " + e.getMessage());
            broadcastIOException(snapshot, operationCode, e);
        }
    }

    /**
     * Follows the same pattern as fetchSnapshot, but runs Snapshot.process with the chosen image
     * quality instead of a network load, so it needs no API client.
     */
    private void processSnapshot(Snapshot snapshot, int imageQuality, int operationCode) {
        try {
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "processing snapshot");
            snapshot.process(this, imageQuality, new Snapshot.OnThumbnailReadyListener() {
                @Override
                public void onThumbnailReady(Snapshot snapshot) {
                    broadcastThumbnailReady(snapshot, operationCode);
                }
            });
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "snapshot processed");
            broadcastSuccess(snapshot, null, operationCode);
        } catch (IOException e) {
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "processSnapshot exception: " + e.getMessage());
            broadcastIOException(snapshot, operationCode, e);
        }
    }

    private void sendSnapshot(Snapshot snapshot, Resource message, int operationCode, boolean isLastSnapshot) {
        // The message's "image" property is the collection the upload is posted to.
        final CollectionResource imageResource = (CollectionResource)message.getObjectForProperty("image");
        try {
            // Posts the snapshot's content stream with its media type. The returned Resource is
            // the uploaded snapshot, and its URI becomes the local cache key.
            final Resource snapshotResource = imageResource.postStream(snapshot.getContentDataStream(), snapshot.getMediaType());
            final URI snapshotResourceURI = snapshotResource.getURI();
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "snapshot sent; uri: " + snapshotResourceURI.toString());
            // The java.net.URI is passed through its string form because cacheForURI takes an
            // android.net.Uri.
            snapshot.cacheForURI(Uri.parse(snapshotResourceURI.toString()), this);
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "snapshot cached");
            broadcastSuccess(snapshot, snapshotResource, operationCode);
        } catch (IOException e) {
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "sendSnapshot exception: " + e.getMessage());
            broadcastIOException(snapshot, operationCode, e);
        }
        // This check sits outside the try block, so the last snapshot triggers cleanup whether its
        // upload succeeded or failed. The snapshots tracked as being sent are cleared by the
        // message's URI.
        if (isLastSnapshot) {
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.snapshot", "the last snapshot for prescription URI " + message.getURI() + " has been sent");
            Snapshot.removeSnapshotsBeingSentForPrescriptionURI(message.getURI());
        }
    }

    private void broadcastSuccess(Snapshot snapshot, Resource snapshotResource, int operationCode) {
        final Intent intent = new Intent();
        intent.setAction("com.valvovex.intent.action.ACTION_SNAPSHOT_SUCCESS");
        intent.putExtra("com.valvovex.extra.SNAPSHOT", snapshot);
        // Only sends supply a resource. Fetch and process pass null, so receivers must expect
        // RESOURCE_SNAPSHOT to be absent.
        if (snapshotResource != null) {
            intent.putExtra("com.valvovex.extra.RESOURCE_SNAPSHOT", snapshotResource);
        }
        intent.putExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", operationCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastThumbnailReady(Snapshot snapshot, int operationCode) {
        final Intent intent = new Intent();
        intent.setAction("com.valvovex.intent.action.ACTION_SNAPSHOT_THUMBNAIL_READY");
        intent.putExtra("com.valvovex.extra.SNAPSHOT", snapshot);
        intent.putExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", operationCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void broadcastIOException(Snapshot snapshot, int operationCode, IOException e) {
        final Intent intent = new Intent();
        intent.setAction("com.valvovex.intent.action.ACTION_SNAPSHOT_IO_FAILURE");
        intent.putExtra("com.valvovex.extra.SNAPSHOT", snapshot);
        intent.putExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", operationCode);
        // IOException is Serializable, so the exception itself can travel as an extra for the
        // receiver to inspect.
        intent.putExtra("com.valvovex.extra.IO_EXCEPTION", e);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
