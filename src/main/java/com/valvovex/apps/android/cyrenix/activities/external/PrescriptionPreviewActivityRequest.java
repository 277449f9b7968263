/*
 * Launches the prescription preview screen for a Request and turns what the screen returns into a
 * Result for an observer. A caller builds a Request from the patient account, encounter,
 * prescription, encounter documents and an Action, and can chain the template URI and name onto
 * it. The caller then pairs the Request with an observer in RequestAndObserver, which finds this
 * singleton handler through the registry. prepareIntent wraps the Request in the view model's
 * Input inside an explicit Intent. processActivityResult either unpacks the returned Output or
 * reports a cancellation.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPreviewActivity;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton scope gives the registry and every lookup through it the same handler instance within
 * a component.
 */
@Singleton
public class PrescriptionPreviewActivityRequest
        extends ActivityRequest<PrescriptionPreviewActivityRequest.Request,
                                PrescriptionPreviewActivityRequest.Result>
{
    /**
     * Method reference to the RequestAndObserver constructor, typed as an RxJava BiFunction, so
     * code can build the pairing from a request and an observer without naming the nested class.
     */
    public static final BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver>
            REQUEST_AND_OBSERVER_FACTORY = RequestAndObserver::new;



    /**
     * Each constant carries the intent action string it maps to, and the Result hands the
     * request's constant back to the observer.
     */
    public static enum Action
    {
        Preview("com.valvovex.cyrenix.action.VIEW_PRESCRIPTION"),
        Print("com.valvovex.cyrenix.action.PRINT_PRESCRIPTION"),
        Send("com.valvovex.cyrenix.action.SEND_PRESCRIPTION"),
        SendToPharmacy("com.valvovex.cyrenix.action.SEND_PRESCRIPTION_TO_PHARMACY"),
        Share("com.valvovex.cyrenix.action.SHARE_PRESCRIPTION");

        public final String intentAction;

        Action(String intentAction)
        {
            this.intentAction = intentAction;
        }
    }

    public static class Request
    {
        public final IPatientAccount account;
        public final IPatientEncounter encounter;
        public final IPrescription prescription;
        /**
         * Stored as given, without a copy, so later changes to the caller's list are visible
         * through this field.
         */
        public final List<? extends IPatientAccountDocument> activeEncounterDocuments;
        public final Action action;
        /**
         * Unlike the fields above, this and the name below are not final: the chaining setters
         * fill them in after construction, and they stay null until then.
         */
        public Uri documentTemplateUri;
        public String documentTemplateName;

        public Request(
                IPatientAccount account,
                IPatientEncounter encounter,
                IPrescription prescription,
                List<? extends IPatientAccountDocument> activeEncounterDocuments,
                Action action)
        {
            this.account = account;
            this.encounter = encounter;
            this.prescription = prescription;
            this.activeEncounterDocuments = activeEncounterDocuments;
            this.action = action;
        }

        public IPatientAccount getAccount()
        {
            return account;
        }

        public IPatientEncounter getEncounter()
        {
            return encounter;
        }

        public IPrescription getPrescription()
        {
            return prescription;
        }

        public List<? extends IPatientAccountDocument> getActiveEncounterDocuments()
        {
            return activeEncounterDocuments;
        }

        public Action getAction()
        {
            return action;
        }

        public Uri getDocumentTemplateUri()
        {
            return documentTemplateUri;
        }

        public String getDocumentTemplateName()
        {
            return documentTemplateName;
        }

        /**
         * Returns this so calls chain after the constructor, e.g. new Request(account, encounter,
         * rx, docs, Action.Print).setDocumentTemplateUri(uri).setDocumentTemplateName(name).
         */
        public Request setDocumentTemplateUri(Uri documentTemplateUri)
        {
            this.documentTemplateUri = documentTemplateUri;
            return this;
        }

        public Request setDocumentTemplateName(String documentTemplateName)
        {
            this.documentTemplateName = documentTemplateName;
            return this;
        }

        @Override
        public String toString()
        {
            // Concatenates every field, including the account, encounter and prescription through
            // their own toString, so anything logging a Request prints their text too.
            return "Request{" +
                    "account=" + account +
                    ", encounter=" + encounter +
                    ", prescription=" + prescription +
                    ", activeEncounterDocuments=" + activeEncounterDocuments +
                    ", action=" + action +
                    ", documentTemplateUri=" + documentTemplateUri +
                    ", documentTemplateName='" + documentTemplateName + '\'' +
                    '}';
        }
    }

    public static class Result
    {
        public final Request request;
        public final IPrescription prescription;
        public final Action action;
        public final boolean prescriptionSaved;
        public final boolean endEncounterRequested;
        public final IOException exception;
        public final String errorMessage;
        /**
         * The full constructor sets this to false, and the short constructor sets it to the flag
         * passed in, which processActivityResult always passes as true.
         */
        public final boolean canceled;

        /**
         * Private constructors mean only the enclosing class, here processActivityResult, creates
         * Results, and observers only receive them.
         */
        private Result(
                Request request,
                IPrescription prescription,
                Action action,
                boolean prescriptionSaved,
                boolean endEncounterRequested,
                IOException exception,
                String errorMessage)
        {
            this.request = request;
            this.prescription = prescription;
            this.action = action;
            this.prescriptionSaved = prescriptionSaved;
            this.endEncounterRequested = endEncounterRequested;
            this.exception = exception;
            this.errorMessage = errorMessage;
            this.canceled = false;
        }

        private Result(Request request, boolean canceled)
        {
            this.request = request;
            this.prescription = null;
            this.action = null;
            this.prescriptionSaved = false;
            this.endEncounterRequested = false;
            this.exception = null;
            this.errorMessage = null;
            this.canceled = canceled;
        }
    }

    /**
     * Pairs a Request with the observer of its Result, resolving the handler that serves it
     * through the registry passed to lookupRequest.
     */
    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Result>
    {
        public RequestAndObserver(Request request, ActivityResultObserver<Result> observer)
        {
            super(request, observer);
        }

        @Override
        protected ActivityRequest<Request, Result> lookupRequest(
                com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry
                        requestRegistry)
        {
            // The downcast assumes the registry is this package's implementation, and any other
            // implementation throws ClassCastException here.
            return ((RequestRegistry)requestRegistry).prescriptionViewActivityRequest();
        }
    }



    /**
     * Injected by Dagger, and both dependencies go straight to the ActivityRequest base class.
     */
    @Inject
    PrescriptionPreviewActivityRequest(
            CyreNixApplication app,
            APIClientService clientService)
    {
        super(app, clientService);
    }



    @Override
    protected Single<Intent> prepareIntent(Request request, Context context)
    {
        // fromCallable runs nothing until subscription, and an exception from the builder or the
        // Intent setup reaches the subscriber as an error instead of escaping prepareIntent.
        return Single.fromCallable(() ->
                {
                    PrescriptionPreviewFragmentViewModel.Input input =
                            new PrescriptionPreviewFragmentViewModel.Input.Builder(request).build();
                    Intent intent = new Intent(context, PrescriptionPreviewActivity.class);
                    intent.putExtra("com.valvovex.extra.input", input);
                    return intent;
                });
    }

    @Override
    protected Result processActivityResult(
            Request request,
            int requestCode,
            int resultCode,
            Intent data)
    {
        Result result;
        // Missing data or RESULT_CANCELED both count as a cancellation. For example, RESULT_OK
        // with null data and RESULT_CANCELED with data present both reach the else branch.
        if (data != null && resultCode != Activity.RESULT_CANCELED)
        {
            PrescriptionPreviewFragmentViewModel.Output output =
                    (PrescriptionPreviewFragmentViewModel.Output) data.getParcelableExtra(
                            "com.valvovex.extra.output");
            // The action comes from the request, not the output, so it is always the action the
            // caller asked for, while the prescription, the two flags, the error and its message
            // are copied as the screen returned them.
            result = new Result(
                    request,
                    output.prescription,
                    request.action,
                    output.prescriptionSaved,
                    output.endEncounterRequested,
                    output.error,
                    output.errorMessage);
        }
        else
        {
            // Apart from request and canceled, every field here is null or false, so observers
            // should check canceled before reading the prescription or action.
            result = new Result(request, true);
        }

        return result;
    }
}
