/*
 * Draws one TypeItem row in AccountTaxTypeSelectDialog and handles its tap. bind compares the item
 * with the dialog's selectedItem to choose a bold title, the title colour, the check icon and a
 * tinted rounded card background. Other rows get the plain style, because holders are reused
 * between rows. A tap reports the adapter position and item to the dialog's listener, then
 * dismisses the dialog.
 */
package com.talvidor.library.trade.order.common.views.input.accounttype

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.item.TypeItem
import com.talvidor.library.trade.R

class AccountTaxTypeViewHolder(
    group: ViewGroup,
    private val dialog: AccountTaxTypeSelectDialog,
    @LayoutRes layoutId: Int
) : BaseItemViewHolder<TypeItem>(group, layoutId) {

    override fun bind(data: TypeItem) {

        val titleView = findView<View>(R.id.cardItemTitle) as TalvidorTextView
        // descRes and descHelper are string resource ids, resolved here through a context.
        titleView.text = titleView.context.getString(data.descRes)
        titleView.setBold(dialog.selectedItem == data)
        titleView.setTextColor(ThemeUtils.resolveThemeColor(titleView.context,if (dialog.selectedItem == data) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx001))
        setText(R.id.cardItemValue, itemContext.getString(data.descHelper))

        setVisible(R.id.ivSelectedCard, dialog.selectedItem == data)
        val cardView = findView<View>(R.id.cardView) as StateConstraintLayout
        // The else branch must reset the background to transparent, because a recycled holder may
        // still carry the selected styling.
        if (dialog.selectedItem == data){
            // The selected card uses the same theme colour as the selected title, at 6% alpha with
            // 12 dp corners.
            cardView.delegate.setBackgroundColor(ThemeUtils.resolveThemeColor(cardView.context,com.talvidor.resource.R.attr.cg006))
            cardView.delegate.setBackgroundAlpha(0.06f)
            cardView.delegate.setCornerRadius(12.dpToPx().toFloat())
            cardView.delegate.updateBackground()
        }else{
            cardView.delegate.setBackgroundColor(Color.TRANSPARENT)
            cardView.delegate.updateBackground()
        }

        // The listener is replaced on each bind, so it captures the data currently shown.
        itemView.setOnClickListener {
            handleItemClick(dialog, this, data, it)
        }
    }

    companion object {
        private fun handleItemClick(
            dialog: AccountTaxTypeSelectDialog,
            holder: AccountTaxTypeViewHolder,
            data: TypeItem,
            view: View
        ) {
            // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no longer
            // attached to an adapter position.
            dialog.listener?.onItemSelect(holder.absoluteAdapterPosition, data)
            // Dismissing also runs the base class onDismiss, which notifies dismissCallback.
            dialog.dismiss()
        }
    }
}
