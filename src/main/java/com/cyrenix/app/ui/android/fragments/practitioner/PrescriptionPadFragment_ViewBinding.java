/*
 * Connects a PrescriptionPadFragment to the views of its inflated layout and to values from app
 * resources. The constructor looks up each view by id inside source and casts it into the matching
 * fragment field. For clickable views it also keeps the View in a field of its own and installs a
 * debouncing click listener that calls the fragment's handler. It then copies string arrays,
 * flags, colors, dimensions and integers from resources into fragment fields. unbind clears the
 * fragment's view fields, detaches every listener and drops this object's reference to the
 * fragment, so it works only once per binding.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.HelpOverlayView;
import com.cyrenix.app.ui.android.views.practitioner.CandidateBar;
import com.cyrenix.app.ui.android.views.practitioner.CandidatePanel;
import com.cyrenix.app.ui.android.views.practitioner.ComponentSearchPanel;
import com.cyrenix.app.ui.android.views.practitioner.CustomPagerTabStrip;
import com.cyrenix.app.ui.android.views.practitioner.PadEditText;
import com.cyrenix.app.ui.android.views.practitioner.QuickSelectPanel;

public class PrescriptionPadFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PrescriptionPadFragment target;

  /**
   * This and the other View fields below keep each clickable view so unbind can detach its
   * listener. Five of them (help, help overlay, add line, delete, clear) have no fragment field at
   * all.
   */
  private View inpatientUseCheckBoxView;

  private View addFromFavoritesButtonView;

  private View addFromHistoryButtonView;

  private View showHideKeyboardButtonView;

  private View writingWidgetPencilButtonView;

  private View fieldAdvancerNextButtonView;

  private View fieldAdvancerPreviousButtonView;

  private View openNotesEditorButtonView;

  private View previewButtonView;

  private View printButtonView;

  private View saveButtonView;

  private View sendToPharmacyButtonView;

  private View sendButtonView;

  private View acceptButtonView;

  private View helpButtonView;

  private View helpOverlayButtonView;

  private View addPrescriptionLineButtonView;

  private View deleteButtonView;

  private View clearButtonView;

  /**
   * source must already hold the fragment layout. Each required lookup throws
   * IllegalStateException if its id is absent, and castView or the AsType lookups throw if the
   * view has the wrong class, using the quoted description in the message.
   */
  public PrescriptionPadFragment_ViewBinding(final PrescriptionPadFragment target, View source) {
    this.target = target;

    View view;
    target.mainContentView = Utils.findRequiredViewAsType(source, R.id.maincontent, "field 'mainContentView'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    // databaseInstallationOverlay and actionPanelView are kept as plain View, so any view class at
    // those ids is accepted.
    target.databaseInstallationOverlay = Utils.findRequiredView(source, R.id.layout_database_installation_overlay, "field 'databaseInstallationOverlay'");
    target.databaseInstallationTextView = Utils.findRequiredViewAsType(source, R.id.textview_database_installation, "field 'databaseInstallationTextView'", TextView.class);
    target.actionPanelView = Utils.findRequiredView(source, R.id.layout_action_panel, "field 'actionPanelView'");
    // The checkbox is bound twice: it is cast into the CheckBox field and also kept as a plain
    // View that receives the click listener. The handler is called without the view, so the
    // checked state is reachable only through the field.
    view = Utils.findRequiredView(source, R.id.checkbox_inpatient_use, "field 'inpatientUseCheckBox' and method 'onInpatientUseCheckBoxClicked'");
    target.inpatientUseCheckBox = Utils.castView(view, R.id.checkbox_inpatient_use, "field 'inpatientUseCheckBox'", CheckBox.class);
    inpatientUseCheckBoxView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap reaches the handler once. Each listener captures target, which is why unbind removes
    // them all.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInpatientUseCheckBoxClicked();
      }
    });
    // Optional lookups: if either panel is missing from the inflated layout, its field is set to
    // null instead of throwing, so fragment code has to null-check these two.
    target.quickSelectPanel = Utils.findOptionalViewAsType(source, R.id.layout_quick_select_panel, "field 'quickSelectPanel'", QuickSelectPanel.class);
    target.componentSearchPanel = Utils.findOptionalViewAsType(source, R.id.layout_component_search_panel, "field 'componentSearchPanel'", ComponentSearchPanel.class);
    target.prescriptionLinesContainer = Utils.findRequiredViewAsType(source, R.id.layout_prescription_lines_container, "field 'prescriptionLinesContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.button_add_from_favorites, "field 'addFromFavoritesButton' and method 'onAddFromFavoritesButtonClicked'");
    target.addFromFavoritesButton = Utils.castView(view, R.id.button_add_from_favorites, "field 'addFromFavoritesButton'", ImageButton.class);
    addFromFavoritesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddFromFavoritesButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_from_history, "field 'addFromHistoryButton' and method 'onAddFromHistoryButtonClicked'");
    target.addFromHistoryButton = Utils.castView(view, R.id.button_add_from_history, "field 'addFromHistoryButton'", ImageButton.class);
    addFromHistoryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddFromHistoryButtonClicked();
      }
    });
    // buttonBar, fieldAdvancerBar and fieldAdvancerBisector are plain View references with no
    // listener.
    target.buttonBar = Utils.findRequiredView(source, R.id.button_bar, "field 'buttonBar'");
    view = Utils.findRequiredView(source, R.id.button_ww_keyboard, "field 'showHideKeyboardButton' and method 'onKeyboardButtonClicked'");
    target.showHideKeyboardButton = Utils.castView(view, R.id.button_ww_keyboard, "field 'showHideKeyboardButton'", ImageButton.class);
    showHideKeyboardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyboardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ww_pencil, "field 'writingWidgetPencilButton' and method 'onPencilButtonClicked'");
    target.writingWidgetPencilButton = Utils.castView(view, R.id.button_ww_pencil, "field 'writingWidgetPencilButton'", ImageButton.class);
    writingWidgetPencilButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike every other handler here, the pencil handler receives the clicked view as an
        // argument.
        target.onPencilButtonClicked(v);
      }
    });
    target.fieldAdvancerBar = Utils.findRequiredView(source, R.id.field_advancer_bar, "field 'fieldAdvancerBar'");
    view = Utils.findRequiredView(source, R.id.button_field_next, "field 'fieldAdvancerNextButton' and method 'onFieldAdvancerNextButtonClicked'");
    target.fieldAdvancerNextButton = Utils.castView(view, R.id.button_field_next, "field 'fieldAdvancerNextButton'", Button.class);
    fieldAdvancerNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFieldAdvancerNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_field_prev, "field 'fieldAdvancerPreviousButton' and method 'onFieldAdvancerPreviousButtonClicked'");
    target.fieldAdvancerPreviousButton = Utils.castView(view, R.id.button_field_prev, "field 'fieldAdvancerPreviousButton'", Button.class);
    fieldAdvancerPreviousButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFieldAdvancerPreviousButtonClicked();
      }
    });
    target.fieldAdvancerBisector = Utils.findRequiredView(source, R.id.field_advancer_bisector, "field 'fieldAdvancerBisector'");
    target.activeFieldPager = Utils.findRequiredViewAsType(source, R.id.pager_active_field, "field 'activeFieldPager'", ViewPager.class);
    target.activeFieldTabStrip = Utils.findRequiredViewAsType(source, R.id.pager_title_strip, "field 'activeFieldTabStrip'", CustomPagerTabStrip.class);
    target.singleLineWidgetView = Utils.findRequiredView(source, R.id.singleLineWidget, "field 'singleLineWidgetView'");
    target.padEditText = Utils.findRequiredViewAsType(source, R.id.edittext_ime, "field 'padEditText'", PadEditText.class);
    target.candidateBar = Utils.findRequiredViewAsType(source, R.id.candidatebar, "field 'candidateBar'", CandidateBar.class);
    target.candidatePanel = Utils.findRequiredViewAsType(source, R.id.candidatepanel, "field 'candidatePanel'", CandidatePanel.class);
    // This view is both cast into openNotesEditorButton and given a listener, so a non-ImageButton
    // at this id fails in castView.
    view = Utils.findRequiredView(source, R.id.button_open_notes_editor, "method 'onNotesEditorButtonClicked'");
    target.openNotesEditorButton = Utils.castView(view, R.id.button_open_notes_editor, "field 'openNotesEditorButton'", ImageButton.class);
    openNotesEditorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotesEditorButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_preview, "field 'previewButton' and method 'onPreviewButtonClicked'");
    target.previewButton = Utils.castView(view, R.id.button_preview, "field 'previewButton'", ImageButton.class);
    previewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviewButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_print, "field 'printButton' and method 'onPrintButtonClicked'");
    target.printButton = Utils.castView(view, R.id.button_print, "field 'printButton'", ImageButton.class);
    printButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrintButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.button_save, "field 'saveButton'", ImageButton.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_to_pharmacy, "field 'sendToPharmacyButton' and method 'onSendToPharmacyButtonClicked'");
    target.sendToPharmacyButton = Utils.castView(view, R.id.button_send_to_pharmacy, "field 'sendToPharmacyButton'", ImageButton.class);
    sendToPharmacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendToPharmacyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "field 'sendButton' and method 'onSendButtonClicked'");
    target.sendButton = Utils.castView(view, R.id.button_send, "field 'sendButton'", ImageButton.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_accept, "field 'acceptButton' and method 'onAcceptButtonClicked'");
    target.acceptButton = Utils.castView(view, R.id.button_accept, "field 'acceptButton'", ImageButton.class);
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptButtonClicked();
      }
    });
    // The web view and help overlay view are only looked up and typed; they get no click binding
    // here.
    target.contentSpotWebView = Utils.findRequiredViewAsType(source, R.id.webview_contentspot, "field 'contentSpotWebView'", WebView.class);
    target.helpOverlayView = Utils.findRequiredViewAsType(source, R.id.layout_help_overlay, "field 'helpOverlayView'", HelpOverlayView.class);
    // The help button and the help overlay button both call onHelpButtonClicked, so a tap on
    // either has the same effect. Neither view is stored in a fragment field.
    view = Utils.findRequiredView(source, R.id.button_help, "method 'onHelpButtonClicked'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_help_overlay, "method 'onHelpButtonClicked'");
    helpOverlayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpButtonClicked();
      }
    });
    // The add-line, delete and clear buttons are bound only for clicks, so the fragment cannot
    // reach these views through a field.
    view = Utils.findRequiredView(source, R.id.button_add_prescription_line, "method 'onAddPrescriptionLineButtonClicked'");
    addPrescriptionLineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPrescriptionLineButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ww_delete, "method 'onDeleteButtonClicked'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ww_clear, "method 'onClearButtonClicked'");
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearButtonClicked();
      }
    });
    // Resources are resolved through the source view's context, so configuration-specific values
    // such as those for screen size, orientation or locale come from that context.
    Context context = source.getContext();
    Resources res = context.getResources();
    // These resource values are read once at bind time, and unbind leaves them in place; it clears
    // only view fields.
    target.prescriptionFieldKeys = res.getStringArray(R.array.array_fields_prescription);
    target.shorthandFieldKeys = res.getStringArray(R.array.array_fields_shorthand);
    target.countableDosagesWithPartialArray = res.getStringArray(R.array.countable_dosages_with_partial);
    target.countableDosagesArray = res.getStringArray(R.array.countable_dosages);
    target.useFuzzyMedicationsSearch = res.getBoolean(R.bool.use_fuzzy_medications_search);
    target.quantityAutoPopulateEnabled = res.getBoolean(R.bool.quantity_autopopulate_enabled);
    // ContextCompat.getColor returns the resolved ARGB int for the context. black is taken from
    // the platform's own color resources rather than the app's.
    target.primaryTextColor = ContextCompat.getColor(context, R.color.text_primary);
    target.blackTextColor = ContextCompat.getColor(context, android.R.color.black);
    target.backgroundLightColor = ContextCompat.getColor(context, R.color.medium_teal);
    target.backgroundDarkColor = ContextCompat.getColor(context, R.color.dark_teal);
    target.highlightDarkColor = ContextCompat.getColor(context, R.color.hilite_dark);
    target.highlightLiteColor = ContextCompat.getColor(context, R.color.hilite_light);
    // getDimensionPixelSize rounds the pixel value to an int, with at least one pixel for any
    // nonzero size, while getDimension keeps a float. For example, 10.4 px becomes 10 for the
    // margin but stays 10.4 for contentSpotHeight.
    target.padEditTextLeftMargin = res.getDimensionPixelSize(R.dimen.edit_text_left_margin);
    target.contentSpotHeight = res.getDimension(R.dimen.pad_contentspot_height);
    // The result limit, refill maximum, dosage basis default and component search limit are fixed
    // here as ints from resources.
    target.maxMedicationResults = res.getInteger(R.integer.max_medication_results);
    target.maxRefills = res.getInteger(R.integer.refills_max);
    target.dosageBasisDefault = res.getInteger(R.integer.dosecalc_basedon_mgkg_default);
    target.componentSearchMaxResults = res.getInteger(R.integer.component_search_max_results);
    // Unlike the other defaults, solvolDefault is read as a string resource.
    target.solvolDefault = res.getString(R.string.dosecalc_solvol_default);
  }

  /**
   * Throws IllegalStateException on a second call, because target has already been cleared.
   */
  @Override
  public void unbind() {
    PrescriptionPadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so a repeated call fails at the check above instead
    // of running the cleanup twice.
    this.target = null;

    // Nulling the view fields lets the old view tree be released while the fragment object lives
    // on. Any later fragment code that touches these fields sees null.
    target.mainContentView = null;
    target.scrollView = null;
    target.databaseInstallationOverlay = null;
    target.databaseInstallationTextView = null;
    target.actionPanelView = null;
    target.inpatientUseCheckBox = null;
    target.quickSelectPanel = null;
    target.componentSearchPanel = null;
    target.prescriptionLinesContainer = null;
    target.addFromFavoritesButton = null;
    target.addFromHistoryButton = null;
    target.buttonBar = null;
    target.showHideKeyboardButton = null;
    target.writingWidgetPencilButton = null;
    target.fieldAdvancerBar = null;
    target.fieldAdvancerNextButton = null;
    target.fieldAdvancerPreviousButton = null;
    target.fieldAdvancerBisector = null;
    target.activeFieldPager = null;
    target.activeFieldTabStrip = null;
    target.singleLineWidgetView = null;
    target.padEditText = null;
    target.candidateBar = null;
    target.candidatePanel = null;
    target.openNotesEditorButton = null;
    target.previewButton = null;
    target.printButton = null;
    target.saveButton = null;
    target.sendToPharmacyButton = null;
    target.sendButton = null;
    target.acceptButton = null;
    target.contentSpotWebView = null;
    target.helpOverlayView = null;

    // Every stored clickable view has its listener removed before its reference is dropped,
    // including the five with no fragment field. This breaks the link from each view back to the
    // fragment.
    inpatientUseCheckBoxView.setOnClickListener(null);
    inpatientUseCheckBoxView = null;
    addFromFavoritesButtonView.setOnClickListener(null);
    addFromFavoritesButtonView = null;
    addFromHistoryButtonView.setOnClickListener(null);
    addFromHistoryButtonView = null;
    showHideKeyboardButtonView.setOnClickListener(null);
    showHideKeyboardButtonView = null;
    writingWidgetPencilButtonView.setOnClickListener(null);
    writingWidgetPencilButtonView = null;
    fieldAdvancerNextButtonView.setOnClickListener(null);
    fieldAdvancerNextButtonView = null;
    fieldAdvancerPreviousButtonView.setOnClickListener(null);
    fieldAdvancerPreviousButtonView = null;
    openNotesEditorButtonView.setOnClickListener(null);
    openNotesEditorButtonView = null;
    previewButtonView.setOnClickListener(null);
    previewButtonView = null;
    printButtonView.setOnClickListener(null);
    printButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    sendToPharmacyButtonView.setOnClickListener(null);
    sendToPharmacyButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
    helpOverlayButtonView.setOnClickListener(null);
    helpOverlayButtonView = null;
    addPrescriptionLineButtonView.setOnClickListener(null);
    addPrescriptionLineButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
