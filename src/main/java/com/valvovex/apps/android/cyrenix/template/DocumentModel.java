/*
 * Defines what a document renderer can ask of the data source for one generated document. It
 * covers filling a Velocity context, naming the output, resolving predefined fields to text and
 * labels, and reporting rendering options such as shorthand and generic-name use.
 * DefaultDocumentModel is one implementation; its setters and fallback rules are not part of this
 * contract.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.velocity.VelocityContext;

public interface DocumentModel {
    /**
     * Implementations put their domain objects into the given context before template rendering.
     * The URI and Android context are available for lookups.
     */
    public void applyToVelocityContext(VelocityContext templateContext, Uri contractAddr, Context androidContext);
    public String createDocumentDisplayName(IDocumentTemplate template, Context androidContext);
    public String createDocumentFileName(IDocumentTemplate template, Context androidContext);
    public IDocumentType getDocumentType();
    public Date getDocumentDate();
    public Map<String,File> getEmbeddedContentFilesMap();
    public IPatientEncounter getEncounter();
    public Date getEncounterEndTime();
    /**
     * Returns the optional label shown beside a field, or null when the field has none.
     */
    public CharSequence getLabelForField(PredefinedField field, PageInfo pageInfo, VelocityContext templateContext, Context androidContext);
    public Locale getLocale();
    public IModel getModel();
    public List<DocumentPageDrawing> getPageDrawings();
    public IPatient getPatient();
    public IPatientAccount getPatientAccount();
    public IPrescriber getPhysician();
    public String getQRCodeContent();
    public List<TemplateParameter.AndValue<?>> getTemplateParameters();
    /**
     * Returns the text for a named predefined field, or null when it cannot be resolved. The
     * implementation may temporarily add entries to the template context.
     */
    public CharSequence getTextForField(PredefinedField field, PageInfo pageInfo, boolean numbered, boolean invertDoseFormAndMedication, VelocityContext templateContext, DisplayStringsKnowledgeBase shorthandKnowledgeBase, Context androidContext);
    public boolean isOmitDefaultStandardInstructionsInShorthand();
    public boolean isUseGenericsWhenAvailable();
    public boolean isUseShorthandNotation();
    public boolean supportsLocaleChange();
    public boolean supportsQRCode();

    /**
     * Returns the model itself, so calls can be chained.
     */
    public DocumentModel setEmbeddedContentFilesMap(Map<String,File> embeddedContentFilesMap);
    /**
     * Replaces the model after construction, without rebuilding the document model.
     */
    public void updateModel(IModel model);
}
