package com.valvovex.apps.android.cyrenix.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * A variant of {@code FragmentBase} that provides support for
 * data transfer.
 */
public abstract class FragmentWithInputOutputBase<I extends Parcelable, O, VM extends FragmentViewModelWithInputOutputBase<I,O>> extends FragmentBase<VM> {

    private static final String EXTRA_INPUT = "com.valvovex.data.input";

    private I input;
    private final Class<I> inputClass;

    protected FragmentWithInputOutputBase(Class<VM> viewModelClass, Class<I> inputClass) {
        super(viewModelClass);
        this.inputClass = inputClass;
    }

    public interface InputProvider<I> {
        I provideInput();
    }

    protected static <I extends Parcelable, O, VM extends FragmentViewModelWithInputOutputBase<I,O>> void addInputArgument(I input, FragmentWithInputOutputBase<I,O,VM> fragment) {
        Bundle args = new Bundle();
        // Replaces any arguments already set on the fragment with a new bundle holding only the
        // input.
        args.putParcelable(EXTRA_INPUT, input);
        fragment.setArguments(args);
    }

    @SuppressWarnings("DeprecatedIsStillUsed")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // if the attaching context implements InputProvider, it supplies the input for this fragment,
        // so we pull it in and set our input
        if (context instanceof InputProvider) {
            InputProvider<I> inputProvider = (InputProvider<I>)context;
            Object inputProviderResult = inputProvider.provideInput();

            if (inputProviderResult == null) {
                throw new IllegalStateException("input provider must not provide null input");
            }

            // A provider result of the wrong type fails here with both class names, not later in a
            // cast.
            if (!inputClass.isAssignableFrom(inputProviderResult.getClass())) {
                throw new IllegalStateException("input provider provided an instance of type " + inputProviderResult.getClass().getName() + " but must provide an instance of type " + inputClass.getName());
            }

            //noinspection deprecation
            input = inputProvider.provideInput();
        }
    }

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The input is not set again when the view model already holds it, because setInput()
        // would throw.
        if (viewModel.getInput() == null) {
            // fall back to the input passed through addInputArgument(); it stays in the
            // arguments so a fresh view model can receive it again
            if (input == null && getArguments() != null && getArguments().containsKey(EXTRA_INPUT)) {
                input = getArguments().getParcelable(EXTRA_INPUT);
            }

            if (input != null) {
                viewModel.setInput(input);
            }
        }

        // take the input from the view model, which keeps it across recreation. This value
        // will be null if no input has been set yet.
        input = viewModel.getInput();
    }

    @Deprecated
    protected I getInput() {
        return input;
    }
}
