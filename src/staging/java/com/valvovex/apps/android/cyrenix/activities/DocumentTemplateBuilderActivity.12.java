package com.valvovex.apps.android.cyrenix.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {

    /**
     * Dialog for editing one template object. Options arrive as ARGUMENT_KEY_* entries, and each
     * is shown only when its allow flag is set. Results go back under OUTPUT_KEY_* keys, which the
     * static getters read.
     */
    public static class EditTemplateObjectDialogFragment
            extends SingleEditTextDialogFragment
    {
        // inputs
        protected static final String ARGUMENT_KEY_DOC_TYPE =         "com.valvovex.data.input.docType";
        protected static final String ARGUMENT_KEY_ALLOW_LABEL =          "com.valvovex.data.input.allowLabel";
        protected static final String ARGUMENT_KEY_USE_LABEL =            "com.valvovex.data.input.useLabel";
        protected static final String ARGUMENT_KEY_LABEL =              "com.valvovex.data.input.label";
        protected static final String ARGUMENT_KEY_ALLOW_CHANGE_INCLUDE_IN_CENTER_CONTENT_CHECKBOX =
                                                                          "com.valvovex.data.input.allowChangeIncludeInCenterContent";
        protected static final String ARGUMENT_KEY_ALLOW_INCLUDE_IN_CENTER_CONTENT_CHECKBOX =
                                                                          "com.valvovex.data.input.allowIncludeInCenterContent";
        protected static final String ARGUMENT_KEY_IS_INCLUDE_IN_CENTER_CONTENT =
                                                                          "com.valvovex.data.input.isIncludeInCenterContent";
        protected static final String ARGUMENT_KEY_SHOW_ON_FIRST_PAGE_ONLY =
                                                                          "com.valvovex.data.input.showOnFirstPageOnly";
        protected static final String ARGUMENT_KEY_SHOW_ON_LAST_PAGE_ONLY =
                                                                          "com.valvovex.data.input.showOnLastPageOnly";
        protected static final String ARGUMENT_KEY_ALLOW_SHOW_LINE_NUMBERS =
                                                                          "com.valvovex.data.input.allowShowLineNumbers";
        protected static final String ARGUMENT_KEY_SHOW_LINE_NUMBERS =
                                                                          "com.valvovex.data.input.showLineNumbers";
        protected static final String ARGUMENT_KEY_ALLOW_INVERT_DOSEFORM_AND_MEDICATION =
                                                                          "com.valvovex.data.input.allowInvertDoseFormAndMedication";
        protected static final String ARGUMENT_KEY_INVERT_DOSEFORM_AND_MEDICATION =
                                                                          "com.valvovex.data.input.invertDoseFormAndMedication";
        protected static final String ARGUMENT_KEY_ALLOW_IS_LABEL_FOR =   "com.valvovex.data.input.allowIsLabelFor";
        protected static final String ARGUMENT_KEY_IS_LABEL_FOR =         "com.valvovex.data.input.isLabelFor";
        protected static final String ARGUMENT_KEY_LABELABLE_OBJECT_IDS = "com.valvovex.data.input.labelableObjectIds";
        protected static final String ARGUMENT_KEY_LABELABLE_OBJECT_NAMES = "com.valvovex.data.input.labelableObjectNames";
        protected static final String ARGUMENT_KEY_ALLOW_SELECT_NOTE_CATEGORIES = "com.valvovex.data.input.allowSelectNoteCategories";
        protected static final String ARGUMENT_KEY_INCLUDE_NOTE_CATEGORIES = "com.valvovex.data.input.includeNoteCategories";
        protected static final String ARGUMENT_KEY_EHR_METADATA_CATEGORIES = "com.valvovex.data.input.ehrMetadataCategories";

        // outputs
        protected static final String OUTPUT_KEY_LABEL =                  "com.valvovex.data.output.label";
        protected static final String OUTPUT_KEY_IS_INCLUDE_IN_CENTER_CONTENT =
                                                                          "com.valvovex.data.output.isIncludeInCenterContent";
        protected static final String OUTPUT_KEY_SHOW_ON_FIRST_PAGE_ONLY =
                                                                          "com.valvovex.data.output.showOnFirstPageOnly";
        protected static final String OUTPUT_KEY_SHOW_ON_LAST_PAGE_ONLY =
                                                                          "com.valvovex.data.output.showOnLastPageOnly";
        protected static final String OUTPUT_KEY_SHOW_LINE_NUMBERS =      "com.valvovex.data.output.showLineNumbers";
        protected static final String OUTPUT_KEY_INVERT_DOSEFORM_AND_MEDICATION =
                                                                          "com.valvovex.data.output.invertDoseFormAndMedication";
        protected static final String OUTPUT_KEY_IS_LABEL_FOR =           "com.valvovex.data.output.isLabelFor";
        protected static final String OUTPUT_KEY_IS_INCLUDE_LABELS =      "com.valvovex.data.output.isIncludeLabels";
        protected static final String OUTPUT_KEY_INCLUDE_NOTE_CATEGORIES = "com.valvovex.data.output.includeNoteCategories";

        // views
        @BindString(R.string.template_builder_prescription_lines_field_sample_text)           String predefinedLinesFieldSampleText;
        @BindString(R.string.template_builder_prescription_lines_field_sample_text_inverted)  String predefinedLinesFieldSampleTextInverted;
        @BindView(R.id.checkbox_include_label)                CheckBox includeLabelCheckBox;
        @BindView(R.id.edittext_label)                        EditText labelEditText;
        @BindView(R.id.checkbox_include_in_center_content)    CheckBox includeInCenterContentCheckBox;
        @BindView(R.id.checkbox_show_on_first_page_only)      CheckBox showOnFirstPageOnlyCheckBox;
        @BindView(R.id.checkbox_show_on_last_page_only)       CheckBox showOnLastPageOnlyCheckBox;
        @BindView(R.id.checkbox_show_line_numbers)            CheckBox showLineNumbersCheckBox;
        @BindView(R.id.checkbox_invert_doseform_and_medication) CheckBox invertDoseformAndMedicationCheckBox;
        @BindView(R.id.checkbox_is_label_for)                 CheckBox isLabelForCheckBox;
        @BindView(R.id.spinner_is_label_for)                  Spinner isLabelForSpinner;
        @BindView(R.id.layout_include_category_notes_section) View categoryNotesSection;
        /**
         * Null unless category mode built it. A null or empty list means no category checkboxes
         * exist.
         */
        protected List<CheckBox> includeNoteCategoryCheckboxList;


        /**************************
         * Inherited lifecycle methods
         ***************************/

        @Override
        protected Bundle createPositiveDialogDataBundle(View inflatedDialogContentView)
        {
            // start with whatever was created by the base class
            Bundle bundle = super.createPositiveDialogDataBundle(inflatedDialogContentView);
            // add our output data
            if (isInputAllowLabel()) {
                // In note-category mode the include-label checkbox means "include labels" and the
                // label field is hidden, so no label text is written.
                if (!isInputAllowSelectNoteCategories()) {
                    if (includeLabelCheckBox.isChecked()) {
                        bundle.putString(OUTPUT_KEY_LABEL, Utils.getFieldValue(labelEditText));
                    }
                }
            }
            if (isInputAllowIncludeInCenterContent()) {
                // When center content is locked, echo the input back so the disabled checkbox
                // cannot change the result.
                if (!isInputAllowChangeIncludeInCenterContent()) {
                    // we can NOT include the checkbox -> use the input value as the output value (i.e. do not change)
                    bundle.putBoolean(OUTPUT_KEY_IS_INCLUDE_IN_CENTER_CONTENT,
                            isInputIncludeInCenterContent());
                } else {
                    // we CAN include the checkbox -> use the checkbox value as the output value
                    bundle.putBoolean(OUTPUT_KEY_IS_INCLUDE_IN_CENTER_CONTENT,
                            includeInCenterContentCheckBox.isChecked());
                }
            }
            // The first/last-page outputs must follow the same condition that shows those
            // checkboxes in inflateDialogContentView. When center content is offered but locked,
            // they are hidden and their keys are left out of the bundle.
            if (!isInputAllowIncludeInCenterContent() ||
                    isInputAllowChangeIncludeInCenterContent()) {
                // add output keys to the bundle
                bundle.putBoolean(OUTPUT_KEY_SHOW_ON_FIRST_PAGE_ONLY,
                        showOnFirstPageOnlyCheckBox.isChecked());
                bundle.putBoolean(OUTPUT_KEY_SHOW_ON_LAST_PAGE_ONLY,
                        showOnLastPageOnlyCheckBox.isChecked());
            }
            if (isInputAllowShowLineNumbers()) {
                bundle.putBoolean(OUTPUT_KEY_SHOW_LINE_NUMBERS,
                        showLineNumbersCheckBox.isChecked());
            }
            if (isInputAllowInvertDoseFormAndMedication()) {
                bundle.putBoolean(OUTPUT_KEY_INVERT_DOSEFORM_AND_MEDICATION,
                        invertDoseformAndMedicationCheckBox.isChecked());
            }
            if (isInputAllowIsLabelFor()) {
                // Zero is the "labels nothing" value. It is written whenever the box is unchecked
                // or no ids were supplied, and isLabelFor() reads a missing key as 0 too.
                int isLabelFor = 0;
                if (isLabelForCheckBox.isChecked()) {
                    int selected = isLabelForSpinner.getSelectedItemPosition();
                    int[] labelableIds = getInputLabelableObjectIds();
                    if (labelableIds != null) {
                        // The spinner position indexes straight into the ids array. This relies on
                        // the names and ids arguments being parallel arrays in the same order. For
                        // example, names {"A","B"} with ids {7,9} and position 1 gives 9.
                        isLabelFor = labelableIds[selected];
                    }
                }
                // Always written when the option is offered, even when it is 0.
                bundle.putInt(OUTPUT_KEY_IS_LABEL_FOR, isLabelFor);
            }
            if (isInputAllowSelectNoteCategories()) {
                // whether the labels of the selected categories are included
                bundle.putBoolean(OUTPUT_KEY_IS_INCLUDE_LABELS, includeLabelCheckBox.isChecked());
                // get the selected categories and convert them to an array list
                bundle.putStringArrayList(OUTPUT_KEY_INCLUDE_NOTE_CATEGORIES,
                        Utils.asArrayList(getSelectedNoteCategories()));
            }
            return bundle;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            // Bind only after the base class has inflated the content, because every view access
            // below depends on the bound fields.
            View contentView = super.inflateDialogContentView(inflater, savedInstanceState);
            // find and bind this dialog's custom views
            ButterKnife.bind(this, contentView);
            // read in the arguments (if any)
            if (getArguments() != null) {
                // set the visibility of the includeLabelCheckBox and the labelEditText based on the input values
                if (isInputAllowLabel()) {
                    includeLabelCheckBox.setVisibility(View.VISIBLE);
                    boolean useLabel = isInputIncludeLabel();
                    includeLabelCheckBox.setChecked(useLabel);
                    if (useLabel) {
                        labelEditText.setVisibility(View.VISIBLE);
                    } else {
                        labelEditText.setVisibility(View.GONE);
                    }
                    // The text is filled even when the field starts hidden, so checking the box
                    // later reveals the saved label.
                    labelEditText.setText(getInputLabel());
                } else {
                    if (includeLabelCheckBox != null) {
                        includeLabelCheckBox.setVisibility(View.GONE);
                    }
                    if (labelEditText != null) {
                        labelEditText.setVisibility(View.GONE);
                    }
                }
                if (isInputAllowIncludeInCenterContent()) {
                    includeInCenterContentCheckBox.setVisibility(View.VISIBLE);
                    boolean isIncludeInCenterContent = isInputIncludeInCenterContent();
                    includeInCenterContentCheckBox.setChecked(isIncludeInCenterContent);
                    // When the value is locked, the checkbox stays visible but disabled, and the
                    // output echoes the input.
                    includeInCenterContentCheckBox.setEnabled(
                            isInputAllowChangeIncludeInCenterContent());
                } else {
                    includeInCenterContentCheckBox.setVisibility(View.GONE);
                }
                // Argument defaults apply here: with no center-content arguments, the
                // first/last-page checkboxes are shown.
                if (!isInputAllowIncludeInCenterContent() ||
                        isInputAllowChangeIncludeInCenterContent()) {
                    showOnFirstPageOnlyCheckBox.setChecked(isInputShowOnFirstPageOnly());
                    showOnFirstPageOnlyCheckBox.setVisibility(View.VISIBLE);
                    showOnLastPageOnlyCheckBox.setChecked(isInputShowOnLastPageOnly());
                    showOnLastPageOnlyCheckBox.setVisibility(View.VISIBLE);
                } else {
                    showOnFirstPageOnlyCheckBox.setVisibility(View.GONE);
                    showOnLastPageOnlyCheckBox.setVisibility(View.GONE);
                }
                if (showLineNumbersCheckBox != null) {
                    if (isInputAllowShowLineNumbers()) {
                        showLineNumbersCheckBox.setVisibility(View.VISIBLE);
                        showLineNumbersCheckBox.setChecked(isInputShowLineNumbers());
                    } else {
                        showLineNumbersCheckBox.setVisibility(View.GONE);
                    }
                }
                if (invertDoseformAndMedicationCheckBox != null) {
                    if (isInputAllowInvertDoseFormAndMedication()) {
                        invertDoseformAndMedicationCheckBox.setVisibility(View.VISIBLE);
                        invertDoseformAndMedicationCheckBox.setChecked(isInputInvertDoseFormAndMedication());
                    } else {
                        invertDoseformAndMedicationCheckBox.setVisibility(View.GONE);
                    }
                }
                if (isInputAllowIsLabelFor()) {
                    int[] isLabelForIds = getInputLabelableObjectIds();
                    String[] isLabelForNames = getInputLabelableObjectNames();
                    // A null or empty array on either side hides both controls. The output then
                    // falls back to 0 unless the box is checked.
                    if (isLabelForIds == null || isLabelForIds.length <= 0 ||
                            isLabelForNames == null || isLabelForNames.length <= 0) {
                        isLabelForSpinner.setVisibility(View.GONE);
                        isLabelForCheckBox.setVisibility(View.GONE);
                    } else {
                        int selectedIsLabelFor = getInputIsLabelFor();
                        int position = 0;
                        if (selectedIsLabelFor != 0) {
                            // Look up the saved id to preselect its row. An id that is not in the
                            // list leaves position 0, so the first entry is shown while the box is
                            // still checked.
                            for (int i = 0; i < isLabelForIds.length; i++) {
                                if (isLabelForIds[i] == selectedIsLabelFor) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        // Names supply the row count and text, and ids supply getItemId. Both
                        // arrays must be the same length, or getItemId and the lookup in
                        // createPositiveDialogDataBundle can index past the end.
                        isLabelForSpinner.setAdapter(new BaseAdapter()
                        {
                            @Override
                            public int getCount() {
                                return isLabelForNames.length;
                            }

                            @Override
                            public Object getItem(int position) {
                                return isLabelForNames[position];
                            }

                            @Override
                            public long getItemId(int position) {
                                return isLabelForIds[position];
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                TextView textView = (TextView) convertView;
                                if (textView == null) {
                                    // Inflated with no parent because the spinner supplies the
                                    // container; an existing convertView is reused.
                                    textView = (TextView) LayoutInflater.from(getContext()).inflate(
                                            R.layout.textview_template_builder_spinner_item_dialog, null, false);
                                }
                                textView.setText((String) getItem(position));
                                return textView;
                            }
                        });
                        // Select before the visibility is decided, so the spinner already holds
                        // the matched row when it is shown.
                        isLabelForSpinner.setSelection(position);
                        // A saved value of 0 starts with the box unchecked and the spinner hidden.
                        // Any other value shows the spinner at the matched position.
                        if (selectedIsLabelFor == 0) {
                            isLabelForCheckBox.setChecked(false);
                            isLabelForSpinner.setVisibility(View.GONE);
                        } else {
                            isLabelForCheckBox.setChecked(true);
                            isLabelForSpinner.setVisibility(View.VISIBLE);
                        }
                        isLabelForCheckBox.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isLabelForCheckBox != null) {
                        isLabelForCheckBox.setVisibility(View.GONE);
                    }
                    if (isLabelForSpinner != null) {
                        isLabelForSpinner.setVisibility(View.GONE);
                    }
                }
                if (isInputAllowSelectNoteCategories()) {
                    // change the includeLabelCheckBox text and hide the labelEditText
                    includeLabelCheckBox.setText(R.string.template_builder_dialog_editobject_includelabels);
                    // Category mode reuses the include-label checkbox with different text, and the
                    // free-text label is not used.
                    labelEditText.setVisibility(View.GONE);
                    // show the category notes section
                    categoryNotesSection.setVisibility(View.VISIBLE);
                    // create the category checkboxes
                    List<EHRMetadataAsset.Category> categories = getArguments().getParcelableArrayList(
                            ARGUMENT_KEY_EHR_METADATA_CATEGORIES);
                    // Never null; a missing argument becomes an empty list.
                    List<String> includeNoteCategoryKeys = getInputIncludeNoteCategories();
                    ViewGroup layout = (ViewGroup) contentView.findViewById(R.id.layout_include_category_notes_section);
                    // Recreated on each inflation so that it matches only the checkboxes in this
                    // content view.
                    includeNoteCategoryCheckboxList = new ArrayList<>();
                    // Shared by every category checkbox. With nothing selected, editText is
                    // cleared. Otherwise it is rebuilt from the selected keys in checkbox order.
                    CompoundButton.OnCheckedChangeListener includeCategoryCheckboxListener = (CompoundButton checkBox, boolean isChecked) -> {
                        // build the include note categories array list
                        List<String> selected = getSelectedNoteCategories();
                        if (selected.isEmpty()) {
                            // nothing is selected -> set the edit text to null
                            editText.setText(null);
                        } else {
                            updateEditTextForNoteCategories(selected);
                        }
                        // shouldEnableButton requires at least one category to be checked, so the
                        // button state must be refreshed after every toggle.
                        updatePositiveButtonState();
                    };
                    for (EHRMetadataAsset.Category category : categories) {
                        // Inactive categories are hidden unless the template already includes
                        // them. This keeps a saved selection visible and uncheckable.
                        if (category.inactive && !includeNoteCategoryKeys.contains(category.key)) {
                            // don't show inactive categories unless they're in the includeNoteCategoryKeys
                            continue;
                        }
                        // Each checkbox is inflated without attaching and then added by hand. Its
                        // checked state is set before the listener is attached, so building the
                        // list does not rewrite editText or refresh the button.
                        CheckBox checkBox = (CheckBox) inflater.inflate(
                                R.layout.checkbox_prescription_template_editobject_includecategory,
                                layout, false);
                        layout.addView(checkBox);
                        includeNoteCategoryCheckboxList.add(checkBox);
                        // set its text
                        if (category.inactive) {
                            // italicize inactive categories
                            checkBox.setText(Utils.italicize(category.label));
                        } else {
                            checkBox.setText(category.label);
                        }
                        // set its checked state
                        checkBox.setChecked(includeNoteCategoryKeys.contains(category.key));
                        // set its checked change listener
                        checkBox.setOnCheckedChangeListener(includeCategoryCheckboxListener);
                        // set the tag as we'll look it up later
                        checkBox.setTag(R.id.listview_item_tag, category.key);
                    }
                } else {
                    if (categoryNotesSection != null) {
                        categoryNotesSection.setVisibility(View.GONE);
                    }
                }
            }
            return contentView;
        }

        protected String getDocType()
        {
            return getStringArgument(ARGUMENT_KEY_DOC_TYPE, null);
        }

        /**
         * The button is enabled only if the base check passes and, when a label is requested
         * outside category mode, the label has a value. In category mode at least one category
         * checkbox must also be checked.
         */
        @Override
        protected boolean shouldEnableButton() {
            // if the base class returned false, then we return false as well
            if (!super.shouldEnableButton()) {
                return false;
            }
            // if the includeLabelCheckBox is checked and allowSelectNoteCategories == false, then
            // field input must be > 0 length
            if ((includeLabelCheckBox != null) && includeLabelCheckBox.isChecked()) {
                if (!isInputAllowSelectNoteCategories()) {
                    // A null field value counts as no label and keeps the button disabled.
                    if (Utils.getFieldValue(labelEditText) == null) {
                        return false;
                    }
                }
            }
            // if includeNoteCategoryCheckboxList is set, then at least one checkbox must be checked
            // in order for the button to be enabled
            if ((includeNoteCategoryCheckboxList != null) && !includeNoteCategoryCheckboxList.isEmpty()) {
                // An empty or null checkbox list adds no requirement, for example when every
                // category was inactive and unselected.
                boolean anyChecked = false;
                for (CheckBox checkBox : includeNoteCategoryCheckboxList) {
                    if (checkBox.isChecked()) {
                        anyChecked = true;
                        break;
                    }
                }
                return anyChecked;
            }
            // return true so we enable the button
            return true;
        }


        /**************************
         * Public utility methods
         ***************************/

        public static List<String> getIncludeNoteCategories(Bundle dataBundle) {
            return dataBundle.getStringArrayList(OUTPUT_KEY_INCLUDE_NOTE_CATEGORIES);
        }

        public static boolean isIncludeLabels(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_IS_INCLUDE_LABELS, false);
        }

        public static String getLabel(Bundle dataBundle) {
            return dataBundle.getString(OUTPUT_KEY_LABEL, null);
        }

        /**
         * Returns the chosen object id, or 0 when none was chosen or the key is absent.
         */
        public static int isLabelFor(Bundle dataBundle) {
            return dataBundle.getInt(OUTPUT_KEY_IS_LABEL_FOR, 0);
        }

        public static boolean isIncludeInCenterContent(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_IS_INCLUDE_IN_CENTER_CONTENT, false);
        }

        public static boolean isInvertDoseFormAndMedication(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_INVERT_DOSEFORM_AND_MEDICATION, false);
        }

        public static boolean isShowOnFirstPageOnly(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_SHOW_ON_FIRST_PAGE_ONLY, false);
        }

        public static boolean isShowOnLastPageOnly(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_SHOW_ON_LAST_PAGE_ONLY, false);
        }

        public static boolean isShowLineNumbers(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_SHOW_LINE_NUMBERS, false);
        }


        /**************************
         * Protected utility methods
         ***************************/

        protected List<String> getInputIncludeNoteCategories() {
            // Returns an empty list, never null, when there are no arguments or no key.
            return (getArguments() != null) ? Utils.emptyListIfNull(
                    getArguments().getStringArrayList(ARGUMENT_KEY_INCLUDE_NOTE_CATEGORIES)) :
                    Collections.emptyList();
        }

        protected int getInputIsLabelFor() {
            return getIntArgument(ARGUMENT_KEY_IS_LABEL_FOR, 0);
        }

        protected String getInputLabel()
        {
            return getStringArgument(ARGUMENT_KEY_LABEL, null);
        }

        protected int[] getInputLabelableObjectIds()
        {
            return (getArguments() != null) ?
                    getArguments().getIntArray(ARGUMENT_KEY_LABELABLE_OBJECT_IDS) : null;
        }

        protected String[] getInputLabelableObjectNames()
        {
            return (getArguments() != null) ?
                    getArguments().getStringArray(ARGUMENT_KEY_LABELABLE_OBJECT_NAMES) : null;
        }

        /**
         * Returns the tagged category keys of checked boxes in display order. When no checkboxes
         * exist it returns an immutable empty list.
         */
        protected List<String> getSelectedNoteCategories()
        {
            if ((includeNoteCategoryCheckboxList != null) && !includeNoteCategoryCheckboxList.isEmpty()) {
                List<String> result = new ArrayList<>();
                for (CheckBox checkBox : includeNoteCategoryCheckboxList) {
                    if (checkBox.isChecked()) {
                        result.add((String) checkBox.getTag(R.id.listview_item_tag));
                    }
                }
                return result;
            }
            return Collections.emptyList();
        }

        /**
         * Defaults to true, so without this argument the center-content checkbox is editable.
         */
        protected boolean isInputAllowChangeIncludeInCenterContent() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_CHANGE_INCLUDE_IN_CENTER_CONTENT_CHECKBOX, true);
        }

        /**
         * Defaults to false, so without this argument center content is neither shown nor output.
         */
        protected boolean isInputAllowIncludeInCenterContent() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_INCLUDE_IN_CENTER_CONTENT_CHECKBOX, false);
        }

        protected boolean isInputAllowIsLabelFor() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_IS_LABEL_FOR, false);
        }

        protected boolean isInputAllowInvertDoseFormAndMedication() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_INVERT_DOSEFORM_AND_MEDICATION, false);
        }

        protected boolean isInputAllowLabel() {
            // Defaults to true, unlike the other allow flags.
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_LABEL, true);
        }

        protected boolean isInputAllowSelectNoteCategories() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_SELECT_NOTE_CATEGORIES, false);
        }

        protected boolean isInputAllowShowLineNumbers() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_SHOW_LINE_NUMBERS, false);
        }

        protected boolean isInputIncludeInCenterContent() {
            return getBooleanArgument(ARGUMENT_KEY_IS_INCLUDE_IN_CENTER_CONTENT, false);
        }

        protected boolean isInputInvertDoseFormAndMedication() {
            return getBooleanArgument(ARGUMENT_KEY_INVERT_DOSEFORM_AND_MEDICATION, false);
        }

        protected boolean isInputShowLineNumbers() {
            return getBooleanArgument(ARGUMENT_KEY_SHOW_LINE_NUMBERS, false);
        }

        protected boolean isInputShowOnFirstPageOnly() {
            return getBooleanArgument(ARGUMENT_KEY_SHOW_ON_FIRST_PAGE_ONLY, false);
        }

        protected boolean isInputShowOnLastPageOnly() {
            return getBooleanArgument(ARGUMENT_KEY_SHOW_ON_LAST_PAGE_ONLY, false);
        }

        protected boolean isInputIncludeLabel() {
            return getBooleanArgument(ARGUMENT_KEY_USE_LABEL, false);
        }


        /**************************
         * Event handlers
         ***************************/

        @OnCheckedChanged(R.id.checkbox_include_in_center_content)
        void onIncludeInCenterContentCheckBoxCheckedChanged(boolean isChecked) {
            // Center content, first-page-only and last-page-only are mutually exclusive, so
            // checking one clears the other two. Clearing fires the other handlers with false,
            // which do nothing, so this cannot loop.
            if (isChecked) {
                showOnFirstPageOnlyCheckBox.setChecked(false);
                showOnLastPageOnlyCheckBox.setChecked(false);
            }
        }

        @OnCheckedChanged(R.id.checkbox_show_on_first_page_only)
        void onShowOnFirstPageOnlyCheckBoxCheckedChanged(boolean isChecked) {
            if (isChecked) {
                showOnLastPageOnlyCheckBox.setChecked(false);
                includeInCenterContentCheckBox.setChecked(false);
            }
        }

        @OnCheckedChanged(R.id.checkbox_show_on_last_page_only)
        void onShowOnLastPageOnlyCheckBoxCheckedChanged(boolean isChecked) {
            if (isChecked) {
                showOnFirstPageOnlyCheckBox.setChecked(false);
                includeInCenterContentCheckBox.setChecked(false);
            }
        }

        @OnCheckedChanged(R.id.checkbox_invert_doseform_and_medication)
        @Optional
        void onInvertDoseformAndMedicationCheckBoxCheckedChanged(boolean isChecked) {
            // replace the sample text as appropriate
            if (isChecked) {
                // The sample text is swapped only while the field still holds the untouched
                // sample, so text the user typed is never overwritten.
                if (Utils.areStringsEqual(Utils.getFieldValue(editText),
                        predefinedLinesFieldSampleText,
                        false, false, false)) {
                    editText.setText(predefinedLinesFieldSampleTextInverted);
                }
            } else {
                if (Utils.areStringsEqual(Utils.getFieldValue(editText),
                        predefinedLinesFieldSampleTextInverted,
                        false, false, false)) {
                    editText.setText(predefinedLinesFieldSampleText);
                }
            }
        }

        @OnCheckedChanged(R.id.checkbox_include_label)
        @Optional
        void onIncludeLabelCheckBoxCheckedChanged(boolean isChecked) {
            // In category mode the label field stays hidden. Toggling the box only regenerates
            // editText with or without the category labels.
            if (isChecked && !isInputAllowSelectNoteCategories()) {
                labelEditText.setVisibility(View.VISIBLE);
            } else {
                labelEditText.setVisibility(View.GONE);
            }
            if (isInputAllowSelectNoteCategories()) {
                // populate the edit text with the appropriate note labels
                if (includeNoteCategoryCheckboxList != null) {
                    updateEditTextForNoteCategories(getSelectedNoteCategories());
                }
            }
            updatePositiveButtonState();
        }

        @OnTextChanged(value = R.id.edittext_label, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        @Optional
        void afterTemplateNameEditTextChanged() {
            updatePositiveButtonState();
        }

        @OnCheckedChanged(R.id.checkbox_is_label_for)
        @Optional
        void onIncludeIsLabelForCheckBoxCheckedChanged(boolean isChecked) {
            // Shown only while checked. createPositiveDialogDataBundle reads the spinner only when
            // the box is checked.
            if (isChecked) {
                isLabelForSpinner.setVisibility(View.VISIBLE);
            } else {
                isLabelForSpinner.setVisibility(View.GONE);
            }
        }

    }

}
