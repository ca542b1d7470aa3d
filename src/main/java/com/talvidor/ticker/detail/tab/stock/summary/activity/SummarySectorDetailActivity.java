/*
 * Shows one market sector's detail screen: a header with the sector's change ratio and the counts
 * of rising, flat and falling stocks, and a paged, sortable list of the sector's stocks. The
 * header is first filled from the SectorInfo passed in the launch intent, then replaced by the
 * head data returned with the first page from the quote gateway. requestSectorDetail is the only
 * path for list data. Pull-to-refresh, the retry views and the sort toggle all reset to page 0
 * through onRefresh, while scrolling to the end asks for the current pageIndex through loadMore.
 * The pageIndex field moves forward only after a non-empty page arrives, and tapping a row opens
 * that stock's detail page.
 */
package com.talvidor.ticker.detail.tab.stock.summary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvidor.commonmodule.config2.RealtimePrice;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.RelatedSectorDetail;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.RelatedSectorDetailHead;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.RelatedSectorPosition;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.SectorInfo;
import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.adapter.RelatedSectorAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh, load-more and row-click listener, so all three entry points lead into
 * the methods below.
 */
public class SummarySectorDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LMRecyclerView.LoadMoreListener, LoadMoreRecyclerAdapter.OnItemClickListener {
    private TextView upCountView;
    private TextView flatCountView;
    private TextView downCountView;
    private LinearLayout leftLine;
    private LinearLayout midLine;
    private LinearLayout rightLine;
    private TextView percentView;
    /**
     * Two-element gradients (start, end) for the rising and falling bars, while the flat array
     * holds a single theme color. They are filled in initData and read by buildProportionItems.
     */
    private int[] upColorAttrs;
    private int[] downColorAttrs;
    private int[] flatColorAttrs;
    /**
     * Index 0 is the rising color and index 1 the falling color. They are used for the count
     * texts, the percentage and the thin proportion lines.
     */
    private int[] upDownColors;
    private LMRecyclerView recyclerView;
    private RelatedSectorAdapter adapter;
    private WbSwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified
     * after each change, so it must not be reassigned after loadData.
     */
    private ArrayList<RelatedSectorPosition> relatedPositions;
    private TextView tipsView;
    private LoadingLayout loadingLayout23;
    private LinearLayout redGreenLine;
    private SectorInfo sectorInfo;
    /**
     * True for a Hong Kong region sector when no level data was passed in. In that case the
     * adapter shows its HK info and load-more is turned off.
     */
    private boolean isRegionShown = false;
    private boolean hasLevelData = false;
    private HeaderSortView sortView;

    /**
     * Index of the next page to request. onRefresh resets it to 0, and it is advanced only after a
     * non-empty page arrives.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Starts as descending. It is sent as direction 1 or -1 and shown as sort type 1 or 2.
     */
    private boolean sortAscending = false;

    @Override
    public void onItemClick(View view, Object data, int position) {
        jumpToTicker(view, (RelatedSectorPosition) data, position);
    }

    /**
     * Does nothing when no account is logged in. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside an
     * activity.
     */
    public static void start(Context context, SectorInfo sectorInfo, boolean hasLevelData) {
        if (!AccountUtils.isLoggedIn()) {
            return;
        }
        Intent intent = new Intent(context, SummarySectorDetailActivity.class);
        intent.putExtra("intent_key_related_sector", sectorInfo);
        intent.putExtra("intent_key_has_level_data", hasLevelData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The sector is required, and without it the activity finishes. Later methods that read
        // sectorInfo check it for null first.
        sectorInfo = (SectorInfo) getIntent().getSerializableExtra("intent_key_related_sector");
        hasLevelData = getIntent().getBooleanExtra("intent_key_has_level_data", false);
        if (sectorInfo == null) {
            this.finish();
        }
        // Colors are resolved once here through ColorUtils, with sign 1 for rising and -1 for
        // falling, so every later drawing step depends on initData having run.
        upDownColors = new int[]{ColorUtils.getChangeColor(this, 1), ColorUtils.getChangeColor(this, -1)};
        upColorAttrs = new int[]{ColorUtils.getGradientStartColor(this, 1), ColorUtils.getGradientEndColor(this, 1)};
        downColorAttrs = new int[]{ColorUtils.getGradientStartColor(this, -1), ColorUtils.getGradientEndColor(this, -1)};
        flatColorAttrs = new int[]{ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx002)};
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stock_related_sector_detail;
    }

