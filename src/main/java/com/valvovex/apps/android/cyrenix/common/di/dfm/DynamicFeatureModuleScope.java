package com.valvovex.apps.android.cyrenix.common.di.dfm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * <p>
 * Scope for objects which should be singletons for a particular dynamic feature
 * module.
 * </p>
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface DynamicFeatureModuleScope { }
