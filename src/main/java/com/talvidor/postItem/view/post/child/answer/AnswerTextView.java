/*
 * A text view that makes its links clickable through LinkMovementMethod and records, for each
 * gesture, whether the finger travelled farther than the device's touch slop. Clicks outside links
 * reach the normal click handling through performClick only while dontConsumeNonUrlClicks is true.
 * Each ACTION_DOWN resets that flag to true and clears the moved state, so every new gesture
 * starts from those defaults.
 */
package com.talvidor.postItem.view.post.child.answer;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Text view with clickable links that also tracks whether a touch moved beyond the touch slop.
 */
public class AnswerTextView extends TalvidorTextView {

    /**
     * While true, performClick forwards to the superclass so click listeners run; while false, it
     * returns false without calling them. The setter can change it, but the next ACTION_DOWN sets
     * it back to true.
     */
    private boolean dontConsumeNonUrlClicks = true;
    private boolean moved = false;
    private float downY;
    private float downX;
    /**
     * Scaled touch slop in pixels from ViewConfiguration, read in each constructor before any
     * touch can arrive.
     */
    private int touchSlop;

    public AnswerTextView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        resetSizeCache();
    }

    public AnswerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        resetSizeCache();
    }

    public AnswerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        resetSizeCache();
    }

    public void setDontConsumeNonUrlClicks(boolean dontConsumeNonUrlClicks) {
        this.dontConsumeNonUrlClicks = dontConsumeNonUrlClicks;
    }

    @Override
    public boolean performClick() {
        // When the flag is false the superclass is skipped, so no click listener is invoked and
        // the click is reported as not handled.
        boolean result = dontConsumeNonUrlClicks ? super.performClick() : false;
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            moved = false;
            dontConsumeNonUrlClicks = true; // assume its a click on non link area
            downY = event.getY();
            downX = event.getX();
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(!moved){
                final float yDiff = Math.abs(event.getY()-downY);
                final float xDiff = Math.abs(event.getX()-downX);
                // Either axis alone is enough: with a slop of 24 px, a down at (100,100) and a
                // move to (110,130) give yDiff 30 > 24, so moved becomes true.
                if(xDiff > touchSlop || yDiff > touchSlop){
                    moved = true;
                    // moved is reset in touchdown
                }
            }
        }
        // Every event still goes to the superclass, which lets the link movement method handle
        // link taps.
        return super.onTouchEvent(event);
    }

    /**
     * Despite its name, this only installs the link movement method; each constructor calls it so
     * links respond from the start.
     */
    public void resetSizeCache(){
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
