/*
 * Runs the draw-finish listener and then the load listener after the children are drawn for the
 * first time, and never again for this view instance, because the drawn flag is never cleared.
 * setDrawFinishListener and setOnViewDrawedFinishListener fill one shared slot, so whichever is
 * called later wins. A listener set after the first draw is not called.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its listeners once, after its first draw, that it is on screen: the
 * start-up traces (main screen, option chain, order entry) stop there.
 */
public class DelayloadRelativeLayout extends RelativeLayout {

    public interface DrawFinishListener extends OnViewDrawFinishListener {
    }

    public interface OnViewDrawedFinishListener extends OnViewDrawFinishListener {
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnViewDrawFinishListener drawFinishListener;
    private OnLoadListener onLoadListener;
    /**
     * Set on the first dispatchDraw; it keeps the listeners from running on every later frame.
     */
    private boolean drawn;

    public DelayloadRelativeLayout(Context context) {
        super(context);
    }

    public DelayloadRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayloadRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawFinishListener(OnViewDrawFinishListener listener) {
        this.drawFinishListener = listener;
    }

    public void setOnViewDrawedFinishListener(OnViewDrawFinishListener listener) {
        this.drawFinishListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn before the listeners run, so the listeners fire only after the
        // children's first drawing.
        super.dispatchDraw(canvas);
        if (drawn) {
            return;
        }
        drawn = true;
        if (drawFinishListener != null) {
            drawFinishListener.onViewDrawedFinish();
        }
        if (onLoadListener != null) {
            onLoadListener.onLoad();
        }
    }
}
