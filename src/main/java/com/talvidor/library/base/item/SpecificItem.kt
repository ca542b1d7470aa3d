/*
 * Singleton type item with key "SPECIFIC" and its two string resources.
 */
package com.talvidor.library.base.item

import com.talvidor.library.trade.R

object SpecificItem : TypeItem("SPECIFIC", R.string.RBWA_Asset_1016, R.string.RBWA_Asset_1051)
