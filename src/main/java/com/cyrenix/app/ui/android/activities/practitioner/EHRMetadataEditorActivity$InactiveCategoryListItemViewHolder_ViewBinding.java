/*
 * Binds an inactive-category list row to an InactiveCategoryListItemViewHolder, filling its icon
 * and label fields and sending debounced add-button clicks to onAddButtonClicked. The add button
 * itself is not stored on the holder, only here, so unbind can remove its listener after clearing
 * the holder's two fields.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class EHRMetadataEditorActivity$InactiveCategoryListItemViewHolder_ViewBinding implements Unbinder {
  private EHRMetadataEditorActivity.InactiveCategoryListItemViewHolder target;

  private View view7f0900ad;

  public EHRMetadataEditorActivity$InactiveCategoryListItemViewHolder_ViewBinding(final EHRMetadataEditorActivity.InactiveCategoryListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field 'iconImageView'", ImageView.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.textview_label, "field 'labelTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_add, "method 'onAddButtonClicked'");
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EHRMetadataEditorActivity.InactiveCategoryListItemViewHolder target = this.target;
    // A null target means this binding was already released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.labelTextView = null;

    // Detaching is required because the listener still captures the holder even after the fields
    // are cleared.
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
