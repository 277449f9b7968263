/*
 * Describes a connected call room as observable event streams for connection failures, connects,
 * disconnects, reconnection, recording and session termination, plus streams of the optional local
 * and remote participants and a way to disconnect.
 */
package com.cyrenix.app.appsupport.videoconferencing;

import com.google.common.base.Optional;

import io.reactivex.Observable;

public interface Room {

    void disconnect();

    Observable<String> connectToRoomFailures();

    Observable<Object> connectedToRoomSignals();

    Observable<Object> disconnectedFromRoomSignals();

    Observable<Object> reconnectingSignals();

    Observable<Object> reconnectedSignals();

    Observable<Object> recordingStartedSignals();

    Observable<Object> recordingStoppedSignals();

    Observable<Boolean> recordingInProgress();

    Observable<Optional<LocalParticipant>> localParticipant();

    Observable<Optional<RemoteParticipant>> remoteParticipant();

    Observable<RemoteParticipant> remoteParticipantConnected();

    Observable<RemoteParticipant> remoteParticipantDisconnected();

    Observable<Object> sessionTerminatedSignals();
}
