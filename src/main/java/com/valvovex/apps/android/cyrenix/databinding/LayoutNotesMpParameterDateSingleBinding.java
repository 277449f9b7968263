/*
 * Binds a parameter row with a RelativeLayout root. The row holds an icon, a label, a sublabel,
 * one nested date input row, and an optional bisector view. bind checks the required children in a
 * fixed order (icon, nested input, label, sublabel) and binds the nested row through
 * LayoutNotesMpParameterDateInputBinding.bind. It throws a NullPointerException naming the first
 * required id it could not find. The inflate overloads only create the view tree and pass its root
 * to bind.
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

public final class LayoutNotesMpParameterDateSingleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The only field that may be null. bind stores whatever findViewById returns for
     * R.id.bisector, so code using this field must check for null.
     */
    @Nullable
    public final View bisector;

    @NonNull
    public final ImageView imageviewIcon;

    @NonNull
    public final LayoutNotesMpParameterDateInputBinding layoutSingleInput;

    @NonNull
    public final TextView textviewParameterLabel;

    @NonNull
    public final TextView textviewParameterSublabel;

    private LayoutNotesMpParameterDateSingleBinding(@NonNull RelativeLayout rootView, @Nullable View bisector,
            @NonNull ImageView imageviewIcon,
            @NonNull LayoutNotesMpParameterDateInputBinding layoutSingleInput,
            @NonNull TextView textviewParameterLabel, @NonNull TextView textviewParameterSublabel) {
        this.rootView = rootView;
        this.bisector = bisector;
        this.imageviewIcon = imageviewIcon;
        this.layoutSingleInput = layoutSingleInput;
        this.textviewParameterLabel = textviewParameterLabel;
        this.textviewParameterSublabel = textviewParameterSublabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNotesMpParameterDateSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotesMpParameterDateSingleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_notes_mp_parameter_date_single, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotesMpParameterDateSingleBinding bind(@NonNull View rootView) {
        // Looked up first and never checked, so its absence never leads to the exception below.
        View bisector = rootView.findViewById(R.id.bisector);
        int id = R.id.imageview_icon;
        ImageView imageviewIcon = rootView.findViewById(id);
        // No labeled block here: the nested ifs fall through to the throw, with id set to the last
        // id that was tried.
        if (imageviewIcon != null) {
            id = R.id.layout_single_input;
            View layoutSingleInput = rootView.findViewById(id);
            if (layoutSingleInput != null) {
                // The nested row is bound before the label lookups. A view missing inside it
                // throws from the child's bind with the child's own id, even if the label views
                // here are also missing.
                LayoutNotesMpParameterDateInputBinding binding_layoutSingleInput = LayoutNotesMpParameterDateInputBinding.bind(layoutSingleInput);
                id = R.id.textview_parameter_label;
                TextView textviewParameterLabel = rootView.findViewById(id);
                if (textviewParameterLabel != null) {
                    id = R.id.textview_parameter_sublabel;
                    TextView textviewParameterSublabel = rootView.findViewById(id);
                    if (textviewParameterSublabel != null) {
                        // The cast requires a RelativeLayout root, and it runs only after all four
                        // required children were found.
                        return new LayoutNotesMpParameterDateSingleBinding((RelativeLayout) rootView, bisector,
                                imageviewIcon, binding_layoutSingleInput, textviewParameterLabel,
                                textviewParameterSublabel);
                    }
                }
            }
        }
        // For example, if the icon and nested input are found but textview_parameter_label is not,
        // id holds R.id.textview_parameter_label here and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
