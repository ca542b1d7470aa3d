/*
 * Shows a bottom dialog listing the account's wire cards and turns a tapped card into either a
 * callback result or a withdraw screen, closing the dialog afterwards. The card list comes from a
 * view model whose loadCards result is observed into the adapter. While the view exists, a
 * listener on the broker's AccountStore reacts to ACH account updates. accountInfo, selectCallback
 * and amount should be set before the view is created, because the lazy adapter and view model
 * capture them when first used.
 */
package com.talvidor.lite.deposit.ui.dialog

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.library.trade.databinding.DialogLiteWireChangeLayoutBinding
import com.talvidor.library.trade.funds.talvidor.bank.wire.CreateWireBankActivity
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.account.TransferCallback
import com.talvidor.library.trade.funds.talvidor.withdraw.WithdrawSubmitActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.lite.deposit.ui.dialog.adapter.WireCardAdapter
import com.talvidor.lite.deposit.ui.dialog.viewmodel.LiteDepositTypeSelectViewModel

class LiteWireChangeDialog : AppBottomWithTopDialogFragment<DialogLiteWireChangeLayoutBinding>() {

    /**
     * The listener is added and removed on the store looked up by this brokerId, so changing it
     * while the view is alive makes the removal target a different store.
     */
    var accountInfo: AccountInfo = AccountInfo()

    /**
     * When set, a tapped card goes here instead of opening the withdraw screen, and account
     * updates reload the list rather than dismissing.
     */
    var selectCallback: ((Any) -> Unit)? = null

    /**
     * Read only once, when the lazy adapter is first built; later assignments do not reach the
     * adapter.
     */
    var amount = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.cardRecyclerView.adapter = adapter
            it.addWireCard.setOnClickListener(::onAddWireClicked)
        }

        viewModel?.loadCards()
        viewModel?.cardList?.observe(viewLifecycleOwner) {
            adapter.setNewInstance(it.toMutableList())
        }

        AccountStore.forBroker(accountInfo.brokerId).addListener(accountListener)

        // Pairs with the addListener above, so the store does not keep calling this dialog after
        // its view is gone.
        viewLifecycleOwner.observeOnEvent {
            AccountStore.forBroker(accountInfo.brokerId).removeListener(accountListener)
        }

        arguments?.getString("title")?.let {
            // An empty or missing title leaves the layout's own title text in place.
            if (it.isNotEmpty()) {
                binding?.titleTv?.text = it
            }
        }
    }

    private fun onAddWireClicked(view: View) {
        CreateWireBankActivity.startAfterTokenCheck(view.context, accountInfo)
    }

    /**
     * If binding is null on first access this yields null, and lazy caches that null, so later
     * loadCards calls do nothing.
     */
    private val viewModel by lazy {
        binding?.root?.let { LiteDepositTypeSelectViewModel.create(it, accountInfo) }
    }

    private val adapter by lazy {
        WireCardAdapter(amount).apply {
            setOnItemClickListener(com.chad.library.adapter.base.listener.OnItemClickListener { adapter, view, position ->
                val achAccount = adapter.getItemOrNull(position) as? AchAccount
                achAccount?.let {
                    if (selectCallback != null) {
                        selectCallback?.invoke(it)
                    } else {
                        WithdrawSubmitActivity.start(view.context, achAccount, accountInfo)
                    }
                }

                dismiss()
            })
        }
    }

    private val accountListener = object : TransferCallback {
        override fun onAchAccountUpdated(achAccount: AchAccount?) {
            super.onAchAccountUpdated(achAccount)
            achAccount?.let {
                // Without a callback, an updated account leads straight to withdrawal, started
                // from the tracked top activity rather than from this dialog's context.
                if (selectCallback == null) {
                    if (isAdded) dismiss()
                    ActivityTracker.getTopActivity()?.let { act ->
                        WithdrawSubmitActivity.start(act, it, accountInfo)
                    }
                } else {
                    // With a callback, the dialog stays open and refreshes so the updated card
                    // shows in the list.
                    viewModel?.loadCards()
                }
            }
        }
    }
}
