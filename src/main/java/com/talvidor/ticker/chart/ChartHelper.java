/*
 * Static helpers for the ticker chart screen. They open the ticker page through the router and
 * build the ordered arrays of chart periods that period selectors display. They also map a minute
 * interval to a list position, capture a chart image and open the share dialog, compute the
 * chart's pixel height, and list a portfolio's positions. Three methods choose the main chart type
 * or the sub chart type from the cached chart configuration. No method keeps state of its own;
 * shared state is read through BaseApplication.instance, ServiceRegistry and ChartConfigManager.
 */
package com.talvidor.ticker.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.share.image.ImageSaver;
import com.talvidor.commonmodule.share.selector.ShareDialogActivity;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.homepage.chart.view.ChartLabels;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;

public class ChartHelper {

    /**
     * 打开行情图表
     *
     * @param activity    打开的上下文
     * @param ticker      要打开的行情数据
     * @param chartType 跳转的时候需要指定显示的图表
     */
    public static void openChartPage(Context activity, TickerData ticker, boolean fromExt, int chartType) {
        // A null ticker or a ticker without a key returns silently, so the caller gets no
        // navigation and no error.
        if (ticker == null || ticker.tickerKey == null) return;
        // Special fund or end-of-day tickers get a URL built without chartType, so the requested
        // chart is dropped for them; every other ticker passes chartType through to the page.
        if (ticker.tickerKey.isSpecialFundOrEod()) {
            JumpRouter.jump(activity, ActionCollection.tickerPageUrl(ticker,ticker.portfolioID,fromExt));
            return;
        }
        JumpRouter.jump(activity, ActionCollection.tickerPageUrl(ticker,ticker.portfolioID,fromExt,chartType));
    }

    /**
     * 打开行情图表
     *
     * @param activity    打开的上下文
     * @param ticker      要打开的行情数据
     * @param chartType 跳转的时候需要指定显示的图表
     */
    public static void openChartPageWithFlag(Context activity, TickerData ticker, boolean fromExt, int chartType, boolean isNewFlag) {
        // Same guard and branching as openChartPage, with isNewFlag passed on both branches and
        // chartType still dropped for special fund or end-of-day tickers.
        if (ticker == null || ticker.tickerKey == null) return;
        if (ticker.tickerKey.isSpecialFundOrEod()) {
            JumpRouter.jump(activity, ActionCollection.tickerPageUrl(ticker,ticker.portfolioID,fromExt,isNewFlag));
            return;
        }
        JumpRouter.jump(activity, ActionCollection.tickerPageUrl(ticker,ticker.portfolioID,fromExt,chartType,isNewFlag));
    }



    /**
     * A null or empty ID yields the device default zone. Any other string goes to
     * TimeZone.getTimeZone, which returns GMT rather than failing when the ID is not recognised.
     */
    public static TimeZone parseTimeZone(String timeZone) {
        return StringUtils.isEmpty(timeZone)
                ? TimeZone.getDefault()
                : TimeZone.getTimeZone(timeZone);
    }

