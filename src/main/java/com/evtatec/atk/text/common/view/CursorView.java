/*
 * Shows a cursor image that can blink. setVisible and setBlinking act only when their flag
 * actually changes, and a blink is a loop of two alpha animations that onAnimationEnd chains back
 * and forth while the cursor stays visible and blinking.
 */
package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class CursorView extends ImageView implements Animation.AnimationListener {

    private boolean mVisible;
    private boolean mBlinking;
    
    private Animation mFadeOutAnimation;
    private Animation mFadeInAnimation;
    
    public CursorView(Context context) {
        super(context);
        
        init(context);
    }
    
    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    
        init(context);
    }
    
    public CursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_XY);
        
        // Stays opaque for 350 ms, then fades out over 350 ms.
        mFadeOutAnimation = new AlphaAnimation(1,0);
        mFadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        mFadeOutAnimation.setStartOffset(350);
        mFadeOutAnimation.setDuration(350);
        mFadeOutAnimation.setAnimationListener(this);
        
        // Stays transparent for 500 ms, then fades in over 350 ms, so one full blink cycle lasts
        // 350 + 350 + 500 + 350 = 1550 ms.
        mFadeInAnimation = new AlphaAnimation(0, 1);
        mFadeInAnimation.setInterpolator(new AccelerateInterpolator());
        mFadeInAnimation.setStartOffset(500);
        mFadeInAnimation.setDuration(350);
        mFadeInAnimation.setAnimationListener(this);
    }
    
    public void setVisible(boolean visible) {
        
        // XOR is true only on a change, so repeated calls with the same value do not restart the
        // animation.
        if (mVisible ^ visible) {
            setVisibility(visible ? VISIBLE : GONE);
            
            if (mBlinking) {
                clearAnimation();
                startAnimation(mFadeOutAnimation);
            } else {
                clearAnimation();
            }
        }
        
        mVisible = visible;
    }
    
    public void setBlinking(boolean blinking) {
        // Starting or stopping the blink touches the animation only while visible; while hidden,
        // the flag is just stored, and a later setVisible(true) starts the loop.
        if (mVisible && (mBlinking ^ blinking)) {
            if (blinking) {
                clearAnimation();
                startAnimation(mFadeOutAnimation);
            } else {
                clearAnimation();
            }
        }
        
        mBlinking = blinking;
    }

    @Override
    public void onAnimationStart(Animation animation) { }
    
    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Alternates the two animations to keep the loop going; once either flag is cleared, the
        // next end clears the animation and stops the loop.
        if (mVisible && mBlinking) {
            if (animation == mFadeOutAnimation) {
                startAnimation(mFadeInAnimation);
            } else {
                startAnimation(mFadeOutAnimation);
            }
        } else {
            clearAnimation();
        }
    }
    
}
