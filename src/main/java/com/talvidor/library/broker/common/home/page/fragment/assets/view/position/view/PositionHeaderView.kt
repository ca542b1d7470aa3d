/*
 * Header bar above the positions list, with a themed gradient background, a title that can carry a
 * count, and entry points to position settings, ticker search and a filter dialog. bindData stores
 * the fragment manager, account and callback that the click handlers later use, and decides from
 * the account whether the filter is offered. The filter dialog is built lazily on its first show,
 * from the account held at that moment. Its confirm and dismiss events come back through the
 * stored DialogCallback and the select icon's rotation.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.AssetsPositionSelectDialog
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.AssetsPositionSelectDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.DialogCallback
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionSettingActivityLauncher
import com.talvidor.library.broker.common.search.TradeSearchTickerActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.PositionHeaderViewBinding
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PositionHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GradientLinearLayout(context, attrs) {

    /**
     * Inflates with this view as the parent; init touches it first, so the layout is inflated
     * during construction.
     */
    private val binding by lazy { PositionHeaderViewBinding.inflate(LayoutInflater.from(context), this) }
    private var account: AccountInfo? = null
    /**
     * Assigned only in bindData, and the filter click handler that reads it is also installed only
     * there.
     */
    private lateinit var mFragmentManager: FragmentManager
    private var dialogListener: DialogCallback? = null

    init {
        // Only the top padding is set to 8dp; the other three sides keep their current values.
        setPadding(paddingLeft, 8.dpToPx(), paddingRight, paddingBottom)
        delegate.direction = 1
        // Start and end gradient colors are resolved from theme attributes once, at construction.
        delegate.startColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx008)
        delegate.endColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009)

        binding.positionSetting.setOnClickListener {
            openPositionSetting()
        }

        binding.layoutQuickTrade.setOnClickListener {
            openTickerSearch()
        }
    }

    fun bindData(fragmentManager: FragmentManager, account: AccountInfo?, listener: DialogCallback?) {
        this.mFragmentManager = fragmentManager
        this.account = account
        this.dialogListener = listener
        // Resets the title to its plain form without a count each time new data is bound.
        setTitleWithCount(null)
        // A null account makes let return null, which is not true, so the filter is hidden;
        // otherwise any one of the five account checks is enough to show it.
        var selectShow = if (this.account?.let {
                TradeHelper.isBroker9(it)
                        || TradeHelper.isSingaporeBroker(it)
                        || it?.isOpenOptionTrade() == true
                        || it?.isOpenCrypto() == true
                        || it?.isOpenFund() == true
            } == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.selectIcon.visibility = selectShow
        if (selectShow == View.VISIBLE) {
            // The click handler is guarded against double taps; in the hidden case it is cleared,
            // so tapping the area does nothing.
            binding.filterLayout.setOnClickNotDoubleListener { showPositionSelectDialog() }
        } else {
            binding.filterLayout.setOnClickListener(null)
        }
    }

    /**
     * A null count gives the plain title; a count of 3 gives the title followed by "(3)".
     */
    fun setTitleWithCount(count: Int?) {
        binding.tvPositionTitle.text = count?.let {
            String.format("%s(%d)", context.getString(R.string.Paper_Contest_14_1009), it)
        } ?: context.getString(R.string.Paper_Contest_14_1009)
    }

    /**
     * Being lazy, the dialog keeps the account from its first access; a later bindData with
     * another account does not rebuild it.
     */
    private val mPositionSelectDialog by lazy {
        AssetsPositionSelectDialogLauncher
            .newInstance(account)
            .apply {
                // dialogListener is read when the selection happens, so the most recently bound
                // callback receives it.
                selectListener = {
                    dialogListener?.onConfirm()
                }
                dismissListener = {
                    rotateSelectIcon(false)
                }
            }
    }

    private fun showPositionSelectDialog() {
        // Before the first show the dialog is null, so the check fails and the dialog opens; while
        // it is showing, further taps are ignored.
        if (mPositionSelectDialog.dialog?.isShowing == true) {
            return
        }
        // The icon flips before showing, and the dismiss listener flips it back.
        rotateSelectIcon(true)
        mPositionSelectDialog.showByClassName(mFragmentManager)
    }

    private fun openPositionSetting() {
        // Does nothing until an account has been bound.
        account?.let { PositionSettingActivityLauncher.startActivity(context, it) }
    }

    private fun openTickerSearch() {
        // The search opens only after token verification succeeds.
        TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                account?.let {
                    // A null brokerId is passed as -1.
                    TradeSearchTickerActivity.launch(context, it.brokerId ?: -1)
                }
                // The open event is tracked even when there is no account and the search was not
                // launched.
                TradeEventTracker.track(
                    this,
                    EventType.Open,
                    TradePage.Search.page
                )
            }

            override fun onFailure() {
            }
        })
    }

    private fun rotateSelectIcon(isExpanded: Boolean) {
        // 180 degrees while the dialog is open, 0 otherwise.
        binding.selectIcon.rotation = if (isExpanded) 180f else 0f
    }
}
