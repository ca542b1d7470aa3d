/*
 * Settings screen with two rows. The strikes row opens a strike-count picker. The picked count is
 * posted on EventBus, shown in the row and stored through the view model. The columns row opens
 * OptionDiscoverSettingDialogFragment, seeded with selectedValue.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.setting

import android.os.Bundle
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.ticker.databinding.ActivityOptionDiscoverSettingLayoutBinding
import com.talvidor.ticker.detailsub.activity.option.discover.contract.OptionDiscoverStrikesDialog
import org.greenrobot.eventbus.EventBus

class OptionDiscoverSettingActivity : AppBaseActivity<ActivityOptionDiscoverSettingLayoutBinding, OptionDiscoverSettingViewModel>() {
    /**
     * Read only when the columns row is tapped, so setSelectedValue has effect only if it is
     * called before that tap; it stays null otherwise.
     */
    private var selectedValue: String? = null

    fun setSelectedValue(value: String?) {
        this.selectedValue = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar.appTitleTv.text = "Option List Settings"
        binding.tvStrikes.setOnClickNotDoubleListener{ openStrikesDialog() }
        binding.tvColumns.setOnClickNotDoubleListener{ openSettingDialog() }
        // The row starts from the persisted count, which is 10 when nothing has been stored yet.
        binding.tvStrikes.setExtraText(viewModel.strikes.toString())
    }

    private fun openStrikesDialog() {
        val dialog = OptionDiscoverStrikesDialog().apply {
            // The picker opens with the current count preselected.
            setSelectedStrikeCount(viewModel.strikes)
            setup(this@OptionDiscoverSettingActivity, false)
            setOnStrikeSelectedListener {
               // Listeners get the new count on EventBus before the view model stores it.
               EventBus.getDefault().post(StrikesChangedEvent(it))
                binding.tvStrikes.setExtraText(it.toString())
                // Assigning here goes through the view model's setter, which writes the value to
                // BrokerCacheSettings.
                viewModel.strikes = it
            }
        }
        dialog.show(supportFragmentManager)
    }

    private fun openSettingDialog() {
        var dialog = OptionDiscoverSettingDialogFragment()
        dialog.setStrategy(selectedValue)
        dialog.show(supportFragmentManager)

    }
    override fun createViewModel(): OptionDiscoverSettingViewModel =
        getViewModel(OptionDiscoverSettingViewModel::class.java, "") { OptionDiscoverSettingViewModel() }

    /**
     * EventBus payload carrying the newly picked strike count.
     */
    class StrikesChangedEvent(val strikes: Int)

}
