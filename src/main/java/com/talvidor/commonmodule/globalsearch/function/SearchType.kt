/*
 * Lists the categories that search results are grouped under, each with a numeric id and a lambda
 * that returns an icon drawable for the current theme. Most lambdas pass choose one light drawable
 * followed by the same dark drawable twice. getIconRes is a var, and enum constants are single
 * shared instances, so reassigning it changes the icon for that category everywhere in the app.
 * Constants that give no lambda fall back to the "other" icons.
 */
package com.talvidor.commonmodule.globalsearch.function

import com.talvidor.commonmodule.R
import com.talvidor.core.ktx.app.choose
/**
 * @param getIconRes 按主题返回图标资源
 */
enum class SearchType(
    val searchTypeId: Int,
    var getIconRes: () -> Int = {
        choose(
            R.drawable.icon_function_other_light,
            R.drawable.icon_function_other_dark,
            R.drawable.icon_function_other_dark
        )
    },
) {
    SearchAssets(1, {
        choose(
            R.drawable.icon_function_asset_light,
            R.drawable.icon_function_asset_dark,
            R.drawable.icon_function_asset_dark
        )
    }),

    SearchHistory(2, {
        choose(
            R.drawable.icon_function_history_light,
            R.drawable.icon_function_history_dark,
            R.drawable.icon_function_history_dark
        )
    }),

    SearchAccounts(3, {
        choose(
            R.drawable.icon_function_account_light,
            R.drawable.icon_function_account_dark,
            R.drawable.icon_function_account_dark
        )
    }),

    SearchMarket(4, {
        choose(
            R.drawable.icon_function_market_light,
            R.drawable.icon_function_market_dark,
            R.drawable.icon_function_market_dark
        )
    }),

    SearchOther(5, {
        // This lambda passes the same three drawables as the constructor default.
        choose(
            R.drawable.icon_function_other_light,
            R.drawable.icon_function_other_dark,
            R.drawable.icon_function_other_dark
        )
    }),
    SearchSettings(6, {
        choose(
            R.drawable.icon_function_settings_light,
            R.drawable.icon_function_settings_dark,
            R.drawable.icon_function_settings_dark
        )
    }),

    SearchOptionTrade(7, {
        choose(
            R.drawable.icon_function_option_trade_light,
            R.drawable.icon_function_option_trade_dark,
                    R.drawable.icon_function_option_trade_dark
        )
    }),
    SearchOptionLever(8, {
        choose(
            R.drawable.icon_function_option_level_light,
            R.drawable.icon_function_option_level_dark,
                    R.drawable.icon_function_option_level_dark
        )
    }),
    SearchETF(8, {
        // No choose call is made, so this returns one drawable whatever the theme.
        R.drawable.icon_function_etf_index
    }),
    SearchAssistant(9, {
        // This reuses the option-trade drawables, so it shows the same icon as SearchOptionTrade.
        choose(
            R.drawable.icon_function_option_trade_light,
            R.drawable.icon_function_option_trade_dark,
            R.drawable.icon_function_option_trade_dark
        )
    });
}
