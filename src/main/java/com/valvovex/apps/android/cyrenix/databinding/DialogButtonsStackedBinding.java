/*
 * Holds typed references into the dialog_buttons_stacked layout: a LinearLayout root acting as the
 * button container plus negative, neutral and positive buttons. inflate creates the tree,
 * optionally adds it to a parent, and delegates to bind. bind fills the fields, or throws naming
 * the first missing button. The fields cannot be reassigned, so a binding stays tied to the tree
 * it was built from.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogButtonsStackedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final Button buttonNegative;

    @NonNull
    public final Button buttonNeutral;

    @NonNull
    public final Button buttonPositive;

    /**
     * Private constructor; bind supplies only views whose lookups returned non-null.
     */
    private DialogButtonsStackedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonContainer,
            @NonNull Button buttonNegative, @NonNull Button buttonNeutral, @NonNull Button buttonPositive) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.buttonNegative = buttonNegative;
        this.buttonNeutral = buttonNeutral;
        this.buttonPositive = buttonPositive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogButtonsStackedBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the new tree detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogButtonsStackedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Layout params come from parent when one is given, but the view is only added below if
        // attachToParent is true; a null parent with true would fail at addView.
        View root = inflater.inflate(R.layout.dialog_buttons_stacked, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogButtonsStackedBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, on a break, it identifies the missing child for the
        // exception.
        int id;
        missingId: {
            // Cast occurs first, so a root of another type throws ClassCastException before any
            // missing-button report.
            LinearLayout buttonContainer = (LinearLayout) rootView;

            // Buttons are checked negative, neutral, positive; with two absent, the message names
            // whichever is checked first.
            id = R.id.button_negative;
            Button buttonNegative = rootView.findViewById(id);
            if (buttonNegative == null) {
                break missingId;
            }

            id = R.id.button_neutral;
            Button buttonNeutral = rootView.findViewById(id);
            if (buttonNeutral == null) {
                break missingId;
            }

            id = R.id.button_positive;
            Button buttonPositive = rootView.findViewById(id);
            if (buttonPositive == null) {
                break missingId;
            }

            return new DialogButtonsStackedBinding((LinearLayout) rootView, buttonContainer, buttonNegative,
                    buttonNeutral, buttonPositive);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
