/*
 * Connects the ranking model to the screen and keeps the rows shown so far across pages. A first
 * page replaces the list and a later page is appended; after that the view is told whether more
 * pages exist. When the user lacks HK Lv1 permission and the page has no unsupported tickers, a
 * hint row is appended and paging stops. Failures are reported as a full error, a refresh failure
 * or a load-more failure, depending on what is already shown.
 */
package com.talvidor.marketmodule.list.view.commonrank.details;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketCommonRankPresenter extends BasePresenter<MarketCommonRankPresenter.MarketCommonRankView> implements BaseModel.ModelListener {
    /**
     * Accumulated rows across pages; this is the list handed to showRankList.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);

    private GetCommonRankListModel model;

    public MarketCommonRankPresenter(int tabId, String groupType) {
        model = new GetCommonRankListModel(tabId, groupType);
        // Registering makes the model report each finished load to onLoadFinish.
        model.register(this);
    }

    public void loadData() {
        MarketCommonRankView mvpView = getView();
        if (mvpView != null) {
            mvpView.showLoading();
        }
        model.load();
    }

    public void refresh() {
        model.refresh();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    /**
     * 切换排序字段
     */
    public void changeSort(String sortField, int sortDirection) {
        //设置排序参数
        model.setSort(sortField, sortDirection);
        //终止请求
        model.cancel();
        //刷新列表
        model.refresh();
    }


    @Override
    public void onLoadFinish(BaseModel baseModel, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean isHasMore) {
        // Results that arrive after the view detaches are ignored.
        MarketCommonRankView mvpView = getView();
        if (mvpView == null) {
            return;
        }
        if (errorCode == 1) {
            //更新数据
            if (isFirstPage) {
                // A first page replaces everything, including any earlier hint row; the model's
                // items start with the header row.
                this.items.clear();
                this.items.addAll(model.getItems());
                if (!CollectionUtils.isEmpty(this.items)) {
                    // With no permission and no unsupported ticker (false, false), the hint row is
                    // added and paging is switched off. The early return skips the has-more
                    // handling below, so the no-more state stays in place.
                    if (!subscriptionService.hasHKLv1Permission() && !model.hasUnsupportedItem()) {
                        //无港股Lv1权限且不含不支持的品种，添加提示
                        items.add(new HKHintViewModel());
                        //更新item
                        mvpView.showRankList(items);
                        mvpView.showNoMoreData();
                        mvpView.setLoadMoreEnabled(false);
                        return;
                    } else {
                        mvpView.showRankList(items);
                    }
                } else {
                    //空页面
                    mvpView.showRankList(items);
                    // An empty first page still clears the table before onUnload is called.
                    mvpView.onUnload();
                }
            } else {
                // A next page has no header row, so its rows go straight under the existing ones.
                this.items.addAll(model.getItems());
                if (!CollectionUtils.isEmpty(this.items)) {
                    mvpView.showRankList(this.items);
                }
            }
            // The view is fetched again here instead of reusing mvpView.
            if (getView() != null) {
                if (isHasMore) {
                    getView().showHasMoreData();
                } else {
                    getView().showNoMoreData();
                }
            }
        } else {
            if (isFirstPage) {
                // A first-page failure with nothing shown gives a full error screen; otherwise the
                // old rows stay and only the refresh fails.
                if (this.items.isEmpty()) {
                    mvpView.showError();
                } else {
                    mvpView.showRefreshFailed("");
                }
            } else {
                mvpView.showLoadMoreFailed();
            }
        }
    }

    /**
     * Callbacks the screen implements; loading, error, content and unload states come from
     * ActivityCallbacks.
     */
    public interface MarketCommonRankView extends ActivityCallbacks {

        void showHasMoreData();

        void showLoadMoreFailed();

        void showRankList(List<CommonBaseMarketViewModel> items);

        void setLoadMoreEnabled(boolean enabled);

        void showNoMoreData();

        void showRefreshFailed(String message);
    }
}
