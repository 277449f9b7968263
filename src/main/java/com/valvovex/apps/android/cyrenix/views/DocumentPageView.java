/*
 * Shows one page of a document template, scaled to fit inside this frame. setObjects stores the
 * template, model, page info and rendering inputs, then sizes an inner view to the page's point
 * size. After the next layout pass it scales and positions that view and reports the visible
 * rectangle to an optional delegate. The inner view draws the page in each onDraw with the
 * configuration locale switched to the model's for that call. Touch releases on the inner view are
 * mapped back to template objects and emitted to subscribers.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.template.DocumentModel;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.PageInfo;
import com.valvovex.apps.android.cyrenix.template.TemplateObject;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

import java.util.Locale;

import javax.inject.Provider;

public class DocumentPageView extends FrameLayout {

    /**
     * Child view sized to the page in points; it reads this view's fields below both when drawing
     * and when mapping touches.
     */
    private RenderingView renderingView;

    private PageInfo pageInfo;
    private DocumentTemplate template;
    private DocumentModel documentModel;
    private Uri medicalBusinessUri;
    private Uri userUri;
    private Provider<VelocityServiceHelper> velocityServiceHelperProvider;
    private DisplayStringsKnowledgeBase kb;
    private boolean suppressQRCode;

    /**
     * Optional; it is notified only if set before the layout pass that follows an update.
     */
    private Delegate delegate;

    public DocumentPageView(Context context) {
        super(context);
        init();
    }

    public DocumentPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DocumentPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private void init() {
        ButterKnife.bind(this);

        renderingView = new RenderingView(getContext());
        addView(renderingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Must run before updateDocumentModel, since sizing reads pageInfo and template without null
     * checks.
     */
    public void setObjects(PageInfo pageInfo, DocumentTemplate template, DocumentModel documentModel, boolean suppressQRCode, Provider<VelocityServiceHelper> velocityServiceHelperProvider, DisplayStringsKnowledgeBase kb, Uri medicalBusinessUri, Uri userUri) {
        this.pageInfo = pageInfo;
        this.template = template;
        this.documentModel = documentModel;
        this.suppressQRCode = suppressQRCode;
        this.velocityServiceHelperProvider = velocityServiceHelperProvider;
        this.kb = kb;
        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;

        updateRenderingViewUI();
    }

    /**
     * Each call builds a new Observable, and each subscription installs its own touch listener on
     * the rendering view, replacing any earlier one.
     */
    public Observable<TemplateObject> templateObjectClicks() {
        return new TemplateObjectClicksObservable(renderingView);
    }

    public void updateDocumentModel(DocumentModel documentModel) {
        this.documentModel = documentModel;
        updateRenderingViewUI();
    }

    private void updateRenderingViewUI() {
        final int individualRenderingWidthPt;
        final int individualRenderingHeightPt;

        // A per-page custom size overrides the template's page size; fractional points are
        // rounded, so 595.3 becomes 595, and used directly as the pixel layout size.
        if (pageInfo.getCustomPageSize() != null) {
            individualRenderingWidthPt = Math.round(pageInfo.getCustomPageSize().widthPt);
            individualRenderingHeightPt = Math.round(pageInfo.getCustomPageSize().heightPt);
        }
        else {
            individualRenderingWidthPt = Math.round(template.pageSize.widthPt);
            individualRenderingHeightPt = Math.round(template.pageSize.heightPt);
        }

        final FrameLayout.LayoutParams renderingLayoutParams = new FrameLayout.LayoutParams(individualRenderingWidthPt, individualRenderingHeightPt);
        renderingView.setLayoutParams(renderingLayoutParams);

        // The listener removes itself on its first callback, so each update fits the page once,
        // after the layout that requestLayout below triggers.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final int viewRenderingWidth = renderingView.getMeasuredWidth();
                final int viewRenderingHeight = renderingView.getMeasuredHeight();

                final int containerWidth = getMeasuredWidth();
                final int containerHeight = getMeasuredHeight();

                // Before a real layout pass these sizes are 0; the update is then dropped without
                // retry, because the listener has already been removed.
                if ((viewRenderingWidth == 0) || (containerWidth == 0) || (viewRenderingHeight == 0)) {
                    return;
                }

                // Scale the page by whichever factor lets it fit entirely inside the container
                final float scaleFitWidth = (float)containerWidth / viewRenderingWidth;
                final float scaleFitHeight = (float)containerHeight / viewRenderingHeight;

                // Example: a 1080x1500 container and a 612x792 page give scaleFitWidth 1080/612 ≈
                // 1.765 and scaleFitHeight 1500/792 ≈ 1.894, so this branch scales by 1.765 and
                // the page becomes about 1398 tall. A zero container height would make
                // scaleFitHeight 0, so that case is sent here explicitly.
                if ((containerHeight == 0) || (scaleFitWidth < scaleFitHeight)) {
                    renderingView.setScaleX(scaleFitWidth);
                    renderingView.setScaleY(scaleFitWidth);

                    final float containerHeightAfterScaling = (float)viewRenderingHeight * scaleFitWidth;
                    // With the default centre pivot, these shifts centre the scaled page
                    // horizontally and put its top at y 0; in the example x shifts by (1080−612)/2
                    // = 234 and y by (1398−792)/2 = 303.
                    renderingView.setTranslationX(((float)containerWidth - (float)viewRenderingWidth) / 2);
                    renderingView.setTranslationY((containerHeightAfterScaling - (float)viewRenderingHeight) / 2);

                    if (delegate != null) {
                        // The scaled width here equals the container width, so left rounds to 0.
                        int left = Math.round((containerWidth - (viewRenderingWidth * scaleFitWidth)) / 2);
                        Rect viewRect = new Rect(left, 0, left + containerWidth, Math.round(containerHeightAfterScaling));
                        delegate.onDocumentPageViewRectSet(viewRect);
                    }
                }
                else {
                    // Height is the tighter fit here, so the page is scaled by the height factor
                    // and centred both horizontally and vertically in the container.
                    renderingView.setScaleX(scaleFitHeight);
                    renderingView.setScaleY(scaleFitHeight);

                    final float containerWidthAfterScaling = (float)viewRenderingWidth * scaleFitHeight;
                    renderingView.setTranslationX(((float)containerWidth - (float)viewRenderingWidth) / 2);
                    renderingView.setTranslationY(((float)containerHeight - (float)viewRenderingHeight) / 2);

                    if (delegate != null) {
                        // left and top are the margins between the container and the scaled page.
                        int left = Math.round((containerWidth - containerWidthAfterScaling) / 2);
                        int top = Math.round((containerHeight - viewRenderingHeight * scaleFitHeight) / 2);
                        Rect viewRect = new Rect(left, top, left + Math.round(containerWidthAfterScaling), top + containerHeight);
                        delegate.onDocumentPageViewRectSet(viewRect);
                    }
                }
            }
        });

        requestLayout();
    }

    private class RenderingView extends View {
        public RenderingView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws nothing until setObjects has supplied every input checked here;
            // velocityServiceHelperProvider and kb are not checked.
            if ((template == null) || (documentModel == null) || (pageInfo == null) || (medicalBusinessUri == null) || (userUri == null)) {
                return;
            }

            Locale oldLocale = null;
            if (documentModel.getLocale() != null) {
                // The returned locale is restored after rendering, so the page text follows the
                // model's locale without leaving the configuration changed.
                oldLocale = LocalesHelper.updateConfigurationLocale(documentModel.getLocale(), getContext());
            }
            template.renderPage(documentModel, suppressQRCode, false, pageInfo, canvas, medicalBusinessUri, userUri, velocityServiceHelperProvider, kb, getContext());
            if (oldLocale != null) {
                LocalesHelper.updateConfigurationLocale(oldLocale, getContext());
            }
        }
    }

    private class TemplateObjectClicksObservable extends Observable<TemplateObject> {

        private final RenderingView view;

        private TemplateObjectClicksObservable(RenderingView view) {
            this.view = view;
        }

        @Override
        protected void subscribeActual(Observer<? super TemplateObject> observer) {
            // When the main-thread check fails, no listener is installed and onSubscribe is not
            // called here.
            if (!RxUtils.checkMainThread(observer)) {
                return;
            }

            final Listener listener = new Listener(view, observer);
            view.setOnTouchListener(listener);
            // The listener is also the Disposable, so disposing the subscription clears the touch
            // listener through onDispose.
            observer.onSubscribe(listener);
        }

        private class Listener extends MainThreadDisposable implements View.OnTouchListener {

            private final RenderingView view;
            private final Observer<? super TemplateObject> observer;

            Listener(RenderingView view, Observer<? super TemplateObject> observer) {
                this.view = view;
                this.observer = observer;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isDisposed()) {
                    // Returns true even after disposal, so the rendering view keeps consuming
                    // touches until onDispose clears the listener.
                    return true;
                }

                // Only the release emits; returning true for every event, including ACTION_DOWN,
                // is what keeps the gesture coming to this view until ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Coordinates are in the rendering view's own space, before its scale,
                    // truncated to whole units for the page's hit test; a miss or an unknown id
                    // emits nothing.
                    final Integer objectId = pageInfo.getObjectIdAtPosition((int) event.getX(), (int) event.getY());
                    if (objectId != null) {
                        TemplateObject templateObject = template.getObject(objectId);
                        if (templateObject != null) {
                            observer.onNext(templateObject);
                        }
                    }
                }

                return true;
            }

            @Override
            protected void onDispose() {
                view.setOnTouchListener(null);
            }
        }
    }

    /**
     * Receives the on-screen area of the scaled page, computed from this container's measured size
     * after each fitting pass.
     */
    public interface Delegate {
        void onDocumentPageViewRectSet(Rect rect);
    }
}
