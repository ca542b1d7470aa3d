package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of statements of an account.
 */
public class StatementListInfo implements Serializable {
    public List<StatementInfo> data;
}
