/*
 * Drives a sector detail screen by owning a PadGetSectorDetailModel built from the constructor's
 * codes and turning its load callbacks into calls on the attached SectorDetailView. attachView
 * starts the first load. refreshData and setSortOrder reload from the first page, and loadMore
 * asks for the next one. A first page replaces the cached sectorItems list, a later page is
 * appended to it, and the whole list is pushed to the view each time. When the region counts as
 * Hong Kong and the user lacks HK level-1 permission, a hint row is appended and a permission tip
 * is shown.
 */
package com.talvidor.pad.market.item.hotsector.details;

import com.talvidor.core.utils.StringUtils;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.GetMarketSectorDetailResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PadMarketSectorDetailPresenter extends BasePresenter<PadMarketSectorDetailPresenter.SectorDetailView>
        implements BaseModel.ModelListener {
    private ISubscriptionService subscriptionService;
    /**
     * Rows last pushed to the view; it starts empty and is never reassigned, and attachView checks
     * it to decide whether a loading state is needed.
     */
    private List<CommonBaseMarketViewModel> sectorItems = new ArrayList<>();

    protected PadGetSectorDetailModel detailModel;
    protected String regionCode;
    protected String sectorCode;
    protected String sortField;

    public PadMarketSectorDetailPresenter(String regionCode, String sectorCode, String sortField, String industryCode) {
        this.regionCode = regionCode;
        this.sectorCode = sectorCode;
        this.sortField = sortField;
        this.detailModel = new PadGetSectorDetailModel(regionCode, sectorCode, sortField, industryCode);
        // Registering in the constructor means onLoadFinish receives the result of every load,
        // including the one attachView starts.
        this.detailModel.register(this);
        this.subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    @Override
    public void attachView(SectorDetailView sectorDetailView) {
        super.attachView(sectorDetailView);
        // The loading state appears only when nothing is cached, so re-attaching after data
        // arrived keeps the old rows visible while the model reloads.
        if (CollectionUtils.isEmpty(sectorItems)) {
            sectorDetailView.showLoading();
        }
        detailModel.load();
    }

    /**
     * 刷新
     */
    public void refreshData() {
        detailModel.refresh();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        detailModel.loadNextPage();
    }

    /**
     * Because this reloads from the first page, onLoadFinish will replace sectorItems instead of
     * appending to them.
     */
    public void setSortOrder(String tickerField, int sortOrder) {
        detailModel.setSort(tickerField, sortOrder);
        detailModel.refresh();
    }

    public boolean hasRegionCode() {
        // True when the region code, parsed as an integer, is one that ColorUtils treats as the
        // Hong Kong region.
        return ColorUtils.isHkRegion(StringUtils.parseInt(regionCode));
    }

    public boolean hasHkPermission() {
        return subscriptionService.hasHKLv1Permission();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage,
            boolean hasNext) {
        SectorDetailView view = getView();
        if (view == null) {
            return;
        }

        // Code 1 is the success path; every other code goes to the error branches below.
        if (code == 1) {
            if (isFirstPage) {
                List<CommonBaseMarketViewModel> dataItems = detailModel.getItems();
                int dataSize = CollectionUtils.isEmpty(dataItems) ? 0 : dataItems.size();
                // A null list skips applyItems and leaves the previous rows showing, while
                // dataSize still counts as 0 so onUnload fires.
                if (dataItems != null) {
                    applyItems(hasNext, dataItems);
                }

                if (dataSize == 0) {
                    view.onUnload();
                }
                // Subclass hook, called after the first page is applied and before the sector
                // stats are shown.
                onDataLoaded();
                GetMarketSectorDetailResponse data1 = detailModel.getResponse();
                // The change ratio and the advance, flat and decline counts come from the model's
                // raw response, not from the rows.
                if (data1 != null) {
                    getView().showSectorStats(data1.changeRatio, data1.advancedNum, data1.flatNum, data1.declinedNum);
                }
            } else {
                // A later page appends whatever getItems returns to the cache, then the footer
                // follows hasNext.
                sectorItems.addAll(detailModel.getItems());
                view.showItems(sectorItems);
                if (hasNext) {
                    view.showHasMore();
                } else {
                    view.showNoMore();
                }
            }
        } else {
            if (isFirstPage) {
                // With nothing cached, the failure goes through onSchemeNavigate with the retry
                // text; with rows already showing, only a message appears and the rows stay.
                if (sectorItems.isEmpty()) {
                    view.onSchemeNavigate(
                            BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    if (code == -5
                            || code == -5) {
                        // Code -5 shows the network error text; any other failure code shows the
                        // retry text.
                        view.onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                    } else {
                        view.onMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                    }
                }
            } else {
                // A failed later page only reports a load-more failure, and sectorItems is kept as
                // it was.
                view.onLoadMoreFailed();
            }
        }
    }

    /**
     * Replaces the cache with dataItems and shows it, and the flag, which onLoadFinish passes as
     * hasNext, picks the has-more or no-more footer. In the HK-without-permission case an
     * HKHintViewModel is appended after the data rows and the permission tip is shown instead, and
     * neither footer call is made.
     */
    protected void applyItems(boolean isFirst, List<CommonBaseMarketViewModel> dataItems) {
        SectorDetailView view = getView();
        if (view == null) {
            return;
        }
        sectorItems.clear();
        sectorItems.addAll(dataItems);
        if (hasRegionCode() && !hasHkPermission()) {
            HKHintViewModel hkItem = new HKHintViewModel();
            sectorItems.add(hkItem);
            view.showItems(sectorItems);
            getView().showPermissionTip();
        } else {
            view.showItems(sectorItems);
            if (getView() != null) {
                if (isFirst) {
                    getView().showHasMore();
                } else {
                    getView().showNoMore();
                }
            }
        }
    }

    /**
     * Empty by default, so the base presenter does nothing extra after a first page.
     */
    protected void onDataLoaded() {

    }

    public RankDetailBean getRankDetail() {
        return detailModel.getRankDetail();
    }

    /**
     * Callbacks declared here are called only from attachView, onLoadFinish and applyItems.
     */
    public interface SectorDetailView extends ActivityCallbacks {
        void showSectorStats(String changeRatio, int advanceCount, int flatCount, int declineCount);

        void showItems(List<CommonBaseMarketViewModel> dataList);

        void showHasMore();

        void showPermissionTip();

        void showNoMore();

        void showLoading();

        void onLoadMoreFailed();
    }

}
