/*
 * Looks up the base participant views in the source layout, assigns them to the helper, and clears
 * them again on unbind.
 */
package com.cyrenix.app.ui.android.views.common.videoconsultation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.twilio.video.VideoTextureView;

public class ParticipantViewHelper_ViewBinding implements Unbinder {

    private ParticipantViewHelper target;

    public ParticipantViewHelper_ViewBinding(ParticipantViewHelper target, View source) {
        this.target = target;

        // Throws an exception naming the field when the id is absent or the view has another type,
        // so the layout must contain both views.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.participant_video, "field 'videoView'", VideoTextureView.class);
        target.networkHealthImageView = Utils.findRequiredViewAsType(source, R.id.imageview_networkhealth, "field 'networkHealthImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ParticipantViewHelper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before clearing the fields makes repeated unbind calls fail with the
        // exception instead of doing nothing.
        this.target = null;

        target.videoView = null;
        target.networkHealthImageView = null;
    }
}
