/*
 * Binds the remote helper's recording, video and audio icons on top of the base binding, and
 * releases them in reverse order on unbind.
 */
package com.cyrenix.app.ui.android.views.common.videoconsultation;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class RemoteParticipantViewHelper_ViewBinding extends ParticipantViewHelper_ViewBinding {


    private RemoteParticipantViewHelper target;

    public RemoteParticipantViewHelper_ViewBinding(RemoteParticipantViewHelper target, View source) {
        // The base constructor runs first, so the shared video view and network icon are set
        // before these three lookups.
        super(target, source);

        this.target = target;

        target.recordingImageView = Utils.findRequiredViewAsType(source, R.id.imageview_recording, "field 'recordingImageView'", ImageView.class);
        target.videoOnOffImageView = Utils.findRequiredViewAsType(source, R.id.imageview_video_onoff, "field 'videoOnOffImageView'", ImageView.class);
        target.audioOnOffImageView = Utils.findRequiredViewAsType(source, R.id.imageview_audio_onoff, "field 'audioOnOffImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        RemoteParticipantViewHelper target = this.target;
        // A second unbind finds the target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recordingImageView = null;
        target.videoOnOffImageView = null;
        target.audioOnOffImageView = null;

        // Clears the base helper's fields after this class's own fields.
        super.unbind();
    }
}
