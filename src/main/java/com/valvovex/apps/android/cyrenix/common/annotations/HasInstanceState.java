/*
 * Memberless marker annotation for classes, retained at runtime so reflection can detect it.
 */
package com.valvovex.apps.android.cyrenix.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HasInstanceState {
}
