/*
 * A RelativeLayout overlay that reports user interaction by posting events to the default EventBus
 * instead of calling listeners. Once inflated, it wires its back-button child to hide the overlay
 * and post a back event. It also watches touches on itself and posts the point where the finger
 * lifted. Both event types carry the overlay instance, so subscribers can tell which overlay
 * fired.
 */
package com.valvovex.apps.android.cyrenix.common.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.valvovex.apps.android.cyrenix.common.R;

import org.greenrobot.eventbus.EventBus;

public class HelpOverlayView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

    public HelpOverlayView(final Context context) {
        super(context);
    }

    public HelpOverlayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpOverlayView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Listeners are skipped in the layout preview. At runtime the inflated layout must contain
        // R.id.button_help_back, or the setOnClickListener call fails on a null view.
        if (!isInEditMode()) {
            findViewById(R.id.button_help_back).setOnClickListener(this);
            setOnTouchListener(this);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.button_help_back) {
            // The overlay is hidden before the event is posted.
            setVisibility(GONE);
            EventBus.getDefault().post(new OnHelpOverlayBackTouchedEvent(this));
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Only ACTION_UP on the overlay itself is reported and consumed. Every other action
        // returns false and is left unhandled.
        if ((this == v) && (event.getAction() == MotionEvent.ACTION_UP)) {
            // The coordinates are relative to this view and rounded to whole pixels, so x 10.6
            // becomes 11.
            final Point hitPoint = new Point(Math.round(event.getX()), Math.round(event.getY()));
            EventBus.getDefault().post(new OnHelpOverlayTouchedEvent(hitPoint, this));
            return (true);
        }
        return (false);
    }

    /**
     * Both event classes are inner classes with private constructors, so only this view creates
     * them.
     */
    public class OnHelpOverlayBackTouchedEvent {

        public final HelpOverlayView view;

        private OnHelpOverlayBackTouchedEvent(@NonNull final HelpOverlayView view) {
            this.view = view;
        }
    }

    public class OnHelpOverlayTouchedEvent {

        public final Point hitPoint;

        public final HelpOverlayView view;

        private OnHelpOverlayTouchedEvent(@NonNull final Point hitPoint, @NonNull final HelpOverlayView view) {
            this.hitPoint = hitPoint;
            this.view = view;
        }
    }
}
