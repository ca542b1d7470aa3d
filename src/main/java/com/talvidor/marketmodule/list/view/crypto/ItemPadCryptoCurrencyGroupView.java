package com.talvidor.marketmodule.list.view.crypto;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Crypto row of the pad market's crypto card: the phone row (icon, symbol and name, last price,
 * change ratio), whose change column shows only where the card fills a page, as its header does.
 */
public class ItemPadCryptoCurrencyGroupView extends ItemCryptoCurrencyView {

    public ItemPadCryptoCurrencyGroupView(Context context) {
        super(context);
    }

    public ItemPadCryptoCurrencyGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPadCryptoCurrencyGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSinglePage(boolean singlePage) {
        changeView.setVisibility(singlePage ? VISIBLE : GONE);
    }
}
