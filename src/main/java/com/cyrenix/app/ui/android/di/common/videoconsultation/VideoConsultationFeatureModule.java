/*
 * Dagger module that registers an Android injector for VideoConsultationActivity and makes
 * TwilioVideoConferencingIntegration the object supplied wherever VideoConferencingIntegration is
 * requested.
 */
package com.cyrenix.app.ui.android.di.common.videoconsultation;

import com.cyrenix.app.appsupport.videoconferencing.VideoConferencingIntegration;
import com.cyrenix.app.appsupport.videoconferencing.twilio.TwilioVideoConferencingIntegration;
import com.cyrenix.app.ui.android.activities.common.videoconsultation.VideoConsultationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class VideoConsultationFeatureModule {
    /**
     * Dagger contributor for {@link VideoConsultationActivity}.
     */
    @ContributesAndroidInjector
    abstract VideoConsultationActivity contributeVideoConsultationActivity();


    /**
     * Binds only aliases the interface, so Dagger must be able to build
     * TwilioVideoConferencingIntegration itself or the graph fails to compile.
     */
    @Binds
    abstract VideoConferencingIntegration bindVideoConferencingIntegration(
            TwilioVideoConferencingIntegration videoConferencingIntegration);
}
