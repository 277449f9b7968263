/*
 * Lets the user build a list of order lines, either from a typed free-text product name or from a
 * product picked out of server search results, and then hands that list to the hosting activity.
 * Typing in the name field asks the activity for a search through
 * EventListener.onRequestProductSearch, and the outcome comes back through onProductSearchResults
 * or onProductSearchFailure. searchingForSearchTerm blocks new requests while one is outstanding,
 * and rejectResults drops responses that arrive after the search was cleared. Fields marked
 * @InstanceState are saved and restored through InstanceStateHelper, so the order lines and the
 * search state survive recreation.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.ProductHelper;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.QuantitySpinnerView;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchFragment
        extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, QuantitySpinnerView.OnQuantityChangeListener {
    public static final String TAG = ProductSearchFragment.class.getName();


    // The interface used to make requests from this fragment to its activity
    public interface EventListener {
        /**
         * Receives the fragment's own orderLines list when the add-items button is tapped.
         */
        void onOrderLinesAccepted(List<OrderLine> orderLines);

        /**
         * This fragment passes false, right after handing over its order lines.
         */
        void onFinishedWithProductSearchFragment(boolean requestSelectAgain);

        /**
         * The outcome of the search is handled by onProductSearchResults on success and by
         * onProductSearchFailure on failure.
         */
        void onRequestProductSearch(String productNameString);
    }


    // The interface used to make requests from this fragment to its activity
    private EventListener listener;

    // Instance state and other persistent fields
    @InstanceState
    private CollectionResource searchResults;       // results of last search requested
    /**
     * Set to true by clearProductSearch and to false when initiateProductSearch starts a request;
     * while it is true, onProductSearchResults ignores whatever arrives.
     */
    @InstanceState
    private boolean rejectResults;                  // flag for rejecting results after dismissing current search
    /**
     * While this is set, initiateProductSearch returns without asking for anything; it is cleared
     * when results are accepted or when the search is cleared.
     */
    @InstanceState
    private String searchingForSearchTerm;          // non-null indicates outstanding search request
    /**
     * Read in onCreateView so a recreated view shows or hides the results pane as before.
     */
    @InstanceState
    private boolean searchViewOpen;                 // flag for whether the predicted results UI is displayed
    /**
     * Created empty in onCreate when nothing was restored, so later code can rely on it being
     * non-null.
     */
    @InstanceState(elementType = OrderLine.class)
    private List<OrderLine> orderLines;             // current UI product selections

    // view references
    private EditText productNameEditText;
    /**
     * These references are reassigned in every onCreateView; the support methods touch them, so
     * they rely on the view hierarchy existing.
     */
    private View searchResultsPane;
    private ListView searchResultsListView;
    private TextView itemsHeadingTextView;
    private TextView addItemsInstructionsTextView;
    private ListView orderLinesListView;
    private Button addItemsButton;

    // adapters
    private SearchResultsListAdapter searchResultsListAdapter;
    /**
     * Both adapters read the fragment's fields directly, so any change to searchResults or
     * orderLines needs notifyDataSetChanged to show up.
     */
    private OrderLinesListAdapter orderLinesListAdapter;


    public static ProductSearchFragment newInstance() {
        ProductSearchFragment fragment = new ProductSearchFragment();

        // fragment's arguments are its "bundle" (a serializable key-value map)
        //  since we don't need any, create an empty one
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }


    ///////////////////////////////////////////////////////////////////////////
    /// fragment lifecycle callbacks
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(Context context) {
        // Throws when the host does not implement EventListener, so a wiring mistake shows up at
        // attach time.
        super.onAttach(context);

        // need to ensure context implements EventListener
        if (!(context instanceof EventListener))
            throw new RuntimeException(context.toString() + " must implement " + EventListener.class.getSimpleName());

        // The listener is held until onDetach, and every call through it first checks it for null.
        listener = (EventListener)context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restore instance state or initialize
        if (savedInstanceState != null)
            InstanceStateHelper.restoreInstanceState(
                savedInstanceState, this, Utils.getAPIClient(getActivity()));

        // orderLines is still null on first creation, or when the restored state had no order
        // lines.
        if (orderLines == null)
            orderLines = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layoutView = inflater.inflate(R.layout.fragment_product_search, container, false);

        productNameEditText = (EditText)layoutView.findViewById(R.id.edittext_product_name);
        productNameEditText.addTextChangedListener(productNameTextWatcher);
        // Both the add-to-order image button and the add-items button route through onClick, which
        // tells them apart by view id.
        layoutView.findViewById(R.id.imagebutton_addtoorder).setOnClickListener(this);

        searchResultsPane = layoutView.findViewById(R.id.layout_searchresults_pane);
        searchResultsListView = (ListView)layoutView.findViewById(R.id.listview_searchresults);
        searchResultsListAdapter = new SearchResultsListAdapter();
        searchResultsListView.setAdapter(searchResultsListAdapter);
        // A tap on a result row reaches onItemClick, which adds that product with quantity 1.
        searchResultsListView.setOnItemClickListener(this);

        itemsHeadingTextView = (TextView)layoutView.findViewById(R.id.textview_items_heading);
        addItemsInstructionsTextView = (TextView)layoutView.findViewById(R.id.textview_instructions);
        // Follows the same rule as updateLayout: the instructions are shown only while there are
        // no order lines.
        if (orderLines.size() == 0)
            addItemsInstructionsTextView.setVisibility(View.VISIBLE);
        else
            addItemsInstructionsTextView.setVisibility(View.GONE);
        orderLinesListView = (ListView)layoutView.findViewById(R.id.listview_orderlines);
        orderLinesListAdapter = new OrderLinesListAdapter();
        orderLinesListView.setAdapter(orderLinesListAdapter);

        addItemsButton = (Button)layoutView.findViewById(R.id.button_add_items);
        addItemsButton.setOnClickListener(this);

        // manually initial text from the current order lines
        itemsHeadingTextView.setText(getString(R.string.text_items_n, orderLines.size()));

        // The button is enabled only when there is at least one order line; updateLayout keeps it
        // in step after each change.
        addItemsButton.setEnabled(orderLines.size() > 0);

        // Restores the visibility of the results pane from the saved flag.
        if (searchViewOpen)
            searchResultsPane.setVisibility(View.VISIBLE);
        else
            searchResultsPane.setVisibility(View.GONE);

        return layoutView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save out the instance state
        InstanceStateHelper.saveInstanceState(outState, this);
    }


    @Override
    public void onResume() {
        super.onResume();

        GoogleAnalyticsHelper.onFragmentResumed(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, button handlers and search requests skip their listener calls.
        listener = null;
    }


    ///////////////////////////////////////////////////////////////////////////
    /// interface: View.OnClickListener
    ///////////////////////////////////////////////////////////////////////////
    public void onClick(View view) {
        switch (view.getId()) {
            // Nothing happens when Utils.getFieldValue returns null for the name field.
            case R.id.imagebutton_addtoorder:
                //      make sure name field is populated
                if (Utils.getFieldValue(productNameEditText) != null) {
                    GoogleAnalyticsHelper.sendEvent(
                            R.string.ga_category_add_items,
                            R.string.ga_action_tap_button,
                            R.string.ga_label_add_to_cart,
                            getActivity());

                    Utils.hideSoftKeyboard(getView(), getContext());

                    addAdHocProductToOrderLines();
                }
                break;

            // Hands the list over and asks the activity to close this fragment with
            // requestSelectAgain set to false; both calls are skipped when detached.
            case R.id.button_add_items:
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_add_items,
                        R.string.ga_action_tap_button,
                        R.string.ga_label_add_these_items,
                        getActivity());

                if (listener != null) {
                    // pass order lines to activity and return to order summary
                    listener.onOrderLinesAccepted(orderLines);
                    listener.onFinishedWithProductSearchFragment(false);
                }
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    /// interface: AdapterView.OnItemClickListener
    ///////////////////////////////////////////////////////////////////////////
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // triggered by selection of a results item

        // verify that event happened in searchResultsListView
        if (adapterView == searchResultsListView) {
            // The row position indexes searchResults directly, because SearchResultsListAdapter
            // maps row n to member n.
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_add_items,
                    R.string.ga_action_select_row,
                    R.string.ga_label_suggested_item,
                    getActivity());

            // verify listener is available
            if (listener != null) {
                // get resource at selected row
                Resource responseItem = (Resource)searchResults.getMemberAt(position);
                // A null member is ignored; otherwise the product is added with quantity 1.
                if (responseItem != null) {
                    Utils.hideSoftKeyboard(getView(), getContext());
                    addSearchedProductToOrderLines(responseItem, 1);
                }
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    /// interface: QuantitySpinnerView.OnQuantityChangeListener
    ///////////////////////////////////////////////////////////////////////////

    public void onQuantityChanged(QuantitySpinnerView quantitySpinnerView, int newQuantity) {
        // update quantity in listed order line
        Integer itemPosition = (Integer)quantitySpinnerView.getTag(R.id.listview_item_tag);
        if (itemPosition != null) {
            // A position at or past the end of the list is ignored. The quantity is changed in
            // place and updateLayout is not called, because the count does not change.
            if (itemPosition < orderLines.size()) {
                OrderLine orderLine = orderLines.get(itemPosition);
                orderLine.setQuantity(newQuantity);
            }
        }
    }


    /**
     * Removes the line at the tagged position; deleteOrderLine refreshes the layout.
     */
    public void onQuantityZeroed(QuantitySpinnerView quantitySpinnerView) {
        // remove product from order lines
        Integer itemPosition = (Integer)quantitySpinnerView.getTag(R.id.listview_item_tag);
        if (itemPosition != null)
            deleteOrderLine(itemPosition);
    }


    ///////////////////////////////////////////////////////////////////////////
    /// incoming API call result handlers
    ///////////////////////////////////////////////////////////////////////////

    public void onProductSearchFailure(Entity apiError) {
        // Besides hiding the pane, this sets rejectResults, so a late response for the failed
        // search is dropped.
        closeAndClearSearchResults();
    }


    public void onProductSearchResults(CollectionResource matchingProducts) {
        // Results are dropped while rejectResults is true, which means the search was cleared
        // after the request went out.
        if (!rejectResults) {
            // save results, update list view
            searchResults = matchingProducts;
            searchResultsListAdapter.notifyDataSetChanged();

            // special case: if there is a search in progress for something that is
            //  different than the current edit text value, go ahead and start
            //  a new search (use captured search string so that we know it's a different update
            //  to edittext)
            String productSearchName = Utils.getFieldValue(productNameEditText);
            // Example: a search for "ca" is outstanding and the user types "cat", so the search
            // for "cat" bails. When the "ca" results arrive, "ca" differs from "cat", so a search
            // for "cat" starts. If the terms match, no new request is made.
            String priorSearchResultTerm = searchingForSearchTerm;
            // Cleared before calling initiateProductSearch, which would otherwise return at once.
            searchingForSearchTerm = null;
            if (productSearchName != null &&
                    (priorSearchResultTerm == null || !priorSearchResultTerm.equals(productSearchName)))
                initiateProductSearch(productSearchName);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    /// support methods
    ///////////////////////////////////////////////////////////////////////////

    private void addAdHocProductToOrderLines() {
        // The raw text becomes the line name, with quantity 1 and no identified product resource.
        String addedProductName = productNameEditText.getText().toString();
        OrderLine orderLine = new OrderLine(addedProductName, null, 1, null, null);
        orderLines.add(orderLine);
        // Clearing the field fires productNameTextWatcher. closeAndClearSearchResults then hides
        // the pane whatever the watcher did.
        productNameEditText.setText(null);

        closeAndClearSearchResults();
        updateLayout();
    }


    /**
     * Builds a line from the search result resource with no free-text name.
     */
    protected void addSearchedProductToOrderLines(Resource resource, int Quantity) {
        productNameEditText.setText(null);

        OrderLine orderLine = new OrderLine(null, resource, Quantity, null, null);
        orderLines.add(orderLine);
        productNameEditText.setText(null);

        closeAndClearSearchResults();
        updateLayout();
    }


    /**
     * Only drops the state and the list contents; closeAndClearSearchResults also hides the pane.
     */
    private void clearProductSearch() {
        // anything previously requested can come in after this and
        //  shouldn't be processed
        rejectResults = true;
        searchingForSearchTerm = null;

        // clear search results view if it's currently open
        if (searchResults != null) {
            searchResults = null;
            searchResultsListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Every edit either requests a search for the current text or clears the search when
     * Utils.getFieldValue returns null.
     */
    private TextWatcher productNameTextWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            String productNameString = Utils.getFieldValue(productNameEditText);
            if (productNameString != null)
                initiateProductSearch(productNameString);
            else
                clearProductSearch();
        }
    };


    /**
     * Also resets searchViewOpen, so a recreated view keeps the pane closed.
     */
    private void closeAndClearSearchResults() {
        clearProductSearch();
        searchResultsPane.setVisibility(View.GONE);
        searchViewOpen = false;
    }


    private void deleteOrderLine(int index) {
        // An index at or past the end leaves the list unchanged, but the layout is still
        // refreshed.
        if (index < orderLines.size())
            orderLines.remove(index);
        updateLayout();
    }


    private void initiateProductSearch(String productNameString) {
        // Any edits made while a request is outstanding are picked up by onProductSearchResults
        // when its results arrive.
        if (searchingForSearchTerm != null)
            // request already in flight, bail
            return;

        // The search text itself is sent as the analytics label.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_add_items,
                R.string.ga_action_search,
                productNameString,
                null,
                getActivity());

        // Reset so the results for this new request are accepted.
        rejectResults = false;

        // When detached, no request is made, the pane is left as it is, and searchingForSearchTerm
        // stays null.
        if (listener != null)
        {
            listener.onRequestProductSearch(productNameString);
            searchResultsPane.setVisibility(View.VISIBLE);
            searchViewOpen = true;
            searchingForSearchTerm = productNameString;
        }
    }


    /**
     * Brings the heading count, the order line list, the add-items button and the instructions in
     * line with orderLines; for example, with 0 lines the button is disabled and the instructions
     * are shown.
     */
    private void updateLayout() {
        itemsHeadingTextView.setText(getString(R.string.text_items_n, orderLines.size()));
        orderLinesListAdapter.notifyDataSetChanged();
        addItemsButton.setEnabled(orderLines.size() > 0);
        if (orderLines.size() > 0)
            addItemsInstructionsTextView.setVisibility(View.GONE);
        else
            addItemsInstructionsTextView.setVisibility(View.VISIBLE);
    }


    ///////////////////////////////////////////////////////////////////////////
    /// support classes
    ///////////////////////////////////////////////////////////////////////////

    private class SearchResultsListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero rows while there are no results, so clearing searchResults empties the
            // list.
            return searchResults != null ? searchResults.getMemberCount() : 0;
        }


        @Override
        public Object getItem(int position) {
            // Only called for positions below getCount, which means searchResults is non-null
            // here.
            return searchResults.getMemberAt(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_orderline, parent, false);

            Resource product = (Resource)getItem(position);

            ((TextView)convertView.findViewById(R.id.textview_name)).setText(ProductHelper.getName(product));
            ((TextView)convertView.findViewById(R.id.textview_description)).setText(
                    ProductHelper.getManufacturerName(product));

            convertView.findViewById(R.id.spinner_quantity).setVisibility(View.GONE);
            convertView.findViewById(R.id.imagebutton_addtoorder).setVisibility(View.GONE);

            return convertView;
        }
    }



    private class OrderLinesListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the live orderLines list, so the list view follows every add and remove once
            // notified.
            return orderLines.size();
        }


        @Override
        public Object getItem(int position) {
            return orderLines.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_listitem_orderline, parent, false);

            OrderLine orderLine = (OrderLine)getItem(position);

            // A line with an identified product is shown by product name and manufacturer;
            // otherwise the free-text name is used.
            if (orderLine.getIdentifiedProduct() != null) {
                ((TextView)convertView.findViewById(R.id.textview_name)).setText(
                        ProductHelper.getName(orderLine.getIdentifiedProduct()));
                ((TextView)convertView.findViewById(R.id.textview_description)).setText(
                        ProductHelper.getManufacturerName(orderLine.getIdentifiedProduct()));
            } else if (orderLine.getName() != null) {
                ((TextView)convertView.findViewById(R.id.textview_name)).setText(
                        orderLine.getName());
                ((TextView)convertView.findViewById(R.id.textview_description)).setText(
                        null);
            }

            QuantitySpinnerView quantitySpinnerView =
                    (QuantitySpinnerView)convertView.findViewById(R.id.spinner_quantity);

            // The position tag lets onQuantityChanged and onQuantityZeroed find this row's line in
            // orderLines.
            quantitySpinnerView.setTag(R.id.listview_item_tag, position);
            quantitySpinnerView.setAllowDelete(true);
            quantitySpinnerView.setQuantity(orderLine.getQuantity());
            // Each spinner reports back to the fragment, which updates or removes the matching
            // line.
            quantitySpinnerView.setOnQuantityChangeListener(ProductSearchFragment.this);

            return convertView;
        }
    }
}
