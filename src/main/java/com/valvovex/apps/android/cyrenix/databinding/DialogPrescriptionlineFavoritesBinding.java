/*
 * Holds typed references to the fourteen required views of the dialog_prescriptionline_favorites
 * layout, including a PagingListView, two text views and several LinearLayout panels. The inflate
 * overloads create the tree and send its root to bind, which looks up every child by id in a fixed
 * order before it calls the private constructor. Any missing view stops construction with a
 * NullPointerException that names that view. Once built, a binding only hands out the same views;
 * getRoot gives back the RelativeLayout that bind received.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public final class DialogPrescriptionlineFavoritesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonAccept;

  @NonNull
  public final ImageButton buttonClear;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageButton buttonSelectall;

  @NonNull
  public final View dividerMedtags;

  @NonNull
  public final EditText edittextTagsearch;

  @NonNull
  public final LinearLayout layoutActionPanel;

  @NonNull
  public final LinearLayout layoutFavoritesList;

  @NonNull
  public final LinearLayout layoutMedtags;

  @NonNull
  public final LinearLayout layoutTagpanel;

  @NonNull
  public final LinearLayout layoutTags;

  /**
   * Declared as the app's PagingListView, so bind throws ClassCastException if the layout puts a
   * view of any other class under R.id.listview.
   */
  @NonNull
  public final PagingListView listview;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewNoTagsFoundLabel;

  /**
   * Private, so every instance comes from bind, and every parameter has been checked for null
   * before it gets here.
   */
  private DialogPrescriptionlineFavoritesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonAccept, @NonNull ImageButton buttonClear,
      @NonNull ImageButton buttonClose, @NonNull ImageButton buttonSelectall,
      @NonNull View dividerMedtags, @NonNull EditText edittextTagsearch,
      @NonNull LinearLayout layoutActionPanel, @NonNull LinearLayout layoutFavoritesList,
      @NonNull LinearLayout layoutMedtags, @NonNull LinearLayout layoutTagpanel,
      @NonNull LinearLayout layoutTags, @NonNull PagingListView listview,
      @NonNull TextView textviewInstructions, @NonNull TextView textviewNoTagsFoundLabel) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonClear = buttonClear;
    this.buttonClose = buttonClose;
    this.buttonSelectall = buttonSelectall;
    this.dividerMedtags = dividerMedtags;
    this.edittextTagsearch = edittextTagsearch;
    this.layoutActionPanel = layoutActionPanel;
    this.layoutFavoritesList = layoutFavoritesList;
    this.layoutMedtags = layoutMedtags;
    this.layoutTagpanel = layoutTagpanel;
    this.layoutTags = layoutTags;
    this.listview = listview;
    this.textviewInstructions = textviewInstructions;
    this.textviewNoTagsFoundLabel = textviewNoTagsFoundLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrescriptionlineFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment; the caller is responsible for placing the returned
    // root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrescriptionlineFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching because inflate with true would return the parent, not this
    // layout's root; the optional addView below attaches it instead.
    View root = inflater.inflate(R.layout.dialog_prescriptionline_favorites, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, so a
    // parent is required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrescriptionlineFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // A successful run reaches the return only after all fourteen lookups find a view; the first
    // failure skips the rest.
    missingId: {
      id = R.id.button_accept;
      // Each typed assignment casts what findViewById returns, so a view of the wrong class under
      // this id throws ClassCastException, not the missing-view error.
      ImageButton buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_clear;
      ImageButton buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      // button_close is an ImageButton here but a Button in DialogPrescriptionlineHistoryBinding;
      // each binding checks only its own layout, so each layout must give that id the class its
      // own binding expects.
      id = R.id.button_close;
      ImageButton buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_selectall;
      ImageButton buttonSelectall = rootView.findViewById(id);
      if (buttonSelectall == null) {
        break missingId;
      }

      id = R.id.divider_medtags;
      View dividerMedtags = rootView.findViewById(id);
      if (dividerMedtags == null) {
        break missingId;
      }

      id = R.id.edittext_tagsearch;
      EditText edittextTagsearch = rootView.findViewById(id);
      if (edittextTagsearch == null) {
        break missingId;
      }

      id = R.id.layout_action_panel;
      LinearLayout layoutActionPanel = rootView.findViewById(id);
      if (layoutActionPanel == null) {
        break missingId;
      }

      id = R.id.layout_favorites_list;
      LinearLayout layoutFavoritesList = rootView.findViewById(id);
      if (layoutFavoritesList == null) {
        break missingId;
      }

      id = R.id.layout_medtags;
      LinearLayout layoutMedtags = rootView.findViewById(id);
      if (layoutMedtags == null) {
        break missingId;
      }

      id = R.id.layout_tagpanel;
      LinearLayout layoutTagpanel = rootView.findViewById(id);
      if (layoutTagpanel == null) {
        break missingId;
      }

      id = R.id.layout_tags;
      LinearLayout layoutTags = rootView.findViewById(id);
      if (layoutTags == null) {
        break missingId;
      }

      // R.id.listview and R.id.textview_instructions are also looked up by
      // DialogPrescriptionlineHistoryBinding; each bind searches only the tree it is given, so
      // reusing ids across layouts causes no clash.
      id = R.id.listview;
      PagingListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.textview_no_tags_found_label;
      TextView textviewNoTagsFoundLabel = rootView.findViewById(id);
      if (textviewNoTagsFoundLabel == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; a root of another type throws ClassCastException
      // even though every child was found.
      return new DialogPrescriptionlineFavoritesBinding((RelativeLayout) rootView, buttonAccept,
          buttonClear, buttonClose, buttonSelectall, dividerMedtags, edittextTagsearch,
          layoutActionPanel, layoutFavoritesList, layoutMedtags, layoutTagpanel, layoutTags,
          listview, textviewInstructions, textviewNoTagsFoundLabel);
    }
    // Example: if only textview_no_tags_found_label is missing, id still holds that id from the
    // last step, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
