/*
 * Shows an account's positions on the pad asset page and reacts to pushed home data. The view
 * comes from a view binding inflated in onCreateView and dropped in onDestroyView, so every access
 * goes through the nullable binding. The view model is shared through the parent fragment and
 * account info arrives from the base class arguments. onMessageReceived refreshes the list,
 * toggles the empty state and shows the change-passcode reminder at most once per instance.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.view.state.active.overview.member.help.wbhk.RemindChangeTradePwdShownModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTradePageAssetsPadBinding
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AssetsTradePageFragmentPad : BaseTradePageFragment<BaseViewModel>() {

    companion object {
        fun newInstance(accountInfo: AccountInfo): AssetsTradePageFragmentPad {
            val fragment = AssetsTradePageFragmentPad()
            val args = Bundle()
            // Key matches the one BaseTradePageFragment reads in onPreInit.
            args.putSerializable("accountInfo", accountInfo)
            fragment.arguments = args
            return fragment
        }
    }

    public override fun createViewModel(): BaseViewModel? {
        return obtainViewModel()
    }

    /**
     * Scoped to the parent fragment's ViewModelStore, so pages under the same parent share one
     * AssetsTradePageViewModel; requireParentFragment throws IllegalStateException when this
     * fragment is not nested.
     */
    protected fun obtainViewModel(): AssetsTradePageViewModel {
        return ViewModelProvider(
            requireParentFragment() as ViewModelStoreOwner,
            ViewModelFactory()
        )[AssetsTradePageViewModel::class.java]
    }


    private var binding: FragmentTradePageAssetsPadBinding? = null

    /**
     * Keeps the reminder dialog to one showing per fragment instance; it is a plain field, so a
     * recreated fragment starts false again.
     */
    private var remindShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTradePageAssetsPadBinding.inflate(inflater, container, false)
        // The root is detached from any parent via removeFromParent before being handed back.
        return binding?.root
            ?.apply { removeFromParent() }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        // Returns 0 in place of the base layout; the view here comes from the binding in
        // onCreateView.
        return 0
    }

    override fun onResume() {
        super.onResume()

        binding?.listPositionAssetPage?.showGuide()
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        setLoadingVisible(false)
    }

    override fun onAccountUpdated() {}

    fun onMessageReceived(bean: AssetsTradeHomeBean?) {
        // Messages arriving while the scroll view moves are dropped, not queued; with a null
        // binding the state is null, which also differs from SCROLL_STATE_IDLE and returns.
        if (binding?.scrollView?.scrollState != SCROLL_STATE_IDLE) return
        binding?.listPositionAssetPage?.updateData(registerEventBus(), bean?.positions)

        // A null bean or null or empty positions shows the empty view; any positions hide it and
        // reset the extend view height.
        if (bean?.positions.isNullOrEmpty()) {
            setLoadingVisible(true)
        } else {
            setLoadingVisible(false)
            resetExtendHeight()
        }

        if (!remindShown && bean?.remindModifyPwd == true) {
            remindShown = true
            DialogHelper.showDialogWithResult(
                context,
                context?.getString(R.string.WEBULLHK_1104),
                context?.getString(R.string.WEBULLHK_1105),
                context?.getString(R.string.WEBULLHK_1106),
                context?.getString(R.string.WEBULLHK_1107),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        ChangeTransactionPasscodeActivity.startChange(context)
                    }

                    override fun onCancel() {}
                })
            // The account id falls back to -1 when no account info was passed.
            RemindChangeTradePwdShownModel(registerEventBus()?.secAccountId.orElse(-1L)).load()

        }
    }


    override fun initListener() {
        if (registerEventBus() == null) {
            return
        }
        binding?.listPositionAssetPage?.setAccountInfo(registerEventBus())
    }

    override fun getScrollableView(): View? {
        return binding?.scrollView
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            // Showing sets extendView to the dd48 height first; hiding only sets dataLoading to
            // GONE and leaves that height alone.
            binding?.extendView?.layoutParams = binding?.extendView?.layoutParams?.apply {
                height = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48)
            }
            binding?.dataLoading?.visibility = View.VISIBLE
            binding?.dataLoading?.showEmptyWithIcon(showIcon = true)
        } else {
            binding?.dataLoading?.visibility = View.GONE
        }
    }

    private fun resetExtendHeight() {
        binding?.extendView?.layoutParams = binding?.extendView?.layoutParams?.apply {
            height = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48)
        }
    }
}
