/*
 * Declares a subcomponent that injects a VideoConsultationActivity. It puts the subcomponent's
 * factory into Dagger's class-keyed map of AndroidInjector factories, and a
 * DispatchingAndroidInjector looks up that map by an activity's class to find the factory that
 * injects it.
 */
package com.cyrenix.app.ui.android.di.common.videoconsultation;

import com.cyrenix.app.ui.android.activities.common.videoconsultation.VideoConsultationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
* This module is generated.
*
* <p>Subcomponent for {@link VideoConsultationActivity}. This is implemented by dagger.
*/
@Module(subcomponents = VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent.class)
public abstract class VideoConsultationFeatureModule_ContributeVideoConsultationActivity {
  /**
   * Private constructor: Dagger reads this class only as a module, and nothing creates an
   * instance.
   */
  private VideoConsultationFeatureModule_ContributeVideoConsultationActivity() {}

  /**
   * The map key is VideoConsultationActivity.class. A second binding with the same key in the same
   * map makes Dagger fail with a duplicate key error.
   */
  @Binds
  @IntoMap
  @ClassKey(VideoConsultationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VideoConsultationActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface VideoConsultationActivitySubcomponent extends AndroidInjector<VideoConsultationActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideoConsultationActivity> {}
  }
}
