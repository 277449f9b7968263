package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Operation that takes an {@link Entity} as an input
 * containing the document to attach to an encounter, a {@link Resource}
 * as an input containing the encounter to attach the document to as well as an optional {@link File} or
 * {@link FileDescriptor} as an additional input containing the binary content of the document.
 * <p/>
 * The operation will post to the {@code cyrenix:document} collection of the encounter
 * resource to transfer the descriptor to the server, and then attaches the binary document content
 * by calling {@code putStream} on the created document resource
 * with the contents of the provided file.
 */
@SuppressWarnings("unused")
public class CreatePatientAccountDocumentOperation extends APIClientUpdateOperation {

    private static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";

    private static final String BUNDLEKEY_INPUT_FILE = "com.valvovex.data.operation.input.file";

    private static final String BUNDLEKEY_INPUT_FD = "com.valvovex.data.operation.input.fd";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        // retrieve the input document entity
        Entity resourceInput = getEntityForKey(input, "com.valvovex.data.operation.input.resource", client);

        // retrieve the input encounter
        Resource encounterResource = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, client);

        // When the encounter in the bundle does not allow posting, it is re-fetched by URI so the
        // cyrenix:document collection below is read from the server's representation.
        if (!encounterResource.canPost()) {
            // re-fetch the resource
            encounterResource = client.getResourceForURI(encounterResource.getURI());
        }

        // post the document
        CollectionResource documentCollection = (CollectionResource) encounterResource
                .getObjectForProperty("cyrenix", "document");
        // The descriptor has to be created first, because the content upload needs the created
        // resource and reads its fileFormat property.
        Resource documentResource = documentCollection.post(resourceInput);

        // determine if we need to upload the file or file descriptor
        if (input.containsKey(BUNDLEKEY_INPUT_FILE)) {
            // A file path takes precedence: if both keys are present only the file is uploaded,
            // and with neither key the document is created without content.
            File imageFile = new File(input.getString(BUNDLEKEY_INPUT_FILE, null));
            FileInputStream inputStream = new FileInputStream(imageFile);
            try {
                documentResource.putStream(inputStream,
                        documentResource.getDataForProperty("fileFormat"));
            } finally {
                // The stream is closed even when putStream throws.
                inputStream.close();
            }
        } else if (input.containsKey(BUNDLEKEY_INPUT_FD)) {
            ParcelFileDescriptor fileDescriptor = (ParcelFileDescriptor) input.getParcelable(BUNDLEKEY_INPUT_FD);
            FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            try {
                documentResource.putStream(inputStream,
                        documentResource.getDataForProperty("fileFormat"));
            } finally {
                inputStream.close();
                // The descriptor is a duplicate made in prepareInput, so this operation owns it
                // and closes it once the upload ends.
                fileDescriptor.close();
            }
        }

        // build the output bundle
        Bundle output = new Bundle();
        putEntityForKey(output, "com.valvovex.data.operation.output.resource", documentResource);
        return output;
    }

    public static Bundle prepareInput(Resource encounter, Entity resourceInput) {
        Bundle bundle = new Bundle();

        // set the input resources
        putEntityForKey(bundle, BUNDLEKEY_INPUT_ENCOUNTER, encounter);
        // This key must match the literal read in performOperation.
        putEntityForKey(bundle, "com.valvovex.data.operation.input.resource", resourceInput);
        return bundle;
    }

    public static Bundle prepareInput(Resource encounter, Entity resourceInput, File imageFile) {
        Bundle bundle = prepareInput(encounter, resourceInput);

        // set the file
        bundle.putString(BUNDLEKEY_INPUT_FILE, imageFile.getAbsolutePath());
        return bundle;
    }

    public static Bundle prepareInput(Resource encounter, Entity resourceInput,
                                      FileDescriptor imageFileDescriptor) {
        Bundle bundle = prepareInput(encounter, resourceInput);

        // set the file
        try {
            // Duplicating gives the bundle its own descriptor, so the caller can close the
            // original independently.
            ParcelFileDescriptor pfd = ParcelFileDescriptor.dup(imageFileDescriptor);
            bundle.putParcelable(BUNDLEKEY_INPUT_FD, pfd);
        } catch (IOException ioe) {
            Log.e("cyrenix.log.client", "unable to set " + BUNDLEKEY_INPUT_FD, ioe);
            // prepareInput does not declare IOException, so a failed duplicate is rethrown
            // unchecked.
            throw new RuntimeException(ioe);
        }
        return bundle;
    }
}
