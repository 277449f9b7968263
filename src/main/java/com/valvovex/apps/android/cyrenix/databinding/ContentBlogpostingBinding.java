/*
 * Binds the single blog post layout: a LinearLayout root with a header sub-binding and eight more
 * required child views. inflate creates the tree from content_blogposting and passes it to bind.
 * bind resolves every child by ID and throws if any one is absent, so a returned binding has no
 * null fields.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentBlogpostingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LayoutHeaderNewBinding header;

  public final ImageView image;

  public final ProgressBar progressbar;

  public final ScrollView scrollview;

  public final TextView textviewContent;

  public final TextView textviewDate;

  public final TextView textviewError;

  public final TextView textviewHeadline;

  public final TextView textviewSubtext;

  /**
   * The constructor is private, so instances come only from bind, after all nine lookups have
   * succeeded.
   */
  private ContentBlogpostingBinding(LinearLayout rootView, LayoutHeaderNewBinding header,
      ImageView image, ProgressBar progressbar, ScrollView scrollview, TextView textviewContent,
      TextView textviewDate, TextView textviewError, TextView textviewHeadline,
      TextView textviewSubtext) {
    this.rootView = rootView;
    this.header = header;
    this.image = image;
    this.progressbar = progressbar;
    this.scrollview = scrollview;
    this.textviewContent = textviewContent;
    this.textviewDate = textviewDate;
    this.textviewError = textviewError;
    this.textviewHeadline = textviewHeadline;
    this.textviewSubtext = textviewSubtext;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContentBlogpostingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentBlogpostingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_blogposting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentBlogpostingBinding bind(View rootView) {
    int id;
    // The labeled block sends every failed lookup to the shared error path below. Because id is
    // set before each findViewById, it names the missing view. If both textview_date and
    // textview_error are absent, only textview_date is reported, because checking stops at the
    // first gap.
    missingId: {
      // Unlike the single-CheckBox bindings, there is no explicit null check. A null rootView
      // fails on this first findViewById call, and no ID is named in the error.
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header binding is created before image is checked, so LayoutHeaderNewBinding.bind runs
      // even if a later child turns out to be missing.
      LayoutHeaderNewBinding headerBinding = LayoutHeaderNewBinding.bind(header);

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.textview_content;
      TextView textviewContent = rootView.findViewById(id);
      if (textviewContent == null) {
        break missingId;
      }

      id = R.id.textview_date;
      TextView textviewDate = rootView.findViewById(id);
      if (textviewDate == null) {
        break missingId;
      }

      id = R.id.textview_error;
      TextView textviewError = rootView.findViewById(id);
      if (textviewError == null) {
        break missingId;
      }

      id = R.id.textview_headline;
      TextView textviewHeadline = rootView.findViewById(id);
      if (textviewHeadline == null) {
        break missingId;
      }

      id = R.id.textview_subtext;
      TextView textviewSubtext = rootView.findViewById(id);
      if (textviewSubtext == null) {
        break missingId;
      }

      // Reached only when all nine children were found. The root is cast to LinearLayout last.
      return new ContentBlogpostingBinding((LinearLayout) rootView, headerBinding, image,
          progressbar, scrollview, textviewContent, textviewDate, textviewError, textviewHeadline,
          textviewSubtext);
    }
    // On failure, the ID's resource name is appended to the message; for example, it ends in
    // id/textview_subtext when that view is the one missing. The result is thrown as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
