/*
 * Wraps the create-referral dialog layout, whose LinearLayout root holds a referee spinner, a
 * purposes list with its selection button, a notes field in its input layout and three labels.
 * Both inflate overloads build the tree and end in bind, which also accepts a tree inflated
 * elsewhere. bind resolves all eight ids before it calls the private constructor, so an instance
 * exists only when every final field can be filled.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public final class DialogcontentCreateReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonSelectPurposes;

  @NonNull
  public final TextInputEditText edittextReferralNotes;

  /**
   * Only located here; nothing in this class sets an adapter or layout manager, so the caller must
   * do that before any items appear.
   */
  @NonNull
  public final RecyclerView recyclerviewPurposes;

  /**
   * Declared as CustomValueSpinner, so the element carrying spinner_referee must be that class or
   * a subclass; otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomValueSpinner spinnerReferee;

  @NonNull
  public final TextInputLayout textinputlayoutReferralNotes;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewPurposesLabel;

  @NonNull
  public final TextView textviewRefereeLabel;

  /**
   * Private so that every instance comes from bind, which has already rejected any null view.
   */
  private DialogcontentCreateReferralBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonSelectPurposes, @NonNull TextInputEditText edittextReferralNotes,
      @NonNull RecyclerView recyclerviewPurposes, @NonNull CustomValueSpinner spinnerReferee,
      @NonNull TextInputLayout textinputlayoutReferralNotes, @NonNull TextView textviewInstructions,
      @NonNull TextView textviewPurposesLabel, @NonNull TextView textviewRefereeLabel) {
    this.rootView = rootView;
    this.buttonSelectPurposes = buttonSelectPurposes;
    this.edittextReferralNotes = edittextReferralNotes;
    this.recyclerviewPurposes = recyclerviewPurposes;
    this.spinnerReferee = spinnerReferee;
    this.textinputlayoutReferralNotes = textinputlayoutReferralNotes;
    this.textviewInstructions = textviewInstructions;
    this.textviewPurposesLabel = textviewPurposesLabel;
    this.textviewRefereeLabel = textviewRefereeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentCreateReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentCreateReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root; attaching is
    // kept false here and done below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.dialogcontent_create_referral, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must be non-null because it is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentCreateReferralBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the error path with id still holding the failed lookup;
    // lookups run top to bottom and stop at the first gap, so if both spinner_referee and
    // textview_referee_label were absent, only spinner_referee would be named.
    missingId: {
      id = R.id.button_select_purposes;
      ImageButton buttonSelectPurposes = rootView.findViewById(id);
      if (buttonSelectPurposes == null) {
        break missingId;
      }

      id = R.id.edittext_referral_notes;
      TextInputEditText edittextReferralNotes = rootView.findViewById(id);
      if (edittextReferralNotes == null) {
        break missingId;
      }

      id = R.id.recyclerview_purposes;
      RecyclerView recyclerviewPurposes = rootView.findViewById(id);
      if (recyclerviewPurposes == null) {
        break missingId;
      }

      id = R.id.spinner_referee;
      CustomValueSpinner spinnerReferee = rootView.findViewById(id);
      if (spinnerReferee == null) {
        break missingId;
      }

      id = R.id.textinputlayout_referral_notes;
      TextInputLayout textinputlayoutReferralNotes = rootView.findViewById(id);
      if (textinputlayoutReferralNotes == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.textview_purposes_label;
      TextView textviewPurposesLabel = rootView.findViewById(id);
      if (textviewPurposesLabel == null) {
        break missingId;
      }

      id = R.id.textview_referee_label;
      TextView textviewRefereeLabel = rootView.findViewById(id);
      if (textviewRefereeLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; another root type fails
      // here with ClassCastException even after every child was found.
      return new DialogcontentCreateReferralBinding((LinearLayout) rootView, buttonSelectPurposes,
          edittextReferralNotes, recyclerviewPurposes, spinnerReferee, textinputlayoutReferralNotes,
          textviewInstructions, textviewPurposesLabel, textviewRefereeLabel);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, so the message
    // shows a name such as id/textview_instructions rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
