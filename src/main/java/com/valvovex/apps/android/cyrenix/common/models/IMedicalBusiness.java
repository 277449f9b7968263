/*
 * Describes a medical business (name, type, contact details, related businesses, employees,
 * advertising content and a set of create and read permission flags) and provides Default, a
 * mutable holder of those values. Default moves data in three ways: copyFrom pulls values from any
 * implementation, the Parcel constructor and writeToParcel carry them across Android parcels in
 * one fixed field order, and toEntity turns a subset of fields into a REST Entity. CopyHelpers
 * wraps these paths in null-tolerant factories, including one that turns an Entity into a Default
 * by first wrapping it in EntityBackedMedicalBusiness. RxFunctions supplies RxJava mapping
 * functions that pull a single field out of an Optional business.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedMedicalBusiness;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Read-only view of a medical business; the flag getters each answer one create or read
 * permission, while the two asset-type methods answer per MedicalBusinessAsset.Type value instead
 * of through one flag each.
 */
public interface IMedicalBusiness extends IModel {

    /**
     * Each constant carries two spellings: a full URI form and a compact form equal to the
     * constant's name. toEntity writes the compact form, and fromUri accepts either.
     */
    enum Type {
        Physician("http://schema.org/Physician", "Physician"),
        MedicalClinic("http://schema.org/MedicalClinic", "MedicalClinic"),
        Hospital("http://schema.org/Hospital", "Hospital");

        public final String fullUri;
        public final String compactUri;

        Type(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        /**
         * Parses the full form only, so the result is never the compact spelling.
         */
        public Uri toUri() {
            return Uri.parse(fullUri);
        }

        /**
         * A null Uri gives null; otherwise the Uri's string form goes through the String overload,
         * so both overloads accept and reject the same inputs.
         */
        public static Type fromUri(Uri uri) {
            if (null == uri) return null;
            return fromUri(uri.toString());
        }

        // Matches either the compact or the full URI form
        public static Type fromUri(String uriString) {
            if (null == uriString) return null;

            // Linear scan over every constant, compact form tested first. For example, "Hospital"
            // matches Hospital on its compact form; "hospital" matches nothing because equals is
            // case-sensitive. An unknown string returns null, whereas Enum.valueOf would throw.
            for (Type e : Type.values()) {
                if (e.compactUri.equals(uriString) || e.fullUri.equals(uriString)) {
                    return e;
                }
            }

            return null;
        }
    }

    String getName();

    Type getType();

    Date getCreationDate();

    PhoneNumber getPhone();

    BusinessHours getBusinessHours();

    <T extends IPostalAddress>T getAddress();

    boolean isIPDSupported();

    boolean isPrescriptionsSupported();

    boolean isReferralsSupported();

    boolean isNDHMSupported();

    String getPatientAccountRecordNumberPattern();

    List<? extends IMedicalBusiness> getSubBusinesses();

    List<? extends IMedicalBusiness> getParentBusinesses();

    List<? extends IPerson> getEmployees();

    /**
     * contentName is a lookup key; the Default implementation returns null when no URI is stored
     * under that name.
     */
    Uri getAdvertisingContentUri(String contentName);

    boolean isCanCreatePersonnel();

    boolean isCanCreatePatientAccounts();

    boolean isCanCreatePatientAppointments();

    boolean isCanCreatePatientEncounters();

    boolean isCanCreatePrescriptions();

    boolean isCanCreateDocumentTypes();

    boolean isCanCreateDocumentTemplates();

    boolean isCanCreateCustomerSupportRequests();

    boolean isCanReadPersonnel();

    boolean isCanReadPatientAccounts();

    boolean isCanReadPatientEncounters();

    boolean isCanReadPatientAppointments();

    boolean isCanReadPrescriptions();

    boolean isCanReadEHRCompositionTypes();

    boolean isCanReadDocumentTypes();

    boolean isCanReadDocumentTemplates();

    boolean isCanReadCustomerSupportRequests();

    /********************************************************************
     * Medical Business Asset Permissions
     *******************************************************************/
    boolean isCanBrowseDocumentGallery();

    boolean isCanCreateDocumentGalleryAssets();

    /**
     * Asset permissions are asked per asset type rather than through one flag; copyFrom depends on
     * this by asking about every MedicalBusinessAsset.Type value in turn.
     */
    boolean isCanReadMedicalBusinessAssetType(MedicalBusinessAsset.Type type);

    boolean isCanUpdateMedicalBusinessAssetType(MedicalBusinessAsset.Type type);


    /**
     * Each function maps an Optional business to an Optional of one field, for use in RxJava map
     * chains.
     */
    interface RxFunctions {
        Function<Optional<? extends IMedicalBusiness>, Optional<? extends IPostalAddress>> getAddress =
            new Function<Optional<? extends IMedicalBusiness>, Optional<? extends IPostalAddress>>() {
                @Override
                public Optional<? extends IPostalAddress> apply(Optional<? extends IMedicalBusiness> medicalBusinessOpt) throws Exception {
                    // An absent input gives absent. A present business whose getAddress returns
                    // null also gives absent, because fromNullable turns null into absent, so
                    // downstream code never sees a wrapped null.
                    return medicalBusinessOpt.isPresent() ? Optional.fromNullable(medicalBusinessOpt.get().getAddress()) : Optional.<IPostalAddress>absent();
                }
        };

