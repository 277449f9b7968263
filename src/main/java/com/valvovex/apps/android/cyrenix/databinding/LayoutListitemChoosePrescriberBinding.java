/*
 * Binds the layout_listitem_choose_prescriber layout, rooted at a LinearLayout, to a button and a
 * name label. inflate creates the tree and delegates to bind. bind requires both
 * R.id.button_choose and R.id.textview_prescriber_name; if either is absent, it throws a
 * NullPointerException naming it, and button_choose is checked first.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemChoosePrescriberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind casts this view to ImageButton, so a different view class under R.id.button_choose
     * fails with ClassCastException.
     */
    @NonNull
    public final ImageButton buttonChoose;

    @NonNull
    public final TextView textviewPrescriberName;

    /**
     * Private; bind reaches it only after both lookups succeed.
     */
    private LayoutListitemChoosePrescriberBinding(@NonNull LinearLayout rootView,
                                                  @NonNull ImageButton buttonChoose,
                                                  @NonNull TextView textviewPrescriberName) {
        this.rootView = rootView;
        this.buttonChoose = buttonChoose;
        this.textviewPrescriberName = textviewPrescriberName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutListitemChoosePrescriberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutListitemChoosePrescriberBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        // The parent is used for the root's layout params; attaching is left to the explicit
        // addView below.
        View root = inflater.inflate(R.layout.layout_listitem_choose_prescriber, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; the root is added before
            // bind, so it stays attached if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutListitemChoosePrescriberBinding bind(@NonNull View rootView) {
        int id;
        // A null result from either lookup breaks out to the error path, with id naming the view
        // that was not found.
        missingId: {
            id = R.id.button_choose;
            ImageButton buttonChoose = (ImageButton) rootView.findViewById(id);
            if (buttonChoose == null) {
                break missingId;
            }

            id = R.id.textview_prescriber_name;
            TextView textviewPrescriberName = (TextView) rootView.findViewById(id);
            if (textviewPrescriberName == null) {
                break missingId;
            }

            // The root is cast to LinearLayout last; any other root type raises ClassCastException
            // here.
            return new LayoutListitemChoosePrescriberBinding((LinearLayout) rootView, buttonChoose,
                    textviewPrescriberName);
        }
        // For example, if both views are missing, id holds R.id.button_choose, because that lookup
        // fails first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
