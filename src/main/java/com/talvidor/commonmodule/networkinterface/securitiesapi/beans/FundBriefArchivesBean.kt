/*
 * Groups a fund's descriptive details as nullable strings, plus a nullable list of InvestmentArea
 * entries; InvestmentArea is Serializable too, so the breakdown can be serialized with the
 * profile.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans

import java.io.Serializable

data class FundBriefArchivesBean(
     val assetType: String?,
     val assets: String?,
     val company: String?,
     val currencyCode: String?,
     val establishDate: String?,
     val fundEnglishName: String?,
     val introduction: String?,
     val investmentAreas: List<InvestmentArea>?,
     val investmentStrategy: String?,
     val isin: String?,
     val logo: String?,
     val name: String?,
     val risk: String?
) : Serializable
