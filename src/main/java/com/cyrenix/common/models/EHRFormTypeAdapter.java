/*
 * Writing emits the members in a fixed order, and reading takes them in any order. Each member
 * read goes into a local variable that starts at a default. The form is built through its
 * constructor only after the whole object has been consumed. If a member appears twice, the later
 * value replaces the earlier one.
 */
package com.cyrenix.common.models;

import android.net.Uri;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON form of an EHRForm: one member per property, under the property's name. The layout is
 * written as its XML text (EHRFormLayout.toXML) and read back with EHRFormLayout.parse; URIs as
 * strings, the entry category as its constant name. Null properties are left out; unknown
 * members are skipped.
 */
public class EHRFormTypeAdapter extends TypeAdapter<EHRForm>
{
    @Override
    public void write(JsonWriter out, EHRForm form) throws IOException
    {
        // A null form becomes a JSON null, which read turns back into null.
        if (form == null)
        {
            out.nullValue();
            return;
        }
        out.beginObject();
        // uri, name and layout are written without a null check; these are the three members that
        // read requires.
        out.name("uri").value(form.getUri().toString());
        out.name("name").value(form.getName());
        out.name("layout").value(form.getLayout().toXML(false));
        if (form.getDescription() != null) out.name("description").value(form.getDescription());
        if (form.getEhrEntryCategory() != null) out.name("ehrEntryCategory").value(form.getEhrEntryCategory().name());
        if (form.getScriptKey() != null) out.name("scriptKey").value(form.getScriptKey());
        if (form.getSequence() != null) out.name("sequence").value(form.getSequence());
        if (form.getMacros() != null) out.name("macros").value(form.getMacros());
        // The four flags and active are always written, so read's defaults only matter for JSON
        // whose members are missing or null.
        out.name("tagsEnabled").value(form.getTagsEnabled());
        out.name("tagsAllowMultiSelect").value(form.getTagsAllowMultiSelect());
        out.name("tagsApplyAnyMatch").value(form.getTagsApplyAnyMatch());
        out.name("supportsQuickLaunch").value(form.getSupportsQuickLaunch());
        // A null list is left out and reads back as null; an empty list is written as [] and reads
        // back as an empty list.
        if (form.getLaunchesForCategories() != null)
        {
            out.name("launchesForCategories").beginArray();
            for (Uri uri : form.getLaunchesForCategories())
            {
                out.value(uri.toString());
            }
            out.endArray();
        }
        out.name("active").value(form.getActive());
        out.endObject();
    }

    /**
     * uri, name and layout are required; a layout that does not parse throws IOException.
     */
    @Override
    public EHRForm read(JsonReader in) throws IOException
    {
        if (in.peek() == JsonToken.NULL)
        {
            in.nextNull();
            return null;
        }
        Uri uri = null;
        String name = null;
        EHRFormLayout layout = null;
        String description = null;
        IEHRCompositionEntry.Category ehrEntryCategory = null;
        String scriptKey = null;
        Integer sequence = null;
        String macros = null;
        // Defaults for absent or null members: tagsEnabled starts true, while the other flags and
        // active start false.
        boolean tagsEnabled = true;
        boolean tagsAllowMultiSelect = false;
        boolean tagsApplyAnyMatch = false;
        boolean supportsQuickLaunch = false;
        List<Uri> launchesForCategories = null;
        boolean active = false;

        in.beginObject();
        while (in.hasNext())
        {
            final String member = in.nextName();
            // A null value is consumed so the reader moves on to the next name, and the variable
            // keeps its default. For example, "tagsEnabled": null reads as true.
            if (in.peek() == JsonToken.NULL)
            {
                in.nextNull();
                continue;
            }
            switch (member)
            {
                case "uri": uri = Uri.parse(in.nextString()); break;
                case "name": name = in.nextString(); break;
                case "layout":
                    try
                    {
                        // Any failure from the layout parser is wrapped, so callers of the adapter
                        // only ever see IOException for a bad layout.
                        layout = EHRFormLayout.Companion.parse(in.nextString());
                    }
                    catch (Exception e)
                    {
                        throw new IOException("unreadable EHR form layout", e);
                    }
                    break;
                case "description": description = in.nextString(); break;
                case "ehrEntryCategory": ehrEntryCategory = Utils.safeEnumLookup(IEHRCompositionEntry.Category.class, in.nextString()); break;
                case "scriptKey": scriptKey = in.nextString(); break;
                case "sequence": sequence = in.nextInt(); break;
                case "macros": macros = in.nextString(); break;
                case "tagsEnabled": tagsEnabled = in.nextBoolean(); break;
                case "tagsAllowMultiSelect": tagsAllowMultiSelect = in.nextBoolean(); break;
                case "tagsApplyAnyMatch": tagsApplyAnyMatch = in.nextBoolean(); break;
                case "supportsQuickLaunch": supportsQuickLaunch = in.nextBoolean(); break;
                case "launchesForCategories":
                    // A fresh list is created for each occurrence, so a repeated member replaces
                    // the earlier list rather than adding to it.
                    launchesForCategories = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext())
                    {
                        launchesForCategories.add(Uri.parse(in.nextString()));
                    }
                    in.endArray();
                    break;
                case "active": active = in.nextBoolean(); break;
                default: in.skipValue(); break;
            }
        }
        in.endObject();

        // This check runs after endObject, so an incomplete form is rejected only once its whole
        // object has been read.
        if (uri == null || name == null || layout == null)
        {
            throw new IOException("EHR form without uri, name or layout");
        }
        return new EHRForm(uri, name, layout, description, ehrEntryCategory, scriptKey, sequence, macros,
                tagsEnabled, tagsAllowMultiSelect, tagsApplyAnyMatch, supportsQuickLaunch, launchesForCategories, active);
    }
}
