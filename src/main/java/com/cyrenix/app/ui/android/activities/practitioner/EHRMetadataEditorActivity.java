/*
 * Drives a three-page editor held in one ViewPager. onCreate binds the views, loads the page-0
 * preference controls and moves the page layouts into the pager, then waits for the view model's
 * initialized signal before loading the business's category space, which page 0 draws. Opening a
 * category sets editingCategory and shows page 1; opening a parameter sets editingDefinition and
 * shows page 2; the close methods and Back undo this and clear that state. Methods that copy model
 * values into views set the shared updatingViews flag, and the change listeners check it so that
 * only user edits are written back.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.unnamed.b.atv.model.TreeNode;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.helpers.Node;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.DiagnosticClassificationScheme;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;
import com.valvovex.apps.android.cyrenix.common.models.ParameterValueDef;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.views.LockableViewPager;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.ui.android.views.helpers.practitioner.AndroidTreeViewExt;
import com.cyrenix.app.ui.android.views.practitioner.EditTextWidget;
import com.cyrenix.app.viewmodels.activities.practitioner.EHRMetadataEditorActivityViewModel;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * Editor for the business's EHR metadata: which note and parameter categories are active and in
 * what order (page 0), the settings of one category (page 1: SNOMED concepts of a notes category,
 * or the parameters of a parameter category) and the settings of one parameter (page 2). Category
 * and parameter changes are written through the measurable parameters data source as they are
 * made; the SNOMED selection goes through the view model and is saved on accept.
 */
public class EHRMetadataEditorActivity extends CyreNixActivityWithVMSupport<Null, EHRMetadataEditorActivityViewModel> {

    /**
     * Pager positions; they follow the order of the three page layouts added in
     * setUpSettingsPanelPager.
     */
    private static final int PAGE_CATEGORIES = 0;
    private static final int PAGE_CATEGORY_SETTINGS = 1;
    private static final int PAGE_PARAMETER_SETTINGS = 2;

    /**
     * Matched in processActivityResult; results for any other request go to the base class.
     */
    private static final int REQUEST_CODE_PICK_ICON = 0x4d50;

    /**
     * Supplies the signed-in business's URI, and on Back the business itself, for the preference
     * and data-source calls.
     */
    @Inject CyreNixApplication app;
    @Inject EHRMetadataEditorActivityViewModel.Factory viewModelFactory;
    /**
     * Category and parameter edits go through this data source as soon as each one is made.
     */
    @Inject MeasurableParametersDataSource measurableParametersDataSource;
    @Inject SNOMEDDatabase snomedDatabase;
    /**
     * Used only when Back leaves page 0.
     */
    @Inject DatabasesSynchronizer databasesSynchronizer;

    /**
     * Covers the screen from onCreate until the category space has loaded or failed to load.
     */
    @BindView(R.id.layout_loading_overlay) View loadingOverlay;
    /**
     * Holds the three pages. onCreate applies setLocked(true), and this class changes pages
     * through setCurrentItem.
     */
    @BindView(R.id.pager_settings_panels) LockableViewPager settingsPanelPager;

    // page 0: categories
    @BindView(R.id.layout_active_categories_container) ViewGroup activeCategoriesContainerViewGroup;
    @BindView(R.id.textview_active_categories_empty) TextView activeCategoriesEmptyTextView;
    @BindView(R.id.layout_inactive_categories_container) ViewGroup inactiveCategoriesContainerViewGroup;
    @BindView(R.id.textview_inactive_categories_empty) TextView inactiveCategoriesEmptyTextView;
    @BindView(R.id.edittext_custom_category) EditText customCategoryEditText;
    @BindView(R.id.button_add_custom_category) ImageButton addCustomCategoryButton;
    @BindView(R.id.radiogroup_add_category_type) RadioGroup addCustomCategoryTypeRadioGroup;
    @BindView(R.id.spinner_add_category_ehrentrycategory) Spinner ehrEntryCategorySpinner;
    @BindView(R.id.layout_dsm_settings) View dsmSettingsLayout;
    @BindView(R.id.radiobutton_icd_10_cm) RadioButton diagnosticClassificationSchemeICD10CMRadioButton;
    @BindView(R.id.radiobutton_dsm_5) RadioButton diagnosticClassificationSchemeDSM5RadioButton;
    @BindView(R.id.layout_dsm5_options) ViewGroup dsm5OptionsView;
    @BindView(R.id.radiogroup_dsm5_use_which) RadioGroup dsm5UseWhichRadioGroup;
    @BindView(R.id.checkbox_dsm5_include_codes_only) CheckBox dsm5IncludeCodesOnlyCheckBox;

    // page 1: notes category settings
    @BindView(R.id.layout_notes_category_settings) View notesCategorySettingsPanel;
    @BindView(R.id.checkbox_enable_snomed) CheckBox enableSNOMEDCheckBox;
    @BindView(R.id.textview_snomed_instructions) TextView snomedInstructionsTextView;
    @BindView(R.id.layout_snomed_tree_panel) View snomedTreePanel;
    @BindView(R.id.layout_snomed_tree_loading_overlay) View snomedConceptTreeLoadingOverlay;
    @BindView(R.id.textview_snomed_tree_overlay_message) TextView snomedConceptTreeLoadingOverlayMessageTextView;
    @BindView(R.id.layout_tree_container) ViewGroup snomedConceptTreeContainer;
    @BindView(R.id.button_revert_snomed_concepts) ImageButton revertSNOMEDConceptsButton;
    @BindView(R.id.button_accept_snomed_concepts) ImageButton acceptSNOMEDConceptsButton;

    // page 1: parameter category settings
    @BindView(R.id.layout_mp_category_settings) View mpCategorySettingsPanel;
    @BindView(R.id.listview_active_parameters) ListView activeParametersListView;
    @BindView(R.id.textview_active_parameters_empty) TextView activeParametersEmptyTextView;
    @BindView(R.id.edittext_parameter_searchterm) EditText parameterSearchTermEditText;
    @BindView(R.id.spinner_parameter_sets) Spinner availableParameterSetsSpinner;
    @BindView(R.id.button_edit_parameter) ImageButton editParameterButton;
    @BindView(R.id.button_clear_selected_parameters) ImageButton clearSelectedParametersButton;
    @BindView(R.id.button_accept_selected_parameters) ImageButton acceptSelectedParametersButton;
    @BindView(R.id.listview_available_parameters) ListView availableParametersListView;
    @BindView(R.id.textview_available_parameters_empty) TextView availableParametersEmptyTextView;

    // page 2: parameter settings
    @BindView(R.id.edittext_parameter_label) EditTextWidget parameterLabelEditText;
    @BindView(R.id.edittext_parameter_abbreviation) EditTextWidget parameterAbbreviationEditText;
    @BindView(R.id.radiobutton_parameter_type_numeric) RadioButton parameterTypeNumericRadioButton;
    @BindView(R.id.radiobutton_parameter_type_integer) RadioButton parameterTypeIntegerRadioButton;
    @BindView(R.id.radiobutton_parameter_type_string) RadioButton parameterTypeStringRadioButton;
    @BindView(R.id.radiobutton_parameter_type_boolean) RadioButton parameterTypeBooleanRadioButton;
    @BindView(R.id.radiobutton_parameter_type_date) RadioButton parameterTypeDateRadioButton;
    @BindView(R.id.textview_icon_label) TextView iconLabelTextView;
    @BindView(R.id.imageview_icon) ImageView iconImageView;
    @BindView(R.id.button_clear_icon) ImageButton clearIconButton;
    @BindView(R.id.edittext_sublabelscript) EditText sublabelScriptEditText;
    @BindView(R.id.button_sublabelscript_accept) ImageButton acceptSublabelScriptButton;
    @BindView(R.id.button_sublabelscript_cancel) ImageButton cancelSublabelScriptButton;
    @BindView(R.id.layout_mp_parameter_constraints_string) View parameterConstraintsStringPanel;
    @BindView(R.id.radiobutton_predefined_only) RadioButton predefinedOnlyRadioButton;
    @BindView(R.id.radiobutton_allow_custom) RadioButton allowCustomRadioButton;
    @BindView(R.id.textview_predefined_values_empty) TextView predefinedValuesEmptyTextView;
    @BindView(R.id.layout_predefined_values_container) ViewGroup predefinedValuesContainer;
    @BindView(R.id.layout_add_predefined_value) View addPredefinedValuePanel;
    @BindView(R.id.edittext_add_predefined_string) EditText addPredefinedStringEditText;
    @BindView(R.id.button_add_predefined_string) ImageButton addPredefinedStringButton;
    @BindView(R.id.button_clear_predefined_string) ImageButton clearPredefinedStringButton;
    @BindView(R.id.spinner_predefined_values_display_as) Spinner predefinedValuesDisplayAsSpinner;
    @BindView(R.id.layout_mp_parameter_constraints_numeric) View parameterConstraintsNumericPanel;
    @BindView(R.id.layout_parameter_standard_uom_container) View standardUOMContainer;
    @BindView(R.id.spinner_parameter_standard_uom) Spinner standardUOMSpinner;
    @BindView(R.id.edittext_parameter_custom_uom) EditTextWidget customUOMEditText;
    @BindView(R.id.checkbox_parameter_custom_uom) CheckBox customUOMCheckBox;
    @BindView(R.id.layout_parameter_settings_alternate_units) View parameterAlternateUnitsPanel;
    @BindView(R.id.layout_alternate_uoms_container) ViewGroup alternateUOMsContainer;
    @BindView(R.id.edittext_def_value) EditTextWidget defValueEditText;
    @BindView(R.id.edittext_inc_value) EditTextWidget incValueEditText;
    @BindView(R.id.edittext_min_value) EditTextWidget minValueEditText;
    @BindView(R.id.edittext_max_value) EditTextWidget maxValueEditText;
    @BindView(R.id.textview_rounding_instructions) TextView roundingInstructionsTextView;
    @BindView(R.id.layout_parameter_settings_rounding_prefs) View roundingPreferencesView;
    @BindView(R.id.button_rounding_count_dec) ImageButton roundingCountDecButton;
    @BindView(R.id.textview_rounding_count) TextView roundingCountTextView;
    @BindView(R.id.button_rounding_count_inc) ImageButton roundingCountIncButton;
    @BindView(R.id.radiobutton_rounding_fixed) RadioButton roundingFixedRadioButton;
    @BindView(R.id.radiobutton_rounding_sigfigs) RadioButton roundingSigFigsRadioButton;
    @BindView(R.id.radiobutton_valuecount_single) RadioButton singleValueCountRadioButton;
    @BindView(R.id.radiobutton_valuecount_multiple) RadioButton multipleValueCountRadioButton;
    @BindView(R.id.layout_number_of_named_values) View numberOfNamedValuesPanel;
    @BindView(R.id.button_named_values_dec) ImageButton namedValueCountDecButton;
    @BindView(R.id.textview_number_of_values) TextView numberOfNamedValuesTextView;
    @BindView(R.id.layout_named_values_container) ViewGroup namedValuesContainer;
    @BindView(R.id.checkbox_values_allow_multiple_entries) CheckBox valuesAllowMultipleEntriesCheckBox;
    @BindView(R.id.checkbox_usevaluescript) CheckBox useValueScriptCheckbox;
    @BindView(R.id.edittext_valuescript) EditText valueScriptEditText;
    @BindView(R.id.button_valuescript_accept) ImageButton acceptValueScriptButton;
    @BindView(R.id.button_valuescript_cancel) ImageButton cancelValueScriptButton;
    @BindView(R.id.checkbox_applyemptyscriptvalues) CheckBox applyEmptyScriptValuesCheckbox;
    @BindView(R.id.checkbox_scriptvaluesalwaysoverwrite) CheckBox scriptValuesAlwaysOverwriteCheckbox;
    @BindView(R.id.textview_heading_visibilityscript) TextView visibilityScriptHeadingTextView;
    @BindView(R.id.edittext_visibilityscript) EditText visibilityScriptEditText;
    @BindView(R.id.button_visibilityscript_accept) ImageButton acceptVisibilityScriptButton;
    @BindView(R.id.button_visibilityscript_cancel) ImageButton cancelVisibilityScriptButton;
    @BindView(R.id.layout_tags) ViewGroup tagsContainer;
    @BindView(R.id.edittext_add_tag) EditText addTagEditText;
    @BindView(R.id.button_add_tag) ImageButton addTagButton;

