/*
 * Replays recorded ink strokes from an asset file into a single-line writing widget, pacing the
 * pen events by their recorded timestamps. replay() reads the file at the widget's size, keeps its
 * baseline and name, then starts the task. doInBackground walks the strokes on a worker thread and
 * sleeps between events. It posts each pen-down, move and up to the UI thread, where offsetPoint
 * maps the point into the widget's scrolled, baseline-aligned coordinates. The setters must be
 * called before replay(), because execute() starts the work at once.
 */
package com.evtatec.atk.sltw.test;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.evtatec.atk.core.CaptureInfo;
import com.evtatec.atk.core.Path;
import com.evtatec.atk.sltw.SingleLineWidget;
import com.evtatec.atk.sltw.SingleLineWidgetApi;
import com.evtatec.atk.text.common.test.AssetsItfReader;

import java.util.List;

public class ReplayTask extends AsyncTask<Path, Void, Void> {
    private static final String TAG = "ReplayTask";

    private Activity mActivity;

    private SingleLineWidgetApi mWidget;

    private String mFileName;
    private float mBaseline;

    /**
     * Number of full passes over the strokes; zero or less replays nothing.
     */
    private int mCount;
    /**
     * Every wait is divided by this: 2 halves each pause and 0.5 doubles it.
     */
    private float mSpeedScaleFactor;

    /**
     * Extra pause in ms after every stroke, also scaled by mSpeedScaleFactor.
     */
    private int mStrokeDelay;

    public ReplayTask(Activity activity, SingleLineWidgetApi widget) {
        mActivity = activity;
        mWidget = widget;
        mCount = 1;
        mSpeedScaleFactor = 1;
        mStrokeDelay = 0;
    }

    public ReplayTask setCount(int count) {
        mCount = count;
        return this;
    }

    public ReplayTask setSpeedScaleFactor(float speedScaleFactor) {
        mSpeedScaleFactor = speedScaleFactor;
        return this;
    }

    public ReplayTask setStrokeDelay(int ms) {
        mStrokeDelay = ms;
        return this;
    }

    public void replay(String fileName) {
        // The cast requires the constructor's widget to be a SingleLineWidget; any other
        // SingleLineWidgetApi throws ClassCastException here.
        SingleLineWidget widget = (SingleLineWidget) mWidget;
        AssetsItfReader reader = new AssetsItfReader(mActivity, fileName,
                widget.getWidth(), widget.getHeight());
        // Both fields are set before execute() so that the background loop and offsetPoint see
        // them; as with any AsyncTask, a second replay() on the same instance fails in execute().
        mFileName = fileName;
        mBaseline = reader.getBaseline();
        execute(reader.getStrokes());
    }

    @Override
    protected Void doInBackground(Path... paths) {
        for (int i = 0; i < mCount; ++i) {
            Log.d(TAG, String.format("Replay ink %s [%d/%d]", mFileName, i + 1, mCount));
            int j = 0;
            for (Path path : paths) {
                List<CaptureInfo> points = path.points();
                if (points.size() != 0) {
                    // A lone point gets a down and an up at the same place, so taps are replayed
                    // too.
                    if (points.size() == 1) {
                        penDown(points.get(0));
                        penUp(points.get(0));
                    } else {
                        int k = 0;
                        for (CaptureInfo point : points) {
                            if (k == 0) {
                                penDown(point);
                            } else if (k == points.size() - 1) {
                                penUp(point);
                            } else {
                                penMove(point);
                            }
                            // Waits the recorded gap to the next point: times 100, 130 and 180
                            // give waits of 30 and 50 ms at speed factor 1.
                            if (k < points.size() - 1) {
                                wait_for(points.get(k + 1).getT() - points.get(k).getT());
                            }
                            ++k;
                        }
                    }
                }
                // Pause between consecutive strokes, based on their recorded timestamps
                if (j < paths.length - 1) {
                    if (!paths[j].empty() && !paths[j + 1].empty()) {
                        long wait = paths[j + 1].points().get(0).getT() - paths[j].getBack().getT();
                        wait_for(wait);
                    }
                }
                // Adds to the recorded gap between strokes, and also follows the last stroke of
                // each pass, where it is the only pause between passes.
                if (mStrokeDelay != 0) {
                    wait_for(mStrokeDelay);
                }
                ++j;
            }
        }
        return null;
    }

    /**
     * Builds a new CaptureInfo, so the recorded path points stay unchanged for later passes.
     */
    private CaptureInfo offsetPoint(CaptureInfo point) {
        CaptureInfo ci = new CaptureInfo();
        ci.setX(point.getX() + mWidget.getWritingAreaScrollX());
        // Shifts by the scroll, then moves the recorded baseline onto the widget's: with a
        // recorded baseline of 50, a widget baseline of 80 and no scroll, y 40 becomes 70.
        ci.setY(point.getY() + mWidget.getWritingAreaScrollY() + mWidget.getBaselinePosition() - mBaseline);
        ci.setT(point.getT());
        ci.setF(point.getF());
        ci.setW(point.getW());
        return ci;
    }
    private void penDown(final CaptureInfo point) {
        // From this worker thread runOnUiThread queues the runnable, so events reach the widget in
        // posting order without blocking the loop; offsetPoint runs then, reading the scroll at
        // delivery time.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWidget.penDown(offsetPoint(point));
            }
        });
    }

    private void penMove(final CaptureInfo point) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWidget.penMove(offsetPoint(point));
            }
        });
    }

    private void penUp(final CaptureInfo point) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWidget.penUp(offsetPoint(point));
            }
        });
    }

    private void wait_for(long delay) {
        // Zero or negative gaps, such as equal or out-of-order timestamps, do not sleep.
        if (delay > 0) {
            try {
                // A delay of 200 with speed factor 2 sleeps 100 ms.
                Thread.sleep(Math.round(delay / mSpeedScaleFactor));
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
