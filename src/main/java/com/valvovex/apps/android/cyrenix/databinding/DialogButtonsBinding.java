/*
 * Wraps the dialog_buttons layout so callers reach its root row and three buttons through typed
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes it
 * to bind. bind resolves each child and returns a filled binding, or throws naming the first view
 * it could not find. Callers holding an existing tree can call bind directly. Fields are final, so
 * one binding describes one view tree for its whole life.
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

public final class DialogButtonsBinding implements ViewBinding {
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
     * Private, so bind is the only way to get an instance, and each looked-up view has been
     * null-checked before it arrives here.
     */
    private DialogButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonContainer,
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
    public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from it
        // while the add below stays separate. parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogButtonsBinding bind(@NonNull View rootView) {
        // Keeps the ID of the lookup in progress, so after a break it names the absent view. If
        // button_negative is present and button_neutral is not, the loop stops there and id still
        // holds R.id.button_neutral.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException rather than the missing-view message.
            LinearLayout buttonContainer = (LinearLayout) rootView;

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

            return new DialogButtonsBinding((LinearLayout) rootView, buttonContainer, buttonNegative, buttonNeutral,
                    buttonPositive);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
