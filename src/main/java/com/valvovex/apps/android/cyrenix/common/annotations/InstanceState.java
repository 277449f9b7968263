/*
 * Runtime-retained field annotation with four optional attributes: a bundle key string and classes
 * for the value, element and key types. Each class default is that attribute's own upper bound
 * type.
 */
package com.valvovex.apps.android.cyrenix.common.annotations;

import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.MapKeyAware;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstanceState {

    Class<? extends MapKeyAware> valueType() default MapKeyAware.class;

    String bundleKey() default "";

    Class elementType() default Object.class;

    Class<? extends Parcelable> keyType() default Parcelable.class;
}
