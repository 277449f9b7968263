/*
 * Gives typed access to the views of the prescription pad fragment layout, with the included bars
 * and panels held as nested bindings. Callers either inflate the layout through one of the inflate
 * overloads or pass an already inflated root to bind. Both routes end in bind, which looks up each
 * required id under the root and stops at the first one that is absent. On success the private
 * constructor stores every reference in a final field, so the references do not change after
 * construction. A missing id is turned into its resource name and reported in a
 * NullPointerException.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.evtatec.atk.sltw.SingleLineWidget;
import com.cyrenix.app.ui.android.views.practitioner.PadEditText;

/**
 * Holds the bound views as public final fields; instances come only from bind, because the
 * constructor is private.
 */
public final class FragmentPrescriptionPadBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. The public rootview field below refers to
   * the same object, because bind fills both from the one root cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bisectingview;

  /**
   * Wraps the included button bar layout in its own binding instead of exposing the bare view; the
   * other fields typed as Layout...Binding work the same way.
   */
  @NonNull
  public final LayoutButtonBarBinding buttonBar;

  @NonNull
  public final ImageButton buttonHelp;

  @NonNull
  public final ImageButton buttonOpenNotesEditor;

  @NonNull
  public final LayoutCandidatebarBinding candidatebar;

  @NonNull
  public final LayoutCandidatepanelBinding candidatepanel;

  @NonNull
  public final CheckBox checkboxInpatientUse;

  /**
   * Declared with the app's own PadEditText type, so the view under edittext_ime must be that
   * class or a subclass; the generic result of findViewById is cast on assignment in bind.
   */
  @NonNull
  public final PadEditText edittextIme;

  @NonNull
  public final LayoutFieldAdvancerBarBinding fieldAdvancerBar;

  @NonNull
  public final LayoutActionPanelBinding layoutActionPanel;

  @NonNull
  public final LayoutComponentSearchPanelBinding layoutComponentSearchPanel;

  @NonNull
  public final RelativeLayout layoutDatabaseInstallationOverlay;

  @NonNull
  public final View layoutHelpOverlay;

  @NonNull
  public final View layoutMissingSinglelinewidgetUnderlay;

  @NonNull
  public final LayoutQuickSelectPanelBinding layoutQuickSelectPanel;

  @NonNull
  public final RelativeLayout maincontent;

  @NonNull
  public final LayoutActiveFieldPagerBarBinding pagerActiveField;

  @NonNull
  public final ProgressBar progressbarDatabaseInstallation;

  /**
   * Same object as the private rootView; bind does no id lookup for it and simply casts the root.
   */
  @NonNull
  public final FrameLayout rootview;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final SingleLineWidget singleLineWidget;

  @NonNull
  public final TextView textviewDatabaseInstallation;

  @NonNull
  public final WebView webviewContentspot;

  /**
   * Takes the already resolved views in field order and only stores them; every null check happens
   * in bind before this is called.
   */
  private FragmentPrescriptionPadBinding(@NonNull FrameLayout rootView, @NonNull View bisectingview,
      @NonNull LayoutButtonBarBinding buttonBar, @NonNull ImageButton buttonHelp,
      @NonNull ImageButton buttonOpenNotesEditor, @NonNull LayoutCandidatebarBinding candidatebar,
      @NonNull LayoutCandidatepanelBinding candidatepanel, @NonNull CheckBox checkboxInpatientUse,
      @NonNull PadEditText edittextIme, @NonNull LayoutFieldAdvancerBarBinding fieldAdvancerBar,
      @NonNull LayoutActionPanelBinding layoutActionPanel,
      @NonNull LayoutComponentSearchPanelBinding layoutComponentSearchPanel,
      @NonNull RelativeLayout layoutDatabaseInstallationOverlay, @NonNull View layoutHelpOverlay,
      @NonNull View layoutMissingSinglelinewidgetUnderlay,
      @NonNull LayoutQuickSelectPanelBinding layoutQuickSelectPanel,
      @NonNull RelativeLayout maincontent, @NonNull LayoutActiveFieldPagerBarBinding pagerActiveField,
      @NonNull ProgressBar progressbarDatabaseInstallation, @NonNull FrameLayout rootview,
      @NonNull ScrollView scrollview, @NonNull SingleLineWidget singleLineWidget,
      @NonNull TextView textviewDatabaseInstallation, @NonNull WebView webviewContentspot) {
    this.rootView = rootView;
    this.bisectingview = bisectingview;
    this.buttonBar = buttonBar;
    this.buttonHelp = buttonHelp;
    this.buttonOpenNotesEditor = buttonOpenNotesEditor;
    this.candidatebar = candidatebar;
    this.candidatepanel = candidatepanel;
    this.checkboxInpatientUse = checkboxInpatientUse;
    this.edittextIme = edittextIme;
    this.fieldAdvancerBar = fieldAdvancerBar;
    this.layoutActionPanel = layoutActionPanel;
    this.layoutComponentSearchPanel = layoutComponentSearchPanel;
    this.layoutDatabaseInstallationOverlay = layoutDatabaseInstallationOverlay;
    this.layoutHelpOverlay = layoutHelpOverlay;
    this.layoutMissingSinglelinewidgetUnderlay = layoutMissingSinglelinewidgetUnderlay;
    this.layoutQuickSelectPanel = layoutQuickSelectPanel;
    this.maincontent = maincontent;
    this.pagerActiveField = pagerActiveField;
    this.progressbarDatabaseInstallation = progressbarDatabaseInstallation;
    this.rootview = rootview;
    this.scrollview = scrollview;
    this.singleLineWidget = singleLineWidget;
    this.textviewDatabaseInstallation = textviewDatabaseInstallation;
    this.webviewContentspot = webviewContentspot;
  }

  /**
   * Returns the layout root that ViewBinding requires, which is the FrameLayout passed to the
   * constructor.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent, so the root gets no layout params from a container
   * and is not attached anywhere.
   */
  @NonNull
  public static FragmentPrescriptionPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_prescription_pad and binds it. When attachToParent is true, parent must be
   * non-null, because the view is added with parent.addView.
   */
  @NonNull
  public static FragmentPrescriptionPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated layout root rather than parent, which
    // is what bind needs, and a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_prescription_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if an id is missing, the view has already been
    // added to parent when bind throws.
    return bind(root);
  }

  /**
   * Resolves every field from rootView, which must be the root of this layout and a FrameLayout;
   * findViewById searches the root and its descendants.
   */
  @NonNull
  public static FragmentPrescriptionPadBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the exception can name it.
    int id;
    // Lookups run in the order the fields are declared, and id is overwritten before each one. For
    // example, if both button_help and candidatebar are absent, the block breaks at button_help
    // and only that name is reported.
    missingId: {
      id = R.id.bisectingview;
      View bisectingview = rootView.findViewById(id);
      if (bisectingview == null) {
        break missingId;
      }

      id = R.id.button_bar;
      View buttonBar = rootView.findViewById(id);
      if (buttonBar == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check passes, so a nested binding is
      // never built on a null view.
      LayoutButtonBarBinding binding_buttonBar = LayoutButtonBarBinding.bind(buttonBar);

      id = R.id.button_help;
      ImageButton buttonHelp = rootView.findViewById(id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.button_open_notes_editor;
      ImageButton buttonOpenNotesEditor = rootView.findViewById(id);
      if (buttonOpenNotesEditor == null) {
        break missingId;
      }

      id = R.id.candidatebar;
      View candidatebar = rootView.findViewById(id);
      if (candidatebar == null) {
        break missingId;
      }
      LayoutCandidatebarBinding binding_candidatebar = LayoutCandidatebarBinding.bind(candidatebar);

      id = R.id.candidatepanel;
      View candidatepanel = rootView.findViewById(id);
      if (candidatepanel == null) {
        break missingId;
      }
      LayoutCandidatepanelBinding binding_candidatepanel = LayoutCandidatepanelBinding.bind(candidatepanel);

      id = R.id.checkbox_inpatient_use;
      CheckBox checkboxInpatientUse = rootView.findViewById(id);
      if (checkboxInpatientUse == null) {
        break missingId;
      }

      id = R.id.edittext_ime;
      PadEditText edittextIme = rootView.findViewById(id);
      if (edittextIme == null) {
        break missingId;
      }

      id = R.id.field_advancer_bar;
      View fieldAdvancerBar = rootView.findViewById(id);
      if (fieldAdvancerBar == null) {
        break missingId;
      }
      LayoutFieldAdvancerBarBinding binding_fieldAdvancerBar = LayoutFieldAdvancerBarBinding.bind(fieldAdvancerBar);

      id = R.id.layout_action_panel;
      View layoutActionPanel = rootView.findViewById(id);
      if (layoutActionPanel == null) {
        break missingId;
      }
      LayoutActionPanelBinding binding_layoutActionPanel = LayoutActionPanelBinding.bind(layoutActionPanel);

      id = R.id.layout_component_search_panel;
      View layoutComponentSearchPanel = rootView.findViewById(id);
      if (layoutComponentSearchPanel == null) {
        break missingId;
      }
      LayoutComponentSearchPanelBinding binding_layoutComponentSearchPanel = LayoutComponentSearchPanelBinding.bind(layoutComponentSearchPanel);

      id = R.id.layout_database_installation_overlay;
      RelativeLayout layoutDatabaseInstallationOverlay = rootView.findViewById(id);
      if (layoutDatabaseInstallationOverlay == null) {
        break missingId;
      }

      id = R.id.layout_help_overlay;
      View layoutHelpOverlay = rootView.findViewById(id);
      if (layoutHelpOverlay == null) {
        break missingId;
      }

      id = R.id.layout_missing_singlelinewidget_underlay;
      View layoutMissingSinglelinewidgetUnderlay = rootView.findViewById(id);
      if (layoutMissingSinglelinewidgetUnderlay == null) {
        break missingId;
      }

      id = R.id.layout_quick_select_panel;
      View layoutQuickSelectPanel = rootView.findViewById(id);
      if (layoutQuickSelectPanel == null) {
        break missingId;
      }
      LayoutQuickSelectPanelBinding binding_layoutQuickSelectPanel = LayoutQuickSelectPanelBinding.bind(layoutQuickSelectPanel);

      id = R.id.maincontent;
      RelativeLayout maincontent = rootView.findViewById(id);
      if (maincontent == null) {
        break missingId;
      }

      id = R.id.pager_active_field;
      View pagerActiveField = rootView.findViewById(id);
      if (pagerActiveField == null) {
        break missingId;
      }
      LayoutActiveFieldPagerBarBinding binding_pagerActiveField = LayoutActiveFieldPagerBarBinding.bind(pagerActiveField);

      id = R.id.progressbar_database_installation;
      ProgressBar progressbarDatabaseInstallation = rootView.findViewById(id);
      if (progressbarDatabaseInstallation == null) {
        break missingId;
      }

      // No lookup is done here: the root is cast directly, so a root that is not a FrameLayout
      // throws ClassCastException here rather than the missing-view exception, and only once every
      // earlier lookup has passed.
      FrameLayout rootview = (FrameLayout) rootView;

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.singleLineWidget;
      SingleLineWidget singleLineWidget = rootView.findViewById(id);
      if (singleLineWidget == null) {
        break missingId;
      }

      id = R.id.textview_database_installation;
      TextView textviewDatabaseInstallation = rootView.findViewById(id);
      if (textviewDatabaseInstallation == null) {
        break missingId;
      }

      id = R.id.webview_contentspot;
      WebView webviewContentspot = rootView.findViewById(id);
      if (webviewContentspot == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast once more for the private
      // rootView field.
      return new FragmentPrescriptionPadBinding((FrameLayout) rootView, bisectingview,
          binding_buttonBar, buttonHelp, buttonOpenNotesEditor, binding_candidatebar,
          binding_candidatepanel, checkboxInpatientUse, edittextIme, binding_fieldAdvancerBar,
          binding_layoutActionPanel, binding_layoutComponentSearchPanel,
          layoutDatabaseInstallationOverlay, layoutHelpOverlay, layoutMissingSinglelinewidgetUnderlay,
          binding_layoutQuickSelectPanel, maincontent, binding_pagerActiveField,
          progressbarDatabaseInstallation, rootview, scrollview, singleLineWidget,
          textviewDatabaseInstallation, webviewContentspot);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName expands it
    // to a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout that lacks any listed id fails at bind time instead
    // of yielding a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
