/*
 * Binds the header view of a VideoConsultationActivity with ButterKnife and releases it again.
 */
package com.cyrenix.app.ui.android.activities.common.videoconsultation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

public class VideoConsultationActivity_ViewBinding implements Unbinder {
  private VideoConsultationActivity target;

  public VideoConsultationActivity_ViewBinding(VideoConsultationActivity target) {
    // Uses the window's decor view as the search root, so the header can sit anywhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public VideoConsultationActivity_ViewBinding(VideoConsultationActivity target, View source) {
    this.target = target;

    // Throws when no view has R.id.header or when that view is not a HeaderNewView.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", HeaderNewView.class);
  }

  @Override
  public void unbind() {
    VideoConsultationActivity target = this.target;
    // Because target is cleared below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
  }
}
