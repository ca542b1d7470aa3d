/*
 * Chooses which feature components the app registers. It holds a fixed list of fully-qualified
 * class names for phones and another for tablets, picks one by BaseApplication.instance.isPad(),
 * and hands it to ComponentManager.registerComponents. Both lists share the data, explore, common,
 * wealth and app components. The pad list swaps in pad variants elsewhere and adds a pad common
 * component.
 */
package org.quadarix.stocks.application;

import android.content.Context;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.component.ComponentManager;

public class ComponentLoader {

    /**
     * Twelve class names; the array order is the order handed to registerComponents.
     */
    private static String[] phoneComponents = {
            "com.talvidor.accountmodule.component.UsercenterComponent",
            "com.talvidor.datamodule.component.DataComponent",
            "com.talvidor.subscription.component.SubscriptionComponent",
            "com.talvidor.portfoliosmodule.component.PortfolioComponent",
            "com.talvidor.dynamicmodule.component.DynamicComponent",
            "com.talvidor.exploremodule.component.ExploreComponent",
            "com.talvidor.marketmodule.component.MarketComponent",
            "com.talvidor.ticker.component.TickerComponent",
            "com.talvidor.trade.component.TradeComponent",
            "com.talvidor.commonmodule.CommonComponent",
            "com.talvidor.wealth.component.WealthComponent",
            "org.quadarix.stocks.application.AppComponent"};

    /**
     * Thirteen class names: compared with the phone list, PadCommonComponent is the extra entry,
     * placed after CommonComponent.
     */
    private static String[] padComponents = {
            "com.talvidor.pad.usercenter.component.PadUserCenterComponent",
            "com.talvidor.datamodule.component.DataComponent",
            "com.talvidor.pad.subscription.component.PadSubscriptionComponent",
            "com.talvidor.pad.portfolio.component.PadPortfolioComponent",
            "com.talvidor.pad.dynamicmodule.component.PadDynamicComponent",
            "com.talvidor.exploremodule.component.ExploreComponent",
            "com.talvidor.pad.market.compoent.PadMarketComponent",
            "com.talvidor.pad.ticker.component.PadTickerComponent",
            "com.talvidor.trade.component.PadTradeComponent",
            "com.talvidor.commonmodule.CommonComponent",
            "com.talvidor.pad.common.component.PadCommonComponent",
            "com.talvidor.wealth.component.WealthComponent",
            "org.quadarix.stocks.application.AppComponent"
    };

    /**
     * The choice depends on BaseApplication.instance.isPad() at the time of the call.
     */
    public static void loadComponents(Context context) {
        ComponentManager.getInstance().registerComponents(BaseApplication.instance.isPad() ? padComponents : phoneComponents);
    }

}
