/*
 * Shows a pageable list of saved prescription-line favorites, filtered by the tag checkboxes the
 * user ticks, and hands the rows the user picks to a Delegate. Ticking or unticking a tag updates
 * selectedTags, then resets the list and refetches from offset zero. When the list asks the paging
 * proxy for more, pages are appended from beginIndex until a short page sets lastPageFetched. Row
 * selection is kept as positions into favorites, so a deletion must shift those positions and the
 * paging offset together. Each row's overflow menu carries the row position in its menu group id
 * and leads to a rename dialog or a delete confirmation; each rewrites the in-memory list once the
 * data source reports success.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import butterknife.BindBool;
import butterknife.BindColor;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView.PagingListAdapterProxy;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView.ProxyAwareBaseAdapter;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.favorites.FavoritesDataSource.Favorite;
import com.cyrenix.app.db.favorites.FavoritesDataSource.Tag;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.FauxDialogFragment;
import com.cyrenix.app.ui.android.views.helpers.practitioner.PrescriptionLinePreviewViewHolder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * presents list of favorites and lets user select tags and favorites
 */
public class FavoritesDialogFragment extends FauxDialogFragment
{
    public static final String TAG = FavoritesDialogFragment.class.getName();

    /**
     * Callback for the host; onAcceptButtonClicked casts the inherited delegate to this type, so a
     * delegate set on this fragment must implement it.
     */
    public interface Delegate extends FauxDialogFragment.Delegate
    {
        void onFavoritesDialogFragmentFavoritesSelected(FavoritesDialogFragment favoritesDialogFragment, List<Favorite> selectedFavorites);
    }
    private static final String BUNDLEKEY_OFFLINEMODE = "com.valvovex.data.offlineMode";
    private static final String BUNDLEKEY_MEDICALBUSINESSURI = "com.valvovex.data.medicalBusinessUri";
    private static final String BUNDLEKEY_USERURI = "com.valvovex.data.userUri";
    /**
     * Request code matched in onActivityResult; a RESULT_OK reply under it clears the
     * prescriptions-metadata updated-since-last-sync flag for the medical business.
     */
    private static final int ACTIVITY_SEND_PRESCRIPTIONPAD_SETTINGS = 999;

    private Uri medicalBusinessUri;
    private Uri userUri;
    /**
     * Themed inflaters built in onCreateView: the dark one inflates tag checkboxes and the light
     * one inflates list rows.
     */
    private LayoutInflater darkInflater;
    private LayoutInflater lightInflater;
    /**
     * Last value read from the search field; when non-null, addTagCheckBox bolds its matches in
     * each tag label.
     */
    @InstanceState
    private String tagSearchString;
    @BindBool(R.bool.history_favorites_show_line_details)
    boolean showLineDetails;
    @BindInt(R.integer.favorites_pagesize)
    int favoritesPagesize;
    @BindColor(android.R.color.transparent)
    int colorUnselectedItem;
    @BindColor(R.color.medium_teal_25pc)
    int colorSelectedItem;

