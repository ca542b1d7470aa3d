/*
 * Displays one HotStockSearchItem as symbol, name and exchange-code texts. Construction inflates
 * the layout, looks up the PreferenceService from ServiceRegistry and binds the three text views,
 * so every view reference exists before setData is called. setData copies strings from the item's
 * TickerBase into fields, and updateTexts writes them, choosing the arrangement by whether the
 * preference service is ready. Listener registration in onAttachedToWindow is undone in
 * onDetachedFromWindow, so registrations stay paired with attachment.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockSearchItem;

/**
 * A search result row showing symbol, name and exchange code. It registers with the preference
 * service while attached to a window.
 */
public class ItemHotStockSearchView extends LinearLayout implements ItemView<HotStockSearchItem>, PreferenceService.PreferenceChangeListener {

    private Context context;
    private PreferenceService themeService;
    private TalvidorTextView symbolView;
    public TalvidorTextView exchangeCodeView;
    private TalvidorTextView nameView;
    private String symbol;
    private String name;
    private String exchangeCode;

    public ItemHotStockSearchView(Context context) {
        super(context);
        initView(context);
    }

    public ItemHotStockSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemHotStockSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_hot_stock_search_layout, this);
        setOrientation(VERTICAL);

        this.themeService = ServiceRegistry.getInstance().
                getService(PreferenceService.class);

        bindViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // listen for preference changes with ids 1 and 7 while attached
        this.themeService.addListener(1, this);
        this.themeService.addListener(7, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before super.onDetachedFromWindow(), reversing the attach order.
        this.themeService.removeListener(1, this);
        this.themeService.removeListener(7, this);
        super.onDetachedFromWindow();
    }

    private void bindViews() {
        symbolView = (TalvidorTextView) findViewById(R.id.tv_ticker_symbol);
        exchangeCodeView = (TalvidorTextView) findViewById(R.id.exchange_code_id);
        nameView = (TalvidorTextView) findViewById(R.id.tv_ticker_name);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int i) {

    }

    @Override
    public void setData(HotStockSearchItem hotStockSearchItem) {
        // With a null tickerBase the fields keep the values from the previous bind, and
        // updateTexts shows those.
        if(hotStockSearchItem.tickerBase != null) {
            TickerBase base = hotStockSearchItem.tickerBase;
            name = base.getName();
            symbol = base.getDisSymbol();
            exchangeCode = base.getDisExchangeCode();
            // Replaces the plain exchange code just assigned with the type label for the ticker's
            // template followed by the display exchange code.
            exchangeCode = SearchUtils.getTypeLabel(hotStockSearchItem.tickerBase.getTemplate()) + hotStockSearchItem.tickerBase.getDisExchangeCode();
        }
        updateTexts();
    }

    private void updateTexts() {
        // When the service is ready, the name goes in the symbol view and the symbol in the name
        // view, with the exchange code hidden. Otherwise each text sits in its own view and the
        // exchange code is shown.
        if (themeService.isReady()) {
            symbolView.setText(name);
            // String.format turns a null symbol into the text "null", unlike setText(name).
            nameView.setText(String.format("%s", symbol));
            exchangeCodeView.setVisibility(View.GONE);
        } else {
            symbolView.setText(symbol);
            nameView.setText(name);
            exchangeCodeView.setVisibility(View.VISIBLE);
        }
        // The exchange code text is set in both branches, so it is current whenever the view
        // becomes visible.
        exchangeCodeView.setText(exchangeCode);
        // Colors are resolved from theme attributes on every update, so a rebind after a theme
        // change picks up the current theme.
        symbolView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        nameView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302));
    }

    @Override
    public void onPreferenceChange(int id) {
    }
}
