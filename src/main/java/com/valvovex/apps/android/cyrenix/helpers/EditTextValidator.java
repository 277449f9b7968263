/*
 * Re-validates an EditText after every text change, shows the returned message as its error and
 * clears the error when validate returns null. The nested validator always returns null, so typing
 * clears any error that was set elsewhere.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.text.Editable;
import android.widget.EditText;

public abstract class EditTextValidator extends TextWatcherAdapter {
    protected final EditText editText;
    public abstract String validate(EditText editText);
    public EditTextValidator(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String errorMessage = validate(editText);
        if(errorMessage != null) {
            editText.setError(errorMessage);
        } else {
            editText.setError(null);
        }
    }

    public static class EditTextClearErrorOnTextChangeValidator extends EditTextValidator {
        public EditTextClearErrorOnTextChangeValidator(EditText editText) {
            super(editText);
        }

        @Override
        public String validate(EditText editText) {
            return null;
        }
    }
}
