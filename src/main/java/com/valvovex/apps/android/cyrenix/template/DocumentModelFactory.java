/*
 * Creates document models for rendering. A caller picks a document type plus either a date or a
 * model, sets optional values on the returned Builder, then calls build. build makes a
 * prescription or invoice model when the type's standard type asks for one and the model matches.
 * Otherwise it makes a default model dated with the builder's date. It then copies all ten
 * optional values onto the model. Each Builder holds its own state, so the one injected factory
 * can serve many callers.
 */
package com.valvovex.apps.android.cyrenix.template;

import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DocumentModelFactory {

    @Inject
    DocumentModelFactory() {
    }

    /**
     * No model is attached, so this only suits document types whose standard type is null or
     * neither Prescription nor Invoice; build throws for those two without a model.
     */
    public Builder createBuilder(IDocumentType documentType, Date documentDate) {
        return new Builder(documentType, null, documentDate);
    }

    /**
     * The current time is used only if build falls back to the default model, because prescription
     * and invoice models are constructed without the builder's date.
     */
    public Builder createBuilder(IDocumentType documentType, IModel model) {
        return new Builder(documentType, model, new Date());
    }

    public static class Builder {

        /**
         * Fixed at construction; documentType must be non-null because build dereferences it,
         * while model may be null for types that fall back to the default model.
         */
        private final IDocumentType documentType;
        private final IModel model;
        private final Date documentDate;

        /**
         * Optional values that build copies onto the model; any that are never set stay null, and
         * the flags stay false.
         */
        private IPatientAccount patientAccount;
        private IPatientEncounter patientEncounter;
        private IPrescriber physician;
        private List<TemplateParameter.AndValue<?>> templateParameters;
        private List<DocumentPageDrawing> drawings;
        private Locale locale;
        private Map<String, File> embeddedContentFilesMap;
        private boolean useShorthandNotation;
        private boolean omitDefaultStandardInstructionsInShorthand;
        private boolean useGenericsWhenAvailable;

        /**
         * Private, so builders are obtained only through the two factory methods.
         */
        private Builder(IDocumentType documentType, IModel model, Date documentDate) {
            this.documentType = documentType;
            this.model = model;
            this.documentDate = documentDate;
        }

        /**
         * Validation happens here rather than when the builder is created. For example, standard
         * type Invoice with an IPrescription model throws IllegalArgumentException. A standard
         * type other than Prescription or Invoice ignores the supplied model and gets a
         * DefaultDocumentModel.
         */
        public DocumentModel build() {
            DefaultDocumentModel documentModel = null;

            // A null standard type skips the switch entirely and reaches the default-model
            // fallback below.
            if (documentType.getStandardType() != null) {
                switch (documentType.getStandardType()) {
                    case Prescription:
                        if (model != null && (model instanceof IPrescription)) {
                            documentModel = new PrescriptionDocumentModel((IPrescription) model);
                        } else {
                            throw new IllegalArgumentException("model must be supplied, and be an instance of IPrescription");
                        }
                        break;
                    case Invoice:
                        if (model != null && (model instanceof IInvoice)) {
                            documentModel = new InvoiceDocumentModel((IInvoice) model);
                        } else {
                            throw new IllegalArgumentException("model must be supplied, and be an instance of IInvoice");
                        }
                        break;
                    // Other standard types leave documentModel null so the fallback below creates
                    // the default model.
                    default:
                        break;
                }
            }

            if (documentModel == null) {
                documentModel = new DefaultDocumentModel(documentType, documentDate);
            }

            // Values that were never set are passed on as null or false. Each setter's result is
            // the target of the next call, and the last result is what build returns.
            return documentModel.setPatientAccount(patientAccount)
                    .setPatientEncounter(patientEncounter)
                    .setPhysician(physician)
                    .setTemplateParameters(templateParameters)
                    .setDrawings(drawings)
                    .setLocale(locale)
                    .setUseShorthandNotation(useShorthandNotation)
                    .setOmitDefaultStandardInstructionsInShorthand(omitDefaultStandardInstructionsInShorthand)
                    .setUseGenericsWhenAvailable(useGenericsWhenAvailable)
                    .setEmbeddedContentFilesMap(embeddedContentFilesMap);
        }

        public Builder setPatientAccount(IPatientAccount patientAccount) {
            this.patientAccount = patientAccount;
            return this;
        }

        public Builder setPatientEncounter(IPatientEncounter patientEncounter) {
            this.patientEncounter = patientEncounter;
            return this;
        }

        public Builder setPhysician(IPrescriber physician) {
            this.physician = physician;
            return this;
        }

        /**
         * The builder keeps the caller's list itself without copying it.
         */
        public Builder setTemplateParameters(List<TemplateParameter.AndValue<?>> templateParameters) {
            this.templateParameters = templateParameters;
            return this;
        }

        public Builder setDrawings(List<DocumentPageDrawing> drawings) {
            this.drawings = drawings;
            return this;
        }

        public Builder setLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        /**
         * Maps uuid keys to files; EmbeddedObject looks up its content here when drawing.
         */
        public Builder setEmbeddedContentFilesMap(Map<String, File> embeddedContentFilesMap) {
            this.embeddedContentFilesMap = embeddedContentFilesMap;
            return this;
        }

        public Builder setUseShorthandNotation(boolean useShorthandNotation) {
            this.useShorthandNotation = useShorthandNotation;
            return this;
        }

        public Builder setOmitDefaultStandardInstructionsInShorthand(boolean omitDefaultStandardInstructionsInShorthand) {
            this.omitDefaultStandardInstructionsInShorthand = omitDefaultStandardInstructionsInShorthand;
            return this;
        }

        public Builder setUseGenericsWhenAvailable(boolean useGenericsWhenAvailable) {
            this.useGenericsWhenAvailable = useGenericsWhenAvailable;
            return this;
        }
    }
}
