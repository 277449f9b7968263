/*
 * Binds the dialog_custom_spinner_value layout, a RelativeLayout root with a text field and two
 * buttons, neutral and positive. This layout has no negative button. inflate builds the tree and
 * delegates to bind. bind checks each child in order and constructs the binding only when all
 * three are found, otherwise it throws naming the first missing ID.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogCustomSpinnerValueBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonNeutral;

    @NonNull
    public final Button buttonPositive;

    /**
     * Input field of the dialog; it is an EditText here, not an autocomplete view.
     */
    @NonNull
    public final EditText edittext;

    /**
     * Private; bind is the only caller, and it passes only non-null views.
     */
    private DialogCustomSpinnerValueBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonNeutral,
            @NonNull Button buttonPositive, @NonNull EditText edittext) {
        this.rootView = rootView;
        this.buttonNeutral = buttonNeutral;
        this.buttonPositive = buttonPositive;
        this.edittext = edittext;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomSpinnerValueBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomSpinnerValueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent, layout params are derived from it; attaching is done below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_custom_spinner_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomSpinnerValueBinding bind(@NonNull View rootView) {
        // Holds the last ID searched; after a break it identifies the missing view.
        int id;
        missingId: {
            // Order matters for reporting: with both buttons absent the message names
            // button_neutral.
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

            id = R.id.edittext;
            EditText edittext = rootView.findViewById(id);
            if (edittext == null) {
                break missingId;
            }

            // The RelativeLayout cast happens after all lookups, so missing children are reported
            // before any root-type mismatch.
            return new DialogCustomSpinnerValueBinding((RelativeLayout) rootView, buttonNeutral, buttonPositive,
                    edittext);
        }
        // Produces a "package:type/entry" name, such as "<package>:id/edittext" if the input field
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
