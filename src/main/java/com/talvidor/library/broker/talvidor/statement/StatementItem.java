/*
 * Plain holder for one statement row's display strings, extending ListItem so list screens can
 * show it.
 */
package com.talvidor.library.broker.talvidor.statement;

import com.talvidor.core.framework.baseui.model.ListItem;

public class StatementItem extends ListItem {
    public String date;
    public String disFileType;
    public String formatDate;
    public String status;
    public String filePrepareDate;
    public String taxType;
    public String topDescStr;
    public String topDescHighLight;
}
