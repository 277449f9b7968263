/*
 * Builds typed references to the views of the layout_header_new layout, so callers can use them
 * without repeated lookups. Both inflate overloads create the view tree from that layout and pass
 * its root to bind. bind looks up twelve child ids in a fixed order, casts each result, and builds
 * the holder through the private constructor only when all twelve are found. If any lookup returns
 * null, bind throws a NullPointerException naming the first missing id, so no partly filled
 * binding is ever returned. The root itself must be a HeaderNewView, because bind casts it to that
 * type for getRoot.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

/**
 * Every reference is final and set once, so the fields never change after construction; a view
 * removed from the tree later is still referenced here.
 */
public final class LayoutHeaderNewBinding implements ViewBinding {
    /**
     * Private and returned through getRoot, which narrows the ViewBinding return type to
     * HeaderNewView.
     */
    @NonNull
    private final HeaderNewView rootView;

    /**
     * Each public field holds the view bind found under the matching id, for example buttonBack
     * from R.id.button_back; none can be null, because bind refuses to construct the binding
     * otherwise.
     */
    @NonNull
    public final ImageButton buttonBack;

    /**
     * Typed as plain View, so bind assigns it without a cast and any view class under R.id.divider
     * is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageButton iconNavmenu;

    @NonNull
    public final ImageView imageviewOnlineindicator;

    @NonNull
    public final ImageView imageviewSyncindicator;

    @NonNull
    public final FrameLayout layoutButtonBackContainer;

    @NonNull
    public final LinearLayout layoutNavmenu;

    @NonNull
    public final RelativeLayout layoutOnlineindicatorContainer;

    /**
     * Also a plain View with no cast in bind, so any view class under R.id.padding_for_orderlist
     * passes.
     */
    @NonNull
    public final View paddingForOrderlist;

    @NonNull
    public final ProgressBar progressbarOnlineindicator;

    @NonNull
    public final TextView textviewSubtitle;

