/*
 * Shows a ticker's financial-report list, fed by two models that the constructor registers and
 * that both report back to onLoadFinish: a paged model for list rows and an event-date model.
 * Subclasses supply the paged model, the rows (loadItems) and whether a subscription permission
 * applies (needsPermission). A successful first page rebuilds the shared items list with a header
 * row in front and, when the permission is lacking, a hint row at the end. Later pages are
 * appended. Event dates are copied into EventDateManager and the view is asked to redraw. items is
 * the list handed to the adapter, so it is changed in place and never replaced.
 */
package com.talvidor.marketmodule.list.presenter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoEventDateBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.utils.EventDateManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.adapter.TickerListAdapter;
import com.talvidor.marketmodule.list.model.EventDateModel;
import com.talvidor.marketmodule.list.viewmodel.HKHintViewModel;
import com.talvidor.marketmodule.list.viewmodel.ThreeItemHeaderViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class MarketTickerFinancialReportListPresenter extends AbstractMarketTickerListPresenter implements BaseModel.ModelListener {
    protected TickerListAdapter adapter;
    protected List<PositionItem> items = new ArrayList<>();
    protected String tickerId;
    private String tabId;
    protected String region;
    /**
     * Reused buffer: it is cleared before each fill and then handed to EventDateManager.
     */
    private List<String> eventDates = new ArrayList<>();
    protected FastjsonMultiPageModel multiPageModel;
    protected FastjsonSinglePageModel singlePageModel;
    protected ISubscriptionService subscriptionService;

    /**
     * tickerId is assigned before createEventDateModel runs, because that method reads it. Because
     * the factories run inside this constructor, a subclass override runs before the subclass's
     * own field initializers, so it can rely only on the fields set here.
     */
    public MarketTickerFinancialReportListPresenter(String tickerId, String region, String tabId) {
        this.tickerId = tickerId;
        this.tabId = tabId;
        this.region = region;
        multiPageModel = createMultiPageModel();
        multiPageModel.register(this);
        singlePageModel = createEventDateModel();
        singlePageModel.register(this);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    /**
     * The adapter is built on the first call and bound to items. Later calls return the same
     * adapter and ignore their context.
     */
    public RecyclerView.Adapter createAdapter(Context context) {
        if (adapter == null) {
            adapter = new TickerListAdapter(context, region, items);
        }
        return adapter;
    }

    /**
     * Always true unless the subclass requires a permission, in which case the subscription
     * service's HK level-1 check decides.
     */
    public boolean hasPermission() {
        if (needsPermission()) return subscriptionService.hasHKLv1Permission();
        return true;
    }

    /**
     * Only the paged model is loaded here; the event-date model is fetched only through
     * refreshData or onTickerUpdate.
     */
    public void loadData() {
        if (getView() != null) {
            getView().showLoading();
        }
        multiPageModel.load();
    }

    @Override
    public void onTickerUpdate(String tickerId, String region) {
        multiPageModel.refresh();
        singlePageModel.refresh();
    }

    public void refreshData() {
        multiPageModel.refresh();
        singlePageModel.refresh();
    }

    public void loadMore() {
        multiPageModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        TickerListView view = getView();
        // With no view attached, the list is reset to a lone header so that a later bind shows a
        // header only.
        if (view == null) {
            items.clear();
            items.add(0, createHeaderItem());
            return;
        }
        if (baseModel instanceof EventDateModel) {
            List<IpoEventDateBean> events = ((EventDateModel) baseModel).getEvents();
            // A null or empty event list keeps the previously stored dates.
            if (events != null && !events.isEmpty()) {
                eventDates.clear();
                for (IpoEventDateBean bean : events) {
                    if (bean != null) {
                        eventDates.add(bean.getEventDate());
                    }
                }
                EventDateManager.getInstance().setEventDates(eventDates);
                if (getView() != null) {
                    getView().refreshList();
                }
            }
        } else {
            if (code == 1) {
                if (isFirstPage) {
                    // The raw row count is taken before the header and hint are added, and it
                    // alone decides the empty case. Example: loadItems returns no rows, so no
                    // header or hint is added (the hint needs a non-empty list), and the size-0
                    // branch below puts back a lone header and calls onUnload.
                    List<PositionItem> newItems = loadItems();
                    int size = newItems.size();
                    items.clear();
                    items.addAll(newItems);
                    if (items.size() > 0) {
                        items.add(0, createHeaderItem());
                    }
                    if (needsPermission() && !subscriptionService.hasHKLv1Permission() && !items.isEmpty()) {
                        items.add(new HKHintViewModel());
                    }
                    adapter.notifyDataSetChanged();
                    view.showEmpty();
                    if (size == 0) {
                        items.clear();
                        items.add(0, createHeaderItem());
                        view.onUnload();
                    }
                } else {
                    // The pre-append size is the first inserted index. Example: 11 rows shown and
                    // a page of 10 arrives, so the inserted range starts at 11 with a count of 10.
                    int size = items.size();
                    items.addAll(loadItems());
                    adapter.notifyItemRangeInserted(size, loadItems().size());
                    view.onRangeChanged(size, loadItems().size());
                }
                if (getView() != null) {
                    if (hasNextPage) {
                        getView().showNoMoreData();
                    } else {
                        getView().resetNoMoreData();
                    }
                }
            } else {
                // A failed first page with nothing shown leads to the retry scheme. If rows are
                // already shown, only a network message appears and the rows stay. A failed later
                // page ends the load-more state.
                if (isFirstPage) {
                    if (items.isEmpty()) {
                        view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                    } else {
                        view.onMessage(BaseApplication.getFormattedString(R.string.Android_network_error));
                    }
                } else {
                    view.finishLoadMoreFailed();
                }
            }
        }
    }

    public void cancelRequests() {
        if (multiPageModel != null) {
            multiPageModel.cancel();
        }
        if (singlePageModel != null) {
            singlePageModel.cancel();
        }
    }

    /**
     * Subclasses may override this to use another header row type.
     */
    protected PositionItem createHeaderItem() {
        return new ThreeItemHeaderViewModel();
    }

    protected abstract List<PositionItem> loadItems();

    protected boolean needsPermission() {
        return false;
    }

    protected abstract FastjsonMultiPageModel createMultiPageModel();

    /**
     * The event-date request carries the single parameter "1" and the ticker id as its only URI
     * part.
     */
    protected FastjsonSinglePageModel createEventDateModel() {
        List<String> paramList = new ArrayList<>();
        List<String> uriList = new ArrayList<>();
        paramList.add("1");
        uriList.add(tickerId);
        return new EventDateModel(paramList, uriList);
    }
}
