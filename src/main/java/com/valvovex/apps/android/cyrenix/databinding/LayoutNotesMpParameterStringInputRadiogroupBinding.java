/*
 * Binds the radio-group input block: a LinearLayout root holding a FlowLayout for the radio
 * buttons and a label TextView. inflate builds the view tree and calls bind. bind fetches the
 * container and then the label, and returns a holder only when both are present. The fields are
 * final and assigned once in the private constructor.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutNotesMpParameterStringInputRadiogroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout layoutRadiobuttonsContainer;

  @NonNull
  public final TextView textviewLabel;

  private LayoutNotesMpParameterStringInputRadiogroupBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout layoutRadiobuttonsContainer, @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.layoutRadiobuttonsContainer = layoutRadiobuttonsContainer;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputRadiogroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputRadiogroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is read only for layout params; attachToRoot stays false.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_radiogroup, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputRadiogroupBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    // A break from any check below skips the return and reaches the throw with id still holding
    // the failed lookup.
    missingId: {
      id = R.id.layout_radiobuttons_container;
      // A view with this id that is not a FlowLayout fails the implicit cast with
      // ClassCastException.
      FlowLayout layoutRadiobuttonsContainer = rootView.findViewById(id);
      if (layoutRadiobuttonsContainer == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast.
      return new LayoutNotesMpParameterStringInputRadiogroupBinding((LinearLayout) rootView,
          layoutRadiobuttonsContainer, textviewLabel);
    }
    // The message names layout_radiobuttons_container if the container is missing, otherwise
    // textview_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
