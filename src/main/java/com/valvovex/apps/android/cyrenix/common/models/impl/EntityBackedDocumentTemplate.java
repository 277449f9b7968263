/*
 * Exposes a document template entity through IDocumentTemplate. The template body is stored as a
 * data URI in the associated media's contentUrl and decoded by Utils.recoverContentFromDataURI.
 * The decoded text, the document type and the medical business are built once and held in
 * transient fields, which the Parcel constructor leaves empty. Parameters are stored as a JSON
 * string and parsed with Gson on every call.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.client.rest.Entity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A template defining the content and structure of a document.
 */
public class EntityBackedDocumentTemplate extends EntityBackedModel implements IDocumentTemplate {

    public static final Parcelable.Creator<EntityBackedDocumentTemplate> CREATOR = new Parcelable.Creator<EntityBackedDocumentTemplate>() {
        @Override
        public EntityBackedDocumentTemplate createFromParcel(Parcel source) {
            return new EntityBackedDocumentTemplate(source);
        }

        @Override
        public EntityBackedDocumentTemplate[] newArray(int size) {
            return new EntityBackedDocumentTemplate[size];
        }
    };

    /**
     * Holds either the decoded template body or the text of a decoding error; only getContent
     * fills it.
     */
    private transient String content;
    private transient EntityBackedDocumentType documentType;
    private transient EntityBackedMedicalBusiness medicalBusiness;

    public EntityBackedDocumentTemplate(Entity entity) {
        super(entity);
    }

    protected EntityBackedDocumentTemplate(Parcel in) {
        super(in);
    }

    public static List<EntityBackedDocumentTemplate> templatesForEntities(List<? extends Entity> entities) {
        if ((entities == null) || (entities.isEmpty())) {
            return Collections.emptyList();
        }

        List<EntityBackedDocumentTemplate> templates = new ArrayList<EntityBackedDocumentTemplate>(entities.size());
        for (Entity entity: entities) {
            templates.add(new EntityBackedDocumentTemplate(entity));
        }

        return templates;
    }

    @Override
    public String getContent() {
        // Nothing is cached while associatedMedia is missing, so each call looks it up again and
        // returns null.
        if (content == null) {
            Entity associatedMedia = entity.getObjectForProperty("associatedMedia");
            if (associatedMedia != null) {
                try {
                    content = Utils.recoverContentFromDataURI(associatedMedia.getDataForProperty("contentUrl"));
                } catch (IOException e) {
                    // On an IOException the exception message is stored and returned as the
                    // content; because it is cached, the decode is not retried on later calls.
                    content = e.getMessage();
                }
            }
        }
        return content;
    }

    @Override
    public String getDescription() {
        return entity.getDataForProperty("description");
    }

    @Override
    public IDocumentType getDocumentType() {
        if (documentType == null) {
            // The type wrapper is cached only when the object exists; a missing type is looked up
            // again on each call.
            Entity documentTypeObj = entity.getObjectForProperty("cyrenix", "documentType");
            if (documentTypeObj != null) {
                documentType = new EntityBackedDocumentType(documentTypeObj);
            }
        }
        return documentType;
    }

    @Override
    public String getName() {
        return entity.getDataForProperty("name");
    }

    @Override
    public List<TemplateParameter> getParameters() {
        String parameters = entity.getDataForProperty("cyrenix", "templateParameters");
        // A missing property gives null rather than an empty list.
        if (parameters == null) {
            return null;
        }

        // Gson parses the JSON into TemplateParameter objects using TemplateParameter.TYPE_LIST,
        // and malformed JSON makes Gson throw. Nothing is cached, so each call returns a freshly
        // parsed list.
        return Utils.GSON.fromJson(parameters, TemplateParameter.TYPE_LIST);
    }

    @Override
    public String getRenderingMediaType() {
        return entity.getDataForProperty("cyrenix", "rendersMediaType");
    }

    @Override
    public boolean isActive() {
        String isActive = entity.getDataForProperty("cyrenix", "active");
        // Templates count as active by default: a missing flag gives true, "true" in any letter
        // case gives true, and any other value, such as "false" or "yes", gives false.
        return ((isActive == null) || (Boolean.parseBoolean(isActive)));
    }

    @Override
    public EntityBackedMedicalBusiness getMedicalBusiness() {
        // Same lazy rule as getDocumentType: only a business that is found is cached.
        if (medicalBusiness == null) {
            Entity medicalBusinessObj = entity.getObjectForProperty("cyrenix", "medicalBusiness");
            if (medicalBusinessObj != null) {
                medicalBusiness = new EntityBackedMedicalBusiness(medicalBusinessObj);
            }
        }
        return medicalBusiness;
    }

    @Override
    protected IDocumentTemplate.Default asDefault() {
        return IDocumentTemplate.Default.CopyHelpers.copyOf(this);
    }
}
