/*
 * Gives typed access to the two children of the layout_patient_ehr_ndhm_patient_records_source
 * layout, an image button and a text view under a RelativeLayout root. inflate builds the tree and
 * passes its root to bind, which resolves both ids and either returns a filled object or throws,
 * naming the missing id.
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

public final class LayoutPatientEhrNdhmPatientRecordsSourceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imagebuttonRerequest;

  @NonNull
  public final TextView textviewSource;

  private LayoutPatientEhrNdhmPatientRecordsSourceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imagebuttonRerequest, @NonNull TextView textviewSource) {
    this.rootView = rootView;
    this.imagebuttonRerequest = imagebuttonRerequest;
    this.textviewSource = textviewSource;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrNdhmPatientRecordsSourceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrNdhmPatientRecordsSourceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with false lets the inflater build layout parameters without attaching.
    // When attachToParent is true, the add happens next and parent must be non-null.
    View root = inflater.inflate(R.layout.layout_patient_ehr_ndhm_patient_records_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrNdhmPatientRecordsSourceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception below can name the first missing view.
    int id;
    // Example: if R.id.imagebutton_rerequest is missing, the break happens at once,
    // R.id.textview_source is never looked up, and the message names the button's id.
    missingId: {
      id = R.id.imagebutton_rerequest;
      ImageButton imagebuttonRerequest = rootView.findViewById(id);
      if (imagebuttonRerequest == null) {
        break missingId;
      }

      id = R.id.textview_source;
      TextView textviewSource = rootView.findViewById(id);
      if (textviewSource == null) {
        break missingId;
      }

      return new LayoutPatientEhrNdhmPatientRecordsSourceBinding((RelativeLayout) rootView,
          imagebuttonRerequest, textviewSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
