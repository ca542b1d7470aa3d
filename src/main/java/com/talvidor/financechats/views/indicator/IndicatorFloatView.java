package com.talvidor.financechats.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicator labels floating over the top of a chart: one item per indicator, a dot in its
 * colour and the texts of its lines at the highlighted (or last) bar, wrapped over as many rows as
 * needed. A tap on an item selects it and shows its setting, edit and remove buttons; a tap on the
 * dot shows or hides the indicator. The taps go to the IndicatorHandlerListener; the chart's
 * graphic view is told through FloatActionListener that a touch landed here.
 */
public class IndicatorFloatView extends View {

    /**
     * One indicator of the view: its texts, one per line of the indicator (its label and its value
     * at the bar shown), each in the line's colour colors[i] (the last colour is reused when there
     * are fewer). Without showLabel the first text is left out.
     */
    public static class ItemInfo {
        public int id;
        public String[] values;
        public int[] colors;
        public boolean showLabel = true;
        public boolean multiple;
        public boolean showIcon = true;
        public boolean showDot = true;
        public boolean hidden;
    }

    /**
     * Registered by the graphic view hosting the chart (EventDispatcher): a touch went down on this
     * view, and an item of it was tapped.
     */
    public interface FloatActionListener {
        void onFloatTouched();

        void onFloatClick();
    }

    private static final int BUTTON_SETTING = 0;
    private static final int BUTTON_EDIT = 1;
    private static final int BUTTON_REMOVE = 2;
    private static final String[] BUTTON_GLYPHS = {"\u2699", "\u270E", "\u2715"};

    private final List<ItemInfo> items = new ArrayList<>();
    private final List<RectF> itemRects = new ArrayList<>();
    private final List<RectF> dotRects = new ArrayList<>();
    private final RectF[] buttonRects = {new RectF(), new RectF(), new RectF()};
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndicatorHandlerListener handlerListener;
    private ItemInfo highlightItem;
    private int selectedPosition = -1;
    private boolean forShare;
    private boolean displayInfoBoard = true;
    private boolean displayTips = true;
    private int realVisibility = VISIBLE;
    private int floatVisibility = VISIBLE;
    private int downPosition = -1;

    public IndicatorFloatView(Context context) {
        this(context, null);
    }

