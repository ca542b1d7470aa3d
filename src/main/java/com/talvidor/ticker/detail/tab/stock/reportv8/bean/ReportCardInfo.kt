/*
 * Holds one report card's keys, title, summaries and expanded state. Apart from textFields, these
 * can only be changed together through update.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

class ReportCardInfo {
    var key: String? = null
        private set
    var secondaryKey: String? = null
        private set
    var cardTitle: String? = null
        private set
    var summary: String? = null
        private set
    var methodSummary: String? = null
        private set
    var textFields: ReportTextFields? = null
    var expanded: Boolean = false
        private set

    /**
     * Replaces every field except textFields. methodSummary defaults to an empty string, and the
     * instance is returned so calls can be chained.
     */
    fun update(
        expanded: Boolean,
        key: String,
        key2: String,
        cardTitle: String,
        summary: String,
        methodSummary: String = ""
    ): ReportCardInfo {
        this.expanded = expanded
        this.key = key
        this.secondaryKey = key2
        this.cardTitle = cardTitle
        this.summary = summary
        this.methodSummary = methodSummary
        return this
    }
}
