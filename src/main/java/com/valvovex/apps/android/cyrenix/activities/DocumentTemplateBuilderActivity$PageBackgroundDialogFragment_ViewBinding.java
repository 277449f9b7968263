/*
 * Binds the page background dialog. The open and delete image buttons are required, typed fields,
 * and each gets a debounced click listener that calls a fragment method. The image view, the
 * no-image message and the margins checkbox are bound without listeners. Only the two buttons are
 * kept as views, because unbind has to detach their click listeners.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentTemplateBuilderActivity$PageBackgroundDialogFragment_ViewBinding implements Unbinder {
  private DocumentTemplateBuilderActivity.PageBackgroundDialogFragment target;

  private View openBackgroundImageButtonView;

  private View deleteBackgroundImageButtonView;

  public DocumentTemplateBuilderActivity$PageBackgroundDialogFragment_ViewBinding(
      final DocumentTemplateBuilderActivity.PageBackgroundDialogFragment target, View source) {
    this.target = target;

    View view;
    // The view is both cast into the fragment field and kept here as a plain View, so unbind can
    // clear the listener without going through the fragment.
    view = Utils.findRequiredView(source, R.id.button_backgroundimage_open, "field 'openBackgroundImageButton' and method 'onOpenBackgroundImageButtonClicked'");
    target.openBackgroundImageButton = Utils.castView(view, R.id.button_backgroundimage_open, "field 'openBackgroundImageButton'", ImageButton.class);
    openBackgroundImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenBackgroundImageButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_backgroundimage_delete, "field 'deleteBackgroundImageButton' and method 'onDeleteBackgroundImageButtonClicked'");
    target.deleteBackgroundImageButton = Utils.castView(view, R.id.button_backgroundimage_delete, "field 'deleteBackgroundImageButton'", ImageButton.class);
    deleteBackgroundImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteBackgroundImageButtonClicked();
      }
    });
    // These three are bound by type only, so a missing id or a different widget class fails at
    // bind time.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.imageview_backgroundimage, "field 'backgroundImageView'", ImageView.class);
    target.noImageTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_image, "field 'noImageTextView'", TextView.class);
    target.showWithinMarginsCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_showwithinmargins, "field 'showWithinMarginsCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DocumentTemplateBuilderActivity.PageBackgroundDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openBackgroundImageButton = null;
    target.deleteBackgroundImageButton = null;
    target.backgroundImageView = null;
    target.noImageTextView = null;
    target.showWithinMarginsCheckBox = null;

    // There is no parent binding, so this cleanup completes the unbind.
    openBackgroundImageButtonView.setOnClickListener(null);
    openBackgroundImageButtonView = null;
    deleteBackgroundImageButtonView.setOnClickListener(null);
    deleteBackgroundImageButtonView = null;
  }
}
