/*
 * Binds one numeric input row: a LinearLayout root with a label TextView and a nested steppable
 * number field. bind finds the label, then the field's container, and binds that container through
 * LayoutSteppableNumberFieldBinding.bind. It throws a NullPointerException naming the first id it
 * could not find. The pair and single numeric layouts call this bind for each nested row.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterNumericInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textviewLabel;

    /**
     * Holds a nested binding rather than a view, so the field's own child views are reached
     * through this object's fields.
     */
    @NonNull
    public final LayoutSteppableNumberFieldBinding widgetNumberField;

    private LayoutNotesMpParameterNumericInputBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textviewLabel,
            @NonNull LayoutSteppableNumberFieldBinding widgetNumberField) {
        this.rootView = rootView;
        this.textviewLabel = textviewLabel;
        this.widgetNumberField = widgetNumberField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNotesMpParameterNumericInputBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterNumericInputBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_numeric_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterNumericInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The label is checked first. If both views are missing, the message names
            // textview_label.
            id = R.id.textview_label;
            TextView textviewLabel = rootView.findViewById(id);
            if (textviewLabel != null) {
                id = R.id.widget_number_field;
                View widgetNumberField = rootView.findViewById(id);
                if (widgetNumberField != null) {
                    // Any view missing inside the number field throws from that class's bind,
                    // before the root is cast below.
                    LayoutSteppableNumberFieldBinding binding_widgetNumberField = LayoutSteppableNumberFieldBinding.bind(widgetNumberField);
                    // The cast requires a LinearLayout root, and it runs only after both children
                    // were found and the field was bound.
                    return new LayoutNotesMpParameterNumericInputBinding((LinearLayout) rootView, textviewLabel,
                            binding_widgetNumberField);
                }
            }
        }
        // For example, if the label exists but widget_number_field does not, id is
        // R.id.widget_number_field and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
