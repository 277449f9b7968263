/*
 * Models a prescriber as a person who also has a license number and a license expiration date,
 * adding these two fields on top of the person implementation. The parcel form appends the license
 * fields after everything the person superclass writes, in a shared order. When sent as a REST
 * entity, the license becomes a nested "license" object. CopyHelpers turns any IPerson or Entity
 * into a Default, copying the license fields only when the source is itself an IPrescriber.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescriber;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.Date;

public interface IPrescriber extends IPerson
{
    String getLicenseNumber();
    Date getLicenseExpiration();

    class Default extends IPerson.Default implements IPrescriber
    {
        protected String licenseNumber;

        public String getLicenseNumber()
        {
            return licenseNumber;
        }

        protected Date licenseExpiration;

        public Date getLicenseExpiration()
        {
            return licenseExpiration;
        }

        public Default()
        {
            super();
        }

        /**
         * Reads the person fields through the superclass, then the license number and expiration,
         * in the order writeToParcel writes them.
         */
        protected Default(Parcel in)
        {
            super(in);

            this.licenseNumber = in.readString();
            // readDate here pairs with writeDate in writeToParcel, so a null expiration is
            // expected to come back as null.
            this.licenseExpiration = readDate(in);
        }

        /**
         * Copies the person fields through the superclass, then the two license fields. The Date
         * reference is shared with the source, not cloned.
         */
        public void copyFrom(IPrescriber other)
        {
            super.copyFrom(other);

            setLicenseNumber(other.getLicenseNumber());
            setLicenseExpiration(other.getLicenseExpiration());
        }

        public IPrescriber.Default setLicenseNumber(String licenseNumber)
        {
            this.licenseNumber = licenseNumber;
            return this;
        }

        public IPrescriber.Default setLicenseExpiration(Date licenseExpiration)
        {
            this.licenseExpiration = licenseExpiration;
            return this;
        }

        /**
         * Adds a "license" object only when licenseNumber is non-null, so an expiration without a
         * number is not sent. The expiration is sent as epoch milliseconds in text form: a Date of
         * 1000 ms becomes "1000".
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient client, boolean nonNull, boolean excludeCreatedModified, boolean excludeReadOnly, boolean embedded)
        {
            Entity entity = super.toEntity(client, nonNull, excludeCreatedModified, excludeReadOnly, embedded);

            if (licenseNumber != null)
                entity.newObjectForProperty("license")
                        .setDataForPropertyIfNotNull("licenseNumber", licenseNumber)
                        .setDataForPropertyIfNotNull("licenseExpires",
                                (licenseExpiration != null)
                                        ? String.valueOf(licenseExpiration.getTime())
                                        : null);

            return (T) entity;
        }

        @Override
        public String toString()
        {
            return "Default{" +
                    "licenseNumber='" + licenseNumber + '\'' +
                    ", licenseExpiration=" + licenseExpiration +
                    ", identifiers='" + identifiers + '\'' +
                    ", name='" + name + '\'' +
                    ", givenName='" + givenName + '\'' +
                    ", familyName='" + familyName + '\'' +
                    ", additionalName='" + additionalName + '\'' +
                    ", honorificPrefix='" + honorificPrefix + '\'' +
                    ", honorificSuffix='" + honorificSuffix + '\'' +
                    ", fullName='" + fullName + '\'' +
                    ", relationship=" + relationship +
                    ", relationshipCustom='" + relationshipCustom + '\'' +
                    ", birthdate=" + birthdate +
                    ", gender=" + gender +
                    ", occupation='" + occupation + '\'' +
                    ", maritalStatus=" + maritalStatus +
                    ", phone=" + phone +
                    ", secondaryPhone=" + secondaryPhone +
                    ", emailAddress='" + emailAddress + '\'' +
                    ", employer='" + employer + '\'' +
                    ", employerPhone=" + employerPhone +
                    ", accountUri=" + accountUri +
                    ", signonId='" + signonId + '\'' +
                    ", accountProviderUri=" + accountProviderUri +
                    ", address=" + address +
                    ", billingAddress=" + billingAddress +
                    ", spouse=" + spouse +
                    ", roles=" + roles +
                    ", pharmacy=" + pharmacy +
                    ", medicalBusiness=" + medicalBusiness +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        /**
         * Appends the license number and date after everything the superclass writes, matching the
         * Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeString(this.licenseNumber);
            writeDate(this.licenseExpiration, dest);
        }

        public static final Parcelable.Creator<IPrescriber.Default> CREATOR = new Parcelable.Creator<IPrescriber.Default>()
        {
            @Override
            public IPrescriber.Default createFromParcel(Parcel source)
            {
                return new IPrescriber.Default(source);
            }

            @Override
            public IPrescriber.Default[] newArray(int size)
            {
                return new IPrescriber.Default[size];
            }
        };

        public static class CopyHelpers
        {
            /**
             * Returns the argument unchanged if it is already an IPrescriber.Default. Otherwise it
             * copies it, so a plain person gets null license fields.
             */
            public static IPrescriber.Default asDefault(IPerson instance)
            {
                if (instance == null)
                    return null;

                if (instance instanceof IPrescriber.Default)
                    return (IPrescriber.Default) instance;

                return copyOf(instance);
            }

            /**
             * Reads the entity through EntityBackedPrescriber's getters into a new Default; a null
             * entity gives null.
             */
            public static IPrescriber.Default copyOf(Entity entity)
            {
                if (entity == null)
                    return null;

                return copyOf(new EntityBackedPrescriber(entity));
            }

            public static IPrescriber.Default copyOf(IPerson other)
            {
                if (other == null)
                    return null;

                IPrescriber.Default instance = new IPrescriber.Default();
                // Overloads are chosen at compile time, so the cast is what selects
                // copyFrom(IPrescriber) and brings the license fields along. A plain IPerson goes
                // through the person-only copy.
                if (other instanceof IPrescriber)
                    instance.copyFrom((IPrescriber) other);
                else
                    instance.copyFrom(other);
                return instance;
            }

            /**
             * Returns a new Default holding only the source's URI; every other field keeps its
             * default value.
             */
            public static IPrescriber.Default withURIOnly(IPerson other)
            {
                if (other == null)
                    return null;

                return (IPrescriber.Default) new IPrescriber.Default().setURI(other.getURI());
            }
        }
    }
}
