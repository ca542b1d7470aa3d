/*
 * Base fragment that puts a collect toggle into a market page's action bar, plus an optional share
 * button. Subclasses fill collectType, collectKey, collectGroupKey and tabBeans. The collect icon
 * is rebuilt from AlertService state whenever content is shown or the service reports a change;
 * the fragment is the service's listener from onCreate until onDestroy. A click branches on how
 * many tabs exist: a chooser dialog for several, one add or remove call for a single tab, or a
 * key-level alert when there are none. Results surface as toasts through the two callbacks.
 */
package com.talvidor.pad.market.fragment;

import android.os.Bundle;
import android.view.View;

import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.listeners.ChangeListener;
import com.talvidor.core.framework.service.services.listeners.OperationCallback;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.list.view.base.MarketCollectDialogFragment;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.pad.market.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PadMarketBaseCollectMvpFragment<T extends BasePresenter> extends PadBaseFragment<T> implements ChangeListener {

    /**
     * AlertService from ServiceRegistry. Every collected-state query and every add or remove call
     * goes through it, so it must be set before any of them runs.
     */
    protected AlertService collectService;
    protected int collectType;
    /**
     * Set by subclasses. updateCollectAction builds no button while collectKey or collectGroupKey
     * is empty.
     */
    protected String collectKey;
    protected String collectGroupKey;
    protected String pageTitle;
    protected boolean collectEnabled;

    /**
     * Tabs the item can be collected into. Their count picks the click branch, and their ids are
     * checked in isCollected. The list is final, so subclasses fill it in place rather than
     * replacing it.
     */
    protected final List<MarketCommonTabBean> tabBeans = new ArrayList<>();

    /**
     * Used by both add calls. Confirm and dismiss show different toasts, and the dismiss toast is
     * the same string that removeCallback uses.
     */
    protected OperationCallback addCallback = new OperationCallback() {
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
     * Used by both remove calls. Confirm shows its own toast; dismiss shares its toast with
     * addCallback.
     */
    protected OperationCallback removeCallback = new OperationCallback() {
        @Override
        public void onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1056);
        }

        @Override
        public void onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The service is looked up before super.onCreate, and the listener is added after it.
        // onDestroy removes the listener before super.onDestroy, so the registration stays paired
        // with this fragment's life.
        collectService = ServiceRegistry.getInstance().getService(AlertService.class);
        super.onCreate(savedInstanceState);
        collectService.addChangeListener(this);
    }

    @Override
    public void onDestroy() {
        collectService.removeChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void showContent() {
        super.showContent();
        // After hiding the base loading layout, the collect icon is refreshed so it matches the
        // service state at the moment content appears.
        loadingLayout.setVisibility(View.GONE);
        updateCollectAction();
    }

    @Override
    public void onChanged() {
        // AlertService calls this on any change, so an add or remove made anywhere redraws the
        // icon here.
        updateCollectAction();
    }

    protected void updateCollectAction() {
        // Without both keys no button is set, and any existing R2 item stays as it is.
        if (CollectionUtils.isEmpty(collectKey) || CollectionUtils.isEmpty(collectGroupKey)) {
            return;
        }
        // Read once when the button is built. The click decides between add and remove from this
        // snapshot, which stays current because each service change rebuilds the item.
        boolean isCollected = isCollected();
        getActionBar().setR2Item(new ActionBar.CallbackMenuItem(getCollectIcon(), new ActionBar.ClickCallback() {
            @Override
            public void click() {
                if (AccountUtils.checkLoggedIn(true)) {
                    // Branches on tab count. Two or more tabs open MarketCollectDialogFragment to
                    // choose from. Exactly one tab adds or removes using that tab's id. Zero tabs
                    // use removeAlert or addTickerAlert without a tab id.
                    if (tabBeans.size() > 1) {
                        MarketCollectDialogFragment.newInstance(collectType, collectKey, collectGroupKey, tabBeans)
                                .show(getChildFragmentManager());
                    } else if (tabBeans.size() == 1) {
                        if (isCollected) {
                            collectService.removeAlert(collectType, collectKey, tabBeans.get(0).id, removeCallback);
                        } else {
                            collectService.addOptionAlert(collectType, collectKey, collectGroupKey, tabBeans.get(0).id, addCallback);
                        }
                    } else {
                        if (isCollected) {
                            collectService.removeAlert(collectType, collectKey, removeCallback);
                        } else {
                            collectService.addTickerAlert(collectType, collectKey, collectGroupKey, addCallback);
                        }
                    }
                }
            }
        }));
    }

    /**
     * 是否需要分享按钮
     */
    protected boolean isShareEnabled() {
        return false;
    }

    /**
     * Data for the share button. Null, the default, makes a click show an error toast instead of
     * sharing.
     */
    protected RankDetailBean getShareBean() {
        return null;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The share button needs isShareEnabled() and a logged-in user. It is then added only when
        // TreatyAuthManager reports true. Failure and treaty responses leave the action bar
        // unchanged.
        if (isShareEnabled() && AccountUtils.checkLoggedIn(false)) {
            TreatyAuthManager.getInstance().getRegionConfig(new TreatyAuthManager.ResultCallback2<Boolean>() {
                @Override
                public void onResult(Boolean treatyAuth) {
                    if (treatyAuth) {
                        getActionBar().setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.icon_vector_nav_share, new ActionBar.ClickCallback() {
                            @Override
                            public void click() {
                                RankDetailBean bean = getShareBean();
                                // The click stops with a toast when there is no bean, the bean has
                                // no tickers, or the fragment has no activity.
                                if (bean == null || CollectionUtils.isEmpty(bean.tickers) || getActivity() == null) {
                                    ToastHelper.showToast(R.string.GGXQ_SY_PK_221_1041);
                                    return;
                                }
                                PostDetailBean.ComponentBean shareComponent = new PostDetailBean.ComponentBean();
                                // The whole bean is serialized to JSON as the component's snapshot
                                // and passed to the relay comment URL built by ActionCollection.
                                shareComponent.snapshotData = JsonUtils.toJson(bean);
                                shareComponent.type = 128L;

                                JumpRouter.jump(getActivity(), ActionCollection.relayCommentUrl(shareComponent));
                            }
                        }));
                    }
                }

                @Override
                public void onFailure2() {

                }

                @Override
                public void onTreaty(String treatyUrl) {

                }
            });
        }
    }

    /**
     * The default skin name and background color both use the nc102 theme entry, and subclasses
     * can override either one.
     */
    protected String getSkinName() {
        return "nc102";
    }

    protected int getBgColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102);
    }

    /**
     * Shows the collected icon when isCollected() is true, and the add icon otherwise.
     */
    protected int getCollectIcon() {
        return isCollected() ? getCollectedIcon() : getAddCollectIcon();
    }

    protected int getAddCollectIcon() {
        return com.talvidor.marketmodule.R.drawable.ic_vector_nav_add_collect;
    }

    protected int getCollectedIcon() {
        return com.talvidor.marketmodule.R.drawable.ic_vector_nav_collection;
    }

    /**
     * With tabs, the item counts as collected when at least one tab id has a ticker alert for this
     * type and key. For example, tabs 5 and 7 with only 7 set gives true. With no tabs it falls
     * back to the key-level hasAlert.
     */
    protected boolean isCollected() {
        if (!CollectionUtils.isEmpty(tabBeans)) {
            for (MarketCommonTabBean bean : tabBeans) {
                if (collectService.hasTickerAlert(collectType, collectKey, bean.id)) {
                    return true;
                }
            }
            return false;
        } else {
            return collectService.hasAlert(collectType, collectKey);
        }
    }
}
