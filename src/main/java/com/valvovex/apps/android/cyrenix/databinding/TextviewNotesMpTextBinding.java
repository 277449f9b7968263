/*
 * Binds a layout whose root is a LinearLayout that must contain a TextView with ID text. inflate
 * creates the root, optionally attaches it, and passes it to bind. bind looks up the child and
 * either returns a binding holding both views or throws, naming the missing ID.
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

public final class TextviewNotesMpTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a descendant of the root found by ID, unlike single-view bindings where the text view
   * is the root itself.
   */
  @NonNull
  public final TextView text;

  private TextviewNotesMpTextBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewNotesMpTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewNotesMpTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the layout params only. addView attaches the view when attachToParent is true,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.textview_notes_mp_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewNotesMpTextBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so the error path after the block can name it.
    int id;
    // The labelled block ends early on a missing view. With no explicit null check here, a null
    // rootView throws at findViewById.
    missingId: {
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new TextviewNotesMpTextBinding((LinearLayout) rootView, text);
    }
    // getResourceName gives the package-qualified resource name of the missing ID for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
