package com.talvidor.commonmodule.comment.event

/**
 * 订单与 Wefolio 的关联。
 *
 * @property orderId 订单 ID。
 * @property wefolioId Wefolio ID。
 */
class OrderWefolioRef(val orderId: String, private val wefolioId: String)
