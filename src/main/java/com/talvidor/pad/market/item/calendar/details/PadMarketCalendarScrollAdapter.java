/*
 * Table adapter for the pad calendar page that adds IPO rows and an IPO scroll header to
 * CalendarDetailsAdapter. The scroll and fixed item hooks route to bindScrollColumn and
 * bindFixedColumn, and the scroll view holder hook routes to createCalendarViewHolder, which gives
 * view types 102 and 101 pad layouts. For rows of view type 101, the fixed column shows the ticker
 * and handles clicks, and the scroll column shows the release date. A click selects the row in
 * edit mode and opens the ticker detail page otherwise.
 */
package com.talvidor.pad.market.item.calendar.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.list.view.calendar.CalendarCenterViewModel;
import com.talvidor.marketmodule.list.view.calendar.details.CalendarDetailsAdapter;
import com.talvidor.pad.market.R;

public class PadMarketCalendarScrollAdapter extends com.talvidor.marketmodule.list.view.calendar.details.CalendarDetailsAdapter{

    @Override
    public void bindScrollItemView(RecyclerView.ViewHolder holder, int realItemPosition) {
        bindScrollColumn((CommonViewHolder) holder, realItemPosition);
    }

    @Override
    public void bindFixedItemView(RecyclerView.ViewHolder holder, int realItemPosition) {
        bindFixedColumn((CommonViewHolder) holder, realItemPosition);
    }

    @Override
    public RecyclerView.ViewHolder createScrollViewHolder(ViewGroup parent, int viewType) {
        return createCalendarViewHolder(parent,viewType);
    }

    public PadMarketCalendarScrollAdapter(Context context, String pageSource) {
        super(context, pageSource);
    }

    @Override
    public void bindFixedColumn(CommonViewHolder holder, int position) {
        // The IPO binding runs first, and the parent call below still runs for every row type.
        if(getItemViewType(position) == 101){
            CalendarCenterViewModel.IpoViewModel ipoViewModel= (CalendarCenterViewModel.IpoViewModel) getItem(position);
            TickerNameView tickerNameView=holder.findView(R.id.tickerNameView);
            tickerNameView.setData(ipoViewModel.tickerTupleV5);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a click selects the row through the listener instead of
                    // navigating; if edit mode is on but no listener is set, the click navigates.
                    if (editMode && itemClickListener != null) {
                        // position is the value captured when the row was bound.
                        itemClickListener.onItemClick(v, position);
                    } else {
                        TrackUtils.track(context, ipoViewModel.title);
                        // pageSource is added to the ticker detail link.
                        JumpRouter.jump(v,
                                context,
                                ActionCollection.tickerDetailUrl(new TickerData(ipoViewModel.tickerTupleV5), pageSource));
                    }
                }
            });

        }
        super.bindFixedColumn(holder, position);
    }

    @Override
    public CommonViewHolder createCalendarViewHolder(ViewGroup parent, int viewType) {
        // 102 is the view type that PadMarketCalendarPresenter gives its IPO header row.
        if(viewType== 102){
            return CommonViewHolder.create(context,
                    R.layout.item_pad_calendar_ipo_scroll_header_layout,
                    parent);
        }else if(viewType== 101){
            return CommonViewHolder.create(context,
                    R.layout.item_pad_calendar_ipo_scroll_item_layout,
                    parent);
        }else{
            return super.createCalendarViewHolder(parent, viewType);
        }

    }

    @Override
    public void bindScrollColumn(CommonViewHolder holder, int position) {
        // The parent binds first, and IPO rows then also get their formatted release date.
        super.bindScrollColumn(holder, position);

        if(getItemViewType(position) == 101){
            CalendarCenterViewModel.IpoViewModel ipoViewModel= (CalendarCenterViewModel.IpoViewModel) getItem(position);
            holder.setText3(R.id.tv_ex_date, DateUtils2.formatDate(ipoViewModel.releaseDate));
        }
    }
}
