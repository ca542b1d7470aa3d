/*
 * Reading states of an agreement; each value string matches its constant's name.
 */
package com.talvidor.library.broker.common.agreement

/**
 * des: 阅读协议状态
 **/
enum class AgreementReadState(val value: String) {
    NO_READ("NO_READ"), // 未读
    READ_NORMAL("READ_NORMAL"),
    READ_TIME("READ_TIME"),
    READ_END("READ_END"), // 读完
}
