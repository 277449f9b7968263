/*
 * Displays a prescriptions panel. Its visibility, buttons, checkbox, pharmacy text, status text
 * and prescription rows are all driven by observables passed to setControlObservables, and user
 * actions are exposed back as click observables. Each control observable is observed on the main
 * thread, and its subscription is kept in one composite, so a later setControlObservables call
 * drops every earlier binding first. Prescription rows are rebuilt from scratch on each emitted
 * list. The single active subscriber of clicksPrescriptionLine is tracked in linesEmitter; its row
 * click subscriptions are cleared before each rebuild and re-attached to the new rows afterwards.
 * ControlObservablesAdapter supplies hidden-or-empty defaults for every control.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

/**
 * The bound child views are dereferenced by setControlObservables and by every click method, so
 * those calls assume onFinishInflate has already bound them.
 */
public class EHRPrescriptionsView extends RelativeLayout {

    /**
     * Holds every subscription made by setControlObservables. It is cleared rather than disposed
     * on each new set, so the same composite keeps being reused, and every constructor hands it to
     * RxUtils together with this view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.checkbox_inpatient_use)
    CheckBox inpatientUseCheckBox;
    @BindView(R.id.textview_prescriptions_heading)
    TextView headingTextView;
    @BindView(R.id.button_prescriptions_clone)
    ImageButton cloneButton;
    @BindView(R.id.button_prescriptions_pdf)
    ImageButton pdfButton;
    @BindView(R.id.button_prescriptions_share)
    ImageButton shareButton;
    @BindView(R.id.button_prescriptions_preview)
    ImageButton previewButton;
    @BindView(R.id.button_prescriptions_cancel)
    ImageButton cancelButton;
    @BindView(R.id.button_prescriptions_edit)
    ImageButton editButton;
    @BindView(R.id.layout_prescriptions_content)
    ViewGroup prescriptionsContainer;
    @BindView(R.id.textview_selected_pharmacy)
    TextView selectedPharmacyTextView;
    @BindView(R.id.button_select_pharmacy)
    ImageButton selectPharmacyButton;
    @BindView(R.id.textview_prescriptions_sent_or_canceled)
    TextView prescriptionsSentOrCanceledTextView;
    @BindView(R.id.button_print_prescription)
    Button printPrescriptionsButton;
    @BindView(R.id.button_send_prescription)
    Button sendPrescriptionsButton;
    /**
     * Icon for a collapsed row; expandedDrawable is used for an expanded one.
     */
    @BindDrawable(R.drawable.ic_chevron_right_black_18dp)
    Drawable collapsedDrawable;
    @BindDrawable(R.drawable.ic_expand_more_black_18dp)
    Drawable expandedDrawable;
    /**
     * The current subscriber of clicksPrescriptionLine, or null when there is none. It is set in
     * that subscriber's subscribe and reset when it is disposed. The row rebuild reads it to move
     * click subscriptions onto the new rows.
     */
    private ClicksPrescriptionLineObservableOnSubscribe linesEmitter;

    /**
     * All three constructors make the same RxUtils call, so the composite is handled the same way
     * however the view is created.
     */
    public EHRPrescriptionsView(Context context) {
        super(context);
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    public EHRPrescriptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    public EHRPrescriptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview skips binding, so the annotated fields stay null there.
        if (isInEditMode()) {
            return;
        }
        // Binds the annotated fields from this view's own children, using itself as both target
        // and source.
        ButterKnife.bind(this, this);
    }

