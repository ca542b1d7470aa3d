/*
 * Shows filter options in a footer list that stays hidden until the adapter reports data. A tap on
 * an option reports the click with its quickType and hands that option's filter list back to the
 * caller.
 */
package com.talvidor.mainTab.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilter
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterOption
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.databinding.ItemFeedFilterOptionFooterBinding

class SquareFeedFilterFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding by lazy { ItemFeedFilterOptionFooterBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * The observer is registered once, when the adapter is lazily created; only onChanged is
     * overridden, so visibility follows the data only for full-change notifications and not for
     * other kinds.
     */
    private val optionAdapter by lazy {
        FilterOptionAdapter().apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    this@SquareFeedFilterFooter.isVisible = data.isNotEmpty()
                }
            })
        }
    }

    init {
        binding.optionRecycler.adapter = optionAdapter
        // The footer starts hidden, so an empty adapter never shows it.
        isVisible = false
    }


    /**
     * 绑定筛选选项，点击选项时回调其筛选条件
     */
    fun bindOptions(
        optionTypes: MutableList<SquareFeedFilterOption>,
        sourcePage: String,
        itemClick: (List<SquareFeedFilter>) -> Unit
    ) {
        // Each call installs a new item-click listener that replaces the earlier one, so the
        // latest sourcePage and itemClick are used.
        optionAdapter.setOnItemClickListener { _, _, position ->
            val option = optionAdapter.getItemOrNull(position)
            // A position with no item yields null and the tap is ignored.
            if (option != null) {
                TalvidorReportManager.reportPageClick(
                    sourcePage,
                    "PostSelect",
                    ReportParams.from("click_type", option.quickType)
                )
                // Options with null filters pass an empty list to the callback.
                itemClick(option.options.orEmpty())
            }

        }
        // addData appends, so calling bindOptions twice adds the second list after the first
        // instead of replacing it.
        optionAdapter.addData(optionTypes)
    }

}
