/*
 * Binds the dialog_custom_spinner_value_with_autocomplete layout: a RelativeLayout root with a
 * CustomAutoCompleteTextView input, an ImageButton for the dropdown, and neutral and positive
 * buttons. Both inflate overloads create the tree and pass it to bind. bind can also be called
 * directly on an existing tree. It looks the four children up in a fixed order and builds the
 * binding only if every one exists. Otherwise it throws NullPointerException naming the first
 * absent ID.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.CustomAutoCompleteTextView;

public final class DialogCustomSpinnerValueWithAutocompleteBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * ImageButton, not Button, so it is typed separately from the text buttons below.
     */
    @NonNull
    public final ImageButton buttonAutocompleteDropdown;

    @NonNull
    public final Button buttonNeutral;

    @NonNull
    public final Button buttonPositive;

    /**
     * Typed as CustomAutoCompleteTextView; the layout must declare that class or a subclass for
     * the assignment in bind to succeed.
     */
    @NonNull
    public final CustomAutoCompleteTextView edittext;

    /**
     * Private, so instances come only from bind with all four views already confirmed non-null.
     */
    private DialogCustomSpinnerValueWithAutocompleteBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton buttonAutocompleteDropdown, @NonNull Button buttonNeutral,
            @NonNull Button buttonPositive, @NonNull CustomAutoCompleteTextView edittext) {
        this.rootView = rootView;
        this.buttonAutocompleteDropdown = buttonAutocompleteDropdown;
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
    public static DialogCustomSpinnerValueWithAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the returned root is detached and has no container-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomSpinnerValueWithAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gets parent-based layout params without adding the
        // view; the add below is explicit and requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_custom_spinner_value_with_autocomplete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomSpinnerValueWithAutocompleteBinding bind(@NonNull View rootView) {
        // Set before every lookup; on failure it carries the ID whose view was not found.
        int id;
        missingId: {
            // The dropdown button is checked first, so if it and the input are both absent the
            // message names button_autocomplete_dropdown.
            id = R.id.button_autocomplete_dropdown;
            ImageButton buttonAutocompleteDropdown = rootView.findViewById(id);
            if (buttonAutocompleteDropdown == null) {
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

            id = R.id.edittext;
            CustomAutoCompleteTextView edittext = rootView.findViewById(id);
            if (edittext == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all four lookups pass.
            return new DialogCustomSpinnerValueWithAutocompleteBinding((RelativeLayout) rootView,
                    buttonAutocompleteDropdown, buttonNeutral, buttonPositive, edittext);
        }
        // Resolves the failed ID to its full name, for example
        // "<package>:id/button_autocomplete_dropdown".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
