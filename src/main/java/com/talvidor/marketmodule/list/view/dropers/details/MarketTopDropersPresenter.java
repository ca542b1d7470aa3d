package com.talvidor.marketmodule.list.view.dropers.details;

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

/**
 * Holds the rows of the top losers screen and decides from each model result whether to replace
 * or append rows, and what the load-more footer shows.
 */
public class MarketTopDropersPresenter extends BasePresenter<MarketTopDropersPresenter.View2> implements BaseModel.ModelListener {

    private int regionId;
    private String tabId;
    private GetTopDropersModel model;
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private ISubscriptionService subscriptionService;

    public MarketTopDropersPresenter(int regionId, String tabId) {
        this.regionId = regionId;
        this.tabId = tabId;
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    public void loadData() {
        View2 view = getView();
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
     * The running request is cancelled before refreshing with the new sort.
     */
    public void changeSort(String sortKey, int sortType) {
        getModel().setSort(sortKey, sortType);
        getModel().cancel();
        getModel().refresh();
    }

    public void switchTab(MarketCommonTabBean bean, String sortKey, int sortType) {
        View2 view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        // Rows are cleared first, so the next result starts from an empty list.
        items.clear();
        setTabId(bean.id);
        getModel().setSort(sortKey, sortType);
        refresh();
    }

    public RankDetailBean getRankDetail() {
        return getModel().getRankDetail();
    }

    /**
     * The model is created and registered once; its group type follows tabId on every access, so
     * a tab change applies to the next request.
     */
    private GetTopDropersModel getModel() {
        if (model == null) {
            model = new GetTopDropersModel(regionId);
            model.register(this);
        }
        model.setGroupType(tabId);
        return model;
    }

    @Override
    public void onLoadFinish(BaseModel<?> baseModel, int code, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        View2 v = getView();
        if (v == null) {
            return;
        }
        if (code == 1) {
            // A first page replaces the rows and the tabs; a later page is appended.
            if (isFirstPage) {
                items.clear();
                items.addAll(model.getItems());
                v.showTabs(model.getTabs());
                // Without HK access a hint row closes the list.
                if (items.size() > 1) {
                    if (!isHkAllowed()) {
                        items.add(new HKHintViewModel());
                    }
                    v.showItems(items);
                } else {
                    v.showItems(items);
                    v.onUnload();
                }
            } else {
                items.addAll(model.getItems());
                if (!CollectionUtils.isEmpty(items)) {
                    v.showItems(items);
                }
            }
            if (hasNextPage && isHkAllowed()) {
                v.showNotEnrolled();
            } else {
                v.showNoNetwork();
            }
        } else {
            if (isFirstPage) {
                if (items.isEmpty()) {
                    v.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    v.onMessage("");
                }
            }
            v.showLoadError();
        }
    }

    /**
     * Any region other than 2 is allowed. Region 2 also requires a logged-in account with HK Lv1
     * permission.
     */
    private boolean isHkAllowed() {
        return regionId != 2 || AccountUtils.checkLoggedIn(false) && subscriptionService.hasHKLv1Permission();
    }

    public interface View2 extends ActivityCallbacks {
        void showTabs(List<MarketCommonTabBean> tabs);

        void showItems(List<CommonBaseMarketViewModel> items);

        // no further page: the footer shows the end of the list
        void showNoNetwork();

        // a further page can be loaded: the footer is reset
        void showNotEnrolled();

        void showLoadError();
    }
}
