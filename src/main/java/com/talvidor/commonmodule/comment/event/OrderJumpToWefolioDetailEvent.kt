package com.talvidor.commonmodule.comment.event

/**
 * An order screen moved on to the wefolio's detail, so the order success page closes; orderId is
 * the order, when known.
 */
class OrderJumpToWefolioDetailEvent(val orderId: String? = null)
