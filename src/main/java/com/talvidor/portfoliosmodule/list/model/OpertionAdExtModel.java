/*
 * Fetches an advertising banner for an advert code and, optionally, a ticker. It caches the first
 * banner of the reply in memory and in AppSettings under a key built from the code and the
 * exchange. setTicker and setAdvertCode drop the in-memory banner when their value changes.
 * getBanner serves the memory copy or the stored JSON, and handleResult rewrites the cache only
 * when the fetched banner differs from what is stored. A change of preference key 2 clears the
 * cache and reloads.
 */
package com.talvidor.portfoliosmodule.list.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OpertionAdExtModel extends SinglePageModel implements PreferenceService.PreferenceChangeListener  {

    private int advertCode;
    private ADBannerBean banner;
    private String tickerId;
    /**
     * Starts as an empty string, so the first setTicker call with a null exchange still counts as
     * a change.
     */
    private String exchangeCode="";
    private PreferenceService preferenceService;
    public OpertionAdExtModel(int advertCode) {
        this.advertCode = advertCode;
        preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        preferenceService.addListener(2, this);
    }

    /**
     * A new exchange drops the in-memory banner because the cache key depends on the exchange; a
     * new ticker id alone does not.
     */
    public void setTicker(String tickerId, String exchangeCode){
        if (!TextUtils.equals(this.exchangeCode, exchangeCode)) {
            banner = null;
        }
        this.tickerId = tickerId;
        this.exchangeCode = exchangeCode;
    }

    public void setAdvertCode(int advertCode) {
        if (this.advertCode != advertCode){
            banner = null;
        }
        this.advertCode = advertCode;
    }

    public int getAdvertCode(){
        return advertCode;
    }

    @Override
    protected void sendNetworkRequest() {
        // When isCnLegacy is true nothing is sent, so no reply and no UI message follow.
        if (BaseApplication.instance.isCnLegacy()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("advertCode", String.valueOf(advertCode));
        // Ticker and exchange are sent only as a pair; if either is empty, the request carries the
        // advert code alone.
        if (!TextUtils.isEmpty(this.tickerId) && !TextUtils.isEmpty(this.exchangeCode)){
            params.put("tickerId", tickerId);
            params.put("exchangeCode", exchangeCode);
        }
        ((ActFintechApiInterface) mApiService).getExploreBannerList(params);
    }

    @Override
    protected void onDataLoadFinish(int responseCode, String msg, Object result) {
        ArrayList<ADBannerBean> items = (ArrayList<ADBannerBean>) result;
        handleResult(responseCode, msg, items);
    }

    /**
     * The image url is chosen by the theme active at caching time, but the key does not include
     * the theme. A banner whose url for that theme is empty is kept neither in memory nor in
     * settings.
     */
    private void cacheBanner(ADBannerBean banner, String exchange) {
        boolean isDark = ThemeUtils.isDarkThemeActive();
        String imageUrl = isDark ? banner.getImgUrlDark() : banner.getImgUrl();
        if (!CollectionUtils.isEmpty(imageUrl)) {
            this.banner = banner;
            AppSettings.getInstance().putString(cacheKey(advertCode, exchange), JsonUtils.toJson(banner));
        }
    }

    /**
     * Example: code 7 and exchange ABC give app_portfolio_splash_ad_new:7:ABC.
     */
    private String cacheKey(int code, String exchange) {
        return "app_portfolio_splash_ad_new" + ':' + code + ':' + exchange;
    }

    private void clearCache(String exchange) {
        AppSettings.getInstance().putString(cacheKey(advertCode, exchange), "");
        AppSettings.getInstance().putString(cacheKey(advertCode, exchange), "");
        this.banner = null;
    }

    public ADBannerBean getBanner(String exchange) {
        // The in-memory banner is reused only for the exchange given to setTicker. Any other
        // exchange is read from settings, and only a result for that exchange replaces the in-memory banner.
        if (this.banner != null && !TextUtils.isEmpty(exchange) && exchange.equals(this.exchangeCode)) {
            return this.banner;
        }
        String ret = AppSettings.getInstance().getString(cacheKey(advertCode, exchange));
        if (CollectionUtils.isEmpty(ret)) {
            return null;
        }
        ADBannerBean cached = JsonUtils.fromJson(ret, ADBannerBean.class);
        if (TextUtils.equals(exchange, this.exchangeCode)) {
            this.banner = cached;
        }
        return cached;
    }

    /**
     * Only code 1 replies are handled. When the first banner's toString equals the cached one,
     * nothing is rewritten and no UI message is sent. A different banner, a null first entry or an
     * empty list clears the entry for the current exchange; a different banner is then cached, and
     * each case notifies the UI with a non-empty flag.
     */
    protected void handleResult(int responseCode, String errorCode, ArrayList<ADBannerBean> banners) {
        if (responseCode == 1) {
            if (!CollectionUtils.isEmpty(banners)) {
                ADBannerBean localBanner = getBanner(this.exchangeCode);
                // 如果图片链接与网络缓存的不一致，则更新缓存
                ADBannerBean networkBanner = banners.get(0);
                if (networkBanner != null) {
                    if (localBanner == null || !networkBanner.toString().equals(localBanner.toString())) {
                        // Clearing first means a new banner with an empty image url leaves nothing
                        // stored, instead of leaving the old banner.
                        clearCache(this.exchangeCode);
                        cacheBanner(networkBanner, this.exchangeCode);
                        sendMessageToUI(responseCode, errorCode, false);
                    }
                } else {
                    clearCache(this.exchangeCode);
                    sendMessageToUI(responseCode, errorCode, false);
                }
            } else {
                clearCache(this.exchangeCode);
                sendMessageToUI(responseCode, errorCode, false);
            }
        }
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    /**
     * Drops the cached banner for the current exchange and loads again.
     */
    @Override
    public void onPreferenceChange(int key) {
        if (key == 2) {
            clearCache(this.exchangeCode);
            refresh();
        }
    }

    /**
     * Returns true whatever banner is held.
     */
    @Override
    protected boolean isDataEmpty() {
        return true;
    }
}
