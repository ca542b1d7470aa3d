/*
 * Lists the two pages the withdraw container view model can switch between.
 */
package com.talvidor.lite.deposit.ui.withdraw.viewmodel

enum class WithdrawPage {
    Card,
    Paypal
}
