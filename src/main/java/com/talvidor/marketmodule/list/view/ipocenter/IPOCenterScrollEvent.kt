/*
 * Holds the header alpha and scroll offset that IPOCenterWrapActivity reads from each posted
 * event.
 */
package com.talvidor.marketmodule.list.view.ipocenter

class IPOCenterScrollEvent {
    var alpha: Float = 1f
    var offset: Int = 0
}
