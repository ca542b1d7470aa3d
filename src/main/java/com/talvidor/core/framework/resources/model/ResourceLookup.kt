/*
 * Resolves view models from a shared holder or from the hosting activity, and maps a string tag to
 * replacement text. The translation model is asked before the changed model, so a translation wins
 * when both hold the tag.
 */
package com.talvidor.core.framework.resources.model

import android.content.Context
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity

internal val changedModel: WBLocalChangedModel
    get() = (getHolder() as ViewModelStoreOwner).getViewModel(WBLocalChangedModel::class.java, "", function = { WBLocalChangedModel() })
fun getTranslationModel(): WBLocalTranslationModel =
    (getHolder() as ViewModelStoreOwner).getViewModel(WBLocalTranslationModel::class.java, "", function = { WBLocalTranslationModel() })

/**
 * Null when no fragment activity is found; otherwise the store model is scoped to that activity.
 */
internal fun Context.getStoreModel(): WBStringResStoreViewModel? {
    val activity = this.findFragmentActivity()
    return activity?.getViewModel(WBStringResStoreViewModel::class.java, "", function = { WBStringResStoreViewModel(activity) })
}

/**
 * Tags starting with icon get null before any model is queried.
 */
fun Context.lookupTranslation(stringTag: String?): Pair<String, ResTranslateState>? {
    if ((stringTag ?: "").startsWith("icon")) {
        return null
    }
    getTranslationModel().getRes((stringTag ?: ""))?.second?.let {
        return Pair(it, ResTranslateState.Translate)
    }

    // State ChangeError marks text taken from the changed model rather than a translation.
    changedModel.getRes((stringTag ?: ""))?.second?.let {
        return Pair(it, ResTranslateState.ChangeError)
    }

    return null
}

internal fun Context.findResString(stringTag: String?): ResString? {
    val storeVModel = this.getStoreModel()
    return storeVModel?.findByResName(stringTag ?: "")
}
