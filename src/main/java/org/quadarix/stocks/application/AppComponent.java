package org.quadarix.stocks.application;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.component.ComponentBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.layout.PageLayoutConfig;

import java.util.HashMap;

import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.home.ui.PadMainActivity;
import org.quadarix.stocks.splash.SplashActivity;
import org.quadarix.stocks.splash.XiaomiImportActivity;
import org.quadarix.stocks.tradenotice.TradeNoticeDetailsActivity;
import org.quadarix.stocks.tradenotice.TradeNoticeReplyActivity;

/**
 * The app's own component, registered last by ComponentLoader: the home page and the app's other
 * screens in the route table.
 */
public class AppComponent extends ComponentBase {
    /**
     * The home pages lay themselves out (their tab pages and bottom or side bar), so BaseActivity
     * puts no shared title bar and loading shell around them.
     */
    @Override
    protected void doInit() {
        PageLayoutConfig.INSTANCE.registerStandalone(MainActivity.class);
        PageLayoutConfig.INSTANCE.registerStandalone(PadMainActivity.class);
    }

    @Override
    protected void appOpen() {

    }

    @Override
    protected void initServiceFatory() {

    }

    /**
     * The home routes open the phone or the pad home page, picked from isPad; "home/..." routes
     * open it on one of its tabs.
     */
    @Override
    public void initJumpRouter() {
        String homeActivity = BaseApplication.instance.isPad() ? PadMainActivity.class.getName() : MainActivity.class.getName();
        HashMap<String, String> map = new HashMap<>();
        map.put("home", homeActivity);
        map.put("home/portfolio", homeActivity);
        map.put("home/trade", homeActivity);
        map.put("home/news", homeActivity);
        map.put("trade_notice_detail", TradeNoticeDetailsActivity.class.getName());
        map.put("trade_notice_reply", TradeNoticeReplyActivity.class.getName());
        map.put("talvidor_xiaomi_import_activity", XiaomiImportActivity.class.getName());
        map.put("talvidor_splash_activity", SplashActivity.class.getName());
        JumpRouter.registerRoutes(map);
    }
}
