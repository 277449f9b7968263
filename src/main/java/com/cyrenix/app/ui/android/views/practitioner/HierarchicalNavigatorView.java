/*
 * Shows a tree of HierarchyDataSource nodes one level at a time in a paging list, with a back
 * button to climb to the parent and a search box that swaps the list for search results. Most
 * state lives in currentLevelDataSource for browsing, searchResultsCurrentLevelDataSource for
 * moving through hierarchical results, and isSearchMode, which picks between them. refreshUI and
 * ListViewAdapter read these same fields, so each change to them is followed by refreshUI. Tapping
 * a row that is not selectable descends into it, while selections, deletes and reorders are
 * reported to the Delegate. setRootDataSource and setSearchResultsDataSource touch the search box,
 * so they must run after onFinishInflate has bound the views.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HierarchicalNavigatorView extends LinearLayout {

    /**
     * Placeholder node with an empty label and no children, neither advanceable nor selectable;
     * getIdentifier, getSubItem and getParent return null, so it reads as a root with nothing
     * below it.
     */
    public static final HierarchyDataSource EMPTY_DATA_SOURCE = new UnpageableHierarchyDataSource() {

        @Override
        public Object getIdentifier() {
            return null;
        }

        @Override
        public String getLabel() {
            return "";
        }

        @Override
        public int getSubItemCount() {
            return 0;
        }

        @Override
        public HierarchyDataSource getSubItem(int position) {
            return null;
        }

        @Override
        public HierarchyDataSource getParent() {
            return null;
        }

        @Override
        public boolean canAdvance() {
            return false;
        }

        @Override
        public boolean isSelectable() {
            return false;
        }
    };
    /*
        Util Classes
     */

    public static class SingleLevelHierarchyDataSource extends UnpageableHierarchyDataSource {

        private final Object identifier;
        private final String label;
        private final HierarchyDataSource parent;

        /**
         * Starts empty, so the node reports zero children until setSubLevelItems runs; the list
         * passed in is held as given, and later changes to it show up on the next refresh.
         */
        private List<HierarchyDataSource> subLevelItems = Collections.emptyList();

        public SingleLevelHierarchyDataSource(String label, Object identifier, HierarchyDataSource parent) {
            this.label = label;
            this.identifier = identifier;
            this.parent = parent;
        }

        @Override
        public Object getIdentifier() {
            return identifier;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public int getSubItemCount() {
            return subLevelItems.size();
        }

        @Override
        public HierarchyDataSource getSubItem(int position) {
            return subLevelItems.get(position);
        }

        @Override
        public HierarchyDataSource getParent() {
            return parent;
        }

        @Override
        public boolean canAdvance() {
            // Always advanceable and never selectable, so a tap descends into this node even when
            // it has no sub-items.
            return true;
        }

        @Override
        public boolean isSelectable() {
            return false;
        }

        public void setSubLevelItems(List<HierarchyDataSource> subLevelItems) {
            this.subLevelItems = subLevelItems;
        }

    }

    /**
     * Leaf that wraps one object: the label comes from its toString, so the object must be
     * non-null. A tap on it goes to the delegate because it is selectable and cannot advance.
     */
    public static class ObjectWrapperHierarchyDataSource<T> extends UnpageableHierarchyDataSource {

        protected final T object;

        protected final HierarchyDataSource parent;

        public ObjectWrapperHierarchyDataSource(T object, HierarchyDataSource parent) {
            this.object = object;
            this.parent = parent;
        }

        @Override
        public T getIdentifier() {
            return object;
        }

        @Override
        public String getLabel() {
            return object.toString();
        }

        @Override
        public int getSubItemCount() {
            return 0;
        }

        @Override
        public HierarchyDataSource getSubItem(int position) {
            return null;
        }

        @Override
        public HierarchyDataSource getParent() {
            return parent;
        }

        @Override
        public boolean canAdvance() {
            return false;
        }

        @Override
        public boolean isSelectable() {
            return true;
        }
    }

    /**
     * Node whose children are the list's elements, each wrapped when asked for. A list with
     * elements advances; an empty list makes the node a selectable leaf instead.
     */
    public static class ListWrapperHierarchyDataSource<T> extends UnpageableHierarchyDataSource {

        protected final String name;

        protected final List<T> list;

        protected final HierarchyDataSource parent;

        public ListWrapperHierarchyDataSource(String name, List<T> list, HierarchyDataSource parent) {
            this.name = name;
            this.list = list;
            this.parent = parent;
        }

        @Override
        public Object getIdentifier() {
            return name;
        }

        @Override
        public String getLabel() {
            return name;
        }

        @Override
        public int getSubItemCount() {
            return list.size();
        }

        @Override
        public HierarchyDataSource getSubItem(int position) {
            // A null element gives a null child. A new wrapper is built on each call, so two calls
            // for the same position return distinct objects.
            final T object = list.get(position);
            if (object == null) return null;
            return createSubItem(object);
        }

        /**
         * Subclasses override this to choose the wrapper for each element; the wrapper's parent is
         * this node, so back navigation returns here.
         */
        protected HierarchyDataSource createSubItem(T object) {
            return new ObjectWrapperHierarchyDataSource<>(object, this);
        }

        @Override
        public HierarchyDataSource getParent() {
            return parent;
        }

        @Override
        public boolean canAdvance() {
            return !list.isEmpty();
        }

        @Override
        public boolean isSelectable() {
            return list.isEmpty();
        }
    }


    /**
     * The label also serves as the identifier, so two results with the same label share one
     * identifier.
     */
    public static class SimpleSearchResult implements SearchResult {

        protected final String label;

        public SimpleSearchResult(String label) {
            this.label = label;
        }

        @Override
        public Object getIdentifier() {
            return label;
        }

        @Override
        public String getLabel() {
            return label;
        }

    }

    /*
        Util Interfaces
     */

    public interface HierarchyDataSource extends PagingListView.PagingListAdapterProxy {

        Object getIdentifier();

        String getLabel();

        int getSubItemCount();

        /**
         * Called by the adapter and the click handlers with positions from 0 to
         * getSubItemCount()-1.
         */
        HierarchyDataSource getSubItem(int position);

        /**
         * Null marks a root: refreshUI hides the back button there and onBackButtonClick does
         * nothing.
         */
        HierarchyDataSource getParent();

        /**
         * Decides whether a row shows the next arrow.
         */
        boolean canAdvance();

        /**
         * False means a tap on the row makes it the current level; true means the tap is passed to
         * the delegate.
         */
        boolean isSelectable();

    }

    public interface SearchResult {

        Object getIdentifier();

        String getLabel();

    }

    /**
     * Lets a node found through hierarchical search return its own SearchResult, which the view
     * reports before the node itself.
     */
    public interface SearchResultAware {

        SearchResult getSearchResult();
    }

    public interface Delegate {

        void onHierarchicalNavigatorViewDataSelected(HierarchyDataSource dataSource);

        void onHierarchicalNavigatorViewSearchResultSelected(SearchResult searchResult);

        void onHierarchicalNavigatorViewDataDeleted(HierarchyDataSource hierarchyDataSource);

        void onHierarchicalNavigatorViewDataMoveUp(HierarchyDataSource subItem);

        void onHierarchicalNavigatorViewDataMoveDown(HierarchyDataSource subItem);
    }

    public interface SearchResultsDataSource extends PagingListView.PagingListAdapterProxy {

        /**
         * The view passes null to clear the search; otherwise it passes the query split at single
         * spaces.
         */
        void search(String[] keywords);

        int getCount();

        SearchResult getResultAt(int index);

        /**
         * Each emission makes the view run refreshUI on the main thread.
         */
        Observable<Object> searchCompleteSignals();

    }

    /**
     * Fixes the three paging methods for sources that load all their children at once: there is
     * never a next page and never a pending request.
     */
    public static abstract class UnpageableHierarchyDataSource implements HierarchyDataSource {

        @Override
        public boolean hasMorePages() {
            return false;
        }

        @Override
        public void requestNextPage() {
            //Unpageable
        }

        @Override
        public boolean isPageRequestActive() {
            return false;
        }

    }

    public static abstract class UnpageableSearchResultsDataSource implements SearchResultsDataSource {

        @Override
        public boolean hasMorePages() {
            return false;
        }

        @Override
        public void requestNextPage() {
        }

        @Override
        public boolean isPageRequestActive() {
            return false;
        }

    }

    /**
     * A source that plays both roles: its top level lists the results, and its nodes can be
     * browsed by level while in search mode.
     */
    public interface HierarchicalSearchResultsDataSource extends SearchResultsDataSource, HierarchyDataSource {

    }


    /**
     * UI Attributes
     */

    private boolean isSearchMode;

    /**
     * allowSearch, allowReorder and allowDelete are read when refreshUI and getView run, and their
     * setters do not refresh, so a change shows on the next refresh.
     */
    private boolean allowSearch;

    private boolean allowReorder;

    private boolean allowDelete;

    /**
     * Delegate
     */

    public Delegate delegate;

    /**
     * UI
     */

    @BindView(R.id.textview_navbar_label)
    TextView navBarLabelTextView;

    @BindView(R.id.button_navbar_back)
    ImageButton backButton;

    @BindView(R.id.listview)
    PagingListView listView;

    @BindView(R.id.textview_empty)
    TextView emptyView;

    @BindView(R.id.edittext_search_wrapper)
    View searchEditTextWrapper;

    @BindView(R.id.edittext_search)
    EditText searchEditText;

    /**
     * DataSource
     */

    private HierarchyDataSource rootDataSource;

    /**
     * Level browsed outside search mode; it starts at the root and moves to children and parents.
     */
    private HierarchyDataSource currentLevelDataSource;

    /**
     * Level browsed in search mode. Null, or identity with searchResultsDataSource, means the top
     * of the results; any other value means the user has moved below the top.
     */
    private HierarchyDataSource searchResultsCurrentLevelDataSource;

    private SearchResultsDataSource searchResultsDataSource;

    /**
     * Rx
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Kept apart from disposables so that replacing the search source drops only the old source's
     * subscriptions and page requests.
     */
    private CompositeDisposable searchResultsDataSourceDisposables = new CompositeDisposable();

    /**
     * ListViewAdapter
     */

    private ListViewAdapter listViewAdapter;

    /**
     * Constructors
     */

    public HierarchicalNavigatorView(Context context) {
        super(context);
    }

    public HierarchicalNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HierarchicalNavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor nothing is bound and no subscriptions are made.
        if (isInEditMode()) {
            return;
        }

        ButterKnife.bind(this, this);

        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        // The list shows emptyView while the adapter reports no rows.
        listView.setEmptyView(emptyView);

        refreshUI();

        // Typing "ab c" quickly gives one search, 500 ms after the last keystroke, with the
        // keywords ["ab", "c"]. debounce emits on a background scheduler, so observeOn moves the
        // work to the main thread before views are touched.
        disposables.add(RxTextView.textChanges(searchEditText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence chars) throws Exception {

                        // With no search source, typing is ignored and the mode stays as it was.
                        if (searchResultsDataSource == null) {
                            return;
                        }

                        if (Utils.isNotBlank(chars)) {
                            searchResultsDataSource.search(chars.toString().split(" "));
                            isSearchMode = true;
                        } else {
                            // Empty or blank text clears the search and leaves search mode.
                            searchResultsDataSource.search(null);
                            isSearchMode = false;
                        }

                        refreshUI();
                    }
                }));

        RxUtils.disposeDisposableOnViewDetach(disposables, this);
        RxUtils.disposeDisposableOnViewDetach(searchResultsDataSourceDisposables, this);
    }

    public void requestSearchTextFocus() {
        searchEditText.requestFocus();
        Utils.showSoftKeyboard(searchEditText, getContext());
    }

    /**
     * Clearing the text here also triggers the debounced watcher, which about 500 ms later sends
     * search(null) to the search source if one is set.
     */
    public void returnToRoot() {
        currentLevelDataSource = rootDataSource;
        // A hierarchical search source starts at its own top level; other sources need no level
        // pointer.
        if (searchResultsDataSource instanceof HierarchicalSearchResultsDataSource) {
            searchResultsCurrentLevelDataSource = (HierarchicalSearchResultsDataSource) searchResultsDataSource;
        } else {
            searchResultsCurrentLevelDataSource = null;
        }
        isSearchMode = false;
        searchEditText.setText(null);
        searchEditText.clearFocus();
        refreshUI();
    }

    /*
        Properties
     */

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    public void setAllowReorder(boolean allowReorder) {
        this.allowReorder = allowReorder;
    }

    public void setAllowSearch(boolean allowSearch) {
        this.allowSearch = allowSearch;
    }

    /**
     * Resets navigation, so the view starts at the top of the new tree.
     */
    public void setRootDataSource(HierarchyDataSource rootDataSource) {
        this.rootDataSource = rootDataSource;
        returnToRoot();
    }

    public void setSearchResultsDataSource(SearchResultsDataSource searchResultsDataSource) {
        // Clearing first stops the previous source's completion signals and pending page requests
        // from refreshing this view.
        searchResultsDataSourceDisposables.clear();

        this.searchResultsDataSource = searchResultsDataSource;

        if (searchResultsDataSource != null) {
            searchResultsDataSourceDisposables.add(
                    searchResultsDataSource.searchCompleteSignals()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(refreshUIConsumer)
            );
        }

        // A hierarchical search source also becomes the browsed tree level, and
        // searchResultsCurrentLevelDataSource is pointed at its top level.
        if (this.searchResultsDataSource instanceof HierarchicalSearchResultsDataSource) {
            currentLevelDataSource = (HierarchicalSearchResultsDataSource) this.searchResultsDataSource;
            searchResultsCurrentLevelDataSource = (HierarchicalSearchResultsDataSource) this.searchResultsDataSource;
        }

        // Clears any query typed against the previous source.
        searchEditText.setText(null);
    }



    /*
        Actions
     */

    // OnClicks
    @OnClick({R.id.button_navbar_back, 2131298545})
    void onBackButtonClick() {
        // At the top of the results, back clears the query and hides the keyboard, and the
        // debounced watcher then leaves search mode. Below the top, back climbs one level.
        if (isSearchMode) {
            if (searchResultsCurrentLevelDataSource == null || searchResultsCurrentLevelDataSource == searchResultsDataSource) {
                searchEditText.setText(null);
                Utils.hideSoftKeyboard(searchEditText, getContext());
            } else {
                searchResultsCurrentLevelDataSource = searchResultsCurrentLevelDataSource.getParent();
               refreshUI();
            }
        } else {
            // At the root, or with no level set, the parent is null and back does nothing.
            HierarchyDataSource parentNode = currentLevelDataSource != null ? currentLevelDataSource.getParent() : null;
            if (parentNode == null) {
                return;
            }

            currentLevelDataSource = parentNode;
            refreshUI();
        }
    }

    // OnItemClicks
    @OnItemClick(R.id.listview)
    void onListItemClick(int index) {

        // The index is a row of whatever list the adapter is currently showing, so it is resolved
        // against the same level that getItem uses.
        if (isSearchMode) {
            if (searchResultsDataSource instanceof HierarchicalSearchResultsDataSource) {

                // A hierarchical source is browsed by level, starting from the source itself.
                final HierarchyDataSource selectedItem = searchResultsCurrentLevelDataSource.getSubItem(index);

                // A node that is not selectable becomes the new level and is not reported.
                if (!selectedItem.isSelectable()) {
                    searchResultsCurrentLevelDataSource = selectedItem;
                    refreshUI();
                    return;
                }

                if (delegate != null) {
                    // The order is: the node's own SearchResult, then the node as a SearchResult,
                    // then the node as plain data.
                    if (selectedItem instanceof SearchResultAware) {
                        final SearchResult searchResult = ((SearchResultAware) selectedItem).getSearchResult();
                        delegate.onHierarchicalNavigatorViewSearchResultSelected(searchResult);
                    } else if (selectedItem instanceof SearchResult) {
                        delegate.onHierarchicalNavigatorViewSearchResultSelected((SearchResult) selectedItem);
                    } else {
                        delegate.onHierarchicalNavigatorViewDataSelected(selectedItem);
                    }
                }

            } else {
                Utils.hideSoftKeyboard(searchEditText, getContext());

                if (delegate != null) {
                    // For flat results the row index maps straight to getResultAt.
                    final SearchResult searchResult = searchResultsDataSource.getResultAt(index);
                    delegate.onHierarchicalNavigatorViewSearchResultSelected(searchResult);
                }
            }
        } else {
            // Browsing works like the hierarchical search branch, but every selection goes to
            // onHierarchicalNavigatorViewDataSelected.
            final HierarchyDataSource selectedItem = currentLevelDataSource.getSubItem(index);

            if (!selectedItem.isSelectable()) {
                currentLevelDataSource = selectedItem;
                refreshUI();
                return;
            }

            if (delegate != null) {
                delegate.onHierarchicalNavigatorViewDataSelected(selectedItem);
            }
        }
    }

    // Util
    private void refreshUI() {
        if (isSearchMode) {

            // At the top of the results the title is the generic search title and the search box
            // stays, so the query can still be edited. Below the top, the node's label replaces
            // the title and the box is hidden.
            if (searchResultsCurrentLevelDataSource == null || searchResultsCurrentLevelDataSource == searchResultsDataSource) {
                navBarLabelTextView.setText(getContext().getString(R.string.text_search_results));
                searchEditTextWrapper.setVisibility(VISIBLE);

                backButton.setVisibility(VISIBLE);
            } else {
                navBarLabelTextView.setText(searchResultsCurrentLevelDataSource.getLabel());
                searchEditTextWrapper.setVisibility(GONE);

                backButton.setVisibility(VISIBLE);
            }

        } else {

            if (currentLevelDataSource != null) {
                navBarLabelTextView.setText(currentLevelDataSource.getLabel());

                // At the root there is no back button, and the search box shows only if search is
                // allowed and a source is set.
                if (currentLevelDataSource.getParent() == null) {
                    backButton.setVisibility(GONE);

                    if (allowSearch && searchResultsDataSource != null) {
                        searchEditTextWrapper.setVisibility(VISIBLE);
                    } else {
                        searchEditTextWrapper.setVisibility(GONE);
                    }

                } else {
                    backButton.setVisibility(VISIBLE);
                    searchEditTextWrapper.setVisibility(GONE);
                }

            } else {
                navBarLabelTextView.setText(null);
                backButton.setVisibility(GONE);
                searchEditTextWrapper.setVisibility(GONE);
            }

            // Empty view visibility is set here only outside search mode.
            if (currentLevelDataSource == null || currentLevelDataSource.getSubItemCount() <= 0) {
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(GONE);
            }

        }

        // Runs on every path so the list reads counts and rows again from the state just changed.
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Subscribed to searchCompleteSignals, so each finished search redraws the list.
     */
    private final Consumer<? super Object> refreshUIConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object result) throws Exception {
            refreshUI();
        }
    };

    /**
     * List Adapter
     */

    private class ListViewAdapter extends PagingListView.PagingBaseAdapter {

        /**
         * Each adapter method picks the same three cases: a search level below the top, the top of
         * the search results, or the browse level.
         */
        @Override
        public int getCount() {
            int count = 0;

            if (isSearchMode) {
                if (searchResultsCurrentLevelDataSource != null && searchResultsCurrentLevelDataSource != searchResultsDataSource) {
                    count = searchResultsCurrentLevelDataSource.getSubItemCount();
                } else if (searchResultsDataSource != null) {
                    count = searchResultsDataSource.getCount();
                }
            } else if (currentLevelDataSource != null) {
                count = currentLevelDataSource.getSubItemCount();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            if (isSearchMode) {
                if (searchResultsCurrentLevelDataSource != null && searchResultsCurrentLevelDataSource != searchResultsDataSource) {
                    return searchResultsCurrentLevelDataSource.getSubItem(position);
                } else {
                    // At the top, hierarchical sources give HierarchyDataSource rows and flat
                    // sources give SearchResult rows; getView casts them back the same way.
                    if (searchResultsDataSource instanceof HierarchicalSearchResultsDataSource) {
                        return ((HierarchicalSearchResultsDataSource) searchResultsDataSource).getSubItem(position);
                    } else {
                        return searchResultsDataSource.getResultAt(position);
                    }
                }
            } else {
                return currentLevelDataSource.getSubItem(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Recycled rows keep their holder in a tag, so only new rows are inflated and bound.
            if (view == null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_hierarchical_navigator, parent, false);
                v.setTag(R.id.view_holder_tag, new ListViewItemHolder(v));
                view = v;
            }

            ListViewItemHolder holder = (ListViewItemHolder) view.getTag(R.id.view_holder_tag);

            // The position is stored on each bind because a recycled row may now show a different
            // item; the holder's click handlers read it back.
            view.setTag(R.id.view_holder_index_tag, Integer.valueOf(position));

            if (isSearchMode) {
                if (searchResultsCurrentLevelDataSource != null && searchResultsCurrentLevelDataSource != searchResultsDataSource) {
                    HierarchyDataSource hierarchyDataSource = (HierarchyDataSource) getItem(position);
                    holder.setLabel(hierarchyDataSource.getLabel());
                    holder.setShowArrow(hierarchyDataSource.canAdvance());
                    holder.setShowActionMenu(false);
                } else {
                    if (searchResultsDataSource instanceof HierarchicalSearchResultsDataSource) {
                        HierarchyDataSource hierarchyDataSource = (HierarchyDataSource) getItem(position);
                        // The keywords come from the current search text split at single spaces,
                        // so "heart rate" gives ["heart", "rate"].
                        List<String> keywords = Arrays.asList(searchEditText.getText().toString().split(" "));
                        holder.setLabel(Utils.emboldenSubstrings(hierarchyDataSource.getLabel(), keywords, true));
                        holder.setShowArrow(hierarchyDataSource.canAdvance());
                        holder.setShowActionMenu(false);
                    } else {
                        SearchResult searchResult = (SearchResult) getItem(position);
                        List<String> keywords = Arrays.asList(searchEditText.getText().toString().split(" "));
                        holder.setLabel(Utils.emboldenSubstrings(searchResult.getLabel(), keywords, true));
                        holder.setShowActionMenu(false);
                        holder.setShowArrow(false);
                    }
                }
            } else {
                HierarchyDataSource hierarchyDataSource = (HierarchyDataSource) getItem(position);
                holder.setLabel(hierarchyDataSource.getLabel());
                holder.setShowArrow(hierarchyDataSource.canAdvance());
                // With allowDelete the button always shows. With only allowReorder it shows on
                // every row except a lone row (position 0 at a level with one item): with three
                // items, rows 0, 1 and 2 all show it.
                holder.setShowActionMenu(allowDelete || allowReorder && (position > 0 || position < currentLevelDataSource.getSubItemCount()-1));
            }

            return view;
        }

        @Override
        public boolean hasMorePages() {
            if (isSearchMode) {
                if (searchResultsCurrentLevelDataSource != null && searchResultsCurrentLevelDataSource != searchResultsDataSource) {
                    return searchResultsCurrentLevelDataSource.hasMorePages();
                } else if (searchResultsDataSource != null) {
                    return searchResultsDataSource.hasMorePages();
                }
            } else if (currentLevelDataSource != null) {
                return currentLevelDataSource.hasMorePages();
            }
            return false;
        }

        @Override
        public void requestNextPage() {
            // fromAction runs the request at subscribe time on the calling thread, then
            // refreshUIAction redraws. The disposable sits with the search subscriptions, so
            // replacing the search source clears it.
            searchResultsDataSourceDisposables.add(Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    if (isSearchMode) {
                        if (searchResultsCurrentLevelDataSource != null && searchResultsCurrentLevelDataSource != searchResultsDataSource) {
                            searchResultsCurrentLevelDataSource.requestNextPage();
                        } else if (searchResultsDataSource != null) {
                            searchResultsDataSource.requestNextPage();
                        }
                    } else if (currentLevelDataSource != null) {
                        currentLevelDataSource.requestNextPage();
                    }
                }
            }).subscribe(refreshUIAction));
        }

        @Override
        public boolean isPageRequestActive() {
            if (isSearchMode) {
                if (searchResultsCurrentLevelDataSource != null && searchResultsCurrentLevelDataSource != searchResultsDataSource) {
                    return searchResultsCurrentLevelDataSource.isPageRequestActive();
                } else if (searchResultsDataSource != null) {
                    return searchResultsDataSource.isPageRequestActive();
                }
            } else if (currentLevelDataSource != null) {
                return currentLevelDataSource.isPageRequestActive();
            }
            return false;
        }

    }

    /**
     * Completion callback for page requests in requestNextPage; it only redraws.
     */
    private final Action refreshUIAction = new Action() {
        @Override
        public void run() throws Exception {
            refreshUI();
        }
    };




    /**
     * Holds one row's views and handles its two buttons. It reads the row's position from the view
     * tag that getView sets.
     */
    class ListViewItemHolder {

        @BindView(R.id.textview_label)
        TextView labelTextView;

        @BindView(R.id.button_show_action_panel)
        ImageButton showActionPanelButton;

        @BindView(R.id.button_next)
        ImageButton nextButton;

        private final View view;

        ListViewItemHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }

        void setLabel(CharSequence label) {
            labelTextView.setText(label);
        }

        void setShowArrow(boolean show) {
            if (show) {
                nextButton.setVisibility(VISIBLE);
            } else {
                nextButton.setVisibility(GONE);
            }
        }

        void setShowActionMenu(boolean showMenu) {
            if (showMenu) {
                showActionPanelButton.setVisibility(VISIBLE);
            } else {
                showActionPanelButton.setVisibility(GONE);
            }
        }

        @OnClick(R.id.button_next)
        void onNextButtonClick() {
            // The position stored by getView when this row was last bound.
            final int index = (Integer) view.getTag(R.id.view_holder_index_tag);

            if (isSearchMode) {
                // Moves the search level to the tapped node. If that node can advance, the list
                // redraws at the new level; otherwise a selectable node is reported, in the same
                // order as in onListItemClick.
                searchResultsCurrentLevelDataSource = searchResultsCurrentLevelDataSource.getSubItem(index);

                if (searchResultsCurrentLevelDataSource.canAdvance()) {
                    refreshUI();
                } else if (searchResultsCurrentLevelDataSource.isSelectable() && delegate != null){
                    if (searchResultsCurrentLevelDataSource instanceof SearchResultAware) {
                        final SearchResult searchResult = ((SearchResultAware) searchResultsCurrentLevelDataSource).getSearchResult();
                        delegate.onHierarchicalNavigatorViewSearchResultSelected(searchResult);
                    } else if (searchResultsCurrentLevelDataSource instanceof SearchResult) {
                        delegate.onHierarchicalNavigatorViewSearchResultSelected((SearchResult)searchResultsCurrentLevelDataSource);
                    } else {
                        delegate.onHierarchicalNavigatorViewDataSelected(searchResultsCurrentLevelDataSource);
                    }
                }

            } else {
                // Moves the browse level to the tapped node, then redraws or reports it in the
                // same way as the search branch.
                currentLevelDataSource = currentLevelDataSource.getSubItem(index);

                if (currentLevelDataSource.canAdvance()) {
                    refreshUI();
                } else if (currentLevelDataSource.isSelectable() && delegate != null){
                    delegate.onHierarchicalNavigatorViewDataSelected(currentLevelDataSource);
                }
            }
        }

        @OnClick(R.id.button_show_action_panel)
        void onShowActionPanelButtonClick() {
            final int index = (Integer) view.getTag(R.id.view_holder_index_tag);

            final PopupMenu popup = new PopupMenu(getContext(), showActionPanelButton);

            Menu menu = popup.getMenu();

            // Items are offered only where they apply: move up needs a row above and move down
            // needs a row below, so row 0 of three gets only move down.
            if (allowDelete) {
                // The string resource id serves as both the item id and the title, so the switch
                // below matches on it.
                menu.add(Menu.NONE, R.string.text_delete_favorite, Menu.NONE, R.string.text_delete_favorite);
            }
            if (allowReorder && index > 0) {
                menu.add(Menu.NONE, R.string.text_move_up, Menu.NONE, R.string.text_move_up);
            }
            if (allowReorder && index < currentLevelDataSource.getSubItemCount()-1) {
                menu.add(Menu.NONE, R.string.text_move_down, Menu.NONE, R.string.text_move_down);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    if (delegate != null) {
                        switch (item.getItemId()) {
                            case R.string.text_delete_favorite: {
                                // The node is fetched when the item is picked, using the index
                                // captured when the popup opened.
                                delegate.onHierarchicalNavigatorViewDataDeleted(currentLevelDataSource.getSubItem(index));
                                break;
                            }
                            case R.string.text_move_up: {
                                delegate.onHierarchicalNavigatorViewDataMoveUp(currentLevelDataSource.getSubItem(index));
                                break;
                            }
                            case R.string.text_move_down: {
                                delegate.onHierarchicalNavigatorViewDataMoveDown(currentLevelDataSource.getSubItem(index));
                                break;
                            }
                        }

                    }

                    // Returning true marks the click as handled whether or not a delegate is set.
                    return true;
                }
            });

            popup.show();
        }
    }

}
