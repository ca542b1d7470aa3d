/*
 * Fetches the banner for a fixed advert code and caches the first one in memory and in
 * AppSettings, keyed by whether the dark theme is active. A new banner is cached only after
 * ImageLoader reports its image loaded. getBanner serves the memory copy before the stored JSON,
 * and handleResult rewrites the cache only when the fetched banner differs. A change of preference
 * key 2 clears both theme entries and reloads.
 */
package com.talvidor.portfoliosmodule.list.model;

import com.talvidor.commonmodule.imageloader.ImageLoadCallback;
import com.talvidor.commonmodule.imageloader.ImageLoader;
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

public class OpertionAdModel extends SinglePageModel implements PreferenceService.PreferenceChangeListener {

    /**
     * Has no setter, so every request uses this code.
     */
    private int advertCode = 1100;
    private ADBannerBean banner;
    private PreferenceService preferenceService;
    public OpertionAdModel() {
        preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        preferenceService.addListener(2, this);
    }

    @Override
    protected void sendNetworkRequest() {
        if (BaseApplication.instance.isCnLegacy()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("advertCode", String.valueOf(advertCode));
        ((ActFintechApiInterface) mApiService).getExploreBannerList(params);
    }

    @Override
    protected void onDataLoadFinish(int responseCode, String msg, Object result) {
        ArrayList<ADBannerBean> items = (ArrayList<ADBannerBean>) result;
        handleResult(responseCode, msg, items);
    }


    /**
     * The theme is read once, and the image url is picked from it. The callback later stores the
     * banner under that theme's key even if the theme has changed meanwhile. A failed load or an
     * empty url leaves nothing cached.
     */
    private void cacheBanner(ADBannerBean banner) {
        boolean isDark = isDarkMode();
        String imageUrl = isDark ? banner.getImgUrlDark() : banner.getImgUrl();
        if (!CollectionUtils.isEmpty(imageUrl)) {
            // the banner is cached only once its image has loaded
            ImageLoader.withContext(BaseApplication.instance)
                    .load(imageUrl)
                    .listener(new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(int code) {
                            OpertionAdModel.this.banner = banner;
                            AppSettings.getInstance().putString(cacheKey(isDark), JsonUtils.toJson(banner));
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
        }
    }

    /**
     * Key for the theme active at the moment of the call.
     */
    private String cacheKey() {
        return cacheKey(isDarkMode());
    }

    private String cacheKey(boolean isDark) {
        // Example: the dark theme gives app_portfolio_splash_ad_new:true.
        return "app_portfolio_splash_ad_new" + ':' + isDark;
    }

    /**
     * Reads the theme id from preferenceService.getCount() and asks ThemeUtils whether it is dark.
     */
    private boolean isDarkMode() {
        final int themeId = preferenceService.getCount();
        return ThemeUtils.isDarkTheme(themeId);
    }

    /**
     * Blanks both theme entries, since cacheBanner may have written either one.
     */
    private void clearCache() {
        AppSettings.getInstance().putString(cacheKey(false), "");
        AppSettings.getInstance().putString(cacheKey(true), "");
        this.banner = null;
    }

    /**
     * The memory copy is returned whatever the current theme is; otherwise the current theme's
     * stored JSON is parsed and kept in memory.
     */
    public ADBannerBean getBanner() {
        if (this.banner != null) {
            return this.banner;
        }

        String ret = AppSettings.getInstance().getString(cacheKey());
        if (CollectionUtils.isEmpty(ret)) {
            return null;
        } else {
            this.banner = JsonUtils.fromJson(ret, ADBannerBean.class);
            return this.banner;
        }
    }

    /**
     * Only code 1 replies are handled, and an unchanged banner (equal toString) sends no UI
     * message. Otherwise the cache is cleared and, for a new banner, its image load starts. The UI
     * is notified at once, so getBanner may return null until the image has loaded.
     */
    protected void handleResult(int responseCode, String errorCode, ArrayList<ADBannerBean> banners) {
        if (responseCode == 1) {
            if (!CollectionUtils.isEmpty(banners)) {
                ADBannerBean localBanner = getBanner();
                // 如果图片链接与网络缓存的不一致，则更新缓存
                ADBannerBean networkBanner = banners.get(0);
                if (networkBanner != null) {
                    if (localBanner==null || !networkBanner.toString().equals(localBanner.toString())) {
                        clearCache();
                        cacheBanner(networkBanner);
                        sendMessageToUI(responseCode, errorCode, false);
                    }
                } else {
                    clearCache();
                    sendMessageToUI(responseCode, errorCode, false);
                }
            } else {
                clearCache();
                sendMessageToUI(responseCode, errorCode, false);
            }
        }
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    public void onPreferenceChange(int key) {
        if (key == 2) {
            // Clears both theme entries before reloading.
            clearCache();
            refresh();
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return true;
    }
}
