package com.valvovex.apps.android.cyrenix;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.valvovex.apps.android.cyrenix.databinding.ContentBlogpostingBinding;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchBlogPostingOperation;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Date;

/**
 * Shows one blog posting, named by the intent's data URI: headline, subtext, date, image and
 * body. The posting is fetched with request code 43 whenever none is shown yet.
 */
public class BlogPostingActivity extends CyreNixActivity {

    private ContentBlogpostingBinding contentBinding;

    private Resource blogPosting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogposting);
        // The content include has no id of its own; its root is the header's parent.
        contentBinding = ContentBlogpostingBinding.bind((View) findViewById(R.id.header).getParent());
        initHeader(contentBinding.header.getRoot(), R.string.title_activity_blog, null, null, true, null, false);
        contentBinding.textviewError.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isRecreateRequested()) {
            return;
        }
        // A running fetch keeps the progress bar up; otherwise the posting is fetched only if none
        // is shown yet.
        if (isAPIClientOperationActive(43)) {
            contentBinding.progressbar.setVisibility(View.VISIBLE);
        } else if (blogPosting == null) {
            fetchBlogPosting();
        } else {
            contentBinding.progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAPIClientOperationFailure(int requestCode, IOException e, Entity errorBodyEntity) {
        switch (requestCode) {
            case 43:
                contentBinding.progressbar.setVisibility(View.GONE);
                contentBinding.textviewError.setText(errorBodyEntity != null
                        ? Utils.getErrorMessage(errorBodyEntity, this)
                        : Utils.getAPIClientExceptionMessage(e, this));
                contentBinding.textviewError.setVisibility(View.VISIBLE);
                break;
            default:
                super.onAPIClientOperationFailure(requestCode, e, errorBodyEntity);
                break;
        }
    }

    @Override
    public void onAPIClientOperationSuccess(int requestCode, Bundle result) {
        switch (requestCode) {
            case 43:
                contentBinding.progressbar.setVisibility(View.GONE);
                blogPosting = FetchBlogPostingOperation.getBlogPosting(result, this);
                showBlogPosting();
                break;
            default:
                super.onAPIClientOperationSuccess(requestCode, result);
                break;
        }
    }

    @Override
    protected void onIncomingBlogPostingReceived(Resource blogPosting) {
        // A newer version of the posting shown here replaces it.
        if (blogPosting != null && blogPosting.getURI() != null && getIntent().getData() != null
                && blogPosting.getURI().toString().equals(getIntent().getData().toString())) {
            fetchBlogPosting();
        }
    }

    private void fetchBlogPosting() {
        final Uri blogPostingUri = getIntent().getData();
        // Without a URI there is nothing to show.
        if (blogPostingUri == null) {
            finish();
            return;
        }
        contentBinding.textviewError.setVisibility(View.GONE);
        contentBinding.progressbar.setVisibility(View.VISIBLE);
        performAPIClientService(43, FetchBlogPostingOperation.class, FetchBlogPostingOperation.prepareInput(blogPostingUri), 0);
    }

    /**
     * Same properties as the blog list rows, plus the alternative headline and the article body.
     */
    private void showBlogPosting() {
        contentBinding.textviewHeadline.setText(blogPosting.getDataForProperty("headline"));
        contentBinding.textviewSubtext.setText(blogPosting.getDataForProperty("alternativeHeadline"));
        contentBinding.textviewContent.setText(blogPosting.getDataForProperty("articleBody"));
        final String datePublishedStr = blogPosting.getDataForProperty("datePublished");
        // datePublished holds epoch milliseconds as text, as in the blog list.
        contentBinding.textviewDate.setText(datePublishedStr != null
                ? Utils.buildDateTimeString(new Date(Long.parseLong(datePublishedStr)), false, this)
                : null);
        final Entity imageEntity = blogPosting.getObjectForProperty("image");
        final String imageURLStr = imageEntity != null ? imageEntity.getDataForProperty("contentUrl") : null;
        if (imageURLStr != null) {
            contentBinding.image.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(Uri.parse(imageURLStr))
                    .placeholder(R.drawable.ic_cyrenix_white)
                    .error(R.drawable.ic_cyrenix_red)
                    .into(contentBinding.image);
        } else {
            contentBinding.image.setVisibility(View.GONE);
        }
    }
}
