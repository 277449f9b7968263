/*
 * Binds the activity_document_preview layout, whose root is a DrawerLayout, to typed fields for
 * thirteen image buttons, two plain buttons, three linear-layout panels, a spacing view and three
 * included layouts. The inflate overloads produce the tree and call bind. bind resolves each id in
 * a fixed order and reports the first one absent; only when all are present does the private
 * constructor run, so no public field is null on a returned instance. The included document
 * preview, loading overlay and navigation drawer are exposed as nested bindings rather than raw
 * views.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ActivityDocumentPreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to drawerLayout, since both come from casting the root
   * passed to bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton buttonAttachFile;

  @NonNull
  public final ImageButton buttonEditTemplateParameters;

  @NonNull
  public final ImageButton buttonFreedraw;

  @NonNull
  public final ImageButton buttonLanguage;

  @NonNull
  public final ImageButton buttonPrint;

  @NonNull
  public final ImageButton buttonReturn;

  @NonNull
  public final ImageButton buttonSave;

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
   * Declared as Button rather than ImageButton, so findViewById casts the found view to Button.
   * The view under this id must be a Button or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final Button buttonToggleAllowBrands;

  @NonNull
  public final Button buttonToggleShorthand;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout layoutBottomActionPanel;

  /**
   * Nested binding built from the view under R.id.layout_document_preview; the included layout's
   * content is reached through it.
   */
  @NonNull
  public final LayoutDocumentPreviewBinding layoutDocumentPreview;

  /**
   * Uses the same binding type as the loading overlay in ActivityAppointmentsBinding, found here
   * under a different id, R.id.layout_loading_overlay.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding layoutLoadingOverlay;

  @NonNull
  public final LinearLayout layoutSideActionPanel;

  @NonNull
  public final LinearLayout layoutSideActionPanelButtons;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  /**
   * Typed as plain View, so any view class under this id passes the lookup.
   */
  @NonNull
  public final View viewSidebarCollapserSpacing;

  /**
   * Reached only from bind, after every argument has passed its null check. Many neighbouring
   * parameters share a type, so swapping two ImageButtons in the call would still compile but fill
   * the wrong fields.
   */
  private ActivityDocumentPreviewBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageButton buttonAttachFile, @NonNull ImageButton buttonEditTemplateParameters,
      @NonNull ImageButton buttonFreedraw, @NonNull ImageButton buttonLanguage,
      @NonNull ImageButton buttonPrint, @NonNull ImageButton buttonReturn,
      @NonNull ImageButton buttonSave, @NonNull ImageButton buttonSend,
      @NonNull ImageButton buttonSendToPharmacy, @NonNull ImageButton buttonShare,
      @NonNull ImageButton buttonSidebarCollapser, @NonNull ImageButton buttonSign,
      @NonNull ImageButton buttonTemplate, @NonNull Button buttonToggleAllowBrands,
      @NonNull Button buttonToggleShorthand, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout layoutBottomActionPanel,
      @NonNull LayoutDocumentPreviewBinding layoutDocumentPreview,
      @NonNull LayoutLoadingoverlayAltBinding layoutLoadingOverlay,
      @NonNull LinearLayout layoutSideActionPanel,
      @NonNull LinearLayout layoutSideActionPanelButtons,
      @NonNull LayoutNavdrawerBinding navigationDrawer, @NonNull View viewSidebarCollapserSpacing) {
    this.rootView = rootView;
    this.buttonAttachFile = buttonAttachFile;
    this.buttonEditTemplateParameters = buttonEditTemplateParameters;
    this.buttonFreedraw = buttonFreedraw;
    this.buttonLanguage = buttonLanguage;
    this.buttonPrint = buttonPrint;
    this.buttonReturn = buttonReturn;
    this.buttonSave = buttonSave;
    this.buttonSend = buttonSend;
    this.buttonSendToPharmacy = buttonSendToPharmacy;
    this.buttonShare = buttonShare;
    this.buttonSidebarCollapser = buttonSidebarCollapser;
    this.buttonSign = buttonSign;
    this.buttonTemplate = buttonTemplate;
    this.buttonToggleAllowBrands = buttonToggleAllowBrands;
    this.buttonToggleShorthand = buttonToggleShorthand;
    this.drawerLayout = drawerLayout;
    this.layoutBottomActionPanel = layoutBottomActionPanel;
    this.layoutDocumentPreview = layoutDocumentPreview;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.layoutSideActionPanel = layoutSideActionPanel;
    this.layoutSideActionPanelButtons = layoutSideActionPanelButtons;
    this.navigationDrawer = navigationDrawer;
    this.viewSidebarCollapserSpacing = viewSidebarCollapserSpacing;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching; the addView below does it, so attaching with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.activity_document_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    // Any break skips the constructor and lands on the error path, with id still holding the
    // failing lookup.
    missingId: {
      // The ids are checked in a fixed order. If button_print and button_save were both missing,
      // id holds R.id.button_print at the break and the message names that one.
      id = R.id.button_attach_file;
      ImageButton buttonAttachFile = rootView.findViewById(id);
      if (buttonAttachFile == null) {
        break missingId;
      }

      id = R.id.button_edit_template_parameters;
      ImageButton buttonEditTemplateParameters = rootView.findViewById(id);
      if (buttonEditTemplateParameters == null) {
        break missingId;
      }

      id = R.id.button_freedraw;
      ImageButton buttonFreedraw = rootView.findViewById(id);
      if (buttonFreedraw == null) {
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

      id = R.id.button_save;
      ImageButton buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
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

      // The root is cast in place, not looked up. A root that is not a DrawerLayout passes the
      // fifteen button lookups first and only then fails here with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.layout_bottom_action_panel;
      LinearLayout layoutBottomActionPanel = rootView.findViewById(id);
      if (layoutBottomActionPanel == null) {
        break missingId;
      }

      id = R.id.layout_document_preview;
      View layoutDocumentPreview = rootView.findViewById(id);
      if (layoutDocumentPreview == null) {
        break missingId;
      }
      // The nested binding is made at once, before the remaining ids are checked, and is discarded
      // if a later lookup fails.
      LayoutDocumentPreviewBinding binding_layoutDocumentPreview = LayoutDocumentPreviewBinding.bind(layoutDocumentPreview);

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

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      id = R.id.view_sidebar_collapser_spacing;
      View viewSidebarCollapserSpacing = rootView.findViewById(id);
      if (viewSidebarCollapserSpacing == null) {
        break missingId;
      }

      // The order here must follow the constructor's parameter list exactly. The thirteen
      // ImageButtons are interchangeable by type, so a mismatch would not be caught by the
      // compiler.
      return new ActivityDocumentPreviewBinding((DrawerLayout) rootView, buttonAttachFile,
          buttonEditTemplateParameters, buttonFreedraw, buttonLanguage, buttonPrint, buttonReturn,
          buttonSave, buttonSend, buttonSendToPharmacy, buttonShare, buttonSidebarCollapser,
          buttonSign, buttonTemplate, buttonToggleAllowBrands, buttonToggleShorthand, drawerLayout,
          layoutBottomActionPanel, binding_layoutDocumentPreview, binding_layoutLoadingOverlay,
          layoutSideActionPanel, layoutSideActionPanelButtons, binding_navigationDrawer,
          viewSidebarCollapserSpacing);
    }
    // getResourceName converts the saved int id into its type/entry name, so a missing
    // button_share gives a message ending in id/button_share. The NullPointerException carries
    // that text to whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
