/*
 * Dagger-built container that gathers the application, services, controller scheduler and helper
 * factories, so a view model constructor needs one argument instead of many. ViewModelBase copies
 * the application, API client, medical business service, scheduler and Velocity context factory
 * from it, and the other fields are available to subclasses. The class only holds references: each
 * constructor argument is stored unchanged in a public final field.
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

import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Dagger creates at most one instance per component, so view models built from the same component
 * receive the same bundle and the same service objects.
 */
@Singleton
public class ViewModelCommonInjectables {

    public final CyreNixApplication app;
    public final Environments environments;
    public final APIClientService clientService;
    public final MedicalBusinessService medicalBusinessService;
    public final PatientService patientService;
    public final UserService userService;
    /**
     * Qualified by name, so the component must bind a Scheduler named
     * "ViewModelControllerScheduler"; without that binding Dagger's compile-time graph check
     * fails.
     */
    public final Scheduler viewModelControllerScheduler;
    public final DatabasesSynchronizer databasesSynchronizer;
    public final ModuleInstaller moduleInstaller;
    public final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    public final EventRuleProcessorFactoryHelper eventRuleProcessorFactoryHelper;
    public final EventRuleApplicationHelper eventRuleApplicationHelper;
    public final ServiceModelWrapperFactory serviceModelWrapperFactory;

    /**
     * Lazy creates the factory on the first get() and returns that same object afterwards; the
     * Provider fields below instead resolve their binding again on each get(), so whether those
     * calls return a new object depends on the binding's scope.
     */
    public final Lazy<VelocityContextFactory> velocityContextFactory;
    public final Provider<VelocityServiceHelper> velocityServiceHelperProvider;
    public final Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider;

    /**
     * Package-private constructor called by Dagger's generated code; values are stored as given,
     * without null checks.
     */
    @Inject
    ViewModelCommonInjectables(
            CyreNixApplication app,
            Environments environments,
            APIClientService clientService,
            MedicalBusinessService medicalBusinessService,
            PatientService patientService,
            UserService userService,
            @Named("ViewModelControllerScheduler") Scheduler viewModelControllerScheduler,
            DatabasesSynchronizer databasesSynchronizer,
            ModuleInstaller moduleInstaller,
            CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer,
            EventRuleProcessorFactoryHelper eventRuleProcessorFactoryHelper,
            EventRuleApplicationHelper eventRuleApplicationHelper,
            ServiceModelWrapperFactory serviceModelWrapperFactory,
            Lazy<VelocityContextFactory> velocityContextFactory,
            Provider<VelocityServiceHelper> velocityServiceHelperProvider,
            Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider
            ) {
        this.app = app;
        this.environments = environments;
        this.clientService = clientService;
        this.medicalBusinessService = medicalBusinessService;
        this.patientService = patientService;
        this.userService = userService;
        this.viewModelControllerScheduler = viewModelControllerScheduler;
        this.databasesSynchronizer = databasesSynchronizer;
        this.moduleInstaller = moduleInstaller;
        this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
        this.eventRuleProcessorFactoryHelper = eventRuleProcessorFactoryHelper;
        this.eventRuleApplicationHelper = eventRuleApplicationHelper;
        this.serviceModelWrapperFactory = serviceModelWrapperFactory;
        this.velocityContextFactory = velocityContextFactory;
        this.velocityServiceHelperProvider = velocityServiceHelperProvider;
        this.rulesVelocityHelperFactoryProvider = rulesVelocityHelperFactoryProvider;
    }
}
