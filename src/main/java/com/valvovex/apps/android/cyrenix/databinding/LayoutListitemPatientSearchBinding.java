/*
 * Holds typed references to the views of a patient search list item: a choose button and two text
 * views under a RelativeLayout root. inflate creates the hierarchy and hands it to bind, which
 * finds the three views by id. bind throws a NullPointerException naming the first view it cannot
 * find; otherwise it builds the instance with final fields.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemPatientSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonChoose;

  @NonNull
  public final TextView textviewPatient;

  @NonNull
  public final TextView textviewPatientrecord;

  private LayoutListitemPatientSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonChoose, @NonNull TextView textviewPatient,
      @NonNull TextView textviewPatientrecord) {
    this.rootView = rootView;
    this.buttonChoose = buttonChoose;
    this.textviewPatient = textviewPatient;
    this.textviewPatientrecord = textviewPatientrecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemPatientSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPatientSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does so only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_listitem_patient_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemPatientSearchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The choose button is checked first, so a layout missing every view reports button_choose.
      id = R.id.button_choose;
      ImageButton buttonChoose = rootView.findViewById(id);
      if (buttonChoose == null) {
        break missingId;
      }

      id = R.id.textview_patient;
      TextView textviewPatient = rootView.findViewById(id);
      if (textviewPatient == null) {
        break missingId;
      }

      id = R.id.textview_patientrecord;
      TextView textviewPatientrecord = rootView.findViewById(id);
      if (textviewPatientrecord == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LayoutListitemPatientSearchBinding((RelativeLayout) rootView, buttonChoose,
          textviewPatient, textviewPatientrecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
