/*
 * Runs the callback once a display language is known: an already set language answers true at
 * once, otherwise a selection dialog is shown first.
 */
package com.talvidor.res.dialog

import android.content.Context
import com.talvidor.core.framework.resources.language.Language
import com.talvidor.core.framework.resources.language.LanguageSettings
import com.talvidor.core.ktx.permission.findFragmentActivity

fun Context.showLanguageDialogIfUnset(back: (Boolean) -> Unit) {
    if (LanguageSettings.instance.getLanguage() == Language.None) {
        findFragmentActivity()?.let {
            StringSelectedLanguageDialog().apply {
                // Picking Language.None in the dialog counts as no language and gives false.
                languageCallback = { language ->
                    back(language != Language.None)
                }
            }.showByClassName(it.supportFragmentManager)
        }
    } else {
        back(true)
    }
}
