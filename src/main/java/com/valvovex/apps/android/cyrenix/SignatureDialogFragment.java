/*
 * A dialog that captures a hand-drawn signature and, in template-builder mode, one placement
 * option chosen from three checkboxes. newInstance stores the inputs as fragment arguments, and
 * inflateDialogContentView reads them to decide whether the checkboxes are shown and how they
 * start. The three checked-change handlers keep at most one box checked. When Done is pressed,
 * createPositiveDialogDataBundle packs the transparent signature bitmap and the three flags under
 * output keys, and the static getters read them back from the result bundle.
 */
package com.valvovex.apps.android.cyrenix;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;

public class SignatureDialogFragment extends ExtendedDialogFragment {

    public static final String TAG = SignatureDialogFragment.class.getName();

    // intputs
    private static final String BUNDLEKEY_INPUT_FORTEMPLATEBUILDER =
            "com.valvovex.data.intput.forTemplateBuilder";
    /**
     * Input keys are read only in inflateDialogContentView. They are separate strings from the
     * output keys, so an argument and a result can never be confused.
     */
    private static final String BUNDLEKEY_INPUT_INCLUDEINCENTERCONTENT =
            "com.valvovex.data.input.includeInCenterContent";
    private static final String BUNDLEKEY_INPUT_SHOWONFIRSTPAGEONLY =
            "com.valvovex.data.input.showOnFirstPageOnly";
    private static final String BUNDLEKEY_INPUT_SHOWONLASTPAGEONLY =
            "com.valvovex.data.input.showOnLastPageOnly";
    //outputs
    private static final String BUNDLEKEY_OUTPUT_SIGNATUREBITMAP =
            "com.valvovex.data.output.signatureBitmap";
    /**
     * Output keys are written only by createPositiveDialogDataBundle and read by the static
     * getters. Editing a string here changes both sides together.
     */
    private static final String BUNDLEKEY_OUTPUT_INCLUDEINCENTERCONTENT =
            "com.valvovex.data.output.includeInCenterContent";
    private static final String BUNDLEKEY_OUTPUT_SHOWONFIRSTPAGEONLY =
            "com.valvovex.data.output.showOnFirstPageOnly";
    private static final String BUNDLEKEY_OUTPUT_SHOWONLASTPAGEONLY =
            "com.valvovex.data.output.showOnLastPageOnly";
    /**
     * ButterKnife fills the bound fields when inflateDialogContentView calls bind, and they stay
     * null until then. For that reason the fields must not be private.
     */
    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;

    /**
     * This space is visible exactly when the three checkboxes are hidden.
     */
    @BindView(R.id.space_extra)
    Space extraSpace;
    @BindView(R.id.checkbox_include_in_center_content)
    CheckBox includeInCenterContentCheckBox;
    @BindView(R.id.checkbox_show_on_first_page_only)
    CheckBox showOnFirstPageOnlyCheckBox;
    @BindView(R.id.checkbox_show_on_last_page_only)
    CheckBox showOnLastPageOnlyCheckBox;

