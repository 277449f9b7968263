/*
 * Defines a patient-account model as an interface plus a mutable Default implementation. A Default
 * can be filled from another model or from a REST Entity, passed between Android components as a
 * Parcelable, and turned back into an Entity for the API client. The CopyHelpers feed data in
 * through copyFrom, which reads each getter of the source and routes nested models through their
 * own CopyHelpers. The Parcel constructor and writeToParcel must keep one shared field order.
 * toEntity writes a chosen subset of fields back out, gated by the reference, detail, children and
 * image-content flags, and RxFunctions adapt some getters and URI-based equality to RxJava
 * operators over Guava Optionals.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Read side of a patient account: record identifiers, the linked patient and medical business,
 * three thumbnail slots, encounter, appointment and referral lists, and a create and a read
 * permission flag per area.
 */
public interface IPatientAccount extends IModel {
    String getRecordNumber();
    String getIPDRecordNumber();
    Date getDateCreated();
    /**
     * Boxed Boolean, so it can be null; in Default, toEntity passes null on to
     * setDataForPropertyIfNotNull rather than writing false.
     */
    Boolean getIsNewAccount();
    <T extends IPatient> T getPatient();
    boolean hasPatient();
    /**
     * In Default this prefers the URI of the loaded patient and falls back to a separately stored
     * URI, so it can be non-null even when hasPatient returns false.
     */
    Uri getPatientURI();

    /**
     * In Default each slot's setter stamps the image with that slot's type URI, so the returned
     * image's type matches the slot it was read from when it was assigned through a setter.
     */
    IImage getLargeThumbnail();
    IImage getMediumThumbnail();
    IImage getSmallThumbnail();

    IMedicalBusiness getMedicalBusiness();

    Uri getMedicalBusinessUri();
    IPatientEncounter getActiveEncounter();
    MonetaryAmount getInvoiceBalance();
    /**
     * Boxed Integer, so null is possible and is carried through the Parcel by the Utils integer
     * helpers instead of a plain int.
     */
    Integer getUnreadMessageCount();

    List<? extends IPatientEncounter> getEncounters();
    List<? extends IScheduledPatientEncounter> getAppointments();
    List<? extends IReferral> getReferrals();

    /**
     * Create permissions per area; in Default these are primitive booleans, so an account that was
     * never given them reports false for each area.
     */
    boolean isCanCreateEncounters();
    boolean isCanCreateAppointments();
    boolean isCanCreatePrescriptions();
    boolean isCanCreateInvoices();
    boolean isCanCreateDocuments();
    boolean isCanCreateMessages();
    boolean isCanCreateNDHMPatientRecordsConsents();

    /**
     * Read permissions per area, with the same false default in Default as the create flags.
     */
    boolean isCanReadEncounters();
    boolean isCanReadAppointments();
    boolean isCanReadPrescriptions();
    boolean isCanReadInvoices();
    boolean isCanReadDocuments();
    boolean isCanReadMessages();
    boolean isCanReadNDHMPatientRecordsConsents();

    /**
     * Mutable, chainable implementation whose setters return this; it is the form that travels in
     * Parcels and is converted to an Entity by toEntity.
     */
    public static class Default extends IModel.Default implements IPatientAccount {
        public static class CopyHelpers {
            /**
             * Returns the same instance, not a copy, when the input is already a Default, so
             * changes made through the result also change the caller's object; any other
             * implementation is copied.
             */
            public static IPatientAccount.Default asDefault(final IPatientAccount model_) {
                if (model_ == null) return null;
                if (model_ instanceof IPatientAccount.Default) return ((IPatientAccount.Default) model_);
                return copyOf(model_);
            }

            /**
             * Wraps the entity in EntityBackedPatientAccount and copies through that wrapper's
             * getters, so an entity is filled by the same copyFrom path as any other model.
             */
            public static IPatientAccount.Default copyOf(final Entity entity) {
                if (entity == null) return null;

                final EntityBackedPatientAccount impl = new EntityBackedPatientAccount(entity);

                return copyOf(impl);
            }

            public static IPatientAccount.Default copyOf(final IPatientAccount model_) {
                if (model_ == null) return null;
                final IPatientAccount.Default output_ = new IPatientAccount.Default();
                output_.copyFrom(model_);
                return output_;
            }