    @NonNull
    public final TextView textviewTitle;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked every
     * argument; the constructor stores the references without checking them again.
     */
    private LayoutHeaderNewBinding(@NonNull HeaderNewView rootView,
                                   @NonNull ImageButton buttonBack, @NonNull View divider,
                                   @NonNull ImageButton iconNavmenu, @NonNull ImageView imageviewOnlineindicator,
                                   @NonNull ImageView imageviewSyncindicator,
                                   @NonNull FrameLayout layoutButtonBackContainer,
                                   @NonNull LinearLayout layoutNavmenu,
                                   @NonNull RelativeLayout layoutOnlineindicatorContainer,
                                   @NonNull View paddingForOrderlist,
                                   @NonNull ProgressBar progressbarOnlineindicator,
                                   @NonNull TextView textviewSubtitle, @NonNull TextView textviewTitle) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.divider = divider;
        this.iconNavmenu = iconNavmenu;
        this.imageviewOnlineindicator = imageviewOnlineindicator;
        this.imageviewSyncindicator = imageviewSyncindicator;
        this.layoutButtonBackContainer = layoutButtonBackContainer;
        this.layoutNavmenu = layoutNavmenu;
        this.layoutOnlineindicatorContainer = layoutOnlineindicatorContainer;
        this.paddingForOrderlist = paddingForOrderlist;
        this.progressbarOnlineindicator = progressbarOnlineindicator;
        this.textviewSubtitle = textviewSubtitle;
        this.textviewTitle = textviewTitle;
    }

    /**
     * Returns the same object bind received, already cast from View to HeaderNewView there.
     */
    @Override
    @NonNull
    public HeaderNewView getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attach request, so the inflater has no parent to build layout params
     * for the root, and nothing is attached.
     */
    @NonNull
    public static LayoutHeaderNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach set to false lets the inflater create layout params for the root
     * from parent, while the attach itself is left to the explicit addView below.
     */
    @NonNull
    public static LayoutHeaderNewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_header_new, parent, false);
        // When attachToParent is true, parent must be non-null, or parent.addView throws a
        // NullPointerException; the add also happens before bind, so the root stays attached even
        // if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches only the inflated root and its descendants, never the parent.
        return bind(root);
    }

    /**
     * Accepts any view, such as one inflated elsewhere, as long as its subtree holds all twelve
     * ids with the expected types and the root is a HeaderNewView; a wrong type at any id or at
     * the root raises ClassCastException rather than the missing-id error.
     */
    @NonNull
    public static LayoutHeaderNewBinding bind(@NonNull View rootView) {
        // Holds the id being looked up at the moment; a failed lookup breaks out with id still set
        // to it, so the code after the block can name it.
        int id;
        // Each null check breaks out to the error path below, and the only normal exit is the
        // return at the end, so reaching the code after this block always means a lookup failed.
        missingId: {
            // The lookups run in this order, and the error names the first failure: with both
            // R.id.divider and R.id.textview_title absent, the message names divider.
            id = R.id.button_back;
            ImageButton buttonBack = (ImageButton) rootView.findViewById(id);
            if (buttonBack == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.icon_navmenu;
            ImageButton iconNavmenu = (ImageButton) rootView.findViewById(id);
            if (iconNavmenu == null) {
                break missingId;
            }

            id = R.id.imageview_onlineindicator;
            ImageView imageviewOnlineindicator = (ImageView) rootView.findViewById(id);
            if (imageviewOnlineindicator == null) {
                break missingId;
            }

            id = R.id.imageview_syncindicator;
            ImageView imageviewSyncindicator = (ImageView) rootView.findViewById(id);
            if (imageviewSyncindicator == null) {
                break missingId;
            }

            id = R.id.layout_button_back_container;
            FrameLayout layoutButtonBackContainer = (FrameLayout) rootView.findViewById(id);
            if (layoutButtonBackContainer == null) {
                break missingId;
            }

            id = R.id.layout_navmenu;
            LinearLayout layoutNavmenu = (LinearLayout) rootView.findViewById(id);
            if (layoutNavmenu == null) {
                break missingId;
            }

            id = R.id.layout_onlineindicator_container;
            RelativeLayout layoutOnlineindicatorContainer = (RelativeLayout) rootView.findViewById(
                    id);
            if (layoutOnlineindicatorContainer == null) {
                break missingId;
            }

            id = R.id.padding_for_orderlist;
            View paddingForOrderlist = rootView.findViewById(id);
            if (paddingForOrderlist == null) {
                break missingId;
            }

            id = R.id.progressbar_onlineindicator;
            ProgressBar progressbarOnlineindicator = (ProgressBar) rootView.findViewById(id);
            if (progressbarOnlineindicator == null) {
                break missingId;
            }

            id = R.id.textview_subtitle;
            TextView textviewSubtitle = (TextView) rootView.findViewById(id);
            if (textviewSubtitle == null) {
                break missingId;
            }

            id = R.id.textview_title;
            TextView textviewTitle = (TextView) rootView.findViewById(id);
            if (textviewTitle == null) {
                break missingId;
            }

            // The root is cast only after all twelve children are found, so a root of the wrong
            // type that is also missing a child reports the missing id first.
            return new LayoutHeaderNewBinding((HeaderNewView) rootView, buttonBack, divider,
                    iconNavmenu, imageviewOnlineindicator, imageviewSyncindicator,
                    layoutButtonBackContainer, layoutNavmenu, layoutOnlineindicatorContainer,
                    paddingForOrderlist, progressbarOnlineindicator, textviewSubtitle, textviewTitle);
        }
        // Converts the numeric id to its resource name, e.g.
        // "com.valvovex.apps.android.cyrenix:id/divider", so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers handling this failure must catch NullPointerException; the message is the fixed
        // prefix followed by the resolved resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