    /**
     * The dialog code and message resource id go under literal keys that this class never reads
     * itself. All four flags are stored even when forTemplateBuilder is false, but they are then
     * ignored.
     */
    public static SignatureDialogFragment newInstance(int diaglogCode, int dialogMessageResId,
                                                      boolean forTemplateBuilder,
                                                      boolean includeInCenter,
                                                      boolean shoudOnFristePageOnly,
                                                      boolean showOnLastPageOnly) {
        SignatureDialogFragment dialogFragment = new SignatureDialogFragment();
        Bundle args = new Bundle();
        args.putInt("com.valvovex.data.dialogCode", diaglogCode);
        args.putInt("com.valvovex.data.dialogMessageResId", dialogMessageResId);
        args.putBoolean(BUNDLEKEY_INPUT_FORTEMPLATEBUILDER, forTemplateBuilder);
        args.putBoolean(BUNDLEKEY_INPUT_INCLUDEINCENTERCONTENT, includeInCenter);
        args.putBoolean(BUNDLEKEY_INPUT_SHOWONFIRSTPAGEONLY, shoudOnFristePageOnly);
        args.putBoolean(BUNDLEKEY_INPUT_SHOWONLASTPAGEONLY, showOnLastPageOnly);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    /**
     * Returns null when the bundle has no bitmap under the output key. The three boolean getters
     * return false in that case.
     */
    public static Bitmap getSignatureBitmap(Bundle data) {
        return data.getParcelable(BUNDLEKEY_OUTPUT_SIGNATUREBITMAP);
    }

    public static boolean isIncludeInCenterContent(Bundle data) {
        return data.getBoolean(BUNDLEKEY_OUTPUT_INCLUDEINCENTERCONTENT, false);
    }

    public static boolean isShowOnFirstPageOnly(Bundle data) {
        return data.getBoolean(BUNDLEKEY_OUTPUT_SHOWONFIRSTPAGEONLY, false);
    }

    public static boolean isShowOnLastPageOnly(Bundle data) {
        return data.getBoolean(BUNDLEKEY_OUTPUT_SHOWONLASTPAGEONLY, false);
    }

    @Override
    protected View inflateDialogContentView(LayoutInflater layoutInflater,
                                            @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.dialogcontent_signature, null);
        // Binding must come before any bound field is touched below. It also installs the checkbox
        // listeners, so the setChecked calls that follow already trigger the exclusivity handlers.
        ButterKnife.bind(this, view);

        boolean forTemplateBuilder = getBooleanArgument(
                BUNDLEKEY_INPUT_FORTEMPLATEBUILDER, false);

        // Because the listeners are live, several true input flags collapse to the last one
        // applied. For example, include-in-center true and last-page true: checking center clears
        // the other two, then checking last-page clears center. Only last-page ends up checked.
        if (forTemplateBuilder) {
            extraSpace.setVisibility(View.GONE);

            includeInCenterContentCheckBox.setChecked(getBooleanArgument(
                    BUNDLEKEY_INPUT_INCLUDEINCENTERCONTENT, false));
            includeInCenterContentCheckBox.setVisibility(View.VISIBLE);

            showOnFirstPageOnlyCheckBox.setChecked(getBooleanArgument(
                    BUNDLEKEY_INPUT_SHOWONFIRSTPAGEONLY, false));
            showOnFirstPageOnlyCheckBox.setVisibility(View.VISIBLE);

            showOnLastPageOnlyCheckBox.setChecked(getBooleanArgument(
                    BUNDLEKEY_INPUT_SHOWONLASTPAGEONLY, false));
            showOnLastPageOnlyCheckBox.setVisibility(View.VISIBLE);
        } else {
            // No arguments are applied on this path, so the flags later put in the result bundle
            // are whatever states the hidden checkboxes have from the layout.
            extraSpace.setVisibility(View.VISIBLE);
            includeInCenterContentCheckBox.setVisibility(View.GONE);
            showOnFirstPageOnlyCheckBox.setVisibility(View.GONE);
            showOnLastPageOnlyCheckBox.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected boolean allowCancel() {
        return false;
    }

    @Override
    protected Bundle createPositiveDialogDataBundle(View contentView) {
        Bundle data = new Bundle();

        data.putParcelable(BUNDLEKEY_OUTPUT_SIGNATUREBITMAP,
                this.signaturePad.getTransparentSignatureBitmap());
        data.putBoolean(BUNDLEKEY_OUTPUT_INCLUDEINCENTERCONTENT,
                this.includeInCenterContentCheckBox.isChecked());
        data.putBoolean(BUNDLEKEY_OUTPUT_SHOWONFIRSTPAGEONLY,
                this.showOnFirstPageOnlyCheckBox.isChecked());
        data.putBoolean(BUNDLEKEY_OUTPUT_SHOWONLASTPAGEONLY,
                this.showOnLastPageOnlyCheckBox.isChecked());

        return data;
    }

    @OnCheckedChanged(R.id.checkbox_include_in_center_content)
    void onIncludeInCenterContentCheckBoxCheckedChanged(boolean isChecked) {
        // Checking any box unchecks the other two, while unchecking one does nothing, so zero or
        // one box can be checked. The nested setChecked(false) calls re-enter the sibling handlers
        // with false, and those return at once.
        if (isChecked) {
            this.showOnFirstPageOnlyCheckBox.setChecked(false);
            this.showOnLastPageOnlyCheckBox.setChecked(false);
        }
    }

    @OnCheckedChanged(R.id.checkbox_show_on_first_page_only)
    void onShowOnFirstPageOnlyCheckBoxCheckedChanged(boolean isChecked) {
        if (isChecked) {
            this.includeInCenterContentCheckBox.setChecked(false);
            this.showOnLastPageOnlyCheckBox.setChecked(false);
        }
    }

    @OnCheckedChanged(R.id.checkbox_show_on_last_page_only)
    void onShowOnLastPageOnlyCheckBoxCheckedChanged(boolean isChecked) {
        if (isChecked) {
            this.includeInCenterContentCheckBox.setChecked(false);
            this.showOnFirstPageOnlyCheckBox.setChecked(false);
        }
    }

    @OnClick(R.id.button_clear)
    public void onClearButtonClick() {
        signaturePad.clear();
    }

    @OnClick(R.id.button_cancel)
    public void onCancelButtonClick() {
        // This cancels the dialog directly, regardless of what allowCancel returns to the base
        // class.
        getDialog().cancel();
    }

    @OnClick(R.id.button_done)
    public void onDoneButtonClick() {
        // The positive handling runs before dismiss, so the result reflects the pad and checkboxes
        // as they are at the moment of the tap.
        onPositiveButtonClicked();
        getDialog().dismiss();
    }
}
