/*
 * Binds the photo pager layout: inflate builds R.layout.layout_photos_pager_display and passes its
 * root to bind. bind finds the five required children by ID and stores them in final fields. The
 * children are a ViewPager, next and previous icons, a counter text and a spinner, and the binding
 * holds no other state.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPhotosPagerDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconNext;

  @NonNull
  public final ImageView iconPrev;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final Spinner spinnerPhotosLayout;

  @NonNull
  public final TextView textviewCounter;

  /**
   * Private, so only bind creates instances, and only after all five lookups returned non-null
   * views.
   */
  private LayoutPhotosPagerDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconNext, @NonNull ImageView iconPrev, @NonNull ViewPager pager,
      @NonNull Spinner spinnerPhotosLayout, @NonNull TextView textviewCounter) {
    this.rootView = rootView;
    this.iconNext = iconNext;
    this.iconPrev = iconPrev;
    this.pager = pager;
    this.spinnerPhotosLayout = spinnerPhotosLayout;
    this.textviewCounter = textviewCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotosPagerDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does so only when attachToParent is true, which requires
   * a non-null parent.
   */
  @NonNull
  public static LayoutPhotosPagerDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_photos_pager_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotosPagerDisplayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in the order icon_next, icon_prev, pager, spinner_photos_layout,
    // textview_counter. If both icons were missing, the message would name icon_next, because the
    // first break ends the block.
    missingId: {
      id = R.id.icon_next;
      ImageView iconNext = rootView.findViewById(id);
      if (iconNext == null) {
        break missingId;
      }

      id = R.id.icon_prev;
      ImageView iconPrev = rootView.findViewById(id);
      if (iconPrev == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.spinner_photos_layout;
      Spinner spinnerPhotosLayout = rootView.findViewById(id);
      if (spinnerPhotosLayout == null) {
        break missingId;
      }

      id = R.id.textview_counter;
      TextView textviewCounter = rootView.findViewById(id);
      if (textviewCounter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
      return new LayoutPhotosPagerDisplayBinding((ConstraintLayout) rootView, iconNext, iconPrev,
          pager, spinnerPhotosLayout, textviewCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
