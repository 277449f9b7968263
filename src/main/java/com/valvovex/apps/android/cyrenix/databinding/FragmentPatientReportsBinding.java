/*
 * Binds the fragment_patient_reports layout, whose root is a FrameLayout, to typed fields. Two of
 * those fields are themselves bindings: bind finds the layout_chart_gallery_underlay and
 * view_chart views and wraps each with LayoutUnderlayBinding.bind and
 * LayoutDocumentPreviewBinding.bind. Lookups proceed in a fixed order, and the first missing id
 * ends bind with a NullPointerException naming that id. The FlowLayout field comes from the
 * org.apmem layouts library rather than the platform.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class FragmentPatientReportsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonGallery;

  @NonNull
  public final ImageButton buttonMpReportSettings;

  /**
   * Typed as the library FlowLayout; if the layout declares layout_chart_gallery with another
   * class, the assignment from findViewById fails with ClassCastException.
   */
  @NonNull
  public final FlowLayout layoutChartGallery;

  @NonNull
  public final LinearLayout layoutChartGalleryContainer;

  /**
   * Holds a LayoutUnderlayBinding built over the view found at layout_chart_gallery_underlay, not
   * the raw view; its own members come from that binding.
   */
  @NonNull
  public final LayoutUnderlayBinding layoutChartGalleryUnderlay;

  @NonNull
  public final TableLayout tableMpReport;

  @NonNull
  public final TextView textviewMpReportNoHistory;

  /**
   * Holds a LayoutDocumentPreviewBinding wrapped around the view_chart view, so callers go through
   * that binding to reach the preview's children.
   */
  @NonNull
  public final LayoutDocumentPreviewBinding viewChart;

  @NonNull
  public final HorizontalScrollView viewMpReport;

  private FragmentPatientReportsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonGallery, @NonNull ImageButton buttonMpReportSettings,
      @NonNull FlowLayout layoutChartGallery, @NonNull LinearLayout layoutChartGalleryContainer,
      @NonNull LayoutUnderlayBinding layoutChartGalleryUnderlay, @NonNull TableLayout tableMpReport,
      @NonNull TextView textviewMpReportNoHistory, @NonNull LayoutDocumentPreviewBinding viewChart,
      @NonNull HorizontalScrollView viewMpReport) {
    this.rootView = rootView;
    this.buttonGallery = buttonGallery;
    this.buttonMpReportSettings = buttonMpReportSettings;
    this.layoutChartGallery = layoutChartGallery;
    this.layoutChartGalleryContainer = layoutChartGalleryContainer;
    this.layoutChartGalleryUnderlay = layoutChartGalleryUnderlay;
    this.tableMpReport = tableMpReport;
    this.textviewMpReportNoHistory = textviewMpReportNoHistory;
    this.viewChart = viewChart;
    this.viewMpReport = viewMpReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached and the caller must add it; with true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_patient_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientReportsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Nine lookups, each setting id first, so a break always carries the id that failed; for
    // example, a layout lacking table_mp_report reports that name even when later ids are also
    // missing.
    missingId: {
      id = R.id.button_gallery;
      ImageButton buttonGallery = rootView.findViewById(id);
      if (buttonGallery == null) {
        break missingId;
      }

      id = R.id.button_mp_report_settings;
      ImageButton buttonMpReportSettings = rootView.findViewById(id);
      if (buttonMpReportSettings == null) {
        break missingId;
      }

      id = R.id.layout_chart_gallery;
      FlowLayout layoutChartGallery = rootView.findViewById(id);
      if (layoutChartGallery == null) {
        break missingId;
      }

      id = R.id.layout_chart_gallery_container;
      LinearLayout layoutChartGalleryContainer = rootView.findViewById(id);
      if (layoutChartGalleryContainer == null) {
        break missingId;
      }

      id = R.id.layout_chart_gallery_underlay;
      // Found as a plain View because it is the root of another layout, whose typed wrapper is
      // made next.
      View layoutChartGalleryUnderlay = rootView.findViewById(id);
      if (layoutChartGalleryUnderlay == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view; any
      // failure inside it comes from that binding's own checks.
      LayoutUnderlayBinding binding_layoutChartGalleryUnderlay = LayoutUnderlayBinding.bind(layoutChartGalleryUnderlay);

      id = R.id.table_mp_report;
      TableLayout tableMpReport = rootView.findViewById(id);
      if (tableMpReport == null) {
        break missingId;
      }

      id = R.id.textview_mp_report_no_history;
      TextView textviewMpReportNoHistory = rootView.findViewById(id);
      if (textviewMpReportNoHistory == null) {
        break missingId;
      }

      id = R.id.view_chart;
      View viewChart = rootView.findViewById(id);
      if (viewChart == null) {
        break missingId;
      }
      // The same pattern as the underlay: the preview root is checked for null above, then wrapped
      // before the remaining lookup for view_mp_report.
      LayoutDocumentPreviewBinding binding_viewChart = LayoutDocumentPreviewBinding.bind(viewChart);

      id = R.id.view_mp_report;
      HorizontalScrollView viewMpReport = rootView.findViewById(id);
      if (viewMpReport == null) {
        break missingId;
      }

      return new FragmentPatientReportsBinding((FrameLayout) rootView, buttonGallery,
          buttonMpReportSettings, layoutChartGallery, layoutChartGalleryContainer,
          binding_layoutChartGalleryUnderlay, tableMpReport, textviewMpReportNoHistory,
          binding_viewChart, viewMpReport);
    }
    // Converts the failed id to its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
