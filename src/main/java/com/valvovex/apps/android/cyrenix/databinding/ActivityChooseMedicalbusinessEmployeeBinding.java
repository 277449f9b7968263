/*
 * Binds the activity_choose_medicalbusiness_employee layout, whose root is a LinearLayout,
 * exposing a list view, a text view, a loading overlay view and an included header. Inflation goes
 * through bind, which checks four ids in order and only then constructs the binding, so all four
 * fields are non-null on every returned instance. Unlike the drawer-based bindings, this one has
 * no drawer field, and the root is cast only at construction.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ActivityChooseMedicalbusinessEmployeeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutHeaderNewBinding header;

  @NonNull
  public final ListView listview;

  /**
   * Kept as a plain View rather than a nested binding, so its children are not exposed here.
   */
  @NonNull
  public final View loadingoverlay;

  @NonNull
  public final TextView textviewNoEmployeesFound;

  private ActivityChooseMedicalbusinessEmployeeBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutHeaderNewBinding header, @NonNull ListView listview,
      @NonNull View loadingoverlay, @NonNull TextView textviewNoEmployeesFound) {
    this.rootView = rootView;
    this.header = header;
    this.listview = listview;
    this.loadingoverlay = loadingoverlay;
    this.textviewNoEmployeesFound = textviewNoEmployeesFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseMedicalbusinessEmployeeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseMedicalbusinessEmployeeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView attaches the root at most once.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_choose_medicalbusiness_employee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseMedicalbusinessEmployeeBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Built right after the header view is found, before listview and the later ids are checked.
      LayoutHeaderNewBinding binding_header = LayoutHeaderNewBinding.bind(header);

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }

      id = R.id.textview_no_employees_found;
      TextView textviewNoEmployeesFound = rootView.findViewById(id);
      if (textviewNoEmployeesFound == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all four lookups succeed. A root of another type
      // that still contains all four ids therefore fails here with ClassCastException.
      return new ActivityChooseMedicalbusinessEmployeeBinding((LinearLayout) rootView, binding_header,
          listview, loadingoverlay, textviewNoEmployeesFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
