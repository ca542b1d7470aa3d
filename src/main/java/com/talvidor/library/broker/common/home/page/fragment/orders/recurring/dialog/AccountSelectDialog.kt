/*
 * Shows a bottom dialog that lists the accounts in accounts, marks the one whose secAccountId
 * matches selectedAccount, and reports a tapped row through onSelectListener. The caller must set
 * accounts, selectedAccount and the listener before the view is created. onViewCreated copies the
 * list into the adapter only once, and convert reads the selection again each time a row binds.
 * Tapping a row invokes the listener and then dismisses the dialog.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringSelectDialogBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountSelectDialog  : AppBottomWithTopDialogFragment<RecurringSelectDialogBinding>(){

    //已选择的账户
    var selectedAccount : AccountInfo?= null
    // 选中账户回调
    var onSelectListener: ((AccountInfo) -> Unit)? = null

    /**
     * Read only in onViewCreated, so any change to this list after the view exists does not reach
     * the rows on screen.
     */
    var accounts = arrayListOf<AccountInfo>()

    private val adapter: BaseQuickAdapter<AccountInfo, BaseViewHolder> =
        object: BaseQuickAdapter<AccountInfo, BaseViewHolder>(R.layout.recurring_account_item) {
            override fun convert(holder: BaseViewHolder, item: AccountInfo) {
                val titleTv = holder.getView<TalvidorTextView>(R.id.titleTextView)
                // Rows match the selection by secAccountId, not by object identity. With a null
                // selection every row is shown as unselected.
                val selected = this@AccountSelectDialog.selectedAccount?.secAccountId == item.secAccountId
                holder.setVisible(R.id.iv_selected,selected)
                titleTv.text = item.brokerName
                holder.setText(R.id.descTextView, maskAccountId(item))
                val contentLayout = holder.getView<ConstraintLayout>(R.id.content_layout)
                titleTv.setBold(selected)

                // Selected rows get a rounded background of the theme color at 4% alpha with a 12
                // corner radius. Unselected rows clear the background, because a recycled holder
                // would otherwise keep the highlight from its previous item.
                if (selected) {
                    titleTv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
                    contentLayout.background = DrawableUtils.createRoundDrawable(
                        ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, .04f),
                        floatArrayOf(12f)
                    )
                } else {
                    titleTv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
                    contentLayout.background = null
                }

                // Removes the divider under the selected row and leaves it under all other rows.
                holder.setGone(R.id.view_split,selected)

                // With a null listener the tap still dismisses the dialog.
                holder.itemView.setOnClickListener {
                    onSelectListener?.invoke(item)
                    dismiss()
                }
            }

        }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.tvTitle?.text = resources.getString(R.string.SQ_NRCJ_YKFX_017)

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.addData(0, accounts)
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * With masking on, keeps the first two and last two characters around four asterisks, so
     * 12345678 becomes 12****78. An id shorter than two characters makes substring throw, and the
     * catch then returns an empty string instead of crashing the bind.
     */
    private fun maskAccountId(item: AccountInfo): String {
        return try {
            if (AccountMaskSwitch.isMaskEnabled()) {
                String.format("%s****%s",item.brokerAccountId.substring(0, 2),item.brokerAccountId.substring(item.brokerAccountId.length - 2))
            } else {
                item.brokerAccountId
            }
        } catch (e: Exception) {
            ""
        }
    }
}
