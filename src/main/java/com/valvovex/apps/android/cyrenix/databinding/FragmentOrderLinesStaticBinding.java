/*
 * Binds the fragment_order_lines_static layout to final fields: a LinearLayout root, a
 * LinearLayout container, two RadioButtons and a RadioGroup. Its shape matches
 * FragmentOrderLinesBinding, except that a LinearLayout container takes the place of the ListView.
 * The inflate overloads build the tree and call bind, which resolves the four children by ID in a
 * fixed order and only then constructs the instance.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentOrderLinesStaticBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is obtained by ID lookup, unlike rootView, which comes from casting the view passed to
     * bind.
     */
    @NonNull
    public final LinearLayout layoutOrderlineContainer;

    @NonNull
    public final RadioButton radioAcceptall;

    @NonNull
    public final RadioButton radioRejectall;

    @NonNull
    public final RadioGroup radiogroupAcceptorrejectall;

    private FragmentOrderLinesStaticBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutOrderlineContainer, @NonNull RadioButton radioAcceptall,
            @NonNull RadioButton radioRejectall, @NonNull RadioGroup radiogroupAcceptorrejectall) {
        this.rootView = rootView;
        this.layoutOrderlineContainer = layoutOrderlineContainer;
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
    public static FragmentOrderLinesStaticBinding inflate(@NonNull LayoutInflater inflater) {
        // In the single-argument form there is no parent, so the root lacks parent-derived layout
        // params and is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderLinesStaticBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. When attachToParent is true, the addView below does
        // so, and it requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_order_lines_static, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderLinesStaticBinding bind(@NonNull View rootView) {
        int id;
        // If only radio_rejectall is missing, the first two checks pass, id becomes
        // R.id.radio_rejectall, and the third check breaks out of the block. The thrown message
        // then names that ID, and radiogroup_acceptorrejectall is never looked up.
        missingId: {
            id = R.id.layout_orderline_container;
            LinearLayout layoutOrderlineContainer = rootView.findViewById(id);
            if (layoutOrderlineContainer == null) {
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

            return new FragmentOrderLinesStaticBinding((LinearLayout) rootView, layoutOrderlineContainer, radioAcceptall,
                    radioRejectall, radiogroupAcceptorrejectall);
        }
        // getResourceName yields the package:type/entry form, and concat appends it to the fixed
        // prefix to build the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
