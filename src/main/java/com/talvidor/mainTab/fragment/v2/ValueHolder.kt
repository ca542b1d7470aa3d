/*
 * Holds one private mutable Int that the class never exposes.
 */
package com.talvidor.mainTab.fragment.v2

class ValueHolder(
    private var extra: Int,
) {
}
