/*
 * Gives typed access to the views of the activity_appointments layout, whose root must be a
 * DrawerLayout: the week calendar, two spinners with their labels, two image buttons, barriers,
 * spacers and three included layouts. Either inflate overload builds the view tree and hands it to
 * bind. bind resolves every required id once and then calls the private constructor, so an
 * instance exists only with every field filled. The fields are final, so a binding keeps pointing
 * at the same views for its whole lifetime.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.alamkanak.weekview.WeekView;
import com.valvovex.apps.android.cyrenix.R;

public final class ActivityAppointmentsBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, because bind casts the one root view into both; getRoot returns
   * this field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Barrier barrierMedicalbusiness;

  @NonNull
  public final Barrier barrierMedicalbusinessAndPractitioner;

  @NonNull
  public final ImageButton buttonSelectDate;

  @NonNull
  public final ImageButton buttonToday;

  @NonNull
  public final WeekView calendar;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds the binding built from the view found under R.id.header, not the view itself, so the
   * header's children are reached through this object. loadingoverlay and navigationDrawer below
   * work the same way.
   */
  @NonNull
  public final LayoutHeaderNewBinding header;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  @NonNull
  public final Space spacePractitionerpadding;

  @NonNull
  public final Space spaceWeekviewtoppadding;

  @NonNull
  public final Spinner spinnerMedicalbusiness;

  @NonNull
  public final Spinner spinnerPractitioner;

  @NonNull
  public final TextView textviewMedicalbusiness;

  @NonNull
  public final TextView textviewPractitioner;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivityAppointmentsBinding(@NonNull DrawerLayout rootView,
      @NonNull Barrier barrierMedicalbusiness,
      @NonNull Barrier barrierMedicalbusinessAndPractitioner,
      @NonNull ImageButton buttonSelectDate, @NonNull ImageButton buttonToday,
      @NonNull WeekView calendar, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutHeaderNewBinding header, @NonNull ConstraintLayout layoutContent,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlay,
      @NonNull LayoutNavdrawerBinding navigationDrawer, @NonNull Space spacePractitionerpadding,
      @NonNull Space spaceWeekviewtoppadding, @NonNull Spinner spinnerMedicalbusiness,
      @NonNull Spinner spinnerPractitioner, @NonNull TextView textviewMedicalbusiness,
      @NonNull TextView textviewPractitioner) {
    this.rootView = rootView;
    this.barrierMedicalbusiness = barrierMedicalbusiness;
    this.barrierMedicalbusinessAndPractitioner = barrierMedicalbusinessAndPractitioner;
    this.buttonSelectDate = buttonSelectDate;
    this.buttonToday = buttonToday;
    this.calendar = calendar;
    this.drawerLayout = drawerLayout;
    this.header = header;
    this.layoutContent = layoutContent;
    this.loadingoverlay = loadingoverlay;
    this.navigationDrawer = navigationDrawer;
    this.spacePractitionerpadding = spacePractitionerpadding;
    this.spaceWeekviewtoppadding = spaceWeekviewtoppadding;
    this.spinnerMedicalbusiness = spinnerMedicalbusiness;
    this.spinnerPractitioner = spinnerPractitioner;
    this.textviewMedicalbusiness = textviewMedicalbusiness;
    this.textviewPractitioner = textviewPractitioner;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params during
    // inflation. The addView below does the attaching, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_appointments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a lookup in bind fails, the new root is already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentsBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    // The labeled block lets every failed lookup jump to the single error path after it. A normal
    // run returns from inside the block and never reaches that path.
    missingId: {
      // Setting id before each lookup keeps it naming the view being checked, so at a break it
      // holds the first missing id in lookup order. For example, if both button_today and calendar
      // were absent, the error names button_today because it is looked up first.
      id = R.id.barrier_medicalbusiness;
      Barrier barrierMedicalbusiness = rootView.findViewById(id);
      if (barrierMedicalbusiness == null) {
        break missingId;
      }

      id = R.id.barrier_medicalbusiness_and_practitioner;
      Barrier barrierMedicalbusinessAndPractitioner = rootView.findViewById(id);
      if (barrierMedicalbusinessAndPractitioner == null) {
        break missingId;
      }

      id = R.id.button_select_date;
      ImageButton buttonSelectDate = rootView.findViewById(id);
      if (buttonSelectDate == null) {
        break missingId;
      }

      id = R.id.button_today;
      ImageButton buttonToday = rootView.findViewById(id);
      if (buttonToday == null) {
        break missingId;
      }

      id = R.id.calendar;
      // findViewById searches the root and its descendants and casts the result to the declared
      // type. A view under this id that is not a WeekView therefore fails with ClassCastException
      // before the null check.
      WeekView calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      // The root itself is the drawer, so no lookup is needed. The cast comes after five lookups,
      // so a root that is not a DrawerLayout fails here with ClassCastException only once those
      // views were found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before later ids are checked,
      // and a later missing view discards it.
      LayoutHeaderNewBinding binding_header = LayoutHeaderNewBinding.bind(header);

      id = R.id.layout_content;
      ConstraintLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      id = R.id.space_practitionerpadding;
      Space spacePractitionerpadding = rootView.findViewById(id);
      if (spacePractitionerpadding == null) {
        break missingId;
      }

      id = R.id.space_weekviewtoppadding;
      Space spaceWeekviewtoppadding = rootView.findViewById(id);
      if (spaceWeekviewtoppadding == null) {
        break missingId;
      }

      id = R.id.spinner_medicalbusiness;
      Spinner spinnerMedicalbusiness = rootView.findViewById(id);
      if (spinnerMedicalbusiness == null) {
        break missingId;
      }

      id = R.id.spinner_practitioner;
      Spinner spinnerPractitioner = rootView.findViewById(id);
      if (spinnerPractitioner == null) {
        break missingId;
      }

      id = R.id.textview_medicalbusiness;
      TextView textviewMedicalbusiness = rootView.findViewById(id);
      if (textviewMedicalbusiness == null) {
        break missingId;
      }

      id = R.id.textview_practitioner;
      TextView textviewPractitioner = rootView.findViewById(id);
      if (textviewPractitioner == null) {
        break missingId;
      }

      return new ActivityAppointmentsBinding((DrawerLayout) rootView, barrierMedicalbusiness,
          barrierMedicalbusinessAndPractitioner, buttonSelectDate, buttonToday, calendar,
          drawerLayout, binding_header, layoutContent, binding_loadingoverlay,
          binding_navigationDrawer, spacePractitionerpadding, spaceWeekviewtoppadding,
          spinnerMedicalbusiness, spinnerPractitioner, textviewMedicalbusiness,
          textviewPractitioner);
    }
    // getResourceName turns the saved id into its package:type/entry name, so a missing
    // button_today gives a message ending in id/button_today.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
