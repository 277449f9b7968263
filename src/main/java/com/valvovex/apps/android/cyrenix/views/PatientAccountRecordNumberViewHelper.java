/*
 * Keeps the record number field, its status icon and its progress bar in step with the control
 * observables, and publishes what the user types. The constructor opens four subscriptions and a
 * completion action, all added to this wrapper, so disposing the helper stops them and completes
 * the stream returned by recordNumberChanges. Managed text, when present, replaces the record
 * number and is shown in italics. The status indicator appears only for a non-blank, editable,
 * unmanaged record number: a spinner while validating, otherwise a green check or red cross.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function5;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class PatientAccountRecordNumberViewHelper extends SimpleCompositeDisposableWrapper {
    /**
     * Receives debounced user edits; as a PublishSubject it gives subscribers only the edits made
     * after they subscribe.
     */
    private PublishSubject<String> recordNumberChanges = PublishSubject.create();

    private EditText recordNumberEditText;

    public PatientAccountRecordNumberViewHelper(EditText recordNumberEditText, ImageView recordNumberValidatedImageView, ProgressBar recordNumberValidatingProgressBar, PatientAccountRecordNumberView.ControlObservables accountAmbulatoryCareSiteViewControlObservables) {
        this.recordNumberEditText = recordNumberEditText;

        // Views are touched only on the main thread, so each view-updating subscription switches
        // to it before its consumer runs.
        addDisposable(
                accountAmbulatoryCareSiteViewControlObservables
                        .recordNumberIsEditable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isEditable) {
                                Utils.setFieldWritable(recordNumberEditText, isEditable);
                            }
                        })
        );

        // Emits only once both recordNumber and recordNumberIsManagedText have emitted. Managed
        // text wins: present gives (managed text, true); absent gives (record number or null,
        // false), so no record number and no managed text empties the field.
        addDisposable(Observable.combineLatest(accountAmbulatoryCareSiteViewControlObservables.recordNumber(), accountAmbulatoryCareSiteViewControlObservables.recordNumberIsManagedText(), new BiFunction<Optional<String>, Optional<CharSequence>, Pair<CharSequence, Boolean>>() {
            @Override
            public Pair<CharSequence, Boolean> apply(Optional<String> accountNumber, Optional<CharSequence> managedText) {
                if (managedText.isPresent()) {
                    return Pair.with(managedText.get(), true);
                } else {
                    return Pair.with(accountNumber.orNull(), false);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<CharSequence, Boolean>>() {
                    @Override
                    public void accept(Pair<CharSequence, Boolean> data) {
                        // Skips setText when the text already matches, since setText moves the
                        // cursor to the start and fires the textChanges stream below.
                        if (!Utils.areCharSequencesEqual(recordNumberEditText.getText(), data.getValue0(), false, false, false)) {
                            recordNumberEditText.setText(data.getValue0());
                        }

                        // Italic marks managed text; the normal style returns once the plain
                        // record number is shown again.
                        if (data.getValue1()) {
                            recordNumberEditText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                        } else {
                            recordNumberEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                }));

        // Produces (indicator visible, show progress, validated). Trace: record number A1, no
        // managed text, editable, not validating, validated absent gives (true, false, false), so
        // the red cross is shown.
        addDisposable(Observable.combineLatest(accountAmbulatoryCareSiteViewControlObservables.recordNumber(), accountAmbulatoryCareSiteViewControlObservables.recordNumberIsManagedText(), accountAmbulatoryCareSiteViewControlObservables.recordNumberIsValidating(), accountAmbulatoryCareSiteViewControlObservables.recordNumberIsValidated(), accountAmbulatoryCareSiteViewControlObservables.recordNumberIsEditable(), new Function5<Optional<String>, Optional<CharSequence>, Boolean, Optional<Boolean>, Boolean, Triplet<Boolean, Boolean, Boolean>>() {
            @Override
            public Triplet<Boolean, Boolean, Boolean> apply(Optional<String> recordNumber, Optional<CharSequence> isManagedText, Boolean isValidating, Optional<Boolean> isValidated, Boolean isRecordNumberEditable) {
                // Managed text, an absent or blank record number, or a read-only field each hide
                // the indicator, ignoring the validation flags.
                if (isManagedText.isPresent() || !recordNumber.isPresent() || Utils.isBlank(recordNumber.get()) || !isRecordNumberEditable) {
                    return Triplet.with(false, false, false);
                } else {
                    // An absent validation result counts as not validated.
                    return Triplet.with(true, isValidating, isValidated.or(false));
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Triplet<Boolean, Boolean, Boolean>>() {
                    @Override
                    public void accept(Triplet<Boolean, Boolean, Boolean> stateData) {
                        boolean isVisible = stateData.getValue0();
                        boolean showProgressBar = stateData.getValue1();
                        boolean showAsValidated = stateData.getValue2();

                        // Hiding fades out both views regardless of which one was showing.
                        if (!isVisible) {
                            Utils.fadeOutView(recordNumberValidatedImageView);
                            Utils.fadeOutView(recordNumberValidatingProgressBar);
                        } else {
                            // Both branches cross-fade the same two views in opposite order over
                            // the crossfade_duration resource; the icon is only changed when
                            // validation is not running.
                            if (showProgressBar) {
                                // Validating (view holds progress bar)
                                Utils.crossFadeViews(recordNumberValidatedImageView, recordNumberValidatingProgressBar, recordNumberValidatedImageView.getContext().getResources().getInteger(R.integer.crossfade_duration));
                            } else {
                                // Validated (view holds result icon)
                                Utils.crossFadeViews(recordNumberValidatingProgressBar, recordNumberValidatedImageView, recordNumberValidatedImageView.getContext().getResources().getInteger(R.integer.crossfade_duration));

                                if (showAsValidated) {
                                    recordNumberValidatedImageView.setImageResource(R.drawable.ic_check_white_18dp);
                                    recordNumberValidatedImageView.setBackgroundResource(R.drawable.icon_background_green_round);
                                } else {
                                    recordNumberValidatedImageView.setImageResource(R.drawable.ic_clear_white_18dp);
                                    recordNumberValidatedImageView.setBackgroundResource(R.drawable.icon_background_red_round);
                                }
                            }
                        }
                    }
                })

        );

        // Turns typed text into recordNumberChanges. For each text, switchMap subscribes to
        // recordNumberIsManagedText and emits the text only for emissions where it is absent, so
        // managed text is never reported. A newer text cancels the previous lookup.
        addDisposable(RxTextView.textChanges(recordNumberEditText)
                .switchMap(new Function<CharSequence, Observable<String>>() {
                    @Override
                    public Observable<String> apply(final CharSequence charSequence) {
                        return accountAmbulatoryCareSiteViewControlObservables.recordNumberIsManagedText()
                                .flatMap(new Function<Optional<CharSequence>, Observable<String>>() {
                                    @Override
                                    public Observable<String> apply(Optional<CharSequence> managedText) {
                                        if (managedText.isPresent()) {
                                            return Observable.empty();
                                        } else {
                                            return Observable.just(charSequence.toString());
                                        }
                                    }
                                });
                    }
                })
                .distinctUntilChanged()
                .debounce(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<String>() {
                    // Reached only after the text stays unchanged for one second, so typing A, AB,
                    // ABC quickly reports just ABC. debounce runs on RxJava's computation
                    // scheduler, so this consumer and the subscribers of recordNumberChanges run
                    // off the main thread.
                    @Override
                    public void accept(String newText) {
                        recordNumberChanges.onNext(newText);
                    }
                }));

        // Runs when the helper is disposed, sending onComplete to the subscribers of
        // recordNumberChanges.
        addDisposable(Disposables.fromAction(new Action() {
            @Override
            public void run() {
                recordNumberChanges.onComplete();
            }
        }));
    }

    /**
     * hide() masks the subject, so callers cannot cast it back and push values into it.
     */
    public Observable<String> recordNumberChanges() {
        return recordNumberChanges
                .hide();
    }
}
