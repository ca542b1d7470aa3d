/*
 * Lets the user choose between a fixed theme and automatic dark switching, either on a custom time
 * range or following the system night mode, and pick which theme each mode uses. Mode rows report
 * through onPreferenceChanged and theme tiles and time rows through onClick; both write to the
 * shared ThemeManager singleton. updateModeViews then redraws the checks from that state, and
 * refreshTheme or selectTheme decides whether applyTheme restyles the host activity. Leaving
 * through onBack or finishPage passes through handleExit, which compares the current theme with
 * the one captured at construction.
 */
package com.talvidor.accountmodule.settings.fragment

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.talvidor.accountmodule.databinding.FragmentSettingThemeJpBinding
import com.talvidor.accountmodule.settings.prefs.TimeRangeChecker
import com.talvidor.accountmodule.settings.view.CheckPreferenceView
import com.talvidor.accountmodule.settings.view.ThemeItemViewJp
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

private const val TAG = "SettingThemeFragmentJp"

/**
 * One instance serves as the click listener for the theme tiles and time rows and as the change
 * listener for the four mode rows, so each callback dispatches on the view or key that fired.
 */
class SettingThemeFragmentJp : BaseViewBindingFragment<FragmentSettingThemeJpBinding, Nothing>(), View.OnClickListener,
    CheckPreferenceView.CheckPreferenceChangeListener {

    private val themeSettingManager = ThemeManager.getInstance()
    /**
     * Captured once when the fragment is constructed, before initData can change the mode;
     * handleExit compares against it to tell whether the theme changed while this page was open.
     */
    private val initialTheme = themeSettingManager.theme
    private var trimmedPeriod: String? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = inflateBinding(inflater, container, attachToRoot)

    override fun createPresenter(): Nothing? = createPresenterImpl()

    fun inflateBinding(
        inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean
    ): FragmentSettingThemeJpBinding = FragmentSettingThemeJpBinding.inflate(inflater, parent, attachToRoot)

    override fun initData() {
        super.initData()

        // While timed switching is on, the mode is forced to 0 (custom time) so the views built in
        // initView start in that mode.
        if (themeSettingManager.isOpenChangeOnTime()) {
            themeSettingManager.setDarkThemeModel("0")
        }

        // Trims characters at or below the space character from both ends by hand. " 20:00-07:00 "
        // becomes "20:00-07:00". An empty string gives end = -1, the loop never runs, and the
        // result is empty.
        themeSettingManager.getChangeThemeTime().apply {
            var start = 0
            var end = length - 1
            var charAtStart = false
            // charAtStart flips once the first non-blank character is found; after that the loop
            // walks back from the end until a non-blank character stops it.
            while (start <= end) {
                val ch = if (charAtStart) get(end) else get(start)
                val isBlank = ch <= ' '
                if (charAtStart) {
                    if (!isBlank) break
                    end--
                } else {
                    if (!isBlank) charAtStart = true else start++
                }
            }
            trimmedPeriod = subSequence(start, end + 1).toString()
        }
    }

    override fun getBackgroundColor(): Int = resolveColor(R.attr.zx008)

    override fun initView() {
        setTitle(com.talvidor.accountmodule.R.string.GRZX_SY_61_1115)

        showAutoSwitchTimes()
        updateModeViews()
    }

    private fun showAutoSwitchTimes() {
        val times = splitNightPeriod(themeSettingManager.getChangeThemeTime())
        viewBinding.themeAutoSwitchStartTimeTv.text = times[0]
        viewBinding.themeAutoSwitchEndTimeTv.text = times[1]
    }

    // Mode 0: auto switch by custom time, 1: auto switch following the system, 2: custom fixed theme
    private fun updateModeViews() {
        // Each branch checks the active mode row and disables it, leaving the other row enabled. A
        // mode value outside 0 to 2 matches no branch and leaves the views unchanged.
        when (themeSettingManager.getDarkThemeModel()) {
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
                updateCustomTimeLayout(View.GONE)
                viewBinding.themeListSelectDescription.setText(com.talvidor.accountmodule.R.string.GRZX_SY_61_1109)
                // The light tiles are shown only in mode 2; in the automatic modes the list picks
                // the night theme, and the light phase always uses theme 1.
                viewBinding.themeLight.visibility = View.GONE
                viewBinding.themeLightJp.visibility = View.GONE

                // The old entry is unchecked before the new one is checked, so when the fixed and
                // night values name the same tile it ends up checked.
                getThemeItemView(themeSettingManager.getFixThemeValue())?.setChecked(false)
                getThemeItemView(themeSettingManager.getNightThemeValue())?.setChecked(true)
            }
            2 -> {
                viewBinding.themeModeCustom.setEnabled(false)
                viewBinding.themeModeCustom.setCheck(true)
                viewBinding.themeModeAutoSwitch.setEnabled(true)
                viewBinding.themeModeAutoSwitch.setCheck(false)
                setSubModeVisibility(View.GONE)
                updateCustomTimeLayout(View.GONE)
                viewBinding.themeListSelectDescription.setText(com.talvidor.accountmodule.R.string.GRZX_SY_61_1114)
                viewBinding.themeLight.visibility = View.VISIBLE
                viewBinding.themeLightJp.visibility = View.VISIBLE

                getThemeItemView(themeSettingManager.getNightThemeValue())?.setChecked(false)
                getThemeItemView(themeSettingManager.getFixThemeValue())?.setChecked(true)
            }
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
                updateCustomTimeLayout(View.VISIBLE)
                viewBinding.themeListSelectDescription.setText(com.talvidor.accountmodule.R.string.GRZX_SY_61_1113)
                viewBinding.themeLight.visibility = View.GONE
                viewBinding.themeLightJp.visibility = View.GONE

                getThemeItemView(themeSettingManager.getFixThemeValue())?.setChecked(false)
                getThemeItemView(themeSettingManager.getNightThemeValue())?.setChecked(true)
            }
        }
    }

    private fun setSubModeVisibility(visibility: Int) {
        viewBinding.themeSubModeTitle.setVisibility(visibility)
        viewBinding.llAutoSwitchThemeLayout.setVisibility(visibility)
        // The follow-system rows are shown or hidden only on Android 10 and later, where the
        // system night mode exists; on older versions they keep whatever visibility the layout
        // gives them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewBinding.themeSubModeFollowSystem.setVisibility(visibility)
            viewBinding.themeSubModeFollowSystemDiv.setVisibility(visibility)
        }
        viewBinding.themeSubModeCustomTime.setVisibility(visibility)
    }

    private fun updateCustomTimeLayout(visibility: Int) {
        // With the time rows hidden, the custom-time row grows to 62dp with 6dp bottom padding;
        // with them shown it is 56dp with no bottom padding.
        if (visibility == View.GONE) {
            viewBinding.themeSubModeCustomTime.updateLayoutParams {
                height = dpToPx(62)
            }
            viewBinding.themeSubModeCustomTime.setPadding(viewBinding.themeSubModeCustomTime.paddingLeft, dpToPx(0), viewBinding.themeSubModeCustomTime.paddingRight, dpToPx(6))
        } else {
            viewBinding.themeSubModeCustomTime.updateLayoutParams {
                height = dpToPx(56)
            }
            viewBinding.themeSubModeCustomTime.setPadding(viewBinding.themeSubModeCustomTime.paddingLeft, dpToPx(0), viewBinding.themeSubModeCustomTime.paddingRight, dpToPx(0))
        }

        viewBinding.themeAutoSwitchStartTime.setVisibility(visibility)
        viewBinding.themeAutoSwitchEndTime.setVisibility(visibility)
        viewBinding.themeInputTimeRangeDiv.setVisibility(visibility)
        viewBinding.themeSubModeCustomTimeDiv.setVisibility(visibility)
    }

    // Theme 0: dark, 1: light, 2: black, 3: light (JP)
    private fun getThemeItemView(theme: Int): ThemeItemViewJp? = when (theme) {
        0 -> viewBinding.themeDark
        1 -> viewBinding.themeLight
        2 -> viewBinding.themeBlack
        3 -> viewBinding.themeLightJp
        else -> null
    }

    override fun setupListeners() {
        super.setupListeners()

        viewBinding.themeModeAutoSwitch.setOnCheckBoxPreferenceChangeListener(this)
        viewBinding.themeModeCustom.setOnCheckBoxPreferenceChangeListener(this)
        viewBinding.themeSubModeFollowSystem.setOnCheckBoxPreferenceChangeListener(this)
        viewBinding.themeSubModeCustomTime.setOnCheckBoxPreferenceChangeListener(this)
        viewBinding.themeLight.setOnClickListener(this)
        viewBinding.themeDark.setOnClickListener(this)
        viewBinding.themeBlack.setOnClickListener(this)
        viewBinding.themeLightJp.setOnClickListener(this)
        viewBinding.themeAutoSwitchStartTime.setOnClickListener(this)
        viewBinding.themeAutoSwitchEndTime.setOnClickListener(this)

        // Registration here is paired with the unregister in onDestroy; it lets onFinishEvent
        // receive the RestartRequest that handleExit posts.
        EventBus.getDefault().register(this)
    }

    /**
     * Expects the stored period as two times joined by "-", the form showTimePicker writes. Any
     * exception, including a string with no "-" (so times[1] is out of range), logs and falls back
     * to 20:00 to 07:00.
     */
    private fun splitNightPeriod(period: String): Array<String> {
        try {
            val times = period.split("-".toRegex())
                .toTypedArray()
            val startHour = TimeRangeChecker.parseHour(times[0])
            val startMinute = TimeRangeChecker.parseMinute(times[0])
            val endHour = TimeRangeChecker.parseHour(times[1])
            val endMinute = TimeRangeChecker.parseMinute(times[1])
            return arrayOf(formatTime(startHour, startMinute), formatTime(endHour, endMinute))
        } catch (e: Exception) {
            Logger2.error(TAG, "formatHourOfDayTime error:$e")
            return arrayOf(formatTime(20, 0), formatTime(7, 0))
        }
    }

    private fun formatTime(hour: Int, minute: Int): String {
        // With the 24-hour setting, the afternoon or morning marker is a prefix. Otherwise it is a
        // suffix. Hour 12 and later counts as afternoon, so (20, 0) in 12-hour form is
        // toTime12(20, 0) + " P.M".
        return if (DeviceUtils.is24HourFormat()) {
            if (hour >= 12) {
                String.format("%s%s", "下午", TimeRangeChecker.toTime12(hour, minute))
            } else {
                String.format("%s%s", "上午", TimeRangeChecker.toTime12(hour, minute))
            }
        } else {
            String.format("%s %s", TimeRangeChecker.toTime12(hour, minute), if (hour >= 12) "P.M" else "A.M")
        }
    }

    /**
     * In mode 2 the tile sets the fixed theme and applies it at once, returning early when it is
     * already the current theme. It also marks a manual switch for today.
     */
    private fun selectTheme(theme: Int) {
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
            return
        }

        // In the automatic modes the tile only sets the night theme. Example: the night value is 0
        // and the current theme is 1 during the day; tapping black stores 2 but leaves the theme
        // at 1 and applies nothing.
        if (themeSettingManager.getNightThemeValue() == theme) {
            return
        }

        getThemeItemView(themeSettingManager.getNightThemeValue())?.setChecked(false)
        getThemeItemView(theme)?.setChecked(true)
        themeSettingManager.setNightThemeValue(theme)

        if (themeSettingManager.getTheme() != 1) {
            themeSettingManager.setTheme(theme)
            applyTheme()
        }
    }

    /**
     * Does nothing when the fragment is detached or the theme names are missing. Otherwise it
     * refreshes the activity theme and title bar, then hands the current theme and the first two
     * names to SkinManager.
     */
    private fun applyTheme() {
        val themeNames = ThemeManager.getInstance().getThemeNames()
        val activity = activity ?: return
        if (themeNames == null) return

        SkinManager.getInstance().attach(activity)
        (activity as? BaseActivity)?.refreshTheme()
        setupTitle()
        // The back icon is reloaded against activity.getTheme() after refreshTheme, so its themed
        // attributes resolve for the new theme.
        titleBar.getL1View().setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_vector_nav_back, activity.getTheme()))
        SkinManager.applySkin(activity, themeSettingManager.getTheme(), themeNames[0], themeNames[1])
    }

    override fun onClick(view: View) {
        when (view) {
            // Tile-to-id mapping matches getThemeItemView: light 1, dark 0, black 2, light (JP) 3.
            viewBinding.themeLight -> selectTheme(1)
            viewBinding.themeDark -> selectTheme(0)
            viewBinding.themeBlack -> selectTheme(2)
            viewBinding.themeLightJp -> selectTheme(3)
            viewBinding.themeAutoSwitchStartTime, viewBinding.themeAutoSwitchEndTime -> showTimePicker()
        }
    }

    private fun handleExit() {
        if (initialTheme != themeSettingManager.getTheme()) {
            // With the legacy flag set, no finish happens here. Because EventBus delivers
            // synchronously by default, posting the RestartRequest also reaches this fragment's
            // onFinishEvent, which closes the page.
            if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                EventBus.getDefault().post(RestartRequest(true))
                return
            }

            // The OK result tells the caller that the theme changed while this page was open.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            return
        }

        super.finishPage()
    }

    @Subscribe
    fun onFinishEvent(event: RestartRequest) {
        // Calls super.finishPage, not finishPage. finishPage routes to handleExit, which would post
        // RestartRequest again while the theme still differs.
        super.finishPage()
    }

    private fun showTimePicker() {
        val regex = "-".toRegex()
        // Seeds the dialog from the stored period. The result is saved in the same "start-end"
        // form that splitNightPeriod reads.
        val times = themeSettingManager.getChangeThemeTime().split(regex).toTypedArray()
        context?.let {
            TimeRangePickDialog(it).set24Hour(DeviceUtils.is24HourFormat())
                .setStartHour(TimeRangeChecker.parseHour(times[0])).setStartMinute(TimeRangeChecker.parseMinute(times[0]))
                .setEndHour(TimeRangeChecker.parseHour(times[1])).setEndMinute(TimeRangeChecker.parseMinute(times[1]))
                .setResultListener { startHour, startMinute, endHour, endMinute ->
                    themeSettingManager.setChangeThemeTime(TimeRangeChecker.toTime24(startHour, startMinute) + "-" + TimeRangeChecker.toTime24(endHour, endMinute))
                    // Clears the manual-switch date that selectTheme sets with
                    // markManuSwitchToday. Then the labels are redrawn and refreshTheme checks the
                    // new schedule against the current time.
                    ThemeManager.getInstance().clearManuSwitchDate()
                    showAutoSwitchTimes()
                    refreshTheme()
                }.reset().show()
        }
    }

    /**
     * The back press and finishPage both route through handleExit, so a theme change is handled
     * the same way however the page is left.
     */
    fun onBack() {
        handleExit()
    }

    override fun finishPage() {
        handleExit()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPreferenceChanged(key: String?, newValue: Boolean): Boolean {
        themeSettingManager.apply {
            // Choosing auto switch restores the last sub mode (0 custom time or 1 follow system)
            // rather than picking one. Choosing a sub mode records it and sets the matching mode.
            // An unknown key changes neither.
            when (key) {
                "setting.theme.mode.auto.switch" -> setDarkThemeModel(getSubThemeMode().toString())
                "setting.theme.mode.custom" -> setDarkThemeModel("2")
                "setting.theme.sub.mode.custom.time" -> {
                    setSubThemeMode(0)
                    setDarkThemeModel("0")
                }
                "setting.theme.sub.mode.follow.system" -> {
                    setSubThemeMode(1)
                    setDarkThemeModel("1")
                }
            }
            // The two flags are recomputed from the mode after every change, so at most one of
            // them is true: timed switching only in mode 0, follow system only in mode 1.
            setOpenChangeOnTime(getDarkThemeModel() == 0)
            setFollowSystem(getDarkThemeModel() == 1)
        }

        updateModeViews()
        refreshTheme()
        // Returns the value it was given.
        return newValue
    }

    private fun refreshTheme() {
        // In mode 0 the theme is applied only when checkAutoSwitch returns true.
        if (themeSettingManager.getDarkThemeModel() == 0) {
            if (themeSettingManager.checkAutoSwitch()) {
                applyTheme()
            }
        } else if (themeSettingManager.getDarkThemeModel() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ThemeManager.getInstance().isFollowSystem()) {
                // Uses the system night mode: off selects theme 1, on selects the stored night
                // theme. An undefined night mode matches neither case and changes nothing.
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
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
        } else if (themeSettingManager.getTheme() != themeSettingManager.getFixThemeValue()) {
            selectTheme(themeSettingManager.getFixThemeValue())
        }
    }

    fun isNavigationEnabled(): Boolean = true

    /**
     * Nothing? admits only null, so this fragment never has a presenter.
     */
    protected fun createPresenterImpl(): Nothing? {
        return null
    }
}
