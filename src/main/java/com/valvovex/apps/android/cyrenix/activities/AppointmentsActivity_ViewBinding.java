/*
 * Looks up the views of an AppointmentsActivity layout by resource id, stores each in a field of
 * the activity, and reads the shared animation duration from resources; unbind later sets those
 * view fields back to null. The one-argument constructor searches the window's decor view, so it
 * can only succeed after the activity's content view is set, while the two-argument form searches
 * any given root. A binding can be unbound only once.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

public class AppointmentsActivity_ViewBinding implements Unbinder {
    private AppointmentsActivity target;

    public AppointmentsActivity_ViewBinding(AppointmentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppointmentsActivity_ViewBinding(AppointmentsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted field name is used only in that error message.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", HeaderNewView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", ConstraintLayout.class);
        target.medicalBusinessSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_medicalbusiness, "field 'medicalBusinessSpinner'", Spinner.class);
        target.practitionerLabel = Utils.findRequiredViewAsType(source, R.id.textview_practitioner, "field 'practitionerLabel'", TextView.class);
        target.practitionerSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_practitioner, "field 'practitionerSpinner'", Spinner.class);
        target.weekView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'weekView'", WeekView.class);
        // The overlay is kept as a plain View, so it is found without a cast.
        target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlay'");
        target.selectDateImageButton = Utils.findRequiredViewAsType(source, R.id.button_select_date, "field 'selectDateImageButton'", ImageButton.class);
        target.todayImageButton = Utils.findRequiredViewAsType(source, R.id.button_today, "field 'todayImageButton'", ImageButton.class);

        // This is a resource integer, not a view, so unbind leaves it in place.
        target.animationDuration = source.getContext().getResources().getInteger(R.integer.global_animation_duration);
    }

    @Override
    public void unbind() {
        AppointmentsActivity target = this.target;
        // Clearing this.target before the fields makes any second unbind call fail here instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.contentLayout = null;
        target.medicalBusinessSpinner = null;
        target.practitionerLabel = null;
        target.practitionerSpinner = null;
        target.weekView = null;
        target.loadingOverlay = null;
        target.selectDateImageButton = null;
        target.todayImageButton = null;
    }
}
