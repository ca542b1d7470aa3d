package com.talvidor.commonmodule.views.mask

/**
 * A view that lays itself out around the holes of a guide mask.
 */
interface MaskContainer {
    fun setMaskItems(maskItemList: List<@JvmSuppressWildcards MaskItem>)
}
