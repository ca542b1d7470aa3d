/*
 * Rewrites outgoing request URLs so that a sub account's secAccountId is swapped for its master
 * account id before the call proceeds. The interceptor reads secAccountId from the query, parses
 * it as a Long and looks it up in TradeAccountDataManager; only a SubAccountInfo result changes
 * the request. If anything in the rewrite throws, the stack trace is printed and the untouched
 * request is sent.
 */
package com.talvidor.library.tradenetwork.interceptor

import android.net.Uri
import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.SubAccountInfo
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Replaces the secAccountId of a sub account with its master account id and adds its first account type.
 */
class AccountIdInterceptor private constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        var request = chain.request()
        try {
            val urlBuilder = chain.request().url.newBuilder()
            val secAccountId = Uri.parse(urlBuilder.toString()).getQueryParameter("secAccountId")
            val accInfo = secAccountId?.toLongOrNull()?.let { TradeAccountDataManager.getInstance().getAccountBySecId(it) }
            if (accInfo is SubAccountInfo) {
                // Removing every existing secAccountId first keeps the URL from carrying both the
                // sub and master ids.
                urlBuilder.removeAllQueryParameters("secAccountId")
                urlBuilder.addQueryParameter("secAccountId", accInfo.masterSecAccountId.toString())
                accInfo.accountTypes?.getOrNull(0)?.let { urlBuilder.addQueryParameter("accountType", it) }
                requestBuilder.url(urlBuilder.build())
                request = requestBuilder.build()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return chain.proceed(request)
    }

    companion object InterceptorFactory {
        fun create(): AccountIdInterceptor? {
            // When isJpRegion() is false no interceptor is built, so callers must handle the null.
            return if (!BaseApplication.instance.isJpRegion()) {
                null
            } else {
                AccountIdInterceptor()
            }
        }
    }
}
