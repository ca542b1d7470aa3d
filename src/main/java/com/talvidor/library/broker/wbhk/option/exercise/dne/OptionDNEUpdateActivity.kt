/*
 * Lets the user change how much of an option position to exercise, or turn exercising off, and
 * submits the change through OptionDNEViewModel. Account, position, quantity and available
 * quantity come in through setters and are read in onCreate. onCreate passes them to the view
 * model, wires the switch, quantity input and submit button, and observes the quote and
 * exercise-result live data. A submit goes through a confirm dialog, then shows loading and calls
 * viewModel.submitExercise. The view model's exerciseResult then closes the screen, asks for
 * confirmation of risk warnings and resubmits, or shows an error.
 */
package com.talvidor.library.broker.wbhk.option.exercise.dne

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.view.addSubtitle
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityOptionDneUpdateBinding
import com.talvidor.library.trade.order.common.confirm.waring.WaringDialogUtils
import com.talvidor.library.trade.order.common.confirm.waring.WarningCallback
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail

class OptionDNEUpdateActivity : TradeBaseActivityV2<ActivityOptionDneUpdateBinding, OptionDNEViewModel>() {

    /**
     * Set only through setAccount, so it must be assigned before onCreate; if it is null, the
     * title uses broker id 0 and the subtitle is empty.
     */
    private var account: AccountInfo? = null

    private var position: OptionPositionDetail? = null

    /**
     * The current exercise quantity passed to viewModel.init; after that the screen reads
     * viewModel.quantity instead.
     */
    private var quantity: String? = null

    /**
     * Parsed as an integer to cap the quantity input, and shown formatted as the available amount.
     */
    private var availableQty: String? = null

    fun setAccount(account: AccountInfo?) {
        this.account = account
    }

    fun setPosition(position: OptionPositionDetail?) {
        this.position = position
    }

    fun setQuantity(quantity: String?) {
        this.quantity = quantity
    }

