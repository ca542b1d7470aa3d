/*
 * Binds a list of TickerQuote rows showing name and price, and highlights the row whose ticker id
 * matches the selected one. Each bound row is registered with the EmbeddedViewService under its
 * ticker id, which is stored as a view tag. Binding first unregisters the holder's previous id
 * before registering the new one, and recycling unregisters too, so a reused row drops its old
 * subscription. When the service reports a registration, the visible rows with that id are
 * rebound, while binds that carry a payload refresh only the price view. The layout manager cached
 * on attach supplies the visible range.
 */
package com.talvidor.pad.ticker.detail.list;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.widget.TickerFadeyPriceView;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.TickerPriceView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.session.EmbeddedViewService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.ticker.R;

import java.util.ArrayList;
import java.util.List;

public class TickerListAdapter extends BaseRecyclerAdapter<TickerQuote> implements EmbeddedViewService.ViewRegistrationCallback {
    /**
     * Looked up once from ServiceRegistry in the constructor; every register, unregister and
     * hasTag call in this adapter goes through it.
     */
    private EmbeddedViewService tickerService;
    /**
     * Id of the selected ticker, compared with each row's id to choose between the highlight and
     * plain backgrounds.
     */
    private String tickerId;
    /**
     * Stays null unless the attached RecyclerView uses a LinearLayoutManager; while null,
     * getVisibleItems returns an empty list and onViewRegistered does nothing.
     */
    private LinearLayoutManager layoutManager;

    public TickerListAdapter(Context context,String tickerId) {
        super(context);
        this.tickerId = tickerId;
        this.tickerService = ServiceRegistry.getInstance().getService(EmbeddedViewService.class);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof  LinearLayoutManager){
            layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        }
    }

    public void setTickerId(String  tickerId){
        this.tickerId = tickerId;
        // Every row is rebound because the background depends on this id: both the previously
        // selected row and the newly selected row must change.
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_pad_ticker_list_layout;
    }

    @Override
    protected void bindItem(CommonViewHolder viewHolder, int position, TickerQuote item) {
        //先取消旧的tag订阅
        this.unsubscribeItem(viewHolder);
        if(null != item) {
            TickerNameView tickerNameView = (TickerNameView) viewHolder.findView(R.id.tickerNameView);
            // The fourth argument is true when the quote has a positive source delay time; the
            // last is whether the service holds a tag for this ticker, which is read again on
            // every full bind.
            tickerNameView.bindName(item.getDisplayName(), item.getDisExchangeCode(), item.getDisplaySymbol(), item.getSrcDelayTime() > 0, false, tickerService.hasTag(item.getTickerId()));
            ((TickerPriceView) viewHolder.findView(R.id.tickerPriceView)).setData(item);
            // TextUtils.equals handles null: with tickerId "T1" only the row whose id is "T1" gets
            // the nc125 color, and if both ids are null the row is highlighted as well.
            if (TextUtils.equals(tickerId,item.getTickerId())){
                viewHolder.getRootView().setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc125));
            }else {
                viewHolder.getRootView().setBackground(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.recycler_item_bg));
            }
            // unsubscribeItem later reads this stored id to unregister the holder, so it has to be
            // set together with registerCallback.
            viewHolder.itemView.setTag(R.id.tickerNameView,item.getTickerId());
            tickerService.registerCallback(item.getTickerId(), this);
        }else{
            // A null item still gets the plain background, so a reused holder does not keep the
            // highlight from its previous row.
            viewHolder.getRootView().setBackground(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.recycler_item_bg));
        }
    }

   public void bindPayload(@NonNull CommonViewHolder homeTabHolder, int i,
            @NonNull List<Object> payloads){
       // A non-empty payload list, as from a partial notifyItemChanged, refreshes only the price
       // view and leaves the name, background and subscription alone; an empty list goes to the
       // base class for a full bind.
       if(!CollectionUtils.isEmpty(payloads)){
           TickerQuote tickerQuote = getItem(i);
           if(null != tickerQuote) {
               ((TickerPriceView) homeTabHolder.findView(R.id.tickerPriceView)).setData(tickerQuote);
           }
       }else{
           super.onBindViewHolder(homeTabHolder, i,payloads);
       }

   }

    // 回收时 取消订阅
    public void unbindItem(CommonViewHolder holder) {
        super.onViewRecycled(holder);
        unsubscribeItem(holder);
        if(null != holder) {
            ((TickerFadeyPriceView) holder.findView(R.id.tickerPriceView)).clearPriceText();
        }
    }
    private void unsubscribeItem(CommonViewHolder holder){
        if(null != holder){
            // Reads the id stored by bindItem; a holder that has never bound a non-null item has
            // no id here and is skipped.
            String tag = (String) holder.itemView.getTag(R.id.tickerNameView);
            if(!CollectionUtils.isEmpty(tag)){
                tickerService.unregisterCallback(tag, this);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Every bind that carries a payload list passes through bindPayload, which chooses between
        // a price-only refresh and a full bind.
        bindPayload((CommonViewHolder) holder, position, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        unbindItem((CommonViewHolder)holder);
    }

    public List<TickerQuote> getVisibleItems(){
       List<TickerQuote> results = new ArrayList<>();
        if(null != layoutManager){
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
            // visible, and this check rejects it; subList excludes end, so first 2 and last 5
            // yield items 2, 3 and 4.
            if(start >=0 && start < this.items.size() && end>=0 && end < this.items.size() && start <= end){
                results.addAll(this.items.subList(start,end));
            }
        }
       return results;
    }

    /**
     * Called by the service for a ticker id. Each visible row with that id gets notifyItemChanged
     * with no payload, so bindPayload takes the full-bind path and hasTag is read again. With rows
     * 3 to 6 visible and only row 5 matching, only row 5 is rebound.
     */
    @Override
    public void onViewRegistered(String tag, EmbeddedViewService service) {
        if(null != layoutManager){
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            if(start >=0 && start < this.items.size() && end>=0 && end < this.items.size() && start <= end){
                // Covers every visible row, with end inclusive.
                for(;start<=end && start<this.items.size();start++){
                    if (TextUtils.equals(tag,this.items.get(start).getTickerId())){
                        notifyItemChanged(start);
                    }
                }
            }
        }
    }
}
