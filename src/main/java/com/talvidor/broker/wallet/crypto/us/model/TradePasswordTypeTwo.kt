/*
 * Password request fixed at type 2, built for input types 2 and 3.
 */
package com.talvidor.broker.wallet.crypto.us.model

class TradePasswordTypeTwo(pwd: String) : TradePasswordRequest(2, pwd)
