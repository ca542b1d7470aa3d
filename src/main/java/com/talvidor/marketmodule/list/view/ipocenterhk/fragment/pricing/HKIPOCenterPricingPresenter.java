/*
 * Connects the pricing page view to its model and merges paged results into one list. It registers
 * itself as the model's listener in the constructor and forwards load, refresh, sort and next-page
 * requests. onLoadFinish then picks the view callback for each outcome. Because the model keeps
 * only the latest page, loadedItems gathers rows across pages and is the list the view renders.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.fragment.pricing;

import android.content.Context;

import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HKIPOCenterPricingPresenter extends BasePresenter<HKIPOCenterPricingPresenter.PricingView>
        implements BaseModel.ModelListener {

    private HKIPOCenterPricingModel model;
    /**
     * Holds the last sort requested, which is kept even when no view was attached to apply it.
     */
    private SortDirection sortDirection = SortDirection.NONE;
    private String keyword;
    /**
     * Cleared on every successful first page and extended on each non-empty later page; the view
     * receives this same list instance.
     */
    private List<ColumnBase> loadedItems = new ArrayList<>();

    public interface PricingView extends ActivityCallbacks {
        void showFirstPage(String title, List<ScreenerColumn> columns, List<ColumnBase> pricingList);

        void appendPage(String title, List<ScreenerColumn> columns, List<ColumnBase> pricingList, int lastPageSize);

        void onLoadMoreFailed();

        void finishRefresh();

        void finishLoadMore();

        void refreshDetails();
    }

    public HKIPOCenterPricingPresenter(Context context, int regionId) {
        model = new HKIPOCenterPricingModel(context, regionId);
        model.register(this);
    }

    public boolean isListEmpty() {
        return model.isDataEmpty();
    }

    public void loadFirstPage() {
        model.load();
    }

    public void refreshData() {
        model.refresh();
    }

    public void sortBy(String keyword, SortDirection direction) {
        this.keyword = keyword;
        sortDirection = direction;
        // Without a view, the new sort is only recorded and no request is made.
        if (getView() == null) {
            return;
        }
        model.applySort(this.keyword, this.sortDirection);
        model.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMoreData) {
        if (getView() == null) {
            return;
        }
        // Runs for failures too, so the details listener is refreshed after every result while a
        // view is attached.
        getView().refreshDetails();
        if (code != 1) {
            if (isFirstPage) {
                // isEmpty reflects the rows still held from the last successful load. A failure
                // with earlier data therefore shows a message instead of the retry state.
                if (isEmpty) {
                    getView().onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    getView().onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                }
            } else {
                getView().onLoadMoreFailed();
            }
            return;
        }

        getView().hideLoading();
        if (isFirstPage) {
            // A new first page discards every row from earlier pages.
            loadedItems.clear();
            if (!CollectionUtils.isEmpty(this.model.getPricingList())) {
                loadedItems.addAll(this.model.getPricingList());
                getView().showFirstPage(this.model.getTitle(), this.model.getColumns(), loadedItems);
            } else {
                getView().onUnload();
            }
        } else {
            int firstIndex = loadedItems.size();
            if (!CollectionUtils.isEmpty(this.model.getPricingList())) {
                // A later page is appended only when earlier rows exist; otherwise its rows are
                // dropped. With 20 rows loaded and 20 new ones, appendPage gets 40 rows and index
                // 20.
                if (firstIndex > 0) {
                    loadedItems.addAll(this.model.getPricingList());
                    getView().appendPage(this.model.getTitle(), this.model.getColumns(), loadedItems, firstIndex);
                }
            }
        }

        if (getView() != null) {
            // hasMoreData decides between reopening load-more and marking the end of the list.
            if (hasMoreData) {
                getView().finishLoadMore();
            } else {
                getView().finishRefresh();
            }
        }
    }

    public void loadMore() {
        if (model != null) {
            model.loadNextPage();
        }
    }
}
