/*
 * Gives typed access to the views of the prescription preview fragment layout. These are a row of
 * image buttons, two text buttons, a drawing overlay, several action panels, a view pager and two
 * included layouts held as nested bindings. Both inflate overloads end in bind, which searches the
 * root for each required id in field order and gives up at the first absent one. When all are
 * found, the private constructor stores them in final fields; otherwise the resource name of the
 * missing id goes into a NullPointerException. The root must be a RelativeLayout, and it is
 * exposed both through getRoot and through the layoutTop field.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.SignaturePadExt;

/**
 * Instances come only from bind, because the constructor is private; the public fields are final
 * and so are never reassigned after construction.
 */
public final class FragmentPrescriptionPreviewBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind fills it and layoutTop from the same cast, so they are
   * one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findViewById also finds views whose visibility is GONE, so the five freedraw button lookups do
   * not depend on whether the freedraw panel is shown, but each id must exist in the layout.
   */
  @NonNull
  public final ImageButton buttonFreedraw;

  @NonNull
  public final ImageButton buttonFreedrawAccept;

  @NonNull
  public final ImageButton buttonFreedrawCancel;

  @NonNull
  public final ImageButton buttonFreedrawClear;

  @NonNull
  public final ImageButton buttonFreedrawUndo;

  @NonNull
  public final ImageButton buttonHelp;

  @NonNull
  public final ImageButton buttonLanguage;

  @NonNull
  public final ImageButton buttonPrint;

  @NonNull
  public final ImageButton buttonReturn;

  @NonNull
  public final ImageButton buttonSend;

  @NonNull
  public final ImageButton buttonSendToPharmacy;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final ImageButton buttonSidebarCollapser;

  @NonNull
  public final ImageButton buttonSign;

  @NonNull
  public final ImageButton buttonTemplate;

  /**
   * Typed as Button, unlike the ImageButton fields above, so the views under these two ids must be
   * Button instances for the assignment in bind to succeed.
   */
  @NonNull
  public final Button buttonToggleAllowBrands;

  @NonNull
  public final Button buttonToggleShorthand;

  /**
   * The included checkbox layout is exposed through its own binding class rather than as a View;
   * bind wraps it only after the included root is found.
   */
  @NonNull
  public final CheckboxPrescriptionViewEndVisitAfterSendPrintBinding checkboxEndVisitAfterSendPrint;

  /**
   * App-specific view type; bind casts the view under freedraw_overlay to SignaturePadExt, so any
   * other class there fails at that assignment.
   */
  @NonNull
  public final SignaturePadExt freedrawOverlay;

  @NonNull
  public final LinearLayout layoutBottomActionPanel;

  @NonNull
  public final LinearLayout layoutFreedrawActionPanel;

  @NonNull
  public final View layoutHelpOverlay;

  /**
   * Also a nested binding, built from the view found under layout_loading_overlay.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding layoutLoadingOverlay;

  @NonNull
  public final LinearLayout layoutSideActionPanel;

  @NonNull
  public final LinearLayout layoutSideActionPanelButtons;

  /**
   * Not a child view: bind sets this to the root itself cast to RelativeLayout, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout layoutTop;

  /**
   * AndroidX ViewPager, so the layout must declare that class or a subclass of it under the pager
   * id.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final View viewSidebarCollapserSpacing;

  /**
   * Only stores the resolved references in parameter order; it performs no checks and relies on
   * bind having found each view.
   */
  private FragmentPrescriptionPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonFreedraw, @NonNull ImageButton buttonFreedrawAccept,
      @NonNull ImageButton buttonFreedrawCancel, @NonNull ImageButton buttonFreedrawClear,
      @NonNull ImageButton buttonFreedrawUndo, @NonNull ImageButton buttonHelp,
      @NonNull ImageButton buttonLanguage, @NonNull ImageButton buttonPrint,
      @NonNull ImageButton buttonReturn, @NonNull ImageButton buttonSend,
      @NonNull ImageButton buttonSendToPharmacy, @NonNull ImageButton buttonShare,
      @NonNull ImageButton buttonSidebarCollapser, @NonNull ImageButton buttonSign,
      @NonNull ImageButton buttonTemplate, @NonNull Button buttonToggleAllowBrands,
      @NonNull Button buttonToggleShorthand,
      @NonNull CheckboxPrescriptionViewEndVisitAfterSendPrintBinding checkboxEndVisitAfterSendPrint,
      @NonNull SignaturePadExt freedrawOverlay, @NonNull LinearLayout layoutBottomActionPanel,
      @NonNull LinearLayout layoutFreedrawActionPanel, @NonNull View layoutHelpOverlay,
      @NonNull LayoutLoadingoverlayAltBinding layoutLoadingOverlay,
      @NonNull LinearLayout layoutSideActionPanel,
      @NonNull LinearLayout layoutSideActionPanelButtons, @NonNull RelativeLayout layoutTop,
      @NonNull ViewPager pager, @NonNull View viewSidebarCollapserSpacing) {
    this.rootView = rootView;
    this.buttonFreedraw = buttonFreedraw;
    this.buttonFreedrawAccept = buttonFreedrawAccept;
    this.buttonFreedrawCancel = buttonFreedrawCancel;
    this.buttonFreedrawClear = buttonFreedrawClear;
    this.buttonFreedrawUndo = buttonFreedrawUndo;
    this.buttonHelp = buttonHelp;
    this.buttonLanguage = buttonLanguage;
    this.buttonPrint = buttonPrint;
    this.buttonReturn = buttonReturn;
    this.buttonSend = buttonSend;
    this.buttonSendToPharmacy = buttonSendToPharmacy;
    this.buttonShare = buttonShare;
    this.buttonSidebarCollapser = buttonSidebarCollapser;
    this.buttonSign = buttonSign;
    this.buttonTemplate = buttonTemplate;
    this.buttonToggleAllowBrands = buttonToggleAllowBrands;
    this.buttonToggleShorthand = buttonToggleShorthand;
    this.checkboxEndVisitAfterSendPrint = checkboxEndVisitAfterSendPrint;
    this.freedrawOverlay = freedrawOverlay;
    this.layoutBottomActionPanel = layoutBottomActionPanel;
    this.layoutFreedrawActionPanel = layoutFreedrawActionPanel;
    this.layoutHelpOverlay = layoutHelpOverlay;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.layoutSideActionPanel = layoutSideActionPanel;
    this.layoutSideActionPanelButtons = layoutSideActionPanelButtons;
    this.layoutTop = layoutTop;
    this.pager = pager;
    this.viewSidebarCollapserSpacing = viewSidebarCollapserSpacing;
  }

  /**
   * Satisfies ViewBinding by returning the RelativeLayout root given to the constructor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment by delegating to the three-argument overload.
   */
  @NonNull
  public static FragmentPrescriptionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView is called on
   * it.
   */
  @NonNull
  public static FragmentPrescriptionPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself, which is what
    // bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_prescription_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any attach, so a layout that is missing an id is already inside parent when
    // bind throws.
    return bind(root);
  }

  /**
   * rootView must be the inflated root of fragment_prescription_preview, and each id is searched
   * among it and its descendants.
   */
  @NonNull
  public static FragmentPrescriptionPreviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the exception can name it.
    int id;
    // Each step sets id before its lookup, so on a break id names the absent view. If button_print
    // and pager are both missing, button_print is reported because it is checked first.
    missingId: {
      id = R.id.button_freedraw;
      ImageButton buttonFreedraw = rootView.findViewById(id);
      if (buttonFreedraw == null) {
        break missingId;
      }

      id = R.id.button_freedraw_accept;
      ImageButton buttonFreedrawAccept = rootView.findViewById(id);
      if (buttonFreedrawAccept == null) {
        break missingId;
      }

      id = R.id.button_freedraw_cancel;
      ImageButton buttonFreedrawCancel = rootView.findViewById(id);
      if (buttonFreedrawCancel == null) {
        break missingId;
      }

      id = R.id.button_freedraw_clear;
      ImageButton buttonFreedrawClear = rootView.findViewById(id);
      if (buttonFreedrawClear == null) {
        break missingId;
      }

      id = R.id.button_freedraw_undo;
      ImageButton buttonFreedrawUndo = rootView.findViewById(id);
      if (buttonFreedrawUndo == null) {
        break missingId;
      }

      id = R.id.button_help;
      ImageButton buttonHelp = rootView.findViewById(id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.button_language;
      ImageButton buttonLanguage = rootView.findViewById(id);
      if (buttonLanguage == null) {
        break missingId;
      }

      id = R.id.button_print;
      ImageButton buttonPrint = rootView.findViewById(id);
      if (buttonPrint == null) {
        break missingId;
      }

      id = R.id.button_return;
      ImageButton buttonReturn = rootView.findViewById(id);
      if (buttonReturn == null) {
        break missingId;
      }

      id = R.id.button_send;
      ImageButton buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.button_send_to_pharmacy;
      ImageButton buttonSendToPharmacy = rootView.findViewById(id);
      if (buttonSendToPharmacy == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_sidebar_collapser;
      ImageButton buttonSidebarCollapser = rootView.findViewById(id);
      if (buttonSidebarCollapser == null) {
        break missingId;
      }

      id = R.id.button_sign;
      ImageButton buttonSign = rootView.findViewById(id);
      if (buttonSign == null) {
        break missingId;
      }

      id = R.id.button_template;
      ImageButton buttonTemplate = rootView.findViewById(id);
      if (buttonTemplate == null) {
        break missingId;
      }

      id = R.id.button_toggle_allow_brands;
      Button buttonToggleAllowBrands = rootView.findViewById(id);
      if (buttonToggleAllowBrands == null) {
        break missingId;
      }

      id = R.id.button_toggle_shorthand;
      Button buttonToggleShorthand = rootView.findViewById(id);
      if (buttonToggleShorthand == null) {
        break missingId;
      }

      id = R.id.checkbox_end_visit_after_send_print;
      View checkboxEndVisitAfterSendPrint = rootView.findViewById(id);
      if (checkboxEndVisitAfterSendPrint == null) {
        break missingId;
      }
      // The included checkbox layout is wrapped only once its root view is known to be non-null.
      CheckboxPrescriptionViewEndVisitAfterSendPrintBinding binding_checkboxEndVisitAfterSendPrint = CheckboxPrescriptionViewEndVisitAfterSendPrintBinding.bind(checkboxEndVisitAfterSendPrint);

      id = R.id.freedraw_overlay;
      SignaturePadExt freedrawOverlay = rootView.findViewById(id);
      if (freedrawOverlay == null) {
        break missingId;
      }

      id = R.id.layout_bottom_action_panel;
      LinearLayout layoutBottomActionPanel = rootView.findViewById(id);
      if (layoutBottomActionPanel == null) {
        break missingId;
      }

      id = R.id.layout_freedraw_action_panel;
      LinearLayout layoutFreedrawActionPanel = rootView.findViewById(id);
      if (layoutFreedrawActionPanel == null) {
        break missingId;
      }

      id = R.id.layout_help_overlay;
      View layoutHelpOverlay = rootView.findViewById(id);
      if (layoutHelpOverlay == null) {
        break missingId;
      }

      id = R.id.layout_loading_overlay;
      View layoutLoadingOverlay = rootView.findViewById(id);
      if (layoutLoadingOverlay == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding binding_layoutLoadingOverlay = LayoutLoadingoverlayAltBinding.bind(layoutLoadingOverlay);

      id = R.id.layout_side_action_panel;
      LinearLayout layoutSideActionPanel = rootView.findViewById(id);
      if (layoutSideActionPanel == null) {
        break missingId;
      }

      id = R.id.layout_side_action_panel_buttons;
      LinearLayout layoutSideActionPanelButtons = rootView.findViewById(id);
      if (layoutSideActionPanelButtons == null) {
        break missingId;
      }

      // The root is cast directly with no lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here, and only after all the earlier lookups have passed.
      RelativeLayout layoutTop = (RelativeLayout) rootView;

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.view_sidebar_collapser_spacing;
      View viewSidebarCollapserSpacing = rootView.findViewById(id);
      if (viewSidebarCollapserSpacing == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again for the private rootView
      // field, which is the same object as layoutTop.
      return new FragmentPrescriptionPreviewBinding((RelativeLayout) rootView, buttonFreedraw,
          buttonFreedrawAccept, buttonFreedrawCancel, buttonFreedrawClear, buttonFreedrawUndo,
          buttonHelp, buttonLanguage, buttonPrint, buttonReturn, buttonSend, buttonSendToPharmacy,
          buttonShare, buttonSidebarCollapser, buttonSign, buttonTemplate, buttonToggleAllowBrands,
          buttonToggleShorthand, binding_checkboxEndVisitAfterSendPrint, freedrawOverlay,
          layoutBottomActionPanel, layoutFreedrawActionPanel, layoutHelpOverlay,
          binding_layoutLoadingOverlay, layoutSideActionPanel, layoutSideActionPanelButtons,
          layoutTop, pager, viewSidebarCollapserSpacing);
    }
    // id is left at the value of the failing lookup, and getResourceName expands it to a full
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout that lacks any listed id fails at bind time instead
    // of producing a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
