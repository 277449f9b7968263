/*
 * Groups a list of notes under one note category and converts between three forms: the object
 * itself, an Android Parcel, and JSON through a hand-written Gson adapter. The public constructor
 * removes the category from each note, so the category is held only once, at the top; the JSON
 * reader rebuilds through that constructor, while the Parcel constructor keeps the notes as read.
 * notes is always an unmodifiable list.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryAndNotes implements Parcelable {
  /**
   * Reflective type of this class, passed to Gson in toString.
   */
  public static final Type TYPE = new TypeToken<CategoryAndNotes>(){}.getType();

  public final NoteCategory category;
  public final List<Note> notes;

  public CategoryAndNotes(NoteCategory category, List<Note> notes) {
    this.category = category;

    // Requires a non-null notes list, since its size is read first. Notes whose category is null
    // or NoteCategory.NULL are kept as they are; any other is replaced by withNoCategory(), so a
    // note filed under the held category comes back with no category of its own.
    List<Note> uncategorizedNotes = new ArrayList<>(notes.size());
    for (Note note : notes) {
      uncategorizedNotes.add((note.getCategory() == null || note.getCategory().equals(NoteCategory.NULL)) ? note : note.withNoCategory());
    }

    this.notes = Collections.unmodifiableList(uncategorizedNotes);
  }

  protected CategoryAndNotes(Parcel in) {
    // Fields must be read in the order writeToParcel writes them: the category first, then the
    // typed note list.
    category = in.readParcelable(NoteCategory.class.getClassLoader());

    ArrayList<Note> notes = new ArrayList<>();
    in.readTypedList(notes, Note.CREATOR);
    this.notes = Collections.unmodifiableList(notes);
  }

  @Override
  public String toString() { return Notes.GSON.toJson(this, TYPE); }

  public static final Creator<CategoryAndNotes> CREATOR = new Creator<CategoryAndNotes>() {
    @Override
    public CategoryAndNotes createFromParcel(Parcel in) { return new CategoryAndNotes(in); }
    @Override public CategoryAndNotes[] newArray(int size) { return new CategoryAndNotes[size]; }
  };

  @Override public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(category, flags);
    dest.writeTypedList(notes);
  }

  public static final TypeAdapter TYPE_ADAPTER = new TypeAdapter();
  public static class TypeAdapter extends com.google.gson.TypeAdapter<CategoryAndNotes> {
    @Override
    public void write(JsonWriter out, CategoryAndNotes value) throws IOException {
      out.beginObject();
      // A null or NULL category is left out entirely, and the reader turns a missing category back
      // into NoteCategory.NULL.
      if (value.category != null && !value.category.equals(NoteCategory.NULL)) {
        out.name("category");
        out.beginObject();
        if (value.category.uri != null) out.name("uri").value(value.category.uri.toString());
        if (value.category.key != null) out.name("key").value(value.category.key);
        if (value.category.label != null) out.name("label").value(value.category.label);
        // Each category field is written only when set, and inactive only when true; this matches
        // the reader's default of false, so a round trip keeps the flag.
        if (value.category.inactive != false) out.name("inactive").value(value.category.inactive);
        if (value.category.typeUri != null) out.name("typeUri").value(value.category.typeUri.toString());
        if (value.category.defaultTypeUri != null) out.name("defaultTypeUri").value(value.category.defaultTypeUri.toString());
        if (value.category.ehrTypeCategory != null) out.name("ehrTypeCategory").value(value.category.ehrTypeCategory.toString());
        if (value.category.ehrEntryCategory != null) out.name("ehrEntryCategory").value(value.category.ehrEntryCategory.toString());
        out.endObject();
      }
      // The notes key is dropped when Utils.isEmptyList reports the list empty; the reader then
      // starts from an empty list.
      if (!Utils.isEmptyList(value.notes)) {
        out.name("notes");
        out.beginArray();
        for (Note note : value.notes) {
          Note.TYPE_ADAPTER.write(out, note);
        }
        out.endArray();
      }
      out.endObject();
    }

    @Override
    public CategoryAndNotes read(JsonReader in) throws IOException {
      NoteCategory category = NoteCategory.NULL;
      List<Note> notes = new ArrayList<>();

      in.beginObject();
      while (in.hasNext()) {
        String name = in.nextName();

        switch (name) {
          case "category": {
            in.beginObject();
            Uri uri = null; String key = null; String label = null; boolean inactive = false;
            Uri typeUri = null; Uri defaultTypeUri = null;
            // Every field starts unset, so a category object missing a key gets null or false for
            // it; enum names are resolved through Utils.safeEnumLookup.
            IEHRCompositionType.Category ehrTypeCategory = null; IEHRCompositionEntry.Category ehrEntryCategory = null;
            while (in.hasNext()) {
              String name2 = in.nextName();
              switch (name2) {
                case "uri": uri = Uri.parse(in.nextString()); break;
                case "key": key = in.nextString(); break;
                case "label": label = in.nextString(); break;
                case "inactive": inactive = in.nextBoolean(); break;
                case "typeUri": typeUri = Uri.parse(in.nextString()); break;
                case "defaultTypeUri": defaultTypeUri = Uri.parse(in.nextString()); break;
                case "ehrTypeCategory": ehrTypeCategory = Utils.safeEnumLookup(IEHRCompositionType.Category.class, in.nextString()); break;
                case "ehrEntryCategory": ehrEntryCategory = Utils.safeEnumLookup(IEHRCompositionEntry.Category.class, in.nextString()); break;
                // Unrecognized keys are skipped so that extra fields do not break reading.
                default: in.skipValue();
              }
            }

            category = new NoteCategory(uri, key, label, inactive, typeUri, defaultTypeUri, ehrTypeCategory, ehrEntryCategory);
            in.endObject();
            break;
          }
          case "notes": {
            in.beginArray();
            while (in.hasNext()) {
              notes.add(Note.TYPE_ADAPTER.read(in));
            }
            in.endArray();
            break;
          }
          default: in.skipValue();
        }
      }
      in.endObject();

      // Goes through the public constructor, so categories on the notes that were read are
      // stripped again.
      return new CategoryAndNotes(category, Collections.unmodifiableList(notes));
    }
  }
}
