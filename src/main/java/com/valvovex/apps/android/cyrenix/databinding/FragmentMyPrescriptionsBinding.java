/*
 * Binds the fragment_my_prescriptions layout, whose root is a RelativeLayout, to six required
 * child views. inflate creates the view tree and hands it to bind. bind looks each child up in a
 * fixed order, then either builds the binding holding all six or throws an exception naming the
 * first one it did not find.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public final class FragmentMyPrescriptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, so the button_filter view must be an ImageView or a subclass such as
   * ImageButton, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView buttonFilter;

  /**
   * Held as a plain View, so a widget of any type with ID loadingoverlay satisfies bind.
   */
  @NonNull
  public final View loadingoverlay;

  @NonNull
  public final PagingListView paginglistview;

  @NonNull
  public final FrameLayout prescriptionlistContainer;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView textviewNoPrescriptions;

  private FragmentMyPrescriptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonFilter, @NonNull View loadingoverlay,
      @NonNull PagingListView paginglistview, @NonNull FrameLayout prescriptionlistContainer,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull TextView textviewNoPrescriptions) {
    this.rootView = rootView;
    this.buttonFilter = buttonFilter;
    this.loadingoverlay = loadingoverlay;
    this.paginglistview = paginglistview;
    this.prescriptionlistContainer = prescriptionlistContainer;
    this.swiperefresh = swiperefresh;
    this.textviewNoPrescriptions = textviewNoPrescriptions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPrescriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout parameters for the root, so layout_
    // attributes on the XML root element are dropped. Pass a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPrescriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_prescriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPrescriptionsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. If both paginglistview and
      // swiperefresh are missing, only paginglistview is named in the exception.
      ImageView buttonFilter = rootView.findViewById(R.id.button_filter);
      if (buttonFilter == null) {
        id = R.id.button_filter;
        break missingId;
      }

      View loadingoverlay = rootView.findViewById(R.id.loadingoverlay);
      if (loadingoverlay == null) {
        id = R.id.loadingoverlay;
        break missingId;
      }

      PagingListView paginglistview = rootView.findViewById(R.id.paginglistview);
      if (paginglistview == null) {
        id = R.id.paginglistview;
        break missingId;
      }

      FrameLayout prescriptionlistContainer = rootView.findViewById(R.id.prescriptionlist_container);
      if (prescriptionlistContainer == null) {
        id = R.id.prescriptionlist_container;
        break missingId;
      }

      SwipeRefreshLayout swiperefresh = rootView.findViewById(R.id.swiperefresh);
      if (swiperefresh == null) {
        id = R.id.swiperefresh;
        break missingId;
      }

      TextView textviewNoPrescriptions = rootView.findViewById(R.id.textview_no_prescriptions);
      if (textviewNoPrescriptions == null) {
        id = R.id.textview_no_prescriptions;
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a RelativeLayout,
      // even when that root contains all six IDs.
      return new FragmentMyPrescriptionsBinding((RelativeLayout) rootView, buttonFilter,
          loadingoverlay, paginglistview, prescriptionlistContainer, swiperefresh,
          textviewNoPrescriptions);
    }
    // The message carries a name of the form package:id/swiperefresh rather than the bare integer
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
