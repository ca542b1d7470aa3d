/*
 * Puts a CumulativeBaseLineChart under a CumulativeCrossView overlay and feeds the chart from
 * FundPlViewModel. bind stores the account and ticker and, when the context is an
 * AppCompatActivity, gets the view model and observes its data. Each emission becomes entries with
 * x set to the index and y set to the parsed total P/L, and is assigned to data. The data setter
 * clears the selection, switches the empty-state layout and pushes the entries to the chart. This
 * view takes all touches and routes them to the overlay first, whose long-press callbacks draw the
 * cross-hair and report it through mListener.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.chart

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.MPPointD
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundPLTrendInfo
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberParseUtils
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.utils.ToastHelper
import com.talvidor.financechats.listener.LongPressListener
import com.talvidor.financechats.trade.bean.ProfitPoint
import com.talvidor.financechats.trade.listener.TouchLabelListener
import com.talvidor.financechats.views.cross_view.CrossDataBuilder
import com.talvidor.library.broker.common.position.viewmodel.FundPlViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.util.ArrayList

class CumulativeBaseLineGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?= null,
    defStyleAttr:Int=0
) : FrameLayout(context, attrs, defStyleAttr), LongPressListener {
    /**
     * Lazy, but init reads it, so it is created at construction.
     */
    private val lineChart: CumulativeBaseLineChart by lazy {
        CumulativeBaseLineChart(context)
    }

    private val crossView: CumulativeCrossView  by lazy {
        CumulativeCrossView(context)
    }

    /**
     * The distance a vertical move must exceed before scrolling is handed to the parent.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var touchDownX = 0f //记录手指按下时的坐标
    private var touchDownY = 0f


    /**
     * Passed to setChartData as its second argument, and picks the touch path in onTouchEvent.
     */
    private var interactive: Boolean = false
    private var crossShowing = false  //当前是否正在显示十字线
    /**
     * Both are set only by bind, so calling refresh before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tickerId:String
    private lateinit var accountInfo: AccountInfo

    var data: List<Entry>? = null
        set(value) {
            field = value
            clearSelection()
            if (value.isNullOrEmpty()) {
                // The first empty value creates the empty layout, shows the icon and adds it above
                // the chart. Later empty values only make it visible again.
                if (!loadingLayoutLazy.isInitialized())  {
                    loadingLayout.showEmptyWithIcon(showIcon = true)
                    this.addView(loadingLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                }
                loadingLayout.visibility = View.VISIBLE
            } else {
                if (loadingLayoutLazy.isInitialized())  {
                    loadingLayout.visibility = View.GONE
                }
            }
            // Null is also forwarded; setChartData then returns early, so the previous series
            // stays under the empty layout.
            lineChart.setChartData(value, interactive)
            if (isAnimated && !value.isNullOrEmpty()) {
                lineChart.animateX(500)
            }
        }

    /**
     * When set, new data draws in from left to right.
     */
    var isAnimated = false
    var mListener: TouchLabelListener? = null
    /**
     * Kept as a Lazy object so the setter can call isInitialized without creating the layout.
     */
    private val loadingLayoutLazy = lazy {
        LoadingLayoutV2(context)
    }
    private val loadingLayout by loadingLayoutLazy

    init {
        addView(lineChart, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(crossView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        // The overlay reports its long presses to this view's LongPressListener methods.
        crossView.longClickListener = this
    }

    fun refresh(){
        // Does nothing if no view model was bound. On failure, msg is shown as a toast, and on
        // success the observer delivers the data.
        getViewModel() ?.loadFundPl(accountInfo, tickerId) {code, msg ->
            if (!code) ToastHelper.showToast(msg)
        }
    }

    fun bind(accountInfo: AccountInfo, tickerId: String) {
        this.tickerId = tickerId
        this.accountInfo = accountInfo
        (context as? AppCompatActivity) ?.run {
            // Scoped to the activity, so views in the same activity share one FundPlViewModel
            // instance.
            val vm = ViewModelProvider(this)[FundPlViewModel::class.java]
            viewModel = vm
            observeData(this)
        }

    }


    private var viewModel: FundPlViewModel? = null

    private fun getViewModel(): FundPlViewModel? {
        return viewModel
    }

    private fun observeData(owner: LifecycleOwner) {
        getViewModel() ?: return
        getViewModel()?.data?.observe(owner) {
            this.populateData(it)
        }
    }

    /**
     * Amounts that fail to parse become 0.0, and each point also carries the date formatted as
     * yyyy-MM-dd and the currency "HKD".
     */
    private fun populateData(data:List<FundPLTrendInfo>?) {
        data ?: return
        setLabelsVisible(true)
        val entries = ArrayList<Entry>()
        data.forEachIndexed { index, fundPLTrendInfo ->
            val value = NumberParseUtils.parseDouble(fundPLTrendInfo.totalProfitLoss) ?: 0.0
            var dataPoint = ProfitPoint(
                value,
                DateUtils2.formatDate(fundPLTrendInfo.date, "yyyy-MM-dd"),
                "HKD"
            )
            entries.add(
                Entry(
                    index.toFloat(),
                    value.toFloat(),
                   dataPoint
                )
            )
        }
        // Assigning goes through the data setter, which clears the selection and updates the
        // chart.
        this.data = entries
    }


    fun setLabelsVisible(visible: Boolean) {
        lineChart.setLabelsVisible(visible)
    }

    fun setIsCrypto(isCrypto: Boolean) {
        lineChart.setIsCrypto(isCrypto)
    }

    fun setIsShareCardView(isShareCard: Boolean) {
        lineChart.setCardShareView(isShareCard)
    }


    /**
     * Drops the cross-hair, hides the external touch label and resets the showing flag.
     */
    private fun clearSelection() {
        crossView.data = null
        mListener?.hideTouchLabel()
        crossShowing = false
    }
    /**
     * Every gesture is taken from the children, so onTouchEvent alone decides where events go.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return  true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!interactive) {
            if (!crossView.onTouchEvent(event)) { //事件没有被crossView takeup时，给lineChart消费
                lineChart.onTouchEvent(event)
            }
            return true
        }

        var isConsumed = false
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.x
            touchDownY = event.y
        }


        // isConsumed is true only when the overlay declined the event; otherwise the method
        // returns early without changing parent interception.
        if (!crossView.onTouchEvent(event)) { //事件没有被crossView takeup时，给lineChart消费
            lineChart.onTouchEvent(event)
            isConsumed = true
        }


        if (!isConsumed) {
            return true
        }


        if (event.pointerCount > 1) {
            parent.requestDisallowInterceptTouchEvent(true)//当有多个手指按下，让父布局不要拦截事件
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE -> {
                val deltaX = Math.abs(event.x - touchDownX)
                val deltaY = Math.abs(event.y - touchDownY)

                // For example, with deltaX 10 and deltaY 20, 10 × 1.2 = 12 < 20, so once 20
                // exceeds touchSlop the parent may take over.
                if (deltaX * 1.2 < deltaY) { //倾斜度大于1.2时就会不拦截，认为是上下滚动事件
                    if (deltaY > touchSlop) {
                        parent.requestDisallowInterceptTouchEvent(false) //交给父布局滚动
                    }
                }
            }
        }

        return true
    }


    /**
     * An ACTION_DOWN clears the selection at once. Any other event resets a single pending clear,
     * which fires 5000 ms later.
     */
    override fun onLongPressEnd(event: MotionEvent?) {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(clearRunnable)
            clearSelection()

        } else {
            removeCallbacks(clearRunnable)
            postDelayed(clearRunnable, 5000)
        }
    }

    private val clearRunnable = Runnable {
        clearSelection()
    }


    /**
     * The overlay bounds come from the chart's content rectangle. If no point is found near the
     * press, nothing is drawn, but crossShowing is still set, and null is always returned.
     */
    override fun onLongPressStart(event: MotionEvent?): MPPointD?  {
        crossView.setBounds(lineChart.viewPortHandler.contentBottom(), lineChart.viewPortHandler.contentLeft(),
            lineChart.viewPortHandler.contentRight())
        event ?: return null
        val crossDataBuilder = CrossDataBuilder.build(android.graphics.Point(event.x.toInt(), event.y.toInt()), lineChart, false)
        if (crossDataBuilder != null) {
            crossView.data = crossDataBuilder
            mListener?.showTouchLabel(crossDataBuilder.position?.x?.toFloat() ?: event.x, crossDataBuilder.label, crossDataBuilder.tradeItems, crossDataBuilder.highlighted)
        }
        crossShowing = true
        return null
    }

    /**
     * Updates the cross-hair and label as the finger moves, keeping the bounds set when the press
     * started.
     */
    override fun onLongPressMove(event: MotionEvent?): MPPointD? {
        event ?: return null

        var crossDataBuilder = CrossDataBuilder.build(android.graphics.Point(event.x.toInt(), event.y.toInt()), lineChart, false)
        if (crossDataBuilder != null) {
            crossView.data = crossDataBuilder
            mListener?.showTouchLabel(crossDataBuilder.position?.x?.toFloat() ?: event.x, crossDataBuilder.label, crossDataBuilder.tradeItems, crossDataBuilder.highlighted)
        }

        return null
    }
}
