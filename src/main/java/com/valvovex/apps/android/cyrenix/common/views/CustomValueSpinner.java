/*
 * Spinner that shows a list of string values. The list can start with a "--" no-selection row and
 * can end with the current custom value and a custom-entry action row; subclasses supply the
 * dialog that collects a custom value. setValues builds the adapter rows in that order.
 * getSelectedValue and onItemSelected undo the same offsets to map a position back to a value. The
 * spinner listens to its own item selections and passes each real one to a single
 * OnValueChangedListener, which ValueChangeObservable takes over while subscribed. Values, flags
 * and selection survive a state restore because onRestoreInstanceState replays setValues.
 */
package com.valvovex.apps.android.cyrenix.common.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.javatuples.Pair;

public abstract class CustomValueSpinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {
    /**
     * When true, the last row is the custom-entry action, and the row before it holds customValue
     * if one is set.
     */
    protected boolean allowCustom = true;
    
    // Last real selection, restored when the custom entry is picked
    protected int currentlySelectedIndex;
    
    /**
     * A selected value that is not in values. It is null when the selection is in the list or
     * custom values are disallowed.
     */
    protected String customValue;
    
    /**
     * When true, row 0 is "--" and every value row moves down by one; setValues forces this on for
     * an empty list.
     */
    protected boolean allowNoSelection;
    
    protected String[] values;
    
    private OnValueChangedListener onValueChangedListener;
    
    // MARK: Spinner Overrides
    
    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();
        if ( isInEditMode() ) {
            return;
        }
        
