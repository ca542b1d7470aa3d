/*
 * Screen for general app settings that reads stored preferences, shows them in rows and switches,
 * and writes user changes back to FontPrefs. initParameter loads the label and value arrays and
 * the current font and language indices, and setupViews later uses those indices to pick the
 * labels, so it depends on initParameter having run. Switch changes go through onCheckedChanged by
 * tag, except the SMS switch, whose visibility and checked state follow the presenter's observed
 * state. onUserVisible re-reads the prefs to refresh the labels and turns the floating chart
 * option off when overlay permission is missing.
 */
package com.talvidor.accountmodule.settings.fragment

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentSettingsAppearanceLayoutBinding
import com.talvidor.accountmodule.settings.prefs.FontPrefs
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.comment.event.RestartRequest
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.AppSettingsUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * One listener method per interface serves every row: onClick compares the clicked view to the
 * binding, onCheckedChanged switches on the button's tag, and onResult filters on request code
 * 101.
 */
class SettingGeneralFragment : BaseViewBindingFragment<FragmentSettingsAppearanceLayoutBinding, SettingGeneralPresenter>(),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener, ActivityResultListener {
    /**
     * fontLabels and fontValues line up by position, so an index found in fontValues is used
     * directly to index fontLabels.
     */
    private lateinit var fontLabels: Array<String>
    private lateinit var fontValues: Array<String>
    /**
     * languageValues lines up by position with the four-entry languageLabels list below, because
     * the index found here selects the label.
     */
    private lateinit var languageValues: Array<String>

    /**
     * These are positions in the value arrays, found by FontPrefs.indexOf with 0 passed as the
     * fallback argument.
     */
    private var fontIndex = 0
    private var lastFontIndex = 0
    private var languageIndex = 0
    private var lastLanguageIndex = 0

    private lateinit var fontScheme: String

    private lateinit var languageKey: String

