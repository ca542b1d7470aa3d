/*
 * Keeps the one current LineSegmentDrawData for a strategy chart and publishes it through
 * drawDataLive once its background build finishes. A build request either keeps the current data
 * when key and range match, or stops it and starts a new one with this view model as listener.
 * calculateDelegate, optionStrategyDrawData and legs are read when a request is made.
 */
package com.talvidor.library.broker.talvidor.option.v2.chart.data.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrikePriceEntry
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.CalculateDelegate
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.XValueConverter
import com.talvidor.networkapi.logging.Logger

class LineSegmentViewModel : AppViewModel<Int>(), LineSegmentDrawData.LineSegmentDrawDataListener {
    var calculateDelegate: CalculateDelegate? = null

    var optionStrategyDrawData: XValueConverter? = null

    var legs: List<OptionLeg>? = null

    private var drawData: LineSegmentDrawData? = null

    private val mutableDrawData: MutableLiveData<LineSegmentDrawData?> = ObservableData()
    val drawDataLive: LiveData<LineSegmentDrawData?> = mutableDrawData

    fun buildLineSegmentData(dataSet: ILineDataSet, fromX: Float, toX: Float, list: List<OptionStrikePriceEntry>?) {
        //如果如果当前已经有了可用缓存，则不创建新线程了
        if (drawData?.lineKey == OptionStrategyManager.buildTickerIdKey(legs) && fromX == drawData?.fromX && toX == drawData?.toX) {
            Logger.log(TAG, "not need create new,is same ==>${drawData?.lineKey}")
            return
        }
        //停止当前的任务
        drawData?.apply {
            stopBuild()
        }
        // If calculateDelegate is null, the method returns here after the previous build was
        // already stopped, and drawData keeps that stopped instance.
        val lineDrawData = LineSegmentDrawData(OptionStrategyManager.buildSideTickerKey(legs), calculateDelegate ?: return)
        lineDrawData.xValueConverter = optionStrategyDrawData
        lineDrawData.lineSegmentDrawDataListener = this
        drawData = lineDrawData
        lineDrawData.startBuild(dataSet, fromX, toX, list)
    }

    /**
     * Called on the build's worker thread, so postValue is used; LiveData then delivers the value
     * on the main thread.
     */
    override fun onLineSegmentDrawDataLoadFinish(drawData: LineSegmentDrawData) {
        Logger.log(TAG, "$this onLineSegmentDrawDataLoadFinish==>${drawData.lineKey}")
        mutableDrawData.postValue(drawData)
    }

    fun clearDrawData() {
        // Assigning value directly must happen on the main thread, as LiveData requires.
        mutableDrawData.value = null
    }

    companion object {
        private const val TAG = "option_c_LineSegmentViewModel"
    }
}
