/*
 * Loads and pages the stocks of one market sector through GetSectorDetailModel and pushes them to
 * the view. As the model's listener, the presenter replaces the rows and shows the sector's
 * summary and title on a successful first page, and appends later pages. Failures choose between a
 * retry prompt and a message. For an HK region without level-1 permission, a hint row is added
 * after the stocks and a permission tip replaces the load-more state. updateSort refreshes only
 * when the field or the direction actually changes.
 */
package com.talvidor.marketmodule.list.presenter;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.GetMarketSectorDetailResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.hotsector.details.GetSectorDetailModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketSectorDetailPresenter extends BasePresenter<MarketSectorDetailPresenter.SectorDetailView> implements
        BaseModel.ModelListener {
    private String regionId;
    private int sortOrder;
    private String sortField;
    private GetSectorDetailModel model;
    /**
     * The rows shown. They are replaced on a first page, grown on later pages, and may end in an
     * HKHintViewModel.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private ISubscriptionService subscriptionService;

    /**
     * field is applied as the sort field and order as the direction, as in updateSort.
     * sortField and sortOrder stay at null and 0 here, so the first updateSort call refreshes
     * unless it passes exactly those values.
     */
    public MarketSectorDetailPresenter(String regionId, String sectorId, String usage, String field, int order) {
        this.regionId = regionId;
        this.model = new GetSectorDetailModel(regionId, sectorId, usage);
        model.setSortField(field);
        model.setDirection(order);
        model.register(this);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    @Override
    public void attachView(SectorDetailView view) {
        super.attachView(view);
        // The loading state is shown only when no rows exist yet, but a load starts on every
        // attach.
        if (CollectionUtils.isEmpty(items)) {
            view.showLoading();
        }
        model.load();
    }

    public void refresh() {
        model.refresh();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    public boolean isHkMarket() {
        return ColorUtils.isHkRegion(StringUtils.parseInt(regionId));
    }

    public boolean hasHkPermission() {
        return subscriptionService.hasHKLv1Permission();
    }

    public RankDetailBean getRankDetail() {
        return model.getRankDetail();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        SectorDetailView listView = getView();
        if (listView == null) {
            return;
        }
        // For code 1, isFirstPage replaces the whole list, while a false flag is taken as a load-more
        // page and appended.
        if (code == 1) {
            if (isFirstPage) {
                List<CommonBaseMarketViewModel> modelItems = getModelItems();
                // A null list counts as zero rows: the rows are left as they were and the view is
                // unloaded.
                int itemSize = modelItems == null ? 0 : modelItems.size();
                if (modelItems != null) {
                    updateItems(hasMore, modelItems);
                }
                if (itemSize == 0) {
                    listView.onUnload();
                }

                // Summary fields are pushed only when the model holds a response.
                GetMarketSectorDetailResponse response = this.model.getSectorDetailResponse();
                if (response != null) {
                    listView.showRankSummary(response.changeRatio, response.advancedNum, response.flatNum, response.declinedNum);
                    listView.setTitle3(response.name);
                }

            } else {
                // 加载更多
                int oldSize = this.items.size();
                // Appends the model's current page, then tells the view where the new block
                // starts. With 20 rows shown and a 20-row page, the view gets start 20 and count
                // 20.
                this.items.addAll(getModelItems());
                listView.showAppendedItems(this.items, oldSize, getModelItems().size());
                if (getView() != null) {
                    if (hasMore) {
                        // If more pages exist, load-more stays open; otherwise the view shows the
                        // end of the list.
                        getView().onDeleteSuccess();
                    } else {
                        getView().showLoadMoreEnd();
                    }
                }
            }
        } else {
            if (isFirstPage) {
                // With no rows yet, a full retry prompt is shown. Otherwise code -5 gets a
                // network error message and any other code a retry message.
                if (items.isEmpty()) {
                    // 第一次加载
                    listView.onSchemeNavigate(ResourceKt.getFormattedString(R.string.Android_failure_retry));
                } else if (code == -5) {
                    listView.onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                } else {
                    listView.onMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                }
            } else {
                // A failed later page only clears the loading state, and rows already shown stay.
                listView.hideLoadingState();
            }
        }
    }

    private void updateItems(boolean hasMore, List<CommonBaseMarketViewModel> modelItems) {
        SectorDetailView listView = getView();
        if (listView == null) {
            return;
        }
        // Replaces the whole list, so a hint row from an earlier load is dropped here and added
        // again only if still needed.
        items.clear();
        items.addAll(modelItems);

        // In this case neither onDeleteSuccess nor showLoadMoreEnd is called; the hint row and the
        // permission tip take their place.
        if (this.isHkMarket() && !this.hasHkPermission()) {
            HKHintViewModel viewModel = new HKHintViewModel();
            items.add(viewModel);
            listView.showItems(items);
            getView().showPermissionTip();
        } else {
            listView.showItems(items);
            if (getView() != null) {
                if (hasMore) {
                    getView().onDeleteSuccess();
                } else {
                    getView().showLoadMoreEnd();
                }
            }
        }
    }

    /**
     * For example, a first call with field f and order 1 differs from the initial null and 0, so
     * both values go to the model and it refreshes once. A repeat call with the same values
     * returns early.
     */
    public void updateSort(String field, int order) {
        boolean needRefresh = false;
        if (sortOrder != order) {
            sortOrder = order;
            model.setDirection(order);
            needRefresh = true;
        }
        if (!TextUtils.equals(sortField, field)) {
            sortField = field;
            model.setSortField(field);
            needRefresh = true;
        }
        if (!needRefresh) {
            return;
        }
        model.refresh();
    }

    public void onDataRefreshed() {

    }

    public void onDataCleared() {

    }

    /**
     * Returns null only when model is null, and the constructor always sets it.
     */
    protected List<CommonBaseMarketViewModel> getModelItems() {
        if (model != null) {
            return model.getItems();
        }
        return null;
    }

    public interface SectorDetailView extends ActivityCallbacks {
        void setTitle3(String title);
        void showRankSummary(String changeRatio, int advancedNum, int flatNum, int declinedNum);
        void showItems(List<CommonBaseMarketViewModel> items);
        void showAppendedItems(List<CommonBaseMarketViewModel> items, int itemStart, int itemCount);
        void showPermissionTip();
        void onDeleteSuccess();
        void showLoadMoreEnd();
        void hideLoadingState();
    }
}
