/*
 * Parses the button id and widget id from the tapped intent's data, counts the tickers in that
 * widget's portfolio, moves the saved page forward or back through PageCalculator and redraws the
 * widget; malformed data or an unknown button ends it without a redraw.
 */
package org.quadarix.stocks.widget.broadcast;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.logging.Logger2;

import java.util.List;

import org.quadarix.stocks.R;
import org.quadarix.stocks.widget.data.WidgetDataManager;
import org.quadarix.stocks.widget.provider.StocksAppWidgetProvider;
import org.quadarix.stocks.widget.util.PageCalculator;

/**
 * Taps on the portfolio widget's page buttons. The intent's data is "custom:&lt;button id&gt;/&lt;appWidgetId&gt;";
 * the widget turns to the previous or next page and is redrawn.
 */
public class StocksAppWidgetBroadcast extends BroadcastReceiver {

    private static final String TAG = "StocksAppWidgetBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        // For data "custom:7/42" the scheme-specific part is "7/42", which splits into button id 7
        // and widget id 42.
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.getSchemeSpecificPart() == null) {
            return;
        }
        String[] parts = data.getSchemeSpecificPart().split("/");
        // Data with no slash or more than one, such as "7" or "7/42/1", is ignored.
        if (parts.length != 2) {
            return;
        }
        int buttonId;
        int appWidgetId;
        try {
            buttonId = Integer.parseInt(parts[0]);
            appWidgetId = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            Logger2.warn(TAG, "bad page intent " + data);
            return;
        }
        // Stays 0 when the portfolio service is missing; PageCalculator then counts one page, so
        // both buttons keep the widget on page 0.
        int total = 0;
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService != null) {
            List<PortfolioTicker> tickers = portfolioService.getPortfolioTickers(WidgetDataManager.getWidgetPortfolioId(appWidgetId));
            total = tickers == null ? 0 : tickers.size();
        }
        PageCalculator pageCalculator = new PageCalculator();
        // With 12 tickers there are 3 pages of 5: next from page 2 wraps to 0, previous from page
        // 0 goes to 2.
        if (buttonId == R.id.widget_btn_next_static) {
            pageCalculator.nextPage(appWidgetId, total);
        } else if (buttonId == R.id.widget_btn_prev_static) {
            pageCalculator.prevPage(appWidgetId, total);
        } else {
            return;
        }
        StocksAppWidgetProvider.updateView(context, AppWidgetManager.getInstance(context), appWidgetId);
    }
}
