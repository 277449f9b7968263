/*
 * Binds a MyPrescriptionsActivity's header view by id and copies the offline page-size integer
 * resource into the activity at construction. unbind clears only the header field and throws if it
 * is called twice.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

public class MyPrescriptionsActivity_ViewBinding implements Unbinder {
  private MyPrescriptionsActivity target;

  public MyPrescriptionsActivity_ViewBinding(MyPrescriptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPrescriptionsActivity_ViewBinding(MyPrescriptionsActivity target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", HeaderNewView.class);

    // The integer comes from the source view's context, so it resolves against that view's
    // configuration.
    Context context = source.getContext();
    Resources resources = context.getResources();
    target.offlineModePageSize = resources.getInteger(R.integer.offline_mode_pagesize);
  }

  @Override
  public void unbind() {
    MyPrescriptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
  }
}
