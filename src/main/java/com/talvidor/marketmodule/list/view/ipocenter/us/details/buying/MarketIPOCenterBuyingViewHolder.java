/*
 * Renders one buying-list row: name, symbol, exchange, share count, icon, a status button or
 * label, offering type, price and dates. It also wires the clicks. The status switch and the
 * offering-type checks read the values that the list model and presenter prepared. Tapping the row
 * tracks the adapter's full ticker list and opens the item's jumpUrl. Tapping the active status
 * button opens the trade tab for the ticker.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.buying;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.text.IpoStatusFormatter;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.math.BigDecimal;

public class MarketIPOCenterBuyingViewHolder extends BaseItemViewHolder<MarketIPOCenterBuyingItemModel> {

    private final Context context;
    private final MarketIPOCenterBuyingAdapter adapter;

    public MarketIPOCenterBuyingViewHolder(ViewGroup parent,MarketIPOCenterBuyingAdapter adapter) {
        super(parent, R.layout.item_market_ipo_center_buying_layout);
        this.context = parent.getContext();
        this.adapter = adapter;
    }

    /**
     * Does nothing when no trade service is registered or the row has no ticker.
     */
    private static void openTradeAction(MarketIPOCenterBuyingItemModel model, View v) {
        TradeService tradeService = ServiceKt.getService(TradeService.class);
        if (tradeService == null || model.ticker == null) return;
        tradeService.getQuoteServiceFor(new TickerKey(model.ticker), -1).bindTab(v.getContext(), model.ticker);
    }

    @Override
    public void bind(MarketIPOCenterBuyingItemModel item) {
        TalvidorTextView tickerNameView = (TalvidorTextView) findView2(R.id.ticker_name);
        tickerNameView.setText(item.tickerName);
        tickerNameView.setLineSpceing(1f);
        setText(R.id.tv_dis_symbol, item.disSymbol);
        setText(R.id.tv_dis_exchange, item.disExchangeCode);

        // Commas are stripped before the size test. For example, "1,250,000" becomes 1250000,
        // which is above 10000 and so goes through formatLargeNumber, while "9,800" is shown as
        // given. offerShares must be non-null here.
        String originOfferAmount = item.offerShares.replace(",","");
        if(NumberUtils.isNumber((Object) originOfferAmount) && NumberUtils.toBigDecimal(originOfferAmount).abs().compareTo(new BigDecimal(10000)) > 0){
            originOfferAmount = NumberUtils.formatLargeNumber(originOfferAmount);
            setText(R.id.tvOfferAmount, originOfferAmount);
        }else{
            setText(R.id.tvOfferAmount, item.offerShares);
        }

        AppCompatImageView stockIconView = (AppCompatImageView) findView2(R.id.ivStockIcon);
        // The locally built icon serves as both placeholder and error image, so a failed url load
        // still shows an icon.
        Drawable defaultIcon = TickerIconLoader.loadIcon(getItemContext(), item.tickerId, item.tickerName);
        ImageLoader.withContext(getItemContext())
                .load(TickerIconLoader.getIconUrl(item.tickerId))
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .into(stockIconView);

        TextView statusView = (TextView) findView2(R.id.tv_status);
        // The view is reset before the switch because holders are recycled. A status value outside
        // the four cases leaves it hidden, with no click listener.
        statusView.setVisibility(View.GONE);
        statusView.setOnClickListener(null);
        switch (item.status) {
            case MarketIPOCenterBuyingItemModel.STATUS_UN_ABLE:
                statusView.setVisibility(View.GONE);
                break;
            case MarketIPOCenterBuyingItemModel.STATUS_ING:
                statusView.setBackgroundResource(com.talvidor.resource.R.drawable.bg_trade);
                statusView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312));
                statusView.setText(R.string.SC_IPO_44_1021);
                statusView.setOnClickListener(v -> openTradeAction(item, v));
                statusView.setVisibility(View.VISIBLE);
                break;
            case MarketIPOCenterBuyingItemModel.STATUS_HAVED:
                statusView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{6}));
                statusView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004));
                statusView.setText(R.string.SC_IPO_44_1022);
                statusView.setVisibility(View.VISIBLE);
                break;
            case MarketIPOCenterBuyingItemModel.STATUS_STOP:
                statusView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{6}));
                statusView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004));
                statusView.setText(R.string.SC_IPO_44_1023);
                statusView.setVisibility(View.VISIBLE);
                break;
        }

        TextView offerTypeView = (TextView) findView2(R.id.tv_offer_type);
        if (!TextUtils.isEmpty(item.offeringType)) {
            offerTypeView.setText(item.offeringType);
            offerTypeView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
            offerTypeView.setBackground(DrawableUtils.createStrokeDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc401, 0.05f), 1,
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401), new float[]{2}));
            offerTypeView.setVisibility(View.VISIBLE);
        } else {
            offerTypeView.setVisibility(View.GONE);
        }
        // This second visibility call overrides the one above. The offering type stays visible
        // only when isNotIpo holds for it, even if it has text.
        boolean showOfferType = IpoStatusFormatter.isNotIpo(item.offeringType);
        setVisible(R.id.tv_offer_type, showOfferType);

        //按最新价展示
        boolean showLastPrice = showOfferType && "LAST_PRICE".equalsIgnoreCase(item.showPriceType);

        // Last price is shown only for non-IPO offering types whose showPriceType equals
        // LAST_PRICE, ignoring case. Otherwise the label depends on isNotIpo and the value is the
        // issue price range.
        if (showLastPrice) {
            setText(R.id.tv_price_label, BaseApplication.getFormattedString(R.string.SC_YJTS_416_1004));
        } else {
            setText(R.id.tv_price_label, BaseApplication.getFormattedString(IpoStatusFormatter.isNotIpo(item.offeringType) ? R.string.SC_IPO_44_1033 : R.string.IPO_Offer_Order_1001));
        }

        String priceValue = showLastPrice ? item.lastPrice : item.priceInterval;
        // An empty value, such as a missing close price, falls back to the same localized string
        // the list model uses for missing dates.
        if (TextUtils.isEmpty(priceValue)) {
            priceValue = BaseApplication.getFormattedString(R.string.SC_IPO_44_1035);
        }
        setText(R.id.price_interval, priceValue);

        setText(R.id.close_date, item.closeDate);
        setText(R.id.ipo_date, item.ipoDate);

        // A new listener is set on each bind, so the lambda captures the item currently bound.
        itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onItemClick(MarketIPOCenterBuyingItemModel item, View v) {
        // Tracks the tickers of every row in the adapter, not only the clicked one. It then
        // navigates to the item's jumpUrl, which the list model sets only when the item had a
        // ticker.
        TrackUtils.track(adapter.getTickers(), context.getResources().getString(R.string.HK_IPO_Order_1106));
        JumpRouter.jump(v, context, item.jumpUrl);
    }
}
