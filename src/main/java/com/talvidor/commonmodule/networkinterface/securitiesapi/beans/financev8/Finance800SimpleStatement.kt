package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import java.io.Serializable

/**
 * 简化报表
 */
class Finance800SimpleStatement(
    // 具体的指标值数据（字段名-值）
    var labels: List<Finance800Label>?,
    // 年/季具体的指标值
    var list: List<Map<String, Any>>?,
    var reportType: Int?,
    var statementType: Int?,
    // 报表名称
    var title: String?,
    // 货币名称
    var currencyName: String?
) : Serializable
