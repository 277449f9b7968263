/*
 * Holds typed references to the views of one parameter row whose input area is a nested
 * radio-group layout. The binding can come from inflating that layout or from binding an existing
 * view. Both inflate overloads finish in bind, which finds each child by ID. Every view is
 * required except the bisector, and the included input is wrapped in its own binding type. The
 * first required view found missing ends the lookup with a NullPointerException that carries its
 * resource entry name.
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

public final class LayoutNotesMpParameterStringSingleRadiogroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final View bisector;

  @NonNull
  public final ImageView imageviewIcon;

  /**
   * Exposes the included radio-group layout through its binding type, not as a plain view, so its
   * children are reached through that object.
   */
  @NonNull
  public final LayoutNotesMpParameterStringInputRadiogroupBinding layoutSingleInput;

  @NonNull
  public final TextView textviewParameterLabel;

  @NonNull
  public final TextView textviewParameterSublabel;

  private LayoutNotesMpParameterStringSingleRadiogroupBinding(@NonNull RelativeLayout rootView,
      @Nullable View bisector, @NonNull ImageView imageviewIcon,
      @NonNull LayoutNotesMpParameterStringInputRadiogroupBinding layoutSingleInput,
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
  public static LayoutNotesMpParameterStringSingleRadiogroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the inflated row gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleRadiogroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that attaching is done only by addView below. A true
    // attachToParent with a null parent fails at that addView call.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_single_radiogroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleRadiogroupBinding bind(@NonNull View rootView) {
    int id;
    // A failed required lookup records its ID and breaks out of this block. The success path
    // returns from inside the block, so the code after it runs only on failure.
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
      // Bound immediately after the include is found, so a failure inside the nested bind appears
      // before the label and sublabel checks run.
      LayoutNotesMpParameterStringInputRadiogroupBinding binding_layoutSingleInput = LayoutNotesMpParameterStringInputRadiogroupBinding.bind(layoutSingleInput);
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
      // Casting the root to RelativeLayout means a root of another type ends in ClassCastException
      // rather than the missing-ID error.
      return new LayoutNotesMpParameterStringSingleRadiogroupBinding((RelativeLayout) rootView,
          bisector, imageviewIcon, binding_layoutSingleInput, textviewParameterLabel,
          textviewParameterSublabel);
    }
    // The message names only the first missing view in check order. If the include and the label
    // were both absent, it would name layout_single_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
