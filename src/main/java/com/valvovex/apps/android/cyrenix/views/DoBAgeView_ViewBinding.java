/*
 * Finds the four child views of a DoBAgeView by id and assigns them to its package-private fields,
 * failing when any is missing or has another type. unbind nulls those fields again and can succeed
 * only once per binding.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public class DoBAgeView_ViewBinding implements Unbinder {
  private DoBAgeView target;

  public DoBAgeView_ViewBinding(DoBAgeView target) {
    // Uses the target view itself as the root that its children are searched under.
    this(target, target);
  }

  public DoBAgeView_ViewBinding(DoBAgeView target, View source) {
    this.target = target;

    target.dateOfBirthEditText = Utils.findRequiredViewAsType(source, R.id.edittext_dob, "field 'dateOfBirthEditText'", EditText.class);
    target.selectDateButton = Utils.findRequiredViewAsType(source, R.id.button_select_date, "field 'selectDateButton'", ImageButton.class);
    target.ageEditTextContainer = Utils.findRequiredViewAsType(source, R.id.textinputlayout_age, "field 'ageEditTextContainer'", TextInputLayout.class);
    target.ageEditText = Utils.findRequiredViewAsType(source, R.id.edittext_age, "field 'ageEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    DoBAgeView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateOfBirthEditText = null;
    target.selectDateButton = null;
    target.ageEditTextContainer = null;
    target.ageEditText = null;
  }
}
