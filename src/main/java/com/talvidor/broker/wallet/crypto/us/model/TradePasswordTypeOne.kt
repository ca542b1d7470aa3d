/*
 * Password request whose type is always 1.
 */
package com.talvidor.broker.wallet.crypto.us.model

class TradePasswordTypeOne(pwd: String) : TradePasswordRequest(1, pwd)
