/*
 * A note with a URI, a category, EHR entry and type categories, a favorite URI, a quantity, an
 * invoiceable flag, tags, semantic specifiers and text, plus withCategory and withNoCategory,
 * which return a note of the caller's chosen type.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;

import java.util.List;

public interface INote {

	Uri getUri();

	NoteCategory getCategory();

	IEHRCompositionEntry.Category getEHREntryCategory();

	IEHRCompositionType.Category getEHRTypeCategory();

	public Uri getFavoriteUri();

	Integer getQuantity();

	boolean isInvoiceable();

	List<String> getTags();

	List<SemanticSpecifier> getSemanticSpecifiers();

	String getText();

	<T extends INote> T withCategory(NoteCategory category);

	<T extends INote> T withNoCategory();

}
