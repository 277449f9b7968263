/*
 * Defines a saved prescription favorite — uri, name, prescription line, tags and last update time
 * — as a Parcelable interface with one concrete Default class. It nests a Tag type with its own
 * Default and a Gson TypeAdapter for JSON. The adapter writes only present fields, reads them back
 * in any order into a Default, and hands the line to the prescriptions metadata Gson instance and
 * the line's copy helpers. The copy constructor and copyFrom build fresh copies of line and tags,
 * while Default keeps mutable fields changed through chained setters. Interface constants supply
 * Gson type tokens, an instance creator and an oldest-first comparator.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public interface PrescriptionFavorite extends Parcelable {

    /**
     * Type tokens keep the generic type arguments that would otherwise be erased, so Gson can
     * deserialize a favorite or a list of them.
     */
    Type TYPE = new TypeToken<PrescriptionFavorite>() {}.getType();
    Type TYPE_LIST = new TypeToken<List<PrescriptionFavorite>>() {}.getType();
    /**
     * Lets Gson instantiate the interface type by creating an empty Default to fill.
     */
    InstanceCreator<PrescriptionFavorite> INSTANCE_CREATOR = new InstanceCreator<PrescriptionFavorite>() {
        @Override
        public PrescriptionFavorite createInstance(Type type) {
            return new PrescriptionFavorite.Default();
        }
    };
    /**
     * Oldest first; both favorites need a non-null last update date, since both dates are
     * dereferenced.
     */
    Comparator<PrescriptionFavorite> COMPARATOR_BY_LASTUPDATEDATE_ASC = new Comparator<PrescriptionFavorite>() {
        @Override
        public int compare(PrescriptionFavorite f1, PrescriptionFavorite f2) {
            return f1.getLastUpdateDate().compareTo(f2.getLastUpdateDate());
        }
    };


    Uri getUri();

    String getName();
    IPrescriptionLine.Default getLine();
    List<? extends PrescriptionFavorite.Tag> getTags();
    Date getLastUpdateDate();


    /**
     * Replaces this favorite's content with the given one's; the Default implementation copies
     * line and tags rather than sharing them.
     */
    void copyFrom(PrescriptionFavorite favorite);



    //////////////////////////////////////
    // Inner interfaces
    //

    interface Tag extends Parcelable {
        String getLabel();
        boolean isUserDefined();



        //////////////////////////////////////
        // Inner classes
        //
        class Default implements PrescriptionFavorite.Tag {

            public static final Creator<Default> CREATOR = new Creator<Default>() {
                @Override
                public Default createFromParcel(Parcel in) {
                    return new Default(in);
                }

                @Override
                public Default[] newArray(int size) {
                    return new Default[size];
                }
            };

            /**
             * May be null after JSON reading, though equals and hashCode dereference it, so
             * compared or hashed tags need a label.
             */
            protected String label;
            protected boolean userDefined;


            public Default() {}


            /**
             * userDefined is unboxed, so it must be non-null.
             */
            public Default(String label, Boolean userDefined) {
                this.label = label;
                this.userDefined = userDefined;
            }


            /**
             * Label first, then one byte where any nonzero value means true, mirroring
             * writeToParcel.
             */
            protected Default(Parcel in) {
                label = in.readString();
                userDefined = in.readByte() != 0;
            }


            public static Default copyOf(Tag tag) {
                return new Default(tag.getLabel(), tag.isUserDefined());
            }


            /**
             * Null stays null; each element becomes a new Default whatever its implementation, so
             * the result shares no objects with the source.
             */
            public static List<Default> copiesOf(List<? extends Tag> tags) {
                if (tags == null) return null;

                List<Default> copies = new ArrayList<>(tags.size());
                for (Tag tag : tags) {
                    copies.add(copyOf(tag));
                }

                return copies;
            }


            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(label);
                dest.writeByte((byte) (userDefined ? 1 : 0));
            }


            @Override
            public String getLabel() {
                return label;
            }


            @Override
            public boolean isUserDefined() {
                return userDefined;
            }


            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                Default aDefault = (Default) o;

                if (userDefined != aDefault.userDefined) return false;
                return label.equals(aDefault.label);

            }


            @Override
            public int hashCode() {
                int result = label.hashCode();
                result = 31 * result + (userDefined ? 1 : 0);
                return result;
            }


            @Override
            public String toString() {
                // User-defined tags get a trailing asterisk, e.g. "urgent*".
                return label + (userDefined ? "*" : "");
            }


            @Override
            public int describeContents() {
                return 0;
            }


            /**
             * A null label and a false flag are left out; forJson defaults to exactly those
             * values, so the round trip is unchanged.
             */
            private void write(JsonWriter writer) throws IOException {
                writer.beginObject();
                if (label != null) writer.name("label").value(label);
                if (userDefined) writer.name("userDefined").value(userDefined);
                writer.endObject();
            }


            /**
             * Fields may come in any order; unknown names are skipped and missing ones keep their
             * defaults.
             */
            public static Tag.Default forJson(JsonReader reader) throws IOException {
                reader.beginObject();

                String name = null;
                boolean userDefined = false;

                while (reader.hasNext()) {
                    String fieldName = reader.nextName();
                    switch (fieldName) {
                        case "label":
                            name = reader.nextString();
                            break;

                        case "userDefined":
                            userDefined = reader.nextBoolean();
                            break;

                        default:
                            reader.skipValue();
                    }
                }

                reader.endObject();

                return new Tag.Default(name, userDefined);
            }
        }
    }


    /**
     * JSON mapping for favorites, used in place of reflection so that nested lines and tags go
     * through their own readers and writers.
     */
    class TypeAdapter extends com.google.gson.TypeAdapter<PrescriptionFavorite> {

        @Override
        public void write(JsonWriter writer, PrescriptionFavorite value) throws IOException {
            writer.beginObject();

            if (value.getLine() != null) {
                writer.name("line");
                // The line is written into the same writer through the metadata Gson instance, as
                // an IPrescriptionLine.
                PrescriptionsMetadataAsset.GSON.toJson(value.getLine(), IPrescriptionLine.TYPE, writer);
            }
            if (value.getName() != null) writer.name("name").value(value.getName());

            List<? extends PrescriptionFavorite.Tag> tags = value.getTags();
            // An empty tag list is omitted, just like a null one.
            if (tags != null && !tags.isEmpty()) {
                writer.name("tags");
                writer.beginArray();
                // Each tag must be a Tag.Default, because of this cast.
                for (PrescriptionFavorite.Tag tag : tags) {
                    ((Tag.Default) tag).write(writer);
                }
                writer.endArray();
            }

            // Uri as its string form and date as epoch milliseconds, the forms read() parses back.
            if (value.getUri() != null) writer.name("uri").value(value.getUri().toString());
            if (value.getLastUpdateDate() != null) writer.name("lastUpdateDate").value(value.getLastUpdateDate().getTime());

            writer.endObject();
        }


        @Override
        public PrescriptionFavorite read(JsonReader reader) throws IOException {
            reader.beginObject();

            IPrescriptionLine.Default line = null;
            String name = null;
            List<Tag.Default> tags = null;
            Uri uri = null;
            Date lastUpdateDate = null;

            while (reader.hasNext()) {
                String fieldName = reader.nextName();
                switch (fieldName) {
                    case "line":
                        // The line's copy helper reads its nested object from the same reader.
                        line = IPrescriptionLine.Default.CopyHelpers.fromJson(reader);
                        break;

                    case "name":
                        name = reader.nextString();
                        break;

                    case "tags":
                        // A present but empty array gives an empty list and an absent one gives
                        // null; getTags hides the difference.
                        tags = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            tags.add(Tag.Default.forJson(reader));
                        }
                        reader.endArray();
                        break;

                    case "uri":
                        uri = Uri.parse(reader.nextString());
                        break;

                    case "lastUpdateDate":
                        lastUpdateDate = new Date(reader.nextLong());
                        break;

                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();

            // Always returns a Default, even for an empty object, in which case every field is
            // null.
            return new PrescriptionFavorite.Default(uri, name, line, tags, lastUpdateDate);
        }
    }


    class Default implements PrescriptionFavorite {

        public static final Creator<Default> CREATOR = new Creator<Default>() {
            @Override
            public Default createFromParcel(Parcel in) {
                return new Default(in);
            }

            @Override
            public Default[] newArray(int size) {
                return new Default[size];
            }
        };

        protected Uri uri;
        protected String name;
        protected IPrescriptionLine.Default line;
        /**
         * Held as given by the constructor or setTags; getTags exposes it only as a read-only
         * view.
         */
        protected List<? extends PrescriptionFavorite.Tag.Default> tags;
        protected Date lastUpdateDate;


        public Default() {}


        /**
         * Source must be non-null; content is copied through copyFrom.
         */
        public Default(PrescriptionFavorite source) {
            copyFrom(source);
        }


        public Default(Uri uri,
                       String name,
                       IPrescriptionLine.Default line,
                       List<? extends PrescriptionFavorite.Tag.Default> tags,
                       Date lastUpdateDate) {

            this.uri = uri;
            this.name = name;
            this.line = line;
            this.tags = tags;
            this.lastUpdateDate = lastUpdateDate;
        }


        /**
         * Reads uri, name, line, tags, date — the exact order writeToParcel writes them.
         */
        protected Default(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            this.name = in.readString();
            this.line = readLineFromParcel(in);
            this.tags = readTagListFromParcel(in);
            this.lastUpdateDate = Utils.readParcelDate(in);
        }


        /**
         * Protected and overridable so a subclass can change how the line is read, but it must
         * stay in step with writeToParcel.
         */
        protected IPrescriptionLine.Default readLineFromParcel(Parcel in) {
            return in.readParcelable(IPrescriptionLine.Default.class.getClassLoader());
        }


        protected List<? extends PrescriptionFavorite.Tag.Default> readTagListFromParcel(Parcel in) {
            return in.createTypedArrayList(PrescriptionFavorite.Tag.Default.CREATOR);
        }


        @Override
        public void copyFrom(PrescriptionFavorite favorite) {
            setUri(favorite.getUri());
            setName(favorite.getName());
            // Line and tags are fresh copies, but uri and date are shared references; Date is
            // mutable, so changing it affects both favorites.
            setLine(IPrescriptionLine.Default.CopyHelpers.copyOf(favorite.getLine()));
            // Since Default.getTags never returns null, copying a Default with null tags yields an
            // empty list.
            setTags(PrescriptionFavorite.Tag.Default.copiesOf(favorite.getTags()));
            setLastUpdateDate(favorite.getLastUpdateDate());
        }


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeString(name);
            dest.writeParcelable(line, flags);
            // A null list is written as a marker that createTypedArrayList reads back as null.
            dest.writeTypedList(tags);
            Utils.writeParcelDate(lastUpdateDate, dest);
        }


        @Override
        public Uri getUri() {
            return uri;
        }


        @Override
        public String getName() {
            return name;
        }


        @Override
        public IPrescriptionLine.Default getLine() {
            return line;
        }


        @Override
        public List<? extends PrescriptionFavorite.Tag.Default> getTags() {
            // Never null, and read-only; changes go through setTags.
            if (tags == null) return Collections.emptyList();
            else return Collections.unmodifiableList(tags);
        }


        @Override
        public Date getLastUpdateDate() {
            return lastUpdateDate;
        }


        /**
         * Setters return this so calls can be chained.
         */
        public PrescriptionFavorite.Default setUri(Uri uri) {
            this.uri = uri;

            return this;
        }


        public PrescriptionFavorite.Default setName(String name) {
            this.name = name;

            return this;
        }


        public PrescriptionFavorite.Default setLine(IPrescriptionLine.Default line) {
            this.line = line;

            return this;
        }


        /**
         * Stores the caller's list itself, so later changes to it show through getTags.
         */
        public PrescriptionFavorite.Default setTags(List<? extends PrescriptionFavorite.Tag.Default> tags) {
            this.tags = tags;

            return this;
        }


        public PrescriptionFavorite.Default setLastUpdateDate(Date lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;

            return this;
        }


        @Override
        public String toString() {
            return "Default{" +
                    "uri=" + uri +
                    ", name='" + name + '\'' +
                    ", line=" + line +
                    ", tags=" + tags +
                    ", lastUpdateDate=" + lastUpdateDate +
                    '}';
        }
    }
}
