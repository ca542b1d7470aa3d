/*
 * Keeps the language settings in the "res_string_save_file" preference store: a second language, a
 * master switch, and translation and change sub-switches. Each switch is stored inverted as a
 * "close" flag read with default false, so switches nobody has set count as on. The "Active"
 * checks require both the sub-switch and the master switch. The "SwitchOn" checks read only the
 * sub-switch.
 */
package com.talvidor.core.framework.resources.language

import com.talvidor.core.framework.resources.model.getTranslationModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put

/**
 * 多语言配置
 */
object LanguageSettings {
    /**
     * The object itself, as callers name it.
     */
    @JvmField
    val instance: LanguageSettings = this


    /**
     * 这里的语言表示的含义是第二语言，比如：Japanese, Russian, Spanish, French, German
     */
    @Suppress("SpellCheckingInspection")
    fun getLanguage(): Language {
        // The language is stored by enum constant name, for example "Japanese", not by its code.
        val language =
            "key_save_string_translate_language".get("", "res_string_save_file")
        // A stored name that matches no constant gives None.
        return Language.values().find { it.name == language }.orElse(Language.None)
    }

    /**
     * 这里的语言表示的含义是第二语言，比如：Japanese, Russian, Spanish, French, German
     */
    @Suppress("SpellCheckingInspection")
    fun setLanguage(secondLang: Language) {
        "key_save_string_translate_language".put(secondLang.name, "res_string_save_file")
        // The model returned by getTranslationModel only stores this value, and it reloads on its
        // next lookup or put.
        getTranslationModel().setTranslationLanguage(secondLang)
    }

    /**
     * 总开关是否开启
     */
    @Suppress("SpellCheckingInspection")
    fun isEnabled(): Boolean {
        // Stored inverted: a saved true for the close flag means the master switch is off.
        return !"key_save_string_close".getOrDefault(false, "res_string_save_file")
    }

    /**
     * 开启关闭总开关
     */
    @Suppress("SpellCheckingInspection")
    fun setEnabled(enabled: Boolean) {
        "key_save_string_close".put(!enabled, "res_string_save_file")
    }

    /**
     * 第二语言
     */
    @Suppress("SpellCheckingInspection")
    fun isTranslationActive(): Boolean {
        // For example, with the master switch off this returns false even when the translation
        // sub-switch is on.
        return isEnabled() && !"key_save_string_translate_close".getOrDefault(
            false,
            "res_string_save_file"
        )
    }

    /**
     * 是否打开第二语言
     */
    @Suppress("SpellCheckingInspection")
    fun isTranslationSwitchOn(): Boolean {
        // Ignores the master switch, so it reports the user's choice for the sub-switch alone.
        return !"key_save_string_translate_close".getOrDefault(false, "res_string_save_file")
    }

    /**
     * 开启关闭第二语言
     */
    @Suppress("SpellCheckingInspection")
    fun setTranslationSwitchOn(enabled: Boolean) {
        "key_save_string_translate_close".put(!enabled, "res_string_save_file")
    }

    /**
     * Gates lookups in WBLocalChangedModel; it needs both the master switch and the change
     * sub-switch on.
     */
    @Suppress("SpellCheckingInspection")
    fun isChangeActive(): Boolean {
        return isEnabled() && !"key_save_string_change_close".getOrDefault(
            false,
            "res_string_save_file"
        )
    }

    /**
     * Reads only the change sub-switch, without the master switch.
     */
    @Suppress("SpellCheckingInspection")
    fun isChangeSwitchOn(): Boolean {
        return !"key_save_string_change_close".getOrDefault(false, "res_string_save_file")
    }

    /**
     * Stores the inverse of enabled under the change "close" key.
     */
    @Suppress("SpellCheckingInspection")
    fun setChangeSwitchOn(enabled: Boolean) {
        "key_save_string_change_close".put(!enabled, "res_string_save_file")
    }
}
