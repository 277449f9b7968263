package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * A view binding class for the layout file {@code fragment_notes_mp.xml}.
 *
 * <p>A view binding is a class that connects a layout file with a source code file. It provides
 * a convenience to write code that interacts with views. You can use the view binding class
 * instance to:
 *
 * <ul>
 *   <li>Reference views that have an ID attribute in the layout file.
 *   <li>Set value to the views.
 *   <li>Set listener to the views.
 * </ul>
 *
 * <p>Do not instantiate this class directly. You obtain the instance by invoking the {@code
 * inflate} or {@code bind} method.
 *
 * <p>Do not hold the instance of this binding class because some views may be destroyed during
 * layout transition. Instead, you can save the root view of the binding.
 */
public final class FragmentNotesMpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClearAll;

  @NonNull
  public final RecyclerView layoutParameterEntryContainer;

  @NonNull
  public final LinearLayout layoutTagsContainer;

  /**
   * This is the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutTop;

  private FragmentNotesMpBinding(@NonNull LinearLayout rootView, @NonNull Button buttonClearAll,
      @NonNull RecyclerView layoutParameterEntryContainer,
      @NonNull LinearLayout layoutTagsContainer, @NonNull LinearLayout layoutTop) {
    this.rootView = rootView;
    this.buttonClearAll = buttonClearAll;
    this.layoutParameterEntryContainer = layoutParameterEntryContainer;
    this.layoutTagsContainer = layoutTagsContainer;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesMpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesMpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_notes_mp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesMpBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    // Views are checked in field order, and only the first missing ID is reported.
    missingId: {
      Button buttonClearAll = rootView.findViewById(R.id.button_clear_all);
      if (buttonClearAll == null) {
        id = R.id.button_clear_all;
        break missingId;
      }

      // This is a RecyclerView despite its layout-style name. A view of another type with this ID
      // fails here with ClassCastException.
      RecyclerView layoutParameterEntryContainer = rootView.findViewById(R.id.layout_parameter_entry_container);
      if (layoutParameterEntryContainer == null) {
        id = R.id.layout_parameter_entry_container;
        break missingId;
      }

      LinearLayout layoutTagsContainer = rootView.findViewById(R.id.layout_tags_container);
      if (layoutTagsContainer == null) {
        id = R.id.layout_tags_container;
        break missingId;
      }

      // Taken from the root rather than looked up, so this can never trigger the missing-view
      // error. It throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutTop = (LinearLayout) rootView;

      return new FragmentNotesMpBinding((LinearLayout) rootView, buttonClearAll,
          layoutParameterEntryContainer, layoutTagsContainer, layoutTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
