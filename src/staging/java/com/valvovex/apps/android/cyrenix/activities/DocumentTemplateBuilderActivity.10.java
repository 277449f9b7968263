package com.valvovex.apps.android.cyrenix.activities;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.PageSize;
import com.nononsenseapps.filepicker.FilePickerActivity;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.inject.Inject;

public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {

    @InstanceState private boolean backgroundImageUpdated;

    /**
     * This dialog edits a template's name, page size, orientation, margins and background image,
     * and returns them in the positive result bundle.
     */
    public static class TemplateSettingsDialogFragment extends ExtendedDialogFragment {

        @InstanceState private boolean deleteBackgroundImage;
        @InstanceState private boolean backgroundImageUpdated;
        @InstanceState(elementType = String.class) private List<String> existingTemplateNames;
        @InstanceState private DocumentTemplate template;
        @InstanceState private String name;
        @InstanceState private Uri selectedBackgroundImageUri;
        @BindArray(R.array.template_builder_page_sizes) String[] pageSizes;
        @BindArray(R.array.template_builder_default_margins) String[] defaultMargins;
        @BindArray(R.array.template_builder_margin_uoms) String[] marginUOMs;
        @BindView(R.id.edittext_templatename) EditText templateNameEditText;
        @BindView(R.id.radiogroup_pagesize) RadioGroup pageSizeRadioGroup;
        @BindView(R.id.radiogroup_orientation) RadioGroup orientationRadioGroup;
        @BindView(R.id.edittext_margin_left) EditText leftMarginEditText;
        @BindView(R.id.edittext_margin_top) EditText topMarginEditText;
        @BindView(R.id.edittext_margin_right) EditText rightMarginEditText;
        @BindView(R.id.edittext_margin_bottom) EditText bottomMarginEditText;
        @BindView(R.id.edittext_margin_left_uom) TextView leftMarginUOMTextView;
        @BindView(R.id.edittext_margin_top_uom) TextView topMarginUOMTextView;
        @BindView(R.id.edittext_margin_right_uom) TextView rightMarginUOMTextView;
        @BindView(R.id.edittext_margin_bottom_uom) TextView bottomMarginUOMTextView;
        @BindView(R.id.imageview_backgroundimage) ImageView backgroundImageView;
        @BindView(R.id.textview_no_image) TextView noImageTextView;
        @BindView(R.id.button_backgroundimage_delete) ImageButton deleteBackgroundImageButton;
        @BindView(R.id.checkbox_showwithinmargins) CheckBox showWithinMarginsCheckBox;

        /**
         * This is true only while the fields are being filled in programmatically. It is not
         * saved, because it is reset before the method returns.
         */
        private boolean suppressCallbacks;

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

            View result = inflater.inflate(R.layout.dialogcontent_prescription_template_settings, null);
            ButterKnife.bind(this, result);

            // retrieve arguments
            if (getArguments() != null) {
                // This is read even when the state is being restored, so the duplicate-name check
                // always has the list from the arguments.
                existingTemplateNames = getArguments().getStringArrayList("com.valvovex.data.input.existingNames");
                if (savedInstanceState == null) {
                    name = getStringArgument("com.valvovex.data.input.templateName", null);
                    DocumentTemplate template = getArguments().getParcelable("com.valvovex.data.input.template");
                    if (template != null) {
                        this.template = template;
                    } else {
                        // Without a template argument, the dialog edits a fresh default template.
                        this.template = new DocumentTemplate();
                    }
                    selectedBackgroundImageUri = getArguments().getParcelable("com.valvovex.data.input.backgroundImageFile");
                } else {
                    InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
                }

                // suppressing callbacks as we will initialize values manually
                suppressCallbacks = true;

                // let's populate the display
                templateNameEditText.setText(name);
                // The check() calls below fire the OnCheckedChanged handlers, which would reset
                // all four margin fields to defaults. suppressCallbacks is raised above so that
                // the template's stored margins are not overwritten here.
                pageSizeRadioGroup.check(getPageSizeRadioId(template.pageSize));
                orientationRadioGroup.check(getOrientationRadioId(template.pageSize));
                // This runs before the template's own margins are applied. It sets the unit labels
                // and leaves the defaults in place when template.margins is null, so the fields
                // are never left empty on open.
                setDefaultMargins(template.pageSize);
                if (template.margins != null) {
                    leftMarginEditText.setText(floatToString(template.margins.left));
                    topMarginEditText.setText(floatToString(template.margins.top));
                    rightMarginEditText.setText(floatToString(template.margins.right));
                    bottomMarginEditText.setText(floatToString(template.margins.bottom));
                }
                // A picked or passed-in image takes precedence over the one already stored in the
                // template.
                if (selectedBackgroundImageUri != null) {
                    updateBackgroundImageUI(selectedBackgroundImageUri);
                } else {
                    updateBackgroundImageUI(template.backgroundImageURI);
                }
                // A null showBackgroundWithinMargins is shown as unchecked.
                showWithinMarginsCheckBox.setChecked(template.showBackgroundWithinMargins == null || !template.showBackgroundWithinMargins ? false : true);

                // re-enabling callbacks
                suppressCallbacks = false;
            }

            return result;
        }

        @Override
        protected Bundle createPositiveDialogDataBundle(View dialogContentView) {
            Bundle result = new Bundle();
            result.putString("com.valvovex.data.output.templateName", templateNameEditText.getText().toString());
            // Each margin field must hold text that Float.valueOf accepts at this point. The focus
            // handlers refill a field left empty with its default.
            template.changePageSize(getSelectedPageSizeFromRadios());
            template.margins = new RectF(
                    Float.valueOf(leftMarginEditText.getText().toString()),
                    Float.valueOf(topMarginEditText.getText().toString()),
                    Float.valueOf(rightMarginEditText.getText().toString()),
                    Float.valueOf(bottomMarginEditText.getText().toString()));
            // Deleting wins over a newly picked image. When neither applies, the template keeps
            // its existing image fields and no backgroundImageUpdated flag is written, so its
            // absence means the image is unchanged.
            if (deleteBackgroundImage) {
                // user explicitly deleted the background image
                template.backgroundImageURI = null;
                template.showBackgroundWithinMargins = null;
                result.putBoolean("com.valvovex.data.output.backgroundImageUpdated", true);
            } else if (selectedBackgroundImageUri != null) {
                // there's a (new) background image
                template.backgroundImageURI = selectedBackgroundImageUri;
                // A URI restored from the arguments is written back to the template on every
                // positive click, but it is only reported as updated when this flag is set.
                if (backgroundImageUpdated) {
                    result.putBoolean("com.valvovex.data.output.backgroundImageUpdated", true);
                }
                template.showBackgroundWithinMargins = showWithinMarginsCheckBox.isChecked();
            }
            result.putParcelable("com.valvovex.data.output.template", template);
            return result;
        }

        @OnTextChanged(value = R.id.edittext_templatename, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        void afterTemplateNameEditTextChanged() {
            if (suppressCallbacks) {
                return;
            }
            updatePositiveButtonState();
        }

        /**
         * A radio fires this both when it is checked and when it is unchecked. Only the newly
         * checked one acts. If no orientation is checked, the margins are left as they are.
         */
        @OnCheckedChanged(R.id.radiobutton_pagesize_A4)
        void onPageSizeA4RadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (orientationRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_orientation_portrait:
                    setDefaultMargins(PageSize.A4);
                    break;
                case R.id.radiobutton_orientation_landscape:
                    setDefaultMargins(PageSize.A4_LANDSCAPE);
                    break;
            }
        }

        @OnCheckedChanged(R.id.radiobutton_pagesize_A5)
        void onPageSizeA5RadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (orientationRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_orientation_portrait:
                    setDefaultMargins(PageSize.A5);
                    break;
                case R.id.radiobutton_orientation_landscape:
                    setDefaultMargins(PageSize.A5_LANDSCAPE);
                    break;
            }
        }

        @OnCheckedChanged(R.id.radiobutton_pagesize_A6)
        void onPageSizeA6RadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (orientationRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_orientation_portrait:
                    setDefaultMargins(PageSize.A6);
                    break;
                case R.id.radiobutton_orientation_landscape:
                    setDefaultMargins(PageSize.A6_LANDSCAPE);
                    break;
            }
        }

        @OnCheckedChanged(R.id.radiobutton_pagesize_LETTER)
        void onPageSizeLetterRadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (orientationRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_orientation_portrait:
                    setDefaultMargins(PageSize.LETTER);
                    break;
                case R.id.radiobutton_orientation_landscape:
                    setDefaultMargins(PageSize.LETTER_LANDSCAPE);
                    break;
            }
        }

        /**
         * This mirrors the page size handlers. With no page size checked, nothing changes.
         */
        @OnCheckedChanged(R.id.radiobutton_orientation_portrait)
        void onOrientationPortraitRadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (pageSizeRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_pagesize_A4:
                    setDefaultMargins(PageSize.A4);
                    break;
                case R.id.radiobutton_pagesize_A5:
                    setDefaultMargins(PageSize.A5);
                    break;
                case R.id.radiobutton_pagesize_A6:
                    setDefaultMargins(PageSize.A6);
                    break;
                case R.id.radiobutton_pagesize_LETTER:
                    setDefaultMargins(PageSize.LETTER);
                    break;
            }
        }

        @OnCheckedChanged(R.id.radiobutton_orientation_landscape)
        void onOrientationLandscapeRadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (pageSizeRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_pagesize_A4:
                    setDefaultMargins(PageSize.A4_LANDSCAPE);
                    break;
                case R.id.radiobutton_pagesize_A5:
                    setDefaultMargins(PageSize.A5_LANDSCAPE);
                    break;
                case R.id.radiobutton_pagesize_A6:
                    setDefaultMargins(PageSize.A6_LANDSCAPE);
                    break;
                case R.id.radiobutton_pagesize_LETTER:
                    setDefaultMargins(PageSize.LETTER_LANDSCAPE);
                    break;
            }
        }

        /**
         * This runs on both gaining and losing focus. An empty field is refilled with the default
         * for the page size currently selected.
         */
        @OnFocusChange(R.id.edittext_margin_left)
        void afterLeftMarginEditTextFocusChange() {
            if (Utils.getFieldValue(leftMarginEditText) == null) {
                leftMarginEditText.setText(DocumentTemplateBuilderActivity.getDefaultRLMargins(getSelectedPageSizeFromRadios(), pageSizes, defaultMargins).toPlainString());
            }
        }

        @OnFocusChange(R.id.edittext_margin_top)
        void afterTopMarginEditTextFocusChange() {
            if (Utils.getFieldValue(topMarginEditText) == null) {
                topMarginEditText.setText(DocumentTemplateBuilderActivity.getDefaultTBMargins(getSelectedPageSizeFromRadios(), pageSizes, defaultMargins).toPlainString());
            }
        }

        @OnFocusChange(R.id.edittext_margin_right)
        void afterRightMarginEditTextFocusChange() {
            if (Utils.getFieldValue(rightMarginEditText) == null) {
                rightMarginEditText.setText(DocumentTemplateBuilderActivity.getDefaultRLMargins(getSelectedPageSizeFromRadios(), pageSizes, defaultMargins).toPlainString());
            }
        }

        @OnFocusChange(R.id.edittext_margin_bottom)
        void afterBottomMarginEditTextFocusChange() {
            if (Utils.getFieldValue(bottomMarginEditText) == null) {
                bottomMarginEditText.setText(DocumentTemplateBuilderActivity.getDefaultTBMargins(getSelectedPageSizeFromRadios(), pageSizes, defaultMargins).toPlainString());
            }
        }

        @OnClick(R.id.button_backgroundimage_open)
        void onOpenBackgroundImageButtonClicked() {
            startFilePickerActivity();
        }

        /**
         * Removal is not applied here. The confirmation result goes to
         * dialogFragmentEventListener, and the dialog is added through the activity's fragment
         * manager.
         */
        @OnClick(R.id.button_backgroundimage_delete)
        void onDeleteBackgroundImageButtonClicked() {
            ExtendedDialogFragment dialog = ExtendedDialogFragment.newInstance(
                    R.id.dialogCode_templateBuilder_confirmRemoveImage, 0, null, R.string.template_builder_confirm_remove_image_message,
                    null, R.string.text_yes, R.string.text_no, 0, true);
            dialog.setEventListener(dialogFragmentEventListener);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(dialog, "com.valvovex.tag.DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE")
                    .commit();
        }

        /**
         * A URI that cannot be opened is treated like no image. The bitmap is cleared, and the
         * delete button and margins checkbox are hidden, so they can only be used when an image is
         * shown.
         */
        private void updateBackgroundImageUI(Uri backgroundImageUri) {
            boolean showImage = false;
            if (backgroundImageUri != null) {
                // we show the hidden image controls
                noImageTextView.setVisibility(View.GONE);
                try {
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                            Utils.getFileDescriptorForUri(backgroundImageUri, getContext().getContentResolver()));
                    backgroundImageView.setImageBitmap(bitmap);
                    backgroundImageView.setVisibility(View.VISIBLE);
                    deleteBackgroundImageButton.setVisibility(View.VISIBLE);
                    showWithinMarginsCheckBox.setVisibility(View.VISIBLE);
                    showImage = true;
                } catch (FileNotFoundException ex) {
                    // nothing happens, the show image remains false and will take care of it at the end
                }
            }
            if (!showImage) {
                // we clear resources associated with previous views if any
                noImageTextView.setVisibility(View.VISIBLE);
                backgroundImageView.setImageDrawable(null);
                backgroundImageView.setVisibility(View.GONE);
                deleteBackgroundImageButton.setVisibility(View.GONE);
                showWithinMarginsCheckBox.setVisibility(View.GONE);
            }
        }

        /**
         * The name must be non-empty and not match any existing template name. A null list accepts
         * any non-empty name.
         */
        private void updatePositiveButtonState() {
            boolean enablePositiveButton = false;
            final String templateName = Utils.getFieldValue(templateNameEditText);
            if (templateName != null)
            {
                enablePositiveButton = existingTemplateNames == null ? true :
                        !Utils.isStringInStringCollection(templateName, existingTemplateNames);
            }
            setPositiveButtonEnabled(enablePositiveButton);
        }

        private String floatToString(float f) {

            // This rounds to one decimal, half up. For example, 12.25f gives "12.3". The float is
            // widened to a double first, so 0.1f still shows as "0.1".
            return BigDecimal.valueOf(f).setScale(1, RoundingMode.HALF_UP).toString();
        }

        private PageSize getSelectedPageSizeFromRadios() {
            for (int i = 0, l = pageSizeRadioGroup.getChildCount(); i < l; i++) {
                RadioButton child = (RadioButton)pageSizeRadioGroup.getChildAt(i);
                if (child.isChecked()) {
                    PageSize result = Utils.safeEnumLookup(PageSize.class, (String)child.getTag());
                    // The radio tags name only portrait sizes, so the landscape variant is derived
                    // from the orientation group. Every child of the page size group must be a
                    // RadioButton whose tag is a PageSize name.
                    if (orientationRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton_orientation_landscape) {
                        return result.switchOrientation();
                    }
                    return result;
                }
            }
            // Reached only when no page size radio is checked.
            throw new IllegalStateException("page size could not be recovered from page size radios");
        }

        private String getMarginUOM(PageSize pageSize) {
            // the margin UOM array has the same number and order than the page size array.
            int index = Utils.getIndexOfString(pageSize.toString(), pageSizes);
            return marginUOMs[index];
        }

        private int getOrientationRadioId(PageSize pageSize) {
            return pageSize.landscapeOrientation ? R.id.radiobutton_orientation_landscape : R.id.radiobutton_orientation_portrait;
        }

        private int getPageSizeRadioId(PageSize pageSize) {
            // The id is built from the portrait base size, e.g. both A4 and A4_LANDSCAPE map to
            // "radiobutton_pagesize_A4". getIdentifier returns 0 when no such id exists.
            return getResources().getIdentifier(
                    "radiobutton_pagesize_" + pageSize.getBaseSize().toString(),
                    "id",
                    getContext().getPackageName());
        }

        /**
         * This discards whatever the user typed in all four margin fields. Right and left share
         * one default, and top and bottom share the other.
         */
        private void setDefaultMargins(PageSize pageSize) {
            String marginUOM = getMarginUOM(pageSize);
            leftMarginUOMTextView.setText(marginUOM);
            topMarginUOMTextView.setText(marginUOM);
            rightMarginUOMTextView.setText(marginUOM);
            bottomMarginUOMTextView.setText(marginUOM);
            BigDecimal rlMargins = DocumentTemplateBuilderActivity.getDefaultRLMargins(pageSize, pageSizes, defaultMargins);
            BigDecimal tbMargins = DocumentTemplateBuilderActivity.getDefaultTBMargins(pageSize, pageSizes, defaultMargins);
            leftMarginEditText.setText(rlMargins.toPlainString());
            topMarginEditText.setText(tbMargins.toPlainString());
            rightMarginEditText.setText(rlMargins.toPlainString());
            bottomMarginEditText.setText(tbMargins.toPlainString());
        }

        private void startFilePickerActivity() {

            Intent i = new Intent(getContext(), FilePickerActivity.class);
            i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
            i.putExtra("nononsense.intent.MODE", 0);
            // The picker is single-file, with no directory creation, and starts at the root of
            // external storage.
            i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
            // request code for picking the background image
            startActivityForResult(i, 31);
        }
    }

    /**
     * Any text, including an empty one, is accepted, since the button is always enabled.
     */
    public static class EditMacrosDialogFragment extends SingleEditTextDialogFragment
    {
        public static final String TAG = "com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity$EditMacrosDialogFragment";

        public static EditMacrosDialogFragment newInstance(int dialogCode, String macros) {

            EditMacrosDialogFragment result = new EditMacrosDialogFragment();
            result.setArguments(createArgumentsBundle(dialogCode, R.string.template_builder_template_macros, null, true, null, macros));
            return result;
        }

        public static String getMacros(Bundle dialogResultData) {
            return getText(dialogResultData);
        }

        @Override
        protected int getDialogLayoutResId() {
            return R.layout.dialogcontent_prescription_template_edit_macros;
        }

        @Override
        protected boolean shouldEnableButton() {
            return true;
        }
    }

    public static class EditTemplateParametersDialogFragment extends SingleEditTextDialogFragment {

        /**
         * Pretty printing keeps the JSON readable for hand editing. The adapter is registered for
         * the same TemplateParameter.TYPE that the parameter lists are read and written with.
         */
        private static final Gson GSON = new GsonBuilder()
                .setPrettyPrinting()
                .registerTypeAdapter(TemplateParameter.TYPE, new TemplateParameter.TypeAdapter())
                .create();
        public static final String TAG = "com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity$EditTemplateParametersDialogFragment";

        @Inject TemplateParameter.Evaluator templateParameterEvaluator;

        private boolean textIsValid;
        private TextView validationErrorTextView;

        public static EditTemplateParametersDialogFragment newInstance(int dialogCode, List<TemplateParameter> templateParameters, TemplateParameter.Evaluator evaluator) {
            EditTemplateParametersDialogFragment result = new EditTemplateParametersDialogFragment();
            // The evaluator is set here as well as being an injection target, because
            // onTextUpdated needs it to validate the text.
            result.templateParameterEvaluator = evaluator;
            Bundle arguments = createArgumentsBundle(
                    dialogCode,
                    R.string.template_builder_template_parameters,
                    null,
                    true,
                    null,
                    !Utils.isEmptyList(templateParameters) ? GSON.toJson(templateParameters, TemplateParameter.TYPE_LIST) : "");
            result.setArguments(arguments);
            return result;
        }

        public static List<TemplateParameter> getTemplateParameters(Bundle dialogResultData) {

            // Gson returns null for empty text, so callers can receive null instead of an empty
            // list.
            return GSON.fromJson(getText(dialogResultData), TemplateParameter.TYPE_LIST);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

            View result = super.inflateDialogContentView(inflater, savedInstanceState);
            validationErrorTextView = (TextView)result.findViewById(R.id.textview_errormessage);
            return result;
        }

        @Override
        protected void onTextUpdated(CharSequence text) {
            String errorMessage = null;
            try {
                List<TemplateParameter> templateParameters = GSON.fromJson(text.toString(), TemplateParameter.TYPE_LIST);
                // Empty or blank text parses to null and is accepted without calling the
                // evaluator.
                if (!Utils.isEmptyList(templateParameters)) {
                    // extra verification of the parameters; an invalid one makes this throw
                    templateParameterEvaluator.validateParameters(templateParameters);
                }
                textIsValid = true;
            } catch (JsonParseException ex) {
                errorMessage = ex.getMessage();
                textIsValid = false;
            } catch (IllegalArgumentException ex) {
                errorMessage = ex.getMessage();
                textIsValid = false;
            }
            // A null message is passed when the text is valid, and the last outcome also decides
            // the button state through shouldEnableButton.
            Utils.setTextAndVisibility(errorMessage, validationErrorTextView);
        }

        @Override
        protected boolean shouldEnableButton() {
            return textIsValid;
        }

        @Override
        protected int getDialogLayoutResId() {
            return R.layout.dialogcontent_prescription_template_edit_parameters;
        }
    }
}
