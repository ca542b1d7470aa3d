package com.talvidor.financechats.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.TradeMultiListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders drawn on a chart: a dashed line at each open order's price and a solid one at each
 * position's price, each with a tag at the right edge in its colour; orders at the same price share
 * one tag. A page that shows them registers its {@link OrderTapListener} by type with the chart's
 * EventDispatcher; a tap on a tag of several orders hands it the orders there, and the page lists
 * them in a popup that reports the chosen one to an {@link OnOrderSelectedListener}. The chosen
 * order (or the only one of a tag, or a tapped position) goes to the chart's TradeMultiListener.
 */
public class TradeOrderView extends View {

    /**
     * Told which order was chosen from the list; null when the choice matched no order.
     */
    public interface OnOrderSelectedListener {
        void onSelected(OrderItem orderItem);
    }

    /**
     * Told of a tap on an order marker: the orders at that price, their draw colour, the marker's
     * bounds and the width of the order view, and where the chosen order goes.
     */
    public interface OrderTapListener {
        void onOrderTap(Context context, View view, List<OrderItem> orderItems, int defaultColor, RectF targetRect,
                        int orderViewWidth, OnOrderSelectedListener listener);
    }

    /**
     * One tag: the orders (or the position) drawn at one price.
     */
    private static class Tag {
        final float price;
        final List<OrderItem> orders = new ArrayList<>();
        ChartTouchEvent position;
        final RectF rect = new RectF();

        Tag(float price) {
            this.price = price;
        }
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DashPathEffect dash;
    private final List<Tag> tags = new ArrayList<>();
    private BaseCombinedChartView chart;
    private TradeMultiListener mutualListener;
    private boolean supportClickable = true;
    private boolean yLog;
    private Tag pressedTag;

    public TradeOrderView(Context context) {
        this(context, null);
    }

    public TradeOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = ChartUtils.dpToPx(3f);
        dash = new DashPathEffect(new float[]{d, d}, 0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ChartUtils.dpToPx(1f));
        tagPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(ChartUtils.dpToPx(10f));
        textPaint.setColor(0xFFFFFFFF);
    }

    /**
     * The chart whose prices the lines follow.
     */
    public void bindChart(BaseCombinedChartView chart) {
        this.chart = chart;
        invalidate();
    }

    public void setOnMutualListener(TradeMultiListener listener) {
        this.mutualListener = listener;
    }

    /**
     * Whether the tags take taps (charts of some periods show the orders without them).
     */
    public void setSupportClickable(boolean supportClickable) {
        this.supportClickable = supportClickable;
        if (!supportClickable) {
            pressedTag = null;
        }
    }

    /**
     * The orders and positions to show: open and pending orders (OrderItem) and positions
     * (ChartTouchEvent). Order groups need no line of their own, as their legs come with the
     * orders; the style and option arguments belong to the chart's own marks, not to these lines.
     */
    public void setTradeData(List orders, List positions, List orderGroups, List pendingOrders, int orderStyle,
                             int positionStyle, int costStyle, boolean yLog, Object tradeOptions) {
        this.yLog = yLog;
        tags.clear();
        Map<Float, Tag> byPrice = new LinkedHashMap<>();
        addOrders(byPrice, orders);
        addOrders(byPrice, pendingOrders);
        if (positions != null) {
            for (Object item : positions) {
                if (item instanceof ChartTouchEvent) {
                    ChartTouchEvent position = (ChartTouchEvent) item;
                    Tag tag = new Tag(position.priceValue);
                    tag.position = position;
                    tags.add(tag);
                }
            }
        }
        tags.addAll(byPrice.values());
        pressedTag = null;
        invalidate();
    }

    private void addOrders(Map<Float, Tag> byPrice, List orders) {
        if (orders == null) {
            return;
        }
        for (Object item : orders) {
            if (!(item instanceof OrderItem)) {
                continue;
            }
            OrderItem order = (OrderItem) item;
            Tag tag = byPrice.get(order.priceValue);
            if (tag == null) {
                tag = new Tag(order.priceValue);
                byPrice.put(order.priceValue, tag);
            }
            tag.orders.add(order);
        }
    }

