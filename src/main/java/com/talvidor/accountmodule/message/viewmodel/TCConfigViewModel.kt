/*
 * Keeps a map of alert flag keys to on/off states for observers, first filled from SettingStore,
 * then replaced by what TCConfigModel returns on load, and changed one key at a time through
 * TCConfigUpdateModel. Each time the first callback of either model runs, the values are also
 * written back to SettingStore. The local flags and the observed map therefore stay the same. When
 * an update fails, a toast shows the error and the unchanged map is posted again so observers can
 * redraw.
 */
package com.talvidor.accountmodule.message.viewmodel

import com.talvidor.accountmodule.message.model.TCConfigModel
import com.talvidor.accountmodule.message.model.TCConfigUpdateModel
import com.talvidor.accountmodule.settings.prefs.SettingStore
import com.talvidor.core.R
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper

/**
 * Description: 用户配置viewModel
 */
class TCConfigViewModel : AppViewModel<MutableMap<String, Boolean>>() {

    /**
     * Copies the incoming map into a mutable one, so that later updateConfig calls can put into
     * it, and then stores each entry as a flag.
     */
    private val configModel = TCConfigModel({
        data.value = it.toMutableMap()
        it.forEach { item ->
            SettingStore.getInstance().setFlag(item.key, item.value)
        }
    })

    init {
        // Seeds the six keys from SettingStore, so observers have a value before loadConfig gets
        // an answer.
        data.value = mutableMapOf(
            "alerts.technical.shortTerm.enable" to SettingStore.getInstance().getFlag("alerts.technical.shortTerm.enable"),
            "alerts.technical.intermediate.enable" to SettingStore.getInstance().getFlag("alerts.technical.intermediate.enable"),
            "alerts.technical.longTerm.enable" to SettingStore.getInstance().getFlag("alerts.technical.longTerm.enable"),
            "alerts.technical.bullish.enable" to SettingStore.getInstance().getFlag("alerts.technical.bullish.enable"),
            "alerts.technical.bearish.enable" to SettingStore.getInstance().getFlag("alerts.technical.bearish.enable"),
            "alerts.technical.neutral.enable" to SettingStore.getInstance().getFlag("alerts.technical.neutral.enable")
        )
    }

    fun loadConfig() {
        configModel.load()
    }

    fun updateConfig(configKey: String, configValue: Boolean) {
        TCConfigUpdateModel(configKey, configValue, {
            // Changes the current map in place and sets it again to notify observers; when
            // data.value is null, no key is put and no flag is saved.
            data.value = data.value?.apply {
                put(configKey, configValue)
                SettingStore.getInstance().setFlag(configKey, configValue)
            }
        }) { code, msg ->
            ToastHelper.showToast(msg.ifBlank { getFormattedString(R.string.Android_error_code_network_error) })
            // Posts the same map again, so views that already flipped a switch go back to the
            // stored state.
            data.postValue(data.value)
        }.load()
    }

}
