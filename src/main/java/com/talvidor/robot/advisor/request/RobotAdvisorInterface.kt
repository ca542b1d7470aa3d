package com.talvidor.robot.advisor.request

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 智能投顾接口
 */
@HostTarget(type = HostConfig.ApiType.WM_FUND_API)
interface RobotAdvisorInterface {

    /**
     * tabs 接口
     */
    @GET("/api/wealth/v1/wm-advisor-portfolio/portfolio/app/get_navigation_bar_config")
    fun advisorTabs(): Call<List<AdvisorTab>>

    /**
     * 可提现金额
     */
    @GET("/api/wealth/v1/advisor/cash/get_available_funds")
    fun getAvailableFunds(@Query("secAccountId") secAccountId: Long?, @Query("brokerSecAccountId") brokerSecAccountId: Long?): Call<AvailableFunds>

    /**
     * 内部划转
     */
    @POST("/api/wealth/v1/advisor/cash/inner_transfer")
    fun cashInnerTransfer(@Query("secAccountId") secAccountId: Long?, @Body body: RequestBody): Call<InnerTransferResult>

    /**
     * 划转详情
     */
    @GET("/api/wealth/v1/advisor/cash/transaction_history/transfer/detail")
    fun cashTransferDetail(@Query("secAccountId") secAccountId: Long?, @Query("transferId") transferId: String?): Call<TransferDetail>


}
