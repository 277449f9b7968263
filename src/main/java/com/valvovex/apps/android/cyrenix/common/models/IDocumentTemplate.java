/*
 * Models a document template: a name and description, the media type it renders to, a list of
 * TemplateParameter, the template content, a document type, an active flag and a medical business.
 * Default is the mutable carrier. It moves through a Parcel, deep-copies another template's
 * parameters by a Gson round trip, and builds an API Entity. In that Entity the parameters travel
 * as one JSON string and the content as a data URI. CopyHelpers and a name comparator support
 * lists of templates.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public interface IDocumentTemplate extends IModel {
    public String getName();
    public String getDescription();
    public String getRenderingMediaType();
    public List<TemplateParameter> getParameters();
    public String getContent();
    public IDocumentType getDocumentType();
    public boolean isActive();
    public IMedicalBusiness getMedicalBusiness();

    /**
     * Sorts by name ascending with String.compareTo, which is case-sensitive by UTF-16 code unit.
     * "Zeta" therefore sorts before "alpha". Both names must be non-null, or compare throws
     * NullPointerException.
     */
    public static final Comparator<IDocumentTemplate> COMPARATOR_SORTBYNAME = new Comparator<IDocumentTemplate>() {
        @Override
        public int compare(IDocumentTemplate lhs, IDocumentTemplate rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    };

    public static class Default extends IModel.Default implements IDocumentTemplate {
        protected String name;
        protected String description;
        protected String renderingMediaType;
        protected List<TemplateParameter> parameters;
        protected String content;
        protected IDocumentType.Default documentType;
        protected boolean active;
        protected IMedicalBusiness.Default medicalBusiness;

        public Default() {
            super();
        }

        protected Default(Parcel in) {
            super(in);
            name = in.readString();
            description = in.readString();
            renderingMediaType = in.readString();
            // This is paired with writeTypedList, so a list written as null comes back as null,
            // and a list of elements comes back as a new ArrayList.
            parameters = in.createTypedArrayList(TemplateParameter.CREATOR);
            content = in.readString();
            documentType = in.readParcelable(IDocumentType.Default.class.getClassLoader());
            // active travels as one byte, where any nonzero value reads as true, matching the 1 or
            // 0 written in writeToParcel.
            active = in.readByte() != 0;
            medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
        }

        @Override
        public void clear() {
            super.clear();
            name = null;
            description = null;
            renderingMediaType = null;
            parameters = null;
            content = null;
            documentType = null;
            // After clear, active is true, while every other field here is null.
            active = true;
            medicalBusiness = null;
        }

        public void copyFrom(IDocumentTemplate other) {
            super.copyFrom(other);
            setName(other.getName());
            setDescription(other.getDescription());
            setRenderingMediaType(other.getRenderingMediaType());
            // If other has no parameter list, setParameters is skipped and this object keeps
            // whatever list it had. Otherwise the JSON round trip yields a new list of new
            // TemplateParameter objects, so later edits to one side do not reach the other.
            if(other.getParameters() != null)
                setParameters(Utils.GSON.<List<TemplateParameter>> fromJson(Utils.GSON.toJson(other.getParameters(), TemplateParameter.TYPE_LIST), TemplateParameter.TYPE_LIST));
            setContent(other.getContent());
            // The document type and business are rebuilt as Default instances through their own
            // copy helpers. They are not shared with other.
            setDocumentType(IDocumentType.Default.CopyHelpers.copyOf(other.getDocumentType()));
            setActive(other.isActive());
            setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf(other.getMedicalBusiness()));
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(name);
            out.writeString(description);
            out.writeString(renderingMediaType);
            out.writeTypedList(parameters);
            out.writeString(content);
            out.writeParcelable(documentType, flags);
            // The byte written here must stay in step with the readByte in the Parcel constructor.
            out.writeByte(active ? (byte) 1 : (byte) 0);
            out.writeParcelable(medicalBusiness, flags);
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public IDocumentType getDocumentType() {
            return documentType;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public List<TemplateParameter> getParameters() {
            return parameters;
        }

        @Override
        public String getRenderingMediaType() {
            return renderingMediaType;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public IMedicalBusiness.Default getMedicalBusiness() {
            return medicalBusiness;
        }

        /**
         * The setters share one generic pattern. T is inferred from the caller's assignment
         * target, which lets subclasses chain calls with their own type. An assignment to a wrong
         * subclass throws ClassCastException at the call site.
         */
        public <T extends IDocumentTemplate.Default> T setActive(boolean active) {
            this.active = active;
            return (T) this;
        }

        public <T extends IDocumentTemplate.Default> T setContent(String content) {
            this.content = content;
            return (T) this;
        }

        public <T extends IDocumentTemplate.Default> T setDescription(String description) {
            this.description = description;
            return (T) this;
        }

        public <T extends IDocumentTemplate.Default> T setDocumentType(IDocumentType.Default documentType) {
            this.documentType = documentType;
            return (T) this;
        }

        public <T extends IDocumentTemplate.Default> T setName(String name) {
            this.name = name;
            return (T) this;
        }

        public <T extends IDocumentTemplate.Default> T setRenderingMediaType(String renderingMediaType) {
            this.renderingMediaType = renderingMediaType;
            return (T) this;
        }

        public <T extends IDocumentTemplate.Default> T setParameters(List<TemplateParameter> parameters) {
            this.parameters = parameters;
            return (T) this;
        }

        public <T extends IDocumentTemplate.Default> T setMedicalBusiness(IMedicalBusiness.Default medicalBusiness) {
            this.medicalBusiness = medicalBusiness;
            return (T) this;
        }

        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient, boolean isNew, boolean isEdit, boolean isEditOrNew, boolean excludeEmptyValues) {
            Entity e = super.toEntity(apiClient, isNew, isEdit, isEditOrNew, excludeEmptyValues);

            e.setDataForPropertyIfNotNull("name", name);
            e.setDataForPropertyIfNotNull("description", description);
            e.setDataForPropertyIfNotNull("cyrenix", "rendersMediaType", renderingMediaType);

            // The whole list goes out as a single JSON string under cyrenix:templateParameters.
            // Nothing is sent when Utils.isEmptyList reports it empty.
            if (!Utils.isEmptyList(parameters))
                e.setDataForProperty("cyrenix", "templateParameters", Utils.GSON.toJson(parameters, TemplateParameter.TYPE_LIST));

            if (content != null) {
                try {
                    // The content is encoded as UTF-8 bytes and wrapped as a data URI labelled
                    // application/json, under associatedMedia.contentUrl. Every Java platform must
                    // support UTF-8, so the catch branch below is not expected to run.
                    e.newObjectForProperty("associatedMedia").setDataForProperty("contentUrl", Utils.createDataURIForByteArray(content.getBytes("UTF-8"), "application/json"));
                } catch (UnsupportedEncodingException ex) {
                    /* do nothing */
                }
            }

            // Only the document type's URI is sent. It is converted with Utils.uriFromUri and
            // turned into a resource by apiClient.newResource, and none of its other fields go
            // out.
            if(documentType != null) {
                // The document type is linked as the cyrenix:documentType object that the template reads.
                e.addObjectForProperty("cyrenix", "documentType", apiClient.newResource(Utils.uriFromUri(documentType.getURI())));
            }

            return (T) e;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", renderingMediaType='" + renderingMediaType + '\'' +
                    ", parameters=" + parameters +
                    ", content='" + content + '\'' +
                    ", documentType=" + documentType +
                    ", active=" + active +
                    ", medicalBusiness=" + medicalBusiness +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", sourceSystem=" + sourceSystem +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        public static class CopyHelpers {
            /**
             * An argument that is already a Default is returned itself, so changes to the result
             * also change the argument.
             */
            public static IDocumentTemplate.Default asDefault(IDocumentTemplate other) {
                if(other == null)
                    return null;

                if(other instanceof IDocumentTemplate.Default)
                    return (IDocumentTemplate.Default) other;

                return copyOf(other);
            }

            public static IDocumentTemplate.Default copyOf(IDocumentTemplate other) {
                if(other == null)
                    return null;

                IDocumentTemplate.Default result = new IDocumentTemplate.Default();
                result.copyFrom(other);
                return result;
            }

            /**
             * The result keeps the input's size and order. A null element becomes a null entry.
             */
            public static List<IDocumentTemplate.Default> copiesOf(List<? extends IDocumentTemplate> others) {
                if(others == null)
                    return null;

                List<IDocumentTemplate.Default> results = new ArrayList<>(others.size());
                for(IDocumentTemplate other : others)
                    results.add(copyOf(other));

                return results;
            }

            /**
             * Builds a stub that holds only other's URI, for cases where just the reference is
             * needed.
             */
            public static IDocumentTemplate.Default withURIOnly(IDocumentTemplate other) {
                if(other == null)
                    return null;

                return (IDocumentTemplate.Default) new IDocumentTemplate.Default().setURI(other.getURI());
            }
        }

        /**
         * This is the static field the Parcelable mechanism reads to rebuild a Default from the
         * protected Parcel constructor.
         */
        public static final Creator<IDocumentTemplate.Default> CREATOR = new Creator<IDocumentTemplate.Default>() {
            public IDocumentTemplate.Default createFromParcel(Parcel in) {
                return new IDocumentTemplate.Default(in);
            }

            public IDocumentTemplate.Default[] newArray(int size) {
                return new IDocumentTemplate.Default[size];
            }
        };
    }
}
