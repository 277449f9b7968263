/*
 * Holds a patient account document as a mutable model that can be passed between Android
 * components as a Parcelable, deep-copied, and turned into a REST Entity. The interface exposes
 * getters plus setFile. The nested Default class stores the fields, writes them to and reads them
 * from a Parcel in one fixed order, and maps them to entity properties in toEntity. CopyHelpers
 * turns any implementation into a Default in one of three ways: it reuses the object, copies it
 * field by field through copyFrom, or keeps only its URI.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface IPatientAccountDocument extends IModel
{
    String getName();

    String getDescription();

    Date getDocumentDate();

    Uri getContentURI();

    IDocumentType getDocumentType();

    Uri getTemplateURI();

    String getFileFormat();

    IPatientEncounter getEncounter();

    File getFile();

    IPatientAccountDocument setFile(File file);

    /**
     * Mutable implementation whose setters return this so calls can be chained. Any field may be
     * null, and toEntity skips a property when its field is null.
     */
    class Default extends IModel.Default implements IPatientAccountDocument
    {
        protected String name;
        protected String description;
        protected Date documentDate;
        protected Uri contentUri;
        /**
         * documentType and encounter are held as their Default types, which are read and written
         * as Parcelables and replaced by fresh copies in copyFrom.
         */
        protected IDocumentType.Default documentType;
        protected Uri templateUri;
        protected String fileFormat;
        protected IPatientEncounter.Default encounter;

        /**
         * Local file for the document; it travels through the Parcel and through copies, but
         * toEntity never sends it.
         */
        protected File file;

        public Default()
        {
            super();
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, after the superclass
         * has consumed its own part. Changing one order without the other misaligns every later
         * field.
         */
        protected Default(final Parcel parcel)
        {
            super(parcel);

            this.name = parcel.readString();
            this.description = parcel.readString();
            this.documentDate = Utils.readParcelDate(parcel);
            this.contentUri = parcel.readParcelable(Uri.class.getClassLoader());
            this.fileFormat = parcel.readString();
            this.documentType = parcel.readParcelable(IDocumentType.Default.class.getClassLoader());
            this.templateUri = parcel.readParcelable(Uri.class.getClassLoader());
            this.encounter = parcel.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            this.file = Utils.readParcelFile(parcel);
        }

        /**
         * Android calls this to rebuild a Default from a Parcel written by writeToParcel, and to
         * allocate typed arrays.
         */
        final public static Parcelable.Creator<IPatientAccountDocument.Default> CREATOR = new Parcelable.Creator<IPatientAccountDocument.Default>()
        {
            @Override
            public IPatientAccountDocument.Default createFromParcel(Parcel parcel)
            {
                return new IPatientAccountDocument.Default(parcel);
            }

            @Override
            public IPatientAccountDocument.Default[] newArray(int size)
            {
                return new IPatientAccountDocument.Default[size];
            }
        };

        @Override
        public void clear()
        {
            super.clear();

            this.name = null;
            this.description = null;
            this.documentDate = null;
            this.contentUri = null;
            this.fileFormat = null;
            this.documentType = null;
            this.templateUri = null;
            this.encounter = null;
            this.file = null;
        }

        /**
         * Reads through the source's getters, so any implementation can be the source.
         * documentType and encounter become fresh Default copies. The Date, Uris and File are
         * assigned exactly as the source returns them, not cloned here, so if the source hands out
         * its own Date object, mutating it later shows in both.
         */
        public void copyFrom(final IPatientAccountDocument source)
        {
            super.copyFrom(source);

            this.setName(source.getName());
            this.setDescription(source.getDescription());
            this.setDocumentDate(source.getDocumentDate());
            this.setContentURI(source.getContentURI());
            this.setFileFormat(source.getFileFormat());
            this.setDocumentType(IDocumentType.Default.CopyHelpers.copyOf(source.getDocumentType()));
            this.setTemplateURI(source.getTemplateURI());
            this.setEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(source.getEncounter()));
            this.setFile(source.getFile());
        }

        /**
         * Writes the superclass part first, then this class's fields in the order the Parcel
         * constructor reads them. Note that fileFormat goes before documentType, not in
         * declaration order.
         */
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            dest.writeString(this.name);
            dest.writeString(this.description);
            Utils.writeParcelDate(this.documentDate, dest);
            dest.writeParcelable(this.contentUri, flags);
            dest.writeString(this.fileFormat);
            dest.writeParcelable(this.documentType, flags);
            dest.writeParcelable(this.templateUri, flags);
            dest.writeParcelable(this.encounter, flags);
            Utils.writeParcelFile(this.file, dest);
        }

        public String getName()
        {
            return this.name;
        }
        public IPatientAccountDocument.Default setName(final String name)
        {
            this.name = name;
            return this;
        }


        public String getDescription()
        {
            return this.description;
        }

        public IPatientAccountDocument.Default setDescription(final String description)
        {
            this.description = description;
            return this;
        }

        public Date getDocumentDate()
        {
            return documentDate;
        }

        public IPatientAccountDocument.Default setDocumentDate(Date documentDate)
        {
            this.documentDate = documentDate;
            return this;
        }

        public Uri getContentURI()
        {
            return this.contentUri;
        }

        public IPatientAccountDocument.Default setContentURI(final Uri uri)
        {
            this.contentUri = uri;
            return this;
        }

        public IDocumentType getDocumentType()
        {
            return this.documentType;
        }

        public IPatientAccountDocument.Default setDocumentType(IDocumentType.Default documentType)
        {
            this.documentType = documentType;
            return this;
        }

        public Uri getTemplateURI()
        {
            return this.templateUri;
        }

        public IPatientAccountDocument.Default setTemplateURI(final Uri templateUri)
        {
            this.templateUri = templateUri;
            return this;
        }

        public String getFileFormat()
        {
            return fileFormat;
        }

        public IPatientAccountDocument.Default setFileFormat(String fileFormat)
        {
            this.fileFormat = fileFormat;
            return this;
        }

        public IPatientEncounter getEncounter()
        {
            return encounter;
        }

        public IPatientAccountDocument.Default setEncounter(IPatientEncounter.Default encounter)
        {
            this.encounter = encounter;
            return this;
        }

        public File getFile()
        {
            return file;
        }

        public IPatientAccountDocument.Default setFile(final File file)
        {
            this.file = file;
            return this;
        }

        /**
         * Builds on the superclass entity and adds only non-null fields; the four flags are only
         * passed on to the superclass here. dateCreated is sent as epoch milliseconds in text, so
         * a Date of 1500 ms becomes "1500". contentUri goes into a new associatedMedia object
         * under contentUrl.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient, boolean excludeAcknowledged, boolean excludeText, boolean bShallow, boolean bFull)
        {
            final Entity entity = super.toEntity(apiClient, excludeAcknowledged, excludeText, bShallow, bFull)
                    .setDataForPropertyIfNotNull("name", this.name)
                    .setDataForPropertyIfNotNull("description", this.description);

            if (this.documentDate != null)
                entity.setDataForPropertyIfNotNull("dateCreated", String.valueOf(this.documentDate.getTime()));

            if (this.contentUri != null)
                entity.newObjectForProperty("associatedMedia")
                    .setDataForProperty("contentUrl", this.contentUri.toString());

            // additionalType uses the standard type's fullUri, and falls back to the type's own
            // URI only when no standard type is set.
            if (this.documentType != null)
            {
                if (this.documentType.getStandardType() != null)
                    entity.addDataForProperty("additionalType", this.documentType.getStandardType().fullUri);
                else
                    entity.addDataForProperty("additionalType", this.documentType.getURI().toString());
            }

            entity.setDataForPropertyIfNotNull("fileFormat", this.fileFormat);

            // Template and encounter are sent as resource references built from their URIs alone,
            // under the "cyrenix" namespace. The encounter's other fields are not serialized.
            if (this.templateUri != null)
                entity.addObjectForProperty("cyrenix", "template", apiClient.newResource(Utils.uriFromUri(this.templateUri)));

            if (this.encounter != null)
                entity.addObjectForProperty("cyrenix", "encounter", apiClient.newResource(Utils.uriFromUri(this.encounter.getURI())));

            return (T)entity;
        }

        /**
         * Includes the inherited uri, clientUUID, ETag and permission flags alongside this class's
         * fields; nested objects print through their own toString.
         */
        @Override
        public String toString()
        {
            return "Default{" +
                    "name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", documentDate=" + documentDate +
                    ", contentUri=" + contentUri +
                    ", documentType=" + documentType +
                    ", templateUri=" + templateUri +
                    ", fileFormat='" + fileFormat + '\'' +
                    ", encounter=" + encounter +
                    ", file=" + file +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        /**
         * Static helpers, each of which returns null for a null source instead of throwing.
         */
        public static class CopyHelpers
        {
            /**
             * Returns the same object, not a copy, when the source is already a Default, so
             * changes to the result also change the source. Any other implementation is copied.
             */
            public static IPatientAccountDocument.Default asDefault(final IPatientAccountDocument source)
            {
                if (source == null)
                    return null;

                if (source instanceof IPatientAccountDocument.Default)
                    return (IPatientAccountDocument.Default)source;

                return copyOf(source);
            }

            public static IPatientAccountDocument.Default copyOf(final IPatientAccountDocument source)
            {
                if (source == null)
                    return null;

                final IPatientAccountDocument.Default copy = new IPatientAccountDocument.Default();
                copy.copyFrom(source);
                return copy;
            }

            /**
             * Builds a new list of the same size and order with each element copied. A null
             * element yields a null entry rather than being skipped.
             */
            public static List<IPatientAccountDocument.Default> copiesOf(final List<? extends IPatientAccountDocument> source)
            {
                if (source == null)
                    return null;

                final List<IPatientAccountDocument.Default> copies = new ArrayList<IPatientAccountDocument.Default>(source.size());
                for (IPatientAccountDocument n : source)
                    copies.add(IPatientAccountDocument.Default.CopyHelpers.copyOf(n));
                return copies;
            }

            /**
             * Returns a new Default carrying only the source's URI, with every other field left at
             * its initial value.
             */
            public static IPatientAccountDocument.Default withURIOnly(final IPatientAccountDocument source)
            {
                if (source == null)
                    return null;

                return (IPatientAccountDocument.Default)new IPatientAccountDocument.Default().setURI(source.getURI());
            }
        }
    }
}
