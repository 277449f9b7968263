/*
 * Builds ViewModelCommonInjectables objects for Dagger from sixteen providers that the factory
 * holds from construction onward. Making the factory resolves nothing. Each get() call asks
 * thirteen of the providers for a value right then, wraps one provider in a new Lazy, and passes
 * the last two providers through untouched. All sixteen go to newInstance, which calls the
 * constructor. create and the public constructor are two ways to build the same factory, while
 * newInstance builds the object from values a caller already holds, with no provider involved.
 */
package com.valvovex.apps.android.cyrenix.common;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleProcessorFactoryHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ViewModelCommonInjectables_Factory implements Factory<ViewModelCommonInjectables> {
  /**
   * The providers are stored, not called, so building the factory never creates a dependency. They
   * are read only when get() runs, and each get() call reads these same providers.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<PatientService> patientServiceProvider;

  private final Provider<UserService> userServiceProvider;

  /**
   * An RxJava Scheduler, handed through unchanged. The thread it runs work on depends on the
   * binding that supplies it, not on this class.
   */
  private final Provider<Scheduler> viewModelControllerSchedulerProvider;

  private final Provider<DatabasesSynchronizer> databasesSynchronizerProvider;

  private final Provider<ModuleInstaller> moduleInstallerProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private final Provider<EventRuleProcessorFactoryHelper> eventRuleProcessorFactoryHelperProvider;

  private final Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  /**
   * Unlike the thirteen providers above, get() never calls this one directly. It wraps it in
   * DoubleCheck.lazy, so the built object resolves the factory only on its first access through
   * that Lazy and reuses that same value afterwards.
   */
  private final Provider<VelocityContextFactory> velocityContextFactoryProvider;

  /**
   * This provider and the next are handed over as Provider objects, not values, so the built
   * object can ask for a value each time it uses one. Whether that gives a new instance each time
   * depends on the binding behind the provider.
   */
  private final Provider<VelocityServiceHelper> velocityServiceHelperProvider;

  private final Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider;

  public ViewModelCommonInjectables_Factory(Provider<CyreNixApplication> appProvider,
      Provider<Environments> environmentsProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<Scheduler> viewModelControllerSchedulerProvider,
      Provider<DatabasesSynchronizer> databasesSynchronizerProvider,
      Provider<ModuleInstaller> moduleInstallerProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<EventRuleProcessorFactoryHelper> eventRuleProcessorFactoryHelperProvider,
      Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider,
      Provider<VelocityContextFactory> velocityContextFactoryProvider,
      Provider<VelocityServiceHelper> velocityServiceHelperProvider,
      Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider) {
    // These are plain assignments with no null check, so a null provider goes unnoticed at this
    // point.
    this.appProvider = appProvider;
    this.environmentsProvider = environmentsProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.viewModelControllerSchedulerProvider = viewModelControllerSchedulerProvider;
    this.databasesSynchronizerProvider = databasesSynchronizerProvider;
    this.moduleInstallerProvider = moduleInstallerProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
    this.eventRuleProcessorFactoryHelperProvider = eventRuleProcessorFactoryHelperProvider;
    this.eventRuleApplicationHelperProvider = eventRuleApplicationHelperProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
    this.velocityContextFactoryProvider = velocityContextFactoryProvider;
    this.velocityServiceHelperProvider = velocityServiceHelperProvider;
    this.rulesVelocityHelperFactoryProvider = rulesVelocityHelperFactoryProvider;
  }

  /**
   * Java evaluates arguments left to right, so the thirteen eager providers are called in field
   * order. If one throws, the later ones are not called and no object is built. Each call builds a
   * new ViewModelCommonInjectables and a new Lazy, so two results never share a Lazy, even when
   * the eager providers return the same instances.
   */
  @Override
  public ViewModelCommonInjectables get() {
    return newInstance(appProvider.get(), environmentsProvider.get(), clientServiceProvider.get(), medicalBusinessServiceProvider.get(), patientServiceProvider.get(), userServiceProvider.get(), viewModelControllerSchedulerProvider.get(), databasesSynchronizerProvider.get(), moduleInstallerProvider.get(), cachedMedicalBusinessDataContainerProvider.get(), eventRuleProcessorFactoryHelperProvider.get(), eventRuleApplicationHelperProvider.get(), serviceModelWrapperFactoryProvider.get(), DoubleCheck.lazy(velocityContextFactoryProvider), velocityServiceHelperProvider, rulesVelocityHelperFactoryProvider);
  }

  /**
   * Static counterpart of the constructor. It takes the same sixteen providers in the same order
   * and stores them without calling any.
   */
  public static ViewModelCommonInjectables_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<Environments> environmentsProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<Scheduler> viewModelControllerSchedulerProvider,
      Provider<DatabasesSynchronizer> databasesSynchronizerProvider,
      Provider<ModuleInstaller> moduleInstallerProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<EventRuleProcessorFactoryHelper> eventRuleProcessorFactoryHelperProvider,
      Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider,
      Provider<VelocityContextFactory> velocityContextFactoryProvider,
      Provider<VelocityServiceHelper> velocityServiceHelperProvider,
      Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider) {
    return new ViewModelCommonInjectables_Factory(appProvider, environmentsProvider, clientServiceProvider, medicalBusinessServiceProvider, patientServiceProvider, userServiceProvider, viewModelControllerSchedulerProvider, databasesSynchronizerProvider, moduleInstallerProvider, cachedMedicalBusinessDataContainerProvider, eventRuleProcessorFactoryHelperProvider, eventRuleApplicationHelperProvider, serviceModelWrapperFactoryProvider, velocityContextFactoryProvider, velocityServiceHelperProvider, rulesVelocityHelperFactoryProvider);
  }

  /**
   * Takes thirteen resolved values, one Lazy and two providers in the same positional order that
   * get() uses. This lets a caller supply each dependency without going through a provider.
   */
  public static ViewModelCommonInjectables newInstance(CyreNixApplication app,
      Environments environments, APIClientService clientService,
      MedicalBusinessService medicalBusinessService, PatientService patientService,
      UserService userService, Scheduler viewModelControllerScheduler,
      DatabasesSynchronizer databasesSynchronizer, ModuleInstaller moduleInstaller,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer,
      EventRuleProcessorFactoryHelper eventRuleProcessorFactoryHelper,
      EventRuleApplicationHelper eventRuleApplicationHelper,
      ServiceModelWrapperFactory serviceModelWrapperFactory,
      Lazy<VelocityContextFactory> velocityContextFactory,
      Provider<VelocityServiceHelper> velocityServiceHelper,
      Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactory) {
    // There is no caching here: every call creates a separate object.
    return new ViewModelCommonInjectables(app, environments, clientService, medicalBusinessService, patientService, userService, viewModelControllerScheduler, databasesSynchronizer, moduleInstaller, cachedMedicalBusinessDataContainer, eventRuleProcessorFactoryHelper, eventRuleApplicationHelper, serviceModelWrapperFactory, velocityContextFactory, velocityServiceHelper, rulesVelocityHelperFactory);
  }
}
