package com.talvidor.library.broker.common.order.v2.setting

/**
 * The place-order settings as opened from the option order pages; it has no ticker, so it lists
 * the accounts of every region.
 */
class PlaceOptionOrderSettingDialog : PlaceOrderSettingDialog()
