/*
 * Singleton currency item with id 214, its description formatted with "--".
 */
package com.talvidor.library.base.item

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R

object ForeignCurrencyItem : CurrencyItem(214, R.string.RBWA_Asset_1036.getFormattedString("--"))
