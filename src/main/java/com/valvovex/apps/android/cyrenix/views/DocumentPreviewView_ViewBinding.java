/*
 * Connects DocumentPreviewView's annotated fields to their child views through ButterKnife. The
 * constructor looks up each required id in the source view, checks its type and assigns it to the
 * target. unbind nulls the same fields. A second unbind throws, because the target reference is
 * cleared on the first call.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.SignaturePadExt;

public class DocumentPreviewView_ViewBinding implements Unbinder {
  private DocumentPreviewView target;

  @UiThread
  public DocumentPreviewView_ViewBinding(DocumentPreviewView target) {
    // Binds against the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public DocumentPreviewView_ViewBinding(DocumentPreviewView target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.freedrawOverlayPad = Utils.findRequiredViewAsType(source, R.id.freedraw_overlay, "field 'freedrawOverlayPad'", SignaturePadExt.class);
    // Only this field is looked up without a type check, since its declared type is plain View.
    target.freedrawActionPanelView = Utils.findRequiredView(source, R.id.layout_freedraw_action_panel, "field 'freedrawActionPanelView'");
    target.freedrawClearButton = Utils.findRequiredViewAsType(source, R.id.button_freedraw_clear, "field 'freedrawClearButton'", ImageButton.class);
    target.freedrawUndoButton = Utils.findRequiredViewAsType(source, R.id.button_freedraw_undo, "field 'freedrawUndoButton'", ImageButton.class);
    target.freedrawCancelButton = Utils.findRequiredViewAsType(source, R.id.button_freedraw_cancel, "field 'freedrawCancelButton'", ImageButton.class);
    target.freedrawAcceptButton = Utils.findRequiredViewAsType(source, R.id.button_freedraw_accept, "field 'freedrawAcceptButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentPreviewView target = this.target;
    // The null target marks an earlier unbind, so repeated calls fail loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.freedrawOverlayPad = null;
    target.freedrawActionPanelView = null;
    target.freedrawClearButton = null;
    target.freedrawUndoButton = null;
    target.freedrawCancelButton = null;
    target.freedrawAcceptButton = null;
  }
}
