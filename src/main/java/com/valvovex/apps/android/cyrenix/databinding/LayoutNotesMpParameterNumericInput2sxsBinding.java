/*
 * Binds a layout whose LinearLayout root holds two copies of the numeric input row, and exposes
 * each copy as its own LayoutNotesMpParameterNumericInputBinding. inflate builds the view tree and
 * passes its root to bind. bind finds both child containers by id and binds each through the child
 * class's bind, which in turn binds each row's steppable number field. If a required view is
 * absent at any level, bind throws a NullPointerException naming that id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterNumericInput2sxsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutNotesMpParameterNumericInputBinding layoutInput1;

    @NonNull
    public final LayoutNotesMpParameterNumericInputBinding layoutInput2;

    private LayoutNotesMpParameterNumericInput2sxsBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutNotesMpParameterNumericInputBinding layoutInput1,
            @NonNull LayoutNotesMpParameterNumericInputBinding layoutInput2) {
        this.rootView = rootView;
        this.layoutInput1 = layoutInput1;
        this.layoutInput2 = layoutInput2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNotesMpParameterNumericInput2sxsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterNumericInput2sxsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when a parent is given, so the parent only
        // supplies layout params. Attaching is done by the explicit addView below.
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_numeric_input_2sxs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterNumericInput2sxsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup to the shared throw below, with id holding
        // the id that was not found.
        missingId: {
            View layoutInput1;
            id = R.id.layout_input_1;
            layoutInput1 = rootView.findViewById(id);
            if (layoutInput1 != null) {
                // The first row, including its nested number field, is fully bound before the
                // second row is looked up. A fault inside the first row therefore throws from the
                // child's bind with the child's own id.
                LayoutNotesMpParameterNumericInputBinding binding_layoutInput1 = LayoutNotesMpParameterNumericInputBinding.bind(layoutInput1);
                View layoutInput2 = rootView.findViewById(R.id.layout_input_2);
                if (layoutInput2 != null) {
                    LayoutNotesMpParameterNumericInputBinding binding_layoutInput2 = LayoutNotesMpParameterNumericInputBinding.bind(layoutInput2);
                    return new LayoutNotesMpParameterNumericInput2sxsBinding((LinearLayout) rootView, binding_layoutInput1, binding_layoutInput2);
                }
                // Set only after the second lookup fails, because id still holds
                // R.id.layout_input_1 up to this point. This keeps the message from naming the row
                // that was found.
                id = R.id.layout_input_2;
            }
        }
        // For example, a layout with only the first row gives a message naming
        // R.id.layout_input_2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
