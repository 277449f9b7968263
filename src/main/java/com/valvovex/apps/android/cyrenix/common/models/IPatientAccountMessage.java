/*
 * Holds a message about a patient account as a mutable model that can be parcelled, deep-copied
 * and turned into a REST Entity. The message carries text, a creation date, the account it
 * concerns, an author, an audience and an acknowledged flag. The nested Default stores these
 * fields; its Parcel constructor and writeToParcel must keep the same order, and toEntity decides
 * from its flags how much of the message to send. CopyHelpers produces Default instances from any
 * implementation, or from a raw Entity by wrapping it in EntityBackedPatientAccountMessage and
 * copying through its getters.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountMessage;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface IPatientAccountMessage extends IModel
{
    String getText();

    Date getDateCreated();

    IPatientAccount getAbout();

    IPerson getAuthor();

    IPerson getAudience();

    boolean isAcknowledged();

    /**
     * Mutable implementation whose setters return this for chaining. The getters for about, author
     * and audience return the Default types, which are narrower than the interface declares.
     */
    class Default extends IModel.Default implements IPatientAccountMessage
    {
        protected String text;
        protected Date dateCreated;
        protected IPatientAccount.Default about;
        protected IPerson.Default author;
        protected IPerson.Default audience;
        /**
         * A primitive, so it starts as false and is never null, unlike the other fields.
         */
        protected boolean acknowledged;

        public Default()
        {
            super();
        }

        /**
         * Reads in the same order writeToParcel writes: superclass part, text, date, about,
         * author, audience, then acknowledged.
         */
        protected Default(final Parcel parcel)
        {
            super(parcel);

            this.text = parcel.readString();
            this.dateCreated = Utils.readParcelDate(parcel);
            this.about = parcel.readParcelable(IPatientAccount.Default.class.getClassLoader());
            this.author = parcel.readParcelable(IPerson.Default.class.getClassLoader());
            this.audience = parcel.readParcelable(IPerson.Default.class.getClassLoader());
            this.acknowledged = Utils.readParcelBoolean(parcel);
        }

        /**
         * about, author and audience are replaced by fresh Default copies from their CopyHelpers.
         * text and dateCreated are assigned as the source returns them, so a shared Date object is
         * not cloned here.
         */
        public void copyFrom(final IPatientAccountMessage source)
        {
            super.copyFrom(source);

            this.setText(source.getText());
            this.setDateCreated(source.getDateCreated());
            this.setAbout(IPatientAccount.Default.CopyHelpers.copyOf(source.getAbout()));
            this.setAuthor(IPerson.Default.CopyHelpers.copyOf(source.getAuthor()));
            this.setAudience(IPerson.Default.CopyHelpers.copyOf(source.getAudience()));
            this.setAcknowledged(source.isAcknowledged());
        }

        /**
         * Returns 0, declaring no special Parcel contents such as file descriptors.
         */
        @Override
        public int describeContents()
        {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            dest.writeString(this.text);
            Utils.writeParcelDate(this.dateCreated, dest);
            dest.writeParcelable(this.about, flags);
            dest.writeParcelable(this.author, flags);
            dest.writeParcelable(this.audience, flags);
            Utils.writeParcelBoolean(this.acknowledged, dest);
        }

        /**
         * Android calls this to rebuild a Default through the Parcel constructor and to allocate
         * typed arrays.
         */
        final public static Parcelable.Creator<IPatientAccountMessage.Default> CREATOR = new Parcelable.Creator<IPatientAccountMessage.Default>()
        {
            @Override
            public IPatientAccountMessage.Default createFromParcel(Parcel parcel)
            {
                return new IPatientAccountMessage.Default(parcel);
            }

            @Override
            public IPatientAccountMessage.Default[] newArray(int size)
            {
                return new IPatientAccountMessage.Default[size];
            }
        };

        @Override
        public String getText()
        {
            return this.text;
        }
        public IPatientAccountMessage.Default setText(final String text)
        {
            this.text = text;
            return this;
        }

        @Override
        public Date getDateCreated()
        {
            return this.dateCreated;
        }
        public IPatientAccountMessage.Default setDateCreated(final Date dateCreated)
        {
            this.dateCreated = dateCreated;
            return this;
        }

        @Override
        public IPatientAccount.Default getAbout()
        {
            return this.about;
        }

        public IPatientAccountMessage.Default setAbout(final IPatientAccount.Default about)
        {
            this.about = about;
            return this;
        }

        @Override
        public IPerson.Default getAuthor()
        {
            return this.author;
        }

        public IPatientAccountMessage.Default setAuthor(final IPerson.Default author)
        {
            this.author = author;
            return this;
        }

        @Override
        public IPerson.Default getAudience()
        {
            return this.audience;
        }

        public IPatientAccountMessage.Default setAudience(IPerson.Default audience)
        {
            this.audience = audience;
            return this;
        }

        @Override
        public boolean isAcknowledged()
        {
            return this.acknowledged;
        }

        public IPatientAccountMessage.Default setAcknowledged(final boolean acknowledged)
        {
            this.acknowledged = acknowledged;
            return this;
        }

        /**
         * The flags combine. bFull sets the type and later adds the date and the nested about,
         * author and audience entities. bShallow returns right after the type, so shallow output
         * has neither text nor acknowledged. For example, with bShallow and bFull both false, text
         * "Hi" and acknowledged true, the result is the superclass entity plus text and cyrenix
         * acknowledged, with no type.
         */
        @Override
        protected <T extends Entity> T toEntity(final APIClient apiClient, boolean excludeAcknowledged, boolean excludeText, boolean bShallow, boolean bFull)
        {
            final Entity entity = super.toEntity(apiClient, excludeAcknowledged, excludeText, bShallow, bFull);
            if (bFull)
            {
                entity.setType("cyrenix:PatientAccountMessage");
            }

            if (bShallow)
                return (T)entity;

            if (!excludeText && this.text != null)
                entity.setDataForProperty("text", this.text);

            if (bFull)
            {
                // Sent as epoch milliseconds in text, so a Date of 2000 ms becomes "2000".
                if (this.dateCreated != null)
                    entity.setDataForProperty("dateCreated", String.valueOf(this.dateCreated.getTime()));

                // Nested objects are serialized with their own one-argument toEntity, not with
                // this call's flags.
                if (this.about != null)
                    entity.addObjectForProperty("about", this.about.toEntity(apiClient));

                if (this.author != null)
                    entity.addObjectForProperty("author", this.author.toEntity(apiClient));

                if (this.audience != null)
                    entity.addObjectForProperty("audience", this.audience.toEntity(apiClient));
            }

            // Only a true value is sent, as "true" under "cyrenix". A false value is omitted, not
            // sent as "false".
            if (!excludeAcknowledged)
                if (this.acknowledged)
                    entity.setDataForProperty("cyrenix", "acknowledged", Boolean.toString(true));

            return (T)entity;
        }

        @Override
        public String toString()
        {
            return "Default{" +
                    "text='" + text + '\'' +
                    ", dateCreated=" + dateCreated +
                    ", about=" + about +
                    ", author=" + author +
                    ", audience=" + audience +
                    ", acknowledged=" + acknowledged +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        /**
         * Static helpers, each of which returns null for a null source.
         */
        public static class CopyHelpers
        {
            /**
             * Returns the same object when it is already a Default, so changes to the result reach
             * the source. Any other implementation is copied.
             */
            public static IPatientAccountMessage.Default asDefault(final IPatientAccountMessage source)
            {
                if (source == null)
                    return null;

                if (source instanceof IPatientAccountMessage.Default)
                    return (IPatientAccountMessage.Default)source;

                return copyOf(source);
            }

            /**
             * Wraps the entity so its data can be read through the interface getters, then copies
             * it into a Default that no longer depends on the entity.
             */
            public static IPatientAccountMessage.Default copyOf(final Entity source)
            {
                if (source == null)
                    return null;

                return copyOf(new EntityBackedPatientAccountMessage(source));
            }

            public static IPatientAccountMessage.Default copyOf(final IPatientAccountMessage source)
            {
                if (source == null)
                    return null;

                final IPatientAccountMessage.Default copy = new IPatientAccountMessage.Default();
                copy.copyFrom(source);
                return copy;
            }

            /**
             * Builds a new list of the same size and order. A null element yields a null entry
             * rather than being skipped.
             */
            public static List<IPatientAccountMessage.Default> copiesOf(final List<? extends IPatientAccountMessage> source)
            {
                if (source == null)
                    return null;

                final List<IPatientAccountMessage.Default> copies = new ArrayList<IPatientAccountMessage.Default>(source.size());
                for (IPatientAccountMessage n : source)
                    copies.add(copyOf(n));
                return copies;
            }

            /**
             * Returns a new Default carrying only the source's URI, with every other field at its
             * initial value.
             */
            public static IPatientAccountMessage.Default withURIOnly(final IPatientAccountMessage source)
            {
                if (source == null)
                    return null;

                return (IPatientAccountMessage.Default)new IPatientAccountMessage.Default().setURI(source.getURI());
            }
        }
    }
}
