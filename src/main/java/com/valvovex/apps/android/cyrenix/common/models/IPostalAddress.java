/*
 * Models a postal address made of a free-text description, street lines, locality, region, postal
 * code, country code and optional latitude and longitude kept as BigDecimal. The default
 * implementation moves these fields between Android parcels, REST entities, Gson JSON objects and
 * copies of other IPostalAddress instances. The parcel constructor and writeToParcel must use the
 * same field order. The JSON write and read methods are paired with each other and are what the
 * pharmacy adapter calls for a nested address. RxFunctions supplies ready-made mappers from an
 * Optional address to an Optional of one of its fields.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public interface IPostalAddress extends IModel
{
    String getDescription();
    String getStreetAddress();
    String getStreetAddress2();
    String getLocality();
    String getRegion();
    String getPostalCode();
    String getCountryCode();
    /**
     * Coordinates are BigDecimal, so the decimal text received, such as 40.7128, is kept exactly
     * rather than rounded to a binary double.
     */
    BigDecimal getLatitude();
    BigDecimal getLongitude();

    /**
     * Mutable implementation whose setters return this for chaining. Every field may be null, and
     * each output path drops null fields.
     */
    class Default extends IModel.Default implements IPostalAddress
    {
        protected String description;

        @Override
        public String getDescription()
        {
            return description;
        }

        protected String streetAddress;

        @Override
        public String getStreetAddress()
        {
            return streetAddress;
        }

        protected String streetAddress2;

        @Override
        public String getStreetAddress2()
        {
            return streetAddress2;
        }

        protected String locality;

        @Override
        public String getLocality()
        {
            return locality;
        }

        protected String region;

        @Override
        public String getRegion()
        {
            return region;
        }

        protected String postalCode;

        @Override
        public String getPostalCode()
        {
            return postalCode;
        }

        protected String countryCode;

        @Override
        public String getCountryCode()
        {
            return countryCode;
        }

        protected BigDecimal latitude;

        @Override
        public BigDecimal getLatitude()
        {
            return latitude;
        }

        protected BigDecimal longitude;

        @Override
        public BigDecimal getLongitude()
        {
            return longitude;
        }

        public Default()
        {
            super();
        }

        /**
         * Reads the superclass fields, then the seven strings, then latitude and longitude, in the
         * same order writeToParcel writes them.
         */
        protected Default(Parcel in)
        {
            super(in);

            this.description = in.readString();
            this.streetAddress = in.readString();
            this.streetAddress2 = in.readString();
            this.locality = in.readString();
            this.region = in.readString();
            this.postalCode = in.readString();
            this.countryCode = in.readString();
            // readBigDecimal and writeBigDecimal come from the base class and are used as a pair
            // for each coordinate.
            this.latitude = readBigDecimal(in);
            this.longitude = readBigDecimal(in);
        }

        /**
         * Copies the base fields and all nine address fields. The values are Strings and
         * BigDecimals, which are immutable, so sharing the references between the two instances is
         * harmless.
         */
        public void copyFrom(IPostalAddress other)
        {
            super.copyFrom(other);

            setDescription(other.getDescription());
            setStreetAddress(other.getStreetAddress());
            setStreetAddress2(other.getStreetAddress2());
            setLocality(other.getLocality());
            setRegion(other.getRegion());
            setPostalCode(other.getPostalCode());
            setCountryCode(other.getCountryCode());
            setLatitude(other.getLatitude());
            setLongitude(other.getLongitude());
        }

        public IPostalAddress.Default setDescription(String description)
        {
            this.description = description;
            return this;
        }

        public IPostalAddress.Default setStreetAddress(String streetAddress)
        {
            this.streetAddress = streetAddress;
            return this;
        }

        public IPostalAddress.Default setStreetAddress2(String streetAddress2)
        {
            this.streetAddress2 = streetAddress2;
            return this;
        }

        public IPostalAddress.Default setLocality(String locality)
        {
            this.locality = locality;
            return this;
        }

        public IPostalAddress.Default setRegion(String region)
        {
            this.region = region;
            return this;
        }

        public IPostalAddress.Default setPostalCode(String postalCode)
        {
            this.postalCode = postalCode;
            return this;
        }

        public IPostalAddress.Default setCountryCode(String countryCode)
        {
            this.countryCode = countryCode;
            return this;
        }

        public IPostalAddress.Default setLatitude(BigDecimal latitude)
        {
            this.latitude = latitude;
            return this;
        }

        public IPostalAddress.Default setLongitude(BigDecimal longitude)
        {
            this.longitude = longitude;
            return this;
        }

        /**
         * Adds each text field to the entity only when it is non-null. The entity property names
         * differ from the Java field names: locality becomes "addressLocality", countryCode
         * becomes "addressCountry", and so on.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient client, boolean nonNull, boolean excludeCreatedModified, boolean excludeReadOnly, boolean embedded)
        {
            Entity entity = super.toEntity(client, nonNull, excludeCreatedModified, excludeReadOnly, embedded)
                    .setDataForPropertyIfNotNull("description", description)
                    .setDataForPropertyIfNotNull("streetAddress", streetAddress)
                    .setDataForPropertyIfNotNull("streetNumber", streetAddress2)
                    .setDataForPropertyIfNotNull("addressLocality", locality)
                    .setDataForPropertyIfNotNull("addressRegion", region)
                    .setDataForPropertyIfNotNull("postalCode", postalCode)
                    .setDataForPropertyIfNotNull("addressCountry", countryCode);

            // A "geo" sub-object is created when at least one coordinate is set. For example,
            // latitude 40.7128 with a null longitude gives geo {latitude: "40.7128"} with no
            // longitude key. When both are null, geo is omitted.
            if (latitude != null || longitude != null)
                entity.newObjectForProperty("geo")
                        .setDataForPropertyIfNotNull("latitude", (latitude != null) ? latitude.toString() : null)
                        .setDataForPropertyIfNotNull("longitude", (longitude != null) ? longitude.toString() : null);

            return (T) entity;
        }

        @Override
        public String toString()
        {
            return "IPostalAddress.Default{" +
                    "description='" + description + '\'' +
                    ", streetAddress='" + streetAddress + '\'' +
                    ", streetAddress2='" + streetAddress2 + '\'' +
                    ", locality='" + locality + '\'' +
                    ", region='" + region + '\'' +
                    ", postalCode='" + postalCode + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    '}';
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Field order here must mirror the Parcel constructor: the superclass fields, then the
         * seven strings, then latitude and longitude.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            dest.writeString(this.description);
            dest.writeString(this.streetAddress);
            dest.writeString(this.streetAddress2);
            dest.writeString(this.locality);
            dest.writeString(this.region);
            dest.writeString(this.postalCode);
            dest.writeString(this.countryCode);
            writeBigDecimal(this.latitude, dest);
            writeBigDecimal(this.longitude, dest);
        }

        public static final Parcelable.Creator<IPostalAddress.Default> CREATOR = new Parcelable.Creator<IPostalAddress.Default>()
        {
            @Override
            public IPostalAddress.Default createFromParcel(Parcel source)
            {
                return new IPostalAddress.Default(source);
            }

            @Override
            public IPostalAddress.Default[] newArray(int size)
            {
                return new IPostalAddress.Default[size];
            }
        };

        /**
         * Static helpers that return null for null input instead of throwing.
         */
        public static class CopyHelpers
        {
            /**
             * Returns the argument itself when it is already a Default, so changes to the result
             * also change the caller's object. Any other implementation is copied into a new
             * Default.
             */
            public static IPostalAddress.Default asDefault(IPostalAddress instance)
            {
                if (instance == null)
                    return null;

                if (instance instanceof IPostalAddress.Default)
                    return (IPostalAddress.Default) instance;

                return copyOf(instance);
            }

            /**
             * Always builds a fresh Default, even when other is already one, so the result shares
             * no mutable state with the source.
             */
            public static IPostalAddress.Default copyOf(IPostalAddress other)
            {
                if (other == null)
                    return null;

                IPostalAddress.Default instance = new IPostalAddress.Default();
                instance.copyFrom(other);
                return instance;
            }

            /**
             * Copies each element in iteration order. A null iterable gives null, an empty one
             * gives an empty list, and a null element becomes a null entry, because copyOf(null)
             * returns null.
             */
            public static List<IPostalAddress.Default> copiesOf(Iterable<? extends IPostalAddress> others)
            {
                if (others == null)
                    return null;

                List<IPostalAddress.Default> instances = new ArrayList<IPostalAddress.Default>();
                for (IPostalAddress other : others)
                    instances.add(copyOf(other));

                return instances;
            }
        }

        /**
         * Writes one JSON object with only the non-null fields, under the same keys that read
         * accepts, so an instance written here reads back with the same address fields. The base
         * model fields are not written.
         */
        public void write(JsonWriter out) throws IOException
        {
            out.beginObject();

            if (description != null)
            {out.name("description").value(description);}

            if (streetAddress != null)
            {out.name("streetAddress").value(streetAddress);}

            if (streetAddress2 != null)
            {out.name("streetAddress2").value(streetAddress2);}

            if (locality != null)
            {out.name("locality").value(locality);}

            if (region != null)
            {out.name("region").value(region);}

            if (postalCode != null)
            {out.name("postalCode").value(postalCode);}

            if (countryCode != null)
            {out.name("countryCode").value(countryCode);}

            // JsonWriter.value(Number) emits the BigDecimal as an unquoted JSON number using its
            // own text, so 40.7128 stays 40.7128.
            if (latitude != null)
            {out.name("latitude").value(latitude);}

            if (longitude != null)
            {out.name("longitude").value(longitude);}

            out.endObject();
        }

        /**
         * Expects the reader to be positioned at the start of an object and consumes that whole
         * object. Keys it does not know are skipped, and fields that are absent stay null.
         */
        public static IPostalAddress.Default read(JsonReader in) throws IOException
        {
            IPostalAddress.Default instance = new IPostalAddress.Default();

            in.beginObject();
            while (in.hasNext()) {
                String propertyName = in.nextName();
                switch (propertyName) {
                    case "description":
                        instance.setDescription(in.nextString());
                        break;
                    case "streetAddress":
                        instance.setStreetAddress(in.nextString());
                        break;
                    case "streetAddress2":
                        instance.setStreetAddress2(in.nextString());
                        break;
                    case "locality":
                        instance.setLocality(in.nextString());
                        break;
                    case "region":
                        instance.setRegion(in.nextString());
                        break;
                    case "postalCode":
                        instance.setPostalCode(in.nextString());
                        break;
                    case "countryCode":
                        instance.setCountryCode(in.nextString());
                        break;
                    case "latitude":
                        // nextString also accepts a numeric token and returns its literal text, so
                        // the JSON number 40.7128 becomes new BigDecimal("40.7128") exactly. Text
                        // that is not a number makes the BigDecimal constructor throw
                        // NumberFormatException.
                        instance.setLatitude(new BigDecimal(in.nextString()));
                        break;
                    case "longitude":
                        instance.setLongitude(new BigDecimal(in.nextString()));
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();

            return instance;
        }
    }

    /**
     * Each field is an RxJava Function that maps an Optional address to an Optional of one of its
     * fields. An absent address and a null field both map to absent, so apply never returns null.
     */
    public interface RxFunctions
    {
        /**
         * For example, present(address with description "Main St") maps to present("Main St"), and
         * present(address with a null description) maps to absent().
         */
        public static Function<Optional<? extends IPostalAddress>, Optional<String>> getDescription =
                new Function<Optional<? extends IPostalAddress>, Optional<String>>()
                {
                    @Override
                    public Optional<String> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getDescription())
                                : Optional.<String>absent();
                    }
                };

        public static Function<Optional<? extends IPostalAddress>, Optional<String>> getStreetAddress =
                new Function<Optional<? extends IPostalAddress>, Optional<String>>()
                {
                    @Override
                    public Optional<String> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getStreetAddress())
                                : Optional.<String>absent();
                    }
                };

        public static Function<Optional<? extends IPostalAddress>, Optional<String>> getStreetAddress2 =
                new Function<Optional<? extends IPostalAddress>, Optional<String>>()
                {
                    @Override
                    public Optional<String> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getStreetAddress2())
                                : Optional.<String>absent();
                    }
                };

        public static Function<Optional<? extends IPostalAddress>, Optional<String>> getLocality =
                new Function<Optional<? extends IPostalAddress>, Optional<String>>()
                {
                    @Override
                    public Optional<String> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getLocality())
                                : Optional.<String>absent();
                    }
                };

        public static Function<Optional<? extends IPostalAddress>, Optional<String>> getRegion =
                new Function<Optional<? extends IPostalAddress>, Optional<String>>()
                {
                    @Override
                    public Optional<String> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getRegion())
                                : Optional.<String>absent();
                    }
                };

        public static Function<Optional<? extends IPostalAddress>, Optional<String>> getPostalCode =
                new Function<Optional<? extends IPostalAddress>, Optional<String>>()
                {
                    @Override
                    public Optional<String> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getPostalCode())
                                : Optional.<String>absent();
                    }
                };

        public static Function<Optional<? extends IPostalAddress>, Optional<String>> getCountryCode =
                new Function<Optional<? extends IPostalAddress>, Optional<String>>()
                {
                    @Override
                    public Optional<String> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getCountryCode())
                                : Optional.<String>absent();
                    }
                };

        /**
         * Works like the string mappers but keeps the BigDecimal type, so a missing latitude comes
         * out as absent rather than zero.
         */
        public static Function<Optional<? extends IPostalAddress>, Optional<BigDecimal>> getLatitude =
                new Function<Optional<? extends IPostalAddress>, Optional<BigDecimal>>()
                {
                    @Override
                    public Optional<BigDecimal> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getLatitude())
                                : Optional.<BigDecimal>absent();
                    }
                };

        public static Function<Optional<? extends IPostalAddress>, Optional<BigDecimal>> getLongitude =
                new Function<Optional<? extends IPostalAddress>, Optional<BigDecimal>>()
                {
                    @Override
                    public Optional<BigDecimal> apply(Optional<? extends IPostalAddress> optional)
                            throws Exception
                    {
                        return (optional.isPresent())
                                ? Optional.fromNullable(optional.get().getLongitude())
                                : Optional.<BigDecimal>absent();
                    }
                };
    }
}
