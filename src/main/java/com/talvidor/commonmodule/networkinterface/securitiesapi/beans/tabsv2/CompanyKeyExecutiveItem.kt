/*
 * Holds one executive record from the response and turns it into an ExecutiveInfo, converting
 * numeric fields to strings.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

class CompanyKeyExecutiveItem : Serializable {
    var companyId: Long? = null // 公司id
    var name: String? = null // 姓名
    var title: String? = null // 职位名称
    var totalSalary: String? = null // 薪水
    var salaryCurrencyId: Int? = null //薪水货物单位id
    var age: Int? = null // 年龄
    var sex: Int? = null // 性别
    var education: String? = null // 教育经历
    var modDate: String? = null //modDate: 最新修改日期
    var positionType: Int? = null //职位类型
    var biography: String? = null //biography: 个人简介


    /**
     * Returns a new ExecutiveInfo on every call. Int and Long fields go through toString, so an
     * age of 45 becomes "45", and a null stays null. title is copied into position.
     */
    fun buildExecutiveInfo(): ExecutiveInfo {
        return ExecutiveInfo().also {
            // A null companyId stays null here.
            it.id = companyId?.toString()
            it.name = name
            it.position = title
            // sex keeps its numeric code in text form, so 1 becomes "1".
            it.sex = sex?.toString()
            it.age = age?.toString()
            it.totalSalary = totalSalary
            it.salaryCurrencyId = salaryCurrencyId?.toString()
            it.education = education
            it.modDate = modDate
            it.biography = biography
        }
    }
}
