/*
 * Decides which home variant to use and persists the choice in prefixed preferences.
 * resolveHomeType starts from the saved value and forces OldHome whenever the comment feed is
 * closed. When the feed is open and nothing valid is saved, it picks AHome or BHome from an A/B
 * flag. currentHome holds the variant in use, and hasPendingOldHomeSwitch compares it against a
 * fresh resolution.
 */
package com.talvidor.commonmodule.hometab

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.core.ktx.app.cache.prefixKey
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put

object MainTabManager {

    /**
     * Null until something assigns it, and while it is null hasPendingOldHomeSwitch returns false.
     */
    var currentHome : HomeType? = null

    fun resolveHomeType(): HomeType? {
        var tabType = loadSavedHomeType()
        if(!CommentSettingsManager.instance.isFeedOpen()){
            tabType = HomeType.OldHome
        }else if(tabType == null){
            if(ABTestManager.getInstance().isHomeTradeEntryEnabled){
                tabType = HomeType.AHome
            }else{
                tabType = HomeType.BHome
            }
        }
        return tabType
    }

    fun loadSavedHomeType(): HomeType? {
        // An empty or unknown stored name matches no enum constant, so the result is null and
        // resolveHomeType falls back to the A/B flag.
        val saved = prefixKey("mainTabSaveSetting").get("").orEmpty()
        return HomeType.values().firstOrNull { it.name == saved }
    }


    fun saveHomeType(homeType: HomeType?) {
        prefixKey("mainTabSaveSetting").put(homeType?.name)
    }

    // True when the active home differs from the resolved one and one of the two is the old home.
    fun hasPendingOldHomeSwitch() : Boolean{
        val current = currentHome

        if (current != null && current!= resolveHomeType()) {
            val typeArr = arrayOf(currentHome, resolveHomeType())
            for (i in 0..1) {
                if (typeArr[i] == HomeType.OldHome) {
                    return true
                }
            }
        }
        return false
    }
}
