/*
 * Supplies a RulesVelocityHelperFactory, the helper factory for rules, by gathering four
 * dependencies from providers and passing them to AppProvisions.provideRulesVelocityHelperFactory.
 * Those dependencies are the application, the MedicalBusinessService, the PatientService and a
 * MeasurableParametersDataSource. The providers are held from construction and resolved only
 * inside get(), so each request fetches fresh dependency values and builds a new result. The
 * static provide method performs the same call for callers that already hold the values.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideRulesVelocityHelperFactoryFactory implements Factory<RulesVelocityHelperFactory> {
  private final AppProvisions module;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<PatientService> patientServiceProvider;

  /**
   * Source of the MeasurableParametersDataSource passed as the db argument.
   */
  private final Provider<MeasurableParametersDataSource> dbProvider;

  public AppProvisions_ProvideRulesVelocityHelperFactoryFactory(AppProvisions module, Provider<CyreNixApplication> appProvider, Provider<MedicalBusinessService> medicalBusinessServiceProvider, Provider<PatientService> patientServiceProvider, Provider<MeasurableParametersDataSource> dbProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public RulesVelocityHelperFactory get() {
    // All four providers are resolved in parameter order on each call. A provider that fails
    // therefore stops the later ones from being consulted.
    return provideRulesVelocityHelperFactory(module, appProvider.get(), medicalBusinessServiceProvider.get(), patientServiceProvider.get(), dbProvider.get());
  }

  public static AppProvisions_ProvideRulesVelocityHelperFactoryFactory create(AppProvisions module, Provider<CyreNixApplication> appProvider, Provider<MedicalBusinessService> medicalBusinessServiceProvider, Provider<PatientService> patientServiceProvider, Provider<MeasurableParametersDataSource> dbProvider) {
    return new AppProvisions_ProvideRulesVelocityHelperFactoryFactory(module, appProvider, medicalBusinessServiceProvider, patientServiceProvider, dbProvider);
  }

  /**
   * The argument order here must match both the module method's signature and the order used in
   * get().
   */
  public static RulesVelocityHelperFactory provideRulesVelocityHelperFactory(AppProvisions instance, CyreNixApplication app, MedicalBusinessService medicalBusinessService, PatientService patientService, MeasurableParametersDataSource db) {
    // A null return from the module method is turned into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideRulesVelocityHelperFactory(app, medicalBusinessService, patientService, db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
