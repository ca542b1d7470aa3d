/*
 * Connects the IPO center model to the pager view and keeps a sortable copy of the model's rows.
 * Registered as the model's listener, it receives each load result in onLoadFinish. There it
 * refills sortedItems from the model and, if a sort is active, re-sorts them before calling
 * showTable. sortItems stores the chosen key and direction, which later loads reuse, and shows
 * either the model's own order or the sorted copy.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.fragment;

import com.talvidor.commonmodule.utils.NumberUtils;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketIPOCenterPagerPresenter extends BasePresenter<MarketIPOCenterPagerPresenter.MarketIPOCenterPagerView>
        implements BaseModel.ModelListener {
    private MarketIPOCenterModel model;

    private SortDirection sortOrder = SortDirection.NONE;

    private String sortKey;
    private List<ColumnBase> sortedItems = new ArrayList<>();

    public MarketIPOCenterPagerPresenter(int regionId, String ipoStatus) {
        model = new MarketIPOCenterModel(regionId, ipoStatus);
        model.register(this);
    }

    public void loadData() {
        model.load();
    }

    public void refreshData() {
        model.refresh();
    }

    public void sortItems(String sortKey, SortDirection sortOrder) {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;

        // Key and direction are stored before this check, so a sort chosen while no view is
        // attached is still applied by the next onLoadFinish.
        if (getView() == null) return;
        // NONE shows the model's list in its original order. sortedItems keeps its sorted order
        // until the next load rebuilds it.
        if (sortOrder == SortDirection.NONE) {
            getView().showTable(model.getHeaders(), model.getItems());
        } else {
            sortItemsInPlace();
            getView().showTable(model.getHeaders(), sortedItems);
        }
    }

    private void sortItemsInPlace() {
        Collections.sort(sortedItems, new Comparator<ColumnBase>() {
            @Override
            public int compare(ColumnBase o1, ColumnBase o2) {
                return this.compareItems(o1, o2);
            }

            public int compareItems(ColumnBase c1, ColumnBase c2) {
                if (c1 == null || c2 == null) return 0;

                // The symbol sort compares display symbols with String.compareTo, which is
                // case-sensitive; a missing ticker or symbol counts as "". For example, with UP,
                // "B" sorts before "ab" because 'B' (66) is below 'a' (97).
                if ("sort_key_symbol".equals(sortKey)) {
                    String val1 = "";
                    if (c1.ticker != null && !CollectionUtils.isEmpty(c1.ticker.getDisSymbol())) {
                        val1 = c1.ticker.getDisSymbol();
                    }

                    String val2 = "";
                    if (c2.ticker != null && !CollectionUtils.isEmpty(c2.ticker.getDisSymbol())) {
                        val2 = c2.ticker.getDisSymbol();
                    }

                    if (sortOrder == SortDirection.UP) {
                        return val1.compareTo(val2);
                    } else {
                        return val2.compareTo(val1);
                    }
                }

                // items without a value for the sort key are treated as equal
                if (CollectionUtils.isEmpty(c1.itemMap) || !c1.itemMap.containsKey(sortKey)
                        || CollectionUtils.isEmpty(c2.itemMap) || !c2.itemMap.containsKey(sortKey)) {
                    return 0;
                }

                // Other keys compare sortValue as doubles. For example, with val1 = 2.5 and val2 =
                // 1.0, UP returns 1 so 1.0 comes first, while DOWN returns -1 so 2.5 comes first.
                double val1 = NumberUtils.toDouble(c1.itemMap.get(sortKey).sortValue);
                double val2 = NumberUtils.toDouble(c2.itemMap.get(sortKey).sortValue);

                if (val1 == val2) return 0;

                if (sortOrder == SortDirection.UP) {
                    return val1 > val2 ? 1 : -1;
                } else {
                    return val1 > val2 ? -1 : 1;
                }
            }
        });
    }

    @Override
    public void onLoadFinish(BaseModel model, int rspCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        if (getView() == null) return;

        // finishRefresh runs for every result, success or failure, so the host is signalled either
        // way.
        getView().finishRefresh();

        // rspCode 1 means success, as in the model. An empty success calls onUnload instead of
        // showing an empty table. A failure shows the error page only when no items are loaded;
        // otherwise the earlier rows stay and a retry message is shown.
        if (rspCode == 1) {
            sortedItems.clear();
            if (!CollectionUtils.isEmpty(this.model.getItems())) {
                sortedItems.addAll(this.model.getItems());
                if (sortOrder != SortDirection.NONE) sortItemsInPlace();
            }
            if (isEmpty) {
                getView().onUnload();
            } else {
                getView().hideLoading();
                getView().showTable(this.model.getHeaders(), sortedItems);
            }
        } else {
            if (isEmpty) {
                getView().showError();
            } else {
                getView().onMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            }
        }
    }

    public interface MarketIPOCenterPagerView extends ActivityCallbacks {
        void showTable(List<ScreenerColumn> headers, List<ColumnBase> rows);

        void finishRefresh();
    }
}
