/*
 * Wraps a search item as a rewards menu entry whose title is the item's formatted function text. A
 * click records the id in the shared function map cache, and for a logged-in user with rewards
 * data it opens the rewards URL.
 */
package com.talvidor.functionMap.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.function.SearchItem
import com.talvidor.commonmodule.menu.MenuModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.functionMap.FunctionMapCache
import com.talvidor.functionMap.addRecord

class MenuFunctionItem(private val function: SearchItem, private val menuData: MenuModel.RewardsData?) : FunctionItem {
    override val title: String
        get() = function.function.getFormattedString()

    override val id: String
        get() = function.id

    override fun onClick(view: View, context: Context?) {
        context?.let {
            FunctionMapCache.instance.addRecord(id)
            // Without rewards data, or when logged out, the click only records the id and
            // navigates nowhere.
            menuData?.let { data ->
                if (AccountUtils.isLoggedIn()) {
                    val url = ActionCollection.rewardsUrl(data.rewardsUrl, "", true)
                    JumpRouter.jump(view.context, url)
                }
            }
        }
    }
}
