/*
 * Process-wide cache that keeps one interval-query model per rule id and one result-count model
 * per screener id, and passes their results to listeners registered under the same id. Callers
 * register a listener for an id, then call a load method. Cached values are pushed to listeners at
 * once, and network loads report back through onLoadFinish, which routes the result by model type.
 * Listeners are held weakly, so a collected listener is skipped rather than removed.
 */
package com.talvidor.pad.market.item.stockscreen.query

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.marketmodule.screener.stocks.builder.model.StockScreenerIntervalQueryModel
import com.talvidor.marketmodule.screener.stocks.builder.model.StockScreenerResultNumberModel
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 股票筛选查询缓存，按 id 缓存请求 model，并把结果分发给监听者
 */
class StockScreenerRepository private constructor() : BaseModel.ModelListener {
  private val intervalQueryModels = ConcurrentHashMap<String, StockScreenerIntervalQueryModel>()
  private val resultNumberModels = ConcurrentHashMap<String, StockScreenerResultNumberModel>()

  /**
   * Cleared weak references stay in these lists; they are skipped but never pruned.
   */
  private val listenerMap = ConcurrentHashMap<String, MutableList<WeakReference<RangeQueryListener>>>()

  object SingletonHolder {
    private val INSTANCE = StockScreenerRepository()
    fun getInstance(): StockScreenerRepository {
      return INSTANCE
    }
  }

  fun registerListener(id: String, listener: RangeQueryListener) {
    val listeners = listenerMap[id]
    if (listeners == null) {
      listenerMap[id] = mutableListOf(WeakReference(listener))
    } else {
      // Referents are compared with equals, so registering the same listener twice for one id
      // stores it only once.
      val containListener = listeners.any {
        it.get() == listener
      }
      if (!containListener) {
        listenerMap[id]?.add(WeakReference(listener))
      }
    }
  }

  fun unregisterListener(id: String?, listener: RangeQueryListener) {
    if (null == id) {
      return
    }
    val listeners = listenerMap[id] ?: return
    // A single matching entry drops the whole id. Otherwise only the first match is removed, and
    // an emptied list keeps its key.
    if (listeners.size == 1) {
      val weakRef = listeners[0]
      if (weakRef.get() == listener) {
        listenerMap.remove(id)
      }
    } else {
      val iterator = listeners.iterator()
      while (iterator.hasNext()) {
        val weakRef = iterator.next()
        if (weakRef.get() == listener) {
          iterator.remove()
          return
        }
      }
    }
  }

  fun loadResultNumber(id: String, rules: HashMap<String, String>) {
    //先读缓存 读的是上一次的缓存
    val cacheModel = resultNumberModels[id]
    // The total from the previous load is sent first, so a listener can get two callbacks for one
    // call: the old value, then the new one.
    val result = cacheModel?.searchResult
    if (result != null && result.total != null) {
      listenerMap[id]?.forEach {
        it.get()?.onResultNumber(id, result.total!!)
      }
    }
    //再read网络
    val model = resultNumberModels.getOrPut(id) {
      StockScreenerResultNumberModel(id)
    }
    // The model is reused for each id, so the new rules replace the old ones before every load.
    model.setRules(rules)
    model.register(this)
    model.load()
  }

  fun loadIntervalQuery(rule: Rule, selectedRules: LinkedHashMap<String, ScreenerCondition>) {
    //内存读取缓存
    val rangeValues = intervalQueryModels[rule.id]?.rangeValues
    // Unlike result counts, cached range values skip the network entirely, and selectedRules is
    // used only when the model is first created.
    if (rangeValues != null) {
      listenerMap[rule.id]?.forEach {
        it.get()?.onRangeValues(rule.id, rangeValues)
      }
    } else {
      //内存没有才去发请求
      intervalQueryModels.getOrPut(rule.id) {
        StockScreenerIntervalQueryModel(rule, selectedRules)
      }.apply {
        register(this@StockScreenerRepository)
        load()
      }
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
    if (model is StockScreenerIntervalQueryModel) {
      // A model without a rule id is ignored.
      val id = model.ruleId ?: return
      val rangeValues = model.rangeValues
      listenerMap[id]?.forEach {
        it.get()?.onRangeValues(id, rangeValues)
      }
    } else if (model is StockScreenerResultNumberModel) {
      val id = model.screenerId
      val result = model.searchResult
      listenerMap[id]?.forEach {
        // A null total can reach listeners here, while the cache path reports only non-null
        // totals.
        it.get()?.onResultNumber(id, result?.total)
      }
    }
  }

  companion object {
    fun getInstance(): StockScreenerRepository {
      return SingletonHolder.getInstance()
    }
  }
}
