/*
 * Hosts a fund screen made of a horizontal strip of fund-type chips, a filter icon that opens a
 * filter dialog, and a child FundListFragment that shows the results. Starting filters arrive as a
 * dotted string argument. They are parsed into filterParams, passed to a newly created child as a
 * serialized map, and used to pre-check options once the presenter delivers fund types to
 * showFundTypes. The checked flags inside fundTypes are the current selection: after a chip tap or
 * a dialog refresh, collectCheckedOptions reads them, pushes the resulting map to the child list
 * and updates the badge count. Chip selections and filter results are also reported to
 * TalvidorReportManager.
 */
package com.talvidor.marketmodule.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeItemBean
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.StringUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentFundListContenBinding
import com.talvidor.marketmodule.list.adapter.FundQueryTypeAdapter
import com.talvidor.marketmodule.list.callback.FundSelectionListener
import com.talvidor.marketmodule.list.callback.FundTypeCallback
import com.talvidor.marketmodule.list.presenter.FundListContentPresenter
import com.talvidor.networkapi.logging.Logger2

class FundListContentFragment : BaseViewBindingFragment<FragmentFundListContenBinding, FundListContentPresenter>(),
    View.OnClickListener, OnItemClickListener, FundTypeCallback, FundSelectionListener, PageRefreshListener {

    private var fundListFragment: FundListFragment? = null
    private var adapter: FundQueryTypeAdapter? = null
    /**
     * Filters parsed from the launch argument. It is null when the argument is absent, and it is
     * used only to seed the child's arguments and to pre-check options.
     */
    private var filterParams: HashMap<String, ArrayList<String>>? = null
    /**
     * Fund types from the presenter; their options' checked flags hold the selection that
     * collectCheckedOptions reads. The list stays empty until showFundTypes runs.
     */
    private val fundTypes = ArrayList<FundTypeItemBean>()
    /**
     * Built on the first icon click and reused afterwards, so its contents carry over between
     * openings.
     */
    private var filterDialog: FundFilterDialogFragment? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentFundListContenBinding {
        return FragmentFundListContenBinding.inflate(inflater, parent, attachToParent)
    }

    override fun initView() {
        getTitleBar().setTitleRes(R.string.Funds_Trd_Prf_1004)
        // A child restored by the fragment manager keeps its earlier arguments, so arguments are
        // built only for a freshly created child.
        val restored = childFragmentManager.findFragmentById(R.id.fragment_view_fund_list_content) as? FundListFragment
        fundListFragment = restored ?: FundListFragment()
        if (restored == null) filterParams?.let {
            // The list values are copied into a HashMap<String, Any> because the child reads this
            // argument back as Map<String, Any>.
            val params = HashMap<String, Any>()
            it.forEach { (key, value) ->
                params[key] = value
            }

            val args = Bundle()
            args.putSerializable("key_fund_list_param", params)
            fundListFragment?.arguments = args
        }
        // The child is created and added only when none was restored; commitAllowingStateLoss avoids an
        // exception if this runs after state was saved.
        if (restored == null) {
            childFragmentManager.beginTransaction().add(R.id.fragment_view_fund_list_content, fundListFragment!!)
                .commitAllowingStateLoss()
        }
        // Runs for both restored and new children, so the child's scroll and reload callbacks
        // always reach this fragment.
        fundListFragment?.setContentListener(this)
        viewBinding.recyclerViewFundQueryConditionList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        viewBinding.recyclerViewFundQueryConditionList.addItemDecoration(
            DividerDecoration.DividerBuilder(context)
                .setSizeCallback { itemPosition, recyclerView: RecyclerView ->
                    if (null != recyclerView.adapter) {
                        // Position -1 is the slot before the first chip. It and the slot after the
                        // last chip get 12dp, and each inner gap gets 6dp; with 3 chips the
                        // spacing is 12, 6, 6, 12.
                        if (itemPosition == -1) {
                            12.dpToPx()
                        } else if (itemPosition == recyclerView.adapter!!.itemCount - 1) {
                            12.dpToPx()
                        } else {
                            6.dpToPx()
                        }
                    } else {
                        6.dpToPx()
                    }
                }
                .setMargin(0)
                // Stands for the old overlay + draw-last flags. The size callback expects
                // a space before the first chip (position -1) and after the last, i.e. edges.
                .includeEdge().build()
        )
        viewBinding.iconFundListQueryIcon.setOnClickListener(this)
        // Fund types come back later through showFundTypes; until then the filter icon does
        // nothing.
        presenter.loadConfig()
    }

    override fun parseArguments() {
        super.parseArguments()
        getStringArg("key_fund_list_param")?.let {
            filterParams = parseFilterParams(it.split("."))
        }
    }

    /**
     * Skips the first two dot-separated segments and reads each later one as key_value. Values
     * sharing a key are grouped, so "a.b.type_1.type_2.risk_3" gives {type=[1, 2], risk=[3]}. A
     * segment without exactly one underscore is dropped, and two or fewer segments give an empty
     * map.
     */
    private fun parseFilterParams(list: List<String>): HashMap<String, ArrayList<String>> {
        val params = HashMap<String, ArrayList<String>>()
        if(list.size > 2){
            list.forEachIndexed { index, s ->
                if(index > 1){
                    val paramList = s.split("_")
                    if(paramList.size == 2){
                        if(params[paramList[0]] == null){
                            params[paramList[0]] = ArrayList()
                        }
                        params[paramList[0]]?.add(paramList[1])
                    }
                }
            }
        }
        return params
    }

    override fun newPresenter(): FundListContentPresenter {
        return FundListContentPresenter()
    }

    /**
     * Scroll positions forwarded by the child list are ignored here.
     */
    override fun onFilterChanged(scrollY: Int, oldScrollY: Int, headerHeight: Int) {
    }

    override fun showError(msg: String?) {
    }

    /**
     * 收集已选择的基金筛选条件,并设置到基金列表
     */
    private fun collectCheckedOptions(): HashMap<String, List<String>> {
        // Fund types with an empty id are skipped, as are checked options whose optionId is null.
        // For example, type "risk" with options A and C checked yields {risk=[A, C]} and a count
        // of 2. A type with nothing checked gets no entry.
        val params = HashMap<String, List<String>>()
        var checkedCountList = 0
        if (fundTypes.isNotEmpty()) {
            fundTypes.forEachIndexed { index, item ->
                if (!StringUtils.isEmpty(item.id)) {
                    val selected = ArrayList<String>()
                    item.options.forEach {
                        if (it.checked) {
                            it.optionId?.let { it1 ->
                                selected.add(it1)
                                checkedCountList++
                            }
                        }
                    }
                    if (selected.isNotEmpty()) {
                        params[item.id!!] = selected
                    }
                }
            }
        }
        updateCheckedCount(checkedCountList)
        // 设置到基金列表
        fundListFragment?.applyParams(params)
        return params
    }

    private fun updateCheckedCount(count: Int) {
        viewBinding.tvFundListQueryConditionCheckedNum.text = count.toString()
        // A count of zero hides the badge instead of showing "0".
        if (count == 0) {
            viewBinding.tvFundListQueryConditionCheckedNum.visibility = View.GONE
        } else {
            viewBinding.tvFundListQueryConditionCheckedNum.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        showFilterDialog()
    }

    /**
     * 展示基金筛选弹窗
     */
    private fun showFilterDialog() {
        // Until fund types have loaded there is nothing to filter by, so no dialog is shown.
        if (fundTypes.isEmpty()) {
            return
        }
        // The dialog is handed fundTypes and this fragment as its refresh listener, so
        // onPageRefresh runs when it asks for a refresh.
        if (filterDialog == null) {
            filterDialog = FundFilterDialogFragment()
            filterDialog?.configDataList = fundTypes
            filterDialog?.setPageRefreshListener(this)
        }
        filterDialog?.show(this.childFragmentManager)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val typeAdapter = adapter as FundQueryTypeAdapter
        val fundTypeBean = typeAdapter.getItem(position) as FundTypeBean
        // The tapped chip's flag is flipped and the selection is recollected, which re-filters the
        // child list.
        fundTypeBean.checked = !fundTypeBean.checked
        collectCheckedOptions()
        // A report is sent only when a chip is switched on. It carries every checked chip's option
        // id joined by commas, for example "A,C".
        if (fundTypeBean.checked) {
            var params = ""
            val v: List<FundTypeBean> = typeAdapter.data
            v.forEach { fundType ->
                if (fundType.checked) {
                    params += if (params.isEmpty()) fundType.optionId else "," + fundType.optionId
                }
            }
            val jsonParam = if (params.isNotEmpty()) ReportParams.from("FundType", params) else null
            TalvidorReportManager.reportPageWithExtra(
                "FundList",
                "SelectFoundType",
                jsonParam
            )
        }
    }

    override fun showFundTypes(result: List<FundTypeItemBean>) {
        // Results are appended. onReset asks for a reload only while this list is empty.
        fundTypes.addAll(result)
        if (fundTypes.isNotEmpty()) {
            // Pre-checks each option whose id is listed under its type's id in filterParams. For
            // example, {risk=[3]} checks option 3 of type "risk". Only the badge is updated here;
            // the child already received these filters through its arguments.
            filterParams?.let{
                var checkedCount = 0
                fundTypes.forEachIndexed{ typeIndex, item ->
                    it[item.id]?.forEach { id ->
                        item.options.forEach { data ->
                            if(data.optionId == id){
                                data.checked = true
                                checkedCount++
                            }
                        }
                    }
                }
                updateCheckedCount(checkedCount)
            }
            // The chip strip shows only the options of the first fund type.
            adapter = FundQueryTypeAdapter(
                fundTypes[0].id,
                fundTypes[0].options,
                1
            )
            adapter?.selectedValue = fundTypes[0].id.toString()
            adapter?.setOnItemClickListener(this)
            viewBinding.recyclerViewFundQueryConditionList.adapter = adapter
        }
    }

    /**
     * Called from the child's onReload, so a failed type load is retried together with the list.
     */
    override fun onReset() {
        if (fundTypes.isEmpty()) {
            presenter.loadConfig()
        }
    }

    override fun onPageRefresh() {
        // Chips are redrawn before the selection is collected, applied to the child list and
        // reported.
        adapter?.notifyDataSetChanged()
        var param: ReportParams? = null
        val filterParams = collectCheckedOptions()
        try {
            filterParams.forEach { (key, value) ->
                val filterValue = value.toString()
                val filterKey = key
                // A list's toString is "[A, C]", so stripping the first and last characters leaves
                // "A, C" as the reported value.
                val format = filterValue.substring(1, filterValue.length - 1)
                if (param == null) {
                    param = ReportParams.from(filterKey, format)
                } else {
                    param?.addKeyMap(filterKey, format)
                }
            }
        } catch (ex: Exception) {
            Logger2.error(this.javaClass.simpleName, ex)
        }
        TalvidorReportManager.reportPageWithExtra("FundScreen", "Result", param)
    }
}
