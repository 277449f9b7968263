package com.valvovex.apps.android.cyrenix.common.di;

/**
 * <p>
 * Parent-interface for the (Dagger) components of the application.  It is used
 * by consumers of the Dagger application graph when it is not known exactly
 * which component they are using, e.g. across the application and across
 * dynamic feature modules.  No particular methods are required, just define
 * {@code AppComponent} as a super-interface.
 * </p>
 */
public interface AppComponent { }
