package com.talvidor.commonmodule.config2;

import com.talvidor.commonmodule.chartdata.MessageBean;

/**
 * One alert message of the user's alert message list, as the message info calls return it.
 */
public class AlertMessage extends MessageBean {
}
