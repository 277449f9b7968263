// Stand-in for the handwriting engine SDK's core UI module (com.evtatec.atk.core.ui), whose classes
// are not in the first commit and whose native libraries do not load on the JVM. It draws every ink
// effect as a round line of the set width (the effect is kept, not rendered differently).
package com.evtatec.atk.core.ui;

import android.graphics.Paint;

import com.evtatec.atk.core.CaptureInfo;
import com.evtatec.atk.core.Path;

import java.util.List;

/**
 * Stroker drawn with android.graphics: the stroke's samples joined by a round line of the set width.
 */
public class AndroidStroker implements IStroker {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final android.graphics.Path line = new android.graphics.Path();
    private float width;
    private Stroking stroking;

    public AndroidStroker(float width, Stroking stroking) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setWidth(width);
        this.stroking = stroking;
    }

    public void setWidth(float width) {
        this.width = width;
        paint.setStrokeWidth(width);
    }

    public float getWidth() {
        return width;
    }

    public void setStroking(Stroking stroking) {
        this.stroking = stroking;
    }

    public Stroking getStroking() {
        return stroking;
    }

    @Override
    public void stroke(Path input, android.graphics.Path output) {
        output.reset();
        line.reset();
        final List<CaptureInfo> points = input.points();
        for (int i = 0; i < points.size(); i++) {
            final CaptureInfo point = points.get(i);
            if (i == 0) {
                line.moveTo(point.getX(), point.getY());
            }
            // A single sample still gets a zero-length segment, which the round cap draws as a dot.
            if (i > 0 || points.size() == 1) {
                line.lineTo(point.getX(), point.getY());
            }
        }
        paint.getFillPath(line, output);
    }
}
