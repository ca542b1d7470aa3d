/*
 * Bottom sheet for choosing a ticker's quote level, NBBO or LEVEL_2, with subscribe entry points
 * for levels the user is not entitled to. When the view is created the selection is reset to
 * initialLevel, and each data-level emission from the ticker provider fills LevelAdapter. Tapping
 * an entitled, unselected row stores it in selectedLevel and dismisses. onDismiss turns an
 * unchanged choice into NONE, and show() passes selectedLevel to the caller's callback once the
 * dialog is hidden, so NONE there means "nothing new picked".
 */
package com.talvidor.ticker.detail.homepage.totalview.subscription

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.ticker.R
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.databinding.DialogLevelSelectLayoutBinding
import com.talvidor.ticker.databinding.ItemLevelSelectLayoutBinding
import com.talvidor.ticker.detail.tab.quotes.QuoteLevel

class LevelSelectDialog : AppBottomWithTopDialogFragment<DialogLevelSelectLayoutBinding>() {
    var tickerId: String = ""
    var initialLevel: QuoteLevel = QuoteLevel.NONE
    /**
     * The value handed to the show() callback; it only differs from initialLevel after a row
     * click.
     */
    var selectedLevel: QuoteLevel = QuoteLevel.NONE

    private val adapter by lazy { LevelAdapter() }

    /**
     * For example, with initialLevel LEVEL_2, closing without a pick gives NONE, while picking
     * NBBO keeps NBBO. The reset runs before super.onDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (initialLevel == selectedLevel) {
            selectedLevel = QuoteLevel.NONE
        }

        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting here drops any selection left over from an earlier view of the same fragment.
        selectedLevel = initialLevel

        binding?.recyclerView?.adapter = adapter

        val provider = TickerRealTimeProviderHelper.createProviderFromContext(
            view.context,
            tickerId,
            TickerViewModel::class.java
        )

        // Each emission replaces quoteInfo and appends the ordered levels to the list.
        provider.loadDataLevel().observe(viewLifecycleOwner) {
            adapter.updateQuoteInfo(it.data)
        }
    }

    inner class LevelAdapter : BaseQuickAdapter<QuoteLevel, BaseViewHolder>(
        R.layout.item_level_select_layout,
        arrayListOf<QuoteLevel>()
    ) {
        /**
         * Null until the first emission; convert then reads it as no NBBO ownership and no Lv2
         * permission, so both rows show a subscribe button.
         */
        private var quoteInfo: DataLevelBean.Data? = null

        fun updateQuoteInfo(info: DataLevelBean.Data?) {
            this.quoteInfo = info
            val levels = levelsProvider(info)
            addData(levels)
        }

        /**
         * NBBO comes first only when the user owns NBBO but lacks Lv2 permission. Any other case,
         * including null info, gives LEVEL_2 then NBBO.
         */
        private val levelsProvider = { info: DataLevelBean.Data? ->
            if (info?.isNbboOwer().orElse(false) && !info?.isHadLv2Permission()
                    .orElse(false)
            ) {
                listOf(QuoteLevel.NBBO, QuoteLevel.LEVEL_2)
            } else {
                listOf(QuoteLevel.LEVEL_2, QuoteLevel.NBBO)
            }
        }

        override fun convert(holder: BaseViewHolder, item: QuoteLevel) {
            // binding缓存在itemView的tag上
            val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                ?: ItemLevelSelectLayoutBinding.bind(holder.itemView).also {
                    holder.itemView.setTag(Int.MIN_VALUE, it)
                }) as ItemLevelSelectLayoutBinding
            when (item) {
                QuoteLevel.NBBO -> {
                    binding.levelIconView.setImageResource(R.drawable.ic_level_nbbo)
                    binding.levelTitleTv.setText(R.string.Quote_Sub_Buz_1007)
                    binding.levelDescTv.setText(R.string.Quote_Sub_Buz_1006)
                    // Hidden when the user owns NBBO. For LEVEL_2 it is shown when Lv2 permission
                    // is missing.
                    binding.levelSubscribeView.isGone = quoteInfo?.isNbboOwer().orElse(false)
                    binding.levelSubscribeView.setOnClickListener {
                        onNbboSubscribeClick(it)
                    }
                }

                QuoteLevel.LEVEL_2 -> {
                    binding.levelIconView.setImageResource(R.drawable.ic_level_ntv)
                    binding.levelTitleTv.setText(R.string.Quote_Sub_Buz_1005)
                    binding.levelDescTv.setText(R.string.Quote_Sub_Buz_1004)
                    binding.levelSubscribeView.isVisible =
                        !quoteInfo?.isHadLv2Permission().orElse(false)
                    binding.levelSubscribeView.setOnClickListener { onLevel2SubscribeClick(it) }
                }

                else -> {
                    // do nothing
                }
            }

