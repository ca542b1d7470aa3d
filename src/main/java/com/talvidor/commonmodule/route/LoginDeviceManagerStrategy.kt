/*
 * Maps the login device manager route to the fixed account_lock target.
 */
package com.talvidor.commonmodule.route

class LoginDeviceManagerStrategy : ResolvedRouteStrategy() {
    override fun getPath() = "/loginDeviceManager"
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return "account_lock"
    }
}
