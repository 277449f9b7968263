/*
 * Shows a dialog with one text field, prefilled from the builder's initial text, and on OK
 * normalizes the typed text and passes it to the host's delegate before dismissing. Builder writes
 * the initial text and the predefined values into the arguments bundle. Dialog.onCreate and
 * toCustomValue read them back through the same keys. The text callback reaches only a delegate
 * that implements Delegate, and DefaultDelegate narrows it to a single success method. Cancel goes
 * through cancel() rather than dismiss(), so no text is reported.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.DialogFragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one free-text value, e.g. a custom value for a parameter whose predefined strings don't
 * fit. OK hands the trimmed text (null when blank) to the delegate; Cancel cancels the dialog.
 */
public class CustomValueDialogFragment extends DialogFragmentBase {
    public interface Delegate extends DialogFragmentBase.Delegate {
        /**
         * text is what toCustomValue returned: trimmed, null for blank input, or a matching
         * predefined value in its stored spelling.
         */
        void onCustomValueDialogFragmentTextAccepted(CustomValueDialogFragment customValueDialogFragment, String text);
    }

    /**
     * No-op implementation so a delegate can override only the callbacks it needs.
     */
    public static class DelegateAdapter extends DialogFragmentBase.DelegateAdapter implements Delegate {
        @Override
        public void onCustomValueDialogFragmentTextAccepted(CustomValueDialogFragment customValueDialogFragment, String text) {
        }
    }

    /**
     * Turns an accepted text into one success call; cancel and dismiss are ignored. The dialog is
     * not opened from a view it knows, so initiatingView is null.
     */
    public static abstract class DefaultDelegate extends DelegateAdapter {
        @Override
        public void onCustomValueDialogFragmentTextAccepted(CustomValueDialogFragment customValueDialogFragment, String text) {
            onCustomValueDialogFragmentSuccess(null, text);
        }

        public abstract void onCustomValueDialogFragmentSuccess(View initiatingView, @Nullable String value);
    }

    public static class Builder extends DialogFragmentBase.Builder {
        public Builder(final int dialogCode) {
            super(dialogCode);
        }

        @NonNull
        @Override
        protected DialogFragmentBase createDialogFragment() {
            return new CustomValueDialogFragment();
        }

        public Builder setInitialText(final String initialText) {
            // Read back in Dialog.onCreate, and only when the dialog is created without saved
            // state.
            argumentsBundle.putString(BUNDLEKEY_INITIALTEXT, initialText);
            return this;
        }

        /**
         * A typed text equal to one of these (ignoring case and surrounding blanks) is returned in
         * the predefined spelling.
         */
        public Builder setPredefinedValues(final List<String> predefinedValues) {
            // The list is copied into an ArrayList because putStringArrayList needs that type. A
            // null list stores null, which toCustomValue treats as having no predefined values.
            argumentsBundle.putStringArrayList(BUNDLEKEY_PREDEFINEDVALUES, predefinedValues != null ? new ArrayList<>(predefinedValues) : null);
            return this;
        }
    }

    /**
     * The Builder setters and the dialog's readers use these same constants, so one key links each
     * writer to its reader.
     */
    private static final String BUNDLEKEY_INITIALTEXT = "com.valvovex.data.initialText";
    private static final String BUNDLEKEY_PREDEFINEDVALUES = "com.valvovex.data.predefinedValues";

    @NonNull
    @Override
    protected DialogFragmentBase.Dialog createDialog(@NonNull final Context context) {
        return new Dialog(context);
    }

    /**
     * The text is trimmed and then passed to Utils.nullIfBlank, and only a non-null result is
     * compared against the predefined list. The first match in list order wins. Example: with
     * predefined ["Daily "] and typed "  daily", the trimmed "daily" equals "Daily".trim()
     * ignoring case, so the method returns "Daily " with its trailing blank.
     */
    @Nullable
    private String toCustomValue(final String text) {
        final String value = Utils.nullIfBlank(text != null ? text.trim() : null);
        final List<String> predefinedValues = getArgument(BUNDLEKEY_PREDEFINEDVALUES, null);
        if (value != null && predefinedValues != null) {
            for (final String predefinedValue : predefinedValues) {
                // Null entries are skipped. Each entry is trimmed only for the comparison, and the
                // returned string keeps its own blanks.
                if (predefinedValue != null && predefinedValue.trim().equalsIgnoreCase(value)) {
                    return predefinedValue;
                }
            }
        }
        return value;
    }

    class Dialog extends DialogFragmentBase.Dialog {
        /**
         * Set in onCreate, and read by both button listeners.
         */
        private EditText editText;

        Dialog(final Context context) {
            super(context);
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            editText = findViewById(R.id.edittext);
            // Skipped when restoring, so the initial argument does not overwrite text the user had
            // already typed.
            if (savedInstanceState == null) {
                editText.setText(getStringArgument(BUNDLEKEY_INITIALTEXT, null));
                // Places the cursor after the last character. The position is 0 when no initial
                // text was given.
                editText.setSelection(editText.getText().length());
            }

            final Button okButton = findViewById(R.id.button_ok);
            okButton.setOnClickListener(v -> {
                // The keyboard is hidden before the delegate runs and before the dialog closes.
                hideSoftKeyboard(editText);
                final String value = toCustomValue(editText.getText().toString());
                // A delegate of another type gets no text, but the dialog is still dismissed
                // below.
                if (delegate instanceof Delegate) {
                    ((Delegate) delegate).onCustomValueDialogFragmentTextAccepted(CustomValueDialogFragment.this, value);
                }
                // Dismissal comes after the callback, so the delegate runs while the dialog is
                // still showing.
                dismiss();
            });

            final Button cancelButton = findViewById(R.id.button_cancel);
            cancelButton.setOnClickListener(v -> {
                hideSoftKeyboard(editText);
                // cancel() is used instead of dismiss(), so the OK path's text callback never runs
                // for Cancel.
                cancel();
            });
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.dialogcontent_spinner_custom_value;
        }
    }
}