        // The spinner listens to itself so that picking the action row can be caught before it
        // counts as a selection; the layout editor skips this.
        setOnItemSelectedListener(this);
    }
    
    @Override
    public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
        if ( this.allowCustom ) {
            
            int customValueEntryIndex;
            
            // Finds the row of the custom-entry action. Example: values {"a","b"} with
            // no-selection on and custom value "x" give rows "--","a","b","x",Custom, so the index
            // is 2 + 1 + 1 = 4.
            if ( allowNoSelection ) {
                customValueEntryIndex = this.values.length + 1;
            }
            else {
                customValueEntryIndex = this.values.length;
            }
            
            if ( this.customValue != null ) {
                customValueEntryIndex += 1;
            }
            
            // Picking the action row goes back to the last real row and opens the dialog.
            // currentlySelectedIndex and the listener are left unchanged, so the action is never
            // reported as a value.
            if ( position == customValueEntryIndex ) {
                this.setSelection(this.currentlySelectedIndex);
                this.showCustomValueDialog();
                return;
            }
        }
        
        // Records the last real row so the action row can return to it later.
        this.currentlySelectedIndex = position;
        
        if ( this.onValueChangedListener != null ) {
            this.onValueChangedListener.onCustomValueSpinnerValueChanged(this.getSelectedValue(), this);
        }
    }
    
    protected abstract void showCustomValueDialog ();
    
    @Override
    public void onNothingSelected (AdapterView<?> parent) {
        // Reports whatever getSelectedValue now gives, which is null when values is unset.
        if ( this.onValueChangedListener != null ) {
            this.onValueChangedListener.onCustomValueSpinnerValueChanged(this.getSelectedValue(), this);
        }
    }
    
    @Override
    public void onRestoreInstanceState (Parcelable state) {
        // The state must come from onSaveInstanceState; any other Parcelable fails this cast.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentlySelectedIndex = savedState.currentlySelectedIndex;
        // The adapter is not parcelled, so setValues rebuilds it. The saved selected value picks
        // the row, and a value missing from the saved list comes back as the custom value.
        this.setValues(savedState.values, savedState.selectedValue, savedState.allowCustom, savedState.allowNoSelection);
    }
    
    @Override
    public Parcelable onSaveInstanceState () {
        return new SavedState(
                super.onSaveInstanceState(),
                this.values,
                this.currentlySelectedIndex,
                this.getSelectedValue(),
                this.allowCustom,
                this.allowNoSelection);
    }
    
    // MARK: Methods
    
    public CustomValueSpinner (Context context, int mode) {
        super(context, mode);
    }
    
    public CustomValueSpinner (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    public CustomValueSpinner (Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }
    
    
    public CustomValueSpinner (Context context, AttributeSet attrs, int defStyleAttrs, int defStyleRes) {
        super(context, attrs, defStyleAttrs, defStyleRes);
    }
    
    
    public String getCustomValue () {
        return this.customValue;
    }
    
    
    /**
     * Maps the adapter position back to a value by undoing setValues' offsets. Example: with
     * no-selection on, values {"a","b"} and custom "x", position 3 becomes 2, which equals
     * values.length, so "x" is returned; position 1 becomes 0, which gives "a".
     */
    public String getSelectedValue () {
        if ( this.values == null ) {
            return null;
        }
        
        int selectedItemIndex = this.getSelectedItemPosition();
        if ( selectedItemIndex == 0 && allowNoSelection ) {
            return null;
        }
        else if ( allowNoSelection ) {
            selectedItemIndex -= 1;
        }
        
        // Index values.length is the custom value row only when custom entries are allowed;
        // otherwise it is taken as an index into values.
        if ( !this.allowCustom || selectedItemIndex != this.values.length ) {
            return this.values[selectedItemIndex];
        }
        
        return this.customValue;
    }
    
    
    public String[] getValues () {
        return this.values;
    }
    
    
    public void setOnValueChangedListener (final OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }
    
    
    /**
     * Keeps the current list and flags and only moves the selection. If custom entries are
     * allowed, a value that is not in the list becomes the custom value.
     */
    public void setValue (String value) {
        this.setValues(null, value, this.allowCustom, this.allowNoSelection);
    }
    
    
    /**
     * Rebuilds the adapter from scratch and applies the selection. A null values array keeps the
     * current list, or an empty one if none was set.
     */
    public void setValues (String[] values, final String selectedValue, final boolean allowCustom, final boolean allowNoSelection) {
        
        if ( values == null ) {
            values = this.values != null ? this.values : new String[0];
        }
        
        this.values = values;
        this.allowCustom = allowCustom;
        // An empty list always gets the "--" row, so position 0 still means no selection.
        this.allowNoSelection = allowNoSelection || this.values.length == 0;
        
        // Identify custom value
        final int indexOfValue = Utils.getIndexOfString(selectedValue, this.values);
        // Any selectedValue not found in values is treated as the custom value.
        this.customValue = indexOfValue == -1 ? selectedValue : null;
        
        List<String> spinnerValues = Utils.toList(this.values);
        
        if ( this.allowNoSelection ) {
            spinnerValues.add(0, "--");
        }
        
        if ( allowCustom ) {
            if ( this.customValue != null ) {
                spinnerValues.add(this.customValue);
            }
            spinnerValues.add(this.getContext().getString(R.string.text_custom));
        }
        else {
            // Without custom entries, an unknown selectedValue is dropped and the last branch
            // below selects row 0.
            this.customValue = null;
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_item, spinnerValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.setAdapter(adapter);
        if ( allowCustom && Utils.areStringsEqual(selectedValue, this.customValue, false, false, false) ) {
            // size() - 2 is the custom value row, just above the custom-entry action.
            this.setSelection(spinnerValues.size() - 2);
        }
        else if ( indexOfValue != -1 ) {
            // Moves down one row past "--" when that row is present.
            this.setSelection(indexOfValue + ( this.allowNoSelection ? 1 : 0 ));
        }
        else {
            this.setSelection(0);
        }
    }
    
    
    /**
     * On subscribe, emits the current value wrapped in Optional, then each later change; absent
     * means no selection.
     */
    public InitialValueObservable<Optional<String>> changes () {
        return new ValueChangeObservable(this);
    }
    
    // MARK: Inner Types
    
    public static class SpinnerState {
        public boolean allowCustom;
        public boolean allowNoSelection;
        public String[] values;
        public String selectedValue;
        
        
        public SpinnerState (final String[] values, final String selectedValue, final boolean allowCustomValue, final boolean allowNoSelection) {
            this.values = values;
            this.selectedValue = selectedValue;
            this.allowCustom = allowCustomValue;
            this.allowNoSelection = allowNoSelection;
        }
    }
    
    /**
     * Parcelled form of the spinner's list, flags, last real row and selected value.
     */
    private static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel (Parcel in) {
                return new SavedState(in);
            }
            
            
            public SavedState[] newArray (int size) {
                return new SavedState[size];
            }
        };
        
        public final boolean allowCustom;
        public final boolean allowNoSelection;
        public final int currentlySelectedIndex;
        public final String[] values;
        public final String selectedValue;
        
        public SavedState (
                Parcelable superState,
                String[] values,
                int currentlySelectedIndex,
                String selectedValue,
                boolean allowCustom,
                boolean allowNoSelection) {
            
            super(superState);
            this.values = values;
            this.selectedValue = selectedValue;
            this.currentlySelectedIndex = currentlySelectedIndex;
            this.allowCustom = allowCustom;
            this.allowNoSelection = allowNoSelection;
        }
        
        
        private SavedState (Parcel in) {
            super(in);
            // Reads the fields in the exact order writeToParcel writes them; changing one side
            // without the other corrupts restored state.
            this.values = in.createStringArray();
            this.selectedValue = in.readString();
            this.currentlySelectedIndex = in.readInt();
            this.allowCustom = in.readByte() == 1;
            this.allowNoSelection = in.readByte() == 1;
        }
        
        
        @Override
        public void writeToParcel (Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeStringArray(this.values);
            out.writeString(this.selectedValue);
            out.writeInt(this.currentlySelectedIndex);
            out.writeByte((byte) (this.allowCustom ? 1 : 0));
            out.writeByte((byte) (this.allowNoSelection ? 1 : 0));
        }
    }
    
    public interface OnValueChangedListener {
        void onCustomValueSpinnerValueChanged (String value, CustomValueSpinner source);
    }
    
    
    /**
     * Inner class, so each consumer calls setValues on the spinner that owns it; this lets a
     * stream drive the spinner's contents.
     */
    public class RxConsumers {
        public final Consumer<SpinnerState> state = new Consumer<SpinnerState>() {
            @Override
            public void accept (SpinnerState state) throws Exception {
                CustomValueSpinner.this.setValues(state.values, state.selectedValue, state.allowCustom, state.allowNoSelection);
            }
        };
        
        
        /**
         * The flags are fixed when the consumer is created; each pair supplies the values (value0)
         * and the selected value (value1).
         */
        public Consumer<Pair<String[], String>> valuesAndSelection (final boolean allowCustom, final boolean allowNoSelection) {
            return new Consumer<Pair<String[], String>>() {
                @Override
                public void accept (Pair<String[], String> pair) throws Exception {
                    CustomValueSpinner.this.setValues(pair.getValue0(), pair.getValue1(), allowCustom, allowNoSelection);
                }
            };
        }
    }
    
    public final RxConsumers consumers = new RxConsumers();
    
    private static class ValueChangeObservable extends InitialValueObservable<Optional<String>> {
        private final CustomValueSpinner spinner;
        
        
        private ValueChangeObservable (CustomValueSpinner view) {
            super();
            this.spinner = view;
        }
        
        
        @Override
        protected Optional<String> getInitialValue () {
            return Optional.fromNullable(spinner.getSelectedValue());
        }
        
        
        @Override
        protected void subscribeListener (Observer<? super Optional<String>> observer) {
            // A subscription made off the main thread returns here without installing a listener.
            if ( !RxUtils.checkMainThread(observer) ) {
                return;
            }
            Listener listener = new Listener(spinner, observer);
            // Replaces any listener set earlier, because the spinner holds only one; a later
            // setOnValueChangedListener call likewise takes over from this subscription.
            spinner.setOnValueChangedListener(listener);
            observer.onSubscribe(listener);
        }
        
        private static class Listener extends MainThreadDisposable implements OnValueChangedListener {
            private final CustomValueSpinner spinner;
            private final Observer<? super Optional<String>> observer;
            
            
            Listener (CustomValueSpinner spinner, Observer<? super Optional<String>> observer) {
                this.spinner = spinner;
                this.observer = observer;
            }
            
            @Override
            protected void onDispose () {
                // Empties the spinner's listener slot on dispose, whichever listener it holds at
                // that time.
                spinner.setOnValueChangedListener(null);
            }
            
            
            @Override
            public void onCustomValueSpinnerValueChanged (String s, CustomValueSpinner spinner) {
                // Null values reach the observer as Optional.absent().
                this.observer.onNext(Optional.fromNullable(s));
            }
        }
    }
}
