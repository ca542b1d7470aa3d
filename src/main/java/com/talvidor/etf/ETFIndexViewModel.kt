/*
 * Loads the ETF index page. refreshAll fires several network requests that share one category tab.
 * Each request's success callback fills a card store, and its state callback pushes a LoadState
 * into that request's own StateFlow. The init block merges those flows so that any change reruns
 * handleStateEmit. handleStateEmit waits until no state is null or Idle, then posts page success
 * or a retryable error. After a success it collects edu codes from the loaded cards and requests
 * learn-tag info, which updateLearnCodes turns into a map shared by learnCodeMap and the screener
 * card.
 */
package com.talvidor.etf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.etf.card.corner.model.CornerModuleStore
import com.talvidor.etf.card.index.model.IndexETFCardStore
import com.talvidor.etf.card.industry.viewdata.IndustryETFCardViewData
import com.talvidor.etf.card.screener.data.ETFCardScreenerStore
import com.talvidor.etf.card.tool.ETFToolState
import com.talvidor.etf.network.pojo.LearnCodeInfo
import com.talvidor.etf.network.requests.ETFLearnTagInfoRequest
import com.talvidor.etf.network.requests.ETFLearnTagInfoSingleRequest
import com.talvidor.etf.network.requests.ETFScreenerRequest
import com.talvidor.etf.network.requests.ETFToolRankRequest
import com.talvidor.etf.network.requests.IndexETFRequest
import com.talvidor.etf.network.requests.IndustryETFRequest
import com.talvidor.networkapi.logging.Logger
import com.talvidor.wealth.repository.WealthIndexRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ETFIndexViewModel : AppViewModel<Int>() {

    companion object

    /**
     * Tab id passed to every request that takes one in refreshAll, and written to the screener
     * card as its sourceType when learn codes arrive.
     */
    private var defaultCategoryId = "6"

    /**
     * The requests below share a pattern: the first lambda stores the response in a card store,
     * and the second emits the LoadState from a coroutine in viewModelScope, because emit is a
     * suspend call.
     */
    private val wealthIndexRequest = WealthIndexRequest(
        {
            cornerCard.tabs = it
        }, {
            viewModelScope.launch {
                Logger.log("etf_1", "wealthIndexRequest  requestState==>${it}")
                wealthIndexState.emit(it)
            }
        }
    )
    private val indexETFRequest = IndexETFRequest(
        {
            indexCard.handleResponse(it)
        },
        {
            viewModelScope.launch {
                Logger.log("etf_1", "indexETFRequest  requestState==>${it}")
                indexETFState.emit(it)
            }
        }
    )

    private val screenerRequest = ETFScreenerRequest(
        {

            screenerCard.cardResponse = it
        },
        {
            viewModelScope.launch {
                Logger.log("etf_1", "ETFScreenerRequest  requestState==>${it}")
                screenerState.emit(it)
            }
        }
    )
    private val industryETFRequest = IndustryETFRequest(
        {
            industryCard.handleResponse(it)
        },
        {
            viewModelScope.launch {
                Logger.log("etf_1", "IndustryETFRequestState  requestState==>${it}")
                industryState.emit(it)
            }
        }
    );

    /**
     * Its state callback is empty, so this request is not part of the combined flow. Its loading
     * therefore never reruns handleStateEmit, which is what starts it.
     */
    private val learnTagInfoRequest = ETFLearnTagInfoRequest(
        {
            updateLearnCodes(it)
        },
        {})


    private val etfToolRankRequest = ETFToolRankRequest(
        {
            toolCard.detailResponse = it
        },
        {
            viewModelScope.launch {
                toolState.emit(it)
            }
        }
    )

    private val etfLearnTagInfoSingleRequest = ETFLearnTagInfoSingleRequest(
        {
            // Only the first learn-tag entry is kept; a null or empty list sets eduInfo to null.
            toolCard.eduInfo = it?.firstOrNull()
        },
        {
            viewModelScope.launch {
                Logger.log("etf_1", "etfLearnTagInfoSingleRequest  requestState==>${it}")
                learnTagState.emit(it)
            }
        }
    ).also {
        // The tag code is set once here; refreshAll only calls refresh on this request.
        it.setTagCode("open_etf_educourse")
    }

    val indexCard: IndexETFCardStore by lazy {
        IndexETFCardStore()
    }

    val screenerCard: ETFCardScreenerStore by lazy {
        ETFCardScreenerStore()
    }
    val cornerCard:CornerModuleStore by lazy {
        CornerModuleStore()
    }
    val toolCard:ETFToolState by lazy {
        ETFToolState()
    }

    val industryCard: IndustryETFCardViewData by lazy {
        IndustryETFCardViewData()
    }

    val learnCodeMap: MutableLiveData<MutableMap<String, LearnCodeInfo>> = ObservableData()

    private val indexETFState = MutableStateFlow<LoadState?>(null)

    private val screenerState = MutableStateFlow<LoadState?>(null)

    private val wealthIndexState =  MutableStateFlow<LoadState?>(null)

    private val industryState =  MutableStateFlow<LoadState?>(null)

    private val toolState =  MutableStateFlow<LoadState?>(null)

    private val learnTagState =  MutableStateFlow<LoadState?>(null)

    /**
     * Contents are fixed at construction, so whether the wealth state is tracked depends on
     * isWealthIndexVisible at that moment.
     */
    private val requestStates = mutableListOf<Flow<Any?>>()
    init {
        requestStates.add(indexETFState)
        requestStates.add(screenerState)
        if (isWealthIndexVisible()){
            requestStates.add(wealthIndexState)
        }
        requestStates.add(industryState)
        requestStates.add(toolState)
        requestStates.add(learnTagState)
        // Folds the list into one flow: the first flow seeds the accumulator and each later one is
        // combined into it, with values discarded. The result therefore emits whenever any state
        // changes. Each StateFlow starts at null, so combine emits once right away, and
        // handleStateEmit reads the current values directly.
        var tempFirstFlow : Flow<Any?>? = null
        for(next in requestStates){
            tempFirstFlow = tempFirstFlow?.combine(next) { _, _ ->
                null
            } ?: next
        }
        viewModelScope.launch {
            tempFirstFlow?.collect {
                handleStateEmit()
            }
        }
    }
    /**
     * The wealth request is refreshed only when isWealthIndexVisible is true at call time.
     */
    fun refreshAll(){
        indexETFRequest.setTabId(defaultCategoryId)
        indexETFRequest.refresh()
        screenerRequest.setTabId(defaultCategoryId)
        screenerRequest.refresh()
        if (isWealthIndexVisible()){
            wealthIndexRequest.refresh()
        }

        etfToolRankRequest.setTabId(defaultCategoryId)
        etfToolRankRequest.refresh()
        etfLearnTagInfoSingleRequest.refresh()
        industryETFRequest.setTabId(defaultCategoryId)
        industryETFRequest.refresh()
    }

    private fun handleStateEmit(){
        Logger.d("etf_1","ETFIndexViewModel handleAppRequestState")
        var isAllFailed = true
        // Returning inside forEachIndexed leaves handleStateEmit itself, so nothing is posted
        // until every tracked state is set and not Idle. Example: index Error, screener Success
        // and the rest Error give isAllFailed false and a SuccessState. All Error gives the
        // ErrorState.
        requestStates.forEachIndexed { index, it ->
            val currentValue = (it as? MutableStateFlow)?.value
            Logger.d("etf_1","handleAppRequestState $index currentValue-->${currentValue}")
            if (currentValue == null){
                return
            }
            if (currentValue is LoadState.Idle){
                return
            }
            if (currentValue is LoadState.Success){
                isAllFailed = false
            }
        }
        if (isAllFailed){
            // The error carries refreshAll as its retry action.
            pageRequestState.postValue(PageRequestState.ErrorState(-1, ""){
                refreshAll()
            })
        }else{
            pageRequestState.postValue(PageRequestState.SuccessState())
            //所有接口都有返回 才请求标的对应的edu
            val eduTags = mutableListOf<String>()
            indexCard.etfCardResponse?.eduCode?.let {
                eduTags.add(it)
            }
            screenerCard.cardResponse?.eduCode?.let {
                eduTags.add(it)
            }
            // Blank codes are filtered only for list items; the card-level codes above and below
            // are added whenever they are non-null.
            screenerCard.cardResponse?.data?.forEach {
                it.eduCode?.takeIf { !it.isNullOrBlank() }?.let {
                    eduTags.add(it)
                }
            }
            industryCard.etfCardResponse?.eduCode?.let {
                eduTags.add(it)
            }
            learnTagInfoRequest.setTagCodeList(eduTags)
            learnTagInfoRequest.refresh()
        }

    }


    private fun updateLearnCodes(it: List<LearnCodeInfo>?) {
        // Reuses the existing map instance after clearing it, so learnCodeMap and
        // screenerCard.learnCodeInfoMap hold the same object. Items with a null tagCode are
        // skipped, and a repeated tagCode keeps the last item. A null list posts an empty map.
        val map = (learnCodeMap.value orElse mutableMapOf()).also {
            it.clear()
        }
        it?.forEach {
            it.tagCode?.apply {
                map[this] = it
            }
        }
        screenerCard.sourceType = defaultCategoryId
        screenerCard.learnCodeInfoMap = map
        learnCodeMap.postValue(map)
    }

    /**
     * 是否运营位的abTest开关
     */
    fun isWealthIndexVisible(): Boolean {
        // True only when the AB flag is on and the region service's current state is true; a
        // missing service or a null state gives false.
        return ABTestManager.getInstance().isEtfCornerOpen() && getService(RegionService::class.java)?.observeState()?.value == true
    }
}
