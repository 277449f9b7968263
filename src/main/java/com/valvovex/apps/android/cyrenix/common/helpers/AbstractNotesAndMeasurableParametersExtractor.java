/*
 * Turns the text lines of one section into notes and measurable parameters. Each line is first
 * read as JSON for a note category with its notes, then as JSON for a parameter group with its
 * parameters. Lines that match neither, or whose JSON fails to parse, fall through to a localized
 * display form of a label and its values. Subclasses supply the known groups, the label-to-key
 * map, the parsing of parameters from display text and the creation of text notes. This class
 * supplies the JSON adders and the group lookup.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonParseException;
import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.models.CategoryAndNotes;
import com.valvovex.apps.android.cyrenix.common.models.GroupAndParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractNotesAndMeasurableParametersExtractor {

    // Interface - Extraction

    public void extract(List<String> sectionLineStrings, INotes notes, IMeasurableParameters measurableParameters, List<String> unhandledLineStrings, Uri fileUri, Context context) {
        // A null or empty list returns at once without touching the outputs.
        if (sectionLineStrings == null || sectionLineStrings.isEmpty())
            return;
        // The groups and the label map are fetched once per call and reused for every line.
        List<IMeasurableParameters.Group> measurableParamGroups = getMeasurableParameterGroups();
        Map<String, String> configNoteCategoryLabels = getNoteCategoryLabelMap();
        // This separator splits the value part of a display-form line into separate notes.
        String configNoteCategoryLabelSeparator = context.getString(R.string.note_category_display_label_separator);
        for (String sectionLineStr : sectionLineStrings) {
            try {
                // A category equal to NoteCategory.NULL is not taken as a notes line, so the line
                // is then tried as a parameter group.
                CategoryAndNotes categoryAndNotes = Notes.GSON.fromJson(sectionLineStr, CategoryAndNotes.TYPE);
                if (categoryAndNotes != null && categoryAndNotes.category != null && !categoryAndNotes.category.equals(NoteCategory.NULL)) {
                    // With a null notes target, the line is still consumed by the continue below;
                    // nothing is added.
                    if (notes != null)
                        for (Note note : categoryAndNotes.notes)
                            addNote(notes, note, categoryAndNotes.category);
                    continue;
                }
                else {
                    GroupAndParameters groupAndParams = MeasurableParameters.GSON.fromJson(sectionLineStr, GroupAndParameters.TYPE);
                    if (groupAndParams != null && groupAndParams.group != null) {
                        // With a null parameters target, the line is likewise consumed without
                        // adding anything.
                        if (measurableParameters != null)
                            for (IMeasurableParameters.Parameter parameter : groupAndParams.parameters)
                                addMeasurableParameter(measurableParameters, parameter, groupAndParams.group);
                        continue;
                    }
                }
            }
            catch (JsonParseException e) {
                // A parse failure in either JSON attempt records the line as unhandled but does
                // not skip it. The line still goes through the display-form match below, so one
                // line can be both recorded and turned into notes.
                if (unhandledLineStrings != null) unhandledLineStrings.add(sectionLineStr);
            }
            // Fall back to the display form "category: values"
            Matcher matcher = Pattern.compile(context.getString(R.string.note_category_display_label_custom, "([^:]+)", "(.+)"), Pattern.DOTALL).matcher(sectionLineStr);
            // The pattern comes from a localized format with a colon-free label group and a rest
            // group. DOTALL lets the rest span line breaks, and find allows a match anywhere in
            // the line. For a format shaped like "category: values", the line "Weight: 70 kg"
            // gives "Weight" and "70 kg".
            if (matcher.find()) {
                String category = matcher.group(1);
                String noteListString = matcher.group(2);
                // A display label found in the map is replaced by its key; any other label is used
                // as it is.
                String mappedCategory = configNoteCategoryLabels.get(category);
                if (mappedCategory != null)
                    category = mappedCategory;
                // A label naming a known group is read as parameters; any other label becomes a
                // note category.
                IMeasurableParameters.Group group = getMeasurableParameterGroup(measurableParamGroups, category);
                if (group != null) {
                    if (measurableParameters != null)
                        parseMeasurableParametersFromDisplayString(noteListString, group, measurableParameters, fileUri, context);
                }
                else if (notes != null) {
                    // Each piece between separators is handed to the subclass as one text note
                    // under the same category.
                    String[] noteStrings = Utils.split(noteListString, configNoteCategoryLabelSeparator);
                    for (String noteString : noteStrings)
                        addNote(notes, noteString, category);
                }
            }
        }
    }

    // Abstract (Methods) - Helpers

    protected abstract List<IMeasurableParameters.Group> getMeasurableParameterGroups();

    protected abstract Map<String, String> getNoteCategoryLabelMap();

    protected abstract void parseMeasurableParametersFromDisplayString(String measuredParametersString, IMeasurableParameters.Group group, IMeasurableParameters measurableParameters, Uri fileUri, Context context);

    protected abstract void addNote(INotes notes, String noteString, String category);

    // Methods - Helpers

    protected void addMeasurableParameter(IMeasurableParameters measurableParameters, IMeasurableParameters.Parameter parameter, IMeasurableParameters.Group group) {
        ((MeasurableParameters) measurableParameters).addDefaultParameter(MeasurableParameters.DefaultParameter.CopyHelpers.copyOf(parameter, false).withGroup(group));
    }

    /**
     * Copies the text, semantic specifiers and tags into a new note filed under the given
     * category. The target must be a Notes instance for the cast to succeed.
     */
    protected void addNote(INotes notes, Note note, NoteCategory category) {
        ((Notes) notes).addNote(Note.builder().setText(note.getText()).setCategory(category).addSemanticSpecifiers(note.getSemanticSpecifiers()).addTags(note.getTags()).build());
    }

    /**
     * A linear search that returns the first group whose key equals the given key, or null when
     * none does.
     */
    protected IMeasurableParameters.Group getMeasurableParameterGroup(List<IMeasurableParameters.Group> groups, String key) {
        for (IMeasurableParameters.Group group : groups) {
            if (group.getKey().equals(key))
                return group;
        }
        return null;
    }

    // Accessors/Mutators

    public <T extends IMeasurableParameters> T getMeasurableParameters() {
        // Returns null in this class.
        return null;
    }

    public <T extends INotes> T getNotes() {
        return null;
    }
}
