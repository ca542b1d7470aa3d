/*
 * Ties the shared assets requests to the AuTradeApiInterfaceKt service type.
 */
package com.talvidor.library.tradenetwork

import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterfaceKt

class AuAssetsNetWorkModel : BaseAssetsNetWorkModel<AuTradeApiInterfaceKt>()
