/*
 * Wraps a layout with no bound children: inflate creates the layout_horizontal_divider_with_margin
 * view and bind only stores it, so the binding exposes nothing but the root through getRoot.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutHorizontalDividerWithMarginBinding implements ViewBinding {
    /**
     * Plain View, because bind performs no cast; any root type is accepted.
     */
    @NonNull
    private final View rootView;

    private LayoutHorizontalDividerWithMarginBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHorizontalDividerWithMarginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHorizontalDividerWithMarginBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent,
                                                                   boolean attachToParent) {
        // The parent supplies layout params for the root, and attaching is left to addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_horizontal_divider_with_margin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHorizontalDividerWithMarginBinding bind(@NonNull View rootView) {
        // With no child ids to check, this null test is the only validation, and a null root fails
        // here with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LayoutHorizontalDividerWithMarginBinding(rootView);
    }
}
