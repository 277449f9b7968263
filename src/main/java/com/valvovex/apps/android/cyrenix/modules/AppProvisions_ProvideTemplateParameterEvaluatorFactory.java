/*
 * Supplies a TemplateParameter.Evaluator by passing an Android Context, taken from its provider,
 * to AppProvisions.provideTemplateParameterEvaluator. get() resolves the Context on every call and
 * never caches the evaluator.
 */
package com.valvovex.apps.android.cyrenix.modules;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideTemplateParameterEvaluatorFactory implements Factory<TemplateParameter.Evaluator> {
  private final AppProvisions module;

  /**
   * Depends on a plain Context binding rather than the application type that the sibling factories
   * use.
   */
  private final Provider<Context> contextProvider;

  public AppProvisions_ProvideTemplateParameterEvaluatorFactory(AppProvisions module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TemplateParameter.Evaluator get() {
    return provideTemplateParameterEvaluator(module, contextProvider.get());
  }

  public static AppProvisions_ProvideTemplateParameterEvaluatorFactory create(AppProvisions module, Provider<Context> contextProvider) {
    return new AppProvisions_ProvideTemplateParameterEvaluatorFactory(module, contextProvider);
  }

  public static TemplateParameter.Evaluator provideTemplateParameterEvaluator(AppProvisions instance, Context context) {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideTemplateParameterEvaluator(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
