/*
 * Supplies the three certification strings that the base notice dialog displays, each from a
 * string resource formatted by getFormattedString.
 */
package com.talvidor.newsV2Home

import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.OfficeNoticeDialog

/**
 * Only the texts change here; layout and behaviour come from OfficeNoticeDialog.
 */
class NewsOfficeNoticeFragment : OfficeNoticeDialog() {
    override fun getTitleText(): String {
        return com.talvidor.core.ktx.resource.getFormattedString(R.string.NewsAccount_Certification01)
    }

    override fun getContentTitleText(): String {
        return com.talvidor.core.ktx.resource.getFormattedString(R.string.NewsAccount_Certification02)
    }

    override fun getContentText(): String {
        return com.talvidor.core.ktx.resource.getFormattedString(R.string.NewsAccount_Certification03)
    }
}
