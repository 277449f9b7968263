/*
 * Shows a snapshot thumbnail with a loading spinner and an optional numeric badge, and carries
 * those three states through view state saving. onFinishInflate finds the children and opts them
 * out of the hierarchy's own state saving. onSaveInstanceState and onRestoreInstanceState then
 * move their state through a SavedViewState parcel. setThumbnailFromSnapshot chooses between image
 * and spinner, and setThumbnailCount shows or hides the badge; restore reuses both. The fields are
 * set only in onFinishInflate, so the view must be inflated from a layout that has all three ids.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

public class SnapshotThumbnailContainerView extends FrameLayout {
    private ImageView thumbnailImageView;
    private ProgressBar progressBar;
    private TextView badgeCountTextView;

    public SnapshotThumbnailContainerView(Context context) {
        super(context);
    }

    public SnapshotThumbnailContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapshotThumbnailContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        thumbnailImageView = (ImageView) findViewById(R.id.imageview_thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        badgeCountTextView = (TextView) findViewById(R.id.textview_badge);

        // set setSaveFromParentEnabled(false) for each container view, if required
        if (!isInEditMode()) {
            thumbnailImageView.setSaveFromParentEnabled(false);
            progressBar.setSaveFromParentEnabled(false);
            badgeCountTextView.setSaveFromParentEnabled(false);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bitmap thumbnailBitmap = null;
        // The image is read from the background, matching setThumbnailBitmap, which sets the
        // background rather than the image source.
        Drawable thumbDrawable = thumbnailImageView.getBackground();
        if (thumbnailImageView.getVisibility() == VISIBLE
                && thumbDrawable != null && thumbDrawable instanceof BitmapDrawable) {
            thumbnailBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        }
        String badgeCountString = Utils.getFieldValue(badgeCountTextView);
        // -1 means no badge. For example, visible text "3" saves 3, while a hidden badge saves -1
        // whatever text it holds.
        int badgeCount = -1;
        if (badgeCountString != null) {
            // Text written by setThumbnailCount is String.valueOf of an Integer, so it parses back
            // to the same number.
            badgeCount = Integer.valueOf(badgeCountString);
        }

        SavedViewState ss = new SavedViewState(super.onSaveInstanceState(), thumbnailBitmap,
                progressBar.getVisibility() == VISIBLE,
                badgeCountTextView.getVisibility() == VISIBLE ? badgeCount : -1);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state not created by this class goes straight to the superclass, and the children
        // keep their current visibility.
        if (!(state instanceof SavedViewState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedViewState ss = (SavedViewState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        if (ss.thumbnail != null) {
            setThumbnailBitmap(ss.thumbnail);
            thumbnailImageView.setVisibility(VISIBLE);
        } else {
            thumbnailImageView.setVisibility(GONE);
        }

        if (ss.showLoader) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }

        // Turns -1 back into null so the badge is hidden; a real count of -1 would therefore come
        // back hidden too.
        Integer badgeCount = ss.badgeCount != -1 ? ss.badgeCount : null;
        setThumbnailCount(badgeCount);
    }

    public void setThumbnailFromSnapshot(Snapshot snapshot)
    {
        // Three cases: an available image shows it and hides the spinner, a pending image shows
        // the spinner only, and a null snapshot hides both.
        if (snapshot != null) {
            if (snapshot.isThumbnailImageAvailable()) {
                progressBar.setVisibility(GONE);
                thumbnailImageView.setVisibility(VISIBLE);
                setThumbnailBitmap(snapshot.getThumbnailBitmap());
            } else {
                progressBar.setVisibility(VISIBLE);
                thumbnailImageView.setVisibility(GONE);
            }
        } else {
            progressBar.setVisibility(GONE);
            thumbnailImageView.setVisibility(GONE);
        }
    }

    public void setThumbnailCount(Integer count) {
        if (count == null) {
            // Hiding leaves the old text in place; onSaveInstanceState ignores it because
            // visibility is checked.
            badgeCountTextView.setVisibility(GONE);
        } else {
            badgeCountTextView.setText(String.valueOf(count));
            badgeCountTextView.setVisibility(VISIBLE);
        }
    }

    //region Private methods

    private void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        // Passing the resources lets the drawable scale the bitmap for the screen density.
        BitmapDrawable thumbDrawable = new BitmapDrawable(getResources(), thumbnailBitmap);
        // setBackground exists only from API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            thumbnailImageView.setBackground(thumbDrawable);
        } else {
            thumbnailImageView.setBackgroundDrawable(thumbDrawable);
        }
    }

    //endregion

    public static class SavedViewState extends View.BaseSavedState {
        /**
         * Android rebuilds the saved state from a parcel through this CREATOR.
         */
        public static final Parcelable.Creator<SavedViewState> CREATOR = new Parcelable.Creator<SavedViewState>() {
            @Override
            public SavedViewState createFromParcel(Parcel source) {
                return new SavedViewState(source);
            }

            @Override
            public SavedViewState[] newArray(int size) {
                return new SavedViewState[size];
            }
        };

        public final Bitmap thumbnail;
        public final boolean showLoader;
        /**
         * The save path always passes an int here, with -1 for no badge, since writeToParcel
         * unboxes it with writeInt.
         */
        public final Integer badgeCount;

        public SavedViewState(Parcelable superState, Bitmap thumbnail,
                              boolean showLoader, Integer badgeCount) {
            super(superState);

            this.thumbnail = thumbnail;
            this.showLoader = showLoader;
            this.badgeCount = badgeCount;
        }

        private SavedViewState(Parcel in) {
            super(in);

            // The reads must follow the write order exactly: superclass state, bitmap, loader
            // byte, then badge int.
            this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
            this.showLoader = (in.readByte() == 1);
            this.badgeCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            // A null thumbnail is written as a null marker and reads back as null.
            out.writeParcelable(thumbnail, flags);
            out.writeByte((byte) (this.showLoader ? 1 : 0));
            out.writeInt(this.badgeCount);
        }
    }
}
