package com.valvovex.apps.android.cyrenix.common.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * <p>
 * Defines scope for application components.
 * </p>
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope { }
