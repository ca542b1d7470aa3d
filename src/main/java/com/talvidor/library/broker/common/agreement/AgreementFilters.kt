package com.talvidor.library.broker.common.agreement

/**
 * Matches the agreements whose id is in idList, so that signed ones can be removed from a group.
 */
class IdListFilter(private val idList: List<String>) : (Agreement) -> Boolean {
    override fun invoke(agreement: Agreement): Boolean {
        return agreement.agreementId in idList
    }
}

/**
 * Matches the groups that have no agreement left to sign.
 */
object EmptyAgreementFilter : (BizAgreement) -> Boolean {
    override fun invoke(bizAgreement: BizAgreement): Boolean {
        return bizAgreement.agrList.isNullOrEmpty()
    }
}
