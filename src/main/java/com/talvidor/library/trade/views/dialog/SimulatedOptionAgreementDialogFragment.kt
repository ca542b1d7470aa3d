/*
 * Bottom dialog that asks the user to accept an agreement before continuing. setupViews routes
 * both buttons to onClick and turns the agreement control into a toggle whose selected state is
 * copied to the agree button's clickable flag. Agree only runs the callback set through
 * setAgreeCallback and leaves dismissing to that callback, while cancel dismisses the dialog.
 */
package com.talvidor.library.trade.views.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.broker.common.agreement.AchAgreement
import com.talvidor.library.trade.databinding.LayoutSimulatedOptionAgreementDialogFragmentBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class SimulatedOptionAgreementDialogFragment: AppBottomWithTopDialogFragment<LayoutSimulatedOptionAgreementDialogFragmentBinding>(), View.OnClickListener {

    private var agreement: AchAgreement? = null
    fun setAgreement(agreement: AchAgreement?) {
        this.agreement = agreement
    }
    private var account = AccountInfo()
    fun setAccount(account: AccountInfo){
        this.account = account
    }

    private var agreeCallback: (() -> Unit)? = null
    fun setAgreeCallback(agreeCallback:(()->Unit)?){
        this.agreeCallback = agreeCallback
    }

    /**
     * If binding is null here, no listeners are attached and the buttons do nothing.
     */
    private fun setupViews(){
        binding?.apply {
            btnAgree.isClickable = false
            btnCancel.setOnClickListener(this@SimulatedOptionAgreementDialogFragment)
            btnAgree.setOnClickListener(this@SimulatedOptionAgreementDialogFragment)

            cbAgreement.setOnClickListener {
                // The selected state serves as the checked flag, and each tap flips it.
                cbAgreement.isSelected = !cbAgreement.isSelected
                btnAgree.isClickable = cbAgreement.isSelected
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCanceledOnTouchOutside2(false)
        setupViews()
    }

    /**
     * The clicked view is compared against the binding's two buttons, so a click from any other
     * view is ignored.
     */
    override fun onClick(v: View?) {
        if (v == binding?.btnAgree){
            agreeCallback?.invoke()
        }else if (v == binding?.btnCancel){
            dismiss()
        }
    }
}
