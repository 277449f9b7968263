/*
 * Defines a note favorite: a reusable note text with its URI, EHR composition type and entry
 * categories, category URI, billable flag, base price, tags, semantic specifiers, disabled flag
 * and last update time. Default is the mutable implementation given here. The nested TypeAdapter
 * writes any NoteFavorite to JSON and always reads JSON back into a Default, and INSTANCE_CREATOR
 * lets Gson build a Default through its private no-argument constructor. Default also travels as a
 * Parcelable with matching write and read order, and copyFrom, copyOf and copiesOf produce copies
 * with their own tag lists. The Boolean flags are nullable, but the JSON and parcel forms keep
 * only a true value, so false comes back as null.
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

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public interface NoteFavorite extends Parcelable {

    /**
     * TypeToken constants that carry the interface and list types to Gson calls needing a Type.
     */
    Type TYPE = new TypeToken<NoteFavorite>(){}.getType();
    Type TYPE_LIST = new TypeToken<List<NoteFavorite>>(){}.getType();


    /**
     * The JSON writer calls toString on this without a null check, and Default's equals and
     * hashCode dereference it, so a favorite needs a non-null URI for those paths.
     */
    Uri getUri();

    // The human-friendly note text
    String getNote();

    // The composition type category used to store the note within the EHR
    IEHRCompositionType.Category getEHRTypeCategory();

    // The composition entry category used to store the note within the EHR
    IEHRCompositionEntry.Category getEHREntryType();

    // The category for this favorite
    Uri getCategoryUri();


    // Whether this note is currently billable
    Boolean isBillable();


    // The suggested price, or null
    BigDecimal getBasePrice();


    // A list of arbitrary tags categorizing this note (e.g. "cardiac", "renal", etc)
    List<String> getTags();

    /**
     * Each specifier is stored in JSON as its fully qualified URI string.
     */
    List<SemanticSpecifier> getSemanticSpecifiers();

    /**
     * Indicates whether this favorite is disabled
     */
    Boolean isDisabled();



    /**
     * Stored in JSON as epoch milliseconds.
     */
    Date getLastUpdateDate();

    // ---- Mutators

    void copyFrom(NoteFavorite other);



    /**
     * Writes uri and note on every call and each other field only when it carries information;
     * read fills a fresh Default from whichever names appear.
     */
    class TypeAdapter extends com.google.gson.TypeAdapter<NoteFavorite> {
        @Override
        public void write(final JsonWriter out, NoteFavorite value) throws IOException {
            out.beginObject()
               .name("uri").value(value.getUri().toString())
               .name("note").value(value.getNote());

            if(value.getEHRTypeCategory()  != null) out.name("ehrTypeCategory").value(value.getEHRTypeCategory().toString());
            if(value.getEHREntryType() != null) out.name("ehrEntryType").value(value.getEHREntryType().toString());
            if(value.getCategoryUri() != null)    out.name("categoryUri").value(value.getCategoryUri().toString());
            // Only a true billable is written; a missing key leaves the read value null, so both
            // false and null read back as null.
            if(value.isBillable() != null && value.isBillable()) out.name("billable").value(true);
            // Written as a string so the decimal keeps its exact digits and scale, e.g. 12.50 is
            // written as "12.50" and new BigDecimal("12.50") on read keeps scale 2.
            if(value.getBasePrice() != null) out.name("basePrice").value(value.getBasePrice().toString());

            List<String> tags = value.getTags();
            // A null or empty tag list is omitted; on read the field then stays at its initial
            // null, so an empty list comes back as null rather than empty.
            if(tags != null && !tags.isEmpty()) {
                out.name("tags");
                out.beginArray();
                for(String tag : tags) {
                    out.value(tag);
                }
                out.endArray();
            }

            List<SemanticSpecifier> semantics = value.getSemanticSpecifiers();
            if(semantics != null && !semantics.isEmpty()) {
                out.name("semantics");
                out.beginArray();
                for(SemanticSpecifier s : semantics) {
                    // Each specifier becomes its fully qualified URI text; read reverses this with
                    // SemanticSpecifier.forFullyQualifiedUri.
                    out.value(s.toFullyQualifiedUri().toString());
                }
                out.endArray();
            }

            if(value.isDisabled() != null && value.isDisabled()) {
                out.name("disabled").value(true);
            }
            // getTime gives milliseconds since the epoch, e.g. new Date(0) is written as 0 and
            // read back with new Date(0).
            if(value.getLastUpdateDate() != null) out.name("lastUpdateDate").value(value.getLastUpdateDate().getTime());

            out.endObject();
        }

        @Override
        public NoteFavorite read(JsonReader in) throws IOException {
            // The private constructor leaves every field null, so any name absent from the JSON
            // stays null on the returned object, including tags and semanticSpecifiers.
            Default noteFavorite = new Default();
            in.beginObject();
            while(in.hasNext()) {
                String nextName = in.nextName();
                switch(nextName) {
                    case "uri": noteFavorite.uri = Uri.parse(in.nextString()); break;
                    case "note": noteFavorite.note = in.nextString(); break;
                    // The stored enum text is mapped back through Utils.safeEnumLookup, the same
                    // lookup NoteCategory uses.
                    case "ehrTypeCategory": noteFavorite.ehrTypeCategory = Utils.safeEnumLookup(IEHRCompositionType.Category.class, in.nextString()); break;
                    case "ehrEntryType": noteFavorite.ehrEntryType = Utils.safeEnumLookup(IEHRCompositionEntry.Category.class, in.nextString()); break;
                    case "categoryUri": noteFavorite.categoryUri = Uri.parse(in.nextString()); break;
                    case "billable": noteFavorite.billable = in.nextBoolean(); break;
                    // new BigDecimal throws NumberFormatException if the stored string is not a
                    // decimal number.
                    case "basePrice":noteFavorite. basePrice = new BigDecimal(in.nextString()); break;
                    case "tags":
                        // A fresh list is made each time, so if "tags" repeats, the last array
                        // replaces the earlier one.
                        noteFavorite.tags = new ArrayList<>();
                        in.beginArray();
                        while(in.hasNext()) {
                            noteFavorite.tags.add(in.nextString());
                        }
                        in.endArray();
                        break;

                    case "semantics": {
                        // Same fresh-list handling as tags; each string is parsed as a Uri before
                        // being turned into a specifier.
                        noteFavorite.semanticSpecifiers = new ArrayList<>();
                        in.beginArray();
                        while(in.hasNext()) {
                            noteFavorite.semanticSpecifiers.add(SemanticSpecifier.forFullyQualifiedUri(Uri.parse(in.nextString())));
                        }
                        in.endArray();
                    }
                    break;


                    case "disabled": noteFavorite.disabled = in.nextBoolean(); break;
                    case "lastUpdateDate": noteFavorite.lastUpdateDate = new Date(in.nextLong()); break;
                    default:
                        // Skipping unknown names lets JSON with extra fields parse without error.
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return noteFavorite;
        }
    }


    /**
     * Mutable holder with protected fields; equality and hashing use only uri.
     */
    class Default implements NoteFavorite {

        // Fields
        protected Uri uri;                                           // the uri of this note
        protected String note;                                       // the note text
        protected IEHRCompositionType.Category ehrTypeCategory;           // the EHR composition type category
        protected IEHRCompositionEntry.Category ehrEntryType;             // the EHR composition entry type
        protected Uri categoryUri;
        protected Boolean billable;                                        // whether this note is billable at the moment
        protected BigDecimal basePrice;
        protected List<String> tags;
        protected List<SemanticSpecifier> semanticSpecifiers;            // semantic specifiers for note
        protected Boolean disabled;
        protected Date lastUpdateDate;


        // used by the type adapter and the instance creator
        @SuppressWarnings("unused")
        private Default() {}

        /**
         * Delegates to copyFrom, so this constructor and copyFrom always copy the same way.
         */
        public Default(NoteFavorite other) {
            copyFrom(other);
        }

        // Constructor
        public Default(Uri uri,
                String note,
                IEHRCompositionType.Category ehrTypeCategory,
                IEHRCompositionEntry.Category ehrEntryType,
                Uri categoryUri,
                Boolean billable,
                BigDecimal basePrice,
                Boolean isDisabled,
                Date lastUpdateDate)
        {
            // Tags and specifiers start as Collections.emptyList(), which rejects add with
            // UnsupportedOperationException; callers must assign a new list rather than add to
            // these.
            this.uri = uri;
            this.note = note;
            this.ehrTypeCategory = ehrTypeCategory;
            this.ehrEntryType = ehrEntryType;
            this.categoryUri = categoryUri;
            this.billable = billable;
            this.basePrice = basePrice;
            this.tags = Collections.emptyList();
            this.semanticSpecifiers = Collections.emptyList();
            this.disabled = isDisabled;
            this.lastUpdateDate = lastUpdateDate;
        }


        /**
         * Builds a new Default through copyFrom, so src must be non-null.
         */
        public static Default copyOf(Default src) {
            return new Default((NoteFavorite) src);
        }

        /**
         * Null input gives null and an empty list gives a new empty list; each element goes
         * through copyOf, so elements must be non-null.
         */
        public static List<Default> copiesOf(List<? extends Default> src) {
            if(src == null) {
                return null;
            }

            List<Default> retVal = new ArrayList<>(src.size());
            for(Default member : src) {
                retVal.add(copyOf(member));
            }
            return retVal;
        }


        @Override
        public void copyFrom(NoteFavorite other) {
            this.uri = other.getUri();
            this.note = other.getNote();
            this.ehrTypeCategory = other.getEHRTypeCategory();
            this.ehrEntryType = other.getEHREntryType();
            this.categoryUri = other.getCategoryUri();
            this.billable = other.isBillable();
            this.basePrice = other.getBasePrice();
            // Copying tags into a new ArrayList means later edits to either list do not reach the
            // other, and an immutable empty source list becomes a mutable one; a null list stays
            // null.
            this.tags = (other.getTags() != null) ? new ArrayList<>(other.getTags()) : null;
            // Specifier list copying is left to SemanticSpecifier.copiesOf.
            this.semanticSpecifiers = SemanticSpecifier.copiesOf(other.getSemanticSpecifiers());
            this.disabled = other.isDisabled();
            this.lastUpdateDate = other.getLastUpdateDate();
        }

        // Parcelable members
        protected Default(Parcel in) {
            // Reads in the same order writeToParcel writes; any change to one side must be made to
            // the other.
            uri  = in.readParcelable(Uri.class.getClassLoader());
            note = in.readString();
            ehrTypeCategory = Utils.readParcelEnum(in, IEHRCompositionType.Category.class);
            ehrEntryType = Utils.readParcelEnum(in, IEHRCompositionEntry.Category.class);
            categoryUri = in.readParcelable(Uri.class.getClassLoader());
            // Only a stored 1 becomes TRUE; anything else gives null, so a false billable written
            // as 0 reads back as null.
            billable = in.readByte() == 1 ? Boolean.TRUE : null;
            basePrice = Utils.readParcelBigDecimal(in);
            // A list written as null by writeStringList comes back null from
            // createStringArrayList.
            tags = in.createStringArrayList();
            semanticSpecifiers = in.createTypedArrayList(SemanticSpecifier.CREATOR);
            disabled = in.readByte() == 1 ? Boolean.TRUE : null;
            lastUpdateDate = Utils.readParcelDate(in);
        }

        public static final Creator<Default> CREATOR = new Creator<Default>() {
            @Override public Default createFromParcel(Parcel in) { return new Default(in); }
            @Override public Default[] newArray(int size) { return new Default[size]; }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeString(note);
            Utils.writeParcelEnum(ehrTypeCategory, dest);
            Utils.writeParcelEnum(ehrEntryType, dest);
            dest.writeParcelable(categoryUri, flags);
            // Writes 1 only for Boolean.TRUE; null and false both become 0.
            dest.writeByte(billable != null && billable ? (byte)1 : (byte)0);
            Utils.writeParcelBigDecimal(basePrice, dest);
            dest.writeStringList(tags);
            dest.writeTypedList(semanticSpecifiers);
            dest.writeByte(disabled != null && disabled ? (byte)1 : (byte)0);
            Utils.writeParcelDate(lastUpdateDate, dest);
        }

        @Override
        public int describeContents() { return 0; }


        // Getters
        @Override
        public Uri getUri() { return uri; }

        @Override
        public String getNote() { return note; }
        /**
         * Returns this so calls can be chained, typed as the interface.
         */
        public NoteFavorite setNote(String note) { this.note = note; return this; }

        @Override
        public IEHRCompositionType.Category getEHRTypeCategory() { return ehrTypeCategory; }

        @Override
        public IEHRCompositionEntry.Category getEHREntryType() { return ehrEntryType; }


        @Override
        public Uri getCategoryUri() {
            return categoryUri;
        }


        @Override
        public Boolean isBillable() { return billable; }

        @Override
        public BigDecimal getBasePrice() { return basePrice; }

        @Override
        public List<String> getTags() { return tags; }

        @Override
        public List<SemanticSpecifier> getSemanticSpecifiers() { return semanticSpecifiers; }

        @Override
        public Boolean isDisabled() { return disabled; }

        @Override
        public Date getLastUpdateDate() {
            return lastUpdateDate;
        }
        /**
         * Returns this as Default so chained calls keep access to Default-only setters.
         */
        public Default setLastUpdateDate(Date lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
            return this;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            //noinspection SimplifiableIfStatement
            if (o == null || getClass() != o.getClass()) return false;

            final Default aDefault = (Default) o;

            // Favorites with the same uri are equal even if their notes or other fields differ; a
            // null uri on this side throws NullPointerException.
            return uri.equals(aDefault.uri);

        }

        @Override
        public int hashCode() {
            return uri.hashCode();
        }

        @Override
        public String toString() {
            return "Default{" +
                    "uri=" + uri +
                    ", note='" + note + '\'' +
                    ", ehrTypeCategory=" + ehrTypeCategory +
                    ", ehrEntryType=" + ehrEntryType +
                    ", categoryUri=" + categoryUri +
                    ", billable=" + billable +
                    ", basePrice=" + basePrice +
                    ", tags=" + tags +
                    ", semanticSpecifiers=" + semanticSpecifiers +
                    ", disabled=" + disabled +
                    ", lastUpdateDate=" + lastUpdateDate +
                    '}';
        }

    }

    /**
     * Gson cannot instantiate an interface, so this creator hands it an empty Default for any
     * NoteFavorite field it deserializes reflectively; the type argument is ignored.
     */
    InstanceCreator<NoteFavorite> INSTANCE_CREATOR = new InstanceCreator<NoteFavorite>() {
        @Override
        public NoteFavorite createInstance(Type type) {
            return new Default();
        }
    };
}
