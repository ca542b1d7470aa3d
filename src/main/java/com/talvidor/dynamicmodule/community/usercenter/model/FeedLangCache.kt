/*
 * Keeps a process-wide list of loaded feed languages and a map from user uuid to that user's
 * language codes, and checks whether the two agree. fetchLangs fills the list through
 * LangDicModel. saveLangs stores a given set for the current user, asks FeedUserDetailModel for
 * the user's languages, then always forces fetchLangs. isLangSetUpToDate compares the two sets and
 * calls saveLangs when forced or when either set is empty. Both refreshes finish asynchronously,
 * so a check sees the state from before any save it triggers.
 */
package com.talvidor.dynamicmodule.community.usercenter.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedLang
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.live.network.model.FeedUserDetailModel

private val langs: MutableList<FeedLang> by lazy {
    mutableListOf()
}

private val langMap: HashMap<String, Set<String>> by lazy {
    HashMap()
}

// Compares the loaded language codes with the ones cached for the current user.
fun isLangSetUpToDate(force: Boolean): Boolean {
    val localLangs = langs.map { it.code }.toSet()
    // With no entry for the current user, the remote set falls back to the local one, so the check
    // returns true.
    val remoteLangs = langMap[AccountUtils.getCurrentUuid() ?: ""] ?: localLangs
    if (force || localLangs.isEmpty() || remoteLangs.isEmpty()) {
        saveLangs()
    }
    // Sets are equal only if sizes match and one contains the other; {en, fr} against {fr, en}
    // gives true.
    return localLangs.size == remoteLangs.size && localLangs.containsAll(remoteLangs)
}

fun fetchLangs(force: Boolean = true, back: (List<FeedLang>) -> Unit = {}) {
    if (force || langs.isEmpty()) {
        LangDicModel(
            {
                // The callback runs before langs is replaced, so reading langs inside it still
                // sees the previous list.
                back(it)
                langs.clear()
                langs.addAll(it)
            },
            { _, _ -> back(emptyList()) })
            .refresh()
    } else {
        back(langs)
    }
}

fun saveLangs(cacheLangs: Set<String> = emptySet()) {
    if (!AccountUtils.getCurrentUuid().isNullOrEmpty()) {
        if (cacheLangs.isNotEmpty()) {
            // The uuid is known to be non-empty here, so the empty-string fallback key is never
            // used.
            langMap[AccountUtils.getCurrentUuid() ?: ""] = cacheLangs.toMutableSet()
        }
        val feedUserDetailModel = FeedUserDetailModel(AccountUtils.getCurrentUuid() ?: "", {
            // A missing or empty response leaves the stored set unchanged.
            it?.takeIf { it.langs.isNotEmpty() }?.also {
                langMap[AccountUtils.getCurrentUuid() ?: ""] = it.langs.toMutableSet()
            }
        })

        feedUserDetailModel.refresh()
    }

    fetchLangs(force = true)
}
