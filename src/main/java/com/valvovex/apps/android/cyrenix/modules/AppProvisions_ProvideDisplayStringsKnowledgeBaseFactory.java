/*
 * Provides the DisplayStringsKnowledgeBase binding: get() takes a Context from its provider and
 * passes it to the module, which builds a ContextBasedPrescriptionsKnowledgeBase, and a null
 * result is rejected. The module method is @Singleton, yet this class keeps no instance, so each
 * direct get() call builds a new knowledge base.
 */
package com.valvovex.apps.android.cyrenix.modules;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideDisplayStringsKnowledgeBaseFactory implements Factory<DisplayStringsKnowledgeBase> {
  private final AppProvisions module;
  /**
   * Resolved only in get(), so creating this factory does not fetch a Context.
   */
  private final Provider<Context> contextProvider;

  public AppProvisions_ProvideDisplayStringsKnowledgeBaseFactory(AppProvisions module,
                                                                 Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DisplayStringsKnowledgeBase get() {
    return provideDisplayStringsKnowledgeBase(module, contextProvider.get());
  }

  public static AppProvisions_ProvideDisplayStringsKnowledgeBaseFactory create(AppProvisions module,
                                                                               Provider<Context> contextProvider) {
    return new AppProvisions_ProvideDisplayStringsKnowledgeBaseFactory(module, contextProvider);
  }

  public static DisplayStringsKnowledgeBase provideDisplayStringsKnowledgeBase(AppProvisions instance,
                                                                               Context context) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideDisplayStringsKnowledgeBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