    @Override
    protected void loadData() {
        // Relies on recyclerView and refreshLayout having been bound in initListeners. Load-more
        // is switched on here, but onSucceeded turns it off again for HK sectors without level
        // data.
        relatedPositions = new ArrayList<>();
        adapter = new RelatedSectorAdapter(recyclerView, relatedPositions);
        adapter.setHasLoadMore(true);
        adapter.setOnItemClickListener(this);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRecyclerAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        DensityUtils.setupRecyclerView(recyclerView);
        refreshLayout.setOnRefreshListener(this);
        // Shows the intent's header data at once, then starts the first page request with
        // pageIndex 0.
        onSucceeded();
        requestSectorDetail(pageIndex);
        // Outside immersive themes the refresh layout gets a top padding of dd10.
        if (!ThemeUtils.isImmersive(this)) {
            refreshLayout.setPadding(0, getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd10), 0, 0);
        }
    }


    @Override
    protected void initListeners() {
        refreshLayout = this.findViewById(R.id.swipe_refresh_layout_id);
        recyclerView = this.findViewById(R.id.scrollview_id);
        upCountView = this.findViewById(R.id.tv_up);
        flatCountView = this.findViewById(R.id.tv_flat);
        downCountView = this.findViewById(R.id.tv_down);
        tipsView = this.findViewById(R.id.tvTips);
        loadingLayout23 = this.findViewById(R.id.loading_layout);
        // The loading view stays until the first response arrives, and its retry button reloads
        // from page 0.
        loadingLayout23.showLoading();
        loadingLayout23.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout23.showLoading();
                onRefresh();
            }
        });
        redGreenLine = this.findViewById(R.id.red_green_line_id);
        leftLine = this.findViewById(R.id.left_line);
        midLine = this.findViewById(R.id.mid_line);
        rightLine = this.findViewById(R.id.right_line);

        percentView = this.findViewById(R.id.percent_tv);

        sortView = this.findViewById(R.id.change_ratio);
    }

    /**
     * Fills the title and header from the launch SectorInfo, using an empty title when the name is
     * null. It also sets the adapter's HK info and load-more flags from isRegionShown.
     */
    private void onSucceeded() {
        if (sectorInfo == null) {
            return;
        }
        getCustomActionBar().setTitle(sectorInfo.name == null ? "" : sectorInfo.name);
        isRegionShown = ColorUtils.isHkRegion(sectorInfo.regionId) && !hasLevelData;

        if (adapter != null) {
            adapter.setHkInfoVisible(isRegionShown);
            adapter.setHasLoadMore(!isRegionShown);
        }
        setChangeRatio(percentView, sectorInfo.changeRatio);
        upCountView.setText(sectorInfo.advancedNum + "");
        flatCountView.setText(sectorInfo.flatNum + "");
        downCountView.setText(sectorInfo.declinedNum + "");
        upCountView.setTextColor(upDownColors[0]);
        downCountView.setTextColor(upDownColors[1]);
        applyProportionLines(leftLine, midLine, rightLine, sectorInfo.advancedNum, sectorInfo.flatNum, sectorInfo.declinedNum);
        HorizontalProportionView redGreenLineView = findViewById(R.id.red_green_line_view);
        redGreenLineView.setData(buildProportionItems(sectorInfo));
    }

    /**
     * 构建股票涨跌分布图的条形图数据
     */
    private List<ProportionItem> buildProportionItems(SectorInfo biz) {
        return buildProportionItems(biz.advancedNum, biz.flatNum, biz.declinedNum);
    }

    /**
     * Parses the ratio as a fraction and shows it as a percentage with two decimals. "0.0123"
     * becomes "+1.23%" in the rising color, "-0.005" becomes "-0.50%" in the falling color, and
     * "0" becomes "0.00%" with the text color left as it was. Null or empty input only sets the
     * text size. Text that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    private void setChangeRatio(TextView percentView, String changeRatio) {
        percentView.setTextSize(32);
        if (changeRatio != null && !changeRatio.isEmpty()) {
            double percent = 100 * Double.parseDouble(changeRatio);
            if (percent < 0) {
                percentView.setTextColor(upDownColors[1]);
            } else if (percent > 0) {
                percentView.setTextColor(upDownColors[0]);
            }
            percentView.setText((percent > 0 ? "+" : "") + String.format("%.2f", percent) + "%");
        }
    }

    /**
     * Splits the row by layout weight, with zero width and a height of 1dp. Counts of 30, 10 and
     * 60 give segments of 30%, 10% and 60% of the row. A segment whose count is zero is hidden, so
     * it takes no space. The midDown parameter carries the flat count.
     */
    private void applyProportionLines(LinearLayout leftLine, LinearLayout midLine, LinearLayout rightLine, int up, int midDown,
                                      int down) {
        leftLine.setVisibility(up == 0 ? View.GONE : View.VISIBLE);
        midLine.setVisibility(midDown == 0 ? View.GONE : View.VISIBLE);
        rightLine.setVisibility(down == 0 ? View.GONE : View.VISIBLE);
        leftLine.setBackgroundColor(upDownColors[0]);
        midLine.setBackgroundColor(getResources().getColor(com.talvidor.resource.R.color.gray));
        rightLine.setBackgroundColor(upDownColors[1]);
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(this, 1f), up);
        LinearLayout.LayoutParams params_mid = new LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(this, 1f), midDown);
        LinearLayout.LayoutParams params_right = new LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(this, 1f), down);
        leftLine.setLayoutParams(params_left);
        midLine.setLayoutParams(params_mid);
        rightLine.setLayoutParams(params_right);
    }

    @Override
    protected void initObservers() {
        // Tapping the tips text hides it, shows the loading view and reloads page 0.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout23.showLoading();
                tipsView.setVisibility(View.GONE);
                onRefresh();
            }
        });

        // Each tap flips the direction, updates the header icon and reloads from page 0, so the
        // list is replaced rather than added to.
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortAscending = !sortAscending;
                applySortType(sortAscending);
                onRefresh();
            }
        });
    }

    private void applySortType(boolean isAsc) {
        // Ascending maps to sort type 1 and descending to sort type 2.
        sortView.setSortType(isAsc ? 1 : 2);
    }

    /**
     * Builds a TickerKey from the row's ids (tickerId and type turned into strings) and its
     * display fields. It attaches a RealtimePrice made from the row's close, change and change
     * ratio, then routes to the ticker detail URL.
     */
    public void jumpToTicker(View v, RelatedSectorPosition item, int position) {
        TickerKey key = new TickerKey(String.valueOf(item.tickerId), String.valueOf(item.type), item.secType);
        key.setDisExchangeCode(item.disExchangeCode);
        key.setDisSymbol(item.disSymbol);
        key.setExchangeCode(item.exchangeCode);
        key.setName(item.name);
        key.setRegionId(item.regionId);
        key.setSymbol(item.symbol);
        key.setExtType(item.extType);
        key.setDataLevel(item.dataLevel);
        RealtimePrice priceValue = new RealtimePrice(item.close, item.change, item.changeRatio);
        TickerData data = new TickerData(key);
        data.realtimePrice = priceValue;
        JumpRouter.jump(this, ActionCollection.tickerDetailUrl(data));
    }

    @Override
    public void onRefresh() {
        // Resets the field first so the response handler takes the replace branch.
        pageIndex = 0;
        requestSectorDetail(0);
    }

    @Override
    public void loadMore() {
        // Requests the current index, which is the page after the last non-empty one. After a
        // failed or empty page it asks for that same page again.
        requestSectorDetail(pageIndex);
    }

    /**
     * The pageIndex parameter hides the field of the same name. The request is built from the
     * parameter. The callback reads the field for paging and the captured parameter for the header
     * check.
     */
    private void requestSectorDetail(int pageIndex) {
        if (sectorInfo == null) {
            return;
        }
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // direction is 1 for ascending and -1 for descending. limitNum is always sent as 20, apart
        // from pageSize.
        params.put("direction", sortAscending ? "1" : "-1");
        params.put("limitNum", String.valueOf(20));
        params.put("deviceId", appInfoService.getDeviceUuid());
        params.put("lang", preferenceService.getAccountName());

        // Calls the quote gateway asynchronously with the sector's region and id. On Android,
        // Retrofit delivers these callbacks on the main thread, so they update views directly.
        ApiServiceFactory.getInstance().createService(FastjsonQuoteGwInterface.class, DnsManager.getBaseUrl(HostConfig.ApiType.QUOTEAPI_GW)).getStockRelatedSectorDetail(sectorInfo.regionId, sectorInfo.id, params)
                .enqueue(new Callback<RelatedSectorDetail>() {
                    @Override
                    public void onResponse(Call<RelatedSectorDetail> call, Response<RelatedSectorDetail> response) {
                        // Any HTTP response, successful or not, stops the refresh spinner and
                        // hides the loading and tips views.
                        refreshLayout.setRefreshing(false);
                        loadingLayout23.hideAll();
                        tipsView.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            RelatedSectorDetail detail = response.body();
                            if (detail != null && detail.tickerTupleList != null && !detail.tickerTupleList.isEmpty()) {
                                // On page 0 the list is replaced. Otherwise the new rows are added
                                // at the end, so 20 existing rows plus 20 new ones give
                                // notifyItemRangeInserted(20, 20).
                                if (SummarySectorDetailActivity.this.pageIndex == 0) {
                                    relatedPositions.clear();
                                    relatedPositions.addAll(detail.tickerTupleList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    int originalSize = relatedPositions.size();
                                    int newTotalSize = originalSize + detail.tickerTupleList.size();
                                    relatedPositions.addAll(detail.tickerTupleList);
                                    adapter.notifyItemRangeInserted(originalSize, newTotalSize - originalSize);
                                }
                                // Load-more state is 3 after a non-empty page and 4 after an empty
                                // one. The index moves forward only in the first case.
                                adapter.setLoadMoreState(3);
                                SummarySectorDetailActivity.this.pageIndex++;
                            } else {
                                adapter.setLoadMoreState(4);
                            }
                            // the header is only refreshed by the first page
                            if (detail != null && detail.marketSector != null && pageIndex == 0) {
                                updateHeader(detail.marketSector);
                            }
                        } else {
                            // A failed first page shows the error layout with its retry button. A
                            // failed later page only sets load-more state 2 and keeps the rows
                            // already shown.
                            if (SummarySectorDetailActivity.this.pageIndex == 0) {
                                onNoHardware();
                            } else {
                                if (adapter != null) {
                                    adapter.setLoadMoreState(2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RelatedSectorDetail> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        tipsView.setVisibility(View.GONE);
                        if (SummarySectorDetailActivity.this.pageIndex == 0) {
                            onNoHardware();
                        } else {
                            if (adapter != null) {
                                adapter.setLoadMoreState(2);
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the header with the server's head data, whose counts are named upNumber and
     * downNumber. It repeats the same drawing steps as onSucceeded.
     */
    private void updateHeader(RelatedSectorDetailHead marketSector) {
        setChangeRatio(percentView, marketSector.changeRatio);
        upCountView.setText(marketSector.upNumber + "");
        flatCountView.setText(marketSector.flatNum + "");
        downCountView.setText(marketSector.downNumber + "");
        upCountView.setTextColor(upDownColors[0]);
        downCountView.setTextColor(upDownColors[1]);
        applyProportionLines(leftLine, midLine, rightLine, marketSector.upNumber,
                marketSector.flatNum, marketSector.downNumber);
        HorizontalProportionView redGreenLineView = findViewById(R.id.red_green_line_view);
        redGreenLineView.setData(buildProportionItems(marketSector.upNumber, marketSector.flatNum,
                marketSector.downNumber));
    }

    /**
     * Leaves out each zero count, so counts of 5, 0 and 3 give two items: rising with the up
     * gradient and falling with the down gradient. Flat uses the single flat color, and all-zero
     * counts give an empty list.
     */
    private List<ProportionItem> buildProportionItems(int up, int flat, int down) {
        List<ProportionItem> items = new ArrayList<>();
        if (up != 0) {
            items.add(new ProportionItem(up, upColorAttrs[0], upColorAttrs[1]));
        }

        if (flat != 0) {
            items.add(new ProportionItem(flat, flatColorAttrs[0]));
        }

        if (down != 0) {
            items.add(new ProportionItem(down, downColorAttrs[0], downColorAttrs[1]));
        }
        return items;
    }

    /**
     * Shows the loading layout's error state, whose retry button calls onRefresh.
     */
    private void onNoHardware() {
        loadingLayout23.showError();
    }

}
