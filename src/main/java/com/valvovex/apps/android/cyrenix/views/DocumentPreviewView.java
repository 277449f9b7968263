/*
 * Shows a document as swipeable pages and puts a free-drawing overlay on top of them, linking both
 * to a controller through RxJava streams. After inflation, the child views are bound and the pager
 * adapter is attached. setController then subscribes controller outputs (preview data, layout and
 * render requests, drawing mode, page rect, clear signals) to view updates, and user input (page
 * swipes, overlay buttons, pad events) to controller consumers. Every subscription goes into one
 * shared CompositeDisposable, which is cleared whenever a new controller is set. The inner adapter
 * builds one page view per entry in the current preview data.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SignaturePadEvent;
import com.valvovex.apps.android.cyrenix.common.views.SignaturePadExt;
import com.valvovex.apps.android.cyrenix.helpers.RenderRequest;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

public class DocumentPreviewView extends FrameLayout {

    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.freedraw_overlay) SignaturePadExt freedrawOverlayPad;
    @BindView(R.id.layout_freedraw_action_panel) View freedrawActionPanelView;
    @BindView(R.id.button_freedraw_clear) ImageButton freedrawClearButton;
    @BindView(R.id.button_freedraw_undo) ImageButton freedrawUndoButton;
    @BindView(R.id.button_freedraw_cancel) ImageButton freedrawCancelButton;
    @BindView(R.id.button_freedraw_accept) ImageButton freedrawAcceptButton;

    /**
     * Set only by setController; the adapter reads it when building pages and forwarding page
     * rects.
     */
    private DocumentPreviewViewController controller;
    private DisplayStringsKnowledgeBase kb;

    /**
     * Latest preview data from the controller; null until the first emission, so the adapter
     * reports zero pages until then.
     */
    private DocumentPreviewViewController.PreviewData previewData;
    private DocumentPreviewPagerAdapter pagerAdapter = new DocumentPreviewPagerAdapter();

    /**
     * Holds every controller subscription so that setController can drop the old set in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public DocumentPreviewView(@NonNull Context context) {
        super(context);
        // Hands the shared disposables to RxUtils together with this view; the same call appears
        // in each constructor.
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    public DocumentPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    public DocumentPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor, no knowledge base is created and no views are bound.
        if( isInEditMode() ) {
            return;
        }

        kb = new ContextBasedPrescriptionsKnowledgeBase(getContext());
        ButterKnife.bind(this, this);

        pager.setAdapter(pagerAdapter);
    }

    /**
     * Uses the fields bound in onFinishInflate, so call it after inflation; clearing first means a
     * second call replaces the old subscriptions instead of adding to them.
     */
    public void setController(final DocumentPreviewViewController controller) {
        this.disposables.clear();
        this.controller = controller;

        // throttleLast passes only the newest value in each 250 ms window: updates at 0, 100 and
        // 200 ms give one refresh with the 200 ms value. The refresh forces every page to be
        // rebuilt from the new data.
        subscribeHelperMainThread(
            this.controller.observables.previewData()
                .throttleLast(250,TimeUnit.MILLISECONDS),
            new Consumer<DocumentPreviewViewController.PreviewData>() {
            @Override public void accept(DocumentPreviewViewController.PreviewData previewData) {
                DocumentPreviewView.this.previewData = previewData;
                DocumentPreviewView.this.pagerAdapter.refresh();
            }
        });

        // No observeOn here, so doLayout runs on whichever thread the controller emits on.
        subscribeHelper(
            this.controller.observables.layoutRequests(),
            new Consumer<DocumentPreviewViewController.LayoutRequest>() {
                @Override
                public void accept(DocumentPreviewViewController.LayoutRequest layoutRequest) {
                    layoutRequest.doLayout(DocumentPreviewView.this.getContext());
                }
            }
        );

        subscribeHelperMainThread(
            this.controller.observables.renderRequests(),
            new Consumer<RenderRequest>() {
                @Override public void accept(RenderRequest request) {
                    request.doRender(getContext());
                }
            }
        );

        // The value emitted on subscription is skipped, so the controller only hears about later
        // page changes.
        subscribeHelper(
            RxUtils.pageChanges(pager).skipInitialValue(),
            this.controller.consumers.receivePageChanges
        );

        // Each overlay button lets through the first click per second: taps at 0 and 400 ms send
        // one request.
        subscribeHelper(
            RxView.clicks(freedrawClearButton).throttleFirst(1, TimeUnit.SECONDS),
            this.controller.consumers.receiveClearDrawingsRequest
        );

        subscribeHelper(
            RxView.clicks(freedrawUndoButton).throttleFirst(1, TimeUnit.SECONDS),
            this.controller.consumers.receiveUndoDrawingsRequest
        );

        subscribeHelper(
            RxView.clicks(freedrawCancelButton).throttleFirst(1, TimeUnit.SECONDS),
            this.controller.consumers.receiveCancelFreeDrawingModeRequest
        );

        // The click maps to a deferred Single, so the bitmap and rect are captured only when the
        // controller's consumer subscribes to it, on the thread and at the time it chooses.
        subscribeHelper(
            RxView.clicks(freedrawAcceptButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .map(new Function<Object, Single<Pair<Bitmap,Rect>>>() {
                    @Override public Single<Pair<Bitmap, Rect>> apply(Object o) throws Exception {
                        return Single.fromCallable(new Callable<Pair<Bitmap, Rect>>() {
                            @Override public Pair<Bitmap, Rect> call() throws Exception {
                                Bitmap drawing = freedrawOverlayPad.getTransparentSignatureBitmap(false);
                                Rect drawingRect = new Rect();
                                freedrawOverlayPad.getDrawingRect(drawingRect);
                                return Pair.with(drawing, drawingRect);
                            }
                        });
                    }
                }),
            this.controller.consumers.receiveAcceptDrawingsRequest
        );

        subscribeHelperMainThread(
            this.controller.observables.freeDrawingMode(), new Consumer<Boolean>() {
                @Override public void accept(Boolean enabled) {
                    // On entering drawing mode, accept starts disabled and is enabled by the pad's
                    // first stroke. On leaving, the pad is cleared so the next session starts
                    // blank.
                    if( enabled ) {
                        Utils.disableImageButton(freedrawAcceptButton);
                        Utils.fadeInView(freedrawOverlayPad);
                        Utils.fadeInView(freedrawActionPanelView);
                    } else {
                        Utils.fadeOutView(freedrawOverlayPad);
                        Utils.fadeOutView(freedrawActionPanelView);
                        freedrawOverlayPad.clear();
                    }
                }
            }
        );

        subscribeHelperMainThread(
            this.controller.observables.documentRect(),
            new Consumer<Rect>() {
                @Override public void accept(Rect rect) {
                    // Sizes the overlay to the page rect and moves it by translation: a rect (20,
                    // 40, 520, 740) gives a 500×700 pad offset 20 px right and 40 px down.
                    FrameLayout.LayoutParams params = new LayoutParams(rect.width(), rect.height());
                    freedrawOverlayPad.setLayoutParams(params);
                    freedrawOverlayPad.setTranslationX(rect.left);
                    freedrawOverlayPad.setTranslationY(rect.top);
                }
            }
        );

        subscribeHelperMainThread(
            this.controller.observables.clearDrawingPadSignals(),
            new Consumer<Object>() {
                @Override public void accept(Object o) {
                    freedrawOverlayPad.clear();
                    Utils.disableImageButton(freedrawAcceptButton);
                }
            }
        );

        subscribeHelper(
            RxUtils.signaturePadEvents(this.freedrawOverlayPad),
            new Consumer<SignaturePadEvent>() {
                @Override
                public void accept(SignaturePadEvent event) {
                    // Only stroke start and clear change the accept button; other event types are
                    // ignored.
                    switch(event.eventType) {
                        case StartSigning:
                            Utils.enableImageButton(freedrawAcceptButton);
                            break;
                        case Clear:
                            Utils.disableImageButton(freedrawAcceptButton);
                            break;
                    }
                }
            }
        );
    }

    /**
     * Subscribes on the caller's scheduler; the result is tracked so setController can clear it.
     */
    private <T> void subscribeHelper(Observable<T> o, Consumer<? super T> c) {
        disposables.add(o.subscribe(c));
    }

    /**
     * Same, but delivers items on the Android main thread, for consumers that touch views.
     */
    private <T> void subscribeHelperMainThread(Observable<T> o, Consumer<? super T> c) {
        disposables.add(
            o.observeOn(AndroidSchedulers.mainThread())
             .subscribe(c)
        );
    }

    private class DocumentPreviewPagerAdapter
        extends PagerAdapter
        implements DocumentPageView.Delegate
    {
        /**
         * Page views currently believed live. refresh empties it so that getItemPosition treats
         * every existing page as stale.
         */
        private List<View> views = new ArrayList<>();

        @Override public int getCount() {
            return previewData != null ? previewData.pageInfoList.size() : 0;
        }

        /**
         * instantiateItem returns the view itself as the page key, so identity comparison is
         * enough.
         */
        @Override public boolean isViewFromObject(View view, Object o) {
            return o == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View)object;
            container.removeView(view);
            // After a refresh the view is usually already gone from the list, making this removal
            // a no-op.
            views.remove(view);
        }

        /**
         * Tracked views keep the position stored in their tag. Views dropped by refresh return
         * POSITION_NONE, which makes ViewPager destroy and re-instantiate them with the new
         * preview data.
         */
        @Override
        public int getItemPosition(Object object) {
            View view = (View)object;
            if( views.contains(view) ) {
                return (Integer)view.getTag(R.id.list_adapter_position_tag);
            } else {
                return PagerAdapter.POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only called when getCount is above zero, which requires previewData to be non-null.
            DocumentPageView view = (DocumentPageView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_document_page_view, container, false);
            container.addView(view);

            view.setDelegate(DocumentPreviewPagerAdapter.this);
            view.setObjects(
                previewData.pageInfoList.get(position),
                previewData.documentTemplate,
                previewData.documentModel,
                previewData.suppressQRCode,
                controller.getVelocityServiceHelperProvider(),
                kb,
                previewData.medicalBusinessUri,
                previewData.userUri
            );

            // Stores the page position that getItemPosition reads back while the view stays
            // tracked.
            view.setTag(R.id.list_adapter_position_tag, position);

            // Each page gets its own disposable for template clicks, separate from the view's
            // shared set, so it is not cleared by setController.
            CompositeDisposable disposable = new CompositeDisposable();
            disposable.add(
                view.templateObjectClicks()
                    .throttleFirst(250, TimeUnit.MILLISECONDS)
                    .subscribe(previewData.consumeTemplateObjectSelection)
            );
            RxUtils.disposeDisposableOnViewDetach(disposable, view);

            views.add(view);
            return view;
        }

        /**
         * Passes the page rect straight to the controller's consumer on the calling thread.
         */
        @Override public void onDocumentPageViewRectSet(Rect rect) {
            Observable.just(rect)
                .doOnNext(controller.consumers.receiveDocumentRect)
                .subscribe();
        }

        /**
         * Empties the tracked list before notifying, so all current pages are reported as changed.
         */
        private void refresh() {
            views.clear();
            notifyDataSetChanged();
        }
    }
}
