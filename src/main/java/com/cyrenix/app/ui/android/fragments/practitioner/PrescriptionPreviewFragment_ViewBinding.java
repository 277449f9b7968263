/*
 * Connects a PrescriptionPreviewFragment to the views of its layout using Butter Knife. The
 * constructor looks up each view by resource id inside the given source view and stores typed
 * references in the fragment's fields. It also attaches debounced click listeners that call the
 * fragment's handler methods. Every view that gets a listener is kept in one of this class's own
 * view fields. That lets unbind later clear the fragment's view fields, drop the fragment
 * reference and detach each listener. unbind must follow construction and may run only once per
 * binding.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.HelpOverlayView;
import com.valvovex.apps.android.cyrenix.common.views.SignaturePadExt;

/**
 * One instance serves one fragment and one view hierarchy; the target reference is the only state
 * that says it is still bound.
 */
public class PrescriptionPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value means the bindings were
   * already cleared.
   */
  private PrescriptionPreviewFragment target;

  /**
   * Each of these eighteen fields holds a view that received a click listener, kept only so unbind
   * can remove that listener again.
   */
  private View view7f0901c5;

  private View view7f0901d4;

  private View view7f0901c6;

  private View view7f090138;

  private View view7f09014c;

  private View view7f0901e1;

  private View view7f0901de;

  private View view7f090139;

  private View view7f090194;

  private View view7f0901b4;

  private View view7f0901b7;

  private View view7f0901b2;

  private View view7f090145;

  private View view7f090a00;

  private View view7f09013b;

  private View view7f09013c;

  private View view7f09013a;

  private View view7f0901a1;

  public PrescriptionPreviewFragment_ViewBinding(final PrescriptionPreviewFragment target,
      View source) {
    this.target = target;

    // Reused scratch variable: each listener-bearing view is looked up once, then cast into the
    // fragment field, stored for unbind and given its listener.
    View view;
    // findRequiredView and its typed variant throw IllegalStateException, quoting the description
    // string, when the id is absent from source. A layout that drops any of these ids therefore
    // fails at bind time instead of leaving a null field.
    target.topView = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'topView'", ViewGroup.class);
    target.loadingOverlay = Utils.findRequiredView(source, R.id.layout_loading_overlay, "field 'loadingOverlay'");
    target.helpOverlayView = Utils.findRequiredViewAsType(source, R.id.layout_help_overlay, "field 'helpOverlayView'", HelpOverlayView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.sideActionPanelView = Utils.findRequiredView(source, R.id.layout_side_action_panel, "field 'sideActionPanelView'");
    target.sideActionPanelButtonsView = Utils.findRequiredView(source, R.id.layout_side_action_panel_buttons, "field 'sideActionPanelButtonsView'");
    view = Utils.findRequiredView(source, R.id.button_sidebar_collapser, "field 'sidebarCollapserImageButton' and method 'onSidebarCollapserClicked'");
    // castView throws IllegalStateException if the found view is not an ImageButton. The untyped
    // view is what the listener and unbind use.
    target.sidebarCollapserImageButton = Utils.castView(view, R.id.button_sidebar_collapser, "field 'sidebarCollapserImageButton'", ImageButton.class);
    view7f0901c5 = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the re-enable posted by the handled click has run, so a fast double tap calls the handler
    // once. The anonymous class captures target, so the view holds the fragment until this
    // listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSidebarCollapserClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_template, "field 'switchTemplateButton' and method 'onSwitchTemplateButtonClicked'");
    target.switchTemplateButton = Utils.castView(view, R.id.button_template, "field 'switchTemplateButton'", ImageButton.class);
    view7f0901d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchTemplateButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign, "field 'updateSignatureButton' and method 'onUpdateSignatureButtonClicked'");
    target.updateSignatureButton = Utils.castView(view, R.id.button_sign, "field 'updateSignatureButton'", ImageButton.class);
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateSignatureButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_freedraw, "field 'freeDrawButton' and method 'onFreeDrawButtonClicked'");
    target.freeDrawButton = Utils.castView(view, R.id.button_freedraw, "field 'freeDrawButton'", ImageButton.class);
    view7f090138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreeDrawButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_language, "field 'changeLanguageButton' and method 'onChangeLanguageButtonClicked'");
    target.changeLanguageButton = Utils.castView(view, R.id.button_language, "field 'changeLanguageButton'", ImageButton.class);
    view7f09014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLanguageButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_toggle_shorthand, "field 'toggleShorthandButton' and method 'onToggleShorthandButtonClicked'");
    // Unlike the image buttons above, the shorthand and brand toggles are cast to Button, so their
    // layout views must be a Button or a subclass.
    target.toggleShorthandButton = Utils.castView(view, R.id.button_toggle_shorthand, "field 'toggleShorthandButton'", Button.class);
    view7f0901e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleShorthandButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_toggle_allow_brands, "field 'allowBrandsButton' and method 'onToggleAllowBrandsButtonClicked'");
    target.allowBrandsButton = Utils.castView(view, R.id.button_toggle_allow_brands, "field 'allowBrandsButton'", Button.class);
    view7f0901de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleAllowBrandsButtonClicked();
      }
    });
    // The free-draw pad and its action panel get fragment fields but no listeners. They therefore
    // have no view field here, and unbind only clears them on the fragment.
    target.freedrawOverlayPad = Utils.findRequiredViewAsType(source, R.id.freedraw_overlay, "field 'freedrawOverlayPad'", SignaturePadExt.class);
    target.freedrawActionPanelView = Utils.findRequiredView(source, R.id.layout_freedraw_action_panel, "field 'freedrawActionPanelView'");
    view = Utils.findRequiredView(source, R.id.button_freedraw_accept, "field 'freedrawAcceptButton' and method 'onFreedrawAcceptButtonClicked'");
    target.freedrawAcceptButton = Utils.castView(view, R.id.button_freedraw_accept, "field 'freedrawAcceptButton'", ImageButton.class);
    view7f090139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreedrawAcceptButtonClicked();
      }
    });
    target.actionPanelView = Utils.findRequiredView(source, R.id.layout_bottom_action_panel, "field 'actionPanelView'");
    view = Utils.findRequiredView(source, R.id.button_print, "field 'printButton' and method 'onPrintButtonClicked'");
    target.printButton = Utils.castView(view, R.id.button_print, "field 'printButton'", ImageButton.class);
    view7f090194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrintButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_to_pharmacy, "field 'sendToPharmacyButton' and method 'onSendToPharmacyButtonClicked'");
    target.sendToPharmacyButton = Utils.castView(view, R.id.button_send_to_pharmacy, "field 'sendToPharmacyButton'", ImageButton.class);
    view7f0901b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendToPharmacyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "field 'shareButton' and method 'onShareButtonClicked'");
    target.shareButton = Utils.castView(view, R.id.button_share, "field 'shareButton'", ImageButton.class);
    view7f0901b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "field 'sendButton' and method 'onSendButtonClicked'");
    target.sendButton = Utils.castView(view, R.id.button_send, "field 'sendButton'", ImageButton.class);
    view7f0901b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClicked();
      }
    });
    // The checkbox is bound without a listener, so unbind nulls its fragment field but has no
    // listener to remove.
    target.endVisitAfterSendOrPrintCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_end_visit_after_send_print, "field 'endVisitAfterSendOrPrintCheckBox'", CheckBox.class);
    // From here on, views are bound for a method only. The fragment has no field for them, and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.button_help, "method 'onHelpButtonClicked'");
    view7f090145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpButtonClicked();
      }
    });
    // A second view also routes to onSidebarCollapserClicked, so a tap on the spacing view acts
    // like a tap on the collapser button, with the same debouncing.
    view = Utils.findRequiredView(source, R.id.view_sidebar_collapser_spacing, "method 'onSidebarCollapserClicked'");
    view7f090a00 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSidebarCollapserClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_freedraw_clear, "method 'onFreedrawClearButtonClicked'");
    view7f09013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreedrawClearButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_freedraw_undo, "method 'onFreedrawUndoButtonClicked'");
    view7f09013c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreedrawUndoButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_freedraw_cancel, "method 'onFreedrawCancelButtonClicked'");
    view7f09013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreedrawCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_return, "method 'onReturnButtonClicked'");
    view7f0901a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so a second call sees null and throws
    // instead of clearing twice.
    PrescriptionPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty-two view fields so the fragment no longer keeps the old views reachable
    // after this binding ends.
    target.topView = null;
    target.loadingOverlay = null;
    target.helpOverlayView = null;
    target.pager = null;
    target.sideActionPanelView = null;
    target.sideActionPanelButtonsView = null;
    target.sidebarCollapserImageButton = null;
    target.switchTemplateButton = null;
    target.updateSignatureButton = null;
    target.freeDrawButton = null;
    target.changeLanguageButton = null;
    target.toggleShorthandButton = null;
    target.allowBrandsButton = null;
    target.freedrawOverlayPad = null;
    target.freedrawActionPanelView = null;
    target.freedrawAcceptButton = null;
    target.actionPanelView = null;
    target.printButton = null;
    target.sendToPharmacyButton = null;
    target.shareButton = null;
    target.sendButton = null;
    target.endVisitAfterSendOrPrintCheckBox = null;

    // Removing each of the eighteen listeners ends their hold on the fragment. The stored views
    // are needed here because method-only views, such as the help button, have no fragment field
    // to reach them by.
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f090138.setOnClickListener(null);
    view7f090138 = null;
    view7f09014c.setOnClickListener(null);
    view7f09014c = null;
    view7f0901e1.setOnClickListener(null);
    view7f0901e1 = null;
    view7f0901de.setOnClickListener(null);
    view7f0901de = null;
    view7f090139.setOnClickListener(null);
    view7f090139 = null;
    view7f090194.setOnClickListener(null);
    view7f090194 = null;
    view7f0901b4.setOnClickListener(null);
    view7f0901b4 = null;
    view7f0901b7.setOnClickListener(null);
    view7f0901b7 = null;
    view7f0901b2.setOnClickListener(null);
    view7f0901b2 = null;
    view7f090145.setOnClickListener(null);
    view7f090145 = null;
    view7f090a00.setOnClickListener(null);
    view7f090a00 = null;
    view7f09013b.setOnClickListener(null);
    view7f09013b = null;
    view7f09013c.setOnClickListener(null);
    view7f09013c = null;
    view7f09013a.setOnClickListener(null);
    view7f09013a = null;
    // The return button is the last listener cleared; after this, the binding holds neither views
    // nor the fragment.
    view7f0901a1.setOnClickListener(null);
    view7f0901a1 = null;
  }
}
