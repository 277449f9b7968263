/*
 * Builds CreateReferralDialogViewModel.Factory instances for Dagger from four dependencies: the
 * application, the API client service, the medical business service and the cached medical
 * business data container. The constructor and create only store the providers. get resolves all
 * four and passes them to newInstance, which is the single place that calls the view model
 * factory's constructor. Because get asks each provider again on every call, whether two factories
 * share the same services is decided by the providers' scopes, not by this class.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreateReferralDialogViewModel_Factory_Factory implements Factory<CreateReferralDialogViewModel.Factory> {
  // Each provider field matches one constructor parameter of
  // CreateReferralDialogViewModel.Factory, in the same order.
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  public CreateReferralDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public CreateReferralDialogViewModel.Factory get() {
    return newInstance(appProvider.get(), clientServiceProvider.get(), medicalBusinessServiceProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
  }

  // A static equivalent of the constructor. Nothing is resolved until get is called.
  public static CreateReferralDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    return new CreateReferralDialogViewModel_Factory_Factory(appProvider, clientServiceProvider, medicalBusinessServiceProvider, cachedMedicalBusinessDataContainerProvider);
  }

  // Builds the factory from values already in hand, without any providers. The argument order must
  // match the Factory constructor.
  public static CreateReferralDialogViewModel.Factory newInstance(CyreNixApplication app,
      APIClientService clientService, MedicalBusinessService medicalBusinessService,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new CreateReferralDialogViewModel.Factory(app, clientService, medicalBusinessService, cachedMedicalBusinessDataContainer);
  }
}
