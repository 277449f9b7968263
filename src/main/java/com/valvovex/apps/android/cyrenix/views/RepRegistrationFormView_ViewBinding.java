/*
 * Assigns each bound child-view field of a RepRegistrationFormView from a source view, and later
 * clears those fields. Either constructor fills all nine fields by resource id and expected type.
 * unbind may run only once per binding instance.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.CustomValueSpinner;

public class RepRegistrationFormView_ViewBinding implements Unbinder {
  private RepRegistrationFormView target;

  @UiThread
  public RepRegistrationFormView_ViewBinding(RepRegistrationFormView target) {
    // Passing the form as both target and source makes it its own lookup root, as
    // ButterKnife.bind(this, this) in onFinishInflate does.
    this(target, target);
  }

  @UiThread
  public RepRegistrationFormView_ViewBinding(RepRegistrationFormView target, View source) {
    this.target = target;

    // Each lookup names the field in a quoted label and casts to the stated type, so the layout
    // must supply every id with a matching widget class.
    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);
    target.honorificPrefixSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_honorific_prefix, "field 'honorificPrefixSpinner'", CustomValueSpinner.class);
    target.repFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_rep_firstname, "field 'repFirstNameEditText'", EditText.class);
    target.repLastNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_rep_lastname, "field 'repLastNameEditText'", EditText.class);
    target.honorificSuffixSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_honorific_suffix, "field 'honorificSuffixSpinner'", CustomValueSpinner.class);
    target.repPhoneView = Utils.findRequiredViewAsType(source, R.id.rep_phone, "field 'repPhoneView'", PhoneNumberView.class);
    target.repEmailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_rep_email, "field 'repEmailEditText'", EditText.class);
    target.repUsernameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_rep_username, "field 'repUsernameEditText'", EditText.class);
    target.repPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edittext_rep_password, "field 'repPasswordEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepRegistrationFormView target = this.target;
    // A null target means this binding was already released, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the form's hold on its child views; form methods that touch these
    // fields cannot be used afterwards.
    target.instructionsTextView = null;
    target.honorificPrefixSpinner = null;
    target.repFirstNameEditText = null;
    target.repLastNameEditText = null;
    target.honorificSuffixSpinner = null;
    target.repPhoneView = null;
    target.repEmailEditText = null;
    target.repUsernameEditText = null;
    target.repPasswordEditText = null;
  }
}
