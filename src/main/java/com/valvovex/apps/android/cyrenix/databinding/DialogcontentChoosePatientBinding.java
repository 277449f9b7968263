/*
 * Gives typed access to the patient-chooser dialog: add-new and search-existing buttons, two
 * divider views, a patient search field, a patient profile panel, a spacer and an included patient
 * list. bind looks up each child by id in turn, requires all of them, and throws a
 * NullPointerException naming the first one absent. The included list is wrapped by
 * LayoutPatientsListBinding.bind, so its own children are reached through that nested binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentChoosePatientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAddnew;

  @NonNull
  public final ImageButton buttonSearchexisting;

  @NonNull
  public final View dividerButtons;

  @NonNull
  public final View dividerTopbottom;

  @NonNull
  public final EditText edittextPatientSearch;

  @NonNull
  public final ConstraintLayout layoutPatientProfile;

  /**
   * A nested binding over the included list layout rather than the raw view; callers reach the
   * list's children through it.
   */
  @NonNull
  public final LayoutPatientsListBinding layoutPatientsList;

  @NonNull
  public final Space spaceTopBottom;

  private DialogcontentChoosePatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAddnew, @NonNull ImageButton buttonSearchexisting,
      @NonNull View dividerButtons, @NonNull View dividerTopbottom,
      @NonNull EditText edittextPatientSearch, @NonNull ConstraintLayout layoutPatientProfile,
      @NonNull LayoutPatientsListBinding layoutPatientsList, @NonNull Space spaceTopBottom) {
    this.rootView = rootView;
    this.buttonAddnew = buttonAddnew;
    this.buttonSearchexisting = buttonSearchexisting;
    this.dividerButtons = dividerButtons;
    this.dividerTopbottom = dividerTopbottom;
    this.edittextPatientSearch = edittextPatientSearch;
    this.layoutPatientProfile = layoutPatientProfile;
    this.layoutPatientsList = layoutPatientsList;
    this.spaceTopBottom = spaceTopBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentChoosePatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentChoosePatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any given parent only supplies layout parameters here, because attach is false. The addView
    // below performs the attachment and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialogcontent_choose_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentChoosePatientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, with both divider_buttons and space_top_bottom missing, divider_buttons is
    // checked first, so it is the id reported.
    missingId: {
      id = R.id.button_addnew;
      ImageButton buttonAddnew = rootView.findViewById(id);
      if (buttonAddnew == null) {
        break missingId;
      }

      id = R.id.button_searchexisting;
      ImageButton buttonSearchexisting = rootView.findViewById(id);
      if (buttonSearchexisting == null) {
        break missingId;
      }

      id = R.id.divider_buttons;
      View dividerButtons = rootView.findViewById(id);
      if (dividerButtons == null) {
        break missingId;
      }

      id = R.id.divider_topbottom;
      View dividerTopbottom = rootView.findViewById(id);
      if (dividerTopbottom == null) {
        break missingId;
      }

      id = R.id.edittext_patient_search;
      EditText edittextPatientSearch = rootView.findViewById(id);
      if (edittextPatientSearch == null) {
        break missingId;
      }

      id = R.id.layout_patient_profile;
      ConstraintLayout layoutPatientProfile = rootView.findViewById(id);
      if (layoutPatientProfile == null) {
        break missingId;
      }

      id = R.id.layout_patients_list;
      // Found as a plain View first so its presence can be checked by id before it is handed to
      // the nested binding.
      View layoutPatientsList = rootView.findViewById(id);
      if (layoutPatientsList == null) {
        break missingId;
      }
      LayoutPatientsListBinding binding_layoutPatientsList = LayoutPatientsListBinding.bind(layoutPatientsList);

      id = R.id.space_top_bottom;
      Space spaceTopBottom = rootView.findViewById(id);
      if (spaceTopBottom == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException, but only
      // after every child lookup has passed.
      return new DialogcontentChoosePatientBinding((ConstraintLayout) rootView, buttonAddnew,
          buttonSearchexisting, dividerButtons, dividerTopbottom, edittextPatientSearch,
          layoutPatientProfile, binding_layoutPatientsList, spaceTopBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
