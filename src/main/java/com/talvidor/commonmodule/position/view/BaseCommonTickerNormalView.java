/*
 * Renders one ticker row from an inflated layout: symbol, name and exchange text, the last price,
 * a change or status badge, an optional delay badge, an optional logo and a split line. Subclasses
 * call applyLayoutStyle to size fonts and the badge from a font-scheme index and to pick the badge
 * background. They then call bindTicker or bindTickerWithDelay to fill in text and visibility, and
 * loadTickerIcon when a logo is wanted. The background type chosen in applyLayoutStyle is kept in
 * backgroundType so that onSkinChanged can redraw the badge after a theme switch, together with
 * the recolored name, symbol, exchange text and split line.
 */
package com.talvidor.commonmodule.position.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.baseui.views.autofit.CustomFontAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.TextStyleUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.icon.TickerIconLoader;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class BaseCommonTickerNormalView extends LinearLayout implements AutoResizeTextView.OnResizeListener, SkinChangeListener {

    /**
     * Context passed to the constructor, kept for theme color lookups and string reads in later
     * calls.
     */
    protected Context context;
    protected TextView symbolText;
    protected TextView exchangeText;
    protected TextView nameText;
    protected AppCompatImageView delayIcon;
    /**
     * Price view; applyLayoutStyle hands it the colors for signs 1, -1 and 0.
     */
    protected FadeyTextView priceText;
    protected CustomFontAutoResizeTextView priceTimeText;
    protected LinearLayout changeLayout;
    /**
     * Badge showing either a status tag or the change text; its height, width, typeface and max
     * text size are set per scheme in applyLayoutStyle.
     */
    protected CustomFontAutoResizeTextView increaseText;

    protected ImageView splitLine;
    /**
     * Its tag under tag_image_ticker_id holds the ticker id of the last started logo request, so
     * rebinding the same ticker skips reloading.
     */
    private RoundedImageView tickerIcon;
    private FontSchemeManager fontScheme;
    /**
     * Last pChangeType passed to applyLayoutStyle, reused by onSkinChanged to rebuild the badge
     * background; it is 0 until applyLayoutStyle has run.
     */
    private int backgroundType;
    /**
     * Fetched once in init; loadTickerIcon reads isTradeAlertsOn from it to decide whether logos
     * show.
     */
    private PreferenceService tickerService;

    /**
     * All three constructors run init, so the child views are looked up before any bind or style
     * call.
     */
    public BaseCommonTickerNormalView(Context context) {
        super(context);
        init(context);
    }

    public BaseCommonTickerNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCommonTickerNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        tickerService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        fontScheme = FontSchemeManager.getInstance();
        // Inflates into this view itself, so the findViewById calls below resolve against that
        // layout's ids.
        LayoutInflater.from(context).inflate(R.layout.view_market_tickertuple_normal, this);

        symbolText = findViewById(R.id.tv_ticker_symbol);
        exchangeText = findViewById(R.id.tv_ticker_exchange);

        nameText = findViewById(R.id.tv_ticker_name);
        delayIcon = findViewById(R.id.iv_delay);

        priceText = findViewById(R.id.tv_ticker_tuple_price);
        priceTimeText = findViewById(R.id.tv_ticker_price_time);

        changeLayout = findViewById(R.id.stock_change_layout);
        increaseText = findViewById(R.id.stock_increase_text);

        tickerIcon = findViewById(R.id.tickerIcon);

        splitLine = findViewById(R.id.market_item_split_line);
    }

    /**
     * @param isNameOverSymbol 是否名字压过code
     * @param tickerName       ticker name
     * @param tickerSymbol     ticker code
     * @param exchangeCode     交易所
     * @param chg              涨跌幅
     * @param change           涨跌额
     * @param lastTrade        ticker price
     * @param isShowSplit      是否显示分割线
     */
    protected void bindTicker(boolean isNameOverSymbol, String tickerName, String tickerSymbol, String exchangeCode,
                              String chg, String change, String lastTrade, boolean isShowSplit, int tickerStatus, int delay, String pChRatio, String pChange, String pChangeSymbol) {
        // Delegates with needShowDelay false, themeType 1 and area "en"; because the delay badge
        // is hidden on this path, themeType and area have no visible effect.
        bindTickerWithDelay(isNameOverSymbol, tickerName, tickerSymbol, exchangeCode, chg, change, lastTrade, isShowSplit, tickerStatus, delay, pChRatio, pChange, pChangeSymbol, false, 1, "en");

    }


    protected void loadTickerIcon(int tickerId, String name) {
        // An id of 0 returns before touching the logo, so its visibility and tag stay as the
        // previous bind left them.
        if (tickerId == 0) {
            return;
        }

        // The id is turned into text because the tag check and the icon URL lookup both work on
        // strings.
        String tickerIdStr = "" + tickerId;
        // With trade alerts off the logo is hidden and its tag cleared, so turning alerts back on
        // later forces a fresh load instead of hitting the same-id check below.
        if (CollectionUtils.isEmpty(tickerIdStr) || !tickerService.isTradeAlertsOn()) {
            tickerIcon.setVisibility(View.GONE);
            tickerIcon.setTag(com.talvidor.core.R.id.tag_image_ticker_id, null);
            return;
        }

        // Same id as the last started request: that request and the current visibility are kept,
        // so a recycled row rebound to the same ticker does not restart the image load.
        if (TextUtils.equals((String) tickerIcon.getTag(com.talvidor.core.R.id.tag_image_ticker_id), tickerIdStr)) {
            return;
        }

        // The locally built drawable is used as both placeholder and error image, so the slot
        // shows something while the URL loads or if loading fails.
        Drawable errorDrawable = TickerIconLoader.loadIcon(getContext(), tickerIdStr, name);
        ImageLoader.withContext(getContext()).load(TickerIconLoader.getIconUrl(tickerIdStr)).placeholder(errorDrawable).error(errorDrawable).into(tickerIcon);
        tickerIcon.setVisibility(View.VISIBLE);
        tickerIcon.setBorderColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));
        // The tag is written here after a request has started, and cleared when the logo is
        // hidden above.
        tickerIcon.setTag(com.talvidor.core.R.id.tag_image_ticker_id, tickerIdStr);

    }


    /**
     * @param isNameOverSymbol 是否名字压过code
     * @param tickerName       ticker name
     * @param tickerSymbol     ticker code
     * @param exchangeCode     交易所
     * @param chg              涨跌幅
     * @param change           涨跌额
     * @param lastTrade        ticker price
     * @param isShowSplit      是否显示分割线
     */
    protected void bindTickerWithDelay(boolean isNameOverSymbol, String tickerName, String tickerSymbol, String exchangeCode,
                                       String chg, String change, String lastTrade, boolean isShowSplit, int tickerStatus, int delay, String pChRatio, String pChange, String pChangeSymbol, boolean needShowDelay, int themeType, String area) {
        // 设置名字 & 代码
        if (!isNameOverSymbol) {
            // Normal order puts the symbol on the main line, the name below and the exchange
            // beside the symbol; with isNameOverSymbol the name takes the main line, the symbol
            // moves to the second line and the exchange is blanked.
            symbolText.setText(tickerSymbol);
            nameText.setText(tickerName);
            exchangeText.setText(exchangeCode);
        } else {
            symbolText.setText(tickerName);
            exchangeText.setText("");
            nameText.setText(tickerSymbol);
        }

        // 价格
        if (!StringUtils.isEmpty(lastTrade)) {
            priceText.setText(lastTrade);
        } else {
            // Placeholder for a lastTrade that StringUtils.isEmpty treats as empty, including
            // null.
            priceText.setText("--");
        }
        //延迟icon
        delayIcon.setVisibility(needShowDelay ? View.VISIBLE : View.GONE);
        // Picks one of four images from two flags: Chinese (area exactly "zh" or "zh-hant") or
        // not, and dark or light from themeType. For example area "zh-hant" with a dark themeType
        // gives iv_delay_zh_dark, while area null or "en" always gets an English image.
        if (needShowDelay) {
            // 区分中英文
            boolean isZhCn = "zh".equals(area) || "zh-hant".equals(area);
            // 区分亮暗模式
            boolean darkTheme = ThemeUtils.isDarkTheme(themeType);
            if (darkTheme) {
                if (isZhCn) {
                    delayIcon.setImageResource(R.drawable.iv_delay_zh_dark);
                } else {
                    delayIcon.setImageResource(R.drawable.iv_delay_en_dark);
                }
            } else {
                if (isZhCn) {
                    delayIcon.setImageResource(R.drawable.iv_delay_zh_light);
                } else {
                    delayIcon.setImageResource(R.drawable.iv_delay_en_light);
                }
            }
        }
        // 分割线
        splitLine.setVisibility(isShowSplit ? View.VISIBLE : View.GONE);

        // A non-empty status tag takes over the badge, centered, and the price is centered
        // vertically at the right. Otherwise the badge shows chg ("--" when null) aligned right
        // and the price is pinned to the top right. changeLayout is made visible in both branches.
        String sws = ColorUtils.getChangeStatusTag(context, tickerStatus);
        if (!CollectionUtils.isEmpty(sws)) {
            changeLayout.setVisibility(View.VISIBLE);
            increaseText.setText(sws);
            increaseText.setGravity(Gravity.CENTER);
            ((LinearLayout.LayoutParams)priceText.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        } else {
            increaseText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            ((LinearLayout.LayoutParams)priceText.getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
            changeLayout.setVisibility(View.VISIBLE);
            increaseText.setText(chg == null ? "--" : chg);
        }
    }

    /**
     * fontSchemePosition indexes the FontSchemeManager size arrays, so it must be within their
     * bounds; the switch below sizes the badge only for 0 to 4, and any other value keeps the
     * badge's previous height and width.
     */
    protected void applyLayoutStyle(int fontSchemePosition, int change, int pChangeType, int tickerStatus) {
        backgroundType = pChangeType;
        TextStyleUtils.applyTextSize(symbolText, fontScheme.symbolTextSizes[fontSchemePosition]);
        TextStyleUtils.applyTextSize(nameText, fontScheme.nameTextSizes[fontSchemePosition]);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX for this standard TextView, so the scheme sizes are
        // taken as raw pixels.
        exchangeText.setTextSize(0, fontScheme.smallTextSizes[fontSchemePosition]);
        priceText.setTextSizeWithUnit(0, fontScheme.priceTextSizes[fontSchemePosition]);
        priceTimeText.setMaxTextSizeInUnit(0, fontScheme.smallTextSizes[fontSchemePosition]);
        // Status rows (tickerStatus 1 or 2) use the default typeface and get their max size from
        // the per-scheme dimension in the switch; other rows use the scheme's price size and the
        // bold font named in resources.
        if (isHighlighted(tickerStatus)) {
            increaseText.setTypeface(Typeface.DEFAULT);
        } else {
            increaseText.setMaxTextSizeInUnit(0, fontScheme.priceTextSizes[fontSchemePosition]);
            increaseText.setTypeface(context.getString(R.string.Android_font_name_dinAlternateBold));
        }

        // Each scheme step uses a larger badge box, and for status rows it also sets the tag's max
        // text size from a matching dimension.
        switch (fontSchemePosition) {
            case 0:
                increaseText.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24));
                increaseText.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd65));
                if (isHighlighted(tickerStatus)) {
                    increaseText.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
                }
                break;
            case 1:
                increaseText.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd26));
                increaseText.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd72));
                if (isHighlighted(tickerStatus)) {
                    increaseText.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
                }
                break;
            case 2:
                increaseText.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd28));
                increaseText.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd76));
                if (isHighlighted(tickerStatus)) {
                    increaseText.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16));
                }
                break;
            case 3:
                increaseText.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30));
                increaseText.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd84));
                if (isHighlighted(tickerStatus)) {
                    increaseText.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd18));
                }
                break;
            case 4:
                increaseText.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32));
                increaseText.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd92));
                if (isHighlighted(tickerStatus)) {
                    increaseText.setMaxTextSizeInUnit(0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20));
                }
                break;
        }
        // Background comes from pChangeType, the same value saved in backgroundType for
        // onSkinChanged.
        increaseText.setBackground(ColorUtils.getChangeBackground(pChangeType));
        // Colors for signs 1, -1 and 0 are passed in that order.
        priceText.setChangeColors(ColorUtils.getColorBySign(context, 1),
                ColorUtils.getColorBySign(context, -1),
                ColorUtils.getColorBySign(context, 0));
    }

    /**
     * used for clean up price text;
     */
    public void clearPrice() {
        // Only the price text is blanked; the next bind writes a price or "--" again.
        priceText.setText("");
    }

    @Override
    public void onSkinChanged(int skinType) {
        // Colors are resolved from theme attributes on every call, so they follow whichever skin
        // is active; c301 is for the symbol and c302 is shared by name and exchange.
        int textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301);
        symbolText.setTextColor(textColor);
        textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302);
        nameText.setTextColor(textColor);
        exchangeText.setTextColor(textColor);
        splitLine.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c103));
        // Rebuilt from the backgroundType saved by applyLayoutStyle; before any applyLayoutStyle
        // call this uses type 0.
        increaseText.setBackground(ColorUtils.getChangeBackground(backgroundType));
    }

    @Override
    public void onResize(TextView textView, float oldSize, float newSize) {

    }

    /**
     * Status codes 1 and 2 count as highlighted; any other value, including 0, gets the normal
     * change styling.
     */
    private boolean isHighlighted(int tickerStatus) {
        return tickerStatus == 1 || tickerStatus == 2;
    }
}
