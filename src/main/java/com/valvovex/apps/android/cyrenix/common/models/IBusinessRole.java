/*
 * Links a person's role to the medical business it is held at, as an interface with a mutable
 * Default implementation. Default moves through Parcels with the role enum first and the business
 * second; the Parcel constructor and writeToParcel must keep that order. It can copy itself from
 * any IBusinessRole and can build a REST Entity. CopyHelpers produce Default instances from
 * interface values, raw Entities and iterables, and return null for null input.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedBusinessRole;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.List;

public interface IBusinessRole extends Parcelable {

    IPerson.Role getRole();
    IMedicalBusiness getMedicalBusiness();
    Entity toEntity(final APIClient client);

    public static class Default implements IBusinessRole {

        public Default() {}

        /**
         * Reads the role through the enum helper and then the business parcelable, mirroring
         * writeToParcel.
         */
        protected Default(final Parcel in) {
            this.role = Utils.readParcelEnum(in, IPerson.Role.class);
            this.medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
        }

        /**
         * Calls getRole on b directly, so a null b throws NullPointerException.
         */
        public void copyFrom(final IBusinessRole b) {
            this.setRole(b.getRole());
            // The business goes through IMedicalBusiness.Default.CopyHelpers.copyOf because the
            // field needs a Default while the source getter returns only the interface.
            this.setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf(b.getMedicalBusiness()));
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            Utils.writeParcelEnum(this.role, out);
            out.writeParcelable(this.medicalBusiness, flags);
        }

        protected IPerson.Role role;
        @Override public IPerson.Role getRole() { return this.role; }
        public IBusinessRole.Default setRole(final IPerson.Role role) { this.role = role; return this; }

        protected IMedicalBusiness.Default medicalBusiness;
        @Override public IMedicalBusiness.Default getMedicalBusiness() { return this.medicalBusiness; }
        public IBusinessRole.Default setMedicalBusiness(final IMedicalBusiness.Default medicalBusiness) { this.medicalBusiness = medicalBusiness; return this; }

        @Override
        public Entity toEntity(final APIClient client) {
            final Entity e = client.newEntity();
            // The role is stored as its compactUri in the "cyrenix" namespace; a null role or
            // business is left out of the entity.
            if(this.role != null) e.addDataForProperty("cyrenix", "role", this.role.compactUri);
            // The business is nested as a child entity built by the same client.
            if(this.medicalBusiness != null) e.addObjectForProperty("cyrenix", "roleOrganization", this.medicalBusiness.toEntity(client));
            return e;
        }

        public static class CopyHelpers {

            public static IBusinessRole.Default copyOf(final IBusinessRole entity) {
                if(entity == null) return null;
                IBusinessRole.Default copy = new IBusinessRole.Default();
                copy.copyFrom(entity);
                return copy;
            }
            /**
             * Wraps the raw Entity in an EntityBackedBusinessRole so its data can be read through
             * the interface, then copies it into a standalone Default.
             */
            public static IBusinessRole.Default copyOf(final Entity entity) {
                if(entity == null) return null;
                final EntityBackedBusinessRole ebac = new EntityBackedBusinessRole(entity);
                return copyOf(ebac);
            }
            /**
             * Returns null for a null iterable and an empty list for an empty one. A null element
             * becomes a null entry, because copyOf returns null for it.
             */
            public static List<IBusinessRole.Default> copiesOf(final Iterable<? extends IBusinessRole> entities) {
                if(entities == null) return null;
                final List<IBusinessRole.Default> newOnes = new ArrayList<IBusinessRole.Default>();
                for(final IBusinessRole en : entities) newOnes.add(copyOf(en));
                return newOnes;
            }
        }

        @Override
        public String toString() {
            return "Default{" +
                    "role=" + role +
                    ", medicalBusiness=" + medicalBusiness +
                    '}';
        }

        public static final Parcelable.Creator<Default> CREATOR = new Parcelable.Creator<Default>() {
            public Default createFromParcel(Parcel in) { return new Default(in); }
            public Default[] newArray(int size) { return new Default[size]; }
        };
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
