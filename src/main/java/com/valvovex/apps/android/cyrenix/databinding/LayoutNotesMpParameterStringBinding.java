/*
 * Holds typed references to the icon, values container and two label views of the
 * layout_notes_mp_parameter_string layout, whose root is a RelativeLayout. Both inflate methods
 * end in bind, which looks up each required view by id in a fixed order. It either builds the
 * holder or throws naming the first id it could not find. The constructor is private, so callers
 * get a holder only through inflate or bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterStringBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageviewIcon;

  @NonNull
  public final LinearLayout layoutValuesContainer;

  @NonNull
  public final TextView textviewParameterLabel;

  @NonNull
  public final TextView textviewParameterSublabel;

  private LayoutNotesMpParameterStringBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageviewIcon, @NonNull LinearLayout layoutValuesContainer,
      @NonNull TextView textviewParameterLabel, @NonNull TextView textviewParameterSublabel) {
    this.rootView = rootView;
    this.imageviewIcon = imageviewIcon;
    this.layoutValuesContainer = layoutValuesContainer;
    this.textviewParameterLabel = textviewParameterLabel;
    this.textviewParameterSublabel = textviewParameterSublabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterStringBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build layout params from the parent without
    // attaching; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent in that case makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and lands on the
    // throw below with id still set to the missing view.
    missingId: {
      id = R.id.imageview_icon;
      ImageView imageviewIcon = rootView.findViewById(id);
      if (imageviewIcon == null) {
        break missingId;
      }

      id = R.id.layout_values_container;
      LinearLayout layoutValuesContainer = rootView.findViewById(id);
      if (layoutValuesContainer == null) {
        break missingId;
      }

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

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new LayoutNotesMpParameterStringBinding((RelativeLayout) rootView, imageviewIcon,
          layoutValuesContainer, textviewParameterLabel, textviewParameterSublabel);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message ends in
    // id/textview_parameter_sublabel when only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
