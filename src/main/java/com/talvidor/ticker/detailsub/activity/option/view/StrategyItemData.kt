/*
 * Holds one strategy's index, title, status and results. clone returns a field copy made by
 * Object.clone or the constructor, or fixed defaults if cloning is refused.
 */
package com.talvidor.ticker.detailsub.activity.option.view

class StrategyItemData(
    val index: Int,
    var title: String? = "",
    var status: Int = 2,
    val lastResult: String? = "",
    val nextResult: String? = ""
) : Cloneable {

    public override fun clone(): StrategyItemData {
        return try {
            (super.clone() as? StrategyItemData) ?: StrategyItemData(index, title, status, lastResult, nextResult)
        } catch (e: CloneNotSupportedException) {
            StrategyItemData(1, "", 1, "", "")
        }
    }
}
