/*
 * Builds and sends chart data requests for a mini chart of one or more tickers. The endpoint and
 * query parameters are chosen from the chart type, the scroll direction, any pending switch and
 * the load-factor flags, and each request records its mode in fields such as usePeriod,
 * isSecondKLine and isPeriodLineChart. On day charts it also formats a summary of price change and
 * percent against the previous close, colored by sign. A helper builds signed percent spans, and
 * the refresh delay comes from a configured interval or a default.
 */
package com.talvidor.commonmodule.ticker.chart.common.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.TimeUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.List;

public class MiniUsChartModel extends BaseMiniUsChartModel<FastjsonQuoteGwInterface> {
  private final boolean useInvertedColor;
  private final boolean forbidPeriod;
  private boolean hasLogged;
  private boolean isLoading;
  /**
   * Millis of the previous requestData call, used only to spot a repeat request within 1000 ms.
   */
  private long lastSendTime;
  private long requestTime;
  private boolean factorsLoaded;
  private boolean useLoadFactor;
  private int restorationType;
  /**
   * When null, getRefreshDelay uses TimeUtils' default refresh seconds.
   */
  private Long refreshIntervalSeconds;

  public MiniUsChartModel(List<String> tickerIds, int chartType, int count, List<Integer> overlaysTypeList, boolean simpleMode, boolean forbidPeriod, boolean useInvertedColor) {
    super(tickerIds, chartType, count, overlaysTypeList, simpleMode, forbidPeriod, useInvertedColor);
    // Runs after the base constructor, so this model always starts with extendedHours off.
    this.extendedHours = false;
    this.useInvertedColor = useInvertedColor;
    this.forbidPeriod = forbidPeriod;
  }

