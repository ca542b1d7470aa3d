/*
 * Holds board members and executives as two nullable lists and maps each one into a list of
 * ExecutiveInfo for display.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

class CompanyKeyExecutives : Serializable {
    val board: List<CompanyKeyExecutiveItem>? = null // 董事
    val executives: List<CompanyKeyExecutiveItem>? = null // 高管

    /**
     * Returns a fresh list in board order; a null board gives an empty list, not null.
     */
    fun buildBoardShowDataList(): List<ExecutiveInfo> {
        val list = ArrayList<ExecutiveInfo>()
        board?.forEach {
            list.add(it.buildExecutiveInfo())
        }
        return list
    }

    fun buildExecutivesShowDataList(): List<ExecutiveInfo> {
        val list = ArrayList<ExecutiveInfo>()
        executives?.forEach {
            list.add(it.buildExecutiveInfo())
        }
        return list
    }
}
