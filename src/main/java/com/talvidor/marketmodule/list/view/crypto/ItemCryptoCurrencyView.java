/*
 * Inflates its row layout into itself and keeps the child views in fields that setData fills from
 * a CryptoCard.CryptoTicker. The ticker last passed to setData is stored so that onClick can open
 * its detail page. The owning list sets the line under the row through setSplitLineVisibility and
 * setSplitLineHeight, and calls onRecycled when the row leaves the screen. Subclasses reach the
 * child views through the protected fields.
 */
package com.talvidor.marketmodule.list.view.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;

/**
 * Crypto row of the phone market list (view type 19): icon, symbol and name, last price and day
 * change ratio in the change colour. A tap opens the ticker's page.
 */
public class ItemCryptoCurrencyView extends LinearLayout implements View.OnClickListener, ItemView<CryptoCard.CryptoTicker> {
    /**
     * Null until the first non-null setData; until then, taps do nothing.
     */
    protected CryptoCard.CryptoTicker data;
    protected Context context;
    protected ImageView iconView;
    protected TextView symbolView;
    protected TextView nameView;
    protected TextView priceView;
    protected TextView changeView;
    protected View splitLine;

    public ItemCryptoCurrencyView(Context context) {
        super(context);
        init(context);
    }

    public ItemCryptoCurrencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemCryptoCurrencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors. The layout is inflated into this vertical LinearLayout, so the
     * looked-up views are its descendants, and the row listens to its own taps.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_market_crypto_currency_row, this);
        iconView = findViewById(R.id.crypto_icon_iv);
        symbolView = findViewById(R.id.crypto_symbol_tv);
        nameView = findViewById(R.id.crypto_name_tv);
        priceView = findViewById(R.id.crypto_price_tv);
        changeView = findViewById(R.id.crypto_change_tv);
        splitLine = findViewById(R.id.crypto_split_line);
        setOnClickListener(this);
    }

    @Override
    public void setData(CryptoCard.CryptoTicker model) {
        // A null model leaves the shown values and the stored ticker as they were.
        if (model == null) {
            return;
        }
        this.data = model;
        symbolView.setText(model.tickerSymbol);
        nameView.setText(model.tickerName);
        // The change type is taken from both the ratio and the absolute change. Its colour is
        // applied only to the change text; the price keeps its own colour.
        int changeType = ColorUtils.getChangeType(model.changeRatio, model.change);
        int color = ColorUtils.getChangeColor(context, changeType, true);
        // The cast to Object selects the overload that takes any value, with "--" as the fallback
        // text.
        priceView.setText(NumberUtils.formatNumber((Object) model.lastTrade, "--"));
        changeView.setText(NumberUtils.formatChangeRatio(model.changeRatio));
        changeView.setTextColor(color);
        // An empty or null icon hides the image instead of leaving an earlier ticker's picture in
        // place.
        if (TextUtils.isEmpty(model.icon)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            Glide.with(context).load(model.icon).into(iconView);
        }
    }

    public void setSplitLineVisibility(int visibility) {
        splitLine.setVisibility(visibility);
    }

    /**
     * Height of the line under the row in pixels: a thin divider, or a gap before the next card.
     */
    public void setSplitLineHeight(int height) {
        ViewGroup.LayoutParams lp = splitLine.getLayoutParams();
        lp.height = height;
        splitLine.setLayoutParams(lp);
    }

    /**
     * The row left the screen: its icon load is dropped so a reused row does not show it.
     */
    public void onRecycled() {
        // Clearing cancels any pending Glide load into this view. Setting the drawable to null as
        // well removes what the old ticker showed.
        Glide.with(context).clear(iconView);
        iconView.setImageDrawable(null);
    }

    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setActionListener(ActionListener listener) {
    }

    @Override
    public void onClick(View v) {
        // Without a tuple there is nothing to build the detail link from, so the tap is ignored.
        if (data == null || data.tickerTupleV5 == null) {
            return;
        }
        JumpRouter.jump(context, ActionCollection.tickerDetailUrl(new TickerData(data.tickerTupleV5)));
    }
}
