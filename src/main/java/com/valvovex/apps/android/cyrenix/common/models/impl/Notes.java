/*
 * Keeps an ordered list of Note objects and tells registered Delegate listeners after each change.
 * Edit methods never change a stored note in place. They find the note with indexOf, which uses
 * Note.equals, build a new Note from the old one, put it at the same index and then call
 * notifyDelegates. Query methods filter by category key, NoteCategory, Uri or tag, and return
 * copies or a shared empty list. Only the notes list goes to and from an Android Parcel or JSON
 * (through GSON and TypeAdapter), so registered delegates are never carried over.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.CategoryAndNotes;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list of clinical notes.  This collection manages a collection of notes and the notification messaging to notify the UI (and other views of the data)
 * to refresh when changes occur.
 */
public class Notes implements INotes {
    /**
     * Static helpers that turn any INotes into the concrete Notes class.
     */
    public static class CopyHelpers {
        /**
         * Returns the same object when it is already a Notes, so changes through the result reach
         * the original; any other INotes is deep-copied through copyOf. A null input gives null.
         */
        public static Notes asNotes(final INotes notes) {
            if (notes == null) {
                return null;
            } else {
                return (notes instanceof Notes) ? (Notes) notes : copyOf(notes);
            }
        }

        /**
         * Always builds a new Notes, even from a Notes, and copies each note with
         * Note.CopyHelpers.copyOf. The new collection has no delegates yet, so its addNote calls
         * notify no one.
         */
        public static Notes copyOf(final INotes notes) {
            if (notes == null) {
                return null;
            } else {
                final Notes copy = new Notes();
                for (INote note : notes) {
                    copy.addNote(Note.CopyHelpers.copyOf(note));
                }
                return copy;
            }
        }
    }

    /**
     * Shared read-only empty instance. Every method that would change the notes or the delegate
     * list throws UnsupportedOperationException, even when the call would change nothing. The read
     * methods still work and see an empty list.
     */
    public static final Notes EMPTY = new Notes() {
        @Override
        public Notes addAll(final INotes notes) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Notes addNote(final Note note) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Note attachFavoriteToNote(final Note noteRef, final Uri favoriteUri) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void registerDelegate(final Delegate delegate) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeNote(final Note note) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeNote(final Uri uri) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setNotes(final List<Note> notes) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Note updateNote(final INote note) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Note updateNoteCategory(final Note noteRef, final NoteCategory category) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Note updateNoteEHREntryCategory(final Note noteRef, final IEHRCompositionEntry.Category category) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Note updateNoteEHRTypeCategory(final Note noteRef, final IEHRCompositionType.Category category) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Note updateNoteQuantity(final Note noteRef, final int quantity) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Note updateNoteText(final Note noteRef, final String text, final boolean rebuild) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void unregisterDelegate(final Delegate delegate) {
            throw new UnsupportedOperationException();
        }
    };

    /**
     * Called after every change with the collection and a fresh copy of its notes, so a listener
     * can keep that list without seeing later changes.
     */
    public static interface Delegate {
        void onNotesChanged(final Notes notes, final List<Note> notesInColl);
    }

    /**
     * Type token for the INotes interface, used by GSON and toString to choose TYPE_ADAPTER.
     */
    public static final Type TYPE = new TypeToken<INotes>() {
    }.getType();
    public static final TypeAdapter TYPE_ADAPTER = new TypeAdapter();
    /**
     * Lets Gson create a concrete Notes wherever an INotes must be created and no adapter handles
     * it.
     */
    public static final InstanceCreator<INotes> INSTANCE_CREATOR = new InstanceCreator<INotes>() {
        @Override
        public INotes createInstance(Type aType) {
            return new Notes();
        }
    };

    /**
     * One Gson instance with adapters for Notes, Note and CategoryAndNotes, so nested notes are
     * written in the same form; toString depends on it.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(TYPE, TYPE_ADAPTER)
            .registerTypeAdapter(INotes.class, INSTANCE_CREATOR)
            .registerTypeAdapter(Note.TYPE, Note.TYPE_ADAPTER)
            .registerTypeAdapter(INote.class, Note.INSTANCE_CREATOR)
            .registerTypeAdapter(CategoryAndNotes.TYPE, CategoryAndNotes.TYPE_ADAPTER)
            .create();

    /**
     * Rebuilds through the Parcel constructor, which reads back what writeToParcel wrote.
     */
    public static final Parcelable.Creator<Notes> CREATOR = new Parcelable.Creator<Notes>() {
        @Override
        public Notes createFromParcel(final Parcel parcel) {
            return new Notes(parcel);
        }

        @Override
        public Notes[] newArray(final int size) {
            return new Notes[size];
        }
    };