        /**
         * Follows the same pattern as getAddress: absent in or a null name gives absent out.
         */
        Function<Optional<? extends IMedicalBusiness>, Optional<String>> getName =
                new Function<Optional<? extends IMedicalBusiness>, Optional<String>>() {
                    @Override
                    public Optional<String> apply(Optional<? extends IMedicalBusiness> medicalBusinessOpt) throws Exception {
                        return medicalBusinessOpt.isPresent() ? Optional.fromNullable(medicalBusinessOpt.get().getName()) : Optional.<String>absent();
                    }
        };

        /**
         * An absent business or a null phone both map to absent.
         */
        Function<Optional<? extends IMedicalBusiness>, Optional<PhoneNumber>> getPhone =
                new Function<Optional<? extends IMedicalBusiness>, Optional<PhoneNumber>>() {
                    @Override
                    public Optional<PhoneNumber> apply(Optional<? extends IMedicalBusiness> medicalBusinessOpt) throws Exception {
                        return medicalBusinessOpt.isPresent() ? Optional.fromNullable(medicalBusinessOpt.get().getPhone()) : Optional.<PhoneNumber>absent();
                    }
        };

        /**
         * The type is taken as stored; a business with no type maps to absent, not to a default
         * constant.
         */
        Function<Optional<? extends IMedicalBusiness>, Optional<Type>> getType =
                new Function<Optional<? extends IMedicalBusiness>, Optional<Type>>() {
                    @Override
                    public Optional<Type> apply(Optional<? extends IMedicalBusiness> medicalBusinessOpt) throws Exception {
                        return medicalBusinessOpt.isPresent() ? Optional.fromNullable(medicalBusinessOpt.get().getType()) : Optional.<Type>absent();
                    }
        };
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Default Implementation
    ////////////////////////////////////////////////////////////////////////////////////

    class Default extends IModel.Default implements IMedicalBusiness {
        /**
         * The fields below start null or false in the no-arg constructor. Most setters return this
         * so they can be chained; setAdvertisingContentUriMap returns void.
         */
        protected String name;
        protected IMedicalBusiness.Type type;
        protected Date creationDate;
        protected PhoneNumber phone;
        protected BusinessHours businessHours;

        /**
         * Kept as the Default address type so that it can be written to a parcel and converted
         * with toEntity(client) without further conversion.
         */
        protected IPostalAddress.Default address;

        protected boolean isIPDSupported;
        protected boolean isPrescriptionsSupported;
        protected boolean isReferralsSupported;

        protected boolean isNDHMSupported;
        protected String patientAccountRecordNumberPattern;

        /**
         * Both business lists hold Default instances so that they can be parceled through this
         * class's CREATOR.
         */
        protected List<IMedicalBusiness.Default> parentBusinesses;
        protected List<IMedicalBusiness.Default> subBusinesses;
        protected List<IPerson.Default> employees;

        /**
         * Maps content names to URI strings. Keeping plain strings lets the whole map be written
         * as a single serialized string in the parcel.
         */
        protected Map<String, String> adContentUris;

        /**
         * Permission flags are plain booleans, false unless set, and each one travels in the
         * parcel as a single byte.
         */
        protected boolean canCreatePersonnel;
        protected boolean canCreatePatientAccounts;
        protected boolean canCreatePatientAppointments;
        protected boolean canCreatePrescriptions;
        protected boolean canCreatePatientEncounters;
        protected boolean canCreateDocumentTypes;
        protected boolean canCreateDocumentTemplates;
        protected boolean canCreateCustomerSupportRequests;

        protected boolean canReadPersonnel;
        protected boolean canReadPatientAccounts;
        protected boolean canReadPatientEncounters;
        protected boolean canReadPatientAppointments;
        protected boolean canReadPrescriptions;
        protected boolean canReadEHRCompositionTypes;
        protected boolean canReadDocumentTypes;
        protected boolean canReadDocumentTemplates;
        protected boolean canReadCustomerSupportRequests;

        /********************************************************************
         * Medical Business Asset Permissions
         *******************************************************************/
        protected boolean canBrowseDocumentGallery;
        protected boolean canCreateDocumentGalleryAssets;

        // Asset types that may be read; null means none
        protected Set<MedicalBusinessAsset.Type> readableMedicalBusinessAssetTypes;

        // Asset types that may be updated; null means none
        protected Set<MedicalBusinessAsset.Type> updatableMedicalBusinessAssetTypes;

        /**
         * Leaves every reference null and every flag false; copyOf and withURIOnly start from this
         * state.
         */
        public Default() {
        }

