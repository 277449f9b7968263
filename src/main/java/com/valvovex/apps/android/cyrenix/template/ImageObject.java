/*
 * Draws a static image into a template object's rectangle, loading it from an app asset or from a
 * file on disk. Its source fields are read from the template JSON and written back to it. When no
 * source yields a bitmap, the problem is logged and nothing is drawn, but the rectangle is still
 * returned.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public class ImageObject extends TemplateObject {

    /**
     * contentURI is read and written with the JSON but is not used when drawing.
     */
    public String contentURI;
    public File imagePath;
    public String assetFilename;

    public ImageObject() {
    }

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.CUSTOMIMAGE;
    }

    @Override
    protected Rect drawOnCanvas(RenderingContext ctx, Rect targetRect, Range contentRange) {
        //use target rect if supplied, otherwise the object's own rect
        if (targetRect == null) {
            targetRect = rect;
        }

        //an asset takes precedence over a file path; missing or unreadable files are skipped
        Bitmap image = null;
        if (assetFilename != null) {
            try {
                // A missing asset throws IOException and is logged; bytes that BitmapFactory
                // cannot decode give a null image, which is skipped without a log.
                image = BitmapFactory.decodeStream(ctx.context.getAssets().open(assetFilename));
            } catch (IOException e) {
                Log.e("cyrenix.log.template", "unable to decode image asset: " + assetFilename);
            }
        } else if (imagePath != null) {
            if (!imagePath.exists()) {
                Log.w("cyrenix.log.template", "image for object " + id + " no longer exists; path: " + imagePath.getAbsolutePath());
            } else if (!imagePath.canRead()) {
                Log.w("cyrenix.log.template", "image for object " + id + " cannot be read; path: " + imagePath.getAbsolutePath());
            } else {
                // decodeFile also returns null for a file it cannot decode, and that case is
                // skipped below.
                image = BitmapFactory.decodeFile(imagePath.getAbsolutePath());
            }
        } else {
            Log.w("cyrenix.log.template", "no image content found for object " + id);
        }

        if (image != null) {
            ctx.canvas.save();
            // With a null source rectangle, the whole bitmap is stretched to targetRect, so its
            // aspect ratio is not kept.
            ctx.canvas.drawBitmap(image, null, targetRect, null);
            ctx.canvas.restore();
        }
        return targetRect;
    }

    @Override
    protected void readJsonValueForName(JsonReader in, String name) throws IOException {
        switch (name) {
            case "contentURI":
                contentURI = in.nextString();
                break;
            case "imagePath": {
                // A stored file URI such as file:/data/x.png becomes a path through URI.create and
                // new File. A bare /data/x.png has no scheme, so new File(URI) throws
                // IllegalArgumentException and the catch keeps the text as a plain path.
                String path = in.nextString();
                try {
                    imagePath = new File(URI.create(path));
                } catch (IllegalArgumentException urie) {
                    //not a file URI; treat as a plain path
                    imagePath = new File(path);
                }
                break;
            }
            case "assetFilename":
                assetFilename = in.nextString();
                break;
            default:
                super.readJsonValueForName(in, name);
        }
    }

    @Override
    protected void writeToJson(JsonWriter out) throws IOException {
        super.writeToJson(out);

        // Written as a file URI so that reading it back takes the URI.create branch.
        if (imagePath != null) {
            out.name("imagePath")
                    .value(imagePath.toURI().toString());
        }
        if (assetFilename != null) {
            out.name("assetFilename")
                    .value(assetFilename);
        }
        if (contentURI != null) {
            out.name("contentURI").value(contentURI);
        }
    }
}