    /**
     * Replaces every prior binding: clear() disposes the old subscriptions but leaves the
     * composite usable, then each observable is subscribed again. Boolean streams go through
     * RxView.visibility, which maps true to VISIBLE and false to GONE.
     */
    public void setControlObservables(ControlObservables controlObservables) {
        disposables.clear();
        subscribeHelper(controlObservables.show(), RxView.visibility(this));
        // An absent value hides the checkbox, and a present one shows it and sets its state.
        // setChecked is not a click, so it does not emit from inpatientUseCheckBoxChanges.
        subscribeHelper(controlObservables.isInpatientUse(), new Consumer<Optional<Boolean>>() {
            @Override
            public void accept(Optional<Boolean> maybe) throws Exception {
                if (!maybe.isPresent()) {
                    inpatientUseCheckBox.setVisibility(GONE);
                } else {
                    inpatientUseCheckBox.setVisibility(VISIBLE);
                    inpatientUseCheckBox.setChecked(maybe.get());
                }
            }
        });
        subscribeHelper(controlObservables.showPDFButton(), RxView.visibility(pdfButton));
        subscribeHelper(controlObservables.showShareButton(), RxView.visibility(shareButton));

        subscribeHelper(controlObservables.showCloneButton(), RxView.visibility(cloneButton));
        subscribeHelper(controlObservables.showPreviewPrescriptionsButton(), RxView.visibility(previewButton));
        subscribeHelper(controlObservables.showEditPrescriptionsButton(), RxView.visibility(editButton));
        subscribeHelper(controlObservables.showCancelPrescriptionsButton(), RxView.visibility(cancelButton));
        subscribeHelper(controlObservables.showSendPrescriptionsButton(), RxView.visibility(sendPrescriptionsButton));
        subscribeHelper(controlObservables.showPrintPrescriptionsButton(), RxView.visibility(printPrescriptionsButton));
        subscribeHelper(controlObservables.showPrescriptionsSentOrCanceledText(), new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                prescriptionsSentOrCanceledTextView.setText(charSequence);
                // Blank text hides the status line instead of leaving an empty gap; the adapter's
                // default text, for example, ends up GONE.
                if (Utils.isBlank(charSequence.toString())) {
                    prescriptionsSentOrCanceledTextView.setVisibility(GONE);
                } else {
                    prescriptionsSentOrCanceledTextView.setVisibility(VISIBLE);
                }
            }
        });
        subscribeHelper(controlObservables.selectedPharmacyText(), RxTextView.text(selectedPharmacyTextView));
        subscribeHelper(controlObservables.enablePharmacySearch(), RxView.visibility(selectPharmacyButton));
        // Each emitted list rebuilds every row. The Boolean in each pair says whether that row is
        // shown expanded.
        subscribeHelper(controlObservables.linesAndExpansionStatus(), new Consumer<List<Pair<? extends IPrescriptionLine, Boolean>>>() {
            @Override
            public void accept(List<Pair<? extends IPrescriptionLine, Boolean>> linesAndExpansionStatus) throws Exception {
                // Old row click subscriptions point at views that are about to be removed, so they
                // are cleared first. clear keeps the composite usable for the re-attach below.
                if (linesEmitter != null) {
                    linesEmitter.disposables.clear();
                }

                prescriptionsContainer.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (Pair<? extends IPrescriptionLine, Boolean> pair : linesAndExpansionStatus) {
                    IPrescriptionLine line = pair.getValue0();
                    String content;
                    Drawable imageDrawable;
                    // An expanded row joins inscription, transcription and subscription with
                    // newlines, and each falls back to its context-taking overload when the plain
                    // getter is blank. Transcription and subscription are skipped if they are
                    // still blank; the inscription is appended regardless. Example: inscription
                    // "X", a blank transcription whose fallback is "Y", and a subscription blank
                    // in both forms give "X\nY".
                    if (pair.getValue1()) {
                        StringBuilder sb = new StringBuilder();
                        content = line.getInscription();
                        if (Utils.isBlank(content)) {
                            content = line.getInscription(true, false, getContext());
                        }
                        sb.append(content);
                        content = line.getTranscription();
                        if (Utils.isBlank(content)) {
                            content = line.getTranscription(false, true, getContext());
                        }

                        if (!Utils.isBlank(content)) {
                            sb.append('\n').append(content);
                        }

                        content = line.getSubscription();
                        if (Utils.isBlank(content)) {
                            content = line.getSubscription(getContext());
                        }

                        if (!Utils.isBlank(content)) {
                            sb.append('\n').append(content);
                        }

                        content = sb.toString();
                        imageDrawable = expandedDrawable;
                    } else {
                        // A collapsed row shows only the plain inscription with no fallback, so a
                        // blank inscription leaves the row text blank.
                        content = line.getInscription();
                        imageDrawable = collapsedDrawable;
                    }
                    // Inflating with the container as parent but attachToRoot false gives the row
                    // the container's layout params; addView then attaches it exactly once.
                    View view = inflater.inflate(R.layout.layout_patient_ehr_prescription_line, prescriptionsContainer, false);
                    ImageButton imageButton = (ImageButton) view.findViewById(R.id.button_expandcollapse);
                    imageButton.setImageDrawable(imageDrawable);
                    TextView textView = view.findViewById(R.id.textview_content);
                    textView.setText(content);
                    prescriptionsContainer.addView(view);
                }

                // Re-attaches the active subscriber to the new rows, so reported indices follow
                // the current list order.
                if (linesEmitter != null) {
                    linesEmitter.observeLinesTextClicks();
                }
            }
        });
    }

    /**
     * Each of these click streams is created per call through RxBinding and emits once per click
     * on its view.
     */
    public Observable<Object> clicksCancelPrescription() {
        return RxView.clicks(cancelButton);
    }

    public Observable<Object> clicksEditPrescription() {
        return RxView.clicks(editButton);
    }

    /**
     * Each call builds a fresh source, and only one subscriber may be active at a time. A second
     * subscriber arriving while one is active gets an IllegalStateException as its error, because
     * Observable.create routes exceptions thrown from subscribe to onError. Emissions are the
     * zero-based position of the clicked row in the container.
     */
    public Observable<Integer> clicksPrescriptionLine() {
        return Observable.create(new ClicksPrescriptionLineObservableOnSubscribe());
    }

    public Observable<Object> clicksPreviewPrescriptions() {
        return RxView.clicks(previewButton);
    }

    public Observable<Object> clicksPrintPrescriptions() {
        return RxView.clicks(printPrescriptionsButton);
    }

    public Observable<Object> clicksSelectPharmacy() {
        return RxView.clicks(selectPharmacyButton);
    }

    public Observable<Object> clicksSendPrescriptions() {
        return RxView.clicks(sendPrescriptionsButton);
    }

    public Observable<Object> clicksSharePrescriptions() {
        return RxView.clicks(shareButton);
    }

    public Observable<Object> clicksViewPDF() {
        return RxView.clicks(pdfButton);
    }

    /**
     * Emits the checkbox state after each user click. Programmatic setChecked calls are not clicks
     * and emit nothing.
     */
    public Observable<Boolean> inpatientUseCheckBoxChanges() {
        // the zero delay defers reading the checked state until after the click has toggled it
        return RxView.clicks(inpatientUseCheckBox).delay(0L, TimeUnit.MILLISECONDS).map(new Function<Object, Boolean>() {
            @Override
            public Boolean apply(Object o) throws Exception {
                return inpatientUseCheckBox.isChecked();
            }
        });
    }

    /**
     * Moves every emission to the main thread before onNext touches views. The subscription is
     * tracked in the composite so that setControlObservables can clear it.
     */
    private <T> void subscribeHelper(Observable<T> oos, Consumer<? super T> onNext) {
        disposables.add(oos.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext));
    }

    /**
     * The state source the view renders. Each method is subscribed once per setControlObservables
     * call, and each emission updates the matching control.
     */
    public interface ControlObservables {
        Observable<Boolean> enablePharmacySearch();

        Observable<Boolean> show();

        Observable<Optional<Boolean>> isInpatientUse();

        Observable<Boolean> showPDFButton();

        Observable<Boolean> showShareButton();

        Observable<Boolean> showCloneButton();

        Observable<Boolean> showEditPrescriptionsButton();

        Observable<Boolean> showCancelPrescriptionsButton();

        Observable<Boolean> showPreviewPrescriptionsButton();

        /**
         * Each pair is a line and whether it is expanded. List order is both the row order and the
         * index that clicksPrescriptionLine reports.
         */
        Observable<List<Pair<? extends IPrescriptionLine, Boolean>>> linesAndExpansionStatus();

        Observable<CharSequence> selectedPharmacyText();

        Observable<CharSequence> showPrescriptionsSentOrCanceledText();

        Observable<Boolean> showPrintPrescriptionsButton();

        Observable<Boolean> showSendPrescriptionsButton();

    }

    /**
     * Merges per-row clicks into one index stream. It registers itself as linesEmitter so the row
     * rebuild can move its subscriptions onto new rows.
     */
    private class ClicksPrescriptionLineObservableOnSubscribe implements ObservableOnSubscribe<Integer> {

        /**
         * Row click subscriptions for the current rows. They are cleared on each rebuild and
         * disposed for good when the subscriber disposes.
         */
        private final CompositeDisposable disposables = new CompositeDisposable();
        private ObservableEmitter<Integer> emitter;

        @Override
        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
            // Enforces the one-subscriber rule through the shared linesEmitter field.
            if (linesEmitter != null) {
                throw new IllegalStateException("someone is already observing on clicksPrescriptionLine");
            }

            // Attaches to the rows already present; later rebuilds call this again for their new
            // rows.
            observeLinesTextClicks();

            // On disposal, resetting linesEmitter lets a later subscriber in and stops rebuilds
            // from re-attaching this instance. Disposing the composite drops its row
            // subscriptions.
            emitter.setDisposable(Disposables.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    linesEmitter = null;
                    ClicksPrescriptionLineObservableOnSubscribe.this.emitter = null;
                    disposables.dispose();
                }
            }));
            linesEmitter = this;
            this.emitter = emitter;
        }

        private void observeLinesTextClicks() {

            // Takes a snapshot of the rows now in the container. Rows added later are covered only
            // when the rebuild calls this again.
            int childCount = prescriptionsContainer.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                // The loop index is copied into a final local so each listener reports its own
                // row's position; a click on the third row, for example, emits 2.
                final int index = i;
                View v = prescriptionsContainer.getChildAt(i);

                Observable<Object> pc = RxView.clicks(v.findViewById(R.id.button_expandcollapse));
                Observable<Object> tc = RxView.clicks(v.findViewById(R.id.textview_content));
                // The expand/collapse button and the text of a row both report the same index.
                Observable<Object> c = Observable.merge(pc, tc);
                disposables.add(c.subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        emitter.onNext(index);
                    }
                }));
            }
        }
    }

    /**
     * Default implementation that hides the panel and every control and emits an empty line list,
     * each as a single value. Subclasses override only the streams a screen needs.
     */
    public static class ControlObservablesAdapter implements ControlObservables {

        @Override
        public Observable<Boolean> show() {
            return Observable.just(false);
        }

        @Override
        public Observable<Optional<Boolean>> isInpatientUse() {
            return Observable.just(Optional.<Boolean>absent());
        }

        @Override
        public Observable<Boolean> showPDFButton() {
            return Observable.just(false);
        }

        @Override
        public Observable<Boolean> showShareButton() {
            return Observable.just(false);
        }

        @Override
        public Observable<Boolean> showCloneButton() {
            return Observable.just(false);
        }

        @Override
        public Observable<Boolean> showEditPrescriptionsButton() {
            return Observable.just(false);
        }

        @Override
        public Observable<Boolean> showCancelPrescriptionsButton() {
            return Observable.just(false);
        }

        @Override
        public Observable<Boolean> showPreviewPrescriptionsButton() {
            return Observable.just(false);
        }

        @Override
        public Observable<List<Pair<? extends IPrescriptionLine, Boolean>>> linesAndExpansionStatus() {
            return Observable.just(Collections.<Pair<? extends IPrescriptionLine, Boolean>>emptyList());
        }

        @Override
        public Observable<CharSequence> selectedPharmacyText() {
            return Observable.just((CharSequence) "");
        }

        @Override
        public Observable<Boolean> enablePharmacySearch() {
            return Observable.just(false);
        }

        @Override
        public Observable<CharSequence> showPrescriptionsSentOrCanceledText() {
            return Observable.just((CharSequence) "");
        }

        @Override
        public Observable<Boolean> showPrintPrescriptionsButton() {
            return Observable.just(false);
        }

        @Override
        public Observable<Boolean> showSendPrescriptionsButton() {
            return Observable.just(false);
        }

    }
}
