package com.talvidor.commonmodule.views.enterprise

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import d.b.f
import d.b.t
import d.b_2

/**
 * Every call here goes to the host configured for the enterprise API type.
 */
@HostTarget(type = HostConfig.ApiType.ENTERPRISE_API)
interface EnterpriseApiInterface {
    //获取企业号认证和非认证的接口
    @f(a = "api/enterprise/user/ticker/userinfo")
    fun queryUserTypeByTickerId(@t(a = "tickerId") tickerId: String): b_2<EnterpriseInfo>?

    //个人证券账号查询是否是企业用户
    @f(a = "/api/enterprise/user/checkEnterpriseUser")
    fun checkEnterpriseUser(@t(a = "uuid") uuid: String?): b_2<String?>?

}
