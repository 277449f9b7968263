/*
 * Mutable, chainable model for an encounter preset: a URI, a name, a description, a creator URI,
 * and lists of EHR composition entries, prescription lines and tags. It travels between Android
 * components as a Parcelable and is stored as JSON through the nested Gson TypeAdapter. Both paths
 * convert entries and prescriptions to their Default implementations, so whatever implementation
 * went in comes back as Default. The lists may be null until an add method creates them. Getters,
 * setters and the constructor share list references with the caller rather than copying them.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EncounterPreset implements Parcelable , Cloneable {

    /**
     * Gson needs TypeTokens to keep generic element types that erasure would lose; TYPE_EHRENTRY
     * and TYPE_PRESCRIPTION drive serialization of each element in TypeAdapter.write.
     */
    public static final Type TYPE = new TypeToken<EncounterPreset>() {
    }.getType();
    public static final Type TYPE_LIST = new TypeToken<List<EncounterPreset>>() {
    }.getType();

    public static final Type TYPE_EHRENTRY = new TypeToken<IEHRCompositionEntry.Default>() {
    }.getType();
    public static final Type TYPE_EHRENTRY_LIST = new TypeToken<List<IEHRCompositionEntry.Default>>() {
    }.getType();

    public static final Type TYPE_PRESCRIPTION = new TypeToken<IPrescriptionLine.Default>() {}.getType();
    public static final Type TYPE_PRESCRIPTION_LIST = new TypeToken<List<IPrescriptionLine.Default>>() {}.getType();

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<EncounterPreset> CREATOR = new Parcelable.Creator<EncounterPreset>() {
        public EncounterPreset createFromParcel(Parcel source) {
            return new EncounterPreset(source);
        }

        public EncounterPreset[] newArray(int size) {
            return new EncounterPreset[size];
        }
    };

    private Uri uri;
    private String name;
    private String description;
    private Uri creatorUri;
    /**
     * Null until set or until the first add call; held by reference, so outside changes to a list
     * passed in show up here.
     */
    private List<IEHRCompositionEntry> ehrEntries;
    private List<IPrescriptionLine>  prescriptions;
    private List<String> tags;

    public EncounterPreset() {
    }

    /**
     * Stores the given lists as-is without copying; null lists are allowed and stay null.
     */
    public EncounterPreset(Uri uri, String name, String description, Uri creatorUri, List<IEHRCompositionEntry> ehrEntries, List<IPrescriptionLine> presetPrescriptions, List<String> tags) {
        this.uri = uri;
        this.name = name;
        this.description = description;
        this.creatorUri = creatorUri;
        this.ehrEntries = ehrEntries;
        this.prescriptions = presetPrescriptions;
        this.tags = tags;
    }

    /**
     * Read order must match writeToParcel exactly (uri, name, description, creatorUri, entries,
     * prescriptions, tags); changing one side without the other misreads every later field.
     */
    protected EncounterPreset(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
        this.creatorUri = in.readParcelable(Uri.class.getClassLoader());
        // The parcel yields a list of Default; it is copied into an ArrayList typed by the
        // interface because List<Default> cannot be assigned to List<IEHRCompositionEntry>, and a
        // null list stays null.
        List<IEHRCompositionEntry.Default> parceledEntries = in.createTypedArrayList(IEHRCompositionEntry.Default.CREATOR);
        this.ehrEntries = parceledEntries != null ? new ArrayList<IEHRCompositionEntry>(parceledEntries) : null;
        List<IPrescriptionLine.Default> parceledPrescriptions = in.createTypedArrayList(IPrescriptionLine.Default.CREATOR);
        this.prescriptions = parceledPrescriptions != null ? new ArrayList<IPrescriptionLine>(parceledPrescriptions) : null;
        this.tags = in.createStringArrayList();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeParcelable(creatorUri, flags);
        // writeTypedList needs Parcelable elements, so entries and prescriptions are converted to
        // Default first, matching the Default creators used when reading.
        dest.writeTypedList(IEHRCompositionEntry.Default.CopyHelpers.asDefault(ehrEntries));
        dest.writeTypedList(IPrescriptionLine.Default.CopyHelpers.asDefault(prescriptions));
        dest.writeStringList(tags);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Creates the list on first use; duplicates are allowed. Like the other add methods, it
     * returns this so calls can be chained.
     */
    public EncounterPreset addEHREntry(IEHRCompositionEntry ehrEntry) {
        if (ehrEntries == null) {
            ehrEntries = new ArrayList<>();
        }
        ehrEntries.add(ehrEntry);
        return this;
    }

    public EncounterPreset addPrescriptions(IPrescriptionLine prescription) {
        if (prescriptions == null) {
            prescriptions = new ArrayList<>();
        }
        prescriptions.add(prescription);
        return this;
    }

    public EncounterPreset addTag(String tag) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        tags.add(tag);
        return this;
    }

    /**
     * Shallow copy: the clone gets new list objects, so adding or removing items does not affect
     * the original, but the entry and prescription objects themselves are shared between both
     * presets.
     */
    @Override
    public EncounterPreset clone() {
        return new EncounterPreset(
                getURI(),
                getName(),
                getDescription(),
                getCreatorURI(),
                getEHREntries() != null ? new ArrayList<>(getEHREntries()) : null,
                getPrescriptions() != null ? new ArrayList<>(getPrescriptions()) : null,
                getTags() != null ? new ArrayList<>(getTags()) : null
        );
    }

    public Uri getCreatorURI() {
        return creatorUri;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<IEHRCompositionEntry> getEHREntries() {
        return ehrEntries;
    }

    public List<IPrescriptionLine> getPrescriptions() {
        return prescriptions;
    }

    public List<String> getTags() {
        return tags;
    }

    public Uri getURI() {
        return uri;
    }

    /**
     * Removes only the first element equal to the argument; nothing happens if the list is null or
     * has no such element.
     */
    public EncounterPreset removeEHREntry(IEHRCompositionEntry ehrEntry) {
        if (this.ehrEntries != null) {
            this.ehrEntries.remove(ehrEntry);
        }
        return this;
    }

    /**
     * An out-of-range index is ignored, so with two entries index 2 or -1 leaves the list
     * unchanged; the int argument selects List.remove by position, not by object.
     */
    public EncounterPreset removeEHREntryAtIndex(int index) {
        if (index >= 0 && this.ehrEntries != null && index < this.ehrEntries.size()) {
            this.ehrEntries.remove(index);
        }
        return this;
    }

    public EncounterPreset removePrescription(IPrescriptionLine prescription) {
        if (this.prescriptions != null) {
            this.prescriptions.remove(prescription);
        }
        return this;
    }

    public EncounterPreset removeTag(String tag) {
        if (this.tags != null) {
            this.tags.remove(tag);
        }
        return this;
    }

    public EncounterPreset setCreatorURI(Uri creatorUri) {
        this.creatorUri = creatorUri;
        return this;
    }

    public EncounterPreset setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Replaces the list reference; passing null clears it, and later add calls will create a fresh
     * list.
     */
    public EncounterPreset setEHREntries(List<IEHRCompositionEntry> ehrEntries) {
        this.ehrEntries = ehrEntries;
        return this;
    }

    public EncounterPreset setName(String name) {
        this.name = name;
        return this;
    }

    public EncounterPreset setPrescriptions(List<IPrescriptionLine> prescriptions) {
        this.prescriptions = prescriptions;
        return this;
    }

    public EncounterPreset setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public EncounterPreset setURI(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Uses the same bounds check as removeEHREntryAtIndex, so it can only replace an existing
     * entry and cannot append one.
     */
    public EncounterPreset updateEHREntryAtIndex(IEHRCompositionEntry ehrEntry, int index) {
        if (index >= 0 && this.ehrEntries != null && index < this.ehrEntries.size()) {
            this.ehrEntries.set(index, ehrEntry);
        }
        return this;
    }
    
    /**
     * JSON form used for storage; field names here must stay in step between write and read.
     */
    public static class TypeAdapter extends com.google.gson.TypeAdapter<EncounterPreset> {

        /**
         * Null fields and empty lists are left out of the JSON entirely, so a preset with tags =
         * [] comes back from read with tags null.
         */
        public void write(JsonWriter out, EncounterPreset value) throws IOException {
            out.beginObject();

            if (value.uri != null) {
                out.name("uri").value(value.uri.toString());
            }

            if (value.name != null) {
                out.name("name").value(value.name);
            }

            if (value.description != null) {
                out.name("description").value(value.description);
            }

            if (value.creatorUri != null) {
                out.name("creatorUri").value(value.creatorUri.toString());
            }

            if (value.ehrEntries != null && !value.ehrEntries.isEmpty()) {
                out.name("ehrEntries");
                out.beginArray();
                for (IEHRCompositionEntry ehrEntry : value.ehrEntries) {
                    // Each entry is serialized as its Default form through
                    // EncounterPresetsAsset.GSON, which is why read can decode every element as
                    // IEHRCompositionEntry.Default.
                    IEHRCompositionEntry.Default defaultEntry = IEHRCompositionEntry.Default.CopyHelpers.asDefault(ehrEntry);
                    EncounterPresetsAsset.GSON.toJson(defaultEntry, TYPE_EHRENTRY, out);
                }
                out.endArray();
            }

            if (value.prescriptions != null && !value.prescriptions.isEmpty()) {
                out.name("prescriptions");
                out.beginArray();
                for (IPrescriptionLine prescription : value.prescriptions) {
                    IPrescriptionLine.Default defaultPrescription = IPrescriptionLine.Default.CopyHelpers.asDefault(prescription);
                    EncounterPresetsAsset.GSON.toJson(defaultPrescription, TYPE_PRESCRIPTION, out);
                }
                out.endArray();
            }

            if (value.tags != null && !value.tags.isEmpty()) {
                out.name("tags");
                out.beginArray();
                for (String tag : value.tags) {
                    out.value(tag);
                }
                out.endArray();
            }

            out.endObject();
        }


        /**
         * Keys may come in any order. A key that is absent leaves its field null, and unknown keys
         * are skipped. String fields expect a JSON string: Gson's nextString throws on a JSON
         * null, which write never emits.
         */
        public EncounterPreset read(JsonReader in) throws IOException {
            in.beginObject();

            Uri uri = null;
            String name = null;
            String description = null;
            Uri creatorUri = null;
            List<IEHRCompositionEntry> ehrEntries = null;
            List<IPrescriptionLine> prescriptions = null;
            List<String> tags = null;

            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "uri":
                        // The stored text goes through Uri.parse, the inverse of the toString call
                        // in write.
                        uri = Uri.parse(in.nextString());
                        break;

                    case "name":
                        name = in.nextString();
                        break;

                    case "description":
                        description = in.nextString();
                        break;

                    case "creatorUri":
                        creatorUri = Uri.parse(in.nextString());
                        break;

                    case "ehrEntries":
                        // A new list is created whenever the key appears, so an explicit empty
                        // array yields an empty list rather than null, and a repeated key keeps
                        // only the last array.
                        ehrEntries = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            ehrEntries.add(EncounterPresetsAsset.GSON.fromJson(in, IEHRCompositionEntry.Default.class));
                        }
                        in.endArray();
                        break;

                    case "prescriptions":
                        prescriptions = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            prescriptions.add(EncounterPresetsAsset.GSON.fromJson(in, IPrescriptionLine.Default.class));
                        }
                        in.endArray();
                        break;

                    case "tags":
                        tags = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            tags.add(in.nextString());
                        }
                        in.endArray();
                        break;

                    default:
                        // Skipping whole values for unknown names lets JSON carrying extra fields
                        // still load.
                        in.skipValue();
                }
            }

            in.endObject();

            return new EncounterPreset(
                    uri,
                    name,
                    description,
                    creatorUri,
                    ehrEntries,
                    prescriptions,
                    tags
            );

        }

    }

}
