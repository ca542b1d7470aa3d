/*
 * Lists the pages a deposit screen can show.
 */
package com.talvidor.lite.deposit.ui.deposit.viewmodel

enum class DepositPage {
    Card, Paypal, Talvidor
}
