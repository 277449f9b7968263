/*
 * Creates a prescription on the server from a bundle of inputs and, for unfilled prescriptions,
 * renders it to a PDF and uploads that PDF as the prescription's document. prepareInput packs the
 * inputs, performOperation posts to the authenticated user's prescription collection, and
 * getPrescription reads the created resource back from the result bundle. With a template, an
 * unfilled prescription is posted as New, rendered, and uploaded through sendPrescriptionDocument,
 * then patched to Unfilled. Without a template it is only posted. Any other prescription is posted
 * as given, and a canceled one is posted as New and then deleted.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DefaultDocumentModel;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.PrescriptionDocumentModel;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreatePrescriptionOperation extends APIClientUpdateOperation {

	
	/**
	 * Input keys shared by prepareInput and performOperation; a key renamed on one side only makes
	 * that value read back as null or false.
	 */
	private static final String BUNDLEKEY_INPUT_ACCOUNT = "com.valvovex.data.operation.input.account";
	private static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";
	private static final String BUNDLEKEY_INPUT_PRESCRIPTION = "com.valvovex.data.operation.input.prescription";
	private static final String BUNDLEKEY_INPUT_PRESCRIPTIONDOCUMENTTEMPLATE = "com.valvovex.data.operation.input.prescriptionDocumentTemplate";
	private static final String BUNDLEKEY_INPUT_LOCALURI = "com.valvovex.data.operation.input.localUri";
	private static final String BUNDLEKEY_INPUT_USELOCALE = "com.valvovex.data.operation.input.useLocale";
	private static final String BUNDLEKEY_INPUT_IGNOREDOCUMENTERRORS = "com.valvovex.data.operation.input.ignoreDocumentErrors";
	private static final String BUNDLEKEY_INPUT_CLEANUPTEMPORARYOBJECTS = "com.valvovex.data.operation.input.cleanUpTemporaryObjects";
	
	private static final String BUNDLEKEY_OUTPUT_PRESCRIPTION = "com.valvovex.data.operation.output.prescription";
	private static final String BUNDLEKEY_OUTPUT_SNAPSHOTS = "com.valvovex.data.operation.output.snapshots";
	
	
	/**
	 * Returning true matches performOperation, which calls updateProgress before saving, rendering
	 * and sending.
	 */
	@Override
	public boolean issuesProgressUpdates() {
		return true;
	}
	
	
	/**
	 * The prescription stays posted even if a later step throws, because every branch posts it
	 * before doing anything that can fail afterwards.
	 */
	@Override
	public Bundle performOperation(final Bundle inputParameters, final APIClient apiClient, final Context context) throws IOException {
		// prepareInput stores the account only when it is non-null, so this may be null and is
		// passed on as null to the document model.
		IPatientAccount account = (IPatientAccount) inputParameters.getParcelable(BUNDLEKEY_INPUT_ACCOUNT);
		IPatientEncounter encounter = (IPatientEncounter) Utils.getModelForKey(inputParameters, BUNDLEKEY_INPUT_ENCOUNTER, apiClient);
		Entity prescription = getEntityForKey(inputParameters, BUNDLEKEY_INPUT_PRESCRIPTION, apiClient);
		Uri localUri = inputParameters.getParcelable(BUNDLEKEY_INPUT_LOCALURI);
		
		Resource user = apiClient.getAuthenticatedUser();
		Uri currentUserUri = Utils.uriFromURI(user.getURI());
		// With no encounter, only the user's medical business URI is offered to defaultValue; the
		// result is used only when rendering the PDF.
		Uri medicalBusinessUri = Utils.defaultValue(encounter != null ? encounter.getMedicalBusinessUri() : null, UserHelper.getMedicalBusinessURI(user));
		
		// Resolved before any branch so a missing collection fails with an IOException before
		// anything is posted or rendered.
		CollectionResource prescriptionCollection = UserHelper.getPrescriptionCollection(apiClient.getAuthenticatedUser(), encounter != null ? encounter.getMedicalBusinessUri() : null);
		
		if(prescriptionCollection == null) throw new IOException("No prescription collection found");
		
		Resource newPrescription;
		if(PrescriptionHelper.isUnfilled(prescription)) {
			// A template passed in the input wins over the user's active template; if both are
			// null, the prescription is posted without a document.
			IDocumentTemplate template = inputParameters.getParcelable(BUNDLEKEY_INPUT_PRESCRIPTIONDOCUMENTTEMPLATE);
			if(template == null)
				template = PreferencesHelper.getActivePrescriptionTemplate(currentUserUri, apiClient, context);
			
			
			// Fetch any pre-existing content items
			List drawings;
			Map<String, File> embeddedContentFiles;
			// Drawings and embedded files come from the stored document at localUri, or from the
			// user's temporary document when no localUri was given.
			if(localUri != null) {
				java.net.URI address = Utils.uriFromUri(localUri);
				drawings = PreferencesHelper.getDocumentPageDrawings(address, currentUserUri, context);
				embeddedContentFiles = PreferencesHelper.getDocumentEmbeddedContentFilesMap(localUri, currentUserUri, context);
			}
			else {
				drawings = PreferencesHelper.getTemporaryDocumentPageDrawings(currentUserUri, context);
				embeddedContentFiles = PreferencesHelper.getTemporaryDocumentEmbeddedContentFilesMap(currentUserUri, context);
			}
			
			
			if(template != null) {
				// Posting as New first gives the server resource that the document is rendered
				// from and linked to; Unfilled is set only after the document step.
				PrescriptionHelper.updateStatus(prescription, "http://cyrenix.com/vocab#PrescriptionNew");
				
				updateProgress(context.getString(R.string.text_saving_prescription), null);
				
				newPrescription = prescriptionCollection.post(prescription);
				
				Log.v("cyrenix.log.prescription", "POSTed a new prescription, URI: " + newPrescription.getURI());
				
				
				updateProgress(context.getString(R.string.text_generating_prescription_document), null);
				
				
				// Generate the PDF document from the active template and the populated prescription

				DocumentTemplate documentTemplateModel = DocumentTemplate.forJson(template.getContent());
				DefaultDocumentModel documentModel;
				File pdfFile;
				
				Log.v("cyrenix.log.prescription", "rendering prescription PDF using template: " + template.getName());
				Log.v("cyrenix.log.prescription", "including " + drawings.size() + " drawings");
				
				
				// updateConfigurationLocale returns the locale it replaced, and the finally block
				// restores it even when rendering throws, so the context never stays in the
				// requested locale. Upload and later progress text use the restored locale.
				Locale previousLocale = null;
				Locale useLocale = (Locale)inputParameters.getSerializable(BUNDLEKEY_INPUT_USELOCALE);
				if(useLocale != null) {
					previousLocale = LocalesHelper.updateConfigurationLocale(useLocale, context);
				}
				
				// A missing key reads as false, so document failures abort the operation unless
				// the caller opted in.
				boolean ignoreDocumentErrors = inputParameters.getBoolean(BUNDLEKEY_INPUT_IGNOREDOCUMENTERRORS, false);
				
				ContextBasedPrescriptionsKnowledgeBase kb = new ContextBasedPrescriptionsKnowledgeBase(context);
				try {
					try {
						// The model wraps the posted resource newPrescription, not the input
						// entity, so the PDF is built from what the server returned.
						PrescriptionDocumentModel documentModelBuilder = new PrescriptionDocumentModel(new EntityBackedPrescription(newPrescription));
						documentModel = documentModelBuilder
								.setPatientAccount(account)
								.setPatientEncounter(encounter)
								.setDrawings(drawings)
								.setUseShorthandNotation(PreferencesHelper.isUsePrescriptionShorthandNotation(currentUserUri, context))
								.setOmitDefaultStandardInstructionsInShorthand(PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(currentUserUri, context))
								.setUseGenericsWhenAvailable(PreferencesHelper.isPrescriptionAllowGenericsOnly(currentUserUri, context))
								.setEmbeddedContentFilesMap(embeddedContentFiles);
						pdfFile = documentTemplateModel.saveToPDF(template, documentModel, false, context.getFilesDir(), medicalBusinessUri, currentUserUri, null, kb, context);
					}
					finally {
						if(previousLocale != null) {
							LocalesHelper.updateConfigurationLocale(previousLocale, context);
						}
					}

					Log.v("cyrenix.log.prescription", "saved PDF to file: " + pdfFile.getAbsolutePath() + "; size: " + pdfFile.length());
					
					Uri pdfURI = sendPrescriptionDocument(pdfFile, template, newPrescription, apiClient, context);
					Log.v("cyrenix.log.prescription", "put PDF document content to URI " + pdfURI);
				}
				catch(IOException e) {
					if(ignoreDocumentErrors)
						Log.e("cyrenix.log.prescription", "failed to generate or send prescription document, but ignoreDocumentErrors was set to true", e);
					else
						throw e;
				}
				
				
				updateProgress(context.getString(R.string.text_sending_prescription), null);
				
				// Finally update the prescription object itself to make it "unfilled"
				
				Resource updatedPrescription = newPrescription.withURIOnly();
				PrescriptionHelper.updateStatus(updatedPrescription, "http://cyrenix.com/vocab#PrescriptionUnfilled");
				newPrescription.patch(updatedPrescription);
				newPrescription.refresh();
			}
			else {
				updateProgress(context.getString(R.string.text_saving_prescription), null);
				
				newPrescription = prescriptionCollection.post(prescription);
				
				Log.v("cyrenix.log.prescription", "POSTed a new prescription, URI: " + newPrescription.getURI());
			}
			
			
			// Clean up temporary objects that may have been set up, if necessary
			
			boolean cleanUpTemporaryObjects = inputParameters.getBoolean(BUNDLEKEY_INPUT_CLEANUPTEMPORARYOBJECTS, false);
			// Cleanup runs only in the unfilled branch and needs a localUri; temporary objects
			// used when localUri is null are left in place.
			if(cleanUpTemporaryObjects && (localUri != null)) {
				PrescriptionHelper.clearTemporaryObjects(localUri, currentUserUri, context);
			}
		}
		else {
			// For a canceled prescription the status is switched to New for the post, the new
			// resource is deleted at once, and get re-reads it so the caller receives its
			// post-delete state; other statuses are posted unchanged.
			boolean wasCanceled = false;
			if(PrescriptionHelper.isCanceled(prescription)) {
				PrescriptionHelper.updateStatus(prescription, "http://cyrenix.com/vocab#PrescriptionNew");
				wasCanceled = true;
			}
			
			updateProgress(context.getString(R.string.text_saving_prescription), null);
			
			newPrescription = prescriptionCollection.post(prescription);
			Log.v("cyrenix.log.prescription", "POSTed a new prescription, URI: " + newPrescription.getURI());
			
			if(wasCanceled) {
				newPrescription.delete();
				
				newPrescription = newPrescription.get();
				Log.v("cyrenix.log.prescription", "new prescription immediately canceled");
			}
		}
		
		
		// The result carries only the created prescription, stored through putEntityForKey.
		Bundle results = new Bundle();
		putEntityForKey(results, BUNDLEKEY_OUTPUT_PRESCRIPTION, newPrescription);
		
	
		return results;
	}

	
	/**
	 * Everything except the account is stored even when null; a null useLocale leaves the context
	 * locale untouched during rendering.
	 */
	public static Bundle prepareInput(final IPatientAccount account, final IPatientEncounter encounter, final Entity prescription, final Uri localUri, final IDocumentTemplate prescriptionDocumentTemplate, final Locale useLocale, final boolean ignoreDocumentErrors, final boolean cleanUpTemporaryObjects) {
		Bundle inputBundle = new Bundle();
		if(account != null) inputBundle.putParcelable(BUNDLEKEY_INPUT_ACCOUNT, account);
		inputBundle.putParcelable(BUNDLEKEY_INPUT_ENCOUNTER, encounter);
		putEntityForKey(inputBundle, BUNDLEKEY_INPUT_PRESCRIPTION, prescription);
		inputBundle.putParcelable(BUNDLEKEY_INPUT_PRESCRIPTIONDOCUMENTTEMPLATE, prescriptionDocumentTemplate);
		inputBundle.putParcelable(BUNDLEKEY_INPUT_LOCALURI, localUri);
		inputBundle.putSerializable(BUNDLEKEY_INPUT_USELOCALE, useLocale);
		inputBundle.putBoolean(BUNDLEKEY_INPUT_IGNOREDOCUMENTERRORS, ignoreDocumentErrors);
		inputBundle.putBoolean(BUNDLEKEY_INPUT_CLEANUPTEMPORARYOBJECTS, cleanUpTemporaryObjects);
		return inputBundle;
	}
	
	
	/**
	 * Both overloads read the same output key and differ only in what getEntityForKey resolves the
	 * entity against.
	 */
	public static Resource getPrescription(final Bundle outputResult, final Activity forActivity) {
		return (Resource) getEntityForKey(outputResult, BUNDLEKEY_OUTPUT_PRESCRIPTION, forActivity);
	}
	
	public static Resource getPrescription(final Bundle outputResult, final APIClient forAPIClient) {
		return (Resource) getEntityForKey(outputResult, BUNDLEKEY_OUTPUT_PRESCRIPTION, forAPIClient);
	}
	
	
	public static List<Snapshot> getSnapshots(final Bundle outputResult) {
		return outputResult.getParcelableArrayList(BUNDLEKEY_OUTPUT_SNAPSHOTS);
	}
	
	
	/**
	 * Returns the server URI of the prescription's document, or null when the posted prescription
	 * has no document link. When the link accepts a post, a new document entity is created
	 * carrying dateCreated taken from dateWritten (skipped if absent), a link to the template's
	 * URI and the PDF format. Otherwise the existing document resource is fetched and its content
	 * overwritten.
	 */
	public static Uri sendPrescriptionDocument(final File pdfFile, final IDocumentTemplate documentTemplate, final Resource prescription, final APIClient apiClient, final Context context) throws IOException {
		Resource prescriptionDocumentCollection = (Resource) prescription.getObjectForProperty("cyrenix", "document");
		if(prescriptionDocumentCollection == null) {
			Log.w("cyrenix.log.prescription", "prescription document link is not present; perhaps the authenticated user doesn't have permission to create the document?");
			return null;
		}
		else {
			Resource prescriptionDocument;
			if(prescriptionDocumentCollection.canPost()) {
				Entity prescriptionDocumentEntity = apiClient.newEntity();
				prescriptionDocumentEntity.setDataForPropertyIfNotNull("dateCreated", prescription.getDataForProperty("dateWritten"));
				prescriptionDocumentEntity.addObjectForProperty("cyrenix", "template", apiClient.newResource(Utils.uriFromUri(documentTemplate.getURI())));
				prescriptionDocumentEntity.addDataForProperty("fileFormat", "application/pdf");
				
				prescriptionDocument = prescriptionDocumentCollection.post(prescriptionDocumentEntity);
			}
			else {
				prescriptionDocument = prescriptionDocumentCollection.get();
			}
			
			
			// The stream is closed in finally, so a failed putStream does not leave the file open.
			FileInputStream in = new FileInputStream(pdfFile);
			try {
				prescriptionDocument.putStream(in, "application/pdf");
			}
			finally {
				in.close();
			}
			
			
			Uri serverUri = Utils.uriFromURI(prescriptionDocument.getURI());
			
			// Once we get here, write the file to the local cache
			
			PatientAccountHelper.writePatientAccountDocumentToCache(serverUri, pdfFile, "application/pdf", context);
			
			
			return serverUri;
		}
	}
	
	
}
