/*
 * Binds one IPO list row. The ticker name, icon and top padding are set for every item, then
 * mViewType picks a layout. A "buying" row shows the minimum amount, the upper limit, the cash and
 * margin deadlines, optional margin rates, and either a trade button or a subscribed badge. An
 * "upcoming" row hides the amount rows and shows the grey trading time, the listing date and a
 * status label chosen by showDate. Clicks go to the trade service or to the ticker detail page,
 * and the adapter's full ticker list is reported for tracking.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.buying;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.IpoStatusFormatter;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.databinding.ItemHkIpoCenterBuyingLayoutBinding;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

public class HKIPOCenterBuyingViewHolder extends BaseItemViewHolder<HKIPOCenterBuyingItem> {

    private final ItemHkIpoCenterBuyingLayoutBinding binding;
    private final Context context;
    /**
     * Used to collect every row's tickers when a click is tracked.
     */
    private final HKIPOCenterBuyingAdapter parentAdapter;

    /**
     * The super call inflates the layout into itemView, which the binding then wraps.
     */
    public HKIPOCenterBuyingViewHolder(ViewGroup parent, HKIPOCenterBuyingAdapter parentAdapter){
        super(parent, R.layout.item_hk_ipo_center_buying_layout);
        binding = ItemHkIpoCenterBuyingLayoutBinding.bind(itemView);
        context = parent.getContext();
        this.parentAdapter = parentAdapter;
    }

    @Override
    public void bind(HKIPOCenterBuyingItem item) {

        binding.tickerName.setText(item.name);

        // 准备个靓图
        FontUtils.appendIconFontColored(binding.tickerName,com.talvidor.core.R.string.icon_sousuojiantou, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004));
        // The local drawable serves as both placeholder and error image, so the row shows it while
        // the remote icon loads or if loading fails.
        Drawable drawable = TickerIconLoader.loadIcon(context, item.tickerId, item.name);

        ImageLoader.withContext(context)
                .load(TickerIconLoader.getIconUrl(item.tickerId))
                .placeholder(drawable)
                .error(drawable)
                .into(binding.tickerIconView);

        // The first adapter position gets no top padding and every other row gets dd10; for
        // example, position 0 gives 0 and position 3 gives the dd10 size.
        itemView.setPadding(0, getBindingAdapterPosition() == 0 ? 0 : getItemContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10), 0, 0);

        // Any mViewType other than the two cases leaves only the name, icon and padding set above.
        switch (item.mViewType){
            case "buying":
                // The margin rate and margin interest rate rows appear only when margin is
                // enabled, matching the ll4 toggle below.
                if (item.enableMargin) {
                    binding.tvLine5.setVisibility(View.VISIBLE);
                    binding.tvLine6.setVisibility(View.VISIBLE);
                    binding.tvTitle5.setVisibility(View.VISIBLE);
                    binding.tvTitle6.setVisibility(View.VISIBLE);

                    binding.tvTitle5.setText(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1040));
                    binding.tvLine5.setText(NumberUtils.formatRate((Object) item.marginRate));

                    binding.tvTitle6.setText(context.getText(R.string.HK_IPO_Order_1041));
                    binding.tvLine6.setText(NumberUtils.formatRate((Object) item.marginInterestRate));
                } else {
                    binding.tvLine5.setVisibility(View.GONE);
                    binding.tvLine6.setVisibility(View.GONE);
                    binding.tvTitle5.setVisibility(View.GONE);
                    binding.tvTitle6.setVisibility(View.GONE);
                }

                binding.tvTitle1.setText(context.getText(R.string.HK_IPO_Order_1013));
                binding.tvTitle2.setText(context.getText(R.string.HK_IPO_Order_1014));
                binding.tvTitle3.setText(context.getText(R.string.HK_IPO_Order_1015));
                binding.tvTitle4.setText(context.getText(R.string.HK_IPO_Order_1016));

                // Both amounts are formatted in the row's currencyId.
                binding.tvLine1.setText(NumberUtils.formatAmount(item.applyMinAmount, item.currencyId));
                binding.tvLine2.setText(NumberUtils.formatAmount(item.issueUpLimit, item.currencyId));

                // The cash and margin deadlines come from the fields that bindTickerInfo copied in
                // the buying case.
                binding.tvLine3.setText(IpoStatusFormatter.buildStatusTextStyled(getItemContext(), item.cashApplyEndTime, item.cashRemainDays, item.cashApplyEndTimeStamp, true));
                binding.tvLine4.setText(IpoStatusFormatter.buildStatusTextStyled(getItemContext(), item.marginApplyEndTime, item.marginRemainDays, item.marginApplyEndTimeStamp, true));

                binding.ll4.setVisibility(item.enableMargin ? View.VISIBLE : View.GONE);

                // Both action views are hidden first so that a recycled holder does not keep the
                // previous row's view. Then trade enabled shows the trade button; otherwise a
                // non-empty orderId shows the subscribed badge; with neither, both stay hidden.
                binding.tvState.setVisibility(View.GONE);
                binding.tvTrade.setVisibility(View.GONE);
                if (item.enableTrade){
                    binding.tvTrade.setVisibility(View.VISIBLE);

                    binding.tvTrade.setOnClickListener(v -> onTradeClick(item, v));
                } else {
                    if (!CollectionUtils.isEmpty(item.orderId)){
                        binding.tvState.setVisibility(View.VISIBLE);

                        binding.tvState.setBackground(ContextCompat.getDrawable(context,  com.talvidor.resource.R.drawable.shape_hk_ipo_had_buy));
                        binding.tvState.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004));

                        binding.tvState.setText(context.getText(R.string.HK_IPO_Order_1019));

                        binding.tvState.setOnClickListener(v -> onStateClick(item, v));

                    } else {
                        binding.tvState.setVisibility(View.GONE);
                    }
                }

                // Tapping anywhere else on the row opens the ticker detail page.
                itemView.setOnClickListener(v -> onDetailClick(item, v));

                break;
            case "upcoming":
                // Upcoming rows drop the margin rows and the two amount rows, and reuse rows 3 and
                // 4 for the grey trading time and the listing date.
                binding.tvLine5.setVisibility(View.GONE);
                binding.tvLine6.setVisibility(View.GONE);
                binding.tvTitle5.setVisibility(View.GONE);
                binding.tvTitle6.setVisibility(View.GONE);

                binding.ll1.setVisibility(View.GONE);
                binding.ll2.setVisibility(View.GONE);

                binding.tvTitle3.setText(context.getText(R.string.HK_IPO_Order_1023));
                binding.tvTitle4.setText(context.getText(R.string.HK_IPO_Order_1024));
                binding.tvLine3.setText(NumberUtils.safeText(item.greyTradingTime));
                binding.tvLine4.setText(NumberUtils.safeText(item.listDate));

                binding.tvTrade.setVisibility(View.GONE);

                binding.tvState.setVisibility(View.VISIBLE);
                // tvState wraps its content, so the label width follows its text.
                ViewGroup.LayoutParams tvIndicatorParams = binding.tvState.getLayoutParams();
                tvIndicatorParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.tvState.setLayoutParams(tvIndicatorParams);

                // Any other showDate value sets no new text on tvState.
                switch (item.showDate) {
                    case HKIPOCenterBuyingItem.SHOW_TYPE_UPCOMING:
                        binding.tvState.setText(context.getText(R.string.HK_IPO_Order_1020));
                        break;
                    case HKIPOCenterBuyingItem.SHOW_TYPE_GREY_TRADE_TIME:
                        binding.tvState.setText(context.getText(R.string.HK_IPO_Order_1026));
                        break;
                    case HKIPOCenterBuyingItem.SHOW_TYPE_GREY_LAST_DATE:
                        // Day-first regions, or the AU region, use "dd/MM" unless the device
                        // prefers month-first dates; for example, a day-first region on a
                        // month-first device gets "MM/dd".
                        String pattern = (RegionManager.getInstance().isDayFirstFormat() || BaseApplication.instance.isAuRegion()) && !DeviceUtils.useMonthFirstDate() ? "dd/MM" : "MM/dd";
                        // lastDate is parsed and reformatted to day and month only, and safeText
                        // guards the result before it fills the formatted string.
                        String processLastDate = DateUtils2.formatDate(DateUtils2.parseDate(item.lastDate), pattern);
                        String str = StringUtils.format(BaseApplication.getFormattedString(R.string.HK_IPO_Order_1025), NumberUtils.safeText(processLastDate));

                        binding.tvState.setText(str);
                        break;
                }

                itemView.setOnClickListener(v -> onItemClick(item, v));
                break;
        }

    }

    /**
     * Needs both the trade service and the row's ticker; otherwise the tap does nothing.
     */
    private void onTradeClick(HKIPOCenterBuyingItem item, View v){
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if (tradeService != null && item.ticker != null){
            tradeService.getQuoteServiceFor(new TickerKey(item.ticker), -1).bindTab(context, item.ticker);
        }
    }

    /**
     * Opens the trade tab for this row's orderId, and does nothing when the service or the row's
     * ticker is missing.
     */
    private void onStateClick(HKIPOCenterBuyingItem item, View v){
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if (tradeService != null && item.ticker != null){
            tradeService.openTradeTab(context, item.orderId, 9, 101);
        }
    }

    /**
     * Reports every ticker in the adapter, then navigates to this row's detail page, built from
     * its ticker.
     */
    private void onDetailClick(HKIPOCenterBuyingItem item, View v){
        //跟踪事件
        TrackUtils.trackTickerClick(parentAdapter.getTickers(), context.getResources().getString(R.string.HK_IPO_Order_1106));
        //跳转详情
        JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(item.ticker), ""));
    }

    /**
     * Click handler for upcoming rows, with the same tracking and detail navigation as buying
     * rows.
     */
    private void onItemClick(HKIPOCenterBuyingItem item, View v){
        //跟踪事件
        TrackUtils.trackTickerClick(parentAdapter.getTickers(), context.getResources().getString(R.string.HK_IPO_Order_1106));
        //跳转详情
        JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(new TickerData(item.ticker), ""));
    }
}
