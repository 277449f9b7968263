/*
 * Gives callers typed references to every view in the dialog_notefavorite_billingsettings layout
 * so they never repeat id lookups. Either inflate overload builds the view tree and passes its
 * root to bind, and bind can also wrap a tree inflated elsewhere. bind resolves each required
 * child by id and only then calls the private constructor. A finished binding cannot change: every
 * field is final and non-null, and getRoot returns the same RelativeLayout that bind was given.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogNotefavoriteBillingsettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonCancel;

  @NonNull
  public final ImageButton buttonDone;

  @NonNull
  public final CheckBox checkboxBillable;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText edittextBasecost;

  @NonNull
  public final TextInputLayout edittextBasecostLayout;

  @NonNull
  public final TextView textviewBasecostLabel;

  @NonNull
  public final TextView textviewCurrencysymbol;

  @NonNull
  public final TextView textviewFavoritename;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after all nine
   * lookups have returned a view.
   */
  private DialogNotefavoriteBillingsettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonCancel, @NonNull ImageButton buttonDone,
      @NonNull CheckBox checkboxBillable, @NonNull View divider,
      @NonNull TextInputEditText edittextBasecost, @NonNull TextInputLayout edittextBasecostLayout,
      @NonNull TextView textviewBasecostLabel, @NonNull TextView textviewCurrencysymbol,
      @NonNull TextView textviewFavoritename) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.checkboxBillable = checkboxBillable;
    this.divider = divider;
    this.edittextBasecost = edittextBasecost;
    this.edittextBasecostLayout = edittextBasecostLayout;
    this.textviewBasecostLabel = textviewBasecostLabel;
    this.textviewCurrencysymbol = textviewCurrencysymbol;
    this.textviewFavoritename = textviewFavoritename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotefavoriteBillingsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to produce LayoutParams from,
    // and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotefavoriteBillingsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false because inflate with true returns the parent, not
    // the layout root; attaching by hand afterwards lets bind receive the root itself.
    View root = inflater.inflate(R.layout.dialog_notefavorite_billingsettings, parent, false);
    // A true flag with a null parent makes the addView call below throw NullPointerException, so
    // callers that ask to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotefavoriteBillingsettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in a fixed order, and the first one that fails jumps straight past the return,
    // so later ids are never searched.
    missingId: {
      id = R.id.button_cancel;
      // findViewById checks rootView and its descendants, and this assignment casts the result; a
      // view with this id but a different class throws ClassCastException here instead of giving
      // null.
      ImageButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      // Example: if button_cancel exists but button_done does not, the break below leaves id equal
      // to R.id.button_done, and the exception message names button_done.
      id = R.id.button_done;
      ImageButton buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.checkbox_billable;
      CheckBox checkboxBillable = rootView.findViewById(id);
      if (checkboxBillable == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edittext_basecost;
      TextInputEditText edittextBasecost = rootView.findViewById(id);
      if (edittextBasecost == null) {
        break missingId;
      }

      id = R.id.edittext_basecost_layout;
      TextInputLayout edittextBasecostLayout = rootView.findViewById(id);
      if (edittextBasecostLayout == null) {
        break missingId;
      }

      id = R.id.textview_basecost_label;
      TextView textviewBasecostLabel = rootView.findViewById(id);
      if (textviewBasecostLabel == null) {
        break missingId;
      }

      id = R.id.textview_currencysymbol;
      TextView textviewCurrencysymbol = rootView.findViewById(id);
      if (textviewCurrencysymbol == null) {
        break missingId;
      }

      id = R.id.textview_favoritename;
      TextView textviewFavoritename = rootView.findViewById(id);
      if (textviewFavoritename == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here, even after all lookups succeed.
      return new DialogNotefavoriteBillingsettingsBinding((RelativeLayout) rootView, buttonCancel,
          buttonDone, checkboxBillable, divider, edittextBasecost, edittextBasecostLayout,
          textviewBasecostLabel, textviewCurrencysymbol, textviewFavoritename);
    }
    // Converts the numeric id into its package:type/entry resource name so the error identifies
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
