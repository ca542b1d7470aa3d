/*
 * Fetches the buying IPO list for one region and turns it into row models, ticker ids and banners.
 * sendNetworkRequest asks the gateway with banners included. The base model passes the response to
 * onDataLoadFinish, which calls handleResult. handleResult builds fresh lists on the side, swaps
 * them into the fields under a class-wide lock, and then notifies the registered listener through
 * sendMessageToUI. Only the applyBuyItems entries contribute ticker ids, so only those rows are
 * later checked for per-account status.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.buying;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.BannerBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketIPOCenterList;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterBean;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenter.us.MarketIPOCenterCovertUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MarketIPOCenterBuyingListModel extends FastjsonSinglePageModel {

    private List<MarketIPOCenterBuyingItemModel> items = new ArrayList<>();
    private List<String> tickerIds = new ArrayList<>();
    private List<BannerBean> banners = new ArrayList<>();
    private int regionId;
    private boolean showNormal;
    /**
     * The trade login state is read once in the constructor, so a later login does not change how
     * this instance assigns statuses in handleResult.
     */
    private boolean tradeLoggedIn;


    @Override
    protected void onDataLoadFinish(int code, String errorMsg, Object data) {
        handleResult(code, errorMsg, (MarketIPOCenterList) data);
    }

    public MarketIPOCenterBuyingListModel(int regionId,boolean showNormal) {
        this.regionId = regionId;
        this.showNormal = showNormal;
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        tradeLoggedIn = tradeService != null && tradeService.isTradeLoggedIn();
    }

    protected void handleResult(int code, String errorMsg, MarketIPOCenterList result) {
        // Code 1 counts as success. On any other code, or on a null result, the previous lists are
        // kept and only the code and message are passed on.
        if (code == 1 && result != null) {
            List<String> tickerIds = new ArrayList<>();
            List<MarketIPOCenterBuyingItemModel> listItems = new ArrayList<>();
            List<BannerBean> banners = new ArrayList<>();

            if (!CollectionUtils.isEmpty(result.applyBuyItems)) {
                for (MarketIPOCenterBean bean : result.applyBuyItems) {
                    if(bean == null) continue;
                    MarketIPOCenterBuyingItemModel item = new MarketIPOCenterBuyingItemModel();
                    this.fillItem(bean,item);
                    // Apply-buy rows get their status from login state and source. For example,
                    // logged in with a tradable source and closeDays 0 gives STATUS_STOP, while
                    // closeDays 3 or null gives STATUS_ING. Not logged in gives STATUS_UN_ABLE
                    // whatever closeDays is.
                    if (tradeLoggedIn && MarketIPOCenterCovertUtils.isTradableSource(bean.source)) {
                        if (bean.closeDays != null && bean.closeDays <= 0) {
                            item.status = MarketIPOCenterBuyingItemModel.STATUS_STOP;
                        } else {
                            item.status = MarketIPOCenterBuyingItemModel.STATUS_ING;
                        }
                    } else {
                        item.status = MarketIPOCenterBuyingItemModel.STATUS_UN_ABLE;
                    }

                    listItems.add(item);
                    // This id comes from the bean, while item.tickerId comes from the ticker
                    // tuple. The presenter later looks up statuses by item.tickerId.
                    tickerIds.add(bean.getTickerId());
                }
            }
            if (!CollectionUtils.isEmpty(result.items)) {
                for (MarketIPOCenterBean bean : result.items) {
                    if(bean == null) continue;
                    MarketIPOCenterBuyingItemModel item = new MarketIPOCenterBuyingItemModel();
                    this.fillItem(bean,item);
                    // Plain rows keep the default status 0, which is STATUS_UN_ABLE, unless
                    // closeDays is zero or negative. They add no ticker id.
                    if (bean.closeDays != null && bean.closeDays <= 0) {
                        item.status = MarketIPOCenterBuyingItemModel.STATUS_STOP;
                    }
                    listItems.add(item);
                }
            }
            if (!CollectionUtils.isEmpty(result.bannerIpos)) {
                for (MarketIPOCenterList.IPOCenterBanner ipoCenterBanner : result.bannerIpos) {
                    // Each IPO banner becomes a BannerBean, with the banner url as the image and
                    // the schema as the link.
                    BannerBean banner = new BannerBean();
                    banner.setImgUrl(ipoCenterBanner.bannerUrl);
                    banner.setLinkUrl(ipoCenterBanner.schema);
                    banners.add(banner);
                }
            }
            // The lock is the class object, so every instance of this model shares it. The getters
            // return the live lists without taking the lock.
            synchronized (MarketIPOCenterBuyingListModel.class) {
                this.items.clear();
                this.items.addAll(listItems);
                this.tickerIds.clear();
                this.tickerIds.addAll(tickerIds);
                this.banners.clear();
                this.banners.addAll(banners);
            }
        }
        // Sent on every outcome, including failures, so the listener always hears back. The empty
        // flag comes from the base model.
        this.sendMessageToUI(code, errorMsg, this.isDataEmpty());
    }


    /**
     * Copies display fields from the bean and its ticker into the row. Ticker-derived fields stay
     * null when the bean has no ticker tuple.
     */
    private void fillItem(MarketIPOCenterBean bean,MarketIPOCenterBuyingItemModel item){
        Ticker ticker = bean.tickerTuple;
        // Shown in place of a missing issue price, and used as the date fallback if loading the
        // resource string fails.
        final String forbidText = "--";
        if (ticker != null) {
            item.tickerId = ticker.getTickerId();
            item.tickerName = NumberUtils.orEmpty(ticker.getName());
            item.disSymbol = NumberUtils.orEmpty(ticker.getDisSymbol());
            item.disExchangeCode = NumberUtils.orEmpty(ticker.getDisExchangeCode());
            item.ticker = ticker;
            item.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(ticker));
            item.lastPrice = ticker.getClose();
        }
        item.tickerIconUrl = bean.logoUrl;
        item.offeringType = bean.offeringType;
        item.showPriceType = bean.showPriceType;
        item.uplistingFlag = bean.uplistingFlag;
        item.await = bean.await;

        // A missing ticker passes -1 as the currency id, and a null symbol becomes empty. For
        // example, symbol "$" with issuePriceStr "10-12" gives "$10-12", and an empty issue price
        // gives "$--".
        String priceUnit = CurrencyUtils.getCurrencySymbol(ticker == null ? -1 : ticker.getCurrencyId());
        priceUnit = NumberUtils.orDefault(priceUnit, "");
        item.priceInterval = String.format(Locale.getDefault(), "%s%s", priceUnit,
                CollectionUtils.isEmptyText(bean.issuePriceStr) ? forbidText : bean.issuePriceStr);
        // lastPrice gets the currency prefix only when the ticker supplied a close price;
        // otherwise it stays empty or null.
        if (!TextUtils.isEmpty(item.lastPrice)) {
            item.lastPrice = String.format(Locale.getDefault(), "%s%s", priceUnit, item.lastPrice);
        }
        // Missing dates fall back to the localized string, or to "--" if loading it throws. The
        // fallback text still passes through formatDate.
        String defaultValue = forbidText;
        try {
            defaultValue = ResourceKt.getFormattedString(R.string.SC_IPO_44_1035);
        } catch (Exception e) {
            e.printStackTrace();
        }
        item.closeDate = DateUtils2.formatDate(
                NumberUtils.orDefault(bean.purchaseEndDate, defaultValue));
        // The formatted share count may contain commas, which the view holder strips before
        // deciding whether to abbreviate.
        item.offerShares = NumberUtils.formatNumber((Object) bean.issueShares);
        item.ipoDate = DateUtils2.formatDate(
                NumberUtils.orDefault(bean.listDate, defaultValue));
    }


    /**
     * Returns the live list that handleResult refills, and the presenter passes this same list on
     * to the status model.
     */
    public List<String> getTickerIds() {
        return tickerIds;
    }

    public List<MarketIPOCenterBuyingItemModel> getItems() {
        return this.items;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("regionId", regionId);
        params.put("includeBanner", "true");
        ((FastjsonQuoteGwInterface) this.mApiService).getMarketIPOCenterList("buying", params);
    }

}
