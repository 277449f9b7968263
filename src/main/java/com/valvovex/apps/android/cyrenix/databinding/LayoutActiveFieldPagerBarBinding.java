/*
 * Binds the layout_active_field_pager_bar layout, whose root is a ViewPager containing a
 * CustomPagerTabStrip with id pager_title_strip. Both inflate overloads end in bind, which
 * requires that strip to exist.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.CustomPagerTabStrip;

public final class LayoutActiveFieldPagerBarBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final CustomPagerTabStrip pagerTitleStrip;

  private LayoutActiveFieldPagerBarBinding(@NonNull ViewPager rootView,
      @NonNull CustomPagerTabStrip pagerTitleStrip) {
    this.rootView = rootView;
    this.pagerTitleStrip = pagerTitleStrip;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActiveFieldPagerBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActiveFieldPagerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. Attaching is done by addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_active_field_pager_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActiveFieldPagerBarBinding bind(@NonNull View rootView) {
    // With only one child to find, a plain if takes the place of a labeled block. The id is only
    // needed once the strip is known to be missing.
    CustomPagerTabStrip pagerTitleStrip = rootView.findViewById(R.id.pager_title_strip);
    if (pagerTitleStrip == null) {
      int id = R.id.pager_title_strip;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast throws ClassCastException if the view is not a ViewPager.
    return new LayoutActiveFieldPagerBarBinding((ViewPager) rootView, pagerTitleStrip);
  }
}
