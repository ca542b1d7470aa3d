/*
 * Loads a list of dated risk-free rates, caches it, and fits a cubic spline over time so a rate
 * can be read for any date. load sends a network request when no data is held; otherwise it only
 * sends message 1 to the UI. Arriving data goes through processData, which calls setRiskFreeRates
 * to rebuild the curve and then writes live results to the cache. getRiskFreeRate2 reads the
 * curve, holds the end rates flat outside its range and turns percent into a fraction. The shared
 * instance is created on the first getInstance call.
 */
package com.talvidor.commonmodule.option.utils;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.RiskFreeRateBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.networkapi.logging.CollectionUtils;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RiskFreeRateManager extends FastjsonSinglePageModel<FastjsonQuoteGwInterface, List<RiskFreeRateBean>> {

    private List<RiskFreeRateBean> rates;
    private PolynomialSplineFunction spline;
    /**
     * The time range and end rates of the current spline. They are set together with it, and
     * getRiskFreeRate2 uses them outside that range.
     */
    private long firstTime;
    private long lastTime;
    private double firstRate;
    private double lastRate;

    @Override
    protected void onDataArrive(Call<List<RiskFreeRateBean>> call, int code, String cacheOrLive, List<RiskFreeRateBean> data) {
        processData(call, code, cacheOrLive, data);
    }

    @Override
    protected void onDataLoadFinish(int code, String cacheOrLive, List<RiskFreeRateBean> data) {
        setRiskFreeRates(code, cacheOrLive, data);
    }

    private RiskFreeRateManager() {
    }

    private static RiskFreeRateManager instance;

    public static RiskFreeRateManager getInstance() {
        if (instance == null) {
            instance = new RiskFreeRateManager();
        }
        return instance;
    }

    @Override
    public void load() {
        setRequesting();
        if (isDataEmpty()) {
            sendNetworkRequest();
        } else {
            sendMessageToUI(1, "", false);
        }
        startTime = System.currentTimeMillis();
    }

    protected void processData(Call<List<RiskFreeRateBean>> call, int code, String cacheOrLive, List<RiskFreeRateBean> data) {
        onDataLoadFinish(code, cacheOrLive, data);
        // Only live, non-empty code-1 results are written to the cache, so a cache read never
        // rewrites itself and an empty response never overwrites good data.
        if (code == 1 && !"cache".equals(cacheOrLive) && !CollectionUtils.isEmpty(data)) {
            writeCache(getCacheFileName(), data);
        }
    }

    //设置无风险利率，并按日期构建插值函数
    protected void setRiskFreeRates(int code, String cacheOrLive, List<RiskFreeRateBean> list) {
        // The stored list is replaced only by non-empty data. An empty result instead resets the
        // saved request time to 0.
        if (!CollectionUtils.isEmpty(list)) {
            rates = list;
        } else {
            //接口返回空，清除上次请求时间
            saveLastRequestTime(0);
        }
        // The curve is rebuilt only for code 1 with data. Any other call keeps the previous spline
        // and bounds.
        if (code == 1 && !CollectionUtils.isEmpty(list)) {
            final int n = list.size();
            List<RiskFreeRateBean> sortedList = new ArrayList<>(n);
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    // rates is the list that was just assigned, so this reads from list. Entries
                    // that are null, have a non-numeric rate or have an empty date are dropped.
                    RiskFreeRateBean bean = rates.get(i);
                    if (bean != null && NumberUtils.isNumber(bean.rate)
                            && !TextUtils.isEmpty(bean.date)) {
                        sortedList.add(bean);
                    }
                }
            }
            // Points are ordered by comparing their date strings as text, because the interpolator
            // needs x values in increasing order.
            Collections.sort(sortedList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBeans((RiskFreeRateBean) o1, (RiskFreeRateBean) o2);
                }

                public int compareBeans(RiskFreeRateBean v1, RiskFreeRateBean v2) {
                    if (v1 == null) {
                        return 1;
                    }
                    if (v2 == null) {
                        return -1;
                    }
                    return v1.date.compareTo(v2.date);
                }
            });
            double[] x = new double[sortedList.size()];
            double[] y = new double[sortedList.size()];
            long firstTime = 0;
            double firstRate = 0;
            long lastTime = 0;
            double curRate = 0;
            for (int i = 0; i < x.length; i++) {
                long curTime = DateUtils2.getInstance().parseCompactUtc(sortedList.get(i).date).getTime();
                curRate = NumberUtils.parseDouble(sortedList.get(i).rate);
                if (i == 0) {
                    firstTime = curTime;
                    firstRate = curRate;
                }
                lastTime = curTime;
                x[i] = curTime;
                y[i] = curRate;
            }
            // The Commons Math SplineInterpolator throws unless there are at least 3 points with
            // strictly increasing x. So fewer than 3 valid entries, or two entries with the same
            // date, leave the old curve and bounds in place.
            SplineInterpolator interpolator = new SplineInterpolator();
            try {
                // If this throws, spline and the bounds keep their previous values.
                this.spline = interpolator.interpolate(x, y);
                this.firstTime = firstTime;
                this.firstRate = firstRate;
                this.lastTime = lastTime;
                this.lastRate = curRate;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // The request time is saved before the call is issued.
        saveLastRequestTime(System.currentTimeMillis());
        ((FastjsonQuoteGwInterface) mApiService).getRiskFreeRate();
    }

    /**
     * Returns a fraction rounded to 10 places. Inside the spline range it is the interpolated
     * value, before the range the first rate, and after it the last rate. With no date, a date
     * that parses to -1 or no curve, it is 2 percent. Example: a rate of 4.5 gives 0.045, and the
     * fallback gives 0.02.
     */
    public Double getRiskFreeRate2(String dateStr) {
        // 无法插值时默认使用2%
        double rate = 2f;
        if (!CollectionUtils.isEmpty(dateStr)) {
            long time = DateUtils2.getInstance().parseUtcDate(dateStr).getTime();
            if (time != -1 && spline != null) {
                if (spline.isValidPoint(time)) {
                    rate = spline.value(time);
                } else if (time < firstTime) {
                    // use first rate
                    rate = firstRate;
                } else if (time > lastTime) {
                    // use last rate
                    rate = lastRate;
                }
            }
        }
        //把百分比降到统一为小数处理
        return NumberUtils.round(rate / 100f, 10);
    }

    /**
     * The time is stored as a string in CacheManager, under the cache file name plus
     * _last_req_time.
     */
    private void saveLastRequestTime(long time) {
        String cachefileName = getCacheFileName();
        if (!TextUtils.isEmpty(cachefileName)) {
            CacheManager.getInstance().put(cachefileName + "_last_req_time", String.valueOf(time));
        }
    }

    @Override
    protected String getCacheFileName() {
        // The same fixed name keys both the cached data and the last request time.
        return "com.talvidor.commonmodule.option.utils.RiskFreeRateManager";
    }
}
