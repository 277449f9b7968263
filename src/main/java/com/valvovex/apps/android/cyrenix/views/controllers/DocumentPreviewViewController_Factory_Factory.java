/*
 * Lets Dagger produce DocumentPreviewViewController.Factory objects by holding one Provider for
 * each of that factory's five constructor dependencies. get resolves every provider on each call
 * and passes the results, in constructor order, to newInstance, while create is the static entry
 * point that wraps the providers.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentPreviewViewController_Factory_Factory implements Factory<DocumentPreviewViewController.Factory> {
  private final Provider<DocumentModelFactory> documentModelFactoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<PatientService> patientServiceProvider;

  private final Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public DocumentPreviewViewController_Factory_Factory(
      Provider<DocumentModelFactory> documentModelFactoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider) {
    this.documentModelFactoryProvider = documentModelFactoryProvider;
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.templateParameterEvaluatorProvider = templateParameterEvaluatorProvider;
  }

  @Override
  public DocumentPreviewViewController.Factory get() {
    // Each call asks every provider again and builds a new Factory, so whether dependencies are
    // shared depends on the providers' own scopes.
    return newInstance(
        documentModelFactoryProvider.get(),
        appProvider.get(),
        medicalBusinessServiceProvider.get(),
        patientServiceProvider.get(),
        templateParameterEvaluatorProvider.get());
  }

  /**
   * Static constructor wrapper that takes the five providers in the same order as the constructor.
   */
  public static DocumentPreviewViewController_Factory_Factory create(
      Provider<DocumentModelFactory> documentModelFactoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider) {
    return new DocumentPreviewViewController_Factory_Factory(documentModelFactoryProvider, appProvider, medicalBusinessServiceProvider, patientServiceProvider, templateParameterEvaluatorProvider);
  }

  public static DocumentPreviewViewController.Factory newInstance(
      DocumentModelFactory documentModelFactory, CyreNixApplication app,
      MedicalBusinessService medicalBusinessService, PatientService patientService,
      TemplateParameter.Evaluator templateParameterEvaluator) {
    // Builds the Factory straight from resolved dependencies, with no providers involved;
    // arguments pass through in the same order as the parameters.
    return new DocumentPreviewViewController.Factory(documentModelFactory, app, medicalBusinessService, patientService, templateParameterEvaluator);
  }
}
