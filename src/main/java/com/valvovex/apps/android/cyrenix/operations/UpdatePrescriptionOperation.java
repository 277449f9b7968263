/*
 * Saves changes to a prescription on the server. For an unfilled prescription it can also render a
 * PDF from a document template and upload it. prepareInput packs the patient account, encounter,
 * edited prescription, optional template, optional locale and a cleanup flag. In the unfilled
 * branch performOperation sets the status to New and patches it, renders and sends the PDF when a
 * template is found, sets the status back to Unfilled, and can clear temporary drawing data. Other
 * prescriptions are just patched. The fresh resource is returned under the output key, which the
 * getPrescription overloads read.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.PrescriptionDocumentModel;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UpdatePrescriptionOperation extends APIClientUpdateOperation {
    /**
     * The methods below spell out these same key strings as literals, so a key changed here must
     * also be changed at each use.
     */
    private static final String BUNDLEKEY_INPUT_ACCOUNT = "com.valvovex.data.operation.input.account";
    private static final String BUNDLEKEY_INPUT_CLEANUPTEMPORARYOBJECTS = "com.valvovex.data.operation.input.cleanUpTemporaryObjects";
    private static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";
    private static final String BUNDLEKEY_INPUT_PRESCRIPTION = "com.valvovex.data.operation.input.prescription";
    private static final String BUNDLEKEY_INPUT_PRESCRIPTIONDOCUMENTTEMPLATE = "com.valvovex.data.operation.input.prescriptionDocumentTemplate";
    private static final String BUNDLEKEY_INPUT_USELOCALE = "com.valvovex.data.operation.input.useLocale";
    private static final String BUNDLEKEY_OUTPUT_PRESCRIPTION = "com.valvovex.data.operation.output.prescription";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context applicationContext) throws IOException {
        // This is assigned only when a template is found, and it is read only inside that block.
        File pdfFile;
        // This may be null, because prepareInput stores the account only when one is given.
        IPatientAccount patientAccount = (IPatientAccount) input.getParcelable("com.valvovex.data.operation.input.account");
        IPatientEncounter encounter = (IPatientEncounter) Utils.getModelForKey(input, "com.valvovex.data.operation.input.encounter", client);
        // The input entity carries the caller's edits. The resource fetched next by its URI is the
        // live copy that receives the patches.
        Resource prescription = (Resource) getEntityForKey(input, "com.valvovex.data.operation.input.prescription", client);
        Resource prescriptionResource = client.getResourceForURI(prescription.getURI());
        // The unfilled check looks at the edited input entity, not at the freshly fetched
        // resource.
        if (PrescriptionHelper.isUnfilled(prescription)) {
            // The authenticated user's own URI keys all the per-user preference lookups below. Its
            // medical-business URI is passed to the PDF renderer.
            Resource medicalBusiness = client.getAuthenticatedUser();
            Uri medicalBusinessURI = UserHelper.getMedicalBusinessURI(medicalBusiness);
            Uri userAccountURI = Utils.uriFromURI(medicalBusiness.getURI());
            IDocumentTemplate documentTemplate = (IDocumentTemplate) input.getParcelable("com.valvovex.data.operation.input.prescriptionDocumentTemplate");
            // A template passed in the input takes precedence. Otherwise the user's active
            // prescription template from preferences is used, and that may also be null.
            if (documentTemplate == null) {
                documentTemplate = PreferencesHelper.getActivePrescriptionTemplate(userAccountURI, client, applicationContext);
            }
            // Drawings and embedded content files are looked up by prescription URI and user URI
            // before the template check, so they are loaded even when no PDF is rendered.
            List drawings = PreferencesHelper.getDocumentPageDrawings(prescriptionResource.getURI(), userAccountURI, applicationContext);
            Map<String, File> embeddedContentFilesMap = PreferencesHelper.getDocumentEmbeddedContentFilesMap(Utils.uriFromURI(prescriptionResource.getURI()), userAccountURI, applicationContext);
            if (documentTemplate != null) {
                // The edited prescription is first saved with status New and then refreshed, so
                // the PDF is rendered from server state that includes the caller's edits.
                PrescriptionHelper.updateStatus(prescription, "http://cyrenix.com/vocab#PrescriptionNew");
                prescriptionResource.patch(prescription);
                prescriptionResource.refresh();
                DocumentTemplate template = DocumentTemplate.forJson(documentTemplate.getContent());
                Log.v("cyrenix.log.prescription", "rendering prescription PDF using template: " + documentTemplate.getName());
                Log.v("cyrenix.log.prescription", "including " + drawings.size() + " drawings");
                Locale userLocale = (Locale) input.getSerializable("com.valvovex.data.operation.input.useLocale");
                // switch to the requested locale while rendering; the previous one is restored afterwards
                Locale prevLocale = userLocale != null ? LocalesHelper.updateConfigurationLocale(userLocale, applicationContext) : null;
                ContextBasedPrescriptionsKnowledgeBase prescriptionsKnowledgeBase = new ContextBasedPrescriptionsKnowledgeBase(applicationContext);
                EntityBackedPrescription entityPrescription = new EntityBackedPrescription(prescriptionResource);
                // Shorthand notation, omitting default instructions in shorthand, and the generics
                // setting all come from the user's preferences. The generics setter takes the
                // allow-generics-only preference.
                PrescriptionDocumentModel documentModel = (PrescriptionDocumentModel) new PrescriptionDocumentModel(entityPrescription).setPatientAccount(patientAccount).setPatientEncounter(encounter).setDrawings(drawings).setUseShorthandNotation(PreferencesHelper.isUsePrescriptionShorthandNotation(userAccountURI, applicationContext)).setOmitDefaultStandardInstructionsInShorthand(PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(userAccountURI, applicationContext)).setUseGenericsWhenAvailable(PreferencesHelper.isPrescriptionAllowGenericsOnly(userAccountURI, applicationContext)).setEmbeddedContentFilesMap(embeddedContentFilesMap);
                // The rendered PDF is written under the app's private files directory.
                pdfFile = template.saveToPDF(documentTemplate, documentModel, false, applicationContext.getFilesDir(), medicalBusinessURI, userAccountURI, null, prescriptionsKnowledgeBase, applicationContext);
                if (prevLocale != null) {
                    LocalesHelper.updateConfigurationLocale(prevLocale, applicationContext);
                }
                Log.v("cyrenix.log.prescription", "saved PDF to file: " + pdfFile.getAbsolutePath() + "; size: " + pdfFile.length());
                // The upload happens inside this log statement. Its argument is evaluated before
                // Log.v runs, so removing the line also removes the upload.
                Log.v("cyrenix.log.prescription", "put PDF document content to URI " + CreatePrescriptionOperation.sendPrescriptionDocument(pdfFile, documentTemplate, prescriptionResource, client, applicationContext).toString());
            }
            // The second patch carries only the URI and the new status, so the caller's other
            // edits, already saved, are not sent again.
            Resource updatedPrescription = prescriptionResource.withURIOnly();
            PrescriptionHelper.updateStatus(updatedPrescription, "http://cyrenix.com/vocab#PrescriptionUnfilled");
            prescriptionResource.patch(updatedPrescription);
            prescriptionResource.refresh();
            // Cleanup is off unless the caller asked for it. It clears the per-prescription
            // temporary objects stored under the user's URI.
            if (input.getBoolean("com.valvovex.data.operation.input.cleanUpTemporaryObjects", false)) {
                PrescriptionHelper.clearTemporaryObjects(Utils.uriFromURI(prescriptionResource.getURI()), userAccountURI, applicationContext);
            }
        } else {
            // A canceled prescription is reopened as New by the patch.
            if (PrescriptionHelper.isCanceled(prescription)) {
                PrescriptionHelper.updateStatus(prescription, "http://cyrenix.com/vocab#PrescriptionNew");
            }
            // In this branch the resource is fetched again with get() after the patch, while the
            // unfilled branch refreshes in place.
            prescriptionResource.patch(prescription);
            prescriptionResource = prescriptionResource.get();
        }
        Bundle result = new Bundle();
        putEntityForKey(result, "com.valvovex.data.operation.output.prescription", prescriptionResource);
        return result;
    }

    /**
     * Only the account is skipped when null. The template and locale are stored even when null,
     * and performOperation then falls back to the preferred template and the current locale.
     */
    public static Bundle prepareInput(IPatientAccount patientAccount, IPatientEncounter encounter, Resource prescription, IDocumentTemplate documentTemplate, Locale useLocale, boolean cleanUpTemporaryObjects) {
        Bundle result = new Bundle();
        if (patientAccount != null) {
            result.putParcelable("com.valvovex.data.operation.input.account", patientAccount);
        }
        result.putParcelable("com.valvovex.data.operation.input.encounter", encounter);
        putEntityForKey(result, "com.valvovex.data.operation.input.prescription", prescription);
        result.putParcelable("com.valvovex.data.operation.input.prescriptionDocumentTemplate", documentTemplate);
        result.putSerializable("com.valvovex.data.operation.input.useLocale", useLocale);
        result.putBoolean("com.valvovex.data.operation.input.cleanUpTemporaryObjects", cleanUpTemporaryObjects);
        return result;
    }

    /**
     * Reads the result prescription using an Activity. The overload below does the same with an
     * APIClient.
     */
    public static Resource getPrescription(Bundle input, Activity activity) {
        return (Resource) getEntityForKey(input, "com.valvovex.data.operation.output.prescription", activity);
    }

    public static Resource getPrescription(Bundle input, APIClient client) {
        return (Resource) getEntityForKey(input, "com.valvovex.data.operation.output.prescription", client);
    }
}
