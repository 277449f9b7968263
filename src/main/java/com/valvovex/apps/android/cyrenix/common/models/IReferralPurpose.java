/*
 * Models a tree of referral purposes, each with a URI, a standard URI, a script key, a name, an
 * ordering sequence and child purposes, and moves that tree between Parcels, Gson JSON and plain
 * copies. Default is the only concrete implementation in this interface. CopyHelpers turns any
 * IReferralPurpose into a Default by recursive copy, and the Gson TypeAdapter always reads into
 * Default objects. Parceling and JSON both recurse through the sub-purposes, so a whole tree
 * travels as one value. Sorting goes through compareTo, which orders siblings by sequence and then
 * by name.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public interface IReferralPurpose extends Parcelable, Comparable<IReferralPurpose> {
    Uri getURI();

    Uri getStandardURI();

    String getScriptKey();

    String getName();

    Integer getSequence();

    List<? extends IReferralPurpose> getSubPurposes();

    IReferralPurpose getSubPurpose(String name);

    IReferralPurpose getSubPurpose(Uri uri);

    /**
     * Mutable implementation that every deserialized purpose becomes; TypeAdapter.read sets its
     * protected fields directly rather than through the setters.
     */
    class Default implements IReferralPurpose {
        protected Uri uri;
        protected Uri standardUri;
        protected String scriptKey;
        protected String name;
        protected Integer sequence;
        /**
         * Children are held as Default, so copyFrom converts sub-purpose lists from any other
         * implementation through CopyHelpers.copiesOf.
         */
        protected List<Default> subPurposes;

        public Default() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, and changing one without
         * the other misreads every later field. Children are rebuilt recursively through CREATOR.
         */
        private Default(final Parcel src) {
            uri = src.readParcelable(Uri.class.getClassLoader());
            standardUri = src.readParcelable(Uri.class.getClassLoader());
            scriptKey = src.readString();
            name = src.readString();
            sequence = Utils.readParcelInteger(src);
            subPurposes = src.createTypedArrayList(CREATOR);
        }

        public static class CopyHelpers {
            /**
             * Returns the argument itself when it is already a Default, so the caller shares that
             * mutable instance rather than getting a copy. Any other implementation is
             * deep-copied, and null stays null.
             */
            public static Default asDefault(final IReferralPurpose purpose) {
                if (purpose == null) {
                    return null;
                }
                if (purpose instanceof Default) {
                    return (Default) purpose;
                }
                return copyOf(purpose);
            }

            /**
             * Always builds a new Default, even for a Default input. Child lists are copied
             * recursively, while Uri and String references are shared.
             */
            public static Default copyOf(final IReferralPurpose purpose) {
                if (purpose == null) {
                    return null;
                }
                final Default copy = new Default();
                copy.copyFrom(purpose);
                return copy;
            }

            /**
             * Keeps order and size. A null element becomes a null entry because copyOf returns
             * null for it.
             */
            public static List<Default> copiesOf(final List<? extends IReferralPurpose> purposes) {
                if (purposes == null) {
                    return null;
                }
                final List<Default> copies = new ArrayList<>(purposes.size());
                for (IReferralPurpose purpose : purposes) {
                    copies.add(copyOf(purpose));
                }
                return copies;
            }
        }

        /**
         * Overwrites every field, and sets subPurposes to null when the source returns null.
         */
        public void copyFrom(final IReferralPurpose purpose) {
            uri = purpose.getURI();
            standardUri = purpose.getStandardURI();
            scriptKey = purpose.getScriptKey();
            name = purpose.getName();
            sequence = purpose.getSequence();
            subPurposes = CopyHelpers.copiesOf(purpose.getSubPurposes());
        }

        /**
         * This order is the wire format that the Parcel constructor reads back. sequence goes
         * through Utils.writeParcelInteger and must be read with Utils.readParcelInteger.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeParcelable(standardUri, flags);
            dest.writeString(scriptKey);
            dest.writeString(name);
            Utils.writeParcelInteger(sequence, dest);
            dest.writeTypedList(subPurposes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Example: sequences 1 and 4 give 1 - 4 = -3, so this purpose sorts first. With equal
         * sequences of 2, names "Lab" and "Scan" fall back to String.compareTo, which is
         * case-sensitive.
         */
        @Override
        public int compareTo(final IReferralPurpose other) {
            // Ascending by sequence, then by name
            int s1 = Math.min(sequence, Integer.MAX_VALUE);
            int s2 = Math.min(other.getSequence(), Integer.MAX_VALUE);
            if (s1 != s2) {
                return s1 - s2;
            }
            return name.compareTo(other.getName());
        }

        public static final Creator<Default> CREATOR = new Creator<Default>() {
            @Override
            public Default createFromParcel(Parcel src) {
                return new Default(src);
            }

            @Override
            public Default[] newArray(int size) {
                return new Default[size];
            }
        };

        @Override
        public Uri getURI() {
            return uri;
        }

        @Override
        public Uri getStandardURI() {
            return standardUri;
        }

        @Override
        public String getScriptKey() {
            return scriptKey;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Integer getSequence() {
            return sequence;
        }

        @Override
        public List<Default> getSubPurposes() {
            return subPurposes;
        }

        /**
         * Searches only direct children, in list order, and returns the first whose name equals
         * the argument; grandchildren are not examined.
         */
        @Override
        public IReferralPurpose getSubPurpose(final String name) {
            if (Utils.isEmptyList(subPurposes)) {
                return null;
            }
            for (final IReferralPurpose purpose : subPurposes) {
                if (purpose.getName().equals(name)) {
                    return purpose;
                }
            }
            return null;
        }

        /**
         * Same first-match linear search over direct children as the name lookup, but compares
         * getURI() with Uri.equals.
         */
        @Override
        public IReferralPurpose getSubPurpose(final Uri uri) {
            if (Utils.isEmptyList(subPurposes)) {
                return null;
            }
            for (final IReferralPurpose purpose : subPurposes) {
                if (purpose.getURI().equals(uri)) {
                    return purpose;
                }
            }
            return null;
        }

        /**
         * Setters return this so a Default can be built in one chained expression, e.g. new
         * Default().setName(...).setSequence(1).
         */
        public Default setUri(final Uri uri) {
            this.uri = uri;
            return this;
        }

        public Default setStandardUri(final Uri standardUri) {
            this.standardUri = standardUri;
            return this;
        }

        public Default setScriptKey(final String scriptKey) {
            this.scriptKey = scriptKey;
            return this;
        }

        public Default setName(final String name) {
            this.name = name;
            return this;
        }

        public Default setSequence(final Integer sequence) {
            this.sequence = sequence;
            return this;
        }

        public Default setSubPurposes(final List<Default> subPurposes) {
            this.subPurposes = subPurposes;
            return this;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "uri=" + uri +
                    ", standardUri=" + standardUri +
                    ", scriptKey='" + scriptKey + '\'' +
                    ", name='" + name + '\'' +
                    ", sequence=" + sequence +
                    ", subPurposes=" + subPurposes +
                    '}';
        }
    }

    /**
     * Gson Type for the interface, the type that TYPE_ADAPTER serializes.
     */
    Type TYPE = new TypeToken<IReferralPurpose>() {
    }.getType();
    /**
     * The adapter holds no fields, so this one shared instance serves every call.
     */
    TypeAdapter TYPE_ADAPTER = new TypeAdapter();

    class TypeAdapter extends com.google.gson.TypeAdapter<IReferralPurpose> {
        /**
         * Emits one JSON object per purpose and leaves out each null field instead of writing JSON
         * null, so a purpose with only a name becomes {"name":"..."}. URIs are written in string
         * form. Children recurse into this same method inside a "subPurposes" array, which is
         * written even when empty.
         */
        @Override
        public void write(final JsonWriter out, final IReferralPurpose value) throws IOException {
            out.beginObject();
            if (value.getURI() != null) {
                out.name("uri").value(value.getURI().toString());
            }
            if (value.getStandardURI() != null) {
                out.name("standardUri").value(value.getStandardURI().toString());
            }
            if (value.getScriptKey() != null) {
                out.name("scriptKey").value(value.getScriptKey());
            }
            if (value.getName() != null) {
                out.name("name").value(value.getName());
            }
            if (value.getSequence() != null) {
                out.name("sequence").value(value.getSequence());
            }
            if (value.getSubPurposes() != null) {
                out.name("subPurposes");
                out.beginArray();
                for (final IReferralPurpose subPurpose : value.getSubPurposes()) {
                    write(out, subPurpose);
                }
                out.endArray();
            }
            out.endObject();
        }

        /**
         * Accepts the keys that write produces, in any order, and skips unknown keys with
         * skipValue so extra fields do not stop parsing. A missing key leaves its field null, and
         * URIs come back through Uri.parse. Each nested element recurses into read, which always
         * returns a Default, so the cast when adding children holds.
         */
        @Override
        public IReferralPurpose read(final JsonReader in) throws IOException {
            final Default instance = new Default();
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "uri":
                        instance.uri = Uri.parse(in.nextString());
                        break;
                    case "standardUri":
                        instance.standardUri = Uri.parse(in.nextString());
                        break;
                    case "scriptKey":
                        instance.scriptKey = in.nextString();
                        break;
                    case "name":
                        instance.name = in.nextString();
                        break;
                    case "sequence":
                        instance.sequence = in.nextInt();
                        break;
                    case "subPurposes":
                        instance.subPurposes = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            instance.subPurposes.add((Default) read(in));
                        }
                        in.endArray();
                        break;
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return instance;
        }
    }
}
