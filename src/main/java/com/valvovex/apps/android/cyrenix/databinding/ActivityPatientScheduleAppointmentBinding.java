/*
 * Binds the appointment-scheduling screen: a WeekView calendar, two image buttons, an instruction
 * text, a content container, and three included sub-layouts (header, loading overlay, navigation
 * drawer). The inflate overloads create the tree and pass it to bind. bind finds every required
 * child by ID in a fixed order and builds nested bindings for the included layouts. It then stores
 * them all in final fields through the private constructor. The root must be a DrawerLayout, and
 * it is also exposed as drawerLayout. If any required view is absent, the whole bind fails with an
 * exception that names the first absent ID.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.alamkanak.weekview.WeekView;
import com.valvovex.apps.android.cyrenix.R;

public final class ActivityPatientScheduleAppointmentBinding implements ViewBinding {
  /**
   * Same object as drawerLayout; returned by getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton buttonSelectDate;

  @NonNull
  public final ImageButton buttonToday;

  @NonNull
  public final WeekView calendar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutHeaderNewBinding header;

  @NonNull
  public final ConstraintLayout layoutContent;

  /**
   * A nested binding made from the view with ID loadingoverlay; its own children are reached
   * through it.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  /**
   * A nested binding made from the view with ID navigation_drawer.
   */
  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  @NonNull
  public final TextView textviewInstructions;

  private ActivityPatientScheduleAppointmentBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageButton buttonSelectDate, @NonNull ImageButton buttonToday,
      @NonNull WeekView calendar, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutHeaderNewBinding header, @NonNull ConstraintLayout layoutContent,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlay,
      @NonNull LayoutNavdrawerBinding navigationDrawer, @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.buttonSelectDate = buttonSelectDate;
    this.buttonToday = buttonToday;
    this.calendar = calendar;
    this.drawerLayout = drawerLayout;
    this.header = header;
    this.layoutContent = layoutContent;
    this.loadingoverlay = loadingoverlay;
    this.navigationDrawer = navigationDrawer;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientScheduleAppointmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a tree with no parent that is not attached anywhere; the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientScheduleAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is deferred to the explicit addView below
    // and happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_patient_schedule_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientScheduleAppointmentBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in order: button_select_date, button_today, calendar, header,
    // layout_content, loadingoverlay, navigation_drawer, textview_instructions. A null result
    // breaks out of this block with id still holding the ID just searched.
    missingId: {
      id = R.id.button_select_date;
      // findViewById is generic and infers its type from this variable. A view with this ID but of
      // another type fails with ClassCastException at this assignment, not with the missing-view
      // exception.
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
      WeekView calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      // The root is cast only after the first three lookups pass. If one of those views is absent,
      // the missing-view exception is thrown, and a root of the wrong type is never reported.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Nested bindings are built only after their view is confirmed present, so bind is never
      // called with null.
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

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      return new ActivityPatientScheduleAppointmentBinding((DrawerLayout) rootView, buttonSelectDate,
          buttonToday, calendar, drawerLayout, binding_header, layoutContent, binding_loadingoverlay,
          binding_navigationDrawer, textviewInstructions);
    }
    // Example: everything is found except textview_instructions. Then id is
    // R.id.textview_instructions, and the message is the fixed prefix followed by that ID's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
