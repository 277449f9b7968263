/*
 * Models an encounter location, made of a URI, script key, label and optional sequence number, and
 * the places it contains, each place being a type URI plus a description. Both levels have a
 * mutable Default with chained setters and copy helpers, Parcelable support and a Gson
 * TypeAdapter. The location adapter writes and reads each place through
 * MedicalBusinessConfigurationAsset.GSON with IPlace.TYPE, so that Gson instance decides how
 * places are handled in JSON. JSON output omits null fields and JSON input skips unknown names,
 * while the parcel code relies on matching read and write order.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public interface IEncounterLocation extends Parcelable {
    /**
     * Generic Type token for passing this interface type to Gson calls.
     */
    static final Type TYPE = new TypeToken<IEncounterLocation>() {
    }.getType();

    Uri getURI();

    String getScriptKey();

    String getLabel();

    Integer getSequence();

    List<? extends IPlace> getPlaces();

    class Default implements IEncounterLocation {
        public Default() {
        }

        protected Uri uri;
        protected String scriptKey;
        protected String label;
        protected Integer sequence;
        /**
         * Kept as concrete Defaults so the list can be parceled with IPlace.Default.CREATOR.
         */
        protected List<IPlace.Default> places;

        /**
         * Takes the URI, key, label and sequence as returned, but builds new Default objects for
         * the places, so later edits to the source's place objects do not reach this copy; a null
         * place list stays null. A null argument throws, which CopyHelpers.copyOf avoids by
         * checking first.
         */
        public void copyFrom(IEncounterLocation encounterLocation) {
            this.uri = encounterLocation.getURI();
            this.scriptKey = encounterLocation.getScriptKey();
            this.label = encounterLocation.getLabel();
            this.sequence = encounterLocation.getSequence();
            this.places = IPlace.Default.CopyHelpers.copiesOf(encounterLocation.getPlaces());
        }

        public static final Parcelable.Creator<IEncounterLocation.Default> CREATOR = new Parcelable.Creator<IEncounterLocation.Default>() {
            public IEncounterLocation.Default createFromParcel(Parcel source) {
                return new IEncounterLocation.Default(source);
            }

            public IEncounterLocation.Default[] newArray(int size) {
                return new IEncounterLocation.Default[size];
            }
        };

        /**
         * Reads in the order writeToParcel writes: URI, script key, label, sequence, then the
         * place list.
         */
        private Default(Parcel in) {
            this.uri = in.readParcelable(Uri.class.getClassLoader());
            this.scriptKey = in.readString();
            this.label = in.readString();
            // Sequence is a nullable Integer, so it goes through the Utils pair instead of
            // readInt, and both sides must use that pair.
            this.sequence = Utils.readParcelInteger(in);

            // Android's typed-list pair turns a null list back into null and otherwise rebuilds
            // each element with the given CREATOR.
            this.places = in.createTypedArrayList(IPlace.Default.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.uri, flags);
            dest.writeString(this.scriptKey);
            dest.writeString(this.label);
            Utils.writeParcelInteger(this.sequence, dest);

            dest.writeTypedList(this.places);
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public List<IPlace.Default> getPlaces() {
            return places;
        }

        @Override
        public String getScriptKey() {
            return scriptKey;
        }

        @Override
        public Integer getSequence() {
            return sequence;
        }

        @Override
        public Uri getURI() {
            return uri;
        }

        public IEncounterLocation.Default setLabel(String label) {
            this.label = label;
            return this;
        }

        public IEncounterLocation.Default setPlaces(List<IPlace.Default> places) {
            this.places = places;
            return this;
        }

        public IEncounterLocation.Default setScriptKey(String scriptKey) {
            this.scriptKey = scriptKey;
            return this;
        }

        public IEncounterLocation.Default setSequence(Integer sequence) {
            this.sequence = sequence;
            return this;
        }

        public IEncounterLocation.Default setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "uri=" + uri +
                    ", scriptKey='" + scriptKey + '\'' +
                    ", label='" + label + '\'' +
                    ", sequence=" + sequence +
                    ", places=" + places +
                    '}';
        }

        public static class CopyHelpers {
            /**
             * Returns the argument itself when it is already a Default, so the result shares state
             * with the caller's object; only other implementations are copied.
             */
            public static IEncounterLocation.Default asDefault(IEncounterLocation encounterLocation) {
                if (encounterLocation == null) return null;
                if (encounterLocation instanceof IEncounterLocation.Default) {
                    return (IEncounterLocation.Default) encounterLocation;
                }

                return copyOf(encounterLocation);
            }

            public static IEncounterLocation.Default copyOf(IEncounterLocation encounterLocation) {
                if (encounterLocation == null) return null;
                IEncounterLocation.Default copy = new IEncounterLocation.Default();
                copy.copyFrom(encounterLocation);

                return copy;
            }

            /**
             * Keeps order and length; a null element becomes a null entry because copyOf passes
             * null through.
             */
            public static List<IEncounterLocation.Default> copiesOf(List<? extends IEncounterLocation> encounterLocations) {
                if (encounterLocations == null) return null;

                List<IEncounterLocation.Default> copies = new ArrayList<>(encounterLocations.size());
                for (IEncounterLocation encounterLocation : encounterLocations) {
                    copies.add(copyOf(encounterLocation));
                }

                return copies;
            }
        }
    }

    /**
     * Writes only the non-null properties, so fields that were null come back null after a write
     * and read.
     */
    class TypeAdapter extends com.google.gson.TypeAdapter<IEncounterLocation> {
        @Override
        public void write(JsonWriter writer, IEncounterLocation encounterLocation) throws IOException {
            writer.beginObject();
            if (encounterLocation.getURI() != null) {
                // The URI is written as its string form and read back through Uri.parse.
                writer.name("uri").value(encounterLocation.getURI().toString());
            }
            if (encounterLocation.getScriptKey() != null) {
                writer.name("scriptKey").value(encounterLocation.getScriptKey());
            }
            if (encounterLocation.getLabel() != null) {
                writer.name("label").value(encounterLocation.getLabel());
            }
            if (encounterLocation.getSequence() != null) {
                writer.name("sequence").value(encounterLocation.getSequence());
            }
            // An empty list is written as an empty array and read back as an empty list, while a
            // null list is left out and stays null.
            if (encounterLocation.getPlaces() != null) {
                writer.name("places");
                writer.beginArray();
                for (IPlace place : encounterLocation.getPlaces()) {
                    MedicalBusinessConfigurationAsset.GSON.toJson(place, IPlace.TYPE, writer);
                }
                writer.endArray();
            }
            writer.endObject();
        }

        @Override
        public IEncounterLocation read(JsonReader reader) throws IOException {
            // Starts from an empty Default and writes straight into its protected fields rather
            // than through the setters.
            IEncounterLocation.Default encounterLocation = new IEncounterLocation.Default();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "uri": {
                        encounterLocation.uri = Uri.parse(reader.nextString());
                        break;
                    }
                    case "scriptKey":
                        encounterLocation.scriptKey = reader.nextString();
                        break;
                    case "label":
                        encounterLocation.label = reader.nextString();
                        break;
                    case "sequence":
                        // Gson's nextInt accepts a JSON number, or a numeric string, that fits in
                        // an int; anything else throws.
                        encounterLocation.sequence = reader.nextInt();
                        break;
                    case "places":
                        // A repeated "places" name replaces the list rather than adding to it.
                        encounterLocation.places = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // Whatever Gson returns for IPlace.TYPE is assigned as IPlace.Default,
                            // so it must be an instance of that class.
                            IPlace.Default place = MedicalBusinessConfigurationAsset.GSON.fromJson(reader, IPlace.TYPE);
                            encounterLocation.places.add(place);
                        }
                        reader.endArray();
                        break;
                    default:
                        // Unknown names are skipped together with their values, so extra JSON
                        // properties do not stop the read.
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return encounterLocation;
        }
    }

    /**
     * One place within a location: a type URI and a free-text description.
     */
    interface IPlace extends Parcelable {
        static final Type TYPE = new TypeToken<IPlace>() {
        }.getType();

        Uri getTypeURI();

        String getDescription();

        public class Default implements IPlace {
            public Default() {
            }

            protected Uri typeUri;
            protected String description;

            /**
             * Takes both references from the source; a null argument throws, and
             * CopyHelpers.copyOf checks for null before calling this.
             */
            public void copyFrom(IPlace place) {
                this.typeUri = place.getTypeURI();
                this.description = place.getDescription();
            }

            public static final Parcelable.Creator<IPlace.Default> CREATOR = new Parcelable.Creator<IPlace.Default>() {
                public IPlace.Default createFromParcel(Parcel source) {
                    return new IPlace.Default(source);
                }

                public IPlace.Default[] newArray(int size) {
                    return new IPlace.Default[size];
                }
            };

            /**
             * Reads the type URI and then the description, in the same order writeToParcel writes
             * them.
             */
            private Default(Parcel in) {
                this.typeUri = in.readParcelable(Uri.class.getClassLoader());

                this.description = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.typeUri, flags);
                dest.writeString(this.description);
            }

            @Override
            public String getDescription() {
                return description;
            }

            public IPlace.Default setDescription(String description) {
                this.description = description;
                return this;
            }

            public IPlace.Default setTypeURI(Uri typeUri) {
                this.typeUri = typeUri;
                return this;
            }

            @Override
            public Uri getTypeURI() {
                return typeUri;
            }

            @Override
            public String toString() {
                return "Default{" +
                        "typeUri=" + typeUri +
                        ", description='" + description + '\'' +
                        '}';
            }

            public static class CopyHelpers {
                /**
                 * Same rule as the location helper: an existing Default is returned as-is and
                 * shared, and any other implementation is copied.
                 */
                public static IPlace.Default asDefault(IPlace place) {
                    if (place == null) return null;
                    if (place instanceof IPlace.Default) {
                        return (IPlace.Default) place;
                    }

                    return copyOf(place);
                }

                public static IPlace.Default copyOf(IPlace place) {
                    if (place == null) return null;
                    IPlace.Default copy = new IPlace.Default();
                    copy.copyFrom(place);

                    return copy;
                }

                public static List<IPlace.Default> copiesOf(List<? extends IPlace> places) {
                    if (places == null) return null;

                    List<IPlace.Default> copies = new ArrayList<>(places.size());
                    for (IPlace place : places) {
                        copies.add(copyOf(place));
                    }

                    return copies;
                }
            }
        }

        /**
         * Writes typeUri and description only when non-null; on read, unknown names are skipped
         * and missing ones stay null.
         */
        class TypeAdapter extends com.google.gson.TypeAdapter<IPlace> {
            @Override
            public void write(JsonWriter writer, IPlace place) throws IOException {
                writer.beginObject();
                if (place.getTypeURI() != null) {
                    writer.name("typeUri").value(place.getTypeURI().toString());
                }
                if (place.getDescription() != null) {
                    writer.name("description").value(place.getDescription());
                }
                writer.endObject();
            }

            @Override
            public IPlace read(JsonReader reader) throws IOException {
                IPlace.Default place = new IPlace.Default();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "typeUri": {
                            // The string is passed to Uri.parse without any check here.
                            place.typeUri = Uri.parse(reader.nextString());
                            break;
                        }
                        case "description":
                            place.description = reader.nextString();
                            break;

                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();

                return place;
            }
        }
    }
}
