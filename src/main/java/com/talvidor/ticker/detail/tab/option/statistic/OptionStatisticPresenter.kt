/*
 * Loads option call and put statistics for one ticker through a lazily created query model and
 * sends each result to a DataView. loadData, refreshData and selectDate drive the model, and
 * onLoadFinish stores the response, picks a default date, sorts and renders it. Each sort first
 * copies a cached, unsorted list of profiles back into the response, so changing field or order
 * never builds on an earlier sort. A timer made on first use refreshes the data; scrollToTop
 * schedules it and resetChart pauses it.
 */
package com.talvidor.ticker.detail.tab.option.statistic

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic.OptionCallPutProfile
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic.OptionStatisticResponse
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.thread.LifecycleTimer

class OptionStatisticPresenter(tickerId: String) : BasePresenter<OptionStatisticPresenter.DataView>(),
    BaseModel.ModelListener {
    private var response: OptionStatisticResponse? = null
    private var cachedProfiles: List<OptionCallPutProfile>? = null
    /**
     * The presenter registers as the model's listener only when the model is first used, for
     * example by loadData, so onLoadFinish cannot fire before that.
     */
    val model: QueryOptionStatisticModel by lazy { QueryOptionStatisticModel(tickerId).apply { register(this@OptionStatisticPresenter) } }
    private var selectedDate: String? = null
    private var field = ""
    private var type = 1
    private var filterType = ""

    // Refreshes only while the latest date is selected and the filter type is "T"
    val chartHelper: LifecycleTimer by lazy {
        LifecycleTimer(20F, back = {
            val date = selectedDate
            if (!date.isNullOrEmpty()) {
                if (date == response?.dates?.lastOrNull() && filterType == "T") {
                    refreshData()
                }
            }
        })
    }

    fun getResponse(): OptionStatisticResponse? = response
    fun getSelectedDate(): String? = selectedDate
    fun getField(): String = field
    fun setFilterType(value: String) {
        this.filterType = value
    }
    fun getFilterType(): String = filterType

    fun loadData() {
        view?.showLoading()
        model.load()
    }

    fun refreshData() {
        model.refresh()
    }

    fun scrollToTop() {
        chartHelper.schedule()
    }

    fun resetChart() {
        chartHelper.pause()
    }

    fun showDates() {
        response?.dates?.takeIf { it.isNotEmpty() }?.let { dates ->
            val index = dates.indexOf(selectedDate)
            view?.showDates(dates, index)
        }
    }

    fun selectDate(date: String) {
        // The model's date is set before the refresh so the reload asks for this date, and because
        // model.date is then non-empty, onLoadFinish keeps this selection.
        selectedDate = date
        model.date = date
        model.refresh()
    }

    fun applySort(filed: String, type: Int) {
        this.field = filed
        this.type = type
        sortProfiles()
        // The response is force-unwrapped, so this throws if it is called before any successful
        // load.
        view?.showStatistic(response!!, selectedDate ?: "")
    }

    private fun sortProfiles() {
        // An empty field means no sort has been chosen, and the profiles stay in the order they
        // arrived.
        if (field.isEmpty()) return
        // A null cache sets the response's profiles to null as well.
        response?.callPutProfiles = cachedProfiles?.toMutableList()
        response?.callPutProfiles?.let {
            // 1: ascending, 2: descending
            when (type) {
                1 -> {
                    sortCallPutProfiles(Comparator { o1, o2 ->
                        val v1 = sortKey(o1, Double.NEGATIVE_INFINITY)
                        val v2 = sortKey(o2, Double.NEGATIVE_INFINITY)
                        compareValues(v1, v2)
                    })

                }
                2 -> {
                    sortCallPutProfiles(Comparator { o1, o2 ->
                        val v1 = sortKey(o1, Double.MAX_VALUE)
                        val v2 = sortKey(o2, Double.MAX_VALUE)
                        compareValues(v2, v1)
                    })
                }
            }
        }
    }

    private fun sortCallPutProfiles(comparator: Comparator<OptionCallPutProfile>) {
        // Lists with zero or one profile are left alone.
        response?.callPutProfiles?.takeIf { it.size > 1 }?.sortWith(comparator)
    }

    private fun sortKey(profile: OptionCallPutProfile, default: Double): Double {
        return profile.sortValue(field)?.toDoubleOrNull().orElse(default)
    }

    private fun OptionCallPutProfile.sortValue(field: String): String? {
        // Any other key, volume included, sorts by totalVolume.
        return when (field) {
            TYPE_STRIKES -> this.strikes
            TYPE_CALLS -> this.calls
            TYPE_PUTS -> this.puts
            else -> this.totalVolume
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
        // With no attached view, the whole result is dropped and the response is not stored.
        view?.run {
            when (responseCode) {
                1 -> {
                    response = this@OptionStatisticPresenter.model.response?.also {
                        // The copy is taken before sortProfiles reorders the response's own list.
                        cachedProfiles = it.callPutProfiles?.toMutableList()
                    }

                    if (response != null) {
                        // Falls back to the newest date on the first load or when the model has no
                        // explicit date.
                        if (selectedDate == null || this@OptionStatisticPresenter.model.date.isNullOrEmpty()) {
                            selectedDate = response?.dates?.lastOrNull()
                        }
                        sortProfiles()
                        showStatistic(response!!, selectedDate ?: "")
                        hideLoading()
                    } else onUnload()
                }

                else -> if (response == null) {
                    // When there is no data yet, a failure navigates using the prompt; otherwise
                    // the data already shown stays and only a message appears.
                    onSchemeNavigate(prompt)
                } else {
                    onMessage(prompt)
                }
            }
        }
    }

    interface DataView : ActivityCallbacks {
        fun showStatistic(response: OptionStatisticResponse, date: String)
        fun showDates(dates: List<String>, index: Int)
    }
    companion object {
        private const val TYPE_STRIKES = "strikes"
        private const val TYPE_VOLUME = "volume"
        private const val TYPE_CALLS = "calls"
        private const val TYPE_PUTS = "puts"
        /**
         * These keys are the field values that applySort and sortValue accept.
         */
        fun getStrikesKey(): String {
            return TYPE_STRIKES
        }

        fun getVolumeKey(): String {
            return TYPE_VOLUME
        }
        fun getCallsKey(): String {
            return TYPE_CALLS
        }
        fun getPutsKey(): String {
            return TYPE_PUTS
        }
    }
}
