package com.talvidor.wealth.pojo

import java.io.Serializable

/**
 * One module (tab) of the wealth home page: its code, which RegionService turns into the module's
 * page, and the title, subtitle and image that the card shows.
 */
class WealthHomePageTabModule : Serializable {
    var moduleCode: String? = null
    var title: String? = null
    var subtitle: String? = null
    var imagePath: String? = null
}
