package com.talvidor.res.dialog

import android.content.Context
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.permission.findFragmentActivity

/**
 * Asks for the string manager privacy agreement if it was not given yet and,
 * when [checkLanguage] is set, makes sure a language is selected afterwards.
 */
fun Context.checkStringManagerPrivacy(
    checkLanguage: Boolean = false, agreeBack: (Boolean) -> Unit
) {
    // The agreement flag defaults to false, so a missing entry in the prefs file shows the privacy
    // dialog.
    val agreePrivacy = getOrDefault("key_save_string_manager_agree", false, "res_string_save_file")
    if (agreePrivacy) {
        if (checkLanguage) {
            showLanguageDialogIfUnset { agreeBack(it) }
        } else {
            agreeBack(agreePrivacy)
        }
    } else {
        // With no FragmentActivity the dialog cannot be shown, so the caller gets false at once.
        findFragmentActivity()
            ?.let {
                StringPrivacyDialog()
                    .apply {
                        // The language is checked only after agreement; otherwise isAgree is
                        // passed back unchanged.
                        dismissCallback = { isAgree ->
                            if (checkLanguage && isAgree) {
                                showLanguageDialogIfUnset { agreeBack(it) }
                            } else {
                                agreeBack(isAgree)
                            }
                        }
                    }.showByClassName(it.supportFragmentManager)
            }
            ?: agreeBack(false)
    }
}
