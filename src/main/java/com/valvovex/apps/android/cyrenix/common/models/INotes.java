/*
 * A parcelable, iterable collection of notes that can be counted, listed and split into subsets by
 * category or by tag, with categories looked up by URI, by NoteCategory or by name. The list and
 * subset methods return whatever note or collection type the caller names. The rules for matching
 * names, URIs and tags are left to each implementation.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcelable;

import java.util.List;

public interface INotes extends Iterable<INote>, Parcelable {

	boolean contains(INote note);

	List<NoteCategory> getCategories();

	NoteCategory getCategory(Uri uri);

	NoteCategory getCategory(String categoryName);

	/**
	 * Returns the given category together with its notes as one CategoryAndNotes value.
	 */
	CategoryAndNotes getCategoryAndNotes(NoteCategory category);

	int getNoteCount();

	int getNoteCountForCategory(Uri categoryUri);

	int getNoteCountForCategory(NoteCategory category);

	int getNoteCountForCategory(String categoryName);

	/**
	 * Counts notes carrying the given tag.
	 */
	int getNoteCountForTag(String tag);

	<T extends INote> List<T> getNotes();

	<T extends INote> List<T> getNotesForCategory(Uri categoryUri);

	<T extends INote> List<T> getNotesForCategory(NoteCategory category);

	<T extends INote> List<T> getNotesForCategory(String categoryName);

	<T extends INote> List<T> getNotesForTag(String tag);

	<T extends INote> List<T> getNotesWithNoCategories();

	<T extends INotes> T subsetForCategory(Uri categoryUri);

	<T extends INotes> T subsetForCategory(String categoryUriOrName);

	<T extends INotes> T subsetForTag(String tag);

}
