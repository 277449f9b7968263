package com.valvovex.apps.android.cyrenix.template;

/**
 * A predefined field known only by its name, as read back from a template's JSON.
 */
public class StringPredefinedField implements PredefinedField
{
    private final String fieldName;

    public StringPredefinedField(String fieldName)
    {
        this.fieldName = fieldName;
    }

    @Override
    public String getFieldName()
    {
        return fieldName;
    }
}
