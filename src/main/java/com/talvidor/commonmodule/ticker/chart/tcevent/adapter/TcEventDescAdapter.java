/*
 * Shows name and value pairs, one TcEventDescItem per row. Each bind copies the item's name and
 * value into the row's two text views.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.bean.TcEventDescItem;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;

public class TcEventDescAdapter extends BaseRecyclerAdapter<TcEventDescItem> {

    public TcEventDescAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int pos, TcEventDescItem item) {
        // Both views are looked up by id on every bind through the common holder.
        TextView tvName = (TextView) holder.findView(R.id.tvName);
        TextView tvValue = (TextView) holder.findView(R.id.tvValue);
        tvName.setText(item.getName());
        tvValue.setText(item.getValue());
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_tc_event_desc_dialog_data;
    }
}
