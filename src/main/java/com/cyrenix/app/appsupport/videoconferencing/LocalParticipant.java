/*
 * Extends a participant with local controls: camera switching, the mirroring state, and toggles
 * for muting and video sharing.
 */
package com.cyrenix.app.appsupport.videoconferencing;

import io.reactivex.Observable;

public interface LocalParticipant extends Participant {

    Observable<Boolean> isCameraMirroring();

    void switchCamera();

    void toggleMutedState();

    void toggleVideoSharingState();
}
