/*
 * Shows one turnover-rate row: symbol, exchange, name, last price, turnover rate and an optional
 * divider. setData binds text from TurnoverRateViewModel and sizes it from FontSchemeManager by
 * the model's font scheme index. A tap opens the model's jumpUrl through JumpRouter, and
 * onSkinChanged recolors text, divider and background from the theme.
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

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.TextStyleUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.TurnoverRateViewModel;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemTickerTurnoverRateView extends LinearLayout implements View.OnClickListener, ItemView<TurnoverRateViewModel>,
        SkinChangeListener {

    protected TurnoverRateViewModel data;
    protected Context context;
    protected TextView symbolView;
    protected TextView exchangeView;
    protected TextView nameView;
    protected TextView priceView;
    protected CustomFontTextView turnoverView;
    protected ImageView splitLine;
    protected int style;
    private FontSchemeManager fontScheme;

    private ActionListener actionListener;

    public ItemTickerTurnoverRateView(Context context) {
        super(context);
        init(context);
    }

    public ItemTickerTurnoverRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemTickerTurnoverRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. It keeps the context for theme lookups and routing, inflates
     * the row layout and caches the children, including the CustomFontTextView that shows the
     * rate.
     */
    private void init(Context context) {
        this.context = context;
        this.fontScheme = FontSchemeManager.getInstance();
        inflate(context, R.layout.view_market_ticker_turnover_rate, this);
        symbolView = (TextView) findViewById(R.id.tv_ticker_symbol);
        exchangeView = (TextView) findViewById(R.id.tv_ticker_exchange);
        nameView = (TextView) findViewById(R.id.tv_ticker_name);
        priceView = (TextView) findViewById(R.id.tv_ticker_tuple_price);
        turnoverView = (CustomFontTextView) findViewById(R.id.stock_increase_text);
        splitLine = (ImageView) findViewById(R.id.market_item_split_line);
        setOnClickListener(this);
    }

    /**
     * Keeps the model for rebinds and clicks and reapplies fonts first, so each bind resets the
     * text sizes.
     */
    @Override
    public void setData(TurnoverRateViewModel model) {
        this.data = model;
        applyFonts(model);
        // With isNameOverSymbol the name fills the symbol slot and the name slot gets exchange and
        // symbol, such as "NASDAQ:ABC". The exchange slot is cleared so the exchange is not shown
        // twice.
        if (model.isNameOverSymbol) {
            symbolView.setText(model.tickerName);
            exchangeView.setText("");
            nameView.setText(model.exchangeCode + ":" + model.tickerSymbol);
        } else {
            symbolView.setText(model.tickerSymbol);
            this.nameView.setText(model.tickerName);
            exchangeView.setText(model.exchangeCode);
        }
        // Both numbers appear in their String.valueOf form, with no rounding, percent sign or
        // other formatting added here.
        turnoverView.setText(String.valueOf(model.turnoverRate));
        priceView.setText(String.valueOf(model.lastTrade));
        splitLine.setVisibility(model.isShowSplit ? VISIBLE : GONE);
    }

    /**
     * model.fontScheme indexes the arrays and must be in range. Price and turnover share the price
     * size, and the exchange label keeps the fixed td06 pixel size.
     */
    private void applyFonts(TurnoverRateViewModel model) {
        exchangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td06));

        TextStyleUtils.applyTextSize(symbolView, fontScheme.symbolTextSizes[model.fontScheme]);
        TextStyleUtils.applyTextSize(nameView, fontScheme.nameTextSizes[model.fontScheme]);
        TextStyleUtils.applyTextSize(priceView, fontScheme.priceTextSizes[model.fontScheme]);
        TextStyleUtils.applyTextSize(turnoverView, fontScheme.priceTextSizes[model.fontScheme]);
    }

    /**
     * Stores the style and rebinds only when a model has already been set.
     */
    @Override
    public void setStyle(int style) {
        this.style = style;
        if (data != null) {
            setData(data);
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
     * Colors are re-resolved on each skin switch: c301 for symbol, price and rate, c302 for name
     * and exchange, and c103 for the divider. The background is replaced only when the theme
     * provides a drawable.
     */
    @Override
    public void onSkinChanged(int skinType) {
        int c301 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301);
        int c302 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302);

        this.symbolView.setTextColor(c301);
        this.priceView.setTextColor(c301);
        this.nameView.setTextColor(c302);
        this.exchangeView.setTextColor(c302);
        this.turnoverView.setTextColor(c301);

        splitLine.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c103));
        Drawable drawable = ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.recycler_item_bg);
        if (drawable != null) {
            setBackground(drawable);
        }
    }
}
