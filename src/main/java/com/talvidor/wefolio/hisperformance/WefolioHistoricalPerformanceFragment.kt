/*
 * Fragment that shows a historical performance chart for the view model's selected items, with a
 * loading layout and a tappable error message around it. A refresh copies each selected item's
 * ticker id and weight, plus the index id from TickerDataRepository, into the chart group's
 * request and triggers a chart refresh. The chart group reports status codes back, and
 * setChartStatus maps them to chart, loading or error visibility. Ticker quotes requested when the
 * view is created come back through the repository's live data and update only the chart header.
 */
package com.talvidor.wefolio.hisperformance

import android.os.Bundle
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafeOrNull
import com.airbnb.lottie.LottieAnimationView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioHisPerformanceBinding
import com.talvidor.wefolio.hisperformance.chart.WefolioHisPerformanceChartGroup

class WefolioHistoricalPerformanceFragment : AppBaseVisibleFragment<FragmentWefolioHisPerformanceBinding, EmptyViewModel>() {

    /**
     * Resolved once from the host activity. If no activity is attached on first access, null is
     * kept and later refreshes request nothing.
     */
    private val wefolioViewModel: WefolioV8ViewModel? by lazy {
        activity?.let { activity ->
            activity.getViewModel(WefolioV8ViewModel::class.java)
        }
    }

    /**
     * Lottie file names in the order dark, black, light; the legacy variant uses one file for both
     * dark and black.
     */
    private val loadingFiles by lazy {
        if (BaseApplication.instance?.isCnLegacy() == true) {
            Triple("chart_loading_dark.json", "chart_loading_dark.json", "chart_loading_light.json")
        } else {
            Triple("loading_data_dark.json", "loading_data_black.json", "loading_data_light.json")
        }
    }

    override fun observePageState() {
        super.observePageState()
        // runCatching covers only registering the observer, for example when viewLifecycleOwner is
        // unavailable. A failure is swallowed and its stack trace is printed only on an emulator.
        runCatching {
            TickerDataRepository.tickerLiveData.observeSafeOrNull(viewLifecycleOwner) {
                binding.wefolioHisPerformanceChartGroup.updateHeader()
            }
        }.exceptionOrNull()?.run {
            if (BaseApplication.instance.isEmulator()) {
                printStackTrace()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.tvCalculateError.setOnClickListener {
            refreshPerformance(forceRefresh = true, showLoading = true)
        }
        binding.wefolioHisPerformanceChartGroup.listener = object : WefolioHisPerformanceChartGroup.Listener {
            override fun onStatusChanged(status: Int) {
                setChartStatus(status)
            }

            // Refreshes with the loading layout shown but without hiding the chart.
            override fun onDataLoaded(tickerData: TickerData?) {
                refreshPerformance(forceRefresh = true, showLoading = false)
            }
        }
    }

    fun reload() {
        binding.wefolioHisPerformanceChartGroup.resume()
        refreshPerformance(forceRefresh = true, showLoading = true)
    }

    fun resetChartGroup() {
        binding.wefolioHisPerformanceChartGroup.destroy()
    }

    /**
     * forceRefresh decides whether the loading layout shows, and showLoading decides whether the
     * chart is hidden meanwhile. refresh() runs once for each selected item that has a ticker,
     * each time after adding that item's weight, so three items give three requests holding one,
     * two and three entries. Entries are only added or overwritten here. A selectedTime that is
     * not numeric becomes index id 0.
     */
    fun refreshPerformance(forceRefresh: Boolean, showLoading: Boolean) {
        showCalculating(forceRefresh, showLoading)
        wefolioViewModel?.getSelectedItems()?.forEach { item ->
            item.ticker?.also { ticker ->
                binding.wefolioHisPerformanceChartGroup.request.apply {
                    indexId = TickerDataRepository.selectedTime.toLongOrNull() ?: 0
                    tickerIdWeightMap[ticker.tickerId] = NumberUtils.formatNumberPure(item.percent, 4)
                }
                binding.wefolioHisPerformanceChartGroup.refresh()
            }
        }
    }

    private fun showCalculating(show: Boolean, hideChart: Boolean) {
        binding.calculateLoadingLayout.isVisible = show
        if (show) {
            if (hideChart) {
                binding.wefolioHisPerformanceChartGroup.isVisible = false
            }
            showError(false)
            binding.viewCalculateLoading.playLoadingAnimation()
        }
    }

    /**
     * showError(true) and showCalculating(true) each hide the other by passing false, and the
     * false branch makes no further call, so the two never recurse.
     */
    private fun showError(show: Boolean) {
        binding.calculateErrorLayout.isVisible = show
        if (show) {
            binding.wefolioHisPerformanceChartGroup.isVisible = false
            showCalculating(false, false)
        }
    }

    private fun LottieAnimationView.playLoadingAnimation() {
        // On the legacy variant the view is resized to 80dp square and uses dark image assets,
        // unless the light file is chosen below.
        if (BaseApplication.instance?.isCnLegacy() == true) {
            layoutParams.width = 80.dpToPx()
            layoutParams.height = 80.dpToPx()
            setLayoutParams(layoutParams)
            imageAssetsFolder = "images_dark/"
        }
        val (darkName, blackName, lightName) = loadingFiles
        var animationName = darkName
        // A count of 1 picks the light file and 2 picks the black file. Any other value, including
        // a missing service, keeps the dark file.
        when (getService(PreferenceService::class.java)?.count) {
            1 -> {
                if (BaseApplication.instance?.isCnLegacy() == true) {
                    imageAssetsFolder = "images_light/"
                }
                animationName = lightName
            }

            2 -> {
                animationName = blackName
            }

        }
        setAnimation(animationName)
        isVisible = true
        playAnimation()
    }

    /**
     * Status 3 shows the chart and clears loading and error. Status 1 shows loading over the
     * chart. Every other value shows the error, which also hides the chart.
     */
    private fun setChartStatus(status: Int) {
        when (status) {
            3 -> {
                binding.wefolioHisPerformanceChartGroup.isVisible = true
                showError(false)
                showCalculating(false, false)
            }

            1 -> {
                showError(false)
                showCalculating(true, false)
            }

            else -> {
                showCalculating(false, false)
                showError(true)
            }
        }
    }

    fun needShowPageLoading(): Boolean = false

    fun supportLazyLoad(): Boolean = true

    override fun needsVisibleTracking(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val retryText = getFormattedString(R.string.Wefolio_03_1013)
        val errorText = (getFormattedString(R.string.Wefolio_03_1012) + "" + retryText).toSpannable()
        // highlight the retry part of the error message
        val start = errorText.toString().indexOf(retryText, ignoreCase = true)
        // indexOf returns the first case-insensitive match, so if the retry text also appears
        // inside the error text, that earlier match is colored. For example, a 12-character
        // message followed by a 5-character retry text is colored from 12 to 17. When no match is
        // found, the text stays uncolored.
        if (start > -1) {
            listOf<CharacterStyle>(ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.fz011))).forEach { style ->
                errorText.setSpan(style, start, start + retryText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        // Quotes from the ticker request below arrive through tickerLiveData and only refresh the
        // chart header.
        binding.tvCalculateError.text = errorText
        //请求Ticker
        TickerDataRepository.requestTickers()
    }
}
