/*
 * Represents a solid-color rectangle in a template. When rendered it fills its target area with
 * one color, and it stores that color in JSON next to the base object fields.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Paint;
import android.graphics.Rect;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;

import java.io.IOException;

/**
 * The BlockObject is a TemplateObject representing a simple colored block
 */
public class BlockObject extends TemplateObject {
    /**
     * Packed color int passed directly to Paint.setColor, and stored as a JSON number under
     * "color".
     */
    public int color;

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.BLOCK;
    }

    @Override
    protected Rect drawOnCanvas(RenderingContext context, Rect dstRect, Range rowRange) {
        final Paint paint = new Paint();
        paint.setColor(color);

        // A null destination means drawing at the object's own template rect. The rect actually
        // filled is returned to the caller.
        if (dstRect == null) {
            dstRect = this.rect;
        }

        context.canvas.save();
        context.canvas.drawRect(dstRect, paint);
        context.canvas.restore();
        return dstRect;
    }

    @Override
    protected void readJsonValueForName(JsonReader reader, String name) throws IOException {
        // Only "color" is handled here; every other name goes to the superclass reader.
        switch (name) {
            case "color":
                color = reader.nextInt();
                break;

            default:
                super.readJsonValueForName(reader, name);
                break;
        }
    }

    @Override
    protected void writeToJson(JsonWriter writer) throws IOException {
        // Base fields are written before "color".
        super.writeToJson(writer);
        writer.name("color").value(color);
    }
}
