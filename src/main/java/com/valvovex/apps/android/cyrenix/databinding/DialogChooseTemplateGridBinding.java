/*
 * Binds the dialog_choose_template_grid layout: a LinearLayout root that doubles as the content
 * area, a RecyclerView, and two included sections wrapped as nested bindings for a loading overlay
 * and a dialog title. inflate produces the tree and forwards it to bind. bind casts the root, then
 * finds the progress, list and title views in that order. Each included view is wrapped
 * immediately after it is found. A missing ID ends the attempt with a NullPointerException naming
 * it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogChooseTemplateGridBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dialogContent;

    @NonNull
    public final LayoutLoadingoverlayAltBinding progressbar;

    @NonNull
    public final RecyclerView recyclerview;

    /**
     * Nested binding for the included title section.
     */
    @NonNull
    public final DialogTitleBinding title;

    private DialogChooseTemplateGridBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout dialogContent, @NonNull LayoutLoadingoverlayAltBinding progressbar,
            @NonNull RecyclerView recyclerview, @NonNull DialogTitleBinding title) {
        this.rootView = rootView;
        this.dialogContent = dialogContent;
        this.progressbar = progressbar;
        this.recyclerview = recyclerview;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChooseTemplateGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the tree unattached; callers add getRoot() themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChooseTemplateGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is only consulted for layout params; attaching happens below and requires parent
        // to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_choose_template_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChooseTemplateGridBinding bind(@NonNull View rootView) {
        // Records the ID currently being searched so the failure path can name it.
        int id;
        missingId: {
            // Cast runs before the lookups, so a non-LinearLayout root throws ClassCastException
            // first.
            LinearLayout dialogContent = (LinearLayout) rootView;

            id = R.id.progressbar;
            View progressbar = rootView.findViewById(id);
            if (progressbar == null) {
                break missingId;
            }
            // Wrapped only after the null check, so a missing progressbar is reported by this
            // class, not inside the nested bind.
            LayoutLoadingoverlayAltBinding binddprogressbar = LayoutLoadingoverlayAltBinding.bind(progressbar);

            id = R.id.recyclerview;
            RecyclerView recyclerview = rootView.findViewById(id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.title;
            View title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            DialogTitleBinding bindtitle = DialogTitleBinding.bind(title);

            return new DialogChooseTemplateGridBinding((LinearLayout) rootView, dialogContent, binddprogressbar,
                    recyclerview, bindtitle);
        }
        // For an absent title, for instance, this resolves to "<package>:id/title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
