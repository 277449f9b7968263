/*
 * Binds the layout_notes_three_favorites resource, whose root is a FavoriteNotesView, to typed
 * fields: a filter text field, a ListView, three RadioButtons, an empty-state TextView and a
 * nested binding for the tag panel. Both inflate overloads end in bind. bind resolves the children
 * in a fixed order and builds the tag-panel binding from its subtree before continuing. A failed
 * lookup at any step stops binding with a NullPointerException naming that id, so a partly filled
 * binding is never returned.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.FavoriteNotesView;

public final class LayoutNotesThreeFavoritesBinding implements ViewBinding {
  @NonNull
  private final FavoriteNotesView rootView;

  @NonNull
  public final TextInputEditText edittextFilter;

  /**
   * The tag panel is exposed through its own binding rather than as a bare view, so callers reach
   * the panel's search field, tag container and label through this object.
   */
  @NonNull
  public final LayoutNotesThreeFavoritesTagPanelBinding layoutFavoritesTagPanel;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RadioButton radiobuttonAlphabetical;

  @NonNull
  public final RadioButton radiobuttonUsedMostOften;

  @NonNull
  public final RadioButton radiobuttonUsedMostRecently;

  @NonNull
  public final TextView textviewEmpty;

  private LayoutNotesThreeFavoritesBinding(@NonNull FavoriteNotesView rootView,
      @NonNull TextInputEditText edittextFilter,
      @NonNull LayoutNotesThreeFavoritesTagPanelBinding layoutFavoritesTagPanel,
      @NonNull ListView listview, @NonNull RadioButton radiobuttonAlphabetical,
      @NonNull RadioButton radiobuttonUsedMostOften,
      @NonNull RadioButton radiobuttonUsedMostRecently, @NonNull TextView textviewEmpty) {
    this.rootView = rootView;
    this.edittextFilter = edittextFilter;
    this.layoutFavoritesTagPanel = layoutFavoritesTagPanel;
    this.listview = listview;
    this.radiobuttonAlphabetical = radiobuttonAlphabetical;
    this.radiobuttonUsedMostOften = radiobuttonUsedMostOften;
    this.radiobuttonUsedMostRecently = radiobuttonUsedMostRecently;
    this.textviewEmpty = textviewEmpty;
  }

  @Override
  @NonNull
  public FavoriteNotesView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesThreeFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesThreeFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only provides layout parameters, because attachToRoot is false.
    // Attaching happens through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_notes_three_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesThreeFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.edittext_filter;
      TextInputEditText edittextFilter = rootView.findViewById(id);
      if (edittextFilter == null) {
        break missingId;
      }

      id = R.id.layout_favorites_tag_panel;
      View layoutFavoritesTagPanel = rootView.findViewById(id);
      if (layoutFavoritesTagPanel == null) {
        break missingId;
      }
      // Delegates to the tag panel's bind, which casts the found view to
      // FavoriteNotesTagsPanelView and checks its own three children. A gap inside the panel
      // therefore throws with the inner id, such as textview_no_tags_found_label, rather than with
      // layout_favorites_tag_panel.
      LayoutNotesThreeFavoritesTagPanelBinding binding_layoutFavoritesTagPanel = LayoutNotesThreeFavoritesTagPanelBinding.bind(layoutFavoritesTagPanel);

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.radiobutton_alphabetical;
      RadioButton radiobuttonAlphabetical = rootView.findViewById(id);
      if (radiobuttonAlphabetical == null) {
        break missingId;
      }

      id = R.id.radiobutton_used_most_often;
      RadioButton radiobuttonUsedMostOften = rootView.findViewById(id);
      if (radiobuttonUsedMostOften == null) {
        break missingId;
      }

      id = R.id.radiobutton_used_most_recently;
      RadioButton radiobuttonUsedMostRecently = rootView.findViewById(id);
      if (radiobuttonUsedMostRecently == null) {
        break missingId;
      }

      id = R.id.textview_empty;
      TextView textviewEmpty = rootView.findViewById(id);
      if (textviewEmpty == null) {
        break missingId;
      }

      // The cast requires the root to be a FavoriteNotesView. Any other root type fails with a
      // ClassCastException even when every child was found.
      return new LayoutNotesThreeFavoritesBinding((FavoriteNotesView) rootView, edittextFilter,
          binding_layoutFavoritesTagPanel, listview, radiobuttonAlphabetical,
          radiobuttonUsedMostOften, radiobuttonUsedMostRecently, textviewEmpty);
    }
    // getResourceName yields the full package:type/entry form, so a missing
    // radiobutton_used_most_often is reported as ending in ':id/radiobutton_used_most_often'. When
    // several views are missing, only the first in the lookup order above is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
