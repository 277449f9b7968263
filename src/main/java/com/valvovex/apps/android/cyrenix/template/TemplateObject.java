/*
 * Base for document-template elements that are stored as JSON and drawn onto a canvas. forJson
 * reads the leading "type" entry of a JSON object and creates the matching subclass. It then hands
 * the rest of the object to readFromJson, which sends each name to readJsonValueForName;
 * subclasses handle their own names there and pass the others up to the shared ones here.
 * writeToJson writes "type" first so the output reads back the same way. render draws through the
 * subclass's drawOnCanvas and registers the drawn area when the type is clickable.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Rect;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public abstract class TemplateObject {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TemplateObject that = (TemplateObject) o;

        // Only the exact class and the id decide equality, so two objects of one subclass with the
        // same id are equal even when their other fields differ; hashCode returns id to match.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Drives equals and hashCode, is the key under which render registers a clickable area, and is
     * what toIdList prints.
     */
    public int id;

    public int pageNo = 1;

    public int zIndex = 1;

    /**
     * Left, top, right, bottom; stays null when the JSON has no "rect", and writeToJson then
     * leaves it out.
     */
    public Rect rect;

    public abstract TemplateObjectType type();

    public boolean showOnFirstPageOnly;

    public boolean showOnLastPageOnly;

    public boolean includeInCenterContent;

    @Override
    public String toString() {
        return DocumentTemplate.GSON.toJson(this);
    }

    /**
     * Appends the ids separated by single spaces, with none leading or trailing, e.g. ids 3 and 7
     * give "3 7".
     */
    static void toIdList(List<TemplateObject> templateObjects, StringBuilder sb) {
        boolean first = true;
        for (TemplateObject templateObject : Utils.emptyListIfNull(templateObjects)) {
            if (first) {
                first = false;
            } else {
                sb.append(" ");
            }
            sb.append(templateObject.id);
        }
    }

    /**
     * Expects the reader inside an object and before its first name, with that first entry holding
     * the type; the name itself is read but not checked. It does not consume the closing brace, so
     * the caller must call endObject. It returns null when the type string gives no constant.
     */
    static TemplateObject forJson(JsonReader reader) throws IOException {
        reader.nextName();
        TemplateObjectType type = Utils.safeEnumLookup(TemplateObjectType.class, reader.nextString());
        TemplateObject templateObject = null;

        if (type != null) {
            switch (type) {
                case CUSTOMIMAGE:
                    templateObject = new ImageObject();
                    break;
                case CUSTOMTEXT:
                    templateObject = new TextObject();
                    break;
                case LINE:
                    templateObject = new LineObject();
                    break;
                case BLOCK:
                    templateObject = new BlockObject();
                    break;
                case CHART:
                    templateObject = new ChartObject();
                    break;
                case PREDEFINEDFIELD:
                    templateObject = new PredefinedFieldObject();
                    break;
                case NOTES:
                    templateObject = new NotesObject();
                    break;
                case SIGNATURE:
                    templateObject = new SignatureObject();
                    break;
                case QRCODE:
                    templateObject = new QRCodeObject();
                    break;
                case PROFILEPHOTO:
                    templateObject = new PatientProfilePhotoObject();
                    break;
                case EMBEDDEDOBJECT:
                    templateObject = new EmbeddedObject();
                    break;
                case SCRIPT:
                    templateObject = new ScriptObject();
                    break;
                default:
                    // Handles constants without a case here; skipping every remaining value leaves
                    // the reader at the end of the object.
                    while (reader.hasNext()) {
                        reader.skipValue();
                    }
            }
        }

        // Skipping in the null case leaves the reader at the end of the object either way, so the
        // caller's endObject succeeds and the following objects still parse.
        if (templateObject != null) {
            templateObject.readFromJson(reader);
        } else {
            while (reader.hasNext()) {
                reader.skipValue();
            }
        }
        return templateObject;
    }

    protected void readJsonValueForName(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "id":
                id = reader.nextInt();
                break;
            case "pageNo":
                pageNo = reader.nextInt();
                break;
            case "zIndex":
                zIndex = reader.nextInt();
                break;
            case "rect":
                // Four numbers in left, top, right, bottom order, e.g. [10, 20, 110, 60] gives a
                // rect 100 wide and 40 tall.
                reader.beginArray();
                rect = new Rect(reader.nextInt(),
                        reader.nextInt(),
                        reader.nextInt(),
                        reader.nextInt());
                reader.endArray();
                break;
            case "showOnFirstPageOnly":
                showOnFirstPageOnly = reader.nextBoolean();
                break;
            case "showOnLastPageOnly":
                showOnLastPageOnly = reader.nextBoolean();
                break;
            case "includeInCenterContent":
                includeInCenterContent = reader.nextBoolean();
                break;
            default:
                // Unknown names are skipped together with their values, so extra fields do not
                // break parsing.
                reader.skipValue();
        }
    }

    protected void readFromJson(JsonReader reader) throws IOException {
        while (reader.hasNext()) {
            readJsonValueForName(reader, reader.nextName());
        }
    }

    protected void writeToJson(JsonWriter writer) throws IOException {
        // Writes only names and values, so the caller opens and closes the object; "type" must
        // come first because forJson takes the first entry as the type.
        writer.name("type").value(type().toString());
        writer.name("id").value(id);
        writer.name("pageNo").value(pageNo);
        writer.name("zIndex").value(zIndex);
        if (rect != null) {
            writer.name("rect");
            writer.beginArray();
            writer.value(rect.left);
            writer.value(rect.top);
            writer.value(rect.right);
            writer.value(rect.bottom);
            writer.endArray();
        }
        writer.name("showOnFirstPageOnly").value(showOnFirstPageOnly);
        writer.name("showOnLastPageOnly").value(showOnLastPageOnly);
        writer.name("includeInCenterContent").value(includeInCenterContent);
    }

    protected Rect render(RenderingContext context, Rect rect, Range range) {
        // The rect returned by drawOnCanvas is the area actually drawn and may differ from the one
        // passed in; that returned rect is what gets registered.
        Rect renderedRect = drawOnCanvas(context, rect, range);

        if (type().clickable) {
            context.pageInfo.addClickableObjectRect(id, renderedRect);
        }
        return renderedRect;
    }

    protected abstract Rect drawOnCanvas(RenderingContext context, Rect rect, Range effRange);

    public static final Comparator<TemplateObject> COMPARATOR_BY_Z_INDEX =
            new Comparator<TemplateObject>() {
                @Override
                public int compare(TemplateObject lhs, TemplateObject rhs) {
                    // Sorts ascending by zIndex; comparing Integer values avoids the overflow that
                    // subtracting two ints can cause.
                    return Integer.valueOf(lhs.zIndex).compareTo(rhs.zIndex);
                }
            };
}
