/*
 * Holds the views of one row of the layout_listitem_createrequest_prescription layout: a
 * RelativeLayout root, a delete ImageButton, a main TextView and a nested binding for the
 * thumbnail container. Both inflate methods end in bind. bind resolves each child by id once and
 * fails fast if one is absent, so callers can keep the instance and reuse its final fields instead
 * of repeating lookups.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemCreaterequestPrescriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imagebuttonDeletePrescription;

  @NonNull
  public final TextView maintext;

  /**
   * Unlike the other fields this holds a binding, not a view, so the container's own children are
   * reached through it.
   */
  @NonNull
  public final LayoutSnapshotThumbnailContainerBinding thumbnailContainer;

  private LayoutListitemCreaterequestPrescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imagebuttonDeletePrescription, @NonNull TextView maintext,
      @NonNull LayoutSnapshotThumbnailContainerBinding thumbnailContainer) {
    this.rootView = rootView;
    this.imagebuttonDeletePrescription = imagebuttonDeletePrescription;
    this.maintext = maintext;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemCreaterequestPrescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemCreaterequestPrescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies LayoutParams for the
    // row root and inflate returns that root rather than the parent; the optional attach happens
    // separately below.
    View root = inflater.inflate(R.layout.layout_listitem_createrequest_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemCreaterequestPrescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the exception names the first missing view in lookup order.
    missingId: {
      id = R.id.imagebutton_delete_prescription;
      ImageButton imagebuttonDeletePrescription = rootView.findViewById(id);
      if (imagebuttonDeletePrescription == null) {
        break missingId;
      }

      id = R.id.maintext;
      TextView maintext = rootView.findViewById(id);
      if (maintext == null) {
        break missingId;
      }

      id = R.id.thumbnail_container;
      View thumbnailContainer = rootView.findViewById(id);
      if (thumbnailContainer == null) {
        break missingId;
      }
      LayoutSnapshotThumbnailContainerBinding thumbnailContainerBinding = LayoutSnapshotThumbnailContainerBinding.bind(thumbnailContainer);

      // The cast requires the passed view to be a RelativeLayout, as the layout's root is; any
      // other view type throws ClassCastException.
      return new LayoutListitemCreaterequestPrescriptionBinding((RelativeLayout) rootView,
          imagebuttonDeletePrescription, maintext, thumbnailContainerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
