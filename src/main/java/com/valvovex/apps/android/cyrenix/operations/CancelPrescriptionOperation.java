/*
 * Cancels a prescription on the server unless it is already canceled. The caller packs the
 * prescription and a refresh flag with prepareInput. performOperation unpacks them through the API
 * client, optionally refreshes the prescription, and deletes it only when the server allows
 * deletion. After a delete it re-fetches the prescription and clears local temporary objects keyed
 * by the prescription and authenticated-user URIs. The resulting prescription is always written
 * under the output key, and either getPrescription overload reads it back.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class CancelPrescriptionOperation extends APIClientUpdateOperation {
	private static final String BUNDLEKEY_INPUT_PRESCRIPTION = "com.valvovex.data.operation.input.prescription";
	private static final String BUNDLEKEY_INPUT_REFRESHREQUIRED = "com.valvovex.data.operation.input.refreshRequired";
	private static final String BUNDLEKEY_OUTPUT_PRESCRIPTION = "com.valvovex.data.operation.output.prescription";

	//
	// APIClientUpdateOperation overrides
	//

	@Override
	public Bundle performOperation(Bundle input, APIClient client,
			Context context) throws IOException {
		Resource prescription = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_PRESCRIPTION, client);

		// An already-canceled prescription skips every server call and is returned as bundled.
		if (!PrescriptionHelper.isCanceled(prescription)) {
			if (input.getBoolean(BUNDLEKEY_INPUT_REFRESHREQUIRED, false)) {
				// With the flag set, the prescription is reloaded before canDelete is consulted,
				// so the check uses current server data instead of the copy that was bundled.
				prescription.refresh();
			}

			if (prescription.canDelete()) {
				prescription.delete();
				// Re-fetching after the delete makes the output hold the post-cancel state rather
				// than the stale pre-delete copy.
				prescription.refresh();

				Uri patientAccountId = Utils.uriFromURI(client
						.getAuthenticatedUser().getURI());
				Uri prescriptionId = Utils.uriFromURI(prescription.getURI());
				// This only runs if delete and refresh did not throw, so local objects are never
				// cleared for a failed cancel.
				PrescriptionHelper.clearTemporaryObjects(prescriptionId, patientAccountId, context);
			}
		}

		Bundle output = new Bundle();
		putEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTION, prescription);
		return output;
	}

	//
	// class-specific methods
	//

	public static Bundle prepareInput(Resource prescription, boolean refreshRequired) {
		Bundle input = new Bundle();
		putEntityForKey(input, BUNDLEKEY_INPUT_PRESCRIPTION, prescription);
		input.putBoolean(BUNDLEKEY_INPUT_REFRESHREQUIRED, refreshRequired);
		return input;
	}

	public static Resource getPrescription(Bundle output, Activity activity) {
		return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTION, activity);
	}

	public static Resource getPrescription(Bundle output, APIClient client) {
		return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTION, client);
	}
}
