package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Operation messages of the trade home page: the marquee ones and the pop-up ones.
 */
public class OperationMessages implements Serializable {
    public List<DepositMessage> lampMessageList;
    public List<DepositMessage> popMessageList;
}
