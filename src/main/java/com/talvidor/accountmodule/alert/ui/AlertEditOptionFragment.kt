/*
 * An option price alert editing screen. It hosts a quotes child fragment and fills the price row
 * from its arguments, then saves through OptionAlertViewModel. A save starts the button spinner
 * and calls submitAlerts with the child's view model. The warnOperateState observer then stops the
 * spinner; on success it also posts AlertChangeEvent, shows a toast and closes without asking. A
 * back press with pending changes or valid input opens a discard-or-save dialog. If price alerts
 * are off, saving from that dialog first offers to turn them on.
 */
package com.talvidor.accountmodule.alert.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.presenter.ParamReader
import com.talvidor.accountmodule.alert.viewmodel.OptionAlertViewModel
import com.talvidor.accountmodule.databinding.FragmentOptionAlertEditBinding
import com.talvidor.accountmodule.settings.model.UpdateMessageSettingsModel
import com.talvidor.accountmodule.theme.SettingManager
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageSettingBean
import com.talvidor.accountmodule.alert.common.event.AlertChangeEvent
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ToastHelper
import org.greenrobot.eventbus.EventBus

open class AlertEditOptionFragment : AlertBaseFragment<FragmentOptionAlertEditBinding, OptionAlertViewModel>(), ParamReader {

    /**
     * Read by isParentBackStacked when it builds the view model, so it must be set before the view
     * model is first requested.
     */
    var optionSymbol = ""

    var optionTickerId = ""

    /**
     * Built on first access, in onViewCreated where it is added, and given this fragment's view
     * model as optionViewModel.
     */
    val quotesFragment: AlertOptionEditQuotesFragment by lazy {
        AlertOptionEditQuotesFragment().apply {
            optionViewModel = viewModel as OptionAlertViewModel
        }
    }

    /**
     * Delegates to the open isParentBackStacked so subclasses can supply the view model.
     */
    override fun getCustomViewModel(): OptionAlertViewModel? {
        return isParentBackStacked()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setData pulls its values through getParam, which reads the fragment arguments.
        binding.llShowPrice.setData((this as ParamReader))

        // commitNow runs the add synchronously, so the child is attached before reloadAlerts is
        // called below.
        childFragmentManager.beginTransaction().apply {
            add(R.id.fl_alert_option_content, quotesFragment)
        }.commitNowAllowingStateLoss()

        binding.btnAlertSave.stopLoading()

        viewModel.reloadAlerts()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.warnOperateState.observeSafe(viewLifecycleOwner) {
            if (it is PageRequestState.SuccessState) {
                binding.btnAlertSave.stopLoading()
                EventBus.getDefault().post(AlertChangeEvent())
                ToastHelper.showToast(context?.getString(R.string.JY_CMT_ST_005))
                // Leaves through the base back handling, skipping interceptUnsavedChanges, so no
                // dialog appears after a save.
                finishWithoutConfirm()
            } else if (it is PageRequestState.ErrorState) {
                binding.btnAlertSave.stopLoading()
                ToastHelper.showToast(getString(R.string.Android_stock_screener_save_failed))
            }
        }

        viewModel.openStateData.observeSafe(viewLifecycleOwner) {
            binding.llShowPrice.setTotalSwitch(it)
        }

        viewModel.pageRequestState.observeSafe(viewLifecycleOwner) {
            if (it is PageRequestState.LoadingState) {
                loadingLayout.errorView.visibility = View.GONE
                showLoading()
            } else if (it is PageRequestState.SuccessState) {
                // Rebinds the price row once the page load succeeds.
                binding.llShowPrice.setData((this@AlertEditOptionFragment as ParamReader))
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.btnAlertSave.setOnClickListener(this::onSaveClick)

        binding.llShowPrice.setOnTotalOpenListener(this::onTotalSwitchChanged)
    }

    private fun onSaveClick(view: View) {
        submitAlert()
    }

    override fun getLoadingResId(): Int = R.drawable.alert_create_loading

    private fun onTotalSwitchChanged(it: Boolean) {
        viewModel.updateOpenState(it)
        // Overlay blocks the alert inputs while alerts are switched off
        binding.vDisableView.visibility = if (!it) View.VISIBLE else View.GONE
    }

    override fun handleBackPress() {
        // interceptUnsavedChanges returns true only when it showed the dialog, and then the press
        // is consumed.
        if (!interceptUnsavedChanges()) super.handleBackPress()
    }

    override fun getParam(key: String): String {
        // A key missing from the arguments yields an empty string.
        return (arguments?.get(key) ?: "") as String
    }

    override fun hasBackStack(): Boolean = true

    override fun isBackCallbackEnabled(): Boolean = true

    private fun finishWithoutConfirm() {
        // Calls the base implementation directly, bypassing this class's override and its
        // unsaved-change check.
        super.handleBackPress()
    }

    // Asks whether to leave without saving or to save the pending changes first
    private fun registerBackStackListener() {
        context?.let {
            it.showAlertDialogWithDefaults(
                "",
                getString(R.string.GGXQ_Alert_List_1035),
                getString(R.string.GGXQ_Alert_List_1037),
                getString(R.string.GGXQ_Alert_List_1036),
                false,
                okBack = { finishWithoutConfirm() },
                cancelBack = {
                    if (SettingManager.getInstance().isPriceAlertsEnabled()) {
                        submitAlert()
                    } else {
                        showNotificationPrompt()
                    }
                }
            )
        }
    }

    // Offers to turn on price alert notifications before saving
    private fun showNotificationPrompt() {
        context?.let {
            it.showAlertDialogWithDefaults(
                "",
                getString(R.string.GGXQ_Alert_Edit_1039),
                getString(R.string.GGXQ_Alert_Edit_1041),
                getString(R.string.GGXQ_Alert_Edit_1040),
                okBack = { finishWithoutConfirm() },
                cancelBack = {
                    MessageSettingBean().apply {
                        // The bean goes to UpdateMessageSettingsModel, and the local flag is set
                        // to true, so later saves from the back dialog skip this prompt.
                        messageType = 2
                        status = 1
                        UpdateMessageSettingsModel().updateSetting(this)
                        SettingManager.getInstance().setPriceAlertsEnabled(true)
                    }
                    submitAlert()
                }
            )
        }
    }

    private fun interceptUnsavedChanges(): Boolean {
        // Until the open state has loaded, back is never intercepted.
        if (viewModel.openStateData.value == null) {
            return false
        }
        // Either condition is enough: with no change in the view model but valid input in the
        // quotes fragment, the dialog still opens.
        if (viewModel.isChanged() || quotesFragment.isInputValid()) {
            registerBackStackListener()
        } else return false
        return true
    }


    private fun submitAlert() {
        // Stopped by the warnOperateState observer on success or error.
        binding.btnAlertSave.startLoading()
        // Submits using the child fragment's view model, which holds the entered quote values.
        viewModel.submitAlerts(quotesFragment.viewModel)
    }

    open fun isParentBackStacked(): OptionAlertViewModel {
        // The factory reads optionSymbol and optionTickerId only when it runs.
        return this.getViewModel(OptionAlertViewModel::class.java, "") {
            OptionAlertViewModel(optionSymbol, optionTickerId)
        }
    }


}
