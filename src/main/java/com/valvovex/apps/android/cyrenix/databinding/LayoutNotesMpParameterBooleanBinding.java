/*
 * Binds the boolean parameter row layout: an icon, a label and sublabel, and a LinearLayout values
 * container, under a RelativeLayout root. The two inflate overloads produce the view and hand it
 * to bind, which finds the four children in order and throws on the first absent one, naming its
 * id. The date parameter binding has the same ids and field names, but the two classes share no
 * type.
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

public final class LayoutNotesMpParameterBooleanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up only within the root passed to bind, so other layouts that reuse the imageview_icon
   * id do not interfere as long as each binding gets its own root.
   */
  @NonNull
  public final ImageView imageviewIcon;

  /**
   * Bound as a plain LinearLayout; any children added to it at runtime are not tracked by this
   * binding.
   */
  @NonNull
  public final LinearLayout layoutValuesContainer;

  @NonNull
  public final TextView textviewParameterLabel;

  @NonNull
  public final TextView textviewParameterSublabel;

  private LayoutNotesMpParameterBooleanBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageviewIcon, @NonNull LinearLayout layoutValuesContainer,
      @NonNull TextView textviewParameterLabel, @NonNull TextView textviewParameterSublabel) {
    this.rootView = rootView;
    this.imageviewIcon = imageviewIcon;
    this.layoutValuesContainer = layoutValuesContainer;
    this.textviewParameterLabel = textviewParameterLabel;
    this.textviewParameterSublabel = textviewParameterSublabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root even when parent is given; parent
    // here only supplies layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break skips the constructor and leaves id at the failing value; a
    // missing textview_parameter_label yields a message naming that id even if the sublabel is
    // missing too.
    missingId: {
      id = R.id.imageview_icon;
      ImageView imageviewIcon = (ImageView) rootView.findViewById(id);
      if (imageviewIcon == null) {
        break missingId;
      }

      id = R.id.layout_values_container;
      LinearLayout layoutValuesContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutValuesContainer == null) {
        break missingId;
      }

      id = R.id.textview_parameter_label;
      TextView textviewParameterLabel = (TextView) rootView.findViewById(id);
      if (textviewParameterLabel == null) {
        break missingId;
      }

      id = R.id.textview_parameter_sublabel;
      TextView textviewParameterSublabel = (TextView) rootView.findViewById(id);
      if (textviewParameterSublabel == null) {
        break missingId;
      }

      // The cast of the root to RelativeLayout happens last, after all children are found.
      return new LayoutNotesMpParameterBooleanBinding((RelativeLayout) rootView, imageviewIcon,
          layoutValuesContainer, textviewParameterLabel, textviewParameterSublabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
