/*
 * Fills the single injected field of the template parameters dialog fragment: injectMembers pulls
 * a TemplateParameter.Evaluator from the stored provider and writes it into the fragment's
 * templateParameterEvaluator field. create only wraps the constructor, and the static setter lets
 * a caller assign an already obtained evaluator without a provider.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment_MembersInjector implements MembersInjector<DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment> {
  private final Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider;

  public DocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment_MembersInjector(Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider) {
    this.templateParameterEvaluatorProvider = templateParameterEvaluatorProvider;
  }

  public static MembersInjector<DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment> create(Provider<TemplateParameter.Evaluator> templateParameterEvaluatorProvider) {
    return new DocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment_MembersInjector(templateParameterEvaluatorProvider);
  }

  @Override
  public void injectMembers(DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment instance) {
    // The provider is asked on every injectMembers call, so whether two fragments share one
    // evaluator depends on how that provider is scoped.
    injectTemplateParameterEvaluator(instance, templateParameterEvaluatorProvider.get());
  }

  public static void injectTemplateParameterEvaluator(DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment instance, TemplateParameter.Evaluator templateParameterEvaluator) {
    // A plain field assignment with no null check.
    instance.templateParameterEvaluator = templateParameterEvaluator;
  }
}
