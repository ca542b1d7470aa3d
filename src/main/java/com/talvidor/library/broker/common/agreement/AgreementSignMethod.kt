package com.talvidor.library.broker.common.agreement

/**
 * des: 协议签署类型
 **/
enum class AgreementSignMethod (val value: String) {
    CLICK_SIGN("CLICK_SIGN"), // 点击签
    INPUT_SIGN("INPUT_SIGN"), // 输入签名,e.g:hello world
    /**
     * Unlike the others, this value differs from its name: "DRAW_SIGN".
     */
    HAND_SIGN("DRAW_SIGN") // 手写签名
}
