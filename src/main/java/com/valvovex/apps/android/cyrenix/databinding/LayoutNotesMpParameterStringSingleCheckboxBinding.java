/*
 * Binds a single-checkbox parameter row: a RelativeLayout root with an icon, two label TextViews,
 * a nested checkbox input block and an optional bisector view. bind fetches the bisector without
 * requiring it, then checks the icon, the nested block, the label and the sublabel in that order.
 * The nested block is wrapped by LayoutNotesMpParameterStringInputCheckboxBinding.bind, so its
 * container and label come through layoutSingleInput. Any required view that is missing, including
 * one inside the nested block, ends binding with a NullPointerException.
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

public final class LayoutNotesMpParameterStringSingleCheckboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only field allowed to be null; code that touches it needs a null check.
   */
  @Nullable
  public final View bisector;

  @NonNull
  public final ImageView imageviewIcon;

  @NonNull
  public final LayoutNotesMpParameterStringInputCheckboxBinding layoutSingleInput;

  @NonNull
  public final TextView textviewParameterLabel;

  @NonNull
  public final TextView textviewParameterSublabel;

  private LayoutNotesMpParameterStringSingleCheckboxBinding(@NonNull RelativeLayout rootView,
      @Nullable View bisector, @NonNull ImageView imageviewIcon,
      @NonNull LayoutNotesMpParameterStringInputCheckboxBinding layoutSingleInput,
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
  public static LayoutNotesMpParameterStringSingleCheckboxBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleCheckboxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attachToRoot stays false.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_single_checkbox, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringSingleCheckboxBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    // A break from any required check skips the return and reaches the throw below.
    missingId: {
      // The bisector is optional and may be absent from the layout.
      View bisector = rootView.findViewById(R.id.bisector);

      // The bisector is fetched without assigning id, so its absence never triggers the throw and
      // never shows up in the message.
      id = R.id.imageview_icon;
      ImageView imageviewIcon = rootView.findViewById(id);
      if (imageviewIcon == null) {
        break missingId;
      }

      id = R.id.layout_single_input;
      View layoutSingleInput = rootView.findViewById(id);
      if (layoutSingleInput == null) {
        break missingId;
      }
      // The nested bind searches only under layoutSingleInput. A missing container or label there
      // throws from the nested bind with its own id, before the label checks below run.
      LayoutNotesMpParameterStringInputCheckboxBinding binding_layoutSingleInput = LayoutNotesMpParameterStringInputCheckboxBinding.bind(layoutSingleInput);

      // This is a different id from the nested block's textview_label, so the two lookups do not
      // collide.
      id = R.id.textview_parameter_label;
      TextView textviewParameterLabel = rootView.findViewById(id);
      if (textviewParameterLabel == null) {
        break missingId;
      }

      id = R.id.textview_parameter_sublabel;
      TextView textviewParameterSublabel = rootView.findViewById(id);
      if (textviewParameterSublabel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; bisector is passed on even when null.
      return new LayoutNotesMpParameterStringSingleCheckboxBinding((RelativeLayout) rootView,
          bisector, imageviewIcon, binding_layoutSingleInput, textviewParameterLabel,
          textviewParameterSublabel);
    }
    // id here is imageview_icon, layout_single_input, textview_parameter_label or
    // textview_parameter_sublabel, whichever lookup broke first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
