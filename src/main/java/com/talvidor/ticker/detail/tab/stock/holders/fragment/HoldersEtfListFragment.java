/*
 * Shows a paged list of ETF holding rows for one ticker, with a header, pull-to-refresh and
 * load-more, inside a ScrollableLayout. newInstance stores the ticker id and name as arguments,
 * initArguments reads them back, and the presenter is built lazily from those fields. initView
 * wires the header, list, dividers and listeners, then shows the loading state. The presenter then
 * drives the screen through the EtfView callbacks: showItems replaces the rows, setHasMore toggles
 * load-more, finishRefresh stops the spinners, and onUnload swaps in a single empty-state row.
 */
package com.talvidor.ticker.detail.tab.stock.holders.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.holders.adapter.HoldersEtfAdapter;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HolderRatioItem;
import com.talvidor.ticker.detail.tab.stock.holders.presenter.HoldersEtfListV7Presenter;
import com.talvidor.ticker.icon.TickerIconLoader;
import com.talvidor.views.table.StickyHeadersLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, scroll container and presenter view, so all three sets of
 * callbacks land in this class.
 */
public class HoldersEtfListFragment extends MvpFragment<HoldersEtfListV7Presenter> implements OnRefreshLoadmoreListener, ScrollableViews.Scrollable, HoldersEtfListV7Presenter.EtfView {

    /**
     * Bundle keys shared by newInstance and initArguments; both must use the same keys for the
     * ticker to reach the presenter.
     */
    private static final String KEY_TICKER_ID = "key_ticker_id";
    private static final String KEY_TICKER_NAME = "key_ticker_name";

    /**
     * Filled from the arguments, then passed to the presenter and used for the header and the
     * empty-state row.
     */
    private String tickerId;
    private String tickerName;
    private ScrollableLayout scrollableLayout;
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Declared as a plain LinearLayoutManager but assigned the sticky-headers manager in initView.
     */
    private LinearLayoutManager layoutManager;
    private HoldersEtfAdapter adapter;
    private TextView companyNameView;
    private RoundedImageView companyLogo;

    /**
     * Delegates to getPresenter so the base class and this fragment share one lazily created
     * instance.
     */
    @Override
    protected HoldersEtfListV7Presenter createPresenter() {
        return getPresenter();
    }

    public static HoldersEtfListFragment newInstance(String tickerId, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TICKER_ID, tickerId);
        bundle.putString(KEY_TICKER_NAME, name);
        HoldersEtfListFragment fragment = new HoldersEtfListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (presenter != null) {
            presenter.setHasNum(adapter.getItemCount() - 1);
            presenter.loadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets the shown-row count to zero before reloading, so the reload does not carry over
        // the earlier count.
        if (presenter != null) {
            presenter.setHasNum(0);
            presenter.reload();
        }
    }

    /**
     * The presenter is built from the current tickerId and tickerName, so initArguments must run
     * before the first call or the presenter receives nulls.
     */
    protected HoldersEtfListV7Presenter getPresenter() {
        if (presenter == null) {
            presenter = new HoldersEtfListV7Presenter(tickerId, tickerName);
        }
        return (HoldersEtfListV7Presenter) presenter;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() == null) {
            return;
        }
        // getSerializable can read values stored with putString because String is Serializable;
        // the casts rely on both values being Strings.
        tickerId = (String) getArguments().getSerializable(KEY_TICKER_ID);
        tickerName = (String) getArguments().getSerializable(KEY_TICKER_NAME);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_holders_etf_list_layout;
    }

    @Override
    protected void initView() {
        scrollableLayout = findViewById(R.id.scrollableLayout);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Registering this fragment as the current container lets the outer layout ask
        // getScrollableView which inner list scrolls.
        scrollableLayout.setEnableOneDirectionTouch(true);
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);

        companyLogo = findViewById(R.id.ticker_company_logo);
        companyNameView = findViewById(R.id.ticker_company_name);
        layoutManager = new StickyHeadersLinearLayoutManager<>(getContext());
        recyclerView.setLayoutManager(layoutManager);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Each branch first checks the current refresh state, so setEnableRefresh runs
                // only when the state changes, and auto load-more is switched off each time
                // refresh is enabled. For example, currentY 0 at the list top enables refresh, and
                // scrolling to currentY 40 disables it again.
                ScrollableViews scrollableViews = scrollableLayout.getHelper();

                // Pull-to-refresh is only enabled while the list is scrolled to the very top
                if (currentY == 0 && scrollableViews.isTop() && !refreshLayout.isEnableRefresh()) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableAutoLoadmore(false);
                } else if (refreshLayout.isEnableRefresh() && (currentY != 0 || !scrollableViews.isTop())) {
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
        // Zero durations and no change animation make the full notifyDataSetChanged in showItems
        // and onUnload swap rows without animating.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setAddDuration(0);
        defaultItemAnimator.setRemoveDuration(0);
        defaultItemAnimator.setMoveDuration(0);
        defaultItemAnimator.setSupportsChangeAnimations(false);
        defaultItemAnimator.setChangeDuration(0);
        recyclerView.setItemAnimator(defaultItemAnimator);
        adapter = new HoldersEtfAdapter();
        recyclerView.setAdapter(adapter);
        Context context = getContext();
        if (context != null) {
            // Dividers are 1 pixel in the theme's zx006 color, and one is drawn after the last row
            // too. Row 0's divider starts at the left edge, later rows are inset by the theme page
            // margin, and no row has a right inset.
            recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(context).marginProvider(new DividerItemDecoration.ItemOffsetProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return position == 0 ? 0 : ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
                }
                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return 0;
                }
            }).color(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006)).size(1).showLastDivider().build());
        }
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        // The header is bound from the argument values before any data arrives, and the loading
        // state stays until the presenter calls hideLoading.
        TickerBase tickerBase = new TickerBase();
        tickerBase.setTickerId(this.tickerId);
        tickerBase.setName(this.tickerName);
        bindTickerHeader(tickerBase);
        showLoading();
    }

    /**
     * The logo loads only when there is a context and a non-empty id and name. It uses the
     * ticker's generated icon as both placeholder and error image, and the name text is set in
     * every case.
     */
    protected void bindTickerHeader(TickerBase tickerBase) {
        String tickerId = tickerBase.getTickerId() + "";
        String tickerName = tickerBase.getName();
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(tickerId) && !TextUtils.isEmpty(tickerName)) {
            Drawable iconPlaceholder = TickerIconLoader.loadIcon(getContext(), tickerId, tickerName);
            ImageLoader.withContext(context).load(TickerIconLoader.getIconUrl(tickerId))
                    .placeholder(iconPlaceholder).error(iconPlaceholder).into(companyLogo);
            companyLogo.setBorderColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));
        }
        companyNameView.setText(tickerName);
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(hasMore);
        }
    }

    @Override
    public void showItems(List<ListItem> itemList) {
        adapter.setData(itemList);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        if (presenter != null) {
            showLoading();
            presenter.reload();
        }

    }

    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public void onUnload() {
        List<ListItem> list = new ArrayList<>();
        HolderRatioItem item = new HolderRatioItem();
        // view type of the empty-state row
        item.viewType = 702;
        item.tickerBase = new TickerBase();
        item.tickerBase.setTickerId(tickerId);
        item.tickerBase.setName(tickerName);
        list.add(item);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        refreshLayout.setEnabled(false);
        scrollableLayout.setEnabled(false);
        LoadingLayoutV2 layout = findViewById(R.id.loadingLayoutV2);
        layout.showEmpty();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected String getPageName() {
        return "StockETFweighting";
    }
}
