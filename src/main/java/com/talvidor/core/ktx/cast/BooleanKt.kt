/*
 * Helpers for nullable booleans: run a block only on true, or read null as true or as false.
 */
package com.talvidor.core.ktx.cast

fun Boolean?.ifTrue(trueBack: () -> Unit) {
    if (this == true) {
        trueBack()
    }
}

// 对于业务上null值的差异预期
// 业务1.null为false 的预期下可以调用orFalse
// 业务2.null和false或者true都不同的情况下可以比较原值和false或者true是否相等
fun Boolean?.orTrue(): Boolean = this ?: true

fun Boolean?.orFalse(): Boolean = this ?: false
