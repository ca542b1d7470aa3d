/*
 * Shows a fixed ten-row broker queue grid in a RecyclerView and hands each row's Integer[] to an
 * HkFinderSimpleItemView. getItemViewType returns the position, so every row has its own view
 * type. getOrCreateHolder caches one SimpleViewHolder per type, which means each position keeps
 * reusing a single inflated view. Both holder-creation entry points go through that cache, and
 * binding runs from bindItem into bindAskBidRow, which fills rows that have no data with
 * placeholders.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 经纪队列适配器类, 对外公开
 */
public class HkFinderAskBidAdapter extends LoadMoreRecyclerAdapter {

    /**
     * Keyed by view type, which equals the row position, so each of the ten positions maps to
     * exactly one holder once it has been created.
     */
    private Map<Integer, SimpleViewHolder> viewHolderCache = new HashMap<>();
    /**
     * Chooses the display mode passed to HkFinderSimpleItemView.bind: 1 when true, 2 when false.
     */
    private boolean compact;

    public HkFinderAskBidAdapter(RecyclerView recyclerView, ArrayList<Integer[]> dataList, int layoutId, boolean compact) {
        super(recyclerView, dataList, layoutId);
        this.compact = compact;
    }

   // 每个位置对应一种类型, ViewHolder按类型缓存复用
   public SimpleViewHolder getOrCreateHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder = viewHolderCache.get(viewType);
        if (holder == null) {
            View convertView = LayoutInflater.from(context).inflate(this.layoutId, parent, false);
            holder = new SimpleViewHolder(convertView);
            convertView.setTag(holder);
            viewHolderCache.put(viewType, holder);
        }
        return holder;
   }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        // Fixed at ten whatever the size of dataList; this matches the ten four-column rows that
        // HkFinderDataBuilder.buildGrid produces from its 40 levels.
        return 10;
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return getOrCreateHolder(parent, viewType);
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int pos) {
        Integer[] infos = (Integer[]) item;
        final SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        bindAskBidRow(viewHolder, infos, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder = getOrCreateHolder(parent, viewType);
        return holder;
    }

    /**
     * 数据为空时用-100占位
     */
    public void bindAskBidRow(SimpleViewHolder holder, Integer[] infos, int pos) {
        if (infos != null) {
            HkFinderSimpleItemView simpleItemView = (HkFinderSimpleItemView) holder.findView(R.id.hkfinder_askbid_simple_item);
            simpleItemView.setTag(pos);
            simpleItemView.bind(infos, compact ? 1 : 2);
        } else {
            HkFinderSimpleItemView simpleItemView = (HkFinderSimpleItemView) holder.findView(R.id.hkfinder_askbid_simple_item);
            Integer[] infos_empty = new Integer[4];
            // A null row is bound as four -100 placeholders in place of broker ids, using the same
            // compact or full mode.
            infos_empty[0] = infos_empty[1] = infos_empty[2] = infos_empty[3] = -100;
            simpleItemView.bind(infos_empty, compact ? 1 : 2);
        }
    }
}
