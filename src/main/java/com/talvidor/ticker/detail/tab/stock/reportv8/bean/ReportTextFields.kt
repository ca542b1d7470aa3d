/*
 * Mutable set of text pieces for a report card, with a check for whether there is enough text to
 * show.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

class ReportTextFields {
    var primaryText: String? = null
    var secondaryText: String? = null
    var tertiaryText: String? = null
    var headline: String? = null
    var footnote: String? = null
    var extraNote: String? = null
    var summaryText: String? = null
    var flag: Boolean = false

    fun isAllEmpty(): Boolean {
        // True if the headline is blank, even when other texts exist, or if the primary, secondary
        // and tertiary texts are all blank. The footnote, extraNote, summaryText and flag are not
        // checked.
        return headline.isNullOrBlank() || (primaryText.isNullOrBlank() && tertiaryText.isNullOrBlank() && secondaryText.isNullOrBlank())
    }
}
