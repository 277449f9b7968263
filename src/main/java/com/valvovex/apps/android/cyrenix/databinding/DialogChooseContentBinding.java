/*
 * Binds the dialog_choose_content layout: a LinearLayout root containing a RelativeLayout button
 * row, three buttons and a content area wrapped in its own LayoutGalleryBrowserBinding. inflate
 * builds the tree and passes it to bind. bind finds each child by ID in field order, nests the
 * content binding, and only then casts the root and constructs the result. The first absent ID
 * aborts with a NullPointerException naming that resource.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogChooseContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout buttonContainer;

    @NonNull
    public final Button buttonNegative;

    @NonNull
    public final Button buttonNeutral;

    @NonNull
    public final Button buttonPositive;

    @NonNull
    public final LayoutGalleryBrowserBinding dialogContent;

    private DialogChooseContentBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout buttonContainer,
            @NonNull Button buttonNegative, @NonNull Button buttonNeutral, @NonNull Button buttonPositive,
            @NonNull LayoutGalleryBrowserBinding dialogContent) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.buttonNegative = buttonNegative;
        this.buttonNeutral = buttonNeutral;
        this.buttonPositive = buttonPositive;
        this.dialogContent = dialogContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChooseContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left unattached and carries no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChooseContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when present, is used for layout params only; attaching is a separate step
        // below and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_choose_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChooseContentBinding bind(@NonNull View rootView) {
        // Keeps the last attempted ID so the failure path can name it.
        int id;
        missingId: {
            // Lookups run in declaration order, so with both button_container and dialog_content
            // absent the exception names button_container.
            id = R.id.button_container;
            RelativeLayout buttonContainer = rootView.findViewById(id);
            if (buttonContainer == null) {
                break missingId;
            }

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

            id = R.id.dialog_content;
            View dialogContent = rootView.findViewById(id);
            if (dialogContent == null) {
                break missingId;
            }
            // Runs only after dialog_content is confirmed present, so a missing content view is
            // reported with this layout's ID rather than by the nested bind.
            LayoutGalleryBrowserBinding binddialogContent = LayoutGalleryBrowserBinding.bind(dialogContent);

            // The root cast happens after all lookups, so missing children are reported before a
            // root of the wrong type would surface.
            return new DialogChooseContentBinding((LinearLayout) rootView, buttonContainer, buttonNegative,
                    buttonNeutral, buttonPositive, binddialogContent);
        }
        // Converts the numeric ID into its "package:type/entry" name, such as
        // "<package>:id/dialog_content".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
