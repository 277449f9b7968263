/*
 * Connects a consultation session to a room, delivering the room once through a Single or failing,
 * and switches the camera.
 */
package com.cyrenix.app.appsupport.videoconferencing;

import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;

import io.reactivex.Single;

public interface VideoConferencingIntegration {

    Single<Room> connectToRoom(IConsultationSession consultationSession);

    void switchCamera();
}
