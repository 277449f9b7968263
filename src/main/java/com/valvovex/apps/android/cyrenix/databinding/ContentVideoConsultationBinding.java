/*
 * Binds the video consultation layout: a ConstraintLayout root, kept as both rootView and
 * layoutTop, and the header view wrapped in LayoutHeaderNewBinding. bind finds header by id, binds
 * it and then casts the root, throwing with the header's resource name if it is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentVideoConsultationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses LayoutHeaderNewBinding, a different nested type from the LayoutHeaderBinding used by
   * ContentSettingsBinding, so the header here must carry the ids that binding requires.
   */
  @NonNull
  public final LayoutHeaderNewBinding header;

  @NonNull
  public final ConstraintLayout layoutTop;

  private ContentVideoConsultationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutHeaderNewBinding header, @NonNull ConstraintLayout layoutTop) {
    this.rootView = rootView;
    this.header = header;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVideoConsultationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVideoConsultationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_video_consultation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentVideoConsultationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // LayoutHeaderNewBinding.bind applies its own required-view checks to the header subtree and
      // may throw for a child missing there.
      LayoutHeaderNewBinding bindingHeader = LayoutHeaderNewBinding.bind(header);

      // Unlike the submit-prescription binding, the root cast happens after the header lookup, so
      // a missing header is reported before a wrong root type.
      ConstraintLayout layoutTop = (ConstraintLayout) rootView;

      return new ContentVideoConsultationBinding((ConstraintLayout) rootView, bindingHeader,
          layoutTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
