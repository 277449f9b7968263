/*
 * Binds a PatientsListFragment's layout root by id and clears it again when unbind is called,
 * which may happen only once.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientsListFragment_ViewBinding implements Unbinder {
  private PatientsListFragment target;

  public PatientsListFragment_ViewBinding(PatientsListFragment target, View source) {
    this.target = target;

    target.patientsListLayout = Utils.findRequiredView(source, R.id.layout_patients_list, "field 'patientsListLayout'");
  }

  @Override
  public void unbind() {
    PatientsListFragment target = this.target;
    // Calling unbind a second time throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientsListLayout = null;
  }
}
