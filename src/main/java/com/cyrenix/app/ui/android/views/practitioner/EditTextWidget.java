/*
 * An inline editor row made of a text field with edit, accept and cancel buttons, which lets the
 * user change a value and then commit it or revert it. When the field gains focus, its text is
 * copied into savedText and the edit button is swapped for accept and cancel. Losing focus,
 * cancelling, or a rejected or empty commit all write savedText back into the field. A commit goes
 * through acceptText: in numeric mode it parses and reformats the text, asks the optional listener
 * whether to accept, and then notifies it. The child views are bound in onFinishInflate, so any
 * setter that touches them must run after inflation.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

public class EditTextWidget extends RelativeLayout {

    @BindView(R.id.edittextlayout)
    TextInputLayout editTextLayout;

    @BindView(R.id.edittext)
    public EditText editText;

    @BindView(R.id.button_edit)
    ImageButton editButton;

    @BindView(R.id.button_accept)
    ImageButton acceptButton;

    @BindView(R.id.button_cancel)
    ImageButton cancelButton;

    /**
     * This is the text the field reverts to. It is set from the field when focus is gained and
     * replaced by the formatted text after an accepted commit.
     */
    private String savedText;

    /**
     * When false, a commit whose text resolves to null puts savedText back and skips
     * onEditTextChanged.
     */
    private boolean allowEmptyText;
    private boolean isNumeric;
    /**
     * Only setNumeric assigns this. Until then it is null, so setNumericValue ignores non-null
     * values.
     */
    private NumberFormat numberFormat;
    private boolean integerOnly;
    private OnEditTextChangedListener listener;

    /**
     * shouldAcceptTextChange is asked first, with a candidate text and number that may each be
     * null. onEditTextChanged follows only if the change is accepted and the text is non-null or
     * empty text is allowed.
     */
    public interface OnEditTextChangedListener {
        boolean shouldAcceptTextChange(EditTextWidget widget, String s, BigDecimal n);
        void onEditTextChanged(EditTextWidget widget, String s, BigDecimal n);
    }

    public EditTextWidget(Context context) {
        super(context);
    }

    public EditTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In layout preview tools the children are not bound, so the bound fields stay null there.
        if (isInEditMode()) {
            return;
        }

        // This attaches the editor-action, focus and click handlers as well as filling the view
        // fields.
        ButterKnife.bind(this);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.savedText = this.savedText;
        ss.allowEmptyText = this.allowEmptyText;
        ss.isNumeric = this.isNumeric;
        ss.integerOnly = this.integerOnly;
        // Children save into a private array kept inside this widget's own state. Two widgets in
        // one screen with the same child IDs therefore do not overwrite each other's entries in
        // the shared container.
        SparseArray childrenStates = new SparseArray();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(childrenStates);
        }
        ss.childrenStates = childrenStates;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that did not come from onSaveInstanceState goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        this.savedText = ss.savedText;
        this.setAllowEmptyText(ss.allowEmptyText);

        // setNumeric is replayed instead of copying the flags, because it also sets the input type
        // and rebuilds numberFormat, neither of which is parcelled.
        if (ss.isNumeric) {
            this.setNumeric(ss.integerOnly);
        }

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.childrenStates);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state goes into the shared container; the children are handled
        // inside onSaveInstanceState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Parcel order is superclass state, savedText, three flag bytes (1 means true), then the
     * children's array. The reading constructor must consume the fields in exactly this order.
     */
    private static class SavedState extends BaseSavedState {

        private String savedText;
        private boolean allowEmptyText;
        private boolean isNumeric;
        private boolean integerOnly;
        private SparseArray childrenStates;

        private SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            this.savedText     = in.readString();
            this.allowEmptyText = (in.readByte() == 1);
            this.isNumeric      = (in.readByte() == 1);
            this.integerOnly    = (in.readByte() == 1);
            this.childrenStates = in.readSparseArray(loader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(savedText);
            out.writeByte(allowEmptyText ? (byte) 1 : 0);
            out.writeByte(isNumeric ? (byte) 1 : 0);
            out.writeByte(integerOnly ? (byte) 1 : 0);
            out.writeSparseArray(childrenStates);
        }

        /**
         * The class-loader variant lets readSparseArray rebuild the children's Parcelables; the
         * plain overload passes a null loader.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return this.createFromParcel(source, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };

    }

    public BigDecimal getNumericValue() {
        // The value is parsed from the current field text on every call, so uncommitted typing is
        // included.
        return this.extractNumericValue();
    }

    public String getText() {
        return Utils.getFieldValue(this.editText);
    }

    public void setAllowEmptyText(boolean allowEmptyText) {
        this.allowEmptyText = allowEmptyText;
    }

    public void setEditable(boolean editable) {
        // Blocking focus, together with hiding the edit button, leaves no way to open the field
        // for editing.
        this.editText.setFocusable(editable);
        this.editText.setFocusableInTouchMode(editable);

        if (editable) {
            this.editButton.setVisibility(View.VISIBLE);
        } else {
            this.editButton.setVisibility(View.GONE);
        }
    }

    public void setHint(int resid) {
        this.editTextLayout.setHint(this.getContext().getString(resid));
        this.editTextLayout.setHintEnabled(true);
    }

    public void setHint(String hint) {
        this.editTextLayout.setHint(hint);
        this.editTextLayout.setHintEnabled(true);
    }

    public void setNumeric(boolean integerOnly) {
        this.isNumeric = true;
        this.integerOnly = integerOnly;

        // Both modes accept a leading minus sign, and decimal mode also accepts a point. The
        // chosen format renders parsed values in acceptText and setNumericValue.
        if (integerOnly) {
            this.editText.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            this.numberFormat = Utils.getIntegerNumberFormat();
        } else {
            this.editText.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            this.numberFormat = Utils.getDecimalNumberFormat();
        }
    }

    public void setOnEditTextChangedListener(OnEditTextChangedListener listener) {
        this.listener = listener;
    }

    public void setNumericValue(BigDecimal value) {
        // Null clears the field. A number is written only in numeric mode and is otherwise
        // dropped. Neither path updates savedText or calls the listener.
        if (value == null) {
            this.setText(null);
        } else if (this.isNumeric && this.numberFormat != null) {
            this.setText(this.numberFormat.format(value));
        }
    }

    public void setText(int resid) {
        this.editText.setText(resid);
    }

    public void setText(CharSequence text) {
        this.editText.setText(text);
    }

    @OnEditorAction(R.id.edittext)
    boolean onEditTextEditorAction(final int actionId) {
        boolean consumed = false;

        // The mask strips the IME option flags so that only the action code is compared.
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_PREVIOUS:
                // Next, Done and Previous commit the text and report the action as consumed, so
                // the keyboard's default handling is skipped. Other actions fall through to it.
                this.acceptText();
                consumed = true;
                break;
            default:
                consumed = false;
                break;
        }

        return consumed;
    }

    @OnFocusChange(R.id.edittext)
    void onEditTextFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // The text is snapshotted here so that cancel or a rejected commit can restore it.
            this.savedText = this.editText.getText().toString();
            this.acceptButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.editButton.setVisibility(View.INVISIBLE);
        } else {
            // Losing focus by any route, such as tapping elsewhere, reverts the text. A commit
            // sticks only because acceptText updates savedText before it clears focus.
            this.editText.setText(this.savedText);
            this.acceptButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.editButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.button_edit)
    void onEditButtonClicked() {
        // Gaining focus runs onEditTextFocusChanged, which shows accept and cancel.
        this.editText.requestFocus();
    }

    @OnClick(R.id.button_accept)
    void onAcceptButtonClicked() {
        this.acceptText();
    }

    @OnClick(R.id.button_cancel)
    void onCancelButtonClicked() {
        this.acceptButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.editButton.setVisibility(View.VISIBLE);
        // Cancel never consults the listener. The clearFocus below triggers the focus-lost
        // handler, which writes savedText once more.
        this.editText.setText(this.savedText);
        this.editText.clearFocus();
        Utils.hideSoftKeyboard(this.editText, this.getContext());
    }

    private void acceptText() {

        String acceptableText = null;
        BigDecimal numericValue = null;

        // Unparsable numeric text leaves both values null. For example, "12.345" in decimal mode
        // becomes 12.35, and acceptableText is that number passed through numberFormat.
        if (this.isNumeric) {
            numericValue = this.extractNumericValue();
            if (numericValue != null) {
                acceptableText = this.numberFormat.format(numericValue);
            }
        } else {
            acceptableText = Utils.getFieldValue(this.editText);
        }

        // If there is a callback, it must accept the change. Otherwise, unless
        // empty text is allowed, the old text must be restored.
        boolean shouldAcceptChange = true;
        if (this.listener != null) {
            shouldAcceptChange = this.listener.shouldAcceptTextChange(
                    this, acceptableText, numericValue);
        }

        // If the listener rejects the change, savedText is kept and the clearFocus below puts it
        // back into the field.
        if (shouldAcceptChange) {
            if (acceptableText == null && !this.allowEmptyText)  {
                this.editText.setText(this.savedText);
            } else {
                this.savedText = acceptableText;
                if (this.listener != null) {
                    this.listener.onEditTextChanged(this, acceptableText, numericValue);
                }
            }
        }

        // These steps run whatever the outcome. Clearing focus fires the focus-lost handler, which
        // copies savedText into the field, so an accepted number appears reformatted.
        this.acceptButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.editButton.setVisibility(View.VISIBLE);
        this.editText.clearFocus();
        Utils.hideSoftKeyboard(this.editText, this.getContext());
    }

    private BigDecimal extractNumericValue() {
        BigDecimal value = null;
        String s = Utils.getFieldValue(this.editText);

        if (s != null) {
            // Remove anything that isn't a number, handle '-', and possibly
            // handle decimal point, too.
            s = s.replaceAll("[^-0-9.]", "");

            try {
                if (this.integerOnly) {
                    // HALF_UP rounds ties away from zero, so in integer mode 2.5 becomes 3 and
                    // -2.5 becomes -3.
                    value = new BigDecimal(s).setScale(0, RoundingMode.HALF_UP);
                } else {
                    value = new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
                }
            } catch (NumberFormatException e) {
                // The string could not be parsed as a number, so just use
                // default (null)
            }
        }

        return value;
    }

    /**
     * This adapter accepts every change and ignores notifications, so a subclass overrides only
     * the callback it needs.
     */
    public static class OnEditTextChangedListenerAdapter implements OnEditTextChangedListener {

        @Override
        public boolean shouldAcceptTextChange(EditTextWidget widget, String s, BigDecimal n) {
            return true;
        }

        @Override
        public void onEditTextChanged(EditTextWidget widget, String s, BigDecimal n) {
            // nothing
        }

    }

}
