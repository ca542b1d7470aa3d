/*
 * Lets a component accept a nullable listener for card tab clicks.
 */
package com.talvidor.marketmodule.list.callback

interface CardTabClickable {
    fun setOnCardTabClickListener(listener: CardTabClickListener?)
}
