package com.valvovex.apps.android.cyrenix.activities;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.List;

/**
 * Screen that edits a document template. It carries no activity input (Null) and keeps its state
 * in a DocumentTemplateBuilderActivityViewModel.
 */
public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {
    // An entry may hold two comma-separated values; the second one is used then.
    private static BigDecimal getDefaultTBMargins(int uom, String[] tbDefaultMargins){
        // uom is used directly as an index, so it must lie within the array bounds. A non-numeric
        // entry makes the BigDecimal constructor throw NumberFormatException. For example, the
        // entry "0.5,1" yields 1 and "0.75" yields 0.75.
        String margin = tbDefaultMargins[uom];
        if(margin.contains(",")){
            return new BigDecimal(margin.split(",")[1]);
        }
        return new BigDecimal(margin);
    }

    @BindArray(R.array.template_builder_add_custom_object_options)String[] addCustomObjectOptions;

    /**
     * Template page background that also records whether its image was replaced and which file it
     * came from. Both fields survive parcelling.
     */
    private static class PageBackground extends com.valvovex.apps.android.cyrenix.template.PageBackground{

        /**
         * The CREATOR must build this subclass so the two extra fields are read back after a round
         * trip.
         */
        public static final Parcelable.Creator<PageBackground> CREATOR = new Parcelable.Creator<PageBackground>() {
            @Override
            public PageBackground createFromParcel(Parcel in) {
                return new PageBackground(in);
            }

            @Override
            public PageBackground[] newArray(int size) {
                return new PageBackground[size];
            }
        };

        PageBackground() {
            super();
            this.backgroundImageUpdated = false;
            this.originalImageFile = null;
        }

        /**
         * Copies the source background's own data. backgroundImageUpdated is left at its default
         * of false.
         */
        PageBackground(com.valvovex.apps.android.cyrenix.template.PageBackground source, File originalImageFile) {
            super();
            super.copyFrom(source);
            this.originalImageFile = originalImageFile;
        }

        /**
         * The reads must follow the exact order of writeToParcel: the base data, then the flag
         * byte, then the path. A null path leaves originalImageFile null.
         */
        private PageBackground(Parcel in) {
            super(in);
            this.backgroundImageUpdated = in.readByte() != 0;
            String originalImageFilePath = in.readString();
            if(null != originalImageFilePath){
                this.originalImageFile = new File(originalImageFilePath);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (backgroundImageUpdated ? 1 : 0));
            // A null file is written as a null string, which the parcel constructor reads back as
            // "no file".
            dest.writeString(null != this.originalImageFile ? this.originalImageFile.getAbsolutePath() : null);
        }

        private boolean backgroundImageUpdated;
        private File originalImageFile;
    }

    /**
     * Dialog for choosing, previewing or removing the page background image and for the
     * show-within-margins option. The chosen values are returned through the positive-action
     * bundle.
     */
    public static class PageBackgroundDialogFragment extends ExtendedDialogFragment {

        public static final String TAG = PageBackgroundDialogFragment.class.getName();

        private static final String BUNDLEKEY_OUTPUT_SELECTEDBACKGROUNDIMAGEURI = "com.valvovex.data.output.selectedBackgroundImageUri";
        private static final String BUNDLEKEY_OUTPUT_SHOWWITHINMARGINS = "com.valvovex.data.output.showWithinMargins";

        private static final String DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE = "com.valvovex.tag.DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE";

        public static PageBackgroundDialogFragment newInstance(Uri backgroundImageFile, boolean showWithinMargins){
            PageBackgroundDialogFragment result = new PageBackgroundDialogFragment();

            Bundle args = new Bundle();
            args.putInt("com.valvovex.data.dialogCode", R.id.dialogCode_templateBuilder_editPageBackground);
            args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
            args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
            args.putParcelable("com.valvovex.data.input.backgroundImageFile", backgroundImageFile);
            args.putBoolean("com.valvovex.data.input.showWithinMargins", showWithinMargins);

            result.setArguments(args);
            return result;
        }

        /**
         * This literal must stay equal to BUNDLEKEY_OUTPUT_SELECTEDBACKGROUNDIMAGEURI, because
         * createPositiveDialogDataBundle writes under that constant.
         */
        public static Uri getBackgroundImageUri(Bundle bundle){
            return bundle.getParcelable("com.valvovex.data.output.selectedBackgroundImageUri");
        }

        /**
         * This literal must stay equal to BUNDLEKEY_OUTPUT_SHOWWITHINMARGINS. When the key is
         * missing, the result is false.
         */
        public static boolean isShowBackgroundWithinMargins(Bundle bundle){
            return bundle.getBoolean("com.valvovex.data.output.showWithinMargins", false);
        }

        @Override
        public void onResume() {
            super.onResume();
            this.isResumed = true;
            // Replays a result that arrived while paused, then clears the stored copy so it is
            // handled only once.
            if(this.hasPendingActivityResult){
                processActivityResult(this.pendingActivityResultRequestCode, this.pendingActivityResultResultCode, this.pendingActivityData);
                this.hasPendingActivityResult = false;
                this.pendingActivityResultRequestCode = -1;
                this.pendingActivityResultResultCode = -1;
                this.pendingActivityData = null;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // From here until the next onResume, results are stored instead of processed.
            this.isResumed = false;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            InstanceStateHelper.saveInstanceState(outState, this);
        }

        // A result that arrives while paused is kept and handled in onResume.
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if(this.isResumed) {
                processActivityResult(requestCode, resultCode, data);
            }
            else{
                this.hasPendingActivityResult = true;
                this.pendingActivityResultRequestCode = requestCode;
                this.pendingActivityResultResultCode = resultCode;
                this.pendingActivityData = data;
            }
        }

        private void processActivityResult(int requestCode, int resultCode, Intent data){
            switch (requestCode) {
                // 31 is the request code used by startFilePickerActivity, so both places must
                // change together. Results other than RESULT_OK, such as a cancelled picker, are
                // ignored.
                case 31: {
                    if (Activity.RESULT_OK == resultCode) {
                        Uri imageUri = data.getData();
                        FileDescriptor imageFD = null;
                        try {
                            imageFD = Utils.getFileDescriptorForUri(data.getData(), getActivity().getContentResolver());
                        } catch (FileNotFoundException e) {
                            ((DocumentTemplateBuilderActivity)getActivity()).openErrorDialog(R.string.text_file_chosen_cannot_load);
                            // Leaves the switch, so the current selection stays unchanged.
                            break;
                        }
                        if (Snapshot.isImageFile(imageFD)) {
                            // A newly picked image cancels any earlier removal. The updated and
                            // delete flags are never both true.
                            this.selectedBackgroundImageUri = imageUri;
                            this.backgroundImageUpdated = true;
                            this.deleteBackgroundImage = false;
                            updateBackgroundImageUI(imageUri);
                        } else {
                            ((DocumentTemplateBuilderActivity)getActivity()).openErrorDialog(R.string.text_file_chosen_not_an_image);
                        }
                    }
                }
                break;
                default:
                    // Other request codes go to the base class's onActivityResult, not to this
                    // override, so there is no recursion.
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            View result = inflater.inflate(R.layout.dialogcontent_prescription_template_page_background, null);
            ButterKnife.bind(this, result);

            if(null != this.getArguments()) {
                // On first creation the state comes from the arguments. On recreation the
                // @InstanceState fields are restored instead, so an unconfirmed selection survives
                // rotation.
                if (null == savedInstanceState) {
                    this.selectedBackgroundImageUri = this.getArguments().getParcelable("com.valvovex.data.input.backgroundImageFile");
                    this.showWithinMarginsCheckBox.setChecked(this.getArguments().getBoolean("com.valvovex.data.input.showWithinMargins", false));
                } else {
                    InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
                }
                // Runs after either branch so the preview matches the restored URI. When there are
                // no arguments, the layout's default views stay as they are.
                updateBackgroundImageUI(this.selectedBackgroundImageUri);
            }

            return result;
        }

        @Override
        protected Bundle createPositiveDialogDataBundle(View dialogContent) {
            Bundle result = new Bundle();
            // A null URI means the dialog ended with no image.
            result.putParcelable(BUNDLEKEY_OUTPUT_SELECTEDBACKGROUNDIMAGEURI, this.selectedBackgroundImageUri);
            result.putBoolean(BUNDLEKEY_OUTPUT_SHOWWITHINMARGINS, this.showWithinMarginsCheckBox.isChecked());
            return result;
        }

        private void startFilePickerActivity(){
            Intent intent = new Intent(getContext(), FilePickerActivity.class);

            // Only one file may be picked, so the result arrives through Intent.getData() and not
            // as a list.
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
            intent.putExtra("nononsense.intent.MODE", 0);

            // Configure initial directory by specifying a String.
            intent.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

            // The result comes back to this fragment's onActivityResult under request code 31.
            startActivityForResult(intent, 31);
        }

        private void updateBackgroundImageUI(Uri backgroundImageUri){
            boolean hasBackgroundImage = false;
            // A null URI and a URI that cannot be opened both end in the same no-image state
            // below.
            if(null != backgroundImageUri){
                this.noImageTextView.setVisibility(View.GONE);
                Bitmap imageBitmap = null;
                try {
                    imageBitmap = BitmapFactory.decodeFileDescriptor(Utils.getFileDescriptorForUri(backgroundImageUri, getContext().getContentResolver()));
                    this.backgroundImageView.setImageBitmap(imageBitmap);
                    this.backgroundImageView.setVisibility(View.VISIBLE);
                    this.deleteBackgroundImageButton.setVisibility(View.VISIBLE);
                    this.showWithinMarginsCheckBox.setVisibility(View.VISIBLE);
                    hasBackgroundImage = true;
                } catch (FileNotFoundException e) {
                    hasBackgroundImage = false;
                }
            }
            // The delete button and the margins checkbox are hidden whenever there is no image,
            // because they only apply to one.
            if(!hasBackgroundImage){
                this.noImageTextView.setVisibility(View.VISIBLE);
                this.backgroundImageView.setImageDrawable(null);
                this.backgroundImageView.setVisibility(View.GONE);
                this.deleteBackgroundImageButton.setVisibility(View.GONE);
                this.showWithinMarginsCheckBox.setVisibility(View.GONE);
            }
        }

        /**
         * Handles the removal confirmation. It checks the dialog code, so positive actions from
         * other dialogs are ignored.
         */
        private ExtendedDialogFragment.EventListener dialogFragmentEventListener =
                new ExtendedDialogFragment.EventListenerAdapter() {
                    @Override
                    public void onDialogPositiveAction(int dialogCode, Bundle args) {
                        if(dialogCode == R.id.dialogCode_templateBuilder_confirmRemoveImage){
                            // Removal clears the selection and sets deleteBackgroundImage, so the
                            // caller can tell "removed" apart from "left unchanged".
                            PageBackgroundDialogFragment.this.selectedBackgroundImageUri = null;
                            PageBackgroundDialogFragment.this.backgroundImageUpdated = false;
                            PageBackgroundDialogFragment.this.deleteBackgroundImage = true;
                            updateBackgroundImageUI(null);
                        }
                    }
                };

        @OnClick(R.id.button_backgroundimage_open)
        void onOpenBackgroundImageButtonClicked(){
            startFilePickerActivity();
        }

        @OnClick(R.id.button_backgroundimage_delete)
        void onDeleteBackgroundImageButtonClicked(){
            // Removal is confirmed first. Nothing changes until the user answers yes.
            ExtendedDialogFragment dialog = ExtendedDialogFragment.newInstance(
                    R.id.dialogCode_templateBuilder_confirmRemoveImage, 0, null,
                    R.string.template_builder_confirm_remove_page_image_message, null,
                    R.string.text_yes, R.string.text_no, 0, true);
            // The listener is set directly on the instance instead of going through the arguments.
            dialog.setEventListener(this.dialogFragmentEventListener);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(dialog, DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE)
                    .commit();
        }

        @BindView(R.id.textview_no_image)
        TextView noImageTextView;
        @BindView(R.id.button_backgroundimage_open)
        ImageButton openBackgroundImageButton;
        @BindView(R.id.button_backgroundimage_delete)
        ImageButton deleteBackgroundImageButton;
        @BindView(R.id.imageview_backgroundimage)
        ImageView backgroundImageView;
        @BindView(R.id.checkbox_showwithinmargins)
        CheckBox showWithinMarginsCheckBox;

        /**
         * Only these three fields are saved across recreation. The pending-result fields and
         * isResumed are not.
         */
        @InstanceState
        private Uri selectedBackgroundImageUri;
        @InstanceState
        private boolean backgroundImageUpdated;
        @InstanceState
        private boolean deleteBackgroundImage;
        private boolean hasPendingActivityResult;
        private int pendingActivityResultRequestCode;
        private int pendingActivityResultResultCode;
        private Intent pendingActivityData;
        private boolean isResumed;
    }

    /**
     * Dialog for the template name and the template's settings, with the same background-image
     * handling as PageBackgroundDialogFragment.
     */
    public static class TemplateSettingsDialogFragment extends ExtendedDialogFragment {

        public static final String TAG = TemplateSettingsDialogFragment.class.getName();

        private static final String BUNDLEKEY_OUTPUT_TEMPLATENAME = "com.valvovex.data.output.templateName";
        private static final String BUNDLEKEY_OUTPUT_TEMPLATE = "com.valvovex.data.output.template";
        private static final String BUNDLEKEY_OUTPUT_BACKGROUNDIMAGEUPDATED = "com.valvovex.data.output.backgroundImageUpdated";

        public static TemplateSettingsDialogFragment newInstance(String name, DocumentTemplate template, Uri backgroundImageFile, List<String> existingNames) {
            TemplateSettingsDialogFragment result = new TemplateSettingsDialogFragment();

            Bundle args = new Bundle();
            args.putInt("com.valvovex.data.dialogCode", R.id.dialogCode_templateBuilder_templateSettings);
            args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
            args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
            args.putString("com.valvovex.data.input.templateName", name);
            args.putParcelable("com.valvovex.data.input.template", template);
            args.putParcelable("com.valvovex.data.input.backgroundImageFile", backgroundImageFile);
            // The existing names are stored so they can be checked against the entered name. A
            // null list is passed to Utils.asArrayList as is.
            args.putStringArrayList("com.valvovex.data.input.existingNames", Utils.asArrayList(existingNames));

            result.setArguments(args);
            return result;
        }

        public static DocumentTemplate getTemplate(Bundle bundle) {
            return bundle.getParcelable(BUNDLEKEY_OUTPUT_TEMPLATE);
        }

        public static String getTemplateName(Bundle bundle) {
            return bundle.getString(BUNDLEKEY_OUTPUT_TEMPLATENAME);
        }

        /**
         * Returns false when the key is absent.
         */
        public static boolean isBackgroundImageUpdated(Bundle bundle){
            return bundle.getBoolean(BUNDLEKEY_OUTPUT_BACKGROUNDIMAGEUPDATED, false);
        }

        private static final String DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE = "com.valvovex.tag.DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE";

        @Override
        public void onResume() {
            super.onResume();
            this.isResumed = true;
            // Replays a result that arrived while paused, then clears the stored copy so it is
            // handled only once.
            if(this.hasPendingActivityResult){
                processActivityResult(this.pendingActivityResultRequestCode, this.pendingActivityResultResultCode, this.pendingActivityData);
                this.hasPendingActivityResult = false;
                this.pendingActivityResultRequestCode = -1;
                this.pendingActivityResultResultCode = -1;
                this.pendingActivityData = null;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // From here until the next onResume, results are stored instead of processed.
            this.isResumed = false;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            InstanceStateHelper.saveInstanceState(outState, this);
        }

        // A result that arrives while paused is kept and handled in onResume.
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if(this.isResumed) {
                processActivityResult(requestCode, resultCode, data);
            }
            else{
                this.hasPendingActivityResult = true;
                this.pendingActivityResultRequestCode = requestCode;
                this.pendingActivityResultResultCode = resultCode;
                this.pendingActivityData = data;
            }
        }

        private void processActivityResult(int requestCode, int resultCode, Intent data){
            switch (requestCode) {
                // 31 is the same file-picker request code used by PageBackgroundDialogFragment.
                // Results other than RESULT_OK are ignored.
                case 31: {
                    if (Activity.RESULT_OK == resultCode) {
                        Uri imageUri = data.getData();
                        FileDescriptor imageFD = null;
                        try {
                            imageFD = Utils.getFileDescriptorForUri(data.getData(), getActivity().getContentResolver());
                        } catch (FileNotFoundException e) {
                            ((DocumentTemplateBuilderActivity)getActivity()).openErrorDialog(R.string.text_file_chosen_cannot_load);
                            // Leaves the switch, so the current selection stays unchanged.
                            break;
                        }
                        if (Snapshot.isImageFile(imageFD)) {
                            // A newly picked image cancels any earlier removal.
                            this.selectedBackgroundImageUri = imageUri;
                            this.backgroundImageUpdated = true;
                            this.deleteBackgroundImage = false;
                            updateBackgroundImageUI(imageUri);
                        } else {
                            ((DocumentTemplateBuilderActivity)getActivity()).openErrorDialog(R.string.text_file_chosen_not_an_image);
                        }
                    }
                }
                break;
                default:
                    // Other request codes go to the base class's onActivityResult, not to this
                    // override.
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }

        @BindArray(R.array.template_builder_default_margins)String[] defaultMargins;
        @BindArray(R.array.template_builder_margin_uoms)String[] marginUOMs;
        @BindArray(R.array.template_builder_page_sizes)String[] pageSizes;
        @BindArray(R.array.template_builder_add_custom_object_options)String[] addCustomObjectOptions;
        @BindView(R.id.imageview_backgroundimage) ImageView backgroundImageView;
        @BindView(R.id.button_backgroundimage_delete) ImageButton deleteBackgroundImageButton;
        @BindView(R.id.button_backgroundimage_open) ImageButton openBackgroundImageButton;
        @BindView(R.id.checkbox_showwithinmargins) CheckBox showWithinMarginsCheckBox;
        @BindView(R.id.textview_no_image) TextView noImageTextView;
        @BindView(R.id.edittext_templatename) EditText templateNameEditText;
        @BindView(R.id.radiogroup_pagesize) RadioGroup pageSizeRadioGroup;
        @BindView(R.id.radiogroup_orientation) RadioGroup orientationRadioGroup;
        @BindView(R.id.edittext_margin_left) EditText leftMarginEditText;
        @BindView(R.id.edittext_margin_right) EditText rightMarginEditText;
        @BindView(R.id.edittext_margin_bottom) EditText bottomMarginEditText;
        @BindView(R.id.edittext_margin_top) EditText topMarginEditText;
        @BindView(R.id.edittext_margin_left_uom) TextView leftMarginUOMTextView;
        @BindView(R.id.edittext_margin_right_uom) TextView rightMarginUOMTextView;
        @BindView(R.id.edittext_margin_bottom_uom) TextView bottomMarginUOMTextView;
        @BindView(R.id.edittext_margin_top_uom) TextView topMarginUOMTextView;
        @InstanceState(elementType = String.class) private List<String> existingTemplateNames;
        @InstanceState
        private DocumentTemplate template;
        @InstanceState
        private String name;
        @InstanceState
        private Uri selectedBackgroundImageUri;
        @InstanceState
        private boolean backgroundImageUpdated;
        @InstanceState
        private boolean deleteBackgroundImage;
        private Intent pendingActivityData;
        private boolean suppressCallbacks;
        private boolean hasPendingActivityResult;
        private int pendingActivityResultRequestCode;
        private int pendingActivityResultResultCode;
        private boolean isResumed;

        /**
         * Handles the removal confirmation. Only the remove-image dialog code changes state.
         */
        private ExtendedDialogFragment.EventListener dialogFragmentEventListener = new ExtendedDialogFragment.EventListenerAdapter(){
            @Override
            public void onDialogPositiveAction(int dialogCode, Bundle args) {
                if(dialogCode == R.id.dialogCode_templateBuilder_confirmRemoveImage){
                    TemplateSettingsDialogFragment.this.selectedBackgroundImageUri = null;
                    TemplateSettingsDialogFragment.this.backgroundImageUpdated = false;
                    TemplateSettingsDialogFragment.this.deleteBackgroundImage = true;
                    updateBackgroundImageUI(null);
                }
            }
        };


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_document_template_builder;
    }

    @InstanceState private boolean backgroundImageUpdated;
}
