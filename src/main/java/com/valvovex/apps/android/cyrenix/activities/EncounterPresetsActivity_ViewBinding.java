/*
 * Binds the activity's header and optional viewpager views from its layout, and nulls both fields
 * again on unbind. The one-argument constructor searches from the window's decor view. The header
 * is required and binding throws if it is absent. The viewpager may be missing, and then the field
 * stays null, which the activity treats as the non-small-screen layout.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

public class EncounterPresetsActivity_ViewBinding implements Unbinder {
  private EncounterPresetsActivity target;

  public EncounterPresetsActivity_ViewBinding(EncounterPresetsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EncounterPresetsActivity_ViewBinding(EncounterPresetsActivity target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", HeaderNewView.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    EncounterPresetsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.viewPager = null;
  }
}
