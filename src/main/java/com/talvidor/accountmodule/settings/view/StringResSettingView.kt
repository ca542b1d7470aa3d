/*
 * Shows a string-resource debug panel with three switches that write straight to LanguageSettings.
 * The first switch is the master, and it shows or hides the two other rows, re-translate and
 * change. The three states are snapshot when the view is built, so isSettingsChanged can report
 * whether any of them changed since then. The row labels are set only by applyStringResources,
 * never in init.
 */
package com.talvidor.accountmodule.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ViewStringResSettingLayoutBinding
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout
import com.talvidor.core.framework.resources.isStringDebugEnabled
import com.talvidor.core.framework.resources.language.LanguageSettings
import com.talvidor.core.ktx.dimen.dpToPx

class StringResSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TalviDorRoundCornerLinearLayout(context, attrs) {

    /**
     * Inflating with this as parent attaches the three rows to this layout. The first access in
     * init triggers the inflate.
     */
    private val binding by lazy {
        ViewStringResSettingLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * These are the snapshots that isSettingsChanged compares. The two sub-states use the *Active
     * getters, not the *SwitchOn values that the switches write.
     */
    private var resManagerOn = LanguageSettings.instance.isEnabled()
    private var reTranslateOn = LanguageSettings.instance.isTranslationActive()
    private var resChangeOn = LanguageSettings.instance.isChangeActive()

    init {
        // When string debugging is off, the view is still built but hidden with GONE.
        visibility = if (isStringDebugEnabled()) View.VISIBLE else View.GONE
        orientation = VERTICAL

        binding.openResManagerView.switchButton?.apply {
            // The state is set before the listener is attached, so the initial value never runs
            // the listener below.
            setCheckedImmediatelyNoEvent(LanguageSettings.instance.isEnabled())
            // Turning the master off only hides the sub-rows. Their stored switch values in
            // LanguageSettings stay as they are.
            setOnCheckedChangeListener { buttonView, isChecked ->
                LanguageSettings.instance.setEnabled(isChecked)
                binding.openReTranslateView.visibility = if (isChecked) VISIBLE else GONE
                binding.openResChangeView.visibility = if (isChecked) VISIBLE else GONE
            }
        }

        // The starting visibility must follow the master state here, because the listener runs
        // only on later changes.
        binding.openReTranslateView.visibility =
            if (LanguageSettings.instance.isEnabled()) VISIBLE else GONE
        binding.openReTranslateView.switchButton?.apply {
            setCheckedImmediatelyNoEvent(LanguageSettings.instance.isTranslationSwitchOn())
            setOnCheckedChangeListener { buttonView, isChecked ->
                LanguageSettings.instance.setTranslationSwitchOn(isChecked)
            }
        }

        // The row height is set to WRAP_CONTENT, with a 56dp minimum and 14dp top and bottom
        // padding. This lets a row holding both content and subContent text grow taller.
        binding.openReTranslateView.contentLayout.apply {
            updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            minimumHeight = 56.dpToPx()
            setPadding(paddingLeft, 14.dpToPx(), paddingRight, 14.dpToPx())
        }

        binding.openResChangeView.visibility = if (LanguageSettings.instance.isEnabled()) VISIBLE else GONE
        binding.openResChangeView.switchButton?.apply {
            setCheckedImmediatelyNoEvent(LanguageSettings.instance.isChangeSwitchOn())
            setOnCheckedChangeListener { buttonView, isChecked ->
                LanguageSettings.instance.setChangeSwitchOn(isChecked)
            }
        }

        binding.openResChangeView.contentLayout.apply {
            updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            minimumHeight = 56.dpToPx()
            setPadding(paddingLeft, 14.dpToPx(), paddingRight, 14.dpToPx())
        }
    }

    /**
     * Returns true if any current state differs from its snapshot, and then refreshes all three
     * snapshots. Example: the master is off at build time and the user turns it on. The first call
     * returns true and a second call returns false.
     */
    fun isSettingsChanged(): Boolean {
        return if (LanguageSettings.instance.isTranslationActive() != reTranslateOn
            || LanguageSettings.instance.isChangeActive() != resChangeOn
            || LanguageSettings.instance.isEnabled() != resManagerOn) {
            reTranslateOn = LanguageSettings.instance.isTranslationActive()
            resChangeOn = LanguageSettings.instance.isChangeActive()
            resManagerOn = LanguageSettings.instance.isEnabled()
            true
        } else false
    }

    /**
     * Only the two sub-rows get a subtitle. The master row sets just its main text.
     */
    fun applyStringResources() {
        binding.apply {
            openResManagerView.contentTextView.setText(R.string.Translate_Script_Feature_1018)
            openReTranslateView.contentTextView.setText(R.string.Translate_Script_Display_1001)
            openReTranslateView.subContentTextView.setText(R.string.Translate_Script_Display_1002)
            openResChangeView.contentTextView.setText(R.string.Translate_Script_Feature_1021)
            openResChangeView.subContentTextView.setText(R.string.Translate_Script_Feature_1022)
        }
    }
}
