/*
 * Singleton currency item using CurrencyUtils.USD_ID, with its description string formatted with
 * "--".
 */
package com.talvidor.library.base.item

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.R

object UsdItem : CurrencyItem(CurrencyUtils.USD_ID, R.string.RBWA_Asset_1058.getFormattedString("--"))
