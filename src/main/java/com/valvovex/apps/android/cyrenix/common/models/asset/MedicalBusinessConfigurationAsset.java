/*
 * Holds configuration values (two appointment durations, plus lists of departments, encounter
 * locations, encounter reasons, referral purposes and event rules) as an immutable asset that can
 * be built, merged, written to JSON and rebuilt from a Parcel. The nested Builder gathers values,
 * and build() passes its lists to the constructor, which wraps them read-only. The nested
 * TypeAdapter reads JSON into a Builder and writes each field by hand. GSON maps this class's TYPE
 * to that adapter, so toJson goes through it. mergeWith fills a fresh Builder with copies of both
 * assets' entries. A null list means nothing was set, and the JSON output then leaves that key
 * out.
 */
package com.valvovex.apps.android.cyrenix.common.models.asset;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.TypeAdapters;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDepartment;
import com.valvovex.apps.android.cyrenix.common.models.IEncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IEncounterReason;
import com.valvovex.apps.android.cyrenix.common.models.IReferralPurpose;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.rules.EventRule;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MedicalBusinessConfigurationAsset extends
    MedicalBusinessAsset<MedicalBusinessConfigurationAsset> implements Parcelable{
    
    /**
     * Android rebuilds instances through createFromParcel, which passes the whole parcel to
     * readFromParcel and casts the result; if that returns a different class, the cast throws
     * ClassCastException.
     */
    public static final Parcelable.Creator<MedicalBusinessConfigurationAsset> CREATOR = new Parcelable.Creator<MedicalBusinessConfigurationAsset>() {
            
            @Override
            public MedicalBusinessConfigurationAsset createFromParcel(Parcel source) {
                return (MedicalBusinessConfigurationAsset)readFromParcel(source);
            }
            
            @Override
            public MedicalBusinessConfigurationAsset[] newArray(int size) {
                return new MedicalBusinessConfigurationAsset[size];
            } 
        };
    /**
     * The reflect Type is written out in full because the simple name Type in this class means the
     * asset kind used by ASSETTYPE and getType.
     */
    public static final java.lang.reflect.Type TYPE = new TypeToken<MedicalBusinessConfigurationAsset>(){}.getType();
    /**
     * Registering the nested TypeAdapter under TYPE makes GSON use the hand-written layout for
     * this class instead of reflection. The other adapters are looked up when the TypeAdapter
     * writes and reads list elements through this same instance. The modifier list replaces Gson's
     * default exclusions, so any reflective serialization done by this instance skips transient
     * and static fields.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Uri.class, TypeAdapters.TYPE_ADAPTER_URI)
            .registerTypeAdapter(TYPE, new TypeAdapter())
            .registerTypeAdapter(IDepartment.TYPE, new IDepartment.TypeAdapter())
            .registerTypeAdapter(IEncounterLocation.TYPE, new IEncounterLocation.TypeAdapter())
            .registerTypeAdapter(IEncounterLocation.IPlace.TYPE, new IEncounterLocation.IPlace.TypeAdapter())
            .registerTypeAdapter(IEncounterReason.TYPE, new IEncounterReason.TypeAdapter())
            .registerTypeAdapter(IReferralPurpose.TYPE, IReferralPurpose.TYPE_ADAPTER)
            .registerTypeAdapter(EventRule.TYPE, new EventRule.TypeAdapter())
            .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
            .create();
    /**
     * Built from a Builder with nothing set, so every field is null rather than an empty list, and
     * its JSON form is the empty object {}.
     */
    public static final MedicalBusinessConfigurationAsset EMPTY = new Builder()
            .build();
    public static final Type ASSETTYPE = Type.MedicalBusinessConfiguration;     
    
    /**
     * Both durations travel in JSON as ISO 8601 duration strings, converted to and from
     * ValueWithUnit by Utils inside the TypeAdapter.
     */
    public final ValueWithUnit defaultAppointmentDuration;
    public final ValueWithUnit appointmentTimeDenominator;
    /**
     * Each list is either null or a read-only view, and any mutating call on the view throws
     * UnsupportedOperationException.
     */
    public final List<IDepartment> departments;
    public final List<IEncounterLocation> locations;
    public final List<IEncounterReason> encounterReasons;
    public final List<IReferralPurpose> referralPurposes;
    public final List<EventRule> eventRules;
    
    /**
     * Used for an instance standing for a failed unparceling. Every field is null here, and
     * mergeWith refuses such an instance through its parcelIOException check.
     */
    protected MedicalBusinessConfigurationAsset(IOException e) {
        super(e);
        defaultAppointmentDuration = null;
        appointmentTimeDenominator = null;
        departments = null;
        locations = null;
        encounterReasons = null;
        referralPurposes = null;
        eventRules = null;
    }
    
    protected MedicalBusinessConfigurationAsset(ValueWithUnit defaultAppointmentDuration,
            ValueWithUnit appointmentTimeDenominator,
            List<IDepartment> departments,
            List<IEncounterLocation> locations, 
            List<IEncounterReason> encounterReasons,
            List<IReferralPurpose> referralPurposes,
            List<EventRule> eventRules) {
        
        this.defaultAppointmentDuration = defaultAppointmentDuration;
        this.appointmentTimeDenominator = appointmentTimeDenominator;
        // unmodifiableList wraps without copying, so the asset shares the list it was given. From
        // build() that is the Builder's own list, so adding to the same Builder after build() also
        // changes assets it built earlier.
        this.departments = departments != null ? Collections.unmodifiableList(departments) : null;
        this.locations = locations != null ? Collections.unmodifiableList(locations) : null;
        this.encounterReasons = encounterReasons != null ? Collections.unmodifiableList(encounterReasons) : null;
        this.referralPurposes = referralPurposes != null ? Collections.unmodifiableList(referralPurposes) : null;
        this.eventRules = eventRules != null ? Collections.unmodifiableList(eventRules) : null;
    }

    @Override
    public Type getType() {
        return Type.MedicalBusinessConfiguration;
    }

    /**
     * The parcelIOException check runs before the null check, so a failed-unparceling instance
     * throws even when the argument is null. Entries are not deduplicated: departments [A, B]
     * merged with [B] give three copied entries, A, B, B.
     */
    @Override
    public MedicalBusinessConfigurationAsset mergeWith(MedicalBusinessConfigurationAsset asset) {
        // copies of the list entries of both assets are collected, this asset's entries first
        if (parcelIOException != null) throw new IllegalStateException("this instance represents a failed attempt at unparceling and therefore cannot be merged");
        // A null argument returns this same instance, not a copy. Every other path returns a new
        // asset with its own lists.
        if (asset == null) return this;
        MedicalBusinessConfigurationAsset.Builder builder = new Builder();
        // Which duration wins is decided by Utils.defaultValue, with this asset's value passed
        // first and the other asset's second.
        builder.setDefaultAppointmentDuration(Utils.defaultValue(defaultAppointmentDuration, asset.defaultAppointmentDuration));
        builder.setappointmentTimeDenominator(Utils.defaultValue(appointmentTimeDenominator, asset.appointmentTimeDenominator));
        // Each entry goes through CopyHelpers.copyOf, so the merged asset does not hold the same
        // entry objects as either input.
        if (!Utils.isEmptyList(departments)) {
            for (IDepartment d : departments)
                builder.addDepartment(IDepartment.Default.CopyHelpers.copyOf(d));
        }
        if (!Utils.isEmptyList(asset.departments)) {
            for (IDepartment d : asset.departments)
                builder.addDepartment(IDepartment.Default.CopyHelpers.copyOf(d));
        }
        if (!Utils.isEmptyList(locations)) {
            for (IEncounterLocation l : locations)
                builder.addLocation(IEncounterLocation.Default.CopyHelpers.copyOf(l));
        }
        if (!Utils.isEmptyList(asset.locations)) {
            for (IEncounterLocation l : asset.locations)
                builder.addLocation(IEncounterLocation.Default.CopyHelpers.copyOf(l));
        }
        if (!Utils.isEmptyList(encounterReasons)) {
            for (IEncounterReason r : encounterReasons)
                builder.addEncounterReason(IEncounterReason.Default.CopyHelpers.copyOf(r));
        }
        if (!Utils.isEmptyList(asset.encounterReasons)) {
            for (IEncounterReason r : asset.encounterReasons)
                builder.addEncounterReason(IEncounterReason.Default.CopyHelpers.copyOf(r));
        }
        if (!Utils.isEmptyList(referralPurposes)) {
            for (IReferralPurpose r : referralPurposes)
                builder.addReferralPurpose(IReferralPurpose.Default.CopyHelpers.copyOf(r));
        }
        if (!Utils.isEmptyList(asset.referralPurposes)) {
            for (IReferralPurpose r : asset.referralPurposes)
                builder.addReferralPurpose(IReferralPurpose.Default.CopyHelpers.copyOf(r));
        }
        if (!Utils.isEmptyList(eventRules)) {
            // Event rules are copied with the EventRule copy constructor rather than a CopyHelpers
            // method.
            for (EventRule r : eventRules)
                builder.addEventRule(new EventRule(r));
        }
        if (!Utils.isEmptyList(asset.eventRules)) {
            for (EventRule r : asset.eventRules)
                builder.addEventRule(new EventRule(r));
        }
        return builder.build();
    }

    @Override
    public String toJson() {
        // Passing TYPE makes GSON pick the nested TypeAdapter registered for it.
        return GSON.toJson(this, TYPE);
    }
    
    /**
     * Keys are fixed names. A null list is omitted, while an empty list is written as []. Reading
     * [] back adds nothing, so the Builder's list stays null. An asset with an empty departments
     * list therefore comes back with departments null after a round trip.
     */
    public static class TypeAdapter extends com.google.gson.TypeAdapter<MedicalBusinessConfigurationAsset> {

        /**
         * src must not be null, since its fields are read directly and a null src throws
         * NullPointerException.
         */
        @Override
        public void write(JsonWriter out, MedicalBusinessConfigurationAsset src)
                throws IOException {
            out.beginObject();
            if (src.defaultAppointmentDuration != null) {
                // Only non-null durations are written, so a missing key on read leaves the
                // Builder's value null.
                out.name("defaultAppointmentDuration").value(Utils.convertValueWithUnitToISO8601DurationString(src.defaultAppointmentDuration));
            }
            if (src.appointmentTimeDenominator != null) {
                out.name("appointmentTimeDenominator").value(Utils.convertValueWithUnitToISO8601DurationString(src.appointmentTimeDenominator));
            }
            if (src.departments != null) {
                out.name("departments");
                out.beginArray();
                for (IDepartment d : src.departments) {
                    // Each element is written into the same JsonWriter, so GSON's adapter for
                    // IDepartment.TYPE produces the element's JSON in place inside the array.
                    GSON.toJson(d, IDepartment.TYPE, out);
                }
                out.endArray();
            }
            if (src.locations != null) {
                out.name("locations");
                out.beginArray();
                for (IEncounterLocation l : src.locations) {
                    GSON.toJson(l, IEncounterLocation.TYPE, out);
                }
                out.endArray();
            }
            if (src.encounterReasons != null) {
                out.name("encounterReasons");
                out.beginArray();
                for (IEncounterReason r : src.encounterReasons) {
                    GSON.toJson(r, IEncounterReason.TYPE, out);
                }
                out.endArray();
            }
            if (src.referralPurposes != null) {
                out.name("referralPurposes");
                out.beginArray();
                for (IReferralPurpose p : src.referralPurposes) {
                    // This calls the adapter directly rather than through GSON, but it is the same
                    // TYPE_ADAPTER registered in GSON, so both paths give the same output.
                    IReferralPurpose.TYPE_ADAPTER.write(out, p);
                }
                out.endArray();
            }
            if (src.eventRules != null) {
                out.name("eventRules");
                out.beginArray();
                for (EventRule r : src.eventRules) {
                    GSON.toJson(r, EventRule.TYPE, out);
                }
                out.endArray();
            }
            out.endObject();
        }

        /**
         * Expects a JSON object. A repeated list key appends, so "departments":[A] given twice
         * yields [A, A], while a repeated duration key keeps the last value.
         */
        @Override
        public MedicalBusinessConfigurationAsset read(JsonReader in)
                throws IOException {
            MedicalBusinessConfigurationAsset.Builder builder = new Builder();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                switch (name) {
                case "defaultAppointmentDuration":
                    // nextString accepts only a string or number token. A JSON null here throws
                    // IllegalStateException instead of leaving the duration unset.
                    builder.setDefaultAppointmentDuration(Utils.convertISO8601DurationStringToValueWithUnit(in.nextString()));
                    break;
                case "appointmentTimeDenominator":
                    builder.setappointmentTimeDenominator(Utils.convertISO8601DurationStringToValueWithUnit(in.nextString()));
                    break;
                case "departments":
                    // Array keys must hold an array; beginArray throws IllegalStateException on
                    // null or any other token.
                    in.beginArray();
                    while (in.hasNext()) {
                        builder.addDepartment(GSON.fromJson(in, IDepartment.TYPE));
                    }
                    in.endArray();
                    break;
                case "locations":
                    in.beginArray();
                    while (in.hasNext()) {
                        builder.addLocation(GSON.fromJson(in, IEncounterLocation.TYPE));
                    }
                    in.endArray();
                    break;
                case "encounterReasons":
                    in.beginArray();
                    while (in.hasNext()) {
                        builder.addEncounterReason(GSON.fromJson(in, IEncounterReason.TYPE));
                    }
                    in.endArray();
                    break;
                case "referralPurposes":
                    in.beginArray();
                    while (in.hasNext()) {
                        builder.addReferralPurpose(IReferralPurpose.TYPE_ADAPTER.read(in));
                    }
                    in.endArray();
                    break;
                case "eventRules":
                    in.beginArray();
                    while (in.hasNext()) {
                        builder.addEventRule(GSON.fromJson(in, EventRule.TYPE));
                    }
                    in.endArray();
                    break;
                default:
                    // Unrecognised keys have their whole value skipped, nested objects included,
                    // so they neither fail the read nor reach the asset.
                    in.skipValue();
                    break;
                }
            }
            in.endObject();
            // The Builder is local to this call, so the lists it hands to the asset are not shared
            // with any other code.
            return builder.build();
        }
        
    }
    
    /**
     * Setters and adders may be mixed. A set call replaces everything added so far, and an add
     * after a set appends to the list the caller passed in.
     */
    public static class Builder {
        
        private ValueWithUnit defaultAppointmentDuration;
        private ValueWithUnit appointmentTimeDenominator;
        private List<IDepartment> departments;
        private List<IEncounterLocation> locations;
        private List<IEncounterReason> encounterReasons;
        private List<IReferralPurpose> referralPurposes;
        private List<EventRule> eventRules;
        
        public Builder() {}
        
        /**
         * Lists are passed over without copying, so keep using a Builder only if the assets it
         * already built may change with it.
         */
        public MedicalBusinessConfigurationAsset build() {
            return new MedicalBusinessConfigurationAsset(
                    defaultAppointmentDuration,
                    appointmentTimeDenominator,
                    departments,
                    locations,
                    encounterReasons,
                    referralPurposes,
                    eventRules);
        }
        
        /**
         * The list is created on first add, so a field never added to stays null and its key is
         * omitted from JSON. A null value is stored like any other entry.
         */
        public Builder addDepartment(IDepartment value) {
            if (departments == null) {
                departments = new ArrayList<IDepartment>();
            }
            departments.add(value);
            return this;
        }
        
        public Builder addEncounterReason(IEncounterReason value) {
            if (encounterReasons == null) {
                encounterReasons = new ArrayList<IEncounterReason>();
            }
            encounterReasons.add(value);
            return this;
        }
        
        public Builder addEventRule(EventRule value) {
            if (eventRules == null) {
                eventRules = new ArrayList<EventRule>();
            }
            eventRules.add(value);
            return this;
        }
        
        public Builder addLocation(IEncounterLocation value) {
            if (locations == null) {
                locations = new ArrayList<IEncounterLocation>();
            }
            locations.add(value);
            return this;
        }
        
        public Builder addReferralPurpose(IReferralPurpose value) {
            if (referralPurposes == null) {
                referralPurposes = new ArrayList<IReferralPurpose>();
            }
            referralPurposes.add(value);
            return this;
        }
        
        public Builder setappointmentTimeDenominator(ValueWithUnit value) {
            appointmentTimeDenominator = value;
            return this;
        }
        
        public Builder setDefaultAppointmentDuration(ValueWithUnit value) {
            defaultAppointmentDuration = value;
            return this;
        }
        
        /**
         * The caller's list is stored itself, so later addDepartment calls append to it. An
         * unmodifiable or fixed-size list makes those calls throw UnsupportedOperationException.
         * Passing null makes the next add start a new list.
         */
        public Builder setDepartments(List<IDepartment> value) {
            departments = value;
            return this;
        }
        
        public Builder setEncounterReasons(List<IEncounterReason> value) {
            encounterReasons = value;
            return this;
        }
        
        public Builder setEventRules(List<EventRule> value) {
            eventRules = value;
            return this;
        }
        
        public Builder setLocations(List<IEncounterLocation> value) {
            locations = value;
            return this;
        }
        
        public Builder setReferralPurposes(List<IReferralPurpose> value) {
            referralPurposes = value;
            return this;
        }
        
    }
    
}
