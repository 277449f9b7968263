/*
 * Connects a NotesTwoEntryViewHolder to the views of one inflated row. Each required id is looked
 * up in the source view, cast to its field type and stored on the holder. The four buttons get
 * debouncing click listeners that call the holder's handlers. The four view fields keep those
 * buttons so unbind can detach their listeners, and unbind then nulls the holder's fields.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.SteppableNumberFieldView;

public class NotesTwoFragment$NotesTwoEntryViewHolder_ViewBinding implements Unbinder {
  private NotesTwoFragment.NotesTwoEntryViewHolder target;

  private View view2131296450;

  private View view2131296508;

  private View view2131296584;

  private View view2131296647;

  public NotesTwoFragment$NotesTwoEntryViewHolder_ViewBinding(
      final NotesTwoFragment.NotesTwoEntryViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the row layout, so a layout without this
    // button fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.button_icon, "field 'iconImageButton' and method 'onIconButtonClicked'");
    target.iconImageButton = Utils.castView(view, R.id.button_icon, "field 'iconImageButton'", ImageButton.class);
    view2131296584 = view;
    // DebouncingOnClickListener drops a click arriving right after another, so a double tap fires
    // the handler once; the icon and persistent handlers receive the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_persistent, "field 'persistentImageButton' and method 'onPersistentButtonClicked'");
    target.persistentImageButton = Utils.castView(view, R.id.button_persistent, "field 'persistentImageButton'", ImageButton.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersistentButtonClicked(p0);
      }
    });
    target.textTextView = Utils.findRequiredViewAsType(source, R.id.textview_text, "field 'textTextView'", TextView.class);
    target.quantityStepper = Utils.findRequiredViewAsType(source, R.id.stepper_quantity, "field 'quantityStepper'", SteppableNumberFieldView.class);
    // Unlike the icon and persistent buttons, the favorites and delete handlers take no view; they
    // find their row through the row's index tag instead.
    view = Utils.findRequiredView(source, R.id.button_add_to_favorites, "field 'addToFavoritesButton' and method 'onAddToFavoritesButtonClick'");
    target.addToFavoritesButton = Utils.castView(view, R.id.button_add_to_favorites, "field 'addToFavoritesButton'", ImageButton.class);
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToFavoritesButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete, "field 'deleteButton' and method 'onViewClick'");
    target.deleteButton = Utils.castView(view, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotesTwoFragment.NotesTwoEntryViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageButton = null;
    target.persistentImageButton = null;
    target.textTextView = null;
    target.quantityStepper = null;
    target.addToFavoritesButton = null;
    target.deleteButton = null;

    // Clearing the listeners drops the anonymous classes' hold on target, which they captured at
    // construction.
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
  }
}
