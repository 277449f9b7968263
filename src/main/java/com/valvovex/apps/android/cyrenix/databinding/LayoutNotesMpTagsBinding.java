/*
 * Binds the single filter-by-tags child of a layout that is inflated straight into a
 * caller-supplied parent. Because the parent itself becomes the binding root, getRoot returns the
 * container that was passed to inflate, not a view created here.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpTagsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View layoutFilterByTags;

  private LayoutNotesMpTagsBinding(@NonNull View rootView, @NonNull View layoutFilterByTags) {
    this.rootView = rootView;
    this.layoutFilterByTags = layoutFilterByTags;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpTagsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails with the name "parent" rather than deep
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why the lookup
    // below searches parent.
    inflater.inflate(R.layout.layout_notes_mp_tags, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNotesMpTagsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View layoutFilterByTags = rootView.findViewById(R.id.layout_filter_by_tags);
      if (layoutFilterByTags == null) {
        id = R.id.layout_filter_by_tags;
        break missingId;
      }

      return new LayoutNotesMpTagsBinding(rootView, layoutFilterByTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