    /**
     * Loaded favorites for the current tag filter, grown page by page; null until the first fetch,
     * which adopts the returned list as is.
     */
    @InstanceState(elementType = Favorite.class)
    private List<Favorite> favorites;
    /**
     * Set once a fetch returns less than a full page; the paging proxy then reports no more pages
     * until resetFavorites clears it.
     */
    @InstanceState
    private boolean lastPageFetched;
    /**
     * Offset of the next page to fetch. With a page size of 20, two full pages leave it at 40; a
     * third page of 5 rows leaves it at 45, the list size.
     */
    @InstanceState
    private int beginIndex;
    /**
     * Positions into favorites of the selected rows, in the order they were picked; rows are only
     * appended while paging, so any removal has to shift these.
     */
    @InstanceState(elementType = Integer.class)
    private final List<Integer> selectedFavoriteIndexes = new ArrayList<>();
    /**
     * Tags matching tagSearchString; null when the search field yields no value, which makes
     * updateTagsUI fall back to userDefinedTags.
     */
    @InstanceState(elementType = Tag.class)
    private List<Tag> searchedTags;
    /**
     * Tags ticked by the user; their labels are the filter passed to fetchFavoritesForTags.
     */
    @InstanceState(elementType = Tag.class)
    private final List<Tag> selectedTags = new ArrayList<>();
    @InstanceState(elementType = String.class)
    private List<String> userDefinedTags;
    /**
     * Row awaiting delete confirmation, stored when Delete is chosen and set back to 0 on any
     * dialog outcome.
     */
    @InstanceState
    private int favoriteToDeleteIndex;
    private final Handler handler = new Handler();
    /**
     * Adapter over favorites whose proxy lets the paging list pull further pages.
     */
    private final BaseAdapter adapter = new ProxyAwareBaseAdapter()
    {
        PagingListAdapterProxy proxy = new PagingListAdapterProxy()
        {
            @Override
            public boolean hasMorePages()
            {
                return !lastPageFetched;
            }

            @Override
            public void requestNextPage()
            {
                // Uses the variant that posts notifyDataSetChanged to the handler rather than
                // calling it during this request.
                fetchNextPageOfFavorites();
            }

            @Override
            public boolean isPageRequestActive()
            {
                // Always false because fetchFavoritesForTags returns its list directly, so a page
                // request has finished by the time requestNextPage returns.
                return false;
            }
        };

        @Override
        protected PagingListAdapterProxy getAdapterProxy()
        {
            return proxy;
        }

        @Override
        public int getCount()
        {
            // Zero before the first fetch, while favorites is still null.
            return favorites != null ? favorites.size() : 0;
        }

        @Override
        public Object getItem(int i)
        {
            return favorites.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The row position doubles as the id, so ids shift when a row is deleted.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            if (view == null) {
                view = lightInflater.inflate(R.layout.layout_listitem_prescription_line_static, viewGroup, false);
            }

            // Recycled rows keep their old background, so one of the two selection colors is set
            // on every bind, not only on inflate.
            if (selectedFavoriteIndexes.contains(i)) {
                view.setBackgroundColor(colorSelectedItem);
            }
            else {
                view.setBackgroundColor(colorUnselectedItem);
            }

            final Favorite favorite = favorites.get(i);
            // The row position and prescriptionLineActionOnClickListener go to the view holder;
            // the listener later reads the position back from the clicked view. showLineDetails is
            // inverted for populate's flag.
            new PrescriptionLinePreviewViewHolder(view)
                    .populate(
                            favorite.getName(),
                            favorite.getLine(),
                            !showLineDetails,
                            i,
                            false,
                            R.drawable.ic_more_vert_white_24dp,
                            prescriptionLineActionOnClickListener,
                            getContext()
                    );
            return view;
        }

        private final View.OnClickListener prescriptionLineActionOnClickListener = (v) -> {
            // The clicked view must carry the row position as an Integer under
            // R.id.prescription_line_tag, since showMenu takes an int.
            Integer clickedLineIndex = (Integer) v.getTag(R.id.prescription_line_tag);
            showMenu(v, clickedLineIndex);
        };
    };
    private final PopupMenu.OnMenuItemClickListener favoriteMenuClickListener = new PopupMenu.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem)
        {
            // The group id is the row position that showMenu put on both menu items.
            final int lineIndex = menuItem.getGroupId();
            final Favorite clickedFavorite = favorites.get(menuItem.getGroupId());
            switch (menuItem.getItemId()) {
                case R.id.popupMenu_favorite_rename:
                    showFavoriteNamingDialog(clickedFavorite, lineIndex);
                    break;
                case R.id.popupMenu_favorite_delete:
                    // Kept in a field because the confirmation answer arrives later through
                    // alertDialogFragmentDelegate.
                    favoriteToDeleteIndex = lineIndex;
                    new AlertDialogFragment.Builder(R.id.dialogCode_favoriteConfirmDelete)
                            .setDialogMessageResId(R.string.text_confirm_delete_favorite)
                            .setPositiveButtonResId(R.string.text_yes)
                            .setNegativeButtonResId(R.string.text_no)
                            .setDialogTitleResId(R.string.text_confirm_delete_favorite_title)
                            .build()
                            .setDelegate(alertDialogFragmentDelegate)
                            .show(getActivity(), AlertDialogFragment.TAG + "@" + FavoritesDialogFragment.class.getSimpleName());
                    break;
            }
            return true;
        }

        private final AlertDialogFragment.Delegate alertDialogFragmentDelegate = new AlertDialogFragment.DelegateAdapter()
        {
            @Override
            public void onAlertDialogPositiveButtonClicked(int requestCode, Bundle arguments)
            {
                // Captures row and index before resetting the field, because the removal completes
                // later in the subscription.
                final Favorite favoriteToDelete = favorites.get(favoriteToDeleteIndex);
                final int index = favoriteToDeleteIndex;
                favoriteToDeleteIndex = 0;

                disposables.add(favoritesDataSource.removeFavorite(favoriteToDelete.getUri(), medicalBusinessUri).subscribe(removedSuccessfully -> {
                    if (!removedSuccessfully) return;

                    // Removing one row shifts everything after it: beginIndex drops by one so the
                    // next page starts at the same record, and selected positions above the
                    // removed row move down. Example: with rows 2 and 5 selected, deleting row 3
                    // leaves 2 and 4.
                    favorites.remove(index);
                    beginIndex--;
                    // The cast makes remove match by value instead of treating index as a list
                    // position.
                    selectedFavoriteIndexes.remove((Integer) index);
                    final int len = selectedFavoriteIndexes.size();
                    for (int i = 0; i < len; i++) {
                        if (selectedFavoriteIndexes.get(i) > index) {
                            selectedFavoriteIndexes.set(i, selectedFavoriteIndexes.get(i) - 1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateButtonsUI();
                }));
            }

            @Override
            public void onAlertDialogNegativeButtonClicked(int requestCode, Bundle arguments)
            {
                // Any outcome other than confirming just clears the pending row.
                favoriteToDeleteIndex = 0;
            }

            @Override
            public void onDialogCanceled(int requestCode)
            {
                favoriteToDeleteIndex = 0;
            }
        };
    };
    private final CompoundButton.OnCheckedChangeListener tagOnCheckedChangedListener = (compoundButton, isChecked) -> {
        Tag clickedTag = (Tag) compoundButton.getTag(R.id.favoritestag_tag);
        // Each tick or untick reruns the whole query from the first page.
        if (isChecked) {
            selectedTags.add(clickedTag);
        }
        else {
            selectedTags.remove(clickedTag);
        }
        searchFavorites();
    };
    private final FavoriteNamingDialogFragment.Delegate favoriteNamingDialogFragmentDelegate = new FavoriteNamingDialogFragment.Delegate()
    {
        // Cancel and dismiss need no action; only an accepted name changes the list.
        @Override
        public void onDialogCanceled(int requestCode)
        {

        }

        @Override
        public void onDialogDismissed(int requestCode)
        {

        }

        @Override
        public void onFavoriteNamingDialogNameAccepted(String name, int lineIndex, boolean newLine, List<String> tags)
        {
            // lineIndex is the row position that showFavoriteNamingDialog passed to the dialog.
            final Favorite modifiedFavorite = favorites.get(lineIndex);

            disposables.add(favoritesDataSource.updateFavorite(modifiedFavorite.getUri(), name, tags, medicalBusinessUri).subscribe(updatedFavoriteSuccessfully -> {
                if (!updatedFavoriteSuccessfully) return;

                // The row is replaced in memory rather than refetched, keeping uri and line and
                // passing null for the last two fields; the new tags go only through
                // updateFavorite.
                final Favorite updatedFavorite = new Favorite(modifiedFavorite.getUri(), name, modifiedFavorite.getLine(), null, null);
                favorites.set(lineIndex, updatedFavorite);
                adapter.notifyDataSetChanged();
            }));
        }
    };

    @Inject
    FavoritesDataSource favoritesDataSource;
    /**
     * Holds the remove and rename subscriptions; disposed in onDestroy so their callbacks no
     * longer change the list afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.button_selectall)
    ImageButton selectAllButton;
    @BindView(R.id.button_clear)
    ImageButton clearButton;
    @BindView(R.id.button_accept)
    ImageButton acceptButton;
    @BindView(R.id.layout_action_panel)
    View actionPanel;
    @BindView(R.id.layout_tagpanel)
    View tagPanel;
    @BindView(R.id.layout_tags)
    ViewGroup tagsContainer;
    @BindView(R.id.layout_medtags)
    ViewGroup medTagsContainer;
    @BindView(R.id.divider_medtags)
    View medTagsDivider;
    @BindView(R.id.textview_no_tags_found_label)
    TextView noTagsFoundLabelTextView;
    @BindView(R.id.edittext_tagsearch)
    EditText tagSearchEditText;
    @BindView(R.id.listview)
    ListView listView;

    /**
     * Builds the fragment's argument bundle; onCreate reads the medical business and user URIs
     * back from it.
     */
    public static class Builder extends FauxDialogFragment.Builder
    {
        public Builder(int dialogCode)
        {
            super(dialogCode);
        }

        public FavoritesDialogFragment.Builder setMedicalBusinessUri(Uri uri)
        {
            argumentsBundle.putParcelable(BUNDLEKEY_MEDICALBUSINESSURI, uri);
            return this;
        }

        public FavoritesDialogFragment.Builder setUserUri(Uri uri)
        {
            argumentsBundle.putParcelable(BUNDLEKEY_USERURI, uri);
            return this;
        }

        public FavoritesDialogFragment.Builder setOfflineMode(boolean offlineMode)
        {
            argumentsBundle.putBoolean(BUNDLEKEY_OFFLINEMODE, offlineMode);
            return this;
        }

        @Override
        protected FauxDialogFragment createFragment()
        {
            return new FavoritesDialogFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both URIs default to null when the builder did not set them, and are passed unchanged to
        // every data source call.
        medicalBusinessUri = getArgument(BUNDLEKEY_MEDICALBUSINESSURI, null);
        userUri = getArgument(BUNDLEKEY_USERURI, null);
        // On recreation the user tag list is not reloaded and is left to its @InstanceState field.
        if (savedInstanceState == null) {
            userDefinedTags = favoritesDataSource.getUserDefinedTags(medicalBusinessUri, userUri, 0, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        darkInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_CyreNix));
        lightInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_CyreNix_Dialog));
        listView.setAdapter(adapter);

        // Buttons and tags are drawn from current state before any fetch, so restored selections
        // show at once.
        updateButtonsUI();
        updateTagsUI();

        // Only a fresh start fetches the first page; after recreation the saved favorites and
        // paging offset are kept.
        if (savedInstanceState == null) {
            fetchNextPageOfFavorites(false);
        }

        // Reconnects a naming dialog that is already showing to this instance's delegate, so an
        // accepted rename still updates this list.
        final FavoriteNamingDialogFragment favoriteNamingDialogFragment = (FavoriteNamingDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FavoriteNamingDialogFragment.TAG);
        if (favoriteNamingDialogFragment != null) {
            favoriteNamingDialogFragment.setDelegate(favoriteNamingDialogFragmentDelegate);
        }

        return v;
    }

    @Override
    public void onDestroy()
    {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case ACTIVITY_SEND_PRESCRIPTIONPAD_SETTINGS:
                if (Activity.RESULT_OK == resultCode) {
                    PadPreferencesHelper.resetMedicalBusinessAssetUpdatedSinceLastSync(medicalBusinessUri, MedicalBusinessAsset.Type.PrescriptionsMetadata);
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void addTagCheckBox(Tag tag, ViewGroup parent)
    {
        CheckBox checkBox = (CheckBox) darkInflater.inflate(R.layout.checkbox_favorites_dialog_tag, parent, false);
        parent.addView(checkBox);
        checkBox.setTag(R.id.favoritestag_tag, tag);
        // Matches of the search string are bolded in the label; without a search the plain label
        // is shown.
        if (tagSearchString != null) {
            checkBox.setText(Utils.emboldenSubstrings(tag.getLabel(), tagSearchString, true));
        }
        else {
            checkBox.setText(tag.getLabel());
        }
        // The checked state is set before the listener is attached, so restoring it does not start
        // a new favorites search.
        checkBox.setChecked(tagListContainsTag(selectedTags, tag.getLabel()));
        checkBox.setOnCheckedChangeListener(tagOnCheckedChangedListener);
    }

    private void fetchNextPageOfFavorites()
    {
        fetchNextPageOfFavorites(true);
    }

    private void fetchNextPageOfFavorites(boolean scheduleListViewUpdate)
    {
        // Runs synchronously, with the selected tag labels as filter, starting at beginIndex.
        final List<Favorite> newFavorites = favoritesDataSource.fetchFavoritesForTags(tagListToStringList(selectedTags), beginIndex, favoritesPagesize, medicalBusinessUri, userUri);

        // The first page replaces an empty or null list outright; later pages are appended.
        if (favorites == null || favorites.isEmpty()) {
            favorites = newFavorites;
        }
        else {
            favorites.addAll(newFavorites);
        }

        // A short page marks the end. With page size 20 and beginIndex 40, a fetch of 7 gives size
        // 47 < 60, so paging stops and beginIndex becomes 47; a full page instead moves it to 60.
        if (favorites.size() < beginIndex + favoritesPagesize) {
            lastPageFetched = true;
            beginIndex = favorites.size();
        }
        else {
            beginIndex += favoritesPagesize;
        }

        // Paging requests post the refresh to the handler; direct calls from onCreateView and
        // searchFavorites refresh at once.
        if (scheduleListViewUpdate) {
            handler.post(adapter::notifyDataSetChanged);
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drives the select-all button, which is enabled only while at least one ticked tag is
     * user-defined.
     */
    private boolean isUserDefinedTagSelected()
    {
        if (selectedTags != null && !selectedTags.isEmpty()) {
            for (final Tag selectedTag : selectedTags) {
                if (selectedTag.isUserDefined()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected int getContentResId()
    {
        return R.layout.dialog_prescriptionline_favorites;
    }
    @OnClick(R.id.button_close)
    void onCloseButtonClicked()
    {
        // Hides the keyboard from the search field before hiding the dialog.
        Utils.hideSoftKeyboard(tagSearchEditText, getContext());
        hide(true);
    }

    @OnItemClick(R.id.listview)
    void onFavoriteListItemClick(View view, int index)
    {
        // Toggles the selection and repaints only the tapped row instead of refreshing the whole
        // adapter.
        if (selectedFavoriteIndexes.contains(index)) {
            view.setBackgroundColor(colorUnselectedItem);
            selectedFavoriteIndexes.remove((Integer) index);
        }
        else {
            view.setBackgroundColor(colorSelectedItem);
            selectedFavoriteIndexes.add(index);
        }
        updateButtonsUI();
    }

    @OnClick(R.id.button_selectall)
    void onSelectAllButtonClicked()
    {
        // Selects every row loaded so far; pages not yet fetched are not included.
        selectedFavoriteIndexes.clear();
        for (int i = 0, len = favorites.size(); i < len; i++) {
            selectedFavoriteIndexes.add(i);
        }
        adapter.notifyDataSetChanged();
        updateButtonsUI();
    }

    @OnClick(R.id.button_clear)
    void onClearButtonClicked()
    {
        selectedFavoriteIndexes.clear();
        adapter.notifyDataSetChanged();
        updateButtonsUI();
    }

    @OnClick(R.id.button_accept)
    void onAcceptButtonClicked()
    {
        // Without a delegate nothing is recorded and nothing is returned.
        if (delegate == null) return;

        final List<Favorite> selectedFavorites = new ArrayList<>(selectedFavoriteIndexes.size());
        // Favorites are gathered in the order their rows were picked.
        for (int favoriteIndex : selectedFavoriteIndexes) {
            selectedFavorites.add((Favorite) adapter.getItem(favoriteIndex));
        }

        for (final Favorite selectedFavorite : selectedFavorites) {
            // Each usage update is started and its result ignored; the delegate is called without
            // waiting for them.
            favoritesDataSource.updateFavoriteUsageCount(
                    selectedFavorite.getUri(),
                    medicalBusinessUri,
                    userUri
            ).ignoreElement().subscribe();
        }

        if (selectedTags != null && !selectedTags.isEmpty()) {
            // Usage counts are bumped once per ticked tag label.
            for (final Tag selectedTag : selectedTags) {
                favoritesDataSource.updateTagUsageCount(
                        selectedTag.getLabel(),
                        medicalBusinessUri,
                        userUri
                ).ignoreElement().subscribe();
            }
        }

        ((Delegate) delegate).onFavoritesDialogFragmentFavoritesSelected(this, selectedFavorites);
    }

    @OnTextChanged(value = R.id.edittext_tagsearch, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTagSearchEditTextChanged()
    {
        // Stores the field value first; a null value clears the search results so the panel
        // returns to the user tag list.
        if ((tagSearchString = Utils.getFieldValue(tagSearchEditText)) != null) {
            searchTags();
        }
        else {
            searchedTags = null;
            updateTagsUI();
        }
    }
    private void removeTagCheckBoxListeners(ViewGroup viewGroup)
    {
        // Detached checkboxes lose their listener so they can no longer change selectedTags or
        // start a search.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View view = viewGroup.getChildAt(i);
            if (view instanceof CheckBox) {
                ((CheckBox) view).setOnCheckedChangeListener(null);
            }
        }
    }

    private void resetFavorites()
    {
        // Clears rows, selection and paging state together, since selections are positions that
        // would not match a new result set.
        favorites.clear();
        selectedFavoriteIndexes.clear();
        lastPageFetched = false;
        beginIndex = 0;
        updateButtonsUI();
        adapter.notifyDataSetChanged();
    }

    private void searchFavorites()
    {
        // Any tag change restarts from page one and refreshes without the handler.
        resetFavorites();
        fetchNextPageOfFavorites(false);
    }

    private void searchTags()
    {
        // Results replace searchedTags and the tag panel is rebuilt at once.
        searchedTags = favoritesDataSource.searchTags(tagSearchString, false, medicalBusinessUri, userUri);
        updateTagsUI();
    }

    private void showFavoriteNamingDialog(Favorite favorite, int lineIndex)
    {
        // Loads the favorite's current user tags and all user tags for the naming dialog; the
        // reply comes back through favoriteNamingDialogFragmentDelegate with the same lineIndex.
        final List<String> tags = favoritesDataSource.getUserDefinedTagsForFavorite(favorite.getUri(), medicalBusinessUri, userUri);
        final List<String> allUserTags = favoritesDataSource.getUserDefinedTags(medicalBusinessUri, userUri, 0, true);
        new FavoriteNamingDialogFragment.Builder(R.id.dialogCode_nameLineFavorite)
                .setMedicalBusinessUri(medicalBusinessUri)
                .setForAdding(false)
                .setInitialName(favorite.getName())
                .setLineIndex(lineIndex)
                .setAllTags(allUserTags)
                .setTags(tags)
                .build()
                .setDelegate(favoriteNamingDialogFragmentDelegate)
                .show(getActivity());
    }

    private void showMenu(View v, int lineIndex)
    {
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        final Menu menu = popupMenu.getMenu();

        // The row position is stored as the group id of both items so the click listener can find
        // the favorite.
        menu.add(lineIndex, R.id.popupMenu_favorite_rename, 0, R.string.text_rename_favorite);
        menu.add(lineIndex, R.id.popupMenu_favorite_delete, 0, R.string.text_delete_favorite);
        popupMenu.setOnMenuItemClickListener(favoriteMenuClickListener);
        popupMenu.show();
    }

    /**
     * Compares labels case-insensitively, so a tag that differs only in case counts as present.
     */
    private boolean tagListContainsTag(List<Tag> tags, String tagString)
    {
        for (Tag t : tags) {
            if (t.getLabel().equalsIgnoreCase(tagString)) return true;
        }
        return false;
    }

    @Nullable
    private List<String> tagListToStringList(List<Tag> tags)
    {
        // Null stays null; otherwise labels are copied in list order.
        if (tags == null) return null;

        List<String> tagStrings = new ArrayList<>(tags.size());

        for (Tag tag : tags) {
            tagStrings.add(tag.getLabel());
        }
        return tagStrings;
    }

    private void updateButtonsUI()
    {
        Utils.setImageButtonEnabled(selectAllButton, isUserDefinedTagSelected());
        // Clear and accept need at least one selected row.
        Utils.setImageButtonEnabled(clearButton, !selectedFavoriteIndexes.isEmpty());
        Utils.setImageButtonEnabled(acceptButton, !selectedFavoriteIndexes.isEmpty());
    }

    private void updateTagsUI()
    {
        // remove existing views from the viewgroups
        removeTagCheckBoxListeners(tagsContainer);
        tagsContainer.removeAllViews();
        removeTagCheckBoxListeners(medTagsContainer);
        medTagsContainer.removeAllViews();

        if (selectedTags != null && !selectedTags.isEmpty()) {
            // add whatever tags are selected regardless of the search string
            for (Tag selectedTag : selectedTags) {
                // User-defined tags go to the upper panel, all others to the med tags panel.
                if (selectedTag.isUserDefined()) {
                    addTagCheckBox(selectedTag, tagsContainer);
                }
                else {
                    addTagCheckBox(selectedTag, medTagsContainer);
                }
            }
        }

        if (searchedTags != null && !searchedTags.isEmpty()) {
            // finish by adding any tags that match the search string and are not already selected
            for (Tag searchedTag : searchedTags) {
                // Skips tags already shown above as selected, comparing labels without case.
                if (tagListContainsTag(selectedTags, searchedTag.getLabel())) continue;

                if (searchedTag.isUserDefined()) {
                    addTagCheckBox(searchedTag, tagsContainer);
                }
                else {
                    addTagCheckBox(searchedTag, medTagsContainer);
                }
            }
        }
        else if (userDefinedTags != null && !userDefinedTags.isEmpty()) {
            // at the start display all the user defined tags
            for (final String userDefinedTag : userDefinedTags) {
                if (tagListContainsTag(selectedTags, userDefinedTag)) continue;

                // Plain label strings are wrapped as user-defined tags.
                addTagCheckBox(new Tag(userDefinedTag, true), tagsContainer);
            }
        }

        // The no-tags label replaces an empty user tag panel; the med tags panel and its divider
        // are hidden together when empty.
        if (tagsContainer.getChildCount() > 0) {
            noTagsFoundLabelTextView.setVisibility(View.GONE);
            tagsContainer.setVisibility(View.VISIBLE);
        }
        else {
            noTagsFoundLabelTextView.setVisibility(View.VISIBLE);
            tagsContainer.setVisibility(View.GONE);
        }

        if (medTagsContainer.getChildCount() > 0) {
            medTagsContainer.setVisibility(View.VISIBLE);
            medTagsDivider.setVisibility(View.VISIBLE);
        }
        else {
            medTagsContainer.setVisibility(View.GONE);
            medTagsDivider.setVisibility(View.GONE);
        }
    }
}
