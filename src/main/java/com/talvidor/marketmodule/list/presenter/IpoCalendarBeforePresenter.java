/*
 * Lists upcoming IPOs for one region id. The multi-page IpoCalendarBeforeModel supplies the rows,
 * and an EventDateModel is built for event type 99 with tickerId as its one region. onTickerUpdate
 * passes a new date range to the model and then refreshes both models, and clearData can empty the
 * shown rows first.
 */
package com.talvidor.marketmodule.list.presenter;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.model.EventDateModel;
import com.talvidor.marketmodule.list.model.IpoCalendarBeforeModel;
import com.talvidor.marketmodule.list.viewmodel.ThreeItemHeaderViewModel;

import java.util.ArrayList;
import java.util.List;

public class IpoCalendarBeforePresenter extends MarketTickerFinancialReportListPresenter {

    public IpoCalendarBeforePresenter(String tickerId, String region) {
        super(tickerId, region, "source_normal");
    }

    @Override
    protected boolean needsPermission() {
        return false;
    }

    @Override
    protected PositionItem createHeaderItem() {
        ThreeItemHeaderViewModel viewModel = new ThreeItemHeaderViewModel();
        viewModel.secondItemNameStringId = -1;
        viewModel.thirdItemNameStringId = R.string.Android_ipo_calendar_date;

        return viewModel;
    }

    @Override
    public void onTickerUpdate(String start, String end) {
        ((IpoCalendarBeforeModel)multiPageModel).setDateRange(start, end);
        multiPageModel.refresh();
        singlePageModel.refresh();
    }

    /**
     * Empties the list before another date range loads.
     */
    public void clearData() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected FastjsonMultiPageModel createMultiPageModel() {
        return new IpoCalendarBeforeModel(tickerId);
    }

    @Override
    protected FastjsonSinglePageModel createEventDateModel() {
        List<String> eventTypeList = new ArrayList<>();
        List<String> regionList = new ArrayList<>();
        // Both lists hold one entry: event type 99 and tickerId, which is used here as the region.
        eventTypeList.add("99");
        regionList.add(tickerId);
        return new EventDateModel(eventTypeList, regionList);
    }

    @Override
    protected List<PositionItem> loadItems() {
        // Returns null, not an empty list, when no model exists.
        if (multiPageModel != null) {
            return ((IpoCalendarBeforeModel) multiPageModel).getItems();
        }
        return null;
    }

}
