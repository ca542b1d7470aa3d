package com.talvidor.core.framework.service.services.region

import android.content.Context
import androidx.lifecycle.LiveData
import com.talvidor.core.framework.service.BaseService
import com.talvidor.networkapi.config.HostConfig
import okhttp3.Request

interface RegionService : BaseService {

    // 定义一个伴生对象，用于存储地区代码
    companion object RegionCodes {
        /**
         * Plain vals, not const, so Java reads them through RegionCodes getters rather than static
         * fields.
         */
        val usWmRegion: String = "US_WM"
        val sgWmRegion: String = "SG_WM"
        val hkWmRegion: String = "HK_WM"
    }

    /**
     * 打开页面
     */
    fun openPage(context: Context?, uriPath: String, route: String?)

    fun buildUrl(url: String?, path: String?, forceLogin: Boolean): String

    /**
     * args is a nullable vararg, so null arguments may be passed. Null for a message it does not know.
     */
    fun formatMessage(message: String?, vararg args: Any?): String?

    /**
     * 处理异常信息
     */
    fun handleResponse(response: Request?, code: Int, messagePlaceholder: String?)

    /**
     * 观察状态更新
     */
    fun observeState(): LiveData<Boolean>

    /**
     * 获取地区选项
     */
    fun getRegionOption(regionCode: String?): HostConfig.ApiType

    /**
     * 基金接口名称
     */
    fun getFundApiName(accountId: String?): String

    /**
     * 是否打开
     */
    fun isEnabled(): Boolean

    /**
     * 是否支持
     */
    fun isSupported(): Boolean

    /**
     * Whether the user's region is one where the wealth offer is restricted (its description hidden).
     */
    fun isRestrictedRegion(): Boolean

}
