/*
 * One calendar cell: its date and day label, plus value text and colors filled in later.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month

import java.util.Date

data class DayItem(
    val date: Date,
    val label: String,
    val labelColor: Int,
    var value: String? = "",
    var valueColor: Int = 0,
    var bgColor: Int = 0
)
