/*
 * Wraps a REST Entity as an IPrescription. Scalar getters such as the date written, status, usage,
 * e-prescription flag and the linked URIs call PrescriptionHelper against the entity on every
 * call. Related objects (document, patient account, prescriber, pharmacy, encounter, lines, image
 * set) are wrapped on first request and kept in private fields, so later calls return the same
 * wrapper instance. Completeness, saveability, workflow management and equality are decided by
 * PrescriptionHelper with this object as its argument.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EntityBackedPrescription extends EntityBackedModel implements IPrescription
{
    /**
     * Android's Parcelable contract requires this public static creator. It rebuilds instances
     * through the protected Parcel constructor, which sets none of the cached fields, so related
     * wrappers start null and are rebuilt lazily.
     */
    public static final Parcelable.Creator<EntityBackedPrescription> CREATOR = new Parcelable.Creator<EntityBackedPrescription>() {
        @Override
        public EntityBackedPrescription createFromParcel(Parcel in)
        {
            return new EntityBackedPrescription(in);
        }

        @Override
        public EntityBackedPrescription[] newArray(int size)
        {
            return new EntityBackedPrescription[size];
        }
    };

    /**
     * Once built, this is never rebuilt, even when it holds no lines.
     */
    private List<EntityBackedPrescriptionLine> lines;

    private EntityBackedPatientEncounter encounter;

    private EntityBackedPrescriber prescriber;

    private EntityBackedPatientAccount prescribedFor;

    private EntityBackedPharmacy pharmacy;

    private List<String> notes;

    private EntityBackedPatientAccountDocument document;

    private EntityBackedImageSet imageSet;

    public EntityBackedPrescription(Entity entity)
    {
        super(entity);
    }

    protected EntityBackedPrescription(Parcel in)
    {
        super(in);
    }

    /**
     * Null or empty input returns Collections.emptyList(), which throws
     * UnsupportedOperationException on add. Otherwise the list is presized to the input and holds
     * one new wrapper per entity, in input order.
     */
    public static List<EntityBackedPrescription> prescriptionsForEntities(List<? extends Entity> entities)
    {
        if (entities == null || entities.isEmpty())
        {
            return Collections.emptyList();
        }
        List<EntityBackedPrescription> entries = new ArrayList<EntityBackedPrescription>(
            entities.size());
        for (Entity entity : entities)
        {
            entries.add(new EntityBackedPrescription(entity));
        }
        return entries;
    }

    @Override
    public boolean canCreateDocument()
    {
        // A document can be created only when the "cyrenix:document" property holds a Resource
        // that allows PUT. A null or non-Resource value fails the instanceof test and yields
        // false.
        Entity docEntity = entity.getObjectForProperty("cyrenix", "document");
        Resource resource = (docEntity instanceof Resource) ? (Resource) docEntity : null;
        return resource != null && resource.canPut();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any IPrescription implementation can compare equal, because the comparison is left
        // entirely to PrescriptionHelper.arePrescriptionsEqual.
        return (obj instanceof IPrescription)
            && PrescriptionHelper.arePrescriptionsEqual(this, (IPrescription) obj);
    }

    @Override
    public Uri getURI()
    {
        return PrescriptionHelper.getPrescriptionURI(entity);
    }

    @Override
    public Date getDateWritten()
    {
        return PrescriptionHelper.getDateWritten(entity);
    }

    @Override
    public String getDocumentFileFormat()
    {
        IPatientAccountDocument document = getDocument();
        return (document != null) ? document.getFileFormat() : null;
    }

    @Override
    public IPatientAccountDocument getDocument()
    {
        // The wrapper is built only when the document property is a Resource that allows GET. In
        // every other case the field stays null and the property is read again on the next call.
        if (document == null)
        {
            Entity docEntity = entity.getObjectForProperty("cyrenix", "document");
            if ((docEntity instanceof Resource) && ((Resource) docEntity).canGet())
            {
                document = new EntityBackedPatientAccountDocument(docEntity);
            }
        }
        return document;
    }

    @Override
    public Uri getDocumentURI()
    {
        IPatientAccountDocument doc = getDocument();
        return (doc != null) ? doc.getURI() : null;
    }

    @Override
    public Status getStatus()
    {
        return Status.fromUri(PrescriptionHelper.getPrescriptionStatusURI(entity));
    }

    @Override
    public Usage getUsage()
    {
        return Usage.fromUri(PrescriptionHelper.getPrescriptionUsageURI(entity));
    }

    @Override
    public boolean isEPrescription()
    {
        return PrescriptionHelper.isEPrescription(entity);
    }

    @Override
    public EntityBackedPatientAccount getPrescribedFor()
    {
        // Only a non-null result is cached, so a prescription without a patient account repeats
        // the helper lookup on each call. getPrescriber, getFulfilledBy and getEncounter follow
        // the same pattern.
        if (prescribedFor == null)
        {
            Entity prescribedForEntity = PrescriptionHelper.getPrescribedFor(entity);
            if (prescribedForEntity != null)
            {
                prescribedFor = new EntityBackedPatientAccount(prescribedForEntity);
            }
        }
        return prescribedFor;
    }

    @Override
    public Uri getPrescribedForURI()
    {
        return PrescriptionHelper.getPrescribedForURI(entity);
    }

    @Override
    public EntityBackedPrescriber getPrescriber()
    {
        if (prescriber == null)
        {
            Entity prescriberEntity = PrescriptionHelper.getPrescriber(entity);
            if (prescriberEntity != null)
            {
                prescriber = new EntityBackedPrescriber(prescriberEntity);
            }
        }
        return prescriber;
    }

    @Override
    public Uri getPrescriberURI()
    {
        return PrescriptionHelper.getPrescriberURI(entity);
    }

    @Override
    public Uri getFulfilledByURI()
    {
        return PrescriptionHelper.getPharmacyURI(entity);
    }

    @Override
    public EntityBackedPharmacy getFulfilledBy()
    {
        if (pharmacy == null)
        {
            Entity pharmacyEntity = PrescriptionHelper.getPharmacy(entity);
            if (pharmacyEntity != null)
            {
                pharmacy = new EntityBackedPharmacy(pharmacyEntity);
            }
        }
        return pharmacy;
    }

    @Override
    public EntityBackedPatientEncounter getEncounter()
    {
        if (encounter == null)
        {
            // The encounter is read straight from the "cyrenix:encounter" property rather than
            // through PrescriptionHelper.
            Entity encounterEntity = entity.getObjectForProperty("cyrenix", "encounter");
            if (encounterEntity != null)
            {
                encounter = new EntityBackedPatientEncounter(encounterEntity);
            }
        }
        return encounter;
    }

    @Override
    public List<EntityBackedPrescriptionLine> getLines()
    {
        if (lines == null)
        {
            // prescriptionLinesForEntities never returns null, so after the first call the cache
            // is always set, even for a prescription with no lines.
            List<? extends Entity> linesEntities = PrescriptionHelper.getLines(entity);
            lines = EntityBackedPrescriptionLine.prescriptionLinesForEntities(linesEntities);
        }
        return lines;
    }

    @Override
    public EntityBackedImageSet getImageSet()
    {
        if (imageSet == null)
        {
            List<Entity> images = entity.getObjectsForProperty("image");
            // A missing "image" property becomes an empty list, so the image set is always
            // non-null and is built only once.
            if (images == null)
            {
                images = Collections.emptyList();
            }
            imageSet = new EntityBackedImageSet(images);
        }
        return imageSet;
    }

    @Override
    public boolean hasDocument()
    {
        // This is the same test getDocument applies before building its wrapper. When it is true,
        // getDocument returns a document.
        Entity docEntity = entity.getObjectForProperty("cyrenix", "document");
        return docEntity != null && docEntity instanceof Resource
            && ((Resource) docEntity).canGet();
    }

    @Override
    public boolean isComplete(boolean includeRemark)
    {
        return PrescriptionHelper.isComplete(this, includeRemark);
    }

    @Override
	public void resolveLinesFields(DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context) {
	}
	
	@Override
	public boolean isCyreNixWorkflowManaged() {
        return PrescriptionHelper.isCyreNixWorkflowManaged(this);
	}
	
	@Override
	public boolean isSaveable()
	{
		return PrescriptionHelper.isSaveable(this);
	}

    @Override
    public Iterator<IPrescriptionLine> iterator() {
        // Iterating a copy widens the element type to IPrescriptionLine. It also means a remove()
        // through the iterator changes only the copy, never the cached lines list.
        return new ArrayList<IPrescriptionLine>(getLines()).iterator();
    }

    @Override
    protected IPrescription.Default asDefault() {
        // Produces a detached IPrescription.Default snapshot of this prescription through the
        // interface's copy helper.
        return IPrescription.Default.CopyHelpers.copyOf(this);
    }
}
