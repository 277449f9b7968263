/*
 * Binds the three required views of the dialog_prescriptionline_history layout: a close Button, a
 * plain ListView and an instructions TextView. inflate creates the tree and passes its root to
 * bind, which finds each view by id and throws a NullPointerException naming the first one
 * missing. Once built, a binding keeps these references fixed, and getRoot returns the
 * RelativeLayout that bind received.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogPrescriptionlineHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView textviewInstructions;

  private DialogPrescriptionlineHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonClose, @NonNull ListView listview,
      @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.listview = listview;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrescriptionlineHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrescriptionlineHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the layout's own root comes back; the root is added to the parent
    // by hand afterwards, and that step requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_prescriptionline_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrescriptionlineHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Checks in the order close button, list, then instructions text; for example, if the list is
    // missing, the instructions view is never searched and the error names R.id.listview.
    missingId: {
      id = R.id.button_close;
      // Typed as Button here, so a view with this id of an unrelated class, such as an
      // ImageButton, throws ClassCastException at this assignment.
      Button buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException when bind is given a root of
      // another type.
      return new DialogPrescriptionlineHistoryBinding((RelativeLayout) rootView, buttonClose,
          listview, textviewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
