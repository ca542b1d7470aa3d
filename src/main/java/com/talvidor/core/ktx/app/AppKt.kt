/*
 * Picks one of several values by the active theme or by a stored preference string. The value
 * overloads wrap their arguments in lambdas and delegate, so in the lambda overloads only the
 * chosen branch is evaluated.
 */
@file:JvmName("AppKt")

package com.talvidor.core.ktx.app

import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.ThemeUtils

fun <R> choose(light: R, dark: R, black: R = dark): R {
    return choose<R>({ light }, { dark }, { black })
}

fun <R> choose(light: () -> R, dark: () -> R, black: () -> R = dark): R {
    return when {
        // The default-theme check runs before the black check, so dark wins whenever the default
        // theme is active. Because black defaults to dark, passing two values gives dark for both
        // dark themes.
        ThemeUtils.isDefaultThemeActive() -> { dark() }
        ThemeUtils.isBlackThemeActive() -> { black() }
        else -> { light() }
    }
}

fun <R> chooseByLanguage(en: R, zh: R, tw: R): R {
    return chooseByLanguage<R>({ en }, { zh }, { tw })
}

fun <R> chooseByLanguage(en: () -> R, zh: () -> R, tw: () -> R): R {
    // A missing service or null account name becomes the empty string, which matches neither case
    // and yields en.
    val accountName = getService(PreferenceService::class.java)?.getAccountName() ?: ""
    return when {
        accountName == "zh" -> {
            zh()
        }
        accountName == "zh-hant" -> {
            tw()
        }
        else -> { en() }
    }
}
