/*
 * Turns one TickerQuote into the display models for a ticker's price screens: header time and
 * status text, handicap key statistics, and bid/ask depth rows, plus the total-view listener and
 * HK finder builder. The outer constructor builds each part in turn from the same quote.
 * HeaderModel goes first and rewrites the quote's change and close strings, so every later part
 * and closeValue read the rewritten values. HeaderModel and HandicapModel fill their String fields
 * by reflection through setAllData, matching field names to the quote's property names.
 * BidAskModel turns depth levels into OrderRow lists through convert, which getOrderItems and the
 * alpha helpers support.
 */
package com.talvidor.ticker.detail.bidask;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.RealtimePrice;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.HkWarrantChecker;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ReflectionUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.common.TickerStatusUtils;
import com.talvidor.ticker.common.viewmodel.IpoStatusViewModel;
import com.talvidor.ticker.detail.homepage.hkfinder.HkFinderDataBuilder;
import com.talvidor.ticker.detail.homepage.header.handicap.HandicapValueFormatter;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewListener;
import com.talvidor.ticker.detail.model.NtvNameListModel;
import com.talvidor.ticker.network.bean.BidAskResponse;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 价格相关viewModel包含盘口,hk_finder,totalview,bidAsk）
 */

public class TickerRealtimeViewModel implements Serializable {
    private static final String TAG = "TickerRealtimeViewModel";
    public static final String SPACE = " ";
    public static final String POINT = ".";
    public static final String ZERO_ZERO = "00";
    public static final String M_S = ": ";
    public static final String D_S = ", ";

    public TickerQuote tickerRealtime;
    public HeaderModel headerModel;
    public HandicapModel handicapModel;
    public BidAskModel bidAskModel;
    public TotalViewListener totalviewAskModel;
    public HkFinderDataBuilder mHkFinderViewModel;//港股finder
    public String closeValue;
    public Integer derivativeSupport;
    public Integer warrantSupport;

    /**
     * Delegates with enforceSupport false, so a null derivativeSupport or warrantSupport on the
     * quote is stored as 0.
     */
    public TickerRealtimeViewModel(TickerQuote tickerRealtime, Context context, String lang) {
        this(tickerRealtime, context, lang, false);
    }