    /**
     * A touch went down on a tag and the view takes the gesture.
     */
    public boolean isReady() {
        return pressedTag != null;
    }

    private float priceToY(float price) {
        if (chart == null || (yLog && price <= 0)) {
            return Float.NaN;
        }
        MPPointD point = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(0, price);
        float y = (float) point.y;
        MPPointD.recycleInstance(point);
        return y;
    }

    private String tagText(Tag tag) {
        if (tag.position != null) {
            return tag.position.desc == null ? "" : tag.position.desc;
        }
        OrderItem first = tag.orders.get(0);
        String text = first.showDesc && first.desc != null ? first.desc : "";
        if (first.showQuantity != null) {
            text = text.isEmpty() ? first.showQuantity : text + " " + first.showQuantity;
        }
        return tag.orders.size() > 1 ? text + " \u00D7" + tag.orders.size() : text;
    }

    private int tagColor(Tag tag) {
        if (tag.position != null) {
            return ChartSettings.getInstance().getNeutralColor();
        }
        return tag.orders.get(0).drawColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null || tags.isEmpty()) {
            return;
        }
        float top = chart.getViewPortHandler().contentTop();
        float bottom = chart.getViewPortHandler().contentBottom();
        float right = chart.getViewPortHandler().contentRight();
        float left = chart.getViewPortHandler().contentLeft();
        float padding = ChartUtils.dpToPx(3f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float tagHeight = fm.descent - fm.ascent + padding * 2;
        for (Tag tag : tags) {
            float y = priceToY(tag.price);
            if (Float.isNaN(y) || y < top || y > bottom) {
                tag.rect.setEmpty();
                continue;
            }
            int color = tagColor(tag);
            linePaint.setColor(color);
            linePaint.setPathEffect(tag.position == null ? dash : null);
            String text = tagText(tag);
            float tagWidth = text.isEmpty() ? 0 : textPaint.measureText(text) + padding * 2;
            canvas.drawLine(left, y, right - tagWidth, y, linePaint);
            if (tagWidth > 0) {
                tag.rect.set(right - tagWidth, y - tagHeight / 2, right, y + tagHeight / 2);
                tagPaint.setColor(color);
                canvas.drawRoundRect(tag.rect, padding, padding, tagPaint);
                canvas.drawText(text, tag.rect.left + padding, y - (fm.ascent + fm.descent) / 2, textPaint);
            } else {
                tag.rect.setEmpty();
            }
        }
    }

    private Tag tagAt(float x, float y) {
        for (Tag tag : tags) {
            if (!tag.rect.isEmpty() && tag.rect.contains(x, y)) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!supportClickable || getVisibility() != VISIBLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedTag = tagAt(event.getX(), event.getY());
                return pressedTag != null;
            case MotionEvent.ACTION_UP:
                Tag tag = pressedTag;
                pressedTag = null;
                if (tag != null && tag == tagAt(event.getX(), event.getY())) {
                    onTagTapped(tag);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                pressedTag = null;
                return false;
            default:
                return pressedTag != null;
        }
    }

    private void onTagTapped(Tag tag) {
        final Context context = getContext();
        if (tag.position != null) {
            if (mutualListener != null) {
                mutualListener.onPositionClick(tag.position, context);
            }
            return;
        }
        if (tag.orders.size() == 1 && mutualListener != null) {
            mutualListener.onOrderClick(tag.orders.get(0), context);
            return;
        }
        OrderTapListener listener = EventDispatcher.find(this, OrderTapListener.class);
        if (listener != null) {
            listener.onOrderTap(context, this, new ArrayList<>(tag.orders), tagColor(tag), new RectF(tag.rect),
                    getWidth(), new OnOrderSelectedListener() {
                        @Override
                        public void onSelected(OrderItem item) {
                            if (item != null && mutualListener != null) {
                                mutualListener.onOrderClick(item, context);
                            }
                        }
                    });
        }
    }
}
