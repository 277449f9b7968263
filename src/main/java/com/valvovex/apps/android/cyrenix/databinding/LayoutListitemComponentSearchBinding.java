/*
 * Binds the layout_listitem_component_search layout, rooted at a LinearLayout, to two text labels.
 * inflate builds the tree and hands it to bind. bind looks up R.id.textview_component_label and
 * then R.id.textview_medication_label, and constructs the binding only when both are present;
 * otherwise it throws a NullPointerException with the missing id's resource name.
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

public final class LayoutListitemComponentSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both public fields must be TextViews or subclasses, because bind casts each lookup result
     * before constructing the binding.
     */
    @NonNull
    public final TextView textviewComponentLabel;

    @NonNull
    public final TextView textviewMedicationLabel;

    /**
     * Private; instances come only from bind, after both lookups have succeeded.
     */
    private LayoutListitemComponentSearchBinding(@NonNull LinearLayout rootView,
                                                 @NonNull TextView textviewComponentLabel,
                                                 @NonNull TextView textviewMedicationLabel) {
        this.rootView = rootView;
        this.textviewComponentLabel = textviewComponentLabel;
        this.textviewMedicationLabel = textviewMedicationLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, nothing is attached and no parent layout params are applied.
     */
    @NonNull
    public static LayoutListitemComponentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutListitemComponentSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // The parent provides only layout params; attaching is done by addView below and requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.layout_listitem_component_search, parent, false);
        if (attachToParent) {
            // Runs before bind, so the root stays in parent even if bind then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutListitemComponentSearchBinding bind(@NonNull View rootView) {
        int id;
        // Failed lookups break out with id still set, so the code after the block can name the
        // missing view.
        missingId: {
            id = R.id.textview_component_label;
            TextView textviewComponentLabel = (TextView) rootView.findViewById(id);
            if (textviewComponentLabel == null) {
                break missingId;
            }

            id = R.id.textview_medication_label;
            TextView textviewMedicationLabel = (TextView) rootView.findViewById(id);
            if (textviewMedicationLabel == null) {
                break missingId;
            }

            // The root cast comes after both children are found, so missing labels are reported
            // before a wrong root type.
            return new LayoutListitemComponentSearchBinding((LinearLayout) rootView,
                    textviewComponentLabel, textviewMedicationLabel);
        }
        // For example, with only the medication label missing, id holds
        // R.id.textview_medication_label, and its name completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
