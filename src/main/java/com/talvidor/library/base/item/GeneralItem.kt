/*
 * Singleton type item with key "GENERAL" and its two string resources.
 */
package com.talvidor.library.base.item

import com.talvidor.library.trade.R

object GeneralItem : TypeItem("GENERAL", R.string.RBWA_Asset_1015, R.string.RBWA_Asset_1052)
