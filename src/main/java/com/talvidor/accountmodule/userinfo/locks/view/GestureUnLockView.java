/*
 * Draws a 3x3 grid of circles, tracks the cells a finger passes over, and judges the finished
 * stroke in one of two modes. In set mode (100) a first stroke of at least minPoint cells is held
 * in savedCells, and an identical second stroke is written to LockSettings. In verify mode (101)
 * the stroke is compared with the stored gesture data. Each outcome goes to GestureCallback,
 * failed strokes are shown in error colours and cleared by a Handler after two seconds, and the
 * mode is persisted through UserInfoUtils and reloaded when the view is created.
 */
package com.talvidor.accountmodule.userinfo.locks.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.userinfo.LockSettings;
import com.talvidor.accountmodule.userinfo.UserInfoUtils;
import com.talvidor.accountmodule.userinfo.locks.view.cell.Point2;
import com.talvidor.accountmodule.userinfo.locks.view.cell.VerifyStatus;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GestureUnLockView extends View {

  // The default and error display color of the wire frame
  private int selectColor;//select color
  private int unSelectColor;
  private int errorColor;//error color
  /**
   * Keeps the configured select colour so ACTION_DOWN can restore it after a failed stroke
   * switched selectColor to errorColor.
   */
  private int defaultSelectColor;

  //the default and error display color of the gesture line
  private int lineColor;
  private int defaultLineColor;
  private int errorLineColor;
  /**
   * Side of the square view, set in onSizeChanged; touches outside 0..viewSize on either axis
   * select nothing.
   */
  private float viewSize;
  private float cellSize;
  /**
   * Side of the square hit box around each cell centre, and twice the radius of the drawn circles.
   */
  private float touchRadius;
  /**
   * Confirmation attempts left in set mode; decremented on each mismatched second stroke and
   * restored to 3 by clearSavedPattern.
   */
  private int retryCount = 3;
  private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
  private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
  private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
  private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

  private float touchX;
  private float touchY;

  private int minPoint;//the min Point
  /**
   * Verify attempts left; decremented on every wrong stroke in verify mode and passed to the
   * callback, which treats 0 as exhausted.
   */
  private int maxErrorCounts; //the max error times

  /**
   * Cells of the current stroke in the order they were entered, each at most once; lines are drawn
   * through them in this order.
   */
  private List<Point2> selectedCells;

  private Handler handler;

  /**
   * When empty, the next set-mode stroke is a first drawing; when non-empty, it is the
   * confirmation.
   */
  private List<Point2> savedCells;//the saved gesture index
  private GestureCallback gestureCallback;// callback
  /**
   * Set by onDraw to the last selected cell and read on ACTION_UP to move the trailing line's end
   * to that cell's centre.
   */
  private Point2 lastCell;//the last selected gridItem

  // 100 set mode,101 verify mode
  private int verifyMode;

  public GestureUnLockView(Context context) {
    this(context, null);
  }

  public GestureUnLockView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GestureUnLockView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Bound to the constructing thread's looper; it only runs the delayed clear of a failed
    // stroke.
    this.handler = new Handler(Looper.myLooper());
    readAttributes(context, attrs);
    initPaints();
    initState();
  }

  public void setGestureCallBack(GestureCallback callback) {
    this.gestureCallback = callback;
  }

  private void initState() {
    this.savedCells = new ArrayList<>();
    this.selectedCells = new ArrayList<>();
    // Starts in the last persisted mode; setModeSetPattern or setModeVerify override it.
    verifyMode = UserInfoUtils.getGestureState();
  }

  //get the xml attribute value
  private void readAttributes(Context context, AttributeSet attrs) {

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GestureUnLockView);

    selectColor = ta.getColor(R.styleable.GestureUnLockView_selectColor,
        Color.parseColor("#469CFA"));
    unSelectColor = ta.getColor(R.styleable.GestureUnLockView_unSelectColor,
        Color.parseColor("#469CFA"));
    errorColor = ta.getColor(R.styleable.GestureUnLockView_errorColor,
        Color.parseColor("#469CFA"));
    defaultSelectColor = selectColor;

    minPoint = ta.getInteger(R.styleable.GestureUnLockView_minPoint, 4);
    maxErrorCounts = ta.getInteger(R.styleable.GestureUnLockView_maxErrorCounts, 4);

    defaultLineColor = lineColor = ta.getColor(R.styleable.GestureUnLockView_lineColor,
        Color.parseColor("#469CFA"));
    errorLineColor = ta.getColor(R.styleable.GestureUnLockView_errorLineColor, Color.parseColor("#FD4C5F"));

    ta.recycle();
  }

  /**
   * set paint
   */
  private void initPaints() {
    linePaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2.0f));
    linePaint.setStyle(Paint.Style.STROKE);
    gridPaint.setColor(unSelectColor);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0f));
    ringPaint.setColor(selectColor);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.0f));
    dotPaint.setColor(selectColor);
    dotPaint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
    int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
    // Forces a square from the smaller measured side: e.g. 900 by 1200 gives 900 square and a
    // cellSize of 300.
    int fixedSize = Math.min(measureWidth, measureHeight);
    cellSize = fixedSize * 1.0f / 3;
    setMeasuredDimension(fixedSize, fixedSize);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewSize = Math.min(w, h);
    // Depends on cellSize from onMeasure: with cellSize 300 this gives 180, so circles have radius
    // 90 and a touch counts within 90 px of a centre on each axis.
    touchRadius = 0.6f * cellSize;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //draw the empty round
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 3; j++) {
        // Column j maps to x and row i to y, matching the Point2(indexX, indexY) cells built in
        // onTouchEvent.
        canvas.drawCircle((j + 0.5f) * cellSize, (i + 0.5f) * cellSize, touchRadius / 2, gridPaint);
      }
    }

    // The colours are read on every draw, so changing them and calling invalidate() switches the
    // stroke between normal and error colours.
    linePaint.setColor(lineColor);

    //draw the line
    if (!selectedCells.isEmpty()) {
      Point2 p2;
      Point2 p1 = selectedCells.get(0);

      for (int i = 1; i < selectedCells.size(); i++) {
        p2 = selectedCells.get(i);

        canvas.drawLine((float) ((p1.getX() + 0.5) * cellSize), (float) ((p1.getY() + 0.5) * cellSize),
            (float) ((p2.getX() + 0.5) * cellSize), (float) ((p2.getY() + 0.5) * cellSize), linePaint);
        p1 = p2;
      }

      lastCell = p1;

      // draw the last touch point to the last selected point
      canvas.drawLine((float) ((p1.getX() + 0.5) * cellSize), (float) ((lastCell.getY() + 0.5) * cellSize), touchX,
          touchY, linePaint);

      // Rings and dots are painted after the lines so they cover the line ends at each centre.
      ringPaint.setColor(selectColor);
      dotPaint.setColor(selectColor);

      // draw the selected circle centred
      for (Point2 p : selectedCells) {
        canvas.drawCircle((p.getX() + 0.5f) * cellSize, (p.getY() + 0.5f) * cellSize, touchRadius / 2, ringPaint);
        canvas.drawCircle((p.getX() + 0.5f) * cellSize, (p.getY() + 0.5f) * cellSize, touchRadius / 6, dotPaint);
      }
    }
  }

  // manage touch event
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Truncating division gives the cell under the finger: x 310, y 140 with cellSize 300 gives
    // column 1, row 0.
    int indexX = (int) (event.getX() / cellSize);
    int indexY = (int) (event.getY() / cellSize);

    touchX = event.getX();
    touchY = event.getY();
    boolean isSelect = false;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Drops a still-pending delayed clear from a failed stroke so it cannot wipe the stroke
        // that starts now.
        cancelPendingClear();
        lastCell = null;
        selectedCells.clear();
        selectColor = defaultSelectColor;
        lineColor = defaultLineColor;

        // The touch selects a cell only within touchRadius/2 of its centre on both axes: for
        // column 1 (centre 450, cellSize 300), x must be 360..540, so 310 selects nothing.
        if (touchX >= 0 && touchX <= viewSize && touchY >= 0 && touchY <= viewSize) {
          if (touchY <= (indexY + 0.5) * cellSize + touchRadius / 2 && touchY >= (indexY + 0.5) * cellSize - touchRadius / 2
              && touchX <= (indexX + 0.5) * cellSize + touchRadius / 2 && touchX >= (indexX + 0.5) * cellSize - touchRadius / 2) {
            isSelect = true;
          }
        }

        if (isSelect) {
          Point2 cp = new Point2(indexX, indexY);
          // Point2 equality decides duplicates, so passing back over a cell does not add it again.
          if (!selectedCells.contains(cp)) {
            selectedCells.add(cp);
          }
        }

        invalidate();
        break;
      case MotionEvent.ACTION_MOVE:
        if (touchX >= 0 && touchX <= viewSize && touchY >= 0 && touchY <= viewSize) {
          if (touchY <= (indexY + 0.5) * cellSize + touchRadius / 2 && touchY >= (indexY + 0.5) * cellSize - touchRadius / 2
              && touchX <= (indexX + 0.5) * cellSize + touchRadius / 2 && touchX >= (indexX + 0.5) * cellSize - touchRadius / 2) {
            isSelect = true;
          }
        }

        if (isSelect) {
          Point2 cp = new Point2(indexX, indexY);
          if (!selectedCells.contains(cp)) {
            selectedCells.add(cp);
          }
        }

        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        // A stroke that hit no cell is ignored without any callback.
        if (selectedCells.isEmpty()) {
          return true;
        }
        // Ends the trailing line at the last cell's centre instead of where the finger lifted.
        if (lastCell != null) {
          touchX = (float) ((lastCell.getX() + 0.5) * cellSize);
          touchY = (float) ((lastCell.getY() + 0.5) * cellSize);
        }
        if (verifyMode == 101) {
          // Both sides are serialized by LockSettings and compared with equals.
          if (LockSettings.serializeGestureData(selectedCells).equals(LockSettings.getGestureData())) {
            invalidate();
            // The callback runs before selectedCells is cleared and may switch this view to set
            // mode, as mode 242 does, so the next stroke becomes a first drawing.
            notifyStatus(VerifyStatus.STATUS_SUCCESS_VERITY);
            selectedCells.clear();
            return true;
          } else {
            // painted error
            selectColor = errorColor;
            lineColor = errorLineColor;
            invalidate();
            // With the default of 4, wrong strokes report 3, 2, 1, 0.
            maxErrorCounts--;
            notifyStatus(VerifyStatus.STATUS_FAILED_VERITY, maxErrorCounts);
            clearPatternDelayed();
            return true;
          }
        }
        if (verifyMode == 100) {
          if (CollectionUtils.isEmpty(savedCells)) {
            // A first drawing shorter than minPoint (4 by default) is rejected; otherwise it is
            // copied to savedCells and the view waits for a confirmation.
            if (selectedCells.size() < minPoint) {
              // painted error, gesture is too short
              selectColor = errorColor;
              lineColor = errorLineColor;
              invalidate();
              notifyStatus(VerifyStatus.STATUS_FAILED_FIRST_SET);
              clearPatternDelayed();
              return true;
            } else {
              // painted success, then save this as the backup gesture
              savedCells.addAll(selectedCells);
              selectedCells.clear();
              invalidate();
              notifyStatus(VerifyStatus.STATUS_SUCCESS_FIRST_SET);
              return true;
            }
          } else {
            // compare the result
            if (LockSettings.serializeGestureData(selectedCells)
                .equals(LockSettings.serializeGestureData(savedCells))) {
              // paint complete
              LockSettings.saveGestureData(selectedCells);
              // The confirmed pattern is already stored; after reporting, the view switches itself
              // and the persisted state to verify mode.
              selectedCells.clear();
              invalidate();
              notifyStatus(VerifyStatus.STATUS_SUCCESS_TWICE_SET);
              setModeVerify();
              return true;
            } else {
              // second gesture differs from the first one
              selectColor = errorColor;
              lineColor = errorLineColor;
              invalidate();
              // savedCells is kept, so later strokes are still compared with the first drawing
              // until clearSavedPattern runs.
              retryCount--;
              notifyStatus(VerifyStatus.STATUS_FAILED_TWICE_SET, retryCount);
              clearPatternDelayed();
              return true;
            }
          }
        }
        break;
    }
    // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
    // view; other actions such as ACTION_CANCEL leave the state untouched.
    return true;
  }

  private void clearPatternDelayed() {
    // Keeps the error-coloured stroke visible for 2000 ms before clearing it; the colours
    // themselves are reset only on the next ACTION_DOWN.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        selectedCells.clear();
        invalidate();
      }
    }, 2000);
  }

  private void cancelPendingClear() {
    if (handler != null) {
      // Passing null removes every callback and message on this handler, so all pending clears are
      // dropped.
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (handler != null) {
      // Stops a pending clear from running against a detached view.
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Returns set mode to the first-drawing stage and restores the three confirmation attempts;
   * maxErrorCounts is left as it is.
   */
  public void clearSavedPattern() {
    if (savedCells != null) {
      savedCells.clear();
      retryCount = 3;
    }
  }

  private void notifyStatus(VerifyStatus status) {
    if (gestureCallback != null) {
      // -1 marks a status that carries no attempt count.
      gestureCallback.onGestureStatus(status, -1);
    }
  }

  private void notifyStatus(VerifyStatus status, int retryCount) {
    if (gestureCallback != null) {
      gestureCallback.onGestureStatus(status, retryCount);
    }
  }

  public interface GestureCallback {
    void onGestureStatus(VerifyStatus status, int retryCount);
  }

  public void setModeSetPattern() {
    verifyMode = 100;
    // Persisting the mode lets a view created later start in it through initState; savedCells is
    // left as it is.
    UserInfoUtils.setGestureState(100);
  }

  public void setModeVerify() {
    verifyMode = 101;
    UserInfoUtils.setGestureState(101);
  }
}
