/*
 * Turns raw listed-IPO, upcoming-IPO and watchlist ticker beans into row view models for the
 * market lists. Each mapper copies the display fields and puts "--" in place of missing text. It
 * builds a TickerData from the bean's identity and derives the row's jump URL from that entry. All
 * three read display settings from one PreferenceService held in a static field, so the value is
 * read fresh on each call rather than copied into the mapper once.
 */
package com.talvidor.marketmodule.utils;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoBeforeBean;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoListedBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.WlasTickerTuple;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.marketmodule.list.viewmodel.EarningsTickerViewModel;
import com.talvidor.marketmodule.list.viewmodel.IpoTickerViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

public class IpoDataMapper {

    /**
     * Resolved once when the class loads, so the registry must already hold a PreferenceService
     * before any mapper is first called.
     */
    private static PreferenceService configService = ServiceRegistry.getInstance().getService(PreferenceService.class);

    /**
     * Builds a listed-IPO row; text fields stay as strings, and change, ratio and market value go
     * through NumberFormatUtils only when they are non-empty, so an empty value shows "--" and is
     * never formatted.
     */
    public static IpoTickerViewModel toListedViewModel(IpoListedBean mRawData) {
        IpoTickerViewModel item = new IpoTickerViewModel();
        item.tickerId = NumberUtils.formatId(mRawData.getTickerId());
        // Prefers the short name, then the full name, then "--"; for example an empty tiny name
        // and name "Acme Holdings" gives "Acme Holdings".
        item.tickerName = CollectionUtils.isEmpty(mRawData.getTinyName()) ?
                (CollectionUtils.isEmpty(mRawData.getName()) ? "--" : mRawData.getName())
                : mRawData.getTinyName();
        item.tickerSymbol = TextUtils.isEmpty(mRawData.getDisSymbol()) ? "--" : mRawData.getDisSymbol();
        item.exchangeCode = TextUtils.isEmpty(mRawData.getDisExchangeCode()) ? "--" : mRawData.getDisExchangeCode();
        item.tickerType = NumberUtils.formatId(mRawData.getType());
        // The key carries both the raw exchange code and symbol and the display ones, and its name
        // is the resolved row name, so it may be "--" when the bean has no name at all.
        final TickerKey tickerKey = new TickerKey(mRawData.getTickerId(), String.valueOf(mRawData.getType()), mRawData.getSecType());
        tickerKey.setExchangeCode(mRawData.getExchangeCode());
        tickerKey.setSymbol(mRawData.getSymbol());
        tickerKey.setDisSymbol(mRawData.getDisSymbol());
        tickerKey.setDisExchangeCode(mRawData.getDisExchangeCode());
        tickerKey.setRegionId(NumberUtils.formatId(mRawData.getRegionId()));
        tickerKey.setExchangeID(mRawData.getExchangeId());
        tickerKey.setName(item.tickerName);
        tickerKey.setExtType(mRawData.getExtType());
        tickerKey.setDataLevel(mRawData.getDataLevel());
        item.tickerEntry = new TickerData(tickerKey);
        // Must follow the TickerData assignment because the URL is derived from that entry.
        item.jumpUrl = ActionCollection.tickerDetailUrl(item.tickerEntry);
        item.listedDate = TextUtils.isEmpty(mRawData.getListDate()) ? "--" : mRawData.getListDate();
        item.change = TextUtils.isEmpty(mRawData.getChange()) ? "--" : NumberFormatUtils.formatChange(mRawData.getChange());
        item.changeRatio = TextUtils.isEmpty(mRawData.getChangeRatio()) ? "--" : NumberFormatUtils.formatPercent(mRawData.getChangeRatio());
        item.issuePrice = TextUtils.isEmpty(mRawData.getIssuePrice()) ? "--" : mRawData.getIssuePrice();
        item.latestPrice = TextUtils.isEmpty(mRawData.getClose()) ? "--" : mRawData.getClose();
        item.marketValue = TextUtils.isEmpty(mRawData.getMarketValue()) ? "--" : NumberFormatUtils.formatAmount(mRawData.getMarketValue());
        item.totalChangeRatio = TextUtils.isEmpty(mRawData.getTotalChangeRatio()) ? "--" : NumberFormatUtils.formatPercent(mRawData.getTotalChangeRatio());
        item.mRawData = mRawData;
        // Both of these are read from the preference service at mapping time, so rows built before
        // a settings change keep the old values until they are mapped again.
        item.isNameOverSymbol = configService.isReady();
        item.fontScheme = configService.getInterval();
        item.viewType = 12;
        return item;
    }

