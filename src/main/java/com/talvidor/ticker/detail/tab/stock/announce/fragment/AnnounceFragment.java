package com.talvidor.ticker.detail.tab.stock.announce.fragment;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment;
import com.talvidor.ticker.detail.tab.stock.announce.adapter.AnnounceAdapter;
import com.talvidor.ticker.detail.tab.stock.announce.presenter.AnnouncePresenter;
import com.talvidor.ticker.detail.tab.stock.announce.view.AnnouceHeaderView;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;

/**
 * The announcements tab: a head with the latest dividend and split (viewType 300), then the
 * ticker's announcements (200), a page at a time as the list is pulled up. Picking an
 * announcement type in the head reloads the list with that type only.
 */
public class AnnounceFragment extends BaseRecyclerTabFragment<AnnouncePresenter>
        implements AnnouceHeaderView.AnnounceHeaderListener {
    private final List<ListItem> items = new ArrayList<>();
    private AnnounceAdapter adapter;

    @Override
    protected AnnouncePresenter createPresenter() {
        return new AnnouncePresenter(tickerKey);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new AnnounceAdapter(recyclerView, new ArrayList<>(), -1);
        adapter.setTickerId(tickerKey == null ? null : tickerKey.tickerId);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean hasItemDecoration() {
        return false;
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102);
    }

    @Override
    protected void loadMore() {
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * The model keeps one page of rows; a first page replaces the list, a later one is added below.
     */
    public void showData(List<ListItem> data, boolean isFirstPage) {
        if (isFirstPage) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        boolean hasAnnounceList = false;
        for (ListItem item : items) {
            if (item.viewType == 200) {
                hasAnnounceList = true;
                break;
            }
        }
        adapter.setHasAnnounceList(hasAnnounceList);
        adapter.setData2(items);
        if (CollectionUtils.isEmpty(items)) {
            showEmpty();
        } else {
            showContent();
        }
    }

    /**
     * Ends the load-more indicator; load-more stays on while state is true. The presenter passes
     * the model's last load argument, which BaseModel fills with "more pages can be loaded".
     */
    public void setLoadMoreState(boolean state) {
        finishRefresh();
        refreshLayout.setEnableLoadmore(state);
    }

    /**
     * The ticker has no announcements, dividends or splits.
     */
    @Override
    public void onUnload() {
        super.onUnload();
        showEmpty();
    }

    @Override
    public void setTickerArgs(TickerChangeState state, int loopId) {
        super.setTickerArgs(state, loopId);
        if (presenter != null) {
            showLoading();
            adapter.setTickerId(state.info.tickerId);
            presenter.reloadForTicker(state);
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        if (presenter != null) {
            showLoading();
            presenter.preload();
        }
    }

    /**
     * An announcement type was picked in the head: the list reloads with that type only.
     */
    @Override
    public void onPressReleaseTab(String source) {
        if (presenter != null) {
            presenter.applyFilter(source);
        }
    }
}
