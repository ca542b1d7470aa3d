/*
 * Computes one set of profit-curve segments for a fixed x range on its own worker thread and keeps
 * the result for reuse. startBuild records the range and starts a LineSegmentBuildThread. That
 * thread places strike entries between the two visible edges, samples the curve through
 * calculate() in the gaps between them, splits segments at break points, and appends everything to
 * segments. A build that completes without being stopped tells the listener on the worker thread,
 * while stopBuild or an interrupt end the loops early and suppress that call. fromX, toX and
 * stopped are volatile because different threads write and read them.
 */
package com.talvidor.library.broker.talvidor.option.v2.chart.data.helper

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrikePriceEntry
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyDataSet
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyLegSegment
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.CalculateDelegate
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.XValueConverter
import com.talvidor.networkapi.logging.Logger
import kotlin.math.absoluteValue
import kotlin.math.max

/**
 * 缓存画线数据
 */
class LineSegmentDrawData(val lineKey: String?, private val calculateDelegate: CalculateDelegate) : CalculateDelegate {

    /**
     * Must be set before the thread runs; while it is null the build returns at once and the
     * listener is never called.
     */
    var xValueConverter: XValueConverter? = null

    @Volatile
    var fromX = 0f
        private set

    @Volatile
    var toX = 0f
        private set

    @Volatile
    var stopped = false
        private set

    /**
     * Appended to by the worker thread and never cleared in this class.
     */
    val segments: MutableList<OptionStrategyLegSegment> = mutableListOf()

    private var buildThread: LineSegmentBuildThread? = null

    var lineSegmentDrawDataListener: LineSegmentDrawDataListener? = null

    /**
     * Forwards to the delegate given at construction, so the worker can call calculate() on this
     * object.
     */
    override fun calculate(x: Float): Float {
        return calculateDelegate.calculate(x)
    }

    interface LineSegmentDrawDataListener {
        fun onLineSegmentDrawDataLoadFinish(lineSegmentDrawData: LineSegmentDrawData)
    }

    /**
     * A second call with the same range while a thread exists is ignored. A different range
     * interrupts the old thread and starts a new one that appends to the same segments list.
     */
    fun startBuild(dataSet: ILineDataSet, fromX: Float, toX: Float, list: List<OptionStrikePriceEntry>?) {
        if (buildThread != null) {
            if (isSameRange(fromX, toX)) {
                return
            }
            buildThread?.interrupt()
        }
        this.fromX = fromX
        this.toX = toX
        buildThread = LineSegmentBuildThread(fromX, toX, dataSet, list)
        buildThread?.start()
    }

    /**
     * Makes the worker return at its next check, and keeps it from notifying the listener if it
     * has not yet reached that call.
     */
    fun stopBuild() {
        Logger.log(TAG, "stopBuild lineKey==>${lineKey}")
        stopped = true
        buildThread?.interrupt()
    }

    fun isSameRange(fromX: Float, toX: Float): Boolean {
        return this.fromX == fromX && this.toX == toX
    }

