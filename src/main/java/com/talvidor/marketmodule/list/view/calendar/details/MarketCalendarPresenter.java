/*
 * Loads calendar data for the tab the screen has selected, keeping one cached model per tab id and
 * turning each load result into view callbacks. The activity sets the tab, date range and sort
 * here, then calls refresh or loadMore; every model lookup reapplies the current range and sort
 * first. onLoadFinish builds a shared item list, which the first page replaces and later pages
 * extend, adds a hint row when region 2 data can't be shown, and tells the view whether more pages
 * exist. Failed loads are reported differently depending on whether the first page failed and
 * whether rows are already on screen.
 */
package com.talvidor.marketmodule.list.view.calendar.details;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.model.explore.calendar.BaseCalendarTabModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarDividendModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarEarningsModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarStockSplitsModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class MarketCalendarPresenter extends BasePresenter<MarketCalendarPresenter.CalendarView>
        implements BaseModel.ModelListener {
    public int regionId;
    public String tabId;
    public String tabName;
    private DateTime startDate;
    private DateTime endDate;
    private String sortField;
    private int sortType;

    /**
     * Tab models keyed by tab id, so switching back to a tab reuses its model; items is the single
     * list shown for whichever tab loaded last.
     */
    private Map<String, BaseCalendarTabModel> tabModels = new HashMap<>();
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();

    private ISubscriptionService subscriptionService;

    public MarketCalendarPresenter(int regionId, String tabId, String tabName) {
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        this.regionId = regionId;
        this.tabId = tabId;
        this.tabName = tabName;
    }

    /**
     * 当页面刷新时刷新当前tab的数据
     */
    public void refresh() {
        BaseCalendarTabModel tabModel = getTabModel(tabId);
        tabModel.refresh();
    }

    /**
     * 当点击tab时
     */
    public void setTab(String id, String name) {
        this.tabId = id;
        this.tabName = name;
    }

    /**
     *  当加载更多时
     */
    public void loadMore() {
        BaseCalendarTabModel tabModel = getTabModel(tabId);
        tabModel.loadNextPage();
    }

    /**
     * Only stores the range; it takes effect on the next refresh or loadMore through getTabModel.
     */
    public void setDateRange(DateTime start, DateTime end) {
        this.startDate = start;
        this.endDate = end;
    }

    /**
     * Unlike setDateRange and setTab, this reloads the current tab at once.
     */
    public void setSort(String key, int type) {
        this.sortField = key;
        this.sortType = type;
        refresh();
    }

    /**
     * Creates, registers and caches a model on first use of an id, then pushes the current date
     * range and sort into it on every call, so changes made since the last load are applied before
     * the model fetches.
     */
    private BaseCalendarTabModel getTabModel(String id) {
        BaseCalendarTabModel tabModel = tabModels.get(id);
        if (tabModel == null) {
            tabModel = createTabModel(id);
            tabModel.register(this);
            tabModels.put(id, tabModel);
        }
        tabModel.setDateRange(startDate, endDate);
        tabModel.setOrder(sortField, sortType);
        return tabModel;
    }

    /**
     * True for any region other than 2; for region 2 the user must be logged in and the
     * subscription service must report the HK Lv1 permission.
     */
    private boolean canShowHkData() {
        return regionId != 2 || (AccountUtils.checkLoggedIn(false) && subscriptionService.hasHKLv1Permission());
    }

    /**
     * Any id other than the stock-split or dividend ids gets the earnings model. The tabName at
     * creation time is passed to the model, and each model adds a header row to the shared items
     * when on its first page.
     */
    protected BaseCalendarTabModel createTabModel(String tabId) {
        if("calendar.stockSplit".equals(tabId)) {
            BaseCalendarTabModel tabModel = new MarketCalendarStockSplitsModel(regionId, tabName) {
                @Override
                public void onPageReset() {
                    if (isFirstPage()) {
                        ScrollHeaderViewModel model = new ScrollHeaderViewModel("");
                        model.viewType = 80;
                        items.add(model);
                    }
                }
            };
            return tabModel;
        } else if ("calendar.dividend".equals(tabId)) {
            BaseCalendarTabModel tabModel = new MarketCalendarDividendModel(regionId, tabName) {
                @Override
                public void onPageReset() {
                    if (isFirstPage()) {
                        ScrollHeaderViewModel model = new ScrollHeaderViewModel("");
                        model.viewType = 79;
                        items.add(model);
                    }
                }
            };
            return tabModel;
        } else {
            BaseCalendarTabModel tabModel = new MarketCalendarEarningsModel(regionId, tabName) {
                @Override
                public void onPageReset() {
                    // The header type and the row type both depend on endDate: an end date of
                    // yesterday gives header 75 and rows 77, while today, a later date or a null
                    // end date gives 76 and 78.
                    if (isFirstPage()) {
                        ScrollHeaderViewModel model = new ScrollHeaderViewModel("");
                        // Past dates get a different header type than today or later
                        if (endDate != null && endDate.toLocalDate().isBefore(new DateTime().toLocalDate())) {
                            model.viewType = 75;
                        } else {
                            model.viewType = 76;
                        }
                        items.add(model);
                    }
                }

                @Override
                public int getViewType() {
                    if (endDate != null && endDate.toLocalDate().isBefore(new DateTime().toLocalDate())) {
                        return 77;
                    } else {
                        return 78;
                    }
                }
            };
            return tabModel;
        }
    }

    /**
     * errorCode 1 is the success case; only then, and only for a BaseMarketTabModel, are its items
     * read.
     */
    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage,
                             boolean hasNextPage) {
        CalendarView view = this.getView();
        if (view == null) {
            return;
        }
        if (errorCode == 1 && model instanceof BaseMarketTabModel) {
            if (isFirstPage) {
                items.clear();
                items.addAll(((BaseMarketTabModel) model).getItems());
                // Emptiness is measured before the hint row is added, and the hint is added only
                // to a non-empty list; a list of exactly one entry also triggers the empty state.
                boolean dataEmpty = CollectionUtils.isEmpty(this.items);
                if (!canShowHkData()) {
                    if (!CollectionUtils.isEmpty(this.items)) {
                        this.items.add(new HKHintViewModel());
                    }
                }
                view.showItems(items);
                if (dataEmpty || this.items.size() == 1) {
                    view.onUnload();
                }
            } else {
                items.addAll(((BaseMarketTabModel) model).getItems());
                if (!CollectionUtils.isEmpty(this.items)) {
                    view.showItems(items);
                }
            }
            // Further pages are allowed only when the model reports one and the data can be shown;
            // otherwise load-more is closed, so region 2 without permission stops after the first
            // page.
            if (this.getView() != null) {
                if (hasNextPage && canShowHkData()) {
                    this.getView().onNotEnrolled();
                } else {
                    this.getView().onNoHardware();
                }
            }
        } else {
            // A failed first page with nothing on screen goes to onSchemeNavigate with the
            // formatted retry string; with rows on screen, onMessage("") just stops the refresh
            // spinner. A failed later page only ends load-more as failed.
            if (isFirstPage) {
                if (items.isEmpty()){
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            } else {
                view.showLoadFailed();
            }
        }
    }


    /**
     * Callbacks the activity implements on top of ActivityCallbacks for showing items and setting
     * the load-more state.
     */
    public interface CalendarView extends ActivityCallbacks {

        public void showItems(List<CommonBaseMarketViewModel> items);
        public void onNoHardware();

        public void onNotEnrolled();
        public void showLoadFailed();
    }
}
