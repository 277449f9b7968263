/*
 * Gives typed access to the prescription filter panel: a patient search field with its clear
 * button, a close button, filled, new and unfilled checkboxes, and a timeframe spinner. The
 * inflate methods build the tree from R.layout.fragment_prescription_filter_panel and pass it to
 * bind. bind looks the ids up in order and throws a NullPointerException naming the first absent
 * one. layoutTop needs no lookup because it is the FrameLayout root itself.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPrescriptionFilterPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonClearPatient;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final CheckBox checkboxFilled;

  @NonNull
  public final CheckBox checkboxNew;

  @NonNull
  public final CheckBox checkboxUnfilled;

  @NonNull
  public final TextInputEditText edittextPatient;

  @NonNull
  public final LinearLayout layoutPatient;

  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final Spinner spinnerTimeframe;

  /**
   * Private, with bind as the only caller; bind passes the root twice, as rootView and as
   * layoutTop.
   */
  private FragmentPrescriptionFilterPanelBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonClearPatient, @NonNull ImageButton buttonClose,
      @NonNull CheckBox checkboxFilled, @NonNull CheckBox checkboxNew,
      @NonNull CheckBox checkboxUnfilled, @NonNull TextInputEditText edittextPatient,
      @NonNull LinearLayout layoutPatient, @NonNull FrameLayout layoutTop,
      @NonNull Spinner spinnerTimeframe) {
    this.rootView = rootView;
    this.buttonClearPatient = buttonClearPatient;
    this.buttonClose = buttonClose;
    this.checkboxFilled = checkboxFilled;
    this.checkboxNew = checkboxNew;
    this.checkboxUnfilled = checkboxUnfilled;
    this.edittextPatient = edittextPatient;
    this.layoutPatient = layoutPatient;
    this.layoutTop = layoutTop;
    this.spinnerTimeframe = spinnerTimeframe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrescriptionFilterPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionFilterPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done explicitly below, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_prescription_filter_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrescriptionFilterPanelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id of the view that was
      // absent.
      id = R.id.button_clear_patient;
      ImageButton buttonClearPatient = rootView.findViewById(id);
      if (buttonClearPatient == null) {
        break missingId;
      }

      id = R.id.button_close;
      ImageButton buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.checkbox_filled;
      CheckBox checkboxFilled = rootView.findViewById(id);
      if (checkboxFilled == null) {
        break missingId;
      }

      id = R.id.checkbox_new;
      CheckBox checkboxNew = rootView.findViewById(id);
      if (checkboxNew == null) {
        break missingId;
      }

      id = R.id.checkbox_unfilled;
      CheckBox checkboxUnfilled = rootView.findViewById(id);
      if (checkboxUnfilled == null) {
        break missingId;
      }

      id = R.id.edittext_patient;
      // Typed as Material's TextInputEditText, so the view with this id must be that class or a
      // subclass, or the assignment throws ClassCastException.
      TextInputEditText edittextPatient = rootView.findViewById(id);
      if (edittextPatient == null) {
        break missingId;
      }

      id = R.id.layout_patient;
      LinearLayout layoutPatient = rootView.findViewById(id);
      if (layoutPatient == null) {
        break missingId;
      }

      // The root is this view, so there is nothing to look up or null-check; layoutTop and
      // getRoot() return the same object, and the cast fails if the root is not a FrameLayout.
      FrameLayout layoutTop = (FrameLayout) rootView;

      id = R.id.spinner_timeframe;
      Spinner spinnerTimeframe = rootView.findViewById(id);
      if (spinnerTimeframe == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new FragmentPrescriptionFilterPanelBinding((FrameLayout) rootView, buttonClearPatient,
          buttonClose, checkboxFilled, checkboxNew, checkboxUnfilled, edittextPatient,
          layoutPatient, layoutTop, spinnerTimeframe);
    }
    // Reached only through a break, with id still holding the missing view's id; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
