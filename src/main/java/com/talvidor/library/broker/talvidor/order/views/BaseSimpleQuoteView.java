/*
 * Draws a compact quote panel with a last-price row, the best bid and ask levels (price, volume
 * and an exchange label), and a bar split by bid versus ask volume. initViews inflates the layout
 * and caches the child views. applyTheme sets the bid and ask colours, fonts, backgrounds and
 * label, and it has to run before bindQuote, because bindQuote paints with those colours.
 * bindQuote chooses the regular or the pre/post price, keeps the last known top bid and ask levels
 * across calls, and fills the texts. It can shrink the text to fit through fitTextSize,
 * calcTextSize and resizeText, and ends by resizing the ratio bars.
 */
package com.talvidor.library.broker.talvidor.order.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

public class BaseSimpleQuoteView extends LinearLayout {
    private String labelText;
    /**买入的颜色*/
    private int bidColor;
    /**卖出的颜色*/
    private int askColor;
    /** 是否支持nbbo */
    private boolean isNbbo;
    /**是否显示exchange key */
    private boolean showExchangeCode;

    private LinearLayout lastPriceLayout;
    private TalvidorTextView lastPriceKeyView;
    private TalvidorTextView lastPriceValueView;

    /**最高买入水位*/
    private TickerQuote.DepthLevel bidQuote;
    /**最低卖出水位*/
    private TickerQuote.DepthLevel askQuote;
    private LinearLayout bidAskRatioLayout;
    private LinearLayout bidAskValueLayout;
    /**
     * Their widths are driven only by layout weights set in updateRatioBars.
     */
    protected View bidRatioView;
    protected View askRatioView;

    private ViewGroup askRootView;
    protected BaseFontTextView askPriceView;
    protected BaseFontTextView askValueView;
    protected BaseFontTextView askExchangeView;

    private ViewGroup bidRootView;
    protected BaseFontTextView bidPriceView;
    protected BaseFontTextView bidValueView;
    protected BaseFontTextView bidExchangeView;

    /**
     * Log tag used by resizeText.
     */
    private final String tag = "BaseSimpleQuoteView";
    /**
     * Kept from initViews for the resource lookups in setBg, applyTheme and updateRatioBars.
     */
    private Context context;

