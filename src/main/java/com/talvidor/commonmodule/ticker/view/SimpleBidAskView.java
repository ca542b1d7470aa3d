/*
 * Shows the best bid and ask of a ticker side by side, each with a price, a volume, an exchange or
 * side label, and a two-part ratio bar across the top. setData is the entry point: it may cache
 * the model, binds prices and volumes through bindData, and then fills exchange codes when NBBO or
 * exchange-code display is on. showContent hides the view and clears dataLoaded, showEmpty shows
 * it once and replays the cached model, and bindData shows a hidden view again when rows arrive;
 * each change is reported to the visibility listener when one is set. Colors depend on isCrypto,
 * so setIsCrypto recolors the views and rebuilds the backgrounds that init drew with the default
 * colors, and in crypto mode bindData shrinks all six texts to one shared size that fits.
 */
package com.talvidor.commonmodule.ticker.view;

import android.content.Context;
import android.graphics.Color;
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

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.ticker.view2.TickerDetailView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.BaseFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.chart.NumberTextUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel.BidAskModel;

/**
 * Price taps are reported through PriceClickListener; the TickerDetailView callbacks drive
 * visibility and data.
 */
public class SimpleBidAskView extends LinearLayout implements View.OnClickListener, TickerDetailView {
    private static final String TAG = "SimpleBidAskView";
    protected BaseFontTextView bidPrice;
    protected BaseFontTextView askPrice;
    protected BaseFontTextView bidValue;
    protected BaseFontTextView askValue;
    protected View bidRootView;
    protected View askRootView;
    protected LinearLayout bidRatioLayout;
    protected LinearLayout askRatioLayout;
    /**
     * When true, exchange codes from quoteExtra replace the labels and the title uses its second
     * variant; bindData can switch it on by itself when hidden data first arrives.
     */
    private boolean nbbo;
    private PriceClickListener priceClickListener;
    private boolean showExchangeCode;
    private TextView titleText;
    private boolean loading;
    private TalvidorTextView bidExchange;
    private TalvidorTextView askExchange;
    private TextView lv1Title;
    /**
     * True once data has been bound or showEmpty has run; showEmpty does nothing while it is set,
     * and showContent clears it.
     */
    private boolean dataLoaded = false;
    private TickerVisibleListener visableListener;
    /**
     * Chooses the crypto color set in getPriceColor, compact volume formatting and the fitted text
     * sizing in bindData.
     */
    private boolean isCrypto;
    /**
     * Last model that did not come from the network; showEmpty replays it.
     */
    private BidAskModel lastData;

    public SimpleBidAskView(Context context) {
        super(context);
        init(context);
    }

    public SimpleBidAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleBidAskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected int getLayoutId() {
        return R.layout.layout_ask_bid_simple;
    }

