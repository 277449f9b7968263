/*
 * Binds the network patient-chooser dialog, which has a patient search box, a scrolling patient
 * list with its own loading overlay, an empty-state text, and doctor-related views. bind resolves
 * children by id in constructor order. Six lookups are required and abort with a
 * NullPointerException if absent. The guideline, doctor list, doctor spinner and doctor loading
 * overlay may be missing and are stored as null. Both loading overlays are nested layouts bound
 * through LayoutLoadingoverlayAltBinding.bind, so they appear as bindings rather than plain views.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentChooseNetworkPatientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edittextPatientSearch;

  /**
   * Nullable because bind stores whatever findViewById returns without checking it. The same holds
   * for listviewDoctors and spinnerDoctors, so callers must test these before use.
   */
  @Nullable
  public final Guideline guideline;

  /**
   * Refers to the root view itself, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout layoutAcquireFromNetwork;

  /**
   * Null when the layout has no doctors overlay; otherwise it is a binding over that included
   * view.
   */
  @Nullable
  public final LayoutLoadingoverlayAltBinding layoutDoctorsLoadingOverlay;

  @NonNull
  public final LayoutLoadingoverlayAltBinding layoutPatientsLoadingOverlay;

  @Nullable
  public final LinearLayout listviewDoctors;

  @NonNull
  public final LinearLayout listviewPatients;

  @NonNull
  public final ScrollView listviewPatientsContainer;

  @Nullable
  public final Spinner spinnerDoctors;

  @NonNull
  public final TextView textviewAcquireFrom;

  @NonNull
  public final TextView textviewNoPatients;

  private DialogcontentChooseNetworkPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edittextPatientSearch, @Nullable Guideline guideline,
      @NonNull ConstraintLayout layoutAcquireFromNetwork,
      @Nullable LayoutLoadingoverlayAltBinding layoutDoctorsLoadingOverlay,
      @NonNull LayoutLoadingoverlayAltBinding layoutPatientsLoadingOverlay,
      @Nullable LinearLayout listviewDoctors, @NonNull LinearLayout listviewPatients,
      @NonNull ScrollView listviewPatientsContainer, @Nullable Spinner spinnerDoctors,
      @NonNull TextView textviewAcquireFrom, @NonNull TextView textviewNoPatients) {
    this.rootView = rootView;
    this.edittextPatientSearch = edittextPatientSearch;
    this.guideline = guideline;
    this.layoutAcquireFromNetwork = layoutAcquireFromNetwork;
    this.layoutDoctorsLoadingOverlay = layoutDoctorsLoadingOverlay;
    this.layoutPatientsLoadingOverlay = layoutPatientsLoadingOverlay;
    this.listviewDoctors = listviewDoctors;
    this.listviewPatients = listviewPatients;
    this.listviewPatientsContainer = listviewPatientsContainer;
    this.spinnerDoctors = spinnerDoctors;
    this.textviewAcquireFrom = textviewAcquireFrom;
    this.textviewNoPatients = textviewNoPatients;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentChooseNetworkPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentChooseNetworkPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_choose_network_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentChooseNetworkPatientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // the guideline, doctor list, doctor spinner and doctor overlay are optional.
    int id;
    missingId: {
      id = R.id.edittext_patient_search;
      EditText edittextPatientSearch = rootView.findViewById(id);
      if (edittextPatientSearch == null) {
        break missingId;
      }

      // Optional lookups still overwrite id but never break. Any later required lookup resets id
      // before its own check, so the message always names the view that actually failed.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);

      ConstraintLayout layoutAcquireFromNetwork = (ConstraintLayout) rootView;

      id = R.id.layout_doctors_loading_overlay;
      // The nested overlay is bound only when present; otherwise the binding stays null, which the
      // constructor accepts for this field.
      View layoutDoctorsLoadingOverlay = rootView.findViewById(id);
      LayoutLoadingoverlayAltBinding binding_layoutDoctorsLoadingOverlay;
      if (layoutDoctorsLoadingOverlay != null) {
        binding_layoutDoctorsLoadingOverlay = LayoutLoadingoverlayAltBinding.bind(layoutDoctorsLoadingOverlay);
      } else {
        binding_layoutDoctorsLoadingOverlay = null;
      }

      id = R.id.layout_patients_loading_overlay;
      View layoutPatientsLoadingOverlay = rootView.findViewById(id);
      // Unlike the doctors overlay, a missing patients overlay aborts binding, and the message
      // carries the overlay's id.
      if (layoutPatientsLoadingOverlay == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding binding_layoutPatientsLoadingOverlay = LayoutLoadingoverlayAltBinding.bind(layoutPatientsLoadingOverlay);

      id = R.id.listview_doctors;
      LinearLayout listviewDoctors = rootView.findViewById(id);

      id = R.id.listview_patients;
      LinearLayout listviewPatients = rootView.findViewById(id);
      if (listviewPatients == null) {
        break missingId;
      }

      id = R.id.listview_patients_container;
      ScrollView listviewPatientsContainer = rootView.findViewById(id);
      if (listviewPatientsContainer == null) {
        break missingId;
      }

      // For example, if the layout lacks both spinner_doctors and textview_no_patients, the
      // spinner is stored as null and the exception names textview_no_patients.
      id = R.id.spinner_doctors;
      Spinner spinnerDoctors = rootView.findViewById(id);

      id = R.id.textview_acquire_from;
      TextView textviewAcquireFrom = rootView.findViewById(id);
      if (textviewAcquireFrom == null) {
        break missingId;
      }

      id = R.id.textview_no_patients;
      TextView textviewNoPatients = rootView.findViewById(id);
      if (textviewNoPatients == null) {
        break missingId;
      }

      // The root is passed twice as the same ConstraintLayout: once for getRoot and once as
      // layoutAcquireFromNetwork. A root of another type has already thrown ClassCastException at
      // the earlier cast, before any overlay or list lookup.
      return new DialogcontentChooseNetworkPatientBinding((ConstraintLayout) rootView,
          edittextPatientSearch, guideline, layoutAcquireFromNetwork,
          binding_layoutDoctorsLoadingOverlay, binding_layoutPatientsLoadingOverlay,
          listviewDoctors, listviewPatients, listviewPatientsContainer, spinnerDoctors,
          textviewAcquireFrom, textviewNoPatients);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
