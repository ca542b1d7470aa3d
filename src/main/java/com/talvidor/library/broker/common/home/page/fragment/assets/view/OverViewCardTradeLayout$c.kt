/*
 * Supplier that always returns a single space string.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

internal object SpaceTextProvider : () -> String {
    override fun invoke(): String {
        return " "
    }
}
