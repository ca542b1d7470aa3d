/*
 * Binds chart events to list rows. Each row shows the begin date, formatted in the set time zone,
 * followed by a period label, along with the event's local name and a trade-type icon.
 * setSelectedId marks matching events as selected. A selected row gets the rounded background and
 * hides its divider. The row just above a selected one makes its divider invisible, so no line
 * shows against the highlighted row.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.resource.R;

import java.util.Date;
import java.util.TimeZone;

public class TcEventAdapter extends BaseRecyclerAdapter<TcEvent> {
    private final Context mContext;
    private Drawable selectedBackground;
    /**
     * Null until setTimeZone is called, and passed as it stands to DateUtils2.formatDate.
     */
    private TimeZone timeZone;


    public TcEventAdapter(Context context) {
        super(context);
        this.mContext = context;
        // Built once here and shared by every selected row.
        selectedBackground = DrawableUtils.createRoundDrawable(context, R.attr.zx015, new float[]{8.0F});
    }

    /**
     * Marks as selected exactly the items whose id equals the given one under TextUtils.equals,
     * and clears all others; null items are skipped. The whole list is redrawn because the row
     * above the selection also changes its divider.
     */
    public void setSelectedId(String id) {
        if (ListUtils.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                TcEvent data = items.get(i);
                if (data != null) {
                    data.setSelected(TextUtils.equals(data.getId(), id));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int pos, TcEvent item) {
        // A price period of "day", in any letter case, picks the first label; any other value,
        // including null, picks the second.
        String title = "day".equalsIgnoreCase(item.getPricePeriod()) ? mContext.getString(com.talvidor.commonmodule.R.string.TC_Tech_Indicator_1001) : mContext.getString(com.talvidor.commonmodule.R.string.TC_Tech_Indicator_1002);
        TextView tv_date = (TextView) holder.findView(com.talvidor.commonmodule.R.id.tv_date);
        tv_date.setText(DateUtils2.formatDate(new Date(item.getBeginDate()), DateUtils2.getDefaultFormat(), timeZone) + " " + title);
        TextView tv_name = (TextView) holder.findView(com.talvidor.commonmodule.R.id.tv_name);
        tv_name.setText(item.getLocalName(mContext));
        TcEventIconView tcEventIconView = (TcEventIconView) holder.findView(com.talvidor.commonmodule.R.id.tcEventIconView);
        tcEventIconView.setTradeType(item.getTradeType());
        if (item.isSelected()) {
            holder.findView(com.talvidor.commonmodule.R.id.container).setBackground(selectedBackground);
            holder.findView(com.talvidor.commonmodule.R.id.view_split).setVisibility(View.GONE);
        } else {
            holder.findView(com.talvidor.commonmodule.R.id.container).setBackground(null);
            boolean lastItemSelected = false;
            // Uses the holder's live binding position. With 5 items, binding row 2 checks row 3,
            // and row 4, the last, has no next item to check.
            int nextPos = holder.getBindingAdapterPosition() + 1;
            if (nextPos < items.size() && getItem(nextPos).isSelected()) {
                lastItemSelected = true;
            }
            if (lastItemSelected) {
                // INVISIBLE keeps the divider's space, so the row height does not change when the
                // selection moves.
                holder.findView(com.talvidor.commonmodule.R.id.view_split).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(com.talvidor.commonmodule.R.id.view_split).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return com.talvidor.commonmodule.R.layout.item_chart_and_tc_event;
    }

}