    /**
     * Returns "--" for null as well as empty strings, since TextUtils.isEmpty treats both as
     * empty.
     */
    public static String placeholderIfEmpty(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * Builds an upcoming-IPO row with the same name fallback and TickerKey setup as the listed
     * mapper, but it fills an earnings-style view model with only a date and a formatted value.
     */
    public static EarningsTickerViewModel toBeforeViewModel(IpoBeforeBean mRawData) {
        EarningsTickerViewModel item = new EarningsTickerViewModel();
        item.tickerId = NumberUtils.formatId(mRawData.getTickerId());
        item.tickerName = CollectionUtils.isEmpty(mRawData.getTinyName()) ?
                (CollectionUtils.isEmpty(mRawData.getName()) ? "--" : mRawData.getName())
                : mRawData.getTinyName();
        item.tickerSymbol = TextUtils.isEmpty(mRawData.getDisSymbol()) ? "--" : mRawData.getDisSymbol();
        item.exchangeCode = TextUtils.isEmpty(mRawData.getDisExchangeCode()) ? "--" : mRawData.getDisExchangeCode();
        item.tickerType = NumberUtils.formatId(mRawData.getType());
        final TickerKey tickerKey = new TickerKey(mRawData.getTickerId(), String.valueOf(mRawData.getType()), mRawData.getSecType());
        tickerKey.setExchangeCode(mRawData.getExchangeCode());
        tickerKey.setSymbol(mRawData.getSymbol());
        tickerKey.setDisSymbol(mRawData.getDisSymbol());
        tickerKey.setDisExchangeCode(mRawData.getDisExchangeCode());
        tickerKey.setRegionId(NumberUtils.formatId(mRawData.getRegionId()));
        tickerKey.setExchangeID(mRawData.getExchangeId());
        tickerKey.setName(item.tickerName);
        tickerKey.setExtType(mRawData.getExtType());
        tickerKey.setDataLevel(mRawData.getDataLevel());
        item.tickerEntry = new TickerData(tickerKey);
        item.jumpUrl = ActionCollection.tickerDetailUrl(item.tickerEntry);
        item.projEps = NumberUtils.formatValue(mRawData.getIssuePrice()) ;
        item.releaseDate = TextUtils.isEmpty(mRawData.getListDate()) ? "--" : mRawData.getListDate();
        item.isNameOverSymbol = configService.isReady();
        item.fontScheme = configService.getInterval();
        item.viewType = 12;
        return item;
    }

    /**
     * Builds a watchlist or position row straight from the tuple; unlike the IPO mappers it copies
     * symbol, name and exchange without a "--" fallback, and the TickerData is built from the
     * whole tuple.
     */
    public static TickerItemData toPositionViewModel(WlasTickerTuple tickerTuple, String contentStr) {
        TickerItemData item = new TickerItemData();
        item.viewType = 2;

        item.tickerId = NumberUtils.formatId(tickerTuple.tickerId);
        item.tickerSymbol = tickerTuple.disSymbol;
        item.tickerName = tickerTuple.name;
        item.exchangeCode = tickerTuple.disExchangeCode;
        item.tickerType = tickerTuple.type;
        item.isNameOverSymbol = configService.isReady();
        item.change = NumberUtils.formatChange(tickerTuple.change);
        item.chg = NumberUtils.formatRatio(tickerTuple.changeRatio);
        // The change type is worked out from both the ratio and the absolute change, so the colour
        // does not rest on one field alone.
        item.changeType = ColorUtils.getChangeType(tickerTuple.changeRatio, tickerTuple.change);
        // The cast to Object makes valueOrDefault act on the close value as it is, with "--" used
        // when that value is missing.
        item.lastTrade = NumberUtils.valueOrDefault((Object) tickerTuple.close, "--");
        item.isShowSplit = true;
        item.colorType = configService.getStatus();
        item.fontScheme = configService.getInterval();

        item.tickerEntry = new TickerData(tickerTuple);
        // contentStr is passed along to the detail URL, so rows for the same ticker can carry
        // different context.
        item.jumpUrl = ActionCollection.tickerDetailUrl(item.tickerEntry, contentStr);

        // 持仓相关信息
        item.pChange = NumberUtils.formatChange(tickerTuple.positionChange);
        item.pChRatio = NumberUtils.formatRatio(tickerTuple.positionChangeRatio);
        item.pChangeType = ColorUtils.getChangeType(tickerTuple.positionChangeRatio, tickerTuple.positionChange);
        // The row status combines list status, trading status, fa status and halt reason in one
        // call.
        item.tickerStatus = ColorUtils.getTickerStatus(tickerTuple.listStatus, tickerTuple.status, tickerTuple.faStatus, tickerTuple.haltRsn);

        return item;
    }
}
