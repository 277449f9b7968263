/*
 * Renders a text object whose text is the notes of chosen categories. It invokes a Velocity macro
 * once per category, with the object's own text as template, and joins the non-blank results with
 * a separator. The category list and label flag are read from the template JSON and written back
 * to it after the parent's fields.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.text.TextPaint;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NotesObject extends TextObject {

    public List<String> noteCategories;
    public boolean includeLabels;

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.NOTES;
    }

    @Override
    protected void readJsonValueForName(JsonReader in, String name) throws IOException {
        switch (name) {
            case "noteCategories":
                // A fresh list replaces any earlier one, so if noteCategories appears twice in the
                // JSON, the last occurrence wins.
                noteCategories = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    noteCategories.add(in.nextString());
                }
                in.endArray();
                break;
            case "includeLabels":
                includeLabels = in.nextBoolean();
                break;
            default:
                super.readJsonValueForName(in, name);
        }
    }

    @Override
    protected CharSequence generateText(RenderingContext ctx) {
        //render the notes of each category and join the non-blank results with the separator
        StringBuilder processed = null;
        if (noteCategories != null && !noteCategories.isEmpty()) {
            processed = new StringBuilder();
            TextPaint paint = new TextPaint();
            String notesSep = ctx.context.getString(R.string.template_builder_notes_separator);
            for (String noteCategory : noteCategories) {
                // For category Allergies with labels on, the script is
                // #renderNotesForCategory("Allergies", true).
                String categoryInvocation = "#renderNotesForCategory(\"" + noteCategory + "\", " + includeLabels + ")";
                CharSequence renderedOutput = VelocityHelper.renderScript(categoryInvocation, text, paint, ctx.velocityContext).renderedOutput;
                if (Utils.isBlank(renderedOutput)) {
                    continue;
                }

                // The separator goes only between rendered parts, so blank categories that were
                // skipped leave no doubled separators.
                if (processed.length() > 0) {
                    processed.append(notesSep);
                }

                processed.append(renderedOutput);
            }
        }

        // Null signals no text, whether no categories were set or every category rendered blank.
        return (processed == null || processed.length() <= 0) ?  null : processed;
    }

    @Override
    protected void writeToJson(JsonWriter out) throws IOException {
        super.writeToJson(out);

        out.name("color")
                .value(color);

        // An array is always written, empty when there are no categories, so reading it back
        // yields an empty list rather than null.
        out.name("noteCategories");
        out.beginArray();
        if (noteCategories != null && !noteCategories.isEmpty()) {
            for (String noteCategory : noteCategories) {
                out.value(noteCategory);
            }
        }
        out.endArray();

        out.name("includeLabels")
                .value(includeLabels);
    }
}
