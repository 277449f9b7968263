/*
 * Holds typed references to the views of one parameter row whose input area is a nested spinner
 * layout. These references come from inflating that layout or from binding an already inflated
 * view. Both inflate overloads delegate to bind, which looks up each child by ID. The bisector may
 * be absent, while all other views are required, and the included input is wrapped in its own
 * binding. The first required view that is missing aborts binding with a NullPointerException
 * naming its resource entry.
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

public final class LayoutNotesMpParameterStringSingleSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final View bisector;

  @NonNull
  public final ImageView imageviewIcon;

  /**
   * Holds the included spinner layout as its binding type, so that layout's views are reached
   * through this object rather than by a fresh lookup.
   */
  @NonNull
  public final LayoutNotesMpParameterStringInputSpinnerBinding layoutSingleInput;

  @NonNull
  public final TextView textviewParameterLabel;

  @NonNull
  public final TextView textviewParameterSublabel;

  private LayoutNotesMpParameterStringSingleSpinnerBinding(@NonNull RelativeLayout rootView,
      @Nullable View bisector, @NonNull ImageView imageviewIcon,
      @NonNull LayoutNotesMpParameterStringInputSpinnerBinding layoutSingleInput,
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
  public static LayoutNotesMpParameterStringSingleSpinnerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleSpinnerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to parent here. Attachment is left to addView below, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_single_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleSpinnerBinding bind(@NonNull View rootView) {
    int id;
    // Any required view that is not found sets id and breaks out of this labeled block. Only the
    // complete case returns the binding from within it.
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
      // The include is wrapped right after its lookup succeeds, so errors from the nested bind
      // appear before the label and sublabel are looked up.
      LayoutNotesMpParameterStringInputSpinnerBinding binding_layoutSingleInput = LayoutNotesMpParameterStringInputSpinnerBinding.bind(layoutSingleInput);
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
      // A root that is not a RelativeLayout throws ClassCastException at this cast instead of the
      // missing-ID error.
      return new LayoutNotesMpParameterStringSingleSpinnerBinding((RelativeLayout) rootView, bisector,
          imageviewIcon, binding_layoutSingleInput, textviewParameterLabel,
          textviewParameterSublabel);
    }
    // Reports only the first missing view in check order. For example, with the label and sublabel
    // both gone, the message names textview_parameter_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
