/*
 * Inflates dialog_name_favorite, or binds an existing tree, and exposes ten views as typed final
 * fields: four image buttons, two text fields, one layout and three text views. bind looks them up
 * in a fixed order and passes them, with the root, to the private constructor. If an id cannot be
 * found, bind throws a NullPointerException naming the first such id. The root must be a
 * LinearLayout, and no other state is kept.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogNameFavoriteBinding implements ViewBinding {
  /**
   * rootView is not found by id: it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once, from a lookup that bind checked for null, so every field of a
   * constructed instance refers to a view.
   */
  @NonNull
  public final ImageButton buttonAddTag;

  @NonNull
  public final ImageButton buttonCancel;

  @NonNull
  public final ImageButton buttonClear;

  @NonNull
  public final ImageButton buttonDone;

  @NonNull
  public final EditText edittextAddTag;

  @NonNull
  public final EditText edittextName;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final TextView textviewErrorFavoriteExists;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewNoTagsFoundLabel;

  /**
   * The constructor is private, so bind is the only route to an instance, and the arguments are
   * stored unchanged.
   */
  private DialogNameFavoriteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAddTag, @NonNull ImageButton buttonCancel,
      @NonNull ImageButton buttonClear, @NonNull ImageButton buttonDone,
      @NonNull EditText edittextAddTag, @NonNull EditText edittextName,
      @NonNull LinearLayout layoutTags, @NonNull TextView textviewErrorFavoriteExists,
      @NonNull TextView textviewInstructions, @NonNull TextView textviewNoTagsFoundLabel) {
    this.rootView = rootView;
    this.buttonAddTag = buttonAddTag;
    this.buttonCancel = buttonCancel;
    this.buttonClear = buttonClear;
    this.buttonDone = buttonDone;
    this.edittextAddTag = edittextAddTag;
    this.edittextName = edittextName;
    this.layoutTags = layoutTags;
    this.textviewErrorFavoriteExists = textviewErrorFavoriteExists;
    this.textviewInstructions = textviewInstructions;
    this.textviewNoTagsFoundLabel = textviewNoTagsFoundLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNameFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout parameters and is not attached, so the
    // caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters to the inflater. Attaching is done afterwards with
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static DialogNameFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_name_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every null check happens in bind, so a layout lacking one of the ten ids fails from this
    // call.
    return bind(root);
  }

  @NonNull
  public static DialogNameFavoriteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource id.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. With both button_cancel and
      // button_done absent, only "com.valvovex.apps.android.cyrenix:id/button_cancel" is reported.
      id = R.id.button_add_tag;
      ImageButton buttonAddTag = rootView.findViewById(id);
      if (buttonAddTag == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      ImageButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_clear;
      ImageButton buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_done;
      ImageButton buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.edittext_add_tag;
      EditText edittextAddTag = rootView.findViewById(id);
      if (edittextAddTag == null) {
        break missingId;
      }

      id = R.id.edittext_name;
      EditText edittextName = rootView.findViewById(id);
      if (edittextName == null) {
        break missingId;
      }

      id = R.id.layout_tags;
      LinearLayout layoutTags = rootView.findViewById(id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.textview_error_favorite_exists;
      TextView textviewErrorFavoriteExists = rootView.findViewById(id);
      if (textviewErrorFavoriteExists == null) {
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

      // Reached only after all ten lookups succeed. A root that is not a LinearLayout passes every
      // lookup and then fails here with ClassCastException.
      return new DialogNameFavoriteBinding((LinearLayout) rootView, buttonAddTag, buttonCancel,
          buttonClear, buttonDone, edittextAddTag, edittextName, layoutTags,
          textviewErrorFavoriteExists, textviewInstructions, textviewNoTagsFoundLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind or of either inflate overload therefore get a complete binding or this
    // exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
