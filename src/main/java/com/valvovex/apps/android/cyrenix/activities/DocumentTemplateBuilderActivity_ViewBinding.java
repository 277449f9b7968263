/*
 * Wires the activity's views, listeners and resource values into its fields when the activity is
 * bound, and detaches the views and listeners again on unbind. The constructor looks up each view
 * id under a source view and assigns the result to a field on the target. For views that trigger
 * actions, it also keeps a private reference and attaches a listener that forwards to a
 * no-argument handler on the target, or a two-argument handler for the spinner. It then reads
 * colors, pixel dimensions, strings, a string array and an integer from the source view's
 * resources. Call unbind once at most: it nulls the view fields and removes every listener that
 * was attached, but leaves the resource-derived fields set.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentTemplateBuilderActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set once in the constructor and nulled by unbind, and that
   * null is how unbind detects a second call.
   */
  private DocumentTemplateBuilderActivity target;

  /**
   * Each field ending in ClickView keeps the exact view a listener was attached to, so unbind can
   * detach it. These are held here rather than read back from the target because unbind nulls the
   * target's fields first, and some of these views have no target field at all.
   */
  private View settingsButtonClickView;

  private View dockTopButtonClickView;

  private View dockBottomButtonClickView;

  /**
   * Stored as a plain View but always the spinner. unbind casts it back to AdapterView, because
   * the spinner has an item-selected listener rather than a click listener.
   */
  private View fieldSpinnerItemView;

  private View editFieldButtonClickView;

  private View deleteFieldButtonClickView;

  /**
   * The color swatch is bound as a plain View rather than a button, so the layout can use any view
   * type for that id.
   */
  private View colorSwatchClickView;

  private View textSizeReduceButtonClickView;

  private View textSizeEnlargeButtonClickView;

  private View textStyleBoldButtonClickView;

  private View textStyleItalicButtonClickView;

  private View textStyleUnderlinedButtonClickView;

  private View textAlignLeftButtonClickView;

  private View textAlignCenterButtonClickView;

  private View textAlignRightButtonClickView;

  private View nudgeFieldLeftButtonClickView;

  private View nudgeFieldRightButtonClickView;

  private View nudgeFieldUpButtonClickView;

  private View nudgeFieldDownButtonClickView;

  private View compressFieldHorizButtonClickView;

  private View compressFieldVertButtonClickView;

  private View expandFieldHorizButtonClickView;

  private View expandFieldVertButtonClickView;

  private View pagePreviousButtonClickView;

  private View pageNextButtonClickView;

  private View pageAddButtonClickView;

  private View pageDeleteButtonClickView;

  /**
   * The macros, template-parameters and page-background views are tracked only by this field and
   * the two below. The target gets no field for them, so these references are the only way unbind
   * can reach their listeners.
   */
  private View macrosButtonClickView;

  private View templateParametersButtonClickView;

  private View pageBackgroundButtonClickView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window
   * hierarchy. The activity's content must already be in place when this runs, otherwise the first
   * required lookup throws.
   */
  public DocumentTemplateBuilderActivity_ViewBinding(DocumentTemplateBuilderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is looked up, and its context also supplies the
   * resources read at the end. A required view that is missing or of the wrong class stops
   * construction with an exception, leaving later fields unassigned.
   */
  public DocumentTemplateBuilderActivity_ViewBinding(DocumentTemplateBuilderActivity target,
      View source) {
    // The listeners below capture the constructor parameter target rather than this field. They
    // therefore keep reaching the activity until unbind detaches them, even after this field has
    // been cleared.
    this.target = target;

    // A scratch variable reused for every view that needs both a field assignment and a listener,
    // so each id is looked up only once.
    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not an instance of the
    // given class. The quoted description names the field in that failure message, which tells a
    // maintainer which field broke.
    target.headerMenuButton = Utils.findRequiredViewAsType(source, R.id.button_headermenu, "field 'headerMenuButton'", ImageButton.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'topView'", ViewGroup.class);
    // topBar is bound without a type check, so any view class at that id is accepted.
    target.topBar = Utils.findRequiredView(source, R.id.topbar, "field 'topBar'");
    target.templateLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_template_container, "field 'templateLayoutContainer'", ViewGroup.class);
    target.templateContainer = Utils.findRequiredViewAsType(source, R.id.layout_template, "field 'templateContainer'", ViewGroup.class);
    target.templateObjectContainer = Utils.findRequiredViewAsType(source, R.id.layout_object_container, "field 'templateObjectContainer'", ViewGroup.class);
    target.templateBackgroundView = Utils.findRequiredViewAsType(source, R.id.imageview_template_background, "field 'templateBackgroundView'", ImageView.class);
    target.pageBackgroundView = Utils.findRequiredViewAsType(source, R.id.imageview_page_background, "field 'pageBackgroundView'", ImageView.class);
    // The view at this id must be an instance of the activity's nested TemplateContainerChrome
    // class, or binding fails here.
    target.templateContainerChrome = Utils.findRequiredViewAsType(source, R.id.view_template_chrome, "field 'templateContainerChrome'", DocumentTemplateBuilderActivity.TemplateContainerChrome.class);
    target.loadingOverlayView = Utils.findRequiredView(source, R.id.layout_loading_overlay, "field 'loadingOverlayView'");
    target.templateNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_templatename, "field 'templateNameTextView'", TextView.class);
    target.templateModifiedTextView = Utils.findRequiredViewAsType(source, R.id.textview_template_modified, "field 'templateModifiedTextView'", TextView.class);
    target.actionPanelView = Utils.findRequiredView(source, R.id.layout_action_panel, "field 'actionPanelView'");
    // The clone, new, open, save, delete and exit buttons get fields but no listener in this
    // binding.
    target.actionPanelCloneButton = Utils.findRequiredViewAsType(source, R.id.button_clone, "field 'actionPanelCloneButton'", ImageButton.class);
    target.actionPanelNewButton = Utils.findRequiredViewAsType(source, R.id.button_new, "field 'actionPanelNewButton'", ImageButton.class);
    target.actionPanelOpenButton = Utils.findRequiredViewAsType(source, R.id.button_open, "field 'actionPanelOpenButton'", ImageButton.class);
    target.actionPanelSaveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'actionPanelSaveButton'", ImageButton.class);
    // Looked up once with findRequiredView and then cast, so the same instance serves both the
    // field and the listener. The description names both the field and the handler, so a missing
    // view is reported against both.
    view = Utils.findRequiredView(source, R.id.button_settings, "field 'actionPanelSettingsButton' and method 'onActionPanelSettingsButtonClicked'");
    target.actionPanelSettingsButton = Utils.castView(view, R.id.button_settings, "field 'actionPanelSettingsButton'", ImageButton.class);
    settingsButtonClickView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. A fast
    // double tap therefore does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view passed to doClick is ignored, because the handler takes no arguments.
        target.onActionPanelSettingsButtonClicked();
      }
    });
    target.actionPanelDeleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'actionPanelDeleteButton'", ImageButton.class);
    target.actionPanelExitButton = Utils.findRequiredViewAsType(source, R.id.button_exit, "field 'actionPanelExitButton'", ImageButton.class);
    target.selectionOverlayLayoutView = Utils.findRequiredView(source, R.id.layout_selection_overlay, "field 'selectionOverlayLayoutView'");
    target.selectionOverlayView = Utils.findRequiredView(source, R.id.selection_overlay_view, "field 'selectionOverlayView'");
    // Eight image views, one per stretch handle, each bound and type-checked as ImageView. None of
    // them gets a listener here.
    target.stretchTImageView = Utils.findRequiredViewAsType(source, R.id.imageview_stretch_t, "field 'stretchTImageView'", ImageView.class);
    target.stretchTRImageView = Utils.findRequiredViewAsType(source, R.id.imageview_stretch_tr, "field 'stretchTRImageView'", ImageView.class);
    target.stretchRImageView = Utils.findRequiredViewAsType(source, R.id.imageview_stretch_r, "field 'stretchRImageView'", ImageView.class);
    target.stretchBRImageView = Utils.findRequiredViewAsType(source, R.id.imageview_stretch_br, "field 'stretchBRImageView'", ImageView.class);
    target.stretchBImageView = Utils.findRequiredViewAsType(source, R.id.imageview_stretch_b, "field 'stretchBImageView'", ImageView.class);
    target.stretchBLImageView = Utils.findRequiredViewAsType(source, R.id.imageview_stretch_bl, "field 'stretchBLImageView'", ImageView.class);
    target.stretchLImageView = Utils.findRequiredViewAsType(source, R.id.imageview_stretch_l, "field 'stretchLImageView'", ImageView.class);
    target.stretchTLImageView = Utils.findRequiredViewAsType(source, R.id.imageview_stretch_tl, "field 'stretchTLImageView'", ImageView.class);
    // The container is bound as a plain View; its inner panel is bound separately further down.
    target.fieldToolbarPanelContainer = Utils.findRequiredView(source, R.id.layout_field_toolbar_panel_container, "field 'fieldToolbarPanelContainer'");
    // The two dock buttons differ only in id and handler. Each forwards a debounced click to its
    // own method on the target.
    view = Utils.findRequiredView(source, R.id.button_toolbar_dock_top, "field 'toolbarDockTopButton' and method 'onToolbarDockTopClicked'");
    target.toolbarDockTopButton = Utils.castView(view, R.id.button_toolbar_dock_top, "field 'toolbarDockTopButton'", ImageButton.class);
    dockTopButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarDockTopClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_toolbar_dock_bottom, "field 'toolbarDockBottomButton' and method 'onToolbarDockBottomClicked'");
    target.toolbarDockBottomButton = Utils.castView(view, R.id.button_toolbar_dock_bottom, "field 'toolbarDockBottomButton'", ImageButton.class);
    dockBottomButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarDockBottomClicked();
      }
    });
    target.fieldToolbarPanelView = Utils.findRequiredView(source, R.id.layout_field_toolbar_panel, "field 'fieldToolbarPanelView'");
    // The spinner is cast twice: to Spinner for the field and to AdapterView to set the listener,
    // which the next line does.
    view = Utils.findRequiredView(source, R.id.spinner_field, "field 'selectedFieldSpinner' and method 'onSelectedFieldSpinnerItemSelected'");
    target.selectedFieldSpinner = Utils.castView(view, R.id.spinner_field, "field 'selectedFieldSpinner'", Spinner.class);
    fieldSpinnerItemView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Forwards the selected item's view and its position; the row id argument is dropped. For
        // example, choosing the third entry passes position 2.
        target.onSelectedFieldSpinnerItemSelected(p1, p2);
      }

      // Clearing the selection calls nothing on the target, so the target hears only about actual
      // selections.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Edit and delete follow the same pattern: one lookup, a cast to ImageButton, a stored
    // reference and a debounced click forwarded to a no-argument handler.
    view = Utils.findRequiredView(source, R.id.button_field_edit, "field 'editFieldButton' and method 'onEditFieldButtonClicked'");
    target.editFieldButton = Utils.castView(view, R.id.button_field_edit, "field 'editFieldButton'", ImageButton.class);
    editFieldButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFieldButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_field_delete, "field 'deleteFieldButton' and method 'onDeleteFieldButtonClicked'");
    target.deleteFieldButton = Utils.castView(view, R.id.button_field_delete, "field 'deleteFieldButton'", ImageButton.class);
    deleteFieldButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteFieldButtonClicked();
      }
    });
    // The zoom buttons are bound without listeners in this binding.
    target.zoomOutButton = Utils.findRequiredViewAsType(source, R.id.button_zoomout, "field 'zoomOutButton'", ImageButton.class);
    target.zoomInButton = Utils.findRequiredViewAsType(source, R.id.button_zoomin, "field 'zoomInButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.view_color_swatch, "field 'colorSwatchView' and method 'onFieldPickColorButtonClicked'");
    // Assigned without a cast, matching the plain View type noted on the field above.
    target.colorSwatchView = view;
    colorSwatchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldPickColorButtonClicked();
      }
    });
    // Text-size reduce and enlarge each forward to their own handler. The size limits read into
    // minFontSize and maxFontSize below are in pixels.
    view = Utils.findRequiredView(source, R.id.button_textsize_reduce, "field 'textSizeReduceButton' and method 'onTextSizeReduceButtonClicked'");
    target.textSizeReduceButton = Utils.castView(view, R.id.button_textsize_reduce, "field 'textSizeReduceButton'", ImageButton.class);
    textSizeReduceButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextSizeReduceButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_textsize_enlarge, "field 'textSizeEnlargeButton' and method 'onTextSizeEnlargeButtonClicked'");
    target.textSizeEnlargeButton = Utils.castView(view, R.id.button_textsize_enlarge, "field 'textSizeEnlargeButton'", ImageButton.class);
    textSizeEnlargeButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextSizeEnlargeButtonClicked();
      }
    });
    // Bold, italic and underline each have a separate button and handler, so each style has its
    // own click path.
    view = Utils.findRequiredView(source, R.id.button_textstyle_bold, "field 'textStyleBoldButton' and method 'onTextStyleBoldButtonClicked'");
    target.textStyleBoldButton = Utils.castView(view, R.id.button_textstyle_bold, "field 'textStyleBoldButton'", ImageButton.class);
    textStyleBoldButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextStyleBoldButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_textstyle_italic, "field 'textStyleItalicButton' and method 'onTextStyleItalicButtonClicked'");
    target.textStyleItalicButton = Utils.castView(view, R.id.button_textstyle_italic, "field 'textStyleItalicButton'", ImageButton.class);
    textStyleItalicButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextStyleItalicButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_textstyle_underlined, "field 'textStyleUnderlinedButton' and method 'onTextStyleUnderlinedButtonClicked'");
    target.textStyleUnderlinedButton = Utils.castView(view, R.id.button_textstyle_underlined, "field 'textStyleUnderlinedButton'", ImageButton.class);
    textStyleUnderlinedButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextStyleUnderlinedButtonClicked();
      }
    });
    // The three alignment buttons each call their own handler rather than one shared handler with
    // a parameter.
    view = Utils.findRequiredView(source, R.id.button_textalign_left, "field 'textAlignLeftButton' and method 'onTextAlignLeftButtonClicked'");
    target.textAlignLeftButton = Utils.castView(view, R.id.button_textalign_left, "field 'textAlignLeftButton'", ImageButton.class);
    textAlignLeftButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextAlignLeftButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_textalign_center, "field 'textAlignCenterButton' and method 'onTextAlignCenterButtonClicked'");
    target.textAlignCenterButton = Utils.castView(view, R.id.button_textalign_center, "field 'textAlignCenterButton'", ImageButton.class);
    textAlignCenterButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextAlignCenterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_textalign_right, "field 'textAlignRightButton' and method 'onTextAlignRightButtonClicked'");
    target.textAlignRightButton = Utils.castView(view, R.id.button_textalign_right, "field 'textAlignRightButton'", ImageButton.class);
    textAlignRightButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextAlignRightButtonClicked();
      }
    });
    // Four nudge buttons, one per direction, each bound and wired the same way.
    view = Utils.findRequiredView(source, R.id.button_nudge_left, "field 'nudgeFieldLeftButton' and method 'onFieldNudgeLeftButtonClicked'");
    target.nudgeFieldLeftButton = Utils.castView(view, R.id.button_nudge_left, "field 'nudgeFieldLeftButton'", ImageButton.class);
    nudgeFieldLeftButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldNudgeLeftButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_nudge_right, "field 'nudgeFieldRightButton' and method 'onFieldNudgeRightButtonClicked'");
    target.nudgeFieldRightButton = Utils.castView(view, R.id.button_nudge_right, "field 'nudgeFieldRightButton'", ImageButton.class);
    nudgeFieldRightButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldNudgeRightButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_nudge_up, "field 'nudgeFieldUpButton' and method 'onFieldNudgeUpButtonClicked'");
    target.nudgeFieldUpButton = Utils.castView(view, R.id.button_nudge_up, "field 'nudgeFieldUpButton'", ImageButton.class);
    nudgeFieldUpButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldNudgeUpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_nudge_down, "field 'nudgeFieldDownButton' and method 'onFieldNudgeDownButtonClicked'");
    target.nudgeFieldDownButton = Utils.castView(view, R.id.button_nudge_down, "field 'nudgeFieldDownButton'", ImageButton.class);
    nudgeFieldDownButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldNudgeDownButtonClicked();
      }
    });
    // Compress and expand come in horizontal and vertical variants, which gives four buttons with
    // four distinct handlers.
    view = Utils.findRequiredView(source, R.id.button_compress_horiz, "field 'compressFieldHorizButton' and method 'onFieldCompressHorizontallyButtonClicked'");
    target.compressFieldHorizButton = Utils.castView(view, R.id.button_compress_horiz, "field 'compressFieldHorizButton'", ImageButton.class);
    compressFieldHorizButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldCompressHorizontallyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_compress_vert, "field 'compressFieldVertButton' and method 'onFieldCompressVerticallyButtonClicked'");
    target.compressFieldVertButton = Utils.castView(view, R.id.button_compress_vert, "field 'compressFieldVertButton'", ImageButton.class);
    compressFieldVertButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldCompressVerticallyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_expand_horiz, "field 'expandFieldHorizButton' and method 'onFieldExpandHorizontallyButtonClicked'");
    target.expandFieldHorizButton = Utils.castView(view, R.id.button_expand_horiz, "field 'expandFieldHorizButton'", ImageButton.class);
    expandFieldHorizButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldExpandHorizontallyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_expand_vert, "field 'expandFieldVertButton' and method 'onFieldExpandVerticallyButtonClicked'");
    target.expandFieldVertButton = Utils.castView(view, R.id.button_expand_vert, "field 'expandFieldVertButton'", ImageButton.class);
    expandFieldVertButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldExpandVerticallyButtonClicked();
      }
    });
    // The page-navigation controls are looked up in the order prev, page-count text, next, add and
    // delete. The order matters only for which missing view is reported first.
    view = Utils.findRequiredView(source, R.id.button_page_prev, "field 'pagePreviousButton' and method 'onPagePreviousButtonClicked'");
    target.pagePreviousButton = Utils.castView(view, R.id.button_page_prev, "field 'pagePreviousButton'", ImageButton.class);
    pagePreviousButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPagePreviousButtonClicked();
      }
    });
    // This page counter is a TextView with no listener. It is bound between the previous and next
    // buttons.
    target.pageNofMTextView = Utils.findRequiredViewAsType(source, R.id.textview_page_n_of_m, "field 'pageNofMTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_page_next, "field 'pageNextButton' and method 'onPageNextButtonClicked'");
    target.pageNextButton = Utils.castView(view, R.id.button_page_next, "field 'pageNextButton'", ImageButton.class);
    pageNextButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_page_add, "field 'pageAddButton' and method 'onPageAddButtonClicked'");
    target.pageAddButton = Utils.castView(view, R.id.button_page_add, "field 'pageAddButton'", ImageButton.class);
    pageAddButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageAddButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_page_delete, "field 'pageDeleteButton' and method 'onPageDeleteButtonClicked'");
    target.pageDeleteButton = Utils.castView(view, R.id.button_page_delete, "field 'pageDeleteButton'", ImageButton.class);
    pageDeleteButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageDeleteButtonClicked();
      }
    });
    // The description names only the handler, because the target has no field for this view. Its
    // reference lives only in macrosButtonClickView.
    view = Utils.findRequiredView(source, R.id.button_macros, "method 'onMacrosButtonClicked'");
    macrosButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMacrosButtonClicked();
      }
    });
    // Like the macros button, this view has no target field and is reachable for cleanup only
    // through templateParametersButtonClickView.
    view = Utils.findRequiredView(source, R.id.button_parameters, "method 'onTemplateParametersButtonClicked'");
    templateParametersButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTemplateParametersButtonClicked();
      }
    });
    // This is the last view lookup, so every view requirement has been checked before any resource
    // is read.
    view = Utils.findRequiredView(source, R.id.button_page_background, "method 'onPageBackgroundButtonClicked'");
    pageBackgroundButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageBackgroundButtonClicked();
      }
    });

    // Resources come from the source view's context. With the single-argument constructor, that is
    // the context of the window's decor view.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Loaded as a whole string array, so its order and length come straight from the resource.
    target.addCustomObjectOptions = res.getStringArray(R.array.template_builder_add_custom_object_options);
    // ContextCompat.getColor returns the resolved ARGB int, so these fields hold color values
    // rather than resource ids.
    target.initialBlockColor = ContextCompat.getColor(context, R.color.template_builder_initial_block_color);
    // Black and transparent come from the platform's own color resources, not from the app's
    // resources.
    target.colorBlack = ContextCompat.getColor(context, android.R.color.black);
    target.colorTransparent = ContextCompat.getColor(context, android.R.color.transparent);
    target.colorMediumTeal = ContextCompat.getColor(context, R.color.medium_teal);
    // getDimensionPixelSize converts to whole pixels for the current density, rounding the value
    // and returning at least 1 for a nonzero size. For example, 12dp at density 2.0 gives 24.
    target.initialFontSize = res.getDimensionPixelSize(R.dimen.template_builder_initial_font_size);
    target.initialBlockWidth = res.getDimensionPixelSize(R.dimen.template_builder_initial_block_width);
    target.initialBlockHeight = res.getDimensionPixelSize(R.dimen.template_builder_initial_block_height);
    target.initialChartWidth = res.getDimensionPixelSize(R.dimen.template_builder_initial_chart_width);
    target.initialChartHeight = res.getDimensionPixelSize(R.dimen.template_builder_initial_chart_height);
    target.initialEmbeddedObjectWidth = res.getDimensionPixelSize(R.dimen.template_builder_initial_embedded_object_width);
    target.initialEmbeddedObjectHeight = res.getDimensionPixelSize(R.dimen.template_builder_initial_embedded_object_height);
    target.initialQRCodeWidth = res.getDimensionPixelSize(R.dimen.template_builder_initial_qrcode_width);
    target.initialQRCodeHeight = res.getDimensionPixelSize(R.dimen.template_builder_initial_qrcode_height);
    // The stretcher width and height are pixel sizes in the same units as the block sizes above,
    // so they can be combined with them directly.
    target.stretcherWidth = res.getDimensionPixelSize(R.dimen.template_builder_stretcher_width);
    target.stretcherHeight = res.getDimensionPixelSize(R.dimen.template_builder_stretcher_height);
    // The minimum and maximum font sizes are pixel values in the same units as initialFontSize, so
    // comparing them needs no conversion.
    target.minFontSize = res.getDimensionPixelSize(R.dimen.template_builder_min_font_size);
    target.maxFontSize = res.getDimensionPixelSize(R.dimen.template_builder_max_font_size);
    // A plain integer resource, read as is with no density scaling.
    target.spinnerSelectorCustomLabelMaxLength = res.getInteger(R.integer.template_builder_spinner_selector_custom_label_maxlength);
    // The predefined field names are read from string resources, so their text follows the
    // resource configuration active when the activity is bound.
    target.predefinedFieldNamePatientProfilePhoto = res.getString(R.string.template_builder_predefined_field_name_patient_profile_photo);
    target.predefinedFieldNameSignature = res.getString(R.string.template_builder_predefined_field_name_signature);
    target.predefinedFieldNameQRCode = res.getString(R.string.template_builder_predefined_field_name_qrcode);
    target.predefinedFieldNameNotes = res.getString(R.string.template_builder_predefined_field_name_notes);
    target.predefinedFieldNamePrescriptionLines = res.getString(R.string.template_builder_predefined_field_name_lines);
    // The default page size is kept as the raw string from resources; this binding does not parse
    // it.
    target.defaultPageSize = res.getString(R.string.template_builder_default_template_pagesize);
    // The two unit labels are read as strings and stored separately for the cm and in margin
    // units.
    target.marginUOM_cm = res.getString(R.string.template_builder_margins_uom_cm);
    target.marginUOM_in = res.getString(R.string.template_builder_margins_uom_in);
  }

  /**
   * Undoes the constructor's view and listener wiring. A second call throws instead of doing
   * nothing.
   */
  @Override
  public void unbind() {
    DocumentTemplateBuilderActivity target = this.target;
    // Having target null means unbind already ran, so the call fails with IllegalStateException
    // rather than dereferencing nulls below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other cleanup, so a failure partway through still leaves this binding
    // marked as unbound.
    this.target = null;

    // Only view fields are nulled. The color, dimension, string and array fields set at the end of
    // the constructor keep their values after unbind.
    target.headerMenuButton = null;
    target.topView = null;
    target.topBar = null;
    target.templateLayoutContainer = null;
    target.templateContainer = null;
    target.templateObjectContainer = null;
    target.templateBackgroundView = null;
    target.pageBackgroundView = null;
    target.templateContainerChrome = null;
    target.loadingOverlayView = null;
    target.templateNameTextView = null;
    target.templateModifiedTextView = null;
    target.actionPanelView = null;
    target.actionPanelCloneButton = null;
    target.actionPanelNewButton = null;
    target.actionPanelOpenButton = null;
    target.actionPanelSaveButton = null;
    target.actionPanelSettingsButton = null;
    target.actionPanelDeleteButton = null;
    target.actionPanelExitButton = null;
    target.selectionOverlayLayoutView = null;
    target.selectionOverlayView = null;
    target.stretchTImageView = null;
    target.stretchTRImageView = null;
    target.stretchRImageView = null;
    target.stretchBRImageView = null;
    target.stretchBImageView = null;
    target.stretchBLImageView = null;
    target.stretchLImageView = null;
    target.stretchTLImageView = null;
    target.fieldToolbarPanelContainer = null;
    target.toolbarDockTopButton = null;
    target.toolbarDockBottomButton = null;
    target.fieldToolbarPanelView = null;
    target.selectedFieldSpinner = null;
    target.editFieldButton = null;
    target.deleteFieldButton = null;
    target.zoomOutButton = null;
    target.zoomInButton = null;
    target.colorSwatchView = null;
    target.textSizeReduceButton = null;
    target.textSizeEnlargeButton = null;
    target.textStyleBoldButton = null;
    target.textStyleItalicButton = null;
    target.textStyleUnderlinedButton = null;
    target.textAlignLeftButton = null;
    target.textAlignCenterButton = null;
    target.textAlignRightButton = null;
    target.nudgeFieldLeftButton = null;
    target.nudgeFieldRightButton = null;
    target.nudgeFieldUpButton = null;
    target.nudgeFieldDownButton = null;
    target.compressFieldHorizButton = null;
    target.compressFieldVertButton = null;
    target.expandFieldHorizButton = null;
    target.expandFieldVertButton = null;
    target.pagePreviousButton = null;
    target.pageNofMTextView = null;
    target.pageNextButton = null;
    target.pageAddButton = null;
    target.pageDeleteButton = null;

    // Each listener captures the activity, so it is detached first and the stored reference
    // dropped after. Reversing those two steps would lose the only handle to the view.
    settingsButtonClickView.setOnClickListener(null);
    settingsButtonClickView = null;
    dockTopButtonClickView.setOnClickListener(null);
    dockTopButtonClickView = null;
    dockBottomButtonClickView.setOnClickListener(null);
    dockBottomButtonClickView = null;
    ((AdapterView<?>) fieldSpinnerItemView).setOnItemSelectedListener(null);
    // The spinner was cleared through the AdapterView cast on the line above, because it carries
    // an item-selected listener rather than a click listener.
    fieldSpinnerItemView = null;
    editFieldButtonClickView.setOnClickListener(null);
    editFieldButtonClickView = null;
    deleteFieldButtonClickView.setOnClickListener(null);
    deleteFieldButtonClickView = null;
    // The color swatch is a plain View but carries a click listener, so it is cleared like the
    // buttons.
    colorSwatchClickView.setOnClickListener(null);
    colorSwatchClickView = null;
    textSizeReduceButtonClickView.setOnClickListener(null);
    textSizeReduceButtonClickView = null;
    textSizeEnlargeButtonClickView.setOnClickListener(null);
    textSizeEnlargeButtonClickView = null;
    textStyleBoldButtonClickView.setOnClickListener(null);
    textStyleBoldButtonClickView = null;
    textStyleItalicButtonClickView.setOnClickListener(null);
    textStyleItalicButtonClickView = null;
    textStyleUnderlinedButtonClickView.setOnClickListener(null);
    textStyleUnderlinedButtonClickView = null;
    textAlignLeftButtonClickView.setOnClickListener(null);
    textAlignLeftButtonClickView = null;
    textAlignCenterButtonClickView.setOnClickListener(null);
    textAlignCenterButtonClickView = null;
    textAlignRightButtonClickView.setOnClickListener(null);
    textAlignRightButtonClickView = null;
    nudgeFieldLeftButtonClickView.setOnClickListener(null);
    nudgeFieldLeftButtonClickView = null;
    nudgeFieldRightButtonClickView.setOnClickListener(null);
    nudgeFieldRightButtonClickView = null;
    nudgeFieldUpButtonClickView.setOnClickListener(null);
    nudgeFieldUpButtonClickView = null;
    nudgeFieldDownButtonClickView.setOnClickListener(null);
    nudgeFieldDownButtonClickView = null;
    compressFieldHorizButtonClickView.setOnClickListener(null);
    compressFieldHorizButtonClickView = null;
    compressFieldVertButtonClickView.setOnClickListener(null);
    compressFieldVertButtonClickView = null;
    expandFieldHorizButtonClickView.setOnClickListener(null);
    expandFieldHorizButtonClickView = null;
    expandFieldVertButtonClickView.setOnClickListener(null);
    expandFieldVertButtonClickView = null;
    pagePreviousButtonClickView.setOnClickListener(null);
    pagePreviousButtonClickView = null;
    pageNextButtonClickView.setOnClickListener(null);
    pageNextButtonClickView = null;
    pageAddButtonClickView.setOnClickListener(null);
    pageAddButtonClickView = null;
    pageDeleteButtonClickView.setOnClickListener(null);
    pageDeleteButtonClickView = null;
    // The last three views have no target fields, so clearing their listeners here is the only
    // cleanup they get.
    macrosButtonClickView.setOnClickListener(null);
    macrosButtonClickView = null;
    templateParametersButtonClickView.setOnClickListener(null);
    templateParametersButtonClickView = null;
    pageBackgroundButtonClickView.setOnClickListener(null);
    pageBackgroundButtonClickView = null;
  }
}
