/*
 * A dialog built around one text field. newInstance packs the code, title, field visibility, hint
 * and starting text into the argument bundle. inflateDialogContentView reads those arguments back
 * to set up the layout, and a text watcher re-checks the positive button after each edit.
 * createPositiveDialogDataBundle puts the field's value under an output key, which callers read
 * back with getText. Subclasses can swap the layout and field id, react to edits through
 * onTextUpdated, and change the enable rule through shouldEnableButton.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

public class SingleEditTextDialogFragment extends ExtendedDialogFragment {
    public static final String TAG = "com.valvovex.apps.android.cyrenix.SingleEditTextDialogFragment";

    /**
     * The input keys are private, so only this class reads them. The shared keys for code, title
     * and buttons are written as literals in createArgumentsBundle instead.
     */
    private static final String BUNDLEKEY_INPUT_SHOWEDITFIELD = "com.valvovex.data.input.showEditField";
    private static final String BUNDLEKEY_INPUT_FIELDHINT = "com.valvovex.data.input.fieldName";
    private static final String BUNDLEKEY_INPUT_TEXT = "com.valvovex.data.input.text";
    /**
     * This key is used in the result bundle, not in the arguments, and getText reads it back.
     */
    private static final String BUNDLEKEY_OUTPUT_TEXT = "com.valvovex.data.output.text";

    /**
     * Assigned in inflateDialogContentView and null before that, so anything that reads it must
     * run after inflation.
     */
    protected EditText editText;


    public static SingleEditTextDialogFragment newInstance(@IdRes int dialogCode, @StringRes int dialogTitleResId,
                                                          String dialogTitle, boolean showEditField, String fieldName, String text) {
        SingleEditTextDialogFragment dialog = new SingleEditTextDialogFragment();
        dialog.setArguments(createArgumentsBundle(dialogCode, dialogTitleResId, dialogTitle, showEditField, fieldName,
            text));
        return dialog;
    }

    protected static Bundle createArgumentsBundle(@IdRes int dialogCode, @StringRes int dialogTitleResId,
                                                  String dialogTitle, boolean showEditField, String fieldName,
                                                  String text) {
        Bundle args = new Bundle();
        args.putInt("com.valvovex.data.dialogCode", dialogCode);
        // A zero title id means none and is not stored at all. The title string, by contrast, is
        // stored either way, even when null.
        if (dialogTitleResId != 0) {
            args.putInt("com.valvovex.data.dialogTitleResId", dialogTitleResId);
        }
        args.putString("com.valvovex.data.dialogTitle", dialogTitle);
        args.putBoolean(BUNDLEKEY_INPUT_SHOWEDITFIELD, showEditField);
        args.putString(BUNDLEKEY_INPUT_FIELDHINT, fieldName);
        args.putString(BUNDLEKEY_INPUT_TEXT, text);
        // Add a few default button labels:
        args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
        // Cancel goes on the neutral button rather than the negative one.
        args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
        return args;
    }


    @Override
    protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
        View dialogLayout = layoutInflater.inflate(getDialogLayoutResId(), null);
        editText = dialogLayout.findViewById(getEditTextResId());
        // A subclass that overrides getDialogLayoutResId or getEditTextResId must keep an EditText
        // under that id, or dialog creation stops here.
        if (editText == null) {
            throw new IllegalStateException("dialog content layout requires an EditText widget, identified by " +
                    "getEditTextResId()");
        }

        if (getArguments() != null) {
            TextInputLayout layout = dialogLayout.findViewById(R.id.edittext_layout);
            // The TextInputLayout is optional. Without R.id.edittext_layout, visibility and hint
            // are skipped, but the starting text is still applied.
            if (layout != null) {
                // Defaults to true, so a missing key shows the field.
                boolean showEditField = getBooleanArgument(BUNDLEKEY_INPUT_SHOWEDITFIELD, true);
                if (showEditField) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    // When the field is hidden, shouldEnableButton returns true whatever the field
                    // holds, and no text is returned.
                    layout.setVisibility(View.GONE);
                }

                String hint = getArguments().getString(BUNDLEKEY_INPUT_FIELDHINT);
                // A null hint leaves the layout's own hint settings untouched.
                if (hint != null) {
                    layout.setHintEnabled(true);
                    layout.setHint(hint);
                }
            }

            // Runs only on first creation, so a restored dialog does not have its state
            // overwritten with the starting text.
            if (savedInstanceState == null) {
                editText.setText(getArguments().getString(BUNDLEKEY_INPUT_TEXT));
            }
        }

        // The watcher is added after setText, so the starting text does not trigger onTextUpdated.
        // On each later edit the subclass hook runs first, then the button is re-evaluated.
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                onTextUpdated(s);
                updatePositiveButtonState();
            }
        });

        return dialogLayout;
    }

    @Override
    protected Dialog createDialog(View dialogLayout, Bundle savedInstanceState) {
        Dialog dialog = super.createDialog(dialogLayout, savedInstanceState);
        // Needed because the starting text was set before the watcher existed. It runs after
        // super.createDialog has built the dialog.
        updatePositiveButtonState();
        return dialog;
    }

    @Override
    protected Bundle createPositiveDialogDataBundle(View dialogContentView) {
        Bundle dataBundle = new Bundle();
        // With the field hidden the bundle comes back empty, and getText on it returns null.
        if (getBooleanArgument(BUNDLEKEY_INPUT_SHOWEDITFIELD, true)) {
            dataBundle.putString(BUNDLEKEY_OUTPUT_TEXT, Utils.getFieldValue(editText));
        }
        return dataBundle;
    }


    /**
     * dataBundle must not be null. The result is null when the dialog had its field hidden.
     */
    public static String getText(Bundle dataBundle) {
        return dataBundle.getString(BUNDLEKEY_OUTPUT_TEXT);
    }


    /**
     * Enabled when the field is hidden, or when Utils.getFieldValue returns non-null. What counts
     * as empty depends on that helper: with the field hidden the button is on even before any
     * input.
     */
    protected boolean shouldEnableButton() {
        return (!getBooleanArgument(BUNDLEKEY_INPUT_SHOWEDITFIELD, true)
                || (Utils.getFieldValue(editText) != null));
    }

    protected void updatePositiveButtonState() {
        setPositiveButtonEnabled(shouldEnableButton());
    }


    /**
     * An empty hook. It is called on every text change, just before the positive button state is
     * updated.
     */
    protected void onTextUpdated(CharSequence text) {
    }


    @LayoutRes
    protected int getDialogLayoutResId() {
        return R.layout.dialogcontent_single_edittext;
    }

    @IdRes
    protected int getEditTextResId() {
        return R.id.edittext;
    }

}
