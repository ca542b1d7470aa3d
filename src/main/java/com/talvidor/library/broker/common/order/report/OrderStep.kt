/*
 * Names of order-flow steps that are stored in StepTime.step. recordStep replaces entries by this
 * name, so steps that share a value count as one step.
 */
package com.talvidor.library.broker.common.order.report

/**
 * 步骤：每一步记录他的事件名
 */
enum class OrderStep(val value: String) {
    ClickStart("t_trade_begin"),
    CheckReq("t_check_req"),
    CheckRep("t_check_rep"),
    ShowCheckConfirm("t_cof_show"),
    ConfirmCheckContinue("t_cof_accept"),

    PlaceReq("t_place_req"),
    PlaceRep("t_place_rep"),
    DealPlaceResult("t_trade_end"),

    // 新流程
    NewCheckReq("t_mix_check_req"),
    NewCheckRep("t_mix_check_rep"),

    // 预检后直接下单
    CheckThenPlaceReq("t_mix_check_place_req"),
    CheckThenPlaceRepSuccess("t_mix_check_place_rep"),
    /**
     * Same value as NewCheckRep, so recording either one replaces the other's entry.
     */
    CheckThenPlaceRepConfirm("t_mix_check_rep"),

    // 预检后用户确认，再次直接下单
    NewPlaceReq("t_mix_place_req"),
    NewPlaceRep("t_mix_place_rep"),

    // 获取订单详情
    OrderDetailsReq("t_order_details_req"),
    OrderDetailsRep("t_order_details_rep"),
    OrderDetailsShow("t_order_details_show"),

    /**
     * 订单推送
     */
    OrderGrpcPush("t_get_push");
}
