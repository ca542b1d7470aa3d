package com.talvidor.commonmodule.comment.event

import android.os.Bundle
import java.io.Serializable

/**
 * 携带地址与参数的数据包装器。
 *
 * @property url 目标地址。
 * @property params 关联的参数。
 */
class UrlBundle(val url: String, val params: Bundle) : Serializable
