/*
 * Shows an order's lines, each with its own accept/reject radio group, plus an
 * accept-all/reject-all group. User choices are not applied here: they go to the hosting activity
 * through EventListener. The host then calls onOrderLineApprovalStatusUpdateSuccess or
 * onOrderLineApprovalStatusUpdateFailure, and the radio groups are redrawn from the lines' stored
 * status. The layout either has a ListView bound to the adapter, or a plain container that a
 * DataSetObserver rebuilds on every notifyDataSetChanged. The shared suppressOnCheckChangeLogic
 * flag separates programmatic check changes from user taps.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderLinesFragment extends Fragment implements RadioGroup.OnCheckedChangeListener
{

    // Constants

    public static final String TAG = OrderLinesFragment.class.getName();

    /**
     * The lines are copied into an ArrayList so they can go into the bundle. onCreate reads the
     * order and lines, and onCreateView reads the layout id; both fall back to defaults when
     * arguments are absent.
     */
    public static OrderLinesFragment newInstance(Resource orderResource, List<OrderLine> orderLines, int layoutResId)
    {
        OrderLinesFragment fragment = new OrderLinesFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_ORDER, orderResource);
        arguments.putParcelableArrayList(ARG_ORDERLINES, Utils.asArrayList(orderLines));
        arguments.putInt(ARG_LAYOUTRESID, layoutResId);

        fragment.setArguments(arguments);

        return fragment;
    }

    // instance interface

    public interface EventListener
    {
        /**
         * Receives only the lines whose status would change, with accepted true for accept and
         * false for reject. Until the host answers through the success or failure method, a tapped
         * radio button stays checked.
         */
        void onRequestUpdateLinesApprovalStatus(Resource orderResource, List<OrderLine> orderLines, boolean accepted);
        /**
         * Fired only from onOrderLineApprovalStatusUpdateSuccess, and only once every line has a
         * non-null accepted value.
         */
        void onAllLinesAnswered(Resource orderResource, List<OrderLine> orderLines);
    }

    // inner types

    private class OrderLinesAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // lines is null when neither arguments nor restored state supplied it, and the count
            // is then zero.
            return lines != null
                    ? lines.size()
                    : 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Has no null check, so it relies on callers passing a position below getCount, which
            // is zero when lines is null.
            return (lines.get(position));
        }

        @Override
        public long getItemId(int position)
        {
            return (position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row keeps its old contents; populateOrderLineView rewrites the texts,
            // tags and radio selection for the new position.
            if (convertView == null)
            {
                // need to create view to display entity
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_orderline_edit, parent, false);
            }

            OrderLine line = (OrderLine)getItem(position);
            populateOrderLineView(convertView, line, position);

            return (convertView);
        }
    }

    /**
     * Registered only for layouts that use the static container. Because BaseAdapter notifies
     * observers synchronously, the container is rebuilt inside each notifyDataSetChanged call.
     */
    private class OrderLinesAdapterDataSetObserver extends DataSetObserver
    {
        @Override
        public void onChanged()
        {
            populateStaticOrderLineList();
        }
    }

    // constants

    private static final String ARG_ORDER = "com.valvovex.data.order";
    private static final String ARG_ORDERLINES = "com.valvovex.data.orderlines";
    private static final String ARG_LAYOUTRESID = "com.valvovex.data.layoutResId";

    // instance variables

    @InstanceState
    private Resource order;
    /**
     * elementType names OrderLine as the type of the list's elements for InstanceStateHelper.
     */
    @InstanceState(elementType = OrderLine.class)
    private List<OrderLine> lines;

    /**
     * Set to true around each programmatic check or clearCheck, so onCheckedChanged ignores those
     * changes. Without it, redrawing rows would send approval requests for lines the user never
     * touched.
     */
    private boolean suppressOnCheckChangeLogic;

    /**
     * Stays false when order is null. It controls whether requests are sent, whether the all group
     * is shown, and whether the line radio buttons are clickable.
     */
    private boolean canApproveOrRejectLines;

    private ListView linesListView;
    private ViewGroup linesListStaticViewGroup;
    private OrderLinesAdapter linesAdapter;
    private OrderLinesAdapterDataSetObserver orderLinesAdapterDataSetObserver;

    private RadioGroup acceptOrRejectAllRadioGroup;

    private EventListener listener;

    // Overrides

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // A host that does not implement EventListener causes a crash at attach time rather than
        // later.
        if (context instanceof EventListener)
        {
            listener = (EventListener)context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement " + EventListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            // When saved state exists, it is used instead of the arguments. This keeps lines
            // replaced by a success callback from being reset to the initial arguments on
            // recreation.
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
        }
        else
        {
            if (getArguments() != null)
            {
                order = (Resource)getArguments().getSerializable(ARG_ORDER);
                //noinspection unchecked
                lines = (List) getArguments().getParcelableArrayList(ARG_ORDERLINES);
            }
        }

        // The permission is derived again rather than saved, so it follows the currently
        // authenticated user.
        if (order != null)
        {
            // determine whether the authenticated user may approve or reject lines
            canApproveOrRejectLines = OrderHelper.canApproveOrRejectLines(order, Utils.getAuthenticatedUser(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int layoutResId = R.layout.fragment_order_lines_static;
        if (getArguments() != null)
        {
            // The chosen layout decides the rendering mode: an R.id.listview_lines view means
            // ListView mode, otherwise R.id.layout_orderline_container is used.
            layoutResId = getArguments().getInt(ARG_LAYOUTRESID, R.layout.fragment_order_lines_static);
        }

        View view = inflater.inflate(layoutResId, container, false);

        acceptOrRejectAllRadioGroup = view.findViewById(R.id.radiogroup_acceptorrejectall);
        acceptOrRejectAllRadioGroup.setOnCheckedChangeListener(this);
        // Stops the framework from restoring this group's checked state from the saved view
        // hierarchy; its state is always derived from lines.
        acceptOrRejectAllRadioGroup.setSaveFromParentEnabled(false);

        linesListView = view.findViewById(R.id.listview_lines);
        linesListStaticViewGroup = view.findViewById(R.id.layout_orderline_container);

        linesAdapter = new OrderLinesAdapter();

        // The ListView takes priority; the observer is created only when that view is absent and
        // the container exists.
        if (linesListView != null)
        {
            linesListView.setAdapter(linesAdapter);
        }
        else if (linesListStaticViewGroup != null)
        {
            // set up data set observer to populate data
            orderLinesAdapterDataSetObserver = new OrderLinesAdapterDataSetObserver();
            linesAdapter.registerDataSetObserver(orderLinesAdapterDataSetObserver);
        }

        // First render: notifyDataSetChanged fills the ListView or, through the observer, the
        // static container, and the all group is set from the lines.
        updateLineAcceptOrRejectRadioGroups();

        return (view);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        GoogleAnalyticsHelper.onFragmentResumed(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onDestroyView()
    {
        // The observer is non-null only in static-container mode, so only that mode needs
        // unregistering.
        if (orderLinesAdapterDataSetObserver != null)
        {
            linesAdapter.unregisterDataSetObserver(orderLinesAdapterDataSetObserver);
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        listener = null;
    }

    // RadioGroup.OnCheckedChangeListener implementation

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (suppressOnCheckChangeLogic)
        {
            return;
        }

        if (group == acceptOrRejectAllRadioGroup)
        {
            // accept or reject all
            if (canApproveOrRejectLines && listener != null)
            {
                // Any id other than radio_acceptall counts as reject. In this class, clearCheck
                // happens only while the suppress flag is set, so it never reaches this branch.
                boolean doAccept = (checkedId == R.id.radio_acceptall);
                List<OrderLine> changedOrderLines = getOrderLinesChangingApprovalStatus(doAccept);
                // Example: with three lines already accepted, tapping accept-all yields an empty
                // list and sends no request.
                if (!changedOrderLines.isEmpty())
                {
                    listener.onRequestUpdateLinesApprovalStatus(order, changedOrderLines, doAccept);
                }
            }
            else
            {
                // The tap is undone by re-deriving the group's state from the lines.
                updateAcceptOrRejectAllRadioGroup();
            }
        }
        else
        {
            // retrieve the item index for this radio group
            Integer itemIndex = (Integer)group.getTag(R.id.listview_item_tag);
            // The index comes from the tag set in populateOrderLineView. A tag beyond the current
            // list size, left over after lines shrank, is ignored.
            if (itemIndex == null || itemIndex >= lines.size())
            {
                return;
            }

            switch (checkedId)
            {
                case R.id.radio_accept:
                    if (canApproveOrRejectLines && listener != null)
                    {
                        listener.onRequestUpdateLinesApprovalStatus(order, Collections.singletonList(lines.get(itemIndex)), true);
                    }
                    else
                    {
                        // Re-renders every row so the rejected tap reverts to the stored status.
                        updateLineAcceptOrRejectRadioGroups();
                    }
                    break;

                case R.id.radio_reject:
                    if (canApproveOrRejectLines && listener != null)
                    {
                        listener.onRequestUpdateLinesApprovalStatus(order, Collections.singletonList(lines.get(itemIndex)), false);
                    }
                    else
                    {
                        updateLineAcceptOrRejectRadioGroups();
                    }
                    break;
            }
        }
    }

    // Properties

    public List<OrderLine> getOrderLines()
    {
        return lines;
    }

    public boolean isAllLinesAccepted()
    {
        // Only an explicit false fails the check. Unanswered lines, an empty list and a null list
        // all return true; for example [true, null] returns true.
        if (lines != null && !lines.isEmpty())
        {
            for (OrderLine line : lines)
            {
                if (line.getAccepted() != null && !line.getAccepted())
                {
                    return (false);
                }
            }
        }
        return (true);
    }

    public boolean isAllLinesRejected()
    {
        if (lines != null && !lines.isEmpty())
        {
            for (OrderLine line : lines)
            {
                // Not the mirror of isAllLinesAccepted: a null or empty list returns false, and an
                // unanswered line also returns false, so [false, null] gives false.
                if (!(line.getAccepted() != null && !line.getAccepted()))
                {
                    return (false);
                }
            }
        }
        else
        {
            return (false);
        }
        return (true);
    }

    public boolean isAllLinesAnswered()
    {
        if (lines != null && !lines.isEmpty())
        {
            for (OrderLine line : lines)
            {
                // An empty or null list counts as answered.
                if (line.getAccepted() == null)
                {
                    return (false);
                }
            }
        }
        return (true);
    }

    // Methods

    public void onOrderLineApprovalStatusUpdateFailure()
    {
        // restore the line radio groups to the current approval status
        updateLineAcceptOrRejectRadioGroups();
    }

    public void onOrderLineApprovalStatusUpdateSuccess(Resource updatedOrderResource, List<OrderLine> linesList)
    {
        // The updated order replaces the old one, but canApproveOrRejectLines is not recomputed
        // here, unlike in setData.
        order = updatedOrderResource;

        // update all order lines according to their approval status
        lines = linesList;
        updateLineAcceptOrRejectRadioGroups();

        if (listener != null)
        {
            if (isAllLinesAnswered())
            {
                listener.onAllLinesAnswered(order, lines);
            }
        }
    }

    public void setData(Resource orderResource, List<OrderLine> orderLines)
    {
        order = orderResource;
        lines = orderLines;

        if (order != null)
        {
            // determine whether the authenticated user may approve or reject lines
            canApproveOrRejectLines = OrderHelper.canApproveOrRejectLines(order, Utils.getAuthenticatedUser(getActivity()));
        }

        // Uses linesAdapter, so it expects onCreateView to have run.
        updateLineAcceptOrRejectRadioGroups();
    }

    private List<OrderLine> getOrderLinesChangingApprovalStatus(boolean accepted)
    {
        List<OrderLine> changedOrderLines = new ArrayList<>();

        for (OrderLine orderLine : lines)
        {
            // The Boolean is unboxed for the comparison, and null is checked first. Example:
            // accepted=true with lines [true, null, false] returns the second and third lines.
            if (orderLine.getAccepted() == null || (orderLine.getAccepted() != accepted))
            {
                changedOrderLines.add(orderLine);
            }
        }

        return (changedOrderLines);
    }

    private void populateOrderLineView(View convertView, OrderLine line, int lineIndex)
    {
        // The same absolute index is also put on the radio group, where onCheckedChanged reads it
        // back.
        convertView.setTag(R.id.listview_item_tag, lineIndex);     // absolute index of order line

        // An identified product supplies the title and, if it has a manufacturer, the description;
        // otherwise the line's own name is shown with no description.
        Resource product = line.getIdentifiedProduct();
        if (product != null)
        {
            // fill in the data
            ((TextView) convertView.findViewById(R.id.title)).setText(product.getDataForProperty("name"));
            Entity manufacturer = product.getObjectForProperty("manufacturer");
            if (manufacturer != null)
            {
                ((TextView) convertView.findViewById(R.id.description)).setText(manufacturer.getDataForProperty("name"));
            }
            else
            {
                convertView.findViewById(R.id.description).setVisibility(View.GONE);
            }
        }
        else
        {
            ((TextView) convertView.findViewById(R.id.title)).setText(line.getName());
            convertView.findViewById(R.id.description).setVisibility(View.GONE);
        }

        ((TextView) convertView.findViewById(R.id.quantity)).setText(getString(R.string.text_quantity_n, line.getQuantity()));

        RadioGroup lineAcceptOrRejectRadioGroup = convertView.findViewById(R.id.radiogroup_acceptorreject);
        lineAcceptOrRejectRadioGroup.setTag(R.id.listview_item_tag, lineIndex);
        // Rows are recycled or rebuilt, so saved hierarchy state could land on a different line;
        // the selection always comes from line.getAccepted().
        lineAcceptOrRejectRadioGroup.setSaveFromParentEnabled(false);

        if (line.getAccepted() != null)
        {
            // The flag is set back to false afterwards, not to its prior value, so a caller that
            // had set it sees it cleared after each row.
            suppressOnCheckChangeLogic = true;
            if (line.getAccepted())
            {
                lineAcceptOrRejectRadioGroup.check(R.id.radio_accept);
            }
            else
            {
                lineAcceptOrRejectRadioGroup.check(R.id.radio_reject);
            }
            suppressOnCheckChangeLogic = false;
        }
        else
        {
            // An unanswered line shows no selection, whatever the reused or tapped row held.
            suppressOnCheckChangeLogic = true;
            lineAcceptOrRejectRadioGroup.clearCheck();
            suppressOnCheckChangeLogic = false;
        }

        // Attached after the selection is set; on a recycled row this replaces the same listener.
        lineAcceptOrRejectRadioGroup.setOnCheckedChangeListener(this);

        for (int childIndex = 0; childIndex < lineAcceptOrRejectRadioGroup.getChildCount(); childIndex++)
        {
            // Without permission the buttons show the status but ignore taps; onCheckedChanged
            // also reverts any change that does get through.
            lineAcceptOrRejectRadioGroup.getChildAt(childIndex).setClickable(canApproveOrRejectLines);
        }
    }

    private void populateStaticOrderLineList()
    {
        // Reconciles the container with the adapter: it refills the first min(new, old) children,
        // inflates any extra rows and removes leftovers. Example: 5 old and 3 new children updates
        // indexes 0 to 2 and removes 2 views starting at 3; 2 old and 4 new updates 2 and inflates
        // 2.
        int newOrderLineCount = linesAdapter.getCount();
        int oldOrderLineChildCount = linesListStaticViewGroup.getChildCount();

        int updatableEntryCount = 0;

        if (oldOrderLineChildCount > 0)
        {
            // update existing elements
            updatableEntryCount = Math.min(newOrderLineCount, oldOrderLineChildCount);

            for (int i = 0; i < updatableEntryCount; i++)
            {
                populateOrderLineView(linesListStaticViewGroup.getChildAt(i), (OrderLine)linesAdapter.getItem(i), i);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // create any new entries that were not updated
        for (int i = updatableEntryCount; i < newOrderLineCount; i++)
        {
            // need to create view to display entity
            View convertView =
                    inflater.inflate(R.layout.layout_listitem_orderline_edit, linesListStaticViewGroup, false);

            populateOrderLineView(convertView, (OrderLine)linesAdapter.getItem(i), i);

            linesListStaticViewGroup.addView(convertView);
        }

        // remove any old entries
        if (updatableEntryCount < oldOrderLineChildCount)
        {
            // Removes from the end of the reused range, so indexes 0 to updatableEntryCount-1 stay
            // aligned with their lines.
            linesListStaticViewGroup.removeViews(updatableEntryCount, (oldOrderLineChildCount - updatableEntryCount));
        }

        linesListStaticViewGroup.invalidate();
    }

    private void updateLineAcceptOrRejectRadioGroups()
    {
        // Saving and restoring, rather than forcing false, keeps an outer caller's suppression in
        // place.
        final boolean origSuppressLogicSetting = suppressOnCheckChangeLogic;

        suppressOnCheckChangeLogic = true;

        // In ListView mode rows are redrawn on the next layout pass; in static mode the observer
        // rebuilds them right away.
        linesAdapter.notifyDataSetChanged();

        // update the accept / reject all group
        updateAcceptOrRejectAllRadioGroup();

        suppressOnCheckChangeLogic = origSuppressLogicSetting;
    }

    private void updateAcceptOrRejectAllRadioGroup()
    {
        int lineCount = lines != null
                ? lines.size()
                : 0;

        // The group is hidden for zero or one line, since the per-line group already covers a
        // single line.
        if (canApproveOrRejectLines && lineCount >= 2)
        {
            // show the group
            acceptOrRejectAllRadioGroup.setVisibility(View.VISIBLE);

            // determine the accept / reject all state
            boolean acceptAllState = true;
            boolean rejectAllState = true;
            // Accept-all holds only if every line is true, and reject-all only if every line is
            // false; any null clears both. The loop stops early once both are false, e.g. [true,
            // false] stops at the second line.
            for (OrderLine line : lines)
            {
                if (line.getAccepted() != null)
                {
                    if (line.getAccepted())
                    {
                        rejectAllState = false;
                    }
                    else
                    {
                        acceptAllState = false;
                        if (!rejectAllState)
                        {
                            break;
                        }
                    }
                }
                else
                {
                    acceptAllState = rejectAllState = false;
                    break;
                }
            }

            // update the accept or reject group state
            final boolean origSuppressLogicSetting = suppressOnCheckChangeLogic;
            // Only the accept-all, reject-all or cleared state is applied, so mixed lines show no
            // selection.
            suppressOnCheckChangeLogic = true;
            if (acceptAllState)
            {
                acceptOrRejectAllRadioGroup.check(R.id.radio_acceptall);
            }
            else if (rejectAllState)
            {
                acceptOrRejectAllRadioGroup.check(R.id.radio_rejectall);
            }
            else
            {
                acceptOrRejectAllRadioGroup.clearCheck();
            }
            suppressOnCheckChangeLogic = origSuppressLogicSetting;
        }
        else
        {
            // hide the group
            acceptOrRejectAllRadioGroup.setVisibility(View.GONE);
        }
    }
}
