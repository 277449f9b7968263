/*
 * Exposes a local video participant to the view layer. It reuses the participant streams of
 * ParticipantViewController and adds a camera-mirroring stream. It also turns mute, camera-switch
 * and video-sharing requests from the view into calls on the participant seen most recently. The
 * superclass constructor passes each emission through setLatestParticipant, which here also keeps
 * a LocalParticipant-typed copy for the request handlers.
 */
package com.cyrenix.app.viewmodels.controllers.common.videoconsultation;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegate;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.appsupport.videoconferencing.LocalParticipant;
import com.cyrenix.app.appsupport.videoconferencing.Participant;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

public class LocalParticipantViewController extends ParticipantViewController {

    /**
     * Emits false while no participant is present; otherwise it follows the participant's own
     * mirroring stream, and switchMap drops that stream when a new value arrives.
     */
    public Observable<Boolean> cameraMirroring() {
        return participant.switchMap(new Function<Optional<? extends Participant>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(Optional<? extends Participant> participant) {
                if (!participant.isPresent()) {
                    return Observable.just(false);
                }

                // The cast holds because the only constructor accepts a stream of
                // Optional<LocalParticipant>.
                return ((LocalParticipant) participant.get()).isCameraMirroring();
            }
        });
    }

    // Input handlers

    private LocalParticipant latestLocalParticipant;

    private LocalParticipantViewController(CyreNixApplication app,
                                           ViewModelDelegate delegate,
                                           Observable<Optional<LocalParticipant>> participant) {
        // RxUtils.functionIdentity() lets the Optional<LocalParticipant> stream be passed where
        // the superclass expects Optional<? extends Participant>.
        super(app, delegate, participant.map(RxUtils.functionIdentity()));
    }

    @Override
    protected void setLatestParticipant(Participant value) {
        super.setLatestParticipant(value);
        // latestLocalParticipant has no initializer, so a value stored here while the superclass
        // constructor runs is not overwritten afterwards; an absent participant stores null.
        latestLocalParticipant = (LocalParticipant) value;
    }

    /**
     * The request payload is ignored, and a request is dropped while no participant is held,
     * including after the stream emits absent.
     */
    public Consumer<? super Object> consumeToggleMutedStateRequest = new Consumer<Object>() {
        @Override
        public void accept(Object req) {
            if (latestLocalParticipant == null)
                return;

            latestLocalParticipant.toggleMutedState();
        }
    };

    /**
     * Same null rule as the mute handler.
     */
    public Consumer<? super Object> consumeToggleSwitchCameraRequest = new Consumer<Object>() {
        @Override
        public void accept(Object req) {
            if (latestLocalParticipant == null)
                return;

            latestLocalParticipant.switchCamera();
        }
    };

    public Consumer<? super Object> consumeToggleVideoStateRequest = new Consumer<Object>() {
        @Override
        public void accept(Object req) {
            if (latestLocalParticipant == null)
                return;

            latestLocalParticipant.toggleVideoSharingState();
        }
    };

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

        /**
         * Each call builds a new controller, which subscribes to the given stream inside the
         * superclass constructor.
         */
        public LocalParticipantViewController create(ViewModelDelegate delegate, Observable<Optional<LocalParticipant>> participant) {
            return new LocalParticipantViewController(app, delegate, participant);
        }
    }
}
