/*
 * Base for market list screens that adds a collect button and an optional share button to the
 * action bar. The AlertService is fetched in onCreate, and the activity listens to it until
 * onDestroy. Each service change or loadData call redraws the collect item, whose icon comes from
 * showFilledHeader. A tap adds or removes the collection through the service, or opens a
 * tab-picking dialog when there are several tabs. Subclasses set collectType, collectKey,
 * collectSubKey and tabBeans, and turn sharing on through isShareEnabled and getRankDetail.
 */
package com.talvidor.marketmodule.list.view.base;

import android.os.Bundle;

import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.listeners.ChangeListener;
import com.talvidor.core.framework.service.services.listeners.OperationCallback;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MarketBaseCollectMvpActivity<T extends BasePresenter> extends MvpActivity<T> implements ChangeListener {
    protected AlertService collectService;

    protected int collectType;
    protected String collectKey;
    protected String collectSubKey;
    protected String shareTitle;

    protected boolean pendingRefresh;


    /**
     * The tabs the screen can be collected under: the list's size picks the collect path in
     * onCollectClicked, and its ids are what showFilledHeader checks.
     */
    protected final List<MarketCommonTabBean> tabBeans = new ArrayList<>();

    /**
     * Passed to both add calls; confirm and dismiss each show their own toast.
     */
    protected OperationCallback tabCollectCallback = new OperationCallback() {
        @Override
        public void onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1055);
        }

        @Override
        public void onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057);
        }
    };

    /**
     * Passed to both remove calls; its dismiss toast uses the same string as the add callback's.
     */
    protected OperationCallback defaultCollectCallback = new OperationCallback() {
        @Override
        public void onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1056);
        }

        @Override
        public void onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057);
        }
    };

    /**
     * The service is looked up before super.onCreate so it is already set if the base class's
     * creation path calls loadData, which reaches the service through refreshActionBar2. The
     * listener added here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        collectService = ServiceRegistry.getInstance().getService(AlertService.class);
        super.onCreate(savedInstanceState);
        collectService.addChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        collectService.removeChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        super.loadData();
        refreshActionBar2();
    }

    @Override
    public void onChanged() {
        refreshActionBar2();
    }

    /**
     * Does nothing until both collectKey and collectSubKey are non-empty. Otherwise it replaces
     * the second right item with a new one whose icon shows the current collect state, so running
     * it after every service change keeps the icon in step.
     */
    protected void refreshActionBar2() {
        if (CollectionUtils.isEmpty(collectKey) || CollectionUtils.isEmpty(collectSubKey)) return;
        getCustomActionBar().setR2Item(new ActionBar.CallbackMenuItem(onDrawPrepared(), new ActionBar.ClickCallback() {
            @Override
            public void click() {
                onCollectClicked();
            }
        }));
    }

    /**
     * showFilled is read before the login check. With more than one tab, a dialog lets the user
     * choose (the pad variant on isCnLegacy builds). With exactly one tab, that tab's id is
     * toggled; with no tabs, the key alone is toggled. Example: if the single tab is already
     * collected, showFilled is true and removeAlert is called with that tab's id.
     */
    protected void onCollectClicked() {
        boolean showFilled = showFilledHeader();
        if (AccountUtils.checkLoggedIn(true)) {
            if (tabBeans.size() > 1) {
                if (BaseApplication.instance.isCnLegacy()) {
                    PadMarketCollectDialogFragment.newInstance(collectType, collectKey, collectSubKey, tabBeans)
                            .show(getSupportFragmentManager());
                } else {
                    MarketCollectDialogFragment.newInstance(collectType, collectKey, collectSubKey, tabBeans)
                            .show(getSupportFragmentManager());
                }
            } else if (tabBeans.size() == 1) {
                if (showFilled) {
                    collectService.removeAlert(collectType, collectKey, tabBeans.get(0).id, defaultCollectCallback);
                } else {
                    collectService.addOptionAlert(collectType, collectKey, collectSubKey, tabBeans.get(0).id, tabCollectCallback);
                }
            } else {
                if (showFilled) {
                    collectService.removeAlert(collectType, collectKey, defaultCollectCallback);
                } else {
                    collectService.addTickerAlert(collectType, collectKey, collectSubKey, tabCollectCallback);
                }
            }
        }
    }

    /**
     * The share item is considered only when isShareEnabled returns true (false by default) and a
     * user is logged in. It is added later, and only when the region config callback delivers
     * true; the failure and treaty callbacks do nothing, so no share item appears.
     */
    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (isShareEnabled() && AccountUtils.checkLoggedIn(false)) {
            TreatyAuthManager.getInstance().getRegionConfig(new TreatyAuthManager.ResultCallback2<Boolean>() {

                @Override
                public void onResult(Boolean token) {
                    if (token) {
                        getCustomActionBar().setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.icon_vector_nav_share, new ActionBar.ClickCallback() {
                            @Override
                            public void click() {
                                shareRank();
                            }
                        }));
                    }
                }

                @Override
                public void onTreaty(String content) {
                }

                @Override
                public void onFailure2() {
                }
            });
        }
    }

    /**
     * The share click is reported before the check, so empty attempts are reported too. Without a
     * rank detail holding at least one ticker, a toast is shown and nothing is shared. Otherwise
     * the detail is serialized to JSON as the snapshot of a component with type 128 and subtype 0,
     * and the relay-comment page opens with it.
     */
    protected void shareRank() {
        TalvidorReportManager.reportPageWithExtra(getPageName(), "share", createReport("share"));
        RankDetailBean rankDetailBean = getRankDetail();
        if (rankDetailBean == null || CollectionUtils.isEmpty(rankDetailBean.tickers)) {
            ToastHelper.showToast(R.string.GGXQ_SY_PK_221_1041);
            return;
        }
        PostDetailBean.ComponentBean bean = new PostDetailBean.ComponentBean();
        bean.snapshotData = JsonUtils.toJson(rankDetailBean);
        bean.type = 128L;
        bean.subType = 0L;
        JumpRouter.jump(this, ActionCollection.relayCommentUrl(bean));
    }

    /**
     * Chooses between the two icon getters, which subclasses may override to change the artwork.
     */
    protected int onDrawPrepared() {
        boolean isFilled = showFilledHeader();
        return isFilled ? getCollectedIcon() : getAddCollectIcon();
    }

    protected int getAddCollectIcon() {
        return R.drawable.ic_vector_nav_add_collect;
    }

    protected int getCollectedIcon() {
        return R.drawable.ic_vector_nav_collection;
    }

    /**
     * With tabs, the icon is filled if any tab holds an entry for this type and key; with no tabs
     * it falls back to the key-level check. For tabs A and B where only B holds one, the loop
     * returns true at B.
     */
    protected boolean showFilledHeader() {
        if (!CollectionUtils.isEmpty(tabBeans)) {
            for (MarketCommonTabBean tabBean : tabBeans) {
                if (collectService.hasTickerAlert(collectType, collectKey, tabBean.id)) {
                    return true;
                }
            }
            return false;
        }
        return collectService.hasAlert(collectType, collectKey);
    }

    /**
     * Sharing is off by default. A subclass that returns true here must also return a rank detail
     * with tickers from getRankDetail, or shareRank only shows a toast.
     */
    protected boolean isShareEnabled() {
        return false;
    }

    protected RankDetailBean getRankDetail() {
        return null;
    }

    @Override
    protected int getShimmerImageResId() {
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton;
    }
}
