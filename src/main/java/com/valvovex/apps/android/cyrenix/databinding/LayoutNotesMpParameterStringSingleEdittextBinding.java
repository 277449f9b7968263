/*
 * Holds typed references to the views of one parameter row whose input area is a nested edit-text
 * layout. The binding is built either by inflating that layout or by binding a view that is
 * already inflated. Both inflate overloads end in bind, which looks up each child by ID and
 * requires every view except the bisector. The included input layout is wrapped in its own binding
 * object. A missing required view stops the lookup and raises a NullPointerException naming that
 * view's resource entry.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterStringSingleEdittextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final View bisector;

  @NonNull
  public final ImageView imageviewIcon;

  /**
   * Typed as the included layout's binding rather than a raw view, so callers reach that layout's
   * own views through it.
   */
  @NonNull
  public final LayoutNotesMpParameterStringInputEdittextBinding layoutSingleInput;

  @NonNull
  public final TextView textviewParameterLabel;

  @NonNull
  public final TextView textviewParameterSublabel;

  private LayoutNotesMpParameterStringSingleEdittextBinding(@NonNull RelativeLayout rootView,
      @Nullable View bisector, @NonNull ImageView imageviewIcon,
      @NonNull LayoutNotesMpParameterStringInputEdittextBinding layoutSingleInput,
      @NonNull TextView textviewParameterLabel, @NonNull TextView textviewParameterSublabel) {
    this.rootView = rootView;
    this.bisector = bisector;
    this.imageviewIcon = imageviewIcon;
    this.layoutSingleInput = layoutSingleInput;
    this.textviewParameterLabel = textviewParameterLabel;
    this.textviewParameterSublabel = textviewParameterSublabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleEdittextBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the row is inflated without layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleEdittextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params and attachment happens through the explicit addView below. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_single_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleEdittextBinding bind(@NonNull View rootView) {
    int id;
    // Each failed required lookup stores its ID and breaks out of this labeled block. Reaching the
    // end of the block means every required view exists, and the binding is returned from inside
    // it.
    missingId: {
      // The bisector is optional in this layout.
      View bisector = rootView.findViewById(R.id.bisector);
      ImageView imageviewIcon = (ImageView) rootView.findViewById(R.id.imageview_icon);
      if (imageviewIcon == null) {
        id = R.id.imageview_icon;
        break missingId;
      }
      View layoutSingleInput = rootView.findViewById(R.id.layout_single_input);
      if (layoutSingleInput == null) {
        id = R.id.layout_single_input;
        break missingId;
      }
      // The include is wrapped as soon as it is found, so anything thrown by the nested bind
      // surfaces before the label and sublabel are checked.
      LayoutNotesMpParameterStringInputEdittextBinding binding_layoutSingleInput = LayoutNotesMpParameterStringInputEdittextBinding.bind(layoutSingleInput);
      TextView textviewParameterLabel = (TextView) rootView.findViewById(R.id.textview_parameter_label);
      if (textviewParameterLabel == null) {
        id = R.id.textview_parameter_label;
        break missingId;
      }
      TextView textviewParameterSublabel = (TextView) rootView.findViewById(R.id.textview_parameter_sublabel);
      if (textviewParameterSublabel == null) {
        id = R.id.textview_parameter_sublabel;
        break missingId;
      }
      // The root is cast to RelativeLayout, so binding a view of another type throws
      // ClassCastException instead of the missing-ID error.
      return new LayoutNotesMpParameterStringSingleEdittextBinding((RelativeLayout) rootView,
          bisector, imageviewIcon, binding_layoutSingleInput, textviewParameterLabel,
          textviewParameterSublabel);
    }
    // Only the first missing view is reported. For example, with both the icon and the sublabel
    // absent, the message names imageview_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
