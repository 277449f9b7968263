/*
 * Fills a VideoConsultationFragment's injected fields from three providers. The two fields
 * declared on FragmentBase are set through the base injector's static methods, then the fragment's
 * own view model factory. Each injectMembers call asks every provider for get(), so whether
 * instances are shared depends on how the providers are scoped.
 */
package com.cyrenix.app.ui.android.fragments.common.videoconsultation;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoConsultationFragment_MembersInjector implements MembersInjector<VideoConsultationFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<VideoConsultationFragmentViewModel.Factory> viewModelFactoryProvider;

  public VideoConsultationFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<VideoConsultationFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<VideoConsultationFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<VideoConsultationFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new VideoConsultationFragment_MembersInjector(
        requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(VideoConsultationFragment instance) {
    // Base class fields are set before the subclass field, following superclass-first order.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class is in the
   * fragment's package; the field cannot become private.
   */
  public static void injectViewModelFactory(VideoConsultationFragment instance,
      VideoConsultationFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
