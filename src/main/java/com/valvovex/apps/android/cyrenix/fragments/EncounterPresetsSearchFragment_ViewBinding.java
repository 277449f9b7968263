/*
 * Looks up each of the fragment's nine bound views by id inside a root view and assigns them to
 * its fields, then sets them all back to null on unbind. Lookups use butterknife's required-view
 * helpers, which fail if an id is absent or the view has the wrong type. The descriptive
 * field-name string is used in that failure message.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public class EncounterPresetsSearchFragment_ViewBinding implements Unbinder {
  private EncounterPresetsSearchFragment target;

  public EncounterPresetsSearchFragment_ViewBinding(EncounterPresetsSearchFragment target,
      View source) {
    this.target = target;

    target.presetSearchEditText = Utils.findRequiredViewAsType(source, R.id.edittext_preset_search, "field 'presetSearchEditText'", EditText.class);
    // Looked up without a type check because the field is declared as a plain View.
    target.tagContainerScrollView = Utils.findRequiredView(source, R.id.scrollview_tag_container, "field 'tagContainerScrollView'");
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.layout_tag_container, "field 'tagContainer'", ViewGroup.class);
    target.sortByRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_sortby, "field 'sortByRadioGroup'", RadioGroup.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.paginglistview, "field 'listView'", PagingListView.class);
    target.noResultsTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_presets, "field 'noResultsTextView'", TextView.class);
    target.addPresetButton = Utils.findRequiredViewAsType(source, R.id.button_add_preset, "field 'addPresetButton'", ImageButton.class);
    // Also untyped, as loadingOverlay is only used for visibility changes.
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlay'");
  }

  @Override
  public void unbind() {
    EncounterPresetsSearchFragment target = this.target;
    // A second unbind fails here, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind is detected even though this
    // one is still running.
    this.target = null;

    target.presetSearchEditText = null;
    target.tagContainerScrollView = null;
    target.tagContainer = null;
    target.sortByRadioGroup = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.noResultsTextView = null;
    target.addPresetButton = null;
    target.loadingOverlay = null;
  }
}
