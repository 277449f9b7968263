/*
 * Holds one note: its URI, favorite URI, two EHR category values, text, quantity, invoiceable
 * flag, category, semantic specifiers and tags. Instances come from the public constructors, the
 * Builder, CopyHelpers.copyOf, a Parcel through CREATOR, or JSON through TypeAdapter.read and
 * INSTANCE_CREATOR. They leave through writeToParcel and TypeAdapter.write. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. Identity rests on the URI when
 * it is set, and otherwise on the text, so any INote with the same URI or text is equal to a Note.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.SemanticSpecifier;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Note implements INote, Parcelable
{
    /**
     * Only INSTANCE_CREATOR, TypeAdapter.read and CopyHelpers.copyOf call this, and each then
     * assigns the fields directly. Until they do, both lists stay null, invoiceable is false and
     * every other field is null.
     */
    private Note()
    {
    }

    /**
     * Copies another INote field by field and shares the category reference. Both lists are
     * snapshotted into new unmodifiable lists, and a null list from the source becomes an empty
     * list, so getters on the result never return null lists.
     */
    public Note(INote note)
    {
        uri = note.getUri();
        favoriteUri = note.getFavoriteUri();
        ehrTypeCategory = note.getEHRTypeCategory();
        ehrEntryCategory = note.getEHREntryCategory();
        text = note.getText();
        quantity = note.getQuantity();
        invoiceable = note.isInvoiceable();
        category = note.getCategory();
        semanticSpecifiers = Collections.unmodifiableList(new ArrayList<>(Utils.defaultValue(note.getSemanticSpecifiers(), Collections.emptyList())));
        tags = Collections.unmodifiableList(new ArrayList<>(Utils.defaultValue(note.getTags(), Collections.emptyList())));
    }

    /**
     * Null lists become empty lists. Other lists are copied before wrapping, so later changes to
     * the caller's list, such as a Builder's working list, do not reach this note. For example, a
     * Builder whose tags are [a] builds a note; after addTag("b") on the builder, that note still
     * has only [a].
     */
    public Note(Uri uri, Uri favoriteUri, IEHRCompositionType.Category ehrTypeCategory, IEHRCompositionEntry.Category ehrEntryCategory, String text, Integer quantity, boolean invoiceable, NoteCategory category, List<SemanticSpecifier> semanticSpecifiers, List<String> tags)
    {
        this.uri = uri;
        this.favoriteUri = favoriteUri;
        this.ehrTypeCategory = ehrTypeCategory;
        this.ehrEntryCategory = ehrEntryCategory;
        this.text = text;
        this.quantity = quantity;
        this.invoiceable = invoiceable;
        this.category = category;
        if (semanticSpecifiers == null)
            this.semanticSpecifiers = Collections.emptyList();
        else
            this.semanticSpecifiers = Collections.unmodifiableList(new ArrayList<>(semanticSpecifiers));
        if (tags == null)
            this.tags = Collections.emptyList();
        else
            this.tags = Collections.unmodifiableList(new ArrayList<>(tags));
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side shifts
     * every later field. The lists come back as the plain lists the Parcel creates, not wrapped;
     * the getters wrap them on each call.
     */
    protected Note(Parcel in)
    {
        uri = in.readParcelable(Uri.class.getClassLoader());
        favoriteUri = in.readParcelable(Uri.class.getClassLoader());
        ehrTypeCategory = Utils.readParcelEnum(in, IEHRCompositionType.Category.class);
        ehrEntryCategory = Utils.readParcelEnum(in, IEHRCompositionEntry.Category.class);
        text = in.readString();
        quantity = Utils.readParcelInteger(in);
        // Matches the 1 or 0 byte written by writeToParcel; any other byte reads as false.
        invoiceable = in.readByte() == 1;
        category = in.readParcelable(NoteCategory.class.getClassLoader());
        semanticSpecifiers = in.createTypedArrayList(SemanticSpecifier.CREATOR);
        tags = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The field order here is the wire format that the Parcel constructor expects.
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(favoriteUri, flags);
        Utils.writeParcelEnum(ehrTypeCategory, dest);
        Utils.writeParcelEnum(ehrEntryCategory, dest);
        dest.writeString(text);
        Utils.writeParcelInteger(quantity, dest);
        dest.writeByte(invoiceable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(category, flags);
        dest.writeTypedList(semanticSpecifiers);
        dest.writeStringList(tags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Accepts any INote, not only Note. When this note has a URI, only the URIs are compared;
     * otherwise the texts are compared. For example, two notes without URIs and with text "x" are
     * equal even if their quantities differ.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o != null && o instanceof INote) {
            INote note = (INote)o;
            return getUri() != null ? getUri().equals(note.getUri()) : getText().equals(note.getText());
        }
        return false;
    }

    /**
     * Mirrors equals so that equal notes hash alike: the URI's hash when a URI is set, else the
     * text's hash, else 0 when both are null.
     */
    @Override
    public int hashCode()
    {
        if (getUri() != null)
            return getUri().hashCode();
        return getText() != null ? getText().hashCode() : 0;
    }

    @Override
    public NoteCategory getCategory()
    {
        return category;
    }

    @Override
    public IEHRCompositionType.Category getEHRTypeCategory()
    {
        return ehrTypeCategory;
    }

    @Override
    public IEHRCompositionEntry.Category getEHREntryCategory()
    {
        return ehrEntryCategory;
    }

    @Override
    public Uri getFavoriteUri()
    {
        return favoriteUri;
    }

    @Override
    public Integer getQuantity()
    {
        return quantity;
    }

    /**
     * Wraps the stored list on every call, so callers cannot modify it. It returns null only when
     * the field itself is null, which can happen for instances created by INSTANCE_CREATOR.
     */
    @Override
    public List<SemanticSpecifier> getSemanticSpecifiers()
    {
        return semanticSpecifiers == null ? null : Collections.unmodifiableList(semanticSpecifiers);
    }

    @Override
    public String getText()
    {
        return text;
    }

    /**
     * Same wrapping rule as getSemanticSpecifiers.
     */
    @Override
    public List<String> getTags()
    {
        return tags == null ? null : Collections.unmodifiableList(tags);
    }

    @Override
    public Uri getUri()
    {
        return uri;
    }

    @Override
    public boolean isInvoiceable()
    {
        return invoiceable;
    }

    /**
     * Changes this instance in place and returns it. By contrast, withCategory and withNoCategory
     * leave this note untouched and return a new one.
     */
    public Note setCategory(NoteCategory category)
    {
        this.category = category;
        return this;
    }

    public Builder toBuilder()
    {
        return new Builder(this);
    }

    /**
     * Produces JSON through Notes.GSON, serialized as the INote type described by TYPE.
     */
    @Override
    public String toString()
    {
        return Notes.GSON.toJson(this, TYPE);
    }

    /**
     * Uses the NoteCategory.NULL sentinel rather than null. TypeAdapter.write treats both the same
     * way and omits the category.
     */
    @Override
    public Note withNoCategory()
    {
        // The existing lists are passed to the public constructor, which copies them again, so the
        // new note shares no list with this one.
        return new Note(uri, favoriteUri, ehrTypeCategory, ehrEntryCategory, text, quantity, invoiceable, NoteCategory.NULL, semanticSpecifiers, tags);
    }

    @Override
    public Note withCategory(NoteCategory category)
    {
        return new Note(uri, favoriteUri, ehrTypeCategory, ehrEntryCategory, text, quantity, invoiceable, category, semanticSpecifiers, tags);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static Builder builder(INote note)
    {
        return new Builder(note);
    }

    /**
     * Android's Parcelable factory; each createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<Note> CREATOR = new Creator<Note>()
    {
        @Override
        public Note createFromParcel(Parcel in)
        {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size)
        {
            return new Note[size];
        }
    };

    /**
     * Shared, stateless adapter instance, so a single instance can serve every conversion.
     */
    public static final TypeAdapter TYPE_ADAPTER = new TypeAdapter();

    /**
     * Type token for INote, used by toString and usable for registering TYPE_ADAPTER or
     * INSTANCE_CREATOR under the interface type.
     */
    public static final Type TYPE = new TypeToken<INote>() {
    }.getType();

    public static final Type LISTTYPE = new TypeToken<List<INote>>() {
    }.getType();

    /**
     * Lets Gson create an INote it cannot construct itself by handing back an empty Note, whose
     * fields Gson then fills.
     */
    public static final InstanceCreator<INote> INSTANCE_CREATOR = new InstanceCreator<INote>()
    {
        public INote createInstance(Type type)
        {
            return new Note();
        }
    };

    /**
     * Writes a flat JSON object and leaves out null fields, a false invoiceable flag, a NULL or
     * null category and empty lists. Reading accepts the names in any order and skips unknown
     * names, so older or extra fields do not break parsing.
     */
    public static class TypeAdapter extends com.google.gson.TypeAdapter<INote>
    {
        /**
         * A note with text "x", quantity 2 and nothing else is written as
         * {"text":"x","quantity":2}. Enum values are written with toString, and URIs as their
         * string form.
         */
        public void write(JsonWriter writer, INote value) throws IOException
        {
            writer.beginObject();
            if (value.getUri() != null)
                writer.name("uri").value(value.getUri().toString());
            if (value.getFavoriteUri() != null)
                writer.name("favoriteUri").value(value.getFavoriteUri().toString());
            if (value.getEHRTypeCategory() != null)
                writer.name("ehrTypeCategory").value(value.getEHRTypeCategory().toString());
            if (value.getEHREntryCategory() != null)
                writer.name("ehrEntryCategory").value(value.getEHREntryCategory().toString());
            if (value.getText() != null)
                writer.name("text").value(value.getText());
            if (value.getQuantity() != null)
                writer.name("quantity").value(value.getQuantity());
            // Only true is written; on reading, a missing flag leaves the default false, so both
            // states round-trip.
            if (value.isInvoiceable())
                writer.name("invoiceable").value(true);
            {
                // The category is written as a nested object with the same omit-when-empty rule;
                // its field names must match the inner switch in read.
                NoteCategory category = value.getCategory();
                if (category != null && !category.equals(NoteCategory.NULL)) {
                    writer.name("category");
                    writer.beginObject();
                    if (category.uri != null)
                        writer.name("uri").value(category.uri.toString());
                    if (category.key != null)
                        writer.name("key").value(category.key);
                    if (category.label != null)
                        writer.name("label").value(category.label);
                    if (category.inactive)
                        writer.name("inactive").value(true);
                    if (category.typeUri != null)
                        writer.name("typeUri").value(category.typeUri.toString());
                    if (category.defaultTypeUri != null)
                        writer.name("defaultTypeUri").value(category.defaultTypeUri.toString());
                    if (category.ehrTypeCategory != null)
                        writer.name("ehrTypeCategory").value(category.ehrTypeCategory.toString());
                    if (category.ehrEntryCategory != null)
                        writer.name("ehrEntryCategory").value(category.ehrEntryCategory.toString());
                    writer.endObject();
                }
            }
            {
                // Each specifier is written as its fully qualified URI string; read turns it back
                // with SemanticSpecifier.forFullyQualifiedUri.
                List<SemanticSpecifier> semanticSpecifiers = value.getSemanticSpecifiers();
                if (semanticSpecifiers != null && !semanticSpecifiers.isEmpty()) {
                    writer.name("semanticSpecifiers");
                    writer.beginArray();
                    for (SemanticSpecifier semanticSpecifier : semanticSpecifiers)
                        writer.value(semanticSpecifier.toFullyQualifiedUri().toString());
                    writer.endArray();
                }
            }
            {
                List<String> tags = value.getTags();
                if (tags != null && !tags.isEmpty()) {
                    writer.name("tags");
                    writer.beginArray();
                    for (String tag : tags)
                        writer.value(tag);
                    writer.endArray();
                }
            }
            writer.endObject();
        }

        /**
         * Starts from the private constructor, so any field missing from the JSON keeps its
         * default. This includes the two lists, which stay null here, whereas the constructors
         * would give empty lists.
         */
        public Note read(JsonReader reader) throws IOException
        {
            Note o = new Note();
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "uri":
                        o.uri = Uri.parse(reader.nextString());
                        break;
                    case "favoriteUri":
                        o.favoriteUri = Uri.parse(reader.nextString());
                        break;
                    case "ehrTypeCategory":
                        // The enum text is resolved through Utils.safeEnumLookup rather than
                        // Enum.valueOf.
                        o.ehrTypeCategory = Utils.safeEnumLookup(IEHRCompositionType.Category.class, reader.nextString());
                        break;
                    case "ehrEntryCategory":
                        o.ehrEntryCategory = Utils.safeEnumLookup(IEHRCompositionEntry.Category.class, reader.nextString());
                        break;
                    case "text":
                        o.text = reader.nextString();
                        break;
                    case "quantity":
                        // JsonReader.nextInt requires a value that fits an int, so a fractional or
                        // oversized quantity makes parsing fail.
                        o.quantity = reader.nextInt();
                        break;
                    case "invoiceable":
                        o.invoiceable = reader.nextBoolean();
                        break;
                    // The nested fields are gathered into locals and the NoteCategory is built
                    // once the inner object is consumed. Missing nested fields stay null, or false
                    // for inactive, and unknown nested names are skipped.
                    case "category": {
                        Uri uri = null, typeUri = null, defaultTypeUri = null;
                        String key = null, label = null;
                        boolean inactive = false;
                        IEHRCompositionType.Category ehrTypeCategory = null;
                        IEHRCompositionEntry.Category ehrEntryCategory = null;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            switch (reader.nextName()) {
                                case "uri":
                                    uri = Uri.parse(reader.nextString());
                                    break;
                                case "key":
                                    key = reader.nextString();
                                    break;
                                case "label":
                                    label = reader.nextString();
                                    break;
                                case "inactive":
                                    inactive = reader.nextBoolean();
                                    break;
                                case "typeUri":
                                    typeUri = Uri.parse(reader.nextString());
                                    break;
                                case "defaultTypeUri":
                                    defaultTypeUri = Uri.parse(reader.nextString());
                                    break;
                                case "ehrTypeCategory":
                                    ehrTypeCategory = Utils.safeEnumLookup(IEHRCompositionType.Category.class, reader.nextString());
                                    break;
                                case "ehrEntryCategory":
                                    ehrEntryCategory = Utils.safeEnumLookup(IEHRCompositionEntry.Category.class, reader.nextString());
                                    break;
                                default:
                                    reader.skipValue();
                            }
                        }
                        o.category = new NoteCategory(uri, key, label, inactive, typeUri, defaultTypeUri, ehrTypeCategory, ehrEntryCategory);
                        reader.endObject();
                        break;
                    }
                    case "semanticSpecifiers":
                        // Fills a working list first and then wraps it as unmodifiable, so the
                        // finished note exposes no mutable list.
                        o.semanticSpecifiers = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext())
                            o.semanticSpecifiers.add(SemanticSpecifier.forFullyQualifiedUri(Uri.parse(reader.nextString())));
                        reader.endArray();
                        o.semanticSpecifiers = Collections.unmodifiableList(o.semanticSpecifiers);
                        break;
                    case "tags":
                        o.tags = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext())
                            o.tags.add(reader.nextString());
                        reader.endArray();
                        o.tags = Collections.unmodifiableList(o.tags);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            // Text is the only required field, and equals falls back to it when there is no URI.
            // An object without it, such as {"uri":"..."}, is rejected.
            if (o.text == null)
                throw new JsonSyntaxException("not a note object");
            return o;
        }
    }

    /**
     * Mutable, reusable staging area. Its lists are changed in place by the add methods, and each
     * build copies them into an independent Note.
     */
    public static class Builder
    {
        private Uri uri;

        private Uri favoriteUri;

        private IEHRCompositionType.Category ehrTypeCategory;

        private IEHRCompositionEntry.Category ehrEntryCategory;

        private String text;

        private Integer quantity;

        private boolean invoiceable;

        private NoteCategory category;

        private List<SemanticSpecifier> semanticSpecifiers;

        private List<String> tags;

        public Builder()
        {
        }

        /**
         * The URI is assigned directly, while every other field goes through its setter. The lists
         * are first cloned with Utils.cloneList and then cloned again by setSemanticSpecifiers and
         * setTags.
         */
        public Builder(INote note)
        {
            uri = note.getUri();
            setFavoriteUri(note.getFavoriteUri());
            setEHRTypeCategory(note.getEHRTypeCategory());
            setEHREntryCategory(note.getEHREntryCategory());
            setText(note.getText());
            setQuantity(note.getQuantity());
            setInvoiceable(note.isInvoiceable());
            setCategory(note.getCategory());
            setSemanticSpecifiers(Utils.cloneList(note.getSemanticSpecifiers(), SemanticSpecifier.class, true));
            setTags(Utils.cloneList(note.getTags(), String.class, true));
        }

        /**
         * A null specifier is ignored. The list is created on the first add, and duplicates are
         * kept in insertion order.
         */
        public Builder addSemanticSpecifier(SemanticSpecifier semanticSpecifier)
        {
            if (semanticSpecifier == null)
                return this;
            if (semanticSpecifiers == null)
                semanticSpecifiers = new ArrayList<>();
            semanticSpecifiers.add(semanticSpecifier);
            return this;
        }

        /**
         * A null or empty argument leaves the builder unchanged. Otherwise every element, nulls
         * included, is appended after the existing ones.
         */
        public Builder addSemanticSpecifiers(List<SemanticSpecifier> semanticSpecifiers)
        {
            if (semanticSpecifiers != null && !semanticSpecifiers.isEmpty()) {
                if (this.semanticSpecifiers == null)
                    this.semanticSpecifiers = new ArrayList<>();
                this.semanticSpecifiers.addAll(semanticSpecifiers);
            }
            return this;
        }

        /**
         * Same rules as addSemanticSpecifier: null is ignored, the list is created lazily and
         * duplicates are kept.
         */
        public Builder addTag(String tag)
        {
            if (tag == null)
                return this;
            if (tags == null)
                tags = new ArrayList<>();
            tags.add(tag);
            return this;
        }

        /**
         * Same rules as addSemanticSpecifiers.
         */
        public Builder addTags(List<String> tags)
        {
            if (tags != null && !tags.isEmpty()) {
                if (this.tags == null)
                    this.tags = new ArrayList<>();
                this.tags.addAll(tags);
            }
            return this;
        }

        /**
         * Replaces any URI already set with a fresh one from Utils.createRandomUUIDURN.
         */
        public Builder assignRandomUUIDURN()
        {
            uri = Utils.createRandomUUIDURN();
            return this;
        }

        /**
         * Can be called repeatedly. Each result gets its own list copies, with null lists turned
         * into empty ones by the constructor.
         */
        public Note build()
        {
            return new Note(uri, favoriteUri, ehrTypeCategory, ehrEntryCategory, text, quantity, invoiceable, category, semanticSpecifiers, tags);
        }

        public Uri getUri()
        {
            return uri;
        }

        public Uri getFavoriteUri()
        {
            return favoriteUri;
        }

        public IEHRCompositionType.Category getEHRTypeCategory()
        {
            return ehrTypeCategory;
        }

        public IEHRCompositionEntry.Category getEHREntryCategory()
        {
            return ehrEntryCategory;
        }

        public String getText()
        {
            return text;
        }

        public Integer getQuantity()
        {
            return quantity;
        }

        public boolean isInvoiceable()
        {
            return invoiceable;
        }

        public NoteCategory getCategory()
        {
            return category;
        }

        /**
         * Returns a read-only view of the working list, which later add calls on this builder
         * still change.
         */
        public List<SemanticSpecifier> getSemanticSpecifiers()
        {
            return semanticSpecifiers == null ? null : Collections.unmodifiableList(semanticSpecifiers);
        }

        public List<String> getTags()
        {
            return tags == null ? null : Collections.unmodifiableList(tags);
        }

        public Builder setCategory(NoteCategory category)
        {
            this.category = category;
            return this;
        }

        public Builder setEHRTypeCategory(IEHRCompositionType.Category ehrTypeCategory)
        {
            this.ehrTypeCategory = ehrTypeCategory;
            return this;
        }

        public Builder setEHREntryCategory(IEHRCompositionEntry.Category ehrEntryCategory)
        {
            this.ehrEntryCategory = ehrEntryCategory;
            return this;
        }

        public Builder setFavoriteUri(Uri favoriteUri)
        {
            this.favoriteUri = favoriteUri;
            return this;
        }

        public Builder setInvoiceable(boolean invoiceable)
        {
            this.invoiceable = invoiceable;
            return this;
        }

        public Builder setQuantity(Integer quantity)
        {
            this.quantity = quantity;
            return this;
        }

        /**
         * Stores a copy made by Utils.cloneList, so later changes to the caller's list do not
         * affect the builder.
         */
        public Builder setSemanticSpecifiers(List<SemanticSpecifier> semanticSpecifiers)
        {
            this.semanticSpecifiers = Utils.cloneList(semanticSpecifiers, SemanticSpecifier.class);
            return this;
        }

        public Builder setTags(List<String> tags)
        {
            this.tags = Utils.cloneList(tags, String.class);
            return this;
        }

        public Builder setText(String text)
        {
            this.text = text;
            return this;
        }

        public Builder setUri(Uri uri)
        {
            this.uri = uri;
            return this;
        }
    }

    /**
     * copyOf returns null for null input. It differs from the copy constructor by copying the
     * category through NoteCategory's copy constructor instead of sharing it. The list elements
     * themselves are still shared; only the lists are new.
     */
    public static class CopyHelpers
    {
        public static Note copyOf(INote note)
        {
            if (note == null)
                return null;
            Note object = new Note();
            object.uri = note.getUri();
            object.favoriteUri = note.getFavoriteUri();
            object.ehrTypeCategory = note.getEHRTypeCategory();
            object.ehrEntryCategory = note.getEHREntryCategory();
            object.text = note.getText();
            object.quantity = note.getQuantity();
            object.invoiceable = note.isInvoiceable();
            NoteCategory category = note.getCategory();
            if (category != null)
                object.category = new NoteCategory(category);
            // Null lists from the source become empty unmodifiable lists, matching the copy
            // constructor.
            object.semanticSpecifiers = Collections.unmodifiableList(new ArrayList<>(Utils.defaultValue(note.getSemanticSpecifiers(), Collections.emptyList())));
            object.tags = Collections.unmodifiableList(new ArrayList<>(Utils.defaultValue(note.getTags(), Collections.emptyList())));
            return object;
        }
    }

    /**
     * The fields are not final: TypeAdapter.read and copyOf assign them after the private
     * constructor, and setCategory reassigns category.
     */
    Uri favoriteUri;
    IEHRCompositionType.Category ehrTypeCategory;
    IEHRCompositionEntry.Category ehrEntryCategory;
    String text;
    Integer quantity;
    boolean invoiceable;
    private Uri uri;
    private NoteCategory category;
    List<SemanticSpecifier> semanticSpecifiers;
    List<String> tags;
}
