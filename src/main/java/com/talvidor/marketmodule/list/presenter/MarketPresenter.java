/*
 * Supplies the market screen's list of regions and a delayed guide prompt. The region list is
 * rebuilt from the preference service's tickers whenever the view attaches, preference key 14
 * changes or the regions manager reports a change, and is then sent to the view. Outside the CN
 * legacy build and sandbox mode, users with region id 6, 3 or 1 also see a region with id 1100
 * placed first. The guide waits 5000 ms and is checked again before it shows.
 */
package com.talvidor.marketmodule.list.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.talvidor.basicdata.MarketRegionsChangeListener;
import com.talvidor.basicdata.MarketRegionsManager;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.marketmodule.utils.ScreenerRedPointManager;
import com.talvidor.networkapi.R;

import java.util.ArrayList;
import java.util.List;

public class MarketPresenter extends BasePresenter<MarketPresenter.MarketView> implements
        MarketRegionsChangeListener, PreferenceService.PreferenceChangeListener {

    private List<Region2> regions = new ArrayList<>();
    private PreferenceService regionService;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private FragmentManager fragmentManager;

    public MarketPresenter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        regionService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Registers only for key 14, and onPreferenceChange ignores the key it receives.
        regionService.addListener(14, this);
        MarketRegionsManager.getInstance(context, BaseApplication.instance.isCnLegacy())
                .setonMarketSupportedRegionsChangeListener(this);
    }

    @Override
    public void attachView(MarketView view) {
        super.attachView(view);
        loadRegions();
    }

    public void loadRegions() {
        rebuildRegions();
        if (getView() != null) {
            getView().showRegions(regions);
        }
    }

    @Override
    public void onPreferenceChange(int k) {
        // Changes that arrive while no live activity is attached are dropped, because the next
        // attachView reloads anyway.
        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }
        loadRegions();
    }

    public void showGuideAndTrack() {
        if (GoogleGuideHelper.getInstance().shouldShowGuide()) {
            // The guide condition is checked again after the 5000 ms delay, so a guide that no
            // longer applies is not shown.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MarketView view = getView();
                    if (view != null && GoogleGuideHelper.getInstance().shouldShowGuide()) {
                        view.showContent();
                    }
                }
            }, 5000);
        }
        ScreenerRedPointManager.getInstance().refreshIfLoggedIn();
    }

    public void cancelPendingGuide() {
        // Removes every pending callback on this presenter's own handler, which in this class only
        // the guide runnable uses.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void rebuildRegions() {
        // Cleared first so repeated reloads never duplicate entries.
        regions.clear();
        List<Region2> tickerList = regionService.getTickers();
        if (!BaseApplication.instance.isCnLegacy() && shouldShowFallbackRegion()) {
            Region2 r = new Region2();
            r.id = String.valueOf(1100);
            r.name = BaseApplication.getFormattedString(R.string.region_id_1100_name);
            regions.add(r);
        }
        regions.addAll(tickerList);
    }

    private boolean shouldShowFallbackRegion() {
        int regionId = UserRegionId.getInstance().getRegionId();
        return !RegionManager.getInstance().isSandboxMode() && (
                regionId == 6
                        || regionId == 3
                        || regionId == 1
        );
    }

    @Override
    public void onRegionsChanged() {
        loadRegions();
    }

    public interface MarketView extends ActivityCallbacks {
        void showRegions(List<Region2> regions);

        void showContent();
    }
}
