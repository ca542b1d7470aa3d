/*
 * Resolves the enterprise home route to an enterprise detail page URL, using the uuid query
 * parameter.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.ktx.codec.getQueryOr

class EnterpriseHomeJump : ResolvedRouteStrategy() {

    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        val uuid = url?.getQueryOr("uuid")
        // A null URL or a missing uuid passes an empty id instead of failing.
        return ActionCollection.getEnterpriseDetailPageUrl(uuid.orEmpty(), "")
    }

    override fun getRoutePath(): String {
        return "/enterpriseHome"
    }
}
