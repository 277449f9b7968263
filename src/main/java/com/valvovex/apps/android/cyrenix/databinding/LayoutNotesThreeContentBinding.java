/*
 * Binds the layout_notes_three_content layout, a FrameLayout containing four included sub-layouts
 * and an instructions text view. bind finds the root view of each include by ID and hands it to
 * that sub-layout binding's own bind. The result therefore exposes nested binding objects instead
 * of plain views for layoutCustom, layoutDsm5Options, layoutFavorites and layoutNavigator. Only
 * textviewInstructions is held directly. A missing ID at this level throws a NullPointerException
 * that names it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesThreeContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the nested binding rather than the included view. Its getRoot() returns the view whose
   * ID is layout_custom, because that view is what its bind receives.
   */
  @NonNull
  public final LayoutNotesThreeCustomBinding layoutCustom;

  @NonNull
  public final LayoutDsm5OptionsBinding layoutDsm5Options;

  @NonNull
  public final LayoutNotesThreeFavoritesBinding layoutFavorites;

  @NonNull
  public final LayoutHierarchicalNavigatorBinding layoutNavigator;

  @NonNull
  public final TextView textviewInstructions;

  private LayoutNotesThreeContentBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutNotesThreeCustomBinding layoutCustom,
      @NonNull LayoutDsm5OptionsBinding layoutDsm5Options,
      @NonNull LayoutNotesThreeFavoritesBinding layoutFavorites,
      @NonNull LayoutHierarchicalNavigatorBinding layoutNavigator,
      @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.layoutCustom = layoutCustom;
    this.layoutDsm5Options = layoutDsm5Options;
    this.layoutFavorites = layoutFavorites;
    this.layoutNavigator = layoutNavigator;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesThreeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesThreeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notes_three_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesThreeContentBinding bind(@NonNull View rootView) {
    int id;
    // Each include is found before its nested bind runs, and the nested bind starts from that
    // included root, so IDs inside it are searched only within that subtree.
    missingId: {
      id = R.id.layout_custom;
      View layoutCustom = rootView.findViewById(id);
      if (layoutCustom == null) {
        break missingId;
      }
      // LayoutNotesThreeCustomBinding.bind casts this view to CustomNoteView and looks up its
      // divider and edit text. If either is missing, it throws its own NullPointerException before
      // layout_dsm5_options is even checked.
      LayoutNotesThreeCustomBinding binding_layoutCustom = LayoutNotesThreeCustomBinding.bind(layoutCustom);

      id = R.id.layout_dsm5_options;
      View layoutDsm5Options = rootView.findViewById(id);
      if (layoutDsm5Options == null) {
        break missingId;
      }
      LayoutDsm5OptionsBinding binding_layoutDsm5Options = LayoutDsm5OptionsBinding.bind(layoutDsm5Options);

      id = R.id.layout_favorites;
      View layoutFavorites = rootView.findViewById(id);
      if (layoutFavorites == null) {
        break missingId;
      }
      LayoutNotesThreeFavoritesBinding binding_layoutFavorites = LayoutNotesThreeFavoritesBinding.bind(layoutFavorites);

      id = R.id.layout_navigator;
      View layoutNavigator = rootView.findViewById(id);
      if (layoutNavigator == null) {
        break missingId;
      }
      LayoutHierarchicalNavigatorBinding binding_layoutNavigator = LayoutHierarchicalNavigatorBinding.bind(layoutNavigator);

      // The text view is looked up last, so its absence is reported only after every include and
      // its nested bind have succeeded.
      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. The nested bindings are passed in as already built, so
      // their views are not looked up again.
      return new LayoutNotesThreeContentBinding((FrameLayout) rootView, binding_layoutCustom,
          binding_layoutDsm5Options, binding_layoutFavorites, binding_layoutNavigator,
          textviewInstructions);
    }
    // After a break at this level, id names the include or text view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
