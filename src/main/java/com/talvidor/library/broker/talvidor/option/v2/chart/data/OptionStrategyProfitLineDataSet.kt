/*
 * Builds an option strategy's profit curve as a list of line segments covering the visible x
 * range, and takes the chart's Y range from those segments rather than from the raw entries. On
 * each min/max pass it rebuilds the segments only when needBuildLineSegment() asks for it. A
 * single expiry is built at once on the caller's thread. Multiple expiries go through the view
 * model: its published LineSegmentDrawData is reused or briefly shown, and otherwise a background
 * rebuild is requested whose segments only show up on a later pass. Strike entries taken from the
 * draw data get their x and y overwritten in place as they are placed into segments.
 */
package com.talvidor.library.broker.talvidor.option.v2.chart.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrikePriceEntry
import com.talvidor.library.broker.talvidor.option.v2.chart.data.helper.LineSegmentDrawData
import com.talvidor.library.broker.talvidor.option.v2.chart.data.helper.LineSegmentViewModel
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.CalculateDelegate
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.XValueConverter
import com.talvidor.networkapi.logging.Logger

/**
 * 期权策略收益线数据集，收益线由多个线段组成
 */
class OptionStrategyProfitLineDataSet(
    yVals: List<Entry>,
    label: String?,
    index: Int,
    optionStrategyDrawDataV2: OptionStrategyDrawData,
    xValueConverterV2: XValueConverter,
    calculateDelegateV2: CalculateDelegate,
    drawEnabled: Boolean,
    private var viewModel: LineSegmentViewModel?
) : OptionStrategyDataSet(
    yVals,
    label,
    index,
    optionStrategyDrawDataV2,
    xValueConverterV2,
    calculateDelegateV2,
    drawEnabled
) {

    /**
     * Set only on the multi-expiry path, when the view model's draw data matches both the legs key
     * and the requested range.
     */
    @Volatile
    private var cachedDrawData: LineSegmentDrawData? = null

    /**
     * When shouldSkipCalcMinMaxY() is true, the existing mYMin/mYMax go to updateYRange unchanged.
     * With no values, the method returns before updateYRange is reached.
     */
    override fun calcMinMaxY(fromX: Float, toX: Float) {
        if (!shouldSkipCalcMinMaxY()) {
            // 没有数据则不计算最大最小值
            if (mValues == null || mValues.isEmpty()) {
                return
            }
            if (needBuildLineSegment()) {
                //仅在需要时重新建立线段
                Logger.log(
                    TAG,
                    "${Thread.currentThread()}\t" +
                            "calcMinMaxY buildLineSegmentDataList fromX:${fromX} || toX:${toX} || lineSegmentDrawData?.lineKey==>${cachedDrawData?.lineKey}"
                )
                buildLineSegmentDataList(this, fromX, toX)
            }
            // An empty segment list returns before the bounds are reset, so the previous
            // mYMin/mYMax and Y range stay as they were.
            if (getLineSegmentList().isNullOrEmpty()) {
                return
            }
            //更新YMax、YMin，通过线段计算
            mYMax = -Float.MAX_VALUE
            // Starting from the opposite extremes lets the first point seen replace both bounds;
            // for example, points with y 3, -2 and 5 leave mYMin -2 and mYMax 5.
            mYMin = Float.MAX_VALUE
            // Bounds come from every segment point, including the visible-edge points, so they
            // cover the curve as drawn rather than only the data set's own values.
            for (lineSegment in getLineSegmentList()) {
                val segmentOriginEntryList = lineSegment.getEntryList()
                if (segmentOriginEntryList.isEmpty()) {
                    continue
                }
                for (entry in segmentOriginEntryList) {
                    calcMinMaxY(entry)
                }
            }
        }
        updateYRange(mYMin, mYMax)
    }

    private fun buildLineSegmentDataList(dataSet: ILineDataSet, fromX: Float, toX: Float) {
        if (isMultiExpireDate()) {
            buildLineSegmentDataListMultiExpireDate(dataSet, fromX, toX)
        } else {
            buildLineSegmentDataListSingle(dataSet, fromX, toX)
        }
    }

    /**
     * Rebuilds the list from scratch with a point at each visible edge and every strike entry
     * strictly between the edge prices, starting a new segment at each break point.
     */
    private fun buildLineSegmentDataListSingle(dataSet: ILineDataSet, fromX: Float, toX: Float) {
        getLineSegmentList().clear()
        if (dataSet.getEntryCount() < 0) {
            return
        }
        // The edge points take fromX and toX as their x, but their y is computed from the price
        // each x converts to.
        val minEntry = OptionStrikePriceEntry(fromX, 0f)
        val maxEntry = OptionStrikePriceEntry(toX, 0f)
        //先由x换算出价格，后续按价格计算Y值
        minEntry.setPriceText(xToPrice(minEntry.getX()))
        maxEntry.setPriceText(xToPrice(maxEntry.getX()))
        // For any other kind of data set the list is left cleared.
        if (dataSet is OptionStrategyDataSet) {
            minEntry.setY(calculate(minEntry.getRealPrice()))
            maxEntry.setY(calculate(maxEntry.getRealPrice()))
            val legSegmentList = getOptionStrategyDrawData().getStrikePriceEntryList()
            val size = legSegmentList.size
            val lowX = minEntry.getRealPrice()
            val highX = maxEntry.getRealPrice()
            var lineSegment = OptionStrategyLegSegment()
            lineSegment.addEntry(minEntry)
            getLineSegmentList().add(lineSegment)
            // Strikes at or below the low edge are skipped, and the first one at or above the high
            // edge ends the loop. The list is therefore expected in ascending price order, since
            // later entries are never examined.
            for (index in 0 until size) {
                val dataEntry = legSegmentList[index]
                val realPrice = dataEntry.getRealPrice()
                if (realPrice <= lowX) {
                    continue
                }
                if (realPrice >= highX) {
                    break
                }
                dataEntry.setX(priceToX(realPrice))
                dataEntry.setY(calculate(realPrice))
                // A break point is pinned to y 0 and added to both the closing and the new
                // segment, so neighbours meet there. For visible prices 90 to 110 with strikes 95
                // (a break) and 100, the result is [edge 90, 95] and [95, 100, edge 110].
                if (dataEntry.isBreakPoint()) {
                    dataEntry.setY(0f)
                    lineSegment.addEntry(dataEntry)
                    lineSegment = OptionStrategyLegSegment()
                    lineSegment.addEntry(dataEntry)
                    getLineSegmentList().add(lineSegment)
                } else {
                    lineSegment.addEntry(dataEntry)
                }
            }
            //最后还需要加上highestVisibleEntry
            lineSegment.addEntry(maxEntry)
        }
    }

    /**
     * With no viewModel nothing happens here, and the segment list keeps its previous contents.
     */
    private fun buildLineSegmentDataListMultiExpireDate(dataSet: ILineDataSet, fromX: Float, toX: Float) {
        viewModel?.apply {
            val lineSegmentDrawData = drawDataLive.value
            lineSegmentDrawData?.apply {
                Logger.log(
                    TAG,
                    "lineSegmentDrawData.lineKey==>${lineSegmentDrawData?.lineKey}" +
                            "idKey==>${OptionStrategyManager.buildSideTickerKey(legs)}]" +
                            "\tfromX==>$fromX" +
                            "\ttoX==>$toX"
                )
                // Cached segments are used only when their key equals the key built from the view
                // model's legs; with a different key the current list is not touched here.
                if (lineKey == OptionStrategyManager.buildSideTickerKey(legs)) {
                    // The same key and the same range is a full cache hit, so the segments are
                    // copied and no rebuild is requested.
                    if (fromX == lineSegmentDrawData?.fromX && toX == lineSegmentDrawData?.toX) {
                        cachedDrawData = lineSegmentDrawData
                        //当前已经有了可用缓存，直接绘制
                        getLineSegmentList().clear()
                        getLineSegmentList().addAll(segments)
                        Logger.log(
                            TAG,
                            "buildLineSegmentDataListMultiExpireDate find cache---"
                        )
                        return
                    } else {
                        //先展示一版缓存
                        getLineSegmentList().clear()
                        getLineSegmentList().addAll(segments)
                        Logger.log(
                            TAG,
                            "buildLineSegmentDataListMultiExpireDate not find cache just show---"
                        )
                    }
                }
            }
            //重新计算线段
            Logger.log(
                TAG,
                "need buildLineSegmentDataListMultiExpireDate idKey==>${
                    OptionStrategyManager.buildSideTickerKey(
                        legs
                    )
                }]" +
                        "\tfromX==>$fromX" +
                        "\ttoX==>$toX"
            )
            // The view model ignores this request when its current draw data already has this key
            // and range. Otherwise it stops the previous build and starts a thread, and the
            // finished segments come back only through drawDataLive on a later call.
            buildLineSegmentData(dataSet, fromX, toX, getOptionStrategyDrawData().getStrikePriceEntryList()) // 异步计算
        }
    }

    companion object {
        private const val TAG = "option_c_OptionStrategyProfitLineDataSet"
    }
}
