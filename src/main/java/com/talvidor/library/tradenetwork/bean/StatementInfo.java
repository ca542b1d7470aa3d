package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One statement or tax document of an account: its date, file type and state, and the note shown
 * above the list.
 */
public class StatementInfo implements Serializable {
    public String date;
    public String status;
    public String fileType;
    public String type;
    public String itemName;
    public String info;
    public String highLight;
    /**
     * When the next monthly statement and the next tax document will be ready.
     */
    public String monthlyStatementPreDate;
    public String apexTaxPreDate;
}
