/*
 * Shows patient photos in a ViewPager whose pages each hold up to four photo slots, arranged by
 * one of four constraint layouts, with a layout spinner, previous/next buttons and a page counter
 * wired to a PatientPhotoViewController through Rx streams. Each photosDataAndLayout emission runs
 * in order: select the spinner item, inflate one image view per photo (first emission only),
 * rebuild one page holder per page and re-subscribe its slots, animate the visible page to a
 * changed layout, then refresh the pager and move to the initial page. Image views are shared
 * across rebuilds and moved between holders.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoViewController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PatientPhotoViewHelper extends ViewHelperBase {

    /**
     * One holder per pager page, in page order. It is replaced by a new list on each
     * photosDataAndLayout emission, and both the pager adapter and the page-change handler read it
     * by index.
     */
    private List<PhotosLayoutViewHolder> photosLayoutViewHolders = Collections.emptyList();
    /**
     * One zoomable image view per photo, indexed like the controller's photo data list. It is
     * filled on the first emission and then moved into whichever page slot each rebuild assigns.
     */
    private List<PanZoomImageView> allImageViews = Collections.emptyList();
    /**
     * Holder of the page now shown. A rebuild reuses it as the initial page's holder so the layout
     * change can animate, and it stays null until the first emission reaches its final subscribe
     * step.
     */
    private PhotosLayoutViewHolder visiblePhotosLayoutViewHolder;

    /**
     * Spinner icons, one per layout, picked in PhotosLayoutSpinnerAdapter.getView.
     */
    @BindDrawable(R.drawable.photo_layout_single_24) Drawable singleIconDrawable;
    @BindDrawable(R.drawable.photo_layout_right_left_24) Drawable leftRightIconDrawable;
    @BindDrawable(R.drawable.photo_layout_top_bottom_24) Drawable topBottomIconDrawable;
    @BindDrawable(R.drawable.photo_layout_two_by_two_24) Drawable twoByTwoIconDrawable;

    @BindString(R.string.text_photo_layout_single) String photoLayoutSingleText;
    @BindString(R.string.text_photo_layout_left_right) String photoLayoutLeftRightText;
    @BindString(R.string.text_photo_layout_top_bottom) String photoLayoutTopBottomText;
    @BindString(R.string.text_photo_layout_two_by_two) String photoLayoutTwoByTwoText;

    @BindView(R.id.spinner_photos_layout) Spinner photosLayoutSpinner;
    @BindView(R.id.pager) ViewPager pager;

    @BindView(R.id.icon_prev) ImageView previousButton;
    @BindView(R.id.icon_next) ImageView nextButton;
    @BindView(R.id.textview_counter) TextView counterTextView;

    public PatientPhotoViewHelper(View containingView, PatientPhotoViewController controller, Context context) {
        super(context, controller);
        // Binding must come first, since pager, spinner, buttons and drawables are null until it
        // runs.
        ButterKnife.bind(this, containingView);

        // setup pager
        PhotosViewPagerAdapter photosViewPagerAdapter = new PhotosViewPagerAdapter();
        // The adapter reads photosLayoutViewHolders directly, so after a rebuild it shows the new
        // pages once notifyDataSetChanged is called.
        pager.setAdapter(photosViewPagerAdapter);

        // move pager if view model tells us to
        subscribeHelperMainThread(
            controller.observables.goToPage(),
            RxUtils.currentItem(pager, true)
        );

        // respond to user moving pager
        subscribeHelper(
            RxUtils.pageChanges(pager).skipInitialValue()
                   .doOnNext(integer -> {
                        // zoom out all photos
                        zoomOutAllPhotoViews();
                        // adjust current visible image view holder
                        visiblePhotosLayoutViewHolder = photosLayoutViewHolders.get(integer);
                    }),
            controller.consumers.consumePageChangedEvent
        );

        // prep all page views and subscriptions each time photos data and layout are updated
        addDisposable(
            controller.observables.photosDataAndLayout()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(photosDataAndLayout -> {
                    // Spinner positions 0-3 follow the same order as
                    // PhotosLayoutSpinnerAdapter.getItem and the selection switch below. For
                    // example, TopBottom selects position 2, which getItem maps back to TopBottom.
                    switch (photosDataAndLayout.getLayout()) {
                        case Single:
                            photosLayoutSpinner.setSelection(0);
                            break;
                        case LeftRight:
                            photosLayoutSpinner.setSelection(1);
                            break;
                        case TopBottom:
                            photosLayoutSpinner.setSelection(2);
                            break;
                        case TwoByTwo:
                            photosLayoutSpinner.setSelection(3);
                            break;
                    }
                })
                .doOnNext(new Consumer<PatientPhotoViewController.PhotosDataAndLayout>() {
                    // Flag kept for the life of the subscription, so image views are inflated only
                    // on the first emission; later emissions reuse allImageViews as it stands.
                    private boolean firstEmission = true;

                    @Override
                    public void accept(PatientPhotoViewController.PhotosDataAndLayout photosDataAndLayout) throws Exception {
                        if (!firstEmission) {
                            return;
                        }

                        // With 5 photos, five views are inflated and allImageViews holds indices
                        // 0-4, matching the photo indices used in the page lists.
                        int photoDataCount = photosDataAndLayout.getPhotoDataList().size();
                        allImageViews = new ArrayList<>(photoDataCount);
                        LayoutInflater inflater = LayoutInflater.from(context);

                        for (int i = 0; i < photoDataCount; i++) {
                            // Inflated with no parent, so each view can be added to whichever page
                            // slot it is assigned later.
                            PanZoomImageView panZoomImageView =
                                (PanZoomImageView) inflater.inflate(R.layout.imageview_photo_display, null, false);
                            allImageViews.add(panZoomImageView);
                        }
                        firstEmission = false;
                    }
                })
                .doOnNext(new Consumer<PatientPhotoViewController.PhotosDataAndLayout>() {
                    // Holds every slot subscription from the latest rebuild. Registering it
                    // through addDisposable ties its disposal to the helper's, while the clear()
                    // call below disposes only the previous rebuild's subscriptions and keeps the
                    // container usable.
                    private final CompositeDisposable disposables = new CompositeDisposable();
                    {
                        addDisposable(disposables);
                    }

                    @Override
                    public void accept(PatientPhotoViewController.PhotosDataAndLayout photosDataAndLayout) throws Exception {
                        // clear all current subscriptions
                        disposables.clear();

                        // clear all current page views
                        if (!photosLayoutViewHolders.isEmpty()) {
                            // Resetting empties each slot container, which detaches the shared
                            // image views. Android will not add a view that still has a parent, so
                            // this must happen before the loop below adds them again. The reused
                            // visible holder is among those reset.
                            for (PhotosLayoutViewHolder viewHolder : photosLayoutViewHolders) {
                                viewHolder.reset();
                            }
                            // The guard skips the first pass, when the list is still the empty
                            // list set at construction.
                            photosLayoutViewHolders.clear();
                        }
                        photosLayoutViewHolders = new ArrayList<>();

                        // recreate all photo page views
                        List<PatientPhotoViewController.PhotoData> photoDataList = photosDataAndLayout.getPhotoDataList();
                        // Each inner list is one page and holds indices into photoDataList, and
                        // its order picks the slot. A page list of [4, 5] puts photo 4 in slot 0
                        // (container 1) and photo 5 in slot 1 (container 2).
                        List<List<Integer>> listOfPageIndexLists = photosDataAndLayout.getListOfPagePhotoIndexLists();
                        int index = 0;
                        for (List<Integer> pageIndexList : listOfPageIndexLists) {
                            PhotosLayoutViewHolder newViewHolder;
                            // The page about to be shown keeps the visible holder, already reset
                            // above, so its root view stays in the pager and can animate from its
                            // old constraints to the new layout. Every other page gets a fresh
                            // holder laid out for the new layout at once.
                            if (photosDataAndLayout.getInitialVisiblePageIndex() == index &&
                                visiblePhotosLayoutViewHolder != null) {
                                newViewHolder = visiblePhotosLayoutViewHolder;
                            }
                            else {
                                newViewHolder =
                                    new PhotosLayoutViewHolder(pager, photosDataAndLayout.getLayout());
                            }
                            int photoIndexInPage = 0;
                            for (int photoIndexInAllPhotos : pageIndexList) {
                                // The view must be added before subscribeTo, which finds it as
                                // child 0 of this container. A page may list at most four photos,
                                // because positions past 3 have no container.
                                newViewHolder.getImageViewContainerForPosition(photoIndexInPage)
                                             .addView(allImageViews.get(photoIndexInAllPhotos));

                                newViewHolder.subscribeTo(
                                    photoDataList.get(photoIndexInAllPhotos),
                                    photoIndexInPage,
                                    disposables
                                );

                                photoIndexInPage++;
                            }
                            // Holders are appended in page order, so the list index equals the
                            // pager position.
                            photosLayoutViewHolders.add(newViewHolder);
                            // Counts pages so each one can be compared with the initial visible
                            // page index.
                            index++;
                        }
                    }
                })
                .doOnNext(new Consumer<PatientPhotoViewController.PhotosDataAndLayout>() {
                    // Layout that the last animation was started for. It is null until then, so
                    // any layout counts as a change the first time.
                    private PatientPhotoViewController.PhotosLayout latestLayout;

                    // On the first emission visiblePhotosLayoutViewHolder is still null, because
                    // it is set only in the final subscribe step, so nothing animates and
                    // latestLayout stays null. From then on, any layout that differs from the last
                    // animated one starts a transition.
                    @Override
                    public void accept(PatientPhotoViewController.PhotosDataAndLayout photosDataAndLayout) throws Exception {
                        // check if we need to animate the layout change
                        if (photosDataAndLayout.getLayout() != latestLayout &&
                            visiblePhotosLayoutViewHolder != null) {

                            // apply the constraint transition on the root view's next loop pass
                            visiblePhotosLayoutViewHolder.rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The runnable reads visiblePhotosLayoutViewHolder when it
                                    // runs, after the subscribe step below has pointed it at the
                                    // initial page's holder.
                                    try {
                                        // Passes the new layout, the visible page's root, the
                                        // global animation duration resource and a function that
                                        // builds the matching ConstraintSet through that same
                                        // holder.
                                        Utils.applyConstraintsTransition(
                                            photosDataAndLayout.getLayout(),
                                            visiblePhotosLayoutViewHolder.rootView,
                                            context.getResources().getInteger(R.integer.global_animation_duration),
                                            new Function<PatientPhotoViewController.PhotosLayout, ConstraintSet>() {
                                                @Override
                                                public ConstraintSet apply(PatientPhotoViewController.PhotosLayout layout) {
                                                    return visiblePhotosLayoutViewHolder.resolveConstraintSetForLayout(layout);
                                                }
                                            }
                                        );
                                    }
                                    catch (Exception exc) {
                                        // Runnable.run cannot throw checked exceptions, so any
                                        // failure is rethrown unchecked on the main thread.
                                        throw new RuntimeException(exc);
                                    }
                                }
                            });
                            // Recorded only when an animation is scheduled, so a change that
                            // arrives while no page is visible is still treated as a change next
                            // time.
                            latestLayout = photosDataAndLayout.getLayout();
                        }
                    }
                })
                .subscribe(photosDataAndLayout -> {
                    // tell page adapter something changed
                    photosViewPagerAdapter.notifyDataSetChanged();

                    // move to the initial visible page
                    pager.setCurrentItem(photosDataAndLayout.getInitialVisiblePageIndex(), false);

                    // track the visible page view holder
                    visiblePhotosLayoutViewHolder = photosLayoutViewHolders.get(photosDataAndLayout.getInitialVisiblePageIndex());
                })
        );

        // setup the photo layout spinner
        PhotosLayoutSpinnerAdapter spinnerAdapter = new PhotosLayoutSpinnerAdapter(controller);
        // The spinner's positions come from this adapter's getItem order, which the selection
        // switches here and above rely on.
        photosLayoutSpinner.setAdapter(spinnerAdapter);

        // listen to user selection of photo layout
        subscribeHelper(
            RxAdapterView.itemSelections(photosLayoutSpinner).skipInitialValue(),
            selectedItemIndex -> {
                // Positions follow getItem's order. skipInitialValue above keeps the spinner's
                // starting selection from sending a layout request.
                switch (selectedItemIndex) {
                    case 0:
                        controller.consumers.consumeSwitchToSingleLayoutRequest.accept(RxUtils.SIGNAL);
                        break;
                    case 1:
                        controller.consumers.consumeSwitchToLeftRightLayoutRequest.accept(RxUtils.SIGNAL);
                        break;
                    case 2:
                        controller.consumers.consumeSwitchToTopBottomLayoutRequest.accept(RxUtils.SIGNAL);
                        break;
                    case 3:
                        controller.consumers.consumeSwitchToTwoByTwoLayoutRequest.accept(RxUtils.SIGNAL);
                        break;}
            }
        );

        // listen to photo page count text observable
        subscribeHelperMainThread(
            controller.observables.counterText(),
            RxTextView.text(counterTextView)
        );

        // listen to show previous observable
        subscribeHelperMainThreadDistinct(
            controller.observables.showPreviousButton(),
            RxUtils.fadeInOrOutView(previousButton)
        );

        // listen to prev button click
        subscribeHelper(
            RxView.clicks(previousButton),
            controller.consumers.consumePreviousPageRequest
        );

        // listen to show next observable
        subscribeHelperMainThreadDistinct(
            controller.observables.showNextButton(),
            RxUtils.fadeInOrOutView(nextButton)
        );

        // listen to next button click
        subscribeHelper(
            RxView.clicks(nextButton),
            controller.consumers.consumeNextPageRequest
        );
    }

    /**
     * Called from the page-change handler on each user swipe, before the visible holder is
     * updated. It passes 1.0 and 0 to zoomTo on every photo, including those on off-screen pages.
     */
    private void zoomOutAllPhotoViews() {
        for (PanZoomImageView imageView : allImageViews) {
            imageView.zoomTo(1.0F, 0L);
        }
    }

    /**
     * Wraps one pager page: an inflated constraint layout with four photo slots, each made of a
     * container, progress bar, error icon, status text and share button. Slot positions 0-3 map to
     * the fields numbered 1-4.
     */
    class PhotosLayoutViewHolder {
        
        @BindView(R.id.layout_photo_1) ViewGroup imageViewContainer1;
        @BindView(R.id.progressbar_photo_1) View progressBar1;
        @BindView(R.id.imageview_error_1) ImageView errorImageView1;
        @BindView(R.id.textview_photostatus_1) TextView imageStatusTextView1;
        @BindView(R.id.button_sharephoto_1) ImageButton sharePhotoButton1;

        @BindView(R.id.layout_photo_2) ViewGroup imageViewContainer2;
        @BindView(R.id.progressbar_photo_2) View progressBar2;
        @BindView(R.id.imageview_error_2) ImageView errorImageView2;
        @BindView(R.id.textview_photostatus_2) TextView imageStatusTextView2;
        @BindView(R.id.button_sharephoto_2) ImageButton sharePhotoButton2;

        @BindView(R.id.layout_photo_3) ViewGroup imageViewContainer3;
        @BindView(R.id.progressbar_photo_3) View progressBar3;
        @BindView(R.id.imageview_error_3) ImageView errorImageView3;
        @BindView(R.id.textview_photostatus_3) TextView imageStatusTextView3;
        @BindView(R.id.button_sharephoto_3) ImageButton sharePhotoButton3;

        @BindView(R.id.layout_photo_4) ViewGroup imageViewContainer4;
        @BindView(R.id.progressbar_photo_4) View progressBar4;
        @BindView(R.id.imageview_error_4) ImageView errorImageView4;
        @BindView(R.id.textview_photostatus_4) TextView imageStatusTextView4;
        @BindView(R.id.button_sharephoto_4) ImageButton sharePhotoButton4;

        /**
         * Root of the inflated page. The pager adapter attaches and detaches it and matches it to
         * this holder in isViewFromObject.
         */
        private final ConstraintLayout rootView;

        private PhotosLayoutViewHolder(ViewGroup parent, PatientPhotoViewController.PhotosLayout startingLayout) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated against the pager for layout parameters but not attached; instantiateItem
            // attaches it when the page is needed.
            rootView = (ConstraintLayout) inflater.inflate(R.layout.layout_photos_display, parent, false);
            rootView.setTag(this);

            // Binding after inflation fills the twenty slot fields from this page's root.
            ButterKnife.bind(this, rootView);

            // Applying the layout's set directly gives a fresh page its final arrangement with no
            // animation.
            ConstraintSet startingSet = resolveConstraintSetForLayout(startingLayout);
            startingSet.applyTo(rootView);
        }

        /**
         * Maps slot position 0-3 to container 1-4 and returns null for any other value; for
         * example, 2 gives imageViewContainer3. The four getters below use the same mapping.
         */
        ViewGroup getImageViewContainerForPosition(int positionInLayoutPage) {
            switch (positionInLayoutPage) {
                case 0: return imageViewContainer1;
                case 1: return imageViewContainer2;
                case 2: return imageViewContainer3;
                case 3: return imageViewContainer4;
                default:
                    return null;
            }
        }

        private View getProgressBarForPosition(int positionInLayoutPage) {
            switch (positionInLayoutPage) {
                case 0: return progressBar1;
                case 1: return progressBar2;
                case 2: return progressBar3;
                case 3: return progressBar4;
                default:
                    return null;
            }
        }

        private ImageView getErrorImageViewForPosition(int positionInLayoutPage) {
            switch (positionInLayoutPage) {
                case 0: return errorImageView1;
                case 1: return errorImageView2;
                case 2: return errorImageView3;
                case 3: return errorImageView4;
                default:
                    return null;
            }
        }

        private TextView getStatusTextViewForPosition(int positionInLayoutPage) {
            switch (positionInLayoutPage) {
                case 0: return imageStatusTextView1;
                case 1: return imageStatusTextView2;
                case 2: return imageStatusTextView3;
                case 3: return imageStatusTextView4;
                default:
                    return null;
            }
        }

        private ImageButton getSharePhotoButtonForPosition(int positionInLayoutPage) {
            switch (positionInLayoutPage) {
                case 0: return sharePhotoButton1;
                case 1: return sharePhotoButton2;
                case 2: return sharePhotoButton3;
                case 3: return sharePhotoButton4;
                default:
                    return null;
            }
        }

        /**
         * Removes the image views from all four containers and hides each slot's share button,
         * error icon and progress bar. Status texts are left as they are.
         */
        void reset() {
            imageViewContainer1.removeAllViews();
            sharePhotoButton1.setVisibility(View.GONE);
            errorImageView1.setVisibility(View.GONE);
            progressBar1.setVisibility(View.GONE);

            imageViewContainer2.removeAllViews();
            sharePhotoButton2.setVisibility(View.GONE);
            errorImageView2.setVisibility(View.GONE);
            progressBar2.setVisibility(View.GONE);

            imageViewContainer3.removeAllViews();
            sharePhotoButton3.setVisibility(View.GONE);
            errorImageView3.setVisibility(View.GONE);
            progressBar3.setVisibility(View.GONE);

            imageViewContainer4.removeAllViews();
            sharePhotoButton4.setVisibility(View.GONE);
            errorImageView4.setVisibility(View.GONE);
            progressBar4.setVisibility(View.GONE);
        }

        /**
         * Requires the slot's container to already hold the PanZoomImageView as its first child.
         * Every subscription made here goes into the shared disposables, so the next rebuild's
         * clear() ends them.
         */
        void subscribeTo(PatientPhotoViewController.PhotoData photoData,
                         int positionInLayoutPage,
                         CompositeDisposable disposables) {
            // grab view references
            PanZoomImageView imageView = (PanZoomImageView)
                getImageViewContainerForPosition(positionInLayoutPage).getChildAt(0);
            View progressBar = getProgressBarForPosition(positionInLayoutPage);
            ImageView errorImageView = getErrorImageViewForPosition(positionInLayoutPage);
            TextView statusTextView = getStatusTextViewForPosition(positionInLayoutPage);
            ImageButton sharePhotoButton = getSharePhotoButtonForPosition(positionInLayoutPage);
            // A one-element array, so the showError lambda can update it and the offline consumer
            // can read the last error state.
            boolean[] showingError = new boolean[] { false };

            // hook up photo data to views
            Disposable[] newDisposables = new Disposable[] {
                photoData.image()
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(RxUtils.imageBitmap(imageView)),

                photoData.loading()
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxUtils.fadeInOrOutView(progressBar)),

                photoData.showError()
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(show -> showingError[0] = show)
                    .subscribe(RxUtils.fadeInOrOutView(errorImageView)),

                photoData.offline()
                         .distinctUntilChanged()
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Consumer<Boolean>() {
                             @Override
                             public void accept(Boolean offline) throws Exception {
                                 // This stream and showError both fade errorImageView; going
                                 // online leaves an error shown by showError visible.
                                 if (offline) {
                                     // Offline swaps in the no-wifi icon tinted gray.
                                     // Context.getColorStateList(int) needs API 23, hence the
                                     // check; below that level the icon keeps its untinted color.
                                     errorImageView.setImageResource(R.drawable.round_portable_wifi_off_white_48);
                                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                         errorImageView.setImageTintList(context.getColorStateList(R.color.gray_9375));
                                     }
                                     Utils.fadeInView(errorImageView);
                                 }
                                 else {
                                     // Going online restores the red error icon, so a later
                                     // showError displays the right image, and fades the view out
                                     // only when showError is not showing.
                                     errorImageView.setImageResource(R.drawable.baseline_error_black_48);
                                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                         errorImageView.setImageTintList(context.getColorStateList(R.color.cyrenix_red));
                                     }
                                     if (!showingError[0]) {
                                         Utils.fadeOutView(errorImageView);
                                     }
                                 }
                             }
                         }),

                photoData.statusText()
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(RxTextView.text(statusTextView)),

                photoData.shareThisEnabled()
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Consumer<Boolean>() {
                             @Override
                             public void accept(Boolean shareThisEnabled) throws Exception {
                                 // GONE removes the button from layout.
                                 // resolveConstraintSetForLayout copies this value, so a layout
                                 // change keeps it.
                                 sharePhotoButton.setVisibility(shareThisEnabled ? View.VISIBLE : View.GONE);
                             }
                         }),

                RxView.clicks(sharePhotoButton)
                      .throttleFirst(1, TimeUnit.SECONDS) // prevent double taps
                      .subscribe(photoData.consumeSharePhotoRequest)
            };
            // The seven subscriptions join the shared container together, so they all live exactly
            // as long as this rebuild.
            disposables.addAll(newDisposables);
        }

        /**
         * Loads the constraint set for the given layout from its XML resource, then overrides each
         * share button's visibility with its current value. Otherwise applyTo would reset the
         * buttons to the visibility held in the XML set and undo shareThisEnabled.
         */
        private ConstraintSet resolveConstraintSetForLayout(PatientPhotoViewController.PhotosLayout newLayout) {
            // build a new constraint set for the layout
            ConstraintSet newSet = new ConstraintSet();

            switch (newLayout) {
                case Single:
                    newSet.load(context, R.xml.constraints_photo_display_single);
                    break;
                case LeftRight:
                    newSet.load(context, R.xml.constraints_photo_display_left_right);
                    break;
                case TopBottom:
                    newSet.load(context, R.xml.constraints_photo_display_top_bottom);
                    break;
                case TwoByTwo:
                    newSet.load(context, R.xml.constraints_photo_display_two_by_two);
                    break;
            }

            // don't forget to copy current visibility of the share photo button
            newSet.setVisibility(R.id.button_sharephoto_1, sharePhotoButton1.getVisibility());
            newSet.setVisibility(R.id.button_sharephoto_2, sharePhotoButton2.getVisibility());
            newSet.setVisibility(R.id.button_sharephoto_3, sharePhotoButton3.getVisibility());
            newSet.setVisibility(R.id.button_sharephoto_4, sharePhotoButton4.getVisibility());

            return newSet;
        }
    }

    /**
     * Pages are the holders themselves. Returning POSITION_NONE from getItemPosition makes
     * notifyDataSetChanged drop and re-create every page, so each rebuild shows the new holders.
     */
    private class PhotosViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photosLayoutViewHolders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            return ((PhotosLayoutViewHolder) item).rootView == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position indexes photosLayoutViewHolders directly, so it must be below the size
            // that getCount reports.
            PhotosLayoutViewHolder pageLayoutViewHolder = photosLayoutViewHolders.get(position);
            container.addView(pageLayoutViewHolder.rootView);
            return pageLayoutViewHolder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            PhotosLayoutViewHolder viewHolder = (PhotosLayoutViewHolder) item;
            // Only detaches the root view; the holder stays in the list and is attached again when
            // the page comes back.
            container.removeView(viewHolder.rootView);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Lists the layouts as icon buttons for the spinner, in the order Single, LeftRight,
     * TopBottom, TwoByTwo, which must match the selection switches in the constructor.
     */
    private class PhotosLayoutSpinnerAdapter extends BaseAdapter {

        private final PatientPhotoViewController controller;

        private PhotosLayoutSpinnerAdapter(PatientPhotoViewController patientPhotoViewController) {
            controller = patientPhotoViewController;
        }

        @Override
        public int getCount() {
            // The count follows the number of PhotosLayout constants, while getItem maps only
            // positions 0-3 and throws for any other.
            return PatientPhotoViewController.PhotosLayout.values().length;
        }

        @Override
        public Object getItem(int position) {
            switch (position) {
                case 0: return PatientPhotoViewController.PhotosLayout.Single;
                case 1: return PatientPhotoViewController.PhotosLayout.LeftRight;
                case 2: return PatientPhotoViewController.PhotosLayout.TopBottom;
                case 3: return PatientPhotoViewController.PhotosLayout.TwoByTwo;

                default:
                    throw new IllegalArgumentException("unknown position: " + position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageButton imageButton;
            // A view passed back for reuse came from this method, so only its icon and click
            // listener need updating.
            if (convertView != null) {
                imageButton = (ImageButton) convertView;
            }
            else {
                LayoutInflater inflater = LayoutInflater.from(context);
                imageButton = (ImageButton) inflater.inflate(R.layout.imageview_photo_display_layout_icon, parent, false);
            }

            PatientPhotoViewController.PhotosLayout layoutForPosition =
                (PatientPhotoViewController.PhotosLayout) getItem(position);

            Drawable iconDrawable;
            switch (layoutForPosition) {
                case Single:
                    iconDrawable = singleIconDrawable;
                    break;
                case LeftRight:
                    iconDrawable = leftRightIconDrawable;
                    break;
                case TopBottom:
                    iconDrawable = topBottomIconDrawable;
                    break;
                case TwoByTwo:
                    iconDrawable = twoByTwoIconDrawable;
                    break;
                default:
                    throw new IllegalArgumentException("unknown position: " + position);
            }
            imageButton.setImageDrawable(iconDrawable);

            // Setting the listener replaces any left on a reused view. A tap sends the controller
            // the same request that selecting this position would send.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        switch (position) {
                            case 0:
                                controller.consumers.consumeSwitchToSingleLayoutRequest.accept(
                                    RxUtils.SIGNAL);
                                break;
                            case 1:
                                controller.consumers.consumeSwitchToLeftRightLayoutRequest.accept(
                                    RxUtils.SIGNAL);
                                break;
                            case 2:
                                controller.consumers.consumeSwitchToTopBottomLayoutRequest.accept(
                                    RxUtils.SIGNAL);
                                break;
                            case 3:
                                controller.consumers.consumeSwitchToTwoByTwoLayoutRequest.accept(
                                    RxUtils.SIGNAL);
                                break;
                        }
                    }
                    catch (Exception exc) {
                        // Consumer.accept declares Exception, which onClick cannot throw, so the
                        // exception is rethrown unchecked.
                        throw new RuntimeException(exc);
                    }
                }
            });
            return imageButton;
        }
    }
}
