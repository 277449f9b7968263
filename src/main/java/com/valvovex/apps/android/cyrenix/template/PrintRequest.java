/*
 * Bundles everything needed to print one document from a template. Calling fulfill with an Android
 * Context starts the print through the template content's print method, using a prescriptions
 * knowledge base built from that context. The resulting Single of the print job is handed to the
 * observer supplied at construction.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.content.Context;
import android.net.Uri;
import android.print.PrintJob;

import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;

import io.reactivex.Single;

import javax.inject.Provider;

public class PrintRequest
{
    public final IDocumentTemplate template;
    public final DocumentTemplate templateContent;
    public final DocumentModel model;
    public final boolean suppressQRCode;
    public final Provider<VelocityServiceHelper> velocityServiceHelperProvider;
    public final Uri medicalBusinessUri;
    public final Uri userUri;

    public final Observer observer;

    public PrintRequest(IDocumentTemplate template,
                        DocumentTemplate templateContent,
                        DocumentModel model,
                        boolean suppressQRCode,
                        Provider<VelocityServiceHelper> velocityServiceHelperProvider,
                        Uri medicalBusinessUri,
                        Uri userUri,
                        Observer observer)
    {
        this.template = template;
        this.model = model;
        this.suppressQRCode = suppressQRCode;
        this.templateContent = templateContent;
        this.velocityServiceHelperProvider = velocityServiceHelperProvider;
        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;
        this.observer = observer;
    }


    public void fulfill(Context context)
    {
        // A new knowledge base is built from the given context on each call, so the request itself
        // holds no Context.
        Single<PrintJob> single = this.templateContent.print(this.template, this.model, this.suppressQRCode, this.medicalBusinessUri, this.userUri, this.velocityServiceHelperProvider, new ContextBasedPrescriptionsKnowledgeBase(context), context);
        this.observer.observe(single);
    }


    /**
     * Receives the print job Single; any subscription to it is done by the implementer.
     */
    public interface Observer
    {
        void observe(Single<PrintJob> printJobSingle);
    }
}
