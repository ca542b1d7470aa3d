/*
 * Caches values by key in an LruCache held as the view model's data and loads misses over the
 * network through a ReqModel built from the subclass's requester. fetch returns a cached value at
 * once, or starts at most one request per key and returns null. On success the value goes into the
 * cache, data is reassigned and the key's in-flight entry is dropped; on failure only the
 * in-flight entry is dropped, so the next fetch retries.
 */
package com.talvidor.commonmodule.wefolio

import android.util.LruCache
import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.model.AppViewModel

/** 最大缓存数量 */
private const val MAX_REQUEST_SIZE = 20

abstract class DataStoreViewModel<K : Any, V : Any> : AppViewModel<LruCache<K, V>>() {

    init {
        // Holds at most 20 entries; putting a 21st drops the least recently used one.
        data.value = LruCache(MAX_REQUEST_SIZE)
    }

    /** 进行中的请求[K]-[ReqModel]的映射 */
    private val requestCache = mutableMapOf<K, ReqModel<K, V>>()

    /** 请求成功后将数据放入缓存，并移除对应的请求 */
    private val onEvict: (K, V) -> Unit = { k, v ->
        put(k, v)
        requestCache.remove(k)
    }

    /** fetch请求数据网络请求时的实现细节 */
    abstract fun createRequester(): (EduApiInterface, K) -> Unit

    /** 请求的细节实现，不用在乎它是否有缓存数据，只需处理网络数据 */
    class ReqModel<K : Any, V : Any>(
        private val key: K,
        private val onReqSuccess: (K, V) -> Unit,
        private val requestData: (EduApiInterface, K) -> Unit,
        onRequestFailure: (Int, String) -> Unit
    ) : AppRequestModel<EduApiInterface, V>(onRequestFailure) {

        override fun sendNetworkRequest() {
            requestData.invoke(apiService, key)
        }

        override fun loadSuccess(prompt: String?) {
            // A null response ends here without the success callback, so the key is not cleared
            // from the in-flight map by this path.
            onReqSuccess.invoke(key, response ?: return)
        }

    }

    /** 请求数据，有缓存时直接返回；同一个key正在请求时不重复请求 */
    fun fetch(key: K): V? {
        data.value?.get(key)?.apply {
            return this
        }
        if (requestCache.containsKey(key).not()) {
            val model = ReqModel(key, onEvict, createRequester()) { _, _ ->
                requestCache.remove(key)
            }
            requestCache[key] = model
            model.load()
        }
        return null
    }

    /** 用于将数据放入到[data]中 */
    fun put(key: K, value: V) {
        // When data holds no cache nothing is stored, yet data is still reassigned.
        data.value = data.value.apply {
            this?.put(key, value)
        }
    }

    companion object

}
