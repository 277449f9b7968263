/*
 * Binds the views of PatientMPReportFragment. The constructor looks up each id in the source view
 * and stores the result in the matching fragment field. unbind clears those fields and the stored
 * fragment reference. The described field name is passed to each lookup so that a missing or
 * mistyped view reports which field failed.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.DocumentPreviewView;

public class PatientMPReportFragment_ViewBinding implements Unbinder {
  private PatientMPReportFragment target;

  /**
   * findRequiredView and findRequiredViewAsType fail instead of returning null, so after
   * construction every field is set and of the declared type.
   */
  public PatientMPReportFragment_ViewBinding(PatientMPReportFragment target, View source) {
    this.target = target;

    target.noHistoryTextView = Utils.findRequiredViewAsType(source, R.id.textview_mp_report_no_history, "field 'noHistoryTextView'", TextView.class);
    target.reportView = Utils.findRequiredView(source, R.id.view_mp_report, "field 'reportView'");
    target.reportTable = Utils.findRequiredViewAsType(source, R.id.table_mp_report, "field 'reportTable'", TableLayout.class);
    target.reportSettingsButton = Utils.findRequiredViewAsType(source, R.id.button_mp_report_settings, "field 'reportSettingsButton'", ImageButton.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.view_chart, "field 'chartView'", DocumentPreviewView.class);
    target.chartGalleryButton = Utils.findRequiredViewAsType(source, R.id.button_gallery, "field 'chartGalleryButton'", ImageButton.class);
    target.chartGalleryUnderlay = Utils.findRequiredView(source, R.id.layout_chart_gallery_underlay, "field 'chartGalleryUnderlay'");
    target.chartGalleryViewContainer = Utils.findRequiredView(source, R.id.layout_chart_gallery_container, "field 'chartGalleryViewContainer'");
    target.chartGalleryView = Utils.findRequiredViewAsType(source, R.id.layout_chart_gallery, "field 'chartGalleryView'", ViewGroup.class);
  }

  /**
   * Clearing target first makes unbind usable once. A second call finds null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    PatientMPReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the view hierarchy after unbinding.
    target.noHistoryTextView = null;
    target.reportView = null;
    target.reportTable = null;
    target.reportSettingsButton = null;
    target.chartView = null;
    target.chartGalleryButton = null;
    target.chartGalleryUnderlay = null;
    target.chartGalleryViewContainer = null;
    target.chartGalleryView = null;
  }
}
