package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

/**
 * The "about" block of a company profile: name, description and establishment date.
 */
class CompanyProfileAbout : Serializable {
    var companyName: String? = null
    var profile: String? = null
    var establishDate: String? = null
}
