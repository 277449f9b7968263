/*
 * Binds the EHR metadata editor layout, rooted in a CoordinatorLayout, to typed fields. These
 * cover its app bar, its toolbar, a LockableViewPager and four included panels, and each panel
 * gets its own nested binding. The inflate overloads produce the root view and hand it to bind.
 * bind looks up every required child in a fixed order and either returns a complete binding or
 * throws, and because it never builds a partial binding, no field is null afterwards.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.LockableViewPager;

public final class ActivityEhrMetadataEditorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LayoutCategorySettingsBinding layoutCategorySettings;

  @NonNull
  public final LayoutLoadingoverlayAltBinding layoutLoadingOverlay;

  @NonNull
  public final LayoutMpParameterSettingsBinding layoutMpParameterSettings;

  @NonNull
  public final LayoutNotesSettingsBinding layoutNotesSettings;

  @NonNull
  public final LockableViewPager pagerSettingsPanels;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEhrMetadataEditorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar,
      @NonNull LayoutCategorySettingsBinding layoutCategorySettings,
      @NonNull LayoutLoadingoverlayAltBinding layoutLoadingOverlay,
      @NonNull LayoutMpParameterSettingsBinding layoutMpParameterSettings,
      @NonNull LayoutNotesSettingsBinding layoutNotesSettings,
      @NonNull LockableViewPager pagerSettingsPanels, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.layoutCategorySettings = layoutCategorySettings;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.layoutMpParameterSettings = layoutMpParameterSettings;
    this.layoutNotesSettings = layoutNotesSettings;
    this.pagerSettingsPanels = pagerSettingsPanels;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEhrMetadataEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEhrMetadataEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot set to false lets the inflater derive layout parameters
    // without attaching. The explicit addView does the attaching, so a null parent with
    // attachToParent set to true fails there.
    View root = inflater.inflate(R.layout.activity_ehr_metadata_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEhrMetadataEditorBinding bind(@NonNull View rootView) {
    // id always holds the resource ID that is currently being looked up, so after a break it names
    // the first child that was not found.
    int id;
    // Each failed lookup breaks out of this block to the shared error path below, and only the
    // full sequence of lookups reaches the return.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.layout_category_settings;
      View layoutCategorySettings = rootView.findViewById(id);
      if (layoutCategorySettings == null) {
        break missingId;
      }
      // Included layouts are bound as soon as they are found. If a later lookup fails, the nested
      // bindings made so far are discarded.
      LayoutCategorySettingsBinding binding_layoutCategorySettings = LayoutCategorySettingsBinding.bind(layoutCategorySettings);

      id = R.id.layout_loading_overlay;
      View layoutLoadingOverlay = rootView.findViewById(id);
      if (layoutLoadingOverlay == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding binding_layoutLoadingOverlay = LayoutLoadingoverlayAltBinding.bind(layoutLoadingOverlay);

      id = R.id.layout_mp_parameter_settings;
      View layoutMpParameterSettings = rootView.findViewById(id);
      if (layoutMpParameterSettings == null) {
        break missingId;
      }
      LayoutMpParameterSettingsBinding binding_layoutMpParameterSettings = LayoutMpParameterSettingsBinding.bind(layoutMpParameterSettings);

      id = R.id.layout_notes_settings;
      View layoutNotesSettings = rootView.findViewById(id);
      if (layoutNotesSettings == null) {
        break missingId;
      }
      LayoutNotesSettingsBinding binding_layoutNotesSettings = LayoutNotesSettingsBinding.bind(layoutNotesSettings);

      id = R.id.pager_settings_panels;
      LockableViewPager pagerSettingsPanels = rootView.findViewById(id);
      if (pagerSettingsPanels == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout. Any other root type throws
      // ClassCastException here, after all children have been found.
      return new ActivityEhrMetadataEditorBinding((CoordinatorLayout) rootView, appbar,
          binding_layoutCategorySettings, binding_layoutLoadingOverlay,
          binding_layoutMpParameterSettings, binding_layoutNotesSettings, pagerSettingsPanels,
          toolbar);
    }
    // For example, if the app bar and all four panels are present but the pager is absent, id is
    // R.id.pager_settings_panels here, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
