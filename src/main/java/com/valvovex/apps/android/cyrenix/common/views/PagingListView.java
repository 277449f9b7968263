package com.valvovex.apps.android.cyrenix.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

// NOTE: this SHOULD NOT throw exceptions when built into the Visual Editor (super.isInEditMode() returns true). The editor builds, and tries to render, the views in the layout file, so
//       we have to make sure this can happen w/o issue...  (envision a layout file that uses the paging list view in the list of components, and the editor just quietly drops that
//       component (along with every other component it hits after) from rendering.)

public class PagingListView extends ListView implements ListView.OnScrollListener {

    /**
     * Latch that makes onScrolledToBottom fire once per arrival at the bottom, not on every scroll
     * callback while it stays there.
     */
    private boolean bottomHit = false;

    public interface PagingListAdapterProxy {

        boolean hasMorePages();

        boolean isPageRequestActive();

        void requestNextPage();
    }

    public interface PagingListAdapter extends ListAdapter, PagingListAdapterProxy {
    }

    public static abstract class PagingBaseAdapter extends BaseAdapter implements PagingListAdapter {
    }

    /**
     * Delegates paging to a proxy. While getAdapterProxy() returns null, it reports no more pages
     * and no active request, and requestNextPage does nothing.
     */
    public static abstract class ProxyAwareBaseAdapter extends BaseAdapter implements PagingListAdapter {

        @Override
        public boolean hasMorePages() {
            final PagingListAdapterProxy proxy = getAdapterProxy();
            if (proxy != null) {
                return proxy.hasMorePages();
            }

            return false;
        }

        @Override
        public void requestNextPage() {
            final PagingListAdapterProxy proxy = getAdapterProxy();
            if (proxy != null) {
                proxy.requestNextPage();
            }
        }

        @Override
        public boolean isPageRequestActive() {
            final PagingListAdapterProxy proxy = getAdapterProxy();
            if (proxy != null) {
                return proxy.isPageRequestActive();
            }

            return false;
        }

        @Nullable
        protected abstract PagingListAdapterProxy getAdapterProxy();
    }

    public PagingListView(Context context) {
        super(context);

        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    protected void init() {
        setOnScrollListener(this);
    }

    /**
     * Clears the latch so the next bottom check can fire again without the list first scrolling
     * away from the end.
     */
    public void reset() {
        bottomHit = false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any non-paging adapter is rejected here so the cast in onScrolledToBottom holds. The
        // layout editor is exempt so it can still render the view.
        if (!isInEditMode() && !(adapter instanceof PagingListAdapter)) {
            throw new IllegalArgumentException("adapter must implement " + PagingListAdapter.class.getName());
        }

        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // unused...
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bottom means the last item is visible, e.g. first 15 + visible 5 == total 20.
        // totalItemCount > 0 keeps an empty list from triggering a page request.
        if ((totalItemCount > 0) && (firstVisibleItem + visibleItemCount == totalItemCount)) {
            if (!this.bottomHit) {
                this.bottomHit = true;
                onScrolledToBottom();
            }
        } else {
            // Any position away from the bottom re-arms the latch.
            this.bottomHit = false;
        }
    }

    protected void onScrolledToBottom() {
        final PagingListAdapter adapter = (PagingListAdapter) getAdapter();

        if (adapter.hasMorePages() && !adapter.isPageRequestActive()) {
            adapter.requestNextPage();
        }
    }
}
