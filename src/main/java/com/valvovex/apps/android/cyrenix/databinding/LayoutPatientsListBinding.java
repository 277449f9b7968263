/*
 * Wraps the patients list layout: a FrameLayout root holding a PagingListView, a
 * SwipeRefreshLayout, a no-patients text and an included loading overlay, each exposed as a field.
 * Both inflate overloads end in bind, which looks up each child by id and throws a
 * NullPointerException naming the first id not found. The overlay is stored as a nested
 * LayoutLoadingoverlayAltBinding built from the view that was found.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public final class LayoutPatientsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding built from the view under R.id.loadingoverlay, not that view itself.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  @NonNull
  public final PagingListView paginglistview;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView textviewNoPatients;

  private LayoutPatientsListBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlay,
      @NonNull PagingListView paginglistview, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull TextView textviewNoPatients) {
    this.rootView = rootView;
    this.loadingoverlay = loadingoverlay;
    this.paginglistview = paginglistview;
    this.swiperefresh = swiperefresh;
    this.textviewNoPatients = textviewNoPatients;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added here only when attachToParent is true, so bind
   * always receives the layout's root. parent must not be null in that case.
   */
  @NonNull
  public static LayoutPatientsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_patients_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.loadingoverlay;
      // The overlay is looked up first, so its nested bind runs before the other three views are
      // checked. An exception from that call passes straight out and skips the missing-view
      // message.
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.paginglistview;
      PagingListView paginglistview = (PagingListView) rootView.findViewById(id);
      if (paginglistview == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.textview_no_patients;
      TextView textviewNoPatients = (TextView) rootView.findViewById(id);
      if (textviewNoPatients == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup has passed, so a root of another
      // type throws a ClassCastException here.
      return new LayoutPatientsListBinding((FrameLayout) rootView, binding_loadingoverlay,
          paginglistview, swiperefresh, textviewNoPatients);
    }
    // For example, if the overlay and the list are found but swiperefresh is missing, id still
    // holds R.id.swiperefresh and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