    /**
     * Backing list. Edit methods replace its elements and read methods hand out copies, so callers
     * never hold this list itself.
     */
    private List<Note> notes;
    /**
     * Created on the first registerDelegate, so null means no listener has ever registered;
     * notifyDelegates and unregisterDelegate check for null.
     */
    private List<Delegate> delegates;

    public Notes() {
        notes = new ArrayList<Note>();
    }

    /**
     * Copies the list, so later changes to the caller's list do not affect this collection; the
     * Note objects themselves are shared. A null list throws NullPointerException.
     */
    public Notes(final List<Note> notes) {
        this.notes = new ArrayList<Note>(notes);
    }

    /**
     * Reads the typed list that writeToParcel wrote; delegates stay null.
     */
    protected Notes(final Parcel parcel) {
        notes = parcel.createTypedArrayList(Note.CREATOR);
    }

    /**
     * Copies each incoming note before adding it, so no Note object is shared with the source.
     * Each add sends its own notification: adding 3 notes calls every delegate 3 times. Because
     * iterator works on a snapshot, addAll(this) doubles the list without a
     * ConcurrentModificationException. A null argument is ignored.
     */
    public Notes addAll(final INotes notes) {
        if (notes == null) {
            return this;
        } else {
            for (INote note : notes) {
                addNote(Note.CopyHelpers.copyOf(note));
            }
            return this;
        }
    }

    /**
     * Appends without a duplicate check, so an equal note can be stored twice, and methods based
     * on indexOf then only ever affect the first one.
     */
    public Notes addNote(Note note) {
        notes.add(note);
        notifyDelegates();
        return this;
    }

