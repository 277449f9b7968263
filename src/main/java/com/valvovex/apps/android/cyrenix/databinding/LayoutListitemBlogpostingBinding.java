/*
 * Binds the layout_listitem_blogposting layout, whose root is a RelativeLayout, to three typed
 * children: an image and two text views. inflate builds the tree and calls bind. bind looks up
 * image, textview_datePublished and textview_headline in that order, and builds the binding only
 * if all three exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemBlogpostingBinding implements ViewBinding {
    /**
     * Stored as RelativeLayout, so the cast in bind throws ClassCastException if the layout root
     * is of another type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView textviewDatePublished;

    @NonNull
    public final TextView textviewHeadline;

    /**
     * Private; only bind calls it, once all three lookups have returned non-null views.
     */
    private LayoutListitemBlogpostingBinding(@NonNull RelativeLayout rootView,
                                             @NonNull ImageView image,
                                             @NonNull TextView textviewDatePublished,
                                             @NonNull TextView textviewHeadline) {
        this.rootView = rootView;
        this.image = image;
        this.textviewDatePublished = textviewDatePublished;
        this.textviewHeadline = textviewHeadline;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is neither attached nor given layout params from a parent.
     */
    @NonNull
    public static LayoutListitemBlogpostingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutListitemBlogpostingBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // The parent supplies layout params only; addView below needs a non-null parent if
        // attachToParent is true, and runs before bind.
        View root = inflater.inflate(R.layout.layout_listitem_blogposting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutListitemBlogpostingBinding bind(@NonNull View rootView) {
        int id;
        // Every null result breaks here, leaving id at the lookup that failed.
        missingId: {
            id = R.id.image;
            ImageView image = (ImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.textview_datePublished;
            TextView textviewDatePublished = (TextView) rootView.findViewById(id);
            if (textviewDatePublished == null) {
                break missingId;
            }

            id = R.id.textview_headline;
            TextView textviewHeadline = (TextView) rootView.findViewById(id);
            if (textviewHeadline == null) {
                break missingId;
            }

            // The root is cast after the three lookups, so missing children are reported before a
            // wrong root type.
            return new LayoutListitemBlogpostingBinding((RelativeLayout) rootView, image,
                    textviewDatePublished, textviewHeadline);
        }
        // For example, if only the headline is missing, id holds R.id.textview_headline, and its
        // resolved name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
