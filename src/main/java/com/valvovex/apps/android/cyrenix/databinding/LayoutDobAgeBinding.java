/*
 * Wraps the date-of-birth and age layout, whose root is a DoBAgeView, and exposes its date button,
 * two text fields, their input layouts and a guideline as typed fields. Both inflate methods build
 * the view tree and end in bind; bind can also be called on a tree that already exists. bind looks
 * up each child by id and passes the results to the private constructor. Every field is set once
 * there and never reassigned, so the binding keeps the references that bind found.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.DoBAgeView;

public final class LayoutDobAgeBinding implements ViewBinding {
  @NonNull
  private final DoBAgeView rootView;

  @NonNull
  public final ImageButton buttonSelectDate;

  @NonNull
  public final TextInputEditText edittextAge;

  @NonNull
  public final TextInputEditText edittextDob;

  @NonNull
  public final Guideline guidelineVertical50pc;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root instead of
   * looking up an id.
   */
  @NonNull
  public final DoBAgeView layoutDobAge;

  @NonNull
  public final TextInputLayout textinputlayoutAge;

  @NonNull
  public final TextInputLayout textinputlayoutDob;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument arrives
   * as null.
   */
  private LayoutDobAgeBinding(@NonNull DoBAgeView rootView, @NonNull ImageButton buttonSelectDate,
      @NonNull TextInputEditText edittextAge, @NonNull TextInputEditText edittextDob,
      @NonNull Guideline guidelineVertical50pc, @NonNull DoBAgeView layoutDobAge,
      @NonNull TextInputLayout textinputlayoutAge, @NonNull TextInputLayout textinputlayoutDob) {
    this.rootView = rootView;
    this.buttonSelectDate = buttonSelectDate;
    this.edittextAge = edittextAge;
    this.edittextDob = edittextDob;
    this.guidelineVertical50pc = guidelineVertical50pc;
    this.layoutDobAge = layoutDobAge;
    this.textinputlayoutAge = textinputlayoutAge;
    this.textinputlayoutDob = textinputlayoutDob;
  }

  @Override
  @NonNull
  public DoBAgeView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDobAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root gets layout parameters from it. The inflater
   * is always told not to attach, and attaching is done separately below. If attachToParent is
   * true, parent must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutDobAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dob_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first missing id in the order below, or a
   * ClassCastException if rootView is not a DoBAgeView. For example, if both edittext_age and
   * edittext_dob are absent, the message names only edittext_age, because the block exits at that
   * lookup.
   */
  @NonNull
  public static LayoutDobAgeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.button_select_date;
      ImageButton buttonSelectDate = rootView.findViewById(id);
      if (buttonSelectDate == null) {
        break missingId;
      }

      id = R.id.edittext_age;
      TextInputEditText edittextAge = rootView.findViewById(id);
      if (edittextAge == null) {
        break missingId;
      }

      id = R.id.edittext_dob;
      TextInputEditText edittextDob = rootView.findViewById(id);
      if (edittextDob == null) {
        break missingId;
      }

      id = R.id.guideline_vertical50pc;
      Guideline guidelineVertical50pc = rootView.findViewById(id);
      if (guidelineVertical50pc == null) {
        break missingId;
      }

      // This element is the root view itself, so a cast is enough and no id lookup or null check
      // is needed.
      DoBAgeView layoutDobAge = (DoBAgeView) rootView;

      id = R.id.textinputlayout_age;
      TextInputLayout textinputlayoutAge = rootView.findViewById(id);
      if (textinputlayoutAge == null) {
        break missingId;
      }

      id = R.id.textinputlayout_dob;
      TextInputLayout textinputlayoutDob = rootView.findViewById(id);
      if (textinputlayoutDob == null) {
        break missingId;
      }

      return new LayoutDobAgeBinding((DoBAgeView) rootView, buttonSelectDate, edittextAge,
          edittextDob, guidelineVertical50pc, layoutDobAge, textinputlayoutAge, textinputlayoutDob);
    }
    // Turns the numeric id back into its resource name so that the exception message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
