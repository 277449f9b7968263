/*
 * Defines a pharmacy model (name, postal address and phone) and a mutable default implementation
 * that can move between four forms: Android parcels, REST entities, Gson JSON and copies of any
 * other IPharmacy. The parcel constructor and writeToParcel share one field order after the
 * superclass fields. JSON and entity output both leave out null fields, and JSON input skips keys
 * it does not know. CopyHelpers builds detached instances from an Entity or another IPharmacy,
 * copying the address into a new object but reusing the same phone reference.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPharmacy;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.IOException;

public interface IPharmacy extends IModel
{
    String getName();
    IPostalAddress getAddress();
    PhoneNumber getPhone();
    @Override
    Uri getURI();

    /**
     * Mutable implementation whose setters return this, so calls can be chained, as in new
     * IPharmacy.Default().setName(n).setPhone(p).
     */
    class Default extends IModel.Default implements IPharmacy
    {
        protected String name;

        @Override
        public String getName()
        {
            return name;
        }

        protected IPostalAddress.Default address;

        @Override
        public IPostalAddress getAddress()
        {
            return address;
        }

        protected PhoneNumber phone;

        @Override
        public PhoneNumber getPhone()
        {
            return phone;
        }

        public Default()
        {
            super();
        }

        /**
         * Rebuilds an instance from a parcel. After the superclass fields it reads name, address
         * and phone in exactly the order writeToParcel writes them, so adding or moving a field
         * means changing both methods together.
         */
        protected Default(Parcel in)
        {
            super(in);

            this.name = in.readString();
            this.address = in.readParcelable(IPostalAddress.Default.class.getClassLoader());
            this.phone = in.readParcelable(PhoneNumber.class.getClassLoader());
        }

        /**
         * Copies the base model fields first, then this type's fields, from any IPharmacy
         * implementation, including one backed by an Entity.
         */
        public void copyFrom(IPharmacy other)
        {
            super.copyFrom(other);

            setName(other.getName());
            // The address goes through CopyHelpers.copyOf, so this instance gets its own
            // IPostalAddress.Default and later edits to it do not reach the source's address; a
            // null address stays null.
            setAddress(IPostalAddress.Default.CopyHelpers.copyOf(other.getAddress()));
            // The PhoneNumber is not copied: both instances hold the same object.
            setPhone(other.getPhone());
        }

        public IPharmacy.Default setName(String name)
        {
            this.name = name;
            return this;
        }

        public IPharmacy.Default setAddress(IPostalAddress.Default address)
        {
            this.address = address;
            return this;
        }

        public IPharmacy.Default setPhone(PhoneNumber phone)
        {
            this.phone = phone;
            return this;
        }

        /**
         * Extends the superclass entity with name, a nested "address" object and a "telephone"
         * string taken from PhoneNumber.toString(). Each of these is added only when non-null, so
         * a missing value is left off rather than sent as null.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient client, boolean nonNull, boolean excludeCreatedModified, boolean excludeReadOnly, boolean embedded)
        {
            Entity entity = super.toEntity(client, nonNull, excludeCreatedModified, excludeReadOnly, embedded)
                    .setDataForPropertyIfNotNull("name", getName());

            if (getAddress() != null)
                entity.addObjectForProperty("address", getAddress().toEntity(client));

            if (getPhone() != null)
                entity.setDataForProperty("telephone", getPhone().toString());

            return (T) entity;
        }

        @Override
        public String toString()
        {
            return "IPharmacy.Default{" +
                    "name='" + name + '\'' +
                    ", address=" + address +
                    ", phone=" + phone +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    '}';
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            // Must stay in step with the read order in the Parcel constructor.
            dest.writeString(this.name);
            dest.writeParcelable(this.address, flags);
            dest.writeParcelable(this.phone, flags);
        }

        public static final Parcelable.Creator<IPharmacy.Default> CREATOR = new Parcelable.Creator<IPharmacy.Default>()
        {
            @Override
            public IPharmacy.Default createFromParcel(Parcel source)
            {
                return new IPharmacy.Default(source);
            }

            @Override
            public IPharmacy.Default[] newArray(int size)
            {
                return new IPharmacy.Default[size];
            }
        };

        public static class CopyHelpers
        {
            /**
             * Wraps the entity in EntityBackedPharmacy so copyFrom can read it through the
             * IPharmacy getters; the result is a new Default, and a null entity gives null.
             */
            public static IPharmacy.Default copyOf(Entity entity)
            {
                if (entity == null)
                    return null;

                return CopyHelpers.copyOf(new EntityBackedPharmacy(entity));
            }

            /**
             * Returns null for null input; otherwise returns a new Default filled by copyFrom.
             */
            public static IPharmacy.Default copyOf(IPharmacy other)
            {
                if (other == null)
                    return null;

                IPharmacy.Default instance = new IPharmacy.Default();
                instance.copyFrom(other);
                return instance;
            }
        }

        /**
         * Gson adapter that writes only uri, name, address and phone, each only when non-null.
         * Fields such as clientUUID are not carried through JSON.
         */
        public static class TypeAdapter extends com.google.gson.TypeAdapter<IPharmacy.Default>
        {
            @Override
            public void write(JsonWriter out, IPharmacy.Default value) throws IOException
            {
                out.beginObject();

                if (value.uri != null)
                { out.name("uri").value(value.uri.toString()); }

                if (value.name != null)
                { out.name("name").value(value.name); }

                if (value.address != null)
                {
                    out.name("address");
                    value.address.write(out);
                }

                // The phone is written with toRawString and read back with fromRawString, so the
                // two must remain a matching pair.
                if (value.phone != null)
                { out.name("phone").value(PhoneNumber.toRawString(value.phone)); }

                out.endObject();
            }

            @Override
            public IPharmacy.Default read(JsonReader in) throws IOException
            {
                // Fields absent from the JSON stay null on the new instance.
                IPharmacy.Default instance = new IPharmacy.Default();

                in.beginObject();
                while (in.hasNext())
                {
                    String propertyName = in.nextName();
                    switch (propertyName)
                    {
                        case "uri":
                            instance.uri = Uri.parse(in.nextString());
                            break;
                        case "name":
                            instance.name = in.nextString();
                            break;
                        // Any token other than a string or an object, such as a JSON null, is
                        // skipped and leaves the address null.
                        case "address":
                            // the address may arrive either as a plain description string or as a full object
                            if (in.peek() == JsonToken.STRING)
                                instance.address = new IPostalAddress.Default().setDescription(in.nextString());
                            else if (in.peek() == JsonToken.BEGIN_OBJECT)
                                instance.address = IPostalAddress.Default.read(in);
                            else
                                in.skipValue();
                            break;
                        case "phone":
                            instance.phone = PhoneNumber.fromRawString(in.nextString());
                            break;
                        // skipValue consumes the whole unknown value, nested objects included, so
                        // the next nextName call lands on a property name.
                        default:
                            in.skipValue();
                    }
                }
                in.endObject();

                return instance;
            }
        }
    }
}
