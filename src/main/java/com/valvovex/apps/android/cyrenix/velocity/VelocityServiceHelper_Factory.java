/*
 * Builds VelocityServiceHelper instances from four providers: the application, the medical
 * business service, the patient service and the cached business data container. Each get() call
 * fetches a fresh value from every provider and passes all four to the helper's constructor. The
 * static create() wraps a set of providers in a new factory, and newInstance() constructs a helper
 * straight from resolved values. VelocityContextFactory reaches this through a Provider, so get()
 * runs when a template context is being built.
 */
package com.valvovex.apps.android.cyrenix.velocity;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VelocityServiceHelper_Factory implements Factory<VelocityServiceHelper> {
  /**
   * The providers are stored as given and resolved only inside get(), never in the constructor.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;
  
  private final Provider<PatientService> patientServiceProvider;
  
  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  public VelocityServiceHelper_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public VelocityServiceHelper get() {
    // All four providers are resolved on every call, in field order, and nothing is cached here.
    return newInstance(
        appProvider.get(), medicalBusinessServiceProvider.get(), patientServiceProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
  }

  public static VelocityServiceHelper_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    // create() only stores the providers; building the helper waits until get() is called.
    return new VelocityServiceHelper_Factory(
        appProvider,
        medicalBusinessServiceProvider,
        patientServiceProvider,
        cachedMedicalBusinessDataContainerProvider);
  }

  public static VelocityServiceHelper newInstance(
      CyreNixApplication in_app,
      MedicalBusinessService in_medicalBusinessService,
      PatientService in_patientService,
        CachedMedicalBusinessDataContainer in_cachedMedicalBusinessDataContainer) {
    // Arguments are forwarded unchanged, so callers that already hold resolved services can skip
    // the providers entirely.
    return new VelocityServiceHelper(
        in_app,
        in_medicalBusinessService,
        in_patientService,
        in_cachedMedicalBusinessDataContainer);
  }
}