    /**
     * Only seconds and milliseconds are cleared, so 10:15:42.350 becomes 10:15:00.000 in the given
     * zone, and the minute itself is kept.
     */
    public static long truncateToMinute(TimeZone timeZone,long time) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
    /**
     * 获取主图支持的类型
     */
    public static ChartLabels.ChartPeriod[] getMainChartTypes(boolean isCn) {
        // When isCn is true, the nine entries are ranges from OneDay to Max. Otherwise the eight
        // entries are OneDay and FiveDay, then Daily to Yearly, with Minute last. Each call builds
        // a new array, so a caller may reorder or edit the result without affecting later calls.
        return isCn ? new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.OneDay,
                ChartLabels.ChartPeriod.FiveDay,
                ChartLabels.ChartPeriod.OneMonth,
                ChartLabels.ChartPeriod.ThreeMonth,
                ChartLabels.ChartPeriod.SixMonth,
                ChartLabels.ChartPeriod.YTD,
                ChartLabels.ChartPeriod.OneYear,
                ChartLabels.ChartPeriod.FiveYear,
                ChartLabels.ChartPeriod.Max} : new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.OneDay,
                ChartLabels.ChartPeriod.FiveDay,
                ChartLabels.ChartPeriod.Daily,
                ChartLabels.ChartPeriod.Weekly,
                ChartLabels.ChartPeriod.Monthly,
                ChartLabels.ChartPeriod.Quarter,
                ChartLabels.ChartPeriod.Yearly,
                ChartLabels.ChartPeriod.Minute
        };
    }

    public static ChartLabels.ChartPeriod[] getMinuteChartTypes(boolean isCn) {
        // The isCn list (20 entries) puts the four second-level periods before Minute. The other
        // list (16 entries) starts at Minute. Both lists continue through Minute240 and end with
        // Daily to Yearly.
        return isCn ?
                new ChartLabels.ChartPeriod[]{
                        ChartLabels.ChartPeriod.Second,
                        ChartLabels.ChartPeriod.Second5,
                        ChartLabels.ChartPeriod.Second15,
                        ChartLabels.ChartPeriod.Second30,
                        ChartLabels.ChartPeriod.Minute,
                        ChartLabels.ChartPeriod.Minute2,
                        ChartLabels.ChartPeriod.Minute3,
                        ChartLabels.ChartPeriod.Minute5,
                        ChartLabels.ChartPeriod.Minute10,
                        ChartLabels.ChartPeriod.Minute15,
                        ChartLabels.ChartPeriod.Minute20,
                        ChartLabels.ChartPeriod.Minute30,
                        ChartLabels.ChartPeriod.Minute60,
                        ChartLabels.ChartPeriod.Minute120,
                        ChartLabels.ChartPeriod.Minute240,
                        ChartLabels.ChartPeriod.Daily,
                        ChartLabels.ChartPeriod.Weekly,
                        ChartLabels.ChartPeriod.Monthly,
                        ChartLabels.ChartPeriod.Quarter,
                        ChartLabels.ChartPeriod.Yearly
                } :
                new ChartLabels.ChartPeriod[]{
                        ChartLabels.ChartPeriod.Minute,
                        ChartLabels.ChartPeriod.Minute2,
                        ChartLabels.ChartPeriod.Minute3,
                        ChartLabels.ChartPeriod.Minute5,
                        ChartLabels.ChartPeriod.Minute10,
                        ChartLabels.ChartPeriod.Minute15,
                        ChartLabels.ChartPeriod.Minute20,
                        ChartLabels.ChartPeriod.Minute30,
                        ChartLabels.ChartPeriod.Minute60,
                        ChartLabels.ChartPeriod.Minute120,
                        ChartLabels.ChartPeriod.Minute240,
                        ChartLabels.ChartPeriod.Daily,
                        ChartLabels.ChartPeriod.Weekly,
                        ChartLabels.ChartPeriod.Monthly,
                        ChartLabels.ChartPeriod.Quarter,
                        ChartLabels.ChartPeriod.Yearly
                };
    }

    /**
     * 获取短线的类型
     */
    public static ChartLabels.ChartPeriod[] getShortChartTypes() {
        // Seventeen entries: OneDay, FiveDay, Daily to Yearly, then minute periods from Minute to
        // Minute240; Minute20 is not among them.
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.OneDay,
                ChartLabels.ChartPeriod.FiveDay,
                ChartLabels.ChartPeriod.Daily,
                ChartLabels.ChartPeriod.Weekly,
                ChartLabels.ChartPeriod.Monthly,
                ChartLabels.ChartPeriod.Quarter,
                ChartLabels.ChartPeriod.Yearly,
                ChartLabels.ChartPeriod.Minute,
                ChartLabels.ChartPeriod.Minute2,
                ChartLabels.ChartPeriod.Minute3,
                ChartLabels.ChartPeriod.Minute5,
                ChartLabels.ChartPeriod.Minute10,
                ChartLabels.ChartPeriod.Minute15,
                ChartLabels.ChartPeriod.Minute30,
                ChartLabels.ChartPeriod.Minute60,
                ChartLabels.ChartPeriod.Minute120,
                ChartLabels.ChartPeriod.Minute240,
        };
    }

    /**
     * 获取秒级别的周期
     */
    public static ChartLabels.ChartPeriod[] getSecondChartTypes() {
        // The four second-level periods, from shortest to longest.
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.Second,
                ChartLabels.ChartPeriod.Second5,
                ChartLabels.ChartPeriod.Second15,
                ChartLabels.ChartPeriod.Second30
        };
    }

    /**
     * 获取分钟级别的周期
     */
    public static ChartLabels.ChartPeriod[] getMinuteIntervals() {
        // Eight minute periods from Minute to Minute30; the contents are identical to
        // getMinuteIntervalsShort.
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.Minute,
                ChartLabels.ChartPeriod.Minute2,
                ChartLabels.ChartPeriod.Minute3,
                ChartLabels.ChartPeriod.Minute5,
                ChartLabels.ChartPeriod.Minute10,
                ChartLabels.ChartPeriod.Minute15,
                ChartLabels.ChartPeriod.Minute20,
                ChartLabels.ChartPeriod.Minute30
        };
    }
    /**
     * 获取小时线
     */
    public static ChartLabels.ChartPeriod[] getHourIntervals() {
        // The 60, 120 and 240 minute periods, which this class groups as hourly.
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.Minute60,
                ChartLabels.ChartPeriod.Minute120,
                ChartLabels.ChartPeriod.Minute240
        };
    }
    /**
     * 获取日线以及以上的周期
     */
    public static ChartLabels.ChartPeriod[] getDayIntervals() {
        // Daily, Weekly, Monthly, Quarter and Yearly, in increasing length.
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.Daily,
                ChartLabels.ChartPeriod.Weekly,
                ChartLabels.ChartPeriod.Monthly,
                ChartLabels.ChartPeriod.Quarter,
                ChartLabels.ChartPeriod.Yearly
        };
    }

    /**
     * 获取范围的类型
     */
    public static ChartLabels.ChartPeriod[] getRangeTypes(boolean isCn) {
        // The isCn list mixes ranges with Daily and Minute, six entries in all.
        if (isCn) {
            return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.OneDay,
                ChartLabels.ChartPeriod.FiveDay,
                ChartLabels.ChartPeriod.OneMonth,
                ChartLabels.ChartPeriod.Max,
                ChartLabels.ChartPeriod.Daily,
                ChartLabels.ChartPeriod.Minute
            };
        }
        // Without isCn only OneMonth, Max and Daily remain, so the intraday ranges and Minute are
        // not offered.
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.OneMonth,
                ChartLabels.ChartPeriod.Max,
                ChartLabels.ChartPeriod.Daily
        };
    }

    /**
     * 范围类型，精简版
     */
    public static ChartLabels.ChartPeriod[] getRangeTypesShort(boolean isUsStock) {
        // US stocks get the intraday ranges OneDay and FiveDay ahead of OneMonth and Max.
        if (isUsStock) {
            return new ChartLabels.ChartPeriod[]{
                    ChartLabels.ChartPeriod.OneDay,
                    ChartLabels.ChartPeriod.FiveDay,
                    ChartLabels.ChartPeriod.OneMonth,
                    ChartLabels.ChartPeriod.Max
            };
        }
        // Any other ticker gets only OneMonth and Max.
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.OneMonth,
                ChartLabels.ChartPeriod.Max
        };
    }

    /**
     * 周期类型，精简版
     * 1 2 3 5 10 15 20 30
     */
    public static ChartLabels.ChartPeriod[] getMinuteIntervalsShort() {
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.Minute,
                ChartLabels.ChartPeriod.Minute2,
                ChartLabels.ChartPeriod.Minute3,
                ChartLabels.ChartPeriod.Minute5,
                ChartLabels.ChartPeriod.Minute10,
                ChartLabels.ChartPeriod.Minute15,
                ChartLabels.ChartPeriod.Minute20,
                ChartLabels.ChartPeriod.Minute30
        };
    }

    /**
     * A one-element array, for selectors that offer only the 60 minute period.
     */
    public static ChartLabels.ChartPeriod[] getMinute60Types(){
        return new ChartLabels.ChartPeriod[]{
               ChartLabels.ChartPeriod.Minute60
        };
    }

    /**
     * A one-element array, for selectors that offer only the daily period.
     */
    public static ChartLabels.ChartPeriod[] getDailyOnly(){
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.Daily
        };
    }

    /**
     * 获取图表间隔
     */
    public static ChartLabels.ChartPeriod[] getIntervalTypes(boolean showIntervals) {
        // With showIntervals true, the ten entries are Minute to Minute60 followed by Daily, the
        // same contents as getIntervalTypesWithDaily.
        if (showIntervals) {
            return new ChartLabels.ChartPeriod[]{
                    ChartLabels.ChartPeriod.Minute,
                    ChartLabels.ChartPeriod.Minute2,
                    ChartLabels.ChartPeriod.Minute3,
                    ChartLabels.ChartPeriod.Minute5,
                    ChartLabels.ChartPeriod.Minute10,
                    ChartLabels.ChartPeriod.Minute15,
                    ChartLabels.ChartPeriod.Minute20,
                    ChartLabels.ChartPeriod.Minute30,
                    ChartLabels.ChartPeriod.Minute60,
                    ChartLabels.ChartPeriod.Daily
            };
        }
        // With showIntervals false the selector has only Daily.
        return new ChartLabels.ChartPeriod[]{ChartLabels.ChartPeriod.Daily};
    }

    /**
     * 获取分钟线到日线的周期
     */
    public static ChartLabels.ChartPeriod[] getIntervalTypesWithDaily() {
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.Minute,
                ChartLabels.ChartPeriod.Minute2,
                ChartLabels.ChartPeriod.Minute3,
                ChartLabels.ChartPeriod.Minute5,
                ChartLabels.ChartPeriod.Minute10,
                ChartLabels.ChartPeriod.Minute15,
                ChartLabels.ChartPeriod.Minute20,
                ChartLabels.ChartPeriod.Minute30,
                ChartLabels.ChartPeriod.Minute60,
                ChartLabels.ChartPeriod.Daily
        };
    }

    /**
     * 获取周期对应的下标
     */
    public static int getChartTypeIndex(int intervalType, boolean showRangeAndDaily) {
        // Stays 0 for any type that matches none of the minute periods below, such as Daily or a
        // range.
        int index = 0;
        // The positions count up by one from 7 for Minute to 17 for Minute240, so seven entries
        // are assumed to come before Minute.
        if (intervalType == ChartLabels.ChartPeriod.Minute.chartType) {
            index = 7;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute2.chartType) {
            index = 8;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute3.chartType) {
            index = 9;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute5.chartType) {
            index = 10;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute10.chartType) {
            index = 11;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute15.chartType) {
            index = 12;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute20.chartType) {
            index = 13;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute30.chartType) {
            index = 14;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute60.chartType) {
            index = 15;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute120.chartType) {
            index = 16;
        } else if (intervalType == ChartLabels.ChartPeriod.Minute240.chartType) {
            index = 17;
        }
        // With showRangeAndDaily, every result shifts by two. For example, Minute5 gives 10 + 2 =
        // 12, and an unmatched type gives 0 + 2 = 2.
        if (showRangeAndDaily) {
            index = index + 2;
        }
        return index;
    }

    /**
     * 获取长线的范围
     */
    public static ChartLabels.ChartPeriod[] getRangeTypesLong() {
        // Six ranges from OneMonth to Max, with none shorter than a month.
        return new ChartLabels.ChartPeriod[]{
                ChartLabels.ChartPeriod.OneMonth,
                ChartLabels.ChartPeriod.ThreeMonth,
                ChartLabels.ChartPeriod.SixMonth,
                ChartLabels.ChartPeriod.OneYear,
                ChartLabels.ChartPeriod.FiveYear,
                ChartLabels.ChartPeriod.Max
        };
    }

    /**
     * 美股分享截图
     */
    public static void shareChart(Activity activity) {

        // True means the capture returned no bitmap or the image could not be saved. In that case the share dialog is not opened.
        boolean screenFailed = saveChartImage(activity);
        // A failed capture or save ends here, so the dialog is never shown without a freshly
        // written image.
        if (screenFailed) {
            return;
        }

        // Reached only after saveChartImage has written the JPEG to the cache directory.
        ShareDialogActivity.start(activity);
    }

    private static boolean saveChartImage(Activity activity) {
        // A null bitmap means nothing could be captured, which is reported as failure by returning
        // true.
        Bitmap b = ChartScreenshotUtils.captureChart(activity);
        if (b==null){
            return true;
        }else {
            try {
                // The path is a fixed name in the app cache directory, so each share overwrites
                // the image from the previous share.
                ImageSaver.save(b, activity.getCacheDir().getAbsolutePath() + File.separator + "share_us_chart.jpg");
                return false;
            } catch (IOException e) {
                // An IOException is logged and turned into a failure result rather than thrown, so
                // shareChart simply returns.
                e.printStackTrace();
                return true;
            }
        }
    }


    public static float getChartHeight(boolean isScreenMini, Activity activity) {
        // The ternary binds looser than subtraction, so the trailing status-bar term applies only
        // to the non-mini branch. The non-mini height is the longer screen side minus the status
        // bar twice; for a 1080x2340 screen with an 80px bar that gives 2340 - 80 - 80 = 2180. The
        // mini height is the shorter side, minus the bar unless isCnLegacy, which gives 1080 - 80
        // = 1000 on the same screen.
        int chartHeight = isScreenMini ? (BaseApplication.instance.isCnLegacy() ? Math.min(ScreenUtils.getScreenHeight(activity), ScreenUtils.getScreenWidth(activity)) : (Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) - ScreenUtils.getStatusBarHeight(activity))) : (Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) - ScreenUtils.getStatusBarHeight(activity)) - ScreenUtils.getStatusBarHeight(activity);
        // A zero or negative height falls back to the raw screen height before the bars are
        // subtracted.
        chartHeight = chartHeight > 0 ? chartHeight : ScreenUtils.getScreenHeight(activity);
        // Subtracts a top band (dd44 for legacy, dd50 otherwise), then a lower band, then 1px. The
        // lower band is dd40 for legacy; otherwise it is 40dp when mini or 68dp when not, which at
        // density 3 is 120px or 204px.
        return chartHeight
                - (BaseApplication.instance.isCnLegacy() ? activity.getResources().getDimensionPixelSize(R.dimen.dd44) : activity.getResources().getDimensionPixelSize(R.dimen.dd50))
                - (BaseApplication.instance.isCnLegacy() ? activity.getResources().getDimensionPixelSize(R.dimen.dd40) : (isScreenMini ? DensityUtils.dpToPx(activity, 40.0F) : DensityUtils.dpToPx(activity, 68.0F)))
                - 1.0F;
    }

    public static List<PortfolioTicker> getPortfolioPositions(String portfolioId) {
        // Passing null forces the portfolio service path instead of the ticker-list path.
        return ChartHelper.getPositions(portfolioId, null);
    }

    public static List<PortfolioTicker> getPositions(String portfolioId, List<TickerData> usTickerDataList) {
        // A non-empty ticker list takes priority. Each ticker's key supplies its position, null
        // tickers, null keys and null positions are dropped, portfolioId is ignored, and the
        // result is not sorted.
        if (!CollectionUtils.isEmpty(usTickerDataList)) {
            return CollectionsKt.mapNotNull(usTickerDataList,it->getPosition(it));
        }
        final List<PortfolioTicker> positions = new ArrayList<>();
        try {
            // Integer.parseInt throws on a null or non-numeric ID. That exception, like any other
            // in this block, is caught below, and the list collected so far is returned, which is
            // empty in that case.
            List<PortfolioTicker> source = ServiceRegistry.getInstance().getService(PortfolioService.class).getPortfolioTickers(Integer.parseInt(portfolioId));
            if (!CollectionUtils.isEmpty(source)) {
                for (PortfolioTicker item : source) {
                    // Option positions are left out of the list.
                    if (!item.isOption()) {
                        positions.add(item);
                    }
                }
            }
            if (!positions.isEmpty()) {
                // Sorting runs only on a non-empty list. If it throws, the filled but unsorted
                // list is still returned by the catch path.
                ListUtils.sortByOrder(positions, PositionOrderHelper.getOrderType(Integer.parseInt(portfolioId), true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return positions;
    }

    private static PortfolioTicker getPosition(TickerData tickerData) {
        // Null-safe lookup that lets mapNotNull drop tickers with no key or no position.
        return tickerData != null && tickerData.tickerKey != null ? tickerData.tickerKey.getPosition() : null;
    }


    public static int getUsPrimaryChartType(TickerKey tickerKey, int defaultPeriodType) {
        // featureSettings may be null, in which case the grid-column checks below are skipped.
        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        int primaryChartType = ChartConfigManager.getInstance().getMainChartType();
        int primaryChartCode = ChartIntervalUtil.stringToChartCode(ChartConfigManager.getInstance().getMainChartCodeStr());
        // For line-style periods the cached main type is used unless one of the checks below
        // forces 101.
        if (ChartCalc.isLineStyle(defaultPeriodType)) {
            // An unset cached type (-1), 203 or 204 falls back to 101.
            if (primaryChartType == -1
                    || primaryChartType == 203
                    || primaryChartType == 204) {
                return 101;
            }
            // The types 103 and 104 are kept only when the ticker shows the daily chart switch and
            // the layout has exactly one grid column. With two columns, for example, 103 becomes
            // 101.
            if ((primaryChartType == 103 || primaryChartType == 104)
                    && !tickerKey.isShowDailyChartSwitch()) {
                return 101;
            }
            if ((primaryChartType == 103 || primaryChartType == 104)
                    && featureSettings != null && featureSettings.getGridColumns() != 1) {
                return 101;
            }
            return primaryChartType;
        } else {
            // 没有缓存的主图类型时，取配置的图表代码
            if (primaryChartType == -1 && primaryChartCode != -1) {
                return primaryChartCode;
            }
            return 311;
        }
    }

    /**
     * Applies the same decision rules as getUsPrimaryChartType, reading the sub chart's cached
     * type and code string instead of the main chart's.
     */
    public static int getUsSecondaryChartType(TickerKey tickerKey, int defaultPeriodType) {
        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        int secondaryChartType = ChartConfigManager.getInstance().getSubChartType();
        int secondaryChartCode = ChartIntervalUtil.stringToChartCode(ChartConfigManager.getInstance().getSubChartCodeStr());
        if (ChartCalc.isLineStyle(defaultPeriodType)) {
            if (secondaryChartType == -1) {
                return 101;
            }
            if (secondaryChartType == 203 || secondaryChartType == 204) {
                return 101;
            }
            if ((secondaryChartType == 103 || secondaryChartType == 104)
                    && !tickerKey.isShowDailyChartSwitch()) {
                return 101;
            }
            if ((secondaryChartType == 103 || secondaryChartType == 104)
                    && featureSettings != null && featureSettings.getGridColumns() != 1) {
                return 101;
            }
            return secondaryChartType;
        } else {
			// The parsed code is used only when no sub type is cached and the string converted to
			// a code other than -1.
			if (secondaryChartType == -1 && secondaryChartCode != -1) {
				return secondaryChartCode;
			}
            return 311;
        }
    }

    /**
     * Checks run in order: a special minute type, then a basic period type, then the configured
     * code, and finally 101.
     */
    public static int getDefaultChartType(TickerKey tickerKey) {
        FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        int primaryChartType = ChartConfigManager.getInstance().getMainChartType();
        int primaryChartCode = ChartIntervalUtil.stringToChartCode(ChartConfigManager.getInstance().getMainChartCodeStr());
        // A special minute type is not returned when the ticker lacks the daily chart switch or
        // the layout has more than one column. In that case it falls through to the basic-period
        // and code checks below.
        if (PeriodTypeUtils.isMinuteSpecial(primaryChartType) && tickerKey.isShowDailyChartSwitch()) {
            // 特殊分时类型只在单列布局或没有设置服务时沿用缓存类型
            if (featureSettings == null || featureSettings.getGridColumns() == 1) {
                return primaryChartType;
            }
        }
        if (PeriodTypeUtils.isPeriodBasic(primaryChartType)) {
            return primaryChartType;
        } else if (primaryChartCode != -1) {
            return primaryChartCode;
        } else {
            return 101;
        }
    }
}
