/*
 * Declaration order sets each step's successor, and every step shares one group name.
 */
package com.talvidor.portfoliosmodule.list.guide

/**
 * 步骤
 */
enum class PortfolioGuideStep(val group: String = "PortfolioGuideStep"){
    ListRow,

    Search,

    Menu,

    Setting,

    Rotate
}
