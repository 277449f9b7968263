/*
 * Binds the single date input row: a LinearLayout root that contains a label TextView and a date
 * entry view. bind finds both children by id under the given root and stores them. It throws a
 * NullPointerException naming the first id it could not find. The pair and single date layouts
 * call this bind for each nested row.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterDateInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held as a plain View, so callers that need a specific widget type must cast it themselves.
     */
    @NonNull
    public final View dateentry;

    @NonNull
    public final TextView textviewLabel;

    private LayoutNotesMpParameterDateInputBinding(@NonNull LinearLayout rootView, @NonNull View dateentry,
            @NonNull TextView textviewLabel) {
        this.rootView = rootView;
        this.dateentry = dateentry;
        this.textviewLabel = textviewLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNotesMpParameterDateInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterDateInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_date_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterDateInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            View dateentry;
            id = R.id.dateentry;
            dateentry = rootView.findViewById(id);
            if (dateentry != null) {
                // id is advanced before each lookup, so on failure it already holds the id of the
                // view that was not found.
                id = R.id.textview_label;
                TextView textviewLabel;
                textviewLabel = rootView.findViewById(id);
                if (textviewLabel != null) {
                    // The cast requires the bound root to be a LinearLayout. A root of any other
                    // type throws ClassCastException here, after both children were found.
                    return new LayoutNotesMpParameterDateInputBinding((LinearLayout) rootView, dateentry,
                            textviewLabel);
                }
            }
        }
        // Reached only when a lookup returned null. For example, if dateentry exists but
        // textview_label does not, id is R.id.textview_label and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
