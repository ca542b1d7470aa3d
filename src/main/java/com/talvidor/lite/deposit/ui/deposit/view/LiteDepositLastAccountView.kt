/*
 * Shows the account used for the most recent deposit, or else a usable ACH account, as a tag and a
 * name. Setting secAccountId starts observing the view model's data, and loadLastDeposit then asks
 * the view model to fetch. Each emitted value goes to either the last-deposit or the ACH renderer.
 * The ACH account is read only when a value is rendered, so set it before data arrives.
 * pendVisibleBack reports whether the pending label ended up visible.
 */
package com.talvidor.lite.deposit.ui.deposit.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.cast.orTrue
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewDepositLastAccountViewBinding
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.lite.deposit.ui.deposit.bean.LastDepositInfo
import com.talvidor.lite.deposit.ui.deposit.viewmodel.LiteLastDepositViewModel
import java.util.Locale

class LiteDepositLastAccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with attachToParent true places the layout inside this view on first access.
     */
    private val binding by lazy {
        ViewDepositLastAccountViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Built on first access with the account id held at that moment, or 0 when unset, under a
     * fixed empty key, so later changes to secAccountId do not create a new view model.
     */
    private val viewModel: LiteLastDepositViewModel? by lazy {
        getViewModelStoreOwner().getViewModel(LiteLastDepositViewModel::class.java, "") {
            LiteLastDepositViewModel(secAccountId.orElse(0L))
        }
    }
    private var achAccount: AchAccount? = null

    /**
     * Must be set before loadLastDeposit, which does nothing while this is null.
     */
    var secAccountId: Long? = null
        set(value) {
            field = value
            observeLastDeposit()
        }
    var pendVisibleBack: (Boolean) -> Unit = {}

    fun setAchAccount(achAcct: AchAccount) {
        achAccount = achAcct
    }

    fun loadLastDeposit() {
        secAccountId ?: return

        viewModel?.loadLastDeposit()
    }

    /**
     * 渲染上笔存款
     */
    private fun renderLastDeposit(info: LastDepositInfo?) {
        info ?: return

        //无上笔存款or上笔存款为电汇
        binding.root.visibility = if (info.hasDepositInfo() and !info.isDepositByWire()) View.VISIBLE else View.GONE

        if (binding.root.visibility == View.GONE) {
            return
        }

        if (info.isDepositByPayPal()) {
            binding.cardTagView.text = context.getString(R.string.PayPal_1012).uppercase(Locale.ROOT)
        } else if (info.isDepositByAch()) {
            binding.cardTagView.text = context.getString(R.string.Withdepo_Amt_Fnd_1007).uppercase(Locale.ROOT)
        }
        binding.cardTagView.visibility = if (info.type?.isBlank().orTrue()) View.GONE else View.VISIBLE
        binding.cardInfoTv.text = info.showName
        // 未入账时展示
        binding.pendingStateTv.visibility = if (!info.isIncomeAvailable.orTrue()) View.VISIBLE else View.GONE
        pendVisibleBack(binding.pendingStateTv.visibility == View.VISIBLE)
    }

    /**
     * 监听上笔存款，无存款信息时展示ACH账户
     */
    private fun observeLastDeposit() {
        // Without a lifecycle owner nothing is observed, and the view never renders.
        findLifecycleOwner(this)?.let { lifecycleOwner ->
            viewModel?.data?.observe(lifecycleOwner) { lastDeposit ->
                if (lastDeposit?.hasDepositInfo().orFalse()) {
                    renderLastDeposit(lastDeposit)
                } else {
                    renderAchAccount()
                }
            }
        }
    }


    /**
     * 渲染ACH
     * 仅ACH账号，且ACH正常，且非冻结状态，才展示
     */
    private fun renderAchAccount() {
        achAccount
            ?.takeIf { isAchAccountUsable() }
            ?.let { ach ->
                binding.cardTagView.visibility = if (ach.type?.isBlank().orTrue()) View.GONE else View.VISIBLE
                // Joins the type name, or nothing when it is null, with the masked number from
                // BankCardUtils.
                binding.cardInfoTv.text = "${ach.achTypeName ?: ""} ${BankCardUtils.getMaskedAccountNumber(ach)}"
                binding.pendingStateTv.visibility = View.GONE
            } ?: kotlin.run {
            // With no usable ACH account the content is hidden; a later last-deposit render shows it again.
            // The outer view's visibility is left to the caller (IRA hides it).
            binding.root.visibility = View.GONE
        }
    }

    private fun isAchAccountUsable(): Boolean {
        // Unlike the deposit type checks, this match is case-sensitive, and status must be exactly
        // NORMAL; a null isFrozen counts as not frozen.
        val ach = achAccount?.takeIf { it.type == "ACH" }
        val isNormal = ach?.status == "NORMAL"
        return !ach?.isFrozen.orFalse() and isNormal
    }
}
