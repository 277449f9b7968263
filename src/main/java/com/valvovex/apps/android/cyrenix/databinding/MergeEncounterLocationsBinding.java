/*
 * Binds the seventeen views that the merge_encounter_locations layout adds to an existing
 * container. They are three numbered sets, each with a label, a spinner and a detail input made of
 * a TextInputLayout and its TextInputEditText; three image buttons; and one unnumbered list
 * spinner with its label. inflate puts the layout into a non-null parent and bind resolves each id
 * inside that parent, which getRoot then returns. Binding succeeds only if every id is found;
 * otherwise it throws a NullPointerException that names the first missing resource in bind's
 * lookup order.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

/**
 * Fields are grouped by widget type, not by numbered set, so the views belonging to set 2 are
 * spread across several groups of fields.
 */
public final class MergeEncounterLocationsBinding implements ViewBinding {
  /**
   * The container given to bind; it is not cast, so any View that holds the seventeen ids can
   * serve as root.
   */
  @NonNull
  private final View rootView;

  /**
   * Three image buttons are bound, and their numbers follow the ids as written: 1 and 2 are add
   * buttons and 3 is a delete button.
   */
  @NonNull
  public final ImageButton buttonEncounterAddLocation1;

  @NonNull
  public final ImageButton buttonEncounterAddLocation2;

  @NonNull
  public final ImageButton buttonEncounterDeleteLocation3;

  /**
   * The edit texts are bound apart from their TextInputLayout wrappers below, so text and
   * wrapper-level settings each have their own field.
   */
  @NonNull
  public final TextInputEditText edittextEncounterLocationDetail1;

  @NonNull
  public final TextInputEditText edittextEncounterLocationDetail2;

  @NonNull
  public final TextInputEditText edittextEncounterLocationDetail3;

  /**
   * The spinners use plain android.widget.Spinner, so the layout may use any Spinner subclass for
   * these ids without a cast failure.
   */
  @NonNull
  public final Spinner spinnerEncounterLocation1;

  @NonNull
  public final Spinner spinnerEncounterLocation2;

  @NonNull
  public final Spinner spinnerEncounterLocation3;

  /**
   * Separate from the three numbered spinners, with its own label field; bind checks it after
   * spinner 3.
   */
  @NonNull
  public final Spinner spinnerEncounterLocationList;

  @NonNull
  public final TextInputLayout textinputlayoutEncounterLocationDetail1;

  @NonNull
  public final TextInputLayout textinputlayoutEncounterLocationDetail2;

  @NonNull
  public final TextInputLayout textinputlayoutEncounterLocationDetail3;

  @NonNull
  public final TextView textviewEncounterLocationLabel1;

  @NonNull
  public final TextView textviewEncounterLocationLabel2;

  @NonNull
  public final TextView textviewEncounterLocationLabel3;

  @NonNull
  public final TextView textviewEncounterLocationListLabel;

