/*
 * Supplies the name tip rows as GroupType values built from localized strings, either the single
 * row matching a service role or both rows together.
 */
package com.talvidor.group.actions

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.groupcontrol.adapter.GroupType

/**
 * Builds the name tip options.
 */
object NameTipOptions {
    fun buildNameTipItem(serviceRole: Int): GroupType {
        // Only 0 selects the first row; every other value, negative ones included, selects the
        // second, whose last argument is 1.
        return if (serviceRole == 0) {
            GroupType(
                getFormattedString(R.string.Community_Name_Tip_1004),
                getFormattedString(R.string.Community_Name_Tip_1201),
                0
            )
        } else {
            GroupType(
                getFormattedString(R.string.Community_Name_Tip_1005),
                getFormattedString(R.string.Community_Name_Tip_1202),
                1
            )
        }
    }

    /**
     * Returns both rows in role order 0 then 1, the same as the two single-row results, with the
     * strings looked up again on each call.
     */
    fun buildNameTipItems(): List<GroupType> = listOf(
        GroupType(
            getFormattedString(R.string.Community_Name_Tip_1004),
            getFormattedString(R.string.Community_Name_Tip_1201),
            0
        ),
        GroupType(
            getFormattedString(R.string.Community_Name_Tip_1005),
            getFormattedString(R.string.Community_Name_Tip_1202),
            1
        )
    )
}