    public IndicatorFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(ChartUtils.dpToPx(10f));
        dotPaint.setStrokeWidth(ChartUtils.dpToPx(1f));
    }

    public void setOnIndicatorHandlerListener(IndicatorHandlerListener listener) {
        this.handlerListener = listener;
    }

    // ---- items ----

    public void setDataList(List<ItemInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (selectedPosition >= items.size()) {
            selectedPosition = -1;
        }
        requestLayout();
        invalidate();
    }

    public ItemInfo getItem(int id) {
        for (ItemInfo item : items) {
            if (item != null && item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds the item; with replace, it takes the place of all items shown before.
     */
    public void addItem(ItemInfo item, boolean replace) {
        if (replace) {
            items.clear();
            selectedPosition = -1;
        }
        if (item != null && !items.contains(item)) {
            items.add(item);
        }
        requestLayout();
        invalidate();
    }

    /**
     * New texts for the indicator id (null keeps only the first); highlight marks them as the
     * texts at a highlighted bar.
     */
    public void setValues(String[] values, int id, boolean highlight) {
        ItemInfo item = getItem(id);
        if (item == null) {
            return;
        }
        if (values == null) {
            String name = item.values != null && item.values.length > 0 ? item.values[0] : null;
            item.values = name == null ? null : new String[]{name};
        } else {
            item.values = values;
        }
        highlightItem = highlight ? item : highlightItem;
        requestLayout();
        invalidate();
    }

    /**
     * Marks the item whose values belong to a highlighted bar; null (or show false) ends it.
     */
    public void showHighlight(ItemInfo item, boolean show) {
        highlightItem = show ? item : null;
        invalidate();
    }

    // ---- state ----

    public void setForShare(boolean forShare) {
        this.forShare = forShare;
        if (forShare) {
            selectedPosition = -1;
        }
        invalidate();
    }

    /**
     * displayInfoBoard: the items are drawn at all; displayTips: their values are drawn next to the
     * names.
     */
    public void setDisplayState(boolean displayInfoBoard, boolean displayTips) {
        this.displayInfoBoard = displayInfoBoard;
        this.displayTips = displayTips;
        requestLayout();
        invalidate();
    }

    /**
     * The visibility the chart's settings ask for; setFloatVisibility can only hide the view
     * further while the chart is in use.
     */
    public void setRealVisible(int visibility) {
        realVisibility = visibility;
        applyVisibility();
    }

    /**
     * Shows or hides the view for a while (INVISIBLE keeps its room); collapse also closes the
     * buttons of the selected item.
     */
    public void setFloatVisibility(int visibility, boolean collapse) {
        floatVisibility = visibility;
        if (collapse) {
            selectedPosition = -1;
        }
        applyVisibility();
    }

    private void applyVisibility() {
        setVisibility(realVisibility == VISIBLE ? floatVisibility : realVisibility);
    }

    public void recycle() {
        items.clear();
        itemRects.clear();
        dotRects.clear();
        highlightItem = null;
        selectedPosition = -1;
        handlerListener = null;
    }

    // ---- layout and drawing ----

    private float rowHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent + ChartUtils.dpToPx(4f);
    }

    private String[] shownTexts(ItemInfo item) {
        if (item.values == null || item.values.length == 0) {
            return new String[0];
        }
        if (!displayTips || !item.showLabel && item.values.length == 1) {
            return item.showLabel || item.values.length == 1 ? new String[]{item.values[0]} : new String[0];
        }
        if (!item.showLabel) {
            String[] values = new String[item.values.length - 1];
            System.arraycopy(item.values, 1, values, 0, values.length);
            return values;
        }
        return item.values;
    }

    /**
     * Places the items (and the selected item's buttons) left to right, wrapping at the width.
     * Returns the height used.
     */
    private float layoutItems(float width) {
        itemRects.clear();
        dotRects.clear();
        float gap = ChartUtils.dpToPx(6f);
        float dot = ChartUtils.dpToPx(6f);
        float row = rowHeight();
        float x = getPaddingLeft();
        float y = getPaddingTop();
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = items.get(i);
            float itemWidth = 0;
            if (item != null && displayInfoBoard) {
                if (item.showDot) {
                    itemWidth += dot + gap / 2;
                }
                for (String text : shownTexts(item)) {
                    itemWidth += textPaint.measureText(text == null ? "" : text) + gap / 2;
                }
                if (i == selectedPosition && !forShare) {
                    itemWidth += 3 * row;
                }
            }
            if (x > getPaddingLeft() && x + itemWidth > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += row;
            }
            itemRects.add(new RectF(x, y, x + itemWidth, y + row));
            dotRects.add(item != null && item.showDot ? new RectF(x, y + (row - dot) / 2, x + dot, y + (row + dot) / 2) : new RectF());
            if (i == selectedPosition) {
                float right = x + itemWidth;
                for (int b = 0; b < 3; b++) {
                    buttonRects[b].set(right - (3 - b) * row, y, right - (2 - b) * row, y + row);
                }
            }
            x += itemWidth + (itemWidth > 0 ? gap : 0);
        }
        if (selectedPosition < 0 || forShare) {
            for (RectF rect : buttonRects) {
                rect.setEmpty();
            }
        }
        return items.isEmpty() || !displayInfoBoard ? 0 : y + row + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) Math.ceil(layoutItems(width));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutItems(getWidth());
        if (!displayInfoBoard) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float gap = ChartUtils.dpToPx(6f);
        int defaultColor = ChartSettings.getInstance().getTextColor();
        for (int i = 0; i < items.size() && i < itemRects.size(); i++) {
            ItemInfo item = items.get(i);
            if (item == null) {
                continue;
            }
            RectF rect = itemRects.get(i);
            float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
            float x = rect.left;
            int mainColor = item.colors != null && item.colors.length > 0 ? item.colors[0] : defaultColor;
            textPaint.setAlpha(255);
            if (item.showDot) {
                RectF dot = dotRects.get(i);
                dotPaint.setColor(mainColor);
                // A hidden indicator keeps a hollow dot.
                dotPaint.setStyle(item.hidden ? Paint.Style.STROKE : Paint.Style.FILL);
                canvas.drawCircle(dot.centerX(), dot.centerY(), dot.width() / 2, dotPaint);
                x = dot.right + gap / 2;
            }
            String[] texts = shownTexts(item);
            for (int t = 0; t < texts.length; t++) {
                int color = item.colors == null || item.colors.length == 0 ? defaultColor
                        : item.colors[Math.min(item.colors.length - 1, item.showLabel ? t : t + 1)];
                textPaint.setColor(color);
                textPaint.setAlpha(item.hidden ? 110 : (item == highlightItem || highlightItem == null ? 255 : 200));
                String text = texts[t] == null ? "" : texts[t];
                canvas.drawText(text, x, baseline, textPaint);
                x += textPaint.measureText(text) + gap / 2;
            }
            if (i == selectedPosition && !forShare) {
                textPaint.setColor(defaultColor);
                textPaint.setAlpha(255);
                for (int b = 0; b < 3; b++) {
                    RectF button = buttonRects[b];
                    float w = textPaint.measureText(BUTTON_GLYPHS[b]);
                    canvas.drawText(BUTTON_GLYPHS[b], button.centerX() - w / 2, baseline, textPaint);
                }
            }
        }
    }

    // ---- touch ----

    private int itemAt(float x, float y) {
        for (int i = 0; i < itemRects.size(); i++) {
            RectF rect = itemRects.get(i);
            if (!rect.isEmpty() && rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private int buttonAt(float x, float y) {
        for (int b = 0; b < buttonRects.length; b++) {
            if (!buttonRects[b].isEmpty() && buttonRects[b].contains(x, y)) {
                return b;
            }
        }
        return -1;
    }

    public boolean isTouchOnMenu(int x, int y) {
        return getVisibility() == VISIBLE && !forShare && buttonAt(x, y) >= 0;
    }

    public boolean isTouchOnIndicator(float x, float y) {
        return getVisibility() == VISIBLE && !forShare && itemAt(x, y) >= 0;
    }

    /**
     * Handles a touch given in this view's coordinates; returns true when it was on an item.
     */
    public boolean dispatchTouch(MotionEvent event) {
        if (forShare || getVisibility() != VISIBLE || !displayInfoBoard) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        int position = itemAt(x, y);
        int button = buttonAt(x, y);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position;
                if (position >= 0) {
                    FloatActionListener listener = EventDispatcher.find(this, FloatActionListener.class);
                    if (listener != null) {
                        listener.onFloatTouched();
                    }
                }
                return position >= 0;
            case MotionEvent.ACTION_UP:
                boolean handled = position >= 0 && position == downPosition;
                downPosition = -1;
                if (handled) {
                    onItemTapped(position, button, x, y);
                }
                return handled;
            case MotionEvent.ACTION_CANCEL:
                downPosition = -1;
                return false;
            default:
                return downPosition >= 0;
        }
    }

    private void onItemTapped(int position, int button, float x, float y) {
        ItemInfo item = items.get(position);
        FloatActionListener listener = EventDispatcher.find(this, FloatActionListener.class);
        if (listener != null) {
            listener.onFloatClick();
        }
        if (handlerListener == null) {
            return;
        }
        if (position == selectedPosition && button >= 0) {
            if (button == BUTTON_SETTING) {
                handlerListener.onSettingClick(position);
            } else if (button == BUTTON_EDIT) {
                handlerListener.onEditClick(position);
            } else if (button == BUTTON_REMOVE) {
                handlerListener.onRemoveClick(position);
            }
            selectedPosition = -1;
        } else if (item != null && item.showDot && dotRects.get(position).contains(x, y)) {
            handlerListener.onIndicatorToggle(position, item.hidden);
        } else if (position == selectedPosition) {
            // A second tap on the selected item is its action; the buttons close.
            selectedPosition = -1;
            handlerListener.onIndicatorAction(position);
        } else {
            selectedPosition = item != null && item.showIcon ? position : -1;
            handlerListener.onIndicatorClick(position, x, y);
        }
        requestLayout();
        invalidate();
    }
}
