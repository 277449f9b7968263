/*
 * Binds a single boolean parameter row under a RelativeLayout root: an icon, a label and sublabel,
 * one nested yes/no input binding, and an optional bisector view. bind checks the required
 * children in a fixed order and throws on the first missing one, but it fetches the bisector
 * without any check, so that field may be null in the returned binding. The nested input is bound
 * by delegating to LayoutNotesMpParameterBooleanInputBinding.bind on the included view, so a
 * failure inside it reports the inner id.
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

public final class LayoutNotesMpParameterBooleanSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only field callers must null-check before use.
   */
  @Nullable
  public final View bisector;

  @NonNull
  public final ImageView imageviewIcon;

  /**
   * Nested binding limited to the layout_single_input subtree.
   */
  @NonNull
  public final LayoutNotesMpParameterBooleanInputBinding layoutSingleInput;

  @NonNull
  public final TextView textviewParameterLabel;

  @NonNull
  public final TextView textviewParameterSublabel;

  private LayoutNotesMpParameterBooleanSingleBinding(@NonNull RelativeLayout rootView,
      @Nullable View bisector, @NonNull ImageView imageviewIcon,
      @NonNull LayoutNotesMpParameterBooleanInputBinding layoutSingleInput,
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
  public static LayoutNotesMpParameterBooleanSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflate; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanSingleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params here; inflate returns the layout root because attach is
    // false, and the optional addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_boolean_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanSingleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants
      View bisector = rootView.findViewById(R.id.bisector);

      // id is first set here rather than before the bisector lookup, so the bisector can never be
      // the id named in a missing-view error.
      id = R.id.imageview_icon;
      ImageView imageviewIcon = (ImageView) rootView.findViewById(id);
      if (imageviewIcon == null) {
        break missingId;
      }

      id = R.id.layout_single_input;
      View layoutSingleInput = rootView.findViewById(id);
      if (layoutSingleInput == null) {
        break missingId;
      }
      // Delegating here means a missing radio button or label inside the included layout throws
      // from the nested bind, before the label and sublabel below are checked.
      LayoutNotesMpParameterBooleanInputBinding binding_layoutSingleInput = LayoutNotesMpParameterBooleanInputBinding.bind(layoutSingleInput);

      id = R.id.textview_parameter_label;
      TextView textviewParameterLabel = (TextView) rootView.findViewById(id);
      if (textviewParameterLabel == null) {
        break missingId;
      }

      id = R.id.textview_parameter_sublabel;
      TextView textviewParameterSublabel = (TextView) rootView.findViewById(id);
      if (textviewParameterSublabel == null) {
        break missingId;
      }

      // bisector is passed through as found, possibly null, while every other argument has passed
      // its null check.
      return new LayoutNotesMpParameterBooleanSingleBinding((RelativeLayout) rootView, bisector,
          imageviewIcon, binding_layoutSingleInput, textviewParameterLabel, textviewParameterSublabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