    /**
     * Replaces the matching note with a copy that has the new favorite and sends a notification
     * only when the URI really changes. When the URIs are equal it returns the stored note, which
     * may be a different object from noteRef, without notifying. It returns null when no note
     * matches.
     */
    public Note attachFavoriteToNote(final Note noteRef, final Uri favoriteUri) {
        final int noteIdx = notes.indexOf(noteRef);
        if (noteIdx != -1) {
            final Note oldNote = notes.get(noteIdx);
            if (!Utils.areObjectsEqual(oldNote.favoriteUri, favoriteUri)) {
                final Note newNote = new Note(oldNote);
                newNote.favoriteUri = favoriteUri;
                notes.set(noteIdx, newNote);
                notifyDelegates();
                return newNote;
            } else {
                return oldNote;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean contains(final INote noteRef) {
        return notes.contains(noteRef);
    }

    @Override
    public List<NoteCategory> getCategories() {
        final List<NoteCategory> categories = new ArrayList<NoteCategory>();
        for (Note note : notes) {
            final NoteCategory check = note.getCategory();
            if (!categories.contains(check)) {
                categories.add(check);
            }
        }
        return categories;
    }

    @Override
    public NoteCategory getCategory(String key) {
        for (Note note : notes) {
            final NoteCategory check = note.getCategory();
            if (check.key.equals(key)) {
                return check;
            }
        }
        return null;
    }

    @Override
    public NoteCategory getCategory(final Uri categoryUri) {
        for (Note note : notes) {
            final NoteCategory check = note.getCategory();
            if (check != null && check.getUri() != null && (categoryUri.equals(check.getUri()) || categoryUri.equals(check.getDefaultTypeUri()))) {
                return check;
            }
        }
        return null;
    }

    @Override
    public CategoryAndNotes getCategoryAndNotes(final NoteCategory category) {
        final List<Note> noteList = getNotesForCategory(category.key);
        return new CategoryAndNotes(category, noteList);
    }

    @Override
    public int getNoteCount() {
        return notes.size();
    }

    @Override
    public List<Note> getNotes() {
        return new ArrayList<Note>(notes);
    }

    /**
     * The list holds the result of withNoCategory for each note; the stored notes are not changed.
     */
    @Override
    public List<Note> getNotesWithNoCategories() {
        final List<Note> copy = new ArrayList<Note>(notes.size());
        for (Note note : notes) {
            copy.add(note.withNoCategory());
        }
        return copy;
    }

    @Override
    public int getNoteCountForCategory(String catKey) {
        int count = 0;
        for (Note note : notes) {
            final NoteCategory noteCat = note.getCategory();
            if (catKey.equals(noteCat.key)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getNoteCountForCategory(final NoteCategory category) {
        int count = 0;
        for (Note note : notes) {
            final NoteCategory noteCat = note.getCategory();
            if (Utils.areObjectsEqual(noteCat.getUri(), category.getUri(), false)
                    || Utils.areObjectsEqual(noteCat.getUri(), category.getTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getUri(), category.getDefaultTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getTypeUri(), category.getUri(), false)
                    || Utils.areObjectsEqual(noteCat.getTypeUri(), category.getTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getTypeUri(), category.getDefaultTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getDefaultTypeUri(), category.getUri(), false)
                    || Utils.areObjectsEqual(noteCat.getDefaultTypeUri(), category.getDefaultTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getDefaultTypeUri(), category.getTypeUri(), false)
                    || Utils.areStringsEqual(noteCat.getKey(), category.getKey(), false, false, false)
                    || Utils.areStringsEqual(noteCat.getLabel(), category.getLabel(), false, false, false)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getNoteCountForCategory(final Uri categoryUri) {
        int count = 0;
        for (Note note : notes) {
            final NoteCategory noteCat = note.getCategory();
            if (noteCat != null && noteCat.getUri() != null && (categoryUri.equals(noteCat.getUri()) || categoryUri.equals(noteCat.getDefaultTypeUri()))) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getNoteCountForTag(final String tag) {
        int count = 0;
        for (Note note : notes) {
            if (note.getTags().contains(tag)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public List<Note> getNotesForCategory(final String catKey) {
        List<Note> notesForCat = Collections.emptyList();
        for (Note note : notes) {
            final NoteCategory noteCat = note.getCategory();
            if (catKey.equals(noteCat.key)) {
                if (notesForCat.size() == 0) {
                    notesForCat = new ArrayList<Note>(notes.size());
                }
                notesForCat.add(note);
            }
        }
        // The buffer was sized for the whole collection; copying trims it. For 10 notes with 2
        // matches, the buffer has capacity 10 and the result holds 2.
        return (notesForCat.size() != 0) ? new ArrayList<Note>(notesForCat) : notesForCat;
    }

    @Override
    public List<Note> getNotesForCategory(final NoteCategory category) {
        List<Note> notesForCat = Collections.emptyList();
        for (Note note : notes) {
            final NoteCategory noteCat = note.getCategory();
            if (Utils.areObjectsEqual(noteCat.getUri(), category.getUri(), false)
                    || Utils.areObjectsEqual(noteCat.getUri(), category.getTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getUri(), category.getDefaultTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getTypeUri(), category.getUri(), false)
                    || Utils.areObjectsEqual(noteCat.getTypeUri(), category.getTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getTypeUri(), category.getDefaultTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getDefaultTypeUri(), category.getUri(), false)
                    || Utils.areObjectsEqual(noteCat.getDefaultTypeUri(), category.getDefaultTypeUri(), false)
                    || Utils.areObjectsEqual(noteCat.getDefaultTypeUri(), category.getTypeUri(), false)
                    || Utils.areStringsEqual(noteCat.getKey(), category.getKey(), false, false, false)
                    || Utils.areStringsEqual(noteCat.getLabel(), category.getLabel(), false, false, false)) {
                if (notesForCat.size() == 0) {
                    notesForCat = new ArrayList<Note>(notes.size());
                }
                notesForCat.add(note);
            }
        }
        return (notesForCat.size() != 0) ? new ArrayList<Note>(notesForCat) : notesForCat;
    }

    @Override
    public List<Note> getNotesForCategory(final Uri categoryUri) {
        List<Note> notesForCat = Collections.emptyList();
        for (Note note : notes) {
            final NoteCategory noteCat = note.getCategory();
            if (noteCat != null && noteCat.getUri() != null && (categoryUri.equals(noteCat.getUri()) || categoryUri.equals(noteCat.getDefaultTypeUri()))) {
                if (notesForCat.size() == 0) {
                    notesForCat = new ArrayList<Note>(notes.size());
                }
                notesForCat.add(note);
            }
        }
        return (notesForCat.size() != 0) ? new ArrayList<Note>(notesForCat) : notesForCat;
    }

    @Override
    public List<Note> getNotesForTag(final String tag) {
        List<Note> notesForTag = Collections.emptyList();
        for (Note note : notes) {
            if (note.getTags().contains(tag)) {
                if (notesForTag.size() == 0) {
                    notesForTag = new ArrayList<Note>(notes.size());
                }
                notesForTag.add(note);
            }
        }
        return (notesForTag.size() != 0) ? new ArrayList<Note>(notesForTag) : notesForTag;
    }

    @Override
    public Iterator<INote> iterator() {
        return new ArrayList<INote>(notes).iterator();
    }

    /**
     * Ignores a delegate that is already registered, using equals.
     */
    public void registerDelegate(final Delegate delegate) {
        if (delegates == null) {
            delegates = new ArrayList<Delegate>();
        }
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    /**
     * Removes only the first equal note and notifies only when something was removed.
     */
    public boolean removeNote(Note note) {
        if (notes.remove(note)) {
            notifyDelegates();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the first note whose URI equals noteUri, which must not be null. It returns false
     * without notifying when Utils.isEmptyList reports the list empty or no URI matches.
     */
    public boolean removeNote(final Uri noteUri) {
        if (Utils.isEmptyList(notes)) {
            return false;
        } else {
            for (Iterator<Note> iter = notes.iterator(); iter.hasNext(); ) {
                final Note iterNote = iter.next();
                if (noteUri.equals(iterNote.getUri())) {
                    iter.remove();
                    notifyDelegates();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Sends one notification for the whole replacement. A null argument throws after clear, which
     * leaves the collection empty and sends no notification.
     */
    public void setNotes(List<Note> notes) {
        this.notes.clear();
        this.notes.addAll(notes);
        notifyDelegates();
    }

    /**
     * Subsets share Note objects with this collection but start with no delegates.
     */
    @Override
    public Notes subsetForCategory(String catKey) {
        return new Notes(getNotesForCategory(catKey));
    }

    @Override
    public Notes subsetForCategory(final Uri categoryUri) {
        return new Notes(getNotesForCategory(categoryUri));
    }

    @Override
    public Notes subsetForTag(final String tag) {
        return new Notes(getNotesForTag(tag));
    }

    @Override
    public String toString() {
        return GSON.toJson(this, TYPE);
    }

    /**
     * Finds the position with equals against the incoming note, so Note.equals decides which
     * stored note is replaced. A copy of the caller's note is stored and returned; when there is
     * no match it returns null without notifying.
     */
    public Note updateNote(final INote note) {
        final int noteIdx = notes.indexOf(note);
        if (noteIdx != -1) {
            final Note newNote = new Note(note);
            notes.set(noteIdx, newNote);
            notifyDelegates();
            return newNote;
        } else {
            return null;
        }
    }

    /**
     * Copies the stored note, not noteRef, so only the category differs from what was stored.
     */
    public Note updateNoteCategory(final Note noteRef, final NoteCategory category) {
        final int noteIdx = notes.indexOf(noteRef);
        if (noteIdx != -1) {
            final Note oldNote = notes.get(noteIdx);
            final Note newNote = new Note(oldNote);
            newNote.setCategory(category);
            notes.set(noteIdx, newNote);
            notifyDelegates();
            return newNote;
        } else {
            return null;
        }
    }

    /**
     * Same copy-and-replace steps, changing only the EHR entry category.
     */
    public Note updateNoteEHREntryCategory(final Note noteRef, final IEHRCompositionEntry.Category category) {
        final int noteIdx = notes.indexOf(noteRef);
        if (noteIdx != -1) {
            final Note oldNote = notes.get(noteIdx);
            final Note newNote = new Note(oldNote);
            newNote.ehrEntryCategory = category;
            notes.set(noteIdx, newNote);
            notifyDelegates();
            return newNote;
        } else {
            return null;
        }
    }

    /**
     * Same copy-and-replace steps, changing only the EHR type category.
     */
    public Note updateNoteEHRTypeCategory(final Note noteRef, final IEHRCompositionType.Category category) {
        final int noteIdx = notes.indexOf(noteRef);
        if (noteIdx != -1) {
            final Note oldNote = notes.get(noteIdx);
            final Note newNote = new Note(oldNote);
            newNote.ehrTypeCategory = category;
            notes.set(noteIdx, newNote);
            notifyDelegates();
            return newNote;
        } else {
            return null;
        }
    }

    /**
     * The quantity is clamped before the lookup: -3 or 0 becomes 1, and a value of 1 or more is
     * kept.
     */
    public Note updateNoteQuantity(final Note noteRef, int quantity) {
        //sanity
        if (quantity < 1) {
            quantity = 1;
        }
        final int noteIdx = notes.indexOf(noteRef);
        if (noteIdx != -1) {
            final Note oldNote = notes.get(noteIdx);
            final Note newNote = new Note(oldNote);
            newNote.quantity = quantity;
            notes.set(noteIdx, newNote);
            notifyDelegates();
            return newNote;
        } else {
            return null;
        }
    }

    /**
     * With rebuild set, the new note comes from a fresh Builder that gets only the URI, category,
     * EHR type and entry categories, and text; every other field takes the Builder's default.
     * Without rebuild, the note is copied and only its text changes.
     */
    public Note updateNoteText(final Note noteRef, final String text, final boolean rebuild) {
        final int noteIdx = notes.indexOf(noteRef);
        if (noteIdx != -1) {
            final Note oldNote = notes.get(noteIdx);
            final Note newNote;
            if (rebuild) {
                final Note.Builder builder = new Note.Builder();
                builder.setUri(oldNote.getUri());
                builder.setCategory(oldNote.getCategory());
                builder.setEHRTypeCategory(oldNote.getEHRTypeCategory());
                builder.setEHREntryCategory(oldNote.getEHREntryCategory());
                builder.setText(text);
                newNote = builder.build();
            } else {
                newNote = new Note(oldNote);
                newNote.text = text;
            }
            notes.set(noteIdx, newNote);
            notifyDelegates();
            return newNote;
        } else {
            return null;
        }
    }

    /**
     * Removing a delegate that was never registered does nothing.
     */
    public void unregisterDelegate(final Delegate delegate) {
        if (delegates != null) {
            delegates.remove(delegate);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Writes only the notes list; createFromParcel reads it back in the same form.
        out.writeTypedList(notes);
    }

    /**
     * Each delegate gets its own copy of the list. Delegates must not register or unregister
     * during the callback, because this list is iterated directly.
     */
    private void notifyDelegates() {
        if (delegates != null) {
            for (Delegate del : delegates) {
                del.onNotesChanged(this, getNotes());
            }
        }
    }

    /**
     * A builder seeded from an existing note whose URI cannot be changed, so the built note keeps
     * the original's URI.
     */
    public class NoteUpdaterBuilder extends Note.Builder {
        private NoteUpdaterBuilder(final Note oldNote) {
            super(oldNote);
        }

        @Override
        public Note.Builder setUri(final Uri uri) {
            throw new UnsupportedOperationException("note uri cannot be updated");
        }

        /**
         * Builds the note and passes it to updateNote on the outer collection, which replaces the
         * equal stored note and notifies, or does nothing when there is no match.
         */
        public void apply() {
            Notes.this.updateNote(build());
        }
    }

    /**
     * Writes a Notes as a bare JSON array of Note objects, using Note's adapter for each element.
     */
    public static class TypeAdapter extends com.google.gson.TypeAdapter<Notes> {
        @Override
        public void write(JsonWriter jsonWriter, Notes notes1) throws IOException {
            jsonWriter.beginArray();
            // A null or empty list is written as an empty array.
            if (notes1.notes != null && !notes1.notes.isEmpty()) {
                for (Note note : notes1.notes) {
                    Note.TYPE_ADAPTER.write(jsonWriter, note);
                }
            }
            jsonWriter.endArray();
        }

        @Override
        public Notes read(JsonReader jsonReader) throws IOException {
            // Builds a fresh Notes without delegates and fills its list directly, so reading sends
            // no notifications; the input must be a JSON array.
            final Notes result = new Notes();
            result.notes = new ArrayList<Note>();
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                result.notes.add(Note.TYPE_ADAPTER.read(jsonReader));
            }
            jsonReader.endArray();
            return result;
        }
    }
}
