/*
 * Connects an EHRMetadataEditorActivity to its inflated layout through ButterKnife. The
 * constructor looks up each required view by resource id and stores typed references in the
 * activity's fields. It then wires click, checked-change, text-change, focus and item-selection
 * listeners that forward straight to activity methods, and reads four resource values into the
 * activity. Views that carry a listener are also kept in private fields here, along with each
 * TextWatcher instance, because unbind needs those exact objects to detach the listeners. Binding
 * runs once after the layout exists, and unbind may run once afterwards; a second unbind throws.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.LockableViewPager;
import com.cyrenix.app.ui.android.views.practitioner.EditTextWidget;

/**
 * Writes directly to the activity's fields and calls its handler methods, so those fields and
 * methods cannot be private. Between construction and unbind it also holds the activity reference
 * and every view that had a listener attached.
 */
public class EHRMetadataEditorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Unbind clears it first, and a null value is how a
   * repeated unbind is detected.
   */
  private EHRMetadataEditorActivity target;

  /**
   * Each private View field holds a view that had a listener attached, so unbind can still detach
   * it after the matching activity field is nulled. Views bound only to a method, near the end of
   * the constructor, have no activity field at all and are reachable only through these.
   */
  private View customCategoryEditTextView;
  /**
   * TextWatchers are stored because removeTextChangedListener removes by instance; an anonymous
   * watcher that was never stored could not be removed later.
   */
  private TextWatcher customCategoryEditTextWatcher;
  private View addCustomCategoryButtonView;
  private View diagnosticClassificationSchemeICD10CMRadioButtonView;
  private View diagnosticClassificationSchemeDSM5RadioButtonView;
  private View dsm5IncludeCodesOnlyCheckBoxView;
  private View revertSNOMEDConceptsButtonView;
  private View acceptSNOMEDConceptsButtonView;
  private View parameterSearchTermEditTextView;
  private TextWatcher parameterSearchTermEditTextWatcher;
  private View availableParameterSetsSpinnerView;
  private View editParameterButtonView;
  private View clearSelectedParametersButtonView;
  private View acceptSelectedParametersButtonView;
  private View parameterTypeNumericRadioButtonView;
  private View parameterTypeIntegerRadioButtonView;
  private View parameterTypeStringRadioButtonView;
  private View parameterTypeBooleanRadioButtonView;
  private View parameterTypeDateRadioButtonView;
  private View clearIconButtonView;
  private View sublabelScriptEditTextView;
  private TextWatcher sublabelScriptEditTextWatcher;
  private View acceptSublabelScriptButtonView;
  private View cancelSublabelScriptButtonView;
  private View predefinedOnlyRadioButtonView;
  private View allowCustomRadioButtonView;
  private View addPredefinedStringEditTextView;
  private TextWatcher addPredefinedStringEditTextWatcher;
  private View addPredefinedStringButtonView;
  private View clearPredefinedStringButtonView;
  private View predefinedValuesDisplayAsSpinnerView;
  private View customUOMCheckBoxView;
  private View roundingCountDecButtonView;
  private View roundingCountIncButtonView;
  private View roundingFixedRadioButtonView;
  private View roundingSigFigsRadioButtonView;
  private View singleValueCountRadioButtonView;
  private View multipleValueCountRadioButtonView;
  private View namedValueCountDecButtonView;
  private View valuesAllowMultipleEntriesCheckBoxView;
  private View useValueScriptCheckboxView;
  private View valueScriptEditTextView;
  private TextWatcher valueScriptEditTextWatcher;
  private View acceptValueScriptButtonView;
  private View cancelValueScriptButtonView;
  private View applyEmptyScriptValuesCheckboxView;
  private View scriptValuesAlwaysOverwriteCheckboxView;
  private View visibilityScriptEditTextView;
  private TextWatcher visibilityScriptEditTextWatcher;
  private View acceptVisibilityScriptButtonView;
  private View cancelVisibilityScriptButtonView;
  private View addTagEditTextView;
  private TextWatcher addTagEditTextWatcher;
  private View addTagButtonView;
  private View dsm5UseIcd9RadioButtonView;
  private View dsm5UseIcd10RadioButtonView;
  private View addCategoryNotesRadioButtonView;
  private View addCategoryParametersRadioButtonView;
  private View tagSequencesButtonView;
  private View sortActiveParametersButtonView;
  private View parameterLibraryAddButtonView;
  private View addIconButtonView;
  private View namedValueCountIncButtonView;

  /**
   * Form for an activity: it binds against the window's decor view, so every id is searched in the
   * whole window hierarchy.
   */
  public EHRMetadataEditorActivity_ViewBinding(EHRMetadataEditorActivity target) {
    // getDecorView is called during construction, so the activity's content view must already be
    // set; otherwise the required lookups that follow find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs every lookup and listener registration in one pass. If any required id is absent or
   * has the wrong class, ButterKnife's Utils throws IllegalStateException, leaving the activity
   * partly bound: fields assigned before the failure are set and the rest are still null.
   */
  public EHRMetadataEditorActivity_ViewBinding(final EHRMetadataEditorActivity target, View source) {
    // Stored before any lookup so unbind has its target. The anonymous listeners below capture the
    // final parameter rather than this field, so they keep calling the activity even after unbind
    // clears the field, until unbind also removes them.
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener. This way the
    // listener goes onto the same object that was cast and stored, and the same object is saved
    // for unbind.
    View view;
    // findRequiredView returns a plain View. The quoted description is used only in the exception
    // message, which names the field that could not be bound.
    target.loadingOverlay = Utils.findRequiredView(source, R.id.layout_loading_overlay, "field 'loadingOverlay'");
    // findRequiredViewAsType combines the lookup with a cast to LockableViewPager. A layout
    // element of another class therefore fails here, at bind time, rather than at first use.
    target.settingsPanelPager = Utils.findRequiredViewAsType(source, R.id.pager_settings_panels, "field 'settingsPanelPager'", LockableViewPager.class);
    target.activeCategoriesContainerViewGroup = Utils.findRequiredViewAsType(source, R.id.layout_active_categories_container, "field 'activeCategoriesContainerViewGroup'", ViewGroup.class);
    target.activeCategoriesEmptyTextView = Utils.findRequiredViewAsType(source, R.id.textview_active_categories_empty, "field 'activeCategoriesEmptyTextView'", TextView.class);
    target.inactiveCategoriesContainerViewGroup = Utils.findRequiredViewAsType(source, R.id.layout_inactive_categories_container, "field 'inactiveCategoriesContainerViewGroup'", ViewGroup.class);
    target.inactiveCategoriesEmptyTextView = Utils.findRequiredViewAsType(source, R.id.textview_inactive_categories_empty, "field 'inactiveCategoriesEmptyTextView'", TextView.class);
    // The description names both the field and the handler method, so a missing id reports every
    // binding that depends on it.
    view = Utils.findRequiredView(source, R.id.edittext_custom_category, "field 'customCategoryEditText' and method 'afterCustomCategoryEditTextChanged'");
    // castView checks the already-found view against EditText and throws if it does not match. The
    // untyped view variable is kept for the watcher and the private field.
    target.customCategoryEditText = Utils.castView(view, R.id.edittext_custom_category, "field 'customCategoryEditText'", EditText.class);
    customCategoryEditTextView = view;
    // Only afterTextChanged forwards; the other two callbacks are empty. The handler runs once
    // each change is complete, and text set from code triggers it just as typing does.
    customCategoryEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void afterTextChanged(Editable editable) {
        // Unlike the other text handlers, this one receives the Editable itself, so the activity
        // gets the current content directly rather than reading it back from
        // customCategoryEditText.
        target.afterCustomCategoryEditTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(customCategoryEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.button_add_custom_category, "field 'addCustomCategoryButton' and method 'onAddCustomCategoryButtonClicked'");
    target.addCustomCategoryButton = Utils.castView(view, R.id.button_add_custom_category, "field 'addCustomCategoryButton'", ImageButton.class);
    addCustomCategoryButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable runnable it posts
    // has run, so a fast double tap reaches the handler once. ButterKnife keeps that enabled flag
    // static, so the suppression is shared by every debounced button, not only this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCustomCategoryButtonClicked();
      }
    });
    // Bound as a field only. Its notes and parameters radio buttons get separate method-only
    // bindings near the end of the constructor, with no fields of their own.
    target.addCustomCategoryTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_add_category_type, "field 'addCustomCategoryTypeRadioGroup'", RadioGroup.class);
    // This class attaches no listener to ehrEntryCategorySpinner; it only stores the reference.
    target.ehrEntryCategorySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_add_category_ehrentrycategory, "field 'ehrEntryCategorySpinner'", Spinner.class);
    target.dsmSettingsLayout = Utils.findRequiredView(source, R.id.layout_dsm_settings, "field 'dsmSettingsLayout'");
    // The ICD10CM and DSM5 radio buttons each get their own handler, unlike the five
    // parameter-type buttons further down, which share one.
    view = Utils.findRequiredView(source, R.id.radiobutton_icd_10_cm, "field 'diagnosticClassificationSchemeICD10CMRadioButton' and method 'onDiagnosticClassificationSchemeICD10CMRadioButtonCheckedChanged'");
    target.diagnosticClassificationSchemeICD10CMRadioButton = Utils.castView(view, R.id.radiobutton_icd_10_cm, "field 'diagnosticClassificationSchemeICD10CMRadioButton'", RadioButton.class);
    diagnosticClassificationSchemeICD10CMRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // onCheckedChanged fires both when this button becomes checked and when it is unchecked,
        // so the handler can tell the two apart only by p1. A setChecked call from the activity's
        // own code fires it too.
        target.onDiagnosticClassificationSchemeICD10CMRadioButtonCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_dsm_5, "field 'diagnosticClassificationSchemeDSM5RadioButton' and method 'onDiagnosticClassificationSchemeDSM5RadioButtonCheckedChanged'");
    target.diagnosticClassificationSchemeDSM5RadioButton = Utils.castView(view, R.id.radiobutton_dsm_5, "field 'diagnosticClassificationSchemeDSM5RadioButton'", RadioButton.class);
    diagnosticClassificationSchemeDSM5RadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes the same boolean. If both scheme buttons share a RadioGroup, switching from one
        // to the other produces two calls, false to one handler and true to the other.
        target.onDiagnosticClassificationSchemeDSM5RadioButtonCheckedChanged(p1);
      }
    });
    // Only references are stored for dsm5OptionsView and dsm5UseWhichRadioGroup; nothing here sets
    // their visibility or selection.
    target.dsm5OptionsView = Utils.findRequiredViewAsType(source, R.id.layout_dsm5_options, "field 'dsm5OptionsView'", ViewGroup.class);
    target.dsm5UseWhichRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_dsm5_use_which, "field 'dsm5UseWhichRadioGroup'", RadioGroup.class);
    // A check box produces one call per toggle, carrying the new state, rather than the paired
    // calls a radio group can produce.
    view = Utils.findRequiredView(source, R.id.checkbox_dsm5_include_codes_only, "field 'dsm5IncludeCodesOnlyCheckBox' and method 'onDSM5IncludeCodesOnlyCheckedChanged'");
    target.dsm5IncludeCodesOnlyCheckBox = Utils.castView(view, R.id.checkbox_dsm5_include_codes_only, "field 'dsm5IncludeCodesOnlyCheckBox'", CheckBox.class);
    dsm5IncludeCodesOnlyCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onDSM5IncludeCodesOnlyCheckedChanged(p1);
      }
    });
    // notesCategorySettingsPanel and the SNOMED views that follow are looked up without listeners.
    // In particular, enableSNOMEDCheckBox gets no checked-change binding in this class.
    target.notesCategorySettingsPanel = Utils.findRequiredView(source, R.id.layout_notes_category_settings, "field 'notesCategorySettingsPanel'");
    target.enableSNOMEDCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_enable_snomed, "field 'enableSNOMEDCheckBox'", CheckBox.class);
    target.snomedInstructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_snomed_instructions, "field 'snomedInstructionsTextView'", TextView.class);
    target.snomedTreePanel = Utils.findRequiredView(source, R.id.layout_snomed_tree_panel, "field 'snomedTreePanel'");
    // The tree overlay and its message text are separate from the loading overlay at the top of
    // the constructor; each has its own activity field.
    target.snomedConceptTreeLoadingOverlay = Utils.findRequiredView(source, R.id.layout_snomed_tree_loading_overlay, "field 'snomedConceptTreeLoadingOverlay'");
    target.snomedConceptTreeLoadingOverlayMessageTextView = Utils.findRequiredViewAsType(source, R.id.textview_snomed_tree_overlay_message, "field 'snomedConceptTreeLoadingOverlayMessageTextView'", TextView.class);
    // The tree container is typed as ViewGroup, so the activity can add and remove child views
    // through this field.
    target.snomedConceptTreeContainer = Utils.findRequiredViewAsType(source, R.id.layout_tree_container, "field 'snomedConceptTreeContainer'", ViewGroup.class);
    // The revert and accept buttons for SNOMED concepts are both debounced. Because the debounce
    // flag is shared, a quick tap on one followed by the other can deliver only the first.
    view = Utils.findRequiredView(source, R.id.button_revert_snomed_concepts, "field 'revertSNOMEDConceptsButton' and method 'onRevertSNOMEDConceptsButtonClicked'");
    target.revertSNOMEDConceptsButton = Utils.castView(view, R.id.button_revert_snomed_concepts, "field 'revertSNOMEDConceptsButton'", ImageButton.class);
    revertSNOMEDConceptsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRevertSNOMEDConceptsButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_accept_snomed_concepts, "field 'acceptSNOMEDConceptsButton' and method 'onAcceptSNOMEDConceptsButtonClicked'");
    target.acceptSNOMEDConceptsButton = Utils.castView(view, R.id.button_accept_snomed_concepts, "field 'acceptSNOMEDConceptsButton'", ImageButton.class);
    acceptSNOMEDConceptsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptSNOMEDConceptsButtonClicked();
      }
    });
    // Parameter-category references begin here: panels, lists, their empty-state text views and
    // the search box, all resolved against the same source view.
    target.mpCategorySettingsPanel = Utils.findRequiredView(source, R.id.layout_mp_category_settings, "field 'mpCategorySettingsPanel'");
    target.activeParametersListView = Utils.findRequiredViewAsType(source, R.id.listview_active_parameters, "field 'activeParametersListView'", ListView.class);
    target.activeParametersEmptyTextView = Utils.findRequiredViewAsType(source, R.id.textview_active_parameters_empty, "field 'activeParametersEmptyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edittext_parameter_searchterm, "field 'parameterSearchTermEditText' and method 'onParameterSearchTermEditTextChanged'");
    target.parameterSearchTermEditText = Utils.castView(view, R.id.edittext_parameter_searchterm, "field 'parameterSearchTermEditText'", EditText.class);
    parameterSearchTermEditTextView = view;
    parameterSearchTermEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void afterTextChanged(Editable editable) {
        // This handler takes no argument, so the search term has to come from
        // parameterSearchTermEditText. That field is assigned before the watcher is registered, so
        // it is set whenever this runs during binding's lifetime.
        target.onParameterSearchTermEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(parameterSearchTermEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.spinner_parameter_sets, "field 'availableParameterSetsSpinner' and method 'onAvailableParameterSetSelected'");
    target.availableParameterSetsSpinner = Utils.castView(view, R.id.spinner_parameter_sets, "field 'availableParameterSetsSpinner'", Spinner.class);
    availableParameterSetsSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner's position and id are discarded, so the handler gets no index and has to
        // read the selection from availableParameterSetsSpinner. A Spinner can also report a
        // selection on its first layout after an adapter is set, so this may run with no user
        // action.
        target.onAvailableParameterSetSelected();
      }

      // Deselection is ignored, so the activity is not told when the spinner's selection
      // disappears, for example when its adapter becomes empty.
      @Override
      public void onNothingSelected(AdapterView<?> adapterView) { }
    });
    // Edit, clear-selected and accept-selected parameter buttons are three separate debounced
    // bindings, each forwarding a no-argument call.
    view = Utils.findRequiredView(source, R.id.button_edit_parameter, "field 'editParameterButton' and method 'onEditParameterButtonClicked'");
    target.editParameterButton = Utils.castView(view, R.id.button_edit_parameter, "field 'editParameterButton'", ImageButton.class);
    editParameterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view or position is passed, so the activity has to read any current parameter
        // selection from its own fields.
        target.onEditParameterButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear_selected_parameters, "field 'clearSelectedParametersButton' and method 'onClearSelectedParametersButtonClicked'");
    target.clearSelectedParametersButton = Utils.castView(view, R.id.button_clear_selected_parameters, "field 'clearSelectedParametersButton'", ImageButton.class);
    clearSelectedParametersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearSelectedParametersButtonClicked();
      }
    });
    // The handler for this button is named onAcceptSelectedParametersButton, without a Clicked
    // suffix, and it is called only from here.
    view = Utils.findRequiredView(source, R.id.button_accept_selected_parameters, "field 'acceptSelectedParametersButton' and method 'onAcceptSelectedParametersButton'");
    target.acceptSelectedParametersButton = Utils.castView(view, R.id.button_accept_selected_parameters, "field 'acceptSelectedParametersButton'", ImageButton.class);
    acceptSelectedParametersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptSelectedParametersButton();
      }
    });
    // Available-parameter list and its empty-state text view, stored with no item listener
    // attached by this class.
    target.availableParametersListView = Utils.findRequiredViewAsType(source, R.id.listview_available_parameters, "field 'availableParametersListView'", ListView.class);
    target.availableParametersEmptyTextView = Utils.findRequiredViewAsType(source, R.id.textview_available_parameters_empty, "field 'availableParametersEmptyTextView'", TextView.class);
    // parameterLabelEditText and parameterAbbreviationEditText are typed as EditTextWidget, so the
    // layout must place that class or a subclass at these ids for the cast to pass.
    target.parameterLabelEditText = Utils.findRequiredViewAsType(source, R.id.edittext_parameter_label, "field 'parameterLabelEditText'", EditTextWidget.class);
    target.parameterAbbreviationEditText = Utils.findRequiredViewAsType(source, R.id.edittext_parameter_abbreviation, "field 'parameterAbbreviationEditText'", EditTextWidget.class);
    // All five parameter-type radio buttons forward to onParameterTypeRadioButtonCheckedChanged
    // with only the checked flag. The CompoundButton p0 that identifies the changed button is
    // dropped, so the activity has to inspect the five fields to learn which type is selected.
    view = Utils.findRequiredView(source, R.id.radiobutton_parameter_type_numeric, "field 'parameterTypeNumericRadioButton' and method 'onParameterTypeRadioButtonCheckedChanged'");
    target.parameterTypeNumericRadioButton = Utils.castView(view, R.id.radiobutton_parameter_type_numeric, "field 'parameterTypeNumericRadioButton'", RadioButton.class);
    parameterTypeNumericRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // If the type buttons share a group, switching from numeric to string calls the shared
        // handler twice: once with false for the button being cleared and once with true for the
        // one being checked.
        target.onParameterTypeRadioButtonCheckedChanged(p1);
      }
    });
    // Wired the same way as the numeric button. Each button still needs its own private View field
    // so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.radiobutton_parameter_type_integer, "field 'parameterTypeIntegerRadioButton' and method 'onParameterTypeRadioButtonCheckedChanged'");
    target.parameterTypeIntegerRadioButton = Utils.castView(view, R.id.radiobutton_parameter_type_integer, "field 'parameterTypeIntegerRadioButton'", RadioButton.class);
    parameterTypeIntegerRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onParameterTypeRadioButtonCheckedChanged(p1);
      }
    });
    // String type button; same shared handler, same flag-only argument.
    view = Utils.findRequiredView(source, R.id.radiobutton_parameter_type_string, "field 'parameterTypeStringRadioButton' and method 'onParameterTypeRadioButtonCheckedChanged'");
    target.parameterTypeStringRadioButton = Utils.castView(view, R.id.radiobutton_parameter_type_string, "field 'parameterTypeStringRadioButton'", RadioButton.class);
    parameterTypeStringRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onParameterTypeRadioButtonCheckedChanged(p1);
      }
    });
    // Boolean type button; same shared handler.
    view = Utils.findRequiredView(source, R.id.radiobutton_parameter_type_boolean, "field 'parameterTypeBooleanRadioButton' and method 'onParameterTypeRadioButtonCheckedChanged'");
    target.parameterTypeBooleanRadioButton = Utils.castView(view, R.id.radiobutton_parameter_type_boolean, "field 'parameterTypeBooleanRadioButton'", RadioButton.class);
    parameterTypeBooleanRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onParameterTypeRadioButtonCheckedChanged(p1);
      }
    });
    // Date type button, the last of the five that share the handler.
    view = Utils.findRequiredView(source, R.id.radiobutton_parameter_type_date, "field 'parameterTypeDateRadioButton' and method 'onParameterTypeRadioButtonCheckedChanged'");
    target.parameterTypeDateRadioButton = Utils.castView(view, R.id.radiobutton_parameter_type_date, "field 'parameterTypeDateRadioButton'", RadioButton.class);
    parameterTypeDateRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onParameterTypeRadioButtonCheckedChanged(p1);
      }
    });
    // Icon label and preview image are bound without listeners. The add-icon button, wired near
    // the end of the constructor, has no field, while clearIconButton does.
    target.iconLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_icon_label, "field 'iconLabelTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field 'iconImageView'", ImageView.class);
    // The clear-icon click is debounced and passes nothing, so the activity decides from its own
    // state what the click clears.
    view = Utils.findRequiredView(source, R.id.button_clear_icon, "field 'clearIconButton' and method 'onClearIconButtonClicked'");
    target.clearIconButton = Utils.castView(view, R.id.button_clear_icon, "field 'clearIconButton'", ImageButton.class);
    clearIconButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearIconButtonClicked();
      }
    });
    // This edit text carries two listeners, focus and text, so the description names both methods
    // and unbind has to remove both.
    view = Utils.findRequiredView(source, R.id.edittext_sublabelscript, "field 'sublabelScriptEditText', method 'onSublabelScriptEditTextFocusChange', and method 'onSublabelScriptEditTextChanged'");
    target.sublabelScriptEditText = Utils.castView(view, R.id.edittext_sublabelscript, "field 'sublabelScriptEditText'", EditText.class);
    sublabelScriptEditTextView = view;
    // Focus changes are not debounced. p1 is true when the view gains focus and false when it
    // loses it, so each focus move away from this view produces a false call.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onSublabelScriptEditTextFocusChange(p1);
      }
    });
    // Stored separately from the focus listener: the watcher must be removed by instance, while
    // the focus listener is simply replaced with null.
    sublabelScriptEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onSublabelScriptEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(sublabelScriptEditTextWatcher);
    // Accept and cancel for the sublabel script are separate debounced buttons; neither handler
    // receives an argument.
    view = Utils.findRequiredView(source, R.id.button_sublabelscript_accept, "field 'acceptSublabelScriptButton' and method 'onAcceptSublabelScriptButtonClicked'");
    target.acceptSublabelScriptButton = Utils.castView(view, R.id.button_sublabelscript_accept, "field 'acceptSublabelScriptButton'", ImageButton.class);
    acceptSublabelScriptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptSublabelScriptButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sublabelscript_cancel, "field 'cancelSublabelScriptButton' and method 'onCancelSublabelScriptButtonClicked'");
    target.cancelSublabelScriptButton = Utils.castView(view, R.id.button_sublabelscript_cancel, "field 'cancelSublabelScriptButton'", ImageButton.class);
    cancelSublabelScriptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelSublabelScriptButtonClicked();
      }
    });
    // Start of the string-constraint panel and its predefined-value views.
    target.parameterConstraintsStringPanel = Utils.findRequiredView(source, R.id.layout_mp_parameter_constraints_string, "field 'parameterConstraintsStringPanel'");
    // predefinedOnly and allowCustom each have their own handler. If they share a RadioGroup, one
    // change of choice delivers false to one handler and true to the other.
    view = Utils.findRequiredView(source, R.id.radiobutton_predefined_only, "field 'predefinedOnlyRadioButton' and method 'onPredefinedOnlyRadioButtonCheckChanged'");
    target.predefinedOnlyRadioButton = Utils.castView(view, R.id.radiobutton_predefined_only, "field 'predefinedOnlyRadioButton'", RadioButton.class);
    predefinedOnlyRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPredefinedOnlyRadioButtonCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_allow_custom, "field 'allowCustomRadioButton' and method 'onAllowCustomRadioButtonCheckChanged'");
    target.allowCustomRadioButton = Utils.castView(view, R.id.radiobutton_allow_custom, "field 'allowCustomRadioButton'", RadioButton.class);
    allowCustomRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAllowCustomRadioButtonCheckChanged(p1);
      }
    });
    // Empty-state text and the container for predefined values; the container is typed as
    // ViewGroup so the activity can manage its children through the field.
    target.predefinedValuesEmptyTextView = Utils.findRequiredViewAsType(source, R.id.textview_predefined_values_empty, "field 'predefinedValuesEmptyTextView'", TextView.class);
    target.predefinedValuesContainer = Utils.findRequiredViewAsType(source, R.id.layout_predefined_values_container, "field 'predefinedValuesContainer'", ViewGroup.class);
    target.addPredefinedValuePanel = Utils.findRequiredView(source, R.id.layout_add_predefined_value, "field 'addPredefinedValuePanel'");
    // Watcher for the add-predefined-value text box, wired like the other no-argument text
    // handlers.
    view = Utils.findRequiredView(source, R.id.edittext_add_predefined_string, "field 'addPredefinedStringEditText' and method 'onAddPredefinedStringEditTextChanged'");
    target.addPredefinedStringEditText = Utils.castView(view, R.id.edittext_add_predefined_string, "field 'addPredefinedStringEditText'", EditText.class);
    addPredefinedStringEditTextView = view;
    addPredefinedStringEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void afterTextChanged(Editable editable) {
        // No argument is passed; the text is in addPredefinedStringEditText, which is assigned
        // before this watcher is attached.
        target.onAddPredefinedStringEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(addPredefinedStringEditTextWatcher);
    // Add and clear buttons for the predefined string; both are debounced and pass nothing.
    view = Utils.findRequiredView(source, R.id.button_add_predefined_string, "field 'addPredefinedStringButton' and method 'onAddPredefinedStringButtonClicked'");
    target.addPredefinedStringButton = Utils.castView(view, R.id.button_add_predefined_string, "field 'addPredefinedStringButton'", ImageButton.class);
    addPredefinedStringButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPredefinedStringButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear_predefined_string, "field 'clearPredefinedStringButton' and method 'onClearPredefinedStringButtonClicked'");
    target.clearPredefinedStringButton = Utils.castView(view, R.id.button_clear_predefined_string, "field 'clearPredefinedStringButton'", ImageButton.class);
    clearPredefinedStringButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearPredefinedStringButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_predefined_values_display_as, "field 'predefinedValuesDisplayAsSpinner' and method 'onPredefinedValuesDisplayAsSpinnerItemSelected'");
    target.predefinedValuesDisplayAsSpinner = Utils.castView(view, R.id.spinner_predefined_values_display_as, "field 'predefinedValuesDisplayAsSpinner'", Spinner.class);
    predefinedValuesDisplayAsSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Unlike the parameter-set spinner, this handler receives the selected position i, so it
        // can act on the index without reading the spinner. Index 0 is an ordinary selection here;
        // deselection never reaches the activity.
        target.onPredefinedValuesDisplayAsSpinnerItemSelected(i);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) { }
    });
    // Numeric-constraint panel and unit views. standardUOMSpinner and customUOMEditText get no
    // listeners from this class.
    target.parameterConstraintsNumericPanel = Utils.findRequiredView(source, R.id.layout_mp_parameter_constraints_numeric, "field 'parameterConstraintsNumericPanel'");
    target.standardUOMContainer = Utils.findRequiredView(source, R.id.layout_parameter_standard_uom_container, "field 'standardUOMContainer'");
    target.standardUOMSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_parameter_standard_uom, "field 'standardUOMSpinner'", Spinner.class);
    target.customUOMEditText = Utils.findRequiredViewAsType(source, R.id.edittext_parameter_custom_uom, "field 'customUOMEditText'", EditTextWidget.class);
    view = Utils.findRequiredView(source, R.id.checkbox_parameter_custom_uom, "field 'customUOMCheckBox' and method 'onCustomUOMCheckBoxCheckChanged'");
    target.customUOMCheckBox = Utils.castView(view, R.id.checkbox_parameter_custom_uom, "field 'customUOMCheckBox'", CheckBox.class);
    customUOMCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires with the new state on each toggle. Because the listener is attached during
        // binding, a setChecked made by the activity afterwards, during setup, triggers this call
        // as well.
        target.onCustomUOMCheckBoxCheckChanged(p1);
      }
    });
    // Alternate-units panel, its container, and defValueEditText, incValueEditText,
    // minValueEditText and maxValueEditText, all stored without watchers from this class.
    target.parameterAlternateUnitsPanel = Utils.findRequiredView(source, R.id.layout_parameter_settings_alternate_units, "field 'parameterAlternateUnitsPanel'");
    target.alternateUOMsContainer = Utils.findRequiredViewAsType(source, R.id.layout_alternate_uoms_container, "field 'alternateUOMsContainer'", ViewGroup.class);
    target.defValueEditText = Utils.findRequiredViewAsType(source, R.id.edittext_def_value, "field 'defValueEditText'", EditTextWidget.class);
    target.incValueEditText = Utils.findRequiredViewAsType(source, R.id.edittext_inc_value, "field 'incValueEditText'", EditTextWidget.class);
    target.minValueEditText = Utils.findRequiredViewAsType(source, R.id.edittext_min_value, "field 'minValueEditText'", EditTextWidget.class);
    target.maxValueEditText = Utils.findRequiredViewAsType(source, R.id.edittext_max_value, "field 'maxValueEditText'", EditTextWidget.class);
    // Rounding instruction text and preferences view, stored only as references.
    target.roundingInstructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_rounding_instructions, "field 'roundingInstructionsTextView'", TextView.class);
    target.roundingPreferencesView = Utils.findRequiredView(source, R.id.layout_parameter_settings_rounding_prefs, "field 'roundingPreferencesView'");
    // The rounding count has decrement and increment buttons on either side of
    // roundingCountTextView. Both are debounced, so taps arriving before the re-enable runnable
    // runs are dropped rather than stepping the count once per tap.
    view = Utils.findRequiredView(source, R.id.button_rounding_count_dec, "field 'roundingCountDecButton' and method 'onRoundingCountDecButtonClicked'");
    target.roundingCountDecButton = Utils.castView(view, R.id.button_rounding_count_dec, "field 'roundingCountDecButton'", ImageButton.class);
    roundingCountDecButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoundingCountDecButtonClicked();
      }
    });
    // The count display itself has no listener; the buttons are the only inputs bound here.
    target.roundingCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_rounding_count, "field 'roundingCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_rounding_count_inc, "field 'roundingCountIncButton' and method 'onRoundingCountIncButtonClicked'");
    target.roundingCountIncButton = Utils.castView(view, R.id.button_rounding_count_inc, "field 'roundingCountIncButton'", ImageButton.class);
    roundingCountIncButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoundingCountIncButtonClicked();
      }
    });
    // Fixed and significant-figures rounding each have a handler that takes the new checked state,
    // so one switch between them can produce a call to each.
    view = Utils.findRequiredView(source, R.id.radiobutton_rounding_fixed, "field 'roundingFixedRadioButton' and method 'onRoundingFixedRadioButtonCheckChanged'");
    target.roundingFixedRadioButton = Utils.castView(view, R.id.radiobutton_rounding_fixed, "field 'roundingFixedRadioButton'", RadioButton.class);
    roundingFixedRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRoundingFixedRadioButtonCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_rounding_sigfigs, "field 'roundingSigFigsRadioButton' and method 'onRoundingSigFigsRadioButtonCheckChanged'");
    target.roundingSigFigsRadioButton = Utils.castView(view, R.id.radiobutton_rounding_sigfigs, "field 'roundingSigFigsRadioButton'", RadioButton.class);
    roundingSigFigsRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRoundingSigFigsRadioButtonCheckChanged(p1);
      }
    });
    // Single and multiple value-count buttons, each forwarding only its checked flag to its own
    // handler.
    view = Utils.findRequiredView(source, R.id.radiobutton_valuecount_single, "field 'singleValueCountRadioButton' and method 'onSingleValueCountRadioButtonCheckChanged'");
    target.singleValueCountRadioButton = Utils.castView(view, R.id.radiobutton_valuecount_single, "field 'singleValueCountRadioButton'", RadioButton.class);
    singleValueCountRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSingleValueCountRadioButtonCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_valuecount_multiple, "field 'multipleValueCountRadioButton' and method 'onMultipleValueCountRadioButtonCheckChanged'");
    target.multipleValueCountRadioButton = Utils.castView(view, R.id.radiobutton_valuecount_multiple, "field 'multipleValueCountRadioButton'", RadioButton.class);
    multipleValueCountRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onMultipleValueCountRadioButtonCheckChanged(p1);
      }
    });
    // In the named-values panel, the decrement button has an activity field, while the increment
    // button is wired later by method only, so the activity cannot reach the increment button
    // through a field.
    target.numberOfNamedValuesPanel = Utils.findRequiredView(source, R.id.layout_number_of_named_values, "field 'numberOfNamedValuesPanel'");
    view = Utils.findRequiredView(source, R.id.button_named_values_dec, "field 'namedValueCountDecButton' and method 'onNamedValueCountDecButtonClicked'");
    target.namedValueCountDecButton = Utils.castView(view, R.id.button_named_values_dec, "field 'namedValueCountDecButton'", ImageButton.class);
    namedValueCountDecButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNamedValueCountDecButtonClicked();
      }
    });
    // Count text and the named-values container are references only; the ViewGroup type lets the
    // activity manage its children.
    target.numberOfNamedValuesTextView = Utils.findRequiredViewAsType(source, R.id.textview_number_of_values, "field 'numberOfNamedValuesTextView'", TextView.class);
    target.namedValuesContainer = Utils.findRequiredViewAsType(source, R.id.layout_named_values_container, "field 'namedValuesContainer'", ViewGroup.class);
    // Allow-multiple-entries check box; one call per toggle with the new state.
    view = Utils.findRequiredView(source, R.id.checkbox_values_allow_multiple_entries, "field 'valuesAllowMultipleEntriesCheckBox' and method 'onValuesAllowMultipleEntriesCheckBoxCheckChanged'");
    target.valuesAllowMultipleEntriesCheckBox = Utils.castView(view, R.id.checkbox_values_allow_multiple_entries, "field 'valuesAllowMultipleEntriesCheckBox'", CheckBox.class);
    valuesAllowMultipleEntriesCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onValuesAllowMultipleEntriesCheckBoxCheckChanged(p1);
      }
    });
    // The use-value-script check box forwards its state. The value script editor and its accept
    // and cancel buttons follow.
    view = Utils.findRequiredView(source, R.id.checkbox_usevaluescript, "field 'useValueScriptCheckbox' and method 'onUseValueScriptCheckboxCheckChanged'");
    target.useValueScriptCheckbox = Utils.castView(view, R.id.checkbox_usevaluescript, "field 'useValueScriptCheckbox'", CheckBox.class);
    useValueScriptCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUseValueScriptCheckboxCheckChanged(p1);
      }
    });
    // Value script editor, with a watcher whose handler takes no argument, like the other script
    // editors apart from the sublabel one, which also has a focus listener.
    view = Utils.findRequiredView(source, R.id.edittext_valuescript, "field 'valueScriptEditText' and method 'onValueScriptEditTextChanged'");
    target.valueScriptEditText = Utils.castView(view, R.id.edittext_valuescript, "field 'valueScriptEditText'", EditText.class);
    valueScriptEditTextView = view;
    valueScriptEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onValueScriptEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(valueScriptEditTextWatcher);
    // Accept and cancel for the value script, debounced and argument-free.
    view = Utils.findRequiredView(source, R.id.button_valuescript_accept, "field 'acceptValueScriptButton' and method 'onAcceptValueScriptButtonClicked'");
    target.acceptValueScriptButton = Utils.castView(view, R.id.button_valuescript_accept, "field 'acceptValueScriptButton'", ImageButton.class);
    acceptValueScriptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptValueScriptButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_valuescript_cancel, "field 'cancelValueScriptButton' and method 'onCancelValueScriptButtonClicked'");
    target.cancelValueScriptButton = Utils.castView(view, R.id.button_valuescript_cancel, "field 'cancelValueScriptButton'", ImageButton.class);
    cancelValueScriptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelValueScriptButtonClicked();
      }
    });
    // The field is applyEmptyScriptValuesCheckbox while its handler is
    // onScriptValuesApplyEmptyScriptValuesCheckboxCheckChanged; only this call links the two.
    view = Utils.findRequiredView(source, R.id.checkbox_applyemptyscriptvalues, "field 'applyEmptyScriptValuesCheckbox' and method 'onScriptValuesApplyEmptyScriptValuesCheckboxCheckChanged'");
    target.applyEmptyScriptValuesCheckbox = Utils.castView(view, R.id.checkbox_applyemptyscriptvalues, "field 'applyEmptyScriptValuesCheckbox'", CheckBox.class);
    applyEmptyScriptValuesCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onScriptValuesApplyEmptyScriptValuesCheckboxCheckChanged(p1);
      }
    });
    // Always-overwrite check box, forwarding its new state on each toggle.
    view = Utils.findRequiredView(source, R.id.checkbox_scriptvaluesalwaysoverwrite, "field 'scriptValuesAlwaysOverwriteCheckbox' and method 'onScriptValuesAlwaysOverwriteCheckboxCheckChanged'");
    target.scriptValuesAlwaysOverwriteCheckbox = Utils.castView(view, R.id.checkbox_scriptvaluesalwaysoverwrite, "field 'scriptValuesAlwaysOverwriteCheckbox'", CheckBox.class);
    scriptValuesAlwaysOverwriteCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onScriptValuesAlwaysOverwriteCheckboxCheckChanged(p1);
      }
    });
    // Heading text for the visibility script, bound without a listener.
    target.visibilityScriptHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_visibilityscript, "field 'visibilityScriptHeadingTextView'", TextView.class);
    // Visibility script editor, wired like the value script editor with a no-argument
    // afterTextChanged forward.
    view = Utils.findRequiredView(source, R.id.edittext_visibilityscript, "field 'visibilityScriptEditText' and method 'onVisibilityScriptEditTextChanged'");
    target.visibilityScriptEditText = Utils.castView(view, R.id.edittext_visibilityscript, "field 'visibilityScriptEditText'", EditText.class);
    visibilityScriptEditTextView = view;
    visibilityScriptEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onVisibilityScriptEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(visibilityScriptEditTextWatcher);
    // Accept and cancel for the visibility script; debounced, no arguments.
    view = Utils.findRequiredView(source, R.id.button_visibilityscript_accept, "field 'acceptVisibilityScriptButton' and method 'onAcceptVisibilityScriptButtonClicked'");
    target.acceptVisibilityScriptButton = Utils.castView(view, R.id.button_visibilityscript_accept, "field 'acceptVisibilityScriptButton'", ImageButton.class);
    acceptVisibilityScriptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptVisibilityScriptButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_visibilityscript_cancel, "field 'cancelVisibilityScriptButton' and method 'onCancelVisibilityScriptButtonClicked'");
    target.cancelVisibilityScriptButton = Utils.castView(view, R.id.button_visibilityscript_cancel, "field 'cancelVisibilityScriptButton'", ImageButton.class);
    cancelVisibilityScriptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelVisibilityScriptButtonClicked();
      }
    });
    // Tags container, typed as ViewGroup and stored without listeners.
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'tagsContainer'", ViewGroup.class);
    // Tag entry box; its watcher forwards with no argument after each change.
    view = Utils.findRequiredView(source, R.id.edittext_add_tag, "field 'addTagEditText' and method 'onAddTagEditTextChanged'");
    target.addTagEditText = Utils.castView(view, R.id.edittext_add_tag, "field 'addTagEditText'", EditText.class);
    addTagEditTextView = view;
    addTagEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onAddTagEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(addTagEditTextWatcher);
    // Add-tag button, debounced; a fast repeat tap is dropped, so one tap adds at most one call.
    view = Utils.findRequiredView(source, R.id.button_add_tag, "field 'addTagButton' and method 'onAddTagButtonClicked'");
    target.addTagButton = Utils.castView(view, R.id.button_add_tag, "field 'addTagButton'", ImageButton.class);
    addTagButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTagButtonClicked();
      }
    });
    // From here on, views are bound to methods only. No activity field is assigned, the
    // description names only the method, and the private View field is the only reference kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.radiobutton_dsm5_use_icd9, "method 'onDSM5UseICD9RadioButtonCheckedChanged'");
    dsm5UseIcd9RadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Receives only p1, so checked and unchecked transitions both arrive here and differ only
        // by that flag.
        target.onDSM5UseICD9RadioButtonCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_dsm5_use_icd10, "method 'onDSM5UseICD10RadioButtonCheckedChanged'");
    dsm5UseIcd10RadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onDSM5UseICD10RadioButtonCheckedChanged(p1);
      }
    });
    // The notes-type radio button calls onAddCategoryTypeCheckedChanged, while the parameters-type
    // button calls a separately named handler, so each category type has its own method.
    view = Utils.findRequiredView(source, R.id.radiobutton_add_category_notes, "method 'onAddCategoryTypeCheckedChanged'");
    addCategoryNotesRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAddCategoryTypeCheckedChanged(p1);
      }
    });
    // Paired with the notes button above; each gets one call per state change with its own flag.
    view = Utils.findRequiredView(source, R.id.radiobutton_add_category_parameters, "method 'onAddCategoryTypeParametersCheckedChanged'");
    addCategoryParametersRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAddCategoryTypeParametersCheckedChanged(p1);
      }
    });
    // Tag-sequences button, debounced, with no activity field.
    view = Utils.findRequiredView(source, R.id.button_tag_sequences, "method 'onTagSequencesButtonClicked'");
    tagSequencesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagSequencesButtonClicked();
      }
    });
    // Sort button for active parameters, debounced, with no activity field.
    view = Utils.findRequiredView(source, R.id.button_sort_active_parameters, "method 'onSortActiveParametersButtonClicked'");
    sortActiveParametersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortActiveParametersButtonClicked();
      }
    });
    // The button with id button_parameter_library_add calls onCreateNewParameterButtonClicked. The
    // id and handler names differ, so a search by one will not find the other.
    view = Utils.findRequiredView(source, R.id.button_parameter_library_add, "method 'onCreateNewParameterButtonClicked'");
    parameterLibraryAddButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewParameterButtonClicked();
      }
    });
    // The add-icon button has no activity field; only this private reference exists, and it is
    // used solely for unbind.
    view = Utils.findRequiredView(source, R.id.button_add_icon, "method 'onAddIconButtonClicked'");
    addIconButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddIconButtonClicked();
      }
    });
    // The increment counterpart of namedValueCountDecButton, bound by method only, so only the
    // decrement side is reachable as a field.
    view = Utils.findRequiredView(source, R.id.button_named_values_inc, "method 'onNamedValueCountIncButtonClicked'");
    namedValueCountIncButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNamedValueCountIncButtonClicked();
      }
    });

    // Resources come from the source view's context. They are read once here, and this class never
    // refreshes them.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getInteger throws Resources.NotFoundException if the resource is missing, so these lookups
    // also fail binding rather than leaving a default value.
    target.parameterIconPixelSize = res.getInteger(R.integer.mp_parameter_icon_px);
    target.defaultDecimalPlaces = res.getInteger(R.integer.mp_parameter_numeric_default_decimal_places);
    // String resources. Unbind leaves these four values on the activity, since they hold no view
    // references.
    target.icd9 = res.getString(R.string.text_icd_9);
    target.strUnitless = res.getString(R.string.mp_unitless);
  }

  /**
   * Reverses the constructor. The views stay in their layout; only the activity's references to
   * them, the listeners and this binding's own references are dropped.
   */
  @Override
  public void unbind() {
    // Copied into a local so the field can be nulled before the clearing below while the method
    // still reaches the activity.
    EHRMetadataEditorActivity target = this.target;
    // A second call finds null and throws IllegalStateException, so double unbinding shows up as
    // an error rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step threw, a repeat call would still be
    // rejected.
    this.target = null;

    // Activity fields are nulled in binding order. Activity code that reads any of them after this
    // point gets null, while the listeners below are still attached until the second half of this
    // method detaches them.
    target.loadingOverlay = null;
    target.settingsPanelPager = null;
    target.activeCategoriesContainerViewGroup = null;
    target.activeCategoriesEmptyTextView = null;
    target.inactiveCategoriesContainerViewGroup = null;
    target.inactiveCategoriesEmptyTextView = null;
    target.customCategoryEditText = null;
    target.addCustomCategoryButton = null;
    target.addCustomCategoryTypeRadioGroup = null;
    target.ehrEntryCategorySpinner = null;
    target.dsmSettingsLayout = null;
    target.diagnosticClassificationSchemeICD10CMRadioButton = null;
    target.diagnosticClassificationSchemeDSM5RadioButton = null;
    target.dsm5OptionsView = null;
    target.dsm5UseWhichRadioGroup = null;
    target.dsm5IncludeCodesOnlyCheckBox = null;
    target.notesCategorySettingsPanel = null;
    target.enableSNOMEDCheckBox = null;
    target.snomedInstructionsTextView = null;
    target.snomedTreePanel = null;
    target.snomedConceptTreeLoadingOverlay = null;
    target.snomedConceptTreeLoadingOverlayMessageTextView = null;
    target.snomedConceptTreeContainer = null;
    target.revertSNOMEDConceptsButton = null;
    target.acceptSNOMEDConceptsButton = null;
    target.mpCategorySettingsPanel = null;
    target.activeParametersListView = null;
    target.activeParametersEmptyTextView = null;
    target.parameterSearchTermEditText = null;
    target.availableParameterSetsSpinner = null;
    target.editParameterButton = null;
    target.clearSelectedParametersButton = null;
    target.acceptSelectedParametersButton = null;
    target.availableParametersListView = null;
    target.availableParametersEmptyTextView = null;
    target.parameterLabelEditText = null;
    target.parameterAbbreviationEditText = null;
    target.parameterTypeNumericRadioButton = null;
    target.parameterTypeIntegerRadioButton = null;
    target.parameterTypeStringRadioButton = null;
    target.parameterTypeBooleanRadioButton = null;
    target.parameterTypeDateRadioButton = null;
    target.iconLabelTextView = null;
    target.iconImageView = null;
    target.clearIconButton = null;
    target.sublabelScriptEditText = null;
    target.acceptSublabelScriptButton = null;
    target.cancelSublabelScriptButton = null;
    target.parameterConstraintsStringPanel = null;
    target.predefinedOnlyRadioButton = null;
    target.allowCustomRadioButton = null;
    target.predefinedValuesEmptyTextView = null;
    target.predefinedValuesContainer = null;
    target.addPredefinedValuePanel = null;
    target.addPredefinedStringEditText = null;
    target.addPredefinedStringButton = null;
    target.clearPredefinedStringButton = null;
    target.predefinedValuesDisplayAsSpinner = null;
    target.parameterConstraintsNumericPanel = null;
    target.standardUOMContainer = null;
    target.standardUOMSpinner = null;
    target.customUOMEditText = null;
    target.customUOMCheckBox = null;
    target.parameterAlternateUnitsPanel = null;
    target.alternateUOMsContainer = null;
    target.defValueEditText = null;
    target.incValueEditText = null;
    target.minValueEditText = null;
    target.maxValueEditText = null;
    target.roundingInstructionsTextView = null;
    target.roundingPreferencesView = null;
    target.roundingCountDecButton = null;
    target.roundingCountTextView = null;
    target.roundingCountIncButton = null;
    target.roundingFixedRadioButton = null;
    target.roundingSigFigsRadioButton = null;
    target.singleValueCountRadioButton = null;
    target.multipleValueCountRadioButton = null;
    target.numberOfNamedValuesPanel = null;
    target.namedValueCountDecButton = null;
    target.numberOfNamedValuesTextView = null;
    target.namedValuesContainer = null;
    target.valuesAllowMultipleEntriesCheckBox = null;
    target.useValueScriptCheckbox = null;
    target.valueScriptEditText = null;
    target.acceptValueScriptButton = null;
    target.cancelValueScriptButton = null;
    target.applyEmptyScriptValuesCheckbox = null;
    target.scriptValuesAlwaysOverwriteCheckbox = null;
    target.visibilityScriptHeadingTextView = null;
    target.visibilityScriptEditText = null;
    target.acceptVisibilityScriptButton = null;
    target.cancelVisibilityScriptButton = null;
    target.tagsContainer = null;
    target.addTagEditText = null;
    target.addTagButton = null;

    ((TextView) customCategoryEditTextView).removeTextChangedListener(customCategoryEditTextWatcher);
    // The watcher was removed by the same instance that was added; only then are both references
    // dropped, because the removal needs the view reference.
    customCategoryEditTextWatcher = null;
    customCategoryEditTextView = null;
    // Replacing the debounced listener with null stops further clicks from reaching
    // onAddCustomCategoryButtonClicked.
    addCustomCategoryButtonView.setOnClickListener(null);
    addCustomCategoryButtonView = null;
    ((CompoundButton) diagnosticClassificationSchemeICD10CMRadioButtonView).setOnCheckedChangeListener(null);
    // With the listener cleared, later check-state changes on this button no longer call the
    // activity.
    diagnosticClassificationSchemeICD10CMRadioButtonView = null;
    ((CompoundButton) diagnosticClassificationSchemeDSM5RadioButtonView).setOnCheckedChangeListener(null);
    diagnosticClassificationSchemeDSM5RadioButtonView = null;
    ((CompoundButton) dsm5IncludeCodesOnlyCheckBoxView).setOnCheckedChangeListener(null);
    dsm5IncludeCodesOnlyCheckBoxView = null;
    revertSNOMEDConceptsButtonView.setOnClickListener(null);
    revertSNOMEDConceptsButtonView = null;
    acceptSNOMEDConceptsButtonView.setOnClickListener(null);
    acceptSNOMEDConceptsButtonView = null;
    ((TextView) parameterSearchTermEditTextView).removeTextChangedListener(parameterSearchTermEditTextWatcher);
    parameterSearchTermEditTextWatcher = null;
    parameterSearchTermEditTextView = null;
    ((AdapterView<?>) availableParameterSetsSpinnerView).setOnItemSelectedListener(null);
    // Clearing the item-selected listener means no late selection event from the spinner reaches
    // onAvailableParameterSetSelected.
    availableParameterSetsSpinnerView = null;
    editParameterButtonView.setOnClickListener(null);
    editParameterButtonView = null;
    clearSelectedParametersButtonView.setOnClickListener(null);
    clearSelectedParametersButtonView = null;
    acceptSelectedParametersButtonView.setOnClickListener(null);
    acceptSelectedParametersButtonView = null;
    ((CompoundButton) parameterTypeNumericRadioButtonView).setOnCheckedChangeListener(null);
    // Each of the five type buttons had its own listener instance, so each is cleared separately
    // even though all five forwarded to the same handler.
    parameterTypeNumericRadioButtonView = null;
    ((CompoundButton) parameterTypeIntegerRadioButtonView).setOnCheckedChangeListener(null);
    parameterTypeIntegerRadioButtonView = null;
    ((CompoundButton) parameterTypeStringRadioButtonView).setOnCheckedChangeListener(null);
    parameterTypeStringRadioButtonView = null;
    ((CompoundButton) parameterTypeBooleanRadioButtonView).setOnCheckedChangeListener(null);
    parameterTypeBooleanRadioButtonView = null;
    ((CompoundButton) parameterTypeDateRadioButtonView).setOnCheckedChangeListener(null);
    parameterTypeDateRadioButtonView = null;
    clearIconButtonView.setOnClickListener(null);
    clearIconButtonView = null;
    // This view had both a focus listener and a watcher, and both are removed before its reference
    // is dropped.
    sublabelScriptEditTextView.setOnFocusChangeListener(null);
    ((TextView) sublabelScriptEditTextView).removeTextChangedListener(sublabelScriptEditTextWatcher);
    sublabelScriptEditTextWatcher = null;
    sublabelScriptEditTextView = null;
    acceptSublabelScriptButtonView.setOnClickListener(null);
    acceptSublabelScriptButtonView = null;
    cancelSublabelScriptButtonView.setOnClickListener(null);
    cancelSublabelScriptButtonView = null;
    ((CompoundButton) predefinedOnlyRadioButtonView).setOnCheckedChangeListener(null);
    predefinedOnlyRadioButtonView = null;
    ((CompoundButton) allowCustomRadioButtonView).setOnCheckedChangeListener(null);
    allowCustomRadioButtonView = null;
    ((TextView) addPredefinedStringEditTextView).removeTextChangedListener(addPredefinedStringEditTextWatcher);
    addPredefinedStringEditTextWatcher = null;
    addPredefinedStringEditTextView = null;
    addPredefinedStringButtonView.setOnClickListener(null);
    addPredefinedStringButtonView = null;
    clearPredefinedStringButtonView.setOnClickListener(null);
    clearPredefinedStringButtonView = null;
    ((AdapterView<?>) predefinedValuesDisplayAsSpinnerView).setOnItemSelectedListener(null);
    // The display-as spinner's listener is cleared the same way as the parameter-set spinner's.
    predefinedValuesDisplayAsSpinnerView = null;
    ((CompoundButton) customUOMCheckBoxView).setOnCheckedChangeListener(null);
    customUOMCheckBoxView = null;
    roundingCountDecButtonView.setOnClickListener(null);
    roundingCountDecButtonView = null;
    roundingCountIncButtonView.setOnClickListener(null);
    roundingCountIncButtonView = null;
    ((CompoundButton) roundingFixedRadioButtonView).setOnCheckedChangeListener(null);
    roundingFixedRadioButtonView = null;
    ((CompoundButton) roundingSigFigsRadioButtonView).setOnCheckedChangeListener(null);
    roundingSigFigsRadioButtonView = null;
    ((CompoundButton) singleValueCountRadioButtonView).setOnCheckedChangeListener(null);
    singleValueCountRadioButtonView = null;
    ((CompoundButton) multipleValueCountRadioButtonView).setOnCheckedChangeListener(null);
    multipleValueCountRadioButtonView = null;
    namedValueCountDecButtonView.setOnClickListener(null);
    namedValueCountDecButtonView = null;
    ((CompoundButton) valuesAllowMultipleEntriesCheckBoxView).setOnCheckedChangeListener(null);
    valuesAllowMultipleEntriesCheckBoxView = null;
    ((CompoundButton) useValueScriptCheckboxView).setOnCheckedChangeListener(null);
    useValueScriptCheckboxView = null;
    ((TextView) valueScriptEditTextView).removeTextChangedListener(valueScriptEditTextWatcher);
    valueScriptEditTextWatcher = null;
    // The value script watcher is removed by instance, then both references are dropped.
    valueScriptEditTextView = null;
    acceptValueScriptButtonView.setOnClickListener(null);
    acceptValueScriptButtonView = null;
    cancelValueScriptButtonView.setOnClickListener(null);
    cancelValueScriptButtonView = null;
    ((CompoundButton) applyEmptyScriptValuesCheckboxView).setOnCheckedChangeListener(null);
    applyEmptyScriptValuesCheckboxView = null;
    ((CompoundButton) scriptValuesAlwaysOverwriteCheckboxView).setOnCheckedChangeListener(null);
    scriptValuesAlwaysOverwriteCheckboxView = null;
    ((TextView) visibilityScriptEditTextView).removeTextChangedListener(visibilityScriptEditTextWatcher);
    visibilityScriptEditTextWatcher = null;
    visibilityScriptEditTextView = null;
    acceptVisibilityScriptButtonView.setOnClickListener(null);
    acceptVisibilityScriptButtonView = null;
    cancelVisibilityScriptButtonView.setOnClickListener(null);
    cancelVisibilityScriptButtonView = null;
    ((TextView) addTagEditTextView).removeTextChangedListener(addTagEditTextWatcher);
    addTagEditTextWatcher = null;
    addTagEditTextView = null;
    addTagButtonView.setOnClickListener(null);
    addTagButtonView = null;
    ((CompoundButton) dsm5UseIcd9RadioButtonView).setOnCheckedChangeListener(null);
    // Method-only bindings have no activity field to clear, so releasing the private view
    // reference is all that remains for them.
    dsm5UseIcd9RadioButtonView = null;
    ((CompoundButton) dsm5UseIcd10RadioButtonView).setOnCheckedChangeListener(null);
    dsm5UseIcd10RadioButtonView = null;
    ((CompoundButton) addCategoryNotesRadioButtonView).setOnCheckedChangeListener(null);
    // The two add-category type buttons are detached in the same order they were bound.
    addCategoryNotesRadioButtonView = null;
    ((CompoundButton) addCategoryParametersRadioButtonView).setOnCheckedChangeListener(null);
    addCategoryParametersRadioButtonView = null;
    tagSequencesButtonView.setOnClickListener(null);
    tagSequencesButtonView = null;
    sortActiveParametersButtonView.setOnClickListener(null);
    sortActiveParametersButtonView = null;
    parameterLibraryAddButtonView.setOnClickListener(null);
    parameterLibraryAddButtonView = null;
    addIconButtonView.setOnClickListener(null);
    addIconButtonView = null;
    // Last listener detached; its view reference is released on the next line.
    namedValueCountIncButtonView.setOnClickListener(null);
    // After this, every private View and TextWatcher field of the binding is null, as is target,
    // so the binding object holds no reference to the activity or its views.
    namedValueCountIncButtonView = null;
  }
}