    /**
     * Side length in pixels of a picked icon. Half of it is also the indentation step of tree rows
     * and the spacing between tags.
     */
    @BindInt(R.integer.mp_parameter_icon_px) int parameterIconPixelSize;
    /**
     * Used as the rounding count shown and changed when a definition has none, and given to new
     * NUMERIC definitions.
     */
    @BindInt(R.integer.mp_parameter_numeric_default_decimal_places) int defaultDecimalPlaces;
    /**
     * Stored as the DSM-5 code set when ICD-9 is chosen, and compared with the stored value in
     * onCreate.
     */
    @BindString(R.string.text_icd_9) String icd9;
    /**
     * Spinner text for a value definition whose unit description is blank.
     */
    @BindString(R.string.mp_unitless) String strUnitless;

    /**
     * Set once in onCreate; every data source and preference call here is scoped by it.
     */
    private Uri medicalBusinessUri;
    /**
     * Null until the load in onCreate succeeds; the page-0 methods return, or keep the add button
     * disabled, while it is null.
     */
    private MeasurableParametersDataSource.CategorySpace categorySpace;
    /**
     * The category open on page 1; null on page 0.
     */
    private MeasurableParametersDataSource.CategorySpace.CategoryWrapper editingCategory;
    /**
     * The parameter open on page 2; null elsewhere, which most page-2 handlers check before
     * writing.
     */
    private MeasurableParametersDataSource.Definition editingDefinition;
    /** the definition created by the "new parameter" button; only its type may still be changed */
    private Uri newDefinitionUri;

    /**
     * What the available list shows: the query result of refreshParameterLists without the group's
     * members.
     */
    private final List<MeasurableParametersDataSource.Definition> availableDefinitions = new ArrayList<>();
    /**
     * Checked rows, by URI. The set is kept across refreshes, so a selection hidden by a new
     * filter stays in it.
     */
    private final Set<Uri> selectedAvailableDefinitionUris = new LinkedHashSet<>();
    /**
     * Spinner items: position 0 is the "all" entry, and the rest are the business's tags.
     */
    private final List<String> availableParameterSets = new ArrayList<>();
    /**
     * Parallel to the unit spinner's items: position i shows the unit of entry i, and entry 0 is
     * the primary value definition.
     */
    private final List<ParameterValueDef> standardUOMValueDefs = new ArrayList<>();

    private ActiveParametersListAdapter activeParametersListAdapter;
    private AvailableParametersListAdapter availableParametersListAdapter;
    private AndroidTreeViewExt snomedTreeView;

    /** true while the views are being filled from the model, so their listeners write nothing */
    private boolean updatingViews;

    public EHRMetadataEditorActivity() {
        super(EHRMetadataEditorActivityViewModel.class);
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ehr_metadata_editor;
    }

    @Override
    protected boolean supportsOfflineMode() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing below runs when the base class reports a recreate request.
        if (this.isRecreateRequested()) return;

        medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        // The flag is on while the page-0 controls get their stored state, so the checked-change
        // handlers further down don't save those values straight back.
        updatingViews = true;
        // The spinner holds the enum constants themselves, so the add handler casts
        // getSelectedItem back to the enum.
        ehrEntryCategorySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, IEHRCompositionEntry.Category.values()));
        // Positions follow the enum's declaration order; fillPredefinedStrings and the display-as
        // handler map ordinals to positions on that basis.
        predefinedValuesDisplayAsSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ParameterDefinition.PredefinedStringsDisplayMode.values()));
        // Stays disabled until afterCustomCategoryEditTextChanged sees a usable new label.
        addCustomCategoryButton.setEnabled(false);
        ((RadioButton) findViewById(R.id.radiobutton_add_category_notes)).setChecked(true);

        DiagnosticClassificationScheme scheme = PadPreferencesHelper.getDiagnosticClassificationScheme(medicalBusinessUri);
        // Any stored scheme other than DSM_5, null included, shows ICD-10-CM.
        diagnosticClassificationSchemeICD10CMRadioButton.setChecked(scheme != DiagnosticClassificationScheme.DSM_5);
        diagnosticClassificationSchemeDSM5RadioButton.setChecked(scheme == DiagnosticClassificationScheme.DSM_5);
        dsm5OptionsView.setVisibility(scheme == DiagnosticClassificationScheme.DSM_5 ? View.VISIBLE : View.GONE);
        // The stored DSM-5 code set is compared with the ICD-9 resource string; any other value,
        // or none, checks ICD-10.
        boolean useIcd9 = icd9.equals(PadPreferencesHelper.getDSM5UseWhichCodes(medicalBusinessUri));
        ((RadioButton) findViewById(R.id.radiobutton_dsm5_use_icd9)).setChecked(useIcd9);
        ((RadioButton) findViewById(R.id.radiobutton_dsm5_use_icd10)).setChecked(!useIcd9);
        dsm5IncludeCodesOnlyCheckBox.setChecked(PadPreferencesHelper.isDSM5IncludeCodesOnly(medicalBusinessUri));
        updatingViews = false;
        // the pages leave the activity's view tree here, so the lookups above come first
        setUpSettingsPanelPager();

        // Writes only user clicks made while a notes category is open; the snomedConceptsEnabled
        // subscription below sets the box with updatingViews on.
        enableSNOMEDCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!updatingViews && viewModel.isEditingNotesCategory())
                    viewModel.setEnableSNOMEDForEditingNotesCategory(isChecked);
            }
        });

        // Blank labels aren't stored. After a change the parameter lists are refreshed, so the
        // active list shows the new label.
        parameterLabelEditText.setOnEditTextChangedListener(new EditTextWidget.OnEditTextChangedListenerAdapter() {
            @Override
            public void onEditTextChanged(EditTextWidget widget, String s, BigDecimal n) {
                if (updatingViews || editingDefinition == null || Utils.isBlank(s)) return;
                editingDefinition.edit().updateLabel(s);
                refreshParameterLists();
            }
        });
        parameterAbbreviationEditText.setEditable(false);
        customUOMEditText.setEditable(false);
        // The second argument picks the field in bindNumericConstraintEditText: 0 is the default
        // value, 1 the increment, 2 the minimum and 3 the maximum.
        bindNumericConstraintEditText(defValueEditText, 0);
        bindNumericConstraintEditText(incValueEditText, 1);
        bindNumericConstraintEditText(minValueEditText, 2);
        bindNumericConstraintEditText(maxValueEditText, 3);

        // Position 0 is the primary unit and clears the override; any other position sets that
        // entry's unit code. With a primary and two alternates, position 2 sets the second
        // alternate's code. Nothing is written when the choice equals the current override.
        standardUOMSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Ignores programmatic selections, selections with no parameter open, and
                // positions past the known value definitions.
                if (updatingViews || editingDefinition == null || position >= standardUOMValueDefs.size()) return;
                UnitCode uomOverride = position == 0 ? null : standardUOMValueDefs.get(position).getUOMCode();
                if (!Utils.areObjectsEqual(uomOverride, editingDefinition.getUOMOverride()))
                    editingDefinition.edit().setUOMOverride(uomOverride);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) { }
        });

        activeParametersListAdapter = new ActiveParametersListAdapter();
        activeParametersListView.setAdapter(activeParametersListAdapter);
        availableParametersListAdapter = new AvailableParametersListAdapter();
        availableParametersListView.setAdapter(availableParametersListAdapter);

        // The overlay stays up and the pager locked until the category space arrives.
        loadingOverlay.setVisibility(View.VISIBLE);
        settingsPanelPager.setLocked(true);

        // the category space is read once the view model reports the metadata synchronized
        addOnDestroyDisposable(viewModel.observables.initialized()
                .andThen(Single.defer(() -> measurableParametersDataSource.getCategorySpaceForMedicalBusiness(medicalBusinessUri)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MeasurableParametersDataSource.CategorySpace>() {
                    @Override
                    public void accept(MeasurableParametersDataSource.CategorySpace space) {
                        // Stored before the refreshes, which return, or keep the add button
                        // disabled, while categorySpace is null.
                        categorySpace = space;
                        loadingOverlay.setVisibility(View.GONE);
                        refreshCategoryLists();
                        loadAvailableParameterSets();
                        // Later edits made through categorySpace.edit() redraw page 0 from here.
                        // The move, activate and deactivate handlers pass no completion action and
                        // rely on this.
                        subscribeHelperMainThread(space.categoriesChanged(), o -> refreshCategoryLists());
                    }
                }, throwable -> {
                    // On failure categorySpace stays null, so page 0 shows no categories and
                    // adding stays disabled.
                    loadingOverlay.setVisibility(View.GONE);
                    Toast.makeText(EHRMetadataEditorActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
                }));

        // The check box follows the view model with updatingViews on, so its listener doesn't send
        // the value back.
        subscribeHelperMainThread(viewModel.observables.snomedConceptsEnabled(), enabled -> {
            updatingViews = true;
            enableSNOMEDCheckBox.setChecked(enabled);
            updatingViews = false;
            snomedTreePanel.setVisibility(enabled ? View.VISIBLE : View.GONE);
            snomedInstructionsTextView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        });
        subscribeHelperMainThread(viewModel.observables.snomedConceptTreeLoadingStatus(),
                loading -> snomedConceptTreeLoadingOverlay.setVisibility(loading ? View.VISIBLE : View.GONE));
        subscribeHelperMainThread(viewModel.observables.snomedConceptTreeLoadingOverlayMessageText(),
                snomedConceptTreeLoadingOverlayMessageTextView::setText);
        // Revert and accept are enabled only while the view model reports the selection as
        // modified.
        subscribeHelperMainThread(viewModel.observables.snomedConceptTreeSelectionsModified(), modified -> {
            revertSNOMEDConceptsButton.setEnabled(modified);
            acceptSNOMEDConceptsButton.setEnabled(modified);
        });
        // Each emission of expansion paths rebuilds the whole tree.
        subscribeHelperMainThread(viewModel.observables.snomedConceptTreeExpansionPaths(), this::buildSNOMEDConceptTree);
    }

    /**
     * Back steps one page back, from 2 to 1 and from 1 to 0; only from page 0 does it leave the
     * editor.
     */
    @Override
    public void onBackPressed() {
        int page = settingsPanelPager.getCurrentItem();
        if (page == PAGE_PARAMETER_SETTINGS) {
            closeParameterSettings();
        }
        else if (page == PAGE_CATEGORY_SETTINGS) {
            closeCategorySettings();
        }
        else {
            // leaving the editor sends the clinic's edited EHR metadata to its server
            databasesSynchronizer.requestAssetExtraction(app.getAuthenticatedUserMedicalBusiness(), MedicalBusinessAsset.Type.EHRMetadata);
            super.onBackPressed();
        }
    }

    /**
     * Handles the icon picker's result; a canceled pick, or no parameter open, changes nothing.
     * The image is decoded and scaled to parameterIconPixelSize on both sides, without keeping its
     * aspect ratio. An image that doesn't decode is ignored, and a read failure is shown as a
     * toast.
     */
    @Override
    protected void processActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_ICON) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null && editingDefinition != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        Bitmap icon = Bitmap.createScaledBitmap(bitmap, parameterIconPixelSize, parameterIconPixelSize, true);
                        editingDefinition.edit().updateIcon(icon);
                        iconImageView.setImageBitmap(icon);
                        clearIconButton.setEnabled(true);
                    }
                }
                catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            // This request code never reaches the base class, whatever the result.
            return;
        }
        super.processActivityResult(requestCode, resultCode, data);
    }

    //----------------------------------------------------------------------------------------------
    // pager
    //----------------------------------------------------------------------------------------------

    private void setUpSettingsPanelPager() {
        final List<View> pages = new ArrayList<>();
        // Each page layout is taken out of the activity's view tree first, since a view can have
        // only one parent and the pager adds the pages itself. The array order fixes the PAGE_
        // constants.
        for (int id : new int[] { R.id.layout_notes_settings, R.id.layout_category_settings, R.id.layout_mp_parameter_settings }) {
            View page = findViewById(id);
            ((ViewGroup) page.getParent()).removeView(page);
            pages.add(page);
        }
        settingsPanelPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                // Pages are the same view objects each time, so one that is already attached isn't
                // added again.
                if (page.getParent() == null) container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The offscreen limit equals the page count, so all three pages stay attached while
        // hidden.
        settingsPanelPager.setOffscreenPageLimit(pages.size());
    }

    //----------------------------------------------------------------------------------------------
    // page 0: categories
    //----------------------------------------------------------------------------------------------

    private void refreshCategoryLists() {
        // Returns until the category space has loaded.
        if (categorySpace == null) return;
        LayoutInflater inflater = LayoutInflater.from(this);

        // Both lists are rebuilt from scratch: the old rows are removed and one row is inflated
        // per category.
        activeCategoriesContainerViewGroup.removeAllViews();
        List<MeasurableParametersDataSource.CategorySpace.CategoryWrapper> active = categorySpace.getActiveCategories();
        for (int i = 0; i < active.size(); ++i) {
            View row = inflater.inflate(R.layout.layout_notes_settings_active_category, activeCategoriesContainerViewGroup, false);
            // The holder isn't stored; the click listeners ButterKnife binds on the row reach it.
            // Index and count decide which move buttons are enabled.
            new ActiveCategoryListItemViewHolder(row, active.get(i), i, active.size());
            activeCategoriesContainerViewGroup.addView(row);
        }
        activeCategoriesEmptyTextView.setVisibility(active.isEmpty() ? View.VISIBLE : View.GONE);

        inactiveCategoriesContainerViewGroup.removeAllViews();
        List<MeasurableParametersDataSource.CategorySpace.CategoryWrapper> inactive = categorySpace.getInactiveCategories();
        for (MeasurableParametersDataSource.CategorySpace.CategoryWrapper category : inactive) {
            View row = inflater.inflate(R.layout.layout_notes_settings_inactive_category, inactiveCategoriesContainerViewGroup, false);
            new InactiveCategoryListItemViewHolder(row, category);
            inactiveCategoriesContainerViewGroup.addView(row);
        }
        inactiveCategoriesEmptyTextView.setVisibility(inactive.isEmpty() ? View.VISIBLE : View.GONE);

        // The set of labels may have changed, so the add button is rechecked against the typed
        // text.
        afterCustomCategoryEditTextChanged(customCategoryEditText.getText());
    }

    private static void setCategoryIcon(ImageView imageView, MeasurableParametersDataSource.CategorySpace.CategoryWrapper category) {
        IEHRCompositionEntry.Category entryCategory = category.getEHREntryCategory();
        if (entryCategory != null) {
            imageView.setImageResource(entryCategory.iconDrawable24ResId);
            imageView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the icon's space, so labels line up with the rows that have an icon.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any button but the parameters one, or no checked button, counts as notes.
     */
    private boolean isAddCategoryTypeNotes() {
        return addCustomCategoryTypeRadioGroup.getCheckedRadioButtonId() != R.id.radiobutton_add_category_parameters;
    }

    @OnTextChanged(value = R.id.edittext_custom_category, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCustomCategoryEditTextChanged(Editable editable) {
        // Enabled only with a loaded space and a trimmed label that no category uses yet.
        String label = editable != null ? editable.toString().trim() : "";
        addCustomCategoryButton.setEnabled(categorySpace != null && !label.isEmpty() && !categorySpace.containsCategoryWithLabel(label));
    }

    @OnClick(R.id.button_add_custom_category)
    void onAddCustomCategoryButtonClicked() {
        final String label = customCategoryEditText.getText().toString().trim();
        // Checks again at click time, as the text or the categories may have changed since the
        // button was enabled.
        if (categorySpace == null || label.isEmpty() || categorySpace.containsCategoryWithLabel(label)) return;
        // The key is the label lower-cased, with each run of characters outside a-z and 0-9
        // replaced by one underscore: "Blood Pressure (2)" gives "blood_pressure_2_".
        String key = label.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        Completable add;
        if (isAddCategoryTypeNotes()) {
            IEHRCompositionEntry.Category entryCategory = (IEHRCompositionEntry.Category) ehrEntryCategorySpinner.getSelectedItem();
            // New note categories always get the Event composition category, with the entry
            // category picked in the spinner.
            add = categorySpace.edit().addCustomNoteCategory(key, label, IEHRCompositionType.Category.Event, entryCategory).ignoreElement();
        }
        else {
            add = categorySpace.edit().addCustomMPCategory(key, label).ignoreElement();
        }
        // Success only clears the text; the new row comes from the categoriesChanged subscription.
        subscribeCompletable(add, () -> {
            customCategoryEditText.setText("");
            hideSoftKeyboard();
        });
    }

    @OnCheckedChanged(R.id.radiobutton_add_category_notes)
    void onAddCategoryTypeCheckedChanged(boolean checked) {
        // Only note categories use the entry category spinner, so it is shown for notes and hidden
        // for parameters.
        if (checked) ehrEntryCategorySpinner.setVisibility(View.VISIBLE);
    }

    @OnCheckedChanged(R.id.radiobutton_add_category_parameters)
    void onAddCategoryTypeParametersCheckedChanged(boolean checked) {
        if (checked) ehrEntryCategorySpinner.setVisibility(View.GONE);
    }

    @OnCheckedChanged(R.id.radiobutton_icd_10_cm)
    void onDiagnosticClassificationSchemeICD10CMRadioButtonCheckedChanged(boolean checked) {
        // Each radio button acts only on its own check, so switching saves once. Unchecking and
        // programmatic fills are ignored.
        if (updatingViews || !checked) return;
        PadPreferencesHelper.saveDiagnosticClassificationScheme(DiagnosticClassificationScheme.ICD_10_CM, true, medicalBusinessUri);
        dsm5OptionsView.setVisibility(View.GONE);
    }

    @OnCheckedChanged(R.id.radiobutton_dsm_5)
    void onDiagnosticClassificationSchemeDSM5RadioButtonCheckedChanged(boolean checked) {
        if (updatingViews || !checked) return;
        PadPreferencesHelper.saveDiagnosticClassificationScheme(DiagnosticClassificationScheme.DSM_5, true, medicalBusinessUri);
        dsm5OptionsView.setVisibility(View.VISIBLE);
    }

    @OnCheckedChanged(R.id.radiobutton_dsm5_use_icd9)
    void onDSM5UseICD9RadioButtonCheckedChanged(boolean checked) {
        if (updatingViews || !checked) return;
        // The stored value is the resource text itself, which onCreate compares with icd9.
        PadPreferencesHelper.saveDSM5UseWhichCodes(icd9, true, medicalBusinessUri);
    }

    @OnCheckedChanged(R.id.radiobutton_dsm5_use_icd10)
    void onDSM5UseICD10RadioButtonCheckedChanged(boolean checked) {
        if (updatingViews || !checked) return;
        PadPreferencesHelper.saveDSM5UseWhichCodes(getString(R.string.text_icd_10), true, medicalBusinessUri);
    }

    @OnCheckedChanged(R.id.checkbox_dsm5_include_codes_only)
    void onDSM5IncludeCodesOnlyCheckedChanged(boolean checked) {
        // Saves both states, unlike the radio handlers.
        if (updatingViews) return;
        PadPreferencesHelper.saveDSM5IncludeCodesOnly(checked, true, medicalBusinessUri);
    }

    /**
     * One per active category row. The holders are rebuilt with the list, so each holds no state
     * beyond its category.
     */
    class ActiveCategoryListItemViewHolder {
        @BindView(R.id.imageview_icon) ImageView iconImageView;
        @BindView(R.id.textview_categorylabel) TextView labelTextView;
        @BindView(R.id.edittext_categorylabel) EditText labelEditText;
        @BindView(R.id.button_edit) ImageButton editButton;
        @BindView(R.id.button_accept) ImageButton acceptButton;
        @BindView(R.id.button_cancel) ImageButton cancelButton;
        @BindView(R.id.button_category_settings) ImageButton categorySettingsButton;
        @BindView(R.id.button_moveup) ImageButton moveUpButton;
        @BindView(R.id.button_movedown) ImageButton moveDownButton;
        @BindView(R.id.button_deactivate) ImageButton deactivateButton;

        private final MeasurableParametersDataSource.CategorySpace.CategoryWrapper category;

        ActiveCategoryListItemViewHolder(View view, MeasurableParametersDataSource.CategorySpace.CategoryWrapper category, int index, int count) {
            this.category = category;
            ButterKnife.bind(this, view);
            setCategoryIcon(iconImageView, category);
            labelTextView.setText(category.getLabel());
            // The first row can't move up and the last can't move down.
            moveUpButton.setEnabled(index > 0);
            moveDownButton.setEnabled(index < count - 1);
            setEditing(false);
        }

        /**
         * Switches between the label text and the edit field, with their buttons. Entering edit
         * mode copies the current label in and focuses the field.
         */
        private void setEditing(boolean editing) {
            labelTextView.setVisibility(editing ? View.GONE : View.VISIBLE);
            labelEditText.setVisibility(editing ? View.VISIBLE : View.GONE);
            editButton.setVisibility(editing ? View.GONE : View.VISIBLE);
            acceptButton.setVisibility(editing ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(editing ? View.VISIBLE : View.GONE);
            if (editing) {
                labelEditText.setText(category.getLabel());
                labelEditText.requestFocus();
            }
        }

        @OnFocusChange(R.id.edittext_categorylabel)
        void onEditTextFocusChange(boolean hasFocus) {
            // Losing focus while the field is still shown hides the keyboard.
            if (!hasFocus && labelEditText.getVisibility() == View.VISIBLE) hideSoftKeyboard();
        }

        @OnClick(R.id.button_edit)
        void onEditButtonClicked() {
            setEditing(true);
        }

        @OnClick(R.id.button_accept)
        void onAcceptButtonClicked() {
            final String label = labelEditText.getText().toString().trim();
            // An empty or unchanged label just leaves edit mode; nothing is written.
            if (label.isEmpty() || label.equals(category.getLabel())) {
                setEditing(false);
                return;
            }
            // Groups are renamed through setDisplayName, other categories through their note
            // category's updateLabel.
            Completable update = category.isGroup() ? category.asGroup().edit().setDisplayName(label)
                    : category.asNoteCategory().edit().updateLabel(label);
            subscribeCompletable(update, () -> {
                hideSoftKeyboard();
                // The rebuild shows the new label and brings the row back out of edit mode.
                refreshCategoryLists();
            });
        }

        @OnClick(R.id.button_cancel)
        void onCancelButtonClicked() {
            hideSoftKeyboard();
            setEditing(false);
        }

        @OnClick(R.id.button_category_settings)
        void onSettingsButtonClicked() {
            openCategorySettings(category);
        }

        @OnClick(R.id.button_moveup)
        void onMoveUpButtonClicked() {
            // No completion action: the categoriesChanged subscription redraws the list.
            subscribeCompletable(categorySpace.edit().moveUpCategory(category.getUri()), null);
        }

        @OnClick(R.id.button_movedown)
        void onMoveDownButtonClicked() {
            subscribeCompletable(categorySpace.edit().moveDownCategory(category.getUri()), null);
        }

        @OnClick(R.id.button_deactivate)
        void onDeleteButtonClicked() {
            // Calls deactivateCategory; the redraw again comes from categoriesChanged.
            subscribeCompletable(categorySpace.edit().deactivateCategory(category.getUri()), null);
        }
    }

    /**
     * Inactive rows offer only activation.
     */
    class InactiveCategoryListItemViewHolder {
        @BindView(R.id.imageview_icon) ImageView iconImageView;
        @BindView(R.id.textview_label) TextView labelTextView;

        private final MeasurableParametersDataSource.CategorySpace.CategoryWrapper category;

        InactiveCategoryListItemViewHolder(View view, MeasurableParametersDataSource.CategorySpace.CategoryWrapper category) {
            this.category = category;
            ButterKnife.bind(this, view);
            setCategoryIcon(iconImageView, category);
            labelTextView.setText(category.getLabel());
        }

        @OnClick(R.id.button_add)
        void onAddButtonClicked() {
            // activateCategory yields a Single; ignoreElement keeps only its completion or error.
            subscribeCompletable(categorySpace.edit().activateCategory(category.getUri()).ignoreElement(), null);
        }
    }

    //----------------------------------------------------------------------------------------------
    // page 1: category settings
    //----------------------------------------------------------------------------------------------

    private void openCategorySettings(MeasurableParametersDataSource.CategorySpace.CategoryWrapper category) {
        // The title shows the category's label until closeCategorySettings resets it.
        editingCategory = category;
        setTitle(category.getLabel());
        if (category.isNoteCategory()) {
            notesCategorySettingsPanel.setVisibility(View.VISIBLE);
            mpCategorySettingsPanel.setVisibility(View.GONE);
            // The SNOMED panel then follows the view model's observables subscribed in onCreate.
            viewModel.setEditingNotesCategory(category.asNoteCategory());
        }
        else {
            notesCategorySettingsPanel.setVisibility(View.GONE);
            mpCategorySettingsPanel.setVisibility(View.VISIBLE);
            // With the view model's category cleared, the SNOMED handlers write nothing. Any
            // category that isn't a note category is handled as a group.
            viewModel.setEditingNotesCategory(null);
            // appending nothing loads the group's definitions once, so the list below can show them
            category.asGroup().edit().appendDefinitions(Collections.<MeasurableParametersDataSource.Definition>emptyList());
            // Selections don't carry over from one category to the next.
            selectedAvailableDefinitionUris.clear();
            refreshParameterLists();
        }
        settingsPanelPager.setCurrentItem(PAGE_CATEGORY_SETTINGS);
    }

    /**
     * Undoes openCategorySettings and redraws page 0, so changes made on page 1 show there.
     */
    private void closeCategorySettings() {
        hideSoftKeyboard();
        editingCategory = null;
        viewModel.setEditingNotesCategory(null);
        setTitle(R.string.text_nav_edit_ehr_metadata);
        refreshCategoryLists();
        settingsPanelPager.setCurrentItem(PAGE_CATEGORIES);
    }

    private MeasurableParametersDataSource.Group getEditingGroup() {
        // Null unless the open category is a group; the parameter handlers on page 1 start from
        // this.
        return editingCategory != null && editingCategory.isGroup() ? editingCategory.asGroup() : null;
    }

    // SNOMED concepts of a notes category

    private void buildSNOMEDConceptTree(Node<BigInteger> expansionPaths) {
        // Cleared first, so the container stays empty when no notes category is open.
        snomedConceptTreeContainer.removeAllViews();
        if (!viewModel.isEditingNotesCategory()) return;

        // A concept counts as selected when its id's decimal string is among these saved ids.
        final List<String> selectedIds = viewModel.getEditingNotesCategory().getSNOMEDConceptIds();
        TreeNode root = TreeNode.root();
        for (SNOMEDDatabase.Concept concept : viewModel.getSNOMEDTopLevelConcepts()) {
            root.addChild(createConceptTreeNode(concept, selectedIds));
        }
        // Expansion paths are applied only when their root carries data.
        if (expansionPaths != null && expansionPaths.getData() != null) {
            expandConceptTreeNodes(root, expansionPaths, selectedIds);
        }
        snomedTreeView = new AndroidTreeViewExt(this, root);
        snomedTreeView.setDefaultAnimation(false);
        snomedTreeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(final TreeNode node, Object value) {
                final SNOMEDDatabase.Concept concept = (SNOMEDDatabase.Concept) value;
                // A node that already has children is left alone here. Otherwise its sub concepts
                // are loaded through the observable, added under it, and the node is expanded.
                if (!node.getChildren().isEmpty()) return;
                subscribeHelperMainThread(concept.loadAndGetSubConcepts(), subConcepts -> {
                    for (SNOMEDDatabase.Concept subConcept : subConcepts) {
                        // Goes through the snomedTreeView field, which holds the tree built last.
                        snomedTreeView.addNode(node, createConceptTreeNode(subConcept, selectedIds));
                    }
                    snomedTreeView.expandNode(node);
                }, throwable -> Toast.makeText(EHRMetadataEditorActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show());
            }
        });
        snomedConceptTreeContainer.addView(snomedTreeView.getView());
    }

    /** walks the loaded paths tree, adding the loaded sub concepts of each node on a path */
    private void expandConceptTreeNodes(TreeNode treeNode, Node<BigInteger> pathNode, List<String> selectedIds) {
        // Each path child is matched to a tree child by concept id. A path node with children of
        // its own gets its sub concepts read through getSubConcepts, if it has none yet, and is
        // expanded and walked in turn; a path leaf stays collapsed. For paths A to B, A's sub
        // concepts are added and A is expanded, then B is found among them and stays collapsed.
        for (Node<BigInteger> childPath : pathNode.children()) {
            for (TreeNode child : treeNode.getChildren()) {
                SNOMEDDatabase.Concept concept = (SNOMEDDatabase.Concept) child.getValue();
                if (!concept.id.equals(childPath.getData())) continue;
                if (childPath.getChildCount() > 0) {
                    if (child.getChildren().isEmpty()) {
                        for (SNOMEDDatabase.Concept subConcept : concept.getSubConcepts()) {
                            child.addChild(createConceptTreeNode(subConcept, selectedIds));
                        }
                    }
                    child.setExpanded(true);
                    expandConceptTreeNodes(child, childPath, selectedIds);
                }
            }
        }
    }

    private TreeNode createConceptTreeNode(SNOMEDDatabase.Concept concept, List<String> selectedIds) {
        TreeNode node = new TreeNode(concept);
        // Checked when the concept's id string is among the saved ids.
        node.setSelected(selectedIds.contains(concept.id.toString()));
        node.setViewHolder(new ConceptTreeNodeViewHolder());
        return node;
    }

    /**
     * The tree's selected nodes go to the view model as a whole each time, not as a change.
     */
    private void onSNOMEDConceptSelectionChanged() {
        List<SNOMEDDatabase.Concept> selected = new ArrayList<>();
        for (TreeNode node : snomedTreeView.getSelectedTreeNodes()) {
            selected.add((SNOMEDDatabase.Concept) node.getValue());
        }
        viewModel.updateSelectedSNOMEDConcepts(selected);
    }

    /**
     * Row view for one concept. Its check box is the selection state the tree reads through
     * SelectionStateAware.
     */
    class ConceptTreeNodeViewHolder extends TreeNode.BaseNodeViewHolder<SNOMEDDatabase.Concept> implements AndroidTreeViewExt.SelectionStateAware {
        private CheckBox checkBox;

        ConceptTreeNodeViewHolder() {
            super(EHRMetadataEditorActivity.this);
        }

        /**
         * The check box selects the concept; a tap on the label reaches the tree's node click
         * listener, which loads the sub concepts and expands or collapses the node.
         */
        @Override
        public View createNodeView(final TreeNode node, SNOMEDDatabase.Concept concept) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Indented by half the icon size per level: level 3 with a 48-pixel icon gives 72
            // pixels.
            row.setPadding(node.getLevel() * parameterIconPixelSize / 2, 0, 0, 0);
            checkBox = new CheckBox(context);
            checkBox.setChecked(node.isSelected());
            TextView labelTextView = new TextView(context);
            Integer subConceptCount = concept.getSubConceptCount();
            // A concept with sub concepts shows their count, as in "Finding (12)"; a null or zero
            // count shows the name alone.
            labelTextView.setText(subConceptCount != null && subConceptCount > 0 ? concept.fsn + " (" + subConceptCount + ")" : concept.fsn);
            row.addView(checkBox);
            row.addView(labelTextView);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // If the node already holds this state, as when the tree set it and then
                    // checked the box, nothing is reported again.
                    if (node.isSelected() == isChecked) return;
                    node.setSelected(isChecked);
                    onSNOMEDConceptSelectionChanged();
                }
            });
            return row;
        }

        @Override
        public void setSelected() {
            // Before createNodeView has run there is no box to check.
            if (checkBox != null) checkBox.setChecked(true);
        }

        @Override
        public void setUnselected() {
            if (checkBox != null) checkBox.setChecked(false);
        }

        @Override
        public boolean isSelected() {
            // Reads false until the row's view exists.
            return checkBox != null && checkBox.isChecked();
        }
    }

    @OnClick(R.id.button_revert_snomed_concepts)
    void onRevertSNOMEDConceptsButtonClicked() {
        // Acts only while a notes category is open.
        if (viewModel.isEditingNotesCategory()) viewModel.revertSelectedSNOMEDConcepts();
    }

    @OnClick(R.id.button_accept_snomed_concepts)
    void onAcceptSNOMEDConceptsButtonClicked() {
        if (viewModel.isEditingNotesCategory()) viewModel.acceptSelectedSNOMEDConcepts();
    }

    // parameters of a parameter category

    private void loadAvailableParameterSets() {
        availableParameterSets.clear();
        availableParameterSets.add(getString(R.string.text_filter_all));
        availableParameterSets.addAll(measurableParametersDataSource.getAllTags(medicalBusinessUri));
        // Position 0 is "all" and the tags follow. The flag is on around setAdapter, so
        // onAvailableParameterSetSelected skips its refresh while it is set.
        updatingViews = true;
        availableParameterSetsSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, availableParameterSets));
        updatingViews = false;
    }

    private void refreshParameterLists() {
        // Returns unless a group is open.
        MeasurableParametersDataSource.Group group = getEditingGroup();
        if (group == null) return;

        activeParametersListAdapter.notifyDataSetChanged();
        activeParametersEmptyTextView.setVisibility(activeParametersListAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);

        List<MeasurableParametersDataSource.Definition> definitions;
        String term = parameterSearchTermEditText.getText().toString().trim();
        int set = availableParameterSetsSpinner.getSelectedItemPosition();
        // A search term takes precedence over the tag filter. Position 0, or a position out of
        // range, means all definitions. An empty term with position 2 lists the definitions tagged
        // availableParameterSets[2].
        if (!term.isEmpty())
            definitions = measurableParametersDataSource.searchDefinitions(null, true, term, medicalBusinessUri);
        else if (set > 0 && set < availableParameterSets.size())
            definitions = measurableParametersDataSource.getDefinitionsForTags(Collections.singletonList(availableParameterSets.get(set)), medicalBusinessUri);
        else
            definitions = measurableParametersDataSource.getAllAvailableDefinitionsForMedicalBusiness(medicalBusinessUri);

        availableDefinitions.clear();
        for (MeasurableParametersDataSource.Definition definition : definitions) {
            // Definitions the group already holds are left out.
            if (!groupContainsDefinition(group, definition)) availableDefinitions.add(definition);
        }
        availableParametersListAdapter.notifyDataSetChanged();
        availableParametersEmptyTextView.setVisibility(availableDefinitions.isEmpty() ? View.VISIBLE : View.GONE);
        // Selections aren't cleared here, and the buttons count the whole selected set.
        updateSelectedParametersButtons();
    }

    /**
     * A member matches when its URI equals the candidate's, or when its standard URI does. So a
     * standard definition is hidden once the group holds a definition based on it.
     */
    private static boolean groupContainsDefinition(MeasurableParametersDataSource.Group group, ParameterDefinition definition) {
        for (ParameterDefinition member : group.getDefinitions()) {
            if (member.getUri().equals(definition.getUri())
                    || (member.getStandardUri() != null && member.getStandardUri().equals(definition.getUri())))
                return true;
        }
        return false;
    }

    private void updateSelectedParametersButtons() {
        // Editing needs exactly one selection; clearing and accepting need at least one.
        editParameterButton.setEnabled(selectedAvailableDefinitionUris.size() == 1);
        clearSelectedParametersButton.setEnabled(!selectedAvailableDefinitionUris.isEmpty());
        acceptSelectedParametersButton.setEnabled(!selectedAvailableDefinitionUris.isEmpty());
    }

    /**
     * Returned in list order, not in the order they were checked, and only for definitions
     * currently listed.
     */
    private List<MeasurableParametersDataSource.Definition> getSelectedAvailableDefinitions() {
        List<MeasurableParametersDataSource.Definition> selected = new ArrayList<>();
        for (MeasurableParametersDataSource.Definition definition : availableDefinitions) {
            if (selectedAvailableDefinitionUris.contains(definition.getUri())) selected.add(definition);
        }
        return selected;
    }

    @OnTextChanged(value = R.id.edittext_parameter_searchterm, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onParameterSearchTermEditTextChanged() {
        // Every change reruns the query.
        refreshParameterLists();
    }

    @OnItemSelected(R.id.spinner_parameter_sets)
    void onAvailableParameterSetSelected() {
        if (!updatingViews) refreshParameterLists();
    }

    @OnClick(R.id.button_edit_parameter)
    void onEditParameterButtonClicked() {
        List<MeasurableParametersDataSource.Definition> selected = getSelectedAvailableDefinitions();
        if (selected.size() != 1) return;
        // The chosen definition may be swapped for an editable one; if none is found, nothing
        // opens.
        MeasurableParametersDataSource.Definition definition = editableDefinition(selected.get(0));
        if (definition != null) openParameterSettings(definition);
    }

    @OnClick(R.id.button_clear_selected_parameters)
    void onClearSelectedParametersButtonClicked() {
        selectedAvailableDefinitionUris.clear();
        availableParametersListAdapter.notifyDataSetChanged();
        updateSelectedParametersButtons();
    }

    @OnClick(R.id.button_accept_selected_parameters)
    void onAcceptSelectedParametersButton() {
        MeasurableParametersDataSource.Group group = getEditingGroup();
        if (group == null) return;
        // Adds the listed selected definitions in list order; the refresh then drops them from the
        // available list.
        group.edit().appendDefinitions(getSelectedAvailableDefinitions());
        selectedAvailableDefinitionUris.clear();
        refreshParameterLists();
    }

    @OnClick(R.id.button_sort_active_parameters)
    void onSortActiveParametersButtonClicked() {
        MeasurableParametersDataSource.Group group = getEditingGroup();
        if (group == null) return;
        // Sorts the group in place, then refreshes both lists.
        group.edit().sortDefinitionsAlphabeticallyByLabel();
        refreshParameterLists();
    }

    @OnClick(R.id.button_tag_sequences)
    void onTagSequencesButtonClicked() {
        MeasurableParametersDataSource.Group group = getEditingGroup();
        if (group == null) return;
        StringBuilder text = new StringBuilder();
        // One line per tag and sequence, such as "1. Vitals".
        for (EHRMetadataAsset.TagAndSequence tagAndSequence : measurableParametersDataSource.getDefinitionTagSequencesForGroup(group.getUri(), medicalBusinessUri)) {
            text.append(tagAndSequence.sequence).append(". ").append(tagAndSequence.tag).append('\n');
        }
        new AlertDialog.Builder(this)
                .setTitle(group.getDisplayName())
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @OnClick(R.id.button_parameter_library_add)
    void onCreateNewParameterButtonClicked() {
        MeasurableParametersDataSource.Group group = getEditingGroup();
        if (group == null) return;
        // An empty term only focuses the field; nothing is created.
        String label = parameterSearchTermEditText.getText().toString().trim();
        // the new parameter takes its label from the search term
        if (label.isEmpty()) {
            parameterSearchTermEditText.requestFocus();
            return;
        }
        // New parameters start as NUMERIC. The type buttons on page 2 can replace one while
        // newDefinitionUri points at it.
        MeasurableParametersDataSource.Definition definition = createCustomDefinition(ParameterDefinition.Type.NUMERIC, label);
        group.edit().appendDefinitions(Collections.singletonList(definition));
        newDefinitionUri = definition.getUri();
        refreshParameterLists();
        // Opens the group's own instance of the new definition, so edits show in the active list.
        openParameterSettings(editableDefinition(group.getDefinition(definition.getUri())));
    }

    /**
     * The group's own instance is edited where it can be, so the list shows the changes; a stub
     * (which has no Edit) is replaced by the stored definition.
     */
    private MeasurableParametersDataSource.Definition editableDefinition(ParameterDefinition definition) {
        // A null definition gives null.
        if (definition == null) return null;
        if (definition instanceof MeasurableParametersDataSource.Definition) {
            // edit() is called only to see whether it throws; a stub throws IllegalStateException.
            try {
                ((MeasurableParametersDataSource.Definition) definition).edit();
                return (MeasurableParametersDataSource.Definition) definition;
            }
            catch (IllegalStateException stub) {
                // fall through to the stored definition
            }
        }
        MeasurableParametersDataSource.Definition stored = measurableParametersDataSource.getDefinition(definition.getUri(), medicalBusinessUri);
        // Falls back to the stored definition with this URI, then to the business's definition for
        // this standard URI. Both can be null, and the callers then open nothing.
        return stored != null ? stored : measurableParametersDataSource.getDefinitionForStandardDefinition(definition.getUri(), medicalBusinessUri);
    }

    private MeasurableParametersDataSource.Definition createCustomDefinition(ParameterDefinition.Type type, String label) {
        // The key is the label in lower-case underscore form plus the current time in base 36, so
        // the same label gets a new key each millisecond. At time 1000, "Heart rate" gives
        // "heart_rate_rs".
        String key = label.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_") + "_" + Long.toString(System.currentTimeMillis(), 36);
        // Only NUMERIC gets the default decimal places as its rounding count; other types start
        // with none. All start with FIXED rounding.
        return measurableParametersDataSource.createDefinition(type, key, label, null, null, null, null, false, false, null,
                null, null, false, ParameterDefinition.PredefinedStringsDisplayMode.AUTO, true, null, null,
                null, null, null, null, ParameterDefinition.RoundingPreference.FIXED,
                type == ParameterDefinition.Type.NUMERIC ? defaultDecimalPlaces : null, null, medicalBusinessUri);
    }

    /**
     * Reads the open group's definitions afresh on each call, so notifyDataSetChanged is enough
     * after an edit.
     */
    class ActiveParametersListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            MeasurableParametersDataSource.Group group = getEditingGroup();
            // No group, or a null definition list, counts as empty.
            return group != null && group.getDefinitions() != null ? group.getDefinitions().size() : 0;
        }

        @Override
        public ParameterDefinition getItem(int position) {
            return getEditingGroup().getDefinitions().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActiveParameterListItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mp_settings_active_parameter, parent, false);
                holder = new ActiveParameterListItemViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ActiveParameterListItemViewHolder) convertView.getTag();
            }
            // Set on every bind because rows are recycled; the row's buttons act on the position
            // stored here.
            holder.position = position;
            holder.labelTextView.setText(getItem(position).getLabel());
            holder.moveUpButton.setEnabled(position > 0);
            holder.moveDownButton.setEnabled(position < getCount() - 1);
            return convertView;
        }

        class ActiveParameterListItemViewHolder {
            @BindView(R.id.textview_label) TextView labelTextView;
            @BindView(R.id.button_moveup) ImageButton moveUpButton;
            @BindView(R.id.button_movedown) ImageButton moveDownButton;

            int position;

            ActiveParameterListItemViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.button_moveup)
            void onMoveUpButtonClicked() {
                // Moves by index in the group, then refreshes so both lists and the move buttons
                // match.
                getEditingGroup().edit().moveUpDefinitionAtIndex(position);
                refreshParameterLists();
            }

            @OnClick(R.id.button_movedown)
            void onMoveDownButtonClicked() {
                getEditingGroup().edit().moveDownDefinitionAtIndex(position);
                refreshParameterLists();
            }

            @OnClick(R.id.button_parameter_settings)
            void onSettingsButtonClicked() {
                MeasurableParametersDataSource.Definition definition = editableDefinition(getItem(position));
                if (definition != null) openParameterSettings(definition);
            }

            @OnClick(R.id.button_delete)
            void onDeleteButtonClicked() {
                // Removes by URI; the refresh puts the definition back into the available list if
                // the current query returns it.
                getEditingGroup().edit().removeDefinition(getItem(position).getUri());
                refreshParameterLists();
            }
        }
    }

    /**
     * Shows availableDefinitions as check boxes backed by selectedAvailableDefinitionUris.
     */
    class AvailableParametersListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return availableDefinitions.size();
        }

        @Override
        public MeasurableParametersDataSource.Definition getItem(int position) {
            return availableDefinitions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CheckBox checkBox = (CheckBox) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_mp_settings_available_parameter, parent, false));
            final MeasurableParametersDataSource.Definition definition = getItem(position);
            // The old listener is dropped first, so setting a recycled box's state doesn't add or
            // remove the previous row's definition.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(definition.getLabel());
            checkBox.setChecked(selectedAvailableDefinitionUris.contains(definition.getUri()));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) selectedAvailableDefinitionUris.add(definition.getUri());
                    else selectedAvailableDefinitionUris.remove(definition.getUri());
                    updateSelectedParametersButtons();
                }
            });
            return checkBox;
        }
    }

    //----------------------------------------------------------------------------------------------
    // page 2: parameter settings
    //----------------------------------------------------------------------------------------------

    private void openParameterSettings(MeasurableParametersDataSource.Definition definition) {
        // Fills before switching, so the page already shows this definition when it appears.
        editingDefinition = definition;
        fillParameterSettings();
        settingsPanelPager.setCurrentItem(PAGE_PARAMETER_SETTINGS);
    }

    private void closeParameterSettings() {
        hideSoftKeyboard();
        editingDefinition = null;
        // Leaving the page ends the new-parameter state, so the parameter's type can no longer
        // change.
        newDefinitionUri = null;
        // Labels may have changed on page 2.
        refreshParameterLists();
        settingsPanelPager.setCurrentItem(PAGE_CATEGORY_SETTINGS);
    }

    private void fillParameterSettings() {
        final MeasurableParametersDataSource.Definition definition = editingDefinition;
        if (definition == null) return;
        // The flag stays on for the whole fill and is reset in finally, so an exception doesn't
        // leave the listeners muted.
        updatingViews = true;
        try {
            // A non-custom definition is shown read-only across this page.
            boolean custom = definition.isCustom();
            ParameterDefinition.Type type = definition.getType();

            parameterLabelEditText.setText(definition.getLabel());
            parameterLabelEditText.setEditable(custom);
            parameterAbbreviationEditText.setText(definition.getAbbreviation());

            parameterTypeNumericRadioButton.setChecked(type == ParameterDefinition.Type.NUMERIC);
            parameterTypeIntegerRadioButton.setChecked(type == ParameterDefinition.Type.INTEGER);
            parameterTypeStringRadioButton.setChecked(type == ParameterDefinition.Type.STRING);
            parameterTypeBooleanRadioButton.setChecked(type == ParameterDefinition.Type.BOOLEAN);
            parameterTypeDateRadioButton.setChecked(type == ParameterDefinition.Type.DATE);
            // Only the definition created by the new-parameter button may change type.
            boolean typeChangeable = definition.getUri().equals(newDefinitionUri);
            for (RadioButton button : getParameterTypeRadioButtons()) button.setEnabled(typeChangeable);

            iconImageView.setImageBitmap(definition.getIcon());
            clearIconButton.setEnabled(custom && definition.getIcon() != null);
            iconLabelTextView.setEnabled(custom);

            sublabelScriptEditText.setText(definition.getSublabelScript());
            sublabelScriptEditText.setEnabled(custom);
            setScriptButtonsVisible(acceptSublabelScriptButton, cancelSublabelScriptButton, false);

            boolean isString = type == ParameterDefinition.Type.STRING;
            parameterConstraintsStringPanel.setVisibility(isString ? View.VISIBLE : View.GONE);
            // Only the panel for the current type is filled.
            if (isString) fillPredefinedStrings();

            boolean isNumeric = type == ParameterDefinition.Type.NUMERIC || type == ParameterDefinition.Type.INTEGER;
            parameterConstraintsNumericPanel.setVisibility(isNumeric ? View.VISIBLE : View.GONE);
            if (isNumeric) fillNumericConstraints();

            valuesAllowMultipleEntriesCheckBox.setChecked(definition.isValuesAllowMultipleEntries());
            valuesAllowMultipleEntriesCheckBox.setEnabled(custom);

            String valueScript = definition.getValueScript();
            useValueScriptCheckbox.setChecked(!Utils.isBlank(valueScript));
            useValueScriptCheckbox.setEnabled(custom);
            valueScriptEditText.setText(valueScript);
            // The script field and its two option boxes stay disabled until a script exists;
            // checking useValueScriptCheckbox enables the field.
            valueScriptEditText.setEnabled(custom && !Utils.isBlank(valueScript));
            setScriptButtonsVisible(acceptValueScriptButton, cancelValueScriptButton, false);
            applyEmptyScriptValuesCheckbox.setChecked(definition.isApplyEmptyScriptValues());
            applyEmptyScriptValuesCheckbox.setEnabled(custom && !Utils.isBlank(valueScript));
            scriptValuesAlwaysOverwriteCheckbox.setChecked(definition.isScriptValuesAlwaysOverwrite());
            scriptValuesAlwaysOverwriteCheckbox.setEnabled(custom && !Utils.isBlank(valueScript));

            visibilityScriptEditText.setText(definition.getVisibilityScript());
            visibilityScriptEditText.setEnabled(custom);
            setScriptButtonsVisible(acceptVisibilityScriptButton, cancelVisibilityScriptButton, false);

            fillTags();
            // Disabled until text is typed in the tag field.
            addTagButton.setEnabled(false);
        }
        finally {
            updatingViews = false;
        }
    }

    private RadioButton[] getParameterTypeRadioButtons() {
        return new RadioButton[] { parameterTypeNumericRadioButton, parameterTypeIntegerRadioButton, parameterTypeStringRadioButton,
                parameterTypeBooleanRadioButton, parameterTypeDateRadioButton };
    }

    /**
     * INVISIBLE keeps the buttons' space, so the layout doesn't shift.
     */
    private static void setScriptButtonsVisible(View acceptButton, View cancelButton, boolean visible) {
        acceptButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        cancelButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The type of a stored definition can't be edited: only the parameter just created with the
     * new-parameter button takes another type, by being replaced with a new one of that type.
     */
    @OnCheckedChanged({R.id.radiobutton_parameter_type_numeric, R.id.radiobutton_parameter_type_integer, R.id.radiobutton_parameter_type_string, R.id.radiobutton_parameter_type_boolean, R.id.radiobutton_parameter_type_date})
    void onParameterTypeRadioButtonCheckedChanged(boolean checked) {
        // All five buttons share this handler. Only the newly checked button passes, and only for
        // the definition just created.
        if (updatingViews || !checked || editingDefinition == null || !editingDefinition.getUri().equals(newDefinitionUri)) return;
        // The type comes from whichever button is checked; NUMERIC when none of the other four is.
        ParameterDefinition.Type type = parameterTypeIntegerRadioButton.isChecked() ? ParameterDefinition.Type.INTEGER
                : parameterTypeStringRadioButton.isChecked() ? ParameterDefinition.Type.STRING
                : parameterTypeBooleanRadioButton.isChecked() ? ParameterDefinition.Type.BOOLEAN
                : parameterTypeDateRadioButton.isChecked() ? ParameterDefinition.Type.DATE
                : ParameterDefinition.Type.NUMERIC;
        if (type == editingDefinition.getType()) return;
        MeasurableParametersDataSource.Group group = getEditingGroup();
        // The type changes by replacement: the old definition is removed from the group and a new
        // one with the same label and a new key is appended. A new NUMERIC "Mood" switched to
        // STRING becomes a STRING definition keyed mood_<time>, and the page refills with the
        // string panel.
        MeasurableParametersDataSource.Definition replacement = createCustomDefinition(type, editingDefinition.getLabel());
        if (group != null) {
            group.edit().removeDefinition(editingDefinition.getUri());
            group.edit().appendDefinitions(Collections.singletonList(replacement));
        }
        newDefinitionUri = replacement.getUri();
        // Without a group, the replacement itself is edited.
        editingDefinition = editableDefinition(group != null ? group.getDefinition(replacement.getUri()) : replacement);
        fillParameterSettings();
    }

    // icon

    @OnClick(R.id.button_add_icon)
    void onAddIconButtonClicked() {
        // Only custom definitions take an icon; the picker's result arrives in
        // processActivityResult.
        if (editingDefinition == null || !editingDefinition.isCustom()) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_PICK_ICON);
    }

    @OnClick(R.id.button_clear_icon)
    void onClearIconButtonClicked() {
        if (editingDefinition == null) return;
        // Cleared both in storage and in the view; the button stays disabled until an icon is set
        // again.
        editingDefinition.edit().updateIcon(null);
        iconImageView.setImageBitmap(null);
        clearIconButton.setEnabled(false);
    }

    // sublabel script

    @OnFocusChange(R.id.edittext_sublabelscript)
    void onSublabelScriptEditTextFocusChange(boolean hasFocus) {
        // Accept and cancel appear on focus only when the script can be edited.
        if (hasFocus && editingDefinition != null && editingDefinition.isCustom())
            setScriptButtonsVisible(acceptSublabelScriptButton, cancelSublabelScriptButton, true);
    }

    @OnTextChanged(value = R.id.edittext_sublabelscript, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSublabelScriptEditTextChanged() {
        // A typed change shows them; refills made with updatingViews on don't.
        if (!updatingViews) setScriptButtonsVisible(acceptSublabelScriptButton, cancelSublabelScriptButton, true);
    }

    @OnClick(R.id.button_sublabelscript_accept)
    void onAcceptSublabelScriptButtonClicked() {
        if (editingDefinition == null) return;
        String script = sublabelScriptEditText.getText().toString();
        // A blank script is stored as null.
        editingDefinition.edit().updateSublabelScript(Utils.isBlank(script) ? null : script);
        setScriptButtonsVisible(acceptSublabelScriptButton, cancelSublabelScriptButton, false);
        hideSoftKeyboard();
    }

    @OnClick(R.id.button_sublabelscript_cancel)
    void onCancelSublabelScriptButtonClicked() {
        if (editingDefinition == null) return;
        // Restores the stored text with updatingViews on, so the buttons don't reappear, then
        // hides them.
        updatingViews = true;
        sublabelScriptEditText.setText(editingDefinition.getSublabelScript());
        updatingViews = false;
        setScriptButtonsVisible(acceptSublabelScriptButton, cancelSublabelScriptButton, false);
        hideSoftKeyboard();
    }

    // string constraints

    private void fillPredefinedStrings() {
        MeasurableParametersDataSource.Definition definition = editingDefinition;
        boolean custom = definition.isCustom();
        List<String> strings = definition.getPredefinedStrings() != null ? definition.getPredefinedStrings() : Collections.<String>emptyList();

        // Saves and restores the caller's flag, since this runs both inside fillParameterSettings
        // and after single edits.
        boolean wasUpdating = updatingViews;
        updatingViews = true;
        predefinedOnlyRadioButton.setChecked(!definition.isAllowCustom());
        allowCustomRadioButton.setChecked(definition.isAllowCustom());
        // "Predefined only" can be chosen only once there are strings to choose from.
        predefinedOnlyRadioButton.setEnabled(custom && !strings.isEmpty());
        allowCustomRadioButton.setEnabled(custom);
        // The display mode's ordinal is the spinner position, by the enum order used in onCreate;
        // null selects position 0.
        predefinedValuesDisplayAsSpinner.setSelection(definition.getPredefinedStringsDisplayMode() != null ? definition.getPredefinedStringsDisplayMode().ordinal() : 0);
        predefinedValuesDisplayAsSpinner.setEnabled(custom);
        addPredefinedValuePanel.setVisibility(custom ? View.VISIBLE : View.GONE);
        addPredefinedStringButton.setEnabled(!Utils.isBlank(addPredefinedStringEditText.getText().toString()));
        clearPredefinedStringButton.setEnabled(addPredefinedStringEditText.length() > 0);

        // The rows are rebuilt, so each holder's fixed index matches the list.
        predefinedValuesContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < strings.size(); ++i) {
            View row = inflater.inflate(R.layout.layout_mp_parameter_predefined_string, predefinedValuesContainer, false);
            new ParameterPredefinedStringViewHolder(row, i, strings.size(), strings.get(i), custom);
            predefinedValuesContainer.addView(row);
        }
        predefinedValuesEmptyTextView.setVisibility(strings.isEmpty() ? View.VISIBLE : View.GONE);
        updatingViews = wasUpdating;
    }

    @OnCheckedChanged(R.id.radiobutton_predefined_only)
    void onPredefinedOnlyRadioButtonCheckChanged(boolean checked) {
        if (updatingViews || !checked || editingDefinition == null) return;
        // Writes, then refills so the radio buttons and their enabled states follow the stored
        // flag.
        editingDefinition.edit().updateAllowCustomStringsFlag(false);
        fillPredefinedStrings();
    }

    @OnCheckedChanged(R.id.radiobutton_allow_custom)
    void onAllowCustomRadioButtonCheckChanged(boolean checked) {
        if (updatingViews || !checked || editingDefinition == null) return;
        editingDefinition.edit().updateAllowCustomStringsFlag(true);
        fillPredefinedStrings();
    }

    @OnTextChanged(value = R.id.edittext_add_predefined_string, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAddPredefinedStringEditTextChanged() {
        // Adding needs non-blank text; clearing needs any text at all.
        addPredefinedStringButton.setEnabled(!Utils.isBlank(addPredefinedStringEditText.getText().toString()));
        clearPredefinedStringButton.setEnabled(addPredefinedStringEditText.length() > 0);
    }

    @OnClick(R.id.button_add_predefined_string)
    void onAddPredefinedStringButtonClicked() {
        String value = addPredefinedStringEditText.getText().toString().trim();
        // Trimmed; blank input adds nothing.
        if (editingDefinition == null || value.isEmpty()) return;
        editingDefinition.edit().appendPredefinedString(value);
        addPredefinedStringEditText.setText("");
        fillPredefinedStrings();
    }

    @OnClick(R.id.button_clear_predefined_string)
    void onClearPredefinedStringButtonClicked() {
        addPredefinedStringEditText.setText("");
    }

    @OnItemSelected(R.id.spinner_predefined_values_display_as)
    void onPredefinedValuesDisplayAsSpinnerItemSelected(int position) {
        if (updatingViews || editingDefinition == null) return;
        // The position picks the enum constant by ordinal, matching the adapter built in onCreate.
        editingDefinition.edit().updatePredefinedStringsDisplayMode(ParameterDefinition.PredefinedStringsDisplayMode.values()[position]);
    }

    /**
     * One row per predefined string. Its index is fixed, and every move or delete rebuilds the
     * rows, so the indices stay in line.
     */
    class ParameterPredefinedStringViewHolder {
        @BindView(R.id.edittext_stringlabel) EditTextWidget labelEditText;
        @BindView(R.id.button_moveup) ImageButton moveUpButton;
        @BindView(R.id.button_movedown) ImageButton moveDownButton;
        @BindView(R.id.button_delete) ImageButton deleteButton;

        private final int index;

        ParameterPredefinedStringViewHolder(View view, int index, int count, String value, boolean custom) {
            this.index = index;
            ButterKnife.bind(this, view);
            labelEditText.setText(value);
            labelEditText.setEditable(custom);
            moveUpButton.setEnabled(custom && index > 0);
            moveDownButton.setEnabled(custom && index < count - 1);
            deleteButton.setEnabled(custom);
            labelEditText.setOnEditTextChangedListener(new EditTextWidget.OnEditTextChangedListenerAdapter() {
                @Override
                public void onEditTextChanged(EditTextWidget widget, String s, BigDecimal n) {
                    // Label edits are written by index; blank text is not stored.
                    if (!updatingViews && editingDefinition != null && !Utils.isBlank(s))
                        editingDefinition.edit().updatePredefinedString(ParameterPredefinedStringViewHolder.this.index, s);
                }
            });
        }

        @OnClick(R.id.button_moveup)
        void onMoveUpButtonClicked() {
            editingDefinition.edit().moveUpPredefinedString(index);
            fillPredefinedStrings();
        }

        @OnClick(R.id.button_movedown)
        void onMoveDownButtonClicked() {
            editingDefinition.edit().moveDownPredefinedString(index);
            fillPredefinedStrings();
        }

        @OnClick(R.id.button_delete)
        void onDeleteButtonClicked() {
            editingDefinition.edit().removePredefinedString(index);
            fillPredefinedStrings();
        }
    }

    // numeric constraints

    private void fillNumericConstraints() {
        MeasurableParametersDataSource.Definition definition = editingDefinition;
        boolean custom = definition.isCustom();
        boolean wasUpdating = updatingViews;
        updatingViews = true;

        // units: the primary value definition's unit and its alternates, chosen by a UOM override
        standardUOMValueDefs.clear();
        List<String> uoms = new ArrayList<>();
        // Up to three value definitions. Null ones are skipped, so standardUOMValueDefs and the
        // spinner items stay parallel.
        for (ParameterValueDef valueDef : new ParameterValueDef[] { definition.getPrimaryValueDefinition(),
                definition.getAlternateValueDefinition1(), definition.getAlternateValueDefinition2() }) {
            if (valueDef == null) continue;
            standardUOMValueDefs.add(valueDef);
            uoms.add(Utils.isBlank(valueDef.getUOMDescription()) ? strUnitless : valueDef.getUOMDescription());
        }
        standardUOMContainer.setVisibility(uoms.isEmpty() ? View.GONE : View.VISIBLE);
        standardUOMSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, uoms));
        int selected = 0;
        // Starts at 1 because position 0 means no override; the last alternate whose unit code
        // equals the override is chosen. An override equal to the second alternate's code, with
        // all three present, selects 2; no match selects 0.
        for (int i = 1; i < standardUOMValueDefs.size(); ++i) {
            if (definition.getUOMOverride() != null && definition.getUOMOverride().equals(standardUOMValueDefs.get(i).getUOMCode())) selected = i;
        }
        // With no units, the spinner gets no selection.
        if (!uoms.isEmpty()) standardUOMSpinner.setSelection(selected);
        // The unit choice is offered only for a definition that belongs to a group.
        standardUOMSpinner.setEnabled(definition.getGroup() != null);

        String uomDesc = definition.getUOMDisplayString();
        // The custom-unit box is checked only when there are no standard units but a unit display
        // string exists, and it is never editable here.
        customUOMCheckBox.setChecked(uoms.isEmpty() && !Utils.isBlank(uomDesc));
        customUOMCheckBox.setEnabled(false);
        customUOMEditText.setText(uomDesc);
        customUOMEditText.setVisibility(customUOMCheckBox.isChecked() ? View.VISIBLE : View.GONE);

        alternateUOMsContainer.removeAllViews();
        // The alternates are the entries after the primary.
        for (int i = 1; i < uoms.size(); ++i) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_mp_parameter_alternate_unit, alternateUOMsContainer, false);
            textView.setText(uoms.get(i));
            alternateUOMsContainer.addView(textView);
        }
        parameterAlternateUnitsPanel.setVisibility(uoms.size() > 1 ? View.VISIBLE : View.GONE);

        ParameterValueDef valueDef = definition.getActiveValueDefinition();
        boolean integer = definition.getType() == ParameterDefinition.Type.INTEGER;
        EditTextWidget[] widgets = { defValueEditText, incValueEditText, minValueEditText, maxValueEditText };
        // Without an active value definition, the four fields are empty and read-only.
        BigDecimal[] values = valueDef == null ? new BigDecimal[4] : new BigDecimal[] { valueDef.getDefaultValue(),
                valueDef.getIncrementValue(), valueDef.getMinValue(), valueDef.getMaxValue() };
        for (int i = 0; i < widgets.length; ++i) {
            widgets[i].setNumeric(integer);
            widgets[i].setAllowEmptyText(true);
            widgets[i].setNumericValue(values[i]);
            widgets[i].setEditable(custom && valueDef != null);
        }

        // rounding applies to decimals only
        boolean rounding = !integer;
        roundingPreferencesView.setVisibility(rounding ? View.VISIBLE : View.GONE);
        roundingInstructionsTextView.setVisibility(rounding ? View.VISIBLE : View.GONE);
        Integer count = definition.getRoundingDigitCount();
        // Shows the default count when the definition has none.
        roundingCountTextView.setText(String.valueOf(count != null ? count : defaultDecimalPlaces));
        roundingFixedRadioButton.setChecked(definition.getRoundingPreference() != ParameterDefinition.RoundingPreference.SIGFIGS);
        roundingSigFigsRadioButton.setChecked(definition.getRoundingPreference() == ParameterDefinition.RoundingPreference.SIGFIGS);
        roundingCountDecButton.setEnabled(custom);
        roundingCountIncButton.setEnabled(custom);
        roundingFixedRadioButton.setEnabled(custom);
        roundingSigFigsRadioButton.setEnabled(custom);

        fillNamedValues();
        updatingViews = wasUpdating;
    }

    /**
     * Each of the four fields writes only its own value of the default value definition, chosen by
     * which.
     */
    private void bindNumericConstraintEditText(final EditTextWidget widget, final int which) {
        widget.setOnEditTextChangedListener(new EditTextWidget.OnEditTextChangedListenerAdapter() {
            @Override
            public void onEditTextChanged(EditTextWidget w, String s, BigDecimal n) {
                if (updatingViews || editingDefinition == null) return;
                MeasurableParametersDataSource.Definition.Edit edit = editingDefinition.edit();
                switch (which) {
                    case 0: edit.setDefaultValueDefDefValue(n); break;
                    case 1: edit.setDefaultValueDefIncValue(n); break;
                    case 2: edit.setDefaultValueDefMinValue(n); break;
                    // A which of 3, or any other value not handled above, sets the maximum.
                    default: edit.setDefaultValueDefMaxValue(n); break;
                }
            }
        });
    }

    @OnCheckedChanged(R.id.checkbox_parameter_custom_uom)
    void onCustomUOMCheckBoxCheckChanged(boolean checked) {
        // Only shows or hides the field; nothing is stored.
        customUOMEditText.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * The stored count, or the default decimal places when unset; both buttons below count from
     * this.
     */
    private int getRoundingCount() {
        Integer count = editingDefinition.getRoundingDigitCount();
        return count != null ? count : defaultDecimalPlaces;
    }

    @OnClick(R.id.button_rounding_count_dec)
    void onRoundingCountDecButtonClicked() {
        // Can't go below zero; there is no upper limit.
        if (editingDefinition == null || getRoundingCount() <= 0) return;
        editingDefinition.edit().updateRoundingDigitCount(getRoundingCount() - 1);
        roundingCountTextView.setText(String.valueOf(getRoundingCount()));
    }

    @OnClick(R.id.button_rounding_count_inc)
    void onRoundingCountIncButtonClicked() {
        if (editingDefinition == null) return;
        editingDefinition.edit().updateRoundingDigitCount(getRoundingCount() + 1);
        roundingCountTextView.setText(String.valueOf(getRoundingCount()));
    }

    @OnCheckedChanged(R.id.radiobutton_rounding_fixed)
    void onRoundingFixedRadioButtonCheckChanged(boolean checked) {
        if (updatingViews || !checked || editingDefinition == null) return;
        editingDefinition.edit().updateRoundingPreference(ParameterDefinition.RoundingPreference.FIXED);
    }

    @OnCheckedChanged(R.id.radiobutton_rounding_sigfigs)
    void onRoundingSigFigsRadioButtonCheckChanged(boolean checked) {
        if (updatingViews || !checked || editingDefinition == null) return;
        editingDefinition.edit().updateRoundingPreference(ParameterDefinition.RoundingPreference.SIGFIGS);
    }

    // named values (a parameter measured as several values, e.g. systolic/diastolic)

    private void fillNamedValues() {
        MeasurableParametersDataSource.Definition definition = editingDefinition;
        boolean custom = definition.isCustom();
        int count = definition.getNamedValueCount();
        boolean wasUpdating = updatingViews;
        updatingViews = true;
        // Zero named values means a single value; any positive count means multiple.
        singleValueCountRadioButton.setChecked(count == 0);
        multipleValueCountRadioButton.setChecked(count > 0);
        singleValueCountRadioButton.setEnabled(custom);
        multipleValueCountRadioButton.setEnabled(custom);
        numberOfNamedValuesPanel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        numberOfNamedValuesTextView.setText(String.valueOf(count));
        // Decreasing stops at two, so a multiple-value parameter keeps at least two values.
        namedValueCountDecButton.setEnabled(custom && count > 2);

        namedValuesContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; ++i) {
            View row = inflater.inflate(R.layout.layout_mp_parameter_named_value, namedValuesContainer, false);
            new ParameterNamedValueViewHolder(row, i, count, definition.getNamedValue(i), custom);
            namedValuesContainer.addView(row);
        }
        namedValuesContainer.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        updatingViews = wasUpdating;
    }

    /** writes the definition's named values as a whole after one was added or removed */
    private void saveNamedValues(List<MeasurableParametersDataSource.NamedValue> namedValues) {
        // Sets the list on the definition object and writes it to storage through the
        // implementation. Null clears the object's list and stores an empty one, then the panel
        // refills.
        editingDefinition.setNamedValues(namedValues);
        measurableParametersDataSource.implementation().updateDefinitionNamedValues(editingDefinition.getUri(),
                namedValues != null ? namedValues : Collections.<MeasurableParametersDataSource.NamedValue>emptyList(), medicalBusinessUri);
        fillNamedValues();
    }

    /**
     * Copies each current named value into a new NamedValue, so the list can be changed and saved
     * as a whole.
     */
    private List<MeasurableParametersDataSource.NamedValue> copyNamedValues() {
        List<MeasurableParametersDataSource.NamedValue> namedValues = new ArrayList<>();
        for (int i = 0; i < editingDefinition.getNamedValueCount(); ++i) {
            namedValues.add(new MeasurableParametersDataSource.NamedValue(editingDefinition.getNamedValue(i)));
        }
        return namedValues;
    }

    private MeasurableParametersDataSource.NamedValue newNamedValue(int number) {
        // The label is the parameter's label and the number, as in "Mood 3"; the number is also
        // passed as text.
        String label = editingDefinition.getLabel() + " " + number;
        return new MeasurableParametersDataSource.NamedValue(null, label, String.valueOf(number), null);
    }

    @OnCheckedChanged(R.id.radiobutton_valuecount_single)
    void onSingleValueCountRadioButtonCheckChanged(boolean checked) {
        if (updatingViews || !checked || editingDefinition == null || !editingDefinition.isCustom()) return;
        // Switching to a single value clears all named values.
        saveNamedValues(null);
    }

    @OnCheckedChanged(R.id.radiobutton_valuecount_multiple)
    void onMultipleValueCountRadioButtonCheckChanged(boolean checked) {
        if (updatingViews || !checked || editingDefinition == null || !editingDefinition.isCustom()) return;
        // Pads the list up to two values: from zero this adds "Mood 1" and "Mood 2" for a
        // parameter labelled Mood.
        List<MeasurableParametersDataSource.NamedValue> namedValues = copyNamedValues();
        while (namedValues.size() < 2) namedValues.add(newNamedValue(namedValues.size() + 1));
        saveNamedValues(namedValues);
    }

    @OnClick(R.id.button_named_values_dec)
    void onNamedValueCountDecButtonClicked() {
        // Never drops below two; removes the last value.
        if (editingDefinition == null || !editingDefinition.isCustom() || editingDefinition.getNamedValueCount() <= 2) return;
        List<MeasurableParametersDataSource.NamedValue> namedValues = copyNamedValues();
        namedValues.remove(namedValues.size() - 1);
        saveNamedValues(namedValues);
    }

    @OnClick(R.id.button_named_values_inc)
    void onNamedValueCountIncButtonClicked() {
        if (editingDefinition == null || !editingDefinition.isCustom()) return;
        List<MeasurableParametersDataSource.NamedValue> namedValues = copyNamedValues();
        // Adds the number after the current count, so three values gain "Mood 4".
        namedValues.add(newNamedValue(namedValues.size() + 1));
        saveNamedValues(namedValues);
    }

    /**
     * One row per named value. The rows are rebuilt after each change, so the fixed index stays
     * valid.
     */
    class ParameterNamedValueViewHolder {
        @BindView(R.id.edittext_value_label) EditTextWidget labelEditText;
        @BindView(R.id.edittext_value_abbr) EditTextWidget abbreviationEditText;
        @BindView(R.id.button_moveup) ImageButton moveUpButton;
        @BindView(R.id.button_movedown) ImageButton moveDownButton;
        @BindView(R.id.button_delete) ImageButton deleteButton;

        private final int index;

        ParameterNamedValueViewHolder(View view, int index, int count, ParameterNamedValue namedValue, boolean custom) {
            this.index = index;
            ButterKnife.bind(this, view);
            labelEditText.setText(namedValue.getLabel());
            labelEditText.setEditable(custom);
            abbreviationEditText.setText(namedValue.getAbbreviation());
            // The abbreviation is never editable here.
            abbreviationEditText.setEditable(false);
            moveUpButton.setEnabled(custom && index > 0);
            moveDownButton.setEnabled(custom && index < count - 1);
            // Deleting is allowed only while more than two values remain.
            deleteButton.setEnabled(custom && count > 2);
            labelEditText.setOnEditTextChangedListener(new EditTextWidget.OnEditTextChangedListenerAdapter() {
                @Override
                public void onEditTextChanged(EditTextWidget widget, String s, BigDecimal n) {
                    if (!updatingViews && editingDefinition != null && !Utils.isBlank(s))
                        editingDefinition.edit().setNamedValueLabel(ParameterNamedValueViewHolder.this.index, s);
                }
            });
        }

        @OnClick(R.id.button_moveup)
        void onMoveUpButtonClicked() {
            editingDefinition.edit().moveUpNamedValue(index);
            fillNamedValues();
        }

        @OnClick(R.id.button_movedown)
        void onMoveDownButtonClicked() {
            editingDefinition.edit().moveDownNamedValue(index);
            fillNamedValues();
        }

        @OnClick(R.id.button_delete)
        void onDeleteButtonClicked() {
            if (editingDefinition.getNamedValueCount() <= 2) return;
            List<MeasurableParametersDataSource.NamedValue> namedValues = copyNamedValues();
            // Removes this row's value; the others keep their labels and numbers.
            namedValues.remove(index);
            saveNamedValues(namedValues);
        }
    }

    @OnCheckedChanged(R.id.checkbox_values_allow_multiple_entries)
    void onValuesAllowMultipleEntriesCheckBoxCheckChanged(boolean checked) {
        if (updatingViews || editingDefinition == null) return;
        // Saves both states.
        editingDefinition.edit().updateIsValuesAllowMultipleEntries(checked);
    }

    // value script

    @OnCheckedChanged(R.id.checkbox_usevaluescript)
    void onUseValueScriptCheckboxCheckChanged(boolean checked) {
        // Unchecking removes the stored script and refills the page. Checking only enables and
        // focuses the field; nothing is stored until accept.
        if (updatingViews || editingDefinition == null) return;
        valueScriptEditText.setEnabled(checked);
        if (!checked) {
            editingDefinition.edit().updateValueScript(null);
            fillParameterSettings();
        }
        else {
            valueScriptEditText.requestFocus();
        }
    }

    @OnTextChanged(value = R.id.edittext_valuescript, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onValueScriptEditTextChanged() {
        // A typed change shows accept and cancel.
        if (!updatingViews) setScriptButtonsVisible(acceptValueScriptButton, cancelValueScriptButton, true);
    }

    @OnClick(R.id.button_valuescript_accept)
    void onAcceptValueScriptButtonClicked() {
        if (editingDefinition == null) return;
        String script = valueScriptEditText.getText().toString();
        // Blank is stored as null. The refill then sets the script-dependent boxes from the saved
        // script and hides the buttons.
        editingDefinition.edit().updateValueScript(Utils.isBlank(script) ? null : script);
        hideSoftKeyboard();
        fillParameterSettings();
    }

    @OnClick(R.id.button_valuescript_cancel)
    void onCancelValueScriptButtonClicked() {
        hideSoftKeyboard();
        // Refilling restores the stored script and hides the buttons.
        fillParameterSettings();
    }

    @OnCheckedChanged(R.id.checkbox_applyemptyscriptvalues)
    void onScriptValuesApplyEmptyScriptValuesCheckboxCheckChanged(boolean checked) {
        if (updatingViews || editingDefinition == null) return;
        // Saves both states, as does the overwrite box below.
        editingDefinition.edit().setApplyEmptyScriptValues(checked);
    }

    @OnCheckedChanged(R.id.checkbox_scriptvaluesalwaysoverwrite)
    void onScriptValuesAlwaysOverwriteCheckboxCheckChanged(boolean checked) {
        if (updatingViews || editingDefinition == null) return;
        editingDefinition.edit().setScriptValuesAlwaysOverwrite(checked);
    }

    // visibility script

    @OnTextChanged(value = R.id.edittext_visibilityscript, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onVisibilityScriptEditTextChanged() {
        if (!updatingViews) setScriptButtonsVisible(acceptVisibilityScriptButton, cancelVisibilityScriptButton, true);
    }

    @OnClick(R.id.button_visibilityscript_accept)
    void onAcceptVisibilityScriptButtonClicked() {
        if (editingDefinition == null) return;
        String script = visibilityScriptEditText.getText().toString();
        // A blank script is stored as null.
        editingDefinition.edit().updateVisibilityScript(Utils.isBlank(script) ? null : script);
        setScriptButtonsVisible(acceptVisibilityScriptButton, cancelVisibilityScriptButton, false);
        hideSoftKeyboard();
    }

    @OnClick(R.id.button_visibilityscript_cancel)
    void onCancelVisibilityScriptButtonClicked() {
        if (editingDefinition == null) return;
        // Restores the stored text with updatingViews on, so the text watcher doesn't show the
        // buttons again.
        updatingViews = true;
        visibilityScriptEditText.setText(editingDefinition.getVisibilityScript());
        updatingViews = false;
        setScriptButtonsVisible(acceptVisibilityScriptButton, cancelVisibilityScriptButton, false);
        hideSoftKeyboard();
    }

    // tags

    private void fillTags() {
        // Rebuilt from the definition's tags; null tags leave the container empty.
        tagsContainer.removeAllViews();
        List<String> tags = editingDefinition.getTags();
        if (tags == null) return;
        for (final String tag : tags) {
            TextView tagView = new TextView(this);
            tagView.setText(tag);
            // Tags are spaced by half the icon size.
            tagView.setPadding(0, 0, parameterIconPixelSize / 2, 0);
            // a tap on a tag removes it
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap removes this tag and redraws the row of tags.
                    if (editingDefinition == null) return;
                    editingDefinition.edit().untag(tag);
                    fillTags();
                }
            });
            tagsContainer.addView(tagView);
        }
    }

    @OnTextChanged(value = R.id.edittext_add_tag, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAddTagEditTextChanged() {
        // Needs an open parameter and non-blank text.
        addTagButton.setEnabled(editingDefinition != null && !Utils.isBlank(addTagEditText.getText().toString()));
    }

    @OnClick(R.id.button_add_tag)
    void onAddTagButtonClicked() {
        // Trimmed before tagging; blank input adds nothing.
        String tag = addTagEditText.getText().toString().trim();
        if (editingDefinition == null || tag.isEmpty()) return;
        editingDefinition.edit().tag(tag);
        addTagEditText.setText("");
        fillTags();
    }

    //----------------------------------------------------------------------------------------------

    private void subscribeCompletable(Completable completable, final io.reactivex.functions.Action onComplete) {
        // Runs onComplete on the main thread, ties the subscription to the activity's destroy, and
        // shows any error as a toast; onComplete may be null.
        addOnDestroyDisposable(completable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (onComplete != null) onComplete.run();
                }, throwable -> Toast.makeText(EHRMetadataEditorActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show()));
    }
}
