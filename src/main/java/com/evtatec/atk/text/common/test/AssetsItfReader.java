/*
 * Reads a line-based text asset into pen strokes, scaled into a width by height area. The whole
 * file is parsed in the constructor, line by line. Lines starting with "#" are skipped;
 * "SetGuideLines", "AddActiveBox" and "AddStroke" lines each close the current stroke first. Any
 * other line with at least two tokens becomes a CaptureInfo point appended to the open Path.
 * Coordinates are shifted by the active box origin and multiplied by one uniform ratio, and the
 * getters expose the finished strokes and the mapped baseline.
 */
package com.evtatec.atk.text.common.test;

import android.content.Context;

import com.evtatec.atk.core.CaptureInfo;
import com.evtatec.atk.core.Path;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetsItfReader {
    /**
     * Finished strokes in file order; a Path is added here only when it holds at least one point.
     */
    private ArrayList<Path> mStrokes = new ArrayList<Path>();

    /**
     * Raw baseline from the file, still in file coordinates; getBaseline maps it on each call.
     */
    private float mBaseline = 0.0f;
    /**
     * Origin of the active box; the mapping is out = mRatio * (in - offset), so the defaults of 0
     * and 1 keep coordinates unchanged until an AddActiveBox line is read.
     */
    private float mOffsetX = 0.0f;
    private float mOffsetY = 0.0f;
    private float mRatio = 1.0f;

    /**
     * Stroke being filled by point lines; finishStroke replaces it with a fresh Path once it has
     * points.
     */
    private Path mPath = new Path();

    public AssetsItfReader(Context context, String name, int width, int height) {
        try {
            InputStream is = context.getAssets().open(name);

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#")) {
                    // Skip commented line
                } else if (line.startsWith("SetGuideLines")) {
                    finishStroke();
                    String[] items = line.split("\\s+");
                    // Four tokens are required although only the third is read; a short or
                    // unparsable line is ignored, but the open stroke has already been closed.
                    if (items.length < 4) {
                        continue;
                    }
                    try {
                        mBaseline = Float.parseFloat(items[2]);
                    } catch (Exception e) {
                        continue;
                    }
                } else if (line.startsWith("AddActiveBox")) {
                    finishStroke();
                    String[] items = line.split("\\s+");
                    // Token 0 is the keyword, so the box needs x, y, width and height after it.
                    if (items.length < 5) {
                        continue;
                    }
                    try {
                        mOffsetX = Float.parseFloat(items[1]);
                        mOffsetY = Float.parseFloat(items[2]);
                        // Example: box "AddActiveBox 10 20 200 100" in a 400 by 400 area gives
                        // ratioX 2 and ratioY 4.
                        float ratioX = width / Float.parseFloat(items[3]);
                        float ratioY = height / Float.parseFloat(items[4]);
                        // The smaller ratio keeps the aspect ratio so the box fits both sides;
                        // with ratio 2, the point "60 70" maps to (100, 100).
                        mRatio = Math.min(ratioX, ratioY);
                    } catch (Exception e) {
                        continue;
                    }
                } else if (line.startsWith("AddStroke")) {
                    finishStroke();
                } else {
                    // An empty line splits into one empty token, so it adds no point.
                    String[] items = line.split("\\s+");
                    CaptureInfo ci = null;
                    try {
                        // Five or more tokens carry x, y, time and two further values; two to four
                        // tokens give position only.
                        if (items.length >= 5) {
                            ci = new CaptureInfo();
                            ci.setX(mRatio * (Float.parseFloat(items[0]) - mOffsetX));
                            ci.setY(mRatio * (Float.parseFloat(items[1]) - mOffsetY));
                            ci.setT(Long.parseLong(items[2]));
                            ci.setF(Float.parseFloat(items[3]));
                            ci.setW(Float.parseFloat(items[4]));
                        } else if (items.length >= 2) {
                            ci = new CaptureInfo();
                            ci.setX(mRatio * (Float.parseFloat(items[0]) - mOffsetX));
                            ci.setY(mRatio * (Float.parseFloat(items[1]) - mOffsetY));
                        }
                        if (ci != null) {
                            // The first point starts the path and each later one extends it.
                            if (mPath.empty()) mPath.startAt(ci);
                            else mPath.lineTo(ci);
                        }
                    } catch (Exception e) {
                        // A token that fails to parse drops only this point, because the point is
                        // added to the path after all of its fields parse.
                        continue;
                    }
                }
            }
            // The last stroke is followed by no directive, so it is added here.
            if (!mPath.empty()) mStrokes.add(mPath);
            br.close();
        } catch ( IOException ioe ) {
            // On a read error the strokes finished before it are kept and the getters still work.
            ioe.printStackTrace();
        }
    }

    private void finishStroke() {
        if (!mPath.empty()) {
            mStrokes.add(mPath);
            mPath = new Path();
        }
    }

    public Path[] getStrokes     () { Path[] list = new Path[mStrokes.size()]; return mStrokes.toArray(list); }
    /**
     * Uses the final offset and ratio, not those in effect when the SetGuideLines line was read.
     */
    public float  getBaseline    () { return mRatio*(mBaseline - mOffsetY); }
}
