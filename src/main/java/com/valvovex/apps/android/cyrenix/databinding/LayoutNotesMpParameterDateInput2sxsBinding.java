/*
 * Binds a layout whose LinearLayout root holds two copies of the date input row, and exposes each
 * copy as its own LayoutNotesMpParameterDateInputBinding. The inflate overloads build the view
 * tree from the layout resource and pass its root to bind. bind finds both child containers by id,
 * binds each one through the child class's bind, and builds the instance. If a required child is
 * absent, the failure surfaces at bind time as a NullPointerException that names the missing
 * resource, not later as a null field.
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

public final class LayoutNotesMpParameterDateInput2sxsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutNotesMpParameterDateInputBinding layoutInput1;

    @NonNull
    public final LayoutNotesMpParameterDateInputBinding layoutInput2;

    private LayoutNotesMpParameterDateInput2sxsBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutNotesMpParameterDateInputBinding layoutInput1,
            @NonNull LayoutNotesMpParameterDateInputBinding layoutInput2) {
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
    public static LayoutNotesMpParameterDateInput2sxsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterDateInput2sxsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when a parent is given, so the parent only
        // supplies layout params. Attaching is left to the explicit addView below, and every path
        // still ends in bind.
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_date_input_2sxs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterDateInput2sxsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup fall through to the shared throw below, with id
        // holding the resource id that was not found.
        missingId: {
            View layoutInput1;
            id = R.id.layout_input_1;
            layoutInput1 = rootView.findViewById(id);
            if (layoutInput1 != null) {
                // The first row is bound before the second is looked up. A view missing inside the
                // first row therefore throws from the child's bind, naming the child's id, before
                // layout_input_2 is checked.
                LayoutNotesMpParameterDateInputBinding binding_layoutInput1 = LayoutNotesMpParameterDateInputBinding.bind(layoutInput1);
                View layoutInput2 = rootView.findViewById(R.id.layout_input_2);
                if (layoutInput2 != null) {
                    LayoutNotesMpParameterDateInputBinding binding_layoutInput2 = LayoutNotesMpParameterDateInputBinding.bind(layoutInput2);
                    return new LayoutNotesMpParameterDateInput2sxsBinding((LinearLayout) rootView, binding_layoutInput1, binding_layoutInput2);
                }
                // Set only after the second lookup fails, because id still holds
                // R.id.layout_input_1 up to this point. Without it, the message would name the row
                // that was actually found.
                id = R.id.layout_input_2;
            }
        }
        // getResourceName turns the int id into its full resource name for the message. For
        // example, a missing second row gives a message ending in the name of R.id.layout_input_2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
