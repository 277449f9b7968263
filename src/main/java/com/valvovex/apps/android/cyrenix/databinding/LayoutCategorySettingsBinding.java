/*
 * Wraps the category settings layout, a FrameLayout holding two included sub-layouts, and exposes
 * them as nested bindings rather than raw views. bind finds each include's root by id and passes
 * it to that layout's own bind, so both nested bindings are complete before this one is built. A
 * missing include and a missing child inside an include both surface as a NullPointerException.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutCategorySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutMpCategorySettingsBinding layoutMpCategorySettings;

  @NonNull
  public final LayoutNotesCategorySettingsBinding layoutNotesCategorySettings;

  private LayoutCategorySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutMpCategorySettingsBinding layoutMpCategorySettings,
      @NonNull LayoutNotesCategorySettingsBinding layoutNotesCategorySettings) {
    this.rootView = rootView;
    this.layoutMpCategorySettings = layoutMpCategorySettings;
    this.layoutNotesCategorySettings = layoutNotesCategorySettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCategorySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_category_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategorySettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // If the mp settings include is absent, the message names it and the notes include is never
      // looked up.
      id = R.id.layout_mp_category_settings;
      View layoutMpCategorySettings = rootView.findViewById(id);
      if (layoutMpCategorySettings == null) {
        break missingId;
      }
      // The nested bind checks its own children and throws its own exception, naming the inner id
      // rather than layout_mp_category_settings. That happens before the notes include is
      // examined.
      LayoutMpCategorySettingsBinding binding_layoutMpCategorySettings = LayoutMpCategorySettingsBinding.bind(layoutMpCategorySettings);

      id = R.id.layout_notes_category_settings;
      View layoutNotesCategorySettings = rootView.findViewById(id);
      if (layoutNotesCategorySettings == null) {
        break missingId;
      }
      LayoutNotesCategorySettingsBinding binding_layoutNotesCategorySettings = LayoutNotesCategorySettingsBinding.bind(layoutNotesCategorySettings);

      // The root is cast only after both nested bindings exist, so a wrong root type is reported
      // after any missing-view problem.
      return new LayoutCategorySettingsBinding((FrameLayout) rootView,
          binding_layoutMpCategorySettings, binding_layoutNotesCategorySettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
