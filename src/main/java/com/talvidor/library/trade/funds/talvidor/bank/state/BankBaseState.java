/*
 * A ListItem subclass with no fields, told apart only by its type.
 */
package com.talvidor.library.trade.funds.talvidor.bank.state;

import com.talvidor.core.framework.baseui.model.ListItem;

public class BankBaseState extends ListItem {
}
