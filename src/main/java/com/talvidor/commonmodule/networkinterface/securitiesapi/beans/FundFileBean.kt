/*
 * Describes one fund document entry (content type, publish date, URL, file name) as a ListItem;
 * the companion holds the pdf and html type strings.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans

import com.talvidor.core.framework.baseui.model.ListItem

data class FundFileBean(
    val fileContentType: String?,
    val publishDate: String?,
    val url: String?,
    val fileName: String?
) : ListItem() {
    companion object {
        const val FILE_TYPE_PDF = "pdf"
        const val FILE_TYPE_HTML = "html"
    }
}
