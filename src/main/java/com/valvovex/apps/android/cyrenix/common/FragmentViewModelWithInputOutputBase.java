package com.valvovex.apps.android.cyrenix.common;

import android.os.Parcelable;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

public abstract class FragmentViewModelWithInputOutputBase<I extends Parcelable,O> extends FragmentViewModelBase {

    private final SingleSubject<I> inputSubject = SingleSubject.create();
    private I input;
    private final SingleSubject<O> outputSubject = SingleSubject.create();

    protected FragmentViewModelWithInputOutputBase(ViewModelCommonInjectables injectables) {
        super(injectables);
    }

    /**
     * Provide this view model with its data input.
     */
    public void setInput(I input) {
        // The input may be set only once; a second call throws, even with the same value.
        if (inputSubject.hasValue()) {
            throw new IllegalStateException("input has already been set");
        }

        this.input = input;
        // The field is assigned before the subject, so getInput() already returns the value when
        // subscribers of input() run.
        inputSubject.onSuccess(input);
    }

    protected I getInput() {
        return input;
    }

    /**
     * Gets a {@link Single} that emits a value (and completes) once the view model
     * data input has been set.
     */
    public Single<I> input() {
        // hide() keeps callers from casting back to the subject and completing it themselves.
        return inputSubject.hide();
    }

    /**
     * Gets a {@link Single} that emits a value (and completes) once the view model
     * data output has been set.
     */
    public Single<O> output() {
        return outputSubject.hide();
    }

    /**
     * Set this view model's output
     */
    protected void setOutput(O output) {
        // Output, like input, may be set only once; a second call throws.
        if (outputSubject.hasValue()) {
            throw new IllegalStateException("output has already been set");
        }

        outputSubject.onSuccess(output);
    }
}
