/*
 * Binds the order-editing layout: a LinearLayout root with a header sub-binding, a FrameLayout and
 * a ViewPager, all of them required. Either inflate overload ends in bind. bind checks the IDs in
 * the order header, layout_top, pager and stops at the first one that is missing.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentEditOrderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LayoutHeaderNewBinding header;

  public final FrameLayout layoutTop;

  public final ViewPager pager;

  private ContentEditOrderBinding(LinearLayout rootView, LayoutHeaderNewBinding header,
      FrameLayout layoutTop, ViewPager pager) {
    this.rootView = rootView;
    this.header = header;
    this.layoutTop = layoutTop;
    this.pager = pager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContentEditOrderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentEditOrderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added manually below. attachToParent true with a null
    // parent throws at parent.addView after inflation has already happened.
    View root = inflater.inflate(R.layout.content_edit_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentEditOrderBinding bind(View rootView) {
    int id;
    missingId: {
      // The header is checked and bound first, so a missing header is reported even when
      // layout_top and pager are also absent.
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      LayoutHeaderNewBinding headerBinding = LayoutHeaderNewBinding.bind(header);

      id = R.id.layout_top;
      FrameLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The binding is built only once all three views are found. The LinearLayout cast here
      // throws ClassCastException if the root view has another type.
      return new ContentEditOrderBinding((LinearLayout) rootView, headerBinding, layoutTop, pager);
    }
    // id still holds the ID of the lookup that failed, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
