/*
 * A RelativeLayout card that shows an invoice heading, body text and a sent caption, plus eight
 * action buttons. A caller passes a ControlObservables to setControlObservables. Each of its
 * streams is observed on the Android main thread and drives either the visibility of one widget or
 * its text. The resulting subscriptions are gathered in one CompositeDisposable, which is also
 * registered with RxUtils.disposeDisposableOnViewDetach. Button taps go back out as
 * one-second-throttled click streams. Widget fields are bound in onFinishInflate, so
 * setControlObservables and the requests methods need a fully inflated view.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InvoiceView extends RelativeLayout {

    /**
     * Holds every subscription made through subscribeHelper. It is cleared rather than disposed
     * when controls are replaced: clear() disposes the contents but leaves the container able to
     * accept new subscriptions, whereas a disposed container would immediately dispose anything
     * added later.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * These fields are assigned by ButterKnife.bind in onFinishInflate and stay null before that,
     * and in edit mode, where binding is skipped.
     */
    @BindView(R.id.textview_heading) TextView headingTextView;
    @BindView(R.id.textview_invoice_content) TextView contentTextView;
    @BindView(R.id.textview_invoice_sent) TextView sentTextView;
    @BindView(R.id.button_delete) ImageButton deleteButton;
    @BindView(R.id.button_edit) ImageButton editButton;
    @BindView(R.id.button_payment) ImageButton paymentButton;
    @BindView(R.id.button_pdf) ImageButton pdfButton;
    @BindView(R.id.button_preview) ImageButton previewButton;
    @BindView(R.id.button_print) ImageButton printButton;
    @BindView(R.id.button_send) ImageButton sendButton;
    @BindView(R.id.button_share) ImageButton shareButton;

    /**
     * Every constructor registers the same container with RxUtils, so the detach handling does not
     * depend on how the view was created.
     */
    public InvoiceView(Context context) {
        super(context);
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    public InvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    public InvoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor runs in edit mode, where binding is skipped, so the fields remain null
        // there.
        if (!isInEditMode()) {
            ButterKnife.bind(this, this);
        }
    }

    /**
     * The call to clear() comes first so that a previously supplied ControlObservables stops
     * driving these widgets before the new one subscribes. Each stream targets a different widget,
     * so the order of the subscriptions does not matter. With RxView.visibility, true sets VISIBLE
     * and false sets GONE. For example, show() emitting false collapses the whole card.
     */
    public void setControlObservables(ControlObservables control) {
        disposables.clear();
        subscribeHelper(control.show(), RxView.visibility(InvoiceView.this));
        subscribeHelper(control.titleBarText(), RxUtils.<CharSequence>textAndVisibility(headingTextView));
        subscribeHelper(control.content(), RxUtils.<CharSequence>textAndVisibility(contentTextView));
        subscribeHelper(control.subCaptionText(), RxUtils.<CharSequence>textAndVisibility(sentTextView));
        subscribeHelper(control.allowsDeleteInvoice(), RxView.visibility(deleteButton));
        subscribeHelper(control.allowsEditInvoice(), RxView.visibility(editButton));
        subscribeHelper(control.allowsPreviewInvoice(), RxView.visibility(previewButton));
        subscribeHelper(control.allowsPrintInvoice(), RxView.visibility(printButton));
        subscribeHelper(control.allowsReceivePayment(), RxView.visibility(paymentButton));
        subscribeHelper(control.allowsSendInvoice(), RxView.visibility(sendButton));
        subscribeHelper(control.allowsShareInvoice(), RxView.visibility(shareButton));
        subscribeHelper(control.allowsViewInvoiceDocument(), RxView.visibility(pdfButton));
    }

    public Observable<Object> requestsDeleteInvoice() {
        // throttleFirst passes the first tap and drops further taps for one second. For example,
        // taps at 0 ms, 400 ms and 1200 ms emit only at 0 ms and 1200 ms. Each call builds a new
        // stream on the button.
        return RxView.clicks(deleteButton).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable<Object> requestsEditInvoice() {
        return RxView.clicks(editButton).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable<Object> requestsPreviewInvoice() {
        return RxView.clicks(previewButton).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable<Object> requestsPrintInvoice() {
        return RxView.clicks(printButton).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable<Object> requestsReceivePayment() {
        return RxView.clicks(paymentButton).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable<Object> requestsSendInvoice() {
        return RxView.clicks(sendButton).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable<Object> requestsShareInvoice() {
        return RxView.clicks(shareButton).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable<Object> requestsViewInvoiceDocument() {
        return RxView.clicks(pdfButton).throttleFirst(1, TimeUnit.SECONDS);
    }

    /**
     * observeOn(mainThread) lets a source emit on any thread while the consumer still touches
     * views on the UI thread. Adding the subscription to disposables lets the next
     * setControlObservables or detach end it.
     */
    private <T> void subscribeHelper(Observable<T> observable, Consumer<? super T> consumer) {
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }

    /**
     * Each method feeds exactly one widget. The Boolean streams control visibility, and the
     * CharSequence streams go to RxUtils.textAndVisibility for the three text views.
     */
    public interface ControlObservables {

        Observable<Boolean> allowsDeleteInvoice();

        Observable<Boolean> allowsEditInvoice();

        Observable<Boolean> allowsPreviewInvoice();

        Observable<Boolean> allowsPrintInvoice();

        Observable<Boolean> allowsReceivePayment();

        Observable<Boolean> allowsSendInvoice();

        Observable<Boolean> allowsShareInvoice();

        Observable<Boolean> allowsViewInvoiceDocument();

        Observable<? extends CharSequence> content();

        Observable<Boolean> show();

        Observable<? extends CharSequence> subCaptionText();

        Observable<? extends CharSequence> titleBarText();
    }

    /**
     * Defaults in which each stream emits one value and completes: the card and every button are
     * visible and all three texts are empty. Subclass it to override only the streams that differ.
     */
    public static class ControlObservablesAdapter implements ControlObservables {
        @Override
        public Observable<Boolean> allowsDeleteInvoice() {
            return Observable.just(true);
        }

        @Override
        public Observable<Boolean> allowsEditInvoice() { return Observable.just(true); }

        @Override
        public Observable<Boolean> allowsPreviewInvoice() {
            return Observable.just(true);
        }

        @Override
        public Observable<Boolean> allowsPrintInvoice() {
            return Observable.just(true);
        }

        @Override
        public Observable<Boolean> allowsReceivePayment() {
            return Observable.just(true);
        }

        @Override
        public Observable<Boolean> allowsSendInvoice() {
            return Observable.just(true);
        }

        @Override
        public Observable<Boolean> allowsShareInvoice() {
            return Observable.just(true);
        }

        @Override
        public Observable<Boolean> allowsViewInvoiceDocument() {
            return Observable.just(true);
        }

        @Override
        public Observable<? extends CharSequence> titleBarText() {
            return Observable.just("");
        }

        @Override
        public Observable<? extends CharSequence> content() {
            return Observable.just("");
        }

        @Override
        public Observable<Boolean> show() {
            return Observable.just(true);
        }

        @Override
        public Observable<? extends CharSequence> subCaptionText() {
            return Observable.just("");
        }
    }

}