    /**
     * Both sides inflate the same item ids, so each child is looked up under its own root view,
     * not on this layout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        bidRootView = findViewById(R.id.bid_root_view);
        askRootView = findViewById(R.id.ask_root_view);
        bidPrice = bidRootView.findViewById(R.id.item_price);
        askPrice = askRootView.findViewById(R.id.item_price);
        bidValue = bidRootView.findViewById(R.id.item_value);
        askValue = askRootView.findViewById(R.id.item_value);
        bidExchange = bidRootView.findViewById(R.id.title_exchange);
        askExchange = askRootView.findViewById(R.id.title_exchange);

        // isCrypto is still false here because the constructor runs first, so these colors are the
        // non-crypto ones until setIsCrypto is called.
        bidPrice.setTextColor(getPriceColor(true));
        askPrice.setTextColor(getPriceColor(false));
        bidPrice.setOnClickListener(this);
        askPrice.setOnClickListener(this);
        lv1Title = findViewById(R.id.lv1_title);

        applyRatioBackgrounds();
    }

    /**
     * Also called from setIsCrypto, because every background color comes from getPriceColor and
     * changes with isCrypto.
     */
    private void applyRatioBackgrounds() {
        bidRatioLayout = findViewById(R.id.ll_bid_ratio);
        askRatioLayout = findViewById(R.id.ll_ask_ratio);
        float radius = 2;
        // The two bars and the two roots get their radius in mirrored argument positions; the root
        // fills use the side color with alpha 33 applied.
        askRatioLayout.setBackground(DrawableUtils.createRoundDrawable(getPriceColor(false),
                0, radius, 0, 0));
        bidRatioLayout.setBackground(DrawableUtils.createRoundDrawable(getPriceColor(true),
                radius, 0, 0, 0));
        float rootRadius = 4;
        bidRootView.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(33, getPriceColor(true)),
                0, 0, 0, rootRadius));
        askRootView.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(33, getPriceColor(false)),
                0, 0, rootRadius, 0));
    }



    protected void setupRatio(BidAskModel data) {
        // With no rows on either side the bar weights are left as they were, so the last split
        // stays on screen.
        if (CollectionUtils.isEmpty(data.bidRows) && CollectionUtils.isEmpty(data.askRows)) {
            return;
        }
        // Width 0 with a weight lets LinearLayout share the row by weight alone, and the two
        // weights add up to 1.
        LinearLayout.LayoutParams askParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) (1 - data.askRatio));
        LinearLayout.LayoutParams bidParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) data.askRatio);
        askRatioLayout.setLayoutParams(askParam);
        bidRatioLayout.setLayoutParams(bidParam);
    }

    protected void bindData(BidAskModel data) {
        try {
            // Only a hidden view is re-shown, and only when it has at least one row; if a model
            // with quote extras arrives while nbbo is off, NBBO is switched on before listeners
            // hear the view became visible, but only when a listener is set.
            if (getVisibility() == View.GONE) {
                if (!CollectionUtils.isEmpty(data.askRows) || !CollectionUtils.isEmpty(data.bidRows)) {
                    setVisibility(VISIBLE);
                    if (visableListener != null) {
                        if (!nbbo) {
                            if (data.hasQuoteExtra()) {
                                setNbbo(true);
                            }
                        }
                        visableListener.onVisibleChanged(true, this);
                    }
                }
            }
            setupRatio(data);
            // Zero means no size has been computed yet; applyTextSize ignores zero, so a crypto
            // model with no rows changes no text size.
            int textSize = 0;
            if (!CollectionUtils.isEmpty(data.bidRows)) {

                String bidExchangeText = bidExchange.getText().toString();
                // Only crypto volumes with an absolute value of at least 100000 use compact
                // formatting, so 250000 is compacted and 99999 is not; isNumber is checked first
                // so parseDouble only sees numeric text.
                String bidValueText = isCrypto && NumberUtils.isNumber(data.bidRows.get(0).volume) && Math.abs(Double.parseDouble(data.bidRows.get(0).volume)) >= 100000 ? NumberUtils.formatCompact(data.bidRows.get(0).volume) : NumberUtils.format(data.bidRows.get(0).volume);
                String bidPriceText = data.bidRows.get(0).price;

                bidPrice.setText(bidPriceText);
                bidValue.setText(bidValueText);
                if (isCrypto) {
                    // The size is measured against the texts just set, with the exchange label
                    // taken as currently shown.
                    textSize = calculateFittingTextSize(bidRootView, bidExchange, bidValue, bidPrice, bidExchangeText, bidValueText, bidPriceText);
                }
            }
            if (!CollectionUtils.isEmpty(data.askRows)) {

                String askExchangeText = askExchange.getText().toString();
                String askValueText = isCrypto && NumberUtils.isNumber(data.askRows.get(0).volume) && Math.abs(Double.parseDouble(data.askRows.get(0).volume)) >= 100000 ? NumberUtils.formatCompact(data.askRows.get(0).volume) : NumberUtils.format(data.askRows.get(0).volume);
                String askPriceText = data.askRows.get(0).price;
                askPrice.setText(askPriceText);
                askValue.setText(askValueText);
                if (isCrypto) {
                    if (textSize == 0) {
                        textSize = calculateFittingTextSize(askRootView, askExchange, askValue, askPrice, askExchangeText, askValueText, askPriceText);
                    } else {
                        // Taking the smaller of the two sizes gives both sides the same size, so
                        // neither row overflows.
                        textSize = Math.min(textSize, calculateFittingTextSize(askRootView, askExchange, askValue, askPrice, askExchangeText, askValueText, askPriceText));
                    }
                }
            }

            if (isCrypto) {
                applyTextSize(textSize);
            }
        } catch (Exception e) {
            // Any failure, including a parse error, stops binding where it happened, and fields
            // already set keep their new text.
            e.printStackTrace();
        }
    }

    /**
     * Only the raw string is measured; the padding of each view is subtracted separately in
     * calculateFittingTextSize.
     */
    private float measureTextWidthAtSize(TextView view, String text, int textSizePx) {
        // This sets the size on a copy of the view's paint, so the view's own paint keeps its
        // current size until setTextSize runs in applyTextSize.
        TextPaint paint = new TextPaint(view.getPaint());
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }

    /**
     * The parameter names say bid, but the method is called for the ask side too with the ask
     * views and texts.
     */
    private int calculateFittingTextSize(
            View rootView,
            TextView tvExchange,
            TextView tvValue,
            TextView tvPrice,
            String textBidExchange,
            String textBidValue,
            String textBidPrice) {

        final int maxTextSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        final int minTextSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd07);

        int rootWidth = rootView.getMeasuredWidth();
        // Before the first layout pass the root has no measured width, so the largest size is used
        // and a later bind can shrink it.
        if (rootWidth == 0) {
            return maxTextSize;  
        }

        int availableWidth = rootWidth
                - rootView.getPaddingEnd()
                - rootView.getPaddingStart()
                - tvExchange.getPaddingEnd()
                - tvExchange.getPaddingStart()
                - tvValue.getPaddingEnd()
                - tvValue.getPaddingStart()
                - tvPrice.getPaddingStart()
                - tvPrice.getPaddingEnd();

        // Shrink the text until the three texts leave at least 30px free or the minimum size is reached
        int currentSize = maxTextSize + 1;
        // Starting one above the maximum makes the first size tried the maximum itself. For
        // example, with 300px available and the three texts measuring 280px, only 20px would be
        // free, so the next smaller size is tried; the loop never goes below the minimum and
        // returns it even if the texts still do not fit.
        do {
            currentSize--;

            float widthBidExchange = measureTextWidthAtSize(tvExchange, textBidExchange, currentSize);
            float widthBidValue = measureTextWidthAtSize(tvValue, textBidValue, currentSize);
            float widthBidPrice = measureTextWidthAtSize(tvPrice, textBidPrice, currentSize);

            float totalWidth = widthBidExchange + widthBidValue + widthBidPrice;

            if (availableWidth - totalWidth >= 30) {
                break;
            }
        } while (currentSize > minTextSize);

        return currentSize;
    }

    private void applyTextSize(int minSizePx) {

        // Zero comes from bindData when neither side had rows.
        if (minSizePx <= 0) {
            return;
        }
        Logger2.log(TAG, "resize " + minSizePx);

        bidExchange.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSizePx);
        // The minimum width is the label width measured at the new size, rounded up by adding 1
        // before truncation, so the label is not clipped after the size change.
        int bidExchangeWidth = (int) (measureTextWidthAtSize(bidExchange, bidExchange.getText().toString(), minSizePx) + 1);
        bidExchange.setMinWidth(bidExchangeWidth);  

        askExchange.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSizePx);
        int askExchangeWidth = (int) (measureTextWidthAtSize(askExchange, askExchange.getText().toString(), minSizePx) + 1);
        askExchange.setMinWidth(askExchangeWidth);  

        bidValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSizePx);
        askValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSizePx);
        bidPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSizePx);
        askPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSizePx);
    }

    private int getPriceColor(boolean isBid) {
        // Inside the layout editor preview a fixed red is used for both sides.
        if (isInEditMode()) {
            return Color.RED;
        }
        return ColorUtils.getBidAskColor(getContext(), isBid, isCrypto);
    }

    @Override
    public void setTickerKey(TickerKey tickerKey) {

    }

    @Override
    public void setData(BidAskModel data) {
        if (data == null) {
            return;
        }
        // Network models are not cached, so showEmpty replays only a model that came from
        // elsewhere.
        if (!data.fromNetwork) {
            lastData = data;
        }
        // With this A/B flag on, a model with no rows on either side is ignored completely:
        // dataLoaded stays unchanged and nothing shown is cleared.
        if (ABTestManager.getInstance().getBoolean("KEY_BID_ASK_EMPTY_STYLE", false)) {
            if (CollectionUtils.isEmpty(data.askRows) && CollectionUtils.isEmpty(data.bidRows)) {
                return;
            }
        }
        dataLoaded = true;
        bindData(data);
        // Exchange codes are written after bindData, so fitted sizing in the same call measured
        // the labels as they were before this update.
        if (nbbo || showExchangeCode) {
            updateExchangeCodes(data);
        }
    }

    private void updateExchangeCodes(BidAskModel data) {
        String exchangeCode = null;
        String ask = null;
        try {
            // Each side is read in its own try block, so a missing row list or a null quoteExtra
            // on one side leaves that label unchanged without affecting the other side.
            exchangeCode = data.askRows.get(0).quoteExtra;
            ask = extractLastPart(exchangeCode);
        } catch (Exception e) {
        }
        String bid = null;
        try {
            exchangeCode = data.bidRows.get(0).quoteExtra;
            bid = extractLastPart(exchangeCode);
        } catch (Exception e) {
        }
        // An empty result leaves the label as it was, for example a placeholder from setNbbo or
        // setIsCrypto.
        if (!TextUtils.isEmpty(ask)) {
            askExchange.setVisibility(View.VISIBLE);
            askExchange.setBold(false);
            askExchange.setText(ask);
        }
        if (!TextUtils.isEmpty(bid)) {
            bidExchange.setVisibility(View.VISIBLE);
            bidExchange.setBold(false);
            bidExchange.setText(bid);
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showEmpty() {
        // It only acts the first time after creation or after showContent, because dataLoaded is
        // set below and by setData.
        if (dataLoaded) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (visableListener != null) {
            visableListener.onVisibleChanged(true, this);
        }
        // Set before the replay so that the replay cannot recurse, even when setData drops the
        // model under the A/B flag.
        dataLoaded = true;
        if (lastData != null) {
            setData(lastData);
        }
    }

    
    /**
     * Returns the trimmed text after the last hyphen, for example "A - B" becomes "B". Java's
     * split drops trailing empty pieces, so "A-" becomes "A", and text with no hyphen comes back
     * trimmed. Input that splits to nothing, such as "-", comes back unchanged.
     */
    private String extractLastPart(String originalString) {
        try {
            if (!TextUtils.isEmpty(originalString)) {
                String[] parts = originalString.split("-");
                if (parts.length > 0) {
                    return parts[parts.length - 1].trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalString;
    }

    @Override
    public void showContent() {
        // A hidden view is shown again by bindData as soon as rows arrive, because bindData only
        // checks for GONE.
        dataLoaded = false;
        setVisibility(View.GONE);
        if (visableListener != null) {
            visableListener.onVisibleChanged(false, this);
        }
    }

    @Override
    public void setNbbo(boolean nbbo) {
        this.nbbo = nbbo;

        // Fixed labels are used when NBBO is off, except in crypto mode, where setIsCrypto has
        // already set its own labels.
        if (!this.nbbo && !isCrypto) {
            applyNbboPlaceholders();
        }

        // The title is only updated when setTitleText was called before this, so a title set later
        // keeps its text until the next setNbbo.
        if (titleText != null) {
            if (this.nbbo) {
                titleText.setText(getResources().getText(R.string.GGXQ_SY_Chart_252_1020) + " - " + getResources().getText(R.string.GGXQ_SY_Chart_252_1023));
            } else {
                titleText.setText(getResources().getText(R.string.GGXQ_SY_Chart_252_1020) + " - " + getResources().getText(R.string.GGXQ_SY_Chart_252_1021));
            }
        }

    }

    /**
     * The labels are bold and use the side colors, like the crypto labels; updateExchangeCodes
     * later turns bold off when it writes real codes.
     */
    private void applyNbboPlaceholders() {
        bidExchange.setVisibility(View.VISIBLE);
        bidExchange.setText(getResources().getString(R.string.GGXQ_SY_MMP_271_1001));
        askExchange.setVisibility(View.VISIBLE);
        askExchange.setText(getResources().getString(R.string.GGXQ_SY_MMP_271_1002));
        askExchange.setBold(true);
        bidExchange.setBold(true);
        bidPrice.setTextColor(getPriceColor(true));
        askPrice.setTextColor(getPriceColor(false));

        bidExchange.setTextColor(getPriceColor(true));
        askExchange.setTextColor(getPriceColor(false));
    }

    public boolean getIsNbbo() {
        return this.nbbo;
    }


    @Override
    public void refresh() {
        loading = true;
    }

    @Override
    public void clearData() {
        loading = false;
    }

    /**
     * Labels, colors and fonts are reset whatever the flag is, while only the layout change
     * depends on it; any exception stops the remaining steps without being reported.
     */
    public void setIsCrypto(boolean isCrypto) {
        this.isCrypto = isCrypto;
        try {
            bidExchange.setVisibility(View.VISIBLE);
            bidExchange.setText(getResources().getString(R.string.Trade_Analysis_Gain_1005));
            askExchange.setVisibility(View.VISIBLE);
            askExchange.setText(getResources().getString(R.string.Trade_Analysis_Gain_1004));
            bidPrice.setTextColor(getPriceColor(true));
            askPrice.setTextColor(getPriceColor(false));

            bidExchange.setTextColor(getPriceColor(true));
            askExchange.setTextColor(getPriceColor(false));
            askExchange.setBold(true);
            bidExchange.setBold(true);

            // The fonts are refreshed so the price and volume views can take up a font that
            // depends on the new mode.
            askPrice.refreshFont();
            bidPrice.refreshFont();

            askValue.refreshFont();
            bidValue.refreshFont();

            applyCryptoLayout();
            applyRatioBackgrounds();
        } catch (Exception ignore) {
        }
    }

    /**
     * Value views get weight 1 and take the space the wrap-content label and price leave. The ask
     * row mirrors the bid gravities, and each value view is padded on the side facing its price.
     */
    private void applyCryptoLayout() {
        if (isCrypto) {
            LayoutParams bidExchangeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bidExchangeParams.weight = 0f;
            bidExchange.setLayoutParams(bidExchangeParams);
            bidExchange.setGravity(Gravity.CENTER);

            LayoutParams bidValueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bidValueParams.weight = 1f;
            bidValue.setLayoutParams(bidValueParams);
            bidValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            LayoutParams bidPriceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bidPriceParams.weight = 0f;
            bidPrice.setLayoutParams(bidPriceParams);
            bidPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            LayoutParams askExchangeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            askExchangeParams.weight = 0f;
            askExchange.setLayoutParams(askExchangeParams);
            askExchange.setGravity(Gravity.CENTER);

            LayoutParams askValueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            askValueParams.weight = 1f;
            askValue.setLayoutParams(askValueParams);
            askValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            LayoutParams askPriceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            askPriceParams.weight = 0f;
            askPrice.setLayoutParams(askPriceParams);
            askPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            int padding = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08);
            bidValue.setPadding(padding, 0, 0, 0);
            askValue.setPadding(0, 0, padding, 0);
        }
    }

    public void setVisableListener(TickerVisibleListener listener) {
        visableListener = listener;
    }


    public void setTitleText(TextView textView) {
        this.titleText = textView;
    }

    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a listener is set; the listener receives the numeric text that
        // NumberTextUtils reads from the tapped price view.
        if (priceClickListener != null) {
            String numericText = NumberTextUtils.getNumericText(v);
            priceClickListener.onPriceClick(numericText);
        }
    }

    /**
     * Read by setData: when true, exchange codes are filled in even while NBBO is off.
     */
    public void setShowExchangeCodeIfHave(boolean showExchangeCode) {
        this.showExchangeCode = showExchangeCode;
    }

}
