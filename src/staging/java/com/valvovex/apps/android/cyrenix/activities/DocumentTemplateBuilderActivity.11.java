package com.valvovex.apps.android.cyrenix.activities;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import java.util.List;

/**
 * Activity whose view model is DocumentTemplateBuilderActivityViewModel, with Null as its first
 * type argument. Its nested static dialog fragments edit single template objects.
 */
public class DocumentTemplateBuilderActivity
        extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel>
{
	/**
	 * Base editor dialog for a template object. Every input is written into the arguments Bundle,
	 * so the values survive when the platform recreates the fragment through its no-argument
	 * constructor.
	 */
	public static class EditTemplateObjectDialogFragment
			extends SingleEditTextDialogFragment
	{
		public static final String TAG = EditTemplateObjectDialogFragment.class.getName();

		/**
		 * Keys under data.output name values in the result bundle built when the positive button
		 * is pressed. Keys under data.input name values in the fragment arguments. The two sets
		 * must stay distinct so that results are not mixed up with inputs.
		 */
		private static final String BUNDLEKEY_OUTPUT_LABEL = "com.valvovex.data.output.label";
		private static final String BUNDLEKEY_OUTPUT_ISLABELFOR = "com.valvovex.data.output.isLabelFor";
		private static final String BUNDLEKEY_OUTPUT_INCLUDENOTECATEGORIES = "com.valvovex.data.output.includeNoteCategories";
		private static final String BUNDLEKEY_OUTPUT_SHOWONFIRSTPAGEONLY = "com.valvovex.data.output.showOnFirstPageOnly";
		private static final String BUNDLEKEY_OUTPUT_SHOWONLASTPAGEONLY = "com.valvovex.data.output.showOnLastPageOnly";
		private static final String BUNDLEKEY_OUTPUT_ISINCLUDEINCENTERCONTENT = "com.valvovex.data.output.isIncludeInCenterContent";
		private static final String BUNDLEKEY_OUTPUT_SHOWLINENUMBERS = "com.valvovex.data.output.showLineNumbers";
		private static final String BUNDLEKEY_OUTPUT_INVERTDOSEFORMANDMEDICATION = "com.valvovex.data.output.invertDoseFormAndMedication";
		private static final String BUNDLEKEY_OUTPUT_ISINCLUDELABELS = "com.valvovex.data.output.isIncludeLabels";

		private static final String BUNDLEKEY_INPUT_DOCTYPE = "com.valvovex.data.input.docType";
		private static final String BUNDLEKEY_INPUT_ALLOWLABEL = "com.valvovex.data.input.allowLabel";
		private static final String BUNDLEKEY_INPUT_USELABEL = "com.valvovex.data.input.useLabel";
		private static final String BUNDLEKEY_INPUT_LABEL = "com.valvovex.data.input.label";
		private static final String BUNDLEKEY_INPUT_SHOWONFIRSTPAGEONLY = "com.valvovex.data.input.showOnFirstPageOnly";
		private static final String BUNDLEKEY_INPUT_SHOWONLASTPAGEONLY = "com.valvovex.data.input.showOnLastPageOnly";
		private static final String BUNDLEKEY_INPUT_ALLOWINCLUDEINCENTERCONTENT = "com.valvovex.data.input.allowIncludeInCenterContent";
		private static final String BUNDLEKEY_INPUT_ALLOWCHANGEINCLUDEINCENTERCONTENT = "com.valvovex.data.input.allowChangeIncludeInCenterContent";
		private static final String BUNDLEKEY_INPUT_ISINCLUDEINCENTERCONTENT = "com.valvovex.data.input.isIncludeInCenterContent";
		private static final String BUNDLEKEY_INPUT_ALLOWSHOWLINENUMBERS = "com.valvovex.data.input.allowShowLineNumbers";
		private static final String BUNDLEKEY_INPUT_SHOWLINENUMBERS = "com.valvovex.data.input.showLineNumbers";
		private static final String BUNDLEKEY_INPUT_ALLOWINVERTDOSEFORMANDMEDICATION = "com.valvovex.data.input.allowInvertDoseFormAndMedication";
		private static final String BUNDLEKEY_INPUT_INVERTDOSEFORMANDMEDICATION = "com.valvovex.data.input.invertDoseFormAndMedication";
		private static final String BUNDLEKEY_INPUT_ALLOWISLABELFOR = "com.valvovex.data.input.allowIsLabelFor";
		private static final String BUNDLEKEY_INPUT_ISLABELFOR = "com.valvovex.data.input.isLabelFor";
		private static final String BUNDLEKEY_INPUT_LABELABLEOBJECTIDS = "com.valvovex.data.input.labelableObjectIds";
		private static final String BUNDLEKEY_INPUT_LABELABLEOBJECTNAMES = "com.valvovex.data.input.labelableObjectNames";
		private static final String BUNDLEKEY_INPUT_EHRMETADATACATEGORIES = "com.valvovex.data.input.ehrMetadataCategories";
		private static final String BUNDLEKEY_INPUT_ALLOWSELECTNOTECATEGORIES = "com.valvovex.data.input.allowSelectNoteCategories";
		private static final String BUNDLEKEY_INPUT_INCLUDENOTECATEGORIES = "com.valvovex.data.input.includeNoteCategories";

		@BindView(R.id.checkbox_include_label)
		CheckBox includeLabelCheckBox;
		@BindView(R.id.edittext_label)
		EditText labelEditText;
		@BindView(R.id.checkbox_is_label_for)
		CheckBox isLabelForCheckBox;
		@BindView(R.id.spinner_is_label_for)
		Spinner isLabelForSpinner;
		@BindView(R.id.layout_include_category_notes_section)
		View categoryNotesSection;
		@BindView(R.id.checkbox_show_on_first_page_only)
		CheckBox showOnFirstPageOnlyCheckBox;
		@BindView(R.id.checkbox_show_on_last_page_only)
		CheckBox showOnLastPageOnlyCheckBox;
		@BindView(R.id.checkbox_include_in_center_content)
		CheckBox includeInCenterContentCheckBox;
		@BindView(R.id.checkbox_show_line_numbers)
		CheckBox showLineNumbersCheckBox;
		@BindView(R.id.checkbox_invert_doseform_and_medication)
		CheckBox invertDoseformAndMedicationCheckBox;

		@BindString(R.string.template_builder_prescription_lines_field_sample_text)
		String predefinedLinesFieldSampleText;
		@BindString(R.string.template_builder_prescription_lines_field_sample_text_inverted)
		String predefinedLinesFieldSampleTextInverted;
		protected List<CheckBox> includeNoteCategoryCheckboxList;

		public static EditTemplateObjectDialogFragment newInstance(
				int requestCode,
				String title,
				String docType,
				boolean isRequired,
				String hint,
				String defaultValue,
				boolean allowLabel,
				boolean useLabel,
				String label,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean allowIncludeInCenterContent,
				boolean allowChangeIncludeInCenterContent,
				boolean isIncludeInCenterContent,
				boolean allowShowLineNumbers,
				boolean showLineNumbers,
				boolean allowInvertDoseFormAndMedication,
				boolean invertDoseFormAndMedication,
				boolean allowIsLabelFor,
				int isLabelFor,
				int[] labelableObjectIds,
				String[] labelableObjectNames,
				List<EHRMetadataAsset.Category> ehrMetadataCategories,
				boolean allowSelectNoteCategories,
				List<String> includeNoteCategories)
		{
			// The fragment is created empty and configured only through setArguments. Passing the
			// values to a constructor instead would lose them when the fragment is recreated.
			EditTemplateObjectDialogFragment df = new EditTemplateObjectDialogFragment();

			df.setArguments(
					createArgumentsBundle(
							requestCode,
							title,
							docType,
							isRequired,
							hint,
							defaultValue,
							allowLabel,
							useLabel,
							label,
							showOnFirstPageOnly,
							showOnLastPageOnly,
							allowIncludeInCenterContent,
							allowChangeIncludeInCenterContent,
							isIncludeInCenterContent,
							allowShowLineNumbers,
							showLineNumbers,
							allowInvertDoseFormAndMedication,
							invertDoseFormAndMedication,
							allowIsLabelFor,
							isLabelFor,
							labelableObjectIds,
							labelableObjectNames,
							ehrMetadataCategories,
							allowSelectNoteCategories,
							includeNoteCategories

					));

			return df;
		}

		/**
		 * Subclasses declare static createArgumentsBundle methods with other parameter lists.
		 * Those overload or hide this one instead of overriding it, so a call resolves by the
		 * static type and the number of arguments.
		 */
		protected static Bundle createArgumentsBundle(
				int requestCode,
				String title,
				String docType,
				boolean isRequired,
				String hint,
				String defaultValue,
				boolean allowLabel,
				boolean useLabel,
				String label,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean allowIncludeInCenterContent,
				boolean allowChangeIncludeInCenterContent,
				boolean isIncludeInCenterContent,
				boolean allowShowLineNumbers,
				boolean showLineNumbers,
				boolean allowInvertDoseFormAndMedication,
				boolean invertDoseFormAndMedication,
				boolean allowIsLabelFor,
				int isLabelFor,
				int[] labelableObjectIds,
				String[] labelableObjectNames,
				List<EHRMetadataAsset.Category> ehrMetadataCategories,
				boolean allowSelectNoteCategories,
				List<String> includeNoteCategories)
		{
			// The parent bundle holds the request code, title, required flag, hint and default
			// value. Every key added below goes into that same bundle.
			Bundle args = SingleEditTextDialogFragment.createArgumentsBundle(requestCode, 0, title, isRequired, hint, defaultValue);

			args.putString(BUNDLEKEY_INPUT_DOCTYPE, docType);
			args.putBoolean(BUNDLEKEY_INPUT_ALLOWLABEL, allowLabel);
			args.putBoolean(BUNDLEKEY_INPUT_USELABEL, useLabel);
			args.putString(BUNDLEKEY_INPUT_LABEL, label);
			args.putBoolean(BUNDLEKEY_INPUT_SHOWONFIRSTPAGEONLY, showOnFirstPageOnly);
			args.putBoolean(BUNDLEKEY_INPUT_SHOWONLASTPAGEONLY, showOnLastPageOnly);
			args.putBoolean(BUNDLEKEY_INPUT_ALLOWINCLUDEINCENTERCONTENT, allowIncludeInCenterContent);
			args.putBoolean(BUNDLEKEY_INPUT_ALLOWCHANGEINCLUDEINCENTERCONTENT, allowChangeIncludeInCenterContent);
			args.putBoolean(BUNDLEKEY_INPUT_ISINCLUDEINCENTERCONTENT, isIncludeInCenterContent);
			args.putBoolean(BUNDLEKEY_INPUT_ALLOWSHOWLINENUMBERS, allowShowLineNumbers);
			args.putBoolean(BUNDLEKEY_INPUT_SHOWLINENUMBERS, showLineNumbers);
			args.putBoolean(BUNDLEKEY_INPUT_ALLOWINVERTDOSEFORMANDMEDICATION, allowInvertDoseFormAndMedication);
			args.putBoolean(BUNDLEKEY_INPUT_INVERTDOSEFORMANDMEDICATION, invertDoseFormAndMedication);
			args.putBoolean(BUNDLEKEY_INPUT_ALLOWISLABELFOR, allowIsLabelFor);
			// This is stored as a plain int with no range check. The script, chart and embedded
			// subclasses pass -1 here, and the other-custom subclass passes 0.
			args.putInt(BUNDLEKEY_INPUT_ISLABELFOR, isLabelFor);
			args.putIntArray(BUNDLEKEY_INPUT_LABELABLEOBJECTIDS, labelableObjectIds);
			args.putStringArray(BUNDLEKEY_INPUT_LABELABLEOBJECTNAMES, labelableObjectNames);
			// Bundle only accepts ArrayList for parcelable and string lists, so any List
			// implementation is converted before it is stored.
			args.putParcelableArrayList(BUNDLEKEY_INPUT_EHRMETADATACATEGORIES, Utils.asArrayList(ehrMetadataCategories));
			args.putBoolean(BUNDLEKEY_INPUT_ALLOWSELECTNOTECATEGORIES, allowSelectNoteCategories);
			args.putStringArrayList(BUNDLEKEY_INPUT_INCLUDENOTECATEGORIES, Utils.asArrayList(includeNoteCategories));

			return args;
		}

	}


	/**
	 * Editor for a script object. It adds the script content and the renders-prescriptions flag to
	 * the base inputs and outputs.
	 */
	public static class EditScriptObjectDialogFragment
			extends EditTemplateObjectDialogFragment
	{
		public static final String TAG = EditScriptObjectDialogFragment.class.getName();

		private static final String BUNDLEKEY_OUTPUT_SCRIPTCONTENT = "com.valvovex.data.output.scriptContent";
		private static final String BUNDLEKEY_OUTPUT_RENDERSPRESCRIPTIONS = "com.valvovex.data.output.rendersPrescriptions";

		private static final String BUNDLEKEY_INPUT_SCRIPTCONTENT = "com.valvovex.data.input.scriptContent";
		private static final String BUNDLEKEY_INPUT_RENDERSPRESCRIPTIONS = "com.valvovex.data.input.rendersPrescriptions";

		@BindView(R.id.edittext_scriptcontent)
		EditText scriptContentEditText;
		@BindView(R.id.checkbox_renders_prescriptions)
		CheckBox rendersPrescriptionsCheckBox;

		public static EditScriptObjectDialogFragment newInstance(
				int requestCode,
				String title,
				String docType,
				String hint,
				String defaultValue,
				String scriptContent,
				boolean rendersPrescriptions,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean isIncludeInCenterContent)
		{
			EditScriptObjectDialogFragment df = new EditScriptObjectDialogFragment();

			df.setArguments(
					createArgumentsBundle(
							requestCode,
							title,
							docType,
							hint,
							defaultValue,
							scriptContent,
							rendersPrescriptions,
							showOnFirstPageOnly,
							showOnLastPageOnly,
							isIncludeInCenterContent));

			return df;
		}

		protected static Bundle createArgumentsBundle(
				int requestCode,
				String title,
				String docType,
				String hint,
				String defaultValue,
				String scriptContent,
				boolean rendersPrescriptions,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean isIncludeInCenterContent)
		{
			// Script objects pass fixed base settings. They are always required. Label, label-for,
			// line numbers, dose-form inversion and note-category selection are all off, with null
			// arrays and lists and isLabelFor -1. Center-content inclusion is allowed and
			// changeable, and its initial value comes from the caller.
			Bundle args =
				EditTemplateObjectDialogFragment.createArgumentsBundle(
						requestCode,
						title,
						docType,
						true,
						hint,
						defaultValue,
						false,
						false,
						null,
						showOnFirstPageOnly,
						showOnLastPageOnly,
						true,
						true,
						isIncludeInCenterContent,
						false,
						false,
						false,
						false,
						false,
						-1,
						null,
						null,
						null,
						false,
						null);

			// Subclass inputs go into the same bundle as the base inputs. Their keys must
			// therefore not collide with the base key strings.
			args.putString(BUNDLEKEY_INPUT_SCRIPTCONTENT, scriptContent);
			args.putBoolean(BUNDLEKEY_INPUT_RENDERSPRESCRIPTIONS, rendersPrescriptions);

			return args;
		}

		@Override
		protected int getDialogLayoutResId()
		{
			// ButterKnife.bind(this, ...) also binds the inherited @BindView fields. This layout
			// must therefore contain every base-class view id as well as the two script views, or
			// binding fails for a required view.
			return R.layout.dialogcontent_prescription_template_edit_script_object;
		}

		@Override
		protected Bundle createPositiveDialogDataBundle(View contentView)
		{
			// The base result is built first and the script fields are added to it. A caller
			// reading the result therefore gets both the base outputs and the script outputs.
			Bundle bundle = super.createPositiveDialogDataBundle(contentView);

			bundle.putString(BUNDLEKEY_OUTPUT_SCRIPTCONTENT, Utils.getFieldValue(scriptContentEditText));
			bundle.putBoolean(BUNDLEKEY_OUTPUT_RENDERSPRESCRIPTIONS, rendersPrescriptionsCheckBox.isChecked());

			return bundle;
		}

		@Override
		protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState)
		{
			View contentView = super.inflateDialogContentView(layoutInflater, savedInstanceState);

			// Binding must come before the setText and setChecked calls below, or those fields are
			// still null. Binding also attaches afterScriptContentEditTextChanged first, so the
			// setText below already re-evaluates the positive button.
			ButterKnife.bind(this, contentView);

			// A missing argument yields null here, which the EditText shows as empty text.
			scriptContentEditText.setText(getInputScriptContent());
			rendersPrescriptionsCheckBox.setChecked(getInputRendersPrescriptions());

			return contentView;
		}

		@Override
		protected boolean shouldEnableButton()
		{
			// The parent's conditions still apply. In addition, the button stays disabled whenever
			// Utils.getFieldValue returns null for the script field.
			return super.shouldEnableButton() && (Utils.getFieldValue(scriptContentEditText) != null);
		}

		@OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.edittext_scriptcontent)
		void afterScriptContentEditTextChanged(Editable editable)
		{
			// Re-checks shouldEnableButton after every edit, so the button follows the script
			// field as the user types.
			updatePositiveButtonState();
		}

		@OnClick(R.id.imagebutton_open_script_file)
		void onOpenScriptFileClicked()
		{
			// TODO implement
		}

		protected String getInputScriptContent()
		{
			return getStringArgument(BUNDLEKEY_INPUT_SCRIPTCONTENT, null);
		}

		protected boolean getInputRendersPrescriptions()
		{
			return getBooleanArgument(BUNDLEKEY_INPUT_RENDERSPRESCRIPTIONS, false);
		}

		/**
		 * Reads from the result bundle passed back by the dialog, not from the arguments. It
		 * returns null when the key is absent.
		 */
		public static String getScriptContent(Bundle bundle)
		{
			return bundle.getString(BUNDLEKEY_OUTPUT_SCRIPTCONTENT, null);
		}

		/**
		 * Returns false when the key is absent from the result bundle.
		 */
		public static boolean isRendersPrescriptions(Bundle bundle)
		{
			return bundle.getBoolean(BUNDLEKEY_OUTPUT_RENDERSPRESCRIPTIONS, false);
		}
	}

	/**
	 * Editor for a chart object. It adds the chart configuration text and the interpret-as-script
	 * flag to the base inputs and outputs.
	 */
	public static class EditChartObjectDialogFragment
			extends EditTemplateObjectDialogFragment
	{
		public static final String TAG = EditChartObjectDialogFragment.class.getName();

		private static final String BUNDLEKEY_OUTPUT_CHARTCONFIGURATION = "com.valvovex.data.output.chartConfiguration";
		private static final String BUNDLEKEY_OUTPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT = "com.valvovex.data.output.chartConfigurationInterpretAsScript";

		private static final String BUNDLEKEY_INPUT_CHARTCONFIGURATION = "com.valvovex.data.input.chartConfiguration";
		private static final String BUNDLEKEY_INPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT = "com.valvovex.data.input.chartConfigurationInterpretAsScript";

		@BindView(R.id.edittext_chartconfiguration)
		EditText chartConfigurationEditText;
		@BindView(R.id.checkbox_chartconfiguration_interpret_as_script)
		CheckBox chartConfigurationInterpretAsScriptCheckBox;

		public static EditChartObjectDialogFragment newInstance(
				int requestCode,
				String title,
				String docType,
				String hint,
				String defaultValue,
				String chartConfiguration,
				boolean chartConfigurationInterpretAsScript,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean isIncludeInCenterContent)
		{
			EditChartObjectDialogFragment df = new EditChartObjectDialogFragment();

			df.setArguments(
					createArgumentsBundle(
							requestCode,
							title,
							docType,
							hint,
							defaultValue,
							chartConfiguration,
							chartConfigurationInterpretAsScript,
							showOnFirstPageOnly,
							showOnLastPageOnly,
							isIncludeInCenterContent));

			return df;
		}

		protected static Bundle createArgumentsBundle(
				int requestCode,
				String title,
				String docType,
				String hint,
				String defaultValue,
				String chartConfiguration,
				boolean chartConfigurationInterpretAsScript,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean isIncludeInCenterContent)
		{
			// These base settings match the script editor's: required, with only center-content
			// inclusion allowed and changeable, and isLabelFor -1.
			Bundle args =
					EditTemplateObjectDialogFragment.createArgumentsBundle(
							requestCode,
							title,
							docType,
							true,
							hint,
							defaultValue,
							false,
							false,
							null,
							showOnFirstPageOnly,
							showOnLastPageOnly,
							true,
							true,
							isIncludeInCenterContent,
							false,
							false,
							false,
							false,
							false,
							-1,
							null,
							null,
							null,
							false,
							null);

			args.putString(BUNDLEKEY_INPUT_CHARTCONFIGURATION, chartConfiguration);
			args.putBoolean(BUNDLEKEY_INPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT, chartConfigurationInterpretAsScript);

			return args;
		}

		@Override
		protected int getDialogLayoutResId()
		{
			// As with the script layout, this layout must also hold every view id bound by the
			// base class.
			return R.layout.dialogcontent_prescription_template_edit_chart_object;
		}

		@Override
		protected Bundle createPositiveDialogDataBundle(View contentView)
		{
			Bundle bundle = super.createPositiveDialogDataBundle(contentView);

			bundle.putString(BUNDLEKEY_OUTPUT_CHARTCONFIGURATION, Utils.getFieldValue(chartConfigurationEditText));
			bundle.putBoolean(BUNDLEKEY_OUTPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT, chartConfigurationInterpretAsScriptCheckBox.isChecked());

			return bundle;
		}

		@Override
		protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState)
		{
			View contentView = super.inflateDialogContentView(layoutInflater, savedInstanceState);

			// Binding precedes the field setup below for the same reason as in the script editor.
			// Setting the text also re-evaluates the positive button.
			ButterKnife.bind(this, contentView);

			chartConfigurationEditText.setText(getInputChartConfiguration());
			chartConfigurationInterpretAsScriptCheckBox.setChecked(getInputChartConfigurationInterpretAsScript());

			return contentView;
		}

		@Override
		protected boolean shouldEnableButton()
		{
			// The button stays disabled whenever Utils.getFieldValue returns null for the chart
			// configuration field.
			return super.shouldEnableButton() && (Utils.getFieldValue(chartConfigurationEditText) != null);
		}

		@OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.edittext_chartconfiguration)
		void afterChartConfigurationEditTextChanged(Editable editable)
		{
			updatePositiveButtonState();
		}

		@OnClick(R.id.imagebutton_open_chartconfiguration_file)
		void onOpenChartConfigurationFileClicked()
		{
		}


		protected String getInputChartConfiguration()
		{
			return getStringArgument(BUNDLEKEY_INPUT_CHARTCONFIGURATION, null);
		}

		protected boolean getInputChartConfigurationInterpretAsScript()
		{
			return getBooleanArgument(BUNDLEKEY_INPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT, false);
		}

		public static String getChartConfiguration(Bundle bundle)
		{
			return bundle.getString(BUNDLEKEY_OUTPUT_CHARTCONFIGURATION, null);
		}

		public static boolean isChartConfigurationInterpretAsScript(Bundle bundle)
		{
			return bundle.getBoolean(BUNDLEKEY_OUTPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT, false);
		}
	}

	/**
	 * Editor for an embedded object. It has no extra inputs or outputs beyond the base class.
	 */
	public static class EditEmbeddedObjectDialogFragment
			extends EditTemplateObjectDialogFragment
	{
		public static final String TAG = EditEmbeddedObjectDialogFragment.class.getName();

		public static EditEmbeddedObjectDialogFragment newInstance(
				int requestCode,
				String title,
				String docType,
				String hint,
				String defaultValue,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean isIncludeInCenterContent)
		{
			EditEmbeddedObjectDialogFragment df = new EditEmbeddedObjectDialogFragment();

			df.setArguments(
					createArgumentsBundle(
							requestCode,
							title,
							docType,
							hint,
							defaultValue,
							showOnFirstPageOnly,
							showOnLastPageOnly,
							isIncludeInCenterContent));

			return df;
		}

		protected static Bundle createArgumentsBundle(
				int requestCode,
				String title,
				String docType,
				String hint,
				String defaultValue,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean isIncludeInCenterContent)
		{
			// These base settings match the script and chart editors: required, with only
			// center-content inclusion allowed and changeable, and isLabelFor -1.
			Bundle args =
					EditTemplateObjectDialogFragment.createArgumentsBundle(
							requestCode,
							title,
							docType,
							true,
							hint,
							defaultValue,
							false,
							false,
							null,
							showOnFirstPageOnly,
							showOnLastPageOnly,
							true,
							true,
							isIncludeInCenterContent,
							false,
							false,
							false,
							false,
							false,
							-1,
							null,
							null,
							null,
							false,
							null);

			return args;
		}

		@Override
		protected int getDialogLayoutResId()
		{
			return R.layout.dialogcontent_prescription_template_edit_embedded_object;
		}

		@Override
		protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState)
		{
			View contentView = super.inflateDialogContentView(layoutInflater, savedInstanceState);

			// There are no fields of its own. The bind still resolves the inherited @BindView
			// fields and @BindString values against this content view.
			ButterKnife.bind(this, contentView);

			return contentView;
		}
	}

	/**
	 * This class declares no TAG, so EditOtherCustomObjectDialogFragment.TAG resolves to
	 * EditTemplateObjectDialogFragment.TAG.
	 */
	public static class EditOtherCustomObjectDialogFragment
			extends EditTemplateObjectDialogFragment
	{
		public static EditOtherCustomObjectDialogFragment newInstance(
				int requestCode,
				String title,
				String docType,
				boolean showOnFirstPageOnly,
				boolean showOnLastPageOnly,
				boolean isIncludeInCenterContent)
		{
			EditOtherCustomObjectDialogFragment df = new EditOtherCustomObjectDialogFragment();

			// This calls the inherited 25-argument base builder directly. The value is not
			// required and has no hint or default value. Only the page and center-content settings
			// come from the caller, and isLabelFor is 0.
			df.setArguments(
					createArgumentsBundle(
							requestCode,
							title,
							docType,
							false,
							null,
							null,
							false,
							false,
							null,
							showOnFirstPageOnly,
							showOnLastPageOnly,
							true,
							true,
							isIncludeInCenterContent,
							false,
							false,
							false,
							false,
							false,
							0,
							null,
							null,
							null,
							false,
							null));

			return df;
		}

	}

}
