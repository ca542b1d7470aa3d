/*
 * Shows one earnings row: ticker symbol, exchange and name, projected EPS, formatted release date,
 * an optional live icon and an optional divider. setData fills text and visibility from
 * EarningsTickerViewModel and sizes the text from the shared FontSchemeManager by the model's font
 * scheme index. A tap opens the model's jumpUrl through JumpRouter. setStyle rebinds the last
 * model, and onSkinChanged recolors text, divider and background from the theme.
 */
package com.talvidor.marketmodule.list.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.ui.view.ImageViewKt;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.TextStyleUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.EarningsTickerViewModel;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemTickerFinancialReportView extends LinearLayout implements View.OnClickListener, ItemView<EarningsTickerViewModel>, SkinChangeListener {
    protected EarningsTickerViewModel data;
    protected Context context;
    protected int style;
    protected TextView tickerSymbolView;
    protected TextView tickerExchangeView;
    protected TextView tickerNameView;
    protected TextView priceView;
    protected TextView timeView;
    protected ImageView splitLine;
    protected AppCompatImageView delayIcon;
    private FontSchemeManager fontScheme;

    private ActionListener actionListener;

    public ItemTickerFinancialReportView(Context context) {
        super(context);
        init(context);
    }

    public ItemTickerFinancialReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemTickerFinancialReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. It keeps the context for theme lookups and routing, inflates
     * the row layout into this view and caches its children.
     */
    private void init(Context context) {
        this.context = context;
        this.fontScheme = FontSchemeManager.getInstance();
        inflate(context, R.layout.view_market_ticker_financial_report, this);
        tickerSymbolView = (TextView) findViewById(R.id.tv_ticker_symbol);
        tickerExchangeView = (TextView) findViewById(R.id.tv_ticker_exchange);
        tickerNameView = (TextView) findViewById(R.id.tv_ticker_name);
        delayIcon = (AppCompatImageView) findViewById(R.id.iv_delay);
        priceView = (TextView) findViewById(R.id.tv_ticker_tuple_price);
        timeView = (TextView) findViewById(R.id.stock_time);
        splitLine = (ImageView) findViewById(R.id.market_item_split_line);
        setOnClickListener(this);
        // The live icon image is set once here, and setData only toggles its visibility.
        ImageViewKt.setImageResourceOrFallback(
                delayIcon,
                com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_dark,
                com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_light,
                com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_light
        );
    }

    /**
     * The model is kept for rebinds and clicks. Fonts are applied before the text, so every bind
     * resets the sizes.
     */
    @Override
    public void setData(EarningsTickerViewModel model) {
        this.data = model;
        applyFonts(model);
        // In name-over-symbol mode the name takes the large symbol slot, and the name slot shows
        // exchange and symbol joined: exchange "NYSE" and symbol "ABC" give "NYSE:ABC". The
        // exchange slot is blanked so the exchange does not show twice.
        if (model.isNameOverSymbol) {
            tickerSymbolView.setText(model.tickerName);
            tickerExchangeView.setText("");
            tickerNameView.setText(model.exchangeCode + ":" + model.tickerSymbol);
        } else {
            tickerSymbolView.setText(model.tickerSymbol);
            tickerNameView.setText(model.tickerName);
            tickerExchangeView.setText(model.exchangeCode);
        }
        // String.valueOf prints the value with no rounding or formatting applied here.
        priceView.setText(String.valueOf(model.projEps));
        timeView.setText(String.valueOf(DateUtils2.formatDate(model.releaseDate)));
        splitLine.setVisibility(model.isShowSplit ? VISIBLE : GONE);
        delayIcon.setVisibility(model.isShowLiveIcon ? VISIBLE : GONE);
    }

    /**
     * model.fontScheme indexes the size arrays, so it must lie within their bounds. The exchange
     * label uses a fixed pixel size from td06 whatever the scheme.
     */
    private void applyFonts(EarningsTickerViewModel model) {
        tickerExchangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td06));

        TextStyleUtils.applyTextSize(tickerSymbolView, fontScheme.symbolTextSizes[model.fontScheme]);
        TextStyleUtils.applyTextSize(tickerNameView, fontScheme.nameTextSizes[model.fontScheme]);
        TextStyleUtils.applyTextSize(priceView, fontScheme.smallTextSizes[model.fontScheme]);
        TextStyleUtils.applyTextSize(timeView, fontScheme.smallTextSizes[model.fontScheme]);
        // The date text may not grow past td03. Both values are in pixels, so a scheme size of
        // 16px against a td03 of 14px sets the date to 14px.
        float timeTextSize = timeView.getTextSize();
        float maxTextSize = getContext().getResources().getDimension(com.talvidor.resource.R.dimen.td03);
        if (timeTextSize > maxTextSize) {
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        JumpRouter.jump(context, data.jumpUrl);
    }

    /**
     * Stores the style and rebinds the last model if one has been set.
     */
    @Override
    public void setStyle(int style) {
        this.style = style;
        if (data != null) {
            setData(data);
        }
    }

    /**
     * Colors are re-resolved on each skin switch: c301 for symbol, price and date, c302 for name
     * and exchange, and c103 for the divider. The background is replaced only when the theme
     * provides a drawable.
     */
    @Override
    public void onSkinChanged(int skinType) {
        int c301 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301);
        this.tickerSymbolView.setTextColor(c301);

        int c302 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302);
        this.tickerNameView.setTextColor(c302);
        this.tickerExchangeView.setTextColor(c302);

        int splitLineColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c103);
        this.splitLine.setBackgroundColor(splitLineColor);

        this.priceView.setTextColor(c301);
        this.timeView.setTextColor(c301);
        Drawable drawable = ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.recycler_item_bg);
        if (drawable != null) {
            setBackground(drawable);
        }
    }
}
