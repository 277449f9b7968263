/*
 * Shows a patient's measurable-parameter history either as a table with one date column per
 * reading and one striped row per parameter, or as a document preview, plus a gallery for picking
 * the report type. All displayed state comes from the view model. onViewStateRestored subscribes
 * each view-model observable to the views on the main thread and sends each button's clicks to a
 * view-model consumer. When table data arrives, generateHeaderRow rebuilds the date header from
 * the first series, then generateRow appends one row for each non-empty series. The table's first
 * row is kept across rebuilds and serves as the header.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.MeasurableParametersReportData;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMPReportFragmentViewModel;
import com.valvovex.apps.android.cyrenix.views.DocumentPreviewView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PatientMPReportFragment extends FragmentBase<PatientMPReportFragmentViewModel> {
    @Inject
    CyreNixApplication app;

    @Inject
    PatientMPReportFragmentViewModel.Factory viewModelFactory;

    @BindView(R.id.textview_mp_report_no_history)
    TextView noHistoryTextView;

    @BindView(R.id.view_mp_report)
    View reportView;

    @BindView(R.id.table_mp_report)
    TableLayout reportTable;

    @BindView(R.id.button_mp_report_settings)
    ImageButton reportSettingsButton;

    @BindView(R.id.view_chart)
    DocumentPreviewView chartView;

    @BindView(R.id.button_gallery)
    ImageButton chartGalleryButton;

    @BindView(R.id.layout_chart_gallery_underlay)
    View chartGalleryUnderlay;

    @BindView(R.id.layout_chart_gallery_container)
    View chartGalleryViewContainer;

    @BindView(R.id.layout_chart_gallery)
    ViewGroup chartGalleryView;

    /**
     * Passes the view-model class to the base class, which uses it together with
     * getViewModelFactory to create or look up the view model.
     */
    public PatientMPReportFragment() {
        super(PatientMPReportFragmentViewModel.class);
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_patient_reports;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * Returning true tells the base class to use the activity as the view-model store owner.
     */
    @Override
    protected boolean isUseActivityAsViewModelStoreOwner() {
        return true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The controller is attached before the documentRect subscription below, so size updates
        // from the same controller reach a view that is already linked to it.
        chartView.setController(viewModel.documentPreviewViewController);

        subscribeHelperMainThread(
            viewModel.observables.noReportDataMessageText(),
            new Consumer<Optional<String>>() {
                @Override
                public void accept(Optional<String> noReportDataMessageTextOptional) {
                    // An absent Optional hides the message. When a value is present, the text is
                    // set before the fade-in so the previous message never shows during the
                    // animation.
                    if (!noReportDataMessageTextOptional.isPresent())
                        Utils.fadeOutView(noHistoryTextView);
                    else {
                        noHistoryTextView.setText(noReportDataMessageTextOptional.get());
                        Utils.fadeInView(noHistoryTextView);
                    }
                }
            }
        );

        subscribeHelperMainThread(viewModel.observables.reportData(), new Consumer<PatientMPReportFragmentViewModel.ReportData>() {
            @Override
            public void accept(PatientMPReportFragmentViewModel.ReportData reportData) {
                // Exactly one of three outcomes runs: table data shows the table, document data
                // shows the preview, and any other value, including null (instanceof is false for
                // null), hides both.
                if (reportData instanceof PatientMPReportFragmentViewModel.ClinicalParametersReportData) {
                    MeasurableParametersReportData cphr = ((PatientMPReportFragmentViewModel.ClinicalParametersReportData) reportData).data;

                    // Drops every row except index 0, which is the header row reused by
                    // generateHeaderRow. With only the header present this removes zero views. The
                    // layout must therefore always hold that header row.
                    reportTable.removeViews(1, reportTable.getChildCount() - 1);

                    LayoutInflater inflater = getLayoutInflater();

                    // The header is rebuilt even for empty data, so date columns from an earlier
                    // report never remain.
                    generateHeaderRow(cphr, inflater);

                    if (!cphr.isEmpty()) {
                        int seriesIndex;
                        int seriesCount = cphr.getSeriesCount();
                        // Row index counts only the rows actually added, so striping skips empty series
                        int rowIndex = 1;
                        // Example: series 0 has values, series 1 is empty and series 2 has values.
                        // They get row indexes 1 and 2, so the striping still goes odd then even
                        // with no gap.
                        for (seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
                            MeasurableParametersReportData.Series clinicalParameterSeries = cphr.getSeries(seriesIndex);
                            if (!clinicalParameterSeries.isEmpty()) {
                                generateRow(cphr.getSeriesLabel(seriesIndex), clinicalParameterSeries, rowIndex, inflater);
                                rowIndex++;
                            }
                        }
                    }

                    // Shows the table and hides the chart, keeping only one of the two visible.
                    Utils.fadeInView(reportView);
                    Utils.fadeOutView(chartView);

                } else if (reportData instanceof PatientMPReportFragmentViewModel.DocumentReportData) {
                    Utils.fadeOutView(reportView);
                    Utils.fadeInView(chartView);
                } else {
                    Utils.fadeOutView(reportView);
                    Utils.fadeOutView(chartView);
                }
            }
        });

        subscribeHelperMainThread(
            viewModel.observables.reportTypeData(),
            new Consumer<List<? extends PatientMPReportFragmentViewModel.ReportTypeData>>() {
                @Override
                public void accept(List<? extends PatientMPReportFragmentViewModel.ReportTypeData> reportTypeDataList) {
                    // Each emission replaces every tile. Removing the old tiles detaches them,
                    // which also disposes their click subscriptions (see below).
                    chartGalleryView.removeAllViews();

                    for (PatientMPReportFragmentViewModel.ReportTypeData reportTypeData : reportTypeDataList) {
                        // Inflated with attachToRoot false so the parent's layout params apply,
                        // then added explicitly with addView.
                        TextView reportTypeItem = (TextView)getLayoutInflater().inflate(
                            R.layout.textview_chart_gallery_tile,
                            chartGalleryView,
                            false
                        );

                        reportTypeItem.setText(reportTypeData.name);
                        reportTypeItem.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(app, reportTypeData.iconResId),
                            null,
                            null
                        );

                        chartGalleryView.addView(reportTypeItem);

                        // Each tile gets its own disposable, tied to the tile's detach. A tile's
                        // click subscription therefore lives exactly as long as the tile stays in
                        // the gallery.
                        CompositeDisposable itemDisposables = new CompositeDisposable();
                        itemDisposables.add(
                            RxView.clicks(reportTypeItem).subscribe(reportTypeData.consumeReportClicks)
                        );

                        RxUtils.disposeDisposableOnViewDetach(itemDisposables, reportTypeItem);
                    }
                }
            }
        );

        // RxView.visibility shows the button for true and sets it to GONE for false.
        subscribeHelperMainThread(viewModel.observables.showReportGalleryButton(), RxView.visibility(chartGalleryButton));

        subscribeClicksHelper(RxView.clicks(chartGalleryButton), viewModel.consumers.openReportGalleryRequests);

        subscribeClicksHelper(RxView.clicks(reportSettingsButton), viewModel.consumers.editReportSettingsRequests);

        // Tapping either the gallery container or the underlay behind it sends the same close
        // request.
        subscribeClicksHelper(RxView.clicks(chartGalleryViewContainer), viewModel.consumers.closeReportGalleryRequests);
        subscribeClicksHelper(RxView.clicks(chartGalleryUnderlay), viewModel.consumers.closeReportGalleryRequests);

        subscribeHelperMainThread(viewModel.observables.reportChooserShown(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean reportChooserShown) {
                // The underlay and container always fade together, so the dimmed backdrop never
                // shows without the gallery.
                if (reportChooserShown) {
                    Utils.fadeInView(chartGalleryUnderlay);
                    Utils.fadeInView(chartGalleryViewContainer);
                } else {
                    Utils.fadeOutView(chartGalleryUnderlay);
                    Utils.fadeOutView(chartGalleryViewContainer);
                }
            }
        });

        subscribeHelperMainThread(viewModel.documentPreviewViewController.observables.documentRect(), new Consumer<Rect>() {
            @Override
            public void accept(Rect documentRect) {
                // Replaces the preview's layout params: width matches the parent and height
                // follows the document rectangle. For example, a rect from top 0 to bottom 800
                // gives a height of 800 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, documentRect.height());
                chartView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Takes the column dates only from series 0, so every other series is read by the same column
     * index. Child 0 of the header row, the corner cell above the labels, is kept. Every later
     * cell is removed and rebuilt.
     */
    private void generateHeaderRow(MeasurableParametersReportData cphr, LayoutInflater inflater) {
        TableRow headerRow = (TableRow)reportTable.getChildAt(0);
        headerRow.removeViews(1, headerRow.getChildCount() - 1);

        // With no series, only the corner cell remains and no rows will follow.
        if (cphr.getSeriesCount() == 0)
            return;

        MeasurableParametersReportData.Series s = cphr.getSeries(0);

        int i;
        int count = s.getCount();
        int incr;
        int mod = 1;
        TextView headerCell;

        for (i = 0; i < count; i++) {
            Date date = s.getDate(i);

            incr = i + 1;
            // Column stripe: i = 0 gives incr 1, which is odd and uses the odd heading layout. i =
            // 1 gives incr 2, which uses the even layout. This matches the data cells in
            // generateRow.
            if (incr % 2 == mod)
                headerCell = (TextView)inflater.inflate(R.layout.textview_patient_mpreport_tablecell_heading_odd, headerRow, false);
            else
                headerCell = (TextView)inflater.inflate(R.layout.textview_patient_mpreport_tablecell_heading_even, headerRow, false);

            headerCell.setText(Utils.buildDateStringWithTimeAgo(date, false, true, null, getContext()));

            headerRow.addView(headerCell);
        }
    }

    /**
     * Builds one row. The parity of index chooses the row and label layouts. The column parity,
     * combined with the row parity, chooses one of four data-cell layouts. Example: row index 2
     * (even) with column i = 0 (incr 1, odd) gives the evenodd cell. The row is appended at the
     * end of the table.
     */
    private void generateRow(String label, MeasurableParametersReportData.Series series, int index, LayoutInflater inflater) {
        TableRow dataRow;
        int i;
        int count;
        TextView dataCell;
        int mod = 1;
        boolean isOdd = index % 2 == mod;

        if (isOdd)
            dataRow = (TableRow)inflater.inflate(R.layout.textview_patient_mpreport_tablerow_odd, reportTable, false);
        else
            dataRow = (TableRow)inflater.inflate(R.layout.textview_patient_mpreport_tablerow_even, reportTable, false);

        if (isOdd)
            dataCell = (TextView)inflater.inflate(R.layout.textview_patient_mpreport_tablecell_label_odd, dataRow, false);
        else
            dataCell = (TextView)inflater.inflate(R.layout.textview_patient_mpreport_tablecell_label_even, dataRow, false);

        dataCell.setText(label);
        dataRow.addView(dataCell);

        count = series.getCount();
        int incr;
        for (i = 0; i < count; i++) {
            incr = i + 1;
            if (incr % 2 == mod) {
                if (isOdd)
                    dataCell = (TextView)inflater.inflate(R.layout.textview_patient_mpreport_tablecell_data_oddodd, dataRow, false);
                else
                    dataCell = (TextView)inflater.inflate(R.layout.textview_patient_mpreport_tablecell_data_evenodd, dataRow, false);
            } else {
                if (isOdd)
                    dataCell = (TextView)inflater.inflate(R.layout.textview_patient_mpreport_tablecell_data_oddeven, dataRow, false);
                else
                    dataCell = (TextView)inflater.inflate(R.layout.textview_patient_mpreport_tablecell_data_eveneven, dataRow, false);
            }

            MeasurableParameters.DefaultValue dv = series.getValue(i);
            // A value counts as missing if it is the EMPTY constant, null, or reports isEmpty().
            // The == comparisons run before isEmpty(), so a null value is caught before it is
            // dereferenced.
            if (dv == MeasurableParameters.DefaultValue.EMPTY || dv == null || dv.isEmpty()) {
                dataCell.setText(getString(R.string.text_mpreport_cell_no_data));
            } else {
                // The first non-null form wins, in this order: number, single string, non-empty
                // string list joined by the list separator, yes/no boolean, date. If none applies,
                // the placeholder is used.
                if (dv.getNumericValue() != null)
                    dataCell.setText(Utils.formatNumber(dv.getNumericValue(), getContext()));
                else if (dv.getStringValue() != null)
                    dataCell.setText(dv.getStringValue());
                else if (!Utils.isEmptyArray(dv.getStringValues()))
                    dataCell.setText(Utils.join(dv.getStringValues(), getString(R.string.text_list_separator)));
                else if (dv.getBooleanValue() != null) {
                    if (dv.getBooleanValue())
                        dataCell.setText(getString(R.string.text_y));
                    else
                        dataCell.setText(getString(R.string.text_n));
                } else if (dv.getDateValue() != null)
                    dataCell.setText(Utils.buildDateString(dv.getDateValue(), getContext()));
                else
                    dataCell.setText(getString(R.string.text_mpreport_cell_no_data));
            }

            dataRow.addView(dataCell);
        }

        reportTable.addView(dataRow);
    }
}
