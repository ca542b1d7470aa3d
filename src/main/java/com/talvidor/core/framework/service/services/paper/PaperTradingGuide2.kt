package com.talvidor.core.framework.service.services.paper

import android.view.View
import com.talvidor.core.framework.service.BaseService

/**
 * 模拟交易引导
 */
interface PaperTradingGuide2 : BaseService {

    /**
     * 显示模拟交易引导提示
     *
     * @param anchorView 可不传，默认为 null
     */
    fun showPaperTradingGuide(contentView: View, xOffset: Float, autoDisplay: Boolean, anchorView: View? = null)

    /**
     * 查询指定的 key 是否应该显示引导。
     */
    fun shouldShowGuide(key: String): Boolean

}
