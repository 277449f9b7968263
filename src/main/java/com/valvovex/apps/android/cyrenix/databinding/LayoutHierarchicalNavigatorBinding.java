/*
 * Builds typed references to the eight child views of the layout_hierarchical_navigator layout,
 * whose root must be a HierarchicalNavigatorView. The inflate overloads create the tree from that
 * layout and pass the root to bind. bind looks up each id in a fixed order, casts the results and
 * builds the binding only when none is missing; otherwise it throws a NullPointerException naming
 * the first missing id. After construction the references never change, and getRoot returns the
 * root with its specific type.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.cyrenix.app.ui.android.views.practitioner.HierarchicalNavigatorView;

public final class LayoutHierarchicalNavigatorBinding implements ViewBinding {
    @NonNull
    private final HierarchicalNavigatorView rootView;

    @NonNull
    public final ImageButton buttonNavbarBack;

    /**
     * Found under its own id, independently of the wrapper below, and bind requires both to be
     * present.
     */
    @NonNull
    public final EditText edittextSearch;

    /**
     * The view under R.id.edittext_search_wrapper must be a Material TextInputLayout or a
     * subclass, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final TextInputLayout edittextSearchWrapper;

    /**
     * bind casts the view under R.id.listview to PagingListView, so a view of any other type there
     * raises ClassCastException.
     */
    @NonNull
    public final PagingListView listview;

    @NonNull
    public final LinearLayout navbar;

    @NonNull
    public final FrameLayout pagecontainer;

    @NonNull
    public final TextView textviewEmpty;

    @NonNull
    public final TextView textviewNavbarLabel;

    /**
     * Private, called only from bind after all eight lookups have succeeded.
     */
    private LayoutHierarchicalNavigatorBinding(@NonNull HierarchicalNavigatorView rootView,
                                               @NonNull ImageButton buttonNavbarBack,
                                               @NonNull EditText edittextSearch,
                                               @NonNull TextInputLayout edittextSearchWrapper,
                                               @NonNull PagingListView listview,
                                               @NonNull LinearLayout navbar,
                                               @NonNull FrameLayout pagecontainer,
                                               @NonNull TextView textviewEmpty,
                                               @NonNull TextView textviewNavbarLabel) {
        this.rootView = rootView;
        this.buttonNavbarBack = buttonNavbarBack;
        this.edittextSearch = edittextSearch;
        this.edittextSearchWrapper = edittextSearchWrapper;
        this.listview = listview;
        this.navbar = navbar;
        this.pagecontainer = pagecontainer;
        this.textviewEmpty = textviewEmpty;
        this.textviewNavbarLabel = textviewNavbarLabel;
    }

    @Override
    @NonNull
    public HierarchicalNavigatorView getRoot() {
        return rootView;
    }

    /**
     * With no parent, nothing is attached and the root gets no layout params from a parent.
     */
    @NonNull
    public static LayoutHierarchicalNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for the root's layout params during inflation; attaching happens only
     * through the explicit addView, and only when requested.
     */
    @NonNull
    public static LayoutHierarchicalNavigatorBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_hierarchical_navigator, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, or this line throws a
            // NullPointerException; it runs before bind, so a failing bind leaves the root
            // attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree contains all eight ids with matching types; findViewById
     * searches the root and its descendants.
     */
    @NonNull
    public static LayoutHierarchicalNavigatorBinding bind(@NonNull View rootView) {
        // Tracks the most recent lookup, so the failure path reports the id that was not found.
        int id;
        missingId: {
            // The order runs from button_navbar_back to textview_navbar_label; with both
            // edittext_search and navbar absent, the message names edittext_search.
            id = R.id.button_navbar_back;
            ImageButton buttonNavbarBack = (ImageButton) rootView.findViewById(id);
            if (buttonNavbarBack == null) {
                break missingId;
            }

            id = R.id.edittext_search;
            EditText edittextSearch = (EditText) rootView.findViewById(id);
            if (edittextSearch == null) {
                break missingId;
            }

            id = R.id.edittext_search_wrapper;
            TextInputLayout edittextSearchWrapper = (TextInputLayout) rootView.findViewById(id);
            if (edittextSearchWrapper == null) {
                break missingId;
            }

            id = R.id.listview;
            PagingListView listview = (PagingListView) rootView.findViewById(id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.navbar;
            LinearLayout navbar = (LinearLayout) rootView.findViewById(id);
            if (navbar == null) {
                break missingId;
            }

            id = R.id.pagecontainer;
            FrameLayout pagecontainer = (FrameLayout) rootView.findViewById(id);
            if (pagecontainer == null) {
                break missingId;
            }

            id = R.id.textview_empty;
            TextView textviewEmpty = (TextView) rootView.findViewById(id);
            if (textviewEmpty == null) {
                break missingId;
            }

            id = R.id.textview_navbar_label;
            TextView textviewNavbarLabel = (TextView) rootView.findViewById(id);
            if (textviewNavbarLabel == null) {
                break missingId;
            }

            // The root is cast only after all children are found; a root that is not a
            // HierarchicalNavigatorView raises ClassCastException here.
            return new LayoutHierarchicalNavigatorBinding((HierarchicalNavigatorView) rootView,
                    buttonNavbarBack, edittextSearch, edittextSearchWrapper, listview, navbar,
                    pagecontainer, textviewEmpty, textviewNavbarLabel);
        }
        // Resolves the id to a name such as "com.valvovex.apps.android.cyrenix:id/listview" for
        // the error text.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break from the block above; the message is the prefix followed by
        // the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
