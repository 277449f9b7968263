package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.ListItem2View;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

/**
 * UI fragment that displays all current prescriptions for the signed in user, allowing them to select
 * one of them
 */
public class PrescriptionChooserFragment extends Fragment {

    //region Constant fields
    public static final String TAG = PrescriptionChooserFragment.class.getName(); //$NON-NLS$
    //endregion

    //region UI fields
    @BindView(R.id.textview_instructions)
    TextView instructionsView;
    /**
     * The list is bound in onCreateView; its adapter reads the prescriptions field directly.
     */
    @BindView(R.id.listview)
    ListView prescriptionsListView;
    //endregion

    //region Instance fields
    @InstanceState
    private CollectionResource prescriptions;
    /**
     * Saved with the other state, but cleared on restore because a pending reply may not
     * survive recreation.
     */
    @InstanceState
    private boolean fetchingPrescriptions;
    /**
     * Set in onAttach and cleared in onDetach. Every call through it is guarded for null.
     */
    private EventListener listener;
    private PrescriptionsListAdapter prescriptionsListAdapter;
    //endregion

    //region Business logic methods
    public static PrescriptionChooserFragment newInstance() {
        PrescriptionChooserFragment fragment = new PrescriptionChooserFragment();

        // Set any needed args here
        fragment.setArguments(new Bundle());

        return fragment;
    }

    /**
     * Must be called after onCreateView, because the adapter is created there. Clearing the flag
     * lets a later resume skip fetching, since prescriptions is now set.
     */
    public void setOpenPrescriptions(CollectionResource prescriptions) {
        this.prescriptions = prescriptions;
        fetchingPrescriptions = false;

        prescriptionsListAdapter.notifyDataSetChanged();
    }

    public void onPrescriptionFetched(Resource prescription, CollectionResource allPrescriptions) {
        if (listener != null) {
            listener.onPrescriptionSelected(prescription, allPrescriptions);
        }
    }
    //endregion

    //region Android methods
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement EventListener; otherwise attaching throws.
        if (context instanceof EventListener) {
            listener = (EventListener) context;

        } else {
            throw new RuntimeException(context.toString() + " must implement " +
                    EventListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring saved resources needs the host's API client, so it runs only when there is
        // saved state.
        if (savedInstanceState != null) {
            android.app.Activity context = getActivity();
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this,
                    Utils.getAPIClient(context));
            fetchingPrescriptions = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_choose_prescription, container, false);

        ButterKnife.bind(this, view);

        prescriptionsListAdapter = new PrescriptionsListAdapter();

        prescriptionsListView.setAdapter(prescriptionsListAdapter);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        GoogleAnalyticsHelper.onFragmentResumed(this);

        // Fetch open prescriptions, unless already fetched or
        // being fetched
        if (prescriptions == null && !fetchingPrescriptions) {
            fetchPrescriptions();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.listener = null;
    }
    //endregion

    //region Private methods
    private void fetchPrescriptions() {
        // With no listener the flag stays false, so the next onResume tries again.
        if (listener != null) {
            listener.onRequestFetchOpenPrescriptions();

            fetchingPrescriptions = true;
        }
    }

    @OnItemClick(R.id.listview)
    void onPrescriptionsListItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            //Fetch the associated prescription
            Resource prescription = (Resource) prescriptions.getMemberAt(position);

            //Create a URI to the prescription
            Uri prescriptionURI = Uri.parse(prescription.getURI().toString());

            listener.onRequestFetchPrescription(prescriptionURI);
        }
    }

    @OnClick(R.id.button_take_snapshots)
    void onTakeSnapshotsClick() {
        if (listener != null) {
            listener.onRequestSwitchToTakeSnapshots();
        }
    }
    //endregion

    //region Interfaces

    /**
     * Interface to the UI fragment's owner
     */
    public interface EventListener {

        /**
         * Called when the fragment requests the owner obtain and deliver a new list of open prescriptions
         * for the current user
         */
        void onRequestFetchOpenPrescriptions();

        /**
         * Called when the fragment requests the owner obtain and deliver the prescription specified by the
         * URI
         *
         * @param uri the URI of the prescription to fetch
         */
        void onRequestFetchPrescription(Uri uri);

        /**
         * Called when the fragment requests the activity switch to the {@link PrescriptionSnapshotFragment}
         * mode to take new snapshots
         */
        void onRequestSwitchToTakeSnapshots();

        /**
         * Called when the user selects a prescription from the list of open prescriptions
         *
         * @param prescription  the prescription selected
         * @param allPrescriptions the complete set of prescriptions from which the selected prescription was chosen
         */
        void onPrescriptionSelected(Resource prescription, CollectionResource allPrescriptions);
    }
    //endregion

    //region Inner classes

    /**
     * ListAdapter which displays the open prescriptions
     */
    private class PrescriptionsListAdapter extends BaseAdapter {

        //region BaseAdapter methods
        @Override
        public int getCount() {
            // Zero rows until prescriptions arrive, so the list can be shown before the fetch
            // finishes.
            return (prescriptions != null ? prescriptions.getMemberCount() : 0);
        }

        @Override
        public Object getItem(int position) {
            return prescriptions.getMemberAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. This assumes every row comes from layout_listitem2.
            ListItem2View listItemView = (ListItem2View) convertView;

            if (listItemView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                listItemView = (ListItem2View) inflater.inflate(R.layout.layout_listitem2, parent, false);
            }

            Resource prescription = (Resource) getItem(position);
            EntityBackedPrescription wrappedPrescription = new EntityBackedPrescription(prescription);

            PrescriptionHelper.populateListItem2View(listItemView, wrappedPrescription, prescription,
                    Utils.getAuthenticatedUser(getActivity()), getContext());

            return listItemView;
        }
        //endregion
    }
    //endregion
}
