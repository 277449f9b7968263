/*
 * Exposes a document type entity through IDocumentType. It maps additionalType URIs to a
 * StandardType, cyrenix usage URIs to a set of Usage values, and the documentTemplate resource to
 * an android.net.Uri. Each of these, plus the medical business, is derived on first use and kept
 * in a transient field that the Parcel constructor leaves empty. A result that comes out null is
 * not remembered, so it is worked out again on the next call.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A DocumentType indicates the kind of information contained by a digital record.
 */
public class EntityBackedDocumentType extends EntityBackedModel implements IDocumentType {

    public static final Parcelable.Creator<EntityBackedDocumentType> CREATOR = new Parcelable.Creator<EntityBackedDocumentType>() {
        @Override
        public EntityBackedDocumentType createFromParcel(Parcel source) {
            return new EntityBackedDocumentType(source);
        }

        @Override
        public EntityBackedDocumentType[] newArray(int size) {
            return new EntityBackedDocumentType[size];
        }
    };

    private transient StandardType standardType;
    private transient Uri templatesUri;
    private transient Set<Usage> usages;
    private transient EntityBackedMedicalBusiness medicalBusiness;

    public EntityBackedDocumentType(Entity entity) {
        super(entity);
    }

    protected EntityBackedDocumentType(Parcel in) {
        super(in);
    }

    /**
     * Null or empty input gives the immutable Collections.emptyList(); otherwise a new list holds
     * one wrapper per entity in input order.
     */
    public static List<EntityBackedDocumentType> typesForEntities(List<? extends Entity> entities) {
        if ((entities == null) || (entities.isEmpty())) {
            return Collections.emptyList();
        }

        List<EntityBackedDocumentType> documentTypes = new ArrayList<EntityBackedDocumentType>(entities.size());
        for (Entity entity: entities) {
            documentTypes.add(new EntityBackedDocumentType(entity));
        }

        return documentTypes;
    }

    @Override
    public String getDescription() {
        return entity.getDataForProperty("description");
    }

    @Override
    public String getName() {
        return entity.getDataForProperty("name");
    }

    @Override
    public StandardType getStandardType() {
        if (standardType == null) {
            List<String> standardTypes = entity.getDataValuesForProperty("additionalType");
            // A null or empty list leaves standardType null, and because null is not remembered,
            // the search runs again on the next call.
            if ((standardTypes != null) && (!standardTypes.isEmpty())) {
                // The first additional type that maps to a standard type wins
                for (String uri: standardTypes) {
                    // For two values where the first has no StandardType, that first null result
                    // is overwritten by the second's and the loop stops; if none map, the field
                    // ends null.
                    standardType = StandardType.fromUri(uri);
                    if (standardType != null) {
                        break;
                    }
                }
            }
        }
        return standardType;
    }

    @Override
    public Uri getTemplatesURI() {
        if (templatesUri == null) {
            Resource templatesResource = (Resource) entity.getObjectForProperty("cyrenix", "documentTemplate");
            if (templatesResource != null) {
                // The resource's URI is converted by Utils.uriFromURI into an android.net.Uri and
                // cached.
                templatesUri = Utils.uriFromURI(templatesResource.getURI());
            }
        }
        return templatesUri;
    }

    @Override
    public Set<Usage> getUsages() {
        if (usages == null) {
            List<String> uses = entity.getDataValuesForProperty("cyrenix", "usage");
            // A missing usage property returns null, not an empty set, and is looked up again next
            // time.
            if (uses != null) {
                // Once the property list exists, the set is cached even if it is empty. Unknown
                // URIs are dropped and duplicates collapse, so two copies of one known usage plus
                // one unknown URI give a one-element set.
                usages = new HashSet<Usage>();
                for (String use: uses) {
                    Usage usage = Usage.fromUri(use);
                    if (usage != null) {
                        usages.add(usage);
                    }
                }
            }
        }
        return usages;
    }

    @Override
    public EntityBackedMedicalBusiness getMedicalBusiness() {
        // Only a business that is found is cached; a missing one repeats the lookup and returns
        // null.
        if (medicalBusiness == null) {
            Entity medicalBusinessObj = entity.getObjectForProperty("cyrenix", "medicalBusiness");
            if (medicalBusinessObj != null) {
                medicalBusiness = new EntityBackedMedicalBusiness(medicalBusinessObj);
            }
        }
        return medicalBusiness;
    }

    @Override
    protected IDocumentType.Default asDefault() {
        return IDocumentType.Default.CopyHelpers.copyOf(this);
    }
}
