/*
 * Selectable row, type 2, pairing a group key with one value.
 */
package com.talvidor.marketmodule.screener.common.dialog.map

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem

open class ValueMapItem(val groupId: String, val value: ValueItem) : MapItem(2)
