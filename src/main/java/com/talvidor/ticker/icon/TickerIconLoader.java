/*
 * Supplies two kinds of ticker icon: a remote image URL and a drawable drawn from the first letter
 * of the ticker name. getIconUrl loads the icon config once into a static field. It then formats a
 * URL from a region-specific prefix, the ticker ID and a version. Both loadIcon overloads reduce
 * to loadIconWithSize, which memoizes drawables in a static map of weak references keyed by ticker
 * ID, a preference count and the initial.
 */
package com.talvidor.ticker.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config.ConfigWrapper;
import com.talvidor.commonmodule.utils.PinyinUtils;
import com.talvidor.commonmodule.utils.TickerImageUtils;
import com.talvidor.commonmodule.widget.ImageRequestBuilder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TickerIconLoader {
    /**
     * Weak values let unused drawables be collected; a cleared entry is removed on its next
     * lookup.
     */
    private static final HashMap<String, WeakReference<Drawable>> drawableCache = new HashMap<>();
    /**
     * Filled on the first getIconUrl call; if the config lookup returns null, it is fetched again
     * on the next call.
     */
    private static ConfigWrapper<IconConfig> iconConfig;

    public static String getIconUrl(String tickerId) {
        if (!QuotesFeatures.getInstance().isLogoEnabled()) {
            // When the logo feature is off, the result is an empty string and no config is loaded.
            return "";
        }
        if (iconConfig == null) {
            iconConfig = AppConfigManager.getInstance().getConfigObject("ticker.icon.config", new TypeReference<ConfigWrapper<IconConfig>>() {
            });
        }
        return buildIconUrl(iconConfig, tickerId);
    }

    private static String buildIconUrl(ConfigWrapper<IconConfig> configWrapper, String tickerId) {
        String urlPrefix;
        int version = 0;
        // A missing config, data or prefix falls back to built-in region prefixes with version 0.
        if (configWrapper == null || configWrapper.data == null || configWrapper.data.urlPrefix == null) {
            urlPrefix = BaseApplication.instance.isCnRegion() ? "https://icons-cn.example/ticker-icon/" : "https://icons.example/ticker-icon/";
        } else {
            urlPrefix = BaseApplication.instance.isCnRegion() ? configWrapper.data.urlPrefix.cn : configWrapper.data.urlPrefix.global;
            version = configWrapper.data.version;
        }
        // Example: prefix P, ticker ID 913256135 and version 3 give P913256135.png?version=3.
        return String.format("%s%s.png?version=%s", urlPrefix, tickerId, Integer.valueOf(version));
    }

    public static Drawable loadIcon(Context context, TickerBase tickerBase) {
        return loadIcon(context, tickerBase.getTickerId(), tickerBase.getName());
    }

    public static Drawable loadIcon(Context context, String tickerId, String name) {
        // Default size is the dd14 dimension converted to pixels.
        return loadIconWithSize(context, tickerId, name, context.getResources().getDimensionPixelSize(R.dimen.dd14));
    }

    public static Drawable loadIconWithSize(Context context, String tickerId, String name, int size) {
        if (CollectionUtils.isEmpty(tickerId) || CollectionUtils.isEmpty(name)) {
            // A missing ID or name yields the theme's default square image, which is not cached.
            return ThemeUtils.resolveThemeDrawable(context, R.attr.image_load_default_bg_square);
        }
        // Only the name's first character is used; its converted initial is cut to one character
        // when non-empty.
        String substring = name.substring(0, 1);
        String initial = PinyinUtils.getInstance().toInitial(substring);
        if (!CollectionUtils.isEmpty(initial)) {
            initial = initial.substring(0, 1);
        }
        String cacheKey = buildCacheKey(tickerId, initial);
        HashMap<String, WeakReference<Drawable>> hashMap = drawableCache;
        // A hit counts only while the referent is still alive; otherwise the stale key is dropped
        // and the drawable rebuilt.
        if (hashMap.containsKey(cacheKey)) {
            WeakReference<Drawable> weakReference = hashMap.get(cacheKey);
            Drawable drawable = weakReference != null ? weakReference.get() : null;
            if (drawable != null) {
                return drawable;
            }
            hashMap.remove(cacheKey);
        }
        // Draws the initial, signed per ticker, circle-cropped and without animation. Width and
        // height come from R.dimen.dd28, and size is passed to setSize.
        ImageRequestBuilder icon = ImageRequestBuilder.obtain().enableCache().setPlaceholder(-1).setSize(size).setWidth(context.getResources().getDimensionPixelSize(R.dimen.dd28)).setHeight(context.getResources().getDimensionPixelSize(R.dimen.dd28)).centerCrop().circleCrop().disableAnimation().load(initial, TickerImageUtils.getSignature(context, tickerId));
        hashMap.put(cacheKey, new WeakReference<>(icon));
        return icon;
    }

    private static String buildCacheKey(String tickerId, String initial) {
        PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);
        // With the service present, the key also holds its count, e.g. 913256135:2:A, so a changed
        // count misses earlier entries. Without the service the key is 913256135:A.
        return preferenceService != null ? String.format("%s:%s:%s", tickerId, Integer.valueOf(preferenceService.getCount()), initial) : String.format("%s:%s", tickerId, initial);
    }
}
