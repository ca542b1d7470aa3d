/*
 * Shows a ticker's identity in one horizontal row: symbol, exchange code, full name, an optional
 * icon, a NEW or news flag, a delay badge and, for some fund tickers, a currency symbol. Every
 * setData and bindName overload ends in bindTicker, which stores the texts and flags and then
 * calls refreshContent to push them into the child views. The view listens to PreferenceService
 * keys 1 and 7 and to skin changes, and each callback re-runs refreshContent from the stored
 * state. Setters that only change a field therefore take effect on the next bind or callback.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.icon.TickerIconLoader;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class TickerNameView extends LinearLayout implements PreferenceService.PreferenceChangeListener, SkinChangeListener {

    /**
     * The symbol, exchange and name views can swap roles; see refreshContent.
     */
    protected TalvidorTextView symbolView;// 股票简写名称：AAPL
    protected LinearLayout symbolLayout;
    protected TalvidorTextView exchangeView;// 交易所编码：US
    // 中文全称：苹果科技
    protected TalvidorTextView nameView;
    protected RoundedImageView delayIconView;// 延迟标识
    private RoundedImageView tickerIconView;
    protected IconFontTextView newFlagView;
    protected TalvidorTextView currencyView;

    private String nameText;

    protected PreferenceService tickerService;
    private boolean supportSymbolName = true; // symbolView显示name内容，默认可以显示
    private boolean showDelay = false;// 展示行情延迟icon
    private boolean isNew = false;
    private boolean hasNews = false;
    private String exchangeText;
    private String symbolText;
    private boolean showExchangeCode = false;
    private String tickerId;
    private int regionId = -1;
    protected Integer delayResIcon;

    public TickerNameView(Context context) {
        super(context);
        initViews(context);
    }

    public TickerNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TickerNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context) {
        inflate(context, R.layout.view_ticker_name_layout, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);

        tickerIconView = findViewById(R.id.tickerIcon);
        symbolView = findViewById(R.id.tv_ticker_symbol);
        exchangeView = findViewById(R.id.tv_ticker_exchange);
        delayIconView = findViewById(R.id.iv_delay);
        nameView = findViewById(R.id.tv_ticker_name);
        newFlagView = findViewById(R.id.tv_new_flag);
        symbolLayout = findViewById(R.id.ll_symbol_layout);
        currencyView = findViewById(R.id.tvFundCurrency);

        // onPreferenceChange ignores which key fired, so a change to either registered key
        // triggers a full refresh.
        tickerService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        tickerService.addListener(1, this);
        tickerService.addListener(7, this);
    }

    /**
     * 设置顶部文字大小及加粗
     */
    public void setTopTextSize(int unit, float size, boolean bold) {
        symbolView.setBold(bold);
        symbolView.setTextSize(unit, size);
    }

    public void setTopTextBold(boolean bold) {
        symbolView.setBold(bold);
    }

    public void setFitSetting(boolean isFit) {
        symbolView.setFitSetting(isFit);
        nameView.setFitSetting(isFit);
    }

    /**
     * Only stored; it takes effect at the next refreshContent.
     */
    public void setShowExchangeCode(boolean showExchangeCode) {
        this.showExchangeCode = showExchangeCode;
    }

    public void setLineSpacing(int space) {
        // Changes the gap above the bottom row; space is in dp and is converted to pixels.
        LinearLayout bottomLayout = findViewById(R.id.bottom_layout);
        LayoutParams layoutParams = (LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPx(getContext(), space);
        bottomLayout.setLayoutParams(layoutParams);
    }

    public void setData(TickerBase tickerBase) {
        bindTickerBean(tickerBase, false);
    }

    public void setData(TickerOptionBean bean) {
        // Option beans have no exchange, so the subtitle goes into the symbol slot.
        bindName(bean.getTitle(), "", bean.getSubTitle(), false);
    }

    public void bindTickerBean(TickerBase tickerBase, boolean showDelay) {
        // Uses the display exchange code and display symbol rather than the raw ones.
        bindName(tickerBase.getName(), tickerBase.getDisExchangeCode(), tickerBase.getDisSymbol(), showDelay);
    }

    /**
     * 绑定名称
     */
    public void bindName(String name, String exchange, String symbol) {
        bindName(name, exchange, symbol, false);
    }

    /**
     * 绑定名称
     */
    public void bindName(String name, String exchange, String symbol, boolean showDelay) {
        bindName(name, exchange, symbol, showDelay, false);
    }

    /**
     * 绑定名称
     */
    public void bindName(String name, String exchange, String symbol, boolean showDelay, boolean isNew) {
        bindName(name, exchange, symbol, showDelay, isNew, false);
    }

    /**
     * 绑定名称
     */
    public void bindName(String name, String exchange, String symbol,
                         boolean showDelay, boolean isNew, boolean hasNews) {
        bindTicker("", name, exchange, symbol, showDelay, isNew, hasNews);
    }

    public void updateCurrency(PortfolioTicker portfolioTicker) {
        // The region id is read once and cached in this view.
        if (regionId == -1) {
            regionId = UserRegionId.getInstance().getRegionId();
        }
        // The currency symbol is shown only for fund tickers when the cached region id is 2;
        // otherwise the currency view is hidden.
        if (ColorUtils.isFundTicker(portfolioTicker.getTickerType(), portfolioTicker.getExchangeCode()) && regionId == 2) {
            currencyView.setVisibility(VISIBLE);
            currencyView.setText(CurrencyUtils.getCurrencySymbol(portfolioTicker.getCurrencyId()));
        } else {
            currencyView.setVisibility(GONE);
        }
    }

    /**
     * 绑定名称
     */
    public void bindTicker(String tickerId, String name, String exchange, String symbol,
                           boolean showDelay, boolean isNew, boolean hasNews) {
        this.tickerId = tickerId;
        nameText = name;
        // An empty name is stored as an empty string and an empty symbol as "--", so the stored
        // texts are never null.
        if (TextUtils.isEmpty(name)) {
            nameText = "";
        }
        symbolText = symbol;
        if (TextUtils.isEmpty(symbol)) {
            symbolText = "--";
        }

        this.showDelay = showDelay;
        this.exchangeText = exchange;
        this.isNew = isNew;
        this.hasNews = hasNews;
        refreshContent();
    }

    public void setDelayResIcon(Integer delayResIcon) {
        this.delayResIcon = delayResIcon;
    }

    /**
     * 控制标的名称前是否展示“NEW”标签
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
        // Sets visibility directly without changing the flag's icon text; the next updateNewsFlag
        // applies the full news/NEW rule again.
        newFlagView.setVisibility(isNew ? VISIBLE : GONE);
    }

    /**
     * 控制标的名称前是否展示“NEWS”标签
     */
    public void setHasNews(boolean hasNews) {
        this.hasNews = hasNews;
        updateNewsFlag();
    }

    public void setSupportSymbolName(boolean supportSymbolName) {
        this.supportSymbolName = supportSymbolName;
    }

    private void updateNewsFlag() {
        // News takes priority: with hasNews the flag always shows the news icon; otherwise it
        // shows the NEW icon only when isNew is set.
        if (hasNews) {
            newFlagView.setVisibility(VISIBLE);
            newFlagView.setText(com.talvidor.core.R.string.icon_xinwen_12);
            newFlagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        } else {
            newFlagView.setVisibility(isNew ? VISIBLE : GONE);
            newFlagView.setText(com.talvidor.core.R.string.icon_new);
            newFlagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        }
    }

    /*展示标的名称信息*/
    private void refreshContent() {
        loadTickerIcon();
        updateNewsFlag();
        exchangeView.setVisibility(showExchangeCode ? View.VISIBLE : View.GONE);
        // When the service reports ready, or symbol names are not supported, the name goes in the
        // top view, the exchange view is cleared, and the bottom line is built from the symbol and
        // exchange. Otherwise each text goes in its own view.
        if (tickerService.isReady() || !supportSymbolName ) {
            symbolView.setText(nameText);
            exchangeView.setText("");
            nameView.setText(showExchangeCode ? String.format("", symbolText, exchangeText) : String.format("", symbolText));
        } else {
            symbolView.setText(symbolText);
            exchangeView.setText(exchangeText);
            nameView.setText(nameText);
        }


        // Weight 1 with width 0 makes the symbol and name views share the row's remaining width
        // instead of sizing to their text.
        LinearLayout.LayoutParams symbolLayoutParams = (LayoutParams) symbolView.getLayoutParams();
        symbolLayoutParams.weight = 1;
        symbolLayoutParams.width = 0;
        symbolView.setLayoutParams(symbolLayoutParams);

        LayoutParams nameViewLayoutParams = (LayoutParams) nameView.getLayoutParams();
        nameViewLayoutParams.weight = 1;
        nameViewLayoutParams.width = 0;
        nameView.setLayoutParams(nameViewLayoutParams);

        // 设置文字颜色
        symbolView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));// AAPL
        exchangeView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));// US
        nameView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx002));// 苹果科技

        // 显示延迟标识
        delayIconView.setVisibility(showDelay ? View.VISIBLE : View.GONE);
        // A drawable set through setDelayResIcon takes priority and is applied as the background
        // even when the badge is hidden; the themed image is chosen only when showDelay is set.
        if (delayResIcon != null) {
            delayIconView.setBackgroundResource(delayResIcon);
        } else if (showDelay) {
            // 根据当前主题设置数据延迟icon
            final int themeType = tickerService.getCount();
            // 区分中英文，设置图片
            String language = tickerService.getAccountName();
            if (ThemeUtils.isDarkTheme(themeType)) {
                // zh-hant, or an empty code, selects the Chinese badge; every other language gets
                // the English one.
                if ("".equals(language) || "zh-hant".equals(language)) {
                    delayIconView.setImageResource(R.drawable.iv_delay_zh_dark);
                } else {
                    delayIconView.setImageResource(R.drawable.iv_delay_en_dark);
                }
            } else {
                if ("".equals(language) || "zh-hant".equals(language)) {
                    delayIconView.setImageResource(R.drawable.iv_delay_zh_light);
                } else {
                    delayIconView.setImageResource(R.drawable.iv_delay_en_light);
                }
            }
        }
    }

    private void loadTickerIcon() {
        if (tickerIconView == null) {
            return;
        }
        // The icon is shown only when a ticker id is bound and the service's isTradeAlertsOn flag
        // is set.
        if (CollectionUtils.isEmpty(tickerId) || !tickerService.isTradeAlertsOn()) {
            tickerIconView.setVisibility(GONE);
            return;
        }
        // The drawable from TickerIconLoader is used as both the placeholder and the error image,
        // so a failed download still shows something.
        final Drawable placeholder = TickerIconLoader.loadIcon(getContext(), tickerId, nameText);
        try {
            // Any exception during the load is swallowed, leaving the icon view in whatever state
            // it had reached.
            ImageLoader.withContext(getContext()).load(TickerIconLoader.getIconUrl(tickerId)).placeholder(placeholder).error(placeholder).into(tickerIconView);
            tickerIconView.setBorderColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));
            // Records on the icon view which ticker it was last bound to.
            tickerIconView.setTag(com.talvidor.core.R.id.tag_image_ticker_id, tickerId);
            tickerIconView.setVisibility(VISIBLE);
        } catch (Exception ignore) { }
    }

    @Override
    public void onPreferenceChange(int tickerKey) {
        refreshContent();
    }

    @Override
    public void onSkinChanged(int themeType) {
        refreshContent();
    }

    public TalvidorTextView getTickerSymbolView() {
        return symbolView;
    }
}
