package com.talvidor.library.broker.common.order.report

/**
 * 事件代码
 */
enum class ActionCode(val action: Int) {
    /**
     * Event codes passed to TalvidorReportManager.reportExtEvent, one per report kind.
     */
    PlaceOrder(1338),
    GrpcPushMsg(1339),
    OrderDetails(1340)
}