    /**
     * Any Throwable from the build is caught and logged here, so a failure ends the thread without
     * notifying the listener.
     */
    inner class LineSegmentBuildThread(private val fromX: Float, private val toX: Float, private val dataSet: ILineDataSet, private val entries: List<OptionStrikePriceEntry>?) : Thread() {
        override fun run() {
            try {
                val startCreateTime = System.currentTimeMillis()
                buildLineSegmentDataListMultiExpireDate(dataSet, fromX, toX)
                Logger.log(TAG, "LineSegmentThread build $lineKey finish costTime${System.currentTimeMillis() - startCreateTime}")
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.log(TAG, e.message)
            }
        }

        private fun buildLineSegmentDataListMultiExpireDate(dataSet: ILineDataSet, fromX: Float, toX: Float) {
            val xValueConverter = xValueConverter ?: return
            if (dataSet.getEntryCount() < 0) {
                return
            }
            val minEntry = OptionStrikePriceEntry(fromX, 0f)
            val maxEntry = OptionStrikePriceEntry(toX, 0f)
            //先由x换算出价格，后续按价格计算Y值
            minEntry.setPriceText(xValueConverter.xToPrice(minEntry.getX()))
            maxEntry.setPriceText(xValueConverter.xToPrice(maxEntry.getX()))
            // Other data sets get no segments, but the listener is still notified.
            if (dataSet is OptionStrategyDataSet) {
                Logger.log(TAG, "lowestVisibleEntry")
                minEntry.setY(calculate(minEntry.getRealPrice()))
                Logger.log(TAG, "highestVisibleEntry")
                maxEntry.setY(calculate(maxEntry.getRealPrice()))
                if (entries != null) {
                    if (currentThread().isInterrupted) {
                        Logger.log(TAG, "${currentThread()} isInterrupted 111")
                        return
                    }
                    val count = entries.size
                    val lowX = minEntry.getRealPrice()
                    val highX = maxEntry.getRealPrice()
                    var lineSegment = OptionStrategyLegSegment()
                    lineSegment.addEntry(minEntry)
                    segments.add(lineSegment)
                    //将可见区间两端的价格换算成x坐标，用于填充线段
                    var lowSegmentIndex = xValueConverter.priceToX(lowX).toFloat()
                    val highSegmentIndex = xValueConverter.priceToX(highX).toFloat()
                    // lowSegmentIndex is where the next gap fill starts; each placed strike fills
                    // from there up to its own x, then moves the start to that x.
                    for (index in 0 until count) {
                        if (currentThread().isInterrupted) {
                            Logger.log(TAG, "${currentThread()} isInterrupted 131")
                            return
                        }
                        if (stopped) {
                            Logger.log(TAG, "buildLineSegmentDataListMultiExpireDate isStop return")
                            return
                        }
                        val dataEntry = entries[index]
                        val realPrice = dataEntry.getRealPrice()
                        // Only an entry priced exactly at the low edge is skipped, and one exactly
                        // at the high edge ends the loop. The entries of the passed list are
                        // changed in place.
                        if (realPrice == lowX) {
                            continue
                        }
                        if (realPrice == highX) {
                            break
                        }
                        dataEntry.setX(xValueConverter.priceToX(realPrice).toFloat())
                        fillSegmentGap(lowSegmentIndex, dataEntry.getX(), lineSegment)
                        lowSegmentIndex = dataEntry.getX()
                        dataEntry.setY(calculate(realPrice))
                        // Starting the next gap fill one unit past a break point keeps it from
                        // resampling the break's x, where y is pinned to 0 and the point is shared
                        // by both segments.
                        if (dataEntry.isBreakPoint()) {
                            lowSegmentIndex += 1
                            dataEntry.setY(0f)
                            lineSegment.addEntry(dataEntry)
                            lineSegment = OptionStrategyLegSegment()
                            lineSegment.addEntry(dataEntry)
                            segments.add(lineSegment)
                        } else {
                            lineSegment.addEntry(dataEntry)
                        }
                    }
                    // Fills the last stretch up to the high edge before the edge point closes the
                    // final segment.
                    if (lowSegmentIndex < highSegmentIndex) {
                        fillSegmentGap(lowSegmentIndex, highSegmentIndex, lineSegment)
                    }
                    //最后还需要加上highestVisibleEntry
                    lineSegment.addEntry(maxEntry)
                }
            }
            if (!stopped) {
                lineSegmentDrawDataListener?.onLineSegmentDrawDataLoadFinish(this@LineSegmentDrawData)
            }
        }

        /**
         * Samples from fromX up to but not including toX, using a step of (toX - fromX) / 100
         * truncated and never below 1, which gives roughly a hundred points at most. For 10.5 to
         * 260 the step is 2, giving x 10.5, 12, 14 … 258; if toX is not above fromX, no points are
         * added.
         */
        private fun fillSegmentGap(fromX: Float, toX: Float, segment: OptionStrategyLegSegment) {
            val xInterval = max(1, ((toX - fromX) / 100).toInt())
            var x: Float = fromX
            while (x < toX) {
                if (currentThread().isInterrupted) {
                    Logger.log(TAG, "${currentThread()} isInterrupted 194")
                    return
                }
                if (stopped) {
                    Logger.log(TAG, "buildLineSegmentDataListMultiExpireDateInner isStop return")
                    return
                }
                val entry = OptionStrikePriceEntry(0f, 0f)
                entry.setX(x)
                // Each sample's y comes from the price its x converts to, not from x itself.
                val realX = xValueConverter?.xToPrice(x)?.toFloat()
                val y = calculate(realX.orElse(x))
                entry.setY(y)
                segment.addEntry(entry)
                // 步进前先取整
                x = (x.toInt() + xInterval.absoluteValue).toFloat()
            }
        }
    }

    companion object {
        private const val TAG = "option_c_LineSegmentDrawData"
    }
}
