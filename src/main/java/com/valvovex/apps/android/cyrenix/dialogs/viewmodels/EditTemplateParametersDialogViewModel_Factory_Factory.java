/*
 * Supplies EditTemplateParametersDialogViewModel.Factory instances to dependency injection from
 * three providers. The application and the evaluator are fetched when get() runs. The Velocity
 * context factory provider is wrapped in DoubleCheck.lazy instead, so that dependency is fetched
 * only when the view model constructor calls get() on it, and at most once per Lazy.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditTemplateParametersDialogViewModel_Factory_Factory implements Factory<EditTemplateParametersDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider;

  private final Provider<VelocityContextFactory> velocityContextFactoryProvider;

  public EditTemplateParametersDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider,
      Provider<VelocityContextFactory> velocityContextFactoryProvider) {
    this.appProvider = appProvider;
    this.templateParameterEvaluatorProvider = templateParameterEvaluatorProvider;
    this.velocityContextFactoryProvider = velocityContextFactoryProvider;
  }

  @Override
  public EditTemplateParametersDialogViewModel.Factory get() {
    // Each call builds a new Factory with a new Lazy; nothing is cached between calls.
    return newInstance(appProvider.get(), templateParameterEvaluatorProvider.get(), DoubleCheck.lazy(velocityContextFactoryProvider));
  }

  public static EditTemplateParametersDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider,
      Provider<VelocityContextFactory> velocityContextFactoryProvider) {
    return new EditTemplateParametersDialogViewModel_Factory_Factory(appProvider, templateParameterEvaluatorProvider, velocityContextFactoryProvider);
  }

  /**
   * Builds a Factory straight from dependencies already at hand, without going through providers.
   */
  public static EditTemplateParametersDialogViewModel.Factory newInstance(
      CyreNixApplication app, TemplateParameter.Evaluator templateParameterEvaluator,
      Lazy<VelocityContextFactory> velocityContextFactory) {
    return new EditTemplateParametersDialogViewModel.Factory(app, templateParameterEvaluator, velocityContextFactory);
  }
}
