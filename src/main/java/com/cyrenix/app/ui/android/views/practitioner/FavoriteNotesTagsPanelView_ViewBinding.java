/*
 * Binds FavoriteNotesTagsPanelView's label, tag container and search field by ID. A TextWatcher
 * routes each change of the search text to the view's search handler. The field and the watcher
 * are kept so that unbind can remove the watcher after clearing the view's fields.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class FavoriteNotesTagsPanelView_ViewBinding implements Unbinder {
  private FavoriteNotesTagsPanelView target;

  private View tagSearchView;
  /**
   * The watcher is kept because removeTextChangedListener has to be given this exact instance.
   */
  private TextWatcher tagSearchTextWatcher;

  public FavoriteNotesTagsPanelView_ViewBinding(FavoriteNotesTagsPanelView target) {
    this(target, target);
  }

  public FavoriteNotesTagsPanelView_ViewBinding(final FavoriteNotesTagsPanelView target, View source) {
    this.target = target;

    View view;
    target.noTagsFoundLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_tags_found_label, "field 'noTagsFoundLabelTextView'", TextView.class);
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'tagsContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.edittext_tagsearch, "field 'tagSearchEditText' and method 'onTagSearchEditTextChanged'");
    target.tagSearchEditText = Utils.castView(view, R.id.edittext_tagsearch, "field 'tagSearchEditText'", EditText.class);
    tagSearchView = view;
    // Only afterTextChanged forwards, to match the AFTER_TEXT_CHANGED callback. It fires for every
    // edit, including text set from code.
    tagSearchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTagSearchEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(tagSearchTextWatcher);
  }

  @Override
  public void unbind() {
    FavoriteNotesTagsPanelView target = this.target;
    // Because target is cleared on the first call, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noTagsFoundLabelTextView = null;
    target.tagsContainer = null;
    target.tagSearchEditText = null;

    ((TextView) tagSearchView).removeTextChangedListener(tagSearchTextWatcher);
    tagSearchTextWatcher = null;
    tagSearchView = null;
  }
}
