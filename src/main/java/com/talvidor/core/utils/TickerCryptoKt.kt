@file:JvmName("TickerCryptoKt")

package com.talvidor.core.utils

import com.talvidor.core.framework.bean.TickerBase

/**
 * Whether the ticker is a crypto one; a missing ticker is not.
 */
fun TickerBase?.isCrypto(): Boolean = ColorUtils.isCrypto(this)
