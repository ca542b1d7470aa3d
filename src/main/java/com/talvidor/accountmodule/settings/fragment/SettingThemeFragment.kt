/*
 * Lets the user choose how the app theme is picked and which theme applies, storing every choice
 * through the ThemeManager singleton. There are three modes: 0 switches on a custom time range, 1
 * follows the system night setting, and 2 keeps a fixed theme. Theme ids 0, 1 and 2 map to items
 * in getThemeItemView. Toggles in onPreferenceChanged store the mode; refreshModeSelection then
 * redraws the controls and syncThemeState applies the theme the mode implies. Theme taps go
 * through selectTheme, time edits through showTimePicker, and applyTheme repaints the screen live.
 * On leaving, handleThemeChange compares the current theme with the one captured at construction
 * and posts a RestartRequest if it differs.
 */
package com.talvidor.accountmodule.settings.fragment

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.accountmodule.databinding.FragmentSettingThemeBinding
import com.talvidor.accountmodule.settings.prefs.TimeRangeChecker
import com.talvidor.accountmodule.settings.view.CheckPreferenceView
import com.talvidor.accountmodule.settings.view.ThemeItemView
import com.talvidor.accountmodule.theme.ThemeManager
import com.talvidor.commonmodule.comment.event.RestartRequest
import com.talvidor.commonmodule.datepick.TimeRangePickDialog
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.resource.R
import com.talvidor.views.skin.SkinManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

private const val TAG = "SettingThemeFragment"

