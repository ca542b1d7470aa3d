/*
 * Lets a host receive a picked group and decide whether picking is allowed.
 */
package com.talvidor.group.post.views

import com.talvidor.group.bean.GroupBean

interface GroupSelectCallback {
    fun onGroupSelected(topic: GroupBean)
    fun isSelectable(): Boolean
}
