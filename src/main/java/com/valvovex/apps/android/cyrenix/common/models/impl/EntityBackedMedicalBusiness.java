/*
 * Wraps a REST Entity as a medical business model, reading each field on demand from the entity's
 * data and linked objects through helper classes. The linked address, parent and sub businesses,
 * and employees are wrapped lazily on first request and cached in transient fields, so only the
 * entity travels through a Parcel and the caches are rebuilt after unparcelling. Capability checks
 * ask the linked collection resource for a property whether it permits POST, GET or PUT, and most
 * of them first require the business entity itself to be a Resource. Conversions to request
 * entities go through asDefault, which copies this model into the plain default implementation.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntityBackedMedicalBusiness extends EntityBackedModel implements IMedicalBusiness {
    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor, so the base class
     * reads back the serialized entity.
     */
    public static final Parcelable.Creator<EntityBackedMedicalBusiness> CREATOR = new Parcelable.Creator<EntityBackedMedicalBusiness>() {
        @Override
        public EntityBackedMedicalBusiness createFromParcel(Parcel source) {
            return new EntityBackedMedicalBusiness(source);
        }

        @Override
        public EntityBackedMedicalBusiness[] newArray(int size) {
            return new EntityBackedMedicalBusiness[size];
        }
    };

    /**
     * Lazily built wrapper for the address link, which stays null until getAddress finds an
     * address entity; it is transient and not written by writeToParcel, so it is rebuilt after
     * unparcelling.
     */
    private transient EntityBackedPostalAddress address;
    /**
     * Caches for getParentBusinesses, getSubBusinesses and getEmployees, where null means either
     * not yet looked up or the link property was absent.
     */
    private transient List<EntityBackedMedicalBusiness> parentBusinesses;
    private transient List<EntityBackedMedicalBusiness> subBusinesses;
    private transient List<EntityBackedPerson> employees;

    /**
     * Used by CREATOR; the base constructor restores the entity and gives it the unparcelling API
     * client.
     */
    protected EntityBackedMedicalBusiness(Parcel in) {
        super(in);
    }

    public EntityBackedMedicalBusiness(Entity entity) {
        super(entity);
    }

    /**
     * Snapshot of this business as the default implementation; the base class's toCreateEntity,
     * toUpdateEntity and toDeleteEntity build their request entities from this copy.
     */
    @Override
    protected IMedicalBusiness.Default asDefault() {
        return IMedicalBusiness.Default.CopyHelpers.copyOf(this);
    }

    /**
     * Wraps each entity in order with one wrapper per element, so duplicate entities give
     * duplicate wrappers; null or empty input yields the shared immutable empty list, so callers
     * must not add to the result.
     */
    public static List<EntityBackedMedicalBusiness> forEntities(List<? extends Entity> entities) {
        if (entities == null || entities.isEmpty()) {
            return Collections.emptyList();
        }

        List<EntityBackedMedicalBusiness> result = new ArrayList<>(entities.size());
        for (Entity e : entities) {
            result.add(new EntityBackedMedicalBusiness(e));
        }

        return result;
    }

    @Override
    public String getName() {
        return UserHelper.getName(this.entity);
    }

    @Override
    public IMedicalBusiness.Type getType() {
        // Maps the entity's type URI onto the enum through Type.fromUri.
        return IMedicalBusiness.Type.fromUri(this.entity.getType());
    }

    @Override
    public Date getCreationDate() {
        // Read from the dateCreated data property; parsing and the absent case are left to
        // Utils.getDateProperty.
        return Utils.getDateProperty(this.entity, "dateCreated");
    }

    @Override
    public PhoneNumber getPhone() {
        return UserHelper.getTelephone(this.entity);
    }

    @Override
    public BusinessHours getBusinessHours() {
        return UserHelper.getBusinessHours(this.entity);
    }

    @Override
    public EntityBackedPostalAddress getAddress() {
        // Only a found address is cached, so when the entity has none each call repeats the lookup
        // and returns null.
        if (this.address == null) {
            Entity address = UserHelper.getAddress(this.entity);
            if (address != null) {
                this.address = new EntityBackedPostalAddress(address);
            }
        }

        return this.address;
    }

    @Override
    public String getPatientAccountRecordNumberPattern() {
        return this.entity.getDataForProperty("cyrenix", "patientAccountRecordNumberPattern");
    }

    @Override
    public List<EntityBackedMedicalBusiness> getParentBusinesses() {
        // The cache is set whenever the link property exists, even with no elements, so an empty
        // list is cached and later calls skip the lookup; an absent property returns null and is
        // looked up again on the next call.
        if (this.parentBusinesses == null) {
            List<? extends Entity> links = this.entity.getObjectsForProperty("parentOrganization");
            if (links != null) {
                this.parentBusinesses = EntityBackedMedicalBusiness.forEntities(links);
            }
        }

        return this.parentBusinesses;
    }

    @Override
    public List<EntityBackedMedicalBusiness> getSubBusinesses() {
        if (this.subBusinesses == null) {
            List<? extends Entity> links = this.entity.getObjectsForProperty("subOrganization");
            if (links != null) {
                this.subBusinesses = EntityBackedMedicalBusiness.forEntities(links);
            }
        }

        return this.subBusinesses;
    }

    @Override
    public List<? extends IPerson> getEmployees() {
        if (this.employees == null) {
            // Employees are wrapped as persons through EntityBackedPerson, following the same
            // null-versus-empty caching rule as the business links.
            List<? extends Entity> links = this.entity.getObjectsForProperty("employee");
            if (links != null) {
                this.employees = EntityBackedPerson.personsForEntities(links);
            }
        }

        return this.employees;
    }

    @Override
    public Uri getAdvertisingContentUri(String contentType) {
        // Returns null when there is no advertisingContent link or that link carries no hydra
        // template.
        Entity advertisingContentLink = this.entity.getObjectForProperty("cyrenix", "advertisingContent");
        if (advertisingContentLink == null) {
            return null;
        }

        String uriTemplate = advertisingContentLink.getDataForProperty("hydra", "template");
        if (uriTemplate == null) {
            return null;
        }

        // Every {contentType} placeholder is replaced, so a template ending in ads/{contentType}
        // with contentType banner becomes ads/banner; contentType must be non-null, because
        // String.replace throws on null.
        uriTemplate = uriTemplate.replace("{contentType}", contentType);
        return Uri.parse(uriTemplate);
    }

    @Override
    public boolean isIPDSupported() {
        // An absent flag is treated as the text false, and parseBoolean is true only for true in
        // any letter case, so a value such as yes or 1 also yields false; the three flags below
        // follow the same rule.
        return Boolean.parseBoolean(Utils.defaultString(this.entity.getDataForProperty("cyrenix", "supportsIPD"), "false"));
    }

    @Override
    public boolean isPrescriptionsSupported() {
        return Boolean.parseBoolean(Utils.defaultString(this.entity.getDataForProperty("cyrenix", "supportsPrescriptions"), "false"));
    }

    @Override
    public boolean isReferralsSupported() {
        return Boolean.parseBoolean(Utils.defaultString(this.entity.getDataForProperty("cyrenix", "supportsReferrals"), "false"));
    }

    @Override
    public boolean isNDHMSupported() {
        return Boolean.parseBoolean(Utils.defaultString(this.entity.getDataForProperty("cyrenix", "supportsNDHM"), "false"));
    }

    @Override
    public boolean isCanCreatePersonnel() {
        // Returns false for a plain Entity, because only a Resource exposes the linked resources
        // and their allowed methods.
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        // Personnel rights come from the un-namespaced employee link: staff may be added only if
        // that linked collection resource allows POST. The create and read checks for each area
        // share one link and differ only in asking canPost or canGet.
        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("employee");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanCreatePatientAccounts() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        // Patient accounts are found through the subject of the cyrenix medicalBusiness property,
        // not through an object link as in the other checks.
        Resource r = ((Resource) this.entity).getSubjectForProperty("cyrenix", "medicalBusiness");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanCreatePatientAppointments() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        // Appointments, encounters, prescriptions, document types, templates and support requests
        // each use their own cyrenix link, and a missing link means no permission.
        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "appointment");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanCreatePatientEncounters() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "encounter");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanCreatePrescriptions() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "medicalBusinessPrescription");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanCreateDocumentTypes() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "documentType");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanCreateDocumentTemplates() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "documentTemplate");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanCreateCustomerSupportRequests() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "customerSupportRequest");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanReadPersonnel() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        // Read counterpart of isCanCreatePersonnel, using the same employee link but asking for
        // GET.
        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("employee");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanReadPatientAccounts() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        // Reads patient accounts through the same medicalBusiness subject as the create check.
        Resource r = ((Resource) this.entity).getSubjectForProperty("cyrenix", "medicalBusiness");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanReadPatientEncounters() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "encounter");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanReadPatientAppointments() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "appointment");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanReadPrescriptions() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "medicalBusinessPrescription");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanReadEHRCompositionTypes() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        // Read-only check on the ehrCompositionType link.
        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "ehrCompositionType");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanReadDocumentTypes() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "documentType");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanReadDocumentTemplates() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "documentTemplate");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanReadCustomerSupportRequests() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "customerSupportRequest");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanBrowseDocumentGallery() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        // Browsing the gallery and creating gallery assets share the documentGalleryAsset link;
        // browsing asks for GET.
        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "documentGalleryAsset");
        return r != null && r.canGet();
    }

    @Override
    public boolean isCanCreateDocumentGalleryAssets() {
        if (!(this.entity instanceof Resource)) {
            return false;
        }

        Resource r = (Resource) ((Resource) this.entity).getObjectForProperty("cyrenix", "documentGalleryAsset");
        return r != null && r.canPost();
    }

    @Override
    public boolean isCanReadMedicalBusinessAssetType(MedicalBusinessAsset.Type assetType) {
        // Unlike the checks above, this one does not require the business itself to be a Resource
        // and tests the linked object with instanceof, so a linked plain Entity gives false rather
        // than failing a cast; the property name comes from the asset type's property field.
        Entity ent = this.entity.getObjectForProperty("cyrenix", assetType.property);
        return (ent instanceof Resource && ((Resource)ent).canGet());
    }

    @Override
    public boolean isCanUpdateMedicalBusinessAssetType(MedicalBusinessAsset.Type assetType) {
        // The update right for an asset type means the linked resource allows PUT; PATCH is not
        // considered here.
        Entity ent = this.entity.getObjectForProperty("cyrenix", assetType.property);
        return (ent instanceof Resource && ((Resource)ent).canPut());
    }
}
