/*
 * Gives typed access to the views of the accept-referral dialog content layout: a checkbox, a
 * notes input with its wrapping layout, and an instruction label. Both inflate overloads end in
 * bind, which looks up every child under the root and only then builds an instance. getRoot hands
 * back the top ConstraintLayout, which the caller places in a dialog or container. An instance
 * holds view references and nothing else, so it is valid only as long as that view tree is in use.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentAcceptReferralBinding implements ViewBinding {
  /**
   * Private so that callers reach it through getRoot, which keeps the ViewBinding contract while
   * returning the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and non-null once construction succeeds, because bind throws
   * rather than build an instance with a view missing.
   */
  @NonNull
  public final CheckBox checkboxCreateNewEncounter;

  @NonNull
  public final TextInputEditText edittextAcceptanceNotes;

  @NonNull
  public final TextInputLayout textinputlayoutAcceptanceNotes;

  @NonNull
  public final TextView textviewInstructions;

  private DialogcontentAcceptReferralBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxCreateNewEncounter,
      @NonNull TextInputEditText edittextAcceptanceNotes,
      @NonNull TextInputLayout textinputlayoutAcceptanceNotes,
      @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.checkboxCreateNewEncounter = checkboxCreateNewEncounter;
    this.edittextAcceptanceNotes = edittextAcceptanceNotes;
    this.textinputlayoutAcceptanceNotes = textinputlayoutAcceptanceNotes;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's XML layout parameters are not resolved against any container,
   * and the caller must attach getRoot itself.
   */
  @NonNull
  public static DialogcontentAcceptReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentAcceptReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. The parent is still passed so that its
    // LayoutParams type applies to the root, and addView below does the attaching. With
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.dialogcontent_accept_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the four children in a fixed order inside a labeled block, and any null lookup breaks
   * straight to the error path, skipping the constructor. The view passed in must be a
   * ConstraintLayout or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static DialogcontentAcceptReferralBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.checkbox_create_new_encounter;
      CheckBox checkboxCreateNewEncounter = rootView.findViewById(id);
      if (checkboxCreateNewEncounter == null) {
        break missingId;
      }

      id = R.id.edittext_acceptance_notes;
      TextInputEditText edittextAcceptanceNotes = rootView.findViewById(id);
      if (edittextAcceptanceNotes == null) {
        break missingId;
      }

      id = R.id.textinputlayout_acceptance_notes;
      TextInputLayout textinputlayoutAcceptanceNotes = rootView.findViewById(id);
      if (textinputlayoutAcceptanceNotes == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      return new DialogcontentAcceptReferralBinding((ConstraintLayout) rootView,
          checkboxCreateNewEncounter, edittextAcceptanceNotes, textinputlayoutAcceptanceNotes,
          textviewInstructions);
    }
    // id still holds the last ID tried, so only the first missing view is named. For example, if
    // the checkbox is found but edittext_acceptance_notes is not, that name appears in the message
    // and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
