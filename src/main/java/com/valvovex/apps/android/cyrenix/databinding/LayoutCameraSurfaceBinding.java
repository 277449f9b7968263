/*
 * Binds the layout_camera_surface layout, a ConstraintLayout holding a CameraSurfaceView with id
 * surfaceview_camera and a FocusFrameView with id view_focusframe. bind requires both and looks up
 * the surface first. The inflate overloads reach bind after inflating and optionally attaching the
 * root.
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
import com.valvovex.apps.android.cyrenix.views.CameraSurfaceView;
import com.valvovex.apps.android.cyrenix.views.FocusFrameView;

public final class LayoutCameraSurfaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraSurfaceView surfaceviewCamera;

  @NonNull
  public final FocusFrameView viewFocusframe;

  private LayoutCameraSurfaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraSurfaceView surfaceviewCamera, @NonNull FocusFrameView viewFocusframe) {
    this.rootView = rootView;
    this.surfaceviewCamera = surfaceviewCamera;
    this.viewFocusframe = viewFocusframe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraSurfaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraSurfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching waits for addView below, so a null parent
    // works only with attachToParent false.
    View root = inflater.inflate(R.layout.layout_camera_surface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraSurfaceBinding bind(@NonNull View rootView) {
    int id;
    // Because the surface is looked up first, a layout missing both children reports
    // surfaceview_camera. id is set before each lookup, so a break keeps the missing one.
    missingId: {
      id = R.id.surfaceview_camera;
      CameraSurfaceView surfaceviewCamera = rootView.findViewById(id);
      if (surfaceviewCamera == null) {
        break missingId;
      }

      id = R.id.view_focusframe;
      FocusFrameView viewFocusframe = rootView.findViewById(id);
      if (viewFocusframe == null) {
        break missingId;
      }

      return new LayoutCameraSurfaceBinding((ConstraintLayout) rootView, surfaceviewCamera,
          viewFocusframe);
    }
    // The id becomes its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