            /**
             * Keeps size and order; a null list gives null, and a null element becomes a null
             * entry because copyOf returns null for it.
             */
            public static List<IPatientAccount.Default> copiesOf(List<? extends IPatientAccount> models_) {
                if (models_ == null) return null;
                final List<IPatientAccount.Default> output_ = new ArrayList<>(models_.size());
                for (final IPatientAccount model_ : models_) output_.add(copyOf(model_));
                return output_;
            }

            /**
             * Builds a bare Default holding only the source's URI, with every other field left at
             * its default; the cast is needed because setURI comes from IModel.Default.
             */
            public static IPatientAccount.Default withURIOnly(final IPatientAccount model_) {
                if (model_ == null) return null;
                return (IPatientAccount.Default) new IPatientAccount.Default().setURI(model_.getURI());
            }
        }

        protected String recordNumber;
        protected String ipdRecordNumber;
        protected Date dateCreated;
        protected Boolean isNewAccount;
        /**
         * Loaded patient model; assigning it through setPatient also overwrites patientUri with
         * the patient's own uri.
         */
        protected IPatient.Default patient;
        /**
         * Standalone patient URI, used by getPatientURI only when patient is null or has no URI,
         * and used by toEntity only when patient is null.
         */
        protected Uri patientUri;
        /**
         * Thumbnail slots; the setters stamp each with its slot type, but the Parcel constructor
         * assigns them directly, so values read from a Parcel keep whatever type they were written
         * with.
         */
        protected IImage.Default largeThumbnail;
        protected IImage.Default mediumThumbnail;
        protected IImage.Default smallThumbnail;
        /**
         * Held apart from medicalBusinessUri: setting one never updates the other, and toEntity
         * reads only the URI.
         */
        protected IMedicalBusiness.Default medicalBusiness;
        protected Uri medicalBusinessUri;
        protected IPatientEncounter.Default activeEncounter;
        protected MonetaryAmount invoiceBalance;
        protected Integer unreadMessageCount;

        /**
         * May be null; the getters hand back these lists themselves, so a caller that changes a
         * returned list changes this account.
         */
        protected List<IPatientEncounter.Default> encounters;
        protected List<IScheduledPatientEncounter.Default> appointments;
        protected List<IReferral.Default> referrals;

        /**
         * Permission flags start false and are set only through their setters, copyFrom or the
         * Parcel constructor.
         */
        protected boolean canCreateEncounters;
        protected boolean canCreateAppointments;
        protected boolean canCreatePrescriptions;
        protected boolean canCreateInvoices;
        protected boolean canCreateDocuments;
        protected boolean canCreateMessages;
        protected boolean canCreateNDHMPatientRecordsConsents;

        protected boolean canReadEncounters;
        protected boolean canReadAppointments;
        protected boolean canReadPrescriptions;
        protected boolean canReadInvoices;
        protected boolean canReadDocuments;
        protected boolean canReadMessages;
        protected boolean canReadNDHMPatientRecordsConsents;


