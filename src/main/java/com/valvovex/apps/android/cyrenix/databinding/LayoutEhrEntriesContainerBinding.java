/*
 * Binds the EHR entries container layout, whose root is a FlowLayout from the
 * org.apmem.tools.layouts library and which exposes no child views. inflate builds the view and
 * optionally attaches it, then passes it to bind, which rejects null and casts the root.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutEhrEntriesContainerBinding implements ViewBinding {
  @NonNull
  private final FlowLayout rootView;

  private LayoutEhrEntriesContainerBinding(@NonNull FlowLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEhrEntriesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the root its layout parameters. Attaching happens only through addView when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static LayoutEhrEntriesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ehr_entries_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEhrEntriesContainerBinding bind(@NonNull View rootView) {
    // Casting null would pass silently, so this check is what fails a null root early.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutEhrEntriesContainerBinding((FlowLayout) rootView);
  }
}
