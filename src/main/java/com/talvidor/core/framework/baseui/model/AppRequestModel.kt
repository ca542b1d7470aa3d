/*
 * A paging base for network requests that tracks the current page, keeps the last response and
 * publishes a LoadState through parentRequestState. refresh and loadNextPage register the model as
 * its own listener, set the page, publish Idle and send the request. onDataArrive stores the
 * response, writes first-page successes to cache and forwards the result to the UI, and
 * onLoadFinish turns it into loadSuccess or loadFailure plus a Success or Error state. load can
 * first show cached data read on a background thread before refreshing. Cache writes record a
 * timestamp in the "appNet" preference file so readCache can drop entries older than cacheTimeOut
 * milliseconds.
 */
package com.talvidor.core.framework.baseui.model

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.executor.BackgroundExecutor
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.networkapi.http.ApiFactoryBase
import com.talvidor.networkapi.http.GsonApi
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call
import okhttp3.internal.closeQuietly
import java.io.Closeable

abstract class AppRequestModel<D, R>(
    var parentFailure: (code: Int, prompt: String) -> Unit = { _, _ -> },
    var parentRequestState: (state: LoadState) -> Unit = {}
) : BaseNetworkModel<D, R>(),
    BaseModel.ModelListener, Closeable {

    // 分页默认从0开始，除非子类指定开始页
    open fun initPageIndex() = 0
    // Reset to initPageIndex by refresh and incremented by loadNextPage before each request is
    // sent.
    var currentPage = 0
    open fun isFirstPage() = currentPage == initPageIndex()
    // A value of 0 or less disables expiry: writeCache stores no timestamp and readCache accepts a
    // cache of any age.
    open val cacheTimeOut: Long = -1
    var pageSize: Int = 20
    var hasMore = true

    var response: R? = null
    var lastRequestState: LoadState = LoadState.Idle
    private val saveSPFile = "appNet"

    // Closed quietly when this model is closed.
    internal var pendingBackListener: CloseableModel? = null

    open fun loadNextPage() {
        register(this)
        startTime = System.currentTimeMillis()
        currentPage++
        setRequesting()
        // Idle is published before every request so observers drop the previous result state.
        lastRequestState = LoadState.Idle
        parentRequestState(lastRequestState)
        sendNetworkRequest()
    }

    fun refresh(owner: LifecycleOwner?) {
        bindToLifecycle(owner).refresh()
    }

    /**
     * 加载第一页面
     */
    override fun refresh() {
        register(this)
        startTime = System.currentTimeMillis()
        currentPage = initPageIndex()
        setRequesting()
        lastRequestState = LoadState.Idle
        parentRequestState(lastRequestState)
        sendNetworkRequest()
    }

    override fun load() {
        register(this)
        setRequesting()
        startTime = System.currentTimeMillis()
        if (isDataEmpty()) {
            if (cacheFileName.isNotEmpty()) {
                //如果有缓存先显示缓存
                BackgroundExecutor.getInstance().execute {
                    // Set before the cached data is handed over so isFirstPage() is true while it
                    // is treated as page one.
                    currentPage = initPageIndex()
                    val time = System.currentTimeMillis()
                    val cache = readCache(cacheFileName)
                    cache?.let {
                        // The "cache" prompt marks this data so onDataArrive does not write it
                        // back to the cache.
                        preHandleDataArrive(null, 1, "cache", it)
                    }
                    Logger2.debug("AppRequestModel", "read cache time :" + (System.currentTimeMillis() - time))
                    // refresh is posted back to the UI thread whether or not a cache was found, so
                    // the network request always follows the cache read.
                    mUiHandler.post {
                        refresh()
                    }
                }
            } else {
                refresh()
            }
        } else {
            // With data already present, the UI is told of success at once and no request is sent.
            sendMessageToUI(1, "", false, isFirstPage(), hasMore)
        }
    }

    override fun onDataArrive(
        call: Call<R>?,
        responseCode: Int, prompt: String?, response: R
    ) {
        // Only successful, non-cache responses for the first page are written, so the cache always
        // holds page one.
        if (responseCode == 1 && prompt != "cache") {
            if (isFirstPage()) {
                writeCache(cacheFileName, response)
            }
        }
        this.response = response
        sendMessageToUI(responseCode, prompt, isDataEmpty(), isFirstPage(), hasMore)
    }

    override fun writeCache(fileName: String?, response: R?) {
        super.writeCache(fileName, response)
        if (cacheTimeOut > 0 && fileName != null) {
            // The cache file name is the preference key and the write time is the value.
            fileName.put(System.currentTimeMillis(), configName = saveSPFile)
        }
    }

    override fun readCache(fileName: String?): R? {
        val oldTime = System.currentTimeMillis() - (fileName?.let { it.getOrDefault(0L, configName = saveSPFile) }).orElse(0L)
        // Age is now minus the stored write time, or now itself when none is stored; with
        // cacheTimeOut 60000, age 30000 gives range 1 until 30000, which excludes 60000, so the
        // cache is read, while age 90000 includes it and returns null.
        val canRead = cacheTimeOut !in 1 until oldTime
        if (canRead) {
            return super.readCache(fileName)
        }
        return null
    }

    //请求成功消息回调
    abstract fun loadSuccess(prompt: String?)

    //请求失败消息回调
    @CallSuper
    open fun loadFailure(responseCode: Int, prompt: String?) {
        parentFailure(responseCode, prompt ?: "")
    }

    //是否使用GSON来解析，默认忽略null值，有需求可关闭
    open fun ignoreNullValue() = true

    override fun getApiFactoryInstance(): ApiFactoryBase {
        // GsonApi is used when null values are ignored; otherwise the superclass's factory is
        // kept.
        return if (ignoreNullValue()) GsonApi.getInstance()
        else super.getApiFactoryInstance()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        try {
            if (responseCode == 1) {
                loadSuccess(prompt)
                // The state uses the model's own isFirstPage() and hasMore rather than the
                // parameters passed in.
                lastRequestState = LoadState.Success(isFirstPage(), hasMore, response as R)
            } else {
                Logger2.log("${javaClass.simpleName} : responseCode = $responseCode  prompt = $prompt")
                loadFailure(
                    responseCode,
                    (prompt ?: "").ifEmpty { getFormattedString(com.talvidor.core.R.string.Android_code_network_error) }
                )
                lastRequestState = LoadState.Error(
                    responseCode,
                    prompt ?: "",
                    isFirstPage(),
                    hasMore
                )
            }
            parentRequestState(lastRequestState)
        } catch (e: Exception) {
            // Exceptions from loadSuccess, loadFailure or the callbacks stop here; the stack trace
            // is printed only on an emulator.
            if (BaseApplication.instance.isEmulator()) {
                e.printStackTrace()
            }
            BaseApplication.instance.handleException(e)
        }
    }

    override fun close() {
        unRegister(this)
        pendingBackListener?.closeQuietly()
    }

    // An empty name means load skips the cache path and goes straight to refresh; subclasses
    // return a name to enable caching.
    override fun getCacheFileName(): String {
        // Cache the response data, otherwise do not set the cache directory
        // 缓存返回的数据, 否则 不设置缓存目录
        return ""
    }

    // Returning true by default means load never takes the no-request shortcut unless a subclass
    // reports its data.
    open fun isDataEmpty(): Boolean = true
}