class SettingThemeFragment : BaseViewBindingFragment<FragmentSettingThemeBinding, Nothing>(), View.OnClickListener,
    CheckPreferenceView.CheckPreferenceChangeListener {
    private val themeSettingManager: ThemeManager

    // 打开此界面时的主题模式，退出的时候，看看是否有变化，如果有变化就提示重启
    private var openTheme = 0
    private var nightPeriod: String? = null

    /**
     * Runs at construction, so openTheme holds the theme from before any change made on this
     * screen; handleThemeChange uses it as the baseline.
     */
    init {
        themeSettingManager = ThemeManager.getInstance()
        openTheme = themeSettingManager.getTheme()
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSettingThemeBinding {
        return FragmentSettingThemeBinding.inflate(inflater, parent, attachToParent)
    }

    override fun initParameter() {
        super.initParameter()
        //按时切换开启时，切到自定义时间模式
        if (themeSettingManager.isOpenChangeOnTime()) {
            themeSettingManager.setDarkThemeModel("0")
        }
        nightPeriod = themeSettingManager.getChangeThemeTime().trim { it <= ' ' }
    }

    /**
     * Resolved from a theme attribute, so the result follows the current theme; applyTheme calls
     * this again after a switch to repaint the root view.
     */
    override fun getBackgroundColor(): Int {
        return R.attr.zx008.resolveColor()
    }

    override fun initViews() {
        setTitle(com.talvidor.accountmodule.R.string.GRZX_SY_61_1115)
        refreshTimeTexts()
        refreshModeSelection()
    }

    /**
     * parseTimeRange always returns two entries, falling back to 20:00 and 7:00, so reading
     * indexes 0 and 1 cannot go out of range.
     */
    private fun refreshTimeTexts() {
        val timeText =
            parseTimeRange(themeSettingManager.getChangeThemeTime())
        viewBinding.themeAutoSwitchStartTimeTv.text = timeText.get(0)
        viewBinding.themeAutoSwitchEndTimeTv.text = timeText.get(1)
    }

    private fun refreshModeSelection() {
        // 0: 自定义时间切换, 1: 跟随系统, 2: 固定主题
        when (themeSettingManager.getDarkThemeModel()) {
            // In each branch the active option is shown checked and disabled and its alternative
            // enabled and unchecked; the sub-mode pair follows the same pattern. The auto modes
            // hide the light item and mark the night theme value.
            0 -> {
                viewBinding.themeModeAutoSwitch.setEnabled(false)
                viewBinding.themeModeAutoSwitch.setCheck(true)
                viewBinding.themeModeCustom.setEnabled(true)
                viewBinding.themeModeCustom.setCheck(false)
                viewBinding.themeSubModeCustomTime.setEnabled(false)
                viewBinding.themeSubModeCustomTime.setCheck(true)
                viewBinding.themeSubModeFollowSystem.setEnabled(true)
                viewBinding.themeSubModeFollowSystem.setCheck(false)
                setSubModeVisibility(View.VISIBLE)
                setCustomTimeVisibility(View.VISIBLE)
                viewBinding.themeListSelectDescription.setText(com.talvidor.accountmodule.R.string.GRZX_SY_61_1113)
                viewBinding.themeLight.setVisibility(View.GONE)

                // Dark's start margin is 0 whenever light is hidden and 28dp in mode 2, when light
                // is shown. Each branch sets it because the params object keeps its value between
                // calls.
                var lp = viewBinding.themeDark.getLayoutParams() as ViewGroup.MarginLayoutParams
                lp.marginStart = (0).dpToPx()
                viewBinding.themeDark.setLayoutParams(lp)

                getThemeItemView(themeSettingManager.getFixThemeValue())?.setChecked(false)
                getThemeItemView(themeSettingManager.getNightThemeValue())?.setChecked(true)
            }

            1 -> {
                viewBinding.themeModeAutoSwitch.setEnabled(false)
                viewBinding.themeModeAutoSwitch.setCheck(true)
                viewBinding.themeModeCustom.setEnabled(true)
                viewBinding.themeModeCustom.setCheck(false)
                viewBinding.themeSubModeFollowSystem.setEnabled(false)
                viewBinding.themeSubModeFollowSystem.setCheck(true)
                viewBinding.themeSubModeCustomTime.setEnabled(true)
                viewBinding.themeSubModeCustomTime.setCheck(false)
                setSubModeVisibility(View.VISIBLE)
                // Follow-system mode hides the start and end time rows; setCustomTimeVisibility
                // also resizes the custom-time row to match.
                setCustomTimeVisibility(View.GONE)
                viewBinding.themeListSelectDescription.setText(com.talvidor.accountmodule.R.string.GRZX_SY_61_1109)
                viewBinding.themeLight.setVisibility(View.GONE)

                var lp = viewBinding.themeDark.getLayoutParams() as ViewGroup.MarginLayoutParams
                lp.marginStart = (0).dpToPx()
                viewBinding.themeDark.setLayoutParams(lp)

                getThemeItemView(themeSettingManager.getFixThemeValue())?.setChecked(false)
                getThemeItemView(themeSettingManager.getNightThemeValue())?.setChecked(true)
            }

            // Fixed mode hides the whole sub-mode block, so the sub-mode toggles keep whatever
            // check state they had. The fixed theme value is the one marked.
            2 -> {
                viewBinding.themeModeCustom.setEnabled(false)
                viewBinding.themeModeCustom.setCheck(true)
                viewBinding.themeModeAutoSwitch.setEnabled(true)
                viewBinding.themeModeAutoSwitch.setCheck(false)
                setSubModeVisibility(View.GONE)
                setCustomTimeVisibility(View.GONE)
                viewBinding.themeListSelectDescription.setText(com.talvidor.accountmodule.R.string.GRZX_SY_61_1114)
                viewBinding.themeLight.setVisibility(View.VISIBLE)

                var lp = viewBinding.themeDark.getLayoutParams() as ViewGroup.MarginLayoutParams
                lp.marginStart = 28.dpToPx()
                viewBinding.themeDark.setLayoutParams(lp)

                getThemeItemView(themeSettingManager.getNightThemeValue())?.setChecked(false)
                getThemeItemView(themeSettingManager.getFixThemeValue())?.setChecked(true)
            }
        }
    }

    private fun setSubModeVisibility(visibility: Int) {
        viewBinding.themeSubModeTitle.setVisibility(visibility)
        viewBinding.llAutoSwitchThemeLayout.setVisibility(visibility)
        // 29 以上支持跟随系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Below API 29 the follow-system row and its divider are never touched here, so they
            // keep the visibility set by the layout.
            viewBinding.themeSubModeFollowSystem.setVisibility(visibility)
            viewBinding.themeSubModeFollowSystemDiv.setVisibility(visibility)
        }
        viewBinding.themeSubModeCustomTime.setVisibility(visibility)
    }

    private fun setCustomTimeVisibility(visibility: Int) {
        // With the time rows hidden, the custom-time row is 62dp tall with 6dp bottom padding.
        // When they are shown it is 56dp tall with no bottom padding. Top padding is 0 in both
        // cases.
        if (visibility == View.GONE) {
            var lp = viewBinding.themeSubModeCustomTime.getLayoutParams()
            lp.height = 62.dpToPx()
            viewBinding.themeSubModeCustomTime.setLayoutParams(lp)
            viewBinding.themeSubModeCustomTime.setPadding(
                viewBinding.themeSubModeCustomTime.getPaddingLeft(),
                0.dpToPx(),
                viewBinding.themeSubModeCustomTime.getPaddingRight(),
                6.dpToPx()
            )
        } else {
            var lp = viewBinding.themeSubModeCustomTime.getLayoutParams()
            lp.height = 56.dpToPx()
            viewBinding.themeSubModeCustomTime.setLayoutParams(lp)
            viewBinding.themeSubModeCustomTime.setPadding(
                viewBinding.themeSubModeCustomTime.getPaddingLeft(),
                0.dpToPx(),
                viewBinding.themeSubModeCustomTime.getPaddingRight(),
                0.dpToPx()
            )
        }

        viewBinding.themeAutoSwitchStartTime.setVisibility(visibility)
        viewBinding.themeAutoSwitchEndTime.setVisibility(visibility)
        viewBinding.themeInputTimeRangeDiv.setVisibility(visibility)
        viewBinding.themeSubModeCustomTimeDiv.setVisibility(visibility)
    }

    /**
     * Any id other than 0, 1 or 2 yields null, and every caller uses ?., so an unknown stored
     * value leaves all items unchanged.
     */
    private fun getThemeItemView(theme: Int): ThemeItemView? {
        // 0 夜间, 1 日间, 2 黑色
        return when (theme) {
            1 -> viewBinding.themeLight
            0 -> viewBinding.themeDark
            2 -> viewBinding.themeBlack
            else -> null
        }
    }

    /**
     * Every listener is this fragment. The four mode toggles reach onPreferenceChanged; the theme
     * items and both time rows reach onClick.
     */
    override fun bindListeners() {
        super.bindListeners()
        viewBinding.themeModeAutoSwitch.setOnCheckBoxPreferenceChangeListener(this)
        viewBinding.themeModeCustom.setOnCheckBoxPreferenceChangeListener(this)
        viewBinding.themeSubModeFollowSystem.setOnCheckBoxPreferenceChangeListener(this)
        viewBinding.themeSubModeCustomTime.setOnCheckBoxPreferenceChangeListener(this)
        viewBinding.themeLight.setOnClickListener(this)
        viewBinding.themeDark.setOnClickListener(this)
        viewBinding.themeBlack.setOnClickListener(this)
        viewBinding.themeAutoSwitchStartTime.setOnClickListener(this)
        viewBinding.themeAutoSwitchEndTime.setOnClickListener(this)
    }

    private fun parseTimeRange(range: String): Array<String>{
        try {
            // Splits at every "-" and uses only parts 0 and 1. With no "-", times[1] throws; that
            // and any parse failure are caught and replaced by the 20:00 to 7:00 default.
            var times = range.split("-".toRegex()).toTypedArray()
            val sHour = TimeRangeChecker.parseHour(times[0])
            val sMinute = TimeRangeChecker.parseMinute(times[0])
            val eHour = TimeRangeChecker.parseHour(times[1])
            val eMinute = TimeRangeChecker.parseMinute(times[1])
            return arrayOf(formatTime(sHour, sMinute), formatTime(eHour, eMinute))
        } catch (e: Exception) {
            Logger2.error(TAG, "formatHourOfDayTime error:$e")
            return arrayOf(formatTime(20, 0), formatTime(7, 0))
        }
    }

    private fun formatTime(hour: Int, minute: Int): String {
        // Morning or afternoon depends only on hour >= 12, so 12 counts as afternoon and 0 as
        // morning. The Chinese locale puts a morning/afternoon word before the time with no space.
        // Other locales add A.M/P.M after a space, so formatTime(20, 0) ends in "P.M".
        return if (DeviceUtils.isChinese()) String.format(
            "%s%s",
            if (hour >= 12) "下午" else "上午",
            TimeRangeChecker.toTime12(hour, minute)
        )
        else String.format(
            "%s %s",
            TimeRangeChecker.toTime12(hour, minute),
            if (hour >= 12) "P.M" else "A.M"
        )
    }

    private fun selectTheme(theme: Int) {
        // In fixed mode a tap replaces the fixed theme and applies it at once, and tapping the
        // current theme does nothing. markManuSwitchToday records the manual choice;
        // showTimePicker clears it again.
        if (themeSettingManager.getDarkThemeModel() == 2) {
            if (themeSettingManager.getTheme() == theme) {
                return
            }

            getThemeItemView(themeSettingManager.getFixThemeValue())?.setChecked(false)
            getThemeItemView(theme)?.setChecked(true)
            themeSettingManager.setFixThemeValue(theme)
            themeSettingManager.markManuSwitchToday()
            themeSettingManager.setTheme(theme)
            applyTheme()
        } else if (themeSettingManager.getNightThemeValue() != theme) {

            getThemeItemView(themeSettingManager.getNightThemeValue())?.setChecked(false)
            getThemeItemView(theme)?.setChecked(true)
            themeSettingManager.setNightThemeValue(theme)
            if(themeSettingManager.getTheme() != 1){
                themeSettingManager.setTheme(theme)
                applyTheme()
            }
        }
    }

    private fun applyTheme() {
        val colors = ThemeManager.getInstance().getThemeNames()
        activity?.let {
            // Nothing is repainted if there is no activity or getThemeNames returns null.
            // Otherwise colors must hold at least two names for applySkin. refreshTheme runs
            // before the title, status bar, background and back icon are re-read, and the skin is
            // applied last with the stored theme id.
            if (colors != null) {
                SkinManager.getInstance().attach(it)
                (it as? BaseActivity)?.refreshTheme()
                setupTitle()
                it.window.statusBarColor = getStatusBarColor()
                view?.setBackgroundColor(getBackgroundColor())
                titleBar.l1View.setImageDrawable(it.resources.getDrawable(R.drawable.ic_vector_nav_back, it.theme))
                SkinManager.applySkin(it, themeSettingManager.getTheme(), colors[0], colors[1])
            }
        }
    }

    override fun onClick(v: View) {
        if (v === viewBinding.themeLight) {
            selectTheme(1)
        } else if (v === viewBinding.themeDark) {
            selectTheme(0)
        } else if (v === viewBinding.themeBlack) {
            selectTheme(2)
        } else if (v === viewBinding.themeAutoSwitchStartTime || v == viewBinding.themeAutoSwitchEndTime) {
            showTimePicker()
        }
    }

    private fun handleThemeChange() {
        // If the theme changed, a RestartRequest is posted. Outside the legacy setup this fragment
        // is subscribed, so its own onFinishEvent closes the page, and the activity is finished
        // too. In the legacy setup the activity is not finished here.
        if (openTheme != themeSettingManager.getTheme()) {
            EventBus.getDefault().post(RestartRequest(true))
            if (!BaseApplication.instance?.isCnLegacy().orElse(false)) {
                activity?.finish()
            }
        }else {
            super.finishPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here and unregistration in onDestroyView use the same isCnLegacy test and
        // must stay matched. orElse(false) treats a missing application instance as non-legacy.
        if (!BaseApplication.instance?.isCnLegacy().orElse(false)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onFinishEvent(event: RestartRequest?) {
        // Calls the base finishPage, not the override. The override runs handleThemeChange, which
        // would post another RestartRequest while the theme still differs and re-enter this
        // handler.
        super.finishPage()
    }


    private fun showTimePicker() {
        // Both parts of the stored range seed the picker's start and end. The picker shows a
        // 24-hour clock only in the Chinese locale, even though the labels always use 12-hour
        // text.
        var times = themeSettingManager.getChangeThemeTime().split("-".toRegex())
            .toTypedArray()
        val context = context ?: return
        TimeRangePickDialog(context)
            .set24Hour(DeviceUtils.isChinese())
            .setStartHour(TimeRangeChecker.parseHour(times[0]))
            .setStartMinute(TimeRangeChecker.parseMinute(times[0]))
            .setEndHour(TimeRangeChecker.parseHour(times[1]))
            .setEndMinute(TimeRangeChecker.parseMinute(times[1]))
            .setResultListener { startHour, startMinute, endHour, endMinute ->
                themeSettingManager.setChangeThemeTime(
                    "" + TimeRangeChecker.toTime24(
                        startHour,
                        startMinute
                    ) + "-" + TimeRangeChecker.toTime24(endHour, endMinute)
                )
                // A new range clears the manual-switch mark set by selectTheme in fixed mode. The
                // labels are then redrawn, and syncThemeState may apply the theme the new range
                // implies.
                ThemeManager.getInstance().clearManuSwitchDate()
                refreshTimeTexts()
                syncThemeState()
            }
            .reset()
            .show()
    }

    override fun finishPage() {
        // Runs the restart check first, then the base finish.
        handleThemeChange()
        super.finishPage()
    }

    override fun onDestroyView() {
        if (!BaseApplication.instance?.isCnLegacy().orElse(false)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onPreferenceChanged(key: String?, value: Boolean): Boolean {

        // The auto-switch toggle restores the stored sub-mode (0 custom time, 1 follow system), so
        // turning auto back on returns to the previous sub-mode. setDarkThemeModel takes the mode
        // as a string, while getDarkThemeModel returns an int. An unknown key changes no mode, but
        // the flags below are still recomputed and the screen redrawn.
        when (key) {
            "setting.theme.mode.auto.switch" -> {
                themeSettingManager.setDarkThemeModel(themeSettingManager.getSubThemeMode().toString())
            }
            "setting.theme.mode.custom" -> {
                themeSettingManager.setDarkThemeModel("2")
            }
            "setting.theme.sub.mode.follow.system" -> {
                themeSettingManager.setSubThemeMode(1)
                themeSettingManager.setDarkThemeModel("1")
            }
            "setting.theme.sub.mode.custom.time" -> {
                themeSettingManager.setSubThemeMode(0)
                themeSettingManager.setDarkThemeModel("0")
            }
        }
        // Both flags come from the mode just stored: mode 0 sets only on-time switching, mode 1
        // only follow-system, and mode 2 neither.
        themeSettingManager.setOpenChangeOnTime(themeSettingManager.getDarkThemeModel() == 0)
        //记录设置的模式，但是是否是跟随系统的另外记录
        themeSettingManager.setFollowSystem(themeSettingManager.getDarkThemeModel() == 1)
        refreshModeSelection()
        syncThemeState()
        // Returns the incoming value unchanged, whatever the key.
        return value
    }

    /**
     * The last branch is reached only in mode 2.
     */
    private fun syncThemeState() {
        // Mode 0 repaints only when checkAutoSwitch returns true.
        if (themeSettingManager.getDarkThemeModel() == 0 &&
            themeSettingManager.checkAutoSwitch()) {
            applyTheme()
        } else if (themeSettingManager.getDarkThemeModel() == 1) {
            // Acts only on API 29+ with the follow flag set. It reads the night bits of uiMode:
            // not-night gives the light theme 1, night gives the stored night theme, and undefined
            // leaves the theme as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ThemeManager.getInstance().isFollowSystem) {
                val systemDarkThemeMode =
                    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                when (systemDarkThemeMode) {
                    Configuration.UI_MODE_NIGHT_NO -> {
                        themeSettingManager.setTheme(1)
                        applyTheme()
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        themeSettingManager.setTheme(themeSettingManager.getNightThemeValue())
                        applyTheme()
                    }
                }
            }
        }else if(themeSettingManager.getDarkThemeModel() == 2 &&
            themeSettingManager.getTheme() != themeSettingManager.getFixThemeValue()){
            // selectTheme's early return cannot trigger here because the themes differ. It
            // therefore marks the manual switch, then stores and applies the fixed theme. For
            // example, switching to fixed mode at night with theme 0 and fixed value 1 applies
            // theme 1.
            selectTheme(themeSettingManager.getFixThemeValue())
        }
    }

    fun isSwipeBackEnabled(): Boolean {
        return true
    }
}
