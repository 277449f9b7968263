/*
 * Shows a paged, pull-to-refresh list of prescriptions and leaves all loading to the host, which
 * must implement EventListener. fetchPrescriptions marks a request in flight and asks the host for
 * the next page, passing the stored paging cursor and filter values. The host answers through
 * onPrescriptionsFetchSuccess or onPrescriptionsFetchFailure, and both clear the in-flight flag. A
 * refresh requested during a fetch is queued and replayed when that fetch ends. The loaded list,
 * cursor and filters are saved to instance state and restored in onCreate.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.ListItem2View;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class MyPrescriptionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  public static final String TAG = MyPrescriptionsFragment.class.getName();

  /**
   * Implemented by the host activity; the fragment never loads data itself and only raises these
   * requests.
   */
  public interface EventListener {
    void onRequestOpenFilterPanel();

    void onRequestFetchPrescriptions(
        Uri nextPrescriptionsURI, Integer totalCount, Integer nextBeginIndex, Integer pageSize,
        Date fromDate, String[] statusURIs, Uri patientAccountURI);

    void onRequestDisplayPrescription(IPrescription prescription);
  }

  /**
   * True from fetchPrescriptions until a success or failure callback arrives. It blocks
   * overlapping requests and is what isPageRequestActive reports.
   */
  @InstanceState private boolean fetchingPrescriptions;
  /**
   * Set when refresh is called mid-fetch, so the reset waits for that fetch instead of mixing
   * pages from two queries.
   */
  @InstanceState private boolean prescriptionsRefreshQueued;
  /**
   * Paging cursor from the last successful fetch, passed back on the next request. These four
   * fields are null before the first page and after a refresh.
   */
  @InstanceState private Uri nextPrescriptionsURI;
  @InstanceState private Integer totalCount;
  @InstanceState private Integer nextBeginIndex;
  @InstanceState private Integer pageSize;
  @InstanceState private Date filterByFromDate;
  @InstanceState private String[] filterByStatusURIs;
  @InstanceState private Uri filterByPatientAccountURI;

  /**
   * Null means nothing is loaded yet; onResume starts a fetch in that case.
   */
  @InstanceState(elementType = IPrescription.class)
  private List<IPrescription> prescriptions;

  private EventListener listener;

  @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.paginglistview) PagingListView listView;
  @BindView(R.id.loadingoverlay) View loadingOverlayView;

  private PrescriptionsListAdapter prescriptionsListAdapter = new PrescriptionsListAdapter();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails at attach time if the host cannot receive the fetch and display requests.
    if (!(context instanceof EventListener)) {
      throw new RuntimeException(context.toString()
          + " must implement " + EventListener.class.getSimpleName());

    } else {
      this.listener = (EventListener) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Restores the annotated fields, so a recreated fragment keeps its loaded page, cursor and
      // filters without fetching again.
      InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_my_prescriptions, container, false);

    ButterKnife.bind(this, rootView);

    swipeRefreshLayout.setOnRefreshListener(this);

    listView.setAdapter(prescriptionsListAdapter);

    // The no-prescriptions text shows whenever the adapter count is zero, which includes before
    // the first page arrives.
    listView.setEmptyView(rootView.findViewById(R.id.textview_no_prescriptions));

    return rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    InstanceStateHelper.saveInstanceState(outState, this);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (Utils.isRecreateRequested(getActivity())) {
      return;
    }
    else if (prescriptions == null && !fetchingPrescriptions) {
      fetchPrescriptions();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.listener = null;
  }

  @Override
  public void onRefresh() {
    // The pull indicator is dismissed at once; the loading overlay shown by fetchPrescriptions
    // marks progress instead.
    swipeRefreshLayout.setRefreshing(false);
    refresh();
  }

  public void onPrescriptionUpdated(Resource prescription) {
    // Refreshes only if the updated resource is among the loaded items; contains compares using
    // the list elements' equals.
    if (this.prescriptions != null && this.prescriptions.contains(prescription)) {
      refresh();
    }
  }

  public void onPrescriptionsFetchFailure(IOException error, Entity meta) {
    fetchingPrescriptions = false;
    loadingOverlayView.setVisibility(View.GONE);

    // A refresh queued during the failed fetch still runs.
    if (prescriptionsRefreshQueued) {
      prescriptionsRefreshQueued = false;
      refresh();
    }
  }

  public void onPrescriptionsFetchSuccess(
      List<IPrescription> prescriptions,
      Uri nextPrescriptionsURI,
      Integer totalCount,
      Integer nextBeginIndex,
      Integer pageSize) {
    fetchingPrescriptions = false;
    loadingOverlayView.setVisibility(View.GONE);

    // The first page replaces the null list and later pages are appended. For example, 20 loaded
    // items plus a page of 20 gives 40.
    if (this.prescriptions == null) {
      this.prescriptions = prescriptions;
    } else {
      this.prescriptions.addAll(prescriptions);
    }
    // Cursor values replace the previous ones. When the cursor values come back null, hasMorePages
    // ends paging.
    this.nextPrescriptionsURI = nextPrescriptionsURI;
    this.totalCount = totalCount;
    this.nextBeginIndex = nextBeginIndex;
    this.pageSize = pageSize;

    prescriptionsListAdapter.notifyDataSetChanged();

    if (prescriptionsRefreshQueued) {
      prescriptionsRefreshQueued = false;
      refresh();
    }
  }

  /**
   * Clears the list and cursor, then restarts from the first page. If a fetch is in flight, it
   * only sets the queued flag, and the reset happens once that fetch reports back.
   */
  public void refresh() {
    if (!fetchingPrescriptions) {
      this.prescriptions = null;
      this.nextPrescriptionsURI = null;
      this.totalCount = null;
      this.nextBeginIndex = null;
      this.pageSize = null;

      // Resets the paging list view's own state before the first-page request goes out.
      listView.reset();
      fetchPrescriptions();

    } else {
      prescriptionsRefreshQueued = true;
    }
  }

  @SuppressWarnings("unused")
  public void onFilterPanelClosed() {

  }

  /**
   * Replaces all three filter values, then refreshes so the list reloads from the first page with
   * the new filters.
   */
  public void setFilterCriteria(
      Date fromDate, String[] statusURIs, Uri patientAccountURI) {
    this.filterByFromDate = fromDate;
    this.filterByStatusURIs = statusURIs;
    this.filterByPatientAccountURI = patientAccountURI;

    refresh();
  }

  private void fetchPrescriptions() {
    // With no listener, as after onDetach, nothing is requested and the in-flight flag stays
    // false.
    if (this.listener != null) {
      loadingOverlayView.setVisibility(View.VISIBLE);

      fetchingPrescriptions = true;

      listener.onRequestFetchPrescriptions(
          nextPrescriptionsURI, totalCount, nextBeginIndex, pageSize,
          filterByFromDate, filterByStatusURIs, filterByPatientAccountURI);
    }
  }

  @OnItemClick(value = R.id.paginglistview)
  @SuppressWarnings("unused")
  void onPrescriptionClick(AdapterView<?> adapterView, View view, int position, long id) {
    if (listener == null) {
      return;
    }

    // position indexes the same list that the adapter counts, so it matches the tapped row.
    IPrescription prescription = prescriptions.get(position);
    listener.onRequestDisplayPrescription(prescription);
  }

  @OnClick(value = R.id.button_filter)
  @SuppressWarnings("unused")
  void onFilterPanelButtonClick() {
    if (listener != null) {
      listener.onRequestOpenFilterPanel();
    }
  }

  /**
   * Exposes the fragment's list and paging state to the PagingListView, which asks for more rows
   * through requestNextPage.
   */
  private class PrescriptionsListAdapter extends BaseAdapter implements PagingListView.PagingListAdapter {

    @Override
    public int getCount() {
      return prescriptions != null ? prescriptions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return prescriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The row position doubles as the id, so ids change when the list is refreshed.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled row when one is given; otherwise it inflates a new row.
      ListItem2View view = convertView != null ? (ListItem2View)convertView : null;
      if (view == null) {
        view = (ListItem2View) LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem2, parent, false);
      }

      IPrescription prescription = (IPrescription)getItem(position);
      Resource prescriptionEntity = EntityBackedPrescription.recoverResource(prescription);

      PrescriptionHelper.populateListItem2View(
          view,
          prescription,
          prescriptionEntity,
          Utils.getAuthenticatedUser(getActivity()),
          getContext());

      return view;
    }

    @Override
    public boolean hasMorePages() {
      // Either cursor form counts; when both are null, no further page is requested.
      return nextPrescriptionsURI != null || nextBeginIndex != null;
    }

    @Override
    public void requestNextPage() {
      fetchPrescriptions();
    }

    @Override
    public boolean isPageRequestActive() {
      // Lets the list hold off requesting another page while one is already in flight.
      return fetchingPrescriptions;
    }
  }
}
