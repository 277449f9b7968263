/*
 * Binds the fragment_notes layout, whose root is a LinearLayout, to three required image buttons
 * and three optional views. bind throws a NullPointerException naming the first missing button. It
 * looks the optional views up without any check, so the binding can hold nulls for them, and
 * callers must test those fields before use.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonCancel;

  @NonNull
  public final ImageButton buttonDone;

  @NonNull
  public final ImageButton buttonOpenPrescriptionPad;

  /**
   * Null when the inflated layout has no layout_container child. The same ID is required, not
   * optional, in FragmentNotesOneBinding.
   */
  @Nullable
  public final LinearLayout layoutContainer;

  /**
   * Also nullable, so code that touches this or spaceBetweenOpenPadAndCancel must check for null
   * first.
   */
  @Nullable
  public final LinearLayout layoutNotesTwoThree;

  @Nullable
  public final Space spaceBetweenOpenPadAndCancel;

  private FragmentNotesBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonCancel,
      @NonNull ImageButton buttonDone, @NonNull ImageButton buttonOpenPrescriptionPad,
      @Nullable LinearLayout layoutContainer, @Nullable LinearLayout layoutNotesTwoThree,
      @Nullable Space spaceBetweenOpenPadAndCancel) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.buttonOpenPrescriptionPad = buttonOpenPrescriptionPad;
    this.layoutContainer = layoutContainer;
    this.layoutNotesTwoThree = layoutNotesTwoThree;
    this.spaceBetweenOpenPadAndCancel = spaceBetweenOpenPadAndCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Only these three buttons are checked, and their order decides the error. With button_done
      // and button_cancel both absent, the message names button_cancel.
      ImageButton buttonCancel = rootView.findViewById(R.id.button_cancel);
      if (buttonCancel == null) {
        id = R.id.button_cancel;
        break missingId;
      }

      ImageButton buttonDone = rootView.findViewById(R.id.button_done);
      if (buttonDone == null) {
        id = R.id.button_done;
        break missingId;
      }

      ImageButton buttonOpenPrescriptionPad = rootView.findViewById(R.id.button_open_prescription_pad);
      if (buttonOpenPrescriptionPad == null) {
        id = R.id.button_open_prescription_pad;
        break missingId;
      }

      // These views are optional and may be absent in some layout variants.
      LinearLayout layoutContainer = rootView.findViewById(R.id.layout_container);

      LinearLayout layoutNotesTwoThree = rootView.findViewById(R.id.layout_notes_two_three);

      Space spaceBetweenOpenPadAndCancel = rootView.findViewById(R.id.space_between_open_pad_and_cancel);

      // Reaching here needs only the three buttons. For example, a layout lacking
      // layout_notes_two_three still returns a binding, with that field null rather than an
      // exception thrown.
      return new FragmentNotesBinding((LinearLayout) rootView, buttonCancel, buttonDone,
          buttonOpenPrescriptionPad, layoutContainer, layoutNotesTwoThree,
          spaceBetweenOpenPadAndCancel);
    }
    // Reached only from the three button checks above, since the optional lookups never break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
