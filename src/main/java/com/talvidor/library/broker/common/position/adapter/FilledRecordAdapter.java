/*
 * Shows the filled trades of an option position, or a single empty-state row when there are none.
 * setItems replaces the whole list and appendItems adds a further page. Row holders pass clicks to
 * the item click listener with the record at the clicked position. There is no header, so adapter
 * positions index items directly.
 */
package com.talvidor.library.broker.common.position.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.TalvidorTradeTheme;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionFilledRecord;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FilledRecordAdapter extends RecyclerView.Adapter {

    /**
     * TYPE_EMPTY and TYPE_ITEM are never mixed: getItemViewType gives every row the empty type
     * when items is empty, and the item type otherwise.
     */
    private final int TYPE_EMPTY = 1;
    private final int TYPE_ITEM = 2;

    /**
     * Owned by the adapter and only changed through setItems and appendItems, so the notify calls
     * always match its contents.
     */
    private List<OptionPositionFilledRecord> items = new ArrayList<>();
    private Context context;
    private LoadMoreRecyclerAdapter.OnItemClickListener<OptionPositionFilledRecord> itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The context is used to inflate layouts and to resolve theme colours; the listener may be
     * null, in which case clicks are ignored.
     */
    public FilledRecordAdapter(Context context,
                               LoadMoreRecyclerAdapter.OnItemClickListener<OptionPositionFilledRecord> itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<OptionPositionFilledRecord> list) {
        this.items.clear();
        // Null or empty input leaves the list empty, which makes the adapter show the empty-state
        // row.
        if (!CollectionUtils.isEmpty(list)) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input does nothing. When the list was empty, the single empty row has to turn
     * into real rows, so the whole list is refreshed. Otherwise only the new range is announced:
     * with 20 items, appending 10 reports an insert of 10 rows at position 20.
     */
    public void appendItems(List<OptionPositionFilledRecord> list) {
        if (!CollectionUtils.isEmpty(list)) {
            int startSize = items.size();
            this.items.addAll(list);
            if (startSize == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(startSize, list.size());
            }
        }
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            CommonViewHolder holder = CommonViewHolder.create(context,
                    R.layout.item_option_details_record_item_layout, parent);
            // The listener is attached once, when the holder is created, and reads the row's
            // position only at click time, so it stays correct when the holder is reused.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The adapter position indexes items directly, because this list has no
                        // header row; a row whose data changed since the last layout has no
                        // position and is skipped.
                        int pos = holder.getBindingAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        itemClickListener.onItemClick(holder.itemView, items.get(pos), pos);
                    }
                }
            });
            return holder;
        }
        // Any view type other than TYPE_ITEM gets the shared empty-state layout.
        return CommonViewHolder.create(context, R.layout.item_transaction_record_empty_layout, parent);
    }

    public void bindHolder(CommonViewHolder holder, int pos) {
        int viewType = getItemViewType(pos);
        if (viewType == TYPE_EMPTY) {
            LoadingLayout emptyLayout = (LoadingLayout) holder.findView(R.id.empty_layout);
            // The empty row holds no data; it only switches its loading layout to the empty
            // display.
            emptyLayout.showEmpty();
        } else if (viewType == TYPE_ITEM) {
            OptionPositionFilledRecord item = items.get(pos);
            // A null record returns before anything is set, so a recycled holder keeps the content
            // it showed before.
            if (item == null) return;

            // 买入、卖出
            if ("BUY".equals(item.action)) {
                // 买入
                holder.setTextResource(R.id.tv_first_title, R.string.JY_ZHZB_FDYK_1015);
                holder.setTextColor(R.id.tv_first_title, TalvidorTradeTheme.getPositiveColor(context));
            } else {
                holder.setTextResource(R.id.tv_first_title, R.string.JY_ZHZB_FDYK_1016);
                holder.setTextColor(R.id.tv_first_title, TalvidorTradeTheme.getDeclineColor(context));
            }
            // 成交量
            holder.setText(R.id.tv_first_content, NumberUtils.format(item.filledQuantity));
            // 成交均价，成交金额
            holder.setText(R.id.tv_second_title, NumberUtils.format(item.avgFilledPrice));
            // The filled value comes from the record's own getter and is formatted like the other
            // numbers.
            holder.setText(R.id.tv_second_content, NumberUtils.format(item.getFilledValue()));
            // 成交日期和时间
            String timeStr = item.filledTime;
            // The same split as for exercise records: text before the first space is the date and
            // the rest is the time, with "--" for any missing part.
            if (!CollectionUtils.isEmpty(timeStr)) {
                int spaceIndex = timeStr.indexOf(" ");
                if (spaceIndex > -1) {
                    String date = timeStr.substring(0, spaceIndex);
                    holder.setText(R.id.tv_third_title, date);
                    if (timeStr.length() > spaceIndex + 1) {
                        String time = timeStr.substring(spaceIndex + 1);
                        holder.setText(R.id.tv_third_content, time);
                    } else {
                        holder.setText(R.id.tv_third_content, "--");
                    }
                } else {
                    holder.setText(R.id.tv_third_title, "--");
                    holder.setText(R.id.tv_third_content, "--");
                }
            } else {
                holder.setText(R.id.tv_third_title, "--");
                holder.setText(R.id.tv_third_content, "--");
            }
            // This layout is shared with the holdings list; filled-trade rows never offer a close
            // action, so the icon is always hidden.
            holder.findView(R.id.iv_close_position).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored on purpose: the type depends only on whether there are any
        // items.
        if (CollectionUtils.isEmpty(items)) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One row is reported for an empty list so that the empty-state row can be shown.
        if (CollectionUtils.isEmpty(items)) {
            return 1;
        }
        return items.size();
    }
}
