/*
 * Holds typed references to the views of the four-slot photo layout, so callers can reach them
 * without repeated lookups. Both inflate overloads build R.layout.layout_photos_display and pass
 * its root to bind. bind looks up every required child by ID, wraps the four loading-overlay views
 * in their own bindings, and passes everything to the private constructor. The children come in
 * four groups sharing a numeric suffix from 1 to 4: a frame, a share button, an error image, a
 * status text and a loading overlay. Six guidelines complete the set, and the binding keeps no
 * state beyond these final references.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Every field is final and set once through bind, so an instance always refers to the single view
 * tree it was bound to.
 */
public final class LayoutPhotosDisplayBinding implements ViewBinding {
  /**
   * The layout's top-level container, exposed only through getRoot rather than as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonSharephoto1;

  @NonNull
  public final ImageButton buttonSharephoto2;

  @NonNull
  public final ImageButton buttonSharephoto3;

  @NonNull
  public final ImageButton buttonSharephoto4;

  /**
   * Guidelines are looked up and stored like the visible views, so bind also fails if the layout
   * loses any of these six.
   */
  @NonNull
  public final Guideline guidelineBottomBarrier;

  @NonNull
  public final Guideline guidelineDividerHorizontal;

  @NonNull
  public final Guideline guidelineDividerVertical;

  @NonNull
  public final Guideline guidelineLeftBarrier;

  @NonNull
  public final Guideline guidelineRightBarrier;

  @NonNull
  public final Guideline guidelineTopBarrier;

  @NonNull
  public final ImageView imageviewError1;

  @NonNull
  public final ImageView imageviewError2;

  @NonNull
  public final ImageView imageviewError3;

  @NonNull
  public final ImageView imageviewError4;

  @NonNull
  public final FrameLayout layoutPhoto1;

  @NonNull
  public final FrameLayout layoutPhoto2;

  @NonNull
  public final FrameLayout layoutPhoto3;

  @NonNull
  public final FrameLayout layoutPhoto4;

