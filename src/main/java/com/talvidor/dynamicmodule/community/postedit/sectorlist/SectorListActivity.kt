/*
 * Lets the user pick a sector from a ranked list and returns the choice to the calling activity.
 * onCreate wires listeners and the RecyclerView, then asks SectorListViewModel to load. Each list
 * the view model publishes replaces the SectorAdapter contents. Typing switches the adapter to
 * search mode and shows the view model's filtered list, or the full list when the text is blank,
 * with an empty state when nothing matches. Tapping a row finishes with RESULT_OK and the chosen
 * LinkSectorBean.
 */
package com.talvidor.dynamicmodule.community.postedit.sectorlist

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ActivitySectorListBinding
import java.io.Serializable
import com.talvidor.resource.R as ResourceR

class SectorListActivity : AppBaseActivity<ActivitySectorListBinding, SectorListViewModel>() {

    /**
     * With lazy, binding is first read when the base class asks for loadingLayout, not while the
     * activity is being constructed.
     */
    private val loadingLayoutDelegate = lazy { binding.loadingLayout }
    override val loadingLayout: LoadingLayoutV2 get() = this.loadingLayoutDelegate.value

    private val adapter = SectorAdapter(R.layout.item_sector)

    /**
     * One listener serves both buttons, matched by view identity. Clearing the field fires
     * afterTextChanged, which restores the full list.
     */
    private val clickListener = View.OnClickListener {
        when (it) {
            binding.cancelSearchButton -> onBackPressed()
            binding.groupSearchClearIv -> binding.sectorSearchEt.setText("")
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Every published list replaces the adapter contents whole.
        viewModel.data.observe(this, adapter::setList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
        initRecyclerView()
        viewModel.loadSectors()
    }

    private fun initRecyclerView() {
        binding.sectorListView.layoutManager = LinearLayoutManager(this)
        binding.sectorListView.adapter = adapter
        binding.sectorListView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(this)
                .margin(12.dpToPx(), 0)
                .color(ResourceR.attr.zx006.resolveColor())
                .size(1)
                .build()
        )
    }

    private fun initListeners() {
        binding.cancelSearchButton.setOnClickListener(clickListener)
        binding.groupSearchClearIv.setOnClickListener(clickListener)
        binding.sectorSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // strips all control characters and spaces, not only Unicode whitespace
                val keywords = s.toString().trim { it <= ' ' }
                binding.groupSearchClearIv.isVisible = keywords.isNotBlank()
                // Search mode is set before setList, so rows bound by that call already see the
                // new mode.
                adapter.setSearchMode(keywords.isNotBlank())
                if (keywords.isBlank()) {
                    // Blank text restores the full loaded list and clears any empty state left by
                    // an earlier search.
                    adapter.setList(viewModel.data.value)
                    hideLoading()
                } else {
                    adapter.setList(viewModel.filterSectors(keywords))
                    // itemCount is read after setList, so it counts the filtered result.
                    if (adapter.itemCount == 0) {
                        showEmpty(R.string.Assets_Order_Trd_1030.getFormattedString())
                    } else {
                        hideLoading()
                    }
                }
            }
        })
        // The position indexes the current list, which may be filtered. The bean is returned under
        // "result_key_sector".
        adapter.setOnItemClickListener { _, _, position ->
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("result_key_sector", adapter.getItem(position) as Serializable)
            )
            finish()
        }
    }

    override fun setupWindowFlags() {
        super.setupWindowFlags()
        // The built-in action bar is hidden. Cancelling goes through cancelSearchButton instead.
        titleBarBinding.appActionBar.isVisible = false
    }

    /**
     * The list is hidden while loading. resetToInit is always forced to false, whatever the caller
     * passes.
     */
    override fun showLoading(msg: CharSequence, resetToInit: Boolean) {
        binding.sectorListView.isVisible = false
        super.showLoading(msg, false)
    }

    override fun hideLoading() {
        // The list is shown again here, including after a search that had shown the empty state.
        binding.sectorListView.isVisible = true
        super.hideLoading()
    }

    class SectorAdapter(
        layoutId: Int
    ) : BaseQuickAdapter<LinkSectorBean, BaseViewHolder>(layoutId) {

        /**
         * Holds five rank colours, so only the first five rows get a coloured icon. The last two
         * entries are the same.
         */
        private val rankColors = intArrayOf(
            ResourceR.attr.fz007,
            ResourceR.attr.fz008,
            ResourceR.attr.fz009,
            ResourceR.attr.zx004,
            ResourceR.attr.zx004
        )

        private var searchMode = false

        fun setSearchMode(isSearch: Boolean) {
            this.searchMode = isSearch
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: LinkSectorBean) {
            holder.getView<TextView>(R.id.sectorNameTv).text = item.title

            // In search mode the rank container is hidden and binding stops after the title.
            holder.getView<View>(R.id.rankInfoContainer).isVisible = !searchMode

            if (searchMode) {
                return
            }
            val adapterPosition = holder.absoluteAdapterPosition
            val rankTV = holder.getView<TextView>(R.id.sectorRankTv)
            val rankIcon = holder.getView<TextView>(R.id.sectorRankIcon)
            // The rank is the 1-based adapter position, so position 0 shows "1".
            rankTV.text = (adapterPosition + 1).toString()
            // Positions 0–4 (ranks 1–5) colour the icon from rankColors and use c312 for the text.
            // Position 5 (rank 6) hides the icon and uses zx003.
            if (adapterPosition < rankColors.size) {
                rankIcon.setTextColor(rankColors[adapterPosition].resolveColor())
                rankIcon.isVisible = true
                rankTV.setTextColor(ResourceR.attr.c312.resolveColor())
            } else {
                rankIcon.isVisible = false
                rankTV.setTextColor(ResourceR.attr.zx003.resolveColor())
            }
        }
    }
}