    fun setAvailableQty(availableQty: String?) {
        this.availableQty = availableQty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(TradeHelper.getBrokerNameById(this, account?.brokerId.orElse(0)))
        actionBar.addSubtitle().text = account?.getAccountIdWithType(this) ?: ""

        // Must run before the switch and the input read viewModel.quantity below.
        viewModel.init(account, position, quantity)

        if (BaseApplication.instance.isAuRegion) {
            binding.noteTips.setText(R.string.AUapp_General_Reminder_0000)
        }
        binding.tvPosition.text =
            NumberUtils.formatNumber(position?.positions?.firstOrNull()?.quantity)
        binding.tvSubmit.applyEmptyStyle()
        binding.tvSubmit.setOnClickNotDoubleListener {
            // The input is parsed as a double and truncated, so "2.7" becomes 2; with the switch
            // on, zero or less shakes the input and submits nothing.
            val exerciseQuantity = NumberUtils.parseDouble(binding.quantityInput.text).toInt()
            if (binding.switchButton.isChecked && exerciseQuantity <= 0) {
                ViewEffectUtils.shakeView(binding.quantityInput)
                return@setOnClickNotDoubleListener
            }
            // Turning the switch off submits a quantity of zero
            val finalQuantity = if (binding.switchButton.isChecked) exerciseQuantity else 0
            showConfirmDialog(finalQuantity)
        }
        binding.switchButton.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes())
        binding.switchButton.setBackColorRes(ThemeUtils.getSwitchBackColorRes())
        // The switch starts on only when the existing quantity is above zero, so "0" starts it
        // off.
        binding.switchButton.setCheckedImmediately(NumberUtils.parseDouble(viewModel.quantity) > 0)
        binding.switchButton.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                // Turning the switch off clears the input to 0; turning it back on leaves the
                // input at 0 until the user raises it.
                binding.quantityInput.setText("0")
            }
            refreshSubmitState()
        }
        binding.quantityInput.setMaxNumber(NumberUtils.parseInteger(availableQty).toInt())
        binding.tvAvailableQty.setText(NumberUtils.formatNumber(availableQty))
        binding.quantityInput.setText(viewModel.quantity)

        // Block increasing the quantity while the switch is off
        binding.quantityInput.setIncreaseInterceptor {
            if (!binding.switchButton.isChecked) {
                DialogHelper.showSimpleDialog(
                    this,
                    "",
                    getString(R.string.HK_Options_Dnexcercise_1001)
                )
                // Returning true stops the increase after the dialog is shown; returning false
                // lets the input raise its value.
                return@setIncreaseInterceptor true
            }
            return@setIncreaseInterceptor false
        }
        binding.quantityInput.setTextChangeCallback { index, editable, text ->
            refreshSubmitState()
        }
        viewModel.quoteManager = RealTimeSubscriptor(this, viewModel)

        // The option header and the bid/ask view are both fed from the same ticker option data.
        viewModel.tickerOptionLiveData.observeSafeOrNull(this) {
            binding.optionBidask.setData(it)
            binding.optionHeader.setData(it)
        }
        viewModel.quoteLiveData.observeSafeOrNull(this) { binding.tickerRealTimeView.setData(it) }
        ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)?.isUserSubscribed("OPRA") { basic, pro, vip ->
            binding.optionBidask.visibility = View.VISIBLE
            binding.optionBidask.setHasPermission(true)
        }
        // Every non-null branch hides the loading shown before submitExercise; a check result that
        // needs confirmation goes to the warning dialog, which resubmits the same quantity.
        viewModel.exerciseResult.observeSafeOrNull(this) {
            when (it) {
                is ExerciseState.ExerciseSubmitted -> {
                    LoadingDialogManager.hideLoading()
                    finish()
                }
                is ExerciseState.CheckResultConfirm -> {
                    LoadingDialogManager.hideLoading()
                    showWarningDialog(it.quantity, it.checkResult)
                }
                is ExerciseState.ExerciseError -> {
                    LoadingDialogManager.hideLoading()
                    DialogHelper.showSimpleDialog(
                        this@OptionDNEUpdateActivity,
                        "",
                        it.message
                    )
                }
                null -> {}
            }
        }
        refreshSubmitState()
    }

    // Submit is only clickable when the entered quantity differs from the current one
    private fun refreshSubmitState() {
        // Examples: current 0 with the switch off is not clickable; current 0, switch on, input 5
        // is clickable; current 3, switch on, input 3 is not; current 3 with the switch off is
        // clickable, since that turns exercising off.
        val currentQuantity = NumberUtils.parseDouble(viewModel.quantity).toInt()
        if (currentQuantity <= 0 && (!binding.switchButton.isChecked || NumberUtils.parseDouble(binding.quantityInput.text) <= 0)
        ) {
            binding.tvSubmit.isClickable = false
            return
        }
        if (currentQuantity > 0 && binding.switchButton.isChecked &&
            NumberUtils.parseDouble(binding.quantityInput.text).toInt() == currentQuantity
        ) {
            binding.tvSubmit.isClickable = false
            return
        }
        binding.tvSubmit.isClickable = true
    }

    /**
     * Runs after the view model asks for confirmation of order-check results; confirming shows
     * loading again and resubmits, while cancelling leaves the screen as it is with loading
     * already hidden.
     */
    private fun showWarningDialog(exerciseQuantity: Int, checkResult: OrderCheckResult) {
        WaringDialogUtils.showWarnings(
            this,
            account,
            true,
            checkResult.checkResultList,
            object : WarningCallback {
                override fun onConfirm() {
                    LoadingDialogManager.showLoading(this@OptionDNEUpdateActivity, "")
                    viewModel.submitExercise(exerciseQuantity)
                }

                override fun onCancel() {

                }
            })
    }

    private fun showConfirmDialog(exerciseQuantity: Int) {
        // The message string depends on the switch, and both choices are formatted with the first
        // position's title; only confirming continues to submitRequest.
        DialogHelper.showOptionDialog(
            this,
            "",
            getString(
                if (!binding.switchButton.isChecked) R.string.GGXQ_Option_List_1144 else R.string.HK_Options_Dnexcercise_1015,
                position?.positions?.firstOrNull()?.title
            ),
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    submitRequest(exerciseQuantity)
                }

                override fun onCancel() {
                }
            },
            true
        )
    }

    /**
     * Loading stays visible until exerciseResult emits a non-null state.
     */
    private fun submitRequest(exerciseQuantity: Int) {
        LoadingDialogManager.showLoading(this, "")
        viewModel.submitExercise(exerciseQuantity)
    }
}