  /**
   * Private, and the parameter order must match the call in bind exactly. Several parameters share
   * a type (four Spinners, four TextViews, three of each other kind), so swapping two of them
   * would compile and silently bind the wrong view to a field.
   */
  private MergeEncounterLocationsBinding(@NonNull View rootView,
      @NonNull ImageButton buttonEncounterAddLocation1,
      @NonNull ImageButton buttonEncounterAddLocation2,
      @NonNull ImageButton buttonEncounterDeleteLocation3,
      @NonNull TextInputEditText edittextEncounterLocationDetail1,
      @NonNull TextInputEditText edittextEncounterLocationDetail2,
      @NonNull TextInputEditText edittextEncounterLocationDetail3,
      @NonNull Spinner spinnerEncounterLocation1, @NonNull Spinner spinnerEncounterLocation2,
      @NonNull Spinner spinnerEncounterLocation3, @NonNull Spinner spinnerEncounterLocationList,
      @NonNull TextInputLayout textinputlayoutEncounterLocationDetail1,
      @NonNull TextInputLayout textinputlayoutEncounterLocationDetail2,
      @NonNull TextInputLayout textinputlayoutEncounterLocationDetail3,
      @NonNull TextView textviewEncounterLocationLabel1,
      @NonNull TextView textviewEncounterLocationLabel2,
      @NonNull TextView textviewEncounterLocationLabel3,
      @NonNull TextView textviewEncounterLocationListLabel) {
    this.rootView = rootView;
    this.buttonEncounterAddLocation1 = buttonEncounterAddLocation1;
    this.buttonEncounterAddLocation2 = buttonEncounterAddLocation2;
    this.buttonEncounterDeleteLocation3 = buttonEncounterDeleteLocation3;
    this.edittextEncounterLocationDetail1 = edittextEncounterLocationDetail1;
    this.edittextEncounterLocationDetail2 = edittextEncounterLocationDetail2;
    this.edittextEncounterLocationDetail3 = edittextEncounterLocationDetail3;
    this.spinnerEncounterLocation1 = spinnerEncounterLocation1;
    this.spinnerEncounterLocation2 = spinnerEncounterLocation2;
    this.spinnerEncounterLocation3 = spinnerEncounterLocation3;
    this.spinnerEncounterLocationList = spinnerEncounterLocationList;
    this.textinputlayoutEncounterLocationDetail1 = textinputlayoutEncounterLocationDetail1;
    this.textinputlayoutEncounterLocationDetail2 = textinputlayoutEncounterLocationDetail2;
    this.textinputlayoutEncounterLocationDetail3 = textinputlayoutEncounterLocationDetail3;
    this.textviewEncounterLocationLabel1 = textviewEncounterLocationLabel1;
    this.textviewEncounterLocationLabel2 = textviewEncounterLocationLabel2;
    this.textviewEncounterLocationLabel3 = textviewEncounterLocationLabel3;
    this.textviewEncounterLocationListLabel = textviewEncounterLocationListLabel;
  }

