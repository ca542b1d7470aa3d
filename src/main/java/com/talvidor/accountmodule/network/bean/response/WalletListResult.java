package com.talvidor.accountmodule.network.bean.response;

import java.io.Serializable;

/**
 * The user's wallets, one per currency.
 */
public class WalletListResult implements Serializable {
}
