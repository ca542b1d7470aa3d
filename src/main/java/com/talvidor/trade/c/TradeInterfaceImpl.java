/*
 * Implements the trade library's host callbacks on top of app services: login state, analytics,
 * portfolio tickers, the share dialog, routing to feedback, help and web pages, the
 * loading-animation choice, web JS actions and support phone numbers. Each method fetches what it
 * needs from ServiceRegistry or a singleton at call time, and the class keeps no fields, so call
 * order does not matter. Most service lookups are null-checked and then do nothing, return null or
 * return an empty list.
 */
package com.talvidor.trade.c;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.commonmodule.config.PhoneConfigModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImageList;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.WebViewCallback;
import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.library.trade.api.JsCodeCallback;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.api.TalvidorTradeInterface;
import com.talvidor.library.trade.util.TradeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TradeInterfaceImpl implements TalvidorTradeInterface {
    /**
     * With no login service registered, an expired token is ignored; otherwise the login service's
     * onRegisterSuccess handler runs.
     */
    @Override
    public void onTokenExpire() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.onRegisterSuccess();
        }
    }

    /**
     * The event goes out under the click-event key with a label of the form tradeBroker=<broker
     * name>, the name read from the trade API for the application context.
     */
    @Override
    public void track(String event) {
        StatisticsManager.sendGoogleEvent(StatisticsTypes.StatisticsKey.ON_CLICK_EVENT.name(), event,
                StringUtils.format("tradeBroker=%s", new Object[]{TalvidorTradeApi.getBrokerName(BaseApplication.instance)}));
    }

    /**
     * Returns null when no login service is registered; otherwise reads the email from the current
     * session.
     */
    @Override
    public String getUserBindEmail() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            return loginService.getSession().getEmailAddress();
        }
        return null;
    }

    @Override
    public String getUserBindPhone() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            return loginService.getSession().getPhoneNumber();
        }
        return null;
    }

    /**
     * Merges all portfolios into one list with each ticker ID at most once, keeping the first
     * occurrence in portfolio order. Returns an empty list when no portfolio service exists.
     */
    @Override
    public ArrayList<TickerBase> getPortfolioList() {
        ArrayList<TickerBase> list = new ArrayList<>();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        Set<String> sets = new HashSet<>();
        if (portfolioService != null) {
            List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
            for (PortfolioInfo info : portfolios) {
                List<PortfolioTicker> tickers = portfolioService.getPortfolioTickers(info.getId());
                for (PortfolioTicker pticker : tickers) {
                    if (pticker == null) continue;
                    String tickerId = pticker.getTickerId();
                    // The ID is recorded before the region check. So a ticker with an empty region
                    // ID is dropped, and any later copy of the same ID in another portfolio is
                    // skipped too.
                    if (sets.contains(tickerId)) continue;
                    sets.add(tickerId);
                    if (TextUtils.isEmpty(pticker.getRegionID())) {
                        continue;
                    }
                    TickerBase tickerBase = convertToTickerBean(pticker);
                    list.add(tickerBase);
                }
            }
        }
        return list;
    }

    /**
     * Numeric fields arrive as strings and go through NumberUtils.toInt; the other fields are
     * copied as they are.
     */
    private TickerBase convertToTickerBean(PortfolioTicker pticker) {
        TickerBase tickerBase = new TickerBase();
        tickerBase.setTickerId(pticker.getTickerId());
        tickerBase.setDisSymbol(pticker.getDisSymbol());
        tickerBase.setSymbol(pticker.getSymbol());
        tickerBase.setName(pticker.getTickerName());
        tickerBase.setType(NumberUtils.toInt(pticker.getTickerType()));
        tickerBase.setExchangeCode(pticker.getExchangeCode());
        tickerBase.setRegionId(NumberUtils.toInt(pticker.getRegionID()));
        tickerBase.setCurrencyId(pticker.getCurrencyId());
        tickerBase.setDisExchangeCode(pticker.getDisExchangeCode());
        tickerBase.setSecType(pticker.getSecTypeArr());
        tickerBase.setTemplate(pticker.getTemplate());
        tickerBase.setListStatus(NumberUtils.toInt(pticker.getListStatus()));
        return tickerBase;
    }

    /**
     * Returns the titles of the portfolios that contain the ticker, or an empty list for a null ID
     * or a missing portfolio service.
     */
    @Override
    public ArrayList<String> getPortfolioNamesByTickerId(String tickerId) {
        ArrayList<String> list = new ArrayList<>();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        if (portfolioService != null && tickerId != null) {
            for (PortfolioInfo portfolio : portfolioService.getPortfoliosContaining(tickerId)) {
                list.add(portfolio.getTitle());
            }
        }
        return list;
    }

    /**
     * An image path takes priority over the URL. When both are empty nothing is shown, the same as
     * when activity is null.
     */
    @Override
    public void requestShare(AppCompatActivity activity, String title, String description, String imagePath, String url) {
        if (activity == null) return;
        if (!TextUtils.isEmpty(imagePath)) {
            ShareParamImage shareParam = new ShareParamImage(title, description);
            ShareImage shareImage = new ShareImage(new File(imagePath));
            shareParam.setImage(shareImage);
            showShareDialog(activity, shareParam);
        } else if (!TextUtils.isEmpty(url)) {
            ShareParamWebPage shareParam = new ShareParamWebPage(title, description, url);
            showShareDialog(activity, shareParam);
        }
    }

    /**
     * Each path becomes one image, in order. An empty or null list falls back to sharing the URL,
     * and nothing is shown if that is empty too.
     */
    @Override
    public void requestShare(AppCompatActivity activity, String title, String description, List<String> imagePathList, String url) {
        if (activity == null) return;
        if (imagePathList != null && !imagePathList.isEmpty()) {
            ShareParamImageList shareParam = new ShareParamImageList(title, description);
            List<ShareImage> shareImages = new ArrayList<>();
            for (int i = 0; i < imagePathList.size(); i++) {
                ShareImage shareImage = new ShareImage(new File(imagePathList.get(i)));
                shareImages.add(shareImage);
            }
            shareParam.setImages(shareImages);
            showShareDialog(activity, shareParam);
        } else if (!TextUtils.isEmpty(url)) {
            ShareParamWebPage shareParam = new ShareParamWebPage(title, description, url);
            showShareDialog(activity, shareParam);
        }
    }

    /**
     * Both share methods go through here, so every share carries the same share tag; the fragment
     * is shown with an empty fragment tag.
     */
    private void showShareDialog(AppCompatActivity activity, BaseShareParam shareParam) {
        shareParam.setShareTag("SharePl");
        ShareDialogFragment fragment = ShareDialogFragment.newInstance(shareParam);
        fragment.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * A logged-in user is routed to the feedback page; otherwise an account refresh is triggered
     * and no page opens. Without a login service nothing happens.
     */
    @Override
    public void requestFeedBack(Context context) {
        LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
        if (service != null) {
            if (service.isLoggedIn()) {
                JumpRouter.jump(context, "feedback");
            } else {
                service.refreshAccount();
            }
        }
    }

    @Override
    public void requestHelpCenter(Context context, int brokerId, int type) {
        int regionId = UserRegionId.getInstance().getRegionId();
        // A broker accepted by TradeHelper.isBroker9Id always goes to the fixed Cloudbull_101 jump
        // URL, whatever the region and type.
        if (TradeHelper.isBroker9Id(brokerId)) {
            JumpRouter.jump(context, JumpUrlUtils.getJumpUrl("Cloudbull_101"));
        } else {
            // An unsupported broker, or a region other than 1 and 6, gets TradeHelper.fixUrl of an
            // empty key. Otherwise the broker is already known to be supported, so type 0 yields
            // the talvidor_open_account key and any other type talvidor_trade. For example, a
            // supported broker in region 6 with type 2 opens fixUrl("talvidor_trade").
            String helpCenterUrl = (!TradeHelper.isSupportedBrokerId(brokerId)
                    || (regionId != 1 && regionId != 6))
                    ? TradeHelper.fixUrl("")
                    : (type == 0 ? TradeHelper.fixUrl(TradeHelper.isSupportedBrokerId(brokerId) ? "talvidor_open_account" : "saxo_open_account")
                                 : TradeHelper.fixUrl(TradeHelper.isSupportedBrokerId(brokerId) ? "talvidor_trade" : "saxo_trade"));
            // The URL opens through the trade API's app callback with an empty title and a back
            // button.
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, helpCenterUrl, "", true);
        }
    }

    /**
     * Maps the preference count to an animation file: 1 or 3 give the light file, 2 gives the
     * black one and any other value gives the dark one.
     */
    @Override
    public String getLoadingJsonFilePath() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService.getCount() == 1 || preferenceService.getCount() == 3)
            return "loading_data_light.json";
        if (preferenceService.getCount() == 2) {
            return "loading_data_black.json";
        } else if (preferenceService.getCount() == 3)
            return "loading_data_light.json";
        else return "loading_data_dark.json";
    }

    /**
     * Returns the dispatcher's result unchanged and passes an empty string as its fourth argument.
     * Any URL the action loads is forwarded to callback, which may be null.
     */
    @Override
    public boolean executeCommonJsCode(Context context, String jsCode, String obj, HashMap<String, String> proxyMap, JsCodeCallback callback) {
        return WebViewActionHandler.dispatchJsAction(context, jsCode, obj, "", proxyMap, new WebViewCallback() {
            @Override
            public void loadUrl(String result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void openCommonWebViewActivity(Context context, String url, String title, boolean needBackBtn) {
        // The title and back-button flag are encoded into the routed web-view URL rather than
        // passed to an activity directly.
        JumpRouter.jump(context, ActionCollection.buildWebViewUrl(url, title, needBackBtn));
    }

    /**
     * Region 1 always gets the service phone number. Region 6 gets the trade phone number only
     * when a trade service exists and reports ready. Every other case returns null.
     */
    @Override
    public String getDisplayPhoneNumber() {
        int regionId = UserRegionId.getInstance().getRegionId();

        if (regionId == 1) {
            return PhoneConfigModel.getInstance().getServicePhoneNumber();
        }
        if (regionId == 6) {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null && tradeService.isTradeReady()) {
                return PhoneConfigModel.getInstance().getTradePhoneNumber();
            }
        }
        return null;
    }
}
