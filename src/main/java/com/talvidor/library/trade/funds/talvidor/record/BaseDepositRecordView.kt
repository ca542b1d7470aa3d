package com.talvidor.library.trade.funds.talvidor.record

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.core.ktx.resource.inflateBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRecord2

/**
 * A deposit record's detail layout: the binding named by the subclass's type argument is
 * inflated once, added to the page's container by attachTo, and refilled by bindTransfer on each
 * load of the record.
 */
abstract class BaseDepositRecordView<VB : ViewBinding>(val context: Context, val accountInfo: AccountInfo) {

    val viewBinding: VB = inflateBinding(LayoutInflater.from(context))

    abstract fun bindTransfer(transfer: TransferRecord2, shouldShowHint: Boolean?)

    /**
     * Replaces whatever the container showed before with this layout.
     */
    fun attachTo(container: ViewGroup) {
        container.removeAllViews()
        container.addView(viewBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
