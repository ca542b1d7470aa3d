/*
 * A pager that gives every touch to a direction locker when one-direction mode is on and notes
 * where each gesture starts. It records the down position and whether the gesture began on page 0.
 * When the finger lifts after moving right by more than a fifth of the width from that start, it
 * notifies a listener before passing the event to the superclass.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OneDirectionViewPager extends HorizontalScrollableViewPager {
  private boolean oneDirectionEnabled = true;
  private TouchDirectionLocker touchTracker;
  private OnFirstItemRightScrollListener firstItemListener;
  private float downX;
  private boolean startedOnFirstItem = false;
  public OneDirectionViewPager(Context context) {
    super(context);
    touchTracker = new TouchDirectionLocker(context);
  }

  public OneDirectionViewPager(Context context,
      AttributeSet attrs) {
    super(context, attrs);
    touchTracker = new TouchDirectionLocker(context);
  }

  public void setOnFirstItemRightScrollListener(
      OnFirstItemRightScrollListener firstItemListener) {
    this.firstItemListener = firstItemListener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (oneDirectionEnabled) {
      // The locker sees each event before the superclass dispatches it, whatever that dispatch
      // later returns.
      touchTracker.onTouchEvent(ev);
    }
    int action = ev.getAction();
    int actionCode = ev.getActionMasked();
    // The masked code's bits are contained in the raw action, so the AND equals the masked code;
    // this matches only the first finger going down.
    if ((action & actionCode) == MotionEvent.ACTION_DOWN) {
      downX = ev.getX();
      // Captured at down time because the current page can change during the drag.
      startedOnFirstItem = getCurrentItem() == 0;
    }
    return super.dispatchTouchEvent(ev);
  }

  public void setEnableOneDirection(boolean enable) {
    oneDirectionEnabled = enable;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (firstItemListener != null) {
      int action = ev.getAction();
      int actionCode = ev.getActionMasked();
      if ((action & actionCode) == MotionEvent.ACTION_UP) {
        // Rightward movement is a positive difference; for a 1000 px wide pager the threshold is
        // 1000/5 = 200 px (integer division).
        if (startedOnFirstItem && (ev.getX() - downX) > (getWidth() / 5)) {
          firstItemListener.onFirstItemRightScroll();
        }
      }
    }
    return super.onTouchEvent(ev);
  }

  public interface OnFirstItemRightScrollListener {
    void onFirstItemRightScroll();
  }
}
