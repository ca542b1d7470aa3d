/*
 * Shows a bottom dialog with three horizontal lists of chart drawing tools and hands the chosen
 * tool's code to selectListener. onCreate reads the preselected code and the login flag from the
 * arguments. setupChildView binds the lists and the delete button, and initViews builds one
 * DrawStyleAdapter per list from item groups loaded lazily. Each selection dismisses the dialog
 * before the listener runs. A page view is reported on every resume.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class DrawStyleDialogFragment : BaseChartDialogFragment() {

    private val trendLines by lazy { ChartDialogItems.getDrawingLineItems(context) }
    private val lines by lazy { ChartDialogItems.getFibonacciItems(context) }
    private val texts by lazy { ChartDialogItems.getShapeItems(context) }

    private lateinit var trendLineList: RecyclerView
    private lateinit var linesList: RecyclerView
    private lateinit var textOthersList: RecyclerView
    private lateinit var deleteButton: IconFontTextView

    var selectListener: ((param: Int) -> Unit)? = null

    /**
     * Starts at -1, but onCreate overwrites it. It becomes null when there are no arguments, so
     * initViews sets no adapters and the lists stay empty. It becomes 0 when the key is absent.
     */
    private var selectType: Int? = -1
    /**
     * A null or false value both hide the delete button in setupChildView.
     */
    private var isLogin: Boolean? = false

    /**
     * Reads the lateinit lists, so setupChildView must have run first or the access throws.
     */
    override fun initViews() {
        val trendAdapter = selectType?.let { DrawStyleAdapter(trendLines, it) }
        val linesAdapter = selectType?.let { DrawStyleAdapter(lines, it) }
        val textAdapter = selectType?.let { DrawStyleAdapter(texts, it) }
        trendLineList.adapter = trendAdapter
        linesList.adapter = linesAdapter
        textOthersList.adapter = textAdapter

        // Only picks from the trend-line list send a click report. All three handlers dismiss
        // first and then pass on the item's code.
        trendAdapter?.setOnSelected {
            sendStatistic("click", ReportParams.from("content_type", "trendings_list"))
            dismiss()
            selectListener?.invoke(it)
        }
        linesAdapter?.setOnSelected {
            dismiss()
            selectListener?.invoke(it)
        }
        textAdapter?.setOnSelected {
            dismiss()
            selectListener?.invoke(it)
        }
    }

    override fun setupChildView(childView: View) {
        trendLineList = childView.findViewById(R.id.rvTrendLine)
        linesList = childView.findViewById(R.id.rvLines)
        textOthersList = childView.findViewById(R.id.rvTextOthers)
        deleteButton = childView.findViewById(R.id.btn_delete)
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        deleteButton.visibility = if (isLogin == true) View.VISIBLE else View.INVISIBLE
        trendLineList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        linesList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        textOthersList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The delete button reports -1 to the listener without dismissing the dialog
        deleteButton.setOnClickListener {
            selectListener?.invoke(-1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_draw_style_layout
    }

    override fun getStyleResId(): Int {
        return R.style.BottonNoFloatStyle
    }

    override fun getHorizontalPadding(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLogin = arguments?.getBoolean("isLogin")
        selectType = arguments?.getInt("selectType")
    }

    override fun onResume() {
        super.onResume()
        // With no name or params, this reports only the page view.
        sendStatistic()
    }

    private fun sendStatistic(name: String? = null, params: ReportParams? = null) {
        TalvidorReportManager.reportPageWithExtra("chartDrawing_more", name, params)
    }
}
