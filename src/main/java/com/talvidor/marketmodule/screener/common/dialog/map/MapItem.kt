/*
 * Base row model whose type code selects the row layout.
 */
package com.talvidor.marketmodule.screener.common.dialog.map

open class MapItem(val type: Int)
