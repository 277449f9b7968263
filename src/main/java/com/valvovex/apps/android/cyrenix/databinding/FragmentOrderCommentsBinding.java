/*
 * Binds the views of the fragment_order_comments layout, whose root is an OrderCommentsView, to
 * final fields. inflate creates the tree and delegates to bind, which casts the root and then
 * requires three descendants by ID before constructing the object. Callers keep the returned
 * instance and read its fields directly.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.OrderCommentsView;

public final class FragmentOrderCommentsBinding implements ViewBinding {
    @NonNull
    private final OrderCommentsView rootView;

    /**
     * This is the root view itself, so comments and getRoot() return the same OrderCommentsView
     * object.
     */
    @NonNull
    public final OrderCommentsView comments;

    @NonNull
    public final LinearLayout dummy;

    @NonNull
    public final TextInputEditText edittextComment;

    @NonNull
    public final ListView listviewNotes;

    private FragmentOrderCommentsBinding(@NonNull OrderCommentsView rootView, @NonNull OrderCommentsView comments,
            @NonNull LinearLayout dummy, @NonNull TextInputEditText edittextComment,
            @NonNull ListView listviewNotes) {
        this.rootView = rootView;
        this.comments = comments;
        this.dummy = dummy;
        this.edittextComment = edittextComment;
        this.listviewNotes = listviewNotes;
    }

    @NonNull
    @Override
    public OrderCommentsView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderCommentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_order_comments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderCommentsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException rather than with the missing-view error below.
            OrderCommentsView comments = (OrderCommentsView) rootView;

            id = R.id.dummy;
            LinearLayout dummy = rootView.findViewById(id);
            if (dummy == null) {
                break missingId;
            }

            id = R.id.edittext_comment;
            // The lookup's generic result is cast to TextInputEditText on assignment, so a view of
            // another type under this ID throws ClassCastException, not the missing-view error.
            TextInputEditText edittextComment = rootView.findViewById(id);
            if (edittextComment == null) {
                break missingId;
            }

            id = R.id.listview_notes;
            ListView listviewNotes = rootView.findViewById(id);
            if (listviewNotes == null) {
                break missingId;
            }

            return new FragmentOrderCommentsBinding((OrderCommentsView) rootView, comments, dummy, edittextComment,
                    listviewNotes);
        }
        // This is reached only through a break. getResourceName turns the numeric ID into a
        // package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