        /**
         * Reads each getter of the source and stores deep copies of nested models through their
         * CopyHelpers, while strings, dates, URIs, the MonetaryAmount and the count are stored as
         * the references the getters return.
         */
        public void copyFrom(final IPatientAccount model_) {
            super.copyFrom(model_);
            setRecordNumber(model_.getRecordNumber());
            setIPDRecordNumber(model_.getIPDRecordNumber());
            setDateCreated(model_.getDateCreated());
            setIsNewAccount(model_.getIsNewAccount());
            // The cast fixes getPatient's type parameter so that the IPatient overload of copyOf
            // is chosen.
            setPatient(IPatient.Default.CopyHelpers.copyOf((IPatient) model_.getPatient()));
            // Must run after setPatient: setPatient overwrites patientUri with the copied
            // patient's uri or with null, and this line restores the source's getPatientURI value,
            // e.g. a source with no patient but a URI keeps that URI instead of losing it.
            setPatientURI(model_.getPatientURI());
            // The thumbnail setters re-stamp the slot type, so a copied image whose type differs
            // from its slot is copied a second time inside the setter.
            setLargeThumbnail(IImage.Default.CopyHelpers.copyOf(model_.getLargeThumbnail()));
            setMediumThumbnail(IImage.Default.CopyHelpers.copyOf(model_.getMediumThumbnail()));
            setSmallThumbnail(IImage.Default.CopyHelpers.copyOf(model_.getSmallThumbnail()));
            setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf(model_.getMedicalBusiness()));
            setMedicalBusinessURI(model_.getMedicalBusinessUri());
            setActiveEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(model_.getActiveEncounter()));
            setInvoiceBalance(model_.getInvoiceBalance());
            setUnreadMessageCount(model_.getUnreadMessageCount());
            setAppointments(IScheduledPatientEncounter.Default.CopyHelpers.copiesOf(model_.getAppointments()));
            setReferrals(IReferral.Default.CopyHelpers.copiesOf(model_.getReferrals()));
            // Permission flags are carried over one for one in both groups.
            setCanCreateEncounters(model_.isCanCreateEncounters());
            setCanCreateAppointments(model_.isCanCreateAppointments());
            setCanCreatePrescriptions(model_.isCanCreatePrescriptions());
            setCanCreateInvoices(model_.isCanCreateInvoices());
            setCanCreateDocuments(model_.isCanCreateDocuments());
            setCanCreateMessages(model_.isCanCreateMessages());
            setCanCreateNDHMPatientRecordsConsents(model_.isCanCreateNDHMPatientRecordsConsents());
            setCanReadEncounters(model_.isCanReadEncounters());
            setCanReadAppointments(model_.isCanReadAppointments());
            setCanReadPrescriptions(model_.isCanReadPrescriptions());
            setCanReadInvoices(model_.isCanReadInvoices());
            setCanReadDocuments(model_.isCanReadDocuments());
            setCanReadMessages(model_.isCanReadMessages());
            setCanReadNDHMPatientRecordsConsents(model_.isCanReadNDHMPatientRecordsConsents());
        }

        /**
         * Reads in exactly the order writeToParcel writes, after super(in) has consumed the base
         * fields; adding, removing or reordering a field on one side but not the other shifts
         * every later read.
         */
        protected Default(final Parcel in) {
            super(in);
            recordNumber = in.readString();
            ipdRecordNumber = in.readString();
            // The Date, Boolean and Integer wrappers use the Utils read helpers that pair with the
            // Utils write helpers in writeToParcel.
            dateCreated = Utils.readParcelDate(in);
            isNewAccount = Utils.readParcelBoolean(in);
            // readParcelable returns null where writeParcelable wrote null, so each nested model
            // and URI may come back null.
            patient = in.readParcelable(IPatient.Default.class.getClassLoader());
            patientUri = in.readParcelable(Uri.class.getClassLoader());
            largeThumbnail = in.readParcelable(IImage.Default.class.getClassLoader());
            mediumThumbnail = in.readParcelable(IImage.Default.class.getClassLoader());
            smallThumbnail = in.readParcelable(IImage.Default.class.getClassLoader());
            medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
            medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
            activeEncounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            invoiceBalance = in.readParcelable(MonetaryAmount.class.getClassLoader());
            unreadMessageCount = Utils.readParcelInteger(in);
            // createTypedArrayList rebuilds each list element by element with the element type's
            // CREATOR, and returns null where writeTypedList was given null.
            encounters = in.createTypedArrayList(IPatientEncounter.Default.CREATOR);
            appointments = in.createTypedArrayList(IScheduledPatientEncounter.Default.CREATOR);
            referrals = in.createTypedArrayList(IReferral.Default.CREATOR);

            // Each boolean travels as one byte: 1 reads as true and any other value reads as
            // false.
            canCreateEncounters = in.readByte() == 1;
            canCreateAppointments = in.readByte() == 1;
            canCreatePrescriptions = in.readByte() == 1;
            canCreateInvoices = in.readByte() == 1;
            canCreateDocuments = in.readByte() == 1;
            canCreateMessages = in.readByte() == 1;
            canCreateNDHMPatientRecordsConsents = in.readByte() == 1;

            canReadEncounters = in.readByte() == 1;
            canReadAppointments = in.readByte() == 1;
            canReadPrescriptions = in.readByte() == 1;
            canReadInvoices = in.readByte() == 1;
            canReadDocuments = in.readByte() == 1;
            canReadMessages = in.readByte() == 1;
            canReadNDHMPatientRecordsConsents = in.readByte() == 1;
        }

        /**
         * Leaves every reference field null and every permission flag false.
         */
        public Default() {
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags_) {
            // The base class writes first, mirroring super(in) in the Parcel constructor, so the
            // base fields sit at the front of the Parcel.
            super.writeToParcel(dest, flags_);
            dest.writeString(recordNumber);
            dest.writeString(ipdRecordNumber);
            Utils.writeParcelDate(dateCreated, dest);
            Utils.writeParcelBoolean(isNewAccount, dest);
            dest.writeParcelable(patient, flags_);
            dest.writeParcelable(patientUri, flags_);
            dest.writeParcelable(largeThumbnail, flags_);
            dest.writeParcelable(mediumThumbnail, flags_);
            dest.writeParcelable(smallThumbnail, flags_);
            dest.writeParcelable(medicalBusiness, flags_);
            dest.writeParcelable(medicalBusinessUri, flags_);
            dest.writeParcelable(activeEncounter, flags_);
            dest.writeParcelable(invoiceBalance, flags_);
            // Written through the Utils helper so the boxed value pairs with
            // Utils.readParcelInteger on the read side.
            Utils.writeParcelInteger(unreadMessageCount, dest);
            dest.writeTypedList(encounters);
            dest.writeTypedList(appointments);
            dest.writeTypedList(referrals);

            // true is written as 1 and false as 0, matching the == 1 test in the Parcel
            // constructor; the flag order here must match the read order there.
            dest.writeByte((byte) (canCreateEncounters ? 1 : 0));
            dest.writeByte((byte) (canCreateAppointments ? 1 : 0));
            dest.writeByte((byte) (canCreatePrescriptions ? 1 : 0));
            dest.writeByte((byte) (canCreateInvoices ? 1 : 0));
            dest.writeByte((byte) (canCreateDocuments ? 1 : 0));
            dest.writeByte((byte) (canCreateMessages ? 1 : 0));
            dest.writeByte((byte) (canCreateNDHMPatientRecordsConsents ? 1 : 0));

            dest.writeByte((byte) (canReadEncounters ? 1 : 0));
            dest.writeByte((byte) (canReadAppointments ? 1 : 0));
            dest.writeByte((byte) (canReadPrescriptions ? 1 : 0));
            dest.writeByte((byte) (canReadInvoices ? 1 : 0));
            dest.writeByte((byte) (canReadDocuments ? 1 : 0));
            dest.writeByte((byte) (canReadMessages ? 1 : 0));
            dest.writeByte((byte) (canReadNDHMPatientRecordsConsents ? 1 : 0));
        }

        /**
         * Android uses this to rebuild a Default from a Parcel; it delegates to the protected
         * Parcel constructor and sizes arrays for bulk reads.
         */
        public static final Parcelable.Creator<IPatientAccount.Default> CREATOR = new Parcelable.Creator<IPatientAccount.Default>() {
            @Override
            public IPatientAccount.Default createFromParcel(Parcel in) {
                return new IPatientAccount.Default(in);
            }

            @Override
            public IPatientAccount.Default[] newArray(int size) {
                return new IPatientAccount.Default[size];
            }
        };

        /**
         * Returns this for chaining. When Utils.isEmptyList reports the current list empty, a new
         * ArrayList replaces it before the add, so a list given to setAppointments is appended to
         * only if it already holds elements; a null appointment is added as is.
         */
        public IPatientAccount.Default addAppointment(final IScheduledPatientEncounter.Default appointment_){
            if (Utils.isEmptyList(appointments)){
                appointments = new ArrayList<>();
            }
            appointments.add(appointment_);
            return this;
        }

        @Override
        public Date getDateCreated() {
            return dateCreated;
        }

        @Override
        public String getRecordNumber() {
            return recordNumber;
        }

        @Override
        public String getIPDRecordNumber() { return ipdRecordNumber; }

        @Override
        public Boolean getIsNewAccount() { return isNewAccount; }

        @Override
        public <T extends IPatient> T getPatient() {
            return (T)patient;
        }

        @Override
        public boolean hasPatient() {
            return patient != null;
        }

        @Override
        public IImage.Default getLargeThumbnail() {
            return largeThumbnail;
        }

        @Override
        public IImage.Default getMediumThumbnail() {
            return mediumThumbnail;
        }

        @Override
        public IImage.Default getSmallThumbnail() {
            return smallThumbnail;
        }

        @Override
        public IMedicalBusiness.Default getMedicalBusiness() {
            return medicalBusiness;
        }

        @Override
        public Uri getMedicalBusinessUri() {
            return medicalBusinessUri;
        }

        @Override
        public IPatientEncounter getActiveEncounter() {
            return activeEncounter;
        }

        @Override
        public MonetaryAmount getInvoiceBalance() {
            return invoiceBalance;
        }

        @Override
        public Integer getUnreadMessageCount() {
            return unreadMessageCount;
        }

        @Override
        public List<IPatientEncounter.Default> getEncounters() {
            return encounters;
        }

        @Override
        public List<IScheduledPatientEncounter.Default> getAppointments() {
            return appointments;
        }

        @Override
        public List<IReferral.Default> getReferrals() {
            return referrals;
        }

        @Override
        public Uri getPatientURI() {
            if (patient != null && patient.getURI() != null) {
                return patient.getURI();
            }
            return patientUri;
        }

        @Override
        public boolean isCanCreateEncounters() {
            return canCreateEncounters;
        }

        @Override
        public boolean isCanCreateAppointments() {
            return canCreateAppointments;
        }

        @Override
        public boolean isCanCreatePrescriptions() {
            return canCreatePrescriptions;
        }

        @Override
        public boolean isCanCreateInvoices() {
            return canCreateInvoices;
        }

        @Override
        public boolean isCanCreateDocuments() {
            return canCreateDocuments;
        }

        @Override
        public boolean isCanCreateMessages() {
            return canCreateMessages;
        }

        @Override
        public boolean isCanCreateNDHMPatientRecordsConsents() {
            return canCreateNDHMPatientRecordsConsents;
        }

        @Override
        public boolean isCanReadEncounters() {
            return canReadEncounters;
        }

        @Override
        public boolean isCanReadAppointments() {
            return canReadAppointments;
        }

        @Override
        public boolean isCanReadPrescriptions() {
            return canReadPrescriptions;
        }

        @Override
        public boolean isCanReadInvoices() {
            return canReadInvoices;
        }

        @Override
        public boolean isCanReadDocuments() {
            return canReadDocuments;
        }

        @Override
        public boolean isCanReadMessages() {
            return canReadMessages;
        }

        @Override
        public boolean isCanReadNDHMPatientRecordsConsents() {
            return canReadNDHMPatientRecordsConsents;
        }

        public IPatientAccount.Default setRecordNumber(final String recordNumber) {
            this.recordNumber = recordNumber;
            return this;
        }

        public IPatientAccount.Default setIPDRecordNumber(final String ipdRecordNumber) {
            this.ipdRecordNumber = ipdRecordNumber;
            return this;
        }

        public IPatientAccount.Default setDateCreated(final Date dateCreated) {
            this.dateCreated = dateCreated;
            return this;
        }

        public IPatientAccount.Default setIsNewAccount(final Boolean isNewAccount) {
            this.isNewAccount = isNewAccount;
            return this;
        }

        /**
         * Reads patient.uri directly; a null patient clears patientUri too, so call setPatientURI
         * afterwards to keep a standalone URI.
         */
        public IPatientAccount.Default setPatient(final IPatient.Default patient) {
            this.patient = patient;
            if (patient != null) {
                setPatientURI(patient.uri);
            } else {
                setPatientURI(null);
            }
            return this;
        }

        public IPatientAccount.Default setPatientURI(final Uri patientUri) {
            this.patientUri = patientUri;
            return this;
        }

        /**
         * A non-null image whose type is null or differs from the large-thumbnail type URI is
         * copied and the copy gets that type, leaving the caller's object unchanged; an image
         * already of that type is stored as passed, and null is stored as null. Example: an image
         * typed as a medium thumbnail passed here is stored as a large-typed copy.
         */
        public IPatientAccount.Default setLargeThumbnail(IImage.Default largeThumbnail_) {
            // The comparison is made on the string form of the type Uri, so two Uri objects with
            // equal text count as the same type.
            if (largeThumbnail_ != null && (largeThumbnail_.getType() == null || !largeThumbnail_.getType().toString().equals("http://cyrenix.com/vocab#LargeThumbnail"))){
                largeThumbnail_ = IImage.Default.CopyHelpers.copyOf(largeThumbnail_).setType(Uri.parse("http://cyrenix.com/vocab#LargeThumbnail"));
            }
            this.largeThumbnail = largeThumbnail_;
            return this;
        }

        /**
         * Same rule as setLargeThumbnail, applied with the medium-thumbnail type URI.
         */
        public IPatientAccount.Default setMediumThumbnail(IImage.Default mediumThumbnail_) {
            if (mediumThumbnail_ != null && (mediumThumbnail_.getType() == null || !mediumThumbnail_.getType().toString().equals("http://cyrenix.com/vocab#MediumThumbnail"))){
                mediumThumbnail_ = IImage.Default.CopyHelpers.copyOf(mediumThumbnail_).setType(Uri.parse("http://cyrenix.com/vocab#MediumThumbnail"));
            }
            this.mediumThumbnail = mediumThumbnail_;
            return this;
        }

        /**
         * Same rule as setLargeThumbnail, applied with the small-thumbnail type URI.
         */
        public IPatientAccount.Default setSmallThumbnail(IImage.Default smallThumbnail_) {
            if (smallThumbnail_ != null && (smallThumbnail_.getType() == null || !smallThumbnail_.getType().toString().equals("http://cyrenix.com/vocab#SmallThumbnail"))){
                smallThumbnail_ = IImage.Default.CopyHelpers.copyOf(smallThumbnail_).setType(Uri.parse("http://cyrenix.com/vocab#SmallThumbnail"));
            }
            this.smallThumbnail = smallThumbnail_;
            return this;
        }

        /**
         * Does not touch medicalBusinessUri; callers that want toEntity to send the business must
         * also call setMedicalBusinessURI.
         */
        public IPatientAccount.Default setMedicalBusiness(final IMedicalBusiness.Default medicalBusiness) {
            this.medicalBusiness = medicalBusiness;
            return this;
        }

        public IPatientAccount.Default setMedicalBusinessURI(final Uri medicalBusinessUri) {
            this.medicalBusinessUri = medicalBusinessUri;
            return this;
        }

        public IPatientAccount.Default setActiveEncounter(final IPatientEncounter.Default activeEncounter) {
            this.activeEncounter = activeEncounter;
            return this;
        }

        public IPatientAccount.Default setInvoiceBalance(final MonetaryAmount invoiceBalance) {
            this.invoiceBalance = invoiceBalance;
            return this;
        }

        public IPatientAccount.Default setUnreadMessageCount(final Integer unreadMessageCount) {
            this.unreadMessageCount = unreadMessageCount;
            return this;
        }

        /**
         * Stores the given list itself, not a copy, so later changes to it show through
         * getEncounters.
         */
        public IPatientAccount.Default setEncounters(final List<IPatientEncounter.Default> encounters) {
            this.encounters = encounters;
            return this;
        }

        /**
         * Stores the given list itself; addAppointment may later replace it with a fresh list if
         * it is empty.
         */
        public IPatientAccount.Default setAppointments(final List<IScheduledPatientEncounter.Default> appointments) {
            this.appointments = appointments;
            return this;
        }

        public IPatientAccount.Default setReferrals(final List<IReferral.Default> referrals) {
            this.referrals = referrals;
            return this;
        }

        public IPatientAccount.Default setCanCreateEncounters(final boolean canCreateEncounters) {
            this.canCreateEncounters = canCreateEncounters;
            return this;
        }

        public IPatientAccount.Default setCanCreateAppointments(final boolean canCreateAppointments) {
            this.canCreateAppointments = canCreateAppointments;
            return this;
        }

        public IPatientAccount.Default setCanCreatePrescriptions(final boolean canCreatePrescriptions) {
            this.canCreatePrescriptions = canCreatePrescriptions;
            return this;
        }

        public IPatientAccount.Default setCanCreateInvoices(final boolean canCreateInvoices) {
            this.canCreateInvoices = canCreateInvoices;
            return this;
        }

        public IPatientAccount.Default setCanCreateDocuments(final boolean canCreateDocuments) {
            this.canCreateDocuments = canCreateDocuments;
            return this;
        }

        public IPatientAccount.Default setCanCreateMessages(final boolean canCreateMessages) {
            this.canCreateMessages = canCreateMessages;
            return this;
        }

        public IPatientAccount.Default setCanCreateNDHMPatientRecordsConsents(final boolean canCreateNDHMPatientRecordsConsents) {
            this.canCreateNDHMPatientRecordsConsents = canCreateNDHMPatientRecordsConsents;
            return this;
        }

        public IPatientAccount.Default setCanReadAppointments(final boolean canReadAppointments) {
            this.canReadAppointments = canReadAppointments;
            return this;
        }

        public IPatientAccount.Default setCanReadEncounters(final boolean canReadEncounters) {
            this.canReadEncounters = canReadEncounters;
            return this;
        }

        public IPatientAccount.Default setCanReadPrescriptions(final boolean canReadPrescriptions) {
            this.canReadPrescriptions = canReadPrescriptions;
            return this;
        }

        public IPatientAccount.Default setCanReadInvoices(final boolean canReadInvoices) {
            this.canReadInvoices = canReadInvoices;
            return this;
        }

        public IPatientAccount.Default setCanReadDocuments(final boolean canReadDocuments) {
            this.canReadDocuments = canReadDocuments;
            return this;
        }

        public IPatientAccount.Default setCanReadMessages(final boolean canReadMessages) {
            this.canReadMessages = canReadMessages;
            return this;
        }

        public IPatientAccount.Default setCanReadNDHMPatientRecordsConsents(final boolean canReadNDHMPatientRecordsConsents) {
            this.canReadNDHMPatientRecordsConsents = canReadNDHMPatientRecordsConsents;
            return this;
        }

        @Override
        protected <T extends Entity> T toEntity(final APIClient client_, final boolean withReferences_, final boolean withDetails_, final boolean withChildren_, final boolean withImageContent_){
            // isNewAccount is sent as the text true or false; a null value passes null on to
            // setDataForPropertyIfNotNull.
            final Entity entity = super.toEntity(client_, withReferences_, withDetails_, withChildren_, withImageContent_).
                    setDataForPropertyIfNotNull("cyrenix", "recordNumber", getRecordNumber()).
                    setDataForPropertyIfNotNull("cyrenix", "ipdRecordNumber", getIPDRecordNumber()).
                    setDataForPropertyIfNotNull("cyrenix", "isNewAccount", isNewAccount != null ? String.valueOf(isNewAccount) : null);
            // dateCreated is sent as epoch milliseconds in text under a property name with no
            // cyrenix prefix, e.g. a Date at 1500 ms becomes 1500.
            if (dateCreated != null) {
                entity.setDataForProperty("dateCreated", String.valueOf(dateCreated.getTime()));
            }
            // Any one of references, details or image content sends the large thumbnail with the
            // caller's flags; without image content the medium and small thumbnails are never
            // added. The large, medium and small thumbnails are each added under the same image
            // property.
            if (withReferences_ || withDetails_ || withImageContent_) {
                if (getLargeThumbnail() != null) {
                    entity.addObjectForProperty("image", getLargeThumbnail().toEntity(client_, withReferences_, withDetails_, withChildren_, withImageContent_));
                }
                if (withImageContent_) {
                    // Medium and small thumbnails are only sent when they carry image content
                    if (getMediumThumbnail() != null && getMediumThumbnail().getContent() != null) {
                        // These are converted with only image content requested, and references,
                        // details and children switched off.
                        entity.addObjectForProperty("image", getMediumThumbnail().toEntity(client_, false, false, false, true));
                    }
                    if (getSmallThumbnail() != null && getSmallThumbnail().getContent() != null) {
                        entity.addObjectForProperty("image", getSmallThumbnail().toEntity(client_, false, false, false, true));
                    }
                }
            }

            // A loaded patient is sent as its own entity; otherwise a bare resource is built from
            // patientUri. This reads the field, not getPatientURI, so a loaded patient whose URI
            // is null still goes out as a full entity.
            if (hasPatient()) {
                entity.addObjectForProperty("cyrenix", "patient", getPatient().toEntity(client_));
            } else if (patientUri != null) {
                entity.addObjectForProperty("cyrenix", "patient", client_.newResource(Utils.uriFromUri(patientUri)));
            }
            // Only the business URI is sent here; the medicalBusiness model is not read by this
            // method.
            if (medicalBusinessUri != null) {
                entity.addObjectForProperty("cyrenix", "medicalBusiness", client_.newResource(Utils.uriFromUri(medicalBusinessUri)));
            }
            // The active encounter is sent as its full entity through its own one-argument
            // toEntity.
            if (activeEncounter != null) {
                entity.addObjectForProperty("cyrenix", "activeEncounter", activeEncounter.toEntity(client_));
            }

            // Unchecked cast to the caller's chosen Entity subtype.
            return (T) entity;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "recordNumber='" + recordNumber + '\'' +
                    ", ipdRecordNumber='" + ipdRecordNumber + '\'' +
                    ", dateCreated=" + dateCreated +
                    ", isNewAccount=" + isNewAccount +
                    ", patient=" + patient +
                    ", patientUri=" + patientUri +
                    ", largeThumbnail=" + largeThumbnail +
                    ", mediumThumbnail=" + mediumThumbnail +
                    ", smallThumbnail=" + smallThumbnail +
                    ", medicalBusiness=" + medicalBusiness +
                    ", medicalBusinessUri=" + medicalBusinessUri +
                    ", activeEncounter=" + activeEncounter +
                    ", invoiceBalance=" + invoiceBalance +
                    ", unreadMessageCount=" + unreadMessageCount +
                    ", encounters=" + encounters +
                    ", appointments=" + appointments +
                    ", referrals=" + referrals +
                    ", canCreateEncounters=" + canCreateEncounters +
                    ", canCreateAppointments=" + canCreateAppointments +
                    ", canCreatePrescriptions=" + canCreatePrescriptions +
                    ", canCreateInvoices=" + canCreateInvoices +
                    ", canCreateDocuments=" + canCreateDocuments +
                    ", canCreateMessages=" + canCreateMessages +
                    ", canCreateNDHMPatientRecordsConsents=" + canCreateNDHMPatientRecordsConsents +
                    ", canReadEncounters=" + canReadEncounters +
                    ", canReadAppointments=" + canReadAppointments +
                    ", canReadPrescriptions=" + canReadPrescriptions +
                    ", canReadInvoices=" + canReadInvoices +
                    ", canReadDocuments=" + canReadDocuments +
                    ", canReadMessages=" + canReadMessages +
                    ", canReadNDHMPatientRecordsConsents=" + canReadNDHMPatientRecordsConsents +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", sourceSystem=" + sourceSystem +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Ready-made RxJava functions over Guava Optional: an absent account maps to absent, and a
     * present account whose field is null also maps to absent through fromNullable.
     */
    interface RxFunctions {
        Function<Optional<? extends IPatientAccount>, Optional<String>> getRecordNumber = (account) -> account.isPresent() ? Optional.fromNullable(account.get().getRecordNumber()) : Optional.absent();
        Function<Optional<? extends IPatientAccount>, Optional<? extends IPatient>> getPatient = (account) -> account.isPresent() ? Optional.fromNullable(account.get().getPatient()) : Optional.absent();
        Function<Optional<? extends IPatientAccount>, Optional<? extends IPatientEncounter>> getActiveEncounter = (account) -> account.isPresent() ? Optional.fromNullable(account.get().getActiveEncounter()) : Optional.absent();

        /**
         * Two accounts count as equal when IModel.Helpers.areModelURIsEqual says so; no other
         * field is compared.
         */
        BiPredicate<IPatientAccount, IPatientAccount> predicateComparePatientAccounts = (one, two) -> IModel.Helpers.areModelURIsEqual(one, two);
        /**
         * Absent Optionals are turned into null with orNull before the comparison, so how an
         * absent account compares is decided by areModelURIsEqual.
         */
        BiPredicate<Optional<IPatientAccount>, Optional<IPatientAccount>> predicateComparePatientAccountOptionals = (one, two) -> IModel.Helpers.areModelURIsEqual(one.orNull(), two.orNull());
    }
}
