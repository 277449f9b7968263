/*
 * Binds the numeric parameter row: a RelativeLayout root holding an icon, a label and sublabel,
 * two text views named altuom1 and altuom2, and a LinearLayout values container. Unlike the single
 * numeric layout, it holds no nested input binding; the container is exposed as a plain
 * LinearLayout. bind checks six children in a fixed order and throws a NullPointerException naming
 * the first id it could not find. The inflate overloads only create the view tree and pass its
 * root to bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterNumericBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageviewIcon;

    /**
     * Only the container itself is bound. Its children are not looked up here, so callers reach
     * them through this LinearLayout.
     */
    @NonNull
    public final LinearLayout layoutValuesContainer;

    @NonNull
    public final TextView textviewAltuom1;

    @NonNull
    public final TextView textviewAltuom2;

    @NonNull
    public final TextView textviewParameterLabel;

    @NonNull
    public final TextView textviewParameterSublabel;

    private LayoutNotesMpParameterNumericBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageviewIcon, @NonNull LinearLayout layoutValuesContainer,
            @NonNull TextView textviewAltuom1, @NonNull TextView textviewAltuom2,
            @NonNull TextView textviewParameterLabel, @NonNull TextView textviewParameterSublabel) {
        this.rootView = rootView;
        this.imageviewIcon = imageviewIcon;
        this.layoutValuesContainer = layoutValuesContainer;
        this.textviewAltuom1 = textviewAltuom1;
        this.textviewAltuom2 = textviewAltuom2;
        this.textviewParameterLabel = textviewParameterLabel;
        this.textviewParameterSublabel = textviewParameterSublabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNotesMpParameterNumericBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterNumericBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_numeric, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterNumericBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The checks run in this order: icon, values container, altuom1, altuom2, label,
            // sublabel. id is updated before each lookup, so the first missing view is the one
            // reported.
            id = R.id.imageview_icon;
            ImageView imageviewIcon = rootView.findViewById(id);
            if (imageviewIcon != null) {
                // findViewById is typed to LinearLayout here. If a view with this id has a
                // different class, the implicit cast throws ClassCastException rather than the
                // missing-view error.
                id = R.id.layout_values_container;
                LinearLayout layoutValuesContainer = rootView.findViewById(id);
                if (layoutValuesContainer != null) {
                    id = R.id.textview_altuom1;
                    TextView textviewAltuom1 = rootView.findViewById(id);
                    if (textviewAltuom1 != null) {
                        id = R.id.textview_altuom2;
                        TextView textviewAltuom2 = rootView.findViewById(id);
                        if (textviewAltuom2 != null) {
                            id = R.id.textview_parameter_label;
                            TextView textviewParameterLabel = rootView.findViewById(id);
                            if (textviewParameterLabel != null) {
                                id = R.id.textview_parameter_sublabel;
                                TextView textviewParameterSublabel = rootView.findViewById(id);
                                if (textviewParameterSublabel != null) {
                                    // The cast requires a RelativeLayout root, and it runs only
                                    // after all six children were found.
                                    return new LayoutNotesMpParameterNumericBinding((RelativeLayout) rootView,
                                            imageviewIcon, layoutValuesContainer, textviewAltuom1, textviewAltuom2,
                                            textviewParameterLabel, textviewParameterSublabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout lacking only textview_altuom2 stops at the fourth check with id
        // equal to R.id.textview_altuom2. The message names that id even though the label and
        // sublabel were never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