        /**
         * Reads must follow writeToParcel exactly, field for field and in the same order; adding,
         * removing or reordering a field on one side only shifts every later read and corrupts the
         * object.
         */
        protected Default(Parcel in) {
            // The parent's fields come first because writeToParcel writes super before its own
            // fields.
            super(in);

            name = in.readString();
            type = Utils.readParcelEnum(in, IMedicalBusiness.Type.class);
            creationDate = Utils.readParcelDate(in);
            phone = in.readParcelable(PhoneNumber.class.getClassLoader());
            businessHours = in.readParcelable(BusinessHours.class.getClassLoader());
            address = in.readParcelable(IPostalAddress.Default.class.getClassLoader());
            isIPDSupported = Utils.readParcelBoolean(in);
            isPrescriptionsSupported = Utils.readParcelBoolean(in);
            isReferralsSupported = Utils.readParcelBoolean(in);
            isNDHMSupported = Utils.readParcelBoolean(in);
            patientAccountRecordNumberPattern = in.readString();
            // Nested businesses are built recursively with this class's own CREATOR, and employees
            // with IPerson.Default.CREATOR, matching the writeTypedList calls on the write side.
            parentBusinesses = in.createTypedArrayList(CREATOR);
            subBusinesses = in.createTypedArrayList(CREATOR);
            employees = in.createTypedArrayList(IPerson.Default.CREATOR);
            // The advertising map arrives as one string that Utils turns back into a map.
            adContentUris = Utils.deserializeStringMap(in.readString());
            // Each flag is one byte; only the value 1 reads as true, so any other byte reads as
            // false.
            canCreatePersonnel = in.readByte() == 1;
            canCreatePatientAccounts = in.readByte() == 1;
            canCreatePatientAppointments = in.readByte() == 1;
            canCreatePrescriptions = in.readByte() == 1;
            canCreatePatientEncounters = in.readByte() == 1;
            canCreateDocumentTypes = in.readByte() == 1;
            canCreateDocumentTemplates = in.readByte() == 1;
            canCreateCustomerSupportRequests = in.readByte() == 1;
            canReadPersonnel = in.readByte() == 1;
            canReadPatientAccounts = in.readByte() == 1;
            canReadPatientEncounters = in.readByte() == 1;
            canReadPatientAppointments = in.readByte() == 1;
            canReadPrescriptions = in.readByte() == 1;
            canReadEHRCompositionTypes = in.readByte() == 1;
            canReadDocumentTypes = in.readByte() == 1;
            canReadDocumentTemplates = in.readByte() == 1;
            canReadCustomerSupportRequests = in.readByte() == 1;
            canBrowseDocumentGallery = in.readByte() == 1;
            canCreateDocumentGalleryAssets = in.readByte() == 1;
            // The two asset-type sets are the last entries, in the order readable then updatable,
            // as writeToParcel writes them.
            readableMedicalBusinessAssetTypes = Utils.readParcelEnumSet(in, MedicalBusinessAsset.Type.class);
            updatableMedicalBusinessAssetTypes = Utils.readParcelEnumSet(in, MedicalBusinessAsset.Type.class);
        }