  /**
   * Each progressbar field holds a nested binding rather than a View, because bind treats the view
   * under this ID as the root of a LayoutLoadingoverlayAltBinding.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding progressbarPhoto1;

  @NonNull
  public final LayoutLoadingoverlayAltBinding progressbarPhoto2;

  @NonNull
  public final LayoutLoadingoverlayAltBinding progressbarPhoto3;

  @NonNull
  public final LayoutLoadingoverlayAltBinding progressbarPhoto4;

  @NonNull
  public final TextView textviewPhotostatus1;

  @NonNull
  public final TextView textviewPhotostatus2;

  @NonNull
  public final TextView textviewPhotostatus3;

  @NonNull
  public final TextView textviewPhotostatus4;

  /**
   * Private, so instances come only from bind, which has already rejected any null lookup before
   * calling it; the constructor only stores the references.
   */
  private LayoutPhotosDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonSharephoto1, @NonNull ImageButton buttonSharephoto2,
      @NonNull ImageButton buttonSharephoto3, @NonNull ImageButton buttonSharephoto4,
      @NonNull Guideline guidelineBottomBarrier, @NonNull Guideline guidelineDividerHorizontal,
      @NonNull Guideline guidelineDividerVertical, @NonNull Guideline guidelineLeftBarrier,
      @NonNull Guideline guidelineRightBarrier, @NonNull Guideline guidelineTopBarrier,
      @NonNull ImageView imageviewError1, @NonNull ImageView imageviewError2,
      @NonNull ImageView imageviewError3, @NonNull ImageView imageviewError4,
      @NonNull FrameLayout layoutPhoto1, @NonNull FrameLayout layoutPhoto2,
      @NonNull FrameLayout layoutPhoto3, @NonNull FrameLayout layoutPhoto4,
      @NonNull LayoutLoadingoverlayAltBinding progressbarPhoto1,
      @NonNull LayoutLoadingoverlayAltBinding progressbarPhoto2,
      @NonNull LayoutLoadingoverlayAltBinding progressbarPhoto3,
      @NonNull LayoutLoadingoverlayAltBinding progressbarPhoto4, @NonNull TextView textviewPhotostatus1,
      @NonNull TextView textviewPhotostatus2, @NonNull TextView textviewPhotostatus3,
      @NonNull TextView textviewPhotostatus4) {
    this.rootView = rootView;
    this.buttonSharephoto1 = buttonSharephoto1;
    this.buttonSharephoto2 = buttonSharephoto2;
    this.buttonSharephoto3 = buttonSharephoto3;
    this.buttonSharephoto4 = buttonSharephoto4;
    this.guidelineBottomBarrier = guidelineBottomBarrier;
    this.guidelineDividerHorizontal = guidelineDividerHorizontal;
    this.guidelineDividerVertical = guidelineDividerVertical;
    this.guidelineLeftBarrier = guidelineLeftBarrier;
    this.guidelineRightBarrier = guidelineRightBarrier;
    this.guidelineTopBarrier = guidelineTopBarrier;
    this.imageviewError1 = imageviewError1;
    this.imageviewError2 = imageviewError2;
    this.imageviewError3 = imageviewError3;
    this.imageviewError4 = imageviewError4;
    this.layoutPhoto1 = layoutPhoto1;
    this.layoutPhoto2 = layoutPhoto2;
    this.layoutPhoto3 = layoutPhoto3;
    this.layoutPhoto4 = layoutPhoto4;
    this.progressbarPhoto1 = progressbarPhoto1;
    this.progressbarPhoto2 = progressbarPhoto2;
    this.progressbarPhoto3 = progressbarPhoto3;
    this.progressbarPhoto4 = progressbarPhoto4;
    this.textviewPhotostatus1 = textviewPhotostatus1;
    this.textviewPhotostatus2 = textviewPhotostatus2;
    this.textviewPhotostatus3 = textviewPhotostatus3;
    this.textviewPhotostatus4 = textviewPhotostatus4;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, which satisfies ViewBinding so
   * generic code can display the layout through the interface.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add it to a hierarchy.
   */
  @NonNull
  public static LayoutPhotosDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and addView is called separately, so bind always
   * receives the inflated layout root itself. Passing parent still lets the inflater generate
   * layout params suited to that parent. When attachToParent is true the caller must supply a
   * non-null parent, because parent.addView is called on it directly.
   */
  @NonNull
  public static LayoutPhotosDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_photos_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in a fixed order and stops at the first one missing, so at most one missing
   * ID is ever reported. The id variable always holds the ID of the last lookup attempted. For
   * example, if all four share buttons and all six guidelines are found but imageview_error_1 is
   * absent, the break leaves id equal to R.id.imageview_error_1, and the exception names that
   * resource.
   */
  @NonNull
  public static LayoutPhotosDisplayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Assigning id before each lookup is what keeps the report accurate; a lookup added without
      // its own assignment would report the previous view's ID.
      id = R.id.button_sharephoto_1;
      ImageButton buttonSharephoto1 = rootView.findViewById(id);
      if (buttonSharephoto1 == null) {
        break missingId;
      }

      id = R.id.button_sharephoto_2;
      ImageButton buttonSharephoto2 = rootView.findViewById(id);
      if (buttonSharephoto2 == null) {
        break missingId;
      }

      id = R.id.button_sharephoto_3;
      ImageButton buttonSharephoto3 = rootView.findViewById(id);
      if (buttonSharephoto3 == null) {
        break missingId;
      }

      id = R.id.button_sharephoto_4;
      ImageButton buttonSharephoto4 = rootView.findViewById(id);
      if (buttonSharephoto4 == null) {
        break missingId;
      }

      id = R.id.guideline_bottom_barrier;
      Guideline guidelineBottomBarrier = rootView.findViewById(id);
      if (guidelineBottomBarrier == null) {
        break missingId;
      }

      id = R.id.guideline_divider_horizontal;
      Guideline guidelineDividerHorizontal = rootView.findViewById(id);
      if (guidelineDividerHorizontal == null) {
        break missingId;
      }

      id = R.id.guideline_divider_vertical;
      Guideline guidelineDividerVertical = rootView.findViewById(id);
      if (guidelineDividerVertical == null) {
        break missingId;
      }

      id = R.id.guideline_left_barrier;
      Guideline guidelineLeftBarrier = rootView.findViewById(id);
      if (guidelineLeftBarrier == null) {
        break missingId;
      }

      id = R.id.guideline_right_barrier;
      Guideline guidelineRightBarrier = rootView.findViewById(id);
      if (guidelineRightBarrier == null) {
        break missingId;
      }

      id = R.id.guideline_top_barrier;
      Guideline guidelineTopBarrier = rootView.findViewById(id);
      if (guidelineTopBarrier == null) {
        break missingId;
      }

      id = R.id.imageview_error_1;
      ImageView imageviewError1 = rootView.findViewById(id);
      if (imageviewError1 == null) {
        break missingId;
      }

      id = R.id.imageview_error_2;
      ImageView imageviewError2 = rootView.findViewById(id);
      if (imageviewError2 == null) {
        break missingId;
      }

      id = R.id.imageview_error_3;
      ImageView imageviewError3 = rootView.findViewById(id);
      if (imageviewError3 == null) {
        break missingId;
      }

      id = R.id.imageview_error_4;
      ImageView imageviewError4 = rootView.findViewById(id);
      if (imageviewError4 == null) {
        break missingId;
      }

      id = R.id.layout_photo_1;
      FrameLayout layoutPhoto1 = rootView.findViewById(id);
      if (layoutPhoto1 == null) {
        break missingId;
      }

      id = R.id.layout_photo_2;
      FrameLayout layoutPhoto2 = rootView.findViewById(id);
      if (layoutPhoto2 == null) {
        break missingId;
      }

      id = R.id.layout_photo_3;
      FrameLayout layoutPhoto3 = rootView.findViewById(id);
      if (layoutPhoto3 == null) {
        break missingId;
      }

      id = R.id.layout_photo_4;
      FrameLayout layoutPhoto4 = rootView.findViewById(id);
      if (layoutPhoto4 == null) {
        break missingId;
      }

      id = R.id.progressbar_photo_1;
      // Fetched as a plain View because it is only handed on to the nested binding. The null check
      // comes first, so LayoutLoadingoverlayAltBinding.bind is never called with null.
      View progressbarPhoto1 = rootView.findViewById(id);
      if (progressbarPhoto1 == null) {
        break missingId;
      }
      // The wrapped binding, not the raw View, is what the constructor receives for this slot; the
      // other three overlays follow the same pattern.
      LayoutLoadingoverlayAltBinding binding_progressbarPhoto1 = LayoutLoadingoverlayAltBinding.bind(progressbarPhoto1);

      id = R.id.progressbar_photo_2;
      View progressbarPhoto2 = rootView.findViewById(id);
      if (progressbarPhoto2 == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding binding_progressbarPhoto2 = LayoutLoadingoverlayAltBinding.bind(progressbarPhoto2);

      id = R.id.progressbar_photo_3;
      View progressbarPhoto3 = rootView.findViewById(id);
      if (progressbarPhoto3 == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding binding_progressbarPhoto3 = LayoutLoadingoverlayAltBinding.bind(progressbarPhoto3);

      id = R.id.progressbar_photo_4;
      View progressbarPhoto4 = rootView.findViewById(id);
      if (progressbarPhoto4 == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding binding_progressbarPhoto4 = LayoutLoadingoverlayAltBinding.bind(progressbarPhoto4);

      id = R.id.textview_photostatus_1;
      TextView textviewPhotostatus1 = rootView.findViewById(id);
      if (textviewPhotostatus1 == null) {
        break missingId;
      }

      id = R.id.textview_photostatus_2;
      TextView textviewPhotostatus2 = rootView.findViewById(id);
      if (textviewPhotostatus2 == null) {
        break missingId;
      }

      id = R.id.textview_photostatus_3;
      TextView textviewPhotostatus3 = rootView.findViewById(id);
      if (textviewPhotostatus3 == null) {
        break missingId;
      }

      id = R.id.textview_photostatus_4;
      TextView textviewPhotostatus4 = rootView.findViewById(id);
      if (textviewPhotostatus4 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a ConstraintLayout; any other
      // root type throws ClassCastException here instead of the missing-view error.
      return new LayoutPhotosDisplayBinding((ConstraintLayout) rootView, buttonSharephoto1,
          buttonSharephoto2, buttonSharephoto3, buttonSharephoto4, guidelineBottomBarrier,
          guidelineDividerHorizontal, guidelineDividerVertical, guidelineLeftBarrier,
          guidelineRightBarrier, guidelineTopBarrier, imageviewError1, imageviewError2,
          imageviewError3, imageviewError4, layoutPhoto1, layoutPhoto2, layoutPhoto3, layoutPhoto4,
          binding_progressbarPhoto1, binding_progressbarPhoto2, binding_progressbarPhoto3,
          binding_progressbarPhoto4, textviewPhotostatus1, textviewPhotostatus2, textviewPhotostatus3,
          textviewPhotostatus4);
    }
    // Converts the numeric ID into its resource name, in package:type/entry form, so the message
    // is readable. getResourceName throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing view's name, so a layout lacking one of these IDs is
    // caught at bind time rather than through a later null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
