/*
 * Extends the base trade component for the pad layout. It registers a different service provider,
 * adds a fragment registry for trade screens, and points the option detail route at a pad
 * activity. The base initJumpRouter runs first, so the activity routes from TradeRouteTable and
 * the base history and position fragments exist before the pad entries are added. Most keys here
 * are the same strings that TradeRouteTable maps to activity class names, so one key names a
 * fragment in JumpRouteRegistry and an activity in JumpRouter. createHomeTab hands out the pad tab
 * instead of the base TradeHomeTab.
 */
package com.talvidor.trade.component;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.jump.JumpRouteRegistry;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.library.broker.common.home.page.fragment.setting.TradeAccountSettingFragmentV8;
import com.talvidor.library.broker.talvidor.option.PadOptionDetailActivity;
import com.talvidor.library.broker.talvidor.option.PadOptionDetailFragment;
import com.talvidor.library.broker.talvidor.option.PadOptionDetailPlaceOrderFragment;
import com.talvidor.library.broker.talvidor.option.PadTickerOptionPlaceOrderFragment;
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderFragmentV2;
import com.talvidor.library.trade.setting.TradePwdSettingFragment;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.trade.account.TradeServiceProvider;
import com.talvidor.trade.simulated.SimulatedTradeAccountProfitHomeFragment;
import com.talvidor.trade.simulated.SimulatedTradeOrderListFragment;
import com.talvidor.trade.simulated.SimulatedTradePlaceOrderFragment;
import com.talvidor.trade.simulated.SimulatedTradeSearchFragment;
import com.talvidor.trade.simulated.SimulatedTradeTickerBonusProfitFragment;
import com.talvidor.trade.simulated.SimulatedTradeTickerTradeProfitFragment;
import com.talvidor.trade.simulated.home.SimulatedTradeHomeFragment;
import com.talvidor.trade.simulated.option.order.SimulatedOptionPlaceOrderFragment;
import com.talvidor.trade.simulated.option.order.detail.SimulatedOptionOrderDetailsFragment;
import com.talvidor.trade.simulated.option.position.SimulatedOptionPositionDetailsFragment;
import com.talvidor.trade.simulated.order.details.SimulatedTradeOrderDetailsFragment;
import com.talvidor.trade.simulated.position.SimulatedTradeTickerPositionFragment;
import com.talvidor.trade.simulated.profit.ticker.details.SimulatedTradeTickerProfitDetailFragment;

import java.util.HashMap;

public class PadTradeComponent extends TradeComponent {
    @Override
    protected void initServiceFatory() {
        Logger.log("TradeComponent : initServiceFatory");
        // Super is not called, so TradeServiceProvider is registered in place of the
        // TradeBaseServiceProvider that TradeComponent registers, and the log line keeps the base
        // class's tag.
        ServiceRegistry.getInstance().registerService(new TradeServiceProvider());
    }

    @Override
    public void initJumpRouter() {
        // Calling super first registers TradeRouteTable's activity routes and the base history and
        // position fragments. Without it those keys would have no entry on the pad.
        super.initJumpRouter();
        // Raw map from route key to fragment Class, filled below and handed to JumpRouteRegistry
        // in a single register call.
        HashMap map = new HashMap<>();

        // Each simulate_* key matches a TradeRouteTable key. For example, simulate_trade_home
        // resolves to SimulatedTradeHomeFragment here and to SimulatedTradeHomeActivity there.
        map.put("simulate_trade_home", SimulatedTradeHomeFragment.class);
        map.put("simulate_trade_search", SimulatedTradeSearchFragment.class);
        map.put("simulate_trade_place_order", SimulatedTradePlaceOrderFragment.class);
        map.put("simulate_trade_order_list", SimulatedTradeOrderListFragment.class);
        map.put("simulate_trade_order_details", SimulatedTradeOrderDetailsFragment.class);
        map.put("simulate_trade_option_order_details", SimulatedOptionOrderDetailsFragment.class);
        map.put("simulate_trade_position_details", SimulatedTradeTickerPositionFragment.class);
        map.put("simulated_trade_option_position_detail", SimulatedOptionPositionDetailsFragment.class);
        map.put("simulate_trade_account_profit_home", SimulatedTradeAccountProfitHomeFragment.class);
        map.put("simulate_trade_ticker_profit", SimulatedTradeTickerProfitDetailFragment.class);
        map.put("simulate_trade_ticker_bonus", SimulatedTradeTickerBonusProfitFragment.class);
        map.put("simulate_trade_ticker_trade", SimulatedTradeTickerTradeProfitFragment.class);
        // The account settings key uses TradeAccountSettingFragmentV8 here, while TradeRouteTable
        // maps the same key to TradeAccountSettingV2Activity.
        map.put("trade_account_setting_activity", TradeAccountSettingFragmentV8.class);
        map.put("trade_account_pwd_setting_activity", TradePwdSettingFragment.class);

        //Option Module
        map.put("ticker_place_option_activity", PlaceOptionOrderFragmentV2.class);
        // These option keys have no entry in TradeRouteTable, so they resolve only through the
        // fragment registry.
        map.put("ticker_place_option_order_detail_fragment", PadOptionDetailPlaceOrderFragment.class);
        map.put("ticker_pad_ticker_option_place_order_fragment", PadTickerOptionPlaceOrderFragment.class);

        map.put("ticker_option_detail_fragment", PadOptionDetailFragment.class);

        //模拟盘期权module
        map.put("simulate_trade_option_place_order", SimulatedOptionPlaceOrderFragment.class);

        // All fragment entries above are registered together, after the base component's own
        // fragment map.
        JumpRouteRegistry.register(map);

        HashMap<String, String> routes = new HashMap<>();
        //期权详情页面
        routes.put(ActionCollection.optionDetailRoute, PadOptionDetailActivity.class.getName());
        // TradeRouteTable already maps ActionCollection.optionDetailRoute to OptionDetailActivity.
        // This registration for the same key comes after that table and names
        // PadOptionDetailActivity instead.
        JumpRouter.registerRoutes(routes);
    }

    @Override
    public TabComponent createHomeTab() {
        return new PadTradeHomeTab();
    }
}
