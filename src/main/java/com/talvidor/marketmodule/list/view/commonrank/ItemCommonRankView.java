/*
 * Shows a titled card whose body is a vertical RecyclerView of ranked rows from a
 * CommonRankSection. setData feeds the title, more link and rows to CommonRankAdapter and keeps
 * the row list, which onDataLoaded scans by ticker id to refresh one row. Primary and secondary
 * actions resume or pause the micro-trend views of rows on screen. setEnableMore adjusts the
 * list's bottom margin and adds the divider decoration.
 */
package com.talvidor.marketmodule.list.view.commonrank;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.ListDividerDecoration;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.base.CardActionListener;
import com.talvidor.marketmodule.list.view.base.MarketDataCallback;
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.List;

public class ItemCommonRankView extends ItemBaseViewWithTitle implements ItemView<CommonRankSection>, CardActionListener, MarketDataCallback {
    private CommonRankAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<CommonBaseMarketViewModel> items;

    public ItemCommonRankView(Context context) {
        super(context);
    }

    public ItemCommonRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemCommonRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by the base view once the content layout is in place. recyclerView, layoutManager and
     * adapter are set here and used by every later method.
     */
    @Override
    public void onInitialized() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonRankAdapter(context);
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_market_common_recycler;
    }

    @Override
    public void setData(CommonRankSection section) {
        // A null section leaves the previous content untouched.
        if (section == null) {
            return;
        }
        setNextJumpUrl(section.jumpUrl);
        setTitleText(section.name, section.isTop);
        adapter.setCardName(section.name);
        // The adapter and items receive the same dataList, which onDataLoaded relies on to turn an
        // index in items into an adapter position.
        adapter.replaceItems(section.dataList);
        items = section.dataList;
        // Runs last, after the adapter is filled, to set margin and dividers for this section.
        setEnableMore(section.hasMore);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void setStyle(int styleType) {
    }

    private void setRecyclerViewFocus(boolean primary) {
        // Only rows currently laid out are touched. With no rows both positions are -1, so the
        // loop runs once for -1, findViewByPosition returns null, and nothing happens.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i += 1) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                TickerMicroTrendView trendView = view.findViewById(R.id.tickerMicroTrendView);
                if (trendView != null) {
                    if (primary) {
                        trendView.onUserVisible();
                        trendView.applyColors();
                    } else {
                        trendView.onUserInvisible();
                    }
                }
            }
        }
    }

    @Override
    public void onPrimaryAction() {
        setRecyclerViewFocus(true);
    }

    @Override
    public void onSecondaryAction() {
        setRecyclerViewFocus(false);
    }

    @Override
    public void onDataLoaded(TickerQuote quote) {
        for (int i = 0; i < items.size(); i += 1) {
            CommonBaseMarketViewModel item = items.get(i);
            if (item instanceof CommonRankSection.TickerItem) {
                TickerQuote ticker = ((CommonRankSection.TickerItem) item).ticker;
                if (TextUtils.equals(quote.getTickerId(), ticker.getTickerId())) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void setEnableMore(boolean enable) {
        super.setEnableMore(enable);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // With more enabled the list sits flush at the bottom; otherwise it gets the dd10
            // bottom margin.
            if (enable) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10);
            }
        }

        // The decoration is added only once, so the enable value of the first call decides whether
        // a divider follows the last row. Later calls change only the margin.
        if (recyclerView.getItemDecorationCount() == 0) {
            if (enable) {
                recyclerView.addItemDecoration(new ListDividerDecoration.DividerBuilder(context).height(1).color(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                        .marginRes(com.talvidor.resource.R.dimen.dd12, com.talvidor.resource.R.dimen.dd00)
                        .showLastDivider().build());
            } else {
                recyclerView.addItemDecoration(new ListDividerDecoration.DividerBuilder(context).height(1).color(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                        .marginRes(com.talvidor.resource.R.dimen.dd12, com.talvidor.resource.R.dimen.dd00)
                        .build());
            }
        }
    }
}
