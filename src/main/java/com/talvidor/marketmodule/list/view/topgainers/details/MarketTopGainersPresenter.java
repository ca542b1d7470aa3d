/*
 * Connects the gainers screen to GetTopGainersModel. The view calls load, refresh, loadMore,
 * setSort or selectTab. Each of these goes through getModel, which creates the model once and
 * re-applies tabId as its rank key. The model answers in onLoadFinish, which replaces or extends
 * the shared items list and tells the view which tabs, rows and footer state to show. Rows are
 * appended only when the first page holds more than one item, and paging continues only while
 * isHkAllowed holds.
 */
package com.talvidor.marketmodule.list.view.topgainers.details;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketTopGainersPresenter extends BasePresenter<MarketTopGainersPresenter.TopGainersView> implements BaseModel.ModelListener {

    private int regionId;
    private String tabId;
    private GetTopGainersModel model;
    /**
     * Rows shown across all loaded pages; cleared and rebuilt on every first page.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private ISubscriptionService subscriptionService;

    public MarketTopGainersPresenter(int regionId, String tabId) {
        this.regionId = regionId;
        this.tabId = tabId;
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    public void load() {
        TopGainersView view = getView();
        if (view != null) {
            view.showLoading();
        }
        getModel().load();
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void refresh() {
        getModel().refresh();
    }

    public void loadMore() {
        getModel().loadNextPage();
    }

    /**
     * Any in-flight request is cancelled before the re-query, so an old response is not taken as
     * the new sort.
     */
    public void setSort(String sortKey, int sortType) {
        getModel().setSort(sortKey, sortType);
        getModel().cancel();
        getModel().refresh();
    }

    /**
     * Clearing items first means a failed first page for the new tab leads to the retry message
     * rather than a plain message.
     */
    public void selectTab(MarketCommonTabBean bean, String sortKey, int sortType) {
        TopGainersView view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        items.clear();
        setTabId(bean.id);
        getModel().setSort(sortKey, sortType);
        refresh();
    }

    public RankDetailBean getRankDetail() {
        return getModel().getRankDetail();
    }

    /**
     * Every access copies the current tabId into the model, so setTabId takes effect on the next
     * model call.
     */
    private GetTopGainersModel getModel() {
        if (model == null) {
            model = new GetTopGainersModel(regionId);
            model.register(this);
        }
        model.setRankKey(tabId);
        return model;
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String desc, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        TopGainersView v = getView();
        if (v == null) {
            return;
        }
        // Only code 1 counts as success; every other code goes to the failure branch.
        if (code == 1) {
            // When isFirstPage is true the list is replaced; when it is false the model's items
            // are appended to the current rows.
            if (isFirstPage) {
                items.clear();
                items.addAll(model.getItems());
                v.showTabs(model.getTabList());
                // With more than one row, an HKHintViewModel is added when isHkAllowed fails. With
                // zero or one row, the list is still passed on and then the empty state is shown.
                if (!CollectionUtils.isEmpty(items) && items.size() > 1) {
                    if (!isHkAllowed()) {
                        items.add(new HKHintViewModel());
                    }
                    v.showGainers(items);
                } else {
                    v.showGainers(items);
                    v.onUnload();
                }
            } else {
                items.addAll(model.getItems());
                if (!CollectionUtils.isEmpty(items)) {
                    v.showGainers(items);
                }
            }
            // For example, regionId 2 with no login gives onNoHardware even when hasMore is true,
            // which stops paging.
            if (getView() != null) {
                if (hasMore && isHkAllowed()) {
                    getView().onNotEnrolled();
                } else {
                    getView().onNoHardware();
                }
            }
        } else {
            // A first-page failure shows the retry text when nothing is shown yet, and otherwise
            // sends an empty message that disables load-more.
            if (isFirstPage) {
                if (items.isEmpty()) {
                    v.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    v.onMessage("");
                }
            } else {
                v.onLoadFailed();
            }
        }
    }

    private boolean isHkAllowed() {
        // && binds tighter than ||, so any regionId other than 2 passes, and 2 needs a login and
        // the HK level-1 permission.
        return regionId != 2 || AccountUtils.checkLoggedIn(false) && subscriptionService.hasHKLv1Permission();
    }

    public interface TopGainersView extends ActivityCallbacks {
        void onNotEnrolled();

        void onLoadFailed();

        void showTabs(List<MarketCommonTabBean> tabList);

        void showGainers(List<CommonBaseMarketViewModel> items);

        void onNoHardware();
    }
}
