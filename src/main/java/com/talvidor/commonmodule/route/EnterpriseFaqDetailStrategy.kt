/*
 * Maps the enterprise FAQ detail route to an in-app page. It reads enterpriseId and faqId from the
 * query, passing an empty string for either one that is missing, together with the fixed extra
 * arguments.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.ktx.codec.getQuery

class EnterpriseFaqDetailStrategy : ResolvedRouteStrategy() {
    override fun getPath() = "/enterprise/faqDetail"
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        val enterpriseId: String = url?.getQuery("enterpriseId") ?: ""
        val faqId: String = url?.getQuery("faqId") ?: ""
        return ActionCollection.getEnterpriseFaqDetailActivity(enterpriseId, faqId, "", "true")
    }
}
