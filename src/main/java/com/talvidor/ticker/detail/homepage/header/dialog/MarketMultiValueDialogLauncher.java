/*
 * Packs a market value and an exchange rate into a MarketMultiValueDialog's arguments and restores
 * them. newInstance builds the bundle through getBundleFrom, and bind later reads it back into the
 * dialog's setters. Both values travel as Serializable under separate keys, so either may be
 * absent independently.
 */
package com.talvidor.ticker.detail.homepage.header.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ticker.MarketValueExchangeRate;

import java.math.BigDecimal;

public final class MarketMultiValueDialogLauncher {
    public static final String MARKET_VALUE_INTENT_KEY = "com.talvidor.ticker.detail.homepage.header.dialog.marketValueIntentKey";

    public static final String MARKET_RATE_DATA_INTENT_KEY = "com.talvidor.ticker.detail.homepage.header.dialog.marketRateDataIntentKey";

    public static void bind(MarketMultiValueDialog target) {
        Bundle bundle = target.getArguments();
        // A dialog created without arguments makes bind a no-op.
        if (bundle == null) {
            return;
        }
        // Each value is restored only when present and non-null, so a null passed to newInstance
        // leaves that dialog field as it was. The casts rely on getBundleFrom having stored a
        // BigDecimal and a MarketValueExchangeRate under these keys.
        if (bundle.containsKey(MARKET_VALUE_INTENT_KEY) && bundle.getSerializable(MARKET_VALUE_INTENT_KEY) != null) {
            target.setMarketValue((BigDecimal) bundle.getSerializable(MARKET_VALUE_INTENT_KEY));
        }
        if (bundle.containsKey(MARKET_RATE_DATA_INTENT_KEY) && bundle.getSerializable(MARKET_RATE_DATA_INTENT_KEY) != null) {
            target.setExchangeRate((MarketValueExchangeRate) bundle.getSerializable(MARKET_RATE_DATA_INTENT_KEY));
        }
    }

    public static MarketMultiValueDialog newInstance(BigDecimal marketValue,
                                                     MarketValueExchangeRate exchangeRate) {
        MarketMultiValueDialog dialog = new MarketMultiValueDialog();
        dialog.setArguments(MarketMultiValueDialogLauncher.getBundleFrom(marketValue, exchangeRate));
        return dialog;
    }

    public static Bundle getBundleFrom(BigDecimal marketValue,
                                       MarketValueExchangeRate exchangeRate) {
        Bundle bundle = new Bundle();
        if (marketValue != null) {
            bundle.putSerializable(MARKET_VALUE_INTENT_KEY, marketValue);
        }
        if (exchangeRate != null) {
            bundle.putSerializable(MARKET_RATE_DATA_INTENT_KEY, exchangeRate);
        }
        return bundle;
    }
}
