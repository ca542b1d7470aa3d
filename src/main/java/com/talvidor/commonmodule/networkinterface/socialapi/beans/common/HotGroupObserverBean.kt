/*
 * Has the same fields as GroupObserver, but the no-arg form defaults to join 0 and groupIdentity
 * 6.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class HotGroupObserverBean(var join : Int, var groupIdentity :Int) : ObserverBean(), Serializable{

    constructor():
            this(0, 6)

}
