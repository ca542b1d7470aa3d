package com.talvidor.enterprise.model2

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseDetailBean

/**
 * describe：自定义企业号 帖子、回答、评论 数据类型
 */
class EnterprisePostDetailBean : PostDetailBean() {

    // 企业号信息
    var enterpriseVo: EnterpriseDetailBean? = null

    // 问答接口
    var userAnswerVos: MutableList<EnterprisePostDetailBean> = mutableListOf()
}