            // Rows with a visible subscribe button never show a selected state and leave the
            // divider as it is.
            if (binding.levelSubscribeView.isVisible) {
                // 订阅view显示出来的时候，不要显示选择状态
                binding.ivSelected.isVisible = false
                binding.selectBgView.isVisible = false
            } else {
                val isSelected = selectedLevel == item
                binding.ivSelected.isVisible = isSelected
                binding.selectBgView.isVisible = isSelected
                // Shown only on an unselected row that is not the last one, and only while the
                // selection is not NBBO; for example, with selectedLevel NONE the first of two
                // rows gets a divider.
                binding.dividerView.isVisible =
                    !isSelected && selectedLevel != QuoteLevel.NBBO && holder.bindingAdapterPosition != getDefItemCount() - 1
            }

            binding.root.setOnClickListener {
                onLevelItemClick(binding, it, item)
            }
        }

        /**
         * Opens the "nasdaq-totalview" product page, closes the dialog through
         * dismissWithCancelable(false), then reports a subscribe event tagged level2; the NBBO
         * handler below does the same with "nbbo".
         */
        private fun onLevel2SubscribeClick(it: View?) {
            getService(ISubscriptionService::class.java)?.showProductDetails(context, "nasdaq-totalview")
            dismissWithCancelable(false)
            TalvidorReportManager.reportPageWithExtra(
                "Stock_level2_banner_floating",
                "subscribe",
                ReportParams.from("subscribe_type", "level2")
            )
        }

        private fun onNbboSubscribeClick(it: View?) {
            getService(ISubscriptionService::class.java)?.showProductDetails(context, "nbbo")
            dismissWithCancelable(false)
            TalvidorReportManager.reportPageWithExtra(
                "Stock_level2_banner_floating",
                "subscribe",
                ReportParams.from("subscribe_type", "nbbo")
            )
        }

        private fun onLevelItemClick(
            binding: ItemLevelSelectLayoutBinding,
            it: View?,
            item: QuoteLevel
        ) {
            // A row can be picked only when its subscribe button is hidden and it is not already
            // selected, so tapping the current level does nothing. When the button shows, a tap
            // anywhere on the row acts as the button.
            if (binding.levelSubscribeView.isGone && selectedLevel != item) {
                this@LevelSelectDialog.selectedLevel = item
                this@LevelSelectDialog.dismiss()
            } else if (binding.levelSubscribeView.isVisible) {
                // 触发订阅点击
                binding.levelSubscribeView.performClick()
            }
        }
    }


    companion object {
        /**
         * Returns without showing anything, so the callback never runs, when context is null or no
         * FragmentActivity is found. When visibility turns false, the callback gets the dialog's
         * selectedLevel; any exception it throws is printed and not passed on.
         */
        @JvmStatic
        fun show(
            context: Context?,
            tickerId: String,
            lastIndex: QuoteLevel,
            back: (selectedLevel: QuoteLevel) -> Unit
        ) {
            if (context == null) return
            val activity = context.findFragmentActivity() ?: return
            val dialog = LevelSelectDialogLauncher.newInstance(tickerId, lastIndex)
            dialog.visibilityListener = {
                if (!it) {
                    try {
                        back(dialog.selectedLevel)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            dialog.showByClassName(activity.supportFragmentManager)
        }
    }
}
