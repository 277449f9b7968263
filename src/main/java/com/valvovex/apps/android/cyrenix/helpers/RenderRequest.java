/*
 * Writes a PDF of a DocumentModel, produced by a DocumentTemplate, into a file and reports the
 * outcome as a single-value stream. createAndExecute builds a request for each subscription,
 * subscribes to its renderCompleted result, then hands the request to an Observer. The result
 * arrives only when some code calls doRender with a Context. The SingleSubject is the one piece of
 * state shared between the rendering side and the waiting subscriber.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.template.DocumentModel;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Provider;

/**
 * Request to render out binary content based on a {@link DocumentModel}.
 */
public class RenderRequest {

    private final File contentFile;
    private final DocumentTemplate templateContent;
    private final DocumentModel documentModel;
    private final boolean suppressQRCode;
    private final Uri medicalBusinessUri;
    private final Uri userUri;
    private final Provider<VelocityServiceHelper> velocityServiceHelperProvider;

    /**
     * Holds the one terminal event of this request. A SingleSubject keeps that event, so
     * subscribers that arrive after doRender still receive the file or the error.
     */
    private final SingleSubject<File> renderCompleted = SingleSubject.create();

    public RenderRequest(File contentFile,
                         DocumentTemplate templateContent,
                         DocumentModel documentModel,
                         boolean suppressQRCode,
                         Uri medicalBusinessUri,
                         Uri userUri,
                         Provider<VelocityServiceHelper> velocityServiceHelperProvider) {
        this.contentFile = contentFile;
        this.templateContent = templateContent;
        this.documentModel = documentModel;
        this.suppressQRCode = suppressQRCode;

        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;
        this.velocityServiceHelperProvider = velocityServiceHelperProvider;
    }

    public void doRender(Context context) {
        // Try-with-resources closes the stream before the result is signalled. An IOException from
        // opening, writing or closing goes to subscribers as an error, while other exceptions
        // propagate to the caller of doRender.
        try(FileOutputStream fileOutputStream = new FileOutputStream(contentFile)) {
            templateContent.writePDFToStream(documentModel, suppressQRCode,
                    fileOutputStream, medicalBusinessUri, userUri,
                    velocityServiceHelperProvider,
                    new ContextBasedPrescriptionsKnowledgeBase(context),
                    context);
        } catch (IOException ex) {
            renderCompleted.onError(ex);
        }
        renderCompleted.onSuccess(contentFile);
    }

    public Single<File> renderCompleted() {
        // hide() exposes only the Single view, so callers cannot push their own result into the
        // subject.
        return renderCompleted.hide();
    }

    public static Single<File> createAndExecute(File contentFile,
                                                DocumentTemplate templateContent,
                                                DocumentModel documentModel,
                                                boolean suppressQRCode,
                                                Uri medicalBusinessUri,
                                                Uri userUri,
                                                Provider<VelocityServiceHelper> velocityServiceHelperProvider,
                                                Observer<RenderRequest> threadRequestObserver) {
        // Nothing is built until subscription. Each subscription creates a fresh RenderRequest and
        // sends it to threadRequestObserver again.
        return Single.create(emitter -> {
            RenderRequest renderRequest = new RenderRequest(contentFile, templateContent, documentModel,
                    suppressQRCode, medicalBusinessUri, userUri, velocityServiceHelperProvider);
            // Tying the inner subscription's disposable to the emitter cancels it when the outer
            // Single is disposed. Results are forwarded only while the emitter is live.
            // ignoreElement().onErrorComplete() keeps an error that was already forwarded from
            // reaching the global error handler through the bare subscribe().
            renderRequest.renderCompleted()
                    .doOnSubscribe(emitter::setDisposable)
                    .doOnSuccess(resultAction -> {
                        if (!emitter.isDisposed())
                            emitter.onSuccess(resultAction);
                    })
                    .doOnError(exception -> {
                        if (!emitter.isDisposed())
                            emitter.onError(exception);
                    })
                    .ignoreElement()
                    .onErrorComplete()
                    .subscribe();
            // The inner subscription is made before the request is published, so a result produced
            // as soon as the observer receives the request is still forwarded.
            threadRequestObserver.onNext(renderRequest);
        });
    }
}
