/*
 * Holds typed references to the views of the fragment_notes_two layout so callers can reach them
 * without repeated lookups. Either inflate overload turns the layout resource into a view tree and
 * hands its root to bind, which looks up each required child by ID and builds the instance. bind
 * can also be called directly on a tree inflated elsewhere. All references are fixed at
 * construction, and a missing child stops binding with an exception instead of producing a
 * half-filled object.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentNotesTwoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton buttonAdd;

    /**
     * Refers to the same RelativeLayout object as rootView, because bind assigns it from the root
     * itself rather than from a child lookup.
     */
    @NonNull
    public final RelativeLayout layoutContainer;

    @NonNull
    public final ListView listview;

    @NonNull
    public final TextView textviewInstructions;

    @NonNull
    public final TextView textviewNoNotes;

    private FragmentNotesTwoBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton buttonAdd,
            @NonNull RelativeLayout layoutContainer, @NonNull ListView listview,
            @NonNull TextView textviewInstructions, @NonNull TextView textviewNoNotes) {
        this.rootView = rootView;
        this.buttonAdd = buttonAdd;
        this.layoutContainer = layoutContainer;
        this.listview = listview;
        this.textviewInstructions = textviewInstructions;
        this.textviewNoNotes = textviewNoNotes;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotesTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotesTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while always using false lets the inflater take layout params from the
        // parent without attaching. Attaching is done by hand below, which requires a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_notes_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotesTwoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before checking the result, so a break leaves id naming
        // the first view not found. For example, with no listview child, id is R.id.listview and
        // the message ends in that ID's resource name.
        missingId: {
            id = R.id.button_add;
            ImageButton buttonAdd = rootView.findViewById(id);
            if (buttonAdd == null) {
                break missingId;
            }

            // The root is cast here, after the button check, so a wrong root type surfaces as
            // ClassCastException only once button_add has been found.
            RelativeLayout layoutContainer = (RelativeLayout) rootView;

            id = R.id.listview;
            ListView listview = rootView.findViewById(id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.textview_instructions;
            TextView textviewInstructions = rootView.findViewById(id);
            if (textviewInstructions == null) {
                break missingId;
            }

            id = R.id.textview_no_notes;
            TextView textviewNoNotes = rootView.findViewById(id);
            if (textviewNoNotes == null) {
                break missingId;
            }

            return new FragmentNotesTwoBinding((RelativeLayout) rootView, buttonAdd, layoutContainer, listview,
                    textviewInstructions, textviewNoNotes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
