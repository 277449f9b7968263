/*
 * Models the move of a patient encounter from one place to another: a transfer date, a reason, a
 * source and a target department, up to three source and three target location slots each paired
 * with a free-text detail, and the encounter being moved. The nested Default class keeps these
 * values in mutable fields, fills them from any other implementation through copyFrom, round-trips
 * them through an Android Parcel, and turns them into a REST Entity in toEntity. The Parcel
 * constructor and writeToParcel must handle the fields in the same order. CopyHelpers turns
 * arbitrary implementations into Default instances, and a shared comparator sorts transfers by
 * date with the newest first.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public interface IPatientEncounterLocationTransfer extends IModel {

    /**
     * Concrete, mutable implementation. Getters return the stored fields as they are, and setters
     * return this so that calls can be chained.
     */
    static class Default extends IModel.Default implements IPatientEncounterLocationTransfer {
        public Default() {
        }

        /**
         * super(in) reads the inherited fields first, which matches super.writeToParcel running
         * first on the write side. The reads after it follow writeToParcel field by field, so
         * adding, removing or reordering a field in one method must be mirrored in the other.
         * Otherwise every later read lands on the wrong bytes. The date and the enums go through
         * Utils helpers that must stay paired with Utils.writeParcelDate and
         * Utils.writeParcelEnum.
         */
        protected Default(Parcel in) {
            super(in);
            this.transferDate = Utils.readParcelDate(in);
            this.transferReason = in.readString();
            this.fromDepartment = in.readString();
            this.fromLocation1 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.fromLocation1Detail = in.readString();
            this.fromLocation2 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.fromLocation2Detail = in.readString();
            this.fromLocation3 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.fromLocation3Detail = in.readString();
            this.toDepartment = in.readString();
            this.toLocation1 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.toLocation1Detail = in.readString();
            this.toLocation2 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.toLocation2Detail = in.readString();
            this.toLocation3 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.toLocation3Detail = in.readString();
            // The class loader of IPatientEncounter.Default is passed so that Parcel can resolve
            // the concrete class recorded by writeParcelable.
            this.encounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
        }

        protected Date transferDate;
        protected String transferReason;
        protected String fromDepartment;
        /**
         * Each location slot is independent, and a null slot means unused. toEntity skips a null
         * slot together with its detail string, even if the detail is set.
         */
        protected EncounterLocation fromLocation1;
        protected String fromLocation1Detail;
        protected EncounterLocation fromLocation2;
        protected String fromLocation2Detail;
        protected EncounterLocation fromLocation3;
        protected String fromLocation3Detail;
        protected String toDepartment;
        protected EncounterLocation toLocation1;
        protected String toLocation1Detail;
        protected EncounterLocation toLocation2;
        protected String toLocation2Detail;
        protected EncounterLocation toLocation3;
        protected String toLocation3Detail;
        /**
         * Stored as the concrete Default type, so getEncounter here narrows the interface's
         * IPatientEncounter return type, and writeToParcel can write it as a Parcelable.
         */
        protected IPatientEncounter.Default encounter;

        /**
         * Copies the inherited state first, then every field through its setter. value must not be
         * null, because its getters are called directly; CopyHelpers.copyOf checks for null before
         * calling this. The strings, enums and the Date reference are assigned as they are, so
         * this object and value share the same mutable Date instance.
         */
        public void copyFrom(IPatientEncounterLocationTransfer value) {
            super.copyFrom(value);
            this.setTransferDate(value.getTransferDate());
            this.setTransferReason(value.getTransferReason());
            this.setFromDepartment(value.getFromDepartment());
            this.setFromLocation1(value.getFromLocation1());
            this.setFromLocation1Detail(value.getFromLocation1Detail());
            this.setFromLocation2(value.getFromLocation2());
            this.setFromLocation2Detail(value.getFromLocation2Detail());
            this.setFromLocation3(value.getFromLocation3());
            this.setFromLocation3Detail(value.getFromLocation3Detail());
            this.setToDepartment(value.getToDepartment());
            this.setToLocation1(value.getToLocation1());
            this.setToLocation1Detail(value.getToLocation1Detail());
            this.setToLocation2(value.getToLocation2());
            this.setToLocation2Detail(value.getToLocation2Detail());
            this.setToLocation3(value.getToLocation3());
            this.setToLocation3Detail(value.getToLocation3Detail());
            // The encounter goes through IPatientEncounter.Default.CopyHelpers.copyOf because
            // setEncounter accepts only the Default type, while value may return any
            // IPatientEncounter.
            this.setEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(value.getEncounter()));
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no special content flags to report.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields are written first and the order below defines the layout that the
            // Parcel constructor reads back.
            super.writeToParcel(dest, flags);
            Utils.writeParcelDate(this.transferDate, dest);
            dest.writeString(this.transferReason);
            dest.writeString(this.fromDepartment);
            Utils.writeParcelEnum(this.fromLocation1, dest);
            dest.writeString(this.fromLocation1Detail);
            Utils.writeParcelEnum(this.fromLocation2, dest);
            dest.writeString(this.fromLocation2Detail);
            Utils.writeParcelEnum(this.fromLocation3, dest);
            dest.writeString(this.fromLocation3Detail);
            dest.writeString(this.toDepartment);
            Utils.writeParcelEnum(this.toLocation1, dest);
            dest.writeString(this.toLocation1Detail);
            Utils.writeParcelEnum(this.toLocation2, dest);
            dest.writeString(this.toLocation2Detail);
            Utils.writeParcelEnum(this.toLocation3, dest);
            dest.writeString(this.toLocation3Detail);
            // Parcel.writeParcelable also records the class name, and a null encounter is written
            // as null, which readParcelable returns as null.
            dest.writeParcelable(this.encounter, flags);
        }

        @Override
        public Date getTransferDate() {
            return this.transferDate;
        }

        @Override
        public String getTransferReason() {
            return this.transferReason;
        }

        @Override
        public String getFromDepartment() {
            return this.fromDepartment;
        }

        @Override
        public EncounterLocation getFromLocation1() {
            return this.fromLocation1;
        }

        @Override
        public String getFromLocation1Detail() {
            return this.fromLocation1Detail;
        }

        @Override
        public EncounterLocation getFromLocation2() {
            return this.fromLocation2;
        }

        @Override
        public String getFromLocation2Detail() {
            return this.fromLocation2Detail;
        }

        @Override
        public EncounterLocation getFromLocation3() {
            return this.fromLocation3;
        }

        @Override
        public String getFromLocation3Detail() {
            return this.fromLocation3Detail;
        }

        @Override
        public String getToDepartment() {
            return this.toDepartment;
        }

        @Override
        public EncounterLocation getToLocation1() {
            return this.toLocation1;
        }

        @Override
        public String getToLocation1Detail() {
            return this.toLocation1Detail;
        }

        @Override
        public EncounterLocation getToLocation2() {
            return this.toLocation2;
        }

        @Override
        public String getToLocation2Detail() {
            return this.toLocation2Detail;
        }

        @Override
        public EncounterLocation getToLocation3() {
            return this.toLocation3;
        }

        @Override
        public String getToLocation3Detail() {
            return this.toLocation3Detail;
        }

        @Override
        public IPatientEncounter.Default getEncounter() {
            return this.encounter;
        }

        /**
         * Each setter returns this typed as Default, so the setters can be chained while the
         * object is built.
         */
        public IPatientEncounterLocationTransfer.Default setTransferDate(Date transferDate) {
            this.transferDate = transferDate;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setTransferReason(String transferReason) {
            this.transferReason = transferReason;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setFromDepartment(String fromDepartment) {
            this.fromDepartment = fromDepartment;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setFromLocation1(EncounterLocation fromLocation1) {
            this.fromLocation1 = fromLocation1;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setFromLocation1Detail(String fromLocation1Detail) {
            this.fromLocation1Detail = fromLocation1Detail;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setFromLocation2(EncounterLocation fromLocation2) {
            this.fromLocation2 = fromLocation2;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setFromLocation2Detail(String fromLocation2Detail) {
            this.fromLocation2Detail = fromLocation2Detail;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setFromLocation3(EncounterLocation fromLocation3) {
            this.fromLocation3 = fromLocation3;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setFromLocation3Detail(String fromLocation3Detail) {
            this.fromLocation3Detail = fromLocation3Detail;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setToDepartment(String toDepartment) {
            this.toDepartment = toDepartment;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setToLocation1(EncounterLocation toLocation1) {
            this.toLocation1 = toLocation1;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setToLocation1Detail(String toLocation1Detail) {
            this.toLocation1Detail = toLocation1Detail;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setToLocation2(EncounterLocation toLocation2) {
            this.toLocation2 = toLocation2;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setToLocation2Detail(String toLocation2Detail) {
            this.toLocation2Detail = toLocation2Detail;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setToLocation3(EncounterLocation toLocation3) {
            this.toLocation3 = toLocation3;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setToLocation3Detail(String toLocation3Detail) {
            this.toLocation3Detail = toLocation3Detail;
            return this;
        }

        public IPatientEncounterLocationTransfer.Default setEncounter(IPatientEncounter.Default encounter) {
            this.encounter = encounter;
            return this;
        }

        /**
         * Parcelable requires this static CREATOR. createFromParcel delegates to the protected
         * Parcel constructor, so the read order is defined in that single place.
         */
        public static final Parcelable.Creator<IPatientEncounterLocationTransfer.Default> CREATOR = new Parcelable.Creator<IPatientEncounterLocationTransfer.Default>() {
            @Override
            public IPatientEncounterLocationTransfer.Default createFromParcel(Parcel source) {
                return new IPatientEncounterLocationTransfer.Default(source);
            }

            @Override
            public IPatientEncounterLocationTransfer.Default[] newArray(int size) {
                return new IPatientEncounterLocationTransfer.Default[size];
            }
        };

        /**
         * transferReason and both departments go under the "cyrenix" namespace and are left out
         * when null. Transfer date and locations are added only when set.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient client, boolean includeClientUUID, boolean includeType, boolean includeDescription, boolean includeDates) {
            // Builds on the entity made by the base class with the same flags, so the inherited
            // properties are in place before any transfer data is added.
            Entity output = super.toEntity(client, includeClientUUID, includeType, includeDescription, includeDates)
                    .setDataForPropertyIfNotNull("cyrenix", "transferReason", this.getTransferReason())
                    .setDataForPropertyIfNotNull("cyrenix", "fromDepartment", this.getFromDepartment())
                    .setDataForPropertyIfNotNull("cyrenix", "toDepartment", this.getToDepartment());
            if (this.getTransferDate() != null) {
                // The date is sent as milliseconds since the epoch in decimal text. For example, a
                // Date one second after the epoch becomes "1000".
                output.setDataForProperty("transferDate", String.valueOf(this.getTransferDate().getTime()));
            }
            if (this.getFromLocation1() != null) {
                // Each non-null slot creates an object under fromLocation whose @id is the enum's
                // fullUri and whose disambiguatingDescription is that slot's detail, when the
                // detail is set. The slots are visited in the order 1, 2, 3. With slots 1 and 3
                // set and slot 2 null, objects are made for slot 1 and then slot 3, and any detail
                // in slot 2 is not sent.
                output.newObjectForProperty("fromLocation")
                        .setDataForProperty("@id", this.getFromLocation1().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", this.getFromLocation1Detail());
            }
            if (this.getFromLocation2() != null) {
                output.newObjectForProperty("fromLocation")
                        .setDataForProperty("@id", this.getFromLocation2().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", this.getFromLocation2Detail());
            }
            if (this.getFromLocation3() != null) {
                output.newObjectForProperty("fromLocation")
                        .setDataForProperty("@id", this.getFromLocation3().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", this.getFromLocation3Detail());
            }
            if (this.getToLocation1() != null) {
                // Target locations follow the same rule as the source locations above, under the
                // toLocation property.
                output.newObjectForProperty("toLocation")
                        .setDataForProperty("@id", this.getToLocation1().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", this.getToLocation1Detail());
            }
            if (this.getToLocation2() != null) {
                output.newObjectForProperty("toLocation")
                        .setDataForProperty("@id", this.getToLocation2().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", this.getToLocation2Detail());
            }
            if (this.getToLocation3() != null) {
                output.newObjectForProperty("toLocation")
                        .setDataForProperty("@id", this.getToLocation3().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", this.getToLocation3Detail());
            }
            // Unchecked cast: the caller's chosen T must match the Entity type that super.toEntity
            // actually produced.
            return (T) output;
        }

        public static class CopyHelpers {
            /**
             * Returns null for null input. A Default is returned as the same instance, not a copy,
             * so changes made to the result also change the argument. Any other implementation is
             * copied into a new Default.
             */
            public static IPatientEncounterLocationTransfer.Default asDefault(IPatientEncounterLocationTransfer value) {
                IPatientEncounterLocationTransfer.Default defaultVersion = null;
                if (value == null) {

                } else if (value instanceof IPatientEncounterLocationTransfer.Default) {
                    defaultVersion = (IPatientEncounterLocationTransfer.Default) value;
                } else {
                    defaultVersion = copyOf(value);
                }
                return defaultVersion;
            }

            /**
             * Unlike asDefault, this always allocates a new Default, even when value already is
             * one.
             */
            public static IPatientEncounterLocationTransfer.Default copyOf(IPatientEncounterLocationTransfer value) {
                if (value == null) {
                    return null;
                }
                IPatientEncounterLocationTransfer.Default newDefault = new IPatientEncounterLocationTransfer.Default();
                newDefault.copyFrom(value);
                return newDefault;
            }

            /**
             * A null list gives null and an empty list gives an empty list. Order and size are
             * kept, and null elements come back as null entries, because copyOf returns null for
             * them.
             */
            public static List<IPatientEncounterLocationTransfer.Default> copiesOf(List<? extends IPatientEncounterLocationTransfer> inputList) {
                List<IPatientEncounterLocationTransfer.Default> outputList = null;
                if (inputList != null) {
                    outputList = new ArrayList<>(inputList.size());
                    for (IPatientEncounterLocationTransfer i : inputList) {
                        outputList.add(CopyHelpers.copyOf(i));
                    }
                }
                return outputList;
            }
        }

        @Override
        public String toString() {
            // Also prints the inherited uri, clientUUID, ETag, canUpdate and canDelete fields,
            // which are read directly from the base class.
            return "Default{" +
                    "transferDate=" + transferDate +
                    ", transferReason='" + transferReason + '\'' +
                    ", fromDepartment='" + fromDepartment + '\'' +
                    ", fromLocation1=" + fromLocation1 +
                    ", fromLocation1Detail='" + fromLocation1Detail + '\'' +
                    ", fromLocation2=" + fromLocation2 +
                    ", fromLocation2Detail='" + fromLocation2Detail + '\'' +
                    ", fromLocation3=" + fromLocation3 +
                    ", fromLocation3Detail='" + fromLocation3Detail + '\'' +
                    ", toDepartment='" + toDepartment + '\'' +
                    ", toLocation1=" + toLocation1 +
                    ", toLocation1Detail='" + toLocation1Detail + '\'' +
                    ", toLocation2=" + toLocation2 +
                    ", toLocation2Detail='" + toLocation2Detail + '\'' +
                    ", toLocation3=" + toLocation3 +
                    ", toLocation3Detail='" + toLocation3Detail + '\'' +
                    ", encounter=" + encounter +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }
    }

    Date getTransferDate();

    String getTransferReason();

    String getFromDepartment();

    EncounterLocation getFromLocation1();

    String getFromLocation1Detail();

    EncounterLocation getFromLocation2();

    String getFromLocation2Detail();

    EncounterLocation getFromLocation3();

    String getFromLocation3Detail();

    String getToDepartment();

    EncounterLocation getToLocation1();

    String getToLocation1Detail();

    EncounterLocation getToLocation2();

    String getToLocation2Detail();

    EncounterLocation getToLocation3();

    String getToLocation3Detail();

    /**
     * Declared with the interface type, and Default narrows it to IPatientEncounter.Default.
     */
    IPatientEncounter getEncounter();

    /**
     * Interface fields are implicitly public, static and final, so this one stateless instance is
     * shared by every caller.
     */
    static Comparator<IPatientEncounterLocationTransfer> COMPARATOR_SORTBYTRANSFERDATEDESC = new Comparator<IPatientEncounterLocationTransfer>() {
        @Override
        public int compare(IPatientEncounterLocationTransfer lhs, IPatientEncounterLocationTransfer rhs) {
            // Comparing rhs to lhs reverses the natural order. For example, with lhs at 100 ms and
            // rhs at 200 ms, the result is positive, so rhs sorts first and the later date leads.
            // Both transfer dates must be non-null, or the call throws NullPointerException.
            return rhs.getTransferDate().compareTo(lhs.getTransferDate());
        }
    };
}
