/*
 * An editor for a single free-text note, with revert, accept, and accept-and-start-new buttons.
 * originalText holds the last set or accepted value; after each text change, refreshButtonsUI
 * compares the field against it to enable or disable the buttons. Accepting hands the text to the
 * Delegate: plain accept keeps it as the new baseline, while accept-and-new empties both field and
 * baseline. Bindings are made in onFinishInflate, so the setters must not be used before inflation
 * finishes.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

public class CustomNoteView extends RelativeLayout {
    /**
     * isStartingANew is false from the accept button and true from accept-and-new, after which the
     * field is already empty.
     */
    public interface Delegate {
        void onCustomNoteViewNoteAccepted(String customNote, boolean isStartingANew);
    }

    @BindView(R.id.edittext) EditText editText;
    @BindView(R.id.button_revert) View revertButton;
    @BindView(R.id.button_accept) View acceptButton;
    @BindView(R.id.button_accept_and_new) View acceptAndNewButton;

    public CustomNoteView(Context context) {
        super(context);
    }

    public CustomNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public Delegate delegate;
    /**
     * Baseline for deciding whether the field has changed; null after clear or accept-and-new.
     */
    private String originalText;

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
            ButterKnife.bind(this, this);
            // Sets the initial button state; until the text changes, a fresh view with no baseline
            // is compared against null.
            refreshButtonsUI();
        }
    }

    public void clear() {
        setNoteText(null);
    }

    public void focusOnEditText() {
        editText.requestFocus();
        Utils.showSoftKeyboard(editText, getContext());
    }

    public void setNoteText(String text) {
        // The baseline is set before the text, because setText fires the text watcher, which
        // refreshes the buttons against originalText. Done the other way round, the buttons would
        // be judged against the old baseline.
        originalText = text;
        editText.setText(originalText);
    }

    /**
     * Revert needs only a change from the baseline; both accept buttons also need the field value
     * to be non-null.
     */
    private void refreshButtonsUI() {
        String editTextVal = Utils.getFieldValue(editText);
        boolean isEditTextValChanged = !Utils.areStringsEqual(editTextVal, originalText, false, false, true);
        if(revertButton instanceof Button) {
            Utils.setButtonEnabled((Button)revertButton, isEditTextValChanged);
        }
        else if(revertButton instanceof ImageButton) {
            Utils.setImageButtonEnabled((ImageButton)revertButton, isEditTextValChanged);
        }
        if(acceptButton instanceof Button) {
            Utils.setButtonEnabled((Button)acceptButton, editTextVal != null && isEditTextValChanged);
        }
        else if(acceptButton instanceof ImageButton) {
            Utils.setImageButtonEnabled((ImageButton)acceptButton, editTextVal != null && isEditTextValChanged);
        }
        if(acceptAndNewButton instanceof Button) {
            Utils.setButtonEnabled((Button)acceptAndNewButton, editTextVal != null && isEditTextValChanged);
        }
        else if(acceptAndNewButton instanceof ImageButton) {
            Utils.setImageButtonEnabled((ImageButton)acceptAndNewButton, editTextVal != null && isEditTextValChanged);
        }
    }

    @OnTextChanged(value=R.id.edittext, callback=OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterEditTextChanged(Editable text) {
        refreshButtonsUI();
    }

    @OnClick(R.id.button_revert)
    void onRevertButtonClick() {
        // Restoring the baseline fires the watcher, so the buttons go back to disabled.
        editText.setText(originalText);
    }

    @OnClick(R.id.button_accept)
    void onAcceptButtonClick() {
        String editTextVal = Utils.getFieldValue(editText);
        boolean isEditTextValChanged = !Utils.areStringsEqual(editTextVal, originalText, false, false, true);
        if(!isEditTextValChanged)
            return;
        // The accepted text becomes the new baseline, so pressing accept again with no edit
        // returns early.
        originalText = editTextVal;
        if(delegate != null) {
            delegate.onCustomNoteViewNoteAccepted(editTextVal, false);
        }
        Utils.hideSoftKeyboard(editText, getContext());
    }

    @OnClick(R.id.button_accept_and_new)
    void onAcceptAndNewButtonClick() {
        String editTextVal = Utils.getFieldValue(editText);
        boolean isEditTextValChanged = !Utils.areStringsEqual(editTextVal, originalText, false, false, true);
        if(!isEditTextValChanged)
            return;
        // The value was read into editTextVal first, so clearing the field here does not change
        // what the delegate receives; the delegate is called with the view already empty and ready
        // for a new note.
        originalText = null;
        editText.setText(null);
        if(delegate != null) {
            delegate.onCustomNoteViewNoteAccepted(editTextVal, true);
        }
    }
}
