/*
 * Records a member's join state and group identity, with the join check done in one place.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class GroupObserver(var join : Int, var groupIdentity :Int) : ObserverBean(), Serializable{

    /**
     * The no-arg form gives join 1 and groupIdentity -1.
     */
    constructor():
            this(1)

    constructor(join: Int):
            this(join, -1)


    /**
     * True only for join 1, 2 or 3, so default instances count as joined.
     */
    fun isJoinGroup() :Boolean{
        val ints = arrayOf(1, 2, 3)
        return ints.contains(join)
    }
}
