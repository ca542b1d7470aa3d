/*
 * Shares analysis details per wefolio id among the views of one activity. subscribe starts one
 * WefolioAnalyzeDetailNetModel per id and records the listener; onLoadFinish caches the first
 * returned detail and passes the result to that id's listeners. Up to 20 details are kept in an
 * LRU cache read through getDetail. A model stays after response code 1 and is removed otherwise,
 * so a later subscribe for a failed id loads again.
 */
package com.talvidor.commonmodule.wefolio

import android.content.Context
import androidx.collection.LruCache
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.networkinterface.socialapi.beans.wefolio.WefolioAnalyzeDetailData
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.financechats.util.ActivityUtils

class WefolioDataStoreViewModel : ViewModel(), BaseModel.ModelListener {

    companion object {
        /**
         * Returns the instance scoped to the activity behind context, or null when that activity
         * is not a ViewModelStoreOwner or the lookup throws.
         */
        fun obtain(context: Context): WefolioDataStoreViewModel? {
            return try {
                val activity = ActivityUtils.getActivity(context)
                if (activity is ViewModelStoreOwner) {
                    ViewModelProvider(activity)[WefolioDataStoreViewModel::class.java]
                } else {
                    null
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    private val cache = LruCache<String, WefolioAnalyzeDetailData>(20)

    private val models = mutableMapOf<String, WefolioAnalyzeDetailNetModel>()
    private val listeners = mutableMapOf<String, MutableList<BaseModel.ModelListener>>()

    fun getDetail(wefolioId: String) = cache[wefolioId]

    private fun cacheData(detail: WefolioAnalyzeDetailData?) {
        if (detail != null && detail.wefolioId.isNullOrBlank().not()) {
            cache.put(detail.wefolioId!!, detail)
        }
    }

    fun subscribe(wefolioId: String?, listener: BaseModel.ModelListener) {
        if (wefolioId.isNullOrBlank()) return
        val model = models[wefolioId]
        if (model == null) {
            WefolioAnalyzeDetailNetModel().apply {
                models[wefolioId] = this
                register(this@WefolioDataStoreViewModel)
                wefolioIds = mutableListOf(wefolioId)
                load()
            }
        } else if (model.lastRequestCode == 1) {
            models[wefolioId]?.apply {
                listener.onLoadFinish(this, lastRequestCode, "", false, false, false)
            }
        }
        // Lists are never removed from the map, so unsubscribe only empties them.
        if (listeners[wefolioId].isNullOrEmpty()) listeners[wefolioId] = mutableListOf()
        listeners[wefolioId]?.add(listener)
    }

    fun unsubscribe(listener: BaseModel.ModelListener) {
        listeners.forEach {
            it.value.remove(listener)
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model is WefolioAnalyzeDetailNetModel) {
            // Only the first detail is cached, matching the single id each model is given.
            val isValid = model.details.isNullOrEmpty().not()
            if (isValid) {
                cacheData(model.details!![0])
            }
            val id = model.wefolioIds?.get(0)
            if (id.isNullOrBlank()) return
            if (responseCode != 1) {
                models.remove(id)
            }
            // A successful empty response caches a placeholder marked delete = 1, so getDetail
            // then returns non-null for that id.
            if (isValid.not() && responseCode == 1) {
                cache.put(id, WefolioAnalyzeDetailData().apply {
                    wefolioId = id
                    delete = 1
                })
            }
            listeners[id]?.forEach {
                it.onLoadFinish(model, responseCode, prompt, isEmpty, isFirstPage, hasNextPage)
            }
        }
    }
}
