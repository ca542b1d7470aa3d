/*
 * Holds the text of one option strategy row and its detail dialog; default values let a row be
 * built from any subset of fields, and Serializable lets it go through Java serialization.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import java.io.Serializable

data class StrategyItem(
    val icon: String = "",
    val strategyTitle: String? = "",
    val strategy: String = "",
    val description: String? = "",
    val hint: String = "",
    val dialogDescriptionFirstStr: String? = "",
    val dialogDescriptionSecondStr: String = "",
    val dialogDescriptionFirstTitleStr: String? = "",
    val dialogDescriptionSecondTitleStr: String = "",
    val dialogDescriptionThirdStr: String = ""
) : Serializable {

    /**
     * Builds the text from the listed fields under a fixed label rather than the class name.
     */
    override fun toString(): String {
        return "OptionDiscoverStrategyListItem(icon=$icon, strategyTitle=$strategyTitle, strategy=$strategy, description=$description, hint=$hint, dialogDescriptionFirstStr=$dialogDescriptionFirstStr, dialogDescriptionSecondStr=$dialogDescriptionSecondStr, dialogDescriptionFirstTitleStr=$dialogDescriptionFirstTitleStr, dialogDescriptionSecondTitleStr=$dialogDescriptionSecondTitleStr)"
    }
}
