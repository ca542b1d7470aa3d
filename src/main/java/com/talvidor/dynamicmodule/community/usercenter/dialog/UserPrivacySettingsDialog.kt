/*
 * Shows a bottom sheet with two switches that decide whether wefolioTab and markerTab are shown,
 * plus a row that opens blacklist management. setData must run before initView, because initView
 * reads hiddenTabs to set the switches. Each toggle edits the hidden list, reports it through the
 * callback and uploads it with feedSettingModel. That model is created and registered on first use
 * and unregistered in onDestroyView.
 */
package com.talvidor.dynamicmodule.community.usercenter.dialog

import android.view.View
import android.widget.FrameLayout
import com.kyleduo.switchbutton.SwitchButton
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.model.UpdateUserFeedSettingNetModel

class UserPrivacySettingsDialog : BaseBottomV7Dialog(), BaseModel.ModelListener {

    /**
     * Created lazily, so if no switch was ever toggled, the first access is the unRegister call in
     * onDestroyView, which builds and registers the model only to unregister it.
     */
    private val feedSettingModel by lazy { UpdateUserFeedSettingNetModel().apply { register(this@UserPrivacySettingsDialog) } }

    private var wefolioTabEnabled: Boolean = false
    private var markerTabEnabled: Boolean = false
    /**
     * Kept by reference, so additions and removals also change the list the caller passed to
     * setData.
     */
    private var hiddenTabs: MutableList<String>? = null
    private var callback: HiddenTabsCallback? = null

    fun setData(hiddenTabs: MutableList<String>?, callback: HiddenTabsCallback?) {
        this.hiddenTabs = hiddenTabs
        this.callback = callback
    }

    private var wefoliosSwitch: SwitchButton? = null
    private var markerSwitch: SwitchButton? = null
    private var blacklistManagerLayout: FrameLayout? = null

    override fun getLayoutResId() = R.layout.dialog_user_privacy_settings

    override fun initView(view: View?) {
        wefoliosSwitch = view?.findViewById(R.id.user_privacy_wefolios_switch)
        markerSwitch = view?.findViewById(R.id.user_privacy_my_marker_switch)
        blacklistManagerLayout = view?.findViewById(R.id.fl_blacklist_manager)
        wefoliosSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == wefolioTabEnabled) {
                return@setOnCheckedChangeListener
            }
            wefolioTabEnabled = isChecked
            updateHiddenTab("wefolioTab", isChecked)
        }
        markerSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == markerTabEnabled) {
                return@setOnCheckedChangeListener
            }
            markerTabEnabled = isChecked
            updateHiddenTab("markerTab", isChecked)
        }
        blacklistManagerLayout?.setOnClickListener {
            JumpRouter.jump(this@UserPrivacySettingsDialog.view, context, ActionCollection.buildActionUrl(2, null, -1L), "")
            dismiss()
        }
        // A tab is shown unless it is listed as hidden
        wefolioTabEnabled = hiddenTabs?.contains("wefolioTab") != true
        // Example: hiddenTabs of [markerTab] turns wefolio on and marker off, and a null list
        // turns both on.
        markerTabEnabled = hiddenTabs?.contains("markerTab") != true
        wefoliosSwitch?.isChecked = wefolioTabEnabled
        wefoliosSwitch?.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes())
        wefoliosSwitch?.setBackColorRes(ThemeUtils.getSwitchBackColorRes())
        markerSwitch?.isChecked = markerTabEnabled
        markerSwitch?.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes())
        markerSwitch?.setBackColorRes(ThemeUtils.getSwitchBackColorRes())
    }

    // Adds or removes the tab from the hidden list, then uploads the new list
    private fun updateHiddenTab(tab: String?, enable: Boolean) {
        if (tab.isNullOrBlank()) return
        // A list created here is not seen through the caller's original reference, only through
        // the callback.
        if (hiddenTabs == null) hiddenTabs = mutableListOf()
        if (enable) {
            hiddenTabs?.remove(tab)
        } else {
            // The contains check keeps out duplicates: hiding markerTab on [wefolioTab] gives
            // [wefolioTab, markerTab], and a second hide leaves it unchanged.
            if (hiddenTabs?.contains(tab) == false) {
                hiddenTabs?.add(tab)
            }
        }
        // The callback gets the list before the upload starts and does not wait for the server
        // result.
        callback?.onHiddenTabsChanged(hiddenTabs)
        feedSettingModel.hideTabs = hiddenTabs
        feedSettingModel.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        feedSettingModel.unRegister(this)
    }

    /**
     * Upload results are not acted on.
     */
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean,
    ) {
    }

    override fun isFeatureEnabled(): Boolean {
        return true
    }
}
