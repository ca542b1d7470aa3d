package com.talvidor.commonmodule.position.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.TextStyleUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.icon.TickerIconLoader;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * The clean ticker row: symbol, exchange and name on the left, price and a plain coloured change
 * text on the right, optional logo. Unlike BaseCommonTickerNormalView it has no change badge; the
 * change text takes the colour of its sign. Subclasses and the font-size previews fill it through
 * applyLayoutStyle and bindTicker.
 */
public class BaseCommonTickerCleanView extends LinearLayout implements SkinChangeListener {

    protected Context context;
    protected TextView symbolText;
    protected TextView exchangeText;
    protected TextView nameText;
    protected FadeyTextView priceText;
    protected TextView changeText;
    protected View splitLine;
    private RoundedImageView tickerIcon;
    private final FontSchemeManager fontScheme = FontSchemeManager.getInstance();
    /** Sign of the change from the last applyLayoutStyle, for onSkinChanged. */
    private int changeType;

    public BaseCommonTickerCleanView(Context context) {
        super(context);
        init(context);
    }

    public BaseCommonTickerCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCommonTickerCleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_market_tickertuple_clean, this);
        symbolText = findViewById(R.id.tv_ticker_symbol);
        exchangeText = findViewById(R.id.tv_ticker_exchange);
        nameText = findViewById(R.id.tv_ticker_name);
        priceText = findViewById(R.id.tv_ticker_tuple_price);
        changeText = findViewById(R.id.stock_increase_text);
        tickerIcon = findViewById(R.id.tickerIcon);
        splitLine = findViewById(R.id.market_item_split_line);
    }

    /**
     * Text sizes come from the FontSchemeManager arrays at fontSchemePosition; the change text
     * takes the colour of change (1 up, -1 down, 0 flat). pChangeType is the sign of the pre/post
     * market change, which this row does not show.
     */
    public void applyLayoutStyle(int fontSchemePosition, int change, int pChangeType) {
        this.changeType = change;
        TextStyleUtils.applyTextSize(symbolText, fontScheme.symbolTextSizes[fontSchemePosition]);
        TextStyleUtils.applyTextSize(nameText, fontScheme.nameTextSizes[fontSchemePosition]);
        exchangeText.setTextSize(0, fontScheme.smallTextSizes[fontSchemePosition]);
        priceText.setTextSizeWithUnit(0, fontScheme.priceTextSizes[fontSchemePosition]);
        changeText.setTextSize(0, fontScheme.priceTextSizes[fontSchemePosition]);
        changeText.setTextColor(ColorUtils.getChangeColor(context, change));
        priceText.setChangeColors(ColorUtils.getChangeColor(context, 1),
                ColorUtils.getChangeColor(context, -1),
                ColorUtils.getChangeColor(context, 0));
    }

    /**
     * @param isNameOverSymbol the name takes the first line and the symbol the second
     * @param chg              change ratio text
     * @param change           change amount text (not shown in this row)
     * @param lastTrade        price; empty shows "--"
     * @param tickerStatus     a status with its own text (halted, delisted ...) replaces chg
     * @param pChRatio         pre/post market change ratio (not shown in this row)
     */
    public void bindTicker(boolean isNameOverSymbol, String tickerName, String tickerSymbol, String exchangeCode,
                           String chg, String change, String lastTrade, boolean isShowSplit, int tickerStatus, String pChRatio) {
        if (!isNameOverSymbol) {
            symbolText.setText(tickerSymbol);
            nameText.setText(tickerName);
            exchangeText.setText(exchangeCode);
        } else {
            symbolText.setText(tickerName);
            exchangeText.setText("");
            nameText.setText(tickerSymbol);
        }
        if (!StringUtils.isEmpty(lastTrade)) {
            priceText.setFadeText(lastTrade, TextView.BufferType.NORMAL, true);
        } else {
            priceText.setFadeText("--", TextView.BufferType.NORMAL, true);
        }
        splitLine.setVisibility(isShowSplit ? View.VISIBLE : View.GONE);
        String statusText = ColorUtils.getChangeStatusTag(context, tickerStatus);
        changeText.setText(!TextUtils.isEmpty(statusText) ? statusText : (StringUtils.isEmpty(chg) ? "--" : chg));
    }

    /**
     * A tickerId of 0 leaves the icon as it is. The same ticker bound again starts no new request.
     */
    public void loadTickerIcon(int tickerId, String name) {
        if (tickerId == 0) {
            return;
        }
        String tickerIdStr = String.valueOf(tickerId);
        if (TextUtils.equals((String) tickerIcon.getTag(com.talvidor.core.R.id.tag_image_ticker_id), tickerIdStr)) {
            return;
        }
        Drawable placeholder = TickerIconLoader.loadIcon(getContext(), tickerIdStr, name);
        ImageLoader.withContext(getContext()).load(TickerIconLoader.getIconUrl(tickerIdStr)).placeholderDrawable(placeholder).errorDrawable(placeholder).into(tickerIcon);
        tickerIcon.setVisibility(View.VISIBLE);
        tickerIcon.setTag(com.talvidor.core.R.id.tag_image_ticker_id, tickerIdStr);
    }

    public void clearPrice() {
        priceText.setText("");
    }

    @Override
    public void onSkinChanged(int skinType) {
        symbolText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
        int secondaryColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302);
        nameText.setTextColor(secondaryColor);
        exchangeText.setTextColor(secondaryColor);
        splitLine.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c103));
        changeText.setTextColor(ColorUtils.getChangeColor(context, changeType));
    }
}
