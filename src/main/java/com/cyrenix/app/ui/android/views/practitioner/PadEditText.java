/*
 * Provides an EditText that reports to a Delegate. Tab key presses go to
 * onPadEditTextTabKeyPressed along with the Shift state. Edits whose text Utils.areStringsEqual
 * finds different from the text before the edit go to onPadEditTextTextChanged. init, called from
 * each constructor, registers the view as its own key, text-change and editor-action listener, and
 * the delegate is checked for null on each event, so it can be set at any time. Selection requests
 * are clamped to the current text length.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

public class PadEditText extends AppCompatEditText implements View.OnKeyListener, TextWatcher, TextView.OnEditorActionListener {

    public interface Delegate {
        void onPadEditTextTextChanged(PadEditText padEditText, String text);
        boolean onPadEditTextTabKeyPressed(PadEditText padEditText, boolean shiftPressed);
    }

    public Delegate delegate;

    /**
     * Holds the text as it was just before the current edit; beforeTextChanged writes it and
     * afterTextChanged reads it.
     */
    private String currentText;

    private class MyInputConnection extends InputConnectionWrapper {

        MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

    }

    public PadEditText(Context context) {
        super(context);
        init();
    }

    public PadEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PadEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnKeyListener(this);
        addTextChangedListener(this);
        setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves editor actions to the default handling.
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With no delegate, no key is consumed.
        if (delegate == null) {
            return false;
        }

        // Only the key-down of Tab is forwarded, so one press calls the delegate once. The
        // delegate's return value decides whether the key is consumed, and the key-up always
        // passes through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            return delegate.onPadEditTextTabKeyPressed(this, event.isShiftPressed());
        } else {
            return false;
        }
    }

    @Override
    public void setSelection(int index) {
        // Clamps to the text length. For example, with text "abc", setSelection(10) selects index
        // 3; negative values are passed on as given.
        super.setSelection(Math.min(index, getText().length()));
    }

    @Override
    public void setSelection(int start, int stop) {
        int length = getText().length();
        // Each end is clamped on its own, so text of length 5 with (2, 9) becomes (2, 5).
        super.setSelection(Math.min(start, length), Math.min(stop, length));
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        editorInfo.imeOptions |= 0;
        return new PadEditText.MyInputConnection(inputConnection, true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // TextWatcher calls this before afterTextChanged for the same edit, so currentText is set
        // by the time it is compared.
        currentText = charSequence.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Edits that leave the text equal by the Utils.areStringsEqual test, such as setting the
        // same string again, send no callback.
        if (Utils.areStringsEqual(currentText, editable.toString(), false, false, true)) {
            return;
        }
        if (delegate != null) {
            // The delegate receives the text passed through Utils.nullIfBlank rather than the raw
            // Editable.
            delegate.onPadEditTextTextChanged(this, Utils.nullIfBlank(editable.toString()));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
