/*
 * Names a predefined field by the string written to and read from template JSON.
 */
package com.valvovex.apps.android.cyrenix.template;

public interface PredefinedField
{
    String getFieldName();
}
