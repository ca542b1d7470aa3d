/*
 * Holds one group search result for a list: identity, description, language, status, member count,
 * avatar, recent joiners and the highlight terms matched, with nullable empty defaults for every
 * text field.
 */
package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.commonmodule.networkinterface.infoapi.beans.GroupLatesdJoiner
import com.talvidor.core.framework.baseui.model.ListItem

class GroupItem(
    var highlight: List<String>? = ArrayList(),
    var groupId: String? = "",
    var name: String? = "",
    var desc: String? = "",
    var lang: Int = 0,
    var status: Int = 0,
    var memberSize: Int = 0,
    var avator: String? = "",
    var identity: Int = -1,
    var searchText: String? = "",
    var latesdJoiner: List<GroupLatesdJoiner>? = ArrayList()
) : ListItem()
