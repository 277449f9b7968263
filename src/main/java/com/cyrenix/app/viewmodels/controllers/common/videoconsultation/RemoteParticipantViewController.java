/*
 * Exposes a remote participant to the view layer and adds a recording flag and a snapshot channel
 * to the shared participant streams. The constructor mirrors an external recording stream into a
 * BehaviorSubject that starts at false and completes on dispose. A snapshot request becomes a
 * MaybeSubject published on snapshotRequests. The view subscribed there resolves it with a bitmap,
 * and the result reaches the caller's Maybe. Instances come only from the nested Factory.
 */
package com.cyrenix.app.viewmodels.controllers.common.videoconsultation;

import android.graphics.Bitmap;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegate;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.appsupport.videoconferencing.Participant;
import com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.MaybeSubject;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;
import javax.inject.Singleton;

public class RemoteParticipantViewController extends ParticipantViewController {

    /**
     * Starts at false, so subscribers get a value before the external stream emits.
     */
    private final BehaviorSubject<Boolean> recordingInProgress = BehaviorSubject.createDefault(false);

    public Observable<Boolean> recordingInProgress() {
        // hide() stops callers from casting back to the subject and pushing their own values.
        return recordingInProgress.hide();
    }

    /**
     * take(1).lastElement() reads one participant value: the replayed current one if there is one,
     * otherwise the first to arrive. An absent participant gives an empty Maybe, and nothing is
     * requested until the returned Maybe is subscribed.
     */
    public Maybe<Bitmap> takeRemoteParticipantSnapshot() {
        return participant
                .take(1)
                .lastElement()
                .flatMap(new Function<Optional<? extends Participant>, Maybe<Bitmap>>() {
                    @Override
                    public Maybe<Bitmap> apply(Optional<? extends Participant> participant) {
                        if (!participant.isPresent()) {
                            return Maybe.empty();
                        }

                        return Maybe.create(new MaybeOnSubscribe<Bitmap>() {
                            @Override
                            public void subscribe(final MaybeEmitter<Bitmap> emitter) throws Exception {
                                // A new subject is created for each subscription, so each caller
                                // gets its own request.
                                final MaybeSubject<Bitmap> subject = MaybeSubject.create();
                                // Setting the subject subscription as the emitter's disposable
                                // means disposing the caller's Maybe also unsubscribes from the
                                // subject; the isDisposed checks skip signals that arrive after
                                // that.
                                emitter.setDisposable(
                                        subject.subscribe(new Consumer<Bitmap>() {
                                            @Override
                                            public void accept(Bitmap bitmap) {
                                                if (!emitter.isDisposed()) {
                                                    emitter.onSuccess(bitmap);
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) {
                                                if (!emitter.isDisposed()) {
                                                    emitter.onError(e);
                                                }
                                            }
                                        }, new Action() {
                                            @Override
                                            public void run() {
                                                if (!emitter.isDisposed()) {
                                                    emitter.onComplete();
                                                }
                                            }
                                        })
                                );
                                // Published only after the subscription is wired. snapshotRequests
                                // does not replay, so a request made while no view subscribes to
                                // snapshotRequests() is lost and the Maybe stays pending.
                                snapshotRequests.onNext(subject);
                            }
                        });
                    }
                });
    }

    /**
     * Carries one MaybeObserver per snapshot request, and the receiver finishes it with onSuccess,
     * onError or onComplete.
     */
    private final PublishSubject<MaybeObserver<? super Bitmap>> snapshotRequests = PublishSubject.create();

    public Observable<MaybeObserver<? super Bitmap>> snapshotRequests() {
        return snapshotRequests.hide();
    }

    private final PublishSubject<Bitmap> capturedBitmaps = PublishSubject.create();

    private RemoteParticipantViewController(CyreNixApplication app,
                                            ViewModelDelegate delegate,
                                            Observable<Optional<RemoteParticipant>> participant,
                                            Observable<Boolean> recordingInProgress) {

        // Same type-fitting identity map as in the local controller.
        super(app, delegate, participant.map(RxUtils.functionIdentity()));

        // Forwards the external recording stream into the local subject and registers the
        // subscription with addDisposable.
        addDisposable(
                recordingInProgress.subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean recording) {
                        RemoteParticipantViewController.this.recordingInProgress.onNext(recording);
                    }
                })
        );
    }

    @Override
    protected void onDispose() {
        super.onDispose();

        // Completes the recording stream so that its subscribers finish along with the controller.
        recordingInProgress.onComplete();
    }

    /**
     * Factory class
     */
    @Singleton
    public static class Factory {

        private final CyreNixApplication app;

        @Inject
        Factory(CyreNixApplication app) {
            this.app = app;
        }

        public RemoteParticipantViewController create(ViewModelDelegate delegate,
                                                      Observable<Optional<RemoteParticipant>> remoteParticipant,
                                                      Observable<Boolean> recordingInProgress) {
            // Each call builds a new controller bound to the given participant and recording
            // streams.
            return new RemoteParticipantViewController(app, delegate, remoteParticipant, recordingInProgress);
        }
    }
}
