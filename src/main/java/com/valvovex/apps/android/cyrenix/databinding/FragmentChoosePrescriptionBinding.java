/*
 * Binds the choose-prescription fragment's layout, exposing its snapshot button, list view and
 * instruction texts as non-null fields. inflate builds R.layout.fragment_choose_prescription and
 * hands the root to bind. bind checks each id in order, then either constructs the object or
 * throws naming the first absent id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentChoosePrescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonTakeSnapshots;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView textHaveAPhysicalPrescription1;

  @NonNull
  public final TextView textHaveAPhysicalPrescription2;

  @NonNull
  public final TextView textviewInstructions;

  /**
   * Private, so it is called only from bind and only after all five lookups succeed, which keeps
   * every field non-null.
   */
  private FragmentChoosePrescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonTakeSnapshots, @NonNull ListView listview,
      @NonNull TextView textHaveAPhysicalPrescription1,
      @NonNull TextView textHaveAPhysicalPrescription2, @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.buttonTakeSnapshots = buttonTakeSnapshots;
    this.listview = listview;
    this.textHaveAPhysicalPrescription1 = textHaveAPhysicalPrescription1;
    this.textHaveAPhysicalPrescription2 = textHaveAPhysicalPrescription2;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static FragmentChoosePrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoosePrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done in the next step.
    // attachToParent true therefore needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.fragment_choose_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoosePrescriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // With several ids missing, the error names the first one checked. For example, if listview
      // and textview_instructions are both absent, listview is reported.
      id = R.id.button_take_snapshots;
      ImageButton buttonTakeSnapshots = rootView.findViewById(id);
      if (buttonTakeSnapshots == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.text_have_a_physical_prescription_1;
      TextView textHaveAPhysicalPrescription1 = rootView.findViewById(id);
      if (textHaveAPhysicalPrescription1 == null) {
        break missingId;
      }

      id = R.id.text_have_a_physical_prescription_2;
      TextView textHaveAPhysicalPrescription2 = rootView.findViewById(id);
      if (textHaveAPhysicalPrescription2 == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only after every lookup succeeds, so a root of another type
      // throws ClassCastException.
      return new FragmentChoosePrescriptionBinding((LinearLayout) rootView, buttonTakeSnapshots,
          listview, textHaveAPhysicalPrescription1, textHaveAPhysicalPrescription2,
          textviewInstructions);
    }
    // Turns the last id tried into package:type/entry form, for example
    // com.valvovex.apps.android.cyrenix:id/listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
