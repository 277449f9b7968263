/*
 * Turns the fragment_encounter_preset_search layout into typed fields: an add ImageButton, a
 * search EditText, a LinearLayout tag container with a HorizontalScrollView, three sort
 * RadioButtons and their RadioGroup, a PagingListView, a SwipeRefreshLayout, a TextView and a
 * nested loading overlay binding. Both inflate overloads end in bind, which checks each id in a
 * fixed order and throws, naming the first missing one. The private constructor runs only after
 * every lookup succeeds, and the root here is a LinearLayout.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public final class FragmentEncounterPresetSearchBinding implements ViewBinding {
  /**
   * A LinearLayout, unlike the FrameLayout roots of the other bindings here, because bind casts
   * the root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAddPreset;

  @NonNull
  public final EditText edittextPresetSearch;

  @NonNull
  public final LinearLayout layoutTagContainer;

  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  /**
   * PagingListView is a class from the app's common views package, so the view under this id must
   * be that class or a subclass, or the lookup throws ClassCastException.
   */
  @NonNull
  public final PagingListView paginglistview;

  /**
   * The three sort options are bound one by one, apart from radiogroupSortby, and bind checks each
   * id separately.
   */
  @NonNull
  public final RadioButton radiobuttonSortbyAlpha;

  @NonNull
  public final RadioButton radiobuttonSortbyMfu;

  @NonNull
  public final RadioButton radiobuttonSortbyMru;

  @NonNull
  public final RadioGroup radiogroupSortby;

  @NonNull
  public final HorizontalScrollView scrollviewTagContainer;

  /**
   * Typed as the AndroidX SwipeRefreshLayout, so the lookup requires that class under
   * R.id.swiperefresh.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView textviewNoPresets;

  /**
   * Private; only bind calls it, after all view references have passed their null checks.
   */
  private FragmentEncounterPresetSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAddPreset, @NonNull EditText edittextPresetSearch,
      @NonNull LinearLayout layoutTagContainer, @NonNull LayoutLoadingoverlayAltBinding loadingoverlay,
      @NonNull PagingListView paginglistview, @NonNull RadioButton radiobuttonSortbyAlpha,
      @NonNull RadioButton radiobuttonSortbyMfu, @NonNull RadioButton radiobuttonSortbyMru,
      @NonNull RadioGroup radiogroupSortby, @NonNull HorizontalScrollView scrollviewTagContainer,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull TextView textviewNoPresets) {
    this.rootView = rootView;
    this.buttonAddPreset = buttonAddPreset;
    this.edittextPresetSearch = edittextPresetSearch;
    this.layoutTagContainer = layoutTagContainer;
    this.loadingoverlay = loadingoverlay;
    this.paginglistview = paginglistview;
    this.radiobuttonSortbyAlpha = radiobuttonSortbyAlpha;
    this.radiobuttonSortbyMfu = radiobuttonSortbyMfu;
    this.radiobuttonSortbyMru = radiobuttonSortbyMru;
    this.radiogroupSortby = radiogroupSortby;
    this.scrollviewTagContainer = scrollviewTagContainer;
    this.swiperefresh = swiperefresh;
    this.textviewNoPresets = textviewNoPresets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncounterPresetSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEncounterPresetSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attachment waits for the check
    // below.
    View root = inflater.inflate(R.layout.fragment_encounter_preset_search, parent, false);
    // A null parent with attachToParent true fails at addView, and a later missing id leaves the
    // root already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncounterPresetSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it on the failing view; for example,
      // if button_add_preset and edittext_preset_search are found but layout_tag_container is not,
      // id is R.id.layout_tag_container.
      id = R.id.button_add_preset;
      ImageButton buttonAddPreset = rootView.findViewById(id);
      if (buttonAddPreset == null) {
        break missingId;
      }

      id = R.id.edittext_preset_search;
      EditText edittextPresetSearch = rootView.findViewById(id);
      if (edittextPresetSearch == null) {
        break missingId;
      }

      id = R.id.layout_tag_container;
      LinearLayout layoutTagContainer = rootView.findViewById(id);
      if (layoutTagContainer == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      // The overlay view is wrapped in its own binding at once, before the list and sort controls
      // are looked up.
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.paginglistview;
      PagingListView paginglistview = rootView.findViewById(id);
      if (paginglistview == null) {
        break missingId;
      }

      id = R.id.radiobutton_sortby_alpha;
      RadioButton radiobuttonSortbyAlpha = rootView.findViewById(id);
      if (radiobuttonSortbyAlpha == null) {
        break missingId;
      }

      id = R.id.radiobutton_sortby_mfu;
      RadioButton radiobuttonSortbyMfu = rootView.findViewById(id);
      if (radiobuttonSortbyMfu == null) {
        break missingId;
      }

      id = R.id.radiobutton_sortby_mru;
      RadioButton radiobuttonSortbyMru = rootView.findViewById(id);
      if (radiobuttonSortbyMru == null) {
        break missingId;
      }

      id = R.id.radiogroup_sortby;
      RadioGroup radiogroupSortby = rootView.findViewById(id);
      if (radiogroupSortby == null) {
        break missingId;
      }

      id = R.id.scrollview_tag_container;
      HorizontalScrollView scrollviewTagContainer = rootView.findViewById(id);
      if (scrollviewTagContainer == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.textview_no_presets;
      TextView textviewNoPresets = rootView.findViewById(id);
      if (textviewNoPresets == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind was given a root of another
      // class.
      return new FragmentEncounterPresetSearchBinding((LinearLayout) rootView, buttonAddPreset,
          edittextPresetSearch, layoutTagContainer, binding_loadingoverlay, paginglistview,
          radiobuttonSortbyAlpha, radiobuttonSortbyMfu, radiobuttonSortbyMru, radiogroupSortby,
          scrollviewTagContainer, swiperefresh, textviewNoPresets);
    }
    // Gives the exception a readable resource name for the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
