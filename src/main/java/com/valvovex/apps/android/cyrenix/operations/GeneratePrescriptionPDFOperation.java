/*
 * Builds the prescription document model for the base document-PDF operation. A caller packs the
 * account, patient, encounter, prescription entity, page drawings and a QR-code flag into a Bundle
 * with prepareInput, on top of the output file, template and locale laid down by the parent
 * prepareInput. createModel later reads these back under the same keys. It resolves the
 * embedded-content file map from the prescription's URI and fills the model, including the
 * signed-in user's preference flags from the overrides below.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;
import com.valvovex.apps.android.cyrenix.template.DocumentModel;
import com.valvovex.apps.android.cyrenix.template.PrescriptionDocumentModel;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Generates PDF for a prescription.
 */
public class GeneratePrescriptionPDFOperation extends GenerateDocumentPDFOperation {
	
	/**
	 * createModel and suppressQRCode read these keys, and prepareInput writes them, so a key must
	 * stay identical on both sides.
	 */
	private static final String BUNDLEKEY_INPUT_ACCOUNT = "com.valvovex.data.operation.input.account";
	private static final String BUNDLEKEY_INPUT_PATIENT = "com.valvovex.data.operation.input.patient";
	private static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";
	private static final String BUNDLEKEY_INPUT_PRESCRIPTION = "com.valvovex.data.operation.input.prescription";
	private static final String BUNDLEKEY_INPUT_SUPPRESSQRCODE = "com.valvovex.data.operation.input.suppresQRCode";
	private static final String BUNDLEKEY_INPUT_DRAWINGS = "com.valvovex.data.operation.input.drawings";

	@Override
	protected DocumentModel createModel(Bundle input, APIClient client, Context context) {
		// prepareInput stores account and patient only when they are non-null, so these two keys
		// may be absent from the Bundle.
		final IPatientAccount patientAccount = Utils.getModelForKey(input, BUNDLEKEY_INPUT_ACCOUNT, client);
		final IPatient patient = Utils.getModelForKey(input, BUNDLEKEY_INPUT_PATIENT, client);
		final IPatientEncounter patientEncounter = Utils.getModelForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, client);
		
		// The prescription was written with putEntityForKey rather than putParcelable, so it must
		// be read back through getEntityForKey.
		final Entity prescriptionEntity = getEntityForKey(input, BUNDLEKEY_INPUT_PRESCRIPTION, client);
		final ArrayList<DocumentPageDrawing> documentPageDrawings = input.getParcelableArrayList(BUNDLEKEY_INPUT_DRAWINGS);
		
		final Map<String, File> embeddedContentFilesMap;
		// When the prescription has a URI, its embedded files are looked up per prescription and
		// per user. Otherwise the user's temporary map is used.
		final Uri prescrptionURI = PrescriptionHelper.getPrescriptionURI(prescriptionEntity);
		if (prescrptionURI != null) {
			embeddedContentFilesMap = PreferencesHelper.getDocumentEmbeddedContentFilesMap(prescrptionURI, Utils.uriFromURI(client.getAuthenticatedUser().getURI()), context);
		} else {
			embeddedContentFilesMap = PreferencesHelper.getTemporaryDocumentEmbeddedContentFilesMap(Utils.uriFromURI(client.getAuthenticatedUser().getURI()), context);
		}
		
		// Each setter returns the model, so the calls chain. The three preference flags are
		// computed here, once, from the overrides below.
		return new PrescriptionDocumentModel(new EntityBackedPrescription(prescriptionEntity)).
				setPatientAccount(patientAccount).
				setPatient(patient).
				setPatientEncounter(patientEncounter).
				setDrawings(documentPageDrawings).
				setUseShorthandNotation(useShorthandNotation(input, client, context)).
				setOmitDefaultStandardInstructionsInShorthand(omitDefaultStandardInstructionsInShorthand(input, client, context)).
				setUseGenericsWhenAvailable(useGenericsWhenAvailable(input, client, context)).
				setEmbeddedContentFilesMap(embeddedContentFilesMap);
	}

	@Override
	protected boolean omitDefaultStandardInstructionsInShorthand(Bundle input, APIClient client, Context context) {
		// Like the two flags below, this reads a per-user preference keyed by the authenticated
		// user's URI, and the input Bundle is ignored.
		return PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(Utils.uriFromURI(client.getAuthenticatedUser().getURI()), context);
	}

	@Override
	protected boolean useShorthandNotation(Bundle input, APIClient client, Context context) {
		return PreferencesHelper.isUsePrescriptionShorthandNotation(Utils.uriFromURI(client.getAuthenticatedUser().getURI()), context);
	}

	@Override
	protected boolean useGenericsWhenAvailable(Bundle input, APIClient client, Context context) {
		// The value comes from the allow-generics-only prescription preference.
		return PreferencesHelper.isPrescriptionAllowGenericsOnly(Utils.uriFromURI(client.getAuthenticatedUser().getURI()), context);
	}

	@Override
	protected boolean suppressQRCode(Bundle input, APIClient client, Context context) {
		// Unlike the preference flags, QR suppression comes from the caller's input, and defaults
		// to false when the key is missing.
		return input.getBoolean(BUNDLEKEY_INPUT_SUPPRESSQRCODE, false);
	}
	
	/**
	 * Encounter, prescription, drawings and the QR flag are always written, while account and
	 * patient are written only when non-null.
	 */
	public static Bundle prepareInput(File outputFile, IDocumentTemplate template, IPatientAccount patientAccount, IPatient patient, IPatientEncounter patientEncounter, Entity prescription, List<DocumentPageDrawing> drawings, Locale locale, boolean supressQRCode) {
		final Bundle input = GenerateDocumentPDFOperation.prepareInput(outputFile, template, locale);
		
		if (patientAccount != null) {
			input.putParcelable(BUNDLEKEY_INPUT_ACCOUNT, patientAccount);
		}
		if (patient != null) {
			input.putParcelable(BUNDLEKEY_INPUT_PATIENT, patient);
		}
		
		input.putParcelable(BUNDLEKEY_INPUT_ENCOUNTER, patientEncounter);
		putEntityForKey(input, BUNDLEKEY_INPUT_PRESCRIPTION, prescription);
		// The drawings list is converted to an ArrayList because Bundle stores parcelable lists
		// only as ArrayList.
		input.putParcelableArrayList(BUNDLEKEY_INPUT_DRAWINGS, Utils.asArrayList(drawings));
		input.putBoolean(BUNDLEKEY_INPUT_SUPPRESSQRCODE, supressQRCode);

		return input;
	}
}