    /**
     * Every constructor goes through initViews, so the child views exist once construction
     * returns.
     */
    public BaseSimpleQuoteView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseSimpleQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseSimpleQuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout directly under this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_simple_quote_layout, this);
        //最新成交价
        lastPriceLayout = view.findViewById(R.id.last_price_layout);
        lastPriceKeyView = view.findViewById(R.id.tv_last_price_key);
        lastPriceValueView = view.findViewById(R.id.tv_last_price_value);

        bidAskRatioLayout = view.findViewById(R.id.bid_ask_ratio_layout);
        bidAskValueLayout = view.findViewById(R.id.bid_ask_value_layout);
        bidRatioView = view.findViewById(R.id.view_bid_ratio);
        askRatioView = view.findViewById(R.id.view_ask_ratio);

        // The bid and ask sides share child ids, so each side's views are looked up inside its own
        // root view.
        bidRootView = findViewById(com.talvidor.commonmodule.R.id.bid_root_view);
        askRootView = findViewById(com.talvidor.commonmodule.R.id.ask_root_view);

        bidPriceView = bidRootView.findViewById(R.id.item_price);
        askPriceView = askRootView.findViewById(R.id.item_price);

        bidValueView = bidRootView.findViewById(R.id.item_value);
        askValueView = askRootView.findViewById(R.id.item_value);

        bidExchangeView = bidRootView.findViewById(com.talvidor.commonmodule.R.id.title_exchange);
        askExchangeView = askRootView.findViewById(com.talvidor.commonmodule.R.id.title_exchange);
        // With false this only records the flag; the layout changes happen only for true.
        setIsNbbo(false);
    }

    // 背景
    private void setBg() {
        // Each side gets a 16%-alpha tint of its colour. setCornerRadii takes corners as top-left,
        // top-right, bottom-right, bottom-left, so bid rounds its bottom-left corner and ask its
        // bottom-right.
        float dp04 = context.getResources().getDimension(com.talvidor.resource.R.dimen.dd04);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(ThemeUtils.applyAlphaRatio(0.16f, bidColor));
        setCornerRadii(bgDrawable, 0, 0, 0, dp04);
        bidRootView.setBackground(bgDrawable);

        GradientDrawable bgDrawable2 = new GradientDrawable();
        bgDrawable2.setColor(ThemeUtils.applyAlphaRatio(0.16f, askColor));
        setCornerRadii(bgDrawable2, 0, 0, dp04, 0);
        askRootView.setBackground(bgDrawable2);
    }


    public void applyTheme(final boolean isOption) {
        // In the layout preview, theme attributes stand in for ColorUtils.
        if (!isInEditMode()) {
            bidColor = ColorUtils.getBidAskColor(context, true, isOption);
            askColor = ColorUtils.getBidAskColor(context, false, isOption);
        } else {
            bidColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
            askColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
        }
        // 同步底下的bidAskRatioProgressBar
        updateRatioBars(0.5f, 0.5f);
        bidPriceView.setTextColor(bidColor);
        askPriceView.setTextColor(askColor);
        if (isOption) {
            lastPriceValueView.setRegularFont();
            bidPriceView.setRegularFont();
            bidValueView.setRegularFont();
            askPriceView.setRegularFont();
            askValueView.setRegularFont();
            updateLayoutParams();
        } else {
            lastPriceValueView.refreshFont();
            bidPriceView.refreshFont();
            bidValueView.refreshFont();
            askPriceView.refreshFont();
            askValueView.refreshFont();
        }
        setBg();

        // The option layout uses a different last-price label from the stock layout.
        setLabelText(getResources().getString(isOption ? R.string.GGXQ_Option_List_1122 : R.string.JY_XD_12_1002));
    }

    /**
     * Replaces each child's params with fresh wrap_content ones, which discards margins set
     * earlier by setIsNbbo. The value view gets weight 1 and takes the spare width, while the
     * exchange and price views stay at their natural size. The sides mirror each other: bid value
     * hugs the left with price on the right, ask the reverse, and each value gets dd08 padding on
     * its outer edge.
     */
    private void updateLayoutParams() {
        // bid_root_view
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp1.weight = 0;
        bidExchangeView.setLayoutParams(lp1);
        bidExchangeView.setGravity(Gravity.CENTER);
        lp1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp1.weight = 1;
        bidValueView.setLayoutParams(lp1);
        bidValueView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        lp1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp1.weight = 0;
        bidPriceView.setLayoutParams(lp1);
        bidPriceView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        // ask_root_view
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.weight = 0;
        askExchangeView.setLayoutParams(lp2);
        askExchangeView.setGravity(Gravity.CENTER);
        lp2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.weight = 1;
        askValueView.setLayoutParams(lp2);
        askValueView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        lp2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.weight = 0;
        askPriceView.setLayoutParams(lp2);
        askPriceView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        bidValueView.setPadding(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08),
                0, 0, 0);
        askValueView.setPadding(0, 0,
                getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08),
                0);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        lastPriceKeyView.setText(labelText);
    }

    protected void setLastPriceVisible(boolean visible) {
        lastPriceLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The divider line appears only when the bid/ask rows are hidden.
     */
    public void setBidAskVisible(boolean visible) {
        bidAskRatioLayout.setVisibility(visible ? VISIBLE : GONE);
        bidAskValueLayout.setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.lineDivider).setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * Only true changes the layout: the exchange views move to the outer edges with a dd28 margin,
     * lose their background and stay hidden until bindQuote shows them. Setting false later does
     * not undo this.
     */
    public void setIsNbbo(boolean isNbbo) {
        this.isNbbo = isNbbo;
        if (isNbbo) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) bidExchangeView
                    .getLayoutParams();
            lp1.setMarginEnd(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd28));
            lp1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bidExchangeView.setLayoutParams(lp1);
            bidExchangeView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            bidExchangeView.setVisibility(View.GONE);
            bidExchangeView.setBackground(null);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) askExchangeView
                    .getLayoutParams();
            lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp2.setMarginStart(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd28));
            askExchangeView.setLayoutParams(lp2);
            askExchangeView.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            askExchangeView.setVisibility(View.GONE);
            askExchangeView.setBackground(null);
        }
    }

    // 绑定数据
    public void bindQuote(TickerQuote tickerQuote, QuoteUtils.OrderSettings orderSettings, boolean isOption, boolean showOptionColor) {
        // A null quote leaves everything as it was.
        if (tickerQuote == null) {
            return;
        }
        setBg();
        String price = "";
        String change = "";
        String changeRatio = "";
        // With pre/post pricing the label follows the status: F and A get their own strings, any
        // other status uses orderSettings.label. The price values come from the p-prefixed fields.
        if (orderSettings != null && orderSettings.usePrePostPrice) {
            if ("F".equals(tickerQuote.getStatus())) {
                lastPriceKeyView.setText(R.string.SC_Rank_411_1071);
            } else if ("A".equals(tickerQuote.getStatus())) {
                lastPriceKeyView.setText(R.string.SC_Rank_411_1072);
            } else {
                lastPriceKeyView.setText(orderSettings.label);
            }
            price = tickerQuote.getpPrice();
            change = tickerQuote.getpChange();
            changeRatio = tickerQuote.getpChRatio();
        } else {
            lastPriceKeyView.setText(isOption || showOptionColor ? R.string.GGXQ_Option_List_1122 : R.string.JY_XD_12_1002);
            price = tickerQuote.getPrice();
            change = tickerQuote.getChange();
            changeRatio = tickerQuote.getChangeRatio();
        }
        // Example: price and ratio are shown as "price  ratio", with two spaces between them.
        lastPriceValueView.setText(String.format("%s  %s", NumberUtils.formatNumber(price), NumberUtils.formatChangeRatio(changeRatio)));
        lastPriceValueView.setTextColor(ColorUtils.getChangeColor(getContext(), ColorUtils.getChangeType(changeRatio, change), showOptionColor));

        //最高买入水位
        if (!CollectionUtils.isEmpty(tickerQuote.getBidList())) {
            TickerQuote.DepthLevel depthLevel = tickerQuote.getBidList().get(0);
            if (depthLevel != null) {
                bidQuote = depthLevel;
            }
        }

        //最低卖出水位
        if (!CollectionUtils.isEmpty(tickerQuote.getAskList())) {
            TickerQuote.DepthLevel depthLevel = tickerQuote.getAskList().get(0);
            if (depthLevel != null) {
                askQuote = depthLevel;
            }
        }

        // Raw volumes serve as weights for the bar split further down.
        float bidProportion = 0;
        float askProportion = 0;

        if (bidQuote != null) {
            float bidValue = NumberUtils.toFloat(bidQuote.getVolume());
            bidProportion = bidValue;

            // 价格
            setTextIfNotEmpty(bidPriceView, NumberUtils.formatNumber(bidQuote.getPrice()));
            // 数量
            if (showOptionColor && NumberUtils.isNumber(bidQuote.getVolume()) && Math.abs(Double.parseDouble(bidQuote.getVolume())) >= 100000) {
                setTextIfNotEmpty(bidValueView, NumberUtils.formatLargeNumber(bidQuote.getVolume()));
            } else {
                setTextIfNotEmpty(bidValueView, NumberUtils.formatNumber(bidQuote.getVolume()));
            }

            // exchange code
            if (isNbbo || showExchangeCode) {
                String exchangeCode = parseExchangeCode(bidQuote.getQuoteEx());
                setTextIfNotEmpty(bidExchangeView, exchangeCode);
                if (!TextUtils.isEmpty(exchangeCode) || !TextUtils.isEmpty(bidExchangeView.getText())) {
                    bidExchangeView.setVisibility(VISIBLE);
                } else {
                    bidExchangeView.setVisibility(GONE);
                }
                bidExchangeView.setBold(false);
                bidExchangeView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));
            } else {
                bidExchangeView.setVisibility(VISIBLE);
                setTextIfNotEmpty(bidExchangeView, getResources().getString(com.talvidor.commonmodule.R.string.GGXQ_SY_MMP_271_1001));
                bidExchangeView.setBold(true);
                bidExchangeView.setTextColor(bidColor);
            }

            bidPriceView.setTextColor(bidColor);
        }

        if (askQuote != null) {
            float askValue = NumberUtils.toFloat(askQuote.getVolume());
            askProportion = askValue;
            // 价格
            setTextIfNotEmpty(askPriceView, NumberUtils.formatNumber(askQuote.getPrice()));
            // 数量
            if (showOptionColor && NumberUtils.isNumber(askQuote.getVolume()) && Math.abs(Double.parseDouble(askQuote.getVolume())) >= 100000) {
                setTextIfNotEmpty(askValueView, NumberUtils.formatLargeNumber(askQuote.getVolume()));
            } else {
                setTextIfNotEmpty(askValueView, NumberUtils.formatNumber(askQuote.getVolume()));
            }
            // exchage code
            if (isNbbo || showExchangeCode) {
                // Same rules as the bid side, mirrored for the ask.
                String exchangeCode = parseExchangeCode(askQuote.getQuoteEx());
                setTextIfNotEmpty(askExchangeView, exchangeCode);
                if (!TextUtils.isEmpty(exchangeCode) || !TextUtils.isEmpty(askExchangeView.getText())) {
                    askExchangeView.setVisibility(VISIBLE);
                } else {
                    askExchangeView.setVisibility(GONE);
                }
                askExchangeView.setBold(false);
                askExchangeView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));
            } else {
                askExchangeView.setVisibility(VISIBLE);
                setTextIfNotEmpty(askExchangeView, getResources().getString(com.talvidor.commonmodule.R.string.GGXQ_SY_MMP_271_1002));
                askExchangeView.setBold(true);
                askExchangeView.setTextColor(askColor);
            }
            askPriceView.setTextColor(askColor);
        }

        // Text is shrunk to fit only in the option-coloured mode.
        if (showOptionColor) {
            fitTextSize();
        }

        float bidRatio;
        float askRatio;
        // Example: bid volume 300 and ask volume 100 give 0.75 and 0.25; when both are 0 the bar
        // splits 0.5 and 0.5.
        if (bidProportion + askProportion != 0) {
            bidRatio = bidProportion / (bidProportion + askProportion);
            askRatio = askProportion / (bidProportion + askProportion);
        } else {
            bidRatio = 0.5f;
            askRatio = 0.5f;
        }

        // 根据买卖盘的比例更新进度条
        updateRatioBars(bidRatio, askRatio);
    }

    /**
     * Reads the texts now on screen and reformats any large numeric volume. It finds the fitting
     * size for each side and applies the smaller one to both, so the two sides match. If anything
     * throws, the sizes stay as they were.
     */
    private void fitTextSize() {
        try{
            String bidExchangeText = bidExchangeView.getText().toString();
            String bidValueText = bidValueView.getText().toString();
            String bidPriceText = bidPriceView.getText().toString();
            if (NumberUtils.isNumber(bidValueText) && Math.abs(Double.parseDouble(bidValueText)) >= 100000) {
                bidValueText = NumberUtils.formatLargeNumber(bidValueText);
                bidValueView.setText(bidValueText);
            }

            int bidTextSize = calcTextSize(bidRootView, bidExchangeView, bidValueView, bidPriceView, bidExchangeText, bidValueText, bidPriceText);
            String askExchangeText = askExchangeView.getText().toString();
            String askValueText = askValueView.getText().toString();
            String askPriceText = askPriceView.getText().toString();
            if (NumberUtils.isNumber(askValueText) && Math.abs(Double.parseDouble(askValueText)) >= 100000) {
                askValueText = NumberUtils.formatLargeNumber(askValueText);
                askValueView.setText(askValueText);
            }
            int askTextSize = calcTextSize(askRootView, askExchangeView, askValueView, askPriceView, askExchangeText, askValueText, askPriceText);
            // A bid size of 0 defers to the ask size.
            int titSize = bidTextSize == 0 ? askTextSize : Math.min(bidTextSize, askTextSize);

            resizeText(titSize);
        }  catch (Exception ex) {

        }
    }

    /**
     * Returns the trimmed last dash-separated part, for example "A-B" gives "B". Input without a
     * dash comes back trimmed. For null or empty input, or input made only of dashes (which splits
     * to an empty array and throws), the input is returned unchanged.
     */
    private String parseExchangeCode(String quoteEx) {
        try {
            if (!TextUtils.isEmpty(quoteEx)) {
                String[] split = quoteEx.split("-");
                return split[split.length - 1].trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quoteEx;
    }

    /* 以下代码是解决title过长无法显示完成的问题所使用的方法 */
    private float measureTextWidth(TextView textView, String text, int textSize) {
        TextPaint paint = textView.getPaint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * Returns maxSize until the root view has been measured (width 0). Otherwise it takes the root
     * width minus all paddings and steps down one pixel at a time from maxSize. It stops once the
     * three texts leave at least 30px spare or the size reaches minSize, so the result never goes
     * below minSize. Example: with 300px available and texts measuring 290px, 10px remain, so the
     * next size down is tried.
     */
    private int calcTextSize(View rootView, TextView exchangeView, TextView valueView, TextView priceView, String exchangeText, String valueText, String priceText) {
        int maxSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        int minSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd07);
        int measuredLayoutWidth = rootView.getMeasuredWidth();
        if(measuredLayoutWidth == 0) {
            return maxSize;
        }
        measuredLayoutWidth -= rootView.getPaddingEnd();
        measuredLayoutWidth -= rootView.getPaddingStart();
        measuredLayoutWidth -= exchangeView.getPaddingEnd();
        measuredLayoutWidth -= exchangeView.getPaddingStart();
        measuredLayoutWidth -= valueView.getPaddingEnd();
        measuredLayoutWidth -= valueView.getPaddingStart();
        measuredLayoutWidth -= priceView.getPaddingStart();
        measuredLayoutWidth -= priceView.getPaddingEnd();

        int mMaxTextSize = maxSize + 1;
        float remainWidth = 0.0f;
        // 减30保留安全距离
        do {
            mMaxTextSize--;
            remainWidth = measuredLayoutWidth
                    - measureTextWidth(exchangeView, exchangeText, mMaxTextSize)
                    - measureTextWidth(valueView, valueText, mMaxTextSize)
                    - measureTextWidth(priceView, priceText, mMaxTextSize);
        }  while (remainWidth < 30 && mMaxTextSize > minSize);

        return mMaxTextSize;
    }

    /**
     * Sizes of 0 or less are ignored. Each exchange view's minimum width is set to its measured
     * text width plus one, so the label is not clipped at the new size.
     */
    private void resizeText(int textSize) {
        if (textSize <= 0) return;
        Logger2.log(tag, "resize " + textSize);
        bidExchangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int minBidWidth = (int) (measureTextWidth(bidExchangeView, bidExchangeView.getText().toString(), textSize) + 1);
        bidExchangeView.setMinWidth(minBidWidth);

        askExchangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int minAskWidth = (int) (measureTextWidth(askExchangeView, askExchangeView.getText().toString(), textSize) + 1);
        askExchangeView.setMinWidth(minAskWidth);

        bidValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        askValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        bidPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        askPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Empty text keeps whatever the view showed before rather than clearing it.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (!CollectionUtils.isEmptyText(text))
            textView.setText(text);
    }

    /**
     * Both bars get width 0 and their ratio as weight, so 0.75 and 0.25 give the bid three
     * quarters of the row. A bar whose opposite side is 0 rounds both top corners; otherwise each
     * bar rounds only its outer top corner.
     */
    private void updateRatioBars(float bidRatio, float askRatio) {
        float dp02 = context.getResources().getDimension(com.talvidor.resource.R.dimen.dd02);
        GradientDrawable bgDrawable1 = new GradientDrawable();
        if (askRatio == 0) {
            setCornerRadii(bgDrawable1, dp02, dp02, 0, 0);
        } else {
            setCornerRadii(bgDrawable1, dp02, 0, 0, 0);
        }
        bgDrawable1.setColor(bidColor);
        bidRatioView.setBackground(bgDrawable1);
        GradientDrawable bgDrawable2 = new GradientDrawable();
        if (bidRatio == 0) {
            setCornerRadii(bgDrawable2, dp02, dp02, 0, 0);
        } else {
            setCornerRadii(bgDrawable2, 0, dp02, 0, 0);
        }
        bgDrawable2.setColor(askColor);
        askRatioView.setBackground(bgDrawable2);

        LinearLayout.LayoutParams bidParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, bidRatio);
        LinearLayout.LayoutParams askParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, askRatio);
        bidRatioView.setLayoutParams(bidParams);
        askRatioView.setLayoutParams(askParams);
    }

    /**
     * GradientDrawable takes x and y radius pairs clockwise from top-left, so each value is
     * repeated to make circular corners.
     */
    private void setCornerRadii(GradientDrawable gradientDrawable, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        gradientDrawable.setCornerRadii(new float[]{topLeft,
                topLeft,
                topRight,
                topRight,
                bottomRight,
                bottomRight,
                bottomLeft,
                bottomLeft});
    }

    public void hideLastPrice() {
        lastPriceLayout.setVisibility(View.GONE);
    }

    /**
     * The flag is read only in bindQuote, so it takes effect on the next bind.
     */
    public void setShowExchangeCodeIfHave(boolean showExchangeCode) {
        this.showExchangeCode = showExchangeCode;
    }
}
