/*
 * Gathers the views of the content_my_orders layout into one object. Both inflate overloads end in
 * bind, which looks up each required id under the root, throws at the first one it can't find, and
 * otherwise hands every view to the private constructor. The filter panel and the header are each
 * wrapped in their own binding object, while the loading overlay is kept as a plain View.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public final class ContentMyOrdersBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; bind casts the view it receives to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonFilter;

  @NonNull
  public final ImageView buttonNeworder;

  @NonNull
  public final PagingListView drawerlistview;

  @NonNull
  public final LayoutOrderFilterListBinding filterpanel;

  @NonNull
  public final LayoutHeaderNewBinding header;

  /**
   * Typed only as View, so callers get general View operations such as visibility but nothing
   * subtype-specific without a cast.
   */
  @NonNull
  public final View loadingoverlay;

  @NonNull
  public final FrameLayout orderlistContainer;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView textviewNoOrders;

  /**
   * Called only from bind, after every argument has passed its null check.
   */
  private ContentMyOrdersBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonFilter,
      @NonNull ImageView buttonNeworder, @NonNull PagingListView drawerlistview,
      @NonNull LayoutOrderFilterListBinding filterpanel, @NonNull LayoutHeaderNewBinding header,
      @NonNull View loadingoverlay, @NonNull FrameLayout orderlistContainer,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull TextView textviewNoOrders) {
    this.rootView = rootView;
    this.buttonFilter = buttonFilter;
    this.buttonNeworder = buttonNeworder;
    this.drawerlistview = drawerlistview;
    this.filterpanel = filterpanel;
    this.header = header;
    this.loadingoverlay = loadingoverlay;
    this.orderlistContainer = orderlistContainer;
    this.swiperefresh = swiperefresh;
    this.textviewNoOrders = textviewNoOrders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root rather than the parent; a non-null parent still
    // gives the root its layout params.
    View root = inflater.inflate(R.layout.content_my_orders, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a LinearLayout carrying every id below, or this throws ClassCastException or
   * the NullPointerException at the end.
   */
  @NonNull
  public static ContentMyOrdersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the error code; ids are checked in the order written, and
    // the first one absent is the one reported.
    missingId: {
      id = R.id.button_filter;
      ImageView buttonFilter = rootView.findViewById(id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.button_neworder;
      ImageView buttonNeworder = rootView.findViewById(id);
      if (buttonNeworder == null) {
        break missingId;
      }

      id = R.id.drawerlistview;
      PagingListView drawerlistview = rootView.findViewById(id);
      if (drawerlistview == null) {
        break missingId;
      }

      id = R.id.filterpanel;
      View filterpanel = rootView.findViewById(id);
      if (filterpanel == null) {
        break missingId;
      }
      // The nested binding is built from the found panel view, and only that binding object is
      // kept.
      LayoutOrderFilterListBinding binding_filterpanel = LayoutOrderFilterListBinding.bind(filterpanel);

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // R.id.header is one app-wide constant that other layouts also use; the search finds the
      // view under this root.
      LayoutHeaderNewBinding binding_header = LayoutHeaderNewBinding.bind(header);

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }

      id = R.id.orderlist_container;
      FrameLayout orderlistContainer = rootView.findViewById(id);
      if (orderlistContainer == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.textview_no_orders;
      TextView textviewNoOrders = rootView.findViewById(id);
      if (textviewNoOrders == null) {
        break missingId;
      }

      // The root is cast only here, once every lookup has passed.
      return new ContentMyOrdersBinding((LinearLayout) rootView, buttonFilter, buttonNeworder,
          drawerlistview, binding_filterpanel, binding_header, loadingoverlay, orderlistContainer,
          swiperefresh, textviewNoOrders);
    }
    // The failed id is turned into its full resource name, so a missing swiperefresh is reported
    // as package:id/swiperefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
