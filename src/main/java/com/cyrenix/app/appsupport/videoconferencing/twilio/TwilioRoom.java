/*
 * Adapts a Twilio video room to the app's Room interface by turning Twilio listener callbacks into
 * RxJava streams. The listener field receives every callback. It wraps Twilio participants in
 * TwilioLocalParticipant and TwilioRemoteParticipant, subscribes to their events and publishes
 * their tracks, then pushes them and event signals into subjects that the public accessors expose
 * read-only. Participant and recording state live in BehaviorSubjects so late subscribers get the
 * current value. One-off events use PublishSubjects, which reach only existing subscribers. The
 * integration class creates the room, passes listener to the connect call and then stores the
 * returned Twilio room in actualRoom, which disconnect() relies on.
 */
package com.cyrenix.app.appsupport.videoconferencing.twilio;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.cyrenix.app.appsupport.videoconferencing.LocalParticipant;
import com.cyrenix.app.appsupport.videoconferencing.Room;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.TwilioException;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

class TwilioRoom implements Room {

    private final PublishSubject<Object> connectedToRoomSignals = PublishSubject.create();
    private final PublishSubject<String> connectToRoomFailures = PublishSubject.create();
    private final PublishSubject<Object> disconnectedFromRoomSignals = PublishSubject.create();
    private final PublishSubject<Object> recordingStartedSignals = PublishSubject.create();
    private final PublishSubject<Object> recordingStoppedSignals = PublishSubject.create();
    /**
     * Current recording state for late subscribers; it starts false and is set by the recording
     * callbacks alongside the one-off started and stopped signals.
     */
    private final BehaviorSubject<Boolean> recordingInProgress = BehaviorSubject.createDefault(false);
    private final PublishSubject<Object> reconnectingSignals = PublishSubject.create();
    private final PublishSubject<Object> reconnectedSignals = PublishSubject.create();
    private final BehaviorSubject<Optional<LocalParticipant>> localParticipant = BehaviorSubject.createDefault(Optional.absent());
    /**
     * Holds at most one remote participant: a later connection replaces the stored value, and
     * disconnect handling clears it only when the leaving participant is the stored one.
     */
    private final BehaviorSubject<Optional<com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant>> remoteParticipant = BehaviorSubject.createDefault(Optional.absent());
    private final PublishSubject<com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant> remoteParticipantConnected = PublishSubject.create();
    private final PublishSubject<com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant> remoteParticipantDisconnected = PublishSubject.create();
    private final PublishSubject<Object> sessionTerminatedSignals = PublishSubject.create();
    /**
     * Participant cleanup in onDisconnected runs before the disconnect signals are emitted, so
     * subscribers reacting to those signals already see absent participants.
     */
    final com.twilio.video.Room.Listener listener = new com.twilio.video.Room.Listener() {
        @Override
        public void onConnected(com.twilio.video.Room room) {
            final TwilioLocalParticipant localParticipant = new TwilioLocalParticipant(room.getLocalParticipant(), TwilioRoom.this);
            localParticipant.subscribeToEvents();
            localParticipant.publishTracks();
            TwilioRoom.this.localParticipant.onNext(Optional.of(localParticipant));
            // Only the first participant already present on join is wrapped, reusing the
            // participant-connected path so it is stored and announced the same way as a later
            // arrival.
            if (!Utils.isEmptyList(room.getRemoteParticipants())) {
                onParticipantConnected(room, room.getRemoteParticipants().get(0));
            }
            // Emitted last so that subscribers to the connected signal can already read the local
            // participant from its BehaviorSubject.
            connectedToRoomSignals.onNext(RxUtils.SIGNAL);
        }

        @Override
        public void onConnectFailure(com.twilio.video.Room room, TwilioException twilioException) {
            // Error code 53118 is reported as a terminated session instead of a failure; every
            // other code becomes the exception message followed by the code in parentheses.
            if (twilioException.getCode() != 53118) {
                connectToRoomFailures.onNext(twilioException.getMessage() + " (error #" + twilioException.getCode() + ")");
            } else {
                sessionTerminatedSignals.onNext(RxUtils.SIGNAL);
            }

        }

        @Override
        public void onReconnecting(com.twilio.video.Room room, TwilioException twilioException) {
            reconnectingSignals.onNext(RxUtils.SIGNAL);
        }

        @Override
        public void onReconnected(com.twilio.video.Room room) {
            reconnectedSignals.onNext(RxUtils.SIGNAL);
        }

        @Override
        public void onDisconnected(com.twilio.video.Room room, TwilioException exception) {
            // Clears both participants first, so the BehaviorSubjects already hold absent when the
            // signals below fire; a null exception skips the terminated signal, and code 53118
            // emits it before the generic disconnected signal.
            TwilioRoom.this.onDisconnected();
            if (exception != null && exception.getCode() == 53118) {
                sessionTerminatedSignals.onNext(RxUtils.SIGNAL);
            }
            disconnectedFromRoomSignals.onNext(RxUtils.SIGNAL);
        }

        @Override
        public void onParticipantConnected(com.twilio.video.Room room, RemoteParticipant remoteParticipant) {
            final TwilioRemoteParticipant participant = new TwilioRemoteParticipant(remoteParticipant, TwilioRoom.this);
            participant.subscribeToEvents();
            participant.publishTracks();
            TwilioRoom.this.remoteParticipant.onNext(Optional.of(participant));
            remoteParticipantConnected.onNext(participant);
        }

        @Override
        public void onParticipantDisconnected(com.twilio.video.Room room, RemoteParticipant remoteParticipant) {
            final TwilioRemoteParticipant participant = remoteParticipantInstance();
            // The identity comparison against the wrapped Twilio object means disconnects of
            // participants other than the stored one are ignored, as is any disconnect when
            // nothing is stored.
            if (participant != null && participant.actualRemoteParticipant == remoteParticipant) {
                participant.unsubscribeFromEvents();
                participant.unpublishTracks();
                TwilioRoom.this.remoteParticipant.onNext(Optional.absent());
                remoteParticipantDisconnected.onNext(participant);
            }
        }

        @Override
        public void onRecordingStarted(com.twilio.video.Room room) {
            recordingStartedSignals.onNext(RxUtils.SIGNAL);
            recordingInProgress.onNext(true);
        }

        @Override
        public void onRecordingStopped(com.twilio.video.Room room) {
            recordingStoppedSignals.onNext(RxUtils.SIGNAL);
            recordingInProgress.onNext(false);
        }
    };

