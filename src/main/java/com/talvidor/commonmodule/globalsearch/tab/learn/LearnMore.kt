package com.talvidor.commonmodule.globalsearch.tab.learn

import java.io.Serializable

/**
 * Description: 查看更多
 */
class LearnMore(val type: String = "0") : Serializable
