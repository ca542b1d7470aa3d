/*
 * Shows six switches for technical-indicator push settings and keeps them in step with
 * TCConfigViewModel. When the view is created, the fragment inflates the binding and gives each
 * switch this fragment as its listener and its config key as its tag. It then observes the view
 * model's map and asks the view model to load. Incoming values are applied through
 * setCheckedImmediatelyNoEvent. A user toggle reads the switch's tag and passes the key and state
 * to updateConfig.
 */
package com.talvidor.accountmodule.message.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.talvidor.accountmodule.databinding.FragmentTcConfigSettingBinding
import com.talvidor.accountmodule.message.viewmodel.TCConfigViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel

/**
 * 技术指标-推送-配置页
 */
class TCConfigFragment : Fragment(), CompoundButton.OnCheckedChangeListener {

    private lateinit var binding: FragmentTcConfigSettingBinding

    /**
     * Built on each access because binding is reassigned in onCreateView, so access must come after
     * inflation. Keys are the config keys from the view model's data.
     */
    private val menuItems get() = run {
        mapOf(
            "alerts.technical.shortTerm.enable" to binding.messageTCShortTermSetting,
            "alerts.technical.intermediate.enable" to binding.messageTCMidTermSetting,
            "alerts.technical.longTerm.enable" to binding.messageTCLongTermSetting,
            "alerts.technical.bullish.enable" to binding.messageTCSideBullishSetting,
            "alerts.technical.bearish.enable" to binding.messageTCSideBearishSetting,
            "alerts.technical.neutral.enable" to binding.messageTCSideNeutralSetting
        )
    }

    private lateinit var viewModel: TCConfigViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTcConfigSettingBinding.inflate(inflater)
        viewModel = this.getViewModel(TCConfigViewModel::class.java)
        // Listeners, tags and the observer are all in place before loadConfig is requested.
        binding.apply {
            bindSwitches()
            observeConfig()
            viewModel.loadConfig()
        }
        return binding.root
    }

    private fun observeConfig() {
        viewModel.data.observe(viewLifecycleOwner) { configMap ->
            configMap.forEach { (k, v) ->
                val menuItem = menuItems[k]
                // Keys that are absent from menuItems are skipped. Each lookup rebuilds the map,
                // because menuItems is a getter.
                menuItem?.switchButton?.setCheckedImmediatelyNoEvent(v)
            }
        }
    }

    private fun bindSwitches() {
        menuItems.forEach { (k, menuItemView) ->
            menuItemView.switchButton?.apply {
                setOnCheckedChangeListener(this@TCConfigFragment)
                tag = k
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The tag comes from bindSwitches; a button without a String tag is ignored.
        val key = buttonView?.tag as? String ?: return
        viewModel.updateConfig(key, isChecked)
    }
}
