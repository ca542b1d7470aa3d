/*
 * Builds, once, the default map from route key to activity class name that TradeComponent passes
 * to JumpRouter.registerRoutes. The map is created on the first getRoutes call and kept in a
 * static field. Later calls return that same instance, so any change a caller makes to it is seen
 * by every later caller. Values are fully qualified names from getName rather than Class objects,
 * and most keys are the same strings that PadTradeComponent also registers as fragments.
 */
package com.talvidor.trade.component;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.library.broker.common.home.activity.TradeAccountSettingV2Activity;
import com.talvidor.library.broker.wbhk.ipo.HKIPORecordActivity;
import com.talvidor.library.broker.talvidor.option.detail.activity.OptionDetailActivity;
import com.talvidor.library.trade.setting.TradePwdSettingFragment;
import com.talvidor.trade.simulated.home.SimulatedTradeHomeActivity;
import com.talvidor.trade.simulated.option.order.SimulatedOptionPlaceOrderActivity;
import com.talvidor.trade.simulated.option.order.detail.SimulatedOptionOrderDetailsFragment;
import com.talvidor.trade.simulated.option.position.SimulatedOptionPositionDetailsActivity;
import com.talvidor.trade.simulated.order.SimulatedTradePlaceOrderActivity;
import com.talvidor.trade.simulated.order.details.SimulatedTradeOrderDetailsActivity;
import com.talvidor.trade.simulated.order.list.SimulatedTradeOrderListActivity;
import com.talvidor.trade.simulated.position.SimulatedTradeTickerPositionActivity;
import com.talvidor.trade.simulated.profit.SimulatedTradeAccountProfitHomeActivity;
import com.talvidor.trade.simulated.profit.account.SimulatedTradeTickerTradeProfitActivity;
import com.talvidor.trade.simulated.profit.account.bonus.SimulatedTradeTickerBonusProfitActivity;
import com.talvidor.trade.simulated.profit.ticker.details.SimulatedTradeTickerProfitDetailActivity;
import com.talvidor.trade.simulated.search.SimulatedTradeSearchActivity;

import java.util.HashMap;

/**
 * 交易模块默认配置路由
 */

public class TradeRouteTable {

    /**
     * Null until the first getRoutes call; after that it holds the filled map for the life of the
     * class.
     */
    private static HashMap<String, String> routes;

    public static HashMap<String, String> getRoutes() {
        // The null check means the put calls below run only on the first call.
        if (routes == null) {
            routes = new HashMap<>();
            // Keys mirror those PadTradeComponent registers as fragments, so each of these screen
            // keys resolves to an activity here and to a fragment in JumpRouteRegistry.
            routes.put("simulate_trade_home", SimulatedTradeHomeActivity.class.getName());
            routes.put("simulate_trade_search", SimulatedTradeSearchActivity.class.getName());
            routes.put("simulate_trade_place_order", SimulatedTradePlaceOrderActivity.class.getName());
            routes.put("simulate_trade_order_list", SimulatedTradeOrderListActivity.class.getName());
            routes.put("simulate_trade_order_details", SimulatedTradeOrderDetailsActivity.class.getName());
            routes.put("simulate_trade_option_order_details", SimulatedOptionOrderDetailsFragment.class.getName());
            routes.put("simulate_trade_position_details", SimulatedTradeTickerPositionActivity.class.getName());
            routes.put("simulate_trade_account_profit_home", SimulatedTradeAccountProfitHomeActivity.class.getName());
            routes.put("simulate_trade_ticker_profit", SimulatedTradeTickerProfitDetailActivity.class.getName());
            routes.put("simulate_trade_ticker_bonus", SimulatedTradeTickerBonusProfitActivity.class.getName());
            routes.put("simulate_trade_ticker_trade", SimulatedTradeTickerTradeProfitActivity.class.getName());

            // PadTradeComponent registers this same key again after this table, pointing it at
            // PadOptionDetailActivity.
            routes.put(ActionCollection.optionDetailRoute, OptionDetailActivity.class.getName());
            routes.put("simulated_trade_option_position_detail", SimulatedOptionPositionDetailsActivity.class.getName());

            routes.put("trade_account_setting_activity", TradeAccountSettingV2Activity.class.getName());
            routes.put("trade_account_pwd_setting_activity", TradePwdSettingFragment.class.getName());

            //HK IPO module
            routes.put("market.ipo.record", HKIPORecordActivity.class.getName());

            //模拟期权交易相关
            routes.put("simulate_trade_option_place_order", SimulatedOptionPlaceOrderActivity.class.getName());
        }
        // Returns the cached field itself, not a copy.
        return routes;
    }


}
