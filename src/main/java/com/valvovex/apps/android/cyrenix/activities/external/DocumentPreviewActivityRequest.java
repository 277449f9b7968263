/*
 * Turns a Request into an Intent that opens DocumentPreviewActivity, and turns the Intent that
 * activity returns into a Result. prepareIntent adds each non-null Request field as a string-keyed
 * extra. It takes a single template source, preferring the object, then the URI, then the name. It
 * maps the action enum to an action string and writes every boolean flag. processActivityResult
 * reads a document, a model and a no-save flag back, but only for an OK result that carries data.
 * RequestAndObserver pairs a Request with the observer waiting for its Result and finds this
 * singleton through the registry. REQUEST_AND_OBSERVER_FACTORY builds those pairs.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.DocumentPreviewActivity;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DocumentPreviewActivityRequest extends ActivityRequest<DocumentPreviewActivityRequest.Request, DocumentPreviewActivityRequest.Result> {

    /**
     * Builds a new RequestAndObserver from a request and its observer on each call and keeps no
     * state, so one shared instance is enough.
     */
    public static final BiFunction<Request, ActivityResultObserver<Result>, DocumentPreviewActivityRequest.RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY =
            new BiFunction<Request, ActivityResultObserver<Result>, DocumentPreviewActivityRequest.RequestAndObserver>() {
                @Override
                public RequestAndObserver apply(Request request, ActivityResultObserver<Result> resultObserver) throws Exception {
                    return new DocumentPreviewActivityRequest.RequestAndObserver(request, resultObserver);
                }
            };

    /**
     * The constructor is package-private and injected, so instances come from dependency injection
     * or from the factory class in this package, and the Singleton scope gives one shared
     * instance.
     */
    @Inject
    DocumentPreviewActivityRequest(final CyreNixApplication app, final APIClientService clientService) {
        super(app, clientService);
    }

    /**
     * Builds the launch Intent synchronously from the request's fields. Absent objects are left
     * out rather than stored as null extras, so the preview screen must treat every object extra
     * as optional.
     */
    protected Single<Intent> prepareIntent(Request request, Context context) {
        final Intent intent = new Intent(context,
                DocumentPreviewActivity.class);
        // If a DocumentPreviewActivity is already in the task, the activities above it are
        // cleared, so a second preview does not pile on top of the first.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The document type is sent on its own, whatever template source is chosen below.
        if(request.documentType != null) {
            intent.putExtra("com.valvovex.extra.DOCUMENTTYPE", request.documentType);
        }
        // Only one template source is sent: the object wins, the URI is used only if the object is
        // null, and the name only if both are null. For example, a request with both a template
        // object and a name yields only DOCUMENTTEMPLATE.
        if(request.documentTemplate != null) {
            intent.putExtra("com.valvovex.extra.DOCUMENTTEMPLATE", request.documentTemplate);
        }else if(request.documentTemplateUri != null) {
            intent.putExtra("com.valvovex.extra.DOCUMENTTEMPLATE_URI", request.documentTemplateUri);
        }else if(request.documentTemplateName != null) {
            intent.putExtra("com.valvovex.extra.DOCUMENTTEMPLATE_NAME", request.documentTemplateName);
        }

        if(request.model != null) {
            intent.putExtra("com.valvovex.extra.RESOURCE", request.model);
        }
        if(request.patientAccount != null) {
            intent.putExtra("com.valvovex.extra.RESOURCE_PATIENTACCOUNT", request.patientAccount);
        }
        if(request.encounterUri != null) {
            intent.putExtra("com.valvovex.extra.encounterURI", request.encounterUri);
        }
        // putParcelableArrayListExtra needs an ArrayList, hence the conversion. Only a null list
        // is skipped, so an empty list is still sent.
        if(request.activeEncounterDocuments != null) {
            intent.putParcelableArrayListExtra("com.valvovex.extra.RESOURCES_DOCUMENTS", Utils.asArrayList(request.activeEncounterDocuments));
        }
        if(request.notes != null) {
            intent.putExtra("com.valvovex.extra.notes", request.notes);
        }
        if(request.measurableParameters != null) {
            intent.putExtra("com.valvovex.extra.measurableParameters", request.measurableParameters);
        }

        // A null action falls back to View, so a request built with a null action launches with
        // the VIEW action string. Each of the four cases maps to its own action string.
        switch(Utils.defaultValue(request.action, IntentsAndBundles.DocumentPreviewAction.View)) {
            case View:
                intent.setAction("com.valvovex.cyrenix.action.VIEW");
                break;
            case Print:
                intent.setAction("com.valvovex.cyrenix.action.PRINT");
                break;
            case Send:
                intent.setAction("com.valvovex.cyrenix.action.SEND");
                break;
            case Share:
                intent.setAction("com.valvovex.cyrenix.action.SHARE");
                break;
        }
        // The flags are written even when false, so the receiver gets explicit values.
        // allowTemplateSwitch is the only one that starts out true in Request.
        intent.putExtra("com.valvovex.extra.allowPrinting", request.allowPrint);
        intent.putExtra("com.valvovex.extra.allowSaving", request.allowSave);
        intent.putExtra("com.valvovex.extra.allowSubmission", request.allowSubmit);
        intent.putExtra("com.valvovex.extra.allowSharing", request.allowShare);
        intent.putExtra("com.valvovex.extra.allowTemplateSwitch", request.allowTemplateSwitch);

        // The requestSendAfterPrint field travels under the requestGenerateDocumentAfterPrint key,
        // so a search by field name will not find this key.
        intent.putExtra("com.valvovex.extra.requestGenerateDocumentAfterPrint", request.requestSendAfterPrint);
        intent.putExtra("com.valvovex.extra.printRequiresSend", request.printRequiresSend);
        intent.putExtra("com.valvovex.extra.sendBeforePrint", request.sendBeforePrint);
        intent.putExtra("com.valvovex.extra.exitAfterShare", request.exitAfterShare);
        intent.putExtra("com.valvovex.extra.confirmNoSave", request.confirmNoSave);

        // The message is sent only when set; otherwise the extra is absent.
        if(request.confirmNoSaveMessage != null) {
            intent.putExtra("com.valvovex.extra.confirmNoSaveMessage", request.confirmNoSaveMessage);
        }
        // Wrapped in Single.just only to fit the Single-returning hook; no asynchronous work
        // happens here.
        return Single.just(intent);
    }

    /**
     * Converts the activity's answer into a Result that always carries the original request. The
     * document and model are rebuilt through Utils.getModelForKey with the API client.
     */
    protected Result processActivityResult(Request request, int requestCode, int resultCode, Intent intent) {
        // Both an OK code and a returned Intent are needed. A cancel, or an OK result with no
        // data, gives a Result with a null document, a null model and noSaveConfirmed false.
        if(Activity.RESULT_OK == resultCode && intent != null) {

            // The cast throws ClassCastException if the model stored under this key is not an
            // IPatientAccountDocument.
            final IPatientAccountDocument document = (IPatientAccountDocument) Utils.getModelForKey(intent, "com.valvovex.extra.RESOURCE_PATIENTACCOUNTDOCUMENT", this.clientService.getClient());
            final IModel model = Utils.getModelForKey(intent, "com.valvovex.extra.RESOURCE", this.clientService.getClient());

            // Reads false when the activity did not set the extra.
            final boolean noSaveConfirmed = intent.getBooleanExtra("com.valvovex.extra.noSaveConfirmed", false);

            return new Result(request, document, model, noSaveConfirmed);
        }else {
            return new Result(request, null, null, false);
        }
    }

    /**
     * Immutable outcome handed to the observer. The request is echoed back so the receiver can
     * tell which launch produced it.
     */
    public static class Result {

        public final Request request;

        public final IPatientAccountDocument document;

        public final IModel model;

        public final boolean noSaveConfirmed;

        public Result(final Request request, final IPatientAccountDocument document, final IModel model, final boolean noSaveConfirmed) {
            this.request = request;
            this.document = document;
            this.model = model;
            this.noSaveConfirmed = noSaveConfirmed;
        }

    }

    /**
     * Describes one preview launch. The type, the template object and the related records are
     * fixed at construction. The template URI, the name, the action and all flags can be changed
     * through chained setters that return this.
     */
    public static class Request {

        public final IDocumentType documentType;
        public final IDocumentTemplate documentTemplate;
        public Uri documentTemplateUri;
        public String documentTemplateName;
        public final IModel model;
        public final IPatientAccount patientAccount;
        public final Uri encounterUri;
        public final List<? extends IPatientAccountDocument> activeEncounterDocuments;
        public final INotes notes;
        public final IMeasurableParameters measurableParameters;

        public IntentsAndBundles.DocumentPreviewAction action;

        public boolean printRequiresSend;
        public boolean sendBeforePrint;
        public boolean requestSendAfterPrint;

        public boolean allowPrint;
        public boolean allowSave;
        public boolean allowShare;
        public boolean allowSubmit;

        /**
         * Template switching starts out allowed; every other flag starts false.
         */
        public boolean allowTemplateSwitch = true;

        public boolean exitAfterShare;

        public boolean confirmNoSave;
        public String confirmNoSaveMessage;

        /**
         * Minimal form: only the action and type are set, and every other object reference is
         * null, so prepareIntent sends just those plus the flags.
         */
        public Request(final IntentsAndBundles.DocumentPreviewAction action, final IDocumentType documentType) {
            this.action = action;
            this.documentType = documentType;
            this.documentTemplate = null;
            // The chained assignment sets both model and patientAccount to null.
            this.model = this.patientAccount = null;
            this.encounterUri = null;
            this.activeEncounterDocuments = null;
            this.notes = null;
            this.measurableParameters = null;
        }

        /**
         * Same as the two-argument form, but with a template object, which then takes priority
         * over any template URI or name set later.
         */
        public Request(final IntentsAndBundles.DocumentPreviewAction action, final IDocumentType documentType, final IDocumentTemplate documentTemplate) {
            this.action = action;
            this.documentType = documentType;
            this.documentTemplate = documentTemplate;
            this.model = this.patientAccount = null;
            this.encounterUri = null;
            this.activeEncounterDocuments = null;
            this.notes = null;
            this.measurableParameters = null;
        }

        /**
         * Full form. Any argument may be null, and prepareIntent then leaves that extra out.
         */
        public Request(final IntentsAndBundles.DocumentPreviewAction action, final IDocumentType documentType, final IDocumentTemplate documentTemplate, final IPatientAccount patientAccount, Uri encounterUri, List<? extends IPatientAccountDocument> activeEncounterDocuments, final INotes notes, final IMeasurableParameters measurableParameters, final IModel model) {
            this.action = action;
            this.documentType = documentType;
            this.documentTemplate = documentTemplate;
            this.patientAccount = patientAccount;
            this.encounterUri = encounterUri;
            this.activeEncounterDocuments = activeEncounterDocuments;
            this.notes = notes;
            this.measurableParameters = measurableParameters;
            this.model = model;
        }

        public IDocumentType getDocumentType() {
            return documentType;
        }

        public IDocumentTemplate getDocumentTemplate() {
            return documentTemplate;
        }

        public Uri getDocumentTemplateUri() {
            return documentTemplateUri;
        }

        public String getDocumentTemplateName() {
            return documentTemplateName;
        }

        public IModel getModel() {
            return model;
        }

        public IPatientAccount getPatientAccount() {
            return patientAccount;
        }

        public List<? extends IPatientAccountDocument> getActiveEncounterDocuments() {
            return activeEncounterDocuments;
        }

        public INotes getNotes() {
            return notes;
        }

        public IMeasurableParameters getMeasurableParameters() {
            return measurableParameters;
        }

        public IntentsAndBundles.DocumentPreviewAction getAction() {
            return action;
        }

        public boolean isPrintRequiresSend() {
            return printRequiresSend;
        }

        public boolean isSendBeforePrint() {
            return sendBeforePrint;
        }

        public boolean isRequestSendAfterPrint() {
            return requestSendAfterPrint;
        }

        public boolean isAllowPrint() {
            return allowPrint;
        }

        public boolean isAllowSave() {
            return allowSave;
        }

        public boolean isAllowShare() {
            return allowShare;
        }

        public boolean isAllowSubmit() {
            return allowSubmit;
        }

        public boolean isAllowTemplateSwitch() {
            return allowTemplateSwitch;
        }

        public boolean isExitAfterShare() {
            return exitAfterShare;
        }

        public boolean isConfirmNoSave() {
            return confirmNoSave;
        }

        public String getConfirmNoSaveMessage() {
            return confirmNoSaveMessage;
        }

        /**
         * Setters return this so calls chain, e.g. new Request(Print,
         * type).setAllowPrint(true).setSendBeforePrint(true).
         */
        public Request setAction(IntentsAndBundles.DocumentPreviewAction action) {
            this.action = action;
            return this;
        }

        public Request setAllowPrint(boolean allowPrint) {
            this.allowPrint = allowPrint;
            return this;
        }

        public Request setAllowSave(boolean allowSave) {
            this.allowSave = allowSave;
            return this;
        }

        public Request setAllowShare(boolean allowShare) {
            this.allowShare = allowShare;
            return this;
        }

        public Request setAllowSubmit(boolean allowSubmit) {
            this.allowSubmit = allowSubmit;
            return this;
        }

        public Request setAllowTemplateSwitch(boolean allowTemplateSwitch) {
            this.allowTemplateSwitch = allowTemplateSwitch;
            return this;
        }

        public Request setConfirmNoSave(boolean confirmNoSave) {
            this.confirmNoSave = confirmNoSave;
            return this;
        }

        public Request setConfirmNoSaveMessage(String confirmNoSaveMessage) {
            this.confirmNoSaveMessage = confirmNoSaveMessage;
            return this;
        }

        public Request setDocumentTemplateUri(Uri documentTemplateUri) {
            this.documentTemplateUri = documentTemplateUri;
            return this;
        }

        public Request setDocumentTemplateName(String documentTemplateName) {
            this.documentTemplateName = documentTemplateName;
            return this;
        }

        public Request setExitAfterShare(boolean exitAfterShare) {
            this.exitAfterShare = exitAfterShare;
            return this;
        }

        public Request setPrintRequiresSend(boolean printRequiresSend) {
            this.printRequiresSend = printRequiresSend;
            return this;
        }

        public Request setRequestSendAfterPrint(boolean requestSendAfterPrint) {
            this.requestSendAfterPrint = requestSendAfterPrint;
            return this;
        }

        public Request setSendBeforePrint(boolean sendBeforePrint) {
            this.sendBeforePrint = sendBeforePrint;
            return this;
        }

        /**
         * Lists every field for logging; the two string fields appear in single quotes, so null
         * prints as 'null'.
         */
        @Override
        public String toString() {
            return "Request{" +
                    "documentType=" + documentType +
                    ", documentTemplate=" + documentTemplate +
                    ", documentTemplateUri=" + documentTemplateUri +
                    ", documentTemplateName='" + documentTemplateName + '\'' +
                    ", model=" + model +
                    ", patientAccount=" + patientAccount +
                    ", encounterUri=" + encounterUri +
                    ", activeEncounterDocuments=" + activeEncounterDocuments +
                    ", notes=" + notes +
                    ", measurableParameters=" + measurableParameters +
                    ", action=" + action +
                    ", printRequiresSend=" + printRequiresSend +
                    ", sendBeforePrint=" + sendBeforePrint +
                    ", requestSendAfterPrint=" + requestSendAfterPrint +
                    ", allowPrint=" + allowPrint +
                    ", allowSave=" + allowSave +
                    ", allowShare=" + allowShare +
                    ", allowSubmit=" + allowSubmit +
                    ", allowTemplateSwitch=" + allowTemplateSwitch +
                    ", exitAfterShare=" + exitAfterShare +
                    ", confirmNoSave=" + confirmNoSave +
                    ", confirmNoSaveMessage='" + confirmNoSaveMessage + '\'' +
                    '}';
        }
    }

    /**
     * Carries a request together with its observer and resolves this handler through the registry
     * rather than holding a direct reference to it.
     */
    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Result> {

        public RequestAndObserver(final Request request, final ActivityResultObserver<Result> observer) {
            super(request, observer);
        }

        @Override
        protected ActivityRequest<Request, Result> lookupRequest(final com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry requestRegistry) {
            // The unqualified RequestRegistry is the one in this package; a registry of any other
            // type throws ClassCastException here.
            return ((RequestRegistry) requestRegistry).documentPreviewActivityRequest();
        }
    }

}
