/*
 * Marks a participant on the far side of the call; it adds no members of its own.
 */
package com.cyrenix.app.appsupport.videoconferencing;

public interface RemoteParticipant extends Participant {
}
