/*
 * Binds the dialog_buttons_gallery_browser layout, whose root is a RelativeLayout holding
 * negative, neutral and positive buttons, to typed final fields. The two inflate overloads create
 * the tree and then funnel it into bind. bind is also callable on a tree obtained elsewhere. It
 * looks each button up in a fixed order and throws NullPointerException for the first one absent,
 * so a binding is produced only when all three exist.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogButtonsGalleryBrowserBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout buttonContainer;

    @NonNull
    public final Button buttonNegative;

    @NonNull
    public final Button buttonNeutral;

    @NonNull
    public final Button buttonPositive;

    /**
     * Reachable only from bind, after every button lookup has succeeded.
     */
    private DialogButtonsGalleryBrowserBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout buttonContainer, @NonNull Button buttonNegative, @NonNull Button buttonNeutral,
            @NonNull Button buttonPositive) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.buttonNegative = buttonNegative;
        this.buttonNeutral = buttonNeutral;
        this.buttonPositive = buttonPositive;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogButtonsGalleryBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent and no attachment, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogButtonsGalleryBrowserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when a parent is given; the parent only shapes layout
        // params, and attaching is done by hand below when requested.
        View root = inflater.inflate(R.layout.dialog_buttons_gallery_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogButtonsGalleryBrowserBinding bind(@NonNull View rootView) {
        // Records the ID that failed so the code after the labelled block can report it by name.
        int id;
        missingId: {
            // Not a lookup; the root must already be a RelativeLayout or this throws
            // ClassCastException before any button check.
            RelativeLayout buttonContainer = (RelativeLayout) rootView;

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

            return new DialogButtonsGalleryBrowserBinding((RelativeLayout) rootView, buttonContainer, buttonNegative,
                    buttonNeutral, buttonPositive);
        }
        // getResourceName gives a "package:type/entry" string, for example
        // "<package>:id/button_positive" when only the positive button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
