/*
 * The constructor finds each required view by id and gives the fragment typed fields. Views with
 * handlers are also kept in private fields here. Those views get debounced click listeners, a text
 * watcher, or an item-click listener, and each forwards to a fragment method. After the views, two
 * colors, a boolean and a page size are read once. unbind may run once. It nulls the fragment's
 * view fields, detaches every listener, and leaves the resource values set.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

/**
 * ButterKnife view binding for {@link FavoritesDialogFragment}: the views of
 * dialog_prescriptionline_favorites, their click, item-click and text handlers, and four resource
 * values. unbind() undoes only the view parts.
 */
public class FavoritesDialogFragment_ViewBinding implements Unbinder {
  private FavoritesDialogFragment target;

  /**
   * Each private view field pairs with one attached listener and is used only by unbind to detach
   * it.
   */
  private View selectAllButtonView;

  private View clearButtonView;

  private View acceptButtonView;

  private View tagSearchEditTextView;

  /**
   * Kept because removeTextChangedListener needs the exact instance that was added.
   */
  private TextWatcher tagSearchEditTextWatcher;

  private View listViewView;

  private View closeButtonView;

  public FavoritesDialogFragment_ViewBinding(final FavoritesDialogFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped and then cast. The untyped reference is kept for listener
    // removal, while the fragment field gets an ImageButton.
    view = Utils.findRequiredView(source, R.id.button_selectall, "field 'selectAllButton' and method 'onSelectAllButtonClicked'");
    target.selectAllButton = Utils.castView(view, R.id.button_selectall, "field 'selectAllButton'", ImageButton.class);
    selectAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear, "field 'clearButton' and method 'onClearButtonClicked'");
    target.clearButton = Utils.castView(view, R.id.button_clear, "field 'clearButton'", ImageButton.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_accept, "field 'acceptButton' and method 'onAcceptButtonClicked'");
    target.acceptButton = Utils.castView(view, R.id.button_accept, "field 'acceptButton'", ImageButton.class);
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptButtonClicked();
      }
    });
    // The panels, containers and label have no handlers, so unbind only nulls their fields.
    target.actionPanel = Utils.findRequiredView(source, R.id.layout_action_panel, "field 'actionPanel'");
    target.tagPanel = Utils.findRequiredView(source, R.id.layout_tagpanel, "field 'tagPanel'");
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'tagsContainer'", ViewGroup.class);
    target.medTagsContainer = Utils.findRequiredViewAsType(source, R.id.layout_medtags, "field 'medTagsContainer'", ViewGroup.class);
    target.medTagsDivider = Utils.findRequiredView(source, R.id.divider_medtags, "field 'medTagsDivider'");
    target.noTagsFoundLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_tags_found_label, "field 'noTagsFoundLabelTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edittext_tagsearch, "field 'tagSearchEditText' and method 'onTagSearchEditTextChanged'");
    target.tagSearchEditText = Utils.castView(view, R.id.edittext_tagsearch, "field 'tagSearchEditText'", EditText.class);
    tagSearchEditTextView = view;
    // Only afterTextChanged forwards to the fragment.
    tagSearchEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTagSearchEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(tagSearchEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.listview, "field 'listView' and method 'onFavoriteListItemClick'");
    target.listView = Utils.castView(view, R.id.listview, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onFavoriteListItemClick(p1, p2);
      }
    });
    // The close button has no fragment field. It is bound only for its handler.
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClicked();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The unselected color resolves to the platform's transparent color, and the selected color to
    // an app color. Both use the source view's context.
    target.colorUnselectedItem = ContextCompat.getColor(context, android.R.color.transparent);
    target.colorSelectedItem = ContextCompat.getColor(context, R.color.medium_teal_25pc);
    target.showLineDetails = res.getBoolean(R.bool.history_favorites_show_line_details);
    // The boolean and the page size are fixed at bind time.
    target.favoritesPagesize = res.getInteger(R.integer.favorites_pagesize);
  }

  @Override
  public void unbind() {
    FavoritesDialogFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAllButton = null;
    target.clearButton = null;
    target.acceptButton = null;
    target.actionPanel = null;
    target.tagPanel = null;
    target.tagsContainer = null;
    target.medTagsContainer = null;
    target.medTagsDivider = null;
    target.noTagsFoundLabelTextView = null;
    target.tagSearchEditText = null;
    target.listView = null;

    selectAllButtonView.setOnClickListener(null);
    selectAllButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    ((TextView) tagSearchEditTextView).removeTextChangedListener(tagSearchEditTextWatcher);
    tagSearchEditTextWatcher = null;
    tagSearchEditTextView = null;
    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
