/*
 * Binds the pharmacy list screen layout: a list with a container, foot gradient and
 * swipe-to-refresh wrapper, an empty-list text, a loading overlay, a drawer list, an add button
 * and an included header. inflate produces the root, and bind resolves each child by id in order.
 * bind fails fast with a named exception on the first absent view, and the header's children are
 * resolved through a nested binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentRegisterPharmacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonNewpharmacy;

  @NonNull
  public final ListView drawerlistview;

  @NonNull
  public final LayoutHeaderBinding header;

  @NonNull
  public final RelativeLayout layoutTop;

  /**
   * Typed as plain View, so any widget class may carry this id in the layout.
   */
  @NonNull
  public final View loadingoverlay;

  @NonNull
  public final FrameLayout pharmacylistContainer;

  @NonNull
  public final ImageView pharmacylistFootGradient;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView textviewListtitle;

  @NonNull
  public final TextView textviewNoPharmacies;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ContentRegisterPharmacyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonNewpharmacy, @NonNull ListView drawerlistview,
      @NonNull LayoutHeaderBinding header, @NonNull RelativeLayout layoutTop,
      @NonNull View loadingoverlay, @NonNull FrameLayout pharmacylistContainer,
      @NonNull ImageView pharmacylistFootGradient, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull TextView textviewListtitle, @NonNull TextView textviewNoPharmacies) {
    this.rootView = rootView;
    this.buttonNewpharmacy = buttonNewpharmacy;
    this.drawerlistview = drawerlistview;
    this.header = header;
    this.layoutTop = layoutTop;
    this.loadingoverlay = loadingoverlay;
    this.pharmacylistContainer = pharmacylistContainer;
    this.pharmacylistFootGradient = pharmacylistFootGradient;
    this.swiperefresh = swiperefresh;
    this.textviewListtitle = textviewListtitle;
    this.textviewNoPharmacies = textviewNoPharmacies;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRegisterPharmacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegisterPharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; passing parent still lets the root get layout params suited to
    // it.
    View root = inflater.inflate(R.layout.content_register_pharmacy, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, which is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRegisterPharmacyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break here skips straight to the exception with id set to the view that was not found.
    missingId: {
      id = R.id.button_newpharmacy;
      ImageView buttonNewpharmacy = rootView.findViewById(id);
      if (buttonNewpharmacy == null) {
        break missingId;
      }

      id = R.id.drawerlistview;
      ListView drawerlistview = rootView.findViewById(id);
      if (drawerlistview == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header's own bind resolves its children and may throw on its own missing ids.
      LayoutHeaderBinding binding_header = LayoutHeaderBinding.bind(header);

      // The root is cast between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException before loadingoverlay and the later ids are checked.
      RelativeLayout layoutTop = (RelativeLayout) rootView;

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }

      id = R.id.pharmacylist_container;
      FrameLayout pharmacylistContainer = rootView.findViewById(id);
      if (pharmacylistContainer == null) {
        break missingId;
      }

      id = R.id.pharmacylist_foot_gradient;
      ImageView pharmacylistFootGradient = rootView.findViewById(id);
      if (pharmacylistFootGradient == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.textview_listtitle;
      TextView textviewListtitle = rootView.findViewById(id);
      if (textviewListtitle == null) {
        break missingId;
      }

      id = R.id.textview_no_pharmacies;
      TextView textviewNoPharmacies = rootView.findViewById(id);
      if (textviewNoPharmacies == null) {
        break missingId;
      }

      return new ContentRegisterPharmacyBinding((RelativeLayout) rootView, buttonNewpharmacy,
          drawerlistview, binding_header, layoutTop, loadingoverlay, pharmacylistContainer,
          pharmacylistFootGradient, swiperefresh, textviewListtitle, textviewNoPharmacies);
    }
    // For example, if textview_no_pharmacies is missing, id equals that resource and the message
    // ends with "id/textview_no_pharmacies", prefixed by the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
