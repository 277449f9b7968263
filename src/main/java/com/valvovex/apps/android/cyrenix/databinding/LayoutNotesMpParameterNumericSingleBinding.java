/*
 * Binds the single numeric parameter row: a RelativeLayout root holding an icon, a label and
 * sublabel, the altuom1 and altuom2 text views, one nested numeric input row, and an optional
 * bisector view. bind looks up the bisector without checking it, then checks the required children
 * in a fixed order (icon, nested input, altuom1, altuom2, label, sublabel). The nested row is
 * bound through LayoutNotesMpParameterNumericInputBinding.bind, which also binds that row's number
 * field, so one call wires three levels of bindings. bind throws a NullPointerException naming the
 * first required id it could not find.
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

public final class LayoutNotesMpParameterNumericSingleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The only field that may be null. bind stores the raw findViewById result for R.id.bisector,
     * so code using this field must check for null.
     */
    @Nullable
    public final View bisector;

    @NonNull
    public final ImageView imageviewIcon;

    @NonNull
    public final LayoutNotesMpParameterNumericInputBinding layoutSingleInput;

    @NonNull
    public final TextView textviewAltuom1;

    @NonNull
    public final TextView textviewAltuom2;

    @NonNull
    public final TextView textviewParameterLabel;

    @NonNull
    public final TextView textviewParameterSublabel;

    private LayoutNotesMpParameterNumericSingleBinding(@NonNull RelativeLayout rootView,
            @Nullable View bisector, @NonNull ImageView imageviewIcon,
            @NonNull LayoutNotesMpParameterNumericInputBinding layoutSingleInput,
            @NonNull TextView textviewAltuom1, @NonNull TextView textviewAltuom2,
            @NonNull TextView textviewParameterLabel, @NonNull TextView textviewParameterSublabel) {
        this.rootView = rootView;
        this.bisector = bisector;
        this.imageviewIcon = imageviewIcon;
        this.layoutSingleInput = layoutSingleInput;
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
    public static LayoutNotesMpParameterNumericSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterNumericSingleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_numeric_single, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterNumericSingleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Looked up before id is first assigned and never tested, so its absence never leads
            // to the exception below.
            View bisector = rootView.findViewById(R.id.bisector);
            id = R.id.imageview_icon;
            ImageView imageviewIcon = rootView.findViewById(id);
            // Each required lookup sets id first, so on failure id holds the id of the view that
            // was not found.
            if (imageviewIcon != null) {
                id = R.id.layout_single_input;
                View layoutSingleInput = rootView.findViewById(id);
                if (layoutSingleInput != null) {
                    // The nested row is bound before the altuom and label lookups. A view missing
                    // inside it, or inside its number field, throws from that class's bind with
                    // that class's id.
                    LayoutNotesMpParameterNumericInputBinding binding_layoutSingleInput = LayoutNotesMpParameterNumericInputBinding.bind(layoutSingleInput);
                    id = R.id.textview_altuom1;
                    TextView textviewAltuom1 = rootView.findViewById(id);
                    if (textviewAltuom1 != null) {
                        // If altuom1 is found but this lookup fails, control leaves the nested ifs
                        // with id equal to R.id.textview_altuom2.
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
                                    // after all six required children were found and the nested
                                    // row was bound.
                                    return new LayoutNotesMpParameterNumericSingleBinding((RelativeLayout) rootView,
                                            bisector, imageviewIcon, binding_layoutSingleInput, textviewAltuom1,
                                            textviewAltuom2, textviewParameterLabel, textviewParameterSublabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout whose nested row is complete but which lacks
        // textview_parameter_sublabel reaches this line with id equal to
        // R.id.textview_parameter_sublabel, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
