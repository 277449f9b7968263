/*
 * Fills and clears the local helper's two button fields, chaining to the base binding for the
 * video view and network icon.
 */
package com.cyrenix.app.ui.android.views.common.videoconsultation;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class LocalParticipantViewHelper_ViewBinding extends ParticipantViewHelper_ViewBinding {

    private LocalParticipantViewHelper target;

    public LocalParticipantViewHelper_ViewBinding(LocalParticipantViewHelper target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the source
        // layout or the view is not an ImageButton.
        target.videoOnOffButton = Utils.findRequiredViewAsType(source, R.id.button_video_onoff, "field 'videoOnOffButton'", ImageButton.class);
        target.audioOnOffButton = Utils.findRequiredViewAsType(source, R.id.button_audio_onoff, "field 'audioOnOffButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        LocalParticipantViewHelper target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the target first makes a second unbind hit the exception above; this class's
            // fields are cleared before the base ones.
            this.target = null;

            target.videoOnOffButton = null;
            target.audioOnOffButton = null;

            super.unbind();
        }
    }
}
