/*
 * A quantity stepper built from an inflated layout: a text view shows the number between decrement
 * and increment buttons. Taps change the shown number through updateQuantityTo, which also sets
 * which buttons are enabled and whether decrement shows a delete icon, and then notify the
 * listener. The number lives only in the text view, and getQuantity parses it back. Instance state
 * saves it as a plain int because the children's own state saving is turned off.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

public class QuantitySpinnerView extends LinearLayout implements View.OnClickListener {

    public static interface OnQuantityChangeListener {

        void onQuantityChanged(QuantitySpinnerView quantitySpinnerView, int quantity);

        void onQuantityZeroed(QuantitySpinnerView quantitySpinnerView);

    }

    /**
     * Carries the quantity across instance state save and restore, after the parent view's own
     * state.
     */
    public static class SavedViewState extends BaseSavedState {

        public static final Parcelable.Creator<SavedViewState> CREATOR = new Parcelable.Creator<SavedViewState>() {
            @Override
            public SavedViewState createFromParcel(Parcel in) {
                return new SavedViewState(in);
            }

            @Override
            public SavedViewState[] newArray(int size) {
                return new SavedViewState[size];
            }
        };

        public final int quantity;

        public SavedViewState(Parcelable superState, int quantity) {
            super(superState);

            this.quantity = quantity;
        }

        /**
         * Reads fields in the order writeToParcel wrote them: parent state first, then the
         * quantity int.
         */
        private SavedViewState(Parcel in) {
            super(in);

            quantity = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(quantity);
        }

    }

    private ImageButton decrementButton;
    private ImageButton incrementButton;
    private TextView quantityTextView;
    private OnQuantityChangeListener listener;
    private boolean allowDelete = true;
    /**
     * -1 means no upper limit; any other value caps increments and setQuantity.
     */
    private int maxQuantity = -1;

    public QuantitySpinnerView(Context context) {
        super(context);
    }

    public QuantitySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuantitySpinnerView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!this.isInEditMode()) {
            quantityTextView = (TextView) this.findViewById(R.id.textview_quantity);
            // The children do not save their own state; the quantity is restored from
            // SavedViewState instead, so the two cannot conflict.
            quantityTextView.setSaveFromParentEnabled(false);
            decrementButton = (ImageButton) this.findViewById(R.id.button_decrement);
            decrementButton.setSaveFromParentEnabled(false);
            decrementButton.setOnClickListener(this);
            incrementButton = (ImageButton) this.findViewById(R.id.button_increment);
            incrementButton.setSaveFromParentEnabled(false);
            incrementButton.setOnClickListener(this);

            // A layout with no preset quantity starts at 1.
            if(Utils.getFieldValue(quantityTextView) == null) {
                updateQuantityTo(1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch(id) {
            case R.id.button_decrement:
                // The old value is kept so the listener gets the new one. For example, 3 becomes 2
                // and onQuantityChanged gets 2; from 1 it gets 0 and then onQuantityZeroed.
                int quantity = getQuantity();
                updateQuantityTo(quantity - 1);
                if(listener != null) {
                    listener.onQuantityChanged(this, quantity - 1);
                    if(quantity == 1) {
                        listener.onQuantityZeroed(this);
                    }
                }
                break;
            case R.id.button_increment:
                quantity = getQuantity();
                updateQuantityTo(quantity + 1);
                if(listener != null) {
                    listener.onQuantityChanged(this, quantity + 1);
                }
                break;
        }
    }

    public int getQuantity() {
        String quantityAsText = quantityTextView.getText().toString();
        // Throws NumberFormatException if the text is not an integer, including when it is empty.
        return Integer.parseInt(quantityAsText);
    }

    public void setAllowDelete(boolean allowDelete) {
        // Takes effect on the next updateQuantityTo, not on the icon currently shown.
        this.allowDelete = allowDelete;
    }

    public void setMaxQuantity(int max) {
        this.maxQuantity = max;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps into 1..maxQuantity before showing: with max 5, a value of 9 shows 5 and 0 shows 1.
     * Unlike the buttons, it does not call the listener.
     */
    public void setQuantity(int quantity) {
        if(quantity < 1) quantity = 1;
        if(maxQuantity != -1 && quantity > maxQuantity) quantity = maxQuantity;
        updateQuantityTo(quantity);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        return new SavedViewState(superState, getQuantity());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not saved by this view goes to the parent unchanged.
        if(!(state instanceof SavedViewState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedViewState savedViewState = (SavedViewState) state;

        super.onRestoreInstanceState(savedViewState.getSuperState());

        updateQuantityTo(savedViewState.quantity);
    }

    /**
     * Shows the value and sets the buttons: increment is enabled below the cap, and decrement
     * above 0. At exactly 1, decrement becomes a delete button when allowDelete is true; otherwise
     * it is disabled and keeps its usual icon.
     */
    private void updateQuantityTo(int quantity) {
        quantityTextView.setText(String.valueOf(quantity));
        incrementButton.setEnabled(
                maxQuantity == -1 || quantity < maxQuantity
        );
        decrementButton.setEnabled(quantity > 0);
        if(quantity == 1) {
            if(allowDelete) {
                decrementButton.setImageResource(R.drawable.button_delete);
            }
            else {
                decrementButton.setImageResource(R.drawable.button_decrement);
            }
            decrementButton.setEnabled(allowDelete);
        }
        else {
            decrementButton.setImageResource(R.drawable.button_decrement);
        }
    }

}
