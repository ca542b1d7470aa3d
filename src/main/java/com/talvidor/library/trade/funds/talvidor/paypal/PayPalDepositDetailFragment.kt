/*
 * Shows the detail of one PayPal deposit. The view model loads a transfer record, observePageState
 * passes it to bindDetailData, and that method formats the amount, the creation date and a status
 * row chosen by the record's status string. The public flags decide which title-bar icons and
 * bottom buttons appear. When secAccountId is set, onViewCreated also fetches a guide hint for
 * that account. The second deposit button asks the view model for PayPal info first, then either
 * opens a new deposit page or shows the returned message in an alert.
 */
package com.talvidor.library.trade.funds.talvidor.paypal

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentPaypalDepositDetailBinding
import com.talvidor.library.trade.funds.talvidor.BaseFundTransferFragment
import com.talvidor.library.trade.funds.talvidor.paypal.payout.PayPalTransferDetail
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.PayPalTransferDetailViewModel

class PayPalDepositDetailFragment :
    BaseFundTransferFragment<FragmentPaypalDepositDetailBinding, PayPalTransferDetailViewModel>() {

    /**
     * These fields are read in getCustomViewModel, setupTitleBar, initViews and initView, so
     * assigning them after those calls does not change what is shown.
     */
    var secAccountId: Long? = null
    var accountName: String? = null
    var showAppBack: Boolean = false
    var showHistoryIcon: Boolean = true
    var showDoneButton: Boolean = true

    /**
     * The lazy delays reading binding until swipeRefreshLayout is first accessed, then caches that
     * view.
     */
    private val refreshLayoutLazy = lazy {
        binding.refreshLayout
    }

    override val swipeRefreshLayout: WbSwipeRefreshLayout
        get() {
            return refreshLayoutLazy.value
        }

    override fun getCustomViewModel(): PayPalTransferDetailViewModel? =
        getViewModel(PayPalTransferDetailViewModel::class.java, "") {
            // A missing account id becomes 0 and a missing name becomes an empty string, so the
            // view model always gets non-null values.
            PayPalTransferDetailViewModel(
                secAccountId.orElse(0L),
                accountName.orEmpty(),
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewModel.loadData()
        // When secAccountId is null no hint is requested. When fetchDetail returns null nothing is
        // observed. A null hint is ignored, so the guide view keeps whatever it last showed.
        secAccountId?.let { accountId ->
            viewModel.fetchDetail(accountId)?.observe(viewLifecycleOwner) { detail: RecurringHint? ->
                if (detail == null) return@observe
                binding.depositTradeView.bind(detail, "DepositTradeGuideView2x", viewModel.accountInfo?.brokerId)
            }
        }
    }

    override fun setupTitleBar() {
        actionBar.appBackImg.isVisible = showAppBack
        actionBar.appTitleTv.apply {
            text = getFormattedString(
                R.string.PayPal_1036
            )

            // The layout params are read and changed, then set again. The margin changes only when
            // the title sits in a RelativeLayout.
            val layoutParams = layoutParams

            (layoutParams as? RelativeLayout.LayoutParams)
                ?.marginStart = ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin)

            setLayoutParams(layoutParams)
        }
        if (showHistoryIcon) {
            // The history icon opens the transfer history for the same account, limited to the IN
            // direction.
            actionBar.addRightIcon(com.talvidor.core.R.string.icon_history) { it ->
                reportClickTab("assetRecord")
                context?.let { context ->
                    context.jumpToFragment(
                        it,
                        PayPalTransferHistoryFragmentLauncher.newInstance(
                            secAccountId,
                            PayPalDirection.IN.direction
                        ),
                        "PayPalTransferHistoryFragment"
                    )
                }
            }
        }
        // The base setup runs after the custom icons and title are configured.
        super.setupTitleBar()
    }

    override fun initViews() {
        super.initViews()
        // Click listeners are attached only when showDoneButton is true, matching initView, which
        // hides both buttons otherwise.
        if (showDoneButton) {
            binding.done.setOnClickListener {
                reportClickTab("confirm")
                activity?.finish()
            }
            binding.deposit.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    reportClickTab("another")
                    // The first callback runs when the PayPal info loads. The second receives a
                    // message string that is shown in an alert with an empty title and empty
                    // cancel text.
                    viewModel.loadPayPalInfo(
                        {
                            openDepositFragment()
                        },
                        {
                            this@PayPalDepositDetailFragment.context?.run {
                                showAlertDialogWithDefaults(
                                    title = "",
                                    message = it,
                                    cancelTxt = ""
                                )
                            }
                        }
                    )
                }

            })
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observeSafe(this) {
            bindDetailData(it)
        }
    }

    // The loading state follows the view model's auto-refresh flag instead of the caller's.
    override fun showLoading(loading: CharSequence?, showRefresh: Boolean) {
        super.showLoading(loading, viewModel.autoRefresh)
    }

    private fun initView() {
        val refreshLayout = binding.refreshLayout
        // Load-more is turned off. Pulling down only calls refreshData, which re-emits into
        // viewModel.data.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener { ->
            viewModel.refreshData()
        }
        binding.done.let {
            it.isVisible = showDoneButton
            if (showDoneButton) {
                it.applyEmptyStyle()
                it.setBold(true)
            }
        }

        binding.deposit.isVisible = showDoneButton
    }

    private fun bindDetailData(it: PayPalTransferDetail) {
        binding.tvAmount.text = NumberUtils.formatCurrency(it.amount, CurrencyUtils.USD_ID)
        binding.tvCreateDate.text =
            getFormattedString(
                R.string.PayPal_1040,
                DateUtils2.formatDate(it.createTime).orElse("--")
            )
        // NEW and PENDING share the pending style with the estimated settlement date. REJECTED and
        // RETURNED use the error style. COMPLETED and AVAILABLE use the completed style. Any other
        // status only rewrites the receive date from updateTime, so the status text, colors and
        // alpha stay as the layout or an earlier binding left them.
        when (it.status) {
            "NEW" -> {
                bindStatus(R.string.PayPal_1038, it.estimatedSettlementDate)
            }

            "PENDING" -> {
                bindStatus(R.string.PayPal_1038, it.estimatedSettlementDate)
            }

            "REJECTED" -> {
                bindStatus(R.string.PayPal_1123, it.estimatedSettlementDate, isError = true)
            }

            "RETURNED" -> {
                bindStatus(R.string.PayPal_1125, it.estimatedSettlementDate, isError = true)
            }

            "COMPLETED",
            "AVAILABLE" -> {
                showCompletedStatus(it.updateTime)
            }

            else -> {
                binding.tvReceiveDate.text = getFormattedString(
                    R.string.PayPal_1126,
                    DateUtils2.formatDate(it.updateTime).orElse("--")
                )
            }
        }
    }

    /**
     * For example, isError = true uses colour cg002 and label PayPal_1126, while false uses cg003
     * and PayPal_1043. In both cases the status text is dimmed to 0.5 and the icon to 0.3.
     */
    private fun bindStatus(@StringRes text: Int, estimatedSettlementDate: String?, isError: Boolean = false) {
        binding.tvStatus.setText(text)

        val color = ThemeUtils.resolveThemeColor(context, if (isError) {
            com.talvidor.resource.R.attr.cg002
        } else {
            com.talvidor.resource.R.attr.cg003
        })

        binding.tvStatus.setTextColor(color)
        binding.iconStatus.setTextColor(color)
        binding.tvStatus.alpha = 0.5f
        binding.iconStatus.alpha = 0.3f

        // tagCompleted is recoloured only for errors. In the pending case it keeps its previous
        // colour.
        if (isError) {
            binding.tagCompleted.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        }

        binding.tvReceiveDate.text = getFormattedString(
            if (isError) {
                R.string.PayPal_1126
            } else {
                R.string.PayPal_1043
            },
            DateUtils2.formatDate(estimatedSettlementDate).orElse("--")
        )
    }

    private fun showCompletedStatus(updateTime: String?) {
        binding.tvStatus.setText(R.string.PayPal_1122)
        val color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001)
        binding.tvStatus.setTextColor(color)
        binding.iconStatus.setTextColor(color)
        // Alpha is reset to 1 here because refreshes rebind the same views, and an earlier pending
        // or error binding may have dimmed them.
        binding.tvStatus.alpha = 1F
        binding.iconStatus.alpha = 1F
        binding.tagCompleted.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        binding.tvReceiveDate.text = getFormattedString(
            R.string.PayPal_1126,
            DateUtils2.formatDate(updateTime).orElse("--")
        )
    }

    private fun openDepositFragment() {
        // With no context the jump is skipped, but handleBackPress still runs.
        context?.run {
            jumpToFragment(
                binding.deposit,
                PayPalDepositFragment.newInstance(secAccountId.orElse(0L))
            )
        }
        // After the new deposit page is opened, this page handles a back press.
        handleBackPress()
    }

    override fun getPageName(): String {
        return "paypalAccountsIn_details"
    }

    override fun isFaqIconVisible(): Boolean {
        return false
    }
}
