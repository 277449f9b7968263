/*
 * Wraps the grid placeholder layout and keeps its root as a plain View, with no child lookups.
 * inflate creates the view tree, and bind only null-checks the root and stores it, so a root of
 * any view type is accepted.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterGridPlaceholderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private LayoutNotesMpParameterGridPlaceholderBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNotesMpParameterGridPlaceholderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterGridPlaceholderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_grid_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterGridPlaceholderBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not checked at run time, so this explicit test makes a null
        // root fail at once with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // With no cast and no id lookups, this bind cannot fail for a non-null view.
        return new LayoutNotesMpParameterGridPlaceholderBinding(rootView);
    }
}
