package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import java.io.Serializable

/**
 * A company's insider holdings detail.
 */
class CompanyInsiderDetailData : Serializable
