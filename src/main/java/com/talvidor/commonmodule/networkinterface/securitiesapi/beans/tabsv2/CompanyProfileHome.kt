/*
 * Bundles a company profile's about, holdings and key executives sections.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

class CompanyProfileHome : Serializable {
    var about: CompanyProfileAbout? = null
    var holdings: CompanyHoldings? = null
    var keyExecutives: CompanyKeyExecutives? = null

    /**
     * Puts board members first, then executives. A missing section adds nothing, so the result can
     * be empty but is never null.
     */
    fun buildOfficersList(): List<ExecutiveInfo> {
        val list = ArrayList<ExecutiveInfo>()
        keyExecutives?.apply {
            board?.forEach {
                list.add(it.buildExecutiveInfo())
            }
            executives?.forEach {
                list.add(it.buildExecutiveInfo())
            }
        }
        return list
    }
}
