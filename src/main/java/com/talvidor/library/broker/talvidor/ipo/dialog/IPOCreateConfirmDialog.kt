/*
 * Shows a bottom dialog that fills its labels from an IPOConfirmParams and hands submit taps to a
 * listener the caller supplies. setParams must run before the view is created, because
 * onViewCreated copies the values into the labels only once.
 */
package com.talvidor.library.broker.talvidor.ipo.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.library.trade.databinding.IpoCreateConfirmDialogBinding

class IPOCreateConfirmDialog:AppBottomWithTopDialogFragment<IpoCreateConfirmDialogBinding>() {

    private var params: IPOConfirmParams? = null
    private var clickListener: View.OnClickListener? = null

    fun setParams(params: IPOConfirmParams?) {
        this.params = params
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setClickListener(l:View.OnClickListener):IPOCreateConfirmDialog {
        this.clickListener = l
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.tvSubmit?.apply {
            applyEmptyStyle()
        }
        // A missing field or absent params shows as an empty label, not the text "null".
        binding?.totalAmountValue?.text = params?.totalAmount?:""
        binding?.accountValue?.text = params?.accountInfo?.getFormatNameString()?:""
        binding?.tickerValue?.text = params?.tickerName?:""
        binding?.priceValue?.text = params?.price?:""
        binding?.countValue?.text = params?.shares?:""
        binding?.feeValue?.text = params?.fee?:""
        binding?.requerValue?.text = params?.amount?:""

        // The listener is read when the tap happens, so one set after the view exists still
        // receives the click.
        binding?.tvSubmit?.setOnClickNotDoubleListener {
            clickListener?.onClick(it)
        }
    }

    fun stopLoading() {
        binding?.tvSubmit?.startLoading()
    }

    fun startLoading() {
        binding?.tvSubmit?.resetLoading()
    }

}
