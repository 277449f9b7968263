/*
 * Draws a template object whose content is a file looked up by uuid in the model's
 * embedded-content map, scaled to fill the target rectangle. When no file is found, a draft shows
 * an inflated placeholder naming the label, while a final draft leaves the area blank. The uuid
 * and label are read from the template JSON, and written back to it, alongside the base object's
 * fields.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class EmbeddedObject extends TemplateObject {


    /**
     * Key into the model's embedded-content map; label appears only in the draft placeholder text.
     */
    public String uuid;
    public String label;

    public EmbeddedObject() {
    }

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.EMBEDDEDOBJECT;
    }


    @Override
    protected Rect drawOnCanvas(RenderingContext ctx, Rect targetRect, Range contentRange) {
        //use target rect if supplied, otherwise the object's own rect
        if (targetRect == null) {
            targetRect = rect;
        }

        // If the map is empty by Utils.isEmptyMap or has no entry for uuid, embedded stays null
        // and the placeholder branch is taken.
        Map<String, File> embeddedContentFilesMap = ctx.model.getEmbeddedContentFilesMap();
        Bitmap embedded = null;
        if (!Utils.isEmptyMap(embeddedContentFilesMap)) {
            File selectedFile = embeddedContentFilesMap.get(uuid);
            if (selectedFile != null) {
                embedded = Snapshot.contentToBitmap(selectedFile);
                embedded = Utils.createScaledBitmap(embedded, targetRect.width(), targetRect.height());
            }
        }

        // Translating to the rectangle's corner lets both branches draw from the origin; restore
        // undoes the translation before the next object is drawn.
        ctx.canvas.save();
        ctx.canvas.translate(targetRect.left, targetRect.top);
        if (embedded != null) {
            // The destination rectangle starts at the origin because the canvas is already
            // translated to targetRect's corner.
            ctx.canvas.drawBitmap(embedded, null, new Rect(0, 0, targetRect.width(), targetRect.height()), null);
        } else {
            if (!ctx.isFinalDraft) {
                //draw a placeholder showing the object's label
                FrameLayout view = null;
                {
                    LayoutInflater inf = LayoutInflater.from(ctx.context);
                    view = (FrameLayout) inf.inflate(R.layout.layout_template_renderer_embedded_object,
                            null, false);

                    TextView textView = (TextView) view.findViewById(R.id.textview);
                    textView.setText(ctx.context.getString(R.string.template_builder_rendered_embedded_object_placeholder, label));
                }

                view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The view has no parent, so it is laid out by hand to the target's width and
                // height, which makes the placeholder cover exactly the object's area.
                view.layout(0, 0, targetRect.width(), targetRect.height());
                view.draw(ctx.canvas);
            }
        }
        ctx.canvas.restore();
        // The rectangle is returned even when nothing was drawn, as on a final draft with no
        // embedded file.
        return targetRect;
    }

    @Override
    protected void readJsonValueForName(JsonReader in, String name) throws IOException {
        switch (name) {
            case "uuid":
                uuid = in.nextString();
                break;
            case "label":
                label = in.nextString();
                break;
            default:
                super.readJsonValueForName(in, name);
        }
    }

    @Override
    protected void writeToJson(JsonWriter out) throws IOException {
        super.writeToJson(out);
        // Each field is written only when non-null, so reading the JSON back leaves any absent
        // field at null.
        if (label != null) {
            out.name("label")
                    .value(label);
        }
        if (uuid != null) {
            out.name("uuid")
                    .value(uuid);
        }
    }
}
