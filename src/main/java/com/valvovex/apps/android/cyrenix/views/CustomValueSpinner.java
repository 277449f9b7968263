/*
 * Application-themed version of the common CustomValueSpinner that overrides only how a custom
 * value is entered. showCustomValueDialog() opens a cancelable dialog holding a text field
 * prefilled with the current custom value. OK hides the keyboard, dismisses the dialog and, if the
 * field yields a non-null value, calls setValues again with the inherited values, allowCustom and
 * allowNoSelection flags. Cancel only hides the keyboard and dismisses. Once the content is set, a
 * task posted to the spinner moves the cursor to the end, focuses the field and shows the
 * keyboard.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.view.ContextThemeWrapper;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

public class CustomValueSpinner extends com.valvovex.apps.android.cyrenix.common.views.CustomValueSpinner
{
    public CustomValueSpinner(Context context, int mode)
    {
        super(context, mode);
    }

    public CustomValueSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomValueSpinner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public CustomValueSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode)
    {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    protected void showCustomValueDialog()
    {

        Dialog customDialog = new Dialog(getContext(), R.style.Theme_CyreNix_Dialog)
        {
            {
                    // The instance initializer runs as soon as the dialog is constructed, so it is
                    // already cancelable before show().
                    setCancelable(true);
            }

            @Override
            protected void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);

                // Inflating through a cloned inflater on a themed wrapper gives the content the
                // dialog theme even though it has no parent.
                final View customValueContentView = LayoutInflater.from(getContext())
                        .cloneInContext(new ContextThemeWrapper(getContext(), R.style.Theme_CyreNix_Dialog))
                        .inflate(R.layout.dialogcontent_spinner_custom_value, null);

                final EditText editText = (EditText) customValueContentView.findViewById(R.id.edittext);
                // Prefilled with the spinner's current custom value so the user edits it rather
                // than starting from an empty field.
                editText.setText(customValue);

                final Button okButton = (Button) customValueContentView.findViewById(R.id.button_ok);
                // The keyboard is hidden before dismissing, while the field is still attached.
                okButton.setOnClickListener(clickedView -> {
                    Utils.hideSoftKeyboard(editText, getContext());
                    dismiss();

                    final String updatedCustomValue = Utils.getFieldValue(editText);
                    // A null value from the field leaves the spinner's values unchanged.
                    if (updatedCustomValue != null)
                    {
                        // The value list and both flags are passed back as they were, so only the
                        // custom value changes.
                        setValues(values, updatedCustomValue, allowCustom, allowNoSelection);
                    }
                });

                Button cancelButton = (Button) customValueContentView.findViewById(R.id.button_cancel);
                cancelButton.setOnClickListener(clickedView -> {
                    Utils.hideSoftKeyboard(editText, getContext());                  
                    dismiss();
                });

                setContentView(customValueContentView);

                // post here is the spinner's own View.post, since Dialog has none, so this runs
                // after onCreate returns and the content is in place.
                post(() -> {
                    // Moving the cursor to the end lets the user append to the existing value
                    // straight away.
                    editText.setSelection(editText.getText().length());
                    editText.requestFocus();

                    Utils.showSoftKeyboard(editText, getContext());
                });
            }
        };

        customDialog.show();
    }
}
