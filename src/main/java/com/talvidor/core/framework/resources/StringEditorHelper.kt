/*
 * Links Android views to editable string resources for an in-app string editing mode, which is
 * switched on by a release of the volume-up key. The mode is gated on app flags, the user's region
 * and, for key handling, on being logged in. handleDebugKey checks the key event through
 * isDebugKeyEvent and opens a popup from CommunityUiService. replaceViewString then writes a new
 * value into the view's tagged ResString record, saves it to the store model, and re-tags a
 * TextView with its rewritten text.
 */
@file:JvmName("StringEditorHelper")

package com.talvidor.core.framework.resources

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.resources.language.LanguageSettings
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.framework.resources.model.getStoreModel
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.utils.AccountUtils

// Regions in which string editing is offered; currently none
private val regionAllowed by lazy {
    // Evaluated once on first access, so a region change later in the process is not seen.
    arrayOf<Int>().contains(UserRegionId.getInstance().getRegionId())
}

/**
 * Conditions short-circuit left to right, so isThrottled is only reached for a volume-up release
 * when the mode is enabled.
 */
fun KeyEvent?.isDebugKeyEvent(): Boolean {
    return isStringDebugEnabled() &&
            LanguageSettings.instance.isEnabled() &&
            this != null && action == KeyEvent.ACTION_UP &&
            keyCode == KeyEvent.KEYCODE_VOLUME_UP &&
            isThrottled(500L, keyCode.toString())
}

/**
 * A null application instance fails the first check.
 */
fun isStringDebugEnabled(): Boolean = BaseApplication.instance?.isNotifyEnabled().orElse(false) &&
        !BaseApplication.instance?.isCnLegacy().orElse(false) &&
        regionAllowed

/**
 * Returns true whenever the login and key checks pass, even if no CommunityUiService is found, so
 * the caller treats the event as consumed.
 */
fun KeyEvent?.handleDebugKey(context: Context?, dialog: Dialog? = null): Boolean {
    if (AccountUtils.checkLoggedIn(false) && isDebugKeyEvent()) {
        getService(CommunityUiService::class.java)?.showPopup(context, null, dialog)
        return true
    }

    return false
}

fun View.replaceViewString(value: String, from: ResTranslateState) {
    // Only ChangeError with change mode active, or Translate with translation active, goes ahead;
    // every other state does nothing.
    if (when (from) {
            ResTranslateState.ChangeError -> {
                LanguageSettings.instance.isChangeActive()
            }
            ResTranslateState.Translate -> {
                LanguageSettings.instance.isTranslationActive()
            }
            else -> {
                false
            }
        }
    ) {
        getStringState()?.let {
            val old = it.resString
            it.resString = value
            it.stringFrom = from
            context.getStoreModel()?.putStringRes(it)
            (this as? TextView)?.also { tv ->
                tv.text = (tv.text ?: "").toString().replace(old, value)

                // update the tag with the replaced contents
                tv.setStringState(it.resName, tv.text)

                tv.postInvalidate()
            }
        }
    }
}
