package com.talvidor.commonmodule.comment.ideas.service

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.service.BaseService

/**
 *@desc 观点卡操作协议类
 */
interface IdeasCardService : BaseService {

    /** 展示观点卡行情 */
    fun bindComponent(baseData: PostItemViewModel, component: PostDetailBean.ComponentBean?)
}
