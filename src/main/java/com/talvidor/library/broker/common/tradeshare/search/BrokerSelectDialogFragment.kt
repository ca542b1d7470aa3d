/*
 * Shows AccountInfo entries in a simple select dialog and reports picks and dismissal to an
 * optional listener. setAccounts feeds the list, and onAttach sets the title and wires the click
 * and dismiss callbacks. A selectionMade flag, set on click, lets onDismissed tell a close after a
 * pick from a close without one. The dialog height grows with the item count but never drops below
 * a third of the screen.
 */
package com.talvidor.library.broker.common.tradeshare.search

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo
import kotlin.math.max

class BrokerSelectDialogFragment : TalvidorBaseSimpleSelectDialog<AccountInfo>() {
    var listener: SelectionListener? = null
    private var selectionMade: Boolean = false

    interface SelectionListener {
        fun onItemSelected(itemView: View, position: Int, item: AccountInfo)
        fun onDismissed(selectionMade: Boolean)
    }

    fun setAccounts(accountList: List<AccountInfo>): BrokerSelectDialogFragment {
        super.setData(accountList, -1, "")
        return this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.setTitle(context.getString(R.string.SQ_NRCJ_YKFX_017))
        this.setItemClickListener { itemView, position, item ->
            listener?.onItemSelected(itemView, position, item)
            // Set after the listener call and never reset, so once any row is clicked every later
            // dismiss of this instance reports true.
            selectionMade = true
        }
        this.setOnDismissListener(DialogInterface.OnDismissListener {
            listener?.onDismissed(selectionMade)
        })
    }


    override fun bindItemText(holder: CommonViewHolder, viewId: Int, item: AccountInfo?) {
        super.bindItemText(holder, viewId, item)
        holder.setText(viewId, item?.formatNameString)
    }

    override fun getMaxHeight(): Int {
        // The result is one dd44 row per item plus a fixed dd116, or a third of the screen height,
        // whichever is larger; with no items the third of the screen wins.
        return max((items?.size ?: 0) * context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd44) + context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd116), ScreenUtils.getScreenHeight(context) / 3)
    }

}
