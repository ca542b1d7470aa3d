/*
 * Builds a settings screen where the user turns profile tabs on or off and opens related setting
 * pages. Each CommentSettingsManager flag decides whether a row is shown. A tab switch starts
 * checked when its key is absent from hiddenTabs. Flipping a switch goes through updateHiddenTabs,
 * which edits hiddenTabs, sends the whole list to the server and hands the list to
 * hiddenTabsListener. hiddenTabs and the listener are read when the switches are wired in
 * initViews, so a host must assign them before then.
 */
package com.talvidor.dynamicmodule.community.usercenter.fragment

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.model.UpdateUserFeedSettingNetModel
import com.talvidor.dynamicmodule.databinding.FragmentUserDetailSettingLayoutBinding

import java.util.ArrayList
import java.util.HashMap

class UserDetailSettingFragment : AppBaseFragment<FragmentUserDetailSettingLayoutBinding, EmptyViewModel>() {

    /**
     * Holds the keys "wefolioTab", "markerTab" and "preTab" for tabs that are switched off.
     * updateHiddenTabs changes this list in place and passes this same instance to the request and
     * the listener.
     */
    var hiddenTabs = arrayListOf<String>() // 不展示的tab
    var currentTabKey = ""
    /**
     * Runs after every switch change with the updated list. The default does nothing.
     */
    var hiddenTabsListener: (ArrayList<String>) -> Unit = { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentBinding.root.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx008))
        appActionBar.appTitleTv.setText(R.string.Language_Prefer_Stg_1007)
    }

    override fun initViews() {
        super.initViews()

        val binding = binding
        val wefolioSwitch = binding.wefolioSwitch
        if (CommentSettingsManager.instance.isWefolioPersonSetEnter()) {
            // The switch is checked before the listener is attached, so setting the starting state
            // does not go through updateHiddenTabs or send a request.
            wefolioSwitch.switchButton?.setCheckedImmediately(!hiddenTabs.contains("wefolioTab"))
            wefolioSwitch.switchButton?.setOnCheckedChangeListener { _, isChecked ->
                updateHiddenTabs(key = "wefolioTab", show = isChecked)
            }
            wefolioSwitch.visibility = View.VISIBLE
        } else {
            wefolioSwitch.visibility = View.GONE
        }

        val timeLineSwitch = binding.timeLineSwitch
        if (CommentSettingsManager.instance.isTimelineOpenEnter()) {
            timeLineSwitch.switchButton?.setCheckedImmediately(!hiddenTabs.contains("markerTab"))
            timeLineSwitch.switchButton?.setOnCheckedChangeListener { _, isChecked ->
                updateHiddenTabs(key = "markerTab", show = isChecked)
            }
            timeLineSwitch.visibility = View.VISIBLE
        } else {
            timeLineSwitch.visibility = View.GONE
        }

        val predictionsSwitch = binding.predictionsSwitch
        if (CommentSettingsManager.instance.isForecastOpenEnter()) {
            predictionsSwitch.switchButton?.setCheckedImmediately(!hiddenTabs.contains("preTab"))
            predictionsSwitch.switchButton?.setOnCheckedChangeListener { _, isChecked ->
                updateHiddenTabs(key = "preTab", show = isChecked)
            }
            predictionsSwitch.visibility = View.VISIBLE
        } else {
            predictionsSwitch.visibility = View.GONE
        }
        // The section is hidden when none of the three switch flags is set, because every switch
        // in it would already be GONE.
        if (!CommentSettingsManager.instance.isWefolioPersonSetEnter() &&
            !CommentSettingsManager.instance.isTimelineOpenEnter() && !CommentSettingsManager.instance.isForecastOpenEnter()
        ) {
            binding.settingLayout.visibility = View.GONE
        }
        binding.blackList.setOnClickListener {
            val url = ActionCollection.blackListUrl(2, null, -1)
            JumpRouter.jump(view, context, url)
        }

        // This row is shown and clickable only when isFilterOpen is true. Otherwise it has no
        // click handler.
        binding.languageSetting.apply {
            if (CommentSettingsManager.instance.isFilterOpen()) {
                visibility = View.VISIBLE
                setOnClickListener {
                    val url = "social_language_setting"
                    JumpRouter.jump(this@UserDetailSettingFragment.view, this@UserDetailSettingFragment.context, url)
                }
            } else {
                visibility = View.GONE
            }
        }

        binding.blockGroupList.apply {
            if (CommentSettingsManager.instance.isGroupPersonOpenEnter()) {
                visibility = View.VISIBLE
                setOnClickListener {
                    val url = ActionCollection.groupShieldListUrl()
                    JumpRouter.jump(this@UserDetailSettingFragment.view, this@UserDetailSettingFragment.context, url)
                }
            } else {
                visibility = View.GONE
            }
        }

        // Opens the message settings route with this type, catalog and title, then logs a click
        // report. The next handler follows the same steps with different values.
        binding.noticeView.setOnClickListener {
            val params: MutableMap<String, String> = HashMap()
            params["key_message_type"] = "900"
            params["key_catalog"] = "0"
            params["key_conversation_title"] =
                getFormattedString(R.string.Community_Message_0001)
            JumpRouter.jump(context, ActionCollection.messageSettingRoute, params)
            TalvidorReportManager.reportPageWithSource(
                "Community_setting_details",
                SuperBaseActivity.lastPageName,
                "click",
                ReportParams.from("content_type", "setting_list").addKeyMap("contnet_value", "community notice")
            )
        }

        binding.explorerView.setOnClickListener {
            val params: MutableMap<String, String> = HashMap()
            params["key_message_type"] = "53"
            params["key_catalog"] = "0"
            params["key_conversation_title"] =
                getFormattedString(R.string.Community_Message_0014)
            JumpRouter.jump(context, ActionCollection.messageSettingRoute, params)
            TalvidorReportManager.reportPageWithSource(
                "Community_setting_details",
                SuperBaseActivity.lastPageName,
                "click",
                ReportParams.from("content_type", "setting_list").addKeyMap("contnet_value", "community explorer")
            )
        }
    }

    /**
     * For example, with hiddenTabs = [preTab], turning wefolio off gives [preTab, wefolioTab] and
     * turning it back on gives [preTab]. The contains check keeps a key from being added twice.
     * Removing a key that is absent leaves the list unchanged.
     */
    private fun updateHiddenTabs(key: String, show: Boolean) {
        if (show) {
            hiddenTabs.remove(key)
        } else if (!hiddenTabs.contains(key)) {
            hiddenTabs.add(key)
        }
        // A new model is built on every toggle and sends the full current list, not only the
        // changed key. No callback reads its result here, so the local list and the listener
        // update even if the request fails.
        UpdateUserFeedSettingNetModel().apply {
            hideTabs = hiddenTabs
        }.refresh()
        hiddenTabsListener.invoke(hiddenTabs)
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

}
