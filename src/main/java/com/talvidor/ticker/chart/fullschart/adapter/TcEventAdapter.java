/*
 * Binds TcEvent items into rows showing the begin date formatted in the adapter's time zone, the
 * price period, the localized name and a trade-type icon. setTimeZone only stores the zone, so
 * rows already bound keep their old dates until they are rebound.
 */
package com.talvidor.ticker.chart.fullschart.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.ticker.R;

import java.util.Date;
import java.util.TimeZone;

public class TcEventAdapter extends BaseRecyclerAdapter<TcEvent> {
    private final Context context;
    /**
     * Stays null until setTimeZone is called and is passed to DateUtils2.format as is.
     */
    private TimeZone timeZone;

    public TcEventAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_us_chart_tc_event;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int position, TcEvent item) {
        TextView tv_date = holder.findView(R.id.tv_date);
        // getBeginDate is fed to the Date constructor, so it is read as epoch milliseconds.
        tv_date.setText(DateUtils2.format(new Date(item.getBeginDate()), DateUtils2.getDateFormat(), timeZone));
        TextView tv_time = holder.findView(R.id.tv_time);
        tv_time.setText(item.getPricePeriod());
        TextView tv_name = holder.findView(R.id.tv_name);
        tv_name.setText(item.getLocalName(context));
        TcEventIconView irIconView = holder.findView(R.id.tcEventIconView);
        irIconView.setTradeType(item.getTradeType());
    }
}