  @Override
  protected void requestData(Long objectId, boolean isLeft, boolean fromMemoryCache) {
    // The first ticker id serves as the chart key in logs.
    if (tickerIds != null && tickerIds.size() > 0) {
      chartKey = tickerIds.get(0);
    }
    // log requests that follow the previous one within a second
    try {
      long now = System.currentTimeMillis();
      // Only non-left requests are checked, and the A/B flag counts as on when it is not set.
      if (!isLeft && now - lastSendTime < 1000L && ABTestManager.getInstance().getBoolean("key_chart_log_lag", true)) {
        Logger2.d("chart_log_lag", "sendNetworkRequest" + ":" + chartKey + " " + chartType);
      }
      // Updated on every call, left loads included, so a left load followed by a quick right load
      // still counts as a repeat.
      lastSendTime = now;
    } catch (Exception e) {
    }
    // Logs only the first request of each instance.
    if (!hasLogged) {
      hasLogged = true;
      Logger2.d("MiniUsChartModel", "sendNetworkRequest" + ":" + chartKey + " " + chartType);
    }

    // Cancels a request still in flight, so only the newest one delivers data.
    if (isRequesting()) {
      cancel();
      Logger.d("MiniUsChartModel", "chart_log request cancel" + ":" + requestTime);
    }
    requestTime = System.currentTimeMillis();
    isFromCache = fromMemoryCache;
    this.toLeft = isLeft;

    // Joins ids with commas, e.g. ["A","B"] gives "A,B" with no trailing comma.
    StringBuilder tickerIdBuilder = new StringBuilder();
    for (int i = 0; i < tickerIds.size(); i++) {
      String tickerId = tickerIds.get(i);
      if (i != tickerIds.size() - 1)
        tickerIdBuilder.append(tickerId).append(",");
      else
        tickerIdBuilder.append(tickerId);
    }
    HashMap<String, String> params = new HashMap<>();
    // Returns with nothing sent when the ids join to empty, but isFromCache and toLeft are already
    // updated.
    if(TextUtils.isEmpty(tickerIdBuilder.toString())) return;

    params.put("tickerIds", tickerIdBuilder.toString());
    // && binds tighter than ||, so a pending switch forces period mode even when objectId is set.
    // Period-capable types use period mode only when objectId is null.
    usePeriod = (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isGroup200(chartType)) && objectId == null || pendingSwitch;

    isSecondKLine = PeriodTypeUtils.isGroup600(chartType);

    isPeriodLineChart = UsChartUtil.isMinuteChartType(chartType) && usePeriod;

    if (usePeriod) {
      params.put("period", UsChartUtil.getPeriodCode(chartType));
    } else {
      params.put("type", UsChartUtil.getPeriodKey(chartType));
      // Memory-cache loads ask for a fixed 800 bars. Other loads use getRequestCount.
      params.put("count", fromMemoryCache ? "800" : getRequestCount(chartType) + "");
      if (chartType == 103 || chartType == 104) {
        params.put("extendTrading", "1");
      }
    }
    // Simplified mode adds extendTrading in every branch, period mode included.
    if(isSimplified){
      params.put("extendTrading", "1");
    }

    params.put("direction", isLeft ? "-1" : "1");
    if (objectId != null) {
      params.put("timestamp", objectId + "");
    }
    // The pending-switch timestamp overwrites any objectId timestamp and is sent in seconds, e.g.
    // 123456000 ms gives 123456.
    if (pendingSwitch && pendingTimestamp > 0) {
      params.put("timestamp", String.valueOf(pendingTimestamp / 1000));
    }

    Log.i("MiniUsChartModel", "图表发起网络请求：tickerId: " + tickerIdBuilder.toString() + "   chartType:" + chartType + "   isToLeft: " + isLeft
                + "   extendTrading:" + isSimplified + "   endTime:" + objectId);

    startTime = System.currentTimeMillis();
    isLoading = true;
    // Left loads are checked in this order: pending switch, then second k-line, then period line,
    // then plain k-line.
    if (isLeft) {
      if (pendingSwitch && pendingTimestamp > 0) {
        if (useLoadFactor) {
          // Sends "1" when factors are already loaded or cumulativeFactors is null, and "0"
          // otherwise. For example, factorsLoaded false with factors present sends "0".
          params.put("loadFactor", factorsLoaded || cumulativeFactors == null ? "1" : "0");
          params.put("restorationType", String.valueOf(restorationType));
        }
        mApiService.getDayTimeLineData(params);
      } else if (isSecondKLine) {
        params.put("count", getRequestCount(chartType) + "");
        mApiService.getSecondKLineData(params);
      } else if (isPeriodLineChart) {
        if (useLoadFactor) {
          params.put("loadFactor", factorsLoaded || cumulativeFactors == null ? "1" : "0");
          params.put("restorationType", String.valueOf(restorationType));
        }
        // Cleared once sent, so the next left load recomputes loadFactor with factorsLoaded false.
        factorsLoaded = false;
        // A single ticker uses the singular tickerId key and the simple period endpoint, with lite
        // style when forbidPeriod is set.
        if (tickerIds.size() == 1) {
          params.remove("tickerIds");
          params.put("tickerId", tickerIdBuilder.toString());
          if(forbidPeriod){
            params.put("chartStyle", "lite");
          }
          mApiService.getSimplePeriodLineData(params);
        } else {
          mApiService.getPeriodLineData(params);
        }
      } else {
        if (useLoadFactor) {
          params.put("loadFactor", factorsLoaded || cumulativeFactors == null ? "1" : "0");
          params.put("restorationType", String.valueOf(restorationType));
        }
        factorsLoaded = false;
        mApiService.getKLineData(params);
      }
    } else {
      // Rightward loads use the second k-line endpoint with a fresh count, or otherwise the latest
      // k-line.
      if (isSecondKLine) {
        params.put("count", getRequestCount(chartType) + "");
        mApiService.getSecondKLineData(params);
      } else {
        if(forbidPeriod){
          params.put("chartStyle", "lite");
        }
        mApiService.getLastKLineData(params);
      }
    }
  }

  @Override
  public Float getPriceOverride() {
    // On day charts the price shown is the close of the last bar. Otherwise it comes from the base
    // model.
    if (UsChartUtil.isDayChartType(chartType) && chartData != null && chartData.getModel() != null
            && chartData.getModel().getOriginData() != null) {
      List<ChartExport> originData = chartData.getModel().getOriginData();
      if (!originData.isEmpty()) {
        return originData.get(originData.size() - 1).getClose();
      }
    }
    return super.getPriceOverride();
  }

