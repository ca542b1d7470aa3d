/*
 * Adds a case-insensitive name search over the four category lists of the loaded data to the edit
 * view model. Hits are collected in matchedItems, and the inherited dataLoaded signals that they
 * changed.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel

import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem

class FinanceIndicatorSearchViewModel : FinanceCustomDataEditViewModel() {

    /**
     * Being a set, it keeps an item found in several categories only once, as judged by its
     * equals.
     */
    val matchedItems = mutableSetOf<FinanceSubjectItem>()
    var lastSearchText = ""
        private set

    /**
     * Blank text leaves matchedItems empty but still posts dataLoaded. Items with a null name
     * never match, and lastSearchText records even blank input.
     */
    fun search(searchText: CharSequence) {
        lastSearchText = searchText.toString()
        matchedItems.clear()
        if (!searchText.isBlank()) {
            netModel.processedData?.apply {
                indicators?.filter {
                    it.name?.contains(searchText, true) ?: false
                }?.apply { matchedItems.addAll(this) }
                balance?.filter {
                    it.name?.contains(searchText, true) ?: false
                }?.apply { matchedItems.addAll(this) }
                cash?.filter {
                    it.name?.contains(searchText, true) ?: false
                }?.apply { matchedItems.addAll(this) }
                income?.filter {
                    it.name?.contains(searchText, true) ?: false
                }?.apply { matchedItems.addAll(this) }
            }
        }
        dataLoaded.postValue(true)
    }

}
