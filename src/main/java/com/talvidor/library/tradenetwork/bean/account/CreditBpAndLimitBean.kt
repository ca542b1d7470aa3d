/*
 * Holds the financing amount, its upper limit and a flag for showing the financing balance, as a
 * Serializable data class.
 */
package com.talvidor.library.tradenetwork.bean.account

import java.io.Serializable

data class CreditBpAndLimitBean(
    // 融资额度
    var creditBp: String? = null,
    //融资额度上限
    var creditBpUplimit: String? = null,
    //是否展示融资余额
    var creditShow: Boolean = false
) : Serializable