        /**
         * Overwrites this object's fields from any IMedicalBusiness, running the parent copy
         * first. The address, the nested businesses and the employees are rebuilt as Default
         * copies. Name, creation date, phone and hours are stored as rhs returns them.
         */
        public void copyFrom(IMedicalBusiness rhs) {
            // The parent's fields are copied first, and then this class's own fields.
            super.copyFrom(rhs);

            setName(rhs.getName());
            setType(rhs.getType());
            setCreationDate(rhs.getCreationDate());
            setPhone(rhs.getPhone());
            setBusinessHours(rhs.getBusinessHours());
            // The address goes through the address copy helper so that it is stored as a Default,
            // whatever implementation rhs returns.
            setAddress(IPostalAddress.Default.CopyHelpers.copyOf(rhs.getAddress()));
            setIPDSupported(rhs.isIPDSupported());
            setPrescriptionsSupported(rhs.isPrescriptionsSupported());
            setReferralsSupported(rhs.isReferralsSupported());
            setNDHMSupported(rhs.isNDHMSupported());
            setPatientAccountRecordNumberPattern(rhs.getPatientAccountRecordNumberPattern());
            // Each nested business is copied by copyOf, which in turn runs copyFrom on it, so each
            // copy copies its own parent and sub-business lists as well.
            setParentBusinesses(IMedicalBusiness.Default.CopyHelpers.copiesOf(rhs.getParentBusinesses()));
            setSubBusinesses(IMedicalBusiness.Default.CopyHelpers.copiesOf(rhs.getSubBusinesses()));
            setEmployees(IPerson.Default.CopyHelpers.copiesOf(rhs.getEmployees()));

            // A Default source exposes its whole map. Any other implementation can only be asked
            // one name at a time, so the else branch probes a known list of names.
            if(rhs instanceof IMedicalBusiness.Default) {
                setAdvertisingContentUriMap(Utils.emptyMapIfNull(((IMedicalBusiness.Default)rhs).getAdvertisingContentUriMap()));
            }
            else {
                Map<String, String> adContentUris = new HashMap<>();
                // Only names listed in URIs.ADCONTENTS are asked for, and names whose URI is null
                // get no entry. For example, if rhs holds a URI for a name that is not in that
                // list, the copy will not contain it.
                for(String name : URIs.ADCONTENTS) {
                    Uri uri = rhs.getAdvertisingContentUri(name);
                    if(null != uri) {
                        adContentUris.put(name, uri.toString());
                    }
                }

                setAdvertisingContentUriMap(adContentUris);
            }

            setCanCreatePersonnel(rhs.isCanCreatePersonnel());
            setCanCreatePatientAccounts(rhs.isCanCreatePatientAccounts());
            setCanCreatePatientAppointments(rhs.isCanCreatePatientAppointments());
            setCanCreatePrescriptions(rhs.isCanCreatePrescriptions());
            setCanCreatePatientEncounters(rhs.isCanCreatePatientEncounters());
            setCanCreateDocumentTypes(rhs.isCanCreateDocumentTypes());
            setCanCreateDocumentTemplates(rhs.isCanCreateDocumentTemplates());
            setCanCreateCustomerSupportRequests(rhs.isCanCreateCustomerSupportRequests());
            setCanReadPersonnel(rhs.isCanReadPersonnel());
            setCanReadPatientAccounts(rhs.isCanReadPatientAccounts());
            setCanReadPatientEncounters(rhs.isCanReadPatientEncounters());
            setCanReadPatientAppointments(rhs.isCanReadPatientAppointments());
            setCanReadPrescriptions(rhs.isCanReadPrescriptions());
            setCanReadEHRCompositionTypes(rhs.isCanReadEHRCompositionTypes());
            setCanReadDocumentTypes(rhs.isCanReadDocumentTypes());
            setCanReadDocumentTemplates(rhs.isCanReadDocumentTemplates());
            setCanReadCustomerSupportRequests(rhs.isCanReadCustomerSupportRequests());
            setCanBrowseDocumentGallery(rhs.isCanBrowseDocumentGallery());
            setCanCreateDocumentGalleryAssets(rhs.isCanCreateDocumentGalleryAssets());

            // Every asset type is asked of rhs, and a set is created lazily the first time a type
            // is allowed. If rhs allows no types, the field keeps whatever it held before; it
            // stays null on a freshly built object. Types are only added here, never removed
            // beforehand.
            for(MedicalBusinessAsset.Type assetType : MedicalBusinessAsset.Type.values()) {
                if(rhs.isCanReadMedicalBusinessAssetType(assetType)) {
                    if(null == readableMedicalBusinessAssetTypes) {
                        readableMedicalBusinessAssetTypes = new HashSet<>();
                    }

                    readableMedicalBusinessAssetTypes.add(assetType);
                }

                if(rhs.isCanUpdateMedicalBusinessAssetType(assetType)) {
                    if(null == updatableMedicalBusinessAssetTypes) {
                        updatableMedicalBusinessAssetTypes = new HashSet<>();
                    }

                    updatableMedicalBusinessAssetTypes.add(assetType);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The parent's data is written first, and every later write mirrors, in order, a read
            // in the Parcel constructor.
            super.writeToParcel(out, flags);

            out.writeString(name);
            Utils.writeParcelEnum(type, out);
            Utils.writeParcelDate(creationDate, out);
            out.writeParcelable(phone, flags);
            out.writeParcelable(businessHours, flags);
            out.writeParcelable(address, flags);
            Utils.writeParcelBoolean(isIPDSupported, out);
            Utils.writeParcelBoolean(isPrescriptionsSupported, out);
            Utils.writeParcelBoolean(isReferralsSupported, out);
            Utils.writeParcelBoolean(isNDHMSupported, out);
            out.writeString(patientAccountRecordNumberPattern);
            // writeTypedList is the counterpart of createTypedArrayList in the constructor; each
            // element writes itself through its own writeToParcel.
            out.writeTypedList(parentBusinesses);
            out.writeTypedList(subBusinesses);
            out.writeTypedList(employees);
            // The map is flattened into one string so that it takes a single parcel slot.
            out.writeString(Utils.serializeStringMap(adContentUris));
            // Each flag is written as byte 1 for true and 0 for false, the encoding the
            // constructor's == 1 test expects.
            out.writeByte((byte)(canCreatePersonnel ? 1 : 0));
            out.writeByte((byte)(canCreatePatientAccounts ? 1 : 0));
            out.writeByte((byte)(canCreatePatientAppointments ? 1 : 0));
            out.writeByte((byte)(canCreatePrescriptions ? 1 : 0));
            out.writeByte((byte)(canCreatePatientEncounters ? 1 : 0));
            out.writeByte((byte)(canCreateDocumentTypes ? 1 : 0));
            out.writeByte((byte)(canCreateDocumentTemplates ? 1 : 0));
            out.writeByte((byte)(canCreateCustomerSupportRequests ? 1 : 0));
            out.writeByte((byte)(canReadPersonnel ? 1 : 0));
            out.writeByte((byte)(canReadPatientAccounts ? 1 : 0));
            out.writeByte((byte)(canReadPatientEncounters ? 1 : 0));
            out.writeByte((byte)(canReadPatientAppointments ? 1 : 0));
            out.writeByte((byte)(canReadPrescriptions ? 1 : 0));
            out.writeByte((byte)(canReadEHRCompositionTypes ? 1 : 0));
            out.writeByte((byte)(canReadDocumentTypes ? 1 : 0));
            out.writeByte((byte)(canReadDocumentTemplates ? 1 : 0));
            out.writeByte((byte)(canReadCustomerSupportRequests ? 1 : 0));
            out.writeByte((byte)(canBrowseDocumentGallery ? 1 : 0));
            out.writeByte((byte)(canCreateDocumentGalleryAssets ? 1 : 0));
            // The enum sets are written last, readable before updatable, the order the constructor
            // reads them in.
            Utils.writeParcelEnumSet(readableMedicalBusinessAssetTypes, out);
            Utils.writeParcelEnumSet(updatableMedicalBusinessAssetTypes, out);
        }

        /**
         * Creates the set on first use and returns this for chaining. Adding a type that is
         * already present changes nothing, because the backing store is a HashSet.
         */
        public IMedicalBusiness.Default addReadableMedicalBusinessAssetType(MedicalBusinessAsset.Type type) {
            if(null == readableMedicalBusinessAssetTypes) {
                readableMedicalBusinessAssetTypes = new HashSet<>();
            }

            readableMedicalBusinessAssetTypes.add(type);
            return this;
        }

        /**
         * Works like addReadableMedicalBusinessAssetType, but for the set that
         * isCanUpdateMedicalBusinessAssetType reads.
         */
        public IMedicalBusiness.Default addUpdatableMedicalBusinessAssetType(MedicalBusinessAsset.Type type) {
            if(null == updatableMedicalBusinessAssetTypes) {
                updatableMedicalBusinessAssetTypes = new HashSet<>();
            }

            updatableMedicalBusinessAssetTypes.add(type);
            return this;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public IMedicalBusiness.Type getType() {
            return type;
        }

        @Override
        public Date getCreationDate() {
            return creationDate;
        }

        @Override
        public PhoneNumber getPhone() {
            return phone;
        }

        @Override
        public BusinessHours getBusinessHours() {
            return businessHours;
        }

        /**
         * Narrows the generic interface return type to the stored Default address.
         */
        @Override
        public IPostalAddress.Default getAddress() {
            return address;
        }

        @Override
        public boolean isIPDSupported() {
            return isIPDSupported;
        }

        @Override
        public boolean isPrescriptionsSupported() {
            return isPrescriptionsSupported;
        }

        @Override
        public boolean isReferralsSupported() {
            return isReferralsSupported;
        }

        @Override
        public boolean isNDHMSupported() {
            return isNDHMSupported;
        }

        @Override
        public String getPatientAccountRecordNumberPattern() {
            return patientAccountRecordNumberPattern;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show in this object.
         */
        @Override
        public List<IMedicalBusiness.Default> getParentBusinesses() {
            return parentBusinesses;
        }

        @Override
        public List<IMedicalBusiness.Default> getSubBusinesses() {
            return subBusinesses;
        }

        @Override
        public List<IPerson.Default> getEmployees() {
            return employees;
        }

        @Override
        public Uri getAdvertisingContentUri(String contentName) {
            // A null map and a missing key both lead to null; only a stored string is parsed into
            // a Uri.
            String uriString = (null != adContentUris) ? adContentUris.get(contentName) : null;
            return (null != uriString) ? Uri.parse(uriString) : null;
        }

        /**
         * Returns the field itself rather than a copy, so the caller and this object share one
         * map.
         */
        public Map<String, String> getAdvertisingContentUriMap() {
            return adContentUris;
        }

        @Override
        public boolean isCanCreatePersonnel() {
            return canCreatePersonnel;
        }

        @Override
        public boolean isCanCreatePatientAccounts() {
            return canCreatePatientAccounts;
        }

        @Override
        public boolean isCanCreatePatientAppointments() {
            return canCreatePatientAppointments;
        }

        @Override
        public boolean isCanCreatePatientEncounters() {
            return canCreatePatientEncounters;
        }

        @Override
        public boolean isCanCreatePrescriptions() {
            return canCreatePrescriptions;
        }

        @Override
        public boolean isCanCreateDocumentTypes() {
            return canCreateDocumentTypes;
        }

        @Override
        public boolean isCanCreateDocumentTemplates() {
            return canCreateDocumentTemplates;
        }

        @Override
        public boolean isCanCreateCustomerSupportRequests() {
            return canCreateCustomerSupportRequests;
        }

        @Override
        public boolean isCanReadPersonnel() {
            return canReadPersonnel;
        }

        @Override
        public boolean isCanReadPatientAccounts() {
            return canReadPatientAccounts;
        }

        @Override
        public boolean isCanReadPatientEncounters() {
            return canReadPatientEncounters;
        }

        @Override
        public boolean isCanReadPatientAppointments() {
            return canReadPatientAppointments;
        }

        @Override
        public boolean isCanReadPrescriptions() {
            return canReadPrescriptions;
        }

        @Override
        public boolean isCanReadEHRCompositionTypes() {
            return canReadEHRCompositionTypes;
        }

        @Override
        public boolean isCanReadDocumentTypes() {
            return canReadDocumentTypes;
        }

        @Override
        public boolean isCanReadDocumentTemplates() {
            return canReadDocumentTemplates;
        }

        @Override
        public boolean isCanReadCustomerSupportRequests() {
            return canReadCustomerSupportRequests;
        }

        @Override
        public boolean isCanBrowseDocumentGallery() {
            return canBrowseDocumentGallery;
        }

        @Override
        public boolean isCanCreateDocumentGalleryAssets() {
            return canCreateDocumentGalleryAssets;
        }

        @Override
        public boolean isCanReadMedicalBusinessAssetType(MedicalBusinessAsset.Type type) {
            // A null set answers false for every type; a set that exists but lacks the type also
            // answers false.
            return (null == readableMedicalBusinessAssetTypes) ? false : readableMedicalBusinessAssetTypes.contains(type);
        }

        @Override
        public boolean isCanUpdateMedicalBusinessAssetType(MedicalBusinessAsset.Type type) {
            // Uses the same rule as the readable check, applied to the updatable set.
            return (null == updatableMedicalBusinessAssetTypes) ? false : updatableMedicalBusinessAssetTypes.contains(type);
        }

        /**
         * Setters store the value as given, nulls included, and return this for chaining.
         */
        public IMedicalBusiness.Default setName(String name) {
            this.name = name;
            return this;
        }

        public IMedicalBusiness.Default setType(IMedicalBusiness.Type type) {
            this.type = type;
            return this;
        }

        public IMedicalBusiness.Default setCreationDate(Date creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public IMedicalBusiness.Default setPhone(PhoneNumber phone) {
            this.phone = phone;
            return this;
        }

        public IMedicalBusiness.Default setBusinessHours(BusinessHours businessHours) {
            this.businessHours = businessHours;
            return this;
        }

        /**
         * The address is stored by reference; copyFrom is the path that builds a separate copy.
         */
        public IMedicalBusiness.Default setAddress(IPostalAddress.Default address) {
            this.address = address;
            return this;
        }

        public IMedicalBusiness.Default setIPDSupported(boolean ipdSupported) {
            isIPDSupported = ipdSupported;
            return this;
        }

        public IMedicalBusiness.Default setPrescriptionsSupported(boolean prescriptionsSupported) {
            isPrescriptionsSupported = prescriptionsSupported;
            return this;
        }

        public IMedicalBusiness.Default setReferralsSupported(boolean referralsSupported) {
            isReferralsSupported = referralsSupported;
            return this;
        }

        public IMedicalBusiness.Default setNDHMSupported(boolean NDHMSupported) {
            isNDHMSupported = NDHMSupported;
            return this;
        }

        public IMedicalBusiness.Default setPatientAccountRecordNumberPattern(String patientAccountRecordNumberPattern) {
            this.patientAccountRecordNumberPattern = patientAccountRecordNumberPattern;
            return this;
        }

        /**
         * Replaces the list reference; no elements are copied here.
         */
        public IMedicalBusiness.Default setSubBusinesses(List<IMedicalBusiness.Default> subBusinesses) {
            this.subBusinesses = subBusinesses;
            return this;
        }

        public IMedicalBusiness.Default setParentBusinesses(List<IMedicalBusiness.Default> parentBusinesses) {
            this.parentBusinesses = parentBusinesses;
            return this;
        }

        public IMedicalBusiness.Default setEmployees(List<IPerson.Default> employees) {
            this.employees = employees;
            return this;
        }

        /**
         * Replaces the map reference outright; unlike most setters here it returns void, so it
         * cannot be chained.
         */
        public void setAdvertisingContentUriMap(Map<String, String> map) {
            this.adContentUris = map;
        }

        public IMedicalBusiness.Default setCanCreatePersonnel(boolean canCreatePersonnel) {
            this.canCreatePersonnel = canCreatePersonnel;
            return this;
        }

        public IMedicalBusiness.Default setCanCreatePatientAccounts(boolean canCreatePatientAccounts) {
            this.canCreatePatientAccounts = canCreatePatientAccounts;
            return this;
        }

        public IMedicalBusiness.Default setCanCreatePatientAppointments(boolean canCreatePatientAppointments) {
            this.canCreatePatientAppointments = canCreatePatientAppointments;
            return this;
        }

        public IMedicalBusiness.Default setCanCreatePatientEncounters(boolean canCreatePatientEncounters) {
            this.canCreatePatientEncounters = canCreatePatientEncounters;
            return this;
        }

        public IMedicalBusiness.Default setCanCreatePrescriptions(boolean canCreatePrescriptions) {
            this.canCreatePrescriptions = canCreatePrescriptions;
            return this;
        }

        public IMedicalBusiness.Default setCanCreateDocumentTypes(boolean canCreateDocumentTypes) {
            this.canCreateDocumentTypes = canCreateDocumentTypes;
            return this;
        }

        public IMedicalBusiness.Default setCanCreateDocumentTemplates(boolean canCreateDocumentTemplates) {
            this.canCreateDocumentTemplates = canCreateDocumentTemplates;
            return this;
        }

        public IMedicalBusiness.Default setCanCreateCustomerSupportRequests(boolean canCreateCustomerSupportRequests) {
            this.canCreateCustomerSupportRequests = canCreateCustomerSupportRequests;
            return this;
        }

        public IMedicalBusiness.Default setCanReadPersonnel(boolean canReadPersonnel) {
            this.canReadPersonnel = canReadPersonnel;
            return this;
        }

        public IMedicalBusiness.Default setCanReadPatientAccounts(boolean canReadPatientAccounts) {
            this.canReadPatientAccounts = canReadPatientAccounts;
            return this;
        }

        public IMedicalBusiness.Default setCanReadPatientEncounters(boolean canReadPatientEncounters) {
            this.canReadPatientEncounters = canReadPatientEncounters;
            return this;
        }

        public IMedicalBusiness.Default setCanReadPatientAppointments(boolean canReadPatientAppointments) {
            this.canReadPatientAppointments = canReadPatientAppointments;
            return this;
        }

        public IMedicalBusiness.Default setCanReadPrescriptions(boolean canReadPrescriptions) {
            this.canReadPrescriptions = canReadPrescriptions;
            return this;
        }

        public IMedicalBusiness.Default setCanReadEHRCompositionTypes(boolean canReadEHRCompositionTypes) {
            this.canReadEHRCompositionTypes = canReadEHRCompositionTypes;
            return this;
        }

        public IMedicalBusiness.Default setCanReadDocumentTypes(boolean canReadDocumentTypes) {
            this.canReadDocumentTypes = canReadDocumentTypes;
            return this;
        }

        public IMedicalBusiness.Default setCanReadDocumentTemplates(boolean canReadDocumentTemplates) {
            this.canReadDocumentTemplates = canReadDocumentTemplates;
            return this;
        }

        public IMedicalBusiness.Default setCanReadCustomerSupportRequests(boolean canReadCustomerSupportRequests) {
            this.canReadCustomerSupportRequests = canReadCustomerSupportRequests;
            return this;
        }

        public IMedicalBusiness.Default setCanBrowseDocumentGallery(boolean canBrowseDocumentGallery) {
            this.canBrowseDocumentGallery = canBrowseDocumentGallery;
            return this;
        }

        public IMedicalBusiness.Default setCanCreateDocumentGalleryAssets(boolean canCreateDocumentGalleryAssets) {
            this.canCreateDocumentGalleryAssets = canCreateDocumentGalleryAssets;
            return this;
        }

        @Override
        protected <T extends Entity> T toEntity(APIClient client, boolean flagUseExpandedPropertyMode, boolean includeEntityLinks, boolean includeCollectionMembers, boolean includeContainsBackBlankNodes) {

            Entity ent = super.toEntity(client, flagUseExpandedPropertyMode, includeEntityLinks, includeCollectionMembers, includeContainsBackBlankNodes)
                    .setDataForPropertyIfNotNull("@type", (getType() != null) ? getType().compactUri : null)
                    .setDataForPropertyIfNotNull("name", getName())
                    .setDataForPropertyIfNotNull("patientAccountRecordNumberPattern", getPatientAccountRecordNumberPattern())
                    .setDataForPropertyIfNotNull("telephone", (getPhone() != null) ? getPhone().toString() : null);

            // The address is added as a nested entity only when one is set, built with the
            // single-argument toEntity(client).
            if (this.address != null) {
                ent.addObjectForProperty("address", this.address.toEntity(client));
            }

            // Unchecked cast to whatever entity type the caller expects.
            return (T)ent;
        }

        @Override
        public String toString() {
            // Lists this class's fields first, then the fields inherited from the parent model.
            return "Default{" +
                    "name='" + name + '\'' +
                    ", type=" + type +
                    ", creationDate=" + creationDate +
                    ", phone=" + phone +
                    ", businessHours=" + businessHours +
                    ", address=" + address +
                    ", isIPDSupported=" + isIPDSupported +
                    ", isPrescriptionsSupported=" + isPrescriptionsSupported +
                    ", isReferralsSupported=" + isReferralsSupported +
                    ", isNDHMSupported=" + isNDHMSupported +
                    ", patientAccountRecordNumberPattern='" + patientAccountRecordNumberPattern + '\'' +
                    ", parentBusinesses=" + parentBusinesses +
                    ", subBusinesses=" + subBusinesses +
                    ", employees=" + employees +
                    ", adContentUris=" + adContentUris +
                    ", canCreatePersonnel=" + canCreatePersonnel +
                    ", canCreatePatientAccounts=" + canCreatePatientAccounts +
                    ", canCreatePatientAppointments=" + canCreatePatientAppointments +
                    ", canCreatePrescriptions=" + canCreatePrescriptions +
                    ", canCreateDocumentTypes=" + canCreateDocumentTypes +
                    ", canCreateDocumentTemplates=" + canCreateDocumentTemplates +
                    ", canCreateCustomerSupportRequests=" + canCreateCustomerSupportRequests +
                    ", canReadPersonnel=" + canReadPersonnel +
                    ", canReadPatientAccounts=" + canReadPatientAccounts +
                    ", canReadPatientEncounters=" + canReadPatientEncounters +
                    ", canReadPatientAppointments=" + canReadPatientAppointments +
                    ", canReadPrescriptions=" + canReadPrescriptions +
                    ", canReadEHRCompositionTypes=" + canReadEHRCompositionTypes +
                    ", canReadDocumentTypes=" + canReadDocumentTypes +
                    ", canReadDocumentTemplates=" + canReadDocumentTemplates +
                    ", canReadCustomerSupportRequests=" + canReadCustomerSupportRequests +
                    ", canBrowseDocumentGallery=" + canBrowseDocumentGallery +
                    ", canCreateDocumentGalleryAssets=" + canCreateDocumentGalleryAssets +
                    ", readableMedicalBusinessAssetTypes=" + readableMedicalBusinessAssetTypes +
                    ", updatableMedicalBusinessAssetTypes=" + updatableMedicalBusinessAssetTypes +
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
            // 0 means the parcel holds no special objects such as file descriptors.
            return 0;
        }

        /**
         * Used by Android to rebuild instances from a parcel and by the Parcel constructor for the
         * nested business lists.
         */
        public static final Parcelable.Creator<IMedicalBusiness.Default> CREATOR = new Parcelable.Creator<IMedicalBusiness.Default>() {
            @Override
            public IMedicalBusiness.Default createFromParcel(Parcel in) {
                return new IMedicalBusiness.Default(in);
            }

            @Override
            public IMedicalBusiness.Default[] newArray(int size) {
                return new IMedicalBusiness.Default[size];
            }
        };

        public static class CopyHelpers {
            /**
             * Null in gives null out; inputs that the instanceof branch does not return directly
             * are copied into a new Default by copyOf.
             */
            public static IMedicalBusiness.Default asDefault(IMedicalBusiness medicalBusiness) {
                if(null == medicalBusiness) {
                    return null;
                }

                if(medicalBusiness instanceof IPatientEncounter.Default) {
                    return (IMedicalBusiness.Default)medicalBusiness;
                }

                return copyOf(medicalBusiness);
            }
            
            /**
             * The entity is wrapped in EntityBackedMedicalBusiness so that it can go through the
             * same copyFrom path as any other implementation; a null entity gives null.
             */
            public static IMedicalBusiness.Default copyOf(Entity entity) {
                if (null == entity) {
                    return null;
                }

                EntityBackedMedicalBusiness entityBackedInstance = new EntityBackedMedicalBusiness(entity);
                return copyOf(entityBackedInstance);
            }

            /**
             * Builds a fresh Default and fills it with copyFrom, so nested businesses, employees
             * and the address are copied too.
             */
            public static IMedicalBusiness.Default copyOf(IMedicalBusiness medicalBusiness) {
                if (null == medicalBusiness) {
                    return null;
                }

                IMedicalBusiness.Default copy = new IMedicalBusiness.Default();
                copy.copyFrom(medicalBusiness);

                return copy;
            }

            /**
             * A null iterable gives null, and an empty one gives an empty list. A null element
             * becomes a null entry, because copyOf returns null for it, so the output keeps the
             * input's size and order.
             */
            public static List<IMedicalBusiness.Default> copiesOf(Iterable<? extends IMedicalBusiness> medicalBusinesses) {
                if(null == medicalBusinesses) {
                    return null;
                }

                List<IMedicalBusiness.Default> medicalBusinessCopies = new ArrayList<>();
                for(IMedicalBusiness medicalBusiness : medicalBusinesses) {
                    medicalBusinessCopies.add(copyOf(medicalBusiness));
                }

                return medicalBusinessCopies;
            }

            /**
             * Produces a fresh Default with only the URI set and every other field left null or
             * false, as a light reference to the business.
             */
            public static IMedicalBusiness.Default withURIOnly(IMedicalBusiness medicalBusiness) {
                if(null == medicalBusiness) {
                    return null;
                }

                return (IMedicalBusiness.Default) new IMedicalBusiness.Default().setURI(medicalBusiness.getURI());
            }
        }
    }

}
