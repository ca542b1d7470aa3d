/*
 * Supplies the toolkit list's view holders per layout view type and owns one long-lived
 * TcEventViewHolder built against the list's RecyclerView and the ticker's TickerKey. The
 * constructor queues creation of that holder for the first idle moment of the calling thread's
 * message queue. createItemViewHolder returns the same cached instance for its view type, creating
 * it on the spot if the idle callback has not run yet. pauseToolkit, resumeToolkit and
 * releaseToolkit forward lifecycle calls to that holder's chart and do nothing before it exists.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.adapter;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.TickerEntryItem;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.CyqViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.QuantRatingViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.RatingViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortBarChartViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortHeaderViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortInterestViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortTitleViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.SupportResistanceViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.TargetPriceViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.TcEventViewHolder;

/**
 * 工具集列表适配器
 */

public class ToolkitListAdapter extends SelectableItemAdapter {
    private final RecyclerView recyclerView;
    private final TickerKey provider;

    /**
     * Created at most once, by ensureToolkit, and kept for the adapter's lifetime; null until the
     * idle callback or a type 110 request.
     */
    private TcEventViewHolder toolkit;

    public ToolkitListAdapter(RecyclerView recyclerView, TickerKey provider) {
        this.recyclerView = recyclerView;
        this.provider = provider;
        // Looper.myQueue() reads the calling thread's queue, so the constructor has to run on a
        // thread that has a Looper.
        scheduleToolkitInit();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int layoutViewType) {
        BaseItemViewHolder viewHolder = null;
        // Types 100 and 101 share ShortBarChartViewHolder, which gets the type itself; unlisted
        // types return null.
        switch (layoutViewType) {
            case 100:
            case 101:
                viewHolder = new ShortBarChartViewHolder(parent, layoutViewType);
                break;
            case 102:
                viewHolder = new ShortInterestViewHolder(parent);
                break;
            case 103:
                viewHolder = new ShortHeaderViewHolder(parent);
                break;
            case 104:
                viewHolder = new SupportResistanceViewHolder(parent);
                break;
            case 105:
                viewHolder = new ShortTitleViewHolder(parent);
                break;
            case 106:
                viewHolder = new TargetPriceViewHolder(parent);
                break;
            case 107:
                viewHolder = new RatingViewHolder(parent);
                break;
            case 108:
                viewHolder = new CyqViewHolder(parent);
                break;
            case 109:
                viewHolder = new QuantRatingViewHolder(parent);
                break;
            case 110:
                // Unlike the other types, this returns the cached holder rather than a new one,
                // already bound to a TickerEntryItem for the provider.
                viewHolder = ensureToolkit();
                break;
        }
        return viewHolder;
    }

    /**
     * Binding happens only on first creation, so every later call returns the holder with its
     * original TickerData.
     */
    private TcEventViewHolder ensureToolkit() {
        if (toolkit == null) {
            toolkit = new TcEventViewHolder(recyclerView);
            TickerEntryItem entryItem = new TickerEntryItem(new TickerData(provider));
            toolkit.bind(entryItem);
        }
        return toolkit;
    }

    /**
     * 在主线程空闲时创建图表控件
     */
    private void scheduleToolkitInit() {
        Looper.myQueue().addIdleHandler(() -> {
            ensureToolkit();
            // Returning false removes the idle handler after one run, so this path creates the
            // holder at most once.
            return false;
        });
    }

    public void pauseToolkit() {
        if (toolkit != null && toolkit instanceof TcEventViewHolder) {
            TcEventViewHolder holder = (TcEventViewHolder) toolkit;
            holder.pauseChart();
        }
    }

    public void resumeToolkit() {
        if (toolkit != null && toolkit instanceof TcEventViewHolder) {
            TcEventViewHolder holder = (TcEventViewHolder) toolkit;
            holder.resumeChart();
        }
    }

    public void releaseToolkit() {
        if (toolkit != null && toolkit instanceof TcEventViewHolder) {
            TcEventViewHolder holder = (TcEventViewHolder) toolkit;
            holder.releaseChart();
        }
    }
}
