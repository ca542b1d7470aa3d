/*
 * Shows the stock toolkit tab as a recycler list whose rows come from ToolKitsPresenterV8 through
 * renderItems. Each render installs or reuses a ToolkitListAdapter, records where the first
 * TickerEntryItem sits, and scrolls there if a selected ChartToggleState has arrived. That sticky
 * event is received through EventBus between initView and onDestroyView. The adapter's toolkit is
 * paused and resumed with tab visibility and released on destroy.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.fragment;

import android.view.View;

import com.talvidor.commonmodule.ticker.chart.common.color.ChartToggleState;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment;
import com.talvidor.ticker.detail.tab.stock.toolkits.adapter.ToolkitListAdapter;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.TickerEntryItem;
import com.talvidor.ticker.detail.tab.stock.toolkits.presenter.ToolKitsPresenterV8;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ToolKitsFragment extends BaseRecyclerTabFragment implements  ToolKitsPresenterV8.View2{

    /**
     * Index of the first TickerEntryItem in the last non-empty rendered list; -1 until one is
     * found, which makes onEvent return early. A later list without such a row leaves the old
     * value in place.
     */
    private int arrowPosition = -1;
    private ToolkitListAdapter shortBarAdapter;
    /**
     * Last ChartToggleState received; read by scrollToArrowPosition after every render.
     */
    private ChartToggleState scrollEvent;


    @Override
    protected MvpPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(5);
        //暂定5，因为跳转到角标的位置，到顶部最多4个
        this.recyclerView.setItemViewCacheSize(5);
        // Registering delivers any pending sticky ChartToggleState at once; if no list has
        // rendered yet, onEvent only stores it and the scroll happens after the first render.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the sticky event means a later view of this fragment does not replay this
        // toggle on registration.
        EventBus.getDefault().removeStickyEvent(ChartToggleState.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the presenter for tickerKey only once; getPresenter and later calls get the same
     * instance.
     */
    protected ToolKitsPresenterV8 createPresenter() {
        if (presenter == null) {
            presenter = new ToolKitsPresenterV8(tickerKey);
        }
        return (ToolKitsPresenterV8) presenter;
    }

    @Override
    public void renderItems(List<ListItem> viewModels) {
        // The adapter is created on the first render and again for a recreated view; later renders
        // only replace its items.
        if (shortBarAdapter == null || recyclerView.getAdapter() != shortBarAdapter) {
            // Releases the old adapter's toolkit before it is replaced, so it is not left running.
            if (shortBarAdapter != null) {
                shortBarAdapter.releaseToolkit();
            }
            shortBarAdapter = new ToolkitListAdapter(recyclerView, tickerKey);
            recyclerView.setAdapter(shortBarAdapter);
        }
        shortBarAdapter.setItems(viewModels);
        shortBarAdapter.notifyDataSetChanged();
        // The position must be taken from the new list before scrolling. For example, rows
        // [rating, target price, quant radar, ticker entry] give arrowPosition 3.
        markArrowPosition(viewModels);
        scrollToArrowPosition();
    }

    private void markArrowPosition(List<ListItem> viewModels) {
        // A null or empty list leaves arrowPosition unchanged.
        if (ListUtils.isEmpty(viewModels)) return;
        for (int index = 0; index < viewModels.size(); index++) {
            if (viewModels.get(index) instanceof TickerEntryItem) {
                arrowPosition = index;
                break;
            }
        }
    }

    private void scrollToArrowPosition() {
        // Scrolls only after a toggle event has arrived and reports selected.
        if (scrollEvent != null && scrollEvent.getSelected()) {
            layoutManager.scrollToPosition(this.arrowPosition);
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        ((ToolKitsPresenterV8) presenter).refreshData();
        // The loading state is shown after the presenter has restarted both loads.
        showLoading();
    }

    @Override
    public void onBeforeLoad() {
        // Pre-load refresh; the result reaches this fragment through renderItems.
        super.onBeforeLoad();
        ((ToolKitsPresenterV8) presenter).refreshData();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (shortBarAdapter != null) {
            shortBarAdapter.pauseToolkit();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (shortBarAdapter != null) {
            shortBarAdapter.resumeToolkit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the presenter; its refreshPreloaded returns early when there is no view.
        if (presenter != null) ((ToolKitsPresenterV8) presenter).detachView();
        if (shortBarAdapter != null) {
            shortBarAdapter.releaseToolkit();
        }
    }

    @Override
    public void setTickerArgs(TickerChangeState tickerValue, int lang) {
        super.setTickerArgs(tickerValue, lang);
        // Lets the presenter reload both models when the ticker changes.
        if (presenter != null) ((ToolKitsPresenterV8) presenter).onTickerChanged(tickerValue);
    }

    /**
     * Does nothing, because the whole toolkit list arrives in one renderItems call.
     */
    @Override
    protected void loadMore() {

    }

    @Override
    protected String getPageName() {
        return "Stock_analysis";
    }

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_ticker_tab_analysis_skeleton;
    }

    @Override
    protected boolean hasContentPadding() {
        return false;
    }

    /**
     * The early return skips scrolling before the view exists or before any TickerEntryItem was
     * rendered. If the row is not laid out, findViewByPosition gives null and nothing scrolls.
     * Otherwise the scroll distance is the row's top plus 150dp. For example, with a row top of
     * 400px and 150dp equal to 450px, the list scrolls by 850px.
     */
    @Subscribe(sticky = true)
    public void onEvent(ChartToggleState event) {
        this.scrollEvent = event;
        // 由于再次进入fragment的时候需要滚动，所以这里先不变为null
        if (recyclerView == null || layoutManager == null || arrowPosition == -1) {
            return;
        }
        View view = layoutManager.findViewByPosition(arrowPosition);
        if (view != null) {
            int adjust = DensityUtils.dpToPx(150.0F);
            int toHeight = view.getTop() + adjust;
            recyclerView.smoothScrollBy(0, toHeight);
        }
    }
}
