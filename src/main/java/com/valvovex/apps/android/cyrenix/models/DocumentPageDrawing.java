/*
 * Saves a bitmap drawn over a document page as a PNG in the app's private files directory and
 * keeps only a random UUID, the page number and two rectangles in memory. The object can then be
 * parceled, or serialized with Gson through the static Type tokens, without carrying pixel data.
 * Every copy, including one rebuilt from a Parcel, shares the UUID, so it can rebuild the file
 * path. render decodes that file and scales the drawing from the canvas it was drawn on to the
 * target canvas, and removeFile deletes the file.
 */
package com.valvovex.apps.android.cyrenix.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.valvovex.apps.android.cyrenix.template.PageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DocumentPageDrawing implements Parcelable {
    /**
     * Gson type tokens for a single drawing, a list of drawings and a map of string keys to lists;
     * the anonymous TypeToken subclasses keep the generic arguments that erasure would otherwise
     * drop.
     */
    public final static Type TYPE;
    public final static Type LISTTYPE;
    public final static Type MAPOFSTRINGTOLISTTYPE;

    static {
        TYPE = new TypeToken<DocumentPageDrawing>() { }.getType();
        LISTTYPE = new TypeToken<List<DocumentPageDrawing>>() { }.getType();
        MAPOFSTRINGTOLISTTYPE = new TypeToken<Map<String, List<DocumentPageDrawing>>>() { }.getType();
    }

    /**
     * The UUID names the PNG file and is the only field compared by equals.
     */
    private final String uuid;
    private final int pageNo;
    /**
     * Position and size of the drawing, in the coordinate space of canvasRect.
     */
    private final Rect rect;
    /**
     * Size of the canvas the drawing was made on; render divides the target canvas size by its
     * width and height to get the scale factors.
     */
    private final Rect canvasRect;

    /**
     * The PNG is written before pageNo and the rectangles are set, so a failure to open or
     * compress the file throws IOException and no object is returned. PNG is lossless, so the
     * quality value of 100 is ignored by compress.
     */
    public DocumentPageDrawing(Bitmap bitmap, int pageNo, Rect rect, Rect canvasRect, Context context) throws IOException {
        this.uuid = UUID.randomUUID().toString();
        // uuid must already be assigned here because getDrawingFilePath builds the file name from
        // it.
        File drawingFile = getDrawingFilePath(context);
        FileOutputStream fileOutputStream = new FileOutputStream(drawingFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } finally {
            // Closing in finally releases the stream even when compress throws.
            fileOutputStream.close();
        }

        Log.v("cyrenix.log.prescription", "page drawing file size: " + drawingFile.length());

        this.pageNo = pageNo;
        this.rect = rect;
        this.canvasRect = canvasRect;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (uuid, pageNo, rect,
     * canvasRect); changing one order without the other mixes up the values.
     */
    private DocumentPageDrawing(Parcel in) {
        uuid = in.readString();
        pageNo = in.readInt();
        rect = in.readParcelable(Rect.class.getClassLoader());
        canvasRect = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Creator<DocumentPageDrawing> CREATOR = new Creator<DocumentPageDrawing>() {
        @Override
        public DocumentPageDrawing createFromParcel(Parcel in) {
            return new DocumentPageDrawing(in);
        }

        @Override
        public DocumentPageDrawing[] newArray(int size) {
            return new DocumentPageDrawing[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DocumentPageDrawing that = (DocumentPageDrawing) o;

        return uuid.equals(that.uuid);
    }

    /**
     * Mixes pageNo and both rectangles into the hash along with the uuid, using the usual
     * multiply-by-31 chaining, with null fields contributing 0.
     */
    @Override
    public int hashCode() {
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + pageNo;
        result = 31 * result + (rect != null ? rect.hashCode() : 0);
        result = 31 * result + (canvasRect != null ? canvasRect.hashCode() : 0);
        return result;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * Returns File.delete's result, so it is false when the file is already gone or cannot be
     * removed.
     */
    public boolean removeFile(Context context) {
        return getDrawingFilePath(context).delete();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DocumentPageDrawing{" +
                "uuid='" + uuid + '\'' +
                ", pageNo=" + pageNo +
                ", rect=" + rect +
                ", canvasRect=" + canvasRect +
                '}';
    }

    /**
     * Decodes the whole PNG from disk on each call, as ARGB_8888 so transparency is kept, and
     * draws it stretched into the scaled destination rectangle.
     */
    public void render(Canvas canvas, PageInfo pageInfo, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap drawingBitmap = BitmapFactory.decodeFile(getDrawingFilePath(context).getAbsolutePath(), options);
        // scale the drawing from the canvas it was drawn on to the target canvas
        float scaleX = canvas.getWidth() / (float) canvasRect.width();
        float scaleY = canvas.getHeight() / (float) canvasRect.height();
        // Example: canvasRect 1000x1400 and a 500x700 canvas give scale 0.5 on both axes, so rect
        // (100,200)-(300,400) maps to left 50, top 100, right 50+100=150, bottom 100+100=200.
        // Width and height are scaled and added to the origin rather than scaling right and bottom
        // directly.
        int left = Math.round(rect.left * scaleX);
        int top = Math.round(rect.top * scaleY);
        int right = Math.round(rect.width() * scaleX) + left;
        int bottom = Math.round(rect.height() * scaleY) + top;
        Rect dstRect = new Rect(left, top, right, bottom);
        canvas.save();
        canvas.drawBitmap(drawingBitmap, null, dstRect, null);
        canvas.restore();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(pageNo);
        dest.writeParcelable(rect, flags);
        dest.writeParcelable(canvasRect, flags);
    }

    /**
     * Creates the documentdrawings folder under getFilesDir on first use, ignoring mkdir's result,
     * and names the file uuid plus .png.
     */
    private File getDrawingFilePath(Context context) {
        File directory = new File(context.getFilesDir(), "documentdrawings");
        if (!directory.exists()) {
            directory.mkdir();
        }
        return new File(directory, uuid + ".png");
    }
}
