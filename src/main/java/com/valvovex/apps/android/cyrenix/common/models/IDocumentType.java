/*
 * Models a document type: its name, description, optional standard type, set of usages, templates
 * URI and owning medical business. Its enums map standard types and usages to and from vocabulary
 * URIs. Default holds these values and moves them three ways: through an Android Parcel, by
 * copying from any IDocumentType, and into a REST Entity for the API client. Usages can also be
 * packed into an int bit mask and unpacked again through Usage. Helpers and CopyHelpers are static
 * entry points that work on lists or single instances without needing a Default first.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface IDocumentType extends IModel {

    /**
     * Known document types, each carrying two spellings of the same vocabulary term: the full URI
     * and the prefixed compact form. Both spellings are accepted when parsing, but only the full
     * URI is produced by toUri and by Default.toEntity.
     */
    enum StandardType {
        BusinessReport("http://cyrenix.com/vocab#DocumentTypeBusinessReport", "cyrenix:DocumentTypeBusinessReport"),
        Certificate("http://cyrenix.com/vocab#DocumentTypeCertificate", "cyrenix:DocumentTypeCertificate"),
        Consultation("http://cyrenix.com/vocab#DocumentTypeConsultation", "cyrenix:DocumentTypeConsultation"),
        Diagram("http://cyrenix.com/vocab#DocumentTypeDiagram", "cyrenix:DocumentTypeDiagram"),
        DischargeSummary("http://cyrenix.com/vocab#DocumentTypeDischargeSummary", "cyrenix:DocumentTypeDischargeSummary"),
        Form("http://cyrenix.com/vocab#DocumentTypeForm", "cyrenix:DocumentTypeForm"),
        GrowthChart("http://cyrenix.com/vocab#DocumentTypeGrowthChart", "cyrenix:DocumentTypeGrowthChart"),
        ImmunizationRecord("http://cyrenix.com/vocab#DocumentTypeImmunizationRecord", "cyrenix:DocumentTypeImmunizationRecord"),
        Invoice("http://cyrenix.com/vocab#DocumentTypeInvoice", "cyrenix:DocumentTypeInvoice"),
        Prescription( "http://cyrenix.com/vocab#DocumentTypePrescription", "cyrenix:DocumentTypePrescription");

        public final String fullUri, compactUri;

        StandardType(String fullUri, String compactUri){
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        public Uri toUri(){
            return Uri.parse(fullUri);
        }

        public static StandardType fromUri(Uri uri){
            if(uri==null) return null;
            return fromUri(uri.toString());
        }

        /**
         * Returns the first constant, in declaration order, whose full or compact URI equals the
         * string exactly, case-sensitively; an unknown or null string yields null, so callers must
         * handle a null type. For example "cyrenix:DocumentTypeInvoice" and the full invoice URI
         * both give Invoice.
         */
        public static StandardType fromUri(String uri){
            if(uri == null) return null;
            for(StandardType t : StandardType.values()){
                if(t.fullUri.equals(uri)
                        || t.compactUri.equals(uri))
                    return t;
            }
            return null;
        }
    }

    /**
     * Places a document type can be used in, each with a distinct power-of-two bit so any
     * combination fits in one int mask; a new constant needs the next unused power of two or masks
     * will overlap.
     */
    enum Usage{
        Document("http://cyrenix.com/vocab#DocumentTypeUsageDocument","cyrenix:DocumentTypeUsageDocument", 1),
        StandaloneDocument("http://cyrenix.com/vocab#DocumentTypeUsageStandaloneDocument","cyrenix:DocumentTypeUsageStandaloneDocument", 2),
        QuickDocument("http://cyrenix.com/vocab#DocumentTypeUsageQuickDocument","cyrenix:DocumentTypeUsageQuickDocument", 4),
        ReportDocument("http://cyrenix.com/vocab#DocumentTypeUsageReport","cyrenix:DocumentTypeUsageReport", 8),
        Attachment("http://cyrenix.com/vocab#DocumentTypeUsageAttachment","cyrenix:DocumentTypeUsageAttachment", 16);

        public final String fullUri, compactUri;
        public final int bit;

        Usage(String fullUri, String compactUri, int bit){
            this.fullUri = fullUri;
            this.compactUri = compactUri;
            this.bit = bit;
        }

        public Uri toUri(){
            return Uri.parse(fullUri);
        }

        public static Usage fromUri(Uri uri){
            if(uri == null) return null;
            return fromUri(uri.toString());
        }

        public static Usage fromUri(String uri){
            if(uri == null) return null;
            for(Usage u : Usage.values()){
                if(u.fullUri.equals(uri)
                        || u.compactUri.equals(uri))
                    return u;
            }
            return null;
        }

        /**
         * ORs together the bits of every usage in the set; null or empty gives 0. For example
         * {Document, ReportDocument} gives 1 | 8 = 9.
         */
        public static int bitsForUsages(Set<Usage> usages){
            if(usages == null) return 0;
            int result = 0;
            for(Usage u:usages) result |= u.bit;
            return result;
        }

        /**
         * Inverse of bitsForUsages: each constant whose bit is set in the mask is added, and bits
         * no constant owns are ignored. For example 5 gives {Document, QuickDocument}, and 0 gives
         * an empty set, never null.
         */
        public static Set<Usage> forBits(int bits){
            Set<Usage> set = new HashSet<>();
            for(Usage u : Usage.values()){
                if((u.bit&bits)!=0){
                    set.add(u);
                }
            }
            return set;
        }
    }

    class Helpers {
        /**
         * Returns the first element whose standard type is the requested one, or null when the
         * type is null, the list is null or empty, or nothing matches. Elements without a standard
         * type are skipped, and if several share the type, list order decides.
         */
        public static IDocumentType lookupDocumentTypeForStandardType(List<? extends IDocumentType> documentTypes, StandardType standardType){
            if(standardType != null && documentTypes != null && !documentTypes.isEmpty())
                for(IDocumentType type : documentTypes){
                    if(type.getStandardType() != null
                            && type.getStandardType() == standardType)
                        return type;
                }
            return null;
        }
    }

    String getName();
    String getDescription();
    StandardType getStandardType();

    Uri getTemplatesURI();

    IMedicalBusiness getMedicalBusiness();
    Set<Usage> getUsages();

    class Default extends IModel.Default implements IDocumentType {
        public static final Parcelable.Creator<IDocumentType.Default> CREATOR = new Parcelable.Creator<IDocumentType.Default>() {
            @Override
            public IDocumentType.Default createFromParcel(Parcel in) {
                return new IDocumentType.Default(in);
            }

            @Override
            public IDocumentType.Default[] newArray(int size) {
                return new IDocumentType.Default[size];
            }
        };

        protected String name;
        protected String description;
        /**
         * Null means no usages are set; copyFrom and toEntity both keep null as null rather than
         * turning it into an empty set.
         */
        protected Set<Usage> usages;
        protected StandardType standardType;
        protected IMedicalBusiness.Default medicalBusiness;
        protected Uri templatesUri;


        public Default(){}

        /**
         * Reads fields in exactly the order writeToParcel writes them, after the base class's
         * fields; adding or reordering a field in one method without the other shifts every later
         * read.
         */
        protected Default(Parcel in){
            super(in);
            name = in.readString();
            description = in.readString();
            usages = Utils.readParcelEnumSet(in, Usage.class);
            standardType = Utils.readParcelEnum(in, StandardType.class);
            templatesUri = in.readParcelable(Uri.class.getClassLoader());
            medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
        }

        @Override
        public void clear() {
            super.clear();
            name = null;
            description = null;
            usages = null;
            standardType = null;
            templatesUri = null;
            medicalBusiness = null;
        }

        /**
         * other must not be null; CopyHelpers.copyOf checks that before calling. The usage set is
         * copied into a new HashSet so later edits to either set do not show in the other, and the
         * medical business goes through its own copyOf rather than being assigned directly; the
         * enum and the immutable Uri are assigned as they are.
         */
        public void copyFrom(IDocumentType other){
            super.copyFrom(other);
            setName(other.getName());
            setDescription(other.getDescription());
            setUsages(other.getUsages()!=null?new HashSet<>(other.getUsages()):null);
            setStandardType(other.getStandardType());
            setTemplatesURI(other.getTemplatesURI());
            setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf(other.getMedicalBusiness()));
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(name);
            dest.writeString(description);
            Utils.writeParcelEnumSet(usages, dest);
            Utils.writeParcelEnum(standardType, dest);
            dest.writeParcelable(templatesUri, flags);
            dest.writeParcelable(medicalBusiness, flags);
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public StandardType getStandardType() {
            return standardType;
        }

        @Override
        public Uri getTemplatesURI() {
            return templatesUri;
        }

        @Override
        public Set<Usage> getUsages() {
            return usages;
        }

        @Override
        public IMedicalBusiness.Default getMedicalBusiness() {
            return medicalBusiness;
        }

        /**
         * Setters return this cast to a caller-chosen subtype so calls can be chained on
         * subclasses; the cast is unchecked, so choosing a type the object is not fails with
         * ClassCastException where the result is used.
         */
        public <T extends IDocumentType.Default> T setDescription(String description) {
            this.description = description;
            return (T)this;
        }

        public <T extends IDocumentType.Default> T setName(String name) {
            this.name = name;
            return (T)this;
        }

        public <T extends IDocumentType.Default> T setStandardType(StandardType standardType) {
            this.standardType = standardType;
            return (T)this;
        }

        public <T extends IDocumentType.Default> T setTemplatesURI(Uri templatesUri) {
            this.templatesUri = templatesUri;
            return (T)this;
        }

        public <T extends IDocumentType.Default> T setUsages(Set<Usage> usages) {
            this.usages = usages;
            return (T)this;
        }

        public <T extends IDocumentType.Default> T setMedicalBusiness(IMedicalBusiness.Default medicalBusiness) {
            this.medicalBusiness = medicalBusiness;
            return (T)this;
        }

        /**
         * Builds on the base entity and adds name, description, the standard type as an
         * "additionalType" value in full URI form, and the usages; the templates URI and medical
         * business are not added here.
         */
        @Override
        protected <U extends Entity> U toEntity(APIClient apiClient, boolean onlyRelatives, boolean noProps, boolean includeRound, boolean forUpdate) {
            Entity entity = super.toEntity(apiClient, onlyRelatives, noProps, includeRound, forUpdate);
            entity.setDataForPropertyIfNotNull("name", name);
            entity.setDataForPropertyIfNotNull("description", description);
            if(standardType != null)
                entity.addDataForProperty("additionalType", standardType.fullUri);
            // Each usage is added as its own "usage" value in the cyrenix namespace, again as a
            // full URI. A null set adds nothing.
            if(usages != null){
                for(Usage usage:usages){
                    entity.addDataForProperty("cyrenix", "usage", usage.fullUri);
                }
            }
            return (U)entity;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", usages=" + usages +
                    ", standardType=" + standardType +
                    ", templatesUri=" + templatesUri +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", sourceSystem=" + sourceSystem +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        public static class CopyHelpers {

            public static IDocumentType.Default copyOf(IDocumentType other){
                if(other == null) return null;
                IDocumentType.Default def = new IDocumentType.Default();
                def.copyFrom(other);
                return def;
            }

            /**
             * Builds a Default holding only the source's URI, for cases where a reference is
             * enough; the setURI result is cast back to IDocumentType.Default.
             */
            public static IDocumentType.Default withURIOnly(IDocumentType other){
                if(other == null) return null;
                return (IDocumentType.Default) new IDocumentType.Default().setURI(other.getURI());
            }

            /**
             * Returns the same object when it is already a Default, so changes to the result also
             * change the source; any other implementation is copied into a new Default.
             */
            public static IDocumentType.Default asDefault(IDocumentType source){
                if(source == null) return null;
                if(source instanceof IDocumentType.Default) return (IDocumentType.Default)source;
                else{
                    return copyOf(source);
                }
            }
        }
    }
}