  /**
   * Returns the parent container from inflate, or whatever view was passed to bind, and not a
   * child produced by this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag: the two-argument inflate always adds the views to the parent. Calling
   * it again on the same parent adds duplicate ids.
   */
  @NonNull
  public static MergeEncounterLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, since the @NonNull annotation does not stop a null argument at runtime; this
    // way the failure names "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflater's return value, which is the parent itself here, is not needed and is dropped.
    inflater.inflate(R.layout.merge_encounter_locations, parent);
    // bind then searches the whole parent, including views it held before this layout was added.
    return bind(parent);
  }

  /**
   * Makes seventeen lookups in field order: buttons, edit texts, spinners, input layouts, labels.
   * The first null ends the search. For example, if both spinner_encounter_location_2 and
   * textview_encounter_location_label_3 are missing, the message names only
   * spinner_encounter_location_2, because spinners are checked before labels.
   */
  @NonNull
  public static MergeEncounterLocationsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // A break from any check skips the return and falls through to the error code, so the
    // constructor runs only after all seventeen lookups have returned non-null views.
    missingId: {
      id = R.id.button_encounter_add_location_1;
      ImageButton buttonEncounterAddLocation1 = rootView.findViewById(id);
      if (buttonEncounterAddLocation1 == null) {
        break missingId;
      }

      id = R.id.button_encounter_add_location_2;
      ImageButton buttonEncounterAddLocation2 = rootView.findViewById(id);
      if (buttonEncounterAddLocation2 == null) {
        break missingId;
      }

      id = R.id.button_encounter_delete_location_3;
      ImageButton buttonEncounterDeleteLocation3 = rootView.findViewById(id);
      if (buttonEncounterDeleteLocation3 == null) {
        break missingId;
      }

      id = R.id.edittext_encounter_location_detail_1;
      TextInputEditText edittextEncounterLocationDetail1 = rootView.findViewById(id);
      if (edittextEncounterLocationDetail1 == null) {
        break missingId;
      }

      id = R.id.edittext_encounter_location_detail_2;
      TextInputEditText edittextEncounterLocationDetail2 = rootView.findViewById(id);
      if (edittextEncounterLocationDetail2 == null) {
        break missingId;
      }

      id = R.id.edittext_encounter_location_detail_3;
      TextInputEditText edittextEncounterLocationDetail3 = rootView.findViewById(id);
      if (edittextEncounterLocationDetail3 == null) {
        break missingId;
      }

      id = R.id.spinner_encounter_location_1;
      Spinner spinnerEncounterLocation1 = rootView.findViewById(id);
      if (spinnerEncounterLocation1 == null) {
        break missingId;
      }

      id = R.id.spinner_encounter_location_2;
      Spinner spinnerEncounterLocation2 = rootView.findViewById(id);
      if (spinnerEncounterLocation2 == null) {
        break missingId;
      }

      id = R.id.spinner_encounter_location_3;
      Spinner spinnerEncounterLocation3 = rootView.findViewById(id);
      if (spinnerEncounterLocation3 == null) {
        break missingId;
      }

      id = R.id.spinner_encounter_location_list;
      Spinner spinnerEncounterLocationList = rootView.findViewById(id);
      if (spinnerEncounterLocationList == null) {
        break missingId;
      }

      id = R.id.textinputlayout_encounter_location_detail_1;
      TextInputLayout textinputlayoutEncounterLocationDetail1 = rootView.findViewById(id);
      if (textinputlayoutEncounterLocationDetail1 == null) {
        break missingId;
      }

      id = R.id.textinputlayout_encounter_location_detail_2;
      TextInputLayout textinputlayoutEncounterLocationDetail2 = rootView.findViewById(id);
      if (textinputlayoutEncounterLocationDetail2 == null) {
        break missingId;
      }

      id = R.id.textinputlayout_encounter_location_detail_3;
      TextInputLayout textinputlayoutEncounterLocationDetail3 = rootView.findViewById(id);
      if (textinputlayoutEncounterLocationDetail3 == null) {
        break missingId;
      }

      id = R.id.textview_encounter_location_label_1;
      TextView textviewEncounterLocationLabel1 = rootView.findViewById(id);
      if (textviewEncounterLocationLabel1 == null) {
        break missingId;
      }

      id = R.id.textview_encounter_location_label_2;
      TextView textviewEncounterLocationLabel2 = rootView.findViewById(id);
      if (textviewEncounterLocationLabel2 == null) {
        break missingId;
      }

      id = R.id.textview_encounter_location_label_3;
      TextView textviewEncounterLocationLabel3 = rootView.findViewById(id);
      if (textviewEncounterLocationLabel3 == null) {
        break missingId;
      }

      id = R.id.textview_encounter_location_list_label;
      TextView textviewEncounterLocationListLabel = rootView.findViewById(id);
      if (textviewEncounterLocationListLabel == null) {
        break missingId;
      }

      // Arguments are passed in the constructor's parameter order; keep the two in step when
      // adding or removing a view.
      return new MergeEncounterLocationsBinding(rootView, buttonEncounterAddLocation1,
          buttonEncounterAddLocation2, buttonEncounterDeleteLocation3,
          edittextEncounterLocationDetail1, edittextEncounterLocationDetail2,
          edittextEncounterLocationDetail3, spinnerEncounterLocation1, spinnerEncounterLocation2,
          spinnerEncounterLocation3, spinnerEncounterLocationList,
          textinputlayoutEncounterLocationDetail1, textinputlayoutEncounterLocationDetail2,
          textinputlayoutEncounterLocationDetail3, textviewEncounterLocationLabel1,
          textviewEncounterLocationLabel2, textviewEncounterLocationLabel3,
          textviewEncounterLocationListLabel);
    }
    // At this point id still holds the last id that was tried, which is the one that was missing;
    // getResourceName turns it into a readable name and throws Resources.NotFoundException if it
    // cannot.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
