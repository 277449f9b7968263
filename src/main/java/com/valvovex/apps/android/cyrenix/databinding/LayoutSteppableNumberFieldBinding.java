/*
 * Wraps the steppable number field layout, whose root is a SteppableNumberFieldView, in typed
 * references to its decrement button, increment button and text field. Both inflate overloads
 * build the view tree from the layout resource and pass its root to bind. bind looks up each child
 * by id and builds the binding only when all three are found. Otherwise it throws a
 * NullPointerException naming the first missing id. Callers that already hold an inflated view can
 * call bind directly.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.SteppableNumberFieldView;

/**
 * The constructor is private and only bind calls it, so every public field is non-null once a
 * binding exists.
 */
public final class LayoutSteppableNumberFieldBinding implements ViewBinding {
  @NonNull
  private final SteppableNumberFieldView rootView;

  @NonNull
  public final ImageButton buttonDec;

  @NonNull
  public final ImageButton buttonInc;

  @NonNull
  public final EditText edittext;

  private LayoutSteppableNumberFieldBinding(@NonNull SteppableNumberFieldView rootView,
      @NonNull ImageButton buttonDec, @NonNull ImageButton buttonInc, @NonNull EditText edittext) {
    this.rootView = rootView;
    this.buttonDec = buttonDec;
    this.buttonInc = buttonInc;
    this.edittext = edittext;
  }

  @Override
  @NonNull
  public SteppableNumberFieldView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSteppableNumberFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSteppableNumberFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be resolved. Attaching stays false so inflate
    // returns the inflated root rather than the parent, and the view is added by hand below. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.layout_steppable_number_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSteppableNumberFieldBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_dec;
      ImageButton buttonDec = rootView.findViewById(id);
      if (buttonDec == null) {
        break missingId;
      }

      id = R.id.button_inc;
      ImageButton buttonInc = rootView.findViewById(id);
      if (buttonInc == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      // The root is cast, so bind throws ClassCastException for a view that is not a
      // SteppableNumberFieldView.
      return new LayoutSteppableNumberFieldBinding((SteppableNumberFieldView) rootView, buttonDec,
          buttonInc, edittext);
    }
    // Only reached after a break, and id still holds the failed lookup: for example R.id.edittext
    // when both buttons were found but the text field was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
