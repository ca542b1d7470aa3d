/*
 * Binds the calendar card's rows on the pad, adding an IPO tab to the columns that
 * CalendarTabAdapter sets up. The parent binds header rows of view type 53 first, and when a
 * header's key resolves to the IPO tab it gets its own column weights. Rows of view type 101 are
 * bound here as IpoViewModel items with a ticker name, a formatted release date and a click that
 * opens the ticker detail page. Other view types go to the parent, and getItemLayout supplies the
 * layout for view type 101.
 */
package com.talvidor.pad.market.item.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.list.view.calendar.CalendarCenterViewModel;
import com.talvidor.marketmodule.list.view.calendar.CalendarTabAdapter;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.pad.market.R;

public class PadMarketCalendarIpoAdapter extends CalendarTabAdapter {

    public PadMarketCalendarIpoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // super.init runs first so the parent's entries exist; the IPO key is then registered with
        // its header string resources so the parent's header binding can find them.
        headerColumnWidths.put("calendar.ipo", new int[]{R.string.Android_space, com.talvidor.marketmodule.R.string.SC_IPO_44_1010});

    }

    @Override
    protected void bindItem(CommonViewHolder holder, int viewType, int realItemPosition) {
        if (viewType == 53) {
            super.bindItem(holder, viewType, realItemPosition);
            ScrollHeaderViewModel scrollHeaderViewModel = (ScrollHeaderViewModel) getItem(realItemPosition);
            // The header's id is the tab key that the card's models set in onPageReset, so this
            // finds which tab the header belongs to.
            String tabName = findHeaderKey(scrollHeaderViewModel.id);
            if ("calendar.ipo".equals(tabName)) {

                TalvidorTextView tvHeaderSymbol =holder.findView(R.id.tv_header_symbol);
                LinearLayout.LayoutParams llparams1 = (LinearLayout.LayoutParams) tvHeaderSymbol.getLayoutParams();
                TalvidorTextView tvHeaderColOne =holder.findView(R.id.tv_header_col_one);
                LinearLayout.LayoutParams llparams2 = (LinearLayout.LayoutParams) tvHeaderColOne.getLayoutParams();
                TalvidorTextView tvHeaderColTwo =holder.findView(R.id.tv_header_col_two);
                LinearLayout.LayoutParams llparams3 = (LinearLayout.LayoutParams) tvHeaderColTwo.getLayoutParams();



                //IPO表头使用单独的列宽比例
                llparams1.weight = 4.0F;
                // With weights 4, 1 and 5, the symbol, first and second header columns share the
                // row's spare width as 40%, 10% and 50%.
                llparams2.weight = 1.0F;
                llparams3.weight=5;
                // Setting the params back makes the view lay out again with the new weights.
                tvHeaderSymbol.setLayoutParams(llparams1);
                tvHeaderColOne.setLayoutParams(llparams2);
                tvHeaderColTwo.setLayoutParams(llparams3);

            }

        } else if(viewType == 101){
            // Rows of this type must hold IpoViewModel items, or the cast fails.
            CalendarCenterViewModel.IpoViewModel ipoViewModel= (CalendarCenterViewModel.IpoViewModel) getItem(realItemPosition);
            TickerNameView tickerNameView=holder.findView(R.id.tickerNameView);
            tickerNameView.setData(ipoViewModel.tickerTupleV5);
            holder.setText3(R.id.tv_ex_date, DateUtils2.formatDate(ipoViewModel.releaseDate));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any error from reporting is swallowed, so tracking and the jump still run.
                    try {
                        reportSymbolClick(ipoViewModel.tickerTupleV5.getTickerId());
                    } catch (Throwable e) {

                    }
                    TrackUtils.track(context,ipoViewModel.title);
                    // The target is the ticker detail page built from the row's ticker, with no
                    // page source.
                    JumpRouter.jump(v,context, ActionCollection.tickerDetailUrl(new TickerData(ipoViewModel.tickerTupleV5)));
                }
            });
        } else {
            super.bindItem(holder, viewType, realItemPosition);
        }

    }

    @Override
    protected int getItemLayout(int viewType) {
        // Layout for the rows bound as IpoViewModel above; other types use the parent's layouts.
        if(viewType== 101){
            return R.layout.item_pad_market_calendar_ipo_layout;
        }
      return     super.getItemLayout(viewType);
    }
}
