/*
 * Connects a FavoriteNotesView to the views found under a source view. It fills the target's
 * tagsPanelView, filterEditText and favoritesListView fields, and routes filter edits, list item
 * clicks and three radio-button checked changes to target methods. The constructor must run before
 * unbind, which nulls those fields and removes each listener the constructor added. The view
 * fields keep every view that got a listener, so unbind can reach it without another lookup.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class FavoriteNotesView_ViewBinding implements Unbinder {
  private FavoriteNotesView target;

  private View view7f09035d;

  private TextWatcher view7f09035dTextWatcher;

  private View view7f0905a4;

  private View view7f090669;

  private View view7f090690;

  private View view7f090691;

  public FavoriteNotesView_ViewBinding(FavoriteNotesView target) {
    // Uses the target view itself as the root for every lookup, for a target whose child views lie
    // within itself.
    this(target, target);
  }

  public FavoriteNotesView_ViewBinding(final FavoriteNotesView target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed forms throw with the quoted description when the id is
    // absent, or when the view has another type for the typed forms. A layout lacking any of these
    // ids therefore fails here rather than later.
    target.tagsPanelView = Utils.findRequiredViewAsType(source, R.id.layout_favorites_tag_panel, "field 'tagsPanelView'", FavoriteNotesTagsPanelView.class);
    view = Utils.findRequiredView(source, R.id.edittext_filter, "field 'filterEditText' and method 'onFilterTextChanged'");
    target.filterEditText = Utils.castView(view, R.id.edittext_filter, "field 'filterEditText'", EditText.class);
    view7f09035d = view;
    // The watcher is kept in a field because removeTextChangedListener needs the same instance.
    // Only afterTextChanged forwards, so the target sees each edit once, after the Editable
    // already holds the new text.
    view7f09035dTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onFilterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09035dTextWatcher);
    view = Utils.findRequiredView(source, R.id.listview, "field 'favoritesListView' and method 'onFavoritesListItemClick'");
    target.favoritesListView = Utils.castView(view, R.id.listview, "field 'favoritesListView'", ListView.class);
    view7f0905a4 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position reaches the target; the clicked row view and its id are dropped.
        target.onFavoritesListItemClick( p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_alphabetical, "method 'onRadioButtonAlphabeticalCheckedChanged'");
    view7f090669 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // A CompoundButton listener fires on both check and uncheck, so the target gets the new
        // state in the boolean and must test it.
        target.onRadioButtonAlphabeticalCheckedChanged( p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_used_most_recently, "method 'onRadioButtonUsedMostRecentlyCheckedChanged'");
    view7f090691 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonUsedMostRecentlyCheckedChanged( p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_used_most_often, "method 'onRadioButtonUsedMostOftenCheckedChanged'");
    view7f090690 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonUsedMostOftenCheckedChanged( p1);
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteNotesView target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of reaching view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsPanelView = null;
    target.filterEditText = null;
    target.favoritesListView = null;

    ((TextView) view7f09035d).removeTextChangedListener(view7f09035dTextWatcher);
    // Listeners are removed before the references are dropped. The anonymous listeners hold the
    // final target, so leaving them on the views would keep calling into a target whose fields are
    // now null.
    view7f09035dTextWatcher = null;
    view7f09035d = null;
    ((AdapterView<?>) view7f0905a4).setOnItemClickListener(null);
    view7f0905a4 = null;
    ((CompoundButton) view7f090669).setOnCheckedChangeListener(null);
    view7f090669 = null;
    ((CompoundButton) view7f090691).setOnCheckedChangeListener(null);
    view7f090691 = null;
    ((CompoundButton) view7f090690).setOnCheckedChangeListener(null);
    view7f090690 = null;
  }
}
