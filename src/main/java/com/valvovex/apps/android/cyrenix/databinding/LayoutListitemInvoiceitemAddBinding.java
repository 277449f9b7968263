/*
 * Binds one layout_listitem_invoiceitem_add row: a ConstraintLayout root holding an autocomplete
 * dropdown ImageButton, a CustomAutoCompleteTextView, and two Space views at start and end.
 * inflate creates the row and passes it to bind, which finds all four children by id and only then
 * builds the binding. A missing child aborts with a NullPointerException naming its id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.CustomAutoCompleteTextView;

public final class LayoutListitemInvoiceitemAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAutocompleteDropdown;

  @NonNull
  public final CustomAutoCompleteTextView edittext;

  /**
   * The two Space fields are required like the visible children, so a layout without space_end or
   * space_start cannot be bound even though they draw nothing.
   */
  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final Space spaceStart;

  private LayoutListitemInvoiceitemAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAutocompleteDropdown,
      @NonNull CustomAutoCompleteTextView edittext, @NonNull Space spaceEnd,
      @NonNull Space spaceStart) {
    this.rootView = rootView;
    this.buttonAutocompleteDropdown = buttonAutocompleteDropdown;
    this.edittext = edittext;
    this.spaceEnd = spaceEnd;
    this.spaceStart = spaceStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemInvoiceitemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemInvoiceitemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_listitem_invoiceitem_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemInvoiceitemAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order (button, edittext, space_end, space_start), and the first
      // null one decides which id the exception reports.
      id = R.id.button_autocomplete_dropdown;
      ImageButton buttonAutocompleteDropdown = rootView.findViewById(id);
      if (buttonAutocompleteDropdown == null) {
        break missingId;
      }

      id = R.id.edittext;
      // findViewById is generic, so the cast to CustomAutoCompleteTextView happens at this
      // assignment; a view of another type under that id throws ClassCastException here rather
      // than yielding null.
      CustomAutoCompleteTextView edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.space_end;
      Space spaceEnd = rootView.findViewById(id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = R.id.space_start;
      Space spaceStart = rootView.findViewById(id);
      if (spaceStart == null) {
        break missingId;
      }

      return new LayoutListitemInvoiceitemAddBinding((ConstraintLayout) rootView,
          buttonAutocompleteDropdown, edittext, spaceEnd, spaceStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
