/*
 * Fixed set of regions, each carrying the integer code under which RegionManager stores it.
 */
package com.talvidor.commonmodule.region

sealed class Region2(val code: Int) {
    object UnknownRegion : Region2(-100)
    object GlobalRegion : Region2(6)
    object SingaporeRegion : Region2(13)
    object AustraliaRegion : Region2(18)
    object JapanRegion : Region2(5)
    object HongKongRegion : Region2(2)
    object SouthAfricaRegion : Region2(159)
}
