/*
 * Shows a paged, pull-to-refresh list of blog postings loaded through the app's API client
 * operation, and opens a posting when its row is tapped. A full load, on first start, on refresh
 * or when an incoming posting arrives, clears blogPostings and nextPostingsUri and starts the
 * fetch with no URI. Each successful result appends the collection's members and stores its
 * next-page URI. The inner adapter reads those two fields directly, and its paging methods let a
 * paging list request the next page with the same operation code and the stored URI. The loading
 * overlay stays visible while that operation runs and is hidden on success or failure.
 */
package com.valvovex.apps.android.cyrenix;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchBlogPostingsOperation;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BlogActivity extends CyreNixActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HeaderNewView.EventListener {

    private HeaderNewView headerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private View loadingOverlayView;

    private List<Entity> blogPostings;
    private Uri nextPostingsUri;
    private BlogPostingsListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        headerView = (HeaderNewView) findViewById(R.id.header);
        initHeader(headerView, R.string.title_activity_blog, null, null, false, null, false);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        listAdapter = new BlogPostingsListAdapter();
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.textview_no_blogposts));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        loadingOverlayView = findViewById(R.id.loadingoverlay);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isRecreateRequested()) {
            return;
        }
        // A fetch still running when the activity starts keeps the overlay up. Only when none is
        // active and nothing is loaded yet does a first-page fetch start, so returning to a filled
        // list does not reload it.
        if (isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTINGS)) {
            loadingOverlayView.setVisibility(View.VISIBLE);
        } else {
            loadingOverlayView.setVisibility(View.GONE);
            if (blogPostings == null) {
                fetchBlogPostings();
            }
        }
    }

    /**
     * Opens the selected blog posting.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_blog, R.string.ga_action_select_row, R.string.ga_label_request, BlogActivity.this);
        // Items are the Entity values from blogPostings cast to Resource. A posting is opened only
        // when canGet() is true; otherwise the tap sends just the analytics event.
        Resource blogPosting = (Resource) parent.getItemAtPosition(position);
        if (blogPosting.canGet()) {
            startBlogPostingActivity(Uri.parse(blogPosting.getURI().toString()));
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once because progress is shown by the loading overlay. A
        // refresh made while a fetch is running is dropped, so no second request with the same
        // code is started.
        swipeRefreshLayout.setRefreshing(false);
        if (!isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTINGS)) {
            fetchBlogPostings();
        }

    }

    @Override
    public void onAPIClientOperationFailure(int requestCode, IOException e, Entity errorBodyEntity) {
        switch (requestCode) {
            case Constants.APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTINGS:
                // The overlay is hidden before the base class handles the failure. After a full
                // reload the list stays empty, because fetchBlogPostings cleared it; after a
                // failed next page the loaded postings remain.
                loadingOverlayView.setVisibility(View.GONE);
                super.onAPIClientOperationFailure(requestCode, e, errorBodyEntity);
                break;
            default:
                super.onAPIClientOperationFailure(requestCode, e, errorBodyEntity);
                break;
        }
    }

    @Override
    public void onAPIClientOperationSuccess(int requestCode, Bundle result) {
        switch (requestCode) {
            case Constants.APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTINGS:
                loadingOverlayView.setVisibility(View.GONE);
                CollectionViewResource blogPostingsCollection = FetchBlogPostingsOperation.getBlogPostingsCollection(result, this);
                // First and next pages share one operation code, so this handler cannot tell them
                // apart. It relies on fetchBlogPostings having set blogPostings to null: the first
                // page then starts a new list, and later pages append to it.
                if (blogPostings == null) {
                    blogPostings = new ArrayList<Entity>();
                }
                blogPostings.addAll(blogPostingsCollection.getMembers());
                listAdapter.notifyDataSetChanged();
                // A null next URI marks the last page, after which hasMorePages returns false.
                URI nextPostingsURI = blogPostingsCollection.getNextURI();
                if (nextPostingsURI != null) {
                    this.nextPostingsUri = Uri.parse(nextPostingsURI.toString());
                } else {
                    this.nextPostingsUri = null;
                }
                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.blog", "next postings URI: " + this.nextPostingsUri);
                }
                break;
            default:
                super.onAPIClientOperationSuccess(requestCode, result);
                break;
        }
    }

    @Override
    protected void onIncomingBlogPostingReceived(Resource blogPosting) {
        // An incoming posting triggers a reload from the first page instead of inserting it into
        // the current list.
        fetchBlogPostings();
    }

    /**
     * Clears the loaded postings and fetches the first page again.
     */
    private void fetchBlogPostings() {
        // Resetting before the request makes getCount return 0, so the empty view shows until
        // results arrive. It also makes the success handler start a fresh list instead of
        // appending to stale pages.
        blogPostings = null;
        nextPostingsUri = null;
        listAdapter.notifyDataSetChanged();
        loadingOverlayView.setVisibility(View.VISIBLE);
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTINGS, FetchBlogPostingsOperation.class, FetchBlogPostingsOperation.prepareInput(null), 0);
    }

    /**
     * Relies on hasMorePages having returned true, so that nextPostingsUri holds the URI from the
     * last result. The list is not cleared here.
     */
    private void fetchNextPage() {
        loadingOverlayView.setVisibility(View.VISIBLE);
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTINGS, FetchBlogPostingsOperation.class, FetchBlogPostingsOperation.prepareInput(nextPostingsUri), 0);
    }

    private class BlogPostingsListAdapter extends BaseAdapter implements PagingListView.PagingListAdapter {

        @Override
        public int getCount() {
            return blogPostings != null ? blogPostings.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return blogPostings != null ? blogPostings.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused; a new row is inflated only when none is given.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_listitem_blogposting, parent, false);
            }
            Resource blogPosting = (Resource) getItem(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // The image URL is the contentUrl of the posting's image object. Picasso shows the
            // white icon while loading and the red icon on error. Setting the white icon when
            // there is no URL also replaces the image left over from a recycled row.
            Entity imageEntity = blogPosting.getObjectForProperty("image");
            String imageURLStr = imageEntity != null ? imageEntity.getDataForProperty("contentUrl") : null;
            if (imageURLStr != null) {
                Picasso.get()
                        .load(Uri.parse(imageURLStr))
                        .placeholder(R.drawable.ic_cyrenix_white)
                        .error(R.drawable.ic_cyrenix_red)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_cyrenix_white);
            }
            TextView textView;
            textView = (TextView) view.findViewById(R.id.textview_headline);
            textView.setText(blogPosting.getDataForProperty("headline"));
            textView = (TextView) view.findViewById(R.id.textview_datePublished);
            // datePublished holds epoch milliseconds as text and is parsed with Long.parseLong.
            // Setting null clears the date shown in a recycled row.
            String datePublishedStr = blogPosting.getDataForProperty("datePublished");
            if (datePublishedStr != null) {
                textView.setText(Utils.buildDateTimeString(new Date(Long.parseLong(datePublishedStr)), false, BlogActivity.this));
            } else {
                textView.setText(null);
            }
            return view;
        }

        @Override
        public boolean hasMorePages() {
            // Paging stops once a result carries no next URI, and also after a reset until the
            // first page arrives.
            return nextPostingsUri != null;
        }

        @Override
        public void requestNextPage() {
            fetchNextPage();
        }

        @Override
        public boolean isPageRequestActive() {
            // Reports true for both full and next-page fetches because they share one code, so a
            // page request never overlaps a reload.
            return isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_BLOGPOSTINGS);
        }
    }
}
