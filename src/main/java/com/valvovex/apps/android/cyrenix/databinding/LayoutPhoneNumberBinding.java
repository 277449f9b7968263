/*
 * Binds the phone number layout, whose root is a PhoneNumberView, to the number text field and its
 * wrapper, a vertical guideline and a spinner. The root itself is also exposed as
 * layoutPhonenumber, so that field and getRoot return the same object. inflate builds the view
 * unattached, optionally adds it to parent and passes it to bind. bind checks the children in a
 * fixed order and throws on the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PhoneNumberView;

public final class LayoutPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final PhoneNumberView rootView;

  @NonNull
  public final TextInputEditText edittextNumber;

  @NonNull
  public final TextInputLayout edittextNumberWrapper;

  @NonNull
  public final Guideline guidelineVertical20pc;

  /**
   * Same object as rootView: bind fills this field by casting the root, not by a lookup.
   */
  @NonNull
  public final PhoneNumberView layoutPhonenumber;

  @NonNull
  public final Spinner spinner;

  private LayoutPhoneNumberBinding(@NonNull PhoneNumberView rootView,
      @NonNull TextInputEditText edittextNumber,
      @NonNull TextInputLayout edittextNumberWrapper, @NonNull Guideline guidelineVertical20pc,
      @NonNull PhoneNumberView layoutPhonenumber, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.edittextNumber = edittextNumber;
    this.edittextNumberWrapper = edittextNumberWrapper;
    this.guidelineVertical20pc = guidelineVertical20pc;
    this.layoutPhonenumber = layoutPhonenumber;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public PhoneNumberView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static LayoutPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id tracks the lookup in progress. The root cast below assigns no id, so a failure reported
    // after it can only be the spinner's.
    missingId: {
      id = R.id.edittext_number;
      TextInputEditText edittextNumber = rootView.findViewById(id);
      if (edittextNumber == null) {
        break missingId;
      }

      id = R.id.edittext_number_wrapper;
      TextInputLayout edittextNumberWrapper = rootView.findViewById(id);
      if (edittextNumberWrapper == null) {
        break missingId;
      }

      id = R.id.guideline_vertical20pc;
      Guideline guidelineVertical20pc = rootView.findViewById(id);
      if (guidelineVertical20pc == null) {
        break missingId;
      }

      // There is no findViewById here because the root is this view, so it is cast directly. A
      // root of another class throws ClassCastException at this point, before the spinner lookup
      // runs.
      PhoneNumberView layoutPhonenumber = (PhoneNumberView) rootView;

      id = R.id.spinner;
      Spinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      return new LayoutPhoneNumberBinding((PhoneNumberView) rootView, edittextNumber,
          edittextNumberWrapper, guidelineVertical20pc, layoutPhonenumber, spinner);
    }
    // The message uses the resource name of the last id assigned, for example the spinner's name
    // when only that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
