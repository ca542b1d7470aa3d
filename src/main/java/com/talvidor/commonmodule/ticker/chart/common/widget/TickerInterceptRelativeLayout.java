package com.talvidor.commonmodule.ticker.chart.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of the ticker and chart pages. It hosts one floating tips view (a guide bubble) over
 * the page: a touch anywhere outside the tips view removes it. It also reports the first
 * completed draw ({@link #setOnDrawFinishListener}) and runs tasks once the next layout is done
 * ({@link #runAfterLayout}).
 */
public class TickerInterceptRelativeLayout extends RelativeLayout {

    /** Told once after the first draw. */
    public interface OnDrawFinishListener {
        void onDrawFinished();
    }

    private View tipsView;
    private OnDrawFinishListener drawFinishListener;
    private boolean drawReported;
    private final List<Runnable> afterLayout = new ArrayList<>();

    public TickerInterceptRelativeLayout(Context context) {
        super(context);
    }

    public TickerInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickerInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows a tips view over the page (replacing the one shown). */
    public void setTipsView(View view) {
        removeTipsView();
        if (view == null) {
            return;
        }
        tipsView = view;
        if (view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onTipsAdded();
    }

    public View getTipsView() {
        return tipsView;
    }

    public boolean hasTips() {
        return tipsView != null;
    }

    /** Hook for subclasses, called after a tips view was added. */
    public void onTipsAdded() {
        bringTipsToFront();
    }

    public void removeTipsView() {
        if (tipsView != null) {
            if (tipsView.getParent() == this) {
                removeView(tipsView);
            }
            tipsView = null;
        }
    }

    public void resetTips() {
        removeTipsView();
    }

    /** Keeps the tips view above views added after it. */
    public void refreshTips() {
        bringTipsToFront();
    }

    private void bringTipsToFront() {
        if (tipsView != null && tipsView.getParent() == this) {
            tipsView.bringToFront();
        }
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        this.drawFinishListener = listener;
        this.drawReported = false;
    }

    /** Runs the task after the next layout pass (at once when laid out and no layout is pending). */
    public void runAfterLayout(Runnable task) {
        if (task == null) {
            return;
        }
        if (isLaidOut() && !isLayoutRequested()) {
            task.run();
        } else {
            afterLayout.add(task);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!afterLayout.isEmpty()) {
            List<Runnable> tasks = new ArrayList<>(afterLayout);
            afterLayout.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!drawReported && drawFinishListener != null) {
            drawReported = true;
            post(drawFinishListener::onDrawFinished);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (tipsView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int[] loc = new int[2];
            tipsView.getLocationOnScreen(loc);
            float x = ev.getRawX();
            float y = ev.getRawY();
            boolean inside = x >= loc[0] && x <= loc[0] + tipsView.getWidth()
                    && y >= loc[1] && y <= loc[1] + tipsView.getHeight();
            if (!inside || tipsView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                removeTipsView();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
