/*
 * Holds the tickers chosen for comparison on the right side of the multi-ticker picker. Either
 * show method seeds the adapter with the current ticker, optionally followed by tickers chosen
 * earlier, all flagged selected, and installs the confirm handler. addItem and removeItem then
 * edit the adapter's data in place as rows are picked or dropped. Confirming passes the adapter's
 * data to the CompareListener only when it holds at least two entries; otherwise a toast is shown.
 * Because the confirm handler is set inside the show methods, one of them must run before the
 * confirm button responds.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.common.view.MultiTickerChooseContentLayout;
import com.talvidor.ticker.detailsub.adapter.MultiTickerSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示选中的股票列表，支持默认选中某些item
 */
public class MultiTickerRightCompareList extends LinearLayout {

    private View             closeView;
    private RecyclerView     recyclerView;
    private MultiTickerSearchAdapter adapter;
    private TextView         confirmButton;
    private CompareListener compareListener;

    public MultiTickerRightCompareList(Context context) {
        this(context, null);
    }


    public MultiTickerRightCompareList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTickerRightCompareList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.multi_ticker_choose_list_rv);
        confirmButton = (TextView) findViewById(R.id.multi_ticker_ok_button);
        closeView = findViewById(R.id.multi_ticker_choose_close);
        confirmButton.setBackground(DrawableUtils.getButtonBackground(getContext()));
        confirmButton.setTextColor(DrawableUtils.getButtonTextColor(getContext()));
        adapter = new MultiTickerSearchAdapter(recyclerView, null, -1);
        setupRecyclerView(recyclerView);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    /**
     * 显示对比列表，传入的tickerItem默认选中
     *
     * @param tickerItem        默认选中的tickerItem数据
     */
    public void showCompare(TickerItem tickerItem, final MultiTickerChooseContentLayout.ItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);

        List<TickerItem> data = new ArrayList<>();
        // The caller's object itself is flagged selected, and its id is given to the adapter as
        // the selected symbol.
        tickerItem.selected = true;
        data.add(tickerItem);
        adapter.setSelectedSymbol(tickerItem.tickerId);
        adapter.setItems(data, 2);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TickerItem> selectData = getSelectData();
                // Needs two or more rows, so the current ticker alone shows the empty-selection
                // toast; when no listener is set, a valid selection does nothing.
                if (selectData != null && selectData.size() >= 2) {
                    if (compareListener != null) {
                        compareListener.onSelectionConfirmed(selectData);
                    }
                } else {
                    ToastHelper.showToast(getContext().getString(R.string.Android_multi_ticker_empty_toast));
                }
            }
        });

    }

    /**
     * 显示对比列表，传入的tickerItem和已选择的列表默认选中
     *
     * @param tickerItem        默认选中的tickerItem数据
     */
    public void showCompareWithItems(TickerItem tickerItem, final MultiTickerChooseContentLayout.ItemClickListener itemClickListener, List<TickerItem> choseItems) {
        adapter.setOnItemClickListener(itemClickListener);

        List<TickerItem> data = new ArrayList<>();
        tickerItem.selected = true;
        data.add(tickerItem);
        // Tickers chosen earlier follow the current ticker and are also flagged selected in place;
        // a null or empty list leaves just the current ticker.
        if (choseItems != null && !choseItems.isEmpty()) {
            for (TickerItem item : choseItems) {
                item.selected = true;
                data.add(item);
            }
        }
        adapter.setSelectedSymbol(tickerItem.tickerId);
        adapter.setItems(data, 2);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TickerItem> selectData = getSelectData();
                if (selectData != null && selectData.size() >= 2) {
                    if (compareListener != null) {
                        // Unlike showCompare, this path reports a share event before notifying the
                        // listener, and only when a listener is set.
                        TalvidorReportManager.reportShareDefault("StockFullchartCompareresult", SuperBaseActivity.lastPageName, "StockFullchartCompareresult_O");
                        compareListener.onSelectionConfirmed(selectData);
                    }
                } else {
                    ToastHelper.showToast(getContext().getString(R.string.Android_multi_ticker_empty_toast));
                }
            }
        });

    }

    public boolean addItem(TickerItem item) {
        int count = adapter.getItemCount();
        // Caps the list at three rows as counted by the adapter. With three already present it
        // shows a toast and returns false; otherwise the item is flagged selected, appended and
        // the list redrawn.
        if (count >= 3) {
            ToastHelper.showToast(R.string.GGXQ_Chart_313_1006);
            return false;
        } else {
            item.selected = true;
            adapter.getData().add(item);
            adapter.notifyDataSetChanged();
            return true;
        }
    }

    public void removeItem(String tickerId) {
        if(TextUtils.isEmpty(tickerId)) return;
        List<TickerItem> tickerItems = adapter.getData();
        // Removes only the first row with the id; the break right after remove keeps the for-each
        // from iterating the changed list.
        for (TickerItem checkedTicker : tickerItems) {
            if (checkedTicker != null && tickerId.equals(checkedTicker.tickerId)) {
                tickerItems.remove(checkedTicker);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public List<TickerItem> getSelectData() {
        return adapter.getData();
    }

    public void setCloseViewClick(OnClickListener onClickListener) {
        // A null listener is ignored, keeping any listener set before.
        if(onClickListener!=null)
            closeView.setOnClickListener(onClickListener);
    }

    /**
     * A null listener is ignored, so a listener set earlier stays in place.
     */
    public void setFinishCompareViewClic(CompareListener listener) {
        if(listener!=null)
            this.compareListener = listener;
    }

    public interface CompareListener {
        void onSelectionConfirmed(List<TickerItem> selectData);
    }
}
