package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The account list of one broker region. tradeTabDisplay false hides the trade tab.
 */
public class AccountListResponse<T> implements Serializable {
    public List<T> summaries;
    public boolean tradeTabDisplay;
}
