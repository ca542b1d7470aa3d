package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

/**
 * 报表详情的字段列表的reporting数据
 */
data class FinanceDetailListReporting(
    var key: String?,
    //指标名称
    var name: String?,
    //父层级key
    var parentKey: String?,
    //排序
    var sort: Int?
)
