/*
 * Bottom sheet for choosing fund filter options. Each option has two flags: checked holds the
 * committed choice and checkedBack holds the pending choice. show copies checked into checkedBack.
 * Option clicks and the clean button then edit only checkedBack, and every change re-sends the
 * pending selection to countPresenter, which answers through onCountChanged. Submit copies
 * checkedBack into checked, calls the page refresh listener and dismisses, so closing without
 * submit discards pending edits.
 */
package com.talvidor.marketmodule.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeItemBean
import com.talvidor.core.utils.StringUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.DialogFundQueryConfigViewBinding
import com.talvidor.marketmodule.list.adapter.FundQueryTypeItemAdapter
import com.talvidor.marketmodule.list.callback.FundCountListener
import com.talvidor.marketmodule.list.callback.FundOptionClickListener
import com.talvidor.marketmodule.list.presenter.FundQueryCountPresenter

class FundFilterDialogFragment : BaseBottomV7Dialog(), FundCountListener, FundOptionClickListener {
    /**
     * Must be assigned before show or onViewCreated, because both walk it. The dialog changes the
     * flags of the caller's option objects in place.
     */
    lateinit var configDataList: MutableList<FundTypeItemBean>

    private lateinit var binding: DialogFundQueryConfigViewBinding
    private var adapter: FundQueryTypeItemAdapter? = null
    private var listener: PageRefreshListener? = null
    private val countPresenter = FundQueryCountPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before the super call, so binding is already set by the time createContentView
        // reads binding.root.
        binding = DialogFundQueryConfigViewBinding.inflate(inflater)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun getDialogHeight(): Int {
        return 0
    }

    override fun isCancelableOnTouch(): Boolean {
        return true
    }


    override fun onViewCreated(view: View?) {
        if (view == null) {
            return
        }
        // Registers this dialog with the presenter as the FundCountListener that receives counts.
        countPresenter.attachView(this)
        adapter = FundQueryTypeItemAdapter(configDataList, 2).apply {
            setOnQueryTypeItemClickListener(this@FundFilterDialogFragment)
        }
        binding.recyclerViewDialogFundQueryConfigList.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewDialogFundQueryConfigList.adapter = adapter
        binding.tvFundQueryItemSubmit.applyNeutralStyle()
        // Handlers are attached before the first count request, so the clickable state
        // onCountChanged sets afterwards is not undone by setOnClickListener, which makes a view
        // clickable.
        binding.tvFundQueryItemSubmit.setOnClickListener(this::onSubmitClick)
        binding.tvFundQueryTypeItemClean.setOnClickListener(this::onCleanClick)

        // Requests an initial count for the pending state restored in show.
        collectSelectedOptions()
    }


    private fun onSubmitClick(view: View) {
        // Commits before notifying, so the refresh sees the new checked values.
        saveChecked()
        listener?.onPageRefresh()
        dismiss()
    }

    private fun onCleanClick(view: View) {
        // Clears only the pending flags. The committed choices are unchanged until the user
        // submits.
        clearChecked()
        adapter?.notifyDataSetChanged()
        collectSelectedOptions()
    }

    /**
     * Maps each type id to the ids of its pending options. For example, type A with a1 pending and
     * a2 not, plus type B with nothing pending, gives {A: [a1]}. Types with an empty id, options
     * without an id and types with no pending options are left out, so clearing everything sends
     * an empty map.
     */
    private fun collectSelectedOptions() {
        val selectedZDTIdList = HashMap<String, ArrayList<String>>()
        for (typeItem in configDataList) {
            if (StringUtils.isEmpty(typeItem.id)) {
                continue
            }
            val optionList = arrayListOf<String>()
            for (option in typeItem.options) {
                if (option.checkedBack) {
                    option.optionId?.let { optionList.add(it) }
                }
            }
            if (optionList.isNotEmpty()) {
                // The empty check above guarantees the id is present here.
                selectedZDTIdList[typeItem.id!!] = optionList
            }
        }

        countPresenter.applyParams(selectedZDTIdList)
    }

    override fun onCountChanged(count: Int) {
        // A count of zero or below disables submit and shows a fixed label instead of a number.
        if (count <= 0) {
            binding.tvFundQueryItemSubmit.isClickable = false
            binding.tvFundQueryItemSubmit.setText(R.string.Funds_Trd_Prf_1215)
        } else {
            val countFormat = context?.getString(R.string.Funds_Trd_Prf_1009)
            // Fills the localized format with the count. The text stays null if the dialog has no
            // context.
            val countTxt = countFormat?.let { String.format(it, count) }
            binding.tvFundQueryItemSubmit.text = countTxt
            binding.tvFundQueryItemSubmit.isClickable = true
        }
    }

    override fun onOptionClick(v: View, item: FundTypeBean) {
        // Toggles only the pending flag, then recounts right away.
        item.checkedBack = !item.checkedBack
        collectSelectedOptions()
    }

    private fun restoreChecked() {
        for (typeItem in configDataList) {
            for (dataBean in typeItem.options) {
                dataBean.checkedBack = dataBean.checked
            }
        }
    }

    private fun saveChecked() {
        for (typeItem in configDataList) {
            for (dataBean in typeItem.options) {
                dataBean.checked = dataBean.checkedBack
            }
        }
    }

    private fun clearChecked() {
        for (typeItem in configDataList) {
            for (dataBean in typeItem.options) {
                dataBean.checkedBack = false
            }
        }
    }

    override fun show(manager: FragmentManager) {
        super.show(manager)
        // Runs after super.show. On the first show the adapter is still null, so the notify does
        // nothing and the adapter later reads the restored flags when the view is created.
        restoreChecked()
        adapter?.notifyDataSetChanged()
    }


    fun setPageRefreshListener(listener: PageRefreshListener) {
        this.listener = listener
    }


}
