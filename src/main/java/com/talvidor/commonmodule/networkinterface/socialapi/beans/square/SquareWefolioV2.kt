/*
 * Slimmer Wefolio payload holding just a route url and title.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

class SquareWefolioV2 : Serializable {
    // wefolio 点击跳转路由
    var url: String = ""
    var title: String = ""
}
