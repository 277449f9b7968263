/*
 * Builds typed access to the eight children of the layout_listitem layout, whose root must be a
 * ListItemView. Compared with the layout_listitem2 binding, this one requires a divider view and
 * has no advance icon. inflate builds the tree and passes it to bind. bind looks up the ids in a
 * fixed order and constructs the binding only after every lookup succeeds; the first missing id
 * ends in a NullPointerException naming it.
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
import com.valvovex.apps.android.cyrenix.views.ListItemView;

public final class LayoutListitemBinding implements ViewBinding {
    @NonNull
    private final ListItemView rootView;

    /**
     * Plain View, assigned without a cast in bind, so any view class under R.id.divider is
     * accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout iconContainer;

    @NonNull
    public final TextView maintext;

    @NonNull
    public final TextView notificationBadge;

    @NonNull
    public final TextView subtext1;

    @NonNull
    public final TextView subtext2;

    @NonNull
    public final TextView subtext3;

    /**
     * Private; bind passes in the views only after confirming that none is null.
     */
    private LayoutListitemBinding(@NonNull ListItemView rootView, @NonNull View divider,
                                  @NonNull ImageView icon, @NonNull FrameLayout iconContainer,
                                  @NonNull TextView maintext, @NonNull TextView notificationBadge,
                                  @NonNull TextView subtext1, @NonNull TextView subtext2,
                                  @NonNull TextView subtext3) {
        this.rootView = rootView;
        this.divider = divider;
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
    public ListItemView getRoot() {
        return rootView;
    }

    /**
     * With no parent, nothing is attached and no parent layout params are applied to the root.
     */
    @NonNull
    public static LayoutListitemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutListitemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params here; attaching is done by the explicit addView
        // when requested.
        View root = inflater.inflate(R.layout.layout_listitem, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; the root is added before bind runs,
            // so a failing bind leaves it attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any root whose subtree contains all eight ids with the expected types; a wrong type
     * raises ClassCastException, and a missing id raises NullPointerException.
     */
    @NonNull
    public static LayoutListitemBinding bind(@NonNull View rootView) {
        int id;
        // Failed lookups break out of this block with id set to the id that was not found.
        missingId: {
            // divider is looked up first, so with both divider and maintext missing, the message
            // names divider.
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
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

            // The root is cast to ListItemView only after all children are found.
            return new LayoutListitemBinding((ListItemView) rootView, divider, icon, iconContainer,
                    maintext, notificationBadge, subtext1, subtext2, subtext3);
        }
        // Reached only through a break, with id holding the first failed lookup; getResourceName
        // turns that id into its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
