/*
 * Connects NotesFragment's layout to its fields and click handlers. The constructor looks up the
 * pad button, the optional spacer and the Done and Cancel buttons in source, stores them and
 * attaches Butter Knife debouncing click listeners that call the fragment's methods. unbind undoes
 * all of this once.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class NotesFragment_ViewBinding implements Unbinder {
  private NotesFragment target;

  /**
   * Kept only so unbind can detach the listeners it installed.
   */
  private View view2131296619;

  private View view2131296514;

  private View view2131296467;

  public NotesFragment_ViewBinding(final NotesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the pad, Done and Cancel buttons must exist
    // in every layout used.
    view = Utils.findRequiredView(source, R.id.button_open_prescription_pad, "field 'allowSwitchToPrescriptionPadButton' and method 'onOpenPrescriptionPadClick'");
    target.allowSwitchToPrescriptionPadButton = Utils.castView(view, R.id.button_open_prescription_pad, "field 'allowSwitchToPrescriptionPadButton'", ImageButton.class);
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPrescriptionPadClick();
      }
    });
    // The spacer is optional: when the layout lacks it, the field is set to null, which
    // NotesFragment checks for.
    target.betweenOpenPadAndCancelButtonsSpace = Utils.findOptionalViewAsType(source, R.id.space_between_open_pad_and_cancel, "field 'betweenOpenPadAndCancelButtonsSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.button_done, "method 'onDoneButtonClick'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelButtonClick'");
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotesFragment target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allowSwitchToPrescriptionPadButton = null;
    target.betweenOpenPadAndCancelButtonsSpace = null;

    // Removing the listeners drops their references to the fragment.
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
  }
}
