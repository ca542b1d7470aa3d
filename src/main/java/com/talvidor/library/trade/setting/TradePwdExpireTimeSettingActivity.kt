/*
 * Shows a single-choice list of trade password expiry periods and saves the one the user taps.
 * initListeners attaches this view to the presenter, wires the adapter's clicks and asks the
 * presenter to load the current setting. A tap opens a loading dialog and asks the presenter to
 * save that position. The presenter then calls back showSelectedIndex or showError, and both close
 * the dialog.
 */
package com.talvidor.library.trade.setting

import android.view.LayoutInflater
import android.view.View
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivity
import com.talvidor.library.broker.common.order.setting.choice.SingleChoiceAdapter
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityTradePwdExpireLayoutBinding
import com.talvidor.library.trade.setting.expire.TradePwdExpireTimeSettingPresenter
import com.talvidor.networkapi.logging.CollectionUtils

class TradePwdExpireTimeSettingActivity : TradeBaseActivity(), SingleChoiceAdapter.OnItemClickListener,
    TradePwdExpireTimeSettingPresenter.ExpireTimeView {

    private val binding: ActivityTradePwdExpireLayoutBinding by lazy {
        ActivityTradePwdExpireLayoutBinding.inflate(LayoutInflater.from(this))
    }

    private val presenter: TradePwdExpireTimeSettingPresenter by lazy {
        TradePwdExpireTimeSettingPresenter()
    }

    /**
     * Built on first access, in initListeners after attachView, from the presenter's selectedIndex
     * and expireLabels. The labels are set only here; later callbacks change only the selection.
     */
    private val adapter: SingleChoiceAdapter by lazy {
        SingleChoiceAdapter().apply {
            setData(presenter.selectedIndex, presenter.expireLabels)
        }
    }

    /**
     * The view comes from binding.root through getCustomContentView, so no layout resource id is
     * used.
     */
    override fun getLayoutResId(): Int = -1

    override fun getDefaultBarColor(): Int {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008)
    }

    override fun getStatusBarColor(): Int {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008)
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun initListeners() {
        setTitle(R.string.GRZX_Secure_Set_68_1054)
        contentLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008))

        // The view must be attached before loadExpireTime so the presenter has something to call
        // back. The next line is the first to touch the adapter, which creates it.
        presenter.attachView(this)
        adapter.setOnItemClickListener(this)
        binding.recyclerView.adapter = adapter
        presenter.loadExpireTime()
    }

    override fun initData() {
        //to do nothing
    }

    override fun initObservers() {
        //to do nothing
    }

    /**
     * Null or empty messages produce no toast.
     */
    override fun onMessage(msg: String?) {
        if (!CollectionUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg)
        }
    }

    /**
     * expireValues is ignored; only the highlighted row moves.
     */
    override fun showExpireOptions(expireValues: List<String>, selectedIndex: Int) {
        adapter.updateSelected(selectedIndex)
    }

    override fun showSelectedIndex(index: Int) {
        // Also hides the loading dialog that onItemClick shows before saving.
        adapter.updateSelected(index)
        LoadingDialogManager.hideLoading()
    }

    override fun showError(msg: String?) {
        // Hiding the loading dialog here keeps it from staying open after a failed save; the error
        // appears in a dialog with an empty title.
        LoadingDialogManager.hideLoading()
        DialogHelper.showSimpleDialog(this, "", msg)
    }

    override fun onBeforeLoad() {
        //to do nothing
    }

    /**
     * The tapped row index goes to the presenter as the chosen option.
     */
    override fun onItemClick(view: View?, position: Int) {
        LoadingDialogManager.showLoading(this, "")
        presenter.saveExpireTime(position)
    }
}
