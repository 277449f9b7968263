/*
 * Shows a dialog-themed picker with the signed-in user's favorite pharmacies and pharmacy history,
 * both loaded from PreferencesHelper when the view is created. Two ListViewAdapter subclasses read
 * the fragment's favoritePharmacies and historyPharmacies fields directly, so code that replaces
 * either list must then call refreshAllListViews. Each row's popup menu can call the pharmacy,
 * change the favorites, or add a history entry to the favorites, and the list PreferencesHelper
 * returns replaces the field. Choosing a row adds it to history and reports it to the delegate,
 * which also receives the cancel and search requests.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy.Default;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Resource;

import java.util.List;

public class SendToPharmacyFragment extends Fragment {
    
    public static final String TAG =
            SendToPharmacyFragment.class.getName();
    
    /**
     * Set in onAttach when the activity implements EventListener, or through setDelegate; onDetach
     * clears it only when it is still the activity, so a delegate set by other code survives
     * detach.
     */
    private EventListener delegate;
    
    /**
     * Saved and restored through InstanceStateHelper, but onCreateView reloads both lists from
     * preferences, replacing the restored values.
     */
    @InstanceState(elementType = Default.class)
    private List<Default> favoritePharmacies;
    
    @InstanceState(elementType = Default.class)
    private List<Default> historyPharmacies;
    
    /**
     * Dialog-themed inflater made in onCreateView and reused by the adapters for rows; it is null
     * before onCreateView.
     */
    private LayoutInflater inflater;
    
    private ContentViewHolder viewHolder;
    
    /**
     * Row logic shared by both lists: subclasses supply the backing list, the menu entries and the
     * menu click handling. Each menu item carries the row position as its group id and the action
     * as its item id.
     */
    private abstract class ListViewAdapter extends BaseAdapter
            implements
                PopupMenu.OnMenuItemClickListener {
        
        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows its empty view and never calls
            // getItem or getView.
            return getPharmacies() != null ? getPharmacies()
                    .size() : 0;
        }
        
        protected abstract List<Default> getPharmacies();
        
        @Override
        public Object getItem(int position) {
            return getPharmacies().get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across list changes.
            return position;
        }
        
        @Override
        public View getView(
                final int position,
                View convertView,
                ViewGroup parent) {
            
            // Rows are inflated only once; each new row stores its ListItemViewHolder and its
            // owning adapter as tags, which onShowActionPanelButtonClick reads back.
            if (convertView == null) {
                convertView =
                        inflater.inflate(
                                R.layout.layout_listitem_send_to_pharmacy,
                                parent,
                                false);
                convertView.setTag(R.id.view_holder_tag,
                        new ListItemViewHolder(convertView));
                convertView.setTag(R.id.list_adapter_tag,
                        this);
            }
            
            final ListItemViewHolder viewHolder =
                    (ListItemViewHolder) convertView.getTag(
                            R.id.view_holder_tag);
            // The position is reset on every bind because recycled rows move; the action-panel
            // button reads it to find the tapped entry.
            convertView.setTag(R.id.listview_item_tag,
                    position);
            Default pharmacy =
                    getPharmacies().get(position);
            viewHolder.setPharmacy(pharmacy);
            
            return convertView;
        }
        
        protected abstract void populateMenu(
                Menu menu,
                Default pharmacy,
                int position);
        
        void showMenu(
                View anchor,
                Default pharmacy,
                int position) {
            // A new popup is built on each tap, so its entries reflect the list as it is now.
            PopupMenu popup =
                    new PopupMenu(getContext(),
                            anchor);
            populateMenu(popup.getMenu(),
                    pharmacy,
                    position);
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }
    }
    
    private class FavoritesListViewAdapter
            extends ListViewAdapter {
        
        @Override
        protected List<Default> getPharmacies() {
            return favoritePharmacies;
        }
        
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // populateMenu stored the row position as the group id; for example, the third
            // favorite gives 2.
            int position = menuItem.getGroupId();
            Default pharmacy =
                    getPharmacies().get(position);
            
            Resource authenticatedPatientResource =
                    Utils.getAuthenticatedUser(getActivity());
            
            // Item ids match populateMenu: 0 call, 1 remove, 2 move up, 3 move down. Each write
            // returns the updated list, which replaces the field before both lists are redrawn.
            switch (menuItem.getItemId()) {
                case 0: {
                    Utils.launchDialer(
                            com.valvovex.apps.android.cyrenix.common.helpers.PharmacyHelper.getPhoneForDialing(pharmacy, getActivity()),
                            getActivity());
                    return true;
                }
                case 1: {
                    favoritePharmacies =
                            PreferencesHelper
                                    .removeFavoritePharmacy(
                                            pharmacy,
                                            authenticatedPatientResource,
                                            getActivity());
                    viewHolder.refreshAllListViews();
                    return true;
                }
                case 2: {
                    favoritePharmacies =
                            PreferencesHelper
                                    .moveFavoritePharmacyUp(
                                            pharmacy,
                                            authenticatedPatientResource,
                                            getActivity());
                    viewHolder.refreshAllListViews();
                    return true;
                }
                case 3: {
                    favoritePharmacies =
                            PreferencesHelper
                                    .moveFavoritePharmacyDown(
                                            pharmacy,
                                            authenticatedPatientResource,
                                            getActivity());
                    viewHolder.refreshAllListViews();
                    return true;
                }
            }
            
            // Unrecognised item ids are still reported as handled.
            return true;
        }
        
        @Override
        protected void populateMenu(
                Menu menu,
                Default pharmacy,
                int position) {
            // call pharmacy
            menu.add(position, 0,
                    0, R.string.text_call_pharmacy);
            
            // delete pharmacy
            menu.add(position, 1,
                    0, R.string.text_delete_favorite);
            
            // move up
            if (position > 0) {
                // Move up is offered only from the second entry on, and move down only before the
                // last; with three favorites, position 0 gets call, delete and down, and position
                // 2 gets call, delete and up.
                menu.add(position, 2,
                        0, R.string.text_move_up);
            }
            
            // move down
            if (position < getPharmacies().size() - 1) {
                menu.add(position, 3,
                        0, R.string.text_move_down);
            }
        }
    }
    
    private class HistoryListViewAdapter
            extends ListViewAdapter {
        
        @Override
        protected List<Default> getPharmacies() {
            return historyPharmacies;
        }
        
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The group id again carries the row position from populateMenu.
            int position = menuItem.getGroupId();
            Default pharmacy =
                    getPharmacies().get(position);
            
            switch (menuItem.getItemId()) {
                case 0: {
                    Utils.launchDialer(
                            com.valvovex.apps.android.cyrenix.common.helpers.PharmacyHelper.getPhoneForDialing(pharmacy, getActivity()),
                            getActivity());
                    return true;
                }
                case 1: {
                    // Adding replaces the favorites list; the refresh covers both lists, so a
                    // favorites list shown on screen updates too.
                    favoritePharmacies =
                            PreferencesHelper
                                    .addFavoritePharmacy(
                                            pharmacy,
                                            Utils.getAuthenticatedUser(
                                                    getActivity()),
                                            getActivity());
                    viewHolder.refreshAllListViews();
                    return true;
                }
            }
            
            return true;
        }
        
        @Override
        protected void populateMenu(
                Menu menu,
                Default pharmacy,
                int position) {
            // call pharmacy
            menu.add(position, 0,
                    0, R.string.text_call_pharmacy);
            
            // add to favorites
            if (!favoritePharmacies.contains(pharmacy)) {
                menu.add(position, 1,
                        0, R.string.text_add_to_favorites);
            }
        }
    }
    
    /**
     * Holds one row's views and the pharmacy it shows now; setPharmacy replaces that pharmacy when
     * the row is recycled.
     */
    class ListItemViewHolder {
        final View view;
        
        @BindView(R.id.textview_pharmacy_name)
        TextView nameTextView;
        
        @BindView(R.id.textview_pharmacy_address)
        TextView addressTextView;
        
        @BindView(R.id.textview_pharmacy_phone)
        TextView phoneTextView;
        Default pharmacy;
        
        ListItemViewHolder(View itemView) {
            view = itemView;
            ButterKnife.bind(this,
                    view);
        }
        
        @OnClick(R.id.button_send_to_pharmacy)
        void onSendToPharmacyButtonClick() {
            // Goes through the fragment, so the choice is added to history before the delegate
            // hears of it.
            onPharmacyChosen(pharmacy);
        }
        
        @OnClick(R.id.button_show_action_panel)
        void onShowActionPanelButtonClick() {
            // Reads the adapter and position tags set in getView, so the menu is built by the list
            // the row belongs to.
            ListViewAdapter listAdapter =
                    (ListViewAdapter) view.getTag(
                            R.id.list_adapter_tag);
            listAdapter.showMenu(
                    view,
                    pharmacy,
                    (Integer) view.getTag(
                            R.id.listview_item_tag));
        }
        
        void setPharmacy(Default pharmacy) {
            this.pharmacy = pharmacy;
            
            nameTextView.setText(pharmacy.getName());
            addressTextView.setText(
                    UserHelper.makeAddressString(
                            pharmacy.getAddress(),
                            false,
                            getContext()));
            // A missing phone clears the text, so a recycled row does not keep the previous
            // pharmacy's number.
            if (pharmacy.getPhone() != null) {
                phoneTextView.setText(
                        pharmacy.getPhone()
                                .format(
                                        true,
                                        true,
                                        getContext()));
            } else {
                phoneTextView.setText(null);
            }
        }
    }
    
    /**
     * Owns the two ListViews and their adapters; the adapters are created in field initialisers,
     * before the constructor binds the views and attaches them.
     */
    class ContentViewHolder {
        
        @BindView(R.id.listview_favorites)
        ListView favoritesListView;
        FavoritesListViewAdapter favoritesListViewAdapter =
                new FavoritesListViewAdapter();
        
        @BindView(R.id.listview_history)
        ListView historyListView;
        HistoryListViewAdapter historyListViewAdapter =
                new HistoryListViewAdapter();
        
        ContentViewHolder(View containerView) {
            ButterKnife.bind(this,
                    containerView);
            
            // Each list shows its own empty-state text when its adapter reports a count of 0.
            favoritesListView.setEmptyView(containerView
                    .findViewById(R.id.textview_empty_list_favorites));
            favoritesListView.setAdapter(favoritesListViewAdapter);
            
            historyListView.setEmptyView(containerView
                    .findViewById(R.id.textview_empty_list_history));
            historyListView.setAdapter(historyListViewAdapter);
        }
        
        @OnClick(R.id.layout_container)
        void onContainerClicked() {
            // Every delegate call is null-checked, so taps with no delegate do nothing.
            if (delegate != null) {
                delegate.onSendToPharmacyDialogRequestCancel();
            }
        }
        
        @OnClick(R.id.button_search)
        void onSearchButtonClick() {
            if (delegate != null) {
                delegate.onSendToPharmacyDialogRequestChoosePharmacy();
            }
        }
        
        void populateFromHistory() {
            // Both lists are read for the currently authenticated user and then redrawn; this runs
            // from onCreateView.
            favoritePharmacies =
                    PreferencesHelper.getFavoritePharmacies(
                            Utils.getAuthenticatedUser(
                                    getActivity()),
                            getActivity());
            historyPharmacies =
                    PreferencesHelper.getPharmaciesHistory(
                            Utils.getAuthenticatedUser(
                                    getActivity()),
                            getActivity());
            
            refreshAllListViews();
        }
        
        /**
         * Both adapters are notified together, because a change to one list can change what the
         * other offers, such as Add to favorites.
         */
        void refreshAllListViews() {
            favoritesListViewAdapter.notifyDataSetChanged();
            historyListViewAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Receives the picker's outcomes: cancel, a request to search for a pharmacy, or the pharmacy
     * that was chosen.
     */
    public interface EventListener {
        
        void onSendToPharmacyDialogRequestCancel();
        
        void onSendToPharmacyDialogRequestChoosePharmacy();
        
        void onSendToPharmacyDialogPharmacySelected(
                Default pharmacy);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EventListener) {
            // A host that does not implement EventListener is accepted, and the delegate is left
            // unchanged.
            setDelegate((EventListener) context);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields marked @InstanceState from the saved bundle.
        InstanceStateHelper.restoreInstanceState(savedInstanceState,
                this, null);
    }
    
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        
        // Cloning with a ContextThemeWrapper applies the dialog theme to this layout and to the
        // rows the adapters inflate later.
        this.inflater =
                inflater.cloneInContext(new ContextThemeWrapper(
                        getActivity(),
                        R.style.Theme_CyreNix_Dialog));
        
        View contentView =
                this.inflater.inflate(
                        R.layout.fragment_send_to_pharmacy,
                        container,
                        false);
        // Order matters: the holder binds views and attaches adapters before populateFromHistory
        // fills the lists and refreshes them.
        viewHolder = new ContentViewHolder(contentView);
        viewHolder.populateFromHistory();
        
        return contentView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the fields marked @InstanceState into the outgoing bundle.
        InstanceStateHelper.saveInstanceState(outState,
                this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Only a delegate that is the activity itself is cleared.
        if (delegate == getActivity()) {
            setDelegate(null);
        }
    }
    
    public void onPharmacyChosen(Default pharmacy) {
        // History is updated first and the redraw covers both lists, then the delegate receives
        // the pharmacy; viewHolder must exist, so this can run only after onCreateView.
        historyPharmacies =
                PreferencesHelper.addPharmacyHistory(
                        pharmacy,
                        Utils.getAuthenticatedUser(
                                getActivity()),
                        getContext());
        viewHolder.refreshAllListViews();
        if (delegate != null) {
            delegate.onSendToPharmacyDialogPharmacySelected(
                    pharmacy);
        }
    }
    
    /**
     * Replaces any delegate set from onAttach; passing null stops all outgoing events.
     */
    public void setDelegate(EventListener delegate) {
        this.delegate = delegate;
    }
}
