/*
 * Binds the submit-prescription layout. Its FrameLayout root is exposed twice, as getRoot and as
 * layoutTop, next to one child found by id, a pager of the app's AdvancePreventableViewPager
 * class. inflate loads R.layout.content_submit_prescription and defers to bind, which throws with
 * the resource name when the pager is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.AdvancePreventableViewPager;

public final class ContentSubmitPrescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than finding a child, so both
   * references point to one view.
   */
  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final AdvancePreventableViewPager viewpagerActivitySubmitPrescription;

  private ContentSubmitPrescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutTop,
      @NonNull AdvancePreventableViewPager viewpagerActivitySubmitPrescription) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.viewpagerActivitySubmitPrescription = viewpagerActivitySubmitPrescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSubmitPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSubmitPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it when attachToParent is set, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.content_submit_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSubmitPrescriptionBinding bind(@NonNull View rootView) {
    // This cast runs before the id block, so a root that is not a FrameLayout throws
    // ClassCastException before the pager is looked up.
    FrameLayout layoutTop = (FrameLayout) rootView;

    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.viewpager_activity_submit_prescription;
      // The view must be an AdvancePreventableViewPager or a subclass of it, because the generic
      // findViewById casts at this assignment.
      AdvancePreventableViewPager viewpagerActivitySubmitPrescription = rootView.findViewById(id);
      if (viewpagerActivitySubmitPrescription == null) {
        break missingId;
      }

      return new ContentSubmitPrescriptionBinding((FrameLayout) rootView, layoutTop,
          viewpagerActivitySubmitPrescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
