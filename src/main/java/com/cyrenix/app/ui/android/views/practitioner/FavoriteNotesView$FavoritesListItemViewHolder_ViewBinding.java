/*
 * Connects one favorites list row to its view holder. The constructor looks up four image buttons
 * and a label under the row view that the caller passes in, and assigns them to the holder's
 * fields. Each button gets a debounced click listener that passes the clicked view to the holder's
 * matching handler. unbind nulls those fields and removes the listeners, and it throws if the
 * bindings were already cleared.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class FavoriteNotesView$FavoritesListItemViewHolder_ViewBinding implements Unbinder {
  private FavoriteNotesView.FavoritesListItemViewHolder target;

  /**
   * The four button views are kept here so unbind can detach their listeners after the holder's
   * fields are nulled.
   */
  private View iconButtonView;

  private View persistentButtonView;

  private View billingButtonView;

  private View actionPanelButtonView;

  @UiThread
  public FavoriteNotesView$FavoritesListItemViewHolder_ViewBinding(
      final FavoriteNotesView.FavoritesListItemViewHolder target, View source) {
    // Kept so unbind can clear the holder's fields; null after unbind.
    this.target = target;

    View view;
    // Despite the field's name, the view is cast to ImageButton, and the lookup throws if the view
    // under this id is not one.
    view = Utils.findRequiredView(source, R.id.button_icon, "field 'iconTextView' and method 'onIconButtonClicked'");
    target.iconTextView = Utils.castView(view, R.id.button_icon, "field 'iconTextView'", ImageButton.class);
    iconButtonView = view;
    // Each debounced listener drops clicks that arrive in quick succession and passes the clicked
    // view to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_persistent, "field 'persistentImageButton' and method 'onPersistentButtonClicked'");
    target.persistentImageButton = Utils.castView(view, R.id.button_persistent, "field 'persistentImageButton'", ImageButton.class);
    persistentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersistentButtonClicked(p0);
      }
    });
    // The label gets a field but no listener.
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.textview_label, "field 'labelTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_billing, "field 'billingButton' and method 'onBillingButtonClicked'");
    target.billingButton = Utils.castView(view, R.id.button_billing, "field 'billingButton'", ImageButton.class);
    billingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_show_action_panel, "field 'showActionPanelButton' and method 'onShowActionPanelButtonClicked'");
    target.showActionPanelButton = Utils.castView(view, R.id.button_show_action_panel, "field 'showActionPanelButton'", ImageButton.class);
    actionPanelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowActionPanelButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteNotesView.FavoritesListItemViewHolder target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconTextView = null;
    target.persistentImageButton = null;
    target.labelTextView = null;
    target.billingButton = null;
    target.showActionPanelButton = null;

    // Listeners go through the stored views because the holder's fields are already null.
    iconButtonView.setOnClickListener(null);
    iconButtonView = null;
    persistentButtonView.setOnClickListener(null);
    persistentButtonView = null;
    billingButtonView.setOnClickListener(null);
    billingButtonView = null;
    actionPanelButtonView.setOnClickListener(null);
    actionPanelButtonView = null;
  }
}
