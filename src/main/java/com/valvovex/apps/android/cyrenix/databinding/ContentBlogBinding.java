/*
 * Binds the blog list layout: a LinearLayout root with six required children, one of which is
 * wrapped in its own header binding. inflate creates the tree and hands it to bind. bind looks up
 * each child by ID in a fixed order and builds the binding only if all of them are found. A
 * missing child stops the process with a NullPointerException that names the ID.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public final class ContentBlogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout blogpostingsContainer;

  public final LayoutHeaderNewBinding header;

  public final PagingListView listview;

  public final View loadingoverlay;

  public final SwipeRefreshLayout swiperefresh;

  public final TextView textviewNoBlogposts;

  private ContentBlogBinding(LinearLayout rootView, FrameLayout blogpostingsContainer,
      LayoutHeaderNewBinding header, PagingListView listview, View loadingoverlay,
      SwipeRefreshLayout swiperefresh, TextView textviewNoBlogposts) {
    this.rootView = rootView;
    this.blogpostingsContainer = blogpostingsContainer;
    this.header = header;
    this.listview = listview;
    this.loadingoverlay = loadingoverlay;
    this.swiperefresh = swiperefresh;
    this.textviewNoBlogposts = textviewNoBlogposts;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContentBlogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentBlogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentBlogBinding bind(View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so breaking out of this block leaves id
    // holding the first child that was not found. For example, if the container and header are
    // present but listview is absent, the error names listview.
    missingId: {
      id = R.id.blogpostings_container;
      FrameLayout blogpostingsContainer = rootView.findViewById(id);
      if (blogpostingsContainer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header view is wrapped right after it is found, so LayoutHeaderNewBinding.bind runs
      // before the remaining IDs are checked.
      LayoutHeaderNewBinding headerBinding = LayoutHeaderNewBinding.bind(header);

      id = R.id.listview;
      PagingListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.textview_no_blogposts;
      TextView textviewNoBlogposts = rootView.findViewById(id);
      if (textviewNoBlogposts == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after every lookup succeeds. A root of another type
      // therefore fails with ClassCastException, not with the missing-ID error.
      return new ContentBlogBinding((LinearLayout) rootView, blogpostingsContainer, headerBinding,
          listview, loadingoverlay, swiperefresh, textviewNoBlogposts);
    }
    // Runs only on the failure path. getResourceName turns the int ID into its package:type/entry
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
