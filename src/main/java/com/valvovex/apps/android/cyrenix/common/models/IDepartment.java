/*
 * Describes a department by its URI, a key for localized description strings, a name and a sort
 * sequence. Default holds these four values and moves them across a Parcel, and TypeAdapter writes
 * and reads the same fields as a JSON object through Gson. Both reading paths produce a Default.
 * CopyHelpers turn any implementation, or a list of them, into Default instances.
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

public interface IDepartment extends Parcelable {
    Uri getURI(); //the IRI assigned to this item
    String getScriptKey(); //a key for the department's localized description strings
    String getName(); //the name of the department
    Integer getSequence(); //the sequence to use to sort the item relative to others

    /**
     * Unlike the other models, this one does not extend IModel.Default, so its Parcel data holds
     * only these four fields.
     */
    public static class Default implements IDepartment {
        protected Uri uri;
        protected String scriptKey;
        protected String name;
        protected Integer sequence;

        public Default() {}
        /**
         * Private, so CREATOR is the only way to reach it. The read order must match
         * writeToParcel: uri, scriptKey, name, sequence.
         */
        private Default(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            scriptKey = in.readString();
            name = in.readString();
            // sequence is a boxed Integer rather than an int, so it goes through the matching
            // Utils helper instead of readInt.
            sequence = Utils.readParcelInteger(in);
        }

        /**
         * other must be non-null. All four values are assigned as returned, and Android's Uri is
         * immutable, so sharing it with other is harmless.
         */
        public void copyFrom(IDepartment other) {
            uri = other.getURI();
            scriptKey = other.getScriptKey();
            name = other.getName();
            sequence = other.getSequence();
        }

        @Override
        public int describeContents() {
            // Zero is the Parcelable answer for contents that hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeString(scriptKey);
            dest.writeString(name);
            Utils.writeParcelInteger(sequence, dest);
        }

        @Override
        public Uri getURI() {
            return uri;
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

        public Default setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Default setScriptKey(String scriptKey) {
            this.scriptKey = scriptKey;
            return this;
        }

        public Default setName(String name) {
            this.name = name;
            return this;
        }

        public Default setSequence(Integer sequence) {
            this.sequence = sequence;
            return this;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "uri=" + uri +
                    ", scriptKey='" + scriptKey + '\'' +
                    ", name='" + name + '\'' +
                    ", sequence=" + sequence +
                    '}';
        }

        public static class CopyHelpers {
            /**
             * An argument that is already a Default is returned as is, without copying. Anything
             * else goes through copyOf.
             */
            public static Default asDefault(IDepartment other) {
                if(other == null)
                    return null;

                if(other instanceof Default)
                    return (Default) other;

                return copyOf(other);
            }

            public static Default copyOf(IDepartment other) {
                if(other == null)
                    return null;

                Default result = new Default();
                result.copyFrom(other);
                return result;
            }

            /**
             * The result keeps the input's size and order. A null element becomes a null entry,
             * because copyOf returns null for it.
             */
            public static List<Default> copiesOf(List<? extends IDepartment> others) {
                if(others == null)
                    return null;

                List<Default> results = new ArrayList<>(others.size());
                for(IDepartment other : others)
                    results.add(copyOf(other));

                return results;
            }
        }

        public static final Parcelable.Creator<Default> CREATOR = new Parcelable.Creator<Default>() {
            @Override
            public Default createFromParcel(Parcel source) {
                return new Default(source);
            }

            @Override
            public Default[] newArray(int size) {
                return new Default[size];
            }
        };
    }

    /**
     * The anonymous TypeToken subclass captures IDepartment as a reflective Type for use with
     * Gson.
     */
    static final Type TYPE = new TypeToken<IDepartment>() { }.getType();

    /**
     * Maps a department to a JSON object whose keys are all optional. A null field is left out on
     * writing and stays null on reading.
     */
    static class TypeAdapter extends com.google.gson.TypeAdapter<IDepartment> {
        @Override
        public void write(JsonWriter out, IDepartment value) throws IOException {
            // value must be non-null, because its getters are called directly.
            out.beginObject();

            if(value.getURI() != null)
                out.name("uri").value(value.getURI().toString());

            if(value.getScriptKey() != null)
                out.name("scriptKey").value(value.getScriptKey());

            if(value.getName() != null)
                out.name("name").value(value.getName());

            // sequence is written as a JSON number, matching the nextInt used when reading.
            if(value.getSequence() != null)
                out.name("sequence").value(value.getSequence());

            out.endObject();
        }

        @Override
        public IDepartment read(JsonReader in) throws IOException {
            // Fields are assigned directly rather than through setters. Any key absent from the
            // JSON leaves its field null.
            IDepartment.Default result = new IDepartment.Default();

            in.beginObject();
            while(in.hasNext()) {
                String name = in.nextName();
                // Unknown keys are skipped, so extra data does not break reading. For example,
                // {"name":"A","sequence":3,"color":"x"} gives name A, sequence 3 and uri null.
                switch(name) {
                    case "uri": result.uri = Uri.parse(in.nextString()); break;
                    case "scriptKey": result.scriptKey = in.nextString(); break;
                    case "name": result.name = in.nextString(); break;
                    case "sequence": result.sequence = in.nextInt(); break;
                    default: in.skipValue(); break;
                }
            }

            in.endObject();

            return result;
        }
    }
}
