/*
 * Defines five search categories, each keyed by a string typeId; none sets nameRes, so all keep
 * -1.
 */
package com.talvidor.commonmodule.globalsearch.function

enum class SearchCategory(val typeId: String, val typeName: String = "", val nameRes: Int = -1) {
    Market("1", "高级行情"),
    Trade("2", "交易"),
    Account("3", "账户"),
    Dynamic("4", "动态"),
    Setting("5", "设置")
}
