/*
 * Builds typed access to the eight children of the layout_listitem2 layout, whose root must be a
 * ListItem2View. inflate builds the tree and hands the root to bind. bind finds each child id in
 * turn, casts it, and constructs the binding only after all eight succeed. The first missing id
 * aborts with a NullPointerException carrying that id's resource name. The fields are final and
 * set once in the private constructor.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.ListItem2View;

public final class LayoutListitem2Binding implements ViewBinding {
    @NonNull
    private final ListItem2View rootView;

    /**
     * advanceicon and icon are two separate ImageViews under R.id.advanceicon and R.id.icon, and
     * bind requires both.
     */
    @NonNull
    public final ImageView advanceicon;

    @NonNull
    public final ImageView icon;

    /**
     * The view under R.id.icon_container must be a FrameLayout, or the cast in bind throws
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout iconContainer;

    @NonNull
    public final TextView maintext;

    /**
     * Like the other text fields, this must be a TextView or a subclass, because bind casts it.
     */
    @NonNull
    public final TextView notificationBadge;

    @NonNull
    public final TextView subtext1;

    @NonNull
    public final TextView subtext2;

    @NonNull
    public final TextView subtext3;

    /**
     * Private, and bind is its only caller, after all lookups have succeeded.
     */
    private LayoutListitem2Binding(@NonNull ListItem2View rootView,
                                   @NonNull ImageView advanceicon, @NonNull ImageView icon,
                                   @NonNull FrameLayout iconContainer, @NonNull TextView maintext,
                                   @NonNull TextView notificationBadge,
                                   @NonNull TextView subtext1, @NonNull TextView subtext2,
                                   @NonNull TextView subtext3) {
        this.rootView = rootView;
        this.advanceicon = advanceicon;
        this.icon = icon;
        this.iconContainer = iconContainer;
        this.maintext = maintext;
        this.notificationBadge = notificationBadge;
        this.subtext1 = subtext1;
        this.subtext2 = subtext2;
        this.subtext3 = subtext3;
    }

    @Override
    @NonNull
    public ListItem2View getRoot() {
        return rootView;
    }

    /**
     * With no parent, nothing is attached and the root receives no layout params from a parent.
     */
    @NonNull
    public static LayoutListitem2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutListitem2Binding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent serves only for layout params here; attaching, if requested, is done by
        // addView below and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_listitem2, parent, false);
        if (attachToParent) {
            // Runs before bind, so if bind throws, the root remains in parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can bind an existing item view, for example one reused by an adapter, as long as its subtree
     * holds all eight ids; findViewById searches the root and its descendants.
     */
    @NonNull
    public static LayoutListitem2Binding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the error path with id still holding the id that failed.
        missingId: {
            // The lookup order decides which id is reported: with both R.id.icon and R.id.subtext3
            // missing, the message names icon.
            id = R.id.advanceicon;
            ImageView advanceicon = (ImageView) rootView.findViewById(id);
            if (advanceicon == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.icon_container;
            FrameLayout iconContainer = (FrameLayout) rootView.findViewById(id);
            if (iconContainer == null) {
                break missingId;
            }

            id = R.id.maintext;
            TextView maintext = (TextView) rootView.findViewById(id);
            if (maintext == null) {
                break missingId;
            }

            id = R.id.notification_badge;
            TextView notificationBadge = (TextView) rootView.findViewById(id);
            if (notificationBadge == null) {
                break missingId;
            }

            id = R.id.subtext1;
            TextView subtext1 = (TextView) rootView.findViewById(id);
            if (subtext1 == null) {
                break missingId;
            }

            id = R.id.subtext2;
            TextView subtext2 = (TextView) rootView.findViewById(id);
            if (subtext2 == null) {
                break missingId;
            }

            id = R.id.subtext3;
            TextView subtext3 = (TextView) rootView.findViewById(id);
            if (subtext3 == null) {
                break missingId;
            }

            // The root is cast last, after all children are found; a root of another type raises
            // ClassCastException instead of the missing-id error.
            return new LayoutListitem2Binding((ListItem2View) rootView, advanceicon, icon,
                    iconContainer, maintext, notificationBadge, subtext1, subtext2, subtext3);
        }
        // Names the id, e.g. "com.valvovex.apps.android.cyrenix:id/subtext2", in the exception.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so this failure always carries the prefix and the id's
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
