/*
 * Binds the layout_notes_three_favorites_tag_panel resource, rooted in a
 * FavoriteNotesTagsPanelView, to a search EditText, a LinearLayout for tags and a label TextView.
 * It can be inflated on its own through the inflate overloads. It can also be applied with bind to
 * a panel already present in a larger hierarchy, which is how LayoutNotesThreeFavoritesBinding
 * uses it. bind checks the three children in order and throws on the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.FavoriteNotesTagsPanelView;

public final class LayoutNotesThreeFavoritesTagPanelBinding implements ViewBinding {
  @NonNull
  private final FavoriteNotesTagsPanelView rootView;

  @NonNull
  public final EditText edittextTagsearch;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final TextView textviewNoTagsFoundLabel;

  private LayoutNotesThreeFavoritesTagPanelBinding(
      @NonNull FavoriteNotesTagsPanelView rootView, @NonNull EditText edittextTagsearch,
      @NonNull LinearLayout layoutTags, @NonNull TextView textviewNoTagsFoundLabel) {
    this.rootView = rootView;
    this.edittextTagsearch = edittextTagsearch;
    this.layoutTags = layoutTags;
    this.textviewNoTagsFoundLabel = textviewNoTagsFoundLabel;
  }

  @Override
  @NonNull
  public FavoriteNotesTagsPanelView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesThreeFavoritesTagPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesThreeFavoritesTagPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater only derives layout parameters from the
    // parent. The optional attach below calls addView on the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_notes_three_favorites_tag_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesThreeFavoritesTagPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.edittext_tagsearch;
      EditText edittextTagsearch = rootView.findViewById(id);
      if (edittextTagsearch == null) {
        break missingId;
      }

      id = R.id.layout_tags;
      LinearLayout layoutTags = rootView.findViewById(id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.textview_no_tags_found_label;
      TextView textviewNoTagsFoundLabel = rootView.findViewById(id);
      if (textviewNoTagsFoundLabel == null) {
        break missingId;
      }

      // Callers that bind a subtree found by id in a parent layout must pass the panel's root view
      // itself. A view of another type fails at this cast with a ClassCastException.
      return new LayoutNotesThreeFavoritesTagPanelBinding((FavoriteNotesTagsPanelView) rootView,
          edittextTagsearch, layoutTags, textviewNoTagsFoundLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
