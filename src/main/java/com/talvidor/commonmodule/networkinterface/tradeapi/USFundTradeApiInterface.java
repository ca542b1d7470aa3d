/*
 * Retrofit endpoints on the US wealth fund host: the user's risk assessment record, a fund's
 * trading rules, and the user's saved fund screeners. Screeners are listed by type, deleted by
 * filterId through a GET query, and renamed by posting a caller-built body. Both delete and rename
 * hand back the reply as a String.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi;

import com.talvidor.commonmodule.networkinterface.actapi.beans.RiskAssessmentBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.TransactionRulesBean;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;

import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.WM_FUND_API)
public interface USFundTradeApiInterface {
    /**
     * The leading slash resolves this path from the host root; the other paths here are appended
     * to the base URL path.
     */
    @GET(value = "/api/wealth/v1/advisor-portfolio/assessment/app/get_user_risk_assessment_record")
    Call<RiskAssessmentBean> riskAssessment();

    @GET(value = "api/wealth/v1/fund/aggregation/get_trade_rule")
    Call<TransactionRulesBean> getTickerTradeRule(@Query(value =  "tickerId") String tickerId);

    /**
     * 获取当前用户的所有基金筛选列表
     */
    @GET("api/wealth/v1/asset/filter/list")
    Call<ArrayList<StockScreenerListBean>> getFundScreenerList(@Query("type") String type);

    /**
     * 删除筛选器
     */
    @GET("api/wealth/v1/asset/filter/delete")
    Call<String> deleteFundScreener(@Query("filterId") String filterId);

    /**
     * 修改筛选器名字
     */
    @POST("api/wealth/v1/asset/filter/update")
    Call<String> updateFundScreenerName(@Body RequestBody body);
}