    final TwilioVideoConferencingIntegration integration;
    /**
     * Assigned by the integration right after construction; disconnect() dereferences it, so it
     * must be called only after connectToRoom has produced this room.
     */
    com.twilio.video.Room actualRoom;

    TwilioRoom(TwilioVideoConferencingIntegration integration) {
        this.integration = integration;
    }

    @Override
    public void disconnect() {
        actualRoom.disconnect();
    }

    @Override
    public Observable<Object> connectedToRoomSignals() {
        // hide() returns a plain Observable, so callers cannot cast back to the subject and emit
        // into it; every accessor below follows the same pattern.
        return connectedToRoomSignals.hide();
    }

    @Override
    public Observable<String> connectToRoomFailures() {
        return connectToRoomFailures.hide();
    }

    @Override
    public Observable<Object> disconnectedFromRoomSignals() {
        return disconnectedFromRoomSignals.hide();
    }

    @Override
    public Observable<Optional<LocalParticipant>> localParticipant() {
        return localParticipant.hide();
    }

    @Override
    public Observable<Optional<com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant>> remoteParticipant() {
        return remoteParticipant.hide();
    }

    @Override
    public Observable<com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant> remoteParticipantConnected() {
        return remoteParticipantConnected.hide();
    }

    @Override
    public Observable<com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant> remoteParticipantDisconnected() {
        return remoteParticipantDisconnected.hide();
    }

    @Override
    public Observable<Object> recordingStartedSignals() {
        return recordingStartedSignals.hide();
    }

    @Override
    public Observable<Object> recordingStoppedSignals() {
        return recordingStoppedSignals.hide();
    }

    @Override
    public Observable<Boolean> recordingInProgress() {
        return recordingInProgress.hide();
    }

    @Override
    public Observable<Object> reconnectedSignals() {
        return reconnectedSignals.hide();
    }

    @Override
    public Observable<Object> reconnectingSignals() {
        return reconnectingSignals.hide();
    }

    @Override
    public Observable<Object> sessionTerminatedSignals() {
        return sessionTerminatedSignals.hide();
    }

    /**
     * The casts hold because the only non-absent values ever pushed into these subjects are the
     * Twilio wrappers, and orNull turns absent into null.
     */
    private TwilioLocalParticipant localParticipantInstance() {
        return (TwilioLocalParticipant) localParticipant.getValue().orNull();
    }

    private TwilioRemoteParticipant remoteParticipantInstance() {
        return (TwilioRemoteParticipant) remoteParticipant.getValue().orNull();
    }

    /**
     * Tears down the local and then the remote participant, each only if present, unsubscribing
     * and unpublishing before clearing the stored value so observers see absent only after
     * cleanup.
     */
    private void onDisconnected() {
        final TwilioLocalParticipant localParticipant = localParticipantInstance();
        if (localParticipant != null) {
            localParticipant.unsubscribeFromEvents();
            localParticipant.unpublishTracks();
            this.localParticipant.onNext(Optional.absent());
        }
        final TwilioRemoteParticipant remoteParticipant = remoteParticipantInstance();
        if (remoteParticipant != null) {
            remoteParticipant.unsubscribeFromEvents();
            remoteParticipant.unpublishTracks();
            this.remoteParticipant.onNext(Optional.absent());
        }
    }
}
