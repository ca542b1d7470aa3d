/*
 * Shows a list of tickers for a portfolio, a region, or a tracked set handed over through
 * TrackUtils, and lets the user switch portfolios from a drop-down. newInstance packs the ids into
 * arguments, parseArguments resolves which portfolio or region to show, and loadData either asks
 * the presenter to load it in the background or builds the list at once from tracked tickers. The
 * presenter calls back through the TickerListView methods to fill the adapter, redraw rows and set
 * the title. fromPortfolio must be parsed before the presenter is first created, because the
 * presenter reads it only in its constructor.
 */
package com.talvidor.pad.ticker.detail.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.view2.TickerToggleCallback;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.ticker.R;
import com.talvidor.pad.ticker.detail.list.popup.RegionPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PadTickerListFragment extends PadBaseFragment
        implements View.OnClickListener, ItemClickListener, PadTickerListPresenter.TickerListView {

    private RecyclerView recyclerView;
    private TickerListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private IconFontTextView backButton;
    private AppCompatImageView menuButton;
    private TalvidorTextView titleView;

    private RegionPopup popupWindow;

    private boolean fromPortfolio = false;
    private String portfolioId;
    private String regionId;
    private String title;
    private String  currentTitle = "";

    public TickerToggleCallback listener;
    private LinearLayout headerLayout;
    private HeaderSortView nameSortView;
    private HeaderSortView priceSortView;
    private boolean firstLoad = true;
    private LinearLayout popupWindowLayout;

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        TickerQuote tickerQuote = (TickerQuote)data;

        onTickerClick(view, position, tickerQuote);
    }

    /**
     * Only non-empty values are stored, so a missing key later reads as null. The portfolio flag
     * is true when either id is given. For example, ("", "5", "AAPL") stores only the region and
     * the title, and sets the flag to true.
     */
    public static PadTickerListFragment newInstance(String portfolioId, String regionId, String title) {
        PadTickerListFragment fragment = new PadTickerListFragment();
        Bundle bundle = new Bundle();
        if (!CollectionUtils.isEmpty(portfolioId)) {
            bundle.putString("key_portfolio_id", portfolioId);
        }
        if (!CollectionUtils.isEmpty(regionId)) {
            bundle.putString("key_region_id", regionId);
        }
        if (!CollectionUtils.isEmpty(title)) {
            bundle.putString("key_title", title);
        }
        bundle.putBoolean("key_from_portfolio", !CollectionUtils.isEmpty(portfolioId) || !CollectionUtils.isEmpty(regionId));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pad_ticker_list_layout;
    }

    @Override
    public void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("key_title");
            fromPortfolio = bundle.getBoolean("key_from_portfolio", false);
            // When a region id is present, any portfolio id in the arguments is ignored.
            // portfolioId becomes the id of the first region-type portfolio the service lists, and
            // stays null if the list is empty or holds no region.
            if (fromPortfolio) {
                regionId = bundle.getString("key_region_id");
                if (CollectionUtils.isEmpty(regionId)) {
                    portfolioId =  bundle.getString("key_portfolio_id");
                } else {
                    PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
                    if (portfolioService != null) {
                        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
                        if (CollectionUtils.isEmpty(portfolios)) {
                            return;
                        }

                        // the first region portfolio becomes the selected one
                        for (PortfolioInfo portfolioInfo : portfolios) {
                            if (portfolioInfo.isRegion()) {
                                portfolioId = String.valueOf(portfolioInfo.getId());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The presenter is created once and reused. Its constructor gets fromPortfolio, which decides
     * whether HK permission rules apply to quote requests.
     */
    protected PadTickerListPresenter getPresenter(){
        if (presenter==null){
            presenter=new PadTickerListPresenter(fromPortfolio);
        }
        return (PadTickerListPresenter)presenter;
    }

    public void setListener(TickerToggleCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        this.initData();
    }

    @Override
    protected void initViews() {

        backButton = (IconFontTextView) findView(R.id.iv_back);
        headerLayout = (LinearLayout) findView(R.id.ll_header_layout);
        menuButton = (AppCompatImageView) findView(R.id.iv_menu);
        titleView = (TalvidorTextView) findView(R.id.tvTitle);

        popupWindowLayout = (LinearLayout) findView(R.id.ll_popup_window);

        nameSortView = (HeaderSortView) findView(R.id.header_name_layout);
        nameSortView.setEnableSort(false);
        priceSortView = (HeaderSortView) findView(R.id.header_price_layout);
        priceSortView.setEnableSort(false);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getContext())
                .setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc103))
                .setThickness(1)
                .withDefaults().build());
        DensityUtils.setupRecyclerView(recyclerView);

        // title is also given to the adapter, and setTickers uses it as a ticker id for the first
        // scroll.
        adapter = new TickerListAdapter(getContext(), title);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Hands the list and the loading layout to the base fragment so it can switch between
        // content and loading states.
        super.contentRecyclerView = recyclerView;
        super.loadingLayout = (LoadingLayout) findView(R.id.pad_loading_layout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    // Any exception thrown while going back is caught and ignored, so the tap does
                    // nothing.
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {

                    }
                }
            }
        });
        DensityUtils.setIconSize(menuButton, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10));
    }

    @Override
    protected void loadData() {

        // In portfolio mode, a region id wins over a portfolio id. If both are empty, nothing is
        // loaded and only the back icon changes.
        if(fromPortfolio) {
            if (!CollectionUtils.isEmpty(regionId)) {
                ((PadTickerListPresenter) presenter).loadRegion(regionId);
            } else if (!CollectionUtils.isEmpty(portfolioId)){
                ((PadTickerListPresenter) presenter).loadPortfolio(portfolioId);
            }
            backButton.setText(com.talvidor.core.R.string.icon_ombination_mode);
        } else {
            backButton.setText(com.talvidor.core.R.string.icon_fanhui_24);
            // Tracked tickers become quotes directly, skipping null entries and entries without a
            // key. The tracked id is used as the title text.
            List<TickerQuote> tickerQuotes = new ArrayList<>();
            List<TickerData> datas = TrackUtils.getTrackedTickers();
            if (!CollectionUtils.isEmpty(datas)) {
                tickerQuotes.clear();
                for (int i = 0; i < datas.size(); i++) {
                    TickerData temporary = datas.get(i);
                    if (temporary == null || temporary.tickerKey == null) continue;
                    tickerQuotes.add(temporary.tickerKey.genTicerBase());
                }
            }
            currentTitle = TrackUtils.getTrackedPortfolioId();
            // The tracked set is cleared after it is read, so a later loadData in this mode starts
            // from an empty list.
            TrackUtils.clearTracked();
            ((PadTickerListPresenter) presenter).setTickers(tickerQuotes);
            setTitle(currentTitle);
            ((PadTickerListPresenter) presenter).refreshView();
        }
        menuButton.setVisibility(fromPortfolio ? View.VISIBLE : View.GONE);
        // loadVisiblePortfolios dereferences the portfolio service without a null check. Any
        // failure here is caught and leaves the menu visibility set just above.
        try {
            if (loadVisiblePortfolios().size() == 1) {
                // With only one visible portfolio there is nothing to switch to, so the menu is
                // hidden and title taps are disabled.
                menuButton.setVisibility(View.GONE);
                titleView.setOnClickListener(null);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void addListener() {

        // The menu and the title open the portfolio drop-down, and only in portfolio mode.
        if(fromPortfolio) {
            menuButton.setOnClickListener(this);
            titleView.setOnClickListener(this);
        }
    }

    @Override
    public void setTitle(String title) {
        // A zero width with weight 1 makes the title take the remaining space of its row. The cast
        // needs the title's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 1;
        titleView.setLayoutParams(layoutParams);
        titleView.setText(title);
    }

    @Override
    public void setTitleRes(int titleRes) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 1;
        titleView.setLayoutParams(layoutParams);
        titleView.setText(titleRes);
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The drop-down is anchored to the header row and preselects the portfolio now shown.
        showRegionPopup(headerLayout, portfolioId);
    }

    public void showRegionPopup(View view, String portfolioId) {
        if (view == null) {
            return;
        }

        // Item labels come from AlertService's title when that service exists, otherwise from the
        // portfolio's own title.
        SimpleListPopup<PortfolioInfo> popup = new SimpleListPopup<PortfolioInfo>(getContext()) {
            @Override
            protected String getItemText(PortfolioInfo item) {
                AlertService tickerFilterService = ServiceRegistry.getInstance().getService(AlertService.class);
                if (tickerFilterService != null) {
                    return tickerFilterService.getAlertTitle(item);
                }
                return item.getTitle();
            }
        };

        List<PortfolioInfo> portfolios = loadVisiblePortfolios();
        popup.setItems(portfolios, indexOfPortfolio(portfolios, portfolioId)).setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                onPortfolioSelected(view, position, (PortfolioInfo) data);
            }

            // Picking an entry updates the fragment's portfolioId, title and list, then saves the
            // choice through TrackUtils. Region entries are loaded by their portfolio type, not by
            // their id.
            public void onPortfolioSelected(View view, int position, PortfolioInfo portfolio) {
                PadTickerListFragment.this.portfolioId = String.valueOf(portfolio.getId());

                AlertService alertService = ServiceRegistry.getInstance().getService(AlertService.class);
                if (alertService != null) {
                    setTitle(alertService.getAlertTitle(portfolio));
                } else {
                    setTitle(portfolio.getTitle());
                }

                if (portfolio.isRegion()) {
                    ((PadTickerListPresenter) presenter).loadRegion(String.valueOf(portfolio.getPortfolioType()));
                } else {
                    ((PadTickerListPresenter) presenter).loadPortfolio(String.valueOf(portfolio.getId()));
                }

                TrackUtils.saveSelectedPortfolio(portfolio);
            }

        });
        // The popup has a fixed width and sits a small vertical offset below the anchor.
        popup.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd220));
        popup.showAsDropDown(view, 0, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06));
    }

    /**
     * Falls back to 0, the first entry, when the id is not found or the list cannot be read. For
     * example, ids [3, 7] with "7" give 1, and with "9" give 0.
     */
    private int indexOfPortfolio(List<PortfolioInfo> list, String portfoliodId) {
        try {
            for (int i = 0; i < list.size(); i++) {
                if (String.valueOf(list.get(i).getId()).equals(portfoliodId)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Removes entries from the list the service returned, through its iterator. A hidden entry is
     * dropped only if it is a trade-holding or a region portfolio. Visible entries and hidden
     * entries of other kinds stay.
     */
    private List<PortfolioInfo> loadVisiblePortfolios() {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();

        // hidden trade-holding and hidden region portfolios are not offered
        Iterator<PortfolioInfo> it = portfolios.iterator();
        while (it.hasNext()) {
            PortfolioInfo p = it.next();
            if (!p.isVisible() && p.isTradeHoldingPortfolio()) {
                it.remove();
            } else if (!p.isVisible() && p.isRegion()) {
                it.remove();
            }
        }
        return portfolios;
    }

    @Override
    public void onUserVisible() {
        ((PadTickerListPresenter) presenter).onViewResumed();
    }

    @Override
    public void onUserInvisible() {
        ((PadTickerListPresenter) presenter).onViewPaused();
    }

    /**
     * An empty or null list hands off to the base class's unload handling instead of clearing the
     * adapter.
     */
    @Override
    public void setTickers(List<TickerQuote> list) {
        if (CollectionUtils.isEmpty(list)) {
            onUnload();
        } else {
            adapter.replaceItems(list);
            // Only the first non-empty list scrolls, to the row whose ticker id equals the title
            // argument. Later updates keep the user's scroll position.
            if (firstLoad) {
                int index = getIndexofList(list);
                if (index != -1) {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
                firstLoad = false;
            }
            hideLoading();
        }
    }

    @Override
    public void refreshItem(int index) {
        // Indexes come from the presenter's own list, so an index outside the adapter's range is
        // ignored.
        if (index >= 0 && index < adapter.getItemCount()) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public List<TickerQuote> getTickers() {
        // The presenter uses these items for its periodic resubscription.
        return adapter.getVisibleItems();
    }

    @Override
    public void refreshVisibleItems() {
        // Redraws every on-screen row in one call. For example, first 4 and last 9 gives a range
        // of 6 items starting at 4. Nothing happens when no row is laid out.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        if (start == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.notifyItemRangeChanged(start, end - start + 1);
    }

    private int getIndexofList(List<TickerQuote> list) {
        for (int i = 0; i < list.size(); i++) {
            TickerQuote quote = list.get(i);
            if (quote == null) continue;
            if (TextUtils.equals(quote.getTickerId(), title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Closes open chart detail dialogs, tells the listener which ticker was picked, and marks that
     * ticker in the adapter.
     */
    public void onTickerClick(View view, int position, TickerQuote tickerQuote) {
        ChartDialogHelper.dismissDetailDialogs();
        if (listener != null) {
            listener.onToggle(new TickerData(tickerQuote),false);
        }
        adapter.setTickerId(tickerQuote.getTickerId());
    }
}
