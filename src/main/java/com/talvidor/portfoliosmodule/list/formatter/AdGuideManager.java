package com.talvidor.portfoliosmodule.list.formatter;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.portfoliosmodule.list.model.OpertionAdExtModel;
import com.talvidor.portfoliosmodule.list.model.OpertionAdModel;
import com.talvidor.portfoliosmodule.list.view.TalvidorTradeAdGuideView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the watchlist's guide banners: the default banner (advert code 1100) and one loader per
 * other advert code. A banner the user closed is not handed out again. Registered guide views are
 * held weakly and told when the default banner changes.
 */
public class AdGuideManager implements BaseModel.ModelListener {

    public interface GuideListener {
        void onGuideChanged();
    }

    public interface BannerCallback {
        void onBannerLoaded(ADBannerBean banner);
    }

    private static final String KEY_CLOSED_BANNERS = "portfolio_guide_closed_banners";

    private static AdGuideManager instance;

    private final List<WeakReference<GuideListener>> listeners = new ArrayList<>();
    private final Map<Integer, OpertionAdExtModel> extModels = new HashMap<>();
    private final Map<OpertionAdExtModel, BannerCallback> pendingCallbacks = new HashMap<>();
    private final Map<OpertionAdExtModel, String> exchangeCodes = new HashMap<>();
    private OpertionAdModel defaultModel;

    public static synchronized AdGuideManager getInstance() {
        if (instance == null) {
            instance = new AdGuideManager();
        }
        return instance;
    }

    private AdGuideManager() {
    }

    public void register(GuideListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<GuideListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * The cached default banner, or null when there is none or the user closed it. The first call
     * also starts loading it; listeners hear when it arrives.
     */
    public ADBannerBean getDefaultBanner() {
        if (defaultModel == null) {
            defaultModel = new OpertionAdModel();
            defaultModel.register(this);
            defaultModel.load();
        }
        return filterClosed(defaultModel.getBanner());
    }

    /**
     * Hands the cached banner for the code (scoped to guideData's ticker when its exchange is
     * supported) to the callback at once, then again when a changed banner has been loaded.
     */
    public void loadBanner(int advertCode, TalvidorTradeAdGuideView.GuideData guideData, BannerCallback callback) {
        OpertionAdExtModel model = extModels.get(advertCode);
        if (model == null) {
            model = new OpertionAdExtModel(advertCode);
            model.register(this);
            extModels.put(advertCode, model);
        }
        String exchangeCode = "";
        if (guideData != null && guideData.supportsSymbol) {
            model.setTicker(guideData.tickerId, guideData.exchangeCode);
            exchangeCode = guideData.exchangeCode;
        }
        exchangeCodes.put(model, exchangeCode);
        if (callback != null) {
            pendingCallbacks.put(model, callback);
            callback.onBannerLoaded(filterClosed(model.getBanner(exchangeCode)));
        }
        model.refresh();
    }

    /**
     * Banners can be scoped to a ticker only on an exchange the ticker carries.
     */
    public boolean isSupported(String exchangeCode) {
        return !TextUtils.isEmpty(exchangeCode);
    }

    /**
     * Remembers the banner as closed, so no view shows it again.
     */
    public void closeBanner(int bannerId) {
        String closed = AppSettings.getInstance().getString(KEY_CLOSED_BANNERS, "");
        if (!isClosed(closed, bannerId)) {
            AppSettings.getInstance().putString(KEY_CLOSED_BANNERS, closed + bannerId + ",");
        }
        notifyGuideChanged();
    }

    private ADBannerBean filterClosed(ADBannerBean banner) {
        if (banner == null || isClosed(AppSettings.getInstance().getString(KEY_CLOSED_BANNERS, ""), banner.getId())) {
            return null;
        }
        return banner;
    }

    private static boolean isClosed(String closed, int bannerId) {
        return closed != null && ("," + closed).contains("," + bannerId + ",");
    }

    private void notifyGuideChanged() {
        Iterator<WeakReference<GuideListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            GuideListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onGuideChanged();
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (responseCode != 1) {
            return;
        }
        if (model == defaultModel) {
            notifyGuideChanged();
            return;
        }
        BannerCallback callback = pendingCallbacks.get(model);
        if (callback != null && model instanceof OpertionAdExtModel) {
            callback.onBannerLoaded(filterClosed(((OpertionAdExtModel) model).getBanner(exchangeCodes.get(model))));
        }
    }
}
