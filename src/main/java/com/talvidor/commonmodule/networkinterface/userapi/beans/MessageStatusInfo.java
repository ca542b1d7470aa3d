package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The body of getUserMessageStatCommon; its callers read no field of it.
 */
public class MessageStatusInfo implements Serializable {
}
