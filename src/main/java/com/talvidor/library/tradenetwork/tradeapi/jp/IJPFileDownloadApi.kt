/*
 * Declares the JP statement file download as a non-suspend Retrofit Call whose response streams
 * into a ProgressResponseBody.
 */
package com.talvidor.library.tradenetwork.tradeapi.jp

import com.talvidor.networkapi.client.ProgressResponseBody
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

@HostTarget(type = HostConfig.ApiType.TRADEAPI_JP)
interface IJPFileDownloadApi {
    @Streaming
    @POST("/api/trading/v1/global/sg/statement/download_v2")
    fun statementFileDownload(@Query("secAccountId") secAccountId: Long,
                              @Query("accountType")  accountType: String,
                              @Query("path") path: String?): Call<ProgressResponseBody>
}