    /**
     * Lazy because getString needs the fragment attached to a context; it is first read in
     * setupViews. The order of these four strings must match the order of
     * R.array.app_language_value.
     */
    private val languageLabels by lazy {
        listOf(
            R.string.Android_app_language_en,
            R.string.Android_app_language_tw,
            R.string.Android_app_language_zh,
            R.string.Android_app_language_jp,
        ).map { getString(it) }.toTypedArray()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentSettingsAppearanceLayoutBinding {
        return FragmentSettingsAppearanceLayoutBinding.inflate(inflater, container, attachToRoot)
    }

    override fun createPresenter(): SettingGeneralPresenter {
        return SettingGeneralPresenter()
    }

    /**
     * The lateinit arrays are filled here; reading them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initParameter() {
        super.initParameter()
        fontLabels = resources.getStringArray(R.array.font_size_scheme_label)
        fontValues = resources.getStringArray(R.array.font_size_scheme_value)
        languageValues = resources.getStringArray(R.array.app_language_value)

        fontScheme = FontPrefs.getString("prefkey_font_scheme")
        // For example, if the stored scheme equals fontValues[2], fontIndex becomes 2 and
        // setupViews shows fontLabels[2].
        fontIndex = FontPrefs.indexOf(fontValues, fontScheme, 0)

        languageKey = FontPrefs.getString("app_language_pref_key")
        languageIndex = FontPrefs.indexOf(languageValues, languageKey, 0)

        // These snapshot the shown indices, so onUserVisible rewrites a label only when its pref
        // has changed.
        lastFontIndex = fontIndex
        lastLanguageIndex = languageIndex
    }

    override fun getBackgroundColor(): Int {
        return resolveColor(com.talvidor.resource.R.attr.zx008)
    }

    /**
     * Fills each row from the indices and boolean prefs gathered in initParameter.
     */
    override fun setupViews() {
        viewBinding.settingFontSchemes.setExtraText(fontLabels[fontIndex])
        viewBinding.settingLanguage.setExtraText(languageLabels[languageIndex])
        setTitle(R.string.Android_setting_pref_category_general)

        viewBinding.settingNewsOpenBrowser.switchButton?.setCheckedImmediately(FontPrefs.getBoolean("prefkey_news_open_browser"))
        viewBinding.settingAutoSleep.switchButton?.setCheckedImmediately(FontPrefs.getBoolean("prefkey_auto_sleep"))
        viewBinding.vibrationEnableItemView.switchButton?.setCheckedImmediately(FontPrefs.getBoolean("prefkey_vibration_enable"))
        viewBinding.settingFloatingChart.switchButton?.setCheckedImmediately(FontPrefs.getBoolean("prefkey_floating_chart"))

        // The auto sleep, vibration, floating chart and SMS rows get the same treatment:
        // wrap-content height, at least 56dp tall, 20dp top and bottom padding, the secondary text
        // colour and a hidden divider that still keeps its space.
        viewBinding.settingAutoSleep.contentLayout.run {
            updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            minimumHeight = 56.dpToPx()
            setPadding(paddingLeft, 20.dpToPx(), paddingRight, 20.dpToPx())
            viewBinding.settingAutoSleep.subContentTextView.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
            viewBinding.settingAutoSleep.divView.visibility = View.INVISIBLE
        }
        viewBinding.vibrationEnableItemView.contentLayout.run {
            updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            minimumHeight = 56.dpToPx()
            setPadding(paddingLeft, 20.dpToPx(), paddingRight, 20.dpToPx())
            viewBinding.vibrationEnableItemView.subContentTextView.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
            viewBinding.vibrationEnableItemView.divView.visibility = View.INVISIBLE
        }
        // The network diagnose row is only ever made visible here, when the AB flag is true
        // (default false); otherwise it keeps its layout visibility.
        if (ABTestManager.getInstance().getBoolean("key_net_diagnose_hosts", false)) {
            viewBinding.llSettingNetDiagnoseLayout.visibility = View.VISIBLE
        }
        // A null application instance counts as isCnLegacy false, so the row then depends only on
        // the AB flag, which defaults to true.
        if (!(BaseApplication.instance?.isCnLegacy().orElse(false)) && ABTestManager.getInstance().getBoolean("key_floating_chart", true)) {
            viewBinding.settingFloatingChartLayout.visibility = View.VISIBLE
            viewBinding.settingFloatingChart.contentLayout.run {
                updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                minimumHeight = 56.dpToPx()
                setPadding(paddingLeft, 20.dpToPx(), paddingRight, 20.dpToPx())
                viewBinding.settingFloatingChart.subContentTextView.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
                viewBinding.settingFloatingChart.divView.visibility = View.INVISIBLE
            }

            // The NEW badge shows once: the flag is stored as true the first time, so later
            // setupViews calls skip it.
            if(getOrDefault("floating_chart_NEW_key", false).not()) {
                put("floating_chart_NEW_key", true)
                viewBinding.settingFloatingChart.newView.visibility = View.VISIBLE
            }
        }
        viewBinding.settingSmsAccept.contentLayout.run {
            updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            minimumHeight = 56.dpToPx()
            setPadding(paddingLeft, 20.dpToPx(), paddingRight, 20.dpToPx())
            viewBinding.settingSmsAccept.subContentTextView.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
            viewBinding.settingSmsAccept.divView.visibility = View.INVISIBLE
        }
    }

    /**
     * onResult is reached only when the host is a SuperBaseActivity; with any other host the font
     * result is never delivered here.
     */
    override fun bindListeners() {
        super.bindListeners()
        (activity as? SuperBaseActivity)?.addActivityResultListener(this)
        viewBinding.settingFontSchemes.setOnClickListener(this)
        viewBinding.settingLanguage.setOnClickListener(this)
        viewBinding.settingNewsOpenBrowser.switchButton?.setOnCheckedChangeListener(this)
        viewBinding.settingAutoSleep.switchButton?.setOnCheckedChangeListener(this)
        viewBinding.vibrationEnableItemView.switchButton?.setOnCheckedChangeListener(this)
        viewBinding.settingFloatingChart.switchButton?.setOnCheckedChangeListener(this)
        viewBinding.settingNetDiagnose.setOnClickListener {
            onSchemeNavigate(ActionCollection.actionNetDiagnoseRoute)
        }
        viewBinding.settingSmsAccept.switchButton?.setOnCheckedChangeListener(this)
        // The SMS row is shown or hidden by the presenter's subscribed state, and its switch is
        // set from smsToggleState instead of from FontPrefs.
        presenter.smsSubscribedState.observeSafe(this) {
            viewBinding.settingSmsAcceptLayout.isVisible = it
        }
        presenter.smsToggleState.observeSafe(this) {
            viewBinding.settingSmsAccept.switchButton?.setCheckedImmediatelyNoEvent(it)
        }
    }

    /**
     * Picks up changes made on other screens. For example, if the language page stored the value
     * at index 2 while lastLanguageIndex was 0, the label becomes languageLabels[2] and the
     * snapshot becomes 2.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        fontScheme = FontPrefs.getString("prefkey_font_scheme")
        fontIndex = FontPrefs.indexOf(fontValues, fontScheme, 0)
        if (lastFontIndex != fontIndex) {
            viewBinding.settingFontSchemes.setExtraText(fontLabels[fontIndex])
            lastFontIndex = fontIndex
        }

        languageKey = FontPrefs.getString("app_language_pref_key")
        languageIndex = FontPrefs.indexOf(languageValues, languageKey, 0)
        if (lastLanguageIndex != languageIndex) {
            viewBinding.settingLanguage.setExtraText(languageLabels[languageIndex])
            lastLanguageIndex = languageIndex
        }

        // If switchButton is null, the run block is skipped, so the pref is not reset either.
        if (!canDrawOverlays(requireContext())) {
            viewBinding.settingFloatingChart.switchButton?.run {
                FontPrefs.putBoolean("prefkey_floating_chart", false)
                setCheckedImmediately(false)
            }
        }
    }
    
    /**
     * Registration uses the same condition as unregistration in onDestroyView, so the two stay
     * paired for the view's lifetime.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(BaseApplication.instance?.isCnLegacy().orElse(false).not()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        if(BaseApplication.instance?.isCnLegacy().orElse(false).not()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    /**
     * Any posted RestartRequest finishes the host activity while this view is registered.
     */
    @Subscribe
    fun onFinishEvent(restartRequest: RestartRequest) {
        activity?.finish()
    }

    /**
     * Code 101 matches the request code passed to jumpForResult in onClick.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Font scheme changed: redraw all text views
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            activity?.window?.decorView?.let {
                invalidateViewTree(it)
            }
        }
    }

    /**
     * Walks the tree depth first and invalidates only TextView nodes; ViewGroups are recursed into
     * but not invalidated themselves.
     */
    private fun invalidateViewTree(view: View) {
        if (view is TextView) {
            view.invalidate()
        } else if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                invalidateViewTree(view.getChildAt(i))
            }
        }
    }

    /**
     * The font page is opened for a result with code 101, while the language page is opened
     * without a result, so a language change is picked up by onUserVisible.
     */
    override fun onClick(v: View) {
        if (v == viewBinding.settingFontSchemes) {
            JumpRouter.jumpForResult(
                context,
                "setting.font",
                101
            )
        } else if (v == viewBinding.settingLanguage) {
            onSchemeNavigate("setting.language")
        }
    }

    /**
     * Dispatch uses the button's tag, not its id, so each switch's tag must hold one of these ids.
     * A null button or an unknown tag falls through with nothing written.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.tag) {
            R.id.setting_news_open_browser -> FontPrefs.putBoolean("prefkey_news_open_browser", isChecked)
            R.id.setting_auto_sleep -> FontPrefs.putBoolean("prefkey_auto_sleep", isChecked)
            R.id.vibrationEnableItemView -> FontPrefs.putBoolean("prefkey_vibration_enable", isChecked)
            // Turning on reports "open", stores true and sets the guide flag; turning off reports
            // "close" and stores false.
            R.id.setting_floating_chart -> {
                //悬浮图 开启权限处理
                if (isChecked) {
                    TalvidorReportManager.reportPageWithExtra("Setting_general", null,ReportParams.from("popup","open"))
                    if(!canDrawOverlays(requireContext())) {
                        // The pref is saved as on before leaving for the system page. If the user
                        // comes back without granting, onUserVisible turns both the pref and the
                        // switch off again.
                        FontPrefs.putBoolean("prefkey_floating_chart", isChecked)
                        //去开启权限
                        requestOverlayPermission(activity)
                    } else {
                        FontPrefs.putBoolean("prefkey_floating_chart", isChecked)
                    }
                    // The guide flag is set on every switch-on, whether or not overlay permission
                    // is already granted.
                    put("floating_chart_guide_key", true)
                } else {
                    TalvidorReportManager.reportPageWithExtra("Setting_general", null,ReportParams.from("popup","close"))
                    FontPrefs.putBoolean("prefkey_floating_chart", isChecked)
                }
            }
            // The SMS change goes to the presenter, then a click event is reported with the new
            // state as "true" or "false".
            R.id.setting_sms_accept -> {
                presenter.updateSmsSubscription(isChecked)
                TalvidorReportManager.reportPageWithExtra("MenuSettingsGeneral", "click", ReportParams.from("content_type", "updatesAndPromotions")
                    .addKeyMap("content_value", isChecked.toString()))
            }
        }
    }

    /**
     * 请求悬浮窗权限
     */
    private fun requestOverlayPermission(activity: Activity?) {
        // With a null activity nothing is started. Any exception, such as no activity to handle
        // the intent, is swallowed, so the stored pref stays true until onUserVisible runs its
        // check again.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.fromParts("package", activity?.packageName, null)
                activity?.startActivity(intent)
            } else {
                AppSettingsUtils.openPermissionSettings(activity)
            }
        } catch (ignore: Exception) {
            //ignore
        }
    }

    /**
     * On API 23 (M) and above, the platform check is used with requireContext(), not the context
     * argument. Below that, AppOpsManager.checkOp is called by reflection, and any failure gives
     * false, with the stack trace printed only on an emulator.
     */
    fun canDrawOverlays(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(requireContext())
        }
        try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) ?: return false
            // Class.getMethod throws NoSuchMethodException when the method is absent, so that case
            // ends in the catch below and returns false.
            val method = manager.javaClass.getMethod("checkOp", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java) ?: return false
            // 24: system alert window op
            val result = method.invoke(manager, 24, Binder.getCallingUid(), context.packageName)
            // The reflective call returns a boxed Integer; any mode other than MODE_ALLOWED, such
            // as ignored or errored, gives false.
            return (result as Int) == AppOpsManager.MODE_ALLOWED
        } catch (ignore: Exception) {
            if (BaseApplication.instance.isEmulator()) {
                ignore.printStackTrace()
            }
        }
        return false
    }

    companion object
}
