/*
 * Wraps a layout whose root is an androidx GridLayout and binds no child views by id, so the
 * binding gives typed access to the root only. inflate creates the view tree, and bind casts the
 * root and stores it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterGridBinding implements ViewBinding {
    @NonNull
    private final GridLayout rootView;

    private LayoutNotesMpParameterGridBinding(@NonNull GridLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNotesMpParameterGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterGridBinding bind(@NonNull View rootView) {
        // Explicit check despite the @NonNull annotation, which is not enforced at run time. A
        // null root fails here with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the root to be an androidx GridLayout. Any other view type throws
        // ClassCastException here.
        GridLayout view = (GridLayout) rootView;
        return new LayoutNotesMpParameterGridBinding(view);
    }
}