    public TickerRealtimeViewModel(TickerQuote tickerRealtime, Context context, String lang, boolean enforceSupport) {
        // With a null quote every field stays null, including the sub-models and support flags, so
        // callers must null-check each part before use.
        if (tickerRealtime == null) {
            return;
        }

        this.tickerRealtime = tickerRealtime;

        // Each sub-model is built in its own try block, so one that throws leaves only its own
        // field null and the rest are still built.
        try {
            headerModel = new HeaderModel(tickerRealtime, context, lang);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            handicapModel = new HandicapModel(tickerRealtime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bidAskModel = new BidAskModel(tickerRealtime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            totalviewAskModel = new TotalViewListener(tickerRealtime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mHkFinderViewModel = new HkFinderDataBuilder(tickerRealtime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read after HeaderModel has run checkRealTimeStr on the quote, so a close such as "12."
        // arrives here as "12.00".
        closeValue = tickerRealtime.getClose();

        // Missing support values fall back to 0 unless the caller enforces the raw values
        if (enforceSupport || tickerRealtime.derivativeSupport != null) {
            // When enforceSupport is true a null value is kept as null rather than replaced by 0.
            derivativeSupport = tickerRealtime.derivativeSupport;
        } else {
            derivativeSupport = 0;
        }

        if (enforceSupport || tickerRealtime.warrantSupport != null) {
            warrantSupport = tickerRealtime.warrantSupport;
        } else {
            warrantSupport = 0;
        }
    }

    // 行情首页 头部交易数据
    public static class HeaderModel implements Serializable {
        /**
         * mLatestTradeTime and mktradeTime both take the quote's trade time. buildEodTimerStr and
         * checkIpoStatus read only mLatestTradeTime.
         */
        public Date mLatestTradeTime; // 最新交易时间
        public Date mktradeTime; // 实际交易时间
        public String listStatusString; // 上市状态文字
        public int listStatus;//上市状态
        public String warrantStatus;//衍生品状态
        public String status0; // 状态
        public int colorChangeValue; // 涨跌状态
        public int pColorChangeValue; // 盘前/盘后涨跌状态
        public String volumeString;
        public String marketCapStr;
        public String changeRatio;
        public String currencyCode;
        public String displayTimeLand;//横屏详情时间
        public String timeZone; // 时区
        public String utcOffset;//时区偏移量
        public String netDate;          // 场外fund：净值日期
        public String tickerStatusText;
        public boolean isSuspended;//是否停牌，对应tickerStatusText
        public boolean isAFStatus;//是否是pre/post状态
        /**
         * These three flags come from a strict greater-than test against preCloseValue. With
         * preClose 10, a high of 10.5 gives 1, while a low of exactly 10 gives -1.
         */
        public int highColorValue; // 最高，1-高于昨收，-1-不高于昨收
        public int lowColorValue; // 最低，1-高于昨收，-1-不高于昨收
        public int openColorValue; // 开盘，1-高于昨收，-1-不高于昨收
        public double preCloseValue;//preClose->double值
        public SpannableStringBuilder displayTimeSpannable; // 右侧上方时间（包括本身的交易状态及盘前盘后）
        public String fullScreenTimeText;//全屏幕时间显示
        public SpannableStringBuilder displayPreSpannable;//盘前/盘后涨跌样式

        // Header
        public String close;
        public String change;
        public String pPrice;
        public String pChange;
        public String pChRatio;
        public String low;
        public String high;
        public String open;
        public String preClose;
        public String volume;
        public String status;


        // 再处理一些特殊数据类型.
        public HeaderModel(RealtimePrice realTimePrice) {
            TickerQuote quote = new TickerQuote();
            quote.setClose(realTimePrice.close);
            quote.setChange(realTimePrice.change);
            quote.setChangeRatio(realTimePrice.changeRatio);
            // Keeps the raw ratio before setAllData passes it through HandicapValueFormatter.
            originalChangeRation = realTimePrice.changeRatio;
            Logger2.d(TAG, "TickerRealtimePrice change:" + quote.getChange() + "-changeR：" + quote.getChangeRatio() + "-close：" + quote.getClose());
            quote.setChange(checkRealTimeStr(quote.getChange()));
            quote.setClose(checkRealTimeStr(quote.getClose()));

            Logger2.log("set header data start");
            setAllData(this, quote);
            // Uses the formatted change string set by setAllData, so the sign matches what is
            // displayed.
            colorChangeValue = StringUtils.parseSign(change);
            pColorChangeValue = StringUtils.parseSign(pChange);

            Logger2.log("set header data end");

            isAFStatus = TickerStatusUtils.isAFStatus(realTimePrice.stockStatus);
        }

        public String originalChangeRation;

        /**
         * Mutates the passed quote, since its change and close are replaced by their
         * checkRealTimeStr forms. An empty status makes the constructor return early, leaving
         * tickerStatusText, displayTimeLand, fullScreenTimeText and displayTimeSpannable null.
         */
        public HeaderModel(TickerQuote tickerRealtime, Context context, String lang) {
            listStatus = tickerRealtime.getListStatus();
            warrantStatus = String.valueOf(tickerRealtime.getDerivativeStatus());
            mLatestTradeTime = tickerRealtime.getTradeTime();
            mktradeTime = tickerRealtime.getTradeTime();
            currencyCode = tickerRealtime.getCurrencyCode();

            //check str data
            tickerRealtime.setChange(checkRealTimeStr(tickerRealtime.getChange()));
            tickerRealtime.setClose(checkRealTimeStr(tickerRealtime.getClose()));

            setAllData(this, tickerRealtime);

            // In a pre/post session that has a pre/post price, the raw ratio shown is the pre/post
            // one; otherwise it is the regular-session ratio.
            if (TickerStatusUtils.isAFStatus(tickerRealtime.getStatus()) && tickerRealtime.getpPrice() != null) {
                originalChangeRation = tickerRealtime.getpChRatio();
            } else {
                originalChangeRation = tickerRealtime.getChangeRatio();
            }

            // The quote's zone is pushed into TimeZoneUtils first, so the region lookup on the
            // next line can see it.
            TimeZoneUtils.updateTimeZone(tickerRealtime.getTimeZone());
            TimeZone timeZone = TimeZoneUtils.getRegionTimeZone(lang);

            if (timeZone != null) {
                this.timeZone = TimeZoneUtils.getZoneName(lang);
                this.utcOffset = tickerRealtime.getUtcOffset();
            } else {
                this.utcOffset = tickerRealtime.getUtcOffset();
                this.timeZone = TimeZoneUtils.getDefaultZoneName();
                if (TextUtils.isEmpty(this.timeZone)) {
                    this.timeZone = tickerRealtime.getTzName();
                }
                if (!TextUtils.isEmpty(tickerRealtime.getUtcOffset())) {
                    timeZone = TimeZone.getTimeZone(tickerRealtime.getUtcOffset());
                }
            }

            netDate = tickerRealtime.getNetValueDate();
            preCloseValue = StringUtils.parseDouble(tickerRealtime.getPreClose());
            volumeString = tickerRealtime.getVolume();
            marketCapStr = tickerRealtime.getMarketValue();
            // Reads the change field filled by setAllData, while the pre/post sign below reads the
            // quote directly.
            colorChangeValue = StringUtils.parseSign(change);
            pColorChangeValue = StringUtils.parseSign(tickerRealtime.getpChange());

            highColorValue = StringUtils.parseDouble(tickerRealtime.getHigh()) > preCloseValue ? 1 : -1;
            lowColorValue = StringUtils.parseDouble(tickerRealtime.getLow()) > preCloseValue ? 1 : -1;
            openColorValue = StringUtils.parseDouble(tickerRealtime.getOpen()) > preCloseValue ? 1 : -1;

            // 可能出现涨幅为空 但是值存在，此处特殊处理
            if (tickerRealtime.getChangeRatio() == null) {
                // Only fills changeRatio when the quote lacks a ratio but has a change and a
                // positive previous close, which also prevents division by zero.
                if (tickerRealtime.getChange() != null && preCloseValue > 0) {
                    changeRatio = NumberUtils.formatChangeRatio(String.format("", StringUtils.parseDouble(tickerRealtime.getChange()) / preCloseValue));
                }
            }

            // This local shadows the status0 field, so the field itself is left as setAllData
            // filled it.
            String status0 = tickerRealtime.getStatus();
            if (TextUtils.isEmpty(status0)) {
                return;
            }
            // The resource text can be overridden by the quote's own statusLabel a few lines
            // below. A resource id of 0 or less leaves the text empty.
            int statusResId = TickerStatusUtils.getStatusResId(tickerRealtime.getStatus());
            if (status0.equals("") && HkWarrantChecker.checkIsHkWarrant(tickerRealtime.getTickerId())) {
                statusResId = R.string.GGXQ_SY_PK_221_1087;//认股证
            }
            if (status0.equals("")
                    && !TextUtils.isEmpty(tickerRealtime.getHltRsn()) && !"-1".equals(tickerRealtime.getHltRsn())) {
                statusResId = R.string.ZX_SY_ZXLB_111_1118;//暂停更新
            }
            tickerStatusText = "";
            if (statusResId > 0) {
                tickerStatusText = context.getString(statusResId);
            }
            if (!TextUtils.isEmpty(tickerRealtime.getStatusLabel())) {
                tickerStatusText = tickerRealtime.getStatusLabel();
            }
            // daysTime starts equal to the status text but is cleared for a suspended ticker. It
            // then drives the right-hand time line, while displayTimeLand keeps the full status.
            String daysTime = tickerStatusText;
            String displayTime = displayTimeLand;
            if (status0.equals("") && listStatus != 3) {
                isSuspended = true;//停牌
                daysTime = "";
            }
            String dateFormat;
            if (!com.talvidor.commonmodule.region.RegionManager.getInstance().isUsCrossPackageUser() && !BaseApplication.instance.isAuRegion()
                    || DeviceUtils.isPad()) {
                dateFormat = "";
            } else {
                dateFormat = "";
            }
            // The dated form needs a trade time, a utcOffset and a resolved zone. Without any of
            // them, both the landscape and full-screen texts fall back to the bare status text.
            if (tickerRealtime.getTradeTime() != null && !TextUtils.isEmpty(tickerRealtime.getUtcOffset()) && timeZone != null) {
                String dateText = DateUtils2.format(tickerRealtime.getTradeTime(), dateFormat, timeZone);
                if (TextUtils.isEmpty(tickerStatusText)) {
                    displayTimeLand = dateText + SPACE + this.timeZone;
                } else {
                    String tickerName = "";
                    try {
                        // The crypto prefix is fetched inside its own try block, so a missing
                        // resource only drops the prefix and does not abort the header.
                        if (TickerType.crypto.name().equals(tickerRealtime.getTemplate())) {
                            tickerName = context.getString(R.string.JY_Crypto_Trade_1117) + SPACE;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example, status "Closed" with zone "EST" gives "Closed, " followed by
                    // the formatted date, a space and "EST". A crypto ticker gets its trade label
                    // between the comma and the date.
                    displayTimeLand = tickerStatusText + D_S + tickerName + dateText + SPACE + this.timeZone;
                    if (TextUtils.isEmpty(daysTime)) {
                        displayTime = tickerName + dateText + SPACE + this.timeZone;
                    } else {
                        displayTime = daysTime + D_S + tickerName + dateText + SPACE + this.timeZone;
                    }
                }
                // Full-screen text never carries the status, only the date and the zone label.
                fullScreenTimeText = dateText + SPACE + this.timeZone;
            } else {
                fullScreenTimeText = displayTimeLand = tickerStatusText;
                displayTime = daysTime;
            }
            displayPreSpannable = null;
            // The coloured pre/post form is used only in a pre/post session that has a pre/post
            // price and a usable zone. A missing trade time in that case falls back to the plain
            // displayTime text.
            if (TickerStatusUtils.isAFStatus(status0)
                    && tickerRealtime.getpPrice() != null
                    && !TextUtils.isEmpty(tickerRealtime.getUtcOffset()) && timeZone != null) {
                if (tickerRealtime.getTradeTime() != null) {
                    String dateText = DateUtils2.format(tickerRealtime.getTradeTime(), dateFormat, timeZone);
                    displayTimeSpannable = createTimeSpannable(daysTime, dateText, context, this);
                    displayPreSpannable = createSpannable(tickerStatusText, dateText, context, this);
                } else {
                    displayTimeSpannable = new SpannableStringBuilder(displayTime);
                }
            } else {
                displayTimeSpannable = new SpannableStringBuilder(displayTime);
            }
        }

        /**
         * Pads a value whose first "." is its last character. "12." becomes "12.00", while "1.2."
         * is unchanged because indexOf finds the first point. Null and empty input are returned as
         * is.
         */
        private String checkRealTimeStr(String originStr) {
            if (!TextUtils.isEmpty(originStr) && originStr.indexOf(POINT) == (originStr.length() - 1)) {
                originStr = originStr + ZERO_ZERO;
                Logger2.d(TAG, "checkRealTimeStr has error str:" + originStr);
            }

            return originStr;
        }

        /**
         * Builds "pPrice  pChange  pChRatio" with two-space gaps, null parts shown as empty, and
         * colours the whole run by the sign of pChange. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour
         * from spreading to text appended later.
         */
        public static SpannableStringBuilder createSpannable(String preStr, String timeStr, Context context, TickerRealtimeViewModel.HeaderModel model) {
            SpannableStringBuilder displayTimeSpanable = new SpannableStringBuilder();
            int preClose1Start = displayTimeSpanable.length();
            displayTimeSpanable.append(StringUtils.getOrDefault(model.pPrice, ""))
                    .append("  ").append(StringUtils.getOrDefault(model.pChange, ""))
                    .append("  ").append(StringUtils.getOrDefault(model.pChRatio, ""));
            int end = displayTimeSpanable.length();
            ForegroundColorSpan preForegroundColorSpan1 = createColorSpannable(model, context);
            displayTimeSpanable.setSpan(preForegroundColorSpan1, preClose1Start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return displayTimeSpanable;
        }

        /**
         * Produces "preStr: " followed by the coloured "pPrice pChange pChRatio" run with single
         * spaces. Two spaces, the time text and the zone label follow uncoloured, because the span
         * ends before they are appended.
         */
        public static SpannableStringBuilder createTimeSpannable(String preStr, String timeStr, Context context, TickerRealtimeViewModel.HeaderModel model) {
            SpannableStringBuilder displayTimeSpanable = new SpannableStringBuilder();
            displayTimeSpanable.append(preStr).append(M_S);
            int preClose1Start = displayTimeSpanable.length();
            displayTimeSpanable.append(StringUtils.getOrDefault(model.pPrice, "")).append(" ").append(StringUtils.getOrDefault(model.pChange, "")).append(" ").append(StringUtils.getOrDefault(model.pChRatio, ""));
            int end = displayTimeSpanable.length();
            ForegroundColorSpan preForegroundColorSpan1 = createColorSpannable(model, context);
            displayTimeSpanable.setSpan(preForegroundColorSpan1, preClose1Start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayTimeSpanable.append("  ").append(StringUtils.getOrDefault(timeStr, "")).append(" ").append(StringUtils.getOrDefault(model.timeZone, ""));
            return displayTimeSpanable;
        }

        private static ForegroundColorSpan createColorSpannable(TickerRealtimeViewModel.HeaderModel trunk, Context context) {
            // The colour comes from the sign of the pre/post change, not the regular-session
            // change.
            return new ForegroundColorSpan(ColorUtils.getChangeColor(context, StringUtils.parseSign(trunk.pChange)));
        }

        public String getAllPriceText() {
            return this.close + SPACE + this.change + SPACE + this.changeRatio;
        }

        /*
            将IPO状态添加到年月显示范围内
         */
        public void checkIpoStatus(IpoStatusViewModel viewModel, Context context) {
            // Only replaces the time line when there is no trade time and the IPO is pending or in
            // progress. In every other case the spannable built by the constructor is kept.
            if (mLatestTradeTime == null) {
                if (viewModel.isPreIpo() || viewModel.isIpoProcessing()) {
                    displayTimeSpannable = new SpannableStringBuilder(context.getString(R.string.GGXQ_SY_Status_213_1001));
                }
            }
        }

        //构建倒计时结束时显示的实时日期
        public String buildEodTimerStr() {
            String result = "";

            if (mLatestTradeTime != null && this.utcOffset != null) {
                try {
                    // If the date-time format throws, formatInZone is used with the same instant
                    // and zone instead. The zone label is appended in either case when it is
                    // non-empty.
                    result = com.talvidor.financechats.util.DateUtils2.getInstance().formatDateTime(mLatestTradeTime, TimeZone.getTimeZone(this.utcOffset));
                } catch (Exception e) {
                    result = com.talvidor.financechats.util.DateUtils2.getInstance().formatInZone(mLatestTradeTime, TimeZone.getTimeZone(this.utcOffset));
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(this.timeZone)) {
                    result += SPACE + (timeZone);
                }
            }

            return result;
        }

    }

    // 盘口
    public static class HandicapModel implements Serializable {
        public String bps;
        public String faceValue;
        public String ps;

        public String preClose;

        //52周最高价
        public String fiftyTwoWkHigh;                    // 52Week
        //52周最低价
        public String fiftyTwoWkLow;                    // 52Week

        public String peTtm;                            // 市盈率（TTM）
        public String forwardPe;
        //换手率
        public String turnoverRate;                    // 换手率

        public String pe;

        //分红
        public String dividend;

        //分红率
        public String yield;//分红率

        //流通股本
        public String outstandingShares;

        //流通比例
        public String outstandingRatio;

        public String pb;
        public String beta3Y;

        public String negMarketValue;

        public String beta;
        public String bep;

        public String epsTtm;                              // 每股收益（EPS-TTM）

        public String eps;

        public String rating;
        public String avgVol10D;
        public String avgVol3M;
        //股息率
        public String dividend_yield;                    // 股息率：分红 （分红率）

        public String lotSize;                        //一手=？股

        //溢价
        public String premium;

        //转股价
        public String conversionPrice;

        //行权价格下限
        public String exercisePriceFloor;

        //行权价格上限
        public String exercisePriceCeiling;

        //行权价格
        public String strikePrice;

        //到期日
        public String endDate;

        public String dealAmount;

        //资产类型
        private String assetTypeName;

        /**
         * setAllData must run first because updateSelfField combines the dividend, yield, low,
         * high, open, preClose and 52-week strings it fills. Any combined field that setAllData
         * also filled by name is overwritten here.
         */
        public HandicapModel(TickerQuote tickerRealtime) {
            setAllData(this, tickerRealtime);

            this.updateSelfField();

            // Keeps the formatter's value for nextEarningDay unless the quote carries a non-empty
            // estimate date.
            if (!TextUtils.isEmpty(tickerRealtime.getEstimateEarningsDate())) {
                nextEarningDay = tickerRealtime.getEstimateEarningsDate();
            }

            // The 3-month average wins whenever it is present. The 10-day average is used only
            // when the 3-month one is null and the 10-day one is not.
            if (tickerRealtime.getAvgVol3M() != null || tickerRealtime.getAvgVol10D() == null) {
                avgVolTitleKey = "";
                avgVolValue = avgVol3M;
            } else {
                avgVolTitleKey = "";
                avgVolValue = avgVol10D;
            }

            // 处理基金总资产添加货币单位标识
            if (TickerType.mutf_trade.name().equals(tickerRealtime.getTemplate())) {
                // The "--" placeholder is left without a currency suffix. Otherwise a symbol is
                // appended, for example "1.2B" becomes "1.2B(" followed by the symbol and ")".
                if (!TextUtils.isEmpty(totalAsset) && !"--".equals(totalAsset)) {
                    totalAsset = totalAsset + "(" + CurrencyUtils.getCurrencySymbol(tickerRealtime.getCurrencyCode()) + ")";
                }
            }
        }

        /**
         * Combines paired values for display and treats "--" as a missing part. For example,
         * dividend "0.5" with yield "2%" gives "0.5(2%)"; dividend "--" with yield "2%" gives
         * "-(2%)"; a yield of "--" leaves just the dividend; both "--" give "--".
         */
        public void updateSelfField() {
            this.dividend_yield = dividend + "(" + yield + ")";
            if ("--".equals(dividend)) {
                if ("--".equals(yield)) {
                    this.dividend_yield = "--";
                } else {
                    this.dividend_yield = "-" + "(" + yield + ")";
                }
            } else {
                if ("--".equals(yield)) {
                    this.dividend_yield = dividend;
                }
            }

            // With low "10" and high "12" this gives "10-12", and a missing low gives "-12". When
            // both are "--", the low branch yields "---", which the check two lines below
            // collapses to "--".
            this.low_high = low + "-" + high;
            if ("--".equals(low)) {
                low_high = "-" + high;
            } else if ("--".equals(high)) {
                low_high = low + "-";
            }

            low_high = low_high.equals("---") ? "--" : low_high;

            // Mirror of low_high with high first. For example, high "12" with a missing low gives
            // "12-".
            this.high_low = high + "-" + low;
            if ("--".equals(low)) {
                high_low = high + "-";
            } else if ("--".equals(high)) {
                high_low = "-" + low;
            }

            high_low = high_low.equals("---") ? "--" : high_low;

            // Each missing side shows as a single "-", for example "-" + " / " + "9.8" when only
            // the open is missing.
            this.open_preClose = open + " / " + preClose;
            if ("--".equals(open)) {
                if ("--".equals(preClose)) {
                    this.open_preClose = "-" + " / " + "-";
                } else {
                    this.open_preClose = "-" + " / " + preClose;
                }
            } else {
                if ("--".equals(preClose)) {
                    this.open_preClose = open + " / " + "-";
                }
            }

            // Same rules as low_high, applied to the 52-week range.
            this.fiftyTwoWkLow_fiftyTwoWkHigh = fiftyTwoWkLow + "-" + fiftyTwoWkHigh;
            if ("--".equals(fiftyTwoWkLow)) {
                this.fiftyTwoWkLow_fiftyTwoWkHigh = "-" + fiftyTwoWkHigh;
            } else if ("--".equals(fiftyTwoWkHigh)) {
                this.fiftyTwoWkLow_fiftyTwoWkHigh = fiftyTwoWkLow + "-";
            }

            this.fiftyTwoWkLow_fiftyTwoWkHigh = this.fiftyTwoWkLow_fiftyTwoWkHigh.equals("---") ? "--" : this.fiftyTwoWkLow_fiftyTwoWkHigh;

        }

        //最低-最高 直接按照最低-"-"-最高处理
        public String low_high;
        //最高-最低
        public String high_low;
        //最高价
        public String high;                    // High
        //最低价
        public String low;                    // Low
        public String avgVolTitleKey;

        public String avgVolValue;
        //52周最高最低
        public String fiftyTwoWkLow_fiftyTwoWkHigh;

        //开盘  "/" 昨收
        public String open_preClose;
        //开盘价
        public String open;                      // Open
        public String return5Year;              // 5年回报率
        private String return3Year;              // 3年回报率
        public String returnTwelveMonth;       // 12个月回报率
        public String returnFiveYear;       // 5年回报率
        public String returnThisYear;

        public String volumeTo;
        //成交量
        public String volume;
        //市值
        public String marketValue;

        public String netValue;                 // 净值

        public String settlDate;

        public String limitUp;                       // 涨停价
        public String limitDown;                     //跌停价
        //最近一期年度分红日期
        public String latestDividendDate;

        //总资产
        public String totalAsset;

        public String nextEarningDay;//下次财报日期

        private String annualizedYield7Day;//七日年化收益率
        public String conversionRatio;   //转换比率
        public String gearing;           //杠杆比率
        public String delta;             //delta
        public String toRecoveryPriceRatio;  // 至回收价比率

        //隐含波动率
        public String impliedVolatility;//隐含波动率
        //   1年期收益率
        public String yield1Y;

        public String lineFlag;
        //回收价格
        public String recoveryPrice;
        //价外%
        public String itmOtmRatio;

        public String currencyCode;
        public String inceptionDate;
        public String lastTradeDate;
        public String latestEarningsDate;
        public String leverage;
        public String netAsset;
        public String netExpenseRatio;
        public String outstandingQuantity;
        public String preSettlement;
        public String settlement;
        public String totalShares;
        public String vibrateRatio;
    }

    // bidAsk
    public static class BidAskModel {
        /**
         * bidAskSize defaults to 1 and also sets the row count that padRows fills up to.
         */
        public int bidAskSize = 1;
        public int rawNtvSize;
        public int ntvSize = 1;
        public String quoteMakerName;
        public Double preClose;
        public String bidRatioText;
        public String askRatioText;
        /**
         * Holds the bid volume's share of the two top levels, or -1 when no share can be computed.
         */
        public double askRatio = 0d;        // 买盘比例
        public List<TickerQuote.DepthLevel> askList;
        public List<TickerQuote.DepthLevel> bidList;
        public ArrayList<TickerRealtimeViewModel.OrderRow> askRows;
        public ArrayList<TickerRealtimeViewModel.OrderRow> bidRows;
        public boolean hasOrder;
        public boolean showNtv;
        public boolean showBidAsk;

        public boolean fromNetwork = false;

        /**
         * Numeric parsing and the region checks run inside one try block. If a step throws, the
         * sizes and flags keep whatever they held at that point, starting from the defaults of 1
         * and false.
         */
        public BidAskModel(TickerQuote tickerRealtime) {
            try {
                Log.i("", "" + tickerRealtime.getBaSize());
                bidAskSize = parseBaSize(tickerRealtime);
                rawNtvSize = parseNtvSize(tickerRealtime);
                ntvSize = rawNtvSize;
                // Outside the CN region and for non-crypto tickers, a quote with no ntv levels but
                // with bid/ask levels shows plain bid/ask at the bid/ask depth.
                if (ntvSize == 0 && bidAskSize >= 1
                        && !ColorUtils.isCnRegion(tickerRealtime.getRegionId())
                        && !TickerType.crypto.name().equals(tickerRealtime.getTemplate()))//非国内地区BA显示
                {
                    ntvSize = bidAskSize;
                    showBidAsk = true;
                }
                //国内（上交所，深交所）显示国家队
                if (ntvSize == 0 && bidAskSize >= 1
                        && ColorUtils.isCnRegion(tickerRealtime.getRegionId())
                        && !TickerType.crypto.name().equals(tickerRealtime.getTemplate())) {
                    showNtv = true;
                }
            } catch (Exception e) {
                /* Suppress */
            }
            this.quoteMakerName = joinWithParen(tickerRealtime.getQuoteMaker(), tickerRealtime.getQuoteMakerAddress());

            List<TickerQuote.DepthLevel> askList = getAskList(tickerRealtime);
            List<TickerQuote.DepthLevel> bidList = getBidList(tickerRealtime);

            this.bidList = bidList;
            this.askList = askList;
            // convert returns an empty list for null input, so askRows and bidRows are always
            // non-null, even when the early returns below are taken.
            this.askRows = TickerRealtimeViewModel.convert(askList, tickerRealtime.getPreClose(), false);
            this.bidRows = TickerRealtimeViewModel.convert(bidList, tickerRealtime.getPreClose(), true);

            // With no depth data at all, preClose stays null and the ratio texts stay unset.
            if (askList == null && bidList == null)
                return;

            this.preClose = ChartValueParser.parseDouble(tickerRealtime.getPreClose());

            if (bidAskSize == 0 && ntvSize == 0)
                return;

            // Order detail counts as present when the first level of either side has non-empty
            // order text.
            this.hasOrder = (!CollectionUtils.isEmpty(askList) && !TextUtils.isEmpty(askList.get(0).getOrder()))
                    || (!CollectionUtils.isEmpty(bidList) && !TextUtils.isEmpty(bidList.get(0).getOrder()));

            askRatio = calcAskRatio(askList, bidList);
            // A negative ratio marks the case where no share can be computed, and both texts stay
            // null.
            if (askRatio >= 0) {
                askRatioText = formatRatio(askRatio);
                bidRatioText = formatRatio(1 - askRatio);
            }

            // When askList is null no padding happens, even if bids exist. Both sides pad to
            // bidAskSize, so a depth of 5 with three ask levels gets two placeholder rows.
            if (askList != null && (!askList.isEmpty() || bidList != null && !bidList.isEmpty())) {
                padRows(askRows, bidAskSize);
                padRows(bidRows, bidAskSize);
            }
        }

        /**
         * Builds rows from a network depth response. preClose text is "" + the double, so 12.3
         * becomes "12.3", and a missing price gives 0.0. Sizes keep their defaults and rows are
         * not padded.
         */
        public BidAskModel(BidAskResponse response, Double preClosePrice) {
            fromNetwork = true;
            askRatio = calcAskRatio(response.askList, response.bidList);
            String preCloseText;
            if (preClosePrice != null) {
                preCloseText = "" + preClosePrice;
            } else {
                preCloseText = null;
            }
            this.bidList = response.bidList;
            this.askList = response.askList;
            this.askRows = TickerRealtimeViewModel.convert(response.askList, preCloseText, false);
            this.bidRows = TickerRealtimeViewModel.convert(response.bidList, preCloseText, true);
            try {
                this.preClose = preCloseText == null ? 0.0 : Double.valueOf(preCloseText).doubleValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            double ratio = askRatio;
            if (ratio < 0)
                return;

            askRatioText = formatRatio(ratio);
            bidRatioText = formatRatio(1 - askRatio);
        }

        private String formatRatio(double ratio) {
            return NumberUtils.formatPercent(Double.valueOf(ratio));
        }

        /**
         * A null or non-numeric size parses to 0 because Integer.parseInt throws
         * NumberFormatException for both.
         */
        public int parseBaSize(TickerQuote tickerRealtime) {
            try {
                return Integer.parseInt(tickerRealtime.getBaSize());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public int parseNtvSize(TickerQuote tickerRealtime) {
            try {
                return Integer.parseInt(tickerRealtime.getNtvSize());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public List<TickerQuote.DepthLevel> getAskList(TickerQuote tickerRealtime) {
            return tickerRealtime.getAskList();
        }

        public List<TickerQuote.DepthLevel> getBidList(TickerQuote tickerRealtime) {
            return tickerRealtime.getBidList();
        }

        // 判定是否有行情扩展提示
        public boolean hasQuoteExtra() {
            String quoteEx1 = null;
            try {
                quoteEx1 = askRows.get(0).quoteExtra;//防止数组越界
            } catch (Exception e) {
            }
            String quoteEx2 = null;
            try {
                quoteEx2 = bidRows.get(0).quoteExtra;//防止数组越界
            } catch (Exception e) {
            }
            try {
                if (!TextUtils.isEmpty(quoteEx1))//卖
                    return true;
                else if (!TextUtils.isEmpty(quoteEx2))//买
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /* 做市方名称(地址) 显示 */

        public static String joinWithParen(String makerName, String quoteMakerAddress) {
            // For example, "ABC" with "HK" gives "ABC (HK)"; a null address gives just "ABC", and
            // a null name gives null.
            if (makerName == null)
                return null;

            if (quoteMakerAddress != null)
                return makerName + " (" + quoteMakerAddress + ")";

            return makerName;
        }

        /* 填充空单 */
        private void padRows(ArrayList<TickerRealtimeViewModel.OrderRow> rows, int size) {
            // Placeholder rows have an empty price and "--" volume text, and they carry no index
            // or alpha values.
            int sz = rows.size();
            if (sz >= size)
                return;

            for (int i = 0; i < size - sz; i++) {
                final TickerRealtimeViewModel.OrderRow row = new TickerRealtimeViewModel.OrderRow();
                row.price = "";
                row.volumeText = "--";
                rows.add(row);
            }
        }

        /* 计算买卖比例 */
        private double calcAskRatio(List<TickerQuote.DepthLevel> askList, List<TickerQuote.DepthLevel> bidList) {
            if (CollectionUtils.isEmpty(askList) && CollectionUtils.isEmpty(bidList))
                return -1.00f;

            if (CollectionUtils.isEmpty(askList))
                return 1.00f;

            if (CollectionUtils.isEmpty(bidList))
                return 0;

            String strAsk = askList.get(0).getVolume();
            String strBid = bidList.get(0).getVolume();

            // These three checks use only each side's first-level volume, after the list-emptiness
            // checks above.
            if (strAsk == null && strBid == null)
                return -1.00f;

            if (strAsk != null && strBid == null)
                return 0;

            if (strAsk == null && strBid != null)
                return 1.00f;

            double dBid, dAsk;
            try {
                dAsk = Double.parseDouble(strAsk);
                dBid = Double.parseDouble(strBid);
            } catch (NumberFormatException e) {
                // A volume that does not parse as a number gives the same -1 as missing data.
                return -1.00f;
            }

            // Both volumes at zero return -1 before the division, so NaN never reaches
            // formatRatio.
            if (dAsk + dBid == 0)
                return -1.00f;

            return (dBid) / (dAsk + dBid);
        }
    }

    // 买卖表格
    public static class OrderRow {
        //买卖档
        public String index;
        public String volume;
        public String volumeText;
        //价格
        public String price;
        public String formattedPrice;
        //涨跌
        public double priceChange = 0f;
        public String quoteExtra;
        public String bkCount;

        public boolean isAskSide;
        public int rank;
        public int level;
        public boolean hasOrders;

        /**
         * Background opacity for the row. convert and getOrderItems set both alpha fields to the
         * same alternating value.
         */
        public float colorAlpha;
        public float colorAlphaSecond;
        public int orderIndex;

        public List<OrderRow> orderItems;

        // bbo rows (BidAskSnapshot)
        public String showExchange;
        public String subText;
        public int backgroundColor;
        public int bboModel;
        public int position;
    }

    public static class OrderPair {
        public OrderRow topRow;
        public OrderRow bottomRow;
        //标题名称
        public String title;
    }

    // Copies every String field of the target from the quote's value of the same name, formatted for display
    private static void setAllData(Object target, TickerQuote quote) {
        for (String fieldName : ReflectionUtils.getFieldNames(target)) {
            try {
                Field declaredField = target.getClass().getDeclaredField(fieldName);
                // Skips non-String fields such as Date, int and boolean, which the header computes
                // separately.
                if (!declaredField.getType().isAssignableFrom(String.class)) {
                    continue;
                }
                String value = HandicapValueFormatter.formatValue(fieldName, ReflectionUtils.getFieldValue(quote, fieldName));
                // Needed so that private String fields such as HandicapModel's assetTypeName are
                // also written.
                declaredField.setAccessible(true);
                declaredField.set(target, value);
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            }
        }
    }

    /**
     * 将数据转成ArrayList类型
     *
     */
    public static ArrayList<OrderRow> convert(List<TickerQuote.DepthLevel> data, String preClose, boolean isBuySide) {
        ArrayList<OrderRow> dst = new ArrayList<>();
        if (data == null) {
            return dst;
        }
        for (int i = 0; i < data.size(); i++) {
            TickerQuote.DepthLevel src = data.get(i);
            OrderRow v = new OrderRow();
            v.price = NumberUtils.formatPrice((Object) src.getPrice());
            try {
                // The difference is computed only when both strings parse. A non-numeric price or
                // previous close leaves priceChange at 0.
                if (src.getPrice() != null && preClose != null) {
                    Double mPrice = Double.parseDouble(src.getPrice());
                    Double mPreClose = Double.parseDouble(preClose);
                    v.priceChange = mPrice - mPreClose;
                }
            } catch (NumberFormatException nfe) {

            }
            v.isAskSide = isBuySide;
            v.formattedPrice = src.getPrice();
            // Missing volume is shown as "--".
            v.volumeText = NumberUtils.formatVolume(src.getVolume(), "--", 1);
            v.volume = src.getVolume();
            v.quoteExtra = src.getQuoteEx();
            v.bkCount = src.getBkCount();
            // Sub-rows need the parent row's price, which is why v.price is filled before this
            // call.
            v.orderItems = getOrderItems(src.getOrderItems(), isBuySide, i, v);
            v.colorAlpha = getIndexColorAlphaSecondType(i);
            v.colorAlphaSecond = v.colorAlpha;
            v.index = String.valueOf(i + 1);
            dst.add(v);
        }

        return dst;
    }

    private static List<OrderRow> getOrderItems(List<TickerQuote.OrderItem> src, boolean isBuySide, int index, OrderRow father) {
        // Returns null, not an empty list, when there are no sub-orders.
        if (CollectionUtils.isEmpty(src)) {
            return null;
        }
        List<OrderRow> dst = new ArrayList<>();
        for (TickerQuote.OrderItem item : src) {
            OrderRow row = new OrderRow();
            // The market name code is looked up in NtvNameListModel.nameMap. An unknown code or a
            // failed lookup shows "-- ".
            row.index = getOrderItemName(item.getMarketName());
            row.volume = item.getVolume() + "";
            row.volumeText = NumberUtils.formatVolume(Integer.valueOf(item.getVolume()), "--", 1);
            //做市方+个券公用一个价格，单独做显示
            row.price = father.price;
            row.formattedPrice = father.formattedPrice;
            // Sub-rows use the parent level's index, so they share the parent's shade.
            row.colorAlpha = getIndexColorAlphaSecondType(index);
            row.colorAlphaSecond = row.colorAlpha;
            row.isAskSide = isBuySide;
            dst.add(row);
        }
        return dst;
    }


    /**
     * Alternates shading by position: even indexes get 0.16 and odd ones 0.08, so levels 1, 2, 3
     * get 0.16, 0.08, 0.16.
     */
    private static float getIndexColorAlphaSecondType(int index) {
        float begin = 0.16f;//第一档明暗度，改动订单条背景的opacity， 范围是0-1
        float end = 0.08f;
        if (index % 2 == 0) {
            return begin;
        } else {
            return end;
        }
    }

    private static String getOrderItemName(int type) {
        try {
            String name = NtvNameListModel.nameMap.get(type);
            return TextUtils.isEmpty(name) ? "-- " : name;
        } catch (Exception e) {
            return "-- ";
        }
    }

    private static float getIndexColorAlpha(int index, int size) {
        float begin = 0.08f;//第一档明暗度，改动订单条背景的opacity， 范围是0-1
        float end = 0.02f;
        return end + (begin - end) * (1f - (index / (size + 1f)));
    }

}
