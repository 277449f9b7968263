/*
 * Wraps the fragment_order_lines layout in a class with one final field per view: a LinearLayout
 * root, a ListView, two RadioButtons and a RadioGroup. The inflate overloads build the view tree
 * and pass its root to bind, which finds the four children by ID in a fixed order and throws if
 * any is absent. The buttons and the group are separate fields, each found under its own ID.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentOrderLinesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listviewLines;

    @NonNull
    public final RadioButton radioAcceptall;

    @NonNull
    public final RadioButton radioRejectall;

    /**
     * This is looked up under its own ID rather than taken from the buttons, so the layout must
     * contain it independently of radioAcceptall and radioRejectall.
     */
    @NonNull
    public final RadioGroup radiogroupAcceptorrejectall;

    private FragmentOrderLinesBinding(@NonNull LinearLayout rootView, @NonNull ListView listviewLines,
            @NonNull RadioButton radioAcceptall, @NonNull RadioButton radioRejectall,
            @NonNull RadioGroup radiogroupAcceptorrejectall) {
        this.rootView = rootView;
        this.listviewLines = listviewLines;
        this.radioAcceptall = radioAcceptall;
        this.radioRejectall = radioRejectall;
        this.radiogroupAcceptorrejectall = radiogroupAcceptorrejectall;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderLinesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderLinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated against parent for layout params but not attached by the inflater.
        // With attachToParent true, parent must be non-null, because addView is then called on it
        // before bind.
        View root = inflater.inflate(R.layout.fragment_order_lines, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderLinesBinding bind(@NonNull View rootView) {
        int id;
        // A failed check breaks out of this block with id still set, skipping the constructor
        // call. The code after the block runs only on that path.
        missingId: {
            id = R.id.listview_lines;
            ListView listviewLines = rootView.findViewById(id);
            if (listviewLines == null) {
                break missingId;
            }

            id = R.id.radio_acceptall;
            RadioButton radioAcceptall = rootView.findViewById(id);
            if (radioAcceptall == null) {
                break missingId;
            }

            id = R.id.radio_rejectall;
            RadioButton radioRejectall = rootView.findViewById(id);
            if (radioRejectall == null) {
                break missingId;
            }

            id = R.id.radiogroup_acceptorrejectall;
            RadioGroup radiogroupAcceptorrejectall = rootView.findViewById(id);
            if (radiogroupAcceptorrejectall == null) {
                break missingId;
            }

            // The cast to LinearLayout comes last, so bind on a root of any other type fails here,
            // after all four lookups have succeeded.
            return new FragmentOrderLinesBinding((LinearLayout) rootView, listviewLines, radioAcceptall, radioRejectall,
                    radiogroupAcceptorrejectall);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
