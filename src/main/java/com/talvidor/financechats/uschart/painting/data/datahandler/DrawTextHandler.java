/*
 * Draws a one-point text callout on the chart: a single tap places the anchor, and a shared
 * DrawingToolViewModel is then asked to show text input. Two LiveData observers registered on that
 * model feed the typed text back in, or reset the handler on cancel. Drawing puts a triangle
 * pointer at the anchor and lays the text out beside it, adding a filled background rectangle
 * while highlighted. A text change made by the user is recorded as an AddPointCommand opened
 * before the text is drawn and closed after it. Snapshots carry the last committed text, and a
 * drawing with empty text is not saved.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.command.HandlerSnapshot;
import com.talvidor.financechats.uschart.painting.command.AddPointCommand;
import com.talvidor.financechats.v3.listener.EventDispatcher;

// 画字
public class DrawTextHandler extends BaseLineHandler {

    // 气泡三角形高度
    protected float mTriangleH;
    // 气泡三角形底边长度
    protected float mTriangleBottomSideLength;
    // 字体行距：多行的时候起作用
    protected float mTextLineLeading;
    // 文字背景内边距：左上右下
    protected float[] mTextBgRectanglePaddingArray;
    // 文字背景
    protected final RectF mDrawingTextBgRectF = new RectF();

    /**
     * 持久保存到服务器的字符串
     */
    protected String mDrawingText;
    /**
     * 缓存上一次的值，用于标记是否修改过
     */
    protected String mLastDrawText;
    /**
     * 文字是否被编辑过
     */
    protected boolean mEditText;

    public DrawTextHandler(StyledDrawing.LineStyle sliceStyle, Drawing slice) {
        super(sliceStyle, slice);
        // Creation finishes after a single point; getCreateEndFlag returns the same value.
        mCreateEndFlag = 1;

        if (mPaintingSlice != null) {
            // A handler built from a stored drawing takes over its text, so it draws at once
            // without an input prompt.
            mDrawingText = mPaintingSlice.getDrawingText();
        }

        mTriangleH = Utils.convertDpToPixel(5f);
        mTriangleBottomSideLength = Utils.convertDpToPixel(8f);

        // Only index 0 of the margin is set: the text keeps a gap of the triangle height plus
        // 4.5dp from the anchor, clearing the pointer; the other margins stay 0.
        mTextMarginArray = new float[4];
        // 文字离 原始点距离
        mTextMarginArray[0] = mTriangleH + Utils.convertDpToPixel(4.5f);

        mTextLineLeading = Utils.convertDpToPixel(2f);

        mTextBgRectanglePaddingArray = new float[4];
        // 左边内边距
        mTextBgRectanglePaddingArray[0] = Utils.convertDpToPixel(3.5f);
        // 上边内边距
        mTextBgRectanglePaddingArray[1] = Utils.convertDpToPixel(4f);
        // 右边内边距
        mTextBgRectanglePaddingArray[2] = Utils.convertDpToPixel(6f);
        // 下边内边距
        mTextBgRectanglePaddingArray[3] = Utils.convertDpToPixel(4f);
    }

    private void setEditTextEnable(boolean enable) {
        // Sets the model's locked flag for this chart's ticker to the given value; callers pass
        // true only while text exists.
        DrawingToolViewModel model = DrawingToolViewModel.findModel(mChart);
        if (model != null) {
            model.setLocked(getTickerId(), enable);
        }
    }

    private String getTickerId() {
        TickerIdProvider tickerIdProvider = EventDispatcher.find(mChart, TickerIdProvider.class);
        // Returns the empty string when no TickerIdProvider is registered for the chart.
        return tickerIdProvider == null ? "" : tickerIdProvider.getTickerId();
    }

    @Override
    public void setHighLight(boolean highLight) {
        super.setHighLight(highLight);
        // Each highlight change re-syncs the locked flag: true only while the handler holds
        // non-empty text.
        setEditTextEnable(!TextUtils.isEmpty(mDrawingText));
    }

    @Override
    public boolean onDown(PaintingPoint slice, float x, float y) {
        // With no anchor placed yet, the cached text is dropped, so the first text entered is
        // compared against null rather than an earlier value.
        if (mStartPoint == null) {
            // 如果当前画布上没有数据则清空上次的缓存值

            mLastDrawText = null;
        }
        return super.onDown(slice, x, y);
    }

    @Override
    public void saveSnapshot(HandlerSnapshot snapshot) {
        // Stores the last committed text, not the possibly pending mDrawingText.
        super.saveSnapshot(snapshot);
        // 缓存上一次绘制的文字
        snapshot.drawText = mLastDrawText;
    }

    @Override
    public void restoreSnapshot(HandlerSnapshot saveSnapshot) {
        if (saveSnapshot != null) {
            // 恢复数据

            mDrawingText = saveSnapshot.drawText;
            // Both fields take the snapshot text so the restored state counts as committed, and
            // clearing mEditText keeps onDrawContent from opening a command for it.
            mLastDrawText = saveSnapshot.drawText;
            this.mEditText = false;
        }
        super.restoreSnapshot(saveSnapshot);

        // Runs after the parent restore so the locked flag matches the restored text.
        setEditTextEnable(!TextUtils.isEmpty(mDrawingText));
    }

    @Override
    protected void addPoint(PaintingPoint slice) {
        super.addPoint(slice);

        // Guarantees body 0 exists, because onDrawContent lays text into getBodyRect(0) and reads
        // it back for the background.
        if (mPointBound.getBodyRectSize() < 1) {
            mPointBound.addBody();
        }
    }

    @Override
    public Drawing save() {
        // Null or empty text means no drawing is produced; otherwise the parent's drawing gets the
        // text attached.
        if (TextUtils.isEmpty(mDrawingText)) {
            return null;
        }

        Drawing slice = super.save();
        if (slice != null) {
            slice.setDrawingText(mDrawingText);
        }

        return slice;
    }

    // region: 实时画

    private boolean mIsReDrawText;

    // 是否需要重画字
    private boolean isReDrawText() {
        // The forced hit state set after a cancel only counts while the handler is highlighted.
        return isHighLight() && mIsReDrawText;
    }

    protected void setReDrawText(boolean isReDraw) {
        this.mIsReDrawText = isReDraw;
    }

    // endregion

    // region: 画字

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View chartView) {
        if (mStartPoint == null) {
            return;
        }
        // Reached only once an anchor exists, so the forced hit state lasts until a drawn anchor
        // clears it here.
        mIsReDrawText = false;
        if (TextUtils.isEmpty(mDrawingText)) {
            return;
        }
        initTextPaint(paint);
        DrawingTextUtils.setupTextPaint(mTextPaint, mSliceStyle);
        // Size is fixed at 14dp after the style setup.
        mTextPaint.setTextSize(Utils.convertDpToPixel(14f));
        MPPointF startPoint = translateDrawPoint(0, mStartPoint);

        // Body 0, created in addPoint, is handed to layoutText and later read back for the
        // background rectangle.
        PointLineBounds.ShadowBody shadowBody = mPointBound.getBodyRect(0);

        // 按原点、边距、背景内边距和行距布局文字
        DrawingTextUtils.layoutText(startPoint, mTextPaint, mDrawingText, shadowBody, mTextMarginArray, mTextBgRectanglePaddingArray, mTextLineLeading);

        if (isHighLight()) {
            updateDrawingTextBgRectF(shadowBody, mDrawingTextBgRectF);
            // 在文字下面铺上一层矩形背景
            DrawingTextUtils.setupFillPaint(paint, mSliceStyle);
            canvas.drawRect(mDrawingTextBgRectF, paint);
        }

        if (TextUtils.isEmpty(mDrawingText)) {
            return;
        }

        // Tip at the anchor, vertical base at x plus mTriangleH centred on the anchor y: with 5dp
        // and 8dp the base runs from y-4dp to y+4dp at x+5dp.
        DrawingTextUtils.drawTriangle(canvas,
                paint, startPoint,
                MPPointF.getInstance(startPoint.getX() + mTriangleH, startPoint.getY() + mTriangleBottomSideLength / 2),
                MPPointF.getInstance(startPoint.getX() + mTriangleH, startPoint.getY() - mTriangleBottomSideLength / 2),
                mSliceStyle);

        /**
         * 添加画文字命令
         */
        if (!mDrawingText.equals(mLastDrawText) && mEditText) {
            mAddPointCommand = new AddPointCommand(this, this.mDrawingCommandManager);
            mAddPointCommand.begin();
        }

        drawTextAtPoint(canvas, mTextPaint, mStartPoint.x, mStartPoint.showY, mDrawingText, mTextMarginArray, mTextLineLeading);

        /**
         * 执行画完文字逻辑
         */
        if (!mDrawingText.equals(mLastDrawText) && mEditText) {
            // 保存上次的绘制文字
            mLastDrawText = mDrawingText;
            // 结束命令
            mAddPointCommand.end();
            // Committing mLastDrawText makes later draws of the same text skip the command;
            // mEditText stays true, so a further change opens a new one.
            mAddPointCommand = null;
        }

        // 首次初始化
        if (mLastDrawText == null) {
            // First draw of a loaded drawing: takes its text as committed without a command.
            mLastDrawText = mDrawingText;
        }
    }

    /**
     * Left and top come from endpoint 0, right from endpoint 1's x, bottom from endpoint 2's y, so
     * the body needs at least three endpoints; the passed rect is returned, untouched if either
     * argument is null.
     */
    protected RectF updateDrawingTextBgRectF(PointLineBounds.ShadowBody shadowBody, RectF rectF) {
        if (shadowBody != null && rectF != null) {
            MPPointF[] pixelPoints = shadowBody.endPoints;
            rectF.set(pixelPoints[0].getX(), pixelPoints[0].getY(), pixelPoints[1].getX(), pixelPoints[2].getY());
        }
        return rectF;
    }

    // endregion

    // region: 其他

    @Override
    public boolean onMove(PaintingPoint curSlice) {
        return super.onMove(curSlice);
    }

    @Override
    public boolean onUp(PaintingPoint slice) {
        // A drawing without text prompts for input as soon as the finger lifts.
        boolean isUp = super.onUp(slice);

        // 如果没有字，弹出编辑文字对话框
        if (TextUtils.isEmpty(mDrawingText)) {
            showInputTextDialogByDelegate();
        }

        return isUp;
    }

    @Override
    public boolean isHandleTouchEvent(float x, float y) {
        // After a cancel the handler keeps claiming touches while highlighted.
        if (isReDrawText()) {
            return true;
        }
        boolean bounds = super.isHandleTouchEvent(x, y);

        // When the parent misses, or only matched as a body hit, the text background test decides
        // and overwrites isBodyHandler.
        if (!bounds || isBodyHandler) {
            // 如果当前点正好命中 文字背景则置为true
            isBodyHandler = mPointBound.checkTextBgBodyHandler(x, y);
            bounds = isBodyHandler;
        }
        return bounds;
    }

    @Override
    public boolean checkRangeIn(float x0, float x1, float y0, float y1) {
        if (isReDrawText()) {
            return true;
        }
        return super.checkRangeIn(x0, x1, y0, y1);
    }

    @Override
    public void onMenuEditClick() {
        // Editing needs at least one placed point.
        if (mAllPoint.size() > 0) {
            showInputTextDialogByDelegate();
        }
    }

    protected void showInputTextDialogByDelegate() {
        // Each missing piece (chart, model, ticker provider) aborts silently. The model text is
        // seeded with the current text and the hint flag set to true before both observers
        // register; they stay until the hint for this ticker turns false.
        if (mChart == null) {
            return;
        }
        DrawingToolViewModel model = DrawingToolViewModel.findModel(mChart);
        if (model == null) {
            return;
        }
        TickerIdProvider tickerIdProvider = EventDispatcher.find(mChart , TickerIdProvider.class);
        if (tickerIdProvider == null) {
            return;
        }
        String tickerId = tickerIdProvider.getTickerId();
        model.setText(tickerId, mDrawingText);
        model.setHint(tickerId, true);
        LifecycleOwner lifecycleOwner = DrawingToolViewModel.findLifecycleOwner(mChart);
        if (lifecycleOwner != null) {
            model.getHintLiveData().observe(lifecycleOwner, mInputDialogShowObserver);
            model.getTextLiveData().observe(lifecycleOwner, mUserInputTextObserver);
        }
    }

    /**
     * Pair.first is the ticker id and Pair.second the text; events for other tickers are ignored.
     */
    protected final Observer<Pair<String, String>> mUserInputTextObserver = new Observer<Pair<String, String>>() {
        @Override
        public void onChanged(Pair<String, String> pair) {
            if (pair == null || mChart == null) {
                return;
            }
            if (!TextUtils.equals(pair.first, getTickerId())) {
                return;
            }
            if (TextUtils.equals(pair.second, "_tag_&&_dialog_&&_cancel")) {
                // Cancelling with no text wipes the handler: points cleared, highlighted with
                // forced hits, creation restarted, nothing saved or uploaded, painting re-enabled,
                // lock released and command history cleared. Cancelling with existing text changes
                // nothing.
                if (TextUtils.isEmpty(mDrawingText)) {
                    clean();
                    setDelFlag(false);
                    setHighLight(true);
                    setReDrawText(true);
                    isFirstCreate = true;
                    isTouchSelectAPoint = false;
                    isBodyHandler = false;
                    setNeedSaveToLocal(false);
                    setNeedUploadToServer(false);
                    UsPaintingsGroupView paintingsView = EventDispatcher.find(mChart, UsPaintingsGroupView.class);
                    if (paintingsView != null) {
                        paintingsView.setPaintingEnable(true);
                    }
                    setEditTextEnable(false);
                    mDrawingCommandManager.clear();
                    mChart.invalidate();
                }
                return;
            }
            //如果还是原来的文字，则不处理
            if (!TextUtils.isEmpty(pair.second)&&pair.second.equals(mDrawingText)){
                return;
            }
            setNeedSaveToLocal(true);
            setNeedUploadToServer(true);
            setEditTextEnable(true);
            mDrawingText = pair.second;
            mEditText = true;
            if (mChart != null) {
                // The redraw runs onDrawContent, which records the change as a command because
                // mEditText is now true.
                mChart.invalidate();
            }
        }
    };

    protected final Observer<Pair<String, Boolean>> mInputDialogShowObserver = new Observer<Pair<String, Boolean>>() {
        @Override
        public void onChanged(Pair<String, Boolean> pair) {
            if (pair == null || mChart == null) {
                return;
            }
            if (!TextUtils.equals(pair.first, getTickerId())) {
                return;
            }
            // Only a hint turning false for this ticker detaches both observers and resets the
            // model text to the empty string.
            if (pair.second) {
                return;
            }
            DrawingToolViewModel model = DrawingToolViewModel.findModel(mChart);
            if (model == null) {
                return;
            }
            model.getTextLiveData().removeObserver(mUserInputTextObserver);
            model.getHintLiveData().removeObserver(mInputDialogShowObserver);
            model.setText(getTickerId(), "");
        }
    };

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // 直接弹出编辑文字对话框
        showInputTextDialogByDelegate();
        return true;
    }

    @Override
    public int getCreateEndFlag() {
        // Matches the mCreateEndFlag set in the constructor.
        return 1;
    }

    @Override
    public int getSubType() {
        return 112;
    }
}
// endregion
