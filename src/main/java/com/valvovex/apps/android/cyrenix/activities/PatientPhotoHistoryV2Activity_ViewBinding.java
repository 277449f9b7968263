/*
 * Binds the activity's header view and photo-pager content view by resource id and clears both on
 * unbind; the one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

public class PatientPhotoHistoryV2Activity_ViewBinding implements Unbinder {
  private PatientPhotoHistoryV2Activity target;

  public PatientPhotoHistoryV2Activity_ViewBinding(PatientPhotoHistoryV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientPhotoHistoryV2Activity_ViewBinding(PatientPhotoHistoryV2Activity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a HeaderNewView; the
    // quoted field name only labels that error message.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", HeaderNewView.class);
    target.contentView = Utils.findRequiredView(source, R.id.layout_photos_pager_display, "field 'contentView'");
  }

  @Override
  public void unbind() {
    PatientPhotoHistoryV2Activity target = this.target;
    // A second unbind throws instead of passing quietly, because the first unbind already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.contentView = null;
  }
}
