/*
 * Checks which order type DayTradePresenter writes for a buy tapped on its price ladder, first
 * against a quote with no asks and a last price of 10.00, then against one whose ask list holds
 * 10.20. Each tap builds fresh OrderFields, so every assertion reads only the type chosen for that
 * tap. The presenter keeps the last quote given to updateQuote, which is why each quote is set
 * before the taps that are measured against it.
 */
package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradePresenter;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Day trading's price ladder: a buy tapped above the reference price (the best ask, or the last price while there is
 * no ask) goes out as a stop at that price, and one at or under it as a limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class DayTradePriceOrderTest {

    @Test
    public void aBuyIsPricedAgainstTheAskAndWithoutOneAgainstTheLastPrice() {
        Context context = RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo();
        account.brokerId = 8;
        TickerBase ticker = new TickerBase();
        ticker.setTickerId("913256135");
        ticker.setRegionId(6);
        DayTradePresenter presenter = new DayTradePresenter(account, ticker);

        // An empty TickerQuote has no ask list, so 10.00 is the reference and 9.80, under it,
        // stays a limit.
        presenter.updateQuote(new TickerQuote(), "10.00");
        assertEquals("LMT", tap(presenter, context, ticker, "9.80"));

        TickerQuote quote = new TickerQuote();
        quote.setAskList(Collections.singletonList(new TickerQuote.DepthLevel("10.20")));
        presenter.updateQuote(quote, "10.00");
        // Once the ask of 10.20 is the reference, 10.10 stays a limit even though it is above the
        // last price of 10.00, while 10.30, above the ask, turns into a stop.
        assertEquals("LMT", tap(presenter, context, ticker, "10.10"));
        assertEquals("STP", tap(presenter, context, ticker, "10.30"));
    }

    private static String tap(DayTradePresenter presenter, Context context, TickerBase ticker, String price) {
        OrderFields fields = new OrderFields();
        fields.ticker = ticker;
        // The presenter writes its choice into the OrderFields it is handed, and the helper
        // returns that field.
        presenter.submitPriceOrder(context, "BUY", price, fields, "1", false);
        return fields.mOrderType;
    }
}
