/*
 * Renders a text object whose text is the value of a predefined field supplied by the document
 * model. The value is optionally prefixed with a label, taken from the model or, by default, from
 * this object's own label. The three extra properties are read from and written to template JSON
 * here, and every other property is handed to TextObject.
 */
package com.valvovex.apps.android.cyrenix.template;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;

public class PredefinedFieldObject extends TextObject
{
    public PredefinedField field;
    /**
     * Boolean rather than boolean so that an absent value stays null: it is treated as false when
     * rendering and left out of the written JSON.
     */
    public Boolean showLineNumbers;
    public Boolean invertDoseFormAndMedication;

    @Override
    public TemplateObjectType type()
    {
        return TemplateObjectType.PREDEFINEDFIELD;
    }

    @Override
    protected void readJsonValueForName(JsonReader reader, String name) throws IOException
    {
        switch (name)
        {
            case "field":
                // The field name is wrapped as a StringPredefinedField, and writeToJson writes it
                // back through getFieldName.
                field = new StringPredefinedField(reader.nextString());
                return;
            case "showLineNumbers":
                showLineNumbers = reader.nextBoolean();
                return;
            case "invertDoseFormAndMedication":
                invertDoseFormAndMedication = reader.nextBoolean();
                return;

            default:
                // Any other property name falls through to the parent text object's reader.
                super.readJsonValueForName(reader, name);
                return;
        }
    }

    @Override
    protected CharSequence generateText(RenderingContext context)
    {
        CharSequence fieldValue = context.model.getTextForField(
                field,
                context.pageInfo,
                Utils.defaultValue(showLineNumbers, false),
                Utils.defaultValue(invertDoseFormAndMedication, false),
                context.velocityContext,
                context.kb,
                context.context);
        // Uses the model's label for the field, with this object's own label as the default.
        String fieldLabel = Utils.defaultString(context.model.getLabelForField(field, context.pageInfo, context.velocityContext, context.context), this.label);

        // The label is used only when both label and value are non-blank; a blank value is
        // returned as is, so a label is never shown on its own.
        if (Utils.isNotBlank(fieldValue) && Utils.isNotBlank(fieldLabel))
        {
            return context.context.getString(R.string.template_builder_labeled_field, fieldLabel, fieldValue);
        }

        return fieldValue;
    }

    @Override
    protected void writeToJson(JsonWriter writer) throws IOException
    {
        super.writeToJson(writer);

        // Properties that are null are not written, which matches the reader leaving them null
        // when they are absent.
        if (field != null)
        {
            writer.name("field").value(field.getFieldName());
        }

        if (showLineNumbers != null)
        {
            writer.name("showLineNumbers").value(showLineNumbers);
        }

        if (invertDoseFormAndMedication != null)
        {
            writer.name("invertDoseFormAndMedication").value(invertDoseFormAndMedication);
        }
    }
}
