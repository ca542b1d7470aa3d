/*
 * Adds nothing to BankSwitchState, so only its type tells it apart.
 */
package com.talvidor.library.trade.funds.talvidor.bank.state;

public class BankSwitchExtraState extends BankSwitchState {
}
