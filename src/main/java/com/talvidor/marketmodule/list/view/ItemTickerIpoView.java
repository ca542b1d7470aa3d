/*
 * Shows one IPO row: symbol, exchange, name, release date and an optional divider. It is bound
 * from EarningsTickerViewModel, with text sizes taken from FontSchemeManager by the model's font
 * scheme index, and a tap opens the model's jumpUrl through JumpRouter. Unlike the other rows it
 * does not listen for skin changes.
 */
package com.talvidor.marketmodule.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.TextStyleUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.EarningsTickerViewModel;

public class ItemTickerIpoView extends LinearLayout implements View.OnClickListener, ItemView<EarningsTickerViewModel> {
    protected EarningsTickerViewModel data;
    protected Context context;
    protected TextView symbolView;
    protected TextView exchangeView;
    protected TextView nameView;
    protected TextView timeView;
    protected ImageView splitLine;
    protected int style;

    private ActionListener actionListener;
    private FontSchemeManager fontScheme;

    public ItemTickerIpoView(Context context) {
        super(context);
        init(context);
    }

    public ItemTickerIpoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemTickerIpoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. It keeps the context for routing, inflates the IPO row layout
     * into this view and caches the child views.
     */
    private void init(Context context) {
        this.context = context;
        this.fontScheme = FontSchemeManager.getInstance();
        inflate(context, R.layout.view_market_ticker_financial_ipo, this);
        symbolView = (TextView) findViewById(R.id.tv_ticker_symbol);
        exchangeView = (TextView) findViewById(R.id.tv_ticker_exchange);
        nameView = (TextView) findViewById(R.id.tv_ticker_name);
        timeView = (TextView) findViewById(R.id.stock_time);
        splitLine = (ImageView) findViewById(R.id.market_item_split_line);
        setOnClickListener(this);
    }

    /**
     * A null model is ignored and the previous binding stays. This also makes setStyle harmless
     * before any model is set.
     */
    @Override
    public void setData(EarningsTickerViewModel model) {
        if (model == null) {
            return;
        }
        this.data = model;
        applyFonts(model);
        // In name-over-symbol mode the name moves to the symbol slot and the name slot gets
        // exchange and symbol joined, such as "HKEX:ABC". The exchange slot is cleared.
        if (model.isNameOverSymbol) {
            symbolView.setText(model.tickerName);
            exchangeView.setText("");
            nameView.setText(model.exchangeCode + ":" + model.tickerSymbol);
        } else {
            symbolView.setText(model.tickerSymbol);
            nameView.setText(model.tickerName);
            exchangeView.setText(model.exchangeCode);
        }
        // releaseDate is printed in its String.valueOf form and is not passed through a date
        // formatter.
        timeView.setText(String.valueOf(model.releaseDate));
        splitLine.setVisibility(model.isShowSplit ? VISIBLE : GONE);
    }

    /**
     * model.fontScheme indexes the size arrays and must be in range. The exchange label keeps the
     * fixed td06 pixel size, and unlike the earnings row the date size is not capped.
     */
    private void applyFonts(EarningsTickerViewModel model) {
        exchangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td06));

        TextStyleUtils.applyTextSize(symbolView, fontScheme.symbolTextSizes[model.fontScheme]);
        TextStyleUtils.applyTextSize(nameView, fontScheme.nameTextSizes[model.fontScheme]);
        TextStyleUtils.applyTextSize(timeView, fontScheme.smallTextSizes[model.fontScheme]);
    }

    /**
     * Rebinds with the stored model. Before the first setData this does nothing, because setData
     * returns on null.
     */
    @Override
    public void setStyle(int style) {
        this.style = style;
        setData(data);
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        JumpRouter.jump(context, data.jumpUrl);
    }
}
