/*
 * Binds a layout whose RadioGroup root holds three radio buttons for gender choices. inflate
 * creates the tree and passes its root to bind. bind looks up the female, male and trans buttons
 * by ID in that order and returns them in a binding. The first one not found ends the search and
 * raises a NullPointerException naming its resource.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class RadiogroupGenderBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton radiobuttonGenderFemale;

  @NonNull
  public final RadioButton radiobuttonGenderMale;

  @NonNull
  public final RadioButton radiobuttonGenderTrans;

  private RadiogroupGenderBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton radiobuttonGenderFemale, @NonNull RadioButton radiobuttonGenderMale,
      @NonNull RadioButton radiobuttonGenderTrans) {
    this.rootView = rootView;
    this.radiobuttonGenderFemale = radiobuttonGenderFemale;
    this.radiobuttonGenderMale = radiobuttonGenderMale;
    this.radiobuttonGenderTrans = radiobuttonGenderTrans;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static RadiogroupGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadiogroupGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the group layout parameters suited to
    // that parent; the addView below attaches it only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.radiogroup_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadiogroupGenderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is assigned before each lookup, a break leaves it at the first missing button;
    // with female present and male absent, id holds the male ID and the trans button is not
    // checked.
    missingId: {
      id = R.id.radiobutton_gender_female;
      RadioButton radiobuttonGenderFemale = rootView.findViewById(R.id.radiobutton_gender_female);
      if (radiobuttonGenderFemale == null) {
        break missingId;
      }

      id = R.id.radiobutton_gender_male;
      RadioButton radiobuttonGenderMale = rootView.findViewById(R.id.radiobutton_gender_male);
      if (radiobuttonGenderMale == null) {
        break missingId;
      }

      id = R.id.radiobutton_gender_trans;
      RadioButton radiobuttonGenderTrans = rootView.findViewById(R.id.radiobutton_gender_trans);
      if (radiobuttonGenderTrans == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RadioGroup, the type getRoot returns.
      return new RadiogroupGenderBinding((RadioGroup) rootView, radiobuttonGenderFemale,
          radiobuttonGenderMale, radiobuttonGenderTrans);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
