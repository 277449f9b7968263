/*
 * Binds a layout whose RadioGroup root holds two radio buttons for accepting or rejecting all
 * prescription lines at once. inflate builds the tree and passes the root to bind. bind finds the
 * accept button and then the reject button by ID and returns both in a binding, or throws a
 * NullPointerException naming the first one missing.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class RadiogroupAcceptOrRejectAllPrescriptionLinesBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton radioAcceptall;

  @NonNull
  public final RadioButton radioRejectall;

  private RadiogroupAcceptOrRejectAllPrescriptionLinesBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton radioAcceptall, @NonNull RadioButton radioRejectall) {
    this.rootView = rootView;
    this.radioAcceptall = radioAcceptall;
    this.radioRejectall = radioRejectall;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static RadiogroupAcceptOrRejectAllPrescriptionLinesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadiogroupAcceptOrRejectAllPrescriptionLinesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation; when attachToParent is true, the
    // addView below attaches the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.radiogroup_accept_or_reject_all_prescription_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadiogroupAcceptOrRejectAllPrescriptionLinesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the button not found; if the
    // accept button is missing, id holds its ID and the reject button is never searched for.
    missingId: {
      id = R.id.radio_acceptall;
      RadioButton radioAcceptall = rootView.findViewById(R.id.radio_acceptall);
      if (radioAcceptall == null) {
        break missingId;
      }

      id = R.id.radio_rejectall;
      RadioButton radioRejectall = rootView.findViewById(R.id.radio_rejectall);
      if (radioRejectall == null) {
        break missingId;
      }

      return new RadiogroupAcceptOrRejectAllPrescriptionLinesBinding((RadioGroup) rootView,
          radioAcceptall, radioRejectall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
