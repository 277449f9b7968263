/*
 * Binds a layout whose root is a single android.widget.Space with no child views, so the binding
 * holds nothing but that root. Both inflate overloads end in bind, which casts the view it is
 * given.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class SpaceListitemPractitionerAppointmentBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private SpaceListitemPractitionerAppointmentBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceListitemPractitionerAppointmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The view is inflated with no parent, so it gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpaceListitemPractitionerAppointmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params for parent's type.
    // The view is then added by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.space_listitem_practitioner_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceListitemPractitionerAppointmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a Space.
    return new SpaceListitemPractitionerAppointmentBinding((Space) rootView);
  }
}