  @Override
  public Spanned getSpannedSummary() {
    if (UsChartUtil.isDayChartType(chartType) && chartData != null && chartData.getModel() != null
            && chartData.getModel().getOriginData() != null) {
      List<ChartExport> originData = chartData.getModel().getOriginData();
      if (!originData.isEmpty()) {
        // The first bar's preClose becomes previousClose only if none is set, so an earlier value
        // stays.
        float baseData = originData.get(0).getPreClose();
        if (previousClose == null) {
          previousClose = baseData;
        }
        float endPrice = originData.get(originData.size() - 1).getClose();
        try {
          String unitString = BaseApplication.getFormattedString(UsChartUtil.getCycleTitleRes(chartType));
          // The cycle unit is dropped when inverted color is on and the chart type is 207.
          return buildChangeSpan(previousClose, endPrice, (useInvertedColor && chartType == 207 ? "" : unitString), BaseApplication.instance);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Null when the chart is not a day chart, has no bars or formatting throws.
    return null;
  }

  @Override
  public Spanned buildSpannedText(String str, String unit) {
    return buildPercentSpan(str, unit, BaseApplication.instance);
  }

  /**
   * The sign comes only from a leading "-": "1.5" gets a "+" and "0" counts as positive. The color
   * span covers the number, the "%" and the following space, but not the unit.
   */
  private Spanned buildPercentSpan(String str, String unit, Context context) {
    String formatNumber = NumberFormatUtils.formatNumber(NumberUtils.toDouble(str).doubleValue(), 2);
    StringBuilder sb = new StringBuilder(formatNumber).append("%");
    sb = str.startsWith("-") ? sb : sb.insert(0, "+");

    SpannableStringBuilder ssbBuilder = new SpannableStringBuilder();
    String info = sb.toString();
    ssbBuilder.append(info).append(" ").append(unit);

    int color = ColorUtils.getColorBySign(context, !str.startsWith("-"), false);
    ssbBuilder.setSpan(new ForegroundColorSpan(color), 0, info.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return ssbBuilder;
  }

  private Spanned buildChangeSpan(double input, double actual, String unit, Context context) {
    // A zero base becomes 1 to avoid dividing by zero, so the change is then measured from 1.
    if (input == 0) {
      input = 1;
    }
    double changeValue = actual - input;
    // Decimals follow the precision of the chart's touch index.
    String changeStr = NumberFormatUtils.formatNumber(Double.valueOf(changeValue), chartData.getTouchIndex().getPrecision());
    if (changeValue > 0) {
      changeStr = "+" + changeStr;
    }
    // For example, a base of 10 and a close of 11 give a change of 1 and a ratio of 0.1, which is
    // passed to formatPercent.
    double changePer = changeValue / input;
    String per = NumberFormatUtils.formatPercent(Double.valueOf(changePer));
    StringBuilder percentBuilder = new StringBuilder("(");
    per = percentBuilder.append(per).append(")").toString();
    // percentBuilder already holds "(x)", so inserting at index 1 gives "(+x)". A zero change gets
    // no plus.
    per = changeValue > 0 ? percentBuilder.insert(1, "+").toString() : percentBuilder.toString();
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(changeStr).append(" ").append(per).append(" ").append(unit);
    int color = ColorUtils.getChangeColor(context, changeValue, useInvertedColor);
    // The span length adds 2 for the two spaces, so the change and percent are colored and the
    // unit is not.
    ssb.setSpan(new ForegroundColorSpan(color), 0, changeStr.length() + per.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return ssb;
  }

  @Override
  protected long getRefreshDelay() {
    try {
      // Converts seconds to millis, e.g. 5 gives 5000. An exception falls back to 15000 ms.
      return (refreshIntervalSeconds == null ? TimeUtils.getDefaultRefreshSeconds() : refreshIntervalSeconds) * 1000L;
    } catch (Exception e) {
      e.printStackTrace();
      return 15000;
    }
  }
}
