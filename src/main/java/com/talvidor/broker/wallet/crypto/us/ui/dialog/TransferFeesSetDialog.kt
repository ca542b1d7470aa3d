/*
 * Shows a bottom dialog with seven fee percentages laid out as children of itemsLayout, keeping
 * selectedPercent as the only selection state. currentIndex derives a child position from that
 * percent, and selectIndex maps a tapped position back to a percent and repaints. Continue hands
 * the percent to selectionCallback and closes, while cancel only closes. selectedPercent must be
 * set before the view is created, or the dialog dismisses itself.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.library.trade.databinding.DialogTransferFeeSetBinding

/**
 * 费用设置弹窗
 *
 * 功能：单选费率档位（5%~50%），展示所选档位视觉状态，并将用户选择回传给外部调用方。
 * 交互：点击任一档位更新选中态；“继续”触发回调并关闭；“取消”直接关闭。
 */
class TransferFeesSetDialog : AppBottomWithTopDialogFragment<DialogTransferFeeSetBinding>() {
    companion object {
        /**
         * 工厂方法，创建弹窗实例。
         * @param percent 初始选中的百分比（对应 selectedPercent）
         */
        fun create(percent: Int): TransferFeesSetDialog =
            TransferFeesSetDialogLauncher.newInstance(percent)
    }

    /**
     * 百分比状态（单一事实来源）。
     * 取值示例：5/10/15/20/30/40/50，等于 null 时视为未初始化，将在 onViewCreated 中关闭弹窗。
     */
    var selectedPercent: Int? = null

    /**
     * 当前选中档位索引（0~6），无匹配档位时为 -1。
     * 映射：0=5%、1=10%、2=15%、3=20%、4=30%、5=40%、6=50%。
     * 计算方式：仅依赖 [selectedPercent]，不维护额外的可变状态。
     */
    private val currentIndex: Int
        get() = when (selectedPercent) {
            // This is the inverse of the table in selectIndex; a percent outside these seven, such
            // as 25, yields -1, so no child is shown as selected.
            5 -> 0
            10 -> 1
            15 -> 2
            20 -> 3
            30 -> 4
            40 -> 5
            50 -> 6
            else -> -1
        }

    /**
     * 根据索引更新选中状态，若有变化才更新视图。
     */
    private fun selectIndex(index: Int) {
        // An index outside 0 to 6, such as an eighth child, returns early and leaves the selection
        // unchanged.
        val percent = when (index) {
            0 -> 5
            1 -> 10
            2 -> 15
            3 -> 20
            4 -> 30
            5 -> 40
            6 -> 50
            else -> return
        }
        // Tapping the level that is already chosen skips the repaint.
        if (selectedPercent == percent) return
        selectedPercent = percent
        refreshSelection()
    }

    /**
     * 结果回调：返回用户选择的百分比（如 5/10/.../50）。
     */
    var selectionCallback: ((Int) -> Unit)? = null

    /**
     * 视图创建完成：
     * - 刷新并同步各档位选中态；
     * - 绑定档位点击、取消、继续按钮；
     * - 继续时若存在回调则回传当前选择。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Since selectIndex only ever stores non-null values, this check keeps the non-null
        // assertion in the continue listener from failing.
        if (selectedPercent == null) {
            dismissAllowingStateLoss()
            return
        }

        refreshSelection()

        // A child's position is used directly as the index, so the layout order must match the
        // 5-to-50 table.
        binding?.itemsLayout?.let { itemsLayout ->
            repeat(itemsLayout.childCount) { index ->
                itemsLayout.getChildAt(index).setOnClickNotDoubleListener {
                    selectIndex(index)
                }
            }
        }
        binding?.cancelBtn?.setOnClickNotDoubleListener { dismiss() }
        binding?.continueBtn?.setOnClickNotDoubleListener {
            selectionCallback?.invoke(selectedPercent!!)
            dismiss()
        }
    }

    /**
     * Every child gets isSelected, but only TalvidorTextView children also get bold; currentIndex
     * is recomputed from selectedPercent on each access.
     */
    private fun refreshSelection() {
        binding?.itemsLayout?.let { itemsLayout ->
            repeat(itemsLayout.childCount) { index ->
                // 同时更新选中态与加粗态，保证视觉统一
                itemsLayout.getChildAt(index).isSelected = index == currentIndex
                (itemsLayout.getChildAt(index) as? com.talvidor.core.framework.baseui.views.TalvidorTextView)
                    ?.setBold(index == currentIndex)
            }
        }
    }
}
