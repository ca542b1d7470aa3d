/*
 * Supplies a fresh GroupMsgAdapter each time it is invoked, so it can serve directly as a lazy
 * initializer.
 */
package com.talvidor.group.groupcontrol.fragment

import com.talvidor.group.groupcontrol.adapter.GroupMsgAdapter

internal object DefaultAdapterFactory : () -> GroupMsgAdapter {
    override fun invoke(): GroupMsgAdapter {
        return GroupMsgAdapter()
    }

}
